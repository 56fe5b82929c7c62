/*
 * Shows a page-count label and three paging buttons for an InterfaceG4MTable pane. Next Page and
 * Load All build a G4MTableLoadOperation with their mode. The operation is queued on the context's
 * session, or run at once when there is no session. Stop only sets the abort flag on the pane's
 * current operation. All three buttons start disabled, and only the owner's setters enable them.
 */
package com.teamcenter.rac.classification.common.table;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Paging controls of a classification table: a "n to m of k" label and the buttons next page,
 * load all and stop. The buttons queue a {@link G4MTableLoadOperation} for the table; stop asks
 * the running operation to abort. The owning pane switches the buttons on and off from the
 * table's property change events.
 */
public class G4MTableRightButtonsPane extends JPanel
{
    private final AbstractG4MContext m_context;
    private final InterfaceG4MTable m_table;
    private final JLabel m_pageCountLabel = new JLabel();
    private final JButton m_nextPageButton;
    private final JButton m_loadAllButton;
    private final JButton m_stopLoadAllButton;

    public G4MTableRightButtonsPane( AbstractG4MContext context, InterfaceG4MTable table )
    {
        super( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
        m_context = context;
        m_table = table;
        // Labels come from the context's registry when it has one, otherwise from the common
        // registry; the built-in defaults cover missing keys.
        Registry r = ( context != null && context.getRegistry() != null ) ? context.getRegistry()
            : Registry.getRegistry( "com.teamcenter.rac.classification.common.common" ); //$NON-NLS-1$

        m_nextPageButton = new JButton( r.getString( "g4mTableNextPage.NAME", "Next Page" ) ); //$NON-NLS-1$
        m_nextPageButton.setToolTipText( r.getString( "g4mTableNextPage.TIP", "Load the next page of objects" ) ); //$NON-NLS-1$
        m_nextPageButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                startLoad( InterfaceG4MTable.LOAD_NEXT_PAGE );
            }
        } );

        m_loadAllButton = new JButton( r.getString( "g4mTableLoadAll.NAME", "Load All" ) ); //$NON-NLS-1$
        m_loadAllButton.setToolTipText( r.getString( "g4mTableLoadAll.TIP", "Load all remaining objects" ) ); //$NON-NLS-1$
        m_loadAllButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                startLoad( InterfaceG4MTable.LOAD_ALL );
            }
        } );

        m_stopLoadAllButton = new JButton( r.getString( "g4mTableStopLoad.NAME", "Stop" ) ); //$NON-NLS-1$
        m_stopLoadAllButton.setToolTipText( r.getString( "g4mTableStopLoad.TIP", "Stop loading after the current page" ) ); //$NON-NLS-1$
        m_stopLoadAllButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                G4MTableLoadOperation op = m_table.getOperation();
                // Before the first load there is no operation, so Stop only disables itself.
                if( op != null ) {
                    op.setAbortRequested( true );
                }
                m_stopLoadAllButton.setEnabled( false );
            }
        } );

        m_nextPageButton.setEnabled( false );
        m_loadAllButton.setEnabled( false );
        m_stopLoadAllButton.setEnabled( false );

        add( m_pageCountLabel );
        add( m_nextPageButton );
        add( m_loadAllButton );
        add( m_stopLoadAllButton );
    }

    private void startLoad( String mode )
    {
        // The current button states are saved, so a failed direct run can restore them; a queued
        // operation never restores them here.
        boolean nextEnabled = m_nextPageButton.isEnabled();
        boolean allEnabled = m_loadAllButton.isEnabled();
        // Both load buttons are disabled first, so a second click cannot start another load.
        m_nextPageButton.setEnabled( false );
        m_loadAllButton.setEnabled( false );
        G4MTableLoadOperation op = new G4MTableLoadOperation( m_table, mode );
        if( m_context != null && m_context.getSession() != null ) {
            m_context.getSession().queueOperation( op );
        }
        else {
            try {
                // Without a session, the load runs on the calling thread, which for a button click
                // is the event thread.
                op.executeOperation();
            }
            catch( Exception e ) {
                e.printStackTrace(); // $JL-EXC$
                // Only a direct run that throws re-enables the buttons as they were and shows the
                // error.
                m_nextPageButton.setEnabled( nextEnabled );
                m_loadAllButton.setEnabled( allEnabled );
                MessageBox.post( e );
            }
        }
    }

    public void setLoadAllButton( boolean enabled )
    {
        m_loadAllButton.setEnabled( enabled );
    }

    public void setNextPageButton( boolean enabled )
    {
        m_nextPageButton.setEnabled( enabled );
    }

    public void setPageCountLabel( String text )
    {
        // A null text becomes empty, which clears the label.
        m_pageCountLabel.setText( text == null ? "" : text ); //$NON-NLS-1$
    }

    public void setStopLoadAllButton( boolean enabled )
    {
        m_stopLoadAllButton.setEnabled( enabled );
    }
}
