package com.teamcenter.rac.viewer.provider;

/**
 *
 * Provider to get the URL associated to the viewer.
 *
 */
public interface IUrlContentProvider
{
    /**
     * Gets the HTML for the content of the given URL.
     *
     * @param desktop
     *            the desktop
     * @param url
     *            The URL that represents the viewer input
     * @return the HTML
     */
    public String getHTML(Object desktop, String url);
}
