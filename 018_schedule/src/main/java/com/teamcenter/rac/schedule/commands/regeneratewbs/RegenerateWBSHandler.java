/*
 * Command handler that returns a new RegenerateWBSOperation, whose constructor queues the
 * selection check and the WBS regeneration.
 */
package com.teamcenter.rac.schedule.commands.regeneratewbs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RegenerateWBSHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {		
		return new RegenerateWBSOperation();
	}
}
