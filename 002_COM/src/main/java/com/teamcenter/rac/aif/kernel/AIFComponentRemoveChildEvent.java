/*
 * Records that a child component was removed from a parent under a named relation. It never
 * combines with another event, so in the dispatcher each removal stays a separate entry in the
 * component's chain. Equality also compares the removed child and the relation.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Utilities;

/**
 * An event used to indicate that a InterfaceAIFComponent has removed a child
 *
 */
public class AIFComponentRemoveChildEvent extends AIFComponentEvent
{
    protected final InterfaceAIFComponent m_childRemoved;
    protected final String m_relation;

    public AIFComponentRemoveChildEvent(InterfaceAIFComponent aObject, InterfaceAIFComponent aChildRemoved, String aRelation)
    {
        super(aObject, null, 1);
        m_childRemoved = aChildRemoved;
        // A null relation is stored as the empty string.
        m_relation = aRelation == null ? "" : aRelation; //$NON-NLS-1$
    }

    public AIFComponentRemoveChildEvent(InterfaceAIFComponent aObject, InterfaceAIFComponent aChildRemoved)
    {
        this(aObject, aChildRemoved, ""); //$NON-NLS-1$
    }

    public AIFComponentRemoveChildEvent(AIFComponentContext aContext)
    {
        // The context object is cast to String, so a context of any other type fails here with a
        // ClassCastException.
        this(aContext.getParentComponent(), aContext.getComponent(), (String) aContext.getContext());
    }

    /**
     * Returns the removed AIFComponent
     *
     * @return AIFComponent
     */
    public InterfaceAIFComponent getRemovedChild()
    {
        return m_childRemoved;
    }

    @Override
    public boolean combine(AIFComponentEvent aEvent)
    {
        // Returning false makes the dispatcher chain this event instead of merging it.
        return false;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(super.toString());
        if(m_childRemoved != null)
        {
            builder.append("\n\t" + "+ childRemoved=");
            toStringComponent(m_childRemoved, builder);
        }
        if(m_relation != null)
        {
            builder.append("\n\t" + "+ relation=");
            builder.append(m_relation);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object aEvent)
    {
        boolean equals = super.equals(aEvent);
        if(equals)
        {
            AIFComponentRemoveChildEvent event = (AIFComponentRemoveChildEvent) aEvent;
            // Runs only after the parent equality holds, and also requires the same removed child
            // and relation.
            equals = Utilities.isEqual(m_childRemoved, event.m_childRemoved) && Utilities.isEqual(m_relation, event.m_relation);
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        // The hash includes the text of toString, which lists the removed child and the relation.
        return super.hashCode() + toString().hashCode();
    }
}
