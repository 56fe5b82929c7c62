/*
 * Maps a BOM line to one of three end-item states. The state comes from the line's
 * fnd0bl_is_mono_override property, read as a number 0, 1 or 2 and used as the enum ordinal. The
 * property is read as the cached string when one is cached, and otherwise through its TCProperty
 * integer value. A value of 0 is raised to 1 when isUnexpandedNonDipaChildOfDipaNode finds an
 * unexpanded, non-DIPA line under a DIPA parent. Any TCException is logged, and the line is then
 * reported as NotAnEndItem.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrDynamicIPA;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;

public class BOMEndItemStateUtil
{
    /**
     * Declaration order matters: ordinals 0, 1 and 2 are the numeric property values that
     * fromOrdinal maps back to states.
     */
    public static enum BOMEndItemStateEnum
    {
        NotAnEndItem, EndItem, EndItemOverriden
    }

    /**
     * Cached once, so fromOrdinal can index it without calling values() each time.
     */
    private static BOMEndItemStateEnum[] allValues = BOMEndItemStateEnum.values();

    /**
     * Out-of-range input such as -1 or 3 falls back to NotAnEndItem through the caught index
     * exception instead of failing.
     */
    public static BOMEndItemStateEnum fromOrdinal(int n)
    {
        BOMEndItemStateEnum endItemState;
        try
        {
            endItemState = allValues[n];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            endItemState = BOMEndItemStateEnum.NotAnEndItem;
        }
        return endItemState;
    }

    /**
     * 
     * @param bomLine
     * @return true if bomLine is not a DIPA, has no children loaded and its visible parent is a DIPA
     */
    public static boolean isUnexpandedNonDipaChildOfDipaNode(TCComponentBOMLine bomLine)
    {
        try
        {
            // A non-null adapter means the line can be handled as a DIPA.
            TCComponentMfgBvrDynamicIPA dipa = AdapterUtil.getAdapter(bomLine, TCComponentMfgBvrDynamicIPA.class);
            // The line itself is a Dipa.
            if (dipa != null)
            {
                return false;
            }
            // Has children loaded. Object is expanded.
            if (bomLine.hasChildrenLoaded())
            {
                return false;
            }
            // Check if parent is Dipa.
            TCComponentBOMLine parent = bomLine.visibleParent();
            // A line with no visible parent is never flagged by this check.
            if (parent != null)
            {
                TCComponentMfgBvrDynamicIPA parentDipa = AdapterUtil.getAdapter(parent, TCComponentMfgBvrDynamicIPA.class);
                if (parentDipa != null)
                {
                    return true;
                }
            }
            return false;
        }
        catch (TCException tcException)
        {
            // Just log exceptions and move on
            Logger logger = Logger.getLogger(BOMEndItemStateUtil.class);
            logger.error(tcException.getLocalizedMessage(), tcException);
            return false;

        }

    }

    public static BOMEndItemStateEnum getEndItemState(TCComponentBOMLine bomLine)
    {
        // A null line is reported as not an end item instead of raising an error.
        if (bomLine == null)
        {
            return BOMEndItemStateEnum.NotAnEndItem;
        }
        // 0 = Not an end item
        // 1 = End item
        // 2 = End item overridden
        int orDinal = 0;
        try
        {
            // The cached string is used when present. An empty string keeps ordinal 0. A
            // non-numeric string is logged and also gives 0, skipping the DIPA check. "2" gives
            // EndItemOverriden.
            if (bomLine.hasPropertyCached("fnd0bl_is_mono_override"))
            {
                String value = bomLine.getProperty("fnd0bl_is_mono_override");
                try
                {
                    if (!value.isEmpty())
                    {
                        orDinal = Integer.parseInt(value);
                    }
                    // Check if this object should be flagged as end item
                    if (orDinal == 0)
                    {
                        if (isUnexpandedNonDipaChildOfDipaNode(bomLine))
                        {
                            orDinal = 1;
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    Logger.getLogger(BOMEndItemStateUtil.class).error(e.getLocalizedMessage(), e);
                }
                return fromOrdinal(orDinal);
            }

            // Uncached path: if no property comes back, the ordinal stays 0 and the DIPA check is
            // skipped, so the result is NotAnEndItem.
            TCProperty value = bomLine.getTCProperty("fnd0bl_is_mono_override");
            if (value != null)
            {
                orDinal = value.getIntValue();
                // Check if this object should be flagged as end item
                if (orDinal == 0)
                {
                    if (isUnexpandedNonDipaChildOfDipaNode(bomLine))
                    {
                        orDinal = 1;
                    }
                }
            }
            return fromOrdinal(orDinal);
        }
        catch (TCException e)
        {
            Logger.getLogger(BOMEndItemStateUtil.class).error(e.getLocalizedMessage(), e);
        }
        // Reached only after a TCException has been logged.
        return BOMEndItemStateEnum.NotAnEndItem;
    }

}
