package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.EventListener;

/**
 * Is told when a BOM line that was asked to be shown in the tree has been shown.
 */
public interface InterfaceShowEventDoneListener extends EventListener
{
    void showEventDone(TCComponentBOMLine line);
}
