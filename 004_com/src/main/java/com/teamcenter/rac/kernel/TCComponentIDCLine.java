/*
 * Caches server properties of one IDC line so repeated calls do not query the server again.
 * Parent, window and whether children exist come from one request for propsToCache through
 * cacheInternalCache. Other values, such as the BOM view UID, the occurrence UIDs and the abs-occ
 * component, are fetched on first use and kept, and companion flags record that a lookup already
 * happened. getBatchIDCLineInternalProperties fills many lines at once: it requests
 * propsToCache_7x or propsToCache_8x for up to 500 stale lines per call and hands each line its
 * row through setCacheProperties. clearCache and clearChildrenCache drop cached state.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TCComponentIDCLine extends TCComponent implements InterfaceComponentLine {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentIDCLine.class);
	private static final String PROP_ABSOCC_UID_STRING = "bl_absocc_uid_in_topline_context";
	private Color defaultDisplayBackgroundColor;

	private TCComponentIDCLine parent;
	private TCComponentIDCWindow window;
	private Boolean hasKids;
	private String AOUIDString;// the AO string
	private String PSOccThUidStr;// the Old UID String (PSOccThread)
	private String BOMViewUidStr;
	private TCComponent absOccComp;
	private boolean isAbsOccCompSet = false;
	// To check if duplicate calls is done just once else do for every call
	private boolean isAbsOccStringSet = false;
	/**
	 * Each ...Set flag records that a lookup was attempted, so a null result is returned from the
	 * cache instead of being fetched again.
	 */
	private boolean isPSOccStringSet = false;
	private boolean isBOMViewStringSet = false;
	private TCComponent comInContext;
	private boolean iscomInContextSet = false;
	private String CSOccUIDChain = null;
	private boolean isCSUIDChainSet = false;
	private boolean isAssemblyLine = false;
	private boolean isLineTypeSet = false;
	public boolean isSinglePartAssyLine = false;
	/**
	 * True once cacheInternalCache has read parent, window and child count; cleared by clearCache.
	 */
	private boolean cacheUpToDate = false;
	/**
	 * True once setCacheProperties has handled a batch result; lines with this flag or
	 * cacheUpToDate false are picked up by getBatchIDCLineInternalProperties.
	 */
	private boolean snapshotCacheUpToDate = false;
	public static final String[] propsToCache = { "idcline_parent", "idcline_window", "idcline_quick_num_children" };

	/**
	 * The first three entries match propsToCache, and index 3 here and in propsToCache_7x is the
	 * entry setCacheProperties parses.
	 */
	public static final String[] propsToCache_8x = new String[] { "idcline_parent", "idcline_window",
			"idcline_quick_num_children", "bl_clone_stable_occurrence_id_chain", "bl_bomview_uid",
			PROP_ABSOCC_UID_STRING, "bl_clone_stable_occurrence_id", "bl_jt_dataset_tag", "bl_jt_refsetname",
			"bl_plmxml_abs_xform", "bl_intended_title", "bl_rev_object_type", "bl_network_viewer_route" };

	public static final String[] propsToCache_7x = new String[] { "idcline_parent", "idcline_window",
			"idcline_quick_num_children", PROP_ABSOCC_UID_STRING };

	/**
	 * Upper bound on lines per batched property request.
	 */
	private static int MAX_BATCH_NUMBER = 500;

	private TCComponentIDCLine[] m_childLines;

	/**
	 * Default Constructor
	 */
	public TCComponentIDCLine() {
	}

	/**
	 * Lists the child lines under the current line
	 */
	public TCComponentIDCLine[] listChildren() throws TCException {
		// Fetched once and kept until clearChildrenCache; a null result becomes an empty array so
		// callers can always iterate.
		if (m_childLines == null) {
			TCComponentIDCLineType idcLineType = (TCComponentIDCLineType) getTypeComponent();
			m_childLines = idcLineType.listChildren(this);
			if (m_childLines == null)
				m_childLines = new TCComponentIDCLine[0];
		}
		return m_childLines;
	}

	public void setDefaultBackgroundColor(Color newDisplayBackgroundColor) {
		defaultDisplayBackgroundColor = newDisplayBackgroundColor;
	}

	public Color getDefaultBackgroundColor() {
		return defaultDisplayBackgroundColor;
	}

	/*
	 * @see com.teamcenter.rac.kernel.InterfaceComponentLine#getChildrenCount()
	 */
	public int getChildrenCount() throws TCException {
		TCProperty property = null;

		// Reads the property directly instead of the cached hasKids; a missing property counts as
		// zero children.
		property = getTCProperty("idcline_quick_num_children");
		if (property == null) {
			return 0;
		} else {
			return property.getIntValue();
		}
	}

	public TCComponentIDCWindow window() throws TCException {
		cacheInternalCache();
		return window;
	}

	/*
	 * @see com.teamcenter.rac.kernel.InterfaceComponentLine#parent()
	 */
	public TCComponentIDCLine parent() throws TCException {
		cacheInternalCache();
		return parent;
	}

	private void cacheInternalCache() throws TCException {
		if (cacheUpToDate)
			return;

		// One request for all three properties; the indexes below rely on the order in
		// propsToCache.
		TCProperty allProps[] = getTCProperties(propsToCache);

		// order must match propsToCache
		parent = (TCComponentIDCLine) allProps[0].getReferenceValue();
		window = (TCComponentIDCWindow) allProps[1].getReferenceValue();
		// For example a child count of 3 stores TRUE and a count of 0 stores FALSE.
		if (allProps[2].getIntValue() > 0)
			hasKids = Boolean.TRUE;
		else
			hasKids = Boolean.FALSE;

		cacheUpToDate = true;
	}

	public void setCacheProperties(TCProperty allProps[], boolean is7x) throws TCException {
		// Runs first so parent, window and child state are filled, which makes its own request if
		// they are stale.
		cacheInternalCache();

		if (is7x) {
			// A result whose length does not match the expected list is ignored, and the snapshot
			// stays marked out of date.
			if (allProps.length != propsToCache_7x.length) {
				return;
			}
		} else {
			if (allProps.length != propsToCache_8x.length) {
				return;
			}
		}

		if (is7x) {
			if (allProps[3] != null) {
				String aoUidString = allProps[3].getStringValue();
				if (aoUidString != null) {
					// A value of 10 characters or fewer leaves both UID strings unchanged, though
					// both are still marked as set. A longer value is split on slashes: in
					// "<bomview>/<occ>" the first part becomes the BOM view UID and the second the
					// AO UID, which is null when there is no slash.
					if (aoUidString.length() > 10) {
						StringTokenizer stk = new StringTokenizer(aoUidString, "/");
						BOMViewUidStr = stk.nextToken();
						AOUIDString = stk.hasMoreTokens() ? stk.nextToken() : null;
					}
				}
				isBOMViewStringSet = true;
				isAbsOccStringSet = true;
			} else {
				AOUIDString = null;
				BOMViewUidStr = null;
			}
		} else {
			// order must match propsToCache_8x
			if (allProps[3] != null) {
				// Only index 3, the occurrence id chain, is read from the 8.x result; the other
				// entries are not stored here.
				CSOccUIDChain = allProps[3].getStringValue();
			} else {
				CSOccUIDChain = null;
			}
			isCSUIDChainSet = true;
		}

		snapshotCacheUpToDate = true;
	}

	/*
	 * @see com.teamcenter.rac.kernel.InterfaceComponentLine#clearCache()
	 */
	public void clearCache() {
		// Resets the property-derived caches. The PS occurrence thread UID, abs-occ component,
		// in-context component, line type and child lines are kept.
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
			// If the cache cannot be filled the line is reported as having children; a null
			// hasKids counts as none.
			cacheInternalCache();
		} catch (TCException e) {
			return true;
		}

		if (hasKids == null)
			return false;

		return hasKids.booleanValue();
	}

	@Override
	public TCComponent getComponentIdentifierInContext() {

		try {
			if (iscomInContextSet) {
				return comInContext;
			}
			// Marked before the lookup, so a failed lookup is not retried and later calls return
			// the still-null value.
			iscomInContextSet = true;
			comInContext = getRelatedComponent("bl_absocc_or_occgroup");
			return comInContext;
		} catch (TCException e) {
			m_tcLogger.error(e.getLocalizedMessage(), e);
		}
		return null;
	}

	@Override
	public TCComponent getUnderlyingComponent() throws TCException {
		// With no underlying component, the two methods below return null unless a subclass
		// overrides this one.
		return null;
	}

	@Override
	public String getUnderlyingSubType() throws TCException {
		TCComponent underlyingComp = getUnderlyingComponent();
		if (underlyingComp == null)
			return null;
		else
			return underlyingComp.getSubType();
	}

	public String getUnderlyingClassType() throws TCException {
		TCComponent underlyingComp = getUnderlyingComponent();
		if (underlyingComp == null)
			return null;
		else
			return underlyingComp.getClassType();
	}

	/**
	 * A cached value longer than 12 characters, or a finished lookup, short-circuits. The flag is
	 * set before fetching, so after an exception later calls return null without asking again. An
	 * empty string is stored as null.
	 */
	public String getBOMViewUIDStr() {
		// To avoid duplicate calls single cache the value for further action
		if ((BOMViewUidStr != null && BOMViewUidStr.length() > 12) || isBOMViewStringSet) {
			return BOMViewUidStr;
		}
		try {
			isBOMViewStringSet = true;
			TCProperty property = getTCProperty("bl_bomview_uid");
			if (property != null) {
				BOMViewUidStr = property.getStringValue();
				if (BOMViewUidStr != null && BOMViewUidStr.length() == 0) {
					BOMViewUidStr = null;
				}
			} else {
				BOMViewUidStr = null;
			}
		} catch (TCException e) {
			BOMViewUidStr = null;
			return BOMViewUidStr;
		}

		return BOMViewUidStr;
	}

	public String getPSOccThreadUID() {
		// Same caching rules as getBOMViewUIDStr, applied to the clone-stable occurrence id.
		if ((PSOccThUidStr != null && PSOccThUidStr.length() > 12) || isPSOccStringSet) {
			return PSOccThUidStr;
		}

		try {
			isPSOccStringSet = true;
			TCProperty property = getTCProperty("bl_clone_stable_occurrence_id");
			if (property != null) {
				PSOccThUidStr = property.getStringValue();
				if (PSOccThUidStr != null && PSOccThUidStr.length() == 0) {
					PSOccThUidStr = null;
				}
			} else {
				PSOccThUidStr = null;
			}
		} catch (TCException e) {
			PSOccThUidStr = null;
			return PSOccThUidStr;
		}

		return PSOccThUidStr;
	}

	public String getCloneStablePSOccThreadUIDChain() {
		// Unlike the other getters, the flag is set only after a successful read, so an exception
		// leaves it false and the next call tries again.
		if (CSOccUIDChain == null && !isCSUIDChainSet) {

			try {
				TCProperty property = getTCProperty("bl_clone_stable_occurrence_id_chain");

				if (property != null) {
					CSOccUIDChain = property.getStringValue();
					if (CSOccUIDChain != null && CSOccUIDChain.length() == 0) {
						CSOccUIDChain = null;
					}
				} else {
					CSOccUIDChain = null;
				}
				isCSUIDChainSet = true;
			} catch (TCException e) {
				CSOccUIDChain = null;
				return CSOccUIDChain;
			}

			return CSOccUIDChain;
		}

		return CSOccUIDChain;
	}

	public boolean isCacheUpToDate() {
		return cacheUpToDate;
	}

	public void setIsSinglePartAssembly() {
		// A 14-character abs-occ string is resolved to its component, which marks a single-part
		// assembly when it is an item. Any other value is tested for a leading slash, so "/x"
		// gives true. Exceptions are ignored and leave the field unchanged.
		if (isValidAbsOccPropety()) {
			TCComponent component = getAbsOccComponent();
			if (component != null) {
				isSinglePartAssyLine = component instanceof TCComponentItem;
			}
		} else {
			try {
				TCProperty property = getTCProperty(PROP_ABSOCC_UID_STRING);
				if (property != null) {
					String absOccStr = property.getStringValue();
					isSinglePartAssyLine = absOccStr.startsWith("/");
				}
			} catch (Exception ex) {
			}
		}

	}

	private boolean isValidAbsOccPropety() {
		boolean isValid = false;

		try {
			TCProperty property = getTCProperty(PROP_ABSOCC_UID_STRING);
			if (property != null) {
				String absOccStr = property.getStringValue();
				// Only a non-null string of exactly 14 characters counts as valid; any failure
				// reads as invalid.
				isValid = absOccStr != null && absOccStr.length() == 14;
			}
		} catch (Exception e) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * When the abs-occ string is not valid, no component is looked up and the AO UID is cached as
	 * null; a found component also updates isSinglePartAssyLine.
	 */
	public String getAOUIDString() {
		// To avoid duplicate calls single cache the value for further action
		if ((AOUIDString != null) && (AOUIDString.length() > 12) || isAbsOccStringSet) {
			return AOUIDString;
		}
		try {
			TCComponent comp = null;
			if (isValidAbsOccPropety()) {
				comp = getAbsOccComponent();
			}
			isAbsOccStringSet = true;
			if (comp != null) {
				AOUIDString = comp.getUid();
				isSinglePartAssyLine = comp instanceof TCComponentItem;
			} else {
				AOUIDString = null;
			}
		} catch (Exception e) {
			return null;
		}

		return AOUIDString;
	}

	public TCComponent getAbsOccComponent() {
		if (isAbsOccCompSet) {
			return absOccComp;
		}

		try {
			absOccComp = getRelatedComponent(PROP_ABSOCC_UID_STRING);
			// The flag is set only after a successful lookup, so a failed one is tried again on
			// the next call.
			isAbsOccCompSet = true;
		} catch (TCException ex) {
			absOccComp = null;
		}

		return absOccComp;
	}

	public static void getBatchIDCLineInternalProperties(TCComponentIDCLine[] list, boolean is7x) {
		int count = 0;
		ArrayList<TCComponentIDCLine> batchList = new ArrayList<TCComponentIDCLine>();

		// Only lines with a stale internal or snapshot cache are counted; for 1200 stale lines the
		// requests carry 500, 500 and then 200 lines.
		for (TCComponentIDCLine idcline : list) {
			if (!idcline.isCacheUpToDate() || !idcline.isSnapshotCacheUpToDate()) {
				++count;
				batchList.add(idcline);
			}

			if (count > 0 && count % MAX_BATCH_NUMBER == 0) {
				cachedInIDCLinesInternalProperties(batchList, is7x);
				// Resetting count stops an up-to-date line right after a flush from triggering
				// another request, since 0 fails the count > 0 test.
				count = 0;
				batchList.clear();
			}
		}

		if (count > 0) {
			cachedInIDCLinesInternalProperties(batchList, is7x);
		}
	}

	public boolean isSnapshotCacheUpToDate() {
		return snapshotCacheUpToDate;
	}

	public void setSnapshotCacheUpToDate(boolean snapshotCacheUpToDate) {
		this.snapshotCacheUpToDate = snapshotCacheUpToDate;
	}

	static void cachedInIDCLinesInternalProperties(List<TCComponentIDCLine> batchList, boolean is7x) {
		try {
			// A copy of the list is passed, and row i of the result is matched to line i below.
			TCProperty properties[][] = TCComponentType.getTCPropertiesSet(new ArrayList<>(batchList),
					is7x ? propsToCache_7x : propsToCache_8x);
			for (int i = 0, n = batchList.size(); i < n; ++i) {
				TCComponentIDCLine idcline = batchList.get(i);
				idcline.setCacheProperties(properties[i], is7x);
			}
		} catch (TCException e) {
			// A failure, including one from setCacheProperties, stops the loop and leaves the
			// remaining lines stale for a later batch.
			m_tcLogger.error(e.getLocalizedMessage(), e);
		}
	}

	public boolean isAssemblyLine() {
		try {
			if (isLineTypeSet) {
				return isAssemblyLine;
			}
			// Marked before reading, so an exception leaves the answer false for good; clearCache
			// does not reset this flag.
			isLineTypeSet = true;
			boolean hasChildrenProp = getLogicalProperty("bl_has_children");
			if (hasChildrenProp) {
				isAssemblyLine = true;
			} else {
				isAssemblyLine = false;
			}
		} catch (Exception e) {
		}
		return isAssemblyLine;
	}

}
