package com.teamcenter.rac.common.referencers;

import java.util.EventListener;

/**
 * Listener of a referencers graph, told when its node selection changes.
 */
public interface SelectReferencerNodeListener extends EventListener
{
    void processSelectReferencerNode(SelectReferencerNodeEvent event);
}
