package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newdataset.MultipleFilesNewDatasetDialog;
import com.teamcenter.rac.commands.newdataset.NewDatasetForFileDialog;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Opens the dialog that creates datasets from files dropped on a component: one file gets the
 * step dialog for that file, several files get the dialog that creates one dataset for each.
 */
public class DropAdapterHelper
{
    private DropAdapterHelper()
    {
    }

    public static void launchDialog(List<File> files, InterfaceAIFComponent target)
    {
        launchDialog(files, target, null, null);
    }

    /**
     * @param relation the relation that attaches the new datasets to the target; null for the
     *            default one
     * @param acceptedTypes the dataset types offered; null for all
     */
    public static void launchDialog(List<File> files, final InterfaceAIFComponent target, final String relation, final String[] acceptedTypes)
    {
        if (files.size() == 1)
        {
            // The dialog shows itself, modal, when it is built.
            new NewDatasetForFileDialog(AIFUtility.getActiveDesktop(), null, files.get(0), target, relation, acceptedTypes);
            return;
        }
        final File[] fileArray = files.toArray(new File[files.size()]);
        final Display display = Display.getDefault();
        display.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                new MultipleFilesNewDatasetDialog(display.getActiveShell(), fileArray, target, relation, acceptedTypes).open();
            }
        });
    }
}
