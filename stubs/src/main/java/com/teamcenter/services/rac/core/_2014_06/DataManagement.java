package com.teamcenter.services.rac.core._2014_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ObjectInfoLegacy
    {
        public TCComponent bomView;
        public String contextName = "";
        public TCComponent displayObj;
        public TCComponent object;
    }

    public class ReportLegacy
    {
        public DataManagement.ObjectInfoLegacy[] children = new DataManagement.ObjectInfoLegacy[0];
        public DataManagement.ObjectInfoLegacy parent;
    }

    /** What to trace: the objects, how many levels of trace links, and which directions. */
    public class TraceReportInput
    {
        public TCComponent[] objects = new TCComponent[0];
        public int depth;
        /** 1 complying, 2 defining, 3 both. */
        public int reportType;
    }

    /** The trace report of one object: its defining and complying links, direct and indirect. */
    public class TraceReportLegacyOutput
    {
        public TCComponent object;
        public DataManagement.ReportLegacy[] definingDirect = new DataManagement.ReportLegacy[0];
        public DataManagement.ReportLegacy[] complyingDirect = new DataManagement.ReportLegacy[0];
        public DataManagement.ReportLegacy[] definingIndirect = new DataManagement.ReportLegacy[0];
        public DataManagement.ReportLegacy[] complyingIndirect = new DataManagement.ReportLegacy[0];
        public TCComponent[] rootComponents = new TCComponent[0];
    }

    public class TraceReportLegacyResponse
    {
        public DataManagement.TraceReportLegacyOutput[] output = new DataManagement.TraceReportLegacyOutput[0];
        public ServiceData serviceData;
    }
}
