/*
 * Reads, caches, writes, deletes, imports and exports server-side preferences for a client
 * session, and turns their string values into typed values. On the first read, clearCache and
 * askAllPreferences fetch every preference through the preference management SOA service. Each one
 * is split into a definition with no values, keyed by name, and a six-slot value array indexed by
 * TCPreferenceLocation.toInt(). A read resolves a name by walking those slots from the start
 * location of its protection scope, or from a given location, toward the site slots, and an
 * environment value wins first when the definition allows it. Writes and deletes go to the server
 * first and then patch the slots through updateCacheValues or removeCacheEntry, which publish
 * change events that registered PropertyChangeListeners receive through the client event
 * dispatcher.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration.PreferenceManagementService;
import com.teamcenter.services.loose.administration._2012_09.PreferenceManagement;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soaictstubs.ICCTPreferenceService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.preferenceContext_s;
import com.teamcenter.soaictstubs.preferenceDefinition_s;
import com.teamcenter.soaictstubs.preferenceObject_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Legacy stub calls (create, export by names, import from objects, getNewFile) go through getStub.
 * Every other server operation calls PreferenceManagementService for the session's SOA connection
 * directly. Reads are answered from the two maps below once they are loaded.
 */
public class TCPreferenceService extends AbstractTCService implements ITCPreferenceService {
	/**
	 * Definitions by preference name. Each is stored with its values and its DEFAULT_CONTEXT
	 * values set to null (see cacheDefinition). Readers such as queryPrefByNameAndLocation and
	 * queryAllPref copy an entry before attaching values to the copy.
	 */
	private final ConcurrentHashMap<String, PreferenceObject> m_preferenceDefinitionCache = new ConcurrentHashMap<String, PreferenceObject>();
	/**
	 * Values by preference name, held in a String[6][] whose index is
	 * TCPreferenceLocation.toInt(): 0 user, 1 role, 2 group, 3 overlay, 4 COTS, 5 environment. A
	 * null slot means no value at that location, while an empty array is a stored empty value.
	 */
	private final ConcurrentHashMap<String, String[][]> m_preferenceValuesCache = new ConcurrentHashMap<String, String[][]>();
	private static final Logger logger = Logger.getLogger(TCPreferenceService.class);
	/**
	 * Legacy integer scopes used by getScopeString and getScopeInt. convertProtectionScope(int)
	 * and convertLocationFromLegacy both treat 0 and 1 as user.
	 */
	public static final int TC_preference_all = 0;
	public static final int TC_preference_user = 1;
	public static final int TC_preference_role = 2;
	public static final int TC_preference_group = 3;
	public static final int TC_preference_site = 4;
	public static final int TC_preference_INVALIDSCOPE = 4;
	/**
	 * askAllPreferences keeps a disabled definition only when its name ends with this suffix, and
	 * drops every other disabled one.
	 */
	public static final String TC_NOTREALPREF = "_NOTREALPREF";
	/**
	 * Values are stored and read under this single context name in every PreferenceObject handled
	 * here.
	 */
	public static final String DEFAULT_CONTEXT = "Teamcenter";
	/**
	 * Set to true once askAllPreferences has loaded everything from the server. loadCache reloads
	 * while it is false, and clearCache resets it.
	 */
	private boolean m_prefCachedFromServer = false;
	/**
	 * Lets loadPreferenceDescriptionInCache fetch descriptions once per load. A fresh server load
	 * in askAllPreferences sets it back to false.
	 */
	private boolean m_preferenceDescriptionCached = false;
	/**
	 * Maps each listener to the OSGi registration of its handler, so removal unregisters exactly
	 * that handler and a listener added twice is registered only once.
	 */
	private final ConcurrentHashMap<PropertyChangeListener, ServiceRegistration> m_lsnrMap = new ConcurrentHashMap<PropertyChangeListener, ServiceRegistration>();
	/**
	 * Protection scope per name, filled only during a full server load. clearCache does not empty
	 * this map; its entries are overwritten by the next load.
	 */
	private final HashMap<String, TCPreferenceProtectionScope> m_prefNameScopeMap = new HashMap<String, TCPreferenceProtectionScope>();

	/**
	 * Creates a new legacy stub over the session's SOA connection.
	 */
	protected ICCTPreferenceService fetchStub() {
		return new ICCTPreferenceService(getSession().getSoaConnection());
	}

	/**
	 * Narrows the stub kept by the base class to the preference stub type.
	 */
	protected ICCTPreferenceService getStub() {
		return (ICCTPreferenceService) super.getStub();
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public String getString(int location, String preferenceName, String defaultValue) {
		// Resolves the name through the scope-based search, and falls back to defaultValue both
		// for a missing value and for an empty string.
		String returnValue = getStringValue(preferenceName);
		if (returnValue == null || returnValue.length() == 0) {
			returnValue = defaultValue;
		}
		return returnValue;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public String getString(int location, String preferenceName) {
		// A missing preference yields an empty string rather than null.
		String returnValue = getStringValue(preferenceName);
		return (returnValue == null ? "" : returnValue);
	}

	/**
	 * Resolves from the start location of the preference's protection scope; a non-numeric first
	 * value throws NumberFormatException.
	 */
	public Double getDoubleValue(String preferenceName) throws NumberFormatException {
		return getDoubleValueAtLocation(preferenceName, null);
	}

	public Double[] getDoubleValues(String preferenceName) {
		return getDoubleValuesAtLocation(preferenceName, null);
	}

	/**
	 * Parses only the first resolved value. The result is null when the preference is unknown, has
	 * no values, or has an empty first value. For example "2.5" gives 2.5, while "abc" throws
	 * NumberFormatException.
	 */
	public Double getDoubleValueAtLocation(String preferenceName, TCPreferenceLocation location)
			throws NumberFormatException {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues != null && prefValues.length != 0 && !prefValues[0].isEmpty()) {
			return Double.parseDouble(prefValues[0]);
		} else
			return null;
	}

	/**
	 * Unlike the single-value form, empty elements are not skipped, so "" throws
	 * NumberFormatException. The result is null only for an unknown preference or an empty value
	 * array; {"1","2.5"} gives {1.0, 2.5}.
	 */
	public Double[] getDoubleValuesAtLocation(String preferenceName, TCPreferenceLocation location) {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues == null || prefValues.length == 0)
			return null;
		Double[] returnValue = new Double[prefValues.length];
		for (int i = 0; i < prefValues.length; i++)
			returnValue[i] = Double.parseDouble(prefValues[i]);
		return returnValue;
	}

	/**
	 * Uses the same scope-based search as getIntegerValueAtLocation with a null location.
	 */
	public Integer getIntegerValue(String preferenceName) {
		return getIntegerValueAtLocation(preferenceName, null);
	}

	public Integer[] getIntegerValues(String preferenceName) {
		return getIntegerValuesAtLocation(preferenceName, null);
	}

