package com.teamcenter.rac.explorer.search.dialog;

/**
 * Carries out the entries of the search panel's tools menu for the search shown.
 */
public interface SearchToolsActionHandler
{
    /** Locks or unlocks the shown search (a locked search is kept when another is chosen); returns the new state. */
    boolean flipSearchLock();

    /** Shows the definition (clauses) of the shown search. */
    void viewSearchDefinition();

    /** Extends the shown search to the classification (multi-application) search. */
    void extendMultiAppsSearch();

    /** Edits the options (result columns, limits) of the shown search. */
    void editSearchOptions();

    /** Opens the shown search's definition for change (query builder); needs edit rights. */
    void changeSearchDefinition();
}
