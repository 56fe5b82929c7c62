package com.teamcenter.rac.commands.exporttocsv;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export to CSV: the objects a view exports, with the properties its columns show, go to the server's export,
 * whose file, reached by the ticket it answers, holds a header of the columns' names, then a row an object; a value with a comma is quoted.
 */
public class ExportToCSVUtilTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void fileHoldsAHeaderAndARowAnObject() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object[] items = new Object[2];
        items[0] = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900181", "A", "Item", "Spacer", "", null);
        items[1] = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900182", "A", "Item", "Nut, M6", "", null);
        Object exported = Array.newInstance(component, 2);
        Array.set(exported, 0, items[0]);
        Array.set(exported, 1, items[1]);
        Class<?> exportable = type("com.teamcenter.rac.officeliveservices.InterfaceExcelExportable");
        Object view = Proxy.newProxyInstance(exportable.getClassLoader(), new Class<?>[] { exportable },
                (proxy, method, args) -> method.getName().equals("getComponentsToExport") ? exported
                        : method.getName().equals("getDisplayedPropertyNames") ? new String[] { "item_id", "object_name" } : null);
        Object bean = type("com.teamcenter.rac.commands.exporttocsv.ExportableBean").getConstructor(exportable).newInstance(view);
        Class<?> util = type("com.teamcenter.rac.commands.exporttocsv.ExportToCSVUtil");
        try
        {
            Object response = util.getMethod("exportToCSV", bean.getClass()).invoke(null, bean);
            // the file behind the response's read ticket (the test runs without the file client cache that
            // getFileFromFMS downloads through)
            String ticket = ((String[]) response.getClass().getField("transientFileReadTickets").get(response))[0];
            Object server = type("standin.server.StandInServer").getMethod("getInstance").invoke(null);
            File file = (File) call(server, "getTicketFile", ticket);

            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            assertEquals(List.of("ID,Name", "900181,Spacer", "900182,\"Nut, M6\""), lines);
        }
        finally
        {
            call(items[0], "delete");
            call(items[1], "delete");
        }
    }
}
