/*
 * Builds and launches an external command through the runner command that FileUtility returns,
 * then hands it to the inherited Shell run. The setters store runner switches such as MIME type,
 * directory, action and window visibility in the shared params map. run must come after the
 * setters to see them; it rebuilds the command as the runner, an optional -v, one element per
 * stored switch, and then the arguments currently held by the superclass. On Windows those
 * arguments are joined into one string, UTF-16 encoded and passed as hex in a single -encodedArgs
 * switch; elsewhere they are appended as separate elements. run replaces the stored command
 * through setCommand before delegating to super.run.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Shell;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * The AIFShell provides functionality to run an external command.
 *
 */
public class AIFShell extends Shell
{
    public final static String ACTION_OPEN = "O";
    
    public final static String ACTION_PRINT = "P";
 
    /**
     * Maps each switch name to its value. Each setter removes the old entry first, so a switch
     * appears at most once. run turns the entries into arguments in HashMap iteration order, which
     * is not fixed.
     */
    protected final Map params;
    
    protected String runnerCommand;
    
    /**
     * run emits each switch as "name=value", except -v, which it emits on its own.
     */
    private static final String SWITCH_WINDOW = "-window";
    private static final String SWITCH_DIRECTORY = "-dir";
    private static final String SWITCH_MIME = "-mime";
    private static final String SWITCH_ACTION = "-action";
    private static final String SWITCH_VERBOSE = "-v"; // verbose
    private static final String SWITCH_EXT = "-fileExt";
    private static final String SWITCH_BY = "-searchBy";
    private static final String SWITCH_APPLICATIONNAME = "-applicationName";
    private static final String SWITCH_TOOL = "-tool"; // the tool name
    private static final String SWITCH_VIEW_OR_EDIT = "-vieworedit";
    /**
     * Carries the hex form of the joined Windows argument string built in run.
     */
    private static final String ENCODED_ARGS = "-encodedArgs";
    
    /**
     * Constructs a new AIFShell object with the given command string.
     *
     * @param command  the command string to use
     */
    public AIFShell(String  command)
    {
        super(command);
        params = new HashMap();
    }
    
    /**
     * Constructs a new AIFShell object with the MIME type and the given
     * command string.
     *
     * @param mimeType  the MIME type of the file being opened
     * @param command  the command string to use
     *
     * @see #setMimeType
     */
    public AIFShell(String mimeType, String command)
    {
        super(command);
        params = new HashMap();
        setMimeType(mimeType);
    }

    public AIFShell(String mimeType, String args[])
    {
        super(args); 
        params = new HashMap();
        setMimeType(mimeType);
    }

    public AIFShell(String mimeType, String startDirectory, String command)
    {
        super(command);
        params = new HashMap();        
        setMimeType(mimeType);
        setStartingDirectory(startDirectory);
    }
    
    /**
     * Sets four switches in one call; a null for any of them leaves that switch out, because each
     * setter stores only non-null values.
     */
    public AIFShell(String mimeType, String startDirectory, String action, Boolean visible, String command)
    {
        super(command);
        params = new HashMap();        
        setMimeType(mimeType);
        setAction(action);
        setStartingDirectory(startDirectory);
        setShellWindowVisible(visible);
    }
    
    /**
     * Sets the MIME type.
     *
     * @param type  the value to use for MIME type
     */
    public void setMimeType(String type)
    {
        // Removing first means a null argument clears a previously set MIME type instead of
        // leaving the old one in place.
        params.remove(SWITCH_MIME);
        if (type != null)
        {
            params.put(SWITCH_MIME, type);
        }
    }
    
    /**
     * Uses the same remove-then-put pattern, so null drops -dir; the setters that follow work the
     * same way for their own switches.
     */
    public void setStartingDirectory(String start)
    {
        params.remove(SWITCH_DIRECTORY);
        if (start != null)
        {
            params.put(SWITCH_DIRECTORY, start);
        }
    }
    
    public void setAction(String action)
    {
        params.remove(SWITCH_ACTION);
        if (action != null)
        {
            params.put(SWITCH_ACTION, action);
        }
    }
    
