/*
 * Command handler whose execute ignores the event, performs no action and always returns null.
 */
package com.teamcenter.rac.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Null handler does nothing.
 */
public class NullHandler extends AbstractHandler {
	
    public Object execute(final ExecutionEvent event)
            throws ExecutionException {
    	return null;
    }
}
