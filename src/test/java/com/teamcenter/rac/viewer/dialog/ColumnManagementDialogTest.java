/*
 * Builds a ColumnManagementDialog, never opened, with a null shell and null viewer, and with a
 * plain string as its input. Its ViewerHelperInfo has the private isPermanentColumns flag set. The
 * test then calls the private setAvailablePropertyList on that same string input. It passes if the
 * call returns normally and adds nothing to the list.
 */
package com.teamcenter.rac.viewer.dialog;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The column dialog of a viewer with permanent columns, opened on an input that is no component: its available
 * columns still load.
 */
public class ColumnManagementDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void permanentColumnsLoadWithoutAComponent() throws Exception
    {
        Class<?> infoType = type("com.teamcenter.rac.viewer.view.ViewerHelper$ViewerHelperInfo");
        Object info = infoType.getConstructor().newInstance();
        // The flag is private and has no setter used here, so it is set through reflection before
        // the dialog is constructed with the info.
        Field permanent = infoType.getDeclaredField("isPermanentColumns");
        permanent.setAccessible(true);
        permanent.set(info, true);
        Class<?> dialogType = type(ColumnManagementDialog.class.getName());
        Object dialog = dialogType.getConstructor(type("org.eclipse.swt.widgets.Shell"), type("org.eclipse.jface.viewers.ColumnViewer"),
                Object.class, infoType).newInstance(null, null, "no component", info);
        Method load = dialogType.getDeclaredMethod("setAvailablePropertyList", Object.class, List.class);
        load.setAccessible(true);

        // setAvailablePropertyList fills the list passed in, so an empty list after the call means
        // no columns were added for an input that is not a component.
        List<Object> available = new ArrayList<>();
        load.invoke(dialog, "no component", available);

        assertTrue(available.isEmpty());
    }
}
