package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.event.ActionListener;
import java.util.MissingResourceException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Command handler for commands using the legacy AIF action mechanism.<br>
 * <br>
 * To use, create a command handler in your plugin.xml that looks like this:<br>
 * <br>
 * &lt;handler<br>
 * class=&quot;com.teamcenter.rac.handlers.LegacyHandler:&lt;action
 * command&gt;:name&quot;<br>
 * command=&quot;command reference here&quot;><br>
 * </handler><br>
 * <br>
 *
 * where &lt;action command> is the command for your action, and name is the
 * symbolic name of your registry. If the data does not consist of exactly
 * these two parts, an empty action command and the default registry are used.<br>
 * <br>
 * The registry entry &lt;action command>.NAME is used as the name of the job
 * running the action.<br>
 * <br>
 */
@SuppressWarnings("deprecation")
public class LegacyHandler extends AbstractHandler implements IExecutableExtension {
    private Registry m_registry;
    private String m_actionCommand;

    @Override
    public void setInitializationData(IConfigurationElement pConfig, String pPropertyName, Object pData) throws CoreException {
        // Only data with exactly two colon-separated parts is used, e.g. "open:my.reg" gives
        // command "open" and registry "my.reg". Anything else, including a value with no colon or
        // with more colons, falls back to an empty command and the common registry.
        String[] split = pData.toString().split(":");

        try {
            if (split.length == 2) {
                m_actionCommand = split[0];
                m_registry = Registry.getRegistry(split[1]);
            } else {
                m_actionCommand = "";
                m_registry = Registry.getRegistry("com.teamcenter.rac.common.common");
            }
        } catch (MissingResourceException excp) {
            // If the registry cannot be loaded, m_registry stays unset and execute then does
            // nothing.
            TcLogger.getLogger(LegacyHandler.class).error(pData, excp);
        }
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        if (m_registry == null || m_actionCommand == null) {
            return null;
        }

        // The job name comes from the registry key "<command>.NAME". A missing entry is logged and
        // the job runs with an empty name.
        final String nameKey = getActionCommand() + "." + "NAME";

        String jobName = m_registry.getString(nameKey, null);

        if (jobName == null) {
            TcLogger.getLogger(LegacyHandler.class).warn("No name provided for [" + nameKey + "] within registry " + m_registry);

            jobName = "";
        }

        // The legacy action runs in a background job, so execute returns before the action has
        // finished.
        new IC_Job(jobName, event, event.getCommand().getId()).schedule();
        return null;
    }

    /**
     * Runs the action found for the command in the registry. Any exception is shown in a message
     * box, not thrown. The command's UI elements are refreshed afterwards on the UI thread,
     * whether or not the action succeeded.
     */
    protected void performLegacyAIFCommand(ExecutionEvent pEvent, final String pCmdId) {
        try {
            if (m_registry == null || getActionCommand() == null) {
                return;
            }

            ActionListener al = AIFUtility.getAction(getActionCommand(), m_registry);

            if (al != null)

            {
                // pass the triggering event on to the action
                if (al instanceof AbstractAIFAction) {
                    ((AbstractAIFAction) al).setEvent(pEvent);
                }

                // The action receives a null AWT event; AbstractAIFAction instances get the
                // command event through setEvent instead.
                al.actionPerformed(null);
            }
        } catch (Exception e) {
            MessageBox.post(e);
        } finally {
            SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run() {

                    ICommandService svc = PlatformUI.getWorkbench().getService(ICommandService.class);

                    svc.refreshElements(pCmdId, null);
                }
            });
        }
    }

    protected String getActionCommand() {
        return m_actionCommand;
    }

    protected void setActionCommand(String pActionCommand) {
        m_actionCommand = pActionCommand;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getName());
        builder.append("\n\tactionCommand=").append(m_actionCommand);
        builder.append("\n\tregistry=").append(m_registry);
        if (m_registry != null) {
            builder.append("\n\tregistry=").append(m_registry.getString(m_actionCommand));
        }

        return builder.toString();
    }

    /**
     * Job for running legacy commands.
     */
    private class IC_Job extends Job {
        private final ExecutionEvent m_event;
        private final String m_cmdId;

        public IC_Job(String pJobName, ExecutionEvent pEvent, String pCmdId) {
            super(pJobName);

            m_event = pEvent;
            m_cmdId = pCmdId;
        }

        @Override
        protected IStatus run(IProgressMonitor pMonitor) {
            performLegacyAIFCommand(m_event, m_cmdId);

            // Always reports OK, because failures are already shown to the user by
            // performLegacyAIFCommand.
            return Status.OK_STATUS;
        }
    }
}
