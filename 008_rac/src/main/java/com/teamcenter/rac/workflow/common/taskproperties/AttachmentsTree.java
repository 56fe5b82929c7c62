package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCAttachmentType;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * The attachments of a process that does not exist yet: a root with a targets folder and a
 * references folder, each holding the components given for it. The tree keeps the attachment type
 * of every component node (targets, replica targets, references).
 */
public class AttachmentsTree extends TCTree
{
    private final TCTreeNode targetNode;
    private final TCTreeNode referenceNode;
    private final Map<AIFTreeNode, Integer> types = new IdentityHashMap<>();

    public AttachmentsTree(TCSession session, TCComponent[] components, int[] attachmentTypes)
    {
        super(session);
        Registry r = Registry.getRegistry(this);
        TCTreeNode root = new TCTreeNode(r.getString("attachments.LABEL", "Attachments")); //$NON-NLS-1$ //$NON-NLS-2$
        targetNode = new TCTreeNode(r.getString("targets.LABEL", "Targets")); //$NON-NLS-1$ //$NON-NLS-2$
        referenceNode = new TCTreeNode(r.getString("references.LABEL", "References")); //$NON-NLS-1$ //$NON-NLS-2$
        root.add(targetNode);
        root.add(referenceNode);
        setRoot(root, false);
        if (components != null)
            insertComponents(components, attachmentTypes);
    }

    /**
     * The targets folder.
     */
    public AIFTreeNode getTargetNode()
    {
        return targetNode;
    }

    /**
     * The attachment type of a folder or of a component node; -1 for any other node.
     */
    public int getAttachmentType(AIFTreeNode node)
    {
        if (node == targetNode)
            return TCAttachmentType.TARGET;
        if (node == referenceNode)
            return TCAttachmentType.REFERENCE;
        Integer type = types.get(node);
        return type != null ? type.intValue() : -1;
    }

    /**
     * Adds each component under the folder of its type (references under references, the others
     * under targets), unless it is attached there already.
     */
    public void insertComponents(TCComponent[] components, int[] attachmentTypes)
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        for (int i = 0; i < components.length; i++)
        {
            int type = attachmentTypes != null && i < attachmentTypes.length ? attachmentTypes[i] : TCAttachmentType.TARGET;
            TCTreeNode folder = type == TCAttachmentType.REFERENCE ? referenceNode : targetNode;
            if (findChild(folder, components[i]) != null)
                continue;
            TCTreeNode node = new TCTreeNode(new AIFComponentContext(null, components[i], "")); //$NON-NLS-1$
            types.put(node, type);
            model.insertNodeInto(node, folder, folder.getChildCount());
        }
    }

    /**
     * Removes the component nodes from their folders.
     */
    public void removeAttachmentNodes(AIFTreeNode[] nodes, int[] attachmentTypes)
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        for (AIFTreeNode node : nodes)
        {
            if (node != null && node.getParent() != null)
            {
                types.remove(node);
                model.removeNodeFromParent(node);
            }
        }
    }

    /**
     * The components that can still be attached with the type: those not in its folder already.
     * Null when none is left.
     */
    public TCComponent[] verifyNoTaskAttachments(TCComponent[] components, int attachmentType)
    {
        TCTreeNode folder = attachmentType == TCAttachmentType.REFERENCE ? referenceNode : targetNode;
        List<TCComponent> valid = new ArrayList<>();
        for (TCComponent component : components)
        {
            if (component != null && findChild(folder, component) == null && !valid.contains(component))
                valid.add(component);
        }
        return valid.isEmpty() ? null : valid.toArray(new TCComponent[valid.size()]);
    }

    /**
     * The components attached with the type, in tree order.
     */
    public TCComponent[] getNoTaskAttachmentsByTypes(int attachmentType)
    {
        List<TCComponent> result = new ArrayList<>();
        for (AIFTreeNode node : componentNodes())
        {
            if (types.get(node).intValue() == attachmentType)
                result.add((TCComponent) node.getComponent());
        }
        return result.toArray(new TCComponent[result.size()]);
    }

    /**
     * Every attached component, targets first.
     */
    public TCComponent[] getNoTaskAttachments()
    {
        List<AIFTreeNode> nodes = componentNodes();
        TCComponent[] result = new TCComponent[nodes.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = (TCComponent) nodes.get(i).getComponent();
        return result;
    }

    /**
     * The attachment types of getNoTaskAttachments, index for index.
     */
    public int[] getNoTaskAttachmentTypes()
    {
        List<AIFTreeNode> nodes = componentNodes();
        int[] result = new int[nodes.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = types.get(nodes.get(i)).intValue();
        return result;
    }

    private List<AIFTreeNode> componentNodes()
    {
        List<AIFTreeNode> nodes = new ArrayList<>();
        for (TCTreeNode folder : new TCTreeNode[] { targetNode, referenceNode })
        {
            for (int i = 0; i < folder.getChildCount(); i++)
                nodes.add((AIFTreeNode) folder.getChildAt(i));
        }
        return nodes;
    }

    private AIFTreeNode findChild(TCTreeNode folder, TCComponent component)
    {
        for (int i = 0; i < folder.getChildCount(); i++)
        {
            AIFTreeNode node = (AIFTreeNode) folder.getChildAt(i);
            if (component.equals(node.getComponent()))
                return node;
        }
        return null;
    }
}
