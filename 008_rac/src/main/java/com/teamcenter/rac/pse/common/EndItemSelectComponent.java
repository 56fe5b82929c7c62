/*
 * Lets the user choose one end item through a text field and four buttons. The chosen component is
 * kept in endItemComp, and its object_string is shown in the field. Typed text is resolved by
 * validateAndFill when Enter is pressed or the field loses focus. The clear, paste, open-by-name
 * and most-recently-used buttons set the component and text directly, with no lookup. A non-null
 * item type given at construction switches the tooltips, the open-by-name search type and the MRU
 * button class, and every later cast of the MRU button depends on that same choice.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Acts as the listener for the open-by-name button, the MRU popup and the clear and paste buttons,
 * so every way of choosing an item reports back to this one object.
 */
public class EndItemSelectComponent extends JPanel implements SelectComponentListener, PopupListener, ActionListener {

	/**
	 * The chosen component, or null after clear, resetData or an empty field; on focus loss its
	 * object_string is compared with the field text to decide whether a new lookup is needed.
	 */
	protected TCComponent endItemComp;

	protected OpenByNameButton openByNameBtn;

	protected MRUButton endItemMruBtn = null;

	protected JButton clearBtn, pasteBtn;

	protected JTextField endItemStr;

	protected TCSession session;

	protected Registry reg;

	protected boolean endItemActionHandled = false;

	/**
	 * Null unless given to the String constructor; a non-null value selects the effectivity-group
	 * variant of the buttons and tooltips.
	 */
	private String item_type = null;

	/**
	 * Result of the latest lookup; validateAndFill resets it and the resolution dialog's listener
	 * sets it.
	 */
	private TCComponentItem m_EndItem;

	private static final Logger logger = Logger.getLogger(EndItemSelectComponent.class);

	/**
	 * Constructor
	 * 
	 * @param application
	 * @deprecated Use
	 *             {@link EndItemSelectComponent#EndItemSelectComponent(TCSession)}
	 *             instead, this constructor ignores the application and
	 *             retrieves the TCSession from the session service
	 */
	@Deprecated
	public EndItemSelectComponent(AbstractAIFApplication application) {
		this();
	}

	public EndItemSelectComponent() {
		// getTCSession returns null if the session service fails, and every button is then built
		// with that null session.
		session = getTCSession();
		initializeUI();
	}

	public EndItemSelectComponent(String item_type) {

		session = getTCSession();
		// Must be set before initializeUI, which reads it to choose the buttons. A null argument
		// throws a NullPointerException here, so the no-argument constructor is the way to get the
		// plain variant.
		this.item_type = new String(item_type);
		initializeUI();
	}

	/**
	 * Constructor
	 * 
	 * @param tcSession
	 */
	public EndItemSelectComponent(TCSession tcSession) {
    	session = tcSession;
		initializeUI();
	}

