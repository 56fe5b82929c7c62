package com.teamcenter.soa.internal.common;

import com.teamcenter.soa.common.Version;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides the functionality to generate java SOA journaling performance information. An event is any method call
 * marked. A command is a SOA service call.
 * <p>
 * Note: The monitor class can be accessed by multiple threads simultaneously. Unless single thread mode is selected it
 * writes a thread id with each journaling output.
 * <p>
 * Note: TC_JOURNAL_PERFORMANCE_ONLY must be set to create a journal performance log file.
 * <p>
 * The queuing of the journaling output is done to reduce the impact on performance. The queue is flushed when all
 * started events and commands have ended or when it holds more than 1000 entries.
 * <p>
 * The journaling log file is written to the directory given by the environmental variable TEMP, or if not set, the
 * system property java.io.tmpdir.
 */
public class Monitor
{
    private static Logger logger = org.apache.logging.log4j.LogManager.getLogger(Monitor.class.getName());
    // start disabled
    private boolean mEnabled = false;

    /**
     * Read only from the environment at construction. In single-thread mode, entries omit the
     * thread id and addEntry skips the lock.
     */
    private boolean mSingleThread = false;

    private List<String> mJournalEntries = null;
    private long mStartTime = 0;
    /**
     * Counts open enter and command-start entries, and a flush happens when it returns to zero.
     * Unmatched ends push it negative, after which only the size limit triggers flushes.
     */
    private long mDepth = 0;

    private OutputStream mJournalOStream = null;

    /**
     * Guards the queue and depth in multi-thread mode. flushAll takes it in both modes.
     */
    private final Object mLock = new Object();

    /*
     * Singleton instance
     */
    private static Monitor singletonMonitor = new Monitor();

    /**
     * This runs once when the class loads, so the environment is read once. Later changes take
     * effect only through enable(boolean).
     */
    private Monitor()
    {
        // If environmental variable TC_JOURNAL_PERFORMANCE_ONLY has been set up
        // create the journal performance file.
        String entry1 = System.getenv("TC_JOURNAL_PERFORMANCE_ONLY");
        // If the variable is unset or empty, the monitor stays disabled and no file is created.
        if ((entry1 == null) || (entry1.length() == 0))
        {
            return;
        }

        String entry2 = System.getenv("TC_JOURNAL_PERFORMANCE_SINGLE_THREAD");
        // The match on "TRUE" ignores case. Any other value keeps thread ids in entries.
        if (!(entry2 == null) && (entry2.compareToIgnoreCase("TRUE") == 0))
        {
            mSingleThread = true;
        }

        enable();
    }

