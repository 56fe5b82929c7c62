/*
 * Keeps, per target-site key, the components marked for ownership transfer, and counts or prunes
 * them. The getter hands out the live map, so callers mark objects by adding to it directly, and
 * the count and the replica removal then act on whatever those callers put in it.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The objects marked for ownership transfer in a briefcase export, by target site; the
 * service that the briefcase export dialog and operation look up (OSGI-INF/common-jobs.xml).
 */
public class BriefcaseMarkObjectsOT implements InterfaceBriefcaseMarkObjectsOT
{
    /**
     * The only state. Vectors are created by the code that marks objects, not here, so a site key
     * with an empty vector is possible and counts as zero.
     */
    private final HashMap<String, Vector<InterfaceAIFComponent>> m_markedObjects =
            new HashMap<String, Vector<InterfaceAIFComponent>>();

    @Override
    public HashMap<String, Vector<InterfaceAIFComponent>> getObjectsMarkedforOT()
    {
        return m_markedObjects;
    }

    @Override
    public int getTotalNumberOfObjectsInView()
    {
        int count = 0;
        // Sums the vector sizes. An object marked under two sites counts twice, and an empty map
        // gives 0.
        for (Vector<InterfaceAIFComponent> objects : m_markedObjects.values())
            count += objects.size();
        return count;
    }

    @Override
    public void removeReplicaObjects()
    {
        for (Vector<InterfaceAIFComponent> objects : m_markedObjects.values())
            for (Iterator<InterfaceAIFComponent> it = objects.iterator(); it.hasNext();) {
                InterfaceAIFComponent object = it.next();
                // Only TCComponents whose isRemote is true go; other InterfaceAIFComponent kinds
                // stay marked.
                if (object instanceof TCComponent && ((TCComponent) object).isRemote())
                    it.remove();
            }
    }
}
