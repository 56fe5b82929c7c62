package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ToolbarBase, the names of the viewer's
 * toolbars.
 */
public class ToolbarBase
{
    public static final String ID_3D_Visual_Report = "3D_Visual_Report";
    public static final String ID_3D_Clearance = "3D_Clearance";
    public static final String ID_Printing = "Printing";
    public static final String ID_3D_Selection_Filter = "3D_Selection_Filter";
    public static final String ID_3D_Navigation = "3D_Navigation";
    public static final String ID_3D_Section = "3D_Section";
    public static final String ID_3D_PMI = "3D_PMI";
    public static final String ID_3D_Standard_Views = "3D_Standard_Views";
    public static final String ID_3D_Measurement = "3D_Measurement";
    public static final String ID_3D_Markup = "3D_Markup";
    public static final String ID_3D_CAE_Viewing = "3D_CAE_Viewing";
    public static final String ID_3D_Alignment = "3D_Alignment";
    public static final String ID_3D_Visibility = "3D_Visibility";
    public static final String ID_3D_Appearance = "3D_Appearance";
    public static final String ID_3D_Part_Manipulation = "3D_Part_Manipulation";
    public static final String ID_TCPrinting = "TCPrinting";
    public static final String ID_3D_GDT_Markup = "3D_GDT_Markup";
    public static final String ID_3D_Manipulators = "3D_Manipulators";
    public static final String ID_3D_Movie_Capture = "3D_Movie_Capture";
    public static final String ID_3D_Thrustline_Editor = "3D_Thrustline_Editor";
    public static final String ID_3D_Viewer_Extended = "3D_Viewer_Extended";
    public static final String ID_3D_Coordinate_System = "3D_Coordinate_System";
    public static final String ID_3D_Comparison = "3D_Comparison";
    public static final String ID_3D_Display_Modes = "3D_Display_Modes";
    public static final String ID_3D_Constraints = "3D_Constraints";
    public static final String ID_MotionDocMgr = "MotionDocMgr";
    public static final String ID_TCMotionDocMgr = "TCMotionDocMgr";
    public static final String ID_TCIntegration = "TCIntegration";
    public static final String ID_ECAD_VIEWING = "ECAD_VIEWING";
    public static final String ID_ECAD_PCB = "ECAD_PCB";
    public static final String ID_ECAD_Markup = "ECAD_Markup";
    public static final String ID_ECAD_Multipage = "ECAD_Multipage";
    public static final String ID_2D_Multipage = "2D_Multipage";
    public static final String ID_2D_Viewing = "2D_Viewing";
    public static final String ID_2D_Measurement = "2D_Measurement";
    public static final String ID_2D_GDT_Markup = "2D_GDT_Markup";
    public static final String ID_2D_Markup = "2D_Markup";
    public static final String ID_TC2DSnapshots = "TC2DSnapshots";
    public static final String ID_2D_Compare = "2D_Compare";
}
