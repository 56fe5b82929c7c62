/*
 * Turns release-status objects into table rows, one row for each status and effectivity pair, or
 * one row with no effectivity for a status that has none. DistinctReleaseStatus keeps each
 * status's object_name and numbers statuses that share a name. getReleaseStatusName builds a row
 * label from its own status and those of its packed rows. isPackable lets rows pack only when they
 * belong to the same status.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;

import org.apache.log4j.Logger;

class ReleaseStatusEffectivity extends Effectivity {
	private static final Logger logger = Logger.getLogger(ReleaseStatusEffectivity.class);
	
	private DistinctReleaseStatus m_stat;

	/**
	 * compute and return the list of effectivities
	 * 
	 * @param statlist
	 *            list of release statuses
	 * 
	 * @return an array of ReleaseStatusEffectivities
	 * 
	 * @exception TCException
	 *                if any of the methods called to gather the effectivities
	 *                fail
	 */
	static ReleaseStatusEffectivity[] extractFromReleaseStatusComponents(
			TCComponent[] statlist) throws TCException {

		// The empty array is both the result for null or empty input and the type argument for
		// toArray below.
		ReleaseStatusEffectivity[] effs = new ReleaseStatusEffectivity[0];

		if (statlist == null || statlist.length == 0) {
			return effs;
		}
		DistinctReleaseStatus[] distinctStats = DistinctReleaseStatus
				.create(statlist);
		// can't assume 1 effectivity per stat since there can be none or more
		// than one
		ArrayList<ReleaseStatusEffectivity> effList = new ArrayList<ReleaseStatusEffectivity>();
		for (int i = 0; i < distinctStats.length; i++) {
			// Index i is valid in statlist because create returns one entry per input status, in
			// input order.
			TCComponentReleaseStatus s = (TCComponentReleaseStatus) statlist[i];
			// Refreshed first so the effectivity list read next comes from the server, not a stale
			// cache.
			s.refresh();

			TCComponentEffectivity[] statEff = s.getEffectivities();
			if (statEff == null || statEff.length == 0) {
				// A null effectivity still gives the status a row, so statuses without
				// effectivities appear in the table.
				effList.add(new ReleaseStatusEffectivity(distinctStats[i], null));
			} else {
				for (int j = 0; j < statEff.length; j++) {

					effList.add(new ReleaseStatusEffectivity(distinctStats[i],
							statEff[j]));
				}
			}
		}
		effs = effList.toArray(effs);
		return effs;
	}

	/**
	 * Starts with this row's status display name and appends each distinct name of the packed
	 * rows, separated by PACKED_SEP. For example, own name "A" with packed rows named "A" and "B":
	 * sNames starts as {"A"}, "A" is skipped as already present, and "B" is added, giving "A" +
	 * PACKED_SEP + "B". Any exception is logged and an empty name is returned.
	 */
	String getReleaseStatusName() {
		String sName = ((TCComponentReleaseStatus) m_stat.getComponent())
				.toDisplayString();

		try {
			int i = 0;
			Effectivity[] effs = getPackedEffectivities();
			String[] sNames = new String[effs.length];
			if (sName.length() > 0 && effs.length > 0) {
				sNames[0] = sName;
				i = 1;
			}
			for (int j = 0; j < effs.length; j++) {
				String tmp = ((ReleaseStatusEffectivity) effs[j])
						.getReleaseStatusName();
				int k = 0;
				for (k = 0; k < i; k++) {
					if (tmp.equals(sNames[k])) {
						break;
					}
				}
				if (k == i) {
					sNames[i++] = tmp;
					if (sName.length() > 0) {
						sName = sName.concat(PACKED_SEP);
					}
					sName = sName.concat(tmp);
				}
			}
		} catch (Exception te) {
			logger.error(te.getClass().getName(), te);
			
			sName = "";
		}

		return sName;
	}

	TCComponent getReleaseStatus() {
		return m_stat.getComponent();
	}

	protected boolean isPackable(Effectivity e) {
		ReleaseStatusEffectivity o = (ReleaseStatusEffectivity) e;

		// Packing needs both the base class rules and the same release-status component.
		if (!super.isPackable(o)) {
			return false;
		}
		return o.getReleaseStatus().equals(getReleaseStatus());
	}

	private static class DistinctReleaseStatus {
		private TCComponent m_stat;

		private int m_inx = 0;

		private String m_name;

		/**
		 * Example: a name "Released" with index 2 prints as "Released [2]"; index 0 prints the
		 * bare name.
		 */
		public String toString() {
			String s = m_name;
			if (m_inx > 0) {
				s += " [" + m_inx + "]";
			}
			return s;
		}

		/**
		 * For each new entry, scans backwards to the nearest earlier entry with the same name; if
		 * that entry still has index 0 it becomes 1, and the new one gets its index plus one.
		 * Names X, Y, X, X give indexes 1, 0, 2, 3.
		 */
		static DistinctReleaseStatus[] create(TCComponent[] stats)
				throws TCException {
			DistinctReleaseStatus[] dstats = new DistinctReleaseStatus[stats.length];
			for (int i = 0; i < stats.length; i++) {
				dstats[i] = new DistinctReleaseStatus(stats[i]);
				int j = i - 1;
				while (j >= 0) {
					if (dstats[j].equals(dstats[i])) {
						throw new TCException(
								"Internal error: distinct statuses can only be created for different status objects");
					} else {
						if (!dstats[j].m_name.equals(dstats[i].m_name)) {
							j--;
							continue;
						} else {
							if (dstats[j].m_inx == 0) {
								dstats[j].m_inx++;
							}
							dstats[i].m_inx = dstats[j].m_inx + 1;
							break;
						}
					}
				}
			}
			return dstats;
		}

		TCComponent getComponent() {
			return m_stat;
		}

		private DistinctReleaseStatus(TCComponent stat) throws TCException {

			m_stat = stat;
			m_inx = 0;

			// The name used for matching duplicates is the object_name property.
			m_name = m_stat
					.getStringProperty("object_name");
		}
	}

	private ReleaseStatusEffectivity(DistinctReleaseStatus stat,
			TCComponent eff) throws TCException {
		super(eff, true);

		m_stat = stat;
	}
}
