package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open: before a dataset's Open launches the tool of its type, it asks the type's definition for the tool's
 * pre-action and, once the tool has ended, for its post-action (none here), and builds the tool's command line from
 * the definition's input switches ($Text stands for the exported file of the named reference Text, the dataset's
 * primary named reference).
 */
public class TCComponentDatasetDefinitionTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void openRunsTheToolWithTheFileSwitchAndNoActionsAround() throws Exception
    {
        Object dataset = call(RunningClient.session(), "stringToComponent", "nav-ds-200");
        Object definition = call(dataset, "getDatasetDefinitionComponent");
        Object tool = call(dataset, "getDefaultTool");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        int open = RunningClient.type("com.teamcenter.rac.kernel.TCComponentDataset").getField("ACTION_OPEN").getInt(null);

        assertNull(definition.getClass().getMethod("getPreAction", component, int.class).invoke(definition, tool, open));
        assertArrayEquals(new String[] { "$Text" },
                (String[]) definition.getClass().getMethod("getToolInputSwitches", component, int.class).invoke(definition, tool, open));
        assertNull(definition.getClass().getMethod("getPostAction", component, int.class).invoke(definition, tool, open));
        Object type = call(dataset, "getTypeComponent");
        java.lang.reflect.Method primary = RunningClient.type("com.teamcenter.rac.kernel.TCComponentDatasetType").getDeclaredMethod(
                "getPrimaryNamedRefInfo", RunningClient.type("com.teamcenter.rac.kernel.TCComponentDataset"), component, int.class);
        primary.setAccessible(true);
        assertEquals("Text", call(primary.invoke(type, dataset, tool, open), "getNamedReference"));
    }
}
