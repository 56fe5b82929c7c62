package com.teamcenter.rac.tracelinks;

public interface ITraceLinkConstants
{
    String TraceReport_Default_TraceLink_Type = null;
    String TRACEREPORT_DEPTH_PREF = null;
    Object DEFINING_CONTEXT_PROP_NAME = null;
    Object COMPLYING_CONTEXT_PROP_NAME = null;
}
