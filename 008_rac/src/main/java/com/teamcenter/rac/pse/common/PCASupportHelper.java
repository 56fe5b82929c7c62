/*
 * Decides whether product configurator features apply. It checks whether an application's
 * perspective is one that supports them, and whether a BOM window has a configurator context. The
 * site preference can switch the latter on for every window. All methods are static and keep no
 * state, reading the preference service or the window on each call.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;

public class PCASupportHelper
{
	/**
	 * Perspective ids matched by exact string comparison against the running application's
	 * perspective id.
	 */
	static final String manufacturingProcessPlannerPerspectiveId = "com.teamcenter.rac.cme.mpp.MSEPerspective";
	private static final String PSM_ENABLE_PRODUCT_CONFIGURATOR = "PSM_enable_product_configurator";
	static final String manufacturingMultiBomManagerPerspectiveId = "com.teamcenter.rac.cme.mbm.mbmPerspective";
	static final String mroServicePlannerPerspectiveId = "com.teamcenter.rac.serviceplanner.ServicePlannerPerspective";
	static final String caePerspectiveId =  "com.teamcenter.rac.tcsim.caeperspective";
	static final String mroServiceManagerPerspectiveId = "com.teamcenter.rac.servicemanager.ServiceManagerPerspective";
	static final String mroAsBuiltManagerPerspectiveId = "com.teamcenter.rac.asbuiltmanager.AsBuiltManagerPerspective";
	
	/**
	 * Returns true only when the application, its perspective definition and that definition's id
	 * are all non-null, and the application is a PSE application or the id equals one of the six
	 * listed ids. A PSE application whose perspective id is null therefore yields false.
	 */
	public static boolean isApplicationSupportsProductConfigurator(AbstractAIFUIApplication currentApplication)
	{
        if (currentApplication != null && currentApplication.getPerspectiveDef() != null &&
        		currentApplication.getPerspectiveDef().getId() != null &&
        		((currentApplication instanceof AbstractPSEApplication) ||
				currentApplication.getPerspectiveDef().getId().equals(manufacturingProcessPlannerPerspectiveId) || 
				currentApplication.getPerspectiveDef().getId().equals(manufacturingMultiBomManagerPerspectiveId) ||
				currentApplication.getPerspectiveDef().getId().equals(mroServicePlannerPerspectiveId) ||
				currentApplication.getPerspectiveDef().getId().equals(caePerspectiveId) ||
				currentApplication.getPerspectiveDef().getId().equals(mroServiceManagerPerspectiveId) ||
				currentApplication.getPerspectiveDef().getId().equals(mroAsBuiltManagerPerspectiveId)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The preference is checked first, so this returns true even for a null window when it is
	 * enabled. Otherwise the result depends on the window having a current configurator context.
	 */
	public static boolean hasProductConfiguratorContext(TCComponentBOMWindow currentWindow)
	{
		if(isProductConfiguratorEnabled())
		{
			return true;
		}
		TCComponent currentContext = null;
		try 
		{
			if(currentWindow!=null)
			{
				currentContext = currentWindow.getCurrentConfiguratorContext();
			}
		} 
		catch (TCException e) 
		{
			// A failure to read the context is only logged; currentContext stays null and the
			// method returns false.
			Logger.getLogger(PCASupportHelper.class).error(e.getLocalizedMessage(), e);
		}
		if(currentContext!=null)
		{
			return true;
		}
		return false;
	}

	/**
	 * A preference with no definition yields false without reading its value.
	 */
	public static boolean isProductConfiguratorEnabled()
	{
		boolean pcaEnabled = false;
		TCPreferenceService tcPreferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		if (tcPreferenceService.isDefinitionExistForPreference(PSM_ENABLE_PRODUCT_CONFIGURATOR) )
		{
		    pcaEnabled = tcPreferenceService.getLogicalValue(PSM_ENABLE_PRODUCT_CONFIGURATOR);
		}
		return pcaEnabled;
	}
}
