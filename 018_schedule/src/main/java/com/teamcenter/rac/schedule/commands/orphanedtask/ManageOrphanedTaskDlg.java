/*
 * Shows the tasks that a saved query reports as orphaned for one schedule in a table, and lets the
 * user delete the checked tasks or move them under the task selected in the schedule view. The
 * constructor stores the component and loads registry, session and name cache. JFace then builds
 * the dialog area, which fills the table, before the button bar, so Select All is enabled only
 * when rows exist. Each row keeps its task component as item data for the two actions, and a
 * selection listener and the Select All toggle share the isSelectAllPressed flag and the Delete
 * and Integrate button states.
 */
package com.teamcenter.rac.schedule.commands.orphanedtask;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.MoveTasksRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.MoveRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class can be used to represent the Orphaned Task dialog. This has a table of orphaned task data displayed as well as two buttons used to
 * integrate and/or remove the orphaned task from the data base based on the type of action the user wants to take on the task.
 */

public class ManageOrphanedTaskDlg extends Dialog {
    /**
     * Resolves every title, label and message key used below; it is assigned only in initValues,
     * so it stays null when the constructor receives a null component.
     */
    protected Registry reg;
    /* This is used to display the table viewer for the orphaned tasks. */
    protected TableViewer tableViewer;
    /* This holds the column names of the table of Orphaned Task being displayed */
    protected String[] columnNames;
    /* This is used to manage the table of orphaned task */
    protected Table orphanedTaskData;
    /* These values are used to define the type of action the user wants to take on the Orphaned Tasks */
    protected static final int INT_ID = 0;
    protected static final int DEL_ID = 1;
    protected static final int CANCEL_ID = 2;
    protected static final int SELALL_ID = 3;
    /* This is to store the object of TCComponent */
    protected TCComponent cmp = null;
    /**
     * Taken from the schedule application in initValues and used for the name cache, the query
     * lookup and the schedule management service.
     */
    protected TCSession session;
    /* This is the intergrate button which when used triggers processing for integrating the orhpaned tasks */
    protected Button intButton;
    /* This is the Remove button which when used triggers processing for deleting the orhpaned tasks */
    protected Button delButton;
    /* This is the Cancel button used to close the operation dialog */
    protected Button cancelButton;
    /* This is the select all/Select none button used to change the check box settings for orphaned Tasks */
    protected Button selectAllButton;
    /* Variable used to store the state of Select All button */
    protected boolean isSelectAllPressed;

    private static final Logger logger = Logger.getLogger(ManageOrphanedTaskDlg.class);

    /**
     * Supplies the localized attribute names that head the four data columns of the table.
     */
    DisplayNameCache nameCache;

    /**
     * The dialog is application modal and open blocks until it closes. A null component leaves
     * reg, session and nameCache unset, yet the dialog area, the button bar and both actions use
     * them, so callers must pass a non-null component, as ManageOrphanedTask does.
     */
    public ManageOrphanedTaskDlg(Shell shell, TCComponent cmp) {
        super(shell);
        setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);

