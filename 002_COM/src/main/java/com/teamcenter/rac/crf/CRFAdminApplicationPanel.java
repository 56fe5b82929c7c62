package com.teamcenter.rac.crf;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.crf.common.CRFReportDataPanel;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports._2007_01.CrfReports;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The report builder administration's panel: the report definitions of the server in a tree (its root a label, hidden)
 * and the selected definition's data (CRFReportDataPanel), where it is modified or deleted.
 */
public class CRFAdminApplicationPanel extends JPanel
{
    private final TCTree m_tree;

    private final CRFReportDataPanel m_dataPanel;

    public CRFAdminApplicationPanel(CRFAdminApplication application)
    {
        super(new BorderLayout());
        final TCSession session = (TCSession) application.getSession();
        m_tree = new TCTree(session)
        {
            @Override
            public Object[] getChildren(AIFTreeNode node)
            {
                return node.getLevel() == 0 ? definitions(session) : super.getChildren(node);
            }
        };
        // hidden before the root is set: the root's children are put in on the event thread while this runs
        m_tree.setRootVisible(false);
        m_tree.setRoot(application.getRegistry().getString("reportDefinitions"));
        session.addAIFComponentEventListener(m_tree);
        m_dataPanel = new CRFReportDataPanel(application, m_tree);
        m_tree.addTreeSelectionListener(event -> {
            AIFTreeNode node = m_tree.getSelectedNode();
            if (node != null && node.getComponent() instanceof TCComponentReportDefinition)
            {
                m_dataPanel.loadCRFReportData((TCComponentReportDefinition) node.getComponent());
            }
        });
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_dataPanel), BorderLayout.CENTER);
    }

    /** Reads the report definitions again (the selection is kept, and shown again). */
    public void refresh()
    {
        m_tree.refresh();
    }

    /**
     * @return the report definitions of the server by their names
     */
    private static TCComponentReportDefinition[] definitions(TCSession session)
    {
        CrfReports.Reportdefinition[] found = new CrfReports.Reportdefinition[0];
        try
        {
            found = CrfReportsService.getService(session).getReportDefinitions(
                    new com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2[] { new com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2() }).reportdefinitions;
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        TCComponentReportDefinition[] definitions = new TCComponentReportDefinition[found.length];
        for (int i = 0; i < found.length; i++)
        {
            definitions[i] = found[i].reportdefinition;
        }
        Arrays.sort(definitions, Comparator.comparing(TCComponentReportDefinition::toString, String.CASE_INSENSITIVE_ORDER));
        return definitions;
    }
}
