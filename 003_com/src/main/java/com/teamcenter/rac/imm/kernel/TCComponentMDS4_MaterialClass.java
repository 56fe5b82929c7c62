/*
 * Adds a UI refresh to deleting a Mat1MatClassification: after the server delete returns, it
 * queues a refresh of the class folder, the home view's folders and, when both are open, the main
 * view's catalog and class trees on the SWT display thread. Unlike the catalog, no WRITE check
 * comes before the delete.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSClassFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.widgets.Display;

/**
 * AIF component for the item type Mat1MatClassification.
 * 
 * @see TCComponent
 */

public class TCComponentMDS4_MaterialClass extends TCComponent 
{

	@Override
	public void delete() throws TCException {
		super.delete();
		Display.getDefault().asyncExec( new Runnable() {
			public void run() {
				try {
					if(MDSClassFolder.getInstance() != null)
						MDSClassFolder.getInstance().refresh();
					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
					if(MDSMainView.m_catlogTreeViewer != null && MDSMainView.m_classViewer != null) {
						MDSMainView.m_catlogTreeViewer.refresh(true);
						MDSMainView.m_classViewer.refresh(true);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
}
