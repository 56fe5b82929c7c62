/*
 * Describes a change of collaboration context on a BOM window, carrying the window as the event
 * source together with the old and new context objects. Two events are equal when the window, the
 * old context and the new context all match, and combine reports true only for an equal event of
 * this type.
 */
package com.teamcenter.rac.kernel;

import java.util.Objects;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.Utilities;

public class CollborationContextSetOnBOMWindowEvent extends AIFComponentEvent
{


    public CollborationContextSetOnBOMWindowEvent(TCComponentBOMWindow window, TCComponentCCObject oldCC, TCComponentCCObject newCC, String eventString)
    {
        // eventString is passed through to AIFComponentEvent unchanged.
        super(window, eventString);
        m_window = window;
        m_oldCC = oldCC;
        m_newCC = newCC;
    }

    public TCComponentBOMWindow getWindow()
    {
        return m_window;
    }

    public TCComponentCCObject getOldCC()
    {
        return m_oldCC;
    }

    public TCComponentCCObject getNewCC()
    {
        return m_newCC;
    }

    public boolean combine(AIFComponentEvent aifcomponentevent)
    {
        if(aifcomponentevent instanceof CollborationContextSetOnBOMWindowEvent)
            return equals((CollborationContextSetOnBOMWindowEvent)aifcomponentevent);
        else
            return false;
    }

    public int hashCode()
    {
        // The window and both contexts may be null, as in equals; a null one hashes as zero.
        return Objects.hashCode(m_window) & Objects.hashCode(m_newCC) & Objects.hashCode(m_oldCC);
    }

    public boolean equals(Object obj)
    {
        // A subclass instance also passes this check, so equality compares only the three objects
        // and ignores the event string.
        if(obj instanceof CollborationContextSetOnBOMWindowEvent)
        {
            CollborationContextSetOnBOMWindowEvent other = (CollborationContextSetOnBOMWindowEvent)obj;
            boolean sameWindow = Utilities.isEqual(getWindow(), other.getWindow());
            boolean sameOldCC = Utilities.isEqual(getOldCC(), other.getOldCC());
            boolean sameNewCC = Utilities.isEqual(getNewCC(), other.getNewCC());
            return sameWindow && sameOldCC && sameNewCC;
        } else
        {
            return false;
        }
    }

    private final TCComponentBOMWindow m_window;
    private final TCComponentCCObject m_oldCC;
    private final TCComponentCCObject m_newCC;
}
