/*
 * Shows a schedule as a Swing tree table and keeps it in step with server-side changes to
 * schedules, tasks and proxy tasks. Renderers and editors are chosen on each call from the column
 * id and the row's line, while row colors depend on the critical-path flag, program-view group
 * colors and the static cut rows. getEventType maps component events to codes that
 * processComponentEvent sends to handlers which insert, remove, move or re-icon lines; the lines
 * they return are selected later on the event thread. Structure methods gather loaded schedule and
 * task UIDs, ask RACInterface for a refresh on Eclipse jobs, then rebuild lines on the event
 * thread.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.AIFTreeTable;
import com.teamcenter.rac.aif.common.AIFTreeTableModel;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.ICustomDropHandler;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.CutPasteChangeEvent;
import com.teamcenter.rac.schedule.ParentChangeEvent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskCommand;
import com.teamcenter.rac.schedule.commands.costs.SchedTaskCostsHandler;
import com.teamcenter.rac.schedule.commands.cut.Cut1Operation;
import com.teamcenter.rac.schedule.commands.movetask.MoveTaskOperation;
import com.teamcenter.rac.schedule.commands.pgmView.GroupByData;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.commands.refresh.Refresh1Operation;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesCommand;
import com.teamcenter.rac.schedule.common.project.graphics.IconLabel;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.pgmview.groups.ProgramViewNode;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.wbs.WBSCode;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.TaskMoveContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * The Tree Table Component is responsible for displaying the TaskData in a structured Tree Table format.
 */
public class ScheduleTreeTable extends AIFTreeTable implements InterfaceTCDnD, ICustomDropHandler, TableColumnCustomizationListener, InterfaceAIFComponentEventListener {

    

    /**
     * Registered TCTreeOpenListener objects. addTreeOpenListener keeps it free of duplicates,
     * close empties it, and fireOpenEvent walks a clone of it rather than the vector itself.
     */
    private Vector listeners;
    /**
     * Type names that make a component openable: isOpenable answers true when the component is of
     * any listed type. init registers "Item" as the first and, in this class, only rule.
     */
    private Vector openRules;
    private ScheduleViewApplicationPanel parentPanel;
    /**
     * Registry for the expansion status text, the column-chooser and filter menu labels and the
     * edit icon shown in the button cells.
     */
    Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
    /**
     * Registry for warning texts, Eclipse job names and the header text of the name column that
     * insertColumnAction rebuilds.
     */
    Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.common.tree.tree");
    /**
     * Registry looked up for this class itself; only the job name used by
     * structureProcessSymmetricDifference comes from it.
     */
    private Registry reg2 = Registry.getRegistry(this);
    protected ScheduleTreeTableModel model;
    protected TableColumnCustomizationPopupMenu columnPopupMenu;
    /**
     * One renderer instance shared by every column after the tree column, installed by
     * setColumnRenderers and again by insertColumnAction. Because it paints many cells in turn, it
     * resets its label state on every call.
     */
    public NoBorderTableCellRenderer defaultCellRender = null;
    public DefaultTableCellRenderer headerRenderer = null;
    /**
     * Group field name to cell color for program-view lines. It is created and filled inside the
     * constructor of DefaultScheduleTreeTableRenderer, which init builds, and
     * getBackgroundColorForRow reads it for every line that carries client data.
     */
    private HashMap<String, Color> colMap = null;
    /**
     * Line most recently painted by the tree renderer; overwritten on every call of
     * getTreeCellRendererComponent.
     */
    private ScheduleTreeLine currentNode = null;
    private DefaultScheduleTreeTableRenderer renderer = null;
    /**
     * Line of the row last passed to getCellRenderer or getCellEditor. Both methods overwrite it
     * before reading it, so it only carries state within a single call.
     */
    private AIFTreeLine rowComponent = null;
    /**
     * Cached workflow template list for the workflow_template combo cells, fetched on first need
     * by getWFTemplatesList and dropped by clearWFTemplatesList so a redraw fetches it again.
     */
    private Object[] workflowTemplates = null;
    protected TCSession session;
    private static final Logger logger = Logger.getLogger(ScheduleTreeTable.class);
    /**
     * False while a structure load is running. structureExecuteLoadSymmetricDifference returns at
     * once while it is false, which keeps a second load from starting on top of the first.
     */
    private boolean refreshed = true;
    private boolean reload = true;
    /**
     * Column index handed to getCellRect when processScheduleEvents scrolls the new selection into
     * view.
     */
    int col = -1;
    int line = 0;
    /**
     * Nodes whose names, lowercased, are matched against tree lines by expandNodes after each
     * parent change event; while it is null no expansion happens there.
     */
    public Vector<DefaultMutableTreeNode> pathVector = null;
    /**
     * Whether critical schedule tasks get criticalPathColor as row background. init reads it from
     * a preference except in program view, where it stays false unless setViewCrticalPath changes
     * it.
     */
    private boolean viewCrticalPath = false;
    private Color criticalPathColor = TaskHelper.getCrticalPathColor();
    /**
     * Schedule summary line chosen when a structure load starts; the job callback in
     * structureProcessSymmetricDifference reads it after the server call to find the lines still
     * to fill.
     */
    private ScheduleTreeLine selectedSchSummaryNode = null;
    TCPreferenceService prefs;
    protected TreePath selectedPath;
    private VIEWTYPES currentViewType;
    /**
     * Values for optionSelected in structurePopulateAndResumeFunction: the cost dialog value opens
     * the task costs dialog after the redraw, and any other value does nothing more.
     */
    public static final int CONSUMER_COST_DIALOG = 1;
    public static final int CONSUMER_EVM_DIALOG = 2;

	/**
	 * Set by EnableRow: true after rows were disabled for a cut, false after they were enabled
	 * again. While true, getForegroundColorForRow paints cut rows light gray instead of white.
	 */
	private boolean treeTableUIOperationCutTask = false;


	/**
	 * Passed to every button cell; when true, clicking the edit button shows a warning instead of
	 * opening the deliverables or assignment dialog.
	 */
	private boolean proxyTaskView = false;


