/*
 * Shows the structure editor's options panel in a frame on the event thread and calls
 * afterSavePreferences as Apply does. It then opens the view type combo box's popup and collects
 * each item's type name, and finally compares the count of names with the count of distinct names.
 * The frame is disposed even when a reflective call fails.
 */
package com.teamcenter.rac.commands.userpreferences;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The structure editor's options: after Apply the panel reads its settings again, and the view type list opened then
 * lists each type once.
 */
public class ProductStructurePanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void viewTypesAreListedOnceAfterApply() throws Exception
    {
        Object session = RunningClient.session();
        // Filled on the event thread and read only after invokeAndWait has returned.
        List<Object> names = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try
            {
                JPanel panel = (JPanel) type(ProductStructurePanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession"))
                        .newInstance(session);
                frame.add(panel);
                frame.pack();
                // Packed and shown so the combo box is on screen when its popup is opened below.
                frame.setVisible(true);
                // This second read of the settings, after the one made by the constructor, is the
                // one whose list is inspected.
                panel.getClass().getMethod("afterSavePreferences", boolean.class, int.class).invoke(panel, true, 2);
                Field field = panel.getClass().getDeclaredField("viewTypeComboBox");
                field.setAccessible(true);
                JComboBox<?> views = (JComboBox<?>) field.get(panel);
                // Opening the popup is part of the path under test, so the items are counted only
                // after it.
                views.showPopup();
                for (int i = 0; i < views.getItemCount(); i++)
                {
                    names.add(call(views.getItemAt(i), "getTypeName"));
                }
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            finally
            {
                frame.dispose();
            }
        });

        // A set drops repeats, so the sizes match only when each name is unique; for example [A,
        // B, A] gives 2 against 3, and the message prints the list.
        assertEquals(names.toString(), new HashSet<>(names).size(), names.size());
    }
}
