/*
 * Supplies the text, icons and background colours for a table of filtered users in the task
 * assignment dialog, where each row element is a FilteredInternalUser wrapping a
 * ScheduleManagement.FilteredUser, and it also handles mouse clicks on that table. The constructor
 * checks the session's current role against a role preference to decide whether the resource graph
 * column shows its button, then registers itself as the table's mouse listener. getColumnText and
 * getColumnImage read the user, qualification relation, discipline and group role for each column,
 * and the user column blanks repeated names. mouseDown toggles the user's check icon and stores
 * the checked state on the row element, or opens a resource graph for the clicked user and the
 * task selected in the dialog's task tree. mouseUp then asks the dialog to revalidate its add
 * button.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.newtask.AssignToNewTaskDialog;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.schedule.project.resourceGraph.GraphCommand;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2014_06.ScheduleManagement;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class FilterTableLabelProvider implements ILabelProvider, ITableLabelProvider, MouseListener, ITableColorProvider
{

    /**
     * Column indexes shared by every switch below and compared with the ViewerCell column index in
     * mouseDown, so they must follow the order of the table's columns.
     */
    private static final int USER_COLUMN      = 0;
    private static final int QUAL_COLUMN      = 1;
    private static final int LEVEL_COLUMN     = 2;
    private static final int EXPIRY_COLUMN    = 3;
    private static final int DISC_COLUMN      = 4;
    private static final int RESPOOL_COLUMN   = 5;
    private static final int RESGRAPH_COLUMN  = 6;
    
    private static final Logger logger = Logger.getLogger(AssignmentTreeLabelProvider.class);

    // Signals if resource graph button image needs to be displayed:
    private boolean showResourceGraph = false;

    /**
     * Image registry for the check icons and the graph button, looked up once in the constructor.
     */
    private Registry            registry = null;

    private TableViewer         viewer                  = null;
    private TaskAssignmentDialog taskAssignmentDialog   = null;
    /**
     * Name of the session's current role, read once in the constructor and compared without regard
     * to case against the preference values.
     */
    private String              currentRole             = null;

    /**
     * Takes the viewer whose table it labels. The mouse listener is added to that same table at
     * the end, so one instance both labels rows and reacts to clicks on them.
     */
    public FilterTableLabelProvider(TableViewer tableViewer, TCSession session,
            TaskAssignmentDialog tad)
    {
        registry = Registry.getRegistry(AssignmentTreeLabelProvider.class);

        viewer = tableViewer;
        taskAssignmentDialog = tad;
        // Control the visibility of the resource graph button from preference
        TCComponentRole currentRoleObj = session.getCurrentRole();
        try
        {
            // Reading role_name may throw TCException. In that case the catch logs it and
            // showResourceGraph stays false, so the graph column shows no button.
            currentRole = currentRoleObj.getTCProperty("role_name").getStringValue();

            if (this.currentRole != null)
            {
                // The preference may list several roles, and the flag is set if any one equals the
                // current role ignoring case; for example, a value "Designer" matches a role named
                // "designer".
                final String[] roles = session.getPreferenceService().getStringValues(
                        "SM_RESOURCE_GRAPH_VIEWER_ROLE");
                if (roles != null)
                {
                    for (final String role : roles)
                    {
                        // In a deferred session the flag is never set, whatever roles the
                        // preference lists.
                        if (!ScheduleDeferredContext.inDeferredSession())
                        {
                            if (role.equalsIgnoreCase(this.currentRole))
                            {
                                showResourceGraph = true;
                            }
                        }
                    }
                }
            }
        }
        catch (TCException e)
        {
            logger.error("Exception:getCurrentRole", e);
        }

        // Registered here, so every click on the table reaches mouseDown and mouseUp for as long
        // as the table lives.
        viewer.getTable().addMouseListener(this);
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    @Override
    public void dispose()
    {
    }

    /**
     * Returning false means no property change triggers a relabel from here; labels change only
     * when the viewer refreshes its elements.
     */
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }

    /**
     * Picks at most one image per cell. The user column may get the unchecked icon; the
     * qualification, discipline and resource pool columns get the type icon of their component;
     * the graph column gets the button icon only when showResourceGraph is set. Any column with
     * nothing to show returns null.
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;
        FilteredInternalUser internalUser = (FilteredInternalUser) element;
        ScheduleManagement.FilteredUser user = internalUser.user;
        TCComponent component = null;

        // In the user column, show the unchecked image for a user
        // whose table item has no image yet
        if (columnIndex == USER_COLUMN)
        {
            // getLoadedImage gives the position of the first table item whose first-column text
            // equals this name ignoring case, or -1 if there is none.
            int index = getLoadedImage(user.user.toDisplayString());

            if (index != -1)
            {
                TableItem[] items = viewer.getTable().getItems();
                if (items[index] != null)
                {
                    // Only an item without an image gets the unchecked icon and has its checked
                    // flag cleared. Otherwise null is returned and the flag on the row element is
                    // left as it is.
                    if (items[index].getImage() == null)
                    {
                        image = registry.getImage("unChecked_User.ICON");
                        internalUser.setCheckedUser(false);
                    }
                }
            }
            else
            {
                // When no item shows the name yet, as on the first labelling of a row, the row
                // starts unchecked.
                image = registry.getImage("unChecked_User.ICON");
                internalUser.setCheckedUser(false);
            }
        }

        if (columnIndex == QUAL_COLUMN)
        {
            if (user.qualificationRel != null)
            {
                try
                {
                    // The qualification icon is that of the relation's secondary object. If
                    // reading it fails, the exception is printed and the cell gets no icon.
                    component = user.qualificationRel.getReferenceProperty("secondary_object");
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            switch (columnIndex)
            {
            case DISC_COLUMN:
                component = user.discipline;
                break;
            case RESPOOL_COLUMN:
                component = user.groupRole;
                break;
            default:
                break;
            }
        }

        // The switch leaves component null for the level and expiry columns, so those cells never
        // get an icon.
        if (component != null)
        {
            image = getImage(component);
        }

        // Control the visibility of the resource graph button from preference
        if (columnIndex == RESGRAPH_COLUMN && showResourceGraph)
        {
            // Checked after the component lookup, so this button icon is the only image in the
            // graph column.
            return (TypeImageCache.getSWTImageByName(registry.getRegistryBaseName(), "resourceGraphBT.ICON"));
        }

        return image;
    }

    /**
     * Fills one cell with text. The three qualification columns share a single read of the
     * relation's properties; that read is done only for those columns, so the other columns make
     * no server calls for it. Cells with no value return an empty string, never null.
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        FilteredInternalUser internalUser = (FilteredInternalUser) element;
        ScheduleManagement.FilteredUser user = internalUser.user;
        String returnText = "";
        // considering these as qualification structure
        TCComponent secondaryObject = null;
        String levelAchieved = "";
        Date expiration = null;
        if (columnIndex == QUAL_COLUMN || columnIndex == LEVEL_COLUMN
                || columnIndex == EXPIRY_COLUMN)
        {
            if (user.qualificationRel != null)
            {
                try
                {
                    secondaryObject = user.qualificationRel.getReferenceProperty("secondary_object");
                    // If a read throws, the values read before it are kept and the later ones keep
                    // their defaults of empty text or a null date.
                    levelAchieved = user.qualificationRel.getStringProperty("fnd0LevelAchieved");
                    expiration = user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // In the user column, a user name already shown in the table is shown as a blank
        switch (columnIndex)
        {
        case USER_COLUMN:

            if (user.user != null)
            {
                // Another row in the table with the same name, ignoring case, blanks this cell
                // to a single space. Repeated rows for one user therefore show the name only once.
                if (ifUserExists(user.user.toDisplayString(), element))
                {
                    returnText = " ";
                }
                else
                {
                    returnText = user.user.toDisplayString();
                }
            }
            break;
        case QUAL_COLUMN:
            if (secondaryObject != null)
            {
                returnText = secondaryObject.toDisplayString();
            }
            break;
        case LEVEL_COLUMN:
            // levelAchieved stays empty when the row has no qualification relation.
            returnText = levelAchieved;
            break;
        case EXPIRY_COLUMN:
            if (expiration != null)
            {
                // Formatted with the session's default date-only format, so the time of day is not
                // shown.
                returnText = taskAssignmentDialog.getTcSession().askTCDateFormaterFactory()
                        .askDefaultDateOnlyFormat().format(expiration);
            }
            break;
        case DISC_COLUMN:
            if (user.discipline != null)
            {
                returnText = user.discipline.toDisplayString();
            }
            break;
        case RESPOOL_COLUMN:
            if (user.groupRole != null)
            {
                returnText = user.groupRole.toDisplayString();
            }
            break;
        default:
            break;
        }
        return returnText;
    }

    /* Checks whether a table item other than the element's own row already shows the given user
     * name.
     */
    private boolean ifUserExists(String selectedUserName, Object element)
    {
        // Null items and the element's own row are skipped. The match ignores case, so "abc" and
        // "ABC" count as the same user.
        boolean exists = false;
        // TableItem.getText() returns the first-column text, so this only sees names already
        // placed in the user column by earlier labelling.
        for (TableItem item : viewer.getTable().getItems())
        {
            if (null != item && item.getData() != element)
            {
                if (item.getText().equalsIgnoreCase(selectedUserName))
                {
                    return true;
                }
            }
        }

        return exists;
    }

    /* Returns the index of the table item whose text matches
     * the given user name, or -1 if there is none
     */
    private int getLoadedImage(String text)
    {
        // The counter also advances past null items, so the result stays a valid index into the
        // getItems array. The first match wins, so when a name appears twice the earlier row's
        // index is returned.
        int returnValue = 0;
        for (TableItem item : viewer.getTable().getItems())
        {
            if (null != item)
            {
                if (item.getText().equalsIgnoreCase(text))
                {
                    return returnValue;
                }
            }
            returnValue++;
        }

        return -1;
    }

    @Override
    public void mouseDoubleClick(MouseEvent event)
    {
    }

    @Override
    public void mouseDown(MouseEvent event)
    {
        // A click in the user column toggles the check image of the
        // selected user; a click in the resource graph column opens the graph
        Point point = new Point(event.x, event.y);
        // getItem(Point) returns null when the click is outside every row.
        TableItem item = viewer.getTable().getItem(point);
        if (item != null && item.isDisposed())
            return;
        // A click that hits no cell, for example below the last row, ends here with nothing done.
        ViewerCell cell = viewer.getCell(point);
        if (cell == null)
            return;
        int column = cell.getColumnIndex();

        // The action works on the clicked row, and only when exactly one element is selected.
        // Clicks with several rows selected do nothing.
        ISelection sel = viewer.getSelection();
        if (sel instanceof IStructuredSelection)
        {
            IStructuredSelection structured = (IStructuredSelection) sel;
            List list = structured.toList();

            if (list != null && list.size() == 1)
            {
                // The row acted on is the clicked item, not the selected element; the selection
                // check above only decides whether anything runs.
                FilteredInternalUser nodeObj = (FilteredInternalUser) item.getData();
                ScheduleManagement.FilteredUser filterUser = nodeObj.user;

                TCComponentUser component = filterUser.user;
                switch (column)
                {

                case USER_COLUMN:
                    // A user cell holding a single space is a repeat row blanked by getColumnText,
                    // so clicking it leaves the check state unchanged. Only the row that shows the
                    // name toggles.
                    if (" ".equals(item.getText()))
                    {

                    }
                    else
                    {
                        // The icon and the flag on the row element change together, so the flag
                        // read later always matches what the user sees.
                        if (nodeObj.isCheckedUser())
                        {
                            item.setImage(registry.getImage("unChecked_User.ICON"));
                            nodeObj.setCheckedUser(false);
                        }
                        else
                        {
                            item.setImage(registry.getImage("checked_User.ICON"));
                            nodeObj.setCheckedUser(true);
                        }
                    }
                    break;
                case RESGRAPH_COLUMN:
                    // Passes the clicked row's user. The action itself does nothing unless
                    // showResourceGraph is set.
                    doResourceGraphAction(component);
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void mouseUp(MouseEvent event)
    {
        // Runs after every mouse release on the table, including clicks that changed nothing.
        // Because mouseDown has already run for the same click, the dialog's add button is
        // validated against the updated check state.
        taskAssignmentDialog.validateAddButtonForFilterQualTree();
    }

    @Override
    public Image getImage(Object element)
    {
        Image image = null;
        // Returns the type icon for any TCComponent and null for anything else. getColumnImage
        // relies on this for the qualification, discipline and resource pool icons.
        if (element instanceof TCComponent)
        {
            image = TypeImageCache.getSWTIcon((TCComponent) element);
        }
        return image;
    }

    @Override
    public String getText(Object element)
    {
        String text = "";
        if (element instanceof ScheduleManagement.FilteredUser)
        {
            return ((TCComponent) element).toDisplayString();
        }
        return text;
    }

    @Override
    public Color getForeground(Object element, int columnIndex)
    {
        return null;
    }

    /**
     * Only the expiry cell can be coloured: it turns red when the qualification expires before the
     * task is due. Every other case returns null, which leaves the default background.
     */
    @Override
    public Color getBackground(Object element, int columnIndex)
    {
        Color bkcol = null;
        TCComponent component = null;
        Date dueDate = null;
        FilteredInternalUser internalUser = (FilteredInternalUser) element;
        ScheduleManagement.FilteredUser user = internalUser.user;
        if (columnIndex == EXPIRY_COLUMN)
        {
            if (user.qualificationRel != null)
            {
                try
                {
                    component = user.qualificationRel;
                    Date expiration = component.getDateProperty("fnd0QualExpirationDate");
                    // The due date comes from the task stored on the row element. Without one, and
                    // only when the dialog is an AssignToNewTaskDialog, the due date entered in
                    // its new task panel is used. With neither, no colour is set.
                    if (internalUser.getSelectedTask() != null)
                    {
                        dueDate = internalUser.getSelectedTask().getDateProperty("finish_date");
                    }
                    else if (taskAssignmentDialog instanceof AssignToNewTaskDialog)
                    {
                        dueDate = ((AssignToNewTaskDialog) taskAssignmentDialog)
                                .getPanel().getNewTaskPanel().getTaskDueDate();
                    }
                    // Qualification expires before the task is due
                    if (expiration != null && dueDate != null && expiration.before(dueDate))
                    {
                        // before() is strict: an expiry one day ahead of the finish date gives
                        // red, while an expiry on the same instant or later does not.
                        bkcol = SWTResourceManager.getColor(SWT.COLOR_RED);
                    }
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return bkcol;
    }

    /**
     * Opens the resource graph for a user together with the schedule task chosen in the dialog's
     * task tree. Nothing happens when the flag is off or when the component is not a
     * TCComponentUser.
     */
    private void doResourceGraphAction(TCComponent c)
    {
    	if (showResourceGraph)
        {
            try
            {
                ResourceGraphUtil rgu;
                TCComponent userComp = c;
                if (userComp instanceof TCComponentUser)
                {
                    TCComponent scheduleTask = null;

                    ISelection taskTreeSelection = taskAssignmentDialog.getScheduleTaskTreeViewer()
                            .getSelection();
                    if (taskTreeSelection instanceof IStructuredSelection)
                    {
                        IStructuredSelection structured = (IStructuredSelection) taskTreeSelection;
                        List<ResourceTreeModel> taskTreeSelectionS = structured.toList();
                        // When several tree nodes are selected, the last one decides the task. A
                        // node that is not a task node supplies its parent's object instead, and
                        // with no selection the task stays null.
                        for (ResourceTreeModel model : taskTreeSelectionS)
                        {
                            if (model instanceof ScheduleTaskTreeModel)
                            {
                                scheduleTask = model.getUnderlyingObject();
                            } else
                            {
                                scheduleTask = model.getParent().getUnderlyingObject();
                            }
                        }
                    }
                    // Getting the command for UI : Popup Dialog to show the Resource Graph for
                    // the User.
                    TCComponentUser user = (TCComponentUser) userComp;
                    TCSession session = taskAssignmentDialog.getTcSession();
                    Composite shlTaskAssignment = taskAssignmentDialog.getShlTaskAssignment();
                    // Receives the user, the task (which may be null), the session and the dialog
                    // shell that the graph is shown against.
                    rgu = ResourceGraphUtil.getSingleton(user, (TCComponentScheduleTask) scheduleTask,
                            session, shlTaskAssignment);
                    // Whenever the dialog shell regains focus, a graph dialog that is still
                    // showing is brought back to the front, so it does not stay hidden behind the
                    // assignment dialog.
                    shlTaskAssignment.addFocusListener(new FocusAdapter()
                    {
                        @Override
                        public void focusGained(FocusEvent e)
                        {
                            if (rgu.getGraphDialog() != null)
                            {
                                if (rgu.getGraphDialog().isShowing())
                                {
                                    rgu.getGraphDialog().requestFocus();
                                    rgu.getGraphDialog().toFront();
                                }
                            }
                        }
                    });
                    rgu.getGraphDialog(); // Initializing graphDialog.
                    GraphCommand graphCommand = rgu.getGraphCommand(); // Initializing graphCommand.
                    // The graph is shown only when a graph command could be obtained; otherwise
                    // the click has no visible effect.
                    if (graphCommand != null)
                    {
                        rgu.showUI(graphCommand);
                    }
                }
            }
            catch (Exception ex)
            {
                // Any failure while building or showing the graph is logged, and the click is
                // otherwise ignored.
                logger.error("Exception:mouseDoubleClick", ex);
            }
        }
    }
}
