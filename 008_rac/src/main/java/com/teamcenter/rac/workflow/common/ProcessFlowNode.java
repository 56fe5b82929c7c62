package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents a process node within an AbstractFlowView
 * object
 *
 */
public class  ProcessFlowNode  
{

    //current point from which the flow is drawn
    private int predCenterX;
    private int predCenterY;
    private int succCenterX;
    private int succCenterY;

    //field to track if process display should show main process or sub process
    private int lineType;
    private int processState;
    private String dependentTask;
    private String childComponentTask;
    private boolean multipleProcesses=false;
    private boolean isParentProcess=false;
    private AbstractFlowNode successorNode;
    private AbstractFlowNode predecessorNode;
    private AbstractFlowNode dependentNode=null;

    //node size variable
    public static final int subprocessOuterNodeDiameter=40;
    public static final int subprocessInnerNodeDiameter=30;
    public static final int subprocessHighlightDiameter=48;
    public Color subprocessColor=Color.yellow;
    public static final int multipleProcessOffset1=14;
    public static final int multipleProcessOffset2=17;

    //flowline existance variable
    public static final double SLOPE_LINE_TOLERANCE = 0.3;
    public static final double Y_INTERCEPT_LINE_TOLERANCE = 100;

    //process state colors
    protected static Color ACTIVATED_COLOR= Color.yellow;
    protected static Color COMPLETED_COLOR= Color.green;
    protected static Color FAILED_COLOR= Color.red;


    /**
     * Search state of getNextPoint, kept between calls; side selects which edge of the ring is
     * tried, sideSize is the odd ring width in node steps.
     */
    private int side = 0;
    private int sideSize = 3;


    private static final Logger logger = Logger.getLogger(ProcessFlowNode.class);

    /**
     * Accessor method for the predecessorNode field
     * @return the value of the predecessorNode field
     */
    public AbstractFlowNode getPredecessorNode() {
        return predecessorNode;
    }

    /**
     * Mutator method for the predecessorNode field
     * @param predecessorNode the value to set the field to
     */
    public void setPredecessorNode(AbstractFlowNode predecessorNode) {
        this.predecessorNode = predecessorNode;
    }

    /**
     * Accessor method for the dependentNode field
     * @return the value of the dependentNode field
     */
    public AbstractFlowNode getDependentNode() {
        return dependentNode;
    }

    /**
     * Mutator method for the dependentNode field
     * @param dependentNode the value to set the field to
     */
    public void setDependentNode(AbstractFlowNode dependentNode) {
        this.dependentNode = dependentNode;
    }

    /**
     * Accessor method for the predCenterX field
     * @return the value of the predCenterX field
     */
    public int getPredCenterX() {
        return predCenterX;
    }

    /**
     * Mutator method for the predCenterX field
     * @param predCenterX the value to set the field to
     */
    public void setPredCenterX(int predCenterX) {
        this.predCenterX = predCenterX;
    }

    /**
     * Accessor method for the predCenterY field
     * @return the value of the predCenterY field
     */
    public int getPredCenterY() {
        return predCenterY;
    }

    /**
     * Mutator method for the predCenterY field
     * @param predCenterY the value to set the field to
     */
    public void setPredCenterY(int predCenterY) {
        this.predCenterY = predCenterY;
    }

    /**
     * Accessor method for the lineType field
     * @return the value of the lineType field
     */
    public int getLineType() {

        return lineType;
    }

    /**
     * Mutator method for the lineType field
     * @param lineType the value to set the field to
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * Accessor method for the processState field
     * @return the value of the processState field
     */
    public int getProcessState() {

        return processState;
    }

    /**
     * Mutator method for the processState field
     * @param processState the value to set the field to
     */
    public void setProcessState(int processState) {
        this.processState = processState;
    }

    /**
     * Accessor method for the dependentTask field
     * @return the value of the dependentTask field
     */
    public String getDependentTask() {
        return dependentTask;
    }

    /**
     * Mutator method for the dependentTask field
     * @param dependentTask the value to set the field to
     */
    public void setDependentTask(String dependentTask) {
        this.dependentTask = dependentTask;
    }

    /**
     * Accessor method for the multipleProcesses field
     * @return the value of the multipleProcesses field
     */
    public boolean isMultipleProcesses() {

        return multipleProcesses;
    }

    /**
     * Mutator method for the multipleProcesses field
     * @param multipleProcesses the value to set the field to
     */
    public void setMultipleProcesses(boolean multipleProcesses) {
        this.multipleProcesses = multipleProcesses;
    }

