package com.teamcenter.rac.viewer.utils;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A number property's field in a form or a property table: it takes only what leaves a number of the
 * property's type.
 */
public class ControlDecoratorsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void loadedValueReplacesTheShownNumber() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        try
        {
            Class<?> textType = type("org.eclipse.swt.widgets.Text");
            Object text = textType.getConstructor(type("org.eclipse.swt.widgets.Composite"), int.class).newInstance(shell, 0);
            // a double property (type 3) that shows 1.5
            type(ControlDecorators.class.getName()).getMethod("restrictValuesToInteger", textType, int.class, String.class)
                    .invoke(null, text, 3, null);
            call(text, "setText", "1.5");

            // the form loads the stored value again, which is now 2.5
            call(text, "setText", "2.5");

            assertEquals("2.5", call(text, "getText"));
        }
        finally
        {
            call(shell, "dispose");
        }
    }
}
