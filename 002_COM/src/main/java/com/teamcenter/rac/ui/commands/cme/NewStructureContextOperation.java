/*
 * Creates a product structure context and decides whether to open it after creation. It stays
 * closed when any paste target's underlying component is a CC object, and nothing is pasted when
 * creation produced no component.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.ui.commands.openOnCreate.NewBOOpenOperation;

/**
 * Operation: Create NEW Product Structure
 *
 */
public class NewStructureContextOperation extends NewBOOpenOperation
{
	@Override
	protected boolean isOpenNeeded()
	{
		// Don't open the new component when pasted to a CC object
		boolean isTargetPC = false;

		// An exception while checking targets can only occur before isTargetPC is set, so it is
		// swallowed and the parent's open decision stands.
		try
		{
			if (pasteTargets != null)
			{
				for (InterfaceAIFComponent targetCmp : pasteTargets)
				{
					if (((TCComponent) targetCmp).getUnderlyingComponent() instanceof TCComponentCCObject)
					{
						isTargetPC = true;
						break;
					}
				}
			}
		} 
		catch (Exception de)
		{
			// ignored
		}

		return (super.isOpenNeeded() && !isTargetPC);
	}

	@Override
	protected void pasteNewComponent() throws Exception
	{
		if (getNewComponent() == null) return;
		
		super.pasteNewComponent();
	}

}
