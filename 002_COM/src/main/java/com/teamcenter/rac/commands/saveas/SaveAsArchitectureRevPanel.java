/*
 * Replaces the architecture revise wizard's pages with nine save-as steps. Every step number is
 * fixed by a constant, so inherited code that indexes stepPanels through the getters finds the
 * right page. loadPanels adds pages in exactly the constants' order, and the getters return those
 * constants. The revise-id answers are fixed at false and null.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.commands.revise.ReviseArchitectureDialog;
import com.teamcenter.rac.commands.revise.ReviseArchitecturePanel;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * The save-as wizard of an architecture revision: information with the generic component id,
 * master forms, alternate ids, the deep copy of the structure, projects and open options.
 */
public class SaveAsArchitectureRevPanel extends ReviseArchitecturePanel
{
    /**
     * Equals the nine pages loadPanels adds, at indices 0 to 8. The finish panel is not counted.
     */
    private static final int TOTAL_STEPS = 9;
    private static final int ITEM_INFO_STEP = 0;
    private static final int ITEM_MASTER_FORM_STEP = 1;
    private static final int REV_MASTER_FORM_STEP = 2;
    private static final int ALTID_INFO_STEP = 3;
    private static final int ADDITIONAL_ALTID_INFO_STEP = 4;
    private static final int ADDITIONAL_ALTREV_INFO_STEP = 5;
    private static final int ATTACHMENT_STEP = 6;
    private static final int ASSIGN_PROJECT_STEP = 7;
    private static final int OPEN_OPTION_STEP = 8;

    /** The information step, which holds the generic component id. */
    public SaveAsArchitectureInfoPanel itemInfoPanel;

    public SaveAsArchitectureRevPanel(Frame frame, TCSession session, ReviseArchitectureDialog dialog)
    {
        super(frame, session, dialog);
    }

    @Override
    public void loadPanels()
    {
        if (stepPanels == null)
        {
            stepPanels = new ArrayList();
        }
        // The dialog must be a ReviseArchitectureDialog, or this cast fails.
        selectedItemType = ((ReviseArchitectureDialog) dialog).selectedItemType;
        itemInfoPanel = new SaveAsArchitectureInfoPanel(parentFrame, session, this);
        // The subclass field hides the inherited one. Setting both makes inherited code and this
        // class's users see the same info page.
        super.itemInfoPanel = itemInfoPanel;
        stepPanels.add(itemInfoPanel);
        itemMasterPanel = new ItemMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemMasterPanel);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        // Uses the generic new-item alternate-id page, not a revise-specific one.
        altIdInfoPanel = new NewItemAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        // Added sixth, at index 6, which matches ATTACHMENT_STEP.
        stepPanels.add(new SaveAsArchitectureRevAttachmentPanel(parentFrame, session, this));
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        // The new item's open-option page is used here, not the revise one.
        openOptionPanel = new OpenOptionPanel(parentFrame, session, this);
        stepPanels.add(openOptionPanel);
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);
    }

    /**
     * A save-as makes new ids; no existing id is revised.
     */
    @Override
    public boolean getIsReviseIdFlag()
    {
        return false;
    }

    @Override
    public TCComponentIdentifier getIdToRevise()
    {
        // No identifier is revised, which matches the false revise-id flag.
        return null;
    }

    @Override
    public int getTotalStep()
    {
        // The step constants must follow the add order in loadPanels. Reordering the pages means
        // renumbering these constants, or the getters point at the wrong page.
        return TOTAL_STEPS;
    }

    @Override
    public int getItemInfoStep()
    {
        // Step 0 is the info page, the first one added in loadPanels.
        return ITEM_INFO_STEP;
    }

    @Override
    public int getItemMasterFormStep()
    {
        return ITEM_MASTER_FORM_STEP;
    }

    @Override
    public int getItemRevMasterFormStep()
    {
        return REV_MASTER_FORM_STEP;
    }

    @Override
    public int getAltIdInfoStep()
    {
        return ALTID_INFO_STEP;
    }

    @Override
    public int getAdditionalAltIdInfoStep()
    {
        return ADDITIONAL_ALTID_INFO_STEP;
    }

    @Override
    public int getAdditionalAltRevInfoStep()
    {
        return ADDITIONAL_ALTREV_INFO_STEP;
    }

    @Override
    public int getAttachmentStep()
    {
        return ATTACHMENT_STEP;
    }

    @Override
    public int getAssignProjectStep()
    {
        return ASSIGN_PROJECT_STEP;
    }

    @Override
    public int getOpenOptionStep()
    {
        return OPEN_OPTION_STEP;
    }
}
