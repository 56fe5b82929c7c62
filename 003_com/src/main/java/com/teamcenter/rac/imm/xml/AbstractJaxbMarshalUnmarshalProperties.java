/*
 * Carries the XSD schema path that both marshal and unmarshal options pass to the JAXB helper.
 */
package com.teamcenter.rac.imm.xml;

public class AbstractJaxbMarshalUnmarshalProperties
{
    private String xsdSchemaPath = null;

    public AbstractJaxbMarshalUnmarshalProperties(String xsdSchemaPath)
    {
        this.xsdSchemaPath = xsdSchemaPath;
    }

    public String getXsdSchemaPath()
    {
        return xsdSchemaPath;
    }
}
