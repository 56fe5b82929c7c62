/*
 * Client-side wrapper around a remote classification service stub. Each public method passes its
 * arguments to the stub, reads the holder objects the stub fills, and turns their values into
 * client types such as search results, hierarchy node descriptors, key-LOV entries, unit
 * definitions or components. Most failures are rethrown through handleException, while several
 * lookup methods log the failure and return null or an empty array instead. fetchStub builds the
 * stub from the session's SOA connection and hands this service to ICSFormat, ICSKeyLov and
 * TCICSClass. The preference, type and import/export services must be set through their setters
 * before any method that uses them is called. XML import and export move files through transient
 * tickets and the file cache proxy, and two type uids are cached in fields after their first
 * lookup.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ics.GCSService;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminKeyLOV;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSAttributeNumericValNUnit;
import com.teamcenter.rac.kernel.ics.ICSAutoFilterValue;
import com.teamcenter.rac.kernel.ics.ICSBaseObjectId;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeChildren;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSMoveICOsErrorDescriptor;
import com.teamcenter.rac.kernel.ics.ICSOptimizeUnitDisplay;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.kernel.ics.ICSTableICOWrapper;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCSApplicationObject;
import com.teamcenter.soaictstubs.ICCSApplicationObjectHolder;
import com.teamcenter.soaictstubs.ICCSClassHolder;
import com.teamcenter.soaictstubs.ICCSDictionaryHolder;
import com.teamcenter.soaictstubs.ICCSGCSService;
import com.teamcenter.soaictstubs.ICCSKeyLovHolder;
import com.teamcenter.soaictstubs.ICCSService;
import com.teamcenter.soaictstubs.ICCSViewHolder;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTImportExportService;
import com.teamcenter.soaictstubs.ICSChildren_s;
import com.teamcenter.soaictstubs.ICSChildren_sHolder;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.ICSUNITDefinition_s;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.icoSeqHolder;
import com.teamcenter.soaictstubs.icschildrenSeqHolder;
import com.teamcenter.soaictstubs.icspropSeqSeq_tHolder;
import com.teamcenter.soaictstubs.icsunitdefinitionSeqHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The fields are shared by all callers of one service instance: the two type-uid caches start out
 * null and are written lazily by the component lookup methods. The dummy-tree array is read by
 * getRootRules and isDummyUserObject.
 */
