/*
 * Parameter record for one BOM markup. The two strings start empty, while the three Object fields
 * start null.
 */
package com.teamcenter.services.internal.loose.structuremanagement._2010_04;

public interface BOMMarkup
{
    public class CreateBOMMarkupParam
    {
        public Object bomLine;
        public Object inputObject;
        public Object markupType;
        public String propertyName = "";
        public String propertyValue = "";
    }
}
