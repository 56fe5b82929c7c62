/*
 * Builds a Swing panel that shows and edits one preference, read from and written to a
 * TCPreferenceService under a key and scope. The constructors pick an editor from the type code.
 * BOOLEAN gets a check box, LONG_TEXT a text area, NUMBER a digit-filtered field, other text a
 * field or a label when read-only, ARRAY a two-list picker with move buttons, and MULTIPLE_CHOOSE
 * a group of radio buttons. loadValue or setValue fills the editor and records initialValue as the
 * baseline. getValue reads the editor back, and saveValue writes it only when it differs from that
 * baseline, so a value should be loaded before saving.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractCollection;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Subclasses can override getAvailableValues to supply the ARRAY picker's choices when the
 * constructor is given none.
 */
public class PreferenceSettingRenderer extends JPanel
{
	/**
	 * Orientation codes, read only by the MULTIPLE_CHOOSE constructor to choose a horizontal or
	 * vertical layout.
	 */
	public static int HORIZONTAL = 0;

	public static int VERTICAL = 1;

	/**
	 * Type codes; BOOLEAN shares the value 0 with HORIZONTAL, so the two are told apart only by
	 * which parameter receives them.
	 */
	public static int BOOLEAN = 0;

	public static int STRING = 1;

	public static int LONG_TEXT = 2;

	public static int NUMBER = 3;

	public static int ARRAY = 4;

	public static int MULTIPLE_CHOOSE = 5;

	/**
	 * Passed to every prefService read and write; the MULTIPLE_CHOOSE constructor leaves it at 0.
	 */
	protected int scope = 0;

	/**
	 * Last value loaded or saved, with null stored as ""; setValue skips a value equal to it and
	 * saveValue writes only when the current value differs from it.
	 */
	protected Object initialValue;

	/**
	 * For MULTIPLE_CHOOSE, the availableValues element of the chosen radio button; it stays null
	 * until a button is chosen or setValue matches one.
	 */
	protected Object settingValue;

	/**
	 * Set only by the MULTIPLE_CHOOSE constructor; element i is the value behind radio button i.
	 */
	protected Object availableValues[];

	protected JRadioButton valueComponents[];

	protected int type = STRING;

	protected String key;

	protected String keyDisplayName;

	/**
	 * Editor whose class decides the branch taken in getValue; it stays null for MULTIPLE_CHOOSE,
	 * which falls through to settingValue.
	 */
	protected Component valueComponent;

	/**
	 * Left-hand list of the ARRAY picker; it is null for every other type, which makes
	 * setAvailabelValues return at once.
	 */
	protected JList availableValuesList;

	protected JLabel labelComponent;

	protected boolean readOnly = false;

	protected TCPreferenceService prefService = null;

	public PreferenceSettingRenderer(TCPreferenceService prefService, String key, String displayName, int scope, int type, boolean readOnly)
	{
		this(prefService, key, displayName, scope, type, null, readOnly);
	}

	public PreferenceSettingRenderer(TCPreferenceService prefService, String key, String displayName, int scope, int type, Object[] availableValues,
			boolean readOnly)
	{
		this.prefService = prefService;
		this.key = key;
		this.scope = scope;
		this.type = type;
		// A null or all-whitespace display name falls back to the key, so "  " shows the key
		// instead.
		keyDisplayName = (displayName != null && displayName.trim().length() >= 1) ? displayName : key;
		this.readOnly = readOnly;
		labelComponent = new JLabel(keyDisplayName + ":");

		if (type == BOOLEAN)
		{
			valueComponent = new JCheckBox();
			valueComponent.setEnabled(!readOnly);
		}
		else // STRING, LONG_TEXT, NUMBER, ARRAY
		{
			if (readOnly)
			{
				// The run of spaces gives the read-only label some width before setValue replaces
				// its text.
				valueComponent = new JLabel("                          ");
			}
			else
			{
				if (type == LONG_TEXT)
				{
					valueComponent = new JTextArea(5, 20);
				}
				else if (type == NUMBER)
				{
					// The field uses a document built from the ten digit characters; its text
					// still reaches getValue as a plain String.
					FilterDocument numberDocument = new FilterDocument("0123456789");
					valueComponent = new JTextField(numberDocument, "", 20);
				}
				else if (type != ARRAY)
				{
					valueComponent = new JTextField(20);
				}
			}

			if (type != ARRAY)
			{
				setLayout(new PropertyLayout());
				add("1.1.right.top.", labelComponent);
				add("1.2.right.top.resizable", valueComponent);
			}
			else
			{
				// For ARRAY the JList replaces whatever was chosen above, including the read-only
				// label, and the panel layout is built in initializeAvailableList instead of here.
				availableValuesList = new JList(new DefaultListModel());
				valueComponent = new JList(new DefaultListModel());
				initializeAvailableList(availableValues);
			}
		}
	}

