package com.teamcenter.fms.dss.model;

/**
 * Stand-in for QueryDatasetsOutput of the server's client library, outside code.
 */
public class QueryDatasetsOutput
{
}
