/*
 * The single test writes a units file and its alias file into a temporary directory and reads them
 * twice with MDSCSVUnitsReader. It then queries the server by name and type to check that the
 * second read added no copies. Names carry the mat- prefix so that the cleanup removes only the
 * test's objects: it queries each type in TYPES for mat-* and deletes the results. All client
 * types are loaded by name through RunningClient, and query returns the raw array that the server
 * query gives.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Units imported from a CSV file and the unitalias.csv beside it, as UnitsImportHandler's job
 * reads them: categories, base and derived units and alternative names are created on the server,
 * rows naming a unit that exists reuse it, and a wrong header is refused with its column.
 */
public class MDSCSVUnitsReaderTest
{
    /**
     * Sets the cleanup order. Alternative names and derived units refer to other units, as the
     * test checks, so they are deleted before the units and categories they refer to.
     */
    private static final String[] TYPES = { "Mat1UnitAltName", "Mat1DerivedUnit", "Mat1BaseUnit", "Mat1UnitCategory" };

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @AfterClass
    public static void deleteUnits() throws Exception
    {
        // Without a display the cleanup deletes nothing.
        if (!RunningClient.hasDisplay())
        {
            return;
        }
        Class<?> dms = RunningClient.type("com.teamcenter.services.rac.core.DataManagementService");
        Object service = dms.getMethod("getService", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        for (String type : TYPES)
        {
            // Finds every object of this type matching mat-* and deletes them in one call with the
            // array the query returned.
            Object found = query("mat-*", type);
            dms.getMethod("deleteObjects", found.getClass()).invoke(service, found);
        }
    }

    @Test
    public void unitsAreCreatedOnceAndAWrongHeaderIsRefused() throws Exception
    {
        File dir = Files.createTempDirectory("units").toFile();
        File units = new File(dir, "units.csv");
        // Both rows share the category mat-Length and the base unit mat-Meter and differ only in
        // the target unit. The category and the base unit must therefore be created once and
        // reused for the second row.
        Files.writeString(units.toPath(), "Dimension;Unit;Symbol;Target Unit;Target Symbol;Factor;Offset;Format\n"
                + "mat-Length;mat-Meter;m;mat-Millimeter;mm;0.001;0;0.00\n"
                + "mat-Length;mat-Meter;m;mat-Kilometer;km;1000;0;0.000\n");
        // The alias file has no header: each line is a unit name followed by its alternative name.
        Files.writeString(new File(dir, "unitalias.csv").toPath(), "mat-Millimeter;mat-mm\n");

        read(units);
        // A second read of the same files must find every unit and reuse it instead of creating it
        // again.
        read(units);

        // Expects exactly one of each object, so neither the two reads nor the two rows made a
        // duplicate.
        assertEquals(1, Array.getLength(query("mat-Meter", "Mat1BaseUnit")));
        assertEquals(1, Array.getLength(query("mat-Length", "Mat1UnitCategory")));
        Object mm = Array.get(query("mat-Millimeter", "Mat1DerivedUnit"), 0);
        assertEquals("mm", call(mm, "getProperty", "mat1DerivedUnitSymbol"));
        // 0.001 is the Factor column of the Millimeter row. It is a double, so it is compared with
        // a delta.
        assertEquals(0.001, (Double) call(mm, "getDoubleProperty", "mat1DerivedUnitFactor"), 1e-12);
        // The derived unit refers to the base unit named in the Unit column of its row.
        assertEquals("mat-Meter", call(call(mm, "getReferenceProperty", "mat1BaseUnit"), "getProperty", "object_name"));
        Object alias = Array.get(query("mat-mm", "Mat1UnitAltName"), 0);
        // The alias must point at that same derived unit object, compared by UID.
        assertEquals(call(mm, "getUid"), call(call(alias, "getReferenceProperty", "mat1DerivedUnit"), "getUid"));

        // Sym replaces Symbol as the third column, and Format is also left out, yet the check
        // below expects the error on column 3.
        Files.writeString(units.toPath(), "Dimension;Unit;Sym;Target Unit;Target Symbol;Factor;Offset\n");
        try
        {
            read(units);
            fail("a header without the Symbol column was read");
        }
        catch (InvocationTargetException e)
        {
            // The reader's exception sits two causes below the InvocationTargetException from
            // Method.invoke.
            Throwable wrong = e.getCause().getCause();
            assertEquals("WrongWorkbookFormatException", wrong.getClass().getSimpleName());
            assertEquals(3, call(wrong, "getColumn"));
        }
    }

    private static void read(File csv) throws Exception
    {
        Class<?> monitor = RunningClient.type("org.eclipse.core.runtime.IProgressMonitor");
        Object reader = RunningClient.type(MDSCSVUnitsReader.class.getName()).getConstructor().newInstance();
        // This reader's read takes no TCComponent, only the path, the separator and a monitor.
        Method read = reader.getClass().getMethod("read", String.class, char.class, monitor);
        read.invoke(reader, csv.getPath(), ';', RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
    }

    private static Object query(String name, String type) throws Exception
    {
        // Searches objects of the given type whose object_name is compared with name using the
        // operator ==.
        return RunningClient.type("com.teamcenter.rac.imm.helper.HDSMdsUtility")
                .getMethod("queryTCObjects", String.class, String.class, String.class, String.class, int.class)
                .invoke(null, "object_name", "==", name, type, -1);
    }
}
