package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/*
 * Root page for Subscription Wizard to select whether
 * subscription is based on object or object class.
 * Uses reference of SubscribeModel to pass data to
 * other pages of the subscription creation wizard.
 * */

class SelectTargetPage extends org.eclipse.jface.wizard.WizardPage {

    // Model of the subscription creation wizard
    private SubscribeModel model;

    // Resource registry
    protected Registry getReg = null;

    // Radio buttons for Object Based and object Class based Subscriptions
    private Button objectButton = null;
    private Button objectClassButton = null;

    // Labels for description of selected target for subscription
    private Label descLabel = null;
    private Label descValue = null;

    // Border for description
    private Group descriptionGroup = null;

    // Constants to store current state
    private static final int OBJECT_BASED_SUBSCRTN = 1;	//Subscription to object
    private static final int CLASS_BASED_SUBSCRTN = 2;	//Subscription to object class

    // Value to store previous values in case of subscription type change
    private int prev_subscrtn_selected;

    // Current subscription type selected
    private int  cur_subscrtn_selected;

    // Parent wizard reference
    private SubscriptionWizard pWizard = null;

    /**
     * Constructor
     * param model: Model of the subscription creation wizard
     */

    public SelectTargetPage(SubscribeModel model) {
        // The page name passed to WizardPage is the key the wizard uses to look this page up.
        super("SelectTargetPage");

        // Load resource registry
        getReg =  Registry.getRegistry(this);
        // The wizard is not attached yet, so the title starts as page 1; setVisible rewrites it
        // with the wizard's real page number.
        String[] args = {"1"};
        setTitle(MessageFormat.format(getReg.getString("selectTarget.TITLE"), args));

        setDescription(getReg.getString("selecttheTargetforSubscription.LABEL"));

        // Current and previous states start out equal, so no type change is detected until the
        // user switches radio buttons.
        cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
        prev_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
    }

    /*
    * Controls set of page visibility
    * setting flag to true displays page
    * flag false hides it
    *  @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
    */

    public void setVisible(boolean flag) {

        // Falls back to page 1 while pWizard is null, which is the case until createControl has
        // run.
        String[] args = {"1"};

        if (pWizard != null) {
            int nCurrentPage = pWizard.getCurrentPageNumber();
            args[0]= Integer.toString(nCurrentPage);
        }

        // The page number comes from SubscriptionWizard's counter, which the dialog's next and
        // back overrides keep up to date.
        setTitle(MessageFormat.format(getReg.getString("selectTarget.TITLE"), args));

        super.setVisible(flag);
    }

    /*
     * Creates UI Controls for page
     */

