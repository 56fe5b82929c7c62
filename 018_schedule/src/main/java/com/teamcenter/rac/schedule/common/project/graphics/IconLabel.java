/*
 * Paints a schedule tree row's icon by passing its graphics to the shared TCIconRenderer. Each
 * paint unwraps the row given to setUserObject. A schedule is drawn as a workplace and a schedule
 * task as a task. The size returned may widen the preferred size, which never shrinks.
 */
package com.teamcenter.rac.schedule.common.project.graphics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class IconLabel extends JPanel
{

	private Object m_userObj;
	private Dimension prefSize;
	
	public IconLabel()
	{
		super();	
		prefSize = TCIconRenderer.DEFAULT_DIMENSION;
		setMinimumSize(prefSize);
		setSize(prefSize);
	}

	/**
	 * Sets the user object
	 * @param object Object
	 * @param selected boolean
	 */
	public void setUserObject(Object object, boolean selected)
	{
		m_userObj = object;
	}

	/**
	 * Overriden paint to draw this custom label
	 * @param graphics Graphics
	 */
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		if (m_userObj != null)
		{
			// The stored object must be a ScheduleTreeLine, or this cast throws.
			Object comp = ((ScheduleTreeLine) m_userObj).getUserObject();

			if (comp != null && comp instanceof TCComponent)
			{
				if( comp instanceof TCComponentSchedule)
				{
					doPrefSize(TCIconRenderer.singleton().drawWorkplace(graphics, (TCComponent) comp));
				}
				else if(comp instanceof TCComponentScheduleTask)
				{
					doPrefSize(TCIconRenderer.singleton().drawTask(graphics, (TCComponent) comp));
				}
			}
		}

	}
	
	private void doPrefSize( Dimension d)
	{
		// Only width counts: a returned 30x16 replaces the starting 24x16, and a narrower size is
		// ignored.
		if( d.width > prefSize.width)
		{
			prefSize = d;
		}
	}
	
	public Dimension getPreferredSize()
	{
		return prefSize;
	}
}
