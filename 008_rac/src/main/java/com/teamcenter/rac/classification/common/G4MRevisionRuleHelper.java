package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.MessageBox;

/**
 * The revision rule classification works with: it picks the revision of an item shown as an
 * instance image and, when the ICS_search_use_revision_rule preference is on, limits searches
 * by item id. It starts as the rule named by the ICS_default_revision_rule preference (the
 * user's default rule when that is empty) and is shown and changed through the revision rule
 * link of the data pane.
 */
public class G4MRevisionRuleHelper
{
    /** The rule was changed in the data pane's link. */
    public static final int SOURCE_LINK = 1;
    /** The rule was changed while an instance image was shown. */
    public static final int SOURCE_INSTANCE_VIEWER = 2;

    private final AbstractG4MContext m_context;
    private G4MRevisionRuleHyperlink m_hyperlink;
    private TCComponentRevisionRule m_rule;
    private int m_actionSource = SOURCE_LINK;

    public G4MRevisionRuleHelper(AbstractG4MContext context)
    {
        m_context = context;
    }

    public void setRevisionRuleHyperlink(G4MRevisionRuleHyperlink hyperlink)
    {
        m_hyperlink = hyperlink;
    }

    /** Who changes the rule next (SOURCE_LINK or SOURCE_INSTANCE_VIEWER). */
    public void setActionSource(int source)
    {
        m_actionSource = source;
    }

    /** Starts with the preferred rule, or the user's default rule. */
    public void setDefaultRevisionRule()
    {
        try
        {
            String name = m_context.getSession().getPreferenceService().getStringValue("ICS_default_revision_rule");
            TCComponentRevisionRule rule = null;
            if (name != null && name.length() > 0)
            {
                for (TCComponentRevisionRule candidate : TCComponentRevisionRule.listAllRules(m_context.getSession()))
                    if (name.equals(candidate.toString()))
                        rule = candidate;
            }
            if (rule == null)
                rule = ((TCComponentRevisionRuleType) m_context.getSession().getTypeComponent("RevisionRule")).getDefaultRule();
            setRevisionRule(rule);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Makes the rule the current one and shows it in the link; a change made in the link shows the
     * current instance again under the new rule.
     */
    public void setRevisionRule(TCComponentRevisionRule rule)
    {
        m_rule = rule;
        if (m_hyperlink != null)
            m_hyperlink.showRule(rule);
        if (m_actionSource == SOURCE_LINK && m_context.getInstanceViewer() != null && m_context.getInstanceId() != null)
        {
            m_context.getInstanceViewer().setForceLoad(true);
            m_context.fireInstanceChanged(false);
        }
        m_actionSource = SOURCE_LINK;
    }

    public TCComponentRevisionRule getRevisionRuleForInstanceImage()
    {
        return m_rule;
    }

    public String getRevisionRuleSearchName()
    {
        return m_rule == null ? "" : m_rule.toString();
    }

    public boolean isRevisionRuleSearchEnabled()
    {
        TCPreferenceService prefs = m_context.getSession().getPreferenceService();
        Boolean enabled = prefs.getLogicalValue("ICS_search_use_revision_rule");
        return m_rule != null && enabled != null && enabled.booleanValue();
    }
}
