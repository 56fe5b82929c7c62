/*
 * Draws a small gray check mark from two joined line segments and ignores the color argument. On a
 * Graphics2D it first widens the stroke and turns on antialiasing. Afterwards it restores the
 * stroke, the hint and the color, so later painting with the same context is unaffected.
 */
package com.teamcenter.rac.schedule.common.project.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

public class AutoCompleteIcon implements TCIcon
{

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.project.graphics.TCIcon#drawIcon(java.awt.Graphics, java.awt.Color)
	 */
	public void drawIcon(Graphics g, Color c)
	{
		Color oldColor = g.getColor();
		g.setColor(Color.gray);

		Object oldHint = null;
		Graphics2D g2 = null;
		Stroke oldStroke = null;
		if (g instanceof Graphics2D)
		{
			// set the antialiasing
			g2 = (Graphics2D) g;
			oldStroke = g2.getStroke();
			g2.setStroke(new BasicStroke(2.0f));

			oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		}

		// The check runs from (0,10) down to (3,13), then up to (9,5).
		g.drawLine(0, 10, 3, 13);
		g.drawLine(3, 13, 9, 5);

		// put graphics back to original values
		if (oldStroke != null)
		{
			// oldStroke is non-null only when g was a Graphics2D, so g2 and oldHint are set here.
			g2.setStroke(oldStroke);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		}

		g.setColor(oldColor);

	}
}
