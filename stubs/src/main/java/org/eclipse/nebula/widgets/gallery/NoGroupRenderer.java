/*
 * Stand-in for the Nebula NoGroupRenderer, outside code that no registry serves: the grid layout
 * of the items without any group title.
 */
package org.eclipse.nebula.widgets.gallery;

public class NoGroupRenderer extends AbstractGridGroupRenderer
{
    public NoGroupRenderer()
    {
    }
}
