/*
 * Checks how the navigation pane's setting service rewrites the LHN_Nav_Items_List preference when
 * a new section order is set. Entries have the form id:flag. The test writes the preference twice,
 * so that one unknown section appears and another disappears, then sets an order through the
 * service and reads the preference back. A finally block restores a four-section list for later
 * tests.
 */
package com.teamcenter.rac.common.taskpane;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.service;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation pane's sections: LHN_Nav_Items_List keeps the sections of another client that this one does not
 * know, and a new order chosen here writes back those the preference lists now, and no others.
 */
public class LHNSettingServiceTest
{
    private static final String PREFERENCE = "LHN_Nav_Items_List";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void newOrderKeepsTheUnknownSectionsThePreferenceListsNow() throws Exception
    {
        Object prefs = call(RunningClient.session(), "getPreferenceService");
        Object lhn = service("com.teamcenter.rac.aif.navigationpane.ILHNSettingService");
        try
        {
            // OldSection is listed only in this first write and dropped by the next, so it must
            // not be written back later.
            call(prefs, "setStringValues", PREFERENCE, new String[] { "QuickLinksSection:true", "OldSection:false",
                    "FavoritesSection:true", "HistorySection:true" });
            // NewSection is unknown to this client but listed now, so it has to survive the
            // reorder.
            call(prefs, "setStringValues", PREFERENCE, new String[] { "QuickLinksSection:true", "FavoritesSection:true",
                    "NewSection:true", "HistorySection:true" });
            // Only QuickLinksSection is chosen. The expected result keeps it first and appends
            // NewSection, while FavoritesSection and HistorySection, left out of the order, are
            // dropped.
            call(lhn, "setActiveSectionOrderIDs", List.of("QuickLinksSection"));
            assertArrayEquals(new String[] { "QuickLinksSection:true", "NewSection:true" },
                    (String[]) call(prefs, "getStringValues", PREFERENCE));
        }
        finally
        {
            call(prefs, "setStringValues", PREFERENCE, new String[] { "QuickLinksSection:true", "FavoritesSection:true",
                    "HistorySection:true", "OpenItemsSection:true" });
        }
    }
}
