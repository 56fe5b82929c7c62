/*
 * Runs a step-by-step wizard that creates a signal item on top of the base new-item wizard.
 * loadPanels fills stepPanels with nine step panels in a fixed order, and the step-index overrides
 * at the end return those same positions; a finish panel is built separately. beforeSetPanel runs
 * on every move between steps and does work on demand: it creates the item, saves optional master
 * forms and alternate IDs, and loads the target panel, so later steps act on objects made earlier.
 * Each create or save builds a fresh CreateNewPSSignalOperation from the registry, passing the
 * dialog, and the results are kept in newComponent and newIds. endOperation resets that state
 * after a successful run, and close deletes a component that is still held. Slow panel loading and
 * type-change updates are queued as session operations under a wait cursor.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.mechatronics.operations.CreateNewPSSignalOperation;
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

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 *  NewPSSignalPanel class
 *
 */
 @Deprecated 
public class NewPSSignalPanel extends NewItemPanel
{
    /**
     * Owning dialog, kept with its own type so its operation, startCommandOperation and
     * disposeDialog can be reached; it is also the one argument given to every
     * CreateNewPSSignalOperation built here.
     */
    private CreateNewPSSignalDialog dialog;

    /** The new component that has just been created */
    public TCComponent newComponent;

    /**
     * Create a NewPSSignalPanel.
     */
    public NewPSSignalPanel( Frame frame, TCSession session, CreateNewPSSignalDialog dialog )
    {
        super( frame, session, dialog );
        // The same dialog goes to the base wizard in the super call and is kept here again as the
        // specific dialog type.
        this.dialog = dialog;
    }

    /**
     * Override the <code>loadControlPanels()</code> method.
     */
    @Override
    public void loadControlPanels()
    {
        if ( Debug.isOn( "NewItem" ) )
        {
            System.out.println( "NewItemPanel::loadControlPanels()" );
        }
        Registry registry = Registry.getRegistry( this );
        // The base loading is not run directly but queued on the session as a labelled operation,
        // with the wait cursor shown while it runs.
        session.queueOperation( new AbstractAIFOperation( registry.getString( "loadingPanels" ) )
        {
            @Override
            public void executeOperation()
            {
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                // The qualified super call reaches the base class's loadControlPanels from inside
                // the anonymous class. A plain call would re-enter this override and queue yet
                // another operation each time.
                NewPSSignalPanel.super.loadControlPanels();
                setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            }
        } );
    }

