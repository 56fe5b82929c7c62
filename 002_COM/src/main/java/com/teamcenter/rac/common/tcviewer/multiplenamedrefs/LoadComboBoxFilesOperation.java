/*
 * Fetches a dataset's named reference files in the background and, when there are at least two,
 * builds a MultipleNamedReferencesComboBox and adds it to a panel. The fetch runs in
 * executeOperation, which createAndAddComboBox queues on the session. The panel change is posted
 * with SwingUtilities.invokeLater so that it happens on the EDT.
 */
package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This operation loads the Combo Box viewer to allow users to choose among
 * multiple Named References.
 * 
 */
class LoadComboBoxFilesOperation extends AbstractAIFOperation
{
    private final TCComponentDataset dataset;
    /**
     * Panel that receives the combo box; its layout is replaced with a left-aligned FlowLayout
     * with 2-pixel gaps.
     */
    private final JPanel dataPane;
    /**
     * Viewer that the combo box will tell which file to show.
     */
    private final INamedReferenceViewer parentPanel;
    
    LoadComboBoxFilesOperation(TCComponentDataset dataset, JPanel dataPane, INamedReferenceViewer parentPanel)
    {
        super();
        this.dataset = dataset;
        this.dataPane = dataPane;
        this.parentPanel = parentPanel;
    }

    public void executeOperation() throws Exception
    {
        // On the background thread, get the Named References (files)
        TCComponentTcFile[] files =  null;
        try {
            files = dataset.getTcFiles();
        } catch (TCException e) {
            // A failed fetch is logged and leaves files null, so no combo box is added.
            MultipleNamedReferencesComboBox.m_logger.error(e.getClass().getName(), e);
        }

        // A chooser is only built for two or more files: one file, none, or a failed fetch posts
        // nothing to the EDT.
        if ((files != null) && (files.length > 1)) {
            final List<TCComponentTcFile> fileList = Arrays.asList(files);
            
            // Then, add the multiple named references control to the
            // JPanel on the EDT
            Runnable runnable = new Runnable() {
                public void run() {
                    MultipleNamedReferencesComboBox comboBox = new MultipleNamedReferencesComboBox(parentPanel, fileList);
                    int hGap = 2;
                    int vGap = 2;
                    
                    dataPane.setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
                    dataPane.add(comboBox);
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    }

}
