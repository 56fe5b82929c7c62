/*
 * Shows bill rates in a four-column table (name, type, rate, currency) that users can edit in
 * place, and sends each edit to BillRatesModel. Each row's TableItem stores its model key under
 * BillRatesModel.ROW_KEY. A mouse-down listener opens a StyledText or Combo editor in the clicked
 * cell. TextListener or ComboListener then writes the committed value back to the cell and, if it
 * changed, to the model. The controller supplies the starting rows, type names, the type code and
 * the currency list. Editing, Add and Delete work only for the CostDBA role or a system
 * administrator.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class BillRatesDlgWizPage extends WizardPage {
	
    private Registry registry;
    /**
     * Column count for the parent GridLayout; the constructor always replaces this default with
     * its cols argument.
     */
    private int numCols = 3;
    private BillRatesDialogControl controller;
    private BillRatesModel model;
    private Table table;
    private TableEditor editor;
    private DisplayNameCache nameCache;
    
    /**
     * Column indices follow the header order built in createControl: name, type, rate, currency.
     */
    private static final int CURRENCY_COL = 3;
    private static final int RATE_COL = 2;
    private static final int TYPE_COL = 1;
    private static final int NAME_COL = 0;

	/**
	 * Takes the model from the controller and resolves the display-name cache from the
	 * controller's session, so control must already have model and sess set.
	 */
	public BillRatesDlgWizPage(BillRatesDialogControl control,
			String pageName, String description, int cols) {
		super(pageName);

		setDescription(description);
        numCols = cols;
        controller = control;
        model = control.model;

        nameCache = RACInterface.getDisplayNameCache(control.sess);
        registry = Registry.getRegistry(this);
		
	}

	@Override
	public void createControl(Composite parent) {
        GridLayout layout = new GridLayout();
        layout.numColumns = numCols;

        parent.setLayout(layout);

        SwtWidgetsFactory.addLabel(parent, registry
                .getString("billRates.DEFINE"), "", 200, SWT.RIGHT, true);

        // Four header names, with only the rate column right-aligned; the first rows come from
        // controller.tableData.
        table = SwtWidgetsFactory.addTable(parent, SWT.NONE, 100,
                new String[] { nameCache.getAttrDisplayName(ClassType.BILL_RATE,
                        "object_name"), nameCache.getAttrDisplayName(
                        ClassType.BILL_RATE, "tc_type"),
                        registry.getString("billRatesTabCol3"),
                        nameCache.getAttrDisplayName(ClassType.COST_VALUE,
                                "currency") }, new int[] {
                        SWT.LEFT, SWT.LEFT,
                        SWT.RIGHT, SWT.LEFT },
                        controller.tableData, SWT.MULTI,  4);
        
        // One shared TableEditor hosts whichever text field or combo is active, and grabHorizontal
        // stretches that control across the cell.
        editor = new TableEditor(table);
        editor.horizontalAlignment = SWT.LEFT;
        editor.grabHorizontal = true;
        // Starts at the top visible row and hit-tests every cell of each row against the click
        // point. A row whose cells all lie outside the client area ends the search, so a click
        // below the last visible row opens nothing.
        Listener tableListener = new Listener() 
        {
            public void handleEvent(Event event) {
                Rectangle clientArea = table.getClientArea();
                Point pt = new Point(event.x, event.y);
                int index = table.getTopIndex();
                while (index < table.getItemCount()) {
                    boolean visible = false;
                    final TableItem item = table.getItem(index);
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        Rectangle rect = item.getBounds(i);
                        if (rect.contains(pt)) {
                            final int column = i;
                            // Name and rate cells get a StyledText editor; TextListener commits it
                            // on focus loss or Return and drops it on Escape.
                            if (column != TYPE_COL && column != CURRENCY_COL) {
                                final StyledText text = new StyledText(table,
                                        SWT.NONE);
                                Listener textListener = new TextListener(item,
                                        text, column,
                                        BillRatesDlgWizPage.this);
                                text.addListener(SWT.FocusOut, textListener);
                                text.addListener(SWT.Traverse, textListener);
                                editor.setEditor(text, item, i);
                                text.setText(item.getText(i));
                                text.selectAll();
                                text.setFocus();
                            } else if (column == TYPE_COL) {
                                final Combo combo = new Combo(table,
                                        SWT.DROP_DOWN | SWT.READ_ONLY);
                                final String[] types = controller
                                        .getAllowedTypeStrings();
                                combo.setItems(types);
                                Listener comboListener = new ComboListener(item,
                                        combo, column);
                                combo.addListener(SWT.FocusOut, comboListener);
                                combo.addListener(SWT.Traverse, comboListener);
                                editor.setEditor(combo, item, i);
                                // Preselects index 0 when the cell holds the first allowed type
                                // and index 1 for any other text, e.g. a cell showing the second
                                // type name selects entry 1.
                                int select = item.getText(column).equals(
                                        types[0]) ? 0 : 1;
                                combo.select(select);
                                combo.setFocus();
                            } else {
                                // In the currency column the row's type decides: rows of any other
                                // type get no editor, so clicking their currency cell does
                                // nothing.
                                String itemType = item.getText(TYPE_COL);
                                int type = controller.getType(itemType);
                                // the currency can only be picked for monetary rates
                                if (type == 1) {
                                    final Combo combo = new Combo(table,
                                            SWT.DROP_DOWN | SWT.READ_ONLY);
                                    combo.setItems(controller.currencyList);
                                    Listener comboListener = new ComboListener(
                                            item, combo, column);
                                    combo.addListener(SWT.FocusOut,
                                            comboListener);
                                    combo.addListener(SWT.Traverse,
                                            comboListener);
                                    editor.setEditor(combo, item, i);
                                    // The combo always starts on the first currency in the list,
                                    // not on the value the cell already shows.
                                    combo.select(0);
                                    combo.setFocus();
                                }
                            }
                            // A cell was hit, so the search ends after opening at most one editor.
                            return;
                        }
                        if (!visible && rect.intersects(clientArea)) {
                            visible = true;
                        }
                    }
                    if (!visible) {
                        return;
                    }
                    index++;
                }
            }
            
        };
		
        SwtWidgetsFactory.addBlank(parent, 1);
        final Button addButton = SwtWidgetsFactory.addButton(parent, registry
                .getString("billRatesButAdd"));
        addButton.addSelectionListener(new SelectionAdapter() 
        {
            @Override
            public void widgetSelected(SelectionEvent e) 
            {
            	BillRatesDlgWizPage.this.table.deselectAll();
                // A new row starts with a blank name, rate and currency and the controller's
                // default type, and the container mirrors those values.
                TableItem item = new TableItem(table, SWT.NONE);
                String[] values = new String[4];
                values[0] = "";
                values[1] = controller.getDefaultTypeName();
                values[2] = "";
                values[3] = "";
                item.setText(values);
                ScheduleManagement.BillRateContainer container = new ScheduleManagement.BillRateContainer();
                container.name = values[0];
                container.type = controller.getDefaultType();
                container.rate = values[2];
                container.currency = values[3];
                // The key returned by the model is stored on the item, so listeners can still find
                // the model row after other rows are removed and table indices shift.
                item.setData(BillRatesModel.ROW_KEY, Integer.valueOf(model.addRow(
                        container)));

                // Opens the name editor on the new row at once, so the user can type a name
                // straight after clicking Add.
                StyledText text = new StyledText(table, SWT.NONE);
                Listener textListener = new TextListener(item,
                        text, 0, BillRatesDlgWizPage.this);
                text.addListener(SWT.FocusOut, textListener);
                text.addListener(SWT.Traverse, textListener);
                editor.setEditor(text, item, 0);
                text.setText(item.getText(0));
                text.selectAll();
                text.setFocus();
                
                
            }
        });

        final Button delButton = SwtWidgetsFactory.addButton(parent,
                registry.getString("billRatesButDel"));
        delButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
               
            	// Row keys are read from the items before table.remove, because removal disposes
            	// the items and shifts the indices.
            	int[] selections = table.getSelectionIndices();
                int[] rowKeys = new int[selections.length];
                for (int i = 0; i < rowKeys.length; i++) {
                    TableItem it = table.getItem(selections[i]);
                    rowKeys[i] = ((Integer) it
                            .getData(BillRatesModel.ROW_KEY)).intValue();
                }
                model.removeRows(rowKeys);
                table.remove(selections);
                if (selections.length > 0) {
                	// Selects the row just above selections[0], clamped to 0; e.g. if
                	// selections[0] is 3 then row 2 is selected, and deleting row 0 selects row 0.
                	int newSel = selections[0]-1;
                    if ( newSel < 0) 
                    {
                        newSel = 0;
                    }
                    BillRatesDlgWizPage.this.table.select(newSel);
                }
            }
        });

        SwtWidgetsFactory.addBlank(parent, 1);
        Button[] buttons = null;

        int flags = 0;
        
		boolean isDBA = false;
		String roleName = null;
		// Reads admin status and role name from the default session; a TCException leaves both
		// values at "not privileged".
		try 
		{
			TCSession session = (TCSession) Activator.getDefault()
                    .getSessionService().getDefaultSession();
			isDBA = session.isUserSystemAdmin();
			roleName = session.getRole().getStringProperty("role_name");
		} 
		catch (TCException e1) 
		{
			roleName = null;
			isDBA = false;
		}
		
		// Only the CostDBA role or a system administrator gets the cell-editing listener; anyone
		// else sees the rates read-only, with Add and Delete disabled.
		if ( "CostDBA".equals(roleName) || isDBA )
			table.addListener(SWT.MouseDown, tableListener);
		else
		{
			addButton.setEnabled(false);
		   	delButton.setEnabled(false);
		}     	
        
        parent.pack();
        // The parent composite itself becomes this page's control.
        setControl(parent);
        
		
	}
	
    /**
     * Reports whether an edit changed the cell, treating null and the empty string as the same
     * blank value. For example ("a","b"), ("a","") and (null,"b") give true, while ("a","a") and
     * ("",null) give false.
     */
    public static boolean validateTextChange(String previous, String current) 
    {
        boolean changed = false;
        if (previous != null && previous.length() > 0) 
        {
            if (current != null && current.length() > 0
                    && !previous.equals(current)) {
                changed = true;
            } else if (current == null || current.length() == 0) {
                changed = true;
            }
        } else if (current != null && current.length() > 0) {
            changed = true;
        }
        return changed;
    }	
    
    /**
     * Commits a combo edit on the type or currency column to the model and keeps the currency cell
     * in step with the chosen type.
     */
    class ComboListener implements Listener {
        TableItem item;
        Combo combo;
        int column;

        public ComboListener(TableItem item, Combo combo, int column) {
            this.item = item;
            this.combo = combo;
            this.column = column;
        }

        public void handleEvent(final Event e) {
            boolean updateModel = false;
            String oldText = item.getText(column);

            String newText = null;
            switch (e.type) {
            // Return commits and then falls through to Escape's disposal. Escape alone disposes
            // without reading the combo, so newText stays null and the model is left unchanged.
            // Setting doit to false cancels the key's normal traversal.
            case SWT.Traverse:
                switch (e.detail) {
                case SWT.TRAVERSE_RETURN:
                    newText = combo.getText();
                    updateModel = validateTextChange(oldText, newText);
                    item.setText(column, newText);
                    // FALL THROUGH
                case SWT.TRAVERSE_ESCAPE:
                    combo.dispose();
                    e.doit = false;
                }
                break;
            // Losing focus commits the value the same way Return does.
            case SWT.FocusOut:
                newText = combo.getText();
                updateModel = validateTextChange(oldText, newText);
                item.setText(column, newText);
                combo.dispose();
                break;
            }
            // The row key stored on the item finds the model entry, so this still works after
            // other rows have been deleted.
            if (updateModel) {
                int row = ((Integer) item.getData(BillRatesModel.ROW_KEY))
                        .intValue();
                model.updateEntry(row, column, item.getText(column));

                // Choosing a type-1 value resets the currency to the first listed currency, and
                // switching the type column to any other type blanks it. The currency cell is
                // written back to the model in both cases.
                int type = controller.getType(newText);
                if (type == 1) {
                    item.setText(CURRENCY_COL, controller.currencyList[0]);
                } else if (column == TYPE_COL) {
                    item.setText(CURRENCY_COL, "");
                }

                model.updateEntry(row, CURRENCY_COL, item.getText(CURRENCY_COL));
                // Clears only the rate shown in the cell; the model's rate entry is not touched
                // here.
                item.setText(RATE_COL, "");

            }
        }
    }    
    
    /**
     * Commits a StyledText edit on the name or rate column, parsing and reformatting a rate before
     * it reaches the model.
     */
    class TextListener implements Listener 
    {
        TableItem item;
        StyledText text;
        int column;
        
        /**
         * Held to reach the page's registry for the error messages.
         */
        BillRatesDlgWizPage page;
                
        public TextListener(TableItem item, StyledText text, int column,
        		BillRatesDlgWizPage page) 
        {
            this.item = item;
            this.text = text;
            this.column = column;
            this.page = page;
        }

        public void handleEvent(final Event e) 
        {
            boolean updateModel = false;
            String oldText = item.getText(column);

            String newText = null;
            switch (e.type) 
            {
            case SWT.Traverse:
                switch (e.detail) 
                {
                case SWT.TRAVERSE_RETURN:
                    newText = text.getText();
                    updateModel = validateTextChange(oldText, newText);
                    item.setText(column, newText);
                    // FALL THROUGH
                case SWT.TRAVERSE_ESCAPE:
                    text.dispose();
                    e.doit = false;
                }
                break;
            case SWT.FocusOut:
                newText = text.getText();
                updateModel = validateTextChange(oldText, newText);
                item.setText(column, newText);
                text.dispose();
                break;
            }
            if (updateModel) {
            	
                boolean forgetIt = false;
                int type;
                BigDecimal nbr = null;
                // Only a non-empty rate is parsed; a cleared rate or a name goes straight to the
                // model update below.
                if (column == RATE_COL && newText != null && newText.length() > 0) 
                {                    
                    type = controller.getType(item.getText(TYPE_COL));
                    // monetary rates are parsed with the row's currency
                    if (type == 1) 
                    {
                        try
                        {
                            // On success the cell shows the rate reformatted for the row's
                            // currency, and nbr keeps the parsed value for persistence.
                            nbr = CurrencyFormatter.parse(newText, item.getText(CURRENCY_COL));
                            forgetIt = false;
                            item.setText(column, CurrencyFormatter.format(nbr, item.getText(CURRENCY_COL)));
                        } 
                        catch (ParseException ex) 
                        {
                            MessageBox.post(getShell(), page.registry
                                            .getString("billRates.RATE_FORMAT_ERR"),
                                            page.registry.getString("billRates.TITLE"),
                                            1);
                            forgetIt = true;
                            item.setText(column, "");
                        }
                    } 
                    else 
                    {
                        // Other types are parsed with the default locale's number format,
                        // fractions included.
                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setParseIntegerOnly(false);
                        try 
                        {
                            Number number = format.parse(newText);
                            if ( number == null)
                            {
                                MessageBox.post(getShell(), page.registry
                                        .getString("billRates.RATE_FORMAT_ERR"),
                                        page.registry.getString("billRates.TITLE"),
                                        1);
                                forgetIt = true;                            
                                item.setText(column, "");
                            }
                            else
                            {
                            	// The cell shows the parsed number followed by 'x' while nbr holds
                            	// its value; e.g. input 1.5 displays as 1.5x and input 2 as 2x.
                            	nbr = new BigDecimal(number.doubleValue());
                                forgetIt = false;    
                                item.setText(column, number.toString()+'x');                           	                               	
                            }                            
                        } 
                        catch (ParseException pe) 
                        {
                            // A parse failure posts the format error and blanks the cell.
                            forgetIt = true;
                            MessageBox.post(getShell(), page.registry
                                    .getString("billRates.RATE_FORMAT_ERR"),
                                    page.registry.getString("billRates.TITLE"),
                                    1);
                            item.setText(column, "");
                        }
                    }
                }
                // A failed rate parse sets forgetIt, which skips the model update, so the model
                // keeps its earlier rate while the cell shows blank. Name edits are always
                // written.
                if (column == NAME_COL || !forgetIt) 
                {
                    int key = ((Integer) item.getData(BillRatesModel.ROW_KEY)).intValue();

                    // A name or a cleared rate goes to the model as the cell text; a parsed rate
                    // goes in as nbr in persistence format rather than the displayed text.
                    if (column == NAME_COL || newText == null || newText.length() == 0)
                    {
                        model.updateEntry(key, column, item.getText(column));
                    }
                    else
                    {
                    	model.updateEntry(key, RATE_COL, 
                    			CurrencyFormatter.formatForPersistence(nbr));
                    }
                }
            }
        }
    }

}
