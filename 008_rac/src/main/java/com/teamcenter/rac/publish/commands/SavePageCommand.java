/*
 * Builds a command that runs one session operation to write the page panel's sheet into the page
 * dataset. The operation does the steps in order: it builds a file name from the dataset's
 * object_name, places it in the PortalViewer_Cache folder (or the JVM temp folder), has the panel
 * save the sheet there and store it, and deletes the file.
 */
package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.File;

/**
 * The command of the save page action: the sheet is saved to "<PortalViewer_Cache>/<page name>.vsd" and
 * that file becomes the page dataset's PAGE file.
 */
public class SavePageCommand extends AbstractAIFCommand
{
    public SavePageCommand(final PublishingPagePanel pagePanel)
    {
        // The dataset is read once, when the command is built, so the operation saves into that
        // dataset even if the panel shows another one later.
        final TCComponentDataset dataset = pagePanel.getPageDataset();
        AbstractAIFOperation save = new AbstractAIFOperation("Saving page") {
            public void executeOperation() throws Exception
            {
                String name = dataset.getProperty("object_name");
                String cacheDir = Registry.getRegistry(pagePanel).getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
                // Every character other than ASCII letters, digits and underscore becomes "_". For
                // example "Pump #2" gives "Pump__2" followed by EXTENSION_NAME.
                File sheetFile = new File(cacheDir, name.replaceAll("[^A-Za-z0-9_]", "_") + PublishingPagePanel.EXTENSION_NAME);
                try
                {
                    pagePanel.saveSheetToDB(sheetFile.getPath(), dataset);
                }
                catch (Exception e)
                {
                    // A failed save is shown to the user rather than passed out of the operation.
                    MessageBox.post(e);
                }
                finally
                {
                    // Runs after a success or a failure, so the sheet file is not left in the
                    // cache folder. The result of delete is not checked.
                    sheetFile.delete();
                }
            }
        };
        // The operation is tied to the panel's session before the command can run it.
        save.setSession(pagePanel.getSession());
        setRunnable(save);
    }
}
