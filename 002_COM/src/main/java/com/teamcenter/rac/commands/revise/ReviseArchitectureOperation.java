/*
 * Revises an architecture revision and links the new revision into the structures that used the
 * old one. executeOperation drives the sequence. Unless the dialog panel already holds a new
 * component, the revision ID is checked with the DataManagement service and createComponent calls
 * reviseArchitecture with the deep-copy choices. The new revision is pasted under the latest
 * revision of an item that references the old one, the old one is cut from there, and a BOM window
 * is updated. Descriptions, form attributes, alternate IDs and projects are then applied through
 * the inherited newComp, newIds and successFlag fields; failures set successFlag to false before
 * rethrowing.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.cut.CutCommand;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2011_06.DataManagement;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ReviseArchitectureOperation extends NewItemOperation
{
  /**
   * BOM line the dialog was opened from. It is null when the operation is built from a
   * ReviseCommand, and then createComponent asks the structure application for its BOM window
   * instead.
   */
  public TCComponentBOMLine bomLine=null;
  /**
   * Deep-copy choices from the dialog's tree, passed to reviseArchitecture as they are. They stay
   * null when the ReviseCommand constructor is used.
   */
  public DeepCopyInfo[] deepCopyInfo = null;
  /**
   * Only the relinking block in createComponent logs through this logger.
   */
  private  static final Logger            logger = Logger.getLogger(ReviseArchitectureOperation.class);


  /**
   * Takes the source BOM line and the deep-copy result from the dialog, alongside the item values
   * that the superclass reads from it.
   */
  public ReviseArchitectureOperation(ReviseArchitectureDialog paramReviseArchitectureDialog)
  {
    super(paramReviseArchitectureDialog);
    bomLine=paramReviseArchitectureDialog.bomLineComp;
    deepCopyInfo = paramReviseArchitectureDialog.getToTreeResult();
  }

  /**
   * Builds the operation with no desktop, copying targets and item values from the command.
   * Because desktop is null, errors are printed instead of shown in message boxes, and the ID
   * confirmation dialog gets a null parent.
   */
  public ReviseArchitectureOperation(ReviseCommand revisecommand)
  {
	  super();
	  desktop = null;
      pasteTargets = revisecommand.targetArray;
      itemName = revisecommand.itemName;
      itemId = revisecommand.itemId;
      revId = revisecommand.itemRevId;
      itemDesc = revisecommand.itemDesc;
      itemType = revisecommand.itemType;
  }

  public void executeOperation() throws Exception
  {
    // A component already built by the panel skips the server ID check and the creation.
    newComp = dialog.dialogPanel.newComponent;
    if (newComp == null)
    {
      checkItemIdAndRev();
      if (processIndicator != null)
        processIndicator.setNextStep();
      createComponent(Boolean.valueOf(true));
    }
    if (processIndicator != null)
      processIndicator.setNextStep();
    // The new component is unlocked and its description is updated through the list-based helper,
    // with one element.
    if (newComp != null)
    {
      newComp.unlock();
      ArrayList<TCComponent> localArrayList = new ArrayList<TCComponent>(1);
      localArrayList.add(newComp);
      updateDescription(localArrayList, false);
    }

    setFormAttrs();
    if (processIndicator != null)
      processIndicator.setNextStep();
    if (dialog.toCreateAlternateId())
    {
      operationForAlternateIds();
      if (processIndicator != null)
        processIndicator.setNextStep();
    }
    if ((projects != null) && (projects.length > 0))
    {
      assignToProjects();
      if (processIndicator != null)
        processIndicator.setNextStep();
    }
    // Opening, ready status and classification run only when no abort was requested; otherwise the
    // registry's abort text becomes the session status.
    if (!isAbortRequested())
    {
      if ((!newInApp()) && (openOnCreateFlag))
        openNewComponent();
      else
        getSession().setReadyStatus();
      classifyNewComponent();
    }
    else
    {
      getSession().setStatus(Registry.getRegistry(this).getString("abort"));
    }
    if (processIndicator != null)
      processIndicator.setNextStep();
    // Refreshes the owning item so it reflects the new revision. The cast requires newComp to be
    // an architecture revision.
    if (newComp != null) {
    	((TCComponentArchitectureRevision)newComp).getItem().refresh();
    }
  }

  
  /**
   * Asks the server to validate revId for the target item, and may replace revId with the server's
   * modified ID before createComponent uses it.
   */
  public void checkItemIdAndRev() throws TCException
  {
    if (Debug.isOn("NewItem"))
      System.out.println("ReviseArchitectureOperation::checkItemIdAndRev()");
    Registry localRegistry = Registry.getRegistry(this);
    getSession().setStatus(new StringBuilder().append(localRegistry.getString("checkingIds")).append("...").toString());
    try
    {
      Object placeholder = null;
      // The first paste target may be an item or an item revision; in both cases the item itself
      // is sent with the request.
      TCComponent localTCComponent = (TCComponent)pasteTargets[0];
      TCComponentItem item=null;
      if ((localTCComponent instanceof TCComponentItem))
        item = (TCComponentItem)localTCComponent;
      else
        item = ((TCComponentItemRevision)localTCComponent).getItem();
      DataManagementService localDataManagementService = DataManagementService.getService(getSession());
      Object placeholder2 = null;
      DataManagement.ValidateRevIdsInfo[] revIdsInfos = new DataManagement.ValidateRevIdsInfo[1];
      revIdsInfos[0] = new DataManagement.ValidateRevIdsInfo();
      revIdsInfos[0].revId = revId;
      revIdsInfos[0].itemObject = item;
      revIdsInfos[0].itemType = itemType;


      // A single request is sent, holding the typed revision ID, the item and the item type.
      DataManagement.ValidateRevIdsResponse localValidateRevIdsResponse = localDataManagementService.validateRevIds(revIdsInfos);




      DataManagement.ValidateRevIdsOutput[] arrayOfValidateRevIdsOutput = localValidateRevIdsResponse.output;
      String[] arrayOfString = new String[arrayOfValidateRevIdsOutput.length];
      for (int i = 0; i < arrayOfValidateRevIdsOutput.length; i++)
      {
        arrayOfString[i] = arrayOfValidateRevIdsOutput[i].revIdStatus;
        // Status index 3 silently adopts the modified ID, index 1 rejects the ID, index 2 asks the
        // user, and any other status leaves revId unchanged.
        if (arrayOfString[i].equalsIgnoreCase(TCConstants.revIdStatuses[3]))
        {
          revId = arrayOfValidateRevIdsOutput[i].modRevId;
        }
        else if (arrayOfString[i].equalsIgnoreCase(TCConstants.revIdStatuses[1])) {
          throw new TCException(localRegistry.getString("invalidID.MESSAGE"));
        }
        else {
          if (!arrayOfString[i].equalsIgnoreCase(TCConstants.revIdStatuses[2]))
            continue;
          // Example: with itemId 100, typed revId A and modRevId B, the prompt reads "100/A
          // <modifiedID.MESSAGE> 100/B?".
          int j = ConfirmationDialog.post(desktop, localRegistry.getString("modifiedID.TITLE"), new StringBuilder().append(itemId).append("/").append(revId).append(" ").append(localRegistry.getString("modifiedID.MESSAGE")).append(" ").append(itemId).append("/").append(arrayOfValidateRevIdsOutput[i].modRevId).append("?").toString(), true);


          // Answer 2 adopts the modified ID, answer 1 keeps the typed one, and any other answer
          // cancels by throwing.
          if (j == 2)
            revId = arrayOfValidateRevIdsOutput[i].modRevId;
          else if (j != 1)
            throw new TCException(localRegistry.getString("cancelModifiedID.MESSAGE"));
        }

      }

    }
    catch (TCException localTCException)
    {
      // Errors from the service or from the checks above are shown or printed, mark the operation
      // failed, and are rethrown so executeOperation stops before creating anything.
      if (desktop != null)
        MessageBox.post(desktop, localTCException);
      else
        localTCException.printStackTrace();
      successFlag = false;
      throw localTCException;
    }
  }

  /**
   * Revises the first paste target, relinks the result in place of the old revision, and updates a
   * BOM window. The argument sets the flag passed to reviseArchitecture.
   */
  public void createComponent(Object paramObject)
    throws Exception
  {
    if (Debug.isOn("NewItem"))
      System.out.println("ReviseArchitectureOperation::createComponent()");
    Registry localRegistry = Registry.getRegistry(this);
    String str = new StringBuilder().append(itemId).append("/").append(revId).append("-").append(itemName).toString();
    getSession().setStatus(new StringBuilder().append(localRegistry.getString("creatingNewComponent")).append(" ").append(itemName).append(" ...").toString());
    boolean i=false;
    TCComponentArchitectureRevision targetRevision;
    // Nothing is revised unless the first paste target is an architecture revision; otherwise
    // newComp is left untouched.
    if ((pasteTargets.length > 0) && ((pasteTargets[0] instanceof TCComponentArchitectureRevision)))
    {
    	
      try
      {
    	  
    	  // Any argument that is not a Boolean leaves the flag false; executeOperation passes
    	  // true.
    	  if( paramObject != null && paramObject instanceof Boolean){
    		  i  =  (Boolean)paramObject;
    	  }
          targetRevision = (TCComponentArchitectureRevision)pasteTargets[0];
          newComp = targetRevision.reviseArchitecture(revId, itemName, itemDesc, i, deepCopyInfo)  ;
          String[] arrayOfString1 = { "ItemRevision" };     
          String[] arrayOfString2 = { TC_GENERIC_ARCHITECTURE };
          TCComponentItemRevision itemRev=null;
          TCComponent comp=null;

          	// Failures while relinking are only logged, so the new revision survives even if
          	// pasting or cutting fails.
          	try 
          	{
          		AIFComponentContext[] contexts = targetRevision.whereReferencedByTypeRelation( arrayOfString1,arrayOfString2 );
          		
          		if(contexts!=null && contexts.length != 0)
          		{
	                // Only the first referencing revision is used. The paste goes to the latest
	                // revision of its item, which need not be the revision that was found.
	                itemRev = (TCComponentItemRevision)contexts[0].getComponent();
	                if(itemRev!=null)
	                {
		                    pasteTargets[0]=itemRev.getItem().getLatestItemRevision();
		                	pasteNewComponent();
  		                
		                	targetRevision.unlock();
                    		comp=targetRevision.getRelatedComponent(TC_GENERIC_ARCHITECTURE);
                    		// Cut the old revision out of the referencing item revision
                    		for(int k=0;k<pasteTargets[0].getChildren().length;k++)
		                    	{
		                    		// Children are matched by component, so each context in the
		                    		// new paste target that points at the old revision is cut.
		                    		if(pasteTargets[0].getChildren()[k].getComponent().equals(targetRevision))
		                    		{
		                    			AIFComponentContext[] currentSelections = new AIFComponentContext[1];
		                    			currentSelections[0] = pasteTargets[0].getChildren()[k];
		                    			new CutCommand(currentSelections, desktop, false, false).executeModal();	
		                    		}
		                    	}
		                 
	                }
	                
          		}
          		
          		
          	} 
          	catch (Exception e)
          	{
          		logger.error(e.getClass().getName(), e);
          	}
        TCComponentBOMWindow localTCComponentBOMWindow = null;
        AbstractTCApplication localAbstractTCApplication;
        // Without a source BOM line, the structure application's window is used if a desktop
        // exists; with one, the line's own window is used.
        if (bomLine == null)
        {
          if (desktop != null)
          {
            localAbstractTCApplication = (AbstractTCApplication)desktop.getApplicationManager().askApplication("com.teamcenter.rac.pse.PSEApplication");
            if (localAbstractTCApplication != null) {
          	  localTCComponentBOMWindow = localAbstractTCApplication.getBOMWindow();
            }
          }
        }
        else{
           if (Debug.isOn("NewItem"))
	            System.out.println("bomLine is not null");
        	// Only lines with a precise occurrence are switched to the new revision.
        	if((bomLine.getTCProperty("bl_occ_is_precise")).getLogicalValue())
        	{
        		bomLine.replace(bomLine.getItem(), (TCComponentItemRevision) newComp, bomLine.getReferenceProperty("bl_bomview"));
        	}
        	
        	localTCComponentBOMWindow = bomLine.window();
        	}
        // Whichever window was found is given the new revision and fires a change event.
        if (localTCComponentBOMWindow != null)
        {
          localTCComponentBOMWindow.newIrfWhereConfigured((TCComponentItemRevision)newComp);
          localTCComponentBOMWindow.fireChangeEvent();
        }
      }
      
      catch (TCException localTCException)
      {
        // Example: itemId 100 and itemName Frame give the failToRevise text followed by "
        // 100/Frame - " and the exception text.
        String errorMessage = new StringBuilder().append(localRegistry.getString("failToRevise")).append(" ").append(itemId).append("/").append(itemName).append(" - ").append(localTCException.toString()).toString();

        String errorDetails = localTCException.getDetailsMessage();
        // The new revision is deleted so a failed revise leaves no new revision behind;
        // removeComponent ignores errors from the delete.
        if (newComp != null) {
          removeComponent(newComp);
        }
        if (desktop != null)
          MessageBox.post(desktop, errorMessage, errorDetails, localRegistry.getString("error.TITLE"), 1, true);
        else
          System.out.println(errorMessage);
        successFlag = false;
        throw localTCException;

      }
    }
  }

  /**
   * Pastes newComp under pasteTargets with the architecture relation, through a PasteCommand built
   * from the registry. createComponent first sets pasteTargets[0] to the latest item revision.
   * This operation listens to the command's property changes, and executeModal runs the paste
   * before returning.
   */
  public void pasteNewComponent()
    throws Exception
  {
    Registry localRegistry = Registry.getRegistry(this);
    TCComponent[] arrayOfTCComponent = { newComp };
    String relation = TCUtilities.ARCHITECTURE_RELATION;
    PasteCommand localPasteCommand = (PasteCommand)localRegistry.newInstanceForEx("pasteCommand", new Object[] { arrayOfTCComponent, pasteTargets, relation, desktop });
    localPasteCommand.setFailBackFlag(true);
    localPasteCommand.addPropertyChangeListener(this);
    localPasteCommand.executeModal();
  }

  /**
   * With the revise-ID flag, the only new ID is an alternate revision identifier created from the
   * dialog's identifier for newComp, so newIds has one element. If there is no identifier to
   * revise, newIds is left unchanged. Without the flag, the inherited method builds the IDs.
   */
  public void createNewIds()
    throws TCException
  {
    if (((ReviseDialog)dialog).getIsReviseIdFlag())
    {
      TCComponentIdentifier localTCComponentIdentifier1 = ((ReviseDialog)dialog).getIdToRevise();
      if (localTCComponentIdentifier1 != null)
      {
        TCComponentIdentifier localTCComponentIdentifier2 = localTCComponentIdentifier1.createAltRevIdentifier((TCComponentItemRevision)newComp);

        newIds = new TCComponentIdentifier[] { localTCComponentIdentifier2 };
      }
    }
    else
    {
      super.createNewIds();
    }
  }
  /**
   * Saves the alternate IDs, then makes them the display defaults.
   */
  public void operationForAlternateIds()
    throws Exception
  {
    try
    {
      setAndSaveAltIds(); } catch (TCException localTCException) { if (Debug.isOn("NewItem")) {
        localTCException.printStackTrace();
      }
      Registry localRegistry = Registry.getRegistry(this);
      MessageBox.post(localRegistry.getString("failToCreateAltId"), localTCException, localRegistry.getString("error.TITLE"), 1);

      // Whether the failure is fatal depends on whether the alternate ID panel marks alternate IDs
      // as required for this item type.
      int i = dialog.dialogPanel.getAltIdInfoStep();
      boolean j = ((ReviseAlternateIdInfoPanel)dialog.dialogPanel.stepPanels.get(i)).isRequired(itemType);

      if (j) {
        successFlag = false;
      }
      if (j) {
        throw localTCException;
      }

      // When alternate IDs are optional, the failure is tolerated: the first identifier is deleted
      // and the display defaults below are skipped.
      if (newIds != null)
        newIds[0].delete();
      return; }
    TCComponentItemRevision localTCComponentItemRevision;
    TCComponentItem localTCComponentItem;
    if ((newComp instanceof TCComponentItem))
    {
      localTCComponentItem = (TCComponentItem)newComp;
      localTCComponentItemRevision = localTCComponentItem.getLatestItemRevision();
    }
    else
    {
      localTCComponentItemRevision = (TCComponentItemRevision)newComp;
      localTCComponentItem = localTCComponentItemRevision.getItem();
    }

    // Layout of newIds: without the revise-ID flag, index 0 is the item's ID and index 1 the
    // revision's; with it, index 0 is the revision's only ID.
    if (!((ReviseDialog)dialog).getIsReviseIdFlag())
    {
      if (dialog.getIdDisplayFlag()) {
        localTCComponentItem.setReferenceProperty("id_dispdefault", newIds[0]);
      }

      if (dialog.getRevDisplayFlag()) {
        localTCComponentItemRevision.setReferenceProperty("id_dispdefault", newIds[1]);
      }

    }
    else if (dialog.getRevDisplayFlag()) {
      localTCComponentItemRevision.setReferenceProperty("id_dispdefault", newIds[0]);
    }
  }

  public void setAndSaveAltIds()
    throws Exception
  {
    if (Debug.isOn("NewItem"))
      System.out.println("ReviseArchitectureOperation::setAndSaveAltIds()");
    // IDs are built only when newIds is still null; otherwise the existing ones are reused.
    if (newIds == null)
    {
      createNewIds();
    }
    int i = dialog.dialogPanel.getAltIdInfoStep();
    ReviseAlternateIdInfoPanel localReviseAlternateIdInfoPanel = (ReviseAlternateIdInfoPanel)dialog.dialogPanel.stepPanels.get(i);
    // With the revise-ID flag only a revision ID exists. Its properties are saved in mode 1, and
    // the additional revision panel adds its property before the save.
    if (((ReviseDialog)dialog).getIsReviseIdFlag())
    {
      localReviseAlternateIdInfoPanel.saveProperties(newIds[0], 1);

      int k = dialog.dialogPanel.getAdditionalAltRevInfoStep();
      AdditionalRevInfoPanel localAdditionalRevInfoPanel2 = (AdditionalRevInfoPanel)dialog.dialogPanel.stepPanels.get(k);
      localAdditionalRevInfoPanel2.saveAdditionalProperty(newIds[0]);

      newIds[0].save();
    }
    else if (localReviseAlternateIdInfoPanel != null)
    {
      localReviseAlternateIdInfoPanel.saveProperties(newIds[0], 0);

      int j = dialog.dialogPanel.getAdditionalAltIdInfoStep();
      AdditionalIdInfoPanel localAdditionalIdInfoPanel = (AdditionalIdInfoPanel)dialog.dialogPanel.stepPanels.get(j);
      if (localAdditionalIdInfoPanel != null)
      {
        localAdditionalIdInfoPanel.saveAdditionalProperty(newIds[0]);
      }

      localReviseAlternateIdInfoPanel.saveProperties(newIds[1], 1);

      int m = dialog.dialogPanel.getAdditionalAltRevInfoStep();
      AdditionalRevInfoPanel localAdditionalRevInfoPanel1 = (AdditionalRevInfoPanel)dialog.dialogPanel.stepPanels.get(m);
      if (localAdditionalRevInfoPanel1 != null)
      {
        localAdditionalRevInfoPanel1.saveAdditionalProperty(newIds[1]);
      }

      newIds[1].save();
    }
  }

  /**
   * Deletes a component as a cleanup step. Null is ignored, and errors from the delete are printed
   * only in debug mode, so they never replace the error that caused the cleanup.
   */
  public void removeComponent(TCComponent paramTCComponent)
  {
    if (paramTCComponent == null)
      return;
    try
    {
      paramTCComponent.delete();
    }
    catch (Exception localException)
    {
      if (Debug.isOn("NewItem"))
        localException.printStackTrace();
    }
  }


	/**
	 * Relation type name used both to find the item revisions that reference the old architecture
	 * revision and to read its related component.
	 */
	private static final String TC_GENERIC_ARCHITECTURE="TC_Generic_Architecture";
}
