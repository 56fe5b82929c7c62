/*
 * Holds one classification view's class and view header values and its property descriptions,
 * filled either from a remote application object (via askView on "main") or from an admin view.
 * Both constructors set the header first and the property descriptions second. The view ID joins
 * the class ID and the view sub-ID with "::". A static map, shared by all instances and keyed by
 * class ID, keeps the attribute IDs that have dependents or auto-compute, and only the remote path
 * fills it. Unit-system and applicability calls read or push values across the property
 * descriptions.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSApplicationObject;
import com.teamcenter.soaictstubs.ICSViewAttribute_s;
import com.teamcenter.soaictstubs.ICSViewHeader_sHolder;
import com.teamcenter.soaictstubs.icsviewattrSeqHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ICSView
{

    public ICSView(TCSession tcsession, ICCSApplicationObject iccsapplicationobject)
        throws TCException
    {
        // Any failure in the remote call or in processing its result reaches the caller as a
        // TCException.
        loadViewFromAppObj(tcsession, iccsapplicationobject);
    }

    public ICSView(TCSession tcsession, ICSAdminView icsadminview)
    {
        setViewFromAdminView(tcsession, icsadminview);
    }

    public boolean isWritePrivileged()
    {
        return m_writeIcos;
    }

    public String getViewID()
    {
        return m_viewID;
    }

    public String getViewName()
    {
        return m_viewName;
    }

    /**
     * When the type is 0, the class ID is reported as the full view ID. For example, class "C1"
     * with sub-ID "V" returns "C1::V".
     */
    public String getClassID()
    {
        if(getType() == 0)
            return m_viewID;
        else
            return m_classID;
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * A positive type gives the class name; zero or a negative type gives the view name.
     */
    public String getName()
    {
        if(getType() > 0)
            return m_className;
        else
            return m_viewName;
    }

    public String getImageName()
    {
        return m_imageName;
    }

    public int getType()
    {
        return m_viewType;
    }

    /**
     * This is an overload taking a String, so it is chosen only when the argument's static type is
     * String; it logs each call to the "ICS" channel.
     */
    public boolean equals(String s)
    {
        Debug.println("ICS", (new StringBuilder("ICSView[")).append(m_viewID).append("].equals( ").append(s).append(" )").toString());
        return m_viewID.equals(s);
    }

    /**
     * Based on the view ID alone, which matches what both equals overloads compare.
     */
    public int hashCode()
    {
        return m_viewID.hashCode();
    }

    public boolean equals(ICSView icsview)
    {
        Debug.println("ICS", (new StringBuilder("ICSView[")).append(m_viewID).append("].equals( ").append(icsview.m_viewID).append(" )").toString());
        return m_viewID.equals(icsview.m_viewID);
    }

    /**
     * Compares class IDs only, so different views of the same class match.
     */
    public boolean is4Class(String s)
    {
        return m_classID.equals(s);
    }

    public boolean is4Class(ICSView icsview)
    {
        return m_classID.equals(icsview.m_classID);
    }

    public String toString()
    {
        // Multi-instance prints as 1 or 0, and null fields print as "null".
        return (new StringBuilder()).append(m_classID).append(" | ").append(m_className).append(" | ").append(m_classShortName).append(" | ").append(m_classImage).append(" | ").append(m_classFlags).append(" | ").append(m_isMultiInst ? 1 : 0).append(" | ").append(m_classExtension1).append(" | ").append(m_classExtension2).append(" | ").append(m_viewID).append(" | ").append(m_viewName).append(" | ").append(m_viewShortName).append(" | ").append(m_viewImage).append(" | ").append(m_viewFlags).append(" | ").append(m_viewExtension1).append(" | ").append(m_viewExtension2).toString();
    }

    /**
     * Bit 0x4 wins over bit 0x1. Flags 5 give 2, flags 1 give 1, and flags 0 give 0; the result is
     * also cached in m_classUnitSys.
     */
    public int getClassUnitSystem()
    {
        if((m_classFlags & 0x4) != 0)
            m_classUnitSys = 2;
        else
        if((m_classFlags & 0x1) != 0)
            m_classUnitSys = 1;
        else
            m_classUnitSys = 0;
        return m_classUnitSys;
    }

    /**
     * Abstract means bit 0x10 is clear, so flags 0x10 give false and flags 0 give true.
     */
    public boolean isClassAbstract()
    {
        boolean flag = false;
        if((m_classFlags & 0x10) == 0)
            flag = true;
        return flag;
    }

    private void loadViewFromAppObj(TCSession tcsession, ICCSApplicationObject iccsapplicationobject)
        throws TCException
    {
        ICSViewHeader_sHolder icsviewheader_sholder = new ICSViewHeader_sHolder();
        icsviewattrSeqHolder icsviewattrseqholder = new icsviewattrSeqHolder();
        try
        {
            // The holders are out parameters filled by the call. The header must be set before the
            // descriptions, because the description step keys the shared map by m_classID.
            iccsapplicationobject.askView("main", icsviewheader_sholder, icsviewattrseqholder);
            setViewHeader(icsviewheader_sholder);
            setPropertyDescriptions(tcsession, icsviewattrseqholder.value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    private void setViewFromAdminView(TCSession tcsession, ICSAdminView icsadminview)
    {
        setViewHeader(icsadminview);
        setPropertyDescriptions(tcsession, icsadminview);
    }

    /**
     * Each catch only logs. If a step throws, the fields assigned before it keep their values and
     * the later ones keep their defaults, which can leave m_viewID null.
     */
    private void setViewHeader(ICSViewHeader_sHolder icsviewheader_sholder)
    {
        try
        {
            m_classID = icsviewheader_sholder.value.classId;
            m_className = icsviewheader_sholder.value.className;
            m_classShortName = icsviewheader_sholder.value.classShortname;
            m_classImage = icsviewheader_sholder.value.classGraphic;
            m_classFlags = icsviewheader_sholder.value.classFlags;
            m_isMultiInst = icsviewheader_sholder.value.classMultiInst == 1;
            m_classExtension1 = icsviewheader_sholder.value.classExt1;
            m_classExtension2 = icsviewheader_sholder.value.classExt2;
            m_viewSubID = icsviewheader_sholder.value.viewId;
            m_viewType = icsviewheader_sholder.value.viewType;
            m_viewName = icsviewheader_sholder.value.viewName;
            m_viewShortName = icsviewheader_sholder.value.viewSNname;
            m_viewImage = icsviewheader_sholder.value.viewGFile;
            m_viewFlags = icsviewheader_sholder.value.viewFlags;
            m_viewExtension1 = icsviewheader_sholder.value.viewExt1;
            m_viewExtension2 = icsviewheader_sholder.value.viewExt2;
            // Only this path sets the write flag; the admin-view path leaves it false.
            m_writeIcos = icsviewheader_sholder.value.writable == 1;
            // For class ID "ABC" and sub-ID "X", the view ID is "ABC::X" and the image name is
            // "ABCX".
            m_viewID = (new StringBuilder(String.valueOf(m_classID))).append("::").append(m_viewSubID).toString();
            m_imageName = (new StringBuilder(String.valueOf(m_classID))).append(m_viewSubID).toString();
        }
        catch(NoSuchElementException nosuchelementexception)
        {
            Debug.println("ICS", (new StringBuilder("ICSView::setViewHeader 1: ")).append(nosuchelementexception).toString());
        }
        catch(NumberFormatException numberformatexception)
        {
            Debug.println("ICS", (new StringBuilder("ICSView::setViewHeader 2: ")).append(numberformatexception).toString());
        }
        catch(Exception exception)
        {
            Debug.println("ICS", (new StringBuilder("ICSView::setViewHeader 3: ")).append(exception).toString());
        }
    }

    /**
     * Copies values straight from the admin class and view with no exception handling. m_writeIcos
     * is not set here.
     */
    private void setViewHeader(ICSAdminView icsadminview)
    {
        ICSAdminClass icsadminclass = icsadminview.getICSAdminClass();
        m_classID = icsadminclass.getClassId();
        m_className = icsadminclass.getName();
        m_classShortName = icsadminclass.getShortName();
        m_classImage = icsadminclass.getGraphic();
        m_classFlags = icsadminclass.getFlags();
        m_isMultiInst = icsadminclass.isMultiInst();
        m_classExtension1 = icsadminclass.getUser1();
        m_classExtension2 = icsadminclass.getUser2();
        m_viewSubID = icsadminview.getViewId();
        m_viewType = icsadminview.getType();
        m_viewName = icsadminview.getName();
        m_viewShortName = icsadminview.getShortName();
        m_viewImage = icsadminview.getGraphic();
        m_viewFlags = icsadminview.getFlags();
        m_viewExtension1 = icsadminview.getUser1();
        m_viewExtension2 = icsadminview.getUser2();
        m_viewID = (new StringBuilder(String.valueOf(m_classID))).append("::").append(m_viewSubID).toString();
        m_imageName = (new StringBuilder(String.valueOf(m_classID))).append(m_viewSubID).toString();
    }

    /**
     * A null attribute list gives an empty array. A TCException for one attribute is logged and
     * leaves that slot null, so the array keeps the list's size.
     */
    private void setPropertyDescriptions(TCSession tcsession, ICSAdminView icsadminview)
    {
        Vector vector = icsadminview.getAttributes();
        if(vector == null)
        {
            m_propertyDescriptions = new ICSPropertyDescription[0];
            return;
        }
        ICSPropertyDescription aicspropertydescription[] = new ICSPropertyDescription[vector.size()];
        for(int i = 0; i < vector.size(); i++)
        {
            ICSAdminViewAttribute icsadminviewattribute = (ICSAdminViewAttribute)vector.elementAt(i);
            try
            {
                aicspropertydescription[i] = new ICSPropertyDescription(tcsession, icsadminview.getICSAdminClassAttribute(icsadminviewattribute), icsadminviewattribute);
            }
            catch(TCException tcexception)
            {
                Debug.println("SAM", (new StringBuilder(": ")).append("ICSView::setPropertyDescriptions").append(tcexception).toString());
            }
        }

        m_propertyDescriptions = aicspropertydescription;
    }

    private void setPropertyDescriptions(TCSession tcsession, ICSViewAttribute_s aicsviewattribute_s[])
    {
        // With no attributes, the result is an empty array and the shared map is left untouched.
        ICSPropertyDescription aicspropertydescription[] = new ICSPropertyDescription[aicsviewattribute_s.length];
        if(aicsviewattribute_s.length > 0)
        {
            // auto-compute candidates are collected only once per class
            boolean flag = false;
            Vector vector = null;
            // After this block, vector is non-null exactly when flag is false, that is, when this
            // class has no map entry yet.
            if(m_autoComputeAttributesMap == null)
            {
                m_autoComputeAttributesMap = new HashMap();
                vector = new Vector();
            } else
            {
                if(m_autoComputeAttributesMap.containsKey(m_classID))
                    flag = true;
                else
                    vector = new Vector();
            }
            try
            {
                for(int i = 0; i < aicsviewattribute_s.length; i++)
                {
                    aicspropertydescription[i] = new ICSPropertyDescription(tcsession, aicsviewattribute_s[i]);
                    // Records the IDs of attributes that have dependents or are auto-compute.
                    if(!flag && (aicspropertydescription[i].hasDependents() || aicspropertydescription[i].isAutoCompute()))
                        vector.add(Integer.valueOf(aicspropertydescription[i].getId()));
                }

                m_propertyDescriptions = aicspropertydescription;
                // The entry is stored only after every description is built. On an exception, the
                // partial array is replaced with an empty one and no entry is stored, so a later
                // load of the class collects again.
                if(!flag)
                    m_autoComputeAttributesMap.put(m_classID, vector);
            }
            catch(Exception exception)
            {
                Debug.println("ICS", (new StringBuilder("ICSView::setPropertyDescriptions: ")).append(exception).toString());
                m_propertyDescriptions = new ICSPropertyDescription[0];
            }
        } else
        {
            m_propertyDescriptions = aicspropertydescription;
        }
    }

    public ICSPropertyDescription[] getPropertyDescriptions()
    {
        return m_propertyDescriptions;
    }

    /**
     * Linear search by property ID that skips null slots; it returns null when nothing matches.
     */
    public ICSPropertyDescription getPropertyDescription(int i)
    {
        ICSPropertyDescription aicspropertydescription[] = m_propertyDescriptions;
        for(int j = 0; j < aicspropertydescription.length; j++)
            if(aicspropertydescription[j] != null && aicspropertydescription[j].isPropertyId(i))
                return aicspropertydescription[j];

        return null;
    }

    /**
     * Returns null before any remote load has created the map, or when the class has no entry;
     * otherwise it returns the stored vector itself.
     */
    public static Vector getCandidatesForAutoCompute(String s)
    {
        if(m_autoComputeAttributesMap != null)
            return (Vector)m_autoComputeAttributesMap.get(s);
        else
            return null;
    }

    public int getActiveUnitsystem()
    {
        return m_activeUnitsystem;
    }

    /**
     * Stores the value and pushes it to every description, so the descriptions stay in step with
     * the view.
     */
    public void setActiveUnitsystem(int i)
    {
        m_activeUnitsystem = i;
        ICSPropertyDescription aicspropertydescription[] = m_propertyDescriptions;
        for(int j = 0; j < aicspropertydescription.length; j++)
            aicspropertydescription[j].setActiveUnitsystem(i);

    }

    /**
     * ORs each description's applicability bits together; for example, 1 and 4 give 5, and no
     * descriptions give 0.
     */
    public int getApplicability()
    {
        int i = 0;
        ICSPropertyDescription aicspropertydescription[] = m_propertyDescriptions;
        for(int j = 0; j < aicspropertydescription.length; j++)
            i |= aicspropertydescription[j].getApplicability();

        return i;
    }

    private String m_viewID;
    private String m_classID;
    private int m_viewType;
    private String m_viewName;
    private String m_className;
    private String m_imageName;
    private String m_classShortName;
    private String m_classImage;
    private int m_classFlags;
    private String m_classExtension1;
    private String m_classExtension2;
    private String m_viewSubID;
    private String m_viewShortName;
    private String m_viewImage;
    private int m_viewFlags;
    private boolean m_isMultiInst;
    private String m_viewExtension1;
    private String m_viewExtension2;
    private boolean m_writeIcos;
    /**
     * Updated only when getClassUnitSystem is called.
     */
    private int m_classUnitSys;
    /**
     * Stays 0 until setActiveUnitsystem is called.
     */
    private int m_activeUnitsystem;
    private ICSPropertyDescription m_propertyDescriptions[];
    /**
     * Created on the first remote load that has attributes, and never reset.
     */
    private static Map<String, Vector<Integer>> m_autoComputeAttributesMap = null;

}
