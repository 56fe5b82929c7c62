/*
 * Reserves components for a remote site (site check-out) through the site-reservation service,
 * passing a site id and an optional change id and comments. The shorter constructors wrap a single
 * context and pass missing text as null to the four-argument form, which reads the session from
 * the first context. An optional BOM-line array lets an item revision be sent as its matching BOM
 * line. doSiteCheckOut builds the component array, makes one service call, keeps the reply for
 * getServiceData, then raises partial errors.
 */
package com.teamcenter.rac.commands.sitecheckout;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.globalmultisite.SiteReservationService;
import com.teamcenter.soa.client.model.ServiceData;

public class SiteCheckoutOperation extends AbstractAIFOperation {
	private final AIFComponentContext targets[];

	private final TCSession session;

	private final String changeID;
	private final String comments;
	private ServiceData m_servData;
	private final int siteId;
	private TCComponentBOMLine m_bomlines[];

	public SiteCheckoutOperation(AIFComponentContext target[], String changeID, String comments, int siteId) {
		super(Registry.getRegistry(SiteCheckoutOperation.class).getString("checkOutToSite"));
		targets = target;
		session = (TCSession) targets[0].getComponent().getSession();
		this.changeID = changeID;
		this.comments = comments;
		this.siteId = siteId;
	}

	public SiteCheckoutOperation(AIFComponentContext ctxt, String changeID, String comments, int siteId) {
		this(new AIFComponentContext[] { ctxt }, changeID, comments, siteId);
	}

	/**
	 * The change id and comments reach the service as null.
	 */
	public SiteCheckoutOperation(AIFComponentContext ctxt[], int id) {
		this(ctxt, null, null, id);
	}

	public SiteCheckoutOperation(AIFComponentContext ctxt, int id) {
		this(new AIFComponentContext[] { ctxt }, id);
	}
	
	 public SiteCheckoutOperation(AIFComponentContext ctxt[], String changeID, String comments, int siteId, TCComponentBOMLine cmpbomline[])
	  {
	    this(ctxt, changeID, comments, siteId);
	    m_bomlines = cmpbomline;
	  }

	public void executeOperation() throws Exception {
		try {
			doSiteCheckOut();
		} catch (Exception ex) {
			throw ex;
		}
	}

	public ServiceData getServiceData() {
		return m_servData;
	}

	public void doSiteCheckOut() throws Exception {

		TCComponent comps[] = new TCComponent[targets.length];
		
	    for (int i = 0; i < targets.length; i++)
	    {
	      TCComponent cmp = (TCComponent)targets[i].getComponent();
	    // Only item revisions are swapped, and only when BOM lines were given. For example, with
	    // targets [revA, itemX] and a line whose revision is revA, comps becomes [thatLine,
	    // itemX].
	    if ((m_bomlines != null) && ((cmp instanceof TCComponentItemRevision)))
	    {
	      for (int k = 0; k < m_bomlines.length; k++)
	      {
	        // The match is by reference identity, and the first matching line wins.
	        if (cmp == m_bomlines[k].getItemRevision())
	        {
	          cmp = m_bomlines[k];
	          break;
	        }
	      }
	    }
	      
	      comps[i] = cmp;
	    }
		SiteReservationService srv = SiteReservationService.getService(session);
		com.teamcenter.rac.kernel.ServiceData result = srv.siteCheckOut(comps, siteId, comments, changeID);
		// The reply is stored before the check, so it is still available when checkPartialErrors
		// throws.
		m_servData = result;
		SoaUtil.checkPartialErrors(result);
	}
}
