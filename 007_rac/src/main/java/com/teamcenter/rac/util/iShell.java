package com.teamcenter.rac.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/** 
 * Launch a command through the runner command.
 * <p>The mime type, starting directory, action and window visibility are passed
 * to the runner as switches ahead of the command.
 */
public class iShell extends Thread{

    private static final Logger logger = Logger.getLogger(iShell.class);
    public static final String ACTION_OPEN  = "O";
    public static final String ACTION_PRINT = "P";
    private static final String SWITCH_WINDOW       = "-window";
    private static final String SWITCH_DIRECTORY    = "-dir";
    private static final String SWITCH_MIME         = "-mime";
    private static final String SWITCH_ACTION       = "-action";

    /**
     * Maps each switch to its value. A later value for the same switch replaces the earlier one,
     * and HashMap order means the switch order on the command line is not fixed.
     */
    protected Map params = new HashMap();
    protected String runnerCommand;
    private String[] command;
    private InterfaceShellListener listener;
    
    /**
     * 
     * @param pCommand
     */
    public iShell(String pCommand) {
    	this.command = new String[]{pCommand};
    }

    /**
     * 
     * @param pMimeType The desired mime type for the execution
     * @param pCommand
     */
    public iShell(String pMimeType, String pCommand) {
    	this(pCommand);
    	setMimeType(pMimeType);
    }
    
    /**
     * 
     * @param pMimeType The desired mime type for the execution
     * @param p_command[]
     */
    public iShell(String pMimeType, String[] p_command) {
        this.command = p_command;
        setMimeType(pMimeType);
    }    

    /**
     * 
     * @param pMimeType The desired mime type for the execution
     * @param pStartingDirectory The desired starting directory for the execution
     * @param pCommand
     */
    public iShell(String pMimeType, String pStartingDirectory, String pCommand) {
    	this(pCommand);
    	setMimeType(pMimeType);
    	setStartingDirectory(pStartingDirectory);
    }
    
    /**
     * 
     * @param pMimeType The desired mime type for the execution
     * @param pStartingDirectory The desired starting directory for the execution
     * @param pAction the action, e.g. ACTION_OPEN or ACTION_PRINT
     * @param pIsShellWindowVisible is the shell visible while the command is executing
     * @param pCommand
     */
    public iShell(String pMimeType, String pStartingDirectory, String pAction, Boolean pIsShellWindowVisible, String pCommand) {
        this(pCommand);
        setMimeType(pMimeType);
    	setAction(pAction);
    	setStartingDirectory(pStartingDirectory);
    	setShellWindowVisible(pIsShellWindowVisible);
    }
    
    /** 
     * Register the listener notified when the command has completed
     * @param p_listener The listener
     */
    public void registerListener(InterfaceShellListener p_listener) {
        this.listener = p_listener;
    }   

    /** 
     * Set/Reset command before executing
     * @param p_command The desired command parameters
     */
    public void setCommand(String[] p_command) {
        this.command = p_command;
    }   

    /** 
     * Get the command to be executed
     * @return Command string that will be executed
     */
    public String[] getCommand() {
        return this.command;
    }
    
    /**
     * Set the mimeType for running this command
     * @param pMimeType mime type desired for execution command
     */
    public void setMimeType(String pMimeType){
    	// A null or blank value is ignored and leaves any earlier mime type in place; the stored
    	// value is trimmed.
    	if(pMimeType != null && pMimeType.trim().length() > 0) {
    		params.put(SWITCH_MIME, pMimeType.trim());
    	}    	
    }

    /**
     * Set the starting directory for the shell to be run
     * @param pStartingDirectory desired directory to be used for this executing
     */
    public void setStartingDirectory(String pStartingDirectory){
    	if(pStartingDirectory != null && pStartingDirectory.trim().length() > 0){
    		params.put(SWITCH_DIRECTORY, pStartingDirectory.trim());
    	}
    }
     
    /** 
     * Set the action before executing, e.g. ACTION_OPEN or ACTION_PRINT
     * @param pAction command action being defined
     */
    public void setAction(String pAction) {
    	if(pAction != null && pAction.trim().length() > 0){
    		params.put(SWITCH_ACTION, pAction);
    	}
    }
    
