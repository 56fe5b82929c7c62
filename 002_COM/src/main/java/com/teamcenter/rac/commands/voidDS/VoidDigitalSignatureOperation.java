/*
 * Voids digital signatures on selected objects. executeOperation groups the target contexts by
 * parent component, so each parent maps to the child components whose signatures are voided. It
 * then signs one string for all parents, posting audit events either way, and sends one void
 * request per parent to the digital signature service. Partial service errors go into a map
 * exposed through getPartialFailedTargets.
 */
package com.teamcenter.rac.commands.voidDS;

import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.signDS.ApplyDigitalSignatureOperation;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.DigitalSignatureService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;
import com.teamcenter.services.rac.core._2014_06.DigitalSignature;
import com.teamcenter.soa.client.PKCS7;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class VoidDigitalSignatureOperation extends AbstractAIFOperation implements IMultiTarget {
	/**
	 * Empty until voidSignatures runs. The getter returns this same map, not a copy.
	 */
	private Map<TCComponent, TCException> m_partialFailedTargets = new HashMap<TCComponent, TCException>(0);
	private AIFComponentContext[] m_targets;
	private String m_comments;

	public VoidDigitalSignatureOperation(AIFComponentContext targets[], String comments)
	{
		super(Registry.getRegistry(VoidDigitalSignatureOperation.class).
		getString("voidDigitalSignature.STATUS"));
		m_targets = targets;
		// A null comment becomes an empty string, so every request carries a non-null comment.
		m_comments = comments != null ? comments : "";
	}

	public void executeOperation()
	throws Exception
	{
		TCSession session = (TCSession) getSession();
		Map mapTargetParttosignatures = new HashMap(0);
		ArrayList signatures = new ArrayList(0);
		AIFComponentContext aaifcomponentcontext[];
		int contextCount = (aaifcomponentcontext = m_targets).length;
		for (int i = 0; i < contextCount; i++)
		{
			AIFComponentContext context = aaifcomponentcontext[i];
			TCComponent parentComponent = AdapterUtil.getAdapter(
			context.getParentComponent(), TCComponent.class);
			// A context whose parent cannot be adapted to TCComponent is skipped, together with
			// its child.
			if (parentComponent == null)
			{
				continue;
			}
			// For example, contexts (P,S1) and (P,S2) give the single entry P→[S1,S2]. A parent
			// whose child cannot be adapted still gets an entry, possibly with an empty list.
			List targetdata = mapTargetParttosignatures
			.containsKey(parentComponent)
					? (List) mapTargetParttosignatures
					.get(parentComponent)
					: new ArrayList();
			TCComponent targetpart = AdapterUtil.getAdapter(context
			.getComponent(),
					TCComponent.class);
			if (targetpart != null)
				targetdata.add(targetpart);
			mapTargetParttosignatures.put(parentComponent, targetdata);
		}

		// One signature covers all parents. If signing fails, getSignature rethrows and no void
		// request is sent.
		String signature = getSignature(session, (TCComponent[]) mapTargetParttosignatures.keySet()
				.toArray(new TCComponent[mapTargetParttosignatures.size()]));
		// Requests follow the HashMap's iteration order, not the order of the targets. inx
		// advances in the loop header.
		DigitalSignature.VoidSignaturesInputData sigData[] = new DigitalSignature.VoidSignaturesInputData[mapTargetParttosignatures
		.size()];
		int inx = 0;
		for (Iterator iterator = mapTargetParttosignatures.entrySet().iterator(); iterator
		.hasNext(); inx++)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			sigData[inx] = new DigitalSignature.VoidSignaturesInputData();
			sigData[inx].comment = m_comments;
			sigData[inx].targetObject = (TCComponent) entry.getKey();
			List targetdata = (List) entry.getValue();
			sigData[inx].signatureobject = (TCComponent[]) targetdata
					.toArray(new TCComponent[targetdata.size()]);
		}

		voidSignatures(sigData, signature);
	}

	protected void voidSignatures(DigitalSignature.VoidSignaturesInputData sigData[], String signature)
	{
		// The service response and m_partialFailedTargets, the map getPartialFailedTargets
		// returns, are both passed to SoaUtil.checkPartialErrors.
		SoaUtil.checkPartialErrors(DigitalSignatureService.getService((TCSession) getSession()).voidSignatures(sigData, signature),
				m_partialFailedTargets);
	}

	protected String sign(String signature)
	throws TSPException, IOException
	{
		// TSPException and IOException from signing reach getSignature, which posts failure audit
		// events and rethrows.
		return PKCS7.sign(signature);
	}

	protected void postEvents(DataManagement.PostEventObjectProperties posteventobjs[])
	{
		DataManagementService dmService = DataManagementService.getService((TCSession) getSession());
		try
		{
			// A ServiceException from posting is only logged at debug level, under the
			// ApplyDigitalSignatureOperation logger, and is not thrown.
			dmService.postEvent(posteventobjs, "Fnd0PKI_Authentication");
		} catch (ServiceException e)
		{
			Logger.getLogger(ApplyDigitalSignatureOperation.class).debug(e.getLocalizedMessage(), e);
		}
	}

	private String getSignature(TCSession tcsession, TCComponent allTargets[])
	throws Exception
	{
		String result = null;
		try
		{
			// The signed string is the session's toString value.
			String stringToBeSigned = tcsession.toString();
			result = sign(stringToBeSigned);
			// Success events carry no error. The failure path posts the same events with the error
			// message and code -1, so each parent gets exactly one audit event either way.
			postAuditEvents(allTargets, null);
		} catch (Exception e)
		{
			Logger.getLogger(VoidDigitalSignatureOperation.class).debug(e.getLocalizedMessage(), e);
			postAuditEvents(allTargets, e);
			throw e;
		}
		return result;
	}

	private void postAuditEvents(TCComponent allTargets[], Exception e)
	{
		// One event per parent. An empty target array still produces an empty post.
		DataManagement.PostEventObjectProperties posteventobjs[] = new DataManagement.PostEventObjectProperties[allTargets.length];
		for (int inx = 0; inx < posteventobjs.length; inx++)
		{
			posteventobjs[inx] = new DataManagement.PostEventObjectProperties();
			posteventobjs[inx].primaryObject = allTargets[inx];
			if (e != null)
			{
				posteventobjs[inx].errorMessage = e.getLocalizedMessage();
				posteventobjs[inx].errorCode = -1;
			}
		}

		postEvents(posteventobjs);
	}

	public AIFComponentContext[] getTargetContexts()
	{
		// Returns the array given to the constructor, not a copy.
		return m_targets;
	}

	public Map<TCComponent, TCException> getPartialFailedTargets()
	{
		return m_partialFailedTargets;
	}
}
