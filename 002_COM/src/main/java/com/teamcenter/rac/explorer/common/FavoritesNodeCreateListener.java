package com.teamcenter.rac.explorer.common;

import java.util.EventListener;

/**
 * Told when favorites are added.
 */
public interface FavoritesNodeCreateListener extends EventListener
{
    void processFavoritesCreateEvent(FavoritesNodeCreateEvent event);
}
