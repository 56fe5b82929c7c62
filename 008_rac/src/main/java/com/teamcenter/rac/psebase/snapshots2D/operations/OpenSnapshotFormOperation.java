/*
 * Looks the form up as a named reference of the dataset. If it is absent and createMissing is set,
 * the operation creates a Form of the snapshot form type named after the dataset, fills it in,
 * attaches it under that same reference name and opens it. The properties dialog is opened
 * modeless.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;

/**
 * Opens the attributes form of a snapshot (its named reference of the snapshot form type). With
 * createMissing a snapshot without one first gets one, filled with the item, revision and page
 * the snapshot was taken on.
 */
public class OpenSnapshotFormOperation extends AbstractAIFOperation
{
    private final TCComponentDataset dataset;

    private final boolean createMissing;

    public OpenSnapshotFormOperation(TCComponentDataset dataset, boolean createMissing)
    {
        this.dataset = dataset;
        this.createMissing = createMissing;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // A null dataset does nothing.
        if (dataset == null)
        {
            return;
        }
        TCComponent form = dataset.getNamedRefComponent(SnapshotDialogManager.SNAPSHOT_FORM_TYPE);
        if (form == null && createMissing)
        {
            TCComponentFormType type = (TCComponentFormType) dataset.getSession().getTypeComponent("Form");
            TCComponentForm newForm = type.create(dataset.getProperty("object_name"), "", SnapshotDialogManager.SNAPSHOT_FORM_TYPE, true);
            TCComponent source = dataset.getNamedRefComponent(SnapshotDatasetHelper.SOURCE_REF);
            // The item and revision ids are filled only when the source reference is an item
            // revision; any other source leaves those fields unset.
            if (source instanceof TCComponentItemRevision)
            {
                newForm.setProperty(SnapshotDialogManager.ID_SNAPSHOT_FORM_ITEM, source.getProperty("item_id"));
                newForm.setProperty(SnapshotDialogManager.ID_SNAPSHOT_FORM_ITEM_REVISION, source.getProperty("item_revision_id"));
            }
            // A new form gets page number 1.
            newForm.setProperty(SnapshotDialogManager.ID_SNAPSHOT_FORM_PAGE_NUMBER, "1");
            dataset.addNamedReference(newForm, SnapshotDialogManager.SNAPSHOT_FORM_TYPE);
            form = newForm;
        }
        // Without createMissing, a snapshot that has no form opens nothing.
        if (form != null)
        {
            new PropertiesCommand(form, AIFUtility.getActiveDesktop()).executeModeless();
        }
    }
}
