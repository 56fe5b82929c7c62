/*
 * Supplies the attachment step of the architecture save-as wizard. It shows an information label
 * above a deep-copy panel built from the dialog's paste targets. `createNewCompForTree` creates
 * the copy from the first paste target. It uses the id, revision, name, description and generic
 * component id entered in the wizard. It keeps the source item's type.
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

	public SaveAsArchitectureRevAttachmentPanel(Frame frame, TCSession session, SaveAsArchitectureRevPanel panel)
	{
		super(frame, session, panel);
		this.saveAsPanel = panel;
	}

    public void initPanel()
    {
		// The paste targets come from the owning dialog, so the deep-copy panel and
		// `createNewCompForTree` both work on the same selection.
		pasteTargets = ((ReviseArchitecturePanel)revisePanel).dialog.pasteTargets;
	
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
     * Returns null when the first paste target is neither an architecture nor an architecture
     * revision.
     */
    public TCComponent createNewCompForTree() throws TCException
	{
		TCComponentArchitecture newComp = null;
		TCComponent comp = (TCComponent)pasteTargets[0];
		if (comp instanceof TCComponentArchitectureRevision || comp instanceof TCComponentArchitecture) 
		{
			// An architecture item is replaced by its latest revision, so an item or a revision
			// can be selected as the source.
			TCComponentArchitectureRevision revision = comp instanceof TCComponentArchitecture
					? (TCComponentArchitectureRevision)((TCComponentArchitecture)comp).getLatestItemRevision()
					: (TCComponentArchitectureRevision)pasteTargets[0];
				
			String defType = ((TCComponentArchitecture)revision.getItem()).getType();

			// No deep-copy choices are passed here, and the boolean argument is false.
			newComp = revision.saveAsArchitecture(saveAsPanel.getItemId(), saveAsPanel.getItemRev(), defType, saveAsPanel.getItemName(), saveAsPanel.getItemDescription(), saveAsPanel.itemInfoPanel.getComponentID(), false, null);
		}
		return newComp;
	}

}
