/*
 * Client-side pseudo folder that shows the objects a schedule task holds under one relation, with
 * no server folder object behind it. The context task supplies the session, the owner and the
 * children. Property reads are answered locally: getProperty gives the folder name, and
 * getTCProperty builds a read-only descriptor. Children are fetched once from the task and cached
 * until clearChildrenCache is called.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class TCComponentPseudoTaskPseudoFolder extends TCComponentPseudoFolder
{

    /**
     * Also returned as the owning component, and compared first in equals.
     */
    final private TCComponentScheduleTask contextTask;
    private String relation;
	private String foldername;
	/**
	 * Null means the children are not loaded. getChildren sets it and clearChildrenCache clears
	 * it.
	 */
	private TCComponentContextList m_taskPseudoFolderChildren;

    public TCComponentPseudoTaskPseudoFolder(TCComponentScheduleTask task, String relation, String name)
    {
        this.contextTask= task;
        this.relation= relation;
        this.foldername = name;
        TCComponentType type= null;
        // If the type lookup fails, the stack trace is printed and initialization goes ahead with
        // a null type.
        try
        {
            type= contextTask.getSession().getTypeComponent("PseudoFolder");
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }

        super.initialize("AAAAAAAAAAAAAA", type);
    }

    public TCComponentContextList getRelatedList(String[] relation) throws TCException
    {
        return contextTask.getRelatedList(relation);
    }
    
    /**
     * Any other property name gives an empty string.
     */
    public String getProperty(String property)
    {
        if(property.equals(getToStringProperty()))
        {
            return foldername;
        }
        return "";
    }
    
    public TCSession getSession()
    {
       return contextTask.getSession();
    }
    
    public TCComponent getOwningComponent()
    {
       return contextTask;
    }
    
    public String getDefaultPasteRelation()
    {
       return relation;
    }

    /**
     * Fetched anew on each call, bypassing the children cache, and null when the fetch fails.
     */
    public AIFComponentContext[] getPreviousChildren()
	  {
		AIFComponentContext[] previousList= null;
    	try
    	{
    		previousList = contextTask.getRelatedList(new String[]{relation}).toArray();
    	}
    	catch (TCException e) 
    	{
    		Logger.getLogger(TCComponentPseudoTaskPseudoFolder.class).error(e.getLocalizedMessage(), e);
    	}
		return previousList;
	}

    public String getFoldername() 
    {
		return foldername;
	}
    
    /**
     * The descriptor takes its name from the relation and its display text from the folder name.
     * Its flags mark it neither displayable, modifiable, editable nor required. A new property is
     * built on each call.
     */
    public TCProperty getTCProperty(String propName) throws TCException
    {
        TCComponentPseudoTaskPseudoFolder task = this;
    	
        HashMap hashmap = new HashMap();
        hashmap.put("displayable", String.valueOf(false));
        hashmap.put("modifiable", String.valueOf(false));
        hashmap.put("editable", String.valueOf(false));
        hashmap.put("required", String.valueOf(false));
        TCPropertyDescriptor tcpropertydescriptor = new TCPropertyDescriptor(relation, getFoldername(), 8, 8, relation.length(), false, 1, 0, null, 0, hashmap, null, null, null, null, "", "", null);
        return new TCProperty(task, tcpropertydescriptor, relation, (Object) null);
    }
    
    public boolean isLoaded()
    {
        return true;
    }
    
    public  boolean isChildrenListLoaded()
    {
    	if (m_taskPseudoFolderChildren != null)
    	{
    		return true;
    	}
		return false;
    }
    
    public AIFComponentContext[] getChildren() throws TCException
	{
		if (m_taskPseudoFolderChildren==null)
		{
			m_taskPseudoFolderChildren = contextTask.getRelatedList(new String[] { this.relation });
			return m_taskPseudoFolderChildren.toArray();
		}
		else
		{
		    return m_taskPseudoFolderChildren.toArray();
		}
	}

    /**
     * Loads the children first if needed, so a failing fetch throws from here. Otherwise it
     * returns the count of the cached list.
     */
    public int getChildrenCount() throws TCException
	{
    	int count = 0;

		if (m_taskPseudoFolderChildren==null)
		{
			getChildren();
		}
		
		if (m_taskPseudoFolderChildren!=null)
		{
			count = m_taskPseudoFolderChildren.getListCount();
		}
		return count;
	}

	public boolean equals(Object obj)
     {
         // Two such folders of different context tasks are never equal. Otherwise they compare by
         // folder name when both names are set, and are equal when both are null. With only one
         // name set, the uid comparison below decides.
         if(obj instanceof TCComponentPseudoTaskPseudoFolder )
         {
             TCComponentPseudoTaskPseudoFolder other = (TCComponentPseudoTaskPseudoFolder) obj;
             if( !contextTask.equals(other.contextTask) )
             {
                 return false;
             }
             String sName1 = other.foldername;
             String sName2 = this.foldername;
             if( sName1 == null && sName2 == null )
             {
                 return true;
             }
             // with only one folder name set, fall back to the uid comparison below
             if( sName1 != null && sName2 != null )
             {
                 return sName2.equals(sName1);
             }
         }
         // Two null uids compare equal, and a single null uid compares unequal.
         if(obj instanceof TCComponent)
         {
             TCComponent other = (TCComponent) obj;
             String sName1 = other.getUid();
             String sName2 = this.getUid();
             if( sName1 == null && sName2 == null )
             {
                 return true;
             }
             else if( sName1 == null || sName2 == null )
             {
                 return false;
             }
             return sName2.equals(sName1);
         }
         return false;
     }
    
    public void clearChildrenCache()
    {
    	if (m_taskPseudoFolderChildren!=null)
    	{
    		m_taskPseudoFolderChildren = null;
    	}
    }
}
