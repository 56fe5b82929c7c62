package com.teamcenter.rac.imm.export.ansys.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * M11: a material property for the ANSYS MatML file with a temperature-dependent table: the
 * property is written only once its table has values, the table's columns get their "pa" ids,
 * and the details land once in the metadata.
 */
public class MatMLPropertyElementTest
{
    @Test
    public void tableParameterDefinesAndWritesItsProperty() throws Exception
    {
        MatMLPropertyElement elasticity = new MatMLPropertyElement("Elasticity", MatMLDataFormatEnum.STRING, null, null, null, null);
        MatMLXYTableParameterElement table = new MatMLXYTableParameterElement("Temperature", "Young's Modulus",
                MatMLDataFormatEnum.FLOAT, null, null, null, null, null, null, "Dependent", null);
        elasticity.addParameterElement(table);
        assertFalse(elasticity.isDefined());

        MatMLParameterXYTableValues values = new MatMLParameterXYTableValues();
        values.mds4_ColumnXValue = "20,100";
        values.mds4_ColumnYValue = "2.1e11,2.0e11";
        values.columnXValuesCount = 2;
        values.columnYValuesCount = 2;
        values.loPropertyDetailsUnitsUnitNameYTextContent = "Pa";
        values.loPropertyDetailsUnitsUnitNameXTextContent = "C";
        table.setXYTableValues(values);
        assertTrue(elasticity.isDefined());

        elasticity.setId("pr1");
        assertEquals(3, elasticity.updateParameterId(1));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element bulk = doc.createElement("BulkDetails");
        Element metadata = doc.createElement("Metadata");
        elasticity.toXML(doc, bulk, metadata);
        assertEquals("<BulkDetails><PropertyData property=\"pr1\"><Data format=\"string\">-</Data>"
                + "<ParameterValue parameter=\"pa1\"><Data format=\"float\">2.1e11,2.0e11</Data>"
                + "<Qualifier name=\"Variable Type\">Dependent,Dependent</Qualifier></ParameterValue>"
                + "<ParameterValue parameter=\"pa2\"><Data format=\"float\">20,100</Data></ParameterValue>"
                + "</PropertyData></BulkDetails>", xml(bulk));

        // a second material with the same property adds no second set of details
        elasticity.toXML(doc, doc.createElement("BulkDetails"), metadata);
        assertEquals("<Metadata><ParameterDetails id=\"pa1\"><Name>Young's Modulus</Name><Units><Unit><Name>Pa</Name></Unit></Units></ParameterDetails>"
                + "<ParameterDetails id=\"pa2\"><Name>Temperature</Name><Units><Unit><Name>C</Name></Unit></Units></ParameterDetails>"
                + "<PropertyDetails id=\"pr1\"><Name>Elasticity</Name><Units><Unitless/></Units></PropertyDetails></Metadata>", xml(metadata));
    }

    private static String xml(Element e) throws Exception
    {
        StringWriter out = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(e), new StreamResult(out));
        return out.toString();
    }
}
