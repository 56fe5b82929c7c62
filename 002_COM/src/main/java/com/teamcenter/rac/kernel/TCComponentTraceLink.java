package com.teamcenter.rac.kernel;

/**
 * Constants only. The type and property names must match the server definitions exactly.
 */
public class TCComponentTraceLink extends TCComponentTcRelation
{

    /**
     * Name of the trace link relation type.
     */
    public static final String TRACELINK_RELATION_TYPE = "FND_TraceLink";

    /**
     * TraceLink name property
     */
    public static final String TRACELINK_NAME_PROPERTY = "name";

    /**
     * TraceLink description property
     */
    public static final String TRACELINK_DESC_PROPERTY = "description";
    
}
