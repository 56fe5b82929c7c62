package com.teamcenter.rac.cm;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Graph of where an item revision is used, rooted at the first selected object: its parents one
 * level up, or all the way up, configured by the chosen revision rule. Double clicking a node
 * searches its parents (or removes them again); the selected nodes are the panel's targets.
 */
public class CMWhereUsedPanel extends GraphPanel
{
    /** The depth for parents one level up; any other depth goes all the way up. */
    private static final int ONE_LEVEL = 0;

    private final AIFComponentContext[] m_selection;
    private final AbstractAIFUIApplication m_application;
    private final TCSession m_session;
    private final Registry m_registry;
    private final MouseAdapter m_nodeMouseListener;
    private ReferencerUINode m_rootNode;
    private short m_revisionRuleFlag;
    private TCComponent m_revisionRule;
    private int m_depth;

    public CMWhereUsedPanel(ReferencerUINode rootNode, AIFComponentContext[] selection, AbstractAIFUIApplication application, TCSession session)
    {
        m_rootNode = rootNode;
        m_selection = selection;
        m_application = application;
        m_session = session;
        m_registry = Registry.getRegistry(this);
        setMinimumSize(new Dimension(0, 0));
        m_nodeMouseListener = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                ReferencerUINode node = (ReferencerUINode) event.getSource();
                if (!event.isControlDown())
                {
                    node.clearSelection();
                    node.setSelect(true);
                }
                else
                {
                    node.setSelect(!node.isSelected());
                }
                repaint();
                if (event.getClickCount() > 1)
                {
                    if (node.isParent())
                    {
                        node.removeLimb();
                        updateDisplay();
                    }
                    else
                    {
                        startWhereUsedOperation(node);
                    }
                }
            }
        };
    }

    /**
     * Builds the graph of the first selected object, which must be an item revision, with the
     * given revision rule (flag 0 for none) and depth.
     */
    public void setTheGraphPanel(short revisionRuleFlag, TCComponent revisionRule, int depth)
    {
        m_revisionRuleFlag = revisionRuleFlag;
        m_revisionRule = revisionRule;
        m_depth = depth;
        TCComponent target = m_selection != null && m_selection.length > 0 ? (TCComponent) m_selection[0].getComponent() : null;
        if (!(target instanceof TCComponentItemRevision))
        {
            setRoot(null);
            if (target != null)
            {
                MessageBox.post(m_registry.getString("TCComponent.WARNING"), "Information", MessageBox.INFORMATION);
            }
            return;
        }
        m_rootNode = new ReferencerUINode(target);
        m_rootNode.addMouseListener(m_nodeMouseListener);
        setRoot(m_rootNode);
        startWhereUsedOperation(m_rootNode);
    }

    public ReferencerUINode getRootGraphPanel()
    {
        return m_rootNode;
    }

    /** The selected nodes of the graph. */
    public List getContextsGraphPanel()
    {
        return m_rootNode == null ? null : m_rootNode.getSelectedNodes();
    }

    /**
     * One context per selected node, or null when nothing is selected.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        List nodes = getContextsGraphPanel();
        if (nodes == null || nodes.isEmpty())
        {
            return null;
        }
        AIFComponentContext[] contexts = new AIFComponentContext[nodes.size()];
        for (int i = 0; i < nodes.size(); i++)
        {
            contexts[i] = new AIFComponentContext(null, ((ReferencerUINode) nodes.get(i)).getTCComponent(), null);
        }
        return contexts;
    }

    private void startWhereUsedOperation(final ReferencerUINode node)
    {
        AbstractAIFSession session = m_application != null ? m_application.getSession() : m_session;
        session.queueOperation(new AbstractAIFOperation(m_registry.getString("performWhereUsed", "Where used") + " " + node.getText())
        {
            @Override
            public void executeOperation()
            {
                Set<TCComponent> visited = new HashSet<TCComponent>();
                visited.add(node.getTCComponent());
                addParents(node, m_depth == ONE_LEVEL ? 1 : Integer.MAX_VALUE, visited, this);
                updateDisplay();
                getSession().setStatus(isAbortRequested() ? m_registry.getString("operationAborted.MESSAGE") : null);
            }
        });
    }

    /**
     * Adds the node's parents below it, and theirs down to the given number of levels; an object
     * met again is not searched again.
     */
    private void addParents(ReferencerUINode node, int levels, Set<TCComponent> visited, AbstractAIFOperation operation)
    {
        if (levels <= 0 || operation.isAbortRequested())
        {
            return;
        }
        TCComponent[] parents;
        try
        {
            parents = node.getTCComponent().whereUsed(m_revisionRuleFlag, m_revisionRule);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            return;
        }
        if ((parents == null || parents.length == 0) && node == m_rootNode)
        {
            MessageBox.post(m_registry.getString("noObjectsFound.MESSAGE", "No objects found."), m_registry.getString("noObjectsFound.TITLE"),
                    MessageBox.INFORMATION);
            return;
        }
        for (int i = 0; parents != null && i < parents.length && !operation.isAbortRequested(); i++)
        {
            ReferencerUINode child = new ReferencerUINode(parents[i]);
            child.addMouseListener(m_nodeMouseListener);
            child.insertNode(node);
            if (visited.add(parents[i]))
            {
                addParents(child, levels - 1, visited, operation);
            }
        }
    }
}
