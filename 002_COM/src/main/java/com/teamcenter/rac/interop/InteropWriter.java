/*
 * Base for the outgoing side of a session. It launches the external application through AIFShell
 * keyed by the session's MIME type, tracks whether a launch is running, and fans the shell's
 * completion callback out to registered listeners. Subclasses implement performAction and close,
 * and call init to choose the temporary directory used by getTemporaryFile. A launch registers the
 * owning session as a listener, and the writer with the shell, only when nothing is in progress.
 * shellCompleted notifies and clears all listeners and resets the state, so each launch starts
 * with an empty list.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class InteropWriter implements InterfaceShellListener
{

    //
    // This class represent a writer module. It it a generic one
    // that can be specialized for any particular InteropSession.
    //
    public InteropWriter(InteropSession interop_session)
    {
        this.interop_session = interop_session;

    }

    //
    // locating a temporary directory:
    //
    private void findTempDir()
    {
        String tmp_dirname = System.getProperty("java.io.tmpdir");

        tempDirFile = new File(tmp_dirname);

        try
        {
            // mkdir creates only the last path element, so a missing parent also leads to the
            // user.dir fallback.
            if (!tempDirFile.exists())
            {
                boolean success = tempDirFile.mkdir();
                if (!success)
                {
                    logger.error("===> Unable to create temporary directory " + tmp_dirname
                            + "\n     Will use current working directory for temporary files.");
                    tempDirFile = new File(System.getProperty("user.dir"));
                }
            }
        }
        catch (Exception x)
        {
            logger.error("===> Unable to use temporary directroy " + tmp_dirname
                    + "\n     Will use current working directory for temporary files.", x);
            tempDirFile = new File(System.getProperty("user.dir"));
        }
    }

    protected void init()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug> " + getClass().getName() + ":init()");
        }

        // Until this runs, tempDirFile is null and File.createTempFile falls back to the default
        // temporary directory.
        findTempDir();

        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug< " + getClass().getName() + ":init()");
        }
    }

    //
    // generate a new temporary file in vendor's preferred scheme:
    //
    protected synchronized File getTemporaryFile(int ALLOWED_TYPE) throws IOException
    {
        File newTmpFile = null;
        String infix = "";
        String extension = "";

        // Codes: 1 gives an "_bkm" infix and ".bkm", 2 gives ".ior", 3 gives ".txt". Any other
        // value gives no infix and an empty extension.
        switch (ALLOWED_TYPE)
        {
        case 1:
            infix = "_bkm";
            extension = ".bkm";
            break;
        case 2:
            infix = "";
            extension = ".ior";
            break;
        case 3:
            infix = "";
            extension = ".txt";
            break;
        default:
            break;
        }

        String username = System.getProperty("user.name");

        /*
         * create the tmp file:
         */
        {
            int len = username.length() + infix.length();
            // File.createTempFile rejects prefixes shorter than three characters. Example: user
            // "ab" with code 2 has length 2, so the prefix becomes "abxxx". With code 1 it is
            // "ab_bkm" at length 6, so no padding is added.
            if (len < 3)
            {
                username += "xxx";
            }
        }

        // get the temporary file:
        newTmpFile = File.createTempFile(username + infix, extension, tempDirFile);

        return newTmpFile;
    }

    public boolean inProgress()
    {
        return in_progress;
    }

    protected void setState(boolean in_progress_prm)
    {
        in_progress = in_progress_prm;
    }

    protected final synchronized void startApplication() throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug> " + getClass().getName() + ":startApplication()");
        }

        try
        { 
            // -----------------------------------------------------
            // create process for the external application:
            // -----------------------------------------------------
            AIFShell shell = new AIFShell(interop_session.getApplicationMimeType(), "");

            // Listeners are wired only for a fresh launch. A shell started while one is running
            // has no listener registered, so its completion is not reported through this writer.
            if (!inProgress())
            {
                // Establish listener connections.
                addListener(interop_session);
                shell.registerListener(this);
            }

            // ----------------------------
            // launch the process:
            // ----------------------------
            if (logger.isDebugEnabled())
            {
                logger.debug("Starting application with MIME type " + interop_session.getApplicationMimeType() + ".");
            }
            shell.start();
        }
        catch (Exception x)
        {
            logger.error("Failed to start the external application with MIME type "
                    + interop_session.getApplicationMimeType(), x);
            // The state is set only after shell.start succeeds, so a failed launch leaves
            // inProgress unchanged.
            throw new TCException(x);
        }

        setState(true);

        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug< " + getClass().getName() + ":startApplication()");
        }
    }

    /**
     * This has the same sequence as the no-argument launch, but with the given arguments passed to
     * the shell.
     */
    protected final synchronized void startApplication(String[] arguments) throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug> " + getClass().getName() + ":startApplication(arguments)");
        }

        try
        { // need try-catch for proper restoring of
          // state
            // ----------------------------------------------------------
            // create process for the external application:
            // ----------------------------------------------------------
            AIFShell shell = new AIFShell(interop_session.getApplicationMimeType(), arguments);

            if (!inProgress())
            {
                // Establish listener connections
                addListener(interop_session);
                shell.registerListener(this);
            }

            // ---------------------
            // launch the process:
            // ---------------------
            if (logger.isDebugEnabled())
            {
                logger.debug("Starting application with MIME type " + interop_session.getApplicationMimeType() + "."
                        + "\nArguments:");
            }

            for (int i = 0; i < arguments.length; i++)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("\t" + arguments[i]);
                }
            }
            shell.start();
        }
        catch (Exception x)
        {
            logger.error("Failed to start the external application with MIME type "
                    + interop_session.getApplicationMimeType(), x);
            throw new TCException(x);
        }

        setState(true);

        if (logger.isDebugEnabled())
        {
            logger.debug("interop_debug< " + getClass().getName() + ":startApplication(arguments)");
        }
    }

    public void addListener(InterfaceShellListener shell_listener)
    {
        // Additions are ignored while a launch is running. Duplicates are allowed, and such a
        // listener is notified once per entry.
        if (!inProgress())
        {
            listeners.addElement(shell_listener);
        }
    }

    public void removeListener(InterfaceShellListener shell_listener)
    {
        // Removes only the first matching entry.
        listeners.removeElement(shell_listener);
    }

    public abstract void performAction(InterfaceInteropDataGenerator data_generator) throws TCException, IOException;

    public abstract void close() throws TCException;

    @Override
    public final synchronized void shellCompleted(int nState)
    {
        InterfaceShellListener shell_listener = null;
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); shell_listener = null)
        {
            shell_listener = (InterfaceShellListener) e.nextElement();
            try
            {
                // A failing listener is logged and the loop continues, so the remaining listeners
                // are still notified.
                shell_listener.shellCompleted(nState);
            }
            catch (Exception x)
            {
                logger.error("Listener failed while handling completion of the external application", x);
            }
        }

        // The list is cleared and the state reset after all notifications, so the next launch can
        // register listeners again.
        listeners.removeAllElements(); // remove all listeners
        setState(false);

    }

    private final static Logger logger = Logger.getLogger(InteropWriter.class);
    protected InteropSession interop_session;
    private Vector listeners = new Vector();
    private boolean in_progress = false;
    /**
     * This is null until init runs findTempDir.
     */
    protected File tempDirFile;

    static
    {
        // This turns on debug logging for this class when the "InteropWriter" debug flag is set
        // and log4j debug is not already enabled.
        if (!logger.isDebugEnabled() && Debug.isOn("InteropWriter"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

}
