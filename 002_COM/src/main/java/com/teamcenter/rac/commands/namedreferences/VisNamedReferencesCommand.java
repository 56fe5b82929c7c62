/*
 * Command that loads a dataset's file into the visualization viewer by queueing a
 * VisNamedReferencesOperation on the file's session.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;

/**
 * Class to handle the invocation of Visualization with named references
 * 
 */
public class VisNamedReferencesCommand extends AbstractAIFCommand {
    private AbstractAIFUIApplication application;

    private TCComponentTcFile        file;

    private TCComponentDataset       dataset;

    public VisNamedReferencesCommand(AbstractAIFUIApplication app, TCComponentDataset tcdataset,
            TCComponentTcFile tcfile) {
        application = app;
        dataset = tcdataset;
        file = tcfile;
    }

    protected void executeCommand() throws Exception {
        // With no file, nothing is queued and the command does nothing.
        if (file != null)
            file.getSession().queueOperation(
                    new VisNamedReferencesOperation(application, dataset, file));
    }
}
