package com.teamcenter.rac.treetable;

import java.util.EventListener;

/**
 * Listener of a sorting column model that is told when the sort column or direction changes.
 */
public interface SortOrderListener extends EventListener
{
    void sortOrderChanged(SortOrderEvent event);
}
