/*
 * Draws and hit-tests a flow-view connector from a predecessor node to a successor node. When a
 * dependent task is set, it also draws a second connector from the successor to that task's node
 * or to the Start node. calculateCoords, after setPredecessorCoordinates offsets the predecessor
 * center, fills the center, zigzag and arrowhead fields that draw and atLocation read. draw finds
 * the dependent node through getDependentTaskNode and measures a temporary AdhocFlowLine to it. It
 * colors both lines through setters that write static fields shared by all instances. A nested
 * mouse listener selects the line and forwards a button's action command.
 */
package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Reads and writes inherited state (predCenterX/Y, succCenterX/Y, succIntersectX/Y, arrowSide1X/Y,
 * arrowSide2X/Y, dualLineSeparation, flowLineWeight, registry, predecessorNode, successorNode), so
 * every geometry method here works on fields shared with the superclass.
 */
public class AdhocFlowLine extends FailureFlowLine
{
    /** Where the line leaves the predecessor, and its middle, as worked out for drawing. */
    protected int predIntersectX;
    protected int predIntersectY;
    protected int midPointX;
    protected int midPointY;

    public static final int subprocessOuterNodeDiameter = 40;
    public static final int subprocessInnerNodeDiameter = 30;
    public static final int subprocessHighlightDiameter = 48;
    public static final Color subprocessOuterColor = Color.YELLOW;
    public static final Color subprocessInnerColor = Color.YELLOW;
    public static final Color completedColor;
    public static final Color failedColor;
    public static final Color pendingColor;
    public static Color primaryLineColor;
    public static Color dependentLineColor;
    public static final int subprocessNodeOffset = 50;
    public static final int parentProcessNodeOffset = 50;
    public static final int zigzagOffset = 2;
    Stroke highlightStroke = new BasicStroke(flowLineWeight);
    /**
     * Half the width of the synthetic successor node made by the level/index constructor, which
     * sizes it 2 * |10| = 20 pixels wide.
     */
    private int correctiveOffset;
    /**
     * True when the successor is placed above its node (level above 1) or when the value is copied
     * from a ProcessFlowNode; it switches which task is read and which thresholds the color
     * setters apply.
     */
    private boolean isParentProcess;
    /**
     * Compared with the UIDs of sibling subtasks by getDependentTaskNode; the "Start" literal
     * instead selects the node stored under that key in the view's node store.
     */
    private String dependentTask;
    /**
     * Written by getDependentTaskNode with each subtask UID it visits, so afterwards it holds the
     * matching UID or, without a match, the last UID visited; draw checks it before drawing the
     * dependent arrowhead.
     */
    private String childComponentTask;
    /**
     * Dependent node last resolved by draw; setPrimaryLineColor falls back to the predecessor and
     * stores it here when it is still null.
     */
    private AbstractFlowNode dependentNode;
    int lineMidpointY;
    /**
     * p1 and p2 are the two bend points of the short zigzag drawn through the line's midpoint.
     */
    int p1X;
    int p2X;
    int p1Y;
    int p2Y;
    int chevPointX;
    int chevPointY;
    int chevronOne1X;
    int chevronOne1Y;
    int chevronOne2X;
    int chevronOne2Y;
    int chevronTwo1X;
    int chevronTwo1Y;
    int chevronTwo2X;
    int chevronTwo2Y;
    int predY;
    int succY;
    static final int ADHOC_ARROW_WIDTH = 10;
    static final int ADHOC_ARROW_HEIGHT = 20;
    public static final String subProcessListAction = "subprocessListAction";
    /**
     * Process state given to the constructor or copied from the ProcessFlowNode; the color setters
     * compare it against 4, 8 and 64.
     */
    private int state;
    /**
     * Among the constructors, only the ProcessFlowNode one assigns this, and draw hands the
     * resolved dependent node to it.
     */
    public ProcessFlowNode processNode;
    private JButton subprocessListButton;
    public static int dualLineSeperatorValue;
    /**
     * Named after TCComponentProcess rather than this class, so its output follows that logger's
     * configuration.
     */
    private static final Logger logger;

