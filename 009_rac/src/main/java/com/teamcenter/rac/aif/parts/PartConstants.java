/*
 * String ids for the progress view, the left-hand navigation part and its placeholder, and the
 * perspective header tool control.
 */
package com.teamcenter.rac.aif.parts;

public class PartConstants {
	public static final String PROGRESS_VIEW_PART_ID = "org.eclipse.ui.views.ProgressView";
	public static final String LHN_PART_ID = "LeftHandNavigationPart";
	public static final String LHN_MPLACEHOLDER_ID = "LeftHandNavigationPlaceHolder";
	public static final String PERSPECTIVE_HEADER_TOOL_CONTROL_ID = "RACPerspectiveHeader";
}
