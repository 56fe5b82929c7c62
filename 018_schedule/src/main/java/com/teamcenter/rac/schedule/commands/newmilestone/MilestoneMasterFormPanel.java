/*
 * Builds the master-form step of the new-milestone wizard, where the user picks the milestone
 * date, ticks auto-complete and fills in the master form's properties. The constructor resolves
 * the schedule of the selected task, computes a default date of today, and keeps the schedule's
 * start and end dates for later checks. initUI builds a sub-panel with the checkbox and a date
 * picker. loadFormPanel shows that sub-panel, first calling milestoneloadFormPanel when the
 * superclass reports a master form; that method finds or creates the form and fills a form or
 * stylesheet panel with its values. isPerformable moves an out-of-range date back to the schedule
 * start and sets the wizard's Next button.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * the milestone master form panel which allows user to set milestone date and define milestone properties 
 * 
 *
 */
public class MilestoneMasterFormPanel extends ItemMasterFormPanel {
	
	/**
	 * Sub-panel holding the auto-complete checkbox and the date label and picker. loadFormPanel
	 * adds it at the top of propPanel in both of its branches.
	 */
	private JPanel milestoneInfoPanel;
	/**
	 * The owning wizard panel; isPerformable reads its revision master form panel to check the
	 * additional properties' create inputs.
	 */
	private NewMilestonePanel newMilestonePanel;

    GridBagLayout gridBag;

	/**
	 * Date picker whose view model holds the value returned by getMilestoneStartDate and changed
	 * by setMilestoneStartDate.
	 */
	private DateComponent startDateBT;
	private JLabel startDateLabel;
	/**
	 * Default milestone date computed by initializeMilestoneDates; it seeds the picker's view
	 * model.
	 */
	private Date startDate;
	/**
	 * Schedule bounds kept for isPerformable; when either is null, no range check is made there.
	 */
	private Date scheduleStartDate;
	private Date scheduleEndDate;
	/**
	 * 8*60 = 480 minutes, that is, eight hours.
	 */
	public static final int WorkEstimate_DefaultMinutes = 8*60;
	private JCheckBox isAutoCompleteCB;
	
	/**
	 * Set in the constructor before initUI, which reads it for the checkbox label.
	 */
	DisplayNameCache	nameCache = null;
	/**
	 * Resource registry for this class; initUI fetches it again before reading the label text.
	 */
	Registry	r		= Registry.getRegistry(this);


	/**
	 * Constructor
	 * @param window parent dialog
	 * @param itcsession current tcsession
	 * @param itempanel milestone panel required for inheriting
	 */
	public MilestoneMasterFormPanel(Frame window, TCSession itcsession, NewMilestonePanel itempanel)
	{
		// The superclass is built first, so session and the inherited wizard fields are ready for
		// the calls below.
		super(window, itcsession, itempanel);
		// Must precede initUI, because the checkbox label comes from this cache.
		nameCache = RACInterface.getDisplayNameCache( itcsession );
		newMilestonePanel = itempanel;
		// Must run before any DateViewModel is made, since startDate is null until this call sets
		// it.
		initializeMilestoneDates();
		// initUI later replaces this picker with the one it adds to the panel, so the picker that
		// stays in use is the one built there.
		startDateBT = new DateComponent( new DateViewModel( startDate ) );
		initUI();
	}

