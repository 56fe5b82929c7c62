package com.teamcenter.rac.kernel;

/**
 * The TCComponentTransltnOffice class represents the data model of a
 * 'Transltn Office' item.
 */
public class TCComponentTransltnOffice extends TCComponentItem
{

}
