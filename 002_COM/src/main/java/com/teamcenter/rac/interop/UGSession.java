package com.teamcenter.rac.interop;

import java.util.Vector;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;

/**
 * The interoperability session with NX (UG/NX Manager): parts are handed over as bookmark data
 * through the Teamcenter interop writer. A launch from a structure-aware application (the JT
 * editor) tells NX so through the user action flags. Created by the InteropSessionManager for
 * the NX tool types (constructor of the manager's signature).
 */
public class UGSession extends InteropSession
{
    private boolean jtEditorApplication;

    public UGSession(InteropSessionManager sessionManager, String identifier, String mimeType, String toolName)
    {
        super(sessionManager, identifier, mimeType, toolName);
        init();
    }

    @Override
    protected void init()
    {
        setInteropWriter(new TCInteropWriter(this));
    }

    /** Whether the launch comes from the JT editor (a structure-aware application). */
    public void SetIsJtEditorApplication(boolean isJtEditor)
    {
        jtEditorApplication = isJtEditor;
    }

    public boolean isJtEditorApplication()
    {
        return jtEditorApplication;
    }

    @Override
    public boolean addAdditionalOptsArguments(Vector vector) throws TCException
    {
        String flags = jtEditorApplication ? InteropConst.OPEN_FROM_STRUCTURE_AWARE_APP
                : InteropConst.OPEN_FROM_NON_STRUCTURE_AWARE_APP;
        vector.add("\"" + InteropConst.USER_ACTION_FLAGS_OPTION + flags + "\"");
        return true;
    }

    @Override
    public int getInteropDataType()
    {
        return InteropConst.UGMGR_INTEROP_BKM_TYPE;
    }

    @Override
    public void shellCompleted(int state)
    {
        Debug.println(InteropConst.DEBUG, getClass().getName() + ": NX session ended with state " + state);
        if (getInteropSessionManager() != null && getInteropSessionManager().getTCSession() != null)
            getInteropSessionManager().getTCSession().setReadyStatus();
    }
}
