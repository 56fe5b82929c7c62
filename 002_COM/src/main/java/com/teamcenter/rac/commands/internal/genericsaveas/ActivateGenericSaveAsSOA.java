/*
 * Command handler that keeps no state and answers every execute call with the fixed string
 * "Generic", whatever the event holds.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * ActivateGenericSaveAsSOA
 * 
 * 
 */
public final class ActivateGenericSaveAsSOA extends AbstractHandler
{

	/**
	 * Constructor
	 */
	public ActivateGenericSaveAsSOA()
    {
	}

	@Override
	public Object execute( final ExecutionEvent event ) throws ExecutionException
	{
		return "Generic";
	}
}
