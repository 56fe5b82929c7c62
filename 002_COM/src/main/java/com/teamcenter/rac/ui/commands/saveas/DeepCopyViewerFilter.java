/*
 * Hides tree rows in the deep copy viewer based on the copy action of the row's parent. Rows
 * directly under the root node always pass. Under a context, a row is considered only if the
 * parent has no deep copy data or is copied as an object, and a subclass then judges the row's own
 * action. Under any other parent, rows are hidden.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class DeepCopyViewerFilter extends ViewerFilter {

	public DeepCopyViewerFilter() {
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean showChildren = false;
		IRootNode rootNode = AdapterUtil.getAdapter(parentElement, IRootNode.class);
		if( rootNode != null ) {
			// we always show the root node
			showChildren = true;
		} else {
			AIFComponentContext container = AdapterUtil.getAdapter(parentElement, AIFComponentContext.class);
			if( container != null ) {
				// The context payload is cast straight to TCDeepCopyData, so contexts under this
				// filter must carry that type or null.
				TCDeepCopyData deepCopyData = (TCDeepCopyData) container.getContext();
				// For example, a parent set to DCO_NOCOPY hides its whole subtree, while a parent
				// with no data still lets its children be judged.
				if( deepCopyData == null || TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(deepCopyData.getCopyAction()) ) {
					showChildren = evaluateShowChildren(element);
				}
			}
		}
		return showChildren;
	}

	/**
	 * Decides, depending on the operation ( Save As or Revise ), whether the element is shown.
	 */
	protected abstract boolean evaluateShowChildren(Object element);
}
