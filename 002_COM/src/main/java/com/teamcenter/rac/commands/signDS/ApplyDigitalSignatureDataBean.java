/*
 * Command bean for applying digital signatures: it passes the session and selection to its base
 * class and supplies one signing operation built on itself.
 */
package com.teamcenter.rac.commands.signDS;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.MultiTargetDataBean;

import org.eclipse.jface.viewers.ISelection;

/**
 * Apply digital signature command bean: the selected targets are signed in one operation.
 */
public class ApplyDigitalSignatureDataBean extends MultiTargetDataBean
{
    public ApplyDigitalSignatureDataBean(AbstractAIFSession session, ISelection selection)
    {
        super(session, selection);
    }

    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        // A new single operation on each call, given this bean itself rather than a copy of the
        // selection.
        return new AbstractAIFOperation[] { new ApplyDigitalSignatureOperation(this) };
    }
}
