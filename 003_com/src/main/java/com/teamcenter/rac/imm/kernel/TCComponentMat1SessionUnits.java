/*
 * Deletes a session-units container together with the unit categories it references, then
 * refreshes the views on the UI thread. The category references are read and cleared on the
 * container, and each category is deleted before the container itself. A failure in that cascade
 * is printed and does not stop the container's own deletion. Afterwards the session unit folder
 * and the home view's folders are refreshed, each only if its instance exists.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSSessionUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import org.eclipse.swt.widgets.Display;

public class TCComponentMat1SessionUnits extends TCComponent
{
	@Override
	public void delete() throws TCException 
	{
		//first delete every unit category that results attached to this container
		
		try 
		{
			TCProperty tcpr=this.getTCProperty("mat1SessionUnitCategoryArr");
			TCComponent[] sessionUnitCategories=tcpr.getReferenceValueArray();
			tcpr.setReferenceValueArray(null);
			
			for(TCComponent sessionUnitCategory: sessionUnitCategories)
			{
				sessionUnitCategory.delete();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	    //Is safe to call the super delete method
		super.delete();
		
		// asyncExec queues the refresh on the SWT display thread and returns without waiting; it
		// is reached only when super.delete did not throw.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				try
				{
					if(MDSSessionUnitFolder.getInstance()!=null)
					{
						MDSSessionUnitFolder.getInstance().refresh();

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
