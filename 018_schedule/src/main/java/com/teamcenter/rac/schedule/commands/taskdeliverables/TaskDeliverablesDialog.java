/*
 * Shows a schedule task's deliverables in a three-column table: schedule deliverable name, submit
 * type, and a link to the deliverable instance. The user edits the table through combo-box cell
 * editors and Add/Remove buttons. Every row is a MyTaskDeliverable kept in
 * TaskDelivTabDataModel.displayEntry at the same index as its table row. Each add, edit or removal
 * moves that entry between the create, update and delete vectors, and property edits on existing
 * task deliverables are held in two maps keyed by the task deliverable. On OK, validateTargets may
 * ask for confirmation. startCommandOperation turns the vectors into the addObjs, deleteObjs and
 * updateObjs arrays read through the getters. It then either queues a TaskDeliverablesOperation
 * built with this dialog or, for a task still to be created, only disposes the dialog. run() adds
 * or removes a deferred-session note before showing the dialog.
 */
package com.teamcenter.rac.schedule.commands.taskdeliverables;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDeliverable;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.util.OpenHelper;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.text.Collator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class TaskDeliverablesDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener
{
  private JButton removeButton, addButton;
  private MyTable table;
  public InterfaceAIFComponent[] pasteTargets = null;
  public TCSession session = null;
  /**
   * Set only when startCommandOperation queues the operation; stays null for a task still to be
   * created.
   */
  public TaskDeliverablesOperation taskDeliverablesOp = null;
  private JComboBox schDelComb, submitTypeComb;
  private JLabel deferredLabel;
  /**
   * schDelNames holds the names of schDelvObjs sorted alphabetically and feeds the column 0
   * editor; submitTypes holds the three localized labels offered by the column 1 editor.
   */
  private String[] schDelNames, submitTypes;
  // The following are input
  private TCComponent theTaskObj = null;
  private boolean isEditable = false;
  private TCComponent[] taskDelvObjs = null;
  /**
   * Pending creations passed to the second constructor; initUI shows them as rows without a task
   * deliverable, so they are queued for creation again.
   */
  private ScheduleManagement.TaskDeliverableContainer[] taskDelvObjsToCreate;
  /**
   * Task deliverables the caller has already marked for deletion; initUI shows no row for them,
   * and startCommandOperation appends them after the rows the user removed.
   */
  private TCComponentTaskDeliverable[] taskDelObjsToDelete;
  private TCComponent[] schDelvObjs = null;
  private boolean isTaskWFSubmitted = false;
  private boolean isDeferredDisplayed = false;
  // The following are output
  TaskDelivTabDataModel dataModel;
  /**
   * Filled in the same order as schDelvObjs, so an index from getSchDelvSelectedIndex picks the
   * same schedule deliverable from either collection.
   */
  Vector schDelivObjList = new Vector();
  /**
   * Entries removed by the user that already exist on the server; only removeDispEntry adds to
   * this vector.
   */
  Vector delivObjToBeDelete = new Vector();
  /**
   * Existing rows the user has edited; updateDispEntry swaps each new entry in place of its older
   * version.
   */
  Vector delivObjToBeUpdate = new Vector();
  /**
   * Rows whose taskDeliverable is null; TaskDelivTabDataModel.addRow queues them here as they are
   * added.
   */
  Vector delivObjToBeCreate = new Vector();
  /**
   * The row the Add button inserts; buildDefaultEntryData replaces it after every change so the
   * next Add uses a name not yet in the table.
   */
  MyTaskDeliverable defaultDataEntry = null;
  /**
   * Output arrays built by startCommandOperation; each is reallocated only when its source vector
   * is not empty.
   */
  ScheduleManagement.TaskDeliverableContainer[] addObjs;
  TCComponentTaskDeliverable[] deleteObjs;
  TCComponentTaskDeliverable[] updateObjs;
  Registry r = Registry.getRegistry(this);
  public static String ATTR_DELIVERABLE_NAME = "deliverable_name";
  public static String ATTR_SCHEDULE_DELIVERABLE = "schedule_deliverable";
  public static String ATTR_SUBMIT_TYPE = "submit_type";
  public static String PROP_TARGET = "taskdeliverables.Target";
  public static String PROP_REFERENCE = "taskdeliverables.Reference";
  public static String PROP_SCHEDULEDTASK = "taskdeliverables.ScheduledTask";
  public static String PROP_DONOTSUBMIT = "taskdeliverables.DoNotSubmit";
  /**
   * When true, startCommandOperation only disposes the dialog and leaves the arrays for the caller
   * instead of queuing an operation.
   */
  public boolean newTaskToCreate = false;
  public boolean cancelPressed = false;
  private Logger logger = Logger.getLogger(TaskDeliverablesDialog.class);

  /**
   * Keyed by an existing task deliverable, each map holds the TCProperty whose new value was set
   * in memory by the update methods; a later edit of the same deliverable replaces the entry.
   */
  HashMap<TCComponent, TCProperty> updatedTCPropTaskDelSubmType = new HashMap<TCComponent, TCProperty>();
  HashMap<TCComponent, TCProperty> updatedTCPropTaskDelSchDelName = new HashMap<TCComponent, TCProperty>();
  private DisplayNameCache nameCache;
  TCComponentSchedule theSchObj;

  public TaskDeliverablesDialog(Frame frame, TaskDeliverablesCommand command)
  {
    // Dialog for a task picked by the command; editability comes from whether the task's schedule
    // lets its scheduling data change, and any lookup failure leaves it read-only.
    super(command.parentFrame, command);
    this.session = command.session;
    nameCache = RACInterface.getDisplayNameCache(session);

    this.pasteTargets = command.targetArray;
    this.theTaskObj = command.getTaskObj();
    try
    {
      if (this.theTaskObj != null)
      {
        this.theSchObj = (TCComponentSchedule) TaskHelper.getScheduleForTask(this.theTaskObj);
        if (this.theSchObj != null)
        {
          this.isEditable = ScheduleUtil.canChangeSchedulingData(this.theSchObj);
        }
      }
    }
    catch (TCException e)
    {
      logger.error("Unable to determine if modifiable.", e);
      this.isEditable = false;
    }
    // These must be set before initUI, which reads all three to build the rows, the name editor
    // and the button state.
    this.schDelvObjs = command.getScheduleDeliverableObjs();
    this.taskDelvObjs = command.getTaskDeliverableObjs();
    this.isTaskWFSubmitted = command.getIsTaskWFSubmitted();
    initUI();
  } // end of constructor()

  /**
   * Variant for a caller that gathers the changes itself, including for a task not yet created;
   * deleteObjs is preset so getDeleteObjs returns the caller's deletions even if
   * startCommandOperation never runs.
   */
  public TaskDeliverablesDialog(Frame frame, AbstractAIFUIApplication mainApp, TCSession session, TCComponent[] schDelvObjs, boolean newTask,
      ScheduleManagement.TaskDeliverableContainer[] tasks, TCComponentTaskDeliverable[] deltasks, TCComponent myTask)
  {
    super(frame, null, true);
    this.newTaskToCreate = newTask;
    this.session = session;
    nameCache = RACInterface.getDisplayNameCache(session);
    this.schDelvObjs = schDelvObjs;
    this.taskDelvObjsToCreate = tasks;
    this.taskDelObjsToDelete = deltasks;
    this.deleteObjs = this.taskDelObjsToDelete;
    try
    {

      if (myTask != null)
      {
        this.taskDelvObjs = TaskHelper.getTaskDeliverables((TCComponentScheduleTask) myTask);
      }
    }
    catch (TCException e)
    {
      logger.error("TCException", e);
    }
    this.theTaskObj = myTask;
    // With no task yet, only a new task is editable; an existing task then overrides this with
    // okToModify.
    this.isEditable = newTaskToCreate;

    try
    {
      if (this.theTaskObj != null)
      {
        this.isEditable = this.theTaskObj.okToModify();
      }
    }
    catch (TCException e)
    {
      logger.error("Unable to determine if modifiable.", e);
      this.isEditable = false;
    }

    initUI();
  }

  @Override
  public void initUI()
  {
    super.initUI();

    setTitle(r.getString("dialog.TITLE"));

    TableColumn column = null;

    // Column 0 is the schedule deliverable name, column 1 the submit type and column 2 the
    // deliverable instance; the listeners and editors below use these indexes.
    Vector colNames = new Vector();
    colNames.addElement(nameCache.getAttrDisplayName(ClassType.TASK_DELIVERABLE, ATTR_SCHEDULE_DELIVERABLE));
    colNames.addElement(nameCache.getAttrDisplayName(ClassType.TASK_DELIVERABLE, ATTR_SUBMIT_TYPE));
    colNames.addElement(nameCache.getAttrDisplayName(ClassType.SCH_DELIEVERABLE, "deliverable_inst"));

    dataModel = new TaskDelivTabDataModel(colNames, 0);
    // A workflow-submitted task locks every cell and column 2 is never editable; otherwise the
    // dialog's isEditable decides.
    table = new MyTable(dataModel)
    {
      public boolean isCellEditable(int row, int col)
      {

        if (isTaskWFSubmitted)
        {
          // If the task is submitted do not allow any changes.
          return false;
        }
        else if (col == 2)
        {
          // Do not allow edit of the deliverable instance column.
          return false;
        }
        return isEditable;
      }
    };

    DelivObjRenderer dor = new DelivObjRenderer();
    (table.getColumnModel().getColumn(2)).setCellRenderer(dor);
    // Shows a hand cursor only over a column 2 cell with non-blank text, matching the cells that
    // mousePressed can open.
    table.addMouseMotionListener(new MouseMotionAdapter()
    {
      @Override
      public void mouseMoved(MouseEvent evt)
      {
        JTable temptable = (JTable) evt.getSource();
        Point pt = new Point(evt.getX(), evt.getY());
        final int row = temptable.rowAtPoint(pt);
        if (row == -1 || !isEnabled())
        {
          return;
        }
        int col = temptable.columnAtPoint(pt);

        if (col == 2)
        {
          String strValue = (String) temptable.getValueAt(row, col);
          if ((strValue != null) && (strValue.trim().length() > 0))
          {
            temptable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          }
          else
          {
            temptable.setCursor(Cursor.getDefaultCursor());
          }
        }
        else
        {
          temptable.setCursor(Cursor.getDefaultCursor());
        }
      }
    });
    // A click outside any row clears the selection; a click on a row selects it, and in column 2
    // it also opens that row's deliverable instance, posting any failure in a message box.
    table.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent evt)
      {
        JTable temptable = (JTable) evt.getSource();
        Point pt = new Point(evt.getX(), evt.getY());
        final int row = temptable.rowAtPoint(pt);
        MyTaskDeliverable obj = null;
        if (row == -1)
        {
          temptable.clearSelection();
          return;
        }

        int col = temptable.columnAtPoint(pt);
        temptable.setRowSelectionInterval(row, row);

        switch (col)
        {
        case 2:
          TaskDelivTabDataModel tabModel = (TaskDelivTabDataModel) temptable.getModel();
          Object myObj = tabModel.getDisplayEntry(row);
          if ((myObj != null) && (myObj instanceof MyTaskDeliverable))
          {
            obj = (MyTaskDeliverable) myObj;
          }
          try
          {
            if (obj != null)
            {
              OpenHelper.openWSO(obj.getWSO());
            }
          }
          catch (TCException e)
          {
            MessageBox.post(parentFrame, e);
            return;
          }
          catch (IOException e)
          {
            MessageBox.post(parentFrame, e);
            return;
          }
          catch (Exception e)
          {
            MessageBox.post(parentFrame, e);
            return;
          }

        } // end switch

        return;
      }
    });

    column = table.getColumnModel().getColumn(0);
    try
    {
      // Only the names are sorted, not schDelvObjs, so code that holds a name finds its object by
      // searching for it with getSchDelvSelectedIndex.
      this.schDelNames = new String[this.schDelvObjs.length];
      // schDelNames can not have duplicate names.
      for (int i = 0; i < this.schDelvObjs.length; i++)
      {
        TCComponentScheduleDeliverable ce = (TCComponentScheduleDeliverable) this.schDelvObjs[i];
        this.schDelNames[i] = ce.getProperty(ATTR_DELIVERABLE_NAME);
        this.schDelivObjList.add(ce);
      }
      ArraySorter.sort(this.schDelNames, true);
    }
    catch (TCException e)
    {
      MessageBox.post(parentFrame, e);
      logger.error("Exception", e);
    }
    catch (Exception e)
    {
      MessageBox.post(parentFrame, e);
      logger.error("Exception", e);
    }
    schDelComb = new JComboBox(this.schDelNames);
    schDelComb.setMaximumRowCount(5);
    final DefaultCellEditor editor = new DefaultCellEditor(schDelComb);
    // A single click opens the combo box, so the user does not need to double-click the cell.
    editor.setClickCountToStart(1);
    column.setCellEditor(editor);
    DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
    tcr.setToolTipText(r.getString("taskdeliverables.SchToolTip"));
    column.setCellRenderer(tcr);
    // The editor event does not give the row, so getMyEditingCellRow finds the row whose cell no
    // longer matches its stored entry. Example: rows A and B, row 1 changed to A: row 1 is found,
    // noDuplicateRow("A") is false because row 0 has A, so the cell goes back to B and the
    // duplicate message is posted.
    editor.addCellEditorListener(new CellEditorListener()
    {
      @Override
      public void editingStopped(ChangeEvent ce)
      {
        int row = getMyEditingCellRow(0);
        if (row > -1)
        {
          Object obj = ((DefaultCellEditor) ce.getSource()).getCellEditorValue();
          String schDelvName = obj.toString();
          MyTaskDeliverable delv = (MyTaskDeliverable) dataModel.displayEntry.get(row);
          if (!dataModel.noDuplicateRow(schDelvName))
          {
            dataModel.setValueAt(delv.getSchDelvName(), row, 0);
            MessageBox.post(r.getString("taskdeliverables.DUPLICATE"), r.getString("taskdeliverables.TITLE"), 1);
          }
          else
          {
            // The index points into schDelivObjList, which updateSchDelvNameEntry reads through a
            // parameter named submitTypeNum.
            int index = getSchDelvSelectedIndex(schDelvName);
            dataModel.updateSchDelvNameEntry(row, schDelvName, index);
            MyTaskDeliverable delv1 =(MyTaskDeliverable) dataModel.displayEntry.get(row);
            String tempWsoString = "";
            if(delv1.schDelvWSO != null)
            {
                tempWsoString = delv1.getWSO().toString();              
            }
            // Column 2 shows the new entry's instance as text, or empty text when there is none,
            // so the link and cursor follow the new choice.
            dataModel.setValueAt(tempWsoString, row, 2);
            
            // Changing a name frees one name and uses another, so the default Add row and the Add
            // button are worked out again.
            if(buildDefaultEntryData())
            {
                addButton.setEnabled(true);
            }
            else
            {
                addButton.setEnabled(false);
            }
          }
        }
      }

      @Override
      public void editingCanceled(ChangeEvent ce)
      {
      }
    });

    // Loads existing task deliverables, skipping those in taskDelObjsToDelete and those whose
    // schedule deliverable reference is null. The row keeps its task deliverable, so addRow does
    // not queue it for creation.
    try
    {
      String currSchDel = "";
      if (this.taskDelvObjs != null)
      {
        boolean isDeleted = false;
        for (int i = 0; i < this.taskDelvObjs.length; i++)
        {
          TCComponentTaskDeliverable ce = (TCComponentTaskDeliverable) this.taskDelvObjs[i];
          // Skip task deliverables that will be deleted.
          isDeleted = false;
          if ((this.taskDelObjsToDelete != null) && (this.taskDelObjsToDelete.length > 0))
          {
            for (int j = 0; j < this.taskDelObjsToDelete.length; j++)
            {
              if (this.taskDelObjsToDelete[j].equals(ce))
              {
                isDeleted = true;
                break;
              }
            }
          }

          if (isDeleted == false)
          {
            TCProperty prop = ce.getTCProperty(ATTR_SCHEDULE_DELIVERABLE);
            if (prop != null)
            {
              TCComponentScheduleDeliverable schDelv = (TCComponentScheduleDeliverable) prop.getReferenceValue();
              if (schDelv != null)
              {
                TCComponent delvWSO = ScheduleHelper.getDeliverableInstance(schDelv);

                String schDelvName = schDelv.getProperty(ATTR_DELIVERABLE_NAME);
                int submitTypeNum = ce.getIntProperty(ATTR_SUBMIT_TYPE);

                MyTaskDeliverable dispData = new MyTaskDeliverable(schDelv, ce, delvWSO, schDelvName, submitTypeNum);
                dataModel.addRow(dispData);
              }
              else
              {
                currSchDel = "";
              }
            }
          } // end if
        }
      }
    }
    catch (TCException e)
    {
      MessageBox.post(parentFrame, e);
      logger.error("TCException", e);
    }

    // Add newly created deliverables.
    if (taskDelvObjsToCreate != null)
    {
      if (taskDelvObjsToCreate.length > 0)
      {
        for (int i = 0; i < this.taskDelvObjsToCreate.length; i++)
        {
          MyTaskDeliverable dispData = new MyTaskDeliverable();
          dispData.scheduleDeliverable = (TCComponentScheduleDeliverable) this.taskDelvObjsToCreate[i].scheduleDeliverable;
          dispData.submitTypeNum = this.taskDelvObjsToCreate[i].submitType;
          dispData.schDelvWSO = null;
          if (dispData.scheduleDeliverable != null)
          {
            try
            {
              dispData.schDelvWSO = ScheduleHelper.getDeliverableInstance(dispData.scheduleDeliverable);
            }
            catch (TCException e)
            {
              MessageBox.post(parentFrame, e);
              logger.error("TCException", e);
            }
          }
          try
          {
            dispData.schDelvName = this.taskDelvObjsToCreate[i].scheduleDeliverable.getStringProperty(ATTR_DELIVERABLE_NAME);
          }
          catch (TCException e)
          {
            logger.error("TCException", e);
          }
          dispData.taskDeliverable = null;
          dataModel.addRow(dispData);
        }
      }
    }

    column = table.getColumnModel().getColumn(1);

    // Only Target, Reference and Do-not-submit can be chosen; the scheduled-task type (2) can
    // still be displayed by submitType2Str when it is loaded from a deliverable.
    submitTypes = new String[] { r.getString(PROP_TARGET), r.getString(PROP_REFERENCE), r.getString(PROP_DONOTSUBMIT) };
    submitTypeComb = new JComboBox(submitTypes);
    submitTypeComb.setMaximumRowCount(5);
    final DefaultCellEditor editorsubmitType = new DefaultCellEditor(submitTypeComb);
    editorsubmitType.setClickCountToStart(1);
    column.setCellEditor(editorsubmitType);
    DefaultTableCellRenderer tcrsubType = new DefaultTableCellRenderer();
    tcrsubType.setToolTipText(r.getString("taskdeliverables.SubmitTypeToolTip"));
    column.setCellRenderer(tcrsubType);
    // Finds the edited row in the same way as the name editor, comparing each cell with the submit
    // type label of its stored entry, then records the change.
    editorsubmitType.addCellEditorListener(new CellEditorListener()
    {
      @Override
      public void editingStopped(ChangeEvent ce)
      {

        int row = getMyEditingCellRow(1);
        if (row > -1)
        {
          Object obj = ((DefaultCellEditor) ce.getSource()).getCellEditorValue();

          String submitTypeStr = obj.toString();
          if (row > -1)
          {
            dataModel.updateSubmitTypeEntry(row, submitTypeStr);
          }
        }
      }

      @Override
      public void editingCanceled(ChangeEvent ce)
      {
      }
    });

    table.setPreferredScrollableViewportSize(new Dimension(350, 100));

    JScrollPane scrollPane = new JScrollPane(table);

    JPanel buttonPanel = new JPanel(new VerticalLayout());

    addButton = new JButton(r.getString("addButton"));
    addButton.setMinimumSize(new Dimension(75, 25));
    // Appends the prepared default row, which has no task deliverable and so is queued for
    // creation, selects it, and prepares the next default. Add is disabled once every schedule
    // deliverable name is in the table.
    addButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        int rowCount = table.getRowCount();

        dataModel.addRow(defaultDataEntry);
        setTableSelection(rowCount);
        if(buildDefaultEntryData()) 
        {
            addButton.setEnabled(true);
        }
        else
        {
            addButton.setEnabled(false);
        }
      }

    });

    removeButton = new JButton(r.getString("removeButton"));
    removeButton.setMinimumSize(new Dimension(75, 25));
    // Removes the selected rows and keeps the Add row up to date. table.refresh() rebuilds the
    // columns, so the column editors and the column 2 renderer must be set again afterwards. When
    // exactly one row was removed, the same index is selected again, limited to the last row.
    // Example: three rows, row 2 removed: 2 > 1, so row 1 is selected.
    removeButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        int[] selectedRows = table.getSelectedRows();
        if ((selectedRows == null) || (selectedRows.length == 0))
        {
          return;
        }

        int row = -1;
        int size = selectedRows.length;

        if (size == 1)
        {
          row = selectedRows[0];
        }

        table.clearSelection();
        dataModel.removeRow(selectedRows);
        if(buildDefaultEntryData())
        {
            addButton.setEnabled(true);            
        }
        table.refresh();

        TableColumn column = null;
        column = table.getColumnModel().getColumn(0);
        DefaultCellEditor editor1 = editor;
        editor1.setClickCountToStart(1);
        column.setCellEditor(editor1);

        column = table.getColumnModel().getColumn(1);
        DefaultCellEditor editor2 = editorsubmitType;
        editor2.setClickCountToStart(1);
        column.setCellEditor(editor2);

        DelivObjRenderer dor = new DelivObjRenderer();
        (table.getColumnModel().getColumn(2)).setCellRenderer(dor);

        if ((size == 1) && (table.getRowCount() > 0))
        {
          int newRow = -1;
          if (row > (table.getRowCount() - 1))
          {
            newRow = table.getRowCount() - 1;
          }
          else
          {
            newRow = row;
          }
          table.addRowSelectionInterval(newRow, newRow);
        }
      }

    });

    buttonPanel.add("top.bind.left.top", addButton);
    buttonPanel.add("top.bind.left.top", removeButton);

    JPanel mainContent = new JPanel(new HorizontalLayout(5, 10, 10, 10, 10));
    mainContent.add("unbound.bind", scrollPane);
    mainContent.add("right.bind.center.center", buttonPanel);

    mainContent.add("bottom", new Separator());

    // The note is created here but only run() puts it on the panel, and only in a deferred
    // session.
    isDeferredDisplayed = false;
    deferredLabel = new JLabel(r.getString("taskdeliverables.DEFERRED_NOTE"));

    mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));

    mainPanel.add("unbound.bind.left.top", mainContent);

    pack();

    addButton.requestFocusInWindow();
    applyButton.setVisible(false);
    // A read-only dialog disables both buttons; the buildDefaultEntryData check below can only
    // disable Add further.
    if (isEditable == false)
    {
      addButton.setEnabled(false);
      removeButton.setEnabled(false);
    }

    centerToScreen();
    setPersistentDisplay(true);

    if (buildDefaultEntryData() == false)
    {
      addButton.setEnabled(false);
    }
    try
    {
      // When the task is workflow-submitted or TaskHelper.isMsIntegLink reports true, OK, Add and
      // Remove are hidden, leaving the dialog as a view.
      if ((isTaskWFSubmitted || TaskHelper.isMsIntegLink(this.theTaskObj)))
      {
        okButton.setVisible(false);
        addButton.setVisible(false);
        removeButton.setVisible(false);
      }
      else
      {
        okButton.setEnabled(true);
      }
    }
    catch (TCException e)
    {
      e.printStackTrace();
    }
  }

  private int getMyEditingCellRow(int column)
  {
    int rowFound = -1;
    Collator compare = Collator.getInstance();

    for (int i = 0; i < table.getRowCount(); i++)
    {
      Object obj = table.getValueAt(i, column);
      String valueStr = (String) obj;
      MyTaskDeliverable delv = (MyTaskDeliverable) dataModel.displayEntry.get(i);
      String tmpString;
      if (column == 0)
      {
        tmpString = delv.schDelvName;
      }
      else
      {
        tmpString = submitType2Str(delv.submitTypeNum);
      }
      int result = compare.compare(tmpString, valueStr);
      if (result != 0)
      {
        rowFound = i;
        break;
      }
    }
    return rowFound;
  }

  private boolean buildDefaultEntryData()
  {
    boolean returnValue = true;
    int indexNew = -1;
    try
    {
      for (int i = 0; i < this.schDelNames.length; i++)
      {
        if (dataModel.noDuplicateRow(this.schDelNames[i]))
        {
          indexNew = i;
          break;
        }
      }

      if (indexNew > -1)
      {
        String schDelvName = this.schDelNames[indexNew];
        int submitNum = submitType2Int(this.submitTypes[0]);
        MyTaskDeliverable delv;

        int index = getSchDelvSelectedIndex(schDelvName);
        TCComponentScheduleDeliverable schDelv = (TCComponentScheduleDeliverable) this.schDelvObjs[index];
        TCComponentTaskDeliverable testTaskDelv = null;
        TCComponent delvWSO = null;
        if (schDelv != null)
        {
          delvWSO = ScheduleHelper.getDeliverableInstance(schDelv);
        }
        delv = new MyTaskDeliverable(schDelv, testTaskDelv, delvWSO, schDelvName, submitNum);

        this.defaultDataEntry = delv;
      }
      else
      {
        returnValue = false;
      }
    }
    catch (TCException e)
    {
      MessageBox.post(parentFrame, e);
      logger.error("TCException", e);
      returnValue = false;
    }

    return returnValue;
  }

  private int getSchDelvSelectedIndex(String compName)
  {
    try
    {
      for (int i = 0; i < this.schDelvObjs.length; i++)
      {
        String schDelvName = ((TCComponentScheduleDeliverable) this.schDelvObjs[i]).getProperty(ATTR_DELIVERABLE_NAME);
        if (compName.equalsIgnoreCase(schDelvName))
        {
          return i;
        }
      }

    }
    catch (TCException e)
    {
      MessageBox.post(parentFrame, e);
      logger.error("TCException", e);
    }
    return 0;
  }

  private void validateTargets() throws TCException
  {
    Vector ppms = new Vector();
    Vector ppmParents = new Vector();
    String value = session.getPreferenceService().getString(4, "EPM_multiple_processes_targets");
    if (!value.equalsIgnoreCase("OFF"))
    {
      return;
    }
    if (delivObjToBeUpdate != null)
    {
      for (int i = 0; i < delivObjToBeUpdate.size(); i++)
      {
        if ((delivObjToBeUpdate.get(i) != null) && (delivObjToBeUpdate.get(i) instanceof MyTaskDeliverable))
        {
          MyTaskDeliverable ppm = (MyTaskDeliverable) delivObjToBeUpdate.get(i);
          String submitType = submitType2Str(ppm.submitTypeNum);

          if (submitType.equalsIgnoreCase(r.getString(PROP_TARGET)))
          {
            ppms.add(ppm);
          }
        }
      }
    }
    if (delivObjToBeCreate != null)
    {
      for (int i = 0; i < delivObjToBeCreate.size(); i++)
      {
        if ((delivObjToBeCreate.get(i) != null) && (delivObjToBeCreate.get(i) instanceof MyTaskDeliverable))
        {
          MyTaskDeliverable ppm = (MyTaskDeliverable) delivObjToBeCreate.get(i);
          String submitType = submitType2Str(ppm.submitTypeNum);

          if (submitType.equalsIgnoreCase(r.getString(PROP_TARGET)))
          {
            ppms.add(ppm);
          }
        }
      }
    }
    for (int i = 0; i < ppms.size(); i++)
    {
      MyTaskDeliverable ppm = (MyTaskDeliverable) ppms.get(i);
      TCComponent[] tasks = ppm.scheduleDeliverable.getTaskDeliverables();
      for (TCComponent task : tasks)
      {
        // The row's own task deliverable is skipped; a new row has none, so every task deliverable
        // of the schedule deliverable is checked.
        if (task.equals(ppm.taskDeliverable))
        {
          continue;
        }

        TCProperty prop = task.getTCProperty(TaskDeliverablesOperation.ATTR_SUBMIT_TYPE);
        int submitType = prop.getIntValue();
        if (submitType2Str(submitType).equalsIgnoreCase(r.getString(PROP_TARGET)))
        {
          ppmParents.add(task);
          break;
        }
      }
    }

    if (ppmParents.size() != 0)
    {
      StringBuffer sb = new StringBuffer(r.getString("taskdeliverables.MULTIPLE_PROCESS_DISALLOWED_MSG"));
      for (Object ppmParent2 : ppmParents)
      {
        sb.append("\n");
        sb.append(ppmParent2.toString());
      }
      sb.append("\n");
      sb.append(r.getString("taskdeliverables.CONFIRMATION_MSG"));
      throw new TCException(sb.toString());
    }
  }

  @Override
  public void okPressed()
  {

    try
    {
      validateTargets();
      super.okPressed();
      setVisible(false);
      dispose();

    }
    catch (TCException e)
    {
      if (ConfirmationDialog.post(r.getString("taskdeliverables.WARNING"), e.toString()) == 2)
      {
        super.okPressed();
        setVisible(false);
      }

    }
  }

  public void stopPressed()
  {
  }

  public boolean isPerformable()
  {
    return isEditable;
  }

  public boolean showCloseButton()
  {
    return false;
  }

  public void startCommandOperation()
  {

    int size = this.delivObjToBeCreate.size();
    if (size > 0)
    {
      this.addObjs = new ScheduleManagement.TaskDeliverableContainer[size];
    }
    ;
    for (int i = 0; i < size; i++)
    {
      this.addObjs[i] = new ScheduleManagement.TaskDeliverableContainer();
      MyTaskDeliverable ppm2Obj = (MyTaskDeliverable) this.delivObjToBeCreate.get(i);
      this.addObjs[i].scheduleDeliverable = ppm2Obj.scheduleDeliverable;
      this.addObjs[i].scheduleTask = (TCComponentScheduleTask) this.theTaskObj;
      this.addObjs[i].submitType = ppm2Obj.submitTypeNum;
    }

    int delSize = 0;
    if (this.taskDelObjsToDelete != null)
    {
      delSize = this.delivObjToBeDelete.size() + this.taskDelObjsToDelete.length;
    }
    else
    {
      delSize = this.delivObjToBeDelete.size();
    }
    if (delSize > 0)
    {
      deleteObjs = new TCComponentTaskDeliverable[delSize];
    }

    for (int i = 0; i < this.delivObjToBeDelete.size(); i++)
    {
      MyTaskDeliverable ppm2Obj = (MyTaskDeliverable) this.delivObjToBeDelete.get(i);
      deleteObjs[i] = ppm2Obj.taskDeliverable;
    }
    if ((this.taskDelObjsToDelete != null) && (this.taskDelObjsToDelete.length > 0))
    {
      int index = 0;
      for (int j = this.delivObjToBeDelete.size(); j < delSize; j++)
      {
        deleteObjs[j] = this.taskDelObjsToDelete[index];
        index++;
      }
    }
    size = this.delivObjToBeUpdate.size();
    if (size > 0)
    {
      this.updateObjs = new TCComponentTaskDeliverable[size];
    }
    ;
    for (int i = 0; i < size; i++)
    {
      MyTaskDeliverable ppm2Obj = (MyTaskDeliverable) this.delivObjToBeUpdate.get(i);
      this.updateObjs[i] = ppm2Obj.taskDeliverable;
    }
    if (newTaskToCreate == true)
    {
      disposeDialog();
    }
    else
    {
      try
      {
        // The operation class comes from the registry key taskDeliverablesOperation and is given
        // this dialog, from which it can read the arrays and maps through the getters.
        TaskDeliverablesOperation taskOp = (TaskDeliverablesOperation) r.newInstanceFor("taskDeliverablesOperation",
            new Object[] { this });
        this.taskDeliverablesOp = taskOp;
        session.queueOperation(taskOp);
      }
      catch (Exception e)
      {
        MessageBox.post(parentFrame, e);
        logger.error("Exception", e);
      }
    }

    return;
  }

  @Override
  public void startOperation(String commandName)
  {
    super.startOperation(commandName);
  }

  @Override
  public void endOperation()
  {
    super.endOperation();
    if (okOrApply == 0)
    {
      disposeDialog();
    }
    return;
  }

  private void validateButton()
  {

    int[] rows = table.getSelectedRows();

    if ((rows == null) || (rows.length == 0))
    {
      removeButton.setEnabled(false);
      return;
    }

    removeButton.setEnabled(true);

    return;
  }

  private int submitType2Int(String submitType)
  {
    Collator compare = Collator.getInstance();
    if (compare.compare(submitType, r.getString(PROP_TARGET)) == 0)
    {
      return 0;
    }
    if (compare.compare(submitType, r.getString(PROP_REFERENCE)) == 0)
    {
      return 1;
    }
    if (compare.compare(submitType, r.getString(PROP_SCHEDULEDTASK)) == 0)
    {
      return 2;
    }
    if (compare.compare(submitType, r.getString(PROP_DONOTSUBMIT)) == 0)
    {
      return 3;
    }
    return -1;
  }

  private String submitType2Str(int submitType)
  {
    switch (submitType)
    {
    case 0:
      return r.getString(PROP_TARGET);
    case 1:
      return r.getString(PROP_REFERENCE);
    case 2:
      return r.getString(PROP_SCHEDULEDTASK);
    case 3:
      return r.getString(PROP_DONOTSUBMIT);
    }
    return null;
  }

  public TCComponent getTaskObj()
  {
    return this.theTaskObj;
  }

  public ScheduleManagement.TaskDeliverableContainer[] getAddObjs()
  {
    return this.addObjs;
  }

  public TCComponentTaskDeliverable[] getDeleteObjs()
  {
    return this.deleteObjs;
  }

  public TCComponentTaskDeliverable[] getUpdateObjs()
  {
    return this.updateObjs;
  }

  public HashMap<TCComponent, TCProperty> getUpdatedTCPropTaskDelSchDelName()
  {
    return this.updatedTCPropTaskDelSchDelName;
  }

  public HashMap<TCComponent, TCProperty> getUpdatedTcTaskDelSubmType()
  {
    return this.updatedTCPropTaskDelSubmType;
  }

  private void setTableSelection(int row2Select)
  {
    int row = row2Select;
    if (row < 0)
    {
      row = 0;
    }
    else if (row >= table.getRowCount())
    {
      row = table.getRowCount() - 1;
    }
    if (row < 0)
    { // no rows
      row = 0;
    }

    if ((row >= 0) && (row < table.getRowCount()))
    {
      table.setRowSelectionInterval(row, row);
      Rectangle cellRect = table.getCellRect(row, 0, true);
      table.scrollRectToVisible(cellRect);
    }
    validateButton();
  }

  boolean validateRemoveDispEntry(MyTaskDeliverable disp)
  {
    return true;
  }

  boolean validateUpdateDispEntry(MyTaskDeliverable disp)
  {
    return true;
  }

  void removeDispEntry(MyTaskDeliverable disp)
  {
    if (delivObjToBeCreate.contains(disp))
    {
      delivObjToBeCreate.remove(disp);
    }
    else
    {
      if (delivObjToBeUpdate.contains(disp))
      {
        delivObjToBeUpdate.remove(disp);
        delivObjToBeDelete.add(disp);
      }
      else
      {
        if (disp.taskDeliverable != null)
        {
          delivObjToBeDelete.add(disp);
        }
      }
    }
  }

  void updateDispEntry(MyTaskDeliverable oldDisp, MyTaskDeliverable newDisp)
  {
    if (delivObjToBeCreate.contains(oldDisp))
    {
      int indexOld = delivObjToBeCreate.indexOf(oldDisp);
      delivObjToBeCreate.remove(oldDisp);
      delivObjToBeCreate.add(indexOld, newDisp);
    }
    else
    {
      if (delivObjToBeUpdate.contains(oldDisp))
      {
        int indexOld = delivObjToBeUpdate.indexOf(oldDisp);
        delivObjToBeUpdate.remove(oldDisp);
        delivObjToBeUpdate.add(indexOld, newDisp);
      }
      else
      {
        delivObjToBeUpdate.add(newDisp);
      }
    }
  }

  @Override
  public void cancelPressed()
  {
    super.cancelPressed();
    cancelPressed = true;
    this.deleteObjs = null;
  }

  /**
   * One component draws every column 2 cell as blue underlined text of the cell value on white,
   * whatever the selection or focus.
   */
  class DelivObjRenderer extends MyHyperLink implements TableCellRenderer
  {

    public DelivObjRenderer()
    {
      super("", null, 2);
      setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.setText(obj.toString());
      super.setForeground(Color.BLUE);
      super.setBackground(Color.white);
      super.setUnderLine(true);

      return this;
    }
  }

  /**
   * Measures its text in a font two points smaller than the label font; the preferred and minimum
   * sizes are that text's width and the font height.
   */
  class MyHyperLink extends HyperLink
  {
    private String linkText;
    private Font linkFont;

    public MyHyperLink(String text)
    {
      this(text, null, 2);
    }

    public MyHyperLink(String text, Icon icon, int alignment)
    {
      super(text, icon, alignment);
      linkText = text;
      super.setText(linkText);
      Font labelFont = getFont();
      linkFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize() - 2);

    }

    @Override
    public void setText(String text)
    {
      linkText = text;
      super.setText(linkText);
    }

    /**
     * Sets the inherited cursorIn flag, which together with underLine decides whether paint draws
     * the underline.
     */
    public void setCursorIn(boolean in)
    {
      super.cursorIn = in;
    }

    @Override
    public Dimension getMinimumSize()
    {
      return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = new Dimension(0, 0);
      FontMetrics fm = getFontMetrics(linkFont);
      size.width = fm.stringWidth(linkText);
      size.height = fm.getHeight();
      return size;
    }

    @Override
    public void paint(Graphics g)
    {
      super.paint(g);
      Color oldColor = g.getColor();
      Dimension d = getSize();

      if (super.isEnabled() && (super.cursorIn || super.underLine))
      {
        FontMetrics fontMetrics = getFontMetrics(linkFont);
        if (fontMetrics == null)
        {
          return;
        }

        /* draw line to make heavier using background color */
        g.setColor(getBackground());
        g.drawLine(0, d.height - 1, d.width, d.height - 1);

        /* draw line as link */
        g.setColor(Color.blue);
        int ascent = fontMetrics.getAscent();
        d = getPreferredSize();
        g.setFont(linkFont);
        g.drawLine(0, ascent + 5, d.width, ascent + 5);

        /* restore color */
        g.setColor(oldColor);
      }
    }
  }

  private class MyTable extends JTable
  {
    public MyTable(TableModel model)
    {
      super(model);
    }

    /**
     * A HEADER_ROW event makes JTable treat the table's structure as changed and rebuild its
     * columns from the model, which discards custom editors and renderers; the Remove handler sets
     * them again.
     */
    public void refresh()
    {
      tableChanged(new TableModelEvent(getModel(), TableModelEvent.HEADER_ROW));
    }

  }

  /**
   * One table row. A null taskDeliverable means the row does not exist on the server yet; the
   * no-argument constructor sets submitTypeNum to -1. The update methods replace the object rather
   * than change it.
   */
  private class MyTaskDeliverable
  {
    private TCComponentScheduleDeliverable scheduleDeliverable;
    private TCComponentTaskDeliverable taskDeliverable;
    private TCComponent schDelvWSO;
    private String schDelvName;
    private int submitTypeNum;

    public MyTaskDeliverable()
    {
      scheduleDeliverable = null;
      taskDeliverable = null;
      schDelvWSO = null;
      schDelvName = null;
      submitTypeNum = -1;
    }

    public MyTaskDeliverable(TCComponentScheduleDeliverable schDelv, TCComponentTaskDeliverable taskDelv, TCComponent wso,
        String schDelName, int subType)
    {
      scheduleDeliverable = schDelv;
      taskDeliverable = taskDelv;
      schDelvWSO = wso;
      schDelvName = schDelName;
      submitTypeNum = subType;
    }

    public TCComponent getWSO()
    {
      return this.schDelvWSO;
    }

    public String getSchDelvName()
    {
      return this.schDelvName;
    }
  }

  /**
   * Keeps displayEntry in step with the model rows: every add, remove and replace works on the
   * same index in both.
   */
  private class TaskDelivTabDataModel extends DefaultTableModel
  {
    Vector displayEntry = new Vector();

    public TaskDelivTabDataModel(Vector columnNames, int rows)
    {
      super(columnNames, rows);
    }

    /**
     * Displays the entry's name, submit type label and instance text, and queues the entry for
     * creation when it has no task deliverable.
     */
    public void addRow(MyTaskDeliverable dispEntry)
    {
      String appnName = submitType2Str(dispEntry.submitTypeNum);
      String wsoStr = "";
      if (dispEntry.schDelvWSO != null)
      {
        wsoStr = dispEntry.schDelvWSO.toString();
      }
      String[] values = { dispEntry.schDelvName, appnName, wsoStr };
      addRow(values);
      if (dispEntry.taskDeliverable == null)
      {
        delivObjToBeCreate.add(dispEntry);
      }
      displayEntry.add(dispEntry);
    }

    /**
     * Returns true only when no row's name is equal by Collator to schDelvName; an empty table
     * gives true.
     */
    public boolean noDuplicateRow(String schDelvName)
    {
      MyTaskDeliverable delv4Name = null;
      int size = this.displayEntry.size();
      Collator compare = Collator.getInstance();

      for (int i = 0; i < size; i++)
      {
        delv4Name = (MyTaskDeliverable) displayEntry.get(i);
        if (compare.compare(delv4Name.schDelvName, schDelvName) == 0)
        {
          return false;
        }
      }
      return true;
    }

    public void removeRow(int[] rows)
    {
      for (int i = rows.length - 1; i >= 0; i--)
      {
        int row = rows[i];
        if (validateRemoveDispEntry((MyTaskDeliverable) displayEntry.get(row)))
        {
          removeRow(row);
          MyTaskDeliverable disp = (MyTaskDeliverable) displayEntry.remove(row);
          removeDispEntry(disp);
        }
        else
        {
          MessageBox.post(r.getString("taskdeliverables.REMOVE_ERR"), r.getString("taskdeliverables.TITLE"), 1);
        }
      }
    }// end of removeRow

    public void updateSchDelvNameEntry(int row, String schDelvName, int submitTypeNum)
    {
      MyTaskDeliverable oldDisp = (MyTaskDeliverable) displayEntry.get(row);
      if (Collator.getInstance().compare(schDelvName, oldDisp.schDelvName) == 0)
      {
        return;
      }

      if (validateUpdateDispEntry(oldDisp))
      {
        MyTaskDeliverable newDisp = new MyTaskDeliverable();

        TCComponentScheduleDeliverable schDelv = (TCComponentScheduleDeliverable) TaskDeliverablesDialog.this.schDelivObjList
            .get(submitTypeNum);
        try
        {
          TCProperty[] prop = new TCProperty[1];
          newDisp.schDelvName = schDelvName;
          newDisp.schDelvWSO = ScheduleHelper.getDeliverableInstance(schDelv);
          newDisp.scheduleDeliverable = schDelv;
          newDisp.submitTypeNum = oldDisp.submitTypeNum;
          newDisp.taskDeliverable = oldDisp.taskDeliverable;
          if (newDisp.taskDeliverable != null)
          {
            prop[0] = newDisp.taskDeliverable.getTCProperty(ATTR_SCHEDULE_DELIVERABLE);
            prop[0].setReferenceValueData(schDelv);
            updatedTCPropTaskDelSchDelName.put(newDisp.taskDeliverable, prop[0]);
          }
          displayEntry.remove(row);
          displayEntry.add(row, newDisp);
        }
        catch (TCException e)
        {
          MessageBox.post(parentFrame, e);
          logger.error("Exception", e);
          setValueAt(oldDisp.schDelvName, row, 0);
          return;
        }
        catch (Exception e)
        {
          MessageBox.post(parentFrame, e);
          logger.error("Exception", e);
          setValueAt(oldDisp.schDelvName, row, 0);
          return;
        }
        updateDispEntry(oldDisp, newDisp);
      }
      else
      {
        MessageBox.post(r.getString("taskdeliverables.UPDATE_ERR"), r.getString("taskdeliverables.TITLE"), 1);
      }
      return;
    }

    public void updateSubmitTypeEntry(int row, String submitTypeStr)
    {
      MyTaskDeliverable oldDisp = (MyTaskDeliverable) displayEntry.get(row);
      String oldsubmitTypeStr = submitType2Str(oldDisp.submitTypeNum);
      if (Collator.getInstance().compare(submitTypeStr, oldsubmitTypeStr) == 0)
      {
        return;
      }
      if (validateUpdateDispEntry(oldDisp))
      {
        MyTaskDeliverable newDisp = new MyTaskDeliverable();

        try
        {
          TCProperty[] prop = new TCProperty[1];
          newDisp.schDelvName = oldDisp.schDelvName;
          newDisp.schDelvWSO = oldDisp.schDelvWSO;
          newDisp.scheduleDeliverable = oldDisp.scheduleDeliverable;
          newDisp.submitTypeNum = submitType2Int(submitTypeStr);
          newDisp.taskDeliverable = oldDisp.taskDeliverable;
          if (newDisp.taskDeliverable != null)
          {
            prop[0] = newDisp.taskDeliverable.getTCProperty(ATTR_SUBMIT_TYPE);
            prop[0].setIntValueData(newDisp.submitTypeNum);
            updatedTCPropTaskDelSubmType.put(newDisp.taskDeliverable, prop[0]);
          }
          displayEntry.remove(row);
          displayEntry.add(row, newDisp);
        }
        catch (TCException e)
        {
          MessageBox.post(parentFrame, e);
          logger.error("Exception", e);
        }
        catch (Exception e)
        {
          MessageBox.post(parentFrame, e);
          logger.error("Exception", e);
        }
        updateDispEntry(oldDisp, newDisp);
      }
      else
      {
        MessageBox.post(r.getString("taskdeliverables.UPDATE_ERR"), r.getString("taskdeliverables.TITLE"), 1);
      }
      return;
    }

    public Object getDisplayEntry(int row)
    {
      Object obj = null;
      int size = this.displayEntry.size();
      if ((row >= 0) && (row < size))
      {
        obj = this.displayEntry.get(row);
      }
      return obj;
    }
  }// end of TaskDelivTabDataModel

  @Override
  public void run()
  {

    if (ScheduleDeferredContext.inDeferredSession())
    {
      if (!isDeferredDisplayed)
      { // insert
        isDeferredDisplayed = true;
        mainPanel.add("bottom.bind", deferredLabel);
        mainPanel.validate();
        pack();
      }
    }
    else
    {
      if (isDeferredDisplayed)
      { // remove
        isDeferredDisplayed = false;
        mainPanel.remove(deferredLabel);
        mainPanel.validate();
        pack();
      }
    }
    setVisible(true);

  }
}
