package com.teamcenter.rac.kernel;

/**
 * A type class for MEAppearanceLine component.
 * 
 * <ul>
 * <li>MEAppearanceLineType</li>
 * </ul>
 *
 */
public class TCComponentMEAppearanceLineType extends TCComponentMECfgLineType
{
}
