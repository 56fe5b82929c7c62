package com.teamcenter.rac.classification.common.table;

/**
 * A pane holding a paged classification table. A {@link G4MTableLoadOperation} calls back into it
 * on the operation thread, and {@link G4MTableRightButtonsPane} starts and stops those operations.
 */
public interface InterfaceG4MTable
{
    /** Mode for {@link #loadData(String, G4MTableLoadOperation)}: load one more page. */
    String LOAD_NEXT_PAGE = "loadNextPage"; //$NON-NLS-1$

    /** Mode for {@link #loadData(String, G4MTableLoadOperation)}: load all remaining pages. */
    String LOAD_ALL = "loadAll"; //$NON-NLS-1$

    /**
     * Loads rows for the given paging mode ({@link #LOAD_NEXT_PAGE} or {@link #LOAD_ALL}).
     */
    void loadData( String inputMode, G4MTableLoadOperation tableLoadOperation );

    /**
     * Loads rows for the given search criteria.
     */
    void loadData( String[] inputLoadCriteria, G4MTableLoadOperation tableLoadOperation );

    /**
     * The load operation last handed to this pane, or null before the first load.
     */
    G4MTableLoadOperation getOperation();
}
