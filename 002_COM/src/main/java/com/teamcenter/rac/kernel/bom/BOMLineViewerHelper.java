/*
 * Lazily reads two logical preferences from the preference service and keeps them in static fields
 * for as long as the class is loaded. Each flag defaults to true when its preference has no value.
 */
package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

/** 
 *	This Class use to keep self as all-static class.
*/
public class BOMLineViewerHelper
{

    private static final String TCVIS_allow_NGC_expand = "TCVIS_allow_NGC_expand";
    private static final String TCVIS_enable_NGC_feature = "TCVIS_enable_NGC_feature";
    
    /**
     * Holds the fetched preference value, where null means not yet fetched. A preference with no
     * value therefore leaves this null and is queried again on every call.
     */
    private static Boolean m_AllowNGCExpand = null;   
    private static boolean  m_TCVIS_allow_NGC_expand = true;

    /**
     * Uses the same caching scheme as the expand flag: null means unread, and the primitive holds
     * the answer returned.
     */
    private static Boolean m_EnableNGCFeature = null;
    private static boolean m_TCVIS_enable_NGC_feature = true;
    
	/**
	 * This function allow to return TCVIS_allow_NGC_expand preference value
	 */ 		
	
	public static boolean getTcVisAllowNGCExpand()
	{
		if(m_AllowNGCExpand==null)
		{
			// The lookup goes through the kernel plugin's OSGi service each time this cache is
			// still null.
			m_AllowNGCExpand = ((TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class)).getLogicalValue(TCVIS_allow_NGC_expand);
			if(m_AllowNGCExpand==null)
			{
				m_TCVIS_allow_NGC_expand = true;
			}
			else
			{
				m_TCVIS_allow_NGC_expand = m_AllowNGCExpand.booleanValue();
			}
		}
		return m_TCVIS_allow_NGC_expand;
	}
	/**
	 * This function allow to return TCVIS_enable_NGC_feature value
	 */ 	
	public static boolean getTcVisNGCFeatureEnabled()
	{
		if(m_EnableNGCFeature==null)
		{
			m_EnableNGCFeature = ((TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class)).getLogicalValue(TCVIS_enable_NGC_feature);
			if(m_EnableNGCFeature==null)
			{
				m_TCVIS_enable_NGC_feature = true;
			}
			else
			{
				m_TCVIS_enable_NGC_feature = m_EnableNGCFeature.booleanValue();
			}
		}
		return m_TCVIS_enable_NGC_feature;
	}
	
}
