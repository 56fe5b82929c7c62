package com.teamcenter.rac.jobrules;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
* The class is used for implementation of the mutex scheduling rule.
*/
public class OpenViewPartMutexRule implements ISchedulingRule {
  /**
   * Created on the first getInstance() call. It stays bound to the session that was active then.
   */
  private static OpenViewPartMutexRule m_rule;
	private final ISchedulingRule m_sessionRule;
	private OpenViewPartMutexRule() {
		TCSession session = (TCSession) (Activator.getDefault().getSessionService().getActivePerspectiveSession());
		// Jobs holding this rule serialize with jobs that use the session's operation job rule.
		m_sessionRule = session.getOperationJobRule();
	}

	/**
	 * Returns the only instance of this class.
	 * @return the instance of this class.
	 */
	public static OpenViewPartMutexRule getInstance() {
	  if (m_rule == null) {
	    m_rule = new OpenViewPartMutexRule();
	  }
		return m_rule;
	}

	/**
	 * Returns <code>true</code> if jobs scheduling isn't permitted because of session session rule.
	 * @param rule the rule to check conflicts.
   * @return <code>true</code> if jobs scheduling isn't permitted because of session session rule, <code>false</code> otherwise.
	 */
  public boolean isConflicting(ISchedulingRule rule) {
    if(rule instanceof OpenViewPartMutexRule) 
      // Compare against the session rule wrapped by the other mutex rule
      rule = ((OpenViewPartMutexRule) rule).m_sessionRule;
    // Identity comparison, not equals(). Only the very same session rule object counts.
    if (rule == m_sessionRule) 
      return true; 
    else 
      return false;
  }

	/**
	 * Returns <code>true</code> if the given rule is, or wraps, the session rule.
   * @param rule the rule to check.
   * @return <code>true</code> if the given rule is, or wraps, the session rule, <code>false</code> otherwise.
	 */
	public boolean contains(ISchedulingRule rule) {
	  if(rule instanceof OpenViewPartMutexRule) 
	    // Compare against the session rule wrapped by the other mutex rule
	    rule = ((OpenViewPartMutexRule) rule).m_sessionRule;
    if (rule == m_sessionRule) 
      return true; 
    else 
      return false;
	}
}
