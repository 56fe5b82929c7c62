/*
 * Each test turns a MatML string into a MaterialCatalog through read. read builds a MatMLReader
 * for material type Mat1Material, substance type Mat1Substance and prefix MAT, and switches the
 * thread's context class loader while parsing. The first test reads DOC and checks the material's
 * name, type, identity, version, class path and properties. It then feeds a document with a
 * different root and expects the reader to refuse it. The second test shows that one parameter
 * given under two properties produces a separate table for each.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A MatML catalog read by the import wizard's preview page (PreviewWizardPage, type "MatML"):
 * every material gets the chosen type and prefix and its class path; a single number is a value, two
 * numbers a range, numbers with a parameter's values a curve of a smart table, the "Version" string
 * the material's data version; a document that is no MatML is refused.
 */
public class MatMLReaderTest
{
    /**
     * Describes one material with four PropertyData: density with one number, yield with two,
     * version as a string, and temp with three numbers plus the young parameter's three values.
     * The Metadata maps each id to a display name and units; density's units are kg and m with
     * power -3.
     */
    private static final String DOC = "<MatML_Doc><Material><BulkDetails><Name>mat-S235</Name><Class><Name>Metal|Steel</Name></Class>"
            + "<PropertyData property='density'><Data format='float'>7850</Data></PropertyData>"
            + "<PropertyData property='yield'><Data format='float'>235,355</Data></PropertyData>"
            + "<PropertyData property='version'><Data format='string'>2</Data></PropertyData>"
            + "<PropertyData property='temp'><Data format='float'>20,100,200</Data>"
            + "<ParameterValue parameter='young' format='float'><Data>210,205,198</Data></ParameterValue></PropertyData>"
            + "<ExternalIdentifier>mat-ext-235</ExternalIdentifier></BulkDetails></Material><Metadata>"
            + "<ParameterDetails id='young'><Name>Young's Modulus</Name><Units name='GPa'><Unit><Name>GPa</Name></Unit></Units></ParameterDetails>"
            + "<PropertyDetails id='density'><Name>Density</Name><Units name='kg/m^3'><Unit><Name>kg</Name></Unit><Unit power='-3'><Name>m</Name></Unit></Units></PropertyDetails>"
            + "<PropertyDetails id='yield'><Name>Yield Strength</Name><Units><Unit><Name>MPa</Name></Unit></Units></PropertyDetails>"
            + "<PropertyDetails id='version'><Name>Version</Name><Unitless/></PropertyDetails>"
            + "<PropertyDetails id='temp'><Name>Temperature</Name><Units><Unit><Name>C</Name></Unit></Units></PropertyDetails>"
            + "</Metadata></MatML_Doc>";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // Only the session is opened here; these tests write nothing to the server.
        RunningClient.session();
    }

    @Test
    public void materialsPropertiesAndCurvesAreRead() throws Exception
    {
        Object catalog = read(DOC);
        Object material = ((List<?>) call(catalog, "getMaterials")).get(0);
        assertEquals("mat-S235", call(material, "getName"));
        assertEquals("Mat1Material", call(material, "getMaterialType"));
        // The ExternalIdentifier becomes the material's data identity.
        assertEquals("mat-ext-235", call(material, "getData_identity"));
        // The Version property supplies the data version as its string 2.
        assertEquals("2", call(material, "getData_version"));
        assertEquals("Metal|Steel", call(((List<?>) call(material, "getMaterialClasses")).get(0), "getClassPath"));

        List<?> properties = (List<?>) call(material, "getProperties");
        // Index 2 is not checked. The table built from temp and young is the fourth property.
        assertEquals(4, properties.size());
        assertEquals(7850.0, call(properties.get(0), "getValue"));
        // The unit is built from the Unit elements, not from the Units name attribute kg/m^3: kg,
        // then m with its power -3 written as m^-3, joined as kgm^-3.
        assertEquals("kgm^-3", call(properties.get(0), "getUnitOfTheImportedValue"));
        assertEquals(235.0, call(properties.get(1), "getValue"));
        // 235,355 splits into a value of 235 and a second value of 355.
        assertEquals(355.0, call(properties.get(1), "getValue2"));
        Object table = properties.get(3);
        // The table is named as parameter Vs property: Young's Modulus from the parameter,
        // Temperature from temp.
        assertEquals("Young's Modulus Vs Temperature", call(table, "getName"));
        Object curve = ((List<?>) call(table, "getCurves")).get(0);
        // The x values come from temp's data 20,100,200 and the y values from the parameter's
        // 210,205,198, paired in order.
        assertArrayEquals(new Double[] { 20.0, 100.0, 200.0 }, (Object[]) call(curve, "getxValues"));
        assertArrayEquals(new Double[] { 210.0, 205.0, 198.0 }, (Object[]) call(curve, "getyValues"));

        try
        {
            read("<Catalog/>");
            fail("a document that is no MatML was read");
        }
        catch (InvocationTargetException e)
        {
            // Here the MDSException is the direct cause of the InvocationTargetException.
            assertEquals("MDSException", e.getCause().getClass().getSimpleName());
        }
    }

    @Test
    public void oneParameterOverTwoPropertiesMakesTwoTables() throws Exception
    {
        // The same curve data is placed under two properties, temp and time, and both carry young.
        String curve = "<Data format='float'>20,100</Data><ParameterValue parameter='young' format='float'><Data>210,205</Data></ParameterValue>";
        Object catalog = read("<MatML_Doc><Material><BulkDetails><Name>mat-S355</Name><Class><Name>Metal</Name></Class>"
                + "<PropertyData property='temp'>" + curve + "</PropertyData><PropertyData property='time'>" + curve + "</PropertyData>"
                + "</BulkDetails></Material><Metadata>"
                + "<ParameterDetails id='young'><Name>Young's Modulus</Name><Units><Unit><Name>GPa</Name></Unit></Units></ParameterDetails>"
                + "<PropertyDetails id='temp'><Name>Temperature</Name><Units><Unit><Name>C</Name></Unit></Units></PropertyDetails>"
                + "<PropertyDetails id='time'><Name>Time</Name><Units><Unit><Name>h</Name></Unit></Units></PropertyDetails>"
                + "</Metadata></MatML_Doc>");
        // Index 1 is the table for time, which follows the one for temp.
        Object timeTable = ((List<?>) call(((List<?>) call(catalog, "getMaterials")).get(0), "getProperties")).get(1);
        assertEquals("Young's Modulus Vs Time", call(call(timeTable, "getPropertyDescriptor"), "getObjectName"));
        // The table's x unit is the property's unit, h for Time.
        assertEquals("h", call(call(timeTable, "getPropertyDescriptor"), "getUnitXAliasName"));
    }

    private static Object read(String xml) throws Exception
    {
        Class<?> catalogType = RunningClient.type("com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog");
        Object catalog = catalogType.getConstructor().newInstance();
        Object reader = RunningClient.type(MatMLReader.class.getName()).getConstructor(catalogType, String.class, String.class, String.class)
                .newInstance(catalog, "Mat1Material", "Mat1Substance", "MAT");
        // JAXB finds its implementation through the thread's context loader, in the program the bundle's
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // Uses the loader that loaded MaterialCatalog.
        Thread.currentThread().setContextClassLoader(catalogType.getClassLoader());
        try
        {
            // The XML goes in as UTF-8 bytes.
            return reader.getClass().getMethod("read", InputStream.class).invoke(reader,
                    new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        }
        finally
        {
            // Restored in finally, so the thread gets its own loader back even when read throws.
            Thread.currentThread().setContextClassLoader(context);
        }
    }
}
