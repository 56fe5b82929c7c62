package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The revision rules of one session: the default rule, the saved rules, and the modified copies
 * that configurables make of a saved rule. A modified copy lives while the window that made it is
 * open.
 */
public class RevisionRuleManager
{
    private static final Logger logger = Logger.getLogger(RevisionRuleManager.class);

    /**
     * Preference that names the default revision rule.
     */
    public static final String DEFAULT_RULE_PREF = "TC_config_rule_name"; //$NON-NLS-1$

    private static final Map<TCSession, RevisionRuleManager> managers = new HashMap<>();

    private final TCSession session;

    /**
     * Each modified copy with the saved rule it was made from.
     */
    private final Map<TCComponentRevisionRule, TCComponentRevisionRule> savedRules = new LinkedHashMap<>();

    /**
     * The modified copies each configurable made.
     */
    private final Map<InterfaceConfigurable, List<TCComponentRevisionRule>> modifiedByWindow = new IdentityHashMap<>();

    private RevisionRuleManager(TCSession session)
    {
        this.session = session;
    }

    public static synchronized RevisionRuleManager instance(TCSession session)
    {
        RevisionRuleManager manager = managers.get(session);
        if (manager == null)
        {
            manager = new RevisionRuleManager(session);
            managers.put(session, manager);
        }
        return manager;
    }

    public static RevisionRuleManager instance(AbstractAIFUIApplication application)
    {
        return instance((TCSession) application.getSession());
    }

    /**
     * Forgets the manager of the session, with its modified rules.
     */
    public static synchronized void closeSignaled(TCSession session)
    {
        managers.remove(session);
    }

    /**
     * The rule named by the default-rule preference, matched on its display name; the first rule
     * of the session when the preference names none of them.
     */
    public TCComponentRevisionRule getDefault()
    {
        try
        {
            TCComponentRevisionRule[] rules = TCComponentRevisionRule.listAllRules(session);
            if (rules == null || rules.length == 0)
                return null;
            String name = session.getPreferenceService().getString(0, DEFAULT_RULE_PREF);
            if (name != null)
            {
                for (TCComponentRevisionRule rule : rules)
                {
                    if (name.equals(rule.toString()))
                        return rule;
                }
            }
            return rules[0];
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    /**
     * The saved rules of the session, followed by the modified copies the configurable made.
     */
    public synchronized TCComponentRevisionRule[] listRules(InterfaceConfigurable configurable) throws TCException
    {
        List<TCComponentRevisionRule> result = new ArrayList<>();
        TCComponentRevisionRule[] rules = TCComponentRevisionRule.listAllRules(session);
        if (rules != null)
        {
            for (TCComponentRevisionRule rule : rules)
                result.add(rule);
        }
        List<TCComponentRevisionRule> modified = configurable == null ? null : modifiedByWindow.get(configurable);
        if (modified != null)
            result.addAll(modified);
        return result.toArray(new TCComponentRevisionRule[result.size()]);
    }

    public synchronized boolean isModifiedRule(TCComponentRevisionRule rule)
    {
        return rule != null && savedRules.containsKey(rule);
    }

    /**
     * The saved rule a modified copy was made from; a saved rule itself.
     */
    public synchronized TCComponentRevisionRule getSavedRule(TCComponentRevisionRule rule)
    {
        TCComponentRevisionRule saved = savedRules.get(rule);
        return saved != null ? saved : rule;
    }

    /**
     * A rule the configurable may change without touching the saved rule: the rule itself when it
     * is already a modified copy, else a new copy named with the modified marker.
     */
    public synchronized TCComponentRevisionRule modifyRule(InterfaceConfigurable configurable, TCComponentRevisionRule rule)
    {
        if (rule == null || isModifiedRule(rule))
            return rule;
        try
        {
            String marker = session.getTextService().getTextValue("k_revrule_modified_rule"); //$NON-NLS-1$
            TCComponentRevisionRule copy = rule.copy(rule.toString() + " " + (marker != null ? marker : "")); //$NON-NLS-1$ //$NON-NLS-2$
            savedRules.put(copy, rule);
            List<TCComponentRevisionRule> modified = modifiedByWindow.get(configurable);
            if (modified == null)
            {
                modified = new ArrayList<>();
                modifiedByWindow.put(configurable, modified);
            }
            modified.add(copy);
            return copy;
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    /**
     * Drops the modified copies the closing window made.
     */
    public synchronized void closeWindow(InterfaceConfigurable configurable)
    {
        List<TCComponentRevisionRule> modified = modifiedByWindow.remove(configurable);
        if (modified != null)
        {
            for (TCComponentRevisionRule rule : modified)
                savedRules.remove(rule);
        }
    }
}
