/*
 * Carries a change of the structure context set on a BOM window: the window, which is also the
 * event source, and the old and new contexts. Two such events are equal, and merge, when all three
 * match.
 */
package com.teamcenter.rac.kernel;

import java.util.Objects;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.Utilities;

public class StructureContextSetOnBOMWindowEvent extends AIFComponentEvent
{
  private final TCComponentBOMWindow m_window;
  private final TCComponentStructureContext m_oldSC;
  private final TCComponentStructureContext m_newSC;

  public StructureContextSetOnBOMWindowEvent(TCComponentBOMWindow window, TCComponentStructureContext oldSC, TCComponentStructureContext newSC, String eventName)
  {
    super(window, eventName);
    this.m_window = window;
    this.m_oldSC = oldSC;
    this.m_newSC = newSC;
  }

  public TCComponentBOMWindow getWindow()
  {
    return this.m_window;
  }

  public TCComponentStructureContext getOldSC()
  {
    return this.m_oldSC;
  }

  public TCComponentStructureContext getNewSC()
  {
    return this.m_newSC;
  }

  /**
   * Merges an event only when it has this type and the same window, old context and new context;
   * an event of any other type is never merged.
   */
  public boolean combine(AIFComponentEvent event)
  {
    if (event instanceof StructureContextSetOnBOMWindowEvent) {
      return equals((StructureContextSetOnBOMWindowEvent)event);
    }
    return false;
  }

  public int hashCode()
  {
    // ANDing the three hashes gives equal events equal hashes; a null field adds 0 through
    // Objects.hashCode, which makes the whole hash 0.
    return Objects.hashCode(this.m_window) & Objects.hashCode(this.m_newSC) & Objects.hashCode(this.m_oldSC);
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof StructureContextSetOnBOMWindowEvent)) {
      StructureContextSetOnBOMWindowEvent other = (StructureContextSetOnBOMWindowEvent)obj;

      boolean sameWindow = Utilities.isEqual(getWindow(), other.getWindow());
      boolean sameOldSC = Utilities.isEqual(getOldSC(), other.getOldSC());
      boolean sameNewSC = Utilities.isEqual(getNewSC(), other.getNewSC());
      return (sameWindow) && (sameOldSC) && (sameNewSC);
    }
    return false;
  }
}
