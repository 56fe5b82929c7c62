/*
 * Supplies the part of the delegate contract that does not depend on the transfer mechanism. The
 * transient server mode and root directory are static, so a value set through one delegate
 * instance is seen by every instance; each access goes through a synchronized static accessor on
 * the class monitor. setTransientServerMode chooses the mode from the portal transport preference
 * and the session tier, then stores mode and root directory. validatePathname rejects null,
 * malformed and nameless paths, then requires the parent directory to exist through
 * assertDirectoryExists.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;

public abstract class FMSDelegateCommon implements FMSDelegate
{
    private static String transientRootDir;
    /**
     * Stays 0 until setTransientServerMode runs; afterwards it is 2 or 4.
     */
    private static int transientServerMode = 0;
    private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
    private static final String TCCS_TRANSPORT = "tccs";

    private static synchronized void setStaticTransientServerMode(final int mode)
    {
        transientServerMode = mode;
    }

    private static synchronized int getStaticTransientServerMode()
    {
        return transientServerMode;
    }

    private static synchronized void setStaticTransientRootDir(final String rootDir)
    {
        transientRootDir = rootDir;
    }

    private static synchronized String getStaticTransientRootDir()
    {
        return transientRootDir;
    }

    @Override
    public int setTransientServerMode(final String rootDir)
    {
        int serverMode;

        // With the tccs transport, matched without regard to case, the mode is 4 for a 4-tier TCCS
        // session and 2 otherwise; any other transport gives 4.
        if (Registry.getRegistry(this).getString(PORTAL_COMM_PREF).equalsIgnoreCase(TCCS_TRANSPORT))
        {
            final ISessionService sessionService = (ISessionService) OSGIUtil.getService(KernelPlugin.getDefault(),
                    ISessionService.class);
            final TCSession session = (TCSession) sessionService.getActivePerspectiveSession();
            if (TCSession.isTccs4Tier())
            {
                serverMode = 4;
            }
            else
            {
                serverMode = 2;
            }
        }
        else
        {
            serverMode = 4;
        }

        setStaticTransientServerMode(serverMode);
        // Mode and root directory are stored by two separate synchronized calls; rootDir is kept
        // as given.
        setStaticTransientRootDir(rootDir);
        return serverMode;
    }

    @Override
    public int getTransientServerMode()
    {
        return getStaticTransientServerMode();
    }

    @Override
    public String getTransientRootDir()
    {
        return getStaticTransientRootDir();
    }

    @Override
    public void validatePathname(final String pathname) throws TCException
    {
        // A null path gets the generic invalidFileOrDirectory message from the kernel registry.
        if (pathname == null)
        {
            final Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(registry.getString("invalidFileOrDirectory"));
        }
        else if (!FileUtility.isValidPathString(pathname))
        {
            final Registry invalidPathRegistry = Registry.getRegistry(FMSDelegateCommon.class);
            final String invalidPathMessage = invalidPathRegistry.getString(FileUtility.getInvalidPathMessage());
            // getInvalidPathString picks out the offending part, which is formatted into the
            // second message line.
            final String invalidPathString = FileUtility.getInvalidPathString(pathname);

            final Registry invalidPathCharRegistry = Registry.getRegistry(FMSDelegateCommon.class);
            final String invalidPathCharacterMessage = MessageFormat.format(
                    invalidPathCharRegistry.getString(FileUtility.getInvalidPathCharacterMessage()), invalidPathString);

            // The thrown message joins the general invalid-path text and the offending-part text
            // with the platform line separator.
            throw new TCException(invalidPathMessage + System.getProperty("line.separator") + invalidPathCharacterMessage);
        }
        else
        {
            // getAbsolutePath only prefixes the working directory to a relative path; it does not
            // resolve .. or links.
            final String canonicalPath = new File(pathname).getAbsolutePath();

            final int lastSlash = canonicalPath.lastIndexOf(File.separatorChar);
            // Rejects a path with no separator or only a leading one; for /a.txt, lastSlash is 0,
            // so a file directly under the root fails.
            if (lastSlash <= 0)
            {
                final Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
                throw new TCException(registry.getString("invalidFileOrDirectory")); // NOSONAR
            }
            // Rejects a path whose last separator is its final character, leaving no file name.
            if (lastSlash + 1 >= canonicalPath.length())
            {
                final Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
                throw new TCException(registry.getString("invalidFileOrDirectory")); // NOSONAR
            }

            // Example: /tmp/a.txt has lastSlash 4, so /tmp must be an existing directory.
            final String directoryPathname = canonicalPath.substring(0, lastSlash);
            assertDirectoryExists(directoryPathname);
        }
    }

    @Override
    public void assertDirectoryExists(final String pathname) throws TCException
    {
        final String invalidMessage = Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage());
        // An invalid path string fails Eclipse's Assert, which throws an unchecked
        // AssertionFailedException rather than TCException.
        Assert.isTrue(FileUtility.isValidPathString(pathname), invalidMessage + " - " + pathname);

        final File file = new File(pathname);
        // isDirectory is false both for a missing path and for a regular file, so either raises
        // invalidDirectory.
        if (!file.isDirectory())
        {
            final Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(registry.getString("invalidDirectory") + " - " + pathname);
        }
    }
}
