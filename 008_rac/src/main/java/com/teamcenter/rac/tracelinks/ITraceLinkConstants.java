package com.teamcenter.rac.tracelinks;

/**
 * Names the trace-link code shares: the preferences of the default trace-link type and of the
 * traceability report's depth (levels of trace links; all levels when undefined), and the column
 * properties of the report's defining and complying contexts.
 */
public interface ITraceLinkConstants
{
    String TraceReport_Default_TraceLink_Type = "TraceReport_Default_TraceLink_Type";
    String TRACEREPORT_DEPTH_PREF = "TraceReport_Depth";
    Object DEFINING_CONTEXT_PROP_NAME = "defining_context";
    Object COMPLYING_CONTEXT_PROP_NAME = "complying_context";
}
