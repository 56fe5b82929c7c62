package com.teamcenter.rac.util.viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This class loads the contents of the
 * com.teamcenter.rac.viewer.ViewerViewRegistry Plugin Extension Point and
 * services requests for retrieving registered viewers based on a specified input
 * object.
 * 
 */
public class ViewerViewRegistry
{
    private static final Logger logger                     = Logger
                                                                   .getLogger(ViewerViewRegistry.class);
	    private static final String VIEWERVIEWREGISTRY_EXTPOINT = "com.teamcenter.rac.viewer.ViewerViewRegistry";	 //NON-NLS-1$
    /**
     * Filled once by the constructor, in extension order and then configuration-element order.
     * Lookups filter this list and never change it.
     */
    private Vector<ViewerElement> m_viewers                       = new Vector<ViewerElement>();

    /**
     * Constructor
     */
    public ViewerViewRegistry()
    {
        // The extension registry is read only here, so extensions contributed after construction
        // are not seen by this instance.
        processViewerViewRegistry();

        if (logger.isDebugEnabled())
        {
            writeDebugInfo("****** ViewerViewRegistry initialized *******\n",
                    "*********************************************\n",
                    "all registered viewers",
                    m_viewers);
            
            
            
        }
    }

    /**
     * Returns a List of viewer IDs based on the specified criteria
     * 
     * @param enabledOnly
     * @param swingOnly
     * @param inputObject
     * @return
     */
    public List<String> getConfiguredViewerIDs(boolean enabledOnly,
            boolean swingOnly, Object inputObject)
    {
        List<String> result = new ArrayList<String>();

        List<ViewerElement> viewerElements = getConfiguredViewers(enabledOnly,
                swingOnly, inputObject);

        for (ViewerElement oViewerElement : viewerElements)
        {
            // Several elements may share one ID. Only the first occurrence is kept, so IDs come
            // back in registry order without duplicates.
            if (!result.contains(oViewerElement.getID()))
            {
                result.add(oViewerElement.getID());
            }
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder msg = new StringBuilder();
            msg.append("\n****** getConfiguredViewerIDs invoked *******");
            msg.append("\nenabledOnly=").append(enabledOnly);
            msg.append("\nswingOnly=").append(swingOnly);
            msg.append("\ninputObject=").append(inputObject);

            msg.append("\nDumping list of unique viewer IDs:\n");
            for (String oStr : result)
            {
                msg.append("\n\t").append(oStr);
            }
            msg.append("\n*********************************************\n");

            logger.debug(msg);

            return result;
        }

        return result;
    }

    /**
     * Returns a List of ViewerElements based on the specified criteria
     * 
     * @param viewerID
     * @param enabledOnly
     * @param swingOnly
     * @param inputObject
     * @return
     */
    public List<ViewerElement> getViewerElementsByID(String viewerID,
            boolean enabledOnly, boolean swingOnly, Object inputObject)
    {
        List<ViewerElement> result = new ArrayList<ViewerElement>();

        List<ViewerElement> viewerElements = getConfiguredViewers(enabledOnly,
                swingOnly, inputObject);

        for (ViewerElement oViewerElement : viewerElements)
        {
            // The match is exact and case-sensitive, and every element with this ID is returned,
            // not only the first.
            if (oViewerElement.getID().equals(viewerID))
            {
                result.add(oViewerElement);
            }
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder msg = new StringBuilder();
            msg.append("\n****** getViewerElementsByID invoked *******");
            msg.append("\nviewerID=").append(viewerID);
            msg.append("\nenabledOnly=").append(enabledOnly);
            msg.append("\nswingOnly=").append(swingOnly);
            msg.append("\ninputObject=").append(inputObject);
            
            writeDebugInfo(msg.toString(),"\n*********************************************\n", "configured viewers meeting criteria", result);
        }

        return result;
    }

