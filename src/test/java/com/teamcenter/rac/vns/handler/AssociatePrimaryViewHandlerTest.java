/*
 * Checks the plug-in contributions behind the handler's command through the Eclipse extension
 * registry. It collects the parameter ids declared for the command whose id is CMD_ID and compares
 * them, in order, with three of the handler's constants. It then creates the class of the handler
 * contribution for that command and checks that it is the handler's type. Last, it reads the
 * menu's message fields.
 */
package com.teamcenter.rac.vns.handler;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Viewer view's drop-down: AssociatePrimaryViewDynamicMenu builds an item a primary view (and None) on the
 * command AssociatePrimaryViewHandler.CMD_ID with the view key as parameter; the plug-in defines that command with the
 * parameters the handler reads and hands it to the handler, and the menu's texts are there.
 */
public class AssociatePrimaryViewHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void dropDownsCommandIsDefinedForTheHandler() throws Exception
    {
        Class<?> handler = type("com.teamcenter.rac.vns.handler.AssociatePrimaryViewHandler");
        // A public static constant, so it is read with get(null).
        String commandId = (String) handler.getField("CMD_ID").get(null);
        Object registry = type("org.eclipse.core.runtime.Platform").getMethod("getExtensionRegistry").invoke(null);
        List<Object> parameters = new ArrayList<>();
        // Every command contribution is scanned. If two commands share the id, the parameters of
        // both are collected, and the list comparison fails.
        for (Object command : (Object[]) call(registry, "getConfigurationElementsFor", "org.eclipse.ui.commands"))
        {
            if (commandId.equals(call(command, "getAttribute", "id")))
            {
                for (Object parameter : (Object[]) call(command, "getChildren", "commandParameter"))
                {
                    parameters.add(call(parameter, "getAttribute", "id"));
                }
            }
        }
        // List equality makes both the order of the declared parameters and their count matter.
        assertEquals(List.of(handler.getField("PARAM_NAME_VIEW_KEY").get(null), handler.getField("PARAM_NAME_RECEIVER_VIEW_ID").get(null),
                handler.getField("PARAM_NAME_RECEIVER_VIEW_SECONDARY_ID").get(null)), parameters);
        Object executable = null;
        for (Object element : (Object[]) call(registry, "getConfigurationElementsFor", "org.eclipse.ui.handlers"))
        {
            // If several contributions match, the last one wins. If none matches, executable stays
            // null, isInstance then gives false, and the failure message reads null.
            executable = commandId.equals(call(element, "getAttribute", "commandId")) ? call(element, "createExecutableExtension", "class") : executable;
        }
        assertTrue(String.valueOf(executable), handler.isInstance(executable));

        Class<?> messages = type("com.teamcenter.rac.vns.handler.Messages");
        assertEquals("None", messages.getField("AssociatePrimaryViewDynamicMenu_NONE").get(null));
        for (String text : new String[] { "ToolTip", "UNABLE_TO_PREFIX", "NO_PRIMARY_VIEW", "NO_PRIMARY_VIEW_TITLE" })
        {
            String shown = (String) messages.getField("AssociatePrimaryViewDynamicMenu_" + text).get(null);
            // Eclipse NLS fills a field that has no key in the properties file with a text that
            // begins this way, so this catches a missing key.
            assertTrue(shown, !shown.startsWith("NLS missing message"));
        }
    }
}
