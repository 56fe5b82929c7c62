/*
 * Mirrors a logical Teamcenter preference into a toggle property. Initialization data of the form
 * "name:scope" selects the preference. setPreferenceData then pushes the preference's current
 * value to ITogglePropertiesService and subscribes to that preference's change topic, so that
 * handleEvent repeats the push.
 */
package com.teamcenter.rac.common.conditions;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DefaultTCPreferenceCondition implements ICondition, IExecutableExtension, EventHandler {
	
	protected String togglePropertyName;
	protected String m_preferenceName;
	
	public static final String TC_preference_all = "TC_preference_all";
	public static final String TC_preference_user = "TC_preference_user";
	public static final String TC_preference_role = "TC_preference_role";
	public static final String TC_preference_group = "TC_preference_group";
	public static final String TC_preference_site = "TC_preference_site";

	@Override
	public String getName() {
		return togglePropertyName;
	}

	@Override
	public Object getPreference(String m_name) {
		// Side effect: the queried name becomes the toggle name that getName returns. A missing or
		// false preference yields false.
		togglePropertyName = m_name;
		Boolean value = getPreferenceService().getLogicalValue(m_name);
		if (value != null && value == true) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		String line = data.toString();
		
		// Data with fewer than two parts, such as "A", does nothing: no preference, toggle or
		// subscription is set up. "A:B" selects preference A with scope B.
		String param[] = line.split(":");
		
		if(param.length > 1){
			setPreferenceData(param[0], param[1]);
		}
	}
	
	protected static TCPreferenceService getPreferenceService() {
		return OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
	}
	
	protected void setShowToggle() {
		
		// This call also sets the toggle name, so getName below refers to the preference name.
		Object value = getPreference(m_preferenceName);
		ITogglePropertiesService tps =  OSGIUtil.getService(Activator.getDefault(), ITogglePropertiesService.class);
		Object currentValue = tps.getToggleProperty(getName());
		// An equal value is not re-set, which avoids a redundant toggle change.
		if(currentValue != null && currentValue.equals(value)) {
			return;
		}
		tps.setToggleProperty(getName(), value, this);
	}
	
	public void setPreferenceData(String m_preferenceName, String scope) {
		this.m_preferenceName = m_preferenceName;
		setShowToggle();
		
		// The topic is built from the preference name, so only changes to this preference trigger
		// handleEvent.
		ClientEventDispatcher.addEventHandler(this, new String[] { "com/teamcenter/rac/kernel/TCPreferenceService/"+this.m_preferenceName });
	}
		
	@Override
	public void handleEvent(Event paramEvent) {
		setShowToggle();
	}
}
