/*
 * Base for command handlers that open views. It fetches the view definition, layout and open
 * services from OSGi through the views plugin and asserts each is present. A helper feeds a source
 * view's selection into a target view once it is known to be secondary. Subclasses still implement
 * execute and call these methods from it.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.ui.views.RacViewsPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewLayoutService;
import com.teamcenter.rac.vns.services.IViewOpenService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;

/**
 * Abstract class with methods for opening views and initializing secondary views.
 */
public abstract class AbstractOpenViewHandler extends AbstractHandler
{
    /**
     * The service is looked up on each call. If none is registered, Assert.isNotNull throws
     * AssertionFailedException, so callers never get null. The other two getters behave the same
     * way.
     */
    protected IViewDefinitionService getViewDefinitionService()
    {
        IViewDefinitionService service = OSGIUtil.getService(RacViewsPlugin.getDefault(),
                IViewDefinitionService.class);
        Assert.isNotNull(service, "No IViewDefinitionService found!"); //$NON-NLS-1$
        return service;
    }
    
    protected IViewLayoutService getViewLayoutService()
    {
        IViewLayoutService service = OSGIUtil.getService(RacViewsPlugin.getDefault(),
                IViewLayoutService.class);
        Assert.isNotNull(service, "No IViewLayoutService found!"); //$NON-NLS-1$
        return service;
    }
    
    protected IViewOpenService getViewOpenService()
    {
        IViewOpenService service = OSGIUtil.getService(RacViewsPlugin.getDefault(),
                IViewOpenService.class);
        Assert.isNotNull(service, "No IViewOpenService found!"); //$NON-NLS-1$
        return service;
    }
    
    /**
     * The target receives the selection as if sourceView had fired it, but only when all three
     * hold: the definition service reports it as secondary, asSecondaryView is true, and it is an
     * ISelectionListener. Otherwise nothing happens.
     */
    protected void intializeSecondaryView(IViewPart sourceView, IViewPart targetView, String viewId,
            ISelection selection, boolean asSecondaryView)
    {
        // secondary views may sync with another view's selection
        if (getViewDefinitionService().isSecondaryView(targetView))
        {
            if (asSecondaryView && targetView instanceof ISelectionListener)
            {
                ((ISelectionListener) targetView).selectionChanged(sourceView, selection);
            }
        }
    }
}
