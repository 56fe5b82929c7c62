package com.teamcenter.rac.tracelinks.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.TraceabilityReportPanel;
import com.teamcenter.rac.tracelinks.TracelinkController;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

/**
 * The traceability report of the selected objects in a window of its own: the report is fetched
 * through the trace link controller and shown in a TraceabilityReportPanel.
 */
public class TraceabilityReportDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    public TraceabilityReportDialog(Frame parent, TCSession session, TCComponent[] components)
    {
        super(parent, false);
        setTitle(Registry.getRegistry(this).getString("traceabilityReport.TITLE", "Traceability Report"));
        TCComponent[] targets = components.clone();
        Vector[] reports = TracelinkController.getTracelinkObject(session).getTraceabilityReport(targets);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new TraceabilityReportPanel(session, reports, targets, parent), BorderLayout.CENTER);
        pack();
    }
}
