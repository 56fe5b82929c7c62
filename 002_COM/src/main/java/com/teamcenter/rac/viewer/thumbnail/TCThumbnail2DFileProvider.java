/*
 * Supplies 2D thumbnail images for components. It works either at once for the first input through
 * getThumbnailImage, or in a batch through provideImageTo. The batch path queues a session
 * operation and pushes images to a consumer on the display thread. Input objects are adapted to
 * components once, and each component remembers the objects it came from, so every image reaches
 * each original object. The batch first reuses local file paths remembered per component and
 * search order. It then requests file tickets, downloads them through the file cache with
 * index-based callbacks, and falls back to a per-component relation and dataset search or a type
 * icon. Relation and dataset type search orders are static, so all instances share them.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.clientcache.proxy.IRenderingFileHandler;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.ImageHelper;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.services.internal.rac.core.ThumbnailService;
import com.teamcenter.services.internal.rac.core._2009_10.Thumbnail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Per-instance lists and maps are shared between the queued operation, the download callbacks and
 * the display-thread runnables. The operation clears the processed, problem and downloaded lists
 * at its start, but it keeps m_downloadedFilesMap across runs.
 */
public class TCThumbnail2DFileProvider implements IThumbnail2DFileProvider
{
    /**
     * Chains to the array constructor with a one-element array holding null. That array then goes
     * through mapValidObjects like any other input.
     */
    public TCThumbnail2DFileProvider()
    {
        this((Object)null);
    }

    public TCThumbnail2DFileProvider(Object inputObject)
    {
        this(new Object[] { inputObject });
    }

    /**
     * Every collection is created before setInputObjects runs, because mapValidObjects clears and
     * fills m_compObjectListMap. The icon size starts as the string "32", the form
     * TCTypeRenderer.getIcon takes.
     */
    public TCThumbnail2DFileProvider(Object inputObjects[])
    {
        m_searchOrderArrays = null;
        m_inputComps = null;
        m_processedComps = new ArrayList();
        m_downloadedComps = new ArrayList();
        m_callBackProblemComps = new HashSet();
        m_downloadedFilesMap = new HashMap<String,String>();
        m_compObjectListMap = new HashMap<TCComponent,List<Object>>();
        m_imageConsumer = null;
        m_iconSize = Integer.toString(32);
        m_returnIconEnabled = true;
        
        setInputObjects(inputObjects);
    }

    /**
     * Looks only at the first adapted component and works synchronously on the calling thread. It
     * returns null when there are no inputs or when an exception is logged.
     */
    public Image getThumbnailImage(Display display, Dimension dimension)
    {
        try
        {
            // m_inputComps is never null after construction, because mapValidObjects returns an
            // empty list for null or empty input.
            if(m_inputComps.isEmpty())
                return null;
            TCComponent tccomponent = (TCComponent)m_inputComps.get(0);
            Image image = getThumbnailImage(display, (TCComponent)m_inputComps.get(0));
            // The inner lookup already returns an icon on most of its paths. It returns null after
            // it catches an exception, and this step then tries the icon once more when icons are
            // enabled.
            if(image == null && m_returnIconEnabled)
                image = getIconImage(tccomponent);
            if(image != null && dimension != null)
                image = ImageHelper.resizeImage(display, image, dimension, true);
            return image;
        }
        catch(Exception exception)
        {
            Logger.getLogger(getClass()).error(exception.getClass().getName(), exception);
        }
        return null;
    }

