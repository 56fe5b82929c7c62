/*
 * Static entry point for file transfers: each public method fetches the current delegate under the
 * class lock and forwards its arguments unchanged, returning the delegate's result and letting its
 * exceptions pass through. The delegate starts as the shared FCCDelegate from FMSDelegateFactory,
 * created when this class is initialized. setDelegate can replace it once; later calls are
 * ignored. Only the lookup is synchronized; the forwarded call runs outside the lock, so transfers
 * from different threads are not serialized here.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.util.FMSException;

import java.io.File;

public final class FmsFileCacheProxy
{
    /**
     * createFCCDelegate returns the same instance on every call, so this default is the factory's
     * shared FCCDelegate.
     */
    private static FMSDelegate fmsDelegate = FMSDelegateFactory.createFCCDelegate();
    /**
     * Set to true by the first setDelegate call and not reset anywhere in this class.
     */
    private static boolean delegateSet = false;

    private FmsFileCacheProxy()
    {
        throw new UnsupportedOperationException();
    }

    public static synchronized void setDelegate(final FMSDelegate delegate)
    {
        // The first call wins: setDelegate(a) followed by setDelegate(b) leaves a in place. A null
        // argument is stored too, after which every forwarding method throws NullPointerException.
        if (!delegateSet)
        {
            fmsDelegate = delegate;
            delegateSet = true;
        }
    }

    /**
     * Synchronized so a delegate stored by setDelegate on one thread is visible to callers on
     * others.
     */
    private static synchronized FMSDelegate getDelegate()
    {
        return fmsDelegate;
    }

    public static synchronized boolean isDelegateSet()
    {
        return delegateSet;
    }

    /**
     * With the default FCCDelegate this initializes the file cache proxy; Init reaches the same
     * code.
     */
    public static void setFccEnabled() throws FMSException
    {
        getDelegate().setFccEnabled();
    }

    public static boolean isFccEnabled()
    {
        return getDelegate().isFccEnabled();
    }

    /**
     * The mode and root directory are static in FMSDelegateCommon, so a replaced delegate
     * extending that class keeps values set earlier.
     */
    public static int setTransientServerMode(final String rootDir)
    {
        return getDelegate().setTransientServerMode(rootDir);
    }

    public static int getTransientServerMode()
    {
        return getDelegate().getTransientServerMode();
    }

    public static String getTransientRootDir()
    {
        return getDelegate().getTransientRootDir();
    }

    public static void Init() throws FMSException
    {
        getDelegate().Init();
    }

    public static void Term()
    {
        getDelegate().Term();
    }

    public static String RegisterTicket(final String ticket) throws TCException
    {
        return getDelegate().RegisterTicket(ticket);
    }

    public static String[] RegisterTickets(final String[] tickets) throws TCException
    {
        return getDelegate().RegisterTickets(tickets);
    }

    public static String DownLoadFileFromPLM(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket)
            throws TCException
    {
        return getDelegate().DownLoadFileFromPLM(policy, callback, clientObject, ticket);
    }

    public static String[] DownLoadFilesFromPLM(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String[] tickets)
            throws TCException
    {
        return getDelegate().DownLoadFilesFromPLM(policy, callback, clientObject, tickets);
    }

    public static String uploadFileToPlm(final String fileName, final IFileCacheProxyCB callback, final Object clientObject, final String ticket)
            throws TCException
    {
        return getDelegate().uploadFileToPlm(fileName, callback, clientObject, ticket);
    }

    public static String[] uploadFilesToPlm(final String[] fileNames, final IFileCacheProxyCB callback, final Object clientObject, final String[] tickets)
            throws TCException
    {
        return getDelegate().uploadFilesToPlm(fileNames, callback, clientObject, tickets);
    }

    public static void RollBackFileUploadedToPLM(final String fileName, final String ticket) throws TCException
    {
        getDelegate().RollBackFileUploadedToPLM(fileName, ticket);
    }

    public static void RollBackFilesUploadedToPLM(final String[] fileNames, final String[] tickets) throws TCException
    {
        getDelegate().RollBackFilesUploadedToPLM(fileNames, tickets);
    }

    public static File DownLoadTransientFile(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket,
            final String pathname) throws TCException
    {
        return getDelegate().DownLoadTransientFile(policy, callback, clientObject, ticket, pathname);
    }

    public static File DownLoadTransientFile(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket,
            final String directory, final String fileName) throws TCException
    {
        return getDelegate().DownLoadTransientFile(policy, callback, clientObject, ticket, directory, fileName);
    }

    /**
     * Path checks go through the delegate, so a replacement delegate may supply its own rules.
     */
    public static void validatePathname(final String pathname) throws TCException
    {
        getDelegate().validatePathname(pathname);
    }

    public static void assertDirectoryExists(final String pathname) throws TCException
    {
        getDelegate().assertDirectoryExists(pathname);
    }
}
