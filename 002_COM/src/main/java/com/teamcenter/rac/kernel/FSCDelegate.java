/*
 * Stores the cache directory and a file-transfer proxy, maps 64-character short keys to full
 * signed ticket strings, and moves files between the local cache and the server through that
 * proxy. Callers first register tickets and get short keys back. They then pass those keys, as
 * file names, reader uids or ticket arguments, to the download, upload and rollback methods, which
 * look up the full tickets before calling the proxy. Each proxy failure comes back as TCException.
 * A caller's progress callback is wrapped so the proxy's per-file progress reaches it under the
 * matching key.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.AssertionFailedException;

public final class FSCDelegate extends FMSDelegateCommon
{
    /**
     * Created and initialised in the constructor; every transfer and rollback goes through this
     * one proxy.
     */
    private final CommonsFSCWholeFileIOImpl fscProxy;

    private static final String POLICY = "TCL";

    /**
     * Together with SHORT_TICKET_STOP this gives the range of ticket characters used as the short
     * key, index 0 up to but not including 64.
     */
    private static final int SHORT_TICKET_START = 0;

    private static final int SHORT_TICKET_STOP = 64;

    /**
     * Short key to full ticket; it is read and written only inside synchronized methods, so the
     * instance lock guards it.
     */
    private final Map<String, String> ticketMap = new HashMap<String, String>();

    private final String cacheDirStr;

    /**
     * Does nothing; isFccEnabled reports true no matter what.
     */
    @Override
    public void setFccEnabled()
    {
    }

    @Override
    public boolean isFccEnabled()
    {
        return true;
    }

    /**
     * The directory check runs before the proxy exists, so a bad path fails without creating or
     * initialising one.
     */
    public FSCDelegate(String token, String[] roles, String[] comments, String cacheDir) throws TCException
    {
        cacheDirStr = cacheDir;

        File cacheDirFile = new File(cacheDirStr);
        // A path that is missing, or that names a regular file, is reported as TCException
        // wrapping FileNotFoundException with the given path.
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory())
        {
            throw new TCException(new FileNotFoundException(cacheDir));
        }

        fscProxy = new CommonsFSCWholeFileIOImpl();

        try
        {
            // The locale is set only after init succeeds; any exception from either call is
            // wrapped in TCException.
            fscProxy.init(token, roles, comments);
            fscProxy.setLocale(Locale.getDefault());
        }
        catch (Exception ex)
        {
            throw new TCException(ex);
        }

    }

    /**
     * Init and Term do nothing; all set-up happens in the constructor.
     */
    @Override
    public void Init()
    {
    }

    @Override
    public void Term()
    {
    }

    @Override
    public synchronized String RegisterTicket(String ticket) throws TCException
    {
        // The ticket must be at least 64 characters, or substring throws
        // StringIndexOutOfBoundsException. For a 100-character ticket the key is its first 64
        // characters. Two tickets sharing that prefix map to the same key, and the later one
        // replaces the earlier.
        String key = ticket.substring(SHORT_TICKET_START, SHORT_TICKET_STOP);
        ticketMap.put(key, ticket);
        return key;
    }

    @Override
    public synchronized String[] RegisterTickets(String[] ticket) throws TCException
    {
        String[] keys = new String[ticket.length];
        for (int i = 0; i < ticket.length; i++)
        {
            // Keys come back in the same order as the input, so keys[i] belongs to ticket[i].
            keys[i] = ticket[i].substring(SHORT_TICKET_START, SHORT_TICKET_STOP);
            ticketMap.put(keys[i], ticket[i]);
        }
        return keys;
    }

    /**
     * Gives null for a key that was never registered.
     */
    private synchronized String getTicket(String key)
    {
        return ticketMap.get(key);
    }

    private synchronized String[] getTickets(String[] key)
    {
        // Output position i holds the ticket for key[i], or null if that key is unknown.
        String[] t = new String[key.length];
        for (int i = 0; i < t.length; i++)
        {
            t[i] = ticketMap.get(key[i]);
        }
        return t;
    }

    @Override
    public void RollBackFileUploadedToPLM(String uid, String filename) throws TCException
    {
        // The uid argument is used as the short key for the ticket lookup.
        String ticket = getTicket(uid);
        try
        {
            fscProxy.rollback(null, ticket, filename);
        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public void RollBackFilesUploadedToPLM(String[] uid, String[] filename) throws TCException
    {
        String[] ticket = getTickets(uid);
        try
        {
            fscProxy.rollback(null, ticket, filename);
        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
    }

    
    /**
     * fileName does two jobs: it is the registered short key, and it is the name of the downloaded
     * file inside the cache directory.
     */
    @Override
    public String DownLoadFileFromPLM(String readerUid, IFileCacheProxyCB callback, Object clientData, String fileName) throws TCException
    {
        String ticket = getTicket(fileName);
        // For example, with a cache directory /c and key K the file goes to /c/K on Unix, and that
        // path is returned.
        final String filePath = cacheDirStr + File.separatorChar + fileName;
        // With no callback no progress object is built, and null is passed to the proxy.
        InterfaceFSCWholeFileIOProgress progress = (callback != null) //
                ? new FCCCallbackAdapter(callback, fileName, clientData) //
                        : null;
        try
        {
            fscProxy.download(POLICY, // policy
                              progress, // progress
                              null, // store (unused)
                              null, // fccCache (unused)
                              ticket, // signedTickets
                              filePath, // dest
                              null); // properties (unused)
            return filePath;
        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
        catch (FileNotFoundException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public String[] DownLoadFilesFromPLM(String readerUid, IFileCacheProxyCB callback, Object clientData, String[] fileNames) throws TCException
    {
        // Tickets and destination paths are built in the same order as fileNames, so ticket[i] is
        // saved to tempFileNames[i].
        String[] ticket = getTickets(fileNames);

        String[] tempFileNames = new String[fileNames.length];

        for (int i = 0; i < fileNames.length; i++)
        {
            tempFileNames[i] = cacheDirStr + File.separatorChar + fileNames[i];
        }
        // The adapter keeps the whole fileNames array, so progress for index i is reported under
        // fileNames[i].
        InterfaceFSCWholeFileIOProgress progress = (callback != null) //
                ? new FCCCallbackAdapter(callback, fileNames, clientData) //
                        : null;
        try
        {
            fscProxy.download(POLICY, // policy
                              progress, // progress
                              null, // store (unused)
                              null, // fccCache (unused)
                              ticket, // signedTickets
                              tempFileNames, // dest
                              null); // properties (unused)
            return tempFileNames;
        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
        catch (FileNotFoundException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public String uploadFileToPlm(String readerUid, IFileCacheProxyCB callback, Object clientData, String fullFilePath) throws TCException
    {
        // readerUid is used as the short key to find the signed ticket; the proxy's result is
        // returned as is.
        String ticket = getTicket(readerUid);
        InterfaceFSCWholeFileIOProgress progress = (callback != null) //
                ? new FCCCallbackAdapter(callback, readerUid, clientData) //
                : null;
        try
        {
            return fscProxy.upload(POLICY, // policy
                                   progress, // progress
                                   null, // store (unused)
                                   null, // fccCache (unused)
                                   ticket, // signedTicket
                                   fullFilePath, // src
                                   null); // properties (unused)

        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
        catch (FileNotFoundException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public String[] uploadFilesToPlm(String[] readerUid, IFileCacheProxyCB callback, Object data, String[] files) throws TCException
    {
        // readerUid[i] gives the ticket for files[i], and progress for index i is reported under
        // readerUid[i].
        String[] ticket = getTickets(readerUid);
        InterfaceFSCWholeFileIOProgress progress = (callback != null) //
                ? new FCCCallbackAdapter(callback, readerUid, data) //
                : null;
        try
        {
            return fscProxy.upload(POLICY, // policy
                                   progress, // progress
                                   null, // store (unused)
                                   null, // fccCache (unused)
                                   ticket, // signedTicket
                                   files, // src
                                   null); // properties (unused)

        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
        catch (FileNotFoundException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public File DownLoadTransientFile(String clientKey, IFileCacheProxyCB callback, Object data, String ticket, String destinationPath) throws TCException
    {
        // The ticket argument is a short key; the full ticket is looked up from it, and the same
        // key names the file in progress reports.
        String t = getTicket(ticket);
        InterfaceFSCWholeFileIOProgress progress = (callback != null) //
                ? new FCCCallbackAdapter(callback, ticket, data) //
                : null;
        try
        {
            // The path is validated before the download runs. A failed check is reported as
            // TCException.
            Assert.isTrue(FileUtility.isValidPathString(destinationPath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + destinationPath);
            fscProxy.download(POLICY, // policy
                              progress, // progress
                              null, // store (unused)
                              null, // fccCache (unused)
                              t, // signedTickets
                              destinationPath, // dest
                              null); // properties (unused)
            // The returned File is built from destinationPath alone, after download returns
            // without an exception.
            return new File(destinationPath);
        }
        catch (AssertionFailedException ae)
        {
            throw new TCException(ae);
        }
        catch (FSCException fe)
        {
            throw new TCException(fe);
        }
        catch (FileNotFoundException fe)
        {
            throw new TCException(fe);
        }
    }

    @Override
    public File DownLoadTransientFile(String readerUid, IFileCacheProxyCB callback, Object extraObj, String signedTicket, String clientCacheDirectory, String fileName)
            throws TCException
    {
        // Joins the directory and file name with the platform separator and hands over to the
        // five-argument overload, including its path check.
        return DownLoadTransientFile(readerUid, callback, extraObj, signedTicket, clientCacheDirectory + File.separatorChar + fileName);
    }

    /**
     * Turns the proxy's progress calls into calls on the caller's callback, choosing the key by
     * the file index the proxy reports.
     */
    private static final class FCCCallbackAdapter implements InterfaceFSCWholeFileIOProgress
    {
        private final IFileCacheProxyCB cb;

        private final String[] cbUids;

        private final Object cbClientObj;

        // Not supported
        private FCCCallbackAdapter()
        {
            throw new UnsupportedOperationException();
        }

        /**
         * Wraps the single key in a one-element array, so index 0 from the proxy resolves to it.
         */
        private FCCCallbackAdapter(IFileCacheProxyCB callback, String cbUid, Object clientObj)
        {
            cb = callback;
            cbUids = new String[] { cbUid };
            cbClientObj = clientObj;
        }

        private FCCCallbackAdapter(IFileCacheProxyCB callback, String[] uids, Object clientObj)
        {
            cb = callback;
            cbUids = uids;
            cbClientObj = clientObj;
        }

        @Override
        public boolean reportProgress(final Object context, final String filePath, final long current, final long total, long index, long id)
        {
            // The index picks the key for the file being transferred and must fall within the
            // array. The callback's boolean result goes straight back to the proxy.
            return cb.ReportProgress(cbUids[(int) index], cbClientObj, current, total);
        }
    }
}
