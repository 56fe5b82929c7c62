package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateVaultOutput of the server's client library, outside code.
 */
public class CreateVaultOutput
{
}
