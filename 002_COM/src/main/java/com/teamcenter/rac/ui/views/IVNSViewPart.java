/*
 * Extends the Eclipse IViewPart contract with methods for a second title image, the original title
 * image, a composite tooltip and aligning the widgets used for selection locking. It also holds
 * shared constants for title ellipses, a registry name and memento keys.
 */
package com.teamcenter.rac.ui.views;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

public abstract interface IVNSViewPart extends IViewPart {
    /**
     * A plain ellipsis string and a limit of 10; nothing declared here applies them.
     */
    public static final String ELLIPSES = "...";
    public static final int ENABLE_ELLIPSES_IN_TITLE_LIMIT = 10;
    public static final String REGISTRY_BASE_NAME = "com.teamcenter.rac.aif.aif";
    public static final String REGISTRY_NAME_READY = "ready";
    /**
     * One RGB instance shared by every user of the interface. SWT's RGB has public mutable fields,
     * so changing it would change it for all of them.
     */
    public static final RGB RGB_OF_WHITE = new RGB(255, 255, 255);
    /**
     * An identifier for the opened-object memento and the keys stored under it. Code that saves
     * and code that restores must use these same strings.
     */
    public static final String MEMENTO_ID_OPENED_OBJECT = "OpenedObject";
    public static final String MEMENTO_KEY_COMPONENT_TYPE = "COMPONENT_TYPE";
    public static final String MEMENTO_KEY_NAME = "partName";
    public static final String MEMENTO_KEY_UID = "uid";
    public static final String MEMENTO_KEY_SITE = "site";
    public static final String MEMENTO_KEY_USER = "loginuser";
    public static final String MEMENTO_KEY_VIEW_TOOLTIP = "VIEW_TOOLTIP";
    public static final String MEMENTO_KEY_TOBECLOSED_FLAG = "TOBECLOSED_FLAG";
    public static final String SYS_OPT_UI_VIEWS_LIST_SELECTION_ACTIVITY = "ui.viewsListSelectionActivity";

    public abstract void alignStateOfWidgetsUsedForSelectionLock();

    public abstract void setTitleImage2( Image paramImage );

    public abstract Image getOriginalTitleImage();

    public abstract void updateCompositeToolTip( IWorkbenchPage paramIWorkbenchPage, String paramString1, String paramString2 );

    public abstract boolean isUpdateCompositeToolTipEnabled();
}
