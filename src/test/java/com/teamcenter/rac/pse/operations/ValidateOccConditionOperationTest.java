/*
 * Runs ValidateOccConditionOperation directly on arrays of BOM lines and reads its
 * getValidateResults. In the first test, the top line of frame u17-100 and its first child give no
 * partial errors. In the second test, the second child line of i18-100 on its own gives exactly
 * one partial error. That error belongs to the line, and its first message ends in "(color)".
 */
package com.teamcenter.rac.pse.operations;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

/**
 * Validate variant conditions: the operation OnDemandValidateHandler queues asks the variant service about each
 * selected line and gives its results; lines without conditions validate without errors, a condition on an option that
 * no item above the line defines is an error of that line, and its message names the option.
 */
public class ValidateOccConditionOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void linesWithoutConditionsHaveNoErrors() throws Exception
    {
        Object top = MarkupApplyHandlerTest.openFrame(RunningClient.session());
        Class<?> lineType = type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        // Two slots hold the top line at index 0 and its first child at index 1, so both levels
        // are validated in one run.
        Object lines = Array.newInstance(lineType, 2);
        Array.set(lines, 0, top);
        Array.set(lines, 1, call(((Object[]) call(top, "getChildren"))[0], "getComponent"));
        // The constructor is found by the array's runtime class, TCComponentBOMLine[], which it
        // takes with a label string.
        Object op = type("com.teamcenter.rac.pse.operations.ValidateOccConditionOperation").getConstructor(String.class, lines.getClass())
                .newInstance("Validating", lines);
        call(op, "executeOperation");
        // Zero partial errors means neither of the two lines failed validation.
        assertEquals(0, call(call(op, "getValidateResults"), "sizeOfPartialErrors"));
        call(call(top, "window"), "close");
    }

    @Test
    public void conditionOutOfScopeIsAnErrorOfItsLine() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        // Takes the first item found for i18-100; the index fails if none exists.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        Object lines = Array.newInstance(type("com.teamcenter.rac.kernel.TCComponentBOMLine"), 1);
        // Index 1 needs the top line to have at least two children; this second child is the line
        // expected to fail.
        Object housing = call(((Object[]) call(top, "getChildren"))[1], "getComponent");
        Array.set(lines, 0, housing);
        // Only the housing line goes in, so any error reported must come from it.
        Object op = type("com.teamcenter.rac.pse.operations.ValidateOccConditionOperation").getConstructor(String.class, lines.getClass())
                .newInstance("Validating", lines);
        call(op, "executeOperation");
        Object results = call(op, "getValidateResults");
        assertEquals(1, call(results, "sizeOfPartialErrors"));
        // getPartialError takes an int index, so it is looked up with int.class; index 0 is the
        // single error counted above.
        Object error = results.getClass().getMethod("getPartialError", int.class).invoke(results, 0);
        // The error must be tied to the very line object that was passed in.
        assertEquals(housing, call(error, "getAssociatedObject"));
        // Only the first message is checked, and only for its ending.
        assertTrue(((String[]) call(error, "getMessages"))[0].endsWith("(color)"));
        call(window, "close");
    }
}
