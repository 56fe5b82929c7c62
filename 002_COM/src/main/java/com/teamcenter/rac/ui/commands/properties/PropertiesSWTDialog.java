/*
 * Shows one component's properties in an HTML style-sheet viewer inside a JFace dialog and drives
 * the component's check-out cycle from buttons under the viewer. The constructors store the
 * component and its session, and createDialogArea builds the viewer from the content provider that
 * must already be set. The check-out state held in objectState decides which buttons
 * createButtonsForBottomButtonBar builds. Check-in, cancel and reserve run through ViewEditHelper
 * on the Swing event thread, then return to the SWT thread through Display.asyncExec to close the
 * dialog or refresh the viewer. Closing with unsaved changes asks first, and when the user saves,
 * the close finishes only once the save's operation listener reports its end.
 */
package com.teamcenter.rac.ui.commands.properties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PropertiesSWTDialog extends Dialog implements InterfaceSavable2
{
    /**
     * The component shown and acted on. init sets it once, and the viewer input, the print dialog
     * and each check-out action read it through getComponent.
     */
    private TCComponent component;
    /**
     * Session used by every ViewEditHelper built here and by the implicit check-out queue; init
     * takes it from the component.
     */
    protected TCSession session;
    protected HTMLStyleSheetViewer m_srViewer;
    protected StylesheetCombinedContentProvider m_contentProvider;
    protected Button m_editCheckOutButton;
    protected Button m_saveCheckInButton;
    protected Button m_saveCheckOutButton;
    protected Button m_cancelCheckOutButton;
    protected Button m_okButton;
    protected Button m_applyButton;
    protected Button m_closeButton;
    /**
     * Values for okOrApply. The implicit check-out listener reads them after check-in, so OK
     * closes the dialog while Apply leaves it open.
     */
    private static short OK_BUTTON_CLICKED = 0;
    private static short APPLY_BUTTON_CLICKED = 1;
    /**
     * Both constructors start it at OK, and the OK and Apply listeners set it just before they
     * call performImplicitCheckOut.
     */
    private short okOrApply;
    /**
     * Selects the buttons createButtonsForBottomButtonBar builds. It starts as NOT_CHECKOUTABLE,
     * which reaches the default case so only the close button is made, and only updateView changes
     * it.
     */
    private ViewEditHelper.CKO objectState;
    protected Composite m_bottomButtonBar;

    /**
     * Both constructors set the same defaults and then call init, which reads the component's
     * session at once.
     */
    public PropertiesSWTDialog(Shell parentShell, TCComponent component)
    {
        super(parentShell);
        this.okOrApply = OK_BUTTON_CLICKED;
        this.objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
        init(component);
    }

    /**
     * Same as the Shell constructor, with the parent shell taken from the provider.
     */
    public PropertiesSWTDialog(IShellProvider provider, TCComponent component)
    {
        super(provider);
        this.okOrApply = OK_BUTTON_CLICKED;
        this.objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
        init(component);
    }

    private void init(TCComponent component)
    {
        setShellStyle(1264);
        this.component = component;
        session = this.component.getSession();
        // fall back to the default session when the component has none
        if (session == null)
            session = (TCSession)AIFUtility.getDefaultSession();
    }

    /**
     * Call this before the dialog opens, because createDialogArea passes this provider to the
     * viewer's constructor; a later call does not reach a viewer that already exists.
     */
    public void setContentProvider(StylesheetCombinedContentProvider contentProvider)
    {
        m_contentProvider = contentProvider;
    }

    protected Control createDialogArea(Composite parent)
    {
        String title = Registry.getRegistry(this).getString("command.TITLE");
        getShell().setText(title);
        // Paints the container two levels up with the theme background, so the area around the
        // viewer matches the form toolkit colours.
        parent.getParent().setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
        Composite composite = (Composite)super.createDialogArea(parent);
        // With FillLayout the single viewer takes the whole area and resizes with the dialog.
        composite.setLayout(new FillLayout());
        m_srViewer = new HTMLStyleSheetViewer(composite, true, m_contentProvider);
        m_srViewer.setSSType((short)0);
        // createButtonsForTopButtonBar tests this flag, so while it stays true that method builds
        // no print button.
        m_srViewer.setUseHTMLFlag(true);
        m_srViewer.setInput(getComponent());
        // Positions the composite with the bounds that parent and composite have at this moment.
        centerDialog(parent, composite);
        return composite;
    }

    /**
     * JFace stores this return value in the inherited buttonBar field, so that field stays null.
     * The buttons here come from createButtonsForTopButtonBar and createButtonsForBottomButtonBar
     * instead.
     */
    protected Control createButtonBar(Composite parent)
    {
        return null;
    }

    /**
     * Adds a print button only when the viewer is not in HTML mode; its click opens the Swing
     * print dialog for the component.
     */
    protected void createButtonsForTopButtonBar(Composite parent)
    {
        Registry reg = Registry.getRegistry(this);
        if(!m_srViewer.getUseHTMLFlag())
        {
            Button printButton = new Button(parent, 8);
            GridData gdPrint = new GridData();
            gdPrint.horizontalAlignment = 3;
            printButton.setLayoutData(gdPrint);
            printButton.setImage(reg.getImage("print.ICON"));
            printButton.setFont(JFaceResources.getDialogFont());
            printButton.setToolTipText(reg.getString("print.TIP"));
            printButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    printButtonPressed();
                }

            });
        }
    }

    /**
     * Can run again after the state changes: every existing button is disposed and set to null
     * first, so a second call replaces the buttons rather than adding to them.
     */
    protected void createButtonsForBottomButtonBar(final Composite parent)
    {
        if(m_closeButton != null && !m_closeButton.isDisposed())
        {
            m_closeButton.dispose();
            m_closeButton = null;
        }
        if(m_editCheckOutButton != null && !m_editCheckOutButton.isDisposed())
        {
            m_editCheckOutButton.dispose();
            m_editCheckOutButton = null;
        }
        if(m_saveCheckInButton != null && !m_saveCheckInButton.isDisposed())
        {
            m_saveCheckInButton.dispose();
            m_saveCheckInButton = null;
        }
        if(m_saveCheckOutButton != null && !m_saveCheckOutButton.isDisposed())
        {
            m_saveCheckOutButton.dispose();
            m_saveCheckOutButton = null;
        }
        if(m_cancelCheckOutButton != null && !m_cancelCheckOutButton.isDisposed())
        {
            m_cancelCheckOutButton.dispose();
            m_cancelCheckOutButton = null;
        }
        if(m_okButton != null && !m_okButton.isDisposed())
        {
            m_okButton.dispose();
            m_okButton = null;
        }
        if(m_applyButton != null && !m_applyButton.isDisposed())
        {
            m_applyButton.dispose();
            m_applyButton = null;
        }
        Registry reg = Registry.getRegistry(this);
        // Each case builds the buttons for one check-out state; a state with no case gets only the
        // close button added after the switch.
        switch(objectState)
        {
        // Checked in: a single Edit button, which reserves the object and refreshes the view
        // afterwards.
        case CHECKED_IN:
            m_editCheckOutButton = new Button(parent, 8);
            GridData gdEdit = new GridData();
            gdEdit.horizontalAlignment = 3;
            m_editCheckOutButton.setLayoutData(gdEdit);
            m_editCheckOutButton.setText(reg.getString("edit"));
            m_editCheckOutButton.setImage(reg.getImage("edit.ICON"));
            m_editCheckOutButton.setToolTipText(reg.getString("edit.TIP"));
            m_editCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_editCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    performEditCheckOut();
                }

            });
            break;

        // Checked out by the current user: save and check in, save and keep checked out, and
        // cancel check-out.
        case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
            m_saveCheckInButton = new Button(parent, 8);
            GridData gd1 = new GridData();
            gd1.horizontalAlignment = 3;
            m_saveCheckInButton.setLayoutData(gd1);
            m_saveCheckInButton.setText(reg.getString("saveCheckIn"));
            m_saveCheckInButton.setImage(reg.getImage("saveCheckIn.ICON"));
            m_saveCheckInButton.setToolTipText(reg.getString("saveCheckIn.TIP"));
            m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckInButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    performSaveCheckIn();
                }

            });
            m_saveCheckOutButton = new Button(parent, 8);
            GridData gd2 = new GridData();
            gd2.horizontalAlignment = 3;
            m_saveCheckOutButton.setLayoutData(gd2);
            m_saveCheckOutButton.setText(reg.getString("saveCheckOut"));
            m_saveCheckOutButton.setImage(reg.getImage("saveCheckOut.ICON"));
            m_saveCheckOutButton.setToolTipText(reg.getString("saveCheckOut.TIP"));
            m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    performSaveCheckOut();
                }

            });
            m_cancelCheckOutButton = new Button(parent, 8);
            GridData gd3 = new GridData();
            gd3.horizontalAlignment = 3;
            m_cancelCheckOutButton.setLayoutData(gd3);
            m_cancelCheckOutButton.setText(reg.getString("cancelCheckOut"));
            m_cancelCheckOutButton.setImage(reg.getImage("cancelCheckOut.ICON"));
            m_cancelCheckOutButton.setToolTipText(reg.getString("cancelCheckOut.TIP"));
            m_cancelCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_cancelCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    performCancelCheckOut();
                }
            });
            break;

        // OK and Apply both run the same implicit check-out. okOrApply is set before the call so
        // the check-in listener can tell which button started it.
        case IMPLICITLY_CHECKOUTABLE:
            m_okButton = new Button(parent, 8);
            GridData gd4 = new GridData();
            gd4.horizontalAlignment = 3;
            m_okButton.setLayoutData(gd4);
            m_okButton.setText(reg.getString("ok"));
            m_okButton.setToolTipText(reg.getString("ok.TIP"));
            m_okButton.setFont(JFaceResources.getDialogFont());
            setButtonLayoutData(m_okButton);
            m_okButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    okOrApply = OK_BUTTON_CLICKED;
                    performImplicitCheckOut();
                }

            });
            m_applyButton = new Button(parent, 8);
            GridData gd5 = new GridData();
            gd5.horizontalAlignment = 3;
            m_applyButton.setLayoutData(gd5);
            m_applyButton.setText(reg.getString("apply"));
            m_applyButton.setToolTipText(reg.getString("apply.TIP"));
            m_applyButton.setFont(JFaceResources.getDialogFont());
            setButtonLayoutData(m_applyButton);
            m_applyButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent event)
                {
                    okOrApply = APPLY_BUTTON_CLICKED;
                    performImplicitCheckOut();
                }
            });
            break;

        default:
            break;
        }
        // The close button is built in every state, after the state buttons. Its data holds the
        // same id that its click passes to buttonPressed.
        m_closeButton = new Button(parent, 8);
        GridData gdPrint = new GridData();
        gdPrint.horizontalAlignment = 3;
        m_closeButton.setLayoutData(gdPrint);
        m_closeButton.setText(reg.getString("close"));
        m_closeButton.setImage(reg.getImage("close.ICON"));
        m_closeButton.setFont(JFaceResources.getDialogFont());
        m_closeButton.setData(Integer.valueOf(1));
        setButtonLayoutData(m_closeButton);
        m_closeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event)
            {
                buttonPressed(1);
            }

        });
        // Kept so the deferred layout also covers the container that holds the button bar.
        final Composite buttonBarParent = parent.getParent();
        // Runs the layout in a later UI event, after the new buttons exist. It is skipped while
        // the inherited buttonBar field is null, which is how createButtonBar leaves it.
        Display.getCurrent().asyncExec(new Runnable() {

            public void run()
            {
                if(buttonBar != null)
                {
                    parent.layout();
                    buttonBarParent.layout();
                }
            }

        });
    }

    /**
     * Example: a parent at x 100 with width 800 and a composite 600 wide give x = 100 + (800 -
     * 600) / 2 = 200, and y is worked out the same way. A composite larger than its parent gets a
     * negative offset.
     */
    private void centerDialog(Composite parent, Composite composite)
    {
        Rectangle parentRectangle = parent.getBounds();
        Rectangle dialogSize = composite.getBounds();
        composite.setLocation(parentRectangle.x + (parentRectangle.width - dialogSize.width) / 2, parentRectangle.y + (parentRectangle.height - dialogSize.height) / 2);
    }

    /**
     * PropertyTablePrintDialog is a Swing dialog, so it is built on the Swing event thread with
     * the current frame as owner; this method returns before it shows.
     */
    private void printButtonPressed()
    {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                (new PropertyTablePrintDialog(com.teamcenter.rac.util.Utilities.getCurrentFrame(), component, null)).setVisible(true);
            }

        });
    }

    public TCComponent getComponent()
    {
        return component;
    }

    /**
     * Re-reads the check-out state for the component and leaves it unchanged when there is none.
     * The buttons reflect the new state only after createButtonsForBottomButtonBar runs again.
     */
    protected void updateView()
    {
        if(component == null)
            return;
        ViewEditHelper helper = new ViewEditHelper(session);
        objectState = helper.getObjectState(component);
    }

    /**
     * Cancels the check-out later on the Swing thread. The finally block runs even after the
     * return in the catch, so the dialog is closed through buttonPressed(1) on the SWT thread
     * whether the cancel worked or not, after the error box when it failed.
     */
    protected void performCancelCheckOut()
    {
        final TCComponent tcComp = getComponent();
        if(tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        veHelper.cancelCheckOutOperation(tcComp);
                    }
                    catch(TCException tce) 
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), tce)).setVisible(true);
                        return;
                    }
                    finally
                    {
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                                buttonPressed(1);
                            }

                        });
                    }
                }

            });
        }
    }

    /**
     * The rendering is saved before the check-in. A save error is shown and stops the check-in,
     * and the dialog stays open.
     */
    protected void performSaveCheckIn()
    {
        Logger.getLogger(com.teamcenter.rac.ui.commands.properties.PropertiesSWTDialog.class).debug("begin performsavecheck in");
        if(m_srViewer != null)
            try
            {
                m_srViewer.saveRendering();
            }
            catch(Exception e)
            {
                (new MessageBox(AIFDesktop.getActiveDesktop(), e)).setVisible(true);
                return;
            }
        final TCComponent tcComp = getComponent();
        if(tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            // Reached only after the save succeeded. As in performCancelCheckOut, the finally
            // block closes the dialog even when the check-in throws, once the error box has been
            // shown.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        veHelper.checkInOperation(tcComp);
                    }
                    catch(TCException tce)
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), tce)).setVisible(true);
                        return;
                    }
                    finally
                    {
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                                buttonPressed(1);
                            }

                        });
                    }
                }

            });
        }
    }

    /**
     * Reserves the object on the Swing thread. IC_PostReserveCommandListener refreshes the viewer
     * and the state when the command is done. A failure shows an error box and nothing closes.
     */
    protected void performEditCheckOut()
    {
        final TCComponent tcComp = getComponent();
        if(tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        veHelper.reserveOperation(tcComp, new IC_PostReserveCommandListener());
                    }
                    catch(TCException tce)
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), tce)).setVisible(true);
                    }
                }

            });
        }
    }

    /**
     * Saves the rendering but neither checks in nor closes, so the object stays checked out and
     * the dialog stays open; a save error is shown in a message box.
     */
    protected void performSaveCheckOut()
    {
        if(m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering();
            }
            catch(Exception ex)
            {
                (new MessageBox(AIFDesktop.getActiveDesktop(), ex)).setVisible(true);
            }
        }
    }

    /**
     * Does nothing before the viewer exists. The operation gets the viewer and a one-element array
     * holding the component, and is queued on the session, so it finishes after this method
     * returns.
     */
    protected void performImplicitCheckOut()
    {
        if(m_srViewer != null)
        {
            String message = Registry.getRegistry(this).getString("doingImplicitCO");
            TCComponent components[] = {
                getComponent()
            };
            ImplicitCheckOutOperation operation = new ImplicitCheckOutOperation(m_srViewer, components, message);
            // The listener is attached only to the CHECK_IN sub-operation, so it reacts to the end
            // of the check-in step and not to other steps.
            operation.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_IN, new InterfaceAIFOperationExecutionListener() {

                public void startOperation(String s)
                {
                }

                // Hands close to the SWT thread after check-in. close then tests isDirty again
                // before it disposes the viewer; with Apply the dialog stays open for further
                // edits.
                public void endOperation()
                {
                    if(okOrApply == OK_BUTTON_CLICKED)
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                                close();
                            }

                        });
                }

                // Exceptions reported for the check-in step are ignored here, so a failed check-in
                // neither closes the dialog nor shows anything through this listener.
                public void exceptionThrown(Exception exception)
                {
                }

            });
            session.queueOperation(operation);
        }
    }

    /**
     * With unsaved changes, asks the user first. Yes starts a save and leaves the actual close to
     * the save's listener, No closes and drops the changes, and a clean viewer closes at once.
     */
    public boolean close()
    {
        boolean canClose = false;
        if(m_srViewer != null && m_srViewer.isDirty())
        {
            // Finishes the close once the save operation ends: the viewer is disposed and the
            // inherited close runs on the SWT thread.
            InterfaceAIFOperationListener operListener = new InterfaceAIFOperationListener() {

                public void startOperation(String s)
                {
                }

                public void endOperation()
                {
                    SWTUIUtilities.asyncExec(new Runnable() {

                        public void run()
                        {
                            m_srViewer.dispose();
                            PropertiesSWTDialog.super.close();
                        }

                    });
                }

            };
            Registry reg = Registry.getRegistry(this);
            if(MessageDialog.openQuestion(getShell(), reg.getString("genSaveChanges.TITLE"), reg.getString("genSaveChanges.TEXT")))
                try
                {
                    m_srViewer.saveRendering(operListener);
                }
                catch(Exception exception)
                {
                    // A save that throws is shown and logged; canClose stays false, so the dialog
                    // stays open with its changes.
                    MessageBox.post(getShell(), exception, true);
                    Logger.getLogger(com.teamcenter.rac.ui.commands.properties.PropertiesSWTDialog.class).error(exception.getLocalizedMessage(), exception);
                }
            else
                canClose = true;
        } else
        {
            canClose = true;
        }
        // canClose is false while a save is pending or after it failed. The method then returns
        // true without closing, and the listener finishes the close after a save that succeeds.
        if(canClose)
        {
            m_srViewer.dispose();
            return super.close();
        } else
        {
            return true;
        }
    }

    /**
     * Raises a small computed size to a fixed default. Example: 250x150 becomes 600x400, while
     * 320x180 keeps its width and becomes 320x400.
     */
    protected Point getInitialSize()
    {
        Point point = super.getInitialSize();
        if(point.x < 300)
            point.x = 600;
        if(point.y < 200)
            point.y = 400;
        return point;
    }

    /**
     * Saved dialog bounds are kept per component type, so dialogs for different types remember
     * their own size and position.
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        TCComponent component = getComponent();
        String type = "";
        if(component != null)
            type = component.getType();
        // A component of type "Item" gives the section "<class name>_Item", and a null component
        // gives a name ending in "_". getClass means a subclass keeps sections of its own.
        String sectionName = (new StringBuilder(String.valueOf(getClass().getName()))).append("_").append(type).toString();
        IDialogSettings settings = RACUICommandsActivator.getDefault().getDialogSettings();
        IDialogSettings section = settings.getSection(sectionName);
        if(section == null)
            section = settings.addNewSection(sectionName);
        return section;
    }

    /**
     * Saves with no listener to tell when the save ends.
     */
    public void save()
    {
        save(null);
    }

    /**
     * Unlike performSaveCheckOut, a save error here is only logged and is not shown to the user.
     */
    public void save(InterfaceAIFOperationListener listener)
    {
        if(m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering(listener);
            }
            catch(Exception exception)
            {
                Logger.getLogger(com.teamcenter.rac.ui.commands.properties.PropertiesSWTDialog.class).error(exception.getLocalizedMessage(), exception);
            }
        }
    }

    /**
     * Needs the viewer, so call this only after createDialogArea has run.
     */
    public void suspendEventHandler()
    {
        m_srViewer.suspendEventHandler();
    }

    public void resumeEventHandler()
    {
        m_srViewer.resumeEventHandler();    
    }

    /**
     * Listens for the end of the reserve command started by performEditCheckOut.
     */
    private class IC_PostReserveCommandListener
        implements ICommandListener
    {

        /**
         * asyncExec runs the refresh on the SWT thread, whatever thread calls commandDone.
         * updateView then re-reads the state, so the viewer shows the object after the reserve.
         */
        public void commandDone(ICommandListenerEvent ctcle)
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    m_srViewer.refresh();
                    updateView();
                }

            });
        }

        public void commandStarting(ICommandListenerEvent icommandlistenerevent)
        {
        }

        public IC_PostReserveCommandListener()
        {
        }

    }

}
