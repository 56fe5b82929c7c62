package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Utilities;

/**
 * Triple of access rule name, rule argument and ACL, fixed at construction.
 */
public class RuleInfo {
    private String rule;
    private String ruleArgument;
    private TCComponentACL acl;

    public RuleInfo(String rule, String ruleArgument, TCComponentACL acl) {
        this.rule = rule;
        this.ruleArgument = ruleArgument;
        this.acl = acl;
    }

    public String getRuleName() {
        return rule;
    }


    public String getRuleArg() {
        return ruleArgument;
    }


    public TCComponentACL getACL() {
        return acl;
    }


    public int hashCode() {
        // A null acl or rule counts as zero, as equals accepts nulls. Leaving out the argument
        // still keeps equal objects at equal hashes.
        return (acl == null ? 0 : acl.hashCode()) & (rule == null ? 0 : rule.hashCode());
    }


    public boolean equals(Object o) {
        boolean result = o instanceof RuleInfo;
        if (result) {
            RuleInfo other = (RuleInfo) o;
            result = Utilities.isEqual(this.getRuleName(), other.getRuleName())
                    && Utilities.isEqual(this.getRuleArg(), other.getRuleArg())
                    && Utilities.isEqual(this.getACL(), other.getACL());
        }
        return result;
    }
}
