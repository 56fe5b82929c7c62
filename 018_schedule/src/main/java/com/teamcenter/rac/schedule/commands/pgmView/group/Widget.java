package com.teamcenter.rac.schedule.commands.pgmView.group;

import java.util.EventListener;

/**
 * Interface that allows creation of listeners for Program View Widgets.
 *
 */
public interface Widget {
    /**
     * A shared sentinel object. As a plain Object it equals only itself, so callers test for it by
     * identity.
     */
    public Object CURRENT_SELECTION_DISABLED_OBJECT = new Object();

    /**
     * Adds a custom listener to this Widget.
     * @param String type
     * @param EventListener listener
     * @throws IllegalArgumentException
     */
    public void addListener(String type, EventListener listener) throws IllegalArgumentException;
}
