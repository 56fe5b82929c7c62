/*
 * Runs an external program on its own thread by handing it to a runner command from FileUtility.
 * Constructors and setters fill a command array and a map of switches for mime type, starting
 * directory, action and window on or off. Through start, run builds one argument list of runner,
 * switches as key=value and then the command, and replaces the command with it. It then starts the
 * process, drains its output and error streams on two helper threads, waits for it to end and
 * passes the exit code to the registered listener.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

public class iShell extends Thread
{
    private static final TcLogger logger = TcLogger.getLogger(iShell.class);
    
    public final static String  ACTION_OPEN = "O";
    
    public final static String  ACTION_PRINT = "P";
    
    private final static String SWITCH_WINDOW = "-window";
    
    private final static String SWITCH_DIRECTORY = "-dir";
    
    private final static String SWITCH_MIME = "-mime";
    
    private final static String SWITCH_ACTION = "-action";
    
    /**
     * Maps switch name to value; as a HashMap it gives the switches no fixed order in the argument
     * list. Setters given null or blank input leave any earlier entry in place.
     */
    protected Map params = new HashMap();
    
    protected String runnerCommand;
    
    private String[] command;

    private InterfaceShellListener listener;
    
    public iShell(String executable)
    {
        command = new String[]
                       {
                executable
                       };
    }
    
    public iShell(String mime, String executable)
    {
        this(executable);
        setMimeType(mime);
    }
    
    public iShell(String mime, String[] commandIn)
    {
        this.command = commandIn;
        setMimeType(mime);
    }
    
    public iShell(String mime, String dir, String executable)
    {
        this(executable);
        setMimeType(mime);
        setStartingDirectory(dir);
    }
    
    public iShell(String mime, String dir, String action, Boolean window, String executable)
    {
        this(executable);
        setMimeType(mime);
        setAction(action);
        setStartingDirectory(dir);
        setShellWindowVisible(window);
    }
    
    public void registerListener(InterfaceShellListener newListener)
    {
        listener = newListener;
    }
    
    public void setCommand(String[] commandIn)
    {
        this.command = commandIn;
    }
    
    public String[] getCommand()
    {
        return command;
    }
    
    public void setMimeType(String mime)
    {
        if(mime != null && mime.trim().length() > 0)
        {
            params.put(SWITCH_MIME, mime.trim());
        }
    }
    
    public void setStartingDirectory(String dir)
    {
        if(dir != null && dir.trim().length() > 0)
        {
            params.put(SWITCH_DIRECTORY, dir.trim());
        }
    }
    
    /**
     * Unlike the mime and directory setters, the action is stored as given, not trimmed, once it
     * has non-blank content.
     */
    public void setAction(String act)
    {
        if(act != null && act.trim().length() > 0)
        {
            params.put(SWITCH_ACTION, act);
        }
    }
    
    /**
     * Always sets the switch: null and false both give OFF, so a window is shown only for an
     * explicit true.
     */
    public void setShellWindowVisible(Boolean visible)
    {
        params.put(SWITCH_WINDOW, ( ( (visible == null || visible.booleanValue() == false) ? "OFF" : "ON") ));
    }
    
    @Override
    public void run()
    {
        String runner = FileUtility.getRunnerCommand();
        List args = new ArrayList();
        // A runner with a " -f=" part becomes two arguments; for example "run -f=a.cfg" gives
        // "run" and "-f=a.cfg", the space being dropped. idx > 0 keeps a runner that starts with
        // the pattern whole.
        int idx = runner.indexOf(" -f=");
        if(idx > 0)
        {
            String exe = runner.substring(0, idx);
            String cfg = runner.substring(idx + 1);
            args.add(exe);
            args.add(cfg);
        }
        else
        {
            args.add(runner);
        }
        
        for(Map.Entry entry : (Set<Map.Entry>) params.entrySet())
        {
            args.add(entry.getKey() + "=" + entry.getValue());
        }
        
        for(String commandElement:getCommand())
        {
            args.add(commandElement);
        }
        
        String[] argsToCommand = new String[args.size()];
        args.toArray(argsToCommand);
        // The command now holds the full argument list, which the check, the exec call and the
        // error log below all use.
        setCommand(argsToCommand);
        
        Runtime runtime = Runtime.getRuntime();
        Process p = null;
        int exitValue = 0;
        
        String errorMessage = new StringBuilder(String.valueOf(Registry.getRegistry(iShell.class).getString(Utilities.getInvalidArgumentMessage()))).append(" - ").append(Arrays.toString(command)).toString();
        // Eclipse's Assert throws an AssertionFailedException when the check fails, so an invalid
        // command ends run before exec and the listener is not called.
        Assert.isTrue(Utilities.isValidCommandString(command), errorMessage);
        try
        {
            p = runtime.exec(command);
        }
        catch(IOException ioe)
        {
            StringBuilder buffer = new StringBuilder();
            buffer.append("Error in running command:\n");
            for(String commandElement:command)
            {
                buffer.append(commandElement);
                buffer.append('\n');
            }
            // A failed start is only logged; p stays null, so nothing is waited on and the
            // listener below receives exit code 0.
            logger.error(buffer, ioe);
        }
        if(p != null)
        {
            // Both streams are drained at once so the process cannot block on a full output or
            // error pipe; each line read is logged at error level.
            FlushInputStream in = new FlushInputStream(p.getInputStream());
            FlushInputStream ein = new FlushInputStream(p.getErrorStream());
            try
            {
                in.start();
                ein.start();
                p.waitFor();
                exitValue = p.exitValue();
            }
            catch(InterruptedException e)
            {
                // Restores the interrupt flag for callers; exitValue stays 0.
                Thread.currentThread().interrupt();
                logger.error("Exception", e);
            }
            finally
            {
                // Tells the drain threads to stop looping now that the process has ended or the
                // wait was cut short.
                in.stillRunning = false;
                ein.stillRunning = false;
                try
                {
                    p.getOutputStream().close();
                }
                catch(IOException ioe)
                {
                    logger.error("Exception", ioe);
                }
            }
        }
        if(listener != null)
        {
            try
            {
                // Any exception from the listener is logged and not passed on.
                listener.shellCompleted(exitValue);
            }
            catch(Exception ioe)
            {
                logger.error("Exception", ioe);
            }
        }
    }
    
    public class FlushInputStream extends Thread
    {
        /**
         * Volatile so the drain loop sees the change made from the shell thread.
         */
        public volatile boolean stillRunning = true;
        
        private InputStream in = null;
        
        public FlushInputStream(InputStream in)
        {
            this.in = in;
        }
        
        public void run()
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            while(stillRunning)
            {
                try
                {
                    String line = br.readLine();
                    if(line != null)
                    {
                        logger.error(line);
                    }
                }
                catch(IOException ioe)
                {
                    logger.error("Exception", ioe);
                }
            }
            try
            {
                br.close();
            }
            catch(IOException ioe)
            {
                logger.error("Exception", ioe);
            }
        }
    }
    
}
