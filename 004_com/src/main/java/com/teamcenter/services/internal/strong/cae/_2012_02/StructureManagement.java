/*
 * Declares generation of node XML text from BOM lines and one string.
 */
package com.teamcenter.services.internal.strong.cae._2012_02;

import com.teamcenter.soa.client.model.strong.BOMLine;

public interface StructureManagement
{
    public String generateNodeXML(BOMLine[] bOMLines, String string);
}
