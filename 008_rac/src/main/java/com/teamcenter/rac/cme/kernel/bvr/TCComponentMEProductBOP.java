/*
 * A kind of TCComponentItem that adds no members, so it behaves exactly as its parent.
 */
package com.teamcenter.rac.cme.kernel.bvr;

public class TCComponentMEProductBOP extends com.teamcenter.rac.kernel.TCComponentItem
{
}
