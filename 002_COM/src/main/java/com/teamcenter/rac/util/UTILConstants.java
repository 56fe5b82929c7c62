package com.teamcenter.rac.util;

/**
 * The VIS_VIEW levels are distinct bits, so they can be combined into a mask. 0 means no level.
 */
public interface UTILConstants {
	
	public static final String PARAM_BULK = "Bulk"; //$NON-NLS-1$
	public static final String PARAM_GENERIC = "Generic"; //$NON-NLS-1$
	public static final String MINIMUM_FEATURE_NAME = "visview_base"; //$NON-NLS-1$
	public static final String MARKUP_FEATURE_NAME = "visview_pro"; //$NON-NLS-1$
	public static final String ADVANCED_FEATURE_NAME = "visview_std"; //$NON-NLS-1$

	public static final String MOTION_LOAD = "Motion Load"; //$NON-NLS-1$
	public static final String MOTION_VTR_OFF = "Motion VTR OFF"; //$NON-NLS-1$
	public static final String MOTION_VTR_ON = "Motion VTR ON"; //$NON-NLS-1$

	/**
	 * Visualization view level not defined
	 */
	public static final int VIS_VIEW_NO_LEVEL = 0;

	/**
	 * Visualization view level for the base module
	 */
	public static final int VIS_VIEW_BASE_LEVEL = 0x1;

	/**
	 * Visualization view level for the standard module
	 */
	public static final int VIS_VIEW_STD_LEVEL = 0x2;

	/**
	 * Visualization view level for the professional module (markup feature)
	 */
	public static final int VIS_VIEW_PRO_LEVEL = 0x4;

	/**
	 * Visualization view level for the mockup module
	 */
	public static final int VIS_VIEW_MOCKUP_LEVEL = 0x8;

	/**
	 * Error codes in this group are offsets from this base.
	 */
	public static final int EMH_APPR_error_base = 82000;
	public static final int APPR_error_disabled = EMH_APPR_error_base + 18; // 82018

}
