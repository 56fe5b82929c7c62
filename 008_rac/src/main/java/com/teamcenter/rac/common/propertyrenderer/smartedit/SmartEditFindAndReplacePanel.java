/*
 * Provides a Swing find-and-replace panel for one property column of a smart-edit tree table. The
 * user types find, replace, prefix and suffix text, then steps through matching rows or rewrites
 * the selected rows. The constructor stores the table, its model and the column's property name,
 * and initializePanel builds the controls; their listeners drive findNext, replace and replaceAll.
 * Each search first finds a candidate with a case-insensitive lookup (getIndex), and compare then
 * accepts or rejects it under the Match Case and Entire Word options. Combo histories and option
 * states persist in one cookie: they are read while the controls are built and written on focus
 * loss or on option clicks.
 */
package com.teamcenter.rac.common.propertyrenderer.smartedit;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Panel for find and replace operations
 *
 */
public class SmartEditFindAndReplacePanel extends JPanel
{
    /**
     * Session whose operation queue runs Replace and Replace All; it is taken from the owning
     * dialog in the constructor.
     */
    protected TCSession session = null;
    /**
     * Find Next, Replace and Replace All start disabled, and validateButtons enables them from the
     * combo texts; Cancel is always enabled.
     */
    protected JButton findNextButton = null;
    protected JButton replaceButton = null;
    protected JButton replaceAllButton = null;
    protected JButton cancelButton = null;
    /**
     * Editable history combos. Each is seeded from its own cookie key, and its selected item is
     * the find, replace, prefix or suffix text that the operations read.
     */
    protected JComboBox findStringComboBox = null;
    protected JComboBox replaceStringComboBox = null;
    protected JComboBox prefixStringComboBox = null;
    protected JComboBox suffixStringComboBox = null;
    /**
     * The two radio buttons share a ButtonGroup. Word mode gives option 1, and anything else,
     * including neither being selected, gives option 0.
     */
    protected JRadioButton matchPatternRadioButton = null;
    protected JRadioButton matchWordRadioButton = null;
    /**
     * When checked, getMatchCaseOption returns 1 and compare requires the exact casing.
     */
    protected JCheckBox matchCaseCheckBox = null;
    /**
     * Cast from the constructor arguments; cell values are read from the table by view row and
     * written to the model by node.
     */
    protected SmartEditTreeTable propertyTable = null;
    protected SmartEditTreeTableModel treeTableModel = null;
    /**
     * Source of every label, icon, mnemonic and message; it is set in initializePanel before any
     * control is built.
     */
    protected Registry registry = null;
    /**
     * Column identifier, turned into a column index through the table's column model each time an
     * action runs.
     */
    protected String propertyName = null;
    /**
     * Owning dialog; Cancel disposes it, and replaceAll clears the text field of its property
     * panel.
     */
    private SmartEditAdditionalOptionsDialog optionsDialog = null;
    /**
     * Keys stored inside the single cookie named by SMART_EDIT_COOKIE_NAME: four string-array
     * histories and two numeric options.
     */
    private static String FIND_STRING_COOKIE_KEY_NAME = "FindString";
    private static String REPLACE_STRING_COOKIE_KEY_NAME = "ReplaceString";
    private static String PREFIX_STRING_COOKIE_KEY_NAME = "Prefix";
    private static String SUFFIX_STRING_COOKIE_KEY_NAME = "Suffix";
    private static String MATCH_COOKIE_KEY_NAME = "Match";
    private static String MATCH_CASE_COOKIE_KEY_NAME = "MatchCase";
    private static String SMART_EDIT_COOKIE_NAME = "SmartEdit";
    /**
     * One listener shared by all four combos; it must exist before getFindAndReplacePanel runs,
     * because each combo registers it there.
     */
    private EventHandler eventHandler = null;
    /**
     * These values match what getMatchWordOrPatternOption returns and the literal cases 0 and 1
     * tested in compare.
     */
    protected static final int MATCH_PATTERN = 0;
    protected static final int MATCH_ENTIRE_WORD = 1;

    /**
     * Creates the panel for the given dialog, table and property.
     */
	public SmartEditFindAndReplacePanel(SmartEditAdditionalOptionsDialog dialog, JTreeTable table, String property)
    {
        // Both casts throw ClassCastException unless the table and its model are the smart-edit
        // types. The fields are set before initializePanel because the listeners it installs read
        // them later.
        this.propertyTable = (SmartEditTreeTable) table;
        this.treeTableModel = (SmartEditTreeTableModel) table.getModel();
        this.propertyName = property;
        this.session = dialog.getSession();
        this.optionsDialog = dialog;
        initializePanel();
    }

