package com.teamcenter.rac.find;

import com.teamcenter.rac.kernel.TCQueryClause;

/**
 * A query whose entry form a QueryFormPanel builds: its clauses, each one field of the form
 * (labelled by the user entry name, filled with the default value, with a list of values when
 * the clause has one).
 */
public interface QueryInterface
{
    TCQueryClause[] getQueryClauses();
}
