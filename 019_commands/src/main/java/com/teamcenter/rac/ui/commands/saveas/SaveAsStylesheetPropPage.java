/*
 * A save-as wizard property page whose input is the save-as info taken from the save-as service
 * when the page is constructed. Once the controls exist, the primary target component adapted from
 * that info is stored on the stylesheet viewer under the CONTEXT key. When the service is absent
 * nothing is set, and a TCException from the service is logged rather than thrown.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;

public class SaveAsStylesheetPropPage extends StyleSheetPropertyPage {
	private static final String CONTEXT = "CONTEXT"; //$NON-NLS-1$
	private static final Logger logger = Logger.getLogger(SaveAsStylesheetPropPage.class);

	public SaveAsStylesheetPropPage(String pageID,
			String title,
			String help,
			String stylesheet,
			int defaultRefresh) {
		super(pageID, title, help, stylesheet, defaultRefresh);
		
		ISaveAsService saveAsService = (ISaveAsService)OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if (saveAsService != null)
		{
			try
			{
				SaveInfo saveInfo = saveAsService.getSaveAsInfo();
				TCComponent primaryTarget = (TCComponent) AdapterUtil.getAdapter(saveInfo, TCComponent.class);
				// The input is set in the constructor, before createControl builds any widgets.
				setInput(saveInfo, (short) 5);
			}
			catch (TCException tcEx)
			{
				logger.error(tcEx.getLocalizedMessage(), tcEx);
			}			
		}
	}
	
	@Override
	public void createControl(Composite parent)
	{
		// The superclass must create the viewer first, because get_ssViewer is used just below.
		super.createControl(parent);
		
		// Store the save-as target component on the viewer
		ISaveAsService saveAsService = (ISaveAsService)OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if (saveAsService != null)
		{
			try
			{
				// The save-as info is fetched again from the service instead of reusing the
				// constructor's value.
				TCComponent primaryTarget = (TCComponent) AdapterUtil.getAdapter(saveAsService.getSaveAsInfo(), TCComponent.class);
				get_ssViewer().setData(CONTEXT, primaryTarget);
			}
			catch (TCException tcEx)
			{
				logger.error(tcEx.getLocalizedMessage(), tcEx);
			}			
		}
	}
}