   /**
    * Set/Reset shell visibility while the command is executing
    * @param isVisible executing shell visible while executing
    */
	public void setShellWindowVisible(Boolean isVisible){
		// Null counts as not visible and gives -window=OFF.
		params.put(SWITCH_WINDOW, (isVisible != null && isVisible.booleanValue() ? "ON" : "OFF"));
	}

	/**
	 * Runner method for overriding Runnable.run()
	 */
	public void run() {

		// separate out the "command" from the parameter on the runner command
		String runnerCommand = FileUtility.getRunnerCommand();
		List list = new ArrayList();
		// A runner such as "runner -f=cfg" is passed as two arguments, "runner" and "-f=cfg".
		// Runtime.exec with an array does not split on spaces. A match at index 0 is not split.
		int paramPos = runnerCommand.indexOf(" -f=");
		if (paramPos > 0) {
			String therunner = runnerCommand.substring(0, paramPos);
			String theparm = runnerCommand.substring(paramPos + 1);
			list.add(therunner);
			list.add(theparm);

		} else {
			list.add(runnerCommand);
		}

		for (Map.Entry item : (Set<Map.Entry>) params.entrySet()) {
			// Each switch becomes one argument in the form switch=value, placed after the runner
			// and before the command.
			list.add(item.getKey() + "=" + item.getValue());

		}

		String[] command = getCommand();
		for (String item : command) {
			list.add(item);

		}
		String args[] = new String[list.size()];
		list.toArray(args);
		// The command is replaced by the full argument list, so getCommand afterwards also returns
		// the runner and the switches.
		setCommand(args);

		Runtime rt = Runtime.getRuntime();
		Process proc = null;
		// Stays 0 when exec fails or the wait is interrupted; the listener is called in every
		// case.
		int retCode = 0;

		try {
			proc = rt.exec(this.command);
		} catch (IOException ioe) {
			StringBuilder errString = new StringBuilder();
			errString.append("Error in running command:\n");
			for (String commandElem : this.command) {
				errString.append(commandElem);
				errString.append('\n');
			}
			logger.error(errString, ioe);
		}

		if (proc != null) {
			// the following blocks are necessary to avoid possible 
			// deadlock caused by the runner writing to the io streams
			FlushInputStream outStream = new FlushInputStream(proc.getInputStream());
			FlushInputStream errorStream = new FlushInputStream(proc.getErrorStream());
			outStream.start();
			errorStream.start();
			try {
				// Waits for the process to exit before telling the readers to stop.
				proc.waitFor();
				retCode = proc.exitValue();
			}
			catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				logger.error("Exception", ie);
			}
			outStream.stillRunning = false;
			errorStream.stillRunning = false;
			try {
				proc.getOutputStream().close();
			} catch (IOException ioe) {
				logger.error("Exception", ioe);
			}

		}
		if (listener != null){
			try {
				// Listener exceptions are logged, so they do not end this thread with an uncaught
				// exception.
				listener.shellCompleted(retCode);
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
	}

	/**
	 * Reads a process stream line by line and writes each line to the log
	 */ 
	public class FlushInputStream extends Thread
	{
	    public volatile boolean stillRunning = true;
	    private InputStream in = null;
	    /** 
	     * @param p_in the stream to drain
	     */
        public FlushInputStream(InputStream p_in)
	    {
	        in = p_in;
	    }

	    public void run()
	    {
	        BufferedReader is =
	        new BufferedReader(new InputStreamReader(in));
	        String s = "";
	        while (stillRunning)
	        {
	            try
	            {
	                s = is.readLine();
	                if (s != null)
	                {
	                    // Every line from either stream, standard output included, is logged at
	                    // error level.
	                    logger.error(s);
	                }
	            } 
	            catch (IOException ie)
                {
                    logger.error("Exception", ie);
                }
	        }
	        try
	        {
	            is.close();
	        }
	        catch (IOException e)
	        {
	            logger.error("Exception", e);
	        }
	    }
	}

}
