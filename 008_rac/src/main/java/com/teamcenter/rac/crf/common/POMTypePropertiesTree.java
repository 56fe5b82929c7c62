package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of a business object type's properties, the type counterpart of the class attribute tree
 * (POMAttributeTree): the root holds the type, its children the type's properties as TCProperty
 * objects (with no value) in POMTypeAttributeTreeNodes. The properties are loaded in an operation
 * queued on the session; all properties, or only those the type adds to its parent type.
 */
public class POMTypePropertiesTree extends JTree
{
    private static final long serialVersionUID = 1L;

    private final AbstractAIFSession session;

    /**
     * tokens: the attribute descriptor tokens the class attribute tree filters by; property
     * descriptors carry no such tokens, so they select nothing here.
     */
    public POMTypePropertiesTree(AbstractAIFSession session, int tokens)
    {
        this.session = session;
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                if (userObject instanceof TCComponent)
                    setIcon(TCTypeRenderer.getIcon(userObject));
                else
                    setIcon(TCTypeRenderer.getDefaultClassIcon());
                return this;
            }
        });
        setRootVisible(true);
    }

    /**
     * Shows the type as the new root; its properties appear once the queued load has run.
     */
    public void setRoot(TCComponent type, boolean loadAllProps, boolean realNameMode)
    {
        POMTypeAttributeTreeNode rootNode = new POMTypeAttributeTreeNode(type);
        setModel(new DefaultTreeModel(rootNode));
        if (type instanceof TCComponentType)
            session.queueOperation(new LoadPropertiesOperation(rootNode, (TCComponentType) type, loadAllProps, realNameMode));
    }

    /** The property descriptors the tree shows for the type, sorted by name. */
    static List<TCPropertyDescriptor> getDescriptors(TCComponentType type, boolean loadAllProps)
    {
        List<TCPropertyDescriptor> result = new ArrayList<TCPropertyDescriptor>();
        TCPropertyDescriptor[] descriptors = type.getPropertyDescriptors();
        if (descriptors == null)
            return result;
        Set<String> inherited = new HashSet<String>();
        TCComponentType parent = loadAllProps ? null : type.getParent();
        if (parent != null && parent.getPropertyDescriptors() != null)
        {
            for (TCPropertyDescriptor descriptor : parent.getPropertyDescriptors())
                inherited.add(descriptor.getName());
        }
        for (TCPropertyDescriptor descriptor : descriptors)
        {
            if (descriptor != null && !inherited.contains(descriptor.getName()))
                result.add(descriptor);
        }
        Collections.sort(result, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return result;
    }

    private void loadProperties(POMTypeAttributeTreeNode parent, TCComponentType type, boolean loadAllProps,
            boolean realNameMode)
    {
        session.setStatus(type.getTypeName());
        try
        {
            final List<POMTypeAttributeTreeNode> nodes = new ArrayList<POMTypeAttributeTreeNode>();
            for (TCPropertyDescriptor descriptor : getDescriptors(type, loadAllProps))
            {
                POMTypeAttributeTreeNode node = new POMTypeAttributeTreeNode(new TypeProperty(type, descriptor));
                node.setRealNameMode(realNameMode);
                nodes.add(node);
            }
            SwingUtilities.invokeLater(() -> {
                for (POMTypeAttributeTreeNode node : nodes)
                    parent.add(node);
                ((DefaultTreeModel) getModel()).reload();
                TreePath path = new TreePath(parent.getPath());
                if (isCollapsed(path))
                    expandPath(path);
            });
        }
        finally
        {
            session.setReadyStatus();
        }
    }

    /** A property of the type itself, without an object and so without a value. */
    private static final class TypeProperty extends TCProperty
    {
        TypeProperty(TCComponentType type, TCPropertyDescriptor descriptor)
        {
            super(type, descriptor, descriptor.isArray() ? new ArrayList<String>() : Collections.singletonList((String) null),
                    new String[0]);
        }
    }

    private final class LoadPropertiesOperation extends AbstractAIFOperation
    {
        private final POMTypeAttributeTreeNode parent;
        private final TCComponentType type;
        private final boolean loadAllProps;
        private final boolean realNameMode;

        LoadPropertiesOperation(POMTypeAttributeTreeNode parent, TCComponentType type, boolean loadAllProps,
                boolean realNameMode)
        {
            this.parent = parent;
            this.type = type;
            this.loadAllProps = loadAllProps;
            this.realNameMode = realNameMode;
        }

        @Override
        public void executeOperation()
        {
            loadProperties(parent, type, loadAllProps, realNameMode);
        }
    }
}
