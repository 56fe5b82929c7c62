/*
 * Shows the editor's component in a Swing viewer panel embedded in the page's SWT area.
 */
package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.util.SWTUIUtilities;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 *  Form page that shows the editor input in an embedded viewer panel.
 */
public class ViewerFormPage extends AbstractMultiPageEditorPage {

	/**
	 * Below constructor is required , since this object is used by extensions factory
	 */
	public ViewerFormPage(String id, String title) {		
		super(id, title);
	}


	public ViewerFormPage(FormEditor editor, String id, String title) {

		super(editor, id, title);
	}

	protected void createPageContent(Composite parent) {	
		EmbeddedComposite em = new EmbeddedComposite(parent, SWT.NONE);
		AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
		
		// Stays null when the current application is not an AbstractTCApplication, and the panel
		// is then built with null.
		AbstractTCApplication tApp = null;
		if(app instanceof AbstractTCApplication)
			tApp = (AbstractTCApplication)app;
		
		final TCViewerPanel tcViewerPanel = new TCViewerPanel(tApp);
		SWTUIUtilities.embed(em, tcViewerPanel);
		final TCComponent cmp = RACUIUtil.getComponent(getEditorInput());
		if(cmp != null)
		{		
			// The input is set later on the Swing event thread, after the panel is embedded; with
			// no component, the panel is left without input.
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					tcViewerPanel.setInput(cmp);
				}
			});
		}
	}
}
