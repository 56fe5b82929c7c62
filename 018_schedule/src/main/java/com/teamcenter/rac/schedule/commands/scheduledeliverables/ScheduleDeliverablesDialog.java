/*
 * Shows a schedule's deliverables in an editable table and records the user's additions, edits and
 * removals in vectors, which a ScheduleDeliverablesOperation queued on the session receives
 * through this dialog. The constructor resolves the schedule from the first paste target and
 * collects the deliverable template types. It then loads the existing deliverables and merges in
 * edits still pending in the calling command. Table editors and buttons route every change through
 * SchDelivTabDataModel, whose displayEntry vector pairs each row with either an existing
 * deliverable component or a new ScheduleDeliverableData. removeDispEntry and updateDispEntry move
 * entries between delivObjWithNoWSO, delivObjToBeUpdate, delivObjToBeCreate and
 * delivObjToBeDelete. okPressed validates the names and gathers the property values for updated
 * deliverables.
 */
package com.teamcenter.rac.schedule.commands.scheduledeliverables;

import com.teamcenter.rac.aif.common.AbstractCellEditor;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDeliverable;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.util.OpenHelper;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ScheduleDeliverablesDialog extends AbstractTCCommandDialog
{
    TCSession session = null;
    /**
     * Target array of the calling command; only its first element is read, to find the schedule.
     */
    InterfaceAIFComponent[] pasteTargets = null;
    /**
     * Schedule whose deliverables are edited; when it stays null, nothing is loaded and isEditable
     * keeps its false default.
     */
    TCComponentSchedule theSchObj;
    /**
     * Set from ScheduleUtil.canChangeSchedulingData; gates the Add and Remove buttons, cell
     * editing, the button column and isPerformable.
     */
    boolean isEditable = false;
    MyTable table;
    SchDelivTabDataModel dataModel;
    /**
     * Deliverable template types, sorted and reduced to one wrapper per type name; element zero is
     * the default type for rows added with the Add button, and the list feeds both the type combo
     * box and the model's typeHash.
     */
    private List<DisplayTypeInfoWrapper> typeObjList = new ArrayList<DisplayTypeInfoWrapper>();
    private DisplayNameCache nameCache;

    /**
     * Loaded deliverables referenced by a TCComponentTaskDeliverable whose submit_type is 0 and
     * whose related schedule task TaskHelper reports as triggered; rows holding these are refused
     * editing and removal.
     */
    Vector delivObjWithWSO = new Vector();

    /**
     * Loaded deliverables not in delivObjWithWSO and not yet touched; the first edit moves one to
     * delivObjToBeUpdate, a removal moves it to delivObjToBeDelete.
     */
    Vector delivObjWithNoWSO = new Vector();

    /**
     * The deliverable_inst property of each existing deliverable whose instance was picked with
     * the row button; setUpdatedTcSchDelProps prefers this entry over a freshly fetched property.
     */
    private HashMap<TCComponent, TCProperty> updatedTcSchDelInst = new HashMap<TCComponent, TCProperty>();

    /**
     * Existing deliverable components the user removed, taken from delivObjWithNoWSO or
     * delivObjToBeUpdate.
     */
    public Vector delivObjToBeDelete = new Vector();
    
    /**
     * Existing deliverable components edited at least once; updateDispEntry adds each one a single
     * time.
     */
    public Vector delivObjToBeUpdate = new Vector();
    
    /**
     * ScheduleDeliverableData objects for rows made with the Add button; removing such a row only
     * drops it from here.
     */
    public Vector delivObjToBeCreate = new Vector();
    
    /**
     * Filled on OK: each updated deliverable maps to four properties in the order
     * deliverable_name, object_name, deliverable_type, deliverable_inst.
     */
    public HashMap<TCComponent, TCProperty[]> updatedTcSchDelProps = new HashMap<TCComponent, TCProperty[]>();
    
    /**
     * Supplies every message string and also instantiates the operation class in
     * startCommandOperation.
     */
    public Registry r = Registry.getRegistry(this);
    
    ScheduleDeliverablesCommand callerCmd;
    
    private JComboBox schDelComb;
    
    private JPanel notePanel;
    
    private JTextPane noteLabel;
    
    /**
     * Copied from the command; when true, deletions pending in the command are hidden, pending
     * creations are shown and startCommandOperation returns at once.
     */
    private boolean isPropertiesDialogOpen = false;
    
    /**
     * Becomes true only after okPressed has found every row named.
     */
    private boolean isOkPressed = false;
    
    /**
     * Deliverables as fetched from the schedule when the dialog opened; cancelPressed refreshes
     * exactly these.
     */
    TCComponent[] dbObjs;
    
	public ScheduleDeliverablesDialog(ScheduleDeliverablesCommand activeCmd)
    {
        super(activeCmd.parentFrame, activeCmd);
        session = activeCmd.session;
        nameCache = RACInterface.getDisplayNameCache(session);
        pasteTargets = activeCmd.targetArray;
        callerCmd = activeCmd;
        isPropertiesDialogOpen = activeCmd.isPropertiesDlgOpen;
        isOkPressed = false;

       
        try {

        	// A schedule task target is mapped to its owning schedule; any other first target is
        	// cast straight to a schedule.
        	if(pasteTargets[0] instanceof TCComponentScheduleTask)
        		   theSchObj = (TCComponentSchedule) TaskHelper.getScheduleForTask((TCComponentScheduleTask)pasteTargets[0]);
	            
            else
            	theSchObj = (TCComponentSchedule)pasteTargets[0];
            
            if( null != theSchObj )
            	isEditable = ScheduleUtil.canChangeSchedulingData(theSchObj);
            
            // Sorting puts equal type names next to each other; the loop keeps the first entry for
            // each name, so a sorted list with type names A, A, B yields two wrappers.
            List DTItypes = ScheduleHelper.getDeliverableTemplates(session);
            Collections.sort(DTItypes);
            List alreadyAdded = new ArrayList();
            int nSize = DTItypes.size();
            for (int i=0; i<nSize; i++)
            {
                if (!alreadyAdded.contains(((DisplayTypeInfo)DTItypes.get(i)).getTypeName()))
                {
                    typeObjList.add(new DisplayTypeInfoWrapper((DisplayTypeInfo)DTItypes.get(i)));
                    alreadyAdded.add(((DisplayTypeInfo)DTItypes.get(i)).getTypeName());
                }
            }

            // A load failure only posts a message; construction goes on and the table is still
            // built, though the server model may lack the deliverable entries.
            try 
            {
            	if(theSchObj != null)
            		loadSchDeliverablesInSchDelDlg(theSchObj);
            } 
			catch (SchedulingException e) 
			{
				MessageBox.post(r.getString("loadSchDeliverablesInSchDelDlg.MSG"), r.getString("loadSchDeliverablesInSchDelDlg.TITLE"), 4);
			}
            
            
            // Must run before any row is added, because it creates dataModel and table, and addRow
            // reads the table's row count to set the selection.
            initUI();
            if(theSchObj != null)
            {
            	// Dropping the cached list makes the following fetch return the schedule's current
            	// deliverables rather than a stale reference list.
            	theSchObj.clearCache("schedule_deliverable_list");
	            dbObjs = ScheduleHelper.getScheduleDeliverables(theSchObj);
	
	            boolean deliverablePresentInDeletedVect = false;
	            
	            if(dbObjs!=null)
	            	for (int i=0; i<dbObjs.length; i++)
	            	{
	                    // Reset per deliverable so a match for an earlier deliverable does not
	                    // hide this one.
	                    deliverablePresentInDeletedVect = false;
	                    TCComponentScheduleDeliverable delivObj = (TCComponentScheduleDeliverable)dbObjs[i];
	                    // Refreshing the delivObj to get updated value from db
	                    delivObj.refresh();
	                       
	                    // While the properties dialog is open, deliverables the command already
	                    // holds for deletion are skipped, so they do not reappear as rows.
	                    if(isPropertiesDialogOpen)
	                    {
	                        if ( callerCmd.delObjToDelete != null && callerCmd.delObjToDelete.size() > 0 )
	                        {
	                             for (int j=0; j<callerCmd.delObjToDelete.size(); j++)
	                             {
	                                 Object deletedObj = callerCmd.delObjToDelete.get(j);
	                                 if(delivObj.equals(deletedObj))
	                                 {
	                                   deliverablePresentInDeletedVect = true;
	                                   break;
	                                 }
	                                 else
	                                 {
	                                   deliverablePresentInDeletedVect = false;
	                                   continue;
	                                 }
	          
	                             }
	                        }
	                        
	                        if(deliverablePresentInDeletedVect)
	                        	continue;
	                    }
	                    	
                   	// Each referencing task deliverable with submit_type 0 is followed to its
                   	// related schedule tasks; one triggered task is enough to lock this
                   	// deliverable.
                   	AIFComponentContext parent[] = delivObj.whereReferenced();
                   	for(int k=0;k<parent.length;k++){
                   		if(parent[k].getComponent() instanceof TCComponentTaskDeliverable && 
                  				 ((TCComponentTaskDeliverable)parent[k].getComponent()).getTCProperty("submit_type").getIntValue() == 0){
                   	    	 AIFComponentContext childSchTask[] = ((TCComponent)parent[k].getComponent()).getRelated();
                   	    	 for(int l=0;l<childSchTask.length;l++){
                   	    		 if(childSchTask[l].getComponent() instanceof TCComponentScheduleTask)
                   	    		 {
                   	    			 if(TaskHelper.isTaskTriggered((TCComponent)childSchTask[l].getComponent()))
                   	    				 if(!delivObjWithWSO.contains(delivObj))
                   	    					 delivObjWithWSO.add(delivObj);
                   	    		 }
                   	    	 }
                   		}
                   	}
                   	
                   	// Every loaded deliverable that is not locked becomes a candidate for update
                   	// or deletion.
                   	if(!delivObjWithWSO.contains(delivObj))
                   		delivObjWithNoWSO.add(delivObj);
                    

                    /* If deliverable is updated then pick up the OBject from
                       delObjToUpdate */
                   	
			        if ( callerCmd.delObjToUpdate != null && callerCmd.delObjToUpdate.size() > 0 )
			        {
			           for (int j=0; j<callerCmd.delObjToUpdate.size(); j++)
			           {
			              Object updatedObj = callerCmd.delObjToUpdate.get(j);
			              if ( updatedObj instanceof TCComponentScheduleDeliverable )
			              {
			                 if(updatedObj.equals(delivObj))
			                 {
			                    // The command's pending values for name, type and instance
			                    // overwrite the refreshed component, so the row shows what the
			                    // user set earlier rather than what the server holds.
			                    String delivName = (String) ( (TCComponentScheduleDeliverable)updatedObj ).getTCProperty( "deliverable_name" ).getPropertyData();
			                    String delivType = (String) ( (TCComponentScheduleDeliverable)updatedObj ).getTCProperty( "deliverable_type" ).getPropertyData();
			                    TCComponent delInst = ((TCComponentScheduleDeliverable)updatedObj).getTCProperty( "deliverable_inst" ).getReferenceValue();
		
			                    delivObj.setStringProperty("deliverable_name", delivName);
			                    delivObj.setStringProperty("deliverable_type", delivType);
			                    delivObj.setReferenceProperty("deliverable_inst", delInst);
			
			                 }
			              }
			           }
			        }
	                    
	                    // Locked deliverables are listed too; only their editing and removal are
	                    // refused.
	                    dataModel.addRow(delivObj);
	
	                
	            }
            }
        }
        catch (Exception exc)
        {
        	// Any other failure stops loading the remaining deliverables, but the dialog is still
        	// returned with the rows added so far.
        	MessageBox.post(activeCmd.parentFrame, exc);
        }
        // Creations pending in the command are listed after the existing deliverables, and only
        // while the properties dialog is open.
        if (isPropertiesDialogOpen && callerCmd.delObjToCreate != null && callerCmd.delObjToCreate.size() > 0 )
        {
            for (int i=0; i<callerCmd.delObjToCreate.size(); i++)
            {
                ScheduleManagement.ScheduleDeliverableData scheduleDeliverableObj = (ScheduleManagement.ScheduleDeliverableData)callerCmd.delObjToCreate.get(i);
                /* If deliverable is updated then pick up the OBject from
                delObjToUpdate */
                 for (int j=0; j<callerCmd.delObjToUpdate.size(); j++)
                 {
                    Object updatedObj = callerCmd.delObjToUpdate.get(j);
                    if ( updatedObj instanceof TCComponentScheduleDeliverable )
                    {
                       if(updatedObj.equals(scheduleDeliverableObj))
                       {
                   	       try
                   	        {
                                String delivName = (String) ( (TCComponentScheduleDeliverable)updatedObj ).getTCProperty( "deliverable_name" ).getPropertyData();
                                String delivType = (String) ( (TCComponentScheduleDeliverable)updatedObj ).getTCProperty( "deliverable_type" ).getPropertyData();
                                TCComponent delInst = ((TCComponentScheduleDeliverable)updatedObj).getTCProperty( "deliverable_inst" ).getReferenceValue();
            
                                scheduleDeliverableObj.deliverableName = delivName;
                                scheduleDeliverableObj.deliverableType = delivType;
                                scheduleDeliverableObj.deliverableReference = delInst;
            
                            }
                   	            catch (Exception exc)
                   	            {
                                    MessageBox.post(callerCmd.parentFrame, exc);
                                }
                       }
                    }
                 }
                // These rows are shown from the command's own delObjToCreate list and are not
                // placed in delivObjToBeCreate.
                dataModel.addRow(scheduleDeliverableObj);
            }
        }
    }

    /**
     * Builds a four-column table (name, type, instance and a button column), wires the editors and
     * mouse listeners, adds the Add and Remove buttons and a note, and then packs and centres the
     * dialog.
     */
    public void initUI()
    {   
        super.initUI();
        setTitle(r.getString("dialog.TITLE"));
        Vector columnNames = new Vector();
        columnNames.addElement(nameCache.getAttrDisplayName(ClassType.SCH_DELIEVERABLE, "deliverable_name"));
        columnNames.addElement(nameCache.getAttrDisplayName(ClassType.SCH_DELIEVERABLE, "deliverable_type"));
        columnNames.addElement(nameCache.getAttrDisplayName(ClassType.SCH_DELIEVERABLE, "deliverable_inst"));
        // The fourth column has a blank header; it holds the per-row OpenByNameButton.
        columnNames.addElement("");
        dataModel = new SchDelivTabDataModel(columnNames, 0, typeObjList);
        table = new MyTable(dataModel) {
            // New ScheduleDeliverableData rows skip the lock check; existing deliverables found in
            // delivObjWithWSO are never editable, and any remaining row follows isEditable.
            public boolean isCellEditable(int rowIndex, int columnIndex) 
            {
                //Column 2 has underlying attribute so disable this one
                if (columnIndex == 2)
                    return false;
    
                Object displayEntry = ScheduleDeliverablesDialog.this.dataModel.getDisplayEntry(rowIndex);
                
                if(!(displayEntry instanceof ScheduleManagement.ScheduleDeliverableData))
                {
           
           
                   boolean valid = validateUpdateDispEntry((TCComponent)displayEntry);
           
                   if (valid == false)
                       return false;
           
                }
    
                if (isEditable)
                    return true;
                else    
                    return false;
            }
        };
        // Makes Swing stop editing when focus leaves the table, which fires editingStopped and
        // runs the listeners below before OK reads the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        table.setRowHeight(AppThemeHelper.getOptimalRowHeight(table.getFont()));
        TableColumn nameColumn = table.getColumnModel().getColumn(0);
        TableColumn typeColumn = table.getColumnModel().getColumn(1);
        TableColumn instColumn = table.getColumnModel().getColumn(2);
        TableColumn searchButtonColumn = table.getColumnModel().getColumn(3);

        // Keeps the button column as narrow as the layout allows and fixed in width.
        searchButtonColumn.setPreferredWidth(1);
        searchButtonColumn.setResizable(false);
        // The renderer and editor are separate instances; only the editor instance, sButton, ever
        // has its panel's button replaced, so the rendered cells keep the button made in the
        // constructor.
        SerachPDMObjectButtonEditorRenderer sButton = new SerachPDMObjectButtonEditorRenderer();
        searchButtonColumn.setCellRenderer(new SerachPDMObjectButtonEditorRenderer());
        searchButtonColumn.setCellEditor(sButton);

        // The combo box shows the same wrapper objects that typeHash places in column 1, with at
        // most five entries visible before scrolling.
        schDelComb = new JComboBox(typeObjList.toArray());
        schDelComb.setMaximumRowCount(5);
        DefaultCellEditor comboCellEditor = new DefaultCellEditor(schDelComb); 
        comboCellEditor.setClickCountToStart(1);
        typeColumn.setCellEditor(comboCellEditor);
        comboCellEditor.addCellEditorListener(new CellEditorListener()
        {

            // Uses the selected row as the edited row; the mousePressed listener selects the row
            // under the pointer, which keeps the two in step. The chosen type updates the row's
            // data, and the button in the last column is rebuilt for the new type.
            public void editingStopped(ChangeEvent changeEvent)
            {
                int selRowIndex = table.getSelectedRow();
                if(selRowIndex > -1)
                {
                    Object type = table.getValueAt(selRowIndex, 1);
                    String displayTypeName;
                    // Column 1 holds a wrapper for known template types and a plain string for a
                    // type name absent from typeObjList.
                    if(type instanceof DisplayTypeInfoWrapper)
                        displayTypeName = ((DisplayTypeInfoWrapper)type).getInfo().getTypeName();
                    else
                        displayTypeName = type == null ? "" : type.toString();
                    dataModel.updateEntryType(selRowIndex, displayTypeName);
                    sButton.changeObjectType(displayTypeName, table, selRowIndex);
                }
            }

            public void editingCanceled(ChangeEvent changeEvent)
            {
            
            }
            
            
        });
        JTextField nameField = new JTextField();
        DefaultCellEditor nameCellEditor = new DefaultCellEditor(nameField); 
        nameCellEditor.setClickCountToStart(1);
        nameColumn.setCellEditor(nameCellEditor);        
        nameCellEditor.addCellEditorListener(new CellEditorListener()
        {
            // The edited text goes to updateEntryName, which refuses a name already used by
            // another row, ignoring case.
            public void editingStopped(ChangeEvent changeEvent)
            {
                DefaultCellEditor celleditor = (DefaultCellEditor)changeEvent.getSource();
                String deliverableName = celleditor.getCellEditorValue().toString();
                int delihvObjIndex = table.getSelectedRow();
                if(delihvObjIndex > -1)
                    dataModel.updateEntryName(delihvObjIndex, deliverableName);
            }
            public void editingCanceled(ChangeEvent changeevent)
            {
                
            }
        });
        // Column 2 is drawn as an underlined link by DelivObjRenderer, matching the click-to-open
        // behaviour below.
        instColumn.setCellRenderer(new DelivObjRenderer());
        table.setPreferredScrollableViewportSize(new Dimension(350, 100));
        JScrollPane scrollPane = new JScrollPane(table);

        table.addMouseListener(new MouseAdapter() 
            {
                // Selecting the pressed row first lets the editor listeners rely on
                // getSelectedRow. A press in column 2 opens the deliverable's instance: existing
                // deliverables resolve it through ScheduleHelper, new rows use their
                // deliverableReference. A press below the last row clears the selection.
                public void mousePressed(MouseEvent me)
                {
                    JTable tblObj = (JTable)me.getSource();
                    Point pt = new Point(me.getX(), me.getY());
                    int row = tblObj.rowAtPoint(pt);
                    if (row != -1)
                    {
                        int col = tblObj.columnAtPoint(pt);                            
                        tblObj.setRowSelectionInterval(row, row);
                        if (col == 2)
                        {
                            //Now open the WSO instance
                            SchDelivTabDataModel dataModel = (SchDelivTabDataModel)tblObj.getModel();
                            
                            Object displayEntry = dataModel.getDisplayEntry(row);
                            if(displayEntry != null && displayEntry instanceof TCComponentScheduleDeliverable )
                            {
                            	TCComponentScheduleDeliverable delivObj = (TCComponentScheduleDeliverable)displayEntry;
                            try 
                            	{
    	                              OpenHelper.openWSO(ScheduleHelper.getDeliverableInstance(delivObj) );
                            	} 
                            	catch (Exception e) 
                            	{
									MessageBox.post(callerCmd.parentFrame, e);
									return;
								}
                            }
                            else if( displayEntry != null && displayEntry instanceof ScheduleManagement.ScheduleDeliverableData )
                            {
                                try {
                                       OpenHelper.openWSO(((ScheduleManagement.ScheduleDeliverableData)displayEntry).deliverableReference);
                                   } 
                                   catch (Exception e) 
                                   {
                                    MessageBox.post(callerCmd.parentFrame, e);
                                    return;
                                }
                            }
                            
                           
                        }
                    }
                    else
                    {
                        tblObj.clearSelection();
                    }
                }
            });

        table.addMouseMotionListener(new MouseMotionAdapter() 
            {
                // Shows a hand cursor only over a non-blank column 2 cell while the dialog is
                // enabled; column 2 always holds a string, which the cast relies on.
                public void mouseMoved(MouseEvent me)
                {
                    JTable tblObj = (JTable)me.getSource();
                    Point pt = new Point(me.getX(), me.getY());
                    int row = tblObj.rowAtPoint(pt);
                    if ( row != -1 && isEnabled())
                    {
                        int col = tblObj.columnAtPoint(pt);
                        if (col == 2)
                        {                                
                            String instanceValue = (String)tblObj.getValueAt(row, col);

                            if (instanceValue != null && instanceValue.trim().length()>0)
                                tblObj.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                            else
                                tblObj.setCursor(Cursor.getDefaultCursor());
                        }
                        else
                            tblObj.setCursor(Cursor.getDefaultCursor());
                    }
                }
            });
        JPanel pnlButtons = new JPanel(new VerticalLayout());
        JButton addButton = new JButton(r.getString("addButton"));
        addButton.setMinimumSize(new Dimension(75, 25));
        addButton.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent event)
                {
                    // With no template types there is no default type for a new row, so an error
                    // naming ScheduleDeliverableWSOTypes is shown instead.
                    if (typeObjList == null ||    typeObjList.size() == 0)
                    {
                        String msgString = MessageFormat.format(r.getString("scheduledeliverables.NO_TYPES"),
                            new Object[] { "ScheduleDeliverableWSOTypes"});
                        MessageBox.post(ScheduleDeliverablesDialog.this,
                            msgString, 
                            r.getString("scheduledeliverables.CREATE_ERR_TITLE"), 1);
                    }
                    else
                    {
                        // New rows start with an empty name, the first template type and no
                        // instance; okPressed refuses to finish until the name is filled.
                        ScheduleManagement.ScheduleDeliverableData deliverableObj = new ScheduleManagement.ScheduleDeliverableData();
                        deliverableObj.deliverableName = new String("");
                        deliverableObj.deliverableType = (typeObjList.get(0)).getInfo().getTypeName();
                        deliverableObj.deliverableReference = null;
                        deliverableObj.schedule = theSchObj;
                        delivObjToBeCreate.add( deliverableObj );
                        dataModel.addRow(deliverableObj);
                    }
                }});

        JButton removeButton = new JButton(r.getString("removeButton"));
        removeButton.setMinimumSize(new Dimension(75, 25));
        removeButton.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Row indices from getSelectedRows come in ascending order, which removeRow
                    // relies on when it deletes from the last index backwards.
                    int[] rows = table.getSelectedRows();
                    if (rows.length > 0)
                    {
                        int beforeRemoveObjectIndex = -1;
                        int objectCount = rows.length;
                        if ( objectCount == 1 )
                            beforeRemoveObjectIndex = rows[0];
                        table.clearSelection();
                        dataModel.removeRow(rows);
                        //reset the combobox editor of the type so that updated list is shown
                        TableColumn typeColumn = table.getColumnModel().getColumn(1);
                        DefaultCellEditor comboCellEditor = (DefaultCellEditor)typeColumn.getCellEditor(); 
                        comboCellEditor.setClickCountToStart(1);
                        typeColumn.setCellEditor(comboCellEditor);
                            
                        // After removing a single row the same index is selected again, or the new
                        // last row when the removed one was last: removing row 2 of 3 rows leaves
                        // rows 0 and 1, so row 1 is selected.
                        if ( objectCount == 1 && table.getRowCount() > 0)
                        {
                            int rowToBeSelected = -1;
                            
                            if ( beforeRemoveObjectIndex > table.getRowCount() - 1 )
                                rowToBeSelected = table.getRowCount() - 1;
                            else
                                rowToBeSelected = beforeRemoveObjectIndex;
    
                            table.addRowSelectionInterval(rowToBeSelected, rowToBeSelected);
                        }
                    }
                }
            });
        pnlButtons.add("top.bind.left.top", addButton);
        pnlButtons.add("top.bind.left.top", removeButton);
        
        JPanel pnlSchClasses = new JPanel(new HorizontalLayout(5,10,10,10,10));
        pnlSchClasses.add("unbound.bind", scrollPane);
        pnlSchClasses.add("right.bind.center.center", pnlButtons);
        pnlSchClasses.add("bottom", new Separator());
        
        notePanel = new JPanel();
        notePanel.setLayout(new VerticalLayout(2,2,2,2,2));
        
        // The deferred-session note is appended on its own line only when ScheduleDeferredContext
        // reports a deferred session.
        StringBuffer messageText = new StringBuffer(r.getString("scheduledeliverables.INSTANCE_NOTE"));
        
        if ( ScheduleDeferredContext.inDeferredSession() == true ) 
        {
            messageText.append('\n');
            messageText.append(r.getString("scheduledeliverables.DEFERRED_NOTE"));
        }
            
        noteLabel = new JTextPane();
        noteLabel.setText(messageText.toString());
        // A null background makes the read-only text pane take its parent's background, so the
        // note looks like a label.
        noteLabel.setBackground(null);
        noteLabel.setEditable(false);
        noteLabel.setBorder(null);
        notePanel.add("unbound.bind", noteLabel);
        mainPanel.setLayout(new VerticalLayout(5,2,2,5,5));
        mainPanel.add("unbound.bind.left.top", pnlSchClasses);
        mainPanel.add("bottom.bind", notePanel);

        pack();
        addButton.requestFocusInWindow();
        // Only OK and Cancel remain; changes are collected solely through okPressed.
        applyButton.setVisible(false);

        centerToScreen();
        
        setPersistentDisplay(true);
        
        // A schedule that may not be changed still opens, but rows cannot be added or removed.
        if (isEditable == false)
        {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
        }

        addWindowListener(new WindowAdapter() 
            {
                // Closing the window only hides it; unlike cancelPressed it does not refresh the
                // loaded deliverables.
                public void windowClosing(WindowEvent we)
                {
                    setVisible(false);
                }
            });
        
    }
    
    /**
     * The first row with an empty name aborts OK with a message and leaves the dialog open.
     * Otherwise the property values for updated deliverables are gathered before the base class
     * handles OK, and then the dialog is hidden and disposed.
     */
    public void okPressed() 
    {
        int rowCount = table.getRowCount();
        for( int i = 0; i < rowCount; ++i)
        {
            // Column 0 always holds a string, from addRow or from a name edit.
            String name = (String)dataModel.getValueAt(i, 0);
            if ( name == null || name.length() == 0 )
            {
                MessageBox.post(r.getString("scheduledeliverables.CREATE_ERR"),
                    r.getString("scheduledeliverables.TITLE"), 1);
                return;
            }
                
        }
        setUpdatedTcSchDelProps();
        isOkPressed = true;
        super.okPressed();
        stopTimer();
        setVisible(false);
        dispose();
    }
    
    public void stopPressed()
    {
    }
    
    /**
     * For every row and every pending update whose component equals the row's entry, writes the
     * table's name into both deliverable_name and object_name and the type name into
     * deliverable_type, then stores the four properties in updatedTcSchDelProps. The work grows as
     * rows times updates, so three rows with two pending updates make six comparisons.
     */
    private void setUpdatedTcSchDelProps()
    {
        int rowCount = table.getRowCount();
        if(delivObjToBeUpdate != null && delivObjToBeUpdate.size() > 0)
        {
            TCComponentScheduleDeliverable tcDelivObj = null;
            for(int i=0;i<rowCount;i++)
            {
                Object displayEntry = dataModel.getDisplayEntry(i);
                for (int j=0; j<delivObjToBeUpdate.size(); j++)
                {
                    TCComponent delObj = (TCComponent) delivObjToBeUpdate.get(j);
                    if(delObj instanceof TCComponentScheduleDeliverable)
                        tcDelivObj = (TCComponentScheduleDeliverable) delObj;
    
                    if(tcDelivObj!=null)
                    {
                      if(displayEntry.equals(tcDelivObj))
                      {
                           try 
                           {
                              String nameField = (String)dataModel.getValueAt(i, 0);
                              TCProperty schDelName = tcDelivObj.getTCProperty("deliverable_name");
                              schDelName.setStringValueData(nameField);
                                
                              TCProperty schDelObjName = tcDelivObj.getTCProperty("object_name");
                              schDelObjName.setStringValueData(nameField);
                                
                              Object type = dataModel.getValueAt(i, 1); 
                              String delivType;
                              // Column 1 holds either a wrapper or a plain type name, so both
                              // forms are reduced to the type name here.
                              if(type instanceof DisplayTypeInfoWrapper)
                                  delivType = ((DisplayTypeInfoWrapper)type).getInfo().getTypeName();
                              else
                                  delivType = (String)type;
                              TCProperty schDelType = tcDelivObj.getTCProperty("deliverable_type");
                              schDelType.setStringValueData(delivType);
                                
                              TCProperty schDelInst = tcDelivObj.getTCProperty("deliverable_inst");

                              // An instance picked with the row button is kept in
                              // updatedTcSchDelInst; otherwise the deliverable's current
                              // deliverable_inst property is passed along unchanged.
                              if(updatedTcSchDelInst.containsKey(tcDelivObj))
                                  updatedTcSchDelProps.put(tcDelivObj,new TCProperty[]{schDelName, schDelObjName, schDelType, updatedTcSchDelInst.get( tcDelivObj)});
                              else
                                  updatedTcSchDelProps.put(tcDelivObj,new TCProperty[]{schDelName, schDelObjName, schDelType, schDelInst});
                           }
                           catch (Exception eException) 
                           {
                               MessageBox.post( eException );
                            }
                         }
                    }
                }
                
            }
        }
    }
    
    public boolean isPerformable() 
    {
        return isEditable;
    }

    /**
     * Does nothing while the properties dialog is open, since the command then keeps the pending
     * lists itself. Otherwise the registry builds the class named by scheduleDeliverablesOperation
     * with this dialog as the only constructor argument and queues it on the session; failures are
     * logged under SCHEDULEDELIVERABLECONFIG and shown.
     */
    public void startCommandOperation() 
    {
        if ( isPropertiesDialogOpen == true )
            return;
        try
        {
            Object[] args = new Object[1];
            args[0] = this;
            ScheduleDeliverablesOperation cmdOper = (ScheduleDeliverablesOperation) r.newInstanceFor("scheduleDeliverablesOperation", args);
            session.queueOperation(cmdOper);
        }
        catch ( Exception exc )
        {
            Debug.printStackTrace("SCHEDULEDELIVERABLECONFIG",exc);
            MessageBox.post(parentFrame, exc);
        }

    }

    public boolean showCloseButton()
    {
        return false;
    }
    
    /**
     * Clamps the index into the table's rows and then selects and scrolls to it; addRow passes the
     * row count, so with four rows a request for 4 becomes 3, the newest row. On an empty table
     * the index ends at 0, fails the range check, and nothing is selected.
     */
    private void setTableSelection( int requiredIndx )
    {
        int tableIndx = 0; 
        if(requiredIndx < 0)
            tableIndx = 0; 
        else if(requiredIndx >= table.getRowCount())
            tableIndx =  table.getRowCount()-1; 
        else
            tableIndx = requiredIndx;

        if(tableIndx < 0)
            tableIndx = 0; 

        if(tableIndx >= 0 && tableIndx < table.getRowCount())
        {
            table.setRowSelectionInterval(tableIndx,tableIndx);
            Rectangle cellRect = table.getCellRect(tableIndx, 0, true);
            table.scrollRectToVisible(cellRect);
        }
    }



    /**
     * Removal is refused only for deliverables in delivObjWithWSO.
     */
    boolean validateRemoveDispEntry(TCComponent delivObj)
    {
       boolean valid = true;
       if (delivObjWithWSO.contains(delivObj))
          valid = false;

       return valid;
    }
    
    /**
     * Same lock rule for edits; the table's isCellEditable and every update method consult it.
     */
    boolean validateUpdateDispEntry(TCComponent delivObj)
    {
       boolean valid = true;
       if (delivObjWithWSO.contains(delivObj))
          valid = false;

       return valid;
    }   
    
    
    /**
     * The order of checks matters: a new entry is simply dropped from the create list, an
     * untouched loaded deliverable moves from delivObjWithNoWSO to delivObjToBeDelete, and an
     * edited one moves from delivObjToBeUpdate to delivObjToBeDelete. Entries found in none of
     * these vectors change nothing.
     */
    void removeDispEntry(Object delivObj)
    {    
       if( delivObjToBeCreate.contains(delivObj))
       {
         delivObjToBeCreate.remove(delivObj);
         return;
        }

        
       if (delivObjWithNoWSO.contains(delivObj))
       {
            int delivObjIndex = delivObjWithNoWSO.indexOf(delivObj);
            TCComponent deletedObj = (TCComponent)delivObjWithNoWSO.remove(delivObjIndex);
            delivObjToBeDelete.add(deletedObj);
            return;
       }

    
       if (delivObjToBeUpdate.contains(delivObj))
       {
            int delivObjIndex = delivObjToBeUpdate.indexOf(delivObj);
            TCComponent deletedObj = (TCComponent)delivObjToBeUpdate.remove(delivObjIndex);
            delivObjToBeDelete.add(deletedObj);
            return;

       }
     return;
    }

    /**
     * Only the first edit of an untouched loaded deliverable has an effect, moving it to
     * delivObjToBeUpdate. New entries and already updated ones are left alone, and locked
     * deliverables are never in delivObjWithNoWSO, so they are ignored too.
     */
    void updateDispEntry(Object delivObj)    
    {
       if( delivObjToBeCreate.contains(delivObj))
        return;
        
       if (delivObjToBeUpdate.contains(delivObj))
        return;
        
       if (delivObjWithNoWSO.contains(delivObj))
       {
            int delivObjIndex = delivObjWithNoWSO.indexOf(delivObj);
            TCComponent updatedObj = (TCComponent)delivObjWithNoWSO.remove(delivObjIndex);
            delivObjToBeUpdate.add(updatedObj);
          return;
        }
     return;
        
    }   
        
    /**
     * Lets the command tell, after the dialog is hidden, whether it ended through a successful OK.
     */
    public boolean isOkPressed()
    {
        return isOkPressed;
    }

    public void cancelPressed()
    {
        // After the base cancel handling, all fetched deliverables are refreshed in one call,
        // including any whose deliverable_inst property was changed by the row button.
        super.cancelPressed();
        // discard unsaved local changes on the loaded deliverables
        if (dbObjs != null && dbObjs.length > 0)
            TCComponentType.refresh(Arrays.asList(dbObjs));
    }

    /**
     * A plain JTable subclass; initUI adds the cell-editability rule in an anonymous subclass of
     * it.
     */
    private class MyTable extends JTable
    {
        public MyTable(TableModel dataModel)
        {
            super(dataModel);
        }

    }

    /**
     * A HyperLink that measures its size and draws its underline with a font two points smaller
     * than the component's own.
     */
    class MyHyperLink extends HyperLink
    {
        /**
         * Field linkText
         */
        private String linkText;

        /**
         * Field linkFont
         */
        private Font linkFont;

        public MyHyperLink(String text)
        {
            // Defaults to no icon and style 2.
            this(text, (javax.swing.Icon)null, 2);
        }

        /**
         * @param text
         * @param icon
         * @param style
         */
        public MyHyperLink(String text, javax.swing.Icon icon, int style)
        {
            super(text, icon, style);
            linkText = text;
            super.setText(linkText);

            // The measuring font is the current font made plain and two points smaller; a 12-point
            // font gives a 10-point one.
            Font ft = getFont();
            //Make font smaller
            linkFont = new Font(ft.getName(), Font.PLAIN, ft.getSize() - 2);
        }

        /**
         * @param text
         */
        public void setText(String text)
        {
            // Keeps linkText in step with the shown text, since getPreferredSize measures
            // linkText.
            linkText = text;
            super.setText(linkText);
        }

        /**
         * @param cursor_in
         */
        public void setCursorIn(boolean cursor_in)
        {
            // Sets the inherited cursorIn flag, which paint reads to decide on the underline.
            super.cursorIn = cursor_in;
        }

        /**
         * @return Dimension
         */
        public Dimension getMinimumSize()
        {
            // Returning the preferred size keeps layouts from shrinking the link below its text
            // width.
            return getPreferredSize();
        }

        /**
         * @return Dimension
         */
        public Dimension getPreferredSize()
        {
            // Width is the text's width and height the line height, both in the smaller link font,
            // with no room for insets or an icon.
            Dimension returnSize = new Dimension(0, 0);

            FontMetrics fontMetrics = getFontMetrics(linkFont);

            returnSize.width = fontMetrics.stringWidth(linkText);
            returnSize.height = fontMetrics.getHeight();

            return returnSize;
        }

        /**
         * @param g
         */
        public void paint(Graphics g)
        {
            // When the link is enabled and the pointer is over it or underlining is on, the bottom
            // pixel row is first painted over in the background colour, then a blue line is drawn
            // across the text width at five pixels below the font ascent: an ascent of 9 puts it
            // at y equal to 14. The caller's colour is restored afterwards.
            super.paint(g);

            // Store the current color to restore afterwards
            Color currentColor = g.getColor();

            Dimension d = getSize();
            if (isEnabled())
            {
                if (super.cursorIn || super.underLine)
                {
                    FontMetrics fontMetrics = getFontMetrics(linkFont);

                    if (fontMetrics == null)
                    {
                        return;
                    }

                    //Erase previous drawn line
                    g.setColor(getBackground());
                    g.drawLine(0, d.height - 1, d.width, d.height - 1);
                    g.setColor(Color.blue);

                    // underline is drawn 5 pixels below the font ascent
                    int lineHeight = fontMetrics.getAscent() + 5;
                    int underlineLength = getPreferredSize().width;
                    g.setFont(linkFont);

                    g.drawLine(0, lineHeight, underlineLength, lineHeight);

                    // restore color
                    g.setColor(currentColor);
                }
            }
        }
    }

    /**
     * Serves as both renderer and editor for the button column. Rendering always returns the same
     * panel; editing installs in that panel an OpenByNameButton for the row's type, whose
     * selection is written into the row's instance column.
     */
    public class SerachPDMObjectButtonEditorRenderer extends AbstractCellEditor implements TableCellEditor,
        TableCellRenderer
    {
        /**
         * Current button in the panel; each replacement first hides the old button's popup window.
         */
        private OpenByNameButton searchButton;
        protected JTable table;
        Registry reg = Registry.getRegistry(this);
        JPanel panel = new JPanel(new BorderLayout());

        public SerachPDMObjectButtonEditorRenderer()
        {
            // The initial button is built with the type string Schedule, and rendered cells keep
            // showing it.
            searchButton = new OpenByNameButton(session, "Schedule");
            searchButton.setMargin(new Insets(0, 0, 0, 0));
            panel.add(searchButton, "Center");
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
        {
            return panel;
        }

        /**
         * The row index and model are captured when editing starts, so the button's selection
         * handler writes to that row. After storing the picked component it stops editing and
         * closes the popup with postDown. The tool tip is the registry text followed by the row's
         * type.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            final int rowIndex = row;
            final SchDelivTabDataModel tableModel = (SchDelivTabDataModel)table.getModel();
            // A wrapper in column 1 is reduced to its type name; a plain string is used as is.
            Object type = table.getValueAt(row, 1);
            if(type instanceof DisplayTypeInfoWrapper)
                type = ((DisplayTypeInfoWrapper)type).getInfo().getTypeName();
            OpenByNameButton internalSearchButton = new OpenByNameButton(session, type.toString())
            {
                public void processSelectComponent(SelectComponentEvent event)
                {
                    super.processSelectComponent(event);
                    tableModel.updateEntryPDMObject(rowIndex, event.getComponent());
                    SerachPDMObjectButtonEditorRenderer.this.fireEditingStopped();
                    postDown();
                }
            };
            internalSearchButton.allowTearoff(true);
            internalSearchButton.setToolTipText((new StringBuilder(String.valueOf(reg.getString("searchPDMButton.TIP"))))
                .append(table.getValueAt(row, 1).toString()).toString());
            panel.removeAll();
            panel.setLayout(new BorderLayout());
            panel.add(internalSearchButton, "Center");
            if (searchButton.getPopupWindow() != null)
                searchButton.getPopupWindow().setVisible(false);
            searchButton = internalSearchButton;
            return getTableCellRendererComponent(table, value, true, true, row, column);
        }

        /**
         * JTable checks the table's own isCellEditable first, so locked rows are filtered there;
         * this check adds only the schedule-wide isEditable rule.
         */
        public boolean isCellEditable(EventObject eventobject)
        {
            if(isEditable)
                return true;
            else
                return false;
        }

        /**
         * Called after a type edit to replace the panel's button with one for the row's new type;
         * this button also tears off its popup when it opens. Revalidating and repainting show the
         * new button at once.
         */
        protected void changeObjectType(String displayTypeName, JTable table, int row)
        {
            final int rowIndex = row;
            final SchDelivTabDataModel tableModel = (SchDelivTabDataModel)table.getModel();
            OpenByNameButton internalSearchButton = new OpenByNameButton(session, ((DisplayTypeInfoWrapper)table.getValueAt(row, 1)).getInfo().getTypeName())
            {
                public void postUp()
                {
                    super.postUp();
                    tearoff();
                }

                public void processSelectComponent(SelectComponentEvent event)
                {
                    super.processSelectComponent(event);
                    tableModel.updateEntryPDMObject(rowIndex, event.getComponent());
                    SerachPDMObjectButtonEditorRenderer.this.fireEditingStopped();
                    postDown();
                }
            };
            internalSearchButton.setToolTipText((new StringBuilder(String.valueOf(reg.getString("searchPDMButton.TIP"))))
                .append(table.getValueAt(row, 1).toString()).toString());
            if (searchButton.getPopupWindow() != null)
                searchButton.getPopupWindow().setVisible(false);
            internalSearchButton.allowTearoff(true);
            panel.removeAll();
            panel.setLayout(new BorderLayout());
            panel.add(internalSearchButton, "Center");
            searchButton = internalSearchButton;

            panel.validate();
            panel.repaint();
        }
    }

    /**
     * A DefaultTableModel with a displayEntry vector kept in step with its rows: index i in both
     * refers to the same deliverable, and every add or remove changes both at the same index.
     */
    private class SchDelivTabDataModel extends DefaultTableModel
    {
        Vector displayEntry = new Vector();

        /**
         * Maps type names to the wrappers held by the combo box, so column 1 shows the same object
         * the editor offers; unknown names are stored as plain strings.
         */
        HashMap<String, DisplayTypeInfoWrapper> typeHash = new HashMap<String, DisplayTypeInfoWrapper>();   
        public SchDelivTabDataModel(Vector stringvector, int i, List<DisplayTypeInfoWrapper> typeListObj)
        {
            super(stringvector, i);
            Iterator objItr = typeListObj.iterator();
            while (objItr.hasNext())
            {
                DisplayTypeInfoWrapper typeWrapper = (DisplayTypeInfoWrapper) objItr.next();
                typeHash.put(typeWrapper.getInfo().getTypeName(),typeWrapper);
            }
        }

        /**
         * The instance column gets the reference's text, or an empty string when there is none.
         * The row is selected before the entry is appended to displayEntry, so during that
         * selection getDisplayEntry returns null for the new row.
         */
        public void addRow( ScheduleManagement.ScheduleDeliverableData delObj )
        {
            String refObjVal = "";
            Object type = typeHash.get(delObj.deliverableType);
            
            if ( delObj.deliverableReference != null )
                refObjVal = delObj.deliverableReference.toString();
            if(type == null)
                type = delObj.deliverableType;
            addRow( new Object[]{delObj.deliverableName, type, refObjVal});
            setTableSelection(table.getRowCount()); 
            displayEntry.add(delObj);
        }

        /**
         * Reads the name, the type and the instance text from the component; if any read fails, a
         * message is posted and no row is added, so the table and displayEntry stay aligned.
         */
        public void addRow(TCComponentScheduleDeliverable delObj)
        {
            String refObjVal = new String("");
            String delName;
            Object delType;
            try
            {
                delName = delObj.getProperty("deliverable_name");
                String typeName = delObj.getTCProperty("deliverable_type").getStringValue();
                delType = typeHash.get(typeName);
                if(delType == null)
                    delType = typeName;
                TCComponent delObjInst = ScheduleHelper.getDeliverableInstance(delObj);
                if ( delObjInst != null )
                	refObjVal = delObjInst.toString();
                	
                	
            }
            catch (Exception exc)
            {
                MessageBox.post(callerCmd.parentFrame, exc);
                return;
            }
    
            addRow( new Object[]{delName, delType, refObjVal});
            setTableSelection(table.getRowCount()); 
            displayEntry.add(delObj);
        }

        /**
         * Works from the highest selected index down so lower indices stay valid: for rows 1 and
         * 3, removing 3 first leaves row 1 where it was, whereas removing 1 first would shift old
         * row 3 to index 2.
         */
        public void removeRow(int rows[])
        {
            int count = rows.length;
            for (int i= count-1; i >=0; i--)
            {
                Object displayedEntry = displayEntry.get(rows[i]);
                if( displayedEntry instanceof TCComponentScheduleDeliverable)
                {
                    TCComponent delivObj = (TCComponent)displayedEntry;
                    boolean valid = validateRemoveDispEntry(delivObj);
                    if (valid)
                    {
                        // The table row and its displayEntry element are removed at the same index
                        // before the bookkeeping vectors are updated.
                        removeRow(rows[i]);
                        Object delivObjMarkedForDel = displayEntry.remove(rows[i]);
                        removeDispEntry(delivObjMarkedForDel);                   
                     }
                     else
                     {
                         // A locked row stays in place, and a message is shown for each locked row
                         // in the selection.
                         MessageBox.post(r.getString("scheduledeliverables.REMOVE_ERR"),
                                r.getString("scheduledeliverables.TITLE"), 1);

                     }
                }
                else
                {
                    removeRow(rows[i]);
                    ScheduleManagement.ScheduleDeliverableData  delObjMarkedForDel = (ScheduleManagement.ScheduleDeliverableData)displayEntry.remove(rows[i]);
                    removeDispEntry(delObjMarkedForDel);                   
                    
                }

           }
        }

        /**
         * For new entries, stores the type and clears the reference, which also blanks column 2.
         * For existing deliverables, refuses locked ones, puts the wrapper back into column 1, and
         * clears the instance only when the type differs from the stored deliverable_type. That
         * property is written only on OK, so changing A to B clears the instance, while picking A
         * again leaves it as it is.
         */
        public void updateEntryType(int row, String type)
        {
            Object displayedEntry = displayEntry.get(row);
                        
            try
            {
             if(displayedEntry instanceof ScheduleManagement.ScheduleDeliverableData )
             {
                ScheduleManagement.ScheduleDeliverableData scheduleDeliverableToBeUpdated = (ScheduleManagement.ScheduleDeliverableData)displayedEntry;
                scheduleDeliverableToBeUpdated.deliverableType = type;
                scheduleDeliverableToBeUpdated.deliverableReference  = null;
                updateEntryPDMObject(row, null);
             }
             else
             {
                    TCComponentScheduleDeliverable deliverableObjectToBeUpdated = (TCComponentScheduleDeliverable)displayedEntry;
        
                    boolean valid = validateUpdateDispEntry(deliverableObjectToBeUpdated);
                    if (!valid)
                    {
                        MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                                r.getString("scheduledeliverables.TITLE"), 1);
                        return;
        
                    }
                    TCProperty deleiverableType = deliverableObjectToBeUpdated.getTCProperty("deliverable_type");
                    String existingDeliverableType = deleiverableType.getStringValue();
                    Object typeObj = typeHash.get(type);
                    if(typeObj == null)
                        typeObj = type;
                    dataModel.setValueAt(typeObj, row, 1);
                    
                    if( !existingDeliverableType.equals(type))
                         updateEntryPDMObject(row, null);
                 }
          }
          catch (Exception exc)
          {
            MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                    r.getString("scheduledeliverables.TITLE"), 1);
            return;

          }
          // Reached only after a successful change, so a refused update does not mark the
          // deliverable as updated.
          updateDispEntry(displayedEntry);          
        }

        /**
         * A name matching another row's name, ignoring case, is refused by blanking this row's
         * name, so typing Spec next to an existing SPEC leaves an empty name, which OK will not
         * accept. New entries keep the name in their data object; existing deliverables have it
         * written back to column 0 after the lock check.
         */
        public void updateEntryName(int row, String name)
        {
            Object displayedEntry = displayEntry.get(row);
            int rowCount = table.getRowCount();
            for(int i=0;i<rowCount;i++)
            {
                if(i==row)continue;
                String str = (String)dataModel.getValueAt(i, 0);
                if(str.equalsIgnoreCase(name))
                {
                    dataModel.setValueAt("", row, 0);
                    UIUtilities.setCurrentModalShell(null);
                      MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR_DUP_NAME"),
                            r.getString("scheduledeliverables.UPDATE_ERR_TITLE"), 1);
                    return;
                }  
            }
            
            try
            {
               if (displayedEntry instanceof ScheduleManagement.ScheduleDeliverableData)
               {
                  ScheduleManagement.ScheduleDeliverableData scheduleDeliverableToBeUpdated = (ScheduleManagement.ScheduleDeliverableData)displayedEntry; 
                  scheduleDeliverableToBeUpdated.deliverableName = name;                  
               }
               else
               {
                TCComponentScheduleDeliverable deliverableObjectToBeUpdated = (TCComponentScheduleDeliverable)displayedEntry;

                boolean valid = validateUpdateDispEntry(deliverableObjectToBeUpdated);
                if (!valid)
                {
                    MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                            r.getString("scheduledeliverables.TITLE"), 1);
                    return;

                }
                dataModel.setValueAt(name, row, 0);
               }
            }
            catch (Exception exc)
            {
                MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                        r.getString("scheduledeliverables.TITLE"), 1);
                return;

            }
            updateDispEntry(displayedEntry);          

        }

        /**
         * For new entries, stores the picked component as the reference. For existing
         * deliverables, refuses locked ones, sets the deliverable_inst property data and records
         * that property in updatedTcSchDelInst for the OK step. Column 2 then shows the
         * component's text, or blank when null is passed to clear it.
         */
        public void updateEntryPDMObject(int row, InterfaceAIFComponent pdmObj)
        {
            Object displayedEntry = displayEntry.get(row);
            try
            {
             if (displayedEntry instanceof ScheduleManagement.ScheduleDeliverableData)
             {
                ScheduleManagement.ScheduleDeliverableData scheduleDeliverableToBeUpdated = (ScheduleManagement.ScheduleDeliverableData)displayedEntry; 
                scheduleDeliverableToBeUpdated.deliverableReference = (TCComponent) pdmObj;                  
             }
             else
             {
                TCComponentScheduleDeliverable deliverableObjectToBeUpdated = (TCComponentScheduleDeliverable)displayedEntry;
                boolean valid = validateUpdateDispEntry(deliverableObjectToBeUpdated);
                
                if (!valid)
                {
                    MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                            r.getString("scheduledeliverables.TITLE"), 1);
                    return;
    
                }
                TCProperty delivInst = deliverableObjectToBeUpdated.getTCProperty("deliverable_inst");

                if ((pdmObj instanceof TCComponent) || (pdmObj == null) )
                {
                    delivInst.setReferenceValueData((TCComponent)pdmObj);
                    updatedTcSchDelInst.put((TCComponent)displayedEntry, delivInst);
                }

             }
             
             if(pdmObj != null)
                setValueAt(pdmObj.toString(), row, 2);
             else
                setValueAt("", row, 2);
           
            }
            catch (Exception exc)
            {
                MessageBox.post(r.getString("scheduledeliverables.UPDATE_ERR"),
                        r.getString("scheduledeliverables.TITLE"), 1);
                return;

            }
            updateDispEntry(displayedEntry);          
        }
        
        /**
         * Returns null for any row outside displayEntry, including -1 when nothing is selected.
         */
        public Object getDisplayEntry(int row)
        {
            int entryCount = displayEntry.size();
            if(row >= 0 && row<entryCount)
            {
                return displayEntry.get(row);
            }
            return null;
        }
    }
    


    /**
     * One renderer instance draws every instance cell, so each call resets the text, the colours
     * and the underline; cells are always blue on white, whether or not they are selected.
     */
    class DelivObjRenderer extends MyHyperLink implements TableCellRenderer
    {

        public DelivObjRenderer()
        {
            super("", (Icon)null, 2);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSel, boolean hasFocus, int row,
            int column)
        {
            // Column 2 always holds a string, set by addRow or updateEntryPDMObject, so the value
            // is not null here.
            super.setText(value.toString());
            super.setForeground(Color.BLUE);
            super.setBackground(Color.white);
            super.setUnderLine(true);
                
            return this;

        }

    }
    
    /**
     * Packs again before showing, so the layout takes in the rows added in the constructor.
     */
    public void run()
    {
        pack();
        setVisible(true);
        
    }
    
    /**
     * Loads the schedule's deliverable data entries into the session's shared schedule model,
     * keyed by the component's UID; a SchedulingException is passed on to the constructor, which
     * shows a message and carries on.
     */
    @SuppressWarnings("static-access")
	private void loadSchDeliverablesInSchDelDlg(TCComponent aCompObj) throws SchedulingException{
        try
        {
        	ModelFactory.singleton(session).getScheduleModel().loadSchDeliverableDataEntries(aCompObj.getUid() );
        } 
        catch (SchedulingException e) 
        {
			throw e;
		}
    }
}