    /**
     * Override <code>loadPanels</code> method
     */
    @Override
    public void loadPanels()
    {
        if ( Debug.isOn( "NewItem" ) )
        {
            System.out.println( "NewItemPanel::loadPanels()" );
        }
        // If there isn't any list of step panels yet, create it.
        if ( stepPanels == null )
        {
            // An existing list is reused and panels are appended to it, so the fixed indices
            // returned by the step getters (4 to 8 for the later steps) line up only when the list
            // starts empty.
            stepPanels = new ArrayList<Object>();
        }

        /** The 0th step panel for item type selection */
        itemTypePanel = new PSSignalTypePanel( parentFrame, session, this );
        // Adding order fixes each step's index: type 0, info 1, item master form 2, revision
        // master form 3, alternate ID 4, additional ID info 5, additional revision info 6, project
        // 7, open option 8.
        stepPanels.add( itemTypePanel );
        /** The 1st step panel for item information */
        itemInfoPanel = new PSSignalInfoPanel( parentFrame, session, this );
        stepPanels.add( itemInfoPanel );
        /** The 2nd step panel for item master form */
        itemMasterPanel = new PSSignalMasterFormPanel( parentFrame, session, this );
        stepPanels.add( itemMasterPanel );
        /** The 3rd panel for revision master form */
        itemRevMasterPanel = new PSSignalRevMasterFormPanel( parentFrame, session, this );
        stepPanels.add( itemRevMasterPanel );
        /** The 4th panel for alt ID info (context, type, id) */
        altIdInfoPanel = new NewPSSignalAlternateIdInfoPanel( parentFrame, session, this );
        stepPanels.add( altIdInfoPanel );
        // The alternate ID panel starts as not required; itemTypeSelected later sets its control
        // label's required mark from the chosen type.
        altIdInfoPanel.setRequiredFlag( false );
        /** The 5th panel for additional alt ID info (values of user-defined attributes) */
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel( parentFrame, session, this );
        stepPanels.add( additionalAltIdInfoPanel );
        /** The 6th panel for additional revision info (values of user-defined attributes) */
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel( parentFrame, session, this );
        stepPanels.add( additionalAltRevInfoPanel );
        /** The 7th panel for assigning to project */
        assignProjectPanel = new AssignProjectPanel( parentFrame, session, this );
        stepPanels.add( assignProjectPanel );

        // Open option panel takes index 8, the step returned by getOpenOptionStep,
        // getAttachFilesStep and getSubmitToWorkflowStep.
        openOptionPanel = new PSSignalOpenOptionPanel( parentFrame, session, this );
        stepPanels.add( openOptionPanel );

        /** The last panel for finish wizard */
        finishPanel = new NewItemFinishPanel( parentFrame, session, this );

        ( ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() ) ).typeListBox.addListSelectionListener( new ListSelectionListener()
        {
            @Override
            public void valueChanged( ListSelectionEvent ex )
            {
                if ( stepPanels.get( getItemTypeStep() ) instanceof PSSignalTypePanel )
                {
                    PSSignalTypePanel itemTypePanel = ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() );
                    selectedItemType = itemTypePanel.getSelectedType();
                }
                itemTypeSelected();
            }
        } );

        if ( stepPanels.get( getItemTypeStep() ) instanceof PSSignalTypePanel )
        {
            ( ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() ) ).typeListBox.addMouseListener( new MouseAdapter()
            {
                @Override
                public void mouseClicked( MouseEvent e )
                {
                    // A double click on a type acts like pressing Next.
                    if ( e.getClickCount() == 2 )
                    {
                        next();
                    }
                }
            } );
        }

        // A change of alternate ID type re-checks both additional-info steps for the new type.
        // additionalIdInfo and additionalRevInfo record whether extra attributes exist, and each
        // step's label gets its panel's required mark. The revision lookup appends "Rev" to the ID
        // type, so type "X" is looked up as "XRev". Any exception is swallowed, leaving flags and
        // labels as far as they got.
        altIdInfoPanel.typeComboBox.addItemListener( new ItemListener()
        {
            @Override
            public void itemStateChanged( ItemEvent e )
            {
                String idType = getIdType();
                try
                {
                    boolean require = false;
                    if ( stepPanels.get( getAdditionalAltIdInfoStep() ) instanceof AdditionalIdInfoPanel )
                    {
                        additionalIdInfo = ( ( AdditionalIdInfoPanel ) stepPanels.get( getAdditionalAltIdInfoStep() ) ).isThereAdditionalIdInfo( idType );
                        require = ( ( AdditionalIdInfoPanel ) stepPanels.get( getAdditionalAltIdInfoStep() ) ).isRequired();
                    }
                    if ( getControlLabel( getAdditionalAltIdInfoStep() ) != null )
                    {
                        ( ( WizardControlLabel ) controlLabels.get( getAdditionalAltIdInfoStep() ) ).setRequired( require );
                    }
                    additionalRevInfo = ( ( AdditionalRevInfoPanel ) stepPanels.get( getAdditionalAltRevInfoStep() ) ).isThereAdditionalRevInfo( idType + "Rev" );
                    require = ( ( AdditionalRevInfoPanel ) stepPanels.get( getAdditionalAltRevInfoStep() ) ).isRequired();
                    if ( getControlLabel( getAdditionalAltRevInfoStep() ) != null )
                    {
                        ( ( WizardControlLabel ) controlLabels.get( getAdditionalAltRevInfoStep() ) ).setRequired( require );
                    }
                }
                catch ( Exception exc )
                {
                }
            }
        } );
    }

    /**
     * Override <code>beforeSetPanel</code> method
     */
    @Override
    public boolean beforeSetPanel( int index )
    {
        // Staying on the same step needs no saving or loading.
        if ( step == index )
        {
            return true;
        }
        // if the current form panel is not required, but the user
        // has entered information, we have to save it to the
        // component, when moving to next panel
        if ( !( ( PSSignalMasterFormPanel ) stepPanels.get( getItemMasterFormStep() ) ).isRequired( getItemType() )
                && step == getItemMasterFormStep() )
        {
            // Reached only when leaving the item master form step while that form is optional for
            // the type; saveForms returns false only when the user declines to go on after a save
            // error, and then the move is refused.
            if ( !saveForms( IM_FORM ) )
            {
                return false;
            }
        }
        // Same rule for the revision master form step, with a type check on the panel before it is
        // cast.
        if ( stepPanels.get( getItemRevMasterFormStep() ) instanceof PSSignalRevMasterFormPanel
                && !( ( PSSignalRevMasterFormPanel ) stepPanels.get( getItemRevMasterFormStep() ) ).isRequired( getItemType() )
                && step == getItemRevMasterFormStep() )
        {
            if ( !saveForms( IRM_FORM ) )
            {
                return false;
            }
        }
        // Alternate IDs are saved here only when the alternate ID step is optional for the type,
        // isLastPanelForAltId holds and a context has been chosen.
        if ( !( ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( getAltIdInfoStep() ) ).isRequired( getItemType() )
                && isLastPanelForAltId() && getContext() != null )
        {
            if ( !saveAltIds() )
            {
                return false;
            }
        }
        // Entering either master form step creates the item first if none exists, so it exists
        // before loadFormPanel runs below; a failed or declined creation blocks the move.
        if ( newComponent == null && ( index == getItemMasterFormStep() || index == getItemRevMasterFormStep() ) )
        {
            if ( !createNewComponent() )
            {
                return false;
            }
        }
        if ( index == getItemMasterFormStep() )
        {
            ( ( PSSignalMasterFormPanel ) stepPanels.get( getItemMasterFormStep() ) ).loadFormPanel();
        }
        if ( index == getItemRevMasterFormStep() )
        {
            ( ( PSSignalRevMasterFormPanel ) stepPanels.get( getItemRevMasterFormStep() ) ).loadFormPanel();
        }
        // Entering either additional-info step likewise needs the alternate ID objects;
        // createNewIds returns at once if they already exist.
        if ( newIds == null && ( index == getAdditionalAltIdInfoStep() || index == getAdditionalAltRevInfoStep() ) )
        {
            if ( !createNewIds() )
            {
                return false;
            }
        }
        if ( index == getAltIdInfoStep() )
        {
            // If no contexts load, contextFlag is cleared, which keeps the alternate ID label
            // disabled in isPerformable, and the Next button is re-validated before the move is
            // refused.
            if ( !( ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( index ) ).loadContexts() )
            {
                contextFlag = false;
                validateNextButton( index );
                return false;
            }
        }
        if ( index == getAdditionalAltIdInfoStep() )
        {
            AdditionalIdInfoPanel p = ( AdditionalIdInfoPanel ) stepPanels.get( index );
            // newIds[0] feeds the ID attribute panel and newIds[1] the revision panel. For
            // example, a one-element array loads this panel but leaves the revision panel below
            // unloaded, and a null or empty array loads neither.
            if ( newIds == null || newIds.length <= 0 )
            {
            }
            else
            {
                p.loadPanel( newIds[0] );
            }
        }

        if ( index == getAdditionalAltRevInfoStep() )
        {
            AdditionalRevInfoPanel p = ( AdditionalRevInfoPanel ) stepPanels.get( index );
            if ( newIds == null || newIds.length <= 1 )
            {
            }
            else
            {
                p.loadPanel( newIds[1] );
            }
        }

        return true;
    }

    /**
     * Override the <code>itemTypeSelected</code> method.<br>
     * This method is invoked by the item type selected event.
     */
    @Override
    public void itemTypeSelected()
    {
        if ( Debug.isOn( "NewItem" ) )
        {
            System.out.println( "NewItemPanel::itemTypeSelected():type=" + selectedItemType );
        }

        Registry registry = Registry.getRegistry( this );
        // Type-dependent updates run as a queued session operation: the info, open option and
        // project labels are enabled only when a type is selected, and the required marks on both
        // form steps and the alternate ID step follow the new type.
        session.queueOperation( new AbstractAIFOperation( registry.getString( "updatingPanels" ) )
        {
            @Override
            public void executeOperation()
            {
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                getControlLabel( getItemInfoStep() ).setEnabled( selectedItemType != null );
                getControlLabel( getOpenOptionStep() ).setEnabled( selectedItemType != null );
                // Only the item master panel is guarded by a type check; the revision master and
                // alternate ID panels are cast directly.
                if ( stepPanels.get( getItemMasterFormStep() ) instanceof PSSignalMasterFormPanel )
                {
                    PSSignalMasterFormPanel masterPanel = ( PSSignalMasterFormPanel ) stepPanels.get( getItemMasterFormStep() );
                    ( ( WizardControlLabel ) controlLabels.get( getItemMasterFormStep() ) ) .setRequired( masterPanel.isRequired( selectedItemType ) );
                }
                PSSignalRevMasterFormPanel masterRevPanel = ( PSSignalRevMasterFormPanel ) stepPanels.get( getItemRevMasterFormStep() );
                ( ( WizardControlLabel ) controlLabels.get( getItemRevMasterFormStep() ) ) .setRequired( masterRevPanel.isRequired( selectedItemType ) );

                boolean require = ( ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( getAltIdInfoStep() ) ).isRequired( selectedItemType );
                ( ( WizardControlLabel ) controlLabels.get( getAltIdInfoStep() ) ).setRequired( require );

                // Only the info panel is told of the new type, and only when one is selected, so
                // clearing the selection leaves its fields alone.
                if ( selectedItemType != null )
                {
                    PSSignalInfoPanel infoPanel = ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() );
                    infoPanel.itemTypeSelected();
                }
                getControlLabel( getAssignProjectStep() ).setEnabled( selectedItemType != null );
                setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            }
        } );

    }

    /**
     * Override the <code>isPerformable</code> method.<br>
     * This method is invoked by the state-changed event.
     */
    @Override
    public boolean isPerformable()
    {
        // The base result is returned unchanged; this override adds only the side effect of
        // refreshing which step labels can be clicked.
        boolean enabled = super.isPerformable();

        boolean isInfoPerformable = false;
        // The size and null checks skip the label updates until the info step exists in the list.
        if ( getItemInfoStep() < stepPanels.size() && stepPanels.get( getItemInfoStep() ) != null )
        {
            if ( stepPanels.get( getItemInfoStep() ) instanceof PSSignalInfoPanel )
            {
                isInfoPerformable = ( ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() ) ).isPerformable();
            }
            if ( getControlLabel( getAltIdInfoStep() ) != null )
            {
                // The alternate ID step needs both a performable info panel and loaded contexts;
                // the two form steps need only the info panel.
                getControlLabel( getAltIdInfoStep() ).setEnabled( isInfoPerformable && contextFlag );
            }

            if ( getControlLabel( getItemMasterFormStep() ) != null )
            {
                getControlLabel( getItemMasterFormStep() ).setEnabled( isInfoPerformable );
            }

            if ( getControlLabel( getItemRevMasterFormStep() ) != null )
            {
                getControlLabel( getItemRevMasterFormStep() ).setEnabled( isInfoPerformable );
            }

        }
        // The additional alt ID control labels are always disabled
        if ( getAltIdInfoStep() < stepPanels.size() && stepPanels.get( getAltIdInfoStep() ) != null )
        {
            if ( additionalIdInfo )
            {
                if ( getControlLabel( getAdditionalAltIdInfoStep() ) != null )
                {
                    getControlLabel( getAdditionalAltIdInfoStep() ).setEnabled( false );
                }
            }
            else if ( getControlLabel( getAdditionalAltIdInfoStep() ) != null )
            {
                getControlLabel( getAdditionalAltIdInfoStep() ).setEnabled( false );
            }

            if ( additionalRevInfo )
            {
                if ( getControlLabel( getAdditionalAltRevInfoStep() ) != null )
                {
                    getControlLabel( getAdditionalAltRevInfoStep() ).setEnabled( false );
                }
            }
            else if ( getControlLabel( getAdditionalAltRevInfoStep() ) != null )
            {
                getControlLabel( getAdditionalAltRevInfoStep() ).setEnabled( false );
            }
        }
        return enabled;
    }

    /**
     * Create a new component with user input information.
     *
     * @return return false if the component is not created successfully.
     */
    public boolean createNewComponent()
    {
        // An invalid ID puts focus back in the ID field and refuses creation without asking for
        // confirmation.
        if ( !( ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() ) ).validateId() )
        {
            ( ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() ) ).idTextField.requestFocus();
            return false;
        }
        Registry registry = Registry.getRegistry( this );
        // A confirmation answer of NO abandons creation.
        if ( ConfirmationDialog.post( parentFrame,
                registry.getString( "createConfirm.TITLE" ),
                registry.getString( "createConfirm.MSG" ) ) == ConfirmationDialog.NO )
        {
            return false;
        }

        // The status text and wait cursor set here are restored in the finally block on every path
        // out of the try.
        session.setStatus( registry.getString( "creatingNewComponent" ) + "..." );
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        try
        {
            // A fresh operation is built from the registry key "newItemOperation" with the dialog
            // as its only argument; it checks the ID and revision, then creates the component,
            // which is read back into newComponent.
            CreateNewPSSignalOperation createOp = ( CreateNewPSSignalOperation ) registry.newInstanceFor( "newItemOperation" , new Object[] { dialog } );
            createOp.checkItemIdAndRev();
            createOp.createComponent( null );
            newComponent = createOp.getNewComponent();
            // After creation the ID, revision, name and type inputs are disabled, so they can no
            // longer change once the object exists.
            if ( stepPanels.get( getItemInfoStep() ) instanceof PSSignalInfoPanel )
            {
                PSSignalInfoPanel itemInfoPanel = ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() );
                itemInfoPanel.idTextField.setEnabled( false );
                itemInfoPanel.revTextField.setEnabled( false );
                itemInfoPanel.getNameField().setEnabled( false );
            }

            Object typeStepPanel = stepPanels.get( getItemTypeStep() );
            if ( typeStepPanel != null && typeStepPanel instanceof PSSignalTypePanel )
            {
                ( ( PSSignalTypePanel ) typeStepPanel ).typeListBox.setEnabled( false );
            }
        }
        catch ( Exception ex )
        {
            // A failure is printed only when debugging is on; the caller just gets false and shows
            // nothing.
            if ( Debug.isOn( "NewItem" ) )
            {
                ex.printStackTrace();
            }
            return false;
        }
        finally
        {
            session.setReadyStatus();
            setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }
        return true;
    }

    /**
     * Get item type information from the type panel
     */
    public String getItemType()
    {
        // Gives an empty string, not null, when the type step is not a PSSignalTypePanel.
        String type = "";
        if ( stepPanels.get( getItemTypeStep() ) instanceof PSSignalTypePanel )
        {
            type = ( ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() ) ).getSelectedType();
        }
        return type;
    }

    /**
     * Get checkOutOnCreateFlag from the open option panel
     */
    public boolean getCheckOutOnCreateFlag()
    {
        // Gives false when the open option step is not a PSSignalOpenOptionPanel.
        boolean checkOut = false;
        if ( stepPanels.get( getOpenOptionStep() ) instanceof PSSignalOpenOptionPanel )
        {
            checkOut = ( ( PSSignalOpenOptionPanel ) stepPanels.get( getOpenOptionStep() ) ).getCheckOutOnCreateFlag();
        }
        return checkOut;
    }

    /**
     * Set openOnCreateFlag in the open option panel
     */
    public void setOpenOnCreateFlag( boolean openOnCreate )
    {
        if ( stepPanels.get( getOpenOptionStep() ) instanceof PSSignalOpenOptionPanel )
        {
            ( ( PSSignalOpenOptionPanel ) stepPanels.get( getOpenOptionStep() ) ).setOpenOnCreateFlag( openOnCreate );
        }
    }

    /**
     * Override the <code>finish</code> method
     */
    @Override
    public void finish()
    {
        if ( Debug.isOn( "NewItem" ) )
        {
            System.out.println( "NewItemPanel::finish()" );
        }
        // If no item was created while moving through the steps, the ID is checked here, and an
        // invalid one sends the wizard back to the info step without finishing.
        if ( newComponent == null )
        {
            PSSignalInfoPanel infoPanel = ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() );
            if ( !infoPanel.validateId() )
            {
                setPanel( getItemInfoStep() );
                return;
            }
        }

        // The open option setting and the chosen type are saved before the command operation
        // starts.
        if ( stepPanels.get( getOpenOptionStep() ) instanceof PSSignalOpenOptionPanel )
        {
            ( ( PSSignalOpenOptionPanel ) stepPanels.get( getOpenOptionStep() ) ).saveSetting();
        }

        ( ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() ) ).saveItemType();

        // currentStep keeps the step Finish was pressed on; after a failed run endOperation sets
        // step to one past it, e.g. finishing from step 8 gives step 9.
        currentStep = step;
        loadFinishPanel();
        dialog.startCommandOperation();
    }

    /**
     * This method is invoked after the setPanel method.
     */
    @Override
    public void afterSetPanel( int index )
    {
        if ( index == getItemInfoStep() )
        {
            final PSSignalInfoPanel itemInfoP = ( PSSignalInfoPanel ) stepPanels.get( index );
            itemInfoP.idTextField.requestFocus();
            // With the ID or revision still empty and the selected type in idAutoGenerateTypes,
            // IDs are fetched into the panel and focus moves on to the name field; the loop stops
            // at the first matching type.
            if ( getItemId().equals( "" ) || getItemRev().equals( "" ) )
            {
                if ( idAutoGenerateTypes != null && idAutoGenerateTypes.length > 0 )
                {
                    for ( int i = 0; i < idAutoGenerateTypes.length; i++ )
                    {
                        if ( selectedItemType.equals( idAutoGenerateTypes[i] ) )
                        {
                            itemInfoP.getAssignedIds();
                            // The focus change is deferred with invokeLater so it happens after
                            // the current event and overrides the ID field focus set above.
                            SwingUtilities.invokeLater( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    itemInfoP.nameTextField.requestFocus();
                                }
                            } );
                            break;
                        }
                    }
                }
            }
        }
        // Shows that the alternate ID panel has been loaded; saveAltIds and endOperation clear
        // this flag again.
        if ( index == getAltIdInfoStep() )
        {
            if ( stepPanels.get( index ) instanceof NewPSSignalAlternateIdInfoPanel )
            {
                ( ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( index ) ).setLoadedFlag( true );
            }
        }
    }

    /**
     * Override the <code>saveForms</code> method
     */
    @Override
    public boolean saveForms( int form_type )
    {
        // A fresh operation is built for each save; IM_FORM saves item master attributes, IRM_FORM
        // revision master attributes, and any other value saves nothing and returns true.
        Registry registry = Registry.getRegistry( this );
        try
        {
            CreateNewPSSignalOperation createOp = ( CreateNewPSSignalOperation ) registry.newInstanceFor( "newItemOperation" , new Object[] { dialog } );
            if ( form_type == IM_FORM )
            {
                createOp.setItemMasterFormAttrs();
            }
            else if ( form_type == IRM_FORM )
            {
                createOp.setItemRevMasterFormAttrs();
            }
            return true;
        }
        catch ( Exception ex )
        {
            if ( Debug.isOn( "NewItem" ) )
            {
                ex.printStackTrace();
            }
            // A TCException supplies its details message as the reason shown; other exceptions
            // supply their plain message.
            String reason = ( ex instanceof TCException ) ? ( ( TCException ) ex ).getDetailsMessage() : ex.getMessage();

            // A confirmation answer of NO lets the move proceed despite the failed save.
            if ( ConfirmationDialog.post( parentFrame,
                    registry.getString( "saveFormConfirm.TITLE" ),
                    registry.getString( "saveFormConfirm.MSG" ),
                    reason,
                    null ) == ConfirmationDialog.NO )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Save alternate ids.
     */
    @Override
    public boolean saveAltIds()
    {
        Registry registry = Registry.getRegistry( this );
        try
        {
            CreateNewPSSignalOperation createOp = ( CreateNewPSSignalOperation ) registry.newInstanceFor( "newItemOperation" , new Object[] { dialog } );
            // The alternate ID objects are created only on the first save; later calls only set
            // and save them. Once created, the context and type combo boxes are disabled so those
            // choices stay fixed.
            if ( newIds == null )
            {
                createOp.createNewIds();
                newIds = createOp.getNewIds();
                if ( stepPanels.get( getAltIdInfoStep() ) instanceof AlternateIdInfoPanel )
                {
                    AlternateIdInfoPanel altidPanel = ( AlternateIdInfoPanel ) stepPanels.get( getAltIdInfoStep() );
                    altidPanel.contextComboBox.setEnabled( false );
                    altidPanel.typeComboBox.setEnabled( false );
                }
            }
            createOp.setAndSaveAltIds();
            return true;
        }
        catch ( Exception ex )
        {
            if ( Debug.isOn( "NewItem" ) )
            {
                ex.printStackTrace();
            }
            String reason = ( ex instanceof TCException ) ? ( ( TCException ) ex ).getDetailsMessage() : ex.getMessage();
            // Answering NO drops the alternate IDs: the panel's loaded flag is cleared, the first
            // new ID is deleted and newIds is reset so later steps create them again, and the move
            // goes ahead; a failed delete is ignored. Any other answer returns to the alternate ID
            // step and refuses the move.
            if ( ConfirmationDialog.post( parentFrame,
                    registry.getString( "saveAltIdConfirm.TITLE" ),
                    registry.getString( "saveAltIdConfirm.MSG" ),
                    reason,
                    null ) == ConfirmationDialog.NO )
            {
                if ( stepPanels.get( getAltIdInfoStep() ) instanceof NewPSSignalAlternateIdInfoPanel )
                {
                    ( ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( getAltIdInfoStep() ) ).setLoadedFlag( false );
                }
                if (newIds != null) {
                    try {
                        newIds[0].delete();
                        newIds = null;
                    } catch (TCException e) {
                    }
                }
                return true;
            }
            else
            {
                setPanel( getAltIdInfoStep() );
                return false;
            }
        }
    }

    /**
     * Create secondary objects
     */
    public boolean createNewIds()
    {
        // Existing IDs are reused, so repeated visits to the additional-info steps create them
        // only once.
        if ( newIds != null )
        {
            return true;
        }

        Registry registry = Registry.getRegistry( this );
        try
        {
            CreateNewPSSignalOperation createOp = ( CreateNewPSSignalOperation ) registry.newInstanceFor( "newItemOperation" , new Object[] { dialog } );
            createOp.createNewIds();
            newIds = createOp.getNewIds();
            createOp = null;
            // As in saveAltIds, the context and type choices are disabled once the IDs exist.
            if (stepPanels.get(getAltIdInfoStep()) instanceof AlternateIdInfoPanel) {
                AlternateIdInfoPanel altidPanel = (AlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
                altidPanel.contextComboBox.setEnabled(false);
                altidPanel.typeComboBox.setEnabled(false);
            }
            return true;
        }
        catch ( Exception ex )
        {
            // A failure is always shown in a message box and blocks the move; unlike the save
            // methods, no choice to continue is offered.
            MessageBox.post( parentFrame, ex );
            if ( Debug.isOn( "NewItem" ) )
            {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * This method is invoked at the end of a run operation.<br>
     */
    @Override
    public void endOperation()
    {
        if ( Debug.isOn( "NewItem" ) )
        {
            System.out.println( "NewItemPanel::endOperation()" );
        }

        // The validate timer and Close button are restored whether the operation succeeded or not.
        validateTimer.start();
        closeButton.setEnabled( true );

        PSSignalInfoPanel infoPanel = ( PSSignalInfoPanel ) stepPanels.get( getItemInfoStep() );
        PSSignalTypePanel typePanel = ( PSSignalTypePanel ) stepPanels.get( getItemTypeStep() );
        NewPSSignalAlternateIdInfoPanel altidPanel = ( NewPSSignalAlternateIdInfoPanel ) stepPanels.get( getAltIdInfoStep() );

        // On success the wizard is reset for another item: inputs are re-enabled and cleared,
        // forms and loaded flags are cleared, and newComponent and newIds are dropped so close
        // will not delete the created object. home() is then called.
        if ( dialog.operation != null && dialog.operation.getSuccessFlag() == true )
        {
            typePanel.typeListBox.setEnabled( true );
            infoPanel.idTextField.setEnabled( true );
            infoPanel.revTextField.setEnabled( true );
            infoPanel.getNameField().setEnabled( true );

            // reset PSSignalInfoPanel
            infoPanel.idTextField.setText( "" );
            infoPanel.revTextField.setText( "" );
            infoPanel.idTextField.setEditable( true );
            infoPanel.revTextField.setEditable( true );

            // clean up alternate ids
            altidPanel.idTextField.setText( "" );
            altidPanel.revTextField.setText( "" );
            altidPanel.nameTextField.setText( "" );
            altidPanel.contextComboBox.setEnabled( true );
            altidPanel.typeComboBox.setEnabled( true );
            altidPanel.setLoadedFlag( false );

            newComponent = null;
            // set form properties to clean the panel before displaying it
            ( ( PSSignalMasterFormPanel ) stepPanels.get( getItemMasterFormStep() ) ).setItemMasterForm( null );
            ( ( PSSignalRevMasterFormPanel ) stepPanels.get( getItemRevMasterFormStep() ) ).setItemRevMasterForm( null );

            if ( stepPanels.get( getAdditionalAltIdInfoStep() ) instanceof AdditionalIdInfoPanel )
            {
                ( ( AdditionalIdInfoPanel ) stepPanels.get( getAdditionalAltIdInfoStep() ) ).setLoadedFlag( false );
            }

            ( ( AdditionalRevInfoPanel ) stepPanels.get( getAdditionalAltRevInfoStep() ) ).setLoadedFlag( false );
            newIds = null;

            home();
        }
        else
        {
            // On failure the IDs the operation made are kept in newIds with their context and type
            // locked, Home and Back are re-enabled, and step is set one past the step Finish was
            // pressed on.
            newIds = dialog.operation.getNewIds();
            homeButton.setEnabled( true );
            backButton.setEnabled( true );
            infoPanel.idTextField.requestFocus();
            altidPanel.contextComboBox.setEnabled( false );
            altidPanel.typeComboBox.setEnabled( false );
            this.step = this.currentStep + 1;
        }

        setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    /**
     * Override the <code>close</code> method
     */
    @Override
    public void close()
    {
        // A component still held in newComponent is deleted on close, the first alternate ID
        // before it when present. A delete error is shown, but the dialog is still disposed and
        // the base close still runs.
        if ( dialog != null )
        {
            try
            {
                if ( newComponent != null )
                {
                    if ( Debug.isOn( "NewItem" ) )
                    {
                        System.out.println( "NewItemPanel::close(): delete the new item." );
                    }
                    if ( newIds != null )
                    {
                        newIds[0].delete();
                    }

                    newComponent.delete();
                }
            }
            catch ( TCException ex )
            {
                if ( Debug.isOn( "NewItem" ) )
                {
                    ex.printStackTrace();
                }
                MessageBox.post( parentFrame, ex );
            }
            dialog.disposeDialog();
        }
        super.close();
    }

    /*
     * The steps as loadPanels adds them (the new item wizard's indices count an attach files and a workflow step,
     * which this wizard has not: those two stand on its last step, which is neither).
     */
    @Override
    public int getAltIdInfoStep()
    {
        // Index where loadPanels places the alternate ID panel.
        return 4;
    }

    @Override
    public int getAdditionalAltIdInfoStep()
    {
        // Index of the additional alternate ID attribute panel.
        return 5;
    }

    @Override
    public int getAdditionalAltRevInfoStep()
    {
        // Index of the additional revision attribute panel.
        return 6;
    }

    @Override
    public int getAssignProjectStep()
    {
        // Index of the project assignment panel.
        return 7;
    }

    @Override
    public int getOpenOptionStep()
    {
        // Index of the open option panel, the last of the nine step panels.
        return 8;
    }

    @Override
    public int getAttachFilesStep()
    {
        return getOpenOptionStep();
    }

    @Override
    public int getSubmitToWorkflowStep()
    {
        return getOpenOptionStep();
    }

    @Override
    public int getTotalStep()
    {
        // Counts the nine step panels, indices 0 to 8; the finish panel is not part of stepPanels
        // and is not counted.
        return 9;
    }
}
