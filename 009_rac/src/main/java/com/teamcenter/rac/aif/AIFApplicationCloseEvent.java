/*
 * Event handed to close listeners that carries the closed application as well as the standard
 * event source; toString shows only the application.
 */
package com.teamcenter.rac.aif;

import java.util.EventObject;

public class AIFApplicationCloseEvent extends EventObject
{
	protected AbstractAIFApplication application;

	public AIFApplicationCloseEvent(Object source, AbstractAIFApplication application)
	{
		super(source);
		this.application = application;
	}

	public AbstractAIFApplication getApplication()
	{
		return application;
	}

	@Override
	public String toString()
	{
		return "AIFApplicationCloseEvent[" + application + "]";
	}
}
