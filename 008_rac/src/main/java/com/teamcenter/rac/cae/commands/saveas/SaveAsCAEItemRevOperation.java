/*
 * Saves a CAE item revision as a new item and then copies vault-mode settings onto the copy.
 * createComponent passes the item and item-revision master forms to saveAsItem. It then takes the
 * new item's latest revision and calls setVaultMode with the values from the dialog's info panel.
 * It reads its forms and panel from the dialog, so it needs an operation built with a save-as
 * dialog.
 */
package com.teamcenter.rac.cae.commands.saveas;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevOperation;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemRevision;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

public class SaveAsCAEItemRevOperation extends SaveAsItemRevOperation
{
    public SaveAsCAEItemRevOperation(SaveAsItemRevDialog saveasitemrevdialog)
    {
        super(saveasitemrevdialog);
    }
    
    public SaveAsCAEItemRevOperation(SaveAsCAEItemRevCommand saveasitemrevcommand)
    {
        super(saveasitemrevcommand);
    }

    public void createComponent(Object obj)
        throws Exception
    {
    	// Debug output is printed only when the "SaveAs" debug switch is on.
    	if (Debug.isOn("SaveAs"))
    	{
	    	System.out.println("SaveAsCAEItemRevOperation::createComponent()"); 
    	}
    	Registry reg = Registry.getRegistry(this);

        getSession().setStatus(reg.getString("savingAsItemRev") + " " + itemName + " ...");

        boolean revForm = false;

        try
        {
            // Only a Boolean argument can set revForm; anything else keeps false.
            if (obj != null && obj instanceof Boolean)    	       
                revForm = ((Boolean) obj).booleanValue();
            TCComponentItemRevision baseItemRev = (TCComponentItemRevision)pasteTargets[0];
            // When the Allow_Copy_As_Revision preference equals "true" in any letter case,
            // itemRevCreated is set if the item type already finds an item with the new itemId.
            allowCopyAsRevisionPref = getSession().getPreferenceService().getString(4, "Allow_Copy_As_Revision");
            if (allowCopyAsRevisionPref.equalsIgnoreCase("true") )
            {
	            TCComponentItem item = baseItemRev.getItem();        	            	
                if(item.getTypeComponent().find(itemId) != null)
                    itemRevCreated = true;
            }
            // For each master form, the form panel is preferred over the stylesheet rendering, and
            // a missing form is passed as null.
            AbstractTCForm itemTCForm = dialog.getItemMasterFormPanel();
            AbstractRendering itemMasterFormSS = dialog.getItemMasterFormStyleSheetPanel(); 
            TCComponentForm itemComp = null;
            if (itemTCForm != null)
            {
            	itemComp = itemTCForm.getFormComponent();
            }
            else if(itemMasterFormSS != null)
            {
            	itemComp = (TCComponentForm)itemMasterFormSS.getComponent();
            }
            
            AbstractTCForm itemRevTCForm = dialog.getItemRevMasterFormPanel();
            AbstractRendering itemRevMasterFormSS = dialog.getItemRevMasterFormStyleSheetPanel();
            TCComponentForm	itemRevComp = null;
            if (itemRevTCForm != null)
            {
            	itemRevComp = itemRevTCForm.getFormComponent();
            }
            else if (itemRevMasterFormSS != null)
            {
            	itemRevComp = (TCComponentForm)itemRevMasterFormSS.getComponent();
            }

            // saveAsItem returns the new item, which is cast to TCComponentItem below.
            newComp = baseItemRev.saveAsItem(itemId, revId, itemName, itemDesc, revForm, deepCopyInfo, itemComp, itemRevComp);
            // The info panel supplies the vault mode, form type, criteria names and values, and
            // link path written onto the new revision.
            SaveAsCAEPanel itemPanel = (SaveAsCAEPanel)((SaveAsCAEItemRevDialog)dialog).dialogPanel;
            SaveAsCAEInfoPanel eintPanel = (SaveAsCAEInfoPanel)itemPanel.itemInfoPanel;
            
            TCComponentItem item = (TCComponentItem)newComp;
            // The base revision's type picks the class: a CAEBCItemRevision makes the copy's
            // latest revision a BC revision, and any other base is treated as a load revision.
            if(baseItemRev.isTypeOf("CAEBCItemRevision"))
            {
            	TCComponentCAEBCItemRevision eintItemRev = (TCComponentCAEBCItemRevision)item.getLatestItemRevision();
            	eintItemRev.setVaultMode(eintPanel.getVaultModeComp(), eintPanel.getEintFormType(), eintPanel.getEintCriteriaNames(), eintPanel.getEintCriteriaValues(),eintPanel.getLinkPath());
            }
            else
            {
            	TCComponentCAELoadItemRevision eintItemRev = (TCComponentCAELoadItemRevision)item.getLatestItemRevision();
            	eintItemRev.setVaultMode(eintPanel.getVaultModeComp(), eintPanel.getEintFormType(), eintPanel.getEintCriteriaNames(), eintPanel.getEintCriteriaValues(),eintPanel.getLinkPath());
            }

        } catch (TCException e) {
            String err1 = reg.getString("failToSaveAs") + " " + itemId + "/" + itemName + " - " + e.toString();
            String err2 = e.getDetailsMessage();
            // Deletes the partly created item so a failed save-as leaves nothing behind.
            if (newComp != null) removeComponent(newComp);
            if (desktop != null)
                MessageBox.post( desktop, err1,
                                 err2, reg.getString("error.TITLE"),
                                 1, true );
            else
                System.out.println(err1);
            // Clears successFlag and rethrows so the caller can react to the failure.
            successFlag = false;
            throw e;
        }

    }
}
