/*
 * An empty subclass of TCComponent; it inherits every behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasDrawingReferences extends TCComponent
{
}
