/*
 * Shared base for FMS delegates: it keeps the transient server mode and root directory in static
 * fields behind class-level synchronized accessors, so every instance of every subclass sees the
 * values from the last setTransientServerMode call. It also checks pathnames before file
 * transfers: a path must be non-null, pass the FileUtility character check, name a file after its
 * last separator, and have an existing parent directory. Every failed check becomes a TCException
 * with a message from a Registry, except the directory-string assertion, which throws from the
 * Eclipse Assert class.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;

public abstract class FMSDelegateCommon
    implements FMSDelegate
{
    /**
     * Static, so the value is process-wide; null until setTransientServerMode runs.
     */
    private static String transientRootDir = null;
    /**
     * 0 until the first setTransientServerMode call.
     */
    private static int transientServerMode = 0;
    private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
    private static final String IIOP_TRANSPORT = "iiop";
    private static final String TCCS_TRANSPORT = "tccs";

    public FMSDelegateCommon()
    {
    }

    /**
     * Static synchronized methods lock the class object, so all four accessors share one lock.
     */
    private static synchronized void setStaticTransientServerMode(int mode)
    {
        transientServerMode = mode;
    }

    private static synchronized int getStaticTransientServerMode()
    {
        return transientServerMode;
    }

    private static synchronized void setStaticTransientRootDir(String rootDir)
    {
        transientRootDir = rootDir;
    }

    private static synchronized String getStaticTransientRootDir()
    {
        return transientRootDir;
    }

    public int setTransientServerMode(String rootDir)
    {
        // Mode rules: "tccs" gives 4 for a four-tier session and 2 otherwise, "iiop" gives 2, and
        // any other value gives 4; the checks ignore case, so "IIOP" also gives 2.
        int mode = 0;
        Registry registry = Registry.getRegistry(this);
        String commType = registry.getString(PORTAL_COMM_PREF);
        if(commType.equalsIgnoreCase(TCCS_TRANSPORT))
        {
            ISessionService service = OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.services.ISessionService.class);
            TCSession session = (TCSession)service.getActivePerspectiveSession();
            if(session.isTccs4Tier())
                mode = 4;
            else
                mode = 2;
        } else
        if(commType.equalsIgnoreCase(IIOP_TRANSPORT))
            mode = 2;
        else
            mode = 4;
        // Mode and root dir are stored by two separate locked calls, not as one update.
        setStaticTransientServerMode(mode);
        setStaticTransientRootDir(rootDir);
        return mode;
    }

    public int getTransientServerMode()
    {
        return getStaticTransientServerMode();
    }

    public String getTransientRootDir()
    {
        return getStaticTransientRootDir();
    }

    public void validatePathname(String pathname)
        throws TCException
    {
        // A null path fails before any character check.
        if(pathname == null)
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(registry.getString("invalidFileOrDirectory"));
        }
        if(!FileUtility.isValidPathString(pathname))
        {
            // The message joins the general invalid-path text and the invalid-character text, the
            // latter formatted with the offending part of the path.
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append(Registry.getRegistry(com.teamcenter.rac.kernel.FMSDelegateCommon.class).getString(FileUtility.getInvalidPathMessage()));
            errorMsg.append(System.getProperty("line.separator"));
            String invalidPathStr = FileUtility.getInvalidPathString(pathname);
            errorMsg.append(MessageFormat.format(Registry.getRegistry(com.teamcenter.rac.kernel.FMSDelegateCommon.class).getString(FileUtility.getInvalidPathCharacterMessage()), new Object[] {
                invalidPathStr
            }));
            throw new TCException(errorMsg.toString());
        }
        File fd = new File(pathname);
        String absFileName = fd.getAbsolutePath();
        // Example: "/tmp/a.txt" has its last separator at index 4, so "/tmp" is checked as the
        // parent; an index of 0 or -1 is rejected.
        int lastFileSeperator = absFileName.lastIndexOf(File.separatorChar);
        if(lastFileSeperator <= 0)
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(registry.getString("invalidFileOrDirectory"));
        }
        // Rejects a path with nothing after its last separator, since it names no file.
        if(lastFileSeperator + 1 >= absFileName.length())
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(registry.getString("invalidFileOrDirectory"));
        } else
        {
            String directoryPath = absFileName.substring(0, lastFileSeperator);
            assertDirectoryExists(directoryPath);
            return;
        }
    }

    public void assertDirectoryExists(String directoryPath)
        throws TCException
    {
        // Assert.isTrue throws an unchecked AssertionFailedException, not TCException, when the
        // directory string fails the path check.
        Assert.isTrue(FileUtility.isValidPathString(directoryPath), new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.util.FileUtility.class).getString(FileUtility.getInvalidPathMessage()))).append(" - ").append(directoryPath).toString());
        File dir = new File(directoryPath);
        // The path must exist and be a directory; a plain file there also fails.
        if(!dir.isDirectory())
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
            throw new TCException(new StringBuilder(String.valueOf(registry.getString("invalidDirectory"))).append(" - ").append(directoryPath).toString());
        }
    }
}
