/*
 * Scheduling operation whose executeOperation body is empty, so running it does nothing.
 */
package com.teamcenter.rac.schedule.commands.dependencies;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class DependenciesOperation extends AbstractSchedulingOperation {

	public void executeOperation() throws Exception {
	}

}
