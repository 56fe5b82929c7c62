package com.teamcenter.rac.commonclient.common;

import com.teamcenter.rac.aifrcp.health.IJettyServerStarter;
import com.teamcenter.rac.commonclient.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Where the common client keeps its local files, and the URL prefix of the local web server that
 * serves them.
 */
public final class CommonClientHelper
{
    private static final Logger logger = Logger.getLogger(CommonClientHelper.class);

    private static final String ROOT_DIR_NAME = "commonclient";

    private CommonClientHelper()
    {
    }

    /**
     * The local root directory of the common client files of the server the session is connected
     * to: "commonclient/<server name>" in the user's home directory ("commonclient" alone without
     * a session). The directory is created when missing.
     */
    public static File getLocalRootDirectory(TCSession session)
    {
        File root = new File(System.getProperty("user.home"), ROOT_DIR_NAME);
        String serverName = null;
        if (session != null)
        {
            try
            {
                serverName = session.getServerName();
            }
            catch (RuntimeException e)
            {
                logger.debug(e.getLocalizedMessage(), e);
            }
        }
        if (serverName != null && !serverName.isEmpty())
        {
            root = new File(root, serverName.replaceAll("[^\\w.-]", "_"));
        }
        if (!root.exists() && !root.mkdirs())
        {
            logger.error("Unable to create the directory " + root);
        }
        return root;
    }

    /**
     * The URL prefix ("http://host:port/context/") of the local web server, started on first
     * use; null when it cannot be started.
     */
    public static String getServletProtocolPrefix()
    {
        IJettyServerStarter starter = OSGIUtil.getService(Activator.getDefault(), IJettyServerStarter.class);
        if (starter == null)
        {
            return null;
        }
        String prefix = starter.getServerProtocalPrefix();
        if (prefix == null)
        {
            try
            {
                starter.startJetty();
                prefix = starter.getServerProtocalPrefix();
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        if (prefix != null && !prefix.endsWith("/"))
        {
            prefix = prefix + "/";
        }
        return prefix;
    }
}
