/*
 * Decides whether the inbox opens in Active Workspace: only the User_Inbox profile in a four-tier
 * session qualifies, a HostOverrideUseAWInbox system property forces true, and otherwise the
 * TC_Use_ActiveWorkspace_Inbox logical preference decides, with false when it is unset.
 */
package com.teamcenter.rac.ui.utils;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

public class ActiveWorkspaceViewHelper
{
    public static boolean isUseAWInboxEnabled(String profileUid)
    {
        // Only the User Inbox profile uses the TC_Use_ActiveWorkspace_Inbox preference
        if (profileUid == null || !profileUid.equals("User_Inbox"))
            return false;

        if (!TCSession.isFourTier())
            return false;

        // Boolean.getBoolean reads a JVM system property, so starting with
        // -DHostOverrideUseAWInbox=true skips the preference lookup.
        if (Boolean.getBoolean("HostOverrideUseAWInbox")) //$NON-NLS-1$
        {
            return true;
        }

        TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);

        // value from TC_Use_ActiveWorkspace_Inbox pref setting
        Boolean prefValue = preferenceService.getLogicalValue("TC_Use_ActiveWorkspace_Inbox");
        if (prefValue != null)
        {
           return prefValue.booleanValue();
        }
        return false;
    }
}
