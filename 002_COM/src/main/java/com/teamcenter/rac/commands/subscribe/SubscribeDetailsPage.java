package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeSelectionButton;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEvent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentStatusTypeType;
import com.teamcenter.rac.kernel.TCComponentSubscriptionActionHandler;
import com.teamcenter.rac.kernel.TCComponentSubscriptionActionHandlerType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Most getters and helpers read controls that only exist after createControl has run. Many fields
 * are declared further down the class and are reset in the constructor. The map of subscribable
 * object types is static, so every instance of the page in the same class loader shares it.
 */
class SubscribeDetailsPage extends WizardPage {
    /**
     * Editable combo of the display names of subscribable object types.
     * getObjectTypeComboSelectedInternalText maps the chosen name back to an internal type name
     * through subscribleObjectTypes.
     */
    private Combo objectTypeCombo;
    /**
     * Subscriber user id. It exists only for admin users and is disabled, so only the picker
     * button in subButton changes it.
     */
    private Text subscriber_text;
    protected AbstractAIFCommand command;
    private TCSession session;
    private Registry getReg;
    /**
     * Swing user picker, hosted in an AWT frame inside the embedded composite.
     */
    private OpenByNameButton subscriber_button;
    public Composite detailsGroupComposite;
    public Composite mainComposite;
    private Group detailsGroup;
    /**
     * Relation property descriptors offered in relationComboBox, filled by populateRelations.
     * getAttributes matches combo display names against it to recover the internal relation name.
     */
    private Vector relationPropDesc;
    /**
     * Conditions of the edited subscription from askConditions. Element 0 holds attribute names,
     * element 1 values and element 2 operators. It stays null for a new subscription, and later
     * code uses that to tell "restore stored condition" from "use defaults".
     */
    private Vector attributes;
    /**
     * Item-revision and all-revisions checkboxes. specialEventTypes recreates them each time it
     * rebuilds the condition panel, and getAttributes reads their selection.
     */
    public Button itemRevButton;
    public Button baseLineButton;
    public Button allRevButton;

    /**
     * Runs before any control exists, so it only records the model, the edited subscription (null
     * when creating) and the targets, and sets the title. The page starts incomplete, and nothing
     * can finish it until an event type is chosen.
     */
    public SubscribeDetailsPage(SubscribeModel model, TCComponent subscription)  {
        super("SubscriptionDetailsPage");
        subscriber_text = null;
        detailsGroup = null;
        attributes = null;
        notification = null;
        time_text = null;
        session = null;
        targetClasses = null;
        targetObjs = null;
        selectedEvent = "";
        selectedEventId = "";
       
        date_text = null;
        pWizard = null;
        descValue = null;
        eventValue = null;
        subscriberValue = null;
        objectTypeLabel = null;
        descLabel = null;
        subscriberDesc = null;

        theTarget = null;

        subscriptionName = null;

        activateButton = null;
        importanceCombo = null;
       
        daysOfWeekLOVInfo = null;
        freqLOVInfo = null;
       
        selectedDay = "";
        selectedFrequency = "";
        selectedImportance = "";
        isActive = true;
        subsName = "";
       
        time_label = null;
        days_label = null;
        objectTypeMandatoryLabel = null;
       

        // The session and targets come from the model. targetClasses is filled later, by
        // getSubscriptionInfo for a type-based subscription or by loadEventsForType once an object
        // type is picked.
        session = model.session;
        this.model = model;
        this.subscription = subscription;
        targetObjs = model.target;
        targetClasses = null;
        getReg = Registry.getRegistry(this);
        // "2" is the page number shown in the title until setVisible replaces it with the number
        // the wizard reports.
        Object aobj[] = {
            "2"
        };
        setTitle(MessageFormat.format(getReg.getString("subscriptionDetailsPage.TITLE"), aobj));
        setDescription(getReg.getString("entertheDetailsfortheSubscription.LABEL"));
        setPageComplete(false);
        
        
        if ( this.model != null )
        {
        	// Treated as a session subscription either when the model says so or when the wizard
        	// was started from the refresh-notify action. Such subscriptions hide three condition
        	// event types and lock the activation and importance controls.
        	this.isSessionSubscription = this.model.isSessionSubscription || ( this.model.theActionName != null && this.model.theActionName.equals("subscribeRefreshNotifyAction")) ; 	
        }
    }

    /**
     * Overridden so that we can change the title of this wizard page.
     */
    @Override
    public void setVisible( boolean visible )
    {
        // Recomputes the page number each time the page is shown, so the title follows the
        // position the wizard reports rather than the fixed "2" set in the constructor.
        Object args[] = { "2" };
        if (pWizard != null)
            args[0] = Integer.toString(pWizard.getCurrentPageNumber());
        setTitle(MessageFormat.format(getReg.getString("subscriptionDetailsPage.TITLE"), args));
        super.setVisible(visible);
    }
    
    /**
     * Arrays.toString gives "[A, B, C]", the regular expression removes the first and last
     * characters, and the split on ", " yields the names. Example: frequencyEnum gives "[Daily,
     * Immediately, Weekly]", then "Daily, Immediately, Weekly", then {"Daily", "Immediately",
     * "Weekly"}. An enum with no constants gives "[]", then "", then a one-element array holding
     * "".
     */
    public static String [] getEnumValue(Class<? extends Enum<?>> e) {
    	   return java.util.Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    	}
    
	public String getImportance() {
		// Turns the selected display value back into the real list-of-values value. createControl
		// selects item 0 by default, so a selection exists once the page is built.
		String importanceValue = this.importanceCombo.getItem(this.importanceCombo.getSelectionIndex());
		return ImportanceLOVInfo.getRealValue(importanceValue).toString();
	}
	
	public String getSubscriptionName() {
		// Reads the text control created in createControl, so it needs the page to be built first.
		// The same holds for the setter below.
		return subscriptionName.getText();
	}
	
	public void setSubscriptionName(String actionNameValue) {
		subscriptionName.setText(actionNameValue);
	}
	
