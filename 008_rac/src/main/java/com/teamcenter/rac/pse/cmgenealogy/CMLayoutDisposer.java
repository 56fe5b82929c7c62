/*
 * Lays out and paints a graph of node components, where each central node has a row of connected
 * nodes above it and a row below it. On an automatic layout, or on the first manual one, it places
 * nodes recursively starting from the displayer's first central node. It then pushes overlapping
 * central nodes apart one pair at a time and shifts the whole drawing inside the screen margins,
 * adjusting the screen size as it goes. Later manual layouts only grow the screen size to cover
 * the nodes' current areas. The static WIDTH_SCREEN and HEIGHT_SCREEN are shared by every instance
 * and every static method, and preferredLayoutSize passes them back to the displayer.
 * drawStructure paints a ring around each central node, plus lines, arrows and quantity labels to
 * its rows.
 */
package com.teamcenter.rac.pse.cmgenealogy;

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

import org.apache.log4j.Logger;

/**
 * Every child of the laid-out container is cast to AbstractCMNodeComponent, so any other child
 * type makes layout or painting throw ClassCastException.
 */
public class CMLayoutDisposer implements LayoutManager
{
    private static final Logger logger = Logger.getLogger(CMLayoutDisposer.class);

    /**
     * Supplies the first central node, the screen size and the automatic or manual layout flags
     * read by layoutContainer.
     */
    private AbstractCMGraphDisplayer displayer;

    /**
     * Spacing in pixels between a central node and its rows, and between neighbouring structures;
     * nodes within a row are GAP/2 (25) apart.
     */
    public static final int GAP=50;

    /**
     * Margin in pixels kept between the drawing and each edge of the screen area.
     */
    public static final int GAP_AROUND_SCREEN = 30;

    /**
     * Static and public, so every instance and every static method reads and writes the same size,
     * and a new instance overwrites it.
     */
    public static int WIDTH_SCREEN = 0;
    public static int HEIGHT_SCREEN = 0;


    /**
     * Seeds the shared screen size from the displayer; layout and shifting later grow, shrink or
     * reset it.
     */
    public CMLayoutDisposer(AbstractCMGraphDisplayer displayer)
    {
        this.displayer = displayer;
        Dimension d = displayer.getScreenSize();
        WIDTH_SCREEN = d.width;
        HEIGHT_SCREEN = d.height;
    }

    /**
     * No bookkeeping is needed because layoutContainer reads the container's children directly
     * each time.
     */
    public void addLayoutComponent(String name, Component component)
    {}


    /**
     * Nothing is placed when the container has no children, and the screen size is then left
     * unchanged.
     */
    public void layoutContainer(Container container)
    {
        Component[] components = container.getComponents();
        if (components != null && components.length > 0)
        {
            // In manual mode a full placement runs only while the displayer still asks for an
            // initial laying, so nodes the user has dragged are not moved back.
            if (displayer.getAutomaticLayout() || (!displayer.getAutomaticLayout() && displayer.needInitialLaying()))
            {
                // The steps must run in this order: the recursion sets raw bounds around the
                // screen centre, then overlaps are removed, and only then is the final bounding
                // box known for the shift into the margins.
                setInitialPosition(null, displayer.getFirst(), null);
                resolveIntersections(components);
                shiftOnPositiveDisplay(components);
                // Clearing the flag in manual mode sends later calls to the branch below.
                if (!displayer.getAutomaticLayout())
                {
                    displayer.setInitialLaying(false);
                }
            }
            else
            {
                // Grows the screen so the rightmost and lowest node areas keep a GAP_AROUND_SCREEN
                // margin; this branch never shrinks it, so a node dragged to x 1200 on a 1000-wide
                // screen makes the width 1230.
                int maxX = 0;
                int maxY = 0;
                for (Component component : components)
                {
                    Rectangle rect = ((AbstractCMNodeComponent)component).getAreaNode();
                    maxX = Math.max(maxX, rect.x + rect.width);
                    maxY = Math.max(maxY, rect.y + rect.height);
                }
                if (maxX + GAP_AROUND_SCREEN > WIDTH_SCREEN)
                {
                    WIDTH_SCREEN = maxX + GAP_AROUND_SCREEN;
                }
                if (maxY + GAP_AROUND_SCREEN > HEIGHT_SCREEN)
                {
                    HEIGHT_SCREEN = maxY + GAP_AROUND_SCREEN;
                }
            }
        }

    }


