package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvProductItemsData_s of the server's client library, outside code.
 */
public class rdvProductItemsData_s
{
    public String inputComp;
    public String inputCompType;
    public Boolean isProdItem;
}
