package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateDatasetDeferredUploadOutput of the server's client library, outside code.
 */
public class CreateDatasetDeferredUploadOutput
{
}
