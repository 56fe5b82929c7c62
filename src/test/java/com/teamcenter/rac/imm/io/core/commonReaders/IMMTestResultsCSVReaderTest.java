/*
 * Three tests drive the test-results CSV reader. The first two write temporary results and props
 * files, read them into a new check with no server, and inspect the properties by position. The
 * third starts the client, reads a one-row file twice into fresh checks, and creates each against
 * the same check item. It then counts the tests named after the row. The reader's
 * selectAllForImport field is static, so the third test sets it and resets it in finally.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartCurveProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartTableProperty;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMCheck;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMTestResult;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Test results read from a CSV file and its "-props" file as the test-results import wizard's
 * preview page reads them: the type row names the props line of each column, a range "a to b" gives
 * both values, a description column describes the value before it, "x;x|y;y" is a curve of a table
 * property "Y Vs X"; a curve with fewer y than x values is refused. Importing the results again into
 * the same check (ImportTestResultsWizard) reuses the test its checking directive already lists.
 */
public class IMMTestResultsCSVReaderTest
{
    @Test
    public void resultsWithRangesDescriptionsAndCurvesAreRead() throws Exception
    {
        File dir = Files.createTempDirectory("testresults").toFile();
        Files.writeString(new File(dir, "tensile-props.csv").toPath(),
                "Tensile Strength;number;Mechanical;MPa\nTemperature;number;Thermal;C\nModulus;number;Mechanical;GPa\n");
        String header = "Name;Lab;Date;Tensile Strength;Note;Modulus Curve\n;;;\"Property\n1\";\"Description\n-\";\"Property\n2|3\"\n";
        File results = new File(dir, "tensile.csv");
        // In "20;100|210;205" the x values 20 and 100 come before the bar and the y values 210 and
        // 205 after it; quoting keeps the inner semicolons out of the field split.
        Files.writeString(results.toPath(), header + "T-001;;;420 to 450;dry;\"20;100|210;205\"\n");

        IMMCheck check = new IMMCheck();
        new IMMTestResultsCSVReader(new MaterialCatalog(), check, "Mat1TensileResult", 0, 0, ';').read(results);

        IMMTestResult result = check.getTestResults().get(0);
        assertEquals("T-001", result.getName());
        assertEquals("Mat1TensileResult", result.getTestResultType());
        DoubleProperty strength = (DoubleProperty) result.getProperties().get(0);
        assertEquals("Tensile Strength", strength.getName());
        // "420 to 450" yields value 420 and value2 450, and the unit comes from the props line.
        assertEquals(420.0, strength.getValue(), 0.0);
        assertEquals(450.0, strength.getValue2(), 0.0);
        assertEquals("MPa", strength.getUnitOfTheImportedValue());
        assertEquals("dry", strength.getDescription());
        SmartTableProperty table = (SmartTableProperty) result.getProperties().get(1);
        // The table name joins the y line's name, Modulus, and the x line's name, Temperature,
        // with " Vs ".
        assertEquals("Modulus Vs Temperature", table.getName());
        SmartCurveProperty curve = (SmartCurveProperty) table.getCurves().get(0);
        assertArrayEquals(new Double[] { 20.0, 100.0 }, curve.getxValues());
        assertArrayEquals(new Double[] { 210.0, 205.0 }, curve.getyValues());

        // The header is the same, but this curve has two x values and only one y value.
        Files.writeString(results.toPath(), header + "T-002;;;420;;\"20;100|210\"\n");
        try
        {
            new IMMTestResultsCSVReader(new MaterialCatalog(), new IMMCheck(), "Mat1TensileResult", 0, 0, ';').read(results);
            fail("a curve with two x and one y value was read");
        }
        catch (MDSException expected)
        {
            // the preview page shows the message and stays incomplete
        }
    }

