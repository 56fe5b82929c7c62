/*
 * Lists the session's system-defined saved queries in a search panel, loading them once through an
 * operation queued on the session and then filling the list on the Swing event thread. When the
 * user has favorite or non-favorite searches, the list is rebuilt as favorites in their given
 * order, then non-favorites sorted by name. Otherwise all system queries are sorted by name and
 * the names in the fixed common-search list are moved to the top. If query classes were set
 * beforehand, only queries of those types are shown, grouped by class with separators between
 * groups.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class SystemDefinedSearchPanel extends AbstractSearchListPanel implements ActionListener
{
	/**
	 * Display names moved to the top, in this order, when the user has no favorites; names that
	 * match no query are skipped.
	 */
	private static final String[] commonSearches =
			{"Dataset Keyword Search", "General...", "Item ID", "Item Revision...", "Item - simple",};
	/**
	 * boolean if the asynch operation has already occured
	 */
	private boolean loaded = false;
	/**
	 * Array of QueryClasses to be used in filtering
	 * the system provided queries
	 */
	private String[] savedQueryClasses;

	/**
	 * Constructor
	 *
	 * @param session
	 */
	public SystemDefinedSearchPanel(TCSession session)
	{
		super( session);
	}

	/**
	 * Fetches the saved searches and load them in search list
	 */
	@Override
	protected void loadSearches()
	{

		// If already loaded just return back
		if (loaded)
			return;

		// Create the asynch operation
		AbstractAIFOperation operation = new AbstractAIFOperation(r.getString("SaveSearchDialog.TITLE"))
		{
			@Override
			public void executeOperation()
			{
				try
				{
					// Becomes the separator position: with 3 favorites and 5 non-favorites, a
					// separator is later inserted at index 3.
					int startOfNonFavoriteSearch = 0;

					List childs = null;
					List systemdefinedSearch = SearchServiceManager.getInstance(SystemDefinedSearchPanel.this.session).getSystemDefinedQueries();
					List favoriteSearch = SearchServiceManager.getInstance(SystemDefinedSearchPanel.this.session).getUserFavoriteSearches();
					List nonFavoriteSearch = SearchServiceManager.getInstance(SystemDefinedSearchPanel.this.session).getNonFavoriteSearches();

					// With neither list present, the full system list is shown sorted; otherwise
					// that same list object is cleared and refilled, so it is what gets displayed.
					if (favoriteSearch.isEmpty() && nonFavoriteSearch.isEmpty())
					{
						childs = systemdefinedSearch;

						Collections.sort(childs, new MyComparator());

					}
					else
					{
						if (systemdefinedSearch != null)
							systemdefinedSearch.clear();
						if (!favoriteSearch.isEmpty())
						{
							startOfNonFavoriteSearch = favoriteSearch.size();

							systemdefinedSearch.addAll(favoriteSearch);
						}
						if (!nonFavoriteSearch.isEmpty())
						{
							Collections.sort(nonFavoriteSearch, new MyComparator());

							systemdefinedSearch.addAll(nonFavoriteSearch);
						}
					}
					// create the list in swing thread
					setDisplayPanel(systemdefinedSearch, favoriteSearch, nonFavoriteSearch, startOfNonFavoriteSearch);
				}
				catch (Exception e)
				{
					// The list is never filled on failure, so loaded stays false and a later
					// loadSearches call queues the work again.
					logger.error("Unable to expand get system defined Search", e);

					MessageBox.post(Utilities.getCurrentFrame(), e);
				}
			}

		};
		// Queued rather than run inline, so loadSearches returns before the list is filled and
		// before loaded becomes true.
		session.queueOperation(operation);
	}

	/**
	 * Sets the list data
	 *
	 * @param searches
	 */
	private void setDisplayPanel(final List searches, final List favorites, final List nonFavorites,
			int commonSize)
	{
		// List model changes are made on the Swing event thread, while the fetch above runs in the
		// queued operation.
		SwingUtilities.invokeLater(new Runnable()
		{

			// Local copy because the no-favorites branch replaces it with the count of common
			// searches moved to the front.
			int commonSizeLocal = commonSize;

			@Override
			public void run()
			{
				if (savedQueryClasses != null && savedQueryClasses.length > 0)
				{
					List displayableSearches = getDisplayableSearches(searches);
					if (displayableSearches != null && displayableSearches.size() > 0)
					{
						// Walks backward from the last class; when an entry is not of the current
						// class, a separator goes after it and the pointer steps back. For classes
						// [A,B] and [a1,a2,b1]: b1 matches B, a2 does not, so the separator lands
						// at index 2, giving [a1,a2,sep,b1]. Inserting at i+1 leaves the indices
						// still to be visited unchanged.
						int classPointer = savedQueryClasses.length - 1;
						for (int i = displayableSearches.size() - 1; i >= 0; i--)
						{
							TCComponentQuery query = (TCComponentQuery) displayableSearches.get(i);
							if (!isItemQueryOfClass(query, savedQueryClasses[classPointer]))
							{
								displayableSearches.add(i + 1, new JSeparator());
								classPointer--;
							}

						}
						setListValues(displayableSearches.toArray());
					}
				}
				else
				{
					// A separator is added only when 0 < count < size, so none appears at the very
					// start or end; 2 common searches among 10 put it at index 2.
					if (favorites.isEmpty())
						commonSizeLocal = listCommonSearchesFirst(searches);
					if (commonSizeLocal > 0 && commonSizeLocal < searches.size())
						searches.add(commonSizeLocal, new JSeparator());

					// An empty result leaves the list as it was.
					if (searches != null && searches.size() > 0)
					{
						setListValues(searches.toArray());
					}
				}
				// Set even when nothing was shown, so loadSearches does not fetch again.
				loaded = true;
			}
		});

	}

	/**
	 * Moves every query whose name is in commonSearches to the front, in commonSearches order, and
	 * returns how many were moved; for [X, Item ID, General...] it yields [General..., Item ID, X]
	 * and 2.
	 */
	private int listCommonSearchesFirst(List searches)
	{
		List common = new ArrayList();
		for (int idx = 0; idx < commonSearches.length; idx++)
		{
			TCComponentQuery query = findCommonSearch(searches, commonSearches[idx]);
			if (query != null)
			{
				searches.remove(query);
				common.add(query);
			}
		}
		searches.addAll(0, common);

		return common.size();
	}

	/**
	 * Returns the first query whose display name equals name exactly, or null.
	 */
	private TCComponentQuery findCommonSearch(List searches, String name)
	{
		TCComponentQuery query = null;
		for (int i = 0; i < searches.size(); i++)
		{
			query = (TCComponentQuery) searches.get(i);
			if (name.equals(query.toString()))
				return query;
		}
		return null;
	}

	@Override
	public TCComponentSearch getSelectedSearch()
	{
		// Separators and an empty selection yield null.
		if (this.getSelectedValue() != null && getSelectedValue() instanceof TCComponentQuery)
			return new TCComponentSearch((TCComponentQuery) getSelectedValue());
		else
			return null;
	}

	/**
	 * Copies the selected search when the copy history search command is received
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The selection passed on may be null when a separator or nothing is selected.
		if (event.getActionCommand().equals(ChangeSearchDialog.COPY_HISTORY_SEARCH))
		{
			TCComponentSearch selectedSearch = getSelectedSearch();
			manager.copySearch(selectedSearch);
		}
	}

	@Override
	protected ListCellRenderer getCellRenderer()
	{
		return new DefaultListCellRenderer()
		{

			private IndentIcon icon = new IndentIcon();

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				String text = null;
				// A separator is returned as its own component, so it is drawn as a line rather
				// than as text.
				if (value instanceof JSeparator)
					return (JSeparator) value;

				if (value instanceof TCComponentQuery)
				{
					TCComponentSearch search = new TCComponentSearch((TCComponentQuery) value);
					text = value.toString();
					// The default search gets its own icon
					if (SearchServiceManager.getInstance(((TCComponentQuery) value).getSession()).isDefaultSearch(search))
						icon.setIcon(r.getImageIcon("defaultSearch.ICON"));
					else
					{

						icon.setIcon(r.getImageIcon("TcQuery.ICON"));

					}
					// A failed lookup of the description leaves the tooltip null.
					String queryDescription = null;
					{
						try
						{
							queryDescription = ((TCComponentQuery) value).getProperty("query_desc");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					setToolTipText(queryDescription);
				}

				// Non-query values get null text; every row gets the same one-level indent icon.
				setText(text);
				icon.setDepth(1);
				setIcon(icon);

				if (isSelected)
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else
				{
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				setEnabled(list.isEnabled());
				setFont(list.getFont());
				setOpaque(true);

				return this;
			}
		};
	}

	/**
	 * Selects the search in the list with given name
	 *
	 * @param selectedSearch
	 */
	@Override
	protected void selectSearch(String selectedSearch)
	{
		int count = searchesList.getModel().getSize();

		Object object = null;
		Object found = null;
		TCComponentQuery query = null;
		for (int i = 0; i < count; i++)
		{
			object = searchesList.getModel().getElementAt(i);
			if (object instanceof TCComponentQuery)
			{
				query = (TCComponentQuery) object;

				// Matches on display name only; the first match wins.
				if (selectedSearch.equals(query.toString()))
				{
					found = object;
					break;
				}
			}
		}
		/**
		 * Select the searh
		 */
		searchesList.setSelectedValue(found, true/* Scroll List to seleted Element */);
	}

	/**
	 * Only takes effect if set before the event-thread step of the first load, since later
	 * loadSearches calls return early.
	 */
	protected void setQueryClasses(String[] classes)
	{
		savedQueryClasses = classes;
	}

	private List getDisplayableSearches(List searches)
	{
		List modifiedSearchResults = null;
		if (savedQueryClasses != null)
		{
			modifiedSearchResults = new ArrayList();
			TCComponentQuery query = null;
			// The outer loop over classes groups the result by class in the given order, which the
			// separator walk relies on; a query matching several classes appears once per class.
			for (int i = 0; i < savedQueryClasses.length; i++)
			{
				for (int j = 0; j < searches.size(); j++)
				{
					query = (TCComponentQuery) searches.get(j);
					if (isItemQueryOfClass(query, savedQueryClasses[i]))
						modifiedSearchResults.add(searches.get(j));
				}
			}
		}
		else
			modifiedSearchResults = searches;

		return modifiedSearchResults;
	}

	/**
	 * Only queries whose flag is the local-domain or run-by-usage value qualify; isTypeOf also
	 * accepts subtypes, and any exception, such as an unknown class name, yields false.
	 */
	private boolean isItemQueryOfClass(TCComponentQuery item, String itemClassId)
	{
		boolean result = false;
		try
		{
			String queryFlag = item.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
			if (queryFlag.equals(TCComponentQuery.QRY_DOMAIN_LOCAL) || queryFlag.equals(TCComponentQuery.QRY_RUN_BY_USAGEWC))
			{
				String queryClassName = item.getProperty(TCComponentQuery.PROP_QUERY_CLASS);
				// Just check the type compatibility => matching entries, as well as sub-types.
				if (session.getTypeComponent(queryClassName).isTypeOf(itemClassId))
				{
					result = true;
				}
			}
		}
		catch (Exception e)
		{
			return result;
		}
		return result;
	}

	/**
	 * Orders queries by display name using case-sensitive String comparison.
	 */
	static class MyComparator implements Comparator<TCComponentQuery>
	{
		@Override
		public int compare(TCComponentQuery arg0, TCComponentQuery arg1)
		{
			return arg0.toString().compareTo(arg1.toString());
		}
	}

}