public class TCClassificationService extends AbstractTCService
{
    /**
     * Two placeholder rule trees. getRootRules puts them into null slots of its result, and
     * isDummyUserObject compares against them by reference, so what matters is the identity of
     * these objects, not their content.
     */
    protected TCComponentAMTree[] m_dummyTrees = new TCComponentAMTree[2];
    /**
     * Only emits debug output when its level allows it; the static block below can raise the level
     * to DEBUG.
     */
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.kernel.TCClassificationService.class);
    /**
     * Type uid of file components, learned from the first file component that getTCFileComponent
     * finds; while it is null, every lookup goes through the untyped component-manager call.
     */
    private String m_tcFileTypeUid;
    /**
     * Uid of the "icm0" type component, fetched on first use by getTCComponent or
     * getTCComponentICO; getTCComponent compares object type uids against it to decide whether a
     * uid belongs to an ICO.
     */
    private String m_tcICOTypeUid;
    /**
     * Read by askDatasetForNode, useAccessControl and displayUnformattedNumbers; it must be set
     * before any of those runs.
     */
    private TCPreferenceService m_prefSvc;
    /**
     * Used by getTCComponent to look up the type uid of an object; it must be set before that
     * method or its callers (askNodeComponent, getActualClassifiedComponent, askDatasetForNode)
     * run.
     */
    private TCTypeService m_typeSvc;
    /**
     * Supplies the import/export stub that xmlImport and putFile use for temporary directories and
     * new file names.
     */
    private TCImportExportService m_ies;
    /**
     * Flag values for the findValues overloads. 8, 16 and 32 are single bits that can be combined,
     * while 0, 1 and 2 are small values rather than bits. The two longer findValues overloads
     * always OR in 16 (0x10), and the longest one maps flags == 2 to 8 | 16 | 32.
     */
    public static final int FIND_VALUES_UNIT_SYSTEM_NONE = 0;
    public static final int FIND_VALUES_UNIT_SYSTEM_METRIC = 1;
    public static final int FIND_VALUES_UNIT_SYSTEM_NONMETRIC = 2;
    public static final int FIND_VALUES_BOTH_UNIT_SYSTEMS = 8;
    public static final int FIND_VALUES_BOTH_UNIT_SYSTEMS_IDENTIFY = 16;
    public static final int FIND_VALUES_UNIT_SYSTEMS_NONE = 32;

    static {
        // When the "ICS" debug channel is switched on and the logger would not print debug output,
        // the logger level is raised to DEBUG. After that, the logger.debug calls in the
        // class-mapping and unit methods produce output.
        if(Debug.isOn("ICS") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Builds a new stub on the session's SOA connection. As a side effect, it gives this service
     * to ICSFormat, ICSKeyLov and TCICSClass through their static setService methods, so those
     * classes see this instance from then on.
     */
    protected ICCSService fetchStub()
    {
        ICCSService service = new ICCSService(getSession().getSoaConnection());
        ICSFormat.setService(this);
        ICSKeyLov.setService(this);
        TCICSClass.setService(this);
        return service;
    }

    /**
     * Returns the base class's stub narrowed to ICCSService, so every call site can use the
     * classification stub methods without casting.
     */
    protected ICCSService getStub()
    {
        return (ICCSService)super.getStub();
    }

    /**
     * Must be called before askDatasetForNode auto-creates a dataset, before useAccessControl and
     * before displayUnformattedNumbers, all of which read preferences through this field.
     */
    public void setPreferenceService(TCPreferenceService preferenceservice)
    {
        m_prefSvc = preferenceservice;
    }

    /**
     * Must be set before getTCComponent is used, since that method asks this service for an
     * object's type uid.
     */
    public void setTypeService(TCTypeService typeservice)
    {
        m_typeSvc = typeservice;
    }

    /**
     * Must be set before xmlImport or putFile, which take the import/export stub from this
     * service.
     */
    public void setImportExportService(TCImportExportService tcimportexportservice)
    {
        m_ies = tcimportexportservice;
    }

    /**
     * Creates the client wrapper first and then asks the server for a matching application object,
     * which retrieveNewICSAppObjStub stores into the wrapper. Any failure, including one from the
     * wrapper constructor, becomes a TCException whose message carries the application name.
     */
    public ICSApplicationObject newICSApplicationObject(String appName)
            throws TCException
    {
        ICSApplicationObject apo = null;
        try
        {
            apo = new ICSApplicationObject(appName, getSession());
            retrieveNewICSAppObjStub(apo);
        }
        catch(Exception exception){throw handleException("newICSApplicationObject( " + appName + " ) " + exception);}
        return apo;
    }

    /**
     * Fills the wrapper with a new server-side application object named after the wrapper's
     * application name. The holder is only read after newICCSApplication returns, so a failed call
     * leaves the wrapper uninitialized and raises a TCException instead.
     */
    public void retrieveNewICSAppObjStub(ICSApplicationObject apo)
            throws TCException
    {
        try
        {
            ICCSApplicationObjectHolder appobjholder = new ICCSApplicationObjectHolder();
            getStub().newICCSApplication(apo.getAppName(), appobjholder);
            apo.initialize(appobjholder.value);
        }
        catch(Exception exception){throw handleException("retriveNewICCSServiceStub( " + apo.getAppName() + " ) " + exception);}
    }

    /**
     * Releases the server object behind the wrapper through freeICSApplicationObject; the wrapper
     * object itself is not changed here.
     */
    public void deleteICSApplicationObject(ICSApplicationObject apo)
            throws TCException
    {
        freeICSApplicationObject(apo.getStubObject());
    }

    /**
     * Sends the stub object back to the server for release; a server error surfaces as a
     * TCException.
     */
    public void freeICSApplicationObject(ICCSApplicationObject apo)
            throws TCException
    {
        try
        {
            getStub().freeICCSApplication(apo);
        }
        catch(Exception exception){throw handleException(exception);}
    }

    /**
     * Creates the GCS wrapper and attaches a freshly built GCS stub to it. Unlike
     * newICSApplicationObject, no server call is made to create a remote object here.
     */
    public GCSService newGCSService(String appName)
            throws TCException
    {
        GCSService service = null;
        try
        {
            service = new GCSService(appName, getSession());
            retrieveNewGCSServiceStub(service);
        }
        catch(Exception exception){throw handleException("newGCSService( " + appName + " ) " + exception);}
        return service;
    }

    /**
     * The GCS stub is constructed directly on the session's SOA connection and passed to the
     * wrapper's initialize method; a failure is reported with the wrapper's application name.
     */
    public void retrieveNewGCSServiceStub(GCSService service)
            throws TCException
    {
        try
        {
            ICCSGCSService servicestub = new ICCSGCSService(getSession().getSoaConnection());
            service.initialize(servicestub);
        }
        catch(Exception exception){throw handleException("retriveNewICCSServiceStub( " + service.getAppName() + " ) " + exception);}
    }

    /**
     * Releases a GCS object through the same freeICCSApplication call that
     * freeICSApplicationObject uses.
     */
    public void freeGCSService(ICCSApplicationObject gcs)
            throws TCException
    {
        try
        {
            getStub().freeICCSApplication(gcs);
        }
        catch(Exception exception){throw handleException(exception);}
    }

    /**
     * Gets a new server-side admin class by running LoadAdminClassOperation. From any other
     * thread, the operation is queued on the session's operation thread and this call waits for it
     * to finish. When the caller already is that thread, executeOperation runs inline instead of
     * queueing.
     */
    public ICSAdminClass newICSAdminClass()
            throws TCException
    {
        ICSAdminClass adminclass = null;
        try
        {
            TCClassificationService.LoadAdminClassOperation loadOp = new TCClassificationService.LoadAdminClassOperation();
            if(!getSession().isInOperationThread())
                getSession().queueOperationAndWait(loadOp);
            else
                loadOp.executeOperation();
            // Reading the holder is only valid after the operation has finished, which both
            // branches above guarantee. The resulting wrapper must later be released with
            // freeICSAdminClass.
            adminclass = new ICSAdminClass(getSession(), loadOp.getAdminClassHolder().value);
        }
        catch(Exception exception){throw handleException("newICSAdminClass()\n" + exception);}
        return adminclass;
    }

    /**
     * Counterpart of newICSAdminClass: releases the server class object held by the wrapper.
     */
    public void freeICSAdminClass(ICSAdminClass icsac)
            throws TCException
    {
        try
        {
            getStub().freeICCSClass(icsac.getClassStub());
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Same pattern as newICSAdminClass, using LoadAdminViewOperation: it is queued and awaited
     * from other threads and executed inline on the operation thread. The wrapper must be released
     * with freeICSAdminView.
     */
    public ICSAdminView newICSAdminView()
            throws TCException
    {
        ICSAdminView adminview = null;
        try
        {
            TCClassificationService.LoadAdminViewOperation loadOp = new TCClassificationService.LoadAdminViewOperation();
            if(!getSession().isInOperationThread())
                getSession().queueOperationAndWait(loadOp);
            else
                loadOp.executeOperation();
            adminview = new ICSAdminView(getSession(), loadOp.getAdminViewHolder().value);
        }
        catch(Exception exception){throw handleException("newICSAdminView()\n" + exception);}
        return adminview;
    }

    /**
     * Releases the server view object created by newICSAdminView.
     */
    public void freeICSAdminView(ICSAdminView icsav)
            throws TCException
    {
        try
        {
            getStub().freeICCSView(icsav.getStub());
        }
        catch(Exception exception){throw handleException(exception);}
    }

    /**
     * Same pattern as newICSAdminClass, using LoadAdminDictionaryOperation. The result wraps a
     * server dictionary object and must be released with freeICSAdminAttribute, as
     * getClsDateFormatForQueryClause does in its finally block.
     */
    public ICSAdminAttribute newICSAdminAttribute()
            throws TCException
    {
        ICSAdminAttribute adminattrib = null;
        try
        {
            TCClassificationService.LoadAdminDictionaryOperation loadOp = new TCClassificationService.LoadAdminDictionaryOperation();
            if(!getSession().isInOperationThread())
                getSession().queueOperationAndWait(loadOp);
            else
                loadOp.executeOperation();
            adminattrib = new ICSAdminAttribute(getSession(), loadOp.getAdminDictionaryHolder().value);
        }
        catch(Exception exception){throw handleException("newICSAdminAttribute()\n" + exception);}
        return adminattrib;
    }

    /**
     * Releases the server dictionary object created by newICSAdminAttribute.
     */
    public void freeICSAdminAttribute(ICSAdminAttribute icsad)
            throws TCException
    {
        try
        {
            getStub().freeICCSDictionary(icsad.getStub());
        }
        catch(Exception exception){throw handleException(exception);}
    }

    /**
     * Unlike the other admin factories, this one always queues LoadAdminKeyLovOperation and waits
     * for it, with no check for the operation thread.
     */
    public ICSAdminKeyLOV newICSAdminKeyLOV()
            throws TCException
    {
        ICSAdminKeyLOV adminkeylov = null;
        try
        {
            TCClassificationService.LoadAdminKeyLovOperation loadOp = new TCClassificationService.LoadAdminKeyLovOperation();
            getSession().queueOperationAndWait(loadOp);
            adminkeylov = new ICSAdminKeyLOV(getSession(), loadOp.getAdminKeyLovHolder().value);
        }
        catch(Exception exception){throw handleException("newICSAdminKeyLOV()\n" + exception);}
        return adminkeylov;
    }

    /**
     * Releases the server key-LOV object created by newICSAdminKeyLOV.
     */
    public void freeICSAdminKeyLOV(ICSAdminKeyLOV adminob)
            throws TCException
    {
        try
        {
            getStub().freeICCSKeyLov(adminob.getStub());
        }
        catch(Exception exception){throw handleException(exception);}
    }

    /**
     * Converts the client properties to stub properties and runs the server search. It then builds
     * one ICSSearchResult per hit from four parallel sequences: template, name, node name and ICO
     * type. The hit count returned by the server sets the array size, so zero hits yields an empty
     * array and the sequences are not read at all.
     */
    public ICSSearchResult[] searchICOs(String chksum, ICSProperty aproperty[], int maxHits)
            throws TCException
    {
        try
        {
            ICSSearchResult aicssearchresult[] = null;
            stringSeqValue_uHolder template = new stringSeqValue_uHolder();
            stringSeqValue_uHolder name = new stringSeqValue_uHolder();
            stringSeqValue_uHolder nodename = new stringSeqValue_uHolder();
            stringSeqValue_uHolder icotypename = new stringSeqValue_uHolder();
            IntHolder foundhits = new IntHolder();
            ICSProperty_s aicsproperty_s[] = ICSApplicationHelper.ICSProperties2ICCSProperties(aproperty);
            // A null checksum is sent as an empty string, because the stub call takes a plain
            // string argument.
            if(chksum == null)
                chksum = "";
            getStub().searchICOs(chksum, aicsproperty_s, maxHits, foundhits, template, name, nodename, icotypename);
            aicssearchresult = new ICSSearchResult[foundhits.value];
            if(foundhits.value > 0)
            {
                String xtemplate[] = null;
                String xname[] = null;
                String xnodename[] = null;
                String xicotype[] = null;
                xtemplate = template.value.seqValue();
                xname = name.value.seqValue();
                xnodename = nodename.value.seqValue();
                xicotype = icotypename.value.seqValue();
                // The four sequences are indexed together, so the server must return at least
                // foundhits entries in each; entry i of every sequence describes the same hit.
                for(int i = 0; i < foundhits.value; i++)
                    aicssearchresult[i] = new ICSSearchResult(xtemplate[i], xname[i], xnodename[i], xicotype[i]);

            }
            return aicssearchresult;
        }
        catch(Exception e)
        {
            Debug.println("ICS", "Exception in TCClassificationService::searchICOs: " + e);
            throw handleException(e);
        }
    }

    /**
     * Loads ICOs by uid for a class and returns one wrapper per returned ICO, in the server's
     * order. Each wrapper carries that ICO's failure code.
     */
    public ICSTableICOWrapper[] loadICOs(String aobjectuids[], String classid)
            throws TCException
    {
        try
        {
            ICSTableICOWrapper achk[] = null;
            longSeq_tHolder afailres = new longSeq_tHolder();
            icoSeqHolder aobjectres = new icoSeqHolder();
            getStub().loadICOs(aobjectuids, classid, aobjectres, afailres);
            achk = new ICSTableICOWrapper[aobjectres.value.length];
            for(int i = 0; i < aobjectres.value.length; i++)
            {
                String auid = aobjectres.value[i].uid;
                // The failure array is read with the same index as the result array, so it has to
                // be at least as long. A non-zero code produces a wrapper with no component and no
                // id.
                if(afailres.value[i] != 0)
                {
                    achk[i] = new ICSTableICOWrapper(null, null, afailres.value[i]);
                } else
                {
                    // On success, the client component is looked up by uid and loaded with the
                    // server's property data for classid. A uid with no client component gives a
                    // wrapper without component and with failure code 0.
                    TCComponentICO tccomponenticoID = getTCComponentICO(auid);
                    if(tccomponenticoID != null)
                    {
                        tccomponenticoID.setICOProperties(aobjectres.value[i], classid);
                        // The id shown depends on the component: a classifying ICO shows its
                        // display id, while any other ICO shows its plain id.
                        if(tccomponenticoID.isClassifying())
                            achk[i] = new ICSTableICOWrapper(tccomponenticoID, tccomponenticoID.getDisplayId(), afailres.value[i]);
                        else
                            achk[i] = new ICSTableICOWrapper(tccomponenticoID, tccomponenticoID.getId(), afailres.value[i]);
                    }
                    else
                    {
                        achk[i] = new ICSTableICOWrapper(null, null, afailres.value[i]);
                    }
                }
            }
            return achk;
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            throw handleException(e);
        }
    }

    /**
     * Asks the server to move the given ICOs to classid. Instead of throwing per item, the server
     * returns three parallel sequences of failure codes, names and uids, which are packed into one
     * descriptor.
     */
    public ICSMoveICOsErrorDescriptor moveICOs(String aicos[], String classid)
            throws TCException
    {
        ICSMoveICOsErrorDescriptor amoveierror = null;
        try
        {
            String uicos[] = aicos;
            longSeqValue_uHolder failcodes = new longSeqValue_uHolder();
            stringSeqValue_uHolder failnames = new stringSeqValue_uHolder();
            uidSeqValue_uHolder faileduids = new uidSeqValue_uHolder();
            getStub().moveICOs(uicos, classid, failcodes, failnames, faileduids);
            amoveierror = new ICSMoveICOsErrorDescriptor(failcodes.value, failnames.value, faileduids.value);
        }
        catch(Exception exception){throw handleException(exception);}
        return amoveierror;
    }

    /**
     * Asks the server which attributes would cause problems if these ICOs were moved to classid.
     * The result has one property array per inner sequence returned by the server. This method
     * never throws: on failure it returns null.
     */
    public ICSProperty[][] askProblemAttributes(String auid[], String classid)
    {
        ICSProperty aicsproperty[][] = null;
        try
        {
            String uid[] = auid;
            icspropSeqSeq_tHolder holder = new icspropSeqSeq_tHolder();
            getStub().askProblemAttributesBeforeICOMove(classid, uid, holder);
            aicsproperty = new ICSProperty[holder.value.length][];
            for(int i = 0; i < aicsproperty.length; i++)
                aicsproperty[i] = ICSApplicationHelper.ICCSProperties2ICSProperties(holder.value[i]);

        }
        catch(Exception exception)
        {
            handleException(exception);
        }
        return aicsproperty;
    }

    /**
     * Searches classes matching the given id and returns the server's id list, at most hitCount
     * entries as requested. Any exception is swallowed and yields null, so callers must handle a
     * null result.
     */
    public String[] searchClass(String severlyClassId, int hitCount)
    {
        Debug.println("ICS", "TCClassificationService.searchClass( " + severlyClassId + ", " + hitCount + " )");
        String result[] = null;
        stringSeq_tHolder holder = new stringSeq_tHolder();
        try
        {
            getStub().searchClass(severlyClassId, hitCount, holder);
            result = holder.value;
        }
        catch(Exception exception)
        {
            return null;
        }
        return result;
    }

    /**
     * Unlike most methods here, stub exceptions are not passed through handleException; they
     * propagate to the caller unchanged, as the throws Exception clause allows.
     */
    public String[] searchHeaderObject(String soughtTerm, int hitCount)
            throws Exception
    {
        Debug.println("ICS", "TCClassificationService.searchHeaderObject( " + soughtTerm + ", " + hitCount + " )");
        String result[] = null;
        stringSeq_tHolder holder = new stringSeq_tHolder();
        getStub().searchHeaderObject(soughtTerm, hitCount, holder);
        result = holder.value;
        return result;
    }

    /**
     * Returns the raw child structures of a hierarchy node, passing foundCount and totalCount
     * through to the server. On any failure it logs on the "ICS" channel and returns an empty
     * array, so callers do not get null from the failure path.
     */
    public ICSChildren_s[] srvGetChildren(String nodeid, boolean recursive, boolean showClasses, int foundCount, int totalCount)
    {
        try
        {
            icschildrenSeqHolder holder = new icschildrenSeqHolder();
            BooleanHolder upToDate = new BooleanHolder();
            getStub().askChildren(nodeid, foundCount, totalCount, holder, upToDate);
            return holder.value;
        }
        catch(Exception exception)
        {
            Debug.println("ICS", "Exception in TCClassificationService.getChildren( " + nodeid + " ) " + exception);
        }
        return new ICSChildren_s[0];
    }

    /**
     * Like srvGetChildren, but wraps every child in a hierarchy node descriptor and also returns
     * the server's up-to-date flag. On failure it logs and returns null.
     */
    public ICSHierarchyNodeChildren getChildrenWithCheck(String nodeid, int foundCount, int totalCount)
    {
        try
        {
            Object xhierchildren[] = null;
            icschildrenSeqHolder allsubnodes = new icschildrenSeqHolder();
            BooleanHolder upToDate = new BooleanHolder();
            getStub().askChildren(nodeid, foundCount, totalCount, allsubnodes, upToDate);
            // The array is created as ICSHierarchyNodeDescriptor[] even though the variable is
            // typed Object[], which is what lets the later cast to ICSHierarchyNodeDescriptor[]
            // succeed.
            ICSChildren_s icschildren[] = allsubnodes.value;
            xhierchildren = new ICSHierarchyNodeDescriptor[icschildren.length];
            for(int i = 0; i < icschildren.length; i++)
                xhierchildren[i] = new ICSHierarchyNodeDescriptor(icschildren[i]);
            return new ICSHierarchyNodeChildren((ICSHierarchyNodeDescriptor[])xhierchildren, upToDate.value);
        }
        catch(Exception exception)
        {
            Debug.println("ICS", "Exception in TCClassificationService.getChildrenWithCheck( " + nodeid + " ) " + exception);
        }
        return null;
    }

    /**
     * Wraps the children from srvGetChildren in descriptors. Every child is kept when showClasses
     * is true; otherwise only children that are not views are kept. When no child is kept, the
     * result is null rather than an empty array.
     */
    public ICSHierarchyNodeDescriptor[] getChildren(String nodeid, boolean recursive, boolean showClasses, int foundCount, int totalCount)
    {
        ICSChildren_s icschildren[] = srvGetChildren(nodeid, recursive, showClasses, foundCount, totalCount);
        Object xhierchildren[] = null;
        Vector alist = new Vector();
        try
        {
            // The outer loop body runs exactly once when there are children and not at all when
            // the array is empty, because the body ends with break.
            for(ICSChildren_s icschildren1[] = icschildren; icschildren.length > 0;)
            {
                for(int i = 0; i < icschildren1.length; i++)
                {
                    ICSChildren_s icschildren3 = icschildren1[i];
                    ICSHierarchyNodeDescriptor ass = new ICSHierarchyNodeDescriptor(icschildren3);
                    // With showClasses set, each child is added without looking at its kind; the
                    // isView test below only filters when showClasses is false.
                    if(showClasses)
                    {
                        alist.add(new ICSHierarchyNodeDescriptor(icschildren3));
                        continue;
                    }
                    if(!ass.isView())
                        alist.add(new ICSHierarchyNodeDescriptor(icschildren3));
                }

                break;
            }

            // The typed array is only created when at least one child was kept, which is why an
            // empty selection returns null.
            if(alist.size() > 0)
            {
                xhierchildren = new ICSHierarchyNodeDescriptor[alist.size()];
                alist.toArray(xhierchildren);
            }
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return (ICSHierarchyNodeDescriptor[])xhierchildren;
    }

    /**
     * The server returns the ancestors of a node as one string joined by "::". For example,
     * "A::B::C" becomes {"A", "B", "C"}. A null or empty path, or a failure, yields null.
     */
    public String[] getParents(String nodeid)
    {
        String parentids[] = null;
        try
        {
            StringHolder stringholder = new StringHolder();
            getStub().askParent(nodeid, stringholder);
            String adelimitedpath = stringholder.value;
            if(adelimitedpath != null && adelimitedpath.length() > 0)
            {
                Debug.println("ICS", "m_iccsServiceStub.askParentNode( " + nodeid + " ) returns \"" + adelimitedpath + "\"" + adelimitedpath.length());
                parentids = adelimitedpath.split("::");
            }
        }
        catch(Exception exception)
        {
            Debug.println("ICS", "Exception in TCClassificationService.getParents( " + nodeid + " ) " + exception);
        }
        return parentids;
    }

    /**
     * Fetches one node's description and replaces the server's numeric child type code with a word
     * before wrapping it. "1" becomes Group, "2" becomes Class, and every other code becomes
     * StorageClass. A failure is logged and gives null.
     */
    public ICSHierarchyNodeDescriptor describeNode(String nodeid, int showRules)
    {
        Debug.println("ICS", "MANClassificationService.describeNode( " + nodeid + " )");
        ICSHierarchyNodeDescriptor description = null;
        try
        {
            ICSChildren_sHolder node = new ICSChildren_sHolder();
            getStub().describeNode(nodeid, showRules, node);
            // The code is rewritten in the holder's own structure, so the descriptor built next
            // sees the word rather than the code.
            String ttype = node.value.childtype;
            if(ttype.equals("1"))
                node.value.childtype = "Group";
            else
            if(ttype.equals("2"))
                node.value.childtype = "Class";
            else
                node.value.childtype = "StorageClass";
            description = new ICSHierarchyNodeDescriptor(node.value);
        }
        catch(Exception exception)
        {
            Debug.println("ICS", "Exception in TCClassificationService.describeNode( " + nodeid + " ) " + exception);
        }
        return description;
    }

    /**
     * Loads all key/value pairs of a key-LOV definition together with the keys already in use, and
     * returns one KeyLov per key, flagged as occupied when the key is in the used set. For
     * example, keys {"a", "b"} with used keys {"b"} give a as not occupied and b as occupied.
     */
    public ICSKeyLov.KeyLov[] getKeyLov(int popupdefinition)
            throws TCException
    {
        ICSKeyLov.KeyLov keylovs[] = null;
        stringSeq_tHolder keys = new stringSeq_tHolder();
        stringSeq_tHolder values = new stringSeq_tHolder();
        stringSeqValue_uHolder usedKeys = new stringSeqValue_uHolder();
        try
        {
            getStub().getAllPopupDefinition(popupdefinition, keys, values, usedKeys);
            // keys and values are parallel arrays: entry i of values belongs to entry i of keys,
            // so values must be at least as long.
            String keysHolder[] = keys.value;
            String valuesHolder[] = values.value;
            String usedKeysArray[] = usedKeys.value.seqValue();
            // The used keys go into a hash set, so each key test below is a constant-time lookup
            // instead of a scan of the used-key array.
            Set usedKeysSet = new HashSet(usedKeysArray.length);

            for(String usedKey : usedKeysArray)
            {
                usedKeysSet.add(usedKey);
            }

            // KeyLov is an inner class of ICSKeyLov, so an ICSKeyLov instance is needed to
            // construct the entries with the qualified new syntax.
            ICSKeyLov objectToCreateTheKeyLovs = new ICSKeyLov();
            keylovs = new com.teamcenter.rac.kernel.ics.ICSKeyLov.KeyLov[keysHolder.length];
            for(int i = 0; i < keysHolder.length; i++)
            {
                boolean occupied = false;
                if(usedKeysSet.contains(keysHolder[i]))
                    occupied = true;
                keylovs[i] = objectToCreateTheKeyLovs.new KeyLov(keysHolder[i], valuesHolder[i], occupied);
            }

        }
        catch(ICCTException oups)
        {
            throw handleException(oups);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return keylovs;
    }

    /**
     * Asks the server to format value with the given format id and length limit, passing two empty
     * strings for the remaining stub arguments, and returns the formatted text. The call is logged
     * before and after a failure.
     */
    public String formatValue(int formatId, int lengthLimit, String value)
            throws TCException
    {
        StringHolder resultHolder = new StringHolder();
        Debug.println("TCClassificationService.formatValue( " + formatId + ", " + lengthLimit + ", " + value + " )");
        try
        {
            getStub().icsFormatValue(formatId, lengthLimit, "", "", value, resultHolder);
        }
        catch(Exception exception)
        {
            Debug.println("TCClassificationService.formatValue( " + formatId + ", " + lengthLimit + ", " + value + " )" + " Exception " + exception);
            throw handleException(exception);
        }
        return resultHolder.value;
    }

    /**
     * A null object returns false without a server call. Any other object must be a TCComponent,
     * because its uid is taken through a cast; a wrong type fails with ClassCastException inside
     * the try and is rethrown through handleException.
     */
    public boolean isObjectClassified(InterfaceAIFComponent obj)
            throws TCException
    {
        if(obj == null)
            return false;
        BooleanHolder result = new BooleanHolder();
        try
        {
            String uid = ((TCComponent)obj).getUid();
            getStub().isObjectClassified(uid, result);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result.value;
    }

    /**
     * Unlike isObjectClassified, there is no null check here: the object is cast to TCComponent
     * and its uid is sent to the server.
     */
    public boolean isObjectClassifiable(InterfaceAIFComponent obj)
            throws TCException
    {
        BooleanHolder result = new BooleanHolder();
        try
        {
            String uid = ((TCComponent)obj).getUid();
            getStub().isObjectClassifiable(uid, result);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result.value;

    }

    /**
     * Returns the first classification object uid of obj, or an empty string when the object has
     * none.
     */
    public String getClassificationObjectUid(InterfaceAIFComponent obj)
            throws TCException
    {
        String uids[] = getClassificationObjectUids(obj);
        return uids.length > 0 ? uids[0] : "";
    }

    /**
     * Asks the server for the uids of the classification objects attached to obj. When the
     * returned union does not hold a sequence, an empty array is returned, so the result is never
     * null on success.
     */
    public String[] getClassificationObjectUids(InterfaceAIFComponent obj)
            throws TCException
    {
        String uids[] = null;
        uidSeqValue_uHolder result = new uidSeqValue_uHolder();
        try
        {
            String uid = ((TCComponent)obj).getUid();
            getStub().askClassificationObjects(uid, result);
            uids = result.value.is_seqValue() ? result.value.seqValue() : new String[0];
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return uids;
    }

    /**
     * Asks the server which object actually carries the classification for the given component,
     * then resolves that uid with getTCComponent, so the result can be an ICO or any other
     * component type.
     */
    public TCComponent getActualClassifiedComponent(TCComponent component)
            throws TCException
    {
        TCComponent tccomponent = null;
        StringHolder resultHolder = new StringHolder();
        try
        {
            String uidOfTheActualClassifiedObject = null;
            String uid = component.getUid();
            getStub().askActualClassifiedObject(uid, resultHolder);
            uidOfTheActualClassifiedObject = resultHolder.value;
            tccomponent = getTCComponent(uidOfTheActualClassifiedObject);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return tccomponent;
    }

    /**
     * Resolves a uid to a component in two ways. When the type service reports the ICO type uid
     * for it, getTCComponentICO is used; otherwise the plain component-manager lookup is used. The
     * ICO type uid is fetched from the "icm0" type component on the first call and then reused.
     */
    public TCComponent getTCComponent(String uidOfTheActualClassifiedObject)
            throws TCException
    {
        TCComponentType theTCComponentICOType = null;
        TCComponent tccomponent = null;
        if(m_tcICOTypeUid == null)
        {
            theTCComponentICOType = (TCComponentICOType)getSession().getTypeComponent("icm0");
            m_tcICOTypeUid = theTCComponentICOType.getUid();
        }
        String xuids[] = { uidOfTheActualClassifiedObject };
        // Only the first entry is read, because exactly one uid is passed in. m_typeSvc must have
        // been set through setTypeService.
        String uidOfTheActualClassifiedObjectsType = m_typeSvc.getObjectTypeUids(xuids)[0];
        if(m_tcICOTypeUid.equals(uidOfTheActualClassifiedObjectsType))
        {
            tccomponent = getTCComponentICO(uidOfTheActualClassifiedObject);
        } else
        {
            TCComponentManager cmpMng = getComponentManager();
            tccomponent = cmpMng.getTCComponent(uidOfTheActualClassifiedObject);
        }
        return tccomponent;
    }

    /**
     * Looks up a file component by uid. Until one lookup has succeeded, the untyped
     * component-manager call is used and the type uid is learned from its result. Later calls pass
     * that cached type uid so the manager can build the component without looking up its type. A
     * null result leaves the cache empty, so the next call tries the untyped path again.
     */
    public TCComponentTcFile getTCFileComponent(String uidOfTheActualClassifiedObject)
            throws TCException
    {
        TCComponentTcFile tccomponent = null;
        if(m_tcFileTypeUid != null)
            tccomponent = (TCComponentTcFile)getComponentManager().getTCComponentGivenUid(uidOfTheActualClassifiedObject, m_tcFileTypeUid);
        else
        {
            tccomponent = (TCComponentTcFile)getComponentManager().getTCComponent(uidOfTheActualClassifiedObject);
            if(tccomponent != null)
                m_tcFileTypeUid = tccomponent.getTypeComponent().getUid();
        }
        return tccomponent;
    }

    /**
     * Looks up an ICO component by uid, normally through the typed manager call using the cached
     * ICO type uid. With checkregistry set, a component that was not registered before this call
     * is removed from the manager again, so the caller receives an object that stays out of the
     * registry.
     */
    public TCComponentICO getTCComponentICO(String uidOfTheActualClassifiedObject, boolean checkregistry)
            throws TCException
    {
        TCComponentType theTCComponentICOType = null;
        TCComponentICO tccomponentico = null;
        if(m_tcICOTypeUid == null)
        {
            theTCComponentICOType = (TCComponentICOType)getSession().getTypeComponent("icm0");
            m_tcICOTypeUid = theTCComponentICOType.getUid();
        }
        TCComponentManager cmpMng = getComponentManager();
        // Registration is checked before the lookup, so that a component added by the lookup
        // itself can be told apart from one that was already there.
        boolean isregistered = cmpMng.containsComponentKey(uidOfTheActualClassifiedObject);
        // The field was filled above unless the type component's uid came back null; in that case
        // the untyped lookup is used and the uid is learned from the component it returns.
        if(m_tcICOTypeUid != null)
            tccomponentico = (TCComponentICO)cmpMng.getTCComponentGivenUid(uidOfTheActualClassifiedObject, m_tcICOTypeUid);
        else
        {
            tccomponentico = (TCComponentICO)cmpMng.getTCComponent(uidOfTheActualClassifiedObject);
            if(tccomponentico != null)
                m_tcICOTypeUid = tccomponentico.getTypeComponent().getUid();
        }
        // drop the component again if it was only loaded by this lookup
        if(checkregistry && tccomponentico != null && !isregistered)
            cmpMng.removeComponent(tccomponentico);
        return tccomponentico;
    }

    /**
     * Plain lookup that leaves any newly loaded ICO registered in the component manager.
     */
    public TCComponentICO getTCComponentICO(String uidOfTheActualClassifiedObject)
            throws TCException
    {
        return getTCComponentICO(uidOfTheActualClassifiedObject, false);
    }

    /**
     * Builds the display id of a component through ICSBaseObjectId; obj must be a TCComponent.
     */
    public String getTCComponentId(InterfaceAIFComponent obj)
            throws TCException
    {
        String tccomponentID = new ICSBaseObjectId((TCComponent)obj, null, false).getIdString(false);
        return tccomponentID;
    }

    /**
     * Returns the uid of obj, which must be a TCComponent.
     */
    public String getTCComponentUid(InterfaceAIFComponent obj)
    {
        String tccomponentUid = ((TCComponent)obj).getUid();
        return tccomponentUid;
    }

    /**
     * Asks the server for the named-reference names of the image files held by the dataset and
     * returns them as given.
     */
    public String[] getImageReferenceNames(TCComponentDataset theDataSetComponent)
            throws TCException
    {
        String arrayOfReferenceNamesOfTheImages[] = null;
        stringSeq_tHolder result = new stringSeq_tHolder();
        try
        {
            getStub().getImageReferenceNames(theDataSetComponent.getUid(), result);
            arrayOfReferenceNamesOfTheImages = result.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return arrayOfReferenceNamesOfTheImages;
    }

    /**
     * Asks the server for the uid of the object attached to a hierarchy node and returns it as
     * given.
     */
    public String getNodeUid(String nodeID)
            throws TCException
    {
        String attachedObjectUID = null;
        StringHolder resultHolder = new StringHolder();
        try
        {
            getStub().askNodeUid(nodeID, resultHolder);
            attachedObjectUID = resultHolder.value;
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return attachedObjectUID;
    }

    /**
     * Combines getNodeUid and getTCComponent, so the node's attached object is returned as an ICO
     * or as a general component depending on its type.
     */
    public TCComponent askNodeComponent(String nodeID)
            throws TCException
    {
        String tcComponentUid = getNodeUid(nodeID);
        return getTCComponent(tcComponentUid);
    }

    /**
     * Delegates to the uid overload with the uids of both components; neither argument may be
     * null.
     */
    public void classifyNode(TCComponentDataset dataset, TCComponent objectToAttach)
            throws TCException
    {
        classifyNode(dataset.getUid(), objectToAttach.getUid());
    }

    /**
     * Attaches the object to the dataset on the server, with both given by uid.
     */
    public void classifyNode(String datasetUid, String objectToAttachUid)
            throws TCException
    {
        try
        {
            getStub().classifyNode(datasetUid, objectToAttachUid);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * A null objectToAttach makes this a no-op; otherwise both uids go to the uid overload.
     */
    public void removeNodeClassification(TCComponentDataset dataset, TCComponent objectToAttach)
            throws TCException
    {
        if(objectToAttach != null)
        {
            removeNodeClassification(dataset.getUid(), objectToAttach.getUid());
        }
    }

    /**
     * Asks the server to undo the attachment that classifyNode made between the dataset and the
     * object.
     */
    public void removeNodeClassification(String datasetUid, String objectToAttachUid)
            throws TCException
    {
        try
        {
            getStub().removeNodeClassification(datasetUid, objectToAttachUid);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Asks the server whether the hierarchy node is classified and returns the flag it reports.
     */
    public boolean isNodeClassified(String nodeID)
            throws TCException
    {
        BooleanHolder result = new BooleanHolder();
        try
        {
            getStub().isNodeClassified(nodeID, result);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result.value;
    }

    /**
     * Same as the five-argument form, with no object to attach to a newly created dataset.
     */
    public TCComponentDataset askDatasetForNode(String nodeID, String nodeName, boolean ICS_ask_help, boolean mayAutoCreate)
            throws TCException
    {
        return askDatasetForNode(nodeID, nodeName, ICS_ask_help, mayAutoCreate, null);
    }

    /**
     * Returns the dataset of a hierarchy node in one of two modes. With ICS_ask_help, the server
     * names the dataset and it is resolved; any failure there is logged and gives null. Otherwise
     * a new dataset is created only when mayAutoCreate is set, and the object is attached to it
     * when one is given. With both flags false, null is returned. Only TCException is caught at
     * the outer level, logged and rethrown.
     */
    public TCComponentDataset askDatasetForNode(String nodeID, String nodeName, boolean ICS_ask_help, boolean mayAutoCreate, TCComponent objectToAttach)
            throws TCException
    {
        TCComponentDataset objectToReturn = null;

        try
        {
            if(ICS_ask_help)
            {
                StringHolder resultHolder = new StringHolder();
                try
                {
                    getStub().askDatasetForNode(nodeID, resultHolder);
                    objectToReturn = (TCComponentDataset)getTCComponent(resultHolder.value);
                }
                catch(Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            } else
            {
                if(mayAutoCreate)
                {
                    Debug.println("ICS", "     create Dataset ...");
                    TCComponentDataset theDatasetComponent = null;
                    String name = null;
                    String description = null;
                    String type = null;
                    // nodeName must not be null in this branch, because indexOf is called on it.
                    name = nodeName;
                    // shorten "<prefix>: <name>" to a dataset name of limited length
                    int found = name.indexOf(':');
                    // The text before the colon and the text starting two characters after it are
                    // joined with "_". For example, "ABC: Bolt" gives "ABC_Bolt", since 3 + 4 + 1
                    // = 8 fits in 32. If the parts are too long and the second is under 30
                    // characters, the first is cut to 30 minus the second's length: a 20-character
                    // prefix with a 15-character tail gives 15 + 1 + 15 = 31 characters. Otherwise
                    // only the tail remains. A name without a colon is kept unchanged.
                    if(found >= 0)
                    {
                        String subname1 = name.substring(0, found);
                        String shortname2 = name.substring(found + 2);
                        if(subname1.length() + shortname2.length() + 1 <= 32)
                            name = (new StringBuilder()).append(subname1).append("_").append(shortname2).toString();
                        else
                        if(shortname2.length() < 30)
                            name = (new StringBuilder()).append(subname1.substring(0, 31 - shortname2.length() - 1)).append("_").append(shortname2).toString();
                        else
                            name = shortname2;
                    }
                    Debug.println("ICS", "     Name = " + name);
                    description = "Dataset created automatically for in-Class Group/Class/View";
                    TCComponentDatasetType datasetType = null;
                    // The dataset type comes from a preference; when it is unset or empty, a fixed
                    // default type name is used.
                    type = m_prefSvc.getStringValue("ICS_datasettype_for_class");
                    if(type == null || type.isEmpty())
                    {
                        type = "UGPART";
                    }
                    Debug.println("ICS", "     Type = " + type);
                    datasetType = (TCComponentDatasetType)getSession().getTypeComponent(type);
                    // The type string is used both to look up the type component and as the
                    // dataset's type argument. The new dataset is attached to objectToAttach
                    // before being returned, and a failure in either step propagates as
                    // TCException.
                    theDatasetComponent = datasetType.create(name, description, type);
                    if(objectToAttach != null)
                        classifyNode(theDatasetComponent, objectToAttach);
                    objectToReturn = theDatasetComponent;
                }
            }
        }
        catch(TCException e)
        {
            Debug.println("ICS", "     Exception = " + e);
            throw e;
        }
        Debug.println("ICS", "     Returned Component = " + objectToReturn);
        return objectToReturn;
    }

    /**
     * Walks the dataset definition's named-reference contexts in order and returns the first named
     * reference whose file template is "*.*" or equals fileName ignoring case. An earlier wildcard
     * context therefore wins over a later exact match. Null is returned when nothing matches or
     * there are no contexts.
     */
    public String getReferenceName(TCComponentDataset dataset, String fileName)
            throws TCException
    {
        String referenceName = null;
        NamedReferenceContext theNamedReferenceContexts[] = dataset.getDatasetDefinitionComponent().getNamedReferenceContexts();
        if(theNamedReferenceContexts != null)
        {
            for(NamedReferenceContext context : theNamedReferenceContexts)
            {
                if("*.*".equals(context.getFileTemplate()) || fileName.equalsIgnoreCase(context.getFileTemplate()))
                {
                    referenceName = context.getNamedReference();
                    break;
                }
            }

        }
        return referenceName;
    }

    /**
     * Returns the file format of the first context whose named reference equals referenceName
     * ignoring case, or null when none matches. referenceName must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public String getFileFormat(TCComponentDataset theDatasetComponent, String referenceName)
            throws TCException
    {
        String fileFormat = null;
        NamedReferenceContext theNamedReferenceContexts[] = theDatasetComponent.getDatasetDefinitionComponent().getNamedReferenceContexts();
        if(theNamedReferenceContexts != null)
        {
            for(NamedReferenceContext context : theNamedReferenceContexts)
            {
                if(referenceName.equalsIgnoreCase(context.getNamedReference()))
                {
                    fileFormat = context.getFileFormat();
                    break;
                }
            }

        }
        return fileFormat;
    }

    /**
     * Asks the server for example strings for the given format ids and returns the array it fills.
     */
    public String[] getFormatExampleStrings(int formatIds[])
            throws TCException
    {
        String fillResultArray[] = null;
        try
        {
            stringValueSeq_tHolder arraySeq = new stringValueSeq_tHolder();
            getStub().icsAskFormatExampleStrings(formatIds, arraySeq);
            fillResultArray = arraySeq.value;
        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
        return fillResultArray;
    }

    /**
     * Compares by reference with the two dummy-tree slots. The result is true only when the
     * argument is the very object held in one of them, so while a slot is still null, null itself
     * counts as a dummy.
     */
    public boolean isDummyUserObject(Object thePotentialDummyUserObject)
    {
        boolean isDummy = true;
        if(m_dummyTrees[0] != thePotentialDummyUserObject && m_dummyTrees[1] != thePotentialDummyUserObject)
            isDummy = false;
        return isDummy;
    }

    /**
     * Loads the root rules for a class and parent view, then fills null entries in the first two
     * positions with the dummy trees in order. For example, {tree, null} becomes {tree, dummy0},
     * and {null, null} becomes {dummy0, dummy1}, because j only advances when a slot is filled.
     * When the conversion returns null, the result stays null.
     */
    public TCComponentAMTree[] getRootRules(String classid, String parentViewID)
            throws TCException
    {
        TCComponentAMTree fillResultArray[] = null;
        try
        {
            uidSeqValue_uHolder uidRules = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidTypes = new uidSeqValue_uHolder();
            getStub().askRootRules(classid, parentViewID, uidRules, uidTypes);
            fillResultArray = convertToTCComponentAMTree(uidRules, uidTypes);
            // missing root rules are replaced by the dummy trees
            int j = 0;
            for(int i = 0; i < m_dummyTrees.length; i++)
                if(fillResultArray != null && fillResultArray[i] == null)
                    fillResultArray[i] = m_dummyTrees[j++];

        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
        return fillResultArray;
    }

    /**
     * Turns parallel uid and type-uid sequences into rule trees through one batch component
     * lookup. When the type union holds no sequence, null is returned; every component the manager
     * returns must be a TCComponentAMTree or the cast fails.
     */
    protected TCComponentAMTree[] convertToTCComponentAMTree(uidSeqValue_uHolder uidRules, uidSeqValue_uHolder uidTypes)
            throws TCException
    {
        TCComponentAMTree trees[] = null;
        String uid[] = uidRules.value.seqValue();
        String uidTypes1[] = null;
        if(uidTypes.value.is_seqValue())
            uidTypes1 = uidTypes.value.seqValue();
        if(uidTypes1 == null)
            return trees;
        TCComponentManager cmMng = getComponentManager();
        TCComponent comps[] = cmMng.getTCComponents(uid, uidTypes1);
        trees = new TCComponentAMTree[comps.length];
        for(int i = 0; i < comps.length; i++)
        {
            trees[i] = (TCComponentAMTree)comps[i];
        }
        return trees;
    }

    /**
     * Asks the server to refresh its access-control data; both catch branches hand the exception
     * to handleException in the same way.
     */
    public void refreshAccessControl()
            throws TCException
    {
        try
        {
            getStub().refreshAccessControl();
        }
        catch(ICCTException oups)
        {
            throw handleException(oups);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Asks the server to check access control; any server error is rethrown through
     * handleException.
     */
    public void checkAccessControl()
            throws TCException
    {
        try
        {
            getStub().checkAccessControl();
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * A null or empty array returns at once without a server call; otherwise the uids of all given
     * trees are sent in one request.
     */
    public void removeChildlessRules(TCComponentAMTree myChilds[])
            throws TCException
    {
        int childsCnt;
        if(myChilds == null || (childsCnt = myChilds.length) == 0)
            return;
        String myChildsUid[] = new String[childsCnt];
        for(int i = 0; i < childsCnt; i++)
        {
            myChildsUid[i] = myChilds[i].getUid();
        }

        try
        {
            getStub().removeChildlessRules(myChildsUid);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Asks the server for the single root rule of a class and view. The server returns a uid and a
     * type, both resolved through the getTCComponent overload that takes the two holders, and the
     * result is cast to a rule tree.
     */
    public TCComponentAMTree getRootRule(String classid, String parentViewID, boolean expand)
            throws TCException
    {
        TCComponentAMTree returnRule = null;
        try
        {
            StringHolder attachedObjectUID = new StringHolder();
            StringHolder attachedObjectType = new StringHolder();
            getStub().askRootRule(classid, parentViewID, expand, attachedObjectUID, attachedObjectType);
            returnRule = (TCComponentAMTree)getTCComponent(attachedObjectUID, attachedObjectType);
        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
        return returnRule;
    }

    /**
     * Returns the child rules of theParent filtered by filterString. A parent with a null or empty
     * uid returns null without a server call, and a null type sequence from the server also gives
     * null through convertToTCComponentAMTree.
     */
    public TCComponentAMTree[] getRuleChildren(TCComponentAMTree theParent, boolean expand, String filterString)
            throws TCException
    {
        TCComponentAMTree tccomponentamtrees[] = null;
        String nodeUid = theParent.getUid();
        if(nodeUid == null || nodeUid.length() <= 0)
            return tccomponentamtrees;
        try
        {
            uidSeqValue_uHolder returnedUids = new uidSeqValue_uHolder();
            uidSeqValue_uHolder returnedTypes = new uidSeqValue_uHolder();
            getStub().askChildrenRules(nodeUid, filterString, expand, returnedUids, returnedTypes);
            tccomponentamtrees = convertToTCComponentAMTree(returnedUids, returnedTypes);
        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
        return tccomponentamtrees;
    }

    /**
     * Creates a temporary server directory through the import/export stub and uploads the import
     * file, plus the registry file when one is named. It then starts the server import on that
     * directory and finally removes the directory again. Any failure in creating the directory,
     * uploading or importing is rethrown through handleException.
     */
    public void xmlImport(String fileName, int aimModus, boolean justCheck, boolean taskWithId, String registry)
            throws TCException
    {
        String iesTempDirUid;
        File importFile = new File(fileName);
        String justTheFilename = importFile.getName();
        try
        {
            StringHolder tmpDir = new StringHolder();
            ICCTImportExportService iesStub = m_ies.getStub();
            iesStub.stepMakeTempDir(tmpDir);
            // The directory uid must exist before the inner try, since the finally block uses it
            // for cleanup; if creating it fails, nothing needs removing and the outer catch
            // handles the error.
            iesTempDirUid = tmpDir.value;
            try
            {
                String filePath = importFile.getParent();
                // putFile's first two arguments name the local source directory and file, and the
                // next two name the temporary directory and target file, so the file keeps its own
                // name on the server.
                putFile(filePath, justTheFilename, iesTempDirUid, justTheFilename, "TEXT");
                // The registry file is read from the same local directory as the import file.
                if(registry != null)
                    putFile(filePath, registry, iesTempDirUid, registry, "TEXT");
                getStub().xmlImport(iesTempDirUid, justTheFilename, aimModus, justCheck, taskWithId);
            }
            finally
            {
                // The temp directory is removed once the upload and import have ended. A failure to
                // remove it is logged and does not fail the import.
                try
                {
                    iesStub.stepRemoveTempDir(iesTempDirUid);
                }
                catch(Exception unlikelyException)
                {
                    Debug.println("ICS", "TCClassificationService.xmlImport(): exception in stepRemoveTempDir()");
                }
            }
        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
    }

    /**
     * Uploads one local file to the server. The import/export stub first reserves a new file named
     * clientFile in the directory clientPath; the local path is built from serverPath and
     * serverFile with this platform's separator. A transient ticket for the reserved file is then
     * requested, registered with the file cache proxy, and used to upload the local file. When the
     * cache proxy is disabled, the method fails with a message from the registry.
     */
    public void putFile(String serverPath, String serverFile, String clientPath, String clientFile, String type)
            throws TCException
    {
        try
        {
            StringHolder newFileHolder = new StringHolder();
            m_ies.getStub().stepGetNewFile(clientFile, clientPath, newFileHolder);
            String newFile = newFileHolder.value;
            String completePath = (new StringBuilder()).append(serverPath).append(System.getProperty("file.separator")).append(serverFile).toString();
            if(!FmsFileCacheProxy.isFccEnabled())
            	throw handleException(Registry.getRegistry(this).getString("noFCC"));
            
            // One ticket info is built for the reserved server file, with the type converted from
            // the type string.
            TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[1];
            TicketFileType ticketFileTypeInstance = TicketFileType.convert(type);
            transientTicketInfos[0] = new TransientTicketInfo(2, ticketFileTypeInstance, FmsFileCacheProxy.getTransientServerMode(), false, newFile, null);
            String[] tickets = TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfos);  
            String ticket = FmsFileCacheProxy.RegisterTicket(tickets[0]);
            FmsFileCacheProxy.uploadFileToPlm(ticket, null, null, completePath);
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
            throw handleException(exception);
        }
    }

    /**
     * Downloads one server file to the client. The separator for the server path is chosen from
     * its first character: "/tmp/x" and "a.xml" give "/tmp/x/a.xml", while "C:\tmp" gives
     * "C:\tmp\a.xml". The local path uses this platform's separator. serverPath must not be empty,
     * or charAt fails and the error is rethrown through handleException.
     */
    public File getFile(String serverPath, String serverFile, String clientPath, String clientFile, String typeString)
            throws TCException
    {
        try
        {
            String completePath = null;
            if(serverPath.charAt(0) == '/')
                completePath = (new StringBuilder()).append(serverPath).append('/').append(serverFile).toString();
            else
                completePath = (new StringBuilder()).append(serverPath).append('\\').append(serverFile).toString();
            String localPath = (new StringBuilder()).append(clientPath).append(System.getProperty("file.separator")).append(clientFile).toString();
           
            String returnedTicket = null;
            File localFile = null;
            
            if(!FmsFileCacheProxy.isFccEnabled())
            	throw handleException(Registry.getRegistry(this).getString("noFCC"));
            
            TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[1];
            TicketFileType ticketFileTypeInstance = TicketFileType.convert(typeString);
            // One ticket info is built for the full server path; the ticket returned for it is
            // registered with the cache proxy before the download.
            transientTicketInfos[0] = new TransientTicketInfo(4, ticketFileTypeInstance, FmsFileCacheProxy.getTransientServerMode(), false, completePath, null);
            String[] tickets = TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfos); 
            returnedTicket = FmsFileCacheProxy.RegisterTicket(tickets[0]);
            IFileCacheProxyCB strStampLoc = null;
            String strUser = "IMD";
			
    		// The file is written to localPath under a fixed user string with no stamp callback,
    		// and the returned File is passed back to the caller.
    		localFile = FmsFileCacheProxy.DownLoadTransientFile(
    				strUser, 
    				strStampLoc, 
    				null, 
    				returnedTicket, localPath);
            return localFile;
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
            throw handleException(exception);
        }
    }

    /**
     * The server writes the export and returns the path of the file it created in the holder. That
     * file is then downloaded through a TEXT transient ticket to filename on the client. When the
     * file cache proxy is disabled, the method fails with a message from the registry.
     */
    public void xmlExport(String filename, int mode, String selector, int flags, int revrule)
            throws TCException
    {

        try
        {
            StringHolder fileName = new StringHolder();
            getStub().xmlExport(fileName, mode, selector, flags, revrule);
            String clientPath = filename;
            IFileCacheProxyCB strStampLoc = null;
            String strHostCacheLoc = null;
            
            String remotefullPath = fileName.value;
            
            if(!FmsFileCacheProxy.isFccEnabled())
            	throw handleException(Registry.getRegistry(this).getString("noFCC"));
            
			TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[1];
			transientTicketInfos[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, remotefullPath, null);
            String[] tickets = TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfos); 
            String returnedTicket = FmsFileCacheProxy.RegisterTicket(tickets[0]);

			String destPath = clientPath;
			String strUser = "IMD";
			
			FmsFileCacheProxy.DownLoadTransientFile(strUser, strStampLoc, strHostCacheLoc, returnedTicket, destPath);
        }
        catch(Exception unlikelyException)
        {
            throw handleException(unlikelyException);
        }
    }

    /**
     * Downloads several server files in one ticket batch; sourcePaths and fileTypes are parallel
     * arrays of equal length. If bit 0x10000 of placeMask is set, each file is downloaded with no
     * explicit destination under its own base name and only the downloaded names are returned.
     * Otherwise the files go to targetName, targetName_1, targetName_2 and so on, and those paths
     * are returned.
     */
    private String[] copyFilesFromServer(String sourcePaths[], String fileTypes[], int placeMask, String targetName)
            throws Exception
    {

        String returnedTickets[] = null , clientPaths[] = null;
        
        if(!FmsFileCacheProxy.isFccEnabled())
        	throw handleException(Registry.getRegistry(this).getString("noFCC"));

        TicketFileType[] ticketFileTypeList = new TicketFileType[sourcePaths.length];
		TransientTicketInfo[] transientTicketInfos = new TransientTicketInfo[sourcePaths.length];
		for(int i=0; i<sourcePaths.length; i++) {
			 TicketFileType ticketFileTypeInstance = TicketFileType.convert(fileTypes[i]);
			 ticketFileTypeList[i] = ticketFileTypeInstance;
			 transientTicketInfos[i] = new TransientTicketInfo(4, ticketFileTypeList[i], FmsFileCacheProxy.getTransientServerMode(), true, sourcePaths[i], null);
		}
		
		// All tickets are requested and registered in one call, so returnedTickets has the same
		// order as sourcePaths.
		returnedTickets = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), transientTicketInfos));
		clientPaths = new String[sourcePaths.length];
        if((placeMask & 0x10000) != 0)
        {
            for(int i = 0; i < sourcePaths.length; i++)
            {
                File aPathFile = new File(sourcePaths[i]);
                String strHostCacheLoc = null;
                String strUser = "IMD";
                IFileCacheProxyCB strStampLoc = null;
        		File downloadedFile = FmsFileCacheProxy.DownLoadTransientFile(strUser, strStampLoc, strHostCacheLoc, returnedTickets[i], null, aPathFile.getName());
                clientPaths[i] = downloadedFile.getName();
            }

            return clientPaths;
        }
        // The first file takes targetName unchanged and later ones get "_i" appended. For example,
        // three files with target "out.xml" become "out.xml", "out.xml_1" and "out.xml_2".
        for(int i = 0; i < sourcePaths.length; i++)
        {
        	String destPath = null;
            if(i == 0)
                destPath = targetName;
            else
                destPath = (new StringBuilder(String.valueOf(targetName))).append("_").append(i).toString();
            String strUser = "IMD";
            String strHostCacheLoc = null;
            IFileCacheProxyCB strStampLoc = null;
            FmsFileCacheProxy.DownLoadTransientFile(strUser, strStampLoc, strHostCacheLoc, returnedTickets[i], destPath);
            clientPaths[i] = destPath;
        }

        return clientPaths;
    }

    /**
     * Exports the ICOs to files on the server, which returns parallel sequences of server paths
     * and file types. The files are then copied to the client through copyFilesFromServer;
     * xlateToHexAscii doubles as its place mask, so bit 0x10000 decides how the files are named
     * locally.
     */
    public String[] xmlExportICOs(String resultLocation, String icoUids[], String tclName, int xlateToHexAscii)
            throws TCException
    {
        String fillResultArray[] = null , fileTypes[] = null , sourcePaths[] = null;
        try
        {
            Debug.println("G4M", "xmlExportICOs( " + resultLocation + ", ICO count= " + icoUids.length + ", " + tclName + ", " + xlateToHexAscii + ")");
            stringSeqValue_uHolder fileTypes0 = new stringSeqValue_uHolder();
            stringSeqValue_uHolder errCodes = new stringSeqValue_uHolder();
            stringSeqValue_uHolder sourcePaths0 = new stringSeqValue_uHolder();
            getStub().xmlExportICOs(icoUids, tclName, xlateToHexAscii, resultLocation, sourcePaths0, fileTypes0, errCodes);
            fileTypes = fileTypes0.value.seqValue();
            sourcePaths = sourcePaths0.value.seqValue();
            fillResultArray = copyFilesFromServer(sourcePaths, fileTypes, xlateToHexAscii, resultLocation);
        }
        catch(Exception unlikelyException)
        {
            Debug.println("G4M", "Exception in export ICOs " + unlikelyException);
            throw handleException(unlikelyException);
        }
        return fillResultArray;
    }

    /**
     * Exports class definitions starting from the given root classes and copies the resulting
     * files to the client in the same way as xmlExportICOs. rootClassUids must hold at least one
     * entry, because the debug line reads its first element.
     */
    public String[] xmlExportClasses(String aResultLocation, String rootClassUids[], String tclName, int xlateToHexAscii)
            throws TCException
    {
        String filelist[] = null;
        try
        {
            Debug.println("G4M", (new StringBuilder("xmlExportClasses( ")).append(aResultLocation).append(", ").append(rootClassUids.length).append(", ").append(rootClassUids[0]).append(", ").append(tclName).append(", ").append(xlateToHexAscii).append(")").toString());
            String classUids[] = rootClassUids;
            String tcl = tclName;
            stringSeqValue_uHolder perror = new stringSeqValue_uHolder();
            stringSeqValue_uHolder ptypecodes = new stringSeqValue_uHolder();
            stringSeqValue_uHolder pnames = new stringSeqValue_uHolder();
            getStub().xmlExportClasses(classUids, tcl, xlateToHexAscii, aResultLocation, perror, ptypecodes, pnames);
            // The sequence filled into the holder named perror is used as the list of server file
            // paths, and the one in ptypecodes as their types; the two stay parallel for
            // copyFilesFromServer.
            String returnedFiles[] = perror.value.seqValue();
            String returnedTypecodes[] = ptypecodes.value.seqValue();
            filelist = copyFilesFromServer(returnedFiles, returnedTypecodes, xlateToHexAscii, aResultLocation);
        }
        catch(Exception exception)
        {
            Debug.println("G4M", (new StringBuilder("xmlExportClasses:   Exception:   ")).append(exception).toString());
            throw handleException(exception);
        }
        return filelist;
    }

    /**
     * True only when the preference value is exactly "1"; an unset preference, "true" or any other
     * value gives false.
     */
    public boolean useAccessControl()
    {
        boolean useAC = false;
        if("1".equals(m_prefSvc.getStringValue("ICS_use_access_control")))
            useAC = true;
        return useAC;
    }

    /**
     * Returns a two-element array: index 0 holds the server's flags as an Integer and index 1 the
     * access-control flag as a Boolean, both boxed from the holders.
     */
    public Object[] getTclDefaultSettings()
            throws TCException
    {
        Object settings[] = null;
        BooleanHolder useACHolder = new BooleanHolder();
        IntHolder tclFlagsHolder = new IntHolder();
        try
        {
            getStub().askTclDefaultSettings(tclFlagsHolder, useACHolder);
            settings = (new Object[] {
                tclFlagsHolder.value, useACHolder.value
            });
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return settings;
    }

    /**
     * Packs uids and values into the stub's union sequence types and asks the server to create a
     * workspace object for the ICO; the uid of the new object is returned.
     */
    public String createWSO4ICO(String icoUid, int uids[], String values[], int options)
            throws TCException
    {
        String wsoUid = null;
        try
        {
            longSeqValue_uHolder uidsHolder = new longSeqValue_uHolder();
            uidsHolder.value.seqValue(uids);
            stringSeqValue_u valuesHolder = new stringSeqValue_u();
            valuesHolder.seqValue(values);
            StringHolder resultHolder = new StringHolder();
            getStub().createWSO4ICO(icoUid, uidsHolder.value, valuesHolder, options, resultHolder);
            wsoUid = resultHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return wsoUid;
    }

    /**
     * Asks the server for the values found under the given criteria and their hit counts, and
     * returns them as rows of value and count text. For example, values {"M6", "M8"} with counts
     * {3, 1} give {{"M6", "3"}, {"M8", "1"}}. When nothing is found, the result is null rather
     * than an empty array.
     */
    public String[][] findValues(int uids[], String values[], int flags, int maxFound)
            throws TCException
    {
        String result[][] = null;
        try
        {
            stringSeqValue_uHolder usedValues = new stringSeqValue_uHolder();
            longSeqValue_uHolder count = new longSeqValue_uHolder();
            getStub().findValues(uids, values, flags, maxFound, usedValues, count);
            String keyvalues[] = usedValues.value.seqValue();
            int numbers[] = count.value.seqValue();
            if(keyvalues.length > 0)
            {
                result = new String[keyvalues.length][2];
                for(int i = 0; i < keyvalues.length; i++)
                {
                    result[i][0] = keyvalues[i];
                    result[i][1] = (new StringBuilder()).append(numbers[i]).toString();
                }

            }
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result;
    }

    /**
     * Copies the criteria into arrays one element longer and ORs bit 0x10 into flags before the
     * server call. Each found value becomes an ICSAutoFilterValue whose display text comes from
     * lov when one is given. A negative count is made positive and its entry gets false as the
     * last argument, while a count of zero or more gets true. The result is an empty list, never
     * null, when nothing is found.
     */
    public List<ICSAutoFilterValue> findValues(int uids[], String values[], int currentProperty, int flags, int maxFound, ICSKeyLov lov)
            throws TCException
    {
        List result = null;
        try
        {
            // uids and values are parallel arrays; values needs at least as many entries as uids.
            // For example, uids {100} with values {"x"} and currentProperty 7 become {100, -630}
            // and {"x", "7"}.
            int requestUids[] = new int[uids.length + 1];
            String requestValues[] = new String[uids.length + 1];
            for(int i = 0; i < uids.length; i++)
            {
                requestUids[i] = uids[i];
                requestValues[i] = values[i];
            }

            // the current property is passed as an additional criterion
            requestUids[requestUids.length - 1] = -630;
            requestValues[requestValues.length - 1] = Integer.toString(currentProperty);
            int loc_flags = flags;
            loc_flags |= 0x10;
            stringSeqValue_uHolder usedValues = new stringSeqValue_uHolder();
            longSeqValue_uHolder count = new longSeqValue_uHolder();
            getStub().findValues(requestUids, requestValues, loc_flags, maxFound, usedValues, count);
            String keyvalues[] = usedValues.value.seqValue();
            int numbers[] = count.value.seqValue();
            int fillResultArray = keyvalues.length;
            result = new ArrayList();
            if(fillResultArray > 0)
            {
                for(int i = 0; i < fillResultArray; i++)
                {
                    String candidate = null;
                    if(lov != null)
                        candidate = lov.getDisplayValue(keyvalues[i]);
                    if(numbers[i] < 0)
                    {
                        numbers[i] *= -1;
                        result.add(new ICSAutoFilterValue(keyvalues[i], null, candidate, numbers[i], false));
                    } else
                    {
                        result.add(new ICSAutoFilterValue(keyvalues[i], null, candidate, numbers[i], true));
                    }
                }

            }
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result;
    }

    /**
     * Extended findValues that also reformats numeric values with units and records display-to-raw
     * value pairs in map. flags equal to 2 is replaced by 8 | 0x10 | 0x20 = 56, and any other
     * value keeps its bits with 0x10 added, so flags 1 becomes 17. The current property travels as
     * the extra -630 criterion, as in the shorter overload. The result is an empty list when
     * nothing is found.
     */
    public List<ICSAutoFilterValue> findValues(int uids[], String values[], int currentProperty, int flags, int maxFound, ICSPropertyDescription description, ICSKeyLov lov, Map map)
            throws TCException
    {
        List result = null;
        try
        {
            int requestUids[] = new int[uids.length + 1];
            String requestValues[] = new String[uids.length + 1];
            for(int i = 0; i < uids.length; i++)
            {
                requestUids[i] = uids[i];
                requestValues[i] = values[i];
            }

            // the current property is passed as an additional criterion
            requestUids[requestUids.length - 1] = -630;
            requestValues[requestValues.length - 1] = Integer.toString(currentProperty);
            int loc_flags = 0;
            if(flags == 2)
            {
                loc_flags |= 8;
                loc_flags |= 0x10;
                loc_flags |= 0x20;
            } else
            {
                loc_flags = flags;
                loc_flags |= 0x10;
            }
            stringSeqValue_uHolder usedValues = new stringSeqValue_uHolder();
            longSeqValue_uHolder count = new longSeqValue_uHolder();
            getStub().findValues(requestUids, requestValues, loc_flags, maxFound, usedValues, count);
            String keyvalues[] = usedValues.value.seqValue();
            int numbers[] = count.value.seqValue();
            int fillResultArray = keyvalues.length;
            // The format is taken from description before the loop, so description must not be
            // null even when no value is found.
            ICSFormat cl = description.getFormat();
            result = new ArrayList();
            if(fillResultArray > 0)
            {
                Set helpSet = new HashSet();
                for(int i = 0; i < fillResultArray; i++)
                {
                    String candidate = null;
                    boolean isDeprecated = false;
                    boolean occupied = false;
                    // With a LOV, each key is added only once, tracked through helpSet. Its
                    // display text comes from the LOV, and occupied is true when the LOV has no
                    // entry for the key. Here the count is passed unchanged and the metric
                    // argument is always true.
                    if(lov != null)
                    {
                        String candidate2 = lov.getDisplayValue(keyvalues[i]);
                        occupied = lov.getKeyValueOfKey(keyvalues[i]) == null;
                        isDeprecated = lov.isDeprecated(keyvalues[i]);
                        candidate = keyvalues[i];
                        if(helpSet.add(keyvalues[i]))
                        {
                            result.add(new ICSAutoFilterValue(candidate, null, candidate2, numbers[i], true, isDeprecated, occupied, cl));
                        }
                    } else
                    if((loc_flags & 8) != 0)
                    {
                        String orUnit = null;
                        // For currentProperty 0, a negative count marks the value as not metric
                        // and is made positive. For any other property, the count is passed as it
                        // stands and the value is metric only when the count is above zero.
                        if(currentProperty == 0)
                        {
                            boolean metric = true;
                            if(numbers[i] < 0)
                            {
                                metric = false;
                                numbers[i] *= -1;
                            }
                            String candidate1 = keyvalues[i];
                            ICSAttributeNumericValNUnit aNumericValNUnit = new ICSAttributeNumericValNUnit();
                            // Numeric values with a unit are shown in an optimized unit unless the
                            // preference asks for unformatted numbers for this attribute. The
                            // display text is then recorded in map under the key maxFound + "_" +
                            // display text, for example "50_" followed by the text, pointing back
                            // to the raw server value.
                            if(description.isAttributeNumericAndHasUnit() && !displayUnformattedNumbers(description.getId()))
                            {
                                candidate1 = ICSOptimizeUnitDisplay.getOptimizedOrStorageUnitAndValue(keyvalues[i], getSession(), description, aNumericValNUnit, null, true);
                                map.put((new StringBuilder(String.valueOf(maxFound))).append("_").append(candidate1).toString(), keyvalues[i]);
                            } else
                            {
                                candidate1 = keyvalues[i];
                            }
                            result.add(new ICSAutoFilterValue(candidate1, orUnit, candidate, numbers[i], metric));
                        } else
                        {
                            boolean metric = false;
                            if(numbers[i] > 0)
                                metric = true;
                            String candidate1 = keyvalues[i];
                            ICSAttributeNumericValNUnit aNumericValNUnit = new ICSAttributeNumericValNUnit();
                            if(description.isAttributeNumericAndHasUnit() && !displayUnformattedNumbers(description.getId()))
                            {
                                candidate1 = ICSOptimizeUnitDisplay.getOptimizedOrStorageUnitAndValue(keyvalues[i], getSession(), description, aNumericValNUnit, null, true);
                                map.put((new StringBuilder(String.valueOf(maxFound))).append("_").append(candidate1).toString(), keyvalues[i]);
                            } else
                            {
                                candidate1 = keyvalues[i];
                            }
                            result.add(new ICSAutoFilterValue(candidate1, orUnit, candidate, numbers[i], metric));
                        }
                    } else
                    {
                        // Without a LOV and without bit 8, the value is reformatted in the same
                        // way. A positive count gives a metric entry, a negative count gives a
                        // non-metric entry with the count made positive, and a count of zero adds
                        // nothing.
                        String candidate1 = keyvalues[i];
                        ICSAttributeNumericValNUnit aNumericValNUnit = new ICSAttributeNumericValNUnit();
                        if(description.isAttributeNumericAndHasUnit() && !displayUnformattedNumbers(description.getId()))
                        {
                            candidate1 = ICSOptimizeUnitDisplay.getOptimizedOrStorageUnitAndValue(keyvalues[i], getSession(), description, aNumericValNUnit, null, true);
                            map.put((new StringBuilder(String.valueOf(maxFound))).append("_").append(candidate1).toString(), keyvalues[i]);
                        }
                        if(numbers[i] > 0)
                        {
                            result.add(new ICSAutoFilterValue(candidate1, null, candidate, numbers[i], true, isDeprecated, occupied, cl));
                        }
                        if(numbers[i] < 0)
                        {
                            numbers[i] *= -1;
                            result.add(new ICSAutoFilterValue(candidate1, null, candidate, numbers[i], false, isDeprecated, occupied, cl));
                        }
                    }
                }

                helpSet.clear();
            }
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return result;
    }

    /**
     * Asks the server whether a class with this id exists and returns its answer.
     */
    public boolean classExists(String classid)
            throws TCException
    {
        BooleanHolder tReturn = null;
        try
        {
            tReturn = new BooleanHolder();
            getStub().classExists(classid, tReturn);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return tReturn.value;
    }

    /**
     * Sends the proposed id to the server and returns the id the server hands back in the holder.
     */
    public String createUniqueClassId(String proposedID)
            throws TCException
    {
        StringHolder retId = null;
        try
        {
            retId = new StringHolder();
            getStub().createUniqueClassId(proposedID, retId);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return retId.value;
    }

    /**
     * Asks the server for the alias names of the class and returns them as given; a failure is
     * logged on the "ICS" channel before being rethrown.
     */
    public String[] getClassAliasNames(String iccsclass)
            throws TCException
    {
        Debug.println("ICS", "TCClassificationService::getClassAliasNames()");
        String values[] = null;
        stringSeq_tHolder holder = new stringSeq_tHolder();
        try
        {
            getStub().getClassAliasNames(iccsclass, holder);
            values = holder.value;
        }
        catch(Exception e)
        {
            Debug.println("ICS", "Exception in TCClassificationService::getClassAliasNames() " + e);
            throw handleException(e);
        }
        return values;
    }

    /**
     * Returns the classes that map to the target class for a view type as a 2 × n array: row 0
     * holds the ids and row 1 the names, with column i describing one source class. For example,
     * ids {"C1", "C2"} and names {"Bolt", "Nut"} give {{"C1", "C2"}, {"Bolt", "Nut"}}. When there
     * are no sources, the result is null.
     */
    public String[][] askClassMappingSources(String theTargetClassID, int theViewType)
            throws TCException
    {
        String retArr[][] = null;
        try
        {
            logger.debug((new StringBuilder("theTargetClassID: ")).append(theTargetClassID).append(" - theViewType: ").append(theViewType).toString());
            stringSeqValue_uHolder theSourceClassIdsHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder theSourceClassNamesHolder = new stringSeqValue_uHolder();
            getStub().askClassMappingSources(theTargetClassID, theViewType, theSourceClassIdsHolder, theSourceClassNamesHolder);
            String ids[] = theSourceClassIdsHolder.value.seqValue();
            String names[] = theSourceClassNamesHolder.value.seqValue();
            if(ids.length == 0)
                return retArr;
            // names is read with the same index as ids, so the server must return at least as many
            // names as ids.
            retArr = new String[2][ids.length];
            for(int i = 0; i < ids.length; i++)
            {
                retArr[0][i] = ids[i];
                retArr[1][i] = names[i];
                logger.debug((new StringBuilder()).append(i).append(" - ID: ").append(ids[i]).append(" - Name: ").append(names[i]).toString());
            }

        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return retArr;
    }

    /**
     * Mirror of askClassMappingSources for the opposite direction, with the same 2 × n shape: row
     * 0 holds target ids and row 1 their names. When there are no targets, the result is null.
     */
    public String[][] askClassMappingTargets(String theSourceClassID, int theViewType)
            throws TCException
    {
        String retArr[][] = null;
        try
        {
            logger.debug((new StringBuilder("theSourceClassID: ")).append(theSourceClassID).append(" - theViewType: ").append(theViewType).toString());
            stringSeqValue_uHolder theTargetClassIdsHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder theTargetClassNamesHolder = new stringSeqValue_uHolder();
            getStub().askClassMappingTargets(theSourceClassID, theViewType, theTargetClassIdsHolder, theTargetClassNamesHolder);
            String ids[] = theTargetClassIdsHolder.value.seqValue();
            String names[] = theTargetClassNamesHolder.value.seqValue();
            if(ids.length == 0)
                return retArr;
            retArr = new String[2][ids.length];
            for(int i = 0; i < ids.length; i++)
            {
                retArr[0][i] = ids[i];
                retArr[1][i] = names[i];
                logger.debug((new StringBuilder()).append(i).append(" - ID: ").append(ids[i]).append(" - Name: ").append(names[i]).toString());
            }

        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return retArr;
    }

    /**
     * Delegates to ICSUnitDefinitions.getInstance, passing this service.
     */
    public ICSUnitDefinitions getUnitDefinitions()
    {
        return ICSUnitDefinitions.getInstance(this);
    }

    /**
     * Returns the measure names known to the server; any failure is logged and gives an empty
     * array instead of an exception.
     */
    public String[] loadAvailableMeasures()
    {
        try
        {
            stringSeqValue_uHolder stringseqvalueuholder = new stringSeqValue_uHolder();
            getStub().askAvailableMeasures(stringseqvalueuholder);
            return stringseqvalueuholder.value.seqValue();
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return new String[0];
    }

    /**
     * Loads the unit definitions of one measure, passing "*" as the third stub argument, and
     * converts each server record into an ICSUnitDefinition. If an exception occurs partway
     * through, it is logged and the definitions collected so far are returned, so the vector can
     * be partial but is never null.
     */
    public Vector<ICSUnitDefinition> loadUnitDefinitions(String id, String measurename)
    {
        logger.debug((new StringBuilder("loading ")).append(measurename).toString());
        Vector allunitdefinitions = new Vector();
        try
        {
            icsunitdefinitionSeqHolder stubholder = new icsunitdefinitionSeqHolder();
            getStub().loadUnitDefinitions(id, measurename, "*", stubholder);
            ICSUNITDefinition_s xstubunitdefinitions[] = stubholder.value;
            ICSUNITDefinition_s astubunitdefinition_s[] = xstubunitdefinitions;
            int i = xstubunitdefinitions.length;
            for(int j = 0; j < i; j++)
            {
                ICSUNITDefinition_s aunitdefinition = astubunitdefinition_s[j];
                String unitid = aunitdefinition.id;
                String measure = aunitdefinition.measure;
                String system = aunitdefinition.system;
                String basehelp = aunitdefinition.base;
                // The base flag counts as true for "Y" or "true" in any letter case, or for
                // exactly "1"; anything else is false. The input-only flag below is parsed the
                // same way.
                boolean isBase = basehelp.equalsIgnoreCase("Y") || basehelp.equalsIgnoreCase("true") || basehelp.equals("1");
                String unitname = aunitdefinition.name;
                String unitlabel = aunitdefinition.label;
                String factoraggr1 = aunitdefinition.multfact;
                String factoraggr2 = aunitdefinition.addfact;
                String val2numdigi = aunitdefinition.decimalPlaces;
                String inputonlyhelp = aunitdefinition.inputUnitOnly;
                boolean inputonly = inputonlyhelp.equalsIgnoreCase("Y") || inputonlyhelp.equalsIgnoreCase("true") || inputonlyhelp.equals("1");
                allunitdefinitions.add(new ICSUnitDefinition(unitid, measure, system, isBase, unitname, unitlabel, factoraggr1, factoraggr2, val2numdigi, inputonly));
            }

        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return allunitdefinitions;
    }

    /**
     * Asks the server to convert attribute values between units or formats and returns one
     * ICSProperty per attribute id, each holding the converted value. All five arrays are
     * parallel, and every id must parse as an integer. Failures are wrapped in a new TCException
     * rather than passed through handleException.
     */
    public ICSProperty[] convertAttributeValues(String attrIds[], String attrNames[], String attrUnits[], String values[], int formattypes[])
            throws TCException
    {
        ICSProperty properties[] = null;
        try
        {
            stringSeqValue_u attrIdsSrvr = new stringSeqValue_u();
            attrIdsSrvr.seqValue(attrIds);
            stringSeqValue_u attrNamesSrvr = new stringSeqValue_u();
            attrNamesSrvr.seqValue(attrNames);
            stringSeqValue_u attrUnitsSrvr = new stringSeqValue_u();
            attrUnitsSrvr.seqValue(attrUnits);
            stringSeqValue_u valuesSrvr = new stringSeqValue_u();
            valuesSrvr.seqValue(values);
            stringSeqValue_uHolder convertedValues = new stringSeqValue_uHolder();
            getStub().convertAttributeValues(attrIdsSrvr, attrNamesSrvr, attrUnitsSrvr, valuesSrvr, formattypes, convertedValues);
            String convertedValuesClnt[] = convertedValues.value.seqValue();
            properties = new ICSProperty[attrIds.length];
            for(int i = 0; i < attrIds.length; i++)
                properties[i] = new ICSProperty(Integer.parseInt(attrIds[i]), convertedValuesClnt[i]);

        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return properties;
    }

    /**
     * Wraps each single argument in a one-element array and delegates, so the result is an array
     * with exactly one property on success.
     */
    public ICSProperty[] convertAttributeValue(String attrId, String attrName, String attrUnit, String attrValue, int formattype)
            throws TCException
    {
        String attrIds[] = {
            attrId
        };
        String attrNames[] = {
            attrName
        };
        String attrUnits[] = {
            attrUnit
        };
        String values[] = {
            attrValue
        };
        int formattypes[] = {
            formattype
        };
        return convertAttributeValues(attrIds, attrNames, attrUnits, values, formattypes);
    }

    /**
     * Exposes the session this service belongs to to callers outside the class.
     */
    public TCSession getTCSession()
    {
        return getSession();
    }

    /**
     * Reads the multi-valued preference and returns true when any entry is "true" (any letter
     * case) or equals the attribute id written in decimal. For example, id 1234 with entries
     * {"1000", "1234"} gives true. An unset preference gives false.
     */
    public boolean displayUnformattedNumbers(int id)
    {
        String myIdAsString = Integer.toString(id);
        String prefs[] = m_prefSvc.getStringValues("ICS_display_unformatted_numbers");
        if(prefs != null)
        {
            boolean printUnformatted = false;
            for(String currentSetting : prefs)
            {
                if(currentSetting.equalsIgnoreCase("true") || currentSetting.equals(myIdAsString))
                {
                    printUnformatted = true;
                    break;
                }
            }
            return printUnformatted;
        } else
        {
            return false;
        }
    }

    /**
     * Takes the attribute id after the last '.' of name, so "abc.1234" gives "1234" and a name
     * without a dot is used whole. It then loads that attribute's first format and returns its
     * format value. A non-numeric id or a TCException is logged and leaves the default 30000. The
     * admin attribute, once created, is freed in the finally block whatever happens.
     */
    public int getClsDateFormatForQueryClause(String name)
    {
        int theFormat = 30000;
        String attrid = name.substring(name.lastIndexOf(".") + 1, name.length());
        ICSAdminAttribute theTclAttribute = null;
        try
        {
            theTclAttribute = newICSAdminAttribute();
            theTclAttribute.load(Integer.parseInt(attrid));
            ICSFormat theTclAttributeFormat = theTclAttribute.getFormat1();
            theFormat = theTclAttributeFormat.getFormat();
        }
        catch(NumberFormatException nofex)
        {
            Logger.getLogger(com.teamcenter.rac.kernel.TCClassificationService.class).error(nofex.getLocalizedMessage(), nofex);
        }
        catch(TCException exc)
        {
            Logger.getLogger(com.teamcenter.rac.kernel.TCClassificationService.class).error(exc.getLocalizedMessage(), exc);
        }
        finally
        {
            if(theTclAttribute != null)
            {
                try
                {
                    freeICSAdminAttribute(theTclAttribute);
                }
                catch(TCException exc)
                {
                    Logger.getLogger(com.teamcenter.rac.kernel.TCClassificationService.class).error(exc.getLocalizedMessage(), exc);
                }
            }
        }
        return theFormat;
    }

    /**
     * Operation that creates a server admin class object into its holder. It runs on the session's
     * operation thread through newICSAdminClass, which reads the holder only after the operation
     * has finished. It uses the outer service's stub and handleException.
     */
    private class LoadAdminClassOperation extends AbstractAIFOperation
    {

        ICCSClassHolder holder;

        public void executeOperation()
                throws Exception
        {
            try
            {
                getStub().newICCSClass(holder);
            }
            catch(Exception exception)
            {
                throw handleException("newICSAdminClass()\n" + exception);
            }
        }

        public ICCSClassHolder getAdminClassHolder()
        {
            return holder;
        }

        private LoadAdminClassOperation()
        {
            // The holder exists from construction on, so getAdminClassHolder never returns null
            // even if the server call failed; its value is then unset.
            holder = new ICCSClassHolder();
        }

    }

    /**
     * Operation that creates a server dictionary object for newICSAdminAttribute, following the
     * same holder pattern as LoadAdminClassOperation.
     */
    private class LoadAdminDictionaryOperation extends AbstractAIFOperation
    {

        ICCSDictionaryHolder holder;

        public void executeOperation()
                throws Exception
        {
            try
            {
                getStub().newICCSDictionary(holder);
            }
            catch(Exception exception)
            {
                throw handleException("newICSAdminView()\n" + exception);
            }
        }

        public ICCSDictionaryHolder getAdminDictionaryHolder()
        {
            return holder;
        }

        private LoadAdminDictionaryOperation()
        {
            holder = new ICCSDictionaryHolder();
        }

    }

    /**
     * Operation that creates a server key-LOV object for newICSAdminKeyLOV, following the same
     * holder pattern; that method always queues it and waits for it.
     */
    private class LoadAdminKeyLovOperation extends AbstractAIFOperation
    {

        ICCSKeyLovHolder holder;

        public void executeOperation()
                throws Exception
        {
            try
            {
                getStub().newICCSKeyLov(holder);
            }
            catch(Exception exception)
            {
                throw handleException("newICSAdminKeyLOV()\n" + exception);
            }
        }

        public ICCSKeyLovHolder getAdminKeyLovHolder()
        {
            return holder;
        }

        private LoadAdminKeyLovOperation()
        {
            holder = new ICCSKeyLovHolder();
        }

    }

    /**
     * Operation that creates a server view object for newICSAdminView, following the same holder
     * pattern as the other load operations.
     */
    private class LoadAdminViewOperation extends AbstractAIFOperation
    {

        ICCSViewHolder holder;

        public void executeOperation()
                throws Exception
        {
            try
            {
                getStub().newICCSView(holder);
            }
            catch(Exception exception)
            {
                throw handleException("newICSAdminView()\n" + exception);
            }
        }

        public ICCSViewHolder getAdminViewHolder()
        {
            return holder;
        }

        private LoadAdminViewOperation()
        {
            holder = new ICCSViewHolder();
        }

    }

}
