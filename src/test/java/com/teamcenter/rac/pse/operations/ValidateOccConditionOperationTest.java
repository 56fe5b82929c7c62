package com.teamcenter.rac.pse.operations;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

/**
 * Validate variant conditions (P9): the operation OnDemandValidateHandler queues asks the variant service about each
 * selected line and gives its results; lines without conditions validate without errors.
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
        Object lines = Array.newInstance(lineType, 2);
        Array.set(lines, 0, top);
        Array.set(lines, 1, call(((Object[]) call(top, "getChildren"))[0], "getComponent"));
        Object op = type("com.teamcenter.rac.pse.operations.ValidateOccConditionOperation").getConstructor(String.class, lines.getClass())
                .newInstance("Validating", lines);
        call(op, "executeOperation");
        assertEquals(0, call(call(op, "getValidateResults"), "sizeOfPartialErrors"));
        call(call(top, "window"), "close");
    }
}
