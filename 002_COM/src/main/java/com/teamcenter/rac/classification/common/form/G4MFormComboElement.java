/*
 * Shows a classification property whose values come from a key LOV as one combo box per value
 * slot, laid out horizontally or vertically, with an optional unit label and user button for each
 * slot. The constructor builds the boxes and ends with setMode. setMode rebuilds each list for the
 * form mode and sets whether the box is enabled. getComboBoxItems builds all list contents and
 * filters deprecated keys by mode bits 4 and 8. setProperty pushes property values into the boxes
 * and adds temporary undefined entries for unknown keys; itemStateChanged reads every box back
 * into the property and may start the auto-compute command.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.common.operations.G4MAutoComputeOperation;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * Provides specialized combo box.
 */
public class G4MFormComboElement extends AbstractG4MFormElement implements ItemListener {
	/**
	 * One item vector per value slot, indexed like m_compList; each is built by getComboBoxItems
	 * and handed to that slot's combo box, and setProperty searches it to decide whether a key is
	 * known.
	 */
	private Vector<G4MComboElementEntry>[] m_comboBoxItems;
	private ImageIcon m_deprecatedIcon;
	private ImageIcon m_undefinedIcon;
	/**
	 * Default value of the property description, taken from the second default when the view's
	 * class unit system is 1; with mode bit 8 a deprecated key stays in the list only if it
	 * matches this value, ignoring case.
	 */
	private String m_currentValue;
	/**
	 * Last mode passed to setMode; it is still 0 while the constructor first fills the lists, so
	 * those first lists hold every entry, deprecated ones included.
	 */
	private int m_mode;
	/**
	 * Collection of registry entries.
	 */
	private Registry m_registry = m_form.getRegistry();
	/**
	 * {@link Logger} for this class that uses {@link G4MFormComboElement} class.
	 */
	private static final Logger logger = Logger.getLogger(G4MFormComboElement.class);
	static {
		// Forces DEBUG level on this logger when the G4MForm debug flag is on, so the debug traces
		// in setProperty are written.
		if (Debug.isOn("G4MForm")) {
			if (!logger.isDebugEnabled()) {
				logger.setLevel(Level.DEBUG);
			}
		}
	}

