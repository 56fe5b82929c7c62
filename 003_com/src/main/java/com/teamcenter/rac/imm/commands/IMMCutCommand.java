/*
 * Checks a cut request before it runs. When a selected item hangs off a material revision through
 * the substance, classification or parameter relation and that revision cannot be modified, it
 * warns the user and stops the whole cut. A parent reached as a pseudo folder is first resolved to
 * its owning component. All constructors only pass their arguments to the standard cut command.
 */
package com.teamcenter.rac.imm.commands;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.cut.CutCommand;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * 
 * Cut command that blocks removing substances, classifications or parameters
 * from a material revision that is not modifiable.
 * 
 */

public class IMMCutCommand extends CutCommand {

	public IMMCutCommand() {
		super();
	}

	public IMMCutCommand(AIFComponentContext[] context, Boolean newVersionReferene, Boolean saveBefore) {
		super(context, newVersionReferene, saveBefore);
	}

	public IMMCutCommand(AIFComponentContext context, Boolean newVersionReferene, Boolean saveBefore) {
		super(context, newVersionReferene, saveBefore);
	}

	public IMMCutCommand(AIFComponentContext[] context, Frame parent, Boolean newVersionReferene, Boolean saveBefore) {
		super(context, parent, newVersionReferene, saveBefore);
	}

	public IMMCutCommand(AIFComponentContext context, Frame parent, Boolean newVersionReferene, Boolean saveBefore) {
		super(context, parent, newVersionReferene, saveBefore);
	}

	public IMMCutCommand(AIFComponentContext[] context, Boolean variantContext, Boolean variantReference,
			Boolean newVersionReference) {
		super(context, variantContext, variantReference, newVersionReference);
	}

	public IMMCutCommand(AIFComponentContext context, Boolean variantContext, Boolean variantReference, Boolean newVersionReference) {
		super(context, variantContext, variantReference, newVersionReference);
	}

	/**
	 * Returns null as soon as the first blocked item is found, so one locked revision stops the
	 * cut for every selected item; otherwise the input goes to the parent check unchanged.
	 */
	@Override
	protected AIFComponentContext[] checkInput(Frame parent, AIFComponentContext[] support) {
		// An empty selection skips the loop and goes straight to the parent check.
		if (support.length > 0) {
			for (AIFComponentContext singleParam : support) {
				// The context holds the relation name that links the item to its parent; it is
				// compared as a string against the three guarded relations.
				Object relationName=singleParam.getContext();
				TCComponent immediateSession= (TCComponent)singleParam.getParentComponent();
				if(relationName!=null && (relationName.equals("Mat1UsesSubstance") ||relationName.equals("mat1MatClassifications")||relationName.equals("mat1Parameters")))
				{
					// Other parent types, such as an ordinary folder, are not checked and fall
					// through to the parent check.
					if(immediateSession!=null && (immediateSession instanceof TCComponentPseudoFolder || (immediateSession instanceof TCComponentMDS4_MaterialRevision)))
					{
						// A pseudo folder is resolved to its owning component; a material revision is used directly
						TCComponent parentComp=(immediateSession instanceof TCComponentPseudoFolder)
								? ((TCComponentPseudoFolder)immediateSession).getOwningComponent() : immediateSession;
						// Needed because a pseudo folder may be owned by something other than a
						// material revision, or by nothing.
						if(parentComp!=null && parentComp instanceof TCComponentMDS4_MaterialRevision)
						{
							TCComponentMDS4_MaterialRevision matRev=(TCComponentMDS4_MaterialRevision)parentComp;
							if(!matRev.isModifiable())
							{
								String string=LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
								MessageBox.post(LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE, LocalizationMessages.WARNING, 0);
								// Returns without calling the parent check, after the warning has
								// been shown.
								return null;
							}
						}
					}
				}
			}
		}
		return super.checkInput(parent, support);
	}

}
