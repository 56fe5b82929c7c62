package com.teamcenter.rac.schedule.common.project.graphics.pattern;

import com.teamcenter.rac.schedule.common.gantt.GanttTask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * PatternGenerator.class
 * OVERVIEW:
 * The intent of this class is to provide a common interface for finding
 * various patterns and brushes. This class is currently a singleton.
 *
 */
public class PatternGenerator
{
	private static PatternGenerator singleton;

	/**
	 * Each map caches one Paint per Color. Equal colors share a tile, and entries are never
	 * removed.
	 */
	private HashMap gateMap = new HashMap(5);
	private HashMap proxyMap = new HashMap(5);
	private HashMap phaseMap = new HashMap(5);

	public final static Color DEFAULT_PHASE_COLOR = Color.black;
	public final static Color DEFAULT_GATE_COLOR = GanttTask.taskColor;
	public final static Color DEFAULT_PROXY_COLOR = new Color( 215,215,215);

	public final static Color DEFAULT_PRINT_GATE_COLOR = Color.white;
	public final static Color DEFAULT_PRINT_PROXY_COLOR = new Color( 225, 225, 225);
	public final static Color DEFAULT_PRINT_PHASE_COLOR = Color.gray;


	/**
	 * Obtain the singleton instance of the PatternGenerator
	 * @return The single instance of this class
	 */
	public static PatternGenerator singleton()
	{
		//take precaution multi-threading
		synchronized( PatternGenerator.class)
		{
			if(singleton == null)
				singleton = new PatternGenerator();

			return singleton;
		}

	}

	/**
	 * Private constructor to disallow multiple instances
	 */
	private PatternGenerator()
	{

	}

	/**
	 * Gets the phase task paint object
	 * @param c The color for the phase task
	 * @return The paint
	 */
	public Paint getPhaseTaskPaint( Color c)
	{
		// Null maps to the default, so the default's paint is cached under the default color.
		if( c == null)
			c = DEFAULT_PHASE_COLOR;

		Paint p = (Paint)phaseMap.get( c);

		if(p == null)
		{
			// 4x4 tile. The anchor rectangle below repeats it every 4 pixels from the user-space
			// origin, so adjacent bars line up.
			BufferedImage tBufImage = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = (Graphics2D)tBufImage.getGraphics();

			paintPhasePattern(g2d, c);

			p = new TexturePaint(tBufImage, new Rectangle( 0,0, 4,4));

			phaseMap.put(c, p);
		}

		return p;
	}

	/**
	 * Gets the gate task paint object
	 * @param c The color for the given gate
	 * @return The paint
	 */
	public Paint getGateTaskPaint( Color c)
	{
		if( c == null)
			c = DEFAULT_GATE_COLOR;

		Paint p = (Paint)gateMap.get( c);

		if(p == null)
		{
			// Built once per distinct color, then returned from gateMap on later calls.
			BufferedImage tBufImage = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = (Graphics2D)tBufImage.getGraphics();

			paintGatePattern(g2d, c);

			p = new TexturePaint(tBufImage, new Rectangle( 0,0, 4,4));

			gateMap.put(c, p);
		}

		return p;
	}

	/**
	 * Gets the proxy task paint indicating the task is in another scheduler
	 * @param c The color for the given proxy.  this can be used to reflect the containing scheduler's color
	 * @return The paint
	 */
	public Paint getProxyTaskPaint( Color c)
	{
		if( c == null)
			c = DEFAULT_PROXY_COLOR;

		Paint p = (Paint)proxyMap.get( c);
		if(p == null)
		{
			// Same 4x4 tile scheme as the phase and gate paints.
			BufferedImage tBufImage = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = (Graphics2D)tBufImage.getGraphics();

			paintProxyPattern(g2d, c);

			p = new TexturePaint(tBufImage, new Rectangle( 0,0, 4,4));

			proxyMap.put(c, p);
		}

		return p;
	}

	private void paintPhasePattern( Graphics2D g2d, Color c)
	{
		g2d.setColor(Color.white);
		g2d.fillRect( 0,0,4,4);
		g2d.setColor(c);

		// A colored X on white; tiled, it forms a diagonal cross-hatch.
		g2d.drawLine( 0,0, 3,3);
		g2d.drawLine( 0,3, 3,0);
	}

	private void paintGatePattern( Graphics2D g2d, Color c)
	{
		g2d.setColor(c);
		g2d.fillRect( 0,0,4,4);
		g2d.setColor(Color.black);

		// A black diagonal from (0,0) to (3,3) continues into the next tile's (0,0), so tiling
		// gives unbroken diagonal stripes.
		g2d.drawLine( 0,0, 3,3);
	}

	private void paintProxyPattern( Graphics2D g2d, Color c)
	{
		g2d.setColor(c);
		g2d.fillRect( 0,0,4,4);
		g2d.setColor(Color.LIGHT_GRAY);

		// A light gray vertical line at x=2; tiled, it gives stripes 4 pixels apart over the proxy
		// color.
		g2d.drawLine( 2,0, 2,3);
	}


}
