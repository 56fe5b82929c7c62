package com.teamcenter.rac.pse.wizards;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.internal.rac.structuremanagement.RestructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.Restructure;

import java.util.Arrays;

/**
 * The insert-level wizard (SWTInsertLevelHandler): the new item's type and properties, as the
 * create wizard asks them; its finish creates the item and inserts its revision as the new parent
 * of the selected lines, which share one parent.
 */
public class NewInsertLevelWizard extends NewBOWizard
{
    private NewBOOperation operation;

    public NewInsertLevelWizard(String wizardId)
    {
        super(wizardId);
    }

    @Override
    public NewBOOperation getOperationClass()
    {
        return operation = new InsertLevelOperation();
    }

    /**
     * The selected lines have their new parent: the wizard closes instead of starting over. A create
     * that failed (its error shown) keeps it open, as the create wizard does.
     */
    @Override
    protected void postSuccessfulFinish()
    {
        if (operation.getNewComponent() != null)
            SWTUIUtilities.asyncExec(() -> getWizardDialog().close());
    }

    /**
     * Creates the item, then inserts its revision above the paste targets (the selected lines)
     * instead of pasting it.
     */
    private static class InsertLevelOperation extends NewBOOperation
    {
        @Override
        protected void pasteNewComponent() throws Exception
        {
            TCComponentBOMLine[] lines = Arrays.copyOf(pasteTargets, pasteTargets.length, TCComponentBOMLine[].class);
            Restructure.InsertLevelParameter[] params = { new Restructure.InsertLevelParameter() };
            params[0].bomLines = lines;
            params[0].itemRevision = newComponent instanceof TCComponentItem ? ((TCComponentItem) newComponent).getLatestItemRevision()
                    : (TCComponentItemRevision) newComponent;
            if (SoaUtil.handlePartialErrors(RestructureService.getService(lines[0].getSession()).insertLevel(params), this))
            {
                lines[0].window().fireComponentChangeEvent();
            }
        }
    }
}
