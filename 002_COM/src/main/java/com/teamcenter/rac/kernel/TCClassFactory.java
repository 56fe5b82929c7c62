/*
 * Creates TCClass and TCICSClass objects and registers each with the class manager, fetching class
 * stubs from the server's class factory when only a uid is known. initialize must run first, since
 * it stores the session, manager and factory stub that every other method uses. Classes built from
 * a uid and name, or from an ICS name, get no stub. No method here checks the manager's cache
 * before creating, so reuse is left to callers.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTClassService;
import com.teamcenter.soaictstubs.TCClassHolder;
import com.teamcenter.soaictstubs.TCClassSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all TC class/interface lookups
 *
 * @deprecated
 */
@Deprecated
public class TCClassFactory
{

    public TCClassFactory()
    {
    }

    /**
     * Session and manager are stored before the stub fetch, so a failed fetch still leaves them
     * set while the factory stub stays null; the failure is rethrown as a TCException.
     */
    void initialize(TCSession session, TCClassManager classManager, ICCTClassService classService)
        throws TCException
    {
        m_session = session;
        m_classManager = classManager;
        try
        {
            m_factoryStub = classService.getTCClassFactory();
        }
        catch(Exception ex)
        {
            throw new TCException(ex);
        }
    }

    @Deprecated
    public TCClass newClass(String classUid)
        throws TCException
    {
        com.teamcenter.soaictstubs.TCClass tcClassStub;
        try
        {
            tcClassStub = getClassStub(classUid);
        }
        catch(Exception ex)
        {
            throw new TCException(ex);
        }
        return newClass(tcClassStub, classUid);
    }

    @Deprecated
    public TCClass[] newClasses(List<String> classUids)
        throws TCException
    {
        com.teamcenter.soaictstubs.TCClass tcStubs[];
        try
        {
            // One server call fetches stubs for all uids at once.
            tcStubs = getClassStubs(classUids.toArray(new String[classUids.size()]));
        }
        catch(Exception ex)
        {
            throw new TCException(ex);
        }
        List<TCClass> classes = new ArrayList<TCClass>();
        for(com.teamcenter.soaictstubs.TCClass tcStub : tcStubs)
        {
            // Each uid is taken from the returned stub itself, so the result follows the order of
            // the server's sequence rather than the input list.
            classes.add(newClass(tcStub, tcStub.getObjectUid()));
        }

        return classes.toArray(new TCClass[classes.size()]);
    }

    protected TCClass newClass(com.teamcenter.soaictstubs.TCClass tcClassStub, String classUid)
    {
        TCClass theClass = new TCClass();
        theClass.initialize(m_session, tcClassStub, classUid, m_classManager);
        m_classManager.addTCClass(theClass);
        return theClass;
    }

    protected TCClass newClass(String classUid, String className)
    {
        TCClass theClass = new TCClass(classUid, className);
        theClass.initialize(m_session, null, classUid, m_classManager);
        m_classManager.addTCClass(theClass);
        return theClass;
    }

    protected com.teamcenter.soaictstubs.TCClass getClassStub(String classUid)
        throws Exception
    {
        TCClassHolder tcClassHolderParam = new TCClassHolder();
        m_factoryStub.getTCClass(classUid, tcClassHolderParam);
        return tcClassHolderParam.value;
    }

    protected com.teamcenter.soaictstubs.TCClass[] getClassStubs(String classUids[])
        throws Exception
    {
        TCClassSeq_tHolder tcClassSeqHolderParam = new TCClassSeq_tHolder();
        m_factoryStub.getTCClasses(classUids, tcClassSeqHolderParam);
        return tcClassSeqHolderParam.value;
    }

    protected TCICSClass newICSClass(String classification, String ics, String classUid)
    {
        return newICSClass(classification, ics, classUid, null, null);
    }

    protected TCICSClass newICSClass(String classification, String ics, String classUid, String classAttrId, String attrCategoryId)
    {
        // TCICSClass derives the uid from its own arguments, and that uid is read back for
        // initialize, so the uid registered with the manager matches the object.
        TCICSClass theClass = new TCICSClass(m_session, classification, ics, classUid, classAttrId, attrCategoryId);
        theClass.initialize(m_session, null, theClass.getUid(), m_classManager);
        m_classManager.addTCClass(theClass);
        return theClass;
    }

    protected TCICSClass newICSClass(String ics)
    {
        TCICSClass theClass;
        // A name whose first "::" comes after its first character, such as "ICM::LCS2", becomes a
        // View. A plain name such as "PCB", or one starting with "::" (where indexOf returns 0),
        // becomes a Class.
        if(ics.indexOf("::") > 0)
            theClass = new TCICSClass(m_session, "View", ics, null);
        else
            theClass = new TCICSClass(m_session, "Class", ics, null);
        theClass.initialize(m_session, null, theClass.getUid(), m_classManager);
        m_classManager.addTCClass(theClass);
        return theClass;
    }

    private TCSession m_session;
    private com.teamcenter.soaictstubs.TCClassFactory m_factoryStub;
    private TCClassManager m_classManager;
}