    /**
     * Moves to find the next occourence of the given find string in the given row and column.
     *
     * @param row
     * @param col
     * @param findStr
     */
    protected void findNext(int row, int col, String findStr)
    {
        // Set to true once a cell is accepted; that ends the scan.
        boolean changed = false;
        // The row count is read once, and the wrap-around uses this value for the whole scan.
        int rowCount = propertyTable.getRowCount();

        // If the find string is null or 0, return.
        if (findStr == null || findStr.length() == 0)
        {
            return;
        }
        int index = -1;
        // The scan starts at row and wraps to 0 after the last row. Example: with 3 rows and a
        // start of 2, rows 2, 0 and 1 are tested, and the loop stops when row returns to 2.
        int origRow = row;
        // A do-while is needed because row equals origRow on entry, so a pre-tested loop would
        // never examine the start row.
        do
        {
            String propDispValue = (String) propertyTable.getValueAt(row, col);
            if (propDispValue != null && propDispValue.length() > 0)
            {
                // Only the first case-insensitive occurrence in each cell is passed to compare; if
                // compare rejects it, the row counts as not matching.
                index = getIndex(propDispValue, findStr, 0);
                if (index >= 0)
                {
                    if (compare(propDispValue, findStr, index))
                    {
                        // If found, change the selection.
                        propertyTable.changeSelection(row, col, false, false);
                        // changeSelection moves the lead cell, and setSelectionInterval narrows
                        // the row selection to this single row, so the next Find Next starts from
                        // the row after it.
                        propertyTable.getSelectionModel().setSelectionInterval(row, row);
                        changed = true;
                    }
                }
            }
            if (!changed)
            {
                // If no match is found, the scan moves to the next row, wrapping past the last row
                // back to row 0.
                row += 1;
                if (row > rowCount - 1)
                {
                    row = 0;
                }
            }
        } while (!changed && row != origRow);
        // This point is reached only after every row has been tried once without a match.
        if (!changed)
        {
            // if find string not found, show information message.
            MessageBox.post(Utilities.getCurrentWindow(), registry.getString("findStringNotFound.MESSAGE"),
                    registry.getString("stringNotFound.TITLE"), 2);
            return;
        }
    }

    /**
     * Replaces the find string with the replace string in the specified row and column.
     *
     * @param row
     * @param col
     * @param findStr
     * @param replaceStr
     */
    protected void replace(int row, int col, String findStr, String replaceStr)
    {
        int startIndex = -1;

        String newPropDispValue = null;
        // Reads the displayed value. A null or empty cell is treated as "", so the prefix and
        // suffix can still be applied to it.
        String propDispValue = (String) propertyTable.getValueAt(row, col);
        if (propDispValue != null && propDispValue.length() > 0)
        {
            newPropDispValue = propDispValue;
        }
        else
        {
            newPropDispValue = "";
        }
        // Prefix and suffix come from the combos' selected items, not from the trimmed editor text
        // that validateButtons checks.
        String prefixStr = (String) prefixStringComboBox.getSelectedItem();

        String suffixStr = (String) suffixStringComboBox.getSelectedItem();

        // With no find text, the prefix and suffix are added to the cell no matter what it holds.
        if (findStr == null || findStr.length() <= 0)
        {
            newPropDispValue = addPrefixSuffix(newPropDispValue, prefixStr, suffixStr);
        }
        else
        {
            int len = findStr.length();
            // Each later search runs over the string as already edited, from a position that
            // depends on the replacement.
            startIndex = getIndex(newPropDispValue, findStr, 0);
            if (startIndex >= 0)
            {
                boolean change = false;
                while (startIndex >= 0)
                {
                    // If found, set the replace string instead of find string in that location
                    boolean found = compare(newPropDispValue, findStr, startIndex);
                    // Splices the replacement over the accepted occurrence, keeping the text
                    // before and after it.
                    if (found)
                    {
                        change = true;
                        if (replaceStr != null)
                        {
                            newPropDispValue = new StringBuilder(
                                String.valueOf(newPropDispValue.substring(0, startIndex))).append(replaceStr).append(
                                    newPropDispValue.substring(startIndex + len)).toString();
                        }
                    }
                    // An empty replacement deletes the match, so the next search restarts at the
                    // same index. Example: "aab" with find "a" becomes "ab", then "b", and the
                    // search then returns -1.
                    if (replaceStr == null || replaceStr.length() <= 0)
                    {
                        startIndex = getIndex(newPropDispValue, findStr,
                            (found && replaceStr != null) ? startIndex : startIndex + len);
                    }
                    else
                    {
                        // The search skips past the inserted text, even when compare rejected the
                        // hit. Example: "ab" with find "a" and replace "aa" becomes "aab", and the
                        // search from index 2 finds nothing, so a replacement that contains the
                        // find text is not matched again.
                        startIndex = getIndex(newPropDispValue, findStr, startIndex + replaceStr.length());
                    }
                }
                // The prefix and suffix are added only when at least one occurrence was accepted.
                // Otherwise the text stays as it was but is still written back below.
                if (change)
                {
                    newPropDispValue = addPrefixSuffix(newPropDispValue, prefixStr, suffixStr);
                }
            }
        }

        if (newPropDispValue != null)
        {
            // getNodeForRow maps the view row to its node, and the model's setValueAt is keyed by
            // node and column rather than by row.
            ComponentNode node = (ComponentNode) propertyTable.getNodeForRow(row);
            if (node != null)
            {
                // Change the actual value in the table model.
                treeTableModel.setValueAt(newPropDispValue, node, col);
            }
        }
    }