    /**
     * Returns at once. Images reach the consumer later through display.asyncExec, each one as it
     * becomes available. The consumer is stored before the session lookup, so it stays set even if
     * queuing fails.
     */
    public void provideImageTo(IThumbnail2DFileConsumer ithumbnail2dfileconsumer)
    {
        m_imageConsumer = ithumbnail2dfileconsumer;
        try
        {
            Activator activator = Activator.getDefault();
            ISessionService isessionservice = OSGIUtil.getService(activator, ISessionService.class);
            TCSession tcsession = (TCSession)isessionservice.getSession(TCSession.class.getName());
            // The operation holds the list object that was current when it was queued. Calling
            // setInputObjects later replaces m_inputComps with a new list and does not change what
            // this run processes.
            tcsession.queueOperationLater(new IC_GetThumbnailImagesOperation(m_inputComps, new IC_RenderingFileHandler()));
        }
        catch(Exception exception)
        {
            Logger.getLogger(getClass()).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Static, so the order changes for all instances. It also changes the cache key suffix on the
     * next run, and paths cached under the old orders are then no longer found. Passing null makes
     * the next lookup read the preference again.
     */
    public static void setDatasetTypeOrders(String datasetTypeOrders[])
    {
        m_orderedNamedReferences = datasetTypeOrders;
    }

    public void setIconSize(int iconSize)
    {
        m_iconSize = Integer.toString(iconSize);
    }
    
    /**
     * Replaces both the component list and the component-to-objects map used when images are
     * delivered.
     */
    public List<TCComponent> setInputObjects(Object[] inputObjects) {
    	m_inputComps = mapValidObjects(inputObjects);
    	return m_inputComps;
    }

    public static void setRelationOrders(String relationTypeOrders[])
    {
        m_orderedRelationTypes = relationTypeOrders;
    }

    public void setReturnIcon(boolean returnIconEnabled)
    {
        m_returnIconEnabled = returnIconEnabled;
    }

    private class IC_GetThumbnailImagesOperation extends AbstractAIFOperation
    {

        public void executeOperation()
            throws Exception
        {
            // These three collections describe only the current run. The callbacks index into
            // m_downloadedComps, so it must be reset before new tickets are queued.
            m_processedComps.clear();
            m_callBackProblemComps.clear();
            m_downloadedComps.clear();
            if(m_compsToProcess == null || m_compsToProcess.isEmpty())
                return;
            // Recomputed before processMemoryMap so the cache keys match the search orders this
            // run uses. For example, relations R1,R2 and dataset type D1 give "R1,R2,D1".
            m_searchOrderArrays = stringArrayConcat(getOrderedRelationTypes(), getOrderedNamedReferences(), ",").toString();
            Display display = getDisplay();
            Set problemComps = new HashSet();
            // Components whose path is already cached are drawn here right away. Only the ones
            // never seen before come back in uncachedComps and go on to a ticket request.
            List uncachedComps = processMemoryMap(m_compsToProcess, problemComps);
            Map ticketMap = new HashMap();
            FileCacheProxy filecacheproxy = null;
            if(!uncachedComps.isEmpty())
            {
                // The file cache proxy is only needed when tickets must be fetched. If Init fails,
                // the method returns before the ticket, retry and remainder steps. Components
                // relocated from the cache were already handed to the consumer by then.
                filecacheproxy = new FileCacheProxy();
                try
                {
                    filecacheproxy.Init();
                }
                catch(FMSException fmsexception)
                {
                    Logger.getLogger(getClass()).error(fmsexception.getLocalizedMessage(), fmsexception);
                    return;
                }
                try
                {
                    Thumbnail.SearchOrders searchorders = new Thumbnail.SearchOrders();
                    searchorders.relationSearchOrder = getOrderedRelationTypes();
                    searchorders.datasetTypeSearchOrder = getOrderedNamedReferences();
                    Map noTicketMap = new HashMap();
                    // The tickets are requested in the order of uncachedComps, and each ticket is matched
                    // back to its component by position.
                    com.teamcenter.services.internal.rac.core._2009_10.Thumbnail.ThumbnailFileTicketsResponse thumbnailfileticketsresponse = ThumbnailService.getService(((TCComponent)uncachedComps.get(0)).getSession()).getThumbnailFileTickets((TCComponent[])uncachedComps.toArray(new TCComponent[uncachedComps.size()]), searchorders);
                    // When the service returns no tickets, neither map gets an entry. Those
                    // components are later picked up by the remainder step, which gives them
                    // icons.
                    if(thumbnailfileticketsresponse.thumbnailFileTickets != null && thumbnailfileticketsresponse.thumbnailFileTickets.length > 0)
                    {
                        for(int i = 0; i < uncachedComps.size(); i++)
                        {
                            TCComponent tccomponent = (TCComponent)uncachedComps.get(i);
                            String ticket = thumbnailfileticketsresponse.thumbnailFileTickets[i];
                            // An empty ticket means the service found no thumbnail file. The
                            // component is remembered with an empty path, so the next run
                            // relocates it straight to an icon without asking the service again.
                            if(!ticket.equals(""))
                            {
                                ticketMap.put(tccomponent, ticket);
                                continue;
                            }
                            noTicketMap.put(tccomponent, "");
                            m_downloadedFilesMap.put(buildDLFileMapKey(tccomponent), "");
                        }

                    }
                    if(!noTicketMap.isEmpty())
                    {
                        if(m_debug_ListActivityLevel > 0)
                            Logger.getLogger(getClass()).info((new StringBuilder("Found ")).append(noTicketMap.size()).append(" components without any file tickets").toString());
                        // An empty path makes createImageAsAvailable fall back to the type icon
                        // when icons are enabled.
                        updateImagesFromMap(display, noTicketMap, problemComps);
                    }
                }
                catch(Exception exception)
                {
                    Logger.getLogger(getClass()).error(exception.getLocalizedMessage(), exception);
                }
            }
            if(!ticketMap.isEmpty())
            {
                // Tickets are copied out of the HashMap into an array, in whatever order the map
                // iterates. Only m_downloadedComps keeps the index pairing, because the map order
                // is unrelated to uncachedComps.
                String tickets[] = new String[ticketMap.size()];
                int j = 0;
                TCComponent tccomponent1;
                // The update clause runs after each body pass. So m_downloadedComps.get(j) is
                // always the component whose ticket is tickets[j], and the download callbacks rely on
                // that when they look up the component by index.
                for(Iterator iterator = ticketMap.entrySet().iterator(); iterator.hasNext(); m_downloadedComps.add(j++, tccomponent1))
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    tickets[j] = (String)entry.getValue();
                    tccomponent1 = (TCComponent)entry.getKey();
                }

                // Two extra arrays, each the size of the ticket array, are passed with the tickets
                // to the file cache call.
                String as1[] = new String[tickets.length];
                int ai[] = new int[tickets.length];
                try
                {
                    // filecacheproxy is only null when uncachedComps was empty, and in that case ticketMap is
                    // empty as well.
                    if(filecacheproxy != null)
                        filecacheproxy.getRenderingFiles("THM", m_fileHandler, null, tickets, as1, ai);
                }
                catch(FMSException fmsexception1)
                {
                    Logger.getLogger(getClass()).error(fmsexception1.getLocalizedMessage(), fmsexception1);
                }
            }
            // Components whose image creation threw during relocation or the no-ticket step get
            // the slower per-component search first. After them come the components whose download
            // callback threw.
            if(!problemComps.isEmpty())
            {
                if(m_debug_ListActivityLevel > 0)
                    Logger.getLogger(getClass()).info((new StringBuilder("Found ")).append(problemComps.size()).append(" non-ticket components needing extra work").toString());
                updateImageWithOldMethod(display, problemComps);
            }
            if(!m_callBackProblemComps.isEmpty())
            {
                if(m_debug_ListActivityLevel > 0)
                    Logger.getLogger(getClass()).info((new StringBuilder("Found ")).append(m_callBackProblemComps.size()).append(" ticket components needing extra work").toString());
                updateImageWithOldMethod(display, m_callBackProblemComps);
            }
            // Any component not yet marked processed, for example one whose tickets never arrived,
            // gets an empty path here. It thus receives an icon, and those that still throw go to
            // the per-component search.
            if(m_processedComps.size() < m_compsToProcess.size())
            {
                problemComps.clear();
                Map remainderMap = new HashMap(m_compsToProcess.size());
                for(Iterator iterator1 = m_compsToProcess.iterator(); iterator1.hasNext();)
                {
                    TCComponent tccomponent2 = (TCComponent)iterator1.next();
                    if(!m_processedComps.contains(tccomponent2))
                        remainderMap.put(tccomponent2, "");
                }

                updateImagesFromMap(display, remainderMap, problemComps);
                if(!problemComps.isEmpty())
                {
                    if(m_debug_ListActivityLevel > 0)
                        Logger.getLogger(getClass()).info((new StringBuilder("Found ")).append(problemComps.size()).append(" remainder components needing extra work").toString());
                    updateImageWithOldMethod(display, problemComps);
                }
            }
        }

        List m_compsToProcess;
        IRenderingFileHandler m_fileHandler;

        public IC_GetThumbnailImagesOperation(List list, IRenderingFileHandler irenderingfilehandler)
        {
            m_fileHandler = null;
            m_compsToProcess = list;
            m_fileHandler = irenderingfilehandler;
        }
    }

    private class IC_RenderingFileHandler
        implements IRenderingFileHandler
    {

        /**
         * i is the position of the ticket in the array sent to the file cache, so it selects the
         * matching component in m_downloadedComps. The path is cached and an image is built only
         * while the consumer is live. Returns 0 in every case.
         */
        public int renderFileAvailable(int i, Object obj, String filePath)
        {
            try
            {
                if(m_imageConsumer != null && !m_imageConsumer.isDisposed())
                {
                    TCComponent tccomponent = (TCComponent)m_downloadedComps.get(i);
                    m_downloadedFilesMap.put(buildDLFileMapKey(tccomponent), filePath);
                    Image image = createImageAsAvailable(getDisplay(), tccomponent, filePath, m_callBackProblemComps);
                    if(image != null)
                        updateImageToConsumer(tccomponent, image);
                }
            }
            catch(Exception exception)
            {
                Logger.getLogger(getClass()).error(exception.getLocalizedMessage(), exception);
            }
            return 0;
        }

        /**
         * A failed download is cached as an empty path, so later runs go straight to the icon. The
         * icon is built and marked processed whether or not a consumer is attached.
         */
        public int renderFileFailure(int i, Object obj, FMSException fmsexception)
        {
            try
            {
                TCComponent tccomponent = (TCComponent)m_downloadedComps.get(i);
                m_downloadedFilesMap.put(buildDLFileMapKey(tccomponent), "");
                Image image = createImageAsAvailable(getDisplay(), tccomponent, "", m_callBackProblemComps);
                if(image != null)
                    updateImageToConsumer(tccomponent, image);
            }
            catch(Exception exception)
            {
                Logger.getLogger(getClass()).error(exception.getLocalizedMessage(), exception);
            }
            return 0;
        }

        IC_RenderingFileHandler()
        {
        }
    }


    // Cache key: component uid plus the current search orders.
    private String buildDLFileMapKey(TCComponent tccomponent)
    {
        return (new StringBuilder(String.valueOf(tccomponent.getUid()))).append(",").append(m_searchOrderArrays).toString();
    }

    /**
     * Builds an image from a file path, or an icon for an empty path, and records the outcome in
     * m_processedComps or problemComps.
     */
    private Image createImageAsAvailable(Display display, TCComponent tccomponent, String filePath, Set problemComps)
    {
        Image image = null;
        try
        {
            // For a non-empty path, SWT loads the image file directly. A file that cannot be
            // decoded throws, and the component goes to problemComps.
            if(!filePath.equals(""))
            {
                image = new Image(display, filePath);
            } else
            {
                if(m_returnIconEnabled)
                    image = getIconImage(tccomponent);
            }
            // A component counts as processed only when no exception was thrown, even if the image
            // is null. If something throws, the component goes into problemComps so the old per-component
            // lookup can retry it.
            m_processedComps.add(tccomponent);
        }
        catch(Exception exception)
        {
            problemComps.add(tccomponent);
            Logger.getLogger(getClass()).debug(exception.getLocalizedMessage(), exception);
        }
        return image;
    }

    /**
     * Returns only the non-null images, keyed by component. Components that threw are added to
     * problemComps, and those that yield null are left out silently.
     */
    private Map createImagesAsAvailable(Display display, Map map, Set problemComps)
    {
        Map imageMap = new HashMap(map.size());
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            TCComponent tccomponent = (TCComponent)entry.getKey();
            Image image = createImageAsAvailable(display, tccomponent, (String)entry.getValue(), problemComps);
            if(image != null)
                imageMap.put(tccomponent, image);
        }

        return imageMap;
    }

