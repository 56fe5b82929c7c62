package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold utility methods for Multi-Unit Config Rules, such as Effectivity Groups
 */
public class MultiUnitConfigurationUtil {
	/**
	 * Cache the current Eff Groups list in the assoc. ivd, if multi-unit config rules are turned on
	 * 
	 */
    public static void loadMultiUnitConfig(TCComponentConfigurationContext BOMRuleLine, TCSession session,TCComponentBOMWindow windo) {
        try
        {
        	// The method does nothing when the global constant is off or the context is null. In
        	// that case the window cache keeps its previous contents.
        	if (isMultiUnitConfigurationOn(session))
        	{
        		if (BOMRuleLine != null)
        		{
        			TCProperty effGrpListProp = BOMRuleLine.getTCProperty("Fnd0EffectvtyGrpList"); 
        			TCComponent[] effGrpTcComps = null;
        			int size = 0;
        			
        			if (effGrpListProp != null)
        			{
        				effGrpTcComps = effGrpListProp.getReferenceValueArray();
        			}
        			
					if (effGrpTcComps != null)
					{
						size = effGrpTcComps.length;
					}
        			
					// A missing or empty group list replaces the window cache with an empty list.
					// Without this, groups from an earlier context would stay cached.
					if (size > 0)
					{
						List<TCComponentItemRevision> effGrpRevList = new ArrayList<TCComponentItemRevision>(size);
						
						// Fill the local ivd with the Eff. Groups associated to the cfg record
						for (int i = 0; i < size; i++)
						{
							// Each reference is cast to an item revision. A reference of any other
							// type throws, and the catch below reports it.
							effGrpRevList.add(((TCComponentItemRevision)effGrpTcComps[i]));
						}
						
						windo.cacheCurrentEffGrpRevList(effGrpRevList);
					}
					else
					{
						// Clear the current cached IVD list
						windo.cacheCurrentEffGrpRevList(new ArrayList<TCComponentItemRevision>(0));
					}
        		}
        	}
        }
        
        catch(Exception e)
        {
        	// Errors are shown to the user instead of being thrown to the caller.
        	MessageBox.post(AIFUtility.getActiveDesktop(), e);
        }
    }
    
    /**
     * Save the cached Eff Groups list to the assoc. ivd, if multi-unit config rules are turned on
     * 
     * @param session
     * @param windo
     * @param theConfigContext
     * @throws TCException
     */
    public static void saveEffectivityGroupsToConfigContext(final TCSession session, 
															final TCComponentBOMWindow windo,
															final TCComponentConfigurationContext theConfigContext) throws TCException
    {
        if (isMultiUnitConfigurationOn(session))
        {
        	TCProperty effGrpListProp = theConfigContext.getTCProperty("Fnd0EffectvtyGrpList"); 
        	// The window's cached list is the source of what gets stored on the context.
        	int size = windo.getCurrentEffGrpRevList().size();
        	
        	if (size > 0)
        	{
        		TCComponentItemRevision[] effGrpTcComps = new TCComponentItemRevision[size];
        		
        		// Fill the array with the Eff. Group objects associated to the cfg record
        		for (int i=0; i<size; i++)
        		{
        			effGrpTcComps[i] = windo.getCurrentEffGrpRevList().get(i);
        		}
        		
				if(effGrpTcComps.length > 0)
				{
				    // The context is locked before the list is set. It is unlocked after save
				    // and refresh, even when they fail, and any exception from these calls reaches the caller.
				    theConfigContext.lock();
				    try
				    {
		        	effGrpListProp.setReferenceValueArray(effGrpTcComps); 
					theConfigContext.save();
					theConfigContext.refresh();
				    }
				    finally
				    {
					theConfigContext.unlock();
				    }
				}
        	}
        	
        	else
        	{
        		// An empty cache clears the stored list through the property service, but only
        		// when the list currently holds entries. setNullVerdict marks the value as null.
        		if(effGrpListProp != null && effGrpListProp.getReferenceValueArray().length > 0)
                {
                    TCProperty[] modProps = new TCProperty[] {effGrpListProp};
                    modProps[0].setNullVerdict(true);
                    SoaPropertyHelper.setPropertiesService(theConfigContext, modProps);
                }
        	}
        }
    }
    
    public static boolean isMultiUnitConfigurationOn(final TCSession session)
    {
    	boolean result = false;
    	GlobalConstantsHelper gc = GlobalConstantsHelper.getInstance();
        // Multi-unit mode is on only when this constant equals "true", ignoring case. A missing
        // value or any other value means off.
        String enablePref = gc.getGlobalConstantValue(session, "Fnd0EnableMultiUnitConfiguration");

        if (enablePref != null && enablePref.equalsIgnoreCase("true"))
        {
            result = true;
        }
        
        return result;
    }
}
