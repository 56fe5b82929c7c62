/*
 * Shows a toolbar toggle button whose text is the number of clipboard items and whose icon shows
 * whether append mode is on. The constructor subscribes to every clipboard content event. Each
 * event marks the contribution dirty and queues a UI-thread refresh of the button, followed by an
 * update of the parent contribution manager. createControl builds a new button each time it runs,
 * but hands on the existing popup dialog and points that dialog at the new button. dispose drops
 * the event subscription.
 */
package com.teamcenter.rac.common.clipboard;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.controls.AbstractPopupDialog;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.Vector;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ClipboardToolbarContribution extends WorkbenchWindowControlContribution implements EventHandler
{

    /**
     * Set by each clipboard content event and reset whenever createControl rebuilds the button;
     * isDirty reports it to the contribution manager.
     */
    private boolean m_dirty = false;

    /**
     * Looked up once per instance; either image can be null when no descriptor is found for its
     * token.
     */
    private final Image buttonImage = getImageForToken( "clipboardButton.ICON" );
    private final Image caImage = getImageForToken( "clipboardAppendButton.ICON" );
    private SWTClipboardButton m_clipboardButton;
    private ServiceRegistration m_eventHandlerReg;

    public ClipboardToolbarContribution()
    {
        super();
        // The wildcard topic delivers every event under the clipboard content topic; the
        // registration is kept so dispose can remove it.
        m_eventHandlerReg = ClientEventDispatcher.addEventHandler( this, "com/teamcenter/rac/aif/Clipboard/Content/*" );
    }

    @Override
    public void dispose()
    {
        ClientEventDispatcher.removeEventHandler(m_eventHandlerReg);
        super.dispose();
    }

    @Override
    protected Control createControl( final Composite parent )
    {
        m_dirty = false;
        // The workbench builds this control in a composite on the toolbar and hands on no parent manager;
        // the toolbar's data is its manager, which handleEvent updates.
        setParent( (IContributionManager) parent.getParent().getData() );
        final Button item = new Button( parent, SWT.TOGGLE );
        item.setToolTipText( Messages.getString( "clipboardButton.TIP" ) );

        // The first build creates the dialog on the parent's shell; later builds reuse the
        // existing dialog, so its shell and position survive a toolbar rebuild.
        final AbstractPopupDialog dlg = m_clipboardButton == null ? new SWTClipboardDialog( parent.getShell() ) : m_clipboardButton.getDialog();
        m_clipboardButton = new SWTClipboardButton( item, dlg );

        // The dialog still refers to the button it was first given, so it is pointed at the new
        // one; its append check box then updates the live toolbar button.
        if( dlg instanceof SWTClipboardDialog )
        {
            ( (SWTClipboardDialog) dlg ).setClipboardButton( m_clipboardButton );
        }
        
        updateClipboardButton();
        return item;
    }

    public void handleEvent( Event event )
    {
        // Events can arrive on any thread, so the widget work is queued to the display thread.
        m_dirty = true;
        Display.getDefault().asyncExec( new Runnable()
        {
            @Override
            public void run()
            {
                updateClipboardButton();
                // The parent manager is only set once createControl has run.
                if( getParent() != null )
                    getParent().update( true );
            }
        } );
    }

    private void updateClipboardButton()
    {
        // The queued update can run after the toolbar button is gone, so a disposed button is left
        // alone, as is a button that createControl has not yet set.
        if( m_clipboardButton != null && !m_clipboardButton.getPopupButton().isDisposed() )
        {
            AIFClipboard clipboard = OSGIUtil.getService( Activator.getDefault(), AIFClipboard.class );
            Vector clipboardContents = clipboard.toVector();
            // A null contents vector shows "0"; a clipboard holding 3 items shows "3".
            String szClipboardItems = clipboardContents == null ? "0" : Integer.toString( clipboardContents.size() );
            m_clipboardButton.setText( szClipboardItems );
            Image buttonImg = SWTClipboardDialog.isAppended()? caImage :  buttonImage;
            m_clipboardButton.setIcon( buttonImg );
        }        
    }

    public boolean isDynamic()
    {
        return true;
    }

    @Override
    public boolean isDirty()
    {
        return m_dirty;
    }

    /**
     * The registry is keyed by the token itself, while the image path comes from the message
     * lookup of that token. A created image is put into the registry, which then owns it. When no
     * descriptor is found, null is returned and nothing is cached, so the next call tries again.
     */
    private Image getImageForToken( String token )
    {
        ImageRegistry imageRegistry = Activator.getDefault().getImageRegistry();
        Image icon = imageRegistry.get(token);
        if( icon == null )
        {
            ImageDescriptor id = Activator.getDefault().getImageDescriptor( Messages.getString( token ) );
            if( id != null )
            {
                icon = id.createImage();
                imageRegistry.put( token, icon );
            }
        }
        return icon;
    }

}