    public Dimension minimumLayoutSize(Container container)
    {
        return new Dimension(0, 0);
    }


    /**
     * Reports the shared size as the preferred size and also writes it back to the displayer, so
     * both see the value left by the last layout.
     */
    public Dimension preferredLayoutSize(Container container)
    {
        displayer.setScreenSize(new Dimension(WIDTH_SCREEN, HEIGHT_SCREEN));
        return new Dimension(WIDTH_SCREEN, HEIGHT_SCREEN);
    }


    public void removeLayoutComponent(Component component)
    {}


    /**
     * Only central nodes start drawing; their top and bottom rows are reached through drawLines.
     */
    public void drawStructure(Graphics g, Container container)
    {
        Component[] components = container.getComponents();
        Graphics2D g2 = (Graphics2D)g;
        for (Component component : components)
        {
            AbstractCMNodeComponent central = (AbstractCMNodeComponent)component;
            if (central.isCentral)
            {
                Rectangle rect = central.getBounds();
                g.setColor(Color.yellow);
                // The ellipse is 1.5 times the node size and is shifted up and left by a quarter
                // of that size, so it is centred on the node: a 100x40 node at (200,100) gets an
                // ellipse at (175,90) sized 150x60.
                Ellipse2D.Double ellipse = new Ellipse2D.Double(rect.x - (rect.width / 4), rect.y - (rect.height/4), (int)(rect.width * 1.5), (int)(rect.height * 1.5));
                // Subtracting the node rectangle leaves only a yellow ring, so the fill does not
                // paint over the node itself.
                Area a1 = new Area(ellipse);
                Rectangle2D.Double rectangle = new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
                Area a2 = new Area(rectangle);
                a1.subtract(a2);
                g2.fill(a1);
                g.setColor(Color.black);
                g.drawOval(rect.x - (rect.width / 4), rect.y - (rect.height/4), (int)(rect.width * 1.5), (int)(rect.height * 1.5));
                // Lines are drawn after the ring so they lie on top of it; true selects the upward
                // geometry used for the top row.
                drawLines(g, central.listTop, central, true);
                drawLines(g, central.listBottom, central, false);
            }
        }
    }

