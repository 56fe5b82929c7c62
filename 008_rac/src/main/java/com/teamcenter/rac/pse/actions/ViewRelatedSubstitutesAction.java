/*
 * Opens the related-substitutes command for exactly one selected BOM line. The class to build is
 * found from the action's command key in its registry and is given the application and the line as
 * arguments. It is then run modally.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class ViewRelatedSubstitutesAction extends AbstractAIFAction {
	
	public ViewRelatedSubstitutesAction(AbstractPSEApplication application, String key) {
		super(application, application.getDesktop(), key);
	}
	
	@Override
	public void run() {
		Registry registry = Registry.getRegistry(this);
		AIFComponentContext[] targetContexts = this.getTargetContexts();
		// Both no selection and several selected objects get the single-line message.
		if ((targetContexts == null) || (targetContexts.length != 1)) {
			MessageBox.post(registry.getString("selectSingleBOMLine"), registry.getString("selectSingleBOMLine.TITLE"), 1);
			return;
		}
		TCComponentBOMLine line = null;
		
		try {
			line = (TCComponentBOMLine) targetContexts[0].getComponent();
		} catch (ClassCastException ccException) {
			MessageBox.post(registry.getString("notABOMLine"), registry.getString("notABOMLine.TITLE"), 1);
			return;
		}
		
		AbstractAIFCommand dialog = null;
		try {
			String sKey = this.getCommandKey();
			// With no command key, the action ends without a message.
			if (sKey == null) {
				return;
			}
			dialog = (AbstractAIFCommand) this.getRegistry().newInstanceFor(sKey, new Object[] { this.getApplication(), line });
			if (dialog != null) {
				dialog.executeModal();
			}
		} catch (Exception ex) {
			Logger logger = Logger.getLogger(ViewRelatedSubstitutesAction.class);
			logger.error(ex.getLocalizedMessage(), ex);
		}
		
	}
	
}
