/*
 * Builds and drives a wizard that creates an architecture or a generic architecture object.
 * loadPanels fills the shared stepPanels list in a fixed order. Each step getter turns a base
 * index into a position in that list, shifting it by one for the optional variant panel and for
 * the optional breakdown-selection panel. As the user moves between steps, beforeSetPanel and
 * afterSetPanel save forms, create the component lazily, create alternate ids and load panels,
 * while isPerformable enables or disables step labels from panel state. createNewComponent and
 * finish run the create operation that isGeneric selects, and newComponent, newIds, contextFlag
 * and the additional-info flags are shared state read and written across these methods.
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
 * Reuses the new-item wizard's form, alternate-id, project and open-option steps, and inserts an
 * architecture info step and a breakdown-constraints step after the item type step.
 */
public class NewArchitecturePanel extends NewItemPanel {

    /**
     * Base step indices for the layout that has the breakdown-selection panel and no variant
     * panel: item type at 0, selection at 1, architecture info at 2, up to open option at 10,
     * eleven panels in all. Without the selection panel each getter subtracts one; with a variant
     * panel first it adds one.
     */
    private static final int TOTAL_STEPS                    = 11;
    private static final int SELECT_ARCH_BREAKDOWN_INFO_STEP  = 1;
    private static final int ITEM_INFO_STEP                 = 2;
    private static final int BD_CONSTRAINTS_INFO_STEP	    = 3;
    private static final int ITEM_MASTER_FORM_STEP          = 4;
    private static final int REV_MASTER_FORM_STEP           = 5;
    private static final int ALTID_INFO_STEP                = 6;
    private static final int ADDITIONAL_ALTID_INFO_STEP     = 7;
    private static final int ADDITIONAL_ALTREV_INFO_STEP    = 8;
    private static final int ASSIGN_PROJECT_STEP            = 9;
    private static final int OPEN_OPTION_STEP               = 10;

    /**
     * Holds the same dialog as the superclass, typed as NewArchitectureDialog. It is assigned only
     * after super() returns, so any code that runs inside the superclass constructor sees it as
     * null.
     */
    public NewArchitectureDialog dialog;
    public ArchitectureInfoPanel archInfoPanel;
    public BreakdownConstraintsInfoPanel archConstraintsInfoPanel;
    public SelectArchitectureBreakdownInfoPanel selectArchBdInfoPanel;
	/**
	 * Paste targets of the dialog, refreshed in loadPanels and returned by getTargetArray.
	 */
	private InterfaceAIFComponent[] targetArr;
	/**
	 * Together with isGeneric, decides whether the breakdown-selection panel is present, and so
	 * shifts every later step index.
	 */
	private boolean isBreakDownElement = false ;
	private boolean isGeneric = false;


    /**
     * The Boolean arguments are unboxed into primitive fields, so neither may be null.
     */
    public NewArchitecturePanel( Frame frame, TCSession session, NewArchitectureDialog dialog, Boolean isBreakDownElement,Boolean isGeneric) {
        super(frame, session, dialog);
	targetArr = dialog.pasteTargets;
	this.isBreakDownElement = isBreakDownElement;
	this.isGeneric = isGeneric;
	this.dialog=dialog;

    }

