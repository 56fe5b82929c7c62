package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.publish.PublishingPagePanel;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The command of the attach page file action (offered while the page has no file of its dataset): a page
 * file chosen on disk is loaded into the page, which then saves it to its dataset.
 */
public class AttachPageFileCommand extends AbstractAIFCommand
{
    public AttachPageFileCommand(final PublishingPagePanel pagePanel)
    {
        setRunnable(new Runnable() {
            public void run()
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter("Page", PublishingPagePanel.EXTENSION_NAME.substring(1)));
                if (chooser.showOpenDialog((Component) pagePanel) == JFileChooser.APPROVE_OPTION)
                    pagePanel.loadPageFile(chooser.getSelectedFile().getPath());
            }
        });
    }
}
