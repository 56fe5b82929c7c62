package com.teamcenter.rac.explorer.common;

import java.util.EventListener;

/**
 * Told when the data pane becomes empty or gets content.
 */
public interface TcDataPaneEmptyListener extends EventListener
{
    void tcDataPaneEmptied(TcDataPaneEmptyEvent event);
}
