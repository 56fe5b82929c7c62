package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * The revise wizard of an architecture: the steps of the revise wizard, with the architecture's
 * alternate id page and its deep copy page.
 */
public class ReviseArchitecturePanel extends RevisePanel
{
    public ReviseArchitecturePanel(Frame frame, TCSession session, ReviseArchitectureDialog dialog)
    {
        this(frame, session, dialog, Boolean.FALSE);
    }

    public ReviseArchitecturePanel(Frame frame, TCSession session, ReviseArchitectureDialog dialog, Boolean closeOnFinish)
    {
        super(frame, session, dialog, closeOnFinish);
    }

    /**
     * The panels in the order of the step numbers of the revise wizard.
     */
    @Override
    public void loadPanels()
    {
        if (stepPanels == null)
        {
            stepPanels = new ArrayList();
        }
        selectedItemType = ((ReviseArchitectureDialog) dialog).selectedItemType;
        itemInfoPanel = new ReviseItemInfoPanel(parentFrame, session, this);
        stepPanels.add(itemInfoPanel);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        altIdInfoPanel = new ReviseArchitectureAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        stepPanels.add(new ReviseArchitectureAttachmentPanel(parentFrame, session, this));
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        openOptionPanel = new ReviseOpenOptionPanel(parentFrame, session, this);
        stepPanels.add(openOptionPanel);
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);
    }

    @Override
    public void afterSetPanel(int i)
    {
        if (i == getItemInfoStep())
        {
            ((ItemInfoPanel) stepPanels.get(i)).revTextField.requestFocusInWindow();
        }
        if (i == getAttachmentStep())
        {
            ((ReviseArchitectureAttachmentPanel) stepPanels.get(i)).loadDeepCopyTree();
        }
        if (i == getAltIdInfoStep())
        {
            ((NewItemAlternateIdInfoPanel) stepPanels.get(i)).setLoadedFlag(true);
        }
    }

    @Override
    public DeepCopyInfo[] getToTreeResult()
    {
        return ((ReviseArchitectureAttachmentPanel) stepPanels.get(getAttachmentStep())).getToTreeResult();
    }

    @Override
    public boolean getIsReviseIdFlag()
    {
        return ((ReviseArchitectureAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).isReviseId();
    }

    @Override
    public TCComponentIdentifier getIdToRevise()
    {
        return ((ReviseArchitectureAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).getIdToRevise();
    }
}
