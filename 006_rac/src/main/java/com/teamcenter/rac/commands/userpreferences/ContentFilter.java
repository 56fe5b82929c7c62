package com.teamcenter.rac.commands.userpreferences;

/**
 * Narrows the elements that a search dialog lists, before the user's filter text applies.
 */
public interface ContentFilter
{
    /**
     * @return the elements of the list that the dialog shows
     */
    public Object[] filter(AbstractElementSearchDialog dialog, Object[] elements);
}
