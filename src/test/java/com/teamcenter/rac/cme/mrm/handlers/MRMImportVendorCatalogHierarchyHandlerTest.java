package com.teamcenter.rac.cme.mrm.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Import Vendor Catalog Hierarchy: the handler goes on only where the GTC root class exists, and a vendor
 * catalog's root class exists only once its hierarchy is imported.
 */
public class MRMImportVendorCatalogHierarchyHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void gtcRootExistsAndCatalogRootNotYet() throws Exception
    {
        Object ics = call(RunningClient.session(), "getClassificationService");
        assertTrue((Boolean) call(ics, "classExists", "GTC_Root"));
        assertFalse((Boolean) call(ics, "classExists", "ACME_ROOT"));
    }
}
