package com.teamcenter.rac.kernel;

/**
 * The TCComponentTranslationOrder class represents the data model of a
 * 'Translation Order' item.
 */
public class TCComponentTranslationOrder extends TCComponentItem
{

}
