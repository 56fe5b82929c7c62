/*
 * Second wizard page: it shows the task tree of the schedule chosen on the previous page inside an
 * AWT frame embedded in SWT, with a find bar below it, and collects the tasks the user selects.
 * The JFace createControl(Composite) only records the parent and installs a placeholder. The real
 * content is built by createControl(boolean), which the schedule page calls after setSchedule.
 * Each selection change rebuilds selectedTasks and refreshes the wizard buttons. Moving on
 * rebuilds the dependency page and marks it complete. The tree allows multiple selection only in
 * proxyTaskOnly mode.
 */
package com.teamcenter.rac.schedule.commands.newproxytask;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

public class TaskChooserDlgWizPage extends WizardPage {
	
	protected Frame frame;
	protected TCSession session;
	private TCComponentSchedule schedule;
	/**
	 * Replaced with a new list on every selection change; setPageComplete(false) sets it to null,
	 * which isPageComplete treats as incomplete.
	 */
	private ArrayList<TCComponentScheduleTask> selectedTasks;
	private JScrollPane taskChooserPanel;
	private Composite parentComposite;
	/**
	 * The owning wizard, asked for its page count in canFlipToNextPage.
	 */
	private NewProxyTaskDlg controller;
	private ScheduleTreeTable treeTable;
	/**
	 * When true, the tree keeps its default selection mode; otherwise it is limited to a single
	 * row.
	 */
	private boolean proxyTaskOnly;
	
	public TaskChooserDlgWizPage(NewProxyTaskDlg controller,String name, String description, boolean proxyTaskOnly) {
		super(name);
		this.controller = controller;
		this.proxyTaskOnly = proxyTaskOnly;
        setDescription(description);
        selectedTasks = new ArrayList<TCComponentScheduleTask>(); 
	}
	
	/**
	 * Called by JFace when the wizard is created, before any schedule is known. It keeps the
	 * parent for createControl(boolean) and sets an empty composite so the wizard has a control.
	 */
	public void createControl(Composite parent) {
		parentComposite = parent;
		setControl(new Composite(parent, SWT.CENTER));
	}
	
	/**
	 * The first call must pass true, because the frame exists only after that. With true, a new
	 * composite is nested in the last one and gets a new AWT frame. With false, the existing frame
	 * is reused. removeAll drops the previous schedule's tree before rebuilding.
	 */
	public void createControl(boolean creatFrame){
		if(creatFrame){
			session = (TCSession) AIFUtility.getDefaultSession();
	    	parentComposite =new Composite(parentComposite, SWT.CENTER);
			frame = SWT_AWT.new_Frame(parentComposite);
		}
		frame.removeAll();
		constructTaskChooserPanel();
		parentComposite.pack();
		setControl(parentComposite);
	}
	
	/**
	 * Nothing is built when no schedule is set. A tree is built only when the schedule's summary
	 * task is exactly of class TCComponentScheduleTask; each of its direct children is then added
	 * recursively under a root line for the summary task.
	 */
	public void constructTaskChooserPanel(){ 
		try{
			TCComponentSchedule schedule = getSchedule();
			if(schedule == null){
				return;
			}
			TCComponent scheduleSummaryTaskTag = ScheduleHelper.getScheduleSummaryTask( schedule ); 
			if(scheduleSummaryTaskTag != null && scheduleSummaryTaskTag.getClass() == TCComponentScheduleTask.class){
				TCComponent[] topTasks = scheduleSummaryTaskTag.getTCProperty("child_task_taglist").getReferenceValueArray();
				ScheduleTreeLine treeRoot = new ScheduleTreeLine(TaskHelper.getSummaryTaskForSchedule( schedule ));
				String[] columns = new String[1];
				// A single column showing each task's name.
				columns[0] = "ScheduleTask.object_name";
				for(int index=0;index<topTasks.length;++index){
					populateTask(treeRoot,topTasks[index],columns);
				}
				ScheduleViewApplicationPanel app = 
						(ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
				session = ScheduleViewApplication.getApplication().getSession();
				ScheduleTreeTableModel model = new ScheduleTreeTableModel(treeRoot,this.session, 
																VIEWTYPES.PROGRAMAUTHOR, 
																app,
																false);
				treeTable = new ScheduleTreeTable(model, app, 
																VIEWTYPES.PROGRAMAUTHOR, true);
				// The header is hidden and the one column is sized to the scroll pane's preferred
				// width.
				treeTable.setTableHeader(null);
				
				taskChooserPanel = new JScrollPane(treeTable);
				taskChooserPanel.getViewport().setBackground(Color.WHITE);
				treeTable.getColumnModel().getColumn(0).setPreferredWidth(taskChooserPanel.getPreferredSize().width);
				treeTable.addSelectionChangedListener(new ISelectionChangedListener() {

					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						setTask();
			        	TaskChooserDlgWizPage.this.getContainer().updateButtons(); // this is the container for Wizard Pages
					}});
				
				// Without proxyTaskOnly, only one task can be selected.
				if(!proxyTaskOnly){
					treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				}
				FindInTreePanel findinDisplayText = new FindInTreePanel(treeTable);
				
				// An AWT Frame uses BorderLayout by default, so the tree fills the centre and the
				// find bar sits at the south edge.
				frame.add(taskChooserPanel);
				frame.add(findinDisplayText, BorderLayout.SOUTH);
				
			}			
			
		}catch(Exception ex){
			// Any failure is only logged, leaving the frame with whatever was added before it.
			System.out.println(ex);
			NewProxyTaskDlg.logger.error("Error constructing task panel. Error: "+ex);
		}
		
	}
	
