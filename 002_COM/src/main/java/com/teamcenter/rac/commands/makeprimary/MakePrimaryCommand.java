/*
 * Checks one selected context and, if it passes, builds a MakePrimaryOperation that executeCommand
 * later runs through the session. All checks happen in the constructor. A null, empty or
 * multi-item selection shows a modal message and returns early, as does a parent/child pair that
 * fails the part-revision and design-revision type checks. An early return leaves the operation
 * and session unset.
 */
package com.teamcenter.rac.commands.makeprimary;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.commands.newpart.PartHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/*
 * Make Primary Command
 */
public class MakePrimaryCommand extends AbstractAIFCommand
{

	/**
	 * Owner window for the modal message boxes, and it is also passed on to the operation.
	 */
	private Frame parent;

	private TCSession session;

	private MakePrimaryOperation makePrimaryOp;

	public MakePrimaryCommand(Frame parent, AIFComponentContext[] targets)
	{

		this.parent = parent;
		MessageBox messagebox;
		Registry registry = Registry.getRegistry(this);
		if (targets == null)
		{
			messagebox = new MessageBox(this.parent, registry.getString("makePrimaryInvalidSelection"),
					registry.getString("makePrimary.TITLE"), 4);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			return;
		}

		if (targets.length < 1)
		{
			messagebox = new MessageBox(this.parent, registry.getString("makePrimaryInvalidSelection"),
					registry.getString("makePrimary.TITLE"), 4);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			return;
		}

		if (targets.length > 1)
		{
			messagebox = new MessageBox(this.parent, registry.getString("multipleSelectionError"),
					registry.getString("makePrimary.TITLE"), 4);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			return;
		}

		TCComponent target = (TCComponent) targets[0].getComponent();
		TCComponent parentTarget = (TCComponent) targets[0].getParentComponent();

		// When the selection sits under a pseudo folder, the part-revision check must look at the
		// component that owns the folder, not the folder itself.
		if (parentTarget instanceof TCComponentPseudoFolder)
		{
			parentTarget = ((TCComponentPseudoFolder) parentTarget).getOwningComponent();
		}

		if (!PartHelper.isValidRevisionType(parentTarget) || !DesignHelper.isValidRevisionType(target))
		{
			messagebox = new MessageBox(this.parent, registry.getString("makePrimaryInvalidSelection"),
					registry.getString("makePrimary.TITLE"), 4);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			return;
		}
		// Session and operation are assigned only after every check passes, so a rejected
		// selection leaves makePrimaryOp null.
		session = (TCSession) targets[0].getComponent().getSession();
		makePrimaryOp = new MakePrimaryOperation(this.parent, targets);
	}

	protected void executeCommand() throws Exception
	{
		// A null operation means the constructor rejected the selection and has already told the
		// user.
		if (makePrimaryOp == null)
		{
			return;
		}
		try
		{
			session.performOperation(makePrimaryOp);
		} catch (Exception e)
		{
			// If the operation throws, it may stop before its own setReadyStatus call, so the
			// status is reset here after the error is shown.
			MessageBox messagebox = new MessageBox(e);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			session.setReadyStatus();
		}
	}
}
