package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * <b>Action for triggering a breakdown of the selected 3D representations.</b>
 *
 */
public class SolidBreakdownAction  extends AbstractAIFAction {
	private static final Logger logger = Logger.getLogger(SolidBreakdownAction.class);
	/**
	 * Create a component of type {@link AbstractAIFAction}.
	 * 
	 * @param uiapplication
	 *            {@link AbstractBOMLineViewerApplication}
	 * @param s
	 *            Name of the action
	 */
	public SolidBreakdownAction(AbstractBOMLineViewerApplication uiapplication, String s)    {
		super(uiapplication, s);
	}

	@Override
	public void run() {
		try {
			// The work is posted to the Swing event thread, so run returns before the breakdown
			// happens. The catch covers only the scheduling, not failures inside the Runnable.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The constructor accepts only an AbstractBOMLineViewerApplication, which this
					// cast relies on.
					AbstractBOMTreeViewPanel abstractBOMTreeViewPanel = ((AbstractBOMLineViewerApplication) SolidBreakdownAction.this.application).getViewableTreeTable().getViewer();
					// With no viewer, nothing happens.
					if (abstractBOMTreeViewPanel != null) {
						abstractBOMTreeViewPanel.breakDownSelectedSolids(null);
					}  
				}
			});
		} catch (Exception e) {
			logger.error(e.getClass().getName(),e);
		}  
	}
}
