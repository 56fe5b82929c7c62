/*
 * Shows the clipboard contents in a resizable popup with a one-column table. Its buttons remove
 * the selected items, clear the clipboard, open or send the selected items to UG, and close the
 * dialog; a check box sets append mode. The widgets are built in open while the shell is not
 * visible. From then on, clipboard content events reach handleEvent, and table selection changes
 * reach selectionChanged. Both end in enableCommandsChecked, which refreshes the table and enables
 * buttons by row count and selection. Table selections are passed on to the portal clipboard, and
 * a null selection is sent when the dialog closes. Append mode is kept on the clipboard itself, so
 * the toolbar contribution reads it through isAppended.
 */
package com.teamcenter.rac.common.clipboard;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.sendtoug.SendToUGCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.controls.AbstractPopupDialog;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SWTClipboardDialog extends AbstractPopupDialog implements ISelectionChangedListener, EventHandler
{
    private Button m_removeButton;
    private Button m_clearButton;
    private Button m_openButton;
    private Button m_closeButton;
    private Button m_appendCheckBox;
    private Button m_sendToUGButton;
    private Table m_table;
    private TableViewer m_clipboardViewer;
    private SWTClipboardButton m_clipboardButton;
    private TableColumn m_column;
    /**
     * The append check box stores, under this key on the toolbar button, the image it created, so
     * the next toggle can dispose that image after replacing it.
     */
    private static final String POPUP_IMAGE_KEY = "SWTClipboardDialog.image";

    public SWTClipboardDialog( Shell shell )
    {
        super( shell, SWT.RESIZE );

        // The dialog needs a wider default size on Linux
        if( Platform.getOS().equals( "linux" ) )
        {
            setDialogSize( 220, 290 );
        }
        else
        {
            setDialogSize( 200, 290 );
        }

        // Closing the window through the window manager clears the clipboard's selection, as the
        // Close button does.
        this.shell.addShellListener( new ShellAdapter()
        {
            @Override
            public void shellClosed( ShellEvent e )
            {
                AIFPortal.getClipboard().selectionChanged( null );
            }
        } );

    }

    @Override
    public void open()
    {
        // The table, buttons and subscription are built only while the shell is not visible; if it
        // is already showing, open just calls shell.open again.
        if( !shell.getVisible() )
        {
            // Set text and a layout
            shell.setText( Messages.getString( "clipboardButton.TITLE" ) );
            GridLayout shellLayout = new GridLayout();
            shellLayout.numColumns = 1;
            shell.setLayout( shellLayout );
            shell.setImage( Window.getDefaultImage() );

            // Create composite to hold table and command buttons
            Composite clipboardComposite = new Composite( shell, SWT.NONE );
            GridData compData = new GridData( GridData.FILL_BOTH );
            compData.grabExcessVerticalSpace = true;
            compData.grabExcessHorizontalSpace = true;
            clipboardComposite.setLayoutData( compData );
            GridLayout compLayout = new GridLayout();
            compLayout.numColumns = 2;
            clipboardComposite.setLayout( compLayout );

            //Create table and viewer
            m_table = new Table( clipboardComposite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI );
            createTable( m_table );
            m_clipboardViewer = new TableViewer( m_table );
            // Hash lookup speeds up mapping clipboard elements to table items when the viewer
            // refreshes.
            m_clipboardViewer.setUseHashlookup( true );
            m_clipboardViewer.setLabelProvider( new TCComponentLabelProvider() );
            m_clipboardViewer.setContentProvider( new ClipboardContentProvider() );
            m_clipboardViewer.addSelectionChangedListener( this );

            AIFClipboard clipboard = AIFPortal.getClipboard();
            m_clipboardViewer.setInput( clipboard );

            String topic = "com/teamcenter/rac/aif/Clipboard/Content/*";
            // From here on, each clipboard content event refreshes the table and buttons through
            // handleEvent.
            ClientEventDispatcher.addEventHandler( this, topic );

            //Create buttons
            createButtons( clipboardComposite );
            // Sets the first button state from the current contents without clearing any
            // selection.
            enableCommands( false );
        }
        shell.open();
    }


    private void createTable( Table table )
    {
        GridData data = new GridData( GridData.FILL_BOTH );
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        table.setLayoutData( data );

        // The only column; enableCommandsChecked packs it to fit the labels once rows exist.
        m_column = new TableColumn( table, SWT.CENTER, 0 );
        m_column.setWidth( 120 );
    }


    private void createButtons( Composite parent )
    {
        Composite buttonComposite = new Composite( parent, SWT.NONE );
        GridData data = new GridData();
        data.verticalAlignment = GridData.CENTER;
        data.horizontalAlignment = 128;
        data.grabExcessVerticalSpace = false;
        data.grabExcessHorizontalSpace = false;
        buttonComposite.setLayoutData( data );

        GridLayout buttonLayout = new GridLayout();
        buttonLayout.numColumns = 1;
        buttonComposite.setLayout( buttonLayout );

        //Create remove button
        m_removeButton = new Button( buttonComposite, SWT.NONE );
        // Each button gets its own created image, which disposeImageWithButton frees together with
        // the button.
        Image removeButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "removeButton.ICON" ) ).createImage();
        m_removeButton.setImage( removeButtonImage );
        disposeImageWithButton( m_removeButton, removeButtonImage );
        m_removeButton.setToolTipText( Messages.getString( "removeButton.TIP" ) );
        m_removeButton.setEnabled( false );
        m_removeButton.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent evt )
            {
                // Removes the selected components from the contents vector, clears the clipboard,
                // then stores the remaining items with the toolbar button as owner. When toVector
                // returns null, nothing is changed, but the buttons are still refreshed.
                InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents( m_clipboardViewer.getSelection() );
                AIFClipboard clipboard = AIFPortal.getClipboard();
                Vector clipboardContents = clipboard.toVector();
                if( clipboardContents != null )
                {
                    for( InterfaceAIFComponent component : targets )
                    {
                        clipboardContents.remove( component );
                    }
                    clipboard.clearClipboard();
                    clipboard.setContents( new AIFTransferable( clipboardContents ), SWTClipboardDialog.this.getClipboardButton(), false );
                }
                enableCommands( false );
            }
        } );

        //Create Clear button
        m_clearButton = new Button( buttonComposite, SWT.NONE );
        Image clearButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "clear.ICON" ) ).createImage();
        m_clearButton.setImage( clearButtonImage );
        disposeImageWithButton( m_clearButton, clearButtonImage );
        m_clearButton.setToolTipText( Messages.getString( "clearClipboardButton.TIP" ) );
        m_clearButton.setEnabled( false );
        m_clearButton.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent evt )
            {
                AIFPortal.getClipboard().clearClipboard();
                enableCommands( false );
            }
        } );

        //Create open button
        m_openButton = new Button( buttonComposite, SWT.NONE );
        Image openButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "open.ICON" ) ).createImage();
        m_openButton.setImage( openButtonImage );
        disposeImageWithButton( m_openButton, openButtonImage );
        m_openButton.setToolTipText( Messages.getString( "openButton.TIP" ) );
        m_openButton.setEnabled( false );
        m_openButton.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent evt )
            {
                // Each selected component is opened separately. The first choice is an
                // IAspectService whose viewId matches the active part's site id; for a part with
                // id "a.b" the filter reads "(viewId=a.b)". Otherwise the active perspective's
                // open service is used. When neither exists, the component is not opened.
                InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents( m_clipboardViewer.getSelection() );
                for( InterfaceAIFComponent component : targets )
                {
                    String viewId = PlatformHelper.getCurrentWorkbenchWindow().getActivePage().getActivePart().getSite().getId();
                    String theFilter = MessageFormat.format( "(viewId={0})", viewId );
                    IAspectService opener = (IAspectService) OSGIUtil.getService( Activator.getDefault(), IAspectService.class, theFilter );
                    if( opener != null )
                    {
                        opener.open( component );
                    }
                    else
                    {
                        IPerspectiveDescriptor perspDescriptor = PlatformHelper.getCurrentWorkbenchWindow().getActivePage().getPerspective();
                        IPerspectiveDefService perspManager = OSGIUtil.getService( Activator.getDefault(), IPerspectiveDefService.class );
                        IPerspectiveDef perspectiveDef = perspManager.findByPerspectiveId( perspDescriptor.getId() );
                        if( perspectiveDef != null )
                        {
                            final IOpenService openService = perspectiveDef.getOpenService();
                            if( openService != null )
                            {
                                openService.open( component );
                            }
                        }
                    }

                }
            }
        } );

        //Create Send To UG button
        m_sendToUGButton = new Button( buttonComposite, SWT.NONE );
        Image sendToUGButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "sendToUG.ICON" ) ).createImage();
        m_sendToUGButton.setImage( sendToUGButtonImage );
        disposeImageWithButton( m_sendToUGButton, sendToUGButtonImage );
        m_sendToUGButton.setToolTipText( Messages.getString( "sendToUG.TIP" ) );
        m_sendToUGButton.setEnabled( false );
        m_sendToUGButton.addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent evt )
            {
                InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents( m_clipboardViewer.getSelection() );
                // The command runs directly inside this listener on the selected components, in
                // selection order.
                new SendToUGCommand( Arrays.asList( targets ) ).run();
            }
        } );

        //Create Append mode check box
        m_appendCheckBox = new Button( shell, SWT.CHECK );
        m_appendCheckBox.setText( Messages.getString( "SWTClipboardDialog.append" ) );
        GridData cbData = new GridData( GridData.VERTICAL_ALIGN_CENTER );
        cbData.verticalAlignment = 8;
        cbData.horizontalAlignment = GridData.END;
        cbData.grabExcessHorizontalSpace = true;
        m_appendCheckBox.setLayoutData( cbData );
        // Starts in the clipboard's current append mode.
        m_appendCheckBox.setSelection( isAppended() );
        m_appendCheckBox.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent event )
            {
                int i = 0;
                boolean isChecked = getAppendCheckBox().getSelection();
                // When the toolbar button is disposed, the listener returns before any image or
                // mode changes.
                Button clipboardButton = m_clipboardButton.getPopupButton();
                if( clipboardButton.isDisposed() )
                    return;
                // On the first toggle this is null, because the image set by the toolbar
                // contribution is never stored under this key. Later toggles dispose the image set
                // by the previous toggle, only after it has been replaced.
                Image previousImage = (Image) clipboardButton.getData( POPUP_IMAGE_KEY );
                if( isChecked )
                {
                    Image clipboardAppendButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "clipboardAppendButton.ICON" ) ).createImage();
                    clipboardButton.setImage( clipboardAppendButtonImage );
                    clipboardButton.setData( POPUP_IMAGE_KEY, clipboardAppendButtonImage );
                    setAppended( true );
                }
                else
                {
                    Image clipboardButtonImage = Activator.getDefault().getImageDescriptor( Messages.getString( "clipboardButton.ICON" ) ).createImage();
                    clipboardButton.setImage( clipboardButtonImage );
                    clipboardButton.setData( POPUP_IMAGE_KEY, clipboardButtonImage );
                    setAppended( false );
                }
                if( previousImage != null && !previousImage.isDisposed() )
                {
                    previousImage.dispose();
                }
            }
        } );

        Label dlgLabel = new Label( shell, SWT.SEPARATOR | SWT.HORIZONTAL );
        GridData labelData = new GridData();
        labelData.horizontalAlignment = GridData.FILL;
        labelData.verticalAlignment = 8;
        labelData.grabExcessHorizontalSpace = true;
        dlgLabel.setLayoutData( labelData );

        m_closeButton = new Button( shell, SWT.NONE );
        m_closeButton.setText( Messages.getString( "SWTClipboardDialog.close" ) );
        GridData closeButtonData = new GridData();
        closeButtonData.horizontalAlignment = GridData.CENTER;
        m_closeButton.setLayoutData( closeButtonData );
        m_closeButton.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent evt )
            {
                // shell.dispose does not fire the shellClosed listener, so the selection is
                // cleared here explicitly.
                AIFPortal.getClipboard().selectionChanged( null );
                if( !shell.isDisposed() )
                {
                    shell.dispose();
                }
            }
        } );
    }

    /**
     * Each created image is disposed when its button is disposed, so the dialog's images live
     * exactly as long as their buttons.
     */
    private static void disposeImageWithButton( Button button, final Image image )
    {
        button.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent e )
            {
                image.dispose();
            }
        } );
    }

    /**
     * Sets the SWTClipboard button.
     * 
     * @param newVal
     *            The SWTClipboardButton to set
     */
    public void setClipboardButton( SWTClipboardButton newVal )
    {
        m_clipboardButton = newVal;
    }

    /**
     * Returns false when no portal clipboard exists; it is static, so the toolbar can call it
     * without a dialog.
     */
    public static boolean isAppended()
    {
        AIFClipboard clipboard = AIFPortal.getClipboard();
        return clipboard == null ? false : clipboard.isAppendMode();    
    }
    
    /**
     * Without a portal clipboard, this does nothing.
     */
    public void setAppended( boolean appendMode )
    {
        AIFClipboard clipboard = AIFPortal.getClipboard();
        if( clipboard != null )
        {
            clipboard.setAppendMode( appendMode );
        }
    }

    /*
     * Button helpers
     */
    public Button getRemoveButton()
    {
        return m_removeButton;
    }
    public Button getClearButton()
    {
        return m_clearButton;
    }
    public Button getOpenButton()
    {
        return m_openButton;
    }
    public Button getAppendCheckBox()
    {
        return m_appendCheckBox;
    }
    public Button getSendToUGButton()
    {
        return m_sendToUGButton;
    }

    public SWTClipboardButton getClipboardButton()
    {
        return m_clipboardButton;
    }


    /**
     * Deleted and Change topics clear the table selection before the refresh, while any other
     * content topic keeps it. The call may come off the UI thread; enableCommands handles that.
     */
    public void handleEvent( Event event )
    {
        String topic = event.getTopic();
        if( "com/teamcenter/rac/aif/Clipboard/Content/Deleted".equals( topic ) || "com/teamcenter/rac/aif/Clipboard/Content/Change".equals( topic ) )
        {
            enableCommands( true );
        }
        else
        {
            enableCommands( false );
        }
    }

    /**
     * Buttons are updated from the new selection without clearing it, and the event is then passed
     * on to the clipboard.
     */
    public void selectionChanged( SelectionChangedEvent selectionChangedEvent )
    {
        // Enable or disable the commands according to the available selection
        enableCommandsChecked( false );
        // Always notify clipboard about the change.
        AIFPortal.getClipboard().selectionChanged( selectionChangedEvent );
    }


    /**
     * Display.getCurrent is null off the UI thread, so the update is queued there; on the UI
     * thread it runs at once.
     */
    public void enableCommands(final boolean clearSelection)
    {
        if(Display.getCurrent() == null)
        {
            Display display = Display.getDefault();
            display.asyncExec(new Runnable()
            {
                public void run()
                {
                    enableCommandsChecked(clearSelection);
                }               
            });
        }
        else
        {
            enableCommandsChecked(clearSelection);
        }
    }
    
    protected void enableCommandsChecked(boolean clearSelection)
    {
        // A queued update can run after the dialog is closed, so a disposed shell ends it here.
        if( getShell().isDisposed() )
        {
            return;
        }
        if( clearSelection )
        {
            m_clipboardViewer.setSelection( null );
        }

        if(m_clipboardViewer != null && !m_clipboardViewer.getTable().isDisposed())
        {
            m_clipboardViewer.refresh();
        }
        // An empty table disables all four item buttons. Otherwise Clear is enabled, and Open,
        // Remove and Send To UG need a selection. Example: with 3 rows and nothing selected, only
        // Clear is enabled.
        if( m_table.getItemCount() == 0 )
        {
            getOpenButton().setEnabled( false );
            getRemoveButton().setEnabled( false );
            getClearButton().setEnabled( false );
            getSendToUGButton().setEnabled( false );
        }
        else
        {
            if( m_column != null && !m_column.isDisposed())
            {
            	m_column.pack();
            }
            getClearButton().setEnabled( true );
            boolean isSelectionAvailable = false;

            ISelection selection = m_clipboardViewer.getSelection();
            if( selection != null && !selection.isEmpty() )
            {
                isSelectionAvailable = true;
            }

            getOpenButton().setEnabled( isSelectionAvailable );
            getRemoveButton().setEnabled( isSelectionAvailable );
            getSendToUGButton().setEnabled( isSelectionAvailable );

        }
    }

    /**
     * Called from the constructor with 220x290 on Linux and 200x290 elsewhere.
     */
    public void setDialogSize( int paramInt1, int paramInt2 )
    {
        shell.setSize( paramInt1, paramInt2 );
    }
}
