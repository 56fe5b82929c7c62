package com.teamcenter.rac.ms.util;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * The perspective the user works in and the application it belongs to. Both are "" when there is
 * no current perspective (or it belongs to no application), so callers may compare them directly.
 */
public final class ApplicationPerspectiveUtil
{
    private ApplicationPerspectiveUtil()
    {
    }

    public static String getCurrentPerspectiveId()
    {
        IPerspectiveDescriptor perspective = PlatformHelper.getCurrentPerspective();
        return perspective == null || perspective.getId() == null ? "" : perspective.getId();
    }

    /** The application id of the current perspective's definition (e.g. the MPP application's). */
    public static String getCurrentApplicationId()
    {
        String perspectiveId = getCurrentPerspectiveId();
        if (perspectiveId.isEmpty())
        {
            return "";
        }
        IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class);
        IPerspectiveDef definition = defService == null ? null : defService.findByPerspectiveId(perspectiveId);
        String appId = definition == null ? null : definition.getLegacyAppId();
        return appId == null ? "" : appId;
    }
}
