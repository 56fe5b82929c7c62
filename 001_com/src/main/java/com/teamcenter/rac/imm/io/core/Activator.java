package com.teamcenter.rac.imm.io.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the import/export plug-in; its icons are found through
 * imageDescriptorFromPlugin with PLUGIN_ID.
 */
public class Activator extends AbstractUIPlugin {

	/** PLUGIN ID. */
	public static final String PLUGIN_ID = "com.teamcenter.rac.imm.io.core";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
