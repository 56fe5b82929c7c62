package com.teamcenter.rac.treetable.table;

/**
 * A table model that sorts its own rows, so that the row order of the model is the order shown
 * (a row index read from the table is a row index of the model). A JamSwingTable sorts such a
 * model when its column header is clicked; callers read the state back to keep it as a
 * preference and give it to JamSwingTable.sort later.
 */
public interface JamSortable
{
    /** The column is not the sort column. */
    int NOT_SORTED = 0;

    /** The rows are in ascending order of the column. */
    int ASCENDING = 1;

    /** The rows are in descending order of the column. */
    int DESCENDING = -1;

    /**
     * Returns NOT_SORTED, ASCENDING or DESCENDING for the given model column.
     */
    int getSortingState(int column);

    /**
     * Sorts the rows by the given model column; a direction of NOT_SORTED drops the sorting
     * (the rows keep their current order and no column reports a state).
     */
    void sort(int column, int direction);
}
