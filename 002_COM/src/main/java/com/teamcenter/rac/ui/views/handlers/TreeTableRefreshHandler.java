package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.ui.views.TreeTableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Refreshes the tree of a TreeTableView and re-expands the nodes that were expanded before the
 * refresh.
 */
public class TreeTableRefreshHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        if (part instanceof TreeTableView) {
            TreeViewer viewer = ((TreeTableView) part).getTreeViewer();

            // The expanded paths must be captured before the refresh so they can be reapplied
            // after it. Each path is matched by the elements it holds, so nodes whose elements are
            // gone do not come back expanded.
            TreePath[] path = viewer.getExpandedTreePaths();	// save the state of all expanded nodes

            viewer.refresh();

            // restore the state of the expanded nodes
            for (TreePath treePath : path) {
                viewer.setExpandedState(treePath, true);
            }
        }
        return null;
    }
}
