/*
 * Reserves each target component through the reservation service, choosing per target between
 * refreshing its reservation properties, a plain reserve, a reserve followed by an offer to
 * download IRDC files, and a reserve that also exports files. Every constructor leads to the array
 * constructor, which stores the arguments and calls setUser(false); the single-target forms wrap
 * the context in a one-element array. Targets are handled in order and the first TCException ends
 * the loop, so targets reserved before it stay reserved.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.DownloadDatasetDialog;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.Collections;
import java.util.Map;

/**
 * This class reserves the target components.
 */
public class ReserveOperation extends AbstractAIFOperation implements IMultiTarget {
	private final AIFComponentContext[] m_targets;
	private final short m_reservationType;
	private final String m_changeID;
	private final String m_comments;
	private boolean m_exportFiles = false;
	/**
	 * Set from the showPathDialog constructor argument and passed as the last argument of the
	 * export-path reserve call.
	 */
	private final boolean m_overwriteFiles;
	private final String m_specifiedExportPath;

	public ReserveOperation(AIFComponentContext[] targets, String changeID, String comments, short reservationType,
			String specifiedExportPath) {
		this(targets, changeID, comments, reservationType, specifiedExportPath, false);
	}

	public ReserveOperation(AIFComponentContext target, String changeID, String comments, short reservationType,
			String specifiedExportPath) {
		this(target, changeID, comments, reservationType, specifiedExportPath, false);
	}

	public ReserveOperation(AIFComponentContext[] targets, String changeID, String comments, short reservationType,
			String specifiedExportPath, boolean showPathDialog) {
		super(Registry.getRegistry(ReserveOperation.class).getString("reserveObjects"));
		m_targets = targets;
		m_changeID = changeID;
		m_comments = comments;
		m_reservationType = reservationType;
		m_specifiedExportPath = specifiedExportPath;
		m_overwriteFiles = showPathDialog;
		setUser(false);
	}

	/**
	 * Passes false for exportFiles, so this form never exports files.
	 */
	public ReserveOperation(AIFComponentContext target, String changeID, String comments, short reservationType,
			String specifiedExportPath, boolean showPathDialog) {
		this(target, changeID, comments, reservationType, specifiedExportPath, false, showPathDialog);
	}

	public ReserveOperation(AIFComponentContext target, String changeID, String comments, short reservationType,
			String specifiedExportPath, boolean exportFiles, boolean showPathDialog) {
		this(new AIFComponentContext[] { target }, changeID, comments, reservationType, specifiedExportPath,
				showPathDialog);
		// Assigned after delegating because the array constructor has no exportFiles parameter;
		// this is the only constructor that can enable export.
		m_exportFiles = exportFiles;
	}

	public ReserveOperation(AIFComponentContext[] targets, String changeID, String comments, short reservationType) {
		this(targets, changeID, comments, reservationType, null);
	}

	public ReserveOperation(AIFComponentContext target, String changeID, String comments, short reservationType) {
		this(target, changeID, comments, reservationType, null);
	}

	public ReserveOperation(AIFComponentContext[] targets) {
		// With null comments and change ID and reservation type 0, executeOperation uses the
		// one-argument reserve.
		this(targets, null, null, (short) 0);
	}

	public ReserveOperation(AIFComponentContext target) {
		this(target, null, null, (short) 0);
	}