    /**
     * Builds the step panels in the order the step getters assume: optional variant panel, item
     * type, optional breakdown selection, architecture info, breakdown constraints, both master
     * forms, the three alternate-id panels, project assignment and open option. The finish panel
     * is created but kept out of stepPanels, so getTotalStep does not count it.
     */
    public void loadPanels() {
	// The mode flags are read through the superclass's dialog reference, the same reference every
	// step getter tests, so the layout built here and the indices computed there agree.
	targetArr = ((NewArchitectureDialog)super.dialog).pasteTargets;
	isBreakDownElement = ((NewArchitectureDialog)super.dialog).isBreakDownElement();
        isGeneric = ((NewArchitectureDialog)super.dialog).isGeneric();

        if( Debug.isOn("NewArchitecture") ) {
            System.out.println("NewArchitecturePanel::loadPanels()");
        }
        if( stepPanels == null)
        {
            stepPanels = new ArrayList();
        }


        // When the dialog carries a variant dialog, a variant configuration panel takes index 0
        // and pushes every other panel down by one; the step getters test viDialog for the same
        // shift.
        if( (dialog != null) && ( dialog.viDialog != null)) {
	    stepPanels.add( new VariantItemConfigPanel( this, dialog.viDialog));
	}

        getDialog().enableAutoExposureForCreate( true );

        itemTypePanel = new ItemTypePanel(parentFrame, session,this);
        typeSelectionListener = new IC_TypeSelectionListener(this);
        itemTypePanel.addPropertyChangeListener(typeSelectionListener);
        stepPanels.add( itemTypePanel);

	selectArchBdInfoPanel = new SelectArchitectureBreakdownInfoPanel(parentFrame, session, this, isBreakDownElement,isGeneric);

	// Only a generic breakdown element gets the selection step. In any other mode the panel is
	// built but never added, which is why the getters subtract one in that case.
	if(isGeneric && isBreakDownElement){
	    stepPanels.add (selectArchBdInfoPanel);
	}
        archInfoPanel = new ArchitectureInfoPanel( parentFrame, session, this, isBreakDownElement,isGeneric );
        stepPanels.add( archInfoPanel );

	archConstraintsInfoPanel = new BreakdownConstraintsInfoPanel( parentFrame, session, this, isBreakDownElement,isGeneric );
	stepPanels.add( archConstraintsInfoPanel );

	try{
	    // Preference values are applied to the constraint check boxes only when
	    // Architecture_Breakdown_Default_Settings is true. Any exception while reading them is
	    // printed, and the wizard is still built with the boxes left as they were.
	    TCPreferenceService preferenceService = session.getPreferenceService();

	    boolean setDefaultPrefSettings;
	    boolean setSharedNves;
	    boolean setOverlapNves;
	    boolean setFullBdChecked;
	    boolean setHerarchicalVarChecked;
	    boolean setBasedOnArchChecked;

	    setDefaultPrefSettings = preferenceService.isTrue(0, "Architecture_Breakdown_Default_Settings");
	    setSharedNves = preferenceService.isTrue(0, "Architecture_Shared_NVES");
	    setOverlapNves = preferenceService.isTrue(0, "Architecture_Overlapping_NVES");
	    setFullBdChecked = preferenceService.isTrue(0, "Architecture_Full_Breakdown");
	    setHerarchicalVarChecked = preferenceService.isTrue(0, "Architecture_Enforce_Hierarchical_Variability");
	    setBasedOnArchChecked = preferenceService.isTrue(0, "Generic_Basedon_Existing_Architecture");

	    if(setDefaultPrefSettings){
		archConstraintsInfoPanel.sharedNVEsCheckBox.setSelected(setSharedNves);
		archConstraintsInfoPanel.overlapNVEsCheckBox.setSelected(setOverlapNves);
		archConstraintsInfoPanel.fullBdCheckBox.setSelected(setFullBdChecked);
		archConstraintsInfoPanel.herarchicalVarCheckBox.setSelected(setHerarchicalVarChecked);
		// The based-on-architecture box is set only in generic mode.
		if(isGeneric){
		    archConstraintsInfoPanel.basedOnArchCheckBox.setSelected(setBasedOnArchChecked);
		}
	    }
        }catch(Exception e){
	    e.printStackTrace();
        }

	// The remaining panels come from the generic new-item wizard and keep their fixed order after
	// the constraints panel.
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

        // The finish panel is not a numbered step; finish shows it through loadFinishPanel.
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);

