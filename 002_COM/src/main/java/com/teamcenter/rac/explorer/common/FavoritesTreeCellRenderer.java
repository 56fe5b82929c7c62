package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.TCTreeCellRenderer;

/**
 * Renderer of the favorites trees: the tree cell renderer of components, whose node under the
 * mouse pointer (set by the trees) is drawn underlined like a link.
 */
public class FavoritesTreeCellRenderer extends TCTreeCellRenderer
{
    private static final long serialVersionUID = 1L;
}
