package com.teamcenter.rac.providers;

import com.teamcenter.rac.providers.node.MoreRootNode;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of the "more" nodes: their fixed text and icon; other objects show their string.
 */
public class MoreRootNodeLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        return element == null ? "" : element.toString();
    }

    @Override
    public Image getImage(Object element)
    {
        return element instanceof MoreRootNode ? ((MoreRootNode) element).getImage() : null;
    }
}
