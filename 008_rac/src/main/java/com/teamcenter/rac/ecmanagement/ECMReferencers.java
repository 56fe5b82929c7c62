package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.referencers.IReferencersUIControl;
import com.teamcenter.rac.common.referencers.ReferencerSearchRule;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.ReferencersGraphPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.genealogy.GenealogyPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The graph of where a change's affected objects (or a genealogy's BOM lines) are used or
 * referenced. Showing contexts draws the graph of the first one's object; double clicking a node
 * searches one level further from it, or collapses it again. The change and genealogy panels read
 * the selected nodes from here.
 */
public class ECMReferencers extends JPanel implements IReferencersUIControl
{
    /** Search modes of ReferencerSearchRule. */
    private static final int WHERE_REFERENCED_USER = 1;
    private static final int WHERE_REFERENCED_POM = 2;
    private static final int WHERE_USED = 3;

    private final TCSession m_session;
    private final ReferencersGraphPanel m_graphPanel;
    private int m_searchMode;
    private TCComponent m_revisionRule;
    private short m_revisionRuleFlag;
    private GenealogyPanel m_genealogyPanel;

    /**
     * @param whereUsed search where the objects are used in structures (genealogy); otherwise where
     *            they are referenced (affected items)
     */
    public ECMReferencers(boolean whereUsed, ECMAffectedItems affectedItems, AbstractAIFUIApplication application, TCSession session)
    {
        super(new BorderLayout());
        m_session = session;
        m_searchMode = whereUsed ? WHERE_USED : WHERE_REFERENCED_USER;
        m_graphPanel = new ReferencersGraphPanel(this);
        add(new JScrollPane(m_graphPanel), BorderLayout.CENTER);
    }

    /**
     * Draws the graph of the first context's object; no contexts clear the graph.
     */
    public void displayGraphPanel(AIFComponentContext[] contexts)
    {
        if (contexts == null || contexts.length == 0 || !(contexts[0].getComponent() instanceof TCComponent))
        {
            resetGraphPanel();
            return;
        }
        m_graphPanel.setComponent((TCComponent) contexts[0].getComponent());
    }

    public void resetGraphPanel()
    {
        m_graphPanel.setRootNode(null);
        m_graphPanel.updateDisplay();
        m_graphPanel.repaint();
    }

    public ReferencerUINode getRootGraphPanel()
    {
        return m_graphPanel.getRootNode();
    }

    /** The number of objects in the graph, the root included. */
    public int numbComponent()
    {
        ReferencerUINode root = m_graphPanel.getRootNode();
        return root == null ? 0 : root.getAllNodes().size();
    }

    public List getSelectedNodes_On_GraphPanel()
    {
        return new ArrayList<ReferencerUINode>(m_graphPanel.getSelectedNodes());
    }

    /** The contexts of all objects in the graph. */
    public AIFComponentContext[] getTargetContexts()
    {
        return m_graphPanel.getAllContexts();
    }

    /** The revision rule the graph's where-used searches configure with, or null for the default. */
    public TCComponent getRevisionRule()
    {
        return m_revisionRule;
    }

    /** The genealogy panel that reads this graph's selection, if any. */
    public void setGenealogyPanel(GenealogyPanel genealogyPanel)
    {
        m_genealogyPanel = genealogyPanel;
    }

    /**
     * A click only selects the node (the graph panel does that): its nodes are revisions, whose
     * genealogy the genealogy panel's Load button reads from the selection.
     */
    @Override
    public void singleClick(ReferencerUINode node)
    {
    }

    /**
     * Collapses an expanded node, or searches one level further from it in the current mode.
     */
    @Override
    public void doubleClick(ReferencerUINode node)
    {
        if (node.isParent())
        {
            m_graphPanel.collapseNode(node);
            return;
        }
        ReferencerSearchRule rule;
        if (m_searchMode == WHERE_USED)
        {
            rule = new ReferencerSearchRule(WHERE_USED, 0, false, false, 0, null, m_revisionRuleFlag, m_revisionRule);
        }
        else
        {
            rule = new ReferencerSearchRule(m_searchMode, 0, null, null);
        }
        m_graphPanel.startReferencersSourceOperation(node, rule);
    }

    @Override
    public void setupWhereReferencedUser()
    {
        m_searchMode = WHERE_REFERENCED_USER;
    }

    @Override
    public void setupWhereReferencedPOM()
    {
        m_searchMode = WHERE_REFERENCED_POM;
    }

    @Override
    public void setupWhereUsed()
    {
        m_searchMode = WHERE_USED;
    }

    /** The graph shows its root itself; nothing else here displays the root's details. */
    @Override
    public void setRootUI(TCComponent component)
    {
        m_session.setReadyStatus();
    }

    @Override
    public void setCurrentRevisionRule(TCComponent revisionRule, short ruleFlag)
    {
        m_revisionRule = revisionRule;
        m_revisionRuleFlag = ruleFlag;
    }
}
