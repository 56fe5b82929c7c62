package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;
import com.teamcenter.soaictstubs.ICCTPreferenceService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.preferenceContext_s;
import com.teamcenter.soaictstubs.preferenceDefinition_s;
import com.teamcenter.soaictstubs.preferenceObjectSeqValue_uHolder;
import com.teamcenter.soaictstubs.preferenceObject_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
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
 * The TCPreferenceService exposes the Soa preference service
 * to the RAC developer.</p>
 *
 * <P>
 * After you have successfully logged into the application, using
 * TCSession.getPreferenceService() to get a handle to this Service.
 */
public class TCPreferenceService extends AbstractTCService implements IPreferenceService {
	
	/**
	 * Values are read and written only under DEFAULT_CONTEXT. Entries are cleared and rebuilt on
	 * each load from the server.
	 */
	private final ConcurrentHashMap<String, PreferenceObject[]> m_preferenceCache = new ConcurrentHashMap<String, PreferenceObject[]>();
    
	/** The scope  "TC_preference_all" */
    public static final int TC_preference_all = 0;
    /** The scope "TC_preference_user" */
    public static final int TC_preference_user = 1;
    /** The scope "TC_preference_role" */
    public static final int TC_preference_role = 2;
    /** The scope "TC_preference_group" */
    public static final int TC_preference_group = 3;
    /** The scope "TC_preference_site" */
    public static final int TC_preference_site = 4;
    
    public static final String TC_NOTREALPREF = "_NOTREALPREF";
    
    public static final String DEFAULT_CONTEXT = "Teamcenter";
    
    private boolean m_prefCachedFromServer = false;
    
    private final ConcurrentHashMap<PropertyChangeListener, ServiceRegistration> m_lsnrMap = 
    		new ConcurrentHashMap<PropertyChangeListener, ServiceRegistration>();
    /**
     * Creates the stub for the preference service using
     * the session's SOA connection.
     */
	protected ICCTPreferenceService fetchStub() {
		// A new stub is built on the session's current SOA connection each time this is called.
		return new ICCTPreferenceService(getSession().getSoaConnection());
	}
	protected ICCTPreferenceService getStub() {
		return (ICCTPreferenceService)super.getStub();
	}

    // ===============================================================================================
    // =======================      RETRIEVE PREFS SUBSYSTEM      ==========================================
    // ===============================================================================================


    /**
     * Returns the value of the preference value as a String, 
     * if the requested preference value does not exist the defaultValue will be returned.
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param defaultValue the default preference value
     * @return the String value of the preference
     */
    public String getString(final int scope, final String prefName, final String defaultValue) {
        // An empty value is treated like a missing one, so a preference deliberately set to ""
        // still yields defaultValue.
        String theString = getString(scope, prefName);
        if (theString == null || theString.length() == 0) {
            theString = defaultValue;
        }
        return theString;
    }

    /**
     * Returns the value of the preference as a String
     * 
     * @param scope the preference Level
     * @param prefName the preference's key
     * @return the String value of the preference
     */
    public String getString(final int scope, final String prefName) {
        // we don't care about blank or null preference names
        if (prefName == null || prefName.trim().length() < 1) {
            // Blank names give null. Names with no value give "" below, so callers can tell the
            // two apart.
            return (null);
        }
        loadCache();
        // For an array-valued preference only the first value is returned.
        String theString = retrieveString(scope, prefName);
        if (theString == null)
            theString = "";
        return (theString);
    }

    /**
     * Returns the list of preference categories
     * 
     *
     * @return the array of preference categories
     */
    public String[] askAllCategories() {
        loadCache();
        Set<String> theCategorySet = queryAllCategories();
        String as[] = new String[theCategorySet.size() + 1];
        int i = 0;
        // "*" is added as an extra entry, so the array is one longer than the set of categories.
        as[i++] = "*";
        String s;
        for (Iterator<String> iterator = theCategorySet.iterator(); iterator.hasNext(); as[i++] = s)
            s = iterator.next();

        ArraySorter.sort(as);
        return (as);
    }

    /**
     * Retrieves all the preferences and its value.
     * 
     *
     * @return the array of preferences
     * @see PreferenceObject
     */
    public PreferenceObject[] askAllPreferences() throws TCException {
        // After the first successful pass the flag is set, and all answers come from the cache,
        // sorted by PreferenceObject's natural order. Only clearCache and refresh reset the flag
        // to force another server round trip.
        if (m_prefCachedFromServer) {
            List<PreferenceObject> listOfAllPreferences = queryAllPref();
            
            if(!listOfAllPreferences.isEmpty()){
            	Collections.sort(listOfAllPreferences);
            }
            
            return listOfAllPreferences.toArray(new PreferenceObject[listOfAllPreferences.size()]);
        }

        List<PreferenceObject> listOfPreferences = new ArrayList<PreferenceObject>();
		try {
			SessionService service = SessionService.getService(getSession().getSoaConnection());
			Session.ScopedPreferenceNames[] scopedValue = new Session.ScopedPreferenceNames[1];
			scopedValue[0] = new Session.ScopedPreferenceNames();
            // The wildcard name and wildcard scope ask the server for every preference at every
            // scope in one call.
            scopedValue[0].names = new String[]{"*"};
            scopedValue[0].scope = "*";
			for (com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 element : service.getPreferences2(scopedValue).preferences) {
				
				listOfPreferences.add(new PreferenceObject(element.name, element.description, element.category, 
						getScopeInt(element.scope), PreferenceObject.Type.valueOf(element.prefType), 
						element.isArray, element.isDisabled, DEFAULT_CONTEXT, element.values));
			}
		} catch (Exception e) {
			// A failed fetch is only printed. Execution continues, so the cache is rebuilt from
			// whatever was collected, possibly nothing, and the flag below is still set.
			e.printStackTrace();
		}
        
        cacheValues(listOfPreferences);
        
        m_prefCachedFromServer = true;
        
        // Listeners get this as a change with prefName "PREFERENCES_LOADED_FROM_SERVER" and null
        // old and new values, not as a real preference change.
        firePropertyChangeEvent("PREFERENCES_LOADED_FROM_SERVER", null, null);
        // This first-load result keeps the server's order. Only the cached branch above sorts.
        return listOfPreferences.toArray(new PreferenceObject[listOfPreferences.size()]);
    }

    /**
     * Returns true if the preference exists and there is a value and it is true
     * 
     * @param scope the preference Level
     * @param prefName the preference's key
     */
    public boolean isTrue(final int scope, final String prefName) {
        return isTrue(scope, prefName, null);
    }

    /**
     * Returns true if the preference exists and there is a value and it is true
     * 
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param validateStrings the strings to validate against
     * @return true if the preference is true else false
     */
    public boolean isTrue(final int scope, final String prefName, Object validateStrings) {
        final String prefValue = getString(scope, prefName);
        // A missing or empty value is neither true nor false, so !isTrue is not the same as
        // isFalse.
        if (prefValue == null || prefValue.length() < 1) {
            return (false);
        }
        // Handle case sensitivity
        final String preference = prefValue.toLowerCase();

        // validateStrings may be null, a single object, an array or a Collection. Every form is
        // lowercased into one set of accepted spellings.
        if ( validateStrings instanceof Collection ) {
        	validateStrings = ((Collection)validateStrings).toArray();
        }
        
        final Set<String> validateList = new HashSet<String>();
        if ( validateStrings instanceof Object[] ) {
            for (Object str : (Object [])validateStrings) {
                if ( str != null ) {
                    validateList.add(str.toString().toLowerCase());
                }
            }
        } else if ( validateStrings != null ) {
            validateList.add(validateStrings.toString().toLowerCase());
        }
        

        // The built-in spellings are used only when no non-null validate string was given. A
        // collection that holds only nulls therefore falls back to them.
        if (validateList.isEmpty()) {
            validateList.add("1");
            validateList.add("true");
            validateList.add("t");
            validateList.add("yes");
            validateList.add("y");
            validateList.add("on");
        }
        // The match is exact after lowercasing. For example, "Yes" matches "yes", while " yes" and
        // "2" do not.
        if (validateList.contains(preference)) {
            return (true);
        }
        return (false);
    }

