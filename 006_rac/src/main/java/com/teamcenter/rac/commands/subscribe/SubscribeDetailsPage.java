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
import java.util.Collection;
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

 class SubscribeDetailsPage extends WizardPage
{
    /**
     * Created for every page but shown only for type-based subscriptions; its items are the
     * display strings that serve as keys of subscribleObjectTypes.
     */
    private Combo objectTypeCombo;
	private Text subscriber_text =  null;
	protected AbstractAIFCommand command;
	private TCSession session = null;
	private Registry getReg = null;
	private OpenByNameButton subscriber_button;
    public Composite detailsGroupComposite, mainComposite;
	private Group detailsGroup = null;
    /**
     * Reference and table property descriptors collected by populateRelations; getAttributes
     * searches them by display name to get the internal relation name back.
     */
    private Vector relationPropDesc;
	/**
	 * Condition vector from askConditions, set by checkAttributes when an existing subscription is
	 * edited. Index 0 holds names, 1 values and 2 operators. A non-null value tells
	 * populateRelations and specialEventTypes to restore stored choices instead of defaults.
	 */
	private Vector attributes = null;
	
	/**
	 * Event-specific checkboxes that specialEventTypes creates inside attachComposite; they stay
	 * null until a matching event is chosen and are disposed whenever the panel is cleared.
	 */
	public  Button 		itemRevButton,
						baseLineButton,
						allRevButton;
	protected Button 	baselineRev;
	
    public  Frame 			frame;
	public  Composite 		composite,
							attachComposite;
	private DateTimeButton 	date_button;
	/**
	 * Chosen expiration date, or null for none; kept in step with date_button by the date listener
	 * and by setExpirationDateUsingPreference.
	 */
	private Date 			expirationDate;
	private Composite 		dateComposite,
							compositeType;
	/**
	 * Schedule time; only its hour and minute are used. For an edited subscription
	 * getSubscriptionInfo moves the stored value onto today's date. It is null when the frequency
	 * is Immediately.
	 */
	private Date 			executionTime;
    private TCComponent 	notification = null;
	private DateTimeButton 	time_button;
    private Composite 		timeComposite;
	private TCComponentUser subscriber;	
	private SubscribeModel 	model;
	Text 				time_text = null;
	
	private Combo 		eventTypeCombo, 
						relationComboBox, 
						statusTypeComboBox, 
						mathOpCombo;
	
    /**
     * Parameters for the notification handler: the current user's id for a new subscription, or
     * the stored parameters with placeholders removed for an existing one.
     */
    private String[] 	actionHandlerParameters;
    /**
     * selectedEvent holds the stored event's display name used to pre-select the combo;
     * selectedEventId holds its id, which specialEventTypes compares against internal event names
     * to decide whether stored conditions apply.
     */
    private String 			selectedEvent = "",
    						selectedEventId = "";
    /**
     * Parallel arrays filled by buildEventTypes: entry i of displayNames is the text of event
     * combo item i, and entry i of databaseNames is that event's internal id.
     */
    private String[] 	databaseNames,
    					displayNames;
	
    /**
     * Maps each status type's tasktype_name to its displayed string; built by getAllStatusTypes
     * and read in both directions by specialEventTypes and getReleaseStatusKey.
     */
    private Map<String, String> releaseStatusMap = null;
    
    /**
     * Either target array can be set; getTargets returns targetClasses for type-based
     * subscriptions and targetObjs otherwise.
     */
    private TCComponent[] 	targetObjs,
							targetClasses;
	
    private TCComponent 	subscription;
	/**
	 * True for transient refresh-notify subscriptions; such subscriptions lose the active and
	 * importance controls, the criteria page, and three event types.
	 */
	private boolean 		isSessionSubscription = false;
	private TCComponent handler = null;
	private Text date_text = null;
	private SubscriptionWizard pWizard = null;

	private Label 			descValue = null,
							eventValue = null,
							subscriberValue = null;
	
	/**
	 * Values from the first stored condition, set by checkAttributes: attribute name, value with
	 * any revision prefix removed, and math operator.
	 */
	private String 			attrName,
						 	attrValue, 
							mathOp;
	
	private TCTypeSelectionButton typeButton;
	
	private Label objectTypeLabel = null, 
	              descLabel = null,
	              subscriberDesc = null;
	private Frame frame3;
	private TCComponent theTarget = null;
	/**
	 * Display string to internal type name, loaded once per class and shared by all pages;
	 * volatile so that the unlocked null check in createObjectTypeCombo sees a fully built map.
	 */
	private static volatile Map<String, String> subscribleObjectTypes = null;
    private static final Object syncObject = new Object();
	private Text subscriptionName = null;
	private Combo frequencyCombo, daysOfWeekCombo;
	private Button activateButton;
	
	/**
	 * Initial state of the activate checkbox: true for a new subscription, the stored fnd0IsActive
	 * value when editing.
	 */
	private boolean isActive = true;
	private Combo importanceCombo;
	
	/**
	 * LOV data for the importance, day and frequency properties, used to turn combo display values
	 * into stored real values and back.
	 */
	ListOfValuesInfo ImportanceLOVInfo = null;
	ListOfValuesInfo daysOfWeekLOVInfo = null;
	ListOfValuesInfo freqLOVInfo = null ;
	
	/*
	 * @return String[] of enum values
	 */
	public static String[] getEnumValue(Class<? extends Enum<?>> e) {
		// Arrays.toString gives "[Daily, Immediately, Weekly]" for frequencyEnum; the regex strips
		// the first and last characters and the split yields three names. An enum with no
		// constants gives "[]", which ends as a one-element array holding an empty string.
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}	
	/**
	 * Its constant names are passed as real values to the day LOV lookup, so Sunday serves as the
	 * fallback day when a preference day is not found.
	 */
	private enum executionDayEnum  {Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday}; 
	
	/**
	 * Constant names are compared, ignoring case, with preference values and passed as real values
	 * to the frequency LOV lookups.
	 */
	private enum frequencyEnum  {Daily, Immediately, Weekly}; 
	
	/**
	 * Real LOV values read from an existing subscription; they stay empty for a new one, and
	 * createControl turns them into combo display values.
	 */
	private String selectedDay = "", 	selectedFrequency = "", selectedImportance = "";
	private String subsName = ""; 
	private Label time_label;
	private Label days_label;
	private Label objectTypeMandatoryLabel;
	
	public static final int COPY_SUBSCRIPTION = 2;
	public final String SCM_EXECUTION_DAY = "SCM_execution_day";
	public final String SCM_EXECUTION_TIME = "SCM_execution_time";
	public final String SCM_EXECUTION_FREQUENCY = "SCM_execution_frequency";
	public ArrayList<TCPropertyDescriptor> propDesc = new ArrayList<>();
	private Label eventLabel;
	protected TCComponent dset;
	
		
	/**
	 * Converts the selected display item to its real LOV value. createControl selects item 0 right
	 * after filling the combo, so a selection normally exists when this is read.
	 */
	public String getImportance() 
	{
	   String local = importanceCombo.getItem(importanceCombo.getSelectionIndex());
	   
	   return ImportanceLOVInfo.getRealValue(local).toString();
	}
	

	public String getSubscriptionName() 
	{
		return subscriptionName.getText();
		
	}
	
	public void setSubscriptionName(String name) 
	{
		subscriptionName.setText(name);
		
	}
	
	/**
	 * Takes the session and targets from the model and starts with no type targets;
	 * loadEventsForType or getSubscriptionInfo fill targetClasses later. The page starts
	 * incomplete until an event is chosen.
	 */
	public SubscribeDetailsPage(SubscribeModel model, TCComponent subscription)
	{
		super("SubscriptionDetailsPage");
		session = model.session;
		this.model = model;
		this.subscription = subscription;	
		
		targetObjs = model.target;
		targetClasses = null;
		
		getReg = Registry.getRegistry(this);
		
		// Page number placeholder for the title; setVisible replaces it with the wizard's real
		// current page number.
		Object[] tOa = {"2"};
		
		setTitle(MessageFormat.format(getReg.getString("subscriptionDetailsPage.TITLE"),tOa));
		setDescription(getReg.getString("entertheDetailsfortheSubscription.LABEL"));
		setPageComplete(false);
		
		if( model != null) {
			// A subscription counts as session-based if the model says so or if the page was
			// opened by the refresh-notify action; getSubscriptionInfo can also set this from the
			// stored handler.
			isSessionSubscription 
				=  model.isSessionSubscription
					|| model.theActionName != null &&  model.theActionName.equals("subscribeRefreshNotifyAction");
		}
	}
	
	/*
	 * On entering the wizard page, update the page title with the current page number
	 */
	public void setVisible(boolean visible) {
		// Before createControl has run pWizard is null, so the title falls back to page 2.
		Object[] tOa = {"2"};
		
		if( pWizard != null) {
			tOa[0] = Integer.toString( pWizard.getCurrentPageNumber());
		}
		
		setTitle(MessageFormat.format(getReg.getString("subscriptionDetailsPage.TITLE"),tOa));
		super.setVisible(visible);
	}

