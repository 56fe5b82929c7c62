/*
 * Stores a recent-component list and its size limit as preferences keyed appId + "." + suffix +
 * "MRUEntries" and appId + "." + suffix + "NumberOfMRUEntries". Components are saved as strings
 * from the session and converted back on load; entries that throw or yield null are dropped. A
 * stored limit that is unparsable or not positive reads as 4, and limits below 1 are written as 4.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MRUUtil {

    private static final String MRU_ENTRIES = "MRUEntries"; //$NON-NLS-1$
    private static final String NUMBER_OF_MRU_ENTRIES = "NumberOfMRUEntries"; //$NON-NLS-1$
    public static final int DEFAULT_ALLOWED_NUMBER_OF_ENTRIES = 4;

    /**
     * Private constructor; only the static methods are used.
     */
    private MRUUtil() {
        super();
    }
    
    /**
     * Reads from the TC_preference_all scope, while saveMRUComponentsInPreference writes to the
     * user scope. With appId "app" and an empty suffix, the key is "app.MRUEntries".
     */
    public static List<TCComponent> loadMRUComponentsFromPreference(TCSession session, String appId,
            String preferenceSuffix) {
        String[] preference = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class).getStringArray(TCPreferenceService.TC_preference_all, appId + "." //$NON-NLS-1$
                        + preferenceSuffix + MRU_ENTRIES);
        List<TCComponent> components = new ArrayList<TCComponent>();
        // An entry that throws TCException while converting is logged at debug level and skipped,
        // so the result can be shorter than the stored array.
        for (String key : preference) {
            try {
                TCComponent component = MRUUtil.translateMRUStringToComponent(session, key);
                if (component != null) {
                    components.add(component);
                }
            }
            catch (TCException e) {
                Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
            }
        }
        return components;
    }
    
    /**
     * A stored "7" gives 7; "0", "-2", "abc", an empty string or no value gives 4.
     */
    public static int loadMaxMRUComponentsFromPreference(String appId, String preferenceSuffix) {
        int defaultCount = DEFAULT_ALLOWED_NUMBER_OF_ENTRIES;
        String key = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class).getString(TCPreferenceService.TC_preference_all, appId + "." //$NON-NLS-1$
                        + preferenceSuffix + NUMBER_OF_MRU_ENTRIES);
        try {
            if (key != null && key.length() > 0) {
                int count = Integer.valueOf(key).intValue();
                if (count > 0) {
                    defaultCount = count;
                }
            }
        }
        catch (NumberFormatException e) {
            Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
        }
        return defaultCount;
    }
    
    /**
     * A count of 0 is stored as "4". A TCException is logged and also shown in a message box; any
     * other exception is only logged.
     */
    public static void saveMaxMRUComponentsInPreference(int count, String appId, String preferenceSuffix) {
        if (count < 1) {
            count = DEFAULT_ALLOWED_NUMBER_OF_ENTRIES;
        }
        try {
            OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class)
                    .setString(TCPreferenceService.TC_preference_all,
                            appId + "." //$NON-NLS-1$
                                    + preferenceSuffix + NUMBER_OF_MRU_ENTRIES,
                            String.valueOf(count));
        }
        catch (TCException e) {
            Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
        catch (Exception e) {
            Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * A null or empty list writes nothing, so the previously stored entries remain. A component
     * whose conversion throws leaves a null slot in the array.
     */
    public static void saveMRUComponentsInPreference(List<TCComponent> components, TCSession session, String appId,
            String preferenceSuffix) {
        if (components == null) {
            return;
        }
        String[] componentStrings = new String[components.size()];
        for (int i = 0; i < components.size(); i++) {
            try {
                componentStrings[i] = MRUUtil.translateMRUComponentToString(session, components.get(i));
            }
            catch (TCException e) {
                Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
            }
        }
        if (componentStrings.length > 0) {
            try {
                OSGIUtil.getService(Activator.getDefault(),
                        TCPreferenceService.class).setStringArray(TCPreferenceService.TC_preference_user,
                        appId + "." //$NON-NLS-1$
                                + preferenceSuffix + MRU_ENTRIES, componentStrings);
            }
            catch (TCException e) {
                Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
                MessageBox.post(e);
            }
            catch (Exception e) {
                Logger.getLogger(MRUUtil.class).debug(e.getLocalizedMessage(), e);
            }
        }
    }
    
    /**
     * Conversion is done by the session; a TCException reaches the caller, which logs it.
     */
    public static String translateMRUComponentToString(TCSession session, TCComponent component) throws TCException {
        String identifier = null;
        identifier = session.componentToString(component);
        return identifier;
    }
    
    /**
     * Inverse of translateMRUComponentToString; callers drop a null result.
     */
    public static TCComponent translateMRUStringToComponent(TCSession session, String string) throws TCException {
        TCComponent component = null;
        component = session.stringToComponent(string);
        return component;
    }
}
