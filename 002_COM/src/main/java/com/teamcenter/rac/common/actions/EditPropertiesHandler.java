/*
 * Handles an Eclipse command by reserving the selected components in a background job and then
 * opening a properties command chosen from the outcome. execute converts the selection to
 * TCComponents and builds a ViewEditHelper for the first component's session. It then schedules a
 * short-priority job that calls reserveOperation with a listener. When the listener's commandDone
 * fires, it picks the registry key for the properties view. It opens that view modelessly on the
 * Swing event thread and then detaches itself from the command.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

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
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 
 * Reserves the selected components and then opens their properties.
 * 
*/
@Deprecated
public class EditPropertiesHandler extends AbstractHandler
{
    /**
     * Shared by all handler instances; used only to log reserve failures from the job.
     */
    private static Logger m_logger = Logger.getLogger(EditPropertiesHandler.class);

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Every selected element is cast to TCComponent below, so a selection of any other type
        // throws ClassCastException out of execute.
        InterfaceAIFComponent[] targetComponents = SelectionHelper.getTargetComponents(HandlerUtil
                .getCurrentSelection(event));

        // Final so the job and the listener, which run after execute returns, can capture the
        // array.
        final TCComponent[] tccomp = new TCComponent[targetComponents.length];
        for (int i = 0; i < targetComponents.length; ++i)
        {
            tccomp[i] = (TCComponent) targetComponents[i];
        }

        // The first component's session is used as the session for the whole selection.
        TCSession session = tccomp[0].getSession();
        final ViewEditHelper veHelper = new ViewEditHelper(session);

        // Run the reserve operation in a background job
        Job job = new Job("") 
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask("Edit Properties..", -1);
                try 
                {
                    veHelper.reserveOperation(tccomp, new IC_PostReserveCommandListener(tccomp));
                } 
                catch (TCException e)
                {
                    // A reserve failure is logged and the job returns an error status; no properties
                    // command is opened from here.
                    m_logger.error(e.getLocalizedMessage(), e);
                    return new Status(IStatus.ERROR, EditPropertiesHandler.class.getPackage().getName(),
                            e.getLocalizedMessage(), e);
                } 
                finally 
                {
                    monitor.done();
                }
                return Status.OK_STATUS;
            }
        };
        // schedule() returns at once, so execute does not wait for the reserve to finish and
        // returns null straight away.
        job.setPriority(Job.SHORT);
        job.schedule();

        return null;
    }

    private class IC_PostReserveCommandListener implements com.teamcenter.rac.aif.ICommandListener
    {

        /**
         * The same array the reserve was run on; the chosen properties command is built with it.
         */
        private InterfaceAIFComponent[] m_components;

        public IC_PostReserveCommandListener(InterfaceAIFComponent[] components)
        {
            this.m_components = components;
        }

        /**
         * Nothing needs to happen before the reserve command starts.
         */
        public void commandStarting(ICommandListenerEvent event)
        {

        }

        public void commandDone(ICommandListenerEvent event)
        {
            final String finalCommandToInstantiate;
            // Starts true, so with more than one component the per-user checkout test is skipped
            // and the reserve command's outcome decides.
            boolean checkedOut = true;
            TCSession session = (TCSession) m_components[0].getSession();
            ViewEditHelper helper = new ViewEditHelper(session);
            if ((m_components.length == 1) && (!(helper.isCheckedOutByUser((TCComponent) m_components[0]))))
            {
                checkedOut = false;

            }

            String commandToInstantiate = null;
            AbstractAIFCommand command = event.getCommand();

            // A checkoutable single component not checked out by the user gives propertiesCommand.
            // With no reserve command it gives editPropertiesCommand. A ReserveCommand with
            // dialogResult 1 gives propertiesCommand, 0 gives editPropertiesCommand, and any other
            // result opens nothing. Non-checkoutable selections get nonCOPropertiesCommand.
            if (helper.isCheckoutable((TCComponent[]) m_components))
            {
                if (!(checkedOut))
                {
                    commandToInstantiate = "propertiesCommand";
                }

                else if (command == null)
                {
                    commandToInstantiate = "editPropertiesCommand";
                }

                else if (command instanceof ReserveCommand)
                {
                    int dialogResult = ((ReserveCommand) command).dialogResult();
                    if (dialogResult == 1)
                        commandToInstantiate = "propertiesCommand";
                    else if (dialogResult == 0)
                        commandToInstantiate = "editPropertiesCommand";
                }

            }

            else
            {

                commandToInstantiate = "nonCOPropertiesCommand";
            }

            // A null key opens nothing, and the length check keeps a command from being built on
            // an empty array.
            if ((commandToInstantiate != null) && (commandToInstantiate.length() > 0) && (m_components.length > 0))
            {
                // Copied into a final local so the Runnable can capture it.
                finalCommandToInstantiate = commandToInstantiate;

                // Building and showing the command is posted to the Swing event thread with
                // invokeLater instead of being done inside the listener callback.
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        Frame frame = AIFDesktop.getActiveDesktop().getFrame();
                        AbstractAIFCommand newCommand = (AbstractAIFCommand) Registry.getRegistry(
                                this).newInstanceFor(finalCommandToInstantiate,
                                        new Object[] { EditPropertiesHandler.IC_PostReserveCommandListener.this.m_components,
                                                frame });
                        newCommand.executeModeless();
                    }

                });
            }

            // Unregistering after the decision means this listener receives no further events from
            // the same command.
            if (command != null)
                event.getCommand().removeCommandListener(this);
        }

    }

}