    /**
     * Recursive placement: with a null parent the central node is put at the screen centre;
     * otherwise it is placed relative to the connected node that links it to the structure being
     * placed.
     */
    public static void setInitialPosition(AbstractCMNodeComponent parent, AbstractCMNodeComponent central, Rectangle parentOccupedArea)
    {
        Rectangle rectTop = null;
        Rectangle rectBottom = null;
        int xCentral = 0;
        int yCentral = 0;
        if (central == null)
        {
            return;
        }
        AbstractCMNodeComponent[] listTop = central.listTop;
        AbstractCMNodeComponent[] listBottom = central.listBottom;
        if (listTop != null)
        {
            // The bounding rectangles of the rows come from getRect and are later moved by
            // setPositions, so they are only used for their sizes until then.
            rectTop = central.getRect(listTop);
        }
        if (listBottom != null)
        {
            rectBottom = central.getRect(listBottom);
        }
        Dimension dim = central.getPreferredSize();
        // The measure is 1.5 times the node size, the same scale as the ring drawn around central
        // nodes.
        int widthAsMeas = (int)(dim.width * 1.5);
        int heightAsMeas = (int)(dim.height * 1.5);
        // Centres a box of 1.5 times the node size on the screen: a 100-wide node on a 1000-wide
        // screen gets x = 500 - 75 = 425.
        if (parent == null)
        {
            // a ce stade la largeur et l' hauteur de l' arbre complet ne sont pas encore connus
            xCentral = WIDTH_SCREEN/2 - widthAsMeas/2;
            yCentral = HEIGHT_SCREEN/2 - heightAsMeas/2;
        }
        else
        {
            // When inherited nodes exist on the side facing the parent, the central node is
            // centred horizontally over their area; the cases below may replace this x.
            Rectangle rectInherited = null;
            if (parent.isTop)
            {
                rectInherited = central.getAreaBottomInheritedNodes();
            }
            else if (parent.isBottom)
            {
                rectInherited = central.getAreaTopInheritedNodes();
            }
            if (rectInherited != null)
            {
                xCentral = rectInherited.x + rectInherited.width / 2 - dim.width / 2;
            }
            if (parent.isTop)
            {
                // A same-plain node goes to the right of the area already occupied, one GAP past
                // it, and sits one GAP below the parent.
                if (central.isSamePlain)
                {
                	int deltaX = (central.getOccupiedArea().width - dim.width) / 2;
                	xCentral = parentOccupedArea.x + parentOccupedArea.width + GAP + deltaX;
                    yCentral = parent.getBounds().y + parent.getBounds().height + GAP;
                }
                else
                {
                    // For a parent in a top row, the node goes above the parent and leaves room
                    // for its own bottom row plus two gaps; otherwise the parent's height is used
                    // as that room.
                    if (central.hasBottomNodes() > 0)
                    {
                        yCentral = parent.getBounds().y - GAP - rectBottom.height - GAP - dim.height;
                    }
                    else
                    {
                        yCentral = parent.getBounds().y - GAP - parent.getBounds().height - GAP - dim.height;
                    }
                }
            }
            else if (parent.isBottom)
            {
                // A same-plain node goes right of the occupied area, and its y is one GAP plus the
                // height of the parent's first central node above the parent, which places it
                // level with that central node.
                if (central.isSamePlain)
                {
                	int deltaX = (central.getOccupiedArea().width - dim.width) / 2;
                	xCentral = parentOccupedArea.x + parentOccupedArea.width + GAP + deltaX;
                	yCentral = parent.getBounds().y - GAP - parent.listCentral[0].getBounds().height;
                }
                else
                {
                    // For a parent in a bottom row, the node goes below the parent and leaves room
                    // for its own top row plus two gaps.
                    if (central.hasTopNodes() > 0)
                    {
                        yCentral = parent.getBounds().y + parent.getBounds().height + GAP + rectTop.height + GAP;
                    }
                    else
                    {
                        yCentral = parent.getBounds().y + parent.getBounds().height + GAP + GAP;
                    }
                }
            }
        }
        // The central node's bounds must be set before setPositions, which centres each row on
        // these bounds.
        central.setBounds(xCentral, yCentral, dim.width, dim.height);
        setPositions(listTop, central, rectTop, true);
        setPositions(listBottom, central, rectBottom, false);
        // The occupied area is read once after both rows are placed, and every recursive call
        // below receives this same rectangle.
        Rectangle rectOccupied = central.getOccupiedArea();
        if (listTop != null)
        {
            for (AbstractCMNodeComponent component : listTop)
            {
                // Only connected nodes that belong to several central nodes branch further; index
                // 0 of listCentral is skipped and each later central is placed with this node as
                // its parent.
                if (central.isNotInherited(component) && (component.listCentral != null && component.listCentral.length >= 2))
                {
                    for (int i=1; i<component.listCentral.length; i++)
                    {
                        AbstractCMNodeComponent currentCentral = component.listCentral[i];
                        setInitialPosition(component, currentCentral, rectOccupied);
                    }
                }
                
            }
        }
        if (listBottom != null)
        {
            for (AbstractCMNodeComponent component : listBottom)
            {
                if (central.isNotInherited(component) && (component.listCentral != null && component.listCentral.length >= 2))
                {
                    for (int i=1; i<component.listCentral.length; i++)
                    {
                        AbstractCMNodeComponent currentCentral = component.listCentral[i];
                        setInitialPosition(component, currentCentral, rectOccupied);
                    }
                }                
            }
        }
    }

