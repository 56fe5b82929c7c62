package com.teamcenter.rac.stylesheet;

/**
 * A property widget that takes the rendering style named in the style sheet.
 */
public interface InterfaceStylePropertyComponent
{
    void setStyle(String style);
}
