// Stand-in for com.teamcenter.soa.common.utils.JaxBUtilities, outside code: the client library's
// writing and reading of the wire objects as XML with JAXB (javax.xml.bind), by context path.
package com.teamcenter.soa.common.utils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public final class JaxBUtilities
{
    private static final Map<String, JAXBContext> contexts = new HashMap<String, JAXBContext>();
    private static final Set<String> cdataElements = new HashSet<String>();

    private JaxBUtilities()
    {
    }

    /**
     * Notes an element ("namespace^name") whose text is written as CDATA.
     */
    public static synchronized void addCDataElement(String element)
    {
        cdataElements.add(element);
    }

    public static synchronized boolean isCDataElement(String element)
    {
        return cdataElements.contains(element);
    }

    private static synchronized JAXBContext context(String contextPath) throws JAXBException
    {
        JAXBContext c = contexts.get(contextPath);
        if (c == null)
        {
            c = JAXBContext.newInstance(contextPath, JaxBUtilities.class.getClassLoader());
            contexts.put(contextPath, c);
        }
        return c;
    }

    /**
     * @param contextPath the packages of the wire classes, colon separated
     */
    public static String serialize(Object object, String contextPath) throws XmlMarshalException
    {
        try
        {
            Marshaller m = context(contextPath).createMarshaller();
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter w = new StringWriter();
            m.marshal(object, w);
            return w.toString();
        }
        catch (JAXBException e)
        {
            throw new XmlMarshalException("Failed to write " + object.getClass().getName() + " as XML: " + e, e);
        }
    }

    public static Object deserialize(String contextPath, String xml) throws XmlMarshalException
    {
        try
        {
            Object o = context(contextPath).createUnmarshaller().unmarshal(new StringReader(xml));
            return o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o;
        }
        catch (JAXBException e)
        {
            throw new XmlMarshalException("Failed to read the XML document: " + e, e);
        }
    }
}