    @Test
    public void curveFilesAndADescriptionInTheLastColumnAreRead() throws Exception
    {
        File dir = Files.createTempDirectory("testresults").toFile();
        // The props file keeps the dotted base name tensile.v2 whole, with "-props" added before
        // .csv.
        Files.writeString(new File(dir, "tensile.v2-props.csv").toPath(),
                "Tensile Strength;number;Mechanical;MPa\nTemperature;number;Thermal;C\nModulus;number;Mechanical;GPa\n");
        File curves = new File(dir, "curves");
        curves.mkdir();
        // Each curve file holds one x;y pair per line. The empty last line of a.csv adds no point,
        // so its curve has just the x values 20 and 100.
        Files.writeString(new File(curves, "a.csv").toPath(), "20;210\n100;205\n\n");
        Files.writeString(new File(curves, "b.csv").toPath(), "20;200\n");
        File results = new File(dir, "tensile.v2.csv");
        // FILES: names bar-separated curve files in the curves folder beside the results file;
        // here the description is the last column and follows the strength value it describes.
        Files.writeString(results.toPath(), "Name;Lab;Date;Modulus Curve;Tensile Strength;Note\n;;;\"Property\n2|3\";\"Property\n1\";\"Description\n-\"\n"
                + "T-001;;;FILES:a.csv|b.csv;420;dry\n");

        IMMCheck check = new IMMCheck();
        new IMMTestResultsCSVReader(new MaterialCatalog(), check, "Mat1TensileResult", 0, 0, ';').read(results);

        IMMTestResult result = check.getTestResults().get(0);
        SmartTableProperty table = (SmartTableProperty) result.getProperties().get(0);
        assertArrayEquals(new Double[] { 20.0, 100.0 }, ((SmartCurveProperty) table.getCurves().get(0)).getxValues());
        assertArrayEquals(new Double[] { 200.0 }, ((SmartCurveProperty) table.getCurves().get(1)).getyValues());
        // The strength is the second property because the curve column comes first in this file.
        assertEquals("dry", result.getProperties().get(1).getDescription());
    }

    @Test
    public void aSecondImportReusesTheTestOfTheCheckingDirective() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
        File dir = Files.createTempDirectory("testresults").toFile();
        // An empty props file is enough, since the row has only the name, lab and date columns.
        Files.writeString(new File(dir, "reuse-props.csv").toPath(), "");
        File results = new File(dir, "reuse.csv");
        Files.writeString(results.toPath(), "Name;Lab;Date\n;;\ntr-Reused;;\n");
        Object item = ImmTestSession.query("item_id", "CHK-0001", "MDS4_Check")[0];
        Class<?> readerType = RunningClient.type(IMMTestResultsCSVReader.class.getName());
        Class<?> catalogType = RunningClient.type(MaterialCatalog.class.getName());
        Class<?> checkType = RunningClient.type(IMMCheck.class.getName());
        readerType.getField("selectAllForImport").setBoolean(null, true);
        try
        {
            // Each run uses a new catalog, check and reader, so only server state carries over
            // from the first import to the second.
            for (int run = 0; run < 2; run++)
            {
                Object check = checkType.getConstructor().newInstance();
                Object reader = readerType.getConstructor(catalogType, checkType, String.class, int.class, int.class, char.class)
                        .newInstance(catalogType.getConstructor().newInstance(), check, "MDS4_TestResult", 0, 0, ';');
                RunningClient.call(reader, "read", results);
                RunningClient.call(check, "setActualItem", item);
                // The check is bound to the item and its latest revision before Create writes the
                // results under it.
                RunningClient.call(check, "setActualRevision", RunningClient.call(item, "getLatestItemRevision"));
                RunningClient.call(check, "Create", RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
            }
        }
        finally
        {
            readerType.getField("selectAllForImport").setBoolean(null, false);
        }
        // Exactly one test named tr-Reused after two imports shows that the second import reused
        // the test the first one created.
        assertEquals(1, ImmTestSession.query("object_name", "tr-Reused", "MDS4_Test").length);
    }
}
