/*
 * Lets the user pick a geometry file from disk and passes its path to a command that runs modally.
 * run opens a Swing file chooser limited to the nested filter. When the user approves, it builds
 * the command from the application and the chosen path and executes it. Any exception along the
 * way is shown in a message box on the application's desktop instead of propagating.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class InsertJTFileAction
    extends AbstractAIFAction
{

    public InsertJTFileAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String sActionName)
    {
        super(abstractbomlineviewerapplication, sActionName);
    }

    public void run()
    {
        try {
            JFileChooser jfilechooser = new JFileChooser();
            JTFileFilter jtfilefilter = new JTFileFilter();
            jfilechooser.addChoosableFileFilter(jtfilefilter);
            // Removing the accept-all filter leaves the nested filter as the only choice, so the
            // dialog never offers other file types; setFileFilter then makes it the active one.
            jfilechooser.removeChoosableFileFilter(jfilechooser.getAcceptAllFileFilter());
            jfilechooser.setFileFilter(jtfilefilter);
            AbstractAIFUIApplication abstractaifuiapplication = (AbstractAIFUIApplication)application;
            int result = jfilechooser.showOpenDialog(abstractaifuiapplication.getDesktop());
            // A cancelled or failed dialog runs no command.
            if(result == JFileChooser.APPROVE_OPTION)
            {
                java.io.File file = jfilechooser.getSelectedFile();
                String filePath = file.getPath();
                // The command class is looked up in the registry under this action's command key
                // and constructed with the application and the chosen path, in that order.
                AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(getCommandKey(), new Object[] {
                    application, filePath
                });
                command.executeModal();
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(((AbstractBOMLineViewerApplication)application).getDesktop(), exception);
        }
    }

    static class JTFileFilter extends FileFilter
    {

        public boolean accept(File file)
        {
            // Directories pass so the user can navigate into them; files pass on a
            // case-insensitive suffix match, so "Part.JT" is accepted while "part.jt.bak" is not.
            if(file.isDirectory() || file.getName().toLowerCase().endsWith(".jt") || file.getName().toLowerCase().endsWith(".prt") || file.getName().toLowerCase().endsWith(".wrl") || file.getName().toLowerCase().endsWith(".stl"))
                return true;
            else
                return false;
        }

        public String getDescription()
        {
            // The label shown in the chooser's file type box is read from the registry key
            // jtFileFilter on every call.
            return Registry.getRegistry(this).getString("jtFileFilter");
        }

        JTFileFilter()
        {
        }
    }


}
