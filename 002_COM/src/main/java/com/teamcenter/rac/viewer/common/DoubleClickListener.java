/*
 * Handles double clicks in a stylesheet rendering viewer. doubleClick skips the click when the
 * first target context of the selection names a property whose descriptor type is 8, and otherwise
 * passes the non-null selected objects to openSelectedObjects. That method uses only the first
 * object: a TCComponent that is not of type "Dataset" is sent to the viewer as a new input through
 * an event, and any other component is opened with the session's open command on the Swing event
 * thread.
 */
package com.teamcenter.rac.viewer.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DoubleClickListener implements IDoubleClickListener
{
    /**
     * Source of the input-change event; when null, every component goes to the open command
     * instead.
     */
    StylesheetRenderingViewer viewer;
    /**
     * Public, static and not final, so the event name is read when each event fires and carries
     * whatever value the field holds then.
     */
    public static String SSVIEWER_INPUT_CHANGED = "DoubleClick_SSViewer_InputChanged";
    
    public DoubleClickListener(StylesheetRenderingViewer aviewer)
    {
        viewer = aviewer;
    }
    
    /**
     * Handles the first of the given non-null objects: a non-dataset object becomes the new input of the viewer,
     * otherwise the object is opened with the session's open command.
     * <P>
     *
     * @param objects
     */
    protected void openSelectedObjects(final List<Object> objects)
    {
        // Only the first object is used, and doubleClick never calls this with an empty list; an
        // object that does not adapt to TCComponent is ignored.
        final TCComponent comp = AdapterUtil.getAdapter(objects.get(0), TCComponent.class);
        if(comp != null)
        {
            // Non-dataset objects are passed to the viewer as its new input instead of being opened
            try
            {
                if(viewer!= null && !comp.isTypeOf("Dataset"))
                {
                    ClientEventDispatcher.fireEventNow(viewer, SSVIEWER_INPUT_CHANGED, "newInputs", comp);
                    // Returning here keeps the open command from running, so the object is shown
                    // in the viewer rather than opened.
                    return;
                }
            }
            catch (TCException ex)
            {
                // If the type check throws, the method falls through and opens the component.
                Logger.getLogger(DoubleClickListener.class).error(ex.getLocalizedMessage(), ex);
            }
            final TCComponent[] comps =
            {
                comp
            };
            Runnable run = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        AIFDesktop desktop = AIFUtility.getActiveDesktop();
                        // The open command gets the active desktop and a one-element component
                        // array.
                        AbstractAIFCommand cmd = XMLStylesheetHelper.getTCSession().getOpenCommand(new Object[]
                        { desktop, comps });
                        if(cmd != null)
                        {
                            cmd.executeModeless();
                        }
                    }
                    catch(Exception e)
                    {
                        // Only the message is logged, without the stack trace.
                        Logger.getLogger(DoubleClickListener.class).error(e.getMessage());
                    }
                }
            };

            // On the event thread the command runs before this method returns; otherwise
            // invokeLater queues it and the method returns first.
            if(SwingUtilities.isEventDispatchThread())
            {
                run.run();
            }
            else
            {
                SwingUtilities.invokeLater(run);
            }
        }
    }

    @Override
    public void doubleClick(DoubleClickEvent event)
    {
        final ISelection sel = event.getSelection();
        if(!sel.isEmpty() && sel instanceof IStructuredSelection)
        {
            AIFComponentContext[] ctxts = SelectionHelper.getTargetContexts(sel);
            // Double clicking on a value of a property of type 8 does nothing
            if(ctxts[0] != null)
            {
                // The context value is cast to String and used as the property name on the parent
                // component.
                final String item = (String) ctxts[0].getContext();
                final TCComponent targetComp = (TCComponent) ctxts[0].getParentComponent();
                if(targetComp != null)
                {
                    try
                    {
                        if(targetComp.getTypeComponent().getPropertyDescriptor(item).getType2() == 8)
                        {
                            return;
                        }
                    }
                    catch(TCException ex)
                    {
                        // When the property lookup fails, the click is not skipped and opening
                        // goes ahead.
                        Logger.getLogger(DoubleClickListener.class).error(ex.getLocalizedMessage(), ex);
                    }
                }
            }

            final List<?> objsToOpen = ((IStructuredSelection) sel).toList();
            final List<Object> nonNullObjectsToOpen = new ArrayList<>(0);
            for(Object obj: objsToOpen)
            {
                if(obj != null)
                {
                    nonNullObjectsToOpen.add(obj);
                }
            }

            // This check guarantees that openSelectedObjects has an element at index 0.
            if(!nonNullObjectsToOpen.isEmpty())
            {
                openSelectedObjects(nonNullObjectsToOpen);
            }
        }
    }
}
