/*
 * Builds the task-information step of a new-task wizard: start and due date pickers, work estimate
 * and work complete fields, a task type list and a phase/gate checkbox, shown in the same property
 * panel as the item master form. The constructor computes default dates from the selected
 * schedule, and then initUI builds the controls. Date edits go through handleDateChanges, which
 * uses the schedule calendar to keep the start, the due date and the work value in step.
 * isPerformable gates the Next button: it clamps the dates into the schedule's range, repairs an
 * inverted range and then runs the inherited checks. taskloadFormPanel finds, copies or creates
 * the master form and renders it; it clears the shared property panel, so loadFormPanel adds the
 * task panel again afterwards.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.common.ActionAdapter;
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
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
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
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Extends the item master form panel so it reuses the inherited wizard fields (controlWizardPanel,
 * propPanel, scrollPane, session) and puts its own controls in taskInfoPanel.
 */
@SuppressWarnings("serial")
public class TaskMasterFormPanel extends ItemMasterFormPanel
{
	/**
	 * Holds every task control in one GridBagLayout, so the controls can be added to propPanel
	 * again as a single unit after that panel is cleared.
	 */
	private JPanel taskInfoPanel;

	private NewTaskPanel newTaskPanel;
	private JLabel taskTypeLabel;
	public JTextField taskLinkTF;
	public iTextField taskNameTF;
	private JComboBox taskTypeCombo;
	private JCheckBox isTaskLinked;
	private JCheckBox createPGCheckBox;
	public iTextField idTextField;
	public iTextField revTextField;
	public String idRevSeparator = "/";
	public String revNameSeparator = "-";
	GridBagLayout gridBag;
	public boolean configItemSelectionEnabled;

	/**
	 * Pickers whose view models hold the live dates read by getTaskStartDate and getTaskDueDate;
	 * initUI replaces the instances created in the constructor with ones that carry listeners.
	 */
	private DateComponent startDateBT;
	private DateComponent dueDateBT;
	private JLabel startDateLabel;
	private JLabel dueDateLabel;
	
	/**
	 * Defaults computed by initializeTaskDates; they only seed the pickers and are not read again
	 * afterwards.
	 */
	private Date startDate;
	private Date endDate;

	/**
	 * Bounds of the owning schedule, used by isPerformable to clamp the task dates; either bound
	 * may be null, and each check skips a null bound.
	 */
	private Date scheduleStartDate;
	private Date scheduleEndDate;
	
	private AssignToTaskDialog assignmentDlg = null;
	private JButton workButton;
	private JButton completeButton;
	private JTextField workTF;
	private JTextField completeTF;
	
	/**
	 * Becomes true the first time focus leaves the work field; from then on, date edits no longer
	 * overwrite the work text and recompute a date only when the range is inverted.
	 */
	private boolean workEntered = false;
	/**
	 * Minute counts behind workTF and completeTF; the listeners update them, but getTaskWork and
	 * getTaskComplete parse the text again rather than reading these fields.
	 */
	private int workEstimateMinutes;
	private int workCompleteMinutes;
	
	/**
	 * 480 minutes, that is eight hours; it seeds workTF and replaces a work value below one minute
	 * when isPerformable repairs an inverted range.
	 */
	public static final int WorkEstimate_DefaultMinutes = 480;
	
	private static final Logger logger = Logger.getLogger(TaskMasterFormPanel.class);
	private DisplayNameCache nameCache;
	/**
	 * Registry that supplies the panel's localized labels, tooltips and message patterns.
	 */
	Registry r;

	/**
	 * Order matters here: nameCache must be set before initUI builds labels from it, and
	 * initializeTaskDates must fill startDate and endDate before any DateViewModel is built from
	 * them.
	 */
	public TaskMasterFormPanel(Frame frame, TCSession tcsession, final NewTaskPanel panel)
	{
		super(frame, tcsession, panel);
		
		r = Registry.getRegistry(this);		
		
		nameCache = RACInterface.getDisplayNameCache(panel.session);
		
		newTaskPanel = panel;
		
		initializeTaskDates();

		startDateBT = new DateComponent(new DateViewModel(startDate));
		dueDateBT = new DateComponent(new DateViewModel(endDate));
		
		initUI();
	}

