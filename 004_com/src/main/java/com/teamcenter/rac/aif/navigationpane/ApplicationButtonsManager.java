/*
 * Keeps the ordered lists of perspective IDs shown as primary and secondary application buttons.
 * It reads them from the "LHN_Applications_List" preference. When that preference is absent, it
 * derives them from all perspective definitions, sorted by ordinal. Stored entries take the form
 * "id:Primary" or "id:Secondary", and reading parses them back into a map with two keys, dropping
 * malformed, unknown or hidden entries. A ResetBothPerspectives property change first persists
 * both new lists and then tells registered IButtonMover listeners on the SWT UI thread. Persisting
 * goes through one reusable background job: each save cancels a pending write and reschedules it
 * 2000 ms later.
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
import com.teamcenter.rac.util.log.TcLogger;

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

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ApplicationButtonsManager extends JPanel implements PropertyChangeListener {

    public static final String MODE_STRING_PRIMARY 						= "Primary";
    public static final String MODE_STRING_SECONDARY 					= "Secondary";

    public static final String EMPTY_PERSPECTIVES						= "EMPTY";
    public static final String RESET_PRIMARY_PERSPECTIVES				= "ResetPrimaryPerspectives";
    public static final String RESET_SECONDARY_PERSPECTIVES				= "ResetSecondaryPerspectives";
    public static final String RESET_BOTH_PERSPECTIVES					= "ResetBothPerspectives";

    /**
     * Listeners told when both button lists are reset. addMoveButtonListener keeps registration
     * free of duplicates, and the list is copied before each dispatch.
     */
    private final List<IButtonMover> moveButtonListener 				= new ArrayList<IButtonMover>();
    /**
     * Created on the first persist call and reused for every later one. Its stack carries pushed
     * values between scheduled runs.
     */
    private IC_UpadatePreferenceJob m_updater							= null;

    /**
     * When true, getPerspectiveIDsByDisplayMode logs each ordinal collision and its resolved
     * ordinal at error level.
     */
    private static boolean m_debug_ListOrdinalConflictCases				= false;

    private static final String APPLICATION_PREF_NAME 					= "LHN_Applications_List";
    /**
     * Separates the perspective ID from its mode in each stored entry, e.g. "myApp" in primary
     * mode is stored as "myApp:Primary".
     */
    private static final String PREFERENCE_DELIMINATOR					= ":";

    public ApplicationButtonsManager() {
    }

    /**
     * panelPosition 1 selects the primary list and 2 the secondary. When the preference exists but
     * lists nothing for that mode, or holds the "EMPTY" marker, the result is an empty array. When
     * the preference is absent, definitions whose display mode equals panelPosition are used
     * instead.
     */
    private String[] getPerspectiveIDs(int panelPosition) {

        Map<String, List<String>> map = fetchPerspectiveIdsFromPreference();
        String[] perspectiveArray;

        List<String> perspectiveIDs = new ArrayList<String>();

        if (map != null) {

            switch (panelPosition) {

                case 1: {

                    // The list belongs to the map that fetchPerspectiveIdsFromPreference has just
                    // built, so the iterator removals below change nothing held elsewhere.
                    perspectiveIDs = map.get(ApplicationButtonsManager.MODE_STRING_PRIMARY);
                    break;
                }
                case 2: {

                    perspectiveIDs = map.get(ApplicationButtonsManager.MODE_STRING_SECONDARY);
                    break;
                }
            }

            // null here means the preference had no entry for this mode, including the case where
            // the emptyMap for "EMPTY" was returned.
            if (perspectiveIDs == null)
                return new String[0];

        } else { // If no preference found, get all available perspectives defined on the client

            Collection<String> ids = getPerspectiveIDsByDisplayMode(panelPosition);
            // The returned collection is a view of a TreeMap. Copying it into the ArrayList lets
            // iterator.remove below work on a modifiable list.
            perspectiveIDs.addAll(ids);
        }

        // Validate the perspectives by visibility and definition
        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPerspectiveDefService.class   );

        // Iterator.remove lets invalid IDs be dropped while iterating. Preference entries were
        // already checked while parsing, but entries derived from definitions are checked only
        // here.
        for (Iterator<String> iterator = perspectiveIDs.iterator(); iterator.hasNext();) {

            String perspectiveId = iterator.next();
            IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveId);

            /*
             * If perspective definition is not available for an id or the application is hidden on system then remove it.
             */
            if (perspectiveDef == null || perspectiveDef.isHidden())
                iterator.remove();
        }

        perspectiveArray = perspectiveIDs.toArray(new String[perspectiveIDs.size()]);
        return perspectiveArray;
    }

    public String[] getPrimaryPerspectiveIDs() {
        return getPerspectiveIDs(1);
    }

    public String[] getSecondaryPerspectiveIDs() {
        return getPerspectiveIDs(2);
    }

    // Listener for preference change.
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Property names other than ResetBothPerspectives are ignored.
        if (ApplicationButtonsManager.RESET_BOTH_PERSPECTIVES.equals(evt.getPropertyName())) {

            // The new value is expected to be a map from RESET_PRIMARY_PERSPECTIVES and
            // RESET_SECONDARY_PERSPECTIVES to arrays of IDs.
            @SuppressWarnings("unchecked") final Map<String, String[]> value = (Map<String, String[]>) evt.getNewValue();
            resetBothPerspectives((Map<String, String[]>) evt.getNewValue());
            // The preference write is scheduled before listeners are told, and the event carries
            // both arrays unchanged.
            fireResetBothAppButtonsEvent(new MoveButtonEvent(this, value.get(ApplicationButtonsManager.RESET_PRIMARY_PERSPECTIVES), value.get(ApplicationButtonsManager.RESET_SECONDARY_PERSPECTIVES)));
        }
    }

    /**
     * A null event is ignored. Listeners run later on the SWT UI thread through asyncExec, not on
     * the caller's thread.
     */
    public void fireResetBothAppButtonsEvent(final MoveButtonEvent event) {

        if (event != null) {

            // The snapshot fixes which listeners run, even if more are registered before the
            // runnable executes.
            final ArrayList<IButtonMover> mbs = new ArrayList<IButtonMover>(moveButtonListener);
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {

                    Control controlUI = null;

                    for (IButtonMover im : mbs) {

                        im.resetBothButtonEntry(event);
                        // When several listeners are Controls, only the last one in registration
                        // order is repacked.
                        if (im instanceof Control)
                            controlUI = (Control) im;
                    }

                    if (controlUI != null) {

                        controlUI.pack(true);
                    }
                }
            });
        }
    }

    public void addMoveButtonListener(IButtonMover listener) {
        // contains uses equals, so registering the same listener twice has no effect.
        if (!moveButtonListener.contains(listener))
            moveButtonListener.add(listener);
    }

    private void resetBothPerspectives(Map<String, String[]> perspectiveListMap) {

        // A null or empty map writes nothing. A map missing one key passes null for that list,
        // which persist treats as empty.
        if (perspectiveListMap == null || perspectiveListMap.isEmpty())
            return;

        String[] primaryIds = perspectiveListMap.get(ApplicationButtonsManager.RESET_PRIMARY_PERSPECTIVES);
        String[] secondaryIds = perspectiveListMap.get(ApplicationButtonsManager.RESET_SECONDARY_PERSPECTIVES);

        persist(primaryIds, secondaryIds);
    }


    /**
     * Primary entries are written first and secondary after, each in array order, e.g. primary
     * {"A"} and secondary {"B"} give ["A:Primary","B:Secondary"]. Two null arrays give an empty
     * array, which the job stores as "EMPTY".
     */
    public void persist(String[] primaryIds, String[] secondaryIds) {

        List<String> persistentList = new ArrayList<String>();

        if (primaryIds != null)
            for (String idPrimary : primaryIds) {

                persistentList.add(idPrimary + PREFERENCE_DELIMINATOR + ApplicationButtonsManager.MODE_STRING_PRIMARY);
            }

        if (secondaryIds != null)
            for (String idSecondary : secondaryIds) {

                persistentList.add(idSecondary + PREFERENCE_DELIMINATOR + ApplicationButtonsManager.MODE_STRING_SECONDARY);
            }

        final IOperationService opService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IOperationService.class   );

        if (m_updater == null) {
            m_updater = new IC_UpadatePreferenceJob("Update LHN INfo");
            // The job uses the operation service's job rule, so it does not run at the same time
            // as other jobs holding that rule.
            m_updater.setRule(opService.getOperationJobRule());
            m_updater.pushValues(persistentList.toArray(new String[persistentList.size()]));
            m_updater.schedule(2000);
        } else {

            // cancel stops only a write that has not yet started. A running write is not
            // interrupted, and the freshly pushed values stay on the stack for the rescheduled
            // run.
            m_updater.cancel();
            m_updater.pushValues(persistentList.toArray(new String[persistentList.size()]));
            m_updater.schedule(2000);
        }
    }

    /**
     * Definitions whose display mode matches are ordered by ordinal, and a colliding ordinal moves
     * to the next free slot. For example, ordinals 5, 5, 6 in iteration order end up at 5, 6, 7.
     * An empty definition collection yields an empty list.
     */
    private Collection<String> getPerspectiveIDsByDisplayMode(int displayMode) {

        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPerspectiveDefService.class   );
        Collection<IPerspectiveDef> perspectiveDefs = perspectiveDefService.getAllPerspectiveDefs();

        if (!perspectiveDefs.isEmpty()) {

            // Sorted by ordinal; an app whose ordinal is already taken is moved to the next free ordinal
            Map<Integer, String> tempPerspectiveMap = new TreeMap<Integer, String>();

            for (IPerspectiveDef perspectiveDef : perspectiveDefs) {

                if (perspectiveDef.getDisplayMode() == displayMode) {

                    int ordinal = perspectiveDef.getOrdinality();

                    if (tempPerspectiveMap.containsKey(ordinal)) {

                        if (m_debug_ListOrdinalConflictCases)
                            TcLogger.getLogger(ApplicationButtonsManager.class).error("Duplicate ordinal found..." + "ExistingApp: " + tempPerspectiveMap.get(ordinal) + "  NewApp: " + perspectiveDef.getId() + " ordinal: " + ordinal);

                        int increment = 1;

                        // Stepping upward from Integer.MAX_VALUE would overflow to
                        // Integer.MIN_VALUE, so a collision there searches downward instead.
                        if (ordinal == Integer.MAX_VALUE)
                            increment = -1;

                        while (tempPerspectiveMap.containsKey(ordinal)) {

                            ordinal = ordinal + increment;
                        }

                        if (m_debug_ListOrdinalConflictCases)
                            TcLogger.getLogger(ApplicationButtonsManager.class).error("Resolved ordinal: " + ordinal);
                    }

                    tempPerspectiveMap.put(ordinal, perspectiveDef.getId());
                }
            }

            // The TreeMap returns its values in ascending ordinal order.
            return tempPerspectiveMap.values(); // in the desired order
        } else {
            return Collections.<String> emptyList();
        }
    }

    /**
     * Returns null when the preference does not exist, an empty map when its only value is
     * "EMPTY", and otherwise a map from "Primary" and/or "Secondary" to ID lists in preference
     * order. Mode names match case-insensitively. An ID listed under both modes stays in the mode
     * it appeared in first.
     */
    public Map<String, List<String>> fetchPerspectiveIdsFromPreference() {

        Map<String, List<String>> preferenceValueMap = null;

        final IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
        final String[] perspectiveIds = prefService.getStringValues(APPLICATION_PREF_NAME);

        if (perspectiveIds == null) { // Preference doesn't exist, fall back on definitions

            return preferenceValueMap;
        }

        /*
         * If perspectiveIds has only one element and that is 'EMPTY', that means user wanted to see no perspectives hence return empty
         * list
         */
        if (perspectiveIds.length == 1 && EMPTY_PERSPECTIVES.equals(perspectiveIds[0]))
            return Collections.<String, List<String>> emptyMap();

        preferenceValueMap = new HashMap<String, List<String>>(2);

        for (String id : perspectiveIds) {

            if (id != null) {

                // Only entries that split into exactly two parts are used. An ID containing ":"
                // gives more parts, and an entry such as "A:" splits to one part because split
                // drops trailing empty strings; both are skipped silently.
                String[] details = id.split(PREFERENCE_DELIMINATOR);

                if (details.length == 2) {

                    // split never yields null elements. trim removes spaces around the ID and the
                    // mode, e.g. " A : Primary " becomes "A" and "Primary".
                    String perspectiveId = details[0] != null ? details[0].trim() : null;
                    String displayMode = details[1] != null ? details[1].trim() : null;

                    if (validatePerpectiveId(perspectiveId)) {

                        if (MODE_STRING_PRIMARY.equalsIgnoreCase(displayMode)) {

                            // The other mode's list is checked first, so each ID ends up in at
                            // most one list.
                            List<String> values = preferenceValueMap.get(MODE_STRING_SECONDARY);

                            if (values != null && values.contains(perspectiveId)) {

                                // This case should not happen, thus log debug message
                                TcLogger.getLogger(ApplicationButtonsManager.class).debug("Value already exists in secondary list for " + perspectiveId);

                            } else {

                                values = preferenceValueMap.get(MODE_STRING_PRIMARY);

                                if (values != null) {

                                    // A repeated ID in the same mode keeps only its first
                                    // position.
                                    if (!values.contains(perspectiveId))
                                        values.add(perspectiveId);

                                } else {

                                    values = new ArrayList<String>();
                                    values.add(perspectiveId);
                                    preferenceValueMap.put(MODE_STRING_PRIMARY, values);
                                }
                            }

                        } else if (MODE_STRING_SECONDARY.equalsIgnoreCase(displayMode)) {

                            List<String> values = preferenceValueMap.get(MODE_STRING_PRIMARY);

                            if (values != null && values.contains(perspectiveId)) {

                                // This case should not happen, thus log debug message
                                TcLogger.getLogger(ApplicationButtonsManager.class).debug("Value already exists in primary list for " + perspectiveId);

                            } else {

                                values = preferenceValueMap.get(MODE_STRING_SECONDARY);

                                if (values != null) {

                                    if (!values.contains(perspectiveId))
                                        values.add(perspectiveId);

                                } else {

                                    values = new ArrayList<String>();
                                    values.add(perspectiveId);
                                    preferenceValueMap.put(MODE_STRING_SECONDARY, values);
                                }

                            }

                        } else {
                            // Invalid display mode value in preference value for a perspective Id
                            TcLogger.getLogger(ApplicationButtonsManager.class).debug("Invalid perspective Id " + perspectiveId);
                        }
                    }
                }
            }
        }
        return preferenceValueMap;
    }

    /**
     * Determines whether the id to perspective definition exists and the perspective is not hidden on system
     * perspectiveId : ID for perspective
     *
     * @return
     *         <li><code>true</code> : If perspective definition is available and not hidden for the perspective ID
     *         <li><code>false</code> : Otherwise
     */
    private boolean validatePerpectiveId(String perspectiveId) {
        boolean isValid = false;

        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class   );

        // A null ID is rejected without a service lookup.
        if (perspectiveId != null) {
            IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveId);

            if (perspectiveDef != null && !perspectiveDef.isHidden())
                isValid = true;
        }

        return isValid;
    }

    /**
     * A background job that writes the newest pushed list into the preference through a client
     * event.
     */
    private static class IC_UpadatePreferenceJob extends Job {

        /**
         * Each persist call pushes one array. run consumes the newest array and every older one.
         */
        private Stack<String[]> m_stack          = new Stack<String[]>();

        private IC_UpadatePreferenceJob(String jobName) {
            super(jobName);
            // As a system job, it does not show in the usual progress UI.
            setSystem(true);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {

            // Only the most recently pushed values are written. They and older pushes are
            // discarded below; values pushed while this run writes stay for the next run.
            // A rerun whose values an earlier run already wrote finds the stack empty.
            if (m_stack.isEmpty())
                return Status.OK_STATUS;
            String[] values = m_stack.peek();
            // The original array reference is kept because values may be swapped for the "EMPTY"
            // array below, and the stack must be trimmed by the array that was pushed.
            String[] written = values;
            if (values.length == 0) {
                // An empty list is stored as the single "EMPTY" marker.
                // fetchPerspectiveIdsFromPreference reads that as "show nothing" rather than as a
                // missing preference, which would bring back every defined perspective.
                values = new String[] { ApplicationButtonsManager.EMPTY_PERSPECTIVES };
            }

            ClientEventDispatcher.fireEventNow(this,
                                               "com/teamcenter/rac/aifrcp/Preference/UpdatePreference",
                                               "PrefName",
                                               ApplicationButtonsManager.APPLICATION_PREF_NAME,
                                               "isArray",
                                               true,
                                               "PrefValue",
                                               values);

            // lastIndexOf relies on equals, which for arrays is identity, so it finds this exact
            // pushed array. For example, [a,b,c] with c written and d pushed meanwhile becomes
            // [a,b,c,d] and is cut to [d].
            m_stack.subList(0, m_stack.lastIndexOf(written) + 1).clear();
            return Status.OK_STATUS;
        }

        /**
         * Push the new values of preference into the job.
         *
         * @param values
         *            New values of perference
         */
        private void pushValues(String[] values) {

            m_stack.push(values);
        }
    }
}
