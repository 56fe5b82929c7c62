/*
 * Constructed from a JDOM element; it declares no fields or methods.
 */
package com.teamcenter.fms.config;

import org.jdom2.Element;

public class MultiSiteVolumeDefinition
{
    public MultiSiteVolumeDefinition(Element element)
    {
    }
}
