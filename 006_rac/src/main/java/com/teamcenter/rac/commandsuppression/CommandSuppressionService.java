package com.teamcenter.rac.commandsuppression;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commandsuppression.commandstree.CSCommandsTree;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * The command suppression service: a command is hidden when its action (or the command id
 * itself) is listed in the HIDDEN_COMMANDS preference of the current application for the user's
 * group and role, read the way the command suppression tree writes it. The answers are kept per
 * application, group and role until {@link #refresh()} is called (after the preferences were
 * saved), which also tells the source listeners.
 */
public class CommandSuppressionService extends AbstractSourceProvider implements ICommandSuppressionService
{
    /** The evaluation source this service provides: the key of the current suppression state. */
    public static final String SUPPRESSION_STATE_SOURCE = "com.teamcenter.rac.commandsuppression.state";

    private static final TcLogger logger = TcLogger.getLogger(CommandSuppressionService.class);

    /** Answers by "application|group|role|command". */
    private final Map<String, Boolean> m_answers = new HashMap<String, Boolean>();

    /** Counts the refreshes, so the evaluation state changes with each one. */
    private int m_stateCount;

    public boolean isCommandSuppressed(String commandId)
    {
        if (commandId == null)
        {
            return false;
        }
        AbstractAIFSession aifSession = AIFUtility.getDefaultSession();
        if (!(aifSession instanceof TCSession))
        {
            return false;
        }
        TCSession session = (TCSession) aifSession;
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        if (application == null)
        {
            return false;
        }
        try
        {
            String applicationId = application.getApplicationId();
            String group = session.getGroup().getFullName();
            String role = session.getRole().getProperty("role_name");
            String key = applicationId + "|" + group + "|" + role + "|" + commandId;
            synchronized (m_answers)
            {
                Boolean known = m_answers.get(key);
                if (known != null)
                {
                    return known.booleanValue();
                }
            }
            String action = CommandSuppressionSuppressor.getActionForCommand(commandId);
            boolean suppressed = CSCommandsTree.isActionSuppressed(session, applicationId, group, role, commandId)
                    || (action != null && CSCommandsTree.isActionSuppressed(session, applicationId, group, role, action));
            synchronized (m_answers)
            {
                m_answers.put(key, Boolean.valueOf(suppressed));
            }
            return suppressed;
        }
        catch (Exception e)
        {
            logger.error("Cannot read the hidden commands for " + commandId, e);
            return false;
        }
    }

    /**
     * Forgets the answers kept so far and tells the source listeners that the hidden commands
     * may have changed.
     */
    public void refresh()
    {
        synchronized (m_answers)
        {
            m_answers.clear();
            m_stateCount++;
        }
        fireSourceChanged(ISources.WORKBENCH, SUPPRESSION_STATE_SOURCE, Integer.valueOf(m_stateCount));
    }

    @Override
    public Map getCurrentState()
    {
        return Collections.singletonMap(SUPPRESSION_STATE_SOURCE, Integer.valueOf(m_stateCount));
    }

    @Override
    public String[] getProvidedSourceNames()
    {
        return new String[] { SUPPRESSION_STATE_SOURCE };
    }

    @Override
    public void dispose()
    {
        synchronized (m_answers)
        {
            m_answers.clear();
        }
    }
}
