package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateDatasetDeferredUploadInput of the server's client library, outside code.
 */
public class CreateDatasetDeferredUploadInput
{
}
