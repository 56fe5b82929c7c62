package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soaictstubs.ICCTClassService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import org.apache.log4j.Logger;

/**
 * Provides basic classification services. Classes and attributes can be searched for and retrieved.
 * <P><B><FONT COLOR="#FF0000">NOTE: </FONT></B>Only classes that are accessible to you are returned by this service.
 *
 * @deprecated
 */
@Deprecated
public class TCClassService extends AbstractTCService
{
    private TCClassManager m_classManager;
    private TCClassFactory m_classFactory;
    private TCTypeService m_typeSvc;

    /**
     * Constructs a TCClassService object.
     */
    public TCClassService()
    {
    }

    public void setTypeService(TCTypeService typeSvc)
    {
        m_typeSvc = typeSvc;
    }

    /**
     * Besides the stub, this builds the class manager and factory. The factory is initialized with
     * the manager first, then the manager with the factory. A failure is only logged and the stub
     * is still returned, so the manager may be left partly initialized.
     */
    protected Object fetchStub()
    {
        ICCTClassService classService = new ICCTClassService(getSession().getSoaConnection());
        TCSession session = getSession();
        try
        {
            m_classManager = new TCClassManager();
            m_classFactory = new TCClassFactory();
            m_classFactory.initialize(session, m_classManager, classService);
            m_classManager.initialize(session, m_classFactory);
        }
        catch(TCException tce)
        {
            Logger.getLogger(TCClassService.class).error(tce.getLocalizedMessage(), tce);
        }
        return classService;
    }

    protected ICCTClassService getStub()
    {
        return (ICCTClassService)super.getStub();
    }

    /**
     * Gets the TCClassManager which is used to manage the TCClass and TCICSClass objects.
     *
     * @return the class manager
     */
    public TCClassManager getClassManager()
    {
        // The manager is created only as a side effect of fetchStub, so getStub is called here to
        // make sure it exists.
        if(m_classManager == null)
            getStub();
        return m_classManager;
    }

    /**
     * Finds the classification "thing" with the specified name. This works for both TCClass and TCICSClass names.
     *
     * @param className the class name (e.g. "ICM::LCS2::PRINTED_CIRCUIT_BOARD")
     * @return the class or classification view
     * @throws TCException
     */
    public TCClass find(String className)
        throws TCException
    {
        // Lookup order: first the cache, keyed by the trimmed ICS name or the raw name. Next, ICS
        // names go to the manager. Other names load the type hierarchy. A server find is the last
        // resort.
        String icsClassName = TCICSClass.trimICSClassName(className);
        TCClass cachedTCClass = getClassManager().getCachedTCClass(icsClassName != null ? icsClassName : className);
        if(cachedTCClass != null)
            return cachedTCClass;
        if(icsClassName != null)
            return getClassManager().getTCICSClass(icsClassName);
        // Loading the hierarchy may put className into the cache, which avoids the server call
        // below.
        loadAllClasses(className);
        cachedTCClass = getClassManager().getCachedTCClass(className);
        if(cachedTCClass != null)
            return cachedTCClass;
        StringHolder classUid = new StringHolder();
        try
        {
            getStub().find(className, classUid);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        return m_classFactory.newClass(classUid.value);
    }

    protected void loadAllClasses(String className)
        throws TCException
    {
        TypeInfoHierarchy typeInfoHierarchy[] = m_typeSvc.getTypeHierarchy(getClassManager(), className, false);
        // A null or empty hierarchy loads nothing.
        if(typeInfoHierarchy == null || typeInfoHierarchy.length <= 0)
            return;
        int numClasses = typeInfoHierarchy.length;
        TCClass classes[] = new TCClass[numClasses];
        for(int i = 0; i < numClasses; i++)
        {
            classes[i] = getClassManager().getCachedTCClass(typeInfoHierarchy[i].className);
            if(classes[i] == null)
            {
                classes[i] = m_classFactory.newClass(typeInfoHierarchy[i].class_uid, typeInfoHierarchy[i].className);
                classes[i].initialize(getSession(), null, typeInfoHierarchy[i].class_uid, getClassManager());
                getClassManager().addTCClass(classes[i]);
            }
        }

        for(int i = 0; i < numClasses; i++)
        {
            // childrenIndex holds indexes into this same hierarchy array. For example, {2,3} on
            // entry 0 makes classes[2] and classes[3] subclasses of classes[0] and sets their
            // superclass. Classes that already have subclasses are left unchanged.
            int childrenIndexes[] = typeInfoHierarchy[i].childrenIndex;
            if(classes[i].subclasses == null)
            {
                classes[i].subclasses = new TCClass[0];
                if(childrenIndexes != null && childrenIndexes.length > 0)
                {
                    classes[i].subclasses = new TCClass[childrenIndexes.length];
                    for(int j = 0; j < childrenIndexes.length; j++)
                    {
                        classes[i].subclasses[j] = classes[childrenIndexes[j]];
                        classes[i].subclasses[j].superclass = classes[i];
                    }

                }
            }
        }

    }

    /**
     * Finds all components of the specified class with the specified attribute value.
     *
     * @param className the class name. This can be the full ICS class <BR>
     *                    (e.g. "ICM::LCS2::PRINTED_CIRCUIT_BOARD"), or the block name
     *                    (e.g. "PRINTED_CIRCUIT_BOARD").
     * @param blockAttrId the block name + attribute ID <BR>
     *                    (e.g. "V01::uom_units" or "C6::mils").
     * @param attrValue the value of the attribute to find. <BR>
     *                    (e.g. "kg_electron_charge" or "102.0").
     * @return an array of component objects of the specified class type with the specified attribute value.
     * @throws TCException
     */
    public TCComponent[] findByClass(String className, String blockAttrId, String attrValue)
        throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder dateRevised = new uidSeqValue_uHolder();
        IPropertyPolicyService policyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
        try
        {
            // The property policy is disabled only for the search. Because disabling is inside the
            // try, finally restores it even if the disable or the search throws.
            policyService.disablePropertyPolicy();
            getStub().findByClass(className, blockAttrId, attrValue, uids, dateRevised);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        finally
        {
            policyService.restorePropertyPolicy();
        }
        // This path uses the revision dates, while findByClassMulti resolves from the uids alone.
        return getAccessibleComponents(uids, dateRevised);
    }

    /**
     * Finds all components of the specified class with the specified attribute values. This method is just like findByClass except it allows searching on multiple attributes.
     *
     * @param className the class name. This can be the full ICS class (e.g. "ICM::LCS2::PRINTED_CIRCUIT_BOARD"), or the block name (e.g. "PRINTED_CIRCUIT_BOARD").
     * @param headers the headers must be block name + attribute ID (e.g. "V01::uom_units" or "C6::mils").
     * @param attrValues the values of the attributes to find (e.g. "kg_electron_charge" or "102").
     * @return an array of components of the specified class type with the specified attribute value(s).
     * @throws TCException
     */
    public TCComponent[] findByClassMulti(String className, String headers[], String attrValues[])
        throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder dateRevised = new uidSeqValue_uHolder();
        IPropertyPolicyService policyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
        try
        {
            policyService.disablePropertyPolicy();
            getStub().findByClassMulti(className, headers, attrValues, uids, dateRevised);
        }
        catch(Exception ex)
        {
            throw handleException(ex);
        }
        finally
        {
            policyService.restorePropertyPolicy();
        }
        return getComponentManager().getAccessibleComponentsSet(uids.value.seqValue());
    }
}