	/**
	 * 
	 * @param form
	 * @param panel
	 * @param propertyDescription
	 */
	public G4MFormComboElement(G4MForm form, JPanel panel, ICSPropertyDescription propertyDescription) {
		// The super constructor runs before field initializers, so m_form is already set when
		// m_registry is read from it right after this call.
		super(form, propertyDescription);
		// UIManager defaults are global, so this colour is read by any combo box UI that looks up
		// this key, not only by these boxes.
		UIManager.put("ComboBox.disabledForeground", m_registry.getColor("g4mForm.disabledKeyLov.COLOR", Color.BLACK));
		// Removes the cache entry for this format's key LOV before any list is built from it
		// below.
		ICSKeyLov.removeCacheEntry(m_icsFormat.getKeyLov().getId());
		m_deprecatedIcon = m_registry.getImageIcon("DeprecatedKeyLOVNode.ICON");
		m_undefinedIcon = m_form.getRegistry().getImageIcon("g4mClassViewer.noViewData.ICON");
		// Unit system 1 selects the second default value; a null view falls back to the first.
		if (form.getView() != null && form.getView().getClassUnitSystem() == 1) {
			m_currentValue = propertyDescription.getDefaultValue2();
		} else {
			m_currentValue = propertyDescription.getDefaultValue();
		}
		int length = propertyDescription.getVLALength();
		// With more than one value slot, only the horizontal style is kept; every other style
		// becomes VerticalNarrow, so the vertical branch below is taken.
		if (length > 1) {
			if (propertyDescription.getLayoutStyle().equals("AFL_OPTION_Horizontal")) {
				propertyDescription.setLayoutStyle("AFL_OPTION_Horizontal");
			} else if (!propertyDescription.getLayoutStyle().equals("AFL_OPTION_Horizontal")) {
				propertyDescription.setLayoutStyle("AFL_OPTION_VerticalNarrow");
			}
		}
		String constraints = null;
		JPanel jp = null;
		// Vertical styles stack the slots and use left-bound constraints, with VerticalLayout(3)
		// when there are several slots; any other style lays the slots side by side.
		if (propertyDescription.getLayoutStyle().equals("AFL_OPTION_VerticalNarrow")
				|| propertyDescription.getLayoutStyle().equals("AFL_OPTION_VerticalWide")) {
			if (length > 1) {
				jp = new JPanel(new VerticalLayout(3));
			} else {
				jp = new JPanel(new VerticalLayout());
			}
			constraints = "left.nobind.left";
		} else {
			jp = new JPanel(new HorizontalLayout());
			constraints = "left.nobind";
		}
		jp.setBackground(panel.getBackground());
		m_compList = new JComponent[length];
		m_comboBoxItems = new Vector[length];
		KeyLOVCellRenderer renderer = new KeyLOVCellRenderer();
		// Builds one combo box, unit panel and optional user button per slot; slot i maps to
		// property value index i + 1.
		for (int i = 0; i < length; i++) {
			m_comboBoxItems[i] = getComboBoxItems(i);
			JComboBox comboBox = null;
			// Only the first slot's box paints the required and unique markers, and only while the
			// form mode is not 1; the other slots use a plain box.
			if (m_propertyDescription.isMandatory() || m_propertyDescription.isUnique()) {
				if (i < 1) {
					comboBox = new DisabledItemsComboBox(m_comboBoxItems[i]) {
						@Override
						public void paint(Graphics g) {
							super.paint(g);
							if (m_form.getMode() != 1) {
								if (m_propertyDescription.isMandatory()) {
									Painter.paintIsRequired(this, g);
								}
								if (m_propertyDescription.isUnique()) {
									G4MTextField.paintIsUnique(this, g);
								}
							}
						}
					};
				} else {
					comboBox = new DisabledItemsComboBox(m_comboBoxItems[i]);
				}
			} else {
				comboBox = new DisabledItemsComboBox(m_comboBoxItems[i]);
			}
			// One renderer instance is shared by all slots, and this element listens to every box,
			// so a change in any slot rewrites the whole property.
			comboBox.setRenderer(renderer);
			comboBox.addItemListener(this);
			if (m_propertyDescription.isAutoCompute()) {
				// Auto-computed properties get a grey lowered etched border wrapped around the
				// box's own border.
				Border compounded = comboBox.getBorder();
				EtchedBorder eborder = new EtchedBorder(EtchedBorder.LOWERED, Color.GRAY, Color.GRAY);
				comboBox.setBorder(new CompoundBorder(eborder, compounded));
			}
			m_compList[i] = comboBox;
			JPanel basePanel = new JPanel(new BorderLayout());
			JPanel unitPanel = new JPanel(new BorderLayout());
			if (m_propertyDescription.getUnit().length() > 0) {
				// m_unitLabel is replaced on each pass, so afterwards the field holds the label
				// created for the last slot.
				m_unitLabel = new G4MUnitLabel(getUnitDisplayName(), SwingConstants.LEFT);
				if (m_propertyDescription.isPropagated()) {
					m_unitLabel.setFont(AbstractG4MFormElement.getPropagatedLabelFont(m_unitLabel));
				}
			}
			// The unit label is left out when the form's mid option is h:.
			if (m_unitLabel != null && !form.getMidOption().equals("h:")) {
				JPanel west = new JPanel(new BorderLayout());
				west.add(Box.createHorizontalStrut(2), BorderLayout.WEST);
				west.add(m_unitLabel, BorderLayout.EAST);
				unitPanel.add(west, BorderLayout.EAST);
			}
			basePanel.add(comboBox, BorderLayout.WEST);
			if (propertyDescription.hasUserButton()) {
				// User buttons are numbered from 1, matching the property value index of the slot.
				InterfaceG4MFormUserButton button = getUserButton(i + 1);
				if (button != null) {
					if (button.getJComponent() != null) {
						basePanel.add(button.getJComponent(), BorderLayout.CENTER);
					}
				}
			}
			basePanel.add(unitPanel, BorderLayout.EAST);
			jp.add(constraints, basePanel);
		}
		m_component = jp;
		// Called last because it rebuilds every list for the current mode, replacing the
		// unfiltered lists built above while m_mode was still 0.
		setMode(m_form.getMode());
	}

