/*
 * Builds the panel used to create or delete preference categories, where an optional parent chosen
 * from a combo box is joined to the typed name with a dot. The create and delete buttons call
 * startCreateOperation and startDeleteOperation, which work through the inherited preference
 * service and then refresh the list panel and reload the category list. Key releases in the name
 * field re-run both validate methods, and combo selections re-run the delete check. Together these
 * keep each button enabled only when there is something to act on. The opacity flag read in the
 * constructor is passed to setOpaque on each component built in initializePanel.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class NewCategoryPanel extends AbstractPreferenceOperationsPanel
{
    
    protected iTextField         categoryTextField;
    protected iButton            createButton;
    protected iButton            deleteButton;    
    protected iComboBox          categoriesComboBox;
    private boolean opacity = true;
    
    public NewCategoryPanel(AbstractPreferenceListPanel preferenceListPanel)
    {
        super(preferenceListPanel);
        // Read before initializePanel runs, because that method applies the flag to each component
        // it creates.
        opacity = this.preferenceListPanel.isOpaqueMode();
        initializePanel();
    }

    /**
     * Both buttons are disabled before the service call. On success they are re-evaluated by the
     * validate calls at the end. On an exception only the error is posted, and the buttons stay
     * disabled until the next key release in the name field re-validates them.
     */
    protected void startCreateOperation()
    {
        createButton.setEnabled(false);
        deleteButton.setEnabled(false);
        String selectedCategory = null;
        // A null selection, the blank first item or "*" all mean there is no parent category.
        if (categoriesComboBox.getSelectedItem() != null && !categoriesComboBox.getSelectedItem().toString().equals("*"))
            selectedCategory = categoriesComboBox.getSelectedItem().toString();
        String newCategory = categoryTextField.getText();
        String newCategoryNames[] = new String[1];
        newCategoryNames[0] = newCategory;
        // Example: parent "Display" and typed "Colors" give "Display.Colors"; with no parent the
        // typed text is used as it stands, untrimmed.
        if (selectedCategory != null && selectedCategory.length() > 0)
        {
            newCategoryNames[0] = selectedCategory + "." + newCategory;
        }
        try
        {
            preferenceService.createCategory(newCategoryNames);
            // The name array doubles as the substitution values for the confirmation text.
            MessageBox.post(registry.getStringWithSubstitution("categoryCreated.MESSAGE", newCategoryNames), registry.getString("createPreference.NAME"), 2);
            // The preference list is refreshed first, then the combo is reloaded so the new
            // category can be picked as a parent.
            preferenceListPanel.refreshPreferences(true);
            refreshAllCategories();
            validateCreateButtonState();
            validateDeleteButtonState();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    protected void startDeleteOperation()
    {
        String selectedCategory = null;
        if (categoriesComboBox.getSelectedItem() != null && !categoriesComboBox.getSelectedItem().toString().equals("*"))
            selectedCategory = categoriesComboBox.getSelectedItem().toString();
        String existingCategory = "";
        String newCategory = categoryTextField.getText();
        Object categoryName = null;
        // The name to delete is parent.text when both are given, the parent itself when the text
        // is empty, and the typed text alone when no parent is chosen.
        if (selectedCategory != null && selectedCategory.length() > 0)
        {
            if (newCategory.length() > 0)
            {
                categoryName = selectedCategory + "." + newCategory;
            } else
            {
                categoryName = selectedCategory;
            }
        } else
        {
            categoryName = newCategory;
        }
        boolean existingCategoryFound = false;
        // Only a name already present in the combo list, compared exactly, can be deleted;
        // otherwise categoryNotFound is shown.
        for (int i = 0; i < categoriesComboBox.getItemCount(); i++)
        {
            existingCategory = categoriesComboBox.getItemAt(i).toString();
            if (((String) categoryName).equals(existingCategory))
            {
                existingCategoryFound = true;
                break;
            }
        }

        if (existingCategoryFound)
        {
            PreferenceObject prefObjects[] = null; 
            prefObjects = preferenceListPanel.getPreferencesForGivenCategory((String) categoryName);
            String dummyPreference = (String) categoryName + "_NOTREALPREF";
            boolean deletable = false;
            // A category is deletable only when the list panel reports exactly one preference for
            // it, named after the category plus "_NOTREALPREF"; e.g. "Display.Colors" must hold
            // only "Display.Colors_NOTREALPREF".
            if (prefObjects != null && prefObjects.length == 1 && prefObjects[0].getPreferenceName().equals(dummyPreference))
                deletable = true;
            if (deletable)
            {
                try
                {
                    String message = registry.getString("okToDeleteCategory.NAME");
                    // Only a dialog result of 2 goes on to the delete; any other result leaves the
                    // category untouched.
                    if (ConfirmationDialog.post(registry.getString("deleteCategory.TITLE"), message) == 2)
                    {
                        if (preferenceService != null)
                        {
                            preferenceService.deletePreferenceCategories(new String[] { (String) categoryName});
                            // The categories are reloaded before the preference list is refreshed.
                            refreshAllCategories();
                            int x[] = new int[1];
                            x[0] = 4;
                            preferenceListPanel.refreshPreferences();
                        }
                    }
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
            } else
            {
                MessageBox.post(registry.getString("cannotDeleteCategory.NAME"), registry.getString("deletePreference.NAME"), 1);
            }
        } else
        {
            MessageBox.post(registry.getString("categoryNotFound.NAME"), registry.getString("deletePreference.NAME"), 1);
        }
    }

    private void initializePanel()
    {
        // The text field is built on this filter document, which is created with the session's
        // server encoding name.
        FilterDocument filterDocument = new FilterDocument(128, session.getServerEncodingName());
        categoryTextField = new iTextField(filterDocument, "", 32, 128, true, null);
        categoryTextField.setOpaque(opacity);
        categoryTextField.addKeyListener(new KeyAdapter()
                {

                    // Re-evaluates both buttons after each key so they follow the current text.
                    public void keyReleased(KeyEvent event)
                    {
                        validateCreateButtonState();
                        validateDeleteButtonState();
                    }
                });
        JPanel categoryPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        categoryPanel.setOpaque(opacity);
        categoryPanel.setBorder(preferenceListPanel.createTitledOvalBorder(registry.getString("category.NAME")));
        categoryPanel.add("unbound.bind", categoryTextField);

        JPanel buttonsPanel = new JPanel(new ButtonLayout());
        buttonsPanel.setOpaque(opacity);
        createButton = new iButton(registry.getString("createPreference.NAME"), registry.getImageIcon("createButton.ICON"));
        createButton.setOpaque(opacity);
        createButton.setMargin(new Insets(0, 0, 0, 0));
        createButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                startCreateOperation();
            }

        });
        deleteButton = new iButton(registry.getString("deletePreference.NAME"), registry.getImageIcon("deleteButton.ICON"));
        deleteButton.setOpaque(opacity);
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                startDeleteOperation();
            }

        });
        categoriesComboBox = new iComboBox()
        {

            // The blank first item stands for "no parent" and is selected after each reload, so
            // every reload also clears the parent choice.
            public void loadSelectionItems()
            {
                categoriesComboBox.removeAllItems();
                categoriesComboBox.addItem("");
                categoriesComboBox.addItems(preferenceService.askAllCategories());
                categoriesComboBox.setSelectedIndex(0);
            }

        };
        categoriesComboBox.setMultipleSelect(false);
        categoriesComboBox.setOpaque(opacity);
        categoriesComboBox.setPreferredSize(new Dimension(300, 20));
        // The combo's own text field is disabled and grayed, so a parent can only be picked from
        // the list.
        categoriesComboBox.getTextField().setDisabledTextColor(Color.GRAY);
        categoriesComboBox.getTextField().setEnabled(false);
        // The listener handle returned by the inherited helper is kept in the inherited field.
        m_categoryChangeService = addCategoryChangeListener(categoriesComboBox);
        categoriesComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                // Only the delete state depends on the parent selection; the create state depends
                // on the typed name alone.
                validateDeleteButtonState();
            }

        });
        // The validate methods do nothing unless isSystemAdministrator() is true, so for a
        // non-admin these components remain in the state set here.
        if (!preferenceListPanel.isSysAdmin)
        {
            categoryTextField.setEnabled(false);
            createButton.setEnabled(false);
            deleteButton.setEnabled(false);
            categoriesComboBox.setEnabled(false);
        }
        JPanel parentCategoryPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        parentCategoryPanel.setOpaque(opacity);
        parentCategoryPanel.setBorder(preferenceListPanel.createTitledOvalBorder(registry.getString("parentCategory.NAME")));
        parentCategoryPanel.add("unbound.bind", categoriesComboBox);
        // The parent chooser sits above the name field, and the buttons are bound to the bottom of
        // the panel.
        JPanel topPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
        topPanel.setBorder(preferenceListPanel.createTitledOvalBorder(registry.getString("createCategory.TITLE")));
        topPanel.setOpaque(opacity);
        topPanel.add("left.bind", parentCategoryPanel);
        topPanel.add("left.bind", categoryPanel);

        buttonsPanel.add(createButton);
        buttonsPanel.add(deleteButton);

        setLayout(new VerticalLayout(5, 5, 5, 5, 5));
        setOpaque(opacity);
        add("unbound.bind", topPanel);
        add("bottom.bind", buttonsPanel);
        // Sets the initial button states; with empty text and the blank parent, both are disabled
        // for an administrator.
        validateCreateButtonState();
        validateDeleteButtonState();
    }

    /**
     * Enables create only when the trimmed text is non-empty; e.g. "   " leaves it disabled.
     */
    private void validateCreateButtonState()
    {
        if (isSystemAdministrator())
        {
            String categoryName = categoryTextField.getText().trim();
            if (categoryName != null && categoryName.length() > 0)
                createButton.setEnabled(true);
            else
                createButton.setEnabled(false);
        }
    }

    /**
     * Enables delete when a non-blank parent is selected or a non-blank name is typed, since
     * either alone names a category to delete.
     */
    private void validateDeleteButtonState()
    {
        if (isSystemAdministrator())
        {
            String categoryName = categoryTextField.getText().trim();
            if (categoriesComboBox.getSelectedItem().toString().length() > 0 || (categoryName != null && categoryName.length() > 0))
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        }
    }

  
}
