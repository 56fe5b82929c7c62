package com.teamcenter.rac.imm.activator;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import java.util.Locale;

import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractRACPlugin {

	/** INITIALIZATION OF THE GLOBAL LOCALE. */
	public static String currentTCLocaleString = "en_US";
	public static java.util.Locale currentTCLocaleObj = null;

	/** PLUGIN ID. */
	public static final String PLUGIN_ID = "com.teamcenter.rac.imm";

	public static String CUSTOMER_PROJECT_NAME = "";

	/** CHECK TESTLAB PLUGIN LOADED OR NOT. */
	public static boolean testlabPluginLoaded = false;

	/** ENABLE / DISABLE DEBUG STATEMENTS. */
	public static final String DEBUG = "OFF";

	/** OBJECT OF THE CURRENT PLUGIN. */
	private static Activator plugin;

	/** Checks if Number Format Menu is loaded. */
	private boolean isNumberFormatMenuLoaded = false;

	/**
	 * Cached catalog and class components.
	 */
	public static TCComponent[] m_CatalogTCComps = null;
	public static TCComponent[] m_ClassTCComps = null;

	public static TCComponent[] mat1substanceTCComps = null;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// Any failure from here on leaves currentTCLocaleString at "en_US" and
			// testlabPluginLoaded at false.
			currentTCLocaleString = HDSMdsUtility.getSession().getCredentials().getLocaleIdentifier();
			// For example, "en_US" splits into {"en", "US"}, giving language and country. "de"
			// gives language only. Three or more parts leave currentTCLocaleObj null.
			String[] tempLocalStr = currentTCLocaleString.split("_");
			if (tempLocalStr != null && tempLocalStr.length == 2) {
				currentTCLocaleObj = new Locale(tempLocalStr[0], tempLocalStr[1]);
			}
			if (tempLocalStr != null && tempLocalStr.length == 1) {
				currentTCLocaleObj = new Locale(tempLocalStr[0]);
			}

			// Plugin pref used by Testlab
			try {
				// A failed preference read only resets the flag, so the locale already computed
				// above is kept.
				testlabPluginLoaded = (HDSMdsUtility.getLogicalPreference(0, "IMM_TESTLAB_USED"));
			} catch (Exception e) {
				testlabPluginLoaded = false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Set even when the lookups above fail, so getDefault returns this instance once start has
		// run.
		plugin = this;

	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the base shutdown, so getDefault returns null while the plugin stops.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path.
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public IAspectService getLogicService() {
		return null;
	}

	public IAspectUIService getUIService() {
		return null;
	}

	@Override
	protected void setupServices(BundleContext arg0) {
	}

	/**
	 * @return the isNumberFormatMenuLoaded
	 */
	public boolean isNumberFormatMenuLoaded() {
		return isNumberFormatMenuLoaded;
	}

	/**
	 * @param isNumberFormatMenuLoaded
	 *            the isNumberFormatMenuLoaded to set
	 */
	public void setNumberFormatMenuLoaded(boolean isNumberFormatMenuLoaded) {
		this.isNumberFormatMenuLoaded = isNumberFormatMenuLoaded;
	}

}