	@Override
	public void executeOperation() throws TCException {
		TCComponent targetToRefresh = null;

		try {
			final TCReservationService resService = OSGIUtil.getService(Activator.getDefault(),
					TCReservationService.class);

			for (int iCnt = 0; iCnt < m_targets.length; iCnt++) {
				TCComponent targetComp = (TCComponent) m_targets[iCnt].getComponent();
				// A configuration line is replaced by its underlying component, which is then
				// reserved and refreshed instead of the line.
				if (targetComp instanceof TCComponentMECfgLine)
					targetComp = ((TCComponentMECfgLine) targetComp).getUnderlyingComponent();

				// Recorded before this target's reservation calls, so the catch block refreshes
				// the target that was being processed.
				targetToRefresh = targetComp;

				final boolean isIRDCDataset = targetComp instanceof TCComponentItemRevision
						&& targetComp.getTCProperty("is_IRDC").getLogicalValue();

				// Check for site reservation
				final boolean isReserved = resService.isReserved(targetComp);
				// site_reserved is read only when the object is reserved, so unreserved targets
				// skip that property lookup.
				final boolean isSiteReserved = isReserved
						&& resService.getReservationProperty(targetComp, "site_reserved").getLogicalValue();

				// A target that is already reserved, is not site-reserved and is not being
				// exported is not reserved again. A site-reserved target or an export request
				// falls through to the branches below.
				if (isReserved && !m_exportFiles && !isSiteReserved) {
					// Already reserved: only refresh the reservation related properties.
					targetComp.getProperties(new String[] { "is_modifiable", "checked_out", "checked_out_change_id" });
				} else if (isIRDCDataset) {
					// Missing values become empty strings. For example, comments "fix", no change
					// ID and type 3 give reserve(target, "fix", "", 3), while both missing with
					// type 0 use the one-argument reserve.
					if (m_comments != null && m_changeID != null)
						resService.reserve(targetComp, m_comments, m_changeID, m_reservationType);
					else if (m_comments != null && m_changeID == null) {
						resService.reserve(targetComp, m_comments, "", m_reservationType);
					} else if (m_comments == null && m_changeID != null) {
						resService.reserve(targetComp, "", m_changeID, m_reservationType);
					} else if (m_comments == null && m_changeID == null && m_reservationType == 0) {
						resService.reserve(targetComp);
					} else if (m_comments == null && m_changeID == null) {
						resService.reserve(targetComp, "", "", m_reservationType);
					}
					// If "fms_tickets" is not empty, popup DownloadDatasetDialog
					// to offer downloading the IRDC object again.
					final String currentFMSTickets = targetComp.getTCProperty("fms_tickets").toString();
					// The tickets are read after reserving, so the dialog opens only when the
					// reserved IRDC revision reports tickets; it is shown non-modal.
					if (currentFMSTickets != null && !currentFMSTickets.isEmpty()) {
						final DownloadDatasetDialog dialog = new DownloadDatasetDialog(targetComp, true);
						dialog.setModal(false);
						dialog.setVisible(true);
					}
				} else if (!m_exportFiles) {
					if (m_comments != null && m_changeID != null)
						resService.reserve(targetComp, m_comments, m_changeID, m_reservationType);
					else if (m_comments != null && m_changeID == null)
						resService.reserve(targetComp, m_comments, "", m_reservationType);
					else if (m_comments == null && m_changeID != null)
						resService.reserve(targetComp, "", m_changeID, m_reservationType);
					else if (m_comments == null && m_changeID == null && m_reservationType == 0)
						resService.reserve(targetComp);
					else if (m_comments == null && m_changeID == null)
						resService.reserve(targetComp, "", "", m_reservationType);
				} else {
					// The export branch keeps the same null-to-empty rules but also passes the
					// export path and the overwrite flag.
					if (m_comments != null && m_changeID != null) {
						resService.reserve(targetComp, m_comments, m_changeID, m_reservationType, m_specifiedExportPath,
								m_overwriteFiles);
					} else if (m_comments != null && m_changeID == null) {
						resService.reserve(targetComp, m_comments, "", m_reservationType, m_specifiedExportPath,
								m_overwriteFiles);
					} else if (m_comments == null && m_changeID != null) {
						resService.reserve(targetComp, "", m_changeID, m_reservationType, m_specifiedExportPath,
								m_overwriteFiles);
					} else if (m_reservationType == 0) {
						resService.reserve(targetComp);
					} else if (m_comments == null && m_changeID == null) {
						resService.reserve(targetComp, "", "", m_reservationType, m_specifiedExportPath,
								m_overwriteFiles);
					}
				}

			}
		} catch (final TCException te) {
			// The target last reached has its reservation properties refreshed from the server
			// before the exception is rethrown to the caller.
			if (targetToRefresh != null) {
				targetToRefresh.getProperties(new String[] { "is_modifiable", "checked_out", "checked_out_change_id" });
			}
			throw te;
		}
	}

	@Override
	public AIFComponentContext[] getTargetContexts() {
		return m_targets;
	}

	@Override
	public Map<TCComponent, TCException> getPartialFailedTargets() {
		// No partially failed targets are tracked by this operation
		return Collections.emptyMap();
	}

}