	// Each change of alternate-id type recomputes whether extra id and extra revision property
	// panels exist, and marks their step labels as required or not. The revision type is the id
	// type with Rev appended, so type T looks up TRev. The flags feed isPerformable, and an
	// exception stops the update at the point where it occurs.
	altIdInfoPanel.typeComboBox.addItemListener( new ItemListener() {
		public void itemStateChanged( ItemEvent e ) {
		    String idType = getIdType();
		    try {
			additionalIdInfo = ((AdditionalIdInfoPanel)stepPanels.get( getAdditionalAltIdInfoStep()))
			    .isThereAdditionalIdInfo( idType);
			boolean flag = ((AdditionalIdInfoPanel)stepPanels.get(
							     getAdditionalAltIdInfoStep())).isRequired();
			if( getControlLabel(getAdditionalAltIdInfoStep()) != null) {
			    ((WizardControlLabel)controlLabels.get( getAdditionalAltIdInfoStep())).setRequired(flag);
			}
			additionalRevInfo =  ((AdditionalRevInfoPanel)stepPanels.get(
												   getAdditionalAltRevInfoStep())).isThereAdditionalRevInfo( idType + "Rev");
			flag = ((AdditionalRevInfoPanel)stepPanels.get(
								       getAdditionalAltRevInfoStep())).isRequired();
			if( getControlLabel(getAdditionalAltRevInfoStep()) != null) {
			    ((WizardControlLabel)controlLabels.get( getAdditionalAltRevInfoStep())).setRequired(flag);
			}

		    } catch( Exception e1) {
			// ignore
		    }
		}
	    });
    }

    //################################################################
    // Other Methods
    //################################################################

    /**
     * Create a new Component.
     */
    public boolean createNewComponent()
    {
	// An invalid id stops creation before any dialog is shown and returns focus to the id field.
	if(!((ItemInfoPanel)stepPanels.get( getItemInfoStep())).validateId()) {
	    ((ItemInfoPanel)stepPanels.get( getItemInfoStep())).idTextField.requestFocusInWindow();
	    return false;
	}
        // An answer of 1 from the confirmation dialog returns false, and nothing is created.
        Registry registry = Registry.getRegistry( this );
        if(ConfirmationDialog.post(parentFrame,  registry.getString("createArchConfirm.TITLE"),
				   registry.getString("createArchConfirm.MSG")) == 1)
	{
            return false;
        }
        session.setStatus( registry.getString("creatingNewArchitecture", "Creating new Architecture")
			   + "...");
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
        try
        {
	    // The operation class comes from the registry key for the current mode and is built with
	    // the dialog. Both kinds check the id and revision before creating. The result is stored
	    // in newComponent, which beforeSetPanel and finish test so that creation runs only once.
	    if(!isGeneric){
		NewArchitectureOperation newArchOperation = (NewArchitectureOperation)
		    registry.newInstanceFor( "newArchitectureOperation", new Object[]{dialog} );
		newArchOperation.checkItemIdAndRev();
		newArchOperation.createComponent(null);
		newComponent = newArchOperation.getNewComponent();
	    }else{
		NewGenericObjectOperation newGenObjOperation = (NewGenericObjectOperation)
		    registry.newInstanceFor( "newGenericObjectArchitectureOperation", new Object[]{dialog} );
		newGenObjOperation.checkItemIdAndRev();
		newGenObjOperation.createComponent(null);
		newComponent = newGenObjOperation.getNewComponent();
                }
            reloadFormPanels();
	    // Once the object exists, its id, revision, name, generic component id and type list are
	    // disabled. endOperation re-enables only the generic component id field.
	    ArchitectureInfoPanel ivPanel = (ArchitectureInfoPanel)stepPanels.get( getItemInfoStep());
	    ivPanel.idTextField.setEnabled( false);
	    ivPanel.revTextField.setEnabled( false);
	    ivPanel.getNameField().setEnabled( false );
	    ivPanel.getGenCompIDTextField().setEnabled( false );
            Object name = stepPanels.get( getItemTypeStep());
            if(null!=name && name instanceof ItemTypePanel)
            {     
                ((ItemTypePanel)name).typeListBox.setEnabled(false);
            }
        } catch( Exception e) {
            // Any exception from the check or the create makes the method return false, and the
            // trace is printed only when the NewItem debug flag is on. The finally block restores
            // the status and cursor on every path.
            if( Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
            return false;
        } finally {
            session.setReadyStatus();
            setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
        }
        return true;
    }

    /**
     * With no component yet, the id is validated first, and an invalid one sends the user back to
     * the item info step. Otherwise the open option setting and the chosen item type are saved,
     * the finish panel is loaded and the dialog starts the create command.
     */
    public void finish()
    {
        if( Debug.isOn("NewArchitecture"))
        {
            System.out.println("NewArchitecturePanel::finish()");
        }

	if(newComponent == null ) {
	    if( !((ItemInfoPanel)stepPanels.get( getItemInfoStep())).validateId() ) {
		setPanel( getItemInfoStep());
		return;
	    }
	}

	((OpenOptionPanel)stepPanels.get( getOpenOptionStep())).saveSetting();
        // The item type is saved only when that step really holds an ItemTypePanel.
        Object object = stepPanels.get(getItemTypeStep());
        if(object instanceof ItemTypePanel)
        {
            ((ItemTypePanel)object).saveItemType();
        }

        // currentStep is set to the step being shown before the finish panel replaces it.
        currentStep = step;
        loadFinishPanel();
        dialog.startCommandOperation();

    }

    public void endOperation()
    {
	super.endOperation();
	// Undoes the disabling done in createNewComponent for the generic component id field only.
	archInfoPanel.getGenCompIDTextField().setEnabled(true);
    }

	/**
	 * Returns the stored array itself; no copy is made.
	 */
	public InterfaceAIFComponent[] getTargetArray(){

		return targetArr;
	}

   /**
    * Returns the superclass result unchanged, and does its real work through side effects on step
    * labels. For a generic breakdown element, the selection label follows whether the item type
    * panel is performable. The item info panel's state, held in flag, then gates the constraints
    * label (only for non-breakdown elements), the alternate-id label and the master form labels.
    */
   public boolean isPerformable() {
        boolean performable = super.isPerformable();
        boolean flag = false;

	// Bounds and null are checked before the cast, because the computed index may lie beyond the
	// panels actually built.
	if(isGeneric && isBreakDownElement && getItemTypeStep() < stepPanels.size() 	&& stepPanels.get( getItemTypeStep()) != null ){		 
	    boolean value=((ItemTypePanel)stepPanels.get( getItemTypeStep())).isPerformable();
	    if( getControlLabel(getSelectedArchBreakdownInfoStep()) != null) {
		getControlLabel(getSelectedArchBreakdownInfoStep()).setEnabled(value);
	    }
	}

        if( getItemInfoStep() < stepPanels.size() && stepPanels.get( getItemInfoStep()) != null) {

	    if (stepPanels.get( getItemInfoStep()) instanceof ItemInfoPanel) {
		flag = ((ItemInfoPanel)stepPanels.get( getItemInfoStep())).isPerformable();
	    }
	    if(!isBreakDownElement){
		if( getControlLabel(getBreakdownConstraintsInfoStep()) != null) {
		    getControlLabel(getBreakdownConstraintsInfoStep()).setEnabled(flag);
		}
	    }
            // These start as true, so when a form panel is absent or of another class, its label
            // is governed by flag alone.
            boolean requiredFlag = true, validFirstRev = true, validRevMaster=true;
            if( getItemMasterFormStep() < stepPanels.size()) {
                // check whether the master form is available for this type
                Object object = stepPanels.get( getItemMasterFormStep());
                if( object instanceof ItemMasterFormPanel) {
                    requiredFlag = !((ItemMasterFormPanel)object).hasNoMasterForm();
                    validFirstRev = !((ItemMasterFormPanel)object).hasNoFirstRev();
                }
            }

            if( getItemRevMasterFormStep() < stepPanels.size()) {
                // check whether the master form is available for this type
                Object object = stepPanels.get( getItemRevMasterFormStep());
                if( object instanceof ItemRevMasterFormPanel) {
                    validRevMaster = !((ItemRevMasterFormPanel)object).hasNoRevMasterForm();
                }
            }

            if( getControlLabel(getAltIdInfoStep()) != null) {
		getControlLabel(getAltIdInfoStep()).setEnabled(flag && contextFlag); // context has to be enabled
	    }
            if(getControlLabel(getItemMasterFormStep()) != null) {
                getControlLabel(getItemMasterFormStep()).setEnabled(flag && requiredFlag);
            }
            if(getControlLabel(getItemRevMasterFormStep()) != null) {
                getControlLabel(getItemRevMasterFormStep()).setEnabled(flag && validRevMaster && validFirstRev);	// the first revision may be invalid
            }
        }

        // The extra id and extra revision labels are enabled only when the type listener found
        // extra info and both the alternate-id panel and the item info panel are performable;
        // otherwise they are disabled.
        if( getAltIdInfoStep() < stepPanels.size() && stepPanels.get( getAltIdInfoStep()) != null) {
            boolean altIdPerformable = ((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).isPerformable();
            if( additionalIdInfo) {
                if( getControlLabel(getAdditionalAltIdInfoStep()) != null) {
                    getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(altIdPerformable && flag);
                }
            } else {
                if( getControlLabel(getAdditionalAltIdInfoStep()) != null) {
                    getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(false);
                }
            }
            if( additionalRevInfo) {
                if( getControlLabel(getAdditionalAltRevInfoStep()) != null) {
                    getControlLabel(getAdditionalAltRevInfoStep()).setEnabled(altIdPerformable && flag);
                }
            } else {
                if( getControlLabel(getAdditionalAltRevInfoStep()) != null) {
                    getControlLabel(getAdditionalAltRevInfoStep()).setEnabled(false);
                }
            }
        }
        return performable;
    }

    /**
     * Disables every label after the item type step until a type is chosen, then reselects the
     * last type saved under LATEST_TYPE.Item in the TypePanel cookie. An exception while reading
     * the cookie is printed only when debug is on.
     */
    public void afterLoadControlPanels() {
        if( Debug.isOn("NewItem")) {
            System.out.println("NewItemPanel::afterLoadControlPanels()");
        }
        for( int i=getItemTypeStep()+1 ; i<getTotalStep() ; i++) {
            if( getControlLabel(i) != null) {
                getControlLabel(i).setEnabled(false);
            }
        }
        try {
            Cookie cookie = Cookie.getCookie( "TypePanel", true );
            String lastType = cookie.getString( "LATEST_TYPE.Item" );
            cookie.close();
            if( (lastType != null) && (lastType.length() > 0 )) {
                ((ItemTypePanel)stepPanels.get( getItemTypeStep())).setSelectedItemType( lastType );
            }
        } catch(Exception e) {
            if( Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called before moving from step to argStep; returning false keeps the wizard where it is, and
     * moving to the same step is always allowed. In order, it saves the forms of the step being
     * left and saves alternate ids when leaving the last alternate-id panel of a type that does
     * not require them. It then creates the component, loads master forms on entry, creates the id
     * objects, and loads the extra panels.
     */
    public boolean beforeSetPanel( int argStep){

        if( step == argStep ) {
            return true;
        }

	if( step == getItemMasterFormStep() ) {
            if( !saveForms(AbstractNewItemPanel.IM_FORM) ) return false;
        }
        if( step == getItemRevMasterFormStep() ) {
            if( !saveForms(AbstractNewItemPanel.IRM_FORM) ) return false;
        }
	if(!((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).isRequired(getItemType()) ) {
	    if(isLastPanelForAltId() ) {
		if(!saveAltIds() ) return false;
	    }
	}

	// Entering any alternate-id panel first creates the object if none exists yet; a failed or
	// cancelled creation refuses the move.
	if(newComponent == null && (argStep == getAltIdInfoStep() || argStep == getAdditionalAltIdInfoStep() || argStep == getAdditionalAltRevInfoStep())) {
	    if(!createNewComponent() )
		return false;
	}
	if( argStep == getItemMasterFormStep() ) {
	    ((ItemMasterFormPanel)stepPanels.get( getItemMasterFormStep())).loadFormPanel();
	}
        if( argStep == getItemRevMasterFormStep() ) {
            ((ItemRevMasterFormPanel)stepPanels.get( getItemRevMasterFormStep())).loadFormPanel();
	}

	// newIds must exist before the extra panels are entered, because they are loaded with
	// newIds[0] and newIds[1] below.
	if(newIds == null && (argStep == getAdditionalAltIdInfoStep() || argStep == getAdditionalAltRevInfoStep() )) {
	    if(!createNewIds() )
		return false;
	}
	// When no id context can be loaded, contextFlag is cleared, which keeps the alternate-id label
	// disabled in isPerformable, and the move is refused.
	if( argStep == getAltIdInfoStep()) {
	    if (!((NewItemAlternateIdInfoPanel)stepPanels.get( argStep)).loadContexts()) {
		// no id context
		contextFlag = false;
		validateNextButton( argStep);
		return false;
	    }
	}

	if( argStep == getAdditionalAltIdInfoStep()) {
	    ((AdditionalIdInfoPanel)stepPanels.get( argStep)).loadPanel(newIds[0] );
	}

	if( argStep == getAdditionalAltRevInfoStep()) {
	    ((AdditionalRevInfoPanel)stepPanels.get( argStep)).loadPanel(newIds[1] );
	}
        return true;
    }

    /**
     * Entering the item info step focuses the id field. When the id or revision is still blank and
     * the selected type is listed in idAutoGenerateTypes, ids are assigned automatically, and a
     * focus request for the name field is posted with invokeLater so it runs after the current
     * event is handled.
     */
    public void afterSetPanel( int argStep) {
	if( argStep == getItemInfoStep()) {
	    final ItemInfoPanel itemInfoPanel = (ItemInfoPanel)stepPanels.get( argStep);
	    itemInfoPanel.idTextField.requestFocusInWindow();
	    if( getItemId().equals( "") || getItemRev().equals( "")) {
		if( (idAutoGenerateTypes != null) && (idAutoGenerateTypes.length > 0 )) {
		    for( String type : idAutoGenerateTypes) {
			if( selectedItemType.equals( type)) {
			    // automatically generate and assign the id
			    itemInfoPanel.getAssignedIds();
			    SwingUtilities.invokeLater( new Runnable() {
				    public void run() {
					itemInfoPanel.nameTextField.requestFocusInWindow();
				    }
				});
			    break;
			}
		    }
		}
	    }
	}
	// Marking the panel loaded is what isLastPanelForAltId and toCreateAlternateId later read.
	if( argStep == getAltIdInfoStep()) {
	    ((NewItemAlternateIdInfoPanel)stepPanels.get(argStep)).setLoadedFlag( true );
	}
    }


    /**
     * Does its work as a session-queued operation: it fetches and caches the create definition for
     * the selected type, then enables the item info, open option and project labels when a type is
     * set. It also resets both master form panels and marks their labels, and the alternate-id
     * label, as required for that type.
     */
    public void itemTypeSelected() {
        if( Debug.isOn("NewItem")) {
            System.out.println("NewItemPanel::itemTypeSelected():type=" + selectedItemType);
        }
        Registry registry = Registry.getRegistry( this);
        session.queueOperation( new AbstractAIFOperation(registry.getString("updatingPanels")) {
                public void executeOperation()
                {
		    // panelLoaded stays false while the panels are rebuilt, and becomes true at the end
		    // only if the type is accepted below.
		    panelLoaded = false;
                    setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
                    createDefinition = BOCreateDefinitionFactory.getInstance().
                        getCreateDefinition( session,selectedItemType );
                    cacheFormDefinitionInfo( createDefinition);
                    getControlLabel( getItemInfoStep()).setEnabled( (selectedItemType != null) );
                    getControlLabel( getOpenOptionStep()).setEnabled( (selectedItemType != null) );

                    ItemMasterFormPanel imPanel = (ItemMasterFormPanel)stepPanels.get( getItemMasterFormStep());
                    if( imPanel != null) {
                        imPanel.resetItemMasterFormPanel();
			((WizardControlLabel)controlLabels.get(getItemMasterFormStep())).
                            setRequired( imPanel.isRequired(selectedItemType) );
                    }
                    ItemRevMasterFormPanel irPanel = (ItemRevMasterFormPanel)stepPanels.get( getItemRevMasterFormStep());
                    if( irPanel != null) {
                        irPanel.resetItemRevMasterFormPanel();
			((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).
			    setRequired( irPanel.isRequired(selectedItemType) );
		    }
                    boolean required = ((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).
                        isRequired(selectedItemType);
		    ((WizardControlLabel)controlLabels.get(getAltIdInfoStep())).setRequired( required);

		    if( selectedItemType != null) {
		    ((ItemInfoPanel)stepPanels.get(getItemInfoStep())).
			itemTypeSelected();
		    }
		    getControlLabel(getAssignProjectStep()).setEnabled( selectedItemType != null);
		    try
		    {
			// In generic mode a ParmGrpDef type is refused with a message and panelLoaded stays
			// false. A TCException from the type check is shown in a message box instead.
			if(isGeneric && createDefinition.getTypeComponent().isTypeOf("ParmGrpDef"))
			{
			    Registry registry = Registry.getRegistry( this );
			    String message = registry.getString("ccdmObjectsMessage");
			    String title = registry.getString("ccdmObjectsTitle");
			    MessageBox messageBox = null;
			    MessageBox.post(parentFrame,message,title,2,messageBox);
			    panelLoaded = false;
			}
			else
			{
			    panelLoaded = true;
			}
			setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
		    }
		    catch(TCException e)
		    {
			MessageBox.post(parentFrame,e);
		    }
                }
            });
    }

    /**
     * Creates the id objects if they don't exist yet and locks the context and type combos, so the
     * choice can no longer change, then sets and saves the alternate ids. On failure, the
     * TCException details or the plain message are shown in a confirmation dialog. An answer of 1
     * clears the loaded flag, deletes newIds[0] if present and returns true, so navigation goes
     * on; any other answer returns to the alternate-id step with false.
     */
    public boolean saveAltIds() {
        Registry registry = Registry.getRegistry( this );
        try {
            NewItemOperation altIdOperation = (NewItemOperation)
                registry.newInstanceFor( "newItemOperation", new Object[]{ dialog });
            if( newIds == null) {
                altIdOperation.createNewIds();
                newIds = altIdOperation.getNewIds();
		        AlternateIdInfoPanel setPropertyInfoPanel = (AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep());
                setPropertyInfoPanel.contextComboBox.setEnabled( false );
                setPropertyInfoPanel.typeComboBox.setEnabled( false );
            }
            altIdOperation.setAndSaveAltIds();
        } catch( Exception e) {
            if( Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
            String errMsg = null;
            if( e instanceof TCException) {
                errMsg = ((TCException)e).getDetailsMessage();
            } else {
                errMsg = e.getMessage();
            }

            if(ConfirmationDialog.post(parentFrame,
				       registry.getString("saveAltIdConfirm.TITLE"), registry.getString("saveAltIdConfirm.MSG"), errMsg, null)
	       == 1) {
		((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).setLoadedFlag( false );
                if( newIds != null) {
                    try {
                        // A failed delete is ignored so the user can still move on.
                        newIds[0].delete();
                    } catch( TCException ex1) {
                        // do nothing
                    }
                }
                return true;
            }
	    setPanel( getAltIdInfoStep());
            return false;
        }
        return true;
    }

    /**
     * Returns true at once when newIds already exist, so repeated calls build nothing new.
     * Otherwise the ids are built from the dialog and the combos are locked. Any failure is shown
     * to the user and returns false, which makes beforeSetPanel refuse the move.
     */
    public boolean createNewIds() {
        if( newIds != null) return true;
        Registry registry = Registry.getRegistry( this );
        try {
            NewItemOperation altIdOperation = (NewItemOperation)
                registry.newInstanceFor( "newItemOperation", new Object[]{ dialog });
            altIdOperation.createNewIds();
            newIds = altIdOperation.getNewIds();
	    AlternateIdInfoPanel setPropertyInfoPanel = (AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep());
            setPropertyInfoPanel.contextComboBox.setEnabled( false );
            setPropertyInfoPanel.typeComboBox.setEnabled( false );
        } catch( Exception e) {
            MessageBox.post(parentFrame, e);
            if( Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
    /**
     * Returns true only when the current step is one of the three alternate-id steps, the main
     * alternate-id panel has been loaded and no later alternate-id step has an enabled label. For
     * example, on the alternate-id step with the extra revision label enabled it returns false, so
     * the save waits until that panel is left; on the extra revision step it is always true once
     * loaded.
     */
    public boolean isLastPanelForAltId() {
        if( (step != getAltIdInfoStep()) &&
            ( step != getAdditionalAltIdInfoStep()) &&
            ( step != getAdditionalAltRevInfoStep()) ) {
            return false;
        }
        if( !((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).loadedFlag) {
            return false;
        }
        if( step == getAdditionalAltRevInfoStep()) {
            return true;
        }
        if( step == getAdditionalAltIdInfoStep()) {
            if( (getControlLabel(getAdditionalAltRevInfoStep()) != null) &&
                getControlLabel(getAdditionalAltRevInfoStep()).isEnabled()) {
                return false;
            }
        }
        if( step == getAltIdInfoStep()) {
            if( (getControlLabel(getAdditionalAltIdInfoStep()) != null) &&
                getControlLabel(getAdditionalAltIdInfoStep()).isEnabled()) {
                return false;
            }
            if( (getControlLabel(getAdditionalAltRevInfoStep()) != null) &&
                getControlLabel(getAdditionalAltRevInfoStep()).isEnabled()) {
                return false;
            }
        }
        return true;
    }
    public boolean toCreateAlternateId()
    {
        // An alternate id is created if it is required for this type of item
        // or the alternate id panel has been loaded.
        boolean required = false;
        NewItemAlternateIdInfoPanel altIdInfoForm = (NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep());
        if ( altIdInfoForm.isRequired( selectedItemType) )
            required = true;
        else if ( altIdInfoForm.loadedFlag )
            required = true;

        return required;
    }
	/**
	 * This and the getters below read panels by index and cast them, so they depend on loadPanels
	 * having built exactly the layout the index getters describe.
	 */
	public TCComponentProject[] getSelectedProjects()
    {
        return ((AssignProjectPanel)stepPanels.get( getAssignProjectStep())).getSelectedProjects();
    }

    public boolean getProjectSelected()
    {
        return ((AssignProjectPanel)stepPanels.get( getAssignProjectStep())).getProjectSelected();
    }

    public boolean getOpenOnCreateFlag()
    {
        return ((OpenOptionPanel)stepPanels.get( getOpenOptionStep())).getOpenOnCreateFlag();
    }

    public void setOpenOnCreateFlag( boolean flag)
    {
        ((OpenOptionPanel)stepPanels.get( getOpenOptionStep())).setOpenOnCreateFlag(flag);
    }

    public boolean getIdDisplayFlag() {
        return ((OpenOptionPanel)stepPanels.get( getOpenOptionStep())).getIdDisplayFlag();
    }

    public boolean getRevDisplayFlag() {
        return ((OpenOptionPanel)stepPanels.get( getOpenOptionStep())).getRevDisplayFlag();
    }

    public AbstractTCForm getItemMasterFormPanel() {
	return ((ItemMasterFormPanel)stepPanels.get( getItemMasterFormStep())).formPanel;
    }
    public AbstractTCForm getItemRevMasterFormPanel() {
        return ((ItemRevMasterFormPanel)stepPanels.get( getItemRevMasterFormStep())).formPanel;
    }

    public TCComponentIdContext getContext() {
	return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getContext();
    }

    public String getIdType() {
	return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getType();
    }

    public String getAlternateId() {
	return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getAlternateId();
    }

    public String getAlternateRev() {
	return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getAlternateRev();
    }

    public String getAlternateName() {
        return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getAlternateName();
    }

    public String getAlternateDescription() {
        return ((AlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep())).getDescription();
    }

    /**
     * Unlike the other getters, this one checks the index and null first, and answers false when
     * the panel is missing.
     */
    public boolean getIsAltIdRequired() {
	if( (getAltIdInfoStep() < stepPanels.size()) && (stepPanels.get( getAltIdInfoStep()) != null)) {
            return ((NewItemAlternateIdInfoPanel)stepPanels.get( getAltIdInfoStep() )).requiredFlag;
        } else {
            return false;
        }
    }

    public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel() {
        return ((AdditionalIdInfoPanel)stepPanels.get( getAdditionalAltIdInfoStep())).getPropertyPanel();
    }

    public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel() {
	return ((AdditionalRevInfoPanel)stepPanels.get( getAdditionalAltRevInfoStep())).getPropertyPanel();
    }

	/**
	 * Counts the numbered steps: eleven with the selection panel and no variant panel, ten with
	 * neither, eleven with only the variant panel, and twelve with both.
	 */
	public int getTotalStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? TOTAL_STEPS: TOTAL_STEPS-1 : (isGeneric && isBreakDownElement) ? TOTAL_STEPS+1 :TOTAL_STEPS);
	}

	/**
	 * Index of the architecture info panel, which the code treats as the item info step. For a
	 * plain architecture with no variant panel it is ITEM_INFO_STEP minus one, giving 1, right
	 * after the item type at 0.
	 */
	public int getItemInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? ITEM_INFO_STEP : ITEM_INFO_STEP-1 : (isGeneric && isBreakDownElement) ? ITEM_INFO_STEP+1 : ITEM_INFO_STEP);
	}
public int getItemMasterFormStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? ITEM_MASTER_FORM_STEP : ITEM_MASTER_FORM_STEP-1 : (isGeneric && isBreakDownElement) ? ITEM_MASTER_FORM_STEP+1 : ITEM_MASTER_FORM_STEP);
	}
    public int getItemRevMasterFormStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? REV_MASTER_FORM_STEP : REV_MASTER_FORM_STEP-1 : (isGeneric && isBreakDownElement) ? REV_MASTER_FORM_STEP+1 : REV_MASTER_FORM_STEP);
	}
	/**
	 * Worked case: a generic breakdown element with a variant panel gives ALTID_INFO_STEP plus
	 * one, index 7, because the variant, type, selection, info, constraints and both form panels
	 * come before it.
	 */
	public int getAltIdInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? ALTID_INFO_STEP : ALTID_INFO_STEP-1 : (isGeneric && isBreakDownElement) ? ALTID_INFO_STEP+1 :  ALTID_INFO_STEP);
	}
    public int getAdditionalAltIdInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? ADDITIONAL_ALTID_INFO_STEP : ADDITIONAL_ALTID_INFO_STEP-1 : (isGeneric && isBreakDownElement) ? ADDITIONAL_ALTID_INFO_STEP+1 : ADDITIONAL_ALTID_INFO_STEP);
	}
    public int getAdditionalAltRevInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? ADDITIONAL_ALTREV_INFO_STEP : ADDITIONAL_ALTREV_INFO_STEP-1 : (isGeneric && isBreakDownElement) ? ADDITIONAL_ALTREV_INFO_STEP+1 : ADDITIONAL_ALTREV_INFO_STEP);
	}

    public int getAssignProjectStep() {
			return (( ((NewItemDialog)super.dialog).viDialog == null) ?
				(isGeneric && isBreakDownElement) ? ASSIGN_PROJECT_STEP :ASSIGN_PROJECT_STEP-1: (isGeneric && isBreakDownElement) ? ASSIGN_PROJECT_STEP+1 : ASSIGN_PROJECT_STEP);
	}
    public int getOpenOptionStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? OPEN_OPTION_STEP :OPEN_OPTION_STEP-1: (isGeneric && isBreakDownElement) ? OPEN_OPTION_STEP+1 : OPEN_OPTION_STEP);
	}

	/**
	 * The constraints panel always directly follows the architecture info panel, so this is always
	 * getItemInfoStep plus one.
	 */
	public int getBreakdownConstraintsInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
			(isGeneric && isBreakDownElement) ? BD_CONSTRAINTS_INFO_STEP : BD_CONSTRAINTS_INFO_STEP-1 : (isGeneric && isBreakDownElement) ? BD_CONSTRAINTS_INFO_STEP+1: BD_CONSTRAINTS_INFO_STEP);
	}

	/**
	 * Depends only on the variant panel: the selection panel sits right after the item type, at 1
	 * or 2. The index is meaningful only when the panel is present, which isPerformable checks
	 * before using it.
	 */
	public int getSelectedArchBreakdownInfoStep() {
		return (( ((NewItemDialog)super.dialog).viDialog == null) ?
	       SELECT_ARCH_BREAKDOWN_INFO_STEP : SELECT_ARCH_BREAKDOWN_INFO_STEP+1);
    }

    /**
     * Returns the component selected in the product tree of the dialog's application panel, or
     * null when the dialog is not a NewArchitectureDialog.
     */
    public TCComponent getSelectedBreakdownFromArchModPanel(){
	NewArchitectureDialog dlg=null;
	if(super.dialog instanceof NewArchitectureDialog){
	    dlg = (NewArchitectureDialog)super.dialog;
	}
	TCComponent comp = null;
	IArchitectureModelerApplicationPanel arcApp=null;

	if(dlg!=null){
	    arcApp = (IArchitectureModelerApplicationPanel)dlg.application.getApplicationPanel();
	    comp = arcApp.getProductTree().getSelectedTCComponent();
	}
	return comp;
    }
}