    /**
     * Accessor method for the isParentProcess field
     * @return the value of the isParentProcess field
     */
    public boolean isParentProcess() {
        return isParentProcess;
    }

    /**
     * Mutator method for the isParentProcess field
     * @param isParentProcess the value to set the field to
     */
    public void setParentProcess(boolean isParentProcess) {

        this.isParentProcess = isParentProcess;
    }

    /**
     * Accessor method for the successorNode field
     * @return the value of the successorNode field
     */
    public AbstractFlowNode getSuccessorNode() {
        return successorNode;
    }

    /**
     * Mutator method for the successorNode field
     * @param successorNode the value to set the field to
     */
    public void setSuccessorNode(AbstractFlowNode successorNode) {
        this.successorNode = successorNode;
    }


    /**
     * Accessor method for the subprocessListButton field
     * @return the value of the subprocessListButton field
     */
    public JButton getSubprocessListButton() {

        return subprocessListButton;
    }

    /**
     * Mutator method for the subprocessListButton field
     * @param subprocessListButton the value to set the field to
     */
    public void setSubprocessListButton(JButton subprocessListButton) {

        this.subprocessListButton = subprocessListButton;
    }

    public static int getCorrectiveoffset() {

        return correctiveOffset;
    }

    private JButton subprocessListButton=new JButton();
    /**
     * Draws the process node, colored by its process state
     * @param g the default canvas object
     */
    public void draw(Graphics g)
    {
        // The node is drawn around the successor node's current centre, which is recomputed on
        // every paint.
        Dimension currentSize = successorNode.getSize();
        Point currentLocation = successorNode.getLocation();
        succCenterX=currentLocation.x+(currentSize.width/2);
        succCenterY=currentLocation.y+(currentSize.height/2);
        Graphics2D g2d = (Graphics2D) g;
        // The two extra rings are drawn first so the main circle paints over them. They are
        // shifted 3 and 6 pixels right and down from the main ring, whose corner sits 20 from the
        // centre.
        if (multipleProcesses)
        {
            g2d.drawOval(succCenterX - multipleProcessOffset2, succCenterY - multipleProcessOffset2, subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
            g2d.drawOval(succCenterX - multipleProcessOffset1, succCenterY - multipleProcessOffset1, subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
        }
        // State colors: pending, started and any unlisted state show as activated, completed and
        // skipped as completed, aborted and failed as failed.
        if(processState==TCTaskState.PENDING.getIntValue())
            subprocessColor=ACTIVATED_COLOR;
        else if(processState==TCTaskState.COMPLETED.getIntValue())
            subprocessColor=COMPLETED_COLOR;
        else if(processState==TCTaskState.ABORTED.getIntValue())
            subprocessColor=FAILED_COLOR;
        else if(processState==TCTaskState.SKIPPED.getIntValue())
            subprocessColor=COMPLETED_COLOR;
        else if(processState==TCTaskState.STARTED.getIntValue())
            subprocessColor=ACTIVATED_COLOR;
        else if(processState==TCTaskState.FAILED.getIntValue())
            subprocessColor=FAILED_COLOR;
        else
            subprocessColor=ACTIVATED_COLOR;
        // A parent process puts the state color in the outer ring with a white core. Any other
        // process has a white ring and a colored core.
        if (isParentProcess)
        {
            g2d.setColor(subprocessColor);
            g2d.fillOval(succCenterX - (subprocessOuterNodeDiameter / 2), succCenterY - (subprocessOuterNodeDiameter / 2), subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
            g2d.setColor(Color.BLACK);
            g2d.drawOval(succCenterX - (subprocessOuterNodeDiameter / 2), succCenterY - (subprocessOuterNodeDiameter / 2), subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
            g2d.setColor(Color.WHITE);
            g2d.fillOval(succCenterX - (subprocessInnerNodeDiameter / 2), succCenterY - (subprocessInnerNodeDiameter / 2), subprocessInnerNodeDiameter, subprocessInnerNodeDiameter);
            g2d.setColor(Color.BLACK);
            g2d.drawOval(succCenterX - (subprocessInnerNodeDiameter / 2), succCenterY - (subprocessInnerNodeDiameter / 2), subprocessInnerNodeDiameter, subprocessInnerNodeDiameter);
        }
        else
        {
            g2d.setColor(Color.WHITE);
            g2d.fillOval(succCenterX - (subprocessOuterNodeDiameter / 2), succCenterY - (subprocessOuterNodeDiameter / 2), subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
            g2d.setColor(Color.BLACK);
            g2d.drawOval(succCenterX - (subprocessOuterNodeDiameter / 2), succCenterY - (subprocessOuterNodeDiameter / 2), subprocessOuterNodeDiameter, subprocessOuterNodeDiameter);
            g2d.setColor(subprocessColor);
            g2d.fillOval(succCenterX - (subprocessInnerNodeDiameter / 2), succCenterY - (subprocessInnerNodeDiameter / 2), subprocessInnerNodeDiameter, subprocessInnerNodeDiameter);
            g2d.setColor(Color.BLACK);
            g2d.drawOval(succCenterX - (subprocessInnerNodeDiameter / 2), succCenterY - (subprocessInnerNodeDiameter / 2), subprocessInnerNodeDiameter, subprocessInnerNodeDiameter);
        }
    }

    /**
     * Process icon creation helper method; gets the processes referenced
     * by the task of the predecessor node
     * @return a ArrayList of TCComponentProcess objects
     */
    public ArrayList getProcesses()
    {
        ArrayList processes = new ArrayList();
        try
        {
            TCComponent[] processObjs = null;
            TCComponentTask thisTask = (TCComponentTask)predecessorNode.contextCmp.getComponent();
            TCProperty prop;
            if(isParentProcess)
                prop = thisTask.getRoot().getTCProperty("parent_processes_states");
            else
                prop = thisTask.getTCProperty("sub_processes_states");
            processObjs = getProcessesFromString(thisTask,prop);
            for(int i=0; processObjs != null && i<processObjs.length; i++)
            {
                if(!processes.contains(processObjs[i]) && processObjs[i]!=null)
                {
                    processes.add((TCComponentProcess)processObjs[i]);
                }
            }
        }
        catch (TCException ex)
        {
            Debug.println(ex.getClass().getName(), ex);
        }
        return processes;
    }

    /**
     * This method takes in a TCTask object and Property object; it parses the uids associated with
     * the process named by the Property and returns a TCComponent[] constructed on those Uids
     * @param task
     * @param processProperty
     * @return TCComponent[], an array of TCComponents found from the Uids parsed
     */
    private TCComponent[] getProcessesFromString(TCComponent task,TCProperty processProperty)
    {
        TCComponent[] processes=null;
        String[] process_string = (processProperty != null? processProperty.getStringArrayValue(): null);

        if(process_string != null)
        {
            // The result has one slot per entry. A slot stays null when the uid is one character
            // or shorter, is not a process, fails to load, or is filtered out.
            processes = new TCComponent[process_string.length];
            for(int i=0; i<process_string.length; i++)
            {
                // Each entry is comma separated with the uid first. With exactly three fields, the
                // third must equal dependentTask for the process to be kept; entries with any
                // other field count are kept unfiltered.
                String[] uids = process_string[i].split(",");
                String uid = uids[0];
                String state = "";
                if(uids.length == 3)
                    state = uids[2];

                // A failed lookup is logged and the loop goes on with the next entry.
                if(uid.length()>1)
                {
                    TCComponentManager manager = task.getComponentManager();
                    try
                    {
                        TCComponent comp = manager.getTCComponent(uid);
                        if(comp instanceof TCComponentProcess)
                        {
                            if(state.equals(""))
                                processes[i]=comp;
                            else if (state.equals(dependentTask))
                                processes[i]=comp;
                        }
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
        }
        else
            return processes;
        return processes;
    }

    /**
     * Icon status helper method which takes in a list of processes
     * sets each to their correct icon; returns a String[] of icon names
     * @param processes
     * @return String[], an array of icon names
     */
    public String[] getIcons(ArrayList processes)
    {
        String[] icons = new String[processes.size()];
        HashMap nodeStore = new HashMap();
        AIFComponentContext contextCmp=null;
        // The dependent node's task is used when one is set, else the predecessor's. For parent
        // processes the list is read from the root task.
        if(dependentNode!=null)
            contextCmp = dependentNode.contextCmp;
        else
            contextCmp = predecessorNode.contextCmp;
        TCComponentTask currentTask = (TCComponentTask)contextCmp.getComponent();
        try
        {
            TCProperty prop;
            if(isParentProcess)
                prop = currentTask.getRoot().getTCProperty("parent_processes_states");
            else
                prop = currentTask.getTCProperty("sub_processes_states");
            String[] process_string = (prop != null? prop.getStringArrayValue(): null);
            if(process_string != null)
            {
                for(int i=0; i<process_string.length; i++)
                {
                    String[] uid_state = process_string[i].split(",");
                    // The second comma field is taken as the state code, keyed by uid. Entries
                    // without a comma are skipped.
                    if(uid_state.length > 1)
                        nodeStore.put(uid_state[0],uid_state[1]);
                }
            }
        }
        catch (Exception ex)
        {
            Debug.println(ex.getClass().getName(), ex);
        }

        for(int i=0; i<processes.size(); i++)
        {
            TCComponentProcess process = (TCComponentProcess)processes.get(i);
            try
            {
                String uid = process.getUid();
                String statev = (String)nodeStore.get(uid);
                if(statev != null && !statev.isEmpty())
                {
                    int state = Integer.parseInt(statev);
                    if(state == TCTaskState.ABORTED.getIntValue())
                        icons[i] = "abortedState";
                    else if(state == TCTaskState.COMPLETED.getIntValue())
                        icons[i] = "completedState";
                    else if(state == TCTaskState.PENDING.getIntValue())
                        icons[i] = "pendingState";
                    else if(state == TCTaskState.SKIPPED.getIntValue())
                        icons[i] = "skippedState";
                    else if(state == TCTaskState.STARTED.getIntValue())
                        icons[i] = "startedState";
                    else if(state == TCTaskState.FAILED.getIntValue())
                        icons[i] = "failedState";
                    else if(state == TCTaskState.SUSPENDED.getIntValue())
                        icons[i] = "suspendedState";
                    else if(state == TCTaskState.UNASSIGNED.getIntValue())
                        icons[i] = "unassignedState";
                }
            }
            catch (Exception ex)
            {
                Debug.println(ex.getClass().getName(), ex);
            }
        }
        return icons;
    }

    /**
     * Action helper method invoked when the process CB has a selection on it
     * @param index
     */
    private void processCBSelection(int index)
    {

        TCComponentProcess process = (TCComponentProcess)processComboBox.getItemAt(index);
        TCComponentTask task = null, currentTask= null;
        TCComponentTask rootTask = (TCComponentTask)predecessorNode.getContextComponent().getComponent();
        String parentProcessName = null;
        try
        {
            parentProcessName = rootTask.getRoot().getProcess().getName();
        }
        catch (TCException e1)
        {
           logger.error(e1.getClass().getName(), e1);
        }
        try{
            if (isParentProcess == true)
                task = findTask(parentProcessName,process.getRootTask().getSubtasks() );
            else
                task = process.getRootTask();
        }
        catch (TCException ex)
        {
            Debug.println(ex.getClass().getName(), ex);
        }
            final TCComponentTask finalTask = task;
            // The component is opened on the SWT display thread, since this runs from a Swing
            // listener. The perspective is opened first so the task opens in it.
            Display.getDefault().asyncExec (new Runnable ()
            {
                public void run ()
                {
                    //calling activator
                    Activator.getDefault().openPerspective("com.teamcenter.rac.workflow.processviewer.WorkflowViewerPerspective");
                    TCComponent[] root = new TCComponent[1];
                    root[0] = finalTask;
                    Activator.getDefault().openComponents("com.teamcenter.rac.workflow.processviewer.WorkflowViewerPerspective", root);
                }
            });
        //search recursively until we find the task with a property sub_processes that contains certain name of sub process.
        //so if we are looking for a sub process called 'a' we search all tasks until we find the task that contains the string 'a' was part of its 'sub_processes' attr

    }

    /**
     * Searches depth first for a task whose sub_processes list, split on ", ", contains taskName.
     * When no match is found, the root of the first task is returned.
     */
    private TCComponentTask findTask(String taskName, TCComponentTask[] tasks)
    {
        for(int i=0; i<tasks.length; i++)
        {
            boolean matched = false;
            try
            {
                String subprocessTaskName = tasks[i].getProperty("sub_processes");
                if(subprocessTaskName != null)
                {
                    String[] subprocessTaskNames = subprocessTaskName.split(", ");
                    for(int j=0; j<subprocessTaskNames.length && !matched; j++)
                    {
                        if(taskName.equals(subprocessTaskNames[j]))
                        {
                            return tasks[i];
                        }
                    }
                    if(!matched)
                    {
                        // A match found among the subtasks of a non-matching task is returned;
                        // otherwise the search goes on with later siblings.
                        TCComponentTask[] subTasks = tasks[i].getSubtasks();
                        if(subTasks.length>0)
                        {
                            TCComponentTask returnValue = findTask(taskName, subTasks);
                            if(returnValue != null && !returnValue.equals(tasks[i].getRoot()))
                                return returnValue;
                        }
                    }

                }
            }
            catch (TCException ex)
            {
                logger.error(ex.getClass().getName(), ex);
            }
        }
        TCComponentTask root = null;
        try
        {
            root = tasks[0].getRoot();
        }
        catch (TCException e1)
        {
           logger.error(e1.getClass().getName(), e1);
        }
        return root;
    }

    /**
     * Checks whether a node placed at the given position would collide with an existing node
     * of the flow view or overlap one of its flow lines
     * @param x current successor x-coord position
     * @param y current successor y-coord position
     * @return whether or not it was found, true if found, and false if not
     */
    private boolean checkForCollision(int x, int y)
    {
        double centerX, centerY,width, height;
        double xcoord = x;
        double ycoord = y;
        double nodeX, nodeY;
        boolean found = false;
        Iterator itr = predecessorNode.flowView.getNodeStore().values().iterator();
        //positions too close to the view edge count as collisions
        if(x<15 || y<15)
            found = true;
        else
        {
            AbstractFlowNode node = null;
            while(itr.hasNext() && !found)
            {
                node = (AbstractFlowNode)itr.next();
                nodeX = node.getLocation().getX();
                nodeY = node.getLocation().getY();
                width = node.getSize().width;
                height = node.getSize().height;
                centerX=nodeX+width/2;
                centerY=nodeY+height/2;
                height = node.getSize().height;
                width = node.getSize().width;
                // The box is stretched by 30 on each side and uses the other node's size. A node
                // at (100,100) sized 40x40 has its centre at (120,120); a candidate at (70,70)
                // gives a box from 40 to 140, so it collides.
                if((centerX >= xcoord-30 && centerX <= xcoord + width +30) && (centerY >= ycoord-30 && centerY <= ycoord+ height +30))
                {
                    found = true;
                }
                else
                    found = flowlineOverlapDetected(xcoord, ycoord, node);

            }
        }

        return found;
    }

    /**
     * Helper method which checks whether the line from the predecessor node to the given point
     * overlaps any of the flow lines of the given node
     * @param x1_new first x-coord position of new flow line object
     * @param y1_new first y-coord position of new flow line object
     * @param node the node whose flow lines are checked
     * @return whether or not the flow line overlaps any other flow lines
     */
    public boolean flowlineOverlapDetected(double x1_new, double y1_new, AbstractFlowNode node)
    {
        double y1_orig, slope_new;
        boolean found = false;

        // Slope and intercept of the line from the predecessor's top-left corner to the candidate
        // point. When the x values are equal the slope is infinite or NaN, every comparison below
        // is false, and no overlap is reported.
        slope_new = (y1_new - predecessorNode.getLocation().getY())/(x1_new - predecessorNode.getLocation().getX());
        double b_new = y1_new - slope_new*x1_new;
        Vector flowlines = node.getFlowLines();
        if(flowlines != null)
        {
            Iterator itr2 = flowlines.iterator();
            while(itr2.hasNext() && !found)
            {
                FlowLine flowline = (FlowLine)itr2.next();
                // x1_new is reused here for the x difference of the existing line; the candidate's
                // intercept b_new was already taken above.
                y1_orig = flowline.getPredecessorNode().getLocation().getY() - flowline.getSuccessorNode().getLocation().getY();
                x1_new = flowline.getPredecessorNode().getLocation().getX() - flowline.getSuccessorNode().getLocation().getX();
                double slope_orig = y1_orig/x1_new;
                // The existing line's intercept goes through its stored predecessor centre, not
                // through the corner used for its slope.
                double b_orig = flowline.predCenterY - slope_orig*flowline.predCenterX;
                double difSlope = Math.abs(slope_new-slope_orig);
                double difB = Math.abs(b_orig - b_new);
                // Lines count as overlapping when their slopes differ by less than 0.3 and their
                // intercepts by less than 100. The loop stops at the first such line.
                if(difSlope < SLOPE_LINE_TOLERANCE && difB < Y_INTERCEPT_LINE_TOLERANCE )
                    found = true;
            }
            if(found)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Finds the next node point on the map at which to display the process node
     * @param xcoord current successor x-coord position
     * @param ycoord current successor y-coord position
     * @return Point, the next position in which to draw process node
     */
    public Point getNextPoint(int xcoord, int ycoord)
    {
        Point returnVal = new Point();
        boolean found = false;

        int cv = 0;
        int a = 0;
        int b = 0;

        if(side==0 && !found)
        {
            int i=sideSize/2;
            while(i >= -1*sideSize/2 && !found)
            {
                // Side 0 tries the column left of the centre; the offset is -1.5 widths because
                // the product is taken before the division. With width and height 40 and sideSize
                // 3 it tries (-60,+40), (-60,0) and (-60,-40) relative to (xcoord, ycoord).
                cv = predecessorNode.getSize().width*-1*sideSize/2;
                a = predecessorNode.getSize().height*i;
                if(!checkForCollision(xcoord+cv, ycoord+a))
                {
                    returnVal.x = xcoord+cv;
                    returnVal.y = ycoord+a;
                    found = true;
                }
                i--;
            }
            if(!found)
                side=1;
        }
        if(side==1 && !found)
        {
            int i=-1*sideSize/2;
            while(i < sideSize/2 && !found)
            {
                cv = predecessorNode.getSize().width*i;
                // Side 1 tries the row above at -1.5 heights, columns -1 up to 0; with 40x40 nodes
                // that is (-40,-60) and (0,-60).
                b = predecessorNode.getSize().height*-1*sideSize/2;
                if(!checkForCollision(xcoord+cv, ycoord+b))
                {
                    returnVal.x = xcoord+cv;
                    returnVal.y = ycoord+b;
                    found = true;
                }
                i++;
            }
            if(!found)
                side=2;
        }
        if(side==2)
        {
            int i=-1*sideSize/2;
            while(i < sideSize/2 && !found)
            {
                // Side 2 tries the column to the right at +1.5 widths, rows -1 up to 0; with 40x40
                // nodes that is (60,-40) and (60,0).
                cv = predecessorNode.getSize().width*sideSize/2;
                a = predecessorNode.getSize().height*i;
                if(!checkForCollision(xcoord+cv, ycoord+a))
                {
                    returnVal.x = xcoord+cv;
                    returnVal.y = ycoord+a;
                    found = true;
                }
                i++;
            }
            if(!found)
                side=3;
        }
        if(side==3)
        {
            int i=sideSize/2;
            while(i > -1*sideSize/2 && !found)
            {
                cv = predecessorNode.getSize().width*i;
                // Side 3 tries the row below at +1.5 heights, columns 1 down to 0; with 40x40
                // nodes that is (40,60) and (0,60).
                b = predecessorNode.getSize().height*sideSize/2;
                if(!checkForCollision(xcoord+cv, ycoord+b))
                {
                    returnVal.x = xcoord+cv;
                    returnVal.y = ycoord+b;
                    found = true;
                }
                i--;
            }
        }

        // A hit resets the ring state, so the next node's search starts again at side 0 with the
        // smallest ring.
        if(found)
        {
            side = 0;
            sideSize = 3;
            return returnVal;
        }
        else if(xcoord + cv <= predecessorNode.viewManager.getWidth() && ycoord + b <= predecessorNode.viewManager.getHeight())
        {
            side = 0;
            sideSize+=2;
            return getNextPoint(xcoord, ycoord);
        }
        // On this fallback side and sideSize keep their last values, so the next call resumes from
        // that side and ring size.
        return new Point(100, 100);
    }

    /**
     * Helper method which returns the flow node of the dependent task;
     * for the "Start" dependency, the Start node of the flow view
     * @return AbstractFlowNode object, or null if none is found
     */
    public AbstractFlowNode getDependentTaskNode()
    {
        AbstractFlowNode node = null;
        String taskName = "";
        try
        {
            TCComponentTask dependentTaskObj = (TCComponentTask) predecessorNode.getContextComponent().getComponent();
            TCComponentTask parent = dependentTaskObj.getParent();
            if(parent == null)
                parent = dependentTaskObj;
            AIFComponentContext[] children = parent.getChildren();
            for(int i=0; i<children.length; i++)
            {
                if(children[i].getComponent() instanceof TCComponentTask)
                {
                    TCComponentTask task = (TCComponentTask)children[i].getComponent();
                    // This field is left holding the uid of the last child examined.
                    childComponentTask = task.getUid();
                    if(childComponentTask.equals(dependentTask))
                    {
                        taskName = task.getName();
                        break;
                    }
                }
            }
            Hashtable nodeStore = predecessorNode.flowView.getNodeStore();
            if("Start".equals(dependentTask))
                node = (AbstractFlowNode) nodeStore.get(dependentTask);
            else
            {
                Iterator itr = nodeStore.values().iterator();
                while(itr.hasNext())
                {
                    AbstractFlowNode candidate = (AbstractFlowNode) itr.next();
                    if(candidate.getNodeName().equals(taskName))
                    {
                        node = candidate;
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Debug.println(ex.getClass().getName(), ex);
        }
        return node;
    }

    /**
     * Creates the process node for the given predecessor node and places
     * it where it does not collide with other nodes of the flow view
     * @param predecessorNode the predecessor node object to use
     * @param type, type of flow line to create: baseline or
     * parent process
     * @param numProcesses, number of processes associated with
     * this flow line; if greater than 1, then multiple node diameters
     * are drawn
     * @param state, int corresponding to the process state
     * shown by this node
     * @param previousTask, String identifying the dependent task
     * associated with this flow line
     * @param succNum, int used to offset the position of this node
     * from the predecessor node
     */
    public ProcessFlowNode(AbstractFlowNode predecessorNode, int type, int numProcesses, int state, String previousTask, int succNum)
    {
        // This local has the same value, 10, as the static correctiveOffset; it makes the
        // successor 20 wide and 40 high.
        final int correctiveOffset = 10;
        Point currentLocation = predecessorNode.getLocation();
        Dimension currentSize = predecessorNode.getSize();
        predCenterX=currentLocation.x+(currentSize.width/2);
        predCenterY=currentLocation.y+(currentSize.height/2);
        lineType = type;
        processState = state;
        dependentTask = previousTask;
        successorNode=new TaskFlowNode();
        // Must be set before the placement below, because checkForCollision, getNextPoint and
        // getProcesses all read this field.
        this.predecessorNode = predecessorNode;
        if(numProcesses > 1)
            multipleProcesses = true;
        int offset = 50;
        // A lineType above 1 marks a parent process. Such a node is first tried above and right of
        // the predecessor, 50 pixels higher per succNum. For a predecessor at (200,300) sized
        // 80x40 and succNum 1 this is (245,230).
        if(lineType > 1)
        {
            isParentProcess = true;
            int xcoord = currentLocation.x+(currentSize.width/2)+5;
            int ycoord = currentLocation.y-(currentSize.height/2)-succNum*offset;
            if(checkForCollision(xcoord, ycoord))
            {

                // On collision, or for sub processes, the ring search starts 50 pixels right per
                // extra succNum and 50 pixels below the predecessor's centre per succNum.
                Point newLocation = getNextPoint((currentLocation.x+(succNum-1)*offset), currentLocation.y+(currentSize.height/2)+succNum*offset);
                successorNode.setLocation(newLocation.x, newLocation.y);
            }
            else
                successorNode.setLocation(xcoord,ycoord);
        }
        else
        {
            isParentProcess = false;
            Point newLocation = getNextPoint((currentLocation.x+(succNum-1)*offset), currentLocation.y+(currentSize.height/2)+succNum*offset);
            successorNode.setLocation(newLocation.x,newLocation.y);
        }
        successorNode.setSize(2*Math.abs(correctiveOffset),subprocessOuterNodeDiameter);
        final AbstractFlowNode tempPredNode = predecessorNode;
        // The process list and icons are read here, on the calling thread. Only the combo box is
        // built later on the Swing event thread, and only when at least one process was found.
        final ArrayList processes = getProcesses();
        final String[] icons = getIcons(processes);
        if(processes.size() > 0)
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    Registry reg = Registry.getRegistry(this);
                    AbstractFlowView fv = tempPredNode.flowView;
                    int expectX=successorNode.getLocation().x+successorNode.getSize().width/2;
                    int expectY=successorNode.getLocation().y+successorNode.getSize().height/2;
                    Vector vec = new Vector(processes);
                    if(icons != null)
                    {
                        processComboBox = new WorkflowComboBox(vec, icons);
                        processComboBox.sort(icons);
                    }
                    else
                        processComboBox = new WorkflowComboBox(vec);

                    //adding the ProcessComboBoxListener object to the processComboBox
                    processComboBox.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            int index = processComboBox.getSelectedIndex();
                            if(index > -1)
                                processCBSelection(index);
                        }
                    });
                    Component[] comp =processComboBox.getComponents();
                    // double clicks on any part of the combo box open the process
                    AMouseListener amlObj = new AMouseListener();
                    for(int j=0; j<comp.length;j++)
                    {
                        comp[j].addMouseListener(amlObj);
                    }
                    processComboBox.addMouseListener(amlObj);
                    processComboBox.setButtonIcon(reg.getImageIcon("processIcon.ICON"));
                    processComboBox.setIcon(reg.getImageIcon("processIcon.ICON"));

                    // The 17x17 combo box is centred on the successor node; the centre minus 8 is
                    // its top-left corner.
                    processComboBox.setLocation(expectX-7-1, expectY-7-1);
                    processComboBox.setSize(17, 17);
                    // Combo boxes already sitting at this spot are removed first, so each spot
                    // keeps only the newest one.
                    Component command = fv.getComponentAt(processComboBox.getLocation());
                    while(command != null && command instanceof WorkflowComboBox )
                    {
                        fv.remove(command);
                        command = fv.getComponentAt(processComboBox.getLocation());
                    }
                    fv.add(processComboBox);
                    processComboBox.paintAll(processComboBox.getGraphics());

                }
            });
    }

    class AMouseListener extends MouseAdapter implements MouseMotionListener
    {

        public void mouseClicked(MouseEvent mouseEvent)
        {

            // A double click hides the popup and opens the root task of the first process listed
            // in the property, whichever item is selected.
            if(mouseEvent.getClickCount() == 2)
            {
                try{
                Component popup = processComboBox.getPopupComponent();
                            popup.setVisible(false);
                            popup.repaint();
                TCComponentTask rootTask = (TCComponentTask)predecessorNode.contextCmp.getComponent();
                TCProperty prop = null;
                if(isParentProcess == true){
                    prop = rootTask.getRoot().getTCProperty("parent_processes_states");
                }
                else
                {
                    prop = rootTask.getTCProperty("sub_processes_states");
                }
                TCComponent[] objs = getProcessesFromString( rootTask,prop);
                TCComponent first = null;
                for(int k=0; objs != null && k<objs.length && first == null; k++)
                    first = objs[k];
                if(first == null)
                    return;
               final TCComponentTask tempTask = ((TCComponentProcess)first).getRootTask();

               // Opened on the SWT display thread, perspective first, as in processCBSelection.
               Display.getDefault().asyncExec (new Runnable ()
                        {
                            public void run ()
                            {
                                    //calling activator
                                    Activator.getDefault().openPerspective("com.teamcenter.rac.workflow.processviewer.WorkflowViewerPerspective");
                                    TCComponent[] root = new TCComponent[1];
                                    root[0] = tempTask;
                                    Activator.getDefault().openComponents("com.teamcenter.rac.workflow.processviewer.WorkflowViewerPerspective",root);
                            }
                        });
            }
            catch(TCException ex)
                {
                    Debug.println(ex.getClass().getName(), ex);
                }
            }

        }
    }

    private class WorkflowComboBox extends iComboBox {

        /**
         * @return the popup component
         */
        public Component getPopupComponent()
        {
            return super.getPopupComponent();
        }

        public WorkflowComboBox(Vector vector, String[] icons)
        {
            super(vector, icons);
        }

        /**
         * Replaces the button's own mouse listeners. The press that closes an open popup is
         * recorded so that its release does not reopen it.
         */
        public void initialize()
        {
            super.initialize();
            JButton buttonTemp = getButton();
            MouseListener[] listeners = buttonTemp.getMouseListeners();
            for(int i=0; i<listeners.length; i++)
                buttonTemp.removeMouseListener(listeners[i]);
            buttonTemp.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent mouseevent)
                {
                    if(!isEnabled())
                        return;
                    setPopupWasHidden(false);
                    if(popupShown)
                    {
                        hideSelections();
                        setPopupWasHidden(true);
                    }
                }

                public void mouseReleased(MouseEvent mouseevent)
                {
                    if(!isEnabled())
                        return;
                    // Only a single click that did not just close the popup opens it. Before the
                    // combo box is initialized, initializeData(true) is called instead.
                    if(!popupShown && !getPopupWasHidden() && mouseevent.getClickCount() == 1)
                        if(initialized)
                            showSelections();
                        else
                            initializeData(true);
                    setPopupWasHidden(false);
                }
            });
        }

        public WorkflowComboBox()
        {
        }

        public WorkflowComboBox(Vector vector)
        {
            super(vector);
        }
    }

    /**
     * Placeholder until the constructor builds the real combo box on the Swing event thread.
     */
    private WorkflowComboBox processComboBox = new WorkflowComboBox();
    public ProcessFlowNode()
    {
    }
    public static final int correctiveOffset = 10;

}