	public PreferenceSettingRenderer(TCPreferenceService prefService, String key, String displayName, Object[] availableValues, String[] newValues,
			boolean readOnly, int orientation)
	{
		this.prefService = prefService;
		this.key = key;
		this.type = MULTIPLE_CHOOSE;

		this.keyDisplayName = (displayName != null && displayName.trim().length() >= 1) ? displayName : key;
		this.readOnly = readOnly;

		// Collect the display labels of the choices; values without a given label show their own text.
		int cnt0 = availableValues.length;
		int cnt1 = newValues.length;
		int cnt = cnt0 > cnt1 ? cnt1 : cnt0;
		ArrayList<Object> newValuesList = new ArrayList<>();
		for (int i = 0; i < cnt0; i++)
		{
			if (i < cnt)
			{
				newValuesList.add(newValues[i]);
			}
			else
			{
				newValuesList.add(availableValues[i].toString());
			}
		}

		this.availableValues = availableValues;
		ButtonGroup group = new ButtonGroup();
		valueComponents = new JRadioButton[cnt0];
		if (orientation == HORIZONTAL)
		{
			setLayout(new HorizontalLayout());
		}
		else
		{
			setLayout(new VerticalLayout());
		}

		for (int i = 0; i < cnt0; i++)
		{
			// Copied to a final local so each listener stores the value for its own button.
			final int ind = i;
			valueComponents[i] = new JRadioButton(newValuesList.get(i).toString());
			valueComponents[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev)
				{
					// The button label can differ from the value, so the value is looked up in
					// availableValues, not taken from the button text.
					settingValue = PreferenceSettingRenderer.this.availableValues[ind];
				}
			});
			group.add(valueComponents[i]);
			if (orientation == HORIZONTAL)
			{
				add("left", valueComponents[i]);
			}
			else
			{
				add("top.bind.left.top.", valueComponents[i]);
			}
			// Read-only choices stay visible but cannot be clicked.
			if (readOnly)
				valueComponents[i].setEnabled(false);
		}
		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), keyDisplayName));
	}

	/**
	 * Takes an Object so an array, a collection or a single value can be passed on to
	 * setAvailabelValues.
	 */
	protected void initializeAvailableList(Object availableValues)
	{
		final JList includeList = (JList) valueComponent;
		Insets buttonMargin = new Insets(0, 0, 0, 0);
		final JButton addOne = new JButton(">");
		addOne.setMargin(buttonMargin);
		addOne.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				// The selection is captured before the source list is changed, so the same items
				// can then be added to the other list.
				Object selectedElements[] = availableValuesList.getSelectedValues();
				Utilities.removeElements(availableValuesList, null, true);
				Utilities.addElements(includeList, selectedElements, true, true);
			}
		});

		final JButton addAll = new JButton(">>");
		addAll.setMargin(buttonMargin);
		addAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				DefaultListModel model = (DefaultListModel) availableValuesList.getModel();
				Object elements[] = model.toArray();
				model.removeAllElements();
				Utilities.addElements(includeList, elements, true, true);
			}
		});

		final JButton removeOne = new JButton("<");
		removeOne.setMargin(buttonMargin);
		removeOne.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				Object selectedElements[] = includeList.getSelectedValues();
				Utilities.removeElements(includeList, null, true);
				Utilities.addElements(availableValuesList, selectedElements, true, true);
				availableValuesList.revalidate();
				availableValuesList.repaint();
				// Values moved back are re-sorted so the available list keeps its order after each
				// removal.
				Utilities.sortList(availableValuesList, true, true);
			}
		});

		final JButton removeAll = new JButton("<<");
		removeAll.setMargin(buttonMargin);
		removeAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				DefaultListModel model = (DefaultListModel) includeList.getModel();
				Object elements[] = model.toArray();
				model.removeAllElements();
				Utilities.addElements(availableValuesList, elements, true, true);
				availableValuesList.revalidate();
				availableValuesList.repaint();
				Utilities.sortList(availableValuesList, true, true);
			}
		});

		// The four move buttons are stacked in one column between the two lists.
		JPanel buttonPanel = new JPanel(new VerticalLayout(1, 1, 1, 1, 1));
		buttonPanel.add("bottom", removeAll);
		buttonPanel.add("bottom", addAll);
		buttonPanel.add("bottom", removeOne);
		buttonPanel.add("bottom", addOne);

		ListSelectionListener selectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0)
			{
				// Shared by both lists, so each button is enabled only while it has something to
				// move.
				addOne.setEnabled(!availableValuesList.isSelectionEmpty());
				addAll.setEnabled(availableValuesList.getModel().getSize() > 0);
				removeOne.setEnabled(!includeList.isSelectionEmpty());
				removeAll.setEnabled(includeList.getModel().getSize() > 0);
			}
		};

		MouseAdapter mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					Object source = e.getSource();
					Point p = e.getPoint();

					if (source == includeList)
					{
						// locationToIndex returns -1 on an empty list, so a double-click there
						// moves nothing.
						if (includeList.locationToIndex(p) >= 0)
						{
							removeOne.doClick();
						}
					}
					else if (source == availableValuesList)
					{
						if (availableValuesList.locationToIndex(p) >= 0)
						{
							addOne.doClick();
						}
					}
				}
			}
		};

		includeList.setVisibleRowCount(12);
		includeList.addListSelectionListener(selectionListener);
		includeList.addMouseListener(mouseListener);

		JPanel includePanel = new JPanel(new VerticalLayout());
		includePanel.add("top.bind", new JLabel(keyDisplayName + ":"));
		includePanel.add("unbound", new JScrollPane(includeList));

		JPanel availablePanel = new JPanel(new VerticalLayout());
		availableValuesList.setVisibleRowCount(7);
		availableValuesList.addListSelectionListener(selectionListener);
		availableValuesList.addMouseListener(mouseListener);
		availablePanel.add("top.bind", new JLabel("Available " + keyDisplayName + ":"));
		availablePanel.add("unbound", new JScrollPane(availableValuesList));

		Dimension preferredSize = includePanel.getPreferredSize();
		Dimension preferredSize2 = availablePanel.getPreferredSize();

		int max = Math.max(preferredSize.width, preferredSize2.width);
		int maxh = Math.max(preferredSize.height, preferredSize2.height);

		// Example: preferred sizes 200x300 and 250x280 give 200x240 for both panels, so the two
		// lists have the same size.
		Dimension newSize = new Dimension(max * 4 / 5, maxh * 4 / 5);
		includePanel.setPreferredSize(newSize);
		availablePanel.setPreferredSize(newSize);

		setLayout(new HorizontalLayout());
		add("left.unbound", availablePanel);
		add("left.bind", buttonPanel);
		add("left.unbound", includePanel);
		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Setting " + keyDisplayName, TitledBorder.CENTER, TitledBorder.TOP));

		// The available list is filled last, after the panel is laid out.
		setAvailabelValues(availableValues);
	}

	public void setAvailabelValues(Object availableValues)
	{
		// Returns without change for any type but ARRAY.
		if ((availableValuesList == null) || !(valueComponent instanceof JList))
			return;

		if (availableValues == null)
		{
			// getAvailableValues returns null here unless a subclass overrides it, which makes the
			// call a no-op.
			availableValues = getAvailableValues();
		}
		if (availableValues == null)
			return;

		Object array[] = null;
		if (availableValues instanceof Object[])
		{
			array = (Object[]) availableValues;
		}
		else if (availableValues instanceof AbstractCollection)
		{
			array = ((AbstractCollection) availableValues).toArray();
		}
		else
		{
			// Any other single object is treated as a one-element array.
			array = new Object[] { availableValues };
		}

		// Values already on the include side are skipped; e.g. values a, b and c with b included
		// put only a and c on the left.
		DefaultListModel alreadyInList = new DefaultListModel();
		if (valueComponent instanceof JList)
		{
			alreadyInList = (DefaultListModel) ((JList) valueComponent).getModel();
		}

		// Sorted before adding so the left list starts in order.
		ArraySorter.sort(array); // sort the available values
		DefaultListModel model = (DefaultListModel) availableValuesList.getModel();
		for (int i = 0; i < array.length; i++)
		{ // Do not add values that have been in the list already.
			if (!alreadyInList.contains(array[i]))
			{
				model.addElement(array[i]);
			}
		}

		if (model.getSize() > 0)
		{
			// Selecting the first row fires the shared selection listener, which sets the four
			// buttons' enabled states.
			availableValuesList.setSelectedIndex(0);
		}
	}

	/**
	 * Hook that supplies the ARRAY choices when none are passed; this version has none.
	 */
	protected Object[] getAvailableValues()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return keyDisplayName;
	}

	public String getKey()
	{
		return key;
	}

	public Component getValueComponent()
	{
		return valueComponent;
	}

	public JLabel getLabelComponent()
	{
		return labelComponent;
	}

	public void loadValue() {
        Object value = null;
        // ARRAY reads a string array and every other type a single string, including
        // MULTIPLE_CHOOSE, whose string is then matched against availableValues.
        if(type != ARRAY)
            value = prefService.getString(scope, key);
        else
            value = prefService.getStringArray(scope, key);
        setValue(value);
    }

	public void setValue(Object value)
	{
		// A missing value and an empty one map to the same "" baseline.
		if (value == null)
			value = "";
		// Repeating the current value returns early, so user edits in the editor are kept.
		if (Utilities.isEqual(value, initialValue))
			return;
		initialValue = value;
		if (type == BOOLEAN)
		{
			TCTextService textServ = OSGIUtil.getService(Activator.getDefault(),
					com.teamcenter.rac.kernel.TCTextService.class);
			// Any case of "true", "yes", "t" or "y", or either of the two display constants,
			// checks the box; "1" or "no" leaves it clear.
			textServ.getTrueStringValues();
			((JCheckBox) valueComponent).setSelected(value.toString().equalsIgnoreCase("true") || value.toString().equalsIgnoreCase("yes")
					|| value.toString().equalsIgnoreCase("t") || value.toString().equalsIgnoreCase("y")
					|| value.toString().equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE)
					|| value.toString().equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE));
		}
		else if (type == ARRAY)
		{
			// All included values are first moved back to the available list, sorted and cleared,
			// so that each new value then moves from left to right and sits on only one side.
			DefaultListModel model = (DefaultListModel) ((JList) valueComponent).getModel();
			Utilities.addElements(availableValuesList, model.toArray(), false, true);
			Utilities.sortList(availableValuesList, true, true); // sort available values list.
			model.removeAllElements();
			if (value == null || value == "")
				return;
			Object values[] = null;
			if (value instanceof Object[])
			{
				values = (Object[]) value;
			}
			else
			{
				values = new Object[] { value };
			}

			Utilities.addElements((JList) valueComponent, values, false, true);
			Utilities.removeElements(availableValuesList, values, true);
		}
		else if (type == MULTIPLE_CHOOSE)
		{
			JRadioButton theButton = null;
			int cnt = availableValues.length;
			for (int i = 0; i < cnt; i++)
			{
				// Matched with equals, so the loaded string must equal the element itself, not
				// just its text.
				if (value.equals(availableValues[i]))
				{
					theButton = valueComponents[i];
					break;
				}
			}
			if (theButton != null)
			{
				// The button is selected directly, which also works when it is disabled, and
				// settingValue is recorded here.
				theButton.setSelected(true);
				settingValue = value;
			}
		}
		else
		{
			if (valueComponent instanceof JTextComponent)
			{
				((JTextComponent) valueComponent).setText(value.toString());
			}
			else if (valueComponent instanceof JLabel)
			{
				// Read-only field: show the value as the label text.
				JLabel label = (JLabel) valueComponent;
				label.setText(value.toString());
				label.revalidate();
				label.repaint();
			}
		}
	}

	public void saveValue() throws TCException
	{
		// Read-only renderers never write.
		if (readOnly)
			return;
		Object value = getValue();
		// A choice that is unset has nothing to write.
		if (value == null)
			return;
		// An unchecked box with no stored value writes nothing, so saving does not store "false"
		// for a preference that was never set.
		if (type == BOOLEAN && (initialValue == null || initialValue == "") && value.toString().equalsIgnoreCase("false"))
		{
			return;
		}
		if (!Utilities.isEqual(initialValue, value))
		{
			// List contents become a String[] through each element's toString; every other value
			// is written as one string, such as "true" from a check box.
			if (value instanceof Object[])
			{
				Object[] items = (Object[]) value;
				String[] strings = new String[items.length];
				for (int i = 0; i < items.length; i++)
				{
					strings[i] = items[i].toString();
				}
				prefService.setStringArray(scope, key, strings);
			}
			else
			{
				prefService.setString(scope, key, value.toString());
			}
			// The baseline moves only after a write returns; if the service throws TCException it
			// is kept, and the next save tries again.
			initialValue = value;
		}
	}

	public Object getValue()
	{
		Object value = "";
		if (valueComponent instanceof JCheckBox)
		{
			// Gives the string "true" or "false".
			value = "" + ((JCheckBox) valueComponent).isSelected();
		}
		else if (valueComponent instanceof JTextComponent)
		{
			value = ((JTextComponent) valueComponent).getText();
		}
		else if (valueComponent instanceof JList)
		{
			// The included values, in their current list order.
			value = ((DefaultListModel) ((JList) valueComponent).getModel()).toArray();
		}
		else
		{
			// MULTIPLE_CHOOSE lands here; null before any choice, which saveValue treats as
			// nothing to write.
			value = settingValue;
		}
		return value;
	}
}
