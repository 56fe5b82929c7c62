package com.teamcenter.fms.dss.model;

/**
 * Stand-in for Vault of the server's client library, outside code.
 */
public class Vault
{
}
