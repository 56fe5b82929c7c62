package com.teamcenter.rac.schedule.common.project.graphics;

import java.awt.Color;
import java.awt.Graphics;

public interface TCIcon
{
	/**
	 * Draws a graphic on the given graphics context
	 * @param g The graphics context
	 * @param c The desired color
	 */
	public void drawIcon(Graphics g, Color c);
}
