/*
 * Creates a new part from the new-part dialog. When VMSPartHelper accepts the selected item type
 * as a manufacturer part type, the part is created as a vendor part through the vendor management
 * service; any other type goes to the parent's creation. The dialog constructor copies the vendor
 * ID, vendor part number and vendor location from a VMSNewPartPanel. createComponent first rejects
 * a part number that already exists for that vendor, then creates the part and pastes the chosen
 * location onto it. Last, it pushes the dialog's master-form values onto the new item's form and
 * revision's form through updateFormProperties.
 */
package com.teamcenter.rac.vendormanagement.commands.vmsnewpart;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newpart.NewPartCommand;
import com.teamcenter.rac.commands.newpart.NewPartDialog;
import com.teamcenter.rac.commands.newpart.NewPartOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.internal.rac.vendormanagement._2008_05.VendorManagement;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement.CreateVendorPartsResponse;
import com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement.VendorPartProperties;

import java.util.HashMap;
import java.util.Map;

public class VMSNewPartOperation extends NewPartOperation {
    /**
     * These three fields are filled only by the dialog constructor, and only for a manufacturer
     * part type. Otherwise they stay null and are sent as null in the existence check and the
     * create call.
     */
    private String vendorId = null;
    private String vPartNum = null;
    private TCComponent vendorLocation = null;

    public VMSNewPartOperation() {
    }

    public VMSNewPartOperation(NewPartCommand command) {
        super(command);
    }

    /**
     * The panel is read once, at construction, so edits made in the panel after this point are not
     * seen by createComponent.
     */
    public VMSNewPartOperation(NewPartDialog dialog) {
        super(dialog);
        if (dialog.dialogPanel instanceof VMSNewPartPanel) {
            VMSNewPartPanel panel = (VMSNewPartPanel) dialog.dialogPanel;
            if (VMSPartHelper.isValidManufacturerPartType(panel.session, panel.selectedItemType)) {
                vendorId = panel.getVendorId();
                vPartNum = panel.getVPartNum();
                vendorLocation = panel.getVendorLocation();
            }
        }
    }

