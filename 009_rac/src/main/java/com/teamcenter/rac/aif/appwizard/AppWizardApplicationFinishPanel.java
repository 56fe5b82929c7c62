/*
 * Generates a skeleton client application on disk and registers it in the user properties file;
 * this is a wizard's final step, run when its button is pressed. The button schedules a background
 * job that runs five stages in a fixed order: make the package directory, write four Java source
 * files, write two property files, append the application's keys, then add the class to two
 * application lists. A disabled check box is ticked before each stage. Every stage reads names and
 * settings from the shared main wizard panel. packageDirectory is set by the first stage for the
 * next two, and rootAIFDirectory is set by registration for insertion and the lookup helpers. Any
 * exception stops the chain and its message is shown in a message box.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AppWizardApplicationFinishPanel extends JPanel implements InterfaceAppWizardStep
{
    /**
     * Background job that runs every generation stage off the button's listener; it is created
     * with an empty job name.
     */
    private class CreateApplicationThread extends Job
    {
        public CreateApplicationThread()
        {
            super("");
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // One registry serves both the success text and the failure title, so it is fetched
            // before the try block.
            Registry reg = Registry.getRegistry(this);
            try
            {
                // Each box is ticked before its stage starts, so after a failure the last ticked
                // box marks the stage that threw. The order is required: the file stages need
                // packageDirectory from createPackage, and insertApplication reads
                // rootAIFDirectory set by registerApplication.
                createPackageCheckBox.setSelected(true);
                createPackage();
                createClassFilesCheckBox.setSelected(true);
                createClassFiles();
                createPropertyFilesCheckBox.setSelected(true);
                createPropertyFiles();
                registrationCheckBox.setSelected(true);
                registerApplication();
                insertApplicationCheckBox.setSelected(true);
                insertApplication();
                finishedCheckBox.setSelected(true);
                (new MessageBox(mainPanel.getApplication().getDesktop(), reg.getString("AppSuccessfullyCreated"), reg.getString("AllRight"), 2)).setVisible(true);
            }
            catch (Exception exception)
            {
                (new MessageBox(mainPanel.getApplication().getDesktop(), exception.getMessage(), reg.getString("ProblemFound"), 2)).setVisible(true);
            }
            // OK status is returned on both paths; a failed stage is reported to the user only
            // through the message box shown in the catch block.
            return Status.OK_STATUS;
        }
    }


    /**
     * Builds an icon on the left and, to its right, the prompt with its button above a beveled
     * panel of six progress check boxes.
     */
    public AppWizardApplicationFinishPanel(AppWizardApplicationMainPanel wizardMainPanel)
    {
        super(new HorizontalLayout(20, 10, 10, 10, 10));
        Registry registry = Registry.getRegistry(this);
        mainPanel = wizardMainPanel;
        JPanel contentPanel = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
        JPanel promptPanel = new JPanel(new HorizontalLayout(10, 5, 5, 5, 5));
        promptPanel.add("left.bind.left", new JLabel(registry.getString("CreateApplication")));
        yes = new JButton(registry.getString("yes"));
        yes.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The button is disabled before the job is scheduled, so a second press cannot
                // start another run; requestFocusInWindow is what enables it again.
                yes.setEnabled(false);
                (new CreateApplicationThread()).schedule();
            }

        });
        promptPanel.add("left.nobind", yes);
        contentPanel.add("unbound.bind.left.bottom", promptPanel);
        JPanel stepsPanel = new JPanel(new VerticalLayout(5, 20, 20, 5, 5));
        createPackageCheckBox = new JCheckBox(registry.getString("CreatePackage"));
        // Every progress box is disabled so the user cannot tick it; only the job changes their
        // state.
        createPackageCheckBox.setEnabled(false);
        createClassFilesCheckBox = new JCheckBox(registry.getString("CreateClassFiles"));
        createClassFilesCheckBox.setEnabled(false);
        createPropertyFilesCheckBox = new JCheckBox(registry.getString("CreateRegistryFiles"));
        createPropertyFilesCheckBox.setEnabled(false);
        registrationCheckBox = new JCheckBox(registry.getString("RegisteringApplication"));
        registrationCheckBox.setEnabled(false);
        insertApplicationCheckBox = new JCheckBox(registry.getString("InsertApplication"));
        insertApplicationCheckBox.setEnabled(false);
        finishedCheckBox = new JCheckBox(registry.getString("FinishedCreate"));
        finishedCheckBox.setEnabled(false);
        stepsPanel.add("top.bind.left", createPackageCheckBox);
        stepsPanel.add("top.bind.left", createClassFilesCheckBox);
        stepsPanel.add("top.bind.left", createPropertyFilesCheckBox);
        stepsPanel.add("top.bind.left", registrationCheckBox);
        stepsPanel.add("top.bind.left", insertApplicationCheckBox);
        stepsPanel.add("top.bind.left", finishedCheckBox);
        stepsPanel.setBorder(new BevelBorder(1));
        contentPanel.add("bottom.nobind.left.top", stepsPanel);
        // The step icon is an overlay of the finish image on the shared step background from the
        // registry.
        add("left", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "finish32.ICON", 1)));
        add("unbound.nobind", contentPanel);
    }

    /**
     * This step collects no input, so there is nothing to hand back to the main panel.
     */
    @Override
    public void setData()
    {
    }

    @Override
    @Deprecated
    public void requestFocus()
    {
        // Delegates so both focus entry points set up the navigation buttons the same way.
        requestFocusInWindow();
    }

    /**
     * Runs when the step is shown. Back and Home are enabled while Next and Finish are disabled,
     * since this is the last step. The button is enabled again and packageDirectory cleared, so a
     * new run starts without the previous run's directory. The return value is the result of
     * focusing the button.
     */
    @Override
    public boolean requestFocusInWindow()
    {
        mainPanel.traversalPanel.enableBack(true);
        mainPanel.traversalPanel.enableHome(true);
        mainPanel.traversalPanel.enableFinish(false);
        mainPanel.traversalPanel.enableNext(false);
        yes.setEnabled(true);
        packageDirectory = null;
        return yes.requestFocusInWindow();
    }

    /**
     * Maps the dotted package name to a directory under appPackageLocation. For example,
     * "com.example.myapp" with location "/src" gives "/src/com/example/myapp" where the separator
     * is '/'.
     */
    public void createPackage()
        throws Exception
    {
        StringBuilder packagePath = new StringBuilder(mainPanel.appPackageName);
        for(int i = 0; i < packagePath.length(); i++)
            if(packagePath.charAt(i) == '.')
                packagePath.setCharAt(i, File.separatorChar);

        packageDirectory = new File(mainPanel.appPackageLocation, packagePath.toString());
        // The short-circuit calls mkdirs only when the directory is missing, and mkdirs also
        // creates any missing parents. An existing directory is accepted as is.
        if(!packageDirectory.exists() && !packageDirectory.mkdirs())
        {
            Registry registry = Registry.getRegistry(this);
            throw new Exception(registry.getString("UnableToCreatePackage"));
        } else
        {
            return;
        }
    }

    /**
     * Writes the application, panel, menu bar and toolbar sources into packageDirectory, in that
     * order and with the same rule each time. If the file exists and is writable, the user is
     * asked, and it is rewritten only for answer code 2; otherwise it is left as it was and the
     * method moves on. If it exists but is read-only, an exception stops the rest, and earlier
     * files stay written. If it is absent, it is written.
     */
    public void createClassFiles()
        throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        // File name comes straight from the class name: "MyApp" gives MyApp.java in the package
        // directory.
        String appFileName = mainPanel.appClassName + ".java";
        File appFile = new File(packageDirectory, appFileName);
        if(appFile.exists() && appFile.canWrite())
        {
            int appAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("ApplicationClassExists"));
            if(appAnswer == 2)
                createAppClassFile(appFile);
        } else
        if(appFile.exists() && !appFile.canWrite())
            throw new Exception(registry.getString("NoWriteApplication"));
        else
            createAppClassFile(appFile);
        String panelFileName = mainPanel.appPanelClassName + ".java";
        File panelFile = new File(packageDirectory, panelFileName);
        if(panelFile.exists() && panelFile.canWrite())
        {
            int panelAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("PanelClassExists"));
            if(panelAnswer == 2)
                createAppPanelClassFile(panelFile);
        } else
        if(panelFile.exists() && !panelFile.canWrite())
            throw new Exception(registry.getString("NoWritePanel"));
        else
            createAppPanelClassFile(panelFile);
        String menuBarFileName = mainPanel.appMenuBarClassName + ".java";
        File menuBarFile = new File(packageDirectory, menuBarFileName);
        if(menuBarFile.exists() && menuBarFile.canWrite())
        {
            int menuBarAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("MenubarClassExists"));
            if(menuBarAnswer == 2)
                createAppMenubarClassFile(menuBarFile);
        } else
        if(menuBarFile.exists() && !menuBarFile.canWrite())
            throw new Exception(registry.getString("NoWriteMenubar"));
        else
            createAppMenubarClassFile(menuBarFile);
        String toolBarFileName = mainPanel.appToolBarClassName + ".java";
        File toolBarFile = new File(packageDirectory, toolBarFileName);
        if(toolBarFile.exists() && toolBarFile.canWrite())
        {
            int toolBarAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("ToolbarClassExists"));
            if(toolBarAnswer == 2)
                createAppToolbarClassFile(toolBarFile);
        } else
        if(toolBarFile.exists() && !toolBarFile.canWrite())
            throw new Exception(registry.getString("NoWriteToolbar"));
        else
            createAppToolbarClassFile(toolBarFile);
    }

    /**
     * Writes a class extending AbstractAIFUIApplication whose constructor passes its AIFDesktop to
     * super. FileWriter truncates an existing file, so the old text is replaced entirely. The
     * writer is closed only after write returns.
     */
    private void createAppClassFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append("/**\n");
        source.append(" *  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" *  \n");
        source.append(" *  Courtesy of Acme Widgets Corp.\n");
        source.append(" */\n\n");
        // Package and class names are inserted unchanged from the main panel, so the generated
        // source compiles only if they are valid Java names.
        source.append("package " + mainPanel.appPackageName + ";\n\n");
        source.append("import com.teamcenter.rac.aif.*;\n\n");
        source.append("public class " + mainPanel.appClassName + " extends AbstractAIFUIApplication\n");
        source.append("{\n\n");
        source.append("    public " + mainPanel.appClassName + "( AIFDesktop desktop ) throws Exception\n");
        source.append("    {\n");
        source.append("        super ( desktop );\n");
        source.append("    }\n\n");
        source.append('}');
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Writes a JPanel subclass with a BorderLayout whose constructor puts the application's header
     * in the north region.
     */
    private void createAppPanelClassFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append("/**\n");
        source.append(" *  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" *  \n");
        source.append(" *  Courtesy of Globex Tools Corp.\n");
        source.append(" */\n\n");
        source.append("package " + mainPanel.appPackageName + ";\n\n");
        source.append("import java.awt.*;\n");
        source.append("import javax.swing.*;\n");
        source.append("import com.teamcenter.rac.aif.*;\n\n");
        source.append("public class " + mainPanel.appPanelClassName + " extends JPanel\n");
        source.append("{\n\n");
        source.append("    public " + mainPanel.appPanelClassName + "( AbstractAIFUIApplication app )\n");
        source.append("    {\n");
        source.append("        super ( new BorderLayout() );\n\n");
        source.append("        add ( \"North\", app.getApplicationHeader() );\n");
        source.append("    }\n\n");
        source.append('}');
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Writes a subclass of AIFUIApplicationMenuBar whose constructor only passes the application
     * to super.
     */
    private void createAppMenubarClassFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append("/**\n");
        source.append(" *  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" *  \n");
        source.append(" *  Courtesy of Globex Tools Corp.\n");
        source.append(" */\n\n");
        source.append("package " + mainPanel.appPackageName + ";\n\n");
        source.append("import javax.swing.*;\n\n");
        source.append("import com.teamcenter.rac.aif.*;\n\n");
        source.append("public class " + mainPanel.appMenuBarClassName + " extends AIFUIApplicationMenuBar\n");
        source.append("{\n\n");
        source.append("    public " + mainPanel.appMenuBarClassName + "( AbstractAIFUIApplication app )\n");
        source.append("    {\n");
        source.append("        super ( app );\n");
        source.append("    }\n\n");
        source.append('}');
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Writes a subclass of AbstractAIFUIApplicationToolBar whose constructor adds a single button
     * under the key "exitAction".
     */
    private void createAppToolbarClassFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append("/**\n");
        source.append(" *  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" *  \n");
        source.append(" *  Courtesy of Globex Tools Corp.\n");
        source.append(" */\n\n");
        source.append("package " + mainPanel.appPackageName + ";\n\n");
        source.append("import javax.swing.*;\n\n");
        source.append("import com.teamcenter.rac.aif.*;\n\n");
        source.append("public class " + mainPanel.appToolBarClassName + " extends AbstractAIFUIApplicationToolBar\n");
        source.append("{\n\n");
        source.append("    public " + mainPanel.appToolBarClassName + "( AbstractAIFUIApplication app )\n");
        source.append("    {\n");
        source.append("        super ( app );\n\n");
        source.append("        addToolBarButton(\"exitAction\");\n");
        source.append("    }\n\n");
        source.append('}');
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Creates the base and user property files in packageDirectory. They follow the same keep,
     * overwrite or throw rule as the class files, decided by whether each file exists and can be
     * written.
     */
    private void createPropertyFiles()
        throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        StringBuilder baseName = new StringBuilder();
        StringBuilder packageName = new StringBuilder(mainPanel.appPackageName);
        // The property files are named after the last segment of the package name
        boolean scanning = true;
        // The scan runs backwards and prepends characters until the first dot it meets. For
        // "com.example.myapp" that gives "myapp", so the files are myapp.properties and
        // myapp_user.properties. A name with no dot is used whole.
        for(int i = packageName.length() - 1; i >= 0 && scanning; i--)
            if(packageName.charAt(i) == '.')
                scanning = false;
            else
                baseName.insert(0, packageName.charAt(i));

        File baseFile = new File(packageDirectory, baseName + ".properties");
        if(baseFile.exists() && baseFile.canWrite())
        {
            int baseAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("BasePropertyExists"));
            if(baseAnswer == 2)
                createBasePropertyFile(baseFile);
        } else
        if(baseFile.exists() && !baseFile.canWrite())
            throw new Exception(registry.getString("NoWriteBaseProperty"));
        else
            createBasePropertyFile(baseFile);
        File userFile = new File(packageDirectory, baseName + "_user.properties");
        if(userFile.exists() && userFile.canWrite())
        {
            int userAnswer = ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("FileExists"), registry.getString("UserPropertyExists"));
            if(userAnswer == 2)
                createUserPropertyFile(userFile);
        } else
        if(userFile.exists() && !userFile.canWrite())
            throw new Exception(registry.getString("NoWriteUserProperty"));
        else
            createUserPropertyFile(userFile);
    }

    /**
     * Writes an import line and four keys prefixed with the fully qualified application class.
     * PANEL, MENUBAR and TOOLBAR name classes in the same package, and TITLE holds appTitle. For
     * example, package com.example.myapp with class MyApp and panel MyPanel gives
     * com.example.myapp.MyApp.PANEL=com.example.myapp.MyPanel.
     */
    private void createBasePropertyFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append(" #\n");
        source.append(" #  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" #  \n");
        source.append(" #  Courtesy of Globex Tools Corp.\n");
        source.append(" #\n\n");
        source.append("import=com.teamcenter.rac.aif.aif\n\n");
        source.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".PANEL=" + mainPanel.appPackageName + "." + mainPanel.appPanelClassName + '\n');
        source.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".MENUBAR=" + mainPanel.appPackageName + "." + mainPanel.appMenuBarClassName + '\n');
        source.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".TOOLBAR=" + mainPanel.appPackageName + "." + mainPanel.appToolBarClassName + '\n');
        source.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".TITLE=" + mainPanel.appTitle + '\n');
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * The user property file gets only the header comment lines and no keys.
     */
    private void createUserPropertyFile(File file)
        throws Exception
    {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        StringBuilder source = new StringBuilder();
        source.append(" #\n");
        source.append(" #  <<<<<<Automatically Generated Source Code.>>>>>\n");
        source.append(" #  \n");
        source.append(" #  Courtesy of Globex Tools Corp.\n");
        source.append(" #\n\n");
        String text = source.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Finds portal_user.properties, first under appPackageLocation and otherwise in a directory
     * the user picks. The directory that held it becomes rootAIFDirectory, which
     * insertApplication, askUserGroup and askBaseGroup all depend on. The whole file is then read,
     * the application's keys are appended, and the file is rewritten.
     */
    private void registerApplication()
        throws Exception
    {
        StringBuilder contents = null;
        Registry registry = Registry.getRegistry(this);
        File userFile = new File(mainPanel.appPackageLocation, "portal_user.properties");
        if(!userFile.exists())
        {
            // The chooser is shown again each time the chosen directory lacks the file. A
            // cancelled chooser returns null and ends the step with an exception.
            while(!userFile.exists()) 
            {
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setDialogTitle(registry.getString("UnableToLocate"));
                rootAIFDirectory = chooser.showOpenDialog(this);
                if(rootAIFDirectory == null)
                    throw new Exception(registry.getString("NothingSelected"));
                userFile = new File(rootAIFDirectory, "portal_user.properties");
            }
        } else
        {
            rootAIFDirectory = new File(mainPanel.appPackageLocation);
        }
        // Answer code 1 throws. Any other answer checks write access again, so the loop ends only
        // once the file is writable or the user answers with code 1.
        if(!userFile.canWrite())
            while(!userFile.canWrite()) 
                if(ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("NoAIFUSERWriteAccess"), registry.getString("ChangeAccess")) == 1)
                    throw new Exception(registry.getString("NoAIFUSERWriteAccess"));
        FileReader fileReader = new FileReader(userFile);
        BufferedReader reader = new BufferedReader(fileReader);
        String line;
        // Lines are rejoined with '\n' between them, so a trailing newline is dropped and line
        // endings become '\n'. contents stays null only for an empty file.
        while((line = reader.readLine()) != null) 
            if(contents == null)
            {
                contents = new StringBuilder(line);
            } else
            {
                contents.append('\n');
                contents.append(line);
            }
        reader.close();
        // An empty file still needs a builder so the appended block has something to go into.
        if(contents == null)
            contents = new StringBuilder();
        contents.append("\n\n");
        contents.append(" # Added Courtesy of Globex Tools Corp.\n");
        contents.append(" # ---------------------------------------------\n\n");
        // TITLE is always written, while TIP, ICON, ROLLOVER_ICON and SESSION are written only
        // when their setting is non-empty. An empty tooltip, for example, produces no TIP line.
        contents.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".TITLE=" + mainPanel.appTitle + '\n');
        if(mainPanel.appToolTip.length() > 0)
            contents.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".TIP=" + mainPanel.appToolTip + '\n');
        if(mainPanel.appIconName.length() > 0)
            contents.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".ICON=" + mainPanel.appIconName + '\n');
        if(mainPanel.appRolloverIconName.length() > 0)
            contents.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".ROLLOVER_ICON=" + mainPanel.appRolloverIconName + '\n');
        if(mainPanel.appSessionName.length() > 0)
            contents.append(mainPanel.appPackageName + "." + mainPanel.appClassName + ".SESSION=" + mainPanel.appSessionName + '\n');
        // FileWriter truncates, so the file is replaced by the rebuilt text: the original lines
        // followed by the new block.
        FileWriter fileWriter = new FileWriter(userFile);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        String text = contents.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * Adds the fully qualified application class to two comma-separated lists: the selected
     * group's APPLICATIONS key and TC_CS.APPLICATIONS. Each current value is taken from
     * portal_user.properties. When that value is empty, the value in portal.properties is used
     * instead. Both files are under rootAIFDirectory, so registerApplication must have run first.
     */
    private void insertApplication()
        throws Exception
    {
        // Each lookup throws with a registry message if the file cannot be opened, ending the
        // stage before anything is rewritten.
        String groupApps = askUserGroup(mainPanel.appGroupName + ".APPLICATIONS");
        String csApps = askUserGroup("TC_CS.APPLICATIONS");
        StringBuilder contents = null;
        boolean groupFound = false;
        boolean csFound = false;
        Registry registry = Registry.getRegistry(this);
        if(groupApps.length() == 0)
            groupApps = askBaseGroup(mainPanel.appGroupName + ".APPLICATIONS");
        if(csApps.length() == 0)
            csApps = askBaseGroup("TC_CS.APPLICATIONS");
        // The directory found during registration normally holds the file, so the chooser loop
        // runs only if the file is gone by now.
        File userFile = new File(rootAIFDirectory, "portal_user.properties");
        if(!userFile.exists())
        {
            while(!userFile.exists()) 
            {
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setDialogTitle(registry.getString("UnableToLocate"));
                File directory = chooser.showOpenDialog(this);
                if(directory == null)
                    throw new Exception(registry.getString("NothingSelected"));
                userFile = new File(directory, "portal_user.properties");
            }
        }
        if(!userFile.canWrite())
            while(!userFile.canWrite()) 
                if(ConfirmationDialog.post(mainPanel.getApplication().getDesktop(), registry.getString("NoAIFUSERWriteAccess"), registry.getString("ChangeAccess")) == 1)
                    throw new Exception(registry.getString("NoAIFUSERWriteAccess"));
        FileReader fileReader = new FileReader(userFile);
        BufferedReader reader = new BufferedReader(fileReader);
        String line;
        while((line = reader.readLine()) != null) 
        {
            // The group key is tested first, so a line containing both keys is handled only as the
            // group line. A match counts only when no '#' comes before the key. For example, "#
            // G.APPLICATIONS=x" is kept unchanged, while "G.APPLICATIONS=a,b" becomes
            // "G.APPLICATIONS=a,b,com.example.myapp.MyApp".
            int groupIndex = line.indexOf(mainPanel.appGroupName + ".APPLICATIONS");
            int csIndex = line.indexOf("TC_CS.APPLICATIONS");
            if(groupIndex >= 0)
            {
                int commentIndex = line.indexOf("#");
                if(commentIndex < 0 || commentIndex >= groupIndex)
                {
                    // The whole matching line is replaced, so anything else on it is dropped.
                    // Every uncommented matching line receives the same value, built from the
                    // first value found.
                    line = mainPanel.appGroupName + ".APPLICATIONS=" + appendApplication(groupApps);
                    groupFound = true;
                }
            } else
            if(csIndex >= 0)
            {
                int commentIndex = line.indexOf("#");
                if(commentIndex < 0 || commentIndex >= csIndex)
                {
                    line = "TC_CS.APPLICATIONS=" + appendApplication(csApps);
                    csFound = true;
                }
            }
            if(contents == null)
            {
                contents = new StringBuilder(line);
            } else
            {
                contents.append('\n');
                contents.append(line);
            }
        }
        // When no active line for a key exists, a new key line is appended at the end, carrying
        // the fallback value plus the application.
        if(!groupFound)
            contents.append("\n\n" + mainPanel.appGroupName + ".APPLICATIONS=" + appendApplication(groupApps) + '\n');
        if(!csFound)
            contents.append("\n\nTC_CS.APPLICATIONS=" + appendApplication(csApps) + '\n');
        reader.close();
        FileWriter fileWriter = new FileWriter(userFile);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        String text = contents.toString();
        writer.write(text, 0, text.length());
        writer.close();
    }

    /**
     * For example, apps "a.B" gives "a.B,com.example.myapp.MyApp", and an empty apps gives just
     * "com.example.myapp.MyApp".
     */
    private String appendApplication(String apps)
    {
        String app = mainPanel.appPackageName + "." + mainPanel.appClassName;
        return apps.length() > 0 ? apps + "," + app : app;
    }

    /**
     * Returns the text after the first '=' on the first line of portal.properties that contains
     * the key with no '#' before it, or "" when no line qualifies. The key is matched as a
     * substring anywhere in the line, and the value is not trimmed.
     */
    private String askBaseGroup(String key)
        throws Exception
    {
        String line = null;
        String value = null;
        boolean found = false;
        try
        {
            File file = new File(rootAIFDirectory, "portal.properties");
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            // found is checked after each read, so the loop stops on the line after a match
            // without examining it.
            while((line = reader.readLine()) != null && !found) 
            {
                int keyIndex = line.indexOf(key);
                if(keyIndex >= 0)
                {
                    int commentIndex = line.indexOf("#");
                    if(commentIndex < 0 || commentIndex >= keyIndex)
                    {
                        int equalsIndex = line.indexOf("=");
                        if(equalsIndex >= 0)
                        {
                            found = true;
                            value = line.substring(equalsIndex + 1, line.length());
                        }
                    }
                }
            }
            reader.close();
            if(value == null)
                value = "";
            return value;
        }
        catch(IOException e)
        {
            Registry registry = Registry.getRegistry(this);
            throw new Exception(registry.getString("UnableToOpenAIF"));
        }
    }

    /**
     * Same lookup as askBaseGroup but against portal_user.properties, with its own error message
     * when the file cannot be read.
     */
    private String askUserGroup(String key)
        throws Exception
    {
        String line = null;
        String value = null;
        boolean found = false;
        try
        {
            File file = new File(rootAIFDirectory, "portal_user.properties");
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            while((line = reader.readLine()) != null && !found) 
            {
                int keyIndex = line.indexOf(key);
                if(keyIndex >= 0)
                {
                    int commentIndex = line.indexOf("#");
                    if(commentIndex < 0 || commentIndex >= keyIndex)
                    {
                        int equalsIndex = line.indexOf("=");
                        if(equalsIndex >= 0)
                        {
                            found = true;
                            value = line.substring(equalsIndex + 1, line.length());
                        }
                    }
                }
            }
            reader.close();
            if(value == null)
                value = "";
            return value;
        }
        catch(IOException e)
        {
            Registry registry = Registry.getRegistry(this);
            throw new Exception(registry.getString("UnableToOpenAIF_USER"));
        }
    }

    /**
     * Shared source of every name, location and setting the stages use, and of the traversal
     * buttons toggled on focus.
     */
    private final AppWizardApplicationMainPanel mainPanel;
    /**
     * Progress markers that only the job ticks, one per stage and one for completion.
     */
    private final JCheckBox createPackageCheckBox;
    private final JCheckBox createClassFilesCheckBox;
    private final JCheckBox createPropertyFilesCheckBox;
    private final JCheckBox registrationCheckBox;
    private final JCheckBox insertApplicationCheckBox;
    private final JCheckBox finishedCheckBox;
    /**
     * Set by createPackage and used as the parent directory by both file-writing stages; cleared
     * each time the step gains focus.
     */
    private File packageDirectory;
    /**
     * Set by registerApplication to the directory holding portal_user.properties, and read by
     * insertion and both lookup helpers.
     */
    private File rootAIFDirectory;
    /**
     * Starts the job when pressed; disabled during a run and enabled again when the step regains
     * focus.
     */
    private final JButton yes;
}
