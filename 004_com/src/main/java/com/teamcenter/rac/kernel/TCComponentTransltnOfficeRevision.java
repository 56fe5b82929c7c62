package com.teamcenter.rac.kernel;

/**
 * The TCComponentTransltnOfficeRevision class represents the data model of a
 * 'Transltn Office Revision' item revision.
 */
public class TCComponentTransltnOfficeRevision extends TCComponentItemRevision
{

}
