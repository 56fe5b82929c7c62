/*
 * Keeps client-side bookkeeping for a window of allocation lines. It holds an array of existing
 * lines, three deduplicated lists of lines that were created, marked for deletion or modified, and
 * a flag telling whether those changes need saving. Each add method records its lines and raises
 * the flag. Only requiredToSaveAllocationsChanges can lower the flag, and nothing in this class
 * empties the lists.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.Vector;

public class TCComponentAllocationWindow extends TCComponent
{
    private TCComponentAllocationLine[] existingAllocationLines;

    /**
     * Capacity starts at 1 and grows by 1. Duplicates are kept out by contains checks, which
     * compare entries with equals.
     */
    private final Vector newlyCreatedAllocationLines = new Vector<>(1, 1);

    private final Vector allocationLinesToBeDeleted = new Vector<>(1, 1);

    private final Vector modifiedAllocationLines = new Vector<>(1, 1);

    private boolean saveAllocationsChanges = false;

    public TCComponentAllocationWindow ()
    {
    }

    public void setAllocationLines(TCComponent[] components)
    {
        // The array itself is stored, not copied. Its runtime type must be
        // TCComponentAllocationLine[], or the cast throws ClassCastException even when every
        // element is an allocation line.
        this.existingAllocationLines = ((TCComponentAllocationLine[]) components);
    }

    public TCComponentAllocationLine[] getAllocationLines()
    {
        // Returns null until setAllocationLines has been called.
        return this.existingAllocationLines;
    }

    public void addNewlyCreatedAllocationLine(TCComponentAllocationLine line)
    {
        if (!newlyCreatedAllocationLines.contains(line))
        {
            newlyCreatedAllocationLines.add(line);
        }
        // The flag is raised even when the line was already recorded.
        saveAllocationsChanges = true;
    }

    public void addAllocationLineToDelete(TCComponentAllocationLine line)
    {
        if (!allocationLinesToBeDeleted.contains(line))
        {
            allocationLinesToBeDeleted.add(line);
        }
        saveAllocationsChanges = true;
    }

    public void addModifiedAllocationLines(InterfaceAIFComponent[] components)
    {
        for (InterfaceAIFComponent component : components)
        {
            if (!modifiedAllocationLines.contains(component))
            {
                modifiedAllocationLines.add(component);
            }
        }
        saveAllocationsChanges = true;
    }

    public TCComponentAllocationLine[] getNewlyCreatedAllocationLines()
    {
        TCComponentAllocationLine[] lines = new TCComponentAllocationLine[newlyCreatedAllocationLines.size()];
        newlyCreatedAllocationLines.copyInto(lines);
        return lines;
    }

    public TCComponentAllocationLine[] getAllocationLinesToBeDeleted()
    {
        TCComponentAllocationLine[] lines = new TCComponentAllocationLine[allocationLinesToBeDeleted.size()];
        allocationLinesToBeDeleted.copyInto(lines);
        return lines;
    }

    /**
     * copyInto throws ArrayStoreException if any stored element, accepted earlier as an
     * InterfaceAIFComponent, is not an allocation line.
     */
    public TCComponentAllocationLine[] getModifiedAllocationLines()
    {
        TCComponentAllocationLine[] lines = new TCComponentAllocationLine[modifiedAllocationLines.size()];
        modifiedAllocationLines.copyInto(lines);
        return lines;
    }

    public void requiredToSaveAllocationsChanges(boolean saveAllocationsChanges)
    {
        this.saveAllocationsChanges = saveAllocationsChanges;
    }

    public boolean isRequiredToSaveAllocationsChanges()
    {
        return saveAllocationsChanges;
    }
}
