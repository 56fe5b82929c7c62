package com.teamcenter.rac.schedule.common.project.graphics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.common.project.ManagedSingleton;
import com.teamcenter.rac.schedule.common.project.SingletonManager;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.HashMap;

/**
 * TCIconRenderer.class OVERVIEW: The ICON Renderer class will hold the logic for
 * displaying various icons for project management. Each icon will be responsible
 * for drawing itself. The Renderer's role will be to consolidate the logic for
 * the current application and to ensure a central launch point for
 * switching/customization
 */
public class TCIconRenderer implements ManagedSingleton
{
	private TaskIcon taskIcon;
	private HomeTaskIcon homeTaskIcon;
	private MilestoneIcon mileStoneIcon;
	private HashMap<String, Color> stateHash;
	public static final Dimension DEFAULT_DIMENSION = new Dimension(24, 16);
	public static final Dimension TASK_DIMENSION = new Dimension(30, 16);

	private static TCIconRenderer singleton;

	/**
	 * @return the singleton instance of the TCIconRenderer
	 */
	public static TCIconRenderer singleton()
	{
		// take precaution multi-threading
		synchronized (TCIconRenderer.class)
		{
			// Lazily created under the class lock, so concurrent first calls build only one
			// instance.
			if (singleton == null)
			{
				singleton = new TCIconRenderer();
			}
		}

		return singleton;
	}

	/**
	 * This is private because this class is a singleton
	 */
	private TCIconRenderer()
	{
		// Registered with SingletonManager; once destroyContext clears the field, the next
		// singleton() call builds a new instance.
		SingletonManager.singleton().register(this);
		taskIcon = new TaskIcon();
		homeTaskIcon = new HomeTaskIcon();
		mileStoneIcon = new MilestoneIcon();

		buildStateHash();
	}

	/**
	 * @see com.teamcenter.rac.schedule.common.project.ManagedSingleton#destroyContext()
	 */
	public void destroyContext()
	{
		// The icons and state colors go with the old instance; the next call rebuilds them.
		singleton = null;
	}

	/**
	 * Does the drawing for a work area
	 * @param g The graphics context
	 * @param comp The TCComponent for the plan item
	 * @return The size of the drawn icon
	 */
	public Dimension drawWorkplace(Graphics g, TCComponent comp)
	{
		// Draws nothing and reports the default 24x16 size.
		return DEFAULT_DIMENSION;
	}

	/**
	 * Does the drawing for a task
	 * @param g The graphics context
	 * @param comp The TCComponent for the plan item
	 * @return The size of the drawn icon
	 */
	public Dimension drawTask(Graphics g, TCComponent comp)
	{
		// Every task uses the in_progress color, whatever its actual state.
		Color color = getColorForState("in_progress");

		if( TaskHelper.isMilestone(comp))
		{
			mileStoneIcon.drawIcon(g, color);
		}
		else
		{
			taskIcon.drawIcon(g, color);
		}
		// 30 pixels wide, wider than DEFAULT_DIMENSION, which is what lets IconLabel grow its
		// preferred size.
		return TASK_DIMENSION;
	}

	/**
	 * Gets the color for a given state
	 * @param state The state of a task
	 * @return The color for that state.
	 */
	public Color getColorForState(String state)
	{
		// Unknown states return null; the icons then fall back to their own default colors.
		return stateHash.get(state);
	}

	/**
	 * Creates a state to color mapping for displaying task state
	 */
	private void buildStateHash()
	{
		// Keys are the exact strings callers pass to getColorForState.
		stateHash = new HashMap<String, Color>();

		stateHash.put("complete", Color.blue);
		stateHash.put("in_progress", Color.green.darker());
		stateHash.put("not_started", Color.black);
		stateHash.put("closed", Color.gray);

	}

	public TaskIcon getTaskIcon()
	{
		return taskIcon;
	}

	public MilestoneIcon getMileStoneIcon()
	{
		return mileStoneIcon;
	}

	public HomeTaskIcon getHomeTaskIcon()
	{
		return homeTaskIcon;
	}
	
	
}
