/*
 * Callbacks of a structure search: results with a maximum, BOM window and top lines, a stop check,
 * and finish.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import java.util.EventListener;

public interface InterfaceQSearchResultListener extends EventListener
{
    void finishSearchOperation();
    boolean stopSearch();
    void updateQSearchResultsToTable(Object[] objects, int max, TCComponentBOMWindow bWindow, TCComponentBOMLine[] topLines);
}
