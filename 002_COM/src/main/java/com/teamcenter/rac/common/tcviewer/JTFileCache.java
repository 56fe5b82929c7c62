package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Local copies of the JT files of the viewer: a file is fetched once through the file cache (by a
 * read ticket) and its local path is kept, by file UID and by ticket, for as long as the local
 * file exists.
 */
public final class JTFileCache
{
    private static final Logger logger = Logger.getLogger(JTFileCache.class);

    private static final String POLICY = "IMD";

    private static final Map<String, String> s_ticketsByUid = new ConcurrentHashMap<String, String>();

    private static final Map<String, String> s_pathsByUid = new ConcurrentHashMap<String, String>();

    private static final Map<String, String> s_pathsByTicket = new ConcurrentHashMap<String, String>();

    private JTFileCache()
    {
    }

    private static List<TCComponentTcFile> toFiles(List<TCComponent> components)
    {
        List<TCComponentTcFile> files = new ArrayList<TCComponentTcFile>();
        if (components != null)
        {
            for (TCComponent component : components)
            {
                if (component instanceof TCComponentTcFile)
                {
                    files.add((TCComponentTcFile) component);
                }
            }
        }
        return files;
    }

    private static String cachedPath(String path)
    {
        return (path != null && new File(path).exists()) ? path : null;
    }

    /**
     * The read tickets of the files, in their order (null for an entry that is no file).
     */
    public static String[] getReadFileTickets(List<TCComponent> components)
    {
        String[] tickets = new String[components == null ? 0 : components.size()];
        List<TCComponentTcFile> missing = new ArrayList<TCComponentTcFile>();
        for (int i = 0; i < tickets.length; i++)
        {
            TCComponent component = components.get(i);
            if (component instanceof TCComponentTcFile)
            {
                tickets[i] = s_ticketsByUid.get(component.getUid());
                if (tickets[i] == null)
                {
                    missing.add((TCComponentTcFile) component);
                }
            }
        }
        if (!missing.isEmpty())
        {
            try
            {
                String[] fetched = TCComponentTcFileType.getReadFileTickets(missing);
                for (int i = 0; fetched != null && i < fetched.length && i < missing.size(); i++)
                {
                    if (fetched[i] != null)
                    {
                        s_ticketsByUid.put(missing.get(i).getUid(), fetched[i]);
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            for (int i = 0; i < tickets.length; i++)
            {
                if (tickets[i] == null && components.get(i) instanceof TCComponentTcFile)
                {
                    tickets[i] = s_ticketsByUid.get(components.get(i).getUid());
                }
            }
        }
        return tickets;
    }

    /**
     * The local paths of the files, fetched where they are not local yet (null where a file
     * cannot be had).
     */
    public static String[] getCachedFileNames(List<TCComponent> components)
    {
        String[] paths = new String[components == null ? 0 : components.size()];
        String[] tickets = getReadFileTickets(components);
        List<Integer> toFetch = new ArrayList<Integer>();
        for (int i = 0; i < paths.length; i++)
        {
            if (components.get(i) instanceof TCComponentTcFile)
            {
                paths[i] = cachedPath(s_pathsByUid.get(components.get(i).getUid()));
                if (paths[i] == null && tickets[i] != null)
                {
                    toFetch.add(i);
                }
            }
        }
        if (!toFetch.isEmpty())
        {
            String[] fetchTickets = new String[toFetch.size()];
            for (int i = 0; i < fetchTickets.length; i++)
            {
                fetchTickets[i] = tickets[toFetch.get(i)];
            }
            String[] fetched = null;
            try
            {
                fetched = FmsFileCacheProxy.DownLoadFilesFromPLM(POLICY, null, null, fetchTickets);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            for (int i = 0; fetched != null && i < fetched.length && i < fetchTickets.length; i++)
            {
                int index = toFetch.get(i);
                if (fetched[i] != null)
                {
                    paths[index] = fetched[i];
                    s_pathsByUid.put(components.get(index).getUid(), fetched[i]);
                    s_pathsByTicket.put(fetchTickets[i], fetched[i]);
                }
            }
        }
        return paths;
    }

    public static File[] getCachedFiles(List<TCComponent> components)
    {
        String[] paths = getCachedFileNames(components);
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            files[i] = paths[i] == null ? null : new File(paths[i]);
        }
        return files;
    }

    /**
     * The names the files had when they were imported (null where it cannot be read).
     */
    public static String[] getOriginalFileNames(List<TCComponent> components)
    {
        String[] names = new String[components == null ? 0 : components.size()];
        for (int i = 0; i < names.length; i++)
        {
            if (components.get(i) instanceof TCComponentTcFile)
            {
                try
                {
                    names[i] = components.get(i).getProperty("original_file_name");
                }
                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        return names;
    }

    /**
     * The local path of the file, fetched when it is not local yet; null when it cannot be had.
     */
    public static String getCachedFile(TCComponentTcFile file)
    {
        if (file == null)
        {
            return null;
        }
        List<TCComponent> list = new ArrayList<TCComponent>(1);
        list.add(file);
        return getCachedFileNames(list)[0];
    }

    /**
     * The local copy of the file under its original name (the viewer resolves the files an
     * assembly JT names by those names): the cached file, copied once into a folder of its own.
     */
    public static String getCachedFile(TCComponentTcFile file, String originalName)
    {
        String path = getCachedFile(file);
        if (path == null || originalName == null || originalName.length() == 0 || new File(path).getName().equals(originalName))
        {
            return path;
        }
        File cached = new File(path);
        File named = new File(new File(cached.getParentFile(), file.getUid()), originalName);
        if (!named.exists())
        {
            try
            {
                named.getParentFile().mkdirs();
                java.nio.file.Files.copy(cached.toPath(), named.toPath());
            }
            catch (java.io.IOException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                return path;
            }
        }
        return named.getAbsolutePath();
    }

    public static File getCachedFileObject(TCComponentTcFile file)
    {
        String path = getCachedFile(file);
        return path == null ? null : new File(path);
    }

    /**
     * The local file of a read ticket, fetched when it is not local yet.
     */
    public static File getCachedFileObject(String ticket)
    {
        if (ticket == null)
        {
            return null;
        }
        String path = cachedPath(s_pathsByTicket.get(ticket));
        if (path == null)
        {
            try
            {
                path = FmsFileCacheProxy.DownLoadFileFromPLM(POLICY, null, null, ticket);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            if (path != null)
            {
                s_pathsByTicket.put(ticket, path);
            }
        }
        return path == null ? null : new File(path);
    }
}
