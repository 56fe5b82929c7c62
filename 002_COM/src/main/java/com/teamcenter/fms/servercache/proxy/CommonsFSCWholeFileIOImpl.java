/*
 * Copies whole files between local paths and the files that StandInServer maps signed tickets to.
 * A download reads the ticket's file into each destination, an upload writes each source into the
 * ticket's file, and rollback deletes that file again. The single-file methods wrap their
 * arguments in one-element arrays and delegate to the array forms. The array forms walk the
 * tickets in order through one copy loop that reports progress after each buffer. Failures become
 * FSCExceptions built with the current localizer, or a FileNotFoundException for an absent file.
 */
package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.servercache.FSCException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import standin.server.StandInServer;

/**
 * Whole-file transfers for signed tickets. The file server of this build is the in-process
 * stand-in server: a ticket it handed out names the file behind it, so a download copies that file
 * to the destination and an upload copies the source to it, reporting progress as the bytes go.
 */
public class CommonsFSCWholeFileIOImpl implements InterfaceFSCWholeFileIO
{
    /**
     * 64 KiB, the same as FSCConstants' BUFF_SIZE of 0x10000.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Server name given to every FSCException raised here.
     */
    private static final String SERVER = "stand-in";

    /**
     * Only reported back by isShared; no transfer reads it.
     */
    private final boolean shared;
    private String token;
    private LocaleMessage localizer = new LocaleMessage(Locale.getDefault());

    public CommonsFSCWholeFileIOImpl()
    {
        this(false);
    }

    /**
     * @param shared true when one instance serves several callers (the factory's instances)
     */
    public CommonsFSCWholeFileIOImpl(boolean shared)
    {
        this.shared = shared;
    }

    public boolean isShared()
    {
        return shared;
    }

    @Override
    public void init(String token, String[] roles, String[] comments) throws FSCException
    {
        // Only the token is kept; roles and comments are ignored.
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    @Override
    public void setLocale(Locale locale)
    {
        localizer = new LocaleMessage(locale);
    }

    @Override
    public LocaleMessage getLocalizer()
    {
        return localizer;
    }

    @Override
    public void download(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String signedTicket,
            String destination, Object properties) throws FSCException, FileNotFoundException
    {
        download(policy, progress, store, fccCache, new String[] { signedTicket }, new String[] { destination }, properties);
    }

    @Override
    public void download(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String[] signedTickets,
            String[] destinations, Object properties) throws FSCException, FileNotFoundException
    {
        // Destinations are read at the same index as the tickets; the loop stops at the first
        // failing file, and the files before it stay copied.
        for (int i = 0; i < signedTickets.length; i++)
        {
            File source = fileOf(signedTickets[i]);
            // The ticket resolves but its file is absent or is a directory, which is reported with
            // the server-side path.
            if (!source.isFile())
                throw new FileNotFoundException(source.getPath());
            copy(source, new File(destinations[i]), progress, destinations[i], i, signedTickets.length);
        }
    }

    @Override
    public String upload(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String signedTicket,
            String source, Object properties) throws FSCException, FileNotFoundException
    {
        return upload(policy, progress, store, fccCache, new String[] { signedTicket }, new String[] { source }, properties)[0];
    }

    /**
     * @return for each file the ticket it was stored under, which the commit of the upload names
     */
    @Override
    public String[] upload(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String[] signedTickets,
            String[] sources, Object properties) throws FSCException, FileNotFoundException
    {
        String[] stored = new String[signedTickets.length];
        for (int i = 0; i < signedTickets.length; i++)
        {
            // The source is checked before the ticket is resolved, so a missing source is reported
            // even when the ticket is unknown as well.
            File source = new File(sources[i]);
            if (!source.isFile())
                throw new FileNotFoundException(sources[i]);
            copy(source, fileOf(signedTickets[i]), progress, sources[i], i, signedTickets.length);
            // A stored file is known by the ticket it was uploaded with, so each returned ticket
            // equals the one given.
            stored[i] = signedTickets[i];
        }
        return stored;
    }

    /**
     * Removes what an upload stored for the ticket.
     */
    @Override
    public void rollback(Object context, String signedTicket, String fileName) throws FSCException
    {
        File stored = fileOf(signedTicket);
        // Nothing stored is not an error; only a file that exists and cannot be deleted gives a
        // 500.
        if (stored.exists() && !stored.delete())
            throw new FSCException(localizer, SERVER, 500, "The upload of " + fileName + " could not be rolled back.");
    }

    @Override
    public void rollback(Object context, String[] signedTickets, String[] fileNames) throws FSCException
    {
        // Stops at the first ticket whose rollback fails; later tickets keep their files.
        for (int i = 0; i < signedTickets.length; i++)
            rollback(context, signedTickets[i], fileNames[i]);
    }

    @Override
    public void filesize(String policy, String[] signedTickets, String properties, long[] sizes) throws FSCException
    {
        // Fills only as many entries as both arrays allow; a ticket that is unknown, or whose file
        // is not a regular file, gets -1 instead of an exception.
        for (int i = 0; i < signedTickets.length && i < sizes.length; i++)
        {
            File file = StandInServer.getInstance().getTicketFile(signedTickets[i]);
            sizes[i] = file != null && file.isFile() ? file.length() : -1L;
        }
    }

    private File fileOf(String signedTicket) throws FSCException
    {
        // A null ticket gives a 404 without asking the server.
        File file = signedTicket == null ? null : StandInServer.getInstance().getTicketFile(signedTicket);
        if (file == null)
            throw new FSCException(localizer, SERVER, 404, "The file server knows no ticket " + signedTicket + ".");
        return file;
    }

    private void copy(File from, File to, InterfaceFSCWholeFileIOProgress progress, String path, int index, int count)
            throws FSCException
    {
        long total = from.length();
        long done = 0;
        // The absolute form gives a relative name such as out.bin a parent directory, which is
        // created when missing so the output stream can open.
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory())
            parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to))
        {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
                done += n;
                // Reported once per buffer with running totals: a 150000-byte file reports 65536,
                // 131072 and 150000 against a total of 150000; a false answer aborts with 499.
                if (progress != null && !progress.reportProgress(null, path, done, total, index, count))
                    throw new FSCException(localizer, SERVER, 499, "The transfer of " + path + " was stopped.");
            }
            // An empty file never enters the loop, so it gets a single 0 of 0 report, and the
            // answer to that report is ignored.
            if (progress != null && total == 0)
                progress.reportProgress(null, path, 0, 0, index, count);
        }
        catch (IOException e)
        {
            // Read and write failures become 500 errors that keep the IOException as their cause.
            throw new FSCException(localizer, e, SERVER, 500, e.getMessage());
        }
    }
}
