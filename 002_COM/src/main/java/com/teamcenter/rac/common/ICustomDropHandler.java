package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.dnd.DropTargetDropEvent;

/**
 * A drop target that handles a drop of components itself, instead of the default paste.
 */
public interface ICustomDropHandler
{
    /**
     * @param event the drop
     * @param droppedComponents the components dropped
     * @param targetComponent the component under the drop point; null for none
     */
    void executeCustomDrop(DropTargetDropEvent event, InterfaceAIFComponent[] droppedComponents, InterfaceAIFComponent targetComponent);
}
