package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * <b>Action for triggering Unite of multiple selected 3D Representation.</b>
 *
 */
public class SolidUniteAction extends AbstractAIFAction {
	
	private static final Logger logger = Logger.getLogger(SolidUniteAction.class);
	/**
	 * Create a component of type {@link AbstractAIFAction}.
	 * 
	 * @param uiapplication
	 *            {@link AbstractBOMLineViewerApplication}
	 * @param s
	 *            Name of the action
	 */
	public SolidUniteAction(AbstractBOMLineViewerApplication uiapplication,
			String s) {
		super(uiapplication, s);
	}

	@Override
	public void run() {
		try {
			// The work is posted to the Swing event thread, so run returns before the unite
			// happens. The catch covers only the scheduling, not failures inside the Runnable.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The constructor accepts only an AbstractBOMLineViewerApplication, which this
					// cast relies on.
					AbstractBOMTreeViewPanel abstractBOMTreeViewPanel = ((AbstractBOMLineViewerApplication) SolidUniteAction.this.application).getViewableTreeTable().getViewer();
					// With no viewer, nothing happens.
					if (abstractBOMTreeViewPanel != null) {
						abstractBOMTreeViewPanel.uniteSolid();
					}  
				}
			});
		} catch (Exception e) {
			logger.error(e.getClass().getName(),e);
		}  
	}

}
