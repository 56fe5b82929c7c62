/*
 * Base for pages that choose a template by name. A subclass calls createTemplateControls to build
 * the chooser inside its own control. The isPage flag selects which user preference fills the
 * favorites list and which one saveFavorites writes back to. The name can be typed in, filled from
 * a favorite, found by a search, or set through setTemplateName. All listeners come from one
 * TemplatePageAdapters built around this control.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Choosing a template dataset by name: typed, picked from the favorites, or found by name or by
 * classification. The favorites are kept in a user preference per kind of template (page or
 * portfolio).
 */
public abstract class TemplatePageControl extends PublishBatchControl
{
    /**
     * Page templates and portfolio templates keep separate favorites lists.
     */
    public static final String PAGE_FAVORITES_PREF = "TCPUBLISH_BATCH_PAGE_TEMPLATE_FAVORITES";
    public static final String PORTFOLIO_FAVORITES_PREF = "TCPUBLISH_BATCH_PORTFOLIO_TEMPLATE_FAVORITES";

    /**
     * Both widgets are null until createTemplateControls runs.
     */
    List favoritesList;
    Text textBox;
    /**
     * Set by createTemplateControls. saveFavorites writes to the same preference the list was
     * filled from.
     */
    private String favoritesPreference;
    /**
     * Protected so that subclasses can use the listeners' shared state.
     */
    protected TemplatePageAdapters templateAdapters;

    public TemplatePageControl(PublishBatchWizardPage thePage)
    {
        super(thePage);
    }

    /** Builds the template chooser for page templates (isPage) or portfolio templates. */
    protected Composite createTemplateControls(Composite parent, boolean isPage)
    {
        Registry reg = thePage.getWizard().getRegistry();
        // Has to be set before the favorites are read below and before any saveFavorites call.
        favoritesPreference = isPage ? PAGE_FAVORITES_PREF : PORTFOLIO_FAVORITES_PREF;
        templateAdapters = new TemplatePageAdapters(this);
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));

        new Label(composite, SWT.NONE).setText(reg.getString("templateName.LABEL", "Template:"));
        textBox = new Text(composite, SWT.SINGLE | SWT.BORDER);
        textBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Typed names are limited to 128 characters.
        textBox.setTextLimit(128);
        textBox.addModifyListener(templateAdapters.createTextBoxAdapter());
        createButton(composite, SWT.PUSH, templateAdapters.createAddToFavoritesButtonAdapter(),
                reg.getString("addToFavorites.LABEL", "Add to Favorites"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);

        new Label(composite, SWT.NONE).setText(reg.getString("favorites.LABEL", "Favorites:"));
        favoritesList = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        GridData listData = new GridData(GridData.FILL_BOTH);
        // Gives the favorites list a fixed starting height of 80 pixels while it fills the rest of
        // its cell.
        listData.heightHint = 80;
        favoritesList.setLayoutData(listData);
        favoritesList.addSelectionListener(templateAdapters.createFavoritesListAdapter());
        String[] favorites = thePage.getWizard().getPreferences().getStringArray(0, favoritesPreference);
        // A missing preference gives null, which leaves the list empty.
        if (favorites != null)
            favoritesList.setItems(favorites);
        createButton(composite, SWT.PUSH, templateAdapters.createRemoveFavoritesItemAdapter(),
                reg.getString("removeFavorite.LABEL", "Remove"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);

        // The empty label fills the first column, so the search buttons line up under the text
        // box.
        new Label(composite, SWT.NONE);
        Composite search = new Composite(composite, SWT.NONE);
        search.setLayout(new GridLayout(2, false));
        // Only the name search is told whether page or portfolio templates are wanted.
        createButton(search, SWT.PUSH, templateAdapters.createSearchByNameButtonAdapter(isPage),
                reg.getString("addTemplateSearchNameButton.LABEL", "Search by Name..."), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        createButton(search, SWT.PUSH, templateAdapters.createSearchByClassButtonAdapter(),
                reg.getString("addTemplateSearchClassButton.LABEL", "Search in Class..."), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        return composite;
    }

    /** Puts a template name into the text box (its listener hands it on). */
    public void setTemplateName(String templateName)
    {
        // null is shown as an empty box. SWT's Text.setText fires the modify listener, so the name
        // reaches the adapter just as typing would.
        textBox.setText(templateName == null ? "" : templateName);
    }

    /** Adds the typed template name to the favorites, once. */
    public void addToFavoritesList()
    {
        // The name is trimmed and blank names are ignored. The duplicate check is an exact,
        // case-sensitive match. The list changes only on screen until saveFavorites is called.
        String name = textBox.getText().trim();
        if (name.length() > 0 && favoritesList.indexOf(name) < 0)
            favoritesList.add(name);
    }

    /** Stores the favorites in the user's preference. */
    public void saveFavorites()
    {
        try
        {
            // Writes the whole current list. A failure is shown in a message box and leaves the
            // list on screen as it was.
            thePage.getWizard().getPreferences().setStringArray(1, favoritesPreference, favoritesList.getItems());
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }
}
