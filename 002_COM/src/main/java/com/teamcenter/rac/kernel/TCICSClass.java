/*
 * Wraps a node of the classification hierarchy (root, group, class, storage class or view) as a
 * read-only TCClass whose id, subclasses, attributes and display text come from a classification
 * service. All instances share one static service and one static admin view object, each created
 * on first need, while each instance builds its own admin class object when it first needs one;
 * setService swaps the service and drops the shared view. Subclasses, the superclass and
 * attributes are fetched once and then cached in inherited fields, so later calls answer from
 * memory. The node type string given at construction picks which admin object each lookup uses,
 * and the editing operations throw TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents ICS classes and views. Its attributes are read from
 * the classification service.
 * <P>
 * Editing operations (creating subclasses, adding or removing attributes,
 * saving) are not supported.
 */
public class TCICSClass extends TCClass {
    // ---------------------------------------
    // STATIC Data Members
    // ---------------------------------------

    /**
     * String indicating ICM Class category, defined as "Root".
     * 
     */
    public static String ROOT = "Root";

    /**
     * String indicating ICM Class category, defined as "Group".
     * 
     */
    public static String GROUP = "Group";

    /**
     * String indicating ICM Class category, defined as "Class".
     * 
     */
    public static String CLASS = "Class";

    /**
     * String indicating ICM Class category, defined as "AbstractClass".
     * 
     */
    public static String ABSTRACTCLASS = "AbstractClass";

    /**
     * String indicating ICM Class category, defined as "StorageClass".
     * 
     */
    public static String STORAGECLASS = "StorageClass";

    /**
     * String indicating ICM Class category, defined as "View".
     * 
     */
    public static String VIEW = "View";

    /**
     * String indicating ICS node subtype, defined as "SubClass".
     * 
     */
    public static String SUBCLASS = "SubClass";

    // ---------------------------------------
    // Instance Data Members
    // ---------------------------------------

    private static TCClassificationService classificationService = null;

    /**
     * Admin class object for this node, created on first need by the constructor or by a lookup;
     * its id also drives equals and hashCode.
     */
    private ICSAdminClass m_ICSAdminClass = null;

    /**
     * Shared by every instance, so a view lookup on one node reuses the admin view built for
     * another; setService clears it.
     */
    private static ICSAdminView ICSViewObject = null;

    private static String TIMING_TAG = "class";

    private String m_classType = null;

    private String m_subclassType = null;

    /**
     * Starts true and only changes through sethasChildren, which a parent's getSubClasses calls
     * with the descriptor's flag, so a node that was never filled that way still reports children.
     */
    private boolean hasChildren = true;

    /**
     * Shown in brackets by getNodeText; stays 0 unless a parent's getSubClasses sets it.
     */
    private int m_instanceCount = 0;

    private String m_IconImageTicket = null;

    /**
     * Separate from m_classType: getClassType and setClassType use this field, while askClassType
     * and every lookup use m_classType.
     */
    private String classType = null;

    // ---------------------------------------
    // Constructors
    // ---------------------------------------

    public TCICSClass(TCSession srefTCSession, String classificationType, String classUID, String displayName) {
        // Delegates with no subtype and no icon image ticket; both can be set later through their
        // setters.
        this(srefTCSession, classificationType, classUID, displayName, null, null);
    }

