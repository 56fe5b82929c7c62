/*
 * Resolves what a viewer should show for the given objects and supplies the viewer panel for it.
 * getViewerDataToLoad turns the input into components and asks the registry for the configured
 * viewer IDs. It sends both to the getViewableData SOA call. getViewerElementToLoad then maps one
 * returned ViewerData to the highest-priority registered viewer element. requestPanel has that
 * element's factory load the viewer and relays completion or failure to the caller's listener. All
 * three methods share one ViewerViewRegistry built in the constructor, and each tells JPanel
 * requesters from others when querying it.
 */
package com.teamcenter.rac.viewer.services;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.tcviewer.IPanelProviderService;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerEvent;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerViewRegistry;
import com.teamcenter.services.internal.rac.core.DataManagementService;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Implements the Viewer Panel Provider service.
 */
public class TCPanelProviderService implements IPanelProviderService 
{

    private static final Logger logger = Logger.getLogger(TCPanelProviderService.class);
    
    /**
     * Builds the registry once per service instance; every lookup method below goes through this
     * same instance.
     */
    public TCPanelProviderService()
    {
        m_viewerViewRegistry = new ViewerViewRegistry();
    }

    /**
     * Package-visible, so code in the same package can reach the registry this service queries.
     */
    ViewerViewRegistry m_viewerViewRegistry;

