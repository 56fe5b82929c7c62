/*
 * Event raised when a BOM window's structure context changes, carrying the window and both the old
 * and new contexts. Two events are equal when all three references match by Utilities.isEqual.
 * combine relies on that equality, so a duplicate of this event can be merged with one already
 * seen, while events of any other type are never merged.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.Utilities;

import java.util.Objects;

/**
 * Event for a structure context being set on a BOM window.
 */
public class StructureContextSetOnBOMWindowEvent extends AIFComponentEvent
{

    private final TCComponentBOMWindow m_window;
    private final TCComponentStructureContext m_oldSC, m_newSC;
    
    public StructureContextSetOnBOMWindowEvent( TCComponentBOMWindow window,
                                                TCComponentStructureContext oldSC,
                                                TCComponentStructureContext newSC,
                                                String taskName )
    {
        super(window, taskName);
        m_window = window;
        m_oldSC = oldSC;
        m_newSC = newSC;
    }
    
    public TCComponentBOMWindow getWindow()
    {
        return m_window;
    }

    public TCComponentStructureContext getOldSC()
    {
        return m_oldSC;
    }

    public TCComponentStructureContext getNewSC()
    {
        return m_newSC;
    }
    
    /**
     * Returns true only for another event of this class with the same window, old context and new
     * context; the task name is not compared.
     */
    public boolean combine( AIFComponentEvent e2 )
    {
        boolean result = false;
        if ( e2 instanceof StructureContextSetOnBOMWindowEvent)
        {
            result = this.equals(e2);
        }
        return result;
    }
    
    
    @Override
    public int hashCode()
    {
        // Combines the three hashes with a bitwise AND, so equal events always get equal codes; a
        // null field hashes to 0 and makes the whole code 0.
        return Objects.hashCode(m_window) & Objects.hashCode(m_newSC) & Objects.hashCode(m_oldSC);
    }

    @Override
    public boolean equals( Object o )
    {
        if ( o instanceof StructureContextSetOnBOMWindowEvent)
        {
            StructureContextSetOnBOMWindowEvent event2 = (StructureContextSetOnBOMWindowEvent)o; 
            boolean result1 = Utilities.isEqual(getWindow(), event2.getWindow());
            boolean result2 = Utilities.isEqual(getOldSC(), event2.getOldSC());
            boolean result3 = Utilities.isEqual(getNewSC(), event2.getNewSC());
            return result1 && result2 && result3;
        }
        return false;
    }
}
