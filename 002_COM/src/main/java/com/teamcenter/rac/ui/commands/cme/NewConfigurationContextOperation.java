/*
 * Creates a configuration context and pastes it only under folders or objects whose underlying
 * component is a CC object or a structure context. A single unsuitable target drops all paste
 * targets before the parent's paste runs, and nothing is pasted when creation produced no
 * component.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;

/**
 * Operation: Create NEW Configuration Context
 *
 */
public class NewConfigurationContextOperation extends NewBOOperation
{
	
	@Override
	protected void pasteNewComponent() throws Exception
	{
		if (getNewComponent() == null) return;
		
		boolean invalid = false;

		for (InterfaceAIFComponent targetCmp : pasteTargets)
		{
			// Non-folder targets are cast to TCComponent, so every paste target must be one.
			if (!(targetCmp instanceof TCComponentFolder) && 
				!(((TCComponent) targetCmp).getUnderlyingComponent() instanceof TCComponentCCObject) &&
				!(((TCComponent) targetCmp).getUnderlyingComponent() instanceof TCComponentStructureContext))
			{
				invalid = true;
				break;
			}
		}

		if (invalid)
		{
			pasteTargets = null;
		}

		super.pasteNewComponent();
	}
}
