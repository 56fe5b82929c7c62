/*
 * Serves the design-context search client. It turns BOM lines and appearance path nodes into
 * string keys, maps search-result keys back to BOM lines, builds persistent search-criteria
 * objects from user search parameters, and turns saved criteria back into parameters. getInstance
 * creates one object for the session, and that object registers itself for component events. This
 * lets processComponentEvents drop the BOM line caches that mapSearchResultsToBOMLines fills. Keys
 * are memoized in static tables that only clearCachedInfo empties. Criteria writing and reading
 * are paired: buildGeneralSearchCriteriaSaveParameter emits the order that interpretSearchCriteria
 * expects, and spatial values pass through the scaling factor from getScalingFactor.
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFUIApplicationManager;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.designcontext.IContextConfigurationPanel;
import com.teamcenter.rac.designcontext.IDesignContextApplication;
import com.teamcenter.rac.designcontext.InterfaceDesignContext;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentFnd0ApprSchCriteriaFormAttr;
import com.teamcenter.rac.kernel.TCComponentFnd0ApprSchCriteriaScpAttr;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNodeType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentSearchCriteria;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaAppearances;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaAppearancesType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaAttribute;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaAttributeType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaBoxZone;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaBoxZoneType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaGrouping;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaGroupingType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaInClass;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaInClassType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaMappedAttribute;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaMappedAttributeType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaProximity;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaProximityType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaSavedQuery;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaSavedQueryType;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.search.PSEFormAttributeSearchCriteria;
import com.teamcenter.rac.pse.search.PSESearchOperationParameters;
import com.teamcenter.rac.pse.search.SpatialCriteriaHelper;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.WeakHashSet;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.manufacturing.StructureSearchService;
import com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch;
import com.teamcenter.services.rac.rdv.ContextManagementService;
import com.teamcenter.services.rac.rdv._2012_09.ContextManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

public class RDVUtilities implements InterfaceDesignContext, InterfaceAIFComponentEventListener {
    
    /**
     * The level of this logger can be raised by the static block below, by the constructor from
     * the registry setting, and briefly by dumpObject.
     */
    private static final Logger logger = Logger.getLogger(RDVUtilities.class);
    /**
     * Filled lazily by getInstance. Every later call returns this same object, whatever session is
     * current at that time.
     */
    static private RDVUtilities singletonInstance = null;
    private TCSession session;
    private Registry designContextRegistry = null;
    /**
     * Set once in the constructor. It is true when any DesignContext debug flag is on. It turns on
     * the timing output in mapSearchResultsToBOMLines and adds the class name to the error dialog
     * title in getInvariantKeyOfBOMLine.
     */
    private boolean debug;
    /**
     * Maps a BOM line or appearance path node to its computed key. It is static and shared by
     * every getInvariantKey* method, and each read and write synchronizes on the table itself.
     * Nothing evicts entries; only clearCachedInfo empties it.
     */
    private static Hashtable uidTable = null;
    /**
     * Used only by getInvariantKeysAsOccThreadStrings when the appearance-set engine is on. Path
     * strings are kept here so they never overwrite the appearance uid keys that getInvariantKey
     * stores in uidTable for the same lines.
     */
    private static Hashtable uid2OccPathStringTable = null;
    /**
     * Caches the installation assembly of each BOM line that getInstallationAssemblies has
     * fetched. Every access to it in that method is done inside synchronized(iaMap). The initial
     * capacity of 5000 only presizes the map.
     */
    private HashMap<TCComponent, TCComponent> iaMap = new HashMap<TCComponent, TCComponent>(5000);
    /**
     * Maximum number of characters of an occurrence thread uid that go into an appearance path
     * node key. A longer uid is cut to its first 14 characters; a shorter one is used whole.
     */
    private static final int uidLength = 14;
    private TCPreferenceService prefService;
    private TCTextService textService;
    private TCComponentMEAppearancePathNodeType pathNodeType;
    /**
     * Read from the PortalDesignContextSearchEnginePreference preference in the constructor. When
     * true, getInvariantKey uses the line's bl_appearance_uid as its key instead of the occurrence
     * path string.
     */
    private boolean appearanceSetBasedSearchEngine = false;
    /**
     * Page size that cacheProperitesForResultBOMLines uses when it splits large result arrays
     * before it prefetches properties.
     */
    private static final int chunkSize = 2000;

    /**
     * local copy of read BOM lines mapping for quick check
     */
    private TCComponentBOMWindow cachedBOMWindow;

    static {
        // Each branch raises the logger only when it is not already enabled at that level and the
        // matching Debug flag is on. The checks run from the most verbose level to the least, and
        // only the first match applies.
        if (!logger.isDebugEnabled() && Debug.isOn("DesignContext_Debug")) {
            logger.setLevel(Level.DEBUG);
        } else if (!logger.isInfoEnabled() && Debug.isOn("DesignContext_Info")) {
            logger.setLevel(Level.INFO);
        } else if (!logger.isEnabledFor(Level.WARN) && Debug.isOn("DesignContext_Warn")) {
            logger.setLevel(Level.WARN);
        } else if (!logger.isEnabledFor(Level.ERROR) && Debug.isOn("DesignContext_Error,DesignContext")) {
            logger.setLevel(Level.ERROR);
        }

        // cloneUidTable is declared further down without an initializer, so this assignment in the
        // earlier static block is the value it keeps. All three tables exist before any instance
        // method runs.
        RDVUtilities.uidTable = new Hashtable(3000);
        RDVUtilities.uid2OccPathStringTable = new Hashtable(3000);
        RDVUtilities.cloneUidTable = new WeakHashMap<TCComponent, String>(3000);
    }

    /**
     * These three tables map a search-result key to a configured, unconfigured or unconfigurable
     * BOM line of cachedBOMWindow. mapSearchResultsToBOMLines replaces them when the window
     * changes, and processComponentEvents replaces them when an invalidating event arrives.
     */
    private Hashtable configuredBOMLines;
    private Hashtable unconfiguredBOMLines;
    private Hashtable unconfigurableBOMLines;
    /**
     * Millisecond counters for the timing messages in mapSearchResultsToBOMLines. They change only
     * while debug is true, and the total is never reset.
     */
    long bomEventprocessingMillisStart = 0;
    long bomEventprocessingMillisTotal = 0;

    /**
     * The constructor is private, so getInstance is the only way to create the object. It reads
     * the debug level, the text and preference services and the search-engine choice, and then
     * registers itself for component events.
     */
    private RDVUtilities(TCSession session) {
        this.session = session;

        designContextRegistry = Registry.getRegistry("com.teamcenter.rac.designcontext.designcontext");
        // A negative setting acts like its positive value. For example, -2 and 2 both turn on the
        // Error, Warn and Info flags and raise the logger to INFO. Zero or any value beyond 3
        // changes nothing.
        switch (designContextRegistry.getInt("designContextDebug", 0)) {
            case -3:
            case 3:
                Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info,DesignContext_Debug");
                if (!logger.isEnabledFor(Level.DEBUG)) {
                    logger.setLevel(Level.DEBUG);
                }
                break;
            case -2:
            case 2:
                Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info");
                if (!logger.isEnabledFor(Level.INFO)) {
                    logger.setLevel(Level.INFO);
                }
                break;
            case -1:
            case 1:
                Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn");
                if (!logger.isEnabledFor(Level.WARN)) {
                    logger.setLevel(Level.WARN);
                }
                break;
            default:
                break;
        }
        // Computed after the switch, so flags that the registry setting turned on above are
        // already counted here.
        debug = Debug.isOn("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info,DesignContext_Debug");

        try {
            textService = this.session.getTextService();
            prefService = this.session.getPreferenceService();
            String preferenceString = prefService.getString(0, "PortalDesignContextSearchEnginePreference");
            // If the preference lookup throws, for example because the string comes back null and
            // equals fails, the catch leaves the path-string engine in use.
            appearanceSetBasedSearchEngine = preferenceString.equals("AppearanceSearchEngineFactory");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering here is what lets processComponentEvents see BOM window events for
        // cachedBOMWindow.
        this.session.addAIFComponentEventListener((InterfaceAIFComponentEventListener) this);
    }

    /**
     * The session is looked up on every call but is used only when the first instance is created.
     * If the lookup fails, the error is logged and the instance is built with a null session.
     */
    public static RDVUtilities getInstance() {
        TCSession session = null;
        try {
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        } catch (Exception x) {
            logger.error(x.getClass().getName(), x);
        }
        if (singletonInstance == null) {
            singletonInstance = new RDVUtilities(session);
        }
        return singletonInstance;
    }

    /**
     * Returns the site-scope string array for the keyword. The result is never null: a missing
     * preference or a lookup failure yields an empty array.
     */
    public String[] getPreferenceStringArray(String keyword) {
        try {
            String[] returnArray = prefService.getStringArray(0, keyword);
            return (returnArray != null ? returnArray : new String[0]);
        } catch (Exception e) {
            logger.error("getPreferenceStringArray(String keyword=" + keyword + ")", e);
            return new String[0];
        }
    }

    public String getPreferenceString(String keyword, String defaultValue) {
        try {
            String preferenceValue = prefService.getString(0, keyword);
            // Treats null and empty values alike, so a preference set to "" still returns
            // defaultValue.
            return (preferenceValue == null || preferenceValue.length() == 0) ? defaultValue : preferenceValue;
        } catch (Exception e) {
            logger.error("getPreferenceString(String keyword=" + keyword + ", String defaultValue=" + defaultValue + ")", e);
            return defaultValue;
        }
    }

    /**
     * getTextServerString
     * 
     * @param key
     * @param defaultValue
     * @return value string
     */
    public String getTextServerString(String key, String defaultValue) {
        String serverString = null;
        // The text service is null when the constructor failed to obtain it. In that case every
        // lookup falls back to the default without touching the server.
        if (textService == null) {
            return defaultValue;
        }
        try {
            serverString = textService.getTextValue(key);
        } catch (Exception e) {
            logger.error("getTextServerString(String key=" + key + ", String defaultValue=" + defaultValue + ")", e);
            return defaultValue;
        }
        return (serverString == null || serverString.length() < 1) ? defaultValue : serverString;
    }

    public static void dumpObject(Object object) {
        // The level is raised to DEBUG only for the duration of this call and then restored. The
        // message itself is always logged at ERROR, with a stack trace when the object is a
        // Throwable.
        Level save = logger.getLevel();
        if (!logger.isDebugEnabled()) {
            logger.setLevel(Level.DEBUG); // we always want to see these
        }

        if (object instanceof Throwable) {
            logger.error("Exception", (Throwable) object);
        } else {
            logger.error(object.toString());
        }
        logger.setLevel(save);
    }

    /**
     * getInvariantKeyVector
     * 
     * @param target
     *            (Vector)
     * @return Vector of String
     * @throws Exception
     */
    public final Vector getInvariantKeyVector(Vector target) throws Exception {
        // Delegates to getInvariantKeys(Vector), so the element type of the first entry decides
        // how keys are made. An empty vector gives an empty result.
        String[] strings = getInvariantKeys(target);
        Vector retv = new Vector(strings.length);
        for (int i = 0; i < strings.length; i++) {
            retv.add(strings[i]);
        }
        return retv;
    }

    /**
     * getInvariantKeyVector
     * 
     * @param targets
     *            (Object[])
     * @return Vector of String
     * @throws Exception
     */
    public final Vector getInvariantKeyVector(Object[] targets) throws Exception {
        Vector retv = new Vector(targets.length);
        if (targets == null || targets.length <= 0) {
            return retv;
        }

        String[] strings = {};
        // The branch depends on the array's runtime type, not on its elements. An Object[] that
        // holds BOM lines matches neither case and produces an empty vector.
        if (targets instanceof TCComponentBOMLine[]) {
            strings = getInvariantKeys((TCComponentBOMLine[]) targets);
        } else if (targets instanceof TCComponentMEAppearancePathNode[]) {
            strings = getInvariantKeys((TCComponentMEAppearancePathNode[]) targets);
        }

        for (int i = 0; i < strings.length; i++) {
            retv.add(strings[i]);
        }
        return retv;
    }

    /**
     * getInvariantKeys
     * 
     * @param targets
     *            (Vector)
     * @return array of String
     * @throws Exception
     */
    public final String[] getInvariantKeys(Vector targets) throws Exception {
        String[] invariantKeys = {};
        if (targets != null && targets.size() > 0) {
            // Only the first element picks the conversion. A vector that mixes BOM lines and path
            // nodes fails when toArray stores an element of the other type. Elements of any other
            // type give an empty array.
            Object target = targets.get(0);
            if (target instanceof TCComponentBOMLine) {
                invariantKeys = getInvariantKeys((TCComponentBOMLine[]) targets.toArray(new TCComponentBOMLine[targets.size()]));
            } else if (target instanceof TCComponentMEAppearancePathNode) {
                invariantKeys = getInvariantKeys((TCComponentMEAppearancePathNode[]) targets.toArray(new TCComponentMEAppearancePathNode[targets.size()]));
            }
        }
        return invariantKeys;
    }

    /**
     * getInvariantKey
     * 
     * @param tcbl
     *            (TCComponentBOMLine)
     * @return key String
     * @throws Exception
     */
    public final String getInvariantKey(TCComponentBOMLine tcbl) throws Exception {
        String key = null;
        // This is the single-line path. It checks the shared table first, so a key is computed at
        // most once per component until clearCachedInfo runs. The lock is held only for the lookup
        // and the store, not while the key is built.
        synchronized (RDVUtilities.uidTable) {
            key = (String) RDVUtilities.uidTable.get(tcbl);
        }
        if (key != null) {
            return key;
        }
        // In appearance-set mode the key is the line's appearance uid. Otherwise it is the
        // slash-separated occurrence path built by getInvariantKeyOfBOMLine. Both kinds are stored
        // in the same uidTable.
        if (appearanceSetBasedSearchEngine) {
            key = tcbl.getProperty("bl_appearance_uid");
        } else {
            key = getInvariantKeyOfBOMLine(tcbl);
        }
        synchronized (RDVUtilities.uidTable) {
            RDVUtilities.uidTable.put(tcbl, key);
        }
        return key;
    }

    /**
     * getInvariantKeys
     * 
     * @param targets
     *            (TCComponentBOMLine[])
     * @return key string array
     * @throws Exception
     */
    public final String[] getInvariantKeys(TCComponentBOMLine[] targets) throws Exception {
        // This batch version always builds path keys. Cached keys fill the result first, and the
        // rest are collected in missingList in input order so they can be put back by position
        // later.
        String[] invariantKeys = new String[targets.length];
        Vector missingList = new Vector(targets.length);
        synchronized (RDVUtilities.uidTable) {
            for (int i = 0; i < targets.length; i++) {
                invariantKeys[i] = (String) RDVUtilities.uidTable.get(targets[i]);
                if (null == invariantKeys[i]) {
                    missingList.add(targets[i]);
                }
            }
        }

        if (missingList.size() > 0) {
            TCComponentBOMLine[] missingLines = null;
            Hashtable parentTable;
            // Walks up the structure one level per pass. Each pass prefetches bl_occurrence_uid
            // for the current level in one call and then moves to the distinct parents of that
            // level. The walk stops when one line or none remains, so the recursive key building
            // below finds the properties already cached.
            for (missingLines = (TCComponentBOMLine[]) missingList.toArray(new TCComponentBOMLine[missingList.size()]); 1 < missingLines.length; missingLines = (TCComponentBOMLine[]) parentTable
                    .values().toArray(new TCComponentBOMLine[parentTable.size()])) {
                // ensure a properties are present for performance prior to String generation
                String[] props = { "bl_occurrence_uid" };
                TCComponentType.getPropertiesSet(Arrays.asList(missingLines), props);

                parentTable = new Hashtable();
                for (int i = 0; i < missingLines.length; i++) {
                    TCComponent parent = missingLines[i].getReferenceProperty("bl_parent");
                    if (parent != null) {
                        parentTable.put(parent, parent);
                    }
                }
            }

            // Keys are computed in missingList order, which matches the order of the null slots in
            // invariantKeys.
            String[][] keys = new String[missingList.size()][1];
            for (int i = 0; i < missingList.size(); i++) {
                TCComponentBOMLine line = (TCComponentBOMLine) missingList.get(i);
                String key = getInvariantKeyOfBOMLine(line);
                keys[i][0] = key;
            }

            // index advances only at slots that were null in the first pass, so keys[index] lines
            // up with the same target. With targets A, B, C where only B was cached, keys[0] goes
            // to A and keys[1] goes to C.
            int index = 0;
            synchronized (RDVUtilities.uidTable) {
                for (int i = 0; i < targets.length; i++) {
                    if (null == invariantKeys[i]) {
                        invariantKeys[i] = keys[index++][0];
                        RDVUtilities.uidTable.put(targets[i], invariantKeys[i]);
                    }
                }
            }
        }
        return invariantKeys;
    }

    /**
     * Works like getInvariantKeys(BOMLine[]), but the caller picks the key kind. false gives
     * occurrence path strings; true gives appearance uids fetched in one batch.
     */
    public final String[] getInvariantKeys(TCComponentBOMLine[] targetLines, boolean isAppearanceFilterON) throws Exception {
        String[] invariantKeys = new String[targetLines.length];
        Vector missingList = new Vector(targetLines.length);
        synchronized (RDVUtilities.uidTable) {
            for (int i = 0; i < targetLines.length; i++) {
                invariantKeys[i] = (String) RDVUtilities.uidTable.get(targetLines[i]);
                if (null == invariantKeys[i]) {
                    missingList.add(targetLines[i]);
                }
            }
        }

        if (missingList.size() > 0) {
            TCComponentBOMLine[] missingLines = null;

            String[][] keys = null;
            // The path-string branch walks up the parents to prefetch occurrence uids, just like
            // the one-argument batch method.
            if (!isAppearanceFilterON) {
                Hashtable parentTable;
                for (missingLines = (TCComponentBOMLine[]) missingList.toArray(new TCComponentBOMLine[missingList.size()]); 1 < missingLines.length; missingLines = (TCComponentBOMLine[]) parentTable
                        .values().toArray(new TCComponentBOMLine[parentTable.size()])) {
                    // ensure a properties are present for performance prior to String generation
                    String[] propertyArray = { "bl_occurrence_uid" };
                    TCComponentType.getPropertiesSet(Arrays.asList(missingLines), propertyArray);

                    parentTable = new Hashtable();
                    for (int i = 0; i < missingLines.length; i++) {
                        TCComponent parent = missingLines[i].getReferenceProperty("bl_parent");
                        if (parent != null) {
                            parentTable.put(parent, parent);
                        }
                    }
                }

                keys = new String[missingList.size()][1];
                for (int i = 0; i < missingList.size(); i++) {
                    TCComponentBOMLine line = (TCComponentBOMLine) missingList.get(i);
                    String key = getInvariantKeyOfBOMLine(line);
                    keys[i][0] = key;
                }
            } else {
                String[] propertyArray = { "bl_appearance_uid" };
                // getPropertiesSet returns one row per line with one column for the single
                // requested property, which matches the keys[i][0] layout that the fill loop below
                // reads.
                keys = TCComponentType.getPropertiesSet(new ArrayList(missingList), propertyArray);
            }

            int index = 0;
            synchronized (RDVUtilities.uidTable) {
                for (int i = 0; i < targetLines.length; i++) {
                    if (null == invariantKeys[i]) {
                        invariantKeys[i] = keys[index++][0];
                        RDVUtilities.uidTable.put(targetLines[i], invariantKeys[i]);
                    }
                }
            }
        }
        return invariantKeys;
    }

    /**
     * Variant of <c>getInvariantKeys</c> that uses the occurrence path string cache when the appearance set based search engine is active.
     * 
     * @param targetLines
     *            (TCComponentBOMLine[])
     * @return array of occurrence thread strings
     * @throws Exception
     */
    public final String[] getInvariantKeysAsOccThreadStrings(TCComponentBOMLine[] targetLines) throws Exception {
        String[] invariantKeys = new String[targetLines.length];
        Vector missingList = new Vector(targetLines.length);
        Hashtable uidTableToBeUsed = null;
        // In appearance-set mode, path strings go to their own table so they do not mix with the
        // appearance uid keys that getInvariantKey keeps in uidTable for the same lines. In path
        // mode both methods produce the same strings and share uidTable.
        if (appearanceSetBasedSearchEngine) {
            uidTableToBeUsed = RDVUtilities.uid2OccPathStringTable;
        } else {
            uidTableToBeUsed = RDVUtilities.uidTable;
        }

        synchronized (uidTableToBeUsed) {
            for (int i = 0; i < targetLines.length; i++) {
                invariantKeys[i] = (String) uidTableToBeUsed.get(targetLines[i]);
                if (null == invariantKeys[i]) {
                    missingList.add(targetLines[i]);
                }
            }
        }
        if (missingList.size() > 0) {
            TCComponentBOMLine[] missingLines = (TCComponentBOMLine[]) missingList.toArray(new TCComponentBOMLine[missingList.size()]);
            List missingLineList = Arrays.asList(missingLines);
            Hashtable parentTable;
            // Walks up through parent(). The prefetch on each pass is issued for the originally
            // missing lines held in missingLineList.
            for (; 1 < missingLines.length; missingLines = (TCComponentBOMLine[]) parentTable
                    .values().toArray(new TCComponentBOMLine[parentTable.size()])) {
                // ensure a properties are present for performance prior to String generation
                String[] props = { "bl_occurrence_uid" };
                TCComponentType.getPropertiesSet(missingLineList, props);

                parentTable = new Hashtable();
                for (int i = 0; i < missingLines.length; i++) {
                    TCComponentBOMLine parent = missingLines[i].parent();
                    if (parent != null) {
                        parentTable.put(parent, parent);
                    }
                }
            }

            String[][] keys = new String[missingList.size()][1];
            for (int i = 0; i < missingList.size(); i++) {
                TCComponentBOMLine line = (TCComponentBOMLine) missingList.get(i);
                String key = getInvariantKeyOfBOMLine(line);
                keys[i][0] = key;
            }

            int index = 0;
            synchronized (uidTableToBeUsed) {
                for (int i = 0; i < targetLines.length; i++) {
                    if (null == invariantKeys[i]) {
                        invariantKeys[i] = keys[index++][0];
                        uidTableToBeUsed.put(targetLines[i], invariantKeys[i]);
                    }
                }
            }
        }
        return invariantKeys;
    }

    /**
     * getInvariantKeyOfBOMLine
     * 
     * @param aBOMLine
     *            (TCComponentBOMLine)
     * @return String
     */
    private final String getInvariantKeyOfBOMLine(TCComponentBOMLine aBOMLine) {
        // Builds the key recursively up to the window's top line, which maps to "/". Each lower
        // level appends "/" and its occurrence uid. For example, a child with uid A gives "//A",
        // and its child B gives "//A/B". Null input returns null.
        String retv = null;
        try {
            if (aBOMLine != null) {
                TCComponentBOMWindow bw = (TCComponentBOMWindow) aBOMLine.getRelatedComponent("bl_window");
                if (bw == null || !aBOMLine.equals(bw.getTopBOMLine())) {
                    // A line whose window is null is treated as a non-top line, so recursion
                    // continues through parent().
                    retv = getInvariantKeyOfBOMLine(aBOMLine.parent()) + "/" + aBOMLine.getProperty("bl_occurrence_uid");
                } else {
                    retv = "/";
                }
            }
        } catch (Exception e) {
            // On failure the line's display string becomes its key, the error is logged, and a
            // modal error dialog is posted. A failure while building the parent's key is caught in
            // that nested call, so the parent's display string becomes the prefix.
            logger.error("getInvariantKeyOfBOMLine(TCComponentBOMLine aBOMLine=" + aBOMLine + ")", e);
            retv = aBOMLine.toString();

            /**
             * notify the user
             */
            final String msgTitle = this.designContextRegistry.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE") + ":"
                    + designContextRegistry.getString("filterConfigLabel.TITLE")
                    + (this.debug ? ("[" + this.getClass() + ".getInvariantKey()]") : "");
            final String msgText = this.designContextRegistry.getString("failedWhileGettingInvariantKeyOfABOMLine", "Failed while getting an invariant Key of the BOMLine");
            MessageBox.post(AIFUtility.getActiveDesktop(), msgText, msgTitle, MessageBox.ERROR);
        }

        return retv;
    }

    /**
     * getInvariantKeys
     * 
     * @param targetLines
     *            (TCComponentMEAppearancePathNode[])
     * @return array of occurrence thread strings
     * @throws TCException
     */
    public final String[] getInvariantKeys(TCComponentMEAppearancePathNode[] targetLines) throws TCException {

        // Batch version for appearance path nodes. It prefetches parent and occ_thread through SOA
        // level by level, then lets getInvariantKey(APN) build and cache each key. The result
        // order matches the input.
        String invKeysArray[] = new String[targetLines.length];

        TCComponentMEAppearancePathNode[] missingLines = targetLines.clone();
        List missingLineList = Arrays.asList(missingLines);
        Hashtable parentTable;
        // The loop climbs to the distinct parents of the current level and stops once one node or
        // none is left. On each pass the SOA prefetch is made for missingLineList, the clone of
        // the input.
        for (; 1 < missingLines.length; missingLines = (TCComponentMEAppearancePathNode[]) parentTable.values().toArray(
                new TCComponentMEAppearancePathNode[parentTable.size()])) {
            String arr[] = { "parent", "occ_thread" };
            TCComponentType.getTCPropertiesViaSOA(session, missingLineList, arr, false);

            parentTable = new Hashtable();
            for (int i = 0; i < missingLines.length; i++) {
                TCComponent parent = missingLines[i].getReferenceProperty("parent");
                if (parent != null) {
                    parentTable.put(parent, parent);
                }
            }
        }
        for (int i = 0; i < targetLines.length; i++) {
            invKeysArray[i] = getInvariantKey(targetLines[i]);
        }

        return invKeysArray;
    }

    /**
     * getInvariantKeyOfAPN
     * 
     * @param aBOMLineAPN
     *            (TCComponentMEAppearancePathNode)
     * @return String of Invariant key
     * @throws TCException
     */
    public final String getInvariantKey(TCComponentMEAppearancePathNode aBOMLineAPN) throws TCException {

        // Returns the cached key when one exists. A null node gives a fixed message string. A node
        // without a parent is the root and gives "/". Any other node gives the parent's key plus
        // "/" plus up to 14 characters of its occurrence thread uid.
        String key = null;
        synchronized (RDVUtilities.uidTable) {
            key = (String) RDVUtilities.uidTable.get(aBOMLineAPN);
        }
        if (key != null) {
            return key;
        }

        if (aBOMLineAPN == null) {
            key = "null appearance path node";
        } else {

            TCComponent parentAPN = aBOMLineAPN.getReferenceProperty("parent");
            // Root keys ("/") and the null-node message are returned without being stored in
            // uidTable.
            if (parentAPN == null) {
                key = "/";
            } else {

                // This recursion caches each ancestor's key on the way down, so sibling nodes
                // reuse their parent's key from uidTable.
                String parentString = getInvariantKey((TCComponentMEAppearancePathNode) parentAPN);

                TCComponent occThread = aBOMLineAPN.getReferenceProperty("occ_thread");
                String occThreadUID = "null";
                if (occThread != null) {
                    occThreadUID = session.componentToString(occThread);
                }

                /**
                 * get only the first 14 characters from the occThreadUID
                 */
                String newOccThreadUID = occThreadUID.length() > uidLength ? occThreadUID.substring(0, uidLength) : occThreadUID;

                // A missing occurrence thread contributes the literal text "null" as its segment.
                key = parentString + "/" + newOccThreadUID;

                synchronized (RDVUtilities.uidTable) {
                    RDVUtilities.uidTable.put(aBOMLineAPN, key);
                }
            }
        }
        return key;
    }

    /**
     * getBOMLineApns
     * 
     * @param bomLines
     *            (Vector of BOMLines)
     * @return array of Apns
     */
    public TCComponentMEAppearancePathNode[] getBOMLineApns(Vector bomLines) {
        // The path node type is looked up once and kept. If the lookup fails, it is retried on the
        // next call, and this call returns an empty array.
        if (this.pathNodeType == null) {
            try {
                this.pathNodeType = (TCComponentMEAppearancePathNodeType) this.session.getTypeComponent("MEAppearancePathNode");
            } catch (Exception e) {
                logger.error("getBOMLineApns(Vector bomLines=" + bomLines + ")", e);
            }
        }

        if (this.pathNodeType != null && bomLines != null && bomLines.size() > 0) {
            Vector apns = new Vector(1, 1);
            TCComponentMEAppearancePathNode pathNode = null;
            for (int i = 0; i < bomLines.size(); i++) {
                try {
                    // Each line is handled on its own. A line that throws, or that yields no node,
                    // is skipped, so the result can be shorter than the input and is not aligned
                    // with it by index.
                    pathNode = this.pathNodeType.findOrCreateMEAppearancePathNode((TCComponentBOMLine) bomLines.elementAt(i));
                    if (pathNode != null) {
                        apns.addElement(pathNode);
                    }
                } catch (Exception e) {
                    logger.error("getBOMLineApns(Vector bomLines=" + bomLines + ")", e);
                }
            }
            if (apns != null && apns.size() > 0) {
                return (TCComponentMEAppearancePathNode[]) apns.toArray(new TCComponentMEAppearancePathNode[apns.size()]);
            }
        }
        return new TCComponentMEAppearancePathNode[0];
    }

    /**
     * Maps a textual operator token to the integer operator code that the search-criteria types
     * accept. An unknown token maps to 0. The checks are independent if statements, so the last
     * match wins, but the tokens are distinct. getSearchCriteriaOperatorString is the reverse of
     * this mapping.
     */
    public static int getSearchCriteriaTokenValue(String token) {

        int value = 0;

        if (token.equals("EQ")) {
            value = 8;
        }
        if (token.equals("NE")) {
            value = 9;
        }
        if (token.equals("LT")) {
            value = 32;
        }
        if (token.equals("GT")) {
            value = 16;
        }
        if (token.equals("LE")) {
            value = 32768;
        }
        if (token.equals("GE")) {
            value = 65536;
        }
        if (token.equals("LIKE")) {
            value = 128;
        }
        if (token.equals("NOT_LIKE")) {
            value = 129;
        }
        if (token.equals("NULL")) {
            value = 64;
        }
        if (token.equals("NOT NULL")) {
            value = 65;
        }
        if (token.equals("OR")) {
            value = 4;
        }
        if (token.equals("AND")) {
            value = 2;
        }
        if (token.equals("Above")) {
            value = 16777216;
        }
        if (token.equals("Below")) {
            value = 33554432;
        }
        if (token.equals("Intersects")) {
            value = 67108864;
        }
        if (token.equals("Outside")) {
            value = 4194304;
        }
        if (token.equals("Within")) {
            value = 2097152;
        }
        if (token.equals("Interferes")) {
            value = 8388608;
        }

        return value;
    }

    /**
     * Reverse of getSearchCriteriaTokenValue. An unmatched code gives an empty string, not null,
     * so callers can append the result without a null check.
     */
    public static String getSearchCriteriaOperatorString(int operator) {

        String result = new String();

        if (operator == 8)
            result = "EQ";
        if (operator == 9)
            result = "NE";
        if (operator == 32)
            result = "LT";
        if (operator == 16)
            result = "GT";
        if (operator == 32768)
            result = "LE";
        if (operator == 65536)
            result = "GE";
        if (operator == 128)
            result = "LIKE";
        if (operator == 129)
            result = "NOT_LIKE";
        if (operator == 64)
            result = "NULL";
        if (operator == 65)
            result = "NOT NULL";
        if (operator == 4)
            result = "OR";
        if (operator == 2)
            result = "AND";
        if (operator == 16777216)
            result = "Above";
        if (operator == 33554432)
            result = "Below";
        if (operator == 67108864)
            result = "Intersects";
        if (operator == 4194304)
            result = "Outside";
        if (operator == 2097152)
            result = "Within";
        if (operator == 8388608)
            result = "Interferes";

        return result;
    }

    /**
     * Separate token table for the spatial operators used by PSE search. "Within" and "Inside"
     * both map to 1, so the round trip through getPSESearchTokenString turns "Inside" into
     * "Within". An unknown token gives 0.
     */
    public static int getPSESearchTokenValue(String token) {

        int value = 0;

        if (token.equals("Above")) {
            value = 4;
        }
        if (token.equals("Below")) {
            value = 5;
        }
        if (token.equals("Intersects")) {
            value = 6;
        }
        if (token.equals("Outside")) {
            value = 2;
        }
        if (token.equals("Within") || token.equals("Inside")) {
            value = 1;
        }
        if (token.equals("Interferes")) {
            value = 3;
        }

        return value;
    }

    /**
     * getBBoxSearchOperatorTokenValue
     * 
     * @param token
     *            (String)
     * @return int
     */
    public static int getBBoxSearchOperatorTokenValue(String token) {

        // Box-zone operator codes. An unknown token returns 0, the same value as "Inside", so a
        // mistyped operator is stored as Inside. Only "Intersects" is matched without regard to
        // case.
        int value = 0;

        if (token.equals("Outside"))
            value = 1;
        else if (token.equals("Inside"))
            value = 0;
        else if (token.equals("OutsideOrIntersects"))
            value = 4;
        else if (token.equals("InsideOrIntersects"))
            value = 3;
        else if (token.equalsIgnoreCase("Intersects"))
            value = 2;

        return value;
    }

    /**
     * getBBoxSearchOperatorTokenString
     * 
     * @param operator
     *            (int)
     * @return String
     */
    public static String getBBoxSearchOperatorTokenString(int operator) {

        // Reverse of getBBoxSearchOperatorTokenValue for codes 0 to 4. Any other code returns
        // null, unlike the other reverse methods, which return an empty string.
        String result = null;
        if (operator == 0)
            result = "Inside";
        else if (operator == 1)
            result = "Outside";
        else if (operator == 2)
            result = "Intersects";
        else if (operator == 3)
            result = "InsideOrIntersects";
        else if (operator == 4)
            result = "OutsideOrIntersects";

        return result;
    }

    /**
     * getPSESearchTokenString
     * 
     * @param operator
     *            (int)
     * @return String
     */
    public static String getPSESearchTokenString(int operator) {

        String result = new String();

        if (operator == 4)
            result = "Above";
        if (operator == 5)
            result = "Below";
        if (operator == 6)
            result = "Intersects";
        if (operator == 2)
            result = "Outside";
        if (operator == 1)
            result = "Within";
        if (operator == 3)
            result = "Interferes";

        return result;
    }

    /**
     * getZoneComponents
     * 
     * @param bomWindow
     * @return TCComponent[]
     * @throws TCException
     */
    public TCComponent[] getZoneComponents(TCComponentBOMWindow bomWindow) throws TCException {

        // Collects the spatial-zone objects that hang directly under the window's top line. Only
        // first-level GDE lines are examined. Each zone object is added once, even when several
        // lines share it. The result is never null.
        Vector spatialzones = new Vector(1, 1);

        if (bomWindow != null) {

            TCComponentBOMLine[] children = null;
            TCComponentBOMLine topLine = bomWindow.getTopBOMLine();
            if (topLine != null) {
                AIFComponentContext[] contexts = topLine.getChildren();

                if (contexts != null) {
                    children = new TCComponentBOMLine[contexts.length];
                }

                for (int i = 0; contexts != null && i < contexts.length; i++) {
                    children[i] = (TCComponentBOMLine) contexts[i].getComponent();
                }
            }

            if (children != null && children.length > 0) {
                for (TCComponentBOMLine componentBOMLine : children) {
                    // look for the spatial zone children
                    if (componentBOMLine instanceof TCComponentGDELine) {
                        // The underlying zone object, not the BOM line, is what ends up in the
                        // result. Its properties are read by getBoxZoneCoordinates and
                        // getPlaneZoneCoordinates.
                        TCComponent gdeObject = componentBOMLine.getRelatedComponent("bl_line_object");
                        if (!spatialzones.contains(gdeObject)) {
                            spatialzones.addElement(gdeObject);
                        }
                    }
                }
            }
        }
        return ((spatialzones == null || spatialzones.size() < 1) ? new TCComponent[0] : (TCComponent[]) spatialzones.toArray(new TCComponent[spatialzones.size()]));
    }

    /**
     * Returns an array of bounding box coordinates for the specified TCComponent.
     * 
     * @param spatialZone
     *            Spatial zone to get the bounding box coordinates from
     * @return bounding box coordinates array
     */
    public double[] getBoxZoneCoordinates(TCComponent spatialZone) {

        // The twelve entries are a base point followed by three vectors, each as x, y, z. If any
        // property is missing or unparsable, the entries filled so far are kept and the rest stay
        // 0.0.
        double vertexArray[] = new double[12];

        try {

            vertexArray[0] = new Double(spatialZone.getProperty("base_coord_x")).doubleValue();
            vertexArray[1] = new Double(spatialZone.getProperty("base_coord_y")).doubleValue();
            vertexArray[2] = new Double(spatialZone.getProperty("base_coord_z")).doubleValue();
            vertexArray[3] = new Double(spatialZone.getProperty("vector1_x")).doubleValue();
            vertexArray[4] = new Double(spatialZone.getProperty("vector1_y")).doubleValue();
            vertexArray[5] = new Double(spatialZone.getProperty("vector1_z")).doubleValue();
            vertexArray[6] = new Double(spatialZone.getProperty("vector2_x")).doubleValue();
            vertexArray[7] = new Double(spatialZone.getProperty("vector2_y")).doubleValue();
            vertexArray[8] = new Double(spatialZone.getProperty("vector2_z")).doubleValue();
            vertexArray[9] = new Double(spatialZone.getProperty("vector3_x")).doubleValue();
            vertexArray[10] = new Double(spatialZone.getProperty("vector3_y")).doubleValue();
            vertexArray[11] = new Double(spatialZone.getProperty("vector3_z")).doubleValue();

        } catch (Exception e) {
            logger.error("getBoxZoneCoordinates(TCComponent formComponent=" + spatialZone + ")", e);
        }

        return vertexArray;
    }

    /**
     * getPlaneZoneCoordinates
     * 
     * @param planeZone
     *            (TCComponent)
     * @return double[]
     */
    public double[] getPlaneZoneCoordinates(TCComponent planeZone) {

        // Six entries: a base point and a normal vector. If a read or parse fails, the remaining
        // entries stay 0.0 and the error is logged.
        double planeArray[] = new double[6];

        try {
            planeArray[0] = new Double(planeZone.getProperty("base_coord_x")).doubleValue();
            planeArray[1] = new Double(planeZone.getProperty("base_coord_y")).doubleValue();
            planeArray[2] = new Double(planeZone.getProperty("base_coord_z")).doubleValue();
            planeArray[3] = new Double(planeZone.getProperty("normal_vector_x")).doubleValue();
            planeArray[4] = new Double(planeZone.getProperty("normal_vector_y")).doubleValue();
            planeArray[5] = new Double(planeZone.getProperty("normal_vector_z")).doubleValue();
        } catch (Exception e) {
            logger.error("getPlaneZoneCoordinates(TCComponent formComponent=" + planeZone + ")", e);
        }

        return planeArray;
    }

    /**
     * mapSearchResultsToBOMLines
     * 
     * @param bomLinesForSearchResults
     *            (String[])
     * @param scopeUid
     *            (String)
     * @param bomWindow
     *            (TCComponentBOMWindow)
     * @param aRevisionRule
     *            (TCComponentRevisionRule)
     * @param bomLines
     *            (Vector)
     * @param unconfiguredLines
     *            (Vector)
     * @param unconfiguredVector
     *            (Vector)
     */
    public void mapSearchResultsToBOMLines(String[] bomLinesForSearchResults, String scopeUid, TCComponentBOMWindow bomWindow, TCComponentRevisionRule aRevisionRule, Vector bomLines,
            Vector unconfiguredLines, Vector unconfiguredVector) {

        // prefetch cache property values for configured lines
        String[] props = prefService.getStringValues("DesignContextSearchColumnsShownPref");
        // Preference entries may carry a "BOMLine." type prefix. Everything up to the first dot is
        // cut off, so "BOMLine.x" becomes "x", which is the form property fetches expect. The
        // strip edits the array returned by the preference service in place.
        String prefix = "BOMLine.";
        for (int i = 0; i < props.length; i++) {
            if (props[i].startsWith(prefix)) {
                props[i] = props[i].substring(props[i].indexOf(".") + 1, props[i].length());
            }
        }
        // add few more required ones for sure
        String[] extraProps = { "bl_window", "bl_parent" };
        // bl_window and bl_parent are appended so the result lines already hold what
        // getInvariantKeys needs to walk up to the top line.
        String[] all = new String[props.length + extraProps.length];
        System.arraycopy(props, 0, all, 0, props.length);
        System.arraycopy(extraProps, 0, all, props.length, extraProps.length);
        mapSearchResultsToBOMLines(bomLinesForSearchResults, scopeUid, bomWindow, aRevisionRule, all, bomLines, unconfiguredLines, unconfiguredVector);
    }

    /**
     * mapSearchResultsToBOMLines
     * 
     * @param bomLinesForSearchResults
     *            (String[])
     * @param scopeUid
     *            (String)
     * @param bomWindow
     *            (TCComponentBOMWindow)
     * @param aRevisionRule
     *            (TCComponentRevisionRule)
     * @param props
     *            (String[])
     * @param bomLines
     *            (Vector)
     * @param unconfiguredLines
     *            (Vector)
     * @param unconfiguredVector
     *            (Vector)
     */
    public void mapSearchResultsToBOMLines(String[] bomLinesForSearchResults, String scopeUid, TCComponentBOMWindow bomWindow, TCComponentRevisionRule aRevisionRule, String[] props,
            Vector bomLines, Vector unconfiguredLines, Vector unconfiguredVector) {

        // Collects every search key not found in the three caches. Only these keys go to the
        // server.
        Vector uncachedUids = new Vector(bomLinesForSearchResults.length);

        AbstractAIFUIApplication app;
        IContextConfigurationPanel listener = null;
        AIFUIApplicationManager appMgr = AIFDesktop.getActiveDesktop().getApplicationManager();

        // The configuration panel is taken only when the design-context application is already
        // loaded. It is registered as a component listener after each batch below.
        if (appMgr.isApplicationLoaded("com.teamcenter.rac.designcontext.DesignContextApplication")) {
            app = appMgr.askApplication("com.teamcenter.rac.designcontext.DesignContextApplication");
            if (app instanceof IDesignContextApplication) {
                listener = ((IDesignContextApplication) app).getContextConfigurationPanel();
            }
        }

        try {
            initRDVUtility();
            // When the same window is used again, each key is looked up first in the configured
            // cache, then the unconfigured one, then the unconfigurable one. A hit goes straight
            // into the matching output vector. A key found nowhere is queued for the server.
            if (cachedBOMWindow != null && bomWindow != null && bomWindow.equals(cachedBOMWindow)) {
                for (int i = 0; i < bomLinesForSearchResults.length; i++) {
                    TCComponentBOMLine tcc = (TCComponentBOMLine) this.configuredBOMLines.get(bomLinesForSearchResults[i]);

                    if (tcc == null) // not already cached the configured line
                    {
                        tcc = (TCComponentBOMLine) this.unconfiguredBOMLines.get(bomLinesForSearchResults[i]); // look for an unconfigured line

                        if (tcc == null) // not already cached the unconfigured line
                        {
                            tcc = (TCComponentBOMLine) unconfigurableBOMLines.get(bomLinesForSearchResults[i]); // look for an unconfigurable line

                            if (tcc == null) // still not already cached an unconfigurable line -- could be nothing or unconfigured
                            {
                                uncachedUids.add(bomLinesForSearchResults[i]);
                            } else {
                                unconfiguredVector.add(tcc);
                            }
                        } else {
                            unconfiguredLines.add(tcc);
                        }
                    } else {
                        bomLines.add(tcc);
                    }
                }
            } else {
                // A different window, or the first call, discards all three caches and sends every
                // key to the server.
                cachedBOMWindow = bomWindow;
                this.configuredBOMLines = new Hashtable();
                this.unconfiguredBOMLines = new Hashtable();
                this.unconfigurableBOMLines = new Hashtable();
                for (int i = 0; i < bomLinesForSearchResults.length; i++) {
                    uncachedUids.add(bomLinesForSearchResults[i]);
                }
            }

            if (this.debug) {
                this.bomEventprocessingMillisStart = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.debug) {
                long elapsedTime = System.currentTimeMillis() - this.bomEventprocessingMillisStart;
                this.bomEventprocessingMillisTotal += elapsedTime;
                Debug.println(this.getClass() + ": spent " + elapsedTime + " ms in bomWindowType.fireBOMEvents(), Total time for BOMEvent processing: " + bomEventprocessingMillisTotal
                        + " ms");
            }
        }

        // The batch size comes from DesignContextMapSearchResultsBatchSize and defaults to 1200
        // when the preference is absent or its lookup throws.
        int batchSize = 1200;

        try {
            prefService = this.session.getPreferenceService();
            batchSize = prefService.getInt(0, "DesignContextMapSearchResultsBatchSize", batchSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys are sent in slices of batchSize. For example, 2500 uncached keys with a batch size
        // of 1200 give calls of 1200, 1200 and 100. A batch size of zero or less would never
        // advance this loop.
        for (int iteration = 0; iteration < uncachedUids.size(); iteration += batchSize) {

            int localSize = batchSize;

            if (uncachedUids.size() - iteration < localSize) {
                localSize = uncachedUids.size() - iteration;
            }

            String[] uncachedUidsCopy = new String[localSize];

            for (int i = 0; i < localSize; i++)
                uncachedUidsCopy[i] = (String) uncachedUids.get(iteration + i);

            Vector soaBomLines = new Vector();
            Vector soaUnconfiguredLines = new Vector();
            Vector soaUnconfiguredVector = new Vector();

            try {
                // The server sorts each slice into configured, unconfigured and unconfigurable
                // lines. Those lines are added to the caller's vectors after the cached hits, so
                // the output order does not follow the input key order.
                session.getRDVService().mapSearchResultsToBOMLinesInternal(uncachedUidsCopy, scopeUid, bomWindow, aRevisionRule, soaBomLines, soaUnconfiguredLines, soaUnconfiguredVector);
                bomLines.addAll(soaBomLines);
                unconfiguredLines.addAll(soaUnconfiguredLines);
                unconfiguredVector.addAll(soaUnconfiguredVector);

                // Prefetches the requested columns for the configured lines only, in one SOA call
                // per batch. A failure here is logged and does not stop the mapping.
                if (props != null && props.length > 0) {
                    try {
                        ArrayList list = new ArrayList(soaBomLines.size());
                        TCComponent[] comps = (TCComponent[]) soaBomLines.toArray(new TCComponent[soaBomLines.size()]);
                        Collections.addAll(list, comps);
                        TCComponentType.getTCPropertiesViaSOA(session, list, props, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (this.debug) {
                    long elapsedTime = System.currentTimeMillis() - this.bomEventprocessingMillisStart;
                    this.bomEventprocessingMillisTotal += elapsedTime;
                    Debug.println(this.getClass() + ": spent " + elapsedTime + " ms in bomWindowType.fireBOMEvents(), Total time for BOMEvent processing: " + bomEventprocessingMillisTotal
                            + " ms");
                }
            }

            String[] lineUIDs = null;

            try {

                // Fills the caches under the lines' own computed keys. A later search returns a
                // hit only if the result strings it gets have the same form as these keys.
                lineUIDs = getInvariantKeys((TCComponentBOMLine[]) soaBomLines.toArray(new TCComponentBOMLine[soaBomLines.size()]));

                for (int i = 0; i < lineUIDs.length; i++) {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) soaBomLines.get(i);
                    this.configuredBOMLines.put(lineUIDs[i], bomLine); // cache the configured line
                }

                // The unconfigured and unconfigurable key lookups each have their own try block,
                // so a failure there still lets the configured-line cache filled above stay in
                // place.
                lineUIDs = null;
                try {
                    lineUIDs = getInvariantKeys((TCComponentBOMLine[]) soaUnconfiguredLines.toArray(new TCComponentBOMLine[soaUnconfiguredLines.size()]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < lineUIDs.length; i++) {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) soaUnconfiguredLines.get(i);
                    this.unconfiguredBOMLines.put(lineUIDs[i], bomLine); // cache the unconfigured line
                }

                lineUIDs = null;
                try {
                    lineUIDs = getInvariantKeys((TCComponentBOMLine[]) soaUnconfiguredVector.toArray(new TCComponentBOMLine[soaUnconfiguredVector.size()]));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < lineUIDs.length; i++) {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) soaUnconfiguredVector.get(i);
                    this.unconfigurableBOMLines.put(lineUIDs[i], bomLine); // cache the unconfigurable line
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Registers the configuration panel, when one was found at the start, as a session
                // component listener after every batch, including batches that failed.
                if (listener != null) {
                    session.addAIFComponentEventListener(listener);
                }
                if (this.debug) {
                    long elapsedTime = System.currentTimeMillis() - this.bomEventprocessingMillisStart;
                    this.bomEventprocessingMillisTotal += elapsedTime;
                    Debug.println(this.getClass() + ": spent " + elapsedTime + " ms in bomWindowType.fireBOMEvents(), Total time for BOMEvent processing: " + bomEventprocessingMillisTotal
                            + " ms");
                }
            }
        }
    }

    private void initRDVUtility() {
        AIFDesktop aifDesktop = AIFDesktop.getActiveDesktop();
        if (aifDesktop != null) {
            AIFUIApplicationManager appMgr = aifDesktop.getApplicationManager();
            if (appMgr != null) {
                AbstractAIFUIApplication designApp = null;
                // Look up the design context application if it is loaded
                if (appMgr.isApplicationLoaded("com.teamcenter.rac.designcontext.DesignContextApplication")) {
                    designApp = appMgr.askApplication("com.teamcenter.rac.designcontext.DesignContextApplication");
                }

                // Get any application from the list
                AbstractAIFUIApplication app = null;
                if (designApp == null) {
                    List apps = aifDesktop.getApplications();
                    if (apps != null && apps.size() > 0) {
                        app = (AbstractAIFUIApplication) apps.get(0);
                    }
                }
            }
        }
    }

    /**
     * processComponentEvents
     * 
     * @param componentEventsArray
     *            (AIFComponentEvent[])
     */
    public void processComponentEvents(AIFComponentEvent[] componentEventsArray) {
        // First pass: collects the BOM lines behind all events that are not property-change events
        // and fetches bl_window for them in one SOA call, so the per-event lookups below read
        // cached values.
        ArrayList componentList = new ArrayList();
        for (int index = 0; index < componentEventsArray.length; ++index) {
            if (!(componentEventsArray[index] instanceof AIFComponentPropertyChangeEvent)) {
                InterfaceAIFComponent component = componentEventsArray[index].getComponent();
                if (component instanceof TCComponentBOMLine && component != null) {
                    componentList.add((TCComponentBOMLine) component);
                }
            }
        }
        if (componentList != null && componentList.size() > 0) {
            String[] props = new String[1];
            props[0] = "bl_window";
            try {
                TCComponentType.getTCPropertiesViaSOA(this.session, componentList, props, false);
            } catch (TCException e) {
                logger.error(e.getClass().getName(), e);
            }
        }
        // Second pass: for each structural event on a valid line of cachedBOMWindow, certain event
        // types invalidate every cached mapping. An error on one event is logged and the remaining
        // events are still processed.
        for (int index = 0; index < componentEventsArray.length; ++index) {
            try {
                if (!(componentEventsArray[index] instanceof AIFComponentPropertyChangeEvent)) {
                    InterfaceAIFComponent component = componentEventsArray[index].getComponent();
                    TCComponentBOMWindow bomWindow = null;
                    if (component instanceof TCComponentBOMLine) {
                        try {
                            TCComponentBOMLine cMasterLine = (TCComponentBOMLine) component;
                            if (component != null && cMasterLine.isValid()) {
                                bomWindow = (TCComponentBOMWindow) ((TCComponentBOMLine) component).getRelatedComponent("bl_window");
                            }
                        } catch (TCException e) {
                            logger.error(e.getClass().getName(), e);
                        }
                    }
                    if (bomWindow != null && bomWindow.equals(cachedBOMWindow)) {
                        // Window close, appearance root change, variant rule change, revision rule
                        // change and delete all change which lines exist or how they are
                        // configured. So all three caches are replaced, and the next search for
                        // this window asks the server again.
                        if (componentEventsArray[index] instanceof BOMEvent.BOMWindowClosedEvent || componentEventsArray[index] instanceof BOMEvent.BOMAppearanceRootChangeEvent
                                || componentEventsArray[index] instanceof BOMEvent.BOMVariantRuleChangeEvent || componentEventsArray[index] instanceof AIFComponentDeleteEvent
                                || componentEventsArray[index] instanceof BOMEvent.BOMRevisionRuleChangeEvent) {
                            this.configuredBOMLines = new Hashtable();
                            this.unconfiguredBOMLines = new Hashtable();
                            this.unconfigurableBOMLines = new Hashtable();
                        }
                    }
                }
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * getParentAndRefreshTheirProperties
     * 
     * @param children
     *            (List)
     * @param propertyNames
     *            (String[])
     */
    public void getParentAndRefreshTheirProperties(List<TCComponent> children, String[] propertyNames) {
        // cache the properties of the given lines, then recurse to their parents
        Set list = new HashSet();
        // A fixed set of BOM line properties, the base list from TCComponentBOMLine plus nine
        // more, is always cached together with the caller's propertyNames.
        list.addAll(Arrays.asList(TCComponentBOMLine.propsToCache));
        list.add("bl_pack_master");
        list.add("bl_visible_parent");
        list.add("bl_rev_object_type");
        list.add("bl_window");
        list.add("bl_fg_colour_int_as_str");
        list.add("bl_bg_colour_int_as_str");
        list.add("bl_pending_edit_status");
        list.add("bl_is_precise");
        list.add("fnd0bl_is_substitute");

        // The fixed set and the caller's properties are cached in two separate calls for the same
        // lines.
        TCComponentType.cacheTCPropertiesSet((TCComponent[]) children.toArray(new TCComponent[children.size()]), (String[]) list.toArray(new String[list.size()]), true);
        TCComponentType.cachePropertiesSet((TCComponent[]) children.toArray(new TCComponent[children.size()]), propertyNames);
        HashSet parents = new HashSet();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            TCComponent child = (TCComponent) iter.next();
            try {
                TCComponent parent = child.getRelatedComponent("bl_parent");
                if (parent != null) {
                    parents.add(parent);
                }
            } catch (TCException e) {
                logger.error(e.getClass().getName(), e);
            }
        }
        List parentList = new ArrayList();
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            TCComponent parent = (TCComponent) iterator.next();
            parentList.add(parent);
        }
        // Recurses on the distinct parents of this level. The recursion ends when no line has a
        // bl_parent, which is the case at the top line. A failed parent lookup for one line is
        // logged, and that branch is skipped.
        if (parentList.size() != 0) {
            getParentAndRefreshTheirProperties(parentList, propertyNames);
        }
    }

    /**
     * getPreferenceBasedUOM
     * 
     * @return desired uom
     */
    public double getPreferenceBasedUOM() {

        // Converts the user's unit preference into metres per unit: inches 0.0254, millimetres
        // 0.001, metres 1. Case is ignored. Any other value returns 0, which callers such as
        // getScalingFactor treat as "no preference, ask the viewer".
        double uom = 0;
        TCPreferenceService prefService = session.getPreferenceService();
        String unit = prefService.getString(4, "RDV_user_defined_units_of_measure");
        if (unit.toUpperCase().equals("INCHES")) {
            uom = 0.0254;
        } else if (unit.toUpperCase().equals("MILLIMETERS")) {
            uom = 0.001;
        } else if (unit.toUpperCase().equals("METERS")) {
            uom = 1;
        }
        return uom;
    }

    /**
     * getValidParameters
     * 
     * @param parameters
     * @return list of parameters
     */
    public static List<ISearchParameter> getValidParameters(List<ISearchParameter> parameters) {
        // Keeps only the six parameter types that buildGeneralSearchCriteriaSaveParameter can turn
        // into criteria, and keeps them in their original order. A null list gives an empty list.
        List<ISearchParameter> validPara = new ArrayList<ISearchParameter>();

        if (parameters != null) {
            for (ISearchParameter para : parameters) {
                if (para instanceof ItemAttributeSearchParameter || para instanceof OccurrenceNotesSearchParameter || para instanceof BBoxSearchParameter
                        || para instanceof ProximitySearchParameter || para instanceof InClassSearchParameter || para instanceof FormAttributeSearchParameter) {
                    validPara.add(para);
                }
            }
        }

        return validPara;
    }

    /**
     * Turns each parameter into one or more criteria objects and ANDs them together. A true-shape
     * criterion is placed right after the box or proximity criterion it belongs to, and
     * interpretSearchCriteria relies on that position. One criterion is returned without a group.
     * None gives null.
     */
    public final TCComponentSearchCriteria buildGeneralSearchCriteriaSaveParameter(List<ISearchParameter> parameters) throws TCException {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        // list of search criteria objects, each of which represents a search query clause
        List<TCComponentSearchCriteria> allSearchCriteria = new ArrayList<TCComponentSearchCriteria>();

        // add search criteria corresponding to each parameter that was recorded in
        // the parameters list to the allSearchCriteria list
        for (ISearchParameter para : parameters) {

            if (para instanceof ItemAttributeSearchParameter) {
                ItemAttributeSearchParameter savedQueryPara = (ItemAttributeSearchParameter) para;

                // The saved query is recorded by its internal string. interpretSearchCriteria
                // later looks it up by the stored name and reports an error if it no longer
                // exists.
                TCComponentSearchCriteriaSavedQuery savedQueryCriteria = buildSavedQuerySaveParameter(savedQueryPara.getSavedQuery().toInternalString(), savedQueryPara.getEntries(),
                        savedQueryPara.getValues());
                if (savedQueryCriteria != null) {
                    allSearchCriteria.add(savedQueryCriteria);
                }
            }
            if (para instanceof OccurrenceNotesSearchParameter) // add mapped attribute search criteria
            {
                OccurrenceNotesSearchParameter occNotesPara = (OccurrenceNotesSearchParameter) para;
                String[] occNotesAttributeNames = occNotesPara.getAttrNames();
                String[] occNotesAttributeValues = occNotesPara.getAttrValues();
                String[] occNotesAttributeOperators = occNotesPara.getOperators();
                if (occNotesAttributeNames != null && occNotesAttributeNames.length > 0) {
                    // Names, values and operators are parallel arrays. Each index becomes its own
                    // mapped-attribute criterion, so the value and operator arrays must be at
                    // least as long as the names.
                    for (int j = 0; j < occNotesAttributeNames.length; j++) {
                        TCComponentSearchCriteriaMappedAttribute attributeCriteria = buildMappedAttributeSaveParameter(occNotesAttributeNames[j], occNotesAttributeValues[j],
                                occNotesAttributeOperators[j]);
                        if (attributeCriteria != null) {
                            allSearchCriteria.add(attributeCriteria);
                        }
                    }
                }
            }
            if (para instanceof BBoxSearchParameter) {
                BBoxSearchParameter boundingBoxPara = (BBoxSearchParameter) para;
                TCComponentSearchCriteriaBoxZone boxZoneCriteria = buildBoxZoneSavedParameter(boundingBoxPara.getBoundingBox(), boundingBoxPara.getOperator());
                if (boxZoneCriteria != null) {
                    allSearchCriteria.add(boxZoneCriteria);
                }
                // The marker is added even when the box criterion was null because its operator
                // was empty.
                if (boundingBoxPara.isTrueshape()) {
                    allSearchCriteria.add(buildTrueShapeFilteringParameter());
                }
            }
            if (para instanceof ProximitySearchParameter) {
                ProximitySearchParameter proximityPara = (ProximitySearchParameter) para;
                List<TCComponentBOMLine> targetLines = null;
                List<TCComponentBOMLine> targetUnselectedLines = null;
                // Null target arrays stay null lists, and buildBOMLineAppearancesParameter returns
                // null when both are null or empty.
                if (proximityPara.getSelectedTargetBOMLines() != null) {
                    targetLines = Arrays.asList(proximityPara.getSelectedTargetBOMLines());
                }
                if (proximityPara.getUnselectedTargetBOMLines() != null) {
                    targetUnselectedLines = Arrays.asList(proximityPara.getUnselectedTargetBOMLines());
                }
                TCComponentSearchCriteriaProximity proximityCriteria = buildProximitySaveParameter(targetLines, targetUnselectedLines, proximityPara.getDistance());
                if (proximityCriteria != null) {
                    allSearchCriteria.add(proximityCriteria);
                }
                if (proximityPara.isTruShape()) {
                    allSearchCriteria.add(buildTrueShapeFilteringParameter());
                }
            }
            if (para instanceof InClassSearchParameter) {
                InClassSearchParameter inClassPara = (InClassSearchParameter) para;
                // The in-class criterion is always a one-element OR group, so what gets stored
                // here is a grouping object, not a raw in-class criterion.
                if (inClassPara != null) {
                    TCComponentSearchCriteriaGrouping inClassCriteria = buildInClassSearchParameter(inClassPara);
                    allSearchCriteria.add(inClassCriteria);
                }
            }
            if (para instanceof FormAttributeSearchParameter) {
                FormAttributeSearchParameter formAttrPara = (FormAttributeSearchParameter) para;
                if (formAttrPara != null) {
                    TCComponentFnd0ApprSchCriteriaFormAttr[] formAttributeCriterias = buildFormAttributeSearchParameter(formAttrPara);
                    if (formAttributeCriterias != null) {
                        for (TCComponentFnd0ApprSchCriteriaFormAttr formAttributeCriteria : formAttributeCriterias) {
                            allSearchCriteria.add(formAttributeCriteria);
                        }
                    }
                }
            }
        }

        // if there are any elements in the allSearchCriteria array container i.e. there
        // are search criteria objects in there that need to be grouped together (i.e. "ANDed")
        // build the criteria grouping. Otherwise there was only one search criteria in allSearchCriteria,
        // which does not need to be grouped

        TCComponentSearchCriteria topLevelCriteria = null;

        // Only more than one criterion needs an AND group, which matches the size check inside
        // buildCriteriaGrouping.
        if (allSearchCriteria.size() > 1)
            topLevelCriteria = buildCriteriaGrouping(allSearchCriteria, "AND");
        else if (allSearchCriteria.size() == 1)
            topLevelCriteria = allSearchCriteria.get(0);

        return topLevelCriteria;
    }

    /**
     * 
     * @param formAttrPara
     * @return TCComponentFnd0ApprSchCriteriaFormAttr[]
     * @throws TCException
     */
    private TCComponentFnd0ApprSchCriteriaFormAttr[] buildFormAttributeSearchParameter(FormAttributeSearchParameter formAttrPara) throws TCException {

        // Converts each client form-attribute row into a SOA create input and creates them all in
        // one service call. The created criteria come back in an array. It returns null when the
        // parameter has no rows or the service returns no criteria.
        PSEFormAttributeSearchCriteria[] formAttrCriterias = formAttrPara.getPSEFormAttributeSearchCriteria();

        if (formAttrCriterias != null && formAttrCriterias.length > 0) {
            int i = 0;

            ContextManagement.CreateFormAttrSearchCriteriaInputInfo[] formAttrCreateInputInfoArray = new ContextManagement.CreateFormAttrSearchCriteriaInputInfo[formAttrCriterias.length];

            for (PSEFormAttributeSearchCriteria formAttrPSECriteria : formAttrCriterias) {

                formAttrCreateInputInfoArray[i] = new ContextManagement.CreateFormAttrSearchCriteriaInputInfo();
                formAttrCreateInputInfoArray[i].relationtype = formAttrPSECriteria.getRelationType().getType();
                formAttrCreateInputInfoArray[i].parentType = formAttrPSECriteria.isItemForm();

                formAttrCreateInputInfoArray[i].formType = formAttrPSECriteria.getFormType().getType();
                formAttrCreateInputInfoArray[i].logicalOpr = formAttrPSECriteria.getLogicalOperator();
                formAttrCreateInputInfoArray[i].propertyName = formAttrPSECriteria.getAttributeName();
                formAttrCreateInputInfoArray[i].mathOpr = formAttrPSECriteria.getQueryOperator();

                // Client attribute type codes are translated to SOA type names. A type missing
                // from the map sends a null property type.
                HashMap clientToSOAAttrTypeMap = PSESearchOperationParameters.getClientToSOAAttributeTypeMap();
                formAttrCreateInputInfoArray[i].propertyType = (String) clientToSOAAttrTypeMap.get(formAttrPSECriteria.getAttributeType());
                formAttrCreateInputInfoArray[i].values = formAttrPSECriteria.getAttributeValues();
                i++;
            }

            ContextManagementService contextService;

            contextService = ContextManagementService.getService(session);
            ContextManagement.CreateFormAttrSearchCriteriaResponse createFormAttrCriteriaResp = new ContextManagement.CreateFormAttrSearchCriteriaResponse();
            try {
                createFormAttrCriteriaResp = contextService.createFormAttrSearchCriteria(formAttrCreateInputInfoArray);
            } catch (ServiceException e) {
                Logger.getLogger(RDVUtilities.class).error(e.getLocalizedMessage(), e);
                throw new TCException(e.getLocalizedMessage());
            }
            if (createFormAttrCriteriaResp != null) {
                // Only the first partial error is checked. If it carries error codes, its messages
                // become the TCException. Otherwise, whatever criteria came back are returned.
                if (createFormAttrCriteriaResp.serviceData.sizeOfPartialErrors() > 0 && createFormAttrCriteriaResp.serviceData.getPartialError(0).getCodes().length > 0) {
                    throw new TCException(createFormAttrCriteriaResp.serviceData.getPartialError(0).getMessages());
                } else if (createFormAttrCriteriaResp.formAttrSchCriteria == null) {
                    return null;
                } else {
                    return createFormAttrCriteriaResp.formAttrSchCriteria;
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * This method creates the in class search criteria corresponding to the parameter provided by the user
     * 
     * @param inClassPara
     *            The parameter for the in class search criteria
     * @return The in class search criteria
     * @throws TCException
     */
    public TCComponentSearchCriteriaGrouping buildInClassSearchParameter(InClassSearchParameter inClassPara) throws TCException {
        TCComponentSearchCriteriaInClass inClassCriteria = null;

        Vector searches = new Vector();

        // TC_ignore_case_on_search equal to "1", which is also the default when unset, selects
        // value 0. Any other setting selects 2. The chosen value is passed to the in-class
        // criterion.
        int iIgnoreCase;
        String ignoreCaseStr = getPreferenceString("TC_ignore_case_on_search", "1");
        if (ignoreCaseStr.equals("1"))
            iIgnoreCase = 0;
        else
            iIgnoreCase = 2;

        TCComponentSearchCriteriaInClassType inClassCriteriaType = (TCComponentSearchCriteriaInClassType) session.getTypeComponent("ApprSearchCriteriaInClass");

        // getNoOfUncts is passed both as the attribute count and as the value count, so getUncts
        // and getUnctValues must have that many entries.
        inClassCriteria = inClassCriteriaType.create(inClassCriteriaType, inClassPara.getIcsClass(), iIgnoreCase, inClassPara.getNoOfUncts(), inClassPara.getUncts(), inClassPara.getNoOfUncts(),
                inClassPara.getUnctValues());

        searches.addElement(inClassCriteria);

        TCComponentSearchCriteriaGrouping inClassGroupingCriteria = null;

        TCComponentSearchCriteriaGroupingType grouping_type = (TCComponentSearchCriteriaGroupingType) session.getTypeComponent("ApprSearchCriteriaGroup");

        // The single in-class criterion is wrapped in an OR group with one member.
        // getValidPersistentObjects and the loader side therefore see a grouping object.
        inClassGroupingCriteria = grouping_type.create(grouping_type, searches.size(), (TCComponentSearchCriteria[]) searches.toArray(new TCComponentSearchCriteria[searches.size()]),
                getSearchCriteriaTokenValue("OR"));

        return inClassGroupingCriteria;
    }

    /**
     * buildAttributeSaveParameter
     * 
     * @param name
     * @param value
     * @param operator
     * @return TCComponentSearchCriteriaAttribute
     * @throws TCException
     */
    public final TCComponentSearchCriteriaAttribute buildAttributeSaveParameter(String name, String value, String operator) throws TCException {
        TCComponentSearchCriteriaAttribute attributeCriteria = null;
        // Returns null unless name, value and operator are all non-empty. A null argument throws
        // from length(). An unknown operator is sent as code 0.
        if (name.length() > 0 && value.length() > 0 && operator.length() > 0) {
            TCComponentSearchCriteriaAttributeType attribute_type = (TCComponentSearchCriteriaAttributeType) session.getTypeComponent("ApprSearchCriteriaAttribute");
            attributeCriteria = attribute_type.create(attribute_type, name, value, getSearchCriteriaTokenValue(operator));
        }
        return attributeCriteria;
    }

    public final TCComponentSearchCriteriaMappedAttribute buildMappedAttributeSaveParameter(String attributeName, String value, String operator) throws TCException {
        TCComponentSearchCriteriaMappedAttribute attributeCriteria = null;
        // Only the name is checked. The display name is turned into the internal occurrence-note
        // name, and the value and operator are passed as given, including empty strings.
        if (attributeName.length() > 0) {
            String internalName = OccurrenceNotesSearchParameter.getOccInternalName(attributeName);
            TCComponentSearchCriteriaMappedAttributeType attribute_type = (TCComponentSearchCriteriaMappedAttributeType) session.getTypeComponent("ApprSearchCriteriaMapAttr");
            attributeCriteria = attribute_type.create(attribute_type, internalName, value, getSearchCriteriaTokenValue(operator));
        }
        return attributeCriteria;
    }

    /**
     * buildProximitySaveParameter
     * 
     * @param targetLines
     * @param targetUnselectedLines
     * @param distance
     * @return TCComponentSearchCriteriaProximity
     * @throws TCException
     */
    public final TCComponentSearchCriteriaProximity buildProximitySaveParameter(List<TCComponentBOMLine> targetLines,
                                                                                List<TCComponentBOMLine> targetUnselectedLines,
                                                                                double distance) throws TCException {
        // build both selected and unselected targets
        TCComponentSearchCriteriaProximity proximityCriteria = null;
        // Written as !(distance > 0) so that zero, negative and NaN distances all return null
        // without creating anything on the server.
        if (!(distance > 0)) {
            return proximityCriteria;
        }
        TCComponentSearchCriteriaAppearances targetAppearance = buildBOMLineAppearancesParameter(targetLines, targetUnselectedLines);
        TCComponentSearchCriteriaProximityType proximity_type = (TCComponentSearchCriteriaProximityType) session.getTypeComponent("ApprSearchCriteriaProximity");
        proximityCriteria = proximity_type.create(proximity_type, distance, targetAppearance, null);
        return proximityCriteria;
    }

    /**
     * buildSavedQuerySaveParameter
     * 
     * @param queryName
     * @param entries
     * @param values
     * @return TCComponentSearchCriteriaSavedQuery
     * @throws TCException
     */
    public final TCComponentSearchCriteriaSavedQuery buildSavedQuerySaveParameter(String queryName, String[] entries, String[] values) throws TCException {
        TCComponentSearchCriteriaSavedQuery savedQueryCriteria = null;
        if (queryName.length() > 0 && entries.length > 0 && values.length > 0) {
            TCComponentSearchCriteriaSavedQueryType saved_query_type = (TCComponentSearchCriteriaSavedQueryType) session.getTypeComponent("ApprSearchCriteriaSavedQry");
            savedQueryCriteria = saved_query_type.create(saved_query_type, queryName, entries.length, entries, values);
        }
        return savedQueryCriteria;
    }

    /**
     * buildTrueShapeFilteringParameter
     * 
     * @return the true shape filtering criteria
     * @throws TCException
     */
    public final TCComponentSearchCriteria buildTrueShapeFilteringParameter() throws TCException {
        // A plain criterion whose type property is set to "TrueShapeFiltering".
        // interpretSearchCriteria and getValidPersistentObjects recognise it by that property, not
        // by its Java class.
        TCComponentSearchCriteria trueShapeCriteria = null;
        TCComponentSearchCriteriaType type = (TCComponentSearchCriteriaType) session.getTypeComponent("ApprSearchCriteria");
        trueShapeCriteria = type.create(type);
        trueShapeCriteria.setStringProperty("type", "TrueShapeFiltering");
        return trueShapeCriteria;
    }

    /**
     * buildBoxZoneSavedParameter
     * 
     * @param zoneCoordinates
     * @param operator
     * @return TCComponentSearchCriteriaBoxZone
     * @throws TCException
     */
    public final TCComponentSearchCriteriaBoxZone buildBoxZoneSavedParameter(double[] zoneCoordinates, String operator) throws TCException {
        TCComponentSearchCriteriaBoxZone boxZoneCriteria = null;
        // A non-null coordinate array and a non-empty operator are required. The operator goes
        // through the box-zone table, where an unknown token becomes 0.
        if (zoneCoordinates != null && operator.length() > 0) {
            int op = getBBoxSearchOperatorTokenValue(operator);
            TCComponentSearchCriteriaBoxZoneType box_type = (TCComponentSearchCriteriaBoxZoneType) session.getTypeComponent("ApprSearchCriteriaBoxZone");
            boxZoneCriteria = box_type.create(box_type, zoneCoordinates.length, zoneCoordinates, op);
        }
        return boxZoneCriteria;
    }

    /**
     * buildValidOverlaysParameter
     * 
     * @return the valid overlays criteria
     * @throws TCException
     */
    public final TCComponentSearchCriteria buildValidOverlaysParameter() throws TCException {
        // Built the same way as the true-shape marker but tagged "ValidOverlaysOnly". Neither
        // getValidPersistentObjects nor interpretSearchCriteria handles this tag.
        TCComponentSearchCriteria validOverlayCriteria = null;
        TCComponentSearchCriteriaType type = (TCComponentSearchCriteriaType) session.getTypeComponent("ApprSearchCriteria");
        validOverlayCriteria = type.create(type);
        validOverlayCriteria.setStringProperty("type", "ValidOverlaysOnly");
        return validOverlayCriteria;
    }

    /**
     * buildBOMLineAppearancesParameter
     * 
     * @param selectedLines
     * @param unselectedLines
     * @return TCComponentSearchCriteriaAppearances
     * @throws TCException
     */
    public final TCComponentSearchCriteriaAppearances buildBOMLineAppearancesParameter(List<TCComponentBOMLine> selectedLines,
                                                                                       List<TCComponentBOMLine> unselectedLines) throws TCException {
        TCComponentSearchCriteriaAppearances scopeCriteria = null;

        // Null is returned when there is nothing in either list. Otherwise the first selected
        // line, or the first unselected line if no line is selected, decides which kind of window
        // is involved.
        if ((selectedLines == null || selectedLines.size() <= 0) && (unselectedLines == null || unselectedLines.size() <= 0))
            return scopeCriteria;

        TCComponentBOMLine target = (selectedLines == null || selectedLines.isEmpty()) ? unselectedLines.get(0) : selectedLines.get(0);
        boolean isOccurrenceGroupWindow = isOccurrenceGroupWindow(target);

        // For occurrence group windows, the server builds the appearance criterion from the lines
        // through the structure-search service. The first returned criterion is used.
        if (isOccurrenceGroupWindow) {
            StructureSearchService ss = StructureSearchService.getService(session);
            StructureSearch.SaveOGLinesInSrchCriteriaInputInfo info = new StructureSearch.SaveOGLinesInSrchCriteriaInputInfo();
            info.scopeAttribute = false;
            info.selectedNodes = selectedLines == null ? new TCComponent[0] :
                                 selectedLines.toArray(new TCComponentBOMLine[selectedLines.size()]);
            info.unselectedNodes = unselectedLines == null ?
                                   new TCComponent[0] :
                                   unselectedLines.toArray(new TCComponentBOMLine[unselectedLines.size()]);
            
            StructureSearch.SaveOGLinesInSrchCriteriaResponse resp = ss.saveOGLinesInSrchCriteria(new StructureSearch.SaveOGLinesInSrchCriteriaInputInfo[]
                                                                                                                          { info });
            TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(resp.serviceData);
            if(partial != null && resp.srchCriterias == null || resp.srchCriterias.length == 0){
                throw partial;
            }else if(partial != null){
                SoaUtil.handlePartialErrors(resp.serviceData, null);
            }
            
            scopeCriteria = (TCComponentSearchCriteriaAppearances) resp.srchCriterias[0];
        } else {
            // For ordinary windows, the criterion is created locally from counts and arrays. A
            // null list is passed as count 0 with a null array.
            TCComponentSearchCriteriaAppearancesType type = (TCComponentSearchCriteriaAppearancesType) session.getTypeComponent("ApprSearchCriteriaSlctState");

            scopeCriteria = type.create(type, selectedLines == null ? 0 : selectedLines.size(), selectedLines == null ? null
                                                                                                                      : selectedLines.toArray(new TCComponentBOMLine[selectedLines.size()]),
                                        unselectedLines == null ? 0 : unselectedLines.size(), unselectedLines == null ? null
                                                                                                                      : unselectedLines.toArray(new TCComponentBOMLine[unselectedLines.size()]));
        }
        return scopeCriteria;
    }

    /**
     * buildCriteriaGrouping
     * 
     * @param criteriaArrayList
     * @param operator
     * @return TCComponentSearchCriteriaGrouping
     * @throws TCException
     */
    public final TCComponentSearchCriteriaGrouping buildCriteriaGrouping(List<TCComponentSearchCriteria> criteriaArrayList, String operator) throws TCException {
        TCComponentSearchCriteriaGrouping searchCriteriaGrouping = null;
        // Grouping needs at least two criteria. A null, empty or single-element list returns null,
        // so callers must handle the single case themselves, as
        // buildGeneralSearchCriteriaSaveParameter does.
        if (criteriaArrayList != null && criteriaArrayList.size() > 1) {
            TCComponentSearchCriteriaGroupingType grouping_type = (TCComponentSearchCriteriaGroupingType) session.getTypeComponent("ApprSearchCriteriaGroup");
            searchCriteriaGrouping = grouping_type.create(grouping_type, criteriaArrayList.size(),
                                                          (TCComponentSearchCriteria[]) criteriaArrayList.toArray(new TCComponentSearchCriteria[criteriaArrayList.size()]),
                                                          getSearchCriteriaTokenValue(operator));
        }
        return searchCriteriaGrouping;
    }

    /**
     * buildScopeAttribute
     * 
     * @param selectionNodes
     * @return TCComponent
     * @throws TCException
     */
    public final TCComponentFnd0ApprSchCriteriaScpAttr buildScopeAttribute(TCComponent[] selectionNodes) throws TCException {
        TCComponentFnd0ApprSchCriteriaScpAttr scopeAttr = null;
        if (selectionNodes != null && selectionNodes.length > 0) {
            // The first node decides the path for all nodes, so every node is expected to sit in
            // the same kind of window.
            boolean isOccurrenceGroupWindow = isOccurrenceGroupWindow(selectionNodes[0]);
            if (isOccurrenceGroupWindow) {
                StructureSearchService ss = StructureSearchService.getService(selectionNodes[0].getSession());
                StructureSearch.SaveOGLinesInSrchCriteriaInputInfo info = new StructureSearch.SaveOGLinesInSrchCriteriaInputInfo();
                // In the occurrence-group path, every scope node is sent as unselected, and
                // scopeAttribute marks the request as a scope rather than a proximity target.
                info.selectedNodes = new TCComponent[0];
                info.unselectedNodes = selectionNodes;
                info.scopeAttribute = true;
                
                StructureSearch.SaveOGLinesInSrchCriteriaResponse resp = ss.saveOGLinesInSrchCriteria(new StructureSearch.SaveOGLinesInSrchCriteriaInputInfo[]
                                                                                                                              { info });
                TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(resp.serviceData);
                if(partial != null && resp.srchCriterias == null || resp.srchCriterias.length == 0){
                    throw partial;
                }else if(partial != null){
                    SoaUtil.handlePartialErrors(resp.serviceData, null);
                }
                
                scopeAttr = (TCComponentFnd0ApprSchCriteriaScpAttr) resp.srchCriterias[0];
            } else {
                ContextManagementService contextService = ContextManagementService.getService(session);
                // Ordinary windows use the context-management service with the nodes and no
                // collections. The first returned scope object is the result.
                ContextManagement.CreateSearchCriteriaScopeInfo infos = new ContextManagement.CreateSearchCriteriaScopeInfo();
                infos.collections = new TCComponent[0];
                infos.nodes = selectionNodes;
                ContextManagement.CreateSearchCriteriaScpResponse resp = contextService.createSearchCriteriaScope(new ContextManagement.CreateSearchCriteriaScopeInfo[]
                                                                                                                                 { infos });
                TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(resp.serviceData);
                if(partial != null && resp.searchCriteriaScpObjects == null || resp.searchCriteriaScpObjects.length == 0){
                    throw partial;
                }
                else if(partial != null){
                    SoaUtil.handlePartialErrors(resp.serviceData, null);
                }
                scopeAttr = resp.searchCriteriaScpObjects[0];
            }
        }
        return scopeAttr;
    }

    /**
     * interpretSearchBOMWindow
     * 
     * @param scopeAttr
     * @param targetBOMWindow
     * @return TCComponentBOMWindow
     * @throws TCException
     */
    public TCComponentBOMWindow interpretSearchBOMWindow(TCComponentFnd0ApprSchCriteriaScpAttr scopeAttr, TCComponentBOMWindow targetBOMWindow) throws TCException {
        // Returns the target window itself unless the scope names occurrence groups. In that case
        // it returns the loaded occurrence-group window whose top object is one of them, or throws
        // with a message naming the first group. Null inputs give null.
        if (targetBOMWindow == null || scopeAttr == null) {
            return null;
        }
        TCComponentBOMWindow resultBOMWindow = targetBOMWindow;
        scopeAttr.cacheProperties();
        TCComponent[] occGrpWindowArray = scopeAttr.getOccGroups();
        if (occGrpWindowArray != null && occGrpWindowArray.length > 0) {
            boolean found = false;
            List<TCComponent> occGrpLst = Arrays.asList(occGrpWindowArray);
            List<TCComponentBOMWindow> occGroupWindowLst = (List<TCComponentBOMWindow>) (List) targetBOMWindow.getOccurrenceGroupWindows();
            for (TCComponentBOMWindow occGroupWindow : occGroupWindowLst) {
                // Matching uses the underlying object of each group window's top line, so the
                // group has to be loaded as a window under the target for a match.
                if (occGrpLst.contains(occGroupWindow.getTopBOMLine().getUnderlyingComponent())) {
                    found = true;
                    resultBOMWindow = occGroupWindow;
                    break;
                }
            }
            if (!found) {
                String errorMsg = Messages.RDVUtilities_ogNotLoadedError;
                errorMsg = MessageFormat.format(errorMsg, occGrpWindowArray[0].toString());
                throw new TCException(errorMsg);
            }
        }
        return resultBOMWindow;
    }

    /**
     * interpretScopeAttr
     * 
     * @param scopeAttr
     * @param targetBOMWindow
     * @param prefix
     * @return Vector of TCComponentBOMLine
     * @throws TCException
     */
    public final Vector<TCComponentBOMLine> interpretScopeAttr(TCComponentFnd0ApprSchCriteriaScpAttr scopeAttr, TCComponentBOMWindow targetBOMWindow, String prefix) throws TCException {
        // Turns a saved scope back into BOM lines of the target window. Null inputs give null, and
        // a scope that yields no keys also gives null.
        if (targetBOMWindow == null || scopeAttr == null) {
            return null;
        }
        scopeAttr.cacheProperties();
        TCComponentBOMLine topLine = targetBOMWindow.getTopBOMLine();
        // For an AppGroup BOP top line the server maps the scope directly. The scope lines come
        // back as the unselected nodes of the first output, and no keys are built.
        if (topLine instanceof TCComponentAppGroupBOPLine) {
            StructureSearchService sService = StructureSearchService.getService(this.session);
            StructureSearch.MapSrchCriteriaToLinesInputInfo[] requests = new StructureSearch.MapSrchCriteriaToLinesInputInfo[1];
            StructureSearch.MapSrchCriteriaToLinesInputInfo request = new StructureSearch.MapSrchCriteriaToLinesInputInfo();
            request.contexts = new TCComponent[] { topLine };
            request.criteria = scopeAttr;
            requests[0] = request;
            StructureSearch.MapSrchCriteriaToLinesResponse res = sService.mapSrchCriteriaToLines(requests);
            
            TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(res.serviceData);
            if(partial != null && res.output == null || res.output.length == 0){
                throw partial;
            }else if(partial != null){
                SoaUtil.handlePartialErrors(res.serviceData, null);
            }
            
            StructureSearch.SrchCriteriaToLinesMap seLinesMap = res.output[0];
            return new Vector(Arrays.asList(seLinesMap.unselectedNodes));
        }

        Vector<String> keyVector = null;

        // Appearance path nodes take precedence. Only when there are none is the comma-separated
        // occurrence chain string used.
        TCComponent[] apns = scopeAttr.getAPNs();
        if (apns != null && apns.length > 0) {
            keyVector = new Vector<String>(apns.length);
            for (TCComponent tcComponent : apns) {
                keyVector.add(getInvariantKey((TCComponentMEAppearancePathNode) tcComponent));
            }
        } else {
            String occChains = scopeAttr.getOccChains();
            if (occChains != null) {
                String[] occChainArray = occChains.split(",");
                occChainArray = getOccChainStrings(occChainArray);
                keyVector = new Vector<String>(Arrays.asList(occChainArray));
            }
        }

        // prefix is passed to the mapping call in the scopeUid position.
        return (keyVector == null || keyVector.isEmpty()) ? null : buildBOMLinesFromInvarintKeys(keyVector, targetBOMWindow, null, prefix);
    }

    /**
     * Converts stored occurrence chains into the key form of getInvariantKeyOfBOMLine. Each entry
     * is trimmed, its last character is dropped, and "//" is put in front. For example, "A/B/"
     * becomes "//A/B". An empty entry becomes the root key "/". Null input gives null.
     */
    public static String[] getOccChainStrings(String[] occChainArray) {
        if (occChainArray != null) {
            String[] result = new String[occChainArray.length];
            for (int i = 0; i < occChainArray.length; i++) {
                String str = occChainArray[i].trim();
                if (str.length() > 0) {
                    str = "//" + str.substring(0, str.length() - 1);
                } else {
                    str = "/";
                }
                result[i] = str;
            }
            return result;
        }
        return null;
    }

    /**
     * getValidPersistentObjects
     * 
     * @param criterias
     * @return list of search criteria
     */
    public static List<TCComponentSearchCriteria> getValidPersistentObjects(List<TCComponentSearchCriteria> criterias) {
        // Keeps the criteria types that interpretSearchCriteria can restore, plus true-shape
        // markers. The try block wraps the whole loop, so a failed type read stops the filtering
        // and returns only what was kept before that point.
        List<TCComponentSearchCriteria> validPara = new ArrayList<TCComponentSearchCriteria>();

        try {

            // The type property is read only for criteria that fail every instanceof test, because
            // || stops at the first true operand.
            for (TCComponentSearchCriteria criteria : criterias) {

                if (criteria instanceof TCComponentSearchCriteriaAttribute || criteria instanceof TCComponentSearchCriteriaBoxZone || criteria instanceof TCComponentSearchCriteriaInClass
                        || criteria instanceof TCComponentFnd0ApprSchCriteriaFormAttr || criteria instanceof TCComponentSearchCriteriaMappedAttribute
                        || criteria instanceof TCComponentSearchCriteriaProximity || criteria instanceof TCComponentSearchCriteriaSavedQuery
                        || criteria.getProperty("type").equalsIgnoreCase("TrueShapeFiltering")) {

                    validPara.add(criteria);
                }
            }
        }

        catch (TCException e) {
            Logger.getLogger(RDVUtilities.class).error(e.getLocalizedMessage(), e);
        }

        return validPara;
    }

    /**
     * interpretSearchCriteria
     * 
     * @param criterias
     * @param i
     * @param topBOMWindow
     * @param errorMsgs
     * @return interpreted parameters
     */
    public List<ISearchParameter> interpretSearchCriteria(List<TCComponentSearchCriteria> criterias, int i, TCComponentBOMWindow topBOMWindow, List<String> errorMsgs) {
        // Restores user search parameters from saved criteria, in order. Failures are added to
        // errorMsgs instead of being thrown. Several mapped-attribute criteria merge into one
        // occurrence-notes parameter, and several form-attribute criteria merge into one form
        // parameter.
        List<ISearchParameter> interpretedPara = new LinkedList<ISearchParameter>();

        boolean istrueshapeFilter = false;
        OccurrenceNotesSearchParameter occNotesPara = null;
        BBoxSearchParameter boxPara = null;
        ProximitySearchParameter proximityPara = null;
        FormAttributeSearchParameter formAttributeSearchPara = null;

        // Each criterion is handled in its own try block. A TCException adds a message naming the
        // criterion plus the exception text, and the loop moves on.
        for (TCComponentSearchCriteria criteria : criterias) {
            try {
                if (criteria instanceof TCComponentSearchCriteriaSavedQuery) {

                    TCComponentSearchCriteriaSavedQuery savedQueryCriteria = (TCComponentSearchCriteriaSavedQuery) criteria;
                    TCComponentQueryType type = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
                    TCComponentQuery query = (TCComponentQuery) type.find(savedQueryCriteria.getQueryName());
                    if (query == null) {
                        errorMsgs.add(Messages.RDVUtilities_savedQueryNotFoundError);
                    } else {
                        String[] entries = savedQueryCriteria.getEntries();

                        ItemAttributeSearchParameter itemAttributeSearchPara = new ItemAttributeSearchParameter();
                        itemAttributeSearchPara.setSavedQuery(query);
                        itemAttributeSearchPara.setEntries(entries);
                        itemAttributeSearchPara.setValues(savedQueryCriteria.getValues());
                        interpretedPara.add(itemAttributeSearchPara);
                    }
                } else if (criteria instanceof TCComponentSearchCriteriaMappedAttribute) {
                    TCComponentSearchCriteriaMappedAttribute mappedAttributeCriteria = (TCComponentSearchCriteriaMappedAttribute) criteria;

                    // The occurrence-notes parameter is created and added at the position of the
                    // first mapped-attribute criterion. Later clauses are appended to that same
                    // object.
                    if (occNotesPara == null) {
                        occNotesPara = new OccurrenceNotesSearchParameter();
                        interpretedPara.add(occNotesPara);
                    }
                    occNotesPara.addClause(OccurrenceNotesSearchParameter.getOccUIName(mappedAttributeCriteria.getName()), mappedAttributeCriteria.getValue(),
                                           RDVUtilities.getSearchCriteriaOperatorString(mappedAttributeCriteria.getAttrComparator()));

                } else if (criteria instanceof TCComponentSearchCriteriaBoxZone) {
                    TCComponentSearchCriteriaBoxZone boxZoneCriteria = (TCComponentSearchCriteriaBoxZone) criteria;
                    // A new box replaces the proximity parameter as the target for a following
                    // true-shape marker. istrueshapeFilter, if set by an earlier marker, is
                    // applied at once.
                    proximityPara = null;
                    boxPara = new BBoxSearchParameter();
                    double factor = getScalingFactor(topBOMWindow);
                    boxPara.setBoundingBox(boxZoneCriteria.getCoordinates(), factor);
                    String operatorStr = RDVUtilities.getBBoxSearchOperatorTokenString(boxZoneCriteria.getZoneComparator());
                    boxPara.setOperator(operatorStr);
                    if (istrueshapeFilter) {
                        boxPara.setTrueshape(true);
                    }
                    interpretedPara.add(boxPara);
                } else if (criteria instanceof TCComponentSearchCriteriaProximity) {
                    TCComponentSearchCriteriaProximity proximityCriteria = (TCComponentSearchCriteriaProximity) criteria;
                    // A proximity criterion resets both targets. It needs a loaded window and at
                    // least one mapped target line; otherwise only an error message is recorded.
                    boxPara = null;
                    proximityPara = null;
                    if (topBOMWindow == null) {
                        errorMsgs.add(Messages.RDVUtilities_structureNotLoadedError);
                    } else {
                        TCComponentSearchCriteriaAppearances targetAppearance = proximityCriteria.getTargetAppearance();

                        Vector selectedLines = new Vector<TCComponentBOMLine>();
                        Vector unselectedLines = new Vector<TCComponentBOMLine>();
                        // Target keys are resolved against the window's top line. Lines found go
                        // into selectedLines and unselectedLines.
                        interpretSavedAppearances(targetAppearance, new TCComponentBOMLine[] { topBOMWindow.getTopBOMLine() }, null, Messages.RDVUtilities_proximityInterpretMsg, selectedLines,
                                unselectedLines);
                        if (selectedLines.isEmpty() && unselectedLines.isEmpty()) {
                            errorMsgs.add(Messages.RDVUtilities_proximityPartNotFoundError);
                        } else {
                            proximityPara = new ProximitySearchParameter();
                            double factor = getScalingFactor(topBOMWindow);

                            proximityPara.setDistance(proximityCriteria.getDistance(), factor);
                            proximityPara.setSelectedTargetBOMLines((TCComponentBOMLine[]) selectedLines.toArray(new TCComponentBOMLine[selectedLines.size()]));
                            proximityPara.setUnselectedTargetBOMLines((TCComponentBOMLine[]) unselectedLines.toArray(new TCComponentBOMLine[unselectedLines.size()]));
                            if (istrueshapeFilter) {
                                proximityPara.setTruShape(true);
                            }
                            interpretedPara.add(proximityPara);
                        }
                    }
                } else if (criteria.getProperty("type").equalsIgnoreCase("TrueShapeFiltering")) {
                    if (boxPara != null) {
                        boxPara.setTrueshape(true);
                    } else if (proximityPara != null) {
                        proximityPara.setTruShape(true);
                    } else {
                        istrueshapeFilter = true;
                    }
                } else if (criteria instanceof TCComponentSearchCriteriaInClass) {

                    TCICSClass tcIcsClass = null;
                    TCComponentSearchCriteriaInClass inClassSearchCriteria = (TCComponentSearchCriteriaInClass) criteria;

                    TCComponentSearchCriteriaInClass[] srchCriteriaInClass = new TCComponentSearchCriteriaInClass[1];
                    srchCriteriaInClass[0] = inClassSearchCriteria;

                    ContextManagementService contextService = ContextManagementService.getService(session);
                    ContextManagement.GetICSClassNamesResponse icsClassNamesResp = new ContextManagement.GetICSClassNamesResponse();

                    // The classification class name is fetched through the service. When there is
                    // no name, tcIcsClass stays null, and the parameter is still created with a
                    // null class.
                    try {
                        icsClassNamesResp = contextService.getICSClassNames(srchCriteriaInClass);
                    } catch (ServiceException e) {
                        Logger.getLogger(RDVUtilities.class).error(e.getLocalizedMessage(), e);
                        throw new TCException(e.getLocalizedMessage());
                    }
                    if (icsClassNamesResp != null) {
                        if (icsClassNamesResp.serviceData.sizeOfPartialErrors() > 0 && icsClassNamesResp.serviceData.getPartialError(0).getCodes().length > 0) {
                            throw new TCException(icsClassNamesResp.serviceData.getPartialError(0).getMessages());
                        } else if (icsClassNamesResp.icsClassNames != null) {
                            String icsClassName = icsClassNamesResp.icsClassNames[0];
                            tcIcsClass = session.getClassService().getClassManager().getTCICSClass(icsClassName);
                        }
                    }

                    InClassSearchParameter inClassSearchPara = new InClassSearchParameter(tcIcsClass, inClassSearchCriteria.getUnct(), inClassSearchCriteria.getValue(), null);

                    interpretedPara.add(inClassSearchPara);
                } else if (criteria instanceof TCComponentFnd0ApprSchCriteriaFormAttr) {
                    TCComponentFnd0ApprSchCriteriaFormAttr formAttrSearchCriteria = (TCComponentFnd0ApprSchCriteriaFormAttr) criteria;

                    HashMap soaToClientAttrTypeMap = PSESearchOperationParameters.getSOAToClientAttributeTypeMap();
                    // Create the PSE form attribute search criteria
                    PSEFormAttributeSearchCriteria pseFormAttrSearchCriteria = new PSEFormAttributeSearchCriteria(formAttrSearchCriteria.getlogicalOpr(),
                                                                                                                  formAttrSearchCriteria.getParentType(),
                                                                                                                  formAttrSearchCriteria.getRelationType(),
                                                                                                                  formAttrSearchCriteria.getFormType(),
                                                                                                                  formAttrSearchCriteria.getAttributeName(),
                                                                                                                  (Integer) soaToClientAttrTypeMap.get(formAttrSearchCriteria.getAttributeType()),
                                                                                                                  formAttrSearchCriteria.getmathOpr(),
                                                                                                                  formAttrSearchCriteria.getAttributeValues());
                    // The first form-attribute criterion creates the shared parameter at its
                    // position in the list. Later ones only add rows to it.
                    if (formAttributeSearchPara == null) {
                        formAttributeSearchPara = new FormAttributeSearchParameter();
                        interpretedPara.add(formAttributeSearchPara);
                    }

                    formAttributeSearchPara.addPSEFormAttributeSearchCriteria(pseFormAttrSearchCriteria);
                }
            } catch (TCException e) {
                Logger.getLogger(RDVUtilities.class).error(e.getLocalizedMessage(), e);
                errorMsgs.add(Messages.RDVUtilities_criteriaInterpretError + criteria.toDisplayString());
                errorMsgs.add(e.toString());
            }
        }

        return interpretedPara;
    }

    /**
     * getScalingFactor
     * 
     * @param currentBOMWindow
     * @return the scaling factor for the design context
     */
    public double getScalingFactor(TCComponentBOMWindow currentBOMWindow)
    {
        // The unit preference wins when it is set. Otherwise the primary views are scanned, and
        // the assembly units of the view showing this window are used.
        double factor = getPreferenceBasedUOM();

        if (factor == 0)
        {
            IViewQueryService viewService = OSGIUtil.getService(TcappsPlugin.getDefault(), IViewQueryService.class);
            List<IViewReference> viewRefList = (List<IViewReference>) (List) viewService.getAllPrimaryViewReferences(PlatformHelper.getCurrentPage());

            // If no view supplies a factor, the result stays 0, the same value as "no preference
            // set".
            for (IViewReference viewRef : viewRefList)
            {
                IViewPart viewPart = viewRef.getView(false);

                if (viewPart != null)
                {
                    TCComponentBOMWindow viewBOMWindow = viewPart.getAdapter(TCComponentBOMWindow.class);
                    if (currentBOMWindow == viewBOMWindow)
                    {
                        BOMTreeTable treeTable = AdapterUtil.getAdapter(viewPart, BOMTreeTable.class);
                        factor = treeTable.getAssemblyUnits();
                        break;
                    }
                    else
                    {
                        // A view showing another window ends the scan when the active application
                        // is a BOM line viewer. That application's tree table units are then used,
                        // even if a later view would have matched.
                        AbstractAIFUIApplication activeApp = AIFDesktop.getActiveDesktop().getCurrentApplication();

                        if (activeApp instanceof AbstractBOMLineViewerApplication)
                        {
                            factor = ((AbstractBOMLineViewerApplication) activeApp).getViewableTreeTable().getAssemblyUnits();
                            break;
                        }
                    }
                }
            }
        }

        return factor;
    }

    /**
     * Returns the unit name for the given scaling factor
     * 
     * @param scalingFactor
     * @return String
     */
    public String getUnitString(double scalingFactor)
    {
        // Matches the exact constants returned by getPreferenceBasedUOM. Any other factor,
        // including assembly units read from a viewer, gives an empty string.
        String str = "";
        Registry registry = Registry.getRegistry(SpatialCriteriaHelper.class);

        if (scalingFactor == 0.0254)
        {
            str = registry.getString("inch");
        }
        else if (scalingFactor == 0.001)
        {
            str = registry.getString("millimeter");
        }
        else if (scalingFactor == 1)
        {
            str = registry.getString("meter");
        }

        return str;
    }

    /**
     * buildBOMLinesFromInvarintKeys
     * 
     * @param keys
     * @param topBOMWindow
     * @param propertiesToCacheAfterBuild
     * @param prefix
     * @return Vector of TCComponentBOMLine
     * @throws TCException
     */
    public final Vector<TCComponentBOMLine> buildBOMLinesFromInvarintKeys(Vector<String> keys, TCComponentBOMWindow topBOMWindow, String[] propertiesToCacheAfterBuild, String prefix)
            throws TCException {
        // A single root key "/" is answered with the window's top line and no server call.
        if (keys != null && keys.size() == 1) {
            if (keys.get(0).equals("/")) {
                Vector<TCComponentBOMLine> rootLineVector = new Vector<TCComponentBOMLine>(1);
                rootLineVector.add(topBOMWindow.getTopBOMLine());
                return rootLineVector;
            }
        }
        if (keys != null && keys.size() > 0) {
            Vector<TCComponentBOMLine> bomLinesVector = new Vector<TCComponentBOMLine>(keys.size());
            Vector<TCComponentBOMLine> unconfiguredLineVector = new Vector<TCComponentBOMLine>();
            Vector<TCComponentBOMLine> unconfiguredVector = new Vector<TCComponentBOMLine>();

            // prefix is passed as the scope uid. Only configured lines are returned. Unconfigured
            // and unconfigurable lines are collected and then dropped.
            mapSearchResultsToBOMLines(keys.toArray(new String[keys.size()]), prefix, topBOMWindow, topBOMWindow.getRevisionRule(), propertiesToCacheAfterBuild,
                    bomLinesVector, unconfiguredLineVector, unconfiguredVector);

            return bomLinesVector;
        } else {
            return null;
        }
    }

    /**
     * interpretSavedAppearances
     * 
     * @param targetAppearance
     * @param parents
     * @param propertiesToCacheAfterBuild
     * @param prefix
     * @param selectedLines
     * @param unselectedLines
     * @return number of keys that were not mapped to lines
     * @throws TCException
     */
    public final int interpretSavedAppearances(TCComponentSearchCriteriaAppearances targetAppearance, TCComponentBOMLine[] parents, String[] propertiesToCacheAfterBuild, String prefix,
            Vector<TCComponentBOMLine> selectedLines, Vector<TCComponentBOMLine> unselectedLines) throws TCException {
        // parents must be non-null and non-empty, because the first element's window decides the
        // path. The result is the number of saved keys for which no line was found.
        if (parents == null) {
            throw new TCException("Scope cannot be null");
        }

        Vector<String> selectedKeys = new Vector<String>(1, 5);
        Vector<String> unselectedKeys = new Vector<String>(1, 5);

        TCComponentMEAppearancePathNode[] selectedApns = targetAppearance.getSelectedMEApprPathNodes();
        TCComponentMEAppearancePathNode[] unselectedApns = targetAppearance.getUnselectedMEApprPathNodes();
        // Path nodes are preferred. Only when there are none are the stored occurrence lists read
        // and turned into keys through getOccChainStrings.
        if ((selectedApns == null || selectedApns.length <= 0) && (unselectedApns == null || unselectedApns.length <= 0)) {
            String[] paraTokens = targetAppearance.getProperties(new String[] { "fnd0selected_occ_list", "fnd0unselected_occ_list" });
            String selectedOccChains = paraTokens[0];
            String unselectedOccChains = paraTokens[1];
            if (selectedOccChains != null && selectedOccChains.length() > 0) {
                String[] occChainArray = selectedOccChains.split(",");
                for (String occChain : getOccChainStrings(occChainArray)) {
                    selectedKeys.add(occChain);
                }
            }
            if (unselectedOccChains != null && unselectedOccChains.length() > 0) {
                String[] occChainArray = unselectedOccChains.split(",");
                for (String occChain : getOccChainStrings(occChainArray)) {
                    unselectedKeys.add(occChain);
                }
            }
        } else {
            if (selectedApns != null && selectedApns.length > 0) {
                String[] invKeyArray = getInvariantKeys(selectedApns);
                for (String string : invKeyArray) {
                    selectedKeys.add(string);
                }
            }
            if (unselectedApns != null && unselectedApns.length > 0) {
                String[] invKeyArray = getInvariantKeys(unselectedApns);
                for (String string : invKeyArray) {
                    unselectedKeys.add(string);
                }
            }
        }

        int totalKeyCount = selectedKeys.size() + unselectedKeys.size();
        int foundCount = 0;

        // Outside the AppGroup path, only the first parent's window is used. The other parents
        // matter only as contexts in the server request.
        TCComponentBOMWindow bomWindow = parents[0].window();
        TCComponent topLine = bomWindow.getTopBOMLine();
        if (topLine instanceof TCComponentAppGroupBOPLine) {
            StructureSearchService sService = StructureSearchService.getService(this.session);
            StructureSearch.MapSrchCriteriaToLinesInputInfo[] requests = new StructureSearch.MapSrchCriteriaToLinesInputInfo[1];
            StructureSearch.MapSrchCriteriaToLinesInputInfo request = new StructureSearch.MapSrchCriteriaToLinesInputInfo();
            request.contexts = parents;
            request.criteria = targetAppearance;
            requests[0] = request;
            StructureSearch.MapSrchCriteriaToLinesResponse res = sService.mapSrchCriteriaToLines(requests);
            
            TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(res.serviceData);
            if(partial != null && res.output == null || res.output.length == 0){
                throw partial;
            }else if(partial != null){
                SoaUtil.handlePartialErrors(res.serviceData, null);
            }
            
            TCComponent[] intersectedLines, disJointLines;
            StructureSearch.SrchCriteriaToLinesMap seLinesMap = res.output[0];
            if(seLinesMap.selectedNodes != null){
                intersectedLines = seLinesMap.selectedNodes;
                for (TCComponent tcc : intersectedLines) {
                    selectedLines.add((TCComponentBOMLine)tcc);
                    foundCount++;
                }
            }
            if(seLinesMap.unselectedNodes != null){
                disJointLines = seLinesMap.unselectedNodes;
                for (TCComponent tcComponent : disJointLines) {
                    unselectedLines.add((TCComponentBOMLine)tcComponent);
                    foundCount++;
                }
            }
        } else {
            // Each mapped line counts as found. For example, 3 selected and 2 unselected keys that
            // map to 4 lines give a result of 1.
            if (!selectedKeys.isEmpty()) {
                Vector<TCComponentBOMLine> tempLines = buildBOMLinesFromInvarintKeys(selectedKeys, bomWindow, propertiesToCacheAfterBuild, prefix);
                if (tempLines != null && !tempLines.isEmpty()) {
                    selectedLines.addAll(tempLines);
                    foundCount += tempLines.size();
                }
            }
            if (!unselectedKeys.isEmpty()) {
                Vector<TCComponentBOMLine> tempLines = buildBOMLinesFromInvarintKeys(unselectedKeys, bomWindow, propertiesToCacheAfterBuild, prefix);
                if (tempLines != null && !tempLines.isEmpty()) {
                    unselectedLines.addAll(tempLines);
                    foundCount += tempLines.size();
                }
            }
        }
        // In the AppGroup path, foundCount counts lines returned by the server, while
        // totalKeyCount counts keys built locally. The difference can therefore be negative there.
        return totalKeyCount - foundCount;
    }

    /**
     * True when the line's window has an AppGroup BOP line at its top. Non-BOM-line targets always
     * return false.
     */
    protected static boolean isOccurrenceGroupWindow(TCComponent scopeTarget) throws TCException {
        if (scopeTarget instanceof TCComponentBOMLine) {
            TCComponentBOMLine scopeLine = (TCComponentBOMLine) scopeTarget;
            TCComponentBOMWindow bomWindow = scopeLine.window();
            if (bomWindow.getTopBOMLine() instanceof TCComponentAppGroupBOPLine) {
                return true;
            }
        }
        return false;
    }


    /**
     * Expands each selected line into its packed appearance lines. A WeakHashSet removes
     * duplicates, so the order of the result comes from the set, not from the selection.
     */
    public List<TCComponentBOMLine> extractPackedLines(BOMTreeTable bomTreeTable, TCComponentBOMLine[] selectedLines) {

        WeakHashSet linesToBeRead = new WeakHashSet();

        for (int i = 0; i < selectedLines.length; i++) {
            BOMLineViewer viewer = (BOMLineViewer) bomTreeTable.getViewer();

            // For a packed line with a viewer, a loaded child is kept when it is selected or when
            // the node has children. Every unloaded child is kept.
            if (viewer != null && selectedLines[i].isPacked()) {
                try {
                    BOMLineNode selectedNode = bomTreeTable.getNode(selectedLines[i]);
                    Iterator packedKids = selectedNode.packedAppearances();
                    while (packedKids.hasNext()) {
                        BOMLineNode child = (BOMLineNode) packedKids.next();
                        if (viewer.isLoaded(child) && (viewer.isSelected(child) || selectedNode.hasChildren())) {
                            linesToBeRead.add(child.getBOMLine());
                        } else if (!viewer.isLoaded(child)) {
                            linesToBeRead.add(child.getBOMLine());
                        }
                    }
                } catch (Exception x) {
                    logger.error(x.getClass().getName(), x);
                }
            } else {
                // Otherwise, every packed appearance of the node is kept. A line with no node in
                // the table adds nothing.
                BOMLineNode selectedNode = bomTreeTable.getNode(selectedLines[i]);
                if (selectedNode != null) {
                    Iterator packedKids = selectedNode.packedAppearances();
                    while (packedKids.hasNext()) {
                        linesToBeRead.add(((BOMLineNode) packedKids.next()).getBOMLine());
                    }
                }
            }
        }
        return (Arrays.asList((TCComponentBOMLine[]) linesToBeRead.toArray(new TCComponentBOMLine[linesToBeRead.size()])));
    }

    /**
     * Returns a copy of the preference values in which any value starting with prefix loses
     * everything up to and including its first dot. Other values are kept unchanged.
     */
    public String[] formatBomlineProperties(String prefName, String prefix) {
        TCPreferenceService prefServ = session.getPreferenceService();
        String[] prefVal = prefServ.getStringValues(prefName);
        String[] formattedPrefVal = new String[prefVal.length];

        for (int tempCount = 0; tempCount < formattedPrefVal.length; tempCount++) {
            if (prefVal[tempCount].startsWith(prefix)) {
                formattedPrefVal[tempCount] = prefVal[tempCount].substring(prefVal[tempCount].indexOf(".") + 1, prefVal[tempCount].length());
            } else {
                formattedPrefVal[tempCount] = prefVal[tempCount];
            }
        }
        return formattedPrefVal;
    }

    /**
     * Returns the installation assembly of each given line, or null if no lines are given
     * 
     * @param targetIALine
     * @return ArrayList of TCComponent
     */
    public ArrayList<TCComponent> getInstallationAssemblies(List<TCComponentBOMLine> targetIALine) {
        // Returns one entry per input line, in input order. The entry is the cached installation
        // assembly or null. Null or empty input gives null, and an exception returns the partly
        // filled list.
        if (targetIALine == null || targetIALine.size() == 0) {
            return null;
        }
        ArrayList<TCComponent> retList = new ArrayList<TCComponent>(targetIALine.size());
        try {
            synchronized (this.iaMap) {
                ArrayList<TCComponentBOMLine> missingLines = new ArrayList<TCComponentBOMLine>();
                List<TCComponentBOMLine> localReadLines = getRemoteBOMLinesList(targetIALine.toArray(new TCComponentBOMLine[targetIALine.size()]));
                for (int index = 0; index < targetIALine.size(); index++) {
                    // Remote lines and lines already in iaMap are not sent to the server. A remote
                    // line that is not cached therefore always yields null.
                    if (!localReadLines.contains(targetIALine.get(index))) {
                        if (!this.iaMap.containsKey(targetIALine.get(index))) {
                            missingLines.add(targetIALine.get(index));
                        }
                    }
                }
                if (this.session.getRDVService() != null && missingLines.size() > 0) {
                    TCComponentBOMLine[] lineArr = missingLines.toArray(new TCComponentBOMLine[missingLines.size()]);
                    ArrayList<TCComponent> iaLines = getInstallationAssembliesFromServer(lineArr);
                    if (iaLines != null && iaLines.size() > 0) {
                        // Server results are paired with the requested lines by index. Extra
                        // results are ignored, and missing ones leave those lines uncached.
                        for (int index = 0; index < missingLines.size() && index < iaLines.size(); index++) {
                            TCComponentBOMLine tempLine = lineArr[index];
                            if (tempLine != null) {
                                this.iaMap.put(tempLine, iaLines.get(index));
                            }
                        }
                    }
                }
                for (int index = 0; index < targetIALine.size(); index++) {
                    retList.add(this.iaMap.get(targetIALine.get(index)));
                }
                return retList;
            }
        } catch (Exception iaEx) {
            logger.error(iaEx.getClass().getName(), iaEx);
            return retList;
        }
    }

    /**
     * Return installation assemblies for the given array of BOMLines from the server
     * 
     * @param selMissingLines
     * @return ArrayList of TCComponent
     */
    private ArrayList<TCComponent> getInstallationAssembliesFromServer(final TCComponentBOMLine[] selMissingLines) {
        // Asks the server in pages of 2000. For example, 4500 lines give requests of 2000, 2000
        // and 500. A failure in any page is logged, and the results gathered so far are returned.
        ArrayList<TCComponent> iaLines = new ArrayList<TCComponent>();
        int chnksize = 2000;
        int index = 0;

        try {
            if (selMissingLines.length > chnksize) {
                for (int pageIndex = 0; pageIndex < selMissingLines.length; pageIndex += chnksize) {
                    TCComponentBOMLine[] parArray = null;
                    if (selMissingLines.length - pageIndex < chnksize) {
                        parArray = new TCComponentBOMLine[selMissingLines.length - pageIndex];
                        System.arraycopy(selMissingLines, pageIndex, parArray, index, (selMissingLines.length - pageIndex));
                    } else {
                        parArray = new TCComponentBOMLine[chnksize];
                        System.arraycopy(selMissingLines, pageIndex, parArray, index, chnksize);
                    }
                    iaLines.addAll(this.session.getRDVService().getInstallationAssemblies(parArray));
                }

            } else {
                iaLines.addAll(this.session.getRDVService().getInstallationAssemblies(selMissingLines));
            }
        } catch (Exception iaEx) {
            logger.error(iaEx.getClass().getName(), iaEx);
        }
        return iaLines;
    }

    /**
     * Return remote bom lines for the given array of bom lines
     * 
     * @param selLinesArray
     * @return remote bom lines
     */
    public List<TCComponentBOMLine> getRemoteBOMLinesList(final TCComponentBOMLine[] selLinesArray) {

        // Returns the subset of lines whose bl_load_state is 1, in input order.
        List<TCComponentBOMLine> selectedLines = new ArrayList<TCComponentBOMLine>();
        List<TCComponentBOMLine> remoteLines = new ArrayList<TCComponentBOMLine>();

        for (final TCComponentBOMLine element : selLinesArray) {
            selectedLines.add(element);
        }

        if (!(selectedLines.size() == 0)) {
            String[] propNames = { "bl_load_state" };
            TCProperty[][] properties = null;
            try {
                properties = TCComponentType.getTCPropertiesSet(selectedLines, propNames);
            } catch (Exception lsEx) {
                logger.error(lsEx.getClass().getName(), lsEx);
            }
            // If the batch property fetch failed, properties is null. Each line then throws inside
            // the loop, keeps load state 0 and is treated as local.
            for (int index = 0; index < selectedLines.size(); index++) {
                int loadState = 0;
                try {
                    TCProperty tcpLoadState = properties[index][0];
                    loadState = tcpLoadState.getIntValue();
                } catch (Exception lsEx) {
                    logger.error(lsEx.getClass().getName(), lsEx);
                }
                // a load state of 1 marks a remote line
                if (loadState == 1) {
                    remoteLines.add(selectedLines.get(index));
                }
            }
            return remoteLines;
        }
        return remoteLines;
    }

    /**
     * Empties the installation-assembly cache and the three key tables. It does not touch the BOM
     * line caches used by mapSearchResultsToBOMLines.
     */
    public void clearCachedInfo() {
        if (this.iaMap != null && this.iaMap.size() > 0)
            iaMap.clear();

        if (RDVUtilities.uidTable != null && RDVUtilities.uidTable.size() > 0)
            RDVUtilities.uidTable.clear();

        if (RDVUtilities.uid2OccPathStringTable != null && RDVUtilities.uid2OccPathStringTable.size() > 0)
            RDVUtilities.uid2OccPathStringTable.clear();

        if (RDVUtilities.cloneUidTable != null && RDVUtilities.cloneUidTable.size() > 0)
            RDVUtilities.cloneUidTable.clear();
    }

    /**
     * getCorrectScalingFactor
     * 
     * @param bomTreeTable
     * @return uom scaling factor
     */
    public static double getCorrectScalingFactor(BOMTreeTable bomTreeTable) {

        // Static form of the scaling rule: the unit preference first, then the tree table's
        // assembly units when the preference gives 0.
        double factor = 0;

        factor = RDVUtilities.getInstance().getPreferenceBasedUOM();

        if (factor == 0) {
            factor = bomTreeTable.getAssemblyUnits();
        }

        return factor;
    }

    /**
     * Looks up the session fresh on each call. Any failure is swallowed and gives null.
     */
    public static final TCPreferenceService getPrefService() {
        TCPreferenceService prefServ = null;
        try {
            TCSession session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            if (session != null)
                prefServ = session.getPreferenceService();
        } catch (Exception x) {
        }
        return prefServ;
    }

    /**
     * isSpatialEnabled
     * 
     * @return true if spatial enabled
     */
    public static final boolean isSpatialEnabled() {
        // Returns false when no preference service can be obtained.
        TCPreferenceService prefServ = getPrefService();

        if (prefServ != null) {
            return prefServ.getLogicalValue("QS_SPATIAL_ENABLED");
        }
        return false;
    }

    /**
     * isQSearchEnabled
     * 
     * @return true if search is enabled
     */
    public static final boolean isQSearchEnabled() {
        // Returns false when no preference service can be obtained, the same as isSpatialEnabled.
        TCPreferenceService prefServ = getPrefService();

        if (prefServ == null) {
            return false;
        }
        return prefServ.getLogicalValue("QS_QSEARCH_ENABLED");
    }

    /**
     * isSpatialDataAvailable
     * 
     * @param bomWindow
     * @return true if spatial data is available
     * @throws TCException
     */
    public static boolean isSpatialDataAvailable(final TCComponentBOMWindow bomWindow) throws TCException {

        // Spatial data is reported when the window returns any non-empty extents array. A null
        // window gives false.
        if (bomWindow != null) {
            final double[] spatialExtents = bomWindow.getAssemblySpatialExtents();
            if (spatialExtents != null && spatialExtents.length > 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /*****************************************************************************
     * CLONE STABLE UID CODE
     *****************************************************************************/
    private static WeakHashMap<TCComponent, String> cloneUidTable;

    /**
     * getCloneStableUID(TCComponentBOMLine[] chunk)
     * 
     * @param chunk
     *            (TCComponentBOMLine[])
     * @return array of clone stable uids string (String[])
     * @throws TCException
     */
    public String[] getCloneStableUID(TCComponentBOMLine[] chunk) throws TCException {
        // Builds clone-stable occurrence paths in the same batch-and-cache pattern as
        // getInvariantKeys. The table is weak-keyed, so entries go away once a BOM line is no
        // longer referenced elsewhere.
        String[] retValue = new String[chunk.length];

        // locate any cached info
        ArrayList missingList = new ArrayList(chunk.length);
        synchronized (RDVUtilities.cloneUidTable) {
            for (int i = 0; i < chunk.length; i++) {
                retValue[i] = RDVUtilities.cloneUidTable.get(chunk[i]);
                if (null == retValue[i]) {
                    missingList.add(chunk[i]);
                }
            }
        }

        // The property is fetched for all missing lines once before the walk. The loop below then
        // fetches it again level by level while it climbs to the parents.
        if (missingList.size() > 0) {
            TCComponentBOMLine[] missingLines = null;
            String[] arr = new String[1];
            arr[0] = "bl_clone_stable_occurrence_id";

            // now insure a properties are present for performance prior to String generation
            TCComponentType.getPropertiesSet(new ArrayList(missingList), arr);

            Hashtable parentTable;
            for (missingLines = (TCComponentBOMLine[]) missingList.toArray(new TCComponentBOMLine[missingList.size()]); 1 < missingLines.length; missingLines = (TCComponentBOMLine[]) parentTable
                    .values().toArray(new TCComponentBOMLine[parentTable.size()])) {
                arr = new String[1];
                arr[0] = "bl_clone_stable_occurrence_id";

                // now insure a properties are present for performance prior to String generation
                TCComponentType.getPropertiesSet(Arrays.asList(missingLines), arr);

                parentTable = new Hashtable();
                for (int i = 0; i < missingLines.length; i++) {
                    TCComponent parent = missingLines[i].getReferenceProperty("bl_parent");
                    if (parent != null) {
                        parentTable.put(parent, parent);
                    }
                }
            }

            // Paths are computed in missingList order. The fill loop below puts them into the null
            // slots of retValue in that same order.
            String[][] keys = new String[missingList.size()][1];
            for (int i = 0; i < missingList.size(); i++) {
                keys[i][0] = getCloneStableUIDOfBOMLine((TCComponentBOMLine) missingList.get(i));
            }

            int index = 0;
            synchronized (RDVUtilities.cloneUidTable) {
                for (int i = 0; i < chunk.length; i++) {
                    if (null == retValue[i]) {
                        retValue[i] = keys[index++][0];
                        RDVUtilities.cloneUidTable.put(chunk[i], retValue[i]);
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * getCloneStableUIDOfBOMLine
     * 
     * @param aBOMLine
     *            (TCComponentBOMLine)
     * @return String
     */
    private String getCloneStableUIDOfBOMLine(TCComponentBOMLine aBOMLine) {
        // Unlike the occurrence key, the top line gives an empty string, and each lower level
        // appends its clone-stable id followed by "/". For example, ids A then B give "A/B/". On
        // an error the path stays null.
        String retv = null;
        try {
            if (aBOMLine != null) {
                TCComponentBOMWindow bw = (TCComponentBOMWindow) aBOMLine.getRelatedComponent("bl_window");
                if (bw == null || !aBOMLine.equals(bw.getTopBOMLine())) {
                    retv = getCloneStableUIDOfBOMLine(aBOMLine.parent()) + aBOMLine.getProperty("bl_clone_stable_occurrence_id") + "/";
                } else {
                    retv = "";
                }
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        return retv;
    }

    /**
     * Caches the PSE column properties and the given properties for the result BOM lines and their parents. Large results are processed in chunks.
     * 
     * @param resultBOMLines
     * @param cachedProps
     */
    public void cacheProperitesForResultBOMLines(TCComponent[] resultBOMLines, String[] cachedProps) {

        // get properties displayed in PSE in order to cache them for best performance
        String[] pseProperties = RDVUtilities.getInstance().getPreferenceStringArray("PortalPSEColumnsShownPref");
        // Strips a leading "BOMLine." by its length. The array returned by
        // getPreferenceStringArray is edited in place.
        String prefix = "BOMLine.";
        for (int i = 0; i < pseProperties.length; i++) {
            if (pseProperties[i].startsWith(prefix)) {
                pseProperties[i] = pseProperties[i].substring(prefix.length());
            }
        }

        // append the requested properties to the PSE column properties
        String[] partialBOMProperties = new String[pseProperties.length + cachedProps.length];
        System.arraycopy(pseProperties, // source array
            0, // starting position of the source array
            partialBOMProperties, // destination array
            0, // starting position of the destination array
            pseProperties.length // number of elements to copy
        );
        System.arraycopy(cachedProps, // source array
            0, // starting position of the source array
            partialBOMProperties, // destination array
            pseProperties.length, // starting position of the destination array
            cachedProps.length // number of elements to copy
        );

        try {
            // Arrays longer than chunkSize are processed in slices of 2000. For example, 4500
            // lines give slices of 2000, 2000 and 500. Each slice goes through
            // getParentAndRefreshTheirProperties separately, so shared parents are fetched once
            // per slice.
            if (resultBOMLines.length > chunkSize) {

                for (int i = 0; i < resultBOMLines.length; i += chunkSize) {
                    TCComponent[] parArray = null;
                    if (resultBOMLines.length - i < chunkSize) {
                        parArray = new TCComponent[resultBOMLines.length - i];
                        System.arraycopy(resultBOMLines, i, parArray, 0, (resultBOMLines.length - i));
                    } else {
                        parArray = new TCComponent[chunkSize];
                        System.arraycopy(resultBOMLines, i, parArray, 0, chunkSize);
                    }
                    RDVUtilities.getInstance().getParentAndRefreshTheirProperties(Arrays.asList(parArray), partialBOMProperties);
                }
                return;
            }
            RDVUtilities.getInstance().getParentAndRefreshTheirProperties(Arrays.asList(resultBOMLines), partialBOMProperties);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
