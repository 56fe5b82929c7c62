/*
 * Revises an item or item revision into a new revision, started either from a revise dialog or
 * from the fields of a revise command, and builds on the inherited new-item operation.
 * executeOperation drives the sequence: checkItemIdAndRev validates the revision id through
 * DataManagementService, then alternate ids and master-form attributes are prepared, and
 * createComponent makes the revision. The revision is made either by a plain revise/saveAs or by a
 * variant revise-and-update through TcVariantService. updateBomline then points the configured BOM
 * window at the result before it is unlocked. The inherited fields newComp, revId, newIds and
 * successFlag carry state between these steps. Each failure path sets successFlag to false and
 * rethrows, and the creation and BOM steps first delete any newComp already made.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.TcVariantService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2011_06.DataManagement;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The inherited dialog and desktop may be null, and several methods fall back to console output
 * when desktop is null.
 */
public class ReviseOperation extends NewItemOperation
{

    /**
     * The BOM line the revise started from. When null, updateBomline uses the PSE application's
     * BOM window instead. In the variant path it also supplies the revision being revised.
     */
    public TCComponentBOMLine bomLine;
    /**
     * Deep-copy choices taken from the dialog's tree. They are passed straight to saveAs, or
     * converted to DeepCopyInfo_S for the variant path, where null becomes an empty array.
     */
    public DeepCopyInfo deepCopyInfo[];

    /**
     * Selects the variant revise-and-update path in checkItemIdAndRev and createComponent. Only
     * the dialog constructor can set it true.
     */
    boolean viReviseAndUpdate;

    /**
     * Update dialog that createComponent queries reflectively for the selected variant revision to
     * update.
     */
    public AbstractAIFDialog viUpdateDia;
    private static final Logger logger = Logger.getLogger(ReviseOperation.class);

    /**
     * Fields are first reset to defaults and then overwritten from the dialog, so every value here
     * comes from the dialog's current state.
     */
    public ReviseOperation(ReviseDialog revisedialog)
    {
        super(revisedialog);
        bomLine = null;
        deepCopyInfo = null;
        viReviseAndUpdate = false;
        viUpdateDia = null;
        bomLine = revisedialog.bomLineComp;
        deepCopyInfo = revisedialog.getToTreeResult();
        viReviseAndUpdate = revisedialog.isReviseInViUpdateContext();
        viUpdateDia = revisedialog.viUpdateDialog;
    }

    /**
     * Uses the implicit no-argument super constructor, so the dialog is not set here. Name, ids,
     * description and type are copied from the command. With desktop null, updateBomline and
     * checkItemIdAndRev print messages instead of posting dialogs.
     */
    public ReviseOperation(ReviseCommand reviseCommand)
    {
        bomLine = null;
        deepCopyInfo = null;
        viReviseAndUpdate = false;
        viUpdateDia = null;
        desktop = null;
        pasteTargets = reviseCommand.targetArray;
        itemName = reviseCommand.itemName;
        itemId = reviseCommand.itemId;
        revId = reviseCommand.itemRevId;
        itemDesc = reviseCommand.itemDesc;
        itemType = reviseCommand.itemType;
    }

