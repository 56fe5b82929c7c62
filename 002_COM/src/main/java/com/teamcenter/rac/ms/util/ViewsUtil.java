package com.teamcenter.rac.ms.util;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;

/**
 * Ids of views.
 */
public final class ViewsUtil
{
    private ViewsUtil()
    {
    }

    /** The view's id, followed by ":" and its secondary id when it has one; null without a view. */
    public static String getFullViewID(IViewPart viewPart)
    {
        if (viewPart == null || viewPart.getViewSite() == null)
        {
            return null;
        }
        IViewSite site = viewPart.getViewSite();
        return site.getSecondaryId() == null ? site.getId() : site.getId() + ":" + site.getSecondaryId();
    }
}
