package com.teamcenter.rac.ui.views.testers;

import com.teamcenter.rac.ui.views.IStructuredViewerProvider;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Tests whether a viewer is empty in the currently active part. This tester only
 * understands the {@code "isViewerEmpty"} property, with an expected value
 * of either {@code true} or {@code false}, the latter being the default
 * if the expected value can not be coerced into a {@linkplain Boolean}.
 * <p>
 * A viewer is considered <i>empty</i> if it either contains no items or there
 * is no viewer in the active part.
 */
public class EmptyViewerTester extends PropertyTester
{
	private static final String PROP_IS_VIEWER_EMPTY = "isViewerEmpty";

	public EmptyViewerTester() {
		super();
	}

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any other property, no active part, or a part offering no viewer, gives false whatever
		// the expected value.
		if (property != null && property.equals(PROP_IS_VIEWER_EMPTY)) {
			boolean expected = false;
			if (expectedValue instanceof Boolean) {
				// A non-Boolean or null expected value leaves expected at false.
				expected = (Boolean) expectedValue;
			}

			IWorkbenchPart activePart = getActivePart();
			if (activePart instanceof IStructuredViewerProvider) {
				IStructuredViewerProvider provider = (IStructuredViewerProvider) activePart;
				// Passes only when emptiness matches the expectation. For example, an empty viewer
				// with expected false gives false.
				return isEmpty(provider.getViewer()) == expected;
			} else if (activePart instanceof IViewerView) {
				IViewerView provider = (IViewerView) activePart;
				return isEmpty(provider.getViewer()) == expected;
			}
		}
		return false;
	}

	private IWorkbenchPart getActivePart() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Each level is null-checked, so a missing window or page yields a null part instead of
		// throwing.
		IWorkbenchWindow activeWindow = workbench != null ? workbench.getActiveWorkbenchWindow() : null;
		IWorkbenchPage activePage = activeWindow != null ? activeWindow.getActivePage() : null;
		return activePage != null ? activePage.getActivePart() : null;
	}

	protected boolean isEmpty(StructuredViewer viewer) {
		if (isDisposed(viewer) == false) {
		  int itemCount = 0;
		  if (viewer instanceof TableViewer) {
			itemCount = ((TableViewer) viewer).getTable().getItemCount();
		  } else if (viewer instanceof TreeViewer) {
			itemCount = ((TreeViewer) viewer).getTree().getItemCount();
		  } else if (viewer instanceof ListViewer) {
			itemCount = ((ListViewer) viewer).getList().getItemCount();
		  }
		  // A viewer that is not a table, tree or list keeps a count of 0 and so counts as empty.
		  return itemCount <= 0;
		} else return true;
	}

    private boolean isDisposed(StructuredViewer viewer)
    {
        // A null viewer, one with no content provider, or one with a missing or disposed control,
        // all count as empty.
        if(viewer == null || viewer.getContentProvider() == null || viewer.getControl() == null || viewer.getControl().isDisposed()) {
            return true;
        } else {
            return false;
        }
    }
}
