/*
 * Declares a DefaultIdeasDataset subclass that adds no members, so it inherits all behavior.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasAssembly extends DefaultIdeasDataset
{

}
