package com.teamcenter.rac.util;

import java.util.Collection;

/**
 * Asked by a ListManager before it moves items from one list to the other.
 */
public interface IListManagerValidator
{
    /**
     * @param moved the items to move
     * @param target the items of the target list before the move
     * @return false to refuse the move
     */
    public boolean isApprovedMove(Collection<Object> moved, Collection<Object> target);
}
