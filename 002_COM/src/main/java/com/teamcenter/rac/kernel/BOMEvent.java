/*
 * Turns server BOM notifications into client events in two steps. Reason.convert maps a numeric
 * code to a Reason, and Reason.processEvent reads the pseudo object's "bomline", "parent",
 * "sibling" or "window" UIDs through the TCComponentManager. It adds zero or one BOMEvent to the
 * caller's list and can write a trace into a builder. Calling AIFComponentEvent() on each BOMEvent
 * then maps its Reason to a standard AIF event or to one of the nested AbstractBOMEvent
 * subclasses. Only the Reason is shared; it decides both how properties are read and which event
 * class is built.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.BOMLogicalAssignmentEvent;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds a Reason plus either a window (window constructor) or a line, parent and sibling (line
 * constructor). The other fields stay null, and only the constructors assign them.
 */
public class BOMEvent
{
  /**
   * These strings equal the names of the show_filter and hide_filter constants; hide_filter.name()
   * becomes the description of the delete event built for that reason.
   */
  public static final String BOMEvent_reason_show_filter = "show_filter";
  public static final String BOMEvent_reason_hide_filter = "hide_filter";
  /**
   * Decides which of the component fields below are meaningful and which AIF event
   * convertToAIFComponentEvent builds.
   */
  private final Reason type;
  private TCComponentBOMWindow window;
  private TCComponentBOMLine line;
  private TCComponentBOMLine parent;
  private TCComponentBOMLine sibling;
  