    // the connecting rectangle is returned
    public static Rectangle setPositions(AbstractCMNodeComponent[] components, AbstractCMNodeComponent parent, Rectangle connectingRect, boolean autoCentral)
    {
        // A null rectangle means the row is absent; in setInitialPosition the rectangle is null
        // whenever the array is null, so this return also guards the array.
        if (connectingRect == null)
        {
            return null;
        }
        // The rectangle passed in is the one that gets moved and returned, so a caller that holds
        // it sees the new x and y.
        Rectangle rectCentral = parent.getBounds();
        Rectangle rectConnecting = connectingRect;
        // Centres the row under or over the parent: a parent at x 400 with width 100 and a row
        // width of 250 gives x = 450 - 125 = 325.
        int x = rectCentral.x + rectCentral.width / 2 - connectingRect.width / 2;
        rectConnecting.x = x;
        int y = 0;
        // The top row sits GAP above the parent, and the rectangle's y equals the row's y.
        if (autoCentral)
        {
            y = rectCentral.y - GAP - connectingRect.height;
            rectConnecting.y = y;
        }
        else
        {
            // The bottom row starts GAP below the parent, while the rectangle's y is set one row
            // height lower than the nodes' y.
            y = rectCentral.y + rectCentral.height + GAP;
            rectConnecting.y = y + connectingRect.height;
        }
        if (components.length > 0)
        {
            for (AbstractCMNodeComponent component : components)
            {
                // Inherited nodes keep their bounds and take no room in the row.
                if (parent.isNotInherited(component))
                {
                    Rectangle rectComponent = component.getBounds();
                    component.setBounds(x, y, rectComponent.width, rectComponent.height);
                    // Each placed node moves the cursor by its own width plus GAP/2, so with
                    // 100-wide nodes starting at 325 the second node starts at 450.
                    x = x + rectComponent.width + GAP/2;
                }
            }
        }
        return rectConnecting;
    }

    /**
     * Shifts a central node and its own rows by the offset between the dragged node's current
     * position and displayCoord.
     */
    public static void moveStructure(AbstractCMNodeComponent dragged, AbstractCMNodeComponent fromCentral, Point displayCoord)
    {
        boolean isFirst = false;
        int xdest = 0;
        int ydest = 0;
        AbstractCMNodeComponent[] listTop = fromCentral.listTop;
        AbstractCMNodeComponent[] listBottom = fromCentral.listBottom;
        // The offset is the dragged node's position minus the given point, and every other node of
        // the structure is moved by this same offset.
        int deltaX = dragged.getBounds().x - displayCoord.x;
        int deltaY = dragged.getBounds().y - displayCoord.y;
        for (int i=0; listTop != null && listTop.length > 0 && i<listTop.length && !isFirst; i++)
        {
            if (listTop[i].listCentral[0] != fromCentral)
            {
                isFirst = true;
            }
        }
        for (int i=0; listBottom != null && listBottom.length > 0 && i<listBottom.length && !isFirst; i++)
        {
            if (listBottom[i].listCentral[0] != fromCentral)
            {
                isFirst = true;
            }
        }
        // The dragged node is left where it is, since its current position is what defines the
        // offset.
        if (fromCentral != dragged)
        {
            fromCentral.setLocation(fromCentral.getLocation().x + deltaX, fromCentral.getLocation().y + deltaY);
        }
        if (listTop != null)
        {
            for (int i=0; i<listTop.length; i++)
            {
                AbstractCMNodeComponent node = listTop[i];
                // Inherited nodes are left in place, so only the nodes placed by this central node
                // travel with it.
                if (node != dragged && (fromCentral.isNotInherited(node)))
                {
                    node.setLocation(node.getLocation().x + deltaX, node.getLocation().y + deltaY);
                }
            }
        }
        if (listBottom != null)
        {
            for (int i=0; i<listBottom.length; i++)
            {
                AbstractCMNodeComponent node = listBottom[i];
                if (node != dragged && (fromCentral.isNotInherited(node)))
                {
                    node.setLocation(node.getLocation().x + deltaX, node.getLocation().y + deltaY);
                }
            }
        }
    }


