package com.teamcenter.rac.common.lov.view;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

/**
 * How the text field of a list of values widget is sized, from the preferences
 * LOV_SelectionView_SizingPolicy (DEFAULT or FIT_TO_LENGTH: as wide as the value shown),
 * LOV_SelectionView_SizingPercentage (the widest it may grow, in percent of the reference size)
 * and LOV_SelectionView_SizingBasedOn (PARENT_SIZE or SCREEN_SIZE: the reference size).
 */
public final class LOVDisplayerSizingPolicy
{
    public enum SizingPolicy
    {
        DEFAULT, FIT_TO_LENGTH
    }

    public enum SizingBasedOn
    {
        PARENT_SIZE, SCREEN_SIZE
    }

    private static final String POLICY_PREF = "LOV_SelectionView_SizingPolicy";

    private static final String PERCENTAGE_PREF = "LOV_SelectionView_SizingPercentage";

    private static final String BASED_ON_PREF = "LOV_SelectionView_SizingBasedOn";

    private LOVDisplayerSizingPolicy()
    {
    }

    private static String getPreference(String name)
    {
        TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        return service == null ? null : service.getStringValue(name);
    }

    public static SizingPolicy getLOVSelectionViewSizingPolicy()
    {
        String value = getPreference(POLICY_PREF);
        return "FIT_TO_LENGTH".equalsIgnoreCase(value) ? SizingPolicy.FIT_TO_LENGTH : SizingPolicy.DEFAULT;
    }

    public static boolean isLOVSelectionViewSizingPolicyEnabled()
    {
        return getLOVSelectionViewSizingPolicy() != SizingPolicy.DEFAULT;
    }

    /**
     * The widest the text field may grow, as a fraction of the reference size (1 when the
     * preference is not a percentage between 1 and 100).
     */
    public static double getLOVSelectionViewSizingPercentage()
    {
        String value = getPreference(PERCENTAGE_PREF);
        try
        {
            int percentage = value == null ? 100 : Integer.parseInt(value.trim());
            return percentage > 0 && percentage <= 100 ? percentage / 100.0 : 1.0;
        }
        catch (NumberFormatException e)
        {
            return 1.0;
        }
    }

    public static SizingBasedOn getLOVSelectionViewSizingBasedOn()
    {
        String value = getPreference(BASED_ON_PREF);
        return "SCREEN_SIZE".equalsIgnoreCase(value) ? SizingBasedOn.SCREEN_SIZE : SizingBasedOn.PARENT_SIZE;
    }
}