  /**
   * Base of the nested AIF events, whose source component is either a BOM line or a BOM window;
   * each subclass supplies its own description fragment through getEventDesc.
   */
  abstract static class AbstractBOMEvent
    extends AIFComponentEvent
  {
    protected AbstractBOMEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected AbstractBOMEvent(TCComponentBOMLine tcComponentBOMLine, String description)
    {
      super(tcComponentBOMLine, description);
    }

    protected AbstractBOMEvent(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected AbstractBOMEvent(TCComponentBOMWindow tcComponentBOMWindow, String description)
    {
      super(tcComponentBOMWindow, description);
    }

    /**
     * Appends to a builder the caller owns rather than returning a string, so several fragments
     * can be joined into one text.
     */
    protected abstract void getEventDesc(StringBuilder stringBuilder);
  }
  
  public static class BOMHideEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMHideEvent(TCComponentBOMLine tcComponentBOMLine) {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for hidden component (key");
    }
  }

  public static class BOMMarkupAddSpecialBOMLineEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMMarkupAddSpecialBOMLineEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder)
    {
      stringBuilder.append(Messages.getString("bomMarkupAddSpecialLine.TEXT"));
    }
  }

  public static class BOMMarkupRemoveSpecialBOMLineEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMMarkupRemoveSpecialBOMLineEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder)
    {
      stringBuilder.append(Messages.getString("bomMarkupRemoveSpecialLine.TEXT"));
    }
  }

  public static class BOMAppearanceRootChangeEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMAppearanceRootChangeEvent(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for changed appearance root component (key");
    }
  }

  public static class BOMWindowClosedEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMWindowClosedEvent(TCComponentBOMWindow tcComponentBOMWindow) {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for closed window component (key");
    }
  }

  public static class BOMApprSetOrRef extends BOMEvent.AbstractBOMEvent
  {
	public BOMApprSetOrRef(TCComponentBOMLine tcComponentBOMLine) {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("For Appearance Change or Referenced (key");
    }
  }

  public static class BOMRevisionRuleChangeEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMRevisionRuleChangeEvent(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for changed Revision Rule (key");
    }
  }

  public static class BOMVariantRuleChangeEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMVariantRuleChangeEvent(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for changed Variant Rule (key");
    }
  }

  public static class BOMAbsOccCtxtChanged extends BOMEvent.AbstractBOMEvent
  {
	public BOMAbsOccCtxtChanged(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for changed absOcc ctxt (key");
    }
  }

  public static class BOMNotifyConflictConfiguratorCtxtEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMNotifyConflictConfiguratorCtxtEvent(TCComponentBOMWindow tcComponentBOMWindow)
    {
      super(tcComponentBOMWindow);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for notifying conflict in configuration context (key");
    }
  }

  public static class BOMLineLiteLWBChildAddedEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMLineLiteLWBChildAddedEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("For BOMLineLite ADD.  Adds a new light weight bomline to the structure");
    }
  }

  public static class BOMLineLiteLWBChildDeleteEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMLineLiteLWBChildDeleteEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder)
    {
      stringBuilder.append(Messages.getString("bomMarkupRemoveSpecialLine.TEXT"));
    }
  }

  public static class BOMLineSubsetItemSelectBLEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMLineSubsetItemSelectBLEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("For selecting the bomlines after subset item initial expansion");
    }
  }

  public static class BOMLineSubsetItemUnselectToplineEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMLineSubsetItemUnselectToplineEvent(TCComponentBOMLine tcComponentBOMLine)
    {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("For unselecting the top line after subset item initial expansion");
    }
  }

  /**
   * Carries the view object that raised the event, besides the line and description passed to the
   * AIF base class.
   */
  public static class BOMVisibleEvent extends BOMEvent.AbstractBOMEvent
  {
	private Object m_sourceViewPart;

    public BOMVisibleEvent(Object sourceViewPart, TCComponentBOMLine tcComponentBOMLine, String description)
    {
      super(tcComponentBOMLine, description);

      this.m_sourceViewPart = sourceViewPart;
    }

    protected void getEventDesc(StringBuilder stringBuilder)
    {
      // Writes each event string on its own line; a null or empty array appends nothing.
      String[] eventStrings = getEventStrings();
      if ((eventStrings != null) && (eventStrings.length > 0))
        for (String eventString : eventStrings) {
          stringBuilder.append(eventString);
          stringBuilder.append("\n");
        }
    }

    public Object getSourceViewPart()
    {
      return this.m_sourceViewPart;
    }
  }

  /**
   * Its source is the line that moved, and m_newParent is the line it now sits under;
   * convertToAIFComponentEvent fills it from the BOMEvent's parent.
   */
  public static class BOMReparentEvent extends BOMEvent.AbstractBOMEvent
  {
	private final TCComponentBOMLine m_newParent;

    public BOMReparentEvent(TCComponentBOMLine line, TCComponentBOMLine newParent)
    {
      super(line);

      this.m_newParent = newParent;
    }

    public TCComponentBOMLine getNewParent()
    {
      return this.m_newParent;
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for new parent (key [").append(this.m_newParent.getUid()).append("] for reparented bomline (key");
    }

    /**
     * Adds the new parent to the base text only when it is non-null.
     */
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());
      if (this.m_newParent != null)
        builder.append(" newParent=").append(this.m_newParent);
      return builder.toString();
    }
  }

  public static class BOMReorderEvent extends BOMEvent.AbstractBOMEvent
  {
	public BOMReorderEvent(TCComponentBOMLine tcComponentBOMLine) {
      super(tcComponentBOMLine);
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for reordered component (key");
    }
  }

  /**
   * Keeps the parent, sibling and exact Reason, so one class serves show, show_alternate,
   * show_variant, show_incremental_change and show_filter, and listeners can tell them apart
   * through getType.
   */
  public static class BOMShowEvent extends BOMEvent.AbstractBOMEvent
  {
	private final TCComponentBOMLine m_parent;
    private final TCComponentBOMLine m_sibling;
    private final BOMEvent.Reason m_type;

    public BOMShowEvent(TCComponentBOMLine line, TCComponentBOMLine parent, TCComponentBOMLine sibling, BOMEvent.Reason reason)
    {
      super(line);

      this.m_parent = parent;
      this.m_sibling = sibling;
      this.m_type = reason;
    }

    public BOMEvent.Reason getType() {
      return this.m_type;
    }

    public TCComponentBOMLine getParent() {
      return this.m_parent;
    }

    public TCComponentBOMLine getSibling() {
      return this.m_sibling;
    }

    /**
     * Always answers false, declining to combine this event with any other event passed in.
     */
    public boolean combine(AIFComponentEvent event)
    {
      return false;
    }

    protected void getEventDesc(StringBuilder stringBuilder) {
      stringBuilder.append("for shown component (key");
    }

    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());
      if (this.m_parent != null)
        builder.append(" parent=").append(this.m_parent);
      if (this.m_sibling != null)
        builder.append(" sibling=").append(this.m_sibling);
      return builder.toString();
    }
  }

  /**
   * Codes are not contiguous: 0–20, 30–31, 1000–1010, 1100, 1200–1201 and 1300–1301, and
   * child_LWB_added (1010) is declared before bom_notify_conflict_configurator_ctxt (1009).
   */
  public static enum Reason
  {
    add(0), delete(1), change(2), show(3), hide(4), reorder(5), set_pending_cut(6), 
    clear_pending_cut(7), show_alternate(8), hide_alternate(9), show_variant(10), 
    hide_variant(11), reparent(12), incremental_change_add(13), incremental_change_remove(14), 
    remove_incremental_changes(15), ic_on_predecessor(16), show_incremental_change(17), 
    hide_incremental_change(18), show_filter(19), hide_filter(20), bom_markup_add_special_bomline(30), 
    bom_markup_remove_special_bomline(31), appearance_root_changed(1000), window_closed(1001), 
    appr_set_or_ref(1002), revision_rule_changed(1003), variant_rule_changed(1004), 
    absocc_ctxt_changed(1005), arrangement_changed(1006), child_LWB_deleted(1007), 
    child_LWB_added(1010), bom_notify_conflict_configurator_ctxt(1009), logical_assignment_change(1100), 
    window_changed(1200), window_not_changed(1201), bom_subset_item_select_bl(1300), bom_subset_item_unselect_topline(1301);

    /**
     * Numeric code that convert matches against; declaration order plays no part in the match.
     */
    private final int m_reason;

    private Reason(int reason) {
      this.m_reason = reason;
    }

    /**
     * Example: "1003" parses to 1003, which matches revision_rule_changed. A non-numeric string
     * fails in Integer.parseInt with NumberFormatException before any lookup.
     */
    static Reason convert(String value)
    {
      return convert(Integer.parseInt(value));
    }

    /**
     * Linear scan over values(); a code with no constant, such as 25, throws
     * IllegalArgumentException instead of returning null.
     */
    static Reason convert(int value)
    {
      for (Reason reason : values()) {
        if (reason.m_reason == value) {
          return reason;
        }
      }
      throw new IllegalArgumentException("Invalid value for reason - " + value);
    }

    /**
     * Resolves one pseudo object according to this Reason and adds at most one BOMEvent to list.
     * window_changed and window_not_changed add none, and delete adds none when its line can't be
     * found. Lookup failures other than the sibling in the add/show group propagate as
     * TCException. builder is optional; when given, each call writes its own trace block.
     */
    void processEvent(TcResponseHelper.TcPseudoObj tcPseudoObj, TCComponentManager tcComponentManager, List<BOMEvent> list, StringBuilder builder, List<AIFComponentEvent> pendingEvents)
      throws TCException
    {
      if (builder != null) {
        // Separates this block from the previous one only when the builder already holds text, so
        // the first block does not start with a blank line.
        if (builder.length() > 0)
          builder.append('\n');
        builder.append("BOMEvent (#").append(tcPseudoObj.type).append('/').append(this).append("): ");
      }

      TCComponentBOMLine tcComponentBOM = null;
      TCComponentBOMLine parent = null;
      TCComponentBOMLine sibling = null;
      TCComponentBOMWindow window = null;

      switch (this) {
      // Resolves only through the cache and pending delete events, never through getTCComponent.
      // The parent is looked up only when the line was found, and a missing line ends the case
      // with no event.
      case delete:
        TCComponentBOMLine currBom = getCachedBOMLine(tcComponentManager, 
          tcPseudoObj.getProperty("bomline"), pendingEvents);
        TCComponentBOMLine currBomPar = null;
        if (currBom != null)
          currBomPar = getCachedBOMLine(tcComponentManager, 
            tcPseudoObj.getProperty("parent"), pendingEvents);
        if (currBom == null)
          break;
        if (builder != null) {
          builder.append("Deleting...\n + Line=").append(currBom);
          builder.append("\n + Parent=");
          builder.append(currBomPar);
        }
        list.add(BOMEvent.createEvent(this, currBom, currBomPar)); break;
      // The whole add/show group, including logical_assignment_change, reads line, parent and
      // sibling from properties and builds the four-argument event.
      case add:
      case show:
      case show_alternate:
      case show_variant:
      case show_incremental_change:
      case logical_assignment_change:
        tcComponentBOM = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("bomline"));
        parent = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("parent"));
        sibling = null;
        // Only a failure on the sibling is tolerated: it is logged at debug level and leaves
        // sibling null, while failures on the line or parent end the call.
        try {
          sibling = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("sibling"));
        }
        catch (TCException e)
        {
          Logger.getLogger(BOMEvent.class).debug(e.getClass().getName(), e);
        }
        if (builder != null) {
          builder.append("Adding...\n + Line=").append(tcComponentBOM).append('\n');
          builder.append(" + Parent=").append(parent).append('\n');
          builder.append(" + Sibling=").append(sibling);
        }
        list.add(BOMEvent.createEvent(this, tcComponentBOM, parent, sibling));
        break;
      // Takes the parent from the line itself rather than from a "parent" property, and null when
      // the line is null. Here a sibling lookup failure is not caught.
      case show_filter:
        tcComponentBOM = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("bomline"));
        sibling = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("sibling"));
        parent = (tcComponentBOM == null) ? null : tcComponentBOM.parent();
        if (builder != null) {
          builder.append("Adding...\n + Line=").append(tcComponentBOM).append('\n');
          builder.append(" + Parent=").append(parent).append('\n');
          builder.append(" + Sibling=").append(sibling);
        }
        list.add(BOMEvent.createEvent(this, tcComponentBOM, parent, sibling));
        break;
      // All five window reasons read the "window" property and build a window-only event; the
      // trace text reads "Window closed - " for each of them.
      case appearance_root_changed:
      case window_closed:
      case revision_rule_changed:
      case variant_rule_changed:
      case absocc_ctxt_changed:
        window = (TCComponentBOMWindow)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("window"));
        if (builder != null) {
          builder.append("Window closed - ").append(window);
        }
        list.add(BOMEvent.createEvent(this, window));
        break;
      case bom_notify_conflict_configurator_ctxt:
        // The window comes from the line's getCachedWindow rather than from a "window" property.
        TCComponentBOMLine temBOMLine = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("bomline"));
        window = temBOMLine.getCachedWindow();
        if (builder != null) {
          builder.append("bom_notify_conflict_configurator_ctxt - ").append(window);
        }
        list.add(BOMEvent.createEvent(this, window));
        break;
      // Only updates the window's modified flag; no event is added, and the trace holds just the
      // header.
      case window_changed:
        window = (TCComponentBOMWindow)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("window"));
        window.setModified(true);
        break;
      case window_not_changed:
        window = (TCComponentBOMWindow)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("window"));
        window.setModified(false);
        break;
      // Both subset reasons carry only the line; the parent is passed as null.
      case bom_subset_item_select_bl:
      case bom_subset_item_unselect_topline:
        tcComponentBOM = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("bomline"));
        if (builder != null) {
          builder.append("\n + Line=");
          builder.append(tcComponentBOM);
        }
        list.add(BOMEvent.createEvent(this, tcComponentBOM, null));
        break;
      // change and every reason without its own case, such as hide, reorder, reparent, the
      // pending-cut and incremental-change reasons, read line and parent. Example: for reparent,
      // the "parent" property becomes BOMEvent.parent and later the new parent of
      // BOMReparentEvent.
      case change:
      default:
        tcComponentBOM = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("bomline"));
        parent = (TCComponentBOMLine)tcComponentManager.getTCComponent(tcPseudoObj.getProperty("parent"));
        if (builder != null) {
          builder.append("\n + Line=");
          builder.append(tcComponentBOM);
          builder.append("\n + Parent=");
          builder.append(parent);
        }

        list.add(BOMEvent.createEvent(this, tcComponentBOM, parent));
        break;
      }
    }

    // Looks the line up in the cache, falling back to lines of pending delete events
    private TCComponentBOMLine getCachedBOMLine(TCComponentManager tcComponentManager, String uid, List<AIFComponentEvent> pendingEvents)
    {
      // Only delete events whose component UID equals uid count, and the first match wins. The
      // result is null when neither the cache nor the pending events hold the line.
      TCComponentBOMLine bomLine = (TCComponentBOMLine)tcComponentManager.getCachedComponent(uid);
      if (bomLine == null) {
        for (Iterator<AIFComponentEvent> iterator = pendingEvents.iterator(); iterator.hasNext(); ) { 
		AIFComponentEvent event = iterator.next();
          if (((event instanceof AIFComponentDeleteEvent)) && 
            (event.getComponent().getUid().equals(uid)))
          {
            bomLine = (TCComponentBOMLine)event.getComponent();
            break;
          }
        }
      }
      return bomLine;
    }

    /**
     * Maps a BOMEvent to exactly one AIF event by its Reason. It returns null for add with a null
     * parent and for window_closed with a null window. Only window_changed and window_not_changed
     * reach the throwing default, and processEvent never creates a BOMEvent for them.
     */
    private static AIFComponentEvent convertToAIFComponentEvent(BOMEvent bomEvent)
    {
      AIFComponentEvent result = null;

      switch (bomEvent.type)
      {
      case add:
        if (bomEvent.parent != null)
        {
          // The parent's cache is updated before the add-child event is built. With a null parent
          // both steps are skipped and no event results.
          bomEvent.parent.updateCacheOnEvent(bomEvent.type);

          result = new AIFComponentAddChildEvent(bomEvent.parent, bomEvent.line, bomEvent.sibling); }
        break;
      case delete:
        result = new AIFComponentDeleteEvent(bomEvent.line);
        break;
      case change:
      case set_pending_cut:
      case clear_pending_cut:
        result = new AIFComponentPropertyChangeEvent(bomEvent.line);
        break;
      case show:
      case show_alternate:
      case show_variant:
      case show_incremental_change:
      case show_filter:
        result = new BOMEvent.BOMShowEvent(bomEvent.line, bomEvent.parent, bomEvent.sibling, bomEvent.type);
        break;
      case hide:
        result = new BOMEvent.BOMHideEvent(bomEvent.line);
        break;
      case reorder:
        result = new BOMEvent.BOMReorderEvent(bomEvent.line);
        break;
      // These hidden variants become plain delete events for the line, with no description, unlike
      // hide_filter below.
      case hide_alternate:
      case hide_variant:
      case hide_incremental_change:
        result = new AIFComponentDeleteEvent(bomEvent.line);
        break;
      case reparent:
        result = new BOMEvent.BOMReparentEvent(bomEvent.line, bomEvent.parent);
        break;
      // The four incremental-change reasons differ only in the numeric code passed as the last
      // argument, with an empty description.
      case incremental_change_add:
        result = new AIFComponentIncrementalChangeEvent(bomEvent.parent, bomEvent.line, "", 1);
        break;
      case incremental_change_remove:
        result = new AIFComponentIncrementalChangeEvent(bomEvent.parent, bomEvent.line, "", 2);
        break;
      case remove_incremental_changes:
        result = new AIFComponentIncrementalChangeEvent(bomEvent.parent, bomEvent.line, "", 5);
        break;
      case ic_on_predecessor:
        result = new AIFComponentIncrementalChangeEvent(bomEvent.parent, bomEvent.line, "", 6);
        break;
      case hide_filter:
        result = new AIFComponentDeleteEvent(bomEvent.line, bomEvent.type.name());
        break;
      case bom_markup_add_special_bomline:
        result = new BOMEvent.BOMMarkupAddSpecialBOMLineEvent(bomEvent.line);
        break;
      case bom_markup_remove_special_bomline:
        result = new BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent(bomEvent.line);
        break;
      case appearance_root_changed:
        result = new BOMEvent.BOMAppearanceRootChangeEvent(bomEvent.window);
        break;
      case window_closed:
        if (bomEvent.window != null) {
          result = new BOMEvent.BOMWindowClosedEvent(bomEvent.window); } break;
      case appr_set_or_ref:
        result = new BOMEvent.BOMApprSetOrRef(bomEvent.line);
        break;
      case revision_rule_changed:
        result = new BOMEvent.BOMRevisionRuleChangeEvent(bomEvent.window);
        break;
      case variant_rule_changed:
        result = new BOMEvent.BOMVariantRuleChangeEvent(bomEvent.window);
        break;
      case absocc_ctxt_changed:
        result = new BOMEvent.BOMAbsOccCtxtChanged(bomEvent.window);
        break;
      case arrangement_changed:
        // Reported as a property change naming "bl_plmxml_abs_xform" rather than as a general line
        // change.
        result = new AIFComponentPropertyChangeEvent(bomEvent.line, "bl_plmxml_abs_xform");
        break;
      case child_LWB_deleted:
        result = new BOMEvent.BOMLineLiteLWBChildDeleteEvent(bomEvent.line);
        break;
      case child_LWB_added:
        result = new BOMEvent.BOMLineLiteLWBChildAddedEvent(bomEvent.line);
        break;
      case bom_notify_conflict_configurator_ctxt:
        result = new BOMEvent.BOMNotifyConflictConfiguratorCtxtEvent(bomEvent.window);
        break;
      case logical_assignment_change:
        result = new BOMLogicalAssignmentEvent(bomEvent.line);
        break;
      case bom_subset_item_select_bl:
        result = new BOMEvent.BOMLineSubsetItemSelectBLEvent(bomEvent.line);
        break;
      case bom_subset_item_unselect_topline:
        result = new BOMEvent.BOMLineSubsetItemUnselectToplineEvent(bomEvent.line);
        break;
      default:
        throw new IllegalArgumentException();
      }

      return result;
    }
  }

  /**
   * Used for window reasons, so line, parent and sibling stay null.
   */
  private BOMEvent(Reason type, TCComponentBOMWindow window)
  {
    this.type = type;

    this.window = window;
  }

  /**
   * Used for line reasons; the window stays null even when the line belongs to one.
   */
  private BOMEvent(Reason type, TCComponentBOMLine line, TCComponentBOMLine parent, TCComponentBOMLine sibling)
  {
    this.type = type;

    this.line = line;

    this.parent = parent;

    this.sibling = sibling;
  }

  /**
   * May return null (add without parent, window_closed without window) and throws
   * IllegalArgumentException for window_changed and window_not_changed.
   */
  public AIFComponentEvent AIFComponentEvent()
  {
    return Reason.convertToAIFComponentEvent(this);
  }

  /**
   * Leaves the sibling null; processEvent uses it for delete, the subset reasons and the default
   * group.
   */
  static BOMEvent createEvent(Reason type, TCComponentBOMLine line, TCComponentBOMLine parent)
  {
    return new BOMEvent(type, line, parent, null);
  }

  static BOMEvent createEvent(Reason type, TCComponentBOMLine line, TCComponentBOMLine parent, TCComponentBOMLine sibling)
  {
    return new BOMEvent(type, line, parent, sibling);
  }

  static BOMEvent createEvent(Reason type, TCComponentBOMWindow window)
  {
    return new BOMEvent(type, window);
  }

  /**
   * Prints the simple class name and type, then line, parent and sibling only when they are
   * non-null. The window is never printed, so a window event shows only its type.
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[").append(getClass().getSimpleName()).append("]");
    builder.append(" type=").append(this.type);
    if (this.line != null)
      builder.append(" line=").append(this.line);
    if (this.parent != null)
      builder.append(" parent=").append(this.parent);
    if (this.sibling != null)
      builder.append(" sibling=").append(this.sibling);
    return builder.toString();
  }
}
