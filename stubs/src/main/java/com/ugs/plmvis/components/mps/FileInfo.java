package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FileInfo.
 */
public class FileInfo
{
    private int index;
    private Vector<VisReportProperty> vector;

    public FileInfo(int index, Vector<VisReportProperty> vector)
    {
        this.index = index;
        this.vector = vector;
    }

    public void SetLocalCopyPath(String text)
    {
    }
}
