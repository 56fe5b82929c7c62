package com.teamcenter.fms.dss.model;

/**
 * Stand-in for ChunkedUploadInput of the server's client library, outside code.
 */
public class ChunkedUploadInput
{
}
