/*
 * Collects the tasks selected in the schedule view, finds the discipline resources assigned to
 * each task, and offers them in a single-choice list. The constructor first sets static flags on
 * AssignToTaskDialog and lets it classify the selection. It then builds the widgets with initUI
 * and fills the list with setDisciplineList. The dialog is laid out and centred only when at least
 * one discipline assignment was found; otherwise it is disposed. Two radio buttons switch between
 * disciplines common to the tasks and all of their disciplines, and each switch refills the list.
 * Next opens a DisciplineMemberDialog for the chosen discipline with the same session and tasks.
 */
package com.teamcenter.rac.schedule.commands.designatediscipline;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.common.util.TCComponentComparator;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class DesignateDisciplineDialog extends AbstractAIFDialog
{
	/**
	 * Per-instance registry that supplies this dialog's labels and messages; the static reg below
	 * is the one handed to AssignToTaskDialog.
	 */
	Registry r = Registry.getRegistry(this);
	private static final Logger logger =  Logger.getLogger(DesignateDisciplineDialog.class);
	private JPanel mainPanel;
	private JPanel designateDisciplinePanel;
	private JPanel radioBtnPanel;
	private JPanel descPanel;
	private JPanel buttonPanel;
	private JScrollPane designateDisciplinePane;
	private JList designateDisciplineList;
	private JLabel descLabel;
	private JButton nextButton;
	private JButton cancelButton;
	private JRadioButton allRadBtn;
	private JRadioButton commRadBtn;
	private GridBagLayout gridBag;
	
	private TCSession session = null;
	private TCComponent schedule = null;
	private ArrayList<TCComponent> tasks = null;
	private RACInterface rIfc = null;
	
	/**
	 * Count of discipline assignments found across all selected tasks by the last
	 * setDisciplineList run, repeats included; two tasks that share one discipline give 2, not 1.
	 */
	public int vecSize = 0;
	
	private TCComponent selectedDiscipline = null;
	
	private static Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.designatediscipline.designatediscipline");
    /**
     * Maps a discipline UID to an assignment that links it; when several tasks share a discipline,
     * the assignment from the last task processed replaces the earlier ones.
     */
    public HashMap<String, TCComponent> disciplineAssignmentMap;
	
	public DesignateDisciplineDialog(Frame frame, DesignateDisciplineCommand command){
		super(frame, true);
		session = command.session;
		tasks = ((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponents();
	    TCComponent sourceTask = tasks.get(0);
	    
		// These flags are static state shared with AssignToTaskDialog, so they are reset here
		// before updateSelectedComp classifies the current selection.
		AssignToTaskDialog.setUpdateNonCompTask(false);
		AssignToTaskDialog.setToViewAssingment(false);
		AssignToTaskDialog.setContainCompleteTask(false);
		AssignToTaskDialog.setContainsOnlyCompTask(true);
		
		   if ((this.tasks != null) && (this.tasks.size() > 0))
		    {
		      AssignToTaskDialog.updateSelectedComp(this.tasks, reg);
		      // The non-complete-task update flag is switched on only when the selection has no
		      // complete tasks and is not made up solely of complete ones.
		      if ((!AssignToTaskDialog.getContainCompleteTask()) && (!AssignToTaskDialog.getContainsOnlyCompTask()))
		      {
		        AssignToTaskDialog.setUpdateNonCompTask(true);
		      }
		      
		      // If the classification leaves the only-complete-tasks flag set, the constructor
		      // returns before any UI is built or the schedule is looked up.
		      if (AssignToTaskDialog.getContainsOnlyCompTask())
		      {
		        return;
		      }
		    }
		
		// A lookup failure is only logged, so schedule stays null and the dialog is still built.
		try
		{
		  this.schedule = TaskHelper.getScheduleForTask(sourceTask);
		}
		catch (TCException e)
		{
			logger.error("TCException", e);
		}
		initUI();		
		// setDisciplineList returns the assignment count, so a selection with no discipline
		// assignments disposes the dialog instead of showing it.
		if(setDisciplineList()>0)
		{
		  this.setTitle(this.r.getString("dialog.TITLE"));
		  setOptimalDisplay(true);
		  setPersistentDisplay(true);
		  pack();
		  centerToScreen();
		}
		else
		{
			dispose();
		}
	}
	
	/**
     * creates and initializes the dialog
     */
	public void initUI() {
		gridBag = new GridBagLayout();
		mainPanel = new JPanel(gridBag);

		// for the 'designateDisciplinePanel' section of the dialog
		designateDisciplinePanel = new JPanel();
		
		// for the 'radioBtnPanel' section of the dialog
		radioBtnPanel = new JPanel();
		
		// 'radioBtnPanel' label
		JLabel panelLabel = new JLabel(r.getString("showLbl"));
		
		ButtonGroup panelRadBtns = new ButtonGroup();
		
		allRadBtn = new JRadioButton();
		commRadBtn = new JRadioButton();
		allRadBtn.setText(r.getString("allRadBtn"));
		commRadBtn.setText(r.getString("commRadBtn"));
		
		// select the Common Disciplines radio button on launch
		commRadBtn.setSelected(true);
		
		panelRadBtns.add(allRadBtn);
		panelRadBtns.add(commRadBtn);
		radioBtnPanel.add(panelLabel);
		radioBtnPanel.add(allRadBtn);
		radioBtnPanel.add(commRadBtn);
		
		// Grid rows run top to bottom as the discipline list at 0, the radio buttons at 1, the
		// description at 2 and the buttons at 3.
		gridBag.setConstraints(radioBtnPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(10,10,10,10), 0, 0));
	
		// for the 'designateDisciplinePanel' section of the dialog
		designateDisciplinePanel.setBorder(BorderFactory.createTitledBorder(r.getString("dialog.TITLE")));
		
		designateDisciplineList = new JList();
		designateDisciplineList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		designateDisciplinePane = new JScrollPane(designateDisciplineList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		designateDisciplinePane.setPreferredSize(new Dimension(270, 150));
		
		designateDisciplinePanel.add(designateDisciplinePane);
		
		gridBag.setConstraints(designateDisciplinePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10,10,10,10), 0, 0));
		mainPanel.add(designateDisciplinePanel);
		
		// for the 'descLabel' section of the dialog
		descLabel = new JLabel(r.getString("descTF"));
		
		// Add the 'radioBtnPanel' group of radio buttons and make 'descLabel' default for "Common Disciplines"
		// only add if more than one task is selected
		if(tasks.size()>1){
			mainPanel.add(radioBtnPanel);
			descLabel.setText(r.getString("descCommonTF"));
		}
		
		// for the 'descPanel' section of the dialog
		descPanel = new JPanel();
		descPanel.add(descLabel);
		descPanel.setBorder(BorderFactory.createTitledBorder(r.getString("descPanel")));
		mainPanel.add(descPanel);
		
		gridBag.setConstraints(descPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10,10,10,10), 0, 0));

		// for the 'buttonPanel' section of the dialog
		buttonPanel = new JPanel();
		
		// add 'ActionListeners' to the buttons so that they can be pressed and work
		allRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				descLabel.setText(r.getString("descAllTF"));
				// Re-running the list build uses the newly selected radio button, because
				// setDisciplineList reads the button states directly.
				setDisciplineList();
			}
		});
		
		commRadBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				descLabel.setText(r.getString("descCommonTF"));
				setDisciplineList();
			}
		});
		
		nextButton = new JButton(r.getString("nextButton"));
		
		nextButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The list holds the TCComponent objects placed there by setDisciplineList, so the
				// cast matches its contents.
				selectedDiscipline = (TCComponent) designateDisciplineList.getSelectedValue();
				if (selectedDiscipline == null)
				{
					MessageBox.post(r.getString("discipline.NothingCurrentlySelected"),
									r.getString("NothingCurrentlySelected.TITLE"),
									2);
				}
				else
				{
					// This dialog is passed as the parent, so the member dialog opens on top of it
					// with the chosen discipline and the original task list.
					DisciplineMemberDialog disciplineMemberDialog = new DisciplineMemberDialog(com.teamcenter.rac.schedule.commands.designatediscipline.DesignateDisciplineDialog.this, selectedDiscipline, session, tasks);
					disciplineMemberDialog.setVisible(true);
				}
			}
		});
		
		cancelButton = new JButton(r.getString("cancelButton"));
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		
		buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		
		gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10,10,10,10), 0, 0));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
	}
	
	public int setDisciplineList()
	{
		 // vecSize restarts at zero, so each refill counts assignments afresh rather than adding
		 // to the previous total.
		 this.designateDisciplineList.removeAll();
	     this.vecSize = 0;
	    
	     // The interface is obtained for the master schedule and then used to read each selected
	     // task's internal assignments.
	     rIfc = RACInterfaceFactory.singleton().getRACInterface(session, TaskHelper.getMasterSchedule());
	     
	     HashSet union = new HashSet();
	     HashSet intersection = new HashSet();
	     ArrayList comboLists = new ArrayList();
	     disciplineAssignmentMap = new HashMap<String, TCComponent>();
		 if (tasks != null)
		 {
		   for (TCComponent task : tasks)
		   {
			 HashSet disciplines = new HashSet();
		     // Only assignments whose resource is a discipline are kept; other resource types add
		     // nothing to the sets, the map or the count.
		     for (TCComponent newAssignment : rIfc.getInternalAssignments(task))
		     {
		       if (newAssignment != null)
		       {
		         try
		         {
		           TCComponent disp = TaskHelper.getResourceFromResourceAssignment(newAssignment);
		           if ((disp instanceof TCComponentDiscipline))
		           {
		             disciplines.add(disp);
		             disciplineAssignmentMap.put(disp.getUid(), newAssignment);
		             vecSize+=1;
		           }
		         }
		         catch (TCException e){}
		       }
		     }
		     // Tasks without any discipline assignment are left out entirely, so they cannot empty
		     // the common-discipline intersection.
		     if (disciplines.size() > 0)
		     {
			     comboLists.add(disciplines);
		     }
		   }
		   if (comboLists.size() > 0)
		   {
			   if (commRadBtn.isSelected())
			   {
				 // List the common members:
				   intersection = (HashSet)comboLists.get(0);
				   for (HashSet comboList : (ArrayList<HashSet>)comboLists)
					 {
						   intersection.retainAll(comboList);
					 }
				   union = (HashSet)intersection.clone();
			   }
			   
			   if (allRadBtn.isSelected())
			   {
				 // List the union of all members, common and disjoint:
				   union = (HashSet)comboLists.get(0);
				   for (HashSet comboList : (ArrayList<HashSet>)comboLists)
					 {
						   union.addAll(comboList);
					 }
					union = (HashSet)union.clone();
			   }
			   
				   ArrayList arr = new ArrayList();
				   arr.addAll(union);
				   // Entries are ordered with TCComponentComparator so the list has a stable
				   // display order regardless of hash-set iteration.
				   Collections.sort(arr, new TCComponentComparator());
				   this.designateDisciplineList.setListData(arr.toArray());
			   }
		 }
	   // The return value counts assignments, not listed entries, so it can exceed the number of
	   // rows shown.
	   return this.vecSize;
	}
	
	public int numDisciplineAssignments()
	{
		return this.vecSize;
	}
	
	/**
     * Returns the discipline selected in the list; when there is exactly one
     * discipline assignment, the first entry is selected first.
     *
     * @return the selected discipline component, or null if nothing is selected
     */
	public TCComponent getSelectedDiscipline()
	{
		// With exactly one discipline assignment, the single entry is selected automatically, so
		// callers get it without any user click.
		if(numDisciplineAssignments() == 1)
		{
			this.designateDisciplineList.setSelectedIndex(0);
		}
		
		return (TCComponent)this.designateDisciplineList.getSelectedValue();
	}
	
	public TCComponent getSchedule()
	{
		return schedule;
	}
	
}
