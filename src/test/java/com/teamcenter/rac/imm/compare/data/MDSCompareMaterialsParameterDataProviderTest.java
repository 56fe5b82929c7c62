/*
 * Loads two material revisions by name and feeds them to a compare data provider built from the
 * client's class loader. After init, the provider must report two materials and a fixed, sorted
 * set of common parameter names. A second, fresh provider given a single revision must throw from
 * init.
 */
package com.teamcenter.rac.imm.compare.data;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data of Compare Materials (CompareMaterialHandlerNattable) for the selected material revisions: the
 * parameters they all have, by name (the smart table only one of them holds is left out); one revision alone is
 * refused.
 */
public class MDSCompareMaterialsParameterDataProviderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void parametersCommonToTheMaterialsAreCompared() throws Exception
    {
        Object s235 = ImmTestSession.query("object_name", "Steel S235", "Mat1MaterialRevision")[0];
        Object s355 = ImmTestSession.query("object_name", "Steel S355", "Mat1MaterialRevision")[0];
        Object data = RunningClient.type(MDSCompareMaterialsParameterDataProvider.class.getName()).getConstructor().newInstance();
        // The array is cast to Object so the reflective varargs call passes it as the one argument
        // instead of spreading its elements.
        call(data, "init", (Object) new Object[] { s235, s355 });
        assertEquals(2, call(data, "getMaterialsCount"));
        List<String> names = new ArrayList<String>();
        for (Object group : (List<?>) call(data, "getParameterItemsGroupsCommonForAllMaterials"))
        {
            names.add((String) call(group, "getParameterName"));
        }
        // A null comparator sorts in natural string order, so the check does not depend on the
        // order in which the groups come back.
        names.sort(null);
        assertEquals(List.of("Density", "Designation", "Yield Strength", "Young's Modulus"), names);

        try
        {
            call(RunningClient.type(MDSCompareMaterialsParameterDataProvider.class.getName()).getConstructor().newInstance(), "init",
                    (Object) new Object[] { s235 });
            fail("one material was compared");
        }
        catch (InvocationTargetException e)
        {
            // The reflective call wraps the provider's exception, so its cause is checked, by
            // simple class name only.
            assertEquals("MDSCompareMaterialsException", e.getCause().getClass().getSimpleName());
        }
    }
}
