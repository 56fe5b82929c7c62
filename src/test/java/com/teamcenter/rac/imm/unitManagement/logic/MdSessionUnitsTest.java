/*
 * The test takes the Workshop session-units object from the server, reads the UIDs of its category
 * links, and hands the object to a new MdSessionUnits as the actual item. It then calls Create and
 * reads the links again. uids refreshes the object before reading, so both reads reflect the
 * server. Equal arrays in the same order show that Create left the links unchanged.
 */
package com.teamcenter.rac.imm.unitManagement.logic;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Session units as the Configure Session Units dialog saves them: its MdSessionUnits holds the selected
 * object and the categories it still lacks, and Create writes the object's category links.
 */
public class MdSessionUnitsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    private static Object[] uids(Object sessionUnits) throws Exception
    {
        // refresh drops the client's cached values, so the links read are those stored on the
        // server, including anything Create wrote.
        call(sessionUnits, "refresh");
        // Maps the reference values of mat1SessionUnitCategoryArr to their UIDs, keeping their
        // order.
        Object links = call(call(sessionUnits, "getTCProperty", "mat1SessionUnitCategoryArr"), "getReferenceValueArray");
        Object[] uids = new Object[Array.getLength(links)];
        for (int i = 0; i < uids.length; i++)
        {
            uids[i] = call(Array.get(links, i), "getUid");
        }
        return uids;
    }

    @Test
    public void createWithNoMissingCategoryKeepsTheLinks() throws Exception
    {
        // Takes the first session-units object named Workshop.
        Object workshop = ImmTestSession.query("object_name", "Workshop", "Mat1SessionUnits")[0];
        Object[] before = uids(workshop);
        Object units = type(MdSessionUnits.class.getName()).getConstructor().newInstance();
        // Only the actual item is set before Create.
        units.getClass().getMethod("setActualItem", type("com.teamcenter.rac.kernel.TCComponent")).invoke(units, workshop);

        // (Object) null passes one null monitor argument; a bare null would be taken as the whole
        // argument array.
        units.getClass().getMethod("Create", type("org.eclipse.core.runtime.IProgressMonitor")).invoke(units, (Object) null);

        // The comparison depends on order: the links must be the same objects in the same order.
        assertArrayEquals(before, uids(workshop));
    }
}
