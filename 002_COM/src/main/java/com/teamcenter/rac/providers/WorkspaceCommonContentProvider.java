/*
 * Routes each tree viewer request to the content provider that the delegate service registers for
 * that object, so this class keeps no tree state of its own. When the input adapts to a root node,
 * that node supplies the top-level objects itself. Input changes and disposal are passed on to
 * every registered delegate.
 */
package com.teamcenter.rac.providers;

import com.teamcenter.rac.providers.delegates.WorkspaceProviderDelegateService;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider of the workspace trees: each object is handed to the content provider
 * registered for it in the delegate service; a root node gives the top level objects itself.
 */
public class WorkspaceCommonContentProvider implements ITreeContentProvider
{
    /**
     * Shared empty result for objects with no delegate, so the viewer is never handed a null child
     * array.
     */
    private static final Object[] NO_CHILDREN = new Object[0];

    private final WorkspaceProviderDelegateService m_delegateService;

    public WorkspaceCommonContentProvider(WorkspaceProviderDelegateService delegateService)
    {
        m_delegateService = delegateService;
    }

    /**
     * The content provider registered for the object, or null.
     */
    public ITreeContentProvider getDelegateContentProvider(Object element)
    {
        // A null element never reaches the service; the service passed to the constructor must not
        // be null, or every call here fails.
        return element == null ? null : m_delegateService.getContentProviderDelegate(element);
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The root node check comes before any delegate lookup: a ComponentRootNode holding a
        // folder yields that one folder as the only top-level object.
        IRootNode rootNode = AdapterUtil.getAdapter(inputElement, IRootNode.class);
        if (rootNode != null)
        {
            return rootNode.getElements();
        }
        ITreeContentProvider delegate = getDelegateContentProvider(inputElement);
        return delegate == null ? NO_CHILDREN : delegate.getElements(inputElement);
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        ITreeContentProvider delegate = getDelegateContentProvider(parentElement);
        return delegate == null ? NO_CHILDREN : delegate.getChildren(parentElement);
    }

    @Override
    public Object getParent(Object element)
    {
        ITreeContentProvider delegate = getDelegateContentProvider(element);
        return delegate == null ? null : delegate.getParent(element);
    }

    @Override
    public boolean hasChildren(Object element)
    {
        ITreeContentProvider delegate = getDelegateContentProvider(element);
        // No delegate means no expand arrow for the object.
        return delegate != null && delegate.hasChildren(element);
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Every registered delegate is told, including ones this viewer never used; a null array
        // from the service does nothing.
        ITreeContentProvider[] delegates = m_delegateService.getAllContentProviderDelegates();
        for (int i = 0; delegates != null && i < delegates.length; i++)
        {
            delegates[i].inputChanged(viewer, oldInput, newInput);
        }
    }

    @Override
    public void dispose()
    {
        ITreeContentProvider[] delegates = m_delegateService.getAllContentProviderDelegates();
        for (int i = 0; delegates != null && i < delegates.length; i++)
        {
            delegates[i].dispose();
        }
    }
}
