package com.teamcenter.rac.aif.kernel;

/**
 * An incremental change touched a component: it was added (1), removed (2), created (3), deleted
 * (4) under an incremental change, or its incremental changes were removed (5) or changed on a
 * predecessor (6). The parent and the context (relation or change name) tell where.
 */
public class AIFComponentIncrementalChangeEvent extends AIFComponentEvent
{
    private final InterfaceAIFComponent m_parent;
    private final String m_context;
    private final int m_changeType;

    public AIFComponentIncrementalChangeEvent(InterfaceAIFComponent parent, InterfaceAIFComponent component,
            String context, int changeType)
    {
        super(component);
        m_parent = parent;
        m_context = context;
        m_changeType = changeType;
    }

    public InterfaceAIFComponent getParentComponent()
    {
        return m_parent;
    }

    public String getContext()
    {
        return m_context;
    }

    public int changeType()
    {
        return m_changeType;
    }

    /**
     * Two incremental changes fold into one only when they say the same: same parent, context and
     * kind of change.
     */
    @Override
    public boolean combine(AIFComponentEvent other)
    {
        if (other instanceof AIFComponentIncrementalChangeEvent)
        {
            AIFComponentIncrementalChangeEvent ice = (AIFComponentIncrementalChangeEvent) other;
            if (ice.m_changeType != m_changeType || ice.m_parent != m_parent
                    || (m_context == null ? ice.m_context != null : !m_context.equals(ice.m_context)))
                return false;
        }
        return super.combine(other);
    }
}
