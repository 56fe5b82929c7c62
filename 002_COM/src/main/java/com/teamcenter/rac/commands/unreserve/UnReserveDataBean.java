package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.sitecheckin.SiteCheckinOperation;
import com.teamcenter.rac.common.MultiTargetDataBean;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.ISelection;

/**
 * Check-in (unreserve) command bean. Replicas reserved at another site are checked in remotely
 * through a site check-in; local objects are unreserved, several of them in one bulk call.
 */
public class UnReserveDataBean extends MultiTargetDataBean
{
    private boolean m_remoteCheckin = false;

    private boolean m_tcxmlMode = false;

    private boolean m_useSessionPrefs = true;

    public UnReserveDataBean(AbstractAIFSession session, ISelection selection) throws TCException
    {
        super(session, selection);
    }

    public void setRemoteCheckin(boolean remoteCheckin)
    {
        m_remoteCheckin = remoteCheckin;
    }

    public boolean isRemoteCheckin()
    {
        return m_remoteCheckin;
    }

    /**
     * Whether the remote check-in goes through a TC XML transfer.
     */
    public void setTcxmlMode(boolean tcxmlMode)
    {
        m_tcxmlMode = tcxmlMode;
    }

    public boolean isTcxmlMode()
    {
        return m_tcxmlMode;
    }

    /**
     * With session preferences the check-in runs in the background, as the operation's
     * background flag; the check-in handler turns it off for its own dialog.
     */
    public void setUseSessionPrefs(boolean useSessionPrefs)
    {
        m_useSessionPrefs = useSessionPrefs;
    }

    public boolean isUseSessionPrefs()
    {
        return m_useSessionPrefs;
    }

    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        AIFComponentContext[] contexts = getTargetContexts();
        if (contexts == null || contexts.length == 0)
        {
            return new AbstractAIFOperation[0];
        }
        if (m_remoteCheckin)
        {
            return new AbstractAIFOperation[] { new SiteCheckinOperation(contexts) };
        }
        if (contexts.length > 1)
        {
            return new AbstractAIFOperation[] { new BulkUnreserveOperation(contexts, m_useSessionPrefs) };
        }
        return new AbstractAIFOperation[] { new UnreserveOperation(contexts, m_useSessionPrefs) };
    }
}
