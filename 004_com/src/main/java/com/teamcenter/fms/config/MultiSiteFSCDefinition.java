/*
 * Can be created with two strings or with none; it declares no fields or other methods.
 */
package com.teamcenter.fms.config;

public class MultiSiteFSCDefinition
{
    public MultiSiteFSCDefinition(String string, String string1)
    {
    }

    public MultiSiteFSCDefinition()
    {
    }
}
