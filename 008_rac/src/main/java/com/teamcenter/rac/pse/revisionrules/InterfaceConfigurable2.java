package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;

/**
 * A configurable that can ask the user before a rule change drops what it shows.
 */
public interface InterfaceConfigurable2 extends InterfaceConfigurable
{
    /**
     * Sets the rule after asking the user where needed; answers false when the user cancelled
     * and the rule stayed.
     */
    boolean setRevisionRuleNotify(TCComponentRevisionRule revisionRule);
}
