/*
 * Models one directed connector from a predecessor flow node to a successor flow node. Each draw
 * recomputes the endpoints and arrowhead from both nodes' current bounds, picks a color from the
 * task states behind the two nodes, paints the line and arrow, and then hands condition labelling
 * to ConditionFlowLine. atLocation hit-tests against the endpoints stored by the latest
 * calculateCoords, so it matches the last drawn layout. The constructor decides whether the line
 * is a backward branch; if so, dualLineSeparation comes from the registry, shifts the predecessor
 * end and switches setColor to a stricter path rule. setColor leaves its choice in the static
 * selectedColor and unselectedColor, which checkCondition reads later in the same draw.
 */
package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

public class FlowLine
{
    /**
     * Length in pixels of the arrowhead, measured back from its tip along the line; in the
     * diagonal case calculateCoords scales it by the line's direction.
     */
    protected static final int ARROW_HEIGHT = 20;

    /**
     * Full base width of the arrowhead in pixels; calculateCoords places half of it on each side
     * of the line.
     */
    protected static final int ARROW_WIDTH = 10;

    protected static final int EPMActions[] = { 1,2,4,5,6,7,8,9,100}; 
    
    /**
     * Marker the public constructor stores in succIntersectY until calculateCoords first computes
     * the arrow tip.
     */
    protected static final int UNSET_COORD = -1;

    /**
     * Static default color shared by every FlowLine; setColors replaces it from the registry each
     * time any FlowLine is constructed.
     */
    protected static Color UNSELECTED_COLOR = Color.blue;

    /**
     * Starts as a darker shade of the initial blue, but like the other static palette fields it is
     * reassigned on every construction, so all lines share the most recently read values.
     */
    protected static Color SELECTED_COLOR = UNSELECTED_COLOR.darker();

    protected Color HILITED_COLOR = Color.cyan;

    /**
     * Completed-path color for unselected lines; setColors leaves this one alone, so it keeps its
     * green value.
     */
    protected static Color PATH_UNSELECTED_COLOR = Color.green.darker();

    /**
     * Computed once from the initial green, then overwritten by setColors with the
     * nodeColorCompleted registry components.
     */
    protected static Color PATH_SELECTED_COLOR = PATH_UNSELECTED_COLOR.darker();

    /**
     * Failure colors are per instance and are built in the protected constructor from the pathFail
     * components; setColor uses them when the predecessor task was rejected and is not completed.
     */
    protected Color PATH_UNSELECTED_FAILED_COLOR; 

    protected Color PATH_SELECTED_FAILED_COLOR;

    /**
     * Colors chosen by the latest setColor call. They are static and so shared by all lines;
     * checkCondition relies on draw having just called setColor for this line before it passes
     * them to ConditionFlowLine.
     */
    protected static Color selectedColor;

    protected static Color unselectedColor;

    /**
     * Half-width in pixels of the band around the line that atLocation counts as a hit.
     */
    protected static final int SELECT_LINE_TOLERANCE = 6;

    /**
     * Source node; the state and definition of its task feed into coloring and backward-branch
     * detection.
     */
    protected AbstractFlowNode predecessorNode;

    /**
     * Target node; the arrowhead is drawn on its border.
     */
    protected AbstractFlowNode successorNode;

    /**
     * Center of the predecessor node after setPredecessorCoordinates applies the
     * dualLineSeparation shift. It is rewritten on every draw, read by atLocation and used as the
     * anchor handed to ConditionFlowLine.
     */
    public int predCenterX;

    public int predCenterY;

    /**
     * Center of the successor node; the line is drawn to this point and the arrowhead is placed on
     * the node's edge.
     */
    protected int succCenterX;

    protected int succCenterY;

    /**
     * Arrow tip, where the line meets the successor's bounds; in the diagonal case those bounds
     * are grown by flowLineWeight.
     */
    protected int succIntersectX;

    protected int succIntersectY;

    /**
     * Base corners of the arrowhead; together with the tip they form the triangle that draw
     * outlines and fills.
     */
    protected int arrowSide1X;

    protected int arrowSide1Y;

    protected int arrowSide2X;

    protected int arrowSide2Y;

    private boolean selected;

    private boolean hilited;

    public boolean customPath = false;

    protected String customResultString;

    /**
     * Path kind read by setColor; the value 1 makes the completed-path color require a FAILED
     * predecessor task.
     */
    protected int pathType;

    /**
     * Set by setResetHardCondition and passed to checkCondition on each draw; it is cleared there
     * only when the predecessor's task is cached but this path is not.
     */
    private boolean resetHardCondition = false;

    /**
     * Stroke width in pixels; draw reloads it from the registry, and calculateCoords adds it to
     * the successor's half sizes so the arrow sits just outside the node.
     */
    protected int flowLineWeight = 4;

    public static final String FLOWLINE_WEIGHT_STRING = "flowLineWeight";

    /**
     * Pixel offset applied to the predecessor end of the line. setDualLineSeparator sets it to the
     * registry value for backward branches and to 0 otherwise; any nonzero value also switches
     * setColor to the dual-line path rule.
     */
    public int dualLineSeparation = 8;

    /**
     * Declared before the pathFail fields because field initializers run in text order and those
     * fields read from it.
     */
    public Registry registry = Registry.getRegistry(this);

