/*
 * Stand-in for the Eclipse 3.x workbench presentation API's IPresentablePart (outside code: the 3.x
 * presentation API is not in the 4.x platform this program builds against). A part as a view stack's
 * presentation shows it; the code only tests which kind it is.
 */
package org.eclipse.ui.presentations;

public interface IPresentablePart
{
}
