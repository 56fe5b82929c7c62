package com.teamcenter.rac.kernel;

import java.util.EventObject;

/**
 * 
 * This class is used to make reference for a consistent event reference to help alert consuming
 * classes when a process template is created.
 * 
 */

public class ProcessTemplateCreatedEvent extends EventObject
{

	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public ProcessTemplateCreatedEvent(Object source)
	{
		super(source);
	}
}
