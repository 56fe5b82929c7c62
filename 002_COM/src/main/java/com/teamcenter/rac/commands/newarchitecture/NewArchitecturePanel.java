/*
 * Drives a multi-step wizard that creates an architecture item, or a generic object when the
 * dialog asks for one, on top of the inherited new-item wizard. loadPanels fills the inherited
 * stepPanels list in a fixed order. Most step getters turn a constant into a list index by adding
 * one when the dialog holds a variant item dialog, and by subtracting one unless both the generic
 * and breakdown-element flags are set, because only then is the architecture/breakdown selection
 * panel inserted. The navigation hooks beforeSetPanel, afterSetPanel and isPerformable read and
 * change shared state as the user moves between steps: newComponent, newIds, contextFlag, the
 * additional-info flags and the control labels. The object is created by createNewComponent the
 * first time an alternate ID step is entered; finish hands over to the dialog's command operation.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemConfigPanel;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The step constants assume the selection panel is present and no variant item panel is. For
 * example, the open option constant 10 becomes 11 with a variant item dialog and both flags set,
 * and 9 with neither.
 */
public class NewArchitecturePanel extends NewItemPanel
{
	/** newarchitecturepanel total step */
	private static final int TOTAL_STEPS                = 11;
	/** add select Architecture and breakdown information step */
	private static final int SELECT_ARCH_BREAKDOWN_INFO_STEP= 1;
	/** newarchitecturepanel info step */
	private static final int ITEM_INFO_STEP             = 2;
	/** newarchitecturepanel BD Constraints and Genric info step */
	private static final int BD_CONSTRAINTS_INFO_STEP   = 3;
	/** newarchitecturepanel item master form step */
	private static final int ITEM_MASTER_FORM_STEP      = 4;
	/** newarchitecturepanel rev master form step */
	private static final int REV_MASTER_FORM_STEP       = 5;
	/** newarchitecturepanel alt id info step */
	private static final int ALTID_INFO_STEP            = 6;
	/** newarchitecturepanel additional alt id info step */
	private static final int ADDITIONAL_ALTID_INFO_STEP = 7;
	/** newarchitecturepanel additional alt rev info step */
	private static final int ADDITIONAL_ALTREV_INFO_STEP= 8;
	/** newarchitecturepanel project step */
	private static final int ASSIGN_PROJECT_STEP        = 9;
	/** newarchitecturepanel open option step */
	private static final int OPEN_OPTION_STEP           = 10;
	/** newarchitecturepanel dialog */
    public NewArchitectureDialog dialog;
    /** Architecture info panel	 */
    public ArchitectureInfoPanel archInfoPanel;
    /** Breakdown and constraints Panel	 */
    public BreakdownConstraintsInfoPanel archConstraintsInfoPanel;
    /** Architecture and breakdown info panel	 */
    public SelectArchitectureBreakdownInfoPanel selectArchBdInfoPanel;

    /**
     * Paste targets taken from the dialog, set in the constructor and again in loadPanels, and
     * returned as the same array reference by getTargetArray.
     */
    private InterfaceAIFComponent[] targetArr;
    /**
     * Refreshed from the dialog in loadPanels. Together with isGeneric it decides whether the
     * selection panel is added and whether the step getters subtract one.
     */
    private boolean isBreakDownElement = false;
    /**
     * When true, creation goes through the generic object operation, the based-on-architecture
     * preference is applied, and itemTypeSelected rejects ParmGrpDef types.
     */
    private boolean isGeneric = false;
    
    /**
     * Construct newarchitecturepanel
     * 
	 * @param parentFrame Frame
	 * @param session session
	 * @param dialog newarchitecturepanel dialog
	 * @param isBreakDownElement whether a breakdown element is created
	 * @param isGeneric whether a generic object is created
	 */
    public NewArchitecturePanel(Frame parentFrame, TCSession session, NewArchitectureDialog dialog,Boolean isBreakDownElement,Boolean isGeneric)
    {
        super(parentFrame, session, dialog);
        // Paste targets are captured here, but loadPanels reads them from the dialog again before
        // any panel is built.
        targetArr = dialog.pasteTargets;
        // The Boolean arguments are unboxed into primitive fields, so a null argument throws
        // NullPointerException here.
        this.isBreakDownElement =isBreakDownElement;
        this.isGeneric=isGeneric;
        // This field is typed as NewArchitectureDialog and hides the inherited dialog field. It is
        // what createNewComponent passes to the create operations and what finish starts the
        // command on.
        this.dialog = dialog;
    }
    
