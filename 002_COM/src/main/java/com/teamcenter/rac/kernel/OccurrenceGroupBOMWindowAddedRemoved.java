/*
 * Notifies that an occurrence-group window was added to or removed from a base BOM window. The
 * event is sourced from the base window and carries the event string, and identical notifications
 * report themselves as combinable.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.Utilities;

public class OccurrenceGroupBOMWindowAddedRemoved extends AIFComponentEvent
{
  private TCComponentBOMWindow m_baseBOMWindow;
  private TCComponentBOMWindow m_ogWindow;

  public OccurrenceGroupBOMWindowAddedRemoved(TCComponentBOMWindow baseBOMWindow, String eventString, TCComponentBOMWindow ogWindow)
  {
    super(baseBOMWindow, eventString);
    this.m_baseBOMWindow = baseBOMWindow;
    this.m_ogWindow = ogWindow;
  }

  public TCComponentBOMWindow getBaseBOMWindow()
  {
    return this.m_baseBOMWindow;
  }

  public TCComponentBOMWindow getOGWindow()
  {
    return this.m_ogWindow;
  }

  @Override
  public boolean combine(AIFComponentEvent event)
  {
    // Combinable only with another event of this class that is equal by equals below.
    return ((event instanceof OccurrenceGroupBOMWindowAddedRemoved) ? equals((OccurrenceGroupBOMWindowAddedRemoved)event) : false);
  }

  @Override
  public int hashCode()
  {
    // Combines the two window hashes with a bitwise AND; the event strings do not affect the hash.
    return (this.m_baseBOMWindow.hashCode() & this.m_ogWindow.hashCode());
  }

  @Override
  public boolean equals(Object other)
  {
    boolean equal = false;
    if ((other instanceof OccurrenceGroupBOMWindowAddedRemoved))
    {
      OccurrenceGroupBOMWindowAddedRemoved otherEvent = (OccurrenceGroupBOMWindowAddedRemoved)other;
      boolean sameBase = Utilities.isEqual(getBaseBOMWindow(), otherEvent.getBaseBOMWindow());
      // Besides both windows, the event strings must match for two events to be equal.
      boolean sameStrings = Utilities.isEqual(getEventStrings(), otherEvent.getEventStrings());
      boolean sameOG = Utilities.isEqual(getOGWindow(), otherEvent.getOGWindow());
      if ((sameBase) && (sameStrings) && (sameOG))
        equal = true;
    }
    return equal;
  }
}
