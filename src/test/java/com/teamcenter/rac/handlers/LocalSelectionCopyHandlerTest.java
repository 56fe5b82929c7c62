package com.teamcenter.rac.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Copy in the navigation pane's popup. The pane keeps its selection in the local selection service under its
 * namespace; the handler, set up with that namespace as plugin.xml names it, puts the selected components on the
 * portal's clipboard.
 */
public class LocalSelectionCopyHandlerTest
{
    private static final String NAMESPACE = "com.teamcenter.rac.leftHandNavigator.selection";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void selectedComponentsGoToTheClipboard() throws Exception
    {
        Object session = RunningClient.session();
        Object item = call(session, "stringToComponent", "i-0001");
        Object selection = RunningClient.type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object.class).newInstance(item);
        Object selections = RunningClient.service("com.teamcenter.rac.services.ILocalSelectionService");
        call(selections, "setSelection", NAMESPACE, selection);

        Object handler = RunningClient.type("com.teamcenter.rac.handlers.LocalSelectionCopyHandler").getConstructor().newInstance();
        handler.getClass().getMethod("setInitializationData", RunningClient.type("org.eclipse.core.runtime.IConfigurationElement"), String.class, Object.class)
                .invoke(handler, null, null, NAMESPACE);
        try
        {
            handler.getClass().getMethod("execute", RunningClient.type("org.eclipse.core.commands.ExecutionEvent")).invoke(handler, (Object) null);
        }
        catch (InvocationTargetException e)
        {
            // the tests run no workbench: the clipboard's request that the menus look at it again fails after it took
            // the contents
            assertEquals("Workbench has not been created yet.", e.getCause().getMessage());
        }

        Object clipboard = RunningClient.type("com.teamcenter.rac.aif.AIFPortal").getMethod("getClipboard").invoke(null);
        Object contents = clipboard.getClass().getMethod("getContents", Object.class).invoke(clipboard, (Object) null);
        List<?> copied = (List<?>) call(contents, "getTransferData", RunningClient.type("com.teamcenter.rac.aif.AIFTransferable").getField("VECTOR_FLAVOR").get(null));
        assertEquals(1, copied.size());
        assertEquals(item, copied.get(0));
    }
}
