package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2014_06.DataManagement;

import java.util.Vector;

/**
 * Fetches traceability reports from the server. A report of one object is a Vector of six
 * entries, as the report panels read it: 0 defining and 1 complying direct reports, 2 defining and
 * 3 complying indirect reports (ReportLegacy[] each), 4 the service data of the request and 5 the
 * root components (TCComponent[]).
 */
public class TraceLinkService
{
    /** The complete report (both directions) of one object, or the given report type. */
    public Vector getTraceabilityReport(TCSession session, TCComponent component, int depth, Object reportType)
    {
        int type = reportType instanceof Integer ? ((Integer) reportType).intValue() : TracelinkController.COMPLETE_TRACE_REPORT;
        Vector[] reports = request(session, new TCComponent[] { component }, depth, type);
        return reports.length > 0 ? reports[0] : null;
    }

    /** One report per object, in the order of the objects. */
    public Vector[] getTraceabilityReport(TCSession session, TCComponent[] components, int depth, int reportType)
    {
        return request(session, components, depth, reportType);
    }

    private Vector[] request(TCSession session, TCComponent[] components, int depth, int reportType)
    {
        DataManagement.TraceReportInput input = new DataManagement.TraceReportInput();
        input.objects = components;
        input.depth = depth;
        input.reportType = reportType;
        DataManagement.TraceReportLegacyResponse response = DataManagementService.getService(session).getTraceReportLegacy(input);
        Vector[] reports = new Vector[components.length];
        for (int i = 0; response != null && response.output != null && i < response.output.length && i < components.length; i++)
        {
            DataManagement.TraceReportLegacyOutput out = response.output[i];
            Vector<Object> report = new Vector<Object>(6);
            report.add(out.definingDirect);
            report.add(out.complyingDirect);
            report.add(out.definingIndirect);
            report.add(out.complyingIndirect);
            report.add(response.serviceData);
            report.add(out.rootComponents);
            reports[i] = report;
        }
        return reports;
    }
}