    /**
     * Makes the BOM window configure in the new revision held in newComp, so it must run after
     * createComponent has set newComp.
     */
    protected void updateBomline() throws Exception
    {
        if(Debug.isOn("NewItem"))
            System.out.println("ReviseOperation::updateBomline()");
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("updatingBomline", "") + " " + itemName + " ...");
        try
        {
            // Without a starting BOM line, the window is found through the PSE application. If
            // that application or its window is absent, nothing is updated and no error is raised.
            if(bomLine == null)
            {
                AbstractTCApplication pseapplication = (AbstractTCApplication)getCurrentDesktop().getApplicationManager().askApplication("com.teamcenter.rac.pse.PSEApplication");
                if(pseapplication != null)
                {
                    TCComponentBOMWindow tccomponentbomwindow = pseapplication.getBOMWindow();
                    if(tccomponentbomwindow != null)
                    {
                        tccomponentbomwindow.newIrfWhereConfiguredNotPse((TCComponentItemRevision)newComp);
                        tccomponentbomwindow.fireChangeEvent();
                    }
                }
            } else
            {
                if(Debug.isOn("NewItem"))
                    System.out.println("bomLine is not null");
                // Precise occurrences must be pointed at the new revision explicitly
                if(bomLine.getTCProperty("bl_occ_is_precise").getLogicalValue())
                    try
                    {
                        // A failed replace is only reported, not rethrown, so the window below is
                        // still refreshed.
                        bomLine.replace(bomLine.getItem(), (TCComponentItemRevision)newComp, bomLine.getReferenceProperty("bl_bomview"));
                    }
                    catch(TCException tcexception1)
                    {
                        if(desktop != null)
                            MessageBox.post(desktop, registry.getString("unableToReplaceRevised.MSG"), tcexception1, registry.getString("error.TITLE"), 1, true);
                        else
                            System.out.println(registry.getString("unableToReplaceRevised.MSG"));
                    }
                // The BOM line's own window is refreshed whether or not the occurrence was
                // precise.
                TCComponentBOMWindow tccomponentbomwindow1 = bomLine.window();
                if(tccomponentbomwindow1 != null)
                {
                    tccomponentbomwindow1.newIrfWhereConfigured((TCComponentItemRevision)newComp);
                    tccomponentbomwindow1.fireChangeEvent();
                }
            }
        }
        catch(TCException tcexception)
        {
            // Builds text such as "<failToRevise> ABC/Bracket - <exception>". The revision just
            // created is deleted before the message is shown, and the exception is rethrown so
            // executeOperation stops.
            String message = registry.getString("failToRevise");
            message += " ";
            message += itemId;
            message += "/";
            message += itemName;
            message += " - ";
            message += tcexception.toString();
            String details = tcexception.getDetailsMessage();
            if(newComp != null)
                removeComponent(newComp);
            if(desktop != null)
                MessageBox.post(desktop, message, details, registry.getString("error.TITLE"), 1, true);
            else
                System.out.println(message);
            successFlag = false;
            throw tcexception;
        }
    }

    /**
     * Order matters. Id validation and creation are skipped when the panel already created the
     * component.
     * Alternate ids and form attributes are prepared before creation. The BOM is updated before
     * unlocking. Projects, checkout and open/classify run last. Progress steps advance only when
     * an indicator exists, so the step count varies by branch.
     */
    public void executeOperation() throws Exception
    {
        // A component the dialog panel already created is reused, which skips id validation and
        // creation below.
        if(dialog != null)
            newComp = dialog.dialogPanel.newComponent;
        if(newComp == null)
        {
            checkItemIdAndRev();
            if(processIndicator != null)
                processIndicator.setNextStep();
        }
        if(dialog != null)
        {
            if(dialog.toCreateAlternateId())
            {
                operationForAlternateIds();
                if(processIndicator != null)
                    processIndicator.setNextStep();
            }
            setFormAttrs();
            AbstractRendering sheet = dialog.getItemRevMasterFormStyleSheetPanel();
            // A stylesheet error flag ends the operation before anything is created.
            if(sheet != null && sheet.getErrorFlag())
                return;
        }
        if(processIndicator != null)
            processIndicator.setNextStep();
        if(newComp == null)
            createComponent(Boolean.TRUE);
        // createComponent can return normally without setting newComp, when the variant service
        // returns no item revision; nothing further is done then.
        if(newComp == null)
            return;
        if(processIndicator != null)
            processIndicator.setNextStep();
        // Runs before the unlock, while the new revision is still locked.
        updateBomline();
        newComp.unlock();
        newComp.removeLockForMultiSite();
        // Description changes are pushed separately only for local revisions whose description the
        // user edited.
        if(!newComp.isRemote() && dialog != null && dialog.dialogPanel.itemInfoPanel.getIsDescChanged())
        {
            ArrayList arraylist = new ArrayList(1);
            arraylist.add(newComp);
            updateDescription(arraylist, false);
        }
        if(projects != null && projects.length > 0)
        {
            assignToProjects();
            if(processIndicator != null)
                processIndicator.setNextStep();
        }
        // Checkout goes through the dialog's operation, so it is skipped for the command-based
        // constructor.
        if(dialog != null)
            dialog.getOperation().checkOutItemRev();
        if(!isAbortRequested())
        {
            // The new component is opened only when the open-on-create flag is set and newInApp()
            // is false.
            if(newInApp() || !openOnCreateFlag)
                getSession().setReadyStatus();
            else
                openNewComponent();
            // pasteComplete is set before classification when the classify flag is on.
            if(classifyFlag)
                pasteComplete = true;
            // Called whether or not the classify flag is set.
            classifyNewComponent();
        } else
        {
            getSession().setStatus(Registry.getRegistry(this).getString("abort"));
        }
        if(processIndicator != null)
            processIndicator.setNextStep();
    }

    /**
     * Confirms that revId is usable for the target item and may replace revId with a modified id.
     * Any failure is reported, successFlag is cleared and the exception is rethrown.
     */
    public void checkItemIdAndRev() throws TCException
    {
        if(Debug.isOn("NewItem"))
            System.out.println("ReviseOperation::checkItemIdAndRev()");
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("checkingIds") + "...");
        try
        {
            TCComponent tccomponent = null;
            TCComponentItem tccomponentitem;
            if(viReviseAndUpdate)
            {
                // In the variant path the item comes from the BOM line's revision, so pasteTargets
                // is not read.
                tccomponentitem = bomLine.getItemRevision().getItem();
            } else
            {
                // Only the first paste target is checked.
                tccomponent = AdapterUtil.getAdapter(pasteTargets[0], com.teamcenter.rac.kernel.TCComponent.class);
                TCComponentItemRevision tccomponentitemrevision = null;
                // A revision with the requested id must not already exist
                try
                {
                    // A lookup is attempted only when the target adapts to a revision. Lookup
                    // errors are logged and treated as "no existing revision", so they do not
                    // block the revise.
                    tccomponentitemrevision = AdapterUtil.getAdapter(tccomponent, com.teamcenter.rac.kernel.TCComponentItemRevision.class);
                    if(tccomponentitemrevision != null)
                        tccomponentitemrevision = ((TCComponentItemRevision)tccomponent).findRevision(revId);
                }
                catch(TCException tcexception2)
                {
                    logger.error("TCException", tcexception2);
                    tccomponentitemrevision = null;
                }
                if(tccomponentitemrevision != null)
                {
                    String message = registry.getString("sameAsOldRev");
                    throw new TCException(message);
                }
                // The item to validate against is the target itself, or the item owning the target
                // revision.
                if(tccomponent instanceof TCComponentItem)
                    tccomponentitem = (TCComponentItem)tccomponent;
                else
                    tccomponentitem = ((TCComponentItemRevision)tccomponent).getItem();
            }
            // One request is sent, so the output loop normally sees one entry.
            DataManagementService datamanagementservice = DataManagementService.getService(getSession());
            DataManagement.ValidateRevIdsInfo avalidaterevidsinfo[] = new DataManagement.ValidateRevIdsInfo[1];
            avalidaterevidsinfo[0] = new DataManagement.ValidateRevIdsInfo();
            avalidaterevidsinfo[0].revId = revId;
            avalidaterevidsinfo[0].itemObject = tccomponentitem;
            avalidaterevidsinfo[0].itemType = itemType;
            DataManagement.ValidateRevIdsOutput avalidaterevidsoutput[] = datamanagementservice.validateRevIds(avalidaterevidsinfo).output;
            String statuses[] = new String[avalidaterevidsoutput.length];
            for(int i = 0; i < avalidaterevidsoutput.length; i++)
            {
                statuses[i] = avalidaterevidsoutput[i].revIdStatus;
                // A match on the fourth status entry silently adopts the modified id. A match on
                // the second throws. A match on the third asks the user: reply 2 adopts the
                // modified id, reply 1 keeps the requested id, and any other reply cancels.
                if(statuses[i].equalsIgnoreCase(TCConstants.revIdStatuses[3]))
                {
                    revId = avalidaterevidsoutput[i].modRevId;
                    continue;
                }
                if(statuses[i].equalsIgnoreCase(TCConstants.revIdStatuses[1]))
                {
                    throw new TCException(registry.getString("invalidID.MESSAGE"));
                }
                if(statuses[i].equalsIgnoreCase(TCConstants.revIdStatuses[2]))
                {
                    int reply = ConfirmationDialog.post(desktop, registry.getString("modifiedID.TITLE"), itemId + "/" + revId + " " + registry.getString("modifiedID.MESSAGE") + " " + itemId + "/" + avalidaterevidsoutput[i].modRevId + "?", true);
                    if(reply == 2)
                        revId = avalidaterevidsoutput[i].modRevId;
                    else
                    if(reply != 1)
                        throw new TCException(registry.getString("cancelModifiedID.MESSAGE"));
                }
            }

        }
        catch(TCException tcexception)
        {
            // Errors are shown in a dialog only when a desktop exists. They are always rethrown
            // after successFlag is cleared.
            if(desktop != null)
                MessageBox.post(desktop, tcexception);
            else
                tcexception.printStackTrace();
            successFlag = false;
            throw tcexception;
        }
    }

    /**
     * Sets newComp to the new revision. A Boolean option controls whether alternate ids are copied
     * by saveAs; any other option, or null, leaves that off.
     */
    public void createComponent(Object option) throws Exception
    {
        if(Debug.isOn("NewItem"))
            System.out.println("ReviseOperation::createComponent()");
        String internalName = getInternalItemName();
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("creatingNewComponent") + " " + itemName + " ...");
        boolean copyAlt = false;
        try
        {
            if(option != null && (option instanceof Boolean))
                copyAlt = ((Boolean)option).booleanValue();
            // A form panel's component is preferred over the stylesheet's component. With no
            // dialog, no form is passed on.
            AbstractTCForm abstracttcform = dialog != null ? dialog.getItemRevMasterFormPanel() : null;
            AbstractRendering sheet = dialog != null ? dialog.getItemRevMasterFormStyleSheetPanel() : null;
            TCComponentForm tccomponentform = null;
            if(abstracttcform != null)
                tccomponentform = abstracttcform.getFormComponent();
            else
            if(sheet != null)
                tccomponentform = (TCComponentForm)sheet.getComponent();
            if(viReviseAndUpdate)
            {
                TCComponentItemRevision tccomponentitemrevision = bomLine.getItemRevision();
                TCComponentItemRevision tccomponentitemrevision1 = null;
                try
                {
                    // Any failure of the reflective call is ignored and leaves the selected
                    // revision null, which is then passed to the service as is.
                    tccomponentitemrevision1 = (TCComponentItemRevision)Utilities.invokeMethod(viUpdateDia, "getSelectedVIRevisionForUpdate", new Object[0]);
                }
                catch(Exception exception) { }
                TcVariantService.DeepCopyInfo_S adeepcopyinfo_s[] = null;
                if(deepCopyInfo != null)
                {
                    // Each deep-copy entry fills its own service structure at the same index.
                    adeepcopyinfo_s = new TcVariantService.DeepCopyInfo_S[deepCopyInfo.length];
                    for(int i = 0; i < deepCopyInfo.length; i++)
                    {
                        adeepcopyinfo_s[i] = new TcVariantService.DeepCopyInfo_S();
                        deepCopyInfo[i].populate(adeepcopyinfo_s[i]);
                    }

                } else
                {
                    adeepcopyinfo_s = new TcVariantService.DeepCopyInfo_S[0];
                }
                TCComponent atccomponent[] = TcVariantService.reviseAndUpdateVariantItemRevision(getSession(), tccomponentitemrevision, bomLine, revId, internalName, itemDesc, tccomponentitemrevision1, adeepcopyinfo_s, tccomponentform).getReturnedObjects();
                // The first item revision among the returned objects becomes newComp, and any
                // later ones are ignored.
                for(int j = 0; j < atccomponent.length; j++)
                    if(atccomponent[j] instanceof TCComponentItemRevision)
                    {
                        newComp = atccomponent[j];
                        break;
                    }

            } else
            {
                // In the non-variant path pasteTargets[0] must be an item or an item revision.
                TCComponent tccomponent = (TCComponent)pasteTargets[0];
                if(tccomponent instanceof TCComponentItem)
                {
                    // For an item target, the item is revised and the new revision becomes the
                    // new component.
                    newComp = ((TCComponentItem)tccomponent).revise(revId, internalName, itemDesc);
                    if(tccomponentform != null)
                    {
                        TCComponentForm tccomponentform1 = null;
                        try
                        {
                            // Form values are copied onto the new revision's master form after
                            // revise. A failure here is only logged, so the revision is kept.
                            tccomponentform1 = (TCComponentForm)newComp.getRelatedComponent("IMAN_master_form_rev");
                            tccomponentform1.setTCProperties(tccomponentform.getAllFormProperties());
                        }
                        catch(TCException tcexception)
                        {
                            logger.error("TCException", tcexception);
                        }
                    }
                } else
                {
                    // For a revision target, saveAs passes the form, the deep-copy choices and the
                    // alternate-id flag in one call.
                    newComp = ((TCComponentItemRevision)tccomponent).saveAs(revId, internalName, itemDesc, copyAlt, deepCopyInfo, tccomponentform);
                }
            }
        }
        catch(TCException tcexception1)
        {
            // A partially created revision is deleted before the error is posted and rethrown.
            String message = registry.getString("failToRevise");
            String details = tcexception1.getDetailsMessage();
            if(newComp != null)
                removeComponent(newComp);
            MessageBox.post(desktop, message, details, registry.getString("error.TITLE"), 1, true);
            successFlag = false;
            throw tcexception1;
        }
    }

    /**
     * Returns the internal name from the item-info step when that step is an ItemInfoPanel;
     * otherwise, or without a dialog, it returns itemName.
     */
    private String getInternalItemName()
    {
        if(dialog == null)
            return itemName;
        AbstractNewItemPanel dialogPanel = dialog.dialogPanel;
        Object component = dialogPanel.getStepPanel(dialogPanel.getItemInfoStep());
        if(component instanceof ItemInfoPanel)
        {
            ItemInfoPanel iteminfopanel = (ItemInfoPanel)component;
            return ((ItemInfoPanel)component).getItemInternalName();
        } else
        {
            return itemName;
        }
    }

    /**
     * Has an empty body, so any call does nothing here.
     */
    public void pasteNewComponent() throws Exception
    {
    }

    /**
     * Copies form attributes and then sets the revision master form attributes, before
     * createComponent reads the form.
     */
    public void setFormAttrs() throws Exception
    {
        if(Debug.isOn("NewItem"))
            System.out.println("ReviseOperation::setFormAttrs()");
        copyFormAttributes(false);
        setItemRevMasterFormAttrs();
    }

    /**
     * In revise-id mode, newIds holds a single alternate revision identifier derived from the
     * dialog's identifier, and stays unchanged if the dialog gives none. Otherwise the superclass
     * builds the ids.
     */
    public void createNewIds() throws TCException
    {
        if(((ReviseDialog)dialog).getIsReviseIdFlag())
        {
            TCComponentIdentifier tccomponentidentifier = ((ReviseDialog)dialog).getIdToRevise();
            if(tccomponentidentifier != null)
            {
                TCComponentIdentifier tccomponentidentifier1 = tccomponentidentifier.createAltRevIdentifier((TCComponentItemRevision)newComp);
                newIds = (new TCComponentIdentifier[] {
                    tccomponentidentifier1
                });
            }
        } else
        {
            super.createNewIds();
        }
    }

    /**
     * Saves and unlocks the alternate ids, then sets them as the display defaults. A failure is
     * fatal only when the panel marks alternate ids as required for itemType. Otherwise the first
     * new id is deleted and the method returns without setting any display defaults.
     */
    public void operationForAlternateIds()
        throws Exception
    {
        try
        {
            setAndSaveAltIds();
            for(int i = 0; i < newIds.length; i++)
                newIds[i].unlock();

        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(registry.getString("failToCreateAltId"), tcexception, registry.getString("error.TITLE"), 1);
            int altIdStep = dialog.dialogPanel.getAltIdInfoStep();
            boolean required = ((ReviseAlternateIdInfoPanel)dialog.dialogPanel.stepPanels.get(altIdStep)).isRequired(itemType);
            if(required)
                successFlag = false;
            if(required)
                throw tcexception;
            if(newIds != null)
                newIds[0].delete();
            return;
        }
        TCComponentItem tccomponentitem = null;
        TCComponentItemRevision tccomponentitemrevision = null;
        // Works whether newComp is an item, using its latest revision, or a revision, using its
        // owning item.
        if(newComp instanceof TCComponentItem)
        {
            tccomponentitem = (TCComponentItem)newComp;
            tccomponentitemrevision = tccomponentitem.getLatestItemRevision();
        } else
        {
            tccomponentitemrevision = (TCComponentItemRevision)newComp;
            tccomponentitem = tccomponentitemrevision.getItem();
        }
        // Index layout follows setAndSaveAltIds: in revise-id mode newIds[0] is the revision id;
        // otherwise newIds[0] is the item id and newIds[1] is the revision id.
        if(!((ReviseDialog)dialog).getIsReviseIdFlag())
        {
            if(dialog.getIdDisplayFlag())
                tccomponentitem.setReferenceProperty("id_dispdefault", newIds[0]);
            if(dialog.getRevDisplayFlag())
                tccomponentitemrevision.setReferenceProperty("id_dispdefault", newIds[1]);
        } else
        if(dialog.getRevDisplayFlag())
            tccomponentitemrevision.setReferenceProperty("id_dispdefault", newIds[0]);
    }

    /**
     * Creates the ids on first use, then writes the panel values into them. In revise-id mode, the
     * one revision id is locked, filled, saved and unlocked.
     */
    public void setAndSaveAltIds() throws Exception
    {
        if(Debug.isOn("NewItem"))
            System.out.println("ReviseOperation::setAndSaveAltIds()");
        if(newIds == null)
            createNewIds();
        int altIdInfoStep = dialog.dialogPanel.getAltIdInfoStep();
        ReviseAlternateIdInfoPanel alternateidinfopanel = (ReviseAlternateIdInfoPanel)dialog.dialogPanel.stepPanels.get(altIdInfoStep);
        if(((ReviseDialog)dialog).getIsReviseIdFlag())
        {
            newIds[0].lock();
            alternateidinfopanel.saveProperties(newIds[0], 1);
            int additionalAltRevInfoStep = dialog.dialogPanel.getAdditionalAltRevInfoStep();
            AdditionalRevInfoPanel additionalrevinfopanel0 = (AdditionalRevInfoPanel)dialog.dialogPanel.stepPanels.get(additionalAltRevInfoStep);
            additionalrevinfopanel0.saveAdditionalProperty(newIds[0]);
            newIds[0].save();
            for(int j = 0; j < newIds.length; j++)
                newIds[j].unlock();

        } else
        if(alternateidinfopanel != null)
        {
            // In the other mode, item-id properties go to newIds[0] with mode 0 and revision-id
            // properties go to newIds[1] with mode 1. Only newIds[1] is saved here. The whole
            // block is skipped when the alternate-id panel is absent.
            alternateidinfopanel.saveProperties(newIds[0], 0);
            int additionalAltIdInfoStep = dialog.dialogPanel.getAdditionalAltIdInfoStep();
            AdditionalIdInfoPanel additionalidinfopanel1 = (AdditionalIdInfoPanel)dialog.dialogPanel.stepPanels.get(additionalAltIdInfoStep);
            if(additionalidinfopanel1 != null)
                additionalidinfopanel1.saveAdditionalProperty(newIds[0]);
            alternateidinfopanel.saveProperties(newIds[1], 1);
            int additionalAltRevInfoStep = dialog.dialogPanel.getAdditionalAltRevInfoStep();
            AdditionalRevInfoPanel additionalrevinfopanel = (AdditionalRevInfoPanel)dialog.dialogPanel.stepPanels.get(additionalAltRevInfoStep);
            if(additionalrevinfopanel != null)
                additionalrevinfopanel.saveAdditionalProperty(newIds[1]);
            newIds[1].save();
        }
    }

    /**
     * Deletes a partially created component. A null argument is ignored, and a delete failure is
     * swallowed, printed only in debug mode, so the caller's original exception is the one that
     * propagates.
     */
    public void removeComponent(TCComponent tccomponent)
    {
        if(tccomponent == null)
            return;
        try
        {
            tccomponent.delete();
        }
        catch(Exception exception)
        {
            if(Debug.isOn("NewItem"))
                exception.printStackTrace();
        }
    }


}
