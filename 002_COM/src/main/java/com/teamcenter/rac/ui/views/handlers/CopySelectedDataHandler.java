/*
 * Copies the selected rows of a table or tree viewer to the clipboard as tab-separated text, one
 * line per selected item and one field per column property, optionally after a line of column
 * headers. execute passes the viewer's own column properties, while subclasses call the protected
 * formatters with properties of their own. Whether headers are written comes from the extension's
 * initialization data, parsed in setInitializationData before execution. Each field is read from
 * the item's data object by property name through the property source helper.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.common.ColumnProperty;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopySelectedDataHandler extends AbstractHandler implements IExecutableExtension {
    /**
     * Defaults to true; once non-empty initialization data is given, it stays true only if the
     * first colon-separated token equals "true" ignoring case.
     */
    private boolean m_includeHeaderData = true;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Viewer viewer = null;
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        if (part instanceof IViewerView) {
            viewer = ((IViewerView) part).getViewer();
        }
        // Only a column viewer has column properties to drive the copy, so any other part or
        // viewer does nothing.
        if (!(viewer instanceof ColumnViewer)) {
            return null;
        }
        Object[] columnProperties = ((ColumnViewer) viewer).getColumnProperties();
        // With no column properties nothing is copied, even when rows are selected.
        if (columnProperties != null && columnProperties.length > 0) {
            String strDataToCopy = null;
            Control control = viewer.getControl();
            if (control instanceof Table) {
                final Table table = (Table) control;
                strDataToCopy = getTextForSelectedObjects(table, columnProperties, includeHeaderData(), true);
            }
            else if (control instanceof Tree) {
                final Tree tree = (Tree) control;
                strDataToCopy = getTextForSelectedObjects(tree, columnProperties, includeHeaderData(), true);
            }

            if (strDataToCopy != null && strDataToCopy.length() > 0) {
                final Clipboard cb = new Clipboard(Display.getDefault());
                try {
                    cb.setContents(new Object[] {strDataToCopy}, new Transfer[] {TextTransfer.getInstance()});
                }
                finally {
                    cb.dispose();
                }
            }
        }
        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
            throws CoreException {
        // Data "true:extra" gives token "true" and keeps headers; "false" or "no" turns them off;
        // null or empty data leaves the default.
        if (data != null && data.toString().length() > 0) {
            String[] props = data.toString().split(":");
            m_includeHeaderData = (props[0] != null && props[0].toString().equalsIgnoreCase("true"));
        }
    }

    /**
     * Formats the table selection and returns "" when nothing is selected or the table has no
     * columns. Header names and property names both come from ColumnProperty when the first prop
     * is one; otherwise headers are the table's column texts and names are extracted from each
     * prop's string. Example: two selected rows with props for columns Name and Type give
     * "Name\tType\nx1\ty1\nx2\ty2\n".
     */
    protected String getTextForSelectedObjects(Table table, Object[] props, boolean includeHeaderData,
            boolean addNewline) {
        TableItem[] selItems = table.getSelection();
        if (selItems == null || selItems.length <= 0 || table.getColumnCount() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // First line of the text is the property column names
        if (includeHeaderData) {
            // The type of the first prop alone picks the branch for the whole array, so props must
            // be either all ColumnProperty or none of them.
            if (props.length > 0 && props[0] instanceof ColumnProperty) {
                for (int colIdx = 0; colIdx < props.length; colIdx++) {
                    if (colIdx > 0) {
                        sb.append("\t");
                    }
                    sb.append(((ColumnProperty) props[colIdx]).getDisplayName());
                }
                sb.append("\n");
            }
            else {
                getTextForColumns(table.getColumns(), sb);
            }
        }

        String[] strPropNames = new String[props.length];

        if (props.length > 0 && props[0] instanceof ColumnProperty) {
            for (int colIdx = 0; colIdx < props.length; colIdx++) {
                strPropNames[colIdx] = ((ColumnProperty) props[colIdx]).getPropertyName();
            }
        }
        else {
            for (int colIdx = 0; colIdx < props.length; colIdx++) {
                strPropNames[colIdx] = Utilities.extractPropertyName(props[colIdx].toString());
            }
        }

        // Collect all other lines, 1 line per item selection
        for (int itemIdx = 0; itemIdx < selItems.length; itemIdx++) {
            // A null value leaves an empty field but still gets its tab, so the columns stay
            // aligned.
            for (int idx = 0; idx < strPropNames.length; idx++) {
                String strPropVal = PropertySourceHelper.getText(selItems[itemIdx].getData(),
                        strPropNames[idx]);

                if (idx != 0) {
                    sb.append('\t');
                }
                if (strPropVal != null) {
                    sb.append(strPropVal);
                }
            }
            // Lines are joined without a trailing separator; the last newline is added below only
            // when addNewline is set.
            if (itemIdx != selItems.length - 1) {
                sb.append('\n');
            }
        }

        String strData = sb.toString();
        if (addNewline && strData.length() > 0) {
            // Prevents a double newline when the text already ends in one, as with a header line
            // and no props, where the item lines are empty.
            if (strData.endsWith("\n") == false) { // only 1 carriage return
                strData = strData + "\n";
            }
        }

        return strData;

    }

    /**
     * Tree counterpart of the table formatter with the same line layout; headers always come from
     * the tree's column texts and property names are always extracted from each prop's string.
     */
    protected String getTextForSelectedObjects(Tree tree, Object[] props, boolean includeHeaderData,
            boolean addNewline) {
        TreeItem[] selItems = tree.getSelection();
        if (selItems == null || selItems.length <= 0 || tree.getColumnCount() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // First line of the text is the property column names
        if (includeHeaderData) {
            getTextForColumns(tree.getColumns(), sb);
        }

        String[] strPropNames = new String[props.length];
        for (int colIdx = 0; colIdx < props.length; colIdx++) {
            strPropNames[colIdx] = Utilities.extractPropertyName(props[colIdx].toString());
        }

        // Collect all other lines, 1 line per item selection
        for (int itemIdx = 0; itemIdx < selItems.length; itemIdx++) {
            for (int idx = 0; idx < strPropNames.length; idx++) {
                String strPropVal = PropertySourceHelper.getText(selItems[itemIdx].getData(),
                        strPropNames[idx]);

                if (idx != 0) {
                    sb.append('\t');
                }
                if (strPropVal != null) {
                    sb.append(strPropVal);
                }
            }
            if (itemIdx != selItems.length - 1) {
                sb.append('\n');
            }
        }

        String strData = sb.toString();
        if (addNewline) {
            // An empty result stays empty instead of turning into a lone newline.
            if (strData.length() > 0 && strData.endsWith("\n") == false) { // only 1 carriage return
                strData = strData + "\n";
            }
        }

        return strData;
    }

    /**
     * Joins the item texts with tabs and ends them with a newline; a null or empty column array
     * appends nothing, not even the newline.
     */
    private void getTextForColumns(Item[] cols, StringBuilder sb) {
        if (cols == null || cols.length <= 0) {
            return;
        }

        for (int idx = 0; idx < cols.length; idx++) {
            if (idx != 0) {
                sb.append('\t');
            }
            sb.append(cols[idx].getText());
        }
        sb.append('\n');
    }

    private boolean includeHeaderData() {
        return m_includeHeaderData;
    }
}
