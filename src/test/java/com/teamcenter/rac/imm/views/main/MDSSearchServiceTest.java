package com.teamcenter.rac.imm.views.main;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The material search of the Materials view (MDSSearchService): its criteria, one line each, go to the
 * server's material search through the user service, which answers the matching material revisions: by name, in
 * a catalog, and with a parameter in a range of its base unit (the seeded yield strengths are in MPa).
 */
public class MDSSearchServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void revisionsMatchingEveryCriterionAreFound() throws Exception
    {
        assertEquals(List.of("Steel S235", "Steel S355"), search("MATERIAL_NAME;Steel*\n"));

        Object catalog = ImmTestSession.query("item_id", "MC-001", "Mat1MatCatalog")[0];
        Object yield = ImmTestSession.query("object_name", "Yield Strength", "Mat1MetaParameter")[0];
        String criteria = "MATERIAL_NAME;*\nMATERIAL_CATALOG;" + call(catalog, "getUid") + "\nMATERIAL_PARA0;" + call(yield, "getUid")
                + ";3.0E8:4.0E8;\n";
        assertEquals(List.of("Steel S355"), search(criteria));
        assertEquals(List.of(), search("MATERIAL_NAME;Brass*\n"));
    }

    private static List<String> search(String criteria) throws Exception
    {
        Object service = call(ImmTestSession.current(), "getUserService");
        List<String> names = new ArrayList<String>();
        for (Object revision : (Object[]) call(service, "call", "MDS_invoke_material_search", new Object[] { criteria }))
        {
            names.add((String) call(revision, "getProperty", "object_name"));
        }
        names.sort(null);
        return names;
    }
}