    /**
     * Replaces all the occourences of the find string with the replace string in the selected rows.
     *
     * @param findStr
     * @param replaceStr
     */
    protected void replaceAll(String findStr, String replaceStr)
    {
        String newPropDispValue = null;
        // Get selected rows and column index
        int[] rows = propertyTable.getSelectedRows();
        // If several rows are selected, every one of them is rewritten; rows that are not selected
        // are never touched.
        int col = propertyTable.getColumnModel().getColumnIndex(propertyName);
        int startIndex = -1;
        String prefixStr = (String) prefixStringComboBox.getSelectedItem();
        String suffixStr = (String) suffixStringComboBox.getSelectedItem();
        // Iterate all rows and replace the find string with replace string.
        for (int i = 0; i < rows.length; i++)
        {
            // Each row goes through the same steps as replace: empty becomes "", prefix and suffix
            // apply alone when find is empty, and the same next-position rules hold.
            String propDispValue = (String) propertyTable.getValueAt(rows[i], col);
            if (propDispValue != null && propDispValue.length() > 0)
            {
                newPropDispValue = propDispValue;
            }
            else
            {
                newPropDispValue = "";
            }

            // With no find text, every selected row gets the prefix and suffix, with the same
            // no-duplication check.
            if (findStr == null || findStr.length() <= 0)
            {
                newPropDispValue = addPrefixSuffix(newPropDispValue, prefixStr, suffixStr);
            }
            else
            {
                int len = findStr.length();
                // The scan starts again from index 0 for each row.
                startIndex = getIndex(newPropDispValue, findStr, 0);
                if (startIndex >= 0)
                {
                    boolean change = false;
                    while (startIndex >= 0)
                    {
                        boolean found = compare(newPropDispValue, findStr, startIndex);
                        if (found)
                        {
                            change = true;
                            if (replaceStr != null)
                            {
                                newPropDispValue = new StringBuilder(String.valueOf(newPropDispValue.substring(0,
                                        startIndex))).append(replaceStr).append(newPropDispValue.substring(startIndex
                                                + len)).toString();
                            }
                        }
                        // Same rule as in replace: after a deleting replacement, the search
                        // restarts at the same index; otherwise it moves past the match.
                        if (replaceStr == null || replaceStr.length() <= 0)
                        {
                            startIndex = getIndex(newPropDispValue, findStr,
                                    (found && replaceStr != null) ? startIndex : startIndex + len);
                        }
                        else
                        {
                            // Same rule as in replace: the search moves past the inserted text, so
                            // the replacement is not searched again.
                            startIndex = getIndex(newPropDispValue, findStr, startIndex + replaceStr.length());
                        }
                    }
                    // As in replace, the prefix and suffix are added only to rows where a match
                    // was accepted.
                    if (change)
                    {
                        newPropDispValue = addPrefixSuffix(newPropDispValue, prefixStr, suffixStr);
                    }
                }
            }

            if (newPropDispValue != null)
            {
                // As in replace, the model is updated through the row's node.
                ComponentNode node = (ComponentNode) propertyTable.getNodeForRow(rows[i]);
                if (node != null)
                {
                    // Change the actual value in the table model
                    treeTableModel.setValueAt(newPropDispValue, node, col);
                }
            }
        }
        // Runs after all rows are done, even when no row was selected, leaving the dialog's
        // property text field empty and disabled.
        if (optionsDialog.sePropertyPanel.propertyValueTextField != null)
        {
            optionsDialog.sePropertyPanel.propertyValueTextField.setText("");
            optionsDialog.sePropertyPanel.propertyValueTextField.setEnabled(false);
        }
    }

    /**
     * Adds the given elements into the combo box.
     *
     * @param cb
     * @param elements
     */
    private void addElements(JComboBox cb, String[] elements)
    {
        // With no stored history, the combo stays completely empty, without even the blank entry.
        if (elements == null || elements.length <= 0)
        {
            return;
        }
        // DefaultComboBoxModel selects the first element added, so this blank entry makes the
        // editor start empty instead of showing a stored value.
        cb.addItem("");
        for (int i = 0; i < elements.length; i++)
        {
            cb.addItem(elements[i]);
        }
    }