    /**
     * Moves all nodes by one common offset so that their joint area lies within the margins,
     * centred where it fits, and resizes the shared screen to match.
     */
    public static void shiftOnPositiveDisplay(Component[] components)
    {
        int xdest = 0;
        int ydest = 0;
        // With an empty array these starting values remain as they are; layoutContainer calls this
        // only when there is at least one child.
        int xmin = 100000;
        int ymin = 100000;
        int xmax = -100000;
        int ymax = -100000;
        for (int i=0; i<components.length; i++)
        {
            // The extent is measured with getAreaNode, while the shift below is applied to
            // getBounds.
            Rectangle rectComponent = ((AbstractCMNodeComponent)components[i]).getAreaNode();

            xmin = Math.min(xmin, rectComponent.x);
            ymin = Math.min(ymin, rectComponent.y);
            xmax = Math.max(xmax, rectComponent.x + rectComponent.width);
            ymax = Math.max(ymax, rectComponent.y + rectComponent.height);
        }
        int xmin_screen = GAP_AROUND_SCREEN;
        int ymin_screen = GAP_AROUND_SCREEN;
        int xmax_screen = WIDTH_SCREEN - GAP_AROUND_SCREEN;
        int ymax_screen = HEIGHT_SCREEN - GAP_AROUND_SCREEN;

        // These limits use the displayer's original size, so a drawing that has become smaller can
        // return to the original screen size.
        int xminOriginalSize_screen = GAP_AROUND_SCREEN;
        int yminOriginalSize_screen = GAP_AROUND_SCREEN;
        int xmaxOriginalSize_screen = AbstractCMGraphDisplayer.ORIGINAL_WIDTH - GAP_AROUND_SCREEN;
        int ymaxOriginalSize_screen = AbstractCMGraphDisplayer.ORIGINAL_HEIGHT - GAP_AROUND_SCREEN;

        // A box narrower than the screen minus the margins is centred in the original width when it
        // fits there, else in the width as it stood on entry. A wider one is moved to the left margin
        // and the width becomes box + 2 margins: a box from 0 to 1200 on a 1000 screen gives xdest 30
        // and width 1260.
        if (xmax - xmin < xmax_screen - xmin_screen)
        {
            if (xmax - xmin < xmaxOriginalSize_screen - xminOriginalSize_screen)
            {
                xdest = xminOriginalSize_screen + (xmaxOriginalSize_screen - xminOriginalSize_screen) / 2 - (xmax - xmin)/2 - xmin;
                WIDTH_SCREEN = AbstractCMGraphDisplayer.ORIGINAL_WIDTH;
            }
            else
            {
                xdest = xmin_screen + (xmax_screen - xmin_screen) / 2 - (xmax - xmin)/2 - xmin;
            }
        } else {
            xdest = xmin_screen - xmin;
            WIDTH_SCREEN = GAP_AROUND_SCREEN + (xmax - xmin) + GAP_AROUND_SCREEN;
        }
        // Vertical placement follows the same rules; for example, with ORIGINAL_HEIGHT 800 and a
        // box from 100 to 300, ydest = 30 + 370 - 100 - 100 = 200, which centres the box at
        // 300..500.
        if (ymax - ymin < ymax_screen - ymin_screen)
        {
            if (ymax - ymin < ymaxOriginalSize_screen - yminOriginalSize_screen)
            {
                ydest = yminOriginalSize_screen + (ymaxOriginalSize_screen - yminOriginalSize_screen) / 2 - (ymax - ymin)/2 - ymin;
                HEIGHT_SCREEN = AbstractCMGraphDisplayer.ORIGINAL_HEIGHT;
            }
            else
            {
                ydest = ymin_screen + (ymax_screen - ymin_screen) / 2 - (ymax - ymin)/2 - ymin;
            }
        } else {
            ydest = ymin_screen - ymin;
            HEIGHT_SCREEN = GAP_AROUND_SCREEN + (ymax - ymin) + GAP_AROUND_SCREEN;
        }
        // A single offset is added to every node, so the relative layout is kept.
        for (int i=0; i<components.length; i++)
        {
            AbstractCMNodeComponent component = (AbstractCMNodeComponent)components[i];
            Rectangle rectComponent = component.getBounds();
            component.setBounds(rectComponent.x + xdest, rectComponent.y + ydest, rectComponent.width, rectComponent.height);
        }
    }


