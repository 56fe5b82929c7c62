package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * The result of a graphical BOM compare (GBC) as the GBC dialog shows it: the two compared
 * revisions, the parts found different (each marked added, cancelled or changed), and what the
 * comparison was made from.
 */
public interface GBCResultInterface
{
    /** Runs the comparison again on the same inputs. */
    void reload() throws Exception;

    /**
     * 0: assembly against assembly (two BOM windows), 1: any other BOM comparison,
     * 2: the adds and cancels of a supersedure.
     */
    int getCompareMode();

    /** The two compared revisions, left (old) then right (new). */
    TCComponentItemRevision[] getCompareObjects();

    /** The two compared BOM lines, or null when the comparison did not start from BOM lines. */
    TCComponentBOMLine[] getBOMLines();

    /** The parts that differ, to show in the graphical viewer. */
    GBCViewableComponent[] getListParts();

    /** The BOM view revisions of the two structures, or null when unknown. */
    TCComponentBOMViewRevision[] getBVRs();

    /** False when the comparison failed. */
    boolean isCompareOK();
}
