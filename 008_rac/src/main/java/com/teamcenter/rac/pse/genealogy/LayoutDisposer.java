package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Arrow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * layout Genealogy displayer for disposing components
 */
public class LayoutDisposer implements LayoutManager
{
    public final static int GAP = 50;
    public final static int GAP_AROUND_SCREEN = 30;
    /**
     * These sizes are static and shared by every instance. The constructor overwrites them, layout
     * passes enlarge them, and preferredLayoutSize hands them back to the displayer.
     */
    public static int WIDTH_SCREEN;
    public static int HEIGHT_SCREEN;

    private AbstractGraphDisplayer displayer;

    /**
     * default constructor
     */
     public LayoutDisposer(AbstractGraphDisplayer displayer)
    {
        this.displayer = displayer;
        Dimension dimScreen = displayer.getScreenSize();
        WIDTH_SCREEN = dimScreen.width;
        HEIGHT_SCREEN = dimScreen.height;
    }

    /**
     * Adds the specified component with the specified name to the
     * layout.
     * 
     * @param name the component name
     * @param comp the component
     */
    public void addLayoutComponent(String name, Component comp)
    {
        // not need by realizations layout, as pure layout
    }

    /**
     * Lays out the container in the specified panel.
     * 
     * @param parent the component which needs to be laid out 
     */
    public void layoutContainer(Container parent)
    {
        Component[] objects = parent.getComponents();
        if (objects == null || objects.length <= 0)
        {
            return;
        }

        // Equivalent to automatic layout or a pending initial laying. In manual mode the full
        // layout runs once, then later passes only grow the canvas so nodes the user has moved
        // stay where they are.
        if (displayer.getAutomaticLayout() || (!displayer.getAutomaticLayout() && displayer.needInitialLaying()))
        {
            // redisposes components
            setInitialPosition(null, displayer.getFirst(), null);

            // resolve intersections between components or lines
            resolveIntersections(objects);

            // Shifting must come after intersection resolution, so that it uses the final
            // positions.
            shiftOnPositiveDisplay(objects);
            if (!displayer.getAutomaticLayout())
            {
                displayer.setInitialLaying(false);
            }
        }
        else
        {
            int screenWidth = 0;
            int screenHeight = 0;

            for (Component comp : objects)
            {
                // Every child of the container must be an AbstractNodeComponent, otherwise the
                // cast throws.
                AbstractNodeComponent temp = (AbstractNodeComponent) comp;
                Rectangle r = temp.getAreaNode();

                // The size only ever grows here. Example: a node reaching x=1200 makes
                // WIDTH_SCREEN at least 1230.
                screenWidth = Math.max(screenWidth, r.x + r.width);
                screenHeight = Math.max(screenHeight, r.y + r.height);
            }

            if (screenWidth + GAP_AROUND_SCREEN > WIDTH_SCREEN)
            {
                WIDTH_SCREEN = screenWidth + GAP_AROUND_SCREEN;
            }

            if (screenHeight + GAP_AROUND_SCREEN > HEIGHT_SCREEN)
            {
                HEIGHT_SCREEN = screenHeight + GAP_AROUND_SCREEN;
            }
        }
    }

    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified panel.
     * 
     * @param the component to be laid out
     * @return the minimum dimensions size
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return new Dimension(0, 0);
    }

    /**
     * Returns the maximum dimensions needed to layout the components
     * contained in the specified panel.
     * 
     * @param the component to be laid out
     * @return the maximum dimensions size
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        // This has a side effect: the size is stored on the displayer, and the next LayoutDisposer
        // constructor reads it back from there.
        displayer.setScreenSize(new Dimension(WIDTH_SCREEN, HEIGHT_SCREEN));

        return new Dimension(WIDTH_SCREEN, HEIGHT_SCREEN);
    }

    /**
     * Removes the specified component from the layout.
     * 
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp)
    {
        // not needed by realization of layout, as pure layout
    }

    /**
     * draws structure of nodes while laying out
     * 
     * @param graphics Graphics
     * @param parent Container
     */
    public void drawStructure(Graphics graphics, Container parent)
    {
        Component[] objects = parent.getComponents();
        Graphics2D g2 = (Graphics2D) graphics;
        for (Component child : objects)
        {
            AbstractNodeComponent temp = (AbstractNodeComponent) child;
            if (temp.isCentral)
            {
                Rectangle r = temp.getBounds();

                // draw circle around every central component
                graphics.setColor(Color.yellow);
                // The ellipse's bounding box extends a quarter of the size on each side. Example:
                // a node 100 wide gets a 150-wide ellipse from x-25. The node rectangle is
                // subtracted so only a ring is filled.
                Ellipse2D.Double dCircle = new Ellipse2D.Double(r.x - r.width / 4, r.y - r.height / 4, (int) (r.width * 1.5), (int) (r.height * 1.5));
                Area dAreaCircle = new Area(dCircle);
                Rectangle2D dRect = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
                Area dAreaRect = new Area(dRect);
                dAreaCircle.subtract(dAreaRect);
                g2.fill(dAreaCircle);

                // draw circle's border
                graphics.setColor(Color.black);
                graphics.drawOval(r.x - r.width / 4, r.y - r.height / 4, (int) (r.width * 1.5), (int) (r.height * 1.5));

                // Connection lines are drawn only from central nodes to their top and bottom rows.
                drawLines(graphics, temp.listTop, temp, true);
                drawLines(graphics, temp.listBottom, temp, false);
            }
        }
    }

    /**
     * sets initial position of component relative to previous central component
     * 
     * @param previous previous central node
     * @param temp node for which the position sets
     * @param prevLevel not NULL, for secondary components sharing the same level with parent previous central
     */
    public static void setInitialPosition(AbstractNodeComponent previous, 
                                          AbstractNodeComponent temp, 
                                          Rectangle prevLevel)
    {
        // interface for components on the same top (bottom) level with similar parent
        AbstractNodeComponent[] top = null;
        AbstractNodeComponent[] bottom = null;

        int x = 0;
        int y = 0;

        Rectangle rTop = null;
        Rectangle rBottom = null;

        if (temp == null)
        {
            return;
        }

        // gets secondary components of node
        top = temp.listTop;
        bottom = temp.listBottom;

        if (top != null)
        {
            rTop = temp.getRect(top);
        }

        if (bottom != null)
        {
            rBottom = temp.getRect(bottom);
        }

        Dimension dim = temp.getPreferredSize();
        int dimWidth = (int) (dim.width * 1.5);
        int dimHeight = (int) (dim.height * 1.5);

        if (previous == null)
        {
            // The first node is centred using 1.5 times its preferred size, matching the ring
            // drawn around central nodes. Example: screen 1000 and width 100 give dimWidth 150 and
            // x = 500 - 75 = 425.
            x = WIDTH_SCREEN / 2 - dimWidth / 2;
            y = HEIGHT_SCREEN / 2 - dimHeight / 2;
        }
        else
        {
            Rectangle r = null;

            if (previous.isTop)
            {
                r = temp.getAreaBottomInheritedNodes();
            }
            else if (previous.isBottom)
            {
                r = temp.getAreaTopInheritedNodes();
            }

            // r is set only when previous is top or bottom. If previous is neither, x and y both
            // stay 0.
            if (r != null)
            {
                x = r.x + r.width / 2 - dim.width / 2;
            }

            if (previous.isTop)
            {
                // prevLevel must be non-null on this path. The node goes GAP to the right of the
                // occupied zone of the previously placed sibling, centred within its own occupied
                // width.
                if (temp.isSamePlain)
                {
                    int dx=(temp.getOccupiedArea().width-dim.width)/2;
                    x=prevLevel.x+prevLevel.width+GAP+dx;
                    y = previous.getBounds().y + previous.getBounds().height + GAP;
                }
                else if (temp.hasBottomNodes() > 0)
                {
                    // rBottom is non-null here only if listBottom is non-null. Example: previous.y
                    // 500, bottom row 40 high and node 30 high give y = 500 - 50 - 40 - 50 - 30 =
                    // 330.
                    y = previous.getBounds().y - GAP - rBottom.height - GAP - dim.height;
                }
                else
                {
                    y = previous.getBounds().y - GAP - previous.getBounds().height - GAP - dim.height;
                }
            }
            else if (previous.isBottom)
            {
                if (temp.isSamePlain)
                {
                    int dx=(temp.getOccupiedArea().width-dim.width)/2;
                    x=prevLevel.x+prevLevel.width+GAP+dx;
                    // previous.listCentral must have at least one entry on this path.
                    y = previous.getBounds().y - GAP - previous.listCentral[0].getBounds().height;
                }

                else if (temp.hasTopNodes() > 0)
                {
                    y = previous.getBounds().y + previous.getBounds().height + GAP + rTop.height + GAP;
                }
                else
                {
                    y = previous.getBounds().y + previous.getBounds().height + GAP + GAP;
                }
            }
        }

        // Bounds must be set before setPositions, which reads this node's bounds to place its
        // rows.
        temp.setBounds(x, y, dim.width, dim.height);

        // adjust positions for secondary components top and bottom
        setPositions(top, temp, rTop, true);
        setPositions(bottom, temp, rBottom, false);

        // recursive step for other central components
        Rectangle occZone = temp.getOccupiedArea();
        // occZone is read after both rows are positioned and is passed as prevLevel, so further
        // centrals on the same level start to its right.
        if (top != null)
        {
            for (AbstractNodeComponent activeNode : top) {
            	// only if real central node
                if(temp.isNotInherited(activeNode)) {
                    if (activeNode.listCentral != null && activeNode.listCentral.length >= 2)
                    {
                        // Entry 0 is skipped, and only the other centrals sharing this secondary
                        // node are placed, each by a recursive call. moveStructure compares entry
                        // 0 with the parent node, so entry 0 is the node this secondary already
                        // hangs from.
                        for (int j = 1; j < activeNode.listCentral.length; j++)
                        {
                            setInitialPosition(activeNode, activeNode.listCentral[j], occZone);
                        }
                    }
                }
            }
        }

        if (bottom != null)
        {
            for (AbstractNodeComponent activeNode : bottom) {
            	if(temp.isNotInherited(activeNode)) {
                    if (activeNode.listCentral != null && activeNode.listCentral.length >= 2)
                    {
                        for (int j = 1; j < activeNode.listCentral.length; j++)
                        {
                            setInitialPosition(activeNode, activeNode.listCentral[j], occZone);
                        }
                    }
                }
            }
        }
    }

    /**
     * sets positions for secondary components around parent central AbstractNodeComponent
     * there are top or bottom components
     * 
     * @param objects AbstractNodeComponent[]
     * @param central AbstractNodeComponent
     * @param r Rectangle
     * @param isTop boolean
     * 
     * @return Rectangle
     */
    public static Rectangle setPositions(AbstractNodeComponent[] objects, AbstractNodeComponent central, Rectangle r,
        boolean isTop)
    {
        int x = 0;
        int y = 0;
        if (r == null)
        {
            return null;
        }

        Rectangle rect = central.getBounds();
        // The row is centred on the central node. The caller's rectangle is changed in place.
        // Example: a central at x=400 with width 100 and a row 300 wide gives x = 300.
        x = rect.x + rect.width / 2 - r.width / 2;
        r.x = x;
        if (isTop)
        {
            y = rect.y - GAP - r.height;
            r.y = y;
        }
        else
        {
            y = rect.y + rect.height + GAP;
            r.y = y + r.height;
        }

        // objects is non-null whenever r is, because the caller only builds r from a non-null
        // list.
        if (objects.length <= 0)
        {
            return r;
        }
        for (AbstractNodeComponent activeNode : objects) {
            // only if real central node
            if(central.isNotInherited(activeNode)) {
                rect = activeNode.getBounds();
                activeNode.setBounds(x, y, rect.width, rect.height);
                // Nodes are packed left to right, GAP / 2 = 25 apart. Inherited nodes are neither
                // moved nor counted in the spacing.
                x += rect.width + GAP / 2;
            }
        }
        return r;
    }

    /**
     * moves nodes for sharing sub-tree 
     * 
     * @param component AbstractNodeComponent
     * @param variableParent AbstractNodeComponent
     * @param p Point
     */
    public static void moveStructure(AbstractNodeComponent component, AbstractNodeComponent variableParent, Point p)
    {
        AbstractNodeComponent[] listTop = null;
        AbstractNodeComponent[] listBottom = null;
        boolean isTop=false;
        boolean isBottom=false;

        // gets secondary component for parent
        listTop = variableParent.listTop;
        listBottom = variableParent.listBottom;

        // p is the component's location before the drag. Example: now at (320,200) with p
        // (300,180), every related node shifts by (20,20).
        int dX = component.getBounds().x - p.x;
        int dY = component.getBounds().y - p.y;

        // checking parent on set on top level
        if (listTop != null && listTop.length > 0)
        {
            for (int i = 0; i < listTop.length && !isTop; i++)
            {
                isTop = listTop[i].listCentral[0] != variableParent;
            }
        }

        // checking parent on set on bottom level, unless already found on top level
        if (listBottom != null && listBottom.length > 0)
        {
            for (int j = 0; j < listBottom.length && !isTop && !isBottom; j++)
            {
                isBottom = listBottom[j].listCentral[0] != variableParent;
            }
        }

        // The dragged component has already been moved, so it is skipped here and in both loops to
        // avoid shifting it twice.
        if (variableParent != component)
        {
            variableParent.setLocation(variableParent.getLocation().x + dX, variableParent.getLocation().y + dY);
        }

        if (listTop != null)
        {
            for (int k = 0; k < listTop.length; k++)
            {
                AbstractNodeComponent temp = listTop[k];
                if (!(temp == component))
                {
                    // only for real top element
                    if(variableParent.isNotInherited(temp)) {
                        temp.setLocation(temp.getLocation().x + dX, temp.getLocation().y + dY);
                    }
                }
            }
        }

        if (listBottom != null)
        {
            for (int k = 0; k < listBottom.length; k++)
            {
                AbstractNodeComponent temp = listBottom[k];
                if (!(temp == component))
                {
                    // if not inherited from less level
                    if(variableParent.isNotInherited(temp)) {
                        temp.setLocation(temp.getLocation().x + dX, temp.getLocation().y + dY);
                    }
                }
            }
        }
    }


    /**
     * shifts the structure for centralizing big amount of central components 
     * 
     * @param objects Component[]
     */
    public static void shiftOnPositiveDisplay(Component[] objects)
    {
        int dX = 0;
        int dY = 0;
        // These are sentinel extremes, so nodes lying beyond ±100000 would not be counted. The
        // array is never empty here because layoutContainer returns early on empty input.
        int xTop = 100000;
        int yTop = 100000;
        int xBottom = -100000;
        int yBottom = -100000;

        for (int i = 0; i < objects.length; i++)
        {
            AbstractNodeComponent node = (AbstractNodeComponent) objects[i];
            Rectangle r = node.getAreaNode();
            xTop = Math.min(xTop, r.x);
            yTop = Math.min(yTop, r.y);
            xBottom = Math.max(xBottom, r.x + r.width);
            yBottom = Math.max(yBottom, r.y + r.height);
        }

        int startX = GAP_AROUND_SCREEN;
        int startY = GAP_AROUND_SCREEN;
        int endX = WIDTH_SCREEN - GAP_AROUND_SCREEN;
        int endY = HEIGHT_SCREEN - GAP_AROUND_SCREEN;
        int startXImageSize = GAP_AROUND_SCREEN;
        int startYImageSize = GAP_AROUND_SCREEN;
        int endXImageSize = AbstractGraphDisplayer.ORIGINAL_WIDTH - GAP_AROUND_SCREEN;
        int endYImageSize = AbstractGraphDisplayer.ORIGINAL_HEIGHT - GAP_AROUND_SCREEN;

        // If the graph is narrower than ORIGINAL_WIDTH minus both margins, the canvas falls back
        // to ORIGINAL_WIDTH and the graph is centred in it.
        if ((xBottom - xTop) < (endX - startX))
        {
            if ((xBottom - xTop) < (endXImageSize - startXImageSize))
            {
                dX = startXImageSize + (endXImageSize - startXImageSize) / 2 - (xBottom - xTop) / 2 - xTop;
                WIDTH_SCREEN = AbstractGraphDisplayer.ORIGINAL_WIDTH;
            }
            // Otherwise it is centred in the current width. Example: with WIDTH_SCREEN 1000 the
            // span is 30..970, and a graph from x=100 to 900 gives dX = 30 + 470 - 400 - 100 = 0.
            else
                dX = startX + (endX - startX) / 2 - (xBottom - xTop) / 2 - xTop;
        }
        else
        {
            // The graph is too wide to centre, so its left edge goes to 30 and the canvas grows to
            // fit. Example: a 1200 px wide graph makes WIDTH_SCREEN 1260.
            dX = startX - xTop;
            WIDTH_SCREEN = GAP_AROUND_SCREEN + xBottom - xTop + GAP_AROUND_SCREEN;
        }

        if ((yBottom - yTop) < (endY - startY))
        {
            if ((yBottom - yTop) < (endYImageSize - startYImageSize))
            {
                dY = startYImageSize + (endYImageSize - startYImageSize) / 2 - (yBottom - yTop) / 2 - yTop;
                HEIGHT_SCREEN = AbstractGraphDisplayer.ORIGINAL_HEIGHT;
            }
            else
                dY = startY + (endY - startY) / 2 - (yBottom - yTop) / 2 - yTop;
        }
        else
        {
            dY = startY - yTop;
            HEIGHT_SCREEN = GAP_AROUND_SCREEN + yBottom - yTop + GAP_AROUND_SCREEN;
        }

        for (int i = 0; i < objects.length; i++)
        {
            AbstractNodeComponent node = (AbstractNodeComponent) objects[i];
            Rectangle r = node.getBounds();
            node.setBounds(r.x + dX, r.y + dY, r.width, r.height);
        }
    }

    /**
     * paints the line of a delivered supercedure with a default stroke
     * 
     * @param graphics Graphics
     * @param x1 int
     * @param y1 int
     * @param x2 int
     * @param y2 int
     */
    private void paintBrokenLine(Graphics graphics, int x1, int y1, int x2, int y2)
    {
        Graphics2D g2 = (Graphics2D) graphics;
        // The stroke set here stays on the Graphics for everything drawn afterwards.
        g2.setStroke(new BasicStroke());
        Line2D line = new Line2D.Double(x1, y1, x2, y2);
        g2.draw(line);
    }

    /**
     * draws line between nodes
     * 
     * @param graphics Graphics
     * @param parent AbstractNodeComponent[] 
     * @param variableParent AbstractNodeComponent
     * @param isVariableParentTop boolean
     */
    private void drawLines(Graphics graphics, AbstractNodeComponent[] parent, AbstractNodeComponent variableParent,
        boolean isVariableParentTop)
    {

        // shared between the red line and the connecting line; keeps its last value
        // when a red-lined node has neither one nor two children
        int line_yPos1 = 0;

        if (parent == null || parent.length <= 0)
        {
            return;
        }
        for (AbstractNodeComponent temp : parent) {
            // strike through nodes marked with a red line
            if (temp.isRedLine)
            {
                Rectangle tempBounds = temp.getBounds();
                // The strike line runs from 35% to 97% of the width. Example: width 200 gives
                // 70..194.
                int xpos = tempBounds.x + (int) (tempBounds.width * 0.35);
                if (temp.getComponentCount() == 1)
                {
                    line_yPos1 = tempBounds.y + tempBounds.height / 2;
                }
                else if (temp.getComponentCount() == 2)
                {
                    line_yPos1 = tempBounds.y + tempBounds.height / 3;
                }
                int xposEnd = tempBounds.x + tempBounds.width - (int) (tempBounds.width * 0.03);
                graphics.setColor(Color.red);
                graphics.drawLine(xpos, line_yPos1, xposEnd, line_yPos1);
            }

            // draws line parent -> variableParent
            // finds XPos, YPos
            int line_xPos1 = 0;
            int line_xPos2 = 0;
            int line_yPos2 = 0;

            // set line color depends on delivered, add, cancel or quantity state
            if (((SupercedureNode)variableParent).isDeliveredSupercedure)
            {
                // Colour precedence is delivered, then add (0), then cancel (1), then quantity,
                // else black. The cast requires a SupercedureNode.
                graphics.setColor(Color.red);
            }
            else if(variableParent.centralPurePosition == 0) {
                graphics.setColor(GenealogyDisplayer.colorAdd);
            }
            else if(variableParent.centralPurePosition == 1) {
                graphics.setColor(GenealogyDisplayer.colorCancel);
            }
            else if (((SupercedureNode)variableParent).isQuantitySupersedure) 
            {
                graphics.setColor(GenealogyDisplayer.colorQuantity);
            }
            else
            {
                graphics.setColor(Color.black);
            }
            
            if (isVariableParentTop)
            {
                Rectangle rTemp = temp.getBounds();
                line_xPos1 = rTemp.x + rTemp.width / 2;
                line_yPos1 = rTemp.y + rTemp.height;

                rTemp = variableParent.getBounds();
                line_xPos2 = rTemp.x + rTemp.width / 2;
                // The end point sits a quarter of the node height above it, which is exactly where
                // the yellow ring from drawStructure starts (r.y - r.height / 4), so the arrow tip
                // touches the ring rather than the node.
                line_yPos2 = rTemp.y - (int) (rTemp.height * 0.25); // 0.25;Need to paint arrows
            }
            else
            {
                Rectangle rTemp = variableParent.getBounds();
                line_xPos1 = rTemp.x + rTemp.width / 2;
                line_yPos1 = rTemp.y + rTemp.height + (int) (rTemp.height * 0.25); // 0.25;Need to paint arrows
                rTemp = temp.getBounds();
                line_xPos2 = rTemp.x + rTemp.width / 2;
                line_yPos2 = rTemp.y;
            }

            // checks whether another node lies on the line; the last such node is bypassed
            Rectangle2D.Double x = new Rectangle2D.Double();
            boolean needBrokenLine = false;
            Rectangle boundEdge = null;
            for (AbstractNodeComponent activeComp : parent) {
                x.setRect(activeComp.getBounds());

                // The first node never gets detours. The test line is pulled 3 px inward at each
                // end in y, and the node that ends the line is excluded.
                if (!variableParent.isFirst && variableParent.isNotInherited(activeComp) 
                      && temp != activeComp && x.intersectsLine(line_xPos1, line_yPos1 + 3, line_xPos2, line_yPos2 - 3))
                {
                    needBrokenLine = true;
                    boundEdge = activeComp.getBounds();
                }
            }
            
 
            // no intersection -- just simple line
            if (!needBrokenLine)
            {
                if (((SupercedureNode)variableParent).isDeliveredSupercedure)
                {
                    paintBrokenLine(graphics, line_xPos1, line_yPos1, line_xPos2, line_yPos2);
                }
                else
                {
                    graphics.drawLine(line_xPos1, line_yPos1, line_xPos2, line_yPos2);
                }
            }
            else
            {
                // goes around
                if (((SupercedureNode)variableParent).isDeliveredSupercedure)
                {
                    // The detour runs 12 px left of the blocking node, starting 3 px above it and
                    // ending 3 px below it.
                    paintBrokenLine(graphics, line_xPos1, line_yPos1, 
                                    boundEdge.x - 12, boundEdge.y - 3);
                    paintBrokenLine(graphics, boundEdge.x - 12, boundEdge.y - 3, 
                                    boundEdge.x - 12, boundEdge.y + boundEdge.height + 3);
                    paintBrokenLine(graphics, boundEdge.x - 12, boundEdge.y + boundEdge.height + 3, 
                                    line_xPos2, line_yPos2);
                }
                else
                {
                    graphics.drawLine(line_xPos1, line_yPos1, 
                                      boundEdge.x - 12, boundEdge.y - 3);
                    graphics.drawLine(boundEdge.x - 12, boundEdge.y - 3, 
                                      boundEdge.x - 12, boundEdge.y + boundEdge.height + 3);
                    graphics.drawLine(boundEdge.x - 12, boundEdge.y + boundEdge.height + 3, 
                                      line_xPos2, line_yPos2);
                }
            }
            // The circle and arrow are placed on the last detour segment instead of the straight
            // line.
            if (needBrokenLine)
            {
                // the last segment starts beside the bypassed node
                line_xPos1 = boundEdge.x - 12;
                line_yPos1 = boundEdge.y + boundEdge.height;
            }

            // Midpoint of the line. Example: from (100,200) to (100,300) gives (100,250).
            int circleX = (line_xPos2 - line_xPos1) / 2 + line_xPos1;
            int circleY = (line_yPos2 - line_yPos1) / 2 + line_yPos1;
            // drawCircle takes the y position before the x position, so circleY comes first here.
            drawCircle(graphics, ((SupercedureNode)temp), ((SupercedureNode)variableParent), circleY, circleX, 20, 20);

            Arrow arrow = new Arrow(line_xPos1, line_yPos1, line_xPos2, line_yPos2);
            graphics.fillPolygon(arrow.getXPoints(), arrow.getYPoints(), 4);
        }
    }

    public void resolveIntersections(Component[] objects)
    {
        if (objects == null)
        {
            return;
        }

        // Only central nodes take part in overlap resolution.
        List components = new ArrayList();
        for (Component comp : objects)
        {
            AbstractNodeComponent temp = (AbstractNodeComponent) comp;
            if (temp.isCentral)
            {
                components.add(temp);
            }
        }

        int count = 0;
        // main loop
        while (checkAndResolveIntersections(components))
        {
        }
    }
 
    public void drawCircle(Graphics graphics, SupercedureNode up, SupercedureNode down, 
                           int yPosition, int xPosition, int xDiameter, int yDiameter)
    {
        Double qty = null;

        // For add or cancel nodes the quantity comes from the lower node, otherwise from the upper
        // one.
        if (down.centralPurePosition == 0 || 
            down.centralPurePosition == 1)
        {
            qty = new Double(down.actualQtyChangeValue);
        }
        else
        {
            qty = new Double(up.actualQtyChangeValue);
        }
        
        // Nothing to display if quantity is 1.0
        if (qty.doubleValue() == 1.0)
        {
            // The comparison is exact, so only a value of exactly 1.0 is hidden.
            return;
        }
        
        String sQty = null;
        
        // Getting text string from localized text service if quantity is undefined
        if (qty < 0)
        {
            try
            {
                sQty = up.getTCSession().getTextService().getTextValue("k_asReqStr");
            }
            catch (TCException e){ sQty = qty.toString(); }
        }
        else
        {
            sQty = qty.toString();   
            
            // Printing only '1' instead of '1.0'
            int strpointpos = sQty.indexOf('.');    // position of '.'
            
            // Walks over the zeros after the point. "2.0" becomes "2", "2.5" stays, and "1.0E7"
            // stays because 'E' stops the walk before the end.
            for (; (strpointpos + 1 < sQty.length()) 
                    && sQty.charAt(strpointpos + 1) == '0'; strpointpos++)
            {
            }
            
            if (strpointpos + 1 == sQty.length())
            {
                // printing only integer part of quantity
                sQty = sQty.substring(0, sQty.indexOf('.'));                
            }
        }
        
        // Set the font
        graphics.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 10));
        
        // Get the text width and height
        FontMetrics metrics = graphics.getFontMetrics();
        int textwidth = metrics.stringWidth(sQty);
        int textheight = metrics.getAscent();

        // Calculate ellipse params
        int diameterX = textwidth + 6;
        // The height is fixed by the caller and the width fits the text plus 3 px on each side.
        int diameterY = yDiameter;
        
        int xpos = xPosition - diameterX / 2;
        int ypos = yPosition - diameterY / 2;

        // Set the colors
        Color oldcolor = graphics.getColor();      
        
        // Draw the ellipse
        graphics.setColor(Color.white);
        graphics.fillOval(xpos, ypos, diameterX, diameterY); 
        // The outline and the text use the line colour set by drawLines. The white fill hides the
        // line behind the label.
        graphics.setColor(oldcolor);  
        graphics.drawOval(xpos, ypos, diameterX, diameterY);       
   
        // Draw the text
        graphics.drawString(sQty, xpos + diameterX / 2 - textwidth / 2, ypos + diameterY / 2 + textheight / 2); 
    }

    private boolean checkAndResolveIntersections(List components)
    {
        boolean isChanged = false;
        // Each call resolves just the first overlapping pair and returns true. The caller repeats
        // until a pass finds none, so termination depends on resolveIntersection eventually
        // separating every pair.
        for (int i = 0; i < components.size() && !isChanged; i++)
        {
            AbstractNodeComponent node1 = (AbstractNodeComponent) components.get(i);
            for (int j = i + 1; j < components.size() && !isChanged; j++)
            {
                AbstractNodeComponent node2 = (AbstractNodeComponent) components.get(j);
                if (node1.isThereIntersection(node2))
                {
                    node1.resolveIntersection(node2);
                    isChanged = true;
                }
            }

            if (isChanged)
            {
                // reset index; the loop ends as soon as a change was made
                i = 0;
            }
        }
        return isChanged;
    }
}
