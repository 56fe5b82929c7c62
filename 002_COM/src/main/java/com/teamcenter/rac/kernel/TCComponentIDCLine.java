/*
 * Represents one line in a structure window and keeps caches of server properties that are filled
 * only when needed. Parent, window and child count come from one request for propsToCache. The
 * occurrence UIDs, BOM view UID and clone-stable chain are read one at a time by their getters, or
 * in batches by getBatchIDCLineInternalProperties, which feeds setCacheProperties for each line.
 * Most cached values are paired with a flag recording that a lookup was made, so a null result is
 * remembered too; clearCache resets some of these and clearChildrenCache drops the child list.
 */
package com.teamcenter.rac.kernel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class TCComponentIDCLine extends TCComponent implements InterfaceComponentLine {
    private static final Logger logger = Logger.getLogger(TCComponentIDCLine.class);

    /**
     * Holds the absolute occurrence UID string; isValidAbsOccPropety treats a 14-character value
     * as valid.
     */
    private static final String PROP_ABSOCC_UID_STRING = "bl_absocc_uid_in_topline_context";

    private Color defaultDisplayBackgroundColor;
    private TCComponentIDCWindow window;
    private TCComponentIDCLine parent;
    /**
     * Set to Boolean.TRUE or Boolean.FALSE once cacheInternalCache has run; null before that and
     * after clearCache.
     */
    private Boolean hasKids;

    private boolean isAbsOccCompSet = false;
    private boolean isAbsOccStringSet = false;
    private boolean isPSOccStringSet = false;
    private boolean isBOMViewStringSet = false;

    private String AOUIDString;
    private String PSOccThUidStr;
    private String BOMViewUidStr;
    private TCComponent absOccComp;


    private TCComponent comInContext;
    private boolean iscomInContextSet = false;

    private String CSOccUIDChain = null;
    private boolean isCSUIDChainSet = false;

    private boolean isAssemblyLine = false;
    private boolean isLineTypeSet = false;
    /**
     * Set by setIsSinglePartAssembly and by getAOUIDString; public and read directly by callers.
     */
    public boolean isSinglePartAssyLine = false;
    /**
     * cacheUpToDate covers parent, window and hasKids; snapshotCacheUpToDate is set by
     * setCacheProperties once a full batch row is applied. Batch loading refreshes a line when
     * either flag is false.
     */
    private boolean cacheUpToDate = false;
    private boolean snapshotCacheUpToDate = false;

    /**
     * Order matters: cacheInternalCache reads index 0 as parent, 1 as window and 2 as child count.
     * setCacheProperties reads index 3 of the 7x or 8x list, which is the absolute occurrence UID
     * string on 7x servers and the clone-stable occurrence chain otherwise.
     */
    public static final String[] propsToCache = {"idcline_parent", "idcline_window", "idcline_quick_num_children"};
    public static final String[] propsToCache_8x = {"idcline_parent", "idcline_window", "idcline_quick_num_children", "bl_clone_stable_occurrence_id_chain", "bl_bomview_uid", "bl_absocc_uid_in_topline_context", "bl_clone_stable_occurrence_id", "bl_jt_dataset_tag", "bl_jt_refsetname", "bl_plmxml_abs_xform", "bl_intended_title", "bl_rev_object_type", "bl_network_viewer_route"};
    public static final String[] propsToCache_7x = {"idcline_parent", "idcline_window", "idcline_quick_num_children", "bl_absocc_uid_in_topline_context"};

    /**
     * Upper bound on the number of lines per server request in getBatchIDCLineInternalProperties.
     */
    private static int MAX_BATCH_NUMBER = 500;

    private TCComponentIDCLine[] m_childLines;

    /**
     * The type's answer is cached, and a null result is replaced by an empty array, so a line
     * without children is also asked only once until clearChildrenCache.
     */
    public TCComponentIDCLine[] listChildren() throws TCException {
        if (m_childLines == null) {
            m_childLines = ((TCComponentIDCLineType) getTypeComponent()).listChildren(this);

            if (m_childLines == null) {
                m_childLines = new TCComponentIDCLine[0];
            }
        }

        return m_childLines;
    }

    public void setDefaultBackgroundColor(Color defaultDisplayBackgroundColor) {
        this.defaultDisplayBackgroundColor = defaultDisplayBackgroundColor;
    }

    public Color getDefaultBackgroundColor() {
        return defaultDisplayBackgroundColor;
    }

    /**
     * Reads the count property directly each time rather than through the internal cache; a
     * missing property gives 0.
     */
    public int getChildrenCount() throws TCException {
        TCProperty childProp = getTCProperty("idcline_quick_num_children");
        return childProp == null ? 0 : childProp.getIntValue();
    }

    public TCComponentIDCWindow window() throws TCException {
        cacheInternalCache();
        return window;
    }

    public TCComponentIDCLine parent() throws TCException {
        cacheInternalCache();
        return parent;
    }

    /**
     * One request fetches the three propsToCache values. The casts expect the references to be an
     * IDC line and an IDC window, and any positive count marks the line as having children.
     */
    private void cacheInternalCache() throws TCException {
        if (cacheUpToDate) {
            return;
        }
        TCProperty[] theProps = getTCProperties(propsToCache);
        parent = (TCComponentIDCLine) theProps[0].getReferenceValue();
        window = (TCComponentIDCWindow) theProps[1].getReferenceValue();
        if (theProps[2].getIntValue() > 0) {
            hasKids = Boolean.TRUE;
        } else {
            hasKids = Boolean.FALSE;
        }
        cacheUpToDate = true;
    }

    /**
     * The server data is applied only when the row has exactly as many entries as the matching
     * property list; otherwise nothing here is set and snapshotCacheUpToDate keeps its value.
     * cacheInternalCache runs first and fetches parent, window and count itself rather than taking
     * them from theProps.
     */
    public void setCacheProperties(TCProperty[] theProps, boolean is7XServer) throws TCException {
        cacheInternalCache();
        if (is7XServer) {
            if (theProps.length != propsToCache_7x.length) {
                return;
            }
        } else if (theProps.length != propsToCache_8x.length) {
            return;
        }

        if (is7XServer) {
            if (theProps[3] != null) {
                String uidStr = theProps[3].getStringValue();
                // On 7x the string is split on '/' into the BOM view UID and then the absolute
                // occurrence UID; for example, a value "X/Y" longer than 10 characters gives
                // BOMViewUidStr X and AOUIDString Y. Shorter values, or values with fewer than two
                // parts, keep the old strings but are still marked as looked up.
                if ((uidStr != null) && (uidStr.length() > 10)) {
                    StringTokenizer onTokens = new StringTokenizer(uidStr, "/");
                    if (onTokens.countTokens() >= 2) {
                        BOMViewUidStr = onTokens.nextToken();
                        AOUIDString = onTokens.nextToken();
                    }
                }
                isBOMViewStringSet = true;
                isAbsOccStringSet = true;
            } else {
                // A null entry clears both strings without setting their flags, so their getters
                // will ask the server again.
                AOUIDString = null;
                BOMViewUidStr = null;
            }
        } else {
            if (theProps[3] != null) {
                CSOccUIDChain = theProps[3].getStringValue();
            } else {
                CSOccUIDChain = null;
            }
            isCSUIDChainSet = true;
        }
        snapshotCacheUpToDate = true;
    }

    /**
     * Only the values refreshed by cacheInternalCache and setCacheProperties are reset;
     * absOccComp, comInContext, the PSOccThread UID, the line type and the child list are left
     * untouched.
     */
    public void clearCache() {
        super.clearCache();
        parent = null;
        window = null;
        hasKids = null;
        CSOccUIDChain = null;
        isCSUIDChainSet = false;
        BOMViewUidStr = null;
        isBOMViewStringSet = false;
        AOUIDString = null;
        isAbsOccStringSet = false;

        cacheUpToDate = false;
        snapshotCacheUpToDate = false;
    }

    public void clearChildrenCache() {
        super.clearChildrenCache();
        m_childLines = null;
    }

    public boolean hasChildren() {
        try {
            // If the cache cannot be filled, the line is reported as having children.
            cacheInternalCache();
        } catch (TCException e) {
            return true;
        }
        if (hasKids == null) {
            return false;
        }
        return hasKids.booleanValue();
    }

    public TCComponent getComponentIdentifierInContext() {
        try {
            if (iscomInContextSet) {
                return comInContext;
            }
            // The flag is set before the lookup, so a failing lookup is not retried and later
            // calls return whatever comInContext holds.
            iscomInContextSet = true;

            comInContext = getRelatedComponent("bl_absocc_or_occgroup");

            return comInContext;
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Always null here, so getUnderlyingSubType and getUnderlyingClassType return null unless a
     * subclass overrides this.
     */
    public TCComponent getUnderlyingComponent() throws TCException {
        return null;
    }

    public String getUnderlyingSubType() throws TCException {
        TCComponent underlyingComponent = getUnderlyingComponent();
        if (underlyingComponent == null) {
            return null;
        }
        return underlyingComponent.getSubType();
    }

    public String getUnderlyingClassType() throws TCException {
        TCComponent underlyingComponent = getUnderlyingComponent();
        if (underlyingComponent == null) {
            return null;
        }
        return underlyingComponent.getClassType();
    }

    /**
     * getBOMViewUIDStr
     * Return the bomview UID string of this idcline
     *
     * @return bomview uid string
     */
    public String getBOMViewUIDStr() {
        // A cached value longer than 12 characters, or an earlier lookup, returns at once. The
        // flag is set before the read, so a failure or an empty value is cached as null and not
        // read again until clearCache.
        if ((BOMViewUidStr != null && BOMViewUidStr.length() > 12) || isBOMViewStringSet) {
            return BOMViewUidStr;
        }

        try {
            isBOMViewStringSet = true;

            TCProperty metaBomViewProp = getTCProperty("bl_bomview_uid");
            if (metaBomViewProp != null) {
                BOMViewUidStr = metaBomViewProp.getStringValue();
                if (BOMViewUidStr != null && BOMViewUidStr.length() == 0) {
                    BOMViewUidStr = null;
                }
            } else {
                BOMViewUidStr = null;
            }
        } catch (TCException ex) {
            BOMViewUidStr = null;
        }

        return BOMViewUidStr;

    }

    /**
     * getPSOccThreadUID
     * Return the PSOccThread UID string of this idcline
     *
     * @return PSOccThread uid string
     */
    public String getPSOccThreadUID() {
        // Same pattern as getBOMViewUIDStr, but clearCache does not reset this flag, so the first
        // answer is kept for the life of the object.
        if ((PSOccThUidStr != null && PSOccThUidStr.length() > 12) || isPSOccStringSet) {
            return PSOccThUidStr;
        }

        try {
            isPSOccStringSet = true;

            TCProperty PSOccThreadProp = getTCProperty("bl_clone_stable_occurrence_id");
            if (PSOccThreadProp != null) {
                PSOccThUidStr = PSOccThreadProp.getStringValue();
                if (PSOccThUidStr != null && PSOccThUidStr.length() == 0) {
                    PSOccThUidStr = null;
                }
            } else {
                PSOccThUidStr = null;
            }
        } catch (TCException ex) {
            PSOccThUidStr = null;
        }

        return PSOccThUidStr;
    }

    /**
     * getCloneStablePSOccThreadUIDChain
     * Return the Clone Stable PSOccThreadUidChain string of this idcline
     *
     * @return Clone Stable PSOccThreadUidChain uid string
     */
    public String getCloneStablePSOccThreadUIDChain() {
        // Unlike the other UID getters, this one sets its flag only after a successful read, so a
        // TCException leaves the flag false and the next call tries again.
        if (CSOccUIDChain != null || isCSUIDChainSet) {
            return CSOccUIDChain;
        }

        try {
            TCProperty CSOccThreadProp = getTCProperty("bl_clone_stable_occurrence_id_chain");
            if (CSOccThreadProp != null) {
                CSOccUIDChain = CSOccThreadProp.getStringValue();
                if (CSOccUIDChain != null && CSOccUIDChain.length() == 0) {
                    CSOccUIDChain = null;
                }
            } else {
                CSOccUIDChain = null;
            }
            isCSUIDChainSet = true;
        } catch (TCException ex) {
            CSOccUIDChain = null;
        }

        return CSOccUIDChain;
    }

    public boolean isCacheUpToDate() {
        return cacheUpToDate;
    }

    /**
     * With a valid 14-character occurrence UID, the line is single-part when that occurrence
     * resolves to an Item; otherwise it is single-part when the raw string starts with '/'. Any
     * exception, including one from a null string, leaves the flag unchanged.
     */
    public void setIsSinglePartAssembly() {
        if (isValidAbsOccPropety()) {
            TCComponent theComp = getAbsOccComponent();
            if (theComp != null) {
                isSinglePartAssyLine = theComp instanceof TCComponentItem;
            }
        } else {
            try {
                TCProperty prop = getTCProperty(PROP_ABSOCC_UID_STRING);
                if (prop != null) {
                    String absOccStr = prop.getStringValue();
                    isSinglePartAssyLine = absOccStr.startsWith("/");
                }
            } catch (Exception ex) {
                // Do nothing
            }
        }
    }

    /**
     * Valid means the property string has exactly 14 characters; a missing property, a null string
     * or an exception gives false.
     */
    private boolean isValidAbsOccPropety() {
        try {
            TCProperty prop = getTCProperty(PROP_ABSOCC_UID_STRING);
            if (prop != null) {
                String absOccStr = prop.getStringValue();
                return (absOccStr != null && absOccStr.length() == 14);
            }
        } catch (Exception exp) {
            // Do nothing
        }
        return false;
    }

    /**
     * Resolves the occurrence component only when the UID string is valid, records its UID and
     * updates isSinglePartAssyLine as a side effect; otherwise null is cached and marked as looked
     * up.
     */
    public String getAOUIDString() {
        if ((AOUIDString != null && AOUIDString.length() > 12) || isAbsOccStringSet) {
            return AOUIDString;
        }

        try {
            TCComponent theComp = null;
            if (isValidAbsOccPropety()) {
                theComp = getAbsOccComponent();
            }

            isAbsOccStringSet = true;
            if (theComp != null) {
                AOUIDString = theComp.getUid();
                isSinglePartAssyLine = theComp instanceof TCComponentItem;
            } else {
                AOUIDString = null;
            }

        } catch (Exception ex) {
            return null;
        }

        return AOUIDString;
    }

    /**
     * The flag is set only on success, so a TCException returns null and the lookup is retried on
     * the next call.
     */
    public TCComponent getAbsOccComponent() {
        if (isAbsOccCompSet) {
            return absOccComp;
        }

        try {
            absOccComp = getRelatedComponent(PROP_ABSOCC_UID_STRING);
            isAbsOccCompSet = true;
        } catch (TCException ex) {
            absOccComp = null;
        }
        return absOccComp;
    }

    /**
     * Collects the lines whose cache or snapshot cache is stale and sends them in batches of
     * MAX_BATCH_NUMBER; with 1200 stale lines the calls carry 500, 500 and 200 lines. Up-to-date
     * lines are skipped and do not count toward a batch.
     */
    public static void getBatchIDCLineInternalProperties(TCComponentIDCLine[] theIDCLines, boolean is7XServer) {
        int batchListLen = 0;
        ArrayList<TCComponentIDCLine> idcArray = new ArrayList();
        for (TCComponentIDCLine idcLine : theIDCLines) {
            if (!idcLine.isCacheUpToDate() || !idcLine.isSnapshotCacheUpToDate()) {
                batchListLen++;
                idcArray.add(idcLine);
            }
            // batchListLen is reset after each send, so the modulo test fires only when the list
            // has just reached a full batch.
            if ((batchListLen > 0) && (batchListLen % MAX_BATCH_NUMBER == 0)) {
                cachedInIDCLinesInternalProperties(idcArray, is7XServer);

                batchListLen = 0;
                idcArray.clear();
            }
        }
        if (batchListLen > 0) {
            cachedInIDCLinesInternalProperties(idcArray, is7XServer);
        }
    }

    public boolean isSnapshotCacheUpToDate() {
        return snapshotCacheUpToDate;
    }

    public void setSnapshotCacheUpToDate(boolean snapshotCacheUpToDate1) {
        snapshotCacheUpToDate = snapshotCacheUpToDate1;
    }

    /**
     * One property-set request covers the whole batch, and row i of the result belongs to line i,
     * so the list order must not change between the request and the loop. On TCException the error
     * is logged and the loop stops, leaving any remaining lines stale.
     */
    static void cachedInIDCLinesInternalProperties(List<TCComponentIDCLine> idcArray, boolean is7XServer) {
        try {
            TCProperty[][] PropSet = TCComponentType.getTCPropertiesSet(new ArrayList(idcArray), is7XServer ? propsToCache_7x : propsToCache_8x);
            int size = idcArray.size();
            for (int i = 0; i < size; i++) {
                idcArray.get(i).setCacheProperties(PropSet[i], is7XServer);
            }

        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Asks for bl_has_children once; the flag is set first, so a failure caches false.
     */
    public boolean isAssemblyLine() {
        try {
            if (isLineTypeSet) {
                return isAssemblyLine;
            }
            isLineTypeSet = true;

            if (getLogicalProperty("bl_has_children")) {
                isAssemblyLine = true;
            } else {
                isAssemblyLine = false;
            }

        } catch (Exception exp) {
            // Do nothing
        }
        return isAssemblyLine;
    }
}
