package com.teamcenter.rac.commands.l10n;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export translations (P23), the rule its OK button checks before the export starts: the file name
 * must not be empty nor hold a character that no file name may hold.
 */
public class ExportTranslationsDialogTest
{
    private static Method s_valid;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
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
}
