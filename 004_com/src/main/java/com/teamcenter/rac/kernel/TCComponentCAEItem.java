/*
 * TCComponentCAEItem subclasses TCComponentItem and declares no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEItem extends TCComponentItem {
}