    public void setFileExtension(String fileExt)
    {
        params.remove(SWITCH_EXT);
        if (fileExt != null)
        {
            params.put(SWITCH_EXT, fileExt);
        }
    }
    
    public void setSearchBy(String searchBy)
    {
        params.remove(SWITCH_BY);
        if (searchBy != null)
        {
            params.put(SWITCH_BY, searchBy);
        }
    }
    
    public void setApplicationName(String appName)
    {
        params.remove(SWITCH_APPLICATIONNAME);
        if (appName != null)
        {
            params.put(SWITCH_APPLICATIONNAME, appName);
        }
    }

    public void setToolName(String toolName)
    {
        params.remove(SWITCH_TOOL);
        if (toolName != null){
            params.put(SWITCH_TOOL, toolName);
        }
    }

    public void setViewOrEdit(String vieworedit)
    {
        params.remove(SWITCH_VIEW_OR_EDIT);
        if (vieworedit != null){
            params.put(SWITCH_VIEW_OR_EDIT, vieworedit);
        }
    }
    
    /**
     * Null removes the switch, so the runner gets no window setting at all; true maps to ON and
     * false to OFF.
     */
    public void setShellWindowVisible(Boolean visible)
    {
        params.remove(SWITCH_WINDOW);
        if (visible != null)
        {
            if (visible.booleanValue())
            {
                params.put(SWITCH_WINDOW, "ON");
            }
            else
            {
                params.put(SWITCH_WINDOW, "OFF");
            }
        }
    }

    /**
     * The empty value is only a marker: run emits this key alone as "-v" rather than as "-v=".
     */
    public void setVerbose()
    {
        if (!params.containsKey(SWITCH_VERBOSE))
        {
            params.put(SWITCH_VERBOSE, "");
        }
    }

    /**
     * Converts the bytes to upper-case hex, skipping a leading UTF-16 byte order mark.
     */
    private String convertToHex( byte[] bytes) throws UnsupportedEncodingException
    {
        
        int startIndex = 0 ;
        // getBytes("UTF-16") writes big-endian output with a leading FE FF byte order mark, which
        // as signed bytes is -2 and -1. Skipping it keeps only the code units, so "A" gives FE FF
        // 00 41 and then "0041".
        byte first =  bytes[0] ;
        byte second = bytes[1] ;
        if (first==-2&&second==-1)
        {
            startIndex = 2 ;
        }
        StringBuilder  sb = new StringBuilder();
        for (int i = startIndex; i < bytes.length ; i++)
        {  
            // Formatter treats a negative Byte as unsigned, so -2 prints as "FE"; every byte
            // becomes exactly two upper-case hex digits.
            sb.append(String.format("%1$02X", bytes[i])) ;
        }  
        // Each UTF-16 code unit is two bytes, which is four hex digits, so a length not divisible
        // by four means the bytes are not whole code units and the input is rejected.
        if(sb.length() % 4 != 0)
        {
        	throw new UnsupportedEncodingException("Invalid Encoded Arguments exist !");
		}
        
        return sb.toString().trim();  
    }  

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        String teamcenterRunner = FileUtility.getRunnerCommand();
        List args = new ArrayList();

        // Splits the runner at " -f=", so "runner -f=conf" becomes "runner" and "-f=conf". Because
        // index must be above zero, a runner without that text, or one starting with it, is kept
        // as one element.
        int index = teamcenterRunner.indexOf(" -f=");
        if (index>0)
        {
            String pre = teamcenterRunner.substring(0, index);
            String post = teamcenterRunner.substring(index+1);
            args.add(pre);
            args.add(post);
        }
        else
        {
            args.add(teamcenterRunner);
        }
        
        // Check if the runner should run in verbose mode.
        if (Debug.isOn("Runner"))
        {
            // Driven by the "Runner" debug flag, independently of setVerbose.
            args.add(SWITCH_VERBOSE);
        }
        
