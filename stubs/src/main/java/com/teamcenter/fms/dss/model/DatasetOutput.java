package com.teamcenter.fms.dss.model;

/**
 * Stand-in for DatasetOutput of the server's client library, outside code.
 */
public class DatasetOutput
{
}
