/*
 * Deleting a material removes the item through the superclass and then, on the SWT display thread,
 * clears the parameter view's remembered revisions. It then refreshes MDSNewstuffFolder, the
 * search results view and the home view folders, each only when it is open.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.imm.views.parameter.MDSParameterView;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.widgets.Display;

public class TCComponentMat1Material extends TCComponentItem
{
	/**
	 * deletes the material and refreshes the MDS views
	 * 
	 */
	@Override
	public void delete() throws TCException
	{
		super.delete();
		// syncExec makes delete() wait until the views are refreshed; an exception inside the
		// refresh is printed, not rethrown.
		Display.getDefault().syncExec(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// set null to be sure to refresh the displayed revision also in the parameter view
					MDSParameterView.active_rev = null;
					MDSParameterView.scopeRevision = null;

					if (MDSNewstuffFolder.getInstance() != null)
						MDSNewstuffFolder.getInstance().refresh();
					if (MDSSearchResultsView.mdsSearchResultView != null)
					{
						// Starts the search results refresh job and also refreshes the data
						// already shown in the view.
						MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
						MDSSearchResultsView.mdsSearchResultView.refreshDataInView();
					}
					if (MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