	/**
	 * Populates combo box items based on values in key LOV.
	 * 
	 * @param vlaIndex
	 *            position in table cell.
	 * @return generated vector of combo box items.
	 */
	private Vector<G4MComboElementEntry> getComboBoxItems(int vlaIndex) {
		ICSKeyLov.KeyLov[] kLov = m_icsFormat.getKeyLov().getEntries(true);
		Vector<G4MComboElementEntry> items = new Vector<G4MComboElementEntry>(kLov.length);
		int index = 1;
		// The list always starts with a blank entry whose key is a single space. Example: keys A,
		// B (deprecated) and C under mode 4 with slot value B give [blank, A, B, C]; with slot
		// value A they give [blank, A, C].
		G4MComboElementEntry emptyValue = new G4MComboElementEntry(" ", " ", false);
		items.add(0, emptyValue);
		// Modes are tested as bits. With bit 4, a deprecated key stays only if it equals this
		// slot's current property value. With bit 8, it stays only if it matches m_currentValue
		// ignoring case. Otherwise every entry is listed.
		if ((m_mode & 4) != 0) {
			for (int i = 0; i < kLov.length; i++) {
				boolean deprecated = kLov[i].isDeprecated();
				if (!deprecated || deprecated && kLov[i].getKey().equals(m_property.getValue(vlaIndex + 1))) {
					items.add(index++, new G4MComboElementEntry(kLov[i], kLov[i].isDeprecated()));
				}
			}
		} else if ((m_mode & 8) != 0) {
			for (int i = 0; i < kLov.length; i++) {
				boolean deprecated = kLov[i].isDeprecated();
				if (!deprecated || deprecated && kLov[i].getKey().equalsIgnoreCase(m_currentValue)) {
					items.add(index++, new G4MComboElementEntry(kLov[i], kLov[i].isDeprecated()));
				}
			}
		} else {
			for (int i = 0; i < kLov.length; i++) {
				items.add(index++, new G4MComboElementEntry(kLov[i], kLov[i].isDeprecated()));
			}
		}
		// The capacity was the LOV size, one short of the blank entry, so trimming removes any
		// slack the vector grew.
		items.trimToSize();
		return items;
	}

	/**
	 * Removes temporary combo box entries (items).
	 * 
	 * @param combo
	 *            to be cleaned
	 */
	private void cleanComboBox(JComboBox combo) {
		G4MComboElementEntry item = null;
		// Temporary entries are the unknown-key entries appended by setProperty and setMode; the
		// blank entry and LOV entries are not temporary.
		for (int index = 0; index < combo.getItemCount(); index++) {
			item = (G4MComboElementEntry) combo.getItemAt(index);
			if (item.isTempValue()) {
				combo.removeItemAt(index);
			}
		}
	}

