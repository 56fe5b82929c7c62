/*
 * Builds a read-only combo box from a text field, an arrow button and a borderless popup shell
 * that holds a one-column table of an option's values. setInput loads the option model, fills the
 * table with an empty first row followed by the sorted value models, and shows the option's value
 * string. One listener routes dispose, resize, move and focus events of the composite, close of
 * the popup and deactivation of the parent shell, while a display filter on FocusIn detects focus
 * leaving the whole widget. Picking a row updates the model's set and dirty flags, refreshes the
 * text and closes the popup.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class OptionValueComboBox extends Composite implements SelectionListener {
	private Text m_text;
	private Button m_arrow;
	private Shell m_popup;
	private Table m_table;
	private TableViewer m_tableViewer;
	private TableColumn m_tableColumn;
	private Listener m_listener;
	private Listener m_filter;
	/**
	 * The shell last seen by getShell; the Deactivate listener is kept on this shell and removed
	 * from it when the widget's shell changes.
	 */
	private Shell m_shell;
	/**
	 * True between the FocusIn and FocusOut notifications of the composite, so each is sent only
	 * once per focus change.
	 */
	private boolean m_hasFocus;
	private VariantOptionModel m_optionModel;

	/**
	 * Cap on the rows the popup shows before it scrolls; for example, 40 values still give a table
	 * 15 rows tall.
	 */
	private static final int MAX_TABLE_COUNT_DISPLAY = 15;
	/**
	 * Initial width of the combo, counted in average character widths.
	 */
	private static final int DEFAULT_COMBOBOX_STRING_LENGTH = 20;

	protected Registry m_variantsRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants");

	public OptionValueComboBox(Composite parent) {
		super(parent, 0);
		m_shell = super.getShell();

		m_text = new Text(this, SWT.FLAT | SWT.READ_ONLY | SWT.SINGLE);
		m_text.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				handleFocus(SWT.FocusIn);
			}
		});

		m_arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		m_arrow.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				dropDown(!isDropped());
			}
		});
		m_arrow.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				handleFocus(SWT.FocusIn);
			}
		});

		// The popup is created before initSize because initSize calls buildComponent, which asks
		// isDropped and so reads the popup's visibility.
		createPopup();
		initSize();

		m_listener = new Listener() {
			public void handleEvent(Event event) {
				if (m_popup == event.widget) {
					popupEvent(event);
					return;
				}

				if (OptionValueComboBox.this == event.widget) {
					comboBoxEvent(event);
					return;
				}

				// Deactivation of the parent shell is handled later on the UI thread, after focus
				// has settled; the widget may be disposed by then, hence the check.
				if (getShell() == event.widget) {
					getDisplay().asyncExec(new Runnable() {
						public void run() {
							if (isDisposed()) {
								return;
							}

							handleFocus(SWT.FocusOut);
						}
					});
				}
			}
		};

		m_filter = new Listener() {
			public void handleEvent(Event event) {
				if (isDisposed()) {
					return;
				}
				// Any FocusIn in the same shell counts as possible focus loss; handleFocus then
				// checks whether focus is still on one of the three child controls.
				Shell shell = ((Control) event.widget).getShell();
				if (shell == OptionValueComboBox.this.getShell()) {
					handleFocus(SWT.FocusOut);
				}
			}
		};

		int[] inputEvents = new int[] { SWT.Dispose, SWT.Resize, SWT.Move, SWT.FocusIn };
		for (int i : inputEvents) {
			addListener(i, m_listener);
		}

		int[] popupEvents = new int[] { SWT.Close };
		for (int i : popupEvents) {
			m_popup.addListener(i, m_listener);
		}
	}

	/**
	 * Notices a changed parent shell: the Deactivate listener is removed from the old shell before
	 * the new one is remembered.
	 */
	public Shell getShell() {
		checkWidget();
		Shell shell = super.getShell();
		if (shell != m_shell) {
			if (m_shell != null && !m_shell.isDisposed()) {
				m_shell.removeListener(SWT.Deactivate, m_listener);
			}
			m_shell = shell;
		}

		return m_shell;
	}

	void handleFocus(int type) {
		switch (type) {
		case SWT.FocusIn: {
			if (m_hasFocus) {
				return;
			}

			m_hasFocus = true;
			Shell shell = getShell();
			// Removing before adding keeps a single registration of the listener and of the
			// filter.
			shell.removeListener(SWT.Deactivate, m_listener);
			shell.addListener(SWT.Deactivate, m_listener);

			Display display = getDisplay();
			display.removeFilter(SWT.FocusIn, m_filter);
			display.addFilter(SWT.FocusIn, m_filter);
			notifyListeners(SWT.FocusIn, new Event());
			break;
		}

		case SWT.FocusOut: {
			if (!m_hasFocus) {
				return;
			}

			// Focus moving among the text, arrow and table stays inside the widget, so no FocusOut
			// is sent.
			Control control = getDisplay().getFocusControl();
			if (control == m_arrow || control == m_table || control == m_text) {
				return;
			}

			m_hasFocus = false;
			getShell().removeListener(SWT.Deactivate, m_listener);
			getDisplay().removeFilter(SWT.FocusIn, m_filter);
			notifyListeners(SWT.FocusOut, new Event());
			break;
		}
		}
	}

	public void setInput(VariantOptionModel optionModel) {
		m_optionModel = optionModel;
		m_tableViewer.setInput(getInput());

		// optionModel must not be null, since its value string is read right away.
		setText(m_optionModel.getValueString());
	}

	protected List<Object> getInput() {
		List<VariantOptionValueModel> tmp = new ArrayList<VariantOptionValueModel>(m_optionModel.getOptionValues().size());
		for (VariantOptionValueModel model : m_optionModel.getOptionValues()) {
			tmp.add(model);
		}

		Collections.sort(tmp);

		List<Object> optionList = new ArrayList<Object>(tmp);
		// The empty first row lets the user clear the selection; widgetSelected treats any String
		// row as a clear.
		optionList.add(0, "");
		return optionList;
	}

	private void comboBoxEvent(Event event) {
		switch (event.type) {
		case SWT.Dispose:
			// The listener is removed before re-notifying so the forwarded Dispose event does not
			// re-enter this branch.
			removeListener(SWT.Dispose, m_listener);
			notifyListeners(SWT.Dispose, event);
			event.type = SWT.None;

			if (m_popup != null && !m_popup.isDisposed()) {
				m_popup.dispose();
			}

			Shell shell = getShell();
			shell.removeListener(SWT.Deactivate, m_listener);
			getDisplay().removeFilter(SWT.FocusIn, m_filter);

			m_popup = null;
			m_text = null;
			m_table = null;
			m_arrow = null;
			m_shell = null;
			break;

		case SWT.FocusIn:
			Control focusControl = getDisplay().getFocusControl();
			// Focus given to the composite itself is passed on to the table while dropped, or to
			// the text otherwise.
			if (focusControl == m_arrow || focusControl == m_table) {
				return;
			}

			if (isDropped()) {
				m_table.setFocus();
			} else {
				m_text.setFocus();
			}
			break;

		case SWT.Move:
			// Moving the combo closes the popup, whose position was computed from the old
			// location.
			dropDown(false);
			break;

		case SWT.Resize:
			buildComponent(false);
			break;
		}
	}

	private void initSize() {
		GC gc = new GC(m_text);
		FontMetrics fm = gc.getFontMetrics();
		int height = fm.getHeight();
		int charWidth = fm.getAverageCharWidth();
		gc.dispose();

		// Height is one text line plus 5 pixels, and width is 20 average characters; for example,
		// a 7-pixel character width gives 140 pixels.
		setSize(DEFAULT_COMBOBOX_STRING_LENGTH * charWidth, height + 5);
		buildComponent(true);
	}

	private void buildComponent(boolean isComboChanged) {
		// An open popup is closed before the text field and arrow are laid out again, since its
		// width was taken from the old size.
		if (isDropped()) {
			dropDown(false);
		}

		Rectangle clientArea = getClientArea();
		int width = clientArea.width;
		int height = clientArea.height;

		Point arrowSize = m_arrow.computeSize(SWT.DEFAULT, height, isComboChanged);
		m_text.setBounds(0, 0, width - arrowSize.x, height);
		m_arrow.setBounds(width - arrowSize.x, 0, arrowSize.x, arrowSize.y);
	}

	private void createPopup() {
		m_popup = new Shell(getShell(), SWT.NO_TRIM | SWT.RESIZE);
		m_tableViewer = new TableViewer(m_popup, getTableStyle());
		m_tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		TableViewerColumn column1 = new TableViewerColumn(m_tableViewer, SWT.NONE);
		m_tableColumn = column1.getColumn();
		column1.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				String text = "";
				if (element instanceof String) {
					text = (String) element;
				} else if (element instanceof VariantOptionValueModel) {
					VariantOptionValueModel model = (VariantOptionValueModel) element;
					text = model.getValue();
				}

				return text;
			}
		});

		m_table = m_tableViewer.getTable();
		m_table.setHeaderVisible(false);
		m_table.setLinesVisible(false);
		m_table.setLayoutData(new FillLayout());
		m_table.addSelectionListener(this);
		m_table.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				handleFocus(SWT.FocusIn);
			}

			public void focusLost(FocusEvent e) {
				// On the carbon platform the popup always closes when the table loses focus.
				if ("carbon".equals(SWT.getPlatform())) {
					dropDown(false);
					return;
				}

				// If the pointer is over the arrow while the combo's shell is active, the popup is
				// left for the arrow's own toggle handler; otherwise it closes.
				Point point = m_arrow.toControl(getDisplay().getCursorLocation());
				Point size = m_arrow.getSize();
				Rectangle rect = new Rectangle(0, 0, size.x, size.y);
				if (rect.contains(point)) {
					boolean selected = (getDisplay().getActiveShell() == getShell());
					if (!selected) {
						dropDown(false);
					}

					return;
				}

				dropDown(false);
			}
		});
	}

	protected int getTableStyle() {
		return SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE;
	}

	private void popupEvent(Event event) {
		switch (event.type) {
		case SWT.Close:
			// Closing the popup shell only hides it; doit false keeps the shell from being
			// disposed.
			event.doit = false;
			dropDown(false);
			break;
		}
	}

	protected void dropDown(boolean drop) {
		if (drop == isDropped()) {
			return;
		}

		if (!drop) {
			m_popup.setVisible(false);
			if (!isDisposed() && isFocusControl()) {
				m_text.setFocus();
			}
			return;
		}

		if (!isVisible()) {
			return;
		}

		// If the combo now sits in another shell, the popup is rebuilt under that shell and
		// refilled from the model.
		if (getShell() != m_popup.getParent()) {
			m_popup.dispose();
			m_popup = null;
			m_table = null;
			createPopup();
			m_popup.addListener(SWT.Close, m_listener);
			if (m_optionModel != null) {
				m_tableViewer.setInput(getInput());
			}
		}

		int itemCount = MAX_TABLE_COUNT_DISPLAY;
		Point point = getSize();
		// Table height is row height times min(15, item count), or 15 rows when the table is
		// empty; for example, 4 items of 20 pixels give 80 pixels before trim.
		itemCount = (m_table.getItemCount() == 0 ? itemCount : Math.min(itemCount, m_table.getItemCount()));
		itemCount = m_table.getItemHeight() * itemCount;
		Point computedSize = m_table.computeSize(SWT.DEFAULT, itemCount, false);

		Rectangle monitorRect = getMonitor().getClientArea();
		m_table.setBounds(1, 1, point.x - 2, computedSize.y);

		Rectangle listRect = m_table.getBounds();
		Rectangle displayRect = getDisplay().map(getParent(), null, getBounds());

		int width = listRect.width + 2;
		int height = listRect.height + 2;
		int x = displayRect.x;
		// Shifts the popup left so its right edge stays on the monitor.
		if (x + width > monitorRect.x + monitorRect.width) {
			x = monitorRect.x + monitorRect.width - width;
		}

		int y = displayRect.y + point.y;
		// If the popup would pass the monitor bottom, it opens above when there is more room
		// there, else it shrinks to the space below; for example, combo y 900 and size 20 on a
		// 1000-pixel monitor with 322 pixels needed give 80 below and 322 above, so y becomes 578.
		if (y + height > monitorRect.y + monitorRect.height) {
			int upHeight = (displayRect.y - height < monitorRect.y ? displayRect.y - monitorRect.y : height);
			int downHeight = (monitorRect.y + monitorRect.height) - y;
			if (upHeight > downHeight) {
				height = upHeight;
				y = displayRect.y - height;
			} else {
				height = downHeight;
			}
			m_table.setSize(listRect.width, height - 2);
		}
		m_tableColumn.setWidth(listRect.width - 5);

		m_table.layout();
		m_popup.setBounds(x, y, width, height);
		m_popup.setVisible(true);

		// Need to focus on default selected item
		this.resetSelection();

		m_table.setFocus();
	}

	/**
	 * Highlights the first row, in sorted order, whose model is set; if no model is set, the
	 * selection is left unchanged.
	 */
	protected void resetSelection() {
		TableItem[] items = getTable().getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getData() instanceof VariantOptionValueModel) {
					VariantOptionValueModel model = (VariantOptionValueModel) items[i].getData();
					if (model.isValueSet()) {
						getTable().setSelection(items[i]);
						return;
					}
				}
			}
		}
	}

	/**
	 * Reads the popup's visibility, so m_popup must not be null when this is called.
	 */
	protected boolean isDropped() {
		return m_popup.isVisible();
	}

	protected Table getTable() {
		return m_table;
	}

	protected VariantOptionModel getOptionModel() {
		return m_optionModel;
	}

	/**
	 * Sets the text value shown in the combo box text field
	 *
	 * @param string
	 *            text value to display in the combo box text field
	 */
	protected void setText(String string) {
		m_text.setText(string);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Do nothing
	}

	public void widgetSelected(SelectionEvent e) {
		TableItem item = (TableItem) e.item;
		// A String row, the empty first row, clears all values; a model row clears the others and
		// sets only itself, so this path leaves at most one value set.
		if (item.getData() instanceof String) {
			m_optionModel.clearValueSelection();
		} else if (item.getData() instanceof VariantOptionValueModel) {
			m_optionModel.clearValueSelection();

			VariantOptionValueModel model = (VariantOptionValueModel) item.getData();
			model.setValueSet(true);
			model.setValueDirty(true);
		}

		setText(m_optionModel.getValueString());
		dropDown(false);
	}
}
