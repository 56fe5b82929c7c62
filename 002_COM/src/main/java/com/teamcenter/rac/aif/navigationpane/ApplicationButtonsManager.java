/*
 * Keeps the ordered lists of application perspective ids shown as primary and secondary buttons in
 * the navigation pane. It reads them from the multi-valued preference LHN_Applications_List and
 * writes them back. Reads go through fetchPerspectiveIdsFromPreference; when the preference has no
 * values, they fall back to the perspective definitions sorted by ordinality. Every id returned
 * must resolve to a non-hidden definition. A ResetBothPerspectives property change persists the
 * new lists and then notifies registered IButtonMover listeners on the SWT display thread, while
 * writes are debounced through one background job that publishes only the most recently pushed
 * lists.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.console.services.IButtonMover;
import com.teamcenter.rac.aif.console.services.MoveButtonEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ApplicationButtonsManager extends JPanel
  implements PropertyChangeListener
{
  public static final String MODE_STRING_PRIMARY = "Primary";
  public static final String MODE_STRING_SECONDARY = "Secondary";
  public static final String EMPTY_PERSPECTIVES = "EMPTY";
  
  public static final String RESET_PRIMARY_PERSPECTIVES = "ResetPrimaryPerspectives";
  public static final String RESET_SECONDARY_PERSPECTIVES = "ResetSecondaryPerspectives";
  public static final String RESET_BOTH_PERSPECTIVES = "ResetBothPerspectives";
  /**
   * Registered button movers, in registration order. fireResetBothAppButtonsEvent iterates over a
   * copy, so a listener added while an event is queued is not called for that event.
   */
  private final List<IButtonMover> moveButtonListener = new ArrayList();
  private static final String APPLICATION_PREF_NAME = "LHN_Applications_List";
  private static final String PREFERENCE_DELIMINATOR = ":";

  /**
   * Created on the first persist call and reused afterwards, so all writes share one job and its
   * stack of pending values.
   */
  private IC_UpadatePreferenceJob m_updater = null;
  /**
   * Only gates the error logging of duplicate ordinals; nothing shown sets it to true.
   */
  private static boolean m_debug_ListOrdinalConflictCases = false;

  /**
   * Display mode 1 selects the Primary list and 2 the Secondary list; on the preference path any
   * other mode yields an empty array. A null map (preference unset) falls back to the definition
   * ordering. A map lacking the requested key, including the empty map produced for EMPTY, returns
   * no ids, so defaults are not filled in.
   */
  private String[] getPerspectiveIDs(int displayMode)
  {
    Map<String, List<String>> perspectives = fetchPerspectiveIdsFromPreference();
    List perspectiveIDs = new ArrayList();
    if (perspectives != null) {
      switch (displayMode) {
      case 1:
        perspectiveIDs = perspectives.get("Primary");
        break;
      case 2:
        perspectiveIDs = perspectives.get("Secondary");
      }

      if (perspectiveIDs == null)
        return new String[0];
    }
    else
    {
      perspectiveIDs.addAll(getPerspectiveIDsByDisplayMode(displayMode));
    }

    IPerspectiveDefService perspectiveService = (IPerspectiveDefService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
    // Drops ids whose definition is missing or hidden. On the preference path this edits the list
    // inside the freshly fetched map, not the stored preference.
    Iterator itr = perspectiveIDs.iterator();
    while (itr.hasNext()) {
      IPerspectiveDef perspectiveDef = perspectiveService.findByPerspectiveId((String)itr.next());
      if ((perspectiveDef == null) || (perspectiveDef.isHidden())) {
        itr.remove();
      }
    }
    return (String[])perspectiveIDs.toArray(new String[perspectiveIDs.size()]);
  }

  public String[] getPrimaryPerspectiveIDs()
  {
    return getPerspectiveIDs(1);
  }

  public String[] getSecondaryPerspectiveIDs()
  {
    return getPerspectiveIDs(2);
  }

  /**
   * Only the ResetBothPerspectives property is handled. Its new value is expected to be a map from
   * ResetPrimaryPerspectives and ResetSecondaryPerspectives to String arrays, and the lists are
   * persisted before listeners hear about them.
   */
  public void propertyChange(PropertyChangeEvent propertyChangeEvent)
  {
    if ("ResetBothPerspectives".equals(propertyChangeEvent.getPropertyName()))
    {
      Map params = (Map)propertyChangeEvent.getNewValue();
      resetBothPerspectives((Map)propertyChangeEvent.getNewValue());
      fireResetBothAppButtonsEvent(new MoveButtonEvent(this, (String[])params.get("ResetPrimaryPerspectives"), (String[])params.get("ResetSecondaryPerspectives")));
    }
  }

  public void fireResetBothAppButtonsEvent(final MoveButtonEvent event)
  {
    if (event != null) {
      final List<IButtonMover> listeners = new ArrayList<IButtonMover>(this.moveButtonListener);
      // Listener calls touch SWT widgets, so they are queued onto the display thread instead of
      // running on the caller's thread.
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          Control ctrlToPack = null;
          for (IButtonMover listener : listeners) {
            listener.resetBothButtonEntry(event);
            // Only the last listener that is also a Control is packed, and only once, after every
            // listener has reset its buttons.
            if ((listener instanceof Control)) {
              ctrlToPack = (Control)listener;
            }
          }

          if (ctrlToPack != null)
            ctrlToPack.pack(true);
        }
      });
    }
  }

  public void addMoveButtonListener(IButtonMover mover)
  {
    // Duplicates are detected with equals, so registering the same mover twice has no effect.
    if (!this.moveButtonListener.contains(mover))
      this.moveButtonListener.add(mover);
  }

  private void resetBothPerspectives(Map<String, String[]> modifiedAppLists)
  {
    if ((modifiedAppLists == null) || (modifiedAppLists.isEmpty())) {
      return;
    }
    String[] primaryList = (String[])modifiedAppLists.get("ResetPrimaryPerspectives");
    String[] secondaryList = (String[])modifiedAppLists.get("ResetSecondaryPerspectives");
    persist(primaryList, secondaryList);
  }

  /**
   * Each id becomes "id:Mode", primaries first. For example, primary {"a"} and secondary {"b"}
   * give {"a:Primary", "b:Secondary"}. A null array contributes nothing, and String.valueOf writes
   * a null element as the text "null".
   */
  public void persist(String[] primaryList, String[] secondaryList)
  {
    List prefValues = new ArrayList();
    if (primaryList != null) {
      for (String prefValue : primaryList) {
        StringBuilder valueToAdd = new StringBuilder(String.valueOf(prefValue));
        valueToAdd.append(":");
        valueToAdd.append("Primary");
        prefValues.add(valueToAdd.toString());
      }
    }

    if (secondaryList != null) {
      for (String prefValue : secondaryList) {
        StringBuilder valueToAdd = new StringBuilder(String.valueOf(prefValue));
        valueToAdd.append(":");
        valueToAdd.append("Secondary");
        prefValues.add(valueToAdd.toString());
      }
    }

    IOperationService opService = (IOperationService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
    // The job runs under the operation job rule, so it does not overlap other jobs holding that
    // rule. Each call pushes the new lists, cancels any pending run and reschedules with a 2000 ms
    // delay, so a burst of calls within two seconds ends in a single write of the latest lists.
    if (this.m_updater == null) {
      this.m_updater = new IC_UpadatePreferenceJob("Update LHN INfo");
      this.m_updater.setRule(opService.getOperationJobRule());
      this.m_updater.pushValues((String[])prefValues.toArray(new String[prefValues.size()]));
      this.m_updater.schedule(2000L);
    } else {
      this.m_updater.cancel();
      this.m_updater.pushValues((String[])prefValues.toArray(new String[prefValues.size()]));
      this.m_updater.schedule(2000L);
    }
  }

  /**
   * Collects the ids of definitions whose display mode matches, keyed by ordinality in a TreeMap
   * so values() come back in ascending ordinal order. On a clash the later definition moves to the
   * next free ordinal. With A and B both at 3 and C at 4, iterated in that order, A keeps 3, B
   * moves to 4, and C finds 4 taken and moves to 5, giving A, B, C. The result therefore depends
   * on the service's iteration order whenever ordinals clash.
   */
  private Collection<String> getPerspectiveIDsByDisplayMode(int displayMode) {
    IPerspectiveDefService perspectiveService = (IPerspectiveDefService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
    Collection perspectiveDefs = perspectiveService.getAllPerspectiveDefs();
    if (!perspectiveDefs.isEmpty()) {
      Map perspectives = new TreeMap();

      for (IPerspectiveDef def : (Collection<IPerspectiveDef>)perspectiveDefs) {
        boolean isMatched = def.getDisplayMode() == displayMode;
        if (isMatched) {
          int ordinality = def.getOrdinality();
          if (perspectives.containsKey(Integer.valueOf(ordinality)))
          {
            if (m_debug_ListOrdinalConflictCases) {
              Logger.getLogger(ApplicationButtonsManager.class).error(new StringBuilder().append("Duplicate ordinal found...ExistingApp: ").append((String)perspectives.get(Integer.valueOf(ordinality))).append("  NewApp: ").append(def.getId()).append(" ordinal: ").append(ordinality).toString());
            }

            // step to the next free ordinal, downwards when already at the maximum
            int inc = 1;
            if (ordinality == 2147483647)
              inc = -1;
            do
            {
              ordinality += inc; } while (perspectives.containsKey(Integer.valueOf(ordinality)));

            if (m_debug_ListOrdinalConflictCases) {
              Logger.getLogger(ApplicationButtonsManager.class).error(new StringBuilder().append("Resolved ordinal: ").append(ordinality).toString());
            }
          }
          perspectives.put(Integer.valueOf(ordinality), def.getId());
        }
      }

      return perspectives.values();
    }
    return Collections.emptyList();
  }

  /**
   * Returns null when the preference has no value array and an empty map when its sole value is
   * EMPTY. Otherwise it returns a map with at most the keys Primary and Secondary, which is empty
   * if no entry is usable. Each entry must split on ":" into exactly two parts: " app1 : primary "
   * gives id app1 and mode primary after trimming, while "a:b:c" or "a:" is skipped. The mode is
   * matched ignoring case, and the id must name a non-hidden definition. The first occurrence of
   * an id wins, so a later entry for the same id in either list is skipped.
   */
  public Map<String, List<String>> fetchPerspectiveIdsFromPreference()
  {
    IPreferenceService prefService = (IPreferenceService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
    String[] preferenceValues = prefService.getStringValues("LHN_Applications_List");
    Map perspectives = null;
    if (preferenceValues != null) {
      if ((preferenceValues.length == 1) && ("EMPTY".equals(preferenceValues[0])))
      {
        return Collections.emptyMap();
      }
      perspectives = new HashMap(2);

      for (String value : preferenceValues)
      {
        if (value != null) {
          String[] preferenceValue = value.split(":");
          if (preferenceValue.length == 2) {
            String perspectiveId = preferenceValue[0] != null ? preferenceValue[0].trim() : null;
            String displayMode = preferenceValue[1] != null ? preferenceValue[1].trim() : null;
            if (validatePerpectiveId(perspectiveId)) {
              if ("Primary".equalsIgnoreCase(displayMode))
              {
                List secondaryList = (List)perspectives.get("Secondary");
                if ((secondaryList != null) && (secondaryList.contains(perspectiveId)))
                {
                  Logger.getLogger(ApplicationButtonsManager.class).debug(new StringBuilder().append("Value already exists in secondary list for ").append(perspectiveId).toString());
                } else {
                  List primaryList = (List)perspectives.get("Primary");
                  if (primaryList != null) {
                    if (!primaryList.contains(perspectiveId)) {
                      primaryList.add(perspectiveId);
                    }

                  }
                  else {
                    primaryList = new ArrayList();
                    primaryList.add(perspectiveId);
                    perspectives.put("Primary", primaryList);
                  }
                }
              }
              else if ("Secondary".equalsIgnoreCase(displayMode))
              {
                List primaryList = (List)perspectives.get("Primary");
                if ((primaryList != null) && (primaryList.contains(perspectiveId)))
                {
                  Logger.getLogger(ApplicationButtonsManager.class).debug(new StringBuilder().append("Value already exists in primary list for ").append(perspectiveId).toString());
                } else {
                  List secondaryList = (List)perspectives.get("Secondary");
                  if (secondaryList != null) {
                    if (!secondaryList.contains(perspectiveId)) {
                      secondaryList.add(perspectiveId);
                    }

                  }
                  else {
                    secondaryList = new ArrayList();
                    secondaryList.add(perspectiveId);
                    perspectives.put("Secondary", secondaryList);
                  }

                }

              }
              else
              {
                Logger.getLogger(ApplicationButtonsManager.class).debug(new StringBuilder().append("Invalid perspective Id ").append(perspectiveId).toString());
              }
            }
          }
        }
      }
    }
    return perspectives;
  }

  /**
   * True only for a non-null id that the definition service resolves to a non-hidden definition.
   * This is the same test getPerspectiveIDs applies when filtering.
   */
  private boolean validatePerpectiveId(String perspectiveId)
  {
    boolean isValid = false;
    IPerspectiveDefService perspectiveService = (IPerspectiveDefService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
    if (perspectiveId != null) {
      IPerspectiveDef perspectiveDef = perspectiveService.findByPerspectiveId(perspectiveId);
      if ((perspectiveDef != null) && (!perspectiveDef.isHidden())) {
        isValid = true;
      }
    }
    return isValid;
  }

  /**
   * Background job, marked as a system job so it stays out of normal progress reporting, that
   * writes the newest pending lists by firing an UpdatePreference client event.
   */
  private static class IC_UpadatePreferenceJob extends Job
  {
    /**
     * Pending value arrays, newest on top. persist pushes them on the caller's thread and run
     * drains them on the job thread.
     */
    private Stack<String[]> m_stack = new Stack();

    private IC_UpadatePreferenceJob(String name)
    {
      super(name);
      setSystem(true);
    }

    protected IStatus run(IProgressMonitor monitor)
    {
      // A rerun whose values an earlier run already wrote finds the stack empty.
      if (this.m_stack.isEmpty()) {
        return Status.OK_STATUS;
      }
      // Only the newest lists are written; older pushed arrays are superseded.
      String[] prefValues = (String[])this.m_stack.peek();
      String[] written = prefValues;
      // An empty array is written as the single value EMPTY. fetchPerspectiveIdsFromPreference
      // reads that back as an empty map, so no default buttons reappear.
      if (prefValues.length == 0) {
        prefValues = new String[] { "EMPTY" };
      }
      // The event data is name/value pairs: the preference name, an array flag and the values.
      ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/Preference/UpdatePreference", new Object[] { "PrefName", "LHN_Applications_List", "isArray", Boolean.valueOf(true), "PrefValue", prefValues });
      // Removes the written array and everything below it; arrays match by identity because they
      // use Object.equals. An array pushed while the event was firing stays on top for the next
      // run. With [v1, v2, v3] and v3 written, indices 0 to 2 are cleared and the stack ends
      // empty.
      this.m_stack.subList(0, this.m_stack.lastIndexOf(written) + 1).clear();
      return Status.OK_STATUS;
    }

    private void pushValues(String[] lhnPrefValues)
    {
      this.m_stack.push(lhnPrefValues);
    }
  }
}
