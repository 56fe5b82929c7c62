/*
 * Resolves 2D thumbnail images for Teamcenter components and reports them through client events. A
 * request event queues a background job that adapts each input to a component, answers from two
 * shared caches (server thumbnails and client type icons), and asks the server for file tickets
 * for the rest. It then downloads those files in one batch, turns them into image descriptors,
 * caches them and fires one response event per original input. Components still unresolved fall
 * back to renderer type icons. Component change or delete events evict both caches, and both
 * setters must run before the first request is handled.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.ImageHelper;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.internal.rac.core.ThumbnailService;
import com.teamcenter.services.internal.rac.core._2009_10.Thumbnail;
import com.teamcenter.services.internal.rac.core._2013_05.Thumbnail.ThumbnailFileTicketsResponse2;
import com.teamcenter.soa.client.model.ModelObject;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TCThumbnail2DFileService implements  EventHandler
{
    /**
     * Registry keys used only as a fallback when the matching preference yields no values.
     */
    public static final String REG_NAME_ORDERED_NAMED_REFERENCES = "TCThumbnail2DFileProvider_OrderedNamedReferences";
    public static final String REG_NAME_ORDERED_RELATION_TYPES = "TCThumbnail2DFileProvider_OrderedRelationTypes";
    
    
    /** Stores the ordered named reference which determines the search order for retrieving thumbnail images from item revisions */
    private String[] m_orderedNamedReferences;
    
    /** Stores the ordered relation types which determine the search order for retrieving thumbnail images from item revisions */
    private String[] m_orderedRelationTypes;
    
    /** A cache from input objects to thumbnail images */
    private Map<Object, ImageDescriptor> m_input2ThumbnailMap = Collections.synchronizedMap(new HashMap<Object, ImageDescriptor>());
    
    /** A cache from input objects to icon images */
    private Map<Object, ImageDescriptor> m_input2TypeIconMap = Collections.synchronizedMap(new HashMap<Object, ImageDescriptor>());
    
    /** The size of the icon to return */
    private String m_iconSize = "32";
    
    /**
     * Read lazily by the two search-order getters, so it must be set before the first server
     * lookup or those getters throw a NullPointerException.
     */
    private TCPreferenceService m_prefSvc;
    /**
     * Used to queue every request job; a request arriving before setOperationService fails with a
     * NullPointerException.
     */
    private IOperationService m_opSvc;
    
    /**
     * One job is built per request event and holds that request's input grouping and progress,
     * while the caches it fills belong to the enclosing service and are shared across jobs.
     */
    private class IC_RequestImageJob extends Job
    {
        private Object m_inputObj;
        private final boolean m_returnTypeIconEnabled;
        /**
         * Groups inputs by the component they adapt to, so each component is looked up once but
         * every input gets its own response. For example, a row object and its selection that both
         * adapt to component C become C -> [row, selection] and produce two events per answer.
         */
        private Map<TCComponent, List<Object>> m_component2ListOfInputs = new HashMap<TCComponent, List<Object>>();
        /**
         * Stays null until findThumbnailsInCache runs, then shrinks as components are resolved;
         * whatever remains after the server pass is what the type icon pass and the error path
         * work on.
         */
        private List<TCComponent> m_nonCachedCompList;
        
        public IC_RequestImageJob(String name, Object inputObj, boolean returnTypeIconEnabled)
        {
            super(name);
            m_inputObj = inputObj;
            m_returnTypeIconEnabled = returnTypeIconEnabled;
        }
        
        /**
         * Flattens only one level: a collection inside a collection is handed to
         * preProcessSingleInput as a single object.
         */
        private void preProcessInput()
        {
            if(m_inputObj instanceof Collection<?>)
            {
                for (Object input : (Collection<?>) m_inputObj)
                {
                    preProcessSingleInput(input);
                }
            }
            else
            if (m_inputObj instanceof Object[])
            {
                for (Object input : (Object[]) m_inputObj)
                {
                    preProcessSingleInput(input);
                }
            }
            else
            if (m_inputObj instanceof ISelection)
            {
                // A selection with no target components yields null here, which simply produces no
                // work.
                InterfaceAIFComponent[] comps = SelectionHelper.getTargetComponents((ISelection) m_inputObj);
                if(comps != null)
                {
                    for (InterfaceAIFComponent input : comps)
                    {
                        preProcessSingleInput(input);
                    }
                }
            }
            else
            {
                preProcessSingleInput(m_inputObj);
            }
        }
        
        /**
         * Inputs that do not adapt to a TCComponent are dropped without any response event.
         */
        private void preProcessSingleInput(Object input)
        {
            TCComponent comp = AdapterUtil.getAdapter(input, TCComponent.class);
            if(comp != null)
            {
                List<Object> list = m_component2ListOfInputs.get(comp);
                if(list == null)
                {
                    list = new ArrayList<Object>();
                    m_component2ListOfInputs.put(comp, list);
                }
                list.add(input);
            }
        }
        
        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // The amount of work is not known until the input is grouped, so progress is reported
            // as indeterminate.
            monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
            
            try
            {
                preProcessInput();

                findThumbnailsInCache();
                findThumbnailsOnServer();
                findTypeIconsOnClient();
            }
            catch (TCException e)
            {
                Logger.getLogger(IC_RequestImageJob.class).error(e.getLocalizedMessage(), e);
                // Only components still pending get the null response, because resolved ones were
                // already removed from the list; the type icon pass below may then send a second
                // event for the same input.
                for (TCComponent comp : m_nonCachedCompList)
                {
                    fireThumbnail2DResponse(comp, null);
                }
                findTypeIconsOnClient();
            }
            
            monitor.done();
            
            // OK is returned even after a TCException. In that case the error is logged, the
            // remaining components get a null response and the type icon pass still runs.
            return Status.OK_STATUS;
        }
        
        /**
         * Thumbnails take precedence over type icons. A component cached only with a type icon
         * gets no event when icons are not requested, and it is still kept out of the server
         * query.
         */
        private void findThumbnailsInCache()
        {
            m_nonCachedCompList = new ArrayList<TCComponent>();
            for (TCComponent comp : m_component2ListOfInputs.keySet())
            {
                ImageDescriptor imageDesc = m_input2ThumbnailMap.get(comp);
                if(imageDesc != null)
                {
                    fireThumbnail2DResponse(comp, imageDesc);
                }
                else
                {
                    imageDesc = m_input2TypeIconMap.get(comp);
                    if(imageDesc != null)
                    {
                        if(m_returnTypeIconEnabled)
                        {
                            fireThumbnail2DResponse(comp, imageDesc);
                        }
                    }
                    else
                    {
                        m_nonCachedCompList.add(comp);
                    }
                }
            }
        }
        
        /**
         * All components are queried with the session of the first one. If the response map is
         * null or empty, nothing is fired here and every component stays pending for the type icon
         * pass.
         */
        private void findThumbnailsOnServer() throws TCException
        {
            if(m_nonCachedCompList != null && !m_nonCachedCompList.isEmpty())
            {
                // prepare the search orders
                Thumbnail.SearchOrders searchOrders = new Thumbnail.SearchOrders();
                searchOrders.relationSearchOrder = getOrderedRelationTypes();
                searchOrders.datasetTypeSearchOrder = getOrderedNamedReferences();
                
                // prepare the list of item revisions
                TCComponent[] allComps = new TCComponent[m_nonCachedCompList.size()];
                m_nonCachedCompList.toArray(allComps);
                
                ThumbnailFileTicketsResponse2 response = ThumbnailService.getService(allComps[0].getSession()).getThumbnailFileTickets2(allComps, searchOrders);
                
                // if it exists, process the server response
                if(response.thumbnailFileTicketsMap != null && !response.thumbnailFileTicketsMap.isEmpty())
                {
                    // create 2 sets, one with unique tickets and one with only components for which a thumbnail could not be found
                    Set<String> allTickets = new HashSet<String>(response.thumbnailFileTicketsMap.size() * 2);
                    // Components whose ticket array is null or empty, or whose tickets all fail to
                    // become images, collect here and receive a null response.
                    Set<TCComponent> unresolvedComps = new HashSet<TCComponent>();
                    for (Map.Entry<TCComponent, String[]> entry : response.thumbnailFileTicketsMap.entrySet())
                    {
                        String[] tickets = entry.getValue();
                        if(tickets != null && tickets.length > 0)
                        {
                            // copy them into a set because we need unique entries
                            for (String str : tickets)
                            {
                                // Empty ticket strings are skipped so they are neither registered
                                // nor downloaded.
                                if(!str.isEmpty())
                                {
                                    allTickets.add(str);
                                }
                            }
                        }
                        else
                        {
                            unresolvedComps.add(entry.getKey());
                        }
                    }
                    
                    if(!allTickets.isEmpty())
                    {
                        // download the images
                        String[] allTicketsArray = allTickets.toArray(new String[allTickets.size()]);
                        // The set removes duplicates, so a ticket shared by several components is
                        // downloaded once. For example, A -> [t1, t2] and B -> [t1] download only
                        // t1 and t2. The loop below pairs files with tickets by position.
                        String[] downloadedFiles = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, 
                        							FmsFileCacheProxy.RegisterTickets(allTicketsArray));
                        
                        Map<String, String> ticket2FileMap = new HashMap<String, String>(allTicketsArray.length); 
                        
                        // Bounded by the downloaded array, so a shorter result simply leaves later
                        // tickets without a file.
                        for (int i = 0; i < downloadedFiles.length; i++)
                        {
                            ticket2FileMap.put(allTicketsArray[i], downloadedFiles[i]);
                        }
                        
                        // store the thumbnail images at their TC source components
                        for (Map.Entry<TCComponent, String[]> entry : response.thumbnailFileTicketsMap.entrySet())
                        {
                            String[] inputTickets = entry.getValue();
                            boolean resolved = false;
                            if(inputTickets != null)
                            {
                                // Tickets are tried in the server's order and the first one that
                                // decodes into an image wins; later tickets for that component are
                                // ignored.
                                for (String inputTicket : inputTickets)
                                {
                                    String fileName = ticket2FileMap.get(inputTicket);
                                    if(fileName != null)
                                    {
                                        ImageDescriptor imageDescriptor = ImageHelper.createImageDescriptorFromFile(new File(fileName));
                                        if(imageDescriptor != null)
                                        {
                                            // put it in the cache images
                                            TCComponent comp = entry.getKey();
                                            m_input2ThumbnailMap.put(comp, imageDescriptor);
                                            m_nonCachedCompList.remove(comp);
                                            
                                            // fire the event
                                            fireThumbnail2DResponse(comp, imageDescriptor);
                                            
                                            resolved = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            
                            // An unresolved component gets a null event but stays pending, so the
                            // type icon pass can still answer it afterwards.
                            if(!resolved)
                            {
                                // put this comp in the unresolved list
                                unresolvedComps.add(entry.getKey());
                            }
                        }
                    }
                    
                    if(!unresolvedComps.isEmpty())
                    {
                        for (TCComponent comp : unresolvedComps)
                        {
                            // report that no thumbnail was found
                            fireThumbnail2DResponse(comp, null);
                        }
                    }
                }
            }
        }

        private void findTypeIconsOnClient()
        {
            // Iterates over a copy because findTypeIconOnClient removes entries from
            // m_nonCachedCompList, which would break iteration over the original list.
            List<TCComponent> nonResolvedComps = new ArrayList<TCComponent>(m_nonCachedCompList);
            for (TCComponent comp : nonResolvedComps)
            {
                findTypeIconOnClient(comp);
            }
        }
        
        private void findTypeIconOnClient(TCComponent comp)
        {
            // When no icon or descriptor is produced, the component stays pending and no event is
            // fired for it in this pass.
            ImageIcon imageIcon = TCTypeRenderer.getIcon(comp, false, m_iconSize);
            if(imageIcon != null)
            {
                ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(imageIcon);
                if(imageDescriptor != null)
                {
                    m_input2TypeIconMap.put(comp, imageDescriptor);
                    m_nonCachedCompList.remove(comp);
                    
                    // The icon is cached whether or not it is returned, so a later request that
                    // asks for type icons can be answered from the cache.
                    if(m_returnTypeIconEnabled)
                    {
                        fireThumbnail2DResponseForTypeIcon(comp, imageDescriptor);
                    }
                }
            }
        }
        
        private void fireThumbnail2DResponse(TCComponent comp, ImageDescriptor imageDescriptor)
        {
            // Events are delivered later, not on this job thread, and a null descriptor tells
            // listeners that no thumbnail was found.
            for (Object inputObj : m_component2ListOfInputs.get(comp))
            {
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/Thumbnail2D/Response", 
                        "Input", inputObj, "OutputImageDescription", imageDescriptor);
            }
        }
        
        private void fireThumbnail2DResponseForTypeIcon(TCComponent comp, ImageDescriptor imageDescriptor)
        {
            for (Object inputObj : m_component2ListOfInputs.get(comp))
            {
                // The extra RETURN_TYPE_ICON flag lets listeners tell a type icon apart from a
                // real thumbnail.
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/Thumbnail2D/Response", 
                        "Input", inputObj, "OutputImageDescription", imageDescriptor, "RETURN_TYPE_ICON", true);
            }
        }
    }
        
    /**
     * Resolved once and kept in the field, so later preference changes are not picked up. The
     * preference wins and the registry array is used only when it is null or empty; a null result
     * is looked up again on the next call.
     */
    private String[] getOrderedNamedReferences()
    {
        if(m_orderedNamedReferences == null)
        {
            m_orderedNamedReferences = m_prefSvc.getStringValues(PREF_NAME_ORDERED_NAMED_REFERENCES);
            if(m_orderedNamedReferences == null || m_orderedNamedReferences.length == 0)
            {
                m_orderedNamedReferences = Registry.getRegistry(this).getStringArray(REG_NAME_ORDERED_NAMED_REFERENCES);
            }
        }
        return m_orderedNamedReferences;
    }
    
    /**
     * Same lazy preference-then-registry lookup as getOrderedNamedReferences, for relation types.
     */
    private String[] getOrderedRelationTypes()
    {
        if(m_orderedRelationTypes == null)
        {
            m_orderedRelationTypes = m_prefSvc.getStringValues(PREF_NAME_OREDERED_RELATION_TYPES);
            if(m_orderedRelationTypes == null || m_orderedRelationTypes.length == 0)
            {
                m_orderedRelationTypes = Registry.getRegistry(this).getStringArray(REG_NAME_ORDERED_RELATION_TYPES);
            }
        }
        return m_orderedRelationTypes;
    }
    
    private static final String PREF_NAME_ORDERED_NAMED_REFERENCES = "TC__thumbnail_dataset_type_order";
    private static final String PREF_NAME_OREDERED_RELATION_TYPES = "TC__thumbnail_relation_order";
    
    /**
     * A request without an Input property is ignored. A missing RETURN_TYPE_ICON property means
     * false, while a non-Boolean value fails the cast.
     */
    private void handleThumbnail2DRequestEvent(Event event)
    {
        final Object input = event.getProperty("Input");
                
        if(input != null)
        {
            Boolean returnTypeIconObj = (Boolean) event.getProperty("RETURN_TYPE_ICON");
            final boolean returnTypeIcon = (returnTypeIconObj != null ? returnTypeIconObj : false);
            
            String msg = null;
            if(input instanceof Collection<?>)
            {
                msg = MessageFormat.format(Messages.TCThumbnail2DFileService_RetrievingImagesFor, 
                        ((Collection<?>) input).size());
            }
            else
            {
                // Arrays, selections and single objects all use toString here; only collections
                // are described by their size.
                msg = MessageFormat.format(Messages.TCThumbnail2DFileService_RetrievingImageFor, input.toString());
            }
            
            IC_RequestImageJob job = new IC_RequestImageJob(msg, input, returnTypeIcon);
            
            // Queued rather than run here, so the event handler returns at once and the job's
            // answers arrive later as response events.
            m_opSvc.queueOperationLater(job);
        }
    }

    public void setPreferenceService(TCPreferenceService prefSvc)
    {
        m_prefSvc = prefSvc;
    }
    
    public void setOperationService(IOperationService opSvc)
    {
        m_opSvc = opSvc;
    }
    
    /**
     * Update the thumbnail input images cache with the provided model object to ticket map with the information for which input images
     * we have the ticket of the input key.
     * 
     * @param inputImageTickets object key to image ticket value
     */
    public void updateCacheWithTickets(Map<ModelObject, String> inputImageTickets)
    {
        // collect the tickets to download
        List<String> imageTicketsToDownload = new ArrayList<String>();
        // Maps each ticket back to its object so the positional download results can be assigned.
        Map<String, ModelObject> ticket2Comp = new HashMap<String, ModelObject>();
        
        for (Map.Entry<ModelObject, String> entry : inputImageTickets.entrySet())
        {
            // Objects that already have a cached thumbnail are skipped, so their existing image is
            // never replaced.
            ModelObject input = entry.getKey();
            
            // if we have not already a thumbnail image for this object
            if(!m_input2ThumbnailMap.containsKey(input))
            {
                // get the image ticket
                String imageTicket = entry.getValue();
                // Without a ticket, the object's type icon is cached instead; this method fires no
                // events, it only warms the caches.
                if(imageTicket == null || imageTicket.isEmpty())
                {
                    ImageIcon imageIcon = TCTypeRenderer.getIcon(input, false, m_iconSize);
                    if(imageIcon != null)
                    {
                        ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(imageIcon);
                        if(imageDescriptor != null)
                        {
                            m_input2TypeIconMap.put(input, imageDescriptor);
                        }
                    }
                }
                else
                {
                    imageTicketsToDownload.add(imageTicket);
                    ticket2Comp.put(imageTicket, input);
                }
            }
        }
        
        // download all images in a single request
        if(!imageTicketsToDownload.isEmpty())
        {
            try
            {
                // create an array of tickets and register and download the files
                String[] allTickets = imageTicketsToDownload.toArray(new String[imageTicketsToDownload.size()]);
                // All tickets are registered and downloaded in one call, and results line up with
                // the ticket array by position.
                String[] downloadedFiles = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null,
                							FmsFileCacheProxy.RegisterTickets(allTickets));
                
                // assign the downloaded files to the input comps
                for (int ii = 0; ii < downloadedFiles.length; ii++)
                {
                    String downloadedFile = downloadedFiles[ii];
                    String ticket = allTickets[ii];
                    
                    ModelObject comp = ticket2Comp.get(ticket);
                    
                    // A null file leaves that object without a thumbnail, and no type icon is
                    // cached for it either.
                    if(downloadedFile != null)
                    {
                        ImageDescriptor imageDescriptor = ImageHelper.createImageDescriptorFromFile(new File(downloadedFile));
                        if(imageDescriptor != null)
                        {
                            m_input2ThumbnailMap.put(comp, imageDescriptor);
                        }
                    }
                }
            }
            catch(TCException ex)
            {
                // On failure nothing is rethrown; type icons cached earlier in this call remain,
                // and no thumbnails are added.
                Logger.getLogger(TCThumbnail2DFileService.class).error(ex.getLocalizedMessage(), ex);
            }
        }
    }
    
    /**
     * Only reads the caches and never starts a fetch; it returns null when neither cache has the
     * component.
     */
    public ImageDescriptor getCachedImageForComponent(TCComponent comp)
    {
        ImageDescriptor retVal = m_input2ThumbnailMap.get(comp);
        if(retVal == null)
        {
            retVal = m_input2TypeIconMap.get(comp);
        }
        return retVal;
    }
    
    /**
     * This method is called when an event published to this handler is dispatched
     * 
     * @param event
     *            The dispatched event
     */
    public void handleEvent(Event event)
    {
        // Two topics are handled: thumbnail requests and batched component events.
        String topic = event.getTopic();
        
        if (topic.equals("com/teamcenter/rac/event/Thumbnail2D/Request"))
        {
            handleThumbnail2DRequestEvent(event);
        }
        else
        if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(topic))
        {
            // Any delete or change event evicts both cached images, so the next request fetches
            // fresh data from the server.
            List<AIFComponentEvent> events = (List<AIFComponentEvent>) event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            for (AIFComponentEvent aEvent : events)
            {
                if(aEvent instanceof AIFComponentDeleteEvent ||
                        aEvent instanceof AIFComponentChangeEvent)
                {
                    m_input2ThumbnailMap.remove(aEvent.getComponent());
                    m_input2TypeIconMap.remove(aEvent.getComponent());
                }
            }
        }
        else
        {
            // Any other topic is rejected, so the handler must be registered only for the two
            // topics above.
            throw new IllegalArgumentException("Unexpected event: " + event);
        }
    }
}