    /**
     * Draws a solid line of default width with a fresh BasicStroke, and that stroke stays set on
     * the Graphics afterwards.
     */
    private void paintBrokenLine(Graphics g, int x1, int y1, int x2, int y2)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.setStroke(new BasicStroke());
        Line2D.Double line = new Line2D.Double((double)x1, (double)y1, (double)x2, (double)y2);
        g2.draw(line);
    }

    /**
     * For each node in one row, draws a connector between the central node and that node, choosing
     * colour, a detour around a blocking node, a quantity label and an arrowhead.
     */
    private void drawLines(Graphics g, AbstractCMNodeComponent[] connectedTo, AbstractCMNodeComponent newCentral, boolean up)
    {
        // Declared outside the loop, so when a red-line node has neither one nor two children the
        // value left by the previous node, or 0, is used.
        int yRedLine = 0;
        if (connectedTo != null && connectedTo.length > 0)
        {
            for (AbstractCMNodeComponent component : connectedTo)
            {
                // The red strike runs from 35 % to 97 % of the node width, at half height for one
                // child component and at a third of the height for two.
                if (component.isRedLine)
                {
                    Rectangle r = component.getBounds();
                    int xRedLine = r.x + (int)(r.width * 0.35);
                    if (component.getComponentCount() == 1)
                    {
                        yRedLine = r.y + r.height / 2;
                    }
                    else if (component.getComponentCount() == 2)
                    {
                        yRedLine = r.y + r.height / 3;
                    }
                    int xfin = (r.x + r.width) - (int)(r.width * 0.03);
                    g.setColor(Color.red);
                    g.drawLine(xRedLine, yRedLine , xfin, yRedLine);
                }
                // The colour is chosen in this order: delivered supersedure first, then pure
                // position 0 or 1, then quantity supersedure, then black; newCentral must be a
                // CMSupersedureNode or the cast throws.
                if (((CMSupersedureNode)newCentral).isDeliveredSupercedure)
                {
                    g.setColor(Color.red);
                }
                else if (newCentral.centralPurePosition == 0)
                {
                    g.setColor(CMGenealogyDisplayer.colorAdd);
                }
                else if (newCentral.centralPurePosition == 1)
                {
                    g.setColor(CMGenealogyDisplayer.colorCancel);
                } 
                else if (((CMSupersedureNode)newCentral).isQuantitySupersedure)
                {	
                    g.setColor(CMGenealogyDisplayer.colorQuantity);
                }
                else
                {
                    g.setColor(Color.black);
                }

                int x1 = 0;
                int y1 = 0;
                int x2 = 0;
                int y2 = 0;
                // The connector ends a quarter of the central node's height above or below it, at
                // the edge of the ring drawn by drawStructure, and meets the row node at the
                // middle of its facing edge.
                if (up)
                {
                    Rectangle rectConnectedTo = component.getBounds();
                    x1 = rectConnectedTo.x + (rectConnectedTo.width / 2);
                    y1 = rectConnectedTo.y + rectConnectedTo.height;
                    Rectangle rectNewCentral = newCentral.getBounds();
                    x2 = rectNewCentral.x + rectNewCentral.width / 2;
                    y2 = rectNewCentral.y - (int) (rectNewCentral.height * 0.25);
                }
                else //donc en bas
                {
                    Rectangle rectNewCentral = newCentral.getBounds();
                    x1 = rectNewCentral.x + (rectNewCentral.width / 2);
                    y1 = rectNewCentral.y + rectNewCentral.height + (int) (rectNewCentral.height * 0.25);
                    Rectangle rectConnectedTo = component.getBounds();
                    x2 = rectConnectedTo.x + rectConnectedTo.width / 2;
                    y2 = rectConnectedTo.y;
                }

                // Looks for another non-inherited node of the same row that the segment crosses;
                // the segment is shortened by 3 px at each end so that it does not hit its own end
                // nodes, and the last such node found wins.
                boolean broken = false;
                Rectangle brokenBy = null;
                for (AbstractCMNodeComponent component2 : connectedTo)
                {
                    Rectangle2D.Double rect = new Rectangle2D.Double();
                    rect.setRect(component2.getBounds());
                    // Nothing is treated as blocking for the first central node.
                    if (!newCentral.isFirst && newCentral.isNotInherited(component2) && component != component2 && rect.intersectsLine(x1, y1 + 3, x2, y2 - 3))
                    {
                        broken = true;
                        brokenBy = component2.getBounds();
                    }
                }

                if (!broken)
                {
                    if (((CMSupersedureNode)newCentral).isDeliveredSupercedure)
                    {
                        paintBrokenLine(g, x1, y1, x2, y2);
                    }
                    else
                    {
                        g.drawLine(x1, y1, x2, y2);
                    }
                }
                else
                {
                    // elle a une mauvaise place celle-la. On va la choper par une escale.
                    if (((CMSupersedureNode)newCentral).isDeliveredSupercedure)
                    {
                        // The detour goes to a point 12 px left of the blocking node and 3 px
                        // above it, runs down its left side to 3 px below it, and then goes to the
                        // end point.
                        paintBrokenLine(g, x1, y1, brokenBy.x-12,                   brokenBy.y - 3);
                        paintBrokenLine(g, brokenBy.x-12, brokenBy.y - 3, brokenBy.x-12, brokenBy.y + brokenBy.height + 3);
                        paintBrokenLine(g, brokenBy.x-12, brokenBy.y + brokenBy.height + 3,       x2, y2);
                    }
                    else
                    {
                        g.drawLine(x1, y1,                   brokenBy.x-12, brokenBy.y - 3);
                        g.drawLine(brokenBy.x-12, brokenBy.y - 3, brokenBy.x-12, brokenBy.y + brokenBy.height + 3);
                        g.drawLine(brokenBy.x-12, brokenBy.y + brokenBy.height + 3,       x2, y2);
                    }
                }

                // draw middle label circle
                if (broken)
                {
                    // For a detour, the label and arrow use the last leg, measured from the
                    // blocking node's bottom-left corner, offset 12 px, rather than the full
                    // segment.
                    x1 = brokenBy.x-12;
                    y1 = brokenBy.y+brokenBy.height;
                }
                int xMiddle = x1 + (x2-x1)/2;
                int yMiddle = y1 + (y2-y1)/2;

                // The row node and the central node are passed so that drawCircle can pick whose
                // quantity to show.
                drawCircle(g, (CMSupersedureNode)component, (CMSupersedureNode)newCentral, yMiddle, xMiddle, 20, 20);

                // The arrowhead points along the segment from (x1,y1) to (x2,y2) in the current
                // colour, which drawCircle has restored.
                Arrow a = new Arrow(x1, y1, x2, y2);
                g.fillPolygon(a.getXPoints(), a.getYPoints(), 4);
            }
        }
    }

    /**
     * Only central nodes are checked for overlap; the loop repeats passes until a pass finds no
     * overlapping pair.
     */
    public void resolveIntersections(Component[] components)
    {
        if (components == null)
        {
            return;
        }
        List<AbstractCMNodeComponent> centralComponents = new ArrayList<AbstractCMNodeComponent>();
        for (Component component : components)
        {
            if (((AbstractCMNodeComponent)component).isCentral)
            {
                centralComponents.add((AbstractCMNodeComponent)component);
            }
        }
        boolean intersection = false;
        do
        {
            intersection = checkAndResolveIntersections(centralComponents);
        }
        while (intersection);
    }

    /**
     * Draws a quantity label in a white oval centred on (x, y); a quantity of exactly 1 shows no
     * label.
     */
    public void drawCircle(Graphics g, CMSupersedureNode node1, CMSupersedureNode node2, int y, int x, int radiusWidth, int radiusHeight)
    {
        String direction = null;
        Double qtyAsDouble = null;
        // For pure position 0 or 1 the central node's quantity is shown, and for any other
        // position the row node's quantity is shown.
        if (node2.centralPurePosition == 0 || node2.centralPurePosition == 1)
        {
            qtyAsDouble = new Double(node2.actualQtyChangeValue);
        }
        else
        {
            qtyAsDouble = new Double(node1.actualQtyChangeValue);
        }
        if (qtyAsDouble.doubleValue() == 1.0)
        {
            return;
        }
        String qty = null;
        // A negative quantity is shown as localized text instead of a number. If the lookup
        // throws, the number is shown.
        if (qtyAsDouble < 0.0)
        {
            try
            {
                qty = node1.getTCSession().getTextService().getTextValue("k_asReqStr");
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                qty = qtyAsDouble.toString();
            }
        }
        else
        {	
            qty = qtyAsDouble.toString();
            // truncation as is possible... wish to avoid ".0000"
            int i = qty.indexOf('.') + 1;
            // Removes the fraction only when every digit after the point is zero: for "2.0", i
            // moves from 2 to 3, which equals the length, and the result is "2"; "2.5" and
            // "1.0E10" are kept as they are.
            while (i < qty.length() && qty.charAt(i)=='0')
            {	
                i++;
            }
            if (i == qty.length())
            {
                qty = qty.substring(0, qty.indexOf('.'));
            }
        }
        // Setting the font here leaves it set on the Graphics for later drawing.
        g.setFont(new Font("Courier New", Font.PLAIN, 10));
        FontMetrics fmetrics = g.getFontMetrics();
        int width = fmetrics.stringWidth(qty);
        int height = fmetrics.getAscent();
        int annexWidth = 6;
        // The oval is 6 px wider than the text and radiusHeight high; for text 12 px wide it is 18
        // px wide and starts at x - 9.
        int x2 = x - (width + annexWidth) / 2;
        Color c = g.getColor();
        g.setColor(Color.white);
        // The white fill hides the connector under the label, and the outline and text then use
        // the caller's colour, which is restored first.
        g.fillOval(x2, y - radiusHeight/2, width + annexWidth, radiusHeight);
        g.setColor(c);
        g.drawOval(x2, y - radiusHeight/2, width + annexWidth, radiusHeight);
        // Text is centred horizontally in the oval, with its baseline half the ascent below y.
        g.drawString(qty, x2 + (width+annexWidth)/2 - width/2, y - radiusHeight/2 + radiusHeight/2 + height/2); 
    }


    /**
     * Resolves at most one overlapping pair per call, the first found scanning i < j, and then
     * returns true, which ends both loops; resolveIntersections starts a new scan after each
     * resolved pair.
     */
    private boolean checkAndResolveIntersections(List<AbstractCMNodeComponent> list)
    {
        boolean intersection = false;
        for (int i=0; i<list.size() && !intersection; i++)
        {
            AbstractCMNodeComponent c1 = list.get(i);
            for (int j=i+1; j<list.size() && !intersection; j++)
            {
                AbstractCMNodeComponent c2 = list.get(j);

                if (c1.isThereIntersection(c2))
                {
                    c1.resolveIntersection(c2);
                    intersection = true;
                }
            }
            if (intersection)
            {
                i = 0;
            }
        }
        return intersection;
    }

}
