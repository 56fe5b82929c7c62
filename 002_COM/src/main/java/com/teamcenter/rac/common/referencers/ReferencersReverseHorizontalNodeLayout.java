/*
 * Draws the connector lines of a referencer graph laid out right to left, with each node to the
 * right of its children. For every node from the inward traversal it draws a stub right from each
 * child's right edge, a vertical spine joining the first and last child, and a line from the spine
 * to the node's left edge. ReferencerUINode nodes draw in the where-used colour for type 3 and in
 * the where-referenced colour otherwise, while other nodes keep the current colour.
 */
package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.ReverseHorizontalNodeLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * The Class ReferencersReverseHorizontalNodeLayout.
 */
public class ReferencersReverseHorizontalNodeLayout extends ReverseHorizontalNodeLayout
{
	/**
	 * Both default to the system caption colours until a setter replaces them.
	 */
	private Color whereUsedColor;
	private Color whereReferencedColor;
    
	/**
	 * Instantiates a new referencers reverse horizontal node layout.
	 */
	public ReferencersReverseHorizontalNodeLayout()
	{
		whereUsedColor = SystemColor.activeCaptionText;
		whereReferencedColor = SystemColor.activeCaption;
	}

	/**
	 * Draw structure.
	 * 
	 * @param g the graphics context to draw on
	 * @param container the container
	 */
	@Override
	public void drawStructure(Graphics g, Container container)
    {
        AbstractUINode node = null;
        AbstractUINode child = null;
        int yPos = 0;
        int yPos1 = 0;
        int yLinePos = 0;
        int yPos2 = 0;
        int xLinePos = 0;
        AbstractUINode root = getRoot(container);
        if(root == null)
            return;
        for(node = root.traverse(null, AbstractUINode.INWARD); node != null; node = root.traverse(node, AbstractUINode.INWARD))
        {
			// ONLY IF WHEREREFERENCED GRAPH...
			if (node instanceof ReferencerUINode)
			{
				if (((ReferencerUINode) node).getType() == 3)
					g.setColor(whereUsedColor);
				else
					g.setColor(whereReferencedColor);
			}
            for(child = node.child; child != null; child = child.next)
            {
                Rectangle rect = child.getBounds();
                // Example: a child at x 10, width 50, y 0, height 20 with gap 8 gets a stub from
                // (60, 10) to (68, 10).
                int xPos = rect.x + rect.width;
                yLinePos = rect.y + rect.height / 2;
                xLinePos = xPos + gap;
                yPos2 = yLinePos;
                // yPos and yPos1 keep the middles of the first and last child, and the spine is
                // drawn at the last child's xLinePos.
                if(child == node.child)
                    yPos = yLinePos;
                if(child.next == null)
                    yPos1 = yLinePos;
                g.drawLine(xPos, yLinePos, xLinePos, yPos2);
            }

            if(node.child == null)
                continue;
            if(yPos != yPos1)
                g.drawLine(xLinePos, yPos, xLinePos, yPos1);
            Rectangle rect1 = node.getBounds();
            int endX = rect1.x;
            int endY = rect1.y + rect1.height / 2;
            g.drawLine(xLinePos, endY, endX, endY);
			// Marks the junction with a black 6 by 6 square centred on it for type 3. Any other
			// type gets a black diamond of half-width 4 outlined in the where-referenced colour.
			if (node instanceof ReferencerUINode)
			{
				if (((ReferencerUINode) node).getType() == 3)
				{
					g.setColor(Color.black);
					g.fillRect(xLinePos - 3, endY - 3, 6, 6);

					g.setColor(whereUsedColor);
					if (((ReferencerUINode) node).getType() == 3)
						g.setColor(whereUsedColor);
				}
				else // -- Converting rectangle in where_referenced graph to
						// diamond
				{
					Polygon polygondiamond = new Polygon();
					polygondiamond.addPoint(xLinePos + 4, endY);
					polygondiamond.addPoint(xLinePos, endY - 4);
					polygondiamond.addPoint(xLinePos - 4, endY);
					polygondiamond.addPoint(xLinePos, endY + 4);
					polygondiamond.addPoint(xLinePos + 4, endY);
					g.setColor(Color.black);
					g.fillPolygon(polygondiamond);

					g.setColor(whereReferencedColor);
					g.drawPolygon(polygondiamond);
				}
			}
            
        }

    }

	/**
	 * Sets the where used color.
	 * 
	 * @param wuColor the new where used color
	 */
	public void setWhereUsedColor(Color wuColor) {
		this.whereUsedColor = wuColor;
	}

	/**
	 * Sets the where referenced color.
	 * 
	 * @param wrColor the new where referenced color
	 */
	public void setWhereReferencedColor(Color wrColor) {
		this.whereReferencedColor = wrColor;
	}
    
}
