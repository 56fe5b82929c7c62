/*
 * Holds shared constants: three feature name strings, three motion label strings, viewer level
 * ints, and an error code built from a base value.
 */
package com.teamcenter.rac.util;

public class UTILConstants
{

    public static final String MINIMUM_FEATURE_NAME = "visview_base";

    public static final String MARKUP_FEATURE_NAME = "visview_pro";

    public static final String ADVANCED_FEATURE_NAME = "visview_std";

    public static final String MOTION_LOAD = "Motion Load";

    public static final String MOTION_VTR_OFF = "Motion VTR OFF";

    public static final String MOTION_VTR_ON = "Motion VTR ON";

    /**
     * Each nonzero level is a distinct power of two: 1, 2, 4 and 8.
     */
    public final static int VIS_VIEW_NO_LEVEL = 0;

    public final static int VIS_VIEW_BASE_LEVEL = 1;

    public final static int VIS_VIEW_STD_LEVEL = 2;

    public final static int VIS_VIEW_PRO_LEVEL = 4;

    public final static int VIS_VIEW_MOCKUP_LEVEL = 8;

    public final static int EMH_APPR_error_base = 82000;

    /**
     * Offset from the base: 82000 + 18 gives 82018.
     */
    public final static int APPR_error_disabled = EMH_APPR_error_base + 18;

}
