/*
 * Structure map item revision, inheriting everything from TCComponentCAEItemRevision unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentStructureMapRevision extends TCComponentCAEItemRevision
{
}
