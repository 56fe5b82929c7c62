/*
 * Declares a folder subtype that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSnapshot extends TCComponentFolder
{
}
