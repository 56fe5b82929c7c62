/*
 * Provides the two DialogForBOMLine constructors and overrides both refresh hooks with empty
 * bodies. One constructor takes the owner frame and application from the active desktop and
 * current application.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Frame;

/**
 * Extension of {@link DialogForBOMLine} whose refresh methods do nothing.
 *
 */
public class VariantRuleDialogForBOMLine extends DialogForBOMLine 
{

	protected VariantRuleDialogForBOMLine(TCComponentBOMLine _bomline) {
		
		// The final true goes to the base dialog's show-preview parameter.
		super(AIFDesktop.getActiveDesktop(), AIFUtility.getCurrentApplication(), _bomline, true);
	}
	
	protected VariantRuleDialogForBOMLine(Frame _owner, AbstractAIFUIApplication _app, TCComponentBOMLine _bomline, boolean _showPreview)
	{
		
		super(_owner, _app, _bomline, _showPreview);
	}

	@Override
	protected void refreshForNewBOMLine() throws TCException {		
	}

	@Override
	public void refreshForGivenBOMLine(TCComponentBOMLine _bomline) throws TCException {		
	}
}
