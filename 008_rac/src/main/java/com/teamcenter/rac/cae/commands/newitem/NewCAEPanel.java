/*
 * Drives a step-by-step wizard that creates a new item of one of the CAE types, built on the
 * generic new-item panel. loadPanels fills the inherited stepPanels list in a fixed order and
 * wires listeners on the type list and the alternate id type combo. Choosing a type can swap the
 * info step's panel, then queues an operation that enables step labels and marks them required.
 * createNewComponent, saveForms and createNewIds each build a NewCAEOperation from the registry
 * key "newCAEOperation" with the dialog as argument. The results go into the shared newComponent
 * and newIds fields, and finish checks newComponent before handing creation to the dialog.
 */
package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemAttachFilesPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.commands.newitem.SubmitToWorkflowPanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemConfigPanel;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Adds CAE-specific type and info panels to the inherited wizard, and extra rules for the type and
 * alternate id steps.
 */
public class NewCAEPanel extends NewItemPanel
{
    public NewCAEPanel(Frame parentFrame, TCSession session, NewCAEDialog dialog)
    {
        super(parentFrame,session,dialog);
    }


    /**
     * The order of the add calls fixes each panel's index in stepPanels, which every getXxxStep()
     * lookup in this class relies on when it casts a list entry back to its panel type.
     */
    @Override
    public void loadPanels()
    {
    	if( Debug.isOn("NewCAE") )
    	{
    		System.out.println("NewCAEPanel::loadPanels()");
    	}
    	// An existing list is reused, and new panels are appended after whatever it already holds.
    	if( stepPanels == null )
    	{
    		  stepPanels = new ArrayList();
    	}

        // add VI panel if the dialog has a variant item dialog
    	if (dialog.viDialog != null)
    	{
    		VariantItemConfigPanel vipanel = new VariantItemConfigPanel(this, super.dialog.viDialog);
            stepPanels.add(vipanel);
    	}

        // Item Type step 
        itemTypePanel = new CAETypePanel(parentFrame, session, this);
        stepPanels.add(itemTypePanel);
        
        // Item Info step
        itemInfoPanel = new CAEAnalysisInfoPanel(parentFrame, session, this);
        stepPanels.add( itemInfoPanel );
        
        // Item Master Form step
        itemMasterPanel = new ItemMasterFormPanel(parentFrame, session, this);
        stepPanels.add( itemMasterPanel );

        // Item Rev Master Form step
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add( itemRevMasterPanel );        

        // Attach files and submit to workflow steps, where the base panel's step indexes expect them
        itemAttachFilesPanel = new ItemAttachFilesPanel(parentFrame, session, this);
        stepPanels.add( itemAttachFilesPanel );
        submitToWorkflowPanel = new SubmitToWorkflowPanel(parentFrame, session, this);
        stepPanels.add( submitToWorkflowPanel );
        
    
        //alt Id Info step
        altIdInfoPanel = new NewItemAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add( altIdInfoPanel );

        //additional alternateId info
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add( additionalAltIdInfoPanel );
    
        //additional altRev info
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add( additionalAltRevInfoPanel );
        
        // Assign Project step
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add( assignProjectPanel );        
        
        // Open Options step
        openOptionPanel = new OpenOptionPanel(parentFrame, session, this);
        // Open Options is the last entry added to stepPanels; the summary panel created next is
        // kept only in finishPanel.
        stepPanels.add( openOptionPanel );
        
        // Summary step
    	finishPanel = new NewItemFinishPanel(parentFrame, session, this);

        //
        // Listeners
        //
        CAETypePanel itPanel = 
        	(CAETypePanel) stepPanels.get( getItemTypeStep() );
        // Each selection change reads the chosen type from the panel at the type step, shows it as
        // the dialog icon text, and then runs itemTypeSelected to refresh the dependent steps.
        itPanel.typeListBox.addListSelectionListener
        (
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent le)
                {
                    CAETypePanel itPan = 
                    	(CAETypePanel) stepPanels.get( getItemTypeStep() );
                    selectedItemType = itPan.getSelectedType();
                    // update the icon text
                    dialog.dialogIcon.setText(selectedItemType);
                    itemTypeSelected();
                }
            }
        );
        
        //double-click in List triggers next()
        itPanel.typeListBox.addMouseListener
        (
            new MouseAdapter()
            {
            	public void mouseClicked(MouseEvent e)
                {
                	// Only a double click advances the wizard; a single click is handled by the
                	// selection listener alone.
                	if( e.getClickCount() == 2 )
                	{
                		next();
                	}
                }
            }
        );
        
        // When the alternate id type changes, this listener works out whether extra id and
        // revision info exists for it and whether those two steps are required.
        altIdInfoPanel.typeComboBox.addItemListener
        (
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                	boolean bRequired;
                	String idType = getIdType();
                	try
                	{
                		// The revision lookup below uses the id type with "Rev" appended, so type
                		// "X" is checked as "XRev".
                		additionalIdInfo = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isThereAdditionalIdInfo(idType);
                		bRequired = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isRequired();
                		// A step with no control label gets no required flag; any exception in
                		// this block is swallowed, leaving the labels as they were.
                		if (getControlLabel(getAdditionalAltIdInfoStep()) != null)
                		{
                			((WizardControlLabel)controlLabels.get(getAdditionalAltIdInfoStep())).setRequired(bRequired);
                		}

                		///altRev
                		additionalRevInfo = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isThereAdditionalRevInfo(idType+"Rev");
                		bRequired = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isRequired();
                		if (getControlLabel(getAdditionalAltRevInfoStep()) != null)
                		{
                			((WizardControlLabel)controlLabels.get(getAdditionalAltRevInfoStep())).setRequired(bRequired);
                		}
                	}
                	catch (Exception ex)
                	{
                	}
                }
            }
        );
    }


    /**
     * A non-null newComponent means createNewComponent already succeeded, so the id check is
     * skipped; otherwise an invalid id sends the user back to the info step and nothing is
     * created.
     */
    @Override
    public void finish()
    {
    	if( Debug.isOn("NewCAE") )
    	{
    		System.out.println("NewCAEPanel::finish()");
    	}
    	// make sure a valid id has been specified, otherwise go back to iteminfo panel
    	if ((newComponent == null) && (!((ItemInfoPanel) stepPanels.get( getItemInfoStep() )).validateId()))
    	{
    		setPanel(getItemInfoStep());
    		return;
    	}
    	
    	// record open option
        ((OpenOptionPanel) stepPanels.get( getOpenOptionStep() )).saveSetting();

    	// Save the type selected on type panel so that if you hit finish from the last panel (you don't move via the 
    	// itemTypeSelected() listener) it saves correctly.
        ((CAETypePanel)stepPanels.get( getItemTypeStep() )).saveItemType();

    	// The master forms are saved only when finish is pressed while one of them is the current
    	// step, so edits on that page are stored before the command runs.
    	currentStep = step;  // remember the current step
        loadFinishPanel();
        
    	if (step == getItemMasterFormStep())
    	{
    		saveForms( IM_FORM );
    	}
    	if (step == getItemRevMasterFormStep())
    	{
    		saveForms( IRM_FORM );
    	}
    	
        // Creation itself is started by the dialog once all earlier saves have run.
        dialog.startCommandOperation();    	
    }


	/**
	 * Replaces the info step's panel to match the chosen type, then updates step labels on the
	 * session queue.
	 */
	public void itemTypeSelected()
    {
    	if( Debug.isOn("NewCAE") )
    	{
    		System.out.println("NewCAEPanel::itemTypeSelected():"+
    							"type="+selectedItemType);
    	}

    	  CAETypePanel itPanel = (CAETypePanel)itemTypePanel;

    	  // determine correct itemInfo panel to use based on type, and
    	  // replace the current panel if necessary
    	  if (itemInfoPanel != null)
    	  {
    		  if (itPanel.isALoadItemType(selectedItemType) && !(itemInfoPanel instanceof CAELoadInfoPanel))
    		  {
    			  itemInfoPanel = new CAELoadInfoPanel(parentFrame, session, this);
    			  // set, not add, keeps the panel at the same index, so no other step number
    			  // shifts.
    			  stepPanels.set(getItemInfoStep(),itemInfoPanel);
    		  }
    		  else if (itPanel.isABCItemType(selectedItemType) && !(itemInfoPanel instanceof CAEBCInfoPanel))
			  {
    			  itemInfoPanel = new CAEBCInfoPanel(parentFrame, session, this);
    			  stepPanels.set(getItemInfoStep(),itemInfoPanel);
    		  }  
    		  else if (itPanel.isAConnItemType(selectedItemType) && !(itemInfoPanel instanceof CAEConnInfoPanel))
    		  {
    			  itemInfoPanel = new CAEConnInfoPanel(parentFrame, session, this);
    			  stepPanels.set(getItemInfoStep(),itemInfoPanel);
       		  }  
    		  else if (itPanel.isACAEAnalysisItemType(selectedItemType) && !(itemInfoPanel instanceof CAEAnalysisInfoPanel))
    		  {
    			  itemInfoPanel = new CAEAnalysisInfoPanel(parentFrame, session, this);
    			  stepPanels.set(getItemInfoStep(),itemInfoPanel);
       		  }  
    	  }    	  
    	  

    	Registry reg = Registry.getRegistry( this );
    	// The label updates run as a queued session operation, with panelLoaded false and a wait
    	// cursor until they finish.
    	AbstractAIFOperation op =
            new AbstractAIFOperation(reg.getString("updatingPanels"))
	   		{
	            public void executeOperation()
	            {
	    				panelLoaded = false;
	    				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    				// don't allow proceeding down the wizard steps
	    				// until you've selected a type
	    				getControlLabel( getItemInfoStep() ).setEnabled( selectedItemType != null );
	    				getControlLabel( getOpenOptionStep() ).setEnabled( selectedItemType != null );
	    				
	    				// Each master form step is marked required according to what its panel
	    				// reports for the chosen type.
	    				ItemMasterFormPanel imPanel;
	    				imPanel = (ItemMasterFormPanel) 
	    					stepPanels.get( getItemMasterFormStep() );
	            		((WizardControlLabel)controlLabels.get(getItemMasterFormStep()))
	            			.setRequired( imPanel.isRequired( selectedItemType ) );
	    				
	    				ItemRevMasterFormPanel irmPanel;	    					
	    				irmPanel = (ItemRevMasterFormPanel) 
	    					stepPanels.get( getItemRevMasterFormStep() );
	            		((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep()))
	            			.setRequired( irmPanel.isRequired( selectedItemType ) );
	    				
	            		NewItemAlternateIdInfoPanel atIdIPanel = 
	    					(NewItemAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep());
		    			boolean bRequired = atIdIPanel.isRequired( selectedItemType );
		    			((WizardControlLabel)controlLabels.get(getAltIdInfoStep()))
			            	.setRequired( bRequired );

			          	// let the info panel react to the newly selected type
	            		if( selectedItemType != null )
	    				{
	    					// This is read after any swap above, so the newly placed info panel is
	    					// the one told about the type.
	    					ItemInfoPanel iiPanel = (ItemInfoPanel)stepPanels.get(getItemInfoStep());
	    					iiPanel.itemTypeSelected();
	    				}
	    				
	    				getControlLabel( getAssignProjectStep() ).setEnabled( selectedItemType != null );

						panelLoaded = true;
						setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
	            }
	         };

	  	// The operation is handed to the session queue instead of running inline in this method.
	  	session.queueOperation( op );
    }

    
    /**
     * Returns false without creating anything if the id is invalid (focus goes back to the id
     * field), if the confirmation answer is 1, or if the operation throws.
     */
    @Override
	public boolean createNewComponent()
    {
    	if (!((ItemInfoPanel) stepPanels.get( getItemInfoStep() )).validateId())
    	{
        	((ItemInfoPanel) stepPanels.get( getItemInfoStep() )).idTextField.requestFocusInWindow();
    		return false;
    	}
    	
        // Pause for a moment before composing the item id/revid.
        try   { Thread.sleep(500); }
        catch ( Exception ex )  { }
    	
		Registry reg = Registry.getRegistry( this );
        String confirmMsg = reg.getString("createConfirm.MSG");
        String confirmTitle = reg.getString("createConfirm.TITLE");
        if ( ConfirmationDialog.post(parentFrame,
            confirmTitle, confirmMsg) == 1 )
        {
            return false;
        }
	            
        session.setStatus(reg.getString("creatingNewComponent")+"...");
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // The operation is built from the registry with the dialog as its only argument; the
            // id and revision are checked before the component is created.
            NewCAEOperation operation =
            	(NewCAEOperation) reg.newInstanceFor("newCAEOperation",
            	new Object[] { dialog });
            
            operation.checkItemIdAndRev();
            operation.createComponent(null);
            newComponent = operation.getNewComponent();
            
            //disable create controls once the item or item rev has
            //been created
            ItemInfoPanel  iie = (ItemInfoPanel) stepPanels.get( getItemInfoStep() );
            // After creation the id, revision, name and type controls are locked so the created
            // item's identity cannot be edited in the wizard.
            iie.idTextField.setEnabled( false );
            iie.revTextField.setEnabled( false );
            iie.getNameField().setEnabled( false );
            Object typePanel = stepPanels.get(getItemTypeStep());
            // The instanceof test already rules out null, so a non-CAE type panel is simply left
            // enabled.
            if (typePanel != null && typePanel instanceof CAETypePanel)
        	{
        		((CAETypePanel)typePanel).typeListBox.setEnabled(false);
        	}
            
        }
        catch ( Exception e )
        {
        	// Failures are printed only when the "NewCAE" debug flag is on; no message is shown to
        	// the user here.
        	if( Debug.isOn("NewCAE") )
        	{
                e.printStackTrace();
        	}
            return false;
        }
        finally
        {
            // The status and cursor are reset on success and on failure alike.
            session.setReadyStatus();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        return true;
    }

    
	/**
	 * Writes the item master form (IM_FORM) or revision master form (IRM_FORM) attributes through
	 * a fresh operation; any other formId does nothing and returns true.
	 */
	@Override
	public boolean saveForms(int formId)
    {
        NewCAEOperation operation;
    	
        Registry reg = Registry.getRegistry( this );
        
        try
        {
            operation = (NewCAEOperation)
            	reg.newInstanceFor("newCAEOperation",
            	new Object[] { dialog });
            
            if (formId == IM_FORM)
            {
            	operation.setItemMasterFormAttrs();
            }
        	else if (formId == IRM_FORM)
        	{
        		operation.setItemRevMasterFormAttrs();
        	}
        }
        catch (Exception e)
        {
        	if( Debug.isOn("SaveForms") )
        	{
        		e.printStackTrace();
        	}
            // A TCException supplies its details message, and other exceptions supply getMessage,
            // for the confirmation text.
            String errorMessage;
            if(  e instanceof TCException )
            	errorMessage = ((TCException)e).getDetailsMessage();
            else
            	errorMessage = e.getMessage();
        	String title = reg.getString("saveFormConfirm.TITLE");
        	String msg = reg.getString("saveFormConfirm.MSG");
        	
            // An answer of 1 to the failure dialog returns true and any other answer returns
            // false; the caller in finish ignores the result.
            if ( ConfirmationDialog.post( parentFrame, title, msg, errorMessage, null ) == 1 )
        	{
                return true;
        	}
        	return false;
        }
        return true;
    }

    @Override
    public boolean createNewIds()
    {
    	// Alternate ids are created at most once; later calls return true while newIds is set.
    	if (newIds != null ) return true;

    	NewCAEOperation operation;
        Registry reg = Registry.getRegistry( this );
        
		try
		{
            operation = (NewCAEOperation)
        		reg.newInstanceFor("newCAEOperation",
        		new Object[] { dialog });
            operation.createNewIds();
            newIds = operation.getNewIds();
            // After the ids exist, the context and type combos are locked so they keep matching
            // the created ids.
            AlternateIdInfoPanel altIdPanel = (AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
        	//make the context and type combo box not editable
        	altIdPanel.contextComboBox.setEnabled(false);
        	altIdPanel.typeComboBox.setEnabled(false);
        }
        catch (Exception e)
        {
			// Unlike createNewComponent, a failure here is always shown to the user in a message
			// box.
			MessageBox.post( parentFrame, e );
        	if( Debug.isOn("createNewIds") )
        	{
				e.printStackTrace();
        	}
			return false;
		}

		return true;
    }
    
    /**
     * loadPanels always sets itemTypePanel to a CAETypePanel, so this cast holds once panels are
     * loaded.
     */
    public CAETypePanel getAnalysisTypePanel()
    {
    	return (CAETypePanel)itemTypePanel;
    }
}
