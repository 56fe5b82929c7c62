/*
 * Tree node whose label and icon offer to retrieve all objects when a folder's result list reached
 * the display limit.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import org.eclipse.swt.graphics.Image;

public class IMMHomeExpandAllNodes extends ExpandingNode
{
    /**
     * Created once when the class loads and shared by every instance.
     */
    static Image EXPANDALL_NODE_IMAGE = Activator.getDefault().getImageDescriptor("icons/expandall_16.png").createImage();

    
    @Override
    public String toString()
    {
        return "retrieve all..."; 
    }
    
    public Image getDisplayImage() 
    {
        return EXPANDALL_NODE_IMAGE;
    }
}
