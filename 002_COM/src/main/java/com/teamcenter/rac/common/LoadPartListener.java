package com.teamcenter.rac.common;

import java.util.EventListener;

/**
 * Told when the user asks a tree table to load (or unload) the part of a line, by checking or
 * unchecking it.
 */
public interface LoadPartListener extends EventListener
{
    void loadPartRequested(LoadPartEvent event);
}
