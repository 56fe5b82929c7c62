/*
 * Opens the seeded frame u17-100 with MarkupApplyHandlerTest.openFrame and keeps its first child
 * line. It then unloads everything below the top line through the structure service's unloadBelow
 * in "unrecoverable" mode. Asking for the first child again must give a new line object for the
 * same item bom-101, and the top line must still count two children.
 */
package com.teamcenter.rac.pse.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * Unload below: the lines below a selected line with children are unloaded through the structure service
 * as UnloadBelowHandler's job does; expanding the line again loads new lines of the same structure.
 */
public class UnloadBelowHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void expandingAfterUnloadLoadsTheStructureAnew() throws Exception
    {
        Object session = RunningClient.session();
        Object top = MarkupApplyHandlerTest.openFrame(session);
        Object before = MarkupApplyHandlerTest.bracket(top);
        // The same count is checked after the unload, so the structure must keep both children.
        assertEquals(2, call(top, "getChildrenCount"));

        Class<?> lineType = type("com.teamcenter.rac.kernel.TCComponentBOMLine");
        Object lines = Array.newInstance(lineType, 1);
        Array.set(lines, 0, top);
        Object service = type("com.teamcenter.services.rac.structuremanagement.StructureService").getMethod("getService", session.getClass())
                .invoke(null, session);
        // The method is looked up by the array's runtime class, which is TCComponentBOMLine[].
        Object response = service.getClass().getMethod("unloadBelow", lines.getClass(), String.class).invoke(service, lines, "unrecoverable");
        assertEquals(0, call(response, "sizeOfPartialErrors"));

        Object after = MarkupApplyHandlerTest.bracket(top);
        // A different UID shows that the line was built anew rather than reused.
        assertNotEquals(call(before, "getUid"), call(after, "getUid"));
        assertEquals("bom-101", call(after, "getProperty", "bl_item_item_id"));
        assertEquals(2, call(top, "getChildrenCount"));
        call(call(top, "window"), "close");
    }
}
