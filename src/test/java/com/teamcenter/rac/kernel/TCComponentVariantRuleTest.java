/*
 * One test opens a structure window on item bom-100 and copies the window's first variant rule. It
 * sets an option value in the copy's option table and applies the copy to the window. A second
 * test checks how values are split when the value delimiter preference is blank. The window, the
 * original rule and its copy are released in a finally block, and the user preference is removed
 * there too, even when an assertion fails.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classic variant rule of a structure, as the variant rule dialog works on it: a copy of the
 * window's rule, its option table, a value set in the table (one the option does not allow is
 * refused, the values it allows listed), and the copy applied to the window.
 */
public class TCComponentVariantRuleTest
{
    /**
     * Starts the client once for both tests.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void optionValueIsSetInTheRuleAppliedToTheWindow() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        // new Object[] { null } passes one null revision rule; a bare null would reach
        // Method.invoke as no argument array, and the one-parameter create would get none.
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule"))
                .invoke(windows, new Object[] { null });
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        // Only the latest revision is given; the item and the two component arguments are null.
        window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        // askVariantRules answers a list; its first rule is copied, so the changes below are made
        // on the copy.
        Object original = ((List<?>) call(window, "askVariantRules")).get(0);
        Object rule = call(original, "copy");
        try
        {
            // Each call to options reads the rows afresh; the first row's option field is what
            // setOptionValue takes.
            Object option = options(rule)[0].getClass().getField("option").get(options(rule)[0]);
            Method set = rule.getClass().getMethod("setOptionValue", component, String.class);
            // the values the dialog's value column offers: those the option allows
            Object optionRev = options(rule)[0].getClass().getField("optionRev").get(options(rule)[0]);
            Object ruleType = call(session, "getTypeComponent", "VariantRule");
            // listOptionRevValues, called on the VariantRule type component, gives the option
            // revision's allowed values, red then blue.
            assertEquals(List.of("red", "blue"), List.of((String[]) ruleType.getClass().getMethod("listOptionRevValues", component).invoke(ruleType, optionRev)));

            // red is set first, so the row checked below shows it kept after green is refused.
            set.invoke(rule, option, "red");
            try
            {
                set.invoke(rule, option, "green");
                fail("a value the option does not allow was taken");
            }
            catch (InvocationTargetException expected)
            {
                // The refusal arrives wrapped by reflection and is matched by the cause's simple
                // class name.
                assertEquals("TCException", expected.getCause().getClass().getSimpleName());
            }
            // Read after the refused value: the row is named color and its first value is still
            // red.
            Object row = options(rule)[0];
            assertEquals("color", row.getClass().getField("optionName").get(row));
            assertEquals("red", ((String[]) row.getClass().getField("values").get(row))[0]);

            // apply is looked up with the window's runtime class as parameter type; afterwards the
            // window's first rule carries the copy's UID.
            rule.getClass().getMethod("apply", window.getClass()).invoke(rule, window);
            assertEquals(call(rule, "getUid"), call(((List<?>) call(window, "askVariantRules")).get(0), "getUid"));
        }
        finally
        {
            // The original and the copy are destroyed before the window is closed.
            call(original, "destroy");
            call(rule, "destroy");
            call(window, "close");
        }
    }

    /**
     * JUnit fails the test if it runs longer than 30000 ms.
     */
    @Test(timeout = 30000)
    public void blankValueDelimiterPreferenceSplitsOnOr() throws Exception
    {
        // a blank PS_option_value_delimiter means "(OR)", the delimiter the variant rule dialog then joins values with
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        call(preferences, "setStringValue", "PS_option_value_delimiter", "");
        try
        {
            // splitValues is static and so is invoked on null: red gives one element, red(OR)blue
            // gives two.
            Method split = RunningClient.type("com.teamcenter.rac.kernel.TCComponentVariantRule").getMethod("splitValues", String.class);
            assertEquals(List.of("red"), List.of((String[]) split.invoke(null, "red")));
            assertEquals(List.of("red", "blue"), List.of((String[]) split.invoke(null, "red(OR)blue")));
        }
        finally
        {
            Class<?> location = RunningClient.type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation");
            // Removing the user-location instance drops the empty value set above, whether or not
            // the checks passed.
            call(preferences, "removePreferenceInstanceAtLocation", location.getField("USER_LOCATION").get(null), "PS_option_value_delimiter");
        }
    }

    private static Object[] options(Object rule) throws Exception
    {
        // The rule's complete options data, one row per option.
        return (Object[]) call(rule, "getCompleteOptionsData");
    }
}
