/*
 * Item class for CAE load items; it adds nothing to TCComponentItem.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAELoadItem extends TCComponentItem
{
}
