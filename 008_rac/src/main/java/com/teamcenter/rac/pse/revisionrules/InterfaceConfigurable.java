package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;

/**
 * Something configured by a revision rule, such as the BOM window of a panel.
 */
public interface InterfaceConfigurable
{
    TCComponentRevisionRule getRevisionRule();

    void setRevisionRule(TCComponentRevisionRule revisionRule);
}
