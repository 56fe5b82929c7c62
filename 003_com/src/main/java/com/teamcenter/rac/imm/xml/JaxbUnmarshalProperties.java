/*
 * Pairs the schema path with the XML source that the unmarshal helper reads; that source is
 * expected to be a File or a Reader.
 */
package com.teamcenter.rac.imm.xml;

public class JaxbUnmarshalProperties extends AbstractJaxbMarshalUnmarshalProperties
{

    private Object resultReader = null;

    public JaxbUnmarshalProperties(String xsdSchemaPath, Object resultReader)
    {
        super(xsdSchemaPath);
        this.resultReader = resultReader;
    }

    public Object getResultReader()
    {
        return resultReader;
    }

    public void setResultReader(Object resultReader)
    {
        this.resultReader = resultReader;
    }
}
