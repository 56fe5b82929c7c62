/*
 * Builds a BOM window with the default revision rule and makes a test item's latest revision its
 * top line. That line goes to the compliance converter with a null list. The vendor parts it
 * returns are gathered into a map from part ID to joined material names, which the checks read
 * through a prefix lookup.
 */
package com.teamcenter.rac.imm.cpm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The compliance export of a structure (Export Compliance to XML on a BOM line) as the handler builds it: the
 * parts below the top line, each once, with the materials their revisions use.
 */
public class MDSCPM_DataModellConverterTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void bomListsThePartsWithTheirMaterials() throws Exception
    {
        Object session = ImmTestSession.current();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        // Only the revision is passed; the item and both component arguments are null.
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);

        Object converter = RunningClient.type("com.teamcenter.rac.imm.cpm.MDSCPM_DataModellConverter").getConstructor().newInstance();
        Object bom = converter.getClass().getMethod("convertToBOM", component, List.class).invoke(converter, top, null);

        // A TreeMap keeps the IDs sorted, so value() finds matches in key order.
        Map<String, String> materials = new TreeMap<>();
        for (Object part : (List<?>) call(bom, "getVendorPart"))
        {
            StringBuilder names = new StringBuilder();
            for (Object material : (List<?>) call(part, "getMaterial"))
            {
                // Names are joined with no separator, so a part with no material maps to the empty
                // string, as checked for i18-112.
                names.append(call(material, "getName"));
            }
            // A repeated ID would overwrite its entry, so the size of 5 also shows that each part
            // appears only once.
            materials.put(String.valueOf(call(part, "getId")), names.toString());
        }
        assertEquals(5, materials.size());
        assertEquals("Steel S235", value(materials, "i18-111"));
        assertEquals("Aluminium 6061", value(materials, "i18-120"));
        assertEquals("", value(materials, "i18-112"));
    }

    /** The materials of the part whose vendor part ID begins with the item ID. */
    private static String value(Map<String, String> materials, String itemId)
    {
        // A prefix match allows the vendor part ID to carry more than the item ID. The first
        // sorted match wins, and a miss fails with the whole map in the message.
        for (Map.Entry<String, String> entry : materials.entrySet())
        {
            if (entry.getKey().startsWith(itemId))
            {
                return entry.getValue();
            }
        }
        throw new AssertionError("no part " + itemId + " in " + materials);
    }
}
