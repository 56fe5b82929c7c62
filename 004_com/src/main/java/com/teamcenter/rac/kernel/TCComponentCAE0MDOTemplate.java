/*
 * TCComponentCAE0MDOTemplate subclasses TCComponentCAEItem and declares no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0MDOTemplate extends TCComponentCAEItem {
}
