/*
 * Builds the revise wizard pages for a connection on top of the generic revise wizard panel.
 * loadPanels fills stepPanels in the order that the inherited step getters index, and sets the
 * shared page fields. Each time a step is shown, afterSetPanel prepares that page.
 * getToTreeResult, getIsReviseIdFlag and getIdToRevise then read results back from the attachment
 * and alternate-id pages by their step numbers. These three methods therefore need loadPanels to
 * have run first.
 */
package com.teamcenter.rac.commands.reviseconnection;

import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.commands.revise.ReviseOpenOptionPanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * The revise wizard of a connection: the steps of the revise wizard, with the connection's own item
 * info, alternate id and deep copy pages.
 */
public class ConnectionRevisePanel extends RevisePanel
{
    public ConnectionRevisePanel(Frame frame, TCSession session, ReviseDialog dialog)
    {
        this(frame, session, dialog, Boolean.FALSE);
    }

    public ConnectionRevisePanel(Frame frame, TCSession session, ReviseDialog dialog, Boolean closeOnFinish)
    {
        super(frame, session, dialog, closeOnFinish);
    }

    /**
     * The panels in the order of the step numbers of the revise wizard.
     */
    @Override
    public void loadPanels()
    {
        // An existing list is reused rather than replaced, and the pages below are appended after
        // whatever it already holds.
        if (stepPanels == null)
        {
            stepPanels = new ArrayList();
        }
        // The item type is copied from the dialog before any page is constructed with this panel
        // as its owner.
        selectedItemType = ((ReviseDialog) dialog).selectedItemType;
        itemInfoPanel = new ReviseConnectionInfoPanel(parentFrame, session, this);
        stepPanels.add(itemInfoPanel);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        altIdInfoPanel = new ConnectionReviseAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        // The attachment page is kept in no field. It is found again through stepPanels at
        // getAttachmentStep, so its place in the list must match that step number.
        stepPanels.add(new ConnectionReviseAttachmentPanel(parentFrame, session, this));
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        openOptionPanel = new ReviseOpenOptionPanel(parentFrame, session, this);
        stepPanels.add(openOptionPanel);
        // The finish panel is held in a field but not added to stepPanels, so it is not one of the
        // numbered steps.
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);
    }

    @Override
    public void afterSetPanel(int i)
    {
        // i is the index of the step just shown. The three checks are separate ifs, so each step
        // that matches gets its own preparation.
        if (i == getItemInfoStep())
        {
            ((ItemInfoPanel) stepPanels.get(i)).revTextField.requestFocusInWindow();
        }
        // The deep copy tree is loaded each time the attachment step is shown, not once when the
        // page is built.
        if (i == getAttachmentStep())
        {
            ((ConnectionReviseAttachmentPanel) stepPanels.get(i)).loadDeepCopyTree();
        }
        if (i == getAltIdInfoStep())
        {
            ((NewItemAlternateIdInfoPanel) stepPanels.get(i)).setLoadedFlag(true);
        }
    }

    @Override
    public DeepCopyInfo[] getToTreeResult()
    {
        // The cast needs the page at the attachment step to be the connection attachment page. If
        // the list order and the step number differ, this throws ClassCastException.
        return ((ConnectionReviseAttachmentPanel) stepPanels.get(getAttachmentStep())).getToTreeResult();
    }

    @Override
    public boolean getIsReviseIdFlag()
    {
        // The flag and the identifier both come from the connection-specific alternate-id page at
        // the alternate-id step.
        return ((ConnectionReviseAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).isReviseId();
    }

    @Override
    public TCComponentIdentifier getIdToRevise()
    {
        return ((ConnectionReviseAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).getIdToRevise();
    }
}