        setBlockOnOpen(true);
        if (cmp != null) {
            this.cmp = cmp;
            initValues();
        }
    }

    /**
     * This is used to initialize all the values required for the working of this class.
     */

    protected void initValues() {
        reg = Registry.getRegistry(ManageOrphanedTaskDlg.class);
        session = ScheduleViewApplication.getApplication().getSession();

        nameCache = RACInterface.getDisplayNameCache(session);

        // Nothing is checked when the table is first shown, so the toggle starts in select-all
        // mode.
        isSelectAllPressed = false;
    }

    /**
     * This is used to give the dialog area the focus
     */

    public void setMaximized() {
        getDialogArea().setFocus();

    }

    /* Create the buttons for this dialog box, takes the action button based on button type */

    protected void createButtonsForButtonBar(Composite parent) {
        GridData gData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL);
        gData.horizontalSpan = 3;
        parent.setLayoutData(gData);

        // JFace creates the dialog area before the button bar, so the table is already filled at
        // this point; with no orphaned tasks the Select All button stays disabled.
        selectAllButton = createButton(parent, SELALL_ID, reg.getString("orphanedTask.selectAllButton"), false);
        selectAllButton.setEnabled(false);
        if (orphanedTaskData != null) {
            if (orphanedTaskData.getItems().length > 0) {
                selectAllButton.setEnabled(true);
            }
        }

        String stringUnlockButtonText = reg.getString("orphanedTask.intButton");
        intButton = createButton(parent, INT_ID, stringUnlockButtonText, false);
        // Integrate and Delete start disabled and are enabled only by validateCheck or the Select
        // All toggle once at least one row is checked.
        intButton.setEnabled(false);

        stringUnlockButtonText = reg.getString("orphanedTask.delButton");
        delButton = createButton(parent, DEL_ID, stringUnlockButtonText, false);
        delButton.setEnabled(false);

        String stringCancelButtonText = reg.getString("orphanedTask.cancelButton");

        // Every button uses a custom id handled by the overridden buttonPressed, so none of them
        // relies on the default OK or Cancel handling.
        cancelButton = createButton(parent, CANCEL_ID, stringCancelButtonText, false);
    }

    /**
     * Dispatches the pressed button to its action.
     */

    protected void buttonPressed(int buttonID) {
        // Integrate and Delete close the dialog after their action whatever it reports, Select All
        // leaves it open, and any other id does nothing.
        switch (buttonID) {
            case INT_ID:
                manageIntegrate();
                close();
                break;
            case DEL_ID:
                manageDelete();
                close();
                break;
            case SELALL_ID:
                manageSelectDeSelect();
                break;
            case CANCEL_ID:
                close();
            default:
                break;
        }
    }

    /**
     * Creates the dialog area with the table of orphaned tasks and a notes section.
     *
     * @param  parent
     *
     * @return        Control - return the DialogArea Control.
     */

    protected Control createDialogArea(Composite parent) {

        super.createDialogArea(parent);

        Composite container = new Composite(parent, SWT.NONE);

        container.setLayout(new GridLayout());
        container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The first header is empty, matching the empty first cell of every row; the other four
        // follow the order of the values set in populateTaskTable.
        columnNames = new String[] { "", nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "object_name"),
                nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "object_desc"),
                nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "start_date"),
                nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "finish_date") };

        Group tableGroup = new Group(container, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        tableGroup.setLayout(gl);

        try {

            // A failure reading the schedule's name is only logged, leaving the group untitled,
            // and the table is still built.
            tableGroup.setText(reg.getString("orphanedTaskTable.Title") + ":" + cmp.getStringProperty("object_name"));
        } catch (TCException e) {
            logger.error("Exception in ManageOrphanedTaskDlg:createDialogArea", e);
        }
        orphanedTaskData = new Table(tableGroup, 16812594);
        orphanedTaskData.setLinesVisible(true);
        orphanedTaskData.setHeaderVisible(true);
        GridData gridData = new GridData(600, 200);
        gridData.verticalAlignment = SWT.FILL;
        orphanedTaskData.setLayoutData(gridData);

        TableLayout tableLayout = new TableLayout();
        orphanedTaskData.setLayout(tableLayout);

        TableColumn[] columns = new TableColumn[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            // Each of the five columns gets the same weight with a minimum width of 100 pixels, so
            // TableLayout shares the table width evenly among them.
            tableLayout.addColumnData(new ColumnWeightData(10, 100, true));
            columns[i] = new TableColumn(orphanedTaskData, SWT.CHECK);
            columns[i].setText(columnNames[i]);
            columns[i].setWidth(Text.LIMIT);
        }

        // The viewer is used only for column properties, a content provider and clearing; rows are
        // created directly as TableItems on the table.
        tableViewer = new TableViewer(orphanedTaskData);

        tableViewer.setColumnProperties(columnNames);
        tableViewer.setContentProvider(new TableContentProvider());

        orphanedTaskData.pack();
        // Called after the viewer is created, so clearRows inside it runs against the new, still
        // empty table instead of returning early.
        populateTaskTable();

        Group noteGroup = new Group(container, 1);
        GridLayout gl2 = new GridLayout();
        gl2.numColumns = 1;
        noteGroup.setLayout(gl2);
        noteGroup.setText(reg.getString("orphanedTaskTable.Notes"));

        Label firstNoteLabel = new Label(noteGroup, SWT.NONE);
        firstNoteLabel.setText(reg.getString("orphanedTaskTable.NoteText1"));
        Label secondNoteLabel = new Label(noteGroup, SWT.NONE);
        secondNoteLabel.setText(reg.getString("orphanedTaskTable.NoteText2"));
        return container;
    }

    /**
     * This method is used to add data to table with orphaned tasks
     */

    protected void populateTaskTable() {

        clearRows();

        try {

            // The cast requires the dialog's component to be a schedule; a TCException from the
            // query or any property read stops filling, is logged, and keeps the rows added so
            // far.
            TCComponentSchedule maxSchedule = (TCComponentSchedule) cmp;

            maxSchedule.refresh();
            TCComponent[] objects = getOrphanedTasksViaQRY(maxSchedule);
            if (objects != null && objects.length > 0) {

                for (int j = 0; j < objects.length; j++) {
                    TCComponent product = objects[j];

                    // Null entries in the query result are skipped, so the table can have fewer
                    // rows than the result has elements.
                    if (product != null) {
                        TableItem item = new TableItem(orphanedTaskData, 0);

                        String objectName = objects[j].getStringProperty("object_name");
                        String objectDesc = objects[j].getStringProperty("object_desc");
                        // Dates are shown in Date.toString form, so their text follows the JVM's
                        // default time zone.
                        String startDate = objects[j].getDateProperty("start_date").toString();
                        String finishDate = objects[j].getDateProperty("finish_date").toString();

                        item.setText(new String[] { "", objectName, objectDesc, startDate, finishDate });

                        // The row keeps its task component, which manageDelete and manageIntegrate
                        // read back for every checked row.
                        item.setData(objects[j]);
                    }
                }
            }
        } catch (TCException e) {
            logger.error("Exception in ManageOrphanedTaskDlg:populateTaskTable", e);
        }
        // Checking or unchecking a row fires a Selection event, so the button states and the
        // toggle label follow the checks through validateCheck.
        orphanedTaskData.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                validateCheck();
            }
        });

    }

    /**
     * Enables Delete and Integrate when at least one row is checked, and sets the toggle flag and
     * label to the unselect state only when every row is checked. For example, with three rows and
     * two checked both buttons are enabled and the label reads select all; checking the third
     * switches it to unselect. With no rows, zero checked equals zero items, so the label also
     * becomes unselect.
     */
    public void validateCheck() {
        boolean ischecked = false;

        boolean isAllItemsChecked = false;

        TableItem[] items = orphanedTaskData.getItems();

        for (int i = 0; i < items.length; i++) {
            if (items[i].getChecked()) {
                ischecked = true;
                break;
            }
        }
        delButton.setEnabled(ischecked);
        intButton.setEnabled(ischecked);

        int checked = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].getChecked()) {
                checked++;
            }
        }
        if (checked == items.length) {
            isAllItemsChecked = true;
        }
        isSelectAllPressed = isAllItemsChecked;
        if (isAllItemsChecked) {
            selectAllButton.setText(reg.getString("orphanedTask.UnSelectButton"));
        } else {
            selectAllButton.setText(reg.getString("orphanedTask.selectAllButton"));
        }
    }

    /**
     * Set the title for the dialog
     *
     * @param newShell
     */

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        String countStr = ""; // $NON-NLS$
        // The same registry key titles the message box that manageDelete posts for partial errors.
        String titleStr = reg.getString("orphanedTask.Title"); // $NON-NLS-1$
        newShell.setText(titleStr);

    }

    /**
     * Opens the dialog on the display thread, rescheduling the call there when needed.
     */

    public int open() {
        // On the display thread super.open blocks until the dialog closes, because of
        // setBlockOnOpen; from any other thread the call is re-posted with asyncExec and returns 0
        // at once, without waiting for or passing on the dialog's result.
        final AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        final Shell shell = desktop.getShell();
        if (Thread.currentThread() == shell.getDisplay().getThread()) {
            return super.open();
        } else {
            shell.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    open();
                }
            });
            return 0;
        }
    }

    /*
     * This method is used to delete the Table content
     */

    protected void clearRows() {
        // Returns early until the viewer exists, so nothing is cleared before createDialogArea has
        // built the table.
        if (tableViewer == null || tableViewer.getTable() == null) {
            return;
        }
        // Selecting from 0 to the last index selects every row, then each selected element is
        // removed through the viewer; with no rows the range 0 to -1 selects nothing and nothing
        // is removed.
        tableViewer.getTable().select(0, orphanedTaskData.getItemCount() - 1);
        ISelection selection = tableViewer.getSelection();
        Iterator iterator;
        if (selection instanceof IStructuredSelection) {
            for (iterator = ((IStructuredSelection) selection).iterator(); iterator.hasNext();) {
                Object representedObject = iterator.next();
                tableViewer.remove(representedObject);
            }
        }
    }

    /**
     * Returns the index of the given string in the array, or -1 if the array is null or the string is not found.
     */

    public int getIndex(String[] targetState, String presTarget) {
        // Returns the first matching index, so {"a","b","a"} with "a" gives 0; a null element in
        // the array or a null target makes compareTo throw.
        int mapLoc = -1;

        if (targetState != null) {
            for (int i = 0; i < targetState.length; i++) {
                if (targetState[i].compareTo(presTarget) == 0) {
                    return i;
                }
            }
        } else {
            return mapLoc;
        }

        return mapLoc;
    }

    /**
     * Returns the elements of an ArrayList input and an empty array for anything else, including
     * null; dispose and inputChanged have no state to manage.
     */
    public static class TableContentProvider implements IStructuredContentProvider {

        public Object[] getElements(Object inputElement) {
            List<String> tableData = new ArrayList<String>();

            if (inputElement instanceof ArrayList) {
                tableData = (ArrayList) inputElement;
            }

            return tableData.toArray();
        }

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

    }

    /**
     * Runs the saved query named __SM_GetOrphanedTasks with two criteria paired by position: the
     * localized TaskType entry gets the value 7 and the localized item_id entry gets the
     * schedule's item_id. Returns null when the query type or the query is not found or the query
     * yields no rows, otherwise a new array holding the same components.
     */
    private TCComponent[] getOrphanedTasksViaQRY(final TCComponent object) throws TCException {

        final TCComponentQueryType type = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
        if (type != null) {

            final TCComponentQuery qry = (TCComponentQuery) type.find("__SM_GetOrphanedTasks");
            if (qry != null) {
                final TCTextService txtService = session.getTextService();
                // Entry names are the localized labels of the query fields, looked up through the
                // session's text service.
                final String whereClause = txtService.getTextValue("item_id");
                final String whereClauseDesc = txtService.getTextValue("TaskType");

                final String item_id = object.getStringProperty("item_id");

                final String[] entries = new String[] { whereClauseDesc, whereClause };
                final String[] values = new String[] { "7", item_id };

                final TCComponent[] result = qry.execute(entries, values);
                if (result != null && result.length > 0) {
                    List<TCComponent> list = new LinkedList<TCComponent>(Arrays.asList(result));
                    return list.toArray(new TCComponent[list.size()]);
                }
            }
        }
        return null;
    }

    /**
     * Sends the task of every checked row in one deleteSchedulingObjects call. When partial errors
     * come back only the last one is shown: all its messages but the last are joined as the
     * details and the last is passed as the first MessageBox argument, so messages {"a","b","c"}
     * give details "ab" and "c".
     */
    private void manageDelete() {
        List<TCComponent> components = new ArrayList<TCComponent>();
        TableItem[] item = orphanedTaskData.getItems();
        for (int i = 0; i < item.length; i++) {
            TableItem tempItem = item[i];
            if (tempItem.getChecked()) {
                components.add((TCComponent) tempItem.getData());
            }
        }

        ScheduleManagementService smServ = ScheduleManagementService.getService(session);
        // The container array is sized to the checked count and filled with one container per task
        // in row order.
        ScheduleManagement.ScheduleObjDeleteContainer[] delCon = new ScheduleManagement.ScheduleObjDeleteContainer[components.size()];

        int i = 0;
        for (TCComponent cmp : components) {
            delCon[i] = new ScheduleManagement.ScheduleObjDeleteContainer();
            delCon[i].object = cmp;
            i++;
        }

        ServiceData serData = smServ.deleteSchedulingObjects(delCon);
        if (serData.sizeOfPartialErrors() > 0) {
            final String[] message = serData.getPartialError(serData.sizeOfPartialErrors() - 1).getMessages();
            String details = ""; // $NON-NLS-1$
            final StringBuffer detailsBuffer = new StringBuffer();
            for (int j = 0; j < message.length - 1; j++) {
                detailsBuffer.append(message[j]);
            }
            details = detailsBuffer.toString();
            final String title = reg.getString("orphanedTask.Title"); // $NON-NLS-1$
            String msgType = message[message.length - 1];

            MessageBox.post(msgType, details, title, 1);
        }
    }

    /**
     * Moves every checked task under the component currently selected in the schedule view, not in
     * this dialog; that component must be a schedule task, as the cast to TCComponentScheduleTask
     * requires. A selection of more than one component in the view posts a message and moves
     * nothing.
     */
    private void manageIntegrate() {
        ScheduleViewApplication schApp = ScheduleViewApplication.getApplication();
        ScheduleViewApplicationPanel schPanel = (ScheduleViewApplicationPanel) schApp.getApplicationPanel();
        TCComponent selectedComponent = schPanel.getSelectedComponent();
        TCComponent sch = ScheduleViewApplication.getApplication().getCurrentProject();

        if (schPanel.getSelectedComponents().size() > 1) {
            MessageBox.post(reg.getString("paste.singleSelection"), reg.getString("paste.TITLE"), 4); //$NON-NLS-1$//$NON-NLS-2$
            return;
        }

        TCComponent srcCmp;
        try {
            srcCmp = TaskHelper.getParentForTask(selectedComponent);
            if (srcCmp == null) {
                srcCmp = TaskHelper.getSummaryTaskForSchedule(TaskHelper.getScheduleForTask(selectedComponent));

            }
            // Get all selected tasks
            List<TCComponent> tasks = null;
            tasks = new ArrayList<TCComponent>();
            TableItem[] item = orphanedTaskData.getItems();
            for (int i = 0; i < item.length; i++) {
                TableItem tempItem = item[i];
                if (tempItem.getChecked()) {
                    tasks.add((TCComponent) tempItem.getData());
                }
            }
            TCComponent tcComponent;

            // Move requests are built only when TaskHelper returns a master schedule; otherwise
            // nothing is moved and no message is shown.
            tcComponent = TaskHelper.getMasterSchedule();
            ArrayList<MoveRequest> requests = new ArrayList<>();
            if ((tcComponent != null) && (tcComponent instanceof TCComponentSchedule)) {

                for (TCComponent newTCComp : tasks) {

                    MoveRequest moveReq = new MoveRequest();
                    moveReq.prevSibling = null;
                    moveReq.task = newTCComp;
                    moveReq.newParent = (TCComponentScheduleTask) selectedComponent;

                    requests.add(moveReq);
                }

                if (requests.size() > 0) {
                    MoveRequest[] requestsArray = requests.toArray(new MoveRequest[requests.size()]);

                    // The move runs against the application's current project rather than the
                    // dialog's component; a return of 0 is taken as success and fires a create
                    // event for each moved task.
                    MoveTasksRunner runner = new MoveTasksRunner((TCComponentSchedule) sch, requestsArray);
                    int ret = runner.execute();
                    if (ret == 0) {
                        for (TCComponent cmp1 : tasks) {
                            cmp1.fireComponentCreateEvent();

                        }
                    }
                }

            }
        } catch (TCException e) {
            // A TCException at any step is only logged, and buttonPressed still closes the dialog
            // afterwards.
            logger.error("Exception in ManageOrphanedTaskDlg:manageIntegrate", e);
        }

    }

    /**
     * Programmatic setChecked calls do not fire Selection events, so this method sets the button
     * states and the label itself instead of relying on validateCheck.
     */
    private void manageSelectDeSelect() {
        // Toggles all rows as the button's label says: validateCheck keeps the flag in step with
        // the check states, so rows all checked by hand are unselected.
        if (!isSelectAllPressed) {
            isSelectAllPressed = true;
            TableItem[] item = orphanedTaskData.getItems();
            for (int i = 0; i < item.length; i++) {
                item[i].setChecked(true);
            }
            selectAllButton.setText(reg.getString("orphanedTask.UnSelectButton"));
            delButton.setEnabled(true);
            intButton.setEnabled(true);
        } else {
            isSelectAllPressed = false;
            TableItem[] item = orphanedTaskData.getItems();
            for (int i = 0; i < item.length; i++) {
                item[i].setChecked(false);
            }
            selectAllButton.setText(reg.getString("orphanedTask.selectAllButton"));
            delButton.setEnabled(false);
            intButton.setEnabled(false);
        }

    }

}
