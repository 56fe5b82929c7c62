/*
 * Shows a modal dialog with a table of occurrence effectivities, either for one BOM line or for a
 * given set of effectivity components, and lets the user create, edit, copy, delete or pick one.
 * The constructor settles the mode first: a static cache is filled from the session preference
 * once and is used unless a non-null mode is passed. In UPGRADE mode the table gets a fifth
 * "legacy" column and the line's legacy effectivity as an extra row. The inner OccEffPanel builds
 * the table model and runs the actions. applyAction records the chosen row and sets isOKPressed,
 * so callers read isOKPressed() and selectedSharedEff after the modal dialog returns.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.explorer.AbstractExplorerApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentOccEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

public class OccurrenceEffectivityDialog extends AbstractAIFDialog {
	/**
	 * Built per instance with 4 or 5 entries, and returned by OccEffTableModel.getColumnNames, so
	 * the table's headers follow this array.
	 */
	private String[] COL_NAMES;

	private static final int TABLE_WIDTH = 500;
	private static final int TABLE_HEIGHT = 100;
	private static final int RANGE_COLUMN_WIDTH = 250;

	/**
	 * Column indexes shared by COL_NAMES and OccEffTableModel.getValueAt; IS_LEGACY_INX has a
	 * header only in UPGRADE mode.
	 */
	static final int ID_INX = 0;
	static final int EFF_RANGE_INX = 1;
	static final int END_ITEM_INX = 2;
	static final int PROTECTED_INX = 3;
	static final int IS_LEGACY_INX = 4;

	private TCComponentBOMLine m_bomLine;

	private Frame m_frame;

	private AbstractAIFApplication m_app;
	
	
	/**
	 * True only while a child edit dialog opened by the create, edit or copy action is running.
	 */
	private boolean editingEff = false;
	
	/**
	 * Set by applyAction and read by callers once the modal dialog has closed; stays null if the
	 * dialog is closed any other way.
	 */
	public Effectivity selectedSharedEff = null;
	
	private boolean isOKPressed = false;

	

	/**
	 * Static, so the preference is read by the first dialog built and every later dialog reuses
	 * that value.
	 */
	private static OccurrenceEffectivityMode OCC_EFF_MODE = null;

	private OccurrenceEffectivityMode occEffMode;

	public OccurrenceEffectivityDialog(TCComponentBOMLine bomLine,
			Frame owner, AbstractAIFApplication app, OccurrenceEffectivityMode occEffMode) throws TCException {
		super(owner);
		setModal(true);
		m_bomLine = bomLine;
		m_frame = owner;
		m_app = app;
		TCSession session = (TCSession) app.getSession();

		// For example, if the first dialog receives a null mode, the preference value is cached
		// and used; a later dialog passing UPGRADE uses UPGRADE but leaves the cache unchanged.
		if (OCC_EFF_MODE == null) {
			OCC_EFF_MODE = OccurrenceEffectivityMode.getModeFromPreferenceValue(session);
		}

		if (occEffMode == null) {
			this.occEffMode = OCC_EFF_MODE;
		}
		else {
			this.occEffMode = occEffMode;
		}
		Registry r = Registry.getRegistry(this);

		boolean needLegacy = this.occEffMode == OccurrenceEffectivityMode.UPGRADE;
		// UPGRADE gives 5 columns (with the legacy flag); every other mode gives 4.
		int ncols = needLegacy ? 5 : 4;
		COL_NAMES = new String[ncols];


		COL_NAMES[ID_INX] = r.getString("efftable.id");
		COL_NAMES[EFF_RANGE_INX] = r.getString("efftable.range");
		COL_NAMES[END_ITEM_INX] = r.getString("efftable.endItem");
		COL_NAMES[PROTECTED_INX] = r.getString("efftable.protected");

		if (needLegacy) {
			COL_NAMES[4] = r.getString("efftable.isLegacy");
		}

		setTitle(r.getString("occeff.title") + ' ' + bomLine.toString());

		// The panel is added last because its table model methods read m_bomLine, occEffMode and
		// COL_NAMES, which are all set above.
		this.getContentPane().add(new OccEffPanel(session));
	}

	/**
	 * Constructor to be used with multi-select effectivities
	 * 
	 * @param comp
	 * @param owner
	 * @param app
	 * @throws TCException
	 */
	public OccurrenceEffectivityDialog(TCComponent[] comp, Frame owner,
			AbstractAIFApplication app) throws TCException {
		// Multi-select form: m_bomLine and occEffMode stay unset and the table always has 4
		// columns, with no legacy column.
		super(owner, true);
		setModal(true);
		m_frame = owner;
		m_app = app;
		TCSession session = (TCSession) app.getSession();
		Registry r = Registry.getRegistry(this);

		COL_NAMES = new String[4];
		COL_NAMES[ID_INX] = r.getString("efftable.id");
		COL_NAMES[EFF_RANGE_INX] = r.getString("efftable.range");
		COL_NAMES[END_ITEM_INX] = r.getString("efftable.endItem");
		COL_NAMES[PROTECTED_INX] = r.getString("efftable.protected");

		this.getContentPane().add(new OccEffPanel(comp, session));
	}

	/**
	 * True only after applyAction has run, that is, after the user confirmed a selection.
	 */
	public boolean isOKPressed() {
		return isOKPressed;
	}
	@SuppressWarnings("serial")
	private class OccEffPanel extends EffectivitySummaryPanel {
		/**
		 * pass-through constructor
		 * 
		 * @param session
		 * @throws TCException
		 */
		OccEffPanel(TCSession session) throws TCException {
			super(session);
			// Fills the table as soon as the panel exists.
			effectivityUpdated();
		}

		/**
		 * Constructor to be used with multi-select effectivities
		 * 
		 * @param comp
		 * @param session
		 * @throws TCException
		 */
		OccEffPanel(TCComponent[] comp, TCSession session) throws TCException {
			super(comp, session);
			// The passed components are loaded into the table here only when the host application
			// is an explorer application.
			if (m_app != null) {
				if (m_app instanceof AbstractExplorerApplication) {
					updateEffectivity(comp);
				}
			}
		}

		@Override
		protected EffectivityTableModel createEffectivityTableModel()
				throws TCException {
			TcResponseHelper sr;
			try {
				// Any failure of the service call is rethrown as a TCException that keeps only the
				// message.
				sr = TcEffectivityService.askOccurrenceEffectivities(m_session, m_bomLine);
			}
			catch (Exception e) {
				throw new TCException(e.getMessage());
			}
			TCComponent[] objs = sr.getReturnedObjects();
			ArrayList<OccurrenceEffectivity> efList = new ArrayList<OccurrenceEffectivity>();
			for (int i = 0; i < objs.length; i++) {
				OccurrenceEffectivity e = new OccurrenceEffectivity(objs[i]);
				efList.add(e);
			}
			// The legacy effectivity, if the BOM line has one, is appended after all service
			// results, so it is always the last row.
			if (OccurrenceEffectivityDialog.this.occEffMode == OccurrenceEffectivityMode.UPGRADE) {
				TCComponentOccEffectivity legacy = m_bomLine.askOccurrenceEffectivity();
				if (legacy != null) {
					efList.add(new OccurrenceEffectivity(legacy));
				}
			}
			OccurrenceEffectivity[] effs = efList
					.toArray(new OccurrenceEffectivity[0]);
			return new OccEffTableModel(effs);
		}

		@Override
		protected EffectivityTableModel createEffectivityTableModel(TCComponent[] comp)
				throws TCException {
			ArrayList<OccurrenceEffectivity> efList = new ArrayList<OccurrenceEffectivity>();
			// Each given component becomes one row, in the order given.
			for (int i = 0; i < comp.length; i++) {
				OccurrenceEffectivity e = new OccurrenceEffectivity(comp[i]);
				efList.add(e);
			}
			OccurrenceEffectivity[] effs = efList.toArray(new OccurrenceEffectivity[0]);
			return new OccEffTableModel(effs);
		}

		protected void createAction() throws TCException {
			EditOccurrenceEffectivityDialog d = new EditOccurrenceEffectivityDialog(
					new TCComponentBOMLine[] {m_bomLine}, null, true, m_frame,
					(AbstractBOMLineViewerApplication) m_app, this, false);
			// editingEff brackets the child dialog's run so it is true only while that dialog is
			// open.
			editingEff = true;
			d.run();
			editingEff = false;

			// Brings this dialog back in front of the owner frame once the child dialog has
			// finished.
			if(OccurrenceEffectivityDialog.this.isShowing()) {
				OccurrenceEffectivityDialog.this.toFront();
			}
		}

		protected void editAction(Effectivity eff) throws TCException {
			// Compared with createAction, this passes the selected effectivity and false as the
			// third argument; copyAction passes the effectivity, true, and true as the last
			// argument.
			EditOccurrenceEffectivityDialog d = new EditOccurrenceEffectivityDialog(
					new TCComponentBOMLine[] {m_bomLine}, (OccurrenceEffectivity) eff,
					false, m_frame, (AbstractBOMLineViewerApplication) m_app, this, false);
			editingEff = true;
			d.run();
			editingEff = false;
			if(OccurrenceEffectivityDialog.this.isShowing()) {
				OccurrenceEffectivityDialog.this.toFront();
			}
		}

		protected void copyAction(Effectivity eff) throws TCException {
			// Packed rows cannot be copied; the message comes from the PSE actions registry.
			if (eff != null && eff.isPacked()) {
				Registry r = Registry
						.getRegistry("com.teamcenter.rac.pse.actions.actions");
				throw new TCException(r.getString("notAllowedOnPackedLines"));
			}
			EditOccurrenceEffectivityDialog d = new EditOccurrenceEffectivityDialog(
					new TCComponentBOMLine[] {m_bomLine}, (OccurrenceEffectivity) eff,
					true, m_frame, (AbstractBOMLineViewerApplication) m_app, this, true);
			editingEff = true;
			d.run();
			editingEff = false;
			if(OccurrenceEffectivityDialog.this.isShowing()) {
				OccurrenceEffectivityDialog.this.toFront();
			}
		}

		protected void deleteAction(Effectivity[] effs) throws TCException {
			try {
				TCComponent[] effsc = new TCComponent[effs.length];
				for (int i = 0; i < effs.length; i++) {
					// A packed row stops the whole delete before any removal is requested; the
					// TCException thrown here is caught below and rethrown with the same message.
					if (effs[i] != null && effs[i].isPacked()) {
						Registry r = Registry
								.getRegistry("com.teamcenter.rac.pse.actions.actions");
						throw new TCException(r
								.getString("notAllowedOnPackedLines"));
					}
					effsc[i] = effs[i].getComponent();
				}
				TcEffectivityService.removeOccurrenceEffectivities(m_session, m_bomLine, effsc);
			}
			catch (Exception e) {
				throw new TCException(e.getMessage());
			}
			// Reloads the table after the service has removed the selected effectivities.
			effectivityUpdated();
		}

		protected void closeAction() {
			OccurrenceEffectivityDialog.this.disposeDialog();
		}

		protected Dimension getPreferredTableSize() {
			return new Dimension(TABLE_WIDTH, TABLE_HEIGHT);
		}

		protected void postRefreshAction() {
			// Widens only the range column, which usually holds the longest text.
			m_effTable.getColumnModel().getColumn(EFF_RANGE_INX)
					.setPreferredWidth(RANGE_COLUMN_WIDTH);
		}

		@Override
		protected void applyAction(Effectivity selectedEff) {
			// Records the choice before closing so the caller can read it after the modal call
			// returns.
			OccurrenceEffectivityDialog.this.selectedSharedEff = selectedEff;
			OccurrenceEffectivityDialog.this.isOKPressed = true;
			closeAction();
		}
	}

	private class OccEffTableModel extends EffectivityTableModel {
		OccEffTableModel(OccurrenceEffectivity[] effs) {
			super(effs);
		}

		public Object getValueAt(int row, int col) {
			// Maps each column index to one getter of the row's effectivity; an unknown index
			// shows "???".
			OccurrenceEffectivity e = (OccurrenceEffectivity) m_effs[row];

			switch (col) {
			case ID_INX:
				return e.getId();

			case EFF_RANGE_INX:
				return e.getRangeString();

			case END_ITEM_INX:
				return e.getEndItemString();

			case PROTECTED_INX:
				return Boolean.valueOf(e.isProtected());

			case IS_LEGACY_INX:
				return Boolean.valueOf(e.isLegacy());

			default:
				return "???";
			}
		}

		public Class getColumnClass(int columnIndex) {
			try {
				// Reporting Boolean lets Swing's JTable draw the protected and legacy columns as
				// check boxes.
				if (columnIndex == PROTECTED_INX
						|| columnIndex == IS_LEGACY_INX)
					return Boolean.class;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return super.getColumnClass(columnIndex);
		}

		protected String[] getColumnNames() {
			return OccurrenceEffectivityDialog.this.COL_NAMES;
		}
	}

}
