package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentViewTypeType;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The structure tab of the change viewer: the product structure of the selected change revision.
 */
public class ECMStructureView extends JPanel
{
    private final ECPSETree m_tree;
    private final JScrollPane m_scrollPane;

    public ECMStructureView(TCComponentViewTypeType viewTypeType, TCSession session, AbstractAIFUIApplication application)
    {
        super(new BorderLayout());
        m_tree = new ECPSETree(session);
        m_scrollPane = new JScrollPane(m_tree);
        add(m_scrollPane, BorderLayout.CENTER);
    }

    public ECPSETree getTree()
    {
        return m_tree;
    }

    /**
     * After a new structure was opened: its first level is shown from the top, nothing selected.
     */
    public void resetStructureView()
    {
        m_tree.clearSelection();
        m_tree.expandToLevel(1);
        m_scrollPane.getVerticalScrollBar().setValue(0);
        revalidate();
        repaint();
    }
}
