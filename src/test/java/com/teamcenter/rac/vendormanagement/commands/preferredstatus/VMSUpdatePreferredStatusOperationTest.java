/*
 * Runs the preferred-status update operation on the VMRepresents relation vm-rep1, exactly as the
 * dialog's OK would, setting it to Alternate. It rereads the relation's preferred_status property
 * from the server to check the change. Afterwards the status is set back to Preferred.
 */
package com.teamcenter.rac.vendormanagement.commands.preferredstatus;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Update the preferred status of vendor parts: the operation the dialog's OK runs writes each chosen
 * status onto its VMRepresents relation on the server.
 */
public class VMSUpdatePreferredStatusOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * The inputs are wrapped in single-element ArrayLists for two reasons: getConstructor matches
     * declared parameter types exactly, and the constructor declares ArrayList, which List.of's
     * immutable list is not.
     */
    private static void update(Object session, Object relation, String status) throws Exception
    {
        List<Object> relations = new ArrayList<Object>(List.of(relation));
        List<String> statuses = new ArrayList<String>(List.of(status));
        Class<?> type = RunningClient.type("com.teamcenter.rac.vendormanagement.commands.preferredstatus.VMSUpdatePreferredStatusOperation");
        Object operation = type.getConstructor(ArrayList.class, ArrayList.class, RunningClient.type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance(relations, statuses, session);
        call(operation, "executeOperation");
    }

    @Test
    public void statusIsWrittenOnTheRelation() throws Exception
    {
        Object session = RunningClient.session();
        Object relation = call(session, "stringToComponent", "vm-rep1");
        try
        {
            update(session, relation, "Alternate");
            // refresh comes before the read so that the property reflects the value just written,
            // not one the client already held.
            call(relation, "refresh");
            assertEquals("Alternate", call(relation, "getProperty", "preferred_status"));
        }
        finally
        {
            // This restore runs even when the update or the assertion fails, and it leaves the
            // relation at Preferred.
            update(session, relation, "Preferred");
        }
    }
}
