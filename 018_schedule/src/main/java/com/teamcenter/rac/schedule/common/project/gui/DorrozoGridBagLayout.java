package com.teamcenter.rac.schedule.common.project.gui;

import java.awt.Component;
import java.awt.GridBagLayout;

/**
 * DorrozoGridBagLayout overrides GridBagLayout so that removed components
 * are also dropped from its constraints table.
 *
 */
public class DorrozoGridBagLayout extends GridBagLayout {
	
	/**
	 * Extends the original GridBagLayout.removeLayoutComponent to also remove
	 * the component from the constraints table.
	 *
	 * @param comp -  the component to be removed
	 */
	@Override
	public void removeLayoutComponent(Component comp) {
		super.removeLayoutComponent(comp);
		// Dropping the entry from comptable means a component added again starts without its old
		// constraints, and the table keeps no reference to it.
		comptable.remove(comp);
	}

}
