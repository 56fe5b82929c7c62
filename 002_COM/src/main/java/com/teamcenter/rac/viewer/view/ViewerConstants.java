/*
 * Holds shared string constants for the viewer package: three lowercase keys and an action
 * identifier whose value is a fully qualified class name.
 */
package com.teamcenter.rac.viewer.view;

public class  ViewerConstants
{
    public static final String SELECTED_DATASET = "selected_dataset";//$NON-NLS-1$
    public static final String LOADED_FILES = "loaded_files";//$NON-NLS-1$
    public static final String CHECKOUT_STATUS = "checkout_status";//$NON-NLS-1$
    public static final String NAMED_REF_DROPDOWN_ACTION_ID = "com.teamcenter.rac.viewer.view.AbstractTCDatasetViewer"; //$NON-NLS-1$
}
