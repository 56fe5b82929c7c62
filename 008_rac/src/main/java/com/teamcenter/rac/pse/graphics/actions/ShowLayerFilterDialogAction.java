package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;

/** 
 * Die Action zeigt das Layer-Filter-Fenster an
 */
public class ShowLayerFilterDialogAction extends AbstractAIFAction
{
	/**
	 * Set once by the constructor and used only by run.
	 */
	private InterfaceBOMLineViewerApplication bomApp = null;
	
	/**
	 * Erstellt eine Action
	 * @param application
	 * @param s
	 */
	public ShowLayerFilterDialogAction(AbstractBOMLineViewerApplication application, String s)
	{
		// The same object serves as both the AIF application and the BOM viewer interface.
		this(application, application, s);
	}

	/**
	 * Erstellt eine Action
	 * @param application
	 * @param s
	 */
	public ShowLayerFilterDialogAction(IICMApplication application, String s)
	{
		// The ICM application is likewise passed as both roles.
		this(application, application, s);
	}
	
	/**
	 * Erstellt eine Action
	 * @param application
	 * @param bomApp
	 * @param s
	 */
	public ShowLayerFilterDialogAction(AbstractAIFUIApplication application,
			InterfaceBOMLineViewerApplication bomApp,
			String s)
	{		
		super(application, s);
		this.bomApp = bomApp;
	}
	
	/**
	 * Die Funktion fuehrt die Aktion aus
	 */
	@Override
	public void run()
	{
		((BOMLineViewer) this.bomApp.getAbstractViewer()).showLayerFilterDialog();
	}
}
