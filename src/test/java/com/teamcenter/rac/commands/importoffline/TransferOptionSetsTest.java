/*
 * Builds the Bulk Load dialog for the session, with no parent shell, and reads its private
 * optionSetComps list right after construction. The list must name exactly one set, the one whose
 * bulk-load option starts as True.
 */
package com.teamcenter.rac.commands.importoffline;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bulk Load: the Bulk Load dialog offers the server's transfer option sets whose option opt_bulk_load_bcz starts
 * as True, not the others.
 */
public class TransferOptionSetsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void bulkLoadListsTheSetsThatLoadInBulk() throws Exception
    {
        Object dialog = type("com.teamcenter.rac.commands.importoffline.BulkLoadDialog")
                .getConstructor(type("org.eclipse.swt.widgets.Shell"), type("com.teamcenter.rac.kernel.TCSession")).newInstance(null, RunningClient.session());
        // The list is read without creating or opening the dialog, so the constructor must already
        // have filled it.
        Field listed = dialog.getClass().getDeclaredField("optionSetComps");
        listed.setAccessible(true);
        List<String> names = new ArrayList<String>();
        for (Object set : (List<?>) listed.get(dialog))
        {
            names.add((String) call(set, "getName"));
        }
        // List equality checks both order and size, so a second set or an empty list fails.
        assertEquals(List.of("Bulk Load"), names);
    }
}
