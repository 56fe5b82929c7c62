package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: XFormDialogListener.
 */
public interface XFormDialogListener extends EventListener
{
    void dialogEvent(XFormDialogEvent dlgEvent);
}
