/*
 * The test calls a server user service to get MatML for two item/revision pairs. It parses the
 * answer with the same MatMLReader and class-loader switch that the catalog import uses, then
 * checks the materials in the resulting catalog. The expected names, class path and density must
 * match what the server returns for MAT-0002 and MAT-0003.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MatML that Export to NX MatML (ExportToNXMatMLHandler) asks the server for, for the selected material
 * revisions by "item ID;revision ID": it holds those materials, with their classes and parameter values, and the
 * catalog import's MatML reader reads it back.
 */
public class ExportToNXMatMLHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void exportHoldsTheSelectedMaterials() throws Exception
    {
        Object service = call(ImmTestSession.current(), "getUserService");
        // The arguments are the service name, then MDS, NX and the selection, with one item
        // ID;revision ID pair per line. The first element of the result is the MatML string.
        Object[] result = (Object[]) call(service, "call", "IMM_GetMatML_for_Selected_Material", new Object[] { "MDS", "NX", "MAT-0002;A\nMAT-0003;A" });
        // The string declares UTF-16 but is turned into UTF-8 bytes below. The declaration is
        // changed to match, so the parser decodes the bytes as UTF-8.
        String xml = ((String) result[0]).replace("encoding=\"UTF-16\"", "encoding=\"UTF-8\"");

        Class<?> catalogType = RunningClient.type("com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog");
        Object catalog = catalogType.getConstructor().newInstance();
        Object reader = RunningClient.type("com.teamcenter.rac.imm.io.core.commonReaders.MatMLReader")
                .getConstructor(catalogType, String.class, String.class, String.class).newInstance(catalog, "Mat1Material", "Mat1Substance", "MAT");
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // As in the catalog import, the parse runs with MaterialCatalog's loader as the context
        // class loader, which is restored in finally.
        Thread.currentThread().setContextClassLoader(catalogType.getClassLoader());
        try
        {
            // read fills the catalog passed to the constructor, so its return value is not needed
            // here.
            call(reader, "read", (InputStream) new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(context);
        }
        List<?> materials = (List<?>) call(catalog, "getMaterials");
        // Expects one material per selected revision, the aluminium first and the steel second.
        assertEquals(2, materials.size());
        assertEquals("Aluminium 6061", call(materials.get(0), "getName"));
        assertEquals("Steel S355", call(materials.get(1), "getName"));
        assertEquals("Metal|Aluminium", call(((List<?>) call(materials.get(0), "getMaterialClasses")).get(0), "getClassPath"));
        // Takes steel's first property, Density, which is read as the Double 7850.0.
        Object density = ((List<?>) call(materials.get(1), "getProperties")).get(0);
        assertEquals("Density", call(density, "getName"));
        assertEquals(7850.0, call(density, "getValue"));
    }
}
