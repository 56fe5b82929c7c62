/*
 * Stand-in for the Eclipse 3.x workbench's PresentablePart (outside code: a 3.x internal that the 4.x
 * platform this program builds against does not have). The presentable part of a workbench part, with
 * the pane that holds the part: its page and its part reference. Only a 3.x presentation creates one.
 */
package org.eclipse.ui.internal.presentations;

import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.presentations.IPresentablePart;

public abstract class PresentablePart implements IPresentablePart
{
    public abstract Pane getPane();

    /** The pane that holds the part. */
    public interface Pane
    {
        WorkbenchPage getPage();

        IWorkbenchPartReference getPartReference();
    }
}
