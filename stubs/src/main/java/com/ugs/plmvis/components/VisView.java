package com.ugs.plmvis.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisView, the viewer's global settings.
 * The licence level cannot be raised through the stand-in: there is no licence for the viewer,
 * so every level request is refused and the level stays none.
 */
public class VisView
{
    public static final int LICENSE_NONE = 0;

    private static final List<VisViewerCreatedListener> visViewerCreatedListeners = new ArrayList<>();
    private static Vector<?> toolbarFilterGroup;
    private static boolean tcEngineeringToolbars;

    private VisView()
    {
    }

    public static void addVisViewerCreatedListener(VisViewerCreatedListener listener)
    {
        visViewerCreatedListeners.add(listener);
    }

    /**
     * The licence level of the viewer: always none with the stand-in.
     */
    public static int getLicenseLevel()
    {
        return LICENSE_NONE;
    }

    /**
     * Refused: the stand-in has no viewer licence.
     */
    public static void setLicenseLevelToBase()
    {
    }

    /**
     * Refused: the stand-in has no viewer licence.
     */
    public static void setLicenseLevelToMockup()
    {
    }

    /**
     * Refused: the stand-in has no viewer licence.
     */
    public static void setLicenseLevelToPro()
    {
    }

    /**
     * Refused: the stand-in has no viewer licence.
     */
    public static void setLicenseLevelToStandard()
    {
    }

    public static void setToolbarFilterGroup(Vector<?> group)
    {
        toolbarFilterGroup = group;
    }

    public static Vector<?> getToolbarFilterGroup()
    {
        return toolbarFilterGroup;
    }

    public static void useTCEngineeringToolbars()
    {
        tcEngineeringToolbars = true;
    }

    public static boolean isTCEngineeringToolbars()
    {
        return tcEngineeringToolbars;
    }

    /**
     * Runs a toolbar command on the viewer: the stand-in viewer has no commands, so nothing runs.
     */
    public static void executeCmdID(int commandID, ViewerBase viewer, String toolbarName)
    {
    }

    /**
     * Whether the toggle command is pressed: never with the stand-in.
     */
    public static boolean isCmdIDPressed(int commandID, ViewerBase viewer, String toolbarName)
    {
        return false;
    }

    private static long appMainWndHandle;

    /**
     * Whether a viewer process runs: never with the stand-in.
     */
    public static boolean isInstanceRunning()
    {
        return false;
    }

    /**
     * The native window handle of the application the viewer would attach to.
     */
    public static void setAppMainWndHandle(int handle)
    {
        appMainWndHandle = handle;
    }

    public static void setAppMainWndHandle(long handle)
    {
        appMainWndHandle = handle;
    }

    public static long getAppMainWndHandle()
    {
        return appMainWndHandle;
    }

    /**
     * Ends the viewer: forgets the window handle and the creation listeners.
     */
    public static void shutdown()
    {
        appMainWndHandle = 0;
        visViewerCreatedListeners.clear();
    }
}
