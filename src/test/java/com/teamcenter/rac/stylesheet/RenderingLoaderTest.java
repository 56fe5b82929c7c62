package com.teamcenter.rac.stylesheet;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Properties (C6): the properties dialog's rendering of an object without a style sheet of its own is the automatic
 * rendering the registry names, and it shows the object's properties with their values.
 */
public class RenderingLoaderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void objectWithoutStyleSheetRendersItsProperties() throws Exception
    {
        Object session = RunningClient.session();
        Object folderType = call(session, "getTypeComponent", "Folder");
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Shown folder", "", "Folder");

        Object rendering = type("com.teamcenter.rac.stylesheet.RenderingLoader").getMethod("load", type("com.teamcenter.rac.kernel.TCComponent"), Boolean.class)
                .invoke(null, folder, Boolean.FALSE);

        assertEquals("com.teamcenter.rac.stylesheet.AutomaticRendering", rendering.getClass().getName());
        assertTrue(texts((java.awt.Container) rendering).contains("Shown folder"));
    }

    private static String texts(java.awt.Container container)
    {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component c : container.getComponents())
        {
            if (c instanceof javax.swing.text.JTextComponent)
            {
                sb.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
            }
            else if (c instanceof javax.swing.JLabel)
            {
                sb.append(((javax.swing.JLabel) c).getText()).append('\n');
            }
            if (c instanceof java.awt.Container)
            {
                sb.append(texts((java.awt.Container) c));
            }
        }
        return sb.toString();
    }
}
