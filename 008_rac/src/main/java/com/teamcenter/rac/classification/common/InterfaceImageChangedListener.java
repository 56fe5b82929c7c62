package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.kernel.ics.ICSDatasetFile;

import java.util.EventListener;

/** Told when a classification viewer shows another image (null when it shows none). */
public interface InterfaceImageChangedListener extends EventListener
{
    void imageChanged(ICSDatasetFile imageFile);
}
