/*
 * An empty subclass of DefaultIdeasDataset; it inherits every behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasDrawing extends DefaultIdeasDataset
{
}
