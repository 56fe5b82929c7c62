/*
 * Builds a BOM window under the revision rule cfg-rr-released with cfg-ir-0010-a as its top line,
 * creates a configuration context and saves the window into it through
 * ConfigurationContextUtil.saveToConfigContext. After a refresh, the context's revision_rule
 * reference must carry that rule's uid. The window is closed in a finally block whatever the
 * outcome.
 */
package com.teamcenter.rac.bom.config;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save Window as Structure Context: the handler creates the configuration context by its type and saves the
 * window's configuration into it (ConfigurationContextUtil.saveToConfigContext); the context then keeps the
 * window's revision rule.
 */
public class ConfigurationContextUtilTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void savedContextKeepsTheRevisionRuleOfTheWindow() throws Exception
    {
        Object session = RunningClient.session();
        Object manager = call(session, "getComponentManager");
        Class<?> ruleType = RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        // The window is made under the rule fetched by its uid, the same uid the final assert
        // expects back.
        Object window = windows.getClass().getMethod("create", ruleType).invoke(windows, call(manager, "getTCComponent", "cfg-rr-released"));
        try
        {
            Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
            // All four parameter types are spelled out because three of the arguments are null;
            // only the item revision is given.
            window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                    RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                    .invoke(window, null, call(manager, "getTCComponent", "cfg-ir-0010-a"), null, null);
            // Created inside the try, so the window is still closed if creation fails.
            Object context = call(call(session, "getTypeComponent", "ConfigurationContext"), "create", "ConfigurationContext", "p27 context", "saved from a window");
            // Both arguments are one-element typed arrays, so saveToConfigContext is found by
            // their array classes.
            Object contexts = Array.newInstance(RunningClient.type("com.teamcenter.rac.kernel.TCComponentConfigurationContext"), 1);
            Array.set(contexts, 0, context);
            Object windowArray = Array.newInstance(RunningClient.type("com.teamcenter.rac.kernel.TCComponentBOMWindow"), 1);
            Array.set(windowArray, 0, window);

            RunningClient.type("com.teamcenter.rac.bom.config.ConfigurationContextUtil")
                    .getMethod("saveToConfigContext", contexts.getClass(), windowArray.getClass()).invoke(null, contexts, windowArray);

            // Refreshed before the read, so the check sees the state after the save.
            call(context, "refresh");
            assertEquals("cfg-rr-released", call(call(context, "getReferenceProperty", "revision_rule"), "getUid"));
        }
        finally
        {
            // Closes the window whether the asserts pass or not.
            call(window, "close");
        }
    }
}
