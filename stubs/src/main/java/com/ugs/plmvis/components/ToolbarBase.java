package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ToolbarBase.
 */
public class ToolbarBase
{
    public static Object ID_3D_Visual_Report;
    public static Object ID_3D_Clearance;
    public static Object ID_Printing;
    public static Object ID_3D_Selection_Filter;
    public static Object ID_3D_Navigation;
    public static Object ID_3D_Section;
    public static Object ID_3D_PMI;
    public static Object ID_3D_Standard_Views;
    public static Object ID_3D_Measurement;
    public static Object ID_3D_Markup;
    public static Object ID_3D_CAE_Viewing;
    public static Object ID_3D_Alignment;
    public static Object ID_3D_Visibility;
    public static Object ID_3D_Appearance;
    public static Object ID_3D_Part_Manipulation;
    public static Object ID_TCPrinting;
    public static Object ID_3D_GDT_Markup;
    public static Object ID_3D_Manipulators;
    public static Object ID_3D_Movie_Capture;
    public static Object ID_3D_Thrustline_Editor;
    public static Object ID_3D_Viewer_Extended;
    public static Object ID_3D_Coordinate_System;
    public static Object ID_3D_Comparison;
    public static Object ID_3D_Display_Modes;
    public static Object ID_3D_Constraints;
    public static Object ID_MotionDocMgr;
    public static Object ID_TCMotionDocMgr;
    public static Object ID_TCIntegration;
}
