/*
 * Static helpers for the Teamcenter rich client that ask the server's DataManagement SOA service
 * which business-object subtypes a base type offers, and turn the answers into DisplayTypeInfo
 * lists, TCComponentType lists or icon maps. Other helpers find product items and their context
 * revisions through the RDV and preference services, turn property names into localized labels,
 * and evaluate display conditions and dirty checks on property values. Most methods catch
 * TCException, log it through the shared logger and return null or an empty result instead of
 * throwing. Shared static state is the typeToSubTypes cache filled by isAllowedToCreate and the
 * occurrence-type caches filled lazily by loadOccurrenceTypes. Services are looked up through
 * OSGIUtil and Activator on each call rather than held in fields.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCRDVService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class TCUtilities {

	/**
	 * Shared by every method; most failures in this class are only logged here and never reach the
	 * caller.
	 */
	private static Logger logger = Logger.getLogger(TCUtilities.class);
	/**
	 * getContextArchitecture passes the same relation name as a string literal, so reassigning
	 * this public field does not change that lookup.
	 */
	public static String ARCHITECTURE_RELATION = "TC_Generic_Architecture";
	/**
	 * Lazily filled by loadOccoranceTypesFromServer in TreeSet order; it stays null when the
	 * server returns no types or all are excluded, so the next loadOccurrenceTypes call queries
	 * the server again.
	 */
	private static DisplayTypeInfo[] occTypeDisplayInfo;
	/**
	 * Read once from the TCExcludedOccurrenceTypes preference; it stays null when that preference
	 * is empty, so the preference is read again on each load.
	 */
	private static Collection<String> excludedOccTypes;
	/**
	 * Cache of base class to allowed type names, filled only by isAllowedToCreate and exposed live
	 * by getTypeToSubTypes. Hashtable rejects null keys, so a null base class makes the lookup
	 * throw NullPointerException.
	 */
	private static final Map<String,String[]> typeToSubTypes = new Hashtable();
	/**
	 * getXRTValue and getCommandDisplayText build their keys with the literal "tc_xrt_" rather
	 * than this constant.
	 */
	public static final String SS_XRT_PREFIX = "tc_xrt_";
	/**
	 * createMarkupName passes the same pattern as a literal, so editing this constant alone
	 * changes nothing.
	 */
	private static final String DateTime_Format_String = "yyyy-MM-dd. HH.mm.ss";

	/**
	 * Wraps one base class with no exclusions into a one-entry map and delegates to the list
	 * version, so the result is a de-duplicated array of internal type names, empty rather than
	 * null when nothing is found.
	 */
	public static String[] getDisplayableTypeNames(TCSession session,
			String baseClass) throws TCException {
		Map<String, List<String>> map = new HashMap(1);
		map.put(baseClass, new ArrayList(0));
		List<String> typeNames = getDisplayableTypeNames(session, map);
		String[] intermData = new String[typeNames.size()];
		return typeNames.toArray(intermData);
	}

	/**
	 * Same one-entry wrapping; the delegate merges, de-duplicates and sorts the DisplayTypeInfo
	 * entries.
	 */
	public static List<DisplayTypeInfo> getDisplayableTypeNamesWithDisplayInfo(
			TCSession session, String baseClass) {
		Map<String, List<String>> map = new HashMap(1);
		map.put(baseClass, new ArrayList(0));
		return getDisplayableTypeNamesWithDisplayInfo(session, map);
	}

	/**
	 * Calls getAvailableTypesWithDisplayNames once for all inputs and converts each
	 * AvailableBusinessObjectTypeInfo into a DisplayTypeInfo keyed by the input class name. Null
	 * or empty input returns an empty map without a server call.
	 */
	public static Map<String, List<DisplayTypeInfo>> getDisplayableTypeNamesWithDisplayInfo(
			TCSession session,
			DataManagement.BaseClassInput[] baseClassInputs)
			throws TCException {
		Map<String, List<DisplayTypeInfo>> result = new HashMap(0);
		if ((baseClassInputs == null) || (baseClassInputs.length <= 0)) {
			return result;
		}
		DataManagementService dms = DataManagementService.getService(session);
		com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse txResult = dms
				.getAvailableTypesWithDisplayNames(baseClassInputs);
		// Unlike most methods here, partial errors throw, so a single failed input discards the
		// whole response for the caller.
		SoaUtil.checkPartialErrors(txResult.serviceData);
		Map<String, com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo[]> inputClassToTypes = txResult.inputClassToTypes;
		com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo[] infos;
		for (String inputClass : inputClassToTypes.keySet()) {
			infos = inputClassToTypes.get(inputClass);
			List<DisplayTypeInfo> ltInfos = new ArrayList(infos.length);
			com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo[] infoArray;
			// The array is aliased and its length cached before the loop; j is the number of type
			// infos for this input class.
			int j = (infoArray = infos).length;
			for (int i = 0; i < j; i++) {
				com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo info = infoArray[i];
				ltInfos.add(new DisplayTypeInfo(info.type,
						info.displayType, info.hierarchies));
			}
			result.put(inputClass, ltInfos);
		}
		return result;
	}

	/**
	 * Returns the raw response with partial errors left unchecked, so callers must inspect
	 * serviceData themselves; returns null for null or empty input.
	 */
	public static com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse getDisplayableTypeNames(
			TCSession session,
			DataManagement.BaseClassInput[] baseClassInputs) {
		com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse ret = null;
		if ((baseClassInputs != null) && (baseClassInputs.length > 0)) {
			DataManagementService dms = DataManagementService
					.getService(session);
			ret = dms.getAvailableTypesWithDisplayNames(baseClassInputs);
		}
		return ret;
	}

	/**
	 * Flattens the per-base-class lists into one list, keeping the first copy of any
	 * DisplayTypeInfo that several base classes share (contains relies on DisplayTypeInfo.equals),
	 * then sorts it in place.
	 */
	public static List<DisplayTypeInfo> getDisplayableTypeNamesWithDisplayInfo(
			TCSession session, Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<String, List<DisplayTypeInfo>> typesWithDisplayTypes = getDisplayableTypeNamesWithHierarchyInfo(
				session, baseClassesWithExcludedTypes);
		List<DisplayTypeInfo> typesWithDisplayInfoList = new ArrayList(0);
		// The delegate shown below never returns null, so this guard only matters if that method
		// changes.
		if (typesWithDisplayTypes == null) {
			return typesWithDisplayInfoList;
		}
		Set<Entry<String, List<DisplayTypeInfo>>> entrySet = typesWithDisplayTypes
				.entrySet();
		for (Entry<String, List<DisplayTypeInfo>> entry : entrySet) {
			List<DisplayTypeInfo> typeList = (List) entry.getValue();
			if (typeList != null) {
				for (DisplayTypeInfo info : typeList) {
					if (!typesWithDisplayInfoList.contains(info)) {
						typesWithDisplayInfoList.add(info);
					}
				}
			}
		}
		ArraySorter.sort(typesWithDisplayInfoList);
		return typesWithDisplayInfoList;
	}

	/**
	 * Like the DisplayTypeInfo variant but keeps only internal type names and does not sort, so
	 * the order follows HashMap iteration over the base classes and is not stable.
	 */
	public static List<String> getDisplayableTypeNames(TCSession session,
			Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<String, List<DisplayTypeInfo>> typesWithDisplayTypes = getDisplayableTypeNamesWithHierarchyInfo(
				session, baseClassesWithExcludedTypes);
		List<String> types = new ArrayList(0);
		if (typesWithDisplayTypes == null) {
			return types;
		}
		for (Entry<String, List<DisplayTypeInfo>> entry : typesWithDisplayTypes
				.entrySet()) {
			List<DisplayTypeInfo> typeList = (List) entry.getValue();
			if (typeList != null) {
				for (DisplayTypeInfo info : typeList) {
					String typeName = info.getTypeName();
					if (!types.contains(typeName)) {
						types.add(typeName);
					}
				}
			}
		}
		return types;
	}

	/**
	 * Core lookup: builds one BOWithExclusionIn per map entry, makes a single
	 * findDisplayableSubBusinessObjectsWithDisplayNames call, and maps each returned base type
	 * name to DisplayTypeInfo(name, display name, parent names). Any exception is logged and
	 * whatever was collected so far is returned, so a failure yields an empty or partial map,
	 * never null.
	 */
	public static Map<String, List<DisplayTypeInfo>> getDisplayableTypeNamesWithHierarchyInfo(
			TCSession session, Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<String, List<DisplayTypeInfo>> result = new HashMap(0);
		if ((session == null) || (baseClassesWithExcludedTypes == null)
				|| (baseClassesWithExcludedTypes.isEmpty())) {
			return result;
		}
		// Sized to the map; index fills the slots in the map's iteration order, one per entry.
		com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn[] baseClassInputs = new com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn[baseClassesWithExcludedTypes
				.size()];
		int index = 0;
		for (Entry<String, List<String>> entry : baseClassesWithExcludedTypes.entrySet()) {
			com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn baseClassInput = new com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn();
			baseClassInput.boTypeName = ((String) entry.getKey());
			List<String> exclusionTypes = (List) entry.getValue();
			// Exclusions stay unset when the list is null or empty, so the server applies none for
			// that base class.
			if ((exclusionTypes != null) && (!exclusionTypes.isEmpty())) {
				String[] tmp = new String[exclusionTypes.size()];
				baseClassInput.exclusionBOTypeNames = ((String[]) exclusionTypes
						.toArray(tmp));
			}
			baseClassInputs[(index++)] = baseClassInput;
		}
		DataManagementService dms = DataManagementService
				.getService(session);
		try {
			com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableSubBusinessObjectsResponse response = dms
					.findDisplayableSubBusinessObjectsWithDisplayNames(baseClassInputs);

			TCExceptionPartial pException = SoaUtil
					.checkPartialErrorsNoThrow(response.serviceData);
			// Partial errors are only warned about, so base classes that succeeded still appear in
			// the result.
			if (pException != null) {
				logger.warn(pException.getLocalizedMessage(), pException);
			}
			com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut[] output = response.output;
			if ((output != null) && (output.length > 0)) {
				com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut[] outs = output;
				int j = output.length;
				for (int i = 0; i < j; i++) {
					com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut dispOut = outs[i];
					// Null output entries are skipped; an entry with no displayable types still
					// gets an empty list, so its key is present.
					if (dispOut != null) {
						List<DisplayTypeInfo> loList = new ArrayList(0);
						com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy[] bohs = dispOut.displayableBOTypeNames;
						if (bohs != null) {
							com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy[] hierarchies;
							int m = (hierarchies = bohs).length;
							for (int k = 0; k < m; k++) {
								com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy boh = hierarchies[k];
								loList.add(new DisplayTypeInfo(
										boh.boName, boh.boDisplayName,
										boh.boParents));
							}
						}
						// Keyed by the base type name from the response; if two outputs carry the
						// same name, the later one replaces the earlier list.
						result.put(dispOut.boTypeName, loList);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * Uses the session held by Activator's session service rather than a parameter. Each
	 * SubTypeNamesOut pairs subTypeNames[k] with displayableSubTypeNames[k] by index, so the
	 * display array must be at least as long; if it is shorter, the index error is caught by the
	 * outer catch and the map built so far is returned.
	 */
	public static Map<String, List<DisplayTypeInfo>> getSubTypeNamesMapWithDisplayInfo(
			com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput[] nInputs) {
		Map<String, List<DisplayTypeInfo>> result = new HashMap(0);
		try {
			DataManagementService dms = DataManagementService
					.getService(
							(TCSession) Activator.getDefault()
									.getSessionService()
									.getSession(TCSession.class.getName()));

			com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesResponse response = dms
					.getSubTypeNames(nInputs);
			TCException pException = SoaUtil
					.checkPartialErrorsNoThrow(response.serviceData);
			if (pException != null) {
				logger.warn(pException.getLocalizedMessage(), pException);
			}
			com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesOut[] output = response.output;
			if ((output != null) && (output.length > 0)) {
				com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesOut[] outs;
				int j = (outs = output).length;
				for (int i = 0; i < j; i++) {
					com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesOut dispOut = outs[i];
					if (dispOut != null) {
						List<DisplayTypeInfo> loList = new ArrayList(0);
						String[] subTypeNames = dispOut.subTypeNames;
						String[] displaySubTypeNames = dispOut.displayableSubTypeNames;
						if ((subTypeNames != null) && (subTypeNames.length > 0)) {
							// k walks the display-name array in step with littlei over the
							// internal names.
							int k = 0;
							String[] subTypeArray;
							int m = (subTypeArray = subTypeNames).length;
							for (int littlei = 0; littlei < m; littlei++) {
								String subType = subTypeArray[littlei];
								loList.add(new DisplayTypeInfo(subType,
										displaySubTypeNames[(k++)], new String[0]));
							}
						}
						result.put(dispOut.typeName, loList);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * Merges all per-type lists from the map version, drops repeated DisplayTypeInfo entries and
	 * sorts the result in place; an empty list is returned when the service call fails.
	 */
	public static List<DisplayTypeInfo> getSubTypeNamesWithDisplayInfo(
			com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput[] nInputs) {
		Map<String, List<DisplayTypeInfo>> typesWithDisplayTypes = getSubTypeNamesMapWithDisplayInfo(nInputs);
		List<DisplayTypeInfo> typesWithDisplayInfoList = new ArrayList(0);
		if (typesWithDisplayTypes == null) {
			return typesWithDisplayInfoList;
		}
		for (Entry<String, List<DisplayTypeInfo>> entry : typesWithDisplayTypes
				.entrySet()) {
			List<DisplayTypeInfo> typeList = (List) entry.getValue();
			if (typeList != null) {
				for (DisplayTypeInfo info : typeList) {
					if (!typesWithDisplayInfoList.contains(info)) {
						typesWithDisplayInfoList.add(info);
					}
				}
			}
		}
		ArraySorter.sort(typesWithDisplayInfoList);
		return typesWithDisplayInfoList;
	}

	/**
	 * Uses getAvailableTypes (BaseClassInput) and then resolves each base class's type names into
	 * TCComponentType objects through the type service. Partial errors are logged, not thrown; a
	 * TCException while resolving one base class only leaves that base class out of the result.
	 */
	public static Map<String, List<TCComponentType>> getAvailableTypeComponents(
			TCSession session, Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<String, List<TCComponentType>> result = new HashMap(0);
		if ((session == null) || (baseClassesWithExcludedTypes == null)
				|| (baseClassesWithExcludedTypes.isEmpty())) {
			return result;
		}
		DataManagement.BaseClassInput[] baseClassInputs = new DataManagement.BaseClassInput[baseClassesWithExcludedTypes
				.size()];
		int index = 0;
		for (Entry<String, List<String>> entry : baseClassesWithExcludedTypes.entrySet()) {
			DataManagement.BaseClassInput baseClassInput = new DataManagement.BaseClassInput();
			baseClassInput.baseClass = ((String) entry.getKey());
			List<String> exclusionTypes = (List) entry.getValue();
			if ((exclusionTypes != null) && (!exclusionTypes.isEmpty())) {
				String[] tmp = new String[exclusionTypes.size()];
				baseClassInput.exclusionTypes = ((String[]) exclusionTypes
						.toArray(tmp));
			}
			baseClassInputs[(index++)] = baseClassInput;
		}
		DataManagementService dms = DataManagementService.getService(session);
		DataManagement.GetAvailableTypesResponse response = dms
				.getAvailableTypes(baseClassInputs);
		try {
			SoaUtil.checkPartialErrors(response.serviceData);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		Map<String, DataManagement.AvailableTypeInfo[]> inputClassToTypes = response.inputClassToTypes;
		// No type map in the response means nothing to resolve; an empty map is returned.
		if ((inputClassToTypes == null) || (inputClassToTypes.isEmpty())) {
			return result;
		}
		TCTypeService tcts = OSGIUtil.getService(
				Activator.getDefault(), TCTypeService.class);
		for (Entry<String, DataManagement.AvailableTypeInfo[]> entry : inputClassToTypes.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Both instanceof checks guard the raw entries before casting; an entry failing either
			// is silently skipped.
			if ((key instanceof String)) {
				String baseClass = (String) key;
				if ((value instanceof DataManagement.AvailableTypeInfo[])) {
					DataManagement.AvailableTypeInfo[] valueArray = (DataManagement.AvailableTypeInfo[]) value;
					String[] typeNames = new String[valueArray.length];
					int idx = 0;
					DataManagement.AvailableTypeInfo[] infoArray;
					int j = (infoArray = valueArray).length;
					for (int i = 0; i < j; i++) {
						DataManagement.AvailableTypeInfo info = infoArray[i];
						typeNames[(idx++)] = info.type;
					}
					try {
						// Arrays.asList gives a fixed-size list backed by the returned array, so
						// callers cannot add to or remove from it.
						result.put(baseClass, Arrays
								.asList(tcts.getTypeComponents(typeNames)));
					} catch (TCException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
		}
		return result;
	}

	public static Map<String, List<TCComponentType>> getDisplayableTypeComponents(
			TCSession session, Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<String, List<TCComponentType>> result = new HashMap(0);
		if ((session == null) || (baseClassesWithExcludedTypes == null)
				|| (baseClassesWithExcludedTypes.isEmpty())) {
			return result;
		}
		List<com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn> biList = new ArrayList();

		List<DataManagement.BaseClassInput> baseIList = new ArrayList();

		for (Entry<String, List<String>> entry : baseClassesWithExcludedTypes.entrySet()) {
			List<String> exclusionTypes = (List) entry.getValue();
			if ((exclusionTypes != null) && (!exclusionTypes.isEmpty())) {
				com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn baseClassInput = new com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn();

				baseClassInput.boTypeName = ((String) entry.getKey());
				String[] tmp = new String[exclusionTypes.size()];
				baseClassInput.exclusionBOTypeNames = ((String[]) exclusionTypes
						.toArray(tmp));
				biList.add(baseClassInput);
			} else {
				DataManagement.BaseClassInput baseClassInput = new DataManagement.BaseClassInput();
				baseClassInput.baseClass = ((String) entry.getKey());
				baseIList.add(baseClassInput);
			}
		}
		// Every entry becomes a BOWithExclusionIn here, with exclusions attached only when the
		// list is non-empty, and this array is what the service call receives.
		com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn[] baseClassInputs = new com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn[baseClassesWithExcludedTypes
				.size()];
		int index = 0;
		for (Entry<String, List<String>> entry : baseClassesWithExcludedTypes.entrySet()) {
			com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn baseClassInput = new com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn();
			baseClassInput.boTypeName = ((String) entry.getKey());
			List<String> exclusionTypes = (List) entry.getValue();
			if ((exclusionTypes != null) && (!exclusionTypes.isEmpty())) {
				String[] tmp = new String[exclusionTypes.size()];
				baseClassInput.exclusionBOTypeNames = ((String[]) exclusionTypes
						.toArray(tmp));
			}
			baseClassInputs[(index++)] = baseClassInput;
		}
		DataManagementService dms = DataManagementService
				.getService(session);
		try {
			com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableSubBusinessObjectsResponse response = dms
					.findDisplayableSubBusinessObjectsWithDisplayNames(baseClassInputs);

			TCExceptionPartial pException = SoaUtil
					.checkPartialErrorsNoThrow(response.serviceData);
			if (pException != null) {
				logger.warn(pException.getLocalizedMessage(), pException);
			}
			com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut[] output = response.output;
			if ((output != null) && (output.length > 0)) {
				// The type service is looked up once, and only when there is output to resolve.
				TCTypeService tcts = OSGIUtil.getService(
						Activator.getDefault(), TCTypeService.class);

				com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut[] outs = output;
				int j = output.length;
				for (int i = 0; i < j; i++) {
					com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableBusinessObjectsOut dispOut = outs[i];
					if (dispOut != null) {
						com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy[] bohs = dispOut.displayableBOTypeNames;
						if (bohs != null) {
							// The HashSet removes repeated names but loses the server's order, so
							// the resulting TCComponentType list has no defined order.
							Set<String> tcTypeSet = new HashSet();
							com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy[] hierarchies;
							int m = (hierarchies = bohs).length;
							for (int k = 0; k < m; k++) {
								com.teamcenter.services.rac.core._2010_04.DataManagement.BusinessObjectHierarchy boh = hierarchies[k];
								tcTypeSet.add(boh.boName);
							}
							if (!tcTypeSet.isEmpty()) {
								List<String> unsupportedTypes = new ArrayList(0);
								for (String typeName : tcTypeSet) {
									// Names the client type service does not hold are removed
									// before getTypeComponents, so that call is only asked for
									// known types; the removed names are logged as a warning.
									if (!tcts.containsTypeComponent(typeName)) {
										unsupportedTypes.add(typeName);
									}
								}
								if (!unsupportedTypes.isEmpty()) {
									tcTypeSet.removeAll(unsupportedTypes);

									// Sorted only so the warning lists the names in a readable,
									// repeatable order.
									Collections.sort(unsupportedTypes);
									StringBuilder logMsg = new StringBuilder(
											"List of unsupported types (which probably indicates a problem with the generated client cache):\n");
									for (String typeName : unsupportedTypes) {
										logMsg.append('\t').append(typeName)
												.append('\n');
									}
									logger.warn(logMsg.toString());
								}
								try {
									List<TCComponentType> loList = Arrays
											.asList(tcts
													.getTypeComponents(tcTypeSet
															.toArray(new String[tcTypeSet
																	.size()])));

									// If every name was removed as unsupported, the base class
									// still gets an entry, resolved from an empty name array.
									result.put(dispOut.boTypeName, loList);
								} catch (TCException e) {
									logger.error(e.getLocalizedMessage(), e);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * Fetches displayable subtypes with hierarchy, batch-loads their type components, then asks
	 * TCTypeRenderer for each subtype's icon using the base class and parent hierarchy. A
	 * DisplayTypeInfo listed under several base classes keeps the icon from whichever base class
	 * is iterated last.
	 */
	public static Map<DisplayTypeInfo, Icon> loadSubTypesAndIcons(TCSession session,
			Map<String, List<String>> baseClassesWithExcludedTypes) {
		Map<DisplayTypeInfo, Icon> iconMap = new HashMap(0);
		if ((baseClassesWithExcludedTypes == null)
				|| (baseClassesWithExcludedTypes.isEmpty()))
			return iconMap;
		Map<String, List<DisplayTypeInfo>> typesWithDisplayTypes = getDisplayableTypeNamesWithHierarchyInfo(
				session, baseClassesWithExcludedTypes);
		if ((typesWithDisplayTypes != null) && (!typesWithDisplayTypes.isEmpty())) {
			List<String> udefTypeNames = new ArrayList();

			for (Entry<String, List<DisplayTypeInfo>> entry : typesWithDisplayTypes
					.entrySet()) {
				List<DisplayTypeInfo> diList = (List) entry.getValue();
				if ((diList != null) && (!diList.isEmpty())) {
					// Names are collected across all base classes and may repeat; only the batch
					// load below uses them.
					for (DisplayTypeInfo di : diList)
						udefTypeNames.add(di.getTypeName());
				}
			}
			TCTypeService tcts = OSGIUtil.getService(Activator.getDefault(),
					TCTypeService.class);
			try {
				// The returned array is discarded, so this call matters only for what it loads
				// into the type service before the getTypeIcon calls below.
				tcts.getTypeComponents(udefTypeNames
						.toArray(new String[udefTypeNames.size()]));
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
			for (Entry<String, List<DisplayTypeInfo>> entry : typesWithDisplayTypes
					.entrySet()) {
				String baseClass = entry.getKey();
				List<DisplayTypeInfo> diList = (List) entry.getValue();
				if ((diList != null) && (!diList.isEmpty())) {
					for (DisplayTypeInfo di : diList) {
						iconMap.put(di, TCTypeRenderer.getTypeIcon(
								di.getTypeName(), baseClass, di.getHierarchy()));
					}
				}
			}
		}
		return iconMap;
	}

	/**
	 * Asks the RDV service about one item. Any exception, including the NullPointerException from
	 * unboxing when the returned map has no entry for the item, is logged and gives false.
	 */
	public static boolean isProductItem(TCComponentItem item) {
		boolean result = false;
		try {
			TCComponent[] tccs = { item };
			TCRDVService tcrdvs = OSGIUtil.getService(
					Activator.getDefault(), TCRDVService.class);

			Map<TCComponent, Boolean> checkResults = tcrdvs.askProductItems(tccs);

			result = checkResults.get(item).booleanValue();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * Revisions are replaced by their owning item before the check, and the set collapses items
	 * reached through several revisions. Returns null rather than an empty array when no product
	 * is found; a TCException on one component is logged and that component skipped.
	 */
	public static TCComponent[] getProducts(TCComponent[] comps) throws Exception {
		Set<TCComponent> products = new HashSet();
		if (comps != null)
			for (TCComponent comp : comps)
				try {
					if ((comp instanceof TCComponentItemRevision))
						comp = ((TCComponentItemRevision) comp).getItem();
					if (((comp instanceof TCComponentItem))
							&& (isProductItem((TCComponentItem) comp))) {
						products.add(comp);
					}
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
		if (products.isEmpty()) {
			return null;
		}
		return products
				.toArray(new TCComponent[products.size()]);
	}

	/**
	 * The preference holds the name of a saved query; null is returned when the preference is
	 * unset or no query of that name exists.
	 */
	public static TCComponentQuery getProductQuery() {
		TCComponentQuery query = null;

		TCPreferenceService tcps = OSGIUtil
				.getService(Activator.getDefault(),
						TCPreferenceService.class);

		String queryName = tcps.getStringValue("PortalDesignContextProductItemQuery");
		if (queryName != null) {
			query = getQuery(queryName);
		}
		return query;
	}

	/**
	 * Resolves the ImanQuery type, then finds the saved query by name; null when the type is
	 * missing, the name is unknown or a TCException is logged.
	 */
	public static TCComponentQuery getQuery(String name) {
		TCComponentQuery query = null;
		try {
			TCTypeService tcts = OSGIUtil
					.getService(Activator.getDefault(),
							TCTypeService.class);
			TCComponentQueryType qtype = (TCComponentQueryType) tcts
					.getTypeComponent("ImanQuery");
			if (qtype == null) {
				return null;
			}
			query = (TCComponentQuery) qtype.find(name);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return query;
	}

	/**
	 * Keeps each revision of the item whose product context string is non-null. The strings stored
	 * as map values are never read, the returned order follows HashMap key order, and null means
	 * the item is null, has no such revision or an exception was logged.
	 */
	public static TCComponentItemRevision[] getProductContexts(TCComponentItem item) {
		TCComponentItemRevision[] contexts = null;
		if (item == null) {
			return contexts;
		}
		try {
			TCComponent[] comps = item.getRelatedComponents("revision_list");

			Map<TCComponentItemRevision, String> contextsMap = new HashMap();
			for (int i = 0; i < comps.length; i++) {
				if ((comps[i] instanceof TCComponentItemRevision)) {
					TCComponentItemRevision itemRev = (TCComponentItemRevision) comps[i];

					String str = getProductContextString(itemRev);
					if (str != null) {
						contextsMap.put(itemRev, str);
					}
				}
			}
			if (!contextsMap.isEmpty()) {
				Set<TCComponentItemRevision> keys = contextsMap
						.keySet();
				contexts = keys
						.toArray(new TCComponentItemRevision[keys.size()]);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return contexts;
	}

	/**
	 * Joins the composite property values named by the PortalDesignContextProductContextProperties
	 * preference with ":" separators; for values {"A","B","C"} the loop yields "A:B:C". An empty
	 * value array gives "", while a null array or a TCException gives null.
	 */
	public static String getProductContextString(TCComponentItemRevision rev) {
		String str = null;
		try {
			TCPreferenceService tcps = OSGIUtil
					.getService(Activator.getDefault(),
							TCPreferenceService.class);

			String[] props = tcps.getStringValues("PortalDesignContextProductContextProperties");

			TCRDVService tcrdvs = OSGIUtil.getService(
					Activator.getDefault(), TCRDVService.class);

			String[] values = tcrdvs.askCompositeProperties(rev, props);
			if (values != null) {
				String separator = ":";
				StringBuilder buffer = new StringBuilder();
				for (int i = 0; i < values.length; i++) {
					if (i == 0) {
						buffer.append(values[i]);
					} else {
						buffer.append(separator);
						buffer.append(values[i]);
					}
				}
				str = buffer.toString();
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return str;
	}

	/**
	 * A TCException is swallowed without logging, so null means either no relation data or a
	 * failed lookup.
	 */
	public static TCComponent[] getContextArchitecture(TCComponentItemRevision contextRev) {
		TCComponent[] archList = null;
		try {
			archList = contextRev
					.getRelatedComponents("TC_Generic_Architecture");
		} catch (TCException ignored) {
		}
		return archList;
	}

	/**
	 * The context is either a ready-made context string or a revision whose context string is
	 * computed; in the revision case the item defaults to the revision's own item. Returns every
	 * revision of that item whose context string matches, for example all revisions whose
	 * properties join to "P1:A", or null when none match or either input is missing.
	 */
	public static TCComponentItemRevision[] getAllContextRevisions(Object contextObject,
			TCComponentItem itemForContext) throws TCException {
		String contextStringForItemRevs = null;
		if ((contextObject instanceof String))
			contextStringForItemRevs = (String) contextObject;
		else if ((contextObject instanceof TCComponentItemRevision)) {
			contextStringForItemRevs = getProductContextString((TCComponentItemRevision) contextObject);
			if (itemForContext == null)
				itemForContext = ((TCComponentItemRevision) contextObject).getItem();
		}
		List<TCComponentItemRevision> allItemRevs = new ArrayList();
		if ((contextStringForItemRevs != null) && (itemForContext != null)) {
			TCComponent[] scs = itemForContext.getRelatedComponents("revision_list");
			if (scs != null) {
				for (TCComponent sc : scs) {
					String cs = getProductContextString((TCComponentItemRevision) sc);
					// Utilities.isEqual is used so a null context string on a revision compares
					// without throwing.
					if (Utilities.isEqual(contextStringForItemRevs, cs)) {
						allItemRevs.add((TCComponentItemRevision) sc);
					}
				}
			}
		}
		if (!allItemRevs.isEmpty()) {
			return allItemRevs
					.toArray(new TCComponentItemRevision[allItemRevs.size()]);
		}
		return null;
	}

	/**
	 * The first call for a base class fetches its displayable type names and caches them in
	 * typeToSubTypes; later calls reuse the cache. A revision is judged by its owning item's type,
	 * and the match is exact and case-sensitive. A TCException is shown to the user in a
	 * MessageBox and the method returns false.
	 */
	public static boolean isAllowedToCreate(TCComponent tcComponent, String baseClass) {
		String[] allowedTypes = typeToSubTypes.get(baseClass);
		try {
			if (allowedTypes == null) {
				allowedTypes = getDisplayableTypeNames(tcComponent.getSession(),
						baseClass);
				if (allowedTypes == null) {
					return false;
				}
				// An empty array is cached too, so a base class with no displayable types keeps
				// returning false without another server call.
				typeToSubTypes.put(baseClass, allowedTypes);
			}
			String curType = tcComponent.getType();
			if ((tcComponent instanceof TCComponentItemRevision))
				curType = ((TCComponentItemRevision) tcComponent).getItem().getType();
			String[] allowedArray;
			int j = (allowedArray = allowedTypes).length;
			for (int i = 0; i < j; i++) {
				String at = allowedArray[i];
				if (curType.equals(at)) {
					return true;
				}
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
		return false;
	}

	/**
	 * Loads all instances of PSOccurrenceType, reads each one's name property as both internal
	 * value and display value, drops names listed in the exclusion preference and stores the rest,
	 * sorted, in occTypeDisplayInfo. Returns without touching the cache when the extent is null.
	 */
	private static void loadOccoranceTypesFromServer(TCSession tcsession) throws TCException {
		TCTypeService tcts = OSGIUtil.getService(Activator.getDefault(),
				TCTypeService.class);
		TCComponentType logicalType = tcts.getTypeComponent("PSOccurrenceType");
		TCComponent[] occTypes = logicalType.extent();
		if (occTypes == null) {
			return;
		}
		// Fetches the name property for all occurrence types in one call before the loop reads it
		// type by type.
		TCComponentType.cacheTCPropertiesSet(occTypes,
				new String[] { "name" }, true);
		loadExcludedOccTypesFromPreference(tcsession);
		// TreeSet orders entries by DisplayTypeInfo's natural ordering and merges entries that
		// ordering treats as equal.
		Set<DisplayTypeInfo> set = new TreeSet();
		TCComponent[] occTypeArray;
		int j = (occTypeArray = occTypes).length;
		for (int i = 0; i < j; i++) {
			TCComponent occType = occTypeArray[i];

			String typeName = occType.getTCProperty("name")
					.getPropertyValue().toString();
			String displayName = occType.getTCProperty("name").getUIFValue();
			if ((excludedOccTypes == null)
					|| (!excludedOccTypes.contains(typeName))) {
				DisplayTypeInfo dtInfo = new DisplayTypeInfo(
						typeName, displayName, null);
				set.add(dtInfo);
			}
		}
		if (!set.isEmpty()) {
			occTypeDisplayInfo = set
					.toArray(new DisplayTypeInfo[set.size()]);
		}
	}

	/**
	 * Caches the preference list once; the Arrays.asList view is fixed-size and backed by the
	 * preference array.
	 */
	private static Collection<String> loadExcludedOccTypesFromPreference(
			TCSession tcSession) {
		if (excludedOccTypes == null) {
			TCPreferenceService tcps = OSGIUtil
					.getService(Activator.getDefault(),
							TCPreferenceService.class);

			String[] exclusions = tcps.getStringValues("TCExcludedOccurrenceTypes");
			if ((exclusions != null) && (exclusions.length > 0)) {
				excludedOccTypes = Arrays.asList(exclusions);
			}
		}
		return excludedOccTypes;
	}

	/**
	 * Loads the shared cache on first use. With a null exclusion collection the cached array
	 * itself is returned, so a caller that writes into it changes every later result; otherwise a
	 * filtered copy is returned, or null when the filter leaves nothing or the cache is empty. The
	 * preference exclusions are already applied to the cache, and this parameter adds further
	 * ones.
	 */
	public static DisplayTypeInfo[] loadOccurrenceTypes(TCSession session,
			Collection<String> excludeOccTypes) throws TCException {
		if (occTypeDisplayInfo == null) {
			loadOccoranceTypesFromServer(session);
		}
		if (excludeOccTypes == null) {
			return occTypeDisplayInfo;
		}
		ArrayList<DisplayTypeInfo> list = new ArrayList();
		if (occTypeDisplayInfo != null) {
			for (int i = 0; i < occTypeDisplayInfo.length; i++) {
				if (!excludeOccTypes
						.contains(occTypeDisplayInfo[i].getTypeName())) {
					list.add(occTypeDisplayInfo[i]);
				}
			}
			if (!list.isEmpty()) {
				return list
						.toArray(new DisplayTypeInfo[list.size()]);
			}
			return null;
		}
		return null;
	}

	/**
	 * Finds the most specific type shared by all components: it collects the distinct types, then
	 * for each type other than the first walks its own hierarchy until it hits a name in the first
	 * type's hierarchy, and keeps the largest index hit. The walk treats each hierarchy list as
	 * the type followed by its ancestors and requires every hierarchy to share some name with the
	 * first one.
	 */
	public static TCComponentType askCommonType(TCComponent[] comps) {
		if ((comps == null) || (comps.length == 0)) {
			return null;
		}
		Set<TCComponentType> ctSet = new HashSet();

		TCComponent[] compArray;
		int j = (compArray = comps).length;
		for (int i = 0; i < j; i++) {
			TCComponent comp = compArray[i];
			// The set keeps one TCComponentType per distinct type, so components of one type are
			// compared only once.
			ctSet.add(comp.getTypeComponent());
		}
		List<TCComponentType> ctList = new ArrayList(ctSet);
		Map<String, List<String>> ctMap = new HashMap(ctSet.size());
		for (TCComponentType ct : ctList) {
			String[] parents = ct.getTypeNameHierarchy();
			ctMap.put(ct.getTypeName(), Arrays.asList(parents));
		}

		List<String> firstParents = (List) ctMap.get(ctList.get(0)
				.getTypeName());

		// For every other type, walk up its hierarchy until a type of the first hierarchy is hit
		List<Integer> intList = new ArrayList();
		// The first type matches itself at index 0 of its own hierarchy.
		intList.add(Integer.valueOf(0));
		for (int i = 1; i < ctList.size(); i++) {
			boolean found = false;
			String targetType = ctList.get(i)
					.getTypeName();
			List<String> targetParents = (List) ctMap.get(targetType);
			int index = 0;
			while (!found) {
				int tmp = firstParents.indexOf(targetType);
				if (tmp != -1) {
					found = true;
					intList.add(Integer.valueOf(tmp));
				} else {
					// Index 0 is the type itself, which was tried first, so the next candidate
					// starts at its immediate parent.
					targetType = targetParents.get(++index);
				}
			}
		}
		// The largest index is the ancestor general enough to cover every type's nearest meeting
		// point.
		int max = 0;
		for (Integer in : intList)
			max = Math.max(max, in.intValue());
		// For example, with a first hierarchy [A, X, Y, Z] and a second [B, Y, Z], B is not found,
		// Y is found at index 2, max becomes 2 and Y is returned.
		String typeName = firstParents.get(max);
		TCComponentType commType = null;
		try {
			TCTypeService tcts = OSGIUtil
					.getService(Activator.getDefault(),
							TCTypeService.class);

			commType = tcts.getTypeComponent(typeName);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return commType;
	}

	/**
	 * Uses getPropDescs: descriptor entries give their display names, and string entries (already
	 * localized text or fallback names) are used as they are. When getPropDescs returns null,
	 * because no name has a type prefix or resolving types failed, all names go to the text
	 * service instead, and a TCException there leaves the result null.
	 */
	public static String[] getLocalizedValues(String[] names) {
		String[] displayNames = null;
		Object[] propertyDescripors = getPropDescs(names);
		if (propertyDescripors != null) {
			displayNames = new String[propertyDescripors.length];
			for (int i = 0; i < propertyDescripors.length; i++) {
				if ((propertyDescripors[i] instanceof TCPropertyDescriptor)) {
					displayNames[i] = ((TCPropertyDescriptor) propertyDescripors[i])
							.getDisplayName();
				} else {
					displayNames[i] = ((String) propertyDescripors[i]);
				}
			}
			return displayNames;
		}
		try {
			TCTextService tcts = OSGIUtil.getService(
					Activator.getDefault(), TCTextService.class);

			displayNames = tcts.getTextValues(names);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return displayNames;
	}

	/**
	 * The second argument is ignored; this only forwards to the one-argument version.
	 */
	@Deprecated
	public static Object[] getPropDescs(String[] names, Object obj) {
		return getPropDescs(names);
	}

	/**
	 * Expects names like "Type.property". It resolves all type prefixes in one batch, then builds
	 * an array aligned with names: a property descriptor when the type knows the property, else a
	 * text-service string or the bare name as fallback. Returns null when no name has a prefix or
	 * the batch lookup throws.
	 */
	public static Object[] getPropDescs(String[] names) {
		List<String> typeNames = new ArrayList();
		Map<String, TCComponentType> typeMap = new HashMap();
		Object[] propDescs = null;
		for (String name : names) {
			// A dot at index 0 is not treated as a prefix, so ".x" is handled like a plain name.
			int location = name.indexOf('.');
			if (location > 0) {
				typeNames.add(name.substring(0, location));
			}
		}
		TCTypeService tcts = OSGIUtil.getService(Activator.getDefault(),
				TCTypeService.class);

		TCTextService tcts2 = OSGIUtil.getService(Activator.getDefault(),
				TCTextService.class);

		if (!typeNames.isEmpty()) {
			String[] type_names = new String[typeNames.size()];
			type_names = typeNames.toArray(type_names);
			try {
				TCComponentType[] comp_types = tcts.getTypeComponents(type_names);
				TCComponentType[] typeArray;
				int j = (typeArray = comp_types).length;
				for (int i = 0; i < j; i++) {
					TCComponentType ctype = typeArray[i];
					if (ctype != null) {
						typeMap.put(ctype.getTypeName(), ctype);
					}
				}
				// Slots line up with names by index, so getLocalizedValues can map results back
				// one to one.
				propDescs = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					String name = names[i];
					int location = name.indexOf('.');
					if (location > 0) {
						String type_name = name.substring(0, location);
						String prop_name = name.substring(location + 1);
						// The pseudo-property "relation" is never looked up on the type; its label
						// comes from the text key "relation", with the marker string used when
						// that key has no text.
						if (prop_name.equals("relation")) {
							String str = tcts2.getTextValue("relation");
							if ((str == null) || (str.isEmpty())) {
								str = "!!!relation!!!";
							}
							propDescs[i] = str;
						} else {
							TCComponentType comp_type = typeMap
									.get(type_name);
							if ((comp_type != null)
									&& (comp_type.isValidPropertyName(prop_name))) {
								propDescs[i] = comp_type.getPropertyDescriptor(prop_name);
							} else {
								String str = tcts2.getTextValue(prop_name);
								if ((str == null) || (str.isEmpty())) {
									str = prop_name;
								}
								propDescs[i] = str;
							}
						}
					} else {
						// Names without a type prefix are treated as text keys, falling back to
						// the name itself when the text service returns nothing.
						String str = tcts2.getTextValue(name);
						if ((str == null) || (str.isEmpty())) {
							str = name;
						}
						propDescs[i] = str;
					}
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return propDescs;
	}

	/**
	 * Null type names are rejected outright; type components the service returns as null are
	 * skipped, so the list may be shorter than the input and is not aligned with it by index.
	 */
	public static List<DisplayTypeInfo> getDisplayTypeInfoFromTypeNames(TCSession session,
			String[] typeNames) throws TCException {
		if (typeNames == null) {
			throw new IllegalArgumentException(
					" value of argument typeNames cannot be null");
		}
		TCTypeService tcts = OSGIUtil.getService(Activator.getDefault(),
				TCTypeService.class);

		TCComponentType[] compTypes = tcts.getTypeComponents(typeNames);

		List<DisplayTypeInfo> dtInfos = new ArrayList();
		TCComponentType[] typeArray;
		int j = (typeArray = compTypes).length;
		for (int i = 0; i < j; i++) {
			TCComponentType tcc = typeArray[i];
			if (tcc != null) {
				String typeName = tcc.getTypeName();
				String displayTypeName = tcc.getDisplayTypeName();
				dtInfos.add(new DisplayTypeInfo(typeName,
						displayTypeName, null));
			}
		}
		return dtInfos;
	}

	public static String getSessionCookie(TCSession tcSession) throws TCException {
		byte[] cookie = tcSession.getCookie();
		// The seed changes before each byte, so the mask byte differs from position to position.
		int seed = 19731111;
		String cookieStr = "";
		// Unmask the cookie bytes with a rolling XOR key, then strip double quotes
		if ((cookie != null) && (cookie.length > 0)) {
			byte[] dmc = new byte[cookie.length];
			for (int i = 0; i < cookie.length; i++) {
				seed = seed * 23 + 17;
				dmc[i] = ((byte) (cookie[i] ^ (seed >> 14 ^ seed) & 0xFF));
			}
			// The String is built with the platform's default charset.
			cookieStr = new String(dmc);
		}
		int ic = 1;
		Object marker;
		// Each pass removes the first double quote found after position 0; the loop stops once
		// indexOf returns -1 or 0.
		for (marker = null; ic > 0; marker = null) {
			ic = cookieStr.indexOf('"');
			if (ic > 0) {
				cookieStr = cookieStr.substring(0, ic)
						+ cookieStr.substring(ic + 1);
			}
		}
		return cookieStr;
	}

	/**
	 * Copies a wrapper array such as Integer[]{1,2} into a new array of primitiveClass, giving
	 * int[]{1,2}; Array.set unwraps each element, so a null element or a mismatched wrapper throws
	 * IllegalArgumentException. A zero-length input returns null rather than an empty array.
	 */
	public static Object buildPrimitiveArrayFromWrapperArray(Object wObj,
			Class<?> primitiveClass) {
		Object pArray = null;
		if ((wObj == null) || (!wObj.getClass().isArray())
				|| (primitiveClass == null)) {
			throw new IllegalArgumentException("Input parameters not Valid ");
		}
		int length = Array.getLength(wObj);
		if (length > 0) {
			pArray = Array.newInstance(primitiveClass, length);
			for (int i = 0; i < length; i++) {
				Array.set(pArray, i, Array.get(wObj, i));
			}
		}
		return pArray;
	}

	/**
	 * Passes null as the default, so a missing key yields null.
	 */
	public static String getXRTValue(String property) {
		return getXRTValue(property, null);
	}

	/**
	 * Looks up the key in the text service and treats null, empty or the key echoed back as not
	 * found; it then retries with the "tc_xrt_" prefix, for example "TITLE" then "tc_xrt_TITLE".
	 * If both miss, it logs at info level and returns defaultValue. A TCException on the first
	 * lookup is logged; one on the retry is ignored.
	 */
	public static String getXRTValue(String property, String defaultValue) {
		String value = "";
		TCTextService tcts = OSGIUtil.getService(Activator.getDefault(),
				TCTextService.class);
		try {
			value = tcts.getTextValue(property);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		if ((value == null) || (value.isEmpty()) || (value.equals(property))) {
			String value2 = "tc_xrt_" + property;
			try {
				value = tcts.getTextValue(value2);
			} catch (TCException ignored) {
			}
			if ((value == null) || (value.isEmpty()) || (value.equals(value2))) {
				logger.info("Key not defined in text server: <" + property + ">");

				return defaultValue;
			}
		}
		return value;
	}

	/**
	 * Combines the base class's subtypes from getSubTypeNames with the base class's own
	 * DisplayTypeInfo, so the base class appears even when the subtype query leaves it out, then
	 * sorts the merged list. A null base class gives an empty list.
	 */
	public static List<DisplayTypeInfo> getSubTypeNamesWithDisplayInfo(
			String baseClass) {
		List<DisplayTypeInfo> typesWithDisplayInfoList = new ArrayList();
		if (baseClass != null) {
			typesWithDisplayInfoList = getSubTypeNamesWithDisplayInfo(new String[] { baseClass });
			try {
				List<DisplayTypeInfo> dtInfos = getDisplayTypeInfoFromTypeNames(
						(TCSession) Activator.getDefault().getSessionService()
								.getSession(TCSession.class.getName()),
						new String[] { baseClass });
				for (DisplayTypeInfo info : dtInfos) {
					if (!typesWithDisplayInfoList.contains(info)) {
						typesWithDisplayInfoList.add(info);
					}
				}
				// Sorting runs only when the type lookup succeeds; after an exception the list
				// keeps the subtype-query order.
				ArraySorter.sort(typesWithDisplayInfoList);
			} catch (TCException e) {
				Logger.getLogger(TCUtilities.class).error(
						e.getLocalizedMessage(), e);
			} catch (Exception e) {
				Logger.getLogger(TCUtilities.class).error(
						e.getLocalizedMessage(), e);
			}
		}
		return typesWithDisplayInfoList;
	}

	/**
	 * Builds one SubTypeNamesInput per base class, each using the "subtypes" context name, and
	 * returns the merged, sorted result; null or empty input gives an empty list.
	 */
	public static List<DisplayTypeInfo> getSubTypeNamesWithDisplayInfo(
			String[] baseClasses) {
		List<DisplayTypeInfo> returnList = new ArrayList();
		if ((baseClasses != null) && (baseClasses.length > 0)) {
			com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput[] subTypeInputs = new com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput[baseClasses.length];

			int i = 0;
			String[] classArray;
			int j = (classArray = baseClasses).length;
			for (int k = 0; k < j; k++) {
				String baseClass = classArray[k];
				subTypeInputs[i] = new com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput();
				subTypeInputs[i].typeName = baseClass;
				subTypeInputs[i].contextName = "subtypes";
				i++;
			}
			returnList = getSubTypeNamesWithDisplayInfo(subTypeInputs);
		}
		return returnList;
	}

	/**
	 * Maps five check-in and check-out command IDs to their title text keys; any other command ID
	 * returns null, as does a TCException, which is logged.
	 */
	public static String getCommandDisplayText(TCTextService textService, String command) {
		String commandDisplayText = null;
		try {
			if (command.equals("com.teamcenter.rac.checkIn")) {
				commandDisplayText = textService
						.getTextValue("tc_xrt_CHECKIN_COMMAND_TITLE");
			} else if (command.equals("com.teamcenter.rac.checkOut")) {
				commandDisplayText = textService
						.getTextValue("tc_xrt_CHECKOUT_COMMAND_TITLE");
			} else if (command.equals("com.teamcenter.rac.saveCheckOut")) {
				commandDisplayText = textService
						.getTextValue("tc_xrt_SAVECHECKOUT_COMMAND_TITLE");
			} else if (command.equals("com.teamcenter.rac.cancelCheckOut")) {
				commandDisplayText = textService
						.getTextValue("tc_xrt_CANCELCHECKOUT_COMMAND_TITLE");
			} else if (command.equals("com.teamcenter.rac.implicitCheckOut")) {
				commandDisplayText = textService
						.getTextValue("tc_xrt_IMPLICITCHECKOUT_COMMAND_TITLE");
			}
		} catch (TCException e) {
			Logger.getLogger(TCUtilities.class).error(e.getLocalizedMessage(), e);
		}
		return commandDisplayText;
	}

	/**
	 * Returns the live cache rather than a copy, so clearing or editing it changes what
	 * isAllowedToCreate decides next.
	 */
	public static Map<String, String[]> getTypeToSubTypes() {
		return typeToSubTypes;
	}

	/**
	 * Evaluates one condition against either a preference or a property of tc, returning whether
	 * it holds (equalOp true) or fails to hold (equalOp false). Matching is wildcard-based, except
	 * that "null" tests for an empty value and a logical property whose condition parses as a
	 * Boolean is compared as a boolean.
	 */
	public static boolean conditionMet(String conditionName,
			String conditionValue, boolean equalOp, boolean prefBased,
			TCComponent tc) {
		// A condition with no name or no value, or a property condition with no component, counts
		// as met.
		if ((conditionName == null) || (conditionName.isEmpty())
				|| (conditionValue == null) || (conditionValue.isEmpty())
				|| ((!prefBased) && (tc == null)))
			return true;
		Logger.getLogger(TCUtilities.class).debug("Page: conditionMet(): conditionName=" + conditionName + "   conditionValue=" + conditionValue + "   prefBased?" + prefBased + "   equalOp?" + equalOp);

		boolean conditionIsMet = false;
		String value = null;
		Object logicalValue = null;
		boolean logicalTCPropVal = false;
		try {
			// Preference values are joined with commas, so values {"a","b"} become "a,b" before
			// matching; an unset preference gives "".
			if (prefBased) {
				TCPreferenceService tcps = OSGIUtil
						.getService(Activator.getDefault(),
								TCPreferenceService.class);

				String[] array = tcps.getStringValues(conditionName);
				if (array != null) {
					StringBuilder sb = new StringBuilder();
					int i = 0;int len = array.length;
					String[] prefValues;
					int j = (prefValues = array).length;
					for (int i1 = 0; i1 < j; i1++) {
						String tmp = prefValues[i1];
						sb.append(tmp);
						// i counts appended values so no comma follows the last one.
						if (++i < len) {
							sb.append(",");
						}
					}
					value = sb.toString();
				} else {
					value = "";
				}
			} else {
				// "prop.sub" splits into the property read on tc and a sub-property read on the
				// objects it references; for "owning_user.user_name", conditionName becomes
				// owning_user and propertyName user_name.
				String propertyName = "";
				int ic = conditionName.indexOf(".");
				if (ic > 0) {
					propertyName = conditionName.substring(ic + 1);
					conditionName = conditionName.substring(0, ic);
				}
				TCProperty tcProperty = tc.getTCProperty(conditionName);
				// For a type-6 property the condition value is parsed as a Boolean; if parsing
				// fails, logicalValue stays null and the check falls back to string matching.
				if ((tcProperty != null) && (tcProperty.getPropertyType() == 6)) {
					try {
						logicalValue = Utilities.parseObject(conditionValue,
								Boolean.class);
					} catch (Exception e) {
						Logger.getLogger(TCUtilities.class).error(
								e.getLocalizedMessage(), e);
					}
					logicalTCPropVal = tcProperty.getLogicalValue();
				}
				// A property with a null verdict, or no property at all, is matched as the empty
				// string.
				if ((tcProperty != null) && (!tcProperty.getNullVerdict())) {
					int type = tcProperty.getPropertyType();
					// The type-8 branch renders the raw property value with Utilities.getToString,
					// using "" when that yields null.
					if (type == 8) {
						String str = Utilities.getToString(
								tcProperty.getPropertyValue(), false);

						value = str != null ? str : "";
					} else if (TCProperty.isReferenceType(type)) {
						value = getReferenceTypePropertyValue(tcProperty,
								propertyName);
					} else {
						value = tc.getProperty(conditionName);
					}
				} else {
					value = "";
				}
			}
			Logger.getLogger(TCUtilities.class).debug("Page: conditionMet(): value=" + value);
		} catch (TCException e) {
			// Any TCException while reading the value makes the condition unmet, whichever
			// operator was asked for.
			return false;
		}
		if (equalOp) {
			// The "null" keyword is case-insensitive: with equalOp true, "NULL" matches only an
			// empty value, and with equalOp false only a non-empty one.
			if (conditionValue.toLowerCase().equals("null")) {
				if (value.isEmpty()) {
					conditionIsMet = true;
				}
			} else if (logicalValue != null) {
				conditionIsMet = logicalValue.equals(Boolean.valueOf(logicalTCPropVal));
			} else {
				conditionIsMet = Utilities.wildCardMatch(value, conditionValue,
						true);
			}
		} else if (conditionValue.toLowerCase().equals("null")) {
			if (!value.isEmpty()) {
				conditionIsMet = true;
			}
		} else if (logicalValue != null) {
			conditionIsMet = !logicalValue.equals(Boolean.valueOf(logicalTCPropVal));
		} else {
			conditionIsMet = !Utilities.wildCardMatch(value, conditionValue,
					true);
		}
		return conditionIsMet;
	}

	/**
	 * Without a sub-property, returns the reference rendered as a string. Otherwise it reads the
	 * sub-property from each referenced component (one for a scalar reference, all of them for an
	 * array) and joins the values with Utilities.getToString, mapping null values to "".
	 */
	private static String getReferenceTypePropertyValue(TCProperty prop,
			String propertyName) throws TCException {
		if ((propertyName == null) || (propertyName.isEmpty())) {
			return prop.getReferenceValueInString();
		}
		TCPropertyDescriptor propertyDescriptor = prop
				.getPropertyDescriptor();

		boolean isArray = propertyDescriptor.isArray();

		TCComponent[] refComps = null;
		if (!isArray) {
			TCComponent refComp = prop.getReferenceValue();
			refComps = new TCComponent[] { refComp };
		} else {
			refComps = prop.getReferenceValueArray();
		}
		String[] values = new String[refComps.length];
		int i = 0;
		TCComponent[] refArray;
		int j = (refArray = refComps).length;
		for (int i1 = 0; i1 < j; i1++) {
			TCComponent refComp = refArray[i1];
			TCProperty p = refComp.getTCProperty(propertyName);

			Object value = p.getPropertyValue();
			String pValue = value != null ? value.toString() : "";

			values[(i++)] = pValue;
		}
		String str = Utilities.getToString(values, false);

		return str != null ? str : "";
	}

	/**
	 * Returns true (dirty) when the edited text curValue differs from value. Each case parses
	 * curValue into the type its branch compares against, and parse errors such as
	 * NumberFormatException or ParseException propagate to the caller. An empty curValue counts as
	 * unchanged only when value is null; property types with no case are never dirty.
	 */
	public static boolean comparePropertyValue(String curValue, Object value, TCProperty prop,
			String[] bExps) throws Exception {
		boolean dirty = false;

		boolean valueIsNull = false;
		if (value == null) {
			valueIsNull = true;
		}
		switch (prop.getPropertyType()) {
		// Only the first character of each side is compared, so "abc" against "axe" is not dirty.
		case 1:
			if (curValue.length() > 0) {
				char curStrVal = curValue.charAt(0);
				if ((valueIsNull) || (curStrVal != value.toString().charAt(0))) {
					dirty = true;
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 5:
			if (curValue.length() > 0) {
				// Integer.equals is true only for an Integer holding the same number, so a value
				// held as a Long or Short is reported dirty even when numerically equal.
				Integer curIntVal = Integer.valueOf(curValue);
				if ((valueIsNull) || (!curIntVal.equals(value))) {
					dirty = true;
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 7:
			if (curValue.length() > 0) {
				Short curShortVal = Short.valueOf(curValue);
				if ((valueIsNull) || (!curShortVal.equals(value))) {
					dirty = true;
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 3:
			if (curValue.length() > 0) {
				// Double.equals compares exact values, so "1.0" against Double 1.0 is clean but
				// any rounding difference is dirty.
				Double curDoubleVal = Double.valueOf(curValue);

				if ((valueIsNull) || (!curDoubleVal.equals(value))) {
					dirty = true;
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 2:
			if (curValue.length() > 0) {
				// Parsed with the session's default date format; Date.equals compares to the
				// millisecond, so a value carrying a time part the format does not show is
				// reported dirty.
				Date curDate = prop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(curValue);
				if ((valueIsNull) || ((curDate != null) && (!curDate.equals(value)))) {
					dirty = true;
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 6:
			boolean curBoolVal = false;
			// bExps lists the strings that count as true, case-insensitively; with {"true","yes"},
			// "YES" is true and any other text is false.
			if ((bExps != null) && (bExps.length > 0)) {
				for (int j = 0; j < bExps.length; j++) {
					if (curValue.equalsIgnoreCase(bExps[j])) {
						curBoolVal = true;
						break;
					}
				}
			}
			// A non-null value must be a Boolean here, or the cast throws ClassCastException.
			if ((valueIsNull) || (curBoolVal != ((Boolean) value).booleanValue())) {
				dirty = true;
			}
			break;
		case 4:
			if (curValue.length() > 0) {
				if (valueIsNull) {
					dirty = true;
				} else {
					Float curFloatVal = Float.valueOf(curValue);

					// The comparison uses the property's stored float rather than value; value
					// only decides the null case.
					Float fv = Double.valueOf(prop.getFloatValueAsDouble()).floatValue();
					if ((curFloatVal != null) && (!curFloatVal.equals(fv))) {
						dirty = true;
					}
				}
			} else if (!valueIsNull) {
				dirty = true;
			}
			break;
		case 8:
				// Plain string equality; a null value is clean only against "".
				if (((valueIsNull) && (curValue.equals(""))) || (curValue.equals(value))) {
					dirty = false;
				} else {
				dirty = true;
				}
			break;
		case 12:
			if (((valueIsNull) && (curValue.equals(""))) || (curValue.equals(value))) {
				dirty = false;
			} else {
			dirty = true;
			}
			break;
		}
		return dirty;
	}

	/**
	 * Treats the two lists as parallel: each baseClasses entry is grouped under the excludedTypes
	 * entry at the same index, so excludedTypes must be at least as long. Each group key has a
	 * trailing "Revision" removed, its displayable subtypes are fetched, and every subtype name is
	 * mapped to the group's list, merging lists without repeats. With baseClasses [R1,R2] and
	 * excludedTypes [ItemRevision, ItemRevision], each displayable subtype of Item maps to
	 * [R1,R2].
	 */
	public static Map<String, List<String>> prepareRelTypesForAllSubTypesMap(
			List<String> baseClasses, List<String> excludedTypes) {
		Map<String, List<String>> uniqueExcludedTypes = new HashMap(0);
		Map<String, List<String>> revisionFinalMap = new HashMap(0);

		for (int i = 0; i < baseClasses.size(); i++) {
			if (!uniqueExcludedTypes.containsKey(excludedTypes.get(i))) {
				List<String> relList = new ArrayList();
				if (!relList.contains(baseClasses.get(i))) {
					relList.add((String) baseClasses.get(i));
					uniqueExcludedTypes.put((String) excludedTypes.get(i), relList);
				}
			} else {
				List<String> relList = (List) uniqueExcludedTypes
						.get(excludedTypes.get(i));
				if (!relList.contains(baseClasses.get(i))) {
					relList.add((String) baseClasses.get(i));
				}
			}
		}
		// Needs an active desktop with a current application, whose session is used for the type
		// queries.
		AIFDesktop desktop = AIFDesktop.getActiveDesktop();
		TCSession tcsession = (TCSession) desktop.getCurrentApplication()
				.getSession();
		for (String key : uniqueExcludedTypes.keySet()) {
			String[] subTypeNames = null;
			String baseType = key;
			// "ItemRevision" becomes "Item"; indexOf takes the first occurrence of "Revision",
			// which equals the suffix for keys containing it once.
			if (key.endsWith("Revision")) {
				int base = key.indexOf("Revision");
				baseType = key.substring(0, base);
				baseType = baseType.trim();
			}
			Map<String, List<String>> baseIAndE = new HashMap();
			// A null exclusion list puts this base type into the service request with no
			// exclusions.
			baseIAndE.put(baseType, null);
			Map<String, List<TCComponentType>> typeComp = getDisplayableTypeComponents(
					tcsession, baseIAndE);
			List<TCComponentType> typeCompList = new ArrayList();
			if (typeComp != null) {
				for (List<TCComponentType> ll : typeComp.values()) {
					typeCompList.addAll(ll);
				}
				if ((typeCompList != null) && (typeCompList.size() > 0)) {
					subTypeNames = new String[typeCompList.size()];
					if ((typeCompList != null) && (typeCompList.size() > 0)) {
						for (int j = 0; j < typeCompList.size(); j++) {
							subTypeNames[j] = typeCompList
									.get(j).getType();
						}
					}
					for (int j = 0; j < subTypeNames.length; j++) {
						// A subtype reached from several keys accumulates the groups of all of
						// them, skipping names already present.
						if (revisionFinalMap.containsKey(subTypeNames[j])) {
							List<String> list = (List) revisionFinalMap
									.get(subTypeNames[j]);

							List<String> excludedList = (List) uniqueExcludedTypes
									.get(key);
							for (int k = 0; k < excludedList.size(); k++) {
								if (!list.contains(excludedList.get(k))) {
									list.add((String) excludedList.get(k));
								}
							}
						} else {
							List<String> list = new ArrayList();
							// A fresh copy is stored so later merges into this subtype's list do
							// not alter uniqueExcludedTypes.
							list.addAll((Collection) uniqueExcludedTypes.get(key));
							revisionFinalMap.put(subTypeNames[j], list);
						}
					}
				}
			}
		}
		return revisionFinalMap;
	}

	/**
	 * When the TC_Generate_Markup_Name preference is true, builds the user ID, a space, a
	 * timestamp in the yyyy-MM-dd. HH.mm.ss pattern, a space, and the user_name property in
	 * parentheses. An unset or false preference, or any exception, leaves defaultMarkupName.
	 */
	public static String createMarkupName(TCSession tcSession, String defaultMarkupName) {
		String markupName = defaultMarkupName;
		try {
			TCPreferenceService prefService = OSGIUtil
					.getService(Activator.getDefault(),
							TCPreferenceService.class);

			Boolean generateMarkupName = prefService
					.getLogicalValue("TC_Generate_Markup_Name");
			if ((generateMarkupName != null) && (generateMarkupName.booleanValue())) {
				SimpleDateFormat markupSdf = new SimpleDateFormat(
						"yyyy-MM-dd. HH.mm.ss");

				String timeStamp = markupSdf.format(Calendar.getInstance()
						.getTime());

				markupName = new StringBuilder(String.valueOf(tcSession.getUser()
						.getUserId())).append(" ").append(timeStamp).append(" ")
						.append("(").append(tcSession.getUser().getProperty("user_name"))
						.append(")").toString();
			}
		} catch (Exception ex) {
			markupName = defaultMarkupName;
			logger.error(ex.getLocalizedMessage(), ex);
		}
		// Truncation applies to the default name as well, cutting any name longer than the
		// session's maximum name size.
		int len = TCConstants.getDefaultMaxNameSize(tcSession);
		if (markupName.length() > len) {
			markupName = markupName.substring(0, len);
		}
		return markupName;
	}
}
