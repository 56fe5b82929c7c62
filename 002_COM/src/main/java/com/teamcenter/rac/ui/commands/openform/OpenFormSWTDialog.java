/*
 * Shows one component's form in a JFace dialog through an HTMLStyleSheetViewer and offers buttons
 * that edit, save, check in, check out or cancel the check-out of that component. The check-out
 * state in objectState decides which bottom buttons createButtonsForBottomButtonBar builds, and
 * updateView refreshes that state from ViewEditHelper. Button listeners call the perform methods,
 * which save the viewer's rendering and then run ViewEditHelper operations on the Swing event
 * thread. Each of these hops back to the SWT thread through Display.asyncExec to close the dialog
 * or rebuild the buttons. close() asks whether to save a dirty form and may finish closing later,
 * from the save listener.
 */
package com.teamcenter.rac.ui.commands.openform;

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
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;

import javax.swing.SwingUtilities;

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

/**
 * Also acts as an InterfaceSavable2, so save and the event handler calls are forwarded to the
 * viewer, which must already exist.
 */
public class OpenFormSWTDialog extends Dialog implements InterfaceSavable2
{
    private TCComponent component;
    protected TCSession session;
    protected HTMLStyleSheetViewer m_srViewer;
    protected Button m_editCheckOutButton;
    protected Button m_saveCheckInButton;
    protected Button m_saveCheckOutButton;
    protected Button m_cancelCheckOutButton;
    protected Button m_okButton;
    protected Button m_applyButton;
    protected Button m_closeButton;
    private static short OK_BUTTON_CLICKED = 0;
    private static short APPLY_BUTTON_CLICKED = 1;
    /**
     * Written by the OK and Apply listeners just before performImplicitCheckOut runs, and read
     * later by that operation's check-in listener to decide whether the dialog closes.
     */
    private short okOrApply;
    /**
     * Starts as NOT_CHECKOUTABLE, which has no case in the button switch, so only Close is offered
     * until updateView stores another state.
     */
    private ViewEditHelper.CKO objectState;
    protected Composite m_bottomButtonBar;

    /**
     * Both constructors set the same defaults and then hand the component to init, so they differ
     * only in how the parent shell is supplied.
     */
    public OpenFormSWTDialog(Shell parentShell, TCComponent tccomponent)
    {
        super(parentShell);
        okOrApply = OK_BUTTON_CLICKED;
        objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
        init(tccomponent);
    }

    public OpenFormSWTDialog(IShellProvider windowParent, TCComponent tccomponent)
    {
        super(windowParent);
        okOrApply = OK_BUTTON_CLICKED;
        objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
        init(tccomponent);
    }

    private void init(TCComponent tccomponent)
    {
        setShellStyle(1264);
        component = tccomponent;
        // Uses the component's own session when it has one and falls back to the application's
        // default session otherwise; every ViewEditHelper and queued operation later uses this
        // session.
        session = component.getSession();
        if(session == null)
            session = (TCSession)AIFUtility.getDefaultSession();
    }

