/*
 * Names PROJECT_TREE_VISIBLE as the property for the inherited toggle handler, with true as its
 * default state.
 */
package com.teamcenter.rac.project.handlers;

import com.teamcenter.rac.handlers.AbstractTogglePropertyHandler;

public class ToggleProjectTreeHandler extends AbstractTogglePropertyHandler
{
	protected String getPropertyName()
	{
		return "PROJECT_TREE_VISIBLE"; //$NON-NLS-1$
	}

	protected boolean getDefaultState()
	{
		return true;
	}

}
