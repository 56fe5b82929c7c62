/*
 * TCComponentCAE0FileCollectionType subclasses TCComponentType and declares no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0FileCollectionType extends TCComponentType {
}
