package com.teamcenter.rac.classification.common;

import java.awt.Component;

/**
 * An entry of a classification toolbar. The toolbar tells each entry the mode of its context, the
 * cursor over the search result and the state flags (node type, empty instance, selected rows);
 * the entry enables itself from them.
 */
public interface InterfaceG4MToolBarEntry
{
    /**
     * The component shown in the toolbar.
     */
    Component getComponent();

    /**
     * Replaces the state flags.
     */
    void setActive(int flag, boolean set);

    /**
     * Sets or clears the given state flag.
     */
    void setActive(int flags);

    void setMode(int cursorCount, int cursorPosition);

    /**
     * Tells the entry how many results the cursor runs over and where it stands.
     */
    void setMode(int mode);
}
