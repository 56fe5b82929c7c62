package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FileInfo, a file of a visual report with its
 * properties and the path of its local copy.
 */
public class FileInfo
{
    private int index;
    private Vector<VisReportProperty> vector;
    private String localCopyPath;

    public FileInfo(int index, Vector<VisReportProperty> vector)
    {
        this.index = index;
        this.vector = vector;
    }

    public void SetLocalCopyPath(String text)
    {
        localCopyPath = text;
    }

    String getLocalCopyPath()
    {
        return localCopyPath;
    }
}
