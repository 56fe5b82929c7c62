/*
 * Builds the variant rule dialog for a BOM line, picking the dialog type from the session's
 * variants mode. getDialog refuses GDE lines, looks up the session through the common Activator,
 * and falls back to VariantRuleDialog when the mode is not modular or hybrid.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.variants.VariantRuleDialog;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.pse.variants.sosvi.SelectedOptionSetDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

@Deprecated
public class VariantRuleAction extends VariantConfigurationAction {
	
	public VariantRuleAction(AbstractAIFUIApplication app, String key) {
		// For an architecture modeler application, its PSE application is passed to the superclass
		// instead; the cast assumes it is an AbstractBOMPanelApplication.
		super((app instanceof IArchitectureModelerApplication) ? ((AbstractBOMPanelApplication) app).getPSEApplication() : app, key);
	}
	
	public VariantRuleAction(String key) {
		super(key);
	}
	
	@Override
	protected AbstractAIFDialog getDialog(TCComponentBOMLine bomLine) throws TCException {
		if (bomLine instanceof TCComponentGDELine) {
			Registry registry = Registry.getRegistry(this);
			MessageBox.post(registry.getString("notAItemBOMLine"), registry.getString("error.TITLE"), 1);
			return null;
		} 
		TCSession session = null;
		try {
			session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		} catch (Exception e) {
			Logger logger = Logger.getLogger(VariantRuleAction.class);
			logger.error(e.getLocalizedMessage(), e);
		}
		if (VariantsMode.isModularOrHybrid(session)) {
			AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication) this.application;
			// When variant configuration is limited to the root, the window's top line is used in
			// place of the selected line.
			TCComponentBOMLine line = app.isVariantConfigAtRootOnly() ? bomLine.window().getTopBOMLine() : bomLine;
			return new SelectedOptionSetDialog(this.parent, app, line);
		} else {
			return new VariantRuleDialog(this.parent, (AbstractAIFUIApplication) this.application, bomLine);
		}
		
	}
	
}
