/*
 * Shows a modal SWT dialog where the user builds a list of filter conditions against the columns
 * of a tree or table viewer, and on OK passes them to a FilterConditionModel. Column header texts
 * fill the property combo, and the distinct cell texts of the chosen column fill the value combo.
 * The add handler splits the matching column property into a type and an attribute, looks up the
 * attribute's property type, and appends a DetailsViewQueryCondition row to a one-column table.
 * Each row holds its condition as item data, while its visible text is rebuilt by the toggle, add
 * and remove handlers for the "!{ ... }" negation bracket. The id-combo selection index is shared
 * between the combo listener and the add handler, and updateWidgetStates keeps the buttons in step
 * with the row count.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.common.DetailsViewQueryCondition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class SWTFilterConditionEditor extends Dialog
{
	/**
	 * Source viewer whose input, columns, column properties and rows drive every combo and
	 * condition built here; it must be a TreeViewer or TableViewer, since getColumnTypeProperties
	 * casts to TableViewer whenever it is not a tree.
	 */
	private final ColumnViewer m_viewer;

	private Button	addButton;

	private Button	removeButton;

	private Button	clearButton;

	private Button	toggleDownButton;

	private Button	okButton;

	private Button	cancelButton;

	private Table	table;

	private TableViewer m_tableViewer;

	private Combo	logicOpCombo;

	private Combo	idCombo;

	private Combo	mathOpsCombo;

	private Combo	valueCombo;

	private final String[] m_viewerColumnNames;

	/**
	 * Per-target-component cache of the value-combo entries for the first column. HashMap accepts
	 * the null key used when no component can be adapted from the viewer input.
	 */
	private final Map<TCComponent, String[]>	m_propsCaches		= new HashMap<TCComponent, String[]>();

	/**
	 * Per-target-component cache of the column header names shown in idCombo. It is keyed like
	 * m_propsCaches.
	 */
	private final Map<TCComponent, String[]>	m_namesCaches		= new HashMap<TCComponent, String[]>();

	/**
	 * Receives the finished condition list, and only when OK is pressed with at least one row.
	 */
	private FilterConditionModel	m_Model;

	/**
	 * Every image created through getImage, kept so that the shell's dispose listener can free
	 * them all.
	 */
	private final List<Image>	m_images	= new ArrayList<Image>();

	/**
	 * Index into both the idCombo items and the viewer's column properties, so the two must be in
	 * the same order. It starts at 0, which matches the first entry that createConditionArea
	 * preselects.
	 */
	private int	m_indexOfSelectedItemInIdCombo;

	/**
	 * @wbp.parser.constructor
	 */
	public SWTFilterConditionEditor(Shell parent, ColumnViewer viewer, FilterConditionModel model)
	{
		// Captures the viewer's column header texts at construction time; for any viewer that is
		// neither a tree nor a table, the names stay null.
		super(parent);
		m_viewer = viewer;
		m_Model = model;
		Item[] viewerColumns = null;
		if (m_viewer instanceof TreeViewer)
		{
			viewerColumns = ((TreeViewer) m_viewer).getTree().getColumns();
		}
		else if (m_viewer instanceof TableViewer)
		{
			viewerColumns = ((TableViewer) m_viewer).getTable().getColumns();
		}
		if (viewerColumns != null)
		{
			m_viewerColumnNames = new String[viewerColumns.length];
			for (int i = 0; i < viewerColumns.length; i++)
			{
				m_viewerColumnNames[i] = viewerColumns[i].getText();
			}

		}
		else
		{
			m_viewerColumnNames = null;
		}

	}

	/**
	 * Builds, sizes and centers the application-modal shell, then returns as soon as it is shown.
	 * No event loop runs here, so results reach the caller only through m_Model when OK is
	 * pressed.
	 */
	public void open()
	{
		Shell parent = getParent();
		Shell shell = new Shell(parent, SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shell.setText(Messages.getString("filterConditionEditor.TITLE"));
		shell.setImage(Window.getDefaultImage());
		createContents(shell);
		// Packing must come before centerDialog, because centering reads the shell's packed
		// bounds.
		shell.pack();
		centerDialog(shell);
		shell.open();

	}

	private void createContents(final Shell shell)
	{
		// The two-column grid places the table and the button column side by side, while the
		// title, condition and bottom areas each span both columns.
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		shell.setLayout(layout);
		// Frees the images collected by getImage when the shell closes, either from OK, Cancel or
		// the window's close box.
		shell.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				for (Image image : m_images)
				{
					image.dispose();
				}
				m_images.clear();
			}
		});
		createTitleArea(shell);
		createConditionArea(shell);
		createTable(shell);
		createButtons(shell);
		createBottomArea(shell);
	}

	private void createTitleArea(Shell shell)
	{
		Composite titleArea = new Composite(shell, SWT.NONE);
		GridData gridData1 = new GridData();
		gridData1.horizontalSpan = 2;
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		titleArea.setLayoutData(gridData1);
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.horizontalSpacing = 2;
		gridLayout1.marginWidth = 0;
		gridLayout1.marginHeight = 0;
		gridLayout1.numColumns = 1;
		gridLayout1.verticalSpacing = 2;
		titleArea.setLayout(gridLayout1);
		Label bannerLabel = new Label(titleArea, SWT.NONE);
		bannerLabel.setImage(getImage(Messages.getString("autoFilter.ICON")));
		Label separatorLabel = new Label(titleArea, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.horizontalAlignment = GridData.FILL;
		separatorLabel.setLayoutData(gridData2);
	}

	private void createConditionArea(Shell shell)
	{
		Group group = new Group(shell, SWT.NONE);
		GridLayout layout = new GridLayout(5, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 3;
		layout.marginWidth = 0;
		group.setLayout(layout);
		GridData gridData3 = new GridData();
		gridData3.horizontalSpan = 2;
		gridData3.horizontalAlignment = GridData.FILL;
		gridData3.grabExcessHorizontalSpace = true;
		group.setLayoutData(gridData3);
		group.setText(Messages.getString("createCondition.TITLE"));
		logicOpCombo = new Combo(group, SWT.READ_ONLY);
		String[] items = { "AND", "OR" }; //$NON-NLS-1$ //$NON-NLS-2$
		logicOpCombo.setItems(items);
		logicOpCombo.setText(logicOpCombo.getItem(0));
		// The logic operator only matters once a row exists, so updateWidgetStates enables it
		// after the first add.
		logicOpCombo.setEnabled(false);
		Object viewerInput = m_viewer.getInput();
		// Picks the component used as the cache key. This is either the viewer input itself or,
		// for a multi-object root node, the first of its elements that adapts to TCComponent; it
		// stays null if none does.
		TCComponent targetComponent = AdapterUtil.getAdapter(viewerInput, TCComponent.class);
		if (targetComponent == null)
		{
			MultipleObjectsRootNode article = AdapterUtil.getAdapter(viewerInput,
					MultipleObjectsRootNode.class);
			if ((article != null) && (article.getElements() != null))
			{
				for (Object o : article.getElements())
				{
					targetComponent = AdapterUtil.getAdapter(o, TCComponent.class);
					if (targetComponent != null)
					{
						break;
					}
				}

			}
		}
		idCombo = new Combo(group, SWT.READ_ONLY);
		String[] properties = m_namesCaches.get(targetComponent);
		// The containsKey test stops a cached null or empty entry from being recomputed, so only a
		// key that was never seen triggers a fresh read of the column headers.
		if (((properties == null) || (properties.length == 0)) && (!(m_namesCaches.containsKey(targetComponent))))
		{
			List<String> names = getComponentPropertyNames();
			properties = names.toArray(new String[names.size()]);
			m_namesCaches.put(targetComponent, properties);
		}
		if ((properties != null) && (properties.length > 0))
		{
			idCombo.setItems(properties);
			idCombo.setText(idCombo.getItem(0));
		}
		idCombo.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// On each property change, the value list is replaced with the distinct texts of
				// the newly chosen column; if that column has no texts, the list is left empty but
				// still editable.
				valueCombo.removeAll();
				m_indexOfSelectedItemInIdCombo = idCombo.getSelectionIndex();
				String[] newValues = getColumnTypeProperties(m_indexOfSelectedItemInIdCombo);
				if ((newValues != null) && (newValues.length > 0))
				{
					valueCombo.setItems(newValues);
					valueCombo.setText(valueCombo.getItem(0));
				}
			}
		});
		mathOpsCombo = new Combo(group, SWT.READ_ONLY);
		// These operator strings are passed through unchanged into each DetailsViewQueryCondition;
		// the first entry is the default.
		String[] operators = { "==", "=", "!=", ">", ">=", "<", "<=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		mathOpsCombo.setItems(operators);
		mathOpsCombo.setText(mathOpsCombo.getItem(0));
		// Unlike the other combos, this one is not read-only, so the user may type a value that
		// does not appear in any row.
		valueCombo = new Combo(group, SWT.NONE);
		valueCombo.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		valueCombo.setEnabled(true);
		if ((properties != null) && (properties.length > 0))
		{
			// The initial values come from column 0, matching the preselected first property and
			// the initial m_indexOfSelectedItemInIdCombo.
			String[] values = m_propsCaches.get(targetComponent);
			if (((values == null) || (values.length == 0)) && !(m_propsCaches.containsKey(targetComponent)))
			{
				values = getColumnTypeProperties(0);
				m_propsCaches.put(targetComponent, values);
			}
			if ((values != null) && (values.length > 0))
			{
				valueCombo.setItems(values);
				valueCombo.setText(valueCombo.getItem(0));
			}
		}
		addButton = new Button(group, SWT.NONE);
		Image image = getImage(Messages.getString("addButton.ICON"));
		addButton.setImage(image);
		GridData gridData5 = new GridData();
		gridData5.heightHint = computeImgButtonHeight(image);
		gridData5.widthHint = computeImgButtonWidth(image);
		addButton.setLayoutData(gridData5);
		addButton.setToolTipText(Messages.getString("addButton.TIP"));
		addButton.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Splits a column property of the form "Type.attr". For example, "Part.weight"
				// gives type "Part" and attr "weight". When there is no dot, indexOf returns -1,
				// so attr is the whole string and the type comes from the viewer input's
				// component, or stays "Folder" if the input does not adapt.
				String propertyName = (String) m_viewer.getColumnProperties()[m_indexOfSelectedItemInIdCombo];
				int index = propertyName.indexOf(".");
				String attr = propertyName.substring((index + 1));
				int objectType = -1;
				String type = "Folder"; //$NON-NLS-1$
				if (index >= 0)
				{
					type = propertyName.substring(0, index);
				}
				else
				{
					TCComponent component = AdapterUtil.getAdapter(m_viewer.getInput(),
							TCComponent.class);
					if (component != null)
					{
						type = component.getType();
					}
				}
				// For a "relation" attribute the lookup is skipped. Lookup failures are logged
				// rather than thrown. In both cases objectType stays -1.
				if (!attr.equals("relation")) //$NON-NLS-1$
				{
					try
					{
						TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(),
								TCTypeService.class);
						TCComponentType componentType = typeService.getTypeComponent(type);
						if (componentType != null)
						{
							TCPropertyDescriptor propertyDescriptor = componentType.getPropertyDescriptor(attr);
							if (propertyDescriptor != null)
							{
								objectType = propertyDescriptor.getType();
							}
						}
					}
					catch (TCException ex)
					{
						Logger.getLogger(SWTFilterConditionEditor.class).error(ex.getLocalizedMessage(), ex);
					}
				}
				// A selected toggle means the conditions are wrapped in the negation bracket.
				boolean isBracket = toggleDownButton.getSelection();
				int count = table.getItemCount();
				TCSession session = (TCSession) OSGIUtil.getService(Activator.getDefault(),
						ISessionService.class).getDefaultSession();
				DetailsViewQueryCondition cond = null;
				TableItem item;
				// The displayed condition for the first row is built with an empty logic operator
				// so that its text starts with the property. Later rows show the operator chosen
				// in logicOpCombo.
				if (count > 0)
				{
					cond = new DetailsViewQueryCondition(
							count == 0 ? isBracket ? "OR" : "AND" : logicOpCombo //$NON-NLS-1$ //$NON-NLS-2$
									.getItem(logicOpCombo.getSelectionIndex()),
							type, attr, mathOpsCombo.getText(), valueCombo.getText(), objectType,
							session.askTCDateFormat().askDefaultDateFormat());
				}
				else if (count == 0)
				{
					cond = new DetailsViewQueryCondition("", type, attr, mathOpsCombo.getText(), valueCombo.getText(), //$NON-NLS-1$
							objectType, session.askTCDateFormat().askDefaultDateFormat());
				}
				// The stored condition always carries a logic operator: for the first row it is
				// "OR" when bracketed and "AND" otherwise, and for later rows it is the combo's
				// choice. This object, not the row text, is what OK hands to the model.
				DetailsViewQueryCondition modelCond = new DetailsViewQueryCondition(
						count == 0 ? isBracket ? "OR" : "AND" : logicOpCombo //$NON-NLS-1$ //$NON-NLS-2$
								.getItem(logicOpCombo.getSelectionIndex()),
						type, attr, mathOpsCombo.getText(), valueCombo.getText(), objectType,
						session.askTCDateFormat().askDefaultDateFormat());

				item = new TableItem(table, SWT.NONE);
				if (cond != null)
				{
					item.setText(cond.toString(getDisplayNameforProperty(attr)).trim());
				}
				item.setData(modelCond);
				// Moves the closing " }" from the previous last row to the new one by rebuilding
				// the second-to-last row's text from its stored condition. When there are exactly
				// two rows, that row is the first, so it also regains its "!{ " prefix.
				if (isBracket)
				{
					TableItem[] items = table.getItems();
					if ((items != null) && (items.length > 1))
					{
						TableItem lastSecondItem = items[items.length - 2];
						DetailsViewQueryCondition lastCondition = (DetailsViewQueryCondition) lastSecondItem.getData();
						String propName = lastCondition.getPropertyName();
						String condStr = new DetailsViewQueryCondition(lastCondition.getLogicOperator(), lastCondition.getType(),
								propName, lastCondition.getMathOperator(), lastCondition.getConditionValue(),
								lastCondition.getPropertyType(), lastCondition.getDateFormat()).toString(getDisplayNameforProperty(propName));
						String newText = (items.length == 2) ? (isBracket ? "     !{ " : "        ") + condStr : condStr; //$NON-NLS-1$ //$NON-NLS-2$
						lastSecondItem.setText(newText);
						TableItem lastItem = items[items.length - 1];
						String oldText = lastItem.getText();
						String txt = oldText + " }"; //$NON-NLS-1$
						lastItem.setText(txt);
					}
				}
				// Leaves only the new last row selected; with a single row the deselect range is 0
				// to -1, which selects nothing.
				table.deselect(0, table.getItemCount() - 2);
				table.setSelection(table.getItemCount() - 1);
				updateWidgetStates();

			}

		});
	}

	private void createTable(Shell shell)
	{
		Composite composite = new Composite(shell, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		composite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);
		// A single-selection table, so the remove handler deletes at most one row per click.
		table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
		GridData gridData21 = new GridData(GridData.FILL_BOTH);
		gridData21.grabExcessVerticalSpace = true;
		table.setLayoutData(gridData21);
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);
		column.setWidth(320);
		table.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				int[] index = table.getSelectionIndices();
				// Computes whether removal is allowed for the selected row, then
				// updateWidgetStates sets the buttons again from the row count.
				boolean isOK = index != null && index[0] != 0;
				removeButton.setEnabled(isOK);
				updateWidgetStates();

			}

		});
		// The TableViewer only wraps the existing table; rows are added as raw TableItems, so it
		// has no content provider or input.
		m_tableViewer = new TableViewer(table);
		m_tableViewer.setUseHashlookup(true);
	}

	private void createButtons(Shell shell)
	{
		Composite buttonArea = new Composite(shell, SWT.NONE);
		GridData gridData7 = new GridData();
		gridData7.verticalAlignment = GridData.FILL;
		gridData7.grabExcessVerticalSpace = true;
		buttonArea.setLayoutData(gridData7);
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 3;
		gridLayout.marginWidth = 3;
		buttonArea.setLayout(gridLayout);
		Composite composite = new Composite(buttonArea, SWT.NONE);
		GridData gridData3 = new GridData();
		gridData3.verticalAlignment = SWT.TOP;
		gridData3.grabExcessVerticalSpace = true;
		gridData3.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gridData3);
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.horizontalSpacing = 0;
		gridLayout1.verticalSpacing = 0;
		gridLayout1.marginHeight = 0;
		gridLayout1.marginWidth = 0;
		composite.setLayout(gridLayout1);
		removeButton = new Button(composite, SWT.NONE);
		Image image = getImage(Messages.getString("removeButton.ICON"));
		removeButton.setImage(image);
		GridData gridData5 = new GridData();
		// Width is twice the padded image width minus 10. With a 16-pixel icon that is 21 * 2 - 10
		// = 32 pixels.
		gridData5.widthHint = computeImgButtonWidth(image) * 2 - 10;
		gridData5.heightHint = computeImgButtonHeight(image);
		removeButton.setLayoutData(gridData5);
		removeButton.setToolTipText(Messages.getString("removeButton.TIP"));
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// After the deletion, the last remaining row is selected. If the bracket is on,
				// the new last row, or the only row, gets " }" appended unless its text already
				// ends with it.
				int[] indx = m_tableViewer.getTable().getSelectionIndices();
				m_tableViewer.getTable().remove(indx);
				table.setSelection(table.getItemCount() - 1);
				if (toggleDownButton.getSelection())
				{
					TableItem[] items = table.getItems();
					if ((items != null) && (items.length > 0))
					{
						if (items.length == 1)
						{
							TableItem firstItem = items[0];
							String oldTxt = firstItem.getText();
							String newTxt = oldTxt.endsWith(" }") ? oldTxt : oldTxt + " }"; //$NON-NLS-1$
							firstItem.setText(newTxt);
						}
						else
						{
							TableItem lastItem = items[items.length - 1];
							String oldTxt2 = lastItem.getText();
							String newTxt2 = oldTxt2.endsWith(" }") ? oldTxt2 : oldTxt2 + " }"; //$NON-NLS-1$
							lastItem.setText(newTxt2);
						}

					}
				}
				updateWidgetStates();
			}

		});
		clearButton = new Button(composite, SWT.NONE);
		Image image2;
		image2 = getImage(Messages.getString("clearButton.ICON")); //$NON-NLS-1$
		clearButton.setImage(image2);
		GridData gridData6 = new GridData();
		gridData6.widthHint = computeImgButtonHeight(image2) * 2 - 10;
		gridData6.heightHint = computeImgButtonHeight(image2);
		clearButton.setLayoutData(gridData6);
		clearButton.setToolTipText(Messages.getString("clear.TIP")); //$NON-NLS-1$
		clearButton.setEnabled(false);
		clearButton.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Removing every row makes updateWidgetStates clear the toggle, so the next first
				// row starts unbracketed.
				table.removeAll();
				updateWidgetStates();
			}

		});
		// This toggle is sized from the remove button's image, since it has no image of its own.
		toggleDownButton = new Button(composite, SWT.TOGGLE);
		GridData gridData4 = new GridData();
		gridData4.widthHint = computeImgButtonHeight(image) * 2 - 10;
		gridData4.heightHint = computeImgButtonHeight(image);
		toggleDownButton.setLayoutData(gridData4);
		toggleDownButton.setText("!{..}"); //$NON-NLS-1$
		toggleDownButton.setToolTipText(Messages.getString("negative.TIP")); //$NON-NLS-1$
		toggleDownButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Rebuilds only the first and last rows from their stored conditions, adding or
				// dropping the "!{ " prefix and the " }" suffix. A single row gets both. Middle
				// rows are untouched because their text never carries a bracket mark.
				boolean doBracket = toggleDownButton.getSelection();
				TableItem[] items = table.getItems();
				TableItem item;
				if ((items != null) && (items.length > 0))
				{
					item = items[0];
					DetailsViewQueryCondition first = (DetailsViewQueryCondition) item.getData();
					String displayName = getDisplayNameforProperty(first.getPropertyName());
					String txt = new DetailsViewQueryCondition("", first.getType(), first.getPropertyName(), //$NON-NLS-1$
							first.getMathOperator(), first.getConditionValue(), first.getPropertyType(),
							first.getDateFormat()).toString(displayName);
					String itemText = (doBracket ? "!{ " : "") + txt; //$NON-NLS-1$ //$NON-NLS-2$
					item.setText(itemText);
					if (items.length == 1)
					{
						String newTxt = doBracket ? itemText + " }" : itemText; //$NON-NLS-1$
						item.setText(newTxt);
					}
					else
					{
						TableItem item2 = items[items.length - 1];
						DetailsViewQueryCondition nc2 = (DetailsViewQueryCondition) item2.getData();
						String displayName2 = getDisplayNameforProperty(nc2.getPropertyName());
						String txt2 = new DetailsViewQueryCondition(nc2.getLogicOperator(), nc2.getType(),
								nc2.getPropertyName(), nc2.getMathOperator(), nc2.getConditionValue(),
								nc2.getPropertyType(), nc2.getDateFormat()).toString(displayName2);
						String newTxt = doBracket ? txt2 + " }" : txt2; //$NON-NLS-1$
						item2.setText(newTxt);
					}
				}
			}
		});
	}

	private void createBottomArea(Shell shell)
	{
		Composite bottomArea = new Composite(shell, SWT.NONE);
		GridData gridData8 = new GridData();
		gridData8.horizontalSpan = 2;
		gridData8.horizontalAlignment = GridData.FILL;
		gridData8.grabExcessHorizontalSpace = true;
		bottomArea.setLayoutData(gridData8);
		GridLayout gridLayout2 = new GridLayout(1, false);
		gridLayout2.horizontalSpacing = 0;
		gridLayout2.verticalSpacing = 0;
		gridLayout2.marginHeight = 3;
		gridLayout2.marginWidth = 0;
		bottomArea.setLayout(gridLayout2);
		Label separatorLabel2 = new Label(bottomArea, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gridData9 = new GridData();
		gridData9.horizontalAlignment = GridData.FILL;
		gridData9.grabExcessHorizontalSpace = true;
		separatorLabel2.setLayoutData(gridData9);
		Composite composite2 = new Composite(bottomArea, SWT.NONE);
		GridLayout gridLayout3 = new GridLayout(2, false);
		composite2.setLayout(gridLayout3);
		GridData gridData10 = new GridData();
		gridData10.horizontalAlignment = GridData.CENTER;
		composite2.setLayoutData(gridData10);
		okButton = new Button(composite2, SWT.NONE);
		okButton.setText(IDialogConstants.OK_LABEL);
		GridData gridData11 = new GridData();
		gridData11.horizontalAlignment = GridData.CENTER;
		gridData11.verticalAlignment = GridData.END;
		okButton.setLayoutData(gridData11);
		okButton.setEnabled(false);
		okButton.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (!(shell.isDisposed()))
				{
					TableItem[] items = table.getItems();
					List<DetailsViewQueryCondition> conditions = new ArrayList<DetailsViewQueryCondition>();
					// The bracket flag passed to the model requires the toggle to be both enabled
					// and selected. The rows' condition objects are collected in table order, and
					// closing the shell then disposes the dialog's images.
					boolean isBracket = toggleDownButton.isEnabled() && toggleDownButton.getSelection();
					if ((items != null) && (items.length > 0))
					{
						for (TableItem item : items)
						{
							conditions.add((DetailsViewQueryCondition) item.getData());
						}
					}
					if (!(conditions.isEmpty()))
					{
						m_Model.add(conditions, true, isBracket);
					}
					updateWidgetStates();
					shell.close();
				}

			}
		});
		cancelButton = new Button(composite2, SWT.NONE);
		cancelButton.setText(IDialogConstants.CANCEL_LABEL);
		GridData gridData12 = new GridData();
		gridData12.horizontalAlignment = GridData.CENTER;
		gridData12.verticalAlignment = GridData.END;
		cancelButton.setLayoutData(gridData12);
		cancelButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (!(shell.isDisposed()))
				{
					shell.close();
				}
			}
		});
	}

	/**
	 * Returns the distinct, sorted texts of one column across the viewer's top-level rows, or null
	 * when there are no rows or every text is null. For example, cells "B", "A" and "B" give ["A",
	 * "B"].
	 */
	private String[] getColumnTypeProperties(int columnIndex)
	{
		String colProps[] = null;
		String propName = m_viewer.getColumnProperties()[columnIndex].toString();
		// Only top-level items are read; getItems does not descend into expanded tree children.
		Item tableItems[] = (m_viewer instanceof TreeViewer) ? ((TreeViewer) m_viewer).getTree().getItems()
				: ((TableViewer) m_viewer).getTable().getItems();
		if ((tableItems != null) && (tableItems.length > 0))
		{
			HashSet<String> columnPropsSet = new HashSet<String>();
			for (int k = 0; k < tableItems.length; k++)
			{
				Object tempobj = tableItems[k].getData();
				String estimateText = PropertySourceHelper.getText(tempobj, propName);
				if (estimateText != null)
				{
					columnPropsSet.add(estimateText.toString());
				}
			}
			if (!(columnPropsSet.isEmpty()))
			{
				colProps = columnPropsSet.toArray(new String[columnPropsSet.size()]);
				ArraySorter.sort(colProps);
			}

		}
		return colProps;
	}

	/**
	 * Returns the column header texts in column order, or an empty list when the viewer is neither
	 * a tree nor a table. This is the same data the constructor captures.
	 */
	private List<String> getComponentPropertyNames()
	{
		List<String> propNames = new ArrayList<String>();
		Item viewerColumns[] = null;
		if (m_viewer instanceof TreeViewer)
		{
			viewerColumns = ((TreeViewer) m_viewer).getTree().getColumns();
		}
		else if (m_viewer instanceof TableViewer)
		{
			viewerColumns = ((TableViewer) m_viewer).getTable().getColumns();
		}
		if (viewerColumns != null)
		{
			for (int i = 0; i < viewerColumns.length; i++)
			{
				propNames.add(viewerColumns[i].getText());
			}
		}
		else
		{
			return propNames;
		}
		return propNames;
	}

	private Image getImage(String iconName)
	{
		// Each call creates a new Image from the descriptor; it is disposed with the dialog shell.
		Image image = Activator.getDefault().getImageDescriptor(iconName).createImage();
		m_images.add(image);
		return image;

	}

	/**
	 * Enables remove, clear, OK and the logic operator exactly when at least one row exists. On an
	 * empty table it also unselects the bracket toggle.
	 */
	private void updateWidgetStates()
	{
		if (table.getItemCount() == 0)
		{
			removeButton.setEnabled(false);
			clearButton.setEnabled(false);
			okButton.setEnabled(false);
			logicOpCombo.setEnabled(false);
			toggleDownButton.setSelection(false);
		}
		else
		{
			removeButton.setEnabled(true);
			clearButton.setEnabled(true);
			okButton.setEnabled(true);
			logicOpCombo.setEnabled(true);
		}
	}

	/**
	 * Centers the shell over its parent. For example, a parent at x = 100 with width 800 and a
	 * shell 400 wide gives x = 100 + (800 - 400) / 2 = 300. A shell larger than its parent gets an
	 * offset to the left of or above the parent.
	 */
	private void centerDialog(Shell shell)
	{
		Shell parent = getParent();
		Rectangle parentBounds = parent.getBounds();
		Rectangle shellBounds = shell.getBounds();
		shell.setLocation(parentBounds.x + ((parentBounds.width - shellBounds.width) / 2),
				parentBounds.y + ((parentBounds.height - shellBounds.height) / 2));
	}

	/**
	 * Pads the image width by 5 pixels, so a 16-pixel icon gives a 21-pixel button.
	 */
	private int computeImgButtonWidth(Image image)
	{
		return image.getImageData().width + 5;
	}

	private int computeImgButtonHeight(Image image)
	{
		return image.getImageData().height + 5;
	}

	/**
	 * Maps a property name back to its header text by finding the first column whose extracted
	 * property name matches, ignoring case, and returning the idCombo entry at that index. When no
	 * column matches, it falls back to the first entry.
	 */
	private String getDisplayNameforProperty(String name)
	{
		int indx = 0;

		// The loop bound is the idCombo item count, so the column properties array must have at
		// least that many entries.
		for (int i = 0; i < idCombo.getItemCount(); ++i)
		{
			if (name.equalsIgnoreCase(Utilities.extractPropertyName( (String) m_viewer.getColumnProperties()[i] )))
			{
				indx = i;
				break;
			}
		}
		return idCombo.getItem(indx);
	}
}
