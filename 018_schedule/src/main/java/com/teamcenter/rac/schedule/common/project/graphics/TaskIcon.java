package com.teamcenter.rac.schedule.common.project.graphics;

import java.awt.Color;
import java.awt.Graphics;

public class TaskIcon implements TCIcon
{

	private final static Color DEFAULT_COLOR = Color.white;

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.project.graphics.TCIcon#drawIcon(java.awt.Graphics, java.awt.Color)
	 */
	public void drawIcon(Graphics g, Color color)
	{
		Color oldColor = g.getColor();
		// Null gives a white status circle.
		if (color == null)
			color = DEFAULT_COLOR;
		g.setColor(color);

		// The status circle covers x 0..4, the same spot TaskStatusIcon fills.
		g.fillOval(0, 3, 5, 5); // status circle
		g.setColor(Color.white);
		g.fillRect(7, 3, 10, 11); // empty paper
		g.setColor(Color.black);
		// The border goes around the white paper (x 7..16, y 3..13); the peg is drawn next so it
		// covers the border's top edge.
		g.drawRect(6, 2, 11, 12); // Paper border
		g.fillRect(8, 1, 8, 4); // Paper peg
		g.setColor(Color.YELLOW); // set top holes
		// Holes and peg line sit on rows 2 and 3, inside the peg's rows 1..4.
		g.drawLine(9, 2, 10, 2); // top hole
		g.drawLine(13, 2, 14, 2); // top hole
		g.setColor(Color.DARK_GRAY);
		g.drawLine(9, 3, 14, 3); // peg line

		g.drawLine(10, 6, 16, 6); // row 1
		g.drawLine(10, 9, 16, 9); // row 2
		g.drawLine(10, 12, 16, 12); // row 3

		g.setColor(Color.RED); // mark rows
		g.fillRect(7, 6, 2, 2); // row 1 mark
		g.fillRect(7, 9, 2, 2); // row 2 mark

		g.fillRect(7, 12, 2, 2); // row 3 mark

		g.setColor(oldColor);
	}
}
