package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateUserAccessKeyOutput of the server's client library, outside code.
 */
public class CreateUserAccessKeyOutput
{
}