	public JTextField getEndItemTextField(){
		return endItemStr;
	}
	/**
	 * Builds the field and the clear, paste, open-by-name and MRU buttons in one horizontal row,
	 * then enables them all. setEnabled touches each of these, so it can only run after all of
	 * them exist.
	 */
	void initializeUI() {
		
		reg = Registry.getRegistry(this);

		JPanel panel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));

		endItemStr = new JTextField(25);
		panel.add("unbound.nobind", endItemStr);
		endItemStr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Marks that Enter runs the lookup, so a focus loss while it runs (to a dialog it
				// opens) skips a second one; validateAndFill also reads this flag to decide whether
				// to show the choice dialog and error messages. It is cleared after the lookup, so
				// text edited later is resolved when the field loses focus.
				endItemActionHandled = true;
				newItem();
				endItemActionHandled = false;
			}

		});

		endItemStr.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			// Skips the lookup when Enter is already handling it, for example when focus moves to
			// the resolution dialog that Enter opened.
			public void focusLost(FocusEvent e) {
				try {
					if (endItemActionHandled) {
						endItemActionHandled = false;
						return;
					}

					// Looks up again only when the text no longer matches the chosen component.
					// Text set by paste, the MRU list or open-by-name already matches, so leaving
					// the field then does nothing.
					if (endItemComp == null || !endItemComp.getStringProperty("object_string").equals(endItemStr.getText()))
						newItem();
				} catch (TCException ex) {
					logger.error(ex.getClass().getName(), ex);
				}
			}
		});

		ImageIcon clearImageIcon = reg.getImageIcon("endItemSelectComp.clearBtn.ICON");
		clearBtn = new JButton(clearImageIcon);
		clearBtn.setMargin(new Insets(0, 0, 0, 0));
		clearBtn.addActionListener(this);
		if (item_type != null)
			clearBtn.setToolTipText(reg.getString("clrBtnPasteEffGrp"));
		else
			clearBtn.setToolTipText(reg.getString("clrBtnTipText"));
		panel.add("right.nobind", clearBtn);

		ImageIcon pasteImageIcon = reg.getImageIcon("endItemSelectComp.pasteBtn.ICON");
		pasteBtn = new JButton(pasteImageIcon);
		pasteBtn.setMargin(new Insets(0, 0, 0, 0));
		pasteBtn.addActionListener(this);
		if (item_type != null)
			pasteBtn.setToolTipText(reg.getString("pasteEffGrp"));
		else
			pasteBtn.setToolTipText(reg.getString("pasteEndItem"));
		panel.add("right.nobind", pasteBtn);

		// Searches the given type, or Item by default, matching on object_name and item_id.
		if (item_type != null)
			openByNameBtn = new OpenByNameButton(session, item_type, new String[] { "object_name", "item_id" });
		else
			openByNameBtn = new OpenByNameButton(session, "Item", new String[] { "object_name", "item_id" });

		openByNameBtn.allowTearoff(true);
		openByNameBtn.forceTearoffToTop();
		openByNameBtn.addSelectComponentListener(this);
		panel.add("right.nobind", openByNameBtn);

		// The MRU class chosen here is the one addItemToMRUList and removePopupListener cast to
		// later.
		if (item_type != null) {
			endItemMruBtn = EffGrpItemMRUButton.createEndItemMRUButton(session);
			((EffGrpItemMRUButton) endItemMruBtn).allowTearoff(true);
			((EffGrpItemMRUButton) endItemMruBtn).forceTearoffToTop();
			((EffGrpItemMRUButton) endItemMruBtn).addPopupListener(this);
		} else {
			endItemMruBtn = EndItemMRUButton.createEndItemMRUButton(session);
			((EndItemMRUButton) endItemMruBtn).allowTearoff(true);
			((EndItemMRUButton) endItemMruBtn).forceTearoffToTop();
			((EndItemMRUButton) endItemMruBtn).addPopupListener(this);
		}

		panel.add("right.nobind", endItemMruBtn);
		endItemMruBtn.loadMRUEntries();

		// Gives the MRU button the same size as the open-by-name button.
		Dimension size = openByNameBtn.getPreferredSize();
		endItemMruBtn.setPreferredSize(size);

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
		setEnabled(true);
	}
	/**
	 * An empty field clears the component without any lookup.
	 */
	private void newItem() {
		if (getText().length() == 0) {
			endItemComp = null;
		} else {
			validateAndFill();
		}
	}

	/**
	 * Drops the last "-" and everything after it, so "ABC-01-X" becomes "ABC-01". Text with no "-"
	 * comes back unchanged, which is how the caller's loop ends.
	 */
	protected  String myTrim(String str) {
		String retStr = str;

		if ((str != null) && (str.length() > 0) && (str.lastIndexOf("-") >-1)) {
			retStr = str.substring(0, str.lastIndexOf("-"));
		}
		
		return retStr;
	}
	/**
	 * Resolves the field text to one item. With no match it retries on shorter prefixes; for
	 * "ABC-01-X" it tries "ABC-01" and then "ABC". One match is taken at once. Several matches
	 * open a choice dialog, but only on Enter. The item found is then written back to the field.
	 */
	void validateAndFill() {
		try {
			String current = getText(); 

			m_EndItem = null;

			// Always searches the Item type, whatever item_type is.
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			TCComponentItem[] results = itemType.findItems(current);
			
			if (results.length  < 1) {
				// Strip trailing "-..." suffixes until an item is found or nothing more can be trimmed
				while (true)
				{
					String oldCurrent = current;
					
					current = myTrim(current);

					if ((current != null) && (current.equals(oldCurrent)))
					{
						break;
					}

					itemType = (TCComponentItemType) session.getTypeComponent("Item");
					results = itemType.findItems(current);
					
					if (results.length > 0)
					{
						break;
					}
				}
			}
			
			// Several matches after a focus loss leave m_EndItem null, so the "Null Item"
			// exception below takes the silent error path.
			if (results.length == 1)
			{
				m_EndItem = results[0];
			}
			else if ((results.length > 1) && (endItemActionHandled))
			{
				processNonUniqueItem(results);

				// Nothing was chosen in the dialog, so the field is emptied rather than left with
				// ambiguous text.
				if (m_EndItem == null)
				{
					endItemStr.setText("");
					return;
				}
			}

			if (m_EndItem == null)
			{
				throw new TCException("Null Item");
			}
			else
			{
				fillItem(m_EndItem);
			}
		} catch (TCException ex) {
			// With error code 7007 the text is only selected. Other errors show a message only for
			// an Enter lookup, and in every case the text is left selected for correction.
			if (ex.getErrorCode() == 7007) {
				endItemStr.selectAll();
				return;
			} else if (endItemActionHandled) {
				MessageBox.post(reg.getString("listSubstitutes.noItemInfo.MSG"), reg.getString("listSubstitutes.noItemInfo.TITLE"),
						2);
			}

			endItemStr.selectAll();
			return;
		} finally {
			// Runs on every exit, including the early returns, so the field always ends enabled,
			// with its tooltip showing the current text.
			endItemStr.setEnabled(true);
			endItemStr.setToolTipText(endItemStr.getText());
			repaint();			
		}
	}

	/**
	 * Fills the field through setEndItem. Unlike validateAndFill, it shows the error message
	 * whatever triggered it.
	 */
	void fillItem(TCComponentItem item)
	{

		try {
			setEndItem(item);
		} catch (TCException ex) {
			if (ex.getErrorCode() == 7007) {
				endItemStr.selectAll();
				return;
			}
			MessageBox.post(reg.getString("listSubstitutes.noItemInfo.MSG"), reg.getString("listSubstitutes.noItemInfo.TITLE"),
					2);
			endItemStr.selectAll();
			return;
		} finally {
			endItemStr.setEnabled(true);
			endItemStr.setToolTipText(endItemStr.getText());
			repaint();			
		}
	}

	public void setColumns(int columnSize) {
		endItemStr.setColumns(columnSize);
	}

	public String getText() {
		return endItemStr.getText();
	}

	public void setText(String text) {
		endItemStr.setText(text);
	}

	public void setComponent(TCComponent component) {
		endItemComp = component;
	}

	/**
	 * The component must not be null, since its object_string becomes the field text.
	 */
	public void setEndItem(TCComponent component) throws TCException {
		setComponent (component);
		setText(component.getStringProperty("object_string"));
	}

	/**
	 * Ignores a null component, and does nothing before the MRU button exists.
	 */
	public void addItemToMRUList (TCComponent component)
	{
		if ((endItemMruBtn != null) && (component !=null))
		{
			if (item_type != null)
				((EffGrpItemMRUButton) endItemMruBtn).addMruEndItem(component);
			else
				((EndItemMRUButton) endItemMruBtn).addMruEndItem(component);
		}
	}

	public TCComponent getComponent() {
		return endItemComp;
	}

	/**
	 * Overrides the panel's own enabling to switch the field and all four buttons together.
	 */
	public void setEnabled(boolean value) {
		endItemStr.setEnabled(value);
		openByNameBtn.setEnabled(value);
		pasteBtn.setEnabled(value);
		endItemMruBtn.setEnabled(value);
		clearBtn.setEnabled(value);

	}

	/**
	 * Affects only the text field; the buttons still work when it is not editable.
	 */
	public void setEditable(boolean value) {
		endItemStr.setEditable(value);
	}

	public String getToolTipText() {
		return endItemStr.getToolTipText();
	}

	public String getToolTipText(MouseEvent event) {
		return endItemStr.getToolTipText(event);
	}

	public void setToolTipText(String value) {
		endItemStr.setToolTipText(value);
	}

	public void addActionListener(ActionListener listener) {
		endItemStr.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		endItemStr.removeActionListener(listener);
	}

	/**
	 * Reports only the text field's preferred size, not the buttons'.
	 */
	public Dimension getPreferredSize() {
		return endItemStr.getPreferredSize();
	}

	public void removePopupListener() {
		if (item_type != null)
			((EffGrpItemMRUButton) endItemMruBtn).removePopupListener(this);
		else
			((EndItemMRUButton) endItemMruBtn).removePopupListener(this);

	}

	public void setSuggestedVerticalAlignment(int alignment) {
		endItemMruBtn.setSuggestedVerticalAlignment(alignment);
		openByNameBtn.setSuggestedVerticalAlignment(alignment);
	}

	public void setSuggestedHorizontalAlignment(int alignment) {
		endItemMruBtn.setSuggestedHorizontalAlignment(alignment);
		openByNameBtn.setSuggestedHorizontalAlignment(alignment);
	}

	/**
	 * Called when a component is chosen with the open-by-name button; it is taken as it is, with
	 * no lookup.
	 */
	public void processSelectComponent(SelectComponentEvent event) {
		endItemComp = (TCComponent) event.getComponent();
		try {
			String uiValue = endItemComp.getStringProperty("object_string");
			endItemStr.setText(uiValue);
		} catch (Exception exception) {
			MessageBox.post(exception);
		}
	}

	/**
	 * Called when an entry is chosen from the MRU list; like open-by-name, it bypasses
	 * validateAndFill.
	 */
	public void itemSelected(PopupEvent e) {
		endItemComp = (TCComponent) e.getSelectedItem();
		try {
			String uiValue = endItemComp.getStringProperty("object_string");
			endItemStr.setText(uiValue);
		} catch (Exception ex) {
			MessageBox.post(ex);
		}
	}

	/**
	 * Only the clear and paste buttons register this listener, so the source is always one of
	 * them.
	 */
	public void actionPerformed(ActionEvent event) {
		JButton btn = (JButton) event.getSource();

		if (btn == clearBtn) {
			endItemComp = null;
			endItemStr.setText("");
		} else if (btn == pasteBtn) {
			try {
				// Reads the application clipboard as a list of objects.
				Transferable transferable = AIFPortal.getClipboard().getContents(this);
				if (transferable != null) {
					DataFlavor flavor = new DataFlavor(Vector.class, "AIF Vector");
					List aifobjects = (List) transferable.getTransferData(flavor);

					int size = aifobjects.size();
					int i = 0;

					// The types are checked in this order, and the first element that matches
					// wins. Items are used directly; BOM lines and item revisions are mapped to
					// their item, and GDE lines to their bl_line_object component.
					for (i = 0; i < size; i++) {
						Object aifobj = aifobjects.get(i);
						if (aifobj instanceof TCComponentItem) {
							endItemComp = (TCComponentItem) aifobj;
						} else if (aifobj instanceof TCComponentGDELine) {
							endItemComp = ((TCComponentGDELine) aifobj).getRelatedComponent("bl_line_object");
						} else if (aifobj instanceof TCComponentBOMLine) {
							endItemComp = ((TCComponentBOMLine) aifobj).getItem();
						} else if (aifobj instanceof TCComponentItemRevision) {
							endItemComp = ((TCComponentItemRevision) aifobj).getItem();
						} else {
							continue;
						}

						String uiValue = endItemComp.getStringProperty("object_string");
						endItemStr.setText(uiValue);
						break;
					}

					// i reaches size only when the loop ends without a break, that is when the
					// list is empty or holds no usable element.
					if (i == size) {
						MessageBox.post(reg.getString("noValidCompInClipboard"), reg.getString("error.TITLE"), MessageBox.ERROR);
					}
				} else {
					// The clipboard holds nothing at all.
					MessageBox.post(reg.getString("clipboardEmpty"), reg.getString("effectivityError.TITLE"), MessageBox.ERROR);
				}
			} catch (Exception exception) {
				MessageBox.post(exception);
			}
		}
	}

	/**
	 * Also clears the Enter flag, so the next focus loss runs its lookup normally.
	 */
	public void resetData() {
		endItemStr.setText("");
		endItemComp = null;
		endItemActionHandled = false;
	}

	/**
	 * Returns null and logs the error if the session service cannot supply a session.
	 */
	protected static TCSession getTCSession() {
		TCSession session = null;
		try {
			session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return session;
	}

	public String returnType() {
		return item_type;
	}
	
	/**
	 * Lets the user pick one of several matching items. When a selection is made, the listener
	 * stores it in m_EndItem and closes the dialog. validateAndFill reads m_EndItem once
	 * showDialog returns, and it stays null unless that listener has run.
	 */
	private void processNonUniqueItem(TCComponent[] items)
	{
		
		final ItemResolutionDialog itemD = new ItemResolutionDialog(session, null, items, Utilities.getCurrentFrame());
		
		
		itemD.getListPanel().addSelectComponentListener(new SelectComponentListener()	{

			public void processSelectComponent(SelectComponentEvent paramSelectComponentEvent)
			{
				try {
					m_EndItem = ((TCComponentItem)paramSelectComponentEvent.getComponent());
					itemD.dispose();

				} catch (Exception e) {
					MessageBox.post(e);
				}
			}			
		});
		itemD.showDialog();
	}
	
}
