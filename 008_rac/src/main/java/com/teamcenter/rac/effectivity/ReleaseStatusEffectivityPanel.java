package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Panel that lists the effectivities of release statuses in a five-column table: those of a BOM
 * line's revision, those of a component's release_status_list, or those of a given set of
 * statuses. Every constructor chains to the private one, which takes the session from the
 * Activator. Each then sets m_releaseStatuses and calls effectivityUpdated.
 * createEffectivityTableModel expands the statuses into rows through ReleaseStatusEffectivity.
 * Create, edit and copy open EditReleaseStatusEffectivityDialog for the selected status and
 * refresh the BOM line when OK was pressed and a line is known.
 */
public class ReleaseStatusEffectivityPanel extends EffectivitySummaryPanel {
	private static final Logger logger = Logger.getLogger(ReleaseStatusEffectivityPanel.class);

	/**
	 * Set only by the BOM-line paths; when null, the actions skip refreshing a BOM line.
	 */
	TCComponentBOMLine bl;

	private static final int TABLE_WIDTH = 700;

	private static final int TABLE_HEIGHT = 100;

	private static final int RANGE_COLUMN_WIDTH = 250;

	private static final int STAT_INX = 0;

	private static final int ID_INX = 1;

	private static final int EFF_RANGE_INX = 2;

	private static final int END_ITEM_INX = 3;

	private static final int PROTECTED_INX = 4;

	/**
	 * Static and filled once from the registry when the class loads, so all panels share the same
	 * headers.
	 */
	private static String[] COL_NAMES = new String[5];
	static {
		Registry r = Registry.getRegistry(ReleaseStatusEffectivityPanel.class);
		COL_NAMES[STAT_INX] = r.getString("efftable.status");
		COL_NAMES[ID_INX] = r.getString("efftable.id");
		COL_NAMES[EFF_RANGE_INX] = r.getString("efftable.range");
		COL_NAMES[END_ITEM_INX] = r.getString("efftable.endItem");
		COL_NAMES[PROTECTED_INX] = r.getString("efftable.protected");
	}

	private JDialog m_dialog;
	
	private Frame m_frame;
	
	private TCComponent[] m_releaseStatuses;
	/**
	 * Constructor to be called with multi-select release statuses
	 * 
	 * @param dialog
	 * @param frame
	 * @param rstatus
	 * @throws TCException
	 */
	ReleaseStatusEffectivityPanel(JDialog dialog, Frame frame,
			TCComponent[] rstatus) throws TCException {
		// Statuses are assigned before effectivityUpdated because the table model reads
		// m_releaseStatuses.
		this(dialog, frame);
		m_releaseStatuses = rstatus;
		effectivityUpdated();
	}

	/**
	 * BOMlineのレリーズステータス効果
	 * @param dialog JDialog
	 * @param frame Frame
	 * @param bomline TCComponentBOMLine
	 * @throws TCException
	 */
	public ReleaseStatusEffectivityPanel(JDialog dialog, Frame frame,
			TCComponent bomline) throws TCException {
		this(dialog, frame);
		// A BOM line goes through its revision and needs at least one status; any other
		// component's release_status_list is used directly and is not checked for emptiness.
		if(bomline instanceof TCComponentBOMLine) {
			bl = (TCComponentBOMLine)bomline;
			//BOMLineのリビジョンを取得
			TCComponent rev = bomline.getReferenceProperty("bl_revision");
			if(rev == null)
				throw new TCException(Registry.getRegistry(this).getString("noItemRevErrMsg"));
			//BOMLineのリビジョンのレリースステータスを取得
			m_releaseStatuses = rev.getTCProperty("release_status_list").getReferenceValueArray();
			if (m_releaseStatuses == null || m_releaseStatuses.length == 0)
				throw new TCException(Registry.getRegistry(this).getString("NoReleaseStatus"));
		}
		else {
			m_releaseStatuses = bomline.getTCProperty("release_status_list").getReferenceValueArray();			
		}
		effectivityUpdated();
	}
	
	/**
	 * BOMLine のエフェクティビティ
	 * 
	 * @param dialog
	 * @param frame
	 * @param bomline
	 */
	ReleaseStatusEffectivityPanel(JDialog dialog, Frame frame, TCComponentBOMLine bomline) throws TCException {
		this(dialog, frame);
		bl = bomline;
		
		//BOMLineのリビジョンを取得
		TCComponent rev = bomline.getReferenceProperty("bl_revision");
		if(rev == null)
			throw new TCException(Registry.getRegistry(this).getString("noItemRevErrMsg"));
		//BOMLineのリビジョンのレリースステータスを取得
		m_releaseStatuses = rev.getTCProperty("release_status_list").getReferenceValueArray();
		if (m_releaseStatuses == null || m_releaseStatuses.length == 0)
			throw new TCException(Registry.getRegistry(this).getString("NoReleaseStatus"));
		effectivityUpdated();
	}

	@SuppressWarnings("serial")
	private class RelStatEffTableModel extends EffectivityTableModel {
		RelStatEffTableModel(ReleaseStatusEffectivity[] effs) {
			super(effs);
		}

