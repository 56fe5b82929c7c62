/*
 * Shows a stored option set as a title, its object name and a read-only six-column table of its
 * stored option values. setInput marks the panel busy and queues a load operation on the
 * component's session. That operation builds the header and table panels, adds them to this border
 * layout and signals a reload, or posts the error and signals that no data was found. The table
 * model fetches the stored values once, when it is built, and turns each one into an SosEntry row
 * of localized strings and Booleans. The busy state is cleared by the operation listener when the
 * operation ends, whichever way it went.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Viewer display stored option sets in a table
 */
public class SelectedOptionSetViewer extends AbstractViewPanel
{
	/**
	 * Public constructor, uses a border layout
	 */
	public SelectedOptionSetViewer()
	{
		super();
		setLayout(new BorderLayout());
	}

	/**
	 * Sets the input component to this view.
	 */
	public void setInput(final Object element)
	{
		// Only inputs that adapt to TCComponentViewerInput are handled, and their viewable object
		// is cast straight to TCComponent.
		TCComponentViewerInput viewerInput = AdapterUtil.getAdapter(element,
				TCComponentViewerInput.class);
		if(viewerInput != null)
		{
			TCComponent sos = (TCComponent)viewerInput.getViewableObj();

			// Busy is cleared only by the listener's endOperation, so the listener has to be
			// attached before the operation is queued.
			setBusy(true);

			SosLoadOperation op = new SosLoadOperation(sos);
			op.addOperationListener(new InterfaceAIFOperationListener()
			{
				public void startOperation(String arg0)
				{
				}

				public void endOperation()
				{
					setBusy(false);
				}
			});
			// Queuing hands executeOperation to the session, so setInput returns before any panel
			// exists.
			sos.getSession().queueOperation(op);
		}
		else
		{
			// We received an object type we don't support...signal upwards
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
		}
	}

	/**
	 * SOS Loading operation
	 */
	private class SosLoadOperation extends AbstractAIFOperation
	{
		private TCComponent sos = null;

		SosLoadOperation(TCComponent component)
		{
			sos = component;
		}

