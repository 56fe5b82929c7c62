package com.teamcenter.rac.common.genericselection;

import java.util.EventListener;

/**
 * Listener of a generic selection panel, told of each component chosen in it.
 */
public interface SelectComponentListener extends EventListener
{
    void processSelectComponent(SelectComponentEvent event);
}
