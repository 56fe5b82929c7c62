/*
 * TCComponentCAE0StrMapFilterType subclasses TCComponentCAEItemType and declares no members of its
 * own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0StrMapFilterType extends TCComponentCAEItemType {
}