    /**
     * Prefers the display of a live consumer. With no consumer, or a disposed one, it uses the
     * current platform display.
     */
    private Display getDisplay()
    {
        Display display = null;
        if(m_imageConsumer != null && !m_imageConsumer.isDisposed())
            display = m_imageConsumer.getDisplay();
        if(display == null)
            display = PlatformHelper.getCurrentDisplay();
        return display;
    }

    /**
     * Converts the Swing type icon into an SWT image at m_iconSize. It returns null when no icon
     * or descriptor is available.
     */
    private Image getIconImage(TCComponent tccomponent)
    {
        Image image = null;
        ImageIcon imageicon = TCTypeRenderer.getIcon(tccomponent, false, m_iconSize);
        if(imageicon != null)
        {
            ImageDescriptor imagedescriptor = ImageUtilities.getImageDescriptor(imageicon);
            if(imagedescriptor != null)
                image = imagedescriptor.createImage();
        }
        return image;
    }

    /**
     * Loaded once and then cached in the static field. The preference is read first, and the
     * registry array is used when the preference is null or empty.
     */
    private String[] getOrderedNamedReferences()
    {
        if(m_orderedNamedReferences == null)
        {
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            m_orderedNamedReferences = tcpreferenceservice.getStringValues("TC__thumbnail_dataset_type_order");
            if(m_orderedNamedReferences == null || m_orderedNamedReferences.length == 0)
            {
                Registry registry = Registry.getRegistry(this);
                m_orderedNamedReferences = registry.getStringArray("TCThumbnail2DFileProvider_OrderedNamedReferences");
            }
        }
        return m_orderedNamedReferences;
    }

