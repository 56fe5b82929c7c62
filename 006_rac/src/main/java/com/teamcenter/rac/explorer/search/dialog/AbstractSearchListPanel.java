/*
 * Base Swing panel that shows searches in a single-selection list inside a scroll pane, and leaves
 * the list's cell look, its loading and the selected-search lookup to subclasses. The constructor
 * builds the list at once. Each time the panel is made visible, the subclass's loadSearches runs
 * again. Callers fill the list through setListValues, which rebuilds the DefaultListModel, and add
 * mouse or selection listeners that go straight to the inner JList.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public abstract class AbstractSearchListPanel extends JPanel
{
	protected TCSession session = null;
	protected Registry r = null;
	protected Logger logger = null;
	SearchListManager manager = null;

	JList searchesList = null;

	public AbstractSearchListPanel(TCSession session) {
		this.session = session;
		this.r = Registry.getRegistry((Object)this);
		this.logger = Logger.getLogger(getClass());
		try {
			// initilize calls the abstract getCellRenderer while this superclass constructor is
			// still running, so a subclass override runs before the subclass's own field
			// initializers; any exception from the build is only printed and the panel is left
			// partly built.
			initilize();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void initilize() {
		setLayout(new BorderLayout());
		createSearchListPane();
    }

	
	protected void createSearchListPane() {
		// The model must stay a DefaultListModel, because setListValues casts to it when filling
		// the list.
		DefaultListModel listModel = new DefaultListModel();
		searchesList = new JList(listModel);
		searchesList.setCellRenderer(getCellRenderer());
		searchesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(searchesList), BorderLayout.CENTER);
	}

	protected void handleRightMouseClick(MouseEvent event) {}

	protected void setSelected(Point point) {}

	protected abstract ListCellRenderer getCellRenderer();
   
    public void addListMouseListener(MouseListener listener) {
		// A null listener is ignored here, unlike addSelectionListener, which passes its argument
		// straight to the list.
		if(listener != null) {
			searchesList.addMouseListener(listener);
		}
    }

    protected abstract void loadSearches(); 
    
	protected void reLoadSearches() {
		loadSearches();
	}



	protected void setSearchListManager(SearchListManager listManager) {
		this.manager = listManager;
	}

	protected void selectSearch(String searchName) {

	}

	public abstract TCComponentSearch getSelectedSearch();

	protected void addSelectionListener(ListSelectionListener listener) {
		this.searchesList.addListSelectionListener(listener);
	}
    
    public static void setListValues(JList listComp, Object listValue)
    {
		if(listValue == null) {
			((DefaultListModel)listComp.getModel()).removeAllElements();
		}
        Object values[] = null;
        // Arrays are used as they are and a Collection is copied with toArray. Any other non-null
        // value becomes a one-element array, so passing the string "A" leaves a list with the
        // single entry "A"; null just clears the list.
        if(listValue instanceof Object[])
            values = (Object[])listValue;
        else
        if(listValue instanceof Collection)
            values = ((Collection)listValue).toArray();
        else
        if(listValue != null)
            values = (new Object[] {
                listValue
            });
        ((DefaultListModel)listComp.getModel()).removeAllElements();
        if(values != null)
            Utilities.addElements(listComp, values, false, false);
    }

   /**
	查询列表获取当前选择的值
	*/
	public Object getSelectedValue() {
		return this.searchesList.getSelectedValue();
	}

   /**
	设置查询列表Model
	*/
    public void setListValues(Object listValue)
    {
		setListValues(this.searchesList, listValue);
    }

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every show reloads the searches, so repeated setVisible(true) calls fetch the list
		// again.
		if(visible) {
			loadSearches();
		}
	}

	


}
