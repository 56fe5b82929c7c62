/*
 * Defines the scheduling operation that CopyFromCommand hands to the session.
 */
package com.teamcenter.rac.schedule.commands.copyfrom;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class CopyFromOperation extends  AbstractSchedulingOperation
{

	@Override
	public void executeOperation() throws Exception
	{
		}

	}
