package com.teamcenter.rac.interop;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.Shell;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Runs a GRIP program in a shell and notifies registered listeners when it terminates.
 */

public class UGGripSession extends JobChangeAdapter
{
    /**
     * MIME type under which the shell runs the GRIP program.
     */
    public static final String UG_GRIP_MIME_TYPE = "application/ugmgrgrip";
    private AIFShell aifshell;
    private Vector listeners;
    private String grip_program;

    /**
     * Creates a UGGripSession to start a default GRIP program. By default, when no parameters are passed, the program is not
     * named.
     */
    public UGGripSession()
    {
        listeners = new Vector();
        grip_program = "";
    }

    /**
     * Creates a UGGripSession for a specified grip program.
     *
     * @param grip_program The name of the GRIP program to start.
     */
    public UGGripSession(String grip_program)
    {
        listeners = new Vector();
        this.grip_program = grip_program;
    }

    /**
     * Adds an <code>InterfaceShellListener</code> which will be notified of the termination of the GRIP program.
     *
     * @param listener the <code>InterfaceShellListener</code> that is to be notified when the GRIP program terminates.
     */
    public final void addListener(InterfaceShellListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * Removes the designated <code>InterfaceShellListener</code> from the list of objects that are notified after the GRIP program terminates.
     *
     * @param listener The <code>InterfaceShellListener</code> that is to be removed from the list of objects needing notification
     */
    public final void removeListener(InterfaceShellListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Starts the GRIP program in a shell and listens for its completion.
     */
    public void runGrip()
    {
        String cmd = grip_program;
        // The program name is passed as the shell command for this MIME type.
        aifshell = new AIFShell("application/ugmgrgrip", cmd);
        // Registered before run() so that done() receives the job's completion.
        aifshell.addJobChangeListener(this);
        aifshell.run();
    }

    /**
     * Notifies the UGGripSession that the GRIP program has terminated.
     *
     * @param jobEvent The event whose job's exit value is sent to any interested listeners
     */
    public void done(IJobChangeEvent jobEvent)
    {
        // Each listener receives the shell's exit value. An exception from one listener is ignored
        // so that the remaining listeners are still notified.
        Shell job = (Shell)jobEvent.getJob();
        for(Enumeration listenerEnum = listeners.elements(); listenerEnum.hasMoreElements();)
            try
            {
                ((InterfaceShellListener)listenerEnum.nextElement()).shellCompleted(job.getExitValue());
            }
            catch(Exception excp)
            {
                // do nothing
            }

        // After completion the session releases its listeners, program name and shell, so each
        // session reports a single run.
        listeners.removeAllElements();
        grip_program = "";
        aifshell = null;
    }
}
