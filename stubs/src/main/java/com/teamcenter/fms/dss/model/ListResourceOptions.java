package com.teamcenter.fms.dss.model;

/**
 * Stand-in for ListResourceOptions of the server's client library, outside code.
 */
public class ListResourceOptions
{
}
