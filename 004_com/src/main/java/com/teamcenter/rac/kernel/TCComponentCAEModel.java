/*
 * Item class for CAE models; it adds nothing to TCComponentCAEItem.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEModel extends TCComponentCAEItem
{
}
