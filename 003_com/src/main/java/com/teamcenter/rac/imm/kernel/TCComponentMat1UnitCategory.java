/*
 * Deletes this component, then queues on the SWT UI thread a refresh of the unit folder and of the
 * home view's folders, each only if its instance exists. Exceptions thrown during the refresh are
 * printed rather than rethrown.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.widgets.Display;

public class TCComponentMat1UnitCategory extends TCComponent
{
	@Override
	public void delete() throws TCException {
		// Deletion comes first, so the refresh is queued only when super.delete did not throw.
		super.delete();
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				try
				{
					if(MDSUnitFolder.getInstance()!=null)
					{
						MDSUnitFolder.getInstance().refresh();

					}
					if(MDSHomeView.home_view!=null)
					{
						MDSHomeView.home_view.startRefreshFoldersJob();

					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

		});
	}
}
