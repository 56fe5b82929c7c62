package com.teamcenter.rac.common.taskpane.favorites;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the favorites tree of the task pane: the input is the root favorite (a container);
 * the tree shows its children, and each favorite folder its own children.
 */
public class FavoritesTreeContentProvider implements ITreeContentProvider
{
    private static final Object[] NONE = new Object[0];

    public Object[] getElements(Object input)
    {
        return getChildren(input);
    }

    public Object[] getChildren(Object parent)
    {
        if (!(parent instanceof Favorite))
            return NONE;
        List<Favorite> children = ((Favorite) parent).getChildren();
        return children == null ? NONE : children.toArray();
    }

    public Object getParent(Object element)
    {
        return element instanceof Favorite ? ((Favorite) element).getParent() : null;
    }

    public boolean hasChildren(Object element)
    {
        if (!(element instanceof Favorite))
            return false;
        Favorite favorite = (Favorite) element;
        List<Favorite> children = favorite.getChildren();
        return favorite.isFavoriteFolder() || (children != null && !children.isEmpty());
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // the favorites are read from the input on each request; nothing is cached here
        if (viewer != null && newInput != oldInput)
            viewer.getControl().setRedraw(true);
    }

    public void dispose()
    {
        // holds no resources
        return;
    }
}
