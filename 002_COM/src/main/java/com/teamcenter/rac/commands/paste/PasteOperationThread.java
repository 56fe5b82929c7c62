package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.commands.properties.PropertiesDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * Lets the user fill in the required properties of relations just created by a paste (relation
 * types with attributes that may not be empty). The thread shows the modal properties dialog of
 * those relations on the event thread and ends when the user closes it (the dialog is modeless, so
 * the thread waits for its window-closed event); the paste waits for the thread.
 */
public class PasteOperationThread extends Thread
{
    private final TCComponent[] relations;
    private final Frame parent;

    /**
     * @param relations the created relations; null entries (failed relations) are skipped
     * @param parent    owner of the dialog, may be null
     */
    public PasteOperationThread( TCComponent[] relations, Frame parent )
    {
        super( "PasteOperationThread" );
        this.relations = relations;
        this.parent = parent;
    }

    @Override
    public void run()
    {
        List<TCComponent> shown = new ArrayList<>();
        if( relations != null )
        {
            for( TCComponent relation : relations )
            {
                if( relation != null )
                {
                    shown.add( relation );
                }
            }
        }
        if( shown.isEmpty() )
        {
            return;
        }
        final TCComponent[] components = shown.toArray( new TCComponent[shown.size()] );
        // The properties dialog makes itself modeless, so the end of the edit is its closing.
        final CountDownLatch closed = new CountDownLatch( 1 );
        try
        {
            SwingUtilities.invokeAndWait( () -> {
                PropertiesDialog dialog = parent == null ? new PropertiesDialog( components )
                                                         : new PropertiesDialog( components, parent );
                dialog.addWindowListener( new WindowAdapter()
                {
                    @Override
                    public void windowClosed( WindowEvent e )
                    {
                        closed.countDown();
                    }
                } );
                dialog.setVisible( true );
            } );
            closed.await();
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
        catch( Exception e )
        {
            MessageBox.post( parent, e );
        }
    }
}