    /**
     * Titles the shell with the component's display string and fills the area with a stylesheet
     * viewer bound to the component, with HTML mode switched on.
     */
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(this.getComponent().toDisplayString());
        // The background is set on the grandparent so the area around the dialog contents follows
        // the application theme colors.
        parent.getParent().setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
        Composite composite = (Composite)super.createDialogArea(parent);
        FillLayout layout = new FillLayout();
        // FillLayout makes the single viewer take the whole dialog area.
        composite.setLayout(layout);
        m_srViewer = new HTMLStyleSheetViewer(composite, true);
        m_srViewer.setSSType((short)1);
        m_srViewer.setUseHTMLFlag(true);
        m_srViewer.setInput(getComponent());
        // Centering runs after the viewer is added, using the bounds the two composites have at
        // this moment.
        centerDialog(parent, composite);
        return composite;
    }

    /**
     * Returning null suppresses the standard JFace button bar, so none of the inherited OK or
     * Cancel buttons are created.
     */
    @Override
    protected Control createButtonBar(Composite composite)
    {
        return null;
    }

    protected void createButtonsForTopButtonBar(Composite tempParent)
    {
        Registry r = Registry.getRegistry(this);
        // createDialogArea turns the HTML flag on, so the print button appears only if the flag is
        // off again by the time this runs.
        if(!m_srViewer.getUseHTMLFlag())
        {
            Button printButton = new Button(tempParent, 8);
            GridData printData = new GridData();
            printData.horizontalAlignment = 3;
            printButton.setLayoutData(printData);
            printButton.setImage(r.getImage("print.ICON"));
            printButton.setFont(JFaceResources.getDialogFont());
            printButton.setToolTipText(r.getString("print.TIP"));
            printButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.printButtonPressed();
                }

            });
        }
    }

    /**
     * Can be called more than once on the same parent; IC_PostReserveCommandListener calls it
     * again after a reserve. Every button left from an earlier call is disposed and nulled first,
     * so a rebuild never shows duplicates or stale buttons.
     */
    protected void createButtonsForBottomButtonBar(Composite parent)
    {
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
        Registry r = Registry.getRegistry(this);
        // The buttons offered depend on the check-out state of the component
        switch(objectState)
        {
        // OK and Apply both start an implicit check-out. They differ only in the okOrApply value,
        // so OK closes the dialog once check-in ends and Apply leaves it open.
        case IMPLICITLY_CHECKOUTABLE:
            m_okButton = new Button(parent, 8);
            GridData offset = new GridData();
            offset.horizontalAlignment = 3;
            m_okButton.setLayoutData(offset);
            m_okButton.setText(r.getString("ok"));
            m_okButton.setToolTipText(r.getString("ok.TIP"));
            m_okButton.setFont(JFaceResources.getDialogFont());
            setButtonLayoutData(m_okButton);
            
            m_okButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.okOrApply = OpenFormSWTDialog.OK_BUTTON_CLICKED;
                	OpenFormSWTDialog.this.performImplicitCheckOut();
                }

            });
            m_applyButton = new Button(parent, 8);
            GridData applyData = new GridData();
            applyData.horizontalAlignment = 3;
            m_applyButton.setLayoutData(applyData);
            m_applyButton.setText(r.getString("apply"));
            m_applyButton.setToolTipText(r.getString("apply.TIP"));
            m_applyButton.setFont(JFaceResources.getDialogFont());
            setButtonLayoutData(m_applyButton);
            
            m_applyButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.okOrApply = OpenFormSWTDialog.APPLY_BUTTON_CLICKED;
                	OpenFormSWTDialog.this.performImplicitCheckOut();
                }

            });
            break;
        // A checked-in component gets an Edit button, which reserves the component and rebuilds
        // these buttons when the reserve finishes.
        case CHECKED_IN:
            m_editCheckOutButton = new Button(parent, 8);
            GridData editData = new GridData();
            editData.horizontalAlignment = 3;
            m_editCheckOutButton.setLayoutData(editData);
            m_editCheckOutButton.setText(r.getString("edit"));
            m_editCheckOutButton.setImage(r.getImage("edit.ICON"));
            m_editCheckOutButton.setToolTipText(r.getString("edit.TIP"));
            m_editCheckOutButton.setFont(JFaceResources.getDialogFont());
            
            m_editCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performEditCheckOut();
                }

            });
            break;
        // Same-user check-out that can be cancelled: Save and Check In, Save and keep checked out,
        // and Cancel Check-Out.
        case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
            m_saveCheckInButton = new Button(parent, 8);
            GridData saveCheckInData = new GridData();
            saveCheckInData.horizontalAlignment = 3;
            m_saveCheckInButton.setLayoutData(saveCheckInData);
            m_saveCheckInButton.setText(r.getString("saveCheckIn"));
            m_saveCheckInButton.setImage(r.getImage("saveCheckIn.ICON"));
            m_saveCheckInButton.setToolTipText(r.getString("saveCheckIn.TIP"));
            m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
            
            m_saveCheckInButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performSaveCheckIn();
                }

            });
            m_saveCheckOutButton = new Button(parent, 8);
            GridData saveCheckOutData = new GridData();
            saveCheckOutData.horizontalAlignment = 3;
            m_saveCheckOutButton.setLayoutData(saveCheckOutData);
            m_saveCheckOutButton.setText(r.getString("saveCheckOut"));
            m_saveCheckOutButton.setImage(r.getImage("saveCheckOut.ICON"));
            m_saveCheckOutButton.setToolTipText(r.getString("saveCheckOut.TIP"));
            m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
            
            m_saveCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performSaveCheckOut();
                }

            });
            m_cancelCheckOutButton = new Button(parent, 8);
            GridData cancelCheckOutData = new GridData();
            cancelCheckOutData.horizontalAlignment = 3;
            m_cancelCheckOutButton.setLayoutData(cancelCheckOutData);
            m_cancelCheckOutButton.setText(r.getString("cancelCheckOut"));
            m_cancelCheckOutButton.setImage(r.getImage("cancelCheckOut.ICON"));
            m_cancelCheckOutButton.setToolTipText(r.getString("cancelCheckOut.TIP"));
            m_cancelCheckOutButton.setFont(JFaceResources.getDialogFont());
            
            m_cancelCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performCancelCheckOut();
                }

            });
            break;
        // Same-user check-out that cannot be cancelled gets the same two save buttons but no
        // cancel button.
        case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
            m_saveCheckInButton = new Button(parent, 8);
            GridData saveCheckInData21 = new GridData();
            saveCheckInData21.horizontalAlignment = 3;
            m_saveCheckInButton.setLayoutData(saveCheckInData21);
            m_saveCheckInButton.setText(r.getString("saveCheckIn"));
            m_saveCheckInButton.setImage(r.getImage("saveCheckIn.ICON"));
            m_saveCheckInButton.setToolTipText(r.getString("saveCheckIn.TIP"));
            m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
            
            m_saveCheckInButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performSaveCheckIn();
                }

            });
            m_saveCheckOutButton = new Button(parent, 8);
            GridData saveCheckOutData2 = new GridData();
            saveCheckOutData2.horizontalAlignment = 3;
            m_saveCheckOutButton.setLayoutData(saveCheckOutData2);
            m_saveCheckOutButton.setText(r.getString("saveCheckOut"));
            m_saveCheckOutButton.setImage(r.getImage("saveCheckOut.ICON"));
            m_saveCheckOutButton.setToolTipText(r.getString("saveCheckOut.TIP"));
            m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
            
            m_saveCheckOutButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e)
                {
                	OpenFormSWTDialog.this.performSaveCheckOut();
                }

            });
            break;
        }
        // Close is built after the switch, so it is present in every state and always comes after
        // the state-specific buttons.
        m_closeButton = new Button(parent, 8);
        GridData closeData = new GridData();
        closeData.horizontalAlignment = 3;
        m_closeButton.setLayoutData(closeData);
        m_closeButton.setText(r.getString("close"));
        m_closeButton.setImage(r.getImage("close.ICON"));
        m_closeButton.setFont(JFaceResources.getDialogFont());
        // The id stored here matches the id passed to buttonPressed below and in the perform
        // methods, so those paths end the dialog the same way the Close button does.
        m_closeButton.setData(Integer.valueOf(1));
        setButtonLayoutData(m_closeButton);
        
        m_closeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e)
            {
            	buttonPressed(1);
            }

        });
        final Composite curparent = parent;
        final Composite buttonBarParent = parent.getParent();
        // The relayout is deferred to the next pass of the SWT event loop and runs only while the
        // inherited buttonBar field is set.
        Display.getCurrent().asyncExec(new Runnable() {

            public void run()
            {
                if(buttonBar != null)
                {
                    curparent.layout();
                    buttonBarParent.layout();
                }
            }

        });
    }

    /**
     * Places the composite in the middle of the parent. Example: a parent at x 0 and 800 wide with
     * a 600 wide composite gives x = 0 + (800 - 600) / 2 = 100, and y is found the same way.
     */
    private void centerDialog(Composite parent, Composite composite)
    {
        Rectangle parentPart = parent.getBounds();
        Rectangle gridLayout = composite.getBounds();
        composite.setLocation(parentPart.x + (parentPart.width - gridLayout.width) / 2, parentPart.y + (parentPart.height - gridLayout.height) / 2);
    }

    private void printButtonPressed()
    {
        // The print dialog is created with SwingUtilities.invokeLater, so it opens on the Swing
        // event thread rather than on the SWT thread that handled the click.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                (new PropertyTablePrintDialog(Utilities.getCurrentFrame(), component, null, true)).setVisible(true);
            }

        });
    }

    public TCComponent getComponent()
    {
        return component;
    }

    /**
     * Only recomputes objectState from the server-side helper; the buttons change only when
     * createButtonsForBottomButtonBar is called again, as the post-reserve listener does.
     */
    protected void updateView()
    {
        if(component == null)
        {
            return;
        } else
        {
            ViewEditHelper veHelper = new ViewEditHelper(session);
            objectState = veHelper.getObjectState(component);
            return;
        }
    }

    /**
     * Cancels the check-out on the Swing event thread and then closes the dialog; nothing happens
     * when there is no component.
     */
    protected void performCancelCheckOut()
    {
        final ViewEditHelper veHelper;
        final TCComponent tempTc;
        if(getComponent() == null)
        {
            return;
        } else
        {
            tempTc = getComponent();
            veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        veHelper.cancelCheckOutOperation(tempTc);
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(getShell(), e, true);
                        return;
                    }
                    finally
                    {
                        // The finally block runs even after a failure has been reported, so the
                        // dialog closes whether or not the cancel succeeded. Widgets are touched
                        // only through the SWT display thread.
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                            	OpenFormSWTDialog.this.buttonPressed(1);
                            }

                        });
                    }
                }

            });
            return;
        }
    }

    /**
     * Saves the rendering first, then checks the component in on the Swing event thread and closes
     * the dialog afterwards.
     */
    protected void performSaveCheckIn()
    {
        Logger.getLogger(OpenFormSWTDialog.class).debug("begin performsavecheck in");
        if(m_srViewer != null)
            try
            {
                // A failed save is reported and the check-in is not started.
                m_srViewer.saveRendering();
            }
            catch(Exception e)
            {
                MessageBox.post(getShell(), e, true);
                return;
            }
        final ViewEditHelper veHelper;
        final TCComponent tempTc;
        if(getComponent() == null)
        {
            return;
        } else
        {
            tempTc = getComponent();
            veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        veHelper.checkInOperation(tempTc);
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(getShell(), e, true);
                        return;
                    }
                    finally
                    {
                        // As with cancel, the close is scheduled on the SWT thread after both
                        // success and a reported failure of the check-in.
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                            	OpenFormSWTDialog.this.buttonPressed(1);
                            }

                        });
                    }
                }

            });
            return;
        }
    }

    /**
     * Unlike the other check-out actions, this one keeps the dialog open. On success the
     * post-reserve listener refreshes the viewer and swaps the buttons for the checked-out set,
     * and on failure the error is shown and the buttons stay as they were.
     */
    protected void performEditCheckOut()
    {
        final ViewEditHelper veHelper;
        final TCComponent tempTc;
        if(getComponent() == null)
        {
            return;
        } else
        {
            tempTc = getComponent();
            veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        // The listener is the only path that updates the view after a reserve, so
                        // leaving it out would keep the Edit button on screen.
                        veHelper.reserveOperation(tempTc, new IC_PostReserveCommandListener());
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(getShell(), e, true);
                    }
                }

            });
            return;
        }
    }

    /**
     * Saves the rendering but runs no check-in, so the component stays checked out and the dialog
     * stays open; a failed save is only reported.
     */
    protected void performSaveCheckOut()
    {
        if(m_srViewer != null)
            try
            {
                m_srViewer.saveRendering();
            }
            catch(Exception e)
            {
                MessageBox.post(getShell(), e, true);
            }
    }

    /**
     * Hands the viewer and the component to an ImplicitCheckOutOperation queued on the session, so
     * the work runs as a session operation and not inside this click handler. Nothing happens
     * without a viewer.
     */
    protected void performImplicitCheckOut()
    {
        HTMLStyleSheetViewer viewer = null;
        if(m_srViewer != null)
        {
            viewer = m_srViewer;
        }
        if(viewer != null)
        {
            String implicitCOString = Registry.getRegistry(this).getString("doingImplicitCO");
            TCComponent aobjectcomponent[] = new TCComponent[1];
            aobjectcomponent[0] = getComponent();
            // The operation takes an array of components; here it always holds just this dialog's
            // component.
            ImplicitCheckOutOperation implicitOperation = new ImplicitCheckOutOperation(viewer, aobjectcomponent, implicitCOString);
            // The listener is attached to the CHECK_IN sub-operation only, so the dialog reacts
            // when check-in ends; start and exceptions are ignored.
            implicitOperation.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_IN, new InterfaceAIFOperationExecutionListener() {

                public void startOperation(String s)
                {
                }

                public void endOperation()
                {
                    // okOrApply is read when check-in ends, not when the button is clicked, so the
                    // last button pressed before that moment decides whether the dialog closes.
                    if(okOrApply == OK_BUTTON_CLICKED)
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                            	OpenFormSWTDialog.this.close();
                            }

                        });
                }

                public void exceptionThrown(Exception e)
                {
                }

            });
            session.queueOperation(implicitOperation);
        }
    }

    /**
     * A dirty viewer leads to a save prompt. Choosing yes saves with a listener that later
     * disposes the viewer and closes, and returns true at once. Choosing no discards the edits and
     * closes now. A save that throws reports the error and returns false, leaving the dialog open.
     */
    public boolean close()
    {
        boolean canceled = false;
        if(m_srViewer != null && m_srViewer.isDirty())
        {
            InterfaceAIFOperationListener saveListener = new InterfaceAIFOperationListener() {
                public void startOperation(final String name)
                {
                }

                public void endOperation()
                {
                    SWTUIUtilities.asyncExec(new Runnable() {

                        public void run()
                        {
                            m_srViewer.dispose();
                            // super.close is called directly here, so the dirty check is not
                            // repeated once the save has ended.
                            OpenFormSWTDialog.super.close();
                        }

                    });
                }

            };
            Registry reg = Registry.getRegistry(this);
            if(MessageDialog.openQuestion(getShell(), reg.getString("genSaveChanges.TITLE"), reg.getString("genSaveChanges.TEXT")))
                try
                {
                    // The listener passed here does the real closing, from the SWT thread, when
                    // the save operation ends.
                    m_srViewer.saveRendering(saveListener);
                }
                catch(Exception e)
                {
                    MessageBox.post(getShell(), e, true);
                    Logger.getLogger(OpenFormSWTDialog.class).error(e.getLocalizedMessage(), e);
                    return false;
                }
            else
                canceled = true;
        } else
        {
            canceled = true;
        }
        // Reached when the form was clean or the user declined to save; the viewer is disposed
        // before the shell is closed.
        if(canceled)
        {
            m_srViewer.dispose();
            return super.close();
        } else
        {
            // When a save was started, true is returned while the shell is still open. The save
            // listener closes it once the save ends.
            return true;
        }
    }

    /**
     * Replaces a small computed size with fixed defaults. Example: a computed 250 by 450 becomes
     * 600 by 450, since only the width is under its 300 limit.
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
     * Remembers dialog bounds separately for each component type, so forms of one type reopen at
     * the size and place last used for that type.
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        String type = "";
        TCComponent component = getComponent();
        if(component != null)
            type = component.getType();
        // Example: for a component whose type is Form the section is named after the class's full
        // name followed by _Form.
        String sectionName = (new StringBuilder(String.valueOf(getClass().getName()))).append("_").append(type).toString();
        IDialogSettings settings = RACUICommandsActivator.getDefault().getDialogSettings();
        IDialogSettings section = settings.getSection(sectionName);
        // The section is created on first use, so a type seen for the first time gets an empty
        // section rather than null.
        if(section == null)
            section = settings.addNewSection(sectionName);
        return section;
    }

    /**
     * Saves without a completion listener.
     */
    public void save()
    {
        save(null);
    }

    /**
     * Save failures are only logged here, unlike the button paths, which show them in a message
     * box; the caller gets no signal that the save failed.
     */
    public void save(InterfaceAIFOperationListener listener)
    {
        if(m_srViewer != null)
            try
            {
                m_srViewer.saveRendering(listener);
            }
            catch(Exception e)
            {
                Logger.getLogger(OpenFormSWTDialog.class).error(e.getLocalizedMessage(), e);
            }
    }

    /**
     * Both event handler calls go straight to the viewer and require it to exist.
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
     * Runs after a reserve started from the Edit button and moves the dialog into its checked-out
     * layout.
     */
    private class IC_PostReserveCommandListener implements ICommandListener
    {

        public void commandStarting(ICommandListenerEvent commandlisteneevent)
        {
        }

        /**
         * The reserve completes off the SWT thread, so all refresh and widget work is posted to
         * the display thread.
         */
        public void commandDone(ICommandListenerEvent commandlisteneevent)
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    if(m_srViewer != null)
                        m_srViewer.refresh();
                    // The state has to be refreshed before the rebuild, because
                    // createButtonsForBottomButtonBar picks its buttons from objectState.
                    updateView();
                    // A live Close button is used both to check that the dialog is still open and
                    // to find the bar to rebuild; if the dialog has been closed, nothing is
                    // rebuilt.
                    if(m_closeButton != null && !m_closeButton.isDisposed())
                    {
                        Composite bar = m_closeButton.getParent();
                        createButtonsForBottomButtonBar(bar);
                        bar.layout();
                        bar.getParent().layout();
                    }
                }

            });
        }

        public IC_PostReserveCommandListener()
        {
        }

    }

}
