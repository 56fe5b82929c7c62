/*
 * A wizard step lets the user pick an existing module option to reuse. A module-name search,
 * started by Enter in the text field or by the search button, is queued as a session operation.
 * That operation looks up matching Items, gathers their options whose visibility is 0 into
 * optionList, sorts them, and fills a read-only table with them. Selecting a row enables Next, and
 * the getSelected methods return the chosen option's data by using the table's selected row as an
 * index into optionList, so rows and list entries must stay in the same order.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class UseExistingOptionStepPanel
		  extends AbstractWizard97StepPanel
		implements ActionListener
{
	protected Registry registry;
	protected JTextField moduleName;
	protected JTable table;
	protected JButton searchNow;
	protected NewOptionWizard wizardPanel;
	/**
	 * Table model whose cells can't be edited; it shows one row per entry of optionList, in the
	 * same order.
	 */
	protected UseExistingOptionStepPanel.ExistingTableModel model;
	/**
	 * OptionLine entries from the last search, sorted; it is empty when nothing matched.
	 */
	protected List optionList;
	/**
	 * Labels looked up by option value type; types outside this array get an empty Type cell.
	 */
	protected String[] typeNames;

	UseExistingOptionStepPanel(AbstractWizardPanel panel)
	{
		super(panel);
		this.wizardPanel = (NewOptionWizard)panel;
		this.registry = Registry.getRegistry(this);
		this.optionList = new ArrayList();

		this.typeNames = this.registry.getStringArray("useGlobalOptionType.typeNames.TEXT");

		create();
	}

	public String getCaption()
	{
		return this.registry.getString("useExistingOptionType.CAPTION");
	}

	public String getDescription()
	{
		return this.registry.getString("useExistingOptionType.DESC");
	}

	public void createControls()
	{
		this.box.add(new JLabel(this.registry.getString("useExistingOptionType.label.TEXT")));

		this.box.add(AbstractWizard97StepPanel.createVerticalStrut());

		Box tmpBox = AbstractWizard97StepPanel.createIndentedBox();
		this.box.add(tmpBox);

		tmpBox.add(new JLabel(this.registry.getString("useExistingOptionType.moduleName.TEXT")));

		Box tmpBox2 = Box.createHorizontalBox();
		tmpBox.add(tmpBox2);
		tmpBox2.setAlignmentX(0.0F);

		this.moduleName = new JTextField();
		// The maximum width is Integer.MAX_VALUE and the height is the preferred height, so in the
		// horizontal box the field stretches sideways but not upward.
		this.moduleName.setMaximumSize(new Dimension(2147483647, (int)this.moduleName.getPreferredSize()
				  .getHeight()));
		this.moduleName.setAlignmentX(0.0F);
		// Enter in the field runs the same search as the button, through actionPerformed.
		this.moduleName.addActionListener(this);
		tmpBox2.add(this.moduleName);

		this.searchNow = new JButton("   " + this.registry.getString("useExistingOptionType.searchNow.TEXT") + "   ");
		this.searchNow.addActionListener(this);
		tmpBox2.add(this.searchNow);

		this.box.add(AbstractWizard97StepPanel.createVerticalStrut());

		Box tmpBox3 = AbstractWizard97StepPanel.createIndentedBox();
		this.box.add(tmpBox3);

		tmpBox3.add(new JLabel(this.registry.getString("useExistingOptionType.matchingOptions.TEXT")));

		this.model =
				  new UseExistingOptionStepPanel.ExistingTableModel();
		this.model.addColumn(this.registry.getString("useGlobalOptionType.module.TEXT"));
		this.model.addColumn(this.registry.getString("useGlobalOptionType.option.TEXT"));
		this.model.addColumn(this.registry.getString("useGlobalOptionType.type.TEXT"));
		this.table = new JTable(this.model);
		// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so the getters below only have to handle
		// one row.
		this.table.setSelectionMode(0);
		this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent ev)
			{
				// Skips the events fired while a selection is still changing and reacts only to
				// the final one.
				if (ev.getValueIsAdjusting())
				{
					return;
				}
				// Next stays disabled while the "(No matches found)" row is selected, because
				// optionList is then empty.
				if ((((ListSelectionModel)ev.getSource()).getMinSelectionIndex() != -1) &&
						  (UseExistingOptionStepPanel.this.optionList.size() != 0))
				{
					UseExistingOptionStepPanel.this.wizardPanel.getNextButton().setEnabled(true);
				}
				else
					UseExistingOptionStepPanel.this.wizardPanel.getNextButton().setEnabled(false);
			}
		});
		JScrollPane sp = new JScrollPane(this.table);
		sp.setAlignmentX(0.0F);
		tmpBox3.add(sp);

		// Gives the empty space below the rows the table's color instead of the viewport's
		// default.
		sp.getViewport().setBackground(this.table.getBackground());

		this.box.add(AbstractWizard97StepPanel.createVerticalStrut());
	}

	public void actionPerformed(ActionEvent ev)
	{
		// Both the button and the text field send events to this listener, and any other source is
		// ignored.
		if ((ev.getSource() != this.searchNow) && (ev.getSource() != this.moduleName))
		{
			return;
		}
		try
		{
			populateTable();
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	/**
	 * The search runs later as a queued session operation, so this method returns before the table
	 * changes. Errors inside the operation are handled there and aren't thrown back to the caller.
	 */
	public void populateTable() throws NullPointerException
	{
		AbstractAIFOperation operation = new AbstractAIFOperation()
		{
			public void executeOperation() {

				// Clears the old rows and options and disables the inputs so that no second search
				// or selection can start while this one runs. The inputs are enabled again at the
				// end, whatever the search returned.
				UseExistingOptionStepPanel.this.model.setNumRows(0);
				UseExistingOptionStepPanel.this.optionList.clear();
				UseExistingOptionStepPanel.this.moduleName.setEnabled(false);
				UseExistingOptionStepPanel.this.searchNow.setEnabled(false);
				UseExistingOptionStepPanel.this.table.setEnabled(false);
				try
				{
					TCSession session =
							  (TCSession)UseExistingOptionStepPanel.this.wizardPanel.getSession();
					TCComponentBOMWindow bomWin =
							  UseExistingOptionStepPanel.this.wizardPanel.getWindow();
					// without a session or window the search is skipped and the table stays empty
					if ((session == null) || (bomWin == null))
					{
						throw new
								NullPointerException();
					}
					TCClassService cs = ((TCSession)UseExistingOptionStepPanel.this.wizardPanel.getSession()).getClassService();
					TCVariantService vs = session.getVariantService();
					// Finds Items by object_name using the typed text, with the item_id criterion
					// given as an empty string. Each match is a module whose options are added to
					// the list.
					TCComponent[] tcC = cs.findByClassMulti("Item",
							new String[] { "object_name", "item_id" },
							new String[] { UseExistingOptionStepPanel.this.moduleName.getText(), "" });

					if (tcC.length > 0)
					{
						for (TCComponent t : tcC)
						{
							UseExistingOptionStepPanel.this.addModuleOptionsToList(t, vs, bomWin);
						}

					}

				}
				catch (TCException te)
				{
					// A server error is shown to the user; the rows gathered so far are still
					// sorted and displayed below.
					MessageBox.post(te);
				}
				catch (NullPointerException ignored)
				{
				}
				// Sorts with OptionLine.compareTo before the rows are added, so table row i always
				// shows optionList entry i.
				Collections.sort(UseExistingOptionStepPanel.this.optionList);
				for (int i = 0; i < UseExistingOptionStepPanel.this.optionList.size(); i++)
				{
					UseExistingOptionStepPanel.OptionLine ol =
							  (UseExistingOptionStepPanel.OptionLine)UseExistingOptionStepPanel.this.optionList.get(i);
					UseExistingOptionStepPanel.this.model.addRow((Object[])null);
					int row = UseExistingOptionStepPanel.this.model.getRowCount() - 1;
					UseExistingOptionStepPanel.this.model.setValueAt(ol.getDisplayModuleName(), row, 0);
					UseExistingOptionStepPanel.this.model.setValueAt(ol.getDisplayOptionName(), row, 1);
					int valueType = ol.getValueType();
					// If the value type has no label, the Type cell is left null.
					if ((valueType >= 0) && (valueType < UseExistingOptionStepPanel.this.typeNames.length))
					{
						UseExistingOptionStepPanel.this.model.setValueAt(UseExistingOptionStepPanel.this.typeNames[valueType], row,
								  2);
					}
				}
				if (UseExistingOptionStepPanel.this.model.getRowCount() == 0)
				{
					// A single placeholder row is shown when nothing matched. optionList stays
					// empty, so the selection listener and validateEntries keep Next disabled.
					UseExistingOptionStepPanel.this.model.addRow((Object[])null);
					UseExistingOptionStepPanel.this.model.setValueAt("(No matches found)", 0, 0);
					UseExistingOptionStepPanel.this.model.setValueAt("", 0, 1);
					UseExistingOptionStepPanel.this.model.setValueAt("", 0, 2);
				}
				UseExistingOptionStepPanel.this.moduleName.setEnabled(true);
				UseExistingOptionStepPanel.this.searchNow.setEnabled(true);
				UseExistingOptionStepPanel.this.table.setEnabled(true);
			}
		};
		this.wizardPanel.getSession().queueOperation(operation);
	}

	/**
	 * For each option id the service lists for this module in the BOM window, describes the option
	 * and keeps it only when its visibility is 0. The display name comes from object_string and is
	 * read again for each kept option. Any exception ends the loop silently, so options already
	 * added from this module stay in the list.
	 */
	protected void addModuleOptionsToList(TCComponent tcC, TCVariantService vs, TCComponentBOMWindow bomWin)
	{
		try
		{
			String uid = tcC.getUid();
			int[] opIds = vs.listModuleOptions(bomWin, uid);
			for (int opId : opIds)
			{
				TCVariantService.OveOption op = vs.describeOption(opId);
				if (op.visibility == 0)
				{
					String moduleNameForDisplay = tcC.getProperty("object_string");
					this.optionList
							  .add(new UseExistingOptionStepPanel.OptionLine(moduleNameForDisplay, uid, vs, op, opId));
				}

			}

		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * This method only ever disables Next. Enabling it is left to the table's selection listener.
	 */
	public void validateEntries()
	{
		if ((this.table.getSelectionModel().getMinSelectionIndex() == -1) || (this.optionList.size() == 0))
			this.wizardPanel.getNextButton().setEnabled(false);
	}

	/**
	 * Like the getters below, returns a default (0 or null) when no row is selected. Otherwise it
	 * reads the optionList entry at the selected row's index.
	 */
	public int getSelectedOptionValueType()
	{
		if (this.table.getSelectedRow() == -1)
			return 0;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getValueType();
	}

	public int getSelectedOptionAllowedValueStringCount()
	{
		if (this.table.getSelectedRow() == -1)
			return 0;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getAllowedValueStringCount();
	}

	public String getSelectedOptionAllowedValueString(int index)
	{
		if (this.table.getSelectedRow() == -1)
			return null;
		return ((UseExistingOptionStepPanel.OptionLine)this.optionList.get(this.table.getSelectedRow())).getAllowedValueString(index);
	}

	public String getSelectedOptionDefaultValueString()
	{
		if (this.table.getSelectedRow() == -1)
			return null;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getDefaultValueString();
	}

	public String getSelectedBaseModuleName()
	{
		if (this.table.getSelectedRow() == -1)
			return null;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getRealModuleName();
	}

	public String getSelectedBaseModuleNameForMvl()
	{
		if (this.table.getSelectedRow() == -1)
			return null;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getMvlModuleName();
	}

	public String getSelectedBaseOptionName()
	{
		if (this.table.getSelectedRow() == -1)
			return null;
		return ((OptionLine)this.optionList.get(this.table.getSelectedRow())).getRealOptionName();
	}

	/**
	 * One search result. It pairs the module's display name with an OveGlobalOption that holds the
	 * option's real names, type and values.
	 */
	static class OptionLine implements Comparable
	{
		protected String moduleName;
		protected String optionName;
		protected UseGlobalOptionStepPanel.OveGlobalOption oveOption;

		OptionLine(String moduleNameForDisplay, String moduleId, TCVariantService vs, TCVariantService.OveOption op, int opId)
		{
			this.moduleName = moduleNameForDisplay;
			// If object_string was null, the module name from the option itself is shown instead.
			this.oveOption = new UseGlobalOptionStepPanel.OveGlobalOption(vs, moduleId, op, opId);
			if (this.moduleName == null)
				this.moduleName = this.oveOption.getModuleName();
			this.optionName = this.oveOption.getOptionName();
		}

		public String getDisplayModuleName()
		{
			return this.moduleName;
		}

		public String getDisplayOptionName()
		{
			return this.optionName;
		}

		/**
		 * Returns the module name in the form used for MVL, which can differ from the display
		 * name.
		 */
		public String getMvlModuleName()
		{
			return this.oveOption.getMvlModuleName();
		}

		public int getValueType()
		{
			return this.oveOption.getValueType();
		}

		/**
		 * Returns 0, and the two methods below return null, when the option has no allowed values
		 * or default.
		 */
		public int getAllowedValueStringCount()
		{
			UseGlobalOptionStepPanel.AllowedValsAndDefault allowedValsAndDefault = this.oveOption.getAllowedValsAndDefault();
			if (allowedValsAndDefault == null)
				return 0;
			return allowedValsAndDefault.getAllowedValueStringCount();
		}

		public String getAllowedValueString(int index)
		{
			UseGlobalOptionStepPanel.AllowedValsAndDefault allowedValsAndDefault = this.oveOption.getAllowedValsAndDefault();
			if (allowedValsAndDefault == null)
				return null;
			return allowedValsAndDefault.getAllowedValueString(index);
		}

		public String getDefaultValueString()
		{
			UseGlobalOptionStepPanel.AllowedValsAndDefault allowedValsAndDefault = this.oveOption.getAllowedValsAndDefault();
			if (allowedValsAndDefault == null)
				return null;
			return allowedValsAndDefault.getDefaultValueString();
		}

		public String getRealModuleName()
		{
			return this.oveOption.getModuleName();
		}

		public String getRealOptionName()
		{
			return this.oveOption.getOptionName();
		}

		/**
		 * Orders by real module name, then by display option name, both ignoring case. For
		 * example, modules "engine" and "Engine" compare equal, so options "Color" and "bore" from
		 * them sort as "bore" first, then "Color". The argument is cast without a check, so it
		 * must be another OptionLine.
		 */
		public int compareTo(Object o)
		{
			UseExistingOptionStepPanel.OptionLine ol = (UseExistingOptionStepPanel.OptionLine)o;
			int result = getRealModuleName().compareToIgnoreCase(ol.getRealModuleName());
			if (result == 0)
				result = this.optionName.compareToIgnoreCase(ol.optionName);
			return result;
		}
	}
	/**
	 * Cells can't be edited, so clicking a cell only selects its row.
	 */
	static class ExistingTableModel extends DefaultTableModel {
		public ExistingTableModel() {
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