		/**
		 * Setup the viewer panel
		 */
		public void executeOperation()
		{
			TCSession session = sos.getSession();
			// The status text is reset to null after both the success path and the failure path,
			// because the catch below swallows the exception.
			session.setStatus(Registry.getRegistry(this).getString("downloadingViewData"));

			try
			{
				// Both panels read server data in their constructors, so a TCException from the
				// object name or the stored configuration is caught below. If the title panel was
				// added before the table failed, it stays in place.
				SelectedOptionSetViewer.this.add(new TitleAndNamePanel(sos), "North");
				SelectedOptionSetViewer.this.add(new SosViewerPanel(sos), "Center");
				// ReloadView is queued only after both panels have been added.
				new ViewerEvent(SelectedOptionSetViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
			}
			catch(Exception ex)
			{
				MessageBox.post(ex);
				new ViewerEvent(SelectedOptionSetViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
			}

			session.setStatus(null);
		}
	}

	/**
	 * SOS viewer
	 */
	private static class SosViewerPanel extends JPanel
	{
		/**
		 * Gives a 60-pixel empty border on every side of the scroll pane.
		 */
		private static final int MARGIN = 60;

		SosViewerPanel(TCComponent sos) throws TCException
		{
			super(new BorderLayout());

			final SosTable sosTable = new SosTable(sos);
			// The scroll pane also gives the table its column header row.
			add(new JScrollPane(sosTable), "Center");
			setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
		}

		/**
		 * SOS table
		 */
		private static class SosTable extends JTable
		{
			SosTable(TCComponent sos) throws TCException
			{
				super(new SosTableModel(sos));
			}
		}

		/**
		 * SOS table model
		 */
		private static class SosTableModel extends AbstractTableModel
		{
			/**
			 * Must match the six column indexes below. A new column also needs cases in getValueAt
			 * and getColumnName, and in getColumnClass if its values are Boolean.
			 */
			static final int COL_COUNT = 6;

			static final int ITEM = 0, OPTION = 1, IS_LEGACY = 2, VALUE_TYPE = 3, IS_FIXED = 4, VALUE = 5;

			/**
			 * Filled once in the constructor and never refreshed; no change events are fired, so
			 * the table shows the configuration as it was at load time.
			 */
			private SosEntry[] sosEntries;

			SosTableModel(TCComponent sos) throws TCException
			{
				final TCSession session = sos.getSession();
				// Produces one row per returned value, so an empty array gives an empty table.
				TCVariantService.StoredOptionValue[] sovs = session.getVariantService().askStoredConfiguration(sos, true);
				sosEntries = new SosEntry[sovs.length];
				for(int i = 0; i < sovs.length; ++i)
				{
					sosEntries[i] = new SosEntry(sovs[i]);
				}
			}

			/**
			 * {@inheritDoc}
			 */
			public int getRowCount()
			{
				return sosEntries.length;
			}

			/**
			 * {@inheritDoc}
			 */
			public int getColumnCount()
			{
				return COL_COUNT;
			}

			/**
			 * {@inheritDoc}
			 */
			public Object getValueAt(int row, int col)
			{
				// A column outside 0..5 returns the "????" placeholder, while a row outside the
				// array throws ArrayIndexOutOfBoundsException.
				switch(col)
				{
					case ITEM:
						return sosEntries[row].getItem();
					case OPTION:
						return sosEntries[row].getOptionName();
					case IS_LEGACY:
						return sosEntries[row].isLegacy();
					case VALUE_TYPE:
						return sosEntries[row].getValueType();
					case IS_FIXED:
						return sosEntries[row].isFixed();
					case VALUE:
						return sosEntries[row].getValue();
					default:
						return "????";
				}
			}

			/**
			 * {@inheritDoc}
			 */
			public String getColumnName(int col)
			{
				// Each header is looked up in the registry on every call.
				final Registry registry = Registry.getRegistry(this);

				switch(col)
				{
					case ITEM:
						return registry.getString("sosViewer.column.item");
					case OPTION:
						return registry.getString("sosViewer.column.option");
					case IS_LEGACY:
						return registry.getString("sosViewer.column.isLegacy");
					case VALUE_TYPE:
						return registry.getString("sosViewer.column.valueType");
					case IS_FIXED:
						return registry.getString("sosViewer.column.isFixed");
					case VALUE:
						return registry.getString("sosViewer.column.value");
					default:
						return "????";
				}
			}

			/**
			 * {@inheritDoc}
			 */
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}

			/**
			 * Returning Boolean.class for the two flag columns makes JTable's default renderer
			 * draw them as check boxes, and the other columns are drawn through toString.
			 */
			public Class getColumnClass(int column)
			{
				switch(column)
				{
					case IS_LEGACY:
						return Boolean.class;
					case IS_FIXED:
						return Boolean.class;
					default:
						return Object.class;
				}
			}

			/**
			 * An SosEntry represents a row in the SosTable
			 */
			private static class SosEntry
			{
				private String item;
				private String optionName;
				private Boolean isLegacy;
				private String valueType;
				private Boolean isFixed;
				private String value;

				/**
				 * Constructor, transforms a stored option value into a row of
				 * stuff...
				 * 
				 * @param sov
				 *            The stored option value
				 */
				SosEntry(TCVariantService.StoredOptionValue sov)
				{
					this.item = sov.item;
					this.optionName = sov.option;
					// An optionType of 2 shows the row as legacy; any other value shows false.
					this.isLegacy = (sov.optionType == 2);
					this.valueType = getValueType(sov.valueType);
					// A howSet of 1 shows the row as fixed; any other value shows false.
					this.isFixed = (sov.howSet == 1);
					// Value type 1 is the boolean type in getValueType, so its raw value becomes
					// localized text: "0" gives the false text, and any other string, "1"
					// included, gives the true text. A null value throws NullPointerException
					// here.
					if(sov.valueType == 1)
					{
						final Registry registry = Registry.getRegistry(this);
						if(sov.value.equals("0"))
						{
							this.value = registry.getString("ovefalse.TEXT");
						}
						else
						{
							this.value = registry.getString("ovetrue.TEXT");
						}
					}
					else
					{
						this.value = sov.value;
					}
				}

				/**
				 * Gets the value of the item property.
				 * 
				 * @return String
				 */
				String getItem()
				{
					return item;
				}

				/**
				 * Gets the value of the optionName property.
				 * 
				 * @return String
				 */
				String getOptionName()
				{
					return optionName;
				}

				/**
				 * Gets the value of the isLegacy property.
				 * 
				 * @return Boolean
				 */
				Boolean isLegacy()
				{
					return isLegacy;
				}

				/**
				 * Gets the value of the valueType property.
				 * 
				 * @return String
				 */
				String getValueType()
				{
					return valueType;
				}

				/**
				 * Gets the value of the isFixed property.
				 * 
				 * @return Boolean
				 */
				Boolean isFixed()
				{
					return isFixed;
				}

				/**
				 * Gets the value of the value property.
				 * 
				 * @return String
				 */
				String getValue()
				{
					return value;
				}

				/**
				 * Maps a numeric value type to a localized name from the options registry, for
				 * example 3 to the "type.real" string; anything outside 1..4 gives "????".
				 */
				private static String getValueType(int vt)
				{
					final Registry registry = 
						Registry.getRegistry("com.teamcenter.rac.pse.variants.modularvariants.options.options");
					switch(vt)
					{
						case 1:
							return registry.getString("type.bool");
						case 2:
							return registry.getString("type.int");
						case 3:
							return registry.getString("type.real");
						case 4:
							return registry.getString("type.string");
						default:
							return "????";
					}
				}
			}
		}
	}

