package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lazily resolved list of child contexts, held as parallel arrays of component uids and type uids.
 * A child's context comes from the per-child contextList when present, otherwise from the single
 * m_context.
 */
public class TCComponentContextList extends AbstractAIFComponentContextList
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentContextList.class);
    private String[] m_compUids;
    private String[] m_typeUids;
    private String m_context;
    private TCComponentQuery m_queryComponent;

    protected TCComponentContextList(TCComponentManager TCCMgr, TCComponent parent, String[] uids, String types[],
            String[] contexts)
    {
        // Null uids become an empty array; null types stay null. The contexts are passed on as the
        // per-child list, and m_context stays null.
        super(TCCMgr, parent, uids == null ? 0 : uids.length, null, contexts);
        m_compUids = uids == null ? new String[0] : uids;
        m_typeUids = types;
    }

    /**
     * Basic constructor for the context list.
     * 
     * @param uids
     *            Array containing the uids of children of this context list.
     * @param types
     *            Array containing the types of children of this context list.
     * @param context
     *            Context associated with this context list.
     */
    protected TCComponentContextList(TCComponentManager TCCMgr, TCComponent parent, String[] uids, String types[],
            String context)
    {
        // Unlike the constructor above, uids must not be null. Types may be null; type uids are
        // then fetched from the type service when children are resolved.
        super(TCCMgr, parent, uids.length, null, null);
        this.m_compUids = uids;
        this.m_typeUids = types;
        this.m_context = context;
    }

    /**
     * Constructor specifically for query result
     * 
     * @param query
     *            Query component for children of this context list.
     * 
     */
    protected TCComponentContextList(TCComponentManager TCCMgr, TCComponent parent, String[] uids, String types[],
            TCComponentQuery query, String propertyName)
    {
        // The property name becomes the shared context. getTypeUids asks for query result types
        // only when that name is "query_result" and a query is set.
        super(TCCMgr, parent, uids.length, null, null);
        this.m_compUids = uids;
        this.m_typeUids = types;
        this.m_context = propertyName;
        this.m_queryComponent = query;
    }

    @Override
    protected TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

    @Override
    protected TCComponentManager getComponentManager()
    {
        return (TCComponentManager) super.getComponentManager();
    }

    /**
     * Return the element at the specified position in this list.
     * 
     * @return The element at the specified position in this list, or null if
     *         the index is out of range.
     * 
     * @param index
     *            Index of the element
     */
    public AIFComponentContext get(int index)
    {
        // An index in range always yields a context, even when the component could not be loaded;
        // its component is then null.
        AIFComponentContext theChild = null;
        TCComponent theComp = null;
        // Without type uids the component is looked up with NULLUID as its type.
        String theType = TCComponent.NULLUID;
        String theCtx = m_context;
        String displayName = m_context;

        if (index >= getListCount() || index < 0)
        {
            theChild = (AIFComponentContext) null;
        }
        else
        {
            // When set, m_typeUids and contextList are indexed like m_compUids and must be at
            // least as long.
            if (m_typeUids != null)
            {
                theType = m_typeUids[index];
            }

            if (contextList != null)
            {
                theCtx = (String) contextList[index];
            }

            try
            {
                theComp = getComponentManager().getTCComponentGivenUid(m_compUids[index], theType);

                if (theCtx != null)
                    displayName = getContextDisplayName(parentComponent, theCtx);
            }
            catch (Exception e)
            {
                // The fallbacks run only when the component was loaded, so the failure came from
                // the parent's property descriptor. They try the child's type first, then the text
                // service. If the component lookup itself failed, the display name keeps its
                // initial value m_context, which can differ from this child's own context.
                if (theComp != null)
                {
                    try
                    {
                        displayName = getContextDisplayName(theComp, theCtx);
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            TCTextService textService = OSGIUtil.getService(
                                    com.teamcenter.rac.kernel.KernelPlugin.getDefault(), TCTextService.class);
                            displayName = textService.getTextValue(theCtx);
                        }
                        catch (TCException ex1)
                        {
                            // the display name keeps its previous value
                        }
                    }
                }
                m_tcLogger.debug(e.getLocalizedMessage(), e);
            }

            theChild = new AIFComponentContext(parentComponent, theComp, theCtx, displayName);

        }

        return theChild;
    }

    /****
     * Gets multiple elements based on their indices in array.
     * 
     * @param start
     *            Starting index, inclusive.
     * @param end
     *            Ending index, inclusive.
     * 
     * @return Array of elements corresponding to the indices.
     */
    public AIFComponentContext[] get(int start, int end)
    {
        // Both ends are inclusive, and end is clipped to the last index. With 10 children, get(8,
        // 20) resolves indices 8 and 9. A start past the end yields an empty array.
        AIFComponentContext[] results;
        List<AIFComponentContext> resultsVector = new ArrayList<AIFComponentContext>();
        TCComponent[] theComps = null;
        int newEnd = end, newCount;

        if (newEnd > getListCount() - 1)
            newEnd = getListCount() - 1;

        newCount = newEnd - start + 1;
        if (newCount > 0)
        {
            // A sub-range copies the slice of uids and types; the full range passes the arrays
            // directly. Type uids are looked up only for the uids requested.
            if (start != 0 || newEnd != getListCount() - 1)
            {
                String[] theUids = new String[newCount];
                String[] theTypes = new String[newCount];
                for (int i = 0; i < newCount; i++)
                {
                    theUids[i] = m_compUids[start + i];
                    if (m_typeUids != null)
                    {
                        theTypes[i] = m_typeUids[start + i];
                    }
                }
                if (m_typeUids == null)
                {
                    theTypes = getTypeUids(theUids);
                }
                theComps = getComponentManager().getAccessibleComponents(theUids, theTypes);
            }
            else
            {
                String[] theTypes = null;

                if (m_typeUids == null)
                    theTypes = getTypeUids(m_compUids);
                else
                    theTypes = m_typeUids;

                theComps = getComponentManager().getAccessibleComponents(m_compUids, theTypes);
            }
            TCTextService textService = null;
            for (int i = 0; theComps != null && i < theComps.length; i++)
            {
                // Null components are skipped, so the result can be shorter than the range and its
                // positions need not match list indices.
                if (theComps[i] != null)
                {
                    // i counts within the slice, not the list. getContextName recovers the right
                    // context by searching for the uid.
                    String theCtx = getContextName(i, theComps[i].getUid());
                    String displayName = theCtx;
                    // Null, empty and "query_results" contexts skip the display name lookup and
                    // keep the raw name.
                    if (theCtx != null && !theCtx.isEmpty() && !theCtx.equals("query_results"))
                    {
                        try
                        {
                            displayName = getContextDisplayName(parentComponent, theCtx);
                        }
                        catch (Exception ex)
                        {
                            try
                            {
                                displayName = getContextDisplayName(theComps[i], theCtx);
                            }
                            catch (Exception ex1)
                            {
                                try
                                {
                                    // Looked up once per call and reused for later children.
                                    if (textService == null)
                                    {
                                        textService = OSGIUtil.getService(KernelPlugin.getDefault(),
                                                TCTextService.class);
                                    }
                                    displayName = textService.getTextValue(theCtx);
                                }
                                catch (TCException ex2)
                                {
                                    // the display name stays the context name
                                }
                            }
                        }
                    }
                    resultsVector.add(new AIFComponentContext(parentComponent, theComps[i], theCtx, displayName));
                }
            }
        }

        results = resultsVector.toArray(new AIFComponentContext[resultsVector.size()]);
        return results;
    }

    /**
     * Returns a vector containing all children of this context list.
     * 
     * @return A vector of all the children in this context list.
     */
    @SuppressWarnings("unchecked")
	public List<InterfaceAIFComponent> toComponentVector()
    {
        TCComponent[] theComps = null;
        String[] theTypes = null;

        if (m_typeUids == null)
            theTypes = getTypeUids(m_compUids);
        else
            theTypes = m_typeUids;

        // Resolves every child in one batch. Entries are added exactly as getAccessibleComponents
        // returns them.
        theComps = getComponentManager().getAccessibleComponents(m_compUids, theTypes);
        List<InterfaceAIFComponent> objectsVector = new ArrayList<InterfaceAIFComponent>(theComps.length);
        Collections.addAll(objectsVector, theComps);
        return objectsVector;
    }

    public TCComponent[] toTCComponentArray()
    {
        TCComponent[] theComps = null;
        String[] theTypes = null;

        if (m_typeUids == null)
            theTypes = getTypeUids(m_compUids);
        else
            theTypes = m_typeUids;

        theComps = getComponentManager().getAccessibleComponents(m_compUids, theTypes);

        return theComps;
    }

    /**
     * Returns an array of all contexts associated with the children in the
     * context list.
     * 
     * @return Array of contexts in the context list.
     */
    public Object[] toContextArray()
    {
        // Without per-child contexts every slot holds m_context. Otherwise the internal array
        // itself is returned, so changes to it affect this list.
        if (contextList == null)
        {
            int size = m_compUids.length;
            Object[] array = new Object[size];
            for (int i = 0; i < size; i++)
            {
                array[i] = m_context;
            }
            return array;
        }
        return contextList;
    }

    /**
     * Returns the context name associated with the child in the specified index
     * of the context list.
     * 
     * @return The context associated with the child at the specified index.
     */
    protected String getContextName(int index)
    {
        return getContextName(index, null);
    }

    /**
     * With a uid, the context at index is used when that position holds the uid; otherwise the
     * first other position holding it supplies the context. Example: uids [a, b, c] with contexts
     * [x, y, z]; index 0 and uid b give y. If the uid is absent, the context at index is returned.
     */
    private String getContextName(int index, String uid)
    {
        String theCtx = null;

        if (contextList == null)
            theCtx = m_context;
        else
        {
            if (uid != null)
            {
                theCtx = (String) contextList[index];
                if (m_compUids.length > index && m_compUids[index].equals(uid))
                    return theCtx;
                for (int i = 0; i < m_compUids.length; i++)
                {
                    if (m_compUids[i].equals(uid) && i != index)
                    {
                        return (String) contextList[i];
                    }
                }
            }
            else
                theCtx = (String) contextList[index];
        }
        return theCtx;
    }

    /**
     * Returns an array of the type UIDs of objects that this context list
     * represents.
     * 
     * @param theUids
     *            The array of UIDs representing the objects in the context
     *            list.
     * 
     * 
     * @return The array of type UIDs associated with the objects in the context
     *         list.
     */
    private String[] getTypeUids(String[] theUids)
    {
        String[] theTypes = null;
        TCTypeService typeService = null;
        try
        {
            typeService = OSGIUtil.getService(KernelPlugin.getDefault(), TCTypeService.class);
            // The query path needs both the context "query_result" and a query. A service failure
            // is logged and null is returned.
            if (m_context != null && m_context.equals("query_result") && m_queryComponent != null)
            {
                theTypes = typeService.getObjectTypeUidsForQueryResult(theUids, m_queryComponent);
            }
            else
                theTypes = typeService.getObjectTypeUids(theUids);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return theTypes;
    }

    /**
     * Returns a copy, or null rather than an empty array when there are no uids.
     */
    public String[] getUidList()
    {
        String[] uidList = null;
        if (m_compUids != null && m_compUids.length > 0)
        {
            uidList = new String[m_compUids.length];

            for (int i = 0; i < m_compUids.length; i++)
            {
                uidList[i] = m_compUids[i];
            }
        }
        return uidList;
    }

    /**
     * Same as getUidList, for type uids: a copy, or null when there are none.
     */
    public String[] getTypeUidList()
    {
        String typeList[] = null;
        if (m_typeUids != null && m_typeUids.length > 0)
        {
            typeList = new String[m_typeUids.length];
            for (int i = 0; i < m_typeUids.length; i++)
            {
                typeList[i] = m_typeUids[i];
            }
        }
        return typeList;
    }

    public static TCComponentContextList toContextList(TCComponentManager TCCMgr, TCComponent parent, String[] uids,
            String[] types, TCComponentQuery queryComponent, String queryName)
    {

        return new TCComponentContextList(TCCMgr, parent, uids, types, queryComponent, queryName);

    }

    /**
     * This method returns display name for the context passed as parameter.
     * Context passed as parameter is internal name of the property which is
     * also present on the type of the given component. Internal name of the
     * property is used to get the display name of that property descriptor.
     * For a pseudo folder, the type of its owning component is used.
     * 
     * @param compType -
     *            Component whose type holds the property descriptor of the
     *            context name passed as param
     * @param contextInternalName -
     *            Internal name of the context property
     * @return String - Display name of the prop desc or internal name as passed
     *         in param if a pseudo folder has no owning component
     */
    String getContextDisplayName(InterfaceAIFComponent compType, String contextInternalName) throws TCException
    {
        // For a pseudo folder the owner's type supplies the descriptor; without an owner the
        // internal name is returned unchanged. Any other argument must be a TCComponent. Callers
        // catch exceptions from here to try further fallbacks.
        String displayName = contextInternalName;

        if (compType instanceof TCComponentPseudoFolder)
        {
            TCComponent targetObjParent = ((TCComponentPseudoFolder) compType).getOwningComponent();
            if (targetObjParent != null)
            {
                displayName = targetObjParent.getTypeComponent().getPropertyDescriptor(contextInternalName)
                        .getDisplayName();
            }
        }
        else
        {
            displayName = ((TCComponent) compType).getTypeComponent().getPropertyDescriptor(contextInternalName)
                    .getDisplayName();
        }

        return displayName;
    }
}