        for (Iterator itt = params.entrySet().iterator(); itt.hasNext();)
        {
            Map.Entry entry = (Map.Entry)itt.next();
            String key = (String)entry.getKey();
            if (key.equals(SWITCH_VERBOSE))
            {
                args.add(key);
            }
            else
            {
                StringBuilder buff = new StringBuilder();
                buff.append(key);
                buff.append('=');
                buff.append(entry.getValue());
                args.add(buff.toString());
            }
        }
        StringBuffer bufEncodedArgs = new StringBuffer() ; 
        
        // getCommand returns the arguments from the constructor or an earlier setCommand; null and
        // empty ones are skipped on both platforms.
        String[] theArgs = getCommand();
        for (String arg : theArgs)
        {
            if (arg != null && arg.length() > 0)
            {
                if (Platform.getOS().equals(Platform.OS_WIN32))
                {
                    // Separates arguments with single spaces in the joined Windows string.
                    if (bufEncodedArgs.length() > 0)
                    {
                        bufEncodedArgs.append(" ");
                    }
                    
                    int len = arg.length();
                    // An argument already wrapped in quotes loses its outer quotes and is
                    // rewrapped with backslash-escaped quotes, so "a b" in quotes becomes \"a b\".
                    if (arg.charAt(0)=='"' && arg.charAt(len-1)=='"')
                    {
                        String param = arg.substring(1, len-1);
                        StringBuilder buff = new StringBuilder();
                        buff.append("\\\"");
                        buff.append(param);
                        buff.append("\\\"");
                        bufEncodedArgs.append(buff.toString());

                    }
                    else if (arg.indexOf(' ')>0)
                    {
                        StringBuilder buff = new StringBuilder();
                        buff.append("\\\"");
                        buff.append(arg);
                        buff.append("\\\"");
                        bufEncodedArgs.append(buff.toString());
                    }
                    else
                    {
                        bufEncodedArgs.append(arg);
                    }
                }
                else
                {
                    // Outside Windows, each argument becomes its own element after the switches.
                    args.add(arg);
                }
            }
        }
        String  strEncodedArgs = bufEncodedArgs.toString();
        String[] arrArgs  ;
        if (Platform.getOS().equals(Platform.OS_WIN32))
        {
            boolean isValidArgs = true ;
            // With no command arguments, no -encodedArgs element is added and the array is exactly
            // the size of args.
            if(strEncodedArgs.isEmpty()) isValidArgs = false ;              
            int numOfElementsInArgs = 0 ;
            
            if(isValidArgs)
            {
                // Reserves one extra slot at the end for the encoded switch; toArray fills the
                // leading slots with args.
                numOfElementsInArgs = args.size() + 1 ;
            }
            else
            {
                numOfElementsInArgs = args.size()  ;
            }
            arrArgs = new String[numOfElementsInArgs];
            args.toArray(arrArgs);
            // Add the encoded args if there are any
            if(isValidArgs)
            {
                try
                {
                    // For example, a joined string "A" gives hex "0041" and the last element
                    // "-encodedArgs=0041".
                    String hexEncodedArgs  = convertToHex(strEncodedArgs.getBytes("UTF-16"));
                    arrArgs[numOfElementsInArgs - 1] = ENCODED_ARGS +"="+ hexEncodedArgs; 

                } catch (UnsupportedEncodingException e)
                {
                    // If convertToHex rejects the bytes, the error is logged and run carries on
                    // launching.
                    TcLogger.getLogger(AIFShell.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        else
        {
            arrArgs = new String[args.size()];
            args.toArray(arrArgs);
        }
 
        // Replaces the command so that super.run launches the runner with switches rather than the
        // bare original arguments.
        setCommand(arrArgs);
        
        // With the "proxylink" debug flag on, the final arguments are logged one per line between
        // banner lines.
        if (Debug.isOn("proxylink"))
        {
            StringBuilder buff = new StringBuilder();
            buff.append("===== Shell Parameters =====\n");
            for (String arg : arrArgs)
            {
                buff.append(arg);
                buff.append('\n');
            }
            buff.append("============================");
            TcLogger.getLogger(AIFShell.class).info(buff);
        }
        

        return super.run(monitor);
    }
}
