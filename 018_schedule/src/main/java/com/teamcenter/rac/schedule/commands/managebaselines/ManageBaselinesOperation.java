/*
 * Operation class in the baseline package; its executeOperation body contains no statements.
 */
package com.teamcenter.rac.schedule.commands.managebaselines;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class ManageBaselinesOperation extends AbstractAIFOperation 
{

	public void executeOperation() throws Exception 
	{
	}
}
