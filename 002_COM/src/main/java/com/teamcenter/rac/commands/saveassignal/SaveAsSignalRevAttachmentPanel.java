/*
 * Provides the attachment step of the signal save-as wizard and performs the copy itself.
 * initPanel shows an info label and a deep-copy panel built over the dialog's paste targets.
 * createNewCompForTree saves the source signal revision as a new item, using the ID, revision,
 * name and description gathered by the save-as panel.
 */
package com.teamcenter.rac.commands.saveassignal;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevAttachmentPanel;
import com.teamcenter.rac.common.deepcopy.DeepCopyPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;

@Deprecated
public class SaveAsSignalRevAttachmentPanel extends SaveAsItemRevAttachmentPanel
{

    public SaveAsSignalRevAttachmentPanel(Frame frame, TCSession tcsession, SaveAsSignalRevPanel saveassignalrevpanel)
    {
        super(frame, tcsession, saveassignalrevpanel);
        currentSignalComponent = null;
        saveAsPanel = saveassignalrevpanel;
    }

    public void initPanel()
    {
        // The paste targets are captured first, because the DeepCopyPanel below is built from them
        // and createNewCompForTree reads them later.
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
     * Works only for a PSSignal revision source taken from the first paste target. The saved item
     * is returned only when it is a PSSignal; any other item type yields null. Exceptions from
     * saveAsItem reach the caller.
     */
    public TCComponent createNewCompForTree()
        throws TCException
    {
        TCComponentItemRevision sourceRevision = (TCComponentItemRevision)pasteTargets[0];
        if(sourceRevision instanceof TCComponentPSSignalRev)
            currentSignalComponent = (TCComponentPSSignalRev)sourceRevision;
        TCComponentItem newItem = currentSignalComponent.saveAsItem(saveAsPanel.getItemId(), saveAsPanel.getItemRev(), saveAsPanel.getItemName(), saveAsPanel.getItemDescription(), false, null);
        TCComponentPSSignal newSignal = null;
        if(newItem instanceof TCComponentPSSignal)
            newSignal = (TCComponentPSSignal)newItem;
        return newSignal;
    }

    /**
     * The owning panel, which supplies the new ID, revision, name and description.
     */
    public SaveAsSignalRevPanel saveAsPanel;
    /**
     * Set only when the first paste target is a PSSignal revision.
     */
    TCComponentPSSignalRev currentSignalComponent;
}