    private void enable()
    {
        // On failure openFile calls disable and returns null, leaving the monitor disabled.
        mJournalOStream = openFile();
        if (mJournalOStream == null)
        {
            return;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        mJournalEntries = new ArrayList<>();

        // Set the time to 0
        mStartTime = System.nanoTime();

        String timestamp = "|";
        timestamp += sdf.format(new GregorianCalendar().getTime());

        String osname = "|";
        osname += System.getProperty("os.name");

        String osver = "|";
        osver += System.getProperty("os.version");

        // The first entry that gets written to the beginning of the file as the header.
        String entry = "0|HD|1000000000|SOA-Java|" + Version.TEAMCENTER_VERSION_LABLEL + osname + osver + timestamp;
        if (mSingleThread)
        {
            // Nothing
        }
        else
        {
            entry += "|UsesThreads";
        }
        // The header must be the first queued line, so it is added before any event entry.
        mJournalEntries.add(entry);
        // add a blank line at the start
        mJournalEntries.add("");
        // Resets depth so that the first balanced pair after enabling triggers a flush.
        mDepth = 0;

        mEnabled = true;
    }

    private void disable()
    {
        mEnabled = false;
        // Queued entries are discarded without being written.
        mJournalEntries = null;
        mJournalOStream = null;
    }

    /**
     * Open a Journal performance file.
     * <p>
     * Note: The first entry is the header information and can only be a single entry. The header contains machine and
     * version specific entries.
     */
    private OutputStream openFile()
    {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        // Get the outermost caller that is not an Eclipse or thread class
        int l = elements.length - 1;
        // Walks from the bottom of the stack upward, skipping Eclipse and Thread frames. The loop
        // stops at index 0 even if every frame matched.
        while ((l > 0) && (elements[l].getClassName().startsWith("org.eclipse") || 
        		elements[l].getClassName().equals("java.lang.Thread")))
        {
            l--;
        }
        String className = elements[l].getClassName();
        // Keeps only the simple class name: "a.b.AddressbookService" becomes "AddressbookService".
        // With no dot, lastIndexOf gives -1 and the whole name is kept.
        className = className.substring(className.lastIndexOf('.') + 1);

        String pid = ManagementFactory.getRuntimeMXBean().getName();

        // format is <pid>@<machine name>
        StringTokenizer tok = new StringTokenizer(pid, "@");
        // "23672@host" yields "23672".
        pid = tok.nextToken();

        String tempDir = System.getenv("TEMP");
        // if TEMP is not set then get the temp directory
        if ((tempDir == null) || (tempDir.length() == 0))
        {
            tempDir = System.getProperty("java.io.tmpdir");
        }

        File tempFile = new File(tempDir);

        // The file full path name becomes combined as:
        // <environmental variable TEMP or system property java.io.tmpdir> <filename>
        // filename = <name of the outermost calling class>_SOA<pid>.pjl
        // this would be a name like "AddressbookService_SOA23672.pjl"
        File journalFile = new File(tempFile, className + "_SOA" + pid + ".pjl");

        try
        {
            // An existing file with the same name is truncated, for example when a later run gets
            // the same pid.
            return new FileOutputStream(journalFile);
        }
        catch (FileNotFoundException e)
        {
            logger.warn("Failed to create the Performance Journal file, " + journalFile.getAbsolutePath());
            logger.warn("Peformance information will not be collected.");
            disable();
            return null;
        }
    }

    /**
     * Add a journal event entry to the journaling output queue. An event may be any internal
     * function the client wants to associate with the performance data.
     *
     * @param snippetName
     *            The name to associate with the event.
     */
    private void recordEnter(String snippetName)
    {
        String ts = getTimeStamp();

        String entry = ts;
        if (mSingleThread)
        {
            // Nothing
        }
        else
        {
            // The thread id goes between the timestamp and the tag, for example "5120|14|EN|load"
            // versus "5120|EN|load" in single-thread mode.
            entry += "|" + Thread.currentThread().getId();
        }
        entry += "|EN|" + snippetName;

        addEntry(entry, true);
    }

    /**
     * Add the exit entry of the event to the journal output queue.
     */
    private void recordExit()
    {
        String ts = getTimeStamp();

        String entry = ts;
        if (mSingleThread)
        {
            // Nothing
        }
        else
        {
            entry += "|" + Thread.currentThread().getId();
        }
        // Exit entries carry no name, so an exit is paired with its enter only by nesting order.
        entry += "|EX";
        addEntry(entry, false);
    }

    /**
     * Add a command start entry for a SOA service command to the journal output queue.
     *
     * @param str
     *            The name of the command that is journaled
     */
    private void recordCommandStart(String str)
    {
        String ts = getTimeStamp();

        String entry = ts;
        if (mSingleThread)
        {
            // Nothing
        }
        else
        {
            entry += "|" + Thread.currentThread().getId();
        }
        entry += "|SC|" + str;
        addEntry(entry, true);
    }

    /**
     * Add a command end entry for a SOA service command to the journal output queue.
     *
     * @param str
     *            The command name to mark as finished
     */
    private void recordCommandEnd(String str)
    {
        String ts = getTimeStamp();

        String entry = ts;
        if (mSingleThread)
        {
            // Nothing
        }
        else
        {
            entry += "|" + Thread.currentThread().getId();
        }
        entry += "|EC|" + str;
        addEntry(entry, false);
    }

    /**
     * Get the time elapsed since the journal was enabled.
     *
     * @return The elapsed time in ns.
     */
    private String getTimeStamp()
    {
        return Long.toString(System.nanoTime() - mStartTime);
    }

    /**
     * Add a journaling entry to the queue. The queue is flushed when all pushed entries have been popped again or when
     * it holds more than 1000 entries.
     *
     * @param entry
     *            Entry to be added to the journaling queue.
     * @param bpush
     *            Set to true for an enter or command start entry, false for an exit or command end entry.
     */
    private void addEntry(String entry, boolean bpush)
    {
        if (mSingleThread)
        {
            mJournalEntries.add(entry);

            // Push an enter/exit or command start/end pair results in is depth going down
            mDepth += bpush ? 1 : -1;

            // Flushes when every opened entry has closed or the queue exceeds 1000 lines. For
            // example, the 1001st queued line forces a write.
            if ((mDepth == 0) || (mJournalEntries.size() > 1000))
            {
                flush(false);
            }
        }
        else
        {

            // Depth is shared by all threads, so a flush at zero requires the open entries of
            // every thread to be closed.
            synchronized (mLock)
            {
                if (mJournalEntries == null)
                {
                    return;
                }
                mJournalEntries.add(entry);

                // Push an enter/exit or command start/end pair results in is depth going down
                mDepth += bpush ? 1 : -1;

                if ((mDepth == 0) || (mJournalEntries.size() > 1000))
                {
                    flush(false);
                }
            }

        }
    }

    /**
     * Flush the remaining entries when the monitor is garbage collected.
     */
    @Override
    protected void finalize()
    {
        // finalize runs at most once and is not guaranteed to run before exit, so dumpTimes is the
        // reliable way to write the trailer.
        if (mEnabled)
        {
            flushAll();
        }
    }

    private void flushAll()
    {
        synchronized (mLock)
        {
            flush(true);
        }
    }

    /**
     * Write all the lines in the queue to the file. Optionally add a trailer line at the end and close the file.
     */
    private void flush(boolean addTrailer)
    {
        try
        {
            if (addTrailer)
            {
                String ts = getTimeStamp();

                // The trailer "<ns>|TR" is the final line. Afterwards the stream is closed and the
                // monitor disabled, so later markers are ignored until enable(true) is called.
                mJournalEntries.add(ts + "|TR");
            }

            for (String entry : mJournalEntries)
            {
                String line = entry + "\n";
                mJournalOStream.write(line.getBytes("UTF-8"));
            }

            mJournalOStream.flush();

            // Cleared only after a successful write. An IOException leaves the entries queued for
            // the next flush.
            mJournalEntries.clear();

            /* Trailer */
            if (addTrailer)
            {
                mJournalOStream.close();
                disable();
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // Ignored.
        }
        catch (IOException e)
        {
            // Ignored.
        }
    }

    /**
     * Check if the performance journal is enabled.
     *
     * @return true if the journal is enabled.
     */
    public static boolean isEnabled()
    {
        return singletonMonitor.mEnabled;
    }

    /**
     * Select whether to enter the "enabled" journal mode to collect performance path information.
     *
     * @param enable
     */
    public static void enable(boolean enable)
    {
        if (!enable)
        {
            synchronized (singletonMonitor.mLock)
            {
                if (singletonMonitor.mEnabled)
                {
                    singletonMonitor.flush(true);
                }
                singletonMonitor.disable();
            }
        }
        else
        {
            // Enabling while already enabled keeps the current file and queue.
            if (!singletonMonitor.mEnabled)
            {
                singletonMonitor.enable();
            }
        }

        // Stay disabled if the journal file could not be opened
        singletonMonitor.mEnabled = enable && singletonMonitor.mJournalOStream != null;
    }

    /**
     * Start an explicit marker journal entry. The explicit marker is created with the input string name. Explicit
     * marker entries are paired with a markEnd call.
     *
     * @param snippetName
     */
    public static void markStart(String snippetName)
    {
        if (!singletonMonitor.mEnabled)
        {
            return;
        }

        singletonMonitor.recordEnter(snippetName);
    }

    /**
     * Create a journal end marker for the highest level explicit marker.
     *
     * @param snippetName
     */
    public static void markEnd(String snippetName)
    {
        if (!singletonMonitor.mEnabled)
        {
            return;
        }

        // The name is not used. This closes whichever entry is innermost.
        singletonMonitor.recordExit();
    }

    /**
     * Create a journal end marker for the highest level explicit marker. The additional arguments are not recorded.
     *
     * @param snippetName
     * @param name
     * @param time
     *
     */
    public static void markEnd(String snippetName, String name, int time)
    {
        if (!singletonMonitor.mEnabled)
        {
            return;
        }

        singletonMonitor.recordExit();

    }

    /**
     * Starts a monitored SOA service command.
     *
     * @param commandName
     */
    public static void commandStart(String commandName)
    {
        if (!singletonMonitor.mEnabled)
        {
            return;
        }

        singletonMonitor.recordCommandStart(commandName);
    }

    /**
     * Ends a monitored SOA service command.
     *
     * @param commandName
     */
    public static void commandEnd(String commandName)
    {
        if (!singletonMonitor.mEnabled)
        {
            return;
        }

        singletonMonitor.recordCommandEnd(commandName);
    }

    /**
     * Flushes all queued entries, writes the trailer and closes the journal file.
     *
     * @return empty string
     */
    public static String dumpTimes()
    {
        // Writes the trailer and closes the file, after which isEnabled returns false.
        if (singletonMonitor.mEnabled)
        {
            // flush all;
            singletonMonitor.flushAll();
        }

        return "";
    }
}
