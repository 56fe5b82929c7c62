/*
 * Combines the analysis dashboard and model dashboard preference panels into one tabbed panel,
 * with the analysis tab first. Reading is delegated only to the analysis panel. Saving gathers
 * entries from both panels into the inherited vectorToSave list, which is returned.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JTabbedPane;

public class CAEDashboardPanel extends AbstractPreferencesPanel {
    private TCSession m_session;
    private CAESimMonitorPanel m_monitorPanel;
    private CAEAnalysisDashBoardPanel m_analysisDashBoardPanel;
    private Registry m_reg = Registry.getRegistry(this);

    public CAEDashboardPanel(TCSession session) {
        super(session);
        this.m_session = session;
        initPanel();
    }

    private void initPanel() {
        this.m_monitorPanel = new CAESimMonitorPanel(this.m_session);
        this.m_analysisDashBoardPanel = new CAEAnalysisDashBoardPanel(this.m_session);
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(this.m_reg.getString("analysisDashboardTab.TITLE"), this.m_analysisDashBoardPanel);
        tabbedPane.add(this.m_reg.getString("modelDashboardTab.TITLE"), this.m_monitorPanel);
        // Runs only after both child panels exist, since readPreferences calls into the analysis
        // panel.
        readPreferences();
        setLayout(new BorderLayout());
        add("Center", tabbedPane);
    }

    @Override
    public void readPreferences() {
        this.m_analysisDashBoardPanel.readPreferences();
    }

    @Override
    public List savePreferences() {
        List analysisPreferences = this.m_analysisDashBoardPanel.savePreferences();
        // A null list means the analysis panel rejected the input and showed its message. The
        // monitor panel's entries are still added.
        if (analysisPreferences != null) {
            this.vectorToSave.addAll(analysisPreferences);
        }
        List monitorPreferences = this.m_monitorPanel.savePreferences();
        if (monitorPreferences != null) {
            this.vectorToSave.addAll(monitorPreferences);
        }
        return this.vectorToSave;
    }
}
