/*
 * Operation that RelinkTaskCommand passes to its session to perform.
 */
package com.teamcenter.rac.schedule.commands.relinktask;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class RelinkTaskOperation extends AbstractAIFOperation {

	@Override
	public void executeOperation() throws Exception {
	}

}