    /**
     * Reads the center fields as last computed, so a draw or calculateCoords call must come first
     * for the result to match what is on screen. The tolerance is 6 pixels from the line, or 20
     * pixels from the successor center.
     */
    public boolean atLocation(int x, int y)
    {
        double distance = Math.sqrt((double)((succCenterX - x) * (succCenterX - x)) + (succCenterY - y) * (succCenterY - y));
        // A hit on the dependent connector also counts. The temporary line has a null
        // dependentTask, so its own atLocation call does not recurse further.
        if(dependentTask != null && !dependentTask.equals(""))
        {
            AbstractFlowNode dependentTaskNode = getDependentTaskNode();
            AdhocFlowLine line = new AdhocFlowLine(successorNode, dependentTaskNode);
            line.calculateCoords();
            if(dependentTaskNode != null && line.atLocation(x, y))
                return true;
        }
        // Any point within a radius of 20 pixels of the successor center hits, before any line
        // test.
        if(distance < 20D)
            return true;
        // Vertical line: the point must be within 6 pixels horizontally and strictly between the
        // two centers vertically, whichever end is higher.
        if(predCenterX == succCenterX)
        {
            if(Math.abs(predCenterX - x) < 6)
            {
                if(predCenterY > succCenterY)
                {
                    if(y < predCenterY && y > succCenterY)
                        return true;
                } else
                if(y > predCenterY && y < succCenterY)
                    return true;
            }
            return false;
        }
        // Horizontal line: the same test with the axes swapped.
        if(predCenterY == succCenterY)
        {
            if(Math.abs(predCenterY - y) < 6)
            {
                if(predCenterX > succCenterX)
                {
                    if(x < predCenterX && x > succCenterX)
                        return true;
                } else
                if(x > predCenterX && x < succCenterX)
                    return true;
            }
            return false;
        }
        // Both coordinates differ here, so the divisor is never zero.
        double slope = (double)(succCenterY - predCenterY) / (succCenterX - predCenterX);
        int offset = 0;
        // Mostly horizontal line: the x range is widened by 6 at each end, and offset is the
        // vertical gap to the line at x. Example: pred (100,100), succ (200,150), slope 0.5, point
        // (150,126) gives (int)(25 + 100 - 126) = -1, a hit.
        if(Math.abs(slope) <= 1.0D)
        {
            if(predCenterX > succCenterX)
            {
                if(x < succCenterX - 6 || x > predCenterX + 6)
                    return false;
            } else
            if(x < predCenterX - 6 || x > succCenterX + 6)
                return false;
            offset = (int)(slope * (x - predCenterX) + predCenterY - y);
        } else
        {
            // Mostly vertical line: the y range is narrowed by 6 at each end, and offset is the
            // horizontal gap at y. Example: pred (100,100), succ (120,200), inverse slope 0.2,
            // point (112,150) gives (int)(10 + 100 - 112) = -2, a hit.
            double inverseSlope = 1.0D / slope;
            if(predCenterY > succCenterY)
            {
                if(y < succCenterY + 6 || y > predCenterY - 6)
                    return false;
            } else
            if(y < predCenterY + 6 || y > succCenterY - 6)
                return false;
            offset = (int)(inverseSlope * (y - predCenterY) + predCenterX - x);
        }
        if(Math.abs(offset) < 6)
            return true;
        return false;
    }

    public boolean isParentProcess()
    {
        return isParentProcess;
    }

    public void setParentProcess(boolean isParentProcess)
    {
        this.isParentProcess = isParentProcess;
    }

