/*
 * Handles the Eclipse command by creating a new RegenerateWBSOperation and returning it as the
 * result of execute; the event argument is not read.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.schedule.commands.regeneratewbs.RegenerateWBSOperation;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RegenerateWBSHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		return new RegenerateWBSOperation();
	}
}
