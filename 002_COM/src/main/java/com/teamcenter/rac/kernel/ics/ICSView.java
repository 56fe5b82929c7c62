/*
 * Holds one classification view: the class and view header plus an ICSPropertyDescription for each
 * view attribute. It loads either from an application object's "main" view or from an admin view.
 * Both paths fill the header first and then build the descriptions, because description building
 * reads m_classID. The view ID is the class ID and view sub-ID joined by "::", and equality and
 * hashing use only that ID. A static map shared by every instance records, per class ID, which
 * attributes take part in auto-compute. It is filled only on the application-object path, once per
 * class.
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
private int m_classUnitSys;
private int m_activeUnitsystem;
private ICSPropertyDescription[] m_propertyDescriptions;
// class ID -> IDs of attributes that are auto-computed or have auto-compute dependents
private static Map<String, Vector<Integer>> m_autoComputeAttributesMap = null;

/**
 * Any failure while asking for or reading the "main" view, including one rethrown from description
 * building, reaches the caller as a TCException.
 */
public ICSView(TCSession session, ICCSApplicationObject icsApplicationObject) throws TCException
{
    loadViewFromAppObj(session, icsApplicationObject);
}

/**
 * Throws nothing; a description that fails to build is logged and left null in the array.
 */
public ICSView(TCSession session, ICSAdminView adminView)
{
    setViewFromAdminView(session, adminView);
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
 * A type-0 view reports its full view ID ("C1::V" for class "C1" and sub-ID "V") as the class ID.
 * Every other type reports the raw class ID.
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
 * Types above 0 show the class name; type 0 or a negative type shows the view name.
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
 * This is an overload taking a String, not an override, so it is chosen only when the argument's
 * static type is String. It compares against the full "class::sub" view ID.
 */
public boolean equals(String viewID)
{
    Debug.println("ICS", (new StringBuilder("ICSView[")).append(m_viewID).append("].equals( ").append(viewID).append(" )").toString());
    return m_viewID.equals(viewID);
}

public int hashCode()
{
    return m_viewID.hashCode();
}

public boolean equals(Object object)
{
    if(this == object)
        return true;
    if(!(object instanceof ICSView))
        return false;
    ICSView other = (ICSView)object;
    Debug.println("ICS", (new StringBuilder("ICSView[")).append(m_viewID).append("].equals( ").append(other.m_viewID).append(" )").toString());
    return m_viewID.equals(other.m_viewID);
}

/**
 * Uses the raw class ID field rather than getClassID, so type-0 views also match on their plain
 * class ID.
 */
public boolean is4Class(String classID)
{
    return m_classID.equals(classID);
}

public boolean is4Class(ICSView view)
{
    return m_classID.equals(view.m_classID);
}

public String toString()
{
    return (new StringBuilder(String.valueOf(m_classID))).append(" | ").append(m_className).append(" | ").append(m_classShortName).append(" | ").append(m_classImage).append(" | ").append(m_classFlags).append(" | ").append(m_isMultiInst ? 1 : 0).append(" | ").append(m_classExtension1).append(" | ").append(m_classExtension2).append(" | ").append(m_viewID).append(" | ").append(m_viewName).append(" | ").append(m_viewShortName).append(" | ").append(m_viewImage).append(" | ").append(m_viewFlags).append(" | ").append(m_viewExtension1).append(" | ").append(m_viewExtension2).toString();
}

/**
 * Bit 4 wins over bit 1. Flags 5 give 2, flags 1 give 1, flags 0 give 0. The result is also cached
 * in m_classUnitSys.
 */
public int getClassUnitSystem()
{
    if((m_classFlags & 4) != 0)
        m_classUnitSys = 2;
    else
    if((m_classFlags & 1) != 0)
        m_classUnitSys = 1;
    else
        m_classUnitSys = 0;
    return m_classUnitSys;
}

public boolean isSMLSubClass()
{
    if(m_viewType == 0)
        return true;
    return false;
}

/**
 * Type-0 views are never abstract; for other types the class flags decide.
 */
public boolean isAbstract()
{
    if(isSMLSubClass())
        return false;
    else
        return isClassAbstract();
}

private boolean isClassAbstract()
{
    boolean isAbstract = false;
    // A set bit 0x10 means concrete. Flags 0x11 give false and flags 0x01 give true.
    if((m_classFlags & 0x10) == 0)
        isAbstract = true;
    return isAbstract;
}

private void loadViewFromAppObj(TCSession session, ICCSApplicationObject applicationObject)
    throws TCException
{
    ICSViewHeader_sHolder holder = new ICSViewHeader_sHolder();
    icsviewattrSeqHolder attributesHolder = new icsviewattrSeqHolder();
    try
    {
        // Both holders are out-parameters filled by askView, and they must be read in this order:
        // header, then attributes.
        applicationObject.askView("main", holder, attributesHolder);
        setViewHeader(holder);
        setPropertyDescriptions(session, attributesHolder.value);
    }
    catch(Exception e)
    {
        throw new TCException(e);
    }
}

private void setViewFromAdminView(TCSession session, ICSAdminView view)
{
    setViewHeader(view);
    setPropertyDescriptions(session, view);
}

/**
 * Exceptions here are only logged. Fields assigned before the failure keep their new values and
 * the rest keep their previous ones, so the view can be left partly filled.
 */
private void setViewHeader(ICSViewHeader_sHolder viewHeaderHolder)
{
    try
    {
        m_classID = viewHeaderHolder.value.classId;
        m_className = viewHeaderHolder.value.className;
        m_classShortName = viewHeaderHolder.value.classShortname;
        m_classImage = viewHeaderHolder.value.classGraphic;
        m_classFlags = viewHeaderHolder.value.classFlags;
        m_isMultiInst = viewHeaderHolder.value.classMultiInst == 1;
        m_classExtension1 = viewHeaderHolder.value.classExt1;
        m_classExtension2 = viewHeaderHolder.value.classExt2;
        m_viewSubID = viewHeaderHolder.value.viewId;
        m_viewType = viewHeaderHolder.value.viewType;
        m_viewName = viewHeaderHolder.value.viewName;
        m_viewShortName = viewHeaderHolder.value.viewSNname;
        m_viewImage = viewHeaderHolder.value.viewGFile;
        m_viewFlags = viewHeaderHolder.value.viewFlags;
        m_viewExtension1 = viewHeaderHolder.value.viewExt1;
        m_viewExtension2 = viewHeaderHolder.value.viewExt2;
        m_writeIcos = viewHeaderHolder.value.writable == 1;
        // String.valueOf turns a null class ID into "null" instead of failing. The image name
        // joins the parts with no separator: "C1" and "V" give "C1V".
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
 * The writable flag is not read on this path, so views built from an admin view report
 * isWritePrivileged as false.
 */
private void setViewHeader(ICSAdminView adminview)
{
    ICSAdminClass adminclass = adminview.getICSAdminClass();
    m_classID = adminclass.getClassId();
    m_className = adminclass.getName();
    m_classShortName = adminclass.getShortName();
    m_classImage = adminclass.getGraphic();
    m_classFlags = adminclass.getFlags();
    m_isMultiInst = adminclass.isMultiInst();
    m_classExtension1 = adminclass.getUser1();
    m_classExtension2 = adminclass.getUser2();
    m_viewSubID = adminview.getViewId();
    m_viewType = adminview.getType();
    m_viewName = adminview.getName();
    m_viewShortName = adminview.getShortName();
    m_viewImage = adminview.getGraphic();
    m_viewFlags = adminview.getFlags();
    m_viewExtension1 = adminview.getUser1();
    m_viewExtension2 = adminview.getUser2();
    m_viewID = (new StringBuilder(String.valueOf(m_classID))).append("::").append(m_viewSubID).toString();
    m_imageName = (new StringBuilder(String.valueOf(m_classID))).append(m_viewSubID).toString();
}

private void setPropertyDescriptions(TCSession session, ICSAdminView adminview)
{
    Vector attributes = adminview.getAttributes();
    // A null attribute list gives an empty array, so the lookups and loops below find nothing
    // instead of failing.
    if(attributes == null)
    {
        m_propertyDescriptions = new ICSPropertyDescription[0];
        return;
    }
    // The array keeps the attribute order. Any entry whose construction throws TCException stays
    // null.
    ICSPropertyDescription descriptions[] = new ICSPropertyDescription[attributes.size()];
    for(int i = 0; i < attributes.size(); i++)
    {
        ICSAdminViewAttribute viewAttribute = (ICSAdminViewAttribute)attributes.elementAt(i);
        try
        {
            descriptions[i] = new ICSPropertyDescription(session, adminview.getICSAdminClassAttribute(viewAttribute), viewAttribute);
        }
        catch(TCException tcexception)
        {
            Debug.println("SAM", (new StringBuilder(": ICSView::setPropertyDescriptions")).append(tcexception).toString());
        }
    }

    m_propertyDescriptions = descriptions;
}

private void setPropertyDescriptions(TCSession session, ICSViewAttribute_s viewAttributes[])
{
    // The array is sized before the empty check. With no attributes a zero-length array is stored
    // and the static map gets no entry for this class.
    ICSPropertyDescription descriptions[] = new ICSPropertyDescription[viewAttributes.length];
    if(viewAttributes.length <= 0)
    {
        m_propertyDescriptions = descriptions;
    } else
    {
        // There are three cases. With no map yet, the map is created and IDs are collected. If the
        // class is already recorded, collecting is skipped and autoComputeIds stays null, which
        // the !alreadyCollected guard relies on. Otherwise IDs are collected.
        boolean alreadyCollected = false;
        Vector autoComputeIds = null;
        if(m_autoComputeAttributesMap == null)
        {
            m_autoComputeAttributesMap = new HashMap();
            autoComputeIds = new Vector();
        } else
        if(m_autoComputeAttributesMap.containsKey(m_classID))
            alreadyCollected = true;
        else
            autoComputeIds = new Vector();
        try
        {
            boolean hasDependencies = false;
            HashMap dependencyMap = new HashMap();
            for(int i = 0; i < viewAttributes.length; i++)
            {
                descriptions[i] = new ICSPropertyDescription(session, viewAttributes[i]);
                if(!alreadyCollected && (descriptions[i].hasAutoComputeDependents() || descriptions[i].isAutoCompute()))
                    autoComputeIds.add(Integer.valueOf(descriptions[i].getId()));
                if(descriptions[i].hasDependency())
                {
                    hasDependencies = true;
                    // The map goes from the attribute ID named as the dependency to the ID of the
                    // attribute that depends on it. If 1002 depends on "1001", the entry is 1001
                    // -> 1002. A non-numeric value throws NumberFormatException, which the catch
                    // below rethrows.
                    if(!descriptions[i].getDependencyAttribute().isEmpty())
                        dependencyMap.put(Integer.valueOf(descriptions[i].getDependencyAttribute()), descriptions[i].getId());
                }
            }

            // The descriptions are stored before the operation because getDependentProperties
            // reads this field. The catch also compares against this field to tell which phase
            // failed.
            m_propertyDescriptions = descriptions;
            if(hasDependencies)
            {
                // The operation receives one property per dependent attribute, an ICSProperty with
                // ID 0 and an empty value, and the class ID.
                ICSDependentAttributesOperation operation = new ICSDependentAttributesOperation(session, getDependentProperties(), new ICSProperty(0, ""), getClassID());
                operation.executeOperation();
                ICSPropertyDescription propertyDescriptions[] = m_propertyDescriptions;
                int length = propertyDescriptions.length;
                for(int j = 0; j < length; j++)
                {
                    ICSPropertyDescription description = propertyDescriptions[j];
                    // The attribute that others depend on learns its dependent's ID, so 1001 is
                    // given 1002.
                    if(dependencyMap.containsKey(description.getId()))
                        description.setDependentAttributeID((Integer)dependencyMap.get(description.getId()));
                    // When a configured key LOV comes back for this ID, the same object becomes
                    // both the current and the default LOV.
                    ICSConfiguredKeyLov configuredKeyLov = operation.getConfiguredKeyLOV(description.getId());
                    if(configuredKeyLov != null)
                    {
                        description.setConfiguredKeyLov(configuredKeyLov);
                        description.setDefaultConfiguredKeylov(configuredKeyLov);
                    }
                }

            }
            // The put runs only after the dependency step has succeeded. If the operation throws,
            // the class stays unrecorded and a later load collects its IDs again.
            if(!alreadyCollected)
                m_autoComputeAttributesMap.put(m_classID, autoComputeIds);
        }
        catch(Exception exception)
        {
            Debug.println("ICS", (new StringBuilder("ICSView::setPropertyDescriptions: ")).append(exception).toString());
            // A failure before the descriptions are stored fails the load. A later one, from the
            // dependency operation, leaves the view usable without configured key LOVs.
            if(m_propertyDescriptions != descriptions)
                throw new RuntimeException(exception);
        }
    }
}

/**
 * Builds one property with an empty value for each description that has a dependency. With none,
 * it returns a zero-length array.
 */
private ICSProperty[] getDependentProperties()
{
    Vector dependentProperties = new Vector();
    ICSPropertyDescription propertyDescriptions[] = m_propertyDescriptions;
    int length = propertyDescriptions.length;
    for(int j = 0; j < length; j++)
    {
        ICSPropertyDescription description = propertyDescriptions[j];
        if(description.hasDependency())
        {
            ICSProperty icsproperty = new ICSProperty(description.getId(), "");
            dependentProperties.add(icsproperty);
        }
    }

    return (ICSProperty[])dependentProperties.toArray(new ICSProperty[dependentProperties.size()]);
}

public ICSPropertyDescription[] getPropertyDescriptions()
{
    return m_propertyDescriptions;
}

/**
 * A linear scan that returns the first description matching the ID. Null entries are skipped, and
 * null is returned when nothing matches.
 */
public ICSPropertyDescription getPropertyDescription(int propertyID)
{
    ICSPropertyDescription propertyDescriptions[] = m_propertyDescriptions;
    int length = propertyDescriptions.length;
    for(int j = 0; j < length; j++)
    {
        ICSPropertyDescription description = propertyDescriptions[j];
        if(description != null && description.isPropertyId(propertyID))
            return description;
    }

    return null;
}

/**
 * Returns null when no view has yet been loaded from an application object, or when this class has
 * not been recorded.
 */
public static Vector getCandidatesForAutoCompute(String classID)
{
    if(m_autoComputeAttributesMap != null)
        return m_autoComputeAttributesMap.get(classID);
    else
        return null;
}

public int getActiveUnitsystem()
{
    return m_activeUnitsystem;
}

public String getClassExtension2()
{
    return m_classExtension2;
}

/**
 * The value is always stored. It is pushed to each description only when class flag bit 1 is
 * clear; getClassUnitSystem reads that same bit as unit system 1.
 */
public void setActiveUnitsystem(int activeUS)
{
    m_activeUnitsystem = activeUS;
    if((m_classFlags & 1) == 0)
    {
        ICSPropertyDescription propertyDescriptions[] = m_propertyDescriptions;
        int length = propertyDescriptions.length;
        for(int j = 0; j < length; j++)
        {
            ICSPropertyDescription description = propertyDescriptions[j];
            description.setActiveUnitsystem(activeUS);
        }

    } else
    {
        return;
    }
}

/**
 * ORs together every description's applicability bits: 1 and 4 give 5, and an empty view gives 0.
 */
public int getApplicability()
{
    int applicability = 0;
    ICSPropertyDescription propertyDescriptions[] = m_propertyDescriptions;
    int length = propertyDescriptions.length;
    for(int k = 0; k < length; k++)
    {
        ICSPropertyDescription description = propertyDescriptions[k];
        applicability |= description.getApplicability();
    }

    return applicability;
}
}
