/*
 * Converts between JAXB-bound objects and XML files or character streams, with optional validation
 * against an XSD file. Each call reads its settings from a properties object and builds a fresh
 * schema, JAXB context and marshaller or unmarshaller. It drops them when it returns, so calls
 * share no state.
 */
package com.teamcenter.rac.imm.xml;

import java.io.File;
import java.io.Reader;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class JaxbMarshalUnmarshalUtil
{
    public static void marshal(JaxbMarshalProperties marshallProperties) throws JAXBException, SAXException
    {
        Schema schema = null;

        String xsdSchema = marshallProperties.getXsdSchemaPath();
        Object jaxbElement = marshallProperties.getJaxbElement();

        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

        // A null, empty or whitespace-only path leaves the schema null, and setSchema below then
        // turns validation off.
        if (xsdSchema != null && xsdSchema.trim().length() != 0)
        {
            schema = schemaFactory.newSchema(new File(xsdSchema));
        }

        // The context is built from the element's package name, so that package must hold the JAXB
        // binding classes; a null element fails here with a NullPointerException.
        JAXBContext jaxbContext = JAXBContext.newInstance(jaxbElement.getClass().getPackage().getName());
        Marshaller marshaller = jaxbContext.createMarshaller();

        marshaller.setSchema(schema);

        if (marshallProperties.getJaxbEncoding() != null)
        {
            marshaller.setProperty("jaxb.encoding", marshallProperties.getJaxbEncoding());
        }

        marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);

        // Any other target, null included, falls through both branches, so nothing is written and
        // no error is raised.
        if (marshallProperties.getResultWriter() instanceof File)
        {
            File output = (File) marshallProperties.getResultWriter();
            marshaller.marshal(marshallProperties.getJaxbElement(), output);
        }
        else if (marshallProperties.getResultWriter() instanceof Writer)
        {
            Writer writer = (Writer) marshallProperties.getResultWriter();
            marshaller.marshal(marshallProperties.getJaxbElement(), writer);
        }
    }

    public static <T> T unmarshal(JaxbUnmarshalProperties unmarshallProperties, Class<T> clss) throws JAXBException, SAXException
    {

        Schema schema = null;
        String xsdSchema = unmarshallProperties.getXsdSchemaPath();

        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

        if (xsdSchema != null && xsdSchema.trim().length() != 0)
        {
            schema = schemaFactory.newSchema(new File(xsdSchema));
        }
        // Unlike marshal, the context comes from the requested class itself and not from a package
        // name.
        JAXBContext jaxbContext = JAXBContext.newInstance(clss);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

        unmarshaller.setSchema(schema);

        if (unmarshallProperties.getResultReader() instanceof File)
        {
            File input = (File) unmarshallProperties.getResultReader();
            // cast throws ClassCastException if the unmarshalled root is not an instance of clss.
            return clss.cast(unmarshaller.unmarshal(input));
        }
        else if (unmarshallProperties.getResultReader() instanceof Reader)
        {
            Reader input = (Reader) unmarshallProperties.getResultReader();
            return clss.cast(unmarshaller.unmarshal(input));
        }
        else
        {
            // A source other than a File or a Reader, null included, returns null without reading
            // anything.
            return null;
        }
    }
}
