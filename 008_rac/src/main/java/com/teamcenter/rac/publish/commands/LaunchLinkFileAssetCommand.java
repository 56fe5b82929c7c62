/*
 * The download and launch run inside an AbstractAIFOperation tied to the page's session. Nothing
 * happens when the command is built, only when its runnable runs.
 */
package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Desktop;
import java.io.File;
import java.nio.file.Files;

/**
 * The command of a link asset's launch: the file of the linked dataset's named reference is downloaded to
 * a temporary folder and opened with the program the desktop associates with its extension.
 */
public class LaunchLinkFileAssetCommand extends AbstractAIFCommand
{
    public LaunchLinkFileAssetCommand(AbstractTCApplication application, PublishingPagePanel pagePanel, final TCComponentDataset dataset,
            final String namedRef, final String extension)
    {
        AbstractAIFOperation launch = new AbstractAIFOperation("Opening " + namedRef) {
            public void executeOperation() throws Exception
            {
                // Each launch downloads into a fresh temporary directory.
                File dir = Files.createTempDirectory("link").toFile();
                File[] files = dataset.getFiles(namedRef, dir.getPath());
                // A dataset with no files under the reference fails the operation with an
                // exception that names both.
                if (files == null || files.length == 0)
                    throw new IllegalStateException(dataset + ": no " + namedRef + " file");
                File file = files[0];
                // The last file whose name ends with the extension, ignoring case, wins; with no
                // match, or no extension, the first file is opened. For example, files a.txt and
                // b.PDF with extension pdf open b.PDF.
                for (File f : files)
                    if (extension != null && f.getName().toLowerCase().endsWith("." + extension.toLowerCase()))
                        file = f;
                try
                {
                    // A failure to open the file is shown rather than thrown, so the operation
                    // still completes.
                    Desktop.getDesktop().open(file);
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                }
            }
        };
        launch.setSession(pagePanel.getSession());
        setRunnable(launch);
    }
}
