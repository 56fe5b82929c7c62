package com.teamcenter.rac.explorer.common;

import java.util.EventListener;

/**
 * Told when a favorite is removed.
 */
public interface FavoritesNodeDeleteListener extends EventListener
{
    void processFavoritesDeleteEvent(FavoritesNodeDeleteEvent event);
}
