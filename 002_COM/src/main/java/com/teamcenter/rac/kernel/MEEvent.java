/*
 * Wraps one configuration-window change as a reason code plus either the window or a changed line
 * and its parent, and turns it into a framework component event. Instances are built only through
 * the two package-level createEvent factories, which pick the constructor, so an event holds
 * either a window or a line pair and the other fields stay null. AIFComponentEvent() maps the
 * reason code to one of the nested event classes or to a shared framework event, and handled()
 * does the one follow-up step that deletes need. The nested classes carry the extra line each
 * notification needs, such as the added child, the new parent or the former parent.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;

public class MEEvent
{
  /**
   * Reason codes; the switch in AIFComponentEvent matches them by their literal values, so
   * renumbering a constant here without changing its case label breaks the mapping.
   */
  public static final int MECfg_reason_add = 0;
  public static final int MECfg_reason_delete = 1;
  public static final int MECfg_reason_change = 2;
  public static final int MECfg_reason_show = 3;
  public static final int MECfg_reason_hide = 4;
  public static final int MECfg_reason_reparent = 5;
  public static final int MECFG_reason_reorder = 6;
  public static final int MECfg_reason_incremental_change_add = 7;
  public static final int MECfg_reason_incremental_change_remove = 8;
  public static final int MECfg_reason_incremental_change_create = 9;
  public static final int MECfg_reason_incremental_change_delete = 10;
  public static final int MECfg_reason_remove_incremental_changes = 11;
  public static final int MECfg_reason_window_closed = 1001;
  /**
   * Reason code given at creation; nothing changes it afterwards.
   */
  private int type;
  private TCComponentMECfgWindow window;
  private TCComponentMECfgLine line;
  private TCComponentMECfgLine parent;

  /**
   * Builds a new event on each call from the current fields. Codes without a case, such as 6
   * (reorder), return null, and so does an add whose parent is null.
   */
  public AIFComponentEvent AIFComponentEvent()
  {
    AIFComponentEvent event = null;
    switch (this.type)
    {
    case 0:
      if (this.parent != null)
        event = new AIFComponentAddChildEvent(this.parent, this.line, null);
      break;
    case 1:
      // The line is flagged as deleted before the delete event exists; a null line skips the flag
      // but still yields a delete event.
      if (this.line != null)
        this.line.setAsDeleted();
      event = new MEEvent.MEDeleteEvent(this.line, this.parent);
      break;
    case 2:
      event = new AIFComponentPropertyChangeEvent(this.line);
      break;
    case 3:
      // The parent becomes the event source and the line becomes the added child; the stored type
      // is always 3 on this path.
      event = new MEEvent.MEShowEvent(this.parent, this.line, this.type);
      break;
    case 4:
      event = new MEEvent.MEHideEvent(this.line);
      break;
    case 5:
      event = new MEEvent.MEReparentEvent(this.line, this.parent);
      break;
    case 1001:
      event = new MEEvent.MECfgWindowClosedEvent(this.window);
      break;
    case 7:
      // Codes 7 to 11 map in order to incremental-change subtypes 1 to 5, each with an empty
      // string argument.
      event = new AIFComponentIncrementalChangeEvent(this.parent, this.line, "", 1);
      break;
    case 8:
      event = new AIFComponentIncrementalChangeEvent(this.parent, this.line, "", 2);
      break;
    case 9:
      event = new AIFComponentIncrementalChangeEvent(this.parent, this.line, "", 3);
      break;
    case 10:
      event = new AIFComponentIncrementalChangeEvent(this.parent, this.line, "", 4);
      break;
    case 11:
      event = new AIFComponentIncrementalChangeEvent(this.parent, this.line, "", 5);
    }

    return event;
  }

  static MEEvent createEvent(int type, TCComponentMECfgLine line, TCComponentMECfgLine parent)
  {
    return new MEEvent(type, line, parent);
  }

  static MEEvent createEvent(int type, TCComponentMECfgWindow window)
  {
    return new MEEvent(type, window);
  }

  /**
   * Finishes a delete (code 1) by removing the line from its component manager; every other code
   * does nothing here, so removal happens only when this is called, not when the event is built.
   */
  void handled()
  {
    if (this.type == 1)
      this.line.getComponentManager().removeComponent(this.line);
  }

  private MEEvent(int type, TCComponentMECfgWindow window)
  {
    this.type = type;
    this.window = window;
  }

  private MEEvent(int type, TCComponentMECfgLine line, TCComponentMECfgLine parent)
  {
    this.type = type;
    this.line = line;
    this.parent = parent;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[").append(getClass().getSimpleName()).append("] ");
    builder.append(" type=").append(this.type);
    if (this.line != null)
      builder.append(" line=").append(this.line);
    if (this.parent != null)
      builder.append(" parent=").append(this.parent);
    return builder.toString();
  }

  /**
   * Show notification whose source is the parent line, carrying the line that became visible under
   * it.
   */
  public static class MEShowEvent extends AIFComponentEvent
  {
    private final TCComponentMECfgLine m_childAdded;
    private final int m_type;

    public MEShowEvent(TCComponentMECfgLine line, TCComponentMECfgLine childAdded, int type)
    {
      super(line);
      this.m_childAdded = childAdded;
      this.m_type = type;
    }

    public int getType()
    {
      return this.m_type;
    }

    public TCComponentMECfgLine getAddedChild()
    {
      return this.m_childAdded;
    }

    /**
     * Returns false for every event, so show notifications are never merged.
     */
    @Override
    public boolean combine(AIFComponentEvent event)
    {
      return false;
    }

    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());
      if (this.m_childAdded != null)
      {
        builder.append(" childAdded=");
        toStringComponent(this.m_childAdded, builder);
      }
      builder.append(" type=").append(this.m_type);
      return builder.toString();
    }
  }

  public static class MECfgWindowClosedEvent extends AIFComponentEvent
  {
    public MECfgWindowClosedEvent(TCComponentMECfgWindow window)
    {
      super(window);
    }
  }

  /**
   * Reparent notification whose source is the moved line and whose extra field is the line it now
   * sits under.
   */
  public static class MEReparentEvent extends AIFComponentEvent
  {
    private final TCComponentMECfgLine m_newParent;

    public MEReparentEvent(TCComponentMECfgLine line, TCComponentMECfgLine newParent)
    {
      super(line);
      this.m_newParent = newParent;
    }

    public TCComponentMECfgLine getNewParent()
    {
      return this.m_newParent;
    }

    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());
      if (this.m_newParent != null)
      {
        builder.append(" newParent=");
        toStringComponent(this.m_newParent, builder);
      }
      return builder.toString();
    }
  }

  public static class MEHideEvent extends AIFComponentEvent
  {
    public MEHideEvent(TCComponentMECfgLine line)
    {
      super(line);
    }
  }

  /**
   * Delete notification that also keeps the parent the deleted line was removed from.
   */
  public static class MEDeleteEvent extends AIFComponentDeleteEvent
  {
    private TCComponentMECfgLine m_parent;

    public MEDeleteEvent(TCComponentMECfgLine line, TCComponentMECfgLine parent)
    {
      super(line);
      this.m_parent = parent;
    }

    public TCComponentMECfgLine getParent()
    {
      return this.m_parent;
    }

    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());
      if (this.m_parent != null)
        builder.append(" parent=").append(this.m_parent);
      return builder.toString();
    }
  }
}
