/*
 * Prepares and launches a helper runner process for a shell command, passing options as key=value
 * switches. Each setter keeps at most one params entry per switch, and a null value removes it.
 * run assembles the final argument array in this order: the runner command from FileUtility (split
 * before " -f="), then the switches, then the user's command arguments. It installs the array with
 * setCommand and lets the Shell base class execute it. On Windows the user arguments are joined
 * into one string and sent as a single -encodedArgs switch holding their UTF-16 bytes in hex; on
 * other systems each argument stays a separate array element.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Shell;
import com.teamcenter.rac.util.log.Debug;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class AIFShell extends Shell
{
    /** Default open file action. */
    public final static String ACTION_OPEN = "O";

    /** Print file action. */
    public final static String ACTION_PRINT = "P";

    /**
     * The <i>key = value</i> pairs to be passed to the runner
     */
    protected final Map params = new HashMap();

    protected String runnerCommand;

    /**
     * Switch names are the params keys and appear verbatim in the runner's arguments as key=value.
     */
    private final static String SWITCH_WINDOW = "-window";
    private final static String SWITCH_DIRECTORY = "-dir";
    private final static String SWITCH_MIME = "-mime";
    private final static String SWITCH_ACTION = "-action";
    private final static String SWITCH_VERBOSE = "-v";
    private final static String SWITCH_EXT = "-fileExt";
    private final static String SWITCH_BY = "-searchBy";
    private final static String SWITCH_APPLICATIONNAME = "-applicationName";
    private final static String SWITCH_TOOL = "-tool";
    private final static String SWITCH_VIEW_OR_EDIT = "-vieworedit";
    /**
     * Carries all user arguments as one hex-encoded value on Windows, built in run.
     */
    private final static String ENCODED_ARGS = "-encodedArgs";

    public AIFShell(String command)
    {
        super(command);
    }

    public AIFShell(String mimeType, String command)
    {
        super(command);
        setMimeType(mimeType);
    }

    public AIFShell(String mimeType, String[] command)
    {
        super(command);
        setMimeType(mimeType);
    }

    public AIFShell(String mimeType, String startingDir, String command)
    {
        super(command);
        setMimeType(mimeType);
        setStartingDirectory(startingDir);
    }

    /**
     * isShowingHidden maps to -window=ON or -window=OFF; null leaves the switch out.
     */
    public AIFShell(String mimeType, String startingDir, String action, Boolean isShowingHidden, String command)
    {
        super(command);
        setMimeType(mimeType);
        setAction(action);
        setStartingDirectory(startingDir);
        setShellWindowVisible(isShowingHidden);
    }

    public void setMimeType(String mimeType)
    {
        // Removing first means a null argument clears any earlier value instead of leaving it in
        // place.
        params.remove(SWITCH_MIME);
        if (mimeType != null)
        {
            params.put(SWITCH_MIME, mimeType);
        }
    }

    public void setStartingDirectory(String startingDirectory)
    {
        params.remove(SWITCH_DIRECTORY);
        if (startingDirectory != null)
        {
            params.put(SWITCH_DIRECTORY, startingDirectory);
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

    public void setFileExtension(String fileExtension)
    {
        params.remove(SWITCH_EXT);
        if (fileExtension != null)
        {
            params.put(SWITCH_EXT, fileExtension);
        }
    }

    public void setSearchBy(String jobId)
    {
        params.remove(SWITCH_BY);
        if (jobId != null)
        {
            params.put(SWITCH_BY, jobId);
        }
    }

    public void setApplicationName(String applicationName)
    {
        params.remove(SWITCH_APPLICATIONNAME);
        if (applicationName != null)
        {
            params.put(SWITCH_APPLICATIONNAME, applicationName);
        }
    }

    public void setToolName(String toolName)
    {
        params.remove(SWITCH_TOOL);
        if (toolName != null)
        {
            params.put(SWITCH_TOOL, toolName);
        }
    }

    public void setViewOrEdit(String viewOrEdit)
    {
        params.remove(SWITCH_VIEW_OR_EDIT);
        if (viewOrEdit != null)
        {
            params.put(SWITCH_VIEW_OR_EDIT, viewOrEdit);
        }
    }

    public void setShellWindowVisible(Boolean isShowingHidden)
    {
        params.remove(SWITCH_WINDOW);
        if (isShowingHidden != null)
        {
            if (isShowingHidden.booleanValue())
            {
                params.put(SWITCH_WINDOW, "ON");
            }
            else
            {
                params.put(SWITCH_WINDOW, "OFF");
            }
        }
    }

    public void setVerbose()
    {
        // The empty value is only a marker; run emits this key alone, without '='.
        if (!params.containsKey(SWITCH_VERBOSE))
        {
            params.put(SWITCH_VERBOSE, "");
        }
    }

    /**
     * Returns UTF-16 bytes as uppercase hex, two digits per byte, after dropping a leading
     * big-endian byte order mark (FE FF, which are -2 and -1 as signed Java bytes).
     */
    private String convertToHex(byte[] dataBytes) throws UnsupportedEncodingException
    {
        final int BOM_1 = -2, BOM_2 = -1;
        int param = 0;
        // BOM check
        if (Byte.valueOf(dataBytes[0]) == BOM_1 && Byte.valueOf(dataBytes[1]) == BOM_2)
        {
            // remove Byte Order Mark Encoding Format
            param = 2;
        }

        StringBuilder buffer = new StringBuilder();

        // Starting at param skips the two BOM bytes when present. dataBytes needs at least two
        // entries, which run provides by calling this only for non-empty text.
        for (int i = param; i < dataBytes.length; ++i)
        {
            // %02X formats a negative Byte as its unsigned value, so -1 becomes "FF" rather than a
            // signed form.
            buffer.append(String.format("%1$02X", Byte.valueOf(dataBytes[i])));
        }

        // Each UTF-16 code unit is two bytes, or four hex digits, so any other length is rejected.
        // For example, "ab" gives 00610062, which has length 8.
        int remainder = buffer.length() % 4;
        if (remainder != 0)
        {
            throw new UnsupportedEncodingException("Invalid Encoded Arguments exist !");
        }

        return buffer.toString().trim();
    }

    @Override
    protected IStatus run(IProgressMonitor arg0)
    {

        // For example, "java -cp r.jar -f=cfg" splits into "java -cp r.jar" and "-f=cfg" as two
        // arguments. index > 0 means a match at position 0 is not split.
        String runnerCommand = FileUtility.getRunnerCommand();
        List commandsList = new ArrayList();
        // find space in command path for spliting
        int index = runnerCommand.indexOf(" -f=");

        if (index > 0)
        {
            String javaCommand = runnerCommand.substring(0, index);
            String classpath = runnerCommand.substring(index + 1);

            commandsList.add(javaCommand);
            commandsList.add(classpath);
        }
        else
        {
            commandsList.add(runnerCommand);
        }

        // Runner debugging adds the verbose switch ahead of the params entries.
        if (Debug.isOn("Runner"))
        {
            commandsList.add(SWITCH_VERBOSE);
        }
        // HashMap iteration order is unspecified, so the order of switches in the command line is
        // not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet())
        {
            String key = (String) entry.getKey();
            if (key.equals(SWITCH_VERBOSE))
            {
                commandsList.add(key);
            }
            else
            {
                commandsList.add(key + "=" + entry.getValue());
            }
        }

        StringBuffer sBuffer = new StringBuffer();

        // add user's command, if passing arguments then separate them out.
        String[] cmdParams = getCommand();
        // Null or empty arguments are dropped on every platform.
        for (String params : cmdParams)
        {
            // Check params not null or empty
            if (params == null || params.length() <= 0)
                continue;
            if (Platform.getOS().equals(Platform.OS_WIN32))
            {
                if (sBuffer.length() > 0)
                {
                    sBuffer.append(" ");
                }

                // if argument itself is enclosed in double quotes
                // we need to quote it with \" instead of "
                int length = params.length();
                // An argument already wrapped in quotes, such as "a b" with its quotes, is
                // rewrapped with escaped quotes as \"a b\". One with a space after its first char
                // gets the same escaped quotes, and any other argument passes unchanged.
                if (params.charAt(0) == '\"' && params.charAt(length - 1) == '\"')
                {
                    String t1 = params.substring(1, length - 1);
                    sBuffer.append("\\\"" + t1 + "\\\"");
                }
                else if (params.indexOf(' ') > 0)
                {
                    sBuffer.append(("\\\"" + params + "\\\""));
                }
                else
                {
                    sBuffer.append(params);
                }
            }
            else
            {
                commandsList.add(params);
            }
        }

        String finalParams = sBuffer.toString();

        String[] finalParamsArr;

        // The joined Windows arguments go into one extra trailing slot, so the array grows by one
        // only when there is text to encode.
        if (Platform.getOS().equals(Platform.OS_WIN32))
        {
            // for Windows platform, if finalParams is not empty,need to add another array record for storing the data.
            int iFlag = 0;
            if (!finalParams.isEmpty())
            {
                iFlag = 1;
            }

            // In the case, if there are not multiple arguments in the command, and will use encoding arguments instead
            finalParamsArr = new String[iFlag != 0 ? commandsList.size() + iFlag : commandsList.size()];

            commandsList.toArray(finalParamsArr);
            if (iFlag != 0)
            {
                String encodedArgsHexValue = "";
                try
                {
                    // Java's UTF-16 encoder writes a big-endian BOM first, which convertToHex
                    // strips.
                    byte[] paramsBytes = finalParams.getBytes("UTF-16");
                    encodedArgsHexValue = convertToHex(paramsBytes);
                    finalParamsArr[finalParamsArr.length - 1] = (ENCODED_ARGS + "=" + encodedArgsHexValue);
                }
                catch (UnsupportedEncodingException e)
                {
                    // If encoding is rejected, the error is logged and the trailing slot stays
                    // null.
                    Logger.getLogger(AIFShell.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        else
        {
            finalParamsArr = new String[commandsList.size()];
            commandsList.toArray(finalParamsArr);
        }

        // setCommand replaces the command with the full runner argument array before super.run
        // executes it.
        setCommand(finalParamsArr);

        // Under proxylink debugging, each final argument is logged on its own line.
        if (Debug.isOn("proxylink"))
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("===== Shell Parameters =====").append('\n');
            for (String param : finalParamsArr)
            {
                stringBuilder.append(param).append('\n');
            }
            stringBuilder.append("============================");

            Logger.getLogger(AIFShell.class).info(stringBuilder);
        }

        return super.run(arg0);
    }
}
