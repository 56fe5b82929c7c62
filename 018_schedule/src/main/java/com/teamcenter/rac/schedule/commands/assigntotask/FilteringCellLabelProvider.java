/*
 * Labels one column of a filtering table whose rows are FilteringTableModel objects, giving the
 * discipline, resource pool, qualification or level text by column index. update places a ticked
 * SWT check button over each non-empty cell through a TableEditor. It keeps one button and one
 * editor per row element in maps, so repeated updates reuse them instead of creating new widgets.
 * The first two columns take their icons from the Discipline and ResourcePool type icons.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class FilteringCellLabelProvider extends ColumnLabelProvider
{
    /**
     * The column this provider was built for. getText and getImage use it, while update uses the
     * cell's own column index for its text.
     */
    int iColumnIndex = 0;
    /**
     * Keyed by row element, so one provider instance holds at most one button per row.
     */
    Map<Object,Button> buttons = new HashMap<Object, Button>();
    private Map<Object,TableEditor> editors = new HashMap<Object, TableEditor>();

    private TCSession tcSession;
    private TaskAssignmentDialog taskAssignmentDialog   = null;
    
    public FilteringCellLabelProvider(int columnIndex, TCSession session, TaskAssignmentDialog tad) {
        iColumnIndex = columnIndex;
        tcSession = session;
        taskAssignmentDialog = tad;
    }
    
    @Override
    public String getText(Object element) 
    {
        FilteringTableModel model = (FilteringTableModel) element; 
        switch(iColumnIndex) {
        case 0: return model.getDisciplineName();
        case 1: return model.getGroupRoleName();
        case 2: return model.getQualificationName();
        case 3: return model.getLevelName();
        }
        return "";
    }
    
    @Override
    public Image getImage(Object element) 
    {
        Image image = null;
        try {
            switch(iColumnIndex) {
            case 0:
                // A failed type lookup is caught and the cell gets no icon. Columns 2 and 3 never
                // get one.
                image = TypeImageCache.getSWTIcon(tcSession.getTypeComponent("Discipline"));
                break;
            case 1:
                image = TypeImageCache.getSWTIcon(tcSession.getTypeComponent("ResourcePool"));
                break;
            }
        } catch (TCException e) {
            // No icon available; leave the image empty
        }
        return image;
    }

    @Override
    public void update(ViewerCell cell) 
    {
        TableItem item = (TableItem) cell.getItem();
        String text = "";
        FilteringTableModel rowSel = (FilteringTableModel) cell.getElement();
        
        switch(cell.getColumnIndex()) {
        case 0: text = rowSel.getDisciplineName(); break;
        case 1: text = rowSel.getGroupRoleName(); break;
        case 2: text = rowSel.getQualificationName(); break;
        case 3: text = rowSel.getLevelName(); break;
        }

        Image i = getImage(rowSel);
        
        // Cells with empty text get no button, so a row with no qualification text shows nothing
        // in that column.
        if (text.length() > 0) 
        {
            Button button = null;
            if(buttons.containsKey(cell.getElement()))
                button = buttons.get(cell.getElement());
            else
            {
                button = new Button( (Composite) cell.getViewerRow().getControl(), SWT.CHECK);
                buttons.put(cell.getElement(), button);
            }
            button.setText(text);
            button.setImage(i);
            Rectangle rect = cell.getBounds();
            button.setSize(rect.width, rect.height);
            TableEditor editor = editors.get(cell.getElement());
            if (editor == null)
            {
                editor = new TableEditor(item.getParent());
                editors.put(cell.getElement(), editor);
            }
            // The editor stretches the button over the whole cell and is laid out again against
            // the current item and column on each update.
            editor.grabHorizontal = true;
            editor.grabVertical = true;
            editor.setEditor(button, item, cell.getColumnIndex());
            editor.layout();
            // Every update ticks the button again, so a box the user has cleared is ticked once
            // more on the next refresh.
            button.setSelection(true);
        }
    }
}