    /**
     * Draws the primary connector with its zigzag and arrowhead, then the dependent connector if a
     * dependent node resolves. Graphics color and stroke are restored at the end. Returns early
     * without drawing when either end node is missing.
     */
    public void draw(Graphics graphics)
    {
        if(predecessorNode == null || successorNode == null)
            return;
        boolean drawn = false;
        dualLineSeparation = 16;
        boolean resetSeparation = true;
        calculateCoords();
        Graphics2D graphics2d = (Graphics2D)graphics;
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Re-read on every draw, so a registry value that is not an integer string throws
        // NumberFormatException here.
        flowLineWeight = Integer.parseInt(registry.getString("flowLineWeight"));
        Stroke stroke = new BasicStroke();
        Stroke stroke1 = new BasicStroke(flowLineWeight);
        Object unused = null;
        Color color = graphics2d.getColor();
        // Writes the static primaryLineColor, which is applied a few lines below before another
        // instance can change it.
        setPrimaryLineColor(graphics2d, dependentTask);
        graphics2d.setStroke(stroke1);
        Color color1 = graphics2d.getColor();
label0:
        {
            // The primary connector and its arrowhead are skipped when dependentTask refers to the
            // "Start" literal.
            if(dependentTask != "Start")
            {
                Color color2 = graphics2d.getColor();
                graphics2d.setColor(primaryLineColor);
                // Three segments, pred center to p2 to p1 to succ center, produce the zigzag
                // computed by calculateCoords.
                graphics2d.drawLine(predCenterX, predCenterY, p2X, p2Y);
                graphics2d.drawLine(p2X, p2Y, p1X, p1Y);
                graphics2d.drawLine(p1X, p1Y, succCenterX, succCenterY);
                if(getHilited())
                {
                    Color color3 = graphics2d.getColor();
                    graphics2d.setColor(HILITED_COLOR);
                    graphics2d.drawLine(predCenterX - 2, predCenterY - 2, succCenterX - 2, succCenterY - 2);
                    graphics2d.drawLine(predCenterX + 2, predCenterY + 2, succCenterX + 2, succCenterY + 2);
                    graphics2d.drawOval(succCenterX - 20 - 2, succCenterY - 20 - 2, 44, 44);
                    graphics2d.setColor(color3);
                }
                graphics2d.setStroke(stroke1);
                // The arrowhead has its tip at the successor edge point and two base corners; the
                // fourth point repeats the tip to close the shape.
                int xPoints[] = new int[4];
                xPoints[0] = succIntersectX;
                xPoints[1] = arrowSide1X;
                xPoints[2] = arrowSide2X;
                xPoints[3] = succIntersectX;
                int yPoints[] = new int[4];
                yPoints[0] = succIntersectY;
                yPoints[1] = arrowSide1Y;
                yPoints[2] = arrowSide2Y;
                yPoints[3] = succIntersectY;
                graphics2d.drawPolygon(xPoints, yPoints, 4);
                color1 = graphics2d.getColor();
                // The fill uses a brighter shade of the line color, then the color from before the
                // primary line is restored.
                graphics2d.setColor(color1.brighter());
                graphics2d.fillPolygon(xPoints, yPoints, 4);
                graphics2d.setColor(color2);
            }
            // With no dependent task, drawing stops after the primary line.
            if(dependentTask == null && dependentTask != "Start")
                break label0;
            // Resolved again on every draw, which also updates childComponentTask as a side
            // effect, and handed to processNode, which must be set.
            dependentNode = getDependentTaskNode();
            processNode.setDependentNode(dependentNode);
            if(dependentNode == null)
                break label0;
            // The temporary line runs from this successor to the dependent node with zero
            // separation, so its zigzag and arrowhead use the unshifted centers.
            AdhocFlowLine dependentLine = new AdhocFlowLine(successorNode, dependentNode);
            if(resetSeparation)
                dependentLine.dualLineSeparation = 0;
            dependentLine.calculateCoords();
            setDependentLineColor(graphics2d, dependentTask);
            graphics2d.setColor(dependentLineColor);
            // Drawn from this successor center through the temporary line's p1 then p2, the
            // reverse of the primary line's order, ending at the dependent node's center.
            graphics2d.drawLine(succCenterX, succCenterY, dependentLine.p1X, dependentLine.p1Y);
            graphics2d.drawLine(dependentLine.p1X, dependentLine.p1Y, dependentLine.p2X, dependentLine.p2Y);
            graphics2d.drawLine(dependentLine.p2X, dependentLine.p2Y, dependentLine.succCenterX, dependentLine.succCenterY);
            if(getHilited())
            {
                color1 = graphics2d.getColor();
                graphics2d.setColor(HILITED_COLOR);
                graphics2d.drawLine(succCenterX - 2, succCenterY - 2, dependentLine.succCenterX - 2, dependentLine.succCenterY - 2);
                graphics2d.drawLine(succCenterX + 2, succCenterY + 2, dependentLine.succCenterX + 2, dependentLine.succCenterY + 2);
                graphics2d.setColor(color1);
            }
            int dependentXPoints[] = new int[4];
            dependentXPoints[0] = dependentLine.succIntersectX;
            dependentXPoints[1] = dependentLine.arrowSide1X;
            dependentXPoints[2] = dependentLine.arrowSide2X;
            dependentXPoints[3] = dependentLine.succIntersectX;
            int dependentYPoints[] = new int[4];
            dependentYPoints[0] = dependentLine.succIntersectY;
            dependentYPoints[1] = dependentLine.arrowSide1Y;
            dependentYPoints[2] = dependentLine.arrowSide2Y;
            dependentYPoints[3] = dependentLine.succIntersectY;
            // For the Start node, the arrowhead is moved 2 pixels right.
            if(dependentTask == "Start")
            {
                dependentXPoints[0] += 2;
                dependentXPoints[1] += 2;
                dependentXPoints[2] += 2;
                dependentXPoints[3] += 2;
            }
            // The arrowhead is drawn only when the loop in getDependentTaskNode stopped on the
            // dependent task's UID, or when the target is Start and at least one subtask was
            // visited. It is filled in the dependent color with no brightening.
            if(childComponentTask != null && (childComponentTask.equals(dependentTask) || dependentTask.equals("Start")))
            {
                graphics2d.drawPolygon(dependentXPoints, dependentYPoints, 4);
                graphics2d.fillPolygon(dependentXPoints, dependentYPoints, 4);
            }
        }
        // Puts back the color captured at entry when there was one; the default BasicStroke
        // replaces the line stroke.
        graphics2d.setColor(color1);
        if(color != null)
            graphics2d.setColor(color);
        graphics2d.setStroke(stroke);
    }

