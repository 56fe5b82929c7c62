/*
 * Builds schedule tree lines whose icon depends on the user object, and tracks each line's
 * selection state, status text and whether its structure was visited. The constructor picks the
 * icon: schedules and summary tasks get the schedule type icon with a start- or finish-scheduling
 * overlay, other tasks get their type icon, and dynamic task lines get an image loaded once by the
 * static block. Every icon is wrapped in a CompoundIcon before it reaches the base class.
 * generateKey walks up through ScheduleTreeLine parents to build a path key. The
 * unloaded-structure queries read each child's visited flag.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.TCComponentDynamicTaskLine;
import com.teamcenter.rac.schedule.common.project.graphics.TCIcon;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class ScheduleTreeLine extends AIFTreeLine implements StatusableNode
{
    public ScheduleTreeLine()
    {

    }

    public ScheduleTreeLine(Object userobject)
    {
        this(userobject, ((String []) (null)));
    }

    /**
     * Icon lookup failures are logged rather than thrown, so the line is still built, and cleanUp
     * runs whether or not the lookup failed.
     */
    public ScheduleTreeLine(Object userobject, String as[])
    {
        try
        {
            setUserObject(userobject);
            if(userobject instanceof TCComponentSchedule)
            {
                // The schedule's own scheduling mode decides the overlay.
                setScheduleIcon((TCComponentSchedule)userobject);
            } else
            if(userobject instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask tcscheduletask = (TCComponentScheduleTask)userobject;
                // A summary task shows its owning schedule's icon instead of the task type icon.
                if(TaskHelper.isScheduleSummaryTask(tcscheduletask))
                    updateScheduleSummaryIcon();
                else
                    updateTaskIcon();
            } else
            if(userobject instanceof TCComponentDynamicTaskLine)
                setNodeIcon(imageIcon);
            else
            if(userobject instanceof TCComponent)
                setNodeIcon(TCTypeRenderer.getIcon(userobject));
        }
        catch(TCException tcexception)
        {
            logger.error("Exception while updating icon", tcexception);
        }
        cleanUp(userobject);
    }

    /**
     * Each icon set through this class reaches the base class wrapped in a CompoundIcon.
     */
    public void setNodeIcon(ImageIcon imageicon)
    {
        super.setNodeIcon(new CompoundIcon(imageicon));
    }

    /**
     * Adds the aborted overlay only when the user object is a schedule task whose fnd0state
     * matches "aborted" exactly (compareTo is case-sensitive). Otherwise the icon is returned
     * unchanged.
     */
    private ImageIcon overlayScheduleTaskIcon(ImageIcon imageicon)
        throws TCException
    {
        ImageIcon icon = imageicon;
        TCComponent tccomponent = (TCComponent)getUserObject();
        if(tccomponent instanceof TCComponentScheduleTask)
            if(tccomponent.getStringProperty("fnd0state").compareTo("aborted") == 0)
                icon = ImageUtilities.overlay(imageicon, abortedTaskOverlayIcon, -1);
        return icon;
    }

    private ImageIcon drawWorkflowTaskIcon(ImageIcon imageicon)
    {
        // The workflow icon is shrunk to 16 by 9 before it is overlaid.
        return ImageUtilities.overlay(imageicon, ImageUtilities.resize(workflowIcon, 16, 9), -2);
    }

    /**
     * Reads the user object, not any argument, to choose between the finish and start overlays. A
     * schedule uses its own mode. A summary task uses the mode of the schedule it belongs to. Any
     * other component keeps the icon unchanged.
     */
    private ImageIcon overlaySchedulingTypeIcon(ImageIcon imageicon)
        throws TCException
    {
        ImageIcon icon = imageicon;
        TCComponent tccomponent = (TCComponent)getUserObject();
        if(tccomponent instanceof TCComponentSchedule)
        {
            if(TaskHelper.isFinishDateScheduling(tccomponent))
                icon = ImageUtilities.overlay(imageicon, finishOverlayIcon, -2);
            else
                icon = ImageUtilities.overlay(imageicon, startOverlayIcon, -2);
        } else
        if(TaskHelper.isScheduleSummaryTask(tccomponent))
            if(TaskHelper.isFinishDateScheduling(TaskHelper.getScheduleForTask(tccomponent)))
                icon = ImageUtilities.overlay(imageicon, finishOverlayIcon, -2);
            else
                icon = ImageUtilities.overlay(imageicon, startOverlayIcon, -2);
        return icon;
    }

    public void updateScheduleSummaryIcon()
        throws TCException
    {
        // Throws TCException when the task's schedule cannot be fetched. Callers either log it
        // (constructor) or fall back to the type icon (updateTaskIcon).
        setScheduleIcon(TaskHelper.getScheduleForTask((TCComponent)getUserObject()));
    }

    /**
     * Only the base icon comes from the argument. The overlay choice comes from this line's user
     * object, so for a summary task line the schedule's type icon is overlaid according to that
     * task's owning schedule. A TCException only drops the overlay, and the plain icon is still
     * set.
     */
    private void setScheduleIcon(TCComponent tccomponent)
    {
        ImageIcon imageicon = TCTypeRenderer.getIcon(tccomponent);
        try
        {
            imageicon = overlaySchedulingTypeIcon(imageicon);
        }
        catch(TCException tcexception)
        {
            logger.error("Unable to get schedule information for rendering: ", tcexception);
        }
        setNodeIcon(imageicon);
    }

    /**
     * Does nothing unless the user object is a schedule.
     */
    public void updateScheduleIcon()
    {
            
        Object object = getUserObject();
        if(object instanceof TCComponentSchedule)
        {
            TCComponentSchedule tccomponentschedule = (TCComponentSchedule)object;
            setScheduleIcon(tccomponentschedule);
        }
    }

    public void updateTaskIcon()
    {
        // The user object must be a TCComponent, or this cast throws ClassCastException.
        if(TaskHelper.isScheduleSummaryTask((TCComponent)userObject))
            try
            {
                updateScheduleSummaryIcon();
                // The return keeps the schedule icon from being replaced by the plain type icon
                // below. That icon is reached only when the task is not a summary or the schedule
                // lookup failed.
                return;
            }
            catch(TCException tcexception)
            {
                logger.error("Unable to get task information for rendering: ", tcexception);
            }
        setNodeIcon(TCTypeRenderer.getIcon(userObject));
    }

    public void setProperty(String propertyName, String propertyValue)
    {
        // Stores the value in the inherited property table under the given name.
        propertyTable.put(propertyName, propertyValue);
    }

    public AIFComponentContext[] getChildren()
    {
        // Returns an empty array, so this line offers no component contexts. isLeaf counts
        // attached tree children instead.
        return new AIFComponentContext[0];
    }

    public boolean isLeaf()
    {
        int i = 0;
        return getChildCount() == i;
    }

    public boolean isSelected()
    {
        boolean selected;
        if(checkStatus == 0)
            selected = false;
        else
            selected = true;
        return selected;
    }

    /**
     * Keeps checkStatus at 0 or 1: a negative input gives 0, 3 gives 1 and 4 gives 0. isSelected
     * is true only for 1.
     */
    public void setSelectStatus(int selectStatus)
    {
        if(selectStatus < 0)
            checkStatus = 0;
        else
            checkStatus = selectStatus % 2;
    }

    public int getSelectStatus()
    {
        return checkStatus;
    }

    public void addStatus(String newStatus)
    {
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String newStatus)
    {
        status = newStatus;
        addStatus(newStatus);
    }

    public void cleanUp(Object obj)
    {
    }

    /**
     * The key is built as the keys of the ScheduleTreeLine ancestors, then the UID (or string user
     * object), then the index of this line under its parent. For example, ancestor part "A1" and
     * own part "B2" give "A1B2". Other user object types add nothing of their own. Any exception
     * yields "".
     */
    public String generateKey()
    {
        try
        {
            String key = "";
            if(getUserObject() instanceof TCComponent)
            {
                TCComponent tccomponent = (TCComponent)getUserObject();
                String uid = tccomponent.getUid();
                key = uid;
                // The parent index is -1 when there is no parent, so a root with UID "abc" gets
                // the key "abc-1".
                key = (new StringBuilder(String.valueOf(key))).append(Integer.toString(getParent() != null ? getParent().getIndex(this) : -1)).toString();
            } else
            if(getUserObject() instanceof String)
            {
                String text = getUserObject().toString();
                key = text;
                key = (new StringBuilder(String.valueOf(key))).append(Integer.toString(getParent() != null ? getParent().getIndex(this) : -1)).toString();
            }
            if(getParent() != null && (getParent() instanceof ScheduleTreeLine))
            {
                ScheduleTreeLine scheduletreeline = (ScheduleTreeLine)getParent();
                // Recursion prepends the full key of each ScheduleTreeLine ancestor, so the cost
                // grows with depth.
                key = (new StringBuilder(String.valueOf(scheduletreeline.generateKey()))).append(key).toString();
            }
            return key;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return "";
    }

    public void setStructureIsVisited(boolean flag)
    {
        structureIsVisited = flag;
    }

    public boolean getStructureIsVisited()
    {
        return structureIsVisited;
    }

    /**
     * Returns the direct children whose structureIsVisited flag is still false, in child order.
     * With no children it returns an empty array.
     */
    public ScheduleTreeLine[] getStructuresNotLoaded()
    {
        Vector vector = new Vector();
        ScheduleTreeLine ascheduletreeline[] = (ScheduleTreeLine[])getChildNodes();
        if(ascheduletreeline != null)
        {
            ScheduleTreeLine ascheduletreeline1[] = ascheduletreeline;
            int i = ascheduletreeline.length;
            for(int j = 0; j < i; j++)
            {
                ScheduleTreeLine scheduletreeline = ascheduletreeline1[j];
                if(!scheduletreeline.structureIsVisited)
                    vector.add(scheduletreeline);
            }

        }
        return (ScheduleTreeLine[])vector.toArray(new ScheduleTreeLine[0]);
    }

    public String[] getStructuresNameNotLoaded()
    {
        ScheduleTreeLine ascheduletreeline[] = getStructuresNotLoaded();
        String as[] = new String[ascheduletreeline.length];
        int i = 0;

        try
        {
            ScheduleTreeLine ascheduletreeline1[] = ascheduletreeline;
            int j = ascheduletreeline.length;
            for(int k = 0; k < j; k++)
            {
                ScheduleTreeLine scheduletreeline = ascheduletreeline1[k];
                TCComponent tccomponent = (TCComponent)scheduletreeline.getUserObject();
                // If a child's user object is not a TCComponent or the name read fails, the loop
                // stops and the remaining entries stay null.
                as[i] = tccomponent.getStringProperty(TaskHelper.ATTR_NAME);
                i++;
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return as;
    }

    /**
     * Returns null both when there is no parent and when the parent is not a ScheduleTreeLine.
     */
    public ScheduleTreeLine getParentTreeLine()
    {
        ScheduleTreeLine scheduletreeline = null;
        TreeNode treenode = getParent();
        if(treenode instanceof ScheduleTreeLine)
            scheduletreeline = (ScheduleTreeLine)treenode;
        return scheduletreeline;
    }

    private int checkStatus = 0;
    private int inProcess = 1;
    private int errorStatus = 2;
    private String status = "";
    protected TCIcon lableIcon;
    protected Icon lineIcon;
    protected static ImageIcon notificationOverlayIcon;
    protected static ImageIcon associateTaskOverlayIcon;
    protected static ImageIcon startOverlayIcon;
    protected static ImageIcon finishOverlayIcon;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable.class);
    /**
     * Starts false and changes only through setStructureIsVisited. getStructuresNotLoaded reads it
     * directly on each child.
     */
    private boolean structureIsVisited = false;
    protected static ImageIcon workflowIcon = null;
    protected static ImageIcon abortedTaskOverlayIcon;
    protected static String DYNAMIC_TASK_ICONPATH = "platform:/plugin/com.teamcenter.rac.schedule/com/teamcenter/rac/schedule/common/images/dynamicLine_16.png";
    private static ImageIcon imageIcon = null;
    private static Registry reg;
    static Registry regs;
    protected static ImageIcon milestoneIcon;

    /**
     * Runs once when the class loads, so all lines share these registry icons. The notification
     * overlay is resized to 9 by 8.
     */
    static 
    {
        reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
        notificationOverlayIcon = ImageUtilities.resize(reg.getImageIcon("NotificationOverlay.ICON"), 9, 8);
        associateTaskOverlayIcon = reg.getImageIcon("AssociateTaskOverlay.ICON");
        startOverlayIcon = reg.getImageIcon("StartBasedOverlay.ICON");
        finishOverlayIcon = reg.getImageIcon("FinishBasedOverlay.ICON");
        workflowIcon = reg.getImageIcon("workflowAction.ICON");
        abortedTaskOverlayIcon = reg.getImageIcon("AbortedTask.ICON");
        milestoneIcon = reg.getImageIcon("Milestone.ICON");
        try
        {
            // If the URL is malformed, the exception is swallowed and imageIcon stays null for
            // dynamic task lines.
            URL url = new URL(DYNAMIC_TASK_ICONPATH);
            regs = Registry.getRegistry("com.teamcenter.rac.schedule.common.images");
            imageIcon = new ImageIcon(url);
        }
        catch(MalformedURLException _ex) { }
    }
}
