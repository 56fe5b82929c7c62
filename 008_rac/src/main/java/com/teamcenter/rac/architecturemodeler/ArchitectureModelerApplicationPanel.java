package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The architecture modeler's panel: the product tree (the user's Home folder, where new
 * architectures are pasted) beside the tabs, the first of which is the structure editor the
 * breakdowns open in.
 */
public class ArchitectureModelerApplicationPanel extends JPanel implements IArchitectureModelerApplicationPanel
{
    private final ArchitectureModelerApplication m_application;

    private final TCTree m_productTree;

    private final JTabbedPane m_tabbedPane = new JTabbedPane();

    public ArchitectureModelerApplicationPanel(ArchitectureModelerApplication application) throws Exception
    {
        super(new BorderLayout());
        m_application = application;
        TCSession session = application.getSession();
        m_productTree = new TCTree(session.getUser().getHomeFolder(), session);
        // the tree follows the session's component events: what is pasted or made under a node shows there
        session.addAIFComponentEventListener(m_productTree);
        Registry registry = application.getRegistry();
        m_tabbedPane.addTab(registry.getString("structureTab.TITLE"), application.getPSEApplicationPanel());
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_productTree), m_tabbedPane), BorderLayout.CENTER);
    }

    @Override
    public TCComponentBOMWindow getCurrentBOMWindow()
    {
        BOMPanel panel = m_application.getBOMPanel();
        return panel == null ? null : panel.getBOMWindow();
    }

    @Override
    public AbstractPSEApplicationPanel getPSEApplicationPanel()
    {
        return m_application.getPSEApplicationPanel();
    }

    @Override
    public JTabbedPane getTabbedPane()
    {
        return m_tabbedPane;
    }

    @Override
    public TCTree getProductTree()
    {
        return m_productTree;
    }

    @Override
    public AIFComponentContext[] getTargetContexts()
    {
        return m_productTree.getSelectedContexts();
    }
}