    /**
     * Chooses completed or pending color for the primary line from the process state and one
     * task's numeric state. Parent-process lines read the dependent node's task and need a value
     * of 8 or more; other lines read the predecessor's task and need more than 2. Both also need
     * state 4 or more.
     */
    protected void setPrimaryLineColor(Graphics graphics, String s)
    {
        if(isParentProcess)
        {
            if(dependentNode == null)
                dependentNode = predecessorNode;
            // Casts the node's context component to a task, so a node that does not wrap a
            // TCComponentTask throws ClassCastException here.
            TCComponentTask task = (TCComponentTask)dependentNode.contextCmp.getComponent();
            TCTaskState taskState = null;
            try
            {
                taskState = task.getState();
            }
            catch(TCException exception)
            {
                // A failed state lookup is only logged; taskState stays null and the line falls to
                // the pending color.
                logger.error(exception.getClass().getName(), exception);
            }
            if(state >= 4 && taskState != null && taskState.getIntValue() >= 8)
                primaryLineColor = completedColor;
            else
                primaryLineColor = pendingColor;
        } else
        {
            TCComponentTask task = (TCComponentTask)predecessorNode.contextCmp.getComponent();
            TCTaskState taskState = null;
            try
            {
                taskState = task.getState();
            }
            catch(TCException exception)
            {
                logger.error(exception.getClass().getName(), exception);
            }
            if(state >= 4 && taskState != null && taskState.getIntValue() > 2)
                primaryLineColor = completedColor;
            else
                primaryLineColor = pendingColor;
        }
    }

