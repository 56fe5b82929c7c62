package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.HeadCheck;
import com.teamcenter.rac.dialogs.login.RACLoginHeadless;
import com.teamcenter.rac.dialogs.login.TCCSLoginAuthenticator;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the kernel. Keeps its one instance in a static field so that the kernel
 * classes can hand it to OSGIUtil when they look up their services.
 */
public class KernelPlugin extends AbstractRACPlugin
{
    private static KernelPlugin plugin;

    public KernelPlugin()
    {
        plugin = this;
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        plugin = this;
        // the session manager logs a TCSession in through the authenticator registered for it: the login
        // dialogs, or without a display (a machine with no head) the login that shows none
        getSessionService().addLoginAuthenticator(TCSession.class,
                HeadCheck.isHeadless() ? RACLoginHeadless.class : TCCSLoginAuthenticator.class);
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the running instance, or null outside the bundle's active life.
     */
    public static KernelPlugin getDefault()
    {
        return plugin;
    }

    /**
     * The kernel has no perspective and no views, so it has no aspect services of its own (as the
     * common plug-in); views ask their own plug-in for these.
     */
    @Override
    public IAspectService getLogicService()
    {
        return null;
    }

    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
}
