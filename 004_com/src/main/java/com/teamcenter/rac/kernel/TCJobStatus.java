/*
 * Extends Status with its own copies of severity, plugin id, code, message and exception, plus a
 * list of child statuses, and the getters read those copies. Each constructor stores its
 * arguments, then adds a plain Status built from the same values as the first child. addChild
 * raises m_severity to the highest child severity, so an error child makes the whole status report
 * an error. A status with only that first self-copy reports no children and is not a multi-status.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TCJobStatus extends Status
    implements IStatus
{
    /**
     * Holds the highest severity of this status and its children, so it can end above the value
     * passed to the constructor.
     */
    protected int m_severity;
    protected String m_pluginId;
    protected int m_code;
    protected String m_message;
    protected Throwable m_throwable;
    protected ArrayList<IStatus> m_statusList;

    public TCJobStatus(int severity, String pluginId, String message, Throwable throwable)
    {
        super(severity, pluginId, message, throwable);
        m_severity = 0;
        m_severity = severity;
        m_pluginId = pluginId;
        m_code = 0;
        m_message = message;
        m_throwable = throwable;
        Status status = new Status(severity, pluginId, message, throwable);
        // The self-copy means m_statusList is never null after construction and always has at
        // least one entry.
        addChild(status);
    }

    public TCJobStatus(int severity, String pluginId, int code, String message, Throwable throwable)
    {
        super(severity, pluginId, code, message, throwable);
        m_severity = 0;
        m_severity = severity;
        m_pluginId = pluginId;
        m_code = code;
        m_message = message;
        m_throwable = throwable;
        Status status = new Status(severity, pluginId, code, message, throwable);
        addChild(status);
    }

    public TCJobStatus(int severity, String pluginId, String message)
    {
        super(severity, pluginId, message);
        m_severity = 0;
        m_severity = severity;
        m_pluginId = pluginId;
        m_code = 0;
        m_message = message;
        m_throwable = null;
        Status status = new Status(severity, pluginId, message);
        addChild(status);
    }

    /**
     * E.g. a status made with severity 1 (INFO) that gets an ERROR (4) child has severity 4, isOK
     * false and two list entries, so it is a multi-status.
     */
    public void addChild(Status status)
    {
        if(status.getSeverity() > m_severity)
            m_severity = status.getSeverity();
        if(m_statusList == null)
            m_statusList = new ArrayList();
        m_statusList.add(status);
    }

    public IStatus[] getChildren()
    {
        // A lone entry is only the constructor's self-copy, so no children are shown; with more
        // entries the self-copy is returned as element 0.
        if(m_statusList.size() == 1)
            return new IStatus[0];
        IStatus children[] = new IStatus[m_statusList.size()];
        for(int i = 0; i < m_statusList.size(); i++)
            children[i] = m_statusList.get(i);

        return children;
    }

    public int getSeverity()
    {
        return m_severity;
    }

    public boolean isMultiStatus()
    {
        return m_statusList.size() > 1;
    }

    public int getCode()
    {
        return m_code;
    }

    /**
     * Setters change only these fields, not the superclass values or the first child.
     */
    public void setCode(int code)
    {
        m_code = code;
    }

    public Throwable getException()
    {
        return m_throwable;
    }

    public void setException(Throwable throwable)
    {
        m_throwable = throwable;
    }

    public String getMessage()
    {
        return m_message;
    }

    public void setMessage(String message)
    {
        m_message = message;
    }

    public String getPlugin()
    {
        return m_pluginId;
    }

    public boolean isOK()
    {
        return m_severity == 0;
    }

    /**
     * The mask is tested by bitwise AND against the single highest severity; OK (0) never matches.
     */
    public boolean matches(int severityMask)
    {
        return (m_severity & severityMask) != 0;
    }
}
