/*
 * Opens a form through its open command's window path and checks which dialog appears. The test
 * resolves the form from its string form and asks the session for the open command. It then calls
 * the command's form-opening method by reflection and polls the AWT window list for the form
 * dialog, whose title must match.
 */
package com.teamcenter.rac.commands.open;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Method;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open on a form (OpenCommand's window path) shows it in the dialog the open registry names (openFormDialog), as
 * the site preference UsePropertyStylesheetPlatformRenderer asks.
 */
public class OpenFormTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void formOpensInTheFormDialog() throws Exception
    {
        Object session = RunningClient.session();
        Object form = call(session, "stringToComponent", "i17-gdt-0001");
        // The cast to Object passes the array as one argument, instead of letting it stand for the
        // whole argument list.
        Object command = call(session, "getOpenCommand", (Object) new Object[] { RunningClient.service("com.teamcenter.rac.services.IPortalService"), form });
        // The parameter type comes from RunningClient.type, so the lookup matches the class the
        // client loaded, and setAccessible lets the call through whatever the method's access
        // level.
        Method open = command.getClass().getDeclaredMethod("openFormByOpenWindowMethod", RunningClient.type("com.teamcenter.rac.kernel.TCComponentForm"));
        open.setAccessible(true);
        open.invoke(command, form);

        Dialog shown = null;
        // Polls up to 100 times, 100 ms apart, so about 10 s at most, and stops once a dialog is
        // found.
        for (int i = 0; i < 100 && shown == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                // The dialog is matched by class name and must be showing, so a hidden or disposed
                // earlier one is ignored; if several show, the last in the list wins.
                if (w.isShowing() && w.getClass().getName().equals("com.teamcenter.rac.commands.open.OpenFormDialog"))
                {
                    shown = (Dialog) w;
                }
            }
        }
        // With no dialog, the title compared is null and the assertion fails before dispose could
        // throw.
        assertEquals("Bore position", shown == null ? null : shown.getTitle());
        shown.dispose();
    }
}