    /**
	 * load newarchitecturepanel information panel .
     */
    public void loadPanels()
    {
    	// The targets and both flags are read again from the dialog, overriding the constructor
    	// values, because the list layout below and every step index depend on them.
    	targetArr = ((NewArchitectureDialog)super.dialog).pasteTargets;
        isBreakDownElement = ((NewArchitectureDialog)super.dialog).isBreakDownElement();
        isGeneric=((NewArchitectureDialog)super.dialog).isGeneric();
        if(Debug.isOn("NewArchitecture"))
            System.out.println("NewArchitecturePanel::loadPanels()");
        // The list is created only when it is still null, so panels are appended after any
        // existing entries.
        if(stepPanels == null)
            stepPanels = new ArrayList();
        // When present, the variant item panel takes the first list slot and shifts every later
        // panel by one. The +1 in each step getter mirrors this.
        if (dialog != null && dialog.viDialog != null)
           stepPanels.add(new VariantItemConfigPanel(this,dialog.viDialog));
        getDialog().enableAutoExposureForCreate(true);
        itemTypePanel = new ItemTypePanel(parentFrame, session, this);
        typeSelectionListener = new IC_TypeSelectionListener();
        // The selection listener is registered before the type panel is added, so type changes
        // from the first selection onward are reported.
        itemTypePanel.addPropertyChangeListener(typeSelectionListener);
        stepPanels.add(itemTypePanel);
        // The selection panel is always built but only added to the list when both flags are set.
        // The index of every later panel depends on this choice.
        selectArchBdInfoPanel = new SelectArchitectureBreakdownInfoPanel(parentFrame, session, this,isBreakDownElement,isGeneric);
       
        if(isGeneric && isBreakDownElement)
        {
        	stepPanels.add(selectArchBdInfoPanel);
        }
      
        // Added at the position getItemInfoStep returns; createNewComponent casts that entry back
        // to ArchitectureInfoPanel.
        archInfoPanel = new ArchitectureInfoPanel(parentFrame, session, this,isBreakDownElement,isGeneric);
        stepPanels.add(archInfoPanel);
        
        // Added at the position getBreakdownConstraintsInfoStep returns, directly after the
        // architecture info panel.
        archConstraintsInfoPanel = new BreakdownConstraintsInfoPanel(parentFrame, session, this,isBreakDownElement,isGeneric);
        stepPanels.add(archConstraintsInfoPanel);
        
                try {
					// Preferences are read with scope 0. The constraint check boxes are preset
					// only when the default-settings preference is true; otherwise they are left
					// untouched here.
					TCPreferenceService prefer = session.getPreferenceService();
					boolean bBDefault = prefer.isTrue(
							0,
							"Architecture_Breakdown_Default_Settings");
					boolean bSharedNVEs = prefer.isTrue(
							0,
							"Architecture_Shared_NVES");
					boolean bOverlappingNVEs = prefer.isTrue(
							0,
							"Architecture_Overlapping_NVES");
					boolean bFullBreakdown = prefer.isTrue(
							0,
							"Architecture_Full_Breakdown");
					boolean bHierarchicalVariability = prefer.isTrue(
							0,
							"Architecture_Enforce_Hierarchical_Variability");
					boolean bBasedOnArch = prefer.isTrue(
							0,
							"Generic_Basedon_Existing_Architecture");
					if (bBDefault) {
						archConstraintsInfoPanel.sharedNVEsCheckBox
								.setSelected(bSharedNVEs);
						archConstraintsInfoPanel.overlapNVEsCheckBox
								.setSelected(bOverlappingNVEs);
						archConstraintsInfoPanel.fullBdCheckBox
								.setSelected(bFullBreakdown);
						archConstraintsInfoPanel.herarchicalVarCheckBox
								.setSelected(bHierarchicalVariability);
						// The based-on-architecture box is set only for generic objects.
						if (isGeneric) {
							archConstraintsInfoPanel.basedOnArchCheckBox
									.setSelected(bBasedOnArch);
						}
					}
				} catch (Exception e) {
					// A failure while reading preferences is printed, and panel building carries
					// on, so the remaining panels are still added.
					e.printStackTrace();
				}
                
              
        // The remaining panels follow in the order the step constants 4 to 10 assume.
        itemMasterPanel = new ItemMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemMasterPanel);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        altIdInfoPanel = new NewItemAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        openOptionPanel = new OpenOptionPanel(parentFrame, session, this);
        stepPanels.add(openOptionPanel);
        // The finish panel is built but not added to stepPanels, so it takes no step index and is
        // shown through loadFinishPanel.
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);
        // Changing the alternate ID type recomputes whether the two additional-info steps apply
        // and marks their labels as required or not. isPerformable later enables or disables those
        // labels from the flags set here.
        altIdInfoPanel.typeComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent itemevent)
            {
                String idType = getIdType();
                try
                {
                    
                    // The additional-info panels are looked up by computed step index, so the list
                    // layout from loadPanels must match the getters. Any exception in this
                    // listener is swallowed.
                    additionalIdInfo = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isThereAdditionalIdInfo(idType);
                    boolean idRequired = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isRequired();
                    if(getControlLabel(getAdditionalAltIdInfoStep()) != null)
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltIdInfoStep())).setRequired(idRequired);
                    // The revision lookup uses the ID type with Rev appended; for example, an ID
                    // type Part is looked up as PartRev.
                    additionalRevInfo = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isThereAdditionalRevInfo((new StringBuilder(String.valueOf(idType))).append("Rev").toString());
                    boolean revRequired = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isRequired();
                    if(getControlLabel(getAdditionalAltRevInfoStep()) != null)
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltRevInfoStep())).setRequired(revRequired);
                }
                catch(Exception exception) { }
            }

           
        });
    }

    /**
	 * creates a new component.
     * 
     * @return boolean true if the component is created, otherwise, false
	 */
    public boolean createNewComponent()
    { 
        // Nothing is created while the ID on the item info step fails validation. Focus goes back
        // to the ID field and false is returned.
        if(!((ItemInfoPanel)stepPanels.get(getItemInfoStep())).validateId()) {
            ((ItemInfoPanel)stepPanels.get(getItemInfoStep())).idTextField.requestFocusInWindow();
            return false;
        }
       
        
      
        Registry registry = Registry.getRegistry(this);
        // A result of 1 from the confirmation dialog cancels creation and returns false without
        // touching status or cursor.
        if(ConfirmationDialog.post(parentFrame, registry.getString("createArchConfirm.TITLE"), registry.getString("createArchConfirm.MSG")) == 1) {
            return false;
        } else {
            session.setStatus((new StringBuilder(String.valueOf(registry.getString("creatingNewArchitecture", "Creating new Architecture")))).append("...").toString());
            // Cursor 3 is the AWT wait cursor. The finally block restores the default cursor 0 and
            // the ready status whether creation succeeds or throws.
            setCursor(Cursor.getPredefinedCursor(3));
          
           try
            {
                // Non-generic objects use the operation registered as newArchitectureOperation,
                // and generic ones the one registered as newGenericObjectArchitectureOperation.
                // Both receive the dialog, check the ID and revision before creating, and supply
                // newComponent.
                if(!isGeneric )
                {
                    NewArchitectureOperation newarchitectureoperation = (NewArchitectureOperation)registry.newInstanceFor("newArchitectureOperation", new Object[] {
                        dialog
                    });
                    newarchitectureoperation.checkItemIdAndRev();
                    newarchitectureoperation.createComponent(null);
                    newComponent = newarchitectureoperation.getNewComponent();
                } else
                {
                   
                    NewGenericObjectOperation newgenericobjectoperation = (NewGenericObjectOperation)registry.newInstanceFor("newGenericObjectArchitectureOperation", new Object[] {
                        dialog
                    });
                    newgenericobjectoperation.checkItemIdAndRev();
                    newgenericobjectoperation.createComponent(null);
                    newComponent = newgenericobjectoperation.getNewComponent(); 
                }
                // After creation the form panels are reloaded. The ID, revision, name and generic
                // component ID fields and the type list are then disabled, so the values used for
                // the created object can no longer be edited there.
                reloadFormPanels();
                ArchitectureInfoPanel iteminfopanel = (ArchitectureInfoPanel)stepPanels.get(getItemInfoStep());
                iteminfopanel.idTextField.setEnabled(false);
                iteminfopanel.revTextField.setEnabled(false);
                iteminfopanel.getNameField().setEnabled(false);
                iteminfopanel.getGenCompIDTextField().setEnabled(false);
                Object typeStepPanel = stepPanels.get(getItemTypeStep());
                // The type list is disabled only when the type step really holds an ItemTypePanel.
                if(typeStepPanel != null && (typeStepPanel instanceof ItemTypePanel))
                    ((ItemTypePanel)typeStepPanel).typeListBox.setEnabled(false);
            }
            catch(Exception exception)
            {
                // Any creation failure prints only in debug mode and returns false, which makes
                // beforeSetPanel stay on the current step.
                if(Debug.isOn("NewItem"))
                    exception.printStackTrace();
                return false;
            }
            finally
            {
                session.setReadyStatus();
                setCursor(Cursor.getPredefinedCursor(0));
            }
            return true;
        }
        
    }

    /**
	 * Finishes new item panel.
	 */
    public void finish()
    {
        if(Debug.isOn("NewArchitecture"))
            System.out.println("NewArchitecturePanel::finish()");
        // Finishing before the component exists requires a valid ID; otherwise the wizard jumps
        // back to the item info step instead of finishing.
        if(newComponent == null && !((ItemInfoPanel)stepPanels.get(getItemInfoStep())).validateId())
        {
            setPanel(getItemInfoStep());
        } else
        {
            ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).saveSetting();
            // The item type is saved only when the type step holds an ItemTypePanel, after the
            // open option setting has been saved.
            Object typeStepPanel = stepPanels.get(getItemTypeStep());
            if(typeStepPanel instanceof ItemTypePanel)
                ((ItemTypePanel)typeStepPanel).saveItemType();
            // currentStep records the step the user finished from. The finish panel is loaded
            // before the dialog's command operation starts.
            currentStep = step;
            loadFinishPanel();
            dialog.startCommandOperation();
        }
    
    }
    /**
	 * Ends the operation and re-enables the generic component id field.
	 */
    public void endOperation()
    {
    	
        // createNewComponent disabled the generic component ID field; it is enabled again only
        // after the superclass has ended the operation.
        super.endOperation();
        archInfoPanel.getGenCompIDTextField().setEnabled(true);

    }

    public InterfaceAIFComponent[] getTargetArray()
    {
        return targetArr;
    }

    
    /**
	 * checks whether the panel is performable.
	 * 
	 * @return boolean true if page is complete, false otherwise.
	 * 
	 * @see com.teamcenter.rac.commands.newitem.AbstractNewItemPanel#isPerformable()
	 */
    public boolean isPerformable()
    {
        // Only the superclass result is returned. Everything below just enables or disables step
        // labels as a side effect.
        boolean superPerformable = super.isPerformable();
        boolean performable = false;
        // The selection step exists only when both flags are set, and its label follows whether
        // the type step is performable.
        if(isGeneric && isBreakDownElement) {
           //enabling or disabling the select breakdown step
           if(getItemTypeStep() < stepPanels.size() && stepPanels.get(getItemTypeStep()) != null)
           {
               boolean typePerformable = ((ItemTypePanel)stepPanels.get(getItemTypeStep())).isPerformable();
                   if(getControlLabel(getSelectedArchBreakdownInfoStep()) != null)
                       getControlLabel(getSelectedArchBreakdownInfoStep()).setEnabled(typePerformable);
           }
          
          }
        // performable stays false unless the item info entry is an ItemInfoPanel that reports
        // itself performable. The later labels all depend on it.
        if(getItemInfoStep() < stepPanels.size() && stepPanels.get(getItemInfoStep()) != null)
        {
            if(stepPanels.get(getItemInfoStep()) instanceof ItemInfoPanel)
                performable = ((ItemInfoPanel)stepPanels.get(getItemInfoStep())).isPerformable();
            
            // For breakdown elements the constraints label is left as it is; otherwise it follows
            // the item info step.
            if(!isBreakDownElement){
            if(getControlLabel(getBreakdownConstraintsInfoStep()) != null)
                getControlLabel(getBreakdownConstraintsInfoStep()).setEnabled(performable);
                }
            // hasMasterForm means an item master form exists, hasRevMasterForm a rev master form, and hasFirstRev a first
            // revision. Each defaults to true when its panel is missing.
            boolean hasMasterForm = true;
            boolean hasRevMasterForm = true;
            boolean hasFirstRev = true;
            // Each form flag stays true when its index is outside the list or holds another panel
            // type.
            if(getItemMasterFormStep() < stepPanels.size())
            {
                Object masterFormPanel = stepPanels.get(getItemMasterFormStep());
                if(masterFormPanel instanceof ItemMasterFormPanel)
                {
                    hasMasterForm = !((ItemMasterFormPanel)masterFormPanel).hasNoMasterForm();
                    hasFirstRev = !((ItemMasterFormPanel)masterFormPanel).hasNoFirstRev();
                }
            }
            if(getItemRevMasterFormStep() < stepPanels.size())
            {
                Object revMasterFormPanel = stepPanels.get(getItemRevMasterFormStep());
                if(revMasterFormPanel instanceof ItemRevMasterFormPanel)
                    hasRevMasterForm = !((ItemRevMasterFormPanel)revMasterFormPanel).hasNoRevMasterForm();
            }
            // The alternate ID label also needs contextFlag, which beforeSetPanel clears when the
            // contexts fail to load.
            if(getControlLabel(getAltIdInfoStep()) != null)
                getControlLabel(getAltIdInfoStep()).setEnabled(performable && contextFlag);
            if(getControlLabel(getItemMasterFormStep()) != null)
                getControlLabel(getItemMasterFormStep()).setEnabled(performable && hasMasterForm);
            // For example, with a performable item info step and a rev master form but no first
            // revision, the rev master label is disabled.
            if(getControlLabel(getItemRevMasterFormStep()) != null)
                getControlLabel(getItemRevMasterFormStep()).setEnabled(performable && hasRevMasterForm && hasFirstRev);
        }
        // The additional ID and revision labels are enabled only when the combo-box listener found
        // additional info and both the alternate ID and item info steps are performable. Otherwise
        // they are forced off.
        if(getAltIdInfoStep() < stepPanels.size() && stepPanels.get(getAltIdInfoStep()) != null)
        {
            boolean altIdPerformable = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isPerformable();
            if(additionalIdInfo)
            {
                if(getControlLabel(getAdditionalAltIdInfoStep()) != null)
                    getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(altIdPerformable && performable);
            } else
            if(getControlLabel(getAdditionalAltIdInfoStep()) != null)
                getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(false);
            if(additionalRevInfo)
            {
                if(getControlLabel(getAdditionalAltRevInfoStep()) != null)
                    getControlLabel(getAdditionalAltRevInfoStep()).setEnabled(altIdPerformable && performable);
            } else
            if(getControlLabel(getAdditionalAltRevInfoStep()) != null)
                getControlLabel(getAdditionalAltRevInfoStep()).setEnabled(false);
           
        }
       
        return superPerformable;
    }

    /**
	 * Disables the control labels of all steps after the item type step and
     * restores the last selected item type.
	 */
    public void afterLoadControlPanels()
    {
        if(Debug.isOn("NewItem"))
            System.out.println("NewItemPanel::afterLoadControlPanels()");
        // Every label after the type step starts disabled, up to getTotalStep, which counts the
        // optional variant and selection panels. isPerformable and itemTypeSelected enable them
        // later.
        for(int i = getItemTypeStep() + 1; i < getTotalStep(); i++)
        {
            if(getControlLabel(i) != null)
                getControlLabel(i).setEnabled(false);
        }

        try
        {
            // The last chosen type is read from the TypePanel cookie under LATEST_TYPE.Item and
            // preselected only when non-empty. Any exception is printed only in debug mode.
            Cookie cookie = Cookie.getCookie("TypePanel", true);
            String s = cookie.getString("LATEST_TYPE.Item");
            cookie.close();
            if(s != null && s.length() > 0) {
                ((ItemTypePanel)stepPanels.get(getItemTypeStep())).setSelectedItemType(s);
            }
        }
        catch(Exception exception)
        {
            if(Debug.isOn("NewItem"))
                exception.printStackTrace();
        }
    }

    /**
	 * Saves the forms and alternate ids of the current step and prepares the
     * panel of the step to be set.
     * 
     * @param index step to set
     * 
     * @return boolean true if step can be set, otherwise, false.
	 */
    public boolean beforeSetPanel(int index)
    {
        // The checks run in this order, and the first one that fails keeps the wizard on the
        // current step. Leaving a form step saves that form, and leaving the last alternate ID
        // step saves optional IDs. Entering an alternate ID step creates the component, and
        // entering an additional step then creates the ID objects. A failed context load blocks
        // the alternate ID step.
        if(step == index)
            return true;
        if(step == getItemMasterFormStep() && !saveForms(IM_FORM))
            return false;
        if(step == getItemRevMasterFormStep() && !saveForms(IRM_FORM))
            return false;
        // Alternate IDs are saved here only when they are not required for the type. saveAltIds
        // itself may return true after discarding them.
        if(!((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(getItemType()) && isLastPanelForAltId() && !saveAltIds())
            return false;
        // The component is created lazily, the first time any of the three alternate ID steps is
        // entered without one.
        if(newComponent == null && (index == getAltIdInfoStep() || index == getAdditionalAltIdInfoStep() || index == getAdditionalAltRevInfoStep()) && !createNewComponent())
            return false;
        if(index == getItemMasterFormStep())
            ((ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep())).loadFormPanel();
        if(index == getItemRevMasterFormStep())
            ((ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep())).loadFormPanel();
        // newIds must exist before the additional panels load, since they receive newIds[0] for
        // the ID step and newIds[1] for the revision step.
        if(newIds == null && (index == getAdditionalAltIdInfoStep() || index == getAdditionalAltRevInfoStep()) && !createNewIds())
            return false;
        // When the contexts cannot be loaded, contextFlag is cleared so isPerformable keeps the
        // alternate ID label disabled. validateNextButton is then called for that step.
        if(index == getAltIdInfoStep() && !((NewItemAlternateIdInfoPanel)stepPanels.get(index)).loadContexts())
        {
            contextFlag = false;
            validateNextButton(index);
            return false;
        }
        if(index == getAdditionalAltIdInfoStep())
            ((AdditionalIdInfoPanel)stepPanels.get(index)).loadPanel(newIds[0]);
        if(index == getAdditionalAltRevInfoStep())
            ((AdditionalRevInfoPanel)stepPanels.get(index)).loadPanel(newIds[1]);
        return true;
    }

    /**
	 * Sets focus to the input field.
     * 
     * @param index step set to.
	 */
    public void afterSetPanel(int index)
    {
        // Focus goes to the ID field first. When the ID or revision is empty and the selected type
        // is listed in idAutoGenerateTypes, the assigned IDs are fetched and focus moves on to the
        // name field.
        if(index == getItemInfoStep())
        {
            final ItemInfoPanel iteminfopanel = (ItemInfoPanel)stepPanels.get(index);
            iteminfopanel.idTextField.requestFocusInWindow();
           
            if(getItemId().equals("") || getItemRev().equals(""))
            {
                if(idAutoGenerateTypes != null && idAutoGenerateTypes.length > 0)
                {
                    String aString[];
                    int j = (aString = idAutoGenerateTypes).length;
                    for(int i = 0; i < j; i++)
                    {
                        String s = aString[i];
                        if(!selectedItemType.equals(s))
                            continue;
                        iteminfopanel.getAssignedIds();
                        // invokeLater queues the name-field focus request after the events already
                        // pending on the event thread, so it comes after the ID-field request
                        // above.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                iteminfopanel.nameTextField.requestFocusInWindow();
                            }
                        });
                        // Only the first matching type is handled.
                        break;
                    }
                }
            }
        }
        // Marks the alternate ID panel as visited; isLastPanelForAltId and toCreateAlternateId
        // read this flag.
        if(index == getAltIdInfoStep())
            ((NewItemAlternateIdInfoPanel)stepPanels.get(index)).setLoadedFlag(true);
    }

    /**
	 * When the item type changed, the forms will be reseted.
	 */
    public void itemTypeSelected()
    {
        if(Debug.isOn("NewItem"))
            System.out.println((new StringBuilder("NewItemPanel::itemTypeSelected():type=")).append(selectedItemType).toString());
        Registry registry = Registry.getRegistry(this);
        // The reload runs as an operation queued on the session, and panelLoaded is false while it
        // runs.
        session.queueOperation(new AbstractAIFOperation(registry.getString("updatingPanels"))
        {
            public void executeOperation()
            {
                panelLoaded = false;
                setCursor(Cursor.getPredefinedCursor(3));
                // The create definition for the new type is fetched, and its form information
                // cached, before any panel is reset.
                createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(session, selectedItemType);
                cacheFormDefinitionInfo(createDefinition);
                // The item info and open option labels, and the project label below, are enabled
                // only while a type is selected.
                getControlLabel(NewArchitecturePanel.this.getItemInfoStep()).setEnabled(selectedItemType != null);
                getControlLabel(NewArchitecturePanel.this.getOpenOptionStep()).setEnabled(selectedItemType != null);
                // Both form panels are reset, and their labels are marked as required or not for
                // the new type.
                ItemMasterFormPanel itemmasterformpanel = (ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep());
                if(itemmasterformpanel != null)
                {
                    itemmasterformpanel.resetItemMasterFormPanel();
                    ((WizardControlLabel)controlLabels.get(getItemMasterFormStep())).setRequired(itemmasterformpanel.isRequired(selectedItemType));
                }
                ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
                if(itemrevmasterformpanel != null)
                {
                    itemrevmasterformpanel.resetItemRevMasterFormPanel();
                    ((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).setRequired(itemrevmasterformpanel.isRequired(selectedItemType));
                }
                boolean flag = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(selectedItemType);
                ((WizardControlLabel)controlLabels.get(getAltIdInfoStep())).setRequired(flag);
                if(selectedItemType != null)
                    ((ItemInfoPanel)stepPanels.get(getItemInfoStep())).itemTypeSelected();
                
                getControlLabel(NewArchitecturePanel.this.getAssignProjectStep()).setEnabled(selectedItemType != null);
                try
                {
                   
                     // For generic objects, a type for which isTypeOf("ParmGrpDef") is true posts
                     // a message and leaves panelLoaded false. Every other case sets panelLoaded
                     // to true.
                     if(isGeneric)
                    {
                        if(createDefinition.getTypeComponent().isTypeOf("ParmGrpDef"))
                        {
                            Registry registry1 = Registry.getRegistry(this);
                            String s = registry1.getString("ccdmObjectsMessage");
                            String s1 = registry1.getString("ccdmObjectsTitle");
                            MessageBox.post(parentFrame, s, s1, 2, (String)null);
                            panelLoaded = false;
                        } else
                        {
                            panelLoaded = true;
                        }
                    } else
                    {
                        panelLoaded = true;
                    }
                    setCursor(Cursor.getPredefinedCursor(0));
                }
                catch(TCException tcexception)
                {
                    // A TCException from the type check is posted to the user, and panelLoaded
                    // then stays false.
                    MessageBox.post(parentFrame, tcexception);
                }
            }

          }
        );
    }

    /**
	 * Save alternate ids.
     * 
     * @return boolean true if saved successfully, otherwise, false
	 */
    public boolean saveAltIds()
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            // A fresh operation is built from the dialog on each call. The ID objects are created
            // only once and kept in newIds, and after that the context and type combos are locked.
            NewItemOperation newitemoperation = (NewItemOperation)registry.newInstanceFor("newItemOperation", new Object[] {
                dialog
            });
            if(newIds == null)
            {
                newitemoperation.createNewIds();
                newIds = newitemoperation.getNewIds();
                AlternateIdInfoPanel alternateidinfopanel = (AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
                alternateidinfopanel.contextComboBox.setEnabled(false);
                alternateidinfopanel.typeComboBox.setEnabled(false);
            }
            newitemoperation.setAndSaveAltIds();
            return true;
        }
        catch(Exception exception)
        {
            if(Debug.isOn("NewItem"))
                exception.printStackTrace();
            // The message shown uses the detail text for a TCException and the plain message
            // otherwise.
            String s = exception instanceof TCException ? ((TCException)exception).getDetailsMessage() : exception.getMessage();
            // A result of 1 discards the IDs: the alternate ID panel is marked unvisited, the
            // first ID object is deleted, newIds is cleared, and true lets navigation continue. If
            // the delete throws, the error is ignored and newIds keeps its value. Any other result
            // returns to the alternate ID step and returns false.
            if(ConfirmationDialog.post(parentFrame, registry.getString("saveAltIdConfirm.TITLE"), registry.getString("saveAltIdConfirm.MSG"), s, null) == 1)
            {
                ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).setLoadedFlag(false);
                try
                {
                    if(newIds != null)
                    {
                        newIds[0].delete();
                        newIds = null;
                    }
                }
                catch(TCException tcexception) { }
                return true;
            } else
            {
                setPanel(getAltIdInfoStep());
                return false;
            }
        }
    }

    public boolean createNewIds()
    {
        // Returns at once when the ID objects already exist, so repeated step changes create them
        // only once.
        if(newIds != null)
            return true;
        Registry registry = Registry.getRegistry(this);
        try
        {
            NewItemOperation newitemoperation = (NewItemOperation)registry.newInstanceFor("newItemOperation", new Object[] {
                dialog
            });
            // Creation and combo locking work as in saveAltIds. A failure is shown to the user and
            // returns false, which blocks the step change in beforeSetPanel.
            newitemoperation.createNewIds();
            newIds = newitemoperation.getNewIds();
            AlternateIdInfoPanel alternateidinfopanel = (AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
            alternateidinfopanel.contextComboBox.setEnabled(false);
            alternateidinfopanel.typeComboBox.setEnabled(false);
            return true;
        }
        catch(Exception exception)
        {
            MessageBox.post(parentFrame, exception);
            if(Debug.isOn("NewItem"))
                exception.printStackTrace();
            return false;
        }
    }

    public boolean isLastPanelForAltId()
    {
        // True only when the current step is one of the three alternate ID steps, the alternate ID
        // panel has been visited, and no later alternate ID step has an enabled label. For
        // example, on the alternate ID step with both additional labels disabled it returns true;
        // on the additional ID step with the revision label enabled it returns false.
        if(step == getAltIdInfoStep() || step == getAdditionalAltIdInfoStep() || step == getAdditionalAltRevInfoStep())
        {
            if(!((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).loadedFlag)
                return false;
            if(step == getAdditionalAltRevInfoStep())
                return true;
            if(step == getAdditionalAltIdInfoStep() && getControlLabel(getAdditionalAltRevInfoStep()) != null && getControlLabel(getAdditionalAltRevInfoStep()).isEnabled())
                return false;
            if(step == getAltIdInfoStep())
            {
                if(getControlLabel(getAdditionalAltIdInfoStep()) != null && getControlLabel(getAdditionalAltIdInfoStep()).isEnabled())
                    return false;
                return getControlLabel(getAdditionalAltRevInfoStep()) == null || !getControlLabel(getAdditionalAltRevInfoStep()).isEnabled();
            }
            return true;
        }
        return false;
    }

    public boolean toCreateAlternateId()
    {
        // An alternate ID is to be created when the type requires one or when its step has been
        // visited.
        NewItemAlternateIdInfoPanel newitemalternateidinfopanel = (NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
        if(newitemalternateidinfopanel.isRequired(selectedItemType))
            return true;
        return newitemalternateidinfopanel.loadedFlag;
    }

    /**
     * The project and open option getters read the panels at their computed indexes, so they rely
     * on the list layout built in loadPanels.
     */
    public TCComponentProject[] getSelectedProjects()
    {
        return ((AssignProjectPanel)stepPanels.get(getAssignProjectStep())).getSelectedProjects();
    }

    public boolean getProjectSelected()
    {
        return ((AssignProjectPanel)stepPanels.get(getAssignProjectStep())).getProjectSelected();
    }

    public boolean getOpenOnCreateFlag()
    {
        return ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).getOpenOnCreateFlag();
    }

    public void setOpenOnCreateFlag(boolean flag)
    {
        ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).setOpenOnCreateFlag(flag);
    }

    public boolean getIdDisplayFlag()
    {
        return ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).getIdDisplayFlag();
    }

    public boolean getRevDisplayFlag()
    {
        return ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).getRevDisplayFlag();
    }

    /**
     * Returns the form currently held by the master form panel, which beforeSetPanel loads when
     * that step is entered.
     */
    public AbstractTCForm getItemMasterFormPanel()
    {
        return ((ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep())).formPanel;
    }

    public AbstractTCForm getItemRevMasterFormPanel()
    {
        return ((ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep())).formPanel;
    }

    /**
     * These alternate ID getters read the current entries of the panel at the alternate ID index.
     */
    public TCComponentIdContext getContext()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getContext();
    }

    public String getIdType()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getType();
    }

    public String getAlternateId()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getAlternateId();
    }

    public String getAlternateRev()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getAlternateRev();
    }

    public String getAlternateName()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getAlternateName();
    }

    public String getAlternateDescription()
    {
        return ((AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getDescription();
    }

    public boolean getIsAltIdRequired()
    {
        // Returns false when the alternate ID index lies beyond the list or the entry is null.
        if(getAltIdInfoStep() < stepPanels.size() && stepPanels.get(getAltIdInfoStep()) != null)
            return ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).requiredFlag;
        else
            return false;
    }

    /**
     * Property panels of the additional ID and revision steps, looked up by their computed
     * indexes.
     */
    public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel()
    {
        return ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).getPropertyPanel();
    }

    public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel()
    {
        return ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).getPropertyPanel();
    }

    /**
     * @return total step number
     */
    public int getTotalStep()
    {
        // Counts the step panels, excluding the finish panel. A plain architecture with a variant
        // dialog gives 11 + 1 - 1 = 11; with neither a variant dialog nor both flags it gives 10.
        int classTotalStep=TOTAL_STEPS;
        if(super.dialog.viDialog != null)
        	classTotalStep = classTotalStep + 1;
        if(isGeneric && isBreakDownElement)
        return classTotalStep;
        else
        	return classTotalStep-1;
    }
    /**
     * @return item info step number
     */
    public int getItemInfoStep()
    {
        // With neither a variant dialog nor both flags this gives 2 - 1 = 1, right after the type
        // panel at index 0.
        int classItemInfoStep=ITEM_INFO_STEP;
        if(super.dialog.viDialog != null)
        	classItemInfoStep = classItemInfoStep + 1;
        if(isGeneric && isBreakDownElement)
        return classItemInfoStep;
        else
        	return classItemInfoStep-1;
        
    }
    /**
     * @return item master form step number
     */
    public int getItemMasterFormStep()
    {
    	// With a variant dialog and both flags this gives 4 + 1 = 5.
    	int classItemMasterFormStep=ITEM_MASTER_FORM_STEP;
        if(super.dialog.viDialog != null)
        	classItemMasterFormStep = classItemMasterFormStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classItemMasterFormStep;
        else
        	return classItemMasterFormStep - 1;
    }
    /**
     * @return rev master form step number
     */
    public int getItemRevMasterFormStep()
    {
    	// With neither a variant dialog nor both flags this gives 5 - 1 = 4.
    	int classItemRevMasterFormStep=REV_MASTER_FORM_STEP;
        if(super.dialog.viDialog != null)
        	classItemRevMasterFormStep = classItemRevMasterFormStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classItemRevMasterFormStep;
        else
        	return classItemRevMasterFormStep - 1;
    }
    /**
     * @return item alt id info step number
     */
    public int getAltIdInfoStep()
    {
    	// With a variant dialog but not both flags this gives 6 + 1 - 1 = 6.
    	int classAltIdInfoStep=ALTID_INFO_STEP;
        if(super.dialog.viDialog != null)
        	classAltIdInfoStep = classAltIdInfoStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classAltIdInfoStep;
        else
        	return classAltIdInfoStep - 1;
    }
    /**
     * @return item additional alt id info step number
     */
    public int getAdditionalAltIdInfoStep()
    {
    	// With neither a variant dialog nor both flags this gives 7 - 1 = 6, directly after the
    	// alternate ID step at 5.
    	int classAdditionalAltIdInfoStep=ADDITIONAL_ALTID_INFO_STEP;
        if(super.dialog.viDialog != null)
        	classAdditionalAltIdInfoStep = classAdditionalAltIdInfoStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classAdditionalAltIdInfoStep;
        else
        	return classAdditionalAltIdInfoStep - 1;
    }
    /**
     * @return item additional alt rev info step number
     */
    public int getAdditionalAltRevInfoStep()
    {
    	// With a variant dialog and both flags this gives 8 + 1 = 9.
    	int classAdditionalAltRevInfoStep=ADDITIONAL_ALTREV_INFO_STEP;
        if(super.dialog.viDialog != null)
        	classAdditionalAltRevInfoStep = classAdditionalAltRevInfoStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classAdditionalAltRevInfoStep;
        else
        	return classAdditionalAltRevInfoStep - 1;
    }
    /**
     * @return assign project step number
     */
    public int getAssignProjectStep()
    {
       // With neither a variant dialog nor both flags this gives 9 - 1 = 8.
       int classAssignProjectStep=ASSIGN_PROJECT_STEP;
        if(super.dialog.viDialog != null)
        	classAssignProjectStep = classAssignProjectStep + 1;
       if(isGeneric && isBreakDownElement)
        	return classAssignProjectStep;
        else
        	return classAssignProjectStep - 1;
    }
    /**
     * @return open option step number
     */
    public int getOpenOptionStep()
    {
   	 int classOpenOptionStep=OPEN_OPTION_STEP;
        if(super.dialog.viDialog != null)
        	classOpenOptionStep = classOpenOptionStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classOpenOptionStep;
        else
        	return classOpenOptionStep - 1;
    }
    /**
     * @return Breakdown Constarints Step Number
     */
    public int getBreakdownConstraintsInfoStep()
    {
   	 // With neither a variant dialog nor both flags this gives 3 - 1 = 2, right after the
   	 // architecture info panel.
   	 int classBdConstraintStep=BD_CONSTRAINTS_INFO_STEP;
        if(super.dialog.viDialog != null)
        	classBdConstraintStep = classBdConstraintStep + 1;
        if(isGeneric && isBreakDownElement)
        	return classBdConstraintStep;
        else
        	return classBdConstraintStep - 1;
    }
    
    
    /**
     * @return Select breakdown Step Number
     */
    public int getSelectedArchBreakdownInfoStep()
    {
   	 // Unlike the other getters, this one never subtracts one, because the selection panel exists
   	 // only when both flags are set. It gives 1, or 2 with a variant dialog, and isPerformable
   	 // uses it only under that condition.
   	 int classSelectedArchbreakdownInfo=SELECT_ARCH_BREAKDOWN_INFO_STEP;
        if(super.dialog.viDialog == null)
        	return classSelectedArchbreakdownInfo;
        else
        	return classSelectedArchbreakdownInfo+ 1;
    }
    
     
    /**
     * this method returns the TCComponent selected in the product tree of the
     * Architecture modeler application panel
     * @return TCComponent
     */
    public TCComponent getSelectedBreakdownFromArchModPanel()
    {
    	// This local variable hides the dialog field. It stays null, and the method returns null,
    	// when the inherited dialog is not a NewArchitectureDialog.
    	NewArchitectureDialog dialog = null;
        if((super.dialog) instanceof NewArchitectureDialog)
         dialog = (NewArchitectureDialog)super.dialog;
        TCComponent component = null;
        if(dialog != null)
        {
        	// The dialog's application panel is cast to the architecture modeler panel, and the
        	// component selected in its product tree is returned.
        	IArchitectureModelerApplicationPanel applicationPanel = (IArchitectureModelerApplicationPanel)dialog.application.getApplicationPanel();
        	component  = applicationPanel.getProductTree().getSelectedTCComponent();
        }
        return component;    	
    }
}