    /**
     * erRole "IMAN_master_form" selects the item master-form panels and treats comp as a
     * TCComponentItem; any other value selects the revision panels and treats comp as a
     * TCComponentItemRevision. The classic form panel wins over the stylesheet panel when both
     * exist. Every exception ends in the outer catch, where it is posted and swallowed, so a form
     * failure never aborts part creation.
     */
    private void updateFormProperties(TCComponent comp, String erRole) {
        try {
            TCComponentForm form = null;
            AbstractTCForm formPanel = null;
            AbstractRendering formStyleSheetPanel = null;
            TCComponentForm formComp = null;
            if (erRole.equals("IMAN_master_form")) {
                formPanel = dialog.getItemMasterFormPanel();
                formStyleSheetPanel = dialog.getItemMasterFormStyleSheetPanel();
                if (formPanel != null) {
                    formComp = formPanel.getFormComponent();
                    formPanel.saveForm();
                } else if (formStyleSheetPanel != null) {
                    formComp = (TCComponentForm) formStyleSheetPanel.getComponent();
                    formStyleSheetPanel.saveRendering();
                }
                // The target form is the one related to comp by erRole. formComp is the dialog's
                // own form; its values are copied onto this form.
                form = (TCComponentForm) ((TCComponentItem) comp).getRelatedComponent(erRole);
            } else {
                formPanel = dialog.getItemRevMasterFormPanel();
                formStyleSheetPanel = dialog.getItemRevMasterFormStyleSheetPanel();
                if (formPanel != null) {
                    formComp = formPanel.getFormComponent();
                    formPanel.saveForm();
                } else if (formStyleSheetPanel != null) {
                    formComp = (TCComponentForm) formStyleSheetPanel.getComponent();
                    formStyleSheetPanel.saveRendering();
                }
                form = (TCComponentForm) ((TCComponentItemRevision) comp).getRelatedComponent(erRole);
            }
            // With neither panel present, formComp stays null and nothing is written.
            if (formComp != null) {
                DataManagement.FormInfo[] formInfo = null;
                Map map = new HashMap();
                try {
                    String[] pNames = formComp.getFormPropertyNames();
                    TCProperty[] properties = formComp.getFormTCProperties();
                    // pNames and properties are read as parallel arrays: index i of each describes
                    // the same property. Only displayable properties are copied.
                    for (int i = 0; i < pNames.length; i++) {
                        if (properties[i].isDisplayable()) {
                            map.put(pNames[i], SoaUtil.marshallTCProperty(properties[i]));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The form is locked around the update and the save. A failure inside
                // createOrUpdateForms unlocks the form and is reported; the save is skipped.
                form.lock();
                DataManagementService dmservice = DataManagementService.getService(getSession());
                formInfo = new DataManagement.FormInfo[1];
                formInfo[0] = new DataManagement.FormInfo();
                // A single FormInfo is sent, so a fixed client ID of "1" is enough to match it in
                // the response.
                formInfo[0].clientId = Integer.valueOf(1).toString();
                formInfo[0].description = "";
                formInfo[0].name = "Part Form";
                formInfo[0].saveDB = true;
                formInfo[0].attributesMap = map;
                formInfo[0].formObject = form;
                try {
                    dmservice.createOrUpdateForms(formInfo);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    form.unlock();
                    // Rethrown so that the outer catch posts the error; the save below is not
                    // reached.
                    throw e1;
                }
                try {
                    form.save();
                } finally {
                    form.unlock();
                }
            }
        } catch (Exception exp) {
            MessageBox.post(exp);
            exp.printStackTrace();
        }
    }

    @Override
    public void createComponent(Object paramObject) throws Exception {
        if (!VMSPartHelper.isValidManufacturerPartType(getSession(), itemType)) {
            super.createComponent(paramObject);
            return;
        }
        try {
            Registry registry = Registry.getRegistry(this);
            getSession().setStatus(registry.getString("creatingNewComponent") + " " + itemName + " ...");
            VendorManagementService vmservice = VendorManagementService.getService(getSession());
            com.teamcenter.services.rac.vendormanagement.VendorManagementService vendorMgtService = com.teamcenter.services.rac.vendormanagement.VendorManagementService.getService(getSession());
            VendorManagement.ItemIDInput[] itemIDInputs = new VendorManagement.ItemIDInput[1];
            VendorManagement.ItemIDInput itemIDInput = new VendorManagement.ItemIDInput();
            itemIDInput.externalObjectID = vPartNum;
            itemIDInput.contextID = vendorId;
            itemIDInputs[0] = itemIDInput;
            // Asks whether an object already exists with the vendor part number in the context of
            // the vendor ID. A found object aborts creation with the "sameAsoldId" message.
            VendorManagement.ItemIDResponse itemIDResponse = vmservice.getItemIDwithContext(itemIDInputs);
            if (itemIDResponse != null && itemIDResponse.itemData[0] != null && itemIDResponse.itemData[0].existingObject != null) {
                throw new TCException(registry.getString("sameAsoldId"));
            }
            VendorPartProperties vpProp[] = new VendorPartProperties[1];
            VendorPartProperties vpProp_1 = new VendorPartProperties();
            vpProp_1.clientId = (Integer.valueOf(1)).toString();
            vpProp_1.name = itemName;
            vpProp_1.type = itemType;
            vpProp_1.description = itemDesc;
            // The unit of measure is sent only when the dialog's selection is a TCComponent.
            // Otherwise it is left unset.
            if (uomComp instanceof TCComponent) vpProp_1.uom = (TCComponent) uomComp;
            vpProp_1.vendorid = vendorId;
            vpProp_1.partId = vPartNum;
            vpProp_1.revId = revId;
            vpProp[0] = vpProp_1;
            // A failure of the create call is printed and this pre-built response is kept.
            // When its serviceData is null, the item and revision are looked up by itemId and
            // revId instead. If the call failed and no item is found, the failure is reported as
            // a TCException.
            CreateVendorPartsResponse response = new CreateVendorPartsResponse();
            Exception createException = null;
            try {
                response = vendorMgtService.createOrUpdateVendorParts(vpProp, null, "");
            } catch (Exception e) {
                e.printStackTrace();
                createException = e;
            }
            TCComponentItemRevision iRev = null;
            // A null serviceData is the case of the kept pre-built response. For example, if the
            // call threw but the item was created anyway, findItems returns it and creation
            // continues without an error.
            if (response.serviceData == null) {
                // The first item found for itemId is taken as the new component. The revision is
                // found separately and may be null even when the item was found.
                TCComponentItem items[] = ((TCComponentItemType) (Object) getSession().getTypeComponent("Item")).findItems(itemId);
                if (items != null && items.length > 0) newComp = items[0];
                else if (createException != null) throw new TCException(createException.getMessage());
                TCComponentItemRevision revisions[] = ((TCComponentItemRevisionType) (Object) getSession().getTypeComponent("ItemRevision")).findRevisions(itemId, revId);
                if (revisions != null && revisions.length > 0) iRev = revisions[0];
            } else {
                // Only the first partial error is turned into the thrown TCException; any further
                // ones are not reported.
                if (response.serviceData.sizeOfPartialErrors() != 0) throw new TCException(response.serviceData.getPartialError(0).getLevels(), response.serviceData.getPartialError(0).getCodes(), response.serviceData.getPartialError(0).getMessages());
                // A single input was sent, so only the first output entry is read.
                newComp = response.output[0].vendorPart;
                iRev = response.output[0].vendorPartRev;
            }
            if (vendorLocation != null) {
                TCComponent comps[] = {vendorLocation};
                InterfaceAIFComponent paramComps[] = {newComp};
                // Pastes the vendor location onto the new part under the "ProvidedFrom" relation.
                // executeModal runs before the form updates, so the location is attached first.
                PasteCommand pCommand = new PasteCommand(comps, paramComps, "ProvidedFrom", desktop);
                pCommand.executeModal();
            }
            // The item form is updated before the revision form, and each update is skipped when
            // its target was not found.
            if (newComp != null) updateFormProperties(newComp, "IMAN_master_form");
            if (iRev != null) updateFormProperties(iRev, "IMAN_master_form_rev");
        } catch (TCException exception) {
            dialog.dialogPanel.setPanel(dialog.dialogPanel.getItemInfoStep());
            MessageBox.post(dialog, exception);
            successFlag = false;
            throw exception;
        }
        // Reached only when no TCException was thrown, so a failed creation is never cached.
        if (newComp != null) addToCache(newComp);
    }
}