    /**
     * Returns true if the preference exists and there is a value and it is false
     * 
     * @param scope the preference Level
     * @param prefName the preference's key
     */
    public boolean isFalse(final int scope, final String prefName) {
        return isFalse(scope, prefName, null);
    }

    /**
     * Returns true if the preference exists and there is a value and it is false
     * 
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param validateStrings the strings to validate against
     * @return true if the preference is false else false
     */
    public boolean isFalse(final int scope, final String prefName, Object validateStrings) {
        final String prefValue = getString(scope, prefName);
        if (prefValue == null || prefValue.length() < 1) {
            return (false);
        }
        // Handle case sensitivity
        final String preference = prefValue.toLowerCase();

        final Set<String> validateList = new HashSet<String>();

        if ( validateStrings instanceof Collection ) {
        	validateStrings = ((Collection)validateStrings).toArray();
        }

        if ( validateStrings instanceof Object[] ) {
            for (Object str : (Object [])validateStrings) {
                if ( str != null ) {
                    validateList.add(str.toString().toLowerCase());
                }
            }
        } else if ( validateStrings != null ) {
            validateList.add(validateStrings.toString());
        }
        
        // These are the default false spellings, used when no validate string was given. For
        // example, "OFF" is lowercased to "off" and matches.
        if (validateList.isEmpty()) {
            validateList.add("0");
            validateList.add("false");
            validateList.add("f");
            validateList.add("no");
            validateList.add("n");
            validateList.add("off");
        }
        if (validateList.contains(preference)) {
            return (true);
        }
        return (false);
    }

    /**
     * Returns the value of the preference as a float, if the preference cannot
     * be converted into a float the defaultValue will be returned.
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param defaultValue the default value for the preference
     * @return the float value of the preference
     */
    public float getFloat(final int scope, final String prefName, final float defaultValue) {
        float theFloat = defaultValue;

        final String theString = getString(scope, prefName);
        if (theString == null || theString.length() <= 0) {
            return (theFloat);
        }

        try {
            // Float.parseFloat trims surrounding whitespace, so " 1.5 " parses. Text such as "abc"
            // keeps defaultValue.
            theFloat = Float.parseFloat(theString);
        } catch (final NumberFormatException e) {
        }

        return (theFloat);
    }

    /**
     * Returns the value of the preference as an int, if the preference cannot
     * be converted into an int the defaultValue will be returned.
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param defaultValue the default value for the preference
     * @return the int value of the preference
     */
    public int getInt(final int scope, final String prefName, final int defaultValue) {
        int theInt = defaultValue;

        final String theString = getString(scope, prefName);
        if (theString == null || theString.length() <= 0) {
            return (theInt);
        }

        try {
            // Integer.parseInt rejects decimals and surrounding spaces. For example, "5.0" or " 5"
            // keeps defaultValue.
            theInt = Integer.parseInt(theString);
        } catch (final NumberFormatException e) {
        }

        return (theInt);
    }

    /**
     * Returns the values of the preferences as Strings
     * 
     * @param scope the preference Levels
     * @param prefNames the preference's keys
     * @return the String value of the preference
     */
    public String[] getStrings(final int[] scope, final String[] prefNames) {
        loadCache();
        // scope and prefNames are read in parallel, so scope needs at least as many entries as
        // prefNames.
        final String theValues[] = new String[prefNames.length];
        for (int i = 0; i < prefNames.length; i++) {
            String s = retrieveString(scope[i], prefNames[i]);
            if (s == null)
                s = "";
            theValues[i] = s;
        }

        return (theValues);
    }

    /**
     * Returns the value of the preference as a String array, 
     * if the requested preference value does not exist the defaultValue will be returned.
     * 
     *
     * @param scope the preference Level
     * @param prefNames the preference's key
     * @param defaultValue the default preference value
     * @return the String value of the preference
     */
    public String[] getStringArray(final int scope, final String prefNames, final String defaultValue[]) {
        String[] theStrings = getStringArray(scope, prefNames);
        // A missing preference and one with an empty array both yield defaultValue.
        if (theStrings == null || theStrings.length == 0) {
            theStrings = defaultValue;
        }
        return theStrings;
    }

    /**
     * Returns the value of the preference as a String array, 
     * if the requested preference value does not exist an empty arrays is returned.
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @return the String array of the preference
     */
    public String[] getStringArray(final int scope, final String prefName) {
        // we don't care about blank or null preference names
        if (prefName == null || prefName.trim().length() < 1) {
            return (null);
        }

        loadCache();
        String theStrings[] = retrieveStringArray(scope, prefName);
        if (theStrings != null) {
            // A single null element is treated as no value, the same as a missing preference.
            if (theStrings.length == 1 && theStrings[0] == null) {
                theStrings = null;
            }
        }
        // Missing values give an empty array, not null. Null is returned only for a blank name
        // above.
        if (theStrings == null)
            theStrings = new String[0];
        return (theStrings);
    }

    // ===============================================================================================
    // =======================      UPDATE PREFS SUBSYSTEM      ==========================================
    // ===============================================================================================

    /**
     * Sets the value of the preference as a String
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param value the preference value
     */
    public void setString(int scope, String prefName, String value) throws TCException {
		if ( value == null ) {
			value = "";
		}
		
        // The comparison uses the value cached at exactly this scope, so a value inherited from a
        // wider scope does not suppress the write.
        final PreferenceObject cachedPref = queryPrefByNameAndScope(prefName, scope, true);        
        final String cachedValue = cachedPref != null ? cachedPref.getContextValue(DEFAULT_CONTEXT) : null;
        if (! Utilities.isEqual(cachedValue, value) ) {
        	try {
        		com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[] prefSettings;
        		com.teamcenter.services.loose.core._2006_03.Session.PrefSetting pref = 
        			new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting();
        		pref.prefName = prefName;
        		// The SOA call expects the lowercase scope name, for example "user" or "site".
        		// Scope TC_preference_all becomes "all".
        		pref.prefScope = getScopeString(scope).toLowerCase();
        		pref.prefValues = new String[]{value};
        		prefSettings = new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[]{ pref };
        		
        		com.teamcenter.services.loose.core._2006_03.Session.PreferencesResponse response = 
        			SessionService.getService(getSession().getSoaConnection()).setPreferences(prefSettings);
                SoaUtil.checkPartialErrors(response.serviceData);
                
                List<String> list = response.preferences.getPreference(prefName);
                // The cache takes the value the server reports back, not the value sent. An empty
                // reply is cached as null.
                value = list.isEmpty() ? null : list.get(0);
        	} catch (ServiceException e) {
        		// After a ServiceException the locally requested value is still written to the
        		// cache below, without server confirmation.
        		Logger.getLogger(TCPreferenceService.class).error(e.getLocalizedMessage(), e);
        	}
            updateCacheValue(scope, prefName, value);
        }
    }
    
