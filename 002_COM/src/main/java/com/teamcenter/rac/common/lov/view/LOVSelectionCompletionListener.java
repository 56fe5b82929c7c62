package com.teamcenter.rac.common.lov.view;

/**
 * Told when the user has finished choosing in the drop down of a list of values widget.
 */
public interface LOVSelectionCompletionListener
{
    void lovSelectionComplete();
}
