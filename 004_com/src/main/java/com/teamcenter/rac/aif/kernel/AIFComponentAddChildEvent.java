package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Utilities;

/**
 *
 * This component event can be used to indicate an addition of a single child into some parent component.
 */
public class AIFComponentAddChildEvent extends AIFComponentEvent {
    private final InterfaceAIFComponent m_childAdded;
    private final InterfaceAIFComponent m_sibling;


    /**
     * Constructs an event used to indicate an addition of some child to some parent component.
     * @param parent the current component
     * @param child the child added to the current component
     * @param sibling a sibling of the added child
     */
    public AIFComponentAddChildEvent( InterfaceAIFComponent parent, InterfaceAIFComponent child, InterfaceAIFComponent sibling ){
        // Priority 2 sorts this event ahead of default-priority (100) events under compareTo. It
        // carries no event strings.
        super( parent, (String[])null, 2 );
        m_childAdded = child;
        m_sibling = sibling;
    }

    public InterfaceAIFComponent getAddedChild(){
        return m_childAdded;
    }

    public InterfaceAIFComponent getSibling(){
        return m_sibling;
    }

    @Override
    public boolean combine( AIFComponentEvent event ){
        // add-child events are never combined
        return false;
    }

    /**
     * @see com.teamcenter.rac.aif.kernel.AIFComponentEvent#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj ){
        boolean result = super.equals( obj );
        if( result && ( obj instanceof AIFComponentAddChildEvent ) ){
            AIFComponentAddChildEvent event = (AIFComponentAddChildEvent)obj;
            // Equality also requires a matching child and sibling, checked only after the base
            // check of class and event strings passes.
            result = Utilities.isEqual( m_childAdded, event.m_childAdded ) && Utilities.isEqual( m_sibling, event.m_sibling );
        }
        return result;
    }

    /**
     * @see com.teamcenter.rac.aif.kernel.AIFComponentEvent#hashCode()
     */
    @Override
    public int hashCode(){
        // The hash comes from the base class and does not use the child or the sibling.
        return super.hashCode();
    }

    /**
     * @see com.teamcenter.rac.aif.kernel.AIFComponentEvent#toString()
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder( super.toString() );
        // Child and sibling are optional, and a missing one is left out of the text.
        if( m_childAdded != null ){
            builder.append( "\n\t+ child=" );
            toStringComponent( m_childAdded, builder );
        }
        if( m_sibling != null ){
            builder.append( "\n\t+ sibling=" );
            toStringComponent( m_sibling, builder );
        }
        return builder.toString();
    }

}
