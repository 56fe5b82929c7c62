/*
 * Opens bom-100's latest revision as the top line of a BOM window under the default rule, and
 * opens a structure frame whose top line is the other side. It runs the compare through the BOM
 * line type's methods with the first mode that type offers, then reads the report for the left
 * line. Both windows are closed at the end.
 */
package com.teamcenter.rac.pse.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > Compare... on two structures side by side: as BOMCompareDialog does, the compare runs in a mode the
 * server offers and its report lists each part whose quantity differs (bom-100 against u17-100, one level).
 */
public class BOMCompareTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void reportListsThePartsThatDiffer() throws Exception
    {
        Object session = RunningClient.session();
        Object left = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        // create is looked up by its TCComponentRevisionRule parameter type and invoked directly.
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(left, "getLatestItemRevision"), null, null);
        Object frame = MarkupApplyHandlerTest.openFrame(session);
        Object lineType = call(top, "getTypeComponent");
        // The first offered mode is used; only its public name field is passed to the compare.
        Object mode = ((Object[]) call(lineType, "bomCompareModes"))[0];
        Class<?> line = RunningClient.type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        // The method is found by the primitive short parameter, so the literal is cast to short.
        lineType.getClass().getMethod("bomCompareExecute", line, line, String.class, short.class).invoke(lineType, top, frame,
                mode.getClass().getField("name").get(mode), (short) 2);
        // The report is asked for with the left top line, the same one passed first to the
        // compare.
        Object report = lineType.getClass().getMethod("bomCompareReport", line).invoke(lineType, top);
        // The expected list is compared in order, header first; the columns are separated by four
        // spaces.
        assertEquals(List.of("Item ID    Name    Left quantity    Right quantity    Change", "bom-101    Bracket    1    2    Quantity changed",
                "bom-102    Bolt    4    8    Quantity changed"), List.of((String[]) report.getClass().getField("reportLines").get(report)));
        call(window, "close");
        call(call(frame, "window"), "close");
    }
}