    /**
     * Same lazy static loading as the dataset type order, with its own preference and registry
     * key. The result orders which related objects of a revision are searched.
     */
    private String[] getOrderedRelationTypes()
    {
        if(m_orderedRelationTypes == null)
        {
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            m_orderedRelationTypes = tcpreferenceservice.getStringValues("TC__thumbnail_relation_order");
            if(m_orderedRelationTypes == null || m_orderedRelationTypes.length == 0)
            {
                Registry registry = Registry.getRegistry(this);
                m_orderedRelationTypes = registry.getStringArray("TCThumbnail2DFileProvider_OrderedRelationTypes");
            }
        }
        return m_orderedRelationTypes;
    }

    /**
     * Finds one thumbnail for a supported component kind by walking to an item revision or a
     * dataset. The first loadable image among related datasets wins, then the dataset's own image,
     * then the type icon.
     */
    private Image getThumbnailImage(Display display, TCComponent tccomponent)
        throws Exception
    {
        String type = tccomponent.getType();
        // The negated instanceof tests are joined by &&, and the result is joined by || with the
        // file-cache check. So unsupported kinds always get the icon path, and so does every kind
        // when the file cache is disabled.
        if(!(tccomponent instanceof TCComponentDataset) && !(tccomponent instanceof TCComponentItem) && !(tccomponent instanceof TCComponentItemRevision) && !(tccomponent instanceof TCComponentBOMLine) && !(tccomponent instanceof TCComponentUser) && !type.equals("BOMView Revision") || !FmsFileCacheProxy.isFccEnabled())
        {
            if(m_returnIconEnabled)
                return getIconImage(tccomponent);
            else
                return null;
        }
        TCComponentDataset tccomponentdataset = null;
        try
        {
            TCComponentItemRevision tccomponentitemrevision = null;
            if(tccomponent instanceof TCComponentDataset)
                tccomponentdataset = (TCComponentDataset)tccomponent;
            else
            if(tccomponent instanceof TCComponentUser)
            {
                TCComponentUser tccomponentuser = (TCComponentUser)tccomponent;
                // A user maps to an Image dataset found by the user_name property of the
                // referenced person. The item revision stays null, so only the dataset step below
                // applies.
                TCComponentPerson tccomponentperson = (TCComponentPerson)tccomponentuser.getReferenceProperty("person");
                TCSession tcsession = tccomponentperson.getSession();
                TCComponentDatasetType tccomponentdatasettype = (TCComponentDatasetType)tcsession.getTypeComponent("Image");
                tccomponentdataset = tccomponentdatasettype.find(tccomponentperson.getProperty("user_name"));
            } else
            if(tccomponent instanceof TCComponentItem)
            {
                TCComponentItem tccomponentitem = (TCComponentItem)tccomponent;
                tccomponentitemrevision = tccomponentitem.getLatestItemRevision();
            } else
            if(tccomponent instanceof TCComponentItemRevision)
                tccomponentitemrevision = (TCComponentItemRevision)tccomponent;
            else
            if(tccomponent instanceof TCComponentBOMLine)
                tccomponentitemrevision = ((TCComponentBOMLine)tccomponent).getItemRevision();
            else
            if(type.equals("BOMView Revision"))
            {
                // A BOM view revision resolves to the first item revision found among the objects
                // that reference it. If there is none, the search falls through to the icon.
                AIFComponentContext aaifcomponentcontext[] = tccomponent.whereReferenced();
                AIFComponentContext aaifcomponentcontext1[] = aaifcomponentcontext;
                int i = aaifcomponentcontext1.length;
                for(int j = 0; j < i; j++)
                {
                    AIFComponentContext aaifcomponentcontext2 = aaifcomponentcontext1[j];
                    if(aaifcomponentcontext2.getComponent() instanceof TCComponentItemRevision)
                    {
                        tccomponentitemrevision = (TCComponentItemRevision)aaifcomponentcontext2.getComponent();
                        break;
                    }
                }

            }
            String as[] = new String[1];
            if(tccomponentitemrevision != null)
            {
                // Related objects are returned for the configured relation types. Only datasets
                // are tried, in the order they are returned, and the first one with a loadable
                // named reference in dataset type order wins.
                AIFComponentContext aaifcomponentcontext3[] = tccomponentitemrevision.getRelated(getOrderedRelationTypes());
                if(aaifcomponentcontext3 != null && aaifcomponentcontext3.length > 0)
                {
                    AIFComponentContext aaifcomponentcontext4[] = aaifcomponentcontext3;
                    int k = aaifcomponentcontext3.length;
                    for(int l = 0; l < k; l++)
                    {
                        AIFComponentContext aaifcomponentcontext5 = aaifcomponentcontext4[l];
                        TCComponent tccomponent1 = (TCComponent)aaifcomponentcontext5.getComponent();
                        if(tccomponent1 instanceof TCComponentDataset)
                        {
                            Image image = ImageHelper.firstLoadableImage(display, (TCComponentDataset)tccomponent1, getOrderedNamedReferences(), as);
                            if(image != null)
                                return image;
                        }
                    }

                }
            }
            // Reached for datasets and users, or when no related dataset of a revision gave an
            // image. A dataset without a loadable reference falls back to the icon.
            if(tccomponentdataset != null)
            {
                Image image1 = ImageHelper.firstLoadableImage(display, tccomponentdataset, getOrderedNamedReferences(), as);
                if(image1 != null)
                    return image1;
                if(m_returnIconEnabled)
                    return getIconImage(tccomponent);
                else
                    return null;
            }
            if(!m_returnIconEnabled)
                return null;
            else
                return getIconImage(tccomponent);
        }
        catch(Exception exception)
        {
            // Any failure during the search yields null rather than an icon. The caller in
            // getThumbnailImage(Display, Dimension) then retries the icon.
            Logger.getLogger(getClass()).error(exception);
        }
        return null;
    }

