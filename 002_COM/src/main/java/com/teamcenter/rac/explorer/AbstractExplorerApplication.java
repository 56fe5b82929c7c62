package com.teamcenter.rac.explorer;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;

/**
 * Base of the explorer applications (browsing the database from a root object, typically the
 * user's home folder, with a search panel beside the tree). Dialogs opened from an explorer treat
 * the objects they are given as the explorer's current objects.
 */
public abstract class AbstractExplorerApplication extends AbstractTCApplication
{
    public AbstractExplorerApplication() throws Exception
    {
        super();
    }

    public AbstractExplorerApplication(int coordinates) throws Exception
    {
        super(coordinates);
    }

    public AbstractExplorerApplication(String windowTitle, String toolbarTitle) throws Exception
    {
        super(windowTitle, toolbarTitle);
    }

    public AbstractExplorerApplication(String windowTitle, String toolbarTitle, int coordinates) throws Exception
    {
        super(windowTitle, toolbarTitle, coordinates);
    }

    /** The object the explorer tree starts from. */
    public abstract InterfaceAIFComponent getRootComponent();

    /** Shows the tree starting from another object. */
    public abstract void setRootComponent(InterfaceAIFComponent root);
}
