/*
 * Shows one TCComponent's properties in a modeless, resizable JFace dialog whose body is an HTML
 * style-sheet viewer, with save, check-in and check-out buttons that depend on the component's
 * check-out state. updateView asks ViewEditHelper for that state and stores it in objectState, and
 * createButtonsForBottomButtonBar turns the stored state into buttons, so the state must be
 * computed before the buttons are built. Check-in, cancel and reserve calls run on the Swing event
 * thread through SwingUtilities.invokeLater, and their follow-up work is posted back to the SWT
 * display thread with asyncExec. Every close goes through the overridden close, which offers to
 * save a dirty viewer and may finish closing only after an asynchronous save ends.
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
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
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
     * The object whose properties are shown; set once in init and read through getComponent by
     * every action.
     */
    private TCComponent                                component;
    /**
     * Session used to build each ViewEditHelper and to queue the implicit check-out operation.
     */
    protected TCSession                                session;
    /**
     * Created in createDialogArea and disposed in close; most methods test it for null, so a null
     * viewer turns save and check-out actions into no-ops.
     */
    protected HTMLStyleSheetViewer                     m_srViewer;
    protected StylesheetCombinedContentProvider        m_contentProvider;
    /**
     * Each of these buttons exists only while the current objectState calls for it and is null
     * otherwise; createButtonsForBottomButtonBar disposes and rebuilds them.
     */
    protected Button                                   m_editCheckOutButton;
    protected Button                                   m_saveCheckInButton;
    protected Button                                   m_saveCheckOutButton;
    protected Button                                   m_cancelCheckOutButton;
    protected Button                                   m_okButton;
    protected Button                                   m_applyButton;
    protected Button                                   m_closeButton;
    /**
     * Markers stored in okOrApply; only OK closes the dialog once the implicit check-out's
     * check-in step ends, while Apply keeps it open.
     */
    private static short                               OK_BUTTON_CLICKED    = 0;
    private static short                               APPLY_BUTTON_CLICKED = 1;
    /**
     * Read when the check-in sub-operation ends, not when the button is clicked, so if OK and then
     * Apply are both clicked before that point, the dialog acts as for Apply.
     */
    private short                                      okOrApply            = OK_BUTTON_CLICKED;
    // Check-out state of the displayed component
    private ViewEditHelper.CKO                               objectState          = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
    protected Composite                                m_bottomButtonBar;

    /**
     * Constructor taking <code>Shell</code> as input
     */
    public PropertiesSWTDialog(Shell shell, TCComponent toDisplay)
    {
        // Both constructors share init, so the shell style and session fallback are the same
        // whichever parent source is given.
        super(shell);
        init(toDisplay);
    }

    /**
     * Constructor taking <code>IShellProvider</code> as input
     */
    public PropertiesSWTDialog(IShellProvider shellProvider, TCComponent toDisplay)
    {
        super(shellProvider);
        init(toDisplay);
    }

    /**
     * Precondition: toDisplay must not be null, because getSession is called on it at once. If the
     * component has no session, the application's default session is used instead.
     */
    private void init(TCComponent toDisplay)
    {
        // MODELESS lets the user keep working in the rest of the application while the dialog is
        // open; RESIZE together with SHELL_TRIM gives a normal resizable window frame.
        setShellStyle(SWT.SHELL_TRIM | SWT.RESIZE | SWT.MODELESS);
        component = toDisplay;
        session = component.getSession();
        if (session == null)
        {
            session = (TCSession) AIFUtility.getDefaultSession();
        }
    }

    /**
     * Must be called before the dialog area is created, because the viewer takes m_contentProvider
     * only once, when it is built; a later call never reaches an existing viewer.
     */
    public void setContentProvider(StylesheetCombinedContentProvider contentProvider)
    {
        this.m_contentProvider = contentProvider;
    }

    /**
     * Create the dialog area for the dialog, includes header and viewer
     */
    protected Control createDialogArea(Composite parent)
    {
        // The title is read from the registry key "command.TITLE" each time the dialog area is
        // created.
        Registry r = Registry.getRegistry(this);
        String title = r.getString("command.TITLE");
        getShell().setText(title);
        // Sets the themed form background on the grandparent composite, so the area around the
        // dialog body matches the application theme.
        parent.getParent().setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
        Composite dialogComposite = (Composite) super.createDialogArea(parent);
        // FillLayout makes the single viewer fill the whole dialog area.
        FillLayout layout = new FillLayout();
        dialogComposite.setLayout(layout);
        m_srViewer = new HTMLStyleSheetViewer(dialogComposite, true, m_contentProvider);
        m_srViewer.setSSType((short) 0);
        // With the HTML flag set here, createButtonsForTopButtonBar adds its print button only
        // while getUseHTMLFlag reports false.
        m_srViewer.setUseHTMLFlag(true);
        // The viewer is given the component as input, so its properties are shown as soon as the
        // area is built.
        m_srViewer.setInput(getComponent());
        centerDialog(parent, dialogComposite);
        return dialogComposite;
    }

    /**
     * Returning null suppresses the standard JFace OK/Cancel bar; the dialog's buttons come from
     * createButtonsForTopButtonBar and createButtonsForBottomButtonBar, each of which needs a
     * composite to be passed in.
     */
    protected Control createButtonBar(Composite parent)
    {
        return null;
    }

    /**
     * Needs m_srViewer, so it must run after createDialogArea, or getUseHTMLFlag fails on a null
     * viewer.
     */
    protected void createButtonsForTopButtonBar(Composite topButtonBar)
    {
        Registry r = Registry.getRegistry(this);
        if (!m_srViewer.getUseHTMLFlag())
        {
            Button printButton = new Button(topButtonBar, SWT.PUSH);

            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.END;

            printButton.setLayoutData(gridData);
            printButton.setImage(r.getImage("print.ICON"));
            printButton.setFont(JFaceResources.getDialogFont());
            printButton.setToolTipText(r.getString("print.TIP"));
            printButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // Printing is handed off to a Swing print dialog in printButtonPressed.
                    printButtonPressed();
                }
            });
        }
    }

    /**
     * Can be called again after the check-out state changes: it disposes any existing buttons
     * first, so no buttons are doubled. It then adds buttons for the current objectState and
     * always adds Close last.
     */
    protected void createButtonsForBottomButtonBar(final Composite parent)
    {

        // Each button is disposed only if it still exists and is not yet disposed, then set to
        // null, so the buttons of a previous state do not linger beside the new ones.
        if (m_closeButton != null && !m_closeButton.isDisposed())
        {
            m_closeButton.dispose();
            m_closeButton = null;
        }

        if (m_editCheckOutButton != null && !m_editCheckOutButton.isDisposed())
        {
            m_editCheckOutButton.dispose();
            m_editCheckOutButton = null;
        }
        if (m_saveCheckInButton != null && !m_saveCheckInButton.isDisposed())
        {
            m_saveCheckInButton.dispose();
            m_saveCheckInButton = null;
        }
        if (m_saveCheckOutButton != null && !m_saveCheckOutButton.isDisposed())
        {
            m_saveCheckOutButton.dispose();
            m_saveCheckOutButton = null;
        }
        if (m_cancelCheckOutButton != null && !m_cancelCheckOutButton.isDisposed())
        {
            m_cancelCheckOutButton.dispose();
            m_cancelCheckOutButton = null;
        }
        if (m_okButton != null && !m_okButton.isDisposed())
        {
            m_okButton.dispose();
            m_okButton = null;
        }
        if (m_applyButton != null && !m_applyButton.isDisposed())
        {
            m_applyButton.dispose();
            m_applyButton = null;
        }

        Registry r = Registry.getRegistry(this);

        // Go through states for the object
        switch (objectState)
        {
            // The object is checked out by this user: offer save with check-in, save while keeping
            // it checked out, and cancel check-out.
            case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE :

                // create the save/check-in and save/check-out
                // buttons.
                m_saveCheckInButton = new Button(parent, SWT.PUSH);

                GridData gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;

                m_saveCheckInButton.setLayoutData(gridData);
                m_saveCheckInButton.setText(r.getString("saveCheckIn"));
                m_saveCheckInButton.setImage(r.getImage("saveCheckIn.ICON"));
                m_saveCheckInButton.setToolTipText(r.getString("saveCheckIn.TIP"));
                m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
                m_saveCheckInButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        performSaveCheckIn();
                    }
                });

                m_saveCheckOutButton = new Button(parent, SWT.PUSH);
                gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;

                m_saveCheckOutButton.setLayoutData(gridData);
                m_saveCheckOutButton.setText(r.getString("saveCheckOut"));
                m_saveCheckOutButton.setImage(r.getImage("saveCheckOut.ICON"));
                m_saveCheckOutButton.setToolTipText(r.getString("saveCheckOut.TIP"));
                m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
                m_saveCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        performSaveCheckOut();
                    }
                });


                // create the Cancel Checkout button.
                m_cancelCheckOutButton = new Button(parent, SWT.PUSH);
                gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;
                m_cancelCheckOutButton.setLayoutData(gridData);
                m_cancelCheckOutButton.setText(r.getString("cancelCheckOut"));
                m_cancelCheckOutButton.setImage(r.getImage("cancelCheckOut.ICON"));
                m_cancelCheckOutButton.setToolTipText(r.getString("cancelCheckOut.TIP"));
                m_cancelCheckOutButton.setFont(JFaceResources.getDialogFont());
                m_cancelCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        performCancelCheckOut();
                    }
                });

                break;

            // The object is checked in: offer only Edit, which reserves it through
            // performEditCheckOut.
            case CHECKED_IN :

                // create the Edit Checkout button.
                m_editCheckOutButton = new Button(parent, SWT.PUSH);

                gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;

                m_editCheckOutButton.setLayoutData(gridData);
                m_editCheckOutButton.setText(r.getString("edit"));
                m_editCheckOutButton.setImage(r.getImage("edit.ICON"));
                m_editCheckOutButton.setToolTipText(r.getString("edit.TIP"));
                m_editCheckOutButton.setFont(JFaceResources.getDialogFont());
                m_editCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        performEditCheckOut();
                    }
                });
                break;
            // Changes can be saved through an implicit check-out. OK and Apply both start it and
            // differ only in whether the dialog closes afterward. Any state not listed, including
            // the default NOT_CHECKOUTABLE, gets no state buttons and leaves only Close.
            case IMPLICITLY_CHECKOUTABLE :
                // create ok and apply buttons.
                m_okButton = new Button(parent, SWT.PUSH);
                gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;

                m_okButton.setLayoutData(gridData);
                m_okButton.setText(r.getString("ok"));
                m_okButton.setToolTipText(r.getString("ok.TIP"));
                m_okButton.setFont(JFaceResources.getDialogFont());
                // JFace's setButtonLayoutData replaces the END-aligned GridData set above with its
                // standard button layout data, which has a minimum width; the same happens to
                // Apply and Close.
                setButtonLayoutData(m_okButton);
                m_okButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        okOrApply = OK_BUTTON_CLICKED;
                        performImplicitCheckOut();
                    }
                });


                m_applyButton = new Button(parent, SWT.PUSH);
                gridData = new GridData();
                gridData.horizontalAlignment = GridData.END;

                m_applyButton.setLayoutData(gridData);
                m_applyButton.setText(r.getString("apply"));
                m_applyButton.setToolTipText(r.getString("apply.TIP"));
                m_applyButton.setFont(JFaceResources.getDialogFont());
                setButtonLayoutData(m_applyButton);
                m_applyButton.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        okOrApply = APPLY_BUTTON_CLICKED;
                        performImplicitCheckOut();
                    }
                });
                break;
        }



        // Close is created in every state, so the dialog can always be dismissed.
        m_closeButton = new Button(parent, SWT.PUSH);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;

        m_closeButton.setLayoutData(gridData);
        m_closeButton.setText(r.getString("close"));
        m_closeButton.setImage(r.getImage("close.ICON"));
        m_closeButton.setFont(JFaceResources.getDialogFont());
        // Tags the button with CANCEL_ID, as JFace buttons carry their id in their data.
        m_closeButton.setData(IDialogConstants.CANCEL_ID);
        setButtonLayoutData(m_closeButton);
        m_closeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // In JFace, buttonPressed with CANCEL_ID calls cancelPressed, which calls close;
                // this runs the override below, so unsaved changes still trigger the save prompt.
                buttonPressed(IDialogConstants.CANCEL_ID);
            }
        });
        // If the dialog bar has been created then layout the parent to include the dialog bar
        final Composite buttonBarParent = parent.getParent();
        // Display.getCurrent is only non-null on the UI thread, so this method must be called
        // there. The layout is deferred so that it runs after all new buttons exist, and it is
        // skipped while the inherited buttonBar field is null.
        Display.getCurrent().asyncExec(new Runnable()
                                       {
                                           public void run()
                                           {

                                               if (buttonBar != null)
                                               {
                                                parent.layout();
                                                buttonBarParent.layout();
                                                }
                                           }
                                       });

        }

    /**
     * Puts the dialog composite in the middle of its parent. Example: parent at (0,0) sized
     * 600x400 and child sized 500x300 give (0+100/2, 0+100/2) = (50,50); a child wider than its
     * parent gets a negative offset. Integer division drops any odd pixel.
     */
    private void centerDialog(Composite parent, Composite dialogComposite)
    {
        Rectangle parentBounds = parent.getBounds();
        Rectangle childBounds = dialogComposite.getBounds();
        int shiftX = parentBounds.x + (parentBounds.width - childBounds.width) / 2;
        int shiftY = parentBounds.y + (parentBounds.height - childBounds.height) / 2;
        dialogComposite.setLocation(shiftX, shiftY);
    }

    private void printButtonPressed()
    {
        // PropertyTablePrintDialog is a Swing dialog, so it is built and shown on the Swing event
        // thread, not on the SWT thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                PropertyTablePrintDialog pd = new PropertyTablePrintDialog(Utilities.getCurrentFrame(), component, null);
                pd.setVisible(true);
            }
        });
    }
    /**
    * @return Returns the component.
    */
    public TCComponent getComponent()
    {
        return component;
    }


    /**
     * Only recomputes objectState; the buttons on screen change only when
     * createButtonsForBottomButtonBar runs again. A null component leaves the previous state
     * unchanged.
     */
    protected void updateView()
    {
        if (component == null)
        {
            return;
        }

        ViewEditHelper veHelper = new ViewEditHelper(session);
        objectState = veHelper.getObjectState(component);
    }

    /**
     * Cancels the check-out on the Swing thread and then closes the dialog. The finally block
     * closes it even when the cancel fails, after the error box has been shown.
     */
    protected void performCancelCheckOut()
    {
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        veHelper.cancelCheckOutOperation(tcComp);
                    }
                    catch (TCException e)
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), e)).setVisible(true);
                    }
                    finally
                    {
                        // buttonPressed is a JFace call, so it is posted back to the SWT display
                        // thread instead of running on the Swing thread.
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                buttonPressed(((Integer) IDialogConstants.CANCEL_ID).intValue());
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * The rendering is saved before check-in so the edits go in with it. A failed save is
     * reported, and the check-in is not started.
     */
    protected void performSaveCheckIn()
    {
        Logger.getLogger(PropertiesSWTDialog.class).debug("begin performsavecheck in");

        if (m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering();
            }
            catch (Exception exception)
            {
                (new MessageBox(AIFDesktop.getActiveDesktop(), exception)).setVisible(true);
                return;
            }
        }

        // Reached only when the save succeeded or there was no viewer to save.
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // As with cancel, the finally block below closes the dialog whether or not
                        // the check-in throws.
                        veHelper.checkInOperation(tcComp);
                    }
                    catch (TCException e1)
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), e1)).setVisible(true);
                    }
                    finally
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                buttonPressed(((Integer) IDialogConstants.CANCEL_ID).intValue());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reserves (checks out) the object so it can be edited, and leaves the dialog open. On success
     * the listener refreshes the viewer; a TCException is only shown in a message box.
     */
    protected void performEditCheckOut()
    {
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        veHelper.reserveOperation(tcComp, new IC_PostReserveCommandListener());
                    }
                    catch (TCException e)
                    {
                        (new MessageBox(AIFDesktop.getActiveDesktop(), e)).setVisible(true);
                    }
                }
            });
        }
    }


    /**
     * Passed to reserveOperation, which notifies it as the reserve command starts and finishes;
     * only completion is handled.
     */
    private class IC_PostReserveCommandListener implements ICommandListener
    {
        public void commandDone(ICommandListenerEvent evt)
        {
            // asyncExec makes the refresh and state update run on the SWT display thread, whatever
            // thread reports completion.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    // Objects checked out so ensure objectState also
                    // knows this and update the
                    // view so user can make modifications
                    m_srViewer.refresh();
                    // Runs after the refresh, so the viewer already shows the checked-out object
                    // when objectState is recomputed; the buttons are not rebuilt here.
                    updateView();
                }
            });
        }

        /**
         * Deliberately empty: nothing needs to happen before the reserve starts.
         */
        public void commandStarting(ICommandListenerEvent evt)
        {

        }
    }
    /**
     * Saves the viewer's rendering only. There is no check-in, the dialog stays open, and a
     * failure is just reported in a message box.
     */
    protected void performSaveCheckOut()
    {
        if (m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering();
            }
            catch (Exception exception)
            {
                (new MessageBox(AIFDesktop.getActiveDesktop(), exception)).setVisible(true);
            }
        }
    }

    /**
     * Queues one ImplicitCheckOutOperation for the viewer and this component on the session. Does
     * nothing when no viewer exists.
     */
    protected void performImplicitCheckOut()
    {
        if (m_srViewer != null)
        {
            Registry r = Registry.getRegistry(this);
            String opName = r.getString("doingImplicitCO");
            // The component is wrapped in a one-element array because the operation takes an array
            // of components.
            ImplicitCheckOutOperation operation = new ImplicitCheckOutOperation(m_srViewer, new TCComponent[] { getComponent() }, opName);
            // The listener is tied to the CHECK_IN sub-operation, so the dialog reacts only when
            // that step ends.
            operation.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_IN, new InterfaceAIFOperationExecutionListener()
            {
                public void startOperation(String s)
                {
                }

                public void endOperation()
                {
                    // With Apply, nothing happens here and the dialog stays open for more edits.
                    if (okOrApply == OK_BUTTON_CLICKED)
                    {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // close the dialog
                            close();

                        }
                    });
                }
            }
                // Left empty: an exception in the check-in step neither closes the dialog nor
                // shows a message from here.
                public void exceptionThrown(Exception e)
                {
                }
            });
            // Queued, not run inline, so this method returns before the check-out finishes.
            session.queueOperation(operation);
        }
    }
    /**
     * When the user chooses to save and the save starts, this returns true before the dialog has
     * closed. The save listener then disposes the viewer and closes the dialog once the save
     * operation ends. If the save cannot start, the error is shown and false is returned with the
     * dialog still open. Only the other paths dispose the viewer and close right here.
     */
    public boolean close()
    {
        // Set true on each path that may dispose the viewer and close at once, namely not dirty or
        // the user declines to save; it stays false after a save has started.
        boolean doCloseFollowup = false;
        // Warn the user that unsaved changes in the viewer would be lost on close.
        if (m_srViewer != null)
        {
            if (m_srViewer.isDirty())
            {
                final InterfaceAIFOperationListener saveListener = new InterfaceAIFOperationListener()
                {
                    public void startOperation(String arg0)
                    {
                    }

                    public void endOperation()
                    {
                        // Posted to the UI thread so that disposal and the real close happen on
                        // the SWT display thread once the save reports its end.
                        SWTUIUtilities.asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                // got to dispose of the viewer. Now, we close the dialog.
                                m_srViewer.dispose();
                                // Calls Dialog.close directly, skipping this override, so the save
                                // prompt does not appear a second time.
                                PropertiesSWTDialog.super.close();
                            }
                        });
                    }
                };

                Registry r = Registry.getRegistry(this);
                // openQuestion returns true for Yes, meaning save first, and false for No, meaning
                // discard the changes.
                boolean save = MessageDialog.openQuestion(this.getShell(), r.getString("genSaveChanges.TITLE"),
                    r.getString("genSaveChanges.TEXT"));

                if (save)
                {
                    try
                    {
                        m_srViewer.saveRendering(saveListener);
                    }
                    catch (Exception e)
                    {
                        // A save that cannot start is shown and logged, and false keeps the dialog
                        // and its unsaved changes open.
                        MessageBox.post(this.getShell(), e, true);
                        Logger.getLogger(PropertiesSWTDialog.class).error(e.getLocalizedMessage(), e);
                        return false;
                    }
                }
                else
                {
                    //dispose the viewer before closing
                    doCloseFollowup = true;
                }
            }
            else
            {
                doCloseFollowup = true;
            }
            if (doCloseFollowup)
            {
                m_srViewer.dispose();
                return super.close();
            }
            else
            {
                // since we saved changes in the viewer just now, let the asynchronous
                // save listener handle disposal and followup close.
                return true;
            }
        }
        else
        {
            // No viewer exists, for example when the dialog area was never created, so there is
            // nothing to save or dispose.
            return super.close();
        }
    }

    /**
     * Widens any computed size below the minimums. Example: computed 250x150 becomes 600x400,
     * while 320x180 becomes 320x400, since each axis is checked on its own and the replacement is
     * larger than the threshold.
     */
    protected Point getInitialSize()
    {
        Point size = super.getInitialSize();
        if (size.x < 300)
        {
            size.x = 600;
        }
        if (size.y < 200)
        {
            size.y = 400;
        }
        return size;
    }


    protected IDialogSettings getDialogBoundsSettings()
    {
        //Get the component and add its type as part of the section name,
        //so that dialog bounds are kept separately for each component type.
        TCComponent component = this.getComponent();
        // Stays empty when there is no component, which gives a section name ending in a bare
        // underscore.
        String componentType = "";
        if (component != null)
        {
            componentType = component.getType();
        }

        // getClass gives the runtime class, so subclasses keep their own settings. Example: a
        // component of type "Item" gives the section name with "_Item" appended.
        String sectionName = this.getClass().getName() + "_" + componentType;
        IDialogSettings master = RACUICommandsActivator.getDefault().getDialogSettings();
        IDialogSettings section = master.getSection(sectionName);
        // The section is created on first use, so this never returns null and later opens reuse
        // the saved bounds.
        if (section == null)
        {
            section = master.addNewSection(sectionName);
        }
        return section;
    }

    /**
    * Saves the contents of the viewer
    */
    public void save()
    {
        // Save without a completion listener; used when the dialog is saved from outside through
        // InterfaceSavable2.
        this.save(null);
    }

    /**
     * Saves the contents of the viewer
     * @param saveListener The save listener
     */
    public void save(InterfaceAIFOperationListener saveListener)
    {
        // A missing viewer makes this a no-op, and save errors are only logged, never shown to the
        // user, unlike the save paths that show a message box.
        if (m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering(saveListener);
            }
            catch (Exception exception)
            {
                Logger.getLogger(PropertiesSWTDialog.class).error(exception.getLocalizedMessage(), exception);
            }
        }
    }

    /**
     * Passes straight to the viewer; the dialog area must already exist, or this throws on a null
     * viewer.
     */
    public void suspendEventHandler()
    {
        m_srViewer.suspendEventHandler();
    }

    public void resumeEventHandler()
    {
        // Counterpart of suspendEventHandler, with the same need for a viewer that exists.
        m_srViewer.resumeEventHandler();
    }
}