    /**
     * Example: inputs o1, o2, o3, where o1 and o3 adapt to component C and o2 does not. The result
     * is [C], with C mapped to [o1, o3].
     */
    private List mapValidObjects(Object inputObjects[])
    {
        m_compObjectListMap.clear();
        // The map is cleared even for empty input, so images from an earlier run are no longer
        // routed to old objects.
        if(inputObjects == null || inputObjects.length == 0)
            return Collections.emptyList();
        List list = new ArrayList(inputObjects.length);
        Object aobj1[] = inputObjects;
        int i = aobj1.length;
        for(int j = 0; j < i; j++)
        {
            Object obj = aobj1[j];
            TCComponent tccomponent = AdapterUtil.getAdapter(obj, TCComponent.class);
            // Objects that do not adapt are dropped. Each component appears once in the list and
            // maps to every object that adapted to it.
            if(tccomponent != null)
            {
                List objectList = (List)m_compObjectListMap.get(tccomponent);
                if(objectList == null)
                {
                    objectList = new ArrayList(1);
                    m_compObjectListMap.put(tccomponent, objectList);
                    list.add(tccomponent);
                }
                objectList.add(obj);
            }
        }

        return list;
    }

    /**
     * Example: the cache holds a path for A and an empty path for B, and C is unknown. A is drawn
     * from its file, B becomes an icon, and only [C] is returned for ticket lookup.
     */
    private List processMemoryMap(List list, Set problemComps)
    {
        List relocatedComps = new ArrayList(list.size());
        Map relocatedMap = new HashMap(list.size());
        String filePath;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            TCComponent tccomponent = (TCComponent)iterator.next();
            // Keys include the current search orders, so a cached entry is reused only under the
            // same relation and dataset type orders.
            if((filePath = (String)m_downloadedFilesMap.get(buildDLFileMapKey(tccomponent))) != null)
                relocatedMap.put(tccomponent, filePath);
            else
                relocatedComps.add(tccomponent);
        }

