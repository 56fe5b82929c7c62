/*
 * Wraps one FileCacheProxy from the FMS client cache library for registering tickets, downloading
 * and uploading files and rolling uploads back. Init runs setFccEnabled, which starts the proxy,
 * gives it the default locale and only then sets the enabled flag; Term ends the proxy only while
 * that flag is set. Each transfer method forwards to the proxy, logs any exception and rethrows it
 * as TCException; the ticket and download calls also time the call and log the time at trace
 * level. Transient downloads first check the target path with the inherited validatePathname, then
 * pass the directory and file name to the proxy separately.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.StopWatch;

import java.io.File;
import java.util.Locale;

import org.apache.log4j.Logger;

public final class FCCDelegate extends FMSDelegateCommon
{
    private static final Logger logger = Logger.getLogger(FCCDelegate.class);
    /**
     * One proxy per delegate, used by every method below.
     */
    private final FileCacheProxy m_proxy = new FileCacheProxy();
    /**
     * Read and written only through synchronized methods, so the flag set by Init is seen by Term
     * on another thread.
     */
    private boolean m_cacheEnabled = false;

    public FCCDelegate()
    {
    }

    public void setFccEnabled()
        throws FMSException
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // If Init or SetLocale throws, the flag stays false and Term later skips the proxy.
        m_proxy.Init();
        // The locale goes over as its string form, such as "en_US".
        m_proxy.SetLocale(Locale.getDefault().toString());
        setCacheEnabledFlag(true);
        stopWatch.stop();
        logger.warn((new StringBuilder("FCC Interface initialized in ")).append(stopWatch).append(" ms.").toString());
    }

    private synchronized void setCacheEnabledFlag(boolean enabled)
    {
        m_cacheEnabled = enabled;
    }

    public synchronized boolean isFccEnabled()
    {
        return m_cacheEnabled;
    }

    public void Init()
        throws FMSException
    {
        setFccEnabled();
    }

    public void Term()
    {
        try
        {
            // Errors while ending the proxy are logged and swallowed, so Term itself never throws.
            if(isFccEnabled())
                m_proxy.Term();
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    public String RegisterTicket(String ticketPath)
        throws TCException
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try
        {
            // The finally block runs after the return too, so the time is logged on success and on
            // failure.
            return m_proxy.RegisterTicket(ticketPath);
        }
        catch(Exception e1)
        {
            logger.debug(e1.getLocalizedMessage(), e1);
            throw new TCException(e1);
        }
        finally
        {
            stopWatch.stop();
            logger.trace((new StringBuilder("Registering 1 ticket in ")).append(stopWatch).append(" ms.").toString());
        }
    }

    public String[] RegisterTickets(String aorgTickets[])
        throws TCException
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try
        {
            return m_proxy.RegisterTickets(aorgTickets);
        }
        catch(Exception e1)
        {
            // Unlike the single-ticket call, a failed batch registration is logged at error level.
            logger.error(e1.getLocalizedMessage(), e1);
            throw new TCException(e1);
        }
        finally
        {
            stopWatch.stop();
            logger.trace((new StringBuilder("Registering ")).append(aorgTickets.length).append(" tickets in ").append(stopWatch).append(" ms.").toString());
        }
    }

    public String DownLoadFileFromPLM(String ticket, IFileCacheProxyCB fileCacheProxyCB, Object userData, String fileTicket)
        throws TCException
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try
        {
            // Note the proxy method is DownloadFileFromPLM while this method is
            // DownLoadFileFromPLM.
            return m_proxy.DownloadFileFromPLM(ticket, fileCacheProxyCB, userData, fileTicket);
        }
        catch(Exception e1)
        {
            logger.debug(e1.getLocalizedMessage(), e1);
            throw new TCException(e1);
        }
        finally
        {
            stopWatch.stop();
            logger.trace((new StringBuilder("downloading 1 file in ")).append(stopWatch).append(" ms.").toString());
        }
    }

    public String[] DownLoadFilesFromPLM(String ticketToCache, IFileCacheProxyCB fileCacheProxyCB, Object userData, String fileTickets[])
        throws TCException
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try
        {
            return m_proxy.DownloadFilesFromPLM(ticketToCache, fileCacheProxyCB, userData, fileTickets);
        }
        catch(Exception e1)
        {
            logger.debug(e1.getLocalizedMessage(), e1);
            throw new TCException(e1);
        }
        finally
        {
            stopWatch.stop();
            logger.trace((new StringBuilder("downloading ")).append(fileTickets.length).append(" files in ").append(stopWatch).append(" ms.").toString());
        }
    }

    public String uploadFileToPlm(String fileSpec, IFileCacheProxyCB callbackArgs, Object originatingFccCallbackLocation, String errorId)
        throws TCException
    {
        try
        {
            // Uploads, unlike downloads, are not timed.
            return m_proxy.UploadFileToPLM(fileSpec, callbackArgs, originatingFccCallbackLocation, errorId);
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    public String[] uploadFilesToPlm(String aorgTickets[], IFileCacheProxyCB callbackArgs, Object originatingFccCallbackLocation, String errorIds[])
        throws TCException
    {
        try
        {
            return m_proxy.UploadFilesToPLM(aorgTickets, callbackArgs, originatingFccCallbackLocation, errorIds);
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    public void RollBackFileUploadedToPLM(String fmsResult, String rollBackId)
        throws TCException
    {
        try
        {
            // The failure is logged at debug level and rethrown as TCException, as with the
            // uploads.
            m_proxy.RollBackFileUploadedToPLM(fmsResult, rollBackId);
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    public void RollBackFilesUploadedToPLM(String fmsResultArray[], String rollBackIdArray[])
        throws TCException
    {
        try
        {
            m_proxy.RollBackFilesUploadedToPLM(fmsResultArray, rollBackIdArray);
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    public File DownLoadTransientFile(String ticket, IFileCacheProxyCB fileCacheCB, Object userData, String filePath, String fileName)
        throws TCException
    {
        try
        {
            // validatePathname requires the parent directory of fileName to exist; the proxy then
            // gets that parent and the bare name, with filePath passed on unchanged.
            validatePathname(fileName);
            File file = new File(fileName);
            String dirPath = file.getParent();
            m_proxy.DownloadFileToLocation(ticket, fileCacheCB, userData, filePath, dirPath, file.getName());
            return file;
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    public File DownLoadTransientFile(String ticket, IFileCacheProxyCB fileCacheCB, Object userData, String filePath, String dirPath, String fileName)
        throws TCException
    {
        // A null dirPath falls back to the export directory.
        String downloadPath = dirPath != null ? dirPath : FileUtility.getExportDir();
        // Without a file name, the current time is used as the name
        String filePathName = fileName != null ? (new StringBuilder(String.valueOf(downloadPath))).append(File.separator).append(fileName).toString() : (new StringBuilder(String.valueOf(downloadPath))).append(File.separator).append(System.currentTimeMillis()).toString();
        try
        {
            validatePathname(filePathName);
            File file = new File(filePathName);
            // The proxy gets downloadPath as the directory and only the last name component of
            // filePathName.
            m_proxy.DownloadFileToLocation(ticket, fileCacheCB, userData, filePath, downloadPath, file.getName());
            return file;
        }
        catch(Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }
}