		public Object getValueAt(int row, int col) {
			ReleaseStatusEffectivity e = (ReleaseStatusEffectivity) m_effs[row];

			switch (col) {
			case STAT_INX:
				// The status column shows the combined name from ReleaseStatusEffectivity, which
				// covers packed rows too.
				return e.getReleaseStatusName();
			case ID_INX:
				return e.getId();

			case EFF_RANGE_INX:
				return e.getRangeString();

			case END_ITEM_INX:
				return e.getEndItemString();

			case PROTECTED_INX:
				return Boolean.valueOf(e.isProtected());

			default:
				return "???";
			}
		}

		public Class getColumnClass(int columnIndex) {
			try {
				if (columnIndex == PROTECTED_INX)
					return Boolean.class;
			}
			catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
			return super.getColumnClass(columnIndex);
		}

		protected String[] getColumnNames() {
			return COL_NAMES;
		}
	}

	protected EffectivityTableModel createEffectivityTableModel()
			throws TCException {
		ReleaseStatusEffectivity[] effs = ReleaseStatusEffectivity
				.extractFromReleaseStatusComponents(m_releaseStatuses);
		return new RelStatEffTableModel(effs);
	}

	protected void createAction() throws TCException {
		EditReleaseStatusEffectivityDialog d = new EditReleaseStatusEffectivityDialog(
				getSelectedReleaseStatus(), null, true, m_frame, this, false);
		d.run();
		// The BOM line is refreshed only when the user confirmed and a line is known.
		if (d.isOkPressed() && bl != null)
			bl.refresh();
	}

	protected void editAction(Effectivity eff) throws TCException {
		// A row without a component stands for a status that has no effectivity yet, so editing it
		// opens the dialog in create mode.
		boolean createFlag = eff.getComponent() == null;
		EditReleaseStatusEffectivityDialog d = new EditReleaseStatusEffectivityDialog(
				getSelectedReleaseStatus(), eff, createFlag, m_frame, this, false);
		d.run();
		if (d.isOkPressed() && bl != null)
			bl.refresh();
	}

	protected void copyAction(Effectivity eff) throws TCException {
		EditReleaseStatusEffectivityDialog d = new EditReleaseStatusEffectivityDialog(
				getSelectedReleaseStatus(), eff, true, m_frame, this, true);
		d.run();
		if (d.isOkPressed() && bl != null)
			bl.refresh();
	}

	protected void deleteAction(Effectivity[] effs) throws TCException {
		// Only one row may be deleted at a time, and a row with an empty range string is treated
		// as no selection.
		if (effs.length > 1) {
			throw new TCException(getTooManySelectedErrorMessage());
		}
		if (effs[0] != null && effs[0].getRangeString().isEmpty()) {
			throw new TCException(getNoneSelectedErrorMessage());
		}
		try {
			// Removes the effectivity from the status picked by getSelectedReleaseStatus; any
			// failure is rethrown as a TCException that keeps only the message.
			TcEffectivityService.removeReleaseStatusEffectivity(m_session, getSelectedReleaseStatus(), effs[0].getComponent());
		}
		catch (Exception e) {
			throw new TCException(e.getMessage());
		}
		effectivityUpdated();
		if (bl != null)
			bl.refresh();
	}

	protected void closeAction() {
		// Hides the dialog, then releases its window resources.
		m_dialog.setVisible(false);

		m_dialog.dispose();
	}

	protected Dimension getPreferredTableSize() {
		return new Dimension(TABLE_WIDTH, TABLE_HEIGHT);
	}

	protected void postRefreshAction() {
		m_effTable.getColumnModel().getColumn(EFF_RANGE_INX)
				.setPreferredWidth(RANGE_COLUMN_WIDTH);
	}

	/**
	 * pass-through constructor
	 * 
	 * @param dialog
	 * @param frame
	 */
	private ReleaseStatusEffectivityPanel(JDialog dialog, Frame frame) {
		// The session lookup logs a failure and then passes null to the base class.
		super(getTCSession());
		m_dialog = dialog;
		m_frame = frame;
		// Left null here; each public or package constructor sets it before loading the table.
		m_releaseStatuses = null;
	}

	private TCComponent getSelectedReleaseStatus() throws TCException {
		// With exactly one status that status is used; otherwise the status comes from the
		// selected row.
		if (m_releaseStatuses.length == 1) {
			return m_releaseStatuses[0];
		}
		return ((ReleaseStatusEffectivity) getSelectedEffectivity())
				.getReleaseStatus();
	}


	protected static TCSession getTCSession() {
		TCSession session = null;
	    try {
	    	session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
	    } 
	    catch (Exception e) {
	    	logger.error(e.getClass().getName(), e);
	    }
		return session;
	}

	@Override
	protected EffectivityTableModel createEffectivityTableModel(TCComponent[] comp) throws TCException {
		// The component-array form builds no model here and returns null.
		return null;
	}

	@Override
	protected void applyAction(Effectivity selectedEff) {
		
		
	}

	
}
