/*
 * Declares TCComponentCAE0Config as a TCComponentCAEItem subclass that adds no members.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0Config extends TCComponentCAEItem {
}
