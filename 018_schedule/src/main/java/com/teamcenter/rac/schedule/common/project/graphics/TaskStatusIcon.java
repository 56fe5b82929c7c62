/*
 * Fills a 5-pixel status dot at (0,3) in the given color; a null color draws nothing and leaves
 * the graphics color untouched.
 */
package com.teamcenter.rac.schedule.common.project.graphics;

import java.awt.Color;
import java.awt.Graphics;

public class TaskStatusIcon implements TCIcon
{

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.project.graphics.TCIcon#drawIcon(java.awt.Graphics, java.awt.Color)
	 */
	public void drawIcon(Graphics g, Color c)
	{
		if( c != null)
		{
			Color oldColor = g.getColor();
			g.setColor(c);
			g.fillOval( 0, 3, 5, 5);
			g.setColor(oldColor);
		}
	}

}
