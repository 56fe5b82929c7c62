/*
 * Hosts the query preference tabs, a general search tab, a favorites tab and a remote tab, each
 * built from the session and shown in one tabbed pane. Saving goes to all three panels, but only
 * the general panel's result is returned. Preference change events push new values into the
 * general panel or reload the favorites panel. Component events that create or delete queries also
 * reload the favorites panel.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.explorer.common.FavoriteOptionPanel;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.explorer.common.RemoteOptionPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

public class QueryPanel extends AbstractPreferencesPanel
{
	public static final String DATASET_DISPLAY_OPTIONS_PREF = "QRY_dataset_display_option";
	public static final String SEARCH_HIERARCHY_OPTIONS_PREF = "QRY_search_classification_hierarchy";
	public static final String SEARCH_TYPE_HIERARCHY_OPTIONS_PREF = "QRY_search_type_hierarchy";
	protected static String SEARCH_LIMIT_PREF = "WSOM_find_set_search_limit";
	public static final String PATTERN_MATCH_STYLE_PREF = "TC_pattern_match_style";
	public static final String FIND_LIST_SEPERATOR = "WSOM_find_list_separator";
	public static final String ESCAPE_CHAR_PREF = "TC_escape_character";
	protected ButtonGroup wildcardPrefGroup;
	private JTabbedPane preferencePane;
	protected JCheckBox latestDatasetCB;
	protected JCheckBox searchHierarchyCB;
	protected JCheckBox enableHierarchicalTypeSearchCB;
	private SearchGeneralPrefPanel generalPanel;
	private RemoteOptionPanel remotepanel;
	private FavoriteOptionPanel favoritePanel;

	public QueryPanel(TCSession session)
	{
		super(session);
		setPropertyPanel();
	}

	/**
	 * createOptionTabs must run first because the size is read from the general panel it builds;
	 * the result is that panel's preferred size plus 6 pixels in width and 30 in height.
	 */
	protected void setPropertyPanel()
	{
		setLayout(new BorderLayout());

		createOptionTabs();

		add(this.preferencePane, "Center");

		Dimension preferredSize = this.generalPanel.getPreferredSize();
		preferredSize.width += 6;
		preferredSize.height += 30;
		setPreferredSize(preferredSize);
	}

	/**
	 * Tabs are added in the order general, favorites, remote; each title is the panel's toString
	 * value.
	 */
	protected void createOptionTabs()
	{
		this.preferencePane = new JTabbedPane();
		this.generalPanel = createGeneralPanel();
		this.remotepanel = createRemotePreferencesPanel();
		this.favoritePanel = createFavoritePreferencesPanel();
		addTab(this.generalPanel.toString(), this.generalPanel);
		addTab(this.favoritePanel.toString(), this.favoritePanel);
		addTab(this.remotepanel.toString(), this.remotepanel);
	}

	protected void addTab(String title, Component component)
	{
		this.preferencePane.addTab(title, component);
	}

	private SearchGeneralPrefPanel createGeneralPanel()
	{
		return new SearchGeneralPrefPanel(getSession(), "searchGeneralOptions");
	}

	public void readPreferences()
	{
	}

	/**
	 * Only the general panel returns a list; the favorites and remote panels store their own
	 * values through savingPreferences and add nothing to the result.
	 */
	public List savePreferences()
	{
		List result = this.generalPanel.savePreferences();
		this.favoritePanel.savingPreferences();
		this.remotepanel.savingPreferences();
		return result;
	}

	protected void savingPreferences()
	{
		this.generalPanel.savingPreferences();
		this.favoritePanel.savingPreferences();
		this.remotepanel.savingPreferences();
	}

	private RemoteOptionPanel createRemotePreferencesPanel()
	{
		return new RemoteOptionPanel(getSession());
	}

	private FavoriteOptionPanel createFavoritePreferencesPanel()
	{
		return new FavoriteOptionPanel(getSession());
	}

	public FavoriteOptionPanel getFavoritePanel()
	{
		return this.favoritePanel;
	}

	public SearchGeneralPrefPanel getGeneralPanel()
	{
		return this.generalPanel;
	}

	public RemoteOptionPanel getRemotepanel()
	{
		return this.remotepanel;
	}

	/**
	 * Each branch acts only when the panel it updates exists.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();
		if ((propertyName.equals(AbstractOptionPanel.SEARCH_LIMIT_PREF)) && (this.generalPanel != null))
		{
			String newValue = (String)event.getNewValue();
			String searchLimit = this.generalPanel.getSearchLimit();
			// Acts only on a non-null value that differs from the general panel's current limit,
			// so an unchanged value is not written again.
			if ((newValue != null) && ((searchLimit == null) || (!newValue.equals(searchLimit))))
			{
				// A non-numeric value makes parseInt throw here, before the general panel or the
				// stored preference is changed.
				NavigatorPanel.loadLimitPreference = Integer.parseInt(newValue);
				this.generalPanel.setSearchLimit(newValue);
				try
				{
					// Errors while storing are caught and dropped, so NavigatorPanel and the
					// general panel keep the new limit either way.
					getPreferenceService().setString(1, AbstractOptionPanel.SEARCH_LIMIT_PREF, newValue);
				}
				catch (Exception e)
				{
				}
			}
		}
		else if ((propertyName.equals("QRY_dataset_display_option")) && (this.generalPanel != null))
		{
			if (event.getNewValue() != null)
			{
				boolean latestDataset = false;
				// The value 2 turns the latest-dataset option on; any other non-null value turns
				// it off.
				if (((String)event.getNewValue()).equals("2")) {
					latestDataset = true;
				}
				this.generalPanel.setLatestDataset(latestDataset);
			}
		}
		else if ((propertyName.equals("QRYColumnsShownPref")) && (this.favoritePanel != null))
			this.favoritePanel.reload();
	}

	/**
	 * Reloads the favorites panel at most once per batch, and only when some event creates or
	 * deletes a query; other events and other component types are ignored.
	 */
	public void processComponentEvents(AIFComponentEvent[] events) {
		if (this.favoritePanel == null) {
			return;
		}
		boolean queryChanged = false;
		for (AIFComponentEvent event : events) {
			if (!((TCComponent)event.getComponent() instanceof TCComponentQuery))
				continue;
			if (!(event instanceof AIFComponentDeleteEvent)) {
				if ((event instanceof AIFComponentCreateEvent)) {
					queryChanged = true;
					// One matching event is enough to trigger the reload, so the remaining events
					// are not checked.
					break;
				}
			} else {
				queryChanged = true;
				break;
			}
		}
		if (queryChanged)
			this.favoritePanel.reload();
	}
}
