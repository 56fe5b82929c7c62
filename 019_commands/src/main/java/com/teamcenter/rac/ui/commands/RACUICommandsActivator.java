/*
 * Acts as the plug-in activator. It stores itself in a static field when constructed and clears
 * that field on stop. It offers OSGi service lookups for the selection mediator and the default
 * session, plus a cached bundle symbolic name. getSession and getBundleID (on first call) go
 * through the shared instance, so they only work between construction and stop.
 */
package com.teamcenter.rac.ui.commands;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RACUICommandsActivator extends AbstractUIPlugin {

	// The shared instance
	private static RACUICommandsActivator plugin;

	private static String m_bundleID;

	/**
	 * The constructor
	 */
	public RACUICommandsActivator() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static RACUICommandsActivator getDefault() {
		return plugin;
	}

	public ISelectionMediatorService getSelectionMediatorService() {
		Object selectionService = null;
		selectionService = OSGIUtil.getService(this, ISelectionMediatorService.class.getName());
		return ((ISelectionMediatorService) selectionService);
	}

	public AbstractAIFSession getSession() throws Exception {

		AbstractAIFSession aifSession = null;
		aifSession = ((ISessionService) OSGIUtil.getService(plugin, ISessionService.class.getName())).getDefaultSession();

		// Any session that is not a TCSession is replaced by null, so callers get either a
		// TCSession or null.
		if (aifSession instanceof TCSession) {
			aifSession = (TCSession) aifSession;
		}
		else {
			aifSession = null;
		}

		return aifSession;
	}

	public static String getBundleID() 
	{
		if (m_bundleID == null) 
		{
			// Computed on the first call only and then reused. The shared instance must exist at
			// that moment or this dereference fails.
			m_bundleID = getDefault().getBundle().getSymbolicName();
		}
		return m_bundleID;
	}

}
