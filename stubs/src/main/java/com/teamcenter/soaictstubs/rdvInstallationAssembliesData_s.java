package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvInstallationAssembliesData_s of the server's client library, outside code.
 */
public class rdvInstallationAssembliesData_s
{
    public String ia;
    public String iaType;
}