    public void createControl(Composite parent) {

        // pWizard and model are first assigned here; setVisible, getNextPage and both listeners
        // rely on them. The cast requires the owning wizard to be a SubscriptionWizard.
        pWizard = (SubscriptionWizard)this.getWizard() ;
        model = pWizard.model;

        // Set Layout for the page
        GridData gd = SWTUIUtilities.defaultGridData(1, true, false);
        gd.widthHint = 750;
        parent.setLayoutData( gd );

        // Create top container to display subscription options
        Composite optionContainer = new Composite(parent, SWT.NONE);
        optionContainer.setLayout(SWTUIUtilities.defaultGridLayout(1));
        optionContainer.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        // Create border for options
        Group metaDataGroup = new Group(optionContainer, SWT.SHADOW_ETCHED_IN);
        metaDataGroup.setLayout(SWTUIUtilities.defaultGridLayout(1));
        metaDataGroup.setLayoutData (SWTUIUtilities.defaultGridData(1, true, false));
        metaDataGroup.setText(getReg.getString("detailsGroup.LABEL"));

        // Create Button for Object Based Subscription
        objectButton = new Button(metaDataGroup, SWT.RADIO);
        objectButton.setText(getReg.getString("createSubscriptionforObject.LABEL"));
        objectButton.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        // Add listener to handle when radio button is selected
        objectButton.addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {

                // SWT sends a selection event to the radio button being cleared as well as to the
                // one being set, so this check ignores the clearing event.
                if (objectButton.getSelection()) {

                    // Re-selecting the current type must not clear the details page the user has
                    // already filled in.
                    if (cur_subscrtn_selected == OBJECT_BASED_SUBSCRTN)
                        return;
                    // Set Search Required flag to false
                    pWizard.setSearchRequired( false );

                    // Get reference to the Details page
                    SubscribeDetailsPage currentPage = (SubscribeDetailsPage)pWizard.getPages()[1];

                    // Reset the Attachment Panel
                    currentPage.clearAttachmentPanel();

                    // Hide the Object Type Combo and its label
                    currentPage.showObjectTypeSelectionPanel( false );

                    // Reset description ruler
                    if (model.target != null) {
                        pWizard.setDescStr(getReg.getString("subscribeToObject.LABEL"));
                        // SWT labels treat a single & as a mnemonic marker, so it is doubled to
                        // show it literally. For example, "A & B" becomes "A && B", which displays
                        // as "A & B".
                        descLabel.setText(pWizard.getDescStr().replace("&", "&&"));

                        // Display Target object(s)
                        StringBuilder targetInfo = new StringBuilder((model.target[0]).toString());
                        // Targets are joined with "; ". For example, targets X, Y and Z give "X;
                        // Y; Z".
                        for (int inx = 1; inx< model.target.length; inx++ ) {
                            targetInfo.append("; ");
                            targetInfo.append((model.target[inx]).toString());
                        }

                        //Set Description
                        String descVal= targetInfo.toString();

                        descValue.setText(descVal.replace("&", "&&"));
                        descValue.setToolTipText(descVal.replace("&", "&&"));
                    }

                    // Initialize controls for Subscription Details page
                    currentPage.initializeControls();

                    // Reset TypeBased Flag
                    pWizard.setTypeBased( false );

                    //Store current Subscription Type
                    cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;

                    // Stored values is required only in case subscription type has been changed i.e. for Object ClS -> Object
                    if (cur_subscrtn_selected != prev_subscrtn_selected) {
                        // Only reached when model.target is non-null, because createControl
                        // disables this button when there is no target. The object type combo is
                        // preset to the first target, and any event choice is dropped.
                        pWizard.setObjectTypeComboValue(model.target[0].toString());
                        pWizard.setEventTypeComboValue("");

                        // Store the value of current state
                        prev_subscrtn_selected = cur_subscrtn_selected;
                    }

                    // The details page is reset only after its controls have been initialized for
                    // the new type.
                    currentPage.resetPage();

                }
            }
        });

        // Create Button for Object class based Subscription
        objectClassButton = new Button(metaDataGroup, SWT.RADIO);
        objectClassButton.setText(getReg.getString("createSubscriptionforObjectClass.LABEL"));
        objectClassButton.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        // Add listener to handle when radio button is selected
        objectClassButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e){

                // As with the object button, events sent for the deselected radio button are
                // ignored.
                if (objectClassButton.getSelection()) {

                    // Re-selecting class-based subscription keeps the current details.
                    if (cur_subscrtn_selected == CLASS_BASED_SUBSCRTN)
                        return;

                    // Set Search Required flag
                    pWizard.setSearchRequired( true );

                    // Update description Label
                    pWizard.setDescStr(getReg.getString("subscribeToObjectClass.LABEL"));
                    descLabel.setText(pWizard.getDescStr());

                    // Get Display Type Name of Selected Object which needs to be displayed in description ruler for Class based Subscription
                    String appendTypeNameStr = ( model.target[0].getTypeComponent()).getDisplayTypeName();

                    // Update description Label with object type
                    descValue.setText(appendTypeNameStr);
                    descValue.setToolTipText(appendTypeNameStr);

                    // Get reference to corresponding controls in other pages of the Subscription Wizard
                    SubscribeDetailsPage dtlsPage = (SubscribeDetailsPage)getNextPage();

                    // The object type combo is created before the attachment panel is cleared and
                    // the controls are initialized, so those later steps see it.
                    dtlsPage.createObjectTypeCombo();

                    // Reset the Attachment Panel
                    dtlsPage.clearAttachmentPanel();

                    // Set TypeBased Flag
                    pWizard.setTypeBased(true);

                   //Store current Subscription Type
                    cur_subscrtn_selected = CLASS_BASED_SUBSCRTN;

                    // Stored values is required only in case subscription type has been changed i.e. for Object -> Object ClS
                    if (cur_subscrtn_selected != prev_subscrtn_selected) {
                        // Both combos are emptied when switching to class-based, so no
                        // object-specific choice carries over.
                        pWizard.setEventTypeComboValue("");
                        pWizard.setObjectTypeComboValue("");

                        // Store the value of current state
                        prev_subscrtn_selected = cur_subscrtn_selected;
                    }

                    // Initialize controls for Subscription Details page
                    dtlsPage.initializeControls();
                }
            }
        });

        // Create border for Description table
        descriptionGroup = new Group(optionContainer, SWT.SHADOW_ETCHED_IN);
        // Six columns, so the description label and its value each span three.
        descriptionGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        descriptionGroup.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
        descriptionGroup.setText(getReg.getString("subscriptionDescription.LABEL"));

        // Label for Description Ruler
        descLabel = new Label(descriptionGroup, SWT.LEFT);
        GridData viewGDForLabel = SWTUIUtilities.defaultGridData(3, true, false);
        // The description label gets 200 px wide by default and never shrinks below 100 px.
        viewGDForLabel.minimumWidth = 100;
        viewGDForLabel.widthHint = 200;
        descLabel.setLayoutData(viewGDForLabel);

        // Label for Description Value
        descValue = new Label(descriptionGroup, SWT.LEFT);
        descValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Initialize value based on current selection
        if (model.target != null) {

            // Select Object based subscription radio button
            objectButton.setSelection(true);

            // Class-based subscription is always offered. Only object-based subscription depends
            // on having a target.
            objectClassButton.setEnabled(true);

            pWizard.setDescStr(getReg.getString("subscribeToObject.LABEL"));
            descLabel.setText(pWizard.getDescStr().replace("&", "&&"));

            StringBuilder targetInfo = new StringBuilder((model.target[0]).toString());
            for (int inx = 1; inx< model.target.length; inx++ ) {
                targetInfo.append("; ");
                targetInfo.append((model.target[inx]).toString());
            }

            //Set Description
            String descVal = targetInfo.toString();
            descValue.setText(descVal.replace("&", "&&"));
            descValue.setToolTipText(descVal.replace("&", "&&"));

            //Set typebased flag
            pWizard.setTypeBased(false);

            //Store current Subscription Type
            cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;

            // Store initial state as previous state
            prev_subscrtn_selected = OBJECT_BASED_SUBSCRTN;

        }else {

            // Select Object class based subscription radio button
            objectClassButton.setSelection(true);

            // No target object, hence disable object based subscription
            objectButton.setEnabled(false);

            pWizard.setDescStr(getReg.getString("subscribeToObjectClass.LABEL"));
            descLabel.setText(pWizard.getDescStr());

            //Set typebased flag
            pWizard.setTypeBased(true);

            //Store current Subscription Type
            cur_subscrtn_selected = CLASS_BASED_SUBSCRTN;

            // Store initial state as previous state
            prev_subscrtn_selected = CLASS_BASED_SUBSCRTN;
        }

        // Set the page control
        setControl(optionContainer);
        // Both choices are valid, so this page never blocks Next.
        setPageComplete(true);

        // Layout runs after every label text has been set, so the controls are sized to their
        // final content.
        parent.layout();
        metaDataGroup.layout();
        optionContainer.layout();
        descriptionGroup.layout();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
     */

    public IWizardPage getNextPage() {

        // Uses the same second-page index as the object button listener.
        SubscribeDetailsPage page = (SubscribeDetailsPage)getWizard().getPages()[1];

        // Display Event Types based on Object Type selected
        page.onEnterPage();

        // Update value in Description Values based on Subscription Type
        if(pWizard.isSearchRequired()) {
            page.getDescValue().setText(page.getObjectTypeComboSelectedText());
            page.getDescValue().setToolTipText(page.getObjectTypeComboSelectedText());
        }
        // A null event value leaves the label untouched. The empty string set on a type switch
        // clears it.
        if (pWizard.getEventTypeComboValue() != null) {
            page.getEventValue().setText(pWizard.getEventTypeComboValue());
        }

        return page;
    }

    /*
     * Test for whether the states of this page
     * present complete information for a subscription,
     * which would allow wizard to finish.
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     */

    public boolean isPageComplete() {
        return super.isPageComplete();
    }

    public Button getObjectButton() {
        return objectButton;
    }

    public Button getObjectClassButton() {
        return objectClassButton;
    }

}
