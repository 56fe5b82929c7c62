/*
 * Shows the current schedule's baselines in a table and lets the user rename a baseline, add one,
 * delete one or make one active, sending each change to the server. The constructor builds the UI,
 * then reads the schedule and adds a row for each of its secondary objects that reports
 * is_baseline. Renames go from the name column's cell editor into updateEntryName, which updates a
 * name map and then saves in a background job. Activation and deletion go through service runners,
 * after which the gantt chart and schedule tree table are pointed at the active baseline. The
 * table model re-reads the active baseline whenever it returns a cell value by property name, so
 * the active row carries a suffix.
 */
package com.teamcenter.rac.schedule.commands.managebaselines;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.baselineschedule.BaselineScheduleDialog;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class ManageBaselinesDialog extends AbstractTCCommandDialog
{
	private JButton setActiveBT;
	private JButton addBaselineBT;
	private JButton deleteBaselineBT;
	private JPanel baselinePanel;
	private JPanel buttonPane;
	private JLabel msgLB;
	private JScrollPane baselineSP;
	private TCTable baselineTB;
	private BaselineTableModel baselineTBModel;
	/**
	 * Sized to all secondary objects of the schedule in getAllBaselines; slots for non-baseline
	 * objects stay null.
	 */
	private TCComponent[] baselines;
	private TCComponent schedule = null;
	private Frame parent;
	private AbstractAIFCommand cmd = null;
	private ScheduleViewApplication app;
	private TCComponent newBaseline = null;
    /**
     * Holds this dialog so the anonymous listeners, where this means the listener, can pass it to
     * updateEntryName as the parent window.
     */
    private Window window = null;
    private iTextField schDelText = null;

	Registry r = Registry.getRegistry(this);	
	GridBagLayout gridBag = new GridBagLayout();
	/**
	 * Overwritten from the schedule's activeschbaseline_tag by getAllBaselines, by deletion and by
	 * every getValueAt call of the model; activebaselineupdate sets it to the selected row before
	 * its update runs.
	 */
	TCComponent activeBaseline = null;
	/**
	 * Maps each listed baseline to its name; updateEntryName checks it for duplicates and writes
	 * the new name before the server rename, putting the old name back if the job fails.
	 */
	private HashMap<TCComponent, String>  baselineNames = new HashMap<TCComponent, String>();
	private static final Logger logger = Logger.getLogger(ManageBaselinesDialog.class);
	/**
	 * Suffix, led by a space, that the model appends to the active baseline's name when it returns
	 * cell values.
	 */
	private String activeString = " "+r.getString("baseline.ACTIVE");
	/**
	 * Created in initUI; the set-active and delete buttons call stopCellEditing on it so a pending
	 * name edit is committed before they act.
	 */
	DefaultCellEditor cellEditor = null;
	public ManageBaselinesDialog(Frame parent, AbstractAIFCommand cmd)
	{		
		super(parent, cmd);
		setTitle(r.getString("dialog.TITLE"));
		initUI();
		this.parent = parent;
		this.cmd = cmd;
		this.app =  ScheduleViewApplication.getApplication();
		window = this;
		
		// The schedule must be set before getAllBaselines, which dereferences it, and initUI must
		// already have built baselineTB, which getAllBaselines fills.
		this.schedule = app.getCurrentProject();
		getAllBaselines();
		centerToScreen();		
	}
    public void initUI() {
        super.initUI();
        // OK, Cancel and Apply are dropped because each action takes effect at once through the
        // buttons built below; showCloseButton keeps a close button.
        buttonPanel.remove(cancelButton);
        buttonPanel.remove(okButton);
        buttonPanel.remove(applyButton);

        baselinePanel = new JPanel();
        mainPanel.setLayout(gridBag);
        baselinePanel.setBorder(BorderFactory.createEmptyBorder());
        gridBag.setConstraints(baselinePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(baselinePanel);
        // These are property names; the model fetches each cell by them, and the headers are then
        // replaced with registry text.
        String[] columnNames = {"object_name", "creation_date", "owning_user"};
        baselineTB = new TCTable()
        {
            public boolean isCellEditable(int nRow, int nColumn)
            {
                // Only the name column, index 0, can be edited; creation date and owning user are
                // read-only.
                if(nColumn != 1 && nColumn != 2)
                    return true;
                else
                    return false;
            }            
        };
        baselineNames.clear();
        baselineTBModel = new BaselineTableModel(columnNames);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so the buttons act on at most one row.
        baselineTB.setSelectionMode(0);
        baselineTB.setPreferredScrollableViewportSize(new Dimension(500, 200));
        
        baselineTB.setModel(baselineTBModel);
        baselineTB.getColumn("object_name").setHeaderValue(r.getString("name"));
        baselineTB.getColumn("creation_date").setHeaderValue(r.getString("date"));
        baselineTB.getColumn("owning_user").setHeaderValue(r.getString("user"));
        // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS.
        baselineTB.setAutoResizeMode(4);
        
        final TableColumn renderedColumn = baselineTB.getColumnModel().getColumn(0);
        
        // text component used while editing a baseline name
        schDelText = new iTextField();
        
        cellEditor = new DefaultCellEditor(schDelText);
        // A single click starts editing a name.
        cellEditor.setClickCountToStart(1);
        renderedColumn.setCellEditor(cellEditor);
        cellEditor.addCellEditorListener(new CellEditorListener() 
        {           		
            // Fires when the user commits an edit or a button calls stopCellEditing; the new text
            // comes from the editor and the target row is the selected one.
            public void editingStopped(ChangeEvent e) 
            {
            	String txt = (((DefaultCellEditor)e.getSource()).getCellEditorValue()).toString();
                
            	int row = baselineTB.getSelectedRow();               
               	if(row > -1) 
            	{            		
               		// Leaving the text equal to the row's current value, ignoring surrounding
               		// spaces, saves nothing.
               		if(((String)baselineTBModel.getValueAt(row, 0)).trim().equals(txt.trim()))
               			return;
               		
                    // A blank or whitespace-only name is dropped without a message, so the server
                    // name stays as it was.
                    if(txt.equals("") || txt.trim().equals(""))
                        return;
               		
            		// Passes the editor's own text field, whose text is the edited value, so
            		// updateEntryName can read it and size-check it.
            		baselineTBModel.updateEntryName(window, schDelText, row);
            	}
          }

          public void editingCanceled(ChangeEvent e) 
          {
          }        	
       });
        
        baselineSP = new JScrollPane();
        baselineSP.setViewportView(baselineTB);
        baselinePanel.add(baselineSP);
        buttonPane = new JPanel(new FlowLayout());
        
       	setActiveBT = new JButton(r.getString("setActiveBT"));
       	
        setActiveBT.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) 
            {  
            	if(baselineTB.getSelectedRowCount() == 0)            	
            	{
                    MessageBox.post(r.getString("baseline.SELECT"), r.getString("baseline.TITLE"), 1);
            	}
            	else
            	{
            		// Committing a pending name edit first starts its rename before the active
            		// baseline changes; both branches then make the selected row active.
            		if(baselineTB.isEditing())
            		{
             	        cellEditor.stopCellEditing();

            			activebaselineupdate();                		
            		}
            		else
            		{
            			activebaselineupdate();                		
            		}
            	}
           }
        });        
        
		buttonPane.add(setActiveBT);
		       
        addBaselineBT = new JButton(r.getString("addBaselineBT"));
        addBaselineBT.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) 
            {  

				// Adding is skipped in a deferred session; run() also disables this button there.
				if(!ScheduleDeferredContext.inDeferredSession())
				{
					BaselineScheduleDialog dialog = new BaselineScheduleDialog(parent, app, cmd);
					dialog.setVisible(true);
					// The created baseline is read once setVisible returns; null means none was
					// created and the table stays as it is.
					newBaseline = dialog.getCreatedBaseline();
					if(newBaseline != null)
					{
						AIFTableLine line = new AIFTableLine(newBaseline);
						baselineTBModel.addRow(line);
						try 
						{
							// Recording the name keeps the duplicate check in updateEntryName
							// aware of the new baseline; if the read fails only the trace is
							// printed, so the row stays but its name is not recorded.
							baselineNames.put(newBaseline, newBaseline.getStringProperty("object_name"));
						} 
						catch (TCException e) 
						{
							e.printStackTrace();
						}
						baselineTBModel.refreshModel();
						// Selects the new row so the set-active and delete buttons act on it next.
						baselineTB.setSelected(line);
					}
				}
            }
        });        
 		buttonPane.add(addBaselineBT);
        
        deleteBaselineBT = new JButton(r.getString("deleteBaselineBT"));
        deleteBaselineBT.addActionListener(new ActionListener()
        {
        	
            public void actionPerformed(ActionEvent event) 
            {
            	if(baselineTB.getSelectedRowCount() == 0)
            	{
                    MessageBox.post(r.getString("baseline.SELECT"), r.getString("baseline.TITLE"), 1);
            	}
            	else
            	{
            		// don't allow deletion if nothing is selected
            		TCComponent comp = (TCComponent)(baselineTB.getRowLine(baselineTB.getSelectedRow())).getComponent();
            		// A row without a component is treated the same as no selection.
            		if (comp == null)
            			  MessageBox.post(r.getString("baseline.SELECT"), r.getString("baseline.TITLE"), 1);
            		else
            		{
              	        // Ends any name edit before the confirmation dialog opens.
              	        cellEditor.stopCellEditing();
            			
            			int status2 = ConfirmationDialog.post(r.getString("deleteBaselineBT"), r.getString("deleteBaseline.MSG") + comp);
                       	// Only a ConfirmationDialog result of 2 goes on to delete; any other
                       	// result leaves everything unchanged.
                       	if(status2 != 2) 
                       		return;

                       	ScheduleManagementService  smService =  ScheduleManagementService.getService(app.getSession());
                       	ScheduleManagement.ScheduleObjDeleteContainer scdelContainerObj[] = 
                       		new ScheduleManagement.ScheduleObjDeleteContainer[1];
            			scdelContainerObj[0] = new ScheduleManagement.ScheduleObjDeleteContainer();      				
            			scdelContainerObj[0].object = comp;
            			
            			// Deletes the one selected baseline through the schedule management
            			// service.
            			ServiceData data = smService.deleteSchedulingObjects(scdelContainerObj);

                       	// Success is judged by the count of deleted objects; at zero the table is
                       	// left as it is and the first message of the first partial error is shown.
                       	if( data.sizeOfDeletedObjects() > 0)
                       	{
                       		// The selection still points at the deleted row here, so its index is
                       		// the row to drop.
                       		baselineTBModel.removeRow(baselineTB.getSelectedRow());
                       		baselineNames.remove(comp);
                       		baselineTBModel.refreshModel();

               	        	try
            	        	{
                       			// Refreshing the schedule and re-reading activeschbaseline_tag
                       			// makes activeBaseline match the server after the delete; it is
                       			// null when no active baseline is set.
                       			schedule.refresh();
            	   		        schedule.fireComponentChangeEvent();
            	    		    activeBaseline = schedule.getReferenceProperty("activeschbaseline_tag");
                                JGanttChart JgaChart =app.getGanttChart();
                                
                                // Baselines are matched by UID; if the chart was showing the
                                // deleted one, baseline display is switched off and the tree table
                                // shows the active baseline instead.
                                if (JgaChart.getViewedBaseline() != null && comp!=null && comp.getUid().equals(JgaChart.getViewedBaseline().getUid())) 
                                {
                                    JgaChart.setShowBaseline(false);
                                    JgaChart.setViewedBaseline(null);
                                    JgaChart.refresh();
                                    app.getScheduleTreeTable().viewBaseline(activeBaseline);
                                }
                                // With no baseline viewed in the chart, including right after the
                                // branch above, the tree table is pointed at the active baseline,
                                // which may be null.
                                if (JgaChart.getViewedBaseline() == null)
                                    app.getScheduleTreeTable().viewBaseline(activeBaseline);
                                if(activeBaseline==null)
                                {
                                    app.getScheduleTreeTable().viewBaseline(activeBaseline);
                                }
             	        	}
            				catch (TCException e)
            				{
            					logger.error("TCException", e);
            				}
                       	}
                       	else
                       	{
                            MessageBox.post(data.getPartialError(0).getMessages()[0], r.getString("deleteBaselineBT"), 1);
                       	}
            		}
            	}
            }
        });        
		buttonPane.add(deleteBaselineBT);
        
        gridBag.setConstraints(buttonPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPane);
        msgLB = new JLabel(r.getString("dialog.MSG"));
        gridBag.setConstraints(msgLB, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(msgLB);
        pack();
        addBaselineBT.requestFocusInWindow();
    }
    
    public void startCommandOperation()
    {
    }
    
    /**
     * Returns true because initUI removed OK, Cancel and Apply, leaving a close button to dismiss
     * the dialog.
     */
    public boolean showCloseButton()
    {
        return true;
    }
    
    public void stopPressed()
    {
    }    

    public boolean isPerformable()
    {
        return true;
    }
	public void getAllBaselines()
	{
		try 
		{
		    // A failure here is only logged; activeBaseline keeps its prior value and the listing
		    // below still runs.
		    activeBaseline = schedule.getReferenceProperty("activeschbaseline_tag");
		} catch (TCException e1) {
			logger.error("TCException", e1);
		}
		try 
		{
		    AIFComponentContext[] scheds = schedule.getSecondary();		    
		    baselines = new TCComponent[scheds.length];
	        for(int i = 0; i < scheds.length; i++)
	        {
	        	// One try covers the whole loop, so a TCException on any object stops the listing
	        	// there while rows already added stay.
	        	if(((TCComponent)scheds[i].getComponent()).getLogicalProperty("is_baseline"))
	        	{
	                // Non-baseline secondaries leave a null slot at the same index, so baselines
	                // stays index-aligned with scheds.
	                baselines[i] = (TCComponent)scheds[i].getComponent();
	                AIFTableLine line = new AIFTableLine(baselines[i]);
	                baselineTB.addRow(line);
	                baselineNames.put(baselines[i], baselines[i].getStringProperty("object_name"));
	        	}
	        }
		}
		catch (TCException e) 
		{
			logger.error("TCException", e);
		}       
	}
	
	private void activebaselineupdate()
	{

   		// Both callers check first that a row is selected; that row's baseline becomes the new
   		// active one.
   		activeBaseline = (TCComponent)(baselineTB.getRowLine(baselineTB.getSelectedRow())).getComponent();	
   		ObjectUpdateContainer objUpdCont = new ObjectUpdateContainer();
   		objUpdCont.object = schedule;

   		AttributeUpdateContainer attribUpd = new AttributeUpdateContainer();
   		// Sets the schedule's activeschbaseline_tag attribute to the UID of the chosen baseline in
   		// a single update.
   		attribUpd.attrName = "activeschbaseline_tag";
   		attribUpd.attrType = 1;
   		attribUpd.attrValue = activeBaseline.getUid();
   		objUpdCont.updates = new AttributeUpdateContainer[1];
   		objUpdCont.updates[0] = attribUpd;

   		ObjectUpdateContainer objUpdContainers[] = new ObjectUpdateContainer[1];
   		objUpdContainers[0] = objUpdCont;

       	UpdateSchedulesRunner  updSchedRunner = new UpdateSchedulesRunner(objUpdContainers);
       	
       	updSchedRunner.execute();
           
       	int status = updSchedRunner.getStatus();
           
       	// On success the rows are refreshed and repainted so the active suffix moves to the new
       	// row; any other status leaves the table as it was.
       	if( status == IStatus.OK)
       	{		
   			baselineTBModel.refreshModel();
   			baselineTB.repaint();
            
            JGanttChart JgaChart =app.getGanttChart();
            // The tree table follows the new active baseline only when the chart is not viewing a
            // baseline.
            if (JgaChart.getViewedBaseline() == null)
            {
                app.getScheduleTreeTable().viewBaseline(activeBaseline);
            }
            
       	} 

	}


	private class BaselineTableModel extends AIFTableModel
	{
		private BaselineTableModel(String[] p_columnNames)
		{
			super(p_columnNames);
		}
		
	    /**
	     * Each call refreshes the schedule and re-reads the active baseline before fetching the
	     * cell, so the suffix follows changes made on the server.
	     */
	    public Object getValueAt(int p_row, String p_propertyName)
	    {
	        String activeItemName = "";
	        try 
	        {
	            schedule.refresh();
                activeBaseline = schedule.getReferenceProperty("activeschbaseline_tag");
                if(activeBaseline != null)
                    activeItemName = activeBaseline.getTCProperty("object_name").getStringValue();
			} 
	        catch (TCException e) 
			{
				logger.error("TCException", e);
			}
            
	        Object obj = null;
	        AIFTableLine line = null;

	        try
	        {
	            // A row index past the table's end yields a single space rather than an error.
	            line = getRowLine(p_row);	
	        }
	        catch(ArrayIndexOutOfBoundsException e)
	        {
	            return " ";
	        }

	        Object temp = "";
	        if(p_propertyName != null)
	        {
	            temp = line.getProperty(p_propertyName);
	        }

	        // Null or empty values become a single space; a value equal to the active baseline's
	        // name gets activeString appended, so an active baseline named Plan A shows as Plan A
	        // followed by the suffix.
	        if(temp == null)
	           temp = " ";
	        else if(temp.toString() == null)
	            temp = " ";
	        else if(temp.toString().equals(""))
	            temp = " ";
	        else if(temp.toString().equals(activeItemName))
	            temp = activeItemName + activeString;

	        if(!temp.equals(""))
	            return temp;
	        
	        return super.getValueAt(p_row, p_propertyName);
	        
	    }
	    
        /**
         * Walks the table's current rows in order and calls refresh on each row line.
         */
        public void refreshModel()
        {
            for(int rows = 0; rows < baselineTB.getRowCount(); rows++)
            {
                baselineTB.getRowLine(rows).refresh();
            }
        }

        // renames the baseline in the given row
        public void updateEntryName(Window parent, iTextField nameTFText, final int row)
        {
            final String txt = nameTFText.getText();
            String delimiter1="(";
            String updateText = txt;
            // Anything from the first '(' on is dropped and the rest trimmed, so Plan A (x)
            // becomes Plan A; a name typed with '(' in it is cut the same way.
            if(updateText.contains(delimiter1)){
                updateText = updateText.substring(0, updateText.indexOf('(')).trim();
            }
            
            AIFTableLine obj = ManageBaselinesDialog.this.baselineTB.getRowLine(row);
            TCComponent comp = (TCComponent)obj.getComponent();
            // A name already in the map is rejected unless it is this row's own current value,
            // stripped at '(' the same way, so re-entering the row's own name passes.
            if(ManageBaselinesDialog.this.baselineNames.containsValue(updateText.trim()))
            {   
                String baselinetext = (String) baselineTBModel.getValueAt(row, 0);
                if(baselinetext.contains(delimiter1)){
                    baselinetext = baselinetext.substring(0, baselinetext.indexOf('(')).trim();
                }
                
                if(!baselinetext.equals(updateText)){
                    MessageBox.post("The baseline must have a unique name.", "Error", 1);
                    return;
                }
            }
            
            // Length check against the session; when it fails the method returns before the map is
            // touched.
            if(!TaskHelper.checkStringSize(nameTFText, ManageBaselinesDialog.this.app.getSession(), parent))
                return;
            
            final String oldName = ManageBaselinesDialog.this.baselineNames.get(comp);
            // The map is updated before the server call so later duplicate checks already see the
            // new name; the old one is kept to restore on failure.
            ManageBaselinesDialog.this.baselineNames.put(comp, updateText);
            
            try 
            {
                if ((comp != null) && (comp instanceof TCComponentSchedule))
                {
                    final TCComponentSchedule sched = (TCComponentSchedule) comp;
                    final String newName = updateText;
                    
                    if (sched != null)
                    {
                        // The rename runs as an Eclipse background job off the Swing thread;
                        // CANCEL_STATUS marks a failed save for the listener below.
                        Job job = new Job(r.getString("baseline.rename.job.name"))
                        {
                            protected IStatus run(IProgressMonitor monitor)
                            {
                                boolean success = false;
                                try
                                {
                                    TCProperty props[] = new TCProperty[1];
                                    props[0] = sched.getTCProperty("object_name");
                                    props[0].setStringValueData(newName);
                                    SoaPropertyHelper.setPropertiesService(sched, props);
                                    
                                    success = true;
                                }
                                catch (Exception ex)
                                {
                                    logger.error("Exception::updateEntryName()", ex);
                                    success = false;
                                }
                                
                                return (success ? Status.OK_STATUS : Status.CANCEL_STATUS);
                            }
                        };
                        
                        job.addJobChangeListener(new JobChangeAdapter()
                        {
                            public void done(IJobChangeEvent p_job)
                            {
                                if (p_job.getResult().isOK())
                                {
                                    // done may run outside the Swing event thread, so the row
                                    // refresh and repaint are passed to it with invokeLater unless
                                    // already on it.
                                    if (SwingUtilities.isEventDispatchThread())
                                    {
                                        baselineTB.getRowLine(row).refresh();
                                        baselineTB.repaint();
                                    }
                                    else
                                    {
                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                baselineTB.getRowLine(row).refresh();
                                                baselineTB.repaint();
                                            }                                
                                        });
                                    }
                                }
                                else
                                {
                                    // A failed rename puts the old name back in the map; the table
                                    // row is not refreshed.
                                    ManageBaselinesDialog.this.baselineNames.put(sched, oldName);
                                }
                            }
                        });
                        // Job.SHORT gives the rename a high scheduling priority among Eclipse
                        // jobs.
                        job.setPriority(Job.SHORT);
                        job.schedule();
                    }
                }
            } 
            catch (Exception e) 
            {
                logger.error("TCException", e);
            }       
        }
	}

	public void run()
	{
		// Checked on each run, so the message and the add button follow whether a deferred session
		// is active at that moment.
		if(ScheduleDeferredContext.inDeferredSession())
		{
			msgLB.setText(r.getString("dialog.MSG_DEFERRED"));
			addBaselineBT.setEnabled(false);
		}
		else
		{
			msgLB.setText(r.getString("dialog.MSG"));
			addBaselineBT.setEnabled(true);
		}
		
		this.setVisible(true);
	}

}