    /**
     * Stores the identity fields and, when a session is given, resolves the service-side uid into
     * classUid.
     */
    public TCICSClass(TCSession srefTCSession, String classificationType, String classUID, String displayName,
            String subclassType, String m_IconImageTicket) {

        session = srefTCSession;
        m_classType = classificationType;
        className = classUID;
        classDisplayName = displayName;
        m_subclassType = subclassType;
        this.m_IconImageTicket = m_IconImageTicket;
        // With no session nothing is resolved and classUid is not assigned here.
        if (session != null) {
            try {
                // The service is taken from the first session that reaches this point and kept for
                // every later instance, even ones built with another session, until setService
                // replaces it.
                if (classificationService == null) {
                    classificationService = srefTCSession.getClassificationService();
                }
                // Root, group, storage-class and class nodes resolve their uid through their own
                // admin class object, and view nodes through the shared admin view; any other type
                // string, such as AbstractClass, leaves classUid unassigned, and so does a
                // TCException, which is dropped.
                if (classificationType.equals(TCICSClass.ROOT) || classificationType.equals(TCICSClass.GROUP)
                        || classificationType.equals(TCICSClass.STORAGECLASS)
                        || classificationType.equals(TCICSClass.CLASS)) {
                    if (m_ICSAdminClass == null) {
                        m_ICSAdminClass = classificationService.newICSAdminClass();
                    }
                    classUid = m_ICSAdminClass.askClassUid(classUID);
                } else if (classificationType.equals(TCICSClass.VIEW)) {
                    if (ICSViewObject == null) {
                        ICSViewObject = classificationService.newICSAdminView();
                    }
                    classUid = ICSViewObject.askViewUid(classUID);
                }
            } catch (TCException e) {
            }
        }
    }

    // ---------------------------------------
    // Overridden superclass methods
    // ---------------------------------------

    /**
     * Retrieves the ICS class ID of this TCICSClass.
     * 
     * @return The ICS class ID of the ICSClass.
     * @throws TCException
     *             If the ICS class ID was not set.
     * 
     */
    @Override
    public String getClassName() throws TCException {
        // Returns the id passed to the constructor; only a null id reaches the exception.
        if (className != null) {
            return className;
        }
        throw new TCException("TCICSClass is unable to find its class name");
    }

    /**
     * Retrieves the superclass of this ICS class.
     * 
     * @return The super class object.
     * @throws TCException
     * 
     */
    @Override
    public TCClass getSuperClass() throws TCException {
        // The superclass field caches the lookup, with EMPTY_CLASS meaning the lookup ran and
        // found nothing, so that case returns null without asking the service again.
        if (superclass != null) {
            if (superclass == TCClass.EMPTY_CLASS) {
                return null;
            }
            return superclass;
        }

        TCICSClass icsSuperClass = null;
        // Only view nodes get a superclass here: the shared admin view's admin class supplies a
        // name, and classManager maps it to a TCICSClass. Every other type, and a view whose admin
        // view has no admin class, caches EMPTY_CLASS and returns null.
        if (m_classType.equals("View")) {
            if (ICSViewObject == null) {
                ICSViewObject = classificationService.newICSAdminView();
            }

            // with ICSViewObject, we can find the immediate
            // super class of the class.
            ICSAdminClass icsAdminClass = ICSViewObject.getICSAdminClass();
            if (icsAdminClass != null) {
                icsSuperClass = classManager.getTCICSClass(icsAdminClass.getName());
            }
        }

        // Stores the sentinel instead of null so the check at the top recognises a finished
        // lookup.
        if (icsSuperClass == null) {
            superclass = TCClass.EMPTY_CLASS;
        } else {
            superclass = icsSuperClass;
        }

        return icsSuperClass;
    }

    @Override
    public TCClass[] getSubClasses() throws TCException {
        return getSubClasses(false);
    }