	// Interface java.awt.ItemListener
	/**
	 * {@link ItemListener#itemStateChanged(ItemEvent)}
	 * 
	 */
	@Override
	public void itemStateChanged(ItemEvent iEvent) {
		// Swing fires DESELECTED for the old item before SELECTED for the new one; only the
		// SELECTED event rebuilds the property.
		if (iEvent.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		ICSProperty m_tempProp = getProperty();
		// The property is emptied and refilled from all boxes, so a slot left blank drops its
		// value instead of keeping an old one.
		m_tempProp.setValue(null);
		String value = "";
		for (int i = m_compList.length - 1; i >= 0; i--) {
			Object selectedItem = ((JComboBox) m_compList[i]).getSelectedItem();
			if (selectedItem instanceof G4MComboElementEntry) {
				value = ((G4MComboElementEntry) selectedItem).getLOVKey();
			} else {
				value = selectedItem.toString();
				value = value.substring(0, value.indexOf(" "));
			}
			// The blank entry's key is a single space and leaves its slot unset.
			if (!value.equals(" ")) {
				m_tempProp.setValue(i + 1, value);
			}
		}
		// Calls the parent setProperty directly; this class's override would push the values back
		// into the boxes and strip their temporary entries.
		super.setProperty(m_tempProp);
		performAutoCompute(m_tempProp, iEvent);
	}

	/**
	 * Performs CompundAutoCompute for dependent properties when a G4M property value is
	 * changed.
	 * 
	 * @param prop
	 *            the G4M property that has a new value.
	 * @param iEvent
	 */
	private void performAutoCompute(ICSProperty prop, ItemEvent iEvent) {
		// Auto-compute needs a context, a view and a description for this property id, and is
		// skipped when the operation is globally disabled.
		if (m_form.getContext() == null || G4MAutoComputeOperation.isDisabled()) {
			return;
		}
		ICSView view = m_form.getView();
		if (view == null) {
			return;
		}
		ICSPropertyDescription autoComputePropDesc = view.getPropertyDescription(prop.getId());
		if (autoComputePropDesc == null) {
			return;
		}
		boolean hasAutoComputeDependents = autoComputePropDesc.hasAutoComputeDependents();
		int formMode = m_form.getMode();
		int contextMode = m_form.getContext().getMode();
		// Runs only on selection, only when the form and context share the same mode, only when
		// that mode is 4 or 8, and only if other properties depend on this one.
		if (hasAutoComputeDependents && iEvent.getStateChange() == ItemEvent.SELECTED && formMode == contextMode
				&& (formMode == 4 || formMode == 8)) {
			// Protection against blank value to perform AutoCompute command.
			String value = prop.getValue();
			if (value == null || value.trim().equals("")) {
				return;
			}
			if (hasAutoComputeDependents && iEvent.getStateChange() == ItemEvent.SELECTED) {
				AbstractG4MContext context = m_form.getContext();
				String key = "g4mAutoCompute";
				// The command name comes from the registry key g4mAutoCompute.NAME and falls back
				// to the key itself; it is also used as the status text.
				String command = context.getRegistry().getString(key + ".NAME", key);
				context.getApplication().getSession().setStatus(command + " ...");
				Vector<Integer> ids = new Vector<Integer>();
				ids.add(Integer.valueOf(prop.getId()));
				// Arguments are the number 2 and the ids of the changed properties, here only this
				// one.
				Object[] arguments = { 2, ids };
				try {
					// Runs modally; any exception is shown in a message box, and the ready status
					// is restored either way.
					AbstractG4MCommand.getCommand(context, command, arguments).executeModal();
				} catch (Exception ex) {
					MessageBox.post(ex);
				}
				context.getApplication().getSession().setReadyStatus();
			}
		}
	}

	/**
	 * Clears the combo box.
	 */
	@Override
	public void clear() {
		// Resets every slot to the blank entry and removes temporary entries. In mode 1, a list
		// shorter than the LOV plus its blank entry is refilled with every entry. Example: a LOV
		// of 5 values cut to 4 items by deprecated filtering gives 4 < 6, so the box is rebuilt
		// with all 6.
		super.clear();
		for (int i = 0; i < m_compList.length; i++) {
			((JComboBox) m_compList[i]).setSelectedIndex(0);
			cleanComboBox((JComboBox) m_compList[i]);
			if (m_form.getMode() == 1 && ((JComboBox) m_compList[i]).getItemCount() < m_icsFormat.getKeyLov()
					.getValueCount() + 1) {
				((JComboBox) m_compList[i]).removeAllItems();
				Vector<G4MComboElementEntry> cItems = getComboBoxItems(i);
				for (int ci = 0; ci < cItems.size(); ci++) {
					((JComboBox) m_compList[i]).addItem(cItems.get(ci));
				}
			}
		}
	}

	/**
	 * Sets the content of the combo boxes based on property values. Values not found in
	 * the key LOV are handled depending on the current mode.
	 * 
	 * @param iProp
	 *            the G4M property that has a new value.
	 */
	@Override
	public void setProperty(ICSProperty iProp) {
		// Each slot is matched by key against its item vector; a null or blank value selects the
		// blank entry.
		super.setProperty(iProp);
		try {
			String value = null;
			logger.debug("( " + iProp + " ) ");
			for (int i = 0; i < m_compList.length; i++) {
				JComboBox combo = (JComboBox) m_compList[i];
				// Temporary entries left from an earlier value are removed before the new value is
				// looked up.
				cleanComboBox(combo);
				value = iProp.getValue(i + 1);
				if (value != null && !value.trim().equals("")) {
					// The lookup entry carries only the key, since equals compares LOV keys alone.
					int index = m_comboBoxItems[i].indexOf(new G4MComboElementEntry(value, "", true));
					if (index != -1) {
						logger.debug("  set " + m_comboBoxItems[i].get(index));
						combo.setSelectedItem(m_comboBoxItems[i].elementAt(index));
					} else {
						// For an unknown key, mode 8 without permission for undefined values falls
						// back to blank, and mode 4 rebuilds the list and selects by key. Any
						// other case appends a temporary entry, flagged deprecated and undefined,
						// with the not-found message as its description, and selects it.
						boolean undefinedIsOkay = ICSHelper.isUndefinedValueAllowed(m_propertyDescription.getFormat().getFormat(),
								m_form.getSession());
						if (m_mode == 8 && !undefinedIsOkay) {
							combo.setSelectedIndex(0);
						} else {
							if (m_mode == 4) {
								// Rebuilding lets a deprecated key equal to the slot's current
								// value back into the list; if the key is still absent,
								// setSelectedItem on the non-editable box finds no equal item and
								// makes no change.
								combo.removeAllItems();
								Vector<G4MComboElementEntry> cItems = getComboBoxItems(i);
								for (int ci = 0; ci < cItems.size(); ci++) {
									combo.addItem(cItems.get(ci));
								}
								combo.setSelectedItem(new G4MComboElementEntry(value, "", true));
							} else {
								String tooltip = m_registry.getString("G4MKeyLovEntryNotFound",
										"Key \"%1\" not found. Contact your Classification Administrator to resolve.");
								// The %1 in the registry message is replaced by the unknown key.
								tooltip = tooltip.replace("%1", value);
								combo.addItem(new G4MComboElementEntry(value, tooltip, true, true, true));
								combo.setSelectedIndex(combo.getItemCount() - 1);
							}
						}
					}
				} else {
					combo.setSelectedIndex(0);
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so a failure in one slot leaves the later slots
			// unchanged.
			logger.error("EXCEPTION in G4MFormComboElement.setProperty( " + iProp + " ) " + e);
		}
	}

	/**
	 * Renderer that wraps a {@link DefaultListCellRenderer} and shows separators,
	 * deprecated and undefined entries of G4MFormComboElement.
	 */
	public class KeyLOVCellRenderer implements ListCellRenderer {
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// An entry with key #- renders as a menu separator instead of a label; every value is
			// cast to G4MComboElementEntry, so the list may hold only those or null.
			if (value != null && ((G4MComboElementEntry) value).getLOVKey().equals("#-")) {
				JPopupMenu.Separator s = new JPopupMenu.Separator();
				return s;
			}
			JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Undefined takes precedence over deprecated; both are drawn disabled so that the
			// disabled icon is shown.
			if (value != null && ((G4MComboElementEntry) value).isUndefined()) {
				renderer.setEnabled(false);
				renderer.setDisabledIcon(m_undefinedIcon);
			} else if (value != null && ((G4MComboElementEntry) value).isDeprecated()) {
				renderer.setEnabled(false);
				renderer.setDisabledIcon(m_deprecatedIcon);
			}
			return renderer;
		}
	}

	/**
	 * {@link G4MComboElementEntry} Key Lov Entry that hows behavioral property if to be
	 * deprecated or undefined.
	 */
	private class G4MComboElementEntry {
		/**
		 * Key Lov Entry from Key Lov
		 */
		private ICSKeyLov.KeyLov m_keyLovEntry;
		/**
		 * If this entry was done by temporary value.
		 */
		private boolean m_tempValue;

		/**
		 * Set only by the five-argument constructor; the LOV and three-argument constructors leave
		 * it false.
		 */
		private boolean m_isUndefinedValue = false;

		/**
		 * Left false by the three-argument constructor, so blank and lookup entries never count as
		 * deprecated.
		 */
		private boolean m_isDeprecated;

		public G4MComboElementEntry(ICSKeyLov.KeyLov keyLovEntry, boolean isDeprecated) {
			m_keyLovEntry = keyLovEntry;
			m_isDeprecated = isDeprecated;
			m_tempValue = false;
		}

		public G4MComboElementEntry(String key, String desc, boolean isVolatile) {
			// Used for the blank entry and for key-only lookup entries; the wrapped KeyLov is
			// created with deprecated false.
			m_keyLovEntry = m_icsFormat.getKeyLov().new KeyLov(key, desc, false);
			m_tempValue = isVolatile;
		}

		public G4MComboElementEntry(String key, String desc, boolean isVolatile, boolean isDeprecated,
				boolean isUndefinedValue) {
			m_keyLovEntry = m_icsFormat.getKeyLov().new KeyLov(key, desc, isDeprecated, isUndefinedValue);
			m_tempValue = isVolatile;
			m_isUndefinedValue = isUndefinedValue;
			m_isDeprecated = isDeprecated;
		}

		@Override
		public String toString() {
			// This is the text shown in the list, since the default renderer displays toString.
			return m_keyLovEntry.getDisplayValue();
		}

		public String getLOVKey() {
			return m_keyLovEntry.getKey();
		}

		public boolean isTempValue() {
			return m_tempValue;
		}

		/**
		 * Retrieves undefined status.
		 * 
		 * @return true if this value is undefined.
		 */
		public boolean isUndefined() {
			return m_isUndefinedValue;
		}

		/**
		 * Retrieves deprecated status.
		 * 
		 * @return true if this value is deprecated.
		 */
		public boolean isDeprecated() {
			return m_isDeprecated;
		}

		public boolean isSeparator() {
			return getLOVKey().equals("#-");
		}

		@Override
		public boolean equals(Object o) {
			// Entries are equal when their LOV keys are equal, whatever their description or
			// flags; JComboBox.setSelectedItem uses this to find the list's own entry from a new
			// lookup entry.
			if (o instanceof G4MComboElementEntry) {
				return this.getLOVKey().equals(((G4MComboElementEntry) o).getLOVKey());
			} else {
				return super.equals(o);
			}
		}
	}

	/**
	 * {@link JComboBox} specialized with property contents and programmed behavior.
	 */
	private class DisabledItemsComboBox extends JComboBox {
		/**
		 * Constructor for G4M classification combo box that parses values from property
		 * key LOV.
		 * 
		 * @param isVector
		 *            parsed down to vector form from property key LOV.
		 */
		public DisabledItemsComboBox(Vector<G4MComboElementEntry> isVector) {
			// The vector becomes the box's list, so items appear in the order getComboBoxItems
			// built them.
			super(isVector);
		}

		/**
		 * Selects the item at the given index unless it is a separator entry.
		 * 
		 * @param index
		 *            - integer specifying the cell to be selected. 0 <= index < number
		 *            of values.
		 */
		@Override
		public void setSelectedIndex(int index) {
			// Separators and anything that is not an entry are never selected; an out-of-range
			// index such as -1 finds no element and is ignored too, so this cannot clear the
			// selection.
			if (dataModel.getElementAt(index) instanceof G4MComboElementEntry
					&& !((G4MComboElementEntry) dataModel.getElementAt(index)).isSeparator()) {
				super.setSelectedIndex(index);
			}
		}

		/**
		 * Sets the selected item in case it is not separator dummy entry of combo box.
		 * The selected item is presumed to be in the list.
		 * 
		 * @param anObject
		 *            - the list object to select
		 */
		@Override
		public void setSelectedItem(Object anObject) {
			// A null item, a non-entry or a separator is ignored, and the selection stays as it
			// was.
			if (anObject instanceof G4MComboElementEntry && !((G4MComboElementEntry) anObject).isSeparator()) {
				super.setSelectedItem(anObject);
			}
		}
	}

	@Override
	public void setMode(int iMode) {
		super.setMode(iMode);
		// Stored before the rebuilds below, because getComboBoxItems filters by m_mode.
		m_mode = iMode;
		boolean enableFlag = false;
		JComboBox tempComboBox = null;
		Object item = null;
		for (int i = 0; i < m_compList.length; i++) {
			tempComboBox = (JComboBox) m_compList[i];
			enableFlag = false;
			// Mode 2 disables every box, and mode 1 enables only the first slot. Modes 4 and 8
			// rebuild each list and enable it unless the value is protected or a fixed default in
			// the context's active unit system. Any other mode leaves the boxes disabled.
			if (iMode == 2) {
				enableFlag = false;
			} else if (iMode == 1) {
				enableFlag = i < 1;
			} else if (iMode == 4) {
				// exclude property deprecated and undefined
				boolean isUndefinedValue = false;
				// Whether the current selection is a temporary undefined entry must be read before
				// the rebuild, which discards that entry.
				item = tempComboBox.getSelectedItem();
				if (item instanceof G4MComboElementEntry) {
					if (((G4MComboElementEntry) item).isDeprecated()) {
						if (((G4MComboElementEntry) item).isUndefined()) {
							isUndefinedValue = true;
						}
					}
				}
				String value = m_property.getValue(i + 1);
				tempComboBox.removeAllItems();
				Vector<G4MComboElementEntry> cItems = getComboBoxItems(i);
				for (int ci = 0; ci < cItems.size(); ci++) {
					tempComboBox.addItem(cItems.get(ci));
				}
				if (value != null && !value.trim().equals("")) {
					// An undefined value is re-added as a temporary entry and selected; a known
					// value is selected by key.
					if (isUndefinedValue) {
						String tooltip = m_registry.getString("G4MKeyLovEntryNotFound",
								"Key \"%1\" not found. Contact your Classification Administrator to resolve.");
						tooltip = tooltip.replace("%1", value);
						tempComboBox.addItem(
								new G4MComboElementEntry(value, tooltip, true, isUndefinedValue, isUndefinedValue));
						tempComboBox.setSelectedIndex(tempComboBox.getItemCount() - 1);
					} else {
						tempComboBox.setSelectedItem(new G4MComboElementEntry(value, "", true));
					}
				} else {
					tempComboBox.setSelectedIndex(0);
				}
				enableFlag = !m_propertyDescription
						.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem());
			} else if (iMode == 8) {
				// Same as mode 4, except the undefined entry is restored only when the format
				// allows undefined values in the session; otherwise no entry is selected
				// explicitly after the rebuild.
				boolean isUndefinedValue = false;
				// exclude property deprecated and undefined
				item = tempComboBox.getSelectedItem();
				if (item instanceof G4MComboElementEntry) {
					if (((G4MComboElementEntry) item).isDeprecated()) {
						if (((G4MComboElementEntry) item).isUndefined()) {
							isUndefinedValue = true;
						}
					}
				}
				String value = m_property.getValue(i + 1);
				tempComboBox.removeAllItems();
				Vector<G4MComboElementEntry> cItems = getComboBoxItems(i);
				for (int ci = 0; ci < cItems.size(); ci++) {
					tempComboBox.addItem(cItems.get(ci));
				}
				if (value != null && !value.trim().equals("")) {
					if (!isUndefinedValue) {
						tempComboBox.setSelectedItem(new G4MComboElementEntry(value, "", true));
					} else {
						boolean undefinedIsOk = ICSHelper.isUndefinedValueAllowed(
								m_propertyDescription.getFormat().getFormat(), m_form.getContext().getSession());
						if (undefinedIsOk) {
							String tooltip = m_registry.getString("G4MKeyLovEntryNotFound",
									"Key \"%1\" not found. Contact your Classification Administrator to resolve.");
							tooltip = tooltip.replace("%1", value);
							tempComboBox.addItem(
									new G4MComboElementEntry(value, tooltip, true, isUndefinedValue, isUndefinedValue));
							tempComboBox.setSelectedIndex(tempComboBox.getItemCount() - 1);
						}
					}
				} else {
					tempComboBox.setSelectedIndex(0);
				}
				enableFlag = !m_propertyDescription
						.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem());
			}
			((JComboBox) m_compList[i]).setEnabled(enableFlag);
		}
	}

	/**
	 * Returns true when any slot shows an entry that is both deprecated and undefined while the
	 * format does not allow undefined values; a null component list gives false.
	 */
	public boolean checkForInvalidKeyValue() {
		boolean undefinedIsOk = ICSHelper.isUndefinedValueAllowed(m_propertyDescription.getFormat().getFormat(),
				m_form.getContext().getSession());
		Object item = null;
		if (m_compList != null) {
			for (int i = m_compList.length - 1; i >= 0; i--) {
				item = ((JComboBox) m_compList[i]).getSelectedItem();
				if (item != null && item instanceof G4MComboElementEntry) {
					if (((G4MComboElementEntry) item).isDeprecated()) {
						if (((G4MComboElementEntry) item).isUndefined() && !undefinedIsOk) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
