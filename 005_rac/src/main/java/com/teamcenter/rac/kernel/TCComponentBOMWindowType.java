/*
 * Client-side type object for BOM windows: each operation sends the window's UID and any argument
 * UIDs to the ICCTBOMWindow stub, reads the results from holder objects, and turns the returned
 * identifiers into component objects through getTCComponent or the component manager. Failures are
 * rethrown through TCComponent.handleException. The exception is isModified and askECFlag, which
 * return a value instead when the session reports a four-tier server timeout. Initialization also
 * registers a session event listener. That listener reads a static weak map, filled by
 * addUnderlyingComponentEventListener, from BOM line to listener registrations, and notifies those
 * listeners when a watched line's item revision is a different object from the one last recorded.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTBOMWindow;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class TCComponentBOMWindowType extends TCComponentType
{
  private static final Logger logger = Logger.getLogger(TCComponentBOMWindowType.class);
  /**
   * Static, so the registrations are shared by every instance of this type and by every session
   * listener it installs; keys are held weakly, so an entry goes away once its BOM line is no
   * longer referenced elsewhere.
   */
  private static WeakHashMap<TCComponentBOMLine, LineComponentsEventListeners> compEventListeners = new WeakHashMap();
  /**
   * Line-kind codes passed to clearSpecialLines, which narrows them to short before sending them
   * to the stub.
   */
  static final int UNATTACHED_LINES = 1;
  static final int ALL_HISTORY_LINES = 2;
  /**
   * Possible results of repositionBomEditArrangementSelection.
   */
  public static final int REPOSITION_BOM_EDIT_ARRANGEMENT_SPECIFIC_ONLY = 0;
  public static final int REPOSITION_BOM_EDIT_ARRANGEMENT_SPECIFIC_AND_ALL = 1;
  public static final int REPOSITION_BOM_EDIT_ARRANGEMENT_NONE = 2;

  /**
   * The base initialization must run first, because addComponentEventListener calls getSession();
   * each call to this method installs one more session listener.
   */
  void initialize(ICCT icct, TCComponentManager manager, String typeName)
  {
    super.initialize(icct, manager, typeName);
    addComponentEventListener();
  }

  /**
   * Relies on the stub set up by the base type being an ICCTBOMWindow; any other stub type would
   * fail this cast with ClassCastException.
   */
  protected ICCTBOMWindow getStub()
  {
    return (ICCTBOMWindow)super.getStub();
  }

  /**
   * A null revision rule is sent as a null UID; the two holders filled by the server are resolved
   * into the new window by getTCComponent.
   */
  public TCComponentBOMWindow create(TCComponentRevisionRule revisionRule)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();
      String ruleUid = revisionRule == null ? null : revisionRule.getUid();

      getStub().create(ruleUid, holder1, holder2);

      return (TCComponentBOMWindow)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The snapshot must be non-null: its getUid call is inside the try, so a NullPointerException is
   * routed through handleException and surfaces as a TCException.
   */
  public TCComponentBOMWindow create(TCComponent snapshot) throws TCException {
    try {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      getStub().createFromSnapshot(snapshot.getUid(), holder1, holder2);

      return (TCComponentBOMWindow)getTCComponent(holder1, holder2);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The first registration for a line creates its entry and records the line's current item
   * revision as the baseline that the session listener compares against. If reading the revision
   * fails, the error is logged and the baseline stays null, so the next event that finds a
   * revision reports a change from null. Listeners are kept in a set, so registering the same
   * listener twice for one line stores it once.
   */
  public void addUnderlyingComponentEventListener(InterfaceUnderlyingComponentOfLineChangeEventListener listener, TCComponentBOMLine bomLine)
  {
    LineComponentsEventListeners lineListeners = compEventListeners.get(bomLine);
    if (lineListeners == null)
    {
      lineListeners = new LineComponentsEventListeners();
      compEventListeners.put(bomLine, lineListeners);
      try
      {
        lineListeners.currentIR = bomLine.getItemRevision();
      }
      catch (TCException tcException)
      {
        logger.error(tcException.getClass().getName(), tcException);
      }
    }
    lineListeners.listeners.add(listener);
  }

  /**
   * Removes the listener for one line only; the map entry stays, even with an empty set, until its
   * weak key is cleared.
   */
  public void removeUnderlyingComponentEventListener(InterfaceUnderlyingComponentOfLineChangeEventListener listener, TCComponentBOMLine bomLine)
  {
    LineComponentsEventListeners lineListeners = compEventListeners.get(bomLine);
    if (lineListeners != null)
    {
      lineListeners.listeners.remove(listener);
    }
  }

  /**
   * Removes the listener from every line's registration set; empty entries stay in the map.
   */
  public void removeUnderlyingComponentEventListener(InterfaceUnderlyingComponentOfLineChangeEventListener listener)
  {
    Iterator iterator = compEventListeners.values().iterator();
    while (iterator.hasNext())
    {
      LineComponentsEventListeners lineListeners = (LineComponentsEventListeners)iterator.next();
      lineListeners.listeners.remove(listener);
    }
  }

  /**
   * A window whose UID is no longer valid is skipped, so closing it again is a no-op rather than a
   * server call.
   */
  void close(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      if (bomWindow.isValidUid())
      {
        getStub().close(bomWindow.getUid());
      }
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * When the stub raises ICCTException during a four-tier server timeout, this reports the window
   * as unmodified instead of throwing; any other failure is rethrown.
   */
  boolean isModified(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      BooleanHolder booleanHolder = new BooleanHolder();

      getStub().isModified(bomWindow.getUid(), booleanHolder);

      return booleanHolder.value;
    }
    catch (ICCTException icctException)
    {
      if (getSession().getServerTimeout4Tier()) {
        return false;
      }
      throw TCComponent.handleException(icctException);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Returns the new top line. The item, revision and three extra components are each optional and
   * are sent as null UIDs when absent; the window itself is required.
   */
  TCComponentBOMLine setWindowTopLine(TCComponentBOMWindow bomWindow, TCComponentItem item, TCComponentItemRevision itemRevision, TCComponent component1, TCComponent component2, TCComponent component3)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      String itemUid = item == null ? null : item.getUid();
      String revisionUid = itemRevision == null ? null : itemRevision.getUid();
      String uid1 = component1 == null ? null : component1.getUid();
      String uid2 = component2 == null ? null : component2.getUid();
      String uid3 = component3 == null ? null : component3.getUid();

      getStub().setWindowTopLine(bomWindow.getUid(), itemUid, revisionUid, uid1, uid2, uid3, holder1, holder2);

      return (TCComponentBOMLine)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * A null absOccOrApn returns null rather than an empty array. Each UID in the first output
   * sequence is resolved through the component manager in order, and the second sequence is not
   * used; three returned UIDs give a three-element array.
   */
  TCComponentBOMLine[] findConfigedBOMLinesForAbsOccOrAPN(TCComponentBOMWindow bomWindow, TCComponent absOccOrApn, boolean option1, boolean option2, TCComponent contextComponent)
    throws TCException
  {
    if (absOccOrApn == null) {
      return null;
    }
    uidSeq_tHolder linesHolder = new uidSeq_tHolder();
    uidSeq_tHolder otherHolder = new uidSeq_tHolder();
    try
    {
      String contextUid = contextComponent == null ? null : contextComponent.getUid();

      getStub().findConfigedBOMLinesForAbsOccOrAPN(bomWindow.getUid(), absOccOrApn.getUid(), option1, option2, contextUid, linesHolder, otherHolder);

      TCComponentManager componentManager = getComponentManager();

      TCComponentBOMLine[] bomLines = new TCComponentBOMLine[linesHolder.value.length];

      for (int i = 0; i < linesHolder.value.length; i++)
      {
        bomLines[i] = ((TCComponentBOMLine)componentManager.getTCComponent(linesHolder.value[i]));
      }

      return bomLines;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Uses the same stub call as findConfigedBOMLinesForAbsOccOrAPN, but sends the flags in the
   * order option2, option1 and sends an empty string as the context UID. Callers must match that
   * flag order. A null appearance UID returns null.
   */
  TCComponentBOMLine[] findAppearance(TCComponentBOMWindow bomWindow, String appearanceUid, boolean option1, boolean option2) throws TCException {
    if (appearanceUid == null) {
      return null;
    }
    uidSeq_tHolder linesHolder = new uidSeq_tHolder();
    uidSeq_tHolder otherHolder = new uidSeq_tHolder();
    try {
      getStub().findConfigedBOMLinesForAbsOccOrAPN(bomWindow.getUid(), appearanceUid, option2, option1, "", linesHolder, otherHolder);

      TCComponentManager componentManager = getComponentManager();

      TCComponentBOMLine[] bomLines = new TCComponentBOMLine[linesHolder.value.length];

      for (int i = 0; i < linesHolder.value.length; i++)
      {
        bomLines[i] = ((TCComponentBOMLine)componentManager.getTCComponent(linesHolder.value[i]));
      }

      return bomLines;
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Unlike the two lookups above, a null or empty ID is not answered with null: it raises a
   * TCException before any server call.
   */
  TCComponentBOMLine[] findConfigedBOMLinesForAbsOccID(TCComponentBOMWindow bomWindow, String absOccId, boolean option, TCComponent contextComponent)
    throws TCException
  {
    if ((absOccId == null) || (absOccId.length() == 0))
    {
      throw TCComponent.handleException("TCComponentBOMWindowType.findConfigedBOMLinesForAbsOccID: empty absOccID");
    }

    uidSeq_tHolder linesHolder = new uidSeq_tHolder();
    uidSeq_tHolder otherHolder = new uidSeq_tHolder();
    try
    {
      String contextUid = contextComponent == null ? null : contextComponent.getUid();

      getStub().findConfigedBOMLinesForAbsOccID(bomWindow.getUid(), absOccId, option, contextUid, linesHolder, otherHolder);

      TCComponentManager componentManager = getComponentManager();

      TCComponentBOMLine[] bomLines = new TCComponentBOMLine[linesHolder.value.length];

      for (int i = 0; i < linesHolder.value.length; i++)
      {
        bomLines[i] = ((TCComponentBOMLine)componentManager.getTCComponent(linesHolder.value[i]));
      }

      return bomLines;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  TCComponentVariantRule askVariantRule(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      getStub().askVariantRule(bomWindow.getUid(), holder1, holder2);

      return (TCComponentVariantRule)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * All variant rules applied to the window, in the order the server keeps them.
   */
  List<TCComponentVariantRule> askVariantRules(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      // The two sequences are read in parallel, so the type at index i is paired with the rule UID
      // at index i. Two UIDs give a two-element list.
      uidSeq_tHolder rulesHolder = new uidSeq_tHolder();
      uidSeq_tHolder typesHolder = new uidSeq_tHolder();

      getStub().askVariantRules(bomWindow.getUid(), rulesHolder, typesHolder);

      List<TCComponentVariantRule> rules = new ArrayList<TCComponentVariantRule>();
      for (int i = 0; i < rulesHolder.value.length; i++)
      {
        rules.add((TCComponentVariantRule)getComponentManager().getTCComponent(rulesHolder.value[i], typesHolder.value[i]));
      }
      return rules;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Returns null unless the server's object is an item revision, including when nothing is
   * returned; a revision is converted through getECComponent.
   */
  public TCComponentEngineeringChange askECObject(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      getStub().askECObject(bomWindow.getUid(), holder1, holder2);

      TCComponent ecObject = getTCComponent(holder1, holder2);

      TCComponentEngineeringChange engineeringChange = null;
      if ((ecObject instanceof TCComponentItemRevision))
      {
        engineeringChange = ((TCComponentItemRevision)ecObject).getECComponent();
      }
      return engineeringChange;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  public TCComponentBOMViewRevision askBvr(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      getStub().askBvr(bomWindow.getUid(), holder1, holder2);

      return (TCComponentBOMViewRevision)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Returns the server's extents array as received, without checking its length or copying it.
   */
  public double[] getAssemblySpatialExtents(TCComponentBOMWindow bomWindow) throws TCException
  {
    try
    {
      doubleValueSeq_tHolder extentsHolder = new doubleValueSeq_tHolder();

      getStub().getAssemblySpatialExtents(bomWindow.getUid(), extentsHolder);

      return extentsHolder.value;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The holder is created outside the try so that, during a four-tier server timeout, whatever
   * value it holds at that point is returned instead of an exception.
   */
  public boolean askECFlag(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    BooleanHolder booleanHolder = new BooleanHolder();
    try
    {
      getStub().askECFlag(bomWindow.getUid(), booleanHolder);

      return booleanHolder.value;
    }
    catch (ICCTException icctException)
    {
      if (getSession().getServerTimeout4Tier())
      {
        return booleanHolder.value;
      }
      throw TCComponent.handleException(icctException);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The rule must be non-null; its getUid call is inside the try, so a null argument surfaces as a
   * TCException through handleException.
   */
  void setRevisionRule(TCComponentBOMWindow bomWindow, TCComponentRevisionRule revisionRule)
    throws TCException
  {
    try
    {
      getStub().setRevisionRule(bomWindow.getUid(), revisionRule.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The context must be non-null; a null argument ends up as a TCException through
   * handleException.
   */
  void setConfigurationContext(TCComponentBOMWindow bomWindow, TCComponentConfigurationContext configurationContext)
    throws TCException
  {
    try
    {
      getStub().setConfigurationContext(bomWindow.getUid(), configurationContext.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The EC object must be non-null; a null argument surfaces as a TCException.
   */
  public void setECObject(TCComponentBOMWindow bomWindow, TCComponent ecObject)
    throws TCException
  {
    try
    {
      getStub().setECObject(bomWindow.getUid(), ecObject.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  public void setECFlag(TCComponentBOMWindow bomWindow, boolean ecFlag)
    throws TCException
  {
    try
    {
      getStub().setECFlag(bomWindow.getUid(), ecFlag);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  void showVariants(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      getStub().showVariants(bomWindow.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  void hideVariants(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      getStub().hideVariants(bomWindow.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Both strings are forwarded unchanged; nothing is returned to identify the snapshot.
   */
  void createSnapshot(TCComponentBOMWindow bomWindow, String value1, String value2)
    throws TCException
  {
    try
    {
      getStub().createSnapshot(bomWindow.getUid(), value1, value2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  // Notifies registered listeners when the item revision behind a watched BOM line changes.
  private void addComponentEventListener()
  {
    // The listener runs for every event batch the session delivers. It refreshes the BOM line
    // property cache for all events before anything else, even when no line is watched, and skips
    // the per-event scan when the map is empty.
    getSession().addAIFComponentEventListener(new InterfaceAIFComponentEventListener()
    {
      public void processComponentEvents(AIFComponentEvent[] events) {
        TCComponentBOMLine.updatePropertyCache(events);
        if (!TCComponentBOMWindowType.compEventListeners.isEmpty())
          for (AIFComponentEvent event : events)
            if (((event instanceof AIFComponentPropertyChangeEvent)) && ((event.getComponent() instanceof TCComponentBOMLine)))
            {
              TCComponentBOMLine bomLine = (TCComponentBOMLine)event.getComponent();
              // Lines with no registration are ignored; only property-change events on BOM lines
              // reach this lookup.
              TCComponentBOMWindowType.LineComponentsEventListeners lineListeners = TCComponentBOMWindowType.compEventListeners.get(bomLine);
              if (lineListeners != null)
                try
                {
                  TCComponentItemRevision itemRevision = bomLine.getItemRevision();
                  // This is a reference comparison: a different object for the same revision, or a
                  // change between null and a revision, counts as a change.
                  if (itemRevision != lineListeners.currentIR)
                  {
                    // The event carries the old baseline and the new revision; the old one must be
                    // captured before the next step overwrites it.
                    Object changeEvent = new UnderlyingComponentOfBOMLineChangeEvent(bomLine, lineListeners.currentIR, itemRevision);

                    // The baseline is updated before listeners run, so an event raised during a
                    // callback is compared against the new revision and does not report the same
                    // change twice.
                    lineListeners.currentIR = itemRevision;
                    // Listeners are called from a copy, so a callback may add or remove listeners
                    // for this line without disturbing the iteration.
                    HashSet listenersCopy = new HashSet(lineListeners.listeners);
                    Iterator iterator = listenersCopy.iterator();
                    while (iterator.hasNext())
                    {
                      InterfaceUnderlyingComponentOfLineChangeEventListener listener = (InterfaceUnderlyingComponentOfLineChangeEventListener)iterator.next();

                      listener.lineComponentsChanged((UnderlyingComponentOfBOMLineChangeEvent)changeEvent);
                    }
                  }
                }
                catch (TCException tcException)
                {
                  // The error is logged and the line's baseline is left unchanged, so a later
                  // event can still report the change.
                  TCComponentBOMWindowType.logger.error(tcException.getClass().getName(), tcException);
                }
            }
      }
    });
  }

  /**
   * Requires a non-null item revision; the window and revision UIDs are sent to the server and
   * nothing is returned.
   */
  void newIrfWhereConfigured(TCComponentBOMWindow bomWindow, TCComponentItemRevision itemRevision) throws TCException {
    try {
      getStub().newIrfWhereConfigured(bomWindow.getUid(), itemRevision.getUid());
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  void newIrfWhereConfiguredNotPse(TCComponentBOMWindow bomWindow, TCComponentItemRevision itemRevision) throws TCException {
    try {
      getStub().newIrfWhereConfiguredNotPse(bomWindow.getUid(), itemRevision.getUid());
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Reads the window's current setting for unconfigured occurrences from the server.
   */
  public boolean showsUnconfiguredOccs(TCComponentBOMWindow bomWindow) throws TCException
  {
    try {
      BooleanHolder booleanHolder = new BooleanHolder();

      getStub().showsUnconfiguredOccs(bomWindow.getUid(), booleanHolder);

      return booleanHolder.value;
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void showUnconfiguredOccs(TCComponentBOMWindow bomWindow, boolean show) throws TCException {
    try {
      getStub().showUnconfiguredOccs(bomWindow.getUid(), show);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public boolean showsGCSCPs(TCComponentBOMWindow bomWindow) throws TCException
  {
    try {
      BooleanHolder booleanHolder = new BooleanHolder();

      getStub().showsGCSCPs(bomWindow.getUid(), booleanHolder);

      return booleanHolder.value;
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void showGCSCPs(TCComponentBOMWindow bomWindow, boolean show) throws TCException {
    try {
      getStub().showGCSCPs(bomWindow.getUid(), show);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void showSuppressedOccs(TCComponentBOMWindow bomWindow, boolean show) throws TCException {
    try {
      getStub().showSuppressedOccs(bomWindow.getUid(), show);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The int is narrowed to short for the stub; callers pass UNATTACHED_LINES or ALL_HISTORY_LINES.
   */
  void clearSpecialLines(TCComponentBOMWindow bomWindow, int lineKind) throws TCException
  {
    try {
      getStub().clearSpecialLines(bomWindow.getUid(), (short)lineKind);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  public void showUnconfiguredChanges(TCComponentBOMWindow bomWindow, boolean show) throws TCException
  {
    try {
      getStub().showUnconfiguredChanges(bomWindow.getUid(), show);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Always returns a one-element list: the baseline revision when the server returns one,
   * otherwise the object fetched from the file name the server placed in the third output holder.
   */
  public List createBaseline(TCComponentBOMWindow bomWindow, String value1, String value2, String value3, String value4, String value5, String value6)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    Object result = null;
    StringHolder fileHolder = new StringHolder();
    try {
      getStub().createBaseline(bomWindow.getUid(), value1, value2, value3, value4, value5, value6, holder1, holder2, fileHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    // Resolved outside the try, so a failure here propagates directly and is not passed through
    // handleException.
    TCComponentItemRevision baselineRevision = (TCComponentItemRevision)getTCComponent(holder1, holder2);

    ArrayList resultList = new ArrayList();
    if (baselineRevision != null)
    {
      resultList.add(baselineRevision);
    }
    else
    {
      // No revision was created; return the file produced by the server instead.
      try {
        // Fetches the server-named file as a text ticket through TCComponentDatasetType.getFile,
        // the same call mockCreateBaseline uses.
        result = TCComponentDatasetType.getFile(getSession(), fileHolder.value, 4, TicketFileType.TEXT);
      }
      catch (Exception exception)
      {
        throw TCComponent.handleException(exception);
      }
      resultList.add(result);
    }
    return resultList;
  }

  /**
   * Both arguments are required; the server returns the line that corresponds to bomLine within
   * bomWindow.
   */
  public TCComponentBOMLine mapBOMLine(TCComponentBOMWindow bomWindow, TCComponentBOMLine bomLine)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      getStub().mapBOMLine(bomWindow.getUid(), bomLine.getUid(), holder1, holder2);

      return (TCComponentBOMLine)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Returns only the file named by the server, fetched the same way as createBaseline's fallback.
   */
  public File mockCreateBaseline(TCComponentBOMWindow bomWindow, String value)
    throws TCException
  {
    try
    {
      StringHolder fileHolder = new StringHolder();

      getStub().mockCreateBaseline(bomWindow.getUid(), value, fileHolder);

      return TCComponentDatasetType.getFile(getSession(), fileHolder.value, 4, TicketFileType.TEXT);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Only the server call is wrapped, so errors while resolving the returned UIDs propagate without
   * handleException.
   */
  public TCComponentBOMLine[] getGenericComponents(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    uidSeq_tHolder linesHolder = new uidSeq_tHolder();
    try
    {
      getStub().getGenericComponents(bomWindow.getUid(), linesHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }

    TCComponentBOMLine[] bomLines = new TCComponentBOMLine[linesHolder.value.length];
    for (int i = 0; i < linesHolder.value.length; i++)
    {
      bomLines[i] = ((TCComponentBOMLine)getComponentManager().getTCComponent(linesHolder.value[i]));
    }
    return bomLines;
  }

  public TCComponentAssemblyArrangement askActiveArrangement(TCComponentBOMWindow bomWindow) throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try {
      getStub().askActiveArrangement(bomWindow.getUid(), holder1, holder2);

      return (TCComponentAssemblyArrangement)getTCComponent(holder1, holder2);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The arrangement must be non-null; a null argument surfaces as a TCException.
   */
  public void setActiveArrangement(TCComponentBOMWindow bomWindow, TCComponentAssemblyArrangement arrangement)
    throws TCException
  {
    try
    {
      getStub().setActiveArrangement(bomWindow.getUid(), arrangement.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The path node is required; bomLine is optional and sent as a null UID when absent.
   */
  public TCComponentBOMLine getBOMLineFromAppearancePathNode(TCComponentBOMWindow bomWindow, TCComponentMEAppearancePathNode pathNode, TCComponentBOMLine bomLine)
    throws TCException
  {
    try
    {
      StringHolder holder1 = new StringHolder();
      StringHolder holder2 = new StringHolder();

      String lineUid = bomLine == null ? null : bomLine.getUid();

      getStub().getBOMLineFromAppearancePathNode(bomWindow.getUid(), pathNode.getUid(), lineUid, holder1, holder2);

      return (TCComponentBOMLine)getTCComponent(holder1, holder2);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The UIDs are collected outside the try, so a null array or a null element throws
   * NullPointerException directly instead of going through handleException.
   */
  public void updateForImportedItems(TCComponentBOMWindow bomWindow, TCComponentItem[] items)
    throws TCException
  {
    String[] itemUids = new String[items.length];
    for (int i = 0; i < items.length; i++)
    {
      itemUids[i] = items[i].getUid();
    }
    try
    {
      getStub().updateForImportedItems(bomWindow.getUid(), itemUids);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  public void showOrHideOccTypeFilters(TCComponentBOMWindow bomWindow, boolean show)
    throws TCException
  {
    try
    {
      getStub().showOrHideOccTypeFilters(bomWindow.getUid(), show);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The filter array is forwarded as given; getOccTypeFilters reads it back from the server.
   */
  public void setOccTypeFilters(TCComponentBOMWindow bomWindow, String[] filters)
    throws TCException
  {
    try
    {
      getStub().setOccTypeFilters(bomWindow.getUid(), filters);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  public String[] getOccTypeFilters(TCComponentBOMWindow bomWindow)
    throws TCException
  {
    try
    {
      stringSeq_tHolder filtersHolder = new stringSeq_tHolder();

      getStub().getOccTypeFilters(bomWindow.getUid(), filtersHolder);

      return filtersHolder.value;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  // Returns one of the REPOSITION_BOM_EDIT_ARRANGEMENT_* values for the given line.
  public int repositionBomEditArrangementSelection(TCComponentBOMWindow bomWindow, TCComponentBOMLine bomLine)
    throws TCException
  {
    // A line without a parent, such as the window's top line, keeps NONE.
    int selection = REPOSITION_BOM_EDIT_ARRANGEMENT_NONE;
    TCComponentBOMLine parentLine = bomLine.parent();
    if (parentLine != null)
    {
      boolean inAbsoccScope = bomLine.isBomlineInScopeForAbsoccContext();
      TCComponentBOMLine absoccContext = bomWindow.getAbsoccContext();
      // The context is the window's absocc context only when the line is in absocc scope and the
      // window has such a context; otherwise it is the parent line.
      TCComponentBOMLine contextLine = inAbsoccScope ? absoccContext != null ? absoccContext : parentLine : parentLine;

      // Collects arrangements attached to the context line's BOM view revision under both
      // arrangement relations.
      TCComponent[] arrangements = contextLine.getRelatedComponent("bl_bomview_rev").getRelatedList(new String[] { "TC_Arrangement", "TC_DefaultArrangement" }).toTCComponentArray();

      // The branches below set the result from the count: none gives NONE, one gives
      // SPECIFIC_AND_ALL. With two or more, the result is SPECIFIC_ONLY only if the transform's
      // property context is the very same object as the context line and an arrangement is
      // returned; otherwise it stays SPECIFIC_AND_ALL. For example, three arrangements with a
      // matching context and an arrangement give 0.
      selection = REPOSITION_BOM_EDIT_ARRANGEMENT_SPECIFIC_AND_ALL;
      if (arrangements.length < 1)
      {
        selection = REPOSITION_BOM_EDIT_ARRANGEMENT_NONE;
      }
      else if (arrangements.length == 1)
      {
        selection = REPOSITION_BOM_EDIT_ARRANGEMENT_SPECIFIC_AND_ALL;
      }
      else
      {
        TCComponentBOMLine propertyContext = bomLine.getPropertyContext("bl_plmxml_abs_xform");
        if ((propertyContext != null) && (propertyContext == contextLine))
        {
          // The arrangement is taken from index 1 of the array returned for the transform
          // property.
          TCComponentAssemblyArrangement arrangement = (TCComponentAssemblyArrangement)bomLine.askPropertyArrangementContext("bl_plmxml_abs_xform")[1];

          if (arrangement != null)
          {
            selection = REPOSITION_BOM_EDIT_ARRANGEMENT_SPECIFIC_ONLY;
          }
        }
      }
    }
    return selection;
  }

  /**
   * Both arguments are required; the server's answer is returned from the holder.
   */
  public boolean okToModifyInIC(TCComponentBOMWindow bomWindow, TCComponent component)
    throws TCException
  {
    try
    {
      BooleanHolder booleanHolder = new BooleanHolder();
      getStub().okToModifyInIC(bomWindow.getUid(), component.getUid(), booleanHolder);
      return booleanHolder.value;
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Registration record for one watched line: the item revision last seen for it and the listeners
   * to notify when that revision changes.
   */
  private class LineComponentsEventListeners
  {
    /**
     * Set when the first listener for the line is registered and replaced by the session listener
     * each time it reports a change.
     */
    TCComponentItemRevision currentIR;
    /**
     * A set, so a listener registered twice for one line is notified once per change.
     */
    Set<InterfaceUnderlyingComponentOfLineChangeEventListener> listeners = new HashSet();

    private LineComponentsEventListeners()
    {
    }
  }
}
