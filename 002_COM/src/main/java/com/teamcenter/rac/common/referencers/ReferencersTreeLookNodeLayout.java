/*
 * Draws connectors for a referencer graph in tree style, with children stacked below their parent.
 * Each child gets a stub running gap pixels left from its left edge. A vertical spine runs from
 * the first child's top to the last child's middle, and each parent gets a line down from a point
 * 8 pixels in from its left edge. ReferencerUINode nodes draw in the where-used colour for type 3
 * and the where-referenced colour otherwise.
 */
package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.TreeLookNodeLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class ReferencersTreeLookNodeLayout extends TreeLookNodeLayout
{
	/**
	 * Both default to the system caption colours until a setter replaces them.
	 */
	private Color whereUsedColor;
	private Color whereReferencedColor;
    
	public ReferencersTreeLookNodeLayout()
	{
		whereUsedColor = SystemColor.activeCaptionText;
		whereReferencedColor = SystemColor.activeCaption;
	}

	@Override
	public void drawStructure(Graphics g, Container container)
    {
        AbstractUINode node = null;
        AbstractUINode child = null;
        int xPos = 0;
        int yPos = 0;
        int yPos1 = 0;
        int yPos2 = 0;
        int xPos1 = 0;
        int yPos3 = 0;
        int xPos2 = 0;
        int yPos4 = 0;
        AbstractUINode root = getRoot(container);
        if(root == null)
            return;
        for(node = root.traverse(null, AbstractUINode.INWARD); node != null; node = root.traverse(node, AbstractUINode.INWARD))
        {
			// ONLY IF WHEREREFERENCED GRAPH...
			if (node instanceof ReferencerUINode)
			{
				if (((ReferencerUINode) node).getType() ==3)
					g.setColor(whereUsedColor);
				else
					g.setColor(whereReferencedColor);
			}
            for(child = node.child; child != null; child = child.next)
            {
                Rectangle rect = child.getBounds();
                // Example: a first child at x 30, y 100, height 20 with gap 10 gets a stub from
                // (30, 110) to (20, 110), and the spine starts at (20, 100), the child's top.
                xPos1 = rect.x;
                yPos1 = rect.y + rect.height / 2;
                xPos2 = xPos1 - gap;
                yPos3 = yPos1;
                if(child == node.child)
                {
                    // yPos holds the x of the first child's connector
                    yPos = xPos2;
                    yPos2 = yPos1 - rect.height / 2;
                }
                if(child.next == null)
                {
                    yPos4 = yPos3;
                }
                g.drawLine(xPos1, yPos1, xPos2, yPos3);
            }

            if(node.child == null)
                continue;
            // The spine is skipped only when the first child's top and the last child's middle
            // coincide, so a single child of height 20 still gets a spine from its top to its
            // middle.
            if(yPos2 != yPos4)
                g.drawLine(yPos, yPos2, xPos2, yPos4);
            Rectangle rect1 = node.getBounds();
            // The drop line starts at the node's bottom, 8 pixels in from its left edge, and runs
            // gap pixels down.
            xPos = rect1.x + 8;
            yPos1 = rect1.y + rect1.height;
            xPos1 = rect1.x + 8;
            yPos2 = rect1.y + rect1.height + gap;
            g.drawLine(xPos, yPos1, xPos1, yPos2);
        }

    }

	public void setWhereUsedColor(Color wuColor) {
		this.whereUsedColor = wuColor;
	}

	public void setWhereReferencedColor(Color wrColor) {
		this.whereReferencedColor = wrColor;
	}
    
}
