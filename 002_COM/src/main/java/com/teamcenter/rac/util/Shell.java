package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Instances of this class are executable statements that can run in their own threads as jobs, and whose output
 * is captured by the job class. It provides control over what commands are to be run, and what to do with the output.
 */
public class Shell extends Job {
    private static final Logger logger = Logger.getLogger(Shell.class);
    private String[] m_commands;
    private boolean m_printOutput = true;
    private int m_exitValue = 0;

    static {
        // Raises the level to DEBUG only when the Runner,dataset debug flag is on. It never lowers
        // it.
        String strLog = Debug.isOn("Runner,dataset")?"DEBUG":null;
        if(strLog!=null && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }

    /**
     * @param sCommand The single command to execute
     */
    public Shell(String sCommand){
        this(new String[]{sCommand});
    }
    /**
     * @param asCommands an array of strings that represent a full command.
     */
    public Shell(String[] asCommands) {
        // getJobName runs before the command is stored. A null array throws NullPointerException
        // and an empty one throws StringIndexOutOfBoundsException, so neither can build a Shell.
        super(getJobName(asCommands));
        setCommand(asCommands);
    }
    /**
     * @param asCommands Array of strings representing a command to run
     * @param bPrintOutput Set to true if you want output printed, even on success.
     */
    public Shell(String[] asCommands, boolean bPrintOutput) {
        this(asCommands);
        m_printOutput = bPrintOutput;
    }
    /**
     * A null listener is ignored. Listeners hear only of job change events, so only runs made
     * through schedule() or start() reach them.
     */
    public void registerListener(final InterfaceShellListener lsnr){
        if (lsnr == null)
            return;
        addJobChangeListener(new JobChangeAdapter(){
            public void done(IJobChangeEvent event) {
                try {
                    logger.debug(new StringBuilder()
                        .append("Notify listener ").append(lsnr.getClass().getName()).append('\n')
                        .append("Calling ").append(lsnr.getClass().getName()).append(".shellCompleted(")
                        .append(Shell.this.m_exitValue).append(')').toString());
                    // This passes whatever run stored. If the process never started or the wait
                    // was interrupted, that is -1.
                    lsnr.shellCompleted(Shell.this.m_exitValue);
                    logger.debug(new StringBuilder()
                        .append("Finished ").append(lsnr.getClass().getName()).append(".shellCompleted(")
                        .append(Shell.this.m_exitValue).append(')').toString());
                } catch (Exception e) {
                    // Listener failures are shown to the user rather than thrown into the job
                    // manager.
                    MessageBox.post(e);
                }
            }
        });
    }
    /**
     * Sets the command to run.
     * @param asCommands
     *
     */
    public void setCommand(String[] asCommands){
        m_commands = asCommands;
    }
    public String[] getCommand(){
        return m_commands;
    }
    /**
     * This is the header of every log entry about this command, ordinary stdout included.
     */
    private String toStringCommands() {
        StringBuilder sbErrMessage = new StringBuilder();
        sbErrMessage.append("Error in running command:\n");
        for (String sCommand : m_commands) {
            sbErrMessage.append("    ").append(sCommand).append('\n');
        }
        return sbErrMessage.toString();
    }
    /**
     * Runs a command, and captures all of the output, converting it to either info messages, or error messages.
     * Typically, the setCommand method should be called first, or if this is a transient object, the command can
     * be specified in the constructor.
     */
    protected IStatus run(IProgressMonitor monitor) {
        logger.debug(getName());
        // AssertionFailedException is thrown here, before anything executes, if the command fails
        // the check.
        Assert.isTrue(Utilities.isValidCommandString(m_commands), new StringBuilder()
            .append(Registry.getRegistry(iShell.class).getString(Utilities.getInvalidArgumentMessage()))
            .append(" - ").append(Arrays.toString(m_commands)).toString());
        try {
            Process process = Runtime.getRuntime().exec(m_commands);
            process.getOutputStream().close();
            // Both streams are drained on their own threads before waitFor, since a process that
            // fills an unread pipe would block forever. The threads are not joined, so their
            // logging may come after run returns and after listeners are notified.
            new IC_StreamManagementThread(this, false, process.getInputStream());
            new IC_StreamManagementThread(this, true, process.getErrorStream());
            // If the wait is interrupted, the process is destroyed and the job is cancelled.
            try { process.waitFor(); }
            catch (InterruptedException t) {
                logger.error(t.getLocalizedMessage(), t);
                process.destroy();
                m_exitValue = -1;
                Thread.currentThread().interrupt();
                return Status.CANCEL_STATUS;
            }
            m_exitValue = process.exitValue();
            logger.debug(new StringBuilder().append("exitValue = ").append(m_exitValue).toString());
        } catch (IOException ex) {
            logger.error(toStringCommands(), ex);
            m_exitValue = -1;
            return new Status(IStatus.ERROR, Shell.class.getPackage().getName(), toStringCommands(), ex);
        }
        // This is OK even for a nonzero exit. Callers must use getExitValue() or a listener.
        return Status.OK_STATUS;
    }
    /**
     * Enables one to start the job, instead of calling the run command.
     */
    public void start() {
        // A system job stays out of the progress views. schedule() returns at once.
        setSystem(true);
        schedule();
    }
    /**
     * Runs the command synchronously in the calling thread.
     */
    public void run() {
        // This blocks until the process exits, and no job change listener is told. The null
        // monitor is never used.
        run(null);
    }
    /**
     * Joins with single spaces: {"ls", "-l"} gives "ls -l".
     */
    private static String getJobName(String[] asCommands){
        StringBuilder sbWork = new StringBuilder();
        for (String sCommand : asCommands) {
            sbWork.append(sCommand).append(' ');
        }
        sbWork.setLength(sbWork.length()-1);
        return sbWork.toString();
    }
    public int getExitValue() {
        return m_exitValue;
    }
    /**
     * This thread reads a process stream to its end, capturing it into a string buffer, and then logs the
     * captured text. Output of the error stream is also posted in a message box. Exceptions while reading
     * are logged.
     */
    public class IC_StreamManagementThread extends Thread {
        private final Shell m_shell;
        private final boolean m_errorOutput;
        private final BufferedReader m_reader;
        /**
         * The thread starts itself here. Its name is the job name plus ":true" for stderr or
         * ":false" for stdout.
         */
        private IC_StreamManagementThread(Shell shell, boolean bErrorOut, InputStream inputStream) {
            super(new StringBuilder().append(shell.getName()).append(':').append(bErrorOut).toString());
            m_shell = shell;
            m_errorOutput = bErrorOut;
            m_reader = new BufferedReader(new InputStreamReader(inputStream));
            super.start();
        }
        public void run(){
            StringBuilder sbOutput = new StringBuilder();
            try {
                String str = null;
                // All output is held in memory and logged as one entry once the stream ends. Line
                // ends become '\n'.
                while((str = m_reader.readLine()) != null){
                    sbOutput.append(str).append('\n');
                }
            }catch(Exception e){
                logger.error(new StringBuilder()
                    .append(toStringCommands()).append('\n').append(e.getLocalizedMessage()).toString(), e);
            }
            // The reader is closed even after a read failure. Text read so far is still logged.
            try {
                m_reader.close();
            } catch (IOException ex) {
                logger.error(ex.getLocalizedMessage(), ex);
            }
            if (sbOutput.length() > 0){
                // Any stderr text, even from a command exiting with 0, is logged as an error and
                // posted in a message box.
                if (m_errorOutput){
                    logger.error(new StringBuilder()
                            .append(toStringCommands()).append('\n').append(sbOutput).toString());
                    MessageBox.post(new Exception(sbOutput.toString()));
                }else{
                    // m_printOutput only picks WARN or INFO. Stdout is logged either way.
                    if(m_shell.m_printOutput){
                        logger.warn(new StringBuilder()
                            .append(toStringCommands()).append('\n').append(sbOutput).toString());
                    }else{
                        logger.info(new StringBuilder()
                            .append(toStringCommands()).append('\n').append(sbOutput).toString());
                    }
                }
            }
        }
    }
}
