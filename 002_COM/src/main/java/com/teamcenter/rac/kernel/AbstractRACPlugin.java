/*
 * Base for plugins that supply their own logic and UI aspect services and hand out shared platform
 * services. Each service accessor looks the service up through OSGIUtil on every call and does not
 * cache it, so a result reflects whatever service is registered at that moment. The
 * toggle-property methods only forward their arguments to the toggle service.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;

import java.beans.PropertyChangeListener;

public abstract class AbstractRACPlugin extends AbstractRACUtilPlugin {
	public abstract IAspectService getLogicService();

	public abstract IAspectUIService getUIService();

	public final ISessionService getSessionService() {
		return (ISessionService) OSGIUtil.getService(this, ISessionService.class);
	}

	/**
	 * Looked up against the kernel plugin's default instance, not against this plugin.
	 */
	public final IPerspectiveDefService getPerspectiveDefService() {
		return (IPerspectiveDefService) OSGIUtil.getService(KernelPlugin.getDefault(), IPerspectiveDefService.class);
	}

	/**
	 * Asks the session service for the session registered under the TCSession class name; any
	 * failure from the service propagates as Exception.
	 */
	public final AbstractAIFSession getSession() throws Exception {
		return getSessionService().getSession(TCSession.class.getName());
	}

	public final ISelectionMediatorService getSelectionMediatorService() {
		return (ISelectionMediatorService) OSGIUtil.getService(this, ISelectionMediatorService.class);
	}

	/**
	 * Relies on the subclass's getLogicService returning a non-null service.
	 */
	@Deprecated
	public IPerspectiveDef getPerspectiveDefinition() {
		return getLogicService().getPerspectiveDef();
	}

	/**
	 * Like the three methods below, this resolves the toggle service again on each call and passes
	 * the arguments through unchanged.
	 */
	public final void addTogglePropertyChangeListener(PropertyChangeListener listener) {
		ITogglePropertiesService service = (ITogglePropertiesService) OSGIUtil.getService(this,
				ITogglePropertiesService.class);
		service.addTogglePropertyChangeListener(listener);
	}

	public final void removeTogglePropertyChangeListener(PropertyChangeListener listener) {
		ITogglePropertiesService service = (ITogglePropertiesService) OSGIUtil.getService(this,
				ITogglePropertiesService.class);
		service.removeTogglePropertyChangeListener(listener);
	}

	public final void setToggleProperty(String name, boolean state, Object source) {
		ITogglePropertiesService service = (ITogglePropertiesService) OSGIUtil.getService(this,
				ITogglePropertiesService.class);
		service.setToggleProperty(name, state, source);
	}

	public final Object getToggleProperty(String name) {
		ITogglePropertiesService service = (ITogglePropertiesService) OSGIUtil.getService(this,
				ITogglePropertiesService.class);
		return service.getToggleProperty(name);
	}
}
