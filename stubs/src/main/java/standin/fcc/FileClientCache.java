// Stand-in for the file client cache (FCC), outside code: the native library FCCJavaClientProxy that
// FileCacheProxy loads, and the local cache process behind it. The library of this build is
// stubs/src/main/c/FCCJavaClientProxy.c; each of FileCacheProxy's native methods there calls the
// static method of the same name here. Registered tickets get a handle; files move between the
// client and the stand-in server's files through the whole-file transfer of the file server
// client (CommonsFSCWholeFileIOImpl), with progress reported to the caller's callback.
package standin.fcc;

import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.clientcache.proxy.IRenderingFileAgent;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/**
 * Keeps registered tickets in an in-memory map under handles fcc1, fcc2 and so on, counted from
 * one, and each transfer method first turns its handles back into tickets through signed, which
 * throws an FSCException with code 404 for a handle that is not registered. fail reports a
 * failure: it puts the code into iFails at the given index (0 for the batch transfers), stores the
 * message as the text FCCGetLastErrorUnicode returns, and returns 1 in place of a code of 0.
 * Downloads into the cache go to one temporary directory, made on first use, with one subfolder
 * per handle. The class lock guards the ticket map, the handle counter, the cache directory and
 * the last error, but the transfers themselves run outside it.
 */
public final class FileClientCache
{
    private static final String POLICY = "FCC";
    /** FileCacheProxy's code for a bad argument; other failures carry the file server's HTTP code. */
    private static final int ERR_BAD_ARG = -3002;
    private static final int ERR_FAILED = 1;

    private static final CommonsFSCWholeFileIOImpl FSC = new CommonsFSCWholeFileIOImpl();
    private static final Map<String, String> tickets = new HashMap<String, String>();
    private static int nextHandle = 1;
    private static File cacheDir;
    private static String lastError = "";

    private FileClientCache()
    {
    }

    public static int FCCInit()
    {
        return 0;
    }

    public static int FCCTerm()
    {
        return 0;
    }

    public static int FCCSetLocale(String locale)
    {
        return 0;
    }

    public static synchronized int FCCGetLastErrorUnicode(String[] lastErrors)
    {
        lastErrors[0] = lastError;
        return 0;
    }

    public static synchronized int FCCRegisterTickets(String[] ticketList, String[] uids, int[] iFails)
    {
        for (int i = 0; i < ticketList.length; i++)
        {
            if (ticketList[i] == null || ticketList[i].isEmpty())
            {
                return fail(iFails, i, ERR_BAD_ARG, "An empty ticket cannot be registered.");
            }
            uids[i] = "fcc" + nextHandle++;
            tickets.put(uids[i], ticketList[i]);
        }
        return 0;
    }

    public static synchronized int FCCUnRegisterTickets(String[] uids, int[] iFails)
    {
        for (String uid : uids)
        {
            tickets.remove(uid);
        }
        return 0;
    }

    /** Downloads into the cache directory; localFileArray gets each cached file's path. */
    public static int FCCDownloadFilesFromPLMUnicode(String certificate, String[] uids, IFileCacheProxyCB cb, Object client,
            String[] localFileArray, int[] iFails)
    {
        try
        {
            String[] signed = signed(uids);
            for (int i = 0; i < uids.length; i++)
            {
                File dir = new File(cache(), uids[i]);
                dir.mkdirs();
                File served = StandInServer.getInstance().getTicketFile(signed[i]);
                localFileArray[i] = new File(dir, served != null ? served.getName() : uids[i]).getPath();
            }
            FSC.download(POLICY, progress(cb, uids, client), null, null, signed, localFileArray, null);
            return 0;
        }
        catch (Exception e)
        {
            return fail(iFails, 0, code(e), e.getMessage());
        }
    }

