package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLoggerManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the util plug-in: keeps the shared instance whose bundle context the util
 * classes use for services, class loading, images and the state location.
 */
public class UtilPlugin extends AbstractUIPlugin
{
    private static UtilPlugin plugin;

    public UtilPlugin()
    {
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        // set first, so that getDefault works while the bundle starts
        plugin = this;
        super.start(context);
        // the loggers of all parts go through TcLoggerManager's log4j set-up
        TcLoggerManager.initialize();
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    /**
     * The shared instance, null while the bundle is not started.
     */
    public static UtilPlugin getDefault()
    {
        return plugin;
    }
}
