/*
 * Component event recording a move of a component, with its old parent, new parent and a sibling,
 * any of which may be null. Such events are never combined with others. Two events are equal only
 * when the base event matches and all three references match, and toString lists only the non-null
 * references.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Utilities;

/**
 * Event tracking parent/sibling changes of a component
 */
@SuppressWarnings( "serial" )
public class ParentChangeEvent extends AIFComponentEvent
{

    private final InterfaceAIFComponent m_newParent;
    private final InterfaceAIFComponent m_oldParent;
    private final InterfaceAIFComponent m_sibling;

    /**
     * constructor
     * @param component the component
     * @param oldParent the old parent
     * @param newParent the new parent
     * @param sibling   the sibling
     */
    public ParentChangeEvent( final InterfaceAIFComponent component,
            final InterfaceAIFComponent oldParent,
            final InterfaceAIFComponent newParent,
            final InterfaceAIFComponent sibling )
    {
        super( component );
        m_newParent = newParent;
        m_oldParent = oldParent;
        m_sibling = sibling;

    }

    /**
     * get the old parent
     */
    public InterfaceAIFComponent getOldParent()
    {
        return m_oldParent;
    }

    /**
     * get the new parent
     */
    public InterfaceAIFComponent getNewParent()
    {
        return m_newParent;
    }

    /**
     * get the sibling
     */
    public InterfaceAIFComponent getSibling()
    {
        return m_sibling;
    }

    /**
     * Always false, so this event is never folded into another event, even another
     * ParentChangeEvent for the same component.
     */
    public boolean combine( final AIFComponentEvent event )
    {
        // these events are never combined
        return false;
    }

    @Override
    public boolean equals( final Object obj )
    {
        // The base comparison runs first; only when it matches are old parent, new parent and
        // sibling compared through Utilities.isEqual.
        boolean same = super.equals( obj );
        if( same )
        {
            final ParentChangeEvent event = (ParentChangeEvent) obj;
            same = Utilities.isEqual( m_oldParent, event.m_oldParent )
                    && Utilities.isEqual( m_newParent, event.m_newParent )
                    && Utilities.isEqual( m_sibling, event.m_sibling );
        }
        return same;
    }
    
    @Override
    public String toString()
    {
        // Starts from the base text and adds one tab-indented line per non-null reference; an
        // event with only a new parent gets a single extra "+ newParent=" line.
        final StringBuilder sb = new StringBuilder( super.toString() );
        if( m_oldParent != null )
        {
            sb.append( "\n\t+ oldParent=" );
            toStringComponent( m_oldParent, sb );
        }
        if( m_newParent != null )
        {
            sb.append( "\n\t+ newParent=" );
            toStringComponent( m_newParent, sb );
        }
        if( m_sibling != null )
        {
            sb.append( "\n\t+ sibling=" );
            toStringComponent( m_sibling, sb );
        }
        return sb.toString();
    }
}
