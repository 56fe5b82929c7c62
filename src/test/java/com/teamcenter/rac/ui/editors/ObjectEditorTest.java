/*
 * Creates a new item on the server and uses its latest revision to check two things through
 * reflection. First, the multi-page editor service offers a summary page and then a properties
 * page, in that order. Second, a reservation changes the checkout state: after the session's
 * reservation service reserves the revision, okToCheckout turns false, while ViewEditHelper still
 * reports the revision as checkoutable for the session that holds it. The reservation is released
 * and the item deleted at the end.
 */
package com.teamcenter.rac.ui.editors;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Check-Out and Edit / Save and Check-In: the object editor shows an item revision in its summary and
 * properties pages, and the revision can be checked out until someone holds it; its holder may still edit it.
 */
public class ObjectEditorTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void editorPagesAndCheckOutOfARevision() throws Exception
    {
        Object session = RunningClient.session();
        Object itemType = call(session, "getTypeComponent", "Item");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900161", "A", "Item", "Latch", "", null);
        Object revision = call(item, "getLatestItemRevision");

        List<String> pages = new ArrayList<String>();
        // Only the pages' simple class names are kept, so the check depends on their order and
        // classes and not on the page instances.
        for (Object page : (List<?>) call(type("com.teamcenter.rac.ui.editors.TCMultiPageEditorService").getMethod("getInstance").invoke(null), "getPages", revision))
        {
            pages.add(page.getClass().getSimpleName());
        }
        assertEquals(List.of("SummaryFormPage", "PropertiesFormPage"), pages);

        Object helper = type("com.teamcenter.rac.common.viewedit.ViewEditHelper").getConstructor(type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance(session);
        assertEquals(true, call(revision, "okToCheckout"));
        Object reservations = call(session, "getReservationService");
        call(reservations, "reserve", revision);
        // The revision is read again from the server so that okToCheckout reflects the new
        // reservation.
        call(revision, "refresh");
        assertEquals(false, call(revision, "okToCheckout"));
        // The helper is built on the same session that made the reservation, so it asks on behalf
        // of the holder.
        assertEquals(true, call(helper, "isCheckoutable", revision));
        call(reservations, "unreserve", revision);
        call(item, "delete");
    }
}
