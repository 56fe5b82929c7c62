/*
 * Stand-in for the Eclipse 3.x workbench presentation API's IStackPresentationSite (outside code:
 * the 3.x presentation API is not in the 4.x platform this program builds against). A view stack's
 * site, which only a 3.x presentation hands in; the 4.x workbench hands in none. The part it shows
 * selected is asked for by the system menu's actions.
 */
package org.eclipse.ui.presentations;

public interface IStackPresentationSite
{
    IPresentablePart getSelectedPart();
}
