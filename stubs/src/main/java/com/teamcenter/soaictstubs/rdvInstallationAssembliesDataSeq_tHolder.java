package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvInstallationAssembliesDataSeq_tHolder of the server's client library, outside
 * code: a holder keeps a value that the called operation fills in place.
 */
public class rdvInstallationAssembliesDataSeq_tHolder
{
    public rdvInstallationAssembliesData_s[] value;

    public rdvInstallationAssembliesDataSeq_tHolder()
    {
    }

    public rdvInstallationAssembliesDataSeq_tHolder(rdvInstallationAssembliesData_s[] initial)
    {
        value = initial;
    }
}
