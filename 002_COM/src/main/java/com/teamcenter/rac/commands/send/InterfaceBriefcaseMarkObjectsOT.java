package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.HashMap;
import java.util.Vector;

/**
 * Keeps the objects of the current view marked for ownership transfer in a briefcase export;
 * registered as an OSGi service by the view that marks them.
 */
public interface InterfaceBriefcaseMarkObjectsOT
{
    /**
     * The marked objects by target site.
     */
    public HashMap<String, Vector<InterfaceAIFComponent>> getObjectsMarkedforOT();

    /**
     * How many objects the view shows.
     */
    public int getTotalNumberOfObjectsInView();

    /**
     * Unmarks the replicas, whose ownership cannot be transferred.
     */
    public void removeReplicaObjects();
}
