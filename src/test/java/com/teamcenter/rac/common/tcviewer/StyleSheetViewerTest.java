package com.teamcenter.rac.common.tcviewer;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The style sheet editor: a save that the workbench asks for (as on close) ends before the monitor is done, and
 * one that fails is reported as cancelled, so the editor and its edits stay.
 */
public class StyleSheetViewerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void failedSaveIsReportedCancelled() throws Exception
    {
        Object session = RunningClient.session();
        Object dataset = call(call(session, "getTypeComponent", "Dataset"), "create", "Style sheet save", "", "Text");
        Object reservations = call(session, "getReservationService");
        // checked out already, so the save's own check-out is refused
        call(reservations, "reserve", dataset);
        Object viewer = RunningClient.type("com.teamcenter.rac.common.tcviewer.StyleSheetViewer").getConstructor().newInstance();
        set(viewer, "target", dataset);
        set(viewer, "isession", session);
        set(viewer, "applyButton", new JButton());
        set(viewer, "progressLabel", new JLabel());
        set(viewer, "saveProgress", new JProgressBar());
        set(viewer, "isModified", true);
        Object monitor = RunningClient.type("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance();

        call(viewer, "doSave", monitor);

        assertEquals(true, call(monitor, "isCanceled"));
        assertEquals(true, call(viewer, "isDirty"));
        call(dataset, "delete");
    }

    private static void set(Object target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
