/*
 * Plugin activator that stores itself in a static singleton on construction and clears it in stop.
 * It resolves platform services through OSGIUtil against that singleton. Every lookup, static or
 * instance, reads the static field, so lookups made after stop pass a null plugin.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.IGettingStartedLogicService;
import com.teamcenter.rac.aif.IGettingStartedUIService;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.osgi.framework.BundleContext;

public class AifrcpPlugin extends AbstractRACUtilPlugin {
	public AifrcpPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	public static AifrcpPlugin getDefault() {
		return plugin;
	}

	public static ISessionService getSessionService() {
		return (ISessionService) OSGIUtil.getService(plugin, ISessionService.class);
	}

	public static ISelectionMediatorService getSelectionMediatorService() {
		return (ISelectionMediatorService) OSGIUtil.getService(plugin, ISelectionMediatorService.class);
	}

	public IGettingStartedLogicService getGettingStartedLogicService() {
		return (IGettingStartedLogicService) OSGIUtil.getService(plugin, IGettingStartedLogicService.class);
	}

	public IGettingStartedUIService getGettingStartedUIService() {
		return (IGettingStartedUIService) OSGIUtil.getService(plugin, IGettingStartedUIService.class);
	}

	public IColorService getColorService() {
		return (IColorService) OSGIUtil.getService(plugin, IColorService.class);
	}

	/**
	 * Written only by the constructor and stop, so it holds the most recently constructed instance
	 * until stop clears it.
	 */
	private static AifrcpPlugin plugin;
}
