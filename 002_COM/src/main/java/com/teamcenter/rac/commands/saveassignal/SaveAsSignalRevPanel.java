package com.teamcenter.rac.commands.saveassignal;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The save-as wizard of a signal revision: the item revision save-as steps, with the signal's
 * information step and the attachment step that saves the signal as a new item.
 */
public class SaveAsSignalRevPanel extends SaveAsItemRevPanel
{
    public SaveAsSignalRevPanel(Frame parentFrame, TCSession session, SaveAsItemRevDialog dialog)
    {
        super(parentFrame, session, dialog);
    }

    @Override
    public void loadPanels()
    {
        super.loadPanels();
        itemInfoPanel = new SaveAsSignalInfoPanel(parentFrame, session, this);
        stepPanels.set(getItemInfoStep(), itemInfoPanel);
        attachmentPanel = new SaveAsSignalRevAttachmentPanel(parentFrame, session, this);
        stepPanels.set(getAttachmentStep(), attachmentPanel);
    }
}
