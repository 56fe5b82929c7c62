/*
 * Revises a CAE item revision, creating the new revision from the first paste target and then
 * applying settings from the dialog. createComponent calls saveAs with the dialog's master form
 * and deep-copy choices. It then writes vault-mode settings from the dialog's info panel onto the
 * new revision. When the revise started from a BOM line, it also updates that line and its window.
 * The command constructor copies item fields from the command and leaves desktop null, so errors
 * from that path are printed instead of posted.
 */
package com.teamcenter.rac.cae.commands.revise;

import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.commands.revise.ReviseOperation;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemRevision;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

public class ReviseCAEOperation extends ReviseOperation
{
    /**
     * BOM line the revise was started from; it stays null for the command constructor, which makes
     * createComponent skip the BOM update.
     */
    protected TCComponentBOMLine bomLine = null;
    /**
     * Deep-copy choices read from the dialog's tree and passed to saveAs; they stay null when
     * built from a command.
     */
    protected DeepCopyInfo[] deepCopyInfo = null;

    public ReviseCAEOperation(ReviseDialog dialog)
    {
        super(dialog);
        bomLine = dialog.bomLineComp;
        deepCopyInfo = dialog.getToTreeResult();
    }

    public ReviseCAEOperation(ReviseCAEDialog dialog)
    {
        super(dialog);
        bomLine = dialog.bomLineComp;
        deepCopyInfo = dialog.getToTreeResult();
    }

    /**
     * Sets no BOM line or deep-copy data, so createComponent only saves the revision and applies
     * no panel settings here.
     */
    public ReviseCAEOperation(ReviseCommand reviseCommand)
    {
        super(reviseCommand);
        desktop             = null;
        pasteTargets        = reviseCommand.targetArray;
        itemName            = reviseCommand.itemName;
        itemId              = reviseCommand.itemId;
        revId               = reviseCommand.itemRevId;
        itemDesc            = reviseCommand.itemDesc;
        itemType            = reviseCommand.itemType;
    }

    public void createComponent(Object arg)
        throws Exception
    {
    	if(Debug.isOn("ReviseCAEItem"))
    		System.out.println("ReviseCAEOperation::createComponent()");
    	Registry reg = Registry.getRegistry(this);

        getSession().setStatus(reg.getString("creatingNewComponent") + " " + itemName + " ...");

        boolean revForm = false;
        try
        {
            TCComponentItemRevision oldRev = (TCComponentItemRevision)pasteTargets[0];
            // revForm becomes true only for a Boolean true argument; null or any other type keeps
            // false.
            if (arg != null && arg instanceof Boolean)
               revForm = ((Boolean) arg).booleanValue();
            // The plain form panel is preferred over the stylesheet rendering; if neither exists,
            // formComp stays null for saveAs.
            AbstractTCForm masterForm = dialog != null ? dialog.getItemRevMasterFormPanel() : null;   
            AbstractRendering masterFormSS = dialog != null ? dialog.getItemRevMasterFormStyleSheetPanel() : null; 
            TCComponentForm formComp = null;          
            if (masterForm != null)
            {
            	formComp = masterForm.getFormComponent();
            }
            else if(masterFormSS != null)
            {
               formComp = (TCComponentForm)masterFormSS.getComponent();           	
            }

            // newComp is assigned before the panel steps, so a later TCException can still remove
            // the new revision.
            newComp     = oldRev.saveAs(revId, itemName, itemDesc, revForm, deepCopyInfo, formComp);
            String vaultType = dialog != null ? ((ReviseCAEDialog)dialog).getItemType() : null;
            ReviseCAEPanel itemPanel = dialog != null ? (ReviseCAEPanel)dialog.dialogPanel : null;
            // A vault type of exactly "CAEBCItem" selects the BC info panel and revision class;
            // every other type that has a panel is cast as a load item instead.
            if(itemPanel != null && vaultType.equals("CAEBCItem"))
            {
            	ReviseCAEBCInfoPanel eintPanel = (ReviseCAEBCInfoPanel)itemPanel.itemInfoPanel;
            	if(eintPanel!=null)
            	{
	            	TCComponentCAEBCItemRevision eintItemRev = (TCComponentCAEBCItemRevision)newComp;
	            	eintItemRev.setVaultMode(eintPanel.getVaultModeComp(), eintPanel.getEintFormType(), eintPanel.getEintCriteriaNames(), eintPanel.getEintCriteriaValues(), eintPanel.getLinkPath());
            	}
            }
            else if(itemPanel != null)
            {
            	ReviseCAELoadInfoPanel eintPanel = (ReviseCAELoadInfoPanel)itemPanel.itemInfoPanel;
            	if(eintPanel!=null)
            	{
	            	TCComponentCAELoadItemRevision eintItemRev = (TCComponentCAELoadItemRevision)newComp;
	            	eintItemRev.setVaultMode(eintPanel.getVaultModeComp(), eintPanel.getEintFormType(), eintPanel.getEintCriteriaNames(), eintPanel.getEintCriteriaValues(),eintPanel.getLinkPath());
            	}
            }
            //If this comes from an open bomline, then we need to update the bomline
            if(bomLine != null)
            {
            	if(Debug.isOn("ReviseCAEItem"))
            	{
            		System.out.println("bomLine is not null");
            	}
            	// Only a precise line is repointed to the new revision via replace, keeping its
            	// item and bl_bomview reference; the window refresh below runs either way.
            	TCProperty propPrecise = bomLine.getTCProperty("bl_is_precise");
            	boolean isPrecise = propPrecise.getLogicalValue();
            	if(isPrecise)
            	{
            		TCComponentItem newItem = bomLine.getItem();
                    bomLine.replace(newItem, (TCComponentItemRevision)newComp, bomLine.getReferenceProperty("bl_bomview"));
            	}
            	
                // The window registers the new revision where it is configured, then fires a
                // change event so views showing the window redraw.
                TCComponentBOMWindow	bomwindow = bomLine.window();
                bomwindow.newIrfWhereConfigured((TCComponentItemRevision)newComp);
                bomwindow.fireChangeEvent();
            }

        } catch (TCException e) {
            String err1 = reg.getString("failToRevise") + " " + itemId + "/" + itemName + " - " + e.toString();
            String err2 = e.getDetailsMessage();
            // Removes the revision created before the failure so no half-configured copy is left.
            if (newComp != null) removeComponent(newComp);
            // With no desktop, as in the command constructor, the message only goes to standard
            // output.
            if (desktop != null)
                MessageBox.post( desktop, err1,
                                 err2, reg.getString("error.TITLE"),
                                 1, true );
            else
                System.out.println(err1);
            // Clears successFlag and rethrows so callers see the failure.
            successFlag = false;
            throw e;
        }

    }
}
