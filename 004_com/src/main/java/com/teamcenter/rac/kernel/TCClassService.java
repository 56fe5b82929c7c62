/*
 * Resolves class names to TCClass objects for the session, serving them from a class manager cache
 * and filling that cache from the type hierarchy or the server. It also runs server searches for
 * components of a given class. fetchStub builds the server stub and, along with it, the class
 * manager and class factory that every lookup uses, so getClassManager goes through getStub when
 * the manager is still missing. find tries the cache, then ICS classes, then loads the whole
 * hierarchy for the name, and only then asks the server. The type service must be supplied through
 * setTypeService before a lookup reaches loadAllClasses.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTClassService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * TCClassService looks up TCClass objects by name and finds components by
 * class.
 */
@Deprecated
public class TCClassService extends AbstractTCService
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCClassService.class);
    /**
     * Created in fetchStub together with the factory; the two are initialized against each other,
     * the factory first.
     */
    private TCClassManager m_classManager;
    private com.teamcenter.rac.kernel.TCClassFactory m_classFactory;
    private TCTypeService m_typeSvc;

    /**
     * Must be called before find falls through to loadAllClasses, which reads this service to get
     * the type hierarchy.
     */
    public void setTypeService(TCTypeService typeService)
    {
        this.m_typeSvc = typeService;
    }

    /**
     * Creates the stub and the manager/factory pair. The factory is initialized with the manager
     * and the stub before the manager is initialized with the factory. A TCException during this
     * setup is logged rather than thrown, and the stub is returned either way.
     */
    protected Object fetchStub()
    {
        ICCTClassService service = new ICCTClassService(getSession().getSoaConnection());
        TCSession session = getSession();
        try
        {
            this.m_classManager = new TCClassManager();
            this.m_classFactory = new TCClassFactory();
            this.m_classFactory.initialize(session, this.m_classManager, service);
            this.m_classManager.initialize(session, this.m_classFactory);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return service;
    }

    protected ICCTClassService getStub()
    {
        return (ICCTClassService)super.getStub();
    }

    /**
     * The manager is only created inside fetchStub, so a null field means that setup has not run
     * yet and getStub is called to bring it about.
     */
    public TCClassManager getClassManager()
    {
        if (this.m_classManager == null)
            getStub();
        return this.m_classManager;
    }

    /**
     * Lookup order: cache, then ICS class, then a full hierarchy load followed by a second cache
     * check, and finally a direct server find.
     */
    public TCClass find(String className)
            throws TCException
    {
        // A non-null result marks an ICS class name; the trimmed form then becomes the cache key
        // and a miss goes to getTCICSClass instead of the hierarchy.
        String icsClassName = TCICSClass.trimICSClassName(className);
        TCClass tcClass = getClassManager().getCachedTCClass(icsClassName != null ? icsClassName : className);
        if (tcClass != null)
            return tcClass;
        if (icsClassName != null)
            return getClassManager().getTCICSClass(icsClassName);
        // Loading the hierarchy for this name adds its classes to the cache, which is why the
        // cache is checked a second time.
        loadAllClasses(className);
        tcClass = getClassManager().getCachedTCClass(className);
        if (tcClass != null)
            return tcClass;
        // Last resort: the server puts a value in the holder, and the factory builds a new class
        // from it.
        StringHolder holder = new StringHolder();
        try
        {
            getStub().find(className, holder);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return this.m_classFactory.newClass(holder.value);
    }

    /**
     * Builds or reuses a TCClass for each entry of the type hierarchy, then wires superclass and
     * subclass links using each entry's childrenIndex, which holds positions in the same array. An
     * empty or null hierarchy leaves the cache unchanged.
     */
    protected void loadAllClasses(String className)
            throws TCException
    {
        TypeInfoHierarchy[] hierarchy = this.m_typeSvc.getTypeHierarchy(getClassManager(), className, false);
        if ((hierarchy == null) || (hierarchy.length <= 0))
            return;
        int count = hierarchy.length;
        TCClass[] classes = new TCClass[count];
        for (int index = 0; index < count; index++)
        {
            // Classes already in the cache are reused, so existing objects and their links are
            // kept.
            classes[index] = getClassManager().getCachedTCClass(hierarchy[index].className);
            if (classes[index] == null)
            {
                classes[index] = this.m_classFactory.newClass(hierarchy[index].class_uid, hierarchy[index].className);
                // New classes are initialized with the session and uid and registered in the
                // manager before linking, so later lookups hit the cache.
                classes[index].initialize(getSession(), null, hierarchy[index].class_uid, getClassManager());
                getClassManager().addTCClass(classes[index]);
            }
        }
        // link each class to its subclasses and the subclasses back to their superclass
        for (int index = 0; index < count; index++)
        {
            // A class that already has a subclasses array, even an empty one, is left as it is.
            // Others first get an empty array, so a leaf ends with zero subclasses rather than
            // null. For example, with entries [A with children {1,2}, B, C], A.subclasses becomes
            // [B, C] and both B and C get A as superclass.
            int[] childrenIndex = hierarchy[index].childrenIndex;
            if (classes[index].subclasses != null)
                continue;
            classes[index].subclasses = new TCClass[0];
            if ((childrenIndex == null) || (childrenIndex.length <= 0))
                continue;
            classes[index].subclasses = new TCClass[childrenIndex.length];
            for (int child = 0; child < childrenIndex.length; child++)
            {
                classes[index].subclasses[child] = classes[childrenIndex[child]];
                classes[index].subclasses[child].superclass = classes[index];
            }
        }
    }

    /**
     * The property policy is disabled only around the server call and restored in finally, so it
     * comes back even when the stub throws. The two holders the stub fills are reduced to the
     * components the user can access.
     */
    public TCComponent[] findByClass(String className, String attrName, String attrValue)
            throws TCException
    {
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        IPropertyPolicyService policyService = (IPropertyPolicyService)OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class);
        try
        {
            policyService.disablePropertyPolicy();
            getStub().findByClass(className, attrName, attrValue, holder1, holder2);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            policyService.restorePropertyPolicy();
        }
        return getAccessibleComponents(holder1, holder2);
    }

    /**
     * Same pattern as findByClass, but with several attribute names and values. The result is
     * built from the uid sequence in holder1 through the component manager's
     * getAccessibleComponentsSet.
     */
    public TCComponent[] findByClassMulti(String className, String[] attrNames, String[] attrValues)
            throws TCException
    {
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        IPropertyPolicyService policyService = (IPropertyPolicyService)OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class);
        try
        {
            policyService.disablePropertyPolicy();
            getStub().findByClassMulti(className, attrNames, attrValues, holder1, holder2);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            policyService.restorePropertyPolicy();
        }
        return getComponentManager().getAccessibleComponentsSet(holder1.value.seqValue());
    }
}
