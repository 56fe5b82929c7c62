/*
 * Creates an incremental change and then attaches its effectivity and its intents, in that order,
 * because both later steps need the created change. executeOperation first makes the change,
 * either by saving the latest revision of the base change's item under the new revision id or by
 * creating a new EngineeringChange of the chosen type, and keeps its revision for getNewEC.
 * setReleaseStatusAndEffectivity and setIntents then each return at once when they have nothing to
 * do. Each caught TCException goes through fail, which flags the dialog and posts a message on the
 * desktop, and is then rethrown so the operation ends with it.
 */
package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentEffectivityType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Creates a new incremental change (an engineering change of the chosen change type) for the
 * new-change dialog of the incremental change panel, then gives it its effectivity (a release
 * status named by the preference Incremental_Change_ReleaseStatus, carrying an effectivity for
 * the end item with the entered unit or date range) and its release intents. An existing change
 * given as the base is revised instead of creating a new item. Failures are shown, flagged on the
 * dialog and rethrown.
 */
public class NewChangeOperation extends AbstractAIFOperation
{
    private final TCSession session;
    private final AIFDesktop desktop;
    private final String name;
    private final String id;
    private final String revId;
    private final String description;
    private final String changeType;
    private final TCComponentEngineeringChange baseChange;
    private final TCComponentItem endItem;
    private final UnitDateRangePanel rangePanel;
    private final TCComponent[] intents;
    private final NewChangeDialog dialog;
    private final Registry registry;
    /**
     * Set by executeOperation: newEC is the change itself, used by the later steps, while
     * newECRevision is what getNewEC hands out.
     */
    private TCComponentEngineeringChange newEC;
    private TCComponent newECRevision;

    public NewChangeOperation(TCSession session, AIFDesktop desktop, String name, String id, String revId,
            String description, String changeType, TCComponentEngineeringChange baseChange, TCComponentItem endItem,
            UnitDateRangePanel rangePanel, TCComponent[] intents, NewChangeDialog dialog)
    {
        super("NewChangeOperation");
        setSession(session);
        this.session = session;
        this.desktop = desktop;
        this.name = name;
        this.id = id;
        this.revId = revId;
        this.description = description;
        this.changeType = changeType;
        this.baseChange = baseChange;
        this.endItem = endItem;
        this.rangePanel = rangePanel;
        this.intents = intents;
        this.dialog = dialog;
        this.registry = Registry.getRegistry(this);
    }

    /**
     * The revision of the change created, the component the dialog makes the active change (null
     * until the operation has run, or when it failed).
     */
    public TCComponent getNewEC()
    {
        return newECRevision;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // The status line names the change while the server calls run; it is replaced by the ready
        // status only at the end of a successful run.
        session.setStatus(registry.getString("creatingNewChange", "Creating the change") + " " + name + " ...");
        try
        {
            // With a base change the new change is a new revision of the same item, made by saveAs
            // on its latest revision with revId, name and description, so id and changeType are
            // not used on this path.
            if (baseChange != null)
            {
                TCComponentItem item = baseChange.getIR().getItem();
                newEC = item.getLatestItemRevision().saveAs(revId, name, description, true, null).getECComponent();
            }
            else
            {
                // Without a base, a new EngineeringChange item is created from id, revId, name,
                // changeType and description.
                TCComponentEngineeringChangeType ecType =
                        (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");
                newEC = ecType.create(id, revId, name, changeType, description);
            }
            // Only the revision is kept for getNewEC; a null change leaves it null, and the later
            // steps then return at once.
            newECRevision = newEC == null ? null : newEC.getIR();
        }
        catch (TCException e)
        {
            // Only the creation step is covered by this catch; the rethrow below skips both the
            // effectivity and the intents.
            fail(registry.getString("failToCreate", "Failed to create") + " " + name + " - " + e.getMessage());
            throw e;
        }
        setReleaseStatusAndEffectivity();
        setIntents();
        session.setReadyStatus();
    }

    private void setReleaseStatusAndEffectivity() throws TCException
    {
        // No effectivity is made without a change, a range panel or an entered range; for example,
        // an empty range gives a change with no release status at all.
        if (newEC == null || rangePanel == null || !rangePanel.dataHasBeenInputted())
            return;
        // The release status name comes from the preference; when it is unset or empty, the
        // effectivity step is skipped without a message.
        String statusName = session.getPreferenceService().getString(0, "Incremental_Change_ReleaseStatus");
        if (statusName == null || statusName.length() == 0)
            return;
        TCComponentReleaseStatus status = null;
        TCComponentEffectivity effectivity = null;
        TCComponentEffectivityType effectivityType = null;
        try
        {
            // The status stays locked while the effectivity is built on it, and is saved and
            // unlocked only after the effectivity is saved, before the change is given the status.
            status = (TCComponentReleaseStatus) ((TCComponentReleaseStatusType) session
                    .getTypeComponent("ReleaseStatus")).create(statusName);
            status.lock();
            effectivityType = (TCComponentEffectivityType) session.getTypeComponent("Effectivity");
            effectivity = effectivityType.create(status, endItem);
            if (endItem != null)
                effectivity.setReferenceProperty("end_item", endItem);
            // The unit or date range the user entered is written onto the effectivity here.
            rangePanel.setRangeOnEffectivityComponent(effectivity);
            effectivity.save();
            status.save();
            status.unlock();
            newEC.setECReleaseStatus(status);
        }
        catch (TCException e)
        {
            // The message is built before the cleanup so that cleanup errors can be appended to
            // it.
            String message = registry.getString("failToApplyStatus", "Failed to apply the effectivity") + " - " + e;
            try
            {
                // undo the half-built status so that no status without effectivity stays behind
                if (status != null)
                    status.lock();
                // The effectivity is taken off the status only if it was created; the status is
                // saved so that the removal is stored before the status is deleted.
                if (effectivity != null && effectivityType != null)
                {
                    effectivity.lock();
                    effectivityType.removeFromReleaseStatus(status, effectivity);
                    status.save();
                }
                if (status != null)
                    status.delete();
            }
            catch (TCException cleanup)
            {
                // A cleanup error that reads the same as the original one is not repeated in the
                // message.
                if (!cleanup.toString().equals(e.toString()))
                    message = message + "\n" + cleanup;
            }
            fail(message);
            throw e;
        }
    }

    private void setIntents() throws TCException
    {
        // With no intents given or no change created there is nothing to relate.
        if (intents == null || newEC == null)
            return;
        try
        {
            // The intents are related to the change's item, not to its revision, under the
            // IMAN_ic_intent relation.
            newEC.getIR().getItem().setRelated("IMAN_ic_intent", intents);
        }
        catch (TCException e)
        {
            fail(registry.getString("failToApplyIntents", "Failed to apply the intents") + " - " + e);
            throw e;
        }
    }

    private void fail(String message)
    {
        // Either the dialog or the desktop may be null; the dialog is flagged even when no message
        // can be posted.
        if (dialog != null)
            dialog.setErrorOccured(true);
        if (desktop != null)
            MessageBox.post(desktop, message, registry.getString("error.TITLE", "Error"), MessageBox.ERROR);
    }
}