    /** Downloads to directory/filePath (filePath alone when no directory is given). */
    public static int FCCDownloadFilesToLocationUnicode(String certificate, String[] uids, IFileCacheProxyCB cb, Object client,
            String directory, String[] filePaths, int[] iFails)
    {
        try
        {
            String[] dest = new String[uids.length];
            for (int i = 0; i < uids.length; i++)
            {
                dest[i] = directory == null || directory.isEmpty() ? filePaths[i] : new File(directory, filePaths[i]).getPath();
            }
            FSC.download(POLICY, progress(cb, uids, client), null, null, signed(uids), dest, null);
            return 0;
        }
        catch (Exception e)
        {
            return fail(iFails, 0, code(e), e.getMessage());
        }
    }

    /** Each file goes to the cache and the agent hears of it; a result is 0 per file, else its error code. */
    public static int FCCDownloadRenderingFiles(String policy, String[] uids, IRenderingFileAgent agent, String[] results, int[] iFails)
    {
        int failures = 0;
        for (int i = 0; i < uids.length; i++)
        {
            String[] local = new String[1];
            int[] fails = new int[1];
            iFails[i] = FCCDownloadFilesFromPLMUnicode(null, new String[] { uids[i] }, null, null, local, fails) == 0 ? 0 : fails[0];
            if (iFails[i] == 0)
            {
                results[i] = local[0];
                agent.fccRenderCallback(i, local[0]);
            }
            else
            {
                results[i] = lastError;
                agent.fccRenderFailure(i, iFails[i], lastError);
                failures++;
            }
        }
        return failures;
    }

    /** volumeIDArray gets, for each file, the ticket it was stored under (what a rollback names). */
    public static int FCCUploadFilesToPLMUnicode(String[] uids, IFileCacheProxyCB cb, Object client, String[] localFileArray,
            String[] volumeIDArray, int[] iFails)
    {
        try
        {
            String[] stored = FSC.upload(POLICY, progress(cb, uids, client), null, null, signed(uids), localFileArray, null);
            System.arraycopy(stored, 0, volumeIDArray, 0, stored.length);
            return 0;
        }
        catch (Exception e)
        {
            return fail(iFails, 0, code(e), e.getMessage());
        }
    }

    public static int FCCRollBackFilesUploadedToPLM(String[] uids, String[] volumeIDs, int[] iFails)
    {
        int result = 0;
        for (int i = 0; i < uids.length; i++)
        {
            try
            {
                FSC.rollback(null, signed(new String[] { uids[i] })[0], volumeIDs == null ? uids[i] : volumeIDs[i]);
            }
            catch (Exception e)
            {
                result = fail(iFails, i, code(e), e.getMessage());
            }
        }
        return result;
    }

    private static synchronized String[] signed(String[] uids) throws FSCException
    {
        String[] signed = new String[uids.length];
        for (int i = 0; i < uids.length; i++)
        {
            signed[i] = tickets.get(uids[i]);
            if (signed[i] == null)
            {
                throw new FSCException(FSC.getLocalizer(), "fcc", 404, "No ticket is registered under " + uids[i] + ".");
            }
        }
        return signed;
    }

    private static synchronized File cache() throws IOException
    {
        if (cacheDir == null)
        {
            cacheDir = Files.createTempDirectory("fcc-cache").toFile();
            cacheDir.deleteOnExit();
        }
        return cacheDir;
    }

    private static InterfaceFSCWholeFileIOProgress progress(final IFileCacheProxyCB cb, final String[] uids, final Object client)
    {
        if (cb == null)
        {
            return null;
        }
        return new InterfaceFSCWholeFileIOProgress()
        {
            @Override
            public boolean reportProgress(Object context, String filePath, long current, long total, long fileIndex, long fileCount)
            {
                return cb.ReportProgress(uids[(int) fileIndex], client, current, total);
            }
        };
    }

    private static int code(Exception e)
    {
        return e instanceof FSCException && ((FSCException) e).getHttpCode() > 0 ? ((FSCException) e).getHttpCode() : ERR_FAILED;
    }

    private static synchronized int fail(int[] iFails, int index, int code, String message)
    {
        if (index < iFails.length)
        {
            iFails[index] = code;
        }
        lastError = message == null ? "" : message;
        return code != 0 ? code : ERR_FAILED;
    }
}
