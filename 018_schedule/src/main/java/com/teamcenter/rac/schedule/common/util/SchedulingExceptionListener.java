/*
 * Connects operation execution to the error dialogs: a single shared instance passes each
 * SchedulingException it receives to the handler without a window, ignores every other exception,
 * and does nothing at the start or end of an operation.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

public class SchedulingExceptionListener implements InterfaceAIFOperationExecutionListener
{
	public final static SchedulingExceptionListener SE_LISTENER = new SchedulingExceptionListener();

	private SchedulingExceptionListener()
	{
	}

	public void endOperation()
	{
	}

	public void exceptionThrown( Exception je )
	{
		if ( je instanceof SchedulingException )
		{
			SchedulingExceptionHandler.handleScheduleException( ( SchedulingException )je );
		}
	}

	public void startOperation( String s )
	{
	}
}
