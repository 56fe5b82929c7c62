/*
 * Backs a toggle property with a Teamcenter preference: the toggle's default state is read as a
 * logical preference value. The extension data names the preference and can give it an initial
 * value. Setting initialization data seeds an unset preference and registers the preference with
 * the toggle properties service. Preference reads and writes go through a service fetched fresh on
 * each call by getPrefService.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class DefaultTCPreferenceTogglePropertyHandler extends DefaultTogglePropertyHandler {


    /**
     * Gets the toggle state from the Teamcenter preference.<br>
     * 
     * @return the declared default state if no preference service is available.
     */
    @Override
    protected boolean getDefaultState() {
        // Without a preference service the inherited default state is used instead.
        TCPreferenceService prefService = getPrefService();
        if (prefService == null) {
            return super.getDefaultState();
        }
        return prefService.getLogicalValue(getPropertyName());
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
            throws CoreException {
        if (data == null) {
            super.setInitializationData(config, propertyName, data);
        } else {
            // Data has the form key or key:value; for example "MyPref:on" gives togglePropertyKey
            // MyPref and an initial value of true.
            String[] tokens = data.toString().split(":");
            if (tokens.length > 0) {
                togglePropertyKey = tokens[0];
            }
            if (tokens.length > 1) {
                String sinitialvalue = tokens[1];
                // Only TRUE, ON or YES, in any case, set the value; any other text leaves
                // intitialValue as it was, and initPreference is still called with it.
                if ("TRUE".equalsIgnoreCase(sinitialvalue) || "ON".equalsIgnoreCase(sinitialvalue)
                        || "YES".equalsIgnoreCase(sinitialvalue)) {
                    this.intitialValue = true;
                }
                this.initPreference(this.intitialValue);
            }
            // Registration happens whenever data is present, even when no value part follows the
            // key.
            ITogglePropertiesService toggleService = OSGIUtil.getService(Activator.getDefault(),
                    ITogglePropertiesService.class);
            toggleService.registerPreferenceAsToggleProperty(togglePropertyKey);
        }
    }
    
    /**
     * Initialize the preference with given value.
     * @param initialValue value stored when the preference has no value yet
     */
    public void initPreference(boolean initialValue) {
        TCPreferenceService prefService = getPrefService();
        String currentStringValue = prefService.getStringValue(getPropertyName());
        // An existing non-empty value is kept, so the initial value only seeds a preference that
        // has no value yet; a failed write is logged, not thrown.
        if(currentStringValue == null || currentStringValue.isEmpty()) {
            try {
                prefService.setStringValue(getPropertyName(),
                    String.valueOf(initialValue));
            }  catch (Exception e) {
                Logger.getLogger(DefaultTCPreferenceTogglePropertyHandler.class).error(e.getLocalizedMessage(), e);
            }
        } 
    }
    

    protected TCPreferenceService getPrefService() {
        TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        return service;
    }


}
