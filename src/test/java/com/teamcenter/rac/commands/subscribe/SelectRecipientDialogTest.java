package com.teamcenter.rac.commands.subscribe;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The notification's recipient dialog starts its To list from the recipients field, a name before each ";":
 * an empty field gives no recipient, not a blank one that OK writes back as a leading ";".
 */
public class SelectRecipientDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void emptyFieldListsNoRecipient() throws Exception
    {
        Class<?> dialogType = type("com.teamcenter.rac.commands.subscribe.SelectRecipientDialog");
        Object dialog = dialogType.getConstructor(type("org.eclipse.swt.widgets.Shell"), type("com.teamcenter.rac.kernel.TCSession"), String.class,
                type("org.eclipse.swt.widgets.Text")).newInstance(null, RunningClient.session(), "", null);
        Class<?> panelType = type("com.teamcenter.rac.commands.subscribe.SelectRecipientDialog$SelectRecipientPanel");
        Constructor<?> newPanel = panelType.getDeclaredConstructor(dialogType, String.class);
        newPanel.setAccessible(true);
        Object[] panel = new Object[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try
            {
                panel[0] = newPanel.newInstance(dialog, "");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        Method toList = panelType.getDeclaredMethod("getToList");
        toList.setAccessible(true);
        // the field's text as OK writes it back: each recipient followed by ";"
        StringBuilder written = new StringBuilder();
        for (Object recipient : (Object[]) toList.invoke(panel[0]))
        {
            written.append(recipient).append(';');
        }
        assertEquals("", written.toString());
    }
}
