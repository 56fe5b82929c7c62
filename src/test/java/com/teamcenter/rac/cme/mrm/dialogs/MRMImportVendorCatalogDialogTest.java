/*
 * Builds the vendor catalog dialog from two catalog data containers that differ only in their id
 * and share one date string. It then creates the dialog's shell and counts the rows of the first
 * SWT table found in that shell's widget tree, expecting both packages to be listed. Every type is
 * looked up by name through RunningClient once the client is started for the class.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Import Vendor Catalog: the catalog dialog lists every package it is given, newest first.
 */
public class MRMImportVendorCatalogDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        // Runs once before any test, because the name lookups through RunningClient need the
        // client running.
        RunningClient.start();
    }

    /** The rows of the first table under the control. */
    private static int rows(Object control) throws Exception
    {
        // Searches depth first: a table answers its item count, and a composite returns the first
        // non-negative count among its children in order. An empty table therefore answers 0 and
        // stops the search as well.
        if (type("org.eclipse.swt.widgets.Table").isInstance(control))
        {
            return (Integer) call(control, "getItemCount");
        }
        if (type("org.eclipse.swt.widgets.Composite").isInstance(control))
        {
            for (Object child : (Object[]) call(control, "getChildren"))
            {
                int rows = rows(child);
                if (rows >= 0)
                {
                    return rows;
                }
            }
        }
        // A -1 means no table was found under this control.
        return -1;
    }

    @Test
    public void packagesOfTheSameDateAreBothListed() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object icon = type("org.eclipse.swt.graphics.Image").getConstructor(type("org.eclipse.swt.graphics.Device"), int.class, int.class)
                .newInstance(display, 16, 16);
        Map<String, Object> catalogs = new HashMap<String, Object>();
        // The map is keyed by id, so two distinct ids give two entries; a repeated id would leave
        // one entry and one row.
        for (String id : new String[] { "ACME-MILL-2026", "BOREX-DRILL-2026" })
        {
            // The first public constructor gets twenty arguments, with the same icon and the same
            // date string for both catalogs.
            catalogs.put(id, type(getClass().getPackage().getName() + ".MRMImportVendorCatalogDataContainer").getConstructors()[0].newInstance(
                    "ACME", "Acme Tools", "1.0", "en", id, id, id, id + "_ROOT", "gtc/" + id, icon, "20260301_090000", "1.1", id, "", "", "1.1",
                    "1.0", null, null, 0));
        }
        // The dialog gets a null parent shell and the catalog map.
        Object dialog = type(getClass().getPackage().getName() + ".MRMImportVendorCatalogDialog")
                .getConstructor(type("org.eclipse.swt.widgets.Shell"), Map.class, boolean.class, String.class, String.class, boolean.class)
                .newInstance(null, catalogs, false, null, null, true);
        // create builds the widgets without opening the dialog, so getShell answers a shell whose
        // table can be counted.
        call(dialog, "create");
        int listed = rows(call(dialog, "getShell"));
        call(call(dialog, "getShell"), "dispose");
        call(icon, "dispose");
        // The count was taken before the shell and icon were disposed, so it is checked only now.
        assertEquals(2, listed);
    }
}
