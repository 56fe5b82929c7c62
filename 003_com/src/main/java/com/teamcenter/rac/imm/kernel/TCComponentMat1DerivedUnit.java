/*
 * Deletes a derived unit through the superclass and then, on the SWT display thread, refreshes
 * MDSUnitFolder and starts the home view's folder refresh job, each only when that view exists.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.widgets.Display;

public class TCComponentMat1DerivedUnit extends TCComponent
{

	@Override
	public void delete() throws TCException
	{
		super.delete();
		
		// Queued without waiting, so delete() returns first and a refresh error is only printed.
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
