package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ContributionItemFactory;

/**
 * The Window menu of the Teamcenter Rich Client, with sub-menus for opening
 * perspectives and showing views.
 * <p>
 * <b>Internal Use Only</b> - Do not use in applications.
 */
public class WindowMenu extends MenuManager
{

	/**
	 * Name of the window separator in the menu.
	 * 
	 */
	public static final String SEPARATOR_NAME = "windowSeparator"; //$NON-NLS-1$

	/**
	 * Name of the separator where the preference setting should be placed in
	 * the menu.
	 * 
	 */
	public static final String PREFERENCE_SEPARATOR_NAME = "preferenceSeparator"; //$NON-NLS-1$

    /**
     * Factory for the RAC perspective shortlist.
     */
    public static final ContributionItemFactory RAC_PERSPECTIVES_SHORTLIST = new ContributionItemFactory("perspectivesShortlist") //$NON-NLS-1$
    {
		/**
		 * Creates a contribution item in the given workbench window.
		 * 
		 * @param window
		 *            the workbench window
		 * @return the contribution item
		 */
		public IContributionItem create(IWorkbenchWindow window)
		{
			// A null window is rejected before any menu is built.
			if (window == null)
			{
				throw new IllegalArgumentException();
			}
        	// The RAC subclass replaces the standard perspective shortlist, keeping this factory's
        	// id.
        	return new RACChangeToPerspectiveMenu(window, getId());
		}
	};
    
    /**
     * One registry shared by all Window menus for their labels.
     */
    private static final Registry reg = Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp"); //$NON-NLS-1$
    /**
     * Creates a standard window menu for the given window.
     * 
     * @param window the window containing the menu
     */
    public WindowMenu(IWorkbenchWindow window) 
    {
        super(reg.getString("Workbench_window"), "window"); //$NON-NLS-1$ //$NON-NLS-2$;
 
        // Create the submenu manager.
        MenuManager changePerspectiveMenu = new MenuManager(
                reg.getString("Workbench_openPerspective"), //$NON-NLS-1$
                "openPerspective"); //$NON-NLS-1$
        // Open Perspective uses the RAC shortlist.
        changePerspectiveMenu.add(RAC_PERSPECTIVES_SHORTLIST.create(window));
        add(changePerspectiveMenu);
        
        // Create the submenu manager.
        MenuManager showViewMenu = new MenuManager(
                reg.getString("Workbench_showView"),//$NON-NLS-1$
                "showView"); //$NON-NLS-1$
        // Show View keeps the standard workbench views shortlist.
        showViewMenu.add(ContributionItemFactory.VIEWS_SHORTLIST.create(window));
        add(showViewMenu);
        // The order of these entries fixes where contributions to each named slot appear.
        add(new Separator(SEPARATOR_NAME));
        add(new Separator(PREFERENCE_SEPARATOR_NAME));
        add(new GroupMarker("windowStart")); //$NON-NLS-1$
        add(new Separator("additions")); //$NON-NLS-1$
        add(new GroupMarker("windowEnd")); //$NON-NLS-1$
    }
}