	/**
	 * initialize user interface part
	 */
	private void initUI()
	{
		gridBag = new GridBagLayout();

		milestoneInfoPanel = new JPanel( gridBag );
		r = Registry.getRegistry(this);
		// Row counter: the checkbox takes row 0 and spans two columns, and the label and picker
		// share row 1.
		int row = 0;

		isAutoCompleteCB = new JCheckBox( nameCache.getAttrDisplayName( ClassType.SCHEDULE_TASK,"auto_complete" ) );
		isAutoCompleteCB.setBackground( Color.white); 
		// Width 2 with no fill keeps the checkbox at its natural size, anchored west above both
		// columns.
		gridBag.setConstraints(isAutoCompleteCB, new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 20, 10, 10 ), 0, 0 ) );
        milestoneInfoPanel.add( isAutoCompleteCB );
		
		// Label text comes from the "MilestoneDate" registry key.
		startDateLabel = new JLabel( r.getString( "MilestoneDate" ) );
		gridBag.setConstraints(startDateLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 25, 10, 10 ), 0, 0 ) );
        milestoneInfoPanel.add( startDateLabel );

		// A fresh model seeded with the same default date as the one made in the constructor.
		DateViewModel dateViewModel = new DateViewModel( startDate );
		startDateBT = new DateComponent( dateViewModel );

		startDateBT.addPropertyChangeListener( new PropertyChangeListener() {
				public void propertyChange( PropertyChangeEvent evt )
				{
					if( evt.getSource() != dateViewModel )
					{
						return;
					}
					if( evt.getPropertyName().equals( "selectedTimeOnly" ) || evt.getPropertyName().equals( "selectedDateOnly" ))
					{
						Date defaultTime = getMilestoneStartDate();
						Calendar cal;
						if( defaultTime != null )
						{
							cal = Calendar.getInstance();
							
							cal.setTime( defaultTime );
						}
					}
				}
			} );
		// Column 1 of row 1, beside the label; the horizontal fill with wide side insets stretches
		// the picker between them.
		gridBag.setConstraints( startDateBT, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL, new Insets( 10, 50, 10, 100 ), 0, 0 ) );

		milestoneInfoPanel.add( startDateBT );

        milestoneInfoPanel.setBackground( Color.WHITE);
	}
	
	/**
	 * load the form panel
	 */
	public void loadFormPanel()
	{
		// Asks the superclass, not this class's override of hasNoMasterForm, whether a master form
		// applies.
		if (!(super.hasNoMasterForm()))
		{
			// milestoneloadFormPanel clears propPanel itself, so the milestone sub-panel is added
			// after the form content.
			milestoneloadFormPanel();
			propPanel.add("top.bind.left.top", milestoneInfoPanel);
		}
		else
		{
			// Clears any earlier form content so that only the milestone sub-panel is shown.
			propPanel.removeAll();
			propPanel.add("top.bind.left.top", milestoneInfoPanel);
		}

		scrollPane.setVisible(true);
		// Marks the panel as loaded once either branch has filled propPanel.
		setFormPanelLoaded(true);
	}

	/**
	 * Gets the type of the milestone.
	 */
	public  int getMilestoneType()
	{
		// Always returns the constant 0.
		return 0;
	}
	
	/**
	 * does the panel has to skip master form
	 */
	public boolean hasNoMasterForm()
	{
		// This override always reports that a master form exists, though loadFormPanel asks the
		// superclass instead.
		return false;
	}
	
	/**
	 * add notify
	 */
	public void addNotify()
	{
		// Once the panel is attached to a displayable container, Back and Next are both enabled.
		super.addNotify();
		setButtons();
	}
	
	public void setButtons(){
		controlWizardPanel.getBackButton().setEnabled( true );
		controlWizardPanel.getNextButton().setEnabled( true );
	}

	/**
	 * Gets start date of milestone.
	 *
	 * @return
	 */
	public Date getMilestoneStartDate()
	{
		// Returns whatever the picker's model holds now, whether the user set it or isPerformable
		// reset it.
		return ((startDateBT.getDateViewModel().getDate()));
	}
	
	public boolean getIsAutoComplete(){
		// Guards the period before initUI has created the checkbox; no checkbox reads as false.
		if(isAutoCompleteCB != null){
			return isAutoCompleteCB.isSelected();
		}
		return false;
	}

	public void validateTaskInfoPanel(KeyEvent keyEvent)
	{
		// Only the single typed key is tested, not the whole field: typing '5' enables Finish and
		// typing 'a' disables it.
		char keyChar = keyEvent.getKeyChar();
		boolean isDigit = Character.isDigit( keyChar );
		if( isDigit )
		{
			controlWizardPanel.getFinishButton().setEnabled( true );
		}
		else
		{
			controlWizardPanel.getFinishButton().setEnabled( false );
		}
	}

	/**
	 * Resolves the schedule, then sets startDate to today, or to the end of today under
	 * finish-date scheduling when today lies outside the schedule.
	 */
	private void initializeMilestoneDates() {
		ScheduleViewApplication application = ScheduleViewApplication.getApplication();
		TCComponent selectedComponent = application.getSelectedComponent();
		TCComponent schedule = null;
		try {			
			// For a summary task, its parent is resolved first, and the schedule is taken from
			// that parent.
			if (TaskHelper.isScheduleSummaryTask(application.getSelectedComponent())) {
				schedule = TaskHelper.getParentForTask(application
					.getSelectedComponent());
				if (schedule != null) {
					schedule = TaskHelper.getScheduleForTask(schedule);
				}
				
			} else if (selectedComponent instanceof TCComponentScheduleTask) {
				schedule = TaskHelper
						.getScheduleForTask(application.getSelectedComponent());
			}
			// A selection that is neither a summary task nor a schedule task, or one whose
			// schedule can't be found, falls back to the current project.
			if (schedule == null) {
				schedule = application.getCurrentProject();
			}
		} catch (TCException e1) {
			// If the lookup throws, schedule keeps whatever it held, and the fallback to the
			// current project is skipped.
			e1.printStackTrace();
		}
		// Default is the current moment; if anything below fails, it stays so.
		startDate = new Date();
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startDate.getTime());
			// Normalises today to the start of the day through the current project's interface
			// before it is compared with the schedule's range.
			cal = RACInterfaceFactory.singleton()
					.getRACInterface(session,
							application.getCurrentProject())
					.setToStartOfDay(cal);
			scheduleStartDate = ScheduleHelper.getStartDate(schedule);
			scheduleEndDate = ScheduleHelper.getEndDate(schedule);
			// today lies outside the schedule: start or end of day depending on the scheduling direction
			if (scheduleStartDate != null && scheduleEndDate != null
					&& (scheduleStartDate.after(cal.getTime()) || scheduleEndDate.before(cal.getTime()))) {
				// Both choices still fall on today. For example, if the schedule starts next week
				// and uses finish-date scheduling, the default becomes the end of today, and
				// isPerformable later moves it to the schedule start.
				if (TaskHelper.isFinishDateScheduling(schedule)) {
					cal = RACInterfaceFactory
							.singleton().
							getRACInterface(session, schedule)
							.setToEndOfDay(new GregorianCalendar());
				} else {
					cal = RACInterfaceFactory
							.singleton().
							getRACInterface(session, schedule)
							.setToStartOfDay(new GregorianCalendar());
				}
			}
			// Only the time of the existing startDate object is changed, not the object it refers
			// to.
			startDate.setTime(cal.getTimeInMillis());
		} catch (TCException e1) {
			e1.printStackTrace();
		}
	}
	
	/** Checks whether the required properties are set; a milestone date outside
	 *  the schedule is reset to the schedule start date.
	 * @return true if there are no errors.
	 *          false if required properties are missing
	 */
	public boolean isPerformable()
	{
		// Always true here, so the superclass check below always runs.
		boolean performable = true;	
		Date milestoneDate = getMilestoneStartDate();
		// Range check needs both bounds. A date after the end is also reset to the start: for a
		// schedule running from day 1 to day 10, a chosen day 12 becomes day 1.
		if (scheduleEndDate != null && milestoneDate != null) {
			if (scheduleStartDate != null
					&& (milestoneDate.after(scheduleEndDate) || milestoneDate
							.before(scheduleStartDate))) {
				try {
					setMilestoneStartDate(scheduleStartDate);
					startDateBT.getDateViewModel().setDate(scheduleStartDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (performable)
		{
			performable = super.isPerformable();
		}
		// Stays -1 when the wizard isn't an AbstractNewItemPanel, so the master form step can't be
		// found.
		int mFormStep = -1;
		if (controlWizardPanel instanceof AbstractNewItemPanel){
			AbstractNewItemPanel aItemPanel = (AbstractNewItemPanel) controlWizardPanel;
			mFormStep = aItemPanel.getItemMasterFormStep();
		}
		// Next follows the result only while the wizard is on the master form step.
		if (controlWizardPanel.step ==  mFormStep){
			controlWizardPanel.getNextButton().setEnabled(performable);
		}	
		// This check runs on every step: when the revision panel's additional properties page has
		// no create inputs, Next is disabled even though the result stays true.
		List newItemInputs =  newMilestonePanel.milestoneRevMasterFormPanel.getAdditionalPropertiesPage().getCreateInputs();
		if (performable && newItemInputs == null){		
			controlWizardPanel.getNextButton().setEnabled( false );
		}
		// The button changes above don't alter the value returned.
		return performable;
	}

	public void setMilestoneStartDate(Date absoluteDate) {
		startDateBT.getDateViewModel().setDate(absoluteDate);
	}

	/**
	 * Fills the panel with the master form's properties; empty properties
	 * get the values currently held by the master form.
	 */
	public void milestoneloadFormPanel()
	{
        // Prints a trace line only when the "NewMilestone" debug flag is on.
        if(Debug.isOn("NewMilestone"))
        {
            System.out.println("MilestoneMasterFormPanel::milestoneloadFormPanel()");
        }
		if(scrollPane != null && !scrollPane.isVisible())
		{
			scrollPane.setVisible(true);
		}
		// Starts from an empty property panel so earlier form content doesn't stay.
		this.propPanel.removeAll();
		// Requires the wizard to be an AbstractNewItemPanel; any other type fails this cast.
		AbstractNewItemPanel itempanel = (AbstractNewItemPanel)controlWizardPanel;
		
		String itemId = itempanel.getItemId();
		String itemType = itempanel.getItemType();
		String[] avalue = null;
		boolean aflag[] = null;
		TCProperty[] properties = null;
		boolean existingForm = false;
		String[] propertyNames = null;
		try
		{
			// Cleared so that a form from an earlier load isn't reused.
			itemMasterForm = null;
			InterfaceAIFComponent aaifcomponent[] = itempanel.dialog.pasteTargets;
			// Only the first paste target is examined, and only when it is an item revision whose
			// item type equals the dialog's item type.
			if(aaifcomponent != null && (aaifcomponent[0] instanceof TCComponentItemRevision) && ((TCComponentItemRevision)aaifcomponent[0]).getItem().getType().equals(itempanel.dialog.getItemType()))
			{
	            TCComponentItem tccomponentitem = ((TCComponentItemRevision)aaifcomponent[0]).getItem();
	            if(tccomponentitem != null)
	            {
	                // When the entered id differs from the pasted item's id, an existing item with
	                // the entered id supplies its own master form. existingForm marks that the form's
	                // stored values are shown unchanged.
	                if(tccomponentitem.getProperty("item_id").compareToIgnoreCase(itemId) != 0)
	                {
	                    TCTypeService tctypeservice = session.getTypeService();
	                    TCComponentItemType tccomponentitemtype = (TCComponentItemType)tctypeservice.getTypeComponent(itemType);
	                    TCComponentItem atccomponentitem = null;
	                    atccomponentitem = tccomponentitemtype.find(itemId);
	                    if(atccomponentitem != null)
	                    {
	                        itemMasterForm = null;
	                        itemMasterForm = (TCComponentForm)atccomponentitem.getRelatedComponent("IMAN_master_form");
	                        if(itemMasterForm != null)
	                        {
	                            properties = itemMasterForm.getFormTCProperties();
	                            existingForm = true;
	                        }
	                    }
	                }
	                // Uses the pasted item's own master form. If no item has the entered id, a new
	                // unsaved form of the same type is made, but its values are read from the
	                // pasted form, so those become the defaults. Otherwise the pasted form is
	                // shown as an existing form.
	                if(!existingForm)
	                {
	                    TCComponentForm tccomponentform = (TCComponentForm)tccomponentitem.getRelatedComponent("IMAN_master_form");
	                    if(tccomponentform != null)
	                    {
	                        TCTypeService tctypeservice1 = session.getTypeService();
	                        TCComponentItemType tccomponentitemtype1 = (TCComponentItemType)tctypeservice1.getTypeComponent(itemType);
	                        // An empty result means that no item has the entered id yet.
	                        TCComponentItem atccomponentitem1[] = tccomponentitemtype1.findItems(itemId);
	                        if(atccomponentitem1.length == 0)
	                        {
	                            TCComponentFormType tccomponentformtype = (TCComponentFormType)tccomponentform.getTypeComponent();
	                            itemMasterForm = tccomponentformtype.create(itemId, "", tccomponentform.getType(), false);
	                            properties = tccomponentform.getFormTCProperties();
	                        } else
	                        {
	                            itemMasterForm = tccomponentform;
	                            properties = itemMasterForm.getFormTCProperties();
	                            existingForm = true;
	                        }
	                    }
	                }
	            }
			}
			// With no pasted revision, the master form of a component already created by the
			// wizard is used; otherwise one is made through the data management service.
			if(itemMasterForm == null)
			{
				if(itempanel.newComponent != null)
				{
					if(itempanel.newComponent instanceof TCComponentItem)
					{
						itemMasterForm = (TCComponentForm)((TCComponentItem)itempanel.newComponent).getRelatedComponent("IMAN_master_form");
					} else
					if(itempanel.newComponent instanceof TCComponentItemRevision)
					{
						itemMasterForm = (TCComponentForm)((TCComponentItemRevision)itempanel.newComponent).getItem().getRelatedComponent("IMAN_master_form");
					}
				} else
				{
					TCComponentFormType tccomponentformtype1 = null;
					String formTypeName = null;
					// Form type is the first entry of formTypes if any, else the item master form
					// type registered for the item type.
					if(itempanel.formTypes != null && itempanel.formTypes.length > 0)
					{
						formTypeName = itempanel.formTypes[0];
					} else
					{
						tccomponentformtype1 = (TCComponentFormType)session.getTypeService().getTypeComponent("Item Master");
						formTypeName = tccomponentformtype1.getFormItemMasterType(itemType);
					}
					
					if(formTypeName != null && formTypeName.length() > 0)
					{
						DataManagementService sapservice = DataManagementService.getService(session);

						DataManagement.FormInfo form_infoa[];
						DataManagement.FormInfo formInfo = new DataManagement.FormInfo();
						form_infoa = new DataManagement.FormInfo[1];
						// The single input is tagged with client id "1", and saveDB false keeps
						// the new form from being saved to the database.
						formInfo.clientId = "1";
						formInfo.description = "";
						formInfo.name = itemId;
						formInfo.formType = formTypeName;
						formInfo.saveDB = false;
						form_infoa[0] = formInfo;

						DataManagement.CreateOrUpdateFormsResponse createorupdateformsresponse = sapservice.createOrUpdateForms(form_infoa);
						// The form is taken only when the response reports no partial errors.
						if(createorupdateformsresponse != null && createorupdateformsresponse.serviceData.sizeOfPartialErrors() == 0)
						{
							itemMasterForm = (TCComponentForm)createorupdateformsresponse.outputs[0].form;
						}
					}
				}
			}
			if(itemMasterForm == null)
			{
				// With no form, propPanel stays empty; loadFormPanel still adds the milestone
				// sub-panel afterwards.
				return;
			}
			// With form type components, only the displayable property descriptors of the first
			// form type are read, and propertyNames keeps their names for setValues. Otherwise all form
			// properties are read.
			if(properties == null)
			{
				if(itempanel.formTypeComponents == null)
				{
					properties = itemMasterForm.getFormTCProperties();
				} else
				{
					TCComponentFormType tccomponentformtype2 = (TCComponentFormType) itempanel.formTypeComponents[0];
					List vector = tccomponentformtype2.getFormPropertyDescriptors();
					if(vector != null)
					{
						Vector vector1 = new Vector();
						for(Iterator iterator = vector.iterator(); iterator.hasNext();)
						{
							TCPropertyDescriptor tcpropertydescriptor = (TCPropertyDescriptor)iterator.next();
							String propertyName = tcpropertydescriptor.getName();
							if(tcpropertydescriptor.isDisplayable())
	        				{	        					
	        					vector1.add(propertyName);
	        				}
						}
						propertyNames = (String[])vector1.toArray(new String[vector1.size()]);
						properties = itemMasterForm.getTCProperties(propertyNames);
					}
				}
			}
			// Required flags and default values come from the property rules, each matched to the
			// properties array by position.
			requiredArray = propRule.getRequired(itemMasterForm, properties);
			avalue = propRule.getDefaultValues(itemMasterForm, properties);
			// One flag per property, all set to true, passed to the form constructors below.
			aflag = new boolean[properties.length];
			for(int i = 0; i < properties.length; i++)
			{
				aflag[i] = true;
			}
			
			// Without the custom-attribute flag, a stylesheet rendering is loaded. If that
			// rendering is automatic, a form class is tried, and whichever of the two isn't
			// automatic is kept; when both are automatic, the stylesheet rendering is kept.
			if(!propRule.getReqCustomAttrFlag())
			{
				stylesheetPanel = RenderingLoader.load(itemMasterForm, Boolean.TRUE, itempanel.dialog);
				stylesheetPanel.setRefreshAfterSaveFlag(false);
				if(stylesheetPanel instanceof AutomaticRendering)
				{
					formPanel = FormLoader.load(itemMasterForm);
					if(formPanel instanceof AutomaticTCForm)
					{
						formPanel = null;
					} else
					{
						stylesheetPanel = null;
					}
				}
			} else
			{
				// The form class is read from the registry key "<form type>.FORMDEFINITION" and
				// falls back to the AutomaticTCForm definition, then is built by reflection.
				String formDefinitionKey = itemMasterForm.getType() + ".FORMDEFINITION";
				String defaultFormClass = packageReg.getString("AutomaticTCForm.FORMDEFINITION");
				String formClassName = packageReg.getString(formDefinitionKey, defaultFormClass);
				formPanel = (AbstractTCForm)Instancer.newInstanceEx(formClassName, new Object[] {
			itemMasterForm, requiredArray, aflag
		});
	}
	}
		catch(Exception exception)
		{
			// This catch covers the whole load. Reflection failures fall back to an
			// AutomaticTCForm, and any other exception is shown in a message box.
			if((exception instanceof NoSuchMethodException) || (exception instanceof ClassNotFoundException) || (exception instanceof InvocationTargetException))
			{
	        	try
	        	{
	        		formPanel = new AutomaticTCForm(itemMasterForm, requiredArray, aflag);
	        	}
	        	catch (Exception e)
	        	{
	        		MessageBox.post(parentFrame, e);
	        	}
			} else
			{
				MessageBox.post(parentFrame,exception);
			}
		}
		if(formPanel != null)
		{
			propPanel.setOpaque(true);
			setOpaque(true);
		}
		Object[] aobject = null;
		// Values are built only for forms that aren't existing ones; existing forms keep their
		// stored values.
		if(!existingForm)
		{
			if(properties != null)
			{
				aobject = new Object[properties.length];
				for(int j = 0; j < properties.length; j++)
				{
					aobject[j] = avalue[j];
				}
				for(int k = 0; k < properties.length; k++)
				{
					// An empty default is replaced with the value the form property holds now.
					if(aobject[k] == null || ((String)aobject[k]).equals(""))
					{
						try
						{
							// Each case reads the value with the getter named in it, as a single
							// value or as an array; a type code not listed leaves the entry empty.
							switch(properties[k].getDescriptor().getType())
							{
							case 1: // '\001'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (new Character(properties[k].getCharValue()));
	        					} else
	        					{
	        						aobject[k] = (properties[k].getCharValueArray());
	        					}
	        					break;

							case 2: // '\002'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (properties[k].getDateValue());
	        					} else
	        					{
	        						aobject[k] = (properties[k].getDateValueArray());
	        					}
	        					break;

							case 3: // '\003'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (new Double(properties[k].getDoubleValue()));
	        					} else
	        					{
	        						aobject[k] = (properties[k].getDoubleValueArray());
	        					}
	        					break;

							case 4: // '\004'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (new Double(properties[k].getFloatValueAsDouble()));
	        					} else
	        					{
	        						aobject[k] = (properties[k].getFloatArrayValueAsDoubles());
	        					}
	        					break;

							case 5: // '\005'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (new Integer(properties[k].getIntValue()));
	        					} else
	        					{
	        						aobject[k] = (properties[k].getIntValueArray());
	        					}
	        					break;

							case 6: // '\006'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (properties[k].getLogicalValue());
	        					} else
	        					{
	        						aobject[k] = (properties[k].getLogicalValueArray());
	        					}
	        					break;

							case 7: // '\007'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (new Short(properties[k].getShortValue()));
	        					} else
	        					{
	        						aobject[k] = (properties[k].getShortValueArray());
	        					}
	        					break;

							case 8: // '\b'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = (properties[k].getStringValue());
	        					} else
	        					{
	        						aobject[k] = (properties[k].getStringValueArray());
	        					}
	        					break;

	        				case 10: // '\n'
	        				case 11: // '\013'
	        				case 9: // '\t'
	        				case 13: // '\r'
	        				case 14: // '\016'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = properties[k].getReferenceValue();
	        					} else
	        					{
	        						aobject[k] = (properties[k].getReferenceValueArray());
	        					}
	        					break;

	        				case 12: // '\f'
	        					if(properties[k].isNotArray())
	        					{
	        						aobject[k] = properties[k].getNoteValue();
	        					} else
	        					{
	        						aobject[k] = (properties[k].getNoteValueArray());
	        					}
	        					break;
							}
						}
						catch(TCException tce)
						{
							// the value stays empty
						}
					}
				}

				// Set here only when the descriptor path above didn't already fill it; names
				// follow the order of properties.
				if(propertyNames == null)
				{
					propertyNames = new String[properties.length];
					for(int l = 0; l < properties.length; l++)
					{
						propertyNames[l] = properties[l].getPropertyName();
					}
				}
			}
		}
		// A form panel takes precedence over the stylesheet panel.
		if(formPanel != null)
		{
			soaSupported = false;
			if(!existingForm)
			{
				// Values are pushed only for new forms, matched to propertyNames by position.
				formPanel.setValues(propertyNames, aobject);
			}
			formPanel.postLoadForm(controlWizardPanel);
			propPanel.add("unbound.bind", formPanel);
		} else
		if(stylesheetPanel != null)
		{
			if(!existingForm)
			{
				stylesheetPanel.setValues(propertyNames, aobject);
			}
			stylesheetPanel.postLoadRendering(itempanel);
			propPanel.add("unbound.bind", stylesheetPanel);
		}
		if(scrollPane != null)
		{
			// Hidden when there are no property names, as with an existing form, which leaves
			// propertyNames null; loadFormPanel makes the scroll pane visible again afterwards.
			scrollPane.setVisible(propertyNames != null && propertyNames.length > 0);
			revalidate();
			repaint();
		}
	}
    /**
     * Returns the inherited additional properties page.
     */
    public AbstractCreatePage getAdditionalPropertiesPage()
    {
        return additionalPropsPage;
    }

}
