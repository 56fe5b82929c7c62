/*
 * Writes CSV reports of what the running platform's extension registry holds: popup-menu commands
 * and dynamic entries, views, perspective definitions with their context references, and
 * activities. Either start method reads the -path, -mode and -h arguments, settles on an output
 * directory and a list of modes, then runs one generate method per requested mode. Each generate
 * method queries the extension registry, builds a header row from labels in m_reg, adds rows from
 * its public extract method, and hands the text to persistData. The shared suffix m_randomNo is
 * picked once per start(String[]) call, so all files from one run get the same number.
 */
package com.teamcenter.rac.util.cms;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UtilPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DumpCMSConfigInfo implements IApplication
{
    /**
     * Matched with contains rather than equality, so any argument holding this text, such as
     * -path=/tmp/out, is taken as the output directory setting.
     */
    public static String PARAMETER_PATH           = "-path";
    public static String PARAMETER_MODE           = "-mode";
    /**
     * Unlike the other two parameters, this one must match the whole argument exactly.
     */
    private static String PARAM_HELP              = "-h";

    /**
     * Compared ignoring case; once met in the mode list, all four reports are written and the
     * remaining entries are not looked at.
     */
    public static String MODE_ALL                 = "all";
    private static String MODE_POPUP              = "popup";
    private static String MODE_VIEW               = "view";
    private static String MODE_APP_CONTEXT        = "appContext";
    private static final String MODE_ACTIVITY         = "activity";

    private static String ATTRIBUTE_ID            = "id";
    private static String ATTRIBUTE_NAME          = "name";
    private static String ATTRIBUTE_COMMANDID     = "commandId";
    private static String ATTRIBUTE_DESCRIPTION     = "description";
    private static String ATTRIBUTE_LOCATIONURI   = "locationURI";
    private static String ATTRIBUTE_LABEL         = "label";

    private static String KEYWORD_POPUP           = "popup";
    private static String KEYWORD_MENU            = "menu";
    private static String KEYWORD_PERSPECTIVE     = "perspective";
    private static String KEYWORD_COMMAND         = "command";
    private static String KEYWORD_CONTEXT_REF     = "contextRef";
    private static String KEYWORD_DYNAMIC         = "dynamic";

    /**
     * Used both as the key in the plugin's image registry and as the icon's path inside the plugin
     * bundle.
     */
    private static String TITLE_IMAGE_PATH        = "icons/defaultapplication_16.png";
    /**
     * Range 0 to 999, appended to every file name so runs with different numbers do not overwrite
     * each other; set at the start of start(String[]).
     */
    private int           m_randomNo              = 0;
    /**
     * Supplies the localized column headers for the commands, views and appContext reports; the
     * activity report uses a fixed header instead.
     */
    private Registry      m_reg                   = null;

    public DumpCMSConfigInfo()
    {
        super();
        m_reg = Registry.getRegistry(this);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.
     * IApplicationContext)
     */
    @Override
    public Object start(IApplicationContext context) throws Exception
    {
        // Platform.getApplicationArgs gives only the arguments the platform did not consume
        // itself; OK status is returned whether or not any file was written.
        start(Platform.getApplicationArgs());
        return Status.OK_STATUS;
    }

    public void start(String[] args)
    {
        // Random suffix for the output file names
        m_randomNo = new Random().nextInt(1000);

        String outputDir = null;
        String mode = null;
        String[] modes = null;

        // Arguments are read in order, and a later -path or -mode replaces an earlier one.
        for (String arg : args)
        {
            if (arg != null)
            {
                if (arg.contains(PARAMETER_PATH))
                {
                    try
                    {
                        // With no '=', indexOf returns -1 and substring(0) keeps the whole
                        // argument, so "-path" alone becomes the directory name "-path".
                        outputDir = arg.substring(arg.indexOf("=") + 1);
                        File path = new File(outputDir);

                        // Only an existing regular file is rejected here, and the run then falls
                        // back to the working directory; a path that does not exist yet is kept
                        // and created below.
                        if (path.isFile())
                        {
                            outputDir = null;
                            Logger.getLogger(DumpCMSConfigInfo.class).warn(path.getName() + " is not a directory");
                        }
                    }
                    catch (IndexOutOfBoundsException exp)
                    {
                        outputDir = null;
                        Logger.getLogger(DumpCMSConfigInfo.class).error(exp.getLocalizedMessage(), exp);
                    }
                }
                else if (arg.contains(PARAMETER_MODE))
                {
                    try
                    {
                        // The value is taken as given, for example "popup,view", and split into
                        // modes later.
                        mode = arg.substring(arg.indexOf("=") + 1);
                    }
                    catch (IndexOutOfBoundsException exp)
                    {
                        mode = null;
                        Logger.getLogger(DumpCMSConfigInfo.class).error(exp.getLocalizedMessage(), exp);
                    }
                }
                else if (arg.equals(PARAM_HELP))
                {
                    // Help ends the run at once, so no report is written even if -path or -mode
                    // came earlier.
                    showHelp();
                    return;
                }
            }
        }

        if (outputDir == null)
        {
            try
            {
                // The canonical path of "." is the process working directory.
                outputDir = new File(".").getCanonicalPath();
            }
            catch (IOException exp)
            {
                Logger.getLogger(DumpCMSConfigInfo.class).error(exp.getLocalizedMessage(), exp);
                return;
            }
        }

        // If mode is null generate output for all modes
        if (mode == null)
        {
            Logger.getLogger(DumpCMSConfigInfo.class).info("Using all mode since input mode is null");
            // A missing -mode behaves exactly like -mode=all.
            modes = new String[] { MODE_ALL };
        }
        else
        {
            // Entries are not trimmed, so "popup, view" yields " view", which matches no mode and
            // is skipped without a message.
            modes = mode.split(",");
        }

        File pathDir = new File(outputDir);

        // Create dir if does not exists
        if (!pathDir.exists())
        {
            // mkdirs also creates missing parents; its result is not checked, so if creation
            // fails, every write then fails in persistData and is only logged.
            pathDir.mkdirs();
        }

        for (String input : modes)
        {
            // A list such as "popup,all" writes commands once for popup and again for all; both
            // writes use the same file name, so the second one replaces the first.
            if (MODE_ALL.equalsIgnoreCase(input))
            {
                generateCmdData(outputDir);
                generateViewData(outputDir);
                generateAppContextData(outputDir);
                generateActivityData(outputDir);
                return;
            }
            else if (MODE_APP_CONTEXT.equalsIgnoreCase(input))
            {
                generateAppContextData(outputDir);
            }

            // These checks are separate ifs, but since the mode names differ, at most one of them
            // matches a given entry.
            if (MODE_POPUP.equalsIgnoreCase(input))
            {
                generateCmdData(outputDir);
            }

            if (MODE_VIEW.equalsIgnoreCase(input))
            {
                generateViewData(outputDir);
            }
            
            if(MODE_ACTIVITY.equalsIgnoreCase(input))
            {
                generateActivityData(outputDir);
            }
        }
    }

    private void showHelp()
    {
        // Display.getDefault creates a display when none exists yet, so the dialog can be shown
        // even from a headless launch.
        Display display = Display.getDefault();

        if (display != null)
        {
            ImageRegistry registry = UtilPlugin.getDefault().getImageRegistry();
            Image titleIcon = registry.get(TITLE_IMAGE_PATH);

            // The icon is loaded from the bundle only on the first call; later calls find it
            // cached in the plugin's image registry.
            if (titleIcon == null)
            {
                ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(UtilPlugin.getDefault()
                        .getBundle().getSymbolicName(), TITLE_IMAGE_PATH);
                registry.put(TITLE_IMAGE_PATH, imageDescriptor);
                titleIcon = registry.get(TITLE_IMAGE_PATH);
            }

            // A throwaway shell parents the dialog and is disposed once the dialog closes.
            Shell shell = new Shell(display);
            StringBuilder message = new StringBuilder();
            Registry reg = Registry.getRegistry(DumpCMSConfigInfo.class);

            String params = reg.getString("parameters");
            String path = reg.getString("path");
            String mode = reg.getString("mode");
            String help = reg.getString("help");
            String nl = reg.getString("nl");
            String sample = reg.getString("sample");

            // Each line shows a parameter name next to the localized text for it, and sample
            // command lines for Windows and Unix follow.
            message.append(params).append("\n").append("1. path: ").append(path).append("\n").append("2. mode: ")
                    .append(mode).append("\n").append("3. h: ").append(help).append("\n").append("4. nl: ").append(nl)
                    .append("\n").append(sample).append(": ").append("\nWindows : ").append("TC_ROOT\\rac\\")
                    .append("Teamcenter.exe -application com.teamcenter.rac.util.DumpCMSConfigInfo -nosplash ")
                    .append("-nl en mode=all -path=D:\\test\nUnix : ").append("TC_ROOT/rac/Teamcenter ")
                    .append("-application com.teamcenter.rac.util.DumpCMSConfigInfo -nosplash ").append("-nl en mode=all -path=/u/test/");

            // The message dialog takes the message as a single string,
            // so the parameter details are formatted into one string.
            MessageDialog dialog = new MessageDialog(shell, "DumpCMSConfigInfo", titleIcon, message.toString(),
                    MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0);
            // open blocks until the user closes the dialog, so the shell is disposed only
            // afterwards.
            dialog.open();
            shell.dispose();
        }
    }

    private void generateCmdData(String path)
    {
        String fileName = "commands";
        StringBuilder fileData = new StringBuilder();

        IExtensionRegistry extReg = Platform.getExtensionRegistry();
        // Following implementation is to reduce the no. of lookup
        // for fetching the command label if empty in place.
        IConfigurationElement[] commands = extReg.getConfigurationElementsFor("org.eclipse.ui.commands");

        // Maps each command id to its name, so a menu entry without its own label gets a label
        // through one hash lookup instead of a registry search.
        Map<String, String> commandMap = new HashMap<String, String>(commands.length);

        for (IConfigurationElement command : commands)
        {
            // If two contributions declare the same id, the one seen later wins.
            commandMap.put(command.getAttribute(ATTRIBUTE_ID), command.getAttribute(ATTRIBUTE_NAME));
        }

        String label = m_reg.getString("commandId");
        String cmdLbl = m_reg.getString("commandLabel");
        String contrib = m_reg.getString("contribPlugin");
        String runtime = m_reg.getString("runtime");
        // Header order is label, id, contributing plugin, runtime flag, matching the row order
        // written by extractCommandData.
        fileData.append(cmdLbl).append(",").append(label).append(",").append(contrib).append(",").append(runtime)
                .append("\n");

        List<IConfigurationElement> cmdListElements = extractCommandElements(extReg
                .getConfigurationElementsFor("org.eclipse.ui.menus"));
        fileData.append(extractCommandData(commandMap, cmdListElements));

        // With m_randomNo 42 the file is commands42.csv in the output directory.
        persistData(path, fileName + m_randomNo + ".csv", fileData.toString());
    }

    /**
     * Extract popup related childs from org.eclipse.ui.menus extension
     * @param menuElements All the menu related elements from menus extension
     * @return List containing popup menu command and dynamic elements
     */
    public final List<IConfigurationElement> extractCommandElements(IConfigurationElement[] menuElements)
    {
        List<IConfigurationElement> commands = new ArrayList<IConfigurationElement>();

        for (IConfigurationElement element : menuElements)
        {
            // Only top-level menu contributions whose locationURI begins with "popup", such as
            // "popup:org.eclipse.ui.popup.any", are searched; menu and toolbar URIs are skipped.
            String locUri = element.getAttribute(ATTRIBUTE_LOCATIONURI);

            // Extract only popup related definitions
            if (locUri != null && locUri.startsWith(KEYWORD_POPUP))
            {
                // Process to fetch menu command definitions
                // from all the sub-menus
                getCommands(element, commands);
            }
        }

        return commands;
    }

    /**
     * Extract the command relevant data from list and transform to string.
     * @param actionLbl Data lookup Map to avoid multiple registry lookup
     * @param commandElements List containing command definitions
     * @return String containing command formatted definitions
     */
    public final String extractCommandData(Map<String, String> actionLbl, List<IConfigurationElement> commandElements)
    {
        StringBuilder commands = new StringBuilder();
        String actionLabel = null;
        String commandId = null;
        String contributor = null;

        for (IConfigurationElement cmdElement : commandElements)
        {
            // A command element carries a commandId and a dynamic element does not, which is how
            // the two row types are told apart.
            commandId = cmdElement.getAttribute(ATTRIBUTE_COMMANDID);

            // Process to Extract menu command details
            if (commandId != null)
            {
                actionLabel = cmdElement.getAttribute(ATTRIBUTE_LABEL);

                // When neither the element nor the commands map gives a label, StringBuilder
                // writes the text "null" in that column.
                if (actionLabel == null)
                {
                    actionLabel = actionLbl.get(commandId);
                }

                contributor = cmdElement.getContributor().getName();

                // "No" in the last column marks a static command, as opposed to "Yes" for a
                // dynamic entry.
                commands.append(actionLabel).append(",").append(commandId).append(",").append(contributor)
                        .append(",").append("No").append("\n");
            }
            else
            {
                // Process to extract menu dynamic definitions
                if (KEYWORD_DYNAMIC.equals(cmdElement.getName()))
                {
                    String id = cmdElement.getAttribute(ATTRIBUTE_ID);
                    // For elements collected by getCommands the parent is always a configuration
                    // element, either a menu contribution or a menu, so the cast holds.
                    IConfigurationElement parent = (IConfigurationElement) cmdElement.getParent();

                    // A dynamic entry directly inside a submenu is labelled with that submenu's
                    // label; one placed straight in the menu contribution gets a single blank
                    // instead.
                    if (parent != null && KEYWORD_MENU.equals(parent.getName()))
                    {
                        actionLabel = parent.getAttribute(ATTRIBUTE_LABEL);
                        commands.append(actionLabel).append(",");
                    }
                    else
                    {
                        commands.append(" ").append(",");
                    }

                    contributor = cmdElement.getContributor().getName();
                    // The id column holds the dynamic element's own id, as no commandId exists for
                    // it.
                    commands.append(id).append(",").append(contributor).append(",").append("Yes").append("\n");
                }
            }
        }

        return commands.toString();
    }

    private final void generateViewData(String path)
    {
        String fileName = "views";
        String perspectiveInfo = null;

        IExtensionRegistry extReg = Platform.getExtensionRegistry();
        IConfigurationElement[] viewElements = extReg.getConfigurationElementsFor("org.eclipse.ui.views");
        perspectiveInfo = extractViewData(viewElements);

        String viewName = m_reg.getString("viewName");
        String viewId = m_reg.getString("viewId");
        String contribPlugin = m_reg.getString("contribPlugin");

        StringBuilder header = new StringBuilder();
        header.append(viewName).append(",").append(viewId).append(",").append(contribPlugin).append("\n");

        // The header row goes first, followed by one row per registry element.
        String fileData = header.toString() + perspectiveInfo;
        persistData(path, fileName + m_randomNo + ".csv", fileData);
    }

    /**
     * Parse views extension and extract the view name, id and contributor.
     */
    public final String extractViewData(IConfigurationElement[] viewElements)
    {
        StringBuilder viewBuffer = new StringBuilder();

        // Every element of the views extension point becomes a row, whatever its element name, so
        // entries that are not views also appear.
        for (IConfigurationElement element : viewElements)
        {
            String viewId = element.getAttribute(ATTRIBUTE_ID);
            String name = element.getAttribute(ATTRIBUTE_NAME);
            String contrib = element.getContributor().getName();
            viewBuffer.append(name).append(",").append(viewId).append(",").append(contrib).append("\n");
        }

        return viewBuffer.toString();
    }

    private final void generateAppContextData(String path)
    {
        String fileName = "appContext";
        String appContextInfo = null;

        IExtensionRegistry extReg = Platform.getExtensionRegistry();
        // Following implementation is to reduce the no. of lookup
        // for fetching the perspective label if empty in place.
        IConfigurationElement[] perspectives = extReg.getConfigurationElementsFor("org.eclipse.ui.perspectives");

        Map<String, String> perspecLbl = new HashMap<String, String>(perspectives.length);

        for (IConfigurationElement perspective : perspectives)
        {
            perspecLbl.put(perspective.getAttribute(ATTRIBUTE_ID), perspective.getAttribute(ATTRIBUTE_NAME));
        }

        IConfigurationElement[] appCtxExtPoints = extReg
                .getConfigurationElementsFor("com.teamcenter.rac.aifrcp.perspectiveDefs");
        appContextInfo = extractAppContextData(appCtxExtPoints, perspecLbl);

        String perspectiveLbl = m_reg.getString("perspectiveName");
        String contextRef = m_reg.getString("contextRefId");
        String contributor = m_reg.getString("contribPlugin");

        StringBuilder header = new StringBuilder();
        header.append(perspectiveLbl).append(",").append(contextRef).append(",").append(contributor).append("\n");

        String fileData = header.toString() + appContextInfo;

        persistData(path, fileName + m_randomNo + ".csv", fileData);
    }

    /**
     * Parse appContext extension and extract the contributor perspective details.
     */
    public final String extractAppContextData(IConfigurationElement[] perspectives, Map<String, String> perspecLbl)
    {
        StringBuilder perspectiveBuffer = new StringBuilder();

        for (IConfigurationElement configElement : perspectives)
        {
            // Only perspective elements are reported; other elements of this extension point are
            // skipped.
            if (configElement != null && configElement.getName().equals(KEYWORD_PERSPECTIVE))
            {
                String id = configElement.getAttribute(ATTRIBUTE_ID);
                String name = configElement.getAttribute(ATTRIBUTE_LABEL);
                // The perspective's own label wins, and the name from the perspectives extension
                // is used only when the label is absent.
                if (name == null)
                {
                    name = perspecLbl.get(id);
                }

                String contrib = configElement.getContributor().getName();
                IConfigurationElement[] contextRefs = configElement.getChildren(KEYWORD_CONTEXT_REF);

                StringBuilder sBuffer = new StringBuilder();

                // Context reference ids are joined with semicolons, each one followed by a
                // semicolon: ids a and b give "a;b;", and none gives an empty column.
                for (IConfigurationElement configElement2 : contextRefs)
                {
                    sBuffer.append(configElement2.getAttribute(ATTRIBUTE_ID)).append(";");
                }

                perspectiveBuffer.append(name).append(",").append(sBuffer.toString()).append(",").append(contrib)
                        .append("\n");
            }
        }

        return perspectiveBuffer.toString();
    }

    private final void generateActivityData(String path)
    {
        String fileName = "activity";
        IExtensionRegistry extReg = Platform.getExtensionRegistry();
        IConfigurationElement[] activityConfigs = extReg.getConfigurationElementsFor("org.eclipse.ui.activities");
        // Fixed header text rather than a localized one from m_reg.
        String activityLbl = "Perspective,ID,Description" + "\n";
        String acitvityCtx = extractActivityData(activityConfigs);

        String fileData = activityLbl + acitvityCtx;
        persistData(path, fileName + m_randomNo + ".csv", fileData);
    }

    /**
     * Parse activity extension and extract the contributor activity details.
     */
    public final String extractActivityData(IConfigurationElement[] activityConfigs)
    {
        StringBuilder activityBuffer = new StringBuilder();
        
        for (IConfigurationElement configElement : activityConfigs)
        {
            // The element name is compared ignoring case, so "Activity" is accepted as well.
            if (configElement != null && configElement.getName().equalsIgnoreCase("activity"))
            {
                String activityName = configElement.getAttribute(ATTRIBUTE_NAME);
                String id = configElement.getAttribute(ATTRIBUTE_ID);
                String desc = configElement.getAttribute(ATTRIBUTE_DESCRIPTION);
                
                // A row is written when either the name or the id is present; a missing value,
                // like a missing description, shows as the text "null".
                if ((activityName != null) || (id != null))
                {
                    activityBuffer.append(activityName).append(",").append(id).append(",").append(desc).append("\n");
                }
            }
        }        
        
        return activityBuffer.toString();
    }

    /**
     * Recursive function to parse the popup menu for command definitions
     * till last menu level. Commands gets accumulated in cmdElements list. 
     */
    private void getCommands(IConfigurationElement menuElement, List<IConfigurationElement> cmdElements)
    {
        // Called first from extractCommandElements with a popup menu contribution, then with each
        // nested menu, so the list fills in depth-first document order.
        IConfigurationElement[] commandElements = menuElement.getChildren();
        
        for (IConfigurationElement element : commandElements)
        {
            // Check for popup commands in child menus
            if (element != null && element.getName().equals(KEYWORD_MENU))
            {
                // Recursing into submenus picks up commands at any depth of nesting.
                getCommands(element, cmdElements);
            }
            // Check for dynamic or command definition
            else if ((element != null) && (KEYWORD_COMMAND.equals(element.getName()) || 
                    KEYWORD_DYNAMIC.equals(element.getName())))
            {
                // Only command and dynamic elements are kept; separators and other children are
                // skipped.
                cmdElements.add(element);
            }
        }
    }

    private void persistData(String path, String fileName, String text)
    {
        Writer writer = null;

        try
        {
            // The file is created in the given directory, and an existing file of the same name is
            // truncated and replaced.
            File resultsFile = new File(path, fileName);

            // The text is always encoded as UTF-8, whatever the platform's default charset is.
            writer = new OutputStreamWriter(new FileOutputStream(resultsFile), "UTF-8");
            writer.write(text);
            writer.close();
        }
        catch (IOException ex)
        {
            // Failures are only logged and not rethrown, so the remaining reports of the run are
            // still written.
            Logger.getLogger(DumpCMSConfigInfo.class).error(ex.getLocalizedMessage(), ex);
        }
        finally
        {
            // The writer is null when opening the file failed, so there is nothing to close.
            if (writer != null)
            {
                try
                {
                    // After the close in the try block succeeded, this second close has no effect,
                    // since closing a closed writer does nothing.
                    writer.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(DumpCMSConfigInfo.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    @Override
    public void stop()
    {
    }
}
