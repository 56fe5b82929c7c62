/*
 * Deleting a base unit removes it through the superclass, then queues a refresh of MDSUnitFolder
 * and of the home view's folders on the SWT display thread, skipping each view that is not open.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.widgets.Display;

public class TCComponentMat1BaseUnit extends TCComponent
{
	/**
	 * Will refresh all MDS views where Units exist.
	 */
	@Override
	public void delete() throws TCException
	{
		super.delete();
		// asyncExec does not wait, so delete() returns before the views refresh, and any refresh
		// error is only printed.
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (MDSUnitFolder.getInstance() != null)
						MDSUnitFolder.getInstance().refresh();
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
