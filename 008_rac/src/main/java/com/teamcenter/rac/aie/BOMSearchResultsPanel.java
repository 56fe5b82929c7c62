package com.teamcenter.rac.aie;

import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Runs the query of a search criteria panel with the values entered in it and lists the
 * components found. The query runs off the event thread; once closeSignaled() is called, a
 * search still running no longer fills the list.
 */
public class BOMSearchResultsPanel extends JPanel
{
	private Frame parent;
	private TCSession session;
	private SearchCriteriaPanel criteriaPanel;
	private DefaultListModel resultsModel = new DefaultListModel();
	private JList resultsList;
	private JLabel statusLabel = new JLabel(" ");
	private volatile boolean closed = false;

	/**
	 * BOMSearchResultsPanel constructor. Starts the search at once.
	 *
	 * @param parent Frame - The parent frame, for error messages.
	 * @param session TCSession - The current session.
	 * @param criteriaPanel SearchCriteriaPanel - The panel holding the query and its values.
	 */
	public BOMSearchResultsPanel(Frame parent, TCSession session, SearchCriteriaPanel criteriaPanel)
	{
		super(new BorderLayout());
		this.parent = parent;
		this.session = session;
		this.criteriaPanel = criteriaPanel;
		resultsList = new JList(resultsModel);
		add(new JScrollPane(resultsList), BorderLayout.CENTER);
		add(statusLabel, BorderLayout.SOUTH);
		startSearch();
	}

	/**
	 * Reads the entry names and values and executes the query on a worker thread.
	 */
	private void startSearch()
	{
		final TCComponentQuery query = criteriaPanel.getQuery();
		if (query == null)
		{
			return;
		}
		Vector paramNames = new Vector();
		Vector paramValues = new Vector();
		criteriaPanel.getEntryValues(paramNames, paramValues, null);
		final String[] names = (String[]) paramNames.toArray(new String[paramNames.size()]);
		final String[] values = (String[]) paramValues.toArray(new String[paramValues.size()]);
		Thread searchThread = new Thread("BOMSearchResults")
		{
			public void run()
			{
				try
				{
					final TCComponent[] found = query.execute(names, values);
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							showResults(found);
						}
					});
				}
				catch (final Exception e)
				{
					if (!closed)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								MessageBox.post(parent, e);
							}
						});
					}
				}
			}
		};
		searchThread.setDaemon(true);
		searchThread.start();
	}

	/**
	 * Fills the list with the components found, unless the panel was closed meanwhile.
	 */
	private void showResults(TCComponent[] found)
	{
		if (closed)
		{
			return;
		}
		resultsModel.clear();
		int count = found == null ? 0 : found.length;
		for (int i = 0; i < count; i++)
		{
			resultsModel.addElement(found[i]);
		}
		statusLabel.setText(Integer.toString(count));
		revalidate();
		repaint();
	}

	/**
	 * Signals that the panel is being closed: results of a running search are dropped and the
	 * list is emptied.
	 */
	public void closeSignaled()
	{
		closed = true;
		resultsModel.clear();
	}
}
