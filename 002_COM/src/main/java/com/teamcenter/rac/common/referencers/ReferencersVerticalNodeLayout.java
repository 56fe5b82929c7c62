/*
 * Draws connectors for a referencer graph laid out top to bottom, with children in a row beneath
 * their parent. Each child gets a line up gap pixels from its top centre, and a horizontal bar
 * joins the first and last child's line ends. Each parent gets a line gap pixels down from its
 * bottom centre. Type 3 ReferencerUINode nodes use the where-used colour, other ReferencerUINode
 * nodes the where-referenced colour, and other nodes whatever colour is current.
 */
package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.VerticalNodeLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class ReferencersVerticalNodeLayout extends VerticalNodeLayout
{
	/**
	 * Both default to the system caption colours until a setter replaces them.
	 */
	private Color whereUsedColor;
	private Color whereReferencedColor;
    
	public ReferencersVerticalNodeLayout()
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
        int xPos1 = 0;
        int yPos1 = 0;
        int xPos2 = 0;
        int yPos2 = 0;
        int xPos3 = 0;
        int yPos3 = 0;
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
                // Example: a child at x 40, width 60, y 200 with gap 10 gets a line from (70, 200)
                // up to (70, 190).
                xPos2 = rect.x + rect.width / 2;
                xPos3 = xPos2;
                yPos2 = rect.y;
                yPos3 = yPos2 - gap;
                if(child == node.child)
                {
                    xPos1 = xPos3;
                    yPos1 = yPos3;
                }
                if(child.next == null)
                {
                    xPos = xPos3;
                    yPos = yPos3;
                }
                g.drawLine(xPos2, yPos2, xPos3, yPos3);
            }

            if(node.child == null)
                continue;
            // A single child leaves the first and last ends equal, so no bar is drawn.
            if(xPos1 != xPos)
                g.drawLine(xPos1, yPos1, xPos, yPos);
            Rectangle rect1 = node.getBounds();
            xPos2 = rect1.x + rect1.width / 2;
            yPos2 = rect1.y + rect1.height;
            // yPos3 holds the node's centre x here, so the line drawn is vertical.
            yPos3 = rect1.x + rect1.width / 2;
            yPos = rect1.y + rect1.height + gap;
            g.drawLine(xPos2, yPos2, yPos3, yPos);
        }

    }

	public void setWhereUsedColor(Color wuColor) {
		this.whereUsedColor = wuColor;
	}

	public void setWhereReferencedColor(Color wrColor) {
		this.whereReferencedColor = wrColor;
	}
    
}
