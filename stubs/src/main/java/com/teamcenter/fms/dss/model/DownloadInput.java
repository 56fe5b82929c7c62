package com.teamcenter.fms.dss.model;

/**
 * Stand-in for DownloadInput of the server's client library, outside code.
 */
public class DownloadInput
{
}