    /**
     * Adds the prefix unless the value already starts with it. Adds the suffix unless the value
     * already ends with it. This keeps repeated runs from stacking them: with prefix
     * "X-", "ab" becomes "X-ab" and "X-ab" is left as is. A null value is returned unchanged.
     */
    private String addPrefixSuffix(String newPropDispValue, String prefixStr, String suffixStr)
    {
        if (newPropDispValue != null)
        {
            // indexOf returning anything but 0 means the value does not already start with the
            // prefix.
            if (prefixStr != null && prefixStr.length() > 0 && newPropDispValue.indexOf(prefixStr) != 0)
            {
                newPropDispValue = new StringBuilder(String.valueOf(prefixStr)).append(newPropDispValue).toString();
            }
            if (suffixStr != null && suffixStr.length() > 0)
            {
                // This is an ends-with test. Example: with suffix "-Y", "ab-Y" has its last index
                // at 2, which equals 4 - 2, so it is kept; "-Yab" has its last index at 0, so it
                // becomes "-Yab-Y".
                int index = newPropDispValue.lastIndexOf(suffixStr);
                if (index < 0 || index != newPropDispValue.length() - suffixStr.length())
                {
                    newPropDispValue = new StringBuilder(String.valueOf(newPropDispValue)).append(suffixStr)
                            .toString();
                }
            }
        }
        return newPropDispValue;
    }

