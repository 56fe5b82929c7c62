/*
 * Opens a property view for the current selection after first trying to reserve (check out) the
 * selected objects. execute turns the selection into TCComponents and starts the reserve in one of
 * two ways. In the SWT perspective, ViewEditHelper reports back through an SWTReserveHandler.
 * Otherwise a background Job reports through an IC_PostReserveCommandListener. Both listeners call
 * IC_ReserveHandler.processReserveComplete, which picks a command id from checkout state and
 * reserve status. It then opens either a PropertiesSWTDialog on the SWT display thread or a
 * registry command on the Swing thread, using the shell that execute stored.
 */
package com.teamcenter.rac.ui.commands.properties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetResult;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditPropertiesSWTHandler extends AbstractHandler
{
    /**
     * Active shell from the latest execute call, overwritten on each one; the SWT dialog that
     * processReserveComplete opens later is parented on it.
     */
    private Shell m_shell;
    private static Logger m_logger = Logger.getLogger(EditPropertiesSWTHandler.class);

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        m_shell = HandlerUtil.getActiveShell(event);
        // A null or empty selection ends the command with only a warning, so no reserve is
        // attempted and no dialog opens.
        final InterfaceAIFComponent targetComponents[] = SelectionHelper.getTargetComponents(getSelection(event));
        if (targetComponents == null || targetComponents.length == 0)
        {
            m_logger.warn("No valid object is selected.");
            return null;
        }

        // Each selected object is cast to TCComponent, so an object of another type throws
        // ClassCastException here; the session and ViewEditHelper come from the first element
        // only.
        final TCComponent tccomp[] = new TCComponent[targetComponents.length];
        for (int i = 0; i < targetComponents.length; i++)
        {
            tccomp[i] = (TCComponent) targetComponents[i];
        }

        TCSession session = tccomp[0].getSession();
        final ViewEditHelper veHelper = new ViewEditHelper(session);
        if (veHelper.isSWTPerspective())
        { // In SWT run the reserve as an SWT command as well.

            SWTReserveHandler reserveHandler = new SWTReserveHandler(tccomp);

            Boolean useStylesheetRenderer = session.getPreferenceService().getLogicalValue(
                    "UsePropertyStylesheetPlatformRenderer");

            // When any object is implicitly checkoutable and the platform renderer preference is
            // on, the explicit reserve is skipped and status 1 is reported, which selects the
            // read-only propertiesCommand for checkoutable objects.
            if (isAnyObjectImplicitelyCheckoutable(tccomp, veHelper) && useStylesheetRenderer)
            {
                reserveHandler.operationComplete(1);
            }
            else
            {
                // ViewEditHelper performs the reserve and answers through the handler's
                // operationComplete or operationError.
                veHelper.reserveSWTOperation(tccomp, m_shell, reserveHandler, session);
            }
        }
        else
        {
            // Outside the SWT perspective the reserve runs in a Job so execute returns at once;
            // the monitor shows an indeterminate task because total work is -1.
            Job job = new Job("")
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    monitor.beginTask(Messages.getString("editPropertyTask.MSG"), -1);
                    try
                    {
                        IC_PostReserveCommandListener IC_reserveHandler = new IC_PostReserveCommandListener(tccomp);

                        // Implicitly checkoutable objects skip the reserve; passing a null event
                        // leaves the listener's status at its default of 1.
                        if (isAnyObjectImplicitelyCheckoutable(tccomp, veHelper))
                        {
                            IC_reserveHandler.commandDone(null);
                        }
                        else
                        {
                            veHelper.reserveOperation(tccomp, IC_reserveHandler);
                        }
                    }
                    catch (TCException tcexception)
                    {
                        // A failed reserve is still routed to completion as status 2, so
                        // properties still open, while the job also returns an ERROR status
                        // carrying the exception.
                        new SWTReserveHandler(tccomp).operationError(tcexception);
                        return new Status(IStatus.ERROR, EditPropertiesSWTHandler.class.getPackage().getName(),
                                tcexception.getLocalizedMessage(), tcexception);
                    }
                    finally
                    {
                        monitor.done();
                    }
                    return Status.OK_STATUS;
                }
            };
            // 10 is the value of Job.INTERACTIVE.
            job.setPriority(10);
            job.schedule();
        }
        return null;
    }

    /**
     * execute reads the selection only through this overridable method.
     */
    protected ISelection getSelection(ExecutionEvent event)
    {
        return HandlerUtil.getCurrentSelection(event);
    }

    /**
     * Adapts ViewEditHelper's SWT callbacks to the shared completion logic.
     */
    public class SWTReserveHandler extends IC_ReserveHandler implements IViewEditOperationListener
    {
        public SWTReserveHandler(InterfaceAIFComponent[] components)
        {
            super(components);
        }

        @Override
        public void operationError(TCException tcexception)
        {
            Logger.getLogger(EditPropertiesSWTHandler.class).error(tcexception.getLocalizedMessage(), tcexception);
            // Errors map to status 2, which chooses the read-only properties for checkoutable
            // objects.
            super.processReserveComplete(2);
        }

        @Override
        public void operationComplete(int operationStatus)
        {
            super.processReserveComplete(operationStatus);
        }
    }

    /**
     * Receives the end of a ReserveCommand run in the non-SWT path.
     */
    public class IC_PostReserveCommandListener extends IC_ReserveHandler implements ICommandListener
    {
        public IC_PostReserveCommandListener(InterfaceAIFComponent[] components)
        {
            super(components);
        }

        @Override
        public void commandDone(ICommandListenerEvent icommandlistenerevent)
        {
            // Stays 1 when there is no event or the finished command is not a ReserveCommand.
            int result = 1;
            if ((icommandlistenerevent != null) && (icommandlistenerevent.getCommand() != null))
            {
                AbstractAIFCommand command = icommandlistenerevent.getCommand();
                if (command instanceof ReserveCommand)
                {
                    result = ((ReserveCommand) command).dialogResult();
                    if (result == 0)
                    {
                        result = 0;
                    }
                    // The listener detaches itself so later runs of the same command do not call
                    // it again.
                    command.removeCommandListener(this);
                }
            }
            super.processReserveComplete(result);
        }

        @Override
        public void commandStarting(ICommandListenerEvent icommandlistenerevent)
        {
        }
    }

    /**
     * Shared base that holds the components and decides which property view to open; its private
     * constructor is still reachable from the inner subclasses.
     */
    public abstract class IC_ReserveHandler
    {
        protected InterfaceAIFComponent m_components[] = null;

        private IC_ReserveHandler(InterfaceAIFComponent[] components)
        {
            m_components = components;
        }

        /**
         * Example: a single checkoutable object checked out by the user with status 0 gives
         * editPropertiesCommand. The same object not checked out by the user gives
         * propertiesCommand whatever the status. Objects that are not checkoutable give
         * nonCOPropertiesCommand. Any other status leaves commandId null.
         */
        private void processReserveComplete(int reserveStatus)
        {
            int checkedOutState = 1;
            // Reads the first element, relying on execute having rejected an empty selection.
            TCSession session = (TCSession) m_components[0].getSession();
            ViewEditHelper veHelper = new ViewEditHelper(session);
            if (m_components.length == 1 && !veHelper.isCheckedOutByUser((TCComponent) m_components[0]))
            {
                checkedOutState = 0;
            }

            String commandId = null;

            if (veHelper.isCheckoutable((TCComponent[]) m_components))
            {
                // Status 1 and 2 open the read-only properties, status 0 the editable ones
                if (checkedOutState == 0)
                {
                    commandId = "propertiesCommand";
                }
                else if (reserveStatus == 2 || reserveStatus == 1)
                {
                    commandId = "propertiesCommand";
                }
                else if (reserveStatus == 0)
                {
                    commandId = "editPropertiesCommand";
                }
            }
            else
            {
                commandId = "nonCOPropertiesCommand";
            }

            if (m_components.length > 0)
            {
                Boolean useStylesheetRenderer = ((TCSession) m_components[0].getSession()).getPreferenceService()
                        .getLogicalValue("UsePropertyStylesheetPlatformRenderer");
                // A selection of more than one object always takes the registry command path.
                if (m_components.length > 1)
                {
                    useStylesheetRenderer = Boolean.TRUE;
                }

                final StylesheetCombinedContentProvider contentProvider = new StylesheetCombinedContentProvider();

                // For a single TCComponent with the renderer off, the stylesheet is resolved now,
                // and an XRT stylesheet switches to the registry command path instead of the SWT
                // dialog.
                if (m_components.length == 1 && m_components[0] instanceof TCComponent && !useStylesheetRenderer)
                {
                    contentProvider.setSSType((short) 0);
                    contentProvider.inputChanged(null, null, m_components[0]);

                    if (contentProvider.getStylesheet().getFormat() == StylesheetResult.STYLESHEET_FORMAT.XRT)
                        useStylesheetRenderer = true;
                }

                if (!useStylesheetRenderer)
                {
                    // The SWT dialog is built on the display thread; it shows only the first
                    // component and does not use commandId.
                    Display.getDefault().asyncExec(new Runnable()
                            {
                                public void run()
                                {
                                    PropertiesSWTDialog dialog = new PropertiesSWTDialog(m_shell, (TCComponent) m_components[0]);
                                    dialog.setContentProvider(contentProvider);
                                    dialog.open();
                                }
                            });
                }
                else
                {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String commandName = commandId;
                    // The registry command is created on the Swing event thread, given the
                    // components and the active desktop frame as constructor arguments, and run
                    // modeless.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                Frame frame = AIFDesktop.getActiveDesktop().getFrame();
                                ((AbstractAIFCommand) Registry.getRegistry(this).newInstanceFor(commandName, new Object[] { m_components, frame })).executeModeless();
                            }
                        });
                }
            }
        }
    }

    /**
     * Returns true at the first component whose state equals IMPLICITLY_CHECKOUTABLE, and false
     * for an empty array.
     */
    private boolean isAnyObjectImplicitelyCheckoutable(TCComponent[] components, ViewEditHelper veHelper)
    {
        for (TCComponent comp : components)
        {
            if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(veHelper.getObjectState(comp)))
                return true;
        }
        return false;
    }
}
