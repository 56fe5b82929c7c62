/*
 * Both tests build a MaterialCatalog and an MDSCSVReader by name through the client's loader. Each
 * reads a CSV whose descriptor file sits beside it, named after the CSV's base name with -props
 * added. read returns the filled catalog, and the first material is taken from it. Only the first
 * test then marks that material, names the catalog, calls Create and reads the parameters back
 * from the server. The second test checks what was read without writing anything.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A material catalog imported from a CSV file and its -props file, as the catalog import wizard reads and
 * creates it: each material's values become the parameters of its new revision, in their descriptor's category and
 * unit.
 */
public class MDSCSVReaderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void importedMaterialsHoldTheirValues() throws Exception
    {
        File dir = Files.createTempDirectory("catalog-import").toFile();
        // Each line of the -props file is name;type;category;unit. The first test later finds
        // Physical and kg/m3 on the Density parameter.
        Files.writeString(new File(dir, "alloys-props.csv").toPath(), "Density;Double;Physical;kg/m3\nHardness;String;General;-\n");
        File csv = new File(dir, "alloys.csv");
        // Under the header, one row leaves Name, Class and Description empty and puts quoted
        // two-line cells under the value columns. In both tests the number in such a cell matches
        // the line of that column's descriptor in the -props file. The data row follows.
        Files.writeString(csv.toPath(), "Name;Class;Description;Density;Hardness\n;;;\"Property\n1\";\"Property\n2\"\ncr-Brass;Copper|Brass;Yellow brass;8440;HB 90\n");

        Object catalog = RunningClient.type("com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog").getConstructor().newInstance();
        // The constructor arguments are the catalog, the material and substance types, an empty
        // string, two zeros and the separator. The constructor is looked up with exactly these
        // parameter types.
        Object reader = RunningClient.type(MDSCSVReader.class.getName()).getConstructor(catalog.getClass(), String.class, String.class, String.class,
                int.class, int.class, char.class).newInstance(catalog, "Mat1Material", "Mat1Substance", "", 0, 0, ';');
        // read returns the catalog it filled, which replaces the local reference.
        catalog = call(reader, "read", csv);
        Object material = ((List<?>) call(catalog, "getMaterials")).get(0);
        call(material, "setSelectedForImport", true);
        call(catalog, "setName", "cr-Alloys");
        call(catalog, "setItemID", "");
        // Create writes the catalog and its marked material to the server, reporting to a
        // NullProgressMonitor.
        call(catalog, "Create", RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());

        Map<String, Object> byName = new HashMap<String, Object>();
        // Gets the parameters of the material's new revision, keyed by object_name. Two are
        // expected, one per descriptor.
        for (Object p : (Object[]) call(call(material, "getActualRevision"), "getReferenceListProperty", "mat1Parameters"))
        {
            byName.put((String) call(p, "getProperty", "object_name"), p);
        }
        assertEquals(byName.keySet().toString(), 2, byName.size());
        Object density = byName.get("Density");
        // With a delta of 0, the text 8440 must arrive as exactly 8440.0 in the Double property.
        assertEquals(8440.0, (Double) call(density, "getDoubleProperty", "mat1Value"), 0);
        assertEquals("kg/m3", call(density, "getUnit"));
        assertEquals("Physical", call(density, "getProperty", "mat1Category"));
        // A String descriptor keeps its cell text unchanged, space included.
        assertEquals("HB 90", call(byName.get("Hardness"), "getProperty", "mat1Value"));
    }

    @Test
    public void substanceRowsBeforeTheDescriptorsAndADottedFileNameAreRead() throws Exception
    {
        File dir = Files.createTempDirectory("catalog-import").toFile();
        Files.writeString(new File(dir, "alloys.v2-props.csv").toPath(), "Tin;%;Substance;%\nDensity;Double;Physical;kg/m3\n");
        File csv = new File(dir, "alloys.v2.csv");
        Files.writeString(csv.toPath(), "Name;Class;Description;Density\n;;;\"Property\n2\"\ncr-Bronze;Copper|Bronze;Tin bronze;8800\n");

        Object catalog = RunningClient.type("com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog").getConstructor().newInstance();
        Object reader = RunningClient.type(MDSCSVReader.class.getName()).getConstructor(catalog.getClass(), String.class, String.class, String.class,
                int.class, int.class, char.class).newInstance(catalog, "Mat1Material", "Mat1Substance", "", 0, 0, ';');
        Object material = ((List<?>) call(call(reader, "read", csv), "getMaterials")).get(0);
        List<?> properties = (List<?>) call(material, "getProperties");
        // The substance line yields no property of the material, which leaves only Density.
        assertEquals(1, properties.size());
        // getValue returns a boxed Double, so 8800.0 is compared with equals.
        assertEquals(8800.0, call(properties.get(0), "getValue"));
    }
}