    /**
     * Clears the cookie data.
     */
    private void clearCookie()
    {
        try
        {
            // The combos are emptied first, so the panel clears even if the cookie cannot be
            // opened.
            findStringComboBox.removeAllItems();
            replaceStringComboBox.removeAllItems();
            prefixStringComboBox.removeAllItems();
            suffixStringComboBox.removeAllItems();
            // Only an existing cookie is opened. Each key is removed only if it is defined, then
            // the cookie is closed.
            if (Cookie.exists(SMART_EDIT_COOKIE_NAME, true))
            {
                Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                if (cookie.isKeyDefined(FIND_STRING_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(FIND_STRING_COOKIE_KEY_NAME);
                }
                if (cookie.isKeyDefined(REPLACE_STRING_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(REPLACE_STRING_COOKIE_KEY_NAME);
                }
                if (cookie.isKeyDefined(PREFIX_STRING_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(PREFIX_STRING_COOKIE_KEY_NAME);
                }
                if (cookie.isKeyDefined(SUFFIX_STRING_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(SUFFIX_STRING_COOKIE_KEY_NAME);
                }
                if (cookie.isKeyDefined(MATCH_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(MATCH_COOKIE_KEY_NAME);
                }
                if (cookie.isKeyDefined(MATCH_CASE_COOKIE_KEY_NAME))
                {
                    cookie.removeKey(MATCH_CASE_COOKIE_KEY_NAME);
                }
                cookie.close();
            }
            // This reset is inside the same try block, so an exception from the cookie skips it.
            // setSelected fires no ActionEvent, so the option listeners do not write the keys
            // back.
            matchPatternRadioButton.setSelected(true);
            matchCaseCheckBox.setSelected(false);
        }
        catch (Exception localException)
        {
            // ignore
        }
    }

    /**
     * Returns true only when o is a JComboBox holding an item equal to str, compared with its
     * exact casing; any other object returns false.
     */
    private boolean elementPresent(Object o, String str)
    {
        if ((o instanceof JComboBox))
        {
            JComboBox cb = (JComboBox) o;
            int count = cb.getItemCount();
            for (int i = 0; i < count; i++)
            {
                String item = (String) cb.getItemAt(i);
                if (item.equals(str))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Lowercases both strings and runs indexOf from fromIndex. It returns -1 when nothing is
     * found, including when fromIndex is past the end. The match options are not applied here;
     * compare filters the hits.
     */
    private int getIndex(String propDispValue, String findStr, int fromIndex)
    {
        int index = -1;
        String lcaseFindStr = null;
        lcaseFindStr = findStr.toLowerCase();
        index = propDispValue.toLowerCase().indexOf(lcaseFindStr, fromIndex);
        return index;
    }

    private boolean compare(String propDispValue, String findStr, int startIndex)
    {
        boolean find = true;
        // Reads the current options on every call, so a change to the check box or radio buttons
        // affects the very next comparison.
        boolean matchCase = getMatchCaseOption() == 1;
        int matchPatternOrWord = getMatchWordOrPatternOption();
        String localPropDispValue = propDispValue;
        if (!matchCase)
        {
            // With Match Case off, the hit from getIndex already matched case-insensitively, so
            // pattern mode accepts every hit.
            localPropDispValue = localPropDispValue.toLowerCase();
        }
        // substring runs before the startIndex check, so callers must pass an index from getIndex
        // with the whole find text inside the value.
        String matchStr = localPropDispValue.substring(startIndex, startIndex + findStr.length());

        if (startIndex >= 0)
        {
            switch (matchPatternOrWord)
            {
                // Pattern mode. With Match Case on, the exact text is required: in "Bolt", the
                // find text "bolt" is found by getIndex but rejected here.
                case 0:
                    if ((matchCase) && (!matchStr.equals(findStr)))
                    {
                        find = false;
                    }
                    break;
                // Word mode. The hit must start the value or follow a space, and it must end the
                // value or be followed by a space. Only the space character counts: in "a cat
                // sat", "cat" at index 2 is accepted, while "cats" or "cat," is rejected.
                case 1:
                    if (startIndex == 0)
                    {
                        // len is the index just past the match; it is compared with the value
                        // length to test for the end of the string.
                        int len = startIndex + findStr.length();
                        if ((len < localPropDispValue.length()) && (localPropDispValue.charAt(len) == ' '))
                        {
                            if ((matchCase) && (!matchStr.equals(findStr)))
                            {
                                find = false;
                            }
                        }
                        else if (len == localPropDispValue.length())
                        {
                            if ((matchCase) && (!matchStr.equals(findStr)))
                            {
                                find = false;
                            }
                        }
                        else
                        {
                            find = false;
                        }
                    }
                    else if (localPropDispValue.charAt(startIndex - 1) == ' ')
                    {
                        // Same end-of-word test as for a hit at index 0, applied once the
                        // preceding character is known to be a space.
                        int len = startIndex + findStr.length();
                        if ((len < localPropDispValue.length()) && (localPropDispValue.charAt(len) == ' '))
                        {
                            if ((matchCase) && (!matchStr.equals(findStr)))
                            {
                                find = false;
                            }
                        }
                        else if (len == localPropDispValue.length())
                        {
                            if ((matchCase) && (!matchStr.equals(findStr)))
                            {
                                find = false;
                            }
                        }
                        else
                        {
                            find = false;
                        }
                    }
                    else
                    {
                        find = false;
                    }
                    break;
                // Any other option value leaves find true, so the hit is accepted.
                default:
            }
        }
        return find;
    }

    /**
     * Gets the string array from the cookie data - related to the given key.
     *
     * @param cookieKey
     * @return
     */
    private String[] getCookieStringArray(String cookieKey)
    {
        // Returns null when the cookie does not exist or reading it throws; addElements then adds
        // nothing.
        String[] strArray = null;
        try
        {
            if (Cookie.exists(SMART_EDIT_COOKIE_NAME, true))
            {
                Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                strArray = cookie.getStringArray(cookieKey);
                cookie.close();
            }
        }
        catch (Exception e)
        {
            strArray = null;
        }
        return strArray;
    }

    /**
     * Gets the integer value from the cookie data - related to the given key.
     *
     * @param cookieKey
     * @return
     */
    private int getCookieIntegerValue(String cookieKey)
    {
        // Returns -1 when there is no cookie and 0 when reading throws. Example: with no cookie,
        // -1 leaves both radio buttons unselected and Match Case unchecked, and compare then works
        // in pattern mode.
        int intVal = -1;
        try
        {
            if (Cookie.exists(SMART_EDIT_COOKIE_NAME, true))
            {
                Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                intVal = cookie.getNumber(cookieKey);
                cookie.close();
            }
        }
        catch (Exception e)
        {
            intVal = 0;
        }
        return intVal;
    }

    /**
     * The 1 or 0 returned here is both stored under the MatchCase key and tested in compare.
     */
    protected int getMatchCaseOption()
    {
        if (matchCaseCheckBox.isSelected())
        {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 only when Entire Word is selected; if neither button is selected, pattern mode (0)
     * is used.
     */
    protected int getMatchWordOrPatternOption()
    {
        return matchWordRadioButton.isSelected() ? 1 : 0;
    }

    /**
     * Constructs and returns the find and replace panel.
     *
     * @return
     */
    private JPanel getFindAndReplacePanel()
    {
        JLabel findWhatLabel = new JLabel(registry.getString("findWhat.LABEL"));
        // All four history combos are built the same way: a blank entry plus the stored history, a
        // focus listener that saves the history, and the shared eventHandler for key releases and
        // actions.
        findStringComboBox = new JComboBox(new DefaultComboBoxModel());
        String[] findStrings = getCookieStringArray(FIND_STRING_COOKIE_KEY_NAME);
        addElements(findStringComboBox, findStrings);
        // The listener goes on the editor component because that is where typing happens; when it
        // loses focus, storeCookie adds the typed text to the history and saves it.
        findStringComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                storeCookie(findStringComboBox, FIND_STRING_COOKIE_KEY_NAME);
            }
        });
        // Key releases in the editor revalidate the buttons while the user types.
        findStringComboBox.getEditor().getEditorComponent().addKeyListener(eventHandler);
        findStringComboBox.addActionListener(eventHandler);
        findStringComboBox.setEditable(true);
        JPanel findWhatPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
        // The label goes in cell 1.1 and the combo in cell 1.2 of the PropertyLayout grid.
        findWhatPanel.add("1.1.right.center.preferred.preferred", findWhatLabel);

        findWhatPanel.add("1.2.left.center.resizable.resizable", findStringComboBox);
        JLabel replaceWithLabel = new JLabel(registry.getString("replaceWith.LABEL"));
        replaceStringComboBox = new JComboBox(new DefaultComboBoxModel());
        String[] replaceStrings = getCookieStringArray(REPLACE_STRING_COOKIE_KEY_NAME);
        addElements(replaceStringComboBox, replaceStrings);
        replaceStringComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                storeCookie(replaceStringComboBox, REPLACE_STRING_COOKIE_KEY_NAME);
            }
        });
        replaceStringComboBox.getEditor().getEditorComponent().addKeyListener(eventHandler);
        replaceStringComboBox.addActionListener(eventHandler);
        replaceStringComboBox.setEditable(true);
        JLabel prefixLabel = new JLabel(registry.getString("prefix.LABEL"));
        prefixStringComboBox = new JComboBox(new DefaultComboBoxModel());
        String[] prefixStrings = getCookieStringArray(PREFIX_STRING_COOKIE_KEY_NAME);
        addElements(prefixStringComboBox, prefixStrings);
        prefixStringComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                storeCookie(prefixStringComboBox, PREFIX_STRING_COOKIE_KEY_NAME);
            }
        });
        prefixStringComboBox.getEditor().getEditorComponent().addKeyListener(eventHandler);
        prefixStringComboBox.addActionListener(eventHandler);
        prefixStringComboBox.setEditable(true);
        JLabel suffixLabel = new JLabel(registry.getString("suffix.LABEL"));
        suffixStringComboBox = new JComboBox(new DefaultComboBoxModel());
        String[] suffixStrings = getCookieStringArray(SUFFIX_STRING_COOKIE_KEY_NAME);
        addElements(suffixStringComboBox, suffixStrings);
        suffixStringComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                storeCookie(suffixStringComboBox, SUFFIX_STRING_COOKIE_KEY_NAME);
            }
        });
        suffixStringComboBox.getEditor().getEditorComponent().addKeyListener(eventHandler);
        suffixStringComboBox.addActionListener(eventHandler);
        suffixStringComboBox.setEditable(true);
        JPanel prefixSuffixPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
        // The prefix, replacement and suffix sit in one row, in the order they are joined around a
        // match.
        prefixSuffixPanel.add("1.1.right.center.preferred.preferred", prefixLabel);
        prefixSuffixPanel.add("1.2.left.center.preferred.preferred", prefixStringComboBox);
        prefixSuffixPanel.add("1.3.right.center.preferred.preferred", replaceWithLabel);
        prefixSuffixPanel.add("1.4.left.center.preferred.preferred", replaceStringComboBox);
        prefixSuffixPanel.add("1.5.right.center.preferred.preferred", suffixLabel);
        prefixSuffixPanel.add("1.6.left.center.preferred.preferred", suffixStringComboBox);
        // This icon button calls clearCookie, which wipes all histories and resets both options.
        JButton clearButton = new JButton(registry.getImageIcon("clear.ICON"));
        clearButton.setMnemonic(registry.getChar("clear.MNEMONIC", 'l'));
        clearButton.setToolTipText(registry.getString("clear.TIP"));
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                clearCookie();
            }
        });
        JTabbedPane tabPane = new JTabbedPane(1);
        JPanel replacePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        replacePanel.add("top.bind", findWhatPanel);
        replacePanel.add("top.bind", prefixSuffixPanel);

        tabPane.addTab(registry.getString("findReplaceTab.NAME"), replacePanel);

        JPanel buttonsPanel = new JPanel(new ButtonLayout());
        findNextButton = new JButton(registry.getString("findNextButton.NAME"));
        findNextButton.setMnemonic(registry.getChar("findNextButton.MNEMONIC", 'F'));
        findNextButton.setToolTipText(registry.getString("findNext.TIP"));
        findNextButton.setMargin(new Insets(1, 1, 1, 1));
        // Find Next, Replace and Replace All stay disabled until validateButtons sees usable text.
        findNextButton.setEnabled(false);
        findNextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Nothing happens without find text or a selected row. With several rows selected,
                // the scan starts at the first of them. With one row selected, it starts at the
                // next row, wrapping: with 5 rows and row 4 selected, the index becomes 5, which
                // is past the end, so it becomes 0.
                String findStr = (String) findStringComboBox.getSelectedItem();
                if (findStr != null && findStr.length() > 0)
                {
                    int rowCount = propertyTable.getRowCount();
                    int[] rows = propertyTable.getSelectedRows();
                    int col = propertyTable.getColumnModel().getColumnIndex(propertyName);
                    int index = -1;
                    if (rows != null && rows.length > 0)
                    {
                        // Check if first row is to be selected
                        if (rows.length > 1)
                        {
                            index = rows[0];
                        }
                        else
                        { // Check for last row
                            index = rows[0] + 1;
                            if (index > rowCount - 1)
                            {
                                index = 0;
                            }
                        }
                        // Try to find the given find string from that row
                        findNext(index, col, findStr);
                    }
                }
            }
        });
        replaceButton = new JButton(registry.getString("replaceButton.NAME"));
        replaceButton.setMnemonic(registry.getChar("replaceButton.MNEMONIC", 'R'));
        replaceButton.setToolTipText(registry.getString("replace.TIP"));
        replaceButton.setMargin(new Insets(1, 1, 1, 1));
        replaceButton.setEnabled(false);
        replaceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // The edit is wrapped in an operation and queued on the session instead of running
                // inside the listener.
                AbstractAIFOperation op = new AbstractAIFOperation("Replacing...")
                {

                    @Override
                    public void executeOperation()
                    {
                        int[] rows = propertyTable.getSelectedRows();
                        int col = propertyTable.getColumnModel().getColumnIndex(propertyName);
                        int index = -1;
                        if (rows != null && rows.length > 0)
                        {
                            // Only the first selected row is edited. When several rows are
                            // selected, the selection collapses to that row first.
                            index = rows[0];
                            // If more than one row is selected, select the first row
                            if (rows.length > 1)
                            {
                                propertyTable.clearSelection();
                                propertyTable.changeSelection(index, col, false, false);
                                propertyTable.getSelectionModel().setSelectionInterval(index, index);
                            }

                            String findStr = (String) findStringComboBox.getSelectedItem();
                            String replaceStr = (String) replaceStringComboBox.getSelectedItem();
                            // A null replacement becomes "", so Replace deletes the matched text.
                            if (replaceStr == null)
                            {
                                replaceStr = "";
                            }
                            replace(index, col, findStr, replaceStr);
                        }
                    }
                };
                session.queueOperation(op);
            }
        });
        replaceAllButton = new JButton(registry.getString("replaceAllButton.NAME"));
        replaceAllButton.setMnemonic(registry.getChar("replaceAllButton.MNEMONIC", 'A'));
        replaceAllButton.setToolTipText(registry.getString("replaceAll.TIP"));
        replaceAllButton.setMargin(new Insets(1, 1, 1, 1));
        replaceAllButton.setEnabled(false);
        replaceAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Replace All is queued the same way and works on every selected row; a null
                // replacement again becomes "".
                AbstractAIFOperation op = new AbstractAIFOperation("Replacing...")
                {

                    @Override
                    public void executeOperation()
                    {
                        String findStr = (String) findStringComboBox.getSelectedItem();
                        String replaceStr = (String) replaceStringComboBox.getSelectedItem();
                        if (replaceStr == null)
                        {
                            replaceStr = "";
                        }
                        replaceAll(findStr, replaceStr);
                    }
                };
                session.queueOperation(op);
            }
        });
        cancelButton = new JButton(registry.getString("cancel"));
        // The mnemonic is the first character of the registry string, which defaults to "C".
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC", "C").charAt(0));
        cancelButton.setToolTipText(registry.getString("cancel.TIP"));
        cancelButton.setMargin(new Insets(1, 1, 1, 1));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Closes the whole options dialog, not only this panel.
                optionsDialog.dispose();
            }
        });

        buttonsPanel.add(replaceButton);
        buttonsPanel.add(replaceAllButton);
        buttonsPanel.add(findNextButton);
        buttonsPanel.add(cancelButton);
        JPanel optionsPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        matchPatternRadioButton = new JRadioButton(registry.getString("pattern"));
        // The stored option restores the radio buttons: 0 selects pattern, 1 selects word, and any
        // other value, such as -1, selects neither.
        int matchPatternOrWord = getCookieIntegerValue(MATCH_COOKIE_KEY_NAME);
        matchPatternRadioButton.setSelected(matchPatternOrWord == 0 ? true : false);
        matchPatternRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Each click stores the current option under the Match key, read back the next
                    // time the panel is built. Cookie errors are ignored, so the option is simply
                    // not saved.
                    Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                    cookie.setString(MATCH_COOKIE_KEY_NAME, getMatchWordOrPatternOption());
                    cookie.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        });
        matchWordRadioButton = new JRadioButton(registry.getString("entireWord"));
        // Selected only when the stored Match value is exactly 1.
        matchWordRadioButton.setSelected(matchPatternOrWord == 1);
        matchWordRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                    // Same persistence as the pattern button; both listeners store whichever mode
                    // is now selected.
                    cookie.setString(MATCH_COOKIE_KEY_NAME, getMatchWordOrPatternOption());
                    cookie.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        });
        matchCaseCheckBox = new JCheckBox(registry.getString("matchCase"));
        int matchCaseOption = getCookieIntegerValue(MATCH_CASE_COOKIE_KEY_NAME);
        // Checked only when the stored MatchCase value is exactly 1, so -1 or 0 leaves it
        // unchecked.
        matchCaseCheckBox.setSelected(matchCaseOption == 1);
        matchCaseCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                    // Stores 1 or 0 to match the value tested when the panel is built.
                    cookie.setString(MATCH_CASE_COOKIE_KEY_NAME, getMatchCaseOption());
                    cookie.close();
                }
                catch (Exception e)
                {
                 // ignore
                }
            }
        });
        // The shared ButtonGroup keeps the two modes exclusive once either one is selected.
        ButtonGroup optionsGroup = new ButtonGroup();
        optionsGroup.add(matchWordRadioButton);
        optionsGroup.add(matchPatternRadioButton);
        optionsPanel.add("right.bind", clearButton);
        optionsPanel.add("right.bind", matchCaseCheckBox);
        optionsPanel.add("right.bind", matchWordRadioButton);
        optionsPanel.add("right.bind", matchPatternRadioButton);
        // The buttons, a separator and the options row are bound to the bottom, and the tab pane
        // takes the rest of the space.
        JPanel findAndReplacePanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        findAndReplacePanel.add("bottom.bind.right.top", buttonsPanel);
        findAndReplacePanel.add("bottom.bind", new Separator());
        findAndReplacePanel.add("bottom.bind.right.bottom", optionsPanel);
        findAndReplacePanel.add("unbound.bind", tabPane);
        return findAndReplacePanel;
    }

    /**
     * Initializes the panel.
     */
    private void initializePanel()
    {
        // registry is set before getFindAndReplacePanel, which uses it for every label, and
        // eventHandler is created before it because each combo registers that listener.
        registry = Registry.getRegistry(this);
        setLayout(new VerticalLayout(5, 1, 1, 5, 5));
        eventHandler = new EventHandler();

        add("unbound.nobind", getFindAndReplacePanel());
    }

    private void storeCookie(JComboBox cb, String cookieKey)
    {
        try
        {
            // Uses the trimmed editor text, which is what the user typed, not the selected item;
            // blank text leaves the cookie unchanged.
            String cbStr = ((String) cb.getEditor().getItem()).trim();
            if (cbStr != null && cbStr.length() > 0)
            {
                // elementPresent compares with exact casing, so "Bolt" and "bolt" are kept as
                // separate entries; a new entry is appended and selected.
                if (!elementPresent(cb, cbStr))
                {
                    cb.addItem(cbStr);
                    cb.setSelectedItem(cbStr);
                }
                // The whole item list, including the leading blank entry, is written as one array
                // under the key, replacing the stored array. Any failure is swallowed.
                int count = cb.getItemCount();
                String[] itemsArray = new String[count];
                for (int i = 0; i < count; i++)
                {
                    String cbItem = (String) cb.getItemAt(i);
                    itemsArray[i] = cbItem;
                }
                Cookie cookie = Cookie.getCookie(SMART_EDIT_COOKIE_NAME, true);
                cookie.setStringArray(cookieKey, itemsArray);
                cookie.close();
            }
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Enables/Disables find and replace buttons.
     */
    private void validateButtons()
    {
        // Reads the typed editor text of all four combos, trimmed, so text made only of spaces
        // counts as empty.
        String replaceStr = (String) replaceStringComboBox.getEditor().getItem();
        String findStr = (String) findStringComboBox.getEditor().getItem();
        String prefixStr = (String) prefixStringComboBox.getEditor().getItem();
        String suffixStr = (String) suffixStringComboBox.getEditor().getItem();
        replaceStr = replaceStr.trim();
        findStr = findStr.trim();
        prefixStr = prefixStr.trim();
        suffixStr = suffixStr.trim();
        // Find Next needs find text only.
        if (findStr == null || findStr.length() <= 0)
        {
            findNextButton.setEnabled(false);
        }
        else
        {
            findNextButton.setEnabled(true);
        }
        // Replace and Replace All are enabled when any one of find, prefix or suffix is non-empty;
        // replace text alone does not enable them. Example: with only the prefix "X-", both are
        // enabled, Find Next stays disabled, and a replacement just adds "X-".
        if ((prefixStr == null || prefixStr.length() <= 0) && (suffixStr == null || suffixStr.length() <= 0)
                && (findStr == null || findStr.length() <= 0))
        {

            replaceButton.setEnabled(false);
            replaceAllButton.setEnabled(false);
        }
        else
        {
            replaceAllButton.setEnabled(true);
            replaceButton.setEnabled(true);
        }
    }

    /**
     * Internal class to handle events.
     */
    private class EventHandler extends KeyAdapter implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Each combo action revalidates the buttons, then sets the source combo's tooltip to
            // its selected text.
            validateButtons();
            Object source = ae.getSource();
            if ((source instanceof JComboBox))
            {
                String str = (String) ((JComboBox) source).getSelectedItem();
                ((JComboBox) source).setToolTipText(str);
            }
        }

        @Override
        public void keyReleased(KeyEvent ke)
        {

            // Key releases in any combo editor revalidate the buttons, so they track the text as
            // it is typed.
            validateButtons();
        }
    }
}