    @SuppressWarnings("unchecked")
	@Override
    public void createControl( Composite composite ) 
    {
        // The first steps must come before any control is built. getAllStatusTypes fills
        // releaseStatusMap, and getSubscriptionInfo sets subscriber, selectedEvent, selectedDay,
        // selectedFrequency, selectedImportance, isActive and subsName, which the controls below
        // read for their initial state.
        SubscriptionWizard subscriptionwizard = (SubscriptionWizard)getWizard();
        pWizard = subscriptionwizard;
        getReg = Registry.getRegistry(this);
        getAllStatusTypes();
        getSubscriptionInfo();
        GridData gd = SWTUIUtilities.defaultGridData(2, true, false);
        // Fixes the preferred width of the page to 750 pixels while still letting it grab
        // horizontal space.
        gd.widthHint = 750;
        composite.setLayoutData(gd);

        mainComposite = new Composite(composite, SWT.NONE);
        mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
        mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));

        // Two-column grid. Each row below is a label composite followed by a field composite, so
        // the order in which the composites are created decides the order of the rows.
        detailsGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        detailsGroup.setLayout(SWTUIUtilities.tightGridLayout(2));
        detailsGroup.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));
        	
        detailsGroup.setText(getReg.getString("detailsGroup.LABEL"));
        
        //Label Subscription Type
        Composite comp1 = new Composite(detailsGroup, SWT.NONE);
        comp1.setLayout(SWTUIUtilities.defaultGridLayout(2));

        //Combo Subscription Type
        Composite comp2 = new Composite(detailsGroup, SWT.NONE);
        comp2.setLayout(SWTUIUtilities.defaultGridLayout(1));
        comp2.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        objectTypeLabel = new Label(comp1, SWT.LEFT | SWT.SHADOW_IN);
        objectTypeLabel.setText(getReg.getString("objectType.LABEL"));

        // Red asterisk marking the object type as mandatory; it is hidden together with the combo
        // for object-based subscriptions.
        objectTypeMandatoryLabel = new Label(comp1, SWT.NONE);
        objectTypeMandatoryLabel.setText("*");
        objectTypeMandatoryLabel.setForeground(objectTypeMandatoryLabel.getDisplay().getSystemColor(SWT.COLOR_RED));
        GridData differentFlags = new GridData(132);
		objectTypeMandatoryLabel.setLayoutData(differentFlags);

        
        objectTypeCombo = new Combo(comp2, 131200);
        objectTypeCombo.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        
        //Label for Subscription Name
        Composite comp5 = new Composite(detailsGroup, SWT.NONE);
        comp5.setLayout(SWTUIUtilities.defaultGridLayout(1));
        
         // Text For Subscription Name
        Composite comp6 = new Composite(detailsGroup, SWT.NONE);
        comp6.setLayout(SWTUIUtilities.defaultGridLayout(1));
        comp6.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        Label subscriptionNameLabel = new Label(comp5, SWT.LEFT | SWT.SHADOW_IN);
        subscriptionNameLabel.setText(getReg.getString("subscriptionName.LABEL"));
        
        subscriptionName = new Text(comp6, SWT.BORDER | SWT.SINGLE);
        subscriptionName.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        // subsName is "" for a new subscription, the stored name when editing, a single space when
        // the stored name is null, and "" again when copying.
        if ( subsName != null ) {
        	subscriptionName.setText(subsName);
        }
        
        // For a type-based subscription the object type combo is filled; otherwise the label,
        // asterisk and combo are only hidden. They still exist, so code that reads objectTypeCombo
        // finds a widget, not null.
        if (pWizard.isTypeBased())
            createObjectTypeCombo();
        else
            showObjectTypeSelectionPanel(false);
        
        //Label for Event Type
        Composite comp3 = new Composite(detailsGroup, SWT.NONE);
        comp3.setLayout(SWTUIUtilities.defaultGridLayout(2));

        //Combo EventType
        Composite comp4 = new Composite(detailsGroup, SWT.NONE);
        comp4.setLayout(SWTUIUtilities.defaultGridLayout(1));
        comp4.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        Label eventLabel = new Label(comp3, SWT.LEFT | SWT.SHADOW_IN);
        eventLabel.setText(getReg.getString("eventType.LABEL"));
        Label eventMandatoryLabel = new Label(comp3, SWT.NONE);
        eventMandatoryLabel.setText("*");
        eventMandatoryLabel.setForeground(objectTypeMandatoryLabel.getDisplay().getSystemColor(SWT.COLOR_RED));
        GridData differentFlags1 = new GridData(132);
		eventMandatoryLabel.setLayoutData(differentFlags1);

        eventTypeCombo = new Combo(comp4, SWT.READ_ONLY);
        eventTypeCombo.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        // Event types can only be listed once a target object or target class is known. A new
        // type-based subscription starts with an empty event combo, and loadEventsForType fills it
        // after an object type is chosen.
        if ( ( targetObjs != null && targetObjs.length > 0 ) || ( targetClasses != null && targetClasses.length > 0 ) )
            eventTypeCombo.setItems(getEventTypeComboValues());

        // When creating a type-based subscription the event combo stays disabled until an object
        // type is picked, because the list of events depends on that type.
        if ( pWizard.isTypeBased() && pWizard.isCreateOperation() ) {
            eventTypeCombo.setEnabled(false);
        }
        // selectedEvent is the stored event's display name when editing, or "". setText on a
        // read-only combo selects the item that matches, so an edited subscription shows its event
        // preselected.
        if ( selectedEvent != null ) {
            eventTypeCombo.setText(selectedEvent);
        }

        // Keeps the wizard's stored event type, the description label, the page state and, when
        // creating, the notification page's defaults in step with the event combo. It then
        // rebuilds the condition panel.
        eventTypeCombo.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected( SelectionEvent arg0 )
            {
            }

            @SuppressWarnings("unchecked")
			@Override
            public void widgetSelected( SelectionEvent arg0 ) {
                String eventTypeString = "";
                TCComponent atcomponent[];
                NotificationDetailsPage notificationdetailspage;
                // A type-based search needs both a chosen object type and an event before the page
                // can be completed. If either is missing the page goes incomplete.
                if (pWizard.isSearchRequired()) 
                {
                    if ((objectTypeCombo != null) && !objectTypeCombo.isDisposed() && (objectTypeCombo.getText() != null) && !objectTypeCombo.getText().equals("") && (eventTypeCombo != null) && (eventTypeCombo.getSelectionIndex() >= 0)) 
                    {
                        eventTypeString = eventTypeCombo.getItem(eventTypeCombo.getSelectionIndex());
                        pWizard.setEventTypeComboValue(eventTypeString);
                        eventValue.setText(eventTypeString);
                        if ( pWizard.isCreateOperation() )
                        {
                             // The notification page is expected at index 4 of the wizard's pages.
                             // The cast ties this code to that page order.
                             notificationdetailspage = (NotificationDetailsPage) (getWizard().getPages())[4];
                            String seletedObjectIntName = getObjectTypeComboSelectedInternalText();
                            TCComponentType selectedTypeObj = null;
                            try {
                                // The object type combo holds display names, so the internal name
                                // is used to fetch the type component. If the lookup fails,
                                // selectedTypeObj stays null and the defaults are still filled in.
                                selectedTypeObj = session.getTypeComponent(seletedObjectIntName);
                            } catch (TCException e) {
                                e.printStackTrace();
                            }
                            String selectedObjectTypeString = getObjectTypeComboSelectedText();
                            
                            Object selevntargs[] = {eventTypeString, selectedTypeObj};
                            Object selObjargs[] = {eventTypeString, selectedObjectTypeString};
                            String str[] = notificationdetailspage.getPrefProperties(selectedTypeObj);
                            // Guards against no preferred notification properties, so the
                            // notification page receives an empty list rather than null.
                            if (str == null)
                                str = new String[0];
                            notificationdetailspage.updateSelectedPropList(str, false);
                            // In the subject format, {0} is the event display name and {1} the
                            // type component. In the message format, {1} is the type's display
                            // text.
                            notificationdetailspage.getSubjectText().setText(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"), selevntargs));
                            notificationdetailspage.getMessageText().setText(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"), selObjargs));
                        }
                        setPageComplete(true);
                    } else {
                        setPageComplete(false);
                    }
                } else if ((eventTypeCombo != null) && (eventTypeCombo.getSelectionIndex() >= 0)) 
                {
                    // An object-based subscription takes its type from the first target object,
                    // not from the object type combo.
                    eventTypeString = eventTypeCombo.getItem(eventTypeCombo.getSelectionIndex());
                    pWizard.setEventTypeComboValue(eventTypeString);
                    eventValue.setText(eventTypeString);
                    if ( pWizard.isCreateOperation() )
                    {
                        notificationdetailspage = (NotificationDetailsPage) (getWizard().getPages())[4];
                        atcomponent = targetObjs;
                        String s8 = atcomponent[0].getType();
                        TCComponentType selectedTypeObj = null;
                        try {
                            selectedTypeObj = session.getTypeComponent(s8);
                        } catch (TCException e) {
                            e.printStackTrace();
                            // If the target type cannot be loaded, the error is shown, the page
                            // stays incomplete and the notification defaults are left as they
                            // were.
                            MessageBox.post(model.frame, e);
                            setPageComplete(false);
                            return;
                        }                        
                        Object selevntargs1[] = {eventTypeString, selectedTypeObj};
                        Object selObjargs1[] = {eventTypeString, selectedTypeObj.toDisplayString()};
                      
                        notificationdetailspage.updateSelectedPropList(notificationdetailspage.getPrefProperties(selectedTypeObj), false);
                        notificationdetailspage.getSubjectText().setText(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"), selevntargs1));
                        notificationdetailspage.getMessageText().setText(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"), selObjargs1));
                    }
                    setPageComplete(true);
                } else 
                {
                    setPageComplete(false);
                }
                
                // Stored again outside the branches, so a failed selection resets the wizard's
                // value to "".
                pWizard.setEventTypeComboValue(eventTypeString);
                // A delete event takes no search criteria, so clear them
                if ( getSelectedEvent().equals("__Delete") ) 
                {
                    pWizard.getCriteriaPage().clearTable();
                    pWizard.getCriteriaPage().clearCondition();
                }
                // Rebuilt on every selection. The panel is first emptied, so controls from the
                // previous event type do not remain.
                specialEventTypes(model.session);
            }

        });

        // Only admin users get the subscriber row, so for other users the subscriber stays the one
        // loaded in getSubscriptionInfo (the session user for new or copied subscriptions).
        if (pWizard.isAdminUser()) {
            //Label For Subscriber
            Composite comp7 = new Composite(detailsGroup, SWT.NONE);
            comp7.setLayout(SWTUIUtilities.defaultGridLayout(1));

            //Text For Subscriber
            Composite comp8 = new Composite(detailsGroup, SWT.NONE);
            comp8.setLayout(SWTUIUtilities.defaultGridLayout(2));
            comp8.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

            Label subscriberLabel = new Label(comp7, SWT.LEFT | SWT.SHADOW_IN);
            subscriberLabel.setText(getReg.getString("subscriber.LABEL"));
            
            subscriber_text = new Text(comp8, SWT.BORDER | SWT.SINGLE);
            subscriber_text.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            subscriber_text.setEnabled(false);

            try {
                // Defaults the subscriber to the logged-in user when nothing was loaded.
                if (subscriber == null) {
                    subscriber = session.getUser();
                }
                subscriber_text.setText(subscriber.getUserId());
            } catch (Exception exception) {
                MessageBox.post(frame, exception);
            }
            
            // Button for Subscriber
            this.composite = new Composite(comp8, SWT.EMBEDDED);
            this.composite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            this.composite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
            subscriber_button = subButton();

            subscriber_button.setRolloverEnabled(false);
            subscriber_button.setFocusPainted(false);
            try{
                // Creating the AWT frame is deferred to a later display-thread run, after the
                // composite has been laid out. The frame field stays null until then.
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run(){
                        SubscribeDetailsPage.this.composite.setSize( 20, 20 );
                        frame = SWT_AWT.new_Frame(SubscribeDetailsPage.this.composite);
                        frame.add(subscriber_button);
                    }

                });
            }
            catch(SWTException err){
                err.printStackTrace();
            }
        }
        // Display values for the day, frequency and priority lists. Each stays null when the
        // property has no list of values or the lookup fails.
        String strArr0[] = null;
        String strArr1[] = null;
        String strArr2[] = null;
        try 
        {
            // The list-of-values info objects are kept in fields, because later code maps display
            // strings back to real values through them (getFrequency, getDaysOfWeek,
            // getImportance) and the reverse when restoring stored values.
            TCComponentType tcsubs = session.getTypeComponent("ImanSubscription");
            TCPropertyDescriptor tcpropDescDay = tcsubs.getPropertyDescriptor("fnd0ExecutionDay");
            TCPropertyDescriptor tcpropDescFreq = tcsubs.getPropertyDescriptor("fnd0Frequency");
            TCPropertyDescriptor tcpropDescImp = tcsubs.getPropertyDescriptor("fnd0Priority");

            TCComponentListOfValues tcDayLOV = tcpropDescDay.getLOV();
            TCComponentListOfValues tcfreqLOV = tcpropDescFreq.getLOV();
            TCComponentListOfValues tcImpLOV = tcpropDescImp.getLOV();

            if (tcDayLOV != null) {
                daysOfWeekLOVInfo = tcDayLOV.getListOfValues();
                strArr0 = daysOfWeekLOVInfo.getLOVDisplayValues();
            }
            if (tcfreqLOV != null) {
                freqLOVInfo = tcfreqLOV.getListOfValues();
                strArr1 = freqLOVInfo.getLOVDisplayValues();
            }

            if (tcImpLOV != null) {
                ImportanceLOVInfo = tcImpLOV.getListOfValues();
                strArr2 = ImportanceLOVInfo.getLOVDisplayValues();
            }

        } catch (TCException ex ) {
            ex.printStackTrace();
        }

        // The schedule controls (expiration date, frequency, day, time) are built only when the
        // wizard reports this is not a plain subscription. getFrequency, getDaysOfWeek and
        // checkIsPageComplete read these controls.
        if (!pWizard.getIsSubscription()) 
        {
            //Label for Expiration Date
            Composite comp9 = new Composite(detailsGroup, SWT.NONE);
            comp9.setLayout(SWTUIUtilities.defaultGridLayout(1));

            //Text For Expiration Date
            Composite comp10 = new Composite(detailsGroup, SWT.NONE);
            comp10.setLayout(SWTUIUtilities.defaultGridLayout(2));
            comp10.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

            Label expirationLabel = new Label(comp9, SWT.NONE);
            expirationLabel.setText(getReg.getString("expirationDate.LABEL"));

            date_text = new Text(comp10, SWT.BORDER);
            date_text.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            // Read-only, so the date can only change through the date button and its change
            // listener.
            date_text.setEditable(false);
            date_text.setToolTipText(getReg.getString("nullDate.TIP"));

            // Button for Expiration Date
            dateComposite = new Composite(comp10, SWT.EMBEDDED);
            dateComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            dateComposite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

            // A new subscription takes its default expiration from the registry string
            // date.DEFAULT, parsed with the registry's dateFormat. An empty string or a parse
            // failure leaves expirationDate null. When editing, the stored date from
            // getSubscriptionInfo is kept.
            if (subscription == null) {
                String dateButton = getReg.getString("date.DEFAULT");
                if ( dateButton.equals("") ) {
                    expirationDate = null;
                } else {
                    try {
                        SimpleDateFormat dateForm = new SimpleDateFormat(getReg.getString("dateFormat"));
                        try {
                            expirationDate = dateForm.parse(dateButton);
                        } catch (ParseException ex1) {
                            ex1.printStackTrace();
                        }
                    } catch (SWTException ex1) {
                        ex1.printStackTrace();
                    }
                }
            }

            // Overrides closeDialog so that, after the date popup closes, the wizard shell becomes
            // active again. The reactivation is posted asynchronously to the display thread.
            date_button = new DateTimeButton(true, expirationDate, getReg.getString("dateFormat")) {

                @Override
                public void closeDialog() {
                    super.closeDialog();
                    SWTUIUtilities.asyncExec(new Runnable() {
                        @Override
                        public void run() {
                             SubscribeDetailsPage.this.getShell().setActive();
                        }
                    });
                }
            };

            date_button.setToolTipText(getReg.getString("date.TIP"));

            // The Swing button reports changes from the AWT side. Every SWT update is therefore
            // posted to the display thread, and the disposed check stops updates after the page
            // has gone.
            date_button.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged( ChangeEvent changeevent ) 
                {
                    if ( date_text.isDisposed() )
                    {
                        return;
                    }
                    
                    final String changedDateString = date_button.getDateString();
                    // An empty date string means the user cleared the date. The text then shows
                    // the registry's null-date text and expirationDate becomes null.
                    if ( changedDateString.equals("") )
                    {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() 
                            {
                                date_text.setText(getReg.getString("nulldate.TEXT"));
                                expirationDate = null;
                                getShell().setActive();
                            }
                        });
                    }
                    else
                    {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() 
                            {
                                date_text.setText(changedDateString);
                                expirationDate = date_button.getDate();
                                getShell().setActive();
                            }
                        });
                    }
                }
            });

            date_button.setRolloverEnabled(false);
            date_button.setFocusPainted(false);

            date_text.setText(date_button.getDateString());

            // Default expiration date from the preferences
            if ( pWizard.isCreateOperation() )
                setExpirationDateUsingPreference("SCM_expiration_date");
            
            try{
                
                // The date button is added to its AWT frame later on the display thread, like the
                // subscriber button.
                Display.getDefault().asyncExec(new Runnable() {

                    private Frame frame1;

                    @Override
                    public void run(){
                        dateComposite.setSize(20, 20);
                        frame1 = SWT_AWT.new_Frame(dateComposite);
                        frame1.add(date_button);
                    }
                });
            }
            catch(SWTException err){
                err.printStackTrace();
            }

            //Label for Frequency
            Composite comp19 = new Composite(detailsGroup, SWT.NONE);
            comp19.setLayout(SWTUIUtilities.defaultGridLayout(1));

            //Text For Frequency
            Composite comp20 = new Composite(detailsGroup, SWT.NONE);
            comp20.setLayout(SWTUIUtilities.defaultGridLayout(2));
            comp20.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

            // The override flag of the notify handler. It decides whether the time button can be
            // used at all.
            boolean flag1 = false;

            Label frequencyLabel = new Label(comp19, SWT.NONE);
            frequencyLabel.setText(getReg.getString("frequency.LABEL"));

            frequencyCombo = new Combo(comp20, SWT.READ_ONLY);
            frequencyCombo.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            frequencyCombo.setItems(strArr1);
            // Empty label that fills the second column of the two-column frequency composite.
            Label frequencyBlank = new Label(comp20, SWT.NONE);
            frequencyBlank.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            frequencyBlank.setText("");

            //Label for Days of Week
            Composite comp13 = new Composite(detailsGroup, SWT.NONE);
            comp13.setLayout(SWTUIUtilities.defaultGridLayout(1));

            //Text for Days of Week
            Composite comp14 = new Composite(detailsGroup, SWT.NONE);
            // Four columns hold, in order, the day combo, the time label, the time text and the
            // embedded time button composite.
            comp14.setLayout(SWTUIUtilities.defaultGridLayout(4));
            comp14.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

            days_label = new Label(comp13, SWT.NONE);
            days_label.setText(getReg.getString("daysOfWeek.LABEL"));
            // The day controls start disabled. onFrequencyChangeValidation enables them only for
            // the Weekly frequency.
            days_label.setEnabled(false);
            daysOfWeekCombo = new Combo(comp14, SWT.READ_ONLY);
            daysOfWeekCombo.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            daysOfWeekCombo.setItems(strArr0);
            daysOfWeekCombo.setEnabled(false);
            // Restores the stored execution day when its real value has a display value in the
            // list of values.
            if (selectedDay != null) {
                String str3 = daysOfWeekLOVInfo.getDisplayableValue(selectedDay);
                if (str3 != null) {
                    daysOfWeekCombo.setText(str3);
                }
            }

            //Label for Execution Time
            time_label = new Label(comp14, SWT.NONE);
            time_label.setText(getReg.getString("executionTime.LABEL"));
            time_label.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

            //Text for Execution Time
            time_text = new Text(comp14, SWT.BORDER);
            time_text.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
            
            //Button for Execution Time
            timeComposite = new Composite(comp14, SWT.EMBEDDED);
            timeComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            timeComposite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

            //Listner for Frequency
            frequencyCombo.addSelectionListener(new SelectionListener() 
            {
                @Override
                public void widgetSelected( SelectionEvent arg0 ) 
                {
                    if ( frequencyCombo != null && frequencyCombo.getSelectionIndex() >= 0 ) 
                    {
                        onFrequencyChangeValidation(getFrequency());
                    }
                }

                @Override
                public void widgetDefaultSelected( SelectionEvent arg0 ) {
                }
            });
            
            // Looks up the action handler by name. For a new subscription, that handler supplies
            // the override flag and the default execution time.
            TCComponentSubscriptionActionHandlerType tcaction = null;
            try {
                tcaction = (TCComponentSubscriptionActionHandlerType) session.getTypeComponent("ImanActionHandler");
            } catch (TCException e) {
                e.printStackTrace();
            }
            TCComponentSubscriptionActionHandler handler = null;
            try {
                handler = (TCComponentSubscriptionActionHandler)tcaction.find("IMAN_Smtp_Mail_Notify");
            } catch (TCException e) 
            {
                e.printStackTrace();
            }
            try {
                flag1 = handler.askOverrideFlag();
            } catch (TCException ex) {
                ex.printStackTrace();
            }

            try {
                if (subscription == null) {
                    // Only a new subscription takes the handler's default time. An edited one
                    // keeps the time that getSubscriptionInfo moved to today's date.
                    executionTime = handler.askExecutionTime();
                }
            } catch (TCException ex) {
                ex.printStackTrace();
            }

            time_button = new DateTimeButton(false, executionTime, getReg.getString("timeFormat"), true) {
                @Override
                public void closeDialog() {
                    super.closeDialog();
                    SWTUIUtilities.asyncExec(new Runnable() {
                        @Override
                        public void run() {                        	
                             SubscribeDetailsPage.this.getShell().setActive();
                        }
                    });
                }
            };
            
            // The time picker is enabled only when the handler's override flag is set.
            time_button.setEnabled(flag1);
            time_button.setToolTipText(getReg.getString("time.TIP"));
            time_button.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged( ChangeEvent arg0 ) {
                    if (time_text.isDisposed())
                        return;
                    final String s9 = time_button.getDateString();
                    // An empty string means the time was cleared. executionTime becomes null and
                    // the text shows the registry's null-time text before completeness is
                    // rechecked.
                    if (s9.equals("")) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() 	
                            {
                                getShell().setActive();
                                executionTime = null;
                                time_text.setText(getReg.getString("nulltime.TEXT"));
                                checkIsPageComplete();
                            }
                        });
                    } else 
                    {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() 
                            {
                            	getShell().setActive();
                                time_text.setText(s9);
                                checkIsPageComplete();
                            }
                        });
                        // executionTime is set right away in the listener, while the text update
                        // and the completeness check run later on the display thread.
                        executionTime = (time_button.getDate());
                    }
                }

            } );
            time_button.setFocusPainted(false);
            time_button.setRolloverEnabled(false);

            time_text.setText(time_button.getDateString());
            time_text.setEditable(false);
            time_text.setToolTipText(getReg.getString("nullTime.TIP"));
            
            // Default execution period from the preferences
            if (pWizard.isCreateOperation()) {
                setExecutionPeriodFromPreference("SCM_execution_frequency");
            } else {
            	if(selectedFrequency!=null && !selectedFrequency.equals("")){
            		String s14 = freqLOVInfo.getDisplayableValue(selectedFrequency);
            		if (s14 != null) {
				    	// setText selects the matching read-only item, and the validation call
				    	// then sets the day and time controls for that frequency.
				    	frequencyCombo.setText(s14);
                        onFrequencyChangeValidation(selectedFrequency);
                    }
            	}else{
                	if(executionTime == null ){
                		selectedFrequency = SubscribeDetailsPage.frequencyEnum.Immediately.toString();
                	}else{
                		selectedFrequency = SubscribeDetailsPage.frequencyEnum.Daily.toString();
                	}
                    String s14 = freqLOVInfo.getDisplayableValue(selectedFrequency);
                    if (s14 != null) {
                    	frequencyCombo.select(frequencyCombo.indexOf(s14));
                        onFrequencyChangeValidation(selectedFrequency);
                    }
            	}
            }
            
            // The time button is added to its AWT frame later on the display thread, like the
            // other embedded buttons.
            try{
                Display.getDefault().asyncExec(new Runnable() {

                    private Frame frame2; 

                    @Override
                    public void run(){
                        timeComposite.setSize(20, 20);
                        frame2 = SWT_AWT.new_Frame(timeComposite);
                        frame2.add(time_button);
                    }
                });
            }
            catch(SWTException err){
                err.printStackTrace();
            }
        }
        //Label for Activate Subscription
        Composite comp21 = new Composite(detailsGroup, SWT.NONE);
        comp21.setLayout(SWTUIUtilities.defaultGridLayout(1));
        
        //Button for Activate Subscription
        Composite comp22 = new Composite(detailsGroup, SWT.NONE);
        comp22.setLayout(SWTUIUtilities.defaultGridLayout(1));
        
        activateButton = new Button(comp21, SWT.CHECK);
        activateButton.setText(getReg.getString("activateSubscription.LABEL"));
        
        // isActive is true for a new subscription and the stored flag when editing.
        activateButton.setSelection(isActive);
        
        Label activeLabel = new Label(comp22, SWT.NONE);
        activeLabel.setText("");
        
        //Label for Importance
        Composite comp23 = new Composite(detailsGroup, SWT.NONE);
        comp23.setLayout(SWTUIUtilities.defaultGridLayout(1));
        
        //Combo for Importance
        Composite comp24 = new Composite(detailsGroup, SWT.NONE);
        comp24.setLayout(SWTUIUtilities.defaultGridLayout(2));
        comp24.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));

        Label importanceLabel = new Label(comp23, SWT.LEFT | SWT.SHADOW_IN);
        importanceLabel.setText(getReg.getString("importance.LABEL"));
        
        importanceCombo = new Combo(comp24, SWT.READ_ONLY);
        importanceCombo.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        importanceCombo.setItems(strArr2);
        // The first importance is selected by default, so getImportance always finds a selection.
        // A stored importance then replaces it below when it has a display value.
        importanceCombo.select(0);
        Label importanceBlank = new Label(comp24, SWT.NONE);
        importanceBlank.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        importanceBlank.setText("");
        
        if(selectedImportance != null){
        	String str3 = ImportanceLOVInfo.getDisplayableValue(selectedImportance);
            if (str3 != null) {
            	importanceCombo.setText(str3);
            }
        }
        
        // Empty placeholder inside detailsGroup. specialEventTypes fills it with event-specific
        // condition controls, and clearAttachmentPanel empties it.
        attachComposite = new Composite(detailsGroup, SWT.NONE);

        // Second cell of the placeholder row, so the two-column grid stays aligned.
        Composite comp21a = new Composite(detailsGroup, SWT.NONE);
        comp21a.setLayout(SWTUIUtilities.defaultGridLayout(1));
        comp21a.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

        // For session subscriptions, activation and importance cannot be changed.
        if(isSessionSubscription){
        	activateButton.setEnabled(false);
            importanceCombo.setEnabled(false);
            importanceLabel.setEnabled(false);
        }
        
        // Six columns, with each label and value spanning three, so each row shows one caption and
        // its value.
        Group descGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        descGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        descGroup.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
        descGroup.setText(getReg.getString("subscriptionDescription.LABEL"));
        descLabel = new Label(descGroup, SWT.LEFT);
        
        GridData baseLayout = SWTUIUtilities.defaultGridData(3, true, false);
        baseLayout.minimumWidth = 100;
        baseLayout.widthHint = 200;
        descLabel.setLayoutData(baseLayout);
        descValue = new Label(descGroup, SWT.LEFT);
        descValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        Label eventTypeLabel = new Label(descGroup, SWT.LEFT);
        eventTypeLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
        eventTypeLabel.setText(new StringBuilder(String.valueOf(getReg.getString("eventType.LABEL"))).append(":").toString());
        eventValue = new Label(descGroup, SWT.LEFT | SWT.SHADOW_OUT);
        eventValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Falls back to the generic subscribe-to-object text when the wizard has no description.
        String s10 = pWizard.getDescStr();
        if (s10 != null && !s10.equals(""))
        	// Escape '&' so it is not taken as a mnemonic
        	descLabel.setText(s10.replace("&", "&&"));
        else
            descLabel.setText(getReg.getString("subscribeToObject.LABEL"));

        subscriberDesc = new Label(descGroup, SWT.LEFT);
        subscriberDesc.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false)); 
        subscriberDesc.setText(new StringBuilder(String.valueOf(getReg.getString("subscriber.LABEL"))).append(":").toString());
        subscriberValue = new Label(descGroup, SWT.LEFT);
        subscriberValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Re-layout the page after all controls are added
        composite.layout();
        detailsGroup.layout();
        mainComposite.layout();
        descGroup.layout();
        
        // The subscriber was set either by getSubscriptionInfo or from the session user in the
        // admin block.
        try {
            subscriberValue.setText(subscriber.getUserId());
        } catch (TCException ex) {
            ex.printStackTrace();
        }

        // For object-based subscriptions the description lists every target, joined by "; " and
        // with '&' doubled. Example: targets "A&B" and "C" give "A&&B; C".
        if (!pWizard.isSearchRequired()) {
            StringBuilder sbnd = new StringBuilder(model.target[0].toString());
            for (int k = 1; k < model.target.length; k++) {
                sbnd.append("; ");
                sbnd.append(model.target[k].toString());
            }
            String objs = sbnd.toString();
            // Escape '&' so it is not taken as a mnemonic
            descValue.setText(objs.replace("&", "&&"));
            descValue.setToolTipText(objs.replace("&", "&&"));
            
            
            String s11 = "";
            // Copies the currently selected event name into the description label.
            if ((eventTypeCombo.getSelectionIndex()) > 0)
                s11 = eventTypeCombo.getItem(eventTypeCombo.getSelectionIndex());
            eventValue.setText(s11);
        }

        // Registers mainComposite as the page's control with the wizard.
        setControl(mainComposite);

       
        // When editing or copying, the stored event and object type are shown, the condition panel
        // is rebuilt for the stored event, and the page is complete at once because the stored
        // values already form a full subscription.
        if ( !pWizard.isCreateOperation() ) 
        {
            eventValue.setText(pWizard.getEventTypeComboValue());
            descValue.setText(getObjectTypeComboSelectedText());
            descValue.setToolTipText(getObjectTypeComboSelectedText());
            specialEventTypes(model.session);
            mainComposite.redraw();
            mainComposite.pack();
            setPageComplete(true);
        }
    }

    // Shows or hides the object type selection controls
    public void showObjectTypeSelectionPanel(boolean enable)
    {
        // Only changes visibility; the controls keep their place in the grid.
        objectTypeLabel.setVisible(enable);
        objectTypeMandatoryLabel.setVisible(enable);
        objectTypeCombo.setVisible(enable);
    }
    
    /**
     * Condition controls created by specialEventTypes and read back by getAttributes. mathOp holds
     * the stored operator restored by checkAttributes.
     */
    private Combo relationComboBox;
    private Combo statusTypeComboBox;
    private Combo mathOpCombo;
    private String mathOp;


    /**
     * Reads an integer number of days from the preference and adds it to the current date and
     * time. For example, 30 gives the moment 30 days ahead. A missing value returns without
     * change, keeping the registry default. Any failure is shown to the user and leaves the date
     * as it was.
     */
    private void setExpirationDateUsingPreference( String pref )
    {
        //Retrieve expiration date from global prefernce and set it by default on dateButton
        TCPreferenceService preferenceService = session.getPreferenceService();
        Integer expValue;
        try {
            expValue = preferenceService.getIntegerValue(pref);
            if ( expValue == null ) 
                return;
            GregorianCalendar baseGregorianCalendar = new GregorianCalendar();
            baseGregorianCalendar.add(Calendar.DATE, expValue);
            expirationDate = baseGregorianCalendar.getTime();
            
            date_button.setDate(expirationDate);
            date_text.setText(date_button.getDateString());
        }
        catch (Exception ex) {
            MessageBox.post(ex);
        }
    }
    /**
     * Applies the default frequency preference, compared without case against the enum names.
     * Weekly also applies the day and time preferences, and Daily only the time preference. Any
     * other non-empty value, or an empty preference, selects Daily. In every path
     * onFrequencyChangeValidation then aligns the day and time controls.
     */
    private void setExecutionPeriodFromPreference( String pref )
    {
        TCPreferenceService preferenceService = session.getPreferenceService();
        String execFreg = preferenceService.getString(0, pref);
        if ( !execFreg.isEmpty())
        {
            if ( execFreg.equalsIgnoreCase(SubscribeDetailsPage.frequencyEnum.Immediately.toString()) ) {
                String s14 = freqLOVInfo.getDisplayableValue(SubscribeDetailsPage.frequencyEnum.Immediately.toString());
                frequencyCombo.select(frequencyCombo.indexOf(s14));    
            }
            else if ( execFreg.equalsIgnoreCase(SubscribeDetailsPage.frequencyEnum.Weekly.toString()) ) {
                String s14 = freqLOVInfo.getDisplayableValue(SubscribeDetailsPage.frequencyEnum.Weekly.toString());
                frequencyCombo.select(frequencyCombo.indexOf(s14));
                
                String execDay = preferenceService.getString(0, "SCM_execution_day");
                String execTime = preferenceService.getString(0, "SCM_execution_time");
                
                if ( !execDay.isEmpty() )
                {
                    // Normalises the day preference to capitalised form before lookup. For
                    // example, "MONDAY" becomes "Monday". A day with no display value falls back
                    // to Sunday.
                    String s1 =  new StringBuilder(String.valueOf(Character.toUpperCase(execDay.charAt(0)))).append(execDay.substring(1).toLowerCase()).toString();
                    String s2 = daysOfWeekLOVInfo.getDisplayableValue(s1);
                    if (s2 != null)
                        daysOfWeekCombo.select(daysOfWeekCombo.indexOf(s2));
                    else
                    {
                        s2 = daysOfWeekLOVInfo.getDisplayableValue(SubscribeDetailsPage.executionDayEnum.Sunday.toString());
                        daysOfWeekCombo.select(daysOfWeekCombo.indexOf(s2));
                    }
                }
                // The time must have at least two digits on each side of the colon. "09:30" sets
                // hours 9 and minutes 30, while "9:30" fails to match and leaves the time
                // untouched.
                if ( !execTime.isEmpty() && execTime.matches("[0-2]+[0-9]:[0-5]+[0-9]") )
                {
                    String []time = execTime.split(":");
                    if ( executionTime == null )
                        executionTime = new Date();
                    executionTime.setHours(Integer.parseInt(time[0]));
                    executionTime.setMinutes(Integer.parseInt(time[1]));
                    time_button.setDate(executionTime);
                    time_text.setText(new StringBuilder(String.valueOf(time[0])).append(":").append(time[1]).toString());
                }
            }
            else if ( execFreg.equalsIgnoreCase(SubscribeDetailsPage.frequencyEnum.Daily.toString()) )
            {
                String s14 = freqLOVInfo.getDisplayableValue(SubscribeDetailsPage.frequencyEnum.Daily.toString());
                frequencyCombo.select(frequencyCombo.indexOf(s14));
                
                String execTime = preferenceService.getString(0, "SCM_execution_time");
                // Same time parsing as in the Weekly branch. Daily ignores the day preference.
                if ( !execTime.isEmpty() && execTime.matches("[0-2]+[0-9]:[0-5]+[0-9]") )
                {
                    String []time = execTime.split(":");
                    if ( executionTime == null )
                        executionTime = new Date();
                    executionTime.setHours(Integer.parseInt(time[0]));
                    executionTime.setMinutes(Integer.parseInt(time[1]));
                    time_button.setDate(executionTime);
                    time_text.setText(new StringBuilder(String.valueOf(time[0])).append(":").append(time[1]).toString());
                }
            }
            else
            {
                // default settings
                String s14 = freqLOVInfo.getDisplayableValue(SubscribeDetailsPage.frequencyEnum.Daily.toString());
                frequencyCombo.select(frequencyCombo.indexOf(s14));
            }
            onFrequencyChangeValidation(getFrequency());
        }
        else
        {
            String s14 = freqLOVInfo.getDisplayableValue(SubscribeDetailsPage.frequencyEnum.Daily.toString());
            frequencyCombo.select(frequencyCombo.indexOf(s14));
            onFrequencyChangeValidation(SubscribeDetailsPage.frequencyEnum.Daily.toString());
        }
    }
    

    /**
     * Builds the condition data for the server as a list. Element 0 is a six-slot array specific
     * to the event (or null for other events), followed by four parallel arrays of and/or
     * operators, property names, operators and values from the criteria table. A null event
     * returns an empty list.
     */
    public List getAttributes(String selectedEvent,SearchCriteriaTableRows atableitem_userdata ) 
    {
        List arraylist = new ArrayList();
        String a1[] = null;
        String a2[] = { "" };
        String a3[] = null;
        String a4[] = { "" };
        if (selectedEvent ==null ) {
            return arraylist;
        }
        // The first target decides whether the revision checkboxes apply, since they are only read
        // for items and item types.
        theTarget = (getTargets())[0];
        if (selectedEvent.equals("__Attained_Release_Status")) 
        {
            // Release status layout: slot 0 is "ReleaseStatus", 1 the operator, 2 the internal
            // status name or "" for all, 4 the item-revision flag and 5 the baseline flag. Slot 3
            // is left null.
            int booleanLength = 6;
            String sarray[] = new String[booleanLength];
            sarray[0] = "ReleaseStatus";
            // The operator is set only when one is selected; otherwise slot 1 stays null.
            if (mathOpCombo != null && mathOpCombo.getSelectionIndex() != -1 ) {
                sarray[1] = mathOpCombo.getItem(mathOpCombo.getSelectionIndex());
            }

            if (statusTypeComboBox != null) {
                String s = statusTypeComboBox.getItem(statusTypeComboBox.getSelectionIndex()).toString();
                if (s.equals(getReg.getString("all.LABEL"))) {
                    sarray[2] = "";
                } else {
                    // Converts the display name back to the internal name, using releaseStatusMap
                    // built by getAllStatusTypes.
                    String releaseStatusInternalName = getReleaseStatusKey(s);
                    sarray[2] = releaseStatusInternalName;
                }
            }
            if (theTarget instanceof TCComponentItem || theTarget instanceof TCComponentItemType ) 
            {
                if(itemRevButton.getSelection()){
                    sarray[4] = "true";
                }else{
                    sarray[4]="false";
                }
                if (baselineRev.getSelection()) {
                    sarray[5] = "true";
                } else {
                    sarray[5] = "false";
                }
            }
            arraylist.add(sarray);
        } 
        else if (selectedEvent.equals("__Attach")) 
        {
            // Attach layout: slot 0 is the relation's internal name, or "" for all; slot 2 is the
            // secondary type name, or "ALL" when none is chosen. Slots 4 and 5 both carry the
            // all-revisions flag.
            int booleanattach = 6;
            String stringarray[] = new String[booleanattach];
            String s3 = relationComboBox.getItem(relationComboBox.getSelectionIndex()).toString();
            if (s3 != null && !s3.equals(getReg.getString("all.LABEL"))) {
                // The relation combo shows display names, so the matching descriptor gives the
                // internal name.
                for (int k = 0; k < relationPropDesc.size(); k++) 
                {
                    TCPropertyDescriptor pd = (TCPropertyDescriptor)relationPropDesc.get(k);
                    if (s3.equals(pd.getDisplayName())) {
                        stringarray[0] = pd.getName();
                        break;
                    }
                }
            } else if (s3.equals(getReg.getString("all.LABEL")))
            {
            	stringarray[0] = "";
            }
            Object obj = typeButton.getSelectedType();
            if (obj != null) {
                TCComponentType tccomp = (TCComponentType)obj;
                stringarray[2] = tccomp.getTypeName();
            } else {
                stringarray[2] = "ALL" ;
            }
            if(theTarget instanceof TCComponentItem
            || theTarget instanceof TCComponentItemType){
                if(allRevButton.getSelection()){
                    stringarray[4]="true" ;
                    stringarray[5]="true";
                }else{
                    stringarray[4]="false";
                    stringarray[5]="false";
                }
            }
            arraylist.add(stringarray);
        } 
        //Addition of Baseline and New Revisions
        else if(selectedEvent.equals("__Item_Rev_Create")){
            // Item revision create uses only slots 4 and 5, the item-revision and baseline flags,
            // and only for item targets.
            int booleanchange = 6;
            String stringarray[] = new String[booleanchange];
            if(theTarget instanceof TCComponentItem
            || theTarget instanceof TCComponentItemType){
                if(itemRevButton.getSelection()){
                    stringarray[4]="true" ;
                }else{
                    stringarray[4] = "false";
                }
                if(baselineRev.getSelection()){
                    stringarray[5]="true";
                }else{
                    stringarray[5] ="false";
                }
            }
            arraylist.add(stringarray);
        }
        else
            arraylist.add(null);
        // Converts the criteria rows into four parallel arrays of equal length. Row i supplies
        // index i of each array.
        if (atableitem_userdata != null && atableitem_userdata.getTasks().size() > 0 ) 
        {
            if (atableitem_userdata != null && atableitem_userdata.getTasks() != null && atableitem_userdata.getTasks().size() > 0 ) 
            {
                int i = 0;
                int j = atableitem_userdata.getTasks().size();
                a1 = new String[j];
                a2 = new String[j];
                a3 = new String[j];
                a4 = new String[j];
                Iterator<SearchCriteriaTableRow> iterator = atableitem_userdata.getTasks().iterator();
                while (iterator.hasNext()) 
                {
                    SearchCriteriaTableRow next = iterator.next();
                    a1[i] = next.getAndOr();
                    // Criteria rows hold display names. The wizard maps them to internal names,
                    // and a name it does not know is passed through unchanged.
                    String s = ((SubscriptionWizard)getWizard()).getAllPropNamesPair(next.getPropertyName());
                    if (s == null) {
                        s = next.getPropertyName();
                    }
                    a2[i] = s;
                    a3[i] = next.getOperator();
                    a4[i] = next.getPropertyValue();
                    i++;
                }
            }

            arraylist.add(a1);
            arraylist.add(a2);
            arraylist.add(a3);
            arraylist.add(a4);

        } else 
        {
            // Without criteria, four arrays each holding one null keep the list at five elements.
            arraylist.add(new String[1]);
            arraylist.add(new String[1]);
            arraylist.add(new String[1]);
            arraylist.add(new String[1]);
        }
        return arraylist;
    }
    /**
     * Builds the picker that searches users by user_id and lists user_id and user_name. postUp
     * tears the popup off as its own window. Picking a user updates the subscriber field and both
     * labels synchronously on the display thread. The picker reports from the AWT side, and SWT
     * widgets may only be touched on their own thread.
     */
    private OpenByNameButton subButton() {
        subscriber_button = new OpenByNameButton(session, "User", "user_id") {
            @Override
            public void postUp() {
                super.postUp();
                tearoff();
            }

            @Override
            public void processSelectComponent( SelectComponentEvent selectcomponentevent ) {
                InterfaceAIFComponent aifcomponent = selectcomponentevent.getComponent();
                // The popup is closed first; an empty selection then changes nothing.
                postDown();
                if (aifcomponent != null) {
                    try {
                        subscriber = (TCComponentUser)selectcomponentevent.getComponent();
                        
                        final String subsUserId = subscriber.getUserId();
                        
                        try{
                            Display.getDefault().syncExec(new Runnable() {
                                
                                @Override
                                public void run(){
                                    subscriber_text.setText(subsUserId);
                                    subscriberValue.setText(subsUserId);
                                    SubscribeDetailsPage.this.getShell().setActive();
                                }
                            });
                        } catch (Exception e) {
                          e.printStackTrace();
                      }
                        
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }
            @Override
            public void closeDialog(){
                super.closeDialog();
                SWTUIUtilities.asyncExec(new Runnable() {
                    @Override
                    public void run() {                    
                         SubscribeDetailsPage.this.getShell().setActive();
                    }
                });
            }

        };
        subscriber_button.setTableColumn(new String[] { "user_id", "user_name" }, "User");
        subscriber_button.setTableColumnWidths(new String[] { "20", "20" });
        subscriber_button.setSuggestedVerticalAlignment(1);
        subscriber_button.setSuggestedHorizontalAlignment(2);
        subscriber_button.setPopupTitle(getReg.getString("subscriber.TIP"));
        subscriber_button.setToolTipText(getReg.getString("subscriber.TIP"));
        subscriber_button.setNameLabelText(getReg.getString("subscriber.NAME"));
        subscriber_button.getOpenByNamePanel().setNameFieldFocus();
        subscriber_button.setIcon(getReg.getImageIcon("user.ICON"));
        // A negative left inset draws the icon three pixels further left inside the button.
        subscriber_button.setMargin(new Insets(0, -3, 0, 0));

        return subscriber_button;
    }


    /**
     * Refreshes the condition controls based on the previous selection of the subscription.
     */
    public void checkAttributes(Button allRevButton, Button itemRevButton, Button baseLineButton )
    {
        if (subscription == null) 
        {
            TCComponent ttarget = (getTargets())[0];
            if(ttarget instanceof TCComponentItem
            || ttarget instanceof TCComponentItemType){
                if (allRevButton != null && !allRevButton.isDisposed()  ) {
                    allRevButton.setSelection(true);
                }
            }
            return;
        }
        try {
            // Condition vectors come back with names at element 0, values at element 1 and
            // operators at element 2. Only the first condition is used.
            attributes = session.getSubscriptionManagerService().askConditions(subscription);
            if (attributes != null) 
            {
                String s1[] = (String[])attributes.elementAt(0);
                String s2[] = (String[])attributes.elementAt(1);
                String s3[] = (String[])attributes.elementAt(2);
                String itemRevStr = "ItemRevision.";
                String baseLineRevStr = "BaseRevision.";
                String lineRevStr = "LineRevision.";
                // Kept for specialEventTypes, which restores the operator combo from it.
                mathOp = s3[0];
                if (s2[0].startsWith(itemRevStr)) {
                    attrValue = s2[0].substring(itemRevStr.length());
                    if (allRevButton != null && !allRevButton.isDisposed()) {
                        allRevButton.setSelection(true);

                    }
                    if (itemRevButton != null && !itemRevButton.isDisposed()) {
                        itemRevButton.setSelection(true);
                    }
                    if (baseLineButton != null && !baseLineButton.isDisposed()) {
                        baseLineButton.setSelection(true);
                    }

                } else if (s2[0].startsWith(baseLineRevStr)) {
                    attrValue = s2[0].substring(baseLineRevStr.length());
                    if (itemRevButton != null && !itemRevButton.isDisposed()) {
                        itemRevButton.setSelection(true);
                    }

                    if (baseLineButton != null && !baseLineButton.isDisposed()) {
                        baseLineButton.setSelection(false);
                    }
                } else if (s2[0].startsWith(lineRevStr)) {
                    attrValue = s2[0].substring(lineRevStr.length());
                    if (itemRevButton != null && !itemRevButton.isDisposed()) {
                        itemRevButton.setSelection(false);
                   }
                    if (baseLineButton != null && !baseLineButton.isDisposed()) {
                        baseLineButton.setSelection(true);
                    }
                } else 
                {
                    attrValue = s2[0];
                    if (allRevButton != null && !allRevButton.isDisposed()) {
                        allRevButton.setSelection(false);
                    }
                    
                    if (itemRevButton != null && !itemRevButton.isDisposed()) {
                        itemRevButton.setSelection(false);
                    }
                   
                    if (baseLineButton != null && !baseLineButton.isDisposed()) {
                        baseLineButton.setSelection(false);
                    }
                }
                // The first stored attribute name, used by populateRelations to preselect the
                // stored relation.
                attrName = s1[0];
            }
        } catch (Exception e) {
            // Errors go both to the session status line and to a modal message box.
            session.setStatus(e.getMessage());
            MessageBox m = new MessageBox(model.frame, e);
            m.setModal(true);
            m.setVisible(true);
        }
    }
    
    public void clearAttachmentPanel() 
    {
        // Disposes the children rather than hiding them, so each rebuild starts from an empty
        // panel and controls from earlier events do not stack up.
        if(attachComposite !=null && !attachComposite.isDisposed()){
            for(Control c : attachComposite.getChildren()) {
                c.dispose();
            }
            attachComposite.pack(true);
            attachComposite.redraw();
        }else{
            return;
        }
    }

    /**
     * Builds the extra condition controls for the attach, release status and
     * item revision create events.
     */
    public void specialEventTypes( TCSession tcsession )
    {
        clearAttachmentPanel();
        theTarget = (getTargets())[0];
        if (eventTypeCombo != null && eventTypeCombo.getSelectionIndex() >= 0)
        {
            if (getSelectedEvent().equalsIgnoreCase("__Attach"))
            {
                attachComposite.setLayout(SWTUIUtilities.defaultGridLayout(2));
                attachComposite.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));
                Label relationLabel = new Label(attachComposite, SWT.LEFT | SWT.SHADOW_IN);
                relationLabel.setText(getReg.getString("relation.LABEL"));
                relationComboBox = new Combo(attachComposite, SWT.LEFT | SWT.READ_ONLY);
                GridData relationData = SWTUIUtilities.defaultGridData(1, true, false);
                relationData.horizontalIndent = 35;
                relationComboBox.setLayoutData(relationData);
                relationComboBox.setEnabled(true);
                Label secondaryLabel = new Label(attachComposite, SWT.LEFT | SWT.SHADOW_IN);
                secondaryLabel.setText(getReg.getString("secondary.LABEL"));
                compositeType = new Composite(attachComposite, SWT.EMBEDDED | SWT.LEFT);
                compositeType.setLayoutData(relationData);
                // The type picker is a Swing component, so it is hosted in an AWT frame inside an
                // embedded composite. Its popup title is set each time it opens.
                typeButton = new TCTypeSelectionButton(model.session, 0) {
                    @Override
                    public void postUp() {
                        super.postUp();
                        SubscribeDetailsPage.this.typeButton.setPopupTitle(SubscribeDetailsPage.this.getReg.getString("secondaryObjectTypeSelectionButton.TITLE"));
                    }
                };
                frame3 = SWT_AWT.new_Frame(compositeType);
                frame3.add(typeButton);
                typeButton.setText(getReg.getString("all.LABEL"));
                typeButton.setToolTipText(getReg.getString("secondaryObjectType.TIP"));
                typeButton.setPreferredSize(new Dimension(20, 20));
                allRevButton = new Button(attachComposite, SWT.CHECK);
                allRevButton.setText(getReg.getString("allRevs.LABEL"));
                // The all-revisions option is shown only for items and item types; it is
                // preselected for them.
                if (!(theTarget instanceof TCComponentItem) && !(theTarget instanceof TCComponentItemType)) {
                    allRevButton.setVisible(false);
                } else {
                    allRevButton.setEnabled(true);
                    allRevButton.setSelection(true);
                }
                // itemRevButton and baselineRev may still refer to controls from an earlier
                // rebuild, now disposed. checkAttributes skips disposed buttons.
                checkAttributes(allRevButton, itemRevButton, baselineRev);
                // The checkbox state decides whether relations are listed from the ItemRevision
                // type or the Item type.
                populateRelations(allRevButton.isEnabled() ? "ItemRevision" : "Item");
                // The stored secondary type is restored only when the edited subscription's event
                // was Attach and a type other than "all" was stored.
                if (selectedEventId.equalsIgnoreCase("__Attach") && attributes != null && attrValue != null && attrValue.length() != 0) {
                    try {
                        if (!attrValue.equals(getReg.getString("all.LABEL"))) {
                            TCComponentType secondaryType = tcsession.getTypeComponent(attrValue);
                            typeButton.setSelectedType(secondaryType);
                        }
                    } catch (Exception e) {
                        tcsession.setStatus(e.getMessage());
                        MessageBox m = new MessageBox(model.frame, e);
                        m.setModal(true);
                        m.setVisible(true);
                    }
                }
                attachComposite.setVisible(true);
                attachComposite.pack();
                attachComposite.redraw();
            }
            else if (getSelectedEvent().equalsIgnoreCase("__Attained_Release_Status"))
            {
                attachComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
                attachComposite.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
                Label releaseStatusLabel = new Label(attachComposite, SWT.LEFT);
                releaseStatusLabel.setText(getReg.getString("releaseStatus.LABEL"));
                releaseStatusLabel.addPaintListener(new PaintListener() {
                    @Override
                    public void paintControl( PaintEvent paintevent ) {
                    }
                });
                // Operator combo offering "=" and "!=". It is enabled only when a specific status,
                // not "all", is chosen.
                mathOpCombo = new Combo(attachComposite, 131080);
                GridData mathOpData = SWTUIUtilities.defaultGridData(1, false, false);
                mathOpData.horizontalIndent = 50;
                mathOpCombo.setLayoutData(mathOpData);
                mathOpCombo.setEnabled(true);
                mathOpCombo.add("=");
                mathOpCombo.add("!=");
                statusTypeComboBox = new Combo(attachComposite, SWT.LEFT | SWT.READ_ONLY);
                statusTypeComboBox.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
                statusTypeComboBox.setEnabled(true);
                statusTypeComboBox.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetDefaultSelected( SelectionEvent arg0 ) {
                    }

                    @Override
                    public void widgetSelected( SelectionEvent arg0 ) {
                        // The operator only applies to a specific status
                        if (statusTypeComboBox.getSelectionIndex() != 0) {
                            mathOpCombo.setEnabled(true);
                        } else {
                            mathOpCombo.setEnabled(false);
                        }
                    }
                });
                // "All" is always item 0, which the selection listener above relies on to disable
                // the operator.
                statusTypeComboBox.add(getReg.getString("all.LABEL"));
                TCComponent statusTypes[];
                int k;
                try {
                    // Lists every status type. Names that are null or empty are skipped.
                    statusTypes = ((TCComponentStatusTypeType)tcsession.getTypeComponent("TaskType")).extent();
                    k = 0;
                } catch (Exception exception) {
                    MessageBox.post(model.frame, exception);
                    return;
                }
                for (; statusTypes != null && k < statusTypes.length; k++) {
                    String statusName = statusTypes[k].toString();
                    if (statusName != null && !statusName.equals("") && statusName.length() != 0) {
                        statusTypeComboBox.add(statusName);
                    }
                }
                itemRevButton = new Button(attachComposite, SWT.CHECK);
                itemRevButton.setText(getReg.getString("itemRevs.LABEL"));
                baselineRev = new Button(attachComposite, SWT.CHECK);
                baselineRev.setText(getReg.getString("baselineRevs.LABEL"));
                // The revision boxes apply only to items and item types; for those targets both
                // start selected.
                if (!(theTarget instanceof TCComponentItem) && !(theTarget instanceof TCComponentItemType)) {
                    itemRevButton.setVisible(false);
                    baselineRev.setVisible(false);
                } else {
                    itemRevButton.setVisible(true);
                    itemRevButton.setEnabled(true);
                    itemRevButton.setSelection(true);
                    baselineRev.setVisible(true);
                    baselineRev.setEnabled(true);
                    baselineRev.setSelection(true);
                }
                checkAttributes(null, itemRevButton, baselineRev);
                // Restores the stored operator and status only when the edited subscription's
                // event was release status. An empty stored value means "all". Otherwise the
                // internal status name is turned back into its display name through
                // releaseStatusMap.
                if (selectedEventId.equalsIgnoreCase("__Attained_Release_Status")) {
                    if (mathOp != null) {
                        mathOpCombo.setText(mathOp);
                    } else {
                        mathOpCombo.select(0);
                        mathOpCombo.setEnabled(false);
                    }
                    if (attrValue != null) {
                        if (attrValue.equals("")) {
                            statusTypeComboBox.setText(getReg.getString("all.LABEL"));
                            mathOpCombo.setEnabled(false);
                        } else {
                            statusTypeComboBox.setText(releaseStatusMap.get(attrValue));
                            mathOpCombo.setEnabled(true);
                        }
                    } else {
                        statusTypeComboBox.select(0);
                    }
                } else {
                    statusTypeComboBox.select(0);
                }
                attachComposite.setVisible(true);
                attachComposite.pack(true);
                attachComposite.redraw();
                attachComposite.update();
            }
            else if (getSelectedEvent().equalsIgnoreCase("__Item_Rev_Create"))
            {
                // Both revision boxes start selected, then are hidden for targets that are not
                // items.
                attachComposite.setLayout(SWTUIUtilities.defaultGridLayout(2));
                attachComposite.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));
                itemRevButton = new Button(attachComposite, SWT.CHECK);
                itemRevButton.setText(getReg.getString("itemRevs.LABEL"));
                itemRevButton.setEnabled(true);
                itemRevButton.setSelection(true);
                baselineRev = new Button(attachComposite, SWT.LEFT | SWT.CHECK);
                baselineRev.setText(getReg.getString("baselineRevs.LABEL"));
                if (!(theTarget instanceof TCComponentItem) && !(theTarget instanceof TCComponentItemType)) {
                    itemRevButton.setVisible(false);
                    baselineRev.setVisible(false);
                } else {
                    itemRevButton.setVisible(true);
                    itemRevButton.setEnabled(true);
                    itemRevButton.setSelection(true);
                    baselineRev.setVisible(true);
                    baselineRev.setEnabled(true);
                    baselineRev.setSelection(true);
                }
                checkAttributes(null, itemRevButton, baselineRev);
                attachComposite.setVisible(true);
                attachComposite.pack();
                attachComposite.redraw();
            }
        }
        mainComposite.update();
    }

    @SuppressWarnings("unchecked")
    private void populateRelations( String typeName )
    {
        // Lists the relation properties of the given type, with "All" at index 0 and the others
        // sorted by display name. Empty names are skipped, so the insert index counts only added
        // entries. Example: relations "Spec" and "Attach" give "All", "Attach", "Spec".
        List displayablePropertyDescriptors;
        try {
            displayablePropertyDescriptors = session.getTypeComponent(typeName).getDisplayablePropertyDescriptors();
        } catch (Exception exception) {
            MessageBox m = new MessageBox(model.frame, exception);
            m.setModal(true);
            m.setVisible(true);
            return;
        }
        relationPropDesc = new Vector();
        ArrayList relationNames = new ArrayList();
        for (TCPropertyDescriptor pd : (List<TCPropertyDescriptor>)displayablePropertyDescriptors) {
            // Only property types 13 and 14 are offered as relations
            int type = pd.getType();
            if (type != 13 && type != 14) {
                continue;
            }
            relationNames.add(pd.getDisplayName());
            relationPropDesc.add(pd);
        }
        relationNames.trimToSize();
        Collections.sort(relationNames);
        relationComboBox.removeAll();
        int index = 0;
        relationComboBox.add(getReg.getString("all.LABEL"), 0);
        for (int k = 0; k < relationNames.size(); k++) {
            String relationName = (String)relationNames.get(k);
            if (relationName != null && relationName.length() != 0 && !relationName.equals("")) {
                index++;
                relationComboBox.add(relationName, index);
            }
        }
        // When editing, the stored relation's internal name is mapped to its display name. An
        // unknown name falls back to "All". A new subscription, or one with no stored relation
        // name, selects "All".
        if (attributes != null) {
            if (attrName != null && !attrName.equals("")) {
                boolean found = false;
                for (int k = 0; k < relationPropDesc.size(); k++) {
                    TCPropertyDescriptor pd = (TCPropertyDescriptor)relationPropDesc.get(k);
                    if (attrName.equals(pd.getName())) {
                        relationComboBox.setText(pd.getDisplayName());
                        found = true;
                    } else if (attrName.equals("")) {
                        relationComboBox.setText(getReg.getString("all.LABEL"));
                        found = true;
                    }
                }
                if (!found) {
                    relationComboBox.setText(getReg.getString("all.LABEL"));
                }
                return;
            }
            relationComboBox.select(0);
        } else {
            relationComboBox.select(0);
        }
    }

    /**
     * Loads the values of an existing subscription into this page and the wizard.
     */
    private void getSubscriptionInfo()
    {
        try
        {
            if (subscription != null)
            {
                session.performOperation(new AbstractAIFOperation(getReg.getString("loadingAttributes")) {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        String propNames[] = { "target", "subscriber", "event_type", "event_handler",
                                "handler_parameters", "expiration_date", "notification", "logic_operators",
                                "attribute_names", "math_operators", "attribute_values", "fnd0ExecutionDay",
                                "fnd0IsActive", "fnd0Frequency", "fnd0Name", "fnd0Priority", "fnd0Condition",
                                "fnd0EventHandlers" };
                        TCProperty props[] = SubscribeDetailsPage.this.subscription.getTCProperties(propNames);
                        TCComponent targets[] = new TCComponent[1];
                        targets[0] = props[0] != null ? props[0].getReferenceValue() : null;
                        // Without a target there is nothing to load, and the fields keep their
                        // constructor defaults.
                        if (targets[0] == null)
                            return;
                        // A type as target makes the subscription type-based and search-driven. An
                        // object as target makes it object-based with no search step.
                        if (targets[0] instanceof TCComponentType) {
                            targetClasses = targets;
                            pWizard.setTypeBased(true);
                            pWizard.setSearchRequired(true);
                            pWizard.setObjectTypeComboValue(targetClasses[0].toString());
                        } else {
                            targetObjs = targets;
                            pWizard.setTypeBased(false);
                            pWizard.setSearchRequired(false);
                            pWizard.setObjectTypeComboValue(targetObjs[0].toString());
                        }
                        // A copy belongs to the current user; an edit keeps the stored subscriber.
                        if (pWizard.isCopyOperation())
                            subscriber = SubscribeDetailsPage.this.session.getUser();
                        else
                            subscriber = props[1] != null ? (TCComponentUser)props[1].getReferenceValue() : null;
                        TCComponent eventComp = props[2] != null ? props[2].getReferenceValue() : null;
                        if (eventComp != null) {
                            selectedEvent = eventComp.getProperty("fnd0eventtype_name");
                            selectedEventId = ((TCComponentEvent)eventComp).askId();
                        } else {
                            selectedEvent = "";
                        }
                        pWizard.setEventTypeComboValue(selectedEvent);
                        SubscribeDetailsPage.this.handler = props[3] != null ? props[3].getReferenceValue() : null;
                        // The handler id of the transient refresh-notify handler marks the
                        // subscription as a session subscription.
                        if (SubscribeDetailsPage.this.handler != null
                                && SubscribeDetailsPage.this.handler.getTCProperty("handler_id").getStringValue().equals("TC_Refresh_Notify_Transient"))
                            isSessionSubscription = true;
                        String handlerParams[] = props[4] != null ? props[4].getStringValueArray() : new String[0];
                        Date execDate = SubscribeDetailsPage.this.session.getSubscriptionManagerService().askExecutionTime(SubscribeDetailsPage.this.subscription);
                        // Keeps only the time of day and moves it onto today's date. For example,
                        // a stored 15:30 on an earlier day becomes 15:30 today.
                        if (execDate != null) {
                            // Keep the time of day, moved to today's date
                            Calendar execCalendar = new GregorianCalendar();
                            execCalendar.setTime(execDate);
                            Calendar today = new GregorianCalendar();
                            execCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
                            execCalendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
                            execCalendar.set(Calendar.DATE, today.get(Calendar.DATE));
                            executionTime = execCalendar.getTime();
                        } else {
                            executionTime = null;
                        }
                        expirationDate = props[5] != null ? props[5].getDateValue() : null;
                        SubscribeDetailsPage.this.notification = props[6] != null ? props[6].getReferenceValue() : null;
                        if (SubscribeDetailsPage.this.notification != null) {
                            String notificationNames[] = { "subject", "message", "properties" };
                            TCProperty notificationProps[] = SubscribeDetailsPage.this.notification.getTCProperties(notificationNames);
                            String subject = notificationProps[0] != null ? notificationProps[0].getStringValue() : null;
                            String message = notificationProps[1] != null ? notificationProps[1].getStringValue() : null;
                            String properties[] = notificationProps[2] != null ? notificationProps[2].getStringValueArray() : null;
                            pWizard.setPrevSubject(subject);
                            pWizard.setPrevMessage(message);
                            pWizard.setPrevProperties(properties);
                        }
                        String andOr[] = props[7] != null ? props[7].getStringValueArray() : null;
                        String attrNames[] = props[8] != null ? props[8].getStringValueArray() : null;
                        String operators[] = props[9] != null ? props[9].getStringValueArray() : null;
                        String attrValues[] = props[10] != null ? props[10].getStringValueArray() : null;
                        // A null stored name becomes a single space, and a copy always starts with
                        // an empty name.
                        String name = props[14].getNullVerdict() ? " " : props[14].toString();
                        if (pWizard.isCopyOperation())
                            name = "";
                        if (props[11] != null)
                            selectedDay = props[11].getStringValue();
                        else
                            selectedDay = "";
                        if (props[13] != null)
                            selectedFrequency = props[13].getStringValue();
                        else
                            selectedFrequency = "";
                        if (props[15] != null)
                            selectedImportance = props[15].getStringValue();
                        else
                            selectedImportance = "";
                        isActive = props[12].getBoolValue();
                        subsName = name;
                        pWizard.setPrevSubscriber(subscriber);
                        pWizard.setPrevEvent(eventComp);
                        pWizard.setPrevHandler(SubscribeDetailsPage.this.handler);
                        TCComponent condition = props[16] != null ? props[16].getReferenceValue() : null;
                        TCComponent eventHandlers[] = props[17] != null ? props[17].getReferenceValueArray() : null;
                        pWizard.setPrevSubscriber(subscriber);
                        pWizard.setPrevEvent(eventComp);
                        pWizard.setPrevHandler(SubscribeDetailsPage.this.handler);
                        // Parameters per handler is the total divided by the handler count, or the
                        // total when there are no handlers. If that is positive, every entry
                        // except the "__fnd0Empty__" marker is copied in order. Empty slots stay
                        // null at the end: [a, "__fnd0Empty__", b] gives [a, b, null].
                        int paramCount = (eventHandlers == null || eventHandlers.length == 0) ? handlerParams.length : handlerParams.length / eventHandlers.length;
                        if (paramCount > 0) {
                            actionHandlerParameters = new String[handlerParams.length];
                            int k = 0;
                            for (int j = 0; j < handlerParams.length; j++) {
                                if (!"__fnd0Empty__".equals(handlerParams[j])) {
                                    actionHandlerParameters[k++] = handlerParams[j];
                                }
                            }
                        } else {
                            actionHandlerParameters = new String[0];
                        }
                        pWizard.setPrevActionHandlerParam(actionHandlerParameters);
                        pWizard.setPrevExecutionTime(executionTime);
                        pWizard.setPrevExpirationDate(expirationDate);
                        pWizard.setPrevNotification(SubscribeDetailsPage.this.notification);
                        pWizard.setPrevAndOr(andOr);
                        pWizard.setPrevAttrNames(attrNames);
                        pWizard.setPrevOperator(operators);
                        pWizard.setPrevAttrValues(attrValues);
                        pWizard.setPrevCondition(condition);
                        pWizard.setPrevEventHandlers(eventHandlers);
                    }
                });
            }
            else
            {
                // A new subscription belongs to the current user, whose id is the only handler
                // parameter.
                subscriber = session.getUser();
                actionHandlerParameters = new String[] { subscriber.getUserId() };
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


    /**
     * Time text of the schedule row; package-private, unlike most controls.
     */
    Text time_text;
    private Combo eventTypeCombo ;
    private String actionHandlerParameters[];
    private String selectedEvent;
    private String selectedEventId;
    /**
     * Parallel arrays from buildEventTypes: index i of the event combo is displayNames[i], and
     * databaseNames[i] is its internal event id.
     */
    private String[]databaseNames;
    private String[]displayNames;
    // Release status display names by internal name
    private Map <String, String> releaseStatusMap;
    /**
     * getTargets returns targetClasses for type-based subscriptions and targetObjs otherwise.
     */
    private TCComponent targetObjs[];
    private TCComponent targetClasses[];
    private TCComponent subscription;
	private boolean isSessionSubscription = false;
    private TCComponent handler = null;
    
    private Text date_text;
    private SubscriptionWizard pWizard;
    private Label descValue;
    private Label eventValue;
    private Label subscriberValue;
    private String attrName;
    private String attrValue;
    private TCTypeSelectionButton typeButton;
    private Label objectTypeLabel;
    private Label descLabel;
    private Label subscriberDesc;
    private Frame frame3;

    private TCComponent theTarget;
    /**
     * Display name to internal name of subscribable types. It is loaded once, under syncObject
     * with a second null check, and shared by every instance of this page. The volatile modifier
     * makes the completed map visible to other threads.
     */
    private static volatile Map<String, String> subscribleObjectTypes = null; 
    private static final Object syncObject = new Object();

    private Text subscriptionName;
    private Combo frequencyCombo;
    private Combo daysOfWeekCombo;
    private Button activateButton;
    private Combo importanceCombo;
    /**
     * Lists of values for priority, execution day and frequency, loaded in createControl. They map
     * between display and real values.
     */
    ListOfValuesInfo ImportanceLOVInfo = null;
    ListOfValuesInfo daysOfWeekLOVInfo = null;
    ListOfValuesInfo freqLOVInfo = null;
    private String selectedDay = "";
    private String selectedFrequency = "";
    private String selectedImportance = "";
    private boolean isActive = true;
    private String subsName = "";
    
    private Label time_label;
    private Label days_label;
    private Label objectTypeMandatoryLabel;
    private SubscribeModel model;

    /**
     * The last three constants hold the same preference names that the code above passes as
     * literals.
     */
    public static final int COPY_SUBSCRIPTION = 2;
    public final String SCM_EXECUTION_DAY = "SCM_execution_day";
    public final String SCM_EXECUTION_TIME = "SCM_execution_time";
    public final String SCM_EXECUTION_FREQUENCY = "SCM_execution_frequency";
    public ArrayList<TCPropertyDescriptor> propDesc = new ArrayList<TCPropertyDescriptor>();
    private Composite compositeType;
    public Composite composite;
    public Frame frame;
    private DateTimeButton date_button;
    private Date expirationDate;
    private Composite dateComposite;
    public Composite attachComposite;
    protected Button baselineRev;
    private Label eventLabel;
    private Date executionTime;
    private TCComponent notification;
	protected TCComponent dset;
    private DateTimeButton time_button;
    private Composite timeComposite;
    private TCComponentUser subscriber;
    
    
    /**
     * Frequency names. They are compared without case against preference values and used as the
     * real values looked up in the frequency list.
     */
    private enum frequencyEnum{
    	Daily,
    	Immediately,
    	Weekly
    }
    
    /**
     * Day names. Sunday is the fallback when the preferred day has no display value.
     */
    private enum executionDayEnum{
    	Sunday,
    	Monday,
    	Tuesday,
    	Wednesday,
    	Thursday,
    	Friday,
    	Saturday
    }
    /**
     * Wraps buildEventTypes so that getEventTypeComboValues can run it through
     * session.performOperation.
     */
    private class FindEventTypesOperation extends AbstractAIFOperation
    {

        public FindEventTypesOperation()
        {
        }

        @Override
        public void executeOperation()
                throws TCException
        {
            buildEventTypes();
        }
    }

    public String getFrequency()
    {
    	// Reads the selected display item and returns its real value, e.g. "Daily". It needs the
    	// schedule controls to have been built.
    	String selFreq = frequencyCombo.getItem(this.frequencyCombo.getSelectionIndex());
        return freqLOVInfo.getRealValue(selFreq).toString();
    }
    
    public String getDaysOfWeek(){
    	// The day is returned only for a weekly frequency; any other frequency gives "".
    	if(getFrequency().equals("Weekly")){
    		String selDay = daysOfWeekCombo.getItem(this.daysOfWeekCombo.getSelectionIndex());
    		return daysOfWeekLOVInfo.getRealValue(selDay).toString();
    	}else{
    		return "";
    	}
    }
    
    public boolean isActive(){
    	return activateButton.getSelection();
    }

    /**
     * An empty combo gives "". Typed text that is not a known display name gives null, which
     * loadEventsForType treats as "no type". Without a combo, the first target's type is used.
     */
    public String getObjectTypeComboSelectedInternalText() 
    {
        String s = "";
        if ( objectTypeCombo != null )  
        {
            String s1 = objectTypeCombo.getText();
            if ( s1 != null && !s1.equals("") ) 
            {
                s =  subscribleObjectTypes.get(objectTypeCombo.getText());
            }
            return s;
        }
        return (getTargets()[0]).getType();

    }

    public String getObjectTypeComboSelectedText() 
    {
        String s = "";
        try
        {
        if ( objectTypeCombo != null )  {
            String s1 = objectTypeCombo.getText();
            if ( s1 != null && !s1.equals("") ) {
                s = s1;
            }

            return s;
        }
        }
        catch (SWTException e){
            
        }
        if (getTargets().length > 0 && getTargets()[0] != null)
            return (getTargets()[0]).toDisplayString();
        return s;
    }

    public Combo getObjectTypeCombo()
    {
        return objectTypeCombo;
    }

    public Combo getEventTypeCombo()
    {
        return eventTypeCombo;
    }

    public Date getExpirationDate()
    {
        // Reads the button's date rather than the expirationDate field.
        return date_button.getDate();
    }
    
    public Date getExecutionTime()
    {
        return executionTime;
    }

    public TCComponentUser getSubscriber()
    {
        return subscriber;
    }

    public TCComponent[] getTargets() {
        return pWizard.isTypeBased() ? targetClasses : targetObjs;
    }

	public boolean isSessionSubscription() {
		return isSessionSubscription;
	}

	public Group getDetailsGroup() {
		return detailsGroup;
	}

	public Label getObjectTypeLabel() {
		return objectTypeLabel;
	}

    /**
     * Shows the object type controls, loads the shared type map on first use and fills the combo
     * with its sorted display names, with auto-completion. A failed load leaves the map null, so a
     * later call tries again. Duplicate display names keep the last internal name seen.
     */
    public void createObjectTypeCombo()
    {
        showObjectTypeSelectionPanel(true);
        if (subscribleObjectTypes == null ) 
        {
            synchronized (syncObject) 
            {
                if (subscribleObjectTypes == null ) 
                {
                    try 
                    {
                        
                        SubscriptionManagementService subService = SubscriptionManagementService.getService(session);
                        SubscriptionManagement.GetSubscribableTypesResponse resp = subService.getSubscribableTypes("subtypes");
                        if ( resp != null ) 
                        {
                            int k = resp.typeInfoList.length;
                            Map<String, String> types = new HashMap<String, String>();
                            List<TCComponentType> lst = new ArrayList<TCComponentType>();
                            for ( int l= 0; l < k;  l++ )
                            {
                                lst.add(resp.typeInfoList[l].type);
                            }
                            
                            // Fetches the display property for all types in one batch before the
                            // loop, which then reads each type's display string.
                            TCComponentType.getPropertiesSet(lst, new String[]{"object_string"});
                            
                            for (int a = 0; a < k; a++) 
                            {
                                types.put(resp.typeInfoList[a].type.toDisplayString(), resp.typeInfoList[a].typeName);
                            }
                            subscribleObjectTypes = types;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageBox.post(model.frame, e);
                    }
                }
            }
        }
        if (subscribleObjectTypes == null)
            return;
        Object objs[] = subscribleObjectTypes.keySet().toArray();
        Arrays.sort(objs);
        Arrays.toString(objs);
        String typeNames[] = Arrays.copyOf(objs, objs.length, String[].class);
        objectTypeCombo.setItems(typeNames);
        new AutoCompleteField(objectTypeCombo, new ComboContentAdapter(), objectTypeCombo.getItems());
        // When editing a type-based subscription, the stored type name is mapped back to its
        // display name, falling back to the raw name if none matches. The combo is locked so the
        // type cannot change.
        if ( pWizard.isTypeBased() && !pWizard.isCreateOperation() && selectedEvent != null  )
        {
            String s = targetClasses[0].getType();
            String s1 = s;
            Iterator<String> iterator = subscribleObjectTypes.keySet().iterator();
            do 
            {
                if (!iterator.hasNext()) 
                    break;
                String key = iterator.next();
                if (s.equals(subscribleObjectTypes.get(key))) 
                {
                    s1 = key;
                    break;
                }
            } while (true);
            objectTypeCombo.setText(s1);
            objectTypeCombo.setEnabled(false);
        }
        // Every text change resets what depends on the type. It updates the wizard value and
        // description, clears the condition panel and criteria, and reloads the events for the new
        // type.
        objectTypeCombo.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText( ModifyEvent modifyevent )
            {  
                String s = getObjectTypeComboSelectedInternalText();
                pWizard.setObjectTypeComboValue(s);
                descValue.setText(getObjectTypeComboSelectedText());
                descValue.setToolTipText(getObjectTypeComboSelectedText());
    
                clearAttachmentPanel();
                pWizard.getCriteriaPage().clearTable();
                pWizard.getCriteriaPage().clearCondition();
                loadEventsForType();
            }
        });
    }

    /**
     * Makes the chosen type the single target class and lists its events. setItems replaces the
     * items and leaves no event selected, so the page normally becomes incomplete until an event
     * is picked. An unknown type clears and disables the event combo.
     */
    private void loadEventsForType()
    {
        try 
        {
            String s = getObjectTypeComboSelectedInternalText();
            if (s == null ) 
            {
                eventTypeCombo.removeAll();
                eventTypeCombo.setEnabled(false);
                return;
            }
            TCComponentType tccomp = session.getTypeComponent(s);
            if(targetClasses==null)
                targetClasses = new TCComponent[1];
            targetClasses[0] = tccomp;
            if (objectTypeCombo.getText() != null && !objectTypeCombo.getText().equals("")) 
            {
                buildEventTypes();
                eventTypeCombo.setItems(displayNames);
                eventTypeCombo.setEnabled(true);
                if ( objectTypeCombo.getText() != null && !objectTypeCombo.getText().equals("") && eventTypeCombo.getSelectionIndex() >= 0 ) {
                    setPageComplete(true);
                } else {
                    setPageComplete(false);
                }
            } else 
            {
                eventTypeCombo.removeAll();
                eventTypeCombo.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the type and event selections. For an object-based target whose type appears in the
     * combo, that type is preselected and its events loaded. binarySearch depends on the combo
     * items being the sorted names set by createObjectTypeCombo.
     */
    public void initializeControls() {

        if ((objectTypeCombo == null) || (objectTypeCombo.isDisposed()))  {
            eventTypeCombo.setEnabled(true);
        }else{
            objectTypeCombo.setText("");
            eventTypeCombo.setEnabled(false);
            if (  targetObjs != null && targetObjs.length > 0 && subscribleObjectTypes != null ) 
            {
                String target = targetObjs[0].getType();
                String target2 = target;
                Iterator<String> iterator = subscribleObjectTypes.keySet().iterator();
                do 
                {
                    if (!iterator.hasNext()) 
                        break;
                    String key = iterator.next();
                    if (target.equals(subscribleObjectTypes.get(key))) 
                    {
                        target2 = key;
                        break;
                    }
                } while (true);
               
                if (Arrays.binarySearch(objectTypeCombo.getItems(), target2) >= 0) 
                {
                    objectTypeCombo.select(objectTypeCombo.indexOf(target2));
                    pWizard.setObjectTypeComboValue(targetObjs[0].getType());
                    loadEventsForType();
                    eventTypeCombo.setEnabled(true);
                }
            }
        }
        eventTypeCombo.setText("");

    }

    @Override
    protected void initializeDialogUnits( Control control ) {
        super.initializeDialogUnits(control);
    }

    /**
     * @return the descValue
     */
    public Label getDescValue()
    {
        return descValue;
    }

    /**
     * @param descValue
     *            the descValue to set
     */
    public void setDescValue( Label descValue )
    {
        this.descValue = descValue;
    }

    /**
     * @return the eventValue
     */
    public Label getEventValue()
    {
        return eventValue;
    }

    /**
     * @param eventValue
     *            the eventValue to set
     */
    public void setEventValue( Label eventValue )
    {
        this.eventValue = eventValue;
    }

    /**
     * An object-based subscription drops any target classes, so buildEventTypes falls back to the
     * target objects. The event list is reloaded and the criteria page is reset to its defaults.
     */
    public void resetPage()
    {
       
        if (!pWizard.isTypeBased())   
            targetClasses=null;
        eventTypeCombo.setItems(getEventTypeComboValues());
        pWizard.getCriteriaPage().clearTable();
        pWizard.getCriteriaPage().clearCondition();
        pWizard.getCriteriaPage().setDefaultCriteriaSelected();
    }

    /**
     * Refreshes the description and the target list each time the page is entered, but only after
     * createControl has built the labels.
     */
    public void onEnterPage() 
    {
        if ((descLabel != null)) {
            descLabel.setText(pWizard.getDescStr().replace("&", "&&"));
            if (model.target != null ) 
            {
                StringBuilder sbnd = new StringBuilder(model.target[0].toString());
                for (int k = 1; k < model.target.length; k++) {
                    sbnd.append("; ");
                    sbnd.append(model.target[k].toString());
                }
                String objs = sbnd.toString();
                // Escape '&' so it is not taken as a mnemonic
                descValue.setText(objs.replace("&", "&&"));
                descValue.setToolTipText(objs.replace("&", "&&"));
            }
        }
    }

    /**
     * Returns the internal event id at the same index as the selected combo item, or "" when
     * nothing is selected. The combo must hold the displayNames from the latest buildEventTypes.
     */
    public String getSelectedEvent() 
    {
        String s = "";
        int i = eventTypeCombo.getSelectionIndex();
        if (eventTypeCombo.getSelectionIndex() != -1) {
            eventTypeCombo.getItem(i);
            s = databaseNames[i];
            return s;
        }
        return s;

    }



    /**
     * Loads the subscribable event types of the current target into
     * databaseNames and displayNames, sorted by display name.
     */
    public  void buildEventTypes() 
    {
        SubscriptionManagementService subService = SubscriptionManagementService.getService(session);
        SubscriptionManagement.EventObject inputObjects[] = null;
        inputObjects = new SubscriptionManagement.EventObject[1];
        if (targetClasses!= null && targetClasses[0] instanceof TCComponent) 
        {
            inputObjects[0] = new SubscriptionManagement.EventObject();
            inputObjects[0].businessObject = targetClasses[0];
        }else if(targetObjs != null && !(targetObjs[0] instanceof TCComponentSchedule) && !(targetObjs[0] instanceof TCComponentScheduleTask) )
        {
            inputObjects[0] = new SubscriptionManagement.EventObject();
            inputObjects[0].businessObject = targetObjs[0];
        }
        TCComponentEvent foundEvents[] = subService.getEventTypes2(inputObjects).subscribableEventTypes;
        // The TreeMap keyed by event id drops duplicates. Its entries are then sorted by display
        // name into an insertion-ordered map. Example: {__B: "Alpha", __A: "Zeta"} gives
        // displayNames ["Alpha", "Zeta"] and databaseNames ["__B", "__A"].
        Map<String, String> tempMap = new TreeMap<String, String>();
        Map<String, String> rtnMap = new LinkedHashMap<String, String>();
        if (foundEvents != null) 
        {
            String attrs[] = new String[2];
            attrs[0] = "eventtype_id";
            attrs[1] = "fnd0eventtype_name";
            String a3[][] = null;
            try {
                a3 = TCComponentType.getPropertiesSet(Arrays.asList(foundEvents), attrs);
                for (int i = 0; i < a3.length; i++) 
                {
                    if ( isSessionSubscription() && ( "__Attained_Release_Status".equals(a3[i][0])
    										|| "__Attach".equals(a3[i][0]) || "__Item_Rev_Create".equals(a3[i][0])) ) 
    	    		{
    					continue;
    	    		}
                    if ( a3[i][1] == null || a3[i][1].isEmpty()  )
                    {
                        tempMap.put(a3[i][0], a3[i][0]);
                    } else {
                        tempMap.put(a3[i][0], a3[i][1]);
                    }
                }
                
                List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(tempMap.entrySet());
                Collections.sort(list, new Comparator<Object>() {
                    @SuppressWarnings("unchecked")
                    @Override
					public int compare( Object o1, Object o2 ) {
                        return ((Comparable<String>)((Map.Entry<String, String>)(o1)).getValue()).compareTo(((Map.Entry<String, String>)(o2)).getValue());
                    }
                });
                
                for (Map.Entry<String, String> entry : list) {
                    rtnMap.put(entry.getKey(), entry.getValue());
                }
                
            } catch (TCException e1) {
                e1.printStackTrace();
                MessageBox.post(e1);
            }
        }
        int size = rtnMap.size();
        if (size > 0) 
        {
            databaseNames = new String[size];
            displayNames = new String[size];

            int i = 0;
            Iterator<Map.Entry<String, String>> iterator = rtnMap.entrySet().iterator();
            while (iterator.hasNext()) 
            {
                Map.Entry<String, String> m1 = iterator.next();
                String s1 = m1.getValue().toString();
                displayNames[i] = s1;
                String s2 = m1.getKey().toString();
                databaseNames[i] = s2;
                i++;
            }
        } else
        {
            // No events, or a failed request, leaves both arrays empty, so the combo is emptied
            // rather than kept stale.
            databaseNames = new String[0];
            displayNames = new String[0];
        }
    }

    /**
     * Runs the event lookup as a session operation. It returns {""} only if the arrays were never
     * built; otherwise it returns the current display names, which may be empty.
     */
    private String[] getEventTypeComboValues() 
    {
        String as[];
        FindEventTypesOperation operation = this.new FindEventTypesOperation();
        try 
        {
            session.performOperation(operation);
        }
        catch (Exception exception) 
        {
            MessageBox.post(model.frame, exception);
        }
        as = new String[] { "" };
        if (databaseNames != null)
        {
            as = displayNames;
        }
        return as;
    }

    /**
     * The criteria page follows only when the event is not a delete, the subscription is not a
     * session one, a search is required and the wizard's next page is the criteria page. That page
     * is initialised only when an object type has been chosen. In every other case the handler
     * page is initialised and returned.
     */
    @Override
    public IWizardPage getNextPage() {

        IWizardPage wizardpage = super.getNextPage();
        SubscriptionWizard swizard = (SubscriptionWizard)getWizard();
        if (!getSelectedEvent().equals("__Delete") && !isSessionSubscription() && swizard.isSearchRequired() && wizardpage instanceof SubscribeCriteriaPage ) 
        {
            SubscribeCriteriaPage scriteriapage = (SubscribeCriteriaPage)wizardpage;
           
            if ((getObjectTypeCombo().getText() == null) || getObjectTypeCombo().getText().equals("")) 
            {
                return scriteriapage;
            } else 
            {
                scriteriapage.onEnterPage();
                return scriteriapage;
            }
        } else 
        {
            SubscribeHandlerPage shandlerpage = swizard.getHandlerPage();
            shandlerpage.onEnterPage();
            return shandlerpage;
        }
    }

    /**
     * The page is complete when an event is selected and either the frequency is Immediately or
     * the time text is not empty.
     */
    private void checkIsPageComplete() {
    	boolean isIndexSet = false;
    	boolean isTimeSet = false;
    	
		if (eventTypeCombo.getSelectionIndex() >= 0 ) {            
			isIndexSet = true;
        }
		if(getFrequency().equalsIgnoreCase("Immediately")){
			isTimeSet = true;
		}else{
			if(!time_text.getText().equals("")){
				isTimeSet = true;
			}
		}
		setPageComplete(isIndexSet && isTimeSet);
	}

    @Override
	public boolean isPageComplete() {
		return super.isPageComplete();
	}

    /**
     * Enables only the controls that the frequency needs and fills in the defaults. Daily and
     * Weekly default an empty time to 15:00, formatted with two digits as "15:00", and Weekly
     * selects the first day when none is chosen. Immediately clears the time. The final
     * checkIsPageComplete call decides the page state, overriding any earlier setPageComplete
     * here.
     */
    private void onFrequencyChangeValidation(String Frequency){
    	DecimalFormat formatter = new DecimalFormat("00");
	    if(Frequency.equalsIgnoreCase(frequencyEnum.Daily.toString())){
    		daysOfWeekCombo.setEnabled(false);
    		days_label.setEnabled(false);
    		time_text.setEnabled(true);
    		daysOfWeekCombo.deselectAll();
    		timeComposite.setEnabled(true);
			time_label.setEnabled(true);
			String dateButton = time_button.getDateString();
			if(dateButton.equals("")){
				executionTime = new Date();
	    		executionTime.setHours(15);
	    		executionTime.setMinutes(0);
				time_button.setDate(executionTime);
				time_text.setText(new StringBuilder(String.valueOf(formatter.format(executionTime.getHours()))).append(":").append(formatter.format(executionTime.getMinutes())).toString());
				
			}else{
				time_text.setText(dateButton);
				executionTime = time_button.getDate();
			}
    	}else if(Frequency.equalsIgnoreCase(frequencyEnum.Immediately.toString())){
    		daysOfWeekCombo.deselectAll();
    		daysOfWeekCombo.setEnabled(false);
    		executionTime = null;
    		time_text.setText("");
    		time_text.setEnabled(false);
    		timeComposite.setEnabled(false);
    		days_label.setEnabled(false);
			time_label.setEnabled(false); 
    		setPageComplete(true); 
    	}else if(Frequency.equalsIgnoreCase(frequencyEnum.Weekly.toString())){
    		daysOfWeekCombo.setEnabled(true);
    		time_text.setEnabled(true);
    		timeComposite.setEnabled(true);
			days_label.setEnabled(true);
			time_label.setEnabled(true);
			if(daysOfWeekCombo.getSelectionIndex() < 0){
        		daysOfWeekCombo.select(0);
        	}
			String dateButton = time_button.getDateString();
			if(dateButton.equals("")){
				executionTime = new Date();
	    		executionTime.setHours(15);
	    		executionTime.setMinutes(0);
				time_button.setDate(executionTime);
				time_text.setText(new StringBuilder(String.valueOf(formatter.format(executionTime.getHours()))).append(":").append(formatter.format(executionTime.getMinutes())).toString());
			}else{
				time_text.setText(dateButton ); 
				executionTime = time_button.getDate();
				setPageComplete(true);
			}
    	}
	    checkIsPageComplete();
    }
    
    
    
    // Following methods are used to fetch Release Status from Systems.
    
    /**
     * Returns the release status internal name for the given display name,
     * or null if there is none.
     */
    public String getReleaseStatusKey(String rel_key)
    {
     for (Map.Entry<String, String> entry : releaseStatusMap.entrySet())
     {
         if(entry.getValue().equals(rel_key))
         {
             return entry.getKey().toString();
         }
     }
     return null;
    }

    /**
     * Rebuilds releaseStatusMap from every status type, keyed by its type name property and mapped
     * to its display text. If the name cannot be read, the error is shown and the entry is stored
     * under "".
     */
    public void getAllStatusTypes() 
    {
        TCComponent atcomponent[];
        try 
        {
            TCComponentStatusTypeType tccomponentstatustyketype = (TCComponentStatusTypeType)session.getTypeComponent("TaskType");
            atcomponent = tccomponentstatustyketype.extent();
        } catch (Exception exception) 
        {
            MessageBox.post(frame, exception);
            return;
        }
        releaseStatusMap = new HashMap<String, String>();
        for (int i = 0; atcomponent != null && i < atcomponent.length; i++) 
        {
            String s1 = (atcomponent[i]).toString();
            String s = "";
            if (atcomponent != null) 
            {
                try 
                {
                    s = ((atcomponent[i]).getTCProperty("tasktype_name")).getPropertyValue().toString();
                } catch (TCException exception1) 
                {
                    MessageBox.post(frame, exception1);
                }
                releaseStatusMap.put(s, s1);
            }
        }
    }

}
