package com.teamcenter.rac.kernel;

/**
 * The TCComponentTranslatnDelvry class represents the data model of a
 * 'Translatn Delvry' item.
 */
public class TCComponentTranslatnDelvry extends TCComponentItem
{

}