    /**
     * Color components parsed when the object is created; parseInt throws NumberFormatException if
     * a registry value is not an integer, and that aborts construction.
     */
    private int pathFailRed = Integer.parseInt(registry.getString("failureArrowColorPathUnselected.RED"));

    private int pathFailGreen = Integer.parseInt(registry.getString("failureArrowColorPathUnselected.GREEN"));

    private int pathFailBlue = Integer.parseInt(registry.getString("failureArrowColorPathUnselected.BLUE"));

    /**
     * Decision value that checkOrConditions found in the successor task's EPM-check-condition
     * rule; null until found, after which the rules are not read again for this line.
     */
    private String checkConditionValue;
    /**
     * @return the predecessorNode
     */
    public AbstractFlowNode getPredecessorNode()
    {
        return predecessorNode;
    }

    /**
     * @param predecessorNode
     *            the predecessorNode to set
     */
    protected void setPredecessorNode(AbstractFlowNode predecessorNode)
    {
        // Does not recompute dualLineSeparation, which the public constructor derived from the
        // original pair.
        this.predecessorNode = predecessorNode;
    }

    /**
     * @return the successorNode
     */
    public AbstractFlowNode getSuccessorNode()
    {
        return successorNode;
    }

    /**
     * @param successorNode
     *            the successorNode to set
     */
    private void setSuccessorNode(AbstractFlowNode successorNode)
    {
        // Only the public constructor calls this setter.
        this.successorNode = successorNode;
    }

    /**
	 * Set flag to resolve the hard condition for this path on the next draw
	 */
	public void setResetHardCondition() {
		// Consumed by the next draw, which passes it to checkCondition as hardCondition.
		resetHardCondition = true;
	}

    /**
     * Returns selected state of line.
     */
    public boolean getSelected()
    {
        return selected;
    }

    /**
     * @param selected
     *            the selected to set
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * When true, draw adds two strokes in HILITED_COLOR, offset 2 pixels to each side of the line.
     */
    public boolean getHilited()
    {
        return hilited;
    }

    public void setHilited(boolean hilited)
    {
        this.hilited = hilited;
    }

    public int getPathType()
    {
        return pathType;
    }

    public void setPathType(int pathType)
    {
        this.pathType = pathType;
    }

    public void setCustomResultString(String pString)
    {
        this.customResultString = pString;
    }

    public String getCustomResultString()
    {
        return customResultString;
    }

    /**
     * Detaches the line through the successor node, identified by its predecessor, then drops any
     * condition text cached for this node pair.
     */
    public void delete()
    {
        successorNode.removeFlowLine(this.predecessorNode);

        /* Make sure the cache is thrown out when the path is removed */
        ConditionFlowLine cond = new ConditionFlowLine();
        // The new instance only serves to call isTaskCached; the reset itself is a static call.
        if (cond.isTaskCached(predecessorNode))
        {
            ConditionFlowLine.resetConditionStringCache(predecessorNode, successorNode);

        }

    }

