/*
 * Covers two paths of the MatML export. The first builds, in memory, a property with one XY table
 * parameter. It shows that the property is defined only after values are set, numbers its ids, and
 * serializes bulk data and metadata into strings for comparison. The second imports a lead
 * material from generated CSV files and exports it with an aluminium revision through the export
 * module. It then parses the written file to check that every id a material uses has details and
 * that the two materials share none. xml serves the first test and ids the second.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A material property for the ANSYS MatML file with a temperature-dependent table: the
 * property is written only once its table has values, the table's columns get their "pa" ids,
 * and the details land once in the metadata. An export of several materials (ExportToFile) writes
 * each material only its own properties, under ids of its own whose details are in the metadata.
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
        // With no values yet, the table leaves the property undefined.
        assertFalse(elasticity.isDefined());

        MatMLParameterXYTableValues values = new MatMLParameterXYTableValues();
        values.mds4_ColumnXValue = "20,100";
        values.mds4_ColumnYValue = "2.1e11,2.0e11";
        // The counts match the comma-separated strings: two x values, 20 and 100, and two y
        // values, 2.1e11 and 2.0e11.
        values.columnXValuesCount = 2;
        values.columnYValuesCount = 2;
        values.loPropertyDetailsUnitsUnitNameYTextContent = "Pa";
        values.loPropertyDetailsUnitsUnitNameXTextContent = "C";
        table.setXYTableValues(values);
        assertTrue(elasticity.isDefined());

        elasticity.setId("pr1");
        // Starting at 1, the dependent column gets pa1 and the independent column pa2, and 3 comes
        // back as the next number, as the XML below confirms.
        assertEquals(3, elasticity.updateParameterId(1));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element bulk = doc.createElement("BulkDetails");
        Element metadata = doc.createElement("Metadata");
        elasticity.toXML(doc, bulk, metadata);
        // The property's own value is the placeholder "-", and the qualifier lists "Dependent"
        // twice, once for each of the two y values.
        assertEquals("<BulkDetails><PropertyData property=\"pr1\"><Data format=\"string\">-</Data>"
                + "<ParameterValue parameter=\"pa1\"><Data format=\"float\">2.1e11,2.0e11</Data>"
                + "<Qualifier name=\"Variable Type\">Dependent,Dependent</Qualifier></ParameterValue>"
                + "<ParameterValue parameter=\"pa2\"><Data format=\"float\">20,100</Data></ParameterValue>"
                + "</PropertyData></BulkDetails>", xml(bulk));

        // a second material with the same property adds no second set of details
        elasticity.toXML(doc, doc.createElement("BulkDetails"), metadata);
        // Parameter details come before the property details; units come from the Y and X unit
        // names set above, and the property, given no unit, is Unitless.
        assertEquals("<Metadata><ParameterDetails id=\"pa1\"><Name>Young's Modulus</Name><Units><Unit><Name>Pa</Name></Unit></Units></ParameterDetails>"
                + "<ParameterDetails id=\"pa2\"><Name>Temperature</Name><Units><Unit><Name>C</Name></Unit></Units></ParameterDetails>"
                + "<PropertyDetails id=\"pr1\"><Name>Elasticity</Name><Units><Unitless/></Units></PropertyDetails></Metadata>", xml(metadata));
    }

    @Test
    public void eachExportedMaterialHasItsOwnDetails() throws Exception
    {
        // Unlike the first test, this one needs the server, so the client and session are started
        // here.
        RunningClient.start();
        ImmTestSession.current();
        File dir = Files.createTempDirectory("ansys-export").toFile();
        Files.writeString(new File(dir, "lead-props.csv").toPath(), "Density;Double;Physical;kg/m3\n");
        File csv = new File(dir, "lead.csv");
        Files.writeString(csv.toPath(), "Name;Class;Description;Density\n;;;\"Property\n1\"\nax-Lead;Lead;Pure lead;11340\n");
        Object catalog = RunningClient.type("com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog").getConstructor().newInstance();
        // The reader returns the catalog it filled, which replaces the empty one; ';' is the field
        // separator.
        catalog = call(RunningClient.type("com.teamcenter.rac.imm.io.core.commonReaders.MDSCSVReader").getConstructor(catalog.getClass(), String.class,
                String.class, String.class, int.class, int.class, char.class).newInstance(catalog, "Mat1Material", "Mat1Substance", "", 0, 0, ';'), "read", csv);
        Object lead = ((List<?>) call(catalog, "getMaterials")).get(0);
        call(lead, "setSelectedForImport", true);
        call(catalog, "setName", "ax-Lead");
        call(catalog, "setItemID", "");
        // Create stores the selected material on the server, which gives the lead an actual
        // revision for the export.
        call(catalog, "Create", RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());

        // the aluminium has density, modulus, yield strength and designation; the lead has only its density
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object materials = Array.newInstance(component, 2);
        Array.set(materials, 0, ImmTestSession.query("object_name", "Aluminium 6061", "Mat1MaterialRevision")[0]);
        Array.set(materials, 1, call(lead, "getActualRevision"));
        File out = new File(dir, "export.xml");
        Object export = RunningClient.type("com.teamcenter.rac.imm.export.ansys.modules.ExportToFile")
                .getConstructor(materials.getClass(), String.class).newInstance(materials, out.getPath());
        // Any status text other than this one fails the test before the file is read.
        assertEquals("Export ok ...", call(export, "start", true));

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out).getDocumentElement();
        Set<String> details = ids(root, "PropertyDetails", "id");
        details.addAll(ids(root, "ParameterDetails", "id"));
        NodeList material = root.getElementsByTagName("Material");
        // The first material's ids are the property ids of its PropertyData elements plus the
        // parameter ids of its ParameterValue elements.
        Set<String> first = ids((Element) material.item(0), "PropertyData", "property");
        first.addAll(ids((Element) material.item(0), "ParameterValue", "parameter"));
        Set<String> second = ids((Element) material.item(1), "PropertyData", "property");
        // Before any parameter ids are added, the lead must show exactly one property, its
        // density.
        assertEquals(second.toString(), 1, second.size());
        second.addAll(ids((Element) material.item(1), "ParameterValue", "parameter"));
        assertTrue(details + " " + first, details.containsAll(first));
        assertTrue(details + " " + second, details.containsAll(second));
        // retainAll changes second, so it runs after the containment checks; an empty result means
        // no id is shared between the materials.
        second.retainAll(first);
        assertTrue(second.toString(), second.isEmpty());
    }

    /**
     * Collects the distinct values of the attribute on every descendant with the tag; by the DOM
     * rules, an element without the attribute adds the empty string.
     */
    private static Set<String> ids(Element in, String tag, String attribute)
    {
        Set<String> ids = new HashSet<String>();
        NodeList elements = in.getElementsByTagName(tag);
        for (int i = 0; i < elements.getLength(); i++)
        {
            ids.add(((Element) elements.item(i)).getAttribute(attribute));
        }
        return ids;
    }

    private static String xml(Element e) throws Exception
    {
        StringWriter out = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // With no declaration, the output starts at the element itself and can be compared with
        // literal strings.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(e), new StreamResult(out));
        return out.toString();
    }
}
