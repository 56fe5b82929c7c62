package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This operation loads tabbed the Data Pane viewer to allow users to choose among
 * multiple Named References.
 * 
 */
class LoadDataPaneFilesOperation extends AbstractAIFOperation
{
    private final TCComponentDataset dataset;
    private final INamedReferenceViewer parentPanel;
    private final TCDataPaneManager dataPaneManager;
    private final String dataPaneTitle;
    
    LoadDataPaneFilesOperation(TCComponentDataset dataset, INamedReferenceViewer parentPanel, TCDataPaneManager dataPaneManager, String dataPaneTitle)
    {
        super();
        this.dataset = dataset;
        this.parentPanel = parentPanel;
        this.dataPaneManager = dataPaneManager;
        this.dataPaneTitle = dataPaneTitle;
    }

    /**
     * Runs on the session's operation queue. Only the tab creation is moved to the EDT.
     */
    public void executeOperation() throws Exception
    {
        // On the background thread, get the Named References (files)
        TCComponentTcFile[] files =  null;
        // A failed lookup is logged and leaves files null, so no tabs are built.
        try {
            files = dataset.getTcFiles();
        } catch (TCException e) {
            MultipleNamedReferencesComboBox.m_logger.error(e.getClass().getName(), e);
        }

        // Tabs are built only for two or more files. A single file gets no extra control.
        if ((files != null) && (files.length > 1)) {
            final List<TCComponentTcFile> fileList = Arrays.asList(files);
            
            // Then, add the multiple named references control to the
            // JPanel on the EDT
            Runnable runnable = new Runnable() {
                public void run() {
                    // Created on the EDT. The reference is not kept by this operation.
                    new TabbedNamedReferences(parentPanel, fileList, dataPaneManager, dataPaneTitle);
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    }

}