    /**
     * The two-argument constructor leaves currentViewType unset; the other constructors assign it
     * only after this body, including init, has run.
     */
    public ScheduleTreeTable(ScheduleTreeTableModel model, ScheduleViewApplicationPanel parentPanel) {
        super(model);
        // Row height follows the current font through the theme helper so that rows grow with
        // larger fonts.
        super.setRowHeight(AppThemeHelper.getOptimalRowHeight(getFont()));
        this.model = model;
        // A toggle count of seven means a line only expands or collapses after seven clicks in a
        // row, so ordinary single and double clicks leave the tree shape as it is.
        tree.setToggleClickCount(7);
        openRules = new Vector();
        listeners = new Vector();
        this.parentPanel = parentPanel;
        // The session must be set before the preference service is read, and prefs must be read
        // before init, because init and loadColumnWidthPref both use it.
        session = parentPanel.getApplicationSession();

        try {
            prefs = session.getPreferenceService();
        } catch (Exception e1) {
            // On failure prefs stays null and the exception is only logged.
            logger.error("Exception", e1);
        }
     
        init();
        // Drag and drop listeners are only registered in the program author view; the view type is
        // read from the panel because the currentViewType field is not assigned yet at this point.
        if (parentPanel.getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR)) {
            TCDnDAdapter.addDragListener(this);
            TCDnDAdapter.addDropListener(this);
        }
        
    }
    
    /**
     * Re-expands the program view after a rebuild, starting from the root so the top level is
     * always open.
     */
    public void restoreTreeForProgramView() {          
        restorePathForGroups((ScheduleTreeLine)tree.getModel().getRoot(), tree);
    }

    /**
     * Expands a line when its generated key is among the panel's remembered expanded keys or when
     * it is the root, then recurses into its children. Lines that are not expanded are not
     * descended into, so a stored key below a collapsed group has no effect.
     */
    private void restorePathForGroups(ScheduleTreeLine line, JTree tree) {
        String key = line.generateKey();
        if(parentPanel.getExpandedTreeObjects().contains(key)||line.equals(tree.getModel().getRoot())){
            tree.expandPath(new TreePath(line.getPath()));
            if (line.getChildCount() > 0) {
                for (int i = 0; i < line.getChildCount(); i++) {
                    restorePathForGroups((ScheduleTreeLine)line.getChildAt(i), tree);
                }
            } else {
                return;
            }   
        }
    }
    
    /**
     * Turns an event into the numeric code used by the switch in processComponentEvent: 1 property
     * change, 2 delete, 3 remove child, 4 add child, 5 create, 6 child count change, 7 parent
     * change, 8 cut and paste, 50 any other change event, 100 anything else. Because the generic
     * change test comes last, an event matching an earlier class never gets code 50.
     */
    private int getEventType(AIFComponentEvent aifcomponentevent) {
        int eventType = -1;
        
        if (aifcomponentevent instanceof AIFComponentPropertyChangeEvent)
        {
            eventType = 1;
        } else if(aifcomponentevent instanceof AIFComponentDeleteEvent)
        {
            eventType = 2;
        } else if(aifcomponentevent instanceof AIFComponentRemoveChildEvent)
        {
            eventType = 3;
        } else if(aifcomponentevent instanceof AIFComponentAddChildEvent)
        {
            eventType = 4;
        } else if(aifcomponentevent instanceof AIFComponentCreateEvent)
        {
            eventType = 5;
        } else if(aifcomponentevent instanceof AIFComponentChildCountChangeEvent)
        {
            eventType = 6;
        } else if(aifcomponentevent instanceof ParentChangeEvent) {
            eventType = 7;
        } else if(aifcomponentevent instanceof CutPasteChangeEvent) {
            eventType = 8;
        } else if(aifcomponentevent instanceof AIFComponentChangeEvent)
        {
            eventType = 50;
        } else
        {
            eventType = 100;
        }
        return eventType;
    }
    
    /**
     * Sets the view type after delegation; getCellRenderer for the ResourceAssignment column and
     * updatePreference both read it.
     */
    public ScheduleTreeTable(ScheduleTreeTableModel scheduletreetablemodel, ScheduleViewApplicationPanel scheduleviewapplicationpanel,VIEWTYPES viewtypes) {
        this(scheduletreetablemodel, scheduleviewapplicationpanel);
        currentViewType=viewtypes;
    }

	/**
	 * Same as the three-argument form and also stores whether the table is a proxy task view,
	 * which every button cell receives.
	 */
	public ScheduleTreeTable(ScheduleTreeTableModel scheduletreetablemodel, ScheduleViewApplicationPanel scheduleviewapplicationpanel,VIEWTYPES viewtypes, boolean proxyTaskView) {
	    this(scheduletreetablemodel, scheduleviewapplicationpanel);
	    currentViewType=viewtypes;
	    this.proxyTaskView = proxyTaskView;
	}
    /**
     * Maps a point in table coordinates to the component of the row under it.
     */
    public Object getComponentForLocation(Point p) {
        int rowId = this.rowAtPoint(p);
        return getComponentForRow(rowId);
    }

    /**
     * Handles a drop only when exactly one component is dragged onto a target component: both must
     * have lines in this table, and the task is then moved by running MoveTaskOperation at once on
     * the calling thread. Exceptions from the move are dropped without a message.
     */
    public void executeCustomDrop(DropTargetDropEvent dropTargetDropEvent, InterfaceAIFComponent aifcomponent[], InterfaceAIFComponent targetComponent) {
        if (targetComponent != null && aifcomponent != null && aifcomponent.length == 1) {
            AIFTreeLine dropAIFTreeLine = findNode(targetComponent);
            AIFTreeLine draggedTreeLine = findNode(aifcomponent[0]);
            if(draggedTreeLine != null && dropAIFTreeLine != null)  {                  
                MoveTaskOperation operation = new MoveTaskOperation(getTree(), draggedTreeLine, dropAIFTreeLine);

                try {
                	operation.executeOperation();
                } catch (Exception ex) {}
            }
            // Returns here even when one of the lines was missing, so a single drag never reaches
            // the warning below.
            return;
        }
        // More than one dragged component only produces a warning; an empty or null array does
        // nothing at all.
        if (aifcomponent != null && aifcomponent.length > 1) {
            MessageBox.post(r.getString("drag.singleOnly"), r.getString("warningMSB.TITLE"), 4);
        }

    }

    public TCSession getSession() {
        return session;
    }

    /**
     * Order matters: the tree renderer is built first because its constructor creates and fills
     * colMap; then column renderers, header listeners and saved widths are applied.
     */
    public void init() {
        renderer = new DefaultScheduleTreeTableRenderer();
        getTree().setCellRenderer(renderer);
        setColumnRenderers();
        addEventListeners();

        loadColumnWidthPref();
        // Program view skips the critical path preference, so its rows are not tinted as critical
        // from here.
        if(!parentPanel.isProgramView()){
        	viewCrticalPath  = prefs.isTrue(0, TaskHelper.VIEW_CRITICALPATH_PREF);
        }
        // After this, processOpen fires for components of type Item only.
        addOpenRule("Item");
    }

  
    /**
     * Builds a new renderer on every call from the column id. The status, priority and fixed-type
     * combo renderers apply only to lines without client data; program-view group lines carry
     * client data and fall through to the choices at the end. Example: a group line in the
     * priority column ends in ProgramviewTableCellRender when it is a PVGroupTreeLine in program
     * view, otherwise in the plain renderers.
     */
    public TableCellRenderer getCellRenderer(int row, int col) {
        rowComponent = (AIFTreeLine)getRow(row);
        // Rows with no line, such as indices outside the tree, keep the inherited renderer.
        if(rowComponent == null) return super.getCellRenderer(row, col);
       String colId = getColumnIdentify(col);
       
       if (colId.equals("fnd0status")&& rowComponent.getClientData() == null) {
 
            return new StateStausComboBoxCellEditorRenderer(StatusPreferneceUtil.getTaskStateLOV(session), session);
        }  else if (colId.equals("priority")  && rowComponent.getClientData() == null) {
           
            return  new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVPriority(session));
        } else if (colId.equals("fixed_type")  && rowComponent.getClientData() == null) {
          
            return  new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVFixedTypes(session));
        } else if (colId.equals("sch_task_deliverable_list")) {
            
            return  new ScheduleTreeTableButtonEditorRenderer(colId, false, proxyTaskView);
        } else if (colId.equals("workflow_template")) {
            
            return  new ComboBoxCellEditorRenderer(getWFTemplatesList()) ;      
        } else if (colId.equals("wbs_code")) {
        	return new WBSRenderer();
        } else if (colId.equals("object_desc") || colId.equals("object_desc")) {
        	return new DescRenderer();
        } else if (colId.equals("ResourceAssignment") && !(currentViewType.equals(VIEWTYPES.PROGRAMVIEW))) {
            Object tcComponent = rowComponent.getUserObject();
            boolean isLinked = false;
            if (tcComponent instanceof TCComponentScheduleTask) {
                try {
                    if (((TCComponentScheduleTask) tcComponent).getTCProperty("task_type").getIntValue() == 6) {
                        isLinked = true;
                    }
                } catch (TCException e) {
                    logger.error("Exception ResourceAssignment:: getCellRenderer", e);
                }
                return new ScheduleTreeTableButtonEditorRenderer(colId, isLinked, proxyTaskView);
            }
        } else if (colId.equals("SI")) {
            return new ScheduleTreeTableStatusIndicatorEditorRenderer(colId);
        } else if(colId.equals("workflow_trigger_type")) {
            return new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVWfTriggers(session));
        }
        // Generic choice: the tree column keeps the inherited tree renderer, ordinary views get a
        // fresh NoBorderTableCellRenderer, and program view uses ProgramviewTableCellRender for
        // group lines with client data and a plain DefaultTableCellRenderer for everything else.
        if (col == 0) {
            return super.getCellRenderer(row, col);
        } else if(!parentPanel.isProgramView()){
            return new NoBorderTableCellRenderer();
        } else if(parentPanel.isProgramView()) {
            if (rowComponent instanceof PVGroupTreeLine) {
                if(((ScheduleTreeLine)rowComponent).getClientData() != null) {
                    return new ProgramviewTableCellRender();
                }
            }
        }
        return new DefaultTableCellRenderer();
    }   
    
    /**
     * Unlike getCellRenderer, the editor choice ignores client data, so combo editors are returned
     * for every line in those columns. The tree column always keeps the inherited editor.
     */
    public TableCellEditor getCellEditor(int row, int col) {
        rowComponent = (AIFTreeLine)getRow(row);
        if (col == 0) {
            return super.getCellEditor(row, col);
        }
        String colId = getColumnIdentify(col);
        if (colId.equals("fnd0status")) {
        
            return new StateStausComboBoxCellEditorRenderer(StatusPreferneceUtil.getTaskStateLOV(session), session);
        }
        if (colId.equals("priority")) {
            
            return  new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVPriority(session));
        }
        if (colId.equals("fixed_type")) {
            
            return  new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVFixedTypes(session));
        } 
        if (colId.equals("sch_task_deliverable_list")) {
            
            return  new ScheduleTreeTableButtonEditorRenderer(colId, false, proxyTaskView);
        } 
        if (colId.equals("workflow_template")) {
            // getCellEditorValue is overridden so the value written back is the selected template
            // entry itself.
            return new ComboBoxCellEditorRenderer( getWFTemplatesList()) {
                public Object getCellEditorValue() {
                    return getSelectedValue();
                }
            } ;    
        } 
        if (colId.equals("ResourceAssignment")) {
            // Only schedule tasks get the button editor here; other objects fall through to the
            // date check and then to the inherited editor.
            Object tcComponent = rowComponent.getUserObject();
            boolean isLinked = false;
            if (tcComponent instanceof TCComponentScheduleTask) {
                try {
                    if (((TCComponentScheduleTask) tcComponent).getTCProperty("task_type").getIntValue() == 6) {
                        isLinked = true;
                    }
                } catch (TCException e) {
                    logger.error("Exception ResourceAssignment:: getCellEditor", e);
                }
                return new ScheduleTreeTableButtonEditorRenderer(colId, isLinked, proxyTaskView);
            }
        } 
        if (colId.equals("workflow_trigger_type")) {
            return  new ComboBoxCellEditorRenderer( TaskHelper.getTaskLOVWfTriggers(session));
        } 
		// The four date columns edit through ScheduleTreeTableDateEditorRenderer, which parses and
		// formats with the session's default date format.
		if (colId.equals("start_date")
				|| colId.equals("finish_date")
				|| colId.equals("actual_start_date")
				|| colId.equals("actual_finish_date")) {
			return new ScheduleTreeTableDateEditorRenderer();
		} 
        // For any other column the inherited editor is used, and its component is fetched once
        // with a null value just to check whether it is a text field.
        TableCellEditor editor = super.getCellEditor(row, col);
        if (editor != null) {
            Component c = editor.getTableCellEditorComponent(this, null, true, row, col);
            if (c instanceof JTextField) {
                final JTextField jeditedComp = (JTextField)c;
                if (jeditedComp.getKeyListeners().length == 0) { // if no key listener has been set, we set one
                    jeditedComp.addKeyListener(new KeyAdapter() {
                        public void keyReleased(KeyEvent keyevent) {      
                            // On a Delete key release during editing, the field's own binding for
                            // Delete is looked up and invoked directly, with the field as source
                            // and the action's Name value as command; a field with no Delete
                            // binding is left alone.
                            if(keyevent.getKeyCode() == KeyEvent.VK_DELETE) {
                                if(ScheduleTreeTable.this.getEditingRow() != -1) {
                                    Action action = (Action) jeditedComp.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
                                    if(action != null) {
                                        String ACTION_NAME = action.getValue("Name").toString();
                                        action.actionPerformed(new ActionEvent(jeditedComp, 1001, ACTION_NAME, keyevent.getWhen(), 0));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
        return editor;
    }

    /**
     * Writes the value's string form into the line's property for the model column id of the given
     * column. Nodes other than ScheduleTreeLine are ignored, and a null value fails at toString.
     */
    public void setValueAt(Object aValue, Object oNode, int column) {
        if (oNode instanceof ScheduleTreeLine) {
            ScheduleTreeLine treeLine = (ScheduleTreeLine) oNode;
            String property = aValue.toString();
            treeLine.setProperty(model.getColumnID(column), property);
        }
    }
    
    /**
     * Runs processScheduleEvents once for each view reference whose part is already instantiated,
     * across every page of the active desktop window, so the same batch is handled several times
     * when several such views exist and not at all when there are none.
     */
    public void processComponentEvents(AIFComponentEvent[] aaifevent) {   
    
        IWorkbenchPage[] iwb = AIFUtility.getActiveDesktop().getDesktopWindow().getPages();        
        for(IWorkbenchPage page : iwb) {
            IViewReference[] v =  page.getViewReferences();
            if(v != null) {
                for(IViewReference ref : v) {
                    IViewPart part = ref.getView(false);
                    if(part != null ) {
                       processScheduleEvents(aaifevent);
                    }
                }
            }
        }
       
    }
    

    /**
     * Handles each event in order, merges the lines each handler wants selected into one set, and
     * applies that selection later on the event thread, after the tree changes the handlers made
     * or queued.
     */
    private void processScheduleEvents(AIFComponentEvent[] aaifevent) {
        Set<AIFTreeLine> selection = new HashSet();
        
        for(int k = 0; k < aaifevent.length; k++) {
           
            AIFComponentEvent event = aaifevent[k];
           
            
            Set<AIFTreeLine> tempSet = processComponentEvent(event, getEventType(event));
            if(tempSet != null) {
                selection.addAll(tempSet);
            }           
        }
        if(selection.size() > 0) {
            final AIFTreeLine[] selected = new AIFTreeLine[selection.size()];
            selection.toArray(selected);
          
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Only the first element is checked for null before the whole array is
                    // selected; the selected row is then scrolled into view using the col field as
                    // column.
                    if(selected[0]!= null)   {
                        setSelected(selected);  
                    }                   
                    scrollRectToVisible(getCellRect(getSelectedRow(), col, true)); 
                }
                
            });          
        }
        
        // Repaints an area of the parent panel derived from the panel's and the tree's visible
        // sizes, directly when already on the event thread and through invokeLater otherwise.
        if(SwingUtilities.isEventDispatchThread()){
            Rectangle viewRect = new Rectangle(parentPanel.getVisibleRect().width-getTree().getVisibleRect().height, parentPanel.getVisibleRect().width-getTree().getVisibleRect().width);
            parentPanel.repaint(viewRect);
        } else {
           SwingUtilities.invokeLater(new Runnable() {
           @Override
           public void run() {
               Rectangle viewRect = new Rectangle(parentPanel.getVisibleRect().width-getTree().getVisibleRect().height, parentPanel.getVisibleRect().width-getTree().getVisibleRect().width);
               parentPanel.repaint(viewRect);
               
           }
               
           });          
        }
        
    }
    
    /**
     * Expands, through the parent panel's tree, every line found by the lowercased name of each
     * pathVector node; names with no matching line are skipped.
     */
    private void expandNodes(){
        
        DefaultMutableTreeNode node = null;
        AIFTreeLine childLine = null;
        for(int i = 0; i < pathVector.size();i++){
            node = pathVector.get(i);
            childLine = parentPanel.getTreeTable().findNode(node.toString().toLowerCase());
            if(childLine != null)
                parentPanel.getTree().expandPath(childLine.getTreePath());
        }
    }
    
    /**
     * Finds the line for the event's component and calls the handler for the event code. The
     * component is cast to TCComponent, so events must carry TCComponent objects. Handlers return
     * the lines to select, or null for none.
     */
    private Set<AIFTreeLine> processComponentEvent(AIFComponentEvent aEvent, int type){
        TCComponent tcComponent;
        AIFTreeLine treeLine;
        Set<AIFTreeLine> selectionSet = null;
        
        if(aEvent != null)
        {
            
            tcComponent = (TCComponent)aEvent.getComponent();
            treeLine = findNode(tcComponent);
           
            
            // When a schedule has no line of its own, the event is redirected to its summary task,
            // and the handler then receives that task as the component.
            if(treeLine == null && tcComponent instanceof TCComponentSchedule){
                //look for summary line if it exists
                tcComponent = TaskHelper.getSummaryTaskForSchedule(tcComponent);
                if(tcComponent != null) {
                    treeLine = findNode(tcComponent);
                }
            }
            
            switch(type)
            {
            // Codes without a case of their own, such as 100, reach processAIFComponentOtherEvent,
            // which selects nothing.
            default:
             selectionSet = processAIFComponentOtherEvent(aEvent,treeLine,tcComponent);
                break;

            case 2:
                // Deletes are only handled for components that have a line in the tree.
                if(treeLine != null) {
                    selectionSet = processAIFComponentDeleteEvent((AIFComponentDeleteEvent)aEvent,treeLine,tcComponent);
                }
                break;

            case 6:
                selectionSet = processAIFComponentChildCountChangeEvent((AIFComponentChildCountChangeEvent)aEvent,treeLine,tcComponent);
                break;

            case 3:
                selectionSet = processAIFComponentRemoveChildEvent((AIFComponentRemoveChildEvent)aEvent,treeLine,tcComponent);
                break;

            case 5:
                selectionSet = processAIFComponentCreateEvent((AIFComponentCreateEvent)aEvent,treeLine,tcComponent);
                break;

            case 1:
                selectionSet = processAIFComponentPropertyChangeEvent((AIFComponentPropertyChangeEvent)aEvent,treeLine,tcComponent);
                break;

            case 4:
                selectionSet =  processAIFComponentAddChildEvent((AIFComponentAddChildEvent)aEvent,treeLine,tcComponent);
                break;

            case 7:
                selectionSet =  processParentChangeEvent((ParentChangeEvent)aEvent, treeLine, tcComponent);
                break;
            case 8:
                // A TCException while reordering after a paste is dropped, leaving the selection
                // unchanged.
                try {
                    selectionSet =  processCutPasteChangeEvent((CutPasteChangeEvent)aEvent, treeLine, tcComponent);
                } catch (TCException e) {
                    
                }
                break;
            // The handler's returned set is not assigned here, so change events never alter the
            // selection.
            case 50:
            	processAIFComponentChangeEvent((AIFComponentChangeEvent)aEvent, treeLine, tcComponent);
            	break; 
            }
            
        }        
        
        return selectionSet;
    }
    
    
    /**
     * Refreshes the icon of the changed component's line: schedule icon for a schedule, summary
     * icon for a schedule summary task, task icon otherwise. It always returns null, so property
     * changes never move the selection.
     */
    private Set<AIFTreeLine> processAIFComponentPropertyChangeEvent(AIFComponentPropertyChangeEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        try 
        {
            if (tcComponent == null) {
                return null;
            }
            if (treeLine != null) {
               
                if (tcComponent instanceof TCComponentSchedule) {
                    ((ScheduleTreeLine)treeLine).updateScheduleIcon();
                }
                else if(TaskHelper.isScheduleSummaryTask(tcComponent))
                {
                    ((ScheduleTreeLine)treeLine).updateScheduleSummaryIcon();
                }
                else
                {
                    ((ScheduleTreeLine)treeLine).updateTaskIcon();
                }

                repaint();
            }
            else if (tcComponent instanceof TCComponentSchedule){
                
                //summary line
                AIFTreeLine line = findNode(TaskHelper.getSummaryTaskForSchedule(tcComponent));
                // A schedule that reaches here without a line has the icon of its summary task
                // line refreshed instead, when that line exists.
                if(line != null) {
                    ((ScheduleTreeLine)line).updateScheduleSummaryIcon();
                    repaint();
                }
            }
        } catch (TCException e) {
            // A TCException from the icon update is logged and the event is otherwise ignored.
            logger.error("Exception while updating icon", e);
        }
        return null;
    }
    
    private Set<AIFTreeLine> processAIFComponentDeleteEvent(AIFComponentDeleteEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        return processDelete(treeLine);              
    }
    
    /**
     * Scans the children of the parent line for the one whose component is the removed child,
     * compared by identity, and removes only the first match. A parent with no line is ignored.
     */
    private Set<AIFTreeLine> processAIFComponentRemoveChildEvent(AIFComponentRemoveChildEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        
        if(treeLine != null) {
            Enumeration enum1 = treeLine.children();
            InterfaceAIFComponent removeChildIAC = aEvent.getRemovedChild();
            while(enum1.hasMoreElements())  {
                AIFTreeLine child = (AIFTreeLine)enum1.nextElement();
                if(child.getComponent() == removeChildIAC)  {
                    model.removeNodeFromParent(child);
                    break;
                }
            }
        }
        return null;          
    }
    /**
     * Inserts a line for the added child right after its sibling under the parent's line. When the
     * parent has no line and the added child is a schedule summary task, the sibling's own line is
     * used as the parent instead.
     */
    private Set<AIFTreeLine> processAIFComponentAddChildEvent(AIFComponentAddChildEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        TCComponent addedChild = (TCComponent)aEvent.getAddedChild();
        TCComponent sibling = (TCComponent)aEvent.getSibling();
        
        if(treeLine == null && TaskHelper.isScheduleSummaryTask(addedChild))    {
            treeLine =  findNode(sibling);
        }
        
        if(treeLine == null) {
            return null;
        }
        // Position rule: the index just after the sibling, or 0 when the sibling is not found.
        // Example: children A, B, C with sibling B give index 2, so the new line goes between B
        // and C. Scanning stops as soon as the added child is found, and then nothing is inserted.
        int addChildIndex = 0;
        int tempIndex = 0;
        boolean alreadyExists = false;
        Enumeration enum1 = treeLine.children();
        if(treeLine != null){
            while(enum1.hasMoreElements()) {
                AIFTreeLine childNode = (AIFTreeLine)enum1.nextElement();
                
                if(childNode.getComponent() == sibling) {
                    addChildIndex = tempIndex + 1;
                } 
                if(childNode.getComponent() == addedChild) {
                    alreadyExists = true;
                    break;
                }                   
                ++tempIndex;
            }
            if(!alreadyExists) {
                insertNode(treeLine, new ScheduleTreeLine(addedChild, getDisplayProperties(addedChild)), addChildIndex);
                // A newly inserted schedule summary task also gets its children loaded through
                // handleChildTask.
                if(TaskHelper.isScheduleSummaryTask(addedChild)) {
                    handleChildTask(addedChild, treeLine);
                }                    
            }
            
            // The parent subtree is reloaded even when the child was already present.
            model.reload(treeLine);
        }
        return null;
    }
    
    private Set<AIFTreeLine> processAIFComponentCreateEvent(AIFComponentCreateEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {      
        return processAdd(treeLine, tcComponent);        
    }  
    
    /**
     * Places a newly created schedule task or proxy task in the tree and returns a set holding its
     * new line so it gets selected. Null is returned, with nothing done, when the component
     * already has a line, when no schedule is open, or when the application's current schedule is
     * not the one this panel shows. Any other component type returns an empty set.
     */
    private Set<AIFTreeLine> processAdd(AIFTreeLine treeLine, TCComponent tcComponent){
        AIFTreeLine[] nodes = findNodes(tcComponent);
        
        Set parentPolicySet;
        AIFTreeLine tempAIFTreeLine;
        AIFTreeLine parentLine;
        int index;
        ScheduleTreeLine ltl;
        if(nodes != null) {           
            return null;        
        }
        
        parentPolicySet = new HashSet();
        
        if(tcComponent instanceof TCComponentScheduleTask || tcComponent instanceof TCComponentFnd0ProxyTask)
        {
       
            // The schedule is taken from the application's panel, which is not necessarily
            // parentPanel.
            TCComponentSchedule schedule = ((ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel()).getCurrentProject();
            TCComponent parentComp = null;
            
            try
            {
                if(schedule == null) {
                    return null;
                }
                
                // A schedule summary task hangs under the master schedule, every other task under
                // its parent task. A TCException leaves the parent unknown, and the line is then
                // placed under the root.
                if(TaskHelper.isScheduleSummaryTask(tcComponent))   {
                    parentComp = TaskHelper.getMasterSchedule();
                } else {
                    parentComp = TaskHelper.getParentForTask(tcComponent);
                }
            } catch(TCException tcexception) { }
            
            // Default placement: appended as the last child of the parent's line, or of the root
            // when the parent has no line.
            tempAIFTreeLine = (AIFTreeLine)model.getRoot();
            if ((parentPanel.getCurrentProject() != null) && (schedule != null))  {
                // Names are compared ignoring case; when the application's current schedule and
                // this panel's current project differ, the event is ignored.
                if(!parentPanel.getCurrentProject().toString().equalsIgnoreCase(schedule.toString())) {
                    return null;
                }
                                
                if(parentComp != null) {
                    AIFTreeLine parentCompLine = findNode(parentComp);
                    if(parentCompLine != null)  {
                        tempAIFTreeLine = parentCompLine;
                    }
                }
                
                if(tempAIFTreeLine == null) {
                    return null;
                }
                
                index = tempAIFTreeLine.getChildCount();
                parentLine = tempAIFTreeLine;
                // An ordinary task goes right after its previous sibling's line, under that
                // sibling's actual parent. Without such a line its position in the parent's
                // child_task_taglist is used. Example: a list of T1, T2 and the new task, with no
                // line for T2, gives index 2; a task missing from the list keeps the append index.
                if(tcComponent instanceof TCComponentScheduleTask) {
                    // find previous sibling
                    if(TaskHelper.getPreviousSibling(tcComponent) != null && findNode(TaskHelper.getPreviousSibling(tcComponent)) != null)  {
                        parentLine = (AIFTreeLine)findNode(TaskHelper.getPreviousSibling(tcComponent)).getParent();
                        index = parentLine.getIndex(findNode(TaskHelper.getPreviousSibling(tcComponent))) + 1;
                    } else {
                        try {
                            TCComponent comp[] = ((TCComponent)tempAIFTreeLine.getComponent()).getTCProperty("child_task_taglist").getReferenceValueArray();
                            for(int j = 0; j < comp.length; j++) {
                                if(comp[j].getUid().equalsIgnoreCase(tcComponent.getUid()))  {
                                    index = j;
                                    break;
                                }
                            }
                        } catch(Exception e) {
                            logger.error("Exception in processAdd ",e);
                        }
                    }
                } else if(TaskHelper.isLinkedTask(tcComponent)) {
                    try {
	                    Object obj = tcComponent.getReferenceProperty("fnd0ref");
	                    RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(getApplicationSession(),schedule);
	                    ScheduleTreeLine aROLine = (ScheduleTreeLine)findNode((TCComponent)obj);
	                    // The proxy is skipped unless its reference exists, belongs to the current
	                    // schedule, and has a line whose structure has already been loaded.
	                    if((obj == null) || (!TaskHelper.isScheduleOfTask((TCComponentScheduleTask) obj, schedule, true) || aROLine.getStructureIsVisited() == false))
	                    {
	                        return null;
	                    }

	                    // When the reference is itself a proxy, fnd0ref is followed until a
	                    // non-proxy task is reached. If the chain ends in nothing, the summary
	                    // task of the proxy's own schedule is used; if that is missing too, the
	                    // first reference is kept and the failure logged.
	                    if(TaskHelper.isLinkedTask((TCComponent) obj)) {
	                        TCComponent referenceComponent = ((TCComponent) obj).getReferenceProperty("fnd0ref");
	                        while(referenceComponent != null && TaskHelper.isLinkedTask(referenceComponent)) {
	                            referenceComponent = referenceComponent.getReferenceProperty("fnd0ref");
	                        }
	                        if(referenceComponent == null)  
	                        {
	                            referenceComponent = TaskHelper.getSummaryTaskForSchedule(TaskHelper.getScheduleForProxyTask(tcComponent));
	                        }
	                        
	                        if (referenceComponent != null)
	                        {
	                            obj = referenceComponent;
	                        }
	                        else
	                        {
	                            logger.info("Was not able to find reference task for proxy " + tcComponent);
	                        }
	                        
	                    }
	                    if ((obj != null)) {
		                    // A proxy that has a home task in this schedule and any predecessor or
		                    // successor dependency is not placed by this method.
		                    if( racInterface.getHomeTask( tcComponent, schedule, true ) != null )                    
		                    {
	                            // Determine if the proxy being added has dependencies
	                            Collection dependencies = racInterface.getPredecessorDependencies( tcComponent );
	                            if( dependencies != null && dependencies.size() > 0 )
	                            {
	                                return null;
	                            }
	                            dependencies = racInterface.getSuccessorDependencies( tcComponent );
	                            if( dependencies != null && dependencies.size() > 0 )
	                            {
	                                return null;
	                            }
	
		                    }
		                    if(TaskHelper.isScheduleSummaryTask((TCComponent) obj)){
		                        // if the reference task is a summary task 
		                        parentLine = findNode((TCComponent) obj);
		                        if(parentLine == null)  {
		                            return null;
		                        }
		                        
		                        // Leading proxy children are kept in start-date order: the walk
		                        // stops at the first proxy starting after the new one. Example:
		                        // children P1 on Monday, P2 on Wednesday, then a task; a new proxy
		                        // on Tuesday passes P1, reaching index 1, and stops at P2, so it
		                        // lands between them. getNextNode walks in preorder, which is the
		                        // next sibling only for childless lines.
		                        index = 0;
		                        if (parentLine.getChildCount() > 0) {
		                            ScheduleTreeLine tempLine = (ScheduleTreeLine)parentLine.getFirstChild();
		                            Object tempObject  = tempLine.getUserObject();
		                            Date last_Date = ComponentHelper.getDateProperty(tcComponent, "Fnd0ProxyTask", "fnd0start_date");
		                            while (tempObject instanceof TCComponentFnd0ProxyTask) {
		                                Date current_Date = ComponentHelper.getDateProperty((TCComponentFnd0ProxyTask) tempObject, "Fnd0ProxyTask", "fnd0start_date");
		                                index = parentLine.getIndex(findNode(tempLine.getComponent()));
		                                if (last_Date.before(current_Date)) {
		                                    break;
		                                }
		                                else {
		                                    index++;
		                                }
		                                 tempLine = (ScheduleTreeLine) tempLine.getNextNode();
		                                 if(tempLine != null){
		                                     tempObject  = tempLine.getUserObject();
		                                 } else {
		                                     tempObject = null;
		                                 }
		                            }
		                        }
		                    } else {
		                        //is a task but not summary task
		                        parentLine = findNode(TaskHelper.getParentForTask((TCComponent)obj));               
		                        if(parentLine == null)  {
		                            return null;
		                        }
		                        Date nodeDate;
		                        Date proxyDate;               
		                        
		                        // Otherwise the proxy sits next to the referenced line under that
		                        // line's parent: at its index when the proxy starts no later, one
		                        // past it when the proxy starts later. Example: referenced line at
		                        // index 3 and a later proxy start give index 4. Proxy dates come
		                        // from fnd0start_date, task dates from start_date.
		                        proxyDate = ComponentHelper.getDateProperty(tcComponent, "Fnd0ProxyTask", "fnd0start_date");
		                        
		                        nodeDate = null;                                        
		                        if(TaskHelper.isLinkedTask((TCComponent) obj))  {
		                            nodeDate =  ComponentHelper.getDateProperty((TCComponent) obj, "Fnd0ProxyTask", "fnd0start_date");
		                        } else  {
		                            nodeDate =  ComponentHelper.getDateProperty((TCComponent) obj, "ScheduleTask", "start_date");
		                        }               
		                        index = parentLine.getIndex(findNode((TCComponent) obj));        
		                        if (proxyDate.after(nodeDate)) {
		                            index++;                    
		                        }
		                    }
		                    
		                }
	                    // Records the proxy against its final reference in the panel, which
	                    // relocateProxyTasks and structureAddSiblings read later.
	                    parentPanel.addReferencedProxyTasks((TCComponent) obj, tcComponent);
                    
                    
              } catch (Exception ex) {
                  Logger.getLogger(this.getClass()).error("Error finding location for new ProxyTask", ex);
              }
            }
                       
            
            // The new line is the only member of the returned set.
            ltl = new ScheduleTreeLine(tcComponent, getDisplayProperties(tcComponent));
            parentPolicySet.add(ltl);
            
            try {
                // For an ordinary task, if the chosen slot holds a proxy whose referenced line
                // sits earlier under the same parent, the index moves past the run of proxies
                // referencing that same task, so the new task is placed after that run. Example:
                // children A, P(A), P(A), B with index 1 end at index 3, just before B.
                if(!TaskHelper.isLinkedTask(tcComponent) && parentLine.getChildCount() > 0 && parentLine.getChildCount() > index) {
                    TCComponent tcChildObj = (TCComponent)((ScheduleTreeLine)parentLine.getChildAt(index)).getUserObject();
                    TCComponent tcLinkedObj = null;
                    if(TaskHelper.isLinkedTask(tcChildObj)) {
                        TCComponent linkedT = tcChildObj.getReferenceProperty("fnd0ref");
                        AIFTreeLine linkedLine = findNode(linkedT);
                        if(linkedLine != null && parentLine.getIndex(linkedLine) < index) {
                            while(TaskHelper.isLinkedTask(tcChildObj) && parentLine.getChildCount() > index && (tcLinkedObj == null || linkedT.getUid().equals(tcLinkedObj.getUid()))) {
                                ++index;
                                if(parentLine.getChildCount() > index) {
                                    tcChildObj = (TCComponent)((ScheduleTreeLine)parentLine.getChildAt(index)).getUserObject();
                                    if(TaskHelper.isLinkedTask(tcChildObj)) {
                                        tcLinkedObj = tcChildObj.getReferenceProperty("fnd0ref");
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(this.getClass()).error("Error finding location for new Task", e);
            }
        
            final ScheduleTreeLine nodeNew = ltl;
            final AIFTreeLine insertInNodeNew = parentLine;
            final int newIndexnew = index;
            
            // The insert and reload run on the event thread; from any other thread invokeAndWait
            // blocks until they finish, so the scroll below sees the new row.
            if(SwingUtilities.isEventDispatchThread()){ 
            model.insertNodeInto(nodeNew, insertInNodeNew, newIndexnew);
            model.reload(insertInNodeNew);
            
            parentPanel.ganttChartComponent().refresh();  
            
           }else{
              
               try {
                   SwingUtilities.invokeAndWait(new Runnable(){    
                   @Override
                   public void run() {
                       model.insertNodeInto(nodeNew, insertInNodeNew, newIndexnew);
                       model.reload(insertInNodeNew);  
                       parentPanel.ganttChartComponent().refresh();                   
                       
                   }
                       
                   });
               } catch (InvocationTargetException | InterruptedException e) {
                   // An interruption or failure inside the insert is only printed; the method
                   // still scrolls and returns the new line.
                   e.printStackTrace();
               } 
            }
            scrollRectToVisible(getCellRect(getRowForNode(ltl), 0, true));
            // A brand new line has nothing left to load below it, so it is marked as visited.
            ltl.setStructureIsVisited(true);
            return parentPolicySet;
            }
            return null;
        }   
        return parentPolicySet;
    }
    
/**
 * Loads the children of a newly added schedule summary task. The integer preference
 * SM_Structure_Partial_context is read with default 0, any value outside 0 to 1 is treated as 0,
 * and only 0 triggers the load; 1 leaves the line without children.
 */
private void handleChildTask(TCComponent schTaskComponent, AIFTreeLine treeLine){
    	
        try {
            int context = prefs.getInt(4,"SM_Structure_Partial_context",0);
            if (context > 1 || context < 0)
                context = 0;
                if(context == 0){  
                   // Children come from child_task_taglist and are filled with the columns listed
                   // in ScheduleColumnsShownPref.
                   TCComponent[] comp = schTaskComponent.getTCProperty("child_task_taglist").getReferenceValueArray();
                   ColumnIdentifier[] columnId = parentPanel.getPreferenceList("ScheduleColumnsShownPref", 0);
                   String[] columnIds = new String[columnId.length];
                   for(int index = 0; index < columnId.length; index++) {
                       columnIds[index] = (String) columnId[index].getColumnId();
                   }
                   parentPanel.populateProxyAndScheduleTasks(parentPanel.getCurrentProject(), schTaskComponent, comp ,columnIds , context, null);        
            }   
        }catch (TCException e) {
            logger.error("Exception while handling childTask populate", e);
        }
    }
    
    /**
     * Loads the remaining schedules under the selected schedule summary task. Expansion events are
     * suppressed and the wait cursor shown, the server call runs on an Eclipse job, and when it
     * succeeds the summary lines still without children are filled on the event thread. The done
     * callback lifts the suppression whatever the result.
     */
    public void structureProcessSymmetricDifference() {
        parentPanel.setSupressExpansionEvent(true);
        try {
            if(SwingUtilities.isEventDispatchThread()){
                setRefreshed(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } else {
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        setRefreshed(false);
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }        
                });
            }
           
            // The job's status carries the boolean result of
            // structureLoadSymmetricDiffOfSummaryTasks, so a false answer ends in the cancel
            // branch of the listener below.
            Job loadSymmetricJob = new Job(reg2.getString("thread.job.name")) {
                protected IStatus run(IProgressMonitor monitor) {
                    return structureLoadSymmetricDiffOfSummaryTasks() ? Status.OK_STATUS : Status.CANCEL_STATUS;
                }
            };            
            
            loadSymmetricJob.addJobChangeListener(new JobChangeAdapter() {
                public void done(IJobChangeEvent event) {
                    if (event.getResult().isOK()) {                       
                              
                        // The done callback may run on any thread, so the tree work runs directly
                        // on the event thread or is handed to invokeLater.
                        if(SwingUtilities.isEventDispatchThread()){
                            ArrayList<ScheduleTreeLine> treeSummaryLineCollection = new ArrayList();
                            ArrayList<TCComponent> summaryTasksCollection = new ArrayList(); 
                            // selectedSchSummaryNode was set by the job's call before this runs;
                            // its childless schedule summary lines are gathered and then filled
                            // with their tasks and proxies, recursing into summary and phase
                            // tasks.
                            structureGetAllUnprocessedSummaryTaskNodes(selectedSchSummaryNode, treeSummaryLineCollection, summaryTasksCollection);
                            boolean siblingWithProxy = true;
                            ScheduleTreeLine[] tempLines = new ScheduleTreeLine[treeSummaryLineCollection.size()];
                            tempLines = treeSummaryLineCollection.toArray(tempLines);                              
                            structureAddSiblings(tempLines, siblingWithProxy);
                            
                        } else {
                            SwingUtilities.invokeLater(new Runnable(){
                                @Override
                                public void run() {
                                    ArrayList<ScheduleTreeLine> treeSummaryLineCollection = new ArrayList();
                                    ArrayList<TCComponent> summaryTasksCollection = new ArrayList(); 
                                    structureGetAllUnprocessedSummaryTaskNodes(selectedSchSummaryNode, treeSummaryLineCollection, summaryTasksCollection);
                                    boolean siblingWithProxy = true;
                                    ScheduleTreeLine[] tempLines = new ScheduleTreeLine[treeSummaryLineCollection.size()];
                                    tempLines = treeSummaryLineCollection.toArray(tempLines);                              
                                    structureAddSiblings(tempLines, siblingWithProxy);
                                }        
                            });
                        }
                      
                        // After a successful load a row numbering operation is queued on the
                        // session.
                        session.queueOperation(parentPanel.createNewRowNumOp(session));
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                       
                    } else {
                       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        
                    }
                    parentPanel.setSupressExpansionEvent(false);
                }
            });         
            loadSymmetricJob.setPriority(Job.SHORT);
            loadSymmetricJob.schedule();
        } catch (Exception ex) {
           
        }
    }
    
    
    /**
     * Resolves the displayed column ids from ScheduleColumnsShownPref and fills each given line;
     * the Gantt chart is refreshed only when at least one line was given. Any exception is logged.
     */
    public void structureAddSiblings(ScheduleTreeLine[] treeSummaryLineCollection, boolean addSiblingWithProxy){
        
        try {
            ColumnIdentifier[] columnId = parentPanel.getPreferenceList("ScheduleColumnsShownPref", 0);
            String[] columnIds = new String[columnId.length];
            for(int index = 0; index < columnId.length; index++) {
                columnIds[index] = (String) columnId[index].getColumnId();
            }
            structureAddSiblings(treeSummaryLineCollection, columnIds, addSiblingWithProxy);
            if(treeSummaryLineCollection.length > 0){
                 parentPanel.ganttChartComponent().refresh();
            }
        } catch (Exception e) {
            logger.error("Exception while handling structure add siblings", e);
        }
    }
    
    /**
     * Fills each given summary line with child lines, depth first. Proxy lines referencing the
     * summary task come first, followed by the lines processAddWithProxyNodes yields for each
     * child task, and all are inserted at the top of the parent through insertNodes. Null entries
     * and tasks with no child list are skipped, although a line with no child list is still marked
     * as visited.
     */
    public void structureAddSiblings(ScheduleTreeLine[] treeSummaryLineCollection, String[] columnIds,  boolean addSiblingWithProxy){
      
        try {
            for (ScheduleTreeLine parentTreeLine : treeSummaryLineCollection) {
                if(parentTreeLine == null) {
                    continue;
                }
                TCComponent siblingTask = null;
                siblingTask = (TCComponent)parentTreeLine.getUserObject();
                parentTreeLine.setStructureIsVisited(true);
                TCComponent[] siblingChildTasks = TaskHelper.getChildTasks((TCComponentScheduleTask) siblingTask);                

                if(siblingChildTasks != null) {
                    Vector<ScheduleTreeLine> siblingChildTLsCollection = new Vector<ScheduleTreeLine>();
                    List<TCComponent> proxyTasks;
                    ScheduleTreeLine tempTreeLine; 
                    ArrayList<ScheduleTreeLine> treeSummaryLineCollections = new ArrayList();
                    
                    siblingTask = (TCComponent)parentTreeLine.getUserObject();
                    //handle restoring ProxyMap
                    try {
                        // The panel's proxy map for the task's schedule is rebuilt before the
                        // referenced proxies are read, so getReferencedProxyTasks sees that
                        // schedule's proxies.
                        TCComponent schedule = TaskHelper.getScheduleForTask(siblingTask);
                        parentPanel.populateProxyMap(schedule, false);
                        
                    } catch (TCException e1) {
                        Logger.getLogger(this.getClass()).error("Error getting proxy tasks", e1);
                    }

                    proxyTasks = parentPanel.getReferencedProxyTasks(siblingTask);
                    if(proxyTasks != null && proxyTasks.size() > 0) {
                        for(TCComponent pTask: proxyTasks) {
                            siblingChildTLsCollection.add(new ScheduleTreeLine(pTask, columnIds));
                        }                            
                    }
                    for(TCComponent childComp : siblingChildTasks) {
                        tempTreeLine = new ScheduleTreeLine(childComp, columnIds);
                        siblingChildTLsCollection.addAll(parentPanel.processAddWithProxyNodes(parentTreeLine, childComp, columnIds, tempTreeLine));

                        // Summary-structure children are collected for the recursive call only
                        // when addSiblingWithProxy is true and they are summary or phase tasks;
                        // all other children are marked as visited because they have no structure
                        // to load.
                        if(TaskHelper.isSummaryStructure(childComp)){
                            if(addSiblingWithProxy){
                                if(TaskHelper.isSummaryTask(childComp) || TaskHelper.isPhaseTask(childComp)){
                                   
                                    treeSummaryLineCollections.add(tempTreeLine);
                                }
                            }
                        } else {
                            tempTreeLine.setStructureIsVisited(true);      
                        }
                    }
                    // The flag tells insertNodes to start at index 0; insertNodes clears it again,
                    // so it has to be set right before each call.
                    parentPanel.setStructureAddingSiblings(true);
                    this.insertNodes(parentTreeLine, siblingChildTLsCollection.toArray(new ScheduleTreeLine[siblingChildTLsCollection.size()]));
                    // An open event for the filled summary task is fired later through the client
                    // event dispatcher.
                    ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open", new Object[] { InterfaceAIFComponent.class,  parentTreeLine.getComponent(), AbstractAIFUIApplication.class, parentPanel.getAbstractAIFUIApplication()});           
                    structureAddSiblings(treeSummaryLineCollections.toArray(new ScheduleTreeLine[treeSummaryLineCollections.size()]), columnIds, addSiblingWithProxy);
                    
                }              
            }
        } catch (TCException e) {
            logger.error("Exception while handling structure add siblings", e);
        }
    }
      
      /**
       * Asks the server for the schedules not yet loaded under the single selected schedule
       * summary task. The request lists the schedule UIDs of loaded summary lines and a map from
       * schedule UID to the task UIDs already shown, with load context option 7 and no
       * last-modified date. Returns false on a wrong selection or any exception.
       */
      public boolean structureLoadSymmetricDiffOfSummaryTasks() {
        boolean succeeded = false;
        try {
            AIFTreeLine[] selects = getSelectedLines();    
            int numSelected = 0;  
            if(selects != null)   {
                numSelected = selects.length;
            }           
            TCComponent component =  null;
            TCComponent scheduleComponent = null;
            // Exactly one line must be selected and it must be a schedule summary task; the
            // message box reports anything else.
            if(numSelected < 1 || numSelected > 1 || !TaskHelper.isScheduleSummaryTask((TCComponent)selects[0].getUserObject())) {                            
                MessageBox.post("Select a schedule-summary-task to load all remaining schedule-tasks", "Load all summary-tasks", 2);
                return false;
            }
            
            selectedSchSummaryNode = (ScheduleTreeLine)selects[0];
            component = (TCComponent)selects[0].getUserObject();     
            scheduleComponent = TaskHelper.getScheduleForTask(component);
            TCComponent taskComponent = parentPanel.getCurrentProject();
            String[] processedNodeIds = null;
                  
            Vector<TCComponent> rootNodesCollection = new Vector<TCComponent>();
            Vector<ScheduleTreeLine> treeRootNodesCollection = new Vector<ScheduleTreeLine>();
            processedNodeIds = structureGetAllProcessedSummaryTaskNodes((ScheduleTreeLine)selects[0], treeRootNodesCollection, rootNodesCollection);
            HashMap<String, Vector<String>> processedTasksMap = structureGetMappedProcessedTasks(treeRootNodesCollection);
            //SubMap added to map
            Vector<String> subNodesCollection = new Vector<String>();
            // The selected summary's own tasks are put under its schedule's UID, replacing any
            // entry the mapped pass stored for that schedule.
            structureGetAllProcessedTasks(selectedSchSummaryNode, null, null, subNodesCollection);
            processedTasksMap.put(scheduleComponent.getUid(), subNodesCollection);
            
            // With no loaded schedule summary lines below the selection, the selected task's own
            // UID is sent as the only processed node.
            if(processedNodeIds.length < 1) {
                processedNodeIds = new String[1];
                processedNodeIds[0]=((TCComponent)selects[0].getUserObject()).getUid();
            }
            
            HashMap<String, Integer> iOptionsMap = new HashMap<String, Integer>();
            iOptionsMap.put("SM_Structure_Load_Context", 7);
            succeeded = RACInterfaceFactory.singleton().getRACInterface(session,parentPanel.getCurrentProject()).structureRefreshScheduleData(null, taskComponent.getUid(), scheduleComponent.getUid(), processedNodeIds, processedTasksMap, iOptionsMap);
            
            // The load context option is reset once the call has returned without throwing.
            ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
        } catch (Exception exceptionC) {
            logger.error("Exception while handling structure refresh schedule data", exceptionC);
            succeeded = false;
        }
        return succeeded;  
    }
      
    /**
     * Refreshes the selected schedule summary task's data from the server. It gathers the same
     * processed schedules and task map as structureLoadSymmetricDiffOfSummaryTasks, adds the
     * selected schedule's UID only when its own tasks are shown, adds resource assignment UIDs
     * under the key ResourceAssignmentsUID, and sends the panel's last-modified date with both
     * context options. The local refreshed shadows the field of the same name.
     */
    public Vector<TCComponent> structureRefreshScheduleData(int iOptionContext, int iLoadContext) throws Exception {
        boolean refreshed = false;
        Vector<TCComponent> effectedComponents = new Vector();
        try {
           
            
            AIFTreeLine[] selects = getSelectedLines();    
            int numSelected = 0;  
            if(selects != null)   {
                numSelected = selects.length;
            }           
            TCComponent component =  null;
            TCComponent scheduleComponent = null;
            if(numSelected < 1 || numSelected > 1 || !TaskHelper.isScheduleSummaryTask((TCComponent)selects[0].getUserObject())) {                            
                // A wrong selection yields an empty vector instead of an error, which
                // structureExecuteLoadSymmetricDifference treats as a failed load.
                return new Vector<TCComponent>();
            }
            
            selectedSchSummaryNode = (ScheduleTreeLine)selects[0];
            component = (TCComponent)selects[0].getUserObject();     
            scheduleComponent = TaskHelper.getScheduleForTask(component);
            TCComponent taskComponent = parentPanel.getCurrentProject();
            String[] processedNodeIds = null;
                  
            ArrayList<String> processedNodeIdsCollection = new ArrayList<String>();
            Vector<ScheduleTreeLine> treeRootNodesCollection = new Vector<ScheduleTreeLine>();
            // effectedComponents receives the loaded schedule summary tasks found below the
            // selection; it is what the caller gets back on success.
            processedNodeIds = structureGetAllProcessedSummaryTaskNodes((ScheduleTreeLine)selects[0], treeRootNodesCollection, effectedComponents);
            
            for(String passedIDs: processedNodeIds) {
                processedNodeIdsCollection.add(passedIDs);
            }
            
            HashMap<String, Vector<String>> processedTasksMap = structureGetMappedProcessedTasks(treeRootNodesCollection);
            //SubMap added to map
            Vector<String> subNodesCollection = new Vector<String>();
            structureGetAllProcessedTasks(selectedSchSummaryNode, null, null, subNodesCollection);
            if(subNodesCollection.size() > 0) {
                processedNodeIdsCollection.add(scheduleComponent.getUid());
                processedTasksMap.put(scheduleComponent.getUid(), subNodesCollection);
            }
            
            Vector<String> assignmentUidList = new Vector();
            structureGetAllResourceAssignments(null, assignmentUidList);
            if(assignmentUidList.size() > 0) {
                processedNodeIdsCollection.add("ResourceAssignmentsUID");
                processedTasksMap.put("ResourceAssignmentsUID",assignmentUidList);
            }
           
           
            HashMap<String, Integer> iOptionsMap = new HashMap<String, Integer>();
            iOptionsMap.put("SM_Structure_Partial_Context", iOptionContext);
            iOptionsMap.put("SM_Structure_Load_Context", iLoadContext);
            
            Date lastDateModified = parentPanel.getLastDateModified();
            
            processedNodeIds = new String[processedNodeIdsCollection.size()];
            processedNodeIds = processedNodeIdsCollection.toArray(processedNodeIds);
            // Example: loaded sub-schedules S1 and S2 directly under the selection, tasks shown
            // for the selected schedule S0 and some assignments give the id list S1, S2, S0,
            // ResourceAssignmentsUID; the map holds S0, the assignment key and whichever of S1 and
            // S2 show tasks.
            refreshed = RACInterfaceFactory.singleton().getRACInterface(session,parentPanel.getCurrentProject()).structureRefreshScheduleData(lastDateModified, taskComponent.getUid(), scheduleComponent.getUid(), processedNodeIds, processedTasksMap, iOptionsMap);
            
        } catch (Exception exceptionC) {
            logger.error("Exception while handling structure refresh schedule data", exceptionC);
            refreshed = false;
            // The exception is logged and rethrown; the finally block still resets the load
            // option.
            throw exceptionC;
        } finally {
            ScheduleViewApplicationPanel.setLoadContextOptionToDefault();
            if(refreshed){
                // Only a successful call with load context 6 records the current time as the
                // panel's last-modified date for the next refresh.
                if(iLoadContext == 6){
                    parentPanel.setLastDateModified(Calendar.getInstance().getTime());
                }  
            }
            
        }
        // On success the gathered components are returned, possibly empty; a false answer from the
        // server gives null.
        return refreshed ? effectedComponents : null;  
    }
    
    /**
     * Walks summary-structure lines below the given line in preorder. A childless summary line is
     * marked not visited and, when it is a schedule summary task, collected into both lists; a
     * summary line with children is marked visited and searched further. Other lines are ignored.
     */
    public void structureGetAllUnprocessedSummaryTaskNodes(ScheduleTreeLine rootNodeLine, ArrayList<ScheduleTreeLine> treeSchLineCollection, ArrayList<TCComponent> tcSchCollection) {
       if (rootNodeLine.getChildCount() > 0) {
           ScheduleTreeLine[] nodeLines = (ScheduleTreeLine[]) rootNodeLine.getChildNodes();
           
           
           for (ScheduleTreeLine nodeL : nodeLines) {
               TCComponent rootComponentNode = (TCComponent) nodeL.getUserObject();
               if (TaskHelper.isSummaryStructure(rootComponentNode)) {
                   if (nodeL.getChildCount() < 1) {
                       nodeL.setStructureIsVisited(false);
                       if (TaskHelper.isScheduleSummaryTask(rootComponentNode)) {
                           tcSchCollection.add(rootComponentNode);
                           treeSchLineCollection.add(nodeL);
                       }
                   } else {        
                       nodeL.setStructureIsVisited(true);
                       structureGetAllUnprocessedSummaryTaskNodes(nodeL, treeSchLineCollection, tcSchCollection);
                   }
               }
           }
       }
    }
     
    /**
     * Collects schedule summary lines that already have children, marking them visited, and
     * descends only into those. The two vectors gather every level, while the returned array holds
     * the schedule UIDs found at the first level only; deeper calls fill just the vectors.
     */
    public String[] structureGetAllProcessedSummaryTaskNodes(ScheduleTreeLine rootNodeLine, Vector<ScheduleTreeLine> treeSchLineCollection, Vector<TCComponent> tcSchCollection) {
        Vector<String> rootNodes = new Vector<String>();
        try {
            if (rootNodeLine.getChildCount() > 0) {
                ScheduleTreeLine[] nodeLines = (ScheduleTreeLine[]) rootNodeLine.getChildNodes();
               
                for (ScheduleTreeLine nodeL : nodeLines) {
                    TCComponent rootComponentNode = (TCComponent) nodeL.getUserObject();
                    if ((nodeL.getChildCount() > 0) && TaskHelper.isSummaryStructure(rootComponentNode)) {       
                        nodeL.setStructureIsVisited(true);
                        if (TaskHelper.isScheduleSummaryTask(rootComponentNode)) {
                            tcSchCollection.add(rootComponentNode);
                            treeSchLineCollection.add(nodeL);

                            TCComponent tcSchRoot = TaskHelper.getScheduleForTask(rootComponentNode);
                            if (tcSchRoot != null)
                                rootNodes.add(tcSchRoot.getUid());        
                            
                            structureGetAllProcessedSummaryTaskNodes(nodeL, treeSchLineCollection, tcSchCollection);
                        } 
                    }
                }
            }
        } catch (Exception exceptionR) {
            // Errors are logged and the UIDs found so far are returned.
            logger.error("Exception while handling structure refresh schedule data in structureGetAllProcessedSummaryTaskNodes",exceptionR);
            exceptionR.printStackTrace();
        } 
        String[] rootList = new String[rootNodes.size()];
        rootList = rootNodes.toArray(rootList);

        return rootList;
    }

    /**
     * Collects every line below the given one except schedule summary tasks, filling whichever of
     * the three collections are not null, and descends into summary-structure lines that have
     * children, marking them visited. Schedule summary lines and everything under them are left
     * out.
     */
    public void structureGetAllProcessedTasks(ScheduleTreeLine rootNodeLine, Vector<ScheduleTreeLine> treeLineCollection, Vector<TCComponent> tcComponentCollection, Vector<String> UidCollection) {
        try {
            if (rootNodeLine.getChildCount() > 0) {
                ScheduleTreeLine[] nodeLines = (ScheduleTreeLine[]) rootNodeLine.getChildNodes();
               
                for (ScheduleTreeLine nodeL : nodeLines) {
                    TCComponent rootComponentNode = (TCComponent) nodeL.getUserObject();
                    if(!TaskHelper.isScheduleSummaryTask(rootComponentNode)){
                    
                        if(treeLineCollection != null){
                            treeLineCollection.add(nodeL);
                        }

                        if(tcComponentCollection != null){
                            tcComponentCollection.add(rootComponentNode);
                        }

                        if(UidCollection != null) {
                            UidCollection.add(rootComponentNode.getUid());  
                        }    

                        if ((nodeL.getChildCount() > 0) && TaskHelper.isSummaryStructure(rootComponentNode)) {       
                           nodeL.setStructureIsVisited(true);

                            structureGetAllProcessedTasks(nodeL, treeLineCollection, tcComponentCollection, UidCollection);
                        
                        }
                    
                    }
       
                }
            }
        } catch (Exception exceptionR) {
            logger.error("Exception while handling structure refresh schedule data in structureGetAllProcessedTasks",exceptionR);
            exceptionR.printStackTrace();
        } 
    }

    /**
     * Maps schedule UID to shown task UIDs for each given schedule summary line. Lines with no
     * tasks shown add no entry, and a second line of the same schedule replaces the first entry.
     * Errors are printed and the partial map returned.
     */
    public HashMap<String, Vector<String>> structureGetMappedProcessedTasks(Vector<ScheduleTreeLine> rootNodeLines) {
        HashMap<String, Vector<String>> mappedList = new HashMap<String, Vector<String>>();
        try {
            
            for(ScheduleTreeLine rootNode: rootNodeLines) {
                Vector<ScheduleTreeLine> treeLineCollection = new Vector<ScheduleTreeLine>();
                Vector<TCComponent> tcComponentCollection = new Vector<TCComponent>();
                structureGetAllProcessedTasks(rootNode, treeLineCollection, tcComponentCollection, null);    
                if(tcComponentCollection.size() > 0) {
                    TCComponent tcSchRoot = TaskHelper.getScheduleForTask((TCComponent)rootNode.getUserObject());          
                    Vector<String> taskUIDList = new Vector<String>();       
                    for(TCComponent tcTask: tcComponentCollection) {
                        taskUIDList.add(tcTask.getUid());
                    }    
                    if (tcSchRoot != null)
                        mappedList.put(tcSchRoot.getUid(), taskUIDList);
                
                    
                }
            }
        } catch (Exception exceptionR) {
           exceptionR.printStackTrace();
        } 
        
        return mappedList;
        
    }
    
    /**
     * Reads the current project's resource assignments through RACInterface and adds each
     * assignment's data object, or its UID, to whichever collection is not null. Errors are logged
     * and leave the collections partly filled.
     */
    public void structureGetAllResourceAssignments(Vector<TCComponent> tcComponentCollection, Vector<String> UidCollection) {
        Collection assData = null;
        try {
            RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(
                    session,
                    parentPanel.getCurrentProject());
            assData = racInterface.getResourceAssignments();
            if(assData != null){
                for(ResourceAssignment resourceAssignment: (Collection<ResourceAssignment>)assData) {
                    TCComponent assignment = (TCComponent) resourceAssignment.getDataObject();
                    if(tcComponentCollection != null){
                        tcComponentCollection.add(assignment);
                    }
                    
                    if(UidCollection != null){ 
                        UidCollection.add(assignment.getUid());  
                    }
                } 
            }
        } catch (Exception exceptionR) {
            logger.error("Exception while handling structure resource assignment schedule data in structureGetAllResourceAssignments",exceptionR);
            exceptionR.printStackTrace();
        }    
    }
    
    /**
     * Builds line subtrees under the given summary lines using the shown column ids; a TCException
     * stops the loop and is logged.
     */
    public void structurePopulateSummaryTasks(ScheduleTreeLine[] summaryNodes) {      
        try {
            ColumnIdentifier[] columnId = parentPanel.getPreferenceList("ScheduleColumnsShownPref", 0);
            String[] columnIds = new String[columnId.length];
            for(int index = 0; index < columnId.length; index++) {
                columnIds[index] = (String) columnId[index].getColumnId();
            }
             
        	for (ScheduleTreeLine treeL: summaryNodes) {
        	    TCComponent schTask = (TCComponent) treeL.getUserObject();
                structurePopulateSummaryTask(treeL, schTask, columnIds);
            }
            
        } catch (TCException exceptionR) {
           logger.error("Exception while handling structure populate schedule data in structurePopulateSummaryTasks",exceptionR);
           exceptionR.printStackTrace();
        }
    }
   
    /**
     * Adds a line for the task under the parent line, then does the same for each child task under
     * that new line, so the whole task subtree is copied into lines. A null task ends the branch.
     */
    private void structurePopulateSummaryTask(ScheduleTreeLine parentTreeLine, TCComponent summaryTask, String[] columns) throws TCException {
        if(summaryTask == null) {
            return;                
        }
        
        ScheduleTreeLine childDelLine;
        
        childDelLine = new ScheduleTreeLine(summaryTask, columns);
        parentTreeLine.add(childDelLine);        
                
        TCComponent[] siblingChildTasks = TaskHelper.getChildTasks((TCComponentScheduleTask)summaryTask);

        for(int index = 0; index < siblingChildTasks.length; index++) {
            TCComponent childComp = siblingChildTasks[index];   
            structurePopulateSummaryTask(childDelLine, childComp, columns);
        }
    }
    
    /**
     * Reloads the schedule structure from the server and then opens a follow-up dialog chosen by
     * optionSelected. Three jobs take part: one marks the table busy with a wait cursor, one
     * refreshes from the server, and a third restores the cursor, marks the table ready and
     * reselects rows. The restore job is scheduled after the redraw on success, or directly on
     * failure.
     */
    public void structureExecuteLoadSymmetricDifference(final int optionSelected) throws Exception {
        // A load already in progress makes this return without doing anything.
        if(!(parentPanel.getTreeTable().isRefreshed())) {
            return;
        }
        // Row indices are captured now; the restore job reselects the same indices after the
        // redraw, which may by then hold different lines.
        final int[] selectedRows = parentPanel.getTreeTable().getSelectedRows();
        Job job = new Job(r.getString("thread.job.name")) {
            protected IStatus run(IProgressMonitor monitor) { 
                parentPanel.getTreeTable().setRefreshed(false);
                parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.SHORT);
        job.schedule();
        
        final Job defaultCursor = new Job(r.getString("thread.job.name")) {
            protected IStatus run(IProgressMonitor monitor) { 
                parentPanel.setCursor(Cursor.getDefaultCursor());
                parentPanel.getTreeTable().setRefreshed(true); 
                
                if(selectedRows != null && selectedRows.length > 0) {
                AIFTreeLine[] components = new AIFTreeLine[selectedRows.length];
                for(int i = 0; i < selectedRows.length; i++) {
                    components[i] = parentPanel.getTreeTable().getNodeForRow(selectedRows[i]);                   
                }
                parentPanel.getTreeTable().setSelected(components);
                }
                return Status.OK_STATUS;
            }
        };
        
        try {
       
            Job loadSymmetricJob = new Job(r.getString("thread.job.name")) {
                protected IStatus run(IProgressMonitor monitor) {
                    int iOption = 0;
                    boolean refreshed = false;
                    try {           
                        iOption = ScheduleViewApplicationPanel.getLoadScheduleOption("SM_Structure_Partial_Context");                                     
                        // Load context 7 is sent with the partial context option read from the
                        // panel; an empty or null result counts as failure.
                        Vector<TCComponent> tcCompVec = parentPanel.getTreeTable().structureRefreshScheduleData(iOption, 7);                   
                        refreshed = (tcCompVec != null && tcCompVec.size() > 0);
                        if(!refreshed) {
                           return Status.CANCEL_STATUS;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return Status.CANCEL_STATUS;
                    }
                    return refreshed ? Status.OK_STATUS : Status.CANCEL_STATUS;
                }
            };
            
            loadSymmetricJob.addJobChangeListener(new JobChangeAdapter() {
                public void done(IJobChangeEvent event) {
                    if (event.getResult().isOK()) {
                        if(SwingUtilities.isEventDispatchThread()) {
                             structurePopulateAndResumeFunction(defaultCursor, optionSelected, selectedRows);                                
                        } else {
                            SwingUtilities.invokeLater(new Runnable(){
                                @Override
                                public void run() {
                                    structurePopulateAndResumeFunction(defaultCursor, optionSelected, selectedRows); 
                                }        
                            });
                        }
                     
                       } else {
                           defaultCursor.setPriority(Job.SHORT);
                           defaultCursor.schedule();
                           }
                }
            });
            
            loadSymmetricJob.setPriority(Job.SHORT);
            loadSymmetricJob.schedule();
            
        } catch (Exception exceptionL) {
            logger.error("Exception while handling structure symmetric difference data in structureExecuteLoadSymmetricDifference",exceptionL);
            exceptionL.printStackTrace();
        }
    }

    /**
     * Rebuilds the tree, schedules the cursor restore, then picks the task for the follow-up: the
     * panel's selected component when there is a selection and it is a schedule task, otherwise
     * the line at the first captured row. Only CONSUMER_COST_DIALOG opens a dialog.
     */
    public void structurePopulateAndResumeFunction(Job defaultCursor, int optionSelected, int[] selectedRows){
    	structureClearAndRedrawView();
        defaultCursor.setPriority(Job.SHORT);
        defaultCursor.schedule();
        TCComponentScheduleTask schTask = null;
        if(parentPanel.getSelectedComponents() != null && parentPanel.getSelectedComponents().size() > 0) {
        	TCComponent selectedComponent = parentPanel.getSelectedComponent();
        	if(selectedComponent instanceof TCComponentScheduleTask){
        		schTask = (TCComponentScheduleTask) selectedComponent;
        	}
        
        } else {
        	schTask = (TCComponentScheduleTask) parentPanel.getTreeTable().getNodeForRow(selectedRows[0]).getUserObject();
        }
        switch(optionSelected) {
		
		case CONSUMER_COST_DIALOG :
			SchedTaskCostsHandler taskCostsHandler = new SchedTaskCostsHandler();
			taskCostsHandler.executeCostDialog(schTask);
			break;
		default :
				break;
		
		}
    }
    
    /**
     * Drops all Gantt dependencies and bars and every tree line, then repopulates from the current
     * project's schedule summary task with the shown columns and context 0, refreshes the chart,
     * forgets cached workflow templates, refreshes the table and restores expanded paths.
     * Expansion events are suppressed while this runs.
     */
    public void structureClearAndRedrawView() {     
        try {
            parentPanel.setSupressExpansionEvent(true);
            parentPanel.ganttChartComponent().clearAllDeps();
            parentPanel.ganttChartComponent().clearAll();
            parentPanel.getTreeTable().getRoot().removeAllChildren();
            final TCComponent summaryInScheduleTask = ScheduleHelper.getScheduleSummaryTask(parentPanel.getCurrentProject());
            // Without a schedule summary task the tree is left empty.
            if(summaryInScheduleTask == null) {
                return;
            }
            ColumnIdentifier[] columnId = Refresh1Operation.getPreferenceList("ScheduleColumnsShownPref", 0);
            String[] columnIds = new String[columnId.length];
            for(int index = 0; index < columnId.length; index++) {
                columnIds[index] = (String) columnId[index].getColumnId();
            }
            int context = 0;
            
            TCComponent[] comp = summaryInScheduleTask.getTCProperty("child_task_taglist").getReferenceValueArray();
            parentPanel.populateProxyAndScheduleTasks(parentPanel.getCurrentProject(), summaryInScheduleTask, comp, columnIds , context, null);
            parentPanel.ganttChartComponent().refresh();
            parentPanel.getTreeTable().clearWFTemplatesList();
            parentPanel.getTreeTable().refresh();
            parentPanel.restoreTree();
            parentPanel.setSupressExpansionEvent(false);
            
        } catch (TCException exceptionR) {
           logger.error("Exception while handling structure redraw schedule data in structureClearAndRedrawView",exceptionR);
           exceptionR.printStackTrace();
        }
        
        catch (Exception exceptionR) {
            logger.error("Exception while handling structure redraw schedule data in structureClearAndRedrawView",exceptionR);
            exceptionR.printStackTrace();
         }
    }
    
    /**
     * Refreshes the schedule or task icon of the line. A missing component or line gives an empty
     * set, otherwise null is returned; both leave the selection alone.
     */
    private Set<AIFTreeLine> processAIFComponentChildCountChangeEvent(AIFComponentChildCountChangeEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        Set<AIFTreeLine> lines=new HashSet();
        if(tcComponent != null && treeLine != null) {
            if(tcComponent instanceof TCComponentSchedule) {
                ((ScheduleTreeLine)treeLine).updateScheduleIcon();              
                
            } else {
                ((ScheduleTreeLine)treeLine).updateTaskIcon();
            }
        } else {
            return lines;
        }
        return null;
    }
    
    /**
     * Removes a deleted component's line and returns the line to select next: previous sibling,
     * else next sibling, else parent. Example: deleting the only child of a summary line selects
     * that summary line. Runtime exceptions end the method with whatever set was built.
     */
    private Set<AIFTreeLine> processDelete(final AIFTreeLine node){
        Set<AIFTreeLine> set = new HashSet<AIFTreeLine>();
        try {
            if (node != null) {
                // The neighbour is chosen before removal because afterwards the line no longer has
                // siblings or a parent.
                TreeNode prev = node.getPreviousSibling();
                if (prev == null) {
                    prev = node.getNextSibling();
                    if (prev == null) {
                        prev = node.getParent();
                    }
                }
                
                // Off the event thread the removal is queued; the parent check there skips a line
                // that was detached in the meantime.
                if(SwingUtilities.isEventDispatchThread()) {
                    if (node.getParent() != null)
                    {
                        model.removeNodeFromParent(node);
                    }   
                } else {
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run() {
                            if (node.getParent() != null)
                            {
                                model.removeNodeFromParent(node);
                            }               
                        }        
                    });
                }
                
               
                if (prev != null) {
                    set.add((AIFTreeLine) prev);
                }
                
                // find the linked task referencing it
                if (node.getChildCount() > 0) {
                    // Removing the line does not detach its own children, so they can still be
                    // scanned here after removal.
                    ScheduleTreeLine[] nodeLines = (ScheduleTreeLine[])node.getChildNodes();

                    for (ScheduleTreeLine nodeL: nodeLines) {
                        TCComponent rootComponentNode = (TCComponent)nodeL.getUserObject();
                        if (TaskHelper.isLinkedTask(rootComponentNode)) {
                            /*
                             * The target of this linked task has been deleted, so a create event is fired
                             * for the linked task to place it again.
                             */
                            rootComponentNode.fireComponentCreateEvent();
                        }

                    }
                }
                
                // Proxy lines elsewhere that reference the deleted task are also placed again.
                relocateProxyTasks(node);
            }
        } catch (RuntimeException e) {
            
        }
        
        return set;
        
    }
    
	/**
	 * Refreshes the icon and returns a set with the line, or an empty set when the component or
	 * line is missing; the dispatcher does not use the result.
	 */
	private Set<AIFTreeLine> processAIFComponentChangeEvent(AIFComponentChangeEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
    	Set<AIFTreeLine> lines=new HashSet();
        if(tcComponent != null && treeLine != null) {
        	if(tcComponent instanceof TCComponentSchedule) {
        		((ScheduleTreeLine)treeLine).updateScheduleIcon();              
            } else {
                ((ScheduleTreeLine)treeLine).updateTaskIcon();
            }
        	lines.add(treeLine);
        	return lines;
        } 
        return lines;
    }
	
	/**
	 * Moves the line to the event's new parent after the given sibling, then expands remembered
	 * paths when pathVector is set.
	 */
	private Set<AIFTreeLine> processParentChangeEvent(ParentChangeEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        Set<AIFTreeLine> set=new HashSet();

        processMove(treeLine, set, (TCComponent)aEvent.getOldParent(), (TCComponent)aEvent.getSibling(), (TCComponent)aEvent.getNewParent());
        
        if(pathVector != null){
        	expandNodes();
        }           
        return set;       
    }
        
    /**
     * Moves a line to newParent right after sibling; a null newParent means a reorder inside
     * oldParent. The line is removed first so its own old slot is not counted. When the sibling is
     * not under the new parent, the line is appended.
     */
    private void processMove(AIFTreeLine treeLine, Set set, TCComponent oldParent, TCComponent sibling, TCComponent newParent){
        if (newParent == null) {
            newParent = oldParent;
        }
        
        AIFTreeLine oldNode = findNode(oldParent);
       
        AIFTreeLine newNode = findNode(newParent);
        int index = -1;
        int count = 0;
        boolean isMoveParentChange = (oldNode != newNode);
        if (treeLine != null) {
            model.removeNodeFromParent(treeLine);
            
        }
        if (newNode != null) {        	
            Enumeration enum1 = newNode.children();
            while (enum1.hasMoreElements()) {
                AIFTreeLine child = (AIFTreeLine) enum1.nextElement();
                if (child.getComponent() == sibling) {
                	
                    index = count + 1;
                    break;
                }
                count++;
            }
        }
        
        // only use siblings index if it's found
        if (index == -1) {
            index = count;
        }
        else if(treeLine != null && treeLine.getComponent() instanceof TCComponentFnd0ProxyTask) {
            // A proxy goes before its sibling instead of after it when the sibling starts later
            // than the proxy. Example: new parent children A, B, sibling A, and A starting after
            // the proxy give index 0 instead of 1.
            try {
                Date proxyDate = ((TCComponentFnd0ProxyTask)treeLine.getComponent()).getDateProperty("fnd0start_date");
                Date siblingDate = sibling.getDateProperty("start_date");
                if(siblingDate.after(proxyDate)) {
                    --index;
                }
            } catch (TCException ex) {
                Logger.getLogger(this.getClass()).error("Error reading dates to place proxy", ex);
            }
        }
        
        if (newNode != null && treeLine != null) {
        	
         insertNode(newNode, treeLine, index);	
         
        }
        
        // Only a move inside the same parent refreshes the new parent here; the old parent is
        // refreshed below for every move of a line.
        if(!isMoveParentChange && newNode != null){
        	  newNode.refresh();
        }
      
        
        if (treeLine != null) {
            set.add(treeLine);
            // Proxies referencing the moved task are placed again so they follow it.
            relocateProxyTasks(treeLine);
            oldNode.refresh();            
            parentPanel.ganttChartComponent().refresh();
        }
    
     
    }
    
    
    /**
     * Restores the pasted order after a cut and paste. Starting after the event's task in its
     * parent's child_task_taglist, or the summary task's list when the parent is a schedule, each
     * following task with a line is moved right after the one before it, until the pasted ids run
     * out or the list ends. Example: list X, T, U, V with U and V pasted places U after T and V
     * after U.
     */
    private Set<AIFTreeLine> processCutPasteChangeEvent(CutPasteChangeEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) throws TCException{
            
        if (treeLine != null) {
            Set<AIFTreeLine> set=new HashSet();
            Collection<TaskMoveContainer> work=(Collection)aEvent.getCont().getAdditionalInfo();
           
            Set<String> set2 = new HashSet();
            for(TaskMoveContainer c:work){
                set2.add(c.getTaskID());
            }
            
            AIFTreeLine parentNode = (AIFTreeLine) treeLine.getParent();
            TCComponent taskComp = (TCComponent) treeLine.getComponent();
            TCComponent parentComp = (TCComponent) parentNode.getComponent();
            
            TCComponent[] children = null;
            boolean isSchedule = parentComp instanceof TCComponentSchedule;
            TCComponent summaryTask = null;
            if(isSchedule){
                summaryTask = (TCComponent) ScheduleHelper.getScheduleSummaryTask(parentComp);
                children = summaryTask.getReferenceListProperty("child_task_taglist");
            }else{
                children = parentComp.getReferenceListProperty("child_task_taglist");
            }
            
                    
        int index = -1;
            TCComponent next = taskComp;
            for(int i=0;i<children.length;i++){
                // Tasks are matched by identity, so the list must hold the same component objects
                // as the tree lines.
                if(children[i]==taskComp){
                    index=i;
                    break;
                }
            }
            if(index>-1){
                //we found the selection node in its parents list get the siblings after it, look 
                //for the node
                for(int i=index+1;i<children.length && set2.size()>0;i++){
                    TCComponent curComp = children[i];
                    AIFTreeLine curNode = findNode(curComp);
                    if(curNode!=null){
                        AIFTreeLine p = (AIFTreeLine) curNode.getParent();
                        processMove(curNode, set, (TCComponent)p.getComponent(), next, parentComp);
                        next = curComp;
                        set2.remove(curComp.getUid());
                    }
                    
                }
            }
            
            return set;
        }      
        return null ;     
    }
    
    /**
     * Events without a dedicated handler leave the tree and the selection as they are.
     */
    private Set<AIFTreeLine> processAIFComponentOtherEvent(AIFComponentEvent aEvent, AIFTreeLine treeLine, TCComponent tcComponent) {
        return null;                
    }
    
    /**
     * For a schedule task line, removes the line of every proxy that references the task and fires
     * a create event on the proxy, so processAdd places it again next to the task's current
     * position. Proxies without a line are left alone.
     */
    private void relocateProxyTasks(final AIFTreeLine node) {
        List references = null;
        
        if (node.getComponent() instanceof TCComponentScheduleTask) {
          references = parentPanel.getReferencedProxyTasks((TCComponentScheduleTask) node.getComponent());
        
        
        if (references != null && references.size() > 0 ) {
            for (TCComponent taskProxy : (List<TCComponent>) references) {
                AIFTreeLine proxyLine = findNode(taskProxy);
                if(proxyLine != null) {
                    
                    model.removeNodeFromParent(proxyLine);
                    taskProxy.fireComponentCreateEvent();
                }              
            }
        }
        }
    }
    
    /**
     * Opens the first selected line when its component matches an open rule. A missing or empty
     * selection ends in the catch, which only prints the stack trace.
     */
    public void processOpen() {        
        try
        {
            AIFTreeLine anIAC[] = getSelectedLines();
            TCComponent atc = (TCComponent)anIAC[0].getComponent();
            if(isOpenable(atc))
                fireOpenCommand(this, atc);
            return;
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("TCTree", exception);
            return;
        }

    }
    
    /**
     * Checks every rule without stopping early; a type check that throws is printed and counts as
     * no match.
     */
    private boolean isOpenable(TCComponent aTCComponent) {
        boolean treeIsOpen = false;
        for(int index = 0; index < openRules.size(); index ++)
        {
            String typeName = (String)openRules.elementAt(index);
            try
            {
                if(aTCComponent.isTypeOf(typeName))
                    treeIsOpen = true;
            }
            catch(Exception exception)
            {
                Debug.printStackTrace("ScheduleTreeTable", exception);
            }
        }
        return treeIsOpen;
    }
    
    public void fireOpenCommand(ScheduleTreeTable aTccomponenttree, TCComponent atccomponent)
    {
        fireOpenEvent(new TCTreeOpenEvent(aTccomponenttree, atccomponent));
    }
    
    /**
     * Iterates over a clone so listeners added or removed during notification do not disturb this
     * loop.
     */
    private void fireOpenEvent(TCTreeOpenEvent aTCTretOpenEvent) {
        TCTreeOpenListener list = null;
        Vector listenerList =(Vector) listeners.clone();
        for(int i=0; i<listenerList.size(); i++)    {            
            list = (TCTreeOpenListener)listenerList.elementAt(i);
            list.openTreeNode(aTCTretOpenEvent);
        }
    }  
    
    /**
     * Synchronized with removal so the duplicate check and the add happen together.
     */
    public synchronized void addTreeOpenListener(TCTreeOpenListener aTCTreeOpenListener)
    {
        if(!listeners.contains(aTCTreeOpenListener))
            listeners.addElement(aTCTreeOpenListener);
    }
    
    public synchronized void removeTreeOpenListener(TCTreeOpenListener aTCTreeOpenListener)
    {
        if(listeners.contains(aTCTreeOpenListener))
            listeners.removeElement(aTCTreeOpenListener);
    }
    
    /**
     * Drops every open listener; the open rules stay in place.
     */
    public void close()
    {
        listeners.removeAllElements();
    }
    public void addOpenRule(String aTypeName) {
        openRules.addElement(aTypeName);
    }
    
    /**
     * Loads children on first expansion only: a line that already has children, or has no
     * component, returns at once. With a session the load is queued as an operation that refreshes
     * the line on the event thread, keeps the current selection and scrolls to the last child;
     * without one a leaf line with child contexts is refreshed directly.
     */
    protected void processExpand(final AIFTreeLine node){
        if(node == null) return;
        Enumeration enum1 = node.children();      
        if (enum1 != null && enum1.hasMoreElements()) {
            return;
        }
        if(node.getComponent() == null) return;
       
        AbstractAIFSession session = node.getComponent().getSession();
        if(session != null) {            
            final AIFTreeLine treeLine = node;
            
            session.queueOperation(new AbstractAIFOperation(reg.getString("tree.expansionString") + " ... " + treeLine) {
                
                public void executeOperation() {
                    // Leaves and lines with no child contexts need no load.
                    if(treeLine.isLeaf()) {
                        return;
                    }
                    
                    AIFComponentContext[] comps = treeLine.getChildren();
                    if (comps == null || comps.length <= 0)
                        return;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            if (session != null)
                                session.setStatus(getStartMessage());
                            
                            // The selection is saved and reapplied because refreshing the line can
                            // change which rows are selected.
                            AIFTreeLine[] currentSelections = getSelectedLines();
                            modelAdapter.refreshNode(treeLine);                             
                            setSelected(currentSelections); 
                            int count = treeLine.getChildCount();
                            if(count > 0) {
                                // Scrolls to the last child so the newly loaded children come into
                                // view.
                                int row = getRowForNode((AIFTreeLine)treeLine.getChildAt(count-1));
                                if (row >= 0) {
                                    Rectangle rect = getCellRect(row, 0, true);                               
                                    scrollRectToVisible(rect);        
                                }
                            }
                            if (session != null)
                                session.setReadyStatus();
                        }
                    });
                }
            });
        }    
        else {
            if (node.isLeaf()) {
                AIFComponentContext[] comps =  node.getChildren();
                if (comps == null || comps.length == 0)
                    return;
                refreshNode(node);             
                laterUpdateTreeTable(node, true);
            }
        }
    }
    
    /**
     * The method sets the default table cell editors for the tree table with the AIFTreeTableModel column class.
     */    
    public void setDefaultEditor(Class<?> c, TableCellEditor editor) {
        // Both arguments are ignored: every call registers a new SchTreeTableCellEditor for
        // AIFTreeTableModel.class, the column class SchTreeTableCellEditor tests for in
        // isCellEditable.
        super.setDefaultEditor(AIFTreeTableModel.class,new SchTreeTableCellEditor());
    }
    
    /**
     * The header renderer is built once and reused; every header cell gets the table header border
     * and the panel's background.
     */
    public void setColumnRenderers() {
        if(headerRenderer == null){
            headerRenderer = new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value, final boolean isSelected, boolean hasFocus, int row,int column) {
                    final JLabel tableCellRendererComponent = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);
                    tableCellRendererComponent.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    tableCellRendererComponent.setBackground(parentPanel.getBackground());
                    return tableCellRendererComponent;
                }
            };

            
            
        }

        headerRenderer.setHorizontalAlignment(SwingUtilities.LEFT);
        // Unregistering from the shared ToolTipManager turns off tooltips for this table.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        int colCount = getColumnCount();

        if (defaultCellRender == null) {
            defaultCellRender = new NoBorderTableCellRenderer();
        }
        
        // The tree column gets only the header renderer so its tree cell renderer stays in place;
        // the other columns also get the shared cell renderer.
        getColumn(getColumnName(0)).setHeaderRenderer(headerRenderer);
        
        for (int i = 1; i < colCount; i++) {      
            getColumn(getColumnName(i)).setHeaderRenderer(headerRenderer);
            
            getColumn(getColumnName(i)).setCellRenderer(defaultCellRender);       
        }   
        setTreeRendererPropertyName("current_name");
    }
    
    /**
     * Picks the row background in this order: selection color when selected; for lines with client
     * data the colMap color of the line's group field, which is null when that field has no color;
     * the critical path color for critical schedule tasks while the critical path is shown; white
     * otherwise.
     */
    public Color getBackgroundColorForRow(int row, boolean isSelection) {
        ScheduleTreeLine line = getNodeForRow(row);

               
        if (isSelection) {
            return super.getSelectionBackground();
            
        } 
        if(line != null && line.getClientData() != null){
            
            // Appending an empty string turns the field name into a String key, a null name
            // becoming the text null.
            return  colMap.get(((ProgramViewNode)line.getClientData()).getGbData().getProgramAttrColumn().getFieldName()+"");
            
        }
        else if (line != null && line.getComponent() instanceof TCComponentScheduleTask 
                && isViewCrticalPath() && TaskHelper.isCriticalTask((TCComponentScheduleTask)line.getUserObject())) {
             
             return criticalPathColor;
         }else {
            return Color.WHITE;
        }
    }
    
    /**
     * Chooses text color from the brightness of the row background: brightness of at least 0.9 or
     * at most 0.5 gives white, or light gray for a cut row while a cut is shown, and anything in
     * between, or a null background, gives dark gray. Example: pure white has brightness 1.0 and
     * gets white; RGB 0, 0, 200 has brightness about 0.78 and gets dark gray.
     */
    public Color getForegroundColorForRow(int rowId, boolean isSelection) {      
        
        
        Color cellBackgroundColor =  getBackgroundColorForRow(rowId, isSelection);        
        if(cellBackgroundColor != null) {
        	boolean isSelectedRow = false;
        	if(Cut1Operation.selectedRows != null){
        	    
        		// A row counts as cut when its index is in the static Cut1Operation.selectedRows.
        		for (int index : Cut1Operation.selectedRows) {
            		if( index == rowId){
            			isSelectedRow = true;
            			break;
            		}
            	}
        	}
        	
            float hsb[] = Color.RGBtoHSB(cellBackgroundColor.getRed(), cellBackgroundColor.getGreen(), cellBackgroundColor.getBlue(), null);  

            if (hsb[2] >= 0.9 || hsb[2] <= 0.5) {
            	if(treeTableUIOperationCutTask &&  isSelectedRow){
            		return Color.LIGHT_GRAY;
            	}
                return Color.white;
            }       
        }
        return Color.DARK_GRAY;
    }

    
    /**
     * Fills colMap from the program container's group set, converted by GroupConstants into
     * GroupByData entries; each entry's cell color is stored under its field name, and entries
     * without a field name are skipped. A missing container or group set leaves colMap as it is.
     */
    public void loadColors(){           
        if(parentPanel == null || parentPanel.getProgramContainer() == null
                || parentPanel.getProgramContainer().getGroupSet() == null){
            return;
        }
        
        Collection dataExchange = parentPanel.getProgramContainer().getGroupSet();
        Vector grouping = null;
        
        if (dataExchange != null && dataExchange.size() > 0) {
            
            grouping = GroupConstants.getPreviousGroupData(new ArrayList<GroupByData>(
                    dataExchange), session);

            if (grouping != null && grouping.size() > 0) {
                
                
                for (int index = 0; index < grouping.size(); index++) {
                  
                    GroupByData data = (GroupByData) grouping.get(index);
                    if(data.getProgramAttrColumn().getFieldName() != null)
                    colMap.put(data.getProgramAttrColumn().getFieldName()+"", data.getCellColor());
                }
            }
        }
       
    }

    /**
     * Listens on the table header: a press whose modifiers equal 4 opens the column menu, a double
     * click whose modifiers equal 16 fits the column, and a release whose modifiers equal 16 saves
     * all column widths.
     */
    protected void addEventListeners()  {
        
        MouseAdapter ma = new MouseAdapter() {
            public void mouseClicked(MouseEvent e)  {
                if (e.getModifiers() == 16) {
                    if (ScheduleTreeTable.this.getRowCount() <= 0) {
                        return;
                    }
                }
            }
            
            // Widths are stored divided by 6 in ScheduleTask_ColumnWidthPreferences and multiplied
            // by 6 in loadColumnWidthPref. Example: a 155 pixel column is saved as 25 and restored
            // as 150, since integer division drops the remainder. Every matching release saves,
            // whether or not a column was resized.
            public void mouseReleased(MouseEvent e) {
                if (e.getModifiers() == 16) {
                    try {
                        String[] colWidth = new String[ScheduleTreeTable.this
                                .getColumnCount()];
                        for (int i = 0; i < ScheduleTreeTable.this.getColumnCount(); i++) {
                            colWidth[i] = Integer
                                    .toString(ScheduleTreeTable.this
                                            .getColumnModel().getColumn(i)
                                            .getWidth() / 6);
                        }
                        prefs.setStringArray(
                                0,
                                "ScheduleTask_ColumnWidthPreferences", colWidth);
                        
                    } catch (TCException tc) {
                        logger.error("TCException" ,tc);
                       
                    }
                }
            }
            
            public void mousePressed(MouseEvent mouseEvent) {
                int modifier = mouseEvent.getModifiers();
                // Builds a fresh column popup on each press, with the column chooser and the task
                // filter, each opening its dialog later on the event thread.
                if (modifier == 4) {
                    mouseEvent.consume();
                    // The view column under the mouse is kept for the filter dialog, which
                    // converts it to a model index when it opens.
                    int viewColumn = getColumnModel().getColumnIndexAtX(mouseEvent.getX());

                    final TCSession session = parentPanel.getApplicationSession();
                    columnPopupMenu = new TableColumnCustomizationPopupMenu(parentPanel.getApplicationSession(), "ScheduleTask", false, false);
                    JMenuItem mitem = new JMenuItem(reg.getString("colChooser"));                                      
                    columnPopupMenu.add(mitem);
                    columnPopupMenu.addSeparator();                  
                    JMenuItem filterItem = new JMenuItem(reg.getString("filterDialog"));
                   
                    columnPopupMenu.add(filterItem);                  
                    mitem.addActionListener(new ActionListener() {  
                        public void actionPerformed(ActionEvent actionevent) {                         	
                            Frame ancestor = null;
                            try {
                            ancestor = (Frame)SwingUtilities.getAncestorOfClass(Class.forName("java.awt.Frame"), ScheduleTreeTable.this);
                            }catch (Exception ex){}
                            final Frame frame = ancestor;
                            SwingUtilities.invokeLater(new Runnable() { 
                                public void run() 
                                {                                  
                                    ColumnChooserDialog d = new ColumnChooserDialog(frame,  session, "ScheduleTask", parentPanel.isProgramView(), parentPanel.isProgramView());
                                    d.addPropertyChangeListener(columnPopupMenu);
                                    d.setVisible(true);
                                }
                            });                           
                        }
                    });        
                    filterItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent actionevent) {  
                            Frame ancestor = null;
                            try {
                                ancestor = (Frame)SwingUtilities.getAncestorOfClass(Class.forName("java.awt.Frame"), ScheduleTreeTable.this);
                                }catch (Exception ex){}    
                            final Frame frame = ancestor;
                            SwingUtilities.invokeLater(new Runnable() { 
                               
                               public void run() 
                               {
                                   try {
                                       int colIdx = convertColumnIndexToModel(viewColumn);
                                       TaskFilterDialog taskFilterDialog = new TaskFilterDialog(frame, parentPanel, colIdx);
                                       taskFilterDialog.setLocationRelativeTo(parentPanel);
                                       taskFilterDialog.setVisible(true);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                                         
                               }
                            });                            
                        }
                    });
                    
                    // Activates the schedule manager view on the SWT thread and waits for that
                    // before the popup is shown.
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {                            
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow().
                            getActivePage().activate(ScheduleViewApplication.getScheduleManagerView());
                        }
                    });
                    
                    // The table listens to the new popup so the popup's column choices reach this
                    // table's TableColumnCustomizationListener methods.
                    columnPopupMenu.addTableColumnCustomizationListener(ScheduleTreeTable.this);                  
                    columnPopupMenu.show((Component)mouseEvent.getSource(), viewColumn, getColumnCount(), mouseEvent.getX(), mouseEvent.getY());
                } else if (modifier == 16 && mouseEvent.getClickCount() == 2) {                    
                    int viewColumn = getColumnModel().getColumnIndexAtX(mouseEvent.getX());                    
                    fitColumn(viewColumn);
                 }         
                
            }                    
        };       
        getTableHeader().addMouseListener(ma);      
    }       
    
    /**
     * Collapses every line below the root and restores the previous selection afterwards.
     */
    public void collapseAll() {
        AIFTreeLine root = getRoot();
        
        AIFTreeLine[] selectedNodes = getSelectedLines();
        collapseAll(root);
        setSelected(selectedNodes);
    }
    
    /**
     * Collapses children before their parents, deepest first; leaves and lines without a component
     * stop the descent.
     */
    public void collapseAll(AIFTreeLine node) {
        if (node == null)
            return;
        if (node.isLeaf() || node.getComponent() == null)
            return;
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            TreeNode childNode = (AIFTreeLine)children.nextElement();            
            collapseAll((AIFTreeLine) childNode);
            TreePath treePath = ((AIFTreeLine)childNode).getTreePath();
            if(treePath != null) {
                tree.collapsePath(treePath);
            }    
        }
    }
    
    /**
     * Expands everything through the inherited expandBelow, not the queued override in this class,
     * and logs the elapsed seconds with a fraction because the start time is held as a double.
     */
    public void expandAll() {
        AIFTreeLine root = getRoot();
        if(root == null || root.getComponent() == null) return;
        double time = System.currentTimeMillis();
        super.expandBelow(root);
        double elapsed = (System.currentTimeMillis() - time)/1000;
        logger.info("elapsed time = "+ elapsed);
    }
    
    /**
     * Queues an expand-below operation on the node's session, or expands directly when there is no session.
     * @param aAIFTreeLine The current AIFTreeLine whose expansion event is being handled
     */
    public void expandBelow(final AIFTreeLine aAIFTreeLine){
        AbstractAIFSession session = aAIFTreeLine.getComponent().getSession();        
        if (session != null) {
            ExpandBelowOperation expandBelowOperation = new ExpandBelowOperation(aAIFTreeLine);
            session.queueOperation(expandBelowOperation);
        } else {
            // expandAll with an argument is the inherited overload; laterUpdateTreeTable then
            // updates the table for that line.
            expandAll(aAIFTreeLine);        
            laterUpdateTreeTable(aAIFTreeLine, false);        

        }
    }
    
    /**
     * Non-leaf lines are refreshed with the table's column identifiers, leaves only refresh their
     * cached properties, and other nodes are reloaded through the model. Exceptions are swallowed.
     */
    public void refreshThisNode(TreeNode node) {
        try {
            if (node instanceof AIFTreeLine) {
                AIFTreeLine treeLine = (AIFTreeLine) node;
                if (!node.isLeaf()) {
                    treeLine.refresh(getColumnIdentifiers());
                } else {
                    treeLine.refreshPropertyCache();
                }
            } else {
                getTreeTableModel().reload(node);
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Returns null when no row exists at that index, including -1.
     */
    public ScheduleTreeLine getNodeForRow(final int row) {
       
        TreePath path = tree.getPathForRow(row);
        if (path == null) {
            return null;
        }
        return (ScheduleTreeLine) path.getLastPathComponent();
        
    }
    
    /**
     * Expands a line and everything under it breadth first on the session's operation queue,
     * loading children where needed and stopping as soon as an abort is requested.
     */
    private class ExpandBelowOperation extends AbstractAIFOperation    {
        
        private AIFTreeLine aNode;
        
        public ExpandBelowOperation(AIFTreeLine aAIFTreeLine) {
            aNode = aAIFTreeLine;
        }
        
        public void executeOperation()throws Exception    {
            try { 
                // Value-adjusting is on while lines are expanded so selection listeners can treat
                // the changes as one series; finally switches it off even on failure.
                getSelectionModel().setValueIsAdjusting(true);
                Vector v = new Vector();
                v.add(aNode);
                AIFTreeLine[] currentSelections = getSelectedLines();                
                expandAllNodes(v);
                setSelected(currentSelections);
                // After an abort the status message stays for two seconds before the operation
                // ends.
                if(isAbortRequested()) {
                    getSession().setStatus(m_reg.getString("treeTable.softAbort"));
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {}
                }  
            }catch (Exception e) {
                throw e;
            } finally{
                getSelectionModel().setValueIsAdjusting(false);
            }
        }
        
        /**
         * Takes lines from the front of the queue: a leaf or a line with children already loaded
         * is expanded, otherwise the line is refreshed synchronously on the event thread to load
         * its children. Its non-leaf children are then queued. Example: root with non-leaf A and
         * B, and A holding non-leaf A1, processes root, A, B, A1 in that order.
         */
        private void  expandAllNodes(final Vector v) {
            if(v.isEmpty() || isAbortRequested()) return;
            while(!v.isEmpty() && !isAbortRequested())     {
                final AIFTreeLine second = (AIFTreeLine)v.elementAt(0); 
                v.removeElementAt(0);
                if(!isAbortRequested()){              
                    Enumeration enum1 = second.children(); 
                    if(second.isLeaf() || (enum1 != null && enum1.hasMoreElements())){
                        tree.expandPath(second.getTreePath());
                    }else{
                        try {
                            SwingUtilities.invokeAndWait(new Runnable()
                            {
                                public void run()
                                {
                                    refreshThisNode(second);
                                }
                            });
                        } catch (Exception e1) {
                            logger.error("Exception", e1);
                        }                       
                    }
  
                    enum1 = second.children(); 
                    while(enum1.hasMoreElements() && !isAbortRequested()) {
                        AIFTreeNode child = (AIFTreeNode)enum1.nextElement();
                        if(!isAbortRequested()){
                            if(!child.isLeaf())
                                v.add(child);
                        }
                        else{
                            Registry _reg = Registry.getRegistry(this);
                            getSession().setStatus(_reg.getString("treeTable.softAbort"));                        
                        }
                    }
                }
            }
        }
    }

    @Override
    public void columnAdded(TableColumnModelEvent arg0) {
        resizeAndRepaint();
    }
    
    @Override
    public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent) {
        resizeAndRepaint();        
    }
    
    private boolean movingColumn = false;

    /**
     * When a move leaves a column other than the tree column at view position 0, columns are moved
     * again to put it back; movingColumn keeps the nested moveColumn events from repeating that
     * correction. Every move also saves the column order.
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);
        
        if (getColumnModel().getColumn(0).getModelIndex() != 0) {
            int treeColumn = getTreeColumn();
            if (!movingColumn && treeColumn >= 0) {
                movingColumn = true;
                getColumnModel().moveColumn(0, 1);
                int treeC = getTreeColumn();
                if (treeC >= 0) {
                    getColumnModel().moveColumn(0, treeC);
                }
            }
        }
        updatePreference();
        movingColumn = false;
        resizeAndRepaint();   
    }
    
    /**
     * Saves the order of the columns after the tree column. Outside program view the model's other
     * ids go to ScheduleColumnsShownPref; in program view the order is stored in the program
     * container, if there is one.
     */
    private void updatePreference() {
        int count = getColumnCount();
        // Sized count minus 1 because the tree column is left out; with only the tree column both
        // arrays are empty.
        String properties[] = new String[count - 1];
        String identifiers[] = new String[count - 1];
        for (int i = 0; i < count - 1; i++) {
            properties[i] = model.getColumnOtherID(convertColumnIndexToModel(i+1));
            identifiers[i] = getColumnName(i + 1); 
        }
        
        if(!currentViewType.equals(VIEWTYPES.PROGRAMVIEW)){
            try {    
                prefs.setStringArray(0, "ScheduleColumnsShownPref", properties);         
            } catch (TCException e1) {
                logger.error("Exception", e1);
            } 
        } else {
            ProgramMetaDataContainer gbContainer = parentPanel.getProgramContainer();
            if(gbContainer != null){
                ArrayList<String> arList = new ArrayList<>();
                for(String s : properties){
                    arList.add(s);
                }
                gbContainer.setColumnOrder(arList);
            } else {
                return;
            }
        }
    }
    
    private int getTreeColumn() {
        TableColumnModel model = getColumnModel();
        int count = model.getColumnCount();
        while(--count >= 0) {
            if (model.getColumn(1).getModelIndex() == 0)
                return count;
        }
        return -1;
    }
    
    public TCSession getApplicationSession() {
        return session;
    }
    public void removeAllAndDestroy() {
    }
    
    /**
     * Applies the baseline in the model and repaints only the visible area.
     */
    public void viewBaseline(TCComponent refComponent)
    {
        model.viewBaseline(refComponent);
        Rectangle rect = getVisibleRect();
        repaint(rect);
    }
    
    /**
     * Regenerates the codes under the given root in the model; only the visible area is repainted.
     */
    public void regenerateWbsCodes(TCComponent root) {
        model.regenerateWbsCodes(root);
        Rectangle rect = getVisibleRect();
        repaint(rect);
    }
    
    public void regenerateWbs() {
    	model.regenerateSelectedWbsCodes();
        Rectangle rect = getVisibleRect();
        repaint(rect);
    }
    
    /**
     * Schedules use the schedule property list, every other object the task property list.
     */
    private static String[] getDisplayProperties(Object object) {
        String[] disp = TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES;
        if (object instanceof TCComponentSchedule) {
            disp = TaskUtil.SCHEDULE_TABLE_DISPLAY_PROPERTIES;
        }
        return disp;
    }
    
    public ScheduleTreeTableModel getTreeTableModel() {
        return model;
    }
    /**
     * Rebuilds the columns from the chosen property names: the name column stays first and the
     * chosen columns follow. Example: three names give an identifier table of 4 rows and three new
     * view columns after the tree column.
     */
    public void insertColumnAction(int index, String[] s) {
        String result[][] = ScheduleTreeTableModel.getDisplayableHeaderValue(getTreeTableModel().getSession(), s);
        String colIdentifiers[][] = new String[result.length + 1][3];
        colIdentifiers[0][0] = new String(r.getString("treetable.NAME"));
        colIdentifiers[0][1] = new String("object_string");
        colIdentifiers[0][2] = new String("ScheduleTask.object_string");
        for (int i = 1; i < colIdentifiers.length; i++) {
            colIdentifiers[i][0] = result[i - 1][0];
            colIdentifiers[i][1] = result[i - 1][1];
            colIdentifiers[i][2] = result[i - 1][2];
        }
        
        getTreeTableModel().setColumnIdentifiers(colIdentifiers);

        
        int columns = getColumnModel().getColumnCount();
        
        TableColumnModel tcm = getTableHeader().getColumnModel();
        
        // Removes from the last column down so the indices still to remove stay valid; index 0,
        // the tree column, is kept.
        for (int i = columns - 1; i > 0; i--) {
            tcm.removeColumn(tcm.getColumn(i));
        }
        
        TableColumn column[] = new TableColumn[s.length];
        for (int i = 0; i < s.length; i++) {
            column[i] = new TableColumn();
            column[i].setHeaderValue(new AIFIdentifier(result[i][0], result[i][1], result[i][2]));
            tcm.addColumn(column[i]);
        }
        int count = getColumnCount();
        
        for (int i = 1; i < count; i++) {
            tcm.getColumn(i).setCellRenderer(defaultCellRender);
        }
        // After the new columns get the shared renderer, the UI and saved column preferences are
        // reloaded and listeners told that the table structure changed.
        updateUI();
        model.loadColumnPreferenceValue();
        modelAdapter.fireTableStructureChanged();
    }
    
    public void replaceColumnAction(String[] s, String[] s1) {   
        
    }
    
    public void removeColumnAction(int i) {
        
    }
    
    /**
     * The method gets the column width preference from the preference service and applies
     * the stored widths to the columns.
     */
    public void loadColumnWidthPref(){
    	String[]colWidth=prefs.getStringArray(0, "ScheduleTask_ColumnWidthPreferences");
    	int count=0;
    		// Applies as many stored widths as both the preference and the table allow, each
    		// multiplied by 6. Example: 5 columns and 3 stored values set only the first 3. A
    		// stored value that is not an integer makes parseInt throw.
    		if(getColumnCount()<=colWidth.length)
    			count=getColumnCount();
    		else
    			count=colWidth.length;
    		for (int i=0;i<count;i++)
    				getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(colWidth[i])*6);

    }
    
    public void dragExit(DropTargetEvent dropTargetEvent) {
        
        
    }

    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
       
        
    }

    public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
        
        
    }

    public void drop(DropTargetDropEvent dropTargetDropEvent) {
        
        
    }

    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
        
        
    }
    
    public Image getDragImage(Point point)
    {
        return null;
    }

    public Point getDragImageOffset(Point point)
    {
        return null;
    }
    
    /**
     * Sets a column's preferred width to its widest content. The start is the header text width
     * plus 21; each cell adds 7 to its text width, plus icon width and 3 when its renderer is a
     * label with an icon, and the maximum plus 15 is used. Example: a 30 pixel header and a widest
     * cell of 100 pixels text with a 16 pixel icon give 126, so the width becomes 141.
     */
    public void fitColumn(int viewColumn) {
        if ((viewColumn < 0) || (viewColumn >= getColumnCount())) {
            return;
        }
        String columnText = getColumnName(viewColumn);
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int maxWidth = fontMetrics.stringWidth(columnText) + 21;
        int rowCount = getRowCount();
        TableCellRenderer tablecellrenderer = getColumnModel().getColumn(viewColumn).getCellRenderer();
        if (tablecellrenderer != null) {
            for (int k1 = 0; k1 < rowCount; k1++) {
                Object value = getValueAt(k1, viewColumn);
                
                Component component = tablecellrenderer.getTableCellRendererComponent(this, value, false, false, k1, viewColumn);
                    int cellWidth = fontMetrics.stringWidth(value == null ? "" : value.toString()) + 7;
                    if (component instanceof JLabel) {
                        Icon icon = ((JLabel)component).getIcon();
                        if (icon != null) {
                            cellWidth += icon.getIconWidth() + 3;
                        }
                    }
                    if (cellWidth > maxWidth) {
                        maxWidth = cellWidth;
                    }
                }
            getColumnModel().getColumn(viewColumn).setPreferredWidth(maxWidth + 15);
               
           } else if (viewColumn == 0) {
                TreeCellRenderer treeCellRenderer = getTree().getCellRenderer();
                if (treeCellRenderer != null) {
                    for (int l1 = 0; l1 < rowCount; l1++) {
                        ScheduleTreeLine treeLine = getNodeForRow(l1);
                        
                            Component component = treeCellRenderer.getTreeCellRendererComponent(getTree(), treeLine, false, false, false, l1, false);
                                int cellWidth = fontMetrics.stringWidth(treeLine == null ? "" : treeLine.toString()) + 7;
                                if (component instanceof JLabel) {
                                    Icon icon1 = ((JLabel)component).getIcon();
                                    if (icon1 != null) {
                                        cellWidth += icon1.getIconWidth() + 3;
                                    }
                                }
                                if (cellWidth > maxWidth) {
                                    maxWidth = cellWidth;
                                }
                            }
                        getColumnModel().getColumn(viewColumn).setPreferredWidth(maxWidth + 20);
                    }
                }
            }
    
    public boolean isRefreshed() {
        return refreshed;
    }
    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }
    
    public void setReLoad(boolean set) {
        reload = set;
    }
    
    public boolean getReLoad() {
        return reload;
    }
  
    public void clearWFTemplatesList() {
        workflowTemplates = null;
    }

    /**
     * Returns the cached list, fetching it when nothing is cached; a failed fetch is retried on
     * the next call and an empty array is returned meanwhile.
     */
    private Object[] getWFTemplatesList() {
        if (workflowTemplates == null) {
            workflowTemplates = TaskHelper.getWFTemplatesList(session);
        }
        if (workflowTemplates == null) {
            return new Object[]{};
        }
        return workflowTemplates;
    }

    public boolean isViewCrticalPath() {
        return this.viewCrticalPath;
    }

    public void setViewCrticalPath(boolean viewCrticalPath) {
        this.viewCrticalPath = viewCrticalPath;
    }

    public Color getCriticalPathColor() {
        return this.criticalPathColor;
    }

    public void setCriticalPathColor(Color colr) {
        this.criticalPathColor = colr;
    }
    
    /**
     * Inserts the children one after another under the parent. After structureAddSiblings sets the
     * panel flag they start at index 0 and the flag is cleared; otherwise they are appended.
     * Example: a parent with 2 children gets new lines at 2, 3 and 4, or at 0, 1 and 2 ahead of
     * the old ones. Nothing happens for a null parent, null children or no model.
     */
    public void insertNodes(AIFTreeLine parentTreeLine, AIFTreeLine[] children) {
        AIFTreeTableModel _treeTableModel;
        if ((parentTreeLine != null) && (children != null) && ((_treeTableModel = modelAdapter.getTreeTableModel()) != null))
        {
            AIFTreeLine[] selectedNodes = getSelectedLines();
            if (selectedNodes != null && selectedNodes.length == 1) {
                AIFTreeLine selectedNode = selectedNodes[0];
                
            }
            int firstRow = 0;
            if(parentPanel.getStructureAddingSiblings()){
                parentPanel.setStructureAddingSiblings(false);
                firstRow = 0;
            }else{
            	firstRow = parentTreeLine.getChildCount();
            }
            for (int i = 0, n = children.length; i < n; i++) {
                _treeTableModel.insertNodeInto(children[i], parentTreeLine, firstRow + i);
            }
            parentTreeLine.refreshPropertyCache();
        }
    }
    
    public ScheduleTreeLine getSelectedSchSummaryNode() {
        return selectedSchSummaryNode;
    }
    
	/**
	 * @return the pathVector
	 */
	public Vector<DefaultMutableTreeNode> getPathVector() {
		return pathVector;
	}
    
    /**
     * The method overrides the editing stopped method in the super-class as we need to udpate the value 
     * from the cell editor value.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            // A null editor value leaves the cell unchanged, but the editor is removed either way.
            Object value = editor.getCellEditorValue();
            if (value != null) {
                setValueAt(value, editingRow, editingColumn);
            }
            removeEditor();
        }
    }
    
    /**
     * Enables or disables the renderer component of each column for the rows and records the cut
     * state in treeTableUIOperationCutTask. Enabling also empties Cut1Operation.selectedRows and
     * the portal clipboard, which ends the gray display of cut rows.
     */
    public void EnableRow(boolean enable, int[] selectedRows) {
		if (selectedRows != null && selectedRows.length > 0) {

			int nRows = selectedRows.length;
			int nColumns = getColumnCount();

			for (int row = 0; row < nRows; row++) {

				for (int col = 0; col < nColumns; col++) {

					TableCellRenderer cellRendrer = getColumnModel().getColumn(col).getCellRenderer();
					if (cellRendrer != null) {

						Component comp = cellRendrer.getTableCellRendererComponent(this, getValueAt(row, col), false,
								false, row, col);

						if (enable) {
							comp.setEnabled(true);
							treeTableUIOperationCutTask=false;
						} else {
							comp.setEnabled(false);
							treeTableUIOperationCutTask=true;
						}

					} else {
						continue;
					}
				}
			}
			if(enable){
				Cut1Operation.selectedRows = new int[0];
				AIFPortal.getClipboard().clearClipboard();
			}
			
			repaint();
		}
	}


    /**
     * Paints the tree column. Its constructor creates colMap and loads the group colors, so it
     * must be built before any row is colored.
     */
    public class DefaultScheduleTreeTableRenderer extends JPanel implements TreeCellRenderer {
        JCheckBox check;
       private Dimension dim = null;
       private int labelWidth = 1350;
        public int CHECKBOXOFFSET = 18;
        public int CHECKBOXWIDTH = 18;
        protected JCheckBox checkBox = new JCheckBox();
        private JLabel label = new JLabel();
        private IconLabel iconLabel;
                
        public DefaultScheduleTreeTableRenderer() {                         
            dim = new Dimension(labelWidth, 16);
            colMap = new HashMap<String, Color>();
            loadColors();
            setOpaque(false);
            
            label.setOpaque(true);        
            label.setPreferredSize(dim);
            
            iconLabel = new IconLabel();
            iconLabel.setOpaque(true);
            
            setFont(UIManager.getFont("Tree.font"));
            label.setFont(UIManager.getFont("Tree.font"));
            iconLabel.setFont(UIManager.getFont("Tree.font"));
            setLayout(new BorderLayout());
            
            add("West", iconLabel);
            add("West", label);     
        }
        
        /**
         * Returns only the text label, colored through getBackgroundColorForRow. Unselected rows
         * get black text, except that outside group lines a row listed in
         * Cut1Operation.selectedRows turns light gray; selected rows use getForegroundColorForRow.
         * Group lines with client data also update the icon label.
         */
        public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
            
            currentNode = (ScheduleTreeLine)obj;            
             label.setHorizontalAlignment(SwingConstants.LEFT);
            
            if(obj instanceof ScheduleTreeLine && ((ScheduleTreeLine)obj).getClientData() != null){
                Color colr = getBackgroundColorForRow(row, selected);
                iconLabel.setUserObject(currentNode, expanded);
                label.setText(currentNode.getUserObject().toString());                
                label.setBackground(colr);
                label.setIcon(currentNode.getNodeIcon());
                if (selected) {
                    label.setForeground(getForegroundColorForRow(row, selected));
                } else {
                    label.setForeground(Color.BLACK);
                }
            } else {
                label.setText(currentNode.getUserObject().toString());
                label.setIcon(currentNode.getNodeIcon());
                Color colr = getBackgroundColorForRow(row, selected);
                label.setBackground(colr);
                if (selected) {
                    label.setForeground(getForegroundColorForRow(row, selected));
                } else {
                    label.setForeground(Color.BLACK); 
                    if(Cut1Operation.selectedRows != null){
                        for (int index : Cut1Operation.selectedRows) {
                            if( index == row){
                                label.setForeground(Color.LIGHT_GRAY);                              
                                break;
                            }
                        }
                    }                
                }
            }           
            return label;
        }
        
        public Dimension getPreferredSize() {   
            
            return new Dimension(label.getPreferredSize().width + checkBox.getPreferredSize().width + iconLabel.getPreferredSize().width, checkBox.getPreferredSize().height);
        }
        
        /**
         * Lays the parts out from the left with a 5 pixel gap after the icon label: icon label,
         * the check box when visible, then the text label. Example: a 16 pixel icon label and a
         * hidden check box put the text at x 21.
         */
        public void doLayout() {
            Dimension d = getSize();
            int checkBoxWidth = checkBox.getPreferredSize().width;
            int iconWidth = label.getPreferredSize().width;
            int gap = 5;
            int iconLabelWidth = iconLabel.getPreferredSize().width;
            int offset = 0;

            iconLabel.setBounds(offset, 0, iconLabelWidth, d.height);
            offset += gap + iconLabelWidth;
            if (checkBox.isVisible()) {
                checkBox.setBounds(offset, 0, checkBoxWidth - gap, d.height);
                offset += checkBoxWidth - gap;
            }
            label.setBounds(offset, 0, iconWidth + gap, d.height);
            
        }
    }
    
    
    /**
     * Default cell renderer: centered text in the tree's font. Unselected cells take the row
     * background and black text; selected cells take the table's selection background and
     * getForegroundColorForRow. Subclasses adjust the result in setAdditionalFormating.
     */
    private class NoBorderTableCellRenderer extends JPanel implements TableCellRenderer {
        protected JLabel label;
        protected Color backgroundColor;

        public NoBorderTableCellRenderer() {
            label = new JLabel();
            setLayout(new BorderLayout());
            add(label, "Center");
        }
        
        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focus, int row, int col) {
            // Alignment, font and colors are set on every call because one instance paints many
            // cells in turn.
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setFont(tree.getFont());
            if (obj == null) {
                label.setText("");
            } else {
                label.setText(obj.toString());
            }
            label.setForeground(Color.BLACK);
            if (selected) {
                setBackground(jtable.getSelectionBackground());
                label.setBackground(jtable.getSelectionBackground());
                
                label.setForeground(getForegroundColorForRow(row, selected));
            } else {
                backgroundColor = getBackgroundColorForRow(row, selected);
                setBackground(backgroundColor);
                label.setBackground(backgroundColor);
                label.setForeground(Color.BLACK);
               
            }
            setAdditionalFormating(obj, selected);
            return this;
        }
        
        protected void setAdditionalFormating(Object obj, boolean selected) {}
    }
    
    /**
     * Same as NoBorderTableCellRenderer except that selected cells always get white text.
     */
    private class ProgramviewTableCellRender extends JPanel implements TableCellRenderer {
        protected JLabel label;
        protected Color backgroundColor;

        public ProgramviewTableCellRender() {
            label = new JLabel();
            setLayout(new BorderLayout());
            add(label, "Center");
        }
        
        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focus, int row, int col) {
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setFont(tree.getFont());
            if (obj == null) {
                label.setText("");
            } else {
                label.setText(obj.toString());
            }
            label.setForeground(Color.BLACK);
            if (selected) {
                setBackground(jtable.getSelectionBackground());
                label.setBackground(jtable.getSelectionBackground());
                
                label.setForeground(Color.white);
            } else {
                backgroundColor = getBackgroundColorForRow(row, selected);
                setBackground(backgroundColor);
                label.setBackground(backgroundColor);
                label.setForeground(Color.BLACK);
               
            }
            setAdditionalFormating(obj, selected);
            return this;
        }
        
        protected void setAdditionalFormating(Object obj, boolean selected) {}
    }
    
    
    /**
     * Tree column editor that passes mouse clicks on the tree column to the tree and refuses
     * editing started by keys.
     */
    public class SchTreeTableCellEditor extends TreeTableCellEditor {

       
        public SchTreeTableCellEditor() {
            super();   
           
        }
        
        /**
         * A mouse event on the tree column is replayed on the tree, unless shift is held, so the
         * tree handles the click itself; mouse events on other columns and events that are neither
         * mouse nor key events return true.
         */
        public boolean isCellEditable(EventObject event) {
            boolean valueFlag = true;
            int i = -1;
            if ((event instanceof MouseEvent)) {
                MouseEvent mouseEvent = (MouseEvent) event;
                Point p = new Point(mouseEvent.getX(), mouseEvent.getY());
                int col = columnAtPoint(p);
                if (getColumnClass(col) == AIFTreeTableModel.class) {                   
                    if (!mouseEvent.isShiftDown()) {
                        JTree tree = getTree(); 
                        tree.dispatchEvent(new MouseEvent(tree, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers(), mouseEvent.getX(), mouseEvent.getY(),mouseEvent.getClickCount(), mouseEvent.isPopupTrigger()));
                    }                   
                    valueFlag = false;
                }
            } else if ((event instanceof KeyEvent)) {
                valueFlag = false;               
            }
            return valueFlag;
        }
    }
    
    /**
     * Cell showing the value as centered text with an optional edit button on the right, used for
     * deliverables and resource assignments as both renderer and editor. A true second constructor
     * argument leaves the button out.
     */
    public class ScheduleTreeTableButtonEditorRenderer extends TreeTableCellEditor implements TableCellRenderer {
        
        private JButton button;
        private JPanel panel;
        private JLabel label;
        private int row, col;
        private JTable table;
        boolean isScheduleSummaryTask = false;
        boolean proxyTaskView = false;
        
        
        public ScheduleTreeTableButtonEditorRenderer(final String propName, boolean isScheduleSummaryTask) {
            this(propName, isScheduleSummaryTask, false);
        }
        
        public ScheduleTreeTableButtonEditorRenderer(final String propName, boolean isScheduleSummaryTask, boolean proxyTaskView) {
            this.isScheduleSummaryTask = isScheduleSummaryTask;
            this.proxyTaskView = proxyTaskView;
            label=new JLabel("");
            label.setOpaque(true);
            label.setBackground(Color.WHITE);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add("Center",label);
            if(!this.isScheduleSummaryTask) {
                button = new JButton(ScheduleTreeTable.this.reg.getImageIcon("edit.ICON"));
                button.setMargin(new Insets(0,0,0,0));
                button.addMouseListener(new MouseAdapter() {
                    // A single click opens the deliverables or the assign-to-task command, or in a
                    // proxy task view shows a warning on the SWT thread; editing is stopped after
                    // any click.
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 1) {
                            if(!ScheduleTreeTableButtonEditorRenderer.this.proxyTaskView) {
                                if (propName.equals("sch_task_deliverable_list")) {
                                    new TaskDeliverablesCommand(AIFUtility.getActiveDesktop().getFrame()).executeModeless();
                                } else if (propName.equals("ResourceAssignment")) {
                                    new AssignToTaskCommand(session).executeModeless();
                                }
                            } else {
                                Display.getDefault().asyncExec(new Runnable() {
                                    public void run() {
                                        Registry _reg = Registry.getRegistry(this);
                                            MessageBox.post(_reg.getString("treetable.UPDATEPROXYTASKDIALOG"),
                                                    _reg.getString("warningMSB.TITLE"), 4);        
                                    }
                                });
                            }
                        }
                        fireEditingStopped();
                    }
                });
                panel.add("East",button);
            }
        }
        public ScheduleTreeTableButtonEditorRenderer(final String propName) {
            this(propName, false);
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int col) {
            return getTableCellRendererComponent(table, value, true, true,
                    row, col);
        }

        /**
         * Returns the table's current value of the last painted cell, so stopping the edit writes
         * back the value already there.
         */
        public Object getCellEditorValue() {
            return table.getValueAt(row, col);
        }

        public boolean isCellEditable(EventObject event) {
            return true;
        }
        
        public boolean shouldSelectCell(EventObject event) {
            return true;
        }
        
        public boolean stopCellEditing() {
            fireEditingStopped();
            return super.stopCellEditing();
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int col) {
            this.row = row;
            this.col = col;
            this.table=table;
            if (button != null) {
                // The button is enabled only when the table allows editing that cell.
                button.setEnabled(ScheduleTreeTable.this.isCellEditable(row,col));
            }
            if(row>0){
                if(((ScheduleTreeTable)table).getValueAt(row, col)!=null) {
                    label.setText(((ScheduleTreeTable)table).getValueAt(row, col).toString());
                }
            }
            // Only selected cells without focus use selection colors; the editor path passes
            // selected and focused as true and so shows row colors.
            if (selected && !focused) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
                panel.setBackground(table.getSelectionBackground());
                panel.setForeground(table.getSelectionForeground());
            }else{
                label.setBackground(((ScheduleTreeTable)table).getBackgroundColorForRow(row, selected));
                label.setForeground(Color.BLACK);
                panel.setBackground(((ScheduleTreeTable)table).getBackgroundColorForRow(row, selected));
                panel.setForeground(((ScheduleTreeTable)table).getForegroundColorForRow(row, selected));
            }   
            return panel;
        }       
    } 
    
    /**
     * Left-aligns description text when a value is present.
     */
    private class DescRenderer extends NoBorderTableCellRenderer {

        @Override
        protected void setAdditionalFormating(Object obj, boolean selected) {
            super.setAdditionalFormating(obj, selected);
            if (obj != null) {
                label.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }

    }
   
    
	/**
	 * Shows WBS codes as text: generated codes in italics, user codes in bold. A user code with
	 * invalid characters, while the SM_WBS_CODE_PREF preference is true, is also stretched to 1.5
	 * times its width and shown in red.
	 */
	private class WBSRenderer extends NoBorderTableCellRenderer {
		@Override
		protected void setAdditionalFormating(Object obj, boolean selected) {
			super.setAdditionalFormating(obj, selected);
			if (obj instanceof WBSCode) {
				WBSCode wbsCode = (WBSCode) obj;
				label.setText(wbsCode.getCodeStr());
				Font f = label.getFont();
				if (wbsCode.isGenerated()) {
					f = FontHelper.getItalicFont(f, 0);
				} else {
					f = f.deriveFont(Font.BOLD);
					boolean isValid = wbsCode.hasValidCharacters();
	                if (!isValid && prefs.getLogicalValue("SM_WBS_CODE_PREF")) {
	                	f = f.deriveFont(AffineTransform.getScaleInstance(1.5d, 1.0d));
	                	label.setForeground(Color.RED);
	                }
				}
				label.setFont(f);
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
		}
	}

    /**
     * Date cell used as renderer and editor; values are parsed and formatted with the session's
     * default date format, and each call builds a new panel and DateComponent.
     */
    public class ScheduleTreeTableDateEditorRenderer extends DefaultCellEditor implements TableCellRenderer{

        private JPanel datePanel;
        private DateComponent dateComponent;
        GridBagLayout gridBag;
        JTextField txtfld;
        SimpleDateFormat dateFormat;
        
        public ScheduleTreeTableDateEditorRenderer(){
            super(new JTextField());
            dateFormat = session.askTCDateFormaterFactory().askDefaultDateFormat();
            txtfld = (JTextField) editorComponent;
        }
        
        public boolean stopCellEditing() {
            fireEditingStopped();
            return super.stopCellEditing();
        }
               
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            gridBag = new GridBagLayout();
            datePanel = new JPanel(gridBag);
            
            try { 
                SMDateViewModel dateViewModel;
                dateViewModel = new SMDateViewModel(dateFormat, true);
                dateViewModel.setShowUserSetTime(true);
                
                // An empty value leaves the date unset; a parse failure is only printed.
                if(!value.equals("")) {
                    dateViewModel.setDate(dateFormat.parse(value.toString()));
                }
                
                dateComponent = new DateComponent(dateViewModel);
                
            } catch (Exception e) {
                e.printStackTrace();
            }          
            
            gridBag.setConstraints(dateComponent, new GridBagConstraints(1, 0, 2, 1, 0.0D, 0.0D, 17, 2, new Insets(10, 10, 10, 10), 0, 0));
            datePanel.add(dateComponent);           
            
            return datePanel;
        }        
        
        /**
         * Formats the picked date, mirrors it into the text field and returns it; no date gives an
         * empty string.
         */
        public Object getCellEditorValue() { 
            String value = "";
            Date date = dateComponent.getDateViewModel().getDate();
            if(date != null) {
                value = dateFormat.format(date);
                txtfld.setText(value.toString());
            }
            return value;
        }
        
        /**
         * The text field receives the raw value before the date panel is built for display.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            txtfld.setText(value.toString());
            return getTableCellRendererComponent(table, value, true, true, row, col);
        }
    }
    
    /**
     * Status indicator cell: when the value is an ImageIcon a new centered label with that icon is
     * put in the panel's center. Because getCellRenderer builds a new instance on each call, any
     * other value shows the blank white label made by the constructor.
     */
    public class ScheduleTreeTableStatusIndicatorEditorRenderer extends JLabel implements TableCellRenderer {
        
        private JPanel panel;
        private JLabel label;
        boolean isSelected = false;
        
        public ScheduleTreeTableStatusIndicatorEditorRenderer(final String propName) {
           
            label=new JLabel();
            label.setPreferredSize(new Dimension(22,22));
            label.setOpaque(true);
            label.setBackground(Color.WHITE);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add("Center",label);           
        }
       
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
              
            if (value != null && value instanceof ImageIcon) {
                label = new JLabel((ImageIcon)(value));
                label.setPreferredSize(new Dimension(22,22));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setOpaque(true);
                label.setBackground(Color.WHITE);
                panel.add("Center",label);          
            }
            return panel;
        }       
    } 
}
