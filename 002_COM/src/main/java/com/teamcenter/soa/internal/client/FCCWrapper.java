package com.teamcenter.soa.internal.client;

import com.teamcenter.fms.util.FMSException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/**
 * The file client cache as a report download needs it: a registered file ticket is resolved by
 * the server to its file, which is copied into a local directory.
 */
public class FCCWrapper
{
    private final Map<String, String> tickets = new HashMap<String, String>();
    private boolean terminated;

    /**
     * @return the id by which the ticket is used from now on
     */
    public String RegisterTicket(String ticket) throws FMSException
    {
        check();
        if (ticket == null || ticket.isEmpty())
        {
            throw new FMSException("No file ticket to register.");
        }
        String id = "fcc" + (tickets.size() + 1) + ":" + ticket.hashCode();
        tickets.put(id, ticket);
        return id;
    }

    public void UnRegisterTicket(String id) throws FMSException
    {
        tickets.remove(id);
    }

    /**
     * Copies the file of a registered ticket into the directory under the file name.
     *
     * @param policy how the file is cached (IMD: downloaded at once)
     * @return the local file
     */
    public File DownLoadTransientFile(String policy, String server, String volume, String id, String directory, String fileName)
            throws FMSException
    {
        check();
        String ticket = tickets.get(id);
        if (ticket == null)
        {
            throw new FMSException("The ticket " + id + " is not registered.");
        }
        File source = StandInServer.getInstance().getTicketFile(ticket);
        if (source == null || !source.isFile())
        {
            throw new FMSException("The ticket names no file.");
        }
        File target = new File(directory, fileName == null || fileName.isEmpty() ? source.getName() : fileName);
        try
        {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new FMSException("The file could not be copied to " + target + ": " + e.getMessage());
        }
        return target;
    }

    /**
     * Ends the use of the cache; its tickets are dropped.
     */
    public void Term() throws FMSException
    {
        tickets.clear();
        terminated = true;
    }

    private void check() throws FMSException
    {
        if (terminated)
        {
            throw new FMSException("The file client cache has been terminated.");
        }
    }
}
