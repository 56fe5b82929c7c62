package com.teamcenter.rac.common;

import java.util.EventListener;

/**
 * Listener of a tree or tree table that opens the components asked for.
 */
public interface TCTreeOpenListener extends EventListener
{
    void openTreeNode(TCTreeOpenEvent event);
}
