package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A combo in which several values can be chosen: a click on the text opens a list below it; the
 * chosen items are shown in the text, separated by ",". The widget's data holds the chosen values
 * for the search, also separated by ",": for a list of values the real values (tag LOVs: the
 * UIDs), else the shown items.
 */
public class MultipleSelectionCombo extends Composite {

	private static final int VISIBLE_ITEMS = 8;

	public Text displayText;
	public List list;

	private final Shell popup;
	private String typeofattribute = "string";
	private ListOfValuesInfo finalLovInfo;

	/**
	 * @param items the items of the list
	 * @param selection the indices of the items chosen at the start
	 * @param style the style of the text, e.g. SWT.READ_ONLY
	 */
	public MultipleSelectionCombo(Composite parent, String[] items, int[] selection, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		displayText = new Text(this, style | SWT.BORDER);
		displayText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		list = new List(popup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		list.setItems(items);
		list.setSelection(selection);

		displayText.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (isEnabled()) {
					showPopup();
				}
			}
		});
		list.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				selectionChanged();
			}
		});
		list.addListener(SWT.DefaultSelection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				popup.setVisible(false);
			}
		});
		popup.addListener(SWT.Deactivate, new Listener() {
			@Override
			public void handleEvent(Event event) {
				popup.setVisible(false);
			}
		});
		addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				popup.dispose();
			}
		});

		if (selection.length > 0) {
			selectionChanged();
		}
	}

	private void showPopup() {
		Rectangle textBounds = displayText.getBounds();
		Point location = displayText.getParent().toDisplay(textBounds.x, textBounds.y + textBounds.height);
		int rows = Math.max(1, Math.min(VISIBLE_ITEMS, list.getItemCount()));
		int height = list.computeSize(SWT.DEFAULT, list.getItemHeight() * rows).y;
		popup.setBounds(location.x, location.y, textBounds.width, height);
		popup.setVisible(true);
		popup.setActive();
		list.setFocus();
	}

	/**
	 * Shows the chosen items and keeps their values as the data.
	 */
	private void selectionChanged() {
		StringBuilder shown = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int index : list.getSelectionIndices()) {
			if (shown.length() > 0) {
				shown.append(",");
				values.append(",");
			}
			shown.append(list.getItem(index));
			values.append(getValue(index));
		}
		displayText.setText(shown.toString());
		setData(values.toString());
	}

	/**
	 * The search value of an item: with a list of values the value at the same position as the
	 * shown item, else the item itself.
	 */
	private String getValue(int index) {
		if (finalLovInfo != null) {
			try {
				if (typeofattribute.equalsIgnoreCase("tag")) {
					TCComponent comp = finalLovInfo.getTagListOfValues()[index];
					return comp == null ? "" : comp.getUid();
				} else if (typeofattribute.equalsIgnoreCase("int")) {
					return Integer.toString(finalLovInfo.getIntegerListOfValues()[index]);
				} else {
					return finalLovInfo.getStringListOfValues()[index];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list.getItem(index);
	}

	public String getText() {
		return displayText.getText();
	}

	public void setText(String text) {
		displayText.setText(text);
	}

	public void setTypeofattribute(String typeofattribute) {
		this.typeofattribute = typeofattribute;
		updateData();
	}

	public void setFinalLovInfo(ListOfValuesInfo finalLovInfo) {
		this.finalLovInfo = finalLovInfo;
		updateData();
	}

	/**
	 * Recomputes the data of the chosen items with the list of values now set.
	 */
	private void updateData() {
		if (list.getSelectionCount() > 0) {
			selectionChanged();
		}
	}

	@Override
	public void addKeyListener(KeyListener listener) {
		super.addKeyListener(listener);
		displayText.addKeyListener(listener);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		displayText.setToolTipText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		displayText.setEnabled(enabled);
	}
}
