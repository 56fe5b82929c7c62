/*
 * A stylesheet property page for the revise wizard, fed by the revise service. The constructor
 * sets the service's revise-as info as the page input. createControl stores that object, adapted
 * to a TCComponent, on the stylesheet viewer under the "CONTEXT" key. Both steps are skipped when
 * the service is unavailable, and a TCException is logged, not thrown.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.saveas.StyleSheetPropertyPage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;

public class ReviseStylesheetPropPage extends StyleSheetPropertyPage {
	private static final Logger logger = Logger
			.getLogger(ReviseStylesheetPropPage.class);
	/**
	 * Data key on the stylesheet viewer under which the revised component is stored.
	 */
	private static final String CONTEXT = "CONTEXT";
	public ReviseStylesheetPropPage(String pageID,
			String title, String description, String imagePath,
			int defaultPageOrdinal){
		super(pageID, title,
				description, imagePath, defaultPageOrdinal);
		IReviseService reviseSvc = OSGIUtil.getService(Activator.getDefault(),
				IReviseService.class);
		if(reviseSvc != null){
			try {
				// If this throws, it is logged and the page keeps whatever input the super
				// constructor left.
				setInput(reviseSvc.getReviseAsInfo(), (short) 6);
			} catch (TCException tce) {
				logger.error(tce.getLocalizedMessage(),
						tce);
			}
		}
	}
	
	@Override
	public void createControl(Composite parent) {
		// The superclass builds the controls first, so the stylesheet viewer exists before data is
		// set on it.
		super.createControl(parent);
		IReviseService reviseSvc = OSGIUtil.getService(Activator.getDefault(),
				IReviseService.class);
		if(reviseSvc != null){
			try {
				TCComponent reviseAsCompnt = AdapterUtil.getAdapter(reviseSvc.getReviseAsInfo(), TCComponent.class);
				//set the context to be used by stylesheet intance page
				get_ssViewer().setData(CONTEXT, reviseAsCompnt);
			} catch (TCException tce) {
				logger.error(tce.getLocalizedMessage(),
						tce);
			}
		}
		
	}
}
