/*
 * Identity-only scheduling rule: each instance contains and conflicts with itself alone, so jobs
 * sharing an instance run serially.
 */
package com.teamcenter.rac.jobrules;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class SchedulingRuleAdapter implements ISchedulingRule {

	public boolean contains(ISchedulingRule aRule) {
		if(this == aRule)
			return true;
		else return false;
	}

	public boolean isConflicting(ISchedulingRule aRule) {
		if(this == aRule)
			return true;
		else return false;
	}

}