    /**
     * Hit-tests a point against the segment between the stored centers, which come from the last
     * calculateCoords, so a hit only matches what was drawn. Vertical and horizontal lines are
     * handled separately so the slope is never divided by zero, and in those cases the point must
     * lie strictly between the endpoints.
     */
    public boolean atLocation(int x, int y)
    {
        if (predCenterX == succCenterX)
        {
            if (Math.abs(predCenterX - x) < SELECT_LINE_TOLERANCE)
            {
                if (predCenterY > succCenterY)
                {
                    if (y < predCenterY && y > succCenterY)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if (y > predCenterY && y < succCenterY)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else
            {
                return false;
            }
        }
        else if (predCenterY == succCenterY)
        {
            if (Math.abs(predCenterY - y) < SELECT_LINE_TOLERANCE)
            {
                if (predCenterX > succCenterX)
                {
                    if (x < predCenterX && x > succCenterX)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if (x > predCenterX && x < succCenterX)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Neither difference is zero in this branch, so the slope is finite and nonzero.
            double slope = (double) (succCenterY - predCenterY) / (succCenterX - predCenterX);
            int distance = 0;

            // For lines no steeper than 45 degrees the vertical offset at x is measured, and for
            // steeper lines the horizontal offset at y; this keeps the measured offset within a
            // factor of about 1.4 of the perpendicular distance.
            if (Math.abs(slope) <= 1)
            {
                if (predCenterX > succCenterX)
                {
                    // The x range is widened by the tolerance at both ends, so clicks just past an
                    // endpoint still count.
                    if (x < (succCenterX - SELECT_LINE_TOLERANCE) || x > (predCenterX + SELECT_LINE_TOLERANCE))
                        return false;
                }
                else
                {
                    if (x < (predCenterX - SELECT_LINE_TOLERANCE) || x > (succCenterX + SELECT_LINE_TOLERANCE))
                        return false;
                }

                // Example: pred (0,0) and succ (100,50) give slope 0.5; the point (40,22) passes
                // the range check and gives (int)(20 + 0 - 22) = -2, inside the tolerance, so it
                // is a hit. The int cast truncates toward zero.
                distance = (int) (slope * (x - predCenterX) + predCenterY - y);
            }
            else
            {
                double slopeInverse = 1.0 / slope;

                if (predCenterY > succCenterY)
                {
                    // For steep lines the y range is instead narrowed by the tolerance at each
                    // end, so points close to either endpoint are rejected.
                    if (y < (succCenterY + SELECT_LINE_TOLERANCE) || y > (predCenterY - SELECT_LINE_TOLERANCE))
                        return false;
                }
                else
                {
                    if (y < (predCenterY + SELECT_LINE_TOLERANCE) || y > (succCenterY - SELECT_LINE_TOLERANCE))
                        return false;
                }
                distance = (int) (slopeInverse * (y - predCenterY) + predCenterX - x);
            }

            // Strict comparison after truncation: a raw offset of 5.9 becomes 5 and hits, while
            // 6.5 becomes 6 and misses.
            if (Math.abs(distance) < SELECT_LINE_TOLERANCE)
                return true;
            else
                return false;
        } 
    }

    /**
     * Paints the line, the arrowhead and any condition for the nodes' current positions. Geometry
     * is recomputed first so atLocation and ConditionFlowLine see fresh coordinates, and the color
     * is chosen from the task states before anything is stroked.
     */
    public void draw(Graphics g)
    {               
        // Without both ends nothing is drawn and no coordinates are updated.
        if (predecessorNode == null || successorNode == null)
        {
            return;
        }

        // Runs before flowLineWeight is reloaded below, so the arrow offset uses the weight stored
        // by the previous draw, or 4 on the first draw.
        calculateCoords();
        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Reloaded on every draw; a non-integer registry value makes parseInt throw
        // NumberFormatException out of draw.
        flowLineWeight = Integer.parseInt(registry.getString(FLOWLINE_WEIGHT_STRING));
        // Default one-pixel stroke, restored before condition drawing so ConditionFlowLine does
        // not inherit the thick line stroke.
        BasicStroke stroke = new BasicStroke();
        BasicStroke stroke1 = new BasicStroke(flowLineWeight);

        // Saved so the caller's color can be put back after the line and arrow are painted.
        Color currentColor = g2d.getColor();
        
        // Sets the color on g2d and also the static selectedColor and unselectedColor that
        // checkCondition uses below.
        setColor(g2d);
        
        g2d.setStroke(stroke1);
        g2d.drawLine(predCenterX, predCenterY, succCenterX, succCenterY);

        if (hilited)
        {
            Color prevColor = g.getColor();
            g2d.setColor(HILITED_COLOR);
            // Both extra lines use the thick stroke, so the highlight shows as a band along each
            // side of the line.
            g2d.drawLine(predCenterX - 2, predCenterY - 2, succCenterX - 2, succCenterY - 2);
            g2d.drawLine(predCenterX + 2, predCenterY + 2, succCenterX + 2, succCenterY + 2);
            g2d.setColor(prevColor);
        }

        g2d.setStroke(stroke1);
        // The tip is repeated as the fourth point so the outline closes on itself; the three
        // distinct points form the arrowhead triangle.
        int[] arrowxPoints = { succIntersectX, arrowSide1X, arrowSide2X, succIntersectX };
        int[] arrowyPoints = { succIntersectY, arrowSide1Y, arrowSide2Y, succIntersectY };
        g2d.drawPolygon(arrowxPoints, arrowyPoints, 4);
        Color fillColor = g2d.getColor();
        // The fill is a brighter shade of the line color; the line color is then put back before
        // the caller's color is restored.
        g2d.setColor(fillColor.brighter());
        g2d.fillPolygon(arrowxPoints, arrowyPoints, 4);
        g2d.setColor(fillColor);
        // The caller's color is restored only when one was set; a null getColor leaves the line
        // color in place.
        if (currentColor != null)
        {
            g2d.setColor(currentColor);
        }
        
        g2d.setStroke(stroke);

        /* Check to see if this flowLine has a condition */
        checkCondition(g2d, arrowxPoints, arrowyPoints, currentColor, resetHardCondition);
        
    }

    /**
     * Computes both centers, applies the dual-line shift, then places the arrow tip on the
     * successor's edge with the two base corners behind it. Axis-aligned lines use the exact half
     * width or height, while diagonal lines find where the line leaves a box grown by
     * flowLineWeight on every side.
     */
    protected void calculateCoords()
    {

        // These centers are computed again inside setPredecessorCoordinates, and the values it
        // sets are the ones that take effect.
        Dimension dimension = predecessorNode.getSize();
        Point pt = predecessorNode.getLocation();
        predCenterX = pt.x + dimension.width / 2;
        predCenterY = pt.y + dimension.height / 2;

        Dimension sdimension = successorNode.getSize();
        sdimension.width = sdimension.width;
        sdimension.height = sdimension.height;
        Point spt = successorNode.getLocation();
        succCenterX = spt.x + sdimension.width / 2;
        succCenterY = spt.y + sdimension.height / 2;

        // Shifts predCenter by dualLineSeparation; a nonzero shift breaks an exact vertical or
        // horizontal alignment, so the branches below then usually take the diagonal path.
        setPredecessorCoordinates();         

        // Vertical line: the tip sits on the successor's top edge when the predecessor is above
        // it, otherwise on its bottom edge, and the base lies ARROW_HEIGHT back toward the
        // predecessor.
        if (predCenterX == succCenterX)
        {
            succIntersectX = succCenterX;
            arrowSide1X = succIntersectX - ARROW_WIDTH / 2;
            arrowSide2X = succIntersectX + ARROW_WIDTH / 2;
            if (predCenterY < succCenterY)
            {
                succIntersectY = succCenterY - sdimension.height / 2;
                arrowSide1Y = succIntersectY - ARROW_HEIGHT;
                arrowSide2Y = arrowSide1Y;
            }
            else
            {
                succIntersectY = succCenterY + sdimension.height / 2;
                arrowSide1Y = succIntersectY + ARROW_HEIGHT;
                arrowSide2Y = arrowSide1Y;
            }

        }
        else if (predCenterY == succCenterY)
        {
            // Horizontal line: the tip sits on the successor's left edge when the predecessor is
            // to its left, otherwise on its right edge.
            succIntersectY = succCenterY;
            arrowSide1Y = succIntersectY + ARROW_WIDTH / 2;
            arrowSide2Y = succIntersectY - ARROW_WIDTH / 2;

            if (predCenterX < succCenterX)
            {
                succIntersectX = succCenterX - sdimension.width / 2;
                arrowSide1X = succIntersectX - ARROW_HEIGHT;
                arrowSide2X = arrowSide1X;
            }
            else
            {
                succIntersectX = succCenterX + sdimension.width / 2;
                arrowSide1X = succIntersectX + ARROW_HEIGHT;
                arrowSide2X = arrowSide1X;
            }

        }
        else
        {
            double diffY = Math.abs(predCenterY - succCenterY);
            double diffX = Math.abs(succCenterX - predCenterX);

            // Multiplying tempDouble by tan(1 degree) again, as done below, cancels this division,
            // so yValue is just the slope diffY/diffX times a1.
            double tempDouble = (diffY / diffX) / Math.tan(Math.PI / 180);
            // a1 and b1 are the successor's half sizes grown by the line weight, so the tip lands
            // just outside the node's border.
            double a1 = sdimension.width / 2 + flowLineWeight;
            double b1 = sdimension.height / 2 + flowLineWeight;
            // yValue is the vertical rise at the grown box's side. If it is within the ungrown
            // half height the line exits through a side edge; otherwise it exits through the top
            // or bottom, where xValue = b1 / slope.
            double yValue = Math.tan(Math.PI / 180) * tempDouble * a1;
            double xValue = 0;
            // Example: a successor 100x40 centered at (200,100), predecessor center (0,0) after
            // the shift, weight 4: a1=54, b1=24, slope 0.5, yValue 27 exceeds 20, so the tip goes
            // on the top edge at y=100-24=76 and x=200-24/0.5=152.
            double diffToPredCenter = Math.sqrt(diffX * diffX + diffY * diffY);
            // The height terms step ARROW_HEIGHT back along the line and the width terms step half
            // of ARROW_WIDTH across it. With diffX 200, diffY 100 and a length of about 223.6 they
            // truncate to 17, 8, 2 and 4, so in the example the arrow point is (135,68) and the
            // base corners are (133,72) and (137,64).
            int arrowHeightX = (int) (diffX * ARROW_HEIGHT / diffToPredCenter);
            int arrowHeightY = (int) (diffY * ARROW_HEIGHT / diffToPredCenter);
            int arrowWidthX = (int) (diffY * ARROW_WIDTH / 2 / diffToPredCenter);
            int arrowWidthY = (int) (diffX * ARROW_WIDTH / 2 / diffToPredCenter);

            // The four quadrant branches differ only in signs: the tip moves from the successor
            // center toward the predecessor, and the arrow point moves further toward it.
            if (predCenterX > succCenterX)
            {
                if (predCenterY > succCenterY)
                {
                    if (yValue <= sdimension.height / 2)
                    {
                        succIntersectX = (int) (succCenterX + a1);
                        yValue = Math.tan(Math.PI / 180) * tempDouble * a1;
                        succIntersectY = (int) (succCenterY + yValue);
                    }
                    else
                    {
                        succIntersectY = (int) (succCenterY + b1);
                        xValue = b1 / (Math.tan(Math.PI / 180) * tempDouble);
                        succIntersectX = (int) (succCenterX + xValue);
                    }
                    int arrowPointX = succIntersectX + arrowHeightX;
                    int arrowPointY = succIntersectY + arrowHeightY;
                    arrowSide1X = arrowPointX + arrowWidthX;
                    arrowSide2X = arrowPointX - arrowWidthX;
                    arrowSide1Y = arrowPointY - arrowWidthY;
                    arrowSide2Y = arrowPointY + arrowWidthY;

                }
                else
                {
                    if (yValue <= sdimension.height / 2)
                    {
                        succIntersectX = (int) (succCenterX + a1);
                        yValue = Math.tan(Math.PI / 180) * tempDouble * a1;
                        succIntersectY = (int) (succCenterY - yValue);
                    }
                    else
                    {
                        succIntersectY = (int) (succCenterY - b1);
                        xValue = b1 / (Math.tan(Math.PI / 180) * tempDouble);
                        succIntersectX = (int) (succCenterX + xValue);
                    }
                    int arrowPointX = succIntersectX + arrowHeightX;
                    int arrowPointY = succIntersectY - arrowHeightY;
                    arrowSide1X = arrowPointX - arrowWidthX;
                    arrowSide2X = arrowPointX + arrowWidthX;
                    arrowSide1Y = arrowPointY - arrowWidthY;
                    arrowSide2Y = arrowPointY + arrowWidthY;
                }

            }
            else
            {
                if (predCenterY > succCenterY)
                {
                    if (yValue <= sdimension.height / 2)
                    {
                        succIntersectX = (int) (succCenterX - a1);
                        yValue = Math.tan(Math.PI / 180) * tempDouble * a1;
                        succIntersectY = (int) (succCenterY + yValue);
                    }
                    else
                    {
                        succIntersectY = (int) (succCenterY + b1);
                        xValue = b1 / (Math.tan(Math.PI / 180) * tempDouble);
                        succIntersectX = (int) (succCenterX - xValue);
                    }

                    int arrowPointX = succIntersectX - arrowHeightX;
                    int arrowPointY = succIntersectY + arrowHeightY;
                    arrowSide1X = arrowPointX - arrowWidthX;
                    arrowSide2X = arrowPointX + arrowWidthX;
                    arrowSide1Y = arrowPointY - arrowWidthY;
                    arrowSide2Y = arrowPointY + arrowWidthY;
                }
                else
                {
                    if (yValue <= sdimension.height / 2)
                    {
                        succIntersectX = (int) (succCenterX - a1);
                        yValue = Math.tan(Math.PI / 180) * tempDouble * a1;
                        succIntersectY = (int) (succCenterY - yValue);
                    }
                    else
                    {
                        succIntersectY = (int) (succCenterY - b1);
                        xValue = b1 / (Math.tan(Math.PI / 180) * tempDouble);
                        succIntersectX = (int) (succCenterX - xValue);
                    }

                    int arrowPointX = succIntersectX - arrowHeightX;
                    int arrowPointY = succIntersectY - arrowHeightY;
                    arrowSide1X = arrowPointX - arrowWidthX;
                    arrowSide2X = arrowPointX + arrowWidthX;
                    arrowSide1Y = arrowPointY + arrowWidthY;
                    arrowSide2Y = arrowPointY - arrowWidthY;
                }
            }
        }
    }

    /**
     * Recomputes both centers from the nodes and moves only the predecessor end by
     * dualLineSeparation, so the successor end is unchanged and a zero separation leaves the line
     * running center to center.
     */
    protected void setPredecessorCoordinates()
    {
        Dimension pdimension = predecessorNode.getSize();
        Point ppt = predecessorNode.getLocation();
        predCenterX = ppt.x + pdimension.width / 2;
        predCenterY = ppt.y + pdimension.height / 2;

        Dimension sdimension = successorNode.getSize();
        Point spt = successorNode.getLocation();
        succCenterX = spt.x + sdimension.width / 2;
        succCenterY = spt.y + sdimension.height / 2;
        // set predecessor coordinates to handle crossover arcs
        if (predCenterX == succCenterX)
        {
            // Vertical: downward lines shift left and upward lines shift right, so the two
            // directions between one pair of nodes land on opposite sides.
            if (predCenterY < succCenterY)
            {
                predCenterX -= dualLineSeparation;
            }
            else
            {
                predCenterX += dualLineSeparation;
            }
        }
        else if (predCenterY == succCenterY)
        {
            // Horizontal: rightward lines shift down (+y) and leftward lines shift up, again
            // putting the two directions on opposite sides.
            if (predCenterX < succCenterX)
            {
                predCenterY += dualLineSeparation;
            }
            else
            {
                predCenterY -= dualLineSeparation;
            }
        }
        else if (predCenterX > succCenterX)
        {
            // Diagonal lines shift on both axes, and the reverse of any given line gets both signs
            // flipped.
            if (predCenterY > succCenterY)
            {
                predCenterY -= dualLineSeparation;
                predCenterX += dualLineSeparation;

            }
            else
            {
                predCenterY -= dualLineSeparation;
                predCenterX -= dualLineSeparation;
            }
        }
        else
        {
            if (predCenterY > succCenterY)
            {
                predCenterY += dualLineSeparation;
                predCenterX += dualLineSeparation;
            }
            else
            {
                predCenterY += dualLineSeparation;
                predCenterX -= dualLineSeparation;
            }
        }
    }

    /**
     * Chooses the line color from the states of the tasks behind the two nodes. It uses a
     * completed-path color when flow has passed along this line, the failure colors when the
     * predecessor was rejected, and the plain palette otherwise. The rules run in order and each
     * later one overwrites pathIndicator, so the last rule that applies decides.
     */
    private void setColor(Graphics g)
    {
        boolean pathIndicator = false;
        boolean failIndicator = false;
        boolean decision = false;
        TCComponent selectedTask = null;
        TCComponent alreadyCompletedTask = null;
        AIFComponentContext selectedCon = successorNode.getContextComponent();
        AIFComponentContext acon = predecessorNode.getContextComponent();

        TCTaskState state;
        // A node without a context component leaves its task null; the state checks are then
        // skipped and the line gets the plain palette.
        if (selectedCon != null)
        {
            selectedTask = (TCComponent) selectedCon.getComponent();
        }

        if (acon != null)
        {
            alreadyCompletedTask = (TCComponent) acon.getComponent();
        }

        /* Critical path checking. */
        if (selectedTask != null && selectedTask.isLoaded() && selectedTask instanceof TCComponentTask
                && alreadyCompletedTask != null)
        {
            try
            {
                state = ((TCComponentTask) selectedTask).getState();

                TCTaskState astate = ((TCComponentTask) alreadyCompletedTask).getState();

                // check for failure
                if (((TCComponentTask) alreadyCompletedTask).getTaskState().equals("Reject")
                        && astate != TCTaskState.COMPLETED)
                {
                    // Set only when the predecessor's task state string is Reject and its state is
                    // not COMPLETED; it overrides every path color below.
                    failIndicator = true;
                }

                // Default rule: the line is on the taken path once the successor is neither
                // PENDING nor UNASSIGNED and the predecessor is none of PENDING, STARTED or
                // UNASSIGNED.
                pathIndicator = (state != TCTaskState.PENDING && state != TCTaskState.UNASSIGNED
                        && astate != TCTaskState.PENDING && astate != TCTaskState.STARTED && astate != TCTaskState.UNASSIGNED);
                        
                if ( pathType == 2 || pathType == 3) {
                	pathIndicator = ( state != TCTaskState.PENDING && state != TCTaskState.UNASSIGNED
                			&& astate != TCTaskState.PENDING && astate != TCTaskState.STARTED && astate != TCTaskState.UNASSIGNED );
                }
                // checking for completed node pathing.
                if (successorNode instanceof CompleteFlowNode)
                {
                    // For a line into a complete node, only the successor's own state decides:
                    // COMPLETED or SKIPPED.
                    decision = ((((TCComponentTask) selectedTask).getState() == TCTaskState.COMPLETED) || state == TCTaskState.SKIPPED);

                    if (decision)
                    {
                        pathIndicator = true;
                    }
                    else
                    {
                        pathIndicator = false;
                    }
                }

                // Checking for start flowModel pathing..
                if (predecessorNode instanceof StartFlowNode)
                {
                    // Lines out of a start node ignore the start task's state and depend only on
                    // the successor having been reached.
                    pathIndicator = (state != TCTaskState.PENDING && state != TCTaskState.UNASSIGNED);
                }

                // Checking for Or decision task lines

                if (((TCComponentTask) selectedTask).getTaskType().equals("EPMOrTask"))
                {
                    // For an Or-task successor, the line counts if the predecessor completed, was
                    // skipped while still on its success path, or has no parent; a condition-task
                    // predecessor must also match its decision through checkOrConditions.
                    boolean fromDecPath = false;
                    // No null check is needed here because the outer test already found this
                    // node's component non-null.
                    TCComponent fromDecision = (TCComponent) (predecessorNode.getContextComponent().getComponent());
                    fromDecPath = ((((TCComponentTask) fromDecision).getState() == TCTaskState.COMPLETED) || isPredPromotedToSuccessPath());
                    if (((TCComponentTask) fromDecision).getParent() == null)
                    {
                        fromDecPath = true;
                    }
                    if (fromDecPath)
                    {

                        if (((TCComponentTask) fromDecision).getTaskType().equals("EPMConditionTask"))
                        {
                            fromDecPath = checkOrConditions((TCComponentTask) selectedTask, (TCComponentTask) fromDecision);
                        }

                    }
                    if (fromDecPath)
                    {
                        pathIndicator = true;
                    }
                    else
                    {
                        pathIndicator = false;
                    }
                }

                // A failure path is only highlighted when the predecessor failed
                if (pathType == 1)
                {
                    // Applied before the dual-line rule, which can still override it.
                    if (pathIndicator && !astate.equals(TCTaskState.FAILED))
                    {
                        pathIndicator = false;
                    }
                }
                
                // Backward-branch lines use their own rule and replace every result above: the
                // predecessor must be SKIPPED or COMPLETED and the successor STARTED, COMPLETED or
                // SKIPPED.
                if (dualLineSeparation != 0)
                {
                    if (!astate.equals(TCTaskState.SKIPPED) && !astate.equals(TCTaskState.COMPLETED))
                    {
                    	pathIndicator = false;
                    }
                    else if (!state.equals(TCTaskState.STARTED) && !state.equals(TCTaskState.COMPLETED) && !state.equals(TCTaskState.SKIPPED))
                    {
                    	pathIndicator = false;
                    }
                    else 
                    {
                    	pathIndicator = true;
                    }
                }
                
            }
            catch (TCException e)
            {
                // After showing the message the method returns before choosing a color, so g keeps
                // its current color and the static colors keep the values from the previous call.
                new MessageBox(e).setVisible(true);
                return;
            }
        }

        if (pathIndicator)
        {
            selectedColor = FlowLine.PATH_SELECTED_COLOR;
            unselectedColor = FlowLine.PATH_UNSELECTED_COLOR;
        }
        else
        {
            selectedColor = FlowLine.SELECTED_COLOR;
            unselectedColor = FlowLine.UNSELECTED_COLOR;
        }

        // Failure colors win over both palettes whatever pathIndicator says.
        if (failIndicator)
        {
            selectedColor = PATH_SELECTED_FAILED_COLOR;
            unselectedColor = PATH_UNSELECTED_FAILED_COLOR;
        }

        if (selected)
        {
            g.setColor(selectedColor);
        }
        else
            g.setColor(unselectedColor);

    }

    /**
     * @param task
     *            The target task of this path
     * @param from
     *            The source task from this path
     * @return
     */
    private boolean checkOrConditions(TCComponentTask task, TCComponentTask from)
    {

        // Searches the successor's task definition for an EPM-check-condition handler whose
        // -source_task names the predecessor, caches that handler's -decision value, and returns
        // true when the value matches the predecessor's task_result, ignoring case.
        TCComponentRule rules[] = null;
        String ruleName = "EPM-check-condition";
        String sourceTask = "-source_task";
        String decision = "-decision";
        String fromTask = from.toString();
        String[] ruleHandlerArgs;
        String[] splitString;
        TCComponentTaskTemplate template = null;

        /* Get the definition of this task */
        try
        {
            // With no task definition there is no rule to satisfy, so a condition-task predecessor
            // does not mark the Or path.
            template = task.getTaskDefinition();
            if (template == null)
                return false; // If there is no definition, there is nothing to check
            // The search runs only until a decision is found; a line whose rule never matches
            // repeats the search on every draw.
            if (checkConditionValue == null)
            {
                /* Get the precondition rules */
                rules = template.getRules(2);
                for (TCComponentRule rule : rules)
                {
                    /* Get the rule handlers */
                    for (TCComponentRuleHandler handler : rule.getRuleHandlers())
                    {
                        if (ruleName.equals(handler.getName()))
                        {
                            /* Found the correct rule. */
                            ruleHandlerArgs = handler.getArguments();
                            String fromString = null, decisionString = null;
                            // Each argument is split at the first '=' only, so a value may itself
                            // contain '='; argument names match ignoring case and values are
                            // trimmed.
                            for (int i = 0; i < ruleHandlerArgs.length; i++)
                            {
                                /* Use String.split and find our arguments */
                                splitString = ruleHandlerArgs[i].split("=", 2);

                                /* Is the argument the right one */
                                if (splitString[0].equalsIgnoreCase(sourceTask))
                                {
                                    fromString = splitString[1].trim();

                                    /* Is the argument the right one */
                                }
                                else if (splitString[0].equalsIgnoreCase(decision))
                                {
                                    decisionString = splitString[1].trim();
                                }
                            }

                            /* Check to make sure the string are fully extracted */
                            if (ruleHandlerArgs.length == 2 && fromString.equals(fromTask))
                            {
                                // Accepted only when the handler has exactly two arguments and the
                                // source equals the predecessor's toString; the first match ends
                                // both loops. Example: -source_task=T and -decision=Yes with
                                // predecessor T caches Yes, and a task_result of YES then returns
                                // true.
                                checkConditionValue = decisionString.trim();

                                break;
                            }
                        }
                    }
                    if (checkConditionValue != null)
                    {
                        break; 
                    }
                }
            }
            if (checkConditionValue != null
                    && checkConditionValue.equalsIgnoreCase(from.getProperty("task_result")))
            {
                return true;
            }

        }
        catch (TCException e)
        {
            // The error is shown to the user and the line is treated as not taken.
            new MessageBox(e).setVisible(true);
        }

        return false;

    }

    /**
     * Reports whether the successor definition's UID appears in the predecessor definition's
     * comma-separated path_type property. Example: path_type "U1, U2" with successor UID U2 gives
     * the entries U1 and U2 after trimming, and the match at the second entry returns true.
     */
    public boolean checkForBackwardBranchingTasks(AbstractFlowNode predFlowNode, AbstractFlowNode sucFlowNode)
    {
        boolean isValid = false;

        // A missing node means no backward branch.
        if (predFlowNode == null || sucFlowNode == null)
            isValid = false;
        else
        {
            TCComponentTaskTemplate predDefinitionComponent = predFlowNode.getTaskDefinitionComponent();
            TCComponentTaskTemplate sucDefinitionComponent = sucFlowNode.getTaskDefinitionComponent();
            String findUid;

            // If reading path_type throws, including when the predecessor has no definition, the
            // exception is logged and this single-blank value is split instead.
            String pathTypes = " ";
            try
            {
                pathTypes = predDefinitionComponent.getProperty("path_type");
            }
            catch (Exception e)
            {
            	Debug.println(e.getClass().getName(), e);
            }
            String[] targetPaths = pathTypes.split(",");
            for (int i = 0; i < targetPaths.length; i++)
            {
                findUid = targetPaths[i].trim();

                // A successor without a definition ends the loop with false at the first entry.
                if (findUid == null || sucDefinitionComponent == null)
                {
                    isValid = false;
                    break;
                }
                else if (findUid.equals(sucDefinitionComponent.getUid()))
                {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }

    /**
     * If one of the nodes has a FlowLine coming off of it that will connect to the other node make this FlowLine use a
     * dualLineSeparator so it will render differently than an ordinary
     * 
     * @param predFlowNode
     * @param sucFlowNode
     */
    public void setDualLineSeparator(AbstractFlowNode predFlowNode, AbstractFlowNode sucFlowNode)
    {
        // The registry value is parsed only for backward branches; parseInt throws
        // NumberFormatException if it is not an integer.
        Registry prefRegistry = Registry.getRegistry(this);
        String length = prefRegistry.getString("dualLineSeparationValue");
        if (checkForBackwardBranchingTasks(predFlowNode, sucFlowNode))
        /* Need to set a reasonable value */
        {
            dualLineSeparation = Integer.parseInt(length);
        }
        else
        {
            dualLineSeparation = 0;
        }        
    }

    /**
     * Makes sure the condition for this node pair is cached and, once it is, lets
     * ConditionFlowLine draw it near the arrow using the colors setColor just chose. A path is
     * only cached after the predecessor's task is; until then nothing is drawn.
     */
    public void checkCondition(Graphics g, int[] arrowxPoints, int[] arrowyPoints, Color restoreColor,
            boolean hardCondition) {
        ConditionFlowLine cond = new ConditionFlowLine(predCenterX, predCenterY);

        // Get conditions
        boolean isTaskCached = cond.isTaskCached(predecessorNode);
        boolean isPathCached = cond.isPathCached(predecessorNode, successorNode);

        // The trimmed successor name gates the normal caching: an empty name skips it.
        String pathDescription = successorNode.getNodeName().trim();
        if (isTaskCached && !isPathCached) {
			// Only resolve conditions if we have a description, or if a hard
			// condition was requested for this path
			if ( !pathDescription.equals("") ) {
				cond.cachePath(predecessorNode, successorNode);
			}
			// Marked cached even when neither cachePath call runs, so drawCondition still runs on
			// this call with whatever getCachedPath returns.
			isPathCached = true;
			// A requested hard condition caches the path again and clears the flag; the flag stays
			// set as long as this branch is not reached.
			if (hardCondition == true) {
				cond.cachePath(predecessorNode, successorNode);
				resetHardCondition = false;
			}
        }
        if (isPathCached)
        {
            // Draw stuff on the screen
            cond.drawCondition(g, arrowxPoints, arrowyPoints,
                    cond.getCachedPath(predecessorNode, successorNode), restoreColor, selected, selectedColor,
                    unselectedColor, predecessorNode, successorNode);
        }
    }

    /**
     * Rewrites the static selected, unselected and completed-path colors from registry RGB
     * components, with 0 passed as the fallback, so every FlowLine shares the values from the
     * latest construction.
     */
    private void setColors()
    {
        int selectedRed = registry.getInt("arrowColorSelected.RED", 0);
        int selectedBlue = registry.getInt("arrowColorSelected.BLUE", 0);
        int selectedGreen = registry.getInt("arrowColorSelected.GREEN", 0);

        int unselectedRed = registry.getInt("arrowColorUnselected.RED", 0);
        int unselectedBlue = registry.getInt("arrowColorUnselected.BLUE", 0);
        int unselectedGreen = registry.getInt("arrowColorUnselected.GREEN", 0);

        int completedRed = registry.getInt("nodeColorCompleted.RED", 0);
        int completedBlue = registry.getInt("nodeColorCompleted.BLUE", 0);
        int completedGreen = registry.getInt("nodeColorCompleted.GREEN", 0);

        SELECTED_COLOR = new Color(selectedRed, selectedGreen, selectedBlue);
        UNSELECTED_COLOR = new Color(unselectedRed, unselectedGreen, unselectedBlue);
        PATH_SELECTED_COLOR = new Color(completedRed, completedGreen, completedBlue);

        // Color.getColor reads a system property holding an integer RGB value and falls back to
        // cyan when the property is absent or cannot be parsed.
        HILITED_COLOR = Color.getColor("arrowHilitedColor", Color.cyan);
    }

    /**
     * Builds the per-instance failure colors from the components parsed during field
     * initialization, then refreshes the shared palette.
     */
    protected FlowLine()
    {
        PATH_UNSELECTED_FAILED_COLOR = new Color(pathFailRed, pathFailGreen, pathFailBlue);
        PATH_SELECTED_FAILED_COLOR = PATH_UNSELECTED_FAILED_COLOR.darker();
        checkConditionValue = null;
        selected = false;
        setColors();
    }


    /**
     * Fixes both ends, derives dualLineSeparation from the pair's task definitions, and marks the
     * arrow tip as not yet calculated.
     */
    public FlowLine(AbstractFlowNode pred, AbstractFlowNode suc)
    {
        this();
        setPredecessorNode(pred);
        setSuccessorNode(suc);
        setDualLineSeparator(pred, suc);
        succIntersectY = UNSET_COORD;
    }

    /**
     * Treats a skipped predecessor as still on the success path unless its result records a
     * rejection: Rejected for review and route tasks, Unable_to_complete for do tasks. A state
     * other than SKIPPED returns false, and so does a server error once its message is shown.
     */
    private boolean isPredPromotedToSuccessPath()
    {
        boolean willTaskExecute = false;

        try
        {
            TCComponent predTask = (TCComponent) predecessorNode.getContextComponent().getComponent();
            TCTaskState aPredTaskState = ((TCComponentTask) predTask).getState();
            String predTaskType = predTask.getStringProperty("task_type");

            if (predTaskType.equals("EPMReviewTask") || predTaskType.equals("EPMRouteTask"))
            {
                /*
                 * If the result is Rejected then we dont need to execute, if the result is not rejected but the task is
                 * skipped then we still need to execute
                 */
                willTaskExecute = (!predTask.getStringProperty("task_result").equals("Rejected") && aPredTaskState == TCTaskState.SKIPPED);
            }
            else if (predTaskType.equals("EPMDoTask"))
            {
                /*
                 * If the result is Unable_to_complete then we dont need to execute, if the result is not
                 * Unable_to_complete but the task is skipped, we still need to execute
                 */
                willTaskExecute = (!predTask.getStringProperty("task_result").equals("Unable_to_complete") && aPredTaskState == TCTaskState.SKIPPED);
            }
            else
            /*
             * For all other tasks, if they are skipped, that means they are still on the success path
             */
            {
                willTaskExecute = (aPredTaskState == TCTaskState.SKIPPED);
            }
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
        return willTaskExecute;
    }

}