	/**
	 * Title and name panel
	 */
	private static class TitleAndNamePanel extends JPanel
	{
		/**
		 * Stacks the fixed-height title above the name line.
		 */
		TitleAndNamePanel(TCComponent sos) throws TCException {
			super(new BorderLayout());
			add(new SosViewerTitle(), "North");
			add(new SosNamePanel(sos), "Center");
		}

		private static class SosNamePanel extends JPanel
		{
			private String name;

			SosNamePanel(TCComponent sos) throws TCException
			{
				super(new GridLayout(1, 1));

				// The name is read once, here, and paintComponent draws this cached string.
				name = sos.getStringProperty("object_name");
				// Keeps the preferred width the layout computes and forces the height to 30
				// pixels.
				Dimension d = getPreferredSize();
				d.height = 30;
				setPreferredSize(d);
			}

			public void paintComponent(Graphics g)
			{
				// Style 2 is Font.ITALIC.
				Font f = new Font("Serif", 2, 18);
				g.setFont(f);
				FontMetrics fm = g.getFontMetrics();
				int descent = fm.getMaxDescent();
				int acent = fm.getMaxAscent();
				int width = fm.stringWidth(name);
				Dimension d = getSize();
				int max = d.width / 2;
				// Centers the text horizontally: with a width of 400 and text 100 wide, x = 200 -
				// 50 = 150.
				int x = max - width / 2;
				// Puts the baseline near the upper third: with a height of 30, descent 4 and
				// ascent 16, y = 10 - 2 + 8 = 16.
				int y = d.height / 3 - descent / 2 + acent / 2;
				g.drawString(name, x, y);
			}
		}

		private static class SosViewerTitle extends JPanel
		{
			SosViewerTitle()
			{
				super(new GridLayout(1, 1));
				// Keeps the preferred width and forces a 50-pixel height.
				Dimension d = getPreferredSize();
				d.height = 50;
				setPreferredSize(d);
			}

			public void paintComponent(Graphics g)
			{
				// Style 1 is Font.BOLD.
				Font f = new Font("SansSerif", 1, 24);
				g.setFont(f);
				FontMetrics fm = g.getFontMetrics();
				int descent = fm.getMaxDescent();
				String msg = Registry.getRegistry(this).getString("sosViewer.title");
				int width = fm.stringWidth(msg);
				Dimension d = getSize();
				int max = d.width / 2;
				int x = max - width / 2;
				// Places the baseline so the descenders just fit: with a height of 50 and descent
				// 6, y = 44.
				int y = d.height - descent;
				g.drawString(msg, x, y);
			}
		}
	}
}
