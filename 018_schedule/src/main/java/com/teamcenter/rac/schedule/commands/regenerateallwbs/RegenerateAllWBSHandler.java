/*
 * Command handler whose execute returns a new RegenerateAllWBSOperation; building that operation
 * queues the confirmation and the regeneration.
 */
package com.teamcenter.rac.schedule.commands.regenerateallwbs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RegenerateAllWBSHandler extends AbstractHandler {
	
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	return new RegenerateAllWBSOperation();
    }
}
