package com.teamcenter.rac.commands.l10n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export translations, the rule its OK button checks before the export starts: the file name
 * must not be empty nor hold a character that no file name may hold; the export of a class the
 * classification tree selected writes the file of the locale into the chosen directory.
 */
public class ExportTranslationsDialogTest
{
    private static Method s_valid;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        // enabled as a login without SKIP_FCC enables it: the export's file comes through it
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
        s_valid = RunningClient.type("com.teamcenter.rac.commands.l10n.ExportTranslationsDialog").getMethod("isFileNameValid", String.class);
    }

    @Test
    public void emptyNamesAndReservedCharactersAreRefused() throws Exception
    {
        assertEquals(true, s_valid.invoke(null, "bracket_translations-2"));
        assertEquals(false, s_valid.invoke(null, ""));
        for (String name : new String[] { "a/b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b" })
        {
            assertEquals(name, false, s_valid.invoke(null, name));
        }
    }

    @Test
    public void exportWritesTheLocalesFile() throws Exception
    {
        Object ics = RunningClient.call(RunningClient.session(), "getClassificationService");
        Object bolts = RunningClient.call(ics, "getTCComponent", "cls-c-bolts");
        Class<?> type = RunningClient.type("com.teamcenter.rac.commands.l10n.ExportTranslationsDialog");
        Class<?> component = RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, bolts);
        Object dialog = type.getConstructor(RunningClient.type("org.eclipse.swt.widgets.Shell"), targets.getClass(), boolean.class).newInstance(null, targets, false);
        File dir = Files.createTempDirectory("translations").toFile();
        Method export = null;
        for (Method m : type.getDeclaredMethods())
        {
            export = m.getName().equals("exportTranslations") ? m : export;
        }
        export.setAccessible(true);
        export.invoke(dialog, "bolts", dir.getPath(), new String[0], "", "Master", false, targets, new String[0][], new String[] { "ICSClass" });
        File file = new File(dir, "bolts_Master.xml");
        for (int i = 0; i < 100 && !file.isFile(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("master=\"Bolts\""));
    }
}
