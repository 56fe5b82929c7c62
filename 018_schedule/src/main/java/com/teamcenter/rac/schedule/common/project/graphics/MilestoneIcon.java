package com.teamcenter.rac.schedule.common.project.graphics;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import org.apache.log4j.Logger;

/**
 * Milestone diamond with vertices (13,3), (18,8), (13,13) and (8,8); bounds covers x 8..18 and y
 * 3..13 plus one pixel, and middlePoint is its center.
 */
public class MilestoneIcon implements TCIcon
{

	Registry registry = Registry.getRegistry(this);
	
	private static final Logger logger = Logger.getLogger(MilestoneIcon.class);

	public static final Rectangle bounds = new Rectangle(8,3, 11,11);
	public static final Point middlePoint = new Point( 13, 8);

	private final static Color DEFAULT_COLOR = Color.black;

	/**
	 * Draws a mile stone in given color
	 * @param g The graphics context
	 * @param color The color
	 */
	public void drawIcon(Graphics g, Color color)
	{
		Color oldColor = g.getColor();
		// Null falls back to black.
		if (color == null)
			color = DEFAULT_COLOR;
		g.setColor(color);

		int xCord[] = { 13, 18, 13, 8 };
		int yCord[] = { 3, 8, 13, 8 };
		Polygon milestone = new Polygon(xCord, yCord, 4);
		g.fillPolygon(milestone);
		// Filling alone leaves out the right and bottom edge pixels; drawing the outline adds
		// them.
		g.drawPolygon(milestone);

		g.setColor(oldColor);
	}

	/**
	 * Draws an outline of a milestone indicating that it has been selected
	 * @param g The graphics context
	 * @param color The color of the selection bounding
	 */
	public void drawSelectionBound(Graphics g, Color color)
	{
		// Three nested diamonds: black one pixel outside the milestone, color one pixel inside,
		// then the milestone edge itself.
		Color oldColor = g.getColor();
		g.setColor(DEFAULT_COLOR);
		
		g.drawLine(7,8, 13,2); //left to top
		g.drawLine(13,2, 19,8); //top to right
		g.drawLine(19,8, 13,14); //right to bottom
		g.drawLine(13,14, 7,8); //bottom to left
	
		if( color != null)
		{
			g.setColor(color);
			
			g.drawLine(9,8, 13,4); //left to top
			g.drawLine(13,4, 17,8); //top to right
			g.drawLine(17,8, 13,12); //right to bottom
			g.drawLine(13,12, 9,8); //bottom to left
		}
		
		// Drawn in the current color, which is the selection color if given and black otherwise.
		g.drawLine(8,8, 13,3); //left to top
		g.drawLine(13,3, 18,8); //top to right
		g.drawLine(18,8, 13,13); //right to bottom
		g.drawLine(13,13, 8,8); //bottom to left


		g.setColor(oldColor);
	}
	/**
	 * @param g graphics context
	 * @param constraint which soft constraint markers to draw
	 * 		0: none
	 * 		1: the right marker
	 * 		2: the left marker
	 * 		3: both markers
	 * @param color color to draw the soft constraint
	 */
	public void drawMilestoneConstrain(Graphics g,int constraint, Color color)
	{
		Color oldColor = g.getColor();
		g.setColor(color);
		
		try
		{
			// Only 1, 2 and 3 draw anything; any other value draws no marker.
			if (constraint == 2 || constraint == 3)
			{		    
				//draw the left arrow
				g.drawLine(11,5, 11,11); //left
				// Lines shrink from 7 pixels tall at x=11 to a single pixel at x=8, forming a
				// triangle that points at the left vertex.
				g.drawLine(10,6, 10,10); //left
				g.drawLine(9,7, 9,9); //left
				g.drawLine(8,8, 8,8); //left
			}
			if (constraint == 1 || constraint == 3)
			{	
				//draw the right arrow
				g.drawLine(15,5, 15,11); //right
				// Mirror of the left marker, narrowing to the right vertex at x=18.
				g.drawLine(16,6, 16,10); //right
				g.drawLine(17,7, 17,9); //right
				g.drawLine(18,8, 18,8); //right
			}
		}
		catch( Exception e)
		{
			logger.error("Exception", e);
			
			MessageBox.post(registry.getString("milestone.MSG"), registry.getString("milestone.TITLE"), 1);
		}
		g.setColor(oldColor);
	}
}
