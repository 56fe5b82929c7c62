package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.common.TCTable;

/**
 * Told when the automatic filter of a table changes.
 */
public interface AutoFilterListener
{
    /**
     * @param table the table filtered
     * @param conditions the conditions of the filter now applied; a single null condition when
     *            the filter was cleared
     */
    void autoFiltered(TCTable table, QueryCondition[] conditions);
}