	/**
	 * Adds a node for the task under line, then recurses into its child tasks. The node is added
	 * only while the application's current project has an fnd0SummaryTask reference. Recursion is
	 * skipped for a task whose UID equals that summary task's UID. A TCException drops the task's
	 * subtree after printing the stack trace.
	 */
	private void populateTask(ScheduleTreeLine line,TCComponent task,String[] columns){
		if(task != null){
			try{
				ScheduleTreeLine node = new ScheduleTreeLine(task,columns);
				TCComponent topTask = (TCComponent)node.getComponent(); 
				TCComponent project = ScheduleViewApplication.getApplication().getCurrentProject();
				if(project != null){
					TCComponent summaryTask = project.getReferenceProperty("fnd0SummaryTask");
					if(summaryTask != null){
						line.add(node);
						TCComponent[] childTasks = null;
						childTasks = TaskHelper.getChildTasks( (TCComponentScheduleTask) task );
						for(int index=0;index<childTasks.length;++index){
							if(!topTask.getUid().equals(summaryTask.getUid())){
								populateTask(node, childTasks[index], columns);
							}
						}
					}
				}
			}catch(TCException ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	
	//set tasks to assign the proxy
	private boolean setTask(){
		// Rebuilds the list from the selected rows, keeping only schedule task objects and
		// skipping repeats. Returns true when at least one task was found.
		if(treeTable != null){
			selectedTasks = new ArrayList<TCComponentScheduleTask>();
			int[] selectedRows = treeTable.getSelectedRows();
			for(int row : selectedRows){
				if(treeTable.getNodeForRow(row) != null){
					TCComponent component = (TCComponent)treeTable.getNodeForRow(row).getUserObject();
					if(component instanceof TCComponentScheduleTask && !selectedTasks.contains(component)){
						selectedTasks.add((TCComponentScheduleTask)component);
					}
				}
			}
			if(selectedTasks.size() > 0){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * May return null after setPageComplete(false).
	 */
	public ArrayList<TCComponentScheduleTask> getSelectedTask(){
		return selectedTasks;
	}
	
	public void setSelectedTask(ArrayList<TCComponentScheduleTask> selectedTasks){
		this.selectedTasks = selectedTasks;
	}
	
	public void setSchedule(TCComponentSchedule schedule){
		this.schedule = schedule;
	}
	
	public TCComponentSchedule getSchedule(){
		return this.schedule;
	}
	
	/**
	 * Next is enabled only when the wizard has more than two pages and a task is selected. For
	 * example, in a two-page wizard it always returns false.
	 */
	public boolean canFlipToNextPage(){
		if ((this.getErrorMessage() != null)) 
	    {
	    	return false;		
	    }	    
		else if (controller.getNumberOfPages() > 2 && isPageComplete()) 
	    {
			return true; 
	    }
	    else {
	    	return false;
	    }
	  }
		 
	 /**
	  * The cast requires the following page to be a CreateDependencyDlgWizPage. Its control must
	  * already exist, because its parent is reused to rebuild it on every call before it is marked
	  * complete.
	  */
	 public IWizardPage getNextPage(){
		 CreateDependencyDlgWizPage depPage = (CreateDependencyDlgWizPage)super.getNextPage();
		 depPage.createControl(depPage.getControl().getParent());
		 depPage.setPageComplete(true);
		 return depPage;		 		 
   }
	 @Override 
	 public void setPageComplete(boolean complete) {
		super.setPageComplete(complete);
		// Clearing the selection keeps the page incomplete until the user selects tasks again.
		if(!complete){
			setSelectedTask(null);
		}
	 }
	public boolean isPageComplete(){
		if(getSelectedTask() != null && getSelectedTask().size() > 0){
			return true;
		}else{
			return false;
		}
	} 
			
	
	   /**
	    * Search bar under the tree; it searches the enclosing page's treeTable field.
	    */
	   public class FindInTreePanel extends Panel 
	   {
	      private JButton findInDisplayButton;
	      private JTextField findInDisplayText;
	      private JButton clearButton;

	      public FindInTreePanel(final ScheduleTreeTable p_treeTable) {
	    	  super(new VerticalLayout());
	    	  createFindInDisplayPanel();
	      }
	      
	      /**
	       * Pressing Enter in the text field and clicking the find button both run findNode and
	       * return focus to the field. The clear button only empties the text and leaves the tree
	       * selection as it is.
	       */
	      public void createFindInDisplayPanel() 
	      {
	          findInDisplayText = new JTextField(20);
	          findInDisplayText.addActionListener(new ActionListener() {
	              public void actionPerformed(ActionEvent ae) {
	                  findNode(findInDisplayText.getText());
	                  findInDisplayText.requestFocusInWindow();
	              }
	          });

	          URL url = null;
	          URL url2 = null;
	          try {
	              // Icons are resolved from the plugin through platform URLs with
	              // FileLocator.resolve; a failure is logged and leaves the URL null.
	              url = new URL(FileLocator.resolve(new URL("platform:/plugin/com.teamcenter.rac.schedule/com/teamcenter/rac/schedule/common/images/find_16.png")).toString());
	              url2 = new URL(FileLocator.resolve(new URL("platform:/plugin/com.teamcenter.rac.schedule/com/teamcenter/rac/schedule/common/images/clear_16.png")).toString());
	          } catch (Exception e2) {
	              NewProxyTaskDlg.logger.error("Error getting icon url. Error: " + e2);
	          }

	          // When neither icon URL resolved, the panel is left without any controls.
	          if ((url == null) && (url2 == null)) {
	              return;
	          }

	          Registry.ConvertibaleImageIcon icon = new Registry.ConvertibaleImageIcon(url);
	          Registry.ConvertibaleImageIcon icon2 = new Registry.ConvertibaleImageIcon(url2);
	          this.findInDisplayButton = new JButton(icon);
	          this.findInDisplayButton.setToolTipText(Utilities.getToolTipHTML(Messages.FindInDisplayButton_TIP, 2));
	          this.findInDisplayButton.setMargin(new Insets(0, 0, 0, 0));
	              this.findInDisplayButton.addActionListener(new ActionListener() {
	                  public void actionPerformed(ActionEvent ae) {
	                      findNode(findInDisplayText.getText());
	                      findInDisplayText.requestFocusInWindow();
	                  }
	              });
	         
	          this.clearButton = new JButton(icon2);
	          this.clearButton.setMargin(new Insets(0, 0, 0, 0));
	          this.clearButton.setToolTipText(Utilities.getToolTipHTML(Messages.ClearButton_TIP, 2));
	              this.clearButton.addActionListener(new ActionListener() {
	                  public void actionPerformed(ActionEvent ae) {
	                      findInDisplayText.setText("");
	                      findInDisplayText.requestFocusInWindow();
	                  }
	              });
	          
	          // The clear and find buttons are placed at the right edge, and the text field takes
	          // the remaining width.
	          JPanel panel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
	          panel.add("right.nobind", this.clearButton);
	          panel.add("right.nobind", this.findInDisplayButton);
	          panel.add("unbound.nobind", this.findInDisplayText);

	              add("top", panel);
	          
	      }

	      /**
	       * Selects every matching line at once, or shows a not-found message when there is no
	       * match.
	       */
	      public void findNode(String query) {
	          AIFTreeLine[] lines = treeTable.findNodes(query);
	          if ((lines != null) && (lines.length > 0)) {
	              treeTable.setSelected(lines);
	          } else {
	              postNotFoundMsgBox();
	          }
	      }

	      private void postNotFoundMsgBox() {
	          String at = Messages.FindInDisplay_NodeNotFound_TITLE;
	          String mt = Messages.FindInDisplay_NodeNotFound_MESSAGE;
	          MessageBox.post(Utilities.getParentFrame(this), mt, at, 2);
	      }

	      
	  }


}
