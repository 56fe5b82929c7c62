package com.teamcenter.rac.schedule.common.project.graphics;

import java.awt.Color;
import java.awt.Graphics;

public class HomeTaskIcon implements TCIcon
{

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.project.graphics.TCIcon#drawIcon(java.awt.Graphics, java.awt.Color)
	 */
	public void drawIcon(Graphics g, Color c)
	{
		Color oldColor = g.getColor();

		// The color argument is not used. Order matters: the white opening and then the brown door
		// paint over the black body.
		g.setColor(Color.black);
		g.fillRect(2, 2, 6, 7); // house
		g.setColor(Color.white);
		g.fillRect(3, 5, 4, 4); // door opening
		g.setColor(new Color(115, 74, 0)); // brown
		g.fillRect(4, 6, 2, 3); // door
		g.setColor(new Color(160, 160, 160)); // light gray
		g.drawLine(4, 2, 5, 2); // chimney
		g.drawLine(3, 3, 6, 3); // chimney
		g.setColor(Color.black);
		// The roof spans x 0..9 and y 0..4, drawn after the gray chimney so its outline stays
		// black.
		g.drawLine(0, 4, 4, 0); // roof peak
		g.drawLine(5, 0, 9, 4); // roof peak
		g.drawLine(0, 4, 9, 4); // roof peak
		g.drawLine(4, 1, 5, 1); // chimney
		g.drawLine(3, 9, 7, 9); // floor
		g.setColor(oldColor);
	}
}
