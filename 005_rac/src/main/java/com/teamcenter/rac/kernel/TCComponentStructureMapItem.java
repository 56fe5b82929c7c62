/*
 * Structure map item, inheriting all CAE item behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentStructureMapItem extends TCComponentCAEItem
{
}
