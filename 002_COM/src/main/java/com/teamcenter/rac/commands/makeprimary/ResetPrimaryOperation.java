/*
 * Clears a part's primary design representation, but only when the selected item is the one
 * currently set as primary. Only the first context is used. Only a pseudo-folder parent is
 * handled: it is resolved to its owning component to read the property. Any other parent leaves
 * the property as it is and just restores the ready status.
 */
package com.teamcenter.rac.commands.makeprimary;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/*
 * Reset Primary Operation
 */
public class ResetPrimaryOperation extends AbstractAIFOperation
{

	private Frame frame = null;

	private AIFComponentContext[] targets = null;

	public ResetPrimaryOperation(Frame frame, AIFComponentContext[] targets)
	{
		this.frame = frame;
		this.targets = targets;

	}

	public ResetPrimaryOperation(AIFComponentContext target)
	{
		this.targets = new AIFComponentContext[] { target };
	}

	public void executeOperation() throws Exception
	{
		MessageBox messagebox;
		TCProperty primaryDesignProp;
		Registry registry = Registry.getRegistry(this);

		getSession().setStatus(registry.getString("resetPrimary.STATUS"));

		TCComponent target = (TCComponent) targets[0].getComponent();
		TCComponent parentTarget = (TCComponent) targets[0].getParentComponent();

		if (parentTarget instanceof TCComponentPseudoFolder)
		{
			// get the primary
			primaryDesignProp = ((TCComponentPseudoFolder) parentTarget).getOwningComponent().getTCProperty(
						"TC_Primary_Design_Representation");
			TCComponent[] references = primaryDesignProp.getReferenceValueArray();
			// An empty reference array means nothing is primary, so there is nothing to clear.
			if (references.length > 0)
			{

				// When some other item is primary, a modal notice is shown and the operation ends
				// without changing anything.
				if (!references[0].equals(target))
				{
					messagebox = new MessageBox(frame, registry.getString("notPrimary.MSG"),
								registry.getString("resetPrimary.TITLE"), 1);
					messagebox.setModal(true);
					messagebox.setVisible(true);

					getSession().setReadyStatus();
					return;
				}

				// Writing an empty array removes the primary reference entirely instead of
				// pointing it elsewhere.
				primaryDesignProp.setReferenceValueArray(new TCComponent[0]);

			}
		}

		getSession().setReadyStatus();
	}
}
