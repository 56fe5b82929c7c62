/*
 * Shows the effectivity mappings of one item revision in a table and routes create, edit, copy and
 * delete requests for them. The constructor fills the static column titles and date format once,
 * then adds an inner panel that loads its table as soon as it is built. That panel's table model
 * asks the effectivity service for the revision's mappings and wraps each returned component as an
 * EffectivityMapping. It renders id, end item, range and sub-effectivity columns, rewriting date
 * ranges to a 12-hour clock. Create, edit and copy all open EditEffectivityMappingDialog with the
 * revision, the frame and the panel.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class EffectivityMappingDialog extends AbstractAIFDialog {
	private static final Logger logger = Logger.getLogger(EffectivityMappingDialog.class);
	private static final int TABLE_WIDTH = 500;
	private static final int TABLE_HEIGHT = 100;
	private static final int ID_WIDTH = 50;
	private static final int END_ITEM_WIDTH = 100;
	private static final int RANGE_COLUMN_WIDTH = 250;
	private static final int SUB_EFF_COLUMN_WIDTH = 100;
	/**
	 * Filled by the first dialog constructed and reused by later ones, so the titles and format
	 * reflect the registry and session at that moment.
	 */
	private static String[] COL_NAMES;
	/**
	 * getValueAt and postRefreshAction use these same column positions as literal numbers.
	 */
	private static final int ID_INX = 0;
	private static final int END_ITEM_INX = 1;
	private static final int EFF_RANGE_INX = 2;
	private static final int SUB_EFF_INX = 3;
	private static TCDateFormat DATE_FORMAT;
	private Frame m_frame;
	private TCComponentItemRevision m_itemRev;

	public EffectivityMappingDialog(TCComponentItemRevision iRev, Frame frame) throws TCException {
		super(frame);

		m_frame = frame;
		m_itemRev = iRev;

		Registry reg = Registry.getRegistry(this);
		if (COL_NAMES == null) {
			COL_NAMES = new String[4];
			COL_NAMES[0] = reg.getString("efftable.id");
			COL_NAMES[2] = reg.getString("efftable.range");
			COL_NAMES[1] = reg.getString("efftable.endItem");
			COL_NAMES[3] = reg.getString("effmap.subEff");
		}
		TCSession session = null;
		try {
			// If the session lookup fails, the error is logged and session stays null, and that
			// null is passed on to TCDateFormat and the panel.
			session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		if (DATE_FORMAT == null) {
			DATE_FORMAT = new TCDateFormat(session);
		}
		setTitle(reg.getString("effmap.title") + " " + m_itemRev.toString());

		EffectivityMappingPanel panel = new EffectivityMappingPanel(session);
		getContentPane().add(panel);
	}

	private class EffectivityMappingPanel extends EffectivitySummaryPanel {
		/**
		 * Calls effectivityUpdated at once so the table is filled before the dialog is shown.
		 */
		EffectivityMappingPanel(TCSession session) throws TCException {
			super(session);
			effectivityUpdated();
		}

		/**
		 * Any failure from the service is rethrown as a TCException carrying only its message, and
		 * one EffectivityMapping is made per returned component, in the order the service returns
		 * them.
		 */
		protected EffectivityTableModel createEffectivityTableModel() throws TCException {
			TcResponseHelper response = null;
			try {
				response = TcEffectivityService.askEffectivityMappings(m_session, EffectivityMappingDialog.this.m_itemRev);
			} catch (Exception e) {
				throw new TCException(e.getMessage());
			}
			TCComponent[] comps = response.getReturnedObjects();

			EffectivityMapping[] effs = new EffectivityMapping[comps.length];
			for (int i = 0; i < comps.length; i++) {
				effs[i] = new EffectivityMapping(comps[i]);
			}
			return new EffectivityMappingTableModel(effs);
		}

		protected EffectivityTableModel createEffectivityTableModel(TCComponent[] comps)
				throws TCException {
			return null;
		}

		/**
		 * Passes no mapping and true as the third argument; copy passes the selected mapping with
		 * true, and edit passes it with false.
		 */
		protected void createAction() throws TCException {
			EditEffectivityMappingDialog dlg = new EditEffectivityMappingDialog(EffectivityMappingDialog.this.m_itemRev,
					null, true, EffectivityMappingDialog.this.m_frame, this);

			dlg.run();
		}

		protected void editAction(Effectivity eff) throws TCException {
			EditEffectivityMappingDialog dlg = new EditEffectivityMappingDialog(EffectivityMappingDialog.this.m_itemRev,
					(EffectivityMapping) eff, false, EffectivityMappingDialog.this.m_frame, this);

			dlg.run();
		}

		protected void copyAction(Effectivity eff) throws TCException {
			EditEffectivityMappingDialog dlg = new EditEffectivityMappingDialog(EffectivityMappingDialog.this.m_itemRev,
					(EffectivityMapping) eff, true, EffectivityMappingDialog.this.m_frame, this);

			dlg.run();
		}

		/**
		 * Each mapping is locked before deletion. The table is refreshed once, after all deletes.
		 * If a delete throws, earlier ones stay deleted, the failed mapping is unlocked and the table is refreshed.
		 */
		protected void deleteAction(Effectivity[] effs) throws TCException {
			for (int i = 0; i < effs.length; i++) {
				// The component deleted is the mapping component reached through the
				// sub-effectivity, not the wrapped effectivity component.
				TCComponent comp = ((EffectivityMapping) effs[i]).getSubEffectivity().getEffectivityMappingComponent();

				comp.lock();
				try {
					comp.delete();
				} catch (TCException e) {
					comp.unlock();
					effectivityUpdated();
					throw e;
				}
			}
			effectivityUpdated();
		}

		protected void applyAction(Effectivity eff) {
		}

		protected void closeAction() {
			EffectivityMappingDialog.this.disposeDialog();
		}

		/**
		 * 500 by 100, the same values as TABLE_WIDTH and TABLE_HEIGHT.
		 */
		protected Dimension getPreferredTableSize() {
			return new Dimension(500, 100);
		}

		protected void postRefreshAction() {
			// The widths match ID_WIDTH, END_ITEM_WIDTH, RANGE_COLUMN_WIDTH and
			// SUB_EFF_COLUMN_WIDTH and add up to the 500 table width.
			m_effTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			m_effTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			m_effTable.getColumnModel().getColumn(2).setPreferredWidth(250);
			m_effTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		}
	}

	private class EffectivityMappingTableModel extends EffectivityTableModel {
		EffectivityMappingTableModel(EffectivityMapping[] effs) {
			super(effs);
		}

		/**
		 * Column 3 is rendered with the static DATE_FORMAT, and any column outside 0 to 3 shows
		 * "???".
		 */
		public Object getValueAt(int row, int col) {
			EffectivityMapping effMapping = (EffectivityMapping) m_effs[row];

			switch (col) {
			case 0:
				return effMapping.getId();
			case 1:
				return effMapping.getEndItemString();
			case 2:
				// A date range is parsed as two "dd-MMM-yyyy HH:mm" dates, the second starting
				// just after the first "to", and then printed with a 12-hour pattern, so 14:30
				// becomes 2:30 PM in an English locale. If either parse fails, the text is
				// returned unchanged.
				String rangeText = effMapping.getRangeString();
				try {
					TCComponentEffectivity.RangeType rangeType = TCComponentEffectivity.RangeType
							.getRangeType(effMapping.m_component);
					if ((rangeType != null) && (rangeType.isDate())) {
						new String();
						SimpleDateFormat dateFormatPattern = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

						ParsePosition parsePos = new ParsePosition(0);
						Date fromDate = dateFormatPattern.parse(rangeText, parsePos);
						if (fromDate != null) {
							parsePos.setIndex(rangeText.indexOf("to") + "to".length());
							Date toDate = dateFormatPattern.parse(rangeText, parsePos);
							if (toDate != null) {
								dateFormatPattern.applyPattern("dd-MMM-yyyy h:mm a");

								String fromDateText = dateFormatPattern.format(fromDate);
								fromDateText = fromDateText + " to ";

								rangeText = fromDateText + dateFormatPattern.format(toDate);
							}
						}
					}
				} catch (TCException localTCException) {
					// keep the unformatted range text
				}
				return rangeText;
			case 3:
				return effMapping.getSubEffectivity().getDisplayText(EffectivityMappingDialog.DATE_FORMAT);
			}
			return "???";
		}

		/**
		 * Returns the shared titles filled by the dialog constructor.
		 */
		protected String[] getColumnNames() {
			return EffectivityMappingDialog.COL_NAMES;
		}
	}
}
