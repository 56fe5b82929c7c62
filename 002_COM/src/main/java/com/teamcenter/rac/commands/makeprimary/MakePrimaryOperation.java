/*
 * Sets a part revision's primary design representation to the selected design revision. Only the
 * first context is read. A pseudo-folder parent is swapped for its owning component, and the
 * folder is kept so it can be refreshed afterwards. The type rules are checked again here because
 * the single-context constructor does no checking of its own.
 */
package com.teamcenter.rac.commands.makeprimary;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.commands.newpart.PartHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/*
 * Make Primary Operation
 */
public class MakePrimaryOperation extends AbstractAIFOperation
{

	private Frame frame = null;

	private AIFComponentContext[] targets = null;

	public MakePrimaryOperation(Frame frame, AIFComponentContext[] targets)
	{
		this.frame = frame;
		this.targets = targets;

	}

	public MakePrimaryOperation(AIFComponentContext target)
	{
		this.targets = new AIFComponentContext[] { target };
	}

	public void executeOperation() throws Exception
	{
		Registry registry = Registry.getRegistry(this);
		getSession().setStatus(registry.getString("makePrimary.STATUS"));
		// An abort request leaves the property untouched and shows the abort status instead of the
		// ready status.
		if (isAbortRequested())
		{
			getSession().setStatus(registry.getString("abort"));
			return;
		}

		TCComponent target = (TCComponent) targets[0].getComponent();
		TCComponent parentTarget = (TCComponent) targets[0].getParentComponent();
		TCComponent parentContext = null;

		if (parentTarget instanceof TCComponentPseudoFolder)
		{
			parentContext = parentTarget;
			parentTarget = ((TCComponentPseudoFolder) parentTarget).getOwningComponent();
		}

		if (PartHelper.isValidRevisionType(parentTarget) && DesignHelper.isValidRevisionType(target))
		{

			// set the primary
			TCProperty primaryDesignProp = parentTarget.getTCProperty("TC_Primary_Design_Representation");
			// The property gets a one-element array, so any earlier primary reference is replaced
			// rather than added to.
			TCComponent[] references = new TCComponent[1];
			references[0] = target;

			try
			{
				primaryDesignProp.setReferenceValueArray(references);
			} catch (Exception e)
			{
				// A failed update is shown but not rethrown, so the folder refresh and ready
				// status below still run.
				getSession().setReadyStatus();
				MessageBox.post(e);
			}
		}

		if (parentContext != null)
		{
			// The pseudo folder is told its children changed so views showing it can reload.
			parentContext.fireChildCountChange("_update_all_");
		}

		getSession().setReadyStatus();
	}
}
