package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.advanced.PreferenceBasePanel;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceProtectionScope;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Base for preference pages. Components passed through linkComponentToPref() get a tooltip per
 * preference and are enabled or disabled according to each preference's protection scope.
 */
public abstract class AbstractPreferencesPanel extends JPanel
{

	private final List<Component>			manageComps			= new ArrayList<Component>();

	private final TCSession					session;

	private final TCPreferenceService		prefs;

	protected final Registry				r					= Registry.getRegistry(AbstractPreferencesPanel.class);

	/**
	 * Entries are Object[] arrays indexed by KEY and VALUE.
	 */
	protected final List<Object[]>			vectorToSave		= new ArrayList<Object[]>();

	protected final List					initialPreferences	= new ArrayList();

	// data fields for initialPreferences vector
	protected static final int				KEY					= 0;

	protected static final int				VALUE				= 1;

	protected static final int				LOCATION			= 2;

	/**
	 * Has the same value as LOCATION but is not an array index. It is compared with the location
	 * argument of afterSavePreferences().
	 */
	protected static final int				APPLY_PRESSED		= 2;

	protected static final String			INCLUDESUBCLASS_PREF = "TYPE_DISPLAY_RULES_list_types_of_subclasses"; //$NON-NLS-1$

	public AbstractPreferencesPanel(final TCSession session)
	{
		super(true);
		this.session = session;
		prefs = this.session.getPreferenceService();
	}

	/**
	 * Returns false when there is no session or group, or when the DBA check throws.
	 */
	protected boolean isUserSystemAdmin()
	{
		boolean isSystemAdmin = false;
		if (session != null)
		{
			final TCComponentGroup currentGroup = session.getGroup();
			if (currentGroup != null)
			{
				try
				{
					isSystemAdmin = currentGroup.isDBA();
				}
				catch (final TCException tce)
				{
					Logger.getLogger(AbstractPreferencesPanel.class).error(tce.getLocalizedMessage(), tce);
				}
			}
		}
		return isSystemAdmin;
	}

	protected boolean isUserGroupAdmin()
	{
		boolean isGroupAdmin = false;

		try
		{

			final TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember"); //$NON-NLS-1$
			// The user counts as group admin if any membership for the current user and group is
			// privileged. Any failure is logged and yields false.
			final TCComponentGroupMember[] groupMembers = groupMemberType.getGroupMembers(session.getUser(), session.getGroup(), null);

			if (groupMembers != null && groupMembers.length > 0)
			{
				for (TCComponentGroupMember compGroupMem : groupMembers)
				{
					if (compGroupMem.getPriv())
					{
						isGroupAdmin = true;
						return isGroupAdmin;

					}
				}
			}

		}
		catch (final Exception tce)
		{
			Logger.getLogger(AbstractPreferencesPanel.class).error(tce.getLocalizedMessage(), tce);

		}

		return isGroupAdmin;
	}

	/*
	 * Returns TCSession object.
	 */
	protected TCSession getSession()
	{
		return session;
	}

	/*
	 * Returns TCPreferenceService object.
	 */
	protected TCPreferenceService getPreferenceService()
	{
		return prefs;
	}

	/**
	 * Need to read the preference out of the database and set the state of the
	 * UI. This method initializes UI based on actual preference values
	 */
	public abstract void readPreferences();

	/*
	 * searching Vector for the preference key "key". If found then returns the
	 * entry saved under this preference
	 */
	public Object[] findPreferenceByKey(final List<Object[]> vector, final Object key)
	{
		// Every entry needs a non-null KEY element. Returns the first match, or null when none
		// matches.
		for (Object[] objects : vector)
		{
			if (objects[KEY].equals(key))
				return objects;
		}
		return null;
	}

