/*
 * Carries out the architecture save-as. `executeOperation` checks the id and revision and creates
 * the copy, unless the wizard already made one. It then updates the description and form
 * attributes, and optionally creates alternate ids. Next it pastes the result, assigns projects,
 * and opens or classifies it. The progress indicator advances after each step that runs.
 * `createComponent` records, in `itemRevCreated`, whether the id names an existing item under the
 * copy-as-revision preference. `pasteNewComponent` then skips pasting in that case and resets the
 * flag.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;

public class SaveAsArchitectureRevOperation extends NewItemOperation
{
	public TCComponentBOMLine bomLine				= null;
	public DeepCopyInfo[] deepCopyInfo 				= null;
	public boolean itemRevCreated 					= false;
	/**
	 * Stays "false" unless `createComponent` runs. So when the wizard already created the
	 * component, `pasteNewComponent` always pastes it.
	 */
	public String allowCopyAsRevisionPref 			= "false";
	private String gcID = new String();
	
	/**
	 * Copies every wizard input, including the deep-copy choices and the generic component id, so
	 * the operation does not read the dialog again except for `newComponent`.
	 */
	public SaveAsArchitectureRevOperation(SaveAsArchitectureRevDialog dialog)
    {
        super(dialog);
        
        this.dialog = dialog;
        itemName  	= dialog.getItemName();
        itemId		= dialog.getItemId();
        revId 		= dialog.getItemRev();
        itemDesc 	= dialog.getItemDescription();
        itemType 	= dialog.getItemType();
        uomComp     = dialog.getUOMComp();
        openOnCreateFlag = dialog.getOpenOnCreateFlag();
        classifyFlag     = dialog.getClassifyFlag();
        classifyType        = dialog.getClassifyType();
        pasteTargets   = dialog.pasteTargets;
        newComp      = dialog.dialogPanel.newComponent;
        newIds = dialog.dialogPanel.newIds;
        gcID = dialog.getGenericComponentId();
        
        projects     = dialog.getSelectedProjects();
        processIndicator   = dialog.dialogPanel.finishPanel.pi; 
        //added for the selected bomline comp
        bomLine = dialog.bomLineComp;
        
        deepCopyInfo = dialog.getToTreeResult();
    }
    
    /**
     * This path copies only the basic identity fields. Desktop stays null, so errors are printed
     * rather than shown. `gcID` stays empty, and no deep-copy choices are set.
     */
    public SaveAsArchitectureRevOperation(SaveAsArchitectureRevCommand command)
    {
        super();
        desktop    = null;
        pasteTargets = command.targetArray;

        itemName  = command.itemName;
        itemId    = command.itemId;
        revId	  = command.itemRevId;
        itemDesc  = command.itemDesc;
        itemType  = command.itemType; 
    }
    
    public void executeOperation() throws Exception
    {
        // Re-reads the component in case the panel created it after this operation was
        // constructed.
        if (dialog != null)
        {
            newComp = dialog.dialogPanel.newComponent;
        }
        if(newComp == null)
        {
	        checkItemIdAndRev();
	        if (processIndicator!=null) processIndicator.setNextStep();
        }
        // Boolean.TRUE becomes the boolean passed on to saveAsArchitecture. A component the panel
        // already created is not created again.
        if(newComp == null)
            createComponent(Boolean.TRUE);
        if (processIndicator!=null) processIndicator.setNextStep();
    	
        ArrayList<TCComponent> list=new ArrayList<TCComponent>(1);
        list.add(newComp);
        updateDescription(list,true);
        // create item or item rev with form info
        setFormAttrs();
	    if (processIndicator!=null) processIndicator.setNextStep();
        if (dialog!=null && dialog.toCreateAlternateId())
        {
            operationForAlternateIds();
            if (processIndicator!=null) processIndicator.setNextStep();
        }
        pasteNewComponent();    
        if (processIndicator!=null) processIndicator.setNextStep();

        if(projects!=null && projects.length>0)
        {
            assignToProjects();
            if (processIndicator!=null) processIndicator.setNextStep();
        }
        if(!isAbortRequested())
        {
            if(!newInApp() && openOnCreateFlag)
            {
                openNewComponent();
            }
	        else
	           getSession().setReadyStatus();
            classifyNewComponent();
        }
        else
        {
            Registry registry = Registry.getRegistry(this);
            getSession().setStatus(registry.getString("abort"));
        }
        if (processIndicator!=null) processIndicator.setNextStep();
    }
    
    public void createComponent(Object flag) throws Exception
    {
        if(Debug.isOn("NewArchitecture"))
            System.out.println("SaveAsArchitectureRevOperation::createComponent()");
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("savingAsItemRev") + " " + itemName + " ...");
        try
        {
        	boolean flag1 = false;
        	// Any non-Boolean or null flag means false.
        	if(flag != null && (flag instanceof Boolean))
        		flag1 = ((Boolean)flag).booleanValue();
        	TCComponentItemRevision oldItemRev = (TCComponentItemRevision)pasteTargets[0];
            allowCopyAsRevisionPref = getSession().getPreferenceService().getString(3, "Allow_Copy_As_Revision");
        	// `itemRevCreated` is set only when the preference is "true" and an item with the
        	// target id already exists. For example, preference "TRUE" with an existing id sets
        	// it. Preference "false" never does.
        	if(allowCopyAsRevisionPref.equalsIgnoreCase("true")&&(oldItemRev.getItem().getTypeComponent().find(itemId)!=null))
        	{
        		itemRevCreated = true;
        	}
       	
			TCComponent comp = (TCComponent)pasteTargets[0];
			if (comp instanceof TCComponentArchitectureRevision || comp instanceof TCComponentArchitecture) 
			{
				TCComponentArchitectureRevision revision = (TCComponentArchitectureRevision)pasteTargets[0];
					
				String defType = ((TCComponentArchitecture)revision.getItem()).getType();
				newComp = revision.saveAsArchitecture(itemId, revId, defType, itemName, itemDesc, gcID, flag1, deepCopyInfo);
			}
			
        }
        catch(TCException tcException)
        {
            String errorTitle = registry.getString("failToSaveAs") + " " + itemId + "/" + itemName + " - " + tcException.toString();
            String errorMessage = tcException.getDetailsMessage();
            // A component created before the failure is deleted before the error is reported. Then
            // `successFlag` is cleared and the exception is rethrown, so `executeOperation` stops.
            if(newComp != null)
                removeComponent(newComp);
            if(desktop != null)
            MessageBox.post(desktop, errorTitle, errorMessage, registry.getString("error.TITLE"), 1, true);
            else
                System.out.println(errorTitle);
            successFlag = false;
            throw tcException;
        }
    }
    
    public void pasteNewComponent() throws Exception
    {
        if(Debug.isOn("NewItem"))
            System.out.println("SaveAsArchitectureRevOperation::pasteNewComponent()");
        Registry registry = Registry.getRegistry(this);
        // When the copy went under an existing item, no paste happens. The flag is reset so a
        // later run starts clean.
        if(allowCopyAsRevisionPref.equalsIgnoreCase("true")&& itemRevCreated)
        {
        	itemRevCreated = false;
		}
        else
        {
        	String t = registry.getString("pastingNewItem");
        	getSession().setStatus(new StringBuilder(String.valueOf(t)).append(" "). 
                append(itemName).append(" ...").toString());
        
        	TCComponent atccomponent[] = {
                newComp
        	};
        
        	PasteCommand pastecommand = (PasteCommand)registry.newInstanceForEx("pasteCommand",
                new Object[] { atccomponent, null, desktop });
        	// The paste runs modally, and this operation listens for its property changes.
        	pastecommand.setFailBackFlag(true);
        	pastecommand.addPropertyChangeListener(this);
        	pastecommand.executeModal();
        }
       
    }  
   
    
    public void removeComponent(TCComponent component)
    {
        // A null component is ignored. Delete failures are swallowed and printed only when
        // "NewItem" debugging is on, so cleanup never hides the original error.
        if(component == null)
            return;
        try
        {
            component.delete();
        }
        catch(Exception exception)
        {
            if(Debug.isOn("NewItem"))
                exception.printStackTrace();
        }
    }

}
