package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponentDataset;

import java.awt.Frame;

/**
 * The named references command of a dataset (NamedReferencesAction, the registry's
 * namedReferencesAction.COMMAND): shows the dataset's files in the Named References dialog.
 */
public class NamedReferencesCommand extends AbstractAIFCommand
{
    public NamedReferencesCommand(TCComponentDataset dataset, Frame parent) throws Exception
    {
        setRunnable(new NamedReferencesDialog(dataset, parent));
    }
}