    /**
     * Chooses the dependent line's color from the process state and the dependent node's task
     * state. When there is no dependent node, it returns and leaves the shared static color as the
     * last caller set it; draw only calls it once a dependent node exists.
     */
    protected void setDependentLineColor(Graphics graphics, String s)
    {
        if(dependentNode == null)
            return;
        TCComponentTask task = (TCComponentTask)dependentNode.contextCmp.getComponent();
        TCTaskState taskState = null;
        try
        {
            taskState = task.getState();
        }
        catch(TCException exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        // For non-parent lines: state up to 4 is pending. With state 8, a dependent task that is
        // started, completed, skipped or failed shows completed. With state 64 the same task
        // states show failed. Any other state is pending.
        if(!isParentProcess)
            if(state <= 4)
                dependentLineColor = pendingColor;
            else
            if(state == 8)
            {
                if(taskState != null && (taskState.equals(TCTaskState.STARTED) || taskState.equals(TCTaskState.COMPLETED) || taskState.equals(TCTaskState.SKIPPED) || taskState.equals(TCTaskState.FAILED)))
                    dependentLineColor = completedColor;
                else
                    dependentLineColor = pendingColor;
            } else
            if(state == 64)
            {
                if(taskState != null && (taskState.equals(TCTaskState.STARTED) || taskState.equals(TCTaskState.COMPLETED) || taskState.equals(TCTaskState.SKIPPED) || taskState.equals(TCTaskState.FAILED)))
                    dependentLineColor = failedColor;
                else
                    dependentLineColor = pendingColor;
            } else
                dependentLineColor = pendingColor;
        else
        if(state >= 4 && taskState != null && taskState.getIntValue() >= 4)
            dependentLineColor = completedColor;
        else
            dependentLineColor = pendingColor;
    }

    /**
     * Finds the view node for dependentTask among the subtasks of the predecessor task's parent,
     * using the task itself when it has no parent. A UID match yields the subtask's name, and the
     * node store is then searched by that name. Any exception, including failed casts or server
     * calls, is logged and gives null.
     */
    public AbstractFlowNode getDependentTaskNode()
    {
        AbstractFlowNode node = null;
        String taskName = "";
        try
        {
            TCComponentTask task = (TCComponentTask)predecessorNode.getContextComponent().getComponent();
            TCComponentTask parent = task.getParent();
            if(parent == null)
                parent = task;
            TCComponentTask subtasks[] = parent.getSubtasks();
            for(int i = 0; subtasks != null && i < subtasks.length; i++)
            {
                TCComponentTask subtask = subtasks[i];
                if(subtask == null)
                    continue;
                // Overwritten for each non-null subtask, so after the loop it holds either the
                // matching UID or the last one seen.
                childComponentTask = subtask.getUid();
                if(childComponentTask.equals(dependentTask))
                {
                    taskName = subtask.getName();
                    break;
                }
            }

            Hashtable nodeStore = predecessorNode.flowView.getNodeStore();
            // Start is looked up directly by key in the node store, skipping the name search.
            if(dependentTask == "Start")
            {
                node = (AbstractFlowNode)nodeStore.get(dependentTask);
                return node;
            }
            // Hashtable iteration order is unspecified, so when several nodes share the name,
            // which one is returned is not fixed.
            for(Iterator iterator = nodeStore.values().iterator(); iterator.hasNext();)
            {
                AbstractFlowNode flowNode = (AbstractFlowNode)iterator.next();
                if(flowNode.getNodeName().equals(taskName))
                    return flowNode;
            }

        }
        catch(Exception exception)
        {
            Debug.println(exception.getClass().getName(), exception);
        }
        return node;
    }

    // Computes the arrow head and the zigzag points of the line ending at the successor node.
    protected void calculateCoords()
    {
        // predIntersect is pushed one tenth of the center gap past the predecessor, away from the
        // successor, using the successor center held before the refresh below.
        Dimension dimension = predecessorNode.getSize();
        Point point = predecessorNode.getLocation();
        predCenterX = point.x + dimension.width / 2;
        predCenterY = point.y + dimension.height / 2;
        int deltaX = predCenterX - succCenterX;
        int deltaY = predCenterY - succCenterY;
        int divisor = 10;
        predIntersectX = predCenterX + deltaX / divisor;
        predIntersectY = predCenterY + deltaY / divisor;
        Dimension dimension1 = predecessorNode.getSize();
        if(successorNode != null)
        {
            dimension1 = successorNode.getSize();
            Point point1 = successorNode.getLocation();
            succCenterX = point1.x + dimension1.width / 2;
            succCenterY = point1.y + dimension1.height / 2;
        }
        // Replaces the predecessor center computed above with the shifted one and refreshes the
        // successor center, so every later value uses the shifted start.
        setPredecessorCoordinates();
        // Example: pred center (84,100), succ center (100,200) gives midpoint (92,150). chevPoint
        // is a quarter of the way from pred using integer sixteenths: 200-100 = 100, 100/16*4 =
        // 24, so y = 124.
        midPointX = predCenterX - (predCenterX - succCenterX) / 2;
        midPointY = predCenterY - (predCenterY - succCenterY) / 2;
        chevPointX = predCenterX + (succCenterX - predCenterX) / 16 * 4;
        chevPointY = predCenterY + (succCenterY - predCenterY) / 16 * 4;
        // These exact-alignment branches test the already shifted centers, so a nonzero separation
        // usually moves a straight line into the diagonal branch.
        if(predCenterX == succCenterX)
        {
            succIntersectX = succCenterX;
            arrowSide1X = succIntersectX - 5;
            arrowSide2X = succIntersectX + 5;
            if(predCenterY < succCenterY)
            {
                succIntersectY = succCenterY - dimension1.height / 2;
                arrowSide1Y = arrowSide2Y = succIntersectY - 20;
                p1X = midPointX - 2;
                p2X = midPointX + 2;
                p1Y = midPointY;
                p2Y = midPointY;
                chevronOne1X = arrowSide1X;
                chevronOne1Y = chevronOne2Y = chevPointY;
                chevronOne2X = arrowSide2X;
                chevronTwo1X = arrowSide1X;
                chevronTwo1Y = chevronTwo2Y = chevPointY + 2;
                chevronTwo2X = arrowSide2X;
            } else
            {
                succIntersectY = succCenterY + dimension1.height / 2;
                arrowSide1Y = arrowSide2Y = succIntersectY + 20;
                p1X = midPointX + 2;
                p2X = midPointX - 2;
                p1Y = midPointY;
                p2Y = midPointY;
            }
        } else
        if(predCenterY == succCenterY)
        {
            succIntersectY = succCenterY;
            arrowSide1Y = succIntersectY + 5;
            arrowSide2Y = succIntersectY - 5;
            if(predCenterX < succCenterX)
            {
                succIntersectX = succCenterX - dimension1.width / 2;
                arrowSide1X = arrowSide2X = succIntersectX - 20;
                p1X = midPointX;
                p2X = midPointX;
                p1Y = midPointY + 2;
                p2Y = midPointY - 2;
            } else
            {
                succIntersectX = succCenterX + dimension1.width / 2;
                arrowSide1X = arrowSide2X = succIntersectX + 20;
                p1X = midPointX;
                p2X = midPointX;
                p1Y = midPointY - 2;
                p2Y = midPointY + 2;
            }
        } else
        {
            // ratio is later multiplied back by the same tangent, so edgeOffset equals dy/dx *
            // halfWidth: the vertical distance from the successor center where the line crosses
            // the node's side edge.
            double dy = Math.abs(predCenterY - succCenterY);
            double dx = Math.abs(succCenterX - predCenterX);
            double ratio = dy / dx / Math.tan(0.017453292519943295D);
            double halfWidth = dimension1.width / 2;
            double halfHeight = dimension1.height / 2;
            double edgeOffset = Math.tan(0.017453292519943295D) * ratio * halfWidth;
            double length = Math.sqrt(dx * dx + dy * dy);
            // The arrowhead reaches 20 pixels back along the line and its base is 10 wide.
            // Example: dx 30, dy 40, length 50 gives arrowDx 12, arrowDy 16, halfBaseX 4,
            // halfBaseY 3.
            int arrowDx = (int)(dx * 20D / length);
            int arrowDy = (int)(dy * 20D / length);
            int halfBaseX = (int)(dy * 10D / 2D / length);
            int halfBaseY = (int)(dx * 10D / 2D / length);
            if(predCenterX > succCenterX)
            {
                if(predCenterY > succCenterY)
                {
                    // If the line crosses the side edge within half the height, it enters through
                    // the side; otherwise it enters through the top or bottom. Example: width 20,
                    // height 40, dx 30, dy 40: edgeOffset = 40/30 * 10 ≈ 13.3 ≤ 20, so it enters
                    // the right side 13 pixels below center.
                    if(edgeOffset <= dimension1.height / 2)
                    {
                        succIntersectX = (int)((double)succCenterX + halfWidth);
                        double offset = Math.tan(0.017453292519943295D) * ratio * halfWidth;
                        succIntersectY = (int)((double)succCenterY + offset);
                    } else
                    {
                        succIntersectY = (int)((double)succCenterY + halfHeight);
                        double offset = halfHeight / (Math.tan(0.017453292519943295D) * ratio);
                        succIntersectX = (int)((double)succCenterX + offset);
                    }
                    int baseX = succIntersectX + arrowDx;
                    int baseY = succIntersectY + arrowDy;
                    arrowSide1X = baseX + halfBaseX;
                    arrowSide2X = baseX - halfBaseX;
                    arrowSide1Y = baseY - halfBaseY;
                    arrowSide2Y = baseY + halfBaseY;
                    chevronOne1X = arrowSide1X;
                    chevronOne1Y = chevronOne2Y = chevPointY;
                    chevronOne2X = arrowSide2X;
                    chevronTwo1X = arrowSide1X;
                    chevronTwo1Y = chevronTwo2Y = chevPointY + 2;
                    chevronTwo2X = arrowSide2X;
                } else
                {
                    if(edgeOffset <= dimension1.height / 2)
                    {
                        succIntersectX = (int)((double)succCenterX + halfWidth);
                        double offset = Math.tan(0.017453292519943295D) * ratio * halfWidth;
                        succIntersectY = (int)((double)succCenterY - offset);
                    } else
                    {
                        succIntersectY = (int)((double)succCenterY - halfHeight);
                        double offset = halfHeight / (Math.tan(0.017453292519943295D) * ratio);
                        succIntersectX = (int)((double)succCenterX + offset);
                    }
                    int baseX = succIntersectX + arrowDx;
                    int baseY = succIntersectY - arrowDy;
                    arrowSide1X = baseX - halfBaseX;
                    arrowSide2X = baseX + halfBaseX;
                    arrowSide1Y = baseY - halfBaseY;
                    arrowSide2Y = baseY + halfBaseY;
                }
            } else
            if(predCenterY > succCenterY)
            {
                if(edgeOffset <= dimension1.height / 2)
                {
                    succIntersectX = (int)((double)succCenterX - halfWidth);
                    double offset = Math.tan(0.017453292519943295D) * ratio * halfWidth;
                    succIntersectY = (int)((double)succCenterY + offset);
                } else
                {
                    succIntersectY = (int)((double)succCenterY + halfHeight);
                    double offset = halfHeight / (Math.tan(0.017453292519943295D) * ratio);
                    succIntersectX = (int)((double)succCenterX - offset);
                }
                int baseX = succIntersectX - arrowDx;
                int baseY = succIntersectY + arrowDy;
                arrowSide1X = baseX - halfBaseX;
                arrowSide2X = baseX + halfBaseX;
                arrowSide1Y = baseY - halfBaseY;
                arrowSide2Y = baseY + halfBaseY;
            } else
            {
                if(edgeOffset <= dimension1.height / 2)
                {
                    succIntersectX = (int)((double)succCenterX - halfWidth);
                    double offset = Math.tan(0.017453292519943295D) * ratio * halfWidth;
                    succIntersectY = (int)((double)succCenterY - offset);
                } else
                {
                    succIntersectY = (int)((double)succCenterY - halfHeight);
                    double offset = halfHeight / (Math.tan(0.017453292519943295D) * ratio);
                    succIntersectX = (int)((double)succCenterX - offset);
                }
                int baseX = succIntersectX - arrowDx;
                int baseY = succIntersectY - arrowDy;
                arrowSide1X = baseX - halfBaseX;
                arrowSide2X = baseX + halfBaseX;
                arrowSide1Y = baseY + halfBaseY;
                arrowSide2Y = baseY - halfBaseY;
                chevronOne1X = chevPointX + halfBaseX;
                chevronOne2X = chevPointX - halfBaseX;
                chevronOne1Y = chevPointY - halfBaseY;
                chevronOne2Y = chevPointY + halfBaseY;
                chevronTwo1X = chevronOne1X + halfBaseX;
                chevronTwo2X = chevronOne2X - halfBaseX;
                chevronTwo1Y = chevronOne1Y + halfBaseY;
                chevronTwo2Y = chevronOne2Y - halfBaseY;
            }
            // The zigzag points are the midpoint moved by half of each arrow corner's offset from
            // the tip, giving a small kink 10 pixels back along the line.
            p1X = midPointX + (arrowSide1X - succIntersectX) / 2;
            p1Y = midPointY + (arrowSide1Y - succIntersectY) / 2;
            p2X = midPointX + (arrowSide2X - succIntersectX) / 2;
            p2Y = midPointY + (arrowSide2Y - succIntersectY) / 2;
        }
    }

    // Shifts the predecessor center sideways so that parallel lines do not overlap.
    protected void setPredecessorCoordinates()
    {
        Dimension dimension = predecessorNode.getSize();
        Point point = predecessorNode.getLocation();
        predCenterX = point.x + dimension.width / 2;
        predCenterY = point.y + dimension.height / 2;
        if(successorNode != null)
        {
            Dimension dimension1 = successorNode.getSize();
            Point point1 = successorNode.getLocation();
            succCenterX = point1.x + dimension1.width / 2;
            succCenterY = point1.y + dimension1.height / 2;
        }
        // Example: pred (100,100), succ (100,200), separation 16: the line runs downward, so
        // predCenterX becomes 84. Diagonal cases move both coordinates by the separation.
        if(predCenterX == succCenterX)
        {
            if(predCenterY < succCenterY)
                predCenterX -= dualLineSeparation;
            else
                predCenterX += dualLineSeparation;
        } else
        if(predCenterY == succCenterY)
        {
            if(predCenterX < succCenterX)
                predCenterY += dualLineSeparation;
            else
                predCenterY -= dualLineSeparation;
        } else
        if(predCenterX > succCenterX)
        {
            if(predCenterY > succCenterY)
            {
                predCenterY -= dualLineSeparation;
                predCenterX += dualLineSeparation;
            } else
            {
                predCenterY -= dualLineSeparation;
                predCenterX -= dualLineSeparation;
            }
        } else
        if(predCenterY > succCenterY)
        {
            predCenterY += dualLineSeparation;
            predCenterX += dualLineSeparation;
        } else
        {
            predCenterY += dualLineSeparation;
            predCenterX -= dualLineSeparation;
        }
    }

    /**
     * Gives the list button the "subprocessListAction" command, which ButtonMouseListener.doAction
     * forwards when the button is pressed.
     */
    public void initProcessButton()
    {
        subprocessListButton.setActionCommand("subprocessListAction");
    }

    /**
     * Leaves both nodes unset, so draw returns without drawing until they are assigned.
     */
    public AdhocFlowLine()
    {
        correctiveOffset = 10;
        isParentProcess = false;
        dependentNode = null;
        subprocessListButton = new JButton();
    }

    public AdhocFlowLine(AbstractFlowNode node, int level, int position, int state, String dependentTask, int index)
    {
        super(node, new TaskFlowNode());
        correctiveOffset = 10;
        isParentProcess = false;
        dependentNode = null;
        subprocessListButton = new JButton();
        Point point = node.getLocation();
        Dimension dimension = node.getSize();
        predCenterX = point.x + dimension.width / 2;
        predCenterY = point.y + dimension.height / 2;
        this.dependentTask = dependentTask;
        this.state = state;
        // Level above 1 places the successor up and to the right, and the line counts as a
        // parent-process line. Example: node at (100,100) sized 40x40, index 1: the successor goes
        // to (125, 30). Otherwise it goes below, at (120, 170).
        if(level > 1)
        {
            isParentProcess = true;
            successorNode.setLocation(point.x + dimension.width / 2 + 5, point.y - dimension.height / 2 - index * 50);
        } else
        {
            isParentProcess = false;
            successorNode.setLocation(point.x + dimension.width / 2, point.y + dimension.height / 2 + index * 50);
        }
        // The synthetic successor is 20 wide and 40 high.
        successorNode.setSize(2 * Math.abs(correctiveOffset), 40);
        initProcessButton();
    }

    /**
     * Used by draw and atLocation for temporary lines to a dependent node; dependentTask is null,
     * so such a line never draws or tests a further dependent.
     */
    public AdhocFlowLine(AbstractFlowNode predecessorNode, AbstractFlowNode successorNode)
    {
        correctiveOffset = 10;
        isParentProcess = false;
        dependentNode = null;
        subprocessListButton = new JButton();
        this.predecessorNode = predecessorNode;
        this.successorNode = successorNode;
        Point point = predecessorNode.getLocation();
        Dimension dimension = predecessorNode.getSize();
        predCenterX = point.x + dimension.width / 2;
        predCenterY = point.y + dimension.height / 2;
        dependentTask = null;
        isParentProcess = false;
        succIntersectY = -1;
    }

    /**
     * Copies ends, start center, dependent task, parent flag and process state from the
     * ProcessFlowNode and keeps a reference to it for draw.
     */
    public AdhocFlowLine(ProcessFlowNode processNode)
    {
        super(processNode.getPredecessorNode(), processNode.getSuccessorNode());
        correctiveOffset = 10;
        isParentProcess = false;
        dependentNode = null;
        subprocessListButton = new JButton();
        predCenterX = processNode.getPredCenterX();
        predCenterY = processNode.getPredCenterY();
        dependentTask = processNode.getDependentTask();
        isParentProcess = processNode.isParentProcess();
        state = processNode.getProcessState();
        this.processNode = processNode;
    }

    /**
     * primaryLineColor and dependentLineColor start gray and are overwritten by the color setters
     * each time a line is drawn.
     */
    static
    {
        completedColor = Color.green;
        failedColor = Color.red;
        pendingColor = Color.gray;
        primaryLineColor = Color.gray;
        dependentLineColor = Color.gray;
        dualLineSeperatorValue = 8;
        logger = Logger.getLogger(TCComponentProcess.class);
    }

    /**
     * Mouse handler for the line's buttons; it uses the enclosing line's selection state and its
     * predecessor's flow view.
     */
    class ButtonMouseListener extends MouseAdapter
    {

        public void mousePressed(MouseEvent event)
        {
            // Popup triggers, right clicks and double clicks are ignored, so only a single left
            // press selects and acts.
            if(event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event))
                return;
            if(event.getClickCount() == 2)
                return;
            // Selecting clears every other selection in the view first, then marks this line and
            // notifies the task view manager when there is one before repainting.
            if(!getSelected())
            {
                predecessorNode.flowView.deSelect();
                AbstractProcessApplicationPanel taskViewManager = predecessorNode.flowView.taskViewManager;
                setSelected(true);
                if(taskViewManager != null)
                    taskViewManager.confirmNodeSelectionChanged();
                predecessorNode.flowView.repaint();
            }
            // The event source must be an AbstractButton; its action command, such as the one set
            // by initProcessButton, names the action to run.
            doAction(((AbstractButton)event.getSource()).getActionCommand());
        }

        /**
         * Unlike mousePressed, this requires taskViewManager to be set. The action goes to the
         * application by name, unless the application is missing or a LegacyHandlerMediator, in
         * which case the registry action is called with a null event.
         */
        protected void doAction(String s)
        {
            // Unlike mousePressed, this reads taskViewManager without a null check.
            AbstractProcessApplicationPanel taskViewManager = predecessorNode.flowView.taskViewManager;
            AbstractAIFUIApplication application = taskViewManager.getApplication();
            Registry registry = Registry.getRegistry("com.teamcenter.rac.workflow.processviewer.processviewer");
            ActionListener action = application != null ? application.getAction(s, registry) : AIFUtility.getAction(s, registry);
            if(application != null && !(application instanceof LegacyHandlerMediator))
                application.performAction(s);
            else
            if(action != null)
                action.actionPerformed(null);
        }

        ButtonMouseListener()
        {
        }
    }

}
