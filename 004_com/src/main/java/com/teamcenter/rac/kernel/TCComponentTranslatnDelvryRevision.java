package com.teamcenter.rac.kernel;

/**
 * The TCComponentTranslatnDelvryRevision class represents the data model of a
 * 'Translatn Delvry Revision' item revision.
 */
public class TCComponentTranslatnDelvryRevision extends TCComponentItemRevision
{

}