	private void initUI()
	{
		// Grid row counter; rows 0 to 5 hold the checkbox, start date, due date, work estimate,
		// work complete and task type, so i ends at 6.
		int i = 0;
		gridBag = new GridBagLayout();
		taskInfoPanel = new JPanel(gridBag);
		r = Registry.getRegistry(this);

		createPGCheckBox = new JCheckBox(r.getString("createPGCheckBox"));
		createPGCheckBox.setBackground(Color.white);
		createPGCheckBox.setToolTipText(r.getString("createPGCheckBox.TOOLTIP"));
				
		createPGCheckBox.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent keyevent)
			{
				// Pressing Enter on the checkbox tries to advance the wizard.
				if( keyevent.getKeyCode() == KeyEvent.VK_ENTER )
				{
					controlWizardPanelNext();
				}
			}
		});
		
		// Only labels change here: when the box is checked, each attribute display name is passed
		// as the first argument to the labelPhase or labelGate pattern, and when it is cleared,
		// the plain display names return.
		createPGCheckBox.addActionListener(new ActionAdapter()
		{
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				String startDateLbl = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"start_date");
				String dueDateLbl = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"finish_date");
				String workEstimateLbl = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"work_estimate");
				String workCompleteLbl = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"work_complete");
				
				if(createPGCheckBox.isSelected())
				{
					String startDateLabelTxt = MessageFormat.format(r.getString("labelPhase"), startDateLbl);
					startDateLabel.setText(startDateLabelTxt);

					String dueDateLabelTxt = MessageFormat.format(r.getString("labelPhase"), dueDateLbl);
					dueDateLabel.setText(dueDateLabelTxt);

					String workEstimateLabelTxt = MessageFormat.format(r.getString("labelGate"), workEstimateLbl);
					workButton.setText(workEstimateLabelTxt);

					String workCompleteLabelTxt = MessageFormat.format(r.getString("labelGate"), workCompleteLbl);
					completeButton.setText(workCompleteLabelTxt);
				}
				else
				{
					startDateLabel.setText(startDateLbl);
					dueDateLabel.setText(dueDateLbl);
					workButton.setText(workEstimateLbl);
					completeButton.setText(workCompleteLbl);
				}
			}
		});
		
		// Column 0 holds labels and buttons, column 1 holds the editors, and i advances one row
		// per pair.
		gridBag.setConstraints(createPGCheckBox, new GridBagConstraints(0, i++, 2, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 10, 10), 0, 0));
		taskInfoPanel.add(createPGCheckBox);
		
		
		startDateLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "start_date"));
		gridBag.setConstraints(startDateLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 25, 10, 10), 0, 0));
		taskInfoPanel.add(startDateLabel);

		final DateViewModel startDDateViewModel = new DateViewModel(startDate);
		startDateBT = new DateComponent(startDDateViewModel);

		// Keeps the due date or the work value in step when the user changes the start date.
		startDateBT.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
			
				// Only events whose source is this field's own view model are handled, so any
				// other property event reaching the component's listener is ignored.
				if( event.getSource() != startDDateViewModel ) 
				{
					return;
				}

				// Either a date edit or a time edit triggers the handling, but a cleared (null)
				// start date skips it.
				if( ( (event.getPropertyName().equals("selectedTimeOnly")) || (event.getPropertyName().equals("selectedDateOnly")) ) &&
						(getTaskStartDate() != null) )
				{
					handleDateChanges(true);
				}
			}
			
		});

		gridBag.setConstraints(startDateBT, new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 50, 10, 100), 0, 0));
		taskInfoPanel.add(startDateBT);
		
		dueDateLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "finish_date"));
		gridBag.setConstraints(dueDateLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 25, 10, 10), 0, 0));
		taskInfoPanel.add(dueDateLabel);

		final DateViewModel dueDDateViewModel = new DateViewModel(endDate);
		dueDateBT = new DateComponent(dueDDateViewModel);

		// Mirror of the start-date listener; a due-date edit calls handleDateChanges(false).
		dueDateBT.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				if( event.getSource() != dueDDateViewModel )
				{
					return;
				}
				
				if( ( (event.getPropertyName().equals("selectedTimeOnly")) || (event.getPropertyName().equals("selectedDateOnly")) ) &&
						(getTaskDueDate() != null) )
				{
					handleDateChanges(false);
				}
			}
		});

		gridBag.setConstraints(dueDateBT, new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 50, 10, 100), 0, 0));
		taskInfoPanel.add(dueDateBT);
		
		
		workButton = new JButton(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "work_estimate"));
		// Opens a modal hours dialog seeded with the field's minutes; setVisible returns only
		// after the dialog closes, and its total then replaces both the counter and the text.
		// Choosing hours this way does not set workEntered.
		workButton.addActionListener(
			new ActionListener()
			{
			public void actionPerformed(ActionEvent ae)
			{
				HoursChooserDialog hcd = new HoursChooserDialog(parentFrame, true);
				
				try {
					// If the text does not parse, the previous workEstimateMinutes seeds the
					// dialog instead.
					workEstimateMinutes = HoursFormatter.getMinutes(workTF.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
					
				hcd.setTotalMinutes(workEstimateMinutes);
				hcd.setVisible(true);	// will block
				int nm = hcd.getTotalMinutes();
				workEstimateMinutes = nm;
				String hoursText = HoursFormatter.format(workEstimateMinutes);
				workTF.setText(hoursText);
				hcd.dispose();
				repaint();		
				}
			}
		);
		gridBag.setConstraints(workButton, new GridBagConstraints(0, i, 1, 1, 0f, 0f,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 25, 10, 10),0, 0));
		taskInfoPanel.add(workButton);

		workTF = new JTextField();
		// workEntered is set on every focus loss, even when the text was not edited.
		workTF.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent fe)
			{
				workEntered = true;
				try {
					// An empty field counts as zero minutes, and unparsable text keeps the last
					// good value; in every case the text is rewritten in HoursFormatter's format,
					// so clearing the field and tabbing away shows the format of 0 minutes.
					if(workTF.getText().equals(""))
					{
						workEstimateMinutes = 0;
					}
					else
					{
						workEstimateMinutes = HoursFormatter.getMinutes(workTF.getText());
					}
				} catch (ParseException pe) {
					workTF.setText(HoursFormatter.format(workEstimateMinutes));
				}
				workTF.setText(HoursFormatter.format(workEstimateMinutes));
			}
		});
		gridBag.setConstraints(workTF, new GridBagConstraints(1, i++, 1, 1, 0f, 0f,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 50, 10, 100), 0, 0));
		taskInfoPanel.add(workTF);
		// The visible default is eight hours, but workEstimateMinutes stays 0 until the field
		// loses focus or the dialog runs; readers use getTaskWork, which parses this text.
		workTF.setText(HoursFormatter.format(WorkEstimate_DefaultMinutes));
		
		completeButton = new JButton(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "work_complete"));
		// Same modal dialog flow as the work button, applied to the work complete field and its
		// counter.
		completeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					HoursChooserDialog hcd = new HoursChooserDialog(parentFrame, true);
					
					// On a parse failure the previous workCompleteMinutes seeds the dialog.
					try {
					workCompleteMinutes = HoursFormatter.getMinutes(completeTF.getText());
					} catch (ParseException e) {
					e.printStackTrace();
					}
					
					hcd.setTotalMinutes(workCompleteMinutes);
					hcd.setVisible(true);	// will block
					int nm = hcd.getTotalMinutes();
					workCompleteMinutes = nm;
					String hoursText = HoursFormatter.format(workCompleteMinutes);
					completeTF.setText(hoursText);
					hcd.dispose();
					repaint();		
				}
			}
		);
		gridBag.setConstraints(completeButton, new GridBagConstraints(0, i, 1, 1, 0f, 0f,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 25, 10, 10),0, 0));
		taskInfoPanel.add(completeButton);

		completeTF = new JTextField();
		// Applies the same normalisation as the work field, but leaves workEntered untouched, so
		// edits here never stop the date logic from rewriting work.
		completeTF.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent fe)
			{
				try {
					if(completeTF.getText().equals(""))
					{
						workCompleteMinutes = 0;
					}
					else
					{
						workCompleteMinutes = HoursFormatter.getMinutes(completeTF.getText());
					}
				} catch (ParseException pe) {
					completeTF.setText(HoursFormatter.format(workCompleteMinutes));
				}
				completeTF.setText(HoursFormatter.format(workCompleteMinutes));
			}
		});
		gridBag.setConstraints(completeTF, new GridBagConstraints(1, i++, 1, 1, 0f, 0f,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 50, 10, 100), 0, 0));
		taskInfoPanel.add(completeTF);
		// workCompleteMinutes is still 0 at this point, so the field starts with the format of
		// zero minutes.
		completeTF.setText(HoursFormatter.format(workCompleteMinutes));

		
		// add the task type
		taskTypeLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fixed_type"));
		gridBag.setConstraints(taskTypeLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 25, 10, 10), 0, 0));
		taskInfoPanel.add(taskTypeLabel);

		taskTypeCombo = new JComboBox();
		// Only the first three LOV entries are offered, so the returned array must hold at least
		// three; getTaskType reports the selected index, 0 to 2.
		String taskTypeLOV[] = TaskHelper.getTaskLOVFixedTypes(session);

		gridBag.setConstraints(taskTypeCombo, new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 50, 10, 100), 0, 0));

		taskTypeCombo.addItem(taskTypeLOV[0]);
		taskTypeCombo.addItem(taskTypeLOV[1]);
		taskTypeCombo.addItem(taskTypeLOV[2]);
		
		taskInfoPanel.add(taskTypeCombo);

		taskInfoPanel.setBackground(Color.WHITE);
		// Placed in the inherited property panel; loadFormPanel adds it again after a form load
		// has cleared that panel.
		propPanel.add("top.bind.left.top", taskInfoPanel);

	}

	/**
	 * Loads the master form panel (if any) and adds the task info panel.
	 */
	public void loadFormPanel()
	{
		// Calls the parent's hasNoMasterForm directly, bypassing this class's override, which
		// always answers false. In both branches taskInfoPanel is added last, after propPanel has
		// been cleared by taskloadFormPanel or by removeAll.
		if (super.hasNoMasterForm() == false)
		{
			taskloadFormPanel();
			propPanel.add("top.bind.left.top", taskInfoPanel);

		}
		else
		{
			propPanel.removeAll();
			propPanel.add("top.bind.left.top", taskInfoPanel);
		}
		// The scroll pane is forced visible even when taskloadFormPanel hid it because there were
		// no property names.
		scrollPane.setVisible(true);
		setFormPanelLoaded(true);
	}

	/**
	 * Returns the index of the selected task type.
	 * 
	 * @return
	 */
	public int getTaskType()
	{
		// Index into the combo box, matching the order in which initUI added the LOV entries; 0
		// when the combo has not been built.
		if( taskTypeCombo != null )
		{
			return taskTypeCombo.getSelectedIndex();
		}
		
		return 0;
	}

	/**
	 * Returns whether the task is linked.
	 * 
	 * @return
	 */
	public boolean getIsLinkedTask()
	{
		if( isTaskLinked != null )
		{
			return isTaskLinked.isSelected();
		}
		return false;
	}

	/**
	 * Returns whether a phase/gate structure should be created.
	 * 
	 * @return
	 */
	public boolean getCreatePGStruct()
	{
		if( createPGCheckBox != null )
		{
			return createPGCheckBox.isSelected();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * This panel always reports that a master form is present.
	 * 
	 * @return boolean.
	 */
	public boolean hasNoMasterForm()
	{
		return false;
	}

	public String getToolTip()
	{
		return null;
	}

	/**
	 * Runs each time the panel joins a displayed hierarchy, so Back and Next are enabled again
	 * whenever this step is shown.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}

	public void setButtons()
	{
		// Enables both buttons without checking anything; isPerformable may later disable Next.
		controlWizardPanel.getBackButton().setEnabled(true);
		controlWizardPanel.getNextButton().setEnabled(true);
	}

	/**
	 * Returns the start date of task
	 * @return
	 */
	public Date getTaskStartDate()
	{
		// Reads the live view model, so the result includes any clamping done by isPerformable or
		// handleDateChanges; callers in this class allow for null.
		return startDateBT.getDateViewModel().getDate();
	}

	/**
	 * Returns the due date of task
	 * @return
	 */
	public Date getTaskDueDate()
	{
		return dueDateBT.getDateViewModel().getDate();
	}
	
	/**
	 * Validates the Task Info screen
	 * @param keyevent - KeyEvent Object
	 */
	public void validateTaskInfoPanel(KeyEvent keyevent)
	{
		// Enables Finish only when the typed character is a digit; any other key, Backspace
		// included, disables it.
		if( Character.isDigit(keyevent.getKeyChar()) )
		{
			controlWizardPanel.getFinishButton().setEnabled(true);
		}
		else
		{
			controlWizardPanel.getFinishButton().setEnabled(false);
		}
	}

	/**
	 * Sets the Default Dates for the New Task Panel
	 */
	@SuppressWarnings("deprecation")
	private void initializeTaskDates() 
	{
		// Chooses the schedule whose range bounds the defaults: the parent task's schedule when a
		// summary task is selected, the selected task's own schedule for another schedule task,
		// and otherwise the current project.
		ScheduleViewApplication mainApp = ScheduleViewApplication.getApplication();

		TCComponent currProject = mainApp.getSelectedComponent();
		
		TCComponent schedule = null;
		try
		{
			if( TaskHelper.isScheduleSummaryTask(mainApp.getSelectedComponent()) )
			{
				//If summary task is selected, we are trying to create a sub-task under the selected summary task
				//We should use the start and finish dates of the parent's schedule.
				TCComponent parentTask = TaskHelper.getParentForTask(mainApp.getSelectedComponent());
				if( parentTask != null )
				{
					schedule = TaskHelper.getScheduleForTask(parentTask);
				}
			}
			else if( currProject instanceof TCComponentScheduleTask )
			{
				schedule = TaskHelper.getScheduleForTask(mainApp.getSelectedComponent());
			}

			// A lookup that returned null falls back to the current project; a TCException skips
			// this fallback and leaves schedule null.
			if( schedule == null )
			{
				schedule = mainApp.getCurrentProject();
			}
		}
		catch( TCException e1 )
		{
			e1.printStackTrace();
		}
		
		// The default range is today, from the start of the day to its end, as set by the current
		// project's calendar interface.
		startDate = new Date();
		endDate = new Date();

		try
		{
			
			Calendar calStart = Calendar.getInstance();
			calStart.setTimeInMillis(startDate.getTime());

			Calendar calEnd = Calendar.getInstance();
			calEnd.setTimeInMillis(endDate.getTime());

			calStart = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToStartOfDay(calStart);
		    calEnd = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToEndOfDay(calEnd);		    

		    scheduleStartDate = ScheduleHelper.getStartDate(schedule);
		    scheduleEndDate = ScheduleHelper.getEndDate(schedule);
		    
		    // The defaults move into the schedule only when it does not cover today, meaning it
		    // starts after today's start or ends before today's end; if either bound is missing,
		    // today is kept.
		    if( scheduleStartDate != null && scheduleEndDate != null
		    		&& (scheduleStartDate.after(calStart.getTime()) || scheduleEndDate.before(calEnd.getTime())))
		    {
		    	// Finish-date scheduling anchors on the schedule end: the end becomes the schedule
		    	// end adjusted backward to the end of working time, and the start becomes the
		    	// start of that day. If the schedule end is still before that start, the start
		    	// moves to the start of the previous day.
		    	if( TaskHelper.isFinishDateScheduling(schedule) )
		    	{
			    	calEnd.setTimeInMillis(scheduleEndDate.getTime());	
				    calEnd = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).adjustBackwardToEndOfWorkingTime(calEnd);
			    	calStart.setTimeInMillis(calEnd.getTimeInMillis());
				    calStart = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToStartOfDay(calStart);

				    if( scheduleEndDate.before(calStart.getTime()) )
				    {
				    	calStart.add(Calendar.DAY_OF_MONTH, -1);
				    	calStart = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToStartOfDay(calStart);
				    }
		    	}
		    	else 
		    	{
			    	// Forward scheduling mirrors this from the schedule start: the start is
			    	// adjusted forward to working time, the end is the end of that day, and the
			    	// end moves to the next day if the schedule start is still after it.
			    	calStart.setTimeInMillis(scheduleStartDate.getTime());	
				    calStart = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).adjustForwardToWorkingTime(calStart);

				    calEnd.setTimeInMillis(calStart.getTimeInMillis());
				    calEnd = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToEndOfDay(calEnd);

				    if( scheduleStartDate.after(calEnd.getTime()) )
				    {
				    	calEnd.add(Calendar.DAY_OF_MONTH, 1);
				    	calEnd = (RACInterfaceFactory.singleton().getRACInterface(session, mainApp.getCurrentProject())).setToEndOfDay(calEnd);
				    }
		    	}
		    }

			// The results are written back into the Date objects created above; if a TCException
			// is thrown first, both dates keep the raw current time.
			startDate.setTime(calStart.getTimeInMillis());
			endDate.setTime(calEnd.getTimeInMillis());

		}
		catch( TCException tcexception )
		{
			tcexception.printStackTrace();
		}		
	}

	/**
	 * Validates that the dialog is in proper state. It also calls the super class's implementation
	 * for the basic validation.
	 */
	@Override
	public boolean isPerformable()
	{
		boolean valid = true;
		Date selectedStartDate = getTaskStartDate();
		Date selectedDueDate = getTaskDueDate();

		// Missing dates fail at once and disable Next directly, without the wizard step check at
		// the end.
		if( (selectedStartDate == null) || (selectedDueDate == null) )
		{
			controlWizardPanel.getNextButton().setEnabled(false);
			valid = false;
			return valid;
		}

		// A start after the schedule end, or a due date before the schedule start, posts an error
		// and resets one date: the start goes to the schedule start in the first case, otherwise
		// the due date goes to the schedule end. Example: with a schedule from day 1 to day 20 and
		// a start on day 25, the message shows and the start becomes day 1.
		if( (scheduleEndDate != null && getTaskStartDate() != null) || (scheduleStartDate != null && getTaskDueDate() != null) ){
			boolean showError = false;
			if( getTaskStartDate() != null && scheduleEndDate != null && getTaskStartDate().after(scheduleEndDate) )
			{
				showError = true;				
			}

			if( !showError && scheduleStartDate != null && getTaskDueDate() != null && getTaskDueDate().before(scheduleStartDate) )
			{
				showError = true;				
			}

			if( showError )
			{
				try 
				{
					MessageBox.post( MessageFormat.format((r.getString("taskDateValidation.ERROR ")), newTaskPanel.getTaskName(), scheduleStartDate, scheduleEndDate), r.getString("taskDateValidation.TITLE"), 1);					
					
					if( getTaskStartDate() != null && scheduleEndDate != null && getTaskStartDate().after(scheduleEndDate) )
					{
						if( scheduleStartDate != null )
						{
							setTaskStartDate(scheduleStartDate);
						}
					}
					else
					{
						if( scheduleEndDate != null )
						{
							dueDateBT.getDateViewModel().setDate(scheduleEndDate);
						}
					}
				} 
				catch( Exception ex ) {
					// Failures while posting or resetting are only logged, and validation
					// continues with the later checks.
					logger.error("Exception in TaskMasterFormPanel:isPerformable", ex);
				}				
			}
		}

		// Next the start is clamped up to the schedule start; a start one day before the schedule
		// begins becomes the schedule start.
		if( scheduleStartDate!= null && getTaskStartDate() != null && getTaskStartDate().before(scheduleStartDate) )
		{
			startDateBT.getDateViewModel().setDate(scheduleStartDate);
		}

		// An inverted range is repaired with the schedule calendar, using the work from
		// newTaskPanel or 480 minutes when that is below 1. Under finish-date scheduling the start
		// moves back from the due date; otherwise the due date moves forward from the start.
		if( getTaskDueDate() != null && getTaskStartDate() != null && getTaskDueDate().before(getTaskStartDate()) ){
			
			TCCalendar calendar = RACInterfaceFactory.singleton().getRACInterface(session, newTaskPanel.schedule).getScheduleCalendar();
			Calendar cal = Calendar.getInstance();
			cal.setTime(getTaskStartDate());
			
			int work = newTaskPanel.getTaskWork();
			if(work < 1){
				work = WorkEstimate_DefaultMinutes;
			}
			
			if( TaskHelper.isFinishDateScheduling(ScheduleViewApplication.getApplication().getSelectedComponent()) )
			{
				Calendar cal2 = Calendar.getInstance();
                cal2.setTime(getTaskDueDate());
				cal = calendar.findStartDate(cal2, work);
				startDateBT.getDateViewModel().setDate(cal.getTime());
			}
			else
			{
				cal = calendar.findEndDate(cal, work);
				dueDateBT.getDateViewModel().setDate(cal.getTime());
			}
		}

		// The due date is clamped down to the schedule end last, which can invert the range again;
		// the check below then fails the step instead of repairing it.
		if( scheduleEndDate!= null && getTaskDueDate() != null && getTaskDueDate().after(scheduleEndDate) )
		{
			dueDateBT.getDateViewModel().setDate(scheduleEndDate);
		}
		
		if( getTaskDueDate() != null && getTaskStartDate() != null && getTaskDueDate().before(getTaskStartDate()) )
		{
			valid = false;
		}

		// The inherited checks run only when the dates have passed.
		if(valid)
		{
			valid = super.isPerformable();
		}
		
		//Enable the Next button only if the user is now on the page with same step.
		int tempStep = -1;
		// tempStep stays -1 unless the wizard reports its master form step, and Next takes the
		// result only on that step; validation run from another step leaves Next as it is.
		if( controlWizardPanel instanceof AbstractNewItemPanel )
		{
			tempStep = ((AbstractNewItemPanel)controlWizardPanel).getItemMasterFormStep();
		}
		
		if( controlWizardPanel.step == tempStep )
		{
			controlWizardPanel.getNextButton().setEnabled(valid);
		}
		
		return valid;
	}

	/**
	 * Returns the Estimated Work for this task.
	 * 
	 */
	public int getTaskWork()
	{
		// Returns the minutes parsed from the text, 0 when the field has not been built, and -1
		// for any failure including unparsable text; handleDateChanges treats a negative result as
		// 0.
		try 
		{
			if( workTF == null )
			{
				return 0;
			}
			
			int taskPropVal = HoursFormatter.getMinutes(workTF.getText());
			return taskPropVal;
		} 
		catch( ParseException e ) 
		{
			return -1;
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	/**
	 * Returns the Work Complete for this task.
	 * 
	 */
	public int getTaskComplete()
	{
		// Same contract as getTaskWork, applied to the work complete field.
		try 
		{
			if( completeTF == null )
			{
				return 0;
			}
			
			int taskPropVal = HoursFormatter.getMinutes(completeTF.getText());
			return taskPropVal;
		} 
		catch( ParseException e ) 
		{
			return -1;
		}
		catch(Exception e)
		{
			return -1;
		}
	}	
	
	/**
	 * Handles the start and due date changes
	 * 
	 * @param isStartDateChange
	 *            true if the start date was changed, false for the due date
	 */
	private void handleDateChanges(boolean isStartDateChange)
	{
		ScheduleViewApplication mainApp = ScheduleViewApplication.getApplication();
		
		// Without a phase/gate structure, the calendar keeps the start, the due date and the work
		// in step; with one, only the default work value is restored.
		if( !newTaskPanel.getCreatePGStruct() )
		{
			TCCalendar calendar = RACInterfaceFactory.singleton().getRACInterface(session, newTaskPanel.schedule).getScheduleCalendar();
			int work = getTaskWork();
			if(work < 0){
				work = 0;
			}
			// Requires the opposite date: the start date for a due-date edit, the due date for a
			// start-date edit.
			if ( (!isStartDateChange && newTaskPanel.getTaskStartDate() != null) || (isStartDateChange && newTaskPanel.getTaskDueDate() != null))
			{
				Calendar cal1 = Calendar.getInstance();
                cal1.setTime(newTaskPanel.getTaskStartDate());
				Calendar cal2 = Calendar.getInstance();
                cal2.setTime(newTaskPanel.getTaskDueDate());

				// Due date edited under finish-date scheduling: the start is recomputed backward
				// from the due date by the work, but only when the range is inverted or the work
				// was never typed.
				if ( !isStartDateChange && TaskHelper.isFinishDateScheduling(mainApp.getSelectedComponent()) )
				{
					if( cal2.before(cal1) || !workEntered )
					{
						Calendar cal = calendar.findStartDate(cal2, work);
						startDateBT.getDateViewModel().setDate(cal.getTime());
					}
				}
				else if( isStartDateChange && !TaskHelper.isFinishDateScheduling(mainApp.getSelectedComponent()) )
				{
					// Start date edited under forward scheduling: the mirror case, where the due
					// date becomes findEndDate from the start by the work.
					if( cal2.before(cal1) || !workEntered )
					{
						Calendar cal = calendar.findEndDate(cal1, work);
						dueDateBT.getDateViewModel().setDate(cal.getTime());
					}
				}
				else 
				{
					// The remaining cases edit the date opposite the scheduling anchor. If the
					// range is not inverted and the work was never typed, workTF shows the
					// calendar's full duration between the dates; only the text changes, not
					// workEstimateMinutes.
					if(!cal2.before(cal1))
					{
						if(!workEntered)
						{
							int wrk = calendar.getFullDuration(cal1, cal2);
							workTF.setText(HoursFormatter.format(wrk));
						}
					}
				}
			}
		}
		else
		{
			//If the work estimate field has not been modified before, we initialize it with default of 8 hrs.
			if( !workEntered )
			{
				workTF.setText(HoursFormatter.format(WorkEstimate_DefaultMinutes));
			}
		}
	}

	public void controlWizardPanelNext() 
	{
		//Do nothing if there is no Task Name available
		if( !newTaskPanel.getTaskName().equalsIgnoreCase("") && newTaskPanel.getTaskName().trim().length() > 0 )
		{
			// Advances only when the task name is not blank or whitespace and the next step is the
			// task info step; Next is enabled first because doClick does nothing on a disabled
			// button.
			if( (controlWizardPanel.step + 1) == newTaskPanel.getTaskInfoStep() ) 
			{
				controlWizardPanel.getNextButton().setEnabled(true);
				controlWizardPanel.getNextButton().doClick();
			}
		}
	}

	/**
	 * Set the startDate of task.
	 * @param startDate
	 */
	public void setTaskStartDate(Date startDate)
	{
		// Writes the picker's view model directly, so getTaskStartDate returns this value
		// afterwards.
		startDateBT.getDateViewModel().setDate(startDate);
	}

	/**
	 * Method used for loading form panel.
	 */
	public void taskloadFormPanel()
	{
		if( Debug.isOn("NewTask") )
		{
			System.out.println("TaskMasterFormPanel::taskloadFormPanel()");
		}
			
		if( scrollPane != null && scrollPane.isVisible() == false )
		{
			scrollPane.setVisible(true);
		}
		
		// This also removes taskInfoPanel, which is why loadFormPanel adds it again after this
		// method returns.
		propPanel.removeAll();
		// The cast requires the wizard to be an AbstractNewItemPanel; the item ID and type below
		// come from it.
		AbstractNewItemPanel itemPanel = (AbstractNewItemPanel) controlWizardPanel;

		String itemID = itemPanel.getItemId();
		String itemType =  itemPanel.getItemType();

		TCProperty propertyArray[] = null;
		int formFlag = 0;
		boolean arrayEnabled[] = null;
		String defaultValues[] = null;
		
		String properNameArray[] = null;
		try
		{
			// formFlag records whether the chosen form keeps its own values: 1 means an existing
			// form is shown as it is, and 0 means a new form that receives default values below.
			itemMasterForm = null;

			TCComponentForm component = null;

			InterfaceAIFComponent targets[] = itemPanel.dialog.pasteTargets;

			// Copy path: taken only when the first paste target is a revision whose item has the
			// dialog's item type.
			if( targets != null 
					&& (targets[0] instanceof TCComponentItemRevision) 
					&& ((TCComponentItemRevision) targets[0]).getItem().getType().equals(itemPanel.dialog.getItemType()) )
			{
				TCComponentItem copyItem = ((TCComponentItemRevision) targets[0]).getItem();
				if( copyItem != null )
				{
					String paste_item_id = copyItem.getProperty("item_id");

					// If the new ID differs from the copied item's ID, an existing item with the
					// new ID supplies its master form unchanged.
					if( paste_item_id.compareToIgnoreCase(itemID) != 0 )
					{
						TCComponentItemType itemtype = (TCComponentItemType) session.getTypeService().getTypeComponent(itemType);

						TCComponentItem item = null;
						item = itemtype.find(itemID);

						if( item != null )
						{
							itemMasterForm = null;
							itemMasterForm = (TCComponentForm) item
									.getRelatedComponent("IMAN_master_form");
							if( itemMasterForm != null )
							{
								propertyArray = itemMasterForm
										.getFormTCProperties();
								formFlag = 1;

							}

						}
					}

					// Otherwise the copied item's form is used. If no item has the new ID yet, a
					// form of the copied form's type is created for that ID while propertyArray
					// still comes from the copied form, so the new form is filled with the copied
					// values. If such items exist, the copied form itself is shown.
					if( formFlag == 0 )
					{
						component = (TCComponentForm) copyItem
								.getRelatedComponent("IMAN_master_form");

						if( component != null )
						{
							TCComponentItemType itemtype = (TCComponentItemType) session.getTypeService().getTypeComponent(itemType);

							if( itemtype.findItems(itemID).length == 0 )
							{
								TCComponentFormType formtype = (TCComponentFormType) component
										.getTypeComponent();

								itemMasterForm = formtype.create(itemID, "",
										component.getType(), false);
								propertyArray = component
										.getFormTCProperties();
							}
							else
							{
								itemMasterForm = component;
								propertyArray = itemMasterForm
										.getFormTCProperties();

								formFlag = 1;
							}
						}
					}
				}
			}
			// Non-copy path: reuse the master form of a component the wizard already created, or
			// else ask the DataManagement service for a new form with saveDB false; any partial
			// error leaves the form null.
			if( itemMasterForm == null )
			{
				if( itemPanel.newComponent != null )
				{
					if( itemPanel.newComponent instanceof TCComponentItem )
					{
						itemMasterForm = (TCComponentForm) ((TCComponentItem) itemPanel.newComponent)
								.getRelatedComponent("IMAN_master_form");
					}
					else if( (itemPanel.newComponent instanceof TCComponentItemRevision) )
					{
						itemMasterForm = (TCComponentForm) ((TCComponentItemRevision) itemPanel.newComponent)
								.getItem().getRelatedComponent(
										"IMAN_master_form");
					}
				}
				else
				{
					String formType = null;
					
					// The form type is the first configured type; failing that, it is the type
					// that the Item Master form type maps to for this item type.
					if( (itemPanel.formTypes != null) && (itemPanel.formTypes.length > 0) )
					{
						formType = itemPanel.formTypes[0];
					}
					else
					{
						TCComponentFormType itemMasterType = (TCComponentFormType) session.getTypeService().getTypeComponent("Item Master");
						formType = itemMasterType
								.getFormItemMasterType(itemType);
					}

					if( (formType != null) && (formType.length() > 0) )
					{
						DataManagementService soaService = DataManagementService.getService(session);
						DataManagement.FormInfo finfo[] = new DataManagement.FormInfo[1];
						finfo[0] = new DataManagement.FormInfo();
						finfo[0].clientId = "1";
						finfo[0].description = "";
						finfo[0].name = itemID;
						finfo[0].formType = formType;
						finfo[0].saveDB = false;

						DataManagement.CreateOrUpdateFormsResponse resp = soaService
								.createOrUpdateForms(finfo);
						if( (resp != null)
								&& (resp.serviceData.sizeOfPartialErrors() == 0) )
						{
							itemMasterForm = (TCComponentForm) resp.outputs[0].form;
						}
					}
				}
			}

			// Without a form the method returns here, leaving propPanel empty for loadFormPanel to
			// fill.
			if( itemMasterForm == null )
			{
				return;
			}

			// When no properties came from a copy, the form type's displayable descriptors choose
			// them; without form type components, every form property is used.
			if( propertyArray == null )
			{
				// Check if Form Type Component Exists.
				if( itemPanel.formTypeComponents != null )
				{
					TCComponentFormType formTypeComponent = (TCComponentFormType) itemPanel.formTypeComponents[0];
					List<TCPropertyDescriptor> propDescriptors = formTypeComponent
							.getFormPropertyDescriptors();
				
					if( propDescriptors != null )
					{
						Vector<String> vector = new Vector<String>();
						for( TCPropertyDescriptor descriptor : propDescriptors )
						{
							String propName = descriptor.getName();
							boolean displayable = descriptor.isDisplayable();
							if( displayable )
							{
								vector.add(propName);
							}
						}
						properNameArray = vector.toArray(new String[vector
								.size()]);
						// Get only the displayable tc properties
						propertyArray = itemMasterForm
								.getTCProperties(properNameArray);
					}
				}
				else
				{
					// Get all tc properties
					propertyArray = itemMasterForm.getFormTCProperties();
				}
			}

			// The inherited property rule gives one required flag and one default value per
			// property, in propertyArray order.
			requiredArray = propRule.getRequired(itemMasterForm, propertyArray);
			defaultValues = propRule.getDefaultValues(itemMasterForm,
					propertyArray);

			// Every field starts editable.
			arrayEnabled = new boolean[propertyArray.length];
			for( int i = 0; i < propertyArray.length; i++ )
			{
				arrayEnabled[i] = true;
			}
			
			// Unless custom attributes are required, a stylesheet rendering is tried first. If it
			// is the automatic rendering, a non-automatic form from FormLoader replaces it;
			// otherwise the automatic rendering stays and formPanel is cleared.
			if( !propRule.getReqCustomAttrFlag() )
			{
				stylesheetPanel = RenderingLoader.load(itemMasterForm,
						Boolean.TRUE, itemPanel.dialog);
				stylesheetPanel.setRefreshAfterSaveFlag(false);

				if( stylesheetPanel instanceof AutomaticRendering )
				{
					formPanel = FormLoader.load(itemMasterForm);
					if( formPanel instanceof AutomaticTCForm )
					{
						formPanel = null;
					}
					else
					{
						stylesheetPanel = null;
					}
				}
			}
			else
			{
				// Custom-attribute path: the class name comes from the registry key made of the
				// form type plus .FORMDEFINITION, with the registry's AutomaticTCForm entry as the
				// fallback. The class is then built by reflection from the form, the required
				// flags and the enabled flags.
				StringBuilder buf = new StringBuilder(itemMasterForm.getType());
				buf.append(".FORMDEFINITION");
				String name = packageReg.getString("AutomaticTCForm.FORMDEFINITION");
				String key = buf.toString();
				formPanel = (AbstractTCForm) Instancer.newInstanceEx(
						packageReg.getString(key, name),
								new Object[] { itemMasterForm, requiredArray, arrayEnabled });
			}
		}
		catch( Exception e )
		{
			// Reflection failures fall back to an AutomaticTCForm built from the same arrays; any
			// other error is shown to the user, and loading continues with whichever panel is set.
			if( (e instanceof NoSuchMethodException)
					|| (e instanceof ClassNotFoundException)
					|| (e instanceof InvocationTargetException) )
			{
				try
				{
					formPanel = new AutomaticTCForm(itemMasterForm,
							requiredArray, arrayEnabled);
				}
				catch( Exception ee )
				{
					MessageBox.post(parentFrame, ee);
				}
			}
			else
			{
				MessageBox.post(parentFrame, e);
			}
		}

		if( formPanel != null )
		{
			propPanel.setOpaque(true);
			setOpaque(true);
		}

		Object propertyValues[] = null;
		// Values are supplied only for a new form (formFlag 0). The rule defaults come first, and
		// each empty default is replaced by the property's current value, so a form created from a
		// copied item takes the copied item's values wherever no default exists.
		if( (formFlag == 0) && propertyArray != null )
		{
			propertyValues = new Object[propertyArray.length];

			for( int i = 0; i < propertyArray.length; i++ )
			{
				// defaultValues is indexed in step with propertyArray.
				propertyValues[i] = defaultValues[i];
			}

			for( int i = 0; i < propertyArray.length; i++ )
			{
				if( (propertyValues[i] == null) || (propertyValues[i].equals("")) )
				{
					try
					{
						// The descriptor's type code chooses the typed getter, and isNotArray
						// chooses between the single and the array form; a failed read leaves the
						// value as it was.
						switch( propertyArray[i].getDescriptor().getType() )
						{
						case 8:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getStringValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i].getStringValueArray();
							}
							break;

						case 1:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getCharValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i].getCharValueArray();
							}
							break;

						case 7:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getShortValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i]
										.getShortValueArray();
							}
							break;

						case 5:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getIntValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i].getIntValueArray();
							}
							break;

						case 9:
						case 10:
						case 11:
						case 13:
						case 14:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i]
										.getReferenceValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i]
										.getReferenceValueArray();
							}
							break;

						case 6:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getLogicalValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i]
										.getLogicalValueArray();
							}
							break;

						case 12:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getNoteValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i].getNoteValueArray();
							}
							break;

						case 3:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getDoubleValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i]
										.getDoubleValueArray();
							}
							break;

						case 4:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i]
										.getFloatValueAsDouble();
							}
							else
							{
								propertyValues[i] = propertyArray[i]
										.getFloatArrayValueAsDoubles();
							}
							break;

						case 2:
							if( propertyArray[i].isNotArray() )
							{
								propertyValues[i] = propertyArray[i].getDateValue();
							}
							else
							{
								propertyValues[i] = propertyArray[i].getDateValueArray();
							}
							break;
						}
					}
					catch( TCException tcexception )
					{
					}
				}
			}

			// Names come from the properties themselves when descriptors did not supply them, so
			// names and values match by index.
			if( properNameArray == null )
			{
				properNameArray = new String[propertyArray.length];
				for( int i = 0; i < propertyArray.length; i++ )
				{
					properNameArray[i] = propertyArray[i]
							.getPropertyName();
				}
			}
		}
		// A form panel takes precedence over a stylesheet, and disables soaSupported. An existing
		// form (formFlag 1) keeps its own values, and the postLoad hook receives the wizard before
		// the panel is added.
		if( formPanel != null )
		{
			soaSupported = false;
			if( formFlag == 0 )
			{
				formPanel.setValues(properNameArray, propertyValues);
			}
			formPanel.postLoadForm(controlWizardPanel);
			propPanel.add("unbound.bind", formPanel);
		}
		else if( stylesheetPanel != null )
		{
			if( formFlag == 0 )
			{
				stylesheetPanel.setValues(properNameArray, propertyValues);
			}
			stylesheetPanel.postLoadRendering(controlWizardPanel);
			propPanel.add("unbound.bind", stylesheetPanel);
		}

		if( scrollPane != null )
		{
			// Hidden when there are no property names, which includes an existing form shown as it
			// is, since names are built only for a new form; loadFormPanel makes it visible again
			// afterwards.
			scrollPane.setVisible( (properNameArray != null) && (properNameArray.length > 0) );
			this.revalidate();
			this.repaint();
		}		
	}

	/**
	 * Returns the additional properties page
	 */
	public AbstractCreatePage getAdditionalPropertiesPage()
	{
		// Exposes the inherited additionalPropsPage field without change.
		return additionalPropsPage;
	}

}