	/*
	 * searching Vector for the preference key "key". Removes every entry saved
	 * under this preference
	 */
	public void removePreferenceByKey(final List<Object[]> vector, final Object key)
	{
		// Restarts the scan after each removal so that removing an entry never shifts indices
		// under the running loop. All entries with the key are removed, not just the first.
		boolean hasChanged = true;
		while (hasChanged)
		{
			hasChanged = false;
			int nSize = vector.size();
			for (int ii = 0; ii < nSize; ii++)
			{
				if (vector.get(ii)[KEY].equals(key))
				{
					vector.remove(ii);
					hasChanged = true;
					break;
				}
			}
		}
	}

	/**
	 * write changes from UI into preference vector
	 * @return
	 */
	public abstract List savePreferences();

	/**
	 * This method gets called after preferences have been saved. This would be
	 * eventhandler for which one can perform an action like update the initial
	 * values
	 * @param savePrefSuccess
	 * @param location
	 */
	public void afterSavePreferences(final boolean savePrefSuccess, final int location)
	{
		// The default implementation is to do UI updates if all preferences
		// are saved and apply button is pressed
		if (savePrefSuccess && location == APPLY_PRESSED)
		{
			// Only after a successful save triggered by Apply do the saved values become the new
			// baseline and the pending list get emptied. Otherwise both lists are kept.
			initialPreferences.clear();
			initialPreferences.addAll(vectorToSave);
			vectorToSave.clear();
		}
	}

	/*
	 * check the values for the preference key of "oldPrefValues" in the vector,
	 * if it has been modified. true - has been modification false - preference
	 * was not modified. Must be done before the preference is applied to the
	 * database
	 */
	public static boolean validateSavePreferences(final List<Object[]> vector, final Object[] oldPrefValues)
	{
		// A key that is absent from the list counts as unmodified. Every entry is traced, even
		// those with other keys.
		for (Object[] objects : vector)
		{
			String strLog = objects[KEY] + "=" + objects[VALUE]; //$NON-NLS-1$

			Logger.getLogger(AbstractPreferencesPanel.class).trace(strLog);

			if (objects[KEY].equals(oldPrefValues[KEY]))
			{ // same key
				if (!Utilities.isSame(objects[VALUE], oldPrefValues[VALUE]))
				{
					// preference value has been modified
					return true;
				}
			}
		}
		return false;
	}

