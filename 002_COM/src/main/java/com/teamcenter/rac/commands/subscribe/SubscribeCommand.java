/*
 * Collects the components to act on, then opens a subscription or transfer-notification wizard for
 * them on the SWT display thread. Constructors call init, which copies the components into m_comps
 * and rejects a mix of types. launchWizard queues a runnable that picks a parent shell: the
 * explicit shell if there is one, else a temporary shell when a placeholder button was set, else
 * the shell behind parentFrame. It then runs one of the two dialog runnables. Each dialog runnable
 * stores its WizardDialog in m_dialog, which the placeholder branch reads to tie the temporary
 * shell's life to the dialog's shell.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/*
 Launches the Subscription Creation and Transfer
 Notification Wizards for the selected components.
 */

public class SubscribeCommand extends AbstractAIFCommand implements
        PropertyChangeListener {
    /**
     * The event source is this command, so listeners added through addPropertyChangeListener see
     * this object as the source of relayed events.
     */
    public PropertyChangeSupport propertySupport = new PropertyChangeSupport(
            this);
    /**
     * Only tested for null in launchWizard; when set and no parent shell was given, a temporary
     * modal shell is built to parent the wizard.
     */
    public Button m_placeholderObj;
    public TCSession session;
    public Frame parentFrame;
    public Shell m_parentShell; // Parent shell of the wizard dialog
    /**
     * Written by whichever dialog runnable ran last; the placeholder branch compares its shell's
     * parent to decide who disposes the temporary shell.
     */
    private WizardDialog m_dialog;
    private AbstractAIFApplication m_application;
    /**
     * Null when no components were given; otherwise holds one entry per input component, all of
     * the same type.
     */
    private TCComponent[] m_comps;
    private String m_actionName;
    /**
     * An actionCmd of 3 selects the transfer-notification wizard; every other value opens the
     * subscription wizard.
     */
    private int TRANSFER_NOTIFICATION = 3;
    private Table table;

    /*
     * Constructor taking the parent shell
     */
    public SubscribeCommand(Shell shell, InterfaceAIFComponent comp[],
            AbstractAIFUIApplication iaifapplication,
            AbstractAIFSession iaiftcsession) {
        super();
        parentFrame = iaifapplication.getDesktop();

        m_parentShell = shell;
        m_application = iaifapplication;
        session = (TCSession) iaiftcsession;

        // A mixed-type failure from init is logged and not rethrown, so construction still
        // completes with a shell-based command.
        try {
            init(parentFrame, comp, iaifapplication, iaiftcsession);
        } catch (TCException e) {
            Logger.getLogger(SubscribeCommand.class).error(
                    e.getLocalizedMessage(), e);
        }
    }

    /*
     * Constructor taking the parent frame
     */
    public SubscribeCommand(Frame frame, InterfaceAIFComponent component[],
            AbstractAIFApplication iaifapplication,
            AbstractAIFSession iaifsession) throws TCException {
        // No shell is supplied here, so m_parentShell stays null and launchWizard falls back to
        // the placeholder or frame path; m_actionName also stays null.
        super();
        m_application = iaifapplication;
        init(frame, component, iaifapplication, iaifsession);
    }

    /*
     * Constructor that also supplies the action name passed to the wizard.
     */
    public SubscribeCommand(Frame frame, InterfaceAIFComponent component[],
            AbstractAIFUIApplication iaifapplication,
            AbstractAIFSession iaifsession, String actionName)
            throws TCException {
        super();
        m_application = iaifapplication;
        m_actionName = actionName;
        init(frame, component, iaifapplication, iaifsession);
    }

    /**
     * Each component is cast to TCComponent. For types "Item", "Item", "Dataset", entries 0 to 2
     * are copied and the check at index 2 throws with the registry's message.
     */
    public void init(Frame frame, InterfaceAIFComponent component[],
            AbstractAIFApplication iaifapplication,
            AbstractAIFSession iaifapplicationsession) throws TCException {
        parentFrame = frame;
        session = (TCSession) iaifapplicationsession;

        // The empty string is never compared, because index 0 always overwrites it before any
        // later index is checked.
        String type = "";
        if (component == null || component.length == 0) {
            m_comps = null;
        } else {
            m_comps = new TCComponent[component.length];
            for (int i = 0; i < component.length; i++) {
                m_comps[i] = (TCComponent) component[i];

                if (i == 0)
                    type = m_comps[i].getType();
                else if (!m_comps[i].getType().equals(type)) {
                    Registry reg = Registry.getRegistry(this);
                    throw new TCException(
                            reg.getString("notTheSameType.TEXT"));
                }
            }
        }
    }

    public Button getPlaceHolderObj() {
        return m_placeholderObj;
    }

    /**
     * Setting a placeholder before launchWizard selects the temporary-shell path when no parent
     * shell exists.
     */
    public void setPlaceHolderObj(Button placeholderObj) {
        m_placeholderObj = placeholderObj;
    }

    /*
     * Set Transfer Item Table
     */
    public void setSubObjectTable(Table table) {
        // Only the transfer-notification wizard receives this table; the subscription wizard
        // ignores it.
        this.table = table;
    }

    /*
     * Get Transfer Item Table
     */
    public Table getSubObjectTable() {
        return table;
    }

    /**
     * Returns at once; the wizard is built later when the default display runs the queued runnable
     * on its UI thread.
     */
    public void launchWizard(final int actionCmd) {
        Runnable runnableWizard = new Runnable() {

            @Override
            public void run() {
                // Order of preference is the explicit shell, then the placeholder, then the frame;
                // the first match decides.
                if (m_parentShell != null) {
                    if (actionCmd == TRANSFER_NOTIFICATION) {
                        m_parentShell.getDisplay().asyncExec(
                                new CreateTransferNotificationWizardDialog(
                                        m_parentShell, actionCmd, m_comps,
                                        m_actionName, getSubObjectTable()));
                    } else {
                        m_parentShell.getDisplay().asyncExec(
                                new CreateSubscriptionWizardDialog(
                                        m_parentShell, actionCmd, m_comps,
                                        m_actionName));
                    }
                } else if (m_placeholderObj != null) {
                    // Display.getCurrent works here because the runnable is executing on the UI
                    // thread via asyncExec.
                    final Shell placeholderShell = new Shell(Display.getCurrent(),
                            SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE
                                    | SWT.APPLICATION_MODAL
                                    | Window.getDefaultOrientation());
                    Runnable runnable = null;
                    if (actionCmd == TRANSFER_NOTIFICATION) {
                        runnable = new CreateTransferNotificationWizardDialog(
                                placeholderShell, actionCmd, m_comps,
                                m_actionName, getSubObjectTable());
                    } else {
                        runnable = new CreateSubscriptionWizardDialog(
                                placeholderShell, actionCmd, m_comps,
                                m_actionName);
                    }
                    // Run directly instead of through asyncExec so that m_dialog already refers to
                    // the newly created dialog when it is read on the next line.
                    runnable.run();
                    final Shell dialogShell = m_dialog != null ? m_dialog.getShell() : null;
                    // If creation failed or the dialog has another parent, m_dialog may be stale
                    // or null, so the temporary shell is disposed immediately rather than waiting
                    // on a dialog.
                    if (dialogShell != null && dialogShell.getParent() == placeholderShell) {
                        dialogShell.addDisposeListener(new DisposeListener() {
                            @Override
                            public void widgetDisposed(DisposeEvent e) {
                                // Disposal is deferred to a later pass of the event loop instead
                                // of happening inside the child shell's dispose callback; the
                                // isDisposed check avoids a second dispose.
                                placeholderShell.getDisplay().asyncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!placeholderShell.isDisposed())
                                            placeholderShell.dispose();
                                    }
                                });
                            }
                        });
                    } else {
                        placeholderShell.dispose();
                    }
                } else {
                    // parentFrame must implement IShellProvider. The wizard follows actionCmd as
                    // in the other branches.
                    Shell parentShell = ((IShellProvider) parentFrame)
                            .getShell();
                    // Same choice as the other branches: 3 gives the transfer-notification wizard,
                    // anything else the subscription wizard.
                    if (actionCmd == TRANSFER_NOTIFICATION) {
                        parentShell.getDisplay().asyncExec(
                                new CreateTransferNotificationWizardDialog(
                                        parentShell, actionCmd, m_comps,
                                        m_actionName, getSubObjectTable()));
                    } else {
                        parentShell.getDisplay().asyncExec(
                                new CreateSubscriptionWizardDialog(parentShell,
                                        actionCmd, m_comps, m_actionName));
                    }
                }
            }
        };
        Display.getDefault().asyncExec(runnableWizard);
    }

    /**
     * Only the stop-operation name is relayed, with null old and new values; PropertyChangeSupport
     * still fires because equal values suppress an event only when they are non-null.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        String s = propertychangeevent.getPropertyName();
        if (propertySupport != null
                && s.equals("Tc Stop Operation"))
            propertySupport.firePropertyChange("Tc Stop Operation", null,
                    null);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
        // Both listener methods tolerate a null propertySupport by doing nothing.
        if (propertySupport != null)
            propertySupport.addPropertyChangeListener(propertychangelistener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
        if (propertySupport != null)
            propertySupport.removePropertyChangeListener(propertychangelistener);
    }

    /**
     * Builds a SubscriptionWizard, wires it to this command's session, shell, frame, components
     * and application, then opens it in a WizardDialog; any exception is logged instead of
     * propagating.
     */
    private class CreateSubscriptionWizardDialog implements Runnable {
        private Shell m_parentShell;
        private int m_actionCmd;
        /**
         * Holds the components array passed by launchWizard, which is m_comps.
         */
        private TCComponent[] subscriptions;
        private String m_actionName;

        private CreateSubscriptionWizardDialog(Shell parent, int actionCmd,
                TCComponent[] subscriptions, String actionName) {
            m_parentShell = parent;
            m_actionCmd = actionCmd;
            this.subscriptions = subscriptions;
            m_actionName = actionName;
        }

        @Override
        public void run() {
            try {
                SubscriptionWizard wiz = new SubscriptionWizard(m_actionCmd,
                        subscriptions);

                wiz.setCommand(SubscribeCommand.this);
                wiz.setAction(m_actionName);
                wiz.setSession(session);
                wiz.setShell(m_parentShell);
                wiz.setParentFrame(parentFrame);

                wiz.setTargetArray(m_comps);
                wiz.setapp(m_application);

                // The override discards the requested style so the dialog is always resizable,
                // maximizable and application modal.
                m_dialog = new WizardDialog(m_parentShell, wiz) {
                    @Override
                    public void setShellStyle(int newShellStyle) {
                        newShellStyle = SWT.DIALOG_TRIM | SWT.MAX
                                | SWT.RESIZE | SWT.APPLICATION_MODAL
                                | Window.getDefaultOrientation();
                        super.setShellStyle(newShellStyle);
                    }

                    @Override
                    protected void nextPressed() {

                        SubscriptionWizard wizard = (SubscriptionWizard) getWizard();
                        int pageNum = wizard.getCurrentPageNumber();
                        // The wizard's page counter is raised before super.nextPressed so the page
                        // being shown can read the new number, as SelectTargetPage.setVisible does
                        // for its title.
                        pageNum++;
                        wizard.setCurrentPageNumber(pageNum);

                        super.nextPressed();
                    }

                    @Override
                    protected void backPressed() {
                        SubscriptionWizard wizard = (SubscriptionWizard) getWizard();
                        int pageNum = wizard.getCurrentPageNumber();
                        // Mirrors nextPressed: the counter drops by one before the previous page
                        // is shown.
                        pageNum--;
                        wizard.setCurrentPageNumber(pageNum);
                        super.backPressed();
                    }
                };

                m_dialog.create();
                m_dialog.open();
                m_dialog.setBlockOnOpen(true);
            } catch (Exception ex) {
                Logger.getLogger(CreateSubscriptionWizardDialog.class).error(
                        ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Like the subscription runnable but builds a TransferNotificationWizard that also takes the
     * session and the transfer item table; it has no page-counter overrides and no exception
     * handling of its own.
     */
    private class CreateTransferNotificationWizardDialog implements Runnable {
        private Shell m_parentShell;
        private int m_actionCmd;
        private TCComponent[] subscriptions;
        private String m_actionName;
        private Table table;

        private CreateTransferNotificationWizardDialog(Shell parent, int actionCmd,
                                                       TCComponent[] subscriptions, String actionName, Table table) {
            m_parentShell = parent;
            m_actionCmd = actionCmd;
            this.subscriptions = subscriptions;
            m_actionName = actionName;
            this.table = table;
        }

        @Override
        public void run() {
            // The session is passed to the constructor and set again below.
            TransferNotificationWizard wiz = new TransferNotificationWizard(m_actionCmd, subscriptions, session, table);

            wiz.setCommand(SubscribeCommand.this);
            wiz.setAction(m_actionName);
            wiz.setSession(session);
            wiz.setShell(m_parentShell);
            wiz.setParentFrame(parentFrame);

            wiz.setTargetArray(m_comps);
            wiz.setapp(m_application);

            m_dialog = new WizardDialog(m_parentShell, wiz) {
                @Override
                public void setShellStyle(int newShellStyle) {
                    newShellStyle = SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE
                            | SWT.APPLICATION_MODAL
                            | Window.getDefaultOrientation();
                    super.setShellStyle(newShellStyle);
                }
            };

            m_dialog.create();
            m_dialog.open();
            m_dialog.setBlockOnOpen(true);
        }
    }
}
