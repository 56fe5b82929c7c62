package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;

/**
 * Told of the clauses of an ad hoc query when they change.
 */
public interface AdhocQueryChangeListener
{
    void adhocQueryChanged(TCAdhocQueryClause[] clauses);
}
