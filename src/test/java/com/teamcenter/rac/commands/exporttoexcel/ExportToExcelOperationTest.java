package com.teamcenter.rac.commands.exporttoexcel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Canvas;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export to Excel, Live: ExportToExcelOperation shows its modal progress dialog while its export thread fetches
 * the server's workbook, which the thread then closes; the operation ends, also when the export is quicker than the
 * dialog (it waited for good, and every later operation behind it, when the thread had closed the dialog before it
 * showed).
 */
public class ExportToExcelOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void liveExportEnds() throws Exception
    {
        Object session = RunningClient.session();
        // enabled as a login without SKIP_FCC enables it: the workbook comes through it
        type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, call(session, "stringToComponent", "misc-0001"));
        Class<?> operation = type("com.teamcenter.rac.commands.exporttoexcel.ExportToExcelOperation");
        Field downloaded = operation.getDeclaredField("downloadedFile");
        downloaded.setAccessible(true);
        Field frame = operation.getDeclaredField("theFrame");
        frame.setAccessible(true);
        Object export = operation.getConstructor(targets.getClass(), short.class, String[].class, String.class, boolean.class, boolean.class)
                .newInstance(targets, (short) 2, null, "Export to Excel", false, false);
        Thread run = new Thread(() -> {
            try
            {
                call(export, "executeOperation");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        run.start();
        // the windows' lock held for a while once the dialog is made, as by a busy user interface: the export
        // thread is quicker than the dialog then
        while (frame.get(export) == null && run.isAlive())
        {
            Thread.onSpinWait();
        }
        synchronized (new Canvas().getTreeLock())
        {
            Thread.sleep(2000);
        }
        run.join(60000);
        assertFalse("the export waits behind its closed progress dialog", run.isAlive());
        assertTrue(((File) downloaded.get(export)).getName().endsWith(".xlsm"));
    }
}