	public final boolean linkComponentToPref(final Component comp, final String preferenceNames)
	{
		boolean enableComp = true;
		// Names are split on commas without trimming, so "A, B" yields " B". Each name adds its
		// own tooltip section, separated by a blank line.
		final String[] prefs = preferenceNames.split(","); //$NON-NLS-1$
		final StringBuffer tooltip = new StringBuffer();

		for (int i = 0; i < prefs.length; i++)
		{
			TCPreferenceProtectionScope protectionScope = this.prefs.getProtectionScope(prefs[i]);

			// A preference with no protection scope is treated as user scope.
			if (protectionScope == null)
				protectionScope = TCPreferenceProtectionScope.USER_PROTECTION_SCOPE;

			// Shared is left default enable
			if (!isUserSystemAdmin())
			{
				// Site and system scope can be edited only by a system admin. Other non-user
				// scopes also need group admin rights. One locked name disables the component for
				// all its names.
				if (protectionScope == TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE
						|| protectionScope == TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
				{
					enableComp = false;
				}
				else if (protectionScope != TCPreferenceProtectionScope.USER_PROTECTION_SCOPE)
				{
					// check if user is group admin
					boolean isGroupAdmin = isUserGroupAdmin();
					if (!isGroupAdmin)
						enableComp = false;
				}
			}
			final String tipText = r.getStringWithSubstitution("preference.unformattedTOOLTIP", new String[]
			{ protectionScope.displayName(), prefs[i], this.prefs.getPreferenceDescription(prefs[i]) });
			if (i > 0)
				tooltip.append("<br/><br/>").append(tipText); //$NON-NLS-1$
			else
				tooltip.append(tipText);
		}

		attachPreferenceAsTooltipToComponent(comp, PreferenceBasePanel.getTooltipReadyText(tooltip.toString()));

		setComponentSensitivity(comp, enableComp);

		// Recording the component here keeps add() from tracing it as unlinked, so link before
		// adding.
		manageComps.add(comp);

		return enableComp;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#add(java.lang.String, java.awt.Component)
	 */
	@Override
	public Component add(final String name, final Component comp)
	{
		// Only traces. The component is added whether or not it is linked.
		if (!isComponentLinkedToPref(comp))
		{
			final String PrefLog = "linkComponentToPref not called for ::" + comp.getClass().getName() + "in PANEL::" + this.getClass().getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Logger.getLogger(AbstractPreferencesPanel.class).trace(PrefLog);
		}
		return super.add(name, comp);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#add(java.awt.Component, java.lang.Object)
	 */
	@Override
	public void add(final Component comp, final Object constraints)
	{
		if (!isComponentLinkedToPref(comp))
		{
			final String PrefLog = "linkComponentToPref not called for ::" + comp.getClass().getName() + "in PANEL::" + this.getClass().getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Logger.getLogger(AbstractPreferencesPanel.class).trace(PrefLog);
		}
		super.add(comp, constraints);

	}

	// Check if the component added is linked with the Preference Manager.
	// Labels and Separators are harmless, so let them go on
	// If it is a container, then make sure that all the components in it are
	// linked w/ the PM Framework
	private boolean isComponentLinkedToPref(final Component comp)
	{
		boolean isLinked = false;
		if ((manageComps.contains(comp)) || (comp instanceof JLabel) || (comp instanceof MLabel) || (comp instanceof Separator))
		{
			isLinked = true;
		}
		else
		{
			// Precondition: comp must be a Container. A container with no children counts as
			// unlinked.
			final Component[] children = ((Container) comp).getComponents();
			if (children != null && children.length > 0)
			{

				isLinked = true;
				for (Component element : children)
				{
					isLinked = isLinked && isComponentLinkedToPref(element);

					if (!isLinked)
						break;
				}
			}
		}
		return isLinked;
	}

	/**
	 * Allows for attaching of a string representation of the preference <br>
	 * This method is called from {@code linkComponentToPref(Component comp)} <br>
	 * If a component could represent multiple preferences, then the applicable
	 * tool-tip should be applied at the sub-component level
	 * @param comp
	 */
	protected void attachPreferenceAsTooltipToComponent(final Component comp, final String prefDescription)
	{
		if ((comp instanceof JComponent))
		{

			((JComponent) comp).setToolTipText(prefDescription);
		}
		// Tooltip goes on the component and on every descendant.
		final Component[] children = ((Container) comp).getComponents();
		if (children != null && children.length > 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] instanceof JComponent)
				{
					((JComponent) children[i]).setToolTipText(prefDescription);
				}
				attachPreferenceAsTooltipToComponent(children[i], prefDescription);
			}
		}

	}

	public void setComponentSensitivity(final Component comp, final boolean enable)
	{
		final Component[] children = ((Container) comp).getComponents();
		if (children != null && children.length > 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				// For a scroll pane only the viewport's view is toggled. The scroll pane itself is
				// not recursed into.
				if (children[i] instanceof JScrollPane)
				{
					final Component tab = ((JScrollPane) children[i]).getViewport().getView();
					tab.setEnabled(enable);
					continue;
				}

				setComponentSensitivity(children[i], enable);
			}
		}
		// Children are set before their parent.
		comp.setEnabled(enable);
	}

	public JCheckBox createCheckBox(final String checkBoxLabel, final String tooltip)
	{
		final JCheckBox cb = new JCheckBox(checkBoxLabel);
		cb.setMargin(new Insets(0, 0, 0, 0));
		cb.setToolTipText(tooltip);

		return cb;
	}
}
