/*
 * Always answers that a BOM line node has no alternative scope view.
 */
package com.teamcenter.rac.pse.common;

public class AlternativeScopeBOMUtil
{
    public static boolean hasAlternativeScopeView(BOMLineNode bOMLineNode)
    {
        return false;
    }
}
