/*
 * Collects what a marshal call needs: the schema path from the parent, the object to write, where
 * to write it and an optional output encoding.
 */
package com.teamcenter.rac.imm.xml;

public class JaxbMarshalProperties extends AbstractJaxbMarshalUnmarshalProperties
{
    /**
     * The marshal helper writes only to a File or a Writer; for any other object it writes
     * nothing.
     */
    private Object resultWriter = null;
    private Object jaxbElement = null;
    /**
     * Stays null unless set, and the marshaller then keeps its default encoding.
     */
    private String jaxbEncoding = null;

    public JaxbMarshalProperties(String xsdSchemaPath, Object jaxbElement, Object resultReceiver)
    {
        super(xsdSchemaPath);
        this.jaxbElement = jaxbElement;
        this.resultWriter = resultReceiver;
    }

    public Object getJaxbElement()
    {
        return jaxbElement;
    }

    public void setJaxbElement(Object jaxbElement)
    {
        this.jaxbElement = jaxbElement;
    }

    public String getJaxbEncoding()
    {
        return jaxbEncoding;
    }

    public void setJaxbEncoding(String jaxbEncoding)
    {
        this.jaxbEncoding = jaxbEncoding;
    }

    public Object getResultWriter()
    {
        return resultWriter;
    }

    public void setResultWriter(Object resultReceiver)
    {
        this.resultWriter = resultReceiver;
    }

}
