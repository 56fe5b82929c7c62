package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvVariantExprXOChartData_sHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class rdvVariantExprXOChartData_sHolder
{
    public rdvVariantExprXOChartData_s value;

    public rdvVariantExprXOChartData_sHolder()
    {
    }

    public rdvVariantExprXOChartData_sHolder(rdvVariantExprXOChartData_s initial)
    {
        value = initial;
    }
}
