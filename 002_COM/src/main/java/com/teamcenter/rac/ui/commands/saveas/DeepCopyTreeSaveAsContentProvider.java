/*
 * Feeds a JFace tree from the Save As service, showing each context's relevant child contexts as
 * its children. A root node adapter supplies the top-level elements, and any other input is
 * expanded like an ordinary context. Children are fetched from the service on every call, and no
 * parent links are kept.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DeepCopyTreeSaveAsContentProvider implements ITreeContentProvider {

	public DeepCopyTreeSaveAsContentProvider() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object arg1, Object arg2) {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		IRootNode rootNode = AdapterUtil.getAdapter(inputElement, IRootNode.class);
		if (rootNode != null) {
			return rootNode.getElements();
		} 
		// Input that is not a root node is treated as a context, so its relevant children become
		// the top-level rows.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		// Stays null, not empty, when the element is not a context or the service is unavailable.
		AIFComponentContext[] children = null;
		AIFComponentContext context = AdapterUtil.getAdapter(parentElement, AIFComponentContext.class);
		ISaveAsService saveAsService = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if( context != null && saveAsService != null ) {
			children = saveAsService.getRelevantChildContexts(context);
		}
		return children;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Checks for children by fetching them in full, so each check queries the service again;
		// null and empty both count as a leaf.
		Object[] children = getChildren(element);
		if( children != null && children.length > 0 ) {
			return true;
		}
		return false;
	}
}
