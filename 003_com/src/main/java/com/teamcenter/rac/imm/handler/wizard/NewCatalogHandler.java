/*
 * Runs the generic NewBOHandler with the catalog wizard id set, then refreshes the catalogs
 * folder, the home view folders and the main view's catalog and class trees where they exist.
 * getWizardTitle supplies the localized catalog title.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewCatalogHandler  extends NewBOHandler{

	@Override
    public Object execute(ExecutionEvent paramExecutionEvent) throws ExecutionException
	{
		this.wizardId = "com.teamcenter.rac.imm.wizard.MDSNewMaterialWizard_Catalog";

		// The refreshes run after super.execute returns, whatever its result; the two tree viewers
		// are refreshed only when both exist.
		Object result = super.execute(paramExecutionEvent);

				if(MDSCatalogsFolder.getInstance()!=null) {
					MDSCatalogsFolder.getInstance().refresh();
				}

				if(MDSHomeView.home_view != null)
					MDSHomeView.home_view.startRefreshFoldersJob();

				if(MDSMainView.m_catlogTreeViewer!=null && MDSMainView.m_classViewer!=null) {
						MDSMainView.m_catlogTreeViewer.refresh(true);
						MDSMainView.m_classViewer.refresh(true);
				}

		return result;
	}

	public String getWizardTitle() {
		return LocalizationMessages.NewMaterialCatalog;
	}
}
