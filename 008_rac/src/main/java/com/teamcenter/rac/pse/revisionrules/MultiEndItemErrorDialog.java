/*
 * The constructor gathers every row from the response's partial errors before the dialog opens.
 * createDialogArea then only draws those rows into a two-column table. Each error's client index
 * is mapped back into the end item array the caller passed in. The result list is preset to FALSE
 * and is changed only by the OK and Cancel overrides, each of which sets it before the base class
 * closes the dialog. getEndItemsWithErrors can be called right after construction, because
 * collecting the errors does not depend on the dialog having been shown.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ErrorStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Shows the end items of an effectivity group that the server refused (the partial errors of the
 * response, each naming the end item by its index) with their messages, and asks whether to go on
 * with the others. The result holds one Boolean: true to go on.
 */
public class MultiEndItemErrorDialog extends SelectionDialog
{
    private final InterfaceAIFComponent[] m_endItems;
    private final ServiceData m_response;
    private final List<InterfaceAIFComponent> m_endItemsWithErrors = new ArrayList<>();
    private final List<String> m_messages = new ArrayList<>();
    private final Registry m_reg = Registry.getRegistry(this);

    public MultiEndItemErrorDialog(Shell shell, InterfaceAIFComponent[] endItems, ServiceData response)
    {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // A null array becomes empty, so the index checks in collectErrors need no null test.
        // Every client index is then out of range and every end item cell is blank.
        m_endItems = endItems == null ? new InterfaceAIFComponent[0] : endItems;
        m_response = response;
        setTitle(m_reg.getString("multiEndItemError.TITLE", "End Item Errors"));
        setMessage(m_reg.getString("multiEndItemError.MESSAGE", "These end items could not be set. Continue with the others?"));
        collectErrors();
        // This preset keeps the result FALSE whenever neither okPressed nor cancelPressed runs.
        setResult(Arrays.asList(new Object[] { Boolean.FALSE }));
    }

    private void collectErrors()
    {
        if (m_response == null)
            return;
        // Each partial error gives exactly one table row, even when it maps to no end item or
        // repeats an end item already listed.
        for (int i = 0; i < m_response.sizeOfPartialErrors(); i++)
        {
            ErrorStack error = m_response.getPartialError(i);
            InterfaceAIFComponent item = null;
            // A missing, negative or too-large index leaves the item null. For example, index 3
            // with two end items gives a row whose end item cell is empty.
            if (error.hasClientIndex() && error.getClientIndex() >= 0 && error.getClientIndex() < m_endItems.length)
                item = m_endItems[error.getClientIndex()];
            StringBuilder text = new StringBuilder();
            for (String message : error.getMessages())
            {
                if (text.length() > 0)
                    text.append(' ');
                text.append(message);
            }
            // This list holds each end item once, in the order of its first error, while the rows
            // keep one entry per error.
            if (item != null && !m_endItemsWithErrors.contains(item))
                m_endItemsWithErrors.add(item);
            // The tab separates the two cells. createDialogArea splits on the first tab only, so
            // any tabs inside the messages stay in the error cell.
            m_messages.add((item == null ? "" : item.toString()) + "\t" + text);
        }
    }

    /** The end items the server refused. */
    public List<InterfaceAIFComponent> getEndItemsWithErrors()
    {
        // A copy is returned, so callers cannot change the dialog's list.
        return new ArrayList<>(m_endItemsWithErrors);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        // This shows the text given to setMessage in the constructor, above the table.
        createMessageArea(area);
        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.heightHint = 150;
        data.widthHint = 450;
        table.setLayoutData(data);
        TableColumn itemColumn = new TableColumn(table, SWT.NONE);
        itemColumn.setText(m_reg.getString("multiEndItemError.ENDITEM", "End Item"));
        itemColumn.setWidth(150);
        TableColumn messageColumn = new TableColumn(table, SWT.NONE);
        messageColumn.setText(m_reg.getString("multiEndItemError.ERROR", "Error"));
        messageColumn.setWidth(300);
        for (String row : m_messages)
        {
            TableItem tableItem = new TableItem(table, SWT.NONE);
            tableItem.setText(row.split("\t", 2));
        }
        // With no partial errors the table stays empty and this label says so. OK still answers
        // TRUE in that case.
        if (m_messages.isEmpty())
            new Label(area, SWT.NONE).setText(m_reg.getString("multiEndItemError.NONE", "No errors."));
        return area;
    }

    @Override
    protected void okPressed()
    {
        // The result is set before super.okPressed, which closes the dialog.
        setResult(Arrays.asList(new Object[] { Boolean.TRUE }));
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        setResult(Arrays.asList(new Object[] { Boolean.FALSE }));
        super.cancelPressed();
    }
}
