/*
 * Reads two thumbnail preferences through the session's preference service, which is captured once
 * when getInstance first creates the shared instance.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

public class ThumbnailUtil
{
    private TCPreferenceService m_prefService;

    private static final String TC_THUMBNAIL_TOOLTIP_PROPERTIES = "TC_thumbnail_tooltip_properties";
    private static final String TC_DISPLAY_THUMBNAIL_IN_UI = "TC_display_thumbnail_in_UI";

    private static ThumbnailUtil thumbnailUtil;

    private ThumbnailUtil()
    {
        m_prefService = XMLStylesheetHelper.getTCSession().getPreferenceService();
    }

    public boolean displayThumbailInUI()
    {
        // A missing (null) preference counts as false, as does an explicit false.
        Boolean value = m_prefService.getLogicalValue(TC_DISPLAY_THUMBNAIL_IN_UI);
        if (value != null && value.booleanValue() == true)
        {
            return true;
        }

        return false;
    }

    public String[] getThumbnailTooltipProperties()
    {
        // Returns whatever the preference service gives for the tooltip properties key, unchanged.
        return m_prefService.getStringValues(TC_THUMBNAIL_TOOLTIP_PROPERTIES);
    }

    public static ThumbnailUtil getInstance()
    {
        // The first call creates the instance; later calls return the same object and therefore
        // the same preference service.
        if (thumbnailUtil == null)
        {
            thumbnailUtil = new ThumbnailUtil();
        }
        return thumbnailUtil;
    }
}
