/*
 * Provides the attachments step of the item revision Save As wizard. initPanel takes the paste
 * targets from the owning dialog and shows a deep-copy panel for them. createNewCompForTree then
 * saves the first target as a new item, using the ID, revision, name and description collected by
 * the owning Save As panel.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.revise.ReviseAttachmentPanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.common.deepcopy.DeepCopyPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

@Deprecated
public class SaveAsItemRevAttachmentPanel extends ReviseAttachmentPanel
{
	public SaveAsItemRevPanel saveAsPanel;

	public SaveAsItemRevAttachmentPanel(Frame iFrame, TCSession iSession, SaveAsItemRevPanel iPanel)
	{
		super(iFrame, iSession, iPanel);
		saveAsPanel = iPanel;
	}

	@Override
	public void initPanel()
	{
		// The targets are taken from the dialog of the owning revise panel.
		pasteTargets = revisePanel.dialog.pasteTargets;

		Registry registry = Registry.getRegistry(this);
		infoLabel = new JLabel(registry.getString("attachmentInfo.LABEL"), registry.getImageIcon("info.ICON"), SwingConstants.LEFT);
		infoLabel.setForeground(Color.BLUE);

		// The paste targets are passed on so that the user can choose deep-copy actions for the
		// attached objects.
		deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 1);

		setLayout(new VerticalLayout());

		add("top.bind.left.top", infoLabel);
		add("top.bin", new Separator());
		add("unbound.bind", deepCopyPanel);
	}

	public TCComponent createNewCompForTree() throws TCException
	{
		// initPanel must run first, since it sets pasteTargets; only the first target is saved,
		// and the false and null arguments are passed to saveAsItem unchanged.
		return ((TCComponentItemRevision) pasteTargets[0]).saveAsItem( saveAsPanel.getItemId(), saveAsPanel.getItemRev(), saveAsPanel.getItemName(),saveAsPanel.getItemDescription(), false,  null);
	}
}
