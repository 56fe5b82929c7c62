package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.dialogs.LoadAliasFileDialog;

/**
 * The command of the load alias file action: the dialog that picks the alias files to load into the page.
 */
public class LoadAliasFileCommand extends AbstractAIFCommand
{
    public LoadAliasFileCommand(PublishingPagePanel pagePanel)
    {
        setRunnable(new LoadAliasFileDialog(pagePanel));
    }
}
