/*
 * Adapts VariantConditionDialog to edit named variant expressions in the Architecture Modeler.
 * Every constructor forwards the desktop, session, BOM panel, BOM window, variants mode and
 * disBrowseButton flag to the superclass. Every constructor also sets the title from the
 * editNamedVariantExprs registry key. The first two constructors pass no expression, and the first
 * also passes no parent dialog. The third passes a given expression and then fills the
 * superclass's condition panel from it through populateUI.
 */
package com.teamcenter.rac.architecturemodeler.variants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.NamedVariantConditionPanel;
import com.teamcenter.rac.pse.variants.VariantConditionDialog;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class EditNamedVariantDialog extends VariantConditionDialog {
    private static final Logger logger = Logger.getLogger(EditNamedVariantDialog.class);
    protected AbstractBOMPanelApplication app;
    protected Registry reg;
    
 
	public EditNamedVariantDialog(AbstractBOMPanelApplication app,TCSession newSession, BOMPanel bomPane,TCComponentBOMWindow bomWin, VariantsMode modetype,boolean disBrowseButton) 
	{
		super(app.getDesktop(), newSession, null, bomPane, bomWin, modetype, disBrowseButton, null);
        this.app = app;
       
        this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        setTitle(this.reg.getString("editNamedVariantExprs"));
    }
	
	public EditNamedVariantDialog(AbstractBOMPanelApplication app,TCSession newSession, BOMPanel bomPane,TCComponentBOMWindow bomWin, VariantsMode modetype,boolean disBrowseButton,
			AbstractAIFDialog parent) {
		super(app.getDesktop(), newSession, null, bomPane, bomWin, modetype, disBrowseButton, parent);
		 this.app = app;
		
		 this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
		 setTitle(this.reg.getString("editNamedVariantExprs"));
	}
	
	 public EditNamedVariantDialog(AbstractBOMPanelApplication app,TCSession newSession, TCComponentNamedVariantExpression nve, BOMPanel bomPane,TCComponentBOMWindow bomWin, VariantsMode modetype,boolean disBrowseButton,
			 AbstractAIFDialog parent ) {
			super(app.getDesktop(), newSession, nve, bomPane, bomWin, modetype, disBrowseButton, parent);
	        	
			 this.app = app;
			 this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
	        setTitle(this.reg.getString("editNamedVariantExprs"));
    		// Runs after the superclass constructor has built the condition panel, which
    		// populateUI reads through getVariantConditionPanel.
    		populateUI(nve);
	  }
	
	
		/**
		 * A failure reading the code is logged and treated like an empty code. With a non-empty
		 * code, the code is shown and its field made read-only before the other fields are filled.
		 * Otherwise only the other fields are filled. Every branch casts the panel to
		 * NamedVariantConditionPanel.
		 */
		private void populateUI(TCComponentNamedVariantExpression nve) {
			String expCode = null;
			try
			{
				expCode = nve.getCode();
			}
			catch (Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
			if ((expCode != null) && (expCode.length() > 0))
			{
				((NamedVariantConditionPanel) this.getVariantConditionPanel()).setCode(expCode);
				((NamedVariantConditionPanel) this.getVariantConditionPanel()).getCodeTextField().setEditable(false);
				((NamedVariantConditionPanel) this.getVariantConditionPanel()).populateFields(nve);
			}
			else
				((NamedVariantConditionPanel) this.getVariantConditionPanel()).populateFields(nve);
							
		}
}
