/*
 * Builds the attachment step of the architecture save-as wizard, showing an info label and a
 * deep-copy panel over the dialog's paste targets. It can also create the new architecture
 * straight from the values entered on the wizard's panel. initPanel sets the paste targets that
 * createNewCompForTree reads.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.revise.ReviseArchitectureAttachmentPanel;
import com.teamcenter.rac.commands.revise.ReviseArchitecturePanel;
import com.teamcenter.rac.common.deepcopy.DeepCopyPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;

public class SaveAsArchitectureRevAttachmentPanel extends ReviseArchitectureAttachmentPanel
{
	public SaveAsArchitectureRevPanel saveAsPanel;

	public SaveAsArchitectureRevAttachmentPanel(java.awt.Frame parentFrame, TCSession session,
			SaveAsArchitectureRevPanel panel)
	{
		super(parentFrame, session, panel);
		this.saveAsPanel = panel;
	}

	/**
	 * Paste targets come from the owning panel's dialog. They must be set here before
	 * createNewCompForTree uses them. The label is left-aligned with an info icon.
	 */
	public void initPanel()
	{
		pasteTargets = revisePanel.dialog.pasteTargets;
		Registry registry = Registry.getRegistry(this);
		infoLabel = new JLabel(registry.getString("attachmentInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
		infoLabel.setForeground(Color.BLUE);
		deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 1);
		setLayout(new VerticalLayout());
		add("top.bind.left.top", infoLabel);
		add("top.bin", new Separator());
		add("unbound.bind", deepCopyPanel);
	}

	/**
	 * An architecture target is replaced by its latest revision. The save-as is called with a
	 * false flag and no deep-copy info, taking ID, revision, name, description and generic
	 * component ID from the panel. If the target is neither an architecture nor an architecture
	 * revision, null is returned.
	 */
	public TCComponent createNewCompForTree() throws TCException
	{
		TCComponentArchitecture tccomponentarchitecture = null;
		TCComponent tccomponent = (TCComponent) pasteTargets[0];
		if (tccomponent instanceof TCComponentArchitectureRevision || tccomponent instanceof TCComponentArchitecture)
		{
			TCComponentArchitectureRevision tccomponentarchitecturerevision = tccomponent instanceof TCComponentArchitecture
					? (TCComponentArchitectureRevision) ((TCComponentArchitecture) tccomponent).getLatestItemRevision()
					: (TCComponentArchitectureRevision) pasteTargets[0];
			TCComponentArchitecture tccomponentarchitecture1 = (TCComponentArchitecture) (Object) tccomponentarchitecturerevision
					.getItem();
			String typeName = tccomponentarchitecture1.getType();
			tccomponentarchitecture = tccomponentarchitecturerevision.saveAsArchitecture(saveAsPanel.getItemId(),
					saveAsPanel.getItemRev(), typeName, saveAsPanel.getItemName(), saveAsPanel.getItemDescription(),
					saveAsPanel.itemInfoPanel.getComponentID(), false, null);
		}
		return tccomponentarchitecture;
	}
}