    /**
     * Sets the value of the preference list of Strings
     * 
     *
     * @param scope the preference Level
     * @param prefName the preference's key
     * @param values the preference values
     */
    public void setStringArray(int scope, String prefName, String[] values) throws TCException {
		try {
			// Unlike setString, this comparison includes inherited values. Writing the same values
			// that a wider scope already supplies makes no server call.
			PreferenceObject cachedPref = queryPrefByNameAndScope(prefName, scope, false);
            String[] cachedValuesArray = cachedPref != null ? cachedPref.getContextValues(DEFAULT_CONTEXT) : null;
            
            // A null values argument is compared as an empty array, so clearing an already empty
            // preference is a no-op.
            if (! Utilities.isEqual(cachedValuesArray, values == null ? new String[0] : values) ) {
            	String[] newValues = null;
                if (values == null || values.length <= 0) {
                	newValues = new String[0];
                }
                else {
                    int i = values.length;
                    newValues = new String[i];
                    for (int j = 0; j < i; j++)
                        newValues[j] = values[j];
                }
                try {
                	com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[] prefSettings;
                	com.teamcenter.services.loose.core._2006_03.Session.PrefSetting pref = 
                		new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting();
                	pref.prefName = prefName;
                	pref.prefScope = getScopeString(scope).toLowerCase();
                	pref.prefValues = newValues;
                	prefSettings = new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[]{ pref };
                	
                	com.teamcenter.services.loose.core._2006_03.Session.PreferencesResponse response = 
                		SessionService.getService(getSession().getSoaConnection()).setPreferences(prefSettings);
                    SoaUtil.checkPartialErrors(response.serviceData);
                    
                    List<String> list = response.preferences.getPreference(prefName);
                    // The cache takes the server's reply. If the call failed, the values passed in
                    // are cached unchanged, and null stays null.
                    values = list.isEmpty() ? null : list.toArray(new String[list.size()]);
                } catch (ServiceException e) {
                	Logger.getLogger(TCPreferenceService.class).error(e.getLocalizedMessage(), e);
                }
                updateCacheValues(scope, prefName, values);
            }
		} catch (Exception e) {
			throw handleException(e);
		}
    }
    /**
     * Removes the given preferences from the cache.
     *
     *@param scope the preference Levels
     * @param prefName the preference's keys
     */
    public void removePreferencesFromCache(int[] scope, String[] prefName) {
        for (int i = 0; i < scope.length; i++)
            removeCacheEntry(scope[i], prefName[i]);
    }

    /**
     * Removes a single entity 
     *
     *@param scope the preference Level
     * @param key the preference's key.
     */
    public void removeEntry(int scope, String key) throws TCException {
        if (key == null || key.length() < 1) {
            // Assert.isTrue(false, ...) throws, so a null or empty key never reaches the server.
            Assert.isTrue(false, getSession().getRegistry().getString("nullPreferenceName"));
        }

        if ((scope < 0) && (scope > TC_preference_site)) {
            Assert.isTrue(false, getSession().getRegistry().getString("invalidPreferenceScope"));
        }

        try {
            // The server is updated first. If that throws, the cache keeps the entry.
            getStub().removeEntry(scope, key);
        } catch(Exception e) {
            throw handleException(e);
        }  

        // now update the cache
        // remove all preferences from the cache matching the key
        removeCacheEntry(scope, key);
    }

    // ===============================================================================================
    // =======================      PROPERTY CHANGE EVENTS      ==========================================
    // ===============================================================================================

