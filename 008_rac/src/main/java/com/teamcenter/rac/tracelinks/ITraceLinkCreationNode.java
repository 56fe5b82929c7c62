/*
 * One trace link to create: its defining and complying objects, a settable link type name and a
 * reverse-direction flag.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.kernel.TCComponent;

public interface ITraceLinkCreationNode
{
    TCComponent[] getComplyingObjects();
    TCComponent[] getDefiningObjects();
    boolean getReverseDirectionFlag();
    String getTraceLinkTypeName();

    void setTraceLinkTypeName(String text);
}
