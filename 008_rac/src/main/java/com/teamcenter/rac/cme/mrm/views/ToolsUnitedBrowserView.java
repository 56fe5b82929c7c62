/*
 * Stores the address last given to setUrl in a field.
 */
package com.teamcenter.rac.cme.mrm.views;

public class ToolsUnitedBrowserView
{
    private String url;

    public void setUrl(String text)
    {
        this.url = text;
    }
}
