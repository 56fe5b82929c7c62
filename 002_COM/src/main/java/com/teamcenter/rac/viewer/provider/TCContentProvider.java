package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.rac.viewer.provider.node.RootNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IViewSite;

/**
 * The TCContentProvider class gives a way to adapt any object into an array of IContentNode objects. This provider can be used to
 * handle any kind of object. It is associated to the viewer and asks the ContentNodeFactory to create nodes for each element.
 * 
 */
public class TCContentProvider implements ITreeContentProvider
{
    /**
     * The SWT tree viewer.
     */
    private StructuredViewer m_viewer;

    /** The root node to display. */
    private final RootNode m_root;

    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(TCContentProvider.class);

    /**
     * Constructor.
     * 
     * @param viewer
     *            The viewer
     */
    public TCContentProvider(Viewer viewer)
    {
        Assert.isNotNull(viewer);
        m_root = RootNode.getRootNode(viewer);
    }

    /**
     * {@inheritDoc}
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        /** Initialize the viewer */
        if (!(viewer instanceof StructuredViewer))
        {
            // Only structured viewers are supported. The viewer is needed to fetch node children.
            throw new IllegalArgumentException();
        }
        m_viewer = (StructuredViewer) viewer;

        if (logger.isDebugEnabled())
        {
            logger.debug(viewer + " | " + oldInput + " | " + newInput);
        }
        /** On the registration(new input for the view) */
        Object inputToProcess = oldInput;
        // On a first input that is not the view site, or when the old input is the root node
        // itself, the nodes the root already holds are removed instead of the old input object.
        if (((oldInput == null) && !(newInput instanceof IViewSite)) || (oldInput == m_root))
        {
            /** Consider that we already added objects to the viewer */
            inputToProcess = m_root.getChildren(null, false);
        }
        if (inputToProcess != null)
        {
            // Removal runs before addition, so setting input again replaces the roots rather than
            // piling them up.
            removeRoots(processParam(inputToProcess));
        }
        if (newInput != null)
        {
            addRoots(processParam(newInput));
        }
    }

    /**
     * Get the viewer.
     * 
     * @return The viewer
     */
    protected StructuredViewer getViewer()
    {
        return m_viewer;
    }

    /**
     * Transform the input to array list.
     * 
     * @param object
     *            The object to transform
     * @return The array list of objects
     */
    private List<Object> processParam(Object object)
    {
        /** Adapt the object */
        List<Object> objs = new ArrayList<Object>();
        // A structured selection or an array is unpacked one level. Any other single object,
        // including a single non-collection input, becomes a one-element list.
        if (object instanceof StructuredSelection)
        {
            for (Object obj : ((IStructuredSelection) object).toArray())
            {
                objs.add(obj);
            }
            return objs;
        } else if (object instanceof Collection)
        {
            // Collection elements are added as they are. A nested collection stays a single
            // element.
            objs.addAll((Collection<?>) object);
        } else if ((object != null) && (object instanceof Object[]))
        {
            for (Object obj : (Object[]) object)
            {
                objs.add(obj);
            }
            return objs;
        } else
        {
            objs.add(object);
        }
        return objs;
    }

    /**
     * Add object as root.
     * 
     * @param roots
     *            The root objects to add
     */
    private void addRoots(List<Object> roots)
    {
        List<IContentNode> nodes = new ArrayList<IContentNode>(roots.size());
        for (Object elm : roots)
        {
            if (elm instanceof IContentNode)
            {
                nodes.add((IContentNode) elm);
            } else
            {
                // Objects with no registered node class are skipped silently and do not appear as
                // roots.
                IContentNode node = ContentNodeFactory.getInstance().createNode(elm);
                if (node != null)
                {
                    nodes.add(node);
                }
            }
        }
        m_root.addChildren(nodes, false);
    }

    /**
     * Remove object as root.
     * 
     * @param roots
     *            The root objects to remove
     */
    private void removeRoots(List<Object> roots)
    {
        List<IContentNode> nodes = new ArrayList<IContentNode>(roots.size());
        for (Object elm : roots)
        {
            if (elm instanceof IContentNode)
            {
                nodes.add((IContentNode) elm);
            } else
            {
                IContentNode node = null;
                // Only objects that adapt to TCComponent can be removed. For each one, only the
                // first matching node in depth-first order is taken.
                TCComponent component = Platform.getAdapterManager().getAdapter(elm, TCComponent.class);
                if (component != null)
                {
                    node = findNode(null, component);
                    if (node != null)
                    {
                        nodes.add(node);
                    }
                }
            }
        }
        if (!nodes.isEmpty())
        {
            m_root.removeChildren(nodes);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void dispose()
    {
        // Only the viewer reference is dropped. Nodes under the root are left in place.
        m_viewer = null;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getElements(Object inputElement)
    {
        Object[] children = null;
        // Any input other than a content node (the view site, a collection or a component) stands
        // for the roots added in inputChanged, so the root's children are the top elements.
        if (!(inputElement instanceof IContentNode))
        {
            children = m_root.getChildren(null, false);
        } else
        {
            children = getChildren(inputElement);
        }
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getChildren(Object parentElement)
    {
        if (parentElement instanceof IContentNode)
        {
            return ((IContentNode) parentElement).getChildren(m_viewer, true);
        } else
        {
            return new Object[0];
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getParent(Object element)
    {
        if (element instanceof IContentNode)
        {
            return ((IContentNode) element).getParent();
        } else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChildren(Object element)
    {
        if (element instanceof IContentNode)
        {
            return ((IContentNode) element).hasChildren();
        } else
        {
            return false;
        }
    }

    /**
     * Get the selected IContentNode.
     * 
     * @param selection
     *            The current selection
     * @return The IContentNode selection
     */
    public ISelection getSelection(ISelection selection)
    {
        ISelection sel = selection;
        if (selection instanceof IStructuredSelection)
        {
            List<IContentNode> nodeSelection = new ArrayList<IContentNode>();
            for (Object selected : ((IStructuredSelection) selection).toArray())
            {
                // Selected objects without a node are dropped. If none match, the original
                // selection is returned unchanged.
                IContentNode node = findNode(null, selected);
                if (node != null)
                {
                    nodeSelection.add(node);
                }
            }
            if (!nodeSelection.isEmpty())
            {
                sel = new StructuredSelection(nodeSelection);
            }
        }
        return sel;
    }

    /**
     * Find the node where the object target belongs.
     * 
     * @param node
     *            The root node used to look for the target. If null, the root element for the viewer is used.
     * @param target
     *            The target associated to the node
     * @return The node for the object if there is any. No pruning is done in this search, so this method may not be very efficient. The
     *         search is done as a DFS algorithm.
     */
    public IContentNode findNode(IContentNode node, Object target)
    {
        if (node == null)
        {
            // A null start node means the search begins at this viewer's root.
            return findNode(m_root, target);
        }
        // Identity match is checked first. After that, the target's own getAdapter is tried before
        // the platform adapter manager.
        if (target == node)
        {
            return node;
        }
        TCComponent nodeComponent = null;
        if (target instanceof IAdaptable)
        {
            nodeComponent = ((IAdaptable) target).getAdapter(TCComponent.class);
        }
        if (nodeComponent == null)
        {
            nodeComponent = Platform.getAdapterManager().getAdapter(target, TCComponent.class);
        }
        // Nodes are compared by asking each node for the target component's exact runtime class
        // and using equals on the result.
        if ((nodeComponent != null) && (nodeComponent.equals(node.getAdapter(nodeComponent.getClass()))))
        {
            return node;
        }
        if (node.hasChildren())
        {
            IContentNode[] children = node.getChildren(null, false);
            if (children != null)
            {
                for (IContentNode child : children)
                {
                    IContentNode foundNode = findNode(child, target);
                    if (foundNode != null)
                    {
                        return foundNode;
                    }
                }
                // Depth-first in child order: the first match wins and later siblings are not
                // searched.
                return null;
            }
        }
        return null;
    }

    /**
     * Find the nodes where the object target belongs.
     * 
     * @param node
     *            The root node used to look for the target. If null, the root element for the viewer is used.
     * @param target
     *            The target associated to the node
     * @return A list of node(s) for the object if there is any. No pruning is done in this search, so this method may not be very
     *         efficient. The search is done as a DFS algorithm.
     */
    public List<IContentNode> findNodes(IContentNode node, Object target)
    {
        if (node == null)
        {
            return findNodes(m_root, target);
        }
        // Collects every match in depth-first pre-order. When nothing matches, the result is an
        // empty list, never null.
        ArrayList<IContentNode> foundNodes = new ArrayList<IContentNode>();
        if (target == node)
        {
            foundNodes.add(node);
        }
        TCComponent nodeComponent = null;
        if (target instanceof IAdaptable)
        {
            nodeComponent = ((IAdaptable) target).getAdapter(TCComponent.class);
        }
        if (nodeComponent == null)
        {
            nodeComponent = Platform.getAdapterManager().getAdapter(target, TCComponent.class);
        }
        if ((target != node) && (nodeComponent != null) && (nodeComponent.equals(node.getAdapter(nodeComponent.getClass()))))
        {
            foundNodes.add(node);
        }
        if (node.hasChildren())
        {
            IContentNode[] children = node.getChildren(null, false);
            if (children != null)
            {
                for (IContentNode child : children)
                {
                    List<IContentNode> foundChildrenNodes = findNodes(child, target);
                    if ((foundChildrenNodes != null) && !foundChildrenNodes.isEmpty())
                    {
                        for (IContentNode foundNode : foundChildrenNodes)
                        {
                            foundNodes.add(foundNode);
                        }
                    }
                }
                return foundNodes;
            }
        }
        return foundNodes;
    }
}
