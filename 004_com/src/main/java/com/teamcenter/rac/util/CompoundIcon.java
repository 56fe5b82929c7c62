/*
 * An Icon that draws its icons left to right, each placed m_gap pixels after the previous one. The
 * width and height totals are updated in add, so they reflect the gap in force when each icon was
 * added. A later setGap call changes painting but not the stored width. When the icon is disabled,
 * each part is greyed with GrayFilter at paint time.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CompoundIcon implements Icon
{

	private static final TcLogger logger = TcLogger.getLogger(CompoundIcon.class);
	private final List<Icon> icons = new ArrayList();
	private int width = 0;
	private int height = 0;
	private boolean disableIcon = false;
	private static final int GAP = 0;
	private int m_gap = 0;

	public CompoundIcon()
	{
		this(null, null, null);
	}

	public CompoundIcon(Icon icon)
	{
		this(icon, null, null);
	}

	public CompoundIcon(Icon icon1, Icon icon2)
	{
		this(icon1, icon2, null);
	}

	public CompoundIcon(Icon icon1, Icon icon2, Icon icon3)
	{
		if(icon1 != null)
			add(icon1);
		if(icon2 != null)
			add(icon2);
		if(icon3 != null)
			add(icon3);
	}

	/**
	 * A null icon is logged with a stack trace and ignored.
	 */
	public void add(Icon icon)
	{
		if(icon == null)
		{
			logger.error("Input icon was null", new Throwable("Stack trace"));
			return;
		}
		icons.add(icon);
		// The first icon sets the width without a gap, and each later one adds the gap plus its
		// own width; e.g. two 16-pixel icons with gap 2 give 34. The height is that of the tallest
		// icon.
		if(icons.size() == 1)
			width = icon.getIconWidth();
		else
			width += m_gap + icon.getIconWidth();
		if(icon.getIconHeight() > height)
			height = icon.getIconHeight();
	}

	public void paintIcon(Component c, Graphics graphics, int x, int y)
	{
		int currentX = x;
		Icon icon;
		for(Iterator<Icon> iterator = icons.iterator(); iterator.hasNext(); currentX += m_gap + icon.getIconWidth())
		{
			icon = iterator.next();
			if(disableIcon)
			{

				// Disabled painting casts each icon to ImageIcon and builds a new greyed image on
				// every paint.
				ImageIcon imageicon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)icon).getImage()));
				imageicon.paintIcon(c, graphics, currentX, y);
			}
			else
			{
				icon.paintIcon(c, graphics, currentX, y);
			}
		}
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}

	public void setDisabledIcon(boolean flag)
	{
		disableIcon = flag;
	}

	public boolean isIconDisabled()
	{
		return disableIcon;
	}

	List<Icon> getIcons()
	{
		return icons;
	}

	public void setGap(int gap)
	{
		m_gap = gap;
	}

	int getGap()
	{
		return m_gap;
	}

}
