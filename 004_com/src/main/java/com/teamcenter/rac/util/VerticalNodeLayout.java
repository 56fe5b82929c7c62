package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/** 
 * This is the vertical node layout.
 */

public class VerticalNodeLayout implements InterfaceUINodeLayout, LayoutManager
{

   /** 
    *the gap between the children
    */
   protected int gap;

   /** 
    * the default gap in the vertial node layout
    */
   public final static int GAP = 10;

   /** 
    *the color of the lines connecting the nodes
    */
   private Color color;

   /** 
    * Constructs a VerticalNodeLayout
    */
   public VerticalNodeLayout()
   {
      color = Color.white;
      gap = GAP;
   }

   /** 
    * Not used by this layout.
    * @param  name The name.
    * @param  comp The component.
    */
   public void addLayoutComponent(String name, Component comp)
   {
   }

   /** 
    * Not used by this layout.
    * @param  component The component.
    */
   public void removeLayoutComponent(Component component)
   {
   }

   /** 
    *Sets the color
    */
   public void setColor(Color newColor)
   {
      color = newColor;
   }

   /** 
    * Returns the color
    */
   public Color getColor()
   {
      return color;
   }

   /** 
    * Returns the preferred dimensions for this layout given the components in the specified target container.
    * @param  container the container that needs to be laid out
    * @return The preferred dimensions.
    */
   public Dimension preferredLayoutSize(Container container)
   {
      // An empty container has no root, so its preferred size is 0 by 0.
      Dimension answer = new Dimension(0, 0);
      AbstractUINode root = getRoot(container);
      if (root == null)
         return answer;

      Rectangle limbBounds = root.getLimbBounds();
      answer.width = limbBounds.width;
      answer.height = limbBounds.height;

      return answer;
   }

   /** 
   * Returns the minimum dimensions needed to layout the components contained in the specified target container.
   * @param  container the container that needs to be laid out
   * @return The minimum dimensions.
   */
   public Dimension minimumLayoutSize(Container container)
   {
      return new Dimension(0, 0);
   }

   /** 
    * Lays out the container in the specified panel.
    * @param  container the container that needs to be laid out
    */
   public void layoutContainer(Container container)
   {
      AbstractUINode root = getRoot(container);
      if (root == null)
         return;

      // The order matters. Theoretical positions come first. The clearance pass then moves
      // overlapping limbs from those positions. Only after that is the finished tree centred in
      // the container.
      setTheoreticalPosition(root);
      performClearanceAdjustment(root);
      positionToDisplay(root, container);
   }

   /** 
    *returns the root
    */
   public AbstractUINode getRoot(Container container)
   {
      if (container.getComponentCount() == 0)
         return null;

      // Component 0 must be an AbstractUINode or the cast throws. Any node works, because getRoot
      // climbs to the top of its tree.
      AbstractUINode root = (AbstractUINode) container.getComponent(0);
      root = root.getRoot();
      return root;
   }

