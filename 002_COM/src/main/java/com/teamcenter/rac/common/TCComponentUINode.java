package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AbstractUINode;

/**
 * A node of a graph panel that shows one component, by its name and the icon of its type.
 */
public class TCComponentUINode extends AbstractUINode
{
    protected TCComponent component;

    public TCComponentUINode(TCComponent component)
    {
        super(component == null ? "" : component.toString(), component == null ? null : TCTypeRenderer.getIcon(component, false));
        this.component = component;
    }

    public TCComponent getTCComponent()
    {
        return component;
    }
}
