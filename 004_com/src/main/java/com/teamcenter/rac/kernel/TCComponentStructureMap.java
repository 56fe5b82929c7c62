/*
 * Structure map item, inheriting everything from TCComponentCAEItem unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentStructureMap extends TCComponentCAEItem
{
}