    /**
     * parentLoadFlag lets a caller force the service call for nodes other than the one whose id is
     * ICM.
     */
    public TCClass[] getSubClasses(boolean parentLoadFlag) throws TCException {
        // if we have seen this subclass before,
        // no need to retrieve the subclass list again.
        // this will save us the time of calling getChildren()
        if (subclasses != null) {
            // A copy is handed out so callers cannot change the cached array.
            int numSubClasses = subclasses.length;
            TCClass[] copyOfSubClasses = new TCClass[numSubClasses];
            System.arraycopy(subclasses, 0, copyOfSubClasses, 0, numSubClasses);
            return copyOfSubClasses;
        }

        TCICSClass icsSubClasses[] = new TCICSClass[0];

        // Only the node whose id is "ICM", or a caller passing true, queries the service; any
        // other node gets an empty array and subclasses stays null, so a later call with true
        // still loads.
        if (className.equals("ICM") || parentLoadFlag) {
            try {
                long startTime = Timing.start(TIMING_TAG);
                Debug.println("ICS", "TCICSClass.getSubClasses( " + className + " )");
                // The node is addressed as its type and id joined by a semicolon, for example type
                // Group and id G7 give "Group;G7".
                ICSHierarchyNodeDescriptor[] children = classificationService.getChildren(
                        this.m_classType + ";" + this.className, true, true, 0, 7);
                if (children != null) {
                    // views are skipped unless they are subclasses
                    ArrayList vct = new ArrayList();
                    for (int i = 0; i < children.length; i++) {
                        // A child is dropped only when it is a View whose subtype is not SubClass:
                        // a View with subtype SubClass is kept, and every non-view child is kept.
                        if (((!"View".equals(children[i].getType())) || ("SubClass".equals(children[i].getSubType())))) {
                            vct.add(children[i]);
                        }
                    }
                    int siz = vct.size();
                    if (siz > 0) {
                        icsSubClasses = new TCICSClass[siz];
                        for (int i = 0; i < siz; i++) {
                            // Each kept descriptor becomes a TCICSClass through the class manager,
                            // then takes its children flag, instance count and icon image ticket
                            // from the same descriptor, which hasChildren and getNodeText later
                            // report.
                            icsSubClasses[i] = session.getClassService().getClassManager().getTCICSClass(
                                    ((ICSHierarchyNodeDescriptor) vct.get(i)).getType(),
                                    ((ICSHierarchyNodeDescriptor) vct.get(i)).getId(),
                                    ((ICSHierarchyNodeDescriptor) vct.get(i)).getName(),
                                    ((ICSHierarchyNodeDescriptor) vct.get(i)).getNodeSubType(),
                                    ((ICSHierarchyNodeDescriptor) vct.get(i)).getIconImageTicket());
                            icsSubClasses[i].sethasChildren((((ICSHierarchyNodeDescriptor) vct.get(i))
                                    .hasAnyNoneViewChildren()));
                            icsSubClasses[i].setInstanceCount(((ICSHierarchyNodeDescriptor) vct.get(i))
                                    .getInstanceCount());
                            icsSubClasses[i]
                                    .setIconImageTicket(((ICSHierarchyNodeDescriptor) vct.get(i)).getIconImageTicket());
                        }
                    }
                }
                // Timing is stopped only on success; any exception, including one from the class
                // manager, is rethrown wrapped in TCException and nothing is cached.
                Timing.stop(startTime, TIMING_TAG, className);
            } catch (Exception e) {
                throw new TCException(e);
            }
            // capture this array of subclasses so that we won't have to
            // call getChildren() more than once for the same class.
            // note that a copy of the array is saved.
            int length = icsSubClasses.length;
            // The cache is filled even when the service returned no children, so an empty result
            // is not fetched again.
            subclasses = new TCClass[length];
            System.arraycopy(icsSubClasses, 0, subclasses, 0, length);
        }

        return icsSubClasses;
    }

    public void setInstanceCount(int count) {
        m_instanceCount = count;
    }