	/**
	 * Parses the first value with Integer.parseInt, so "7" gives 7 while "7.0" throws
	 * NumberFormatException. An empty first value gives null.
	 */
	public Integer getIntegerValueAtLocation(String preferenceName, TCPreferenceLocation location)
			throws NumberFormatException {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues != null && prefValues.length != 0 && !prefValues[0].isEmpty()) {
			return Integer.parseInt(prefValues[0]);
		} else
			return null;
	}

	/**
	 * Every element must parse as an int. Null comes back only for an unknown preference or an
	 * empty value array.
	 */
	public Integer[] getIntegerValuesAtLocation(String preferenceName, TCPreferenceLocation location) {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues == null || prefValues.length == 0)
			return null;
		Integer[] returnValue = new Integer[prefValues.length];
		for (int i = 0; i < prefValues.length; i++)
			returnValue[i] = Integer.parseInt(prefValues[i]);
		return returnValue;
	}

	public Boolean getLogicalValue(String preferenceName) {
		return getLogicalValueAtLocation(preferenceName, null);
	}

	public boolean[] getLogicalValues(String preferenceName) {
		return getLogicalValuesAtLocation(preferenceName, null);
	}

	/**
	 * Reads the first value through isTrueOrFalse, so an unrecognised string such as "maybe"
	 * throws IllegalArgumentException instead of returning null.
	 */
	public Boolean getLogicalValueAtLocation(String preferenceName, TCPreferenceLocation location) {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues != null && prefValues.length != 0 && !prefValues[0].isEmpty()) {
			return isTrueOrFalse(prefValues[0]);
		} else
			return null;
	}

	/**
	 * The default applies only when there is no usable first value. Unrecognised text still
	 * throws.
	 */
	public boolean getLogicalValueAtLocation(String preferenceName, TCPreferenceLocation location,
			boolean defaultValue) {
		Boolean value = getLogicalValueAtLocation(preferenceName, location);
		return value == null ? defaultValue : value.booleanValue();
	}

	/**
	 * Each element must be a recognised true or false string, or the whole call throws
	 * IllegalArgumentException.
	 */
	public boolean[] getLogicalValuesAtLocation(String preferenceName, TCPreferenceLocation location) {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues == null || prefValues.length == 0)
			return null;
		boolean[] returnValue = new boolean[prefValues.length];
		for (int i = 0; i < prefValues.length; i++)
			returnValue[i] = isTrueOrFalse(prefValues[i]);
		return returnValue;
	}

	public String getStringValue(String preferenceName) {
		return getStringValueAtLocation(preferenceName, null);
	}

	public String[] getStringValues(String preferenceName) {
		return getStringValuesAtLocation(preferenceName, null);
	}

	/**
	 * The result is null when the preference is missing or has no values, and can be an empty
	 * string.
	 */
	public String getStringValueAtLocation(String preferenceName, TCPreferenceLocation location) {
		String[] prefValues = getStringValuesAtLocation(preferenceName, location);
		if (prefValues != null && prefValues.length != 0)
			return prefValues[0];
		else
			return null;
	}

	/**
	 * A blank or null name returns null before the cache is touched. Otherwise loadCache fetches
	 * everything on the first call, and the name is resolved from the cache alone. A value changed
	 * on the server after the load is therefore not seen until refresh or clearCache.
	 */
	public String[] getStringValuesAtLocation(String preferenceName, TCPreferenceLocation location) {
		if (preferenceName == null || preferenceName.trim().length() < 1)
			return null;
		loadCache();
		return getStringValuesWOCacheRefresh(preferenceName, location);
	}

	/**
	 * Loads the cache, then collects the distinct categories of all cached definitions and sorts
	 * them with ArraySorter.
	 */
	public String[] askAllCategories() {
		loadCache();
		Set<String> prefNames = queryAllCategories();
		String[] result = new String[prefNames.size()];
		int i = 0;
		for (String name : prefNames)
			result[i++] = name;
		ArraySorter.sort(result);
		return result;
	}

	/**
	 * Returns the list with names in TC_PREFS_TO_HIDE removed for non-administrators.
	 */
	public PreferenceObject[] askAllPreferences() throws TCException {
		return askAllPreferences(true);
	}

	/**
	 * The flag passed is only read by queryAllPref, when the cache is already loaded; it decides
	 * whether an overlay value hides the COTS value.
	 */
	public PreferenceObject[] askAllPreferencesWithoutFilter() throws TCException {
		return askAllPreferences(false);
	}

	/**
	 * When the cache is loaded, the list comes from cache through queryAllPref and is sorted. It
	 * then holds one entry per filled location slot, so one name can appear several times.
	 * Otherwise this call performs the full server load that fills both caches.
	 */
	private PreferenceObject[] askAllPreferences(boolean bHideFilteredPrefs) throws TCException {
		PreferenceObject[] result = null;
		List<PreferenceObject> vec = null;
		if (m_prefCachedFromServer) {
			vec = queryAllPref(bHideFilteredPrefs);
			if (!vec.isEmpty())
				Collections.sort(vec);
		} else {
			vec = new ArrayList<PreferenceObject>();
			try {
				PreferenceManagementService preferenceManagementService = PreferenceManagementService
						.getService(getSession().getSoaConnection());
				PreferenceManagement.GetPreferencesResponse getPreferencesResponse;
				// The "*" pattern asks for every preference. A failure anywhere in the loop is
				// printed, and the cache is still filled with the entries read so far and marked
				// as loaded.
				String[] arr = { "*" };
				getPreferencesResponse = preferenceManagementService.getPreferences(arr, false);
				for (int i = 0; i < getPreferencesResponse.response.length; i++) {
					// Disabled definitions are dropped unless their name ends with TC_NOTREALPREF.
					if (getPreferencesResponse.response[i].definition.isDisabled
							&& !getPreferencesResponse.response[i].definition.name.endsWith("_NOTREALPREF"))
						continue;
					TCPreferenceProtectionScope anScope = TCPreferenceProtectionScope
							.convertProtectionScope(getPreferencesResponse.response[i].definition.protectionScope);
					TCPreferenceType anType = TCPreferenceType
							.convertType(getPreferencesResponse.response[i].definition.type);
					TCPreferenceLocation location = TCPreferenceLocation
							.convertLocation(getPreferencesResponse.response[i].values.valueOrigination);
					// Records the scope so getProtectionScope and queryPrefByNameAndLocation can
					// find the search start location.
					m_prefNameScopeMap.put(getPreferencesResponse.response[i].definition.name, anScope);
					vec.add(new PreferenceObject(getPreferencesResponse.response[i].definition.name,
							getPreferencesResponse.response[i].definition.description,
							getPreferencesResponse.response[i].definition.category, anScope, anType,
							getPreferencesResponse.response[i].definition.isArray,
							getPreferencesResponse.response[i].definition.isDisabled, DEFAULT_CONTEXT, location,
							getPreferencesResponse.response[i].values.values,
							getPreferencesResponse.response[i].definition.isEnvEnabled,
							getPreferencesResponse.response[i].definition.isOOTBPreference));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// cacheValues empties the value map before storing, so every slot is replaced. The
			// flag is set before the hiding step below, so getStringValues there resolves from the
			// cache instead of re-entering clearCache.
			cacheValues(vec);
			m_prefCachedFromServer = true;
			m_preferenceDescriptionCached = false;
			// Listeners registered with addPropertyChangeListener receive this as a change of a
			// pseudo preference name, with null old and new values.
			firePropertyChangeEvent("PREFERENCES_LOADED_FROM_SERVER", null, null);
		}
		TCSession session = getSession();
		// For non-administrators, names listed in TC_PREFS_TO_HIDE are removed from the result.
		// The hide list shrinks as names match, so each listed name removes one entry, and the
		// scan stops once the list is empty. For example, with entries [A,B,C] and hide list [B],
		// B matches at i=1 and is removed; i steps back to 0 and then advances to C, and the now
		// empty hide list ends the loop with [A,C].
		if (!session.isUserSystemAdmin()) {
			ArrayList<String> prefToHide = new ArrayList<String>();
			String[] hiddenPrefs = getStringValues("TC_PREFS_TO_HIDE");
			if (hiddenPrefs != null) {
				Collections.addAll(prefToHide, hiddenPrefs);
				int size = prefToHide.size();
				for (int i = 0; i < vec.size() && prefToHide.size() > 0; i++) {
					String prefName = vec.get(i).getPreferenceName();
					for (int j = 0; j < size; j++) {
						if (prefToHide.get(j).compareTo(prefName) == 0) {
							vec.remove(i);
							i--;
							prefToHide.remove(j);
							size--;
							break;
						}
					}
				}
			}
		}
		result = vec.toArray(new PreferenceObject[vec.size()]);
		return result;
	}

	/**
	 * Returns the scope recorded during the last full server load, or null for a name not seen
	 * then.
	 */
	public TCPreferenceProtectionScope getProtectionScope(String preferenceName) {
		return m_prefNameScopeMap.get(preferenceName);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public boolean isTrue(int location, String preferenceName) {
		return isTrue(location, preferenceName, null);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public boolean isTrue(int location, String preferenceName, Object values) {
		// Compares the lower-cased first value of the preference with the given candidates. These
		// may be a Collection, an array or a single object, each lower-cased through toString, and
		// null elements are skipped. With no candidates the built-in true strings are used, so a
		// value "Yes" with values null gives true. A missing or empty preference gives false.
		String name = getStringValue(preferenceName);
		if (name == null || name.length() < 1)
			return false;
		name = name.toLowerCase();
		// Turns a Collection into an array so the array branch below handles both.
		if (values instanceof Collection) {
			Collection valueCollection = (Collection) values;
			values = valueCollection.toArray();
		}
		Set valuesSet = new HashSet();
		if (values instanceof Object[]) {
			Object[] valueArray = (Object[]) values;
			Object[] items = valueArray;
			int j = valueArray.length;
			for (int i = 0; i < j; i++) {
				Object o = items[i];
				if (o != null)
					valuesSet.add(o.toString().toLowerCase());
			}
		} else if (values != null)
			valuesSet.add(values.toString().toLowerCase());
		if (valuesSet.isEmpty())
			valuesSet = getTrueStringValues();
		return valuesSet.contains(name);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public final boolean isTrueOrFalse(String prefValue) {
		// Tries the true set before the false set, ignoring case; both sets are rebuilt on each
		// call. For example "ON" gives true, "0" gives false, and "maybe" throws
		// IllegalArgumentException. A null prefValue throws NullPointerException at toLowerCase.
		Set<String> trueStringValues = getTrueStringValues();
		Set<String> falseStringValues = getFalseStringValues();
		String value = prefValue.toLowerCase();
		boolean result = trueStringValues.contains(value);
		if (result)
			return true;
		result = falseStringValues.contains(value);
		if (result) {
			return false;
		}
		throw new IllegalArgumentException("The value '" + prefValue + "' is not a boolean.");
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public boolean isFalse(int location, String preferenceName) {
		return isFalse(location, preferenceName, null);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public boolean isFalse(int location, String preferenceName, Object values) {
		// Matches the same way as isTrue, but uses the false strings when no candidates are given.
		// A missing preference gives false here too, so isTrue and isFalse can both return false
		// for one name.
		String name = getStringValue(preferenceName);
		if (name == null || name.length() < 1)
			return false;
		name = name.toLowerCase();
		Set<String> valueSet = new HashSet<String>();
		if (values instanceof Collection) {
			Collection valueCollection = (Collection) values;
			values = valueCollection.toArray();
		}
		if (values instanceof Object[]) {
			Object[] valueArray = (Object[]) values;
			Object[] items = valueArray;
			int i = valueArray.length;
			for (int j = 0; j < i; j++) {
				Object o = items[j];
				if (o != null)
					valueSet.add(o.toString().toLowerCase());
			}
		} else if (values != null) {
			valueSet.add(values.toString().toLowerCase());
		}
		if (valueSet.isEmpty())
			valueSet = getFalseStringValues();
		return valueSet.contains(name);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public float getFloat(int location, String preferenceName, float defaultValue) {
		// Falls back to defaultValue when the value is missing, empty, or rejected by
		// Float.parseFloat, instead of throwing.
		float returnValue = defaultValue;
		String strValue = getStringValue(preferenceName);
		if (strValue != null && strValue.length() > 0)
			try {
				returnValue = Float.parseFloat(strValue);
			} catch (NumberFormatException e) {
			}
		return returnValue;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public int getInt(int location, String preferenceName, int defaultValue) {
		// Falls back to defaultValue when the value is missing, empty, or not an integer; "3.5",
		// for example, returns the default.
		int returnValue = defaultValue;
		String strValue = getStringValue(preferenceName);
		if (strValue != null && strValue.length() > 0)
			try {
				returnValue = Integer.parseInt(strValue);
			} catch (NumberFormatException e) {
			}
		return returnValue;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public String[] getStrings(int[] locations, String[] preferenceNames) {
		// Loads the cache once, then resolves each name from it and returns "" for unknown names;
		// result[i] matches preferenceNames[i].
		loadCache();
		String[] result = new String[preferenceNames.length];
		for (int i = 0; i < preferenceNames.length; i++) {
			String value = getStringValueWOCacheRefresh(preferenceNames[i], null);
			result[i] = (value == null ? "" : value);
		}
		return result;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public String[] getStringArray(int location, String preferenceName, String[] defaultValues) {
		// Falls back to defaultValues when the array comes back empty, which includes a missing
		// preference and a single null element.
		String[] array = getStringArray(location, preferenceName);
		if (array == null || array.length == 0)
			array = defaultValues;
		return array;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public String[] getStringArray(int location, String preferenceName) {
		// A missing preference and a single null element both become an empty array, so a
		// non-blank name never yields null; a blank name still returns null.
		if (preferenceName == null || preferenceName.trim().length() < 1)
			return null;
		loadCache();
		String[] retval = getStringValuesWOCacheRefresh(preferenceName, null);
		if ((retval != null) && (retval.length == 1) && (retval[0] == null))
			retval = null;
		return retval == null ? new String[0] : retval;
	}

	/**
	 * Writes to the start location of the preference's protection scope: user, role or group for
	 * those scopes, overlay for site and system. When the definition is not cached, it writes to
	 * the user location.
	 */
	public void setStringValue(String preferenceName, String value) throws TCException {
		TCPreferenceLocation location = TCPreferenceLocation.USER_LOCATION;
		PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceName, null, false);
		if (prefObj != null)
			setStringValueAtLocation(preferenceName, value,
					prefObj.getPreferenceProtectionScope().findSearchStartLocation());
		else
			setStringValueAtLocation(preferenceName, value, location);
	}

	/**
	 * Uses the same location choice as setStringValue.
	 */
	public void setStringValues(String preferenceName, String[] values) throws TCException {
		TCPreferenceLocation location = TCPreferenceLocation.USER_LOCATION;
		PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceName, null, false);
		if (prefObj != null)
			setStringValuesAtLocation(preferenceName, values,
					prefObj.getPreferenceProtectionScope().findSearchStartLocation());
		else
			setStringValuesAtLocation(preferenceName, values, location);
	}

	public void setStringValueAtLocation(String preferenceName, String value, TCPreferenceLocation location)
			throws TCException {
		// Wraps the single value in a one-element array; a null value is therefore sent as {null}.
		setStringValuesAtLocation(preferenceName, new String[] { value }, location);
	}

	/**
	 * A null location makes the private overload choose the location from the scope.
	 */
	public void setStringValuesAtLocation(String preferenceName, String[] values, TCPreferenceLocation location)
			throws TCException {
		setStringValuesAtLocation(preferenceName, values, location, null);
	}

	/**
	 * Writes for a specific user, role or group component instead of a location.
	 */
	public void setStringValuesAtLocation(String preferenceName, String[] values, TCComponent target)
			throws TCException {
		setStringValuesAtLocation(preferenceName, values, null, target);
	}

	/**
	 * At most one of location and target may be given. With neither, the location comes from the
	 * scope, as in setStringValue. A target that is the same instance as the session's user,
	 * current role or current group is redirected to the matching location. Any other component is
	 * sent as a target object, and the cache is not updated for it.
	 */
	private void setStringValuesAtLocation(String preferenceName, String[] values, TCPreferenceLocation location,
			TCComponent target) throws TCException {
		if ((location != null) && (target != null))
			throw new TCException("Both arguments \"location\" and \"targetId\" cannot be used together");
		if ((location == null) && (target == null)) {
			location = TCPreferenceLocation.USER_LOCATION;
			PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceName, null, false);
			if (prefObj != null)
				location = prefObj.getPreferenceProtectionScope().findSearchStartLocation();
		} else if (target != null) {
			TCSession session = getSession();
			if (target == session.getUser()) {
				setStringValuesAtLocation(preferenceName, values, TCPreferenceLocation.USER_LOCATION, null);
				return;
			}
			if (target == session.getCurrentRole()) {
				setStringValuesAtLocation(preferenceName, values, TCPreferenceLocation.ROLE_LOCATION, null);
				return;
			}
			if (target == session.getCurrentGroup()) {
				setStringValuesAtLocation(preferenceName, values, TCPreferenceLocation.GROUP_LOCATION, null);
				return;
			}
		}
		try {
			String[] oldValues = null;
			// Only location writes are compared with the value cached at that exact slot, and they
			// are skipped when equal. Null values are compared as an empty array, so clearing a
			// slot that holds an empty array sends nothing.
			if (target == null) {
				PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceName, location, true);
				oldValues = prefObj != null ? prefObj.getContextValues(DEFAULT_CONTEXT) : null;
				if (Utilities.isEqual(oldValues, values == null ? new String[0] : values))
					return;
			}
			int length;
			String[] newValues;
			// Null values are sent as an empty array and an empty array as a single empty string,
			// so {} becomes {""}. Non-empty input is copied element by element.
			if ((values == null) || (values.length <= 0)) {
				if (values != null)
					newValues = new String[] { "" };
				else
					newValues = new String[0];
			} else {
				length = values.length;
				newValues = new String[length];
				for (int i = 0; i < length; i++)
					newValues[i] = values[i];
			}
			PreferenceManagementService service = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			PreferenceManagement.SetPreferences2In in = new PreferenceManagement.SetPreferences2In();
			in.preferenceName = preferenceName;
			in.values = newValues;
			ServiceData serviceData;
			// Only a location write updates the cache and fires an event, and only when the server
			// reports no partial error.
			if (location != null) {
				PreferenceManagement.SetPreferencesAtLocationsIn locationIn = new PreferenceManagement.SetPreferencesAtLocationsIn();
				locationIn.location = new PreferenceManagement.PreferenceLocation();
				locationIn.location.location = location.convertLocation();
				locationIn.preferenceInputs = in;
				serviceData = service.setPreferencesAtLocations(new PreferenceManagement.SetPreferencesAtLocationsIn[] {
						locationIn });
				if (serviceData.sizeOfPartialErrors() <= 0) {
					// Stores the values argument as given, not newValues; updateCacheValues stores
					// a null array as an empty one.
					updateCacheValues(preferenceName, location, values);
					firePropertyChangeEvent(preferenceName, oldValues, values);
				}
			} else {
				PreferenceManagement.SetPreferencesAtLocationsIn locationIn = new PreferenceManagement.SetPreferencesAtLocationsIn();
				locationIn.location = new PreferenceManagement.PreferenceLocation();
				locationIn.location.object = target;
				locationIn.preferenceInputs = in;
				serviceData = service.setPreferencesAtLocations(new PreferenceManagement.SetPreferencesAtLocationsIn[] {
						locationIn });
			}
			// Partial errors become an exception here, after any cache update. handleException
			// turns every failure into the TCException thrown.
			SoaUtil.checkPartialErrors(serviceData);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * A null location leads to the scope-based location choice in the private
	 * setStringValuesAtLocation.
	 */
	public void setDoubleValue(String preferenceName, Double value) throws TCException {
		setDoubleValueAtLocation(preferenceName, value, null);
	}

	/**
	 * A null location means the scope-based location choice; every element must be non-null.
	 */
	public void setDoubleValues(String preferenceName, Double[] values) throws TCException {
		setDoubleValuesAtLocation(preferenceName, values, null);
	}

	public void setDoubleValueAtLocation(String preferenceName, Double value, TCPreferenceLocation location)
			throws TCException {
		// Double.toString formats 2 as "2.0". A null value throws NullPointerException when it is
		// unboxed.
		setStringValuesAtLocation(preferenceName, new String[] { Double.toString(value.doubleValue()) }, location);
	}

	public void setDoubleValuesAtLocation(String preferenceName, Double[] values, TCPreferenceLocation location)
			throws TCException {
		// Each element is converted with Double.toString, so every element must be non-null.
		String[] strValues = new String[values.length];
		for (int i = 0; i < values.length; i++)
			strValues[i] = Double.toString(values[i].doubleValue());
		setStringValuesAtLocation(preferenceName, strValues, location);
	}

	public void setIntegerValue(String preferenceName, Integer value) throws TCException {
		setIntegerValueAtLocation(preferenceName, value, null);
	}

	/**
	 * Uses the same scope-based choice when the location is null.
	 */
	public void setIntegerValues(String preferenceName, Integer[] values) throws TCException {
		setIntegerValuesAtLocation(preferenceName, values, null);
	}

	public void setIntegerValueAtLocation(String preferenceName, Integer value, TCPreferenceLocation location)
			throws TCException {
		// Integer.toString gives plain decimal text, for example -5 gives "-5"; a null value
		// throws when it is unboxed.
		setStringValuesAtLocation(preferenceName, new String[] { Integer.toString(value.intValue()) }, location);
	}

	public void setIntegerValuesAtLocation(String preferenceName, Integer[] values, TCPreferenceLocation location)
			throws TCException {
		// Each element must be non-null.
		String[] strValues = new String[values.length];
		for (int i = 0; i < values.length; i++)
			strValues[i] = Integer.toString(values[i].intValue());
		setStringValuesAtLocation(preferenceName, strValues, location);
	}

	public void setLogicalValue(String preferenceName, boolean value) throws TCException {
		setLogicalValueAtLocation(preferenceName, value, null);
	}

	/**
	 * Uses the scope-based location choice, as setLogicalValue does.
	 */
	public void setLogicalValues(String preferenceName, boolean[] values) throws TCException {
		setLogicalValuesAtLocation(preferenceName, values, null);
	}

	public void setLogicalValueAtLocation(String preferenceName, boolean value, TCPreferenceLocation location)
			throws TCException {
		// Values are stored as "true" or "false", which isTrueOrFalse reads back.
		setStringValuesAtLocation(preferenceName, new String[] { Boolean.toString(value) }, location);
	}

	public void setLogicalValuesAtLocation(String preferenceName, boolean[] values, TCPreferenceLocation location)
			throws TCException {
		String[] strValues = new String[values.length];
		for (int i = 0; i < values.length; i++)
			strValues[i] = Boolean.toString(values[i]);
		setStringValuesAtLocation(preferenceName, strValues, location);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setString(int location, String preferenceName, String value) throws TCException {
		// Takes the location from the protection scope, as setStringValue does.
		setStringValue(preferenceName, value);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setPreferenceValue(int location, String preferenceName, Integer value) throws TCException {
		// Legacy codes go through convertLocationFromLegacy, where 0 and 1 both mean user and 4
		// means overlay. A null value throws NullPointerException at toString.
		setStringValueAtLocation(preferenceName, value.toString(),
				TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setPreferenceValue(int location, String preferenceName, Double value) throws TCException {
		// Double.toString formats the value, so 1 is stored as "1.0".
		setStringValueAtLocation(preferenceName, value.toString(),
				TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setPreferenceValue(int location, String preferenceName, boolean value) throws TCException {
		// Legacy location codes are converted as in the Integer overload.
		setStringValueAtLocation(preferenceName, Boolean.toString(value),
				TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setPreferenceValue(int location, String preferenceName, String value) throws TCException {
		// Same legacy location conversion; an unknown code throws IllegalArgumentException from
		// Assert.isLegal.
		setStringValueAtLocation(preferenceName, value, TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setStringArray(int location, String preferenceName, String[] values) throws TCException {
		// Writes the whole array at the converted legacy location.
		setStringValuesAtLocation(preferenceName, values, TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void removePreferencesFromCache(int[] locations, String[] preferenceNames) {
		// locations[i] pairs with preferenceNames[i]; preferenceNames must be at least as long as
		// locations.
		for (int i = 0; i < locations.length; i++)
			removeCacheEntry(TCPreferenceLocation.convertLocationFromLegacy(locations[i]), preferenceNames[i]);
	}

	/**
	 * Changes only the cache, with one change event for each slot that held a value; the server is
	 * not contacted.
	 */
	public void removePreferencesFromCache(TCPreferenceLocation[] locations, String[] preferenceNames) {
		for (int i = 0; i < locations.length; i++)
			removeCacheEntry(locations[i], preferenceNames[i]);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void removeEntry(int location, String preferenceName) throws TCException {
		// Deletes on the server at the converted legacy location, then updates the cache.
		removePreferenceInstanceAtLocation(TCPreferenceLocation.convertLocationFromLegacy(location), preferenceName);
	}

	public void removePreferenceInstanceAtLocation(TCPreferenceLocation location, String preferenceName)
			throws TCException {
		removePreferenceInstancesAtLocations(new TCPreferenceLocation[] { location }, null,
				new String[] { preferenceName });
	}

	public void removePreferenceInstancesAtLocations(TCPreferenceLocation[] locations, String[] preferenceNames)
			throws TCException {
		removePreferenceInstancesAtLocations(locations, null, preferenceNames);
	}

	public void removePreferenceInstancesAtLocations(TCComponent[] targets, String[] preferenceNames)
			throws TCException {
		removePreferenceInstancesAtLocations(null, targets, preferenceNames);
	}

	/**
	 * Checks every entry before any server call. Location and target lists cannot both be given
	 * and must match the names in length. Names must be non-empty, locations may not be COTS or
	 * environment, and targets may not be null. A failed check throws TCException or, through
	 * Assert.isTrue, AssertionFailedException.
	 */
	private void removePreferenceInstancesAtLocations(TCPreferenceLocation[] locations, TCComponent[] targets,
			String[] preferenceNames) throws TCException {
		if ((locations != null) && (targets != null))
			throw new TCException("Both arguments \"location\" and \"targetIds\" cannot be used together");
		if ((locations != null) && (locations.length != preferenceNames.length))
			throw new TCException(getSession().getRegistry().getString("unequalLengthOfArrays"));
		if ((targets != null) && (targets.length != preferenceNames.length))
			throw new TCException(getSession().getRegistry().getString("unequalLengthOfArrays"));
		for (int i = 0; i < preferenceNames.length; i++) {
			if ((preferenceNames[i] == null) || (preferenceNames[i].length() < 1))
				Assert.isTrue(false, getSession().getRegistry().getString("nullPreferenceName"));
			if ((locations != null) && ((locations[i] == TCPreferenceLocation.COTS_LOCATION)
					|| (locations[i] == TCPreferenceLocation.ENV_VARIABLE_LOCATION)))
				Assert.isTrue(false, getSession().getRegistry().getString("invalidPreferenceScope"));
			if ((targets != null) && (targets[i] == null))
				Assert.isTrue(false, getSession().getRegistry().getString("invalidTargetIds"));
		}
		try {
			PreferenceManagement.PreferencesAtLocationIn[] inputs;
			if (locations != null) {
				// Groups names by location so that one delete input is sent per distinct location.
				// The inputs follow HashMap iteration order, not argument order.
				Map map = new HashMap();
				for (int i = 0; i < locations.length; i++) {
					ArrayList prefNames;
					if (map.containsKey(locations[i])) {
						prefNames = (ArrayList) map.get(locations[i]);
					} else {
						prefNames = new ArrayList();
					}
					prefNames.add(preferenceNames[i]);
					map.put(locations[i], prefNames);
				}
				Set<TCPreferenceLocation> keys = map.keySet();
				inputs = new PreferenceManagement.PreferencesAtLocationIn[keys.size()];
				int i = 0;
				for (TCPreferenceLocation key : keys) {
					inputs[i] = new PreferenceManagement.PreferencesAtLocationIn();
					inputs[i].location = new PreferenceManagement.PreferenceLocation();
					inputs[i].location.location = key.convertLocation();
					ArrayList prefNames = (ArrayList) map.get(key);
					inputs[i].preferenceNames = ((String[]) prefNames.toArray(new String[prefNames.size()]));
					i++;
				}
			} else {
				// Groups names by target component in the same way.
				Map mapEntriesToRemove = new HashMap();
				if (targets != null) {
					for (int i = 0; i < targets.length; i++) {
						ArrayList prefNames;
						if (mapEntriesToRemove.containsKey(targets[i])) {
							prefNames = (ArrayList) mapEntriesToRemove.get(targets[i]);
						} else {
							prefNames = new ArrayList();
						}
						prefNames.add(preferenceNames[i]);
						mapEntriesToRemove.put(targets[i], prefNames);
					}
				}
				Set<TCComponent> mapKeys = mapEntriesToRemove.keySet();
				inputs = new PreferenceManagement.PreferencesAtLocationIn[mapKeys.size()];
				int i = 0;
				ArrayList prefNames;
				for (TCComponent key : mapKeys) {
					inputs[i] = new PreferenceManagement.PreferencesAtLocationIn();
					inputs[i].location = new PreferenceManagement.PreferenceLocation();
					inputs[i].location.object = key;
					prefNames = (ArrayList) mapEntriesToRemove.get(key);
					inputs[i].preferenceNames = ((String[]) prefNames.toArray(new String[prefNames.size()]));
					i++;
				}
			}
			PreferenceManagementService service = PreferenceManagementService.getService(getSession().getSoaConnection());
			ServiceData serviceData = service.deletePreferencesAtLocations(inputs);
			// Only location deletes touch the cache. removeCacheEntry clears the deleted slots and
			// fires change events. The remaining names are then read again from the server, so the
			// value now in effect is stored at the location it comes from.
			if (locations != null) {
				List<String> prefNamesList = new ArrayList(Arrays.asList(preferenceNames));
				List<TCPreferenceLocation> locList = new ArrayList(Arrays.asList(locations));
				if (serviceData.sizeOfPartialErrors() > 0)
					for (int i = serviceData.sizeOfPartialErrors() - 1; i >= 0; i--)
						if (serviceData.getPartialError(i) != null) {
							prefNamesList.remove(i);
							locList.remove(i);
						}
				removePreferencesFromCache(locList
						.toArray(new TCPreferenceLocation[locList.size()]),
						prefNamesList.toArray(new String[prefNamesList.size()]));
				PreferenceManagement.GetPreferencesResponse getPreferencesResponse;
				getPreferencesResponse = service.getPreferences(
						prefNamesList.toArray(new String[prefNamesList.size()]), false);
				// A preference left with no value anywhere is not cached again.
				for (int i = 0; i < getPreferencesResponse.response.length; i++)
					if (getPreferencesResponse.response[i].values.values.length > 0)
						updateCacheValues(getPreferencesResponse.response[i].definition.name,
								TCPreferenceLocation
										.convertLocation(getPreferencesResponse.response[i].values.valueOrigination),
								getPreferencesResponse.response[i].values.values);
			}
			// Partial errors are thrown only after the cache work above.
			SoaUtil.checkPartialErrors(serviceData);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Registers one OSGi event handler per listener on the wildcard topic of this service. The
	 * listener therefore hears every preference, including PREFERENCES_LOADED_FROM_SERVER. The
	 * registration is kept so removal can undo it.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (!m_lsnrMap.containsKey(listener))
			m_lsnrMap.put(listener, ClientEventDispatcher.addEventHandler(new IC_PrefChangeEventHandler(listener),
					new String[] { "com/teamcenter/rac/kernel/TCPreferenceService/*" }));
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Unregisters the handler stored for this listener and drops it from the map.
		ClientEventDispatcher.removeEventHandler(m_lsnrMap.remove(listener));
	}

	/**
	 * Fires synchronously through fireEventNow. The topic ends in the preference name, and the
	 * prefName, old and new properties become the PropertyChangeEvent built by
	 * IC_PrefChangeEventHandler.
	 */
	private void firePropertyChangeEvent(String prefName, Object oldValues, Object values) {
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/kernel/TCPreferenceService/" + prefName,
				"prefName", prefName, "old", oldValues, "new", values);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setValuesSet(int nLocation, String[] preferenceNames, Object[] values) throws TCException {
		// Every name gets the same converted legacy location; null names do nothing.
		if (preferenceNames == null)
			return;
		TCPreferenceLocation[] locations = new TCPreferenceLocation[preferenceNames.length];
		for (int i = 0; i < locations.length; i++)
			locations[i] = TCPreferenceLocation.convertLocationFromLegacy(nLocation);
		setValuesForPreferencesAtLocations(locations, preferenceNames, values);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void setValuesSet(int[] location, String[] preferenceNames, Object[] values) throws TCException {
		// location[i] is converted and paired with preferenceNames[i].
		TCPreferenceLocation[] locs = new TCPreferenceLocation[location.length];
		for (int i = 0; i < location.length; i++)
			locs[i] = TCPreferenceLocation.convertLocationFromLegacy(location[i]);
		setValuesForPreferencesAtLocations(locs, preferenceNames, values);
	}

	/**
	 * Takes each name's location from its cached protection scope, or the user location, then
	 * writes only the entries that changed.
	 */
	public void setValuesForPreferences(String[] preferenceNames, Object[] values) throws TCException {
		if (preferenceNames == null)
			return;
		TCPreferenceLocation[] locations = new TCPreferenceLocation[preferenceNames.length];
		for (int i = 0; i < preferenceNames.length; i++) {
			PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceNames[i], null, false);
			if (prefObj != null)
				locations[i] = prefObj.getPreferenceProtectionScope().findSearchStartLocation();
			else
				locations[i] = TCPreferenceLocation.USER_LOCATION;
		}
		setValuesForPreferencesAtLocations(locations, preferenceNames, values);
	}

	/**
	 * Processes the first min(names, locations) entries, and only those that also have a value;
	 * for example, 3 names, 3 locations and 2 values touch the first two. An entry is sent only
	 * when Utilities.isEqual finds its value different from the first cached value at that exact
	 * location. When no entry differs, no server call is made.
	 */
	public void setValuesForPreferencesAtLocations(TCPreferenceLocation[] location, String[] preferenceNames,
			Object[] values) throws TCException {
		if ((preferenceNames == null) || (preferenceNames.length < 1))
			return;
		if ((location == null) || (location.length < 1))
			return;
		int count = preferenceNames.length < location.length ? preferenceNames.length : location.length;
		List<TCPreferenceLocation> locs = new ArrayList();
		List<String> nameList = new ArrayList();
		List<Object> valueList = new ArrayList();
		int valLen = values == null ? 0 : values.length;
		Object value;
		for (int i = 0; i < count; i++) {
			value = null;
			String oldValue = "";
			if (i < valLen) {
				value = values[i];
				// Turns a Collection into a String[] before comparing and saving.
				// toArray(String[]) throws ArrayStoreException if an element is not a String.
				if ((value instanceof Collection)) {
					Collection v = (Collection) value;
					value = v.toArray(new String[v.size()]);
				}
				oldValue = getStringValueWOCacheRefresh(preferenceNames[i], location[i]);
				if (!Utilities.isEqual(oldValue, value)) {
					locs.add(location[i]);
					nameList.add(preferenceNames[i]);
					valueList.add(value);
				}
			}
		}
		if (!locs.isEmpty()) {
			int listCount = locs.size();
			TCPreferenceLocation[] locaArray = new TCPreferenceLocation[listCount];
			for (int i = 0; i < listCount; i++)
				locaArray[i] = locs.get(i);
			saveValuesSet(locaArray, nameList.toArray(new String[listCount]), valueList.toArray());
		}
	}

	/**
	 * Turns each value into a String[]: arrays and collections element by element, a scalar into
	 * one element. Null elements become "", and a null values array gives {""} for every name. For
	 * example, {5, ["a", null]} becomes {{"5"}, {"a", ""}}. location[i] must exist for every name.
	 */
	private void saveValuesSet(TCPreferenceLocation[] location, String[] preferenceNames, Object[] values)
			throws TCException {
		if ((preferenceNames == null) || (preferenceNames.length < 1))
			return;
		if ((location == null) || (location.length < 1))
			return;
		Object[] valueArray = null;
		int count = preferenceNames.length;
		String[][] strArrayValues;
		if ((values instanceof String[][])) {
			strArrayValues = (String[][]) values;
		} else {
			strArrayValues = new String[count][];
			for (int i = 0; i < count; i++) {
				Object value = values == null ? "" : values[i];
				Object[] objectArray = null;
				if ((value instanceof Object[])) {
					objectArray = (Object[]) value;
				} else if ((value instanceof Collection)) {
					objectArray = ((Collection) value).toArray();
				} else {
					objectArray = new Object[] { value };
				}
				strArrayValues[i] = new String[objectArray.length];
				for (int j = 0; j < objectArray.length; j++)
					strArrayValues[i][j] = (objectArray[j] == null ? "" : objectArray[j].toString());
			}
		}
		try {
			// Builds one set input per name, each with its own location converted to a server
			// string.
			PreferenceManagement.SetPreferencesAtLocationsIn[] inputs = new PreferenceManagement.SetPreferencesAtLocationsIn[preferenceNames.length];
			for (int i = 0; i < preferenceNames.length; i++) {
				inputs[i] = new PreferenceManagement.SetPreferencesAtLocationsIn();
				inputs[i].location = new PreferenceManagement.PreferenceLocation();
				inputs[i].location.location = location[i].convertLocation();
				inputs[i].preferenceInputs = new PreferenceManagement.SetPreferences2In();
				inputs[i].preferenceInputs.preferenceName = preferenceNames[i];
				inputs[i].preferenceInputs.values = strArrayValues[i];
			}
			PreferenceManagementService service = PreferenceManagementService.getService(getSession().getSoaConnection());
			ServiceData serviceData = service.setPreferencesAtLocations(inputs);
			// Copies the inputs into lists so that entries reported as partial errors can be left
			// out of the cache update.
			List namesList = new ArrayList<String>(Arrays.asList(preferenceNames));
			List locationList = new ArrayList<TCPreferenceLocation>(Arrays.asList(location));
			List valuesList = new ArrayList(Arrays.asList(strArrayValues));
			if (serviceData.sizeOfPartialErrors() > 0)
				for (int i = serviceData.sizeOfPartialErrors() - 1; i >= 0; i--)
					if (serviceData.getPartialError(i) != null) {
						namesList.remove(i);
						locationList.remove(i);
						valuesList.remove(i);
					}
			updateCacheValues((String[]) namesList.toArray(new String[namesList.size()]),
					(TCPreferenceLocation[]) locationList.toArray(new TCPreferenceLocation[locationList.size()]),
					(String[][]) valuesList.toArray(new String[valuesList.size()][]));
			SoaUtil.checkPartialErrors(serviceData);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Loads everything from the server only while nothing is cached. After that, reads do not
	 * contact the server until clearCache or refresh runs.
	 */
	private void loadCache() {
		if (m_prefCachedFromServer == false)
			clearCache();
	}

	/**
	 * With a location, reads that exact slot only; without one, searches the slots as
	 * queryPrefByNameAndLocation describes. Returns the DEFAULT_CONTEXT values, or null.
	 */
	private String[] getCachedValues(String preferenceName, TCPreferenceLocation location) {
		PreferenceObject prefObj = queryPrefByNameAndLocation(preferenceName, location, location != null);
		if (prefObj != null)
			return prefObj.getContextValues(DEFAULT_CONTEXT);
		else
			return null;
	}

	/**
	 * Returns the first cached value, or null for a missing preference or an empty array.
	 */
	private String getStringValueWOCacheRefresh(String preferenceName, TCPreferenceLocation location) {
		String[] stringValues = getCachedValues(preferenceName, location);
		return (stringValues == null) || (stringValues.length <= 0) ? null : stringValues[0];
	}

	private String[] getStringValuesWOCacheRefresh(String preferenceName, TCPreferenceLocation location) {
		return getCachedValues(preferenceName, location);
	}

	/**
	 * Returns a copy of the cached definition with one resolved value attached, or null for a null
	 * or unknown name. A known name with no value found gives the bare definition copy. For
	 * example, take a group-scope preference with values at user and COTS. A read with a null
	 * location starts at slot 2, finds nothing at group or overlay, and returns the COTS value
	 * marked COTS_LOCATION.
	 */
	public PreferenceObject queryPrefByNameAndLocation(String strPrefName, TCPreferenceLocation location,
			boolean bFindValuesOnly) {
		if (strPrefName == null)
			return null;
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(strPrefName);
		PreferenceObject pref = null;
		if (prefDef != null) {
			pref = new PreferenceObject(prefDef);
			int nStartLoc = TCPreferenceLocation.USER_LOCATION.toInt();
			// A null location always searches, even if bFindValuesOnly was true. The start is the
			// start location of the scope recorded during the last load, or the user slot when
			// none was recorded.
			if (location == null) {
				bFindValuesOnly = false;
				if (getProtectionScope(strPrefName) != null)
					nStartLoc = getProtectionScope(strPrefName).findSearchStartLocation().toInt();
			} else {
				nStartLoc = location.toInt();
			}
			// Exact lookup: only the slot of the given location counts, and an empty slot gives
			// null rather than a fallback.
			if (bFindValuesOnly) {
				String[][] valArray = m_preferenceValuesCache.get(strPrefName);
				String[] val = valArray == null ? null : valArray[nStartLoc];
				if (val == null)
					return null;
				pref.setContextValues(DEFAULT_CONTEXT, val);
				pref.setValueLocation(location);
				return pref;
			}
			String[][] valuesArray = m_preferenceValuesCache.get(strPrefName);
			if (valuesArray != null) {
				String[] vals = null;
				// In a search, an environment-enabled definition returns its environment value
				// before any other slot.
				if (prefDef.isEnvEnabled()) {
					int nEnvLoc = TCPreferenceLocation.ENV_VARIABLE_LOCATION.toInt();
					vals = valuesArray[nEnvLoc];
					if (vals != null) {
						pref.setContextValues(DEFAULT_CONTEXT, vals);
						pref.setValueLocation(TCPreferenceLocation.convertLocation(nEnvLoc));
						return pref;
					}
				}
				// Walks from the start slot up to COTS and returns the first non-null slot; the
				// environment slot is never reached by this walk.
				for (int i = nStartLoc; i <= TCPreferenceLocation.COTS_LOCATION.toInt(); i++) {
					if (valuesArray.length > i) {
						vals = valuesArray[i];
						if (vals != null) {
							pref.setContextValues(DEFAULT_CONTEXT, vals);
							pref.setValueLocation(TCPreferenceLocation.convertLocation(i));
							return pref;
						}
					}
				}
			}
		}
		return pref;
	}

	/**
	 * Empties only the value map; definitions are merged through cacheDefinition.
	 */
	private void cacheValues(List<PreferenceObject> prefArr) {
		m_preferenceValuesCache.clear();
		for (PreferenceObject pref : prefArr)
			cacheValue(pref);
	}

	/**
	 * The definition is stored first, because the value overload ignores names that have no cached
	 * definition.
	 */
	private void cacheValue(PreferenceObject pref) {
		cacheDefinition(pref);
		cacheValue(pref.getPreferenceName(), pref.getValueLocation(), pref.getContextValues("Teamcenter"));
	}

	/**
	 * Stores values in the slot for prefLocation, where a null location means slot 0 (user).
	 * Unknown names and locations outside 0 to 5 are ignored.
	 */
	private void cacheValue(String strPrefName, TCPreferenceLocation prefLocation, String[] values) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(strPrefName);
		if (prefDef == null)
			return;
		int location = 0;
		if (prefLocation != null)
			location = prefLocation.toInt();
		if ((location < 0) || (location >= TCPreferenceLocation.getNumberOfLocations()))
			return;
		// the slots are held here: a cache cleared by another thread meanwhile loses them, not this call
		String[][] slots = m_preferenceValuesCache.get(strPrefName);
		// The slot array is created on the first value for a name, with getNumberOfLocations()
		// entries, all null.
		if (slots == null)
			m_preferenceValuesCache.put(strPrefName, slots = new String[TCPreferenceLocation.getNumberOfLocations()][]);
		slots[location] = values;
	}

	/**
	 * A new name stores a copy made with the copy constructor, with its values removed. A known
	 * name has its fields merged through the overload below, so the object already cached stays in
	 * place.
	 */
	private void cacheDefinition(PreferenceObject pref) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(pref.getPreferenceName());
		if (prefDef == null) {
			PreferenceObject newPrefDef = new PreferenceObject(pref);
			newPrefDef.setValues(null);
			newPrefDef.setContextValues(DEFAULT_CONTEXT, null);
			m_preferenceDefinitionCache.put(newPrefDef.getPreferenceName(), newPrefDef);
		} else {
			cacheDefinition(pref.getPreferenceName(), pref.getPreferenceProtectionScope(),
					pref.getPreferenceDescription(), pref.getPreferenceCategory(), pref.getPreferenceType(),
					pref.isArray(), pref.isEnvEnabled());
		}
	}

	/**
	 * Merges fields into the cached definition. For out-of-the-box definitions the category, type
	 * and array flag are kept. A description or category is taken only when non-empty, and a type
	 * or scope only when non-null. The environment flag is always overwritten. Unknown names are
	 * ignored.
	 */
	private void cacheDefinition(String preferenceName, TCPreferenceProtectionScope anScope, String description,
			String category, TCPreferenceType anType, boolean bIsArray, boolean bIsEnvEnabled) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(preferenceName);
		if (prefDef == null)
			return;
		boolean bIsOOTBPreference = m_preferenceDefinitionCache.get(preferenceName)
				.isOOTBPreference();
		if ((category != null) && (!category.isEmpty()) && (!bIsOOTBPreference))
			m_preferenceDefinitionCache.get(preferenceName).setPreferenceCategory(category);
		if ((anType != null) && (!bIsOOTBPreference))
			m_preferenceDefinitionCache.get(preferenceName).setPreferenceType(anType);
		if (!bIsOOTBPreference)
			m_preferenceDefinitionCache.get(preferenceName).setPreferenceArray(bIsArray);
		if ((description != null) && (!description.isEmpty()))
			m_preferenceDefinitionCache.get(preferenceName)
					.setPreferenceDescription(description);
		m_preferenceDefinitionCache.get(preferenceName).setPreferenceEnvironmentEnabled(bIsEnvEnabled);
		if (anScope != null)
			m_preferenceDefinitionCache.get(preferenceName)
					.setPreferenceProtectionScope(anScope);
	}

	/**
	 * Stores the definition, then the value at the object's value location.
	 */
	private void cacheNewDefinitionAndValues(PreferenceObject pref) {
		cacheDefinition(pref);
		cacheValue(pref);
	}

	/**
	 * Nulls one slot, from user through COTS; the environment slot is not cleared here. The name
	 * must already have a slot array. removeCacheEntry ensures this by first finding a value at
	 * that exact location.
	 */
	private void deleteValues(String strPrefName, TCPreferenceLocation location, String contextName) {
		int nLocation = location.toInt();
		if ((nLocation >= 0) && (nLocation <= TCPreferenceLocation.COTS_LOCATION.toInt()))
			m_preferenceValuesCache.get(strPrefName)[nLocation] = null;
	}

	/**
	 * Gathers the categories of the cached definitions; the HashSet removes duplicates.
	 */
	private Set<String> queryAllCategories() {
		Set<String> categorySet = new HashSet<String>();
		for (PreferenceObject prefDef : m_preferenceDefinitionCache.values())
			if (prefDef != null)
				categorySet.add(prefDef.getPreferenceCategory());
		return categorySet;
	}

	/**
	 * Expands each cached definition into one entry per filled slot, from user through
	 * environment, each carrying that slot's location and values. For example, values at user and
	 * COTS give a user entry and a COTS entry.
	 */
	private List<PreferenceObject> queryAllPref(boolean bHideFilteredPrefs) {
		List<PreferenceObject> prefList = new ArrayList<PreferenceObject>();
		for (PreferenceObject prefDef : m_preferenceDefinitionCache.values()) {
			String[][] values = m_preferenceValuesCache.get(prefDef.getPreferenceName());
			boolean bPrefInAdminSite = false;
			boolean bPrefInEnv = false;
			for (int i = TCPreferenceLocation.USER_LOCATION.toInt(); i <= TCPreferenceLocation.ENV_VARIABLE_LOCATION
					.toInt(); i++)
				if ((values != null) && (values[i] != null)) {
					PreferenceObject pref = new PreferenceObject(prefDef);
					pref.setValueLocation(TCPreferenceLocation.convertLocation(i));
					pref.setValues(values[i]);
					prefList.add(pref);
					if ((i == TCPreferenceLocation.COTS_LOCATION.toInt())
							|| (i == TCPreferenceLocation.OVERLAY_LOCATION.toInt()))
						bPrefInAdminSite = true;
					if (i == TCPreferenceLocation.ENV_VARIABLE_LOCATION.toInt())
						bPrefInEnv = true;
					// With filtering, an overlay value hides the COTS value of the same
					// preference, because slot 4 is skipped.
					if ((i == TCPreferenceLocation.OVERLAY_LOCATION.toInt()) && (bHideFilteredPrefs))
						i++;
				}
			// A preference with no site or environment value also gets an overlay entry without
			// values. For example, a preference with only a user value yields a user entry plus an
			// empty overlay entry.
			if ((bPrefInAdminSite) || (bPrefInEnv))
				continue;
			PreferenceObject pref = new PreferenceObject(prefDef);
			pref.setValueLocation(TCPreferenceLocation.OVERLAY_LOCATION);
			pref.setValues(null);
			prefList.add(pref);
		}
		return prefList;
	}

	/**
	 * Resets the load flag and both maps, then reloads everything at once through
	 * askAllPreferences. A load failure is only printed.
	 */
	public void clearCache() {
		m_prefCachedFromServer = false;
		m_preferenceDefinitionCache.clear();
		m_preferenceValuesCache.clear();
		try {
			askAllPreferences();
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the definition of strPrefName and returns the name it reports. Any
	 * failure, including a partial error, is logged at debug level and the input name is returned.
	 */
	public String getDeimanizedPreference(String strPrefName) {
		String internalName = strPrefName;
		PreferenceManagementService preferenceManagementService = PreferenceManagementService
				.getService(getSession().getSoaConnection());
		try {
			PreferenceManagement.GetPreferencesResponse getPreferencesResponse = preferenceManagementService
					.getPreferences(new String[] { strPrefName }, true);
			SoaUtil.checkPartialErrors(getPreferencesResponse.data);
			internalName = getPreferencesResponse.response[0].definition.name;
		} catch (Exception e) {
			Logger.getLogger(TCPreferenceService.class).debug(e.getLocalizedMessage(), e);
		}
		return internalName;
	}

	/**
	 * The value "1" selects "%"; any other value, including a missing preference, selects "*".
	 */
	public String getWildCardCharacter() throws Exception {
		String wildCard = null;
		String pref = getStringValue("TC_pattern_match_style");
		if ("1".equals(pref))
			wildCard = "%";
		else
			wildCard = "*";
		return wildCard;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public PreferenceObject create(int scope, String preferenceName, String description, PreferenceObject.Type type,
			boolean bIsArray, String location, String[] values) throws TCException {
		// Delegates with an empty category.
		return create(scope, preferenceName, description, "", type, bIsArray, location, values);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public PreferenceObject create(int scope, String preferenceName, String description, String category,
			PreferenceObject.Type type, boolean bIsArray, String location, String[] values) throws TCException {
		// Checks for a cached definition with a user-location search. If the preference is
		// defined, or the user is not a system administrator, only the values are written at the
		// legacy location. The result is then the value now in the user slot, which may be null.
		// Otherwise an administrator creates the definition through the legacy stub and caches it
		// locally. In both cases a change event with a null old value follows.
		PreferenceObject result = null;
		try {
			PreferenceObject pref = queryPrefByNameAndLocation(preferenceName, TCPreferenceLocation.USER_LOCATION,
					false);
			PreferenceObject.Type anType = type == null ? PreferenceObject.Type.STRING : type;
			if ((pref != null) || (!getSession().isUserSystemAdmin())) {
				setStringArray(scope, preferenceName, values);
				pref = queryPrefByNameAndLocation(preferenceName, TCPreferenceLocation.USER_LOCATION, true);
				result = pref;
			} else {
				PreferenceObject pref2 = new PreferenceObject(preferenceName, description, category,
						TCPreferenceProtectionScope.convertProtectionScope(scope), anType.convertType(), bIsArray,
						false, location, TCPreferenceLocation.USER_LOCATION, values, false, false);
				preferenceObject_s newPref = buildPreferenceObject(pref2);
				result = pref2;
				getStub().createPreference(TCPreferenceProtectionScope.convertProtectionScope(scope).toInt(), newPref);
				cacheValue(result);
			}
		} catch (Exception e) {
			throw handleException(e);
		}
		firePropertyChangeEvent(preferenceName, null, values);
		return result;
	}

	/**
	 * Delegates with an empty category and turns any failure into a TCException.
	 */
	public void create(String preferenceName, TCPreferenceProtectionScope anScope, String description, TCPreferenceType anType, boolean bIsArray, boolean bIsEnvEnabled,
			TCPreferenceLocation location, String createLocation, String[] values) throws TCException {
		try {
			create(preferenceName, anScope, description, "", anType, bIsArray, bIsEnvEnabled, location,
					createLocation, values);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	public void create(String preferenceName, TCPreferenceProtectionScope anScope, String description, String category,
			TCPreferenceType anType, boolean bIsArray, boolean bIsEnvEnabled, TCPreferenceLocation location,
			String createLocation, String[] values) throws TCException {
		create(new String[] { preferenceName }, new TCPreferenceProtectionScope[] { anScope },
				new String[] { description }, new String[] { category }, new TCPreferenceType[] { anType },
				new boolean[] { bIsArray }, new boolean[] { bIsEnvEnabled }, new TCPreferenceLocation[] { location },
				new String[] { createLocation }, new String[][] { values });
	}

	/**
	 * All ten arrays must match preferenceNames in length, or TCException is thrown before any
	 * call. Definitions are sent in one call. The definitions are then read again, so the cache
	 * gets the server's view: names already defined are merged and new ones are added. One change
	 * event per name follows, with a null old value.
	 */
	public void create(String[] preferenceNames, TCPreferenceProtectionScope[] anScope, String[] descriptions,
			String[] category, TCPreferenceType[] anTypes, boolean[] bIsArrays, boolean[] bIsEnvEnableds,
			TCPreferenceLocation[] location, String[] createLocation, String[][] values) throws TCException {
		int count = preferenceNames.length;
		if ((count != anScope.length) || (count != descriptions.length) || (count != category.length)
				|| (count != anTypes.length) || (count != bIsArrays.length) || (count != bIsEnvEnableds.length)
				|| (count != location.length) || (count != createLocation.length) || (count != values.length))
			throw new TCException(getSession().getRegistry().getString("unequalLengthOfArrays"));
		try {
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			PreferenceManagement.SetPreferencesDefinitionIn[] defInArr = new PreferenceManagement.SetPreferencesDefinitionIn[count];
			for (int i = 0; i < defInArr.length; i++) {
				defInArr[i] = new PreferenceManagement.SetPreferencesDefinitionIn();
				defInArr[i].definition = new PreferenceManagement.PreferenceDefinition();
				defInArr[i].definition.name = preferenceNames[i];
				defInArr[i].definition.description = descriptions[i];
				defInArr[i].definition.category = category[i];
				defInArr[i].definition.type = anTypes[i].toInt();
				defInArr[i].definition.isArray = bIsArrays[i];
				defInArr[i].definition.protectionScope = anScope[i].convertProtectionScope();
				defInArr[i].definition.isEnvEnabled = bIsEnvEnableds[i];
				defInArr[i].definition.isOOTBPreference = false;
				defInArr[i].definition.isDisabled = false;
				// An overlay value travels with the definition; any other location gets empty
				// values here and is written in the loop below.
				if (location[i] == TCPreferenceLocation.OVERLAY_LOCATION) {
					defInArr[i].values = values[i];
				} else {
					defInArr[i].values = new String[0];
				}
			}
			ServiceData serviceData = preferenceManagementService.setPreferencesDefinition(defInArr);
			// A partial error here stops the method before any value write or cache update.
			SoaUtil.checkPartialErrors(serviceData);
			for (int i = 0; i < preferenceNames.length; i++)
				if (location[i] != TCPreferenceLocation.OVERLAY_LOCATION)
					setStringValuesAtLocation(preferenceNames[i], values[i], location[i]);
			PreferenceManagement.GetPreferencesResponse getPreferencesResponse;
			getPreferencesResponse = preferenceManagementService.getPreferences(preferenceNames, true);
			SoaUtil.checkPartialErrors(getPreferencesResponse.data);
			for (int i = 0; i < preferenceNames.length; i++) {
				// Names already in the definition cache are merged; the others are added as new
				// definitions with their values.
				if (isDefinitionExistForPreference(getPreferencesResponse.response[i].definition.name)) {
					updateCacheDefinitionAndValues(getPreferencesResponse.response[i].definition.name,
							TCPreferenceProtectionScope
									.convertProtectionScope(getPreferencesResponse.response[i].definition.protectionScope),
							getPreferencesResponse.response[i].definition.description,
							getPreferencesResponse.response[i].definition.category,
							TCPreferenceType.convertType(getPreferencesResponse.response[i].definition.type),
							getPreferencesResponse.response[i].definition.isArray,
							getPreferencesResponse.response[i].definition.isEnvEnabled, TCPreferenceLocation
									.convertLocation(getPreferencesResponse.response[i].values.valueOrigination),
							getPreferencesResponse.response[i].values.values);
				} else {
					updateCacheForNewDefinition(getPreferencesResponse.response[i].definition.name,
							TCPreferenceProtectionScope
									.convertProtectionScope(getPreferencesResponse.response[i].definition.protectionScope),
							getPreferencesResponse.response[i].definition.description,
							getPreferencesResponse.response[i].definition.category,
							TCPreferenceType.convertType(getPreferencesResponse.response[i].definition.type),
							getPreferencesResponse.response[i].definition.isArray,
							getPreferencesResponse.response[i].definition.isEnvEnabled, TCPreferenceLocation
									.convertLocation(getPreferencesResponse.response[i].values.valueOrigination),
							getPreferencesResponse.response[i].values.values);
				}
				firePropertyChangeEvent(preferenceNames[i], null, values[i]);
			}
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Creates the categories through the internal service, then calls refresh(), which reloads the
	 * whole cache. Only ServiceException is caught and wrapped here.
	 */
	public void createCategory(String[] categoryNames) throws TCException {
		ServiceData serviceData = null;
		com.teamcenter.services.internal.loose.administration.PreferenceManagementService preferenceManagementService = com.teamcenter.services.internal.loose.administration.PreferenceManagementService
				.getService(getSession().getSoaConnection());
		try {
			serviceData = preferenceManagementService.createPreferenceCategories(categoryNames);
			SoaUtil.checkPartialErrors(serviceData);
			refresh();
		} catch (ServiceException e) {
			Logger.getLogger(TCPreferenceService.class).error(e.getLocalizedMessage(), e);
			throw handleException(e);
		}
	}

	/**
	 * Does nothing for a name without a cached definition. Otherwise it merges the definition
	 * fields and stores the values, which may fire a change event.
	 */
	public void updateCacheDefinitionAndValues(String preferenceName, TCPreferenceProtectionScope anScope,
			String description, String category, TCPreferenceType anType, boolean bIsArray, boolean bIsEnvEnabled,
			TCPreferenceLocation location, String[] values) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(preferenceName);
		if (prefDef == null)
			return;
		cacheDefinition(preferenceName, anScope, description, category, anType, bIsArray, bIsEnvEnabled);
		updateCacheValues(preferenceName, location, values);
	}

	/**
	 * Does nothing when the name is already defined. Otherwise it builds a definition holding the
	 * values under DEFAULT_CONTEXT at the given location, and caches both.
	 */
	public void updateCacheForNewDefinition(String preferenceName, TCPreferenceProtectionScope anScope,
			String description, String category, TCPreferenceType anType, boolean bIsArray, boolean bIsEnvEnabled,
			TCPreferenceLocation location, String[] values) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(preferenceName);
		if (prefDef != null)
			return;
		Map prefValues = new HashMap();
		prefValues.put("Teamcenter", values);
		PreferenceObject prefObj = new PreferenceObject(preferenceName, description, category, anScope, anType,
				bIsArray, false, prefValues, location, bIsEnvEnabled, false);
		cacheNewDefinitionAndValues(prefObj);
	}

	/**
	 * Single-entry form; the arrays hold one element each.
	 */
	public void updateCacheValues(String preferenceName, TCPreferenceLocation location, String[] values) {
		updateCacheValues(new String[] { preferenceName }, new TCPreferenceLocation[] { location },
				new String[][] { values });
	}

	/**
	 * Stores values for several preferences and fires one change event for each preference whose
	 * value changed. Null, INVALID and environment locations are skipped, and a null values entry
	 * counts as empty. Names without a cached definition are fetched from the server first, and
	 * names the server rejects stay uncached.
	 */
	private void updateCacheValues(String[] preferenceNames, TCPreferenceLocation[] location, String[][] values) {
		List<String> newNames = new ArrayList<String>();
		ConcurrentHashMap<String, PreferenceObject> prefMap = new ConcurrentHashMap<String, PreferenceObject>();
		ConcurrentHashMap<String, String[]> newVals = new ConcurrentHashMap<String, String[]>();
		ConcurrentHashMap<String, TCPreferenceLocation> locMap = new ConcurrentHashMap<String, TCPreferenceLocation>();
		for (int i = 0; i < preferenceNames.length; i++) {
			if ((location[i] == null) || (location[i] == TCPreferenceLocation.INVALID_LOCATION)
					|| (location[i] == TCPreferenceLocation.ENV_VARIABLE_LOCATION))
				continue;
			if (values[i] == null) {
				newVals.put(preferenceNames[i], new String[0]);
			} else {
				newVals.put(preferenceNames[i], values[i]);
			}
			// These maps are keyed by name, so when a name appears twice, its later entry wins.
			PreferenceObject pref = m_preferenceDefinitionCache.get(preferenceNames[i]);
			locMap.put(preferenceNames[i], location[i]);
			if (pref == null)
				newNames.add(preferenceNames[i]);
			else
				prefMap.put(preferenceNames[i], pref);
		}
		PreferenceManagement.GetPreferencesResponse getPreferencesResponse = null;
		if (newNames.size() > 0) {
			String[] newNamesArr = newNames.toArray(new String[newNames.size()]);
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			// Only unknown names are fetched, and their definitions are cached from the response
			// before their values are stored.
			getPreferencesResponse = preferenceManagementService.getPreferences(newNamesArr, true);
			if (getPreferencesResponse.data.sizeOfPartialErrors() > 0)
				for (int i = getPreferencesResponse.data.sizeOfPartialErrors() - 1; i >= 0; i--)
					if (getPreferencesResponse.data.getPartialError(i) != null)
						newNames.remove(newNamesArr[i]);
			for (int i = 0; i < getPreferencesResponse.response.length; i++)
				if (newNames.contains(getPreferencesResponse.response[i].definition.name)) {
					TCPreferenceProtectionScope anScope = TCPreferenceProtectionScope
							.convertProtectionScope(getPreferencesResponse.response[i].definition.protectionScope);
					TCPreferenceType anType = TCPreferenceType
							.convertType(getPreferencesResponse.response[i].definition.type);
					TCPreferenceLocation loc = TCPreferenceLocation
							.convertLocation(getPreferencesResponse.response[i].values.valueOrigination);
					PreferenceObject pref = new PreferenceObject(getPreferencesResponse.response[i].definition.name,
							getPreferencesResponse.response[i].definition.description,
							getPreferencesResponse.response[i].definition.category, anScope, anType,
							getPreferencesResponse.response[i].definition.isArray,
							getPreferencesResponse.response[i].definition.isDisabled, DEFAULT_CONTEXT, loc,
							getPreferencesResponse.response[i].values.values,
							getPreferencesResponse.response[i].definition.isEnvEnabled,
							getPreferencesResponse.response[i].definition.isOOTBPreference);
					cacheDefinition(pref);
					prefMap.put(getPreferencesResponse.response[i].definition.name, pref);
				}
		}
		if (prefMap.size() < 0)
			return;
		ConcurrentHashMap<String, String[]> oldValsForPrefs = new ConcurrentHashMap<String, String[]>();
		// For each known preference, the previous value at its target slot is captured, but only
		// when the name already has a slot array. A null slot is captured as an empty array. The
		// new value is then stored.
		for (Map.Entry entry : prefMap.entrySet()) {
			if (m_preferenceValuesCache.get(entry.getKey()) != null) {
				String[][] oldVal = m_preferenceValuesCache.get(entry.getKey());
				int nLoc = locMap.get(entry.getKey()).toInt();
				if (oldVal[nLoc] == null) {
					oldValsForPrefs.put((String) entry.getKey(), new String[0]);
				} else {
					oldValsForPrefs.put((String) entry.getKey(), oldVal[nLoc]);
				}
			}
			// A non-array preference given an empty array has its slot set to null rather than to
			// an empty array.
			if ((((PreferenceObject) entry.getValue()).isArray() == false) && (newVals.get(entry.getKey()) != null)
					&& (newVals.get(entry.getKey()).length == 0)) {
				cacheValue((String) entry.getKey(), locMap.get(entry.getKey()), null);
			} else {
				cacheValue((String) entry.getKey(), locMap.get(entry.getKey()),
						newVals.get(entry.getKey()));
			}
		}
		// Equal old and new values fire nothing. Non-array preferences report scalars: old {"a"}
		// and new {"b"} fire old "a" and new "b". Array preferences report whole arrays. A missing
		// or empty old value is reported as that array.
		for (String prefName : prefMap.keySet()) {
			PreferenceObject pref = prefMap.get(prefName);
			String[] oldVal = oldValsForPrefs.get(prefName);
			String[] newVal = newVals.get(prefName);
			if (Utilities.isEqual(oldVal, newVal))
				continue;
			if ((oldVal == null) || (oldVal.length == 0)) {
				firePropertyChangeEvent(prefName, oldVal, pref.isArray() ? newVal : newVal[0]);
			} else if ((newVal != null) && (newVal.length != 0)) {
				firePropertyChangeEvent(prefName, pref.isArray() ? oldVal : oldVal[0], pref.isArray() ? newVal : newVal[0]);
			} else {
				firePropertyChangeEvent(prefName, pref.isArray() ? oldVal : oldVal[0], newVal);
			}
		}
		// Partial errors from the definition fetch are only logged at debug level, after the cache
		// and events are done.
		try {
			if (getPreferencesResponse != null)
				SoaUtil.checkPartialErrors(getPreferencesResponse.data);
		} catch (Exception e) {
			Logger.getLogger(TCPreferenceService.class).debug(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void updateCacheValues(int scope, String preferenceName, String description, String category,
			PreferenceObject.Type type, boolean bIsArray, String location, String[] values) {
		// The legacy scope integer also serves as the location, converted with
		// convertLocationFromLegacy, and the environment flag is passed as false.
		updateCacheDefinitionAndValues(preferenceName, TCPreferenceProtectionScope.convertProtectionScope(scope),
				description, category, type.convertType(), bIsArray, false,
				TCPreferenceLocation.convertLocationFromLegacy(scope), values);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void updateCacheValues(int location, String preferenceName, String[] values) {
		// Converts the legacy location and stores the values without any server call.
		updateCacheValues(preferenceName, TCPreferenceLocation.convertLocationFromLegacy(location), values);
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public void updateCacheValue(int location, String preferenceName, String value) {
		// Wraps the single value and stores it at the converted legacy location.
		updateCacheValues(preferenceName, TCPreferenceLocation.convertLocationFromLegacy(location),
				new String[] { value });
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public File exportPreferences(int location, String path) throws TCException {
		return exportPreferences(TCPreferenceLocation.convertLocationFromLegacy(location), path);
	}

	public File exportPreferences(TCPreferenceLocation location, String path) throws TCException {
		return exportPreferences(location, null, path);
	}

	/**
	 * Only user, role, group, overlay and COTS are exported; any other location returns null
	 * without a server call. User, role and group exports first refresh the server and reload the
	 * cache. A null category list is sent as an empty one.
	 */
	public File exportPreferences(TCPreferenceLocation location, String[] categoryNames, String path)
			throws TCException {
		File result = null;
		if ((location == TCPreferenceLocation.COTS_LOCATION)
				|| (location == TCPreferenceLocation.OVERLAY_LOCATION)
				|| (location == TCPreferenceLocation.GROUP_LOCATION)
				|| (location == TCPreferenceLocation.ROLE_LOCATION)
				|| (location == TCPreferenceLocation.USER_LOCATION)) {
			String fileTicket = "";
			try {
				if ((location == TCPreferenceLocation.GROUP_LOCATION)
						|| (location == TCPreferenceLocation.ROLE_LOCATION)
						|| (location == TCPreferenceLocation.USER_LOCATION))
					refresh();
				com.teamcenter.services.internal.loose.administration._2007_06.PreferenceManagement.PreferencesExportInput preferencesExportInput = new com.teamcenter.services.internal.loose.administration._2007_06.PreferenceManagement.PreferencesExportInput();
				com.teamcenter.services.internal.loose.administration.PreferenceManagementService preferenceManagementService = com.teamcenter.services.internal.loose.administration.PreferenceManagementService
						.getService(getSession().getSoaConnection());
				preferencesExportInput.preferenceScope = location.convertLocation();
				if (categoryNames == null)
					categoryNames = new String[0];
				preferencesExportInput.categoryNames = categoryNames;
				com.teamcenter.services.internal.loose.administration._2007_06.PreferenceManagement.PreferenceExportResponse prefExportResponse = preferenceManagementService
						.exportPreferences(preferencesExportInput);
				StringBuilder errorMsg = new StringBuilder();
				String msgEntries[] = null;
				// The loop throws on its first pass, so only the messages of the first partial
				// error are logged and thrown.
				for (int j = 0; j < prefExportResponse.serviceData.sizeOfPartialErrors(); j++) {
					msgEntries = prefExportResponse.serviceData.getPartialError(j).getMessages();
					if (msgEntries != null) {
						for (String msg : msgEntries) {
							errorMsg.append(msg);
						}
					}
					logger.error(errorMsg.toString());
					throw new TCException(errorMsg.toString());
				}
				fileTicket = prefExportResponse.fileTicket;
				// The file named by the returned ticket is downloaded to the absolute form of
				// path.
				File output = new File(path);
				String outputFileName = output.getAbsolutePath();
				result = getSession().getPreferenceService().getExportedFileToClient(fileTicket, outputFileName);
			} catch (Exception e) {
				throw handleException(e);
			}
		}
		return result;
	}

	/**
	 * Requires FmsFileCacheProxy.isFccEnabled(); otherwise a TCException built from the noFCC
	 * registry text is thrown. The ticket is registered and the transient file is downloaded to
	 * outputFileName, which is returned as a File.
	 */
	public File getExportedFileToClient(String fileTicket, String outputFileName) throws TCException {
		try {
			if (!FmsFileCacheProxy.isFccEnabled())
				throw handleException(getSession().getRegistry().getString("noFCC"));
			return FmsFileCacheProxy.DownLoadTransientFile("preferences", null, null,
					FmsFileCacheProxy.RegisterTicket(fileTicket), outputFileName);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Exports named preferences through the legacy stub. The server file name it returns becomes a
	 * transient ticket, which FmsFileCacheProxy downloads to the full path. Null or empty names
	 * return null.
	 */
	public File exportPreferences(String[] preferenceNames, int[] locations, String path) throws TCException {
		File result = null;
		if ((preferenceNames == null) || (preferenceNames.length <= 0))
			return result;
		// The server receives only the name after the last separator; with '/' as separator,
		// "out/prefs.xml" sends "prefs.xml". A path without a separator gives index -1 and so
		// sends the whole path.
		int slashIndex = path.lastIndexOf(File.separatorChar);
		String outputFileName = path.substring(slashIndex + 1);
		try {
			stringSeqValue_u stringsUnion = new stringSeqValue_u();
			stringsUnion.seqValue(preferenceNames);
			longSeqValue_u locationUnion = new longSeqValue_u();
			locationUnion.seqValue(locations);
			StringHolder newFileHolder = new StringHolder();
			getStub().exportPreferences(stringsUnion, locationUnion, outputFileName, newFileHolder);
			if (!FmsFileCacheProxy.isFccEnabled())
				throw handleException(getSession().getRegistry().getString("noFCC"));
			TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[1];
			transientTicketInfos[0] = new TransientTicketInfo(4, TicketFileType.TEXT,
					FmsFileCacheProxy.getTransientServerMode(), true, newFileHolder.value, null);
			String[] tickets = TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfos);
			return FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null,
					FmsFileCacheProxy.RegisterTicket(tickets[0]), path);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public File importPreferences(String path, int location, ImportAction howHandleExistingPrefs,
			boolean selectedLocationOnly) throws TCException {
		return importPreferences(path, TCPreferenceLocation.convertLocationFromLegacy(location),
				howHandleExistingPrefs, selectedLocationOnly);
	}

	public File importPreferences(String filePath, TCComponent[] targets, ImportAction howHandleExistingPrefs,
			boolean selectedLocationOnly) throws TCException {
		return importPreferences(filePath, null, targets, howHandleExistingPrefs, selectedLocationOnly);
	}

	public File importPreferences(String filePath, TCPreferenceLocation location, ImportAction howHandleExistingPrefs,
			boolean selectedLocationOnly) throws TCException {
		return importPreferences(filePath, location, null, howHandleExistingPrefs, selectedLocationOnly);
	}

	/**
	 * Returns null when both a location and targets are given, when neither is given, or when
	 * filePath is empty. The file is uploaded first, and only a non-empty ticket leads to the
	 * import. A non-empty report ticket is downloaded next to the input as filePath plus
	 * "_report.txt", so "prefs.xml" gives "prefs.xml_report.txt".
	 */
	private File importPreferences(String filePath, TCPreferenceLocation location, TCComponent[] targets,
			ImportAction howHandleExistingPrefs, boolean selectedLocationOnly) throws TCException {
		if ((location != null) && (targets != null))
			return null;
		File result = null;
		if ((filePath == null) || (filePath.length() <= 0))
			return result;
		try {
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			PreferenceManagement.ImportPreferencesAtLocationsIn importPreferencesIn = new PreferenceManagement.ImportPreferencesAtLocationsIn();
			if (location == null) {
				if (targets == null)
					return null;
				// Each target becomes its own location object, so one import covers several users,
				// roles or groups.
				PreferenceManagement.PreferenceLocation[] locations = new PreferenceManagement.PreferenceLocation[targets.length];
				for (int i = 0; i < targets.length; i++) {
					locations[i] = new PreferenceManagement.PreferenceLocation();
					locations[i].object = targets[i];
				}
				importPreferencesIn.locations = locations;
			} else {
				PreferenceManagement.PreferenceLocation[] locs = new PreferenceManagement.PreferenceLocation[1];
				PreferenceManagement.PreferenceLocation loc = new PreferenceManagement.PreferenceLocation();
				loc.location = location.convertLocation();
				locs[0] = loc;
				importPreferencesIn.locations = locs;
			}
			// The action is sent by enum name (SKIP, OVERRIDE or MERGE), not by toInt.
			importPreferencesIn.importAction = howHandleExistingPrefs.toString();
			String fileTicket = null;
			try {
				fileTicket = putFileToImportToServer(filePath);
			} catch (TCException e) {
				throw e;
			}
			if ((fileTicket != null) && (!fileTicket.equals(""))) {
				importPreferencesIn.fileTicket = fileTicket;
				PreferenceManagement.PreferenceResponseWithFileTicket response = preferenceManagementService
						.importPreferencesAtLocations(importPreferencesIn);
				// The client cache is not updated after an import; callers read stale values until
				// refresh or clearCache.
				SoaUtil.checkPartialErrors(response.serviceData);
				String fileNameFrommServer = response.fileTicket;
				if ((fileNameFrommServer.length() > 0) && (!fileNameFrommServer.isEmpty())) {
					File reportFileName = new File(filePath + "_report.txt");
					String outputFileName = reportFileName.getAbsolutePath();
					result = getExportedFileToClient(fileNameFrommServer, outputFileName);
				}
			}
		} catch (Exception e) {
			throw handleException(e);
		}
		return result;
	}

	/**
	 * Gets a new server file name from the legacy stub and turns it into a transient ticket. It
	 * then uploads filePath with that ticket and returns it for the import calls to pass to the
	 * server. A null or empty path returns "" without any call.
	 */
	public String putFileToImportToServer(String filePath) throws TCException {
		String actualFileNameFromServer = "";
		if ((filePath != null) && (filePath.length() > 0)) {
			String newFile = null;
			try {
				StringHolder newFileHolder = new StringHolder();
				getStub().getNewFile(newFileHolder);
				newFile = newFileHolder.value;
			} catch (Exception e) {
				throw handleException(e);
			}
			try {
				if (!FmsFileCacheProxy.isFccEnabled())
					throw handleException(Registry.getRegistry(TCPreferenceService.class).getString("noFCC"));
				TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[1];
				transientTicketInfos[0] = new TransientTicketInfo(2, TicketFileType.TEXT,
						FmsFileCacheProxy.getTransientServerMode(), false, newFile, null);
				String[] tickets = TCComponentTcFileType.getTransientFileTickets(getSession(),
						transientTicketInfos);
				FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(tickets[0]), null, null, filePath);
				actualFileNameFromServer = tickets[0];
			} catch (Exception e) {
				throw handleException(e);
			}
		}
		return actualFileNameFromServer;
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public File importPreferences(PreferenceObject[] prefsToImport, int locationToImportTo,
			ImportAction howHandleExistingPrefs, boolean selectedLocationOnly) throws TCException {
		// Converts the objects with toArray and sends them through the legacy stub, with the
		// numeric import action and dryRun set to false. Empty input returns before any call.
		File result = null;
		boolean dryRun = false;
		if ((prefsToImport == null) || (prefsToImport.length <= 0))
			return result;
		try {
			StringHolder newFileHolder = new StringHolder();
			preferenceObject_s[] castedPrefs = toArray(prefsToImport);
			if ((castedPrefs == null) || (castedPrefs.length == 0))
				return result;
			getStub().importPreferences(locationToImportTo, castedPrefs, howHandleExistingPrefs.toInt(), dryRun,
					newFileHolder);
		} catch (Exception e) {
			throw handleException(e);
		}
		return result;
	}

	/**
	 * Converts the legacy location code and runs the same dry run.
	 */
	@Deprecated
	public List<List<PreferenceObject>> performImportDryRun(String filePath, int location) throws TCException {
		return performImportDryRun(filePath, TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * Uploads the file and asks the server what an import at location would change, without
	 * applying it. On success the result holds two lists: index 0 the database preferences that
	 * would be affected, index 1 the conflicting preferences from the file, each empty when there
	 * are none. An empty path returns an empty outer list, and a missing ticket throws
	 * TCException.
	 */
	public List<List<PreferenceObject>> performImportDryRun(String filePath, TCPreferenceLocation location)
			throws TCException {
		List<List<PreferenceObject>> result = new ArrayList();
		if ((filePath == null) || (filePath.length() <= 0))
			return result;
		String fileTicket = null;
		try {
			fileTicket = putFileToImportToServer(filePath);
		} catch (TCException e) {
			throw e;
		}
		if ((fileTicket == null) || (fileTicket.isEmpty())) {
			throw new TCException("Could not get file ticket from FMS");
		}
		try {
			PreferenceManagement.ImportPreferencesAtLocationDryRunIn importDryRunIn = new PreferenceManagement.ImportPreferencesAtLocationDryRunIn();
			importDryRunIn.location = new PreferenceManagement.PreferenceLocation();
			importDryRunIn.location.location = location.convertLocation();
			importDryRunIn.fileTicket = fileTicket;
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			PreferenceManagement.ImportPreferencesAtLocationDryRunResponse response;
			response = preferenceManagementService.importPreferencesAtLocationDryRun(importDryRunIn);
			SoaUtil.checkPartialErrors(response.serviceData);
			if ((response.dbImpactedPreferences != null) && (response.dbImpactedPreferences.length != 0))
				result.add(toPreferenceObjectArray(response.dbImpactedPreferences));
			else
				result.add(new ArrayList(0));
			if ((response.conflictingPreferencesFromFile != null)
					&& (response.conflictingPreferencesFromFile.length != 0))
				result.add(toPreferenceObjectArray(response.conflictingPreferencesFromFile));
			else
				result.add(new ArrayList(0));
		} catch (Exception e) {
			throw handleException(e);
		}
		return result;
	}

	/**
	 * Asks the server to refresh its preferences, then reloads the whole client cache through
	 * clearCache. Any failure becomes a TCException.
	 */
	public void refresh() throws TCException {
		try {
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			preferenceManagementService.refreshPreferences();
			clearCache();
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Maps legacy scope integers to names; any other value gives an empty string.
	 */
	@Deprecated
	public static String getScopeString(int scope) {
		String result = "";
		switch (scope) {
		case 0:
			result = "ALL";
			break;
		case 1:
			result = "USER";
			break;
		case 2:
			result = "ROLE";
			break;
		case 3:
			result = "GROUP";
			break;
		case 4:
			result = "SITE";
		}
		return result;
	}

	/**
	 * Case-insensitive inverse of getScopeString. Null, empty or unknown text gives 0, the same as
	 * "ALL".
	 */
	@Deprecated
	public static int getScopeInt(String scope) {
		int result = 0;
		if ((scope != null) && (scope.length() > 0)) {
			String tmpScope = scope.toUpperCase();
			if (tmpScope.equals("ALL"))
				result = 0;
			else if (tmpScope.equals("USER"))
				result = 1;
			else if (tmpScope.equals("ROLE"))
				result = 2;
			else if (tmpScope.equals("GROUP"))
				result = 3;
			else if (tmpScope.equals("SITE"))
				result = 4;
		}
		return result;
	}

	/**
	 * Copies each object's definition and every context's values into the legacy stub structures.
	 * A context without values keeps an unset value union. Null or empty input gives null.
	 */
	private preferenceObject_s[] toArray(PreferenceObject[] source) throws Exception {
		preferenceObject_s[] result = null;
		if ((source == null) || (source.length <= 0))
			return result;
		result = new preferenceObject_s[source.length];
		for (int i = 0; i < source.length; i++) {
			preferenceObject_s prefObj = new preferenceObject_s();
			preferenceDefinition_s prefDef = new preferenceDefinition_s();
			prefDef.preferenceName = source[i].getPreferenceName();
			prefDef.preferenceCategory = source[i].getPreferenceCategory();
			prefDef.preferenceDescription = source[i].getPreferenceDescription();
			prefDef.preferenceScope = source[i].getPreferenceProtectionScope().toInt();
			prefDef.preferenceType = source[i].getPreferenceType().toInt();
			prefDef.isArray = source[i].isArray();
			prefDef.isDisabled = source[i].isDisabled();
			String[] contextNames = source[i].getContextNames();
			preferenceContext_s[] prefContexts = new preferenceContext_s[contextNames.length];
			for (int j = 0; j < contextNames.length; j++) {
				String tmpContext = contextNames[j];
				prefContexts[j] = new preferenceContext_s();
				prefContexts[j].contextName = tmpContext;
				String[] tmpValues = source[i].getContextValues(tmpContext);
				stringSeqValue_u tmpUnionValues = new stringSeqValue_u();
				if ((tmpValues != null) && (tmpValues.length > 0)) {
					tmpUnionValues.seqValue(tmpValues);
				}
				prefContexts[j].values = tmpUnionValues;
			}
			prefObj.preferenceDefinition = prefDef;
			prefObj.preferenceContexts = prefContexts;
			result[i] = prefObj;
		}
		return result;
	}

	/**
	 * Returns null for null or empty input, so callers check for emptiness first, as
	 * performImportDryRun does.
	 */
	private List<PreferenceObject> toPreferenceObjectArray(
			PreferenceManagement.CompletePreference[] sourceCompletePrefs) {
		List<PreferenceObject> result = null;
		if ((sourceCompletePrefs == null) || (sourceCompletePrefs.length <= 0))
			return result;
		result = new ArrayList(sourceCompletePrefs.length);
		for (PreferenceManagement.CompletePreference cplPref : sourceCompletePrefs) {
			result.add(new PreferenceObject(cplPref));
		}
		return result;
	}

	/**
	 * Performs the same conversion as toArray for a single object.
	 */
	private preferenceObject_s buildPreferenceObject(PreferenceObject pref) throws Exception {
		preferenceObject_s prefObj = new preferenceObject_s();
		preferenceDefinition_s prefDef = new preferenceDefinition_s();
		prefDef.preferenceName = pref.getPreferenceName();
		prefDef.preferenceCategory = pref.getPreferenceCategory();
		prefDef.preferenceDescription = pref.getPreferenceDescription();
		prefDef.isArray = pref.isArray();
		prefDef.isDisabled = pref.isDisabled();
		prefDef.preferenceScope = pref.getPreferenceProtectionScope().toInt();
		prefDef.preferenceType = pref.getPreferenceType().toInt();
		prefObj.preferenceDefinition = prefDef;
		String[] contextNames = pref.getContextNames();
		int count = contextNames.length;
		preferenceContext_s[] prefContexts = new preferenceContext_s[count];
		for (int i = 0; i < count; i++) {
			String tmpContext = contextNames[i];
			String[] tmpValues = pref.getContextValues(tmpContext);
			preferenceContext_s context = new preferenceContext_s();
			context.contextName = tmpContext;
			stringSeqValue_u tmpUnionValues = new stringSeqValue_u();
			if ((tmpValues != null) && (tmpValues.length > 0)) {
				tmpUnionValues.seqValue(tmpValues);
			}
			context.values = tmpUnionValues;
			prefContexts[i] = context;
		}
		prefObj.preferenceContexts = prefContexts;
		return prefObj;
	}

	/**
	 * Clears the value cached at exactly this location. If there was one, it fires an event whose
	 * new value is read back from that same exact slot, which is null once cleared.
	 */
	private void removeCacheEntry(TCPreferenceLocation location, String preferenceName) {
		PreferenceObject pref = queryPrefByNameAndLocation(preferenceName, location, true);
		if (pref == null)
			return;
		String[] oldVals = pref.getContextValues("Teamcenter");
		deleteValues(preferenceName, location, "Teamcenter");
		if (oldVals != null)
			firePropertyChangeEvent(preferenceName, oldVals, getStringValuesAtLocation(preferenceName, location));
	}

	/**
	 * @deprecated
	 **/
	@Deprecated
	public PreferenceObject getPreferenceUsage(String preferenceName, int location) {
		// Returns the preference with only the value at the converted legacy location, or null.
		return getPreferenceObjectAtLocation(preferenceName, TCPreferenceLocation.convertLocationFromLegacy(location));
	}

	/**
	 * Checks the definition cache only and does not trigger a load.
	 */
	public boolean isDefinitionExistForPreference(String preferenceName) {
		if (((PreferenceObject) m_preferenceDefinitionCache.get(preferenceName)) != null)
			return true;
		return false;
	}

	/**
	 * Reads the cache without loading it. Environment instances count only for environment-enabled
	 * definitions.
	 */
	public boolean isInstanceAtLocation(String preferenceName, TCPreferenceLocation location) {
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(preferenceName);
		if (prefDef == null)
			return false;
		String[][] valuesArray = m_preferenceValuesCache.get(preferenceName);
		if (location == TCPreferenceLocation.ENV_VARIABLE_LOCATION) {
			if (prefDef.isEnvEnabled()) {
				String[] vals = valuesArray == null ? null : valuesArray[location.toInt()];
				if (vals != null) {
					return true;
				}
			}
			return false;
		}
		// A location below the start slot of the scope never counts as an instance; the threshold
		// is the scope's toInt() minus 1. So group scope (3) rejects user (0) and role (1) and
		// accepts group (2) and higher, while site and system (4) accept only overlay (3) and
		// above.
		if (location.toInt() < prefDef.getPreferenceProtectionScope().toInt() - 1)
			return false;
		String[] vals = valuesArray == null ? null : valuesArray[location.toInt()];
		if (vals != null) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the cache if needed, then returns the preference with only the value at exactly this
	 * location, or null.
	 */
	public PreferenceObject getPreferenceObjectAtLocation(String prefName, TCPreferenceLocation location) {
		loadCache();
		return queryPrefByNameAndLocation(prefName, location, true);
	}

	/**
	 * Partial errors are thrown before the refresh; on success the whole cache is reloaded.
	 */
	public void deletePreferenceDefinition(String[] preferenceNames) throws TCException {
		PreferenceManagementService preferenceManagementService = PreferenceManagementService
				.getService(getSession().getSoaConnection());
		ServiceData data = preferenceManagementService.deletePreferenceDefinitions(preferenceNames, false);
		SoaUtil.checkPartialErrors(data);
		refresh();
	}

	/**
	 * Fetches all definitions once per load and copies the server's descriptions onto cached
	 * definitions only; names not in the cache are ignored. Returns true only when a fetch took
	 * place.
	 */
	public boolean loadPreferenceDescriptionInCache() {
		boolean result = false;
		if (!m_preferenceDescriptionCached) {
			PreferenceManagementService preferenceManagementService = PreferenceManagementService
					.getService(getSession().getSoaConnection());
			PreferenceManagement.GetPreferencesResponse getPreferencesResponse = preferenceManagementService
					.getPreferences(new String[] { "*" }, true);
			for (int i = 0; i < getPreferencesResponse.response.length; i++) {
				String name = getPreferencesResponse.response[i].definition.name;
				if (((PreferenceObject) m_preferenceDefinitionCache.get(name)) != null)
					m_preferenceDefinitionCache.get(name)
							.setPreferenceDescription(getPreferencesResponse.response[i].definition.description);
			}
			m_preferenceDescriptionCached = true;
			result = true;
		}
		return result;
	}

	/**
	 * Returns null for a null name. It does not call loadCache, so before the first load the
	 * result is null.
	 */
	public String getPreferenceDescription(String preferenceName) {
		if (preferenceName == null)
			return null;
		loadPreferenceDescriptionInCache();
		PreferenceObject prefDef = m_preferenceDefinitionCache.get(preferenceName);
		if (prefDef == null)
			return null;
		return prefDef.getPreferenceDescription();
	}

	/**
	 * The base class handles the event first; the clearCache topic then reloads all preferences.
	 */
	public void handleEvent(Event event) {
		super.handleEvent(event);
		if ("com/teamcenter/rac/common/prefService/clearCache".equals(event.getTopic()))
			clearCache();
	}

	/**
	 * Rebuilt on each call from fixed lower-case words plus, when a session exists, the logical
	 * display values of the text service.
	 */
	private Set<String> getTrueStringValues() {
		Set<String> trueValues = new HashSet<String>();
		trueValues.add("1");
		trueValues.add("true");
		trueValues.add("t");
		trueValues.add("yes");
		trueValues.add("y");
		trueValues.add("on");
		if (getSession() != null) {
			TCTextService textService = getSession().getTextService();
			textService.getTrueStringValues();
			trueValues.add(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE);
			trueValues.add(TCTextService.TEXTSRV_LOGICAL_YE_DSP_VALUE);
			trueValues.add(TCTextService.TEXTSRV_TRUE_DSP_VALUE);
		}
		return trueValues;
	}

	/**
	 * Rebuilt on each call in the same way as the true set.
	 */
	private Set<String> getFalseStringValues() {
		Set<String> falseValues = new HashSet<String>();
		falseValues.add("0");
		falseValues.add("false");
		falseValues.add("f");
		falseValues.add("no");
		falseValues.add("n");
		falseValues.add("off");
		if (getSession() != null) {
			TCTextService textService = getSession().getTextService();
			textService.getFalseStringValues();
			falseValues.add(TCTextService.TEXTSRV_LOGICAL_NO_DSP_VALUE);
			falseValues.add(TCTextService.TEXTSRV_FALSE_DSP_VALUE);
		}
		return falseValues;
	}

	/**
	 * Partial errors are thrown before the refresh; on success the whole cache is reloaded.
	 */
	public void deletePreferenceCategories(String[] categoryNames) throws TCException {
		com.teamcenter.services.internal.loose.administration.PreferenceManagementService preferenceManagementService = com.teamcenter.services.internal.loose.administration.PreferenceManagementService
				.getService(getSession().getSoaConnection());
		ServiceData serviceData = null;
		serviceData = preferenceManagementService.deletePreferenceCategories(categoryNames);
		SoaUtil.checkPartialErrors(serviceData);
		refresh();
	}

	/**
	 * Protection scope of a definition. toInt matches the legacy integers, and
	 * findSearchStartLocation gives the first slot that a read or default write for this scope
	 * uses.
	 */
	public enum TCPreferenceProtectionScope {
		USER_PROTECTION_SCOPE, 
		ROLE_PROTECTION_SCOPE, 
		GROUP_PROTECTION_SCOPE, 
		SITE_PROTECTION_SCOPE, 
		SYSTEM_PROTECTION_SCOPE, 
		INVALID_PROTECTION_SCOPE;

		/**
		 * Server strings for the scopes. INVALID_PROTECTION_SCOPE makes Assert.isLegal throw
		 * IllegalArgumentException.
		 */
		public final String convertProtectionScope() {
			String result = null;
			switch (this) {
			case USER_PROTECTION_SCOPE:
				result = "User";
				break;
			case ROLE_PROTECTION_SCOPE:
				result = "Role";
				break;
			case GROUP_PROTECTION_SCOPE:
				result = "Group";
				break;
			case SITE_PROTECTION_SCOPE:
				result = "Site";
				break;
			case SYSTEM_PROTECTION_SCOPE:
				result = "System";
				break;
			default:
				Assert.isLegal(false, "Invalid protection scope encountered - " + this);
				result = "Invalid Protection Scope";
			}
			return result;
		}

		/**
		 * Case-sensitive, so "site" throws IllegalArgumentException; a null string throws
		 * NullPointerException.
		 */
		public static final TCPreferenceProtectionScope convertProtectionScope(String protectionScopeStr) {
			TCPreferenceProtectionScope result = null;
			if (protectionScopeStr.equals("User"))
				result = USER_PROTECTION_SCOPE;
			else if (protectionScopeStr.equals("Role"))
				result = ROLE_PROTECTION_SCOPE;
			else if (protectionScopeStr.equals("Group"))
				result = GROUP_PROTECTION_SCOPE;
			else if (protectionScopeStr.equals("Site"))
				result = SITE_PROTECTION_SCOPE;
			else if (protectionScopeStr.equals("System"))
				result = SYSTEM_PROTECTION_SCOPE;
			else {
				Assert.isLegal(false, "Invalid protection scope encountered - " + protectionScopeStr);
				result = INVALID_PROTECTION_SCOPE;
			}
			return result;
		}

		/**
		 * Site and system both map to 4, so the integer alone cannot tell them apart.
		 * isInstanceAtLocation and the legacy stub use this value.
		 */
		public final int toInt() {
			int result = -1;
			switch (this) {
			case USER_PROTECTION_SCOPE:
				result = 1;
				break;
			case ROLE_PROTECTION_SCOPE:
				result = 2;
				break;
			case GROUP_PROTECTION_SCOPE:
				result = 3;
				break;
			case SITE_PROTECTION_SCOPE:
				result = 4;
				break;
			case SYSTEM_PROTECTION_SCOPE:
				result = 4;
				break;
			default:
				Assert.isLegal(false, "Invalid protection scope encountered - " + this);
			}
			return result;
		}

		/**
		 * Legacy 0 and 1 both give user; no integer yields system.
		 */
		public static final TCPreferenceProtectionScope convertProtectionScope(int legacyProtectionScope) {
			TCPreferenceProtectionScope result = null;
			switch (legacyProtectionScope) {
			case 0:
			case 1:
				result = USER_PROTECTION_SCOPE;
				break;
			case 2:
				result = ROLE_PROTECTION_SCOPE;
				break;
			case 3:
				result = GROUP_PROTECTION_SCOPE;
				break;
			case 4:
				result = SITE_PROTECTION_SCOPE;
				break;
			default:
				Assert.isLegal(false, "Invalid protection scope encountered - " + legacyProtectionScope);
				result = INVALID_PROTECTION_SCOPE;
			}
			return result;
		}

		/**
		 * Site and system both start at the overlay slot, so their default writes go to overlay,
		 * never to COTS.
		 */
		public final TCPreferenceLocation findSearchStartLocation() {
			TCPreferenceLocation result = TCPreferenceLocation.USER_LOCATION;
			switch (this) {
			case USER_PROTECTION_SCOPE:
				result = TCPreferenceLocation.USER_LOCATION;
				break;
			case ROLE_PROTECTION_SCOPE:
				result = TCPreferenceLocation.ROLE_LOCATION;
				break;
			case GROUP_PROTECTION_SCOPE:
				result = TCPreferenceLocation.GROUP_LOCATION;
				break;
			case SITE_PROTECTION_SCOPE:
			case SYSTEM_PROTECTION_SCOPE:
				result = TCPreferenceLocation.OVERLAY_LOCATION;
				break;
			default:
				Assert.isLegal(false, "The passed-in protection scope does not have any matching location - " + this);
				result = TCPreferenceLocation.INVALID_LOCATION;
			}
			return result;
		}

		/**
		 * Labels come from the registry of this class, and an invalid scope throws.
		 */
		public final String displayName() {
			String displayName = "";
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			switch (this) {
			case USER_PROTECTION_SCOPE:
				displayName = registry.getString("USER_PROTECTION_SCOPE");
				break;
			case ROLE_PROTECTION_SCOPE:
				displayName = registry.getString("ROLE_PROTECTION_SCOPE");
				break;
			case GROUP_PROTECTION_SCOPE:
				displayName = registry.getString("GROUP_PROTECTION_SCOPE");
				break;
			case SITE_PROTECTION_SCOPE:
				displayName = registry.getString("SITE_PROTECTION_SCOPE");
				break;
			case SYSTEM_PROTECTION_SCOPE:
				displayName = registry.getString("SYSTEM_PROTECTION_SCOPE");
				break;
			default:
				Assert.isLegal(false,
						"The passed-in protection scope does not have any matching location - " + this);
				displayName = "Invalid Protection Scope";
			}
			return displayName;
		}

		/**
		 * Compares with the registry labels in declaration order; unmatched text throws
		 * IllegalArgumentException.
		 */
		public static final TCPreferenceProtectionScope fromDisplayName(String displayName) {
			TCPreferenceProtectionScope protectionScope = null;
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			if (displayName.equals(registry.getString("USER_PROTECTION_SCOPE")))
				protectionScope = USER_PROTECTION_SCOPE;
			else if (displayName.equals(registry.getString("ROLE_PROTECTION_SCOPE")))
				protectionScope = ROLE_PROTECTION_SCOPE;
			else if (displayName.equals(registry.getString("GROUP_PROTECTION_SCOPE")))
				protectionScope = GROUP_PROTECTION_SCOPE;
			else if (displayName.equals(registry.getString("SITE_PROTECTION_SCOPE")))
				protectionScope = SITE_PROTECTION_SCOPE;
			else if (displayName.equals(registry.getString("SYSTEM_PROTECTION_SCOPE")))
				protectionScope = SYSTEM_PROTECTION_SCOPE;
			else {
				Assert.isLegal(false,
						"The passed-in protection scope does not correspond to any known one - " + displayName);
				protectionScope = INVALID_PROTECTION_SCOPE;
			}
			return protectionScope;
		}

		/**
		 * Order used for display: user, role, group, site, system.
		 */
		public static String[] getOrderedSupportedDisplayNames() {
			String[] orderedTypes = { USER_PROTECTION_SCOPE.displayName(), ROLE_PROTECTION_SCOPE.displayName(),
					GROUP_PROTECTION_SCOPE.displayName(), SITE_PROTECTION_SCOPE.displayName(),
					SYSTEM_PROTECTION_SCOPE.displayName() };
			return orderedTypes;
		}

		public static TCPreferenceProtectionScope[] getOrderedSupportedProtectionScopes() {
			TCPreferenceProtectionScope[] orderedProtectionScopes = { USER_PROTECTION_SCOPE, ROLE_PROTECTION_SCOPE,
					GROUP_PROTECTION_SCOPE, SITE_PROTECTION_SCOPE, SYSTEM_PROTECTION_SCOPE };
			return orderedProtectionScopes;
		}
	}

	/**
	 * Preference value types. toInt gives string 0, logical 1, integer 2, double 3 and date 4,
	 * while the display order is string, integer, double, logical, date.
	 */
	public enum TCPreferenceType {
		STRING_TYPE, 
		LOGICAL_TYPE, 
		INTEGER_TYPE, 
		DOUBLE_TYPE, 
		DATE_TYPE, 
		INVALID_TYPE;

		/**
		 * Inverse of toInt; any other integer throws IllegalArgumentException.
		 */
		public static TCPreferenceType convertType(int legacyType) {
			TCPreferenceType transType = null;
			if (legacyType == 0)
				transType = STRING_TYPE;
			else if (legacyType == 1)
				transType = LOGICAL_TYPE;
			else if (legacyType == 2)
				transType = INTEGER_TYPE;
			else if (legacyType == 3)
				transType = DOUBLE_TYPE;
			else if (legacyType == 4)
				transType = DATE_TYPE;
			else {
				Assert.isLegal(false, "Invalid preference type encounter - " + legacyType);
				transType = INVALID_TYPE;
			}
			return transType;
		}

		/**
		 * Ignores case, so "logical" gives LOGICAL_TYPE; a null string throws
		 * NullPointerException.
		 */
		public static TCPreferenceType convertType(String typeStr) {
			TCPreferenceType transType = null;
			String tmpTypeStr = typeStr.toUpperCase();
			if ("STRING".equals(tmpTypeStr))
				transType = STRING_TYPE;
			else if ("LOGICAL".equals(tmpTypeStr))
				transType = LOGICAL_TYPE;
			else if ("INTEGER".equals(tmpTypeStr))
				transType = INTEGER_TYPE;
			else if ("DOUBLE".equals(tmpTypeStr))
				transType = DOUBLE_TYPE;
			else if ("DATE".equals(tmpTypeStr))
				transType = DATE_TYPE;
			else {
				Assert.isLegal(false, "Invalid preference type encounter - " + tmpTypeStr);
				transType = INVALID_TYPE;
			}
			return transType;
		}

		/**
		 * Returns mixed-case names such as "Logical"; convertType(String) accepts these back
		 * because it upper-cases its input.
		 */
		public static String convertType(TCPreferenceType type) {
			String transTypeStr = null;
			switch (type) {
			case STRING_TYPE:
				transTypeStr = "String";
				break;
			case LOGICAL_TYPE:
				transTypeStr = "Logical";
				break;
			case INTEGER_TYPE:
				transTypeStr = "Integer";
				break;
			case DOUBLE_TYPE:
				transTypeStr = "Double";
				break;
			case DATE_TYPE:
				transTypeStr = "Date";
				break;
			default:
				Assert.isLegal(false, "Invalid preference type encounter");
				transTypeStr = "Invalid Type";
			}
			return transTypeStr;
		}

		/**
		 * INVALID_TYPE makes Assert.isLegal throw IllegalArgumentException.
		 */
		public int toInt() {
			int transType = -1;
			if (this == STRING_TYPE)
				transType = 0;
			else if (this == LOGICAL_TYPE)
				transType = 1;
			else if (this == INTEGER_TYPE)
				transType = 2;
			else if (this == DOUBLE_TYPE)
				transType = 3;
			else if (this == DATE_TYPE)
				transType = 4;
			else {
				Assert.isLegal(false, "Invalid preference type encounter - " + this);
				transType = -1;
			}
			return transType;
		}

		public final String displayName() {
			String displayName = "";
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			switch (this) {
			case STRING_TYPE:
				displayName = registry.getString("STRING_TYPE");
				break;
			case LOGICAL_TYPE:
				displayName = registry.getString("LOGICAL_TYPE");
				break;
			case INTEGER_TYPE:
				displayName = registry.getString("INTEGER_TYPE");
				break;
			case DOUBLE_TYPE:
				displayName = registry.getString("DOUBLE_TYPE");
				break;
			case DATE_TYPE:
				displayName = registry.getString("DATE_TYPE");
				break;
			case INVALID_TYPE:
				Assert.isLegal(false, "The passed-in type does not correspond to any known one - " + this);
				displayName = "Invalid Type";
			}
			return displayName;
		}

		/**
		 * Compares with the registry labels; unmatched text throws IllegalArgumentException.
		 */
		public static final TCPreferenceType fromDisplayName(String displayName) {
			TCPreferenceType type = null;
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			if (displayName.equals(registry.getString("STRING_TYPE")))
				type = STRING_TYPE;
			else if (displayName.equals(registry.getString("INTEGER_TYPE")))
				type = INTEGER_TYPE;
			else if (displayName.equals(registry.getString("DOUBLE_TYPE")))
				type = DOUBLE_TYPE;
			else if (displayName.equals(registry.getString("LOGICAL_TYPE")))
				type = LOGICAL_TYPE;
			else if (displayName.equals(registry.getString("DATE_TYPE")))
				type = DATE_TYPE;
			else {
				Assert.isLegal(false, "The passed-in type does not correspond to any known one - " + displayName);
				type = INVALID_TYPE;
			}
			return type;
		}

		public static String[] getOrderedSupportedDisplayNames() {
			String[] orderedTypes = { STRING_TYPE.displayName(), INTEGER_TYPE.displayName(),
					DOUBLE_TYPE.displayName(), LOGICAL_TYPE.displayName(), DATE_TYPE.displayName() };
			return orderedTypes;
		}

		/**
		 * Same order as getOrderedSupportedDisplayNames, so the index of a label matches the index
		 * of its type.
		 */
		public static TCPreferenceType[] getOrderedSupportedTypes() {
			TCPreferenceType[] orderedTypes = { STRING_TYPE, INTEGER_TYPE, DOUBLE_TYPE, LOGICAL_TYPE, DATE_TYPE };
			return orderedTypes;
		}
	}

	/**
	 * Where a value lives. toInt gives its slot in the value cache, in search order from user to
	 * COTS, with the environment slot last; INVALID_LOCATION has no slot.
	 */
	public enum TCPreferenceLocation {
		USER_LOCATION, 
		ROLE_LOCATION, 
		GROUP_LOCATION, 
		OVERLAY_LOCATION, 
		COTS_LOCATION, 
		ENV_VARIABLE_LOCATION, 
		INVALID_LOCATION;

		/**
		 * Number of slots, 0 to 5; INVALID_LOCATION is not counted.
		 */
		public static final int getNumberOfLocations() {
			return 6;
		}

		/**
		 * Overlay and COTS both map to "Site", so a write or delete at COTS is sent to the server
		 * as a site location.
		 */
		public final String convertLocation() {
			String convertedLoc = null;
			switch (this) {
			case USER_LOCATION:
				convertedLoc = "User";
				break;
			case ROLE_LOCATION:
				convertedLoc = "Role";
				break;
			case GROUP_LOCATION:
				convertedLoc = "Group";
				break;
			case OVERLAY_LOCATION:
				convertedLoc = "Site";
				break;
			case COTS_LOCATION:
				convertedLoc = "Site";
				break;
			case ENV_VARIABLE_LOCATION:
				convertedLoc = "Env";
				break;
			default:
				Assert.isLegal(false, "Invalid location encountered - " + this);
				convertedLoc = "Invalid Location";
			}
			return convertedLoc;
		}

		/**
		 * Server origin strings: "Site" and "Overlay" both give OVERLAY_LOCATION, and only "COTS"
		 * gives COTS_LOCATION. Matching is case-sensitive, and unknown strings throw.
		 */
		public static final TCPreferenceLocation convertLocation(String locationStr) {
			TCPreferenceLocation location = null;
			if (locationStr.equals("User"))
				location = USER_LOCATION;
			else if (locationStr.equals("Role"))
				location = ROLE_LOCATION;
			else if (locationStr.equals("Group"))
				location = GROUP_LOCATION;
			else if (locationStr.equals("Site"))
				location = OVERLAY_LOCATION;
			else if (locationStr.equals("Overlay"))
				location = OVERLAY_LOCATION;
			else if (locationStr.equals("COTS"))
				location = COTS_LOCATION;
			else if (locationStr.equals("Env"))
				location = ENV_VARIABLE_LOCATION;
			else {
				Assert.isLegal(false, "Invalid location encountered - " + locationStr);
				location = INVALID_LOCATION;
			}
			return location;
		}

		/**
		 * Legacy 0 and 1 give user and 4 gives overlay; no legacy integer reaches COTS or
		 * environment.
		 */
		public static final TCPreferenceLocation convertLocationFromLegacy(int legacyLocation) {
			TCPreferenceLocation location = null;
			switch (legacyLocation) {
			case 0:
			case 1:
				location = USER_LOCATION;
				break;
			case 2:
				location = ROLE_LOCATION;
				break;
			case 3:
				location = GROUP_LOCATION;
				break;
			case 4:
				location = OVERLAY_LOCATION;
				break;
			default:
				Assert.isLegal(false, "Invalid location encountered - " + legacyLocation);
				location = INVALID_LOCATION;
			}
			return location;
		}

		/**
		 * Inverse of toInt, used to turn slot indexes back into locations.
		 */
		public static final TCPreferenceLocation convertLocation(int locationInt) {
			TCPreferenceLocation location = null;
			switch (locationInt) {
			case 0:
				location = USER_LOCATION;
				break;
			case 1:
				location = ROLE_LOCATION;
				break;
			case 2:
				location = GROUP_LOCATION;
				break;
			case 3:
				location = OVERLAY_LOCATION;
				break;
			case 4:
				location = COTS_LOCATION;
				break;
			case 5:
				location = ENV_VARIABLE_LOCATION;
				break;
			default:
				Assert.isLegal(false, "Invalid location encountered - " + locationInt);
				location = INVALID_LOCATION;
			}
			return location;
		}

		/**
		 * INVALID_LOCATION makes Assert.isLegal throw, so it never yields a slot index.
		 */
		public final int toInt() {
			int intLoc = -1;
			switch (this) {
			case USER_LOCATION:
				intLoc = 0;
				break;
			case ROLE_LOCATION:
				intLoc = 1;
				break;
			case GROUP_LOCATION:
				intLoc = 2;
				break;
			case OVERLAY_LOCATION:
				intLoc = 3;
				break;
			case COTS_LOCATION:
				intLoc = 4;
				break;
			case ENV_VARIABLE_LOCATION:
				intLoc = 5;
				break;
			default:
				Assert.isLegal(false, "Invalid location encountered - " + this);
				intLoc = 0;
			}
			return intLoc;
		}

		/**
		 * Overlay and COTS share the SITE_LOCATION label.
		 */
		public final String displayName() {
			String displayName = "";
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			switch (this) {
			case USER_LOCATION:
				displayName = registry.getString("USER_LOCATION");
				break;
			case ROLE_LOCATION:
				displayName = registry.getString("ROLE_LOCATION");
				break;
			case GROUP_LOCATION:
				displayName = registry.getString("GROUP_LOCATION");
				break;
			case OVERLAY_LOCATION:
			case COTS_LOCATION:
				displayName = registry.getString("SITE_LOCATION");
				break;
			case ENV_VARIABLE_LOCATION:
				displayName = registry.getString("ENV_VARIABLE_LOCATION");
				break;
			default:
				Assert.isLegal(false, "The passed-in location does not have any matching location - " + this);
				displayName = "Invalid Location";
			}
			return displayName;
		}

		/**
		 * The SITE_LOCATION label expands to overlay and COTS together. "*" gives INVALID_LOCATION
		 * without an error, while other unmatched labels throw IllegalArgumentException.
		 */
		public static final TCPreferenceLocation[] fromDisplayName(String displayName) {
			TCPreferenceLocation location = null;
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			if (displayName.equals(registry.getString("USER_LOCATION")))
				return (new TCPreferenceLocation[] { USER_LOCATION });
			if (displayName.equals(registry.getString("ROLE_LOCATION")))
				return (new TCPreferenceLocation[] { ROLE_LOCATION });
			if (displayName.equals(registry.getString("GROUP_LOCATION")))
				return (new TCPreferenceLocation[] { GROUP_LOCATION });
			if (displayName.equals(registry.getString("OVERLAY_LOCATION")))
				return (new TCPreferenceLocation[] { OVERLAY_LOCATION });
			if (displayName.equals(registry.getString("COTS_LOCATION")))
				return (new TCPreferenceLocation[] { COTS_LOCATION });
			if (displayName.equals(registry.getString("SITE_LOCATION")))
				return (new TCPreferenceLocation[] { OVERLAY_LOCATION, COTS_LOCATION });
			if (displayName.equals(registry.getString("ENV_VARIABLE_LOCATION")))
				return (new TCPreferenceLocation[] { ENV_VARIABLE_LOCATION });
			if (displayName.equals("*"))
				return (new TCPreferenceLocation[] { INVALID_LOCATION });
			Assert.isLegal(false, "The passed-in location does not correspond to any known one - " + displayName);
			location = INVALID_LOCATION;
			return (new TCPreferenceLocation[] { location });
		}

		public static final String convertToDisplayedLabel(TCSession session, TCPreferenceLocation convertedLoc) {
			return convertToDisplayedLabel(session, convertedLoc, null);
		}

		public static final String convertToDisplayedLabel(TCSession session, TCComponent scope) {
			return convertToDisplayedLabel(session, null, scope);
		}

		/**
		 * Builds a label for either a location or a component, and the location is checked first.
		 * Site locations get a fixed label. Group and role labels insert the session's current
		 * group or role, and user labels insert the user id, or an error text if reading it
		 * throws. With no session the inserted part is empty.
		 */
		private static String convertToDisplayedLabel(TCSession session, TCPreferenceLocation convertedLoc,
				TCComponent scope) {
			String displayedLabel = "";
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			if (convertedLoc != null) {
				if ((convertedLoc == COTS_LOCATION) || (convertedLoc == OVERLAY_LOCATION)) {
					displayedLabel = registry.getString("siteLocation.TEXT");
				} else if (convertedLoc == GROUP_LOCATION) {
					displayedLabel = registry.getStringWithSubstitution("groupLocation.TEXT",
							session == null ? "" : session.getCurrentGroup().toDisplayString());
				} else if (convertedLoc == ROLE_LOCATION) {
					displayedLabel = registry.getStringWithSubstitution("roleLocation.TEXT",
							session == null ? "" : session.getCurrentRole().toDisplayString());
				} else if (convertedLoc == USER_LOCATION) {
					String idValue = "";
					try {
						idValue = session == null ? "" : session.getUser().getUserId();
					} catch (TCException e) {
						idValue = registry.getString("userLocation.Id_error.TEXT");
					}
					displayedLabel = registry.getStringWithSubstitution("userLocation.TEXT", idValue);
				}
				if (convertedLoc == ENV_VARIABLE_LOCATION)
					displayedLabel = registry.getString("environment.TEXT");
			} else if (scope != null) {
				String idValue = null;
				if ((scope instanceof TCComponentGroupMember)) {
					try {
						idValue = ((TCComponentGroupMember) scope).getUser().getUserId();
					} catch (TCException e) {
						idValue = registry.getString("userLocation.Id_error.TEXT");
					}
					displayedLabel = registry.getStringWithSubstitution("userLocation.TEXT", idValue);
				} else if ((scope instanceof TCComponentUser)) {
					try {
						idValue = ((TCComponentUser) scope).getUserId();
					} catch (TCException e) {
						idValue = registry.getString("userLocation.Id_error.TEXT");
					}
					displayedLabel = registry.getStringWithSubstitution("userLocation.TEXT", idValue);
				} else if ((scope instanceof TCComponentRole)) {
					displayedLabel = registry.getStringWithSubstitution("roleLocation.TEXT",
							((TCComponentRole) scope).toDisplayString());
				} else if ((scope instanceof TCComponentGroup)) {
					displayedLabel = registry.getStringWithSubstitution("groupLocation.TEXT",
							((TCComponentGroup) scope).toDisplayString());
				}
			}
			return displayedLabel;
		}

		/**
		 * Reverses the user, role and group labels. Each prefix is its template with an empty
		 * substitution, and they are tried in that order with contains. The first occurrence of
		 * the prefix is removed, and the rest is passed to the find of the matching type
		 * component. For example, if the user template with an empty id renders as P, the label P
		 * + "abc" looks up the user "abc". Labels that match none, and lookup failures, give null.
		 */
		public static final TCComponent convertToTCComponentFromDisplayLabel(TCSession session, String displayedLabel) {
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			boolean isUser = false;
			boolean isGroup = false;
			boolean isRole = false;
			TCComponent convertedLoc = null;
			String prefix = registry.getStringWithSubstitution("userLocation.TEXT", "");
			if (displayedLabel.contains(prefix)) {
				isUser = true;
			} else {
				prefix = registry.getStringWithSubstitution("roleLocation.TEXT", "");
				if (displayedLabel.contains(prefix)) {
					isRole = true;
				} else {
					prefix = registry.getStringWithSubstitution("groupLocation.TEXT", "");
					if (displayedLabel.contains(prefix)) {
						isGroup = true;
					} else {
						return null;
					}
				}
			}
			StringBuffer buf = new StringBuffer(displayedLabel);
			int startIndex = displayedLabel.indexOf(prefix);
			buf.delete(startIndex, startIndex + prefix.length());
			try {
				if (isUser) {
					TCComponentType userTypeComponent = session.getTypeComponent("User");
					TCComponentUserType userType = (TCComponentUserType) userTypeComponent;
					convertedLoc = userType.find(buf.toString());
				}
				if (isRole) {
					TCComponentType roleTypeComponent = session.getTypeComponent("Role");
					TCComponentRoleType roleType = (TCComponentRoleType) roleTypeComponent;
					convertedLoc = roleType.find(buf.toString());
				} else if (isGroup) {
					TCComponentType groupTypeComponent = session.getTypeComponent("Group");
					TCComponentGroupType groupType = (TCComponentGroupType) groupTypeComponent;
					convertedLoc = groupType.find(buf.toString());
				}
			} catch (TCException e) {
				return null;
			}
			return convertedLoc;
		}

		/**
		 * Uses the display names of the protection scopes, not the location labels.
		 */
		public static String[] getOrderedSupportedDisplayNamesLocation() {
			String[] orderedLocations = { TCPreferenceProtectionScope.USER_PROTECTION_SCOPE.displayName(),
					TCPreferenceProtectionScope.ROLE_PROTECTION_SCOPE.displayName(),
					TCPreferenceProtectionScope.GROUP_PROTECTION_SCOPE.displayName(),
					TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE.displayName() };
			return orderedLocations;
		}

		/**
		 * Labels for the current session, from user to environment; COTS shares the overlay label
		 * and is not listed separately.
		 */
		public static String[] getOrderedSupportedDisplayNamesLocationwithId(TCSession session) {
			String[] orderedLocations = { convertToDisplayedLabel(session, USER_LOCATION),
					convertToDisplayedLabel(session, ROLE_LOCATION),
					convertToDisplayedLabel(session, GROUP_LOCATION),
					convertToDisplayedLabel(session, OVERLAY_LOCATION),
					convertToDisplayedLabel(session, ENV_VARIABLE_LOCATION) };
			return orderedLocations;
		}

		/**
		 * Site and none labels give overlay and COTS together. Group and role labels match only
		 * the session's current group and role. Any other text, including labels of other groups,
		 * falls back to USER_LOCATION.
		 */
		public static final TCPreferenceLocation[] convertToLocationFromDisplayLabel(TCSession session,
				String displayedLabel) {
			Registry registry = Registry.getRegistry(TCPreferenceService.class);
			String siteScopeLabel = registry.getString("siteLocation.TEXT");
			String noneScopeLabel = registry.getString("none");
			if ((displayedLabel.equals(siteScopeLabel)) || (displayedLabel.equals(noneScopeLabel)))
				return (new TCPreferenceLocation[] { OVERLAY_LOCATION, COTS_LOCATION });
			if (displayedLabel.equals(registry.getStringWithSubstitution("groupLocation.TEXT",
					session == null ? "" : session.getCurrentGroup().toDisplayString())))
				return (new TCPreferenceLocation[] { GROUP_LOCATION });
			if (displayedLabel.equals(registry.getStringWithSubstitution("roleLocation.TEXT",
					session == null ? "" : session.getCurrentRole().toDisplayString())))
				return (new TCPreferenceLocation[] { ROLE_LOCATION });
			if ((displayedLabel.equals(registry.getString("environment.TEXT")))) {
				return (new TCPreferenceLocation[] { ENV_VARIABLE_LOCATION });
			}
			return (new TCPreferenceLocation[] { USER_LOCATION });
		}
	}

	/**
	 * Turns an OSGi event fired by firePropertyChangeEvent back into a PropertyChangeEvent for one
	 * listener.
	 */
	private static class IC_PrefChangeEventHandler implements EventHandler {
		private final PropertyChangeListener m_lsnr;

		public IC_PrefChangeEventHandler(PropertyChangeListener listener) {
			this.m_lsnr = listener;
		}

		/**
		 * The source is read from the event property named after this class. PropertyChangeEvent
		 * rejects a null source with IllegalArgumentException. That and any listener failure are
		 * logged instead of reaching the dispatcher.
		 */
		public void handleEvent(Event event) {
			try {
				PropertyChangeEvent pce = new PropertyChangeEvent(event.getProperty(TCPreferenceService.class.getName()),
						(String) event.getProperty("prefName"), event.getProperty("old"), event.getProperty("new"));

				this.m_lsnr.propertyChange(pce);
			} catch (Throwable e) {
				Logger.getLogger(TCPreferenceService.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * How an import treats preferences already present. The SOA import receives the enum name, and
	 * the legacy stub receives toInt codes 0, 1 and 2.
	 */
	public enum ImportAction {
		SKIP, OVERRIDE, MERGE;

		public int toInt() {
			if (this == SKIP)
				return 0;
			else if (this == OVERRIDE)
				return 1;
			else if (this == MERGE)
				return 2;
			else {
				Assert.isLegal(false);
			}
			return -1;
		}
	}
}
