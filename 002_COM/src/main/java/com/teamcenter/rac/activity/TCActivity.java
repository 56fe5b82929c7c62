package com.teamcenter.rac.activity;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * An activity of the client: its name and image come from the registry of this package by the
 * key of the action ("cutAction" shows the string and the ".IMAGE" image of that key); it starts
 * when made and collects a detail for each object it worked on.
 */
public class TCActivity implements IActivity
{
    private final String m_actionKey;

    private final long m_time = System.currentTimeMillis();

    private final List<IActivityDetail> m_details = new ArrayList<IActivityDetail>();

    public TCActivity(String actionKey)
    {
        m_actionKey = actionKey;
    }

    @Override
    public String getName()
    {
        return Registry.getRegistry(TCActivity.class).getString(m_actionKey);
    }

    @Override
    public Image getImage()
    {
        return Registry.getRegistry(TCActivity.class).getImage(m_actionKey + ".IMAGE");
    }

    @Override
    public long getTime()
    {
        return m_time;
    }

    @Override
    public synchronized int getNumActivityDetails()
    {
        return m_details.size();
    }

    @Override
    public synchronized IActivityDetail getActivityDetailAt(int index)
    {
        return m_details.get(index);
    }

    @Override
    public synchronized void addActivityDetail(IActivityDetail detail)
    {
        m_details.add(detail);
    }

    @Override
    public synchronized boolean hasFailureDetails()
    {
        for (IActivityDetail detail : m_details)
        {
            if (detail.getErrorStrings().length > 0 || detail.getErrorCodes().length > 0)
            {
                return true;
            }
        }
        return false;
    }
}