    public void sethasChildren(boolean children) {
        hasChildren = children;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    /**
     * This method is not supported for ICS classes.
     * 
     */
    @Override
    public TCComponentType[] getTypes() throws TCException {
        throw new TCException("TCICSClass does not support getTypes");
    }

    /**
     * Retrieves one of this ICS class's attribute, given an ICS attribute ID.
     * 
     * @param tcAttributeName
     *            The Uid of the TCPropertyAttribute (ICS "Attribute ID").
     * 
     * @return The TCPropertyAttribute instance found, looked up in the
     *         superclass if this class does not have it.
     * 
     * @throws TCException
     * 
     */
    @Override
    public TCAttribute getTCAttribute(String tcAttributeName) throws TCException {
        TCAttribute propertyAttribute = null;
        // Answers from the cached map first; the map is not loaded here, so while it is null every
        // lookup goes to the superclass.
        if ((attributes != null) && attributes.containsKey(tcAttributeName)) {
            return attributes.get(tcAttributeName);
        }

        // Walks up the chain recursively; since only views have a superclass here, a miss on any
        // other node returns null.
        TCClass superClass = getSuperClass();
        if (superClass != null) {
            return superClass.getTCAttribute(tcAttributeName);
        } else {
            return propertyAttribute;
        }
    }

    /**
     * All-or-nothing lookup in the cached map: every requested name must already be cached,
     * otherwise a TCException is thrown and no partial list comes back; an empty request list
     * yields an empty list.
     */
    @Override
    public List<TCAttribute> getTCAttributes(List<String> vct) throws TCException {
        // ***The following function assumes that all attributes of a super
        // class has been loaded when the super class is first encountered!!!

        List<TCAttribute> foundAttrs = new ArrayList<TCAttribute>();
        List<String> notFoundNames = new ArrayList<String>();
        Iterator<String> nameIter = vct.iterator();
        while (nameIter.hasNext()) {
            String attrName = nameIter.next();
            if ((attributes != null) && attributes.containsKey(attrName)) {
                foundAttrs.add(attributes.get(attrName));
            } else {
                notFoundNames.add(attrName);
            }
        }

        if (notFoundNames.size() == 0) {
            return foundAttrs;
        } else {
            throw new TCException("TCICSClass fails to getTCAttributes");
        }
    }

    /**
     * Gets attributes defined directly under this class.
     * 
     * @return A List of TCAttribute objects that belong to this class.
     * 
     * @throws TCException
     */
    @Override
    public List<TCAttribute> getTCAttributes() throws TCException {
        // Once the map exists, results come only from it; an empty map yields an empty list rather
        // than null.
        if (attributes != null) // if previously accessed
        {
            if (attributes.isEmpty()) {
                return new ArrayList<TCAttribute>(0);
            }

            return new ArrayList<TCAttribute>(attributes.values());
        } else {
            // The map is created before loading, so even if loading finds nothing or throws, later
            // calls answer from this map instead of asking the service again.
            attributes = new HashMap<String, TCAttribute>();
        }

        List<TCAttribute> attrs = new ArrayList<TCAttribute>();
        try {
            // Only Class and View nodes load attributes; root, group and storage-class nodes keep
            // an empty list, so their first call returns null.
            if (m_classType.equals("Class")) {
                if (m_ICSAdminClass == null) {
                    m_ICSAdminClass = classificationService.newICSAdminClass();
                }
                Collections.addAll(attrs, m_ICSAdminClass.getTCAttributes(this));
            } else if (m_classType.equals("View")) {
                if (ICSViewObject == null) {
                    ICSViewObject = classificationService.newICSAdminView();
                }
                TCAttribute[] attrArray = ICSViewObject.getTCAttributes(this);
                if (attrArray != null) {
                    Collections.addAll(attrs, attrArray);
                }
            }

            // Each loaded attribute goes through the inherited addTCAttribute before the list is
            // returned; with nothing loaded the first call returns null while later calls return
            // an empty list.
            if (attrs.size() > 0) {
                Iterator<TCAttribute> iter = attrs.iterator();
                while (iter.hasNext()) {
                    addTCAttribute(iter.next());
                }
                return attrs;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure, unchecked ones included, is rethrown wrapped in TCException.
            throw new TCException(e);
        }
    }

    /**
     * Same as getTCAttributes() for ICS classes.
     * 
     */
    @Override
    public List<TCAttribute> getAllTCAttributes() throws TCException {
        return getTCAttributes();
    }

    /**
     * This method is not supported for ICS classes.
     * 
     */
    @Override
    public String getAttributeInitialValue(String tcAttributeName) throws TCException {
        throw new TCException("TCICSClass does not support getAttributeInitialValue");
    }

    /**
     * This method is not supported for ICS classes.
     * 
     */
    @Override
    public String[] getAttributeBounds(String tcAttributeName) throws TCException {
        throw new TCException("TCICSClass does not support getAttributeBounds");
    }

    public String getNodeText() {
        String text = null;
        // Example: a class shown as Bolts with an instance count of 12 gives "Bolts [12]"; Group
        // and Root nodes show only the name.
        if (!m_classType.equals("Group") && !m_classType.equals("Root")) {
            text = classDisplayName + " [" + m_instanceCount + "]";
        } else {
            text = classDisplayName;
        }
        return text;
    }

    /**
     * Returns the display name of this ICS class.
     * 
     */
    @Override
    public String toString() {

        String displayName = classDisplayName;

        // some classes are lazily loaded, so classDisplayName could be null
        if (displayName == null) {
            // Root, Group and Class nodes ask their admin class for the name and View nodes ask
            // the shared admin view; StorageClass and other types keep null, and a TCException is
            // dropped. A null result is stored too, so the lookup is tried again on the next call.
            try {
                if (m_classType.equals(TCICSClass.ROOT) || m_classType.equals("Group")
                        || m_classType.equals("Class")) {
                    if (m_ICSAdminClass == null) {
                        m_ICSAdminClass = classificationService.newICSAdminClass();
                    }
                    displayName = m_ICSAdminClass.askDisplayName(this);
                } else if (m_classType.equals("View")) {
                    if (ICSViewObject == null) {
                        ICSViewObject = classificationService.newICSAdminView();
                    }
                    displayName = ICSViewObject.askDisplayName(this);
                }
            } catch (TCException e) {
            }
            // save for next use
            classDisplayName = displayName;
        }

        // Falls back to the class id, and to an empty string when no id is set, so toString never
        // returns null.
        if (displayName == null) {
            try {
                displayName = getClassName();
            } catch (Exception e) {
                displayName = "";
            }
        }
        return displayName;
    }

    @Override
    public TCClass createSubClass(String className) throws TCException {
        throw new TCException("TCICSClass does not support createSubClass");
    }

    @Override
    public TCAttribute addAttribute(String tcAttributeName, int count, int visibility, TCClass attrSuperClass,
            int systemType, int addBeforeUid) throws TCException {
        throw new TCException("TCICSClass does not support addAttribute");
    }

    @Override
    public void removeAttribute(TCAttribute tcAttribute) throws TCException {
        throw new TCException("TCICSClass does not support removeAttribute");
    }

    @Override
    public void setAttributeInitialValue(TCAttribute tcAttribute, String value) throws TCException {
        throw new TCException("TCICSClass does not support setAttributeInitialValue");

    }

    @Override
    public void setAttributeBounds(TCAttribute attr, String minimum, String maximum) throws TCException {
        throw new TCException("TCICSClass does not support setAttributeBounds");
    }

    @Override
    public void setAttributeProperty(TCAttribute tcAttribute, int property) throws TCException {
        throw new TCException("TCICSClass does not support setAttributeBounds");
    }

    @Override
    public void resetAttributeProperty(TCAttribute tcAttribute, int property) throws TCException {
        throw new TCException("TCICSClass does not support setAttributeBounds");
    }

    @Override
    public void setAttributeFlattening(TCAttribute attr, int flattening) throws TCException {
        throw new TCException("TCICSClass does not support setAttributeFlattening");
    }

    @Override
    public void save() throws TCException {
        throw new TCException("TCICSClass does not support save");
    }

    @Override
    public void remove() throws TCException {
        throw new TCException("TCICSClass does not support remove");
    }

    @Override
    public boolean equals(Object o) {
        // Two instances compare by admin class id only when both hold an admin class with an id;
        // otherwise inherited equality decides. hashCode keys on the same id, so instances equal
        // by id hash alike.
        if (o instanceof TCICSClass && m_ICSAdminClass != null && ((TCICSClass) o).m_ICSAdminClass != null
                && ((TCICSClass) o).m_ICSAdminClass.getId() != null)
            return ((TCICSClass) o).m_ICSAdminClass.getId().equals(m_ICSAdminClass.getId());

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (m_ICSAdminClass != null && m_ICSAdminClass.getId() != null)
            return m_ICSAdminClass.getId().hashCode();
        else
            return super.hashCode();
    }

    /**
     * Returns true if this ICSClass can be used in a query.
     * 
     */
    public boolean canBeQueried() {
        // Only Class and View nodes return true; these are also the only types whose attributes
        // getTCAttributes loads.
        if (m_classType.equals("Class") || m_classType.equals("View"))
            return true;
        else
            return false;
    }

    public static void setService(TCClassificationService service) {
        // Swaps the service for every instance and drops the shared admin view so the next view
        // lookup builds one from the new service; admin class objects already held by instances
        // are kept.
        classificationService = service;
        ICSViewObject = null;
    }

    public String askClassType() {
        return m_classType;
    }

    public String getSubClassType() {
        return m_subclassType;
    }

    public void setSubClassType(String m_subclassType) {
        this.m_subclassType = m_subclassType;
    }

    /**
     * Returns the text between the first "<" and the first ">", for example "Parts<ICM>" gives
     * "ICM", and null when there is no "<"; a name with a "<" is expected to have a ">" after it.
     */
    public static String trimICSClassName(String icsName) {
        int ind = icsName.indexOf("<");
        if (ind > -1) {
            String icsRoot = icsName.substring(ind + 1, icsName.indexOf(">"));
            return icsRoot;
        }
        return null;
    }

    /**
     * get LOV key by attribute ID
     * 
     * @return int
     */
    public int getKeyLOV(String attributeID) {
        // Returns the format number of the attribute's chosen format, or 0 when the attribute or
        // format is missing, the node is neither Class nor View, or the service throws
        // TCException; a non-numeric id throws NumberFormatException out of this method.
        ICSFormat m_ICSFormat = null;
        int formatID = 0;
        try {
            if (m_classType.equals("Class")) {
                if (m_ICSAdminClass == null) {
                    m_ICSAdminClass = classificationService.newICSAdminClass();
                }
                ICSAdminClassAttribute attr = m_ICSAdminClass.getAttribute(Integer.parseInt(attributeID));
                if (attr != null) {
                    // Class attributes use the second format when the class's system of
                    // measurement is 1 and the first otherwise; view attributes always use the
                    // first format of their underlying class attribute.
                    if (m_ICSAdminClass.getSystemOfMeasurement() == 1) {
                        m_ICSFormat = attr.getFormat2();
                        if (m_ICSFormat != null) {
                            formatID = m_ICSFormat.getFormat();
                        }
                    } else {
                        m_ICSFormat = attr.getFormat1();
                        if (m_ICSFormat != null) {
                            formatID = m_ICSFormat.getFormat();
                        }
                    }
                }
            } else if (m_classType.equals("View")) {
                if (ICSViewObject == null) {
                    ICSViewObject = classificationService.newICSAdminView();
                }
                ICSAdminViewAttribute viewAttr = ICSViewObject.getAttribute(Integer.parseInt(attributeID));
                ICSAdminClassAttribute attr = (viewAttr != null) ? ICSViewObject.getICSAdminClassAttribute(viewAttr) : null;
                if (attr != null) {
                    m_ICSFormat = attr.getFormat1();
                    if (m_ICSFormat != null) {
                        formatID = m_ICSFormat.getFormat();
                    }
                }
            }
        } catch (TCException e) {
        }
        return formatID;
    }

    /**
     * get ICSClass keyLOV Configuration Level
     * 
     * @return String
     */
    public String getKeyLOVConfigLevel(String attrID) {
        // Returns the attribute's dependency configuration, or an empty string when the node is
        // neither Class nor View, a class attribute is missing, or the service throws TCException.
        String configLevel = "";
        try {
            if (m_classType.equals("Class")) {
                if (m_ICSAdminClass == null) {
                    m_ICSAdminClass = classificationService.newICSAdminClass();
                }
                ICSAdminClassAttribute attribute = m_ICSAdminClass.getAttribute(Integer.parseInt(attrID));
                if (attribute != null) {
                    configLevel = attribute.getDependencyConfiguration();
                }
            } else if (m_classType.equals("View")) {
                if (ICSViewObject == null) {
                    ICSViewObject = classificationService.newICSAdminView();
                }
                ICSAdminViewAttribute viewAttr = ICSViewObject.getAttribute(Integer.parseInt(attrID));
                ICSAdminClassAttribute attr = ICSViewObject.getICSAdminClassAttribute(viewAttr);
                configLevel = attr.getDependencyConfiguration();
            }
        } catch (TCException e) {
        }
        return configLevel;
    }

    /**
     * Set at construction or by a parent's getSubClasses from the child's descriptor.
     */
    public String getIconImageTicket() {
        return m_IconImageTicket;
    }

    public void setIconImageTicket(String m_IconImageTicket) {
        this.m_IconImageTicket = m_IconImageTicket;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
