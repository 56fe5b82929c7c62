/*
 * A one-method contract through which an implementer returns its revision rules as an array.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;

public interface IRevisionRuleConfigurable
{
    TCComponentRevisionRule[] getAvailableRevisionRules();
}
