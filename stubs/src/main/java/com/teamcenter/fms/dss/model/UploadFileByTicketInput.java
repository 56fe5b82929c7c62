package com.teamcenter.fms.dss.model;

/**
 * Stand-in for UploadFileByTicketInput of the server's client library, outside code.
 */
public class UploadFileByTicketInput
{
}
