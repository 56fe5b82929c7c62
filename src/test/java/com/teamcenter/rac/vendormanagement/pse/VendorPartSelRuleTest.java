/*
 * Sets the user's vendor part selection rule preference and then asks the vendor management
 * service for the vendor parts of commercial part vm-cp2's latest revision. The test compares the
 * returned item ids under each rule. With Preferred only vm-vp3 comes back, and with All both
 * vm-vp3 and vm-vp4 do. The rule is left at All afterwards.
 */
package com.teamcenter.rac.vendormanagement.pse;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Vendor part selection rule: the rule the selection rule dialog's OK stores (the user's
 * VMS_vendor_part_selection_rule) decides which vendor parts the structure editor's vendor parts
 * panel lists for a commercial part line (its query asks with no condition name).
 */
public class VendorPartSelRuleTest
{
    /**
     * Package prefix shared by the service class and its nested input type, which are reached by
     * name.
     */
    private static final String SERVICES = "com.teamcenter.services.rac.vendormanagement.";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static void setRule(Object session, String rule) throws Exception
    {
        Object prefs = call(session, "getPreferenceService");
        // The preference is written through the service's setString(int, String, String). The test
        // then reads the vendor parts directly through the service, without the dialog.
        prefs.getClass().getMethod("setString", int.class, String.class, String.class).invoke(prefs, 1, "VMS_vendor_part_selection_rule", rule);
    }

    /** The item ids of the vendor parts the panel's query returns for the revision. */
    private static String partsOf(Object session, Object rev) throws Exception
    {
        // The nested input type is addressed with the $ separator that Class names use for nested
        // classes.
        Class<?> inputType = RunningClient.type(SERVICES + "_2008_06.VendorManagement$GetVendorPartsWithSelRuleInputInfo");
        // A one-element array is sent because the service takes an array of inputs. Only
        // partData[0], the result for that single input, is read back.
        Object inputs = Array.newInstance(inputType, 1);
        Object input = inputType.getConstructor().newInstance();
        inputType.getField("comPartRev").set(input, rev);
        Array.set(inputs, 0, input);
        Class<?> serviceType = RunningClient.type(SERVICES + "VendorManagementService");
        Object service = serviceType.getMethod("getService", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
        // getMethod needs the exact array class of the inputs, which is why inputs.getClass() is
        // passed.
        Object response = serviceType.getMethod("getVendorPartsWithSelRule", inputs.getClass()).invoke(service, inputs);
        Object partData = Array.get(response.getClass().getField("partData").get(response), 0);
        Object partAndRel = partData.getClass().getField("partAndRel").get(partData);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < Array.getLength(partAndRel); i++)
        {
            Object pair = Array.get(partAndRel, i);
            // The ids are joined with commas, with no comma before the first. The order is
            // whatever order the service returns the pairs in.
            ids.append(ids.length() == 0 ? "" : ",").append(call(pair.getClass().getField("vendorPart").get(pair), "getProperty", "item_id"));
        }
        return ids.toString();
    }

    @Test
    public void storedRuleFiltersTheVendorParts() throws Exception
    {
        Object session = RunningClient.session();
        Object bearing = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "vm-cp2"))[0];
        Object rev = call(bearing, "getLatestItemRevision");
        try
        {
            setRule(session, "Preferred");
            assertEquals("vm-vp3", partsOf(session, rev));
            setRule(session, "All");
            assertEquals("vm-vp3,vm-vp4", partsOf(session, rev));
        }
        finally
        {
            // The rule is restored even when an assertion fails, so later runs and other tests
            // start from All.
            setRule(session, "All");
        }
    }
}
