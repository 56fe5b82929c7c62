package com.teamcenter.rac.common.taskpane.favorites;

import java.util.EventListener;

/**
 * Told when the user's favorites changed (added, removed, renamed or moved), so that the views of
 * them can show them again.
 */
public interface FavoritesListener extends EventListener
{
    void favoritesChanged(FavoritesChangeEvent event);
}
