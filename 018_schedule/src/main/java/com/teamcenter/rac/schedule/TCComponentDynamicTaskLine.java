/*
 * A named, in-memory group of task uids and task components that presents itself as an AIF
 * component. equals and hashCode depend only on the uid list, so two lines with different names
 * but the same uids in the same order are equal. Most interface accessors return null, and
 * getChildrenCount returns 0.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCComponentDynamicTaskLine implements InterfaceAIFComponent
{

    /**
     * addTaskUid keeps this list free of duplicates, but getTaskUids hands out the live list, so
     * callers can change it directly and bypass that check.
     */
    private List<String> m_taskUids = new ArrayList<String>();
    /**
     * Kept separately from the uid list; setTasks stores the reference it is given.
     */
    private List<TCComponent> m_tasks = new ArrayList<TCComponent>();
    /**
     * The only constructor replaces this default.
     */
    private String m_Name = "TaskLine";

    private String imageIconPath = null;


    public TCComponentDynamicTaskLine(String name)
    {
        m_Name = name;
    }


    public String getName()
    {
        return m_Name;
    }


    public void setName(String name)
    {
        m_Name = name;
    }


    public List<String> getTaskUids()
    {
        return m_taskUids;
    }


    public void addTaskUid(String uid)
    {
        // Skips a uid already present, found by a linear scan.
        if (!m_taskUids.contains(uid))
        {
            m_taskUids.add(uid);
        }
    }


    public void removeTaskUid(String uid)
    {
        // Removes the first match; a uid that is absent leaves the list unchanged.
        m_taskUids.remove(uid);
    }


    public boolean hasTaskUID(String uid)
    {
        return m_taskUids.contains(uid);
    }


    @Override
    public String toString()
    {
        return m_Name;
    }


    @Override
    public int hashCode()
    {
        // The hash follows the uid list, so changing the uids while the object is a key in a hash
        // set or map moves its bucket.
        return m_taskUids.hashCode();
    }


    @Override
    public boolean equals(Object other)
    {
        boolean result = false;
        // List equality depends on order, so [a, b] does not equal [b, a]; the name and the tasks
        // are ignored.
        if ((other != null) && (other instanceof TCComponentDynamicTaskLine) && (((TCComponentDynamicTaskLine) other).getTaskUids().equals(this.getTaskUids())))
        {
            result = true;
        }

        return result;
    }


    @Override
    public String getUid()
    {
        return null;
    }


    @Override
    public String getType()
    {
		return null;
    }

    @Override
    public String getProperty(String arg0) throws Exception {
        return null;
    }

    @Override
    public String[] getProperties(String[] arg0) throws Exception {
        return null;
    }

    @Override
    public Map<String, String> getProperties() throws Exception {
        return null;
    }

    @Override
    public String getObjectString() {
        return null;
    }

    @Override
    public String getWebURL() throws Exception {
        return null;
    }

    @Override
    public AIFComponentContext[] getChildren() throws Exception {
        return null;
    }

    @Override
    public int getChildrenCount() throws Exception {
        return 0;
    }
	
    public void setTasks(List<TCComponent> tasks)
    {
        m_tasks = tasks;
    }


    public List<TCComponent> getTasks()
    {
        return m_tasks;
    }


    public String getImageIconPath()
    {
        return imageIconPath;
    }


    public void setImageIconPath(String imageIconPath)
    {
        this.imageIconPath = imageIconPath;
    }


    @Override
    public AbstractAIFSession getSession() {
        return null;
    }
}
