package com.teamcenter.rac.common.referencers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Impact analysis: a one-level where-used search of a part, as the impact analysis graph runs it, finds
 * the revisions whose structures use the part.
 */
public class ImpactUtilityWhereUsedTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void oneLevelWhereUsedFindsTheAssembly() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "bom-102"))[0];
        Object revision = call(item, "getLatestItemRevision");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object input = Array.newInstance(component, 1);
        Array.set(input, 0, revision);
        // where-used (mode 3), one level (depth 0), no type filter, no revision rule
        Object rule = type(ReferencerSearchRule.class.getName())
                .getConstructor(int.class, int.class, boolean.class, boolean.class, int.class, String.class, int.class, component)
                .newInstance(3, 0, false, false, 0, null, 0, null);
        // the search runs within an operation that is not aborted (the graph passes its own)
        Object operation = type("com.teamcenter.rac.common.cme.DisconnectOperation").getConstructor(ArrayList.class)
                .newInstance(new ArrayList<Object>());

        Object response = type(ImpactUtility.class.getName())
                .getMethod("whereUsed", input.getClass(), rule.getClass(), type("com.teamcenter.rac.aif.AbstractAIFOperation"))
                .invoke(null, input, rule, operation);

        List<String> parents = new ArrayList<String>();
        Object output = Array.get(field(response, "output"), 0);
        Object infos = field(output, "info");
        for (int i = 0; i < Array.getLength(infos); i++)
        {
            parents.add(String.valueOf(field(Array.get(infos, i), "parentObject")));
        }
        assertTrue(parents.toString(), parents.contains("bom-100/A;1-Assembly"));
    }

    @Test(timeout = 60000)
    public void aGraphWithOnlyItsRootCollapsesBeforeTheSearchOfAnotherMode() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "bom-102"))[0];
        Object revision = call(item, "getLatestItemRevision");
        Object root = type(ReferencerUINode.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCComponent"))
                .newInstance(revision);
        // a new mode first collapses the selected node (the root, when nothing is selected), then runs its search
        call(root, "removeLimb");
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getField(name);
        return f.get(o);
    }
}
