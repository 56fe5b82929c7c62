/*
 * Structure map item revision, inheriting all CAE item revision behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentStructureMapItemRevision extends TCComponentCAEItemRevision
{
}
