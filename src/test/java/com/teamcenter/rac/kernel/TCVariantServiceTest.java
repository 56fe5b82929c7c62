/*
 * Three tests open a window on the structure i18-100 and define a modular option through the
 * session's variant service. Each then works on that option through the int ids that
 * listModuleOptions returns. The first test reads the definition, changes it and deletes it, the
 * second sets conditions on a child line, and the third applies an option set to the window. Every
 * service method is looked up by its exact parameter types. Each test closes its window in a
 * finally block, and the last two also delete their option there; child lines are reached by
 * position, Drive first and Housing second.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modular options of a line's item, as the option definition dialog of the Variant tab writes
 * them: an option defined by its MVL makes the item a module and is listed with its values and
 * default; a second option of the same name is refused; a change of its MVL is read back; deleted,
 * the item is no module again. A line's modular condition (Edit > Variant Condition...) names an
 * option of a module above it and a value the option allows. The option set applied to the window configures its
 * lines: a line whose condition the set's values do not meet is left out.
 */
public class TCVariantServiceTest
{
    /**
     * Starts the client once for all three tests.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** A window of the structure i18-100 (the Gearbox: Drive, Housing, Bolt). */
    private static Object gearboxWindow() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        // A null revision rule is passed as a one-element argument array; a bare null would reach
        // Method.invoke as no arguments at all.
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows,
                new Object[] { null });
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // Only the latest revision is given; the other three arguments are null.
        window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        return window;
    }

    @Test
    public void optionDefinedOnALineIsTheModulesOption() throws Exception
    {
        Object window = gearboxWindow();
        Object top = call(window, "getTopBOMLine");
        // The second child line is Housing; getChildren answers contexts, so getComponent unwraps
        // the line.
        Object housing = call(((Object[]) call(top, "getChildren"))[1], "getComponent");
        Object service = call(RunningClient.session(), "getVariantService");
        Class<?> line = type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        try
        {
            // The MVL text declares option finish with two allowed strings and painted as default;
            // after it the Housing line reports a module.
            service.getClass().getMethod("lineDefineOption", line, String.class).invoke(service, housing,
                    "public finish string \"Surface finish\" = \"raw\", \"painted\" default \"painted\"");
            assertTrue((Boolean) call(housing, "hasModule"));
            // Options are listed per window and the UID of the line's item; one option was
            // defined, so one id comes back.
            int[] options = (int[]) service.getClass().getMethod("listModuleOptions", type("com.teamcenter.rac.kernel.TCComponentBOMWindow"), String.class).invoke(service, window,
                    call(call(housing, "getItem"), "getUid"));
            assertEquals(1, options.length);
            // describeOption gives the option's name and its value type number as the MVL defined
            // it.
            Object option = service.getClass().getMethod("describeOption", int.class).invoke(service, options[0]);
            assertEquals("finish", option.getClass().getField("name").get(option));
            assertEquals(4, option.getClass().getField("valueType").get(option));
            // The allowed strings keep their declared order, raw then painted, and the default is
            // painted.
            Object allowed = service.getClass().getMethod("askOptionAllowedStrings", int.class).invoke(service, options[0]);
            assertEquals(List.of("raw", "painted"), List.of((String[]) allowed.getClass().getField("values").get(allowed)));
            assertEquals("painted", allowed.getClass().getField("defaultValue").get(allowed));
            try
            {
                // The same name finish with another type is still refused.
                service.getClass().getMethod("lineDefineOption", line, String.class).invoke(service, housing, "private finish logical");
                fail("a second option of the same name was defined");
            }
            catch (InvocationTargetException expected)
            {
                assertEquals("TCException", expected.getCause().getClass().getSimpleName());
            }

            // The changed MVL adds anodised and drops the default clause, so it reads back as
            // three values and an empty default.
            service.getClass().getMethod("lineChangeOption", line, int.class, String.class).invoke(service, housing, options[0],
                    "public finish string \"Surface finish\" = \"raw\", \"painted\", \"anodised\"");
            allowed = service.getClass().getMethod("askOptionAllowedStrings", int.class).invoke(service, options[0]);
            assertEquals(3, ((String[]) allowed.getClass().getField("values").get(allowed)).length);
            assertEquals("", allowed.getClass().getField("defaultValue").get(allowed));
            // With its only option deleted, the line no longer reports a module.
            service.getClass().getMethod("lineDeleteOption", line, int.class).invoke(service, housing, options[0]);
            assertTrue(!(Boolean) call(housing, "hasModule"));
        }
        finally
        {
            call(window, "close");
        }
    }

    @Test
    public void conditionNamesAnOptionOfAModuleAbove() throws Exception
    {
        Object window = gearboxWindow();
        Object top = call(window, "getTopBOMLine");
        // The first child line is Drive, whose condition is set below.
        Object drive = call(((Object[]) call(top, "getChildren"))[0], "getComponent");
        Object service = call(RunningClient.session(), "getVariantService");
        Class<?> line = type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        // The option is defined on the top line, so its module is i18-100, the item above Drive.
        service.getClass().getMethod("lineDefineOption", line, String.class).invoke(service, top, "public finish string = \"raw\", \"painted\"");
        int option = ((int[]) service.getClass().getMethod("listModuleOptions", type("com.teamcenter.rac.kernel.TCComponentBOMWindow"), String.class)
                .invoke(service, window, call(call(top, "getItem"), "getUid")))[0];
        try
        {
            // The condition names the option, qualified by the module's item ID in quotes, and one
            // of its allowed values.
            service.getClass().getMethod("setLineMvlCondition", line, String.class).invoke(service, drive, "'i18-100':finish = \"painted\"");
            // The condition reads back exactly as written, both from the service and from the
            // bl_variant_condition property.
            assertEquals("'i18-100':finish = \"painted\"", service.getClass().getMethod("askLineMvlCondition", line).invoke(service, drive));
            assertEquals("'i18-100':finish = \"painted\"", call(drive, "getProperty", "bl_variant_condition"));
            // gold is not an allowed value and colour is no option of the module; an unqualified
            // finish is accepted in the next test, so the first is refused for its value.
            for (String wrong : new String[] { "finish = \"gold\"", "colour = \"red\"" })
            {
                try
                {
                    service.getClass().getMethod("setLineMvlCondition", line, String.class).invoke(service, drive, wrong);
                    fail("the condition " + wrong + " was set");
                }
                catch (InvocationTargetException expected)
                {
                    assertEquals("TCException", expected.getCause().getClass().getSimpleName());
                }
            }
            // An empty condition clears Drive's condition before the finally deletes the option it
            // names.
            service.getClass().getMethod("setLineMvlCondition", line, String.class).invoke(service, drive, "");
        }
        finally
        {
            // Deleted from top, where it was defined.
            service.getClass().getMethod("lineDeleteOption", line, int.class).invoke(service, top, option);
            call(window, "close");
        }
    }
    @Test
    public void appliedOptionSetLeavesOutTheLinesItsValuesDoNotMeet() throws Exception
    {
        Object window = gearboxWindow();
        Object top = call(window, "getTopBOMLine");
        Object service = call(RunningClient.session(), "getVariantService");
        Class<?> line = type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // A fresh option on top that allows matt and gloss.
        service.getClass().getMethod("lineDefineOption", line, String.class).invoke(service, top, "public finish string = \"matt\", \"gloss\"");
        int option = ((int[]) service.getClass().getMethod("listModuleOptions", type("com.teamcenter.rac.kernel.TCComponentBOMWindow"), String.class)
                .invoke(service, window, call(call(top, "getItem"), "getUid")))[0];
        // Only Housing, the second child, gets a condition; Drive and Bolt have none.
        service.getClass().getMethod("setLineMvlCondition", line, String.class).invoke(service, children(top)[1], "finish = \"matt\"");
        try
        {
            // getSos gives the top line's option set, which the calls below take as a component.
            Object sos = service.getClass().getMethod("getSos", line).invoke(service, top);
            for (String value : new String[] { "gloss", "matt" })
            {
                // Each pass sets the option's entry in the set to the loop value, gloss first and
                // then matt.
                service.getClass().getMethod("sosSetEntryString", component, int.class, String.class, String.class, int.class).invoke(service, sos, option, "", value, 4);
                Object[] entries = (Object[]) service.getClass().getMethod("getSosEntries", component).invoke(service, sos);
                // The set's first entry refers to the id of the defined option.
                assertEquals(option, entries[0].getClass().getField("option").get(entries[0]));
                // After the set is applied, top is refreshed so that its children are read again
                // from the configured window.
                service.getClass().getMethod("applySos", component, boolean.class).invoke(service, sos, true);
                call(top, "refresh");
                // The structure has three children; with gloss, Housing's condition finish = matt
                // is not met and two are left, while with matt all three show.
                assertEquals(value.equals("matt") ? 3 : 2, children(top).length);
            }
            // matt was applied last, so Housing is back in second place.
            assertEquals("Housing", call(children(top)[1], "getProperty", "bl_item_object_name"));
        }
        finally
        {
            // Clears Housing's condition, then deletes the option it names, then closes the
            // window.
            service.getClass().getMethod("setLineMvlCondition", line, String.class).invoke(service, children(top)[1], "");
            service.getClass().getMethod("lineDeleteOption", line, int.class).invoke(service, top, option);
            call(window, "close");
        }
    }

    /** The lines below the line. */
    private static Object[] children(Object line) throws Exception
    {
        // getChildren answers contexts; each is unwrapped to its line, in the same order.
        Object[] contexts = (Object[]) call(line, "getChildren");
        Object[] lines = new Object[contexts.length];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = call(contexts[i], "getComponent");
        }
        return lines;
    }
}
