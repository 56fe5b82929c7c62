/*
 * Adapts a FileCacheProxy to the FMSDelegate contract, so callers of the shared delegate reach the
 * client file cache. Init goes through setFccEnabled, which initializes the proxy, gives it the
 * JVM default locale and only then raises the enabled flag; Term calls the proxy's Term only when
 * that flag is up. Each transfer method forwards its arguments to the proxy, logs any exception
 * and rethrows it wrapped in a TCException. Register and download calls are timed with a
 * StopWatch. Transient downloads first run the inherited validatePathname, then split the path
 * into a parent directory and a last name segment for the proxy.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.util.Locale;

public final class FCCDelegate extends FMSDelegateCommon
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(FCCDelegate.class);
    /**
     * One proxy per delegate instance; every method below goes through it, so Init must run before
     * the transfer methods.
     */
    private final FileCacheProxy m_proxy = new FileCacheProxy();
    /**
     * Written and read only through synchronized methods on this instance, so a value set by
     * setFccEnabled on one thread is seen by Term or isFccEnabled on another.
     */
    private boolean m_cacheEnabled = false;

    @Override
    public void setFccEnabled() throws FMSException
    {
        final StopWatch watch = new StopWatch();
        watch.start();

        // If Init or SetLocale throws FMSException, the flag below is never set, so Term later
        // skips the proxy's Term.
        m_proxy.Init();
        // Locale.toString gives a form such as en_US.
        m_proxy.SetLocale(Locale.getDefault().toString());
        setCacheEnabledFlag(true);

        watch.stop();
        m_tcLogger.warn("FCC Interface initialized in " + watch + " ms.");
    }

    private synchronized void setCacheEnabledFlag(final boolean enabled)
    {
        m_cacheEnabled = enabled;
    }

    @Override
    public synchronized boolean isFccEnabled()
    {
        return m_cacheEnabled;
    }

    @Override
    public void Init() throws FMSException
    {
        // Shares setFccEnabled's initialization path, including its timing log.
        setFccEnabled();
    }

    @Override
    public void Term()
    {
        try
        {
            // When the delegate was never enabled, Term does nothing.
            if (isFccEnabled())
            {
                m_proxy.Term();
            }
        }
        catch (final Exception e)
        {
            // Errors from the proxy's Term are logged and not propagated, so shutdown continues.
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public String RegisterTicket(final String ticket) throws TCException
    {
        final StopWatch watch = new StopWatch();
        watch.start();

        try
        {
            return m_proxy.RegisterTicket(ticket);
        }
        catch (final Exception e)
        {
            // The single-ticket path logs failures at debug level; the original exception is
            // passed to the TCException constructor.
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
        finally
        {
            watch.stop();
            // A finally block runs after both the return and the rethrow, so the duration is
            // logged whether or not registration succeeded.
            m_tcLogger.trace("Registering 1 ticket in " + watch + " ms.");
        }
    }

    @Override
    public String[] RegisterTickets(final String[] tickets) throws TCException
    {
        final StopWatch watch = new StopWatch();
        watch.start();

        try
        {
            return m_proxy.RegisterTickets(tickets);
        }
        catch (final Exception e)
        {
            // Batch registration failures are logged at error level, unlike the other transfer
            // methods, which use debug.
            m_tcLogger.error(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
        finally
        {
            watch.stop();
            m_tcLogger.trace("Registering " + tickets.length + " tickets in " + watch + " ms.");
        }
    }

    @Override
    public String DownLoadFileFromPLM(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket)
            throws TCException
    {
        final StopWatch watch = new StopWatch();
        watch.start();

        try
        {
            return m_proxy.DownloadFileFromPLM(policy, callback, clientObject, ticket);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
        finally
        {
            watch.stop();
            // Timing is logged for failed downloads as well as successful ones.
            m_tcLogger.trace("downloading 1 file in " + watch + " ms.");
        }
    }

    @Override
    public String[] DownLoadFilesFromPLM(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String[] tickets)
            throws TCException
    {
        final StopWatch watch = new StopWatch();
        watch.start();
        try
        {
            return m_proxy.DownloadFilesFromPLM(policy, callback, clientObject, tickets);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
        finally
        {
            watch.stop();
            m_tcLogger.trace("downloading " + tickets.length + " files in " + watch + " ms.");
        }
    }

    @Override
    public String uploadFileToPlm(final String fileName, final IFileCacheProxyCB callback, final Object clientObject, final String ticket)
            throws TCException
    {
        // Uploads and rollbacks are not timed, unlike registration and downloads.
        try
        {
            return m_proxy.UploadFileToPLM(fileName, callback, clientObject, ticket);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    @Override
    public String[] uploadFilesToPlm(final String[] fileNames, final IFileCacheProxyCB callback, final Object clientObject, final String[] tickets)
            throws TCException
    {
        try
        {
            return m_proxy.UploadFilesToPLM(fileNames, callback, clientObject, tickets);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    @Override
    public void RollBackFileUploadedToPLM(final String fileName, final String ticket) throws TCException
    {
        try
        {
            m_proxy.RollBackFileUploadedToPLM(fileName, ticket);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    @Override
    public void RollBackFilesUploadedToPLM(final String[] fileNames, final String[] tickets) throws TCException
    {
        try
        {
            m_proxy.RollBackFilesUploadedToPLM(fileNames, tickets);
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    @Override
    public File DownLoadTransientFile(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket,
            final String pathname) throws TCException
    {
        try
        {
            // A TCException from validatePathname is caught below and wrapped again in a new
            // TCException.
            validatePathname(pathname);
            final File file = new File(pathname);
            final String parentDir = file.getParent();
            // The proxy receives the directory and the name separately rather than the full path.
            m_proxy.DownloadFileToLocation(policy, callback, clientObject, ticket, parentDir, file.getName());
            return file;
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    @Override
    public File DownLoadTransientFile(final String policy, final IFileCacheProxyCB callback, final Object clientObject, final String ticket,
            final String directory, final String fileName) throws TCException
    {
        // A null directory falls back to FileUtility.getExportDir().
        final String targetDir = directory != null ? directory : FileUtility.getExportDir();
        // Without a file name, the current time is used as the name.
        final String pathname = fileName != null ? targetDir + File.separator + fileName
                : targetDir + File.separator + System.currentTimeMillis();

        try
        {
            // Example: directory /tmp and fileName a.txt give /tmp/a.txt on a Unix separator;
            // validation checks that /tmp exists, then the proxy gets /tmp and a.txt.
            validatePathname(pathname);
            final File file = new File(pathname);
            final String locationDir = file.getParent();
            // The proxy is given the file's parent directory and only its last name segment.
            m_proxy.DownloadFileToLocation(policy, callback, clientObject, ticket, locationDir, file.getName());
            // The File returned is built from the composed path, not from any value the proxy
            // reports.
            return file;
        }
        catch (final Exception e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }
}
