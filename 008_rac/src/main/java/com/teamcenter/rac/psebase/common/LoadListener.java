package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.Viewable;

import java.util.EventListener;

/**
 * Is told by a line loader what happens to the viewer while it loads the lines of a structure:
 * groups of loads, each line loaded, shown, hidden or moved, and the units of the structure.
 */
public interface LoadListener extends EventListener
{
    /**
     * A group of n loads starts.
     */
    void startGroup(int n);

    void endGroup(int n);

    /**
     * Loads (load true) or unloads the line; fromNGCIntf tells it comes from the id interface.
     */
    void load(Viewable viewable, boolean load, boolean fromNGCIntf);

    void setVisible(Viewable viewable, boolean visible);

    /**
     * The transform of the line changed.
     */
    void transform(Viewable viewable);

    void setAssemblyUnits(double units);

    void setPreferenceUnits(double units);

    void setNodeNameAndRevRule(String nodeName, String revRule);
}
