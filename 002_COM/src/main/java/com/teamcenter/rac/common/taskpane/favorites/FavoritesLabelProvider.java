package com.teamcenter.rac.common.taskpane.favorites;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the favorites tree of the task pane: the favorite's display name and the image of
 * its object (an open folder image for an expanded favorite folder is not distinguished here).
 */
public class FavoritesLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        if (element instanceof Favorite)
        {
            String name = ((Favorite) element).getDisplayName();
            return name == null ? "" : name;
        }
        return element == null ? "" : element.toString();
    }

    @Override
    public Image getImage(Object element)
    {
        if (element instanceof Favorite)
            return ((Favorite) element).getImage(false);
        return null;
    }
}
