/*
 * Item subtype with no members of its own; all behaviour is inherited from TCComponentItem.
 */
package com.teamcenter.rac.kernel;

public class TCComponentMEOP extends TCComponentItem
{
}