        if(m_debug_ListActivityLevel > 0)
            Logger.getLogger(getClass()).info((new StringBuilder("Relocated ")).append(relocatedMap.size()).append(" of ").append(list.size()).append(" components.").toString());
        updateImagesFromMap(getDisplay(), relocatedMap, problemComps);
        return relocatedComps;
    }

    /**
     * Joins both arrays with separator between the elements. Either array may be null or empty.
     */
    private StringBuilder stringArrayConcat(String first[], String second[], String separator)
    {
        // Example: ["R1","R2"] and ["D1"] with "," give "R1,R2,D1". If both arrays are null or
        // empty, the result is empty.
        StringBuilder stringbuilder = new StringBuilder();
        if(first != null && first.length > 0)
        {
            stringbuilder.append(first[0]);
            for(int i = 1; i < first.length; i++)
            {
                stringbuilder.append(separator);
                stringbuilder.append(first[i]);
            }

        }
        if(second != null && second.length > 0)
        {
            if(stringbuilder.length() > 1)
                stringbuilder.append(separator);
            stringbuilder.append(second[0]);
            for(int j = 1; j < second.length; j++)
            {
                stringbuilder.append(separator);
                stringbuilder.append(second[j]);
            }

        }
        return stringbuilder;
    }

    /**
     * Creates images on the calling thread and hands the whole batch to the consumer in a single
     * async runnable.
     */
    private void updateImagesFromMap(Display display, Map map, Set problemComps)
    {
        if(!map.isEmpty())
        {
            Map imageMap = createImagesAsAvailable(display, map, problemComps);
            if(!imageMap.isEmpty())
                updateImagesToConsumer(imageMap);
        }
    }

    /**
     * Posting through asyncExec makes the consumer's updateImage run on the UI thread. The
     * disposed check is repeated inside the runnable, because the consumer may be disposed between
     * posting and running.
     */
    private void updateImagesToConsumer(Map map)
    {
        if(m_imageConsumer != null && !m_imageConsumer.isDisposed())
        {
            Display display = getDisplay();
            if(display != null)
                display.asyncExec(new Runnable() {
					@Override
					public void run() {
                        if (m_imageConsumer == null || m_imageConsumer.isDisposed())
                            return;
                        try {
                            java.util.Map.Entry entry;
                            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                                entry = (java.util.Map.Entry) iterator.next();
                                TCComponent tccomponent = (TCComponent) entry.getKey();
                                Image image = (Image) entry.getValue();
                                // When no object mapping exists, the component itself is passed to
                                // the consumer as the key.
                                if (!m_compObjectListMap.isEmpty()) {
                                    List list = (List) m_compObjectListMap.get(tccomponent);
                                    if (list != null) {
                                        int i = 0;
                                        for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
                                            Object obj = iterator1.next();
                                            // The first mapped object receives the original image.
                                            // Each further object receives its own copy, so no two
                                            // objects share one Image instance.
                                            if (i++ == 0)
                                                m_imageConsumer.updateImage(obj, image);
                                            else
                                                m_imageConsumer.updateImage(obj, createImageCopy(image));
                                        }

                                    }
                                } else {
                                    m_imageConsumer.updateImage(tccomponent, image);
                                }
                            }
                        } catch (Exception exception) {
                            Logger.getLogger(TCThumbnail2DFileProvider.class).error(exception.getClass().getName(), exception);
                        }
                    }

					// Flag 0 is the SWT copy mode. It builds a new image on the same device with
					// identical pixels.
					private Image createImageCopy(Image image) {
						return new Image(image.getDevice(), image, 0);
					}
                });
        }
    }

    /**
     * Delivers one image, as the download callbacks and the per-component search need. Here every
     * mapped object receives the same Image instance.
     */
    private void updateImageToConsumer(TCComponent comp, Image image)
    {
        if(m_imageConsumer != null && !m_imageConsumer.isDisposed())
        {
            Display display = getDisplay();
            if(display != null)
                display.asyncExec(new Runnable() {
					@Override
					public void run() {
					    try
                        {
                            if(!m_compObjectListMap.isEmpty())
                            {
                                List list = (List)m_compObjectListMap.get(comp);
                                if(list != null)
                                {
                                    Iterator iterator = list.iterator();
                                    do
                                    {
                                        if(!iterator.hasNext())
                                            break;
                                        Object obj = iterator.next();
                                        m_imageConsumer.updateImage(obj, image);
                                    } while(true);
                                }
                            } else
                            {
                                m_imageConsumer.updateImage(comp, image);
                            }
                        }
                        catch(Exception exception)
                        {
                            Logger.getLogger(getClass()).error(exception.getLocalizedMessage(), exception);
                        }
					}
                });
        }
    }

    /**
     * Runs the synchronous per-component search on the operation's thread. Each component is
     * marked processed whether or not an image was found, so the remainder step does not take it
     * up again.
     */
    private void updateImageWithOldMethod(Display display, Set set)
        throws Exception
    {
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            TCComponent tccomponent = (TCComponent)iterator.next();
            Image image = getThumbnailImage(display, tccomponent);
            if(image != null)
                updateImageToConsumer(tccomponent, image);
            m_processedComps.add(tccomponent);
        }

    }

    public static final String REG_NAME_ORDERED_NAMED_REFERENCES = "TCThumbnail2DFileProvider_OrderedNamedReferences";
    public static final String REG_NAME_ORDERED_RELATION_TYPES = "TCThumbnail2DFileProvider_OrderedRelationTypes";
    /**
     * The joined search orders of the current run, used as the suffix of every cache key.
     */
    private String m_searchOrderArrays;
    /**
     * Static and lazily loaded. A null value means the preference has not been read yet.
     */
    private static String m_orderedNamedReferences[];
    private static String m_orderedRelationTypes[];
    private List m_inputComps;
    /**
     * Components already handed an outcome in this run. The remainder step compares this list with
     * the run's input.
     */
    private List m_processedComps;
    /**
     * Position j holds the component whose ticket was sent at index j. The callbacks look up their
     * component by this index.
     */
    private List m_downloadedComps;
    /**
     * Filled by the download callbacks when image creation throws, and retried by the
     * per-component search.
     */
    private Set m_callBackProblemComps;
    /**
     * Maps a cache key to a downloaded file path, or to an empty path when no thumbnail exists. It
     * lives as long as the provider.
     */
    private Map m_downloadedFilesMap;
    /**
     * Maps each adapted component to the input objects that produced it, in input order.
     */
    private Map m_compObjectListMap;
    private IThumbnail2DFileConsumer m_imageConsumer;
    /**
     * Info logging of the per-step counts runs only when this level is above zero.
     */
    private int m_debug_ListActivityLevel;
    private static final String NULL_FILEPATH = "";
    private static final String PREF_NAME_ORDERED_NAMED_REFERENCES = "TC__thumbnail_dataset_type_order";
    private static final String PREF_NAME_ORDERED_RELATION_TYPES = "TC__thumbnail_relation_order";
    /**
     * Kept as a string because TCTypeRenderer.getIcon takes the size in that form.
     */
    private String m_iconSize;
    /**
     * When false, every path that would fall back to a type icon returns null instead.
     */
    private boolean m_returnIconEnabled;
}
