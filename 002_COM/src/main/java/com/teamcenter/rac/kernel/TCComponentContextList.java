/*
 * Presents a set of component UIDs, with optional parallel type UIDs and context names, as a
 * lazily resolved list of AIFComponentContext entries. Nothing is loaded at construction: get(int)
 * resolves one UID through the component manager, while get(int,int), toComponentVector and
 * toTCComponentArray resolve batches through getAccessibleComponents. When type UIDs were not
 * supplied, getTypeUids asks the type service for them, using the query-aware lookup when the list
 * came from a query. Context names come either from the per-entry contextList held by the
 * superclass or from the single m_context shared by every entry. getContextDisplayName turns them
 * into display names, and the callers fall back to other lookups when it fails.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentContextList extends AbstractAIFComponentContextList
{
	/**
	 * Component UIDs in list order; index i here pairs with index i of m_typeUids and of
	 * contextList.
	 */
	private String[] m_compUids;
	/**
	 * Type UIDs parallel to m_compUids, or null; in that case get(int) uses NULLUID and the batch
	 * methods ask the type service.
	 */
	private String[] m_typeUids;
	/**
	 * Context name shared by all entries, used only when contextList is null.
	 */
	private String m_context;
	/**
	 * Read only by getTypeUids, and only when m_context is "query_result".
	 */
	private TCComponentQuery m_queryComponent;
	
	/**
	 * A null UID array becomes an empty array, so the list count is 0 instead of failing. A null
	 * type array stays null. Each entry's context name goes to the superclass as contextList.
	 */
	protected TCComponentContextList(TCComponentManager tccomponentmanager, TCComponent aifcomponentbase, String[] uids, String[] typeUids, String[] contextNames)
	{
		super(tccomponentmanager, aifcomponentbase, uids == null ? 0 : uids.length, null, contextNames);
		m_compUids = uids == null ? new String[0] : uids;
		m_typeUids = typeUids;
	}
	
	protected TCSession getSession()
	{
		return (TCSession) super.getSession();
	}
	
	protected TCComponentManager getComponentManager()
	{
		return (TCComponentManager) super.getComponentManager();
	}
	
	/**
	 * Uses one context for all entries. uids must not be null, since its length is read before the
	 * field is set. No per-entry names are passed, so getContextName and toContextArray fall back
	 * to strContext.
	 */
	protected TCComponentContextList(TCComponentManager tccomponentmanager, TCComponent aifcomponentbase, String[] uids, String[] typeUids, String strContext)
	{
		super(tccomponentmanager, aifcomponentbase, uids.length, null, null);
		m_compUids = uids;
		m_typeUids = typeUids;
		m_context = strContext;
	}
	
	/**
	 * Same as the single-context constructor, but also keeps the query, which getTypeUids needs in
	 * order to resolve type UIDs for query results.
	 */
	protected TCComponentContextList(TCComponentManager tccomponentmanager, TCComponent aifcomponentbase, String[] uids, String[] typeUids, TCComponentQuery queryComponent, String strContext)
	{
		super(tccomponentmanager, aifcomponentbase, uids.length, null, null);
		m_compUids = uids;
		m_typeUids = typeUids;
		m_context = strContext;
		m_queryComponent = queryComponent;
	}

	/**
	 * Returns null for an index outside 0..getListCount()-1. The component is still wrapped when
	 * its lookup fails, so an entry may carry a null component.
	 */
	public AIFComponentContext get(int i)
	{
		AIFComponentContext aifcomponentcontext = null;
		// NULLUID is passed as the type when m_typeUids is null.
		String strTypeUid = TCComponent.NULLUID;
		String strContext = m_context;
		String strContextDisplayName = m_context;
		if (i < getListCount() && i >= 0)
		{
			if (m_typeUids != null)
				strTypeUid = m_typeUids[i];
			if (contextList != null)
				strContext = (String) contextList[i];
			TCComponent tccomponent = null;
			try
			{
				tccomponent = getComponentManager().getTCComponentGivenUid(m_compUids[i], strTypeUid);
				// The display name is looked up on the parent's type only when there is a context
				// name; otherwise it keeps its starting value, m_context.
				if(strContext!=null)
				strContextDisplayName = this.getContextDisplayName(parentComponent, strContext);
			}
			catch(Exception exception)
			{
              // Reached when either the component lookup or the parent-based display name fails.
              // The component-based and text-service fallbacks run only if the component was
              // already resolved; after a failed component lookup, the display name keeps its
              // starting value.
              if(tccomponent != null)
              {
            	try
				{
            	  strContextDisplayName = this.getContextDisplayName(tccomponent,strContext);
				}
            	catch(Exception ex)
				{
            	  try
				  {
              	    final TCTextService tcTextService = (TCTextService) OSGIUtil
              			  .getService(KernelPlugin.getDefault(), TCTextService.class);
                      strContextDisplayName = tcTextService.getTextValue(strContext);
				  }
            	   catch (TCException ex1)
				  {
            		 
				  }
   
				}
               }
            	
			  // Every failure is logged only at debug level and swallowed, so callers never see
			  // it.
			  Logger.getLogger(TCComponentContextList.class).debug(exception.getLocalizedMessage(), exception);
			}
			aifcomponentcontext = new AIFComponentContext(parentComponent, tccomponent, strContext, strContextDisplayName);
		}
		return aifcomponentcontext;
	}

	/**
	 * Returns the resolved entries from index i to j inclusive, with j clamped to the last index.
	 * Null slots are left out, so the result can be shorter than the range. Example: with 5 UIDs,
	 * get(3, 10) clamps k to 4, gives l = 2 and resolves uids[3] and uids[4]; get(4, 2) gives l <=
	 * 0 and an empty array.
	 */
	public AIFComponentContext[] get(int i, int j)
	{
		List<AIFComponentContext>  vector = new ArrayList<AIFComponentContext>();
		 
		int k = j;
		if (k > getListCount() - 1)
			k = getListCount() - 1;
		// The body runs at most once because of the break at its end, so the loop only acts as a
		// check that the range is not empty.
		for (int l = (k - i) + 1; l > 0;)
		{
			TCComponent atccomponent[] = null;
			// A request covering the whole list passes the field arrays directly instead of
			// copying a slice.
			if (i == 0 && k == getListCount() - 1)
			{
				String strTypeUid[] = null;
				if (m_typeUids == null)
					strTypeUid = getTypeUids(m_compUids);
				else
					strTypeUid = m_typeUids;
				atccomponent = getComponentManager().getAccessibleComponents(m_compUids, strTypeUid);
			} else
			{
				String strCompUids[] = new String[l];
				String strTypeUids[] = new String[l];
				for (int i1 = 0; i1 < l; i1++)
				{
					strCompUids[i1] = m_compUids[i + i1];
					if (m_typeUids != null)
						strTypeUids[i1] = m_typeUids[i + i1];
				}

				if (m_typeUids == null)
					strTypeUids = getTypeUids(strCompUids);
				atccomponent = getComponentManager().getAccessibleComponents(strCompUids, strTypeUids);
			}
			// Fetched lazily and reused for later entries within this call.
			TCTextService tcTextService = null;
			for (int j1 = 0; atccomponent != null && j1 < atccomponent.length; j1++)
			{
				if (atccomponent[j1] == null)
					continue;
				// j1 indexes the returned array, not the list; getContextName uses the UID to find
				// the matching context entry when the positions differ.
				String strContext = getContextName(j1, atccomponent[j1].getUid());
				String strContextDisplayName = strContext;
				
				// Entries with no context, or with "query_results", keep the raw name with no
				// display-name lookup. Otherwise the parent's type is tried, then the component's
				// own type, then the text service; a TCException from the last is ignored and the
				// raw name stays.
				if (strContext != null && !strContext.isEmpty()
						        && !strContext.equals("query_results"))
				{
					try
					{
						strContextDisplayName = this.getContextDisplayName(parentComponent, strContext);
					} catch (Exception exception1)
					{
						try
						{
							strContextDisplayName = this.getContextDisplayName(atccomponent[j1],strContext);
						} catch (Exception exception2)
						{
							try
							{
								if (tcTextService == null)
									tcTextService = (TCTextService) OSGIUtil.getService(KernelPlugin
											.getDefault(), TCTextService.class);
								strContextDisplayName = tcTextService.getTextValue(strContext);
							} catch (TCException exception3)
							{
							}
						}
					}
				} 
				AIFComponentContext aifcomponentcontext = new AIFComponentContext(parentComponent, atccomponent[j1],
						strContext, strContextDisplayName);
				vector.add(aifcomponentcontext);
			}

			break;
		}

		return (AIFComponentContext[]) vector.toArray(new AIFComponentContext[vector.size()]);
	}

	/**
	 * Resolves every UID in one batch; unlike get(int,int), null slots in the result are not
	 * filtered out.
	 */
	public List<InterfaceAIFComponent> toComponentVector()
	{
		String strTypeUids[] = null;
		if (m_typeUids == null)
			strTypeUids = getTypeUids(m_compUids);
		else
			strTypeUids = m_typeUids;
		TCComponent[] tccomponent = getComponentManager().getAccessibleComponents(m_compUids, strTypeUids);
		ArrayList<InterfaceAIFComponent>  vector = new ArrayList<InterfaceAIFComponent>(tccomponent.length);
		Collections.addAll(vector, tccomponent);
		return vector;
	}

	public TCComponent[] toTCComponentArray()
	{
		String strTypeUids[] = null;
		if (m_typeUids == null)
			strTypeUids = getTypeUids(m_compUids);
		else
			strTypeUids = m_typeUids;
		TCComponent atccomponent[] = getComponentManager().getAccessibleComponents(m_compUids, strTypeUids);
		return atccomponent;
	}

	/**
	 * When per-entry names exist, returns the contextList array itself, so changes to the result
	 * change this list; otherwise builds a new array with m_context repeated once per UID.
	 */
	public Object[] toContextArray()
	{
		if (contextList == null)
		{
			int i = m_compUids.length;
			Object aobj[] = new Object[i];
			for (int j = 0; j < i; j++)
				aobj[j] = m_context;

			return aobj;
		} else
		{
			return contextList;
		}
	}

	protected String getContextName(int i)
	{
		return getContextName(i, null);
	}

	/**
	 * With a UID, the entry at i is used if m_compUids[i] matches. Otherwise the first other index
	 * holding that UID supplies the context, and if none matches, contextList[i] is returned
	 * anyway. i must be a valid contextList index, since it is read before any check.
	 */
	private String getContextName(int i, String strUid)
	{
		if (contextList == null)
		{
			return m_context;
		} else
		{
			String strContext = null;
			if (strUid != null)
			{
				strContext = (String) contextList[i];
				if (m_compUids.length > i && m_compUids[i].equals(strUid))
					return strContext;
				for (int j = 0; j < m_compUids.length; j++)
					if (m_compUids[j].equals(strUid) && j != i)
						return (String) contextList[j];

			} else
			{
				strContext = (String) contextList[i];
			}
			return strContext;
		}
	}

	/**
	 * Logs and returns null if the type service throws TCException; callers then pass null type
	 * UIDs to getAccessibleComponents.
	 */
	private String[] getTypeUids(String strUids[])
	{
		String strTypeUids[] = null;
		try
		{
			TCTypeService tcTypeService = (TCTypeService) OSGIUtil.getService(KernelPlugin.getDefault(),
					TCTypeService.class);
			if (m_context != null && m_context.equals("query_result") && m_queryComponent != null)
				strTypeUids = tcTypeService.getObjectTypeUidsForQueryResult(strUids, m_queryComponent);
			else
				strTypeUids = tcTypeService.getObjectTypeUids(strUids);
		} catch (TCException tcexception)
		{
			Logger.getLogger(TCComponentContextList.class).error(tcexception.getLocalizedMessage(), tcexception);
		}
		return strTypeUids;
	}

	/**
	 * Returns a copy, or null (not an empty array) when there are no UIDs.
	 */
	public String[] getUidList()
	{
		String str[] = null;
		if (m_compUids != null && m_compUids.length > 0)
		{
			str = new String[m_compUids.length];
			for (int i = 0; i < m_compUids.length; i++)
				str[i] = m_compUids[i];

		}
		return str;
	}

	/**
	 * Returns a copy, or null when type UIDs are absent or empty.
	 */
	public String[] getTypeUidList()
	{
		String str[] = null;
		if (m_typeUids != null && m_typeUids.length > 0)
		{
			str = new String[m_typeUids.length];
			for (int i = 0; i < m_typeUids.length; i++)
				str[i] = m_typeUids[i];

		}
		return str;
	}

	public static TCComponentContextList toContextList(TCComponentManager tccomponentmanager,
			TCComponent aifcomponentbase, String[] uids, String[] objTypeUids, TCComponentQuery queryComponent,
			String strContext)
	{
		
		return new TCComponentContextList(tccomponentmanager, aifcomponentbase, uids, objTypeUids, queryComponent,
				strContext);
	}
	
    /**
     * For a pseudo folder, the property descriptor comes from the folder's owning component; with
     * no owner, the raw context name is returned. Any other parent is cast to TCComponent, so a
     * non-TCComponent parent throws ClassCastException, which the callers' catch blocks turn into
     * their next fallback.
     */
    String getContextDisplayName(InterfaceAIFComponent parentComp, String strContext) throws TCException
    {

        String contextDisplayName = strContext;

        if (parentComp instanceof TCComponentPseudoFolder)
        {
            TCComponent pseudoFolderOwningComp = ((TCComponentPseudoFolder) parentComp).getOwningComponent();
            if (pseudoFolderOwningComp != null)
            {
                contextDisplayName = pseudoFolderOwningComp.getTypeComponent().getPropertyDescriptor(strContext)
                        .getDisplayName();
            }
        }
        else
        {
            contextDisplayName = ((TCComponent) parentComp).getTypeComponent().getPropertyDescriptor(strContext)
                    .getDisplayName();
        }
        return contextDisplayName;

    }
}