	/**
	 * Builds all controls. The two loaders run first because later steps read the fields they
	 * fill: the stored event, name, day, frequency, importance, subscriber, times and targets.
	 */
	public void createControl(Composite parent) 
	{
		SubscriptionWizard pWiz = (SubscriptionWizard)getWizard();
		pWizard = pWiz;
		getReg = Registry.getRegistry(this);

		// releaseStatusMap must exist before specialEventTypes translates a stored status value
		// for display.
		getAllStatusTypes();

		// For a new subscription this only sets the subscriber to the current user and the handler
		// parameters to that user's id.
		getSubscriptionInfo();
        
		GridData gridData = SWTUIUtilities.defaultGridData( 6, false, false);
        
		gridData.widthHint = 750;
		
		parent.setLayoutData(gridData);
		
        // create main composite
        
        mainComposite = new Composite(parent, 0);
        mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(6));
        mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(6, false, true));
        
        // create details group composite
        
        detailsGroup = new Group(mainComposite, 16);
    	detailsGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
    	GridData gd = new GridData(768);
    	gd.horizontalSpan = 6;
    	gd.minimumWidth = 500;
    	gd.widthHint = 550;
    	detailsGroup.setLayoutData(gd);
    	detailsGroup.setText(getReg.getString("detailsGroup.LABEL"));
    	
    	gridData = SWTUIUtilities.defaultGridData(1, true, false);
    	gridData .widthHint = 85;
        objectTypeLabel = new Label(detailsGroup, 16388);			
        objectTypeLabel.setText(getReg.getString("objectType.LABEL"));
        objectTypeLabel.setLayoutData(gridData);
        
        gridData = new GridData(130);
        objectTypeMandatoryLabel = new Label(detailsGroup, 16388);			
        gridData.horizontalIndent = 5;
        objectTypeMandatoryLabel.setText("*");
        objectTypeMandatoryLabel.setForeground(objectTypeMandatoryLabel.getDisplay().getSystemColor(SWT.COLOR_RED));	
        objectTypeMandatoryLabel.setLayoutData(gridData);
        
        objectTypeCombo = new Combo(detailsGroup, 131200);
        GridData objectTypeData = SWTUIUtilities.defaultGridData(4, false, false);
        objectTypeData.widthHint = 530; 
        objectTypeCombo.setLayoutData(objectTypeData);
        
        Label subscriptionNameLabel = new Label(detailsGroup, 16388);			
        subscriptionNameLabel.setText(getReg.getString("subscriptionName.LABEL"));
        gridData = SWTUIUtilities.defaultGridData(2, false, false);
		gridData.verticalIndent = 0; 
        subscriptionNameLabel.setLayoutData(gridData);
        
        subscriptionName = new Text(detailsGroup, 2052);
        GridData subNameData = SWTUIUtilities.defaultGridData(4, false, false);
        subNameData.widthHint = 545; 
        subscriptionName.setLayoutData(subNameData);
        
        // subsName is empty for new and copied subscriptions and holds fnd0Name when editing.
        if(subsName != null) {
        	subscriptionName.setText(subsName);
        }
        
        // The object type row is created in both cases so the grid keeps its layout; object-based
        // subscriptions only hide it.
        if (pWizard.isTypeBased())            
        {
            createObjectTypeCombo();
        } else
        {
            showObjectTypeSelectionPanel(false);
        }
        
        
        Label eventTypeLabel = new Label(detailsGroup, 16388);
        eventTypeLabel.setText(getReg.getString("eventType.LABEL"));
        gridData = SWTUIUtilities.defaultGridData(0, false, false);
		gridData.verticalIndent = -10; 
        eventTypeLabel.setLayoutData(gridData);
        
        GridData eventTypeLabelMandatoryLabelData = new GridData(132);
        Label eventTypeMandatoryLabel = new Label(detailsGroup, 16388);			
        eventTypeMandatoryLabel.setText("*");
        eventTypeMandatoryLabel.setForeground(eventTypeMandatoryLabel.getDisplay().getSystemColor(SWT.COLOR_RED));	
        eventTypeMandatoryLabel.setLayoutData(eventTypeLabelMandatoryLabelData);
        
        eventTypeCombo = new Combo(detailsGroup, 8);
        gridData = SWTUIUtilities.defaultGridData( 4, false, false);
		gridData.verticalIndent = 0; 
        gridData.widthHint = 530; 
        eventTypeCombo.setLayoutData(gridData);
        
        // A type-based create has no targets yet, so the event list stays empty here and
        // loadEventsForType fills it once a type is chosen.
        if( (targetObjs != null && targetObjs.length > 0) 
            || (targetClasses != null) && targetClasses.length > 0)
            eventTypeCombo.setItems(getEventTypeComboValues());
        
        // Stays disabled until an object type is picked; loadEventsForType enables it again.
        if (pWizard.isTypeBased() && pWizard.isCreateOperation())
            eventTypeCombo.setEnabled(false);
        
        // Pre-selects the stored event by its display name when editing; for a new subscription
        // the text is empty.
        if (selectedEvent != null) {
            eventTypeCombo.setText(selectedEvent);
        }
        eventTypeCombo.addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
            
            // In search mode both an object type text and an event selection are needed; otherwise
            // an event selection alone completes the page. On create, the notification page's
            // property list, subject and message are reset from registry templates with the event
            // and type.
            public void widgetSelected(SelectionEvent e1)
            {
                String event = "";
                if (pWizard.isSearchRequired())
                {		
                    if (objectTypeCombo != null
                        && !objectTypeCombo.isDisposed() 
                        && objectTypeCombo.getText() != null 
                        && !objectTypeCombo.getText().equals("")
                        && eventTypeCombo != null
                        && eventTypeCombo.getSelectionIndex() >= 0)
                    {
                        // The combo item is the display name; the internal id for the same index
                        // comes from getSelectedEvent.
                        event = eventTypeCombo.getItem(eventTypeCombo.getSelectionIndex());
                        pWizard.setEventTypeComboValue( event);
                        eventValue.setText(event);
                        if (pWizard.isCreateOperation())
                        {
                            // The wizard's page at index 4 is cast to NotificationDetailsPage, so
                            // the wizard's page order must keep that page there.
                            NotificationDetailsPage detailPage = (NotificationDetailsPage)
                            							getWizard().getPages()[4 
                                         					];
                            String className = getObjectTypeComboSelectedInternalText();
                            TCComponentType type = null;
                            try
                            {
                                type = session.getTypeComponent(className);
                            }
                            catch (TCException e)
                            {
                                e.printStackTrace();
                            }
                            
                            String classDisplayName = getObjectTypeComboSelectedText();
                            
                            Object[] argsSub = {event, type};
                            Object[] argsMsg = {event, classDisplayName};
                            
                            // Preferred notification properties for the type; a null result
                            // becomes an empty list so updateSelectedPropList still resets the
                            // selection.
                            String[] defPropNameList = detailPage.getPrefProperties( type);
                            
                            if ( defPropNameList == null) defPropNameList = new String[0];
                            
                            detailPage.updateSelectedPropList( defPropNameList, false);
                            detailPage.getSubjectText().setText(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"),argsSub));
                            
                            detailPage.getMessageText().setText(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"),argsMsg));
                            
                        }
                        setPageComplete(true);
                    }
                    else setPageComplete(false);
                }
                else
                {
                    if (eventTypeCombo != null
                        && eventTypeCombo.getSelectionIndex() >= 0)
                    {
                        event = eventTypeCombo.getItem(eventTypeCombo.getSelectionIndex());
                        pWizard.setEventTypeComboValue(event);
                        eventValue.setText(event);
                        if (pWizard.isCreateOperation())
                        {
                            NotificationDetailsPage detailPage = (NotificationDetailsPage) getWizard().getPages()[4];
                            
                            // Object-based subscriptions take the type of the first target even
                            // when several objects are selected.
                            String className = targetObjs[0].getType();
                            TCComponentType type = null;
                            try
                            {
                                type = session.getTypeComponent(className);
                            }
                            catch (TCException e)
                            {
                                e.printStackTrace();
                                // On failure the message is shown, the page is marked incomplete
                                // and the handler returns before the panel rebuild below.
                                MessageBox.post(model.frame, e);
                                setPageComplete(false);
                                return;
                            }
                            Object[] argsSub = {event, type };
                            Object[] argsMsg = {event, type.toDisplayString() };
                            
                            String[] defPropNameList = detailPage.getPrefProperties( type);
                            
                            detailPage.updateSelectedPropList( defPropNameList, false);
                            detailPage.getSubjectText().setText(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"),argsSub));
                            
                            detailPage.getMessageText().setText(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"),argsMsg));
                            
                        }
                        setPageComplete(true);
                    }
                    else
                    {
                        setPageComplete(false);
                    }
                }
                
                // event is still empty when the guards above failed, so this clears the wizard's
                // stored value in that case.
                pWizard.setEventTypeComboValue(event);
                // A delete subscription has no criteria, so any table rows or conditions left over
                // on the criteria page are cleared; getNextPage also skips that page for this
                // event.
                if (getSelectedEvent().equals("__Delete"))
                {
                    pWizard.getCriteriaPage().clearTable();
                    pWizard.getCriteriaPage().clearCondition();
                }
                // Rebuilds the extra controls under the details group for the newly chosen event.
                specialEventTypes(model.session);
            }
        });
        
        // Only administrators see the subscriber row: a disabled text field and a user lookup
        // button placed in an AWT frame inside the SWT composite.
        if( pWizard.isAdminUser())
        {
        	Label subscriberLabel = new Label(detailsGroup, 16388);
            subscriberLabel.setText(getReg.getString("subscriber.LABEL"));
            gridData = SWTUIUtilities.defaultGridData( 2, false, false);
            gridData.verticalIndent = 0; 
            subscriberLabel.setLayoutData(gridData);

            GridData gdData = SWTUIUtilities.defaultGridData( 3, false, false);
    		gdData.verticalIndent = 0; 
    		gdData.widthHint = 515; 
    		subscriber_text = new Text(detailsGroup, 2052);
            subscriber_text.setEnabled(false);
            subscriber_text.setLayoutData(gdData);
            try
            {
                // Editing keeps the stored subscriber; otherwise the current user is the default.
                if(subscriber == null)
                    subscriber = session.getUser();
                subscriber_text.setText(subscriber.getUserId());
            }
            catch(Exception e)
            {
                MessageBox.post(frame, e);
            }
            composite = new Composite(detailsGroup, 16777216);
            composite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            composite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
            subscriber_button = subButton();
            subscriber_button.setRolloverEnabled(false);
            subscriber_button.setFocusPainted(false);
            try
            {
                // The AWT frame is created later on the UI thread; the composite is given a fixed
                // 20 by 20 size to host the button.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        composite.setSize(20, 20);
                        frame = SWT_AWT.new_Frame(composite);
                        frame.add(subscriber_button);
                    }
                });
            }
            catch (SWTException e)
            {
                e.printStackTrace();
            }
        }
        
        String[] daysOfWeekDisplayValues = null;
        String[] frequencyDisplayValues =null;
        String[] importanceDisplayValues =null;
        		
        // Reads the LOV display values of three subscription properties to fill the schedule and
        // importance combos, and keeps the LOV info for converting between display and real
        // values. If a lookup throws, the remaining arrays stay null.
        try
        {
        	TCComponentType refType = session.getTypeComponent("ImanSubscription");
        	TCPropertyDescriptor  dayOfWeek = null, frequency = null, importance = null;
        	TCComponentListOfValues dayOfWeekLOV = null, frequencyLOV = null, importanceLOV = null;
        	
        	dayOfWeek = refType.getPropertyDescriptor("fnd0ExecutionDay");
        	frequency = refType.getPropertyDescriptor("fnd0Frequency");
            importance= refType.getPropertyDescriptor("fnd0Priority");

            
            dayOfWeekLOV = dayOfWeek.getLOV();
            frequencyLOV = frequency.getLOV();
            importanceLOV = importance.getLOV();
            
            if( dayOfWeekLOV != null) {
            	daysOfWeekLOVInfo =	dayOfWeekLOV.getListOfValues();
            	daysOfWeekDisplayValues = daysOfWeekLOVInfo.getLOVDisplayValues();
            }
            
            if( frequencyLOV != null) {
            	freqLOVInfo =	frequencyLOV.getListOfValues();
            	frequencyDisplayValues = freqLOVInfo.getLOVDisplayValues();
            }
            
            if( importanceLOV != null) {
            	ImportanceLOVInfo =	importanceLOV.getListOfValues();
            	importanceDisplayValues = ImportanceLOVInfo.getLOVDisplayValues();
            }
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        
        // Expiration and schedule controls are built only when the wizard reports false here;
        // otherwise frequencyCombo, time_text and the related widgets stay null.
        if (!pWizard.getIsSubscription())
        {
          
        	GridData expirationDateTextFieldData = SWTUIUtilities.defaultGridData( 3, false, false);
        	expirationDateTextFieldData.verticalIndent = 0; 
        	expirationDateTextFieldData.widthHint = 515; 
	            
        	Label expirationDateLabel = new Label(detailsGroup, 0);
        	expirationDateLabel.setText(getReg.getString("expirationDate.LABEL"));
        	expirationDateLabel.setLayoutData(SWTUIUtilities.defaultGridData( 2, false, false));
        	date_text = new Text(detailsGroup, 2048);
        	date_text.setEditable(false);
        	date_text.setLayoutData(expirationDateTextFieldData);
              
            date_text.setToolTipText(getReg.getString("nullDate.TIP"));
            dateComposite = new Composite(detailsGroup, 16777216);
            dateComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            dateComposite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
            // A new subscription takes its default expiration from the registry: an empty string
            // means no expiration, and a string that fails to parse also leaves the date null.
            if (subscription == null)
            {
                String strDate = getReg.getString("date.DEFAULT");
                if (strDate.equals(""))
                    expirationDate = null;
                else
                    try
                    {
                        SimpleDateFormat formatter = new SimpleDateFormat(getReg.getString("dateFormat"));
                        try
                        {
                            expirationDate = formatter.parse(strDate);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (SWTException e)
                    {
                        e.printStackTrace();
                    }
            }
            // The overridden closeDialog gives focus back to the wizard shell after the date popup
            // closes; the same pattern is used for the time and subscriber buttons.
            date_button = new DateTimeButton(true, expirationDate, getReg.getString("dateFormat"))
            {
                public void closeDialog()
                {
                    super.closeDialog();
                    SWTUIUtilities.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            SubscribeDetailsPage.this.getShell().setActive();
                        }
                    });
                }
            }
            ;
            date_button.setToolTipText(getReg.getString("date.TIP"));
            // Fires on the AWT side, so the SWT text and the field are updated through asyncExec.
            // An empty date string means the user cleared the date: the text shows the registry's
            // null-date text and expirationDate becomes null. The dispose check stops updates
            // after the page is gone.
            date_button.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                	if(date_text.isDisposed()) return;
                	final String strDate = date_button.getDateString();
                    if (strDate.equals(""))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                date_text.setText(getReg.getString("nulldate.TEXT"));
                                expirationDate = null;
                                getShell().setActive();
                            }
                        }
                        );
                    }
                    else
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                date_text.setText(strDate);
                                expirationDate = date_button.getDate();
                                getShell().setActive();
                            }
                        }
                        );
                }
            }
            );
            date_button.setRolloverEnabled(false);
            date_button.setFocusPainted(false);
            
            // Shows the button's starting date, which is empty when expirationDate is null.
            date_text.setText(date_button.getDateString());
            
            // Runs after the registry default above, so a preference value replaces it.
            if (pWizard.isCreateOperation())
            {
                // if create operation, check for an expiration date from admin
                setExpirationDateUsingPreference( "SCM_expiration_date");
            }
            
            try
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    private Frame frame;
                    
                    public void run()
                    {
                        dateComposite.setSize(20, 20);
                        frame = SWT_AWT.new_Frame(dateComposite);
                        frame.add(date_button);
                    }
                }
                );
            }
            catch (SWTException e)
            {
                e.printStackTrace();
            }
         
            // The mail handler's override flag decides whether the user may change the execution
            // time; it stays false if the handler cannot be read.
            boolean overrideFlag = false;
           
            Label freqLabel = new Label(detailsGroup, 0);

            freqLabel.setText(getReg.getString("frequency.LABEL" ));
            freqLabel.setLayoutData( SWTUIUtilities.defaultGridData( 2, false, true));
            
            frequencyCombo = new Combo( detailsGroup, 8);
            gd = SWTUIUtilities.defaultGridData( 1, true, false);
            gd.verticalIndent = 0; 
            frequencyCombo.setLayoutData(gd);
            frequencyCombo.setItems(frequencyDisplayValues);
            
            Label blankLabel = new Label(detailsGroup, 0);
            blankLabel.setText("" );
            blankLabel.setLayoutData(SWTUIUtilities.defaultGridData( 3, false, true));
            
            days_label = new Label(detailsGroup, 0);
            days_label.setText(getReg.getString("daysOfWeek.LABEL" ));
            days_label.setLayoutData(SWTUIUtilities.defaultGridData( 2, false, true));
            days_label.setEnabled(false);
 
            daysOfWeekCombo = new Combo( detailsGroup, 8);  
            daysOfWeekCombo.setLayoutData(gd);
            daysOfWeekCombo.setItems(daysOfWeekDisplayValues);  
            daysOfWeekCombo.setEnabled(false);          
            
            // Converts the stored real day value to its display text and selects it only when the
            // LOV knows it.
            if( selectedDay != null) {
            	String displValue = daysOfWeekLOVInfo.getDisplayableValue(selectedDay);
               if( displValue != null) {
            	   daysOfWeekCombo.setText( displValue);
                }
            }
            
            time_label = new Label(detailsGroup, 0);
            time_label.setText(getReg.getString("executionTime.LABEL" ));
            time_label.setLayoutData(SWTUIUtilities.defaultGridData( 1, false, true));
            
            time_text = new Text(detailsGroup, 2048);
            gd = SWTUIUtilities.defaultGridData( 1, true, false);
            time_text.setLayoutData(gd);
           
            
            timeComposite = new Composite(detailsGroup, 16777216);
            timeComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
            timeComposite.setLayoutData(SWTUIUtilities.defaultGridData( 1, false, true));
            
            // Each frequency change re-applies the enable rules and time defaults in
            // onFrequencyChangeValidation.
            frequencyCombo.addSelectionListener(new SelectionListener()
            {
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					if( frequencyCombo != null && frequencyCombo.getSelectionIndex() >= 0 ) {
		                String frequency = getFrequency();
		                onFrequencyChangeValidation( frequency);
					}
	            }

				@Override
				public void widgetDefaultSelected(SelectionEvent arg0)
				{
				}
				
            });
            // Looks up the mail notify handler to get its override flag and, for a new
            // subscription only, its default execution time; editing keeps the time loaded by
            // getSubscriptionInfo.
            TCComponentSubscriptionActionHandler handler = null;
            TCComponentSubscriptionActionHandlerType handlerType =null; 
            try
            {
                try
                {
                	try
                	{
                		handlerType = (TCComponentSubscriptionActionHandlerType) session.getTypeComponent("ImanActionHandler");
                	}
                	catch (TCException e)
                	{
                		e.printStackTrace();
                	}
					try
                    {
                        handler = (TCComponentSubscriptionActionHandler)
                        								handlerType.find("IMAN_Smtp_Mail_Notify");
                    }
                    catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                   
                    try
                    {
						overrideFlag = handler.askOverrideFlag();
                    }
                    catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                    
                    if (subscription == null)
                    {
                       
                        try
                        {
							executionTime = handler.askExecutionTime();
                        }
                        catch (TCException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (SWTException e)
                {
                    e.printStackTrace();
                }
            }
            catch (SWTException e)
            {
                e.printStackTrace();
            }
            
            time_button = new DateTimeButton(false, executionTime, getReg.getString("timeFormat"), true)
            {
                public void closeDialog()
                {
                    super.closeDialog();
                    SWTUIUtilities.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            SubscribeDetailsPage.this.getShell().setActive();
                        }
                    }
                    );
                }
            }
            ;
            time_button.setEnabled(overrideFlag);
            time_button.setToolTipText(getReg.getString("time.TIP"));
            // Mirrors the time button into time_text on the SWT thread. An empty string means the
            // time was cleared, so executionTime becomes null. The completeness check runs after
            // the text update inside the runnable, so it sees the new text; in the other branch
            // executionTime is set at once, before the runnable runs.
            time_button.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                	if(time_text.isDisposed()) return;
                	final String strTime = time_button.getDateString();
                    if (strTime.equals(""))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                getShell().setActive();
                                executionTime = null;
                                time_text.setText(getReg.getString("nulltime.TEXT"));

                                checkIsPageComplete();
                            }
                        }
                        );
                    }
                    else
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                getShell().setActive();
                                time_text.setText(strTime);
                            	checkIsPageComplete();
                            }
                        }
                        );
                        executionTime = time_button.getDate();
                    }
                }
            }
            );
            time_button.setFocusPainted(false);
            time_button.setRolloverEnabled(false);
            
            // The text field is read-only and is changed only through the time button or the
            // frequency rules.
            time_text.setText(time_button.getDateString());
            time_text.setEditable(false);
            time_text.setToolTipText(getReg.getString("nullTime.TIP"));
            
            // Create takes the schedule from preferences. Edit restores the stored frequency, or,
            // if none was stored, infers Immediately when there is no execution time and Daily
            // when there is one.
            if (pWizard.isCreateOperation())
            {
                // if create operation, set the schedule from admin preferences
                setExecutionPeriodFromPreference( "SCM_execution_frequency");
            }
            else {
            	String displValue = "";            	
            	if( selectedFrequency != null && !selectedFrequency.equals("")) {
            		// Stored real value to display text; the enable rules run with the real value,
            		// which onFrequencyChangeValidation compares ignoring case.
            		displValue = freqLOVInfo.getDisplayableValue(selectedFrequency);
               		if( displValue != null) { 
               			frequencyCombo.setText( displValue);	
               			onFrequencyChangeValidation( selectedFrequency); 
               		}
            	}
            	else {
            		if( executionTime == null) {            			
            			selectedFrequency = frequencyEnum.Immediately.toString();
            		}
            		else {            			
            			selectedFrequency = frequencyEnum.Daily.toString() ;
            		}
            		displValue = freqLOVInfo.getDisplayableValue(selectedFrequency);
               		if( displValue != null) {
               			frequencyCombo.select( frequencyCombo.indexOf( displValue));
               			onFrequencyChangeValidation( selectedFrequency);
               		}
            	}
            }
            
            try
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    private Frame frame;
                    
                    public void run()
                    {
                        timeComposite.setSize(20, 20);
                        frame = SWT_AWT.new_Frame(timeComposite);
                        frame.add(time_button);
                    }
                }
                );
            }
            catch (SWTException e)
            {
                e.printStackTrace();
            }
        }
        
        // The activate checkbox starts from isActive, which is true for a new subscription.
        activateButton = new Button(detailsGroup, 32);
        activateButton.setText( getReg.getString("activateSubscription.LABEL"));
        activateButton.setLayoutData( SWTUIUtilities.defaultGridData( 5, true, false));
        activateButton.setSelection( isActive);
        
        Label importanceLabel = new Label(detailsGroup, 16388);
        importanceLabel.setText(getReg.getString("importance.LABEL"));
        importanceLabel.setLayoutData( SWTUIUtilities.defaultGridData( 2, false, false));
        
        importanceCombo = new Combo(detailsGroup, 8);
        importanceCombo.setItems( importanceDisplayValues);
        GridData importanceData = SWTUIUtilities.defaultGridData( 1, true, false);
        importanceData.verticalIndent = 0; 
        importanceCombo.setLayoutData(importanceData);
        // Selecting item 0 first means getImportance finds a selection even when no stored
        // importance matches.
        importanceCombo.select(0);
        
        if( selectedImportance != null) {
           String displValue = ImportanceLOVInfo.getDisplayableValue(selectedImportance);
           if( displValue != null) {
        	   importanceCombo.setText(displValue);	
           }
        }
        
        attachComposite = new Composite(detailsGroup, 0);
        attachComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
        
        GridData gridData12 = SWTUIUtilities.defaultGridData(
                        6, false, true );

        gridData12.horizontalIndent = -15; 
        gridData12.verticalIndent = -15; 
        attachComposite.setLayoutData( gridData12);
        
        // Session subscriptions keep their activation and importance fixed.
        if (isSessionSubscription)
        {
            activateButton.setEnabled(false);
            importanceCombo.setEnabled(false);
            importanceLabel.setEnabled(false);
        }
        
        Group subscriptionDescGroup = new Group(mainComposite, 16);
        subscriptionDescGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        gd = SWTUIUtilities.defaultGridData( 6, false, false);
        gd.widthHint  = 710;
        subscriptionDescGroup.setLayoutData(gd);
        subscriptionDescGroup.setText(getReg.getString("subscriptionDescription.LABEL"));
        
        descLabel = new Label(subscriptionDescGroup, 16384);
        gd = SWTUIUtilities.defaultGridData( 3, false, false);
        gd.minimumWidth = 100;
        gd.widthHint = 150;
         
        descLabel.setLayoutData(gd);
        
        
        descValue = new Label(subscriptionDescGroup, 16384);
        gd = SWTUIUtilities.defaultGridData( 3, false, false);
        gd.minimumWidth = 100;
        gd.widthHint = 500;
 
        descValue.setLayoutData(gd);
       
        
        // add event type info to the subscription description
        
        eventLabel = new Label(subscriptionDescGroup, 16384);
        eventLabel.setLayoutData(SWTUIUtilities.defaultGridData( 3, false, false));
        eventLabel.setText(getReg.getString("eventType.LABEL") + ":");
        
        eventValue = new Label(subscriptionDescGroup, 8);
        eventValue.setLayoutData(SWTUIUtilities.defaultGridData( 3, true, false));
        
        String str = pWizard.getDescStr();
        if(str != null && str !="")
        {
            // Ampersands are doubled because an SWT Label treats a single & as a mnemonic marker.
            descLabel.setText(str.replace("&", "&&"));
        } else
        {
            descLabel.setText(getReg.getString("subscribeToObject.LABEL"));
        }
        
        subscriberDesc = new Label(subscriptionDescGroup, 16384);
        subscriberDesc.setLayoutData(SWTUIUtilities.defaultGridData( 3, false, false));
        subscriberDesc.setText(getReg.getString("subscriber.LABEL") + ":");
        
        subscriberValue = new Label(subscriptionDescGroup, 16384);
        subscriberValue.setLayoutData(SWTUIUtilities.defaultGridData( 3, true, false));
        
        try
        {
            subscriberValue.setText(subscriber.getUserId());
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        
        // Object-based subscriptions describe their targets as a list joined by "; ", so targets A
        // and B show as "A; B"; the same text goes into the tooltip.
        if (!pWizard.isSearchRequired())
        {
        	StringBuilder tgtBuilder = new StringBuilder(model.target[0].toString());
            
            for( int tgtndx = 1; tgtndx < model.target.length; ++tgtndx) {
            	tgtBuilder.append("; ");
            	tgtBuilder.append( model.target[ tgtndx].toString());
            }
        	String target = tgtBuilder.toString();
            descValue.setText(target.replace("&", "&&"));
            descValue.setToolTipText(target.replace("&", "&&"));
            
            int num = eventTypeCombo.getSelectionIndex();
            String eventText = "";
            if( num > 0) {
                eventText = eventTypeCombo.getItem(num);
            }
            
            eventValue.setText(eventText);
        }
        // The main composite becomes the page control only after all child widgets exist.
        setControl(mainComposite);
        
        // When editing, the stored event and object type are shown, the event-specific panel is
        // rebuilt from stored conditions, and the page starts complete.
        if (!pWizard.isCreateOperation())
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

	/*
	 * @param visible
	 */
	public void showObjectTypeSelectionPanel(boolean visible)
	{
        // Hides or shows the label, the mandatory marker and the combo together so the row stays
        // consistent.
        objectTypeLabel.setVisible(visible);
        objectTypeMandatoryLabel.setVisible(visible);
        objectTypeCombo.setVisible(visible);
	}

	/**
	 * Adds the preference's integer day count to the current moment: a value of 30 gives a date 30
	 * days from now at the same time of day. A missing preference leaves the current date; any
	 * failure is shown in a message box.
	 */
	private void setExpirationDateUsingPreference(String prefName)
	{
		TCPreferenceService prefServ = session.getPreferenceService();
		
		try
		{
        // get the days from the given preference
		    Integer expirationDays = prefServ.getIntegerValue( prefName);
		    
		    // if there were no preferences, punt
		    if( expirationDays == null) return;
		    
		    // get today at this moment and add that many days to today
		    //
            GregorianCalendar date = new GregorianCalendar();
            date.add(Calendar.DATE, expirationDays);

		    // set the expiration date
            
            expirationDate = date.getTime();

		    // set the date in the button and text area
            
            date_button.setDate(expirationDate);
            // The text is taken from the button so it uses the button's date format.
            date_text.setText(date_button.getDateString());
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	/**
	 * Chooses the initial frequency from a preference compared ignoring case. Weekly also reads
	 * day and time preferences, Daily reads only the time preference, and an empty or unknown
	 * value falls back to Daily. The final validation call then fills a 15:00 default if the time
	 * is still empty.
	 */
	private void setExecutionPeriodFromPreference( String prefName)
	{
		TCPreferenceService prefServ = session.getPreferenceService();
    	
    	// get the frequency from the given preference
        String prefFrequencyValue = prefServ.getString( 
        					0, 
        					prefName
        					);
        
        // set up the defaults...
        //
        if( prefFrequencyValue.isEmpty() == false) {
        	
    		if( prefFrequencyValue.equalsIgnoreCase( frequencyEnum.Immediately.toString()) == true) {
    			String displValue = freqLOVInfo.getDisplayableValue( frequencyEnum.Immediately.toString());
    	        // indexOf gives -1 when the display value is not among the items.
    	        frequencyCombo.select( frequencyCombo.indexOf( displValue));
    	    }
        	else if( prefFrequencyValue.equalsIgnoreCase( frequencyEnum.Weekly.toString()) == true) {    		
    			// goes with ImanSubscription.fnd0Frequency
        		String displValue = freqLOVInfo.getDisplayableValue( frequencyEnum.Weekly.toString());
        		frequencyCombo.select( frequencyCombo.indexOf( displValue));

        		
				// set the default value for ImanSubscription.fnd0ExecutionDay
            
            	String prefDayValue = prefServ.getString( 
					0, 
					"SCM_execution_day"
					);
				// set the default value for ImanSubscription.fnd0ExecutionTime
            	String prefTimeValue = prefServ.getString( 
            			0, 
            			"SCM_execution_time"
            			);
        
            	if( prefDayValue.isEmpty() == false) {
            		// capitalize the preference value (first letter upper-case, rest lower-case)
            		//
            		prefDayValue = Character.toUpperCase( prefDayValue.charAt(0)) + prefDayValue.substring( 1).toLowerCase();
                   String day = daysOfWeekLOVInfo.getDisplayableValue(prefDayValue);
                   if(day != null) daysOfWeekCombo.select( daysOfWeekCombo.indexOf(day));
                
                   else {
                   // A day the LOV does not know falls back to Sunday.
                   day =daysOfWeekLOVInfo.getDisplayableValue(executionDayEnum.Sunday.toString());
                   daysOfWeekCombo.select( daysOfWeekCombo.indexOf(day));
                    }
        			
            	}                   
            	// The pattern needs at least one 0-2 digit before the last hour digit, so "08:30"
            	// and "12:05" match but "8:30" does not; a matching "08:30" sets 8 hours and 30
            	// minutes.
            	if( prefTimeValue.isEmpty() == false && prefTimeValue.matches( "[0-2]+[0-9]:[0-5]+[0-9]")) {
            		String[] time = prefTimeValue.split( ":");
            		// Only hours and minutes are replaced, so an existing execution time keeps its
            		// date and seconds, and a new one starts from now.
            		if( executionTime == null) {
            			executionTime = new Date();
            		}
            		executionTime.setHours( Integer.parseInt( time[ 0]));
            		executionTime.setMinutes( Integer.parseInt( time[ 1]));
            		time_button.setDate( executionTime);
            		time_text.setText( time[ 0].concat( ":").concat( time[ 1]));
            	}            	
            }
    		else if( prefFrequencyValue.equalsIgnoreCase( frequencyEnum.Daily.toString()) == true) {
        		String displValue = freqLOVInfo.getDisplayableValue( frequencyEnum.Daily.toString());
        		frequencyCombo.select( frequencyCombo.indexOf( displValue));          
                            	
            	// set the default value for ImanSubscription.fnd0ExecutionTime
            	String prefTimeValue = prefServ.getString( 
            			0, 
            			"SCM_execution_time"
            			);
        
            	if( prefTimeValue.isEmpty() == false && prefTimeValue.matches( "[0-2]+[0-9]:[0-5]+[0-9]")) {
            		String[] time = prefTimeValue.split( ":");
            		if( executionTime == null) {
            			executionTime = new Date();
            		}
            		executionTime.setHours( Integer.parseInt( time[ 0]));
            		executionTime.setMinutes( Integer.parseInt( time[ 1]));
            		time_button.setDate( executionTime);
            		time_text.setText( time[ 0].concat( ":").concat( time[ 1]));
            	}
    		}
    		else {
        		String displValue = freqLOVInfo.getDisplayableValue( frequencyEnum.Daily.toString());
        		frequencyCombo.select( frequencyCombo.indexOf( displValue));
    		}
        	// Runs the enable rules for whatever frequency ended up selected, which fills a
        	// default time when none was set.
        	onFrequencyChangeValidation( getFrequency());    		
        }
        else { 
        	String displValue = freqLOVInfo.getDisplayableValue( frequencyEnum.Daily.toString());
            frequencyCombo.select( frequencyCombo.indexOf( displValue));          
        	onFrequencyChangeValidation( frequencyEnum.Daily.toString());
        }
	}

	/**
	 * Returns a list whose element 0 is a six-slot String array for special events, or null for
	 * other events. Elements 1 to 4 are the criteria arrays: and/or, attribute, operator and
	 * value. In the special array, slot 0 is the attribute or relation name, 1 the operator, 2 the
	 * value or secondary type, and 4 and 5 the revision flags; slot 3 is left null in every
	 * branch.
	 */
	public List getAttributes( String event, SearchCriteriaTableRows tasks)
	{
		List returnArray = new ArrayList();

		String[] 	andOr = null,
					attr = new String[1],
					operator = null,
					value = new String[1];
        
        // Without an event the list is returned empty, not even with the criteria arrays.
        if (event == null)
        return returnArray;
        // Revision options apply only when the first target is an item or an item type.
        theTarget = getTargets()[0];

		
        if (event.equals("__Attained_Release_Status")) {
            String[] data = new String[6];
            data[0] = "ReleaseStatus";

            if ( mathOpCombo != null && mathOpCombo.getSelectionIndex() != -1)
            {
                String op = mathOpCombo.getItem(mathOpCombo.getSelectionIndex());
                data[1] = op;
            }
            
            if( statusTypeComboBox != null) {
            	String status = statusTypeComboBox.getItem(statusTypeComboBox.getSelectionIndex()).toString();
            	// Choosing the "all" entry stores an empty value, meaning any status; otherwise
            	// the displayed status is turned back into its tasktype_name.
            	if (status.equals(getReg.getString("all.LABEL"))) data[2] = "";
            	else	
            		data[2] = getReleaseStatusKey( status);
            }

		    if (theTarget instanceof TCComponentItem
		        || theTarget instanceof TCComponentItemType)
		    {
				if (itemRevButton.getSelection())  
				    data[4] = "true";
				else 
				    data[4] = "false";
			
				if (baselineRev.getSelection())  
				    data[5] = "true";
				else 
				    data[5] = "false";
		    }

		    returnArray.add(data);
        }
        else if (event.equals("__Attach"))
        {
            String[] data = new String[6];
            String relation = relationComboBox.getItem(
                                relationComboBox.getSelectionIndex()).toString();
            
		    // The relation's display name is mapped back to its internal property name; the "all"
		    // entry becomes an empty name, and a name with no matching descriptor leaves slot 0
		    // null.
		    if (relation != null && !relation.equals(
        								getReg.getString("all.LABEL"))) {
				for (int ndx = 0; ndx < relationPropDesc.size(); ++ndx) {
				    TCPropertyDescriptor proper = (TCPropertyDescriptor) 
				    												relationPropDesc.get( ndx);
				    if (relation.equals( proper.getDisplayName())) {
						data[0] = proper.getName();
						break;
				    }
				}
		    }
		    else if( relation.equals( getReg.getString("all.LABEL"))) {
		        data[0] = "";
		    }
            
		    // No chosen secondary type is stored as the literal "ALL".
		    Object root = typeButton.getSelectedType();
		    if( root != null)
		        data[2] = ((TCComponentType) root).getTypeName();
		    else {
		        data[2] = "ALL";
		    }
		    
		    if (theTarget instanceof TCComponentItem
		        || theTarget instanceof TCComponentItemType)
		    {
				// The single all-revisions checkbox drives both revision flags.
				if (allRevButton.getSelection()) {
				    data[4] = "true";
				    data[5] = "true";
				} else {
				    data[4] = "false";
				    data[5] = "false";
				}
		    }
		    
		    returnArray.add(data);
        }
        else if (event.equals("__Item_Rev_Create"))
        {
            String[] data = new String[6];
            if (theTarget instanceof TCComponentItem
                || theTarget instanceof TCComponentItemType)
            {
                if (itemRevButton.getSelection())  data[4] = "true";
                else 
                    data[4] = "false";
            
                if (baselineRev.getSelection())  data[5] = "true";
                else 
                    data[5] = "false";
            }
            
            returnArray.add(data);
        } else
        {
            // The null placeholder keeps the criteria arrays at indexes 1 to 4 for every event.
            returnArray.add(null);
        }
        
        if (tasks != null && tasks.getTasks().size() > 0) {
        	Collection<SearchCriteriaTableRow> taskSet = tasks.getTasks();
		    int k = 0;
		    if( tasks != null && taskSet != null && taskSet.size() > 0) {
				// All four arrays are sized to the row count and filled in the collection's
				// iteration order, so index k in each describes the same row.
				k = taskSet.size();
				attr = new String[k];
				value = new String[k];
				operator = new String[k];
				andOr = new String[k];
				k = 0;
				for(SearchCriteriaTableRow info : taskSet) {
			    	andOr[k] = info.getAndOr();
				    // The wizard maps the property name shown in the table to another name; when
				    // it has no mapping the table's name is kept.
				    String nm = ((SubscriptionWizard)getWizard())
				                                .getAllPropNamesPair( info.getPropertyName());
				    if( nm == null) {
				        nm = info.getPropertyName();
				    }
				    
				    attr[k] = nm;
					operator[k] = info.getOperator();
					value[k] = info.getPropertyValue();
					++k;
			    }
		    }
		 
			returnArray.add( andOr);
			returnArray.add( attr);
			returnArray.add( operator);
			returnArray.add( value);        	
       }
      
		else {
			// With no criteria each array holds a single null entry instead of being empty.
			returnArray.add( new String[1]);  // andOr
			returnArray.add( new String[1]);  // prop_name
			returnArray.add( new String[1]);  // Operator
			returnArray.add( new String[1]);  // prop_value
		}
	    return returnArray;
	}
	

	/**
	 * Builds the user lookup button, which searches User objects by user_id and shows id and name
	 * columns. A chosen user becomes the subscriber, and both the subscriber field and the
	 * description label are updated.
	 */
	private OpenByNameButton subButton()
	{
		subscriber_button = new OpenByNameButton(session, "User", 
						"user_id"){
			public void postUp() {
				super.postUp();
				// tearoff is called each time the popup is shown.
				tearoff();
			}
			public void processSelectComponent(SelectComponentEvent selectcomponentevent) {
                InterfaceAIFComponent interfaceaifcomponent = selectcomponentevent.getComponent();
				postDown();
				if (interfaceaifcomponent != null) {
					try {
						subscriber = (TCComponentUser) selectcomponentevent.getComponent();
						final String str = subscriber.getUserId();
						
						try
                        {
                            // The selection callback comes from the AWT side, so the SWT labels
                            // are updated with syncExec on the display thread.
                            Display.getDefault().syncExec(new Runnable()
                            {
                                public void run()
                                {
                                    subscriber_text.setText(str);
                                    subscriberValue.setText(str);
                                    SubscribeDetailsPage.this.getShell().setActive();
                                }
                            }
                            );
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
						
					}
					catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
			
            public void closeDialog()
			{
				super.closeDialog();
	            SWTUIUtilities.asyncExec(new Runnable()
	            {
	                public void run()
	                {
	                    SubscribeDetailsPage.this.getShell().setActive();
	                }
	            }
	            );
			}
		};
		subscriber_button.setTableColumn(new String[] {
				"user_id", "user_name" }, "User");
		subscriber_button.setTableColumnWidths(new String[] { "20", "20" });
		subscriber_button.setSuggestedVerticalAlignment(1);
		subscriber_button.setSuggestedHorizontalAlignment(2);
		subscriber_button.setPopupTitle(getReg.getString("subscriber.TIP"));
		subscriber_button.setToolTipText(getReg.getString("subscriber.TIP"));
		subscriber_button.setNameLabelText(getReg.getString("subscriber.NAME"));
		subscriber_button.getOpenByNamePanel().setNameFieldFocus();
		subscriber_button.setIcon(getReg.getImageIcon("user.ICON"));
		subscriber_button.setMargin(new Insets(0, -3, 0, 0));
		
		return subscriber_button;
	}
	
	
	/**
	 * When editing, reads the stored conditions and uses only the first one. Its value prefix
	 * encodes the revision scope: "ItemRevision." checks all three buttons, "BaseRevision." checks
	 * b2 and clears b3, "LineRevision." clears b2 and checks b3, and no prefix clears all. So
	 * "BaseRevision.Approved" gives attrValue "Approved". For a new subscription b1 is checked
	 * only for item targets; null or disposed buttons are skipped.
	 */
	public void checkAttributes(Button b1, Button b2, Button b3) {
		if (subscription != null) {
			try {
		        attributes = session.getSubscriptionManagerService().askConditions(subscription );
				if (attributes != null) {
					String[] atNames = (String[]) attributes.elementAt( 0);
					String[] atValues = (String[]) attributes.elementAt( 1);
					String[] atOperators = (String[]) attributes.elementAt( 2);
					
					String s1 = "ItemRevision.";
					String s2 = "BaseRevision.";
					String s3 = "LineRevision.";
					
					mathOp = atOperators[ 0];
					
					if (atValues[ 0].startsWith(s1)) {
						attrValue = atValues[ 0].substring(s1.length());
						if( b1 != null && !b1.isDisposed()) 	b1.setSelection(true);
						if( b2 != null && !b2.isDisposed()) 	b2.setSelection(true);
						if( b3 != null && !b3.isDisposed()) 	b3.setSelection(true);
					} 
					else if (atValues[ 0].startsWith(s2)) {
						attrValue = atValues[ 0].substring(s2.length());
						if( b2 != null && !b2.isDisposed()) 	b2.setSelection(true);
						if( b3 != null && !b3.isDisposed()) 	b3.setSelection(false);
					}
					else if (atValues[ 0].startsWith(s3)) {
						attrValue = atValues[ 0].substring(s3.length());
						if( b2 != null && !b2.isDisposed()) 	b2.setSelection(false);
						if( b3 != null && !b3.isDisposed()) 	b3.setSelection(true);
					}
					else
					{
						attrValue = atValues[ 0];
						if( b1 != null && !b1.isDisposed())	b1.setSelection(false);
						if( b2 != null && !b2.isDisposed()) 	b2.setSelection(false);
						if( b3 != null && !b3.isDisposed()) 	b3.setSelection(false);
					}
					
					attrName = atNames[ 0];
				}
			}
			catch (Exception e) {
				// On failure the status line and a modal box show the error, and the condition
				// fields keep their earlier values.
				session.setStatus(e.getMessage());
				MessageBox msg = new MessageBox(model.frame, e);
				msg.setModal(true);
				msg.setVisible(true);
				return;
			}
		}
		else {
			TCComponent target[] = getTargets();
		    if (target[0] instanceof TCComponentItem || target[0] instanceof TCComponentItemType) {
		       if( b1 != null && !b1.isDisposed()) b1.setSelection(true);
		    }
		}
	}

	
	/**
	 * Disposes the previous event's controls so specialEventTypes can rebuild the panel; buttons
	 * held in fields become disposed, which is why later code checks isDisposed.
	 */
	public void clearAttachmentPanel() 
	{
		if( attachComposite != null && !attachComposite.isDisposed()) {
			Control[] children = attachComposite.getChildren();
			for( Control child : children) {
				child.dispose();
			}
			attachComposite.pack(true);
			attachComposite.redraw();
		}
	}
	
	/**
	 * Clears and rebuilds attachComposite for the selected event: a relation, secondary type and
	 * all-revisions panel for "__Attach", operator, status and revision checkboxes for
	 * "__Attained_Release_Status", and revision checkboxes for "__Item_Rev_Create". Other events
	 * leave the panel empty. The main composite is repacked at the end so the page resizes.
	 */
	public void specialEventTypes(TCSession session)
	{
		clearAttachmentPanel();
		theTarget = getTargets()[0];
		
		if (eventTypeCombo != null && eventTypeCombo.getSelectionIndex() >=0) {
			
            if (getSelectedEvent().equalsIgnoreCase("__Attach") ) {
			
                Composite relationComposite = new Composite(attachComposite, 0);
                relationComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
		    	GridData relationGridData = SWTUIUtilities.defaultGridData(3, false, true);
                relationGridData.horizontalIndent = -15; 
                relationComposite.setLayoutData(relationGridData);
                
                Composite radioComposite = new Composite(attachComposite, 0);
                radioComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
                GridData radioCompositeGridData = SWTUIUtilities.defaultGridData(3, false, true);
                radioCompositeGridData.horizontalIndent = -15;
                radioComposite.setLayoutData( radioCompositeGridData);
				
                Label relationLabel = new Label(relationComposite, 16388);
                relationLabel.setText(getReg.getString("relation.LABEL"));
                relationLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
				
				relationComboBox = new Combo(relationComposite, 8);
				GridData comboData = SWTUIUtilities.defaultGridData(2, true, true);
				comboData.minimumWidth = 390;
				comboData.horizontalIndent = 10 ; 
				relationComboBox.setLayoutData(comboData);
				relationComboBox.setEnabled(true);
				
                Label secondaryLabel = new Label(relationComposite, 16388);
                secondaryLabel.setText(getReg.getString("secondary.LABEL"));
                secondaryLabel.setLayoutData(SWTUIUtilities.defaultGridData(0, false, false));
				
	            compositeType = new Composite(relationComposite, 16777217);
	            compositeType.setLayout(SWTUIUtilities.defaultGridLayout(2));
				GridData comboDataSDiag = SWTUIUtilities.defaultGridData(2, true, true);
				comboDataSDiag.minimumWidth = 390;
				comboDataSDiag.horizontalIndent = 10 ; 
				compositeType.setLayoutData(comboDataSDiag);
				
				// The postUp override sets the popup title each time the type selection popup
				// opens.
				typeButton = new TCTypeSelectionButton( model.session, 
				                            0)
				        { 
				            public void postUp(){
				                super.postUp();
				                typeButton.setPopupTitle( getReg.getString("secondaryObjectTypeSelectionButton.TITLE"));
				            }
				        };
				
				// This AWT frame is created directly, not through asyncExec as the other embedded
				// buttons are.
				frame3 = SWT_AWT.new_Frame(compositeType);
				frame3.add(typeButton);
				typeButton.setText(getReg.getString("all.LABEL"));
	            typeButton.setToolTipText(getReg.getString("secondaryObjectType.TIP"));
	            typeButton.setPreferredSize( new Dimension( 200, 20));	
				
				allRevButton = new Button(radioComposite, 32);
				allRevButton.setText(getReg.getString("allRevs.LABEL"));
				GridData allRData = SWTUIUtilities.defaultGridData(0, true, true);
				allRData.verticalIndent = -10;
				allRevButton.setLayoutData(allRData);
				
				// For non-item targets the all-revisions checkbox is hidden, and getAttributes
				// does not read it for those targets.
				if (theTarget instanceof TCComponentItem 
				    || theTarget instanceof TCComponentItemType) {
				  allRevButton.setEnabled( true);
				  allRevButton.setSelection(true);
				} else {
					allRevButton.setVisible(false);
				}
                                
                // itemRevButton and baselineRev may be null or already disposed here;
                // checkAttributes skips them in that case.
                checkAttributes(allRevButton, itemRevButton, baselineRev);
				
				// The type whose relations are listed is picked from the all-revisions checkbox's
				// enabled state.
				populateRelations((allRevButton.isEnabled()) ? "ItemRevision" : "Item");
				
	            // Stored conditions are restored only when the stored event is this same event; a
	            // stored "all" or empty type leaves the button at "all".
	            if ( selectedEventId.equalsIgnoreCase("__Attach") 
	                    && attributes != null) {
	                if( attrValue != null && attrValue.length() != 0) {
			            try {
			                if( !attrValue.equals( getReg.getString("all.LABEL"))) {
				                TCComponentType type = session.getTypeComponent( attrValue);
			                    typeButton.setSelectedType( type);
			                }
			            }
			            catch (Exception exception) {
			                session.setStatus(exception.getMessage());
	                        MessageBox msg = new MessageBox(model.frame, exception);
	                        msg.setModal(true);
	                        msg.setVisible(true);
			            }
	                }
	            }

				attachComposite.setVisible(true);
				attachComposite.pack();
				attachComposite.redraw();
			}
			else if( getSelectedEvent().equalsIgnoreCase("__Attained_Release_Status")) {
				
                Label releaseStatusLabel = new Label(attachComposite, 16384);
                releaseStatusLabel.setText(getReg.getString("releaseStatus.LABEL"));
                GridData relStatusData = SWTUIUtilities.defaultGridData(0, false, true);
				relStatusData.verticalIndent = 6;
				releaseStatusLabel.setLayoutData( relStatusData);
				releaseStatusLabel.addPaintListener(new PaintListener() {
					public void paintControl( PaintEvent arg0) {
					}		      
			    });
	
				mathOpCombo = new Combo(attachComposite, 16392);
				GridData mathData = SWTUIUtilities.defaultGridData( 1, false, true);
				mathData.horizontalIndent = 27;
				mathData.verticalIndent = 5;
				mathOpCombo.setLayoutData( mathData);
				mathOpCombo.setEnabled(true);
				mathOpCombo.add("=");
				mathOpCombo.add("!=");
	
				statusTypeComboBox = new Combo(attachComposite, 16392);
				GridData statusData = SWTUIUtilities.defaultGridData( 1, false, true);
				statusData.horizontalIndent = 5;
				statusData.verticalIndent = 5;
				statusTypeComboBox.setLayoutData( statusData);
				statusTypeComboBox.setEnabled(true);
				statusTypeComboBox.addSelectionListener( new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e)
	                {
	                }
	                
	                public void widgetSelected(SelectionEvent e)
	                {
	                	// Item 0 is the "all" entry, for which an operator has no meaning, so the
	                	// operator combo is disabled.
	                	if( statusTypeComboBox.getSelectionIndex() != 0)
	                		mathOpCombo.setEnabled(true);
	                	else 
	                		mathOpCombo.setEnabled(false);
	                }
				});
				statusTypeComboBox.add(getReg.getString("all.LABEL"));
            
				// If the status types cannot be listed, the error is shown and the method returns,
				// leaving the panel half built and the main composite not repacked.
				TCComponent[] tcComponent = null;
				try {
					TCComponentStatusTypeType compStatusType =  (TCComponentStatusTypeType) session.getTypeComponent( "TaskType");
					tcComponent = compStatusType.extent();
				}
				catch (Exception e) {
					MessageBox.post(model.frame, e);
					return;
				}
				
				for( int ndx = 0; tcComponent != null 
				        		&& ndx < tcComponent.length;
				        ++ndx) {
					String str = tcComponent[ ndx].toString();
					// Status types whose string form is empty are left out of the combo.
					if( str != null && !str.equals("") && (str.length() != 0)) {
						statusTypeComboBox.add(str);
					}
				}
				itemRevButton = new Button(attachComposite, 32);
				itemRevButton.setText(getReg.getString("itemRevs.LABEL"));
				GridData itemData = SWTUIUtilities.defaultGridData(0, false, true );
				itemRevButton.setLayoutData( itemData);
				
				baselineRev = new Button(attachComposite, 32);
				baselineRev.setText(getReg.getString("baselineRevs.LABEL"));
				GridData baselineRevdata = SWTUIUtilities.defaultGridData( 0, false, true);
				baselineRevdata.horizontalIndent = -10;
				baselineRev.setLayoutData( baselineRevdata);
				
				if (theTarget instanceof TCComponentItem 
				    || theTarget instanceof TCComponentItemType) {
					itemRevButton.setVisible(true);
					itemRevButton.setEnabled( true);
					itemRevButton.setSelection( true);
					
					baselineRev.setVisible(true);
					baselineRev.setEnabled( true);
					baselineRev.setSelection( true);
				}
				else {
					itemRevButton.setVisible(false);
					baselineRev.setVisible(false);
				}
					
				// b1 is passed as null because this event has no all-revisions checkbox.
				checkAttributes(null, itemRevButton, baselineRev);
                
	            // Restores the stored operator and status only when the stored event is this one.
	            // An empty stored value means "all" and disables the operator; otherwise the
	            // tasktype_name is turned into its displayed string through releaseStatusMap.
	            if (selectedEventId.equalsIgnoreCase("__Attained_Release_Status")) {

	            	if( mathOp != null) {
		                mathOpCombo.setText( mathOp);
	            	}
	            	else {
	            		mathOpCombo.select( 0);
		                mathOpCombo.setEnabled(false);
	            	}
	            	
	                if( attrValue != null) {
	                	if( attrValue.equals( "")) {
			                statusTypeComboBox.setText( getReg.getString("all.LABEL"));
			                mathOpCombo.setEnabled(false);
	                	}
	                	else {
	                		statusTypeComboBox.setText( releaseStatusMap.get( attrValue));
			                mathOpCombo.setEnabled(true);
	                	}
	            	}
		            else {
		                statusTypeComboBox.select( 0);
	                }
	            }
	            else {
	            	statusTypeComboBox.select( 0);
	            }
	                
				attachComposite.setVisible( true);
				attachComposite.pack( true);
				attachComposite.redraw();
				attachComposite.update();
			}
            else if( getSelectedEvent().equalsIgnoreCase("__Item_Rev_Create")) {
                
                // Both revision checkboxes start checked; for non-item targets they are hidden
                // right after.
                itemRevButton = new Button(attachComposite, 32);
                itemRevButton.setText(getReg.getString("itemRevs.LABEL"));
                GridData gData1 = SWTUIUtilities.defaultGridData(0, false, true );
				itemRevButton.setLayoutData( gData1);
				itemRevButton.setEnabled( true);
				itemRevButton.setSelection( true);
				
				baselineRev = new Button(attachComposite, 16416);
				baselineRev.setText(getReg.getString("baselineRevs.LABEL"));
				GridData gData = SWTUIUtilities.defaultGridData( 0, false, true);
				gData.horizontalIndent = -10;
				gData.minimumWidth = 400;
				baselineRev.setLayoutData( gData);
				
                if (theTarget instanceof TCComponentItem 
                    || theTarget instanceof TCComponentItemType) {
                    itemRevButton.setVisible(true);
                    itemRevButton.setEnabled( true);
                    itemRevButton.setSelection( true);
                    
                    baselineRev.setVisible(true);
                    baselineRev.setEnabled( true);
                    baselineRev.setSelection( true);
                }
                else {
                    itemRevButton.setVisible( false);
                    baselineRev.setVisible( false);
                }
                
                checkAttributes( null, itemRevButton, baselineRev);
                
                attachComposite.setVisible(true);
                attachComposite.pack();
                attachComposite.redraw();
            }
		}
		mainComposite.pack(true);
        mainComposite.redraw();
        mainComposite.update();
	}
	
	/**
	 * Fills the relation combo with the type's reference and table properties, sorted by display
	 * name, after an "all" entry at index 0. relationPropDesc keeps the descriptors in their
	 * original order, which is fine because lookups go by name. When conditions were loaded, the
	 * stored relation name is shown by its display name, and "all" is shown if it is empty or not
	 * found.
	 */
	private void populateRelations(String type) {
		List<TCPropertyDescriptor> list = null;
		try {
			TCComponentType typ = session.getTypeComponent(type);
			list =  typ.getDisplayablePropertyDescriptors();
		}
		catch (Exception e) {
		    MessageBox msg = new MessageBox(model.frame, e);
		    msg.setModal(true);
		    msg.setVisible( true);
			// If the type cannot be loaded, the combo keeps its earlier items and relationPropDesc
			// keeps its earlier contents.
			return;
		}
		
		relationPropDesc = new Vector();
		ArrayList<String> relationPropNameList = new ArrayList<String>();
		for (TCPropertyDescriptor desc : list ) {
			int theType = desc.getType();
			// only reference (13) and table (14) properties are relations
			if( theType == 13 
			        || theType == 14) {
				relationPropNameList.add(desc.getDisplayName());
				relationPropDesc.add(desc);
			}
		}
		relationPropNameList.trimToSize();
		Collections.sort(relationPropNameList);
		relationComboBox.removeAll();
		int ndx = 0;
		relationComboBox.add( getReg.getString("all.LABEL"), ndx);
		for( int ext = 0; ext < relationPropNameList.size(); ++ext) {
			String str = relationPropNameList.get( ext);
            if (str != null 
                && str.length() != 0
                && !str.equals("") )
            {
                ++ndx;
                relationComboBox.add( str, ndx);
            }
		}
        if( attributes != null) {
            if( attrName == null || attrName.equals( "")) {
                relationComboBox.select( 0);
            }
            else {
                boolean match = false;
				TCPropertyDescriptor proper;
                for( int look = 0; look < relationPropDesc.size(); ++look) {
					proper = (TCPropertyDescriptor) relationPropDesc.get( look);
                    if( attrName.equals( proper.getName())) {
                        relationComboBox.setText( proper.getDisplayName());
                        match = true;
                    }
                    else if( attrName.equals("") ) {
                        relationComboBox.setText( getReg.getString("all.LABEL"));
                        match = true;
                    }
                }
                if( !match) {
                    relationComboBox.setText( getReg.getString("all.LABEL"));
                }
            }
        }
        else relationComboBox.select( 0);
	}

	/**
	 * For an existing subscription, reads its properties inside a session operation and copies
	 * them into the page's fields and into the wizard's "prev" values that later pages compare
	 * against. For a new subscription it sets the current user as subscriber and that user's id as
	 * the only handler parameter. Exceptions are printed and leave the fields as they were.
	 */
	private void getSubscriptionInfo()
	{
		try{
		    if( subscription != null) {
		        session.performOperation(new AbstractAIFOperation(
		                getReg.getString("loadingAttributes")) {
		            public void executeOperation() throws Exception {
		                
		                TCComponent[] targets = null;
		                String[] names = {"target", 
		                                "subscriber", 
		                                "event_type", 
		                                "event_handler", 
		                                "handler_parameters", 
		                                "expiration_date",
		                                "notification", 
		                                "logic_operators", 
		                            	"attribute_names", 
		                            	"math_operators", 
		                                "attribute_values", 
		                                "fnd0ExecutionDay" , 
		                                "fnd0IsActive" , 
		                                "fnd0Frequency" , 
		                                "fnd0Name",
		                                "fnd0Priority",
		                                "fnd0Condition",
		                                "fnd0EventHandlers"
		                             };
		                
		                // Each props index matches the position in names above, from 0 for target
		                // to 17 for fnd0EventHandlers, so both lists must change together.
		                TCProperty[] props = subscription.getTCProperties( names);
		                
		                targets = new TCComponent[ 1];
		                targets[ 0] = (props[0] != null) ? props[0].getReferenceValue() : null ;
		                // Without a target nothing else is loaded, and the page keeps its
		                // defaults.
		                if( targets[ 0] == null) return;
		                
		                // A target that is a type makes the subscription type-based with search
		                // criteria; a target that is an object makes it object-based.
		                if (targets[ 0] instanceof TCComponentType) {
		                    targetClasses = targets;
		                    pWizard.setTypeBased(true);
		                    pWizard.setSearchRequired(true);
		                    pWizard.setObjectTypeComboValue( targetClasses[0].toString());		      
		                } else {
		                    targetObjs = targets;
		                    pWizard.setTypeBased(false);
		                    pWizard.setSearchRequired(false);
		                    pWizard.setObjectTypeComboValue( targetObjs[0].toString());		                    
		                }
		                // A copy belongs to the current user, not to the original subscriber.
		                if( pWizard.isCopyOperation()) {
		                    subscriber = session.getUser();
		                }
		                else {
		                    subscriber = (props[1] != null) ? (TCComponentUser) props[1].getReferenceValue() : null ;
		                }
		                
		                final TCComponent event = (props[2] != null) ? props[2].getReferenceValue() : null;
		                if (event != null) {
		                    selectedEvent =  event.getProperty("fnd0eventtype_name");
		                    selectedEventId = ((TCComponentEvent) event).askId();
		                }
		                else selectedEvent = "";
		                pWizard.setEventTypeComboValue( selectedEvent);
		                
		                handler = (props[3] != null) ? props[3].getReferenceValue() : null ;
		                // The transient refresh-notify handler marks a session subscription, which
		                // is then shown with fewer options.
		                if (handler != null
		                        && handler.getTCProperty("handler_id").getStringValue().equals("TC_Refresh_Notify_Transient")) {
		                    isSessionSubscription = true;
		                }
		                
		                String[] arrHandlerParameters = (props[4] != null) ? 
	                							props[4].getStringValueArray() : new String[ 0];
	
                        Date execDate =  session.getSubscriptionManagerService().askExecutionTime(subscription);
                        if( execDate != null)
                        {
                            // Only the time of day is kept: year, month and day are replaced with
                            // today's, so the time button shows the stored hour and minute on the
                            // current date.
                            GregorianCalendar gregorianCalendarShadow = new GregorianCalendar();
                            gregorianCalendarShadow.setTime(execDate);
                            GregorianCalendar gregorianCalendar = new GregorianCalendar();
                            gregorianCalendarShadow.set(Calendar.YEAR,  gregorianCalendar.get(Calendar.YEAR));
                            gregorianCalendarShadow.set(Calendar.MONTH,  gregorianCalendar.get(Calendar.MONTH));
                            gregorianCalendarShadow.set(Calendar.DATE,  gregorianCalendar.get(Calendar.DATE));
                            
                            executionTime = gregorianCalendarShadow.getTime();
                        }
                        else{
                            executionTime = null;
                        }
		                expirationDate = (props[5] != null) ? props[5].getDateValue() : null;
		                
		                notification = (props[6] != null) ? props[6].getReferenceValue() : null;
                        
                        if (notification != null) {
                            		            
		                    String[] properties = { "subject", "message", "properties" };
		                    
		                    TCProperty[] notifProps = notification.getTCProperties( properties);
		                    String prevSubject = (notifProps[0] != null) ? notifProps[0].getStringValue() : null ;
		                    String prevMessage = (notifProps[1] != null) ? notifProps[1].getStringValue() : null ;
		                    String[] prevProperties = (notifProps[2] != null) ? notifProps[2].getStringValueArray() : null ;
		                    
                            pWizard.setPrevSubject(prevSubject);
                            pWizard.setPrevMessage(prevMessage);
                            pWizard.setPrevProperties(prevProperties);
                        }
                        
                        String[] prevAndOr = (props[7] != null) 
		                							? props[7].getStringValueArray() 
		        									: null
		        									;
		                
                        String[] prevAttrNames = (props[8] != null) 
        									? props[8].getStringValueArray() 
        									: null
        									;
		                
                        String[] prevOperator = (props[9] != null) 
        								? props[9].getStringValueArray() 
        								: null
        								;

                        String[] prevAttrValues = (props[10] != null) 
        									? props[10].getStringValueArray() 
        									: null
        									;
		                                        
                        // A null name is shown as a single space; a copy starts with an empty
                        // name.
                        String tmpStr = (props[14].getNullVerdict()) ? " " : props[14].toString();
                        if (pWizard.isCopyOperation()) {
                        	tmpStr = "";
                        }
		                selectedDay = (props[11] != null) ? props[11].getStringValue() : "";
		                selectedFrequency = (props[13] != null) ? props[13].getStringValue() : "";
		                selectedImportance = (props[15] != null) ? props[15].getStringValue() : "";
		                isActive = props[12].getBoolValue();
		                subsName = tmpStr;		                		                
		                
		                pWizard.setPrevSubscriber( subscriber);
		                pWizard.setPrevEvent( event);
		                pWizard.setPrevHandler( handler);
		                
	                    TCComponent condition = (props[16] != null) ? props[16].getReferenceValue() : null ;

		                TCComponent[] arrTC = (props[17] != null) ? props[17].getReferenceValueArray() : null ;
		               	pWizard.setPrevSubscriber( subscriber);
	                    pWizard.setPrevEvent( event);
	                    pWizard.setPrevHandler( handler);

		                // copy the handler parameters, skipping the __fnd0Empty__ placeholders
		                //
		                int ndx;
		                // The stored parameters are laid out block by block per event handler, so
		                // dividing by the handler count reads only the first handler's block: six
		                // parameters and two handlers give three. "__fnd0Empty__" placeholders are
		                // skipped, which leaves the same number of trailing null slots in the
		                // array.
		                int countOfHandlerParameters = (arrTC != null && arrTC.length > 0)
		                		? arrHandlerParameters.length / arrTC.length : arrHandlerParameters.length;
		                if( countOfHandlerParameters > 0){
			                actionHandlerParameters = new String[ countOfHandlerParameters];
			                ndx = 0;
			                for (int prmndx = 0; prmndx < countOfHandlerParameters; ++prmndx) {
				                if( !("__fnd0Empty__".equals( (String) arrHandlerParameters[ prmndx])) ) {
				                	actionHandlerParameters[ ndx++] = arrHandlerParameters[ prmndx];
				                }
			                }
		                }
		                else {
		                	actionHandlerParameters = new String[ 0];
		                }

		                pWizard.setPrevActionHandlerParam( actionHandlerParameters);
		                pWizard.setPrevExecutionTime( executionTime);
		                pWizard.setPrevExpirationDate( expirationDate);                            
		                pWizard.setPrevNotification( notification);
		                pWizard.setPrevAndOr( prevAndOr);
		                pWizard.setPrevAttrNames( prevAttrNames);
		                pWizard.setPrevOperator( prevOperator);
		                pWizard.setPrevAttrValues( prevAttrValues);
		                pWizard.setPrevCondition(condition);
		                pWizard.setPrevEventHandlers( arrTC);
		            }
		            }
	        );
		    }
		    else {
		        subscriber = session.getUser();
		        actionHandlerParameters = new String[]
	            {subscriber.getUserId() };
		    }
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
 
	//  Change validations when frequency has changed 
    private void onFrequencyChangeValidation( String frequency )
    {
        DecimalFormat df = new DecimalFormat("00");
        if( frequency.equalsIgnoreCase(frequencyEnum.Daily.toString()))
        {
        	daysOfWeekCombo.setEnabled(false);
        	
        	days_label.setEnabled(false);

        	time_text.setEnabled(true);
        	daysOfWeekCombo.deselectAll();
            
            timeComposite.setEnabled(true);
            time_label.setEnabled(true);

            String strTime = time_button.getDateString();
            if( strTime.equals(""))
            {
            	executionTime = new Date();
                executionTime.setHours(15);
                executionTime.setMinutes(0);
                time_button.setDate( executionTime);
            	
            	time_text.setText(new StringBuilder().append(df.format(executionTime.getHours())).append(":").append(df.format(executionTime.getMinutes())).toString() );
            }
            else{
                time_text.setText(strTime);
                executionTime = time_button.getDate();
            }
            
        }
        else if( frequency.equalsIgnoreCase(frequencyEnum.Immediately.toString()))
        {
        	daysOfWeekCombo.deselectAll();
        	daysOfWeekCombo.setEnabled(false); 
        	
        	executionTime = null;
        	
        	time_text.setText("");
        	time_text.setEnabled(false);
        	
        	timeComposite.setEnabled(false);

        	days_label.setEnabled(false);
        	time_label.setEnabled(false);
        	
        	// Immediately needs no time, so the page can complete here; the final check below also
        	// requires an event selection.
        	setPageComplete(true);
        }
        else if( frequency.equalsIgnoreCase(frequencyEnum.Weekly.toString()))
        {
        	daysOfWeekCombo.setEnabled( true);
        	
        	time_text.setEnabled(true);
            timeComposite.setEnabled(true);
        	
        	days_label.setEnabled(true);
        	time_label.setEnabled(true);

        	if( daysOfWeekCombo.getSelectionIndex() < 0) {
        		daysOfWeekCombo.select( 0);
        	}
        	
        	String strTime = time_button.getDateString();
            if( strTime.equals(""))
            {
            	executionTime = new Date();
                executionTime.setHours(15);
                executionTime.setMinutes(0);
                time_button.setDate( executionTime);
            	
            	time_text.setText(new StringBuilder().append(df.format(executionTime.getHours())).append(":").append(df.format(executionTime.getMinutes())).toString() );
            }
            else{
                time_text.setText(strTime);
                executionTime = time_button.getDate();
            	setPageComplete(true);
            }
        }        
        checkIsPageComplete();
    }
    
    /*
     * Run the Event Type Find operation and return the display names of the
     * found event types.
     */
    private String[] getEventTypeComboValues()
    {
       
        // Runs buildEventTypes as a session operation and returns the display names. The result is
        // a single empty string only while no event list has ever been built, because the arrays
        // are not cleared when a later search finds nothing.
        FindEventTypesOperation operation = new FindEventTypesOperation();
        try
        {
            session.performOperation( operation);
        }
        catch (Exception e)
        {
            MessageBox.post(model.frame, e);
        }
        String[] values = {""};
        if( databaseNames != null)
            values = displayNames;
        return values;
    }

	/*
	 * Step to the next wizard page according to the search criteria
	 */
	public IWizardPage getNextPage()
	{
		// Goes to the criteria page only for non-delete, non-session subscriptions that need
		// search criteria, and only when the next page is that criteria page; it is entered only
		// once an object type is chosen. Every other case enters and returns the handler page.
		IWizardPage nextPage = super.getNextPage();

		SubscriptionWizard subWizard = (SubscriptionWizard) getWizard();

		if (!getSelectedEvent().equals("__Delete")
		        && !isSessionSubscription()
		        && subWizard.isSearchRequired()
		        && nextPage instanceof SubscribeCriteriaPage) {
		    	
		        SubscribeCriteriaPage criteriaPage = (SubscribeCriteriaPage) nextPage;

		        if( getObjectTypeCombo().getText() != null 
		            && !getObjectTypeCombo().getText().equals(""))
		            criteriaPage.onEnterPage();
		        return criteriaPage;
		    
		} 
		
		SubscribeHandlerPage handlerPage = subWizard.getHandlerPage();
		handlerPage.onEnterPage();
		return handlerPage;
		
	}

	/**
	 * The page is complete when an event is selected and the frequency is Immediately or the time
	 * text is not empty.
	 */
	private void checkIsPageComplete() {
		boolean fromEventType = false;
		boolean fromTime = false;
		if( eventTypeCombo.getSelectionIndex() >=0 ) {
			fromEventType =  true;
		}
		String freq = getFrequency();
		if( freq.equalsIgnoreCase( frequencyEnum.Immediately.toString())) {
			fromTime =  true;
		}
		else{
			if( !time_text.getText().equals( "")) {
				fromTime =  true;
			}
		}
		
		setPageComplete( fromEventType && fromTime);
	}
	
	public boolean isPageComplete()
	{
	    return super.isPageComplete();
	}
	

    /**
	 * 
	 * @return the internal frequency value (i.e. Daily,Immediately,Weekly)
	 * of the selected choice.
	 */
    public String getFrequency()
    {
        // Display item to real value such as Daily; the combo must have a selection.
        String local = frequencyCombo.getItem(frequencyCombo.getSelectionIndex());
        
        return freqLOVInfo.getRealValue(local).toString();
  	
    }

	/**
	 * 
	 * @return empty String if the frequency is not weekly, or the internal 
	 * day of week value (i.e. Sunday,Monday,Tuesday) of the selected day
	 */
    public String getDaysOfWeek()
    {
    	// Compared exactly with "Weekly", so it relies on the LOV's real value having that case.
    	if( getFrequency().equals( "Weekly")) {
	        
    		String day = daysOfWeekCombo.getItem(daysOfWeekCombo.getSelectionIndex());
            return daysOfWeekLOVInfo.getRealValue(day).toString();
    	}
    	else {    		
    		return "";
    	}
    }

    public boolean isActive()
    {
        return activateButton.getSelection();
    }

    /**
     * With the combo present, returns the internal type name mapped from the combo text, an empty
     * string for empty text, or null when the typed text is not a known display name. Without the
     * combo it returns the first target's type.
     */
    public String getObjectTypeComboSelectedInternalText()
    {
        String objTypeStr = "";
        if (objectTypeCombo != null) 
        {
            String tmpStr = objectTypeCombo.getText();
            if( tmpStr != null && !tmpStr.equals(""))
                objTypeStr = subscribleObjectTypes.get(objectTypeCombo.getText());
            return objTypeStr;
        }
        objTypeStr = getTargets()[0].getType();
        return objTypeStr;
    }

    public String getObjectTypeComboSelectedText()
    {
        String objTypeStr = "";
        try
        {
            if( objectTypeCombo != null)
            {
                String tmpStr = objectTypeCombo.getText();
                if( tmpStr != null && !tmpStr.equals(""))
                    objTypeStr = tmpStr;
                return objTypeStr;
            }
        }
        catch (SWTException e)
        {
        }
        
        // Without the combo, or if reading it fails because it is disposed, the first target's
        // display string is used.
        if (getTargets().length > 0 && getTargets()[0] != null)
            objTypeStr = getTargets()[0].toDisplayString();
        return objTypeStr;
    }
	
	public Combo getObjectTypeCombo() {
		return objectTypeCombo;
	}

	public Combo getEventTypeCombo() { 
		return eventTypeCombo;
	}

	public Date getExpirationDate() { 
		// Reads the button, not expirationDate, so it returns whatever date the button shows.
		return date_button.getDate();
	}
	
	/**
	 * 
	 *  Retrieve the execution time as a Date object.
	 */
	public Date getExecutionTime() { 
		return executionTime;
	}

	public TCComponentUser getSubscriber() { 
		return subscriber;
	}

	/**
	 * Depends on the wizard's type-based flag, which getSubscriptionInfo can change when loading a
	 * stored target.
	 */
	public TCComponent[] getTargets()
	{
	    return (pWizard.isTypeBased() ? targetClasses : targetObjs);
	}

	/**
	 * Is this a session based subscription?
	 */
	public boolean isSessionSubscription() {
		return isSessionSubscription;
	}

	/*
	 * Return the group containing the actual subscription
	 */	
	public Group getDetailsGroup() {
		return detailsGroup;
	}

	/*
	 * Return the object type label
	 */	
	public Label getObjectTypeLabel() { 
		return objectTypeLabel;
	}
	
    /**
     * Create Combo for type selection
     */
    
    public void createObjectTypeCombo()
    {
        // Loads the subscribable types once for all pages with double-checked locking on
        // syncObject. The display string of each type becomes a key and its type name the value,
        // so when two types share a display string the later one wins. If loading fails the map
        // stays null and the combo stays empty.
        showObjectTypeSelectionPanel(true);
        
        if (subscribleObjectTypes == null)
        {
            synchronized (syncObject)
            {
                if (subscribleObjectTypes == null)
                try
                {
                    SubscriptionManagementService subSrvice = SubscriptionManagementService.getService(session);
                    SubscriptionManagement.GetSubscribableTypesResponse findTypes = subSrvice.getSubscribableTypes("subtypes");
                    if(findTypes != null)
                    {
                        int noOfTypes = findTypes.typeInfoList.length;
                        Map<String, String> types = new HashMap<String, String>();
                        List<TCComponent> typeCompList = new ArrayList<TCComponent>();
                        for (int ndx = 0; ndx < noOfTypes; ndx++)
                        {
                            typeCompList.add(findTypes.typeInfoList[ndx].type);
                        }
                        // Called with all the types and object_string before the loop reads each
                        // type's display string.
                        TCComponentType.getPropertiesSet(typeCompList , new String[]
                                {"object_string"});
                        for (int ndx = 0; ndx < noOfTypes; ndx++)
                        {
                            types.put(findTypes.typeInfoList[ndx].type.toDisplayString(), findTypes.typeInfoList[ndx].typeName);
                        }
                        subscribleObjectTypes = types;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        if (subscribleObjectTypes == null)
            return;
        // Keys are sorted so the combo list is alphabetical; initializeControls relies on this
        // order for its binary search.
        Object[] keys = subscribleObjectTypes.keySet().toArray();
        Arrays.sort(keys);
        Arrays.toString(keys);
        
        String[] string = Arrays.copyOf(keys, keys.length, String[].class);
        objectTypeCombo.setItems(string);
        
        // Offers completion proposals from the combo's current items while the user types.
        @SuppressWarnings("unused")
		AutoCompleteField autoCompleteField = new AutoCompleteField(objectTypeCombo, new ComboContentAdapter(),
                objectTypeCombo.getItems());
        
        // When editing a type-based subscription, the stored type is shown by its display name,
        // falling back to the internal name if none maps to it, and the combo is locked.
        if (pWizard.isTypeBased() 
            && !pWizard.isCreateOperation() 
            && selectedEvent != null)
        {
            String objectTypeName = targetClasses[0].getType();
            String valueToSet = objectTypeName;
            for(String key :subscribleObjectTypes.keySet())
            {
                if(objectTypeName.equals(subscribleObjectTypes.get(key)))
                {
                    valueToSet = key;
                    break;
                }
            }
            
            objectTypeCombo.setText(valueToSet);
            objectTypeCombo.setEnabled(false);
        }
        
        // Every text change, typed or selected, stores the internal type, refreshes the
        // description, drops the event panel and criteria, and reloads the events for the new
        // type.
        objectTypeCombo.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e)
            {
                String comboClassName = getObjectTypeComboSelectedInternalText();
                pWizard.setObjectTypeComboValue( comboClassName);
                descValue.setText( getObjectTypeComboSelectedText());
                descValue.setToolTipText( getObjectTypeComboSelectedText());
                clearAttachmentPanel();
                pWizard.getCriteriaPage().clearTable();	
                pWizard.getCriteriaPage().clearCondition();
                loadEventsForType();
            }
        });
    }
    
    /**
     * A text that maps to no type gives a null class name, which empties and disables the event
     * combo. Otherwise the type becomes targetClasses[0] and its events are reloaded. Whether the
     * page is complete then depends on whether an event is selected after the reload.
     */
    private void loadEventsForType()
    {
        try
        {
            String className = getObjectTypeComboSelectedInternalText();
            if (className == null)
            {
                eventTypeCombo.removeAll();
                eventTypeCombo.setEnabled(false);
                return;
            }
            
            TCComponentType type = session.getTypeComponent(className);
            if (targetClasses == null)
                targetClasses = new TCComponent[1];
            targetClasses[0] = type;
            
            if(objectTypeCombo.getText() != null && !objectTypeCombo.getText().equals(""))
            {
                buildEventTypes();
                eventTypeCombo.setItems( displayNames);
                // enable combo
                eventTypeCombo.setEnabled(true);
                if( objectTypeCombo.getText() != null 
                    && !objectTypeCombo.getText().equals("") 
                    && eventTypeCombo.getSelectionIndex() >= 0)
                {
                    setPageComplete(true);
                }
                else
                    setPageComplete(false);
            }
            else
            {
                eventTypeCombo.removeAll();
                eventTypeCombo.setEnabled(false);
            }
            
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Resets the object type for a new search. If targets were passed in, it pre-selects the first
     * target's type when its display name is among the combo items, found by binary search on the
     * sorted list, and loads that type's events; otherwise the events stay disabled until a type
     * is chosen.
     */
    public void initializeControls()
    {
        
        if (objectTypeCombo == null || objectTypeCombo.isDisposed())
        {
            eventTypeCombo.setEnabled(true);
        }
        else
        {
            objectTypeCombo.setText("");
            eventTypeCombo.setEnabled(false);

            if (targetObjs != null && targetObjs.length > 0)
            {
	            String objectTypeName = targetObjs[0].getType();
	            String valueToSet = objectTypeName;
	            for(String key :subscribleObjectTypes.keySet())
	            {
	                if(objectTypeName.equals(subscribleObjectTypes.get(key)))
	                {
	                    valueToSet = key;
	                    break;
	                }
	            }
	        	int eventNdx = Arrays.binarySearch( objectTypeCombo.getItems(), valueToSet);
	        	if( eventNdx >= 0) {
	        	    objectTypeCombo.select( objectTypeCombo.indexOf( valueToSet));
		            pWizard.setObjectTypeComboValue( targetObjs[0].getType());
		            loadEventsForType();            
		            eventTypeCombo.setEnabled(true);
	        	}
            }            
        }
        eventTypeCombo.setText("");
    }
 
    /**
     * Wraps buildEventTypes so it can run through session.performOperation.
     */
    private class FindEventTypesOperation extends AbstractAIFOperation
    {
        public void executeOperation() throws TCException
        {
            buildEventTypes();
        }
    }
    
    @Override
    protected void initializeDialogUnits(Control control)
    {
        super.initializeDialogUnits(control);
    }
    
    public Label getDescValue() { 
		return descValue;
    }
    
    public void setDescValue(Label label){
    	this.descValue = label;	
    }

    public Label getEventValue() { 
		return eventValue;
    }
    
    public void setEventValue( Label label) {
	    	this.eventValue = label;	
    }
    
    /**
     * Object-based subscriptions drop any type target so buildEventTypes falls back to targetObjs;
     * the events are rebuilt and the criteria page is reset to its defaults.
     */
    public void resetPage() {
        if (!pWizard.isTypeBased()) targetClasses = null;
        
        eventTypeCombo.setItems(getEventTypeComboValues());
        pWizard.getCriteriaPage().clearTable();	
        pWizard.getCriteriaPage().clearCondition();
        pWizard.getCriteriaPage().setDefaultCriteriaSelected();
    }
    /**
     * Refreshes the description labels when the page is entered
     */
    public void onEnterPage()
    {
	    // Runs only after createControl has made the labels; the target list is joined with "; "
	    // and ampersands are doubled for the SWT Label.
	    if (descLabel != null) {
	        descLabel.setText(pWizard.getDescStr().replace("&", "&&"));
	        if( model.target != null) {
		    	StringBuilder tgtBuilder = new StringBuilder(model.target[0].toString());
	            
	            for( int tgtndx = 1; tgtndx < model.target.length; ++tgtndx) {
	            	tgtBuilder.append("; ");
	            	tgtBuilder.append( model.target[ tgtndx].toString());
	            }
	        	String target = tgtBuilder.toString();
	            descValue.setText(target.replace("&", "&&"));
	            descValue.setToolTipText(target.replace("&", "&&"));
	        }
	    }
    }
    
	/**
	 * Returns the internal id at the combo's selected index, not the display text, or an empty
	 * string with no selection; this relies on the combo items being displayNames in the same
	 * order as databaseNames.
	 */
	public String getSelectedEvent() {
		String eventType = "";
		int index = eventTypeCombo.getSelectionIndex();
		int temp = eventTypeCombo.getSelectionIndex();
		if ( eventTypeCombo.getSelectionIndex() != -1)
		{
			eventType = eventTypeCombo.getItem( temp);
			eventType = databaseNames[index];
		}
		return eventType; 
	}
	
	  /*
	     * Populate the event type database and display names for the current target.
	     */
	    public void buildEventTypes() 
	    {
	        SubscriptionManagementService subService = SubscriptionManagementService.getService(session);
	        
	        SubscriptionManagement.EventObject[] eventObjs = new SubscriptionManagement.EventObject[1];
	        
	        if (targetClasses != null && targetClasses[0] instanceof TCComponent)
	        {
	            eventObjs[0] = new SubscriptionManagement.EventObject();
	            eventObjs[0].businessObject = targetClasses[0];                
	        }
	        else if (targetObjs != null)
	        {                
	            if (!((targetObjs[0] instanceof TCComponentSchedule)
	                    || (targetObjs[0] instanceof TCComponentScheduleTask)))
	            {
	                eventObjs[0] = new SubscriptionManagement.EventObject();
	                eventObjs[0].businessObject = targetObjs[0];
	                
	            }
	        }

	        TCComponentEvent[] eventRevs = subService.getEventTypes2(eventObjs).subscribableEventTypes;
	        //Using a TreeMap I will init and sort the Map all at once
	        Map<Object, Object> map = new TreeMap<Object, Object>();
	        
	        //  keeps the entries in the order sorted by value
	        Map<Object, Object> sortedMap = new LinkedHashMap<Object, Object>();
	        
	        if (eventRevs != null)
	        {
	            // This loop fills up the treemap setting the
	            // eventtype_id of each TCComponentEvent as the key
	            // and the fnd0eventtype_name as the value
                
                try
                {
                    String[] propNames =  { "eventtype_id", "fnd0eventtype_name"};
                    String[][] propVals = null;
                    // Each row holds the two requested values for one event: id at index 0 and
                    // display name at index 1.
                    propVals = TCComponentType.getPropertiesSet(Arrays.asList(eventRevs), propNames);
                    
                    for (int iTemp = 0; iTemp < propVals.length; iTemp++)
                    {
                        if (isSessionSubscription()
                                && ("__Attained_Release_Status".equals(propVals[ iTemp][0]) 
                                    || "__Attach".equals(propVals[ iTemp][0])
                                    || "__Item_Rev_Create".equals(propVals[ iTemp][0])
                                )
                            )
                        {
                            continue;
                        }
                        if (propVals[iTemp][1] != null && !propVals[iTemp][1].isEmpty())
                            map.put(propVals[iTemp][0], propVals[iTemp][1]);
                        else
                            map.put(propVals[iTemp][0], propVals[iTemp][0]);
                    }
                    
                    
                    // now sort the list by Value
                    List<?> list = new LinkedList<Object>(map.entrySet());
                    // Collections.sort is stable, and the entries come from a TreeMap ordered by
                    // id, so events with the same display name stay in id order.
                    Collections.sort(list, new Comparator<Object>()
                    {
                        public int compare(Object obj1, Object obj2)
                        {
                            return (( Comparable<Object>) ((Map.Entry<?, ?>) (obj1)).getValue()).compareTo(((Map.Entry<?, ?>) (obj2)).getValue());
                        }
                    });
                    
                    // place the list into a LinkedHashMap to maintain the order they are set in
                    for (Iterator<?> iter = list.iterator(); iter.hasNext();)
                    {
                        Map.Entry<?, ?> entry = ((Map.Entry<?, ?>) iter.next());
                        sortedMap.put(entry.getKey(), entry.getValue());
                    }
                    
                   
                }
                catch (TCException te)
                {
                    te.printStackTrace();
                    MessageBox.post(te);
                }
	        }

	        // The arrays are replaced only when at least one event was found; an empty result
	        // keeps the previous arrays.
	        int count = sortedMap.size();
	        if( count > 0) {
		        databaseNames = new String[count];
		        displayNames = new String[count];
		        
		        int index = 0;            
		        for (Iterator<?> iter = sortedMap.entrySet().iterator(); iter.hasNext();)
		        {
		            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
		            displayNames[index]  = entry.getValue().toString();        
		            databaseNames[index] = entry.getKey().toString();
		            index ++;
		        }
	    	}
	    }
	    
	    /*
	     * get the key value associated with the display value
	     */
	    public String getReleaseStatusKey( String disp_val) {
	    	Iterator<Map.Entry<String, String>> iter = releaseStatusMap.entrySet().iterator();
            while( iter.hasNext()) {
	        	Map.Entry<String, String> pair = iter.next();
	        	if(  pair.getValue().equals( disp_val)) {
	        		return pair.getKey().toString();
	        	}
	        }
	        return null;
	    }
	
	    /**
	     * Maps each status type's tasktype_name to its string form. If the name cannot be read,
	     * the entry is stored under an empty key, so several such failures overwrite one another.
	     * If the type list itself fails, the map is left as it was before.
	     */
	    public void getAllStatusTypes() {
	        TCComponentStatusTypeType compStatusType = null;
	        TCComponent[] tcComponent = null;
	        try {
	            compStatusType =  (TCComponentStatusTypeType) session.getTypeComponent( "TaskType");
	            tcComponent = compStatusType.extent();
	        }
	        catch (Exception e) {
	            MessageBox.post(frame, e);
	            return;
	        }

	        TCProperty tProp; 
	        releaseStatusMap = new HashMap<String, String>();
            
            for( int ndx = 0; tcComponent != null 
            					&& ndx < tcComponent.length;
	            ++ndx) {
	            String key = tcComponent[ ndx].toString();
	            String value = "";
	            try {
	            	tProp = tcComponent[ ndx].getTCProperty( "tasktype_name");
	            	value = tProp.getPropertyValue().toString();
	            } 
	            catch (TCException e) {
	                MessageBox.post(frame, e);
	            }
            	releaseStatusMap.put( value, key);
            }
		}
}
