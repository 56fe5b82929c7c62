/*
 * Command handler that keeps no state and answers every execute call with the fixed string "Bulk",
 * whatever the event holds.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * ActivateBulkSaveAsSOA
 * 
 * 
 */
public final class ActivateBulkSaveAsSOA extends AbstractHandler
{

	/**
	 * Constructor
	 */
	public ActivateBulkSaveAsSOA()
    {
	}

	@Override
	public Object execute( final ExecutionEvent event ) throws ExecutionException
	{
		return "Bulk";
	}
}
