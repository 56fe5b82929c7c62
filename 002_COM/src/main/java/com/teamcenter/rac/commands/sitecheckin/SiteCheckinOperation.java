/*
 * Checks components back in from a remote site through the site-reservation service. The
 * constructors store the selected contexts and take the session from the first one.
 * executeOperation then calls doSiteCheckIn, which sends either the given BOM lines or the
 * contexts' components in one request. It keeps the reply for getServiceData and raises partial
 * errors afterwards.
 */
package com.teamcenter.rac.commands.sitecheckin;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.globalmultisite.SiteReservationService;
import com.teamcenter.soa.client.model.ServiceData;

public class SiteCheckinOperation extends AbstractAIFOperation {
	private final AIFComponentContext targets[];
	private ServiceData m_servData;
	private final TCSession session;
	private TCComponentBOMLine m_bomlines[];

	public SiteCheckinOperation() {
		this((AIFComponentContext[]) null);
	}

	public SiteCheckinOperation(AIFComponentContext ctxt[]) {
		super(Registry.getRegistry(SiteCheckinOperation.class).getString("checkInFromSite"));
		targets = ctxt;
		// The first context's session is used for the whole batch, so all targets should share it.
		// An empty array fails here on index 0.
		session = targets == null ? null : (TCSession) targets[0].getComponent().getSession();
	}

	public SiteCheckinOperation(AIFComponentContext ctxt) {
		this(new AIFComponentContext[] { ctxt });
	}
	
	 public SiteCheckinOperation(AIFComponentContext ctxt[], TCComponentBOMLine cmpbomline[])
	  {
	    this(ctxt);
	    m_bomlines = cmpbomline;
	  }

	public void executeOperation() throws TCException {
		try {
			doSiteCheckIn();
		} catch (TCException ex) {
			throw ex;
		}
	}

	public ServiceData getServiceData() {
		return m_servData;
	}

	public void doSiteCheckIn() throws TCException {
		TCComponent comps[] = new TCComponent[targets.length];
		SiteReservationService srv = SiteReservationService.getService(session);

		for (int i = 0; i < targets.length; i++) {
			comps[i] = (TCComponent) targets[i].getComponent();
		}
	
		 com.teamcenter.rac.kernel.ServiceData siteCheckIn;
		 // When BOM lines were supplied, they are sent in place of the components taken from the
		 // contexts.
		 if (m_bomlines != null)
			 siteCheckIn = srv.siteCheckIn(m_bomlines);
		 else
			 siteCheckIn = srv.siteCheckIn(comps);
		 // The reply is stored before the partial-error check, so getServiceData still returns it
		 // when checkPartialErrors throws.
		 m_servData = siteCheckIn;
		SoaUtil.checkPartialErrors(siteCheckIn);
	}
}