    /**
     * Attaches propertyChangeListener to the service.
     *
     * @param propertyChangeListener the PropertyChangeListener listener
     */
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    	// Keying registrations by listener keeps a second add from creating a duplicate handler.
    	// It also lets removal find the registration again.
    	if (!m_lsnrMap.containsKey(propertyChangeListener)) {
    		m_lsnrMap.put(propertyChangeListener, 
    				ClientEventDispatcher.addEventHandler(
    	    				new IC_PrefChangeEventHandler(propertyChangeListener),
    	    				new String[]{"com/teamcenter/rac/kernel/TCPreferenceService/*"}));
    	}
    }

    /**
     * Detaches the propertyChangeListener from the service.
     *
     * @param propertyChangeListener the PropertyChangeListener listener
     */
    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    	ClientEventDispatcher.removeEventHandler(m_lsnrMap.remove(propertyChangeListener));
    }

    /**
     * Fires a PropertyChangeEvent with the propertyName, oldValue and newValue.
     *
     * @param propertyName the name of the property that has changed
     * @param oldValue the previous value of the property
     * @param newValue the new value of the property
     */
    private void firePropertyChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
    	// Each preference gets its own topic under the service prefix. The key/value pairs here
    	// are the ones IC_PrefChangeEventHandler reads back as "prefName", "old" and "new".
    	ClientEventDispatcher.fireEventNow(
    			this,
    			"com/teamcenter/rac/kernel/TCPreferenceService/" + propertyName,
    			new Object[]{"prefName", propertyName, 
    					"old", oldValue, "new", newValue} );
   }

    /**
     * Sets the values of the preferences using the array of string preference names and values.
     *
     * @param scope the scope for each preference name.
     * @param prefNames the preference names to set the value for
     * @param newValues the values to be set.
     * @see #setString(int, String, String)
     * @see #setStringArray(int, String, String[])
     */
    public void setValuesSet(final int scope, final String[] prefNames, final Object[] newValues) throws TCException {
        if (prefNames == null) {
            return;
        }

        // Every name gets the same scope, and the call then goes through the per-name overload.
        int scopes[] = new int[prefNames.length];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = scope;
        }

        setValuesSet(scopes, prefNames, newValues);
    }

    /**
     * Sets the values of the preferences using the array of string preference names and values.
     *
     * @param scopes the scopes to set the preferences to
     * @param prefNames the preference names to set the value for
     * @param newValues the values to be set.
     * @see #setString(int, String, String)
     * @see #setStringArray(int, String, String[])
     */
    public void setValuesSet(final int[] scopes, final String[] prefNames, Object[] newValues) throws TCException {

        if (prefNames == null || prefNames.length < 1 || scopes == null || scopes.length < 1) {
            return;
        }

        int maxSize;
        if (prefNames.length < scopes.length) {
            maxSize = scopes.length;
        } else {
            maxSize = prefNames.length;
        }
        final List<Integer> listScopeOfDiffValue = new ArrayList<Integer>();
        final List<String> listNameOfDiffValue = new ArrayList<String>();
        final List<Object> listNewValueOfDiffValue = new ArrayList<Object>();

        // Names beyond the end of newValues, or all names when newValues is null, are compared and
        // written as the empty string.
        int lastArrayPos = newValues == null ? 0 : newValues.length;

        for (int i = 0; i < maxSize; i++) {

            Object newValue = "";
            
            if (i < lastArrayPos) {
                newValue = newValues[i];
                
                // Collections are turned into String arrays, so they compare equal to cached array
                // values.
                if ( newValue instanceof Collection ) {
                    Collection<?> coll = (Collection<?>)newValue;
					newValue = coll.toArray(new String[coll.size()]);
                }
            }

            Object oldValue = null;
            if (newValues[i] instanceof String) {
                oldValue = retrieveString(scopes[i], prefNames[i]);
            } else {
                oldValue = retrieveStringArray(scopes[i], prefNames[i]);
            }

            if (! Utilities.isEqual(oldValue, newValue) ) {
                listScopeOfDiffValue.add(scopes[i]);
                listNameOfDiffValue.add(prefNames[i]);
                listNewValueOfDiffValue.add(newValue);

            }

        }

        // Only names whose value differs from the cache are sent, and none are sent when nothing
        // changed.
        if (!listScopeOfDiffValue.isEmpty()) {
            final int scope[] = new int[listScopeOfDiffValue.size()];
            for (int i = 0; i < scope.length; i++) {
                scope[i] = listScopeOfDiffValue.get(i);
            }
            final String[] prefName = listNameOfDiffValue.toArray(new String[scope.length]);
            newValues = listNewValueOfDiffValue.toArray();
            saveValuesSet(scope, prefName, newValues);
        }
        
    }

    @SuppressWarnings("unused")
	private void saveValuesSet(final int scopes[], final String[] prefNames, Object[] newValues) throws TCException {

        if (prefNames == null || prefNames.length < 1 || scopes == null || scopes.length < 1) {
            return;
        }

        final String flatPrefValues[][] = null;
        int prefLength = prefNames.length;
        String flattenedStringValues[][] = null;

        if (newValues instanceof String[][])
            flattenedStringValues = (String[][]) newValues;
        else {
            // Each value is flattened to a String array. For example, {"a", ["b","c"], null}
            // becomes [["a"], ["b","c"], [""]]: scalars are wrapped, and null elements become "".
            flattenedStringValues = new String[prefLength][];
            for (int i = 0; i < prefLength; i++) {
                Object nextValue = newValues == null ? "" : newValues[i];
                Object flattenedNextValue[] = null;
                if (nextValue instanceof Object[]) {
                    flattenedNextValue = (Object[]) nextValue;
                } else if (nextValue instanceof Collection) {
                    flattenedNextValue = ((Collection<?>) nextValue).toArray();
                } else {
                    flattenedNextValue = new Object[] {nextValue};
                }
                flattenedStringValues[i] = new String[flattenedNextValue.length];
                for (int j = 0; j < flattenedNextValue.length; j++) {
                    String nextStringValue = flattenedNextValue[j] == null ? "" : flattenedNextValue[j].toString();
                    flattenedStringValues[i][j] = nextStringValue;
                }
            }
        }

        try {
            // All names go to the server in one call. The cache is updated only after that call
            // returns without an exception.
            getStub().setMultipleValues(scopes, prefNames, flattenedStringValues);
        } catch(Exception e) {
            throw handleException(e);
        }          

        for (int i = 0; i < prefNames.length; i++) {
            updateCacheValues(scopes[i], prefNames[i], flattenedStringValues[i]);
        }
    }

    // ===============================================================================================
    // ====================================    PRIVATE    ============================================
    // ===============================================================================================

    private void loadCache() {
        // if the cache has been invalidated we need to rebuild it
        if (!m_prefCachedFromServer) {
            clearCache();
        }
    }

    // small helper
    private String[] getCacheValues(final int scope, final String prefName) {
        final PreferenceObject pref = queryPrefByNameAndScope(prefName, scope, false);
        if (pref != null) {
            return pref.getContextValues(DEFAULT_CONTEXT);
        }
        return null;
    }

    
    // get the preference of a given scope and return its first value
    private String retrieveString(final int scope, final String prefName) {
        final String[] values = getCacheValues(scope, prefName);
        if (values != null && values.length > 0)
            return values[0];
        return null;
    }

    // get the preferences of a given scope and return all of it's values in a string array
    private String[] retrieveStringArray(final int scope, final String prefName) {
        return getCacheValues(scope, prefName);
    }
    
    // query the hashtable for a preference Object by the name and scope. With exactScope set to false
    // the first preference found at the given scope or any wider scope is returned
    private PreferenceObject queryPrefByNameAndScope(final String prefName, int scope, boolean exactScope) {
        // The cache maps each preference name to a four-slot array indexed by scope minus one:
        // user at 0, role at 1, group at 2, site at 3. TC_preference_all has no slot of its own
        // and is read as user. The scope must lie between TC_preference_all and
        // TC_preference_site, or the index falls outside the array.
        final PreferenceObject[] preferenceObjectArrayByScope = m_preferenceCache.get(prefName);
        if (preferenceObjectArrayByScope != null) {
            // if the scope is TC_preference_all, convert it to TC_preference_user for this method
            if (scope == TC_preference_all)
                scope = TC_preference_user;

            // if we care exactly about what scope we are looking for, take the object for the scope
            if (exactScope) {
                // With exactScope only the requested slot is read, so a value stored at a wider
                // scope is not returned here.
                return preferenceObjectArrayByScope[scope-TC_preference_user];
            }
            // Without exactScope the walk runs from the requested scope toward site, and the first
            // filled slot wins. For example, a role request (2) checks slots 1, 2 and 3, so a role
            // value hides group and site values, while a user request sees every scope.
            for (int i = scope; i <= TC_preference_site; i++) {
                final PreferenceObject preferenceObject = preferenceObjectArrayByScope[i-1];
                if (preferenceObject != null) {
                    return (preferenceObject);
                }
            }
        } 
        return null;
    }
    
    // cache the values of a preference in the hashtable
    private void cacheValues(final List<PreferenceObject> preferenceObjectList) {
        // Synchronizing on the map serializes the writers that clear and rebuild the cache.
        // Readers such as queryPrefByNameAndScope do not take this lock.
        synchronized (m_preferenceCache) {
        	m_preferenceCache.clear();

            for (PreferenceObject preferenceObject: preferenceObjectList) {
                cacheValue(preferenceObject);
            }
        }
    }
    
    // store the preference into the hashtable at the correct level in the array
    private void cacheValue(final PreferenceObject preferenceObject) {
        synchronized (m_preferenceCache) {
            PreferenceObject[] thePreferenceArray;
                thePreferenceArray = m_preferenceCache.get(preferenceObject.getPreferenceName());
            if (thePreferenceArray == null) {
                // The array length equals TC_preference_site (4), which gives one slot per real
                // scope. TC_preference_all is folded into the user slot just below.
                thePreferenceArray = new PreferenceObject[TC_preference_site];
                m_preferenceCache.put(preferenceObject.getPreferenceName(), thePreferenceArray);
            }

            int thePreferenceScope = preferenceObject.getPreferenceScope();
            if (thePreferenceScope == TC_preference_all)
                thePreferenceScope = TC_preference_user;
            // A second object with the same name and scope replaces the first. Any other scopes
            // already cached for that name are kept.
            thePreferenceArray[thePreferenceScope-1] = preferenceObject;
        }
    }
    
    // delete the values of a preference in the hashtable
    private void deleteValues(final String prefName, final int scope, String context) {
        final PreferenceObject[] preferences = m_preferenceCache.get(prefName);
        if (preferences != null && preferences[scope-1] != null ) {
            // The slot is emptied only once the object reports isEmpty, so values in other
            // contexts keep it alive.
            preferences[scope-1].setContextValues(context, null);
            if ( preferences[scope-1].isEmpty() ) preferences[scope-1] = null;
        }
    }
    
    // query the preference Object array to retrieve all the categories
    private Set<String> queryAllCategories() {
        final Set<String> categoryHashSet = new HashSet<String>();

        for (PreferenceObject[] preferenceObjectArrayByScope: m_preferenceCache.values()) {
            for (PreferenceObject preferenceObject: preferenceObjectArrayByScope) {
                if (preferenceObject != null) {
                    final String preferenceCategory = preferenceObject.getPreferenceCategory();
                    categoryHashSet.add(preferenceCategory);
                }
            }
        }

        return (categoryHashSet);
    }

    private List<PreferenceObject> queryAllPref() {
        final List<PreferenceObject> preferenceObjectList = new ArrayList<PreferenceObject>();

        for (PreferenceObject[] preferenceObjectArrayByScope: m_preferenceCache.values()) {
            for (PreferenceObject preferenceObject: preferenceObjectArrayByScope) {
                if (preferenceObject != null) {
                    preferenceObjectList.add(preferenceObject);
                }
            }
        }

        return (preferenceObjectList);
    }
    
    /**
     * Clear the preference cache and rebuild it by making a call to the
	 * server.
	 * 
     *
     */ 
    public void clearCache() {
        // The flag must be cleared before askAllPreferences runs, or that call would just return
        // the existing cache instead of refetching.
        m_prefCachedFromServer = false;
        try {
			askAllPreferences();
		} catch (TCException e) {
			e.printStackTrace();
		}
    }

    public String getWildCardCharacter() throws Exception {
        String wildCard = null;
        String tc_pattern_match_style = getString(TC_preference_all, "TC_pattern_match_style");
        // getString returns "" rather than null for this non-blank name, so these equals calls
        // need no null check. Only "1" selects "%". Every other value gives "*".
        if (tc_pattern_match_style.equals("1"))
            wildCard = "%";
        else
            if (tc_pattern_match_style.equals("2"))
                wildCard = "*";
            else
                if (tc_pattern_match_style.equals("3"))
                    wildCard = "*";
                else
                    wildCard = "*";
        return wildCard;
    }
    
    /**
	 * Creates a new preference with an empty category.
	 *
	 * @see com.teamcenter.rac.kernel.PreferenceObject
	 *
	 * @param scope
	 * @param name
	 * @param description
	 * @param prefType
	 * @param isArray
	 * @param context
	 * @param values
	 * @return
	 * @throws TCException
	 */
    public PreferenceObject create(int scope, String name, String description, PreferenceObject.Type prefType, boolean isArray, String context, String[] values) throws TCException {
    	try {
			return create(scope, name, description, "", prefType, isArray, context, values);
		} catch (Exception e) {
			throw handleException(e);
		}
    }

	/**
	 * Creates a new preference.
	 *
	 * @see com.teamcenter.rac.kernel.PreferenceObject
	 *
	 * @param scope
	 * @param name
	 * @param description
	 * @param category
	 * @param prefType
	 * @param isArray
	 * @param context
	 * @param values
	 * @return
	 * @throws TCException
	 */
    public PreferenceObject create(int scope, String name, String description, String category, PreferenceObject.Type prefType, boolean isArray, String context, String[] values) throws TCException {
        // A null type defaults to STRING.
        if(prefType == null) {
            prefType = PreferenceObject.Type.STRING;
        }
        PreferenceObject newProps;
		try {
			newProps = new PreferenceObject(name, description, category, scope, prefType, isArray, false, context, values);
			preferenceObject_s props = buildPreferenceObject(newProps);
			// The server create runs first. The cache and listeners are updated only when it does
			// not throw.
			getStub().createPreference(scope, props);
		} catch(Exception e) {
			throw handleException(e);
		}
        cacheValue(newProps);
        firePropertyChangeEvent(name, null, values);
        return newProps;
    }

	/**
	 * Updates all aspects of the preference.
	 * Updates the state of the preference in
	 * the cache. The hashtable based cache gets updated in two scenarios.
	 * <ol>
	 * <li>When we get the all the preferences from the server. </li>
	 * <li>When any of the methods in the PreferenceService are invoked which
	 * updates the state of the preference server. So, after the preference has
	 * been updated on the server, invoke this method to keep the cache in
	 * sync.</li>
	 * </ol>
	 *
	 * @param scope
	 * @param name
	 * @param description
	 * @param category
	 * @param prefType
	 * @param isArray
	 * @param context
	 * @param values
	 */
    public void updateCacheValues(int scope, String name, String description, String category, PreferenceObject.Type prefType, boolean isArray, String context, String values[]) {
        // Scope TC_preference_all is stored as user, so it is raised to user before the lookup.
        if(scope < TC_preference_user) {
            scope = TC_preference_user;
        }
        PreferenceObject object = queryPrefByNameAndScope(name, scope, false);
        // The second lookup only runs for role, group or site. It searches from user upward, so a
        // value cached at any scope is found and its description, category, type and array flag
        // are reused.
        if(object == null && scope > TC_preference_user) {
            object = queryPrefByNameAndScope(name, TC_preference_all, false);
        }
        if(object == null) {
            cacheValue(new PreferenceObject(name, description, category, scope, prefType, isArray, false, context, values));
            // A single-valued preference reports its first value as a scalar, not as a one-element
            // array. For example, ["x"] is reported as "x".
            firePropertyChangeEvent(name, null, isArray ? ((Object) (values)) : ((Object) (values[0])));
        } else {
            boolean old_isArray = object.isArray();
            String cachedValues[] = object.getContextValues(DEFAULT_CONTEXT);
            // If the value came from a different scope, a new object is cached at the requested
            // scope, and the value at the other scope stays. Otherwise the cached object is
            // changed in place.
            if(scope != object.getPreferenceScope())
            	cacheValue(new PreferenceObject(name, 
            			object.getPreferenceDescription(), 
            			object.getPreferenceCategory(), 
            			scope, 
            			object.getPreferenceType(), 
            			old_isArray, 
            			false, 
            			context, 
            			values));
            else
                object.setContextValues(context, values);
            
            // Events fire only when the values really change. When the old or new side is null or
            // empty it is passed as the raw array, because it has no first element to unwrap.
            if (! Utilities.isEqual(cachedValues, values) ) { 
	            if(cachedValues == null || cachedValues.length == 0)
	                firePropertyChangeEvent(name, ((Object) (cachedValues)), old_isArray ? ((Object) (values)) : ((Object) (values[0])));
	            else
	            if(values == null || values.length == 0)
	                firePropertyChangeEvent(name, old_isArray ? ((Object) (cachedValues)) : ((Object) (cachedValues[0])), ((Object) (values)));
	            else
	                firePropertyChangeEvent(name, old_isArray ? ((Object) (cachedValues)) : ((Object) (cachedValues[0])), old_isArray ? ((Object) (values)) : ((Object) (values[0])));
            }
        }
    }

    /**
     * Exports the preferences at the given scope to the given file.
     *
     * @param preferenceScope the scope to export the preferences
     * @param pathFileTo      the path where to store the preferences
     * @return
     * @throws Exception
     */
    public File exportPreferences(int preferenceScope, String pathFileTo) throws TCException  {
        File exportedFile = null;
        // Only user, role, group and site can be exported. TC_preference_all and out-of-range
        // values return null.
        if(preferenceScope < TC_preference_user || preferenceScope > TC_preference_site) 
        {
            return exportedFile;
        }
        else {

            // Only the base file name goes to the server. For example, with '/' as separator,
            // "/tmp/out/prefs.xml" sends "prefs.xml", and the full path is used for the download.
            String returnFile = pathFileTo.substring(pathFileTo.lastIndexOf(File.separatorChar)+ 1);
            String serverPath = null;
            try {
                StringHolder outputFile = new StringHolder();
                getStub().exportScopedPreferences(preferenceScope, returnFile, outputFile);
                if (!FmsFileCacheProxy.isFccEnabled()) { throw handleException(getSession().getRegistry().getString("noFCC")); }
                //check if we have Transient File tickets
                TransientTicketInfo[] fileInfo = new TransientTicketInfo[1];
                fileInfo[0] = new TransientTicketInfo(4, 
                		TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(),
                        true, outputFile.value, null);
                // One ticket comes back per TransientTicketInfo, so index 0 belongs to the single
                // entry built above.
                String fileTickets[] = TCComponentTcFileType.getTransientFileTickets(this.getSession(), fileInfo);
                //now they are ready for the download
                exportedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, 
                		null, FmsFileCacheProxy.RegisterTicket(fileTickets[0]), pathFileTo);
            } catch(Exception e) {
                throw handleException(e);
            }
        }

        return exportedFile;
    }

    public File getExportedFileToClient(String serverTicket, String pathFileTo) throws TCException {
        File file = null;
        String s = null;
        try
        {
            if (!FmsFileCacheProxy.isFccEnabled()) {
                throw handleException(getSession().getRegistry().getString("noFCC"));
            }
            // The ticket must be registered with the file cache before the download can use it.
            s = FmsFileCacheProxy.RegisterTicket(serverTicket);   
            file = FmsFileCacheProxy.DownLoadTransientFile("preferences", null, null, s, pathFileTo);
        } catch(Exception exception) {
            throw handleException(exception);
        }
        return file;
    }

    /**
     * Exports the named preference at the given scopes to the given file.
     *
     * @param preferenceNames the preference names
     * @param scopes the scopes of the preferences
     * @param pathFileTo the path where to store the preferences
     * @return
     * @throws Exception
     */
    public File exportPreferences(String[] preferenceNames, int[] scopes, String pathFileTo) throws TCException {
        File exportedFile = null;
        if(preferenceNames == null || preferenceNames.length <= 0) 
        {
            return exportedFile;
        }
        else {
           String returnFile = pathFileTo.substring(pathFileTo.lastIndexOf(File.separatorChar)+ 1);
           try {
               stringSeqValue_u prefNames = new stringSeqValue_u();
               prefNames.seqValue(preferenceNames);
               longSeqValue_u prefScopes = new longSeqValue_u();
               prefScopes.seqValue(scopes);
               StringHolder outputFile = new StringHolder();
               getStub().exportPreferences(prefNames, prefScopes, returnFile, outputFile);

               if (!FmsFileCacheProxy.isFccEnabled()) 
                   throw handleException(getSession().getRegistry().getString("noFCC"));
               //check if we have Transient File tickets
               TransientTicketInfo[] fileInfo = new TransientTicketInfo[1];
               fileInfo[0] = new TransientTicketInfo(4, 
                       TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(),
                       true, outputFile.value, null);
               String fileTickets[] = TCComponentTcFileType.getTransientFileTickets(this.getSession(), fileInfo);
               //now they are ready for the download
               exportedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, 
                              null, FmsFileCacheProxy.RegisterTicket(fileTickets[0]), pathFileTo);
           } catch(Exception e) {
               throw handleException(e);
           }
       }

       return exportedFile;
    }

    /**
     * Imports the preferences from the file given.
     *
     * @param prefFileToImport the file to be imported
     * @param prefScope the scope to import the preferences
     * @param importRestrictions the action how to handle existing preferences
     * @param build true if the preferences should be build or not
     * @return
     * @throws Exception
     */
    public File importPreferences(String prefFileToImport, int prefScope, ImportAction importRestrictions, boolean build) throws TCException {
        File file = null;
        boolean returnImportLog = false;
        if(prefFileToImport == null || prefFileToImport.length() <= 0) {
            return file;
        }
        StringHolder outputFile = new StringHolder();
        StringHolder importLog = null;
        try {
            // The server first creates the file name that the upload ticket and the import call
            // both refer to.
            getStub().getNewFile(outputFile);
            if (!FmsFileCacheProxy.isFccEnabled()) 
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            TransientTicketInfo[] fileInfo = new TransientTicketInfo[1];
            fileInfo[0] = new TransientTicketInfo(2, 
                    TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(),
                    false, outputFile.value, null);

            String fileTickets[] = TCComponentTcFileType.getTransientFileTickets(this.getSession(), fileInfo);
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(fileTickets[0]),null, null, prefFileToImport);
            importLog = new StringHolder();
            // The import reads the file uploaded just above, so the upload must complete first.
            getStub().importPreferencesXML(prefScope, outputFile.value, importRestrictions.toInt(), returnImportLog, importLog);
        } catch(Exception e) {
            throw handleException(e);
        }
        return file;
    }

   /**
    * Put a file to import preferences to server.
    *
    * @param prefFileToImport the file which contains import preference data
    * @return
    * @throws TCException
    */
    public String putFileToImportToServer(String prefFileToImport) throws TCException {
        if(prefFileToImport == null || prefFileToImport.length() <= 0) {
            return "";
        }
        StringHolder outputFile = new StringHolder();
        try {
            getStub().getNewFile(outputFile);
            if (!FmsFileCacheProxy.isFccEnabled())
               throw handleException(Registry.getRegistry(this).getString("noFCC"));
            TransientTicketInfo[] fileInfo = new TransientTicketInfo[1];
            String fileTicket = null;
            fileInfo[0] = new TransientTicketInfo(2, 
                    TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), 
                    false, outputFile.value, null);
            String fileTickets[] = TCComponentTcFileType.getTransientFileTickets(this.getSession(), fileInfo);
            //now they are ready for the upload
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(fileTickets[0]), null, null, prefFileToImport);
            // The returned ticket names the uploaded server file for a later import call. An empty
            // path returns "" without contacting the server.
            fileTicket = fileTickets[0];
           return fileTicket;
        } catch(Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Imports the given preferences.
     *
     * @param preferenceObjList the list of preferenceObjects from the server
     * @param prefScope the scope to import the preferences
     * @param importRestrictions the action how to handle existing preferences
     * @param build true if the preferences should be build or not
     * @return
     * @throws Exception
     */
    public File importPreferences(PreferenceObject[] preferenceObjList, int prefScope, ImportAction importRestrictions, boolean build) throws TCException {
        File file = null;
        boolean returnImportLog = false;
        if(preferenceObjList == null || preferenceObjList.length <= 0) {
            return file;
        }
        StringHolder importLog = null;
        preferenceObject_s toImportPrefObjs[] = null;
        try {
            importLog = new StringHolder();
            // An empty input never reaches this conversion because the method returns earlier.
            // toArray would give null for it.
            toImportPrefObjs = toArray(preferenceObjList);
            getStub().importPreferences(prefScope, toImportPrefObjs, importRestrictions.toInt(), returnImportLog, importLog);
        } catch(Exception e) {
            throw handleException(e);
        }
        return file;
    }

    /**
     * Performs a dry run import of the preferences from the file.
     *
     * @param prefXMLFileToImport The File that contains the preferences
     * @param prefScope the scope to retrieve the preferences
     * @return
     * @throws Exception
     */
    public List<List<PreferenceObject>> performImportDryRun(String prefXMLFileToImport, int prefScope) throws TCException {
        // On success the result always holds two entries: write errors first, then differences.
        List<List<PreferenceObject>> dryRunResult = new ArrayList<List<PreferenceObject>>();
        if(prefXMLFileToImport == null || prefXMLFileToImport.length() <= 0) {
            return dryRunResult;
        }
        StringHolder outputFile = new StringHolder();
        try {
            getStub().getNewFile(outputFile);

            //upload the file to PLM
            if (!FmsFileCacheProxy.isFccEnabled()) {
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            }
            TransientTicketInfo[] fileInfo = new TransientTicketInfo[1];
            fileInfo[0] = new TransientTicketInfo(2, 
                    TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(),
                    false, outputFile.value, null);

            String fileTickets[] = TCComponentTcFileType.getTransientFileTickets(this.getSession(), fileInfo);
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(fileTickets[0]), null, null, prefXMLFileToImport);

        } catch(Exception e) {
            throw handleException(e);
        }

        try {
            preferenceObjectSeqValue_uHolder errorsWriteResult = new preferenceObjectSeqValue_uHolder();
            preferenceObjectSeqValue_uHolder differencies = new preferenceObjectSeqValue_uHolder();
            getStub().importDryRun(prefScope, outputFile.value, errorsWriteResult, differencies);

            // Each entry is an empty list when the server sends no sequence.
            // toPreferenceObjectArray returns null for an empty sequence, so an entry can also be
            // null.
            if(errorsWriteResult.value.is_seqValue())
            	dryRunResult.add(toPreferenceObjectArray(errorsWriteResult.value.seqValue()));
            else
            	dryRunResult.add(new ArrayList<PreferenceObject>(0));
            if(differencies.value.is_seqValue())
                dryRunResult.add(toPreferenceObjectArray(differencies.value.seqValue()));
            else
            	dryRunResult.add(new ArrayList<PreferenceObject>(0));
        } catch(Exception e) {
            throw handleException(e);
        }
        return dryRunResult;
    }

    /**
     * Refresh the Preferences from the server in the cache.
     *
     * @return
     * @throws Exception
     */
    public void refresh() throws TCException {
        try {
            // The server-side refresh runs first, so the refetch that follows sees the refreshed
            // values.
            getStub().refresh();
            m_prefCachedFromServer = false;
            askAllPreferences();
        } catch(Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Retrieves the preference deltas from the server.
     *
     * @param scope the scope to retrieve the deltas from the server
     * @return
     * @throws Exception
     */
    public PreferenceObject[] askDeltas(int scope) throws TCException {
        List<PreferenceObject> theObjects = null;
        try {
            preferenceObjectSeqValue_uHolder outputDeltas = new preferenceObjectSeqValue_uHolder();
            getStub().askDeltas(scope, outputDeltas);
            if(outputDeltas.value.is_seqValue()) 
            	theObjects = toPreferenceObjectArray(outputDeltas.value.seqValue());
        } catch(Exception e) {
            throw handleException(e);
        }
        // Null means the server sent no deltas. An empty array is never returned.
        if(theObjects == null) { 
            return null;
        } else {
            return theObjects.toArray(new PreferenceObject[theObjects.size()]);
        }
    }

    private preferenceObject_s[] toArray (PreferenceObject preferenceObjectArray[]) throws Exception {
        preferenceObject_s theArray[] = null;
        // Null or empty input gives null, not an empty array.
        if (preferenceObjectArray != null && preferenceObjectArray.length > 0) {
            theArray = new preferenceObject_s[preferenceObjectArray.length];
            for (int i = 0; i < preferenceObjectArray.length; i++) {
            	preferenceObject_s prefObject = new preferenceObject_s();
            	preferenceDefinition_s prefDefinition = new preferenceDefinition_s();            	

            	prefDefinition.preferenceName = preferenceObjectArray[i].getPreferenceName();
            	prefDefinition.preferenceCategory = preferenceObjectArray[i].getPreferenceCategory();
                prefDefinition.preferenceDescription = preferenceObjectArray[i].getPreferenceDescription();
                prefDefinition.preferenceScope = preferenceObjectArray[i].getPreferenceScope();
                prefDefinition.preferenceType = preferenceObjectArray[i].getPreferenceType().toInt();
                prefDefinition.isArray = preferenceObjectArray[i].isArray();
                prefDefinition.isDisabled = preferenceObjectArray[i].isDisabled();
                
                String[] preferenceContexts = preferenceObjectArray[i].getContextNames();
                preferenceContext_s[] prefContextArray = new preferenceContext_s[preferenceContexts.length]; 
                for (int j = 0; j < preferenceContexts.length; j++ ) {
                	String context = preferenceContexts[j];
                	prefContextArray[j] = new preferenceContext_s();
                	prefContextArray[j].contextName = context;
                	String[] prefValues = preferenceObjectArray[i].getContextValues(context);                	
                	stringSeqValue_u prefValue = new stringSeqValue_u();
                	// A context with no values leaves its sequence union unset instead of setting
                	// an empty sequence.
                	if ( prefValues != null && prefValues.length > 0 ) {
                		prefValue.seqValue(prefValues);
                	}
                	prefContextArray[j].values = prefValue;
                }
                prefObject.preferenceDefinition = prefDefinition;
                prefObject.preferenceContexts = prefContextArray;
                
                theArray[i] = prefObject;
            }
        }

        return (theArray);
    }

    private List<PreferenceObject> toPreferenceObjectArray (preferenceObject_s newValueArray[]) {
        List<PreferenceObject> theArray = null;
        // An empty or null server sequence gives null, not an empty list.
        if (newValueArray != null && newValueArray.length > 0) {
            theArray = new ArrayList<PreferenceObject>(newValueArray.length);
            for (int i = 0; i < newValueArray.length; i++) {
            	PreferenceObject prefObject = new PreferenceObject(newValueArray[i]);
            	theArray.add(prefObject);
            }
        }

        return (theArray);
    }

    private preferenceObject_s buildPreferenceObject(PreferenceObject pts) throws Exception {

    	preferenceObject_s preferenceObject = new preferenceObject_s();
    	preferenceDefinition_s prefDefinition = new preferenceDefinition_s();   
    	prefDefinition.preferenceName = pts.getPreferenceName();
    	prefDefinition.preferenceCategory = pts.getPreferenceCategory();
        prefDefinition.preferenceDescription = pts.getPreferenceDescription();
        prefDefinition.isArray = pts.isArray();
        prefDefinition.isDisabled = pts.isDisabled();
        prefDefinition.preferenceScope = pts.getPreferenceScope();
        prefDefinition.preferenceType = pts.getPreferenceType().toInt();
        preferenceObject.preferenceDefinition = prefDefinition;
        
        String[] preferenceContexts = pts.getContextNames();
        int numContexts = preferenceContexts.length;
        preferenceContext_s[] prefContextArray = new preferenceContext_s[numContexts]; 
        for (int j = 0; j < numContexts; j++ ) {
        	String contextName = preferenceContexts[j];
        	String[] contextValues = pts.getContextValues(contextName);
        	preferenceContext_s prefContext = new preferenceContext_s();
        	prefContext.contextName = contextName;
        	stringSeqValue_u prefValues = new stringSeqValue_u();
        	// As in toArray, a context with no values leaves its sequence union unset.
        	if ( contextValues != null && contextValues.length > 0 ) {
        		prefValues.seqValue(contextValues);
        	}
        	prefContext.values = prefValues;
        	prefContextArray[j] = prefContext;
        }
        preferenceObject.preferenceContexts = prefContextArray;
        
        return preferenceObject;
    }


    /**
     * Convert a TC scope integer into a Soa scope string.
     *
     * @param scope
     * @return the SOA scope string to match the TCPreferenceService scope values.
     */
    public static String getScopeString(int scope) {
    	String result = "";
        // Unknown scope numbers give "". Callers that lowercase the result then send an empty
        // scope.
        switch (scope) {
		case TC_preference_all: result = "ALL"; break;
		case TC_preference_user: result = "USER"; break;
		case TC_preference_role: result = "ROLE"; break;
		case TC_preference_group: result = "GROUP"; break;
		case TC_preference_site: result = "SITE"; break;
		}

        return result;
    }

    /**
     * Convert a SOA scope String into a TC scope int.
     *
     * @param soaScope
     * @return the TCPreferenceService scope for the SOA scope string. 
     */
    public static int getScopeInt(String soaScope) {
    	int result = TC_preference_all;
    	// The match ignores case. Null, empty or unknown names map to TC_preference_all.
    	if (soaScope != null && soaScope.length() > 0) {
    		String testName = soaScope.toUpperCase();
            if ( testName.equals("ALL") ) result = TC_preference_all;
            else if ( testName.equals("USER") ) result = TC_preference_user;
            else if ( testName.equals("ROLE") ) result = TC_preference_role;
            else if ( testName.equals("GROUP") ) result = TC_preference_group;
            else if ( testName.equals("SITE") ) result = TC_preference_site;
        }
        return result;
   }


	/**
	 * Updates the values of an array preference in the cache,
	 * using the <code>General</code> category.
	 *
	 * @param scope
	 * @param propertyName
	 * @param newValues
	 */
    public void updateCacheValues(int scope, String propertyName, String[] newValues) {
        // These cache-only updates mark the entry as array-valued, of type STRING, in category
        // "General", whenever a new cache entry has to be created.
        updateCacheValues(scope, propertyName, "", "General", PreferenceObject.Type.STRING, true, DEFAULT_CONTEXT, newValues);
    }


    /**
     * Updates the value of a single valued preference in the cache,
     * using the <code>General</code> category.
     * 
     * @param scope
     * @param propertyName
     * @param newValue
     */
    public void updateCacheValue(int scope, String propertyName, String newValue) {
        // The single value is wrapped in a one-element array, so the event fired for a new
        // single-valued entry carries the value itself.
        updateCacheValues(scope, propertyName, "", "General", PreferenceObject.Type.STRING, false, DEFAULT_CONTEXT, new String[]{newValue});
    }
    
    // Handy routines to update the cache.
    private void removeCacheEntry(final int scope, final String prefName) {
        // Only the entry at exactly this scope is removed. The same name cached at other scopes
        // stays.
        final PreferenceObject preference = queryPrefByNameAndScope(prefName, scope, true);
        if ( preference == null ) {
            // nothing cached at this scope, do nothing.
            return;
        }
        
        final String[] cachedValues = preference.getContextValues(DEFAULT_CONTEXT);
        deleteValues(prefName, scope, DEFAULT_CONTEXT);
        if ( cachedValues != null ) {
        	// The new value reported is whatever remains visible after the delete, looking from
        	// user up to site. It is an empty array when nothing is left.
        	firePropertyChangeEvent(prefName, cachedValues, getStringArray(TC_preference_all, prefName));
        }
    }
    
    public PreferenceObject getPreferenceUsage(String preferenceName, int scope)
    {
        loadCache();
        // Only the exact scope is read, with no fallback to wider scopes. TC_preference_all reads
        // the user slot.
        return queryPrefByNameAndScope(preferenceName, scope, true);
    }

    
    public void setPrefMap(int scope, Map<String, String[]> values) throws TCException {
    	com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[] prefSettings;
        List<com.teamcenter.services.loose.core._2006_03.Session.PrefSetting> prefSettingList = 
        	new ArrayList<com.teamcenter.services.loose.core._2006_03.Session.PrefSetting>(); 
        Iterator<Map.Entry<String, String[]>> iterator = values.entrySet().iterator();
        while ( iterator.hasNext() ) {
        	Map.Entry<String, String[]> entry = iterator.next();
        	String prefName = entry.getKey();
        	String[] prefValues = entry.getValue(); 
    		com.teamcenter.services.loose.core._2006_03.Session.PrefSetting pref = 
    			new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting();
    		pref.prefName = prefName;
    		pref.prefScope = getScopeString(scope).toLowerCase();
    		pref.prefValues = prefValues;
    		prefSettingList.add(pref);
        }
		prefSettings = 
			prefSettingList.toArray(new com.teamcenter.services.loose.core._2006_03.Session.PrefSetting[prefSettingList.size()]);
    	
    	com.teamcenter.services.loose.core._2006_03.Session.PreferencesResponse response;
		try {
			// All entries go to the server in one call.
			response = SessionService.getService(getSession().getSoaConnection()).setPreferences(prefSettings);
			SoaUtil.checkPartialErrors(response.serviceData);
        	for ( String prefName : values.keySet() ) {
        		List<String> list = response.preferences.getPreference(prefName);
        		// The cache takes each name's values from the server reply. A name the reply omits
        		// is cached as null.
        		updateCacheValues(scope, prefName, list == null ? null :
        			list.toArray(new String[list.size()]));
        	}
		} catch (ServiceException e) {
			// After a ServiceException the cache is left untouched for every name in the map.
			Logger.getLogger(TCPreferenceService.class).error(e.getLocalizedMessage(), e);
		}

    }
    

	private static class IC_PrefChangeEventHandler implements EventHandler {

		private final PropertyChangeListener m_lsnr;
		public IC_PrefChangeEventHandler(final PropertyChangeListener lsnr) {
			m_lsnr = lsnr;
		}
		
		/**
		 * The event's old and new values are passed to the listener unchanged, as a scalar or an
		 * array depending on how they were fired.
		 */
		public void handleEvent(Event event) {
			try {
				PropertyChangeEvent PCevent = new PropertyChangeEvent(
						event.getProperty(TCPreferenceService.class.getName()),
						(String)event.getProperty("prefName"),
						event.getProperty("old"), event.getProperty("new"));
				m_lsnr.propertyChange(PCevent);
			} catch (Throwable ex) {
				Logger.getLogger(TCPreferenceService.class)
				.error(ex.getLocalizedMessage(), ex);
			}
		}
    }

	/**
	 * An enum to be used in the importPreferences method.
	 * Defines how existing preferences should be handled.
	 */
	@SuppressWarnings("unused")
	public enum ImportAction {
		SKIP,
		OVERRIDE,
		MERGE;
		
		/**
		 * These numbers are the import modes the server call receives.
		 */
		public int toInt() {
			if ( this == SKIP ) {
				return 0;
			}
			else if ( this == OVERRIDE ) {
				return 1;
			}
			else if ( this == MERGE ) {
				return 2;
			}
			// Assert.isLegal(false) throws, so -1 is never actually returned. This line is reached
			// only by a constant without a mapping above.
			Assert.isLegal(false);
			return -1;
		}
	}

}
