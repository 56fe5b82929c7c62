/*
 * Creates alias or alternate identifier objects from the values a NewAlternateIdDialog gathered,
 * then fills their properties, saves them, and either pastes them onto the selected targets or
 * makes them display defaults. The constructor copies the dialog's inputs once. executeOperation
 * then runs creation, property setting and saving, followed by pasting for the NewAliasId action
 * or option setting for any other action, and advances the progress indicator after each step when
 * one exists. A failure in the first phase deletes the identifiers it created, while a failure in
 * the second keeps them; either failure clears successFlag, posts the exception and rethrows it.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.progress.ProgressIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class NewAlternateIdOperation extends AbstractAIFOperation {
    public AIFDesktop desktop;
    public NewAlternateIdDialog dialog;
    public ProgressIndicator processIndicator;
    public String id;
    public String rev;
    public String name;
    public String desc;
    public String actionName;
    public String idType;
    public InterfaceAIFComponent[] targetArray;
    /**
     * Null until createNewIds runs. For NewAliasId it holds a single identifier. Otherwise index 0
     * is used as the item identifier and index 1, which may be null, as the revision identifier.
     */
    public TCComponentIdentifier[] newIds;
    public TCComponentIdContext context;
    public PropertyPanelRenderer additionalIdPanel;
    public PropertyPanelRenderer additionalRevPanel;
    public boolean itemDisplay;
    public boolean revDisplay;
    /**
     * Starts true and is set false by any TCException caught in executeOperation.
     */
    public boolean successFlag = true;

    public NewAlternateIdOperation(NewAlternateIdDialog parent) {
        dialog = parent;
        desktop = parent.desktop;
        processIndicator = parent.dialogPanel.finishPanel.pi;

        actionName = dialog.getCommand();
        idType = dialog.getIdType();
        targetArray = dialog.targetArray;

        context = dialog.getContext();
        newIds = null;
        id = dialog.getAlternateId();
        rev = dialog.getAlternateRev();
        name = dialog.getAlternateName();

        desc = dialog.getDescription();

        // Display flags and the revision panel are only read for alternate IDs, so for NewAliasId
        // they keep their defaults of false and null.
        if (!actionName.equals("NewAliasId")) {
            itemDisplay = dialog.getIdDefaultDisplayFlag();
            revDisplay = dialog.getRevDefaultDisplayFlag();

            additionalRevPanel = dialog.getAdditionalRevInfoPropertyPanel();
        }

        additionalIdPanel = dialog.getAdditionalIdInfoPropertyPanel();
    }

    public boolean getSuccessFlag() {
        return successFlag;
    }

    public TCComponentIdentifier[] getNewIds() {
        return newIds;
    }

    public void executeOperation() throws Exception {
        try {
            // Creation is skipped when newIds is already filled. After a first-phase failure it is
            // reset to null, so a rerun creates fresh identifiers.
            if (newIds == null) {
                createNewIds();

                if (processIndicator != null) {
                    processIndicator.setNextStep();
                }

            }

            setProperties();
            if (processIndicator != null) {
                processIndicator.setNextStep();
            }

            saveNewComponent();
            if (processIndicator != null) {
                processIndicator.setNextStep();
            }

        } catch (TCException tce) {
            if (Debug.isOn("AlternateId")) {
                tce.printStackTrace();
            }
            // Roll back every created identifier and clear the list
            if (newIds != null) {
                // Deletes from the last entry to the first and skips nulls, for example a missing
                // revision identifier in newIds[1].
                for (int i = newIds.length - 1; i >= 0; i--) {
                    if (newIds[i] != null) {
                        newIds[i].delete();
                    }
                }
                newIds = null;
            }

            successFlag = false;
            MessageBox.post(desktop, tce);
            throw tce;
        }

        // By this point the identifiers are saved, so failures below leave them in place rather
        // than deleting them.
        try {
            if (actionName.equals("NewAliasId")) {
                pasteNewComponent();
                if (processIndicator != null) {
                    processIndicator.setNextStep();
                }
            }

            if (!actionName.equals("NewAliasId")) {
                setOptions();
                if (processIndicator != null) {
                    processIndicator.setNextStep();
                }
            }
        } catch (TCException tce) {
            if (Debug.isOn("AlternateId")) {
                tce.printStackTrace();
            }

            successFlag = false;
            MessageBox.post(desktop, tce);
            throw tce;
        }
    }

    public void createNewIds() throws TCException {
        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::createNewIds()");
        }

        // The Identifier type component is the factory for both alias and alternate identifiers.
        TCComponentIdentifierType idType_component = (TCComponentIdentifierType) ((TCSession) getSession())
                .getTypeService().getTypeComponent("Identifier");

        // An alias identifier is built from the chosen type alone. An alternate identifier is tied
        // to the selected item, its revision and the context, and the factory returns the whole
        // array.
        if (actionName.equals("NewAliasId")) {
            TCComponentIdentifier newId = idType_component
                    .createAliasIdentifier(idType);
            newIds = new TCComponentIdentifier[] { newId };
        } else {
            TCComponentItemRevision selectedRev = dialog
                    .getSelectedItemRevision();
            TCComponentItem selectedItem = dialog.getSelectedItem();

            newIds = idType_component.createAltIdentifier(idType,
                    selectedItem, selectedRev, context);
        }
    }

    public void setProperties() throws Exception {
        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::setProperties()");
        }

        if (actionName.equals("NewAliasId")) {
            int id_step = dialog.dialogPanel.getBasicInfoStep();
            AlternateIdInfoPanel idPanel = (AlternateIdInfoPanel) dialog.dialogPanel.stepPanels
                    .get(id_step);
            idPanel.saveProperties(newIds[0], 0);

            // Only fills idcontext when the basic info panel left it empty, so a context set by
            // the panel is kept.
            if (newIds[0].getReferenceProperty("idcontext") == null) {
                newIds[0].setReferenceProperty("idcontext", context);
            }

            int add_step = dialog.dialogPanel.getAdditionalIdInfoStep();
            AdditionalIdInfoPanel addIdPanel = (AdditionalIdInfoPanel) dialog.dialogPanel.stepPanels
                    .get(add_step);
            addIdPanel.saveAdditionalProperty(newIds[0]);

        } else {
            int id_step = dialog.dialogPanel.getBasicInfoStep();
            AlternateIdInfoPanel idPanel = (AlternateIdInfoPanel) dialog.dialogPanel.stepPanels
                    .get(id_step);
            idPanel.saveProperties(newIds[0], 0);

            int add_step = dialog.dialogPanel.getAdditionalIdInfoStep();
            AdditionalIdInfoPanel addIdPanel = (AdditionalIdInfoPanel) dialog.dialogPanel.stepPanels
                    .get(add_step);
            addIdPanel.saveAdditionalProperty(newIds[0]);

            // The same basic info panel writes the revision identifier using index 1, then the
            // revision panel adds its extra properties.
            if (newIds[1] != null) {
                idPanel.saveProperties(newIds[1], 1);

                int add_step2 = dialog.dialogPanel.getAdditionalRevInfoStep();
                AdditionalRevInfoPanel addRevPanel = (AdditionalRevInfoPanel) dialog.dialogPanel.stepPanels
                        .get(add_step2);
                addRevPanel.saveAdditionalProperty(newIds[1]);
            }
            // Refreshes the selected item after its new identifiers are populated.
            TCComponentItem targetItem = dialog.getSelectedItem();
            targetItem.refresh();
        }
    }

    public void saveNewComponent() throws TCException {
        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::saveNewComponent()");
        }

        if (actionName.equals("NewAliasId")) {
            newIds[0].save();

            // In the alias branch newIds has exactly one element, so every entry is non-null and
            // is unlocked without a check.
            TCComponentIdentifier[] idArr = newIds;
            int j = newIds.length;
            for (int i = 0; i < j; i++) {
                TCComponentIdentifier id = idArr[i];
                id.unlock();
            }
        } else {
            // Saves only one identifier, the revision identifier when present and otherwise the
            // item identifier; both are then unlocked.
            if (newIds[1] != null) {
                newIds[1].save();
            } else {
                newIds[0].save();
            }

            for (TCComponentIdentifier id : newIds)
                if (id != null)
                    id.unlock();
        }
    }

    public void pasteNewComponent() throws Exception {
        // Returns immediately for alternate IDs, because only aliases are pasted onto targets.
        if (!actionName.equals("NewAliasId")) {
            return;
        }

        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::pasteNewComponent()");
        }

        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::pasteNewComponent()");
        }

        // Shows a status message, then builds the paste command from the registry. It attaches the
        // new identifiers to every target under the IMAN_aliasid relation and runs it modally,
        // with this operation listening for its property changes.
        Registry reg = Registry.getRegistry(this);
        getSession().setStatus(
                reg.getString("pastingNewId") + " ...");
        PasteCommand pc = (PasteCommand) reg.newInstanceForEx("pasteCommand",
                new Object[] { newIds, targetArray, "IMAN_aliasid", desktop,
                        Boolean.FALSE });

        pc.setFailBackFlag(false);

        pc.addPropertyChangeListener(this);
        pc.executeModal();
    }

    public void setOptions() throws TCException {
        if (actionName.equals("NewAliasId")) {
            return;
        }

        if (Debug.isOn("AlternateId")) {
            System.out.println("NewAlternateIdOperation::setOptions()");
        }

        TCComponentItemRevision selectedRev = dialog.getSelectedItemRevision();
        TCComponentItem selectedItem = dialog.getSelectedItem();

        // Makes the item identifier the item's default display ID only if the user asked for it in
        // the dialog.
        if (itemDisplay) {
            selectedItem.setReferenceProperty("id_dispdefault", newIds[0]);
        }

        // A revision default is set only when one was requested and a revision is selected;
        // newIds[1] is passed as it stands.
        if ((revDisplay) && (selectedRev != null))
            selectedRev.setReferenceProperty("id_dispdefault", newIds[1]);
    }
}