    /**
     * Returns the ViewerElement in the provided List with the highest priority.
     * If there is a tie, a Swing viewer wins, then the first element in the list.
     * 
     * @param viewerElements
     * @return
     */
    public ViewerElement getHighestPriorityViewer(List<ViewerElement> viewerElements)
    {
        ViewerElement oViewerElement = null;
        try
        {
            // Sorts the caller's list in place, highest first; equal priorities keep the natural
            // order, so a Swing viewer wins. The sort is stable, so otherwise equal elements keep
            // their order and the earliest one wins a tie. An empty, null or unmodifiable list
            // makes this throw; the error is logged and null is returned.
            Collections.sort(viewerElements, (a, b) -> a.getPriority() == b.getPriority() ? a.compareTo(b) : b.compareTo(a));
            
            oViewerElement = viewerElements.get(0);
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        return oViewerElement;
    }

    /**
     * Returns a List of all ViewerElements based on the specified criteria
     * without testing the enablement test expression.
     * 
     * @param swingOnly
     * @return
     */
    private List<ViewerElement> getConfiguredViewers(boolean swingOnly)
    {
        // Always returns a new list, so callers may filter it without touching m_viewers.
        List<ViewerElement> result = new ArrayList<ViewerElement>();

        if (swingOnly)
        {
            for (ViewerElement oViewerElement : m_viewers)
            {
                if (oViewerElement.isSwing())
                {
                    result.add(oViewerElement);
                }
            }

            return result;
        }

        result.addAll(m_viewers);

        return result;
    }

    /**
     * Processes the Viewer View Registry Plugin Extension Point
     */
    private void processViewerViewRegistry()
    {
        IConfigurationElement aElements[] = null;

        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint ep = registry
                .getExtensionPoint(VIEWERVIEWREGISTRY_EXTPOINT);
        IExtension[] extensions = null;
        // A missing extension point, or one with no contributions, leaves the registry empty
        // rather than failing.
        if (ep != null)
        {
            extensions = ep.getExtensions();
        }
        if (extensions != null && extensions.length > 0)
        {

            // One failing element ends loading for all the rest. Viewers added before it stay
            // registered.
            try
            {
                for (IExtension extension : extensions)
                {
                    aElements = extension.getConfigurationElements();
                    if (aElements != null && aElements.length > 0)
                    {

                        for (IConfigurationElement element : aElements)
                        {
                            ViewerElement oViewer = new ViewerElement(element);
                            m_viewers.add(oViewer);
                        }
                    }
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns a List of all ViewerElements based on the specified criteria
     * 
     * @param enabledOnly
     * @param swingOnly
     * @param inputObject
     * @return
     */
    private List<ViewerElement> getConfiguredViewers(boolean enabledOnly,
            boolean swingOnly, Object inputObject)
    {
        List<ViewerElement> result = new ArrayList<ViewerElement>();

        List<ViewerElement> viewerElements = getConfiguredViewers(swingOnly);
        IEvaluationContext eContext = null;
        Collection<Object> listObj = null;
        // A Collection input becomes the default variable as is. Any other input, null included,
        // is wrapped in a one-element list, so expressions always see a collection.
        if (inputObject instanceof Collection)
        {
            listObj = (Collection) inputObject;
        }
        else
        {
            listObj = new ArrayList<Object>();
            listObj.add(inputObject);
        }
        // Built once per call and shared by every viewer's enablement test.
        eContext = createEvaluationContext(listObj);
        for (ViewerElement oViewerElement : viewerElements)
        {
            if (enabledOnly)
            {
                // The test also receives the input object itself, not the wrapped list.
                if (oViewerElement.evaluate(eContext, inputObject))
                {
                    // contains() compares with equals(), so duplicate registrations collapse to
                    // the first one.
                    if (!result.contains(oViewerElement))
                    {
                        result.add(oViewerElement);
                    }
                }
            }
            else
            {
                if (!result.contains(oViewerElement))
                {
                    result.add(oViewerElement);
                }
            }
        }
        if (logger.isDebugEnabled())
        {
            StringBuilder msg = new StringBuilder();
            msg.append("\n****** getConfiguredViewers invoked *******");
            msg.append("\nenabledOnly=").append(enabledOnly);
            msg.append("\nswingOnly=").append(swingOnly);
            msg.append("\ninputObject=").append(inputObject);

            writeDebugInfo(msg.toString(),"\n*********************************************\n", "configured viewers meeting criteria", result);
      
        }

        return result;
    }

    /**
     * Needs a running workbench, because PlatformUI.getWorkbench() throws IllegalStateException
     * otherwise.
     */
    private IEvaluationContext createEvaluationContext(Object viewer)
    {
        // Variables taken over from the workbench's current handler state
        String[] variables = { "selection", "activeFocusControlId",
                "activeFocusControl",
                "activeMenuEditorInput",
                "activeMenu", "activeMenuSelection",
                "activeActionSets",
                "activeContexts", "activeEditorId",
                "activeEditor", "activePartId",
                "activePart", "activeSite",
                "activeWorkbenchWindow.isCoolbarVisible",
                "activeWorkbenchWindow.isPerspectiveBarVisible",
                "activeWorkbenchWindow",
                "activeWorkbenchWindowShell",
                "activeShell" };

        IHandlerService service = PlatformUI.getWorkbench()
                .getService(IHandlerService.class);
        IEvaluationContext oContext = service.getCurrentState();
        // There is no parent context, so expressions see only the input collection and the
        // workbench variables copied below.
        IEvaluationContext newContext = new EvaluationContext(null, viewer);

        copyVariables(newContext, oContext, variables);

        return newContext;
    }

    /**
     * Copies a list of variables from a source context to a target context.
     * 
     * @param target
     * @param source
     * @param variableNames
     */
    private void copyVariables(IEvaluationContext target,
            IEvaluationContext source, String[] variableNames)
    {
        // Returns without copying if either context or the name list is missing or empty.
        if (target == null || source == null || variableNames == null
                || variableNames.length <= 0)
        {
            return;
        }

        for (String name : variableNames)
        {
            Object value = source.getVariable(name);
            // Variables with no value in the current state are left unset rather than set to null.
            if (null != value)
            {
                target.addVariable(name, value);
            }
        }
    }

    private void writeDebugInfo(String intro, String outro, String description,List<ViewerElement> listViewerElements)
    {
        StringBuilder msg = new StringBuilder();
        msg.append(intro);
        msg.append("\nTotal number of ").append(description).append(":\t")
                .append(listViewerElements.size());
        msg.append("\nDumping list of ").append(description).append(" in format:");
        msg.append("\n\tID\tPrority\tisSwing\tautoCheckout\tfactoryClassName\tviewerPanel");

        for (ViewerElement oViewerElement : listViewerElements)
        {
            msg.append("\n\t").append(oViewerElement.toString());
        }
        
        msg.append(outro);
        logger.debug(msg);
    }
}
