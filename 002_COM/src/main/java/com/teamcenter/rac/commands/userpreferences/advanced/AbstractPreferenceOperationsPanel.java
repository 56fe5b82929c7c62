/*
 * Forms the Swing base for panels that edit a single preference, sharing the registry, session and
 * preference service of the list panel they belong to. The constructor copies these from the list
 * panel and then resets the non-session target and looks up the preference service from the
 * session. Subclasses can hook a combo box to the preferences category-changed event, make a whole
 * component tree read-only, and fire session-change or type-refresh events according to registry
 * lists. The empty load, save and selection methods are hooks for subclasses to override.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public abstract class AbstractPreferenceOperationsPanel extends JPanel
{
	protected AbstractPreferenceListPanel	preferenceListPanel;

	protected Registry						registry;

	protected TCSession						session;

	protected TCPreferenceService			preferenceService;

	/**
	 * Using -1 means no non-session location has been chosen; setNonSessionInfo sets it together
	 * with nonSessionPreferenceFor.
	 */
	protected int							nonSessionPreferenceInstancesLocation	= -1;

	protected TCComponent					nonSessionPreferenceFor;
	/**
	 * removeAllListeners removes only the registration kept in this field, so a subclass must
	 * store the result of addCategoryChangeListener here for it to be released.
	 */
	protected ServiceRegistration m_categoryChangeService = null;

	protected ServiceRegistration addCategoryChangeListener(iComboBox myComboBox)
	{
		// The returned registration is needed later to unregister the handler with
		// removeCategoryChangeListener.
		return ClientEventDispatcher.addEventHandler(new CategoryObserver(myComboBox), new String[] {"com/teamcenter/rac/common/PREFERENCES_CATEGORY_CHANGED"}); //$NON-NLS-1$
		
	}

	protected void removeCategoryChangeListener(ServiceRegistration observer)
	{
		ClientEventDispatcher.removeEventHandler(observer);
	}

	public void refreshAllCategories()
	{
		// Broadcasts the topic that each registered CategoryObserver listens for, so every hooked
		// combo box is cleared.
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/common/PREFERENCES_CATEGORY_CHANGED");
	}

	private static class CategoryObserver implements EventHandler
	{

		private iComboBox m_iComboBoxReference = null;

		public CategoryObserver(iComboBox myComboBox)
		{
			m_iComboBoxReference = myComboBox;
		}

		public void handleEvent(Event categoryChangedEvent)
		{
			// A combo box with zero or one item is left as it is; only longer lists are emptied.
			if (m_iComboBoxReference.getItemCount() > 1)
			{
				m_iComboBoxReference.removeAllItems();
			}
		}
	}

	public AbstractPreferenceOperationsPanel(AbstractPreferenceListPanel prefsListPanel)
	{

		preferenceListPanel = prefsListPanel;
		registry = prefsListPanel.getRegistry();
		session = prefsListPanel.getTCSession();
		// initialize reads session, so it must run after session has been assigned above.
		initialize();
	}
	
	
  public AbstractPreferenceListPanel getListPanel()
  {
    return preferenceListPanel;
  }

	public void load(PreferenceObject prefObj, int prefLevel)
	{

	}

	public void setNonSessionInfo(int nonSessionPreferenceInstancesLocation, TCComponent object)
	{
		this.nonSessionPreferenceInstancesLocation = nonSessionPreferenceInstancesLocation;
		this.nonSessionPreferenceFor = object;
	}

	protected boolean isSystemAdministrator()
	{
		// An unset flag on the list panel is treated as not being an administrator.
		if (preferenceListPanel.isSysAdmin == null)
		{
			return false;
		}
		else
		{
			return (preferenceListPanel.isSysAdmin).booleanValue();
		}
	}

	// Check if the logged on user is group administrator.
	protected boolean isGroupAdministrator()
	{
		if (preferenceListPanel.isGroupAdmin == null)
		{
			return false;
		}
		else
		{
			return (preferenceListPanel.isGroupAdmin).booleanValue();
		}
	}

	protected void setReadOnlyComponents(Component comp, boolean isWritable)
	{

		// Tabbed and split panes are not changed themselves, but as Containers they still reach
		// the loop at the end, which recurses into their children.
		if (comp instanceof JTabbedPane || comp instanceof JSplitPane)
		{
			// do nothing
		}
		else if (comp instanceof JPanel)
		{
			// do panels
			Component[] components = ((Container) comp).getComponents();
			if (components != null)
			{
				for (Component component : components)
				{
					setReadOnlyComponents(component, isWritable);
				}
			}
		}
		else if (comp instanceof JLabel || comp instanceof JScrollPane || comp instanceof JProgressBar)
		{
			// do nothing
		}
		else if (comp instanceof JTextComponent)
		{
			((JTextComponent) comp).setEditable(isWritable);
			if (isWritable)
			{
				comp.setBackground(Color.WHITE);
				comp.setForeground(Color.BLACK);
			}
			else
			{
				// Read-only text gets a grey background, and writable text gets black on white.
				comp.setBackground(new Color(218, 215, 207));
			}
		}
		else if (comp instanceof iTextField)
		{
			((iTextField) comp).setEditable(isWritable);
			((iTextField) comp).setEnabled(isWritable);
			if (isWritable)
			{
				comp.setBackground(Color.WHITE);
				comp.setForeground(Color.BLACK);
			}
			else
			{
				comp.setBackground(new Color(218, 215, 207));
			}
		}
		else if (comp instanceof DateComponent)
		{
			((DateComponent) comp).setEnabled(isWritable);
			((DateComponent) comp).setOpaque(!isWritable);
		}

		// For scroll panes, all four corners and the viewport are visited, so components shown
		// through the viewport are made read-only as well.
		if (comp instanceof JScrollPane)
		{
			JScrollPane sPane = (JScrollPane) comp;

			Component component = sPane.getCorner(JScrollPane.LOWER_LEFT_CORNER);
			if (component != null)
			{
				setReadOnlyComponents(component, isWritable);
			}
			component = sPane.getCorner(JScrollPane.LOWER_RIGHT_CORNER);
			if (component != null)
			{
				setReadOnlyComponents(component, isWritable);
			}
			component = sPane.getCorner(JScrollPane.UPPER_LEFT_CORNER);
			if (component != null)
			{
				setReadOnlyComponents(component, isWritable);
			}
			component = sPane.getCorner(JScrollPane.UPPER_RIGHT_CORNER);
			if (component != null)
			{
				setReadOnlyComponents(component, isWritable);
			}
			setReadOnlyComponents(sPane.getViewport(), isWritable);
		}
		else if (comp instanceof Container)
		{
			Component[] components = ((Container) comp).getComponents();
			if (components != null)
			{
				for (Component component : components)
				{
					setReadOnlyComponents(component, isWritable);
				}
			}
		}
	}

	protected void fireEvents(String prefName)
	{
		boolean ret = false;
		String[] listOfPrefixes = registry.getStringArray("fireSessionChangeEventsForPrefs");
		// Registry entries are matched anywhere in the name, not just as a prefix, and the first
		// match fires a session change and stops the search.
		for (int i = 0; listOfPrefixes != null && i < listOfPrefixes.length; i++)
		{
			if (prefName.indexOf(listOfPrefixes[i]) >= 0)
			{
				session.fireSessionChange();
				ret = true;
				break;
			}
		}
		// The type-refresh list is checked only if no session change was fired.
		if (!ret)
		{
			listOfPrefixes = registry.getStringArray("refreshComponentsByTypeForPrefs");
			for (int i = 0; listOfPrefixes != null && i < listOfPrefixes.length; i++)
			{
				int ix = prefName.indexOf(listOfPrefixes[i]);
				if (ix >= 0)
				{
					// The text before the matched entry names the type, so with an entry "_abc"
					// the name "Part_abc" refreshes "Part".
					String refreshType = prefName.substring(0, ix);
					session.refreshComponentsByType(refreshType);
					break;
				}
			}
		}
	}

	private void initialize()
	{
		nonSessionPreferenceInstancesLocation = -1;
		nonSessionPreferenceFor = null;
		preferenceService = session.getPreferenceService();
	}

	protected void afterLoadPreferences()
	{

	}

    protected void performPostCreate()
    {
        // Detail panels leave the list panel's create button as it is; every other subclass
        // enables it after creation.
        if (!(this instanceof PreferenceDetailsPanel))
        {
            preferenceListPanel.enableCreateButton();
        }
    }
	
	protected void savePreference(boolean isRequired)
	{

	}
	
	public void setValueFieldSelection(){

	}

	
	public void removeAllListeners()
	{
		if (m_categoryChangeService != null)
		{
			removeCategoryChangeListener(m_categoryChangeService);
		}
	}
	
}
