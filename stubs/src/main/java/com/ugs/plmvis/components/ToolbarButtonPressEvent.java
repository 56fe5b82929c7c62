package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ToolbarButtonPressEvent, sent by the viewer with the values
 * its getters return.
 */
public class ToolbarButtonPressEvent extends EventBase
{
    private final int commandID;
    private final String englishToolbarName;

    public ToolbarButtonPressEvent(Object source, int commandID, String englishToolbarName)
    {
        super(source);
        this.commandID = commandID;
        this.englishToolbarName = englishToolbarName;
    }

    public int getCommandID()
    {
        return commandID;
    }

    public String getEnglishToolbarName()
    {
        return englishToolbarName;
    }

    public ViewerLiteBean getViewerLiteBean()
    {
        return null;
    }
}
