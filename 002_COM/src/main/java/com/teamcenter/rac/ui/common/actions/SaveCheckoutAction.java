/*
 * Saves the renderings of every non-null stylesheet viewer supplied through
 * setStylesheetRenderingViewer. Unlike the check-in action, no further step follows the save.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class SaveCheckoutAction extends Action {

	private StylesheetRenderingViewer[] ssViewers;

	public SaveCheckoutAction() {
		super();
		setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor(
				"icons_16/save_checkedout_16.png")); // $NON-NLS-1$
		setToolTipText(Messages.getString("saveCheckOut.TIP")); // $NON-NLS-1$
		setText(Messages.getString("saveCheckOut.NAME")); // $NON-NLS-1$
	}

	public SaveCheckoutAction(String text) {
		this(text, null);
	}

	public SaveCheckoutAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public void run() {
		// A null or empty viewer array makes run do nothing.
		if (ssViewers != null && ssViewers.length > 0) {
			try {
				for (StylesheetRenderingViewer viewer : ssViewers) {
					if (viewer != null) {
						viewer.saveRendering();
					}
				}
			} catch (Exception e) {
				// The first failing save ends the loop, leaving later viewers unsaved; the error
				// is shown over the active desktop.
				new MessageBox(AIFDesktop.getActiveDesktop(), e)
						.setVisible(true);
			}
		}
	}

	public void setStylesheetRenderingViewer(StylesheetRenderingViewer[] viewer) {
		this.ssViewers = viewer;
	}

}
