package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerBase.
 */
public class ViewerBase extends Viewer3D
{
    private static long nextHandle = 1;

    private final long viewHandle;

    private String printingDocumentName;

    public ViewerBase()
    {
        synchronized (ViewerBase.class)
        {
            viewHandle = nextHandle++;
        }
    }

    /** The handle that tells this view from the others of the process. */
    public long getViewHandle()
    {
        return viewHandle;
    }

    public void SetPrintingDocumentName(String text)
    {
        printingDocumentName = text;
    }



}
