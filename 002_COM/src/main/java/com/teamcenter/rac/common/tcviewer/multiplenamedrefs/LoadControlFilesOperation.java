/*
 * Fetches a dataset's named reference files in the background, preloads their original_file_name
 * property and, when there are at least two, adds a MultipleNamedReferencesControlContribution to
 * an SWT toolbar. The toolbar change is posted with Display.asyncExec so that it runs on the SWT
 * UI thread. On that thread the contribution is placed before the toolbar item with id
 * com.teamcenter.rac.columnoptions. It is inserted only if no item already carries the same id, so
 * repeated runs for one toolbar and id add at most one chooser.
 */
package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Display;

/**
 * This operation loads the Control (UICC) viewer to allow users to choose among
 * multiple Named References.
 * 
 */
class LoadControlFilesOperation extends AbstractAIFOperation
{
    private final TCComponentDataset dataset;
    /**
     * Becomes the contribution's id, and is also the key used to detect an existing chooser on the
     * toolbar.
     */
    private final String id;
    private final INamedReferenceViewer parentPanel;
    private final IToolBarManager toolBarManager;
    

    LoadControlFilesOperation(TCComponentDataset dataset, String idPrefix, INamedReferenceViewer parentPanel, IToolBarManager toolBarManager)
    {
        super();
        this.dataset = dataset;
        this.id = idPrefix;
        this.parentPanel = parentPanel;
        this.toolBarManager = toolBarManager;
    }

    public void executeOperation() throws Exception
    {
        // On the background thread, get the Named References (files)
        TCComponentTcFile[] files =  null;
        try {
            files = dataset.getTcFiles();
            // Loads original_file_name for all files in one call; createControl later reads that
            // property for each file.
            TCComponentType.cachePropertiesSet(files, new String[] { "original_file_name" });
        } catch (TCException e) {
            // If getTcFiles fails, files stays null. If only the caching fails, files is already
            // set and the control is still added.
            MultipleNamedReferencesControlContribution.m_logger.error(e.getClass().getName(), e);
        }

        // Two or more files go on to build the control; one file, none, or a failed fetch stop
        // here.
        if ((files != null) && (files.length > 1)) {
            final List<TCComponentTcFile> fileList = Arrays.asList(files);
            
            // Then, add the control to the toolbar on the UI thread,
            // unless one with the same id is already there
            Runnable runnable = new Runnable() {
            	
                public void run() {
                    MultipleNamedReferencesControlContribution ctrl = new MultipleNamedReferencesControlContribution(id, parentPanel, fileList);
                    List<IContributionItem> items = Arrays.asList(toolBarManager.getItems());
                    boolean contributionItemIds = findContributionItemIds(items, id);
                    if (!contributionItemIds) {
                        // update(true) makes the toolbar rebuild so that the newly inserted
                        // control is shown.
                        toolBarManager.insertBefore("com.teamcenter.rac.columnoptions", ctrl);
                        toolBarManager.update(true);
                    }
                     
                }
                
            };
            
            Display.getDefault().asyncExec(runnable);
        }
    }
	/**
	 * Returns true at the first item whose id equals the given id exactly. Items with a null id
	 * never match, and an empty toolbar gives false.
	 */
	private boolean findContributionItemIds(List<IContributionItem> items, String idPrefix) {
		for(IContributionItem item : items) {
			String itemId = item.getId();
			if(itemId != null && itemId.equals(idPrefix)) {
				 return true;
			 }
		}
		return false;
	}
}