   /** 
    * Sets the theoretical position
    * @param  root the root node
    */
   private void setTheoreticalPosition(AbstractUINode root)
   {
      Dimension dim = root.getPreferredSize();
      root.setBounds(0, 0, dim.width, dim.height);

      // positionLimb reads a node's current location, so a parent must already be placed before
      // its own children are placed.
      AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);
      while (node != null)
      {
         positionLimb(node);
         node = root.traverse(node, AbstractUINode.INWARD);
      }
   }

   /** 
    *positions the children of the given node centered below it
    *@param node the parent node
    */
   private void positionLimb(AbstractUINode node)
   {
      //gathers information about the children nodes
      int spanCount = 0;
      Dimension children = new Dimension(0, 0);
      Point where = node.getLocation();
      Dimension dim = node.getPreferredSize();
      for (AbstractUINode child = node.child; child != null; child = child.next)
      {
         Dimension childDim = child.getPreferredSize();
         children.width += childDim.width;
         children.height = Math.max(children.height, childDim.height);
         spanCount++;
      }

      // Total width of the children plus one gap between each pair. For example, widths 40, 60 and
      // 50 with gap 10 give 150 + 20 = 170. With no children the width is 0.
      int canvasWidth = children.width + ((spanCount > 1) ? (gap * (spanCount - 1)) : 0);

      // Centres the row of children under the parent. For example, a parent at x=100 with width 80
      // has its centre at 140. A canvas of 170 then starts at 140 - 85 = 55.
      int startLeft = where.x + (dim.width / 2) - (canvasWidth / 2);

      // The children's row begins two gaps below the parent's bottom edge. For example, parent y=0,
      // parent height 30, gap 10 and tallest child 30 give startTop 50.
      int startTop = where.y + gap;
      startTop += (gap + dim.height);
      int left = startLeft;
      for (AbstractUINode child = node.child; child != null; child = child.next)
      {
         Dimension childDim = child.getPreferredSize();
         // Children are aligned on their bottom edges. In that example every child ends at 80, and
         // a child of height 20 gets top 60.
         int top = startTop + children.height - childDim.height;
         child.setBounds(left, top, childDim.width, childDim.height);
         left += (childDim.width + gap);
      }

   }

   /** 
   * performs the clearance adjustment on the given node
   */
   private void performClearanceAdjustment(AbstractUINode root)
   {
      if (root == null)
         return;
      AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);
      while (node != null)
      {
         AbstractUINode collision = node.detectCollision();
         // A collision with a node that has no parent is ignored, and traversal moves on.
         if (collision != null && collision.parent != null)
         {

            //
            // the limbs of the common parent are shifted to clear the collision,
            // then the node is checked again
            //
            Rectangle nodeBounds = node.getBounds();
            // Moves the colliding node's left edge to one gap right of this node. For example,
            // x=50, width 40 and gap 10 give startLeft 100. A collision at x=85 then needs amount
            // 15.
            int startLeft = nodeBounds.x + nodeBounds.width + gap;
            Rectangle collisionBounds = collision.getBounds();
            int amount = startLeft - collisionBounds.x;
            AbstractUINode commonParent = node.askCommonParents(collision);

            // The node is not advanced here, so the same node is tested again. The loop only moves
            // on once detectCollision returns null for it.
            commonParent.moveLimbs(amount, 0);
            recenterParentHierarchy(collision.parent);
         }
         else
            node = root.traverse(node, AbstractUINode.INWARD);
      }
   }

   /** 
    * Recenters the parent hierarchy
    * @param  node the node to set the hierarchy
    */
   private void recenterParentHierarchy(AbstractUINode node)
   {
      // Recentres every ancestor up to the root, since moving one limb shifts the midpoint of each
      // level above it.
      for (AbstractUINode parent = node; parent != null; parent = parent.parent)
         recenterParent(parent);
   }

   /** 
    *Sets parent to center
    * @param  node the node to set parent
    */
   private void recenterParent(AbstractUINode node)
   {
      // These are starting extremes for the child scan. The loop runs at least once because
      // node.child is checked to be non-null first.
      int left = 1000000;
      int right = -100000;

      if (node == null)
         return;
      if (node.child == null)
         return;

      Rectangle nodeBounds = node.getBounds();
      for (AbstractUINode child = node.child; child != null; child = child.next)
      {
         Rectangle childBounds = child.getBounds();
         left = Math.min(childBounds.x, left);
         right = Math.max(childBounds.x + childBounds.width, right);
      }

      //
      // when the current parent is abutted, all other siblings
      // must move in lock step
      int amount = ((left + right) / 2) - (nodeBounds.width / 2) - nodeBounds.x;
      // Centres the parent over its children's span. For example, children spanning 20..120 have
      // midpoint 70. A parent of width 40 then belongs at x=50, so a parent at x=30 moves by 20.
      node.setBounds(nodeBounds.x + amount, nodeBounds.y, nodeBounds.width, nodeBounds.height);
      // Limbs starting from the next sibling are shifted by the same amount as this parent.
      AbstractUINode sibling = node.next;
      if (sibling != null)
         sibling.moveLimbs(amount, 0);
   }

   /**
    * Position to display
    */
   private void positionToDisplay(AbstractUINode root, Container container)
   {
      int amountH = 0, amountV = 0;
      Dimension size = container.getSize();
      Rectangle bounds = root.getLimbBounds();
      // The limb is centred when it fits. Otherwise its left edge is pinned to 0. For example,
      // width 300 at x=40 in a 500 container gives 100 - 40 = 60, so the limb spans 100..400.
      if (bounds.width < size.width)
      {
         amountH = (size.width - bounds.width) / 2 - bounds.x;
      }
      else
         amountH = bounds.x * -1;

      // The same rule applies vertically: centre if it fits, otherwise pin the top edge to 0.
      if (bounds.height < size.height)
      {
         amountV = (size.height - bounds.height) / 2 - bounds.y;
      }
      else
         amountV = bounds.y * -1;

      root.moveLimb(amountH, amountV);
   }

   /** 
    * draws the structure
    * @param g the graphics
    * @param  comp the component that needs graphics
    */
   public void drawStructure(Graphics g, Container comp)
   {
      int left = 0;
      int top = 0;
      int firstLeft = 0;
      int firstTop = 0;
      int lastLeft = 0;
      int lastTop = 0;
      AbstractUINode root = getRoot(comp);
      if (root == null)
         return;

      g.setColor(color);
      AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);
      while (node != null)
      {
         for (AbstractUINode child = node.child; child != null; child = child.next)
         {
            Rectangle nodeBounds = child.getBounds();
            left = nodeBounds.x + (nodeBounds.width / 2);
            // Each child's stem ends one gap above its top edge. A horizontal bar at that height
            // joins the first and last stems.
            top = nodeBounds.y - gap;
            if (child == node.child)
            {
               firstLeft = left;
               firstTop = top;
            }
            if (child.next == null)
            {
               lastLeft = left;
               lastTop = top;
            }
            g.drawLine(nodeBounds.x + (nodeBounds.width / 2), nodeBounds.y, left, top);
         }
         if (node.child != null)
         {
            // With a single child, first and last coincide and no bar is drawn.
            if (firstLeft != lastLeft)
               g.drawLine(firstLeft, firstTop, lastLeft, lastTop);
            Rectangle nodeBounds = node.getBounds();
            // The parent's stem runs one gap down from its bottom edge.
            g.drawLine(nodeBounds.x + nodeBounds.width / 2, nodeBounds.y + nodeBounds.height, nodeBounds.x + nodeBounds.width / 2,
                  nodeBounds.y + nodeBounds.height + gap);
         }
         node = root.traverse(node, AbstractUINode.INWARD);
      }
   }

}
