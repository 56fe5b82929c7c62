package com.teamcenter.rac.common.markup;

/**
 * What a viewer tells the client when it calls back after a markup or a digital signature: the
 * action, the tool, the dataset viewed and its local file, the markup dataset and its file, the time
 * of the signature and the control object.
 */
public class MarkupDigitalSignComponent
{
    private String m_callbackAction;

    private String m_tool;

    private String m_datasetUid;

    private String m_markupDatasetUid;

    private String m_markupFilePath;

    private String m_filePath;

    private String m_signedTime;

    private String m_controlObjName;

    private String m_controlObjUid;

    /**
     * The action the viewer asks for in its callback (a markup was saved, a dataset was signed...).
     */
    public String getCallbackAction()
    {
        return m_callbackAction;
    }

    public void setCallbackAction(String value)
    {
        m_callbackAction = value;
    }

    /**
     * The viewer that made the callback.
     */
    public String getTool()
    {
        return m_tool;
    }

    public void setTool(String value)
    {
        m_tool = value;
    }

    /**
     * The UID of the dataset viewed.
     */
    public String getDatasetUid()
    {
        return m_datasetUid;
    }

    public void setDatasetUid(String value)
    {
        m_datasetUid = value;
    }

    /**
     * The UID of the markup dataset.
     */
    public String getMarkupDatasetUid()
    {
        return m_markupDatasetUid;
    }

    public void setMarkupDatasetUid(String value)
    {
        m_markupDatasetUid = value;
    }

    /**
     * The local file of the markup.
     */
    public String getMarkupFilePath()
    {
        return m_markupFilePath;
    }

    public void setMarkupFilePath(String value)
    {
        m_markupFilePath = value;
    }

    /**
     * The local file of the dataset.
     */
    public String getFilePath()
    {
        return m_filePath;
    }

    public void setFilePath(String value)
    {
        m_filePath = value;
    }

    /**
     * The time the dataset was signed.
     */
    public String getSignedTime()
    {
        return m_signedTime;
    }

    public void setSignedTime(String value)
    {
        m_signedTime = value;
    }

    /**
     * The name of the control object.
     */
    public String getControlObjName()
    {
        return m_controlObjName;
    }

    public void setControlObjName(String value)
    {
        m_controlObjName = value;
    }

    /**
     * The UID of the control object.
     */
    public String getControlObjUid()
    {
        return m_controlObjUid;
    }

    public void setControlObjUid(String value)
    {
        m_controlObjUid = value;
    }

    /**
     * The UID of the control object (the same as {@link #getControlObjUid()}).
     */
    public String getControlObjUID()
    {
        return m_controlObjUid;
    }

    @Override
    public String toString()
    {
        return m_callbackAction + " " + m_datasetUid;
    }
}
