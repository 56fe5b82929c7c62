/*
 * Shows the Save As source object in a stylesheet property page, taking its input from the OSGi
 * save-as service.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;

/**
 * Stylesheet Property Page for Save As wizard
 */
public class SaveAsStylesheetPropPage extends StyleSheetPropertyPage {
	
	private static final Logger logger = Logger.getLogger(SaveAsStylesheetPropPage.class);
	private static final String CONTEXT = "CONTEXT";

	public SaveAsStylesheetPropPage(String a_name, String b_title, String c_description, String d_helpId, int e_ordinal) {
		super(a_name, b_title, c_description, d_helpId, e_ordinal);
		
		ISaveAsService srvInst = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if(srvInst!=null)
		{
			try {
				// If the service is absent or getSaveAsInfo throws, the page is left without input
				// and the error is only logged.
				setInput(srvInst.getSaveAsInfo(), (short)5);
			} catch (TCException e) {				
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}	

	@Override
	public void createControl(Composite parent) {		
		super.createControl(parent);
		ISaveAsService srvInst = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if(srvInst!=null)
		{			
			try {
				// After the superclass builds the controls, the source adapted to TCComponent is
				// stored on the stylesheet viewer under the CONTEXT key.
				TCComponent sourceComp = AdapterUtil.getAdapter(srvInst.getSaveAsInfo(), TCComponent.class);
				get_ssViewer().setData(CONTEXT, sourceComp);	
			}catch (TCException e) {				
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}	

}
