package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IPerspectiveLayoutService;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;

import java.beans.PropertyChangeListener;

/**
 * Abstract association version of AbstractRACUtilPlugin
 */
public abstract class AbstractRACPlugin extends AbstractRACUtilPlugin {

	/**
	 * Fetch the associated logic service to this plugin.
	 * 
	 * @return an instance of the logic service.
	 */
	abstract public IAspectService getLogicService();

	/**
	 * Fetch the associated UI service to this plugin.
	 * 
	 * @return an instance of the UI service.
	 */
	abstract public IAspectUIService getUIService();

	/**
	 * Fetches access to the session service
	 * 
	 * @return {@link ISessionService}
	 */
	public final ISessionService getSessionService() {
		// The session service is looked up through this plugin, while the perspective services
		// below are looked up through KernelPlugin.
		return OSGIUtil.getService(this, ISessionService.class);
	}

	/**
	 * Fetches access to the globally accessible Perspective Def service
	 * 
	 * @return {@link IPerspectiveDefService}
	 */
	public final IPerspectiveDefService getPerspectiveDefService() {
		return OSGIUtil.getService(KernelPlugin.getDefault(), IPerspectiveDefService.class);
	}

	/**
	 * Fetches access to the globally accessible Perspective Layout service
	 * 
	 * @return {@link IPerspectiveLayoutService}
	 */
	public final IPerspectiveLayoutService getPerspectiveLayoutService() {
		return OSGIUtil.getService(KernelPlugin.getDefault(), IPerspectiveLayoutService.class);
	}

	/**
	 * Gathers the {@link TCSession} of the running application from the
	 * session service.
	 * 
	 * @return {@link AbstractAIFSession} session of the running application.
	 * 
	 * @see #getSessionService()
	 * @see ISessionService#getSession(String)
	 */
	public final AbstractAIFSession getSession() throws Exception {
		// Asks the session service for the session registered under the TCSession class name.
		return getSessionService().getSession(TCSession.class.getName());
	}

	/**
	 * Fetches access to the globally accessible Selection Mediator service
	 * 
	 * @return {@link ISelectionMediatorService}
	 */
	public final ISelectionMediatorService getSelectionMediatorService() {
		return OSGIUtil.getService(this, ISelectionMediatorService.class);
	}

	/**
	 * Returns the logic service perspective def.
	 * 
	 * @return {@link IPerspectiveDef} defined
	 * @deprecated
	 */
	@Deprecated
	public IPerspectiveDef getPerspectiveDefinition() {
		// Relies on the logic service supplied by the subclass.
		return getLogicService().getPerspectiveDef();
	}

	/**
	 * Adds the supplied listener.
	 */
	public final void addTogglePropertyChangeListener(final PropertyChangeListener pListener) {
		// Each toggle property method looks up the service again instead of caching it, so every
		// call uses the service registered at that moment.
		ITogglePropertiesService svc = OSGIUtil.getService(this, ITogglePropertiesService.class);
		svc.addTogglePropertyChangeListener(pListener);
	}

	/**
	 * Removes the supplied listener.
	 */
	public final void removeTogglePropertyChangeListener(final PropertyChangeListener pListener) {
		ITogglePropertiesService svc = OSGIUtil.getService(this, ITogglePropertiesService.class);
		svc.removeTogglePropertyChangeListener(pListener);
	}

	/**
	 * Sets the supplied toggle property data.
	 */
	public final void setToggleProperty(final String pKey, boolean pActive, final Object pData) {
		ITogglePropertiesService svc = OSGIUtil.getService(this, ITogglePropertiesService.class);
		// The key, flag and data are handed to the service unchanged. Their meaning is defined by
		// the toggle properties service.
		svc.setToggleProperty(pKey, pActive, pData);
	}

	/**
	 * Gets the data of the supplied toggle property.
	 */
	public final Object getToggleProperty(final String pKey) {
		ITogglePropertiesService svc = OSGIUtil.getService(this, ITogglePropertiesService.class);
		return svc.getToggleProperty(pKey);
	}

}