    /**
     * Returns an empty list, not null, when no input adapts to a component, because the SOA call
     * is then skipped; otherwise it returns every ViewerData entry the service produced, in the
     * service's order.
     */
    public List<DataManagement.ViewerData> getViewerDataToLoad(Object requester, Object objectToLoad, String selectedView) throws Exception{
        List<DataManagement.ViewerData> viewerDataList = new ArrayList<DataManagement.ViewerData>();
        // The flag is passed to the registry lookups here and in getViewerElementToLoad.
        final boolean isViewer = requester instanceof JPanel;

        if (objectToLoad instanceof Object[])
        {
        	// An array is wrapped as a list so that both the registry call and the Collection
        	// branch below treat it as a group of objects rather than as one object.
        	objectToLoad = Arrays.asList((Object[])objectToLoad);
        }

        // Needs a current application whose session is a TCSession; the cast fails otherwise.
        DataManagementService dmService = DataManagementService.getService(
                (TCSession) AIFUtility.getCurrentApplication().getSession()
        );

        // Viewer IDs are resolved against the raw input objects, before they are adapted to
        // components.
        List<String> viewerIds = m_viewerViewRegistry.getConfiguredViewerIDs(true, isViewer, objectToLoad);
        
        Object[] objects = null;
         TCComponent[] tccompArray = null;
        // A single object is wrapped in a one-element array so both input shapes go through the
        // same adaptation.
        if(objectToLoad instanceof Collection)
        	tccompArray = toComponentArray(((Collection)objectToLoad).toArray());
        else
        	tccompArray = toComponentArray(new Object[] { objectToLoad });
        
        // The dump is built only at debug level, so its per-object getType calls cost nothing
        // otherwise.
        if( logger.isDebugEnabled() )
        {
            StringBuilder stringBuilder = new StringBuilder("getViewerDataToLoad invoked with key: ");
            stringBuilder.append(selectedView);
            stringBuilder.append(" and the following input objects:\n");

            if( tccompArray != null )
            {
                for( TCComponent comp : tccompArray )
                {
                    stringBuilder.append("\t").append(comp).append("\t(").append(comp.getType()).append(")\n");
                }
            }

            logger.debug(stringBuilder);
        }
        
        // A null array means nothing adapted, so the service is not called and the list stays
        // empty.
        if(tccompArray != null )
        {
            DataManagement.GetViewableDataResponse viewData = dmService.getViewableData(tccompArray, viewerIds.toArray(new String[0]), selectedView);
            // Partial errors in the response are handed to SoaUtil before any output is read.
            SoaUtil.checkPartialErrors(viewData.serviceData);

            if( logger.isDebugEnabled() )
            {
                final StringBuilder stringBuilder = new StringBuilder("getViewableData SOA service returned:\n");
                stringBuilder.append("Dumping output objects:\n");
                for( DataManagement.ViewerData viewableData : viewData.output )
                {
                    stringBuilder.append("\tViewer ID:\t").append(viewableData.viewerID);
                    stringBuilder.append("\n\tInput Object:\t").append(viewableData.inputObj).append("\t(").append(viewableData.inputObj.getType()).append(")");
                    stringBuilder.append("\n\tViewable Object:\t").append(viewableData.viewableObj).append("\t(").append(viewableData.viewableObj.getType()).append(")");
                    stringBuilder.append("\n\tNum Viewable Named Refs:\t").append(viewableData.viewableNamedRefs.length);
                    stringBuilder.append("\n\tNum Objects Traversed:\t").append(viewableData.traversal.length);

                    // Numbers the traversed objects within one output entry only; it restarts at 0
                    // for each entry.
                    int i = 0;
                    for( TCComponent traversed : viewableData.traversal )
                    {
                        stringBuilder.append("\n\t\tTraversed [").append(i).append("]:\t").append(traversed).append("\t(").append(traversed.getType()).append(")\n");
                        i++;
                    }
                }

                logger.debug(stringBuilder);
            }

            viewerDataList.addAll(Arrays.asList(viewData.output));
        }
        return viewerDataList;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.IPanelProviderService#getViewerElementToLoad(java.lang.Object, com.teamcenter.services.internal.rac.core._2012_02.DataManagement.ViewerData)
     */
    public ViewerElement getViewerElementToLoad(Object requester, DataManagement.ViewerData objectToLoad){
        // Stays null if the lookup throws, so callers must handle a null element.
        ViewerElement viewerElement = null;
        
        try
        {
        	boolean isViewer = requester instanceof JPanel;
            
            // Get list of registered viewers
            List<ViewerElement> viewerList = null;
            // Candidates are matched on the viewer ID and viewable object that getViewableData
            // returned, not on the original input.
            viewerList = m_viewerViewRegistry.getViewerElementsByID(objectToLoad.viewerID, true, isViewer, objectToLoad.viewableObj);
            
            //Determine which to use
            viewerElement = m_viewerViewRegistry.getHighestPriorityViewer(viewerList);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return viewerElement;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.IPanelProviderService#requestPanel(java.lang.Object, com.teamcenter.rac.util.viewer.ViewerElement, com.teamcenter.rac.util.viewer.SubViewerListener)
     */
    public void requestPanel(Object requester, ViewerElement viewerElement, final SubViewerListener listener) {
        // A null viewerElement or a failing factory call lands in the catch, so the listener still
        // hears of it through error.
        try{
            // The anonymous listener only forwards both callbacks, giving the loader a listener
            // typed on ISubViewer and IViewerEvent.
            viewerElement.createFactory(requester).loadViewer(new SubViewerListener<ISubViewer,IViewerEvent>(){
                public void done(ISubViewer loadedComponent) {
                    listener.done(loadedComponent);
                }
                public void error(IViewerEvent event) {
                    listener.error(event);
                }
            });
        }
        catch (Exception ex){
            // Every failure here is reported with the same no-registered-viewer key, whatever the
            // exception was.
            listener.error(new ViewerEvent(requester,"com/teamcenter/rac/util/viewer/NoRegisteredViewer"));
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Returns a array of TC Components from the provided input array.
     */
    private TCComponent[] toComponentArray(Object[] input)
    {
        // Null or empty input gives null, the same result as input where nothing adapts.
        if( input != null && input.length > 0 )
        {
            List<TCComponent> retVal = new ArrayList<TCComponent>(0);
            for( Object curr : input )
            {
                // Objects that do not adapt to a component are dropped.
                TCComponent tcComp = AdapterUtil.getAdapter(curr, TCComponent.class);
                // Type components are kept as they are; any other component is swapped for its
                // property-rendering component, and if that lookup throws, the original component
                // is kept.
                if( tcComp != null && !(tcComp instanceof TCComponentType) )
                {
                    try
                    {
                        tcComp = tcComp.getComponentForPropertyRendering();
                    }
                    catch( TCException e )
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                if( tcComp != null )
                {
                    retVal.add(tcComp);
                }
            }

            final TCComponent[] retValTemp;

            // When every input was dropped, this returns null rather than an empty array, which is
            // what the caller tests for.
            if( retVal.size() > 0 )
            {
                retValTemp = retVal.toArray(new TCComponent[retVal.size()]);
            }
            else
            {
                retValTemp = null;
            }
            return retValTemp;
        }

        return null;
    }
}
