/*
 * Shows and edits one RGB color per activity category in a two-column table: the first column
 * holds category descriptions and the second holds colors as dotted "r.g.b" strings. The
 * constructor loads the "Activity Category" list of values once and fills a description-to-value
 * map, which later converts between stored values and shown descriptions. loadTable turns
 * preference strings of the form "value;r.g.b" into rows with one row per description, and
 * getTableData turns the rows back into such strings. Color cells are painted by a shared renderer
 * and edited through a button that opens a color chooser. The add and remove actions change the
 * rows, and validateButtons then resets which buttons are enabled.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * lovDescriptions and valueTable are both filled by getLOV during construction and are read by
 * every later row operation, so they must be set before any rows are built.
 */
public class METimeActivityColorPanel extends JPanel
{
  private TCSession    session;
  private Registry     r;
  private DefaultTableModel clauseTableModel;
  private JTable        clauseTable;
  private JButton       addButton;
  private JButton       removeButton;
  /**
   * Maps each LOV display description to its stored value; parsingPreference searches it by value,
   * and getTableData looks it up by description.
   */
  private Map<String, String> valueTable = new Hashtable<String, String>();
  /**
   * Descriptions of the "Activity Category" LOV in list order. When the lookup finds nothing or
   * fails, this is empty, loadTable adds no rows and addButton stays disabled.
   */
  private String[]      lovDescriptions;
  private static final Logger logger = Logger.getLogger(METimeActivityColorPanel.class);

  @SuppressWarnings("serial")
public METimeActivityColorPanel(TCSession tcsession, MEEditorPanel editorPanel)
  {
    session = tcsession;
    r = Registry.getRegistry(this);
    String[] columnNames = {"ACTIVITY TYPE", "COLOR"};

    clauseTableModel = new DefaultTableModel(columnNames, 0);
    // Sizes the scroll viewport to the table's full preferred size, so the scroll pane follows the
    // row count instead of JTable's fixed default viewport size.
    clauseTable = new JTable(clauseTableModel){ 		
 	   public Dimension getPreferredScrollableViewportSize() {
 		 return getPreferredSize();
 			}
   };

    clauseTable.setTableHeader(null);
    clauseTable.setShowGrid(true);
    clauseTable.setBackground(editorPanel.getBackground());
    clauseTable.setIntercellSpacing(new Dimension(0, 0));
    clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane scrollPane = new JScrollPane(clauseTable);
    // Must run before setColumnEditor and validateButtons, because both read lovDescriptions.
    lovDescriptions = this.getLOV("Activity Category");
    
    setColumnEditor(clauseTable.getColumnModel().getColumn(0), lovDescriptions);
    ButtonRenderer btnRnd = new ButtonRenderer();
    // The renderer instance is handed to the editor so the editor can update the cell's painted
    // color as soon as a color is chosen.
    ButtonEditor btnEditor = new ButtonEditor(new JTextField(),  clauseTable, btnRnd); 
    clauseTable.getColumnModel().getColumn(1).setCellRenderer(btnRnd); 
    clauseTable.getColumnModel().getColumn(1).setCellEditor(btnEditor); 
    
    clauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    clauseTable.setBorder(BorderFactory.createEmptyBorder());
    clauseTable.setRowMargin(1);
    clauseTable.setRowSelectionAllowed(false);
    clauseTable.getColumnModel().getColumn(0).setMaxWidth(200);
    clauseTable.getColumnModel().getColumn(1).setMaxWidth(55);

    removeButton = createButton(r.getImageIcon("removeButton.ICON"), r.getString("removeButton.TIP"));
    removeButton.addActionListener(new ActionListener()
    {
        @Override
		public void actionPerformed(ActionEvent actionevent)
        {
            processRemoveRequest();
        }

    }
    );
    // Replaces the multiple-interval mode set above, so at most one row is selected at a time;
    // processRemoveRequest still walks a range.
    clauseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
        @Override
		public void valueChanged(ListSelectionEvent listselectionevent)
        {
            boolean rowSelected = clauseTable.getSelectedRowCount() > 0;
            removeButton.setEnabled(rowSelected);
        }

    }
    );
    addButton = createButton(r.getImageIcon("addButton.ICON"), r.getString("addButton.TIP"));
    addButton.addActionListener(new ActionListener()
    {
        @Override
		public void actionPerformed(ActionEvent actionevent)
        {
            addClauses();
        }

    }
    );
    JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
    panel.add("top", addButton);
    panel.add("top", removeButton);
    setLayout(new BorderLayout());
    add(scrollPane, "Center");
    // Sets the starting button states: remove is off with no selection, and add is on only while
    // some LOV description has no row.
    validateButtons();
  }
  
  /**
   * Finds ListOfValues objects whose lov_name equals LOVname and reads the first match. Each
   * display description is paired by position with the list value and stored in valueTable.
   * Returns the descriptions, or an empty array when nothing matches, the list is empty, or the
   * server call throws TCException, which is only logged.
   */
  private String[] getLOV(String LOVname )
  {
	   final String classTypeName = "ListOfValues";
       final String sysLOVName = "lov_name";
       final String value = LOVname;
       TCComponent[] talLOV=null;
       String[] LOVDescription = new String[0];
	        try {
				talLOV = session.getClassService().findByClass(classTypeName, sysLOVName, value);
			    
	        if(talLOV!=null&&talLOV.length>0)
		     {
		    	 ListOfValuesInfo LOVValue = ((TCComponentListOfValues)talLOV[0]).getListOfValues(); 
	         if(LOVValue.getLength() != 0)
			     {
		           java.lang.Object[] LOVDisplayValue = LOVValue.getListOfValues();
		           LOVDescription = LOVValue.getDispDescription();
		                for(int i=0; i< LOVDisplayValue.length;i++)
		                 {
		                	 // Pairs entries by index, so the description array must be at least
		                	 // as long as the value array.
		                	 valueTable.put(LOVDescription[i].toString(),LOVDisplayValue[i].toString());
		                }
		                  
			      }
			  }
	        }catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
     }
		return LOVDescription;

  }

  /**
   * Called after every change to the rows, so add is enabled exactly while some description has no
   * row yet.
   */
  public void validateButtons()
  {
      boolean rowSelected = clauseTable.getSelectedRowCount() > 0;
      removeButton.setEnabled(rowSelected);
      String[] unassigned = getUnassignedLovDescriptions();
      addButton.setEnabled(unassigned.length > 0);
      validate();
      repaint();
  }

  /**
   * Appends a row holding the first description not yet in the table, or a single space when none
   * is free, with the light gray color 204.204.204. getTableData later skips a single-space row.
   * The new row is selected and scrolled into view.
   */
  private void addClauses()
  {
	   Object[] values = new Object[4];
      String[] clauses = getUnassignedLovDescriptions();
      values[0] = clauses.length > 0 ? clauses[0] : " ";
      values[1] = "204.204.204";
      clauseTableModel.addRow(values);
      int selectedRow = clauseTable.getRowCount() - 1;
      clauseTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
      clauseTable.scrollRectToVisible(clauseTable.getCellRect(selectedRow, 0, true));
      stopEditing();
      validateButtons();
  }

  /**
   * Ends any edit in progress on each column that has an editor, so the editor's value is
   * committed to the model before rows are removed or reloaded.
   */
  public void stopEditing()
  {
      for(int i = 0; i < clauseTable.getColumnCount(); i++)
          if(clauseTable.getColumnModel().getColumn(i).getCellEditor() != null)
              clauseTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();

      clauseTable.editingStopped(null);
      clauseTable.revalidate();
  }

  private JButton createButton(ImageIcon imageicon, String toolTip)
  {
      JButton jbutton = new JButton(imageicon);
      jbutton.setMargin(new Insets(0, 0, 0, 0));
      jbutton.setFocusPainted(false);
      jbutton.setEnabled(true);
      jbutton.setToolTipText(toolTip);
      return jbutton;
  }

  /**
   * Returns at once without a selection. Otherwise it commits any open edit, removes the selected
   * rows and reselects a neighbouring row, so remove can be pressed again.
   */
  private void processRemoveRequest()
  {
      ListSelectionModel listselectionmodel = clauseTable.getSelectionModel();
      if(listselectionmodel.isSelectionEmpty())
          return;
      stopEditing();
      int minIndex = listselectionmodel.getMinSelectionIndex();
      int maxIndex = listselectionmodel.getMaxSelectionIndex();
      // Walks from the highest index down, so removing a row never shifts the indices of rows
      // still to be checked.
      for(int k = maxIndex; k >= minIndex; k--)
          if(listselectionmodel.isSelectedIndex(k))
              clauseTableModel.removeRow(k);

      // Reselects the row at the old highest index, clamped to the new last row. For example,
      // removing row 2 of 3 gives newSelection=2, rowCount=2, so row 1 is selected. An emptied table gets no
      // selection.
      int newSelection = maxIndex;
      int rowCount = clauseTableModel.getRowCount();
      if(newSelection >= rowCount)
          newSelection = rowCount - 1;
      if(newSelection >= 0 && newSelection < rowCount)
      {
          listselectionmodel.setSelectionInterval(newSelection, newSelection);
          clauseTable.scrollRectToVisible(clauseTable.getCellRect(newSelection, 0, true));
      }
      validateButtons();
  }

  /**
   * Rebuilds every row from preference strings; null input counts as empty. Blank entries and
   * entries that don't resolve to a known LOV value are dropped. One row is then added per LOV
   * description in LOV order, so row order follows lovDescriptions and not the input. For example,
   * with descriptions A and B and input "valA;255.0.0", the rows are A/255.0.0 and B/0.0.0.
   */
  public void loadTable(String[] itemsToDisplay)
  {
      // Commits an open edit before the rows it might belong to are deleted.
      if(!clauseTable.getSelectionModel().isSelectionEmpty())
          stopEditing();

      for(int i = clauseTableModel.getRowCount() - 1; i >= 0; i--)
          clauseTableModel.removeRow(i);

      if(itemsToDisplay == null)
          itemsToDisplay = new String[0];
      Map<String, String> mapLOVDisVals = new Hashtable<String, String>();
     for(String item : itemsToDisplay)
      {
         
          if(item == null || item.toString().length() <= 0)
              continue;
          String[] lovDispVal = parsingPreference(item);
          // Only entries whose value matched a description yield two parts; a later entry for the
          // same description replaces an earlier one.
          if(lovDispVal.length == 2)
        	  mapLOVDisVals.put(lovDispVal[0], lovDispVal[1]);
      }
      String desc;
      String val;
      for(String lov : lovDescriptions)
      {
    	   desc = lov;
    	   val="0.0.0";//default if it does not exist in the map
      if(mapLOVDisVals.containsKey(desc))
       		val = mapLOVDisVals.get(desc);
          clauseTableModel.addRow(new Object[] {
        	desc, val
         });
      }
     
      validateButtons();
  }
  
  /**
   * Splits "value;r.g.b" on the semicolon, escaped because split takes a regex, and converts the
   * value to its description by scanning valueTable for a matching value. Returns {description,
   * color}, or an empty array when there aren't exactly two parts or the value is unknown. "X;"
   * splits into one part, because trailing empty strings are dropped, so it is rejected. The color
   * text is not checked here.
   */
  private String[] parsingPreference(String item)
  {
    	String[] result = new String[0];
    	String preferenceSep=";";
        String[] rawDispVal = item.split("\\"+preferenceSep);
        String lovDispVal ;
        if(rawDispVal.length!=2)
        	return result;
        final String lovVal = rawDispVal[0];
        final String rgbSymbol = rawDispVal[1];
        // If several descriptions share a value, the first one met in the map's iteration order
        // wins.
        for (Map.Entry<String, String> entry : valueTable.entrySet())
        {
            if (lovVal.equals(entry.getValue()))
            {
            	lovDispVal = entry.getKey();
                result = new String[]{lovDispVal, rgbSymbol};
                break;
            }
        }
    	return result;
  }

  /**
   * Reads column 0 of every row through toString, so each row must hold a non-null activity value.
   */
  private String[] getAssignedLovDescriptions()
  {
      int count = clauseTableModel.getRowCount();
      String[] selectedClauses = new String[count];
      int i = 0;
      while(i < count)
      {
          selectedClauses[i] = clauseTableModel.getValueAt(i, 0).toString();//Activity Type
          i++;
      }

      return selectedClauses;
  }

  /**
   * Returns, in LOV order, the descriptions no row holds yet, plus any listed in strings even when
   * assigned. The combo editor passes the cell's current value so that value stays selectable on
   * its own row. For example, with descriptions A, B and C, rows A and B, and strings {B}, the
   * result is B, C.
   */
  private String[] getUnassignedLovDescriptions(String... strings)
  {
      List<Object> unassignedDescList = new ArrayList<Object>();
      String assigned[] = getAssignedLovDescriptions();
      for(String desc: lovDescriptions)
      {
         
          Boolean hasIgnore = Utilities.contains(desc, assigned);
          Boolean hasCell = Utilities.contains(desc, strings);
          if(!hasIgnore || hasCell)
              unassignedDescList.add(desc);
      }

      return unassignedDescList.toArray(new String[unassignedDescList.size()]);
  }

  /**
   * Installs a single-click combo editor on the activity column whose choices are rebuilt each
   * time editing starts, so a row can pick only its own value or one no other row uses. choices
   * only fills the combo until the first edit replaces it.
   */
  private void setColumnEditor(TableColumn tablecolumn, Object choices[])
  {
      Object obj = null;
      JComboBox jcombobox;
      if(choices != null)
          jcombobox = new JComboBox(choices);
      else
          jcombobox = new JComboBox();
      DefaultCellEditor defaultcelleditor = new DefaultCellEditor(jcombobox) {
          @Override
		public Component getTableCellEditorComponent(JTable jtable, Object value, boolean isSelected, int row, int column)
          {
              Component component = super.getTableCellEditorComponent(jtable, value, isSelected, row, column);
              if(component instanceof JComboBox)
              {
                  JComboBox jcombobox = (JComboBox)component;
                  // Both JComboBox constructors used above create a DefaultComboBoxModel, which
                  // makes this cast hold.
                  DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)jcombobox.getModel();
                  String currentValue = value instanceof String ? (String)value : null;
                  defaultcomboboxmodel.removeAllElements();
                   String descriptions[] = METimeActivityColorPanel.this.getUnassignedLovDescriptions((new String[] {
                      currentValue
                  }));
                  String[] as1 = descriptions;
                  int j1 = descriptions.length;
                  for(int k1 = 0; k1 < j1; k1++)
                  {
                      String description = as1[k1];
                      defaultcomboboxmodel.addElement(description);
                  }

                  // Reselects the cell's current value after the list is rebuilt; currentValue was
                  // passed above so that it appears among the choices.
                  defaultcomboboxmodel.setSelectedItem(value);
              }
              return component;
          }

          @Override
		public boolean isCellEditable(EventObject eventobject)
          {
              // Refuses to start editing once every description is used, even on a row whose own
              // value could be kept.
              boolean editable = super.isCellEditable(eventobject);
              if(editable)
                  editable = getUnassignedLovDescriptions().length > 0;
              return editable;
          }

      }
      ;
      defaultcelleditor.setClickCountToStart(1);
      tablecolumn.setCellEditor(defaultcelleditor);
      tablecolumn.setCellRenderer(new DefaultTableCellRenderer());
  }

  /**
   * Builds one "value;r.g.b" string per row, converting each row's description back to its LOV
   * value through valueTable. Rows whose category or color is a single space are skipped, so the
   * filled entries sit at the front of clauses.
   */
  public String[] getTableData()
  {
      int rowCount = clauseTableModel.getRowCount();
      String[] clauses = new String[rowCount];
      int count = 0;
      String activityCategory = null;
      String color = null;
      String lovVal = null;
      String rowActivityCategory=null;
      for(int k = 0; k < rowCount; k++)
      {
    	  rowActivityCategory = clauseTableModel.getValueAt(k, 0).toString();
          activityCategory = rowActivityCategory;
          color = clauseTableModel.getValueAt(k, 1).toString();
          // A single space is what addClauses puts in a row when no description was free.
          if(!" ".equals(activityCategory) && !(" ".equals(color)))
          {
        	  lovVal=valueTable.get(rowActivityCategory);
              clauses[count++] = new StringBuilder(String.valueOf(lovVal)).append(";")
              .append(color).toString();
          }
      }

      // rowCount - count is the number of skipped rows, so only the count filled leading entries are kept. For
      // example, 5 rows with 1 skipped gives 4 entries.
      clauses = shrinkArrayAtEnd(clauses, rowCount - count);
      return clauses;
  }

  /**
   * Drops the last removeCount entries. With removeCount of 0 it returns the same array, and with removeCount larger than the
   * length it returns an empty array.
   */
  private String[] shrinkArrayAtEnd(String[] array, int removeCount)
  {
      String[] result;
      if(removeCount == 0)
          result = array;
      else
      if(removeCount > array.length)
      {
          result = new String[0];
      } else
      {
          result = new String[array.length - removeCount];
          System.arraycopy(((Object) (array)), 0, ((Object) (result)), 0, result.length);
      }
      return result;
  }
  /**
   * One panel instance serves every color cell; each call only resets its background. Color
   * rejects components outside 0 to 255 with IllegalArgumentException, which this catch also
   * covers.
   */
  private static class ButtonRenderer extends JPanel implements TableCellRenderer
  { 
      @Override
	public Component getTableCellRendererComponent(JTable table, 
        Object value, boolean isSelected, boolean hasFocus, int row, 
        int column) 
      { 
      	// Resets to the table background first, so a cell whose text doesn't parse shows no color
      	// left over from the previously painted cell.
      	setBackground(table.getBackground());
      	if(value!=null && value instanceof String)
      	{
      		String rgbColorValue = (String)value;
      		String[] rgbValues = rgbColorValue.split("\\.");
      		if (rgbValues.length==3)
      		{
      			int rColor;
  				try {
  					rColor = Integer.parseInt(rgbValues[0]);
  					int gColor = Integer.parseInt(rgbValues[1]);
  					int bColor = Integer.parseInt(rgbValues[2]);
  					setBackground(new Color(rColor, gColor, bColor) );
  					repaint(); 
  				} catch (IllegalArgumentException e) {
  					logger.warn(e.getLocalizedMessage(), e);
  				}
      		}
      	}
        return this; 
      } 
  } 
  /**
   * Edits a color cell through a button: pressing it ends the edit and opens a color chooser
   * seeded with the button's color. The value this editor commits is always the button's
   * background in "r.g.b" form.
   */
  private class ButtonEditor extends DefaultCellEditor 
  { 
      protected JButton button; 
      private JTable table;
      private ButtonRenderer btnRnd; 

	public ButtonEditor(JTextField txt, final JTable table, ButtonRenderer btnRnd) 
      { 
        // The text field only satisfies the DefaultCellEditor constructor; the button returned by
        // getTableCellEditorComponent is the component the table receives.
        super(txt); 
        setClickCountToStart(1);
        this.table = table;
        this.button = new JButton(); 
        button.setVisible(false);
        this.btnRnd = btnRnd;
        button.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Ends the edit first, which commits the button's current color to the cell, then
				// opens the chooser, which writes its result with setValueAt.
				fireEditingStopped(); 
				chooseColor(e);
			}
		 });
      } 
      private String getColorValue()
      {
    		return getColorValue(button.getBackground());
      }
      /**
       * Joins the decimal components with dots; for example red 255, green 128 and blue 0 give
       * "255.128.0", the form the renderer parses.
       */
      private String getColorValue(Color color)
      {
   		Integer r = color.getRed();
   		Integer g = color.getGreen();
   		Integer b = color.getBlue();
   		return new StringBuilder(r.toString()).append(".")
    			.append(g.toString()).append(".")
    			.append(b.toString()).toString();
      }
      /**
       * Opens a modal chooser over the table, starting at the button's color. On a pick, the
       * button takes the new color and its "r.g.b" text goes into the cell; on cancel, the
       * unchanged color is written back. Both paths write to the table's selected row and column,
       * so the edited cell must still be the selected one.
       */
      private void chooseColor(ActionEvent e) 
      {
  		Color currentColor = JColorChooser.showDialog(this.table, r.getString("chooser.TITLE"), button.getBackground());
  		String initValue = null;
  		if(currentColor!=null)
  		{
  			button.setBackground(currentColor);
  			initValue = getColorValue();
  			// Updates the shared renderer's background straight away, before the table next
  			// paints.
  			this.btnRnd.getTableCellRendererComponent(this.table, initValue, false, false, table.getSelectedRow(), table.getSelectedColumn());
  			table.setValueAt(initValue, table.getSelectedRow(), table.getSelectedColumn());
  			METimeActivityColorPanel.this.updateUI();
  		}
  		else
  		{
  			initValue = getColorValue();
  			this.btnRnd.getTableCellRendererComponent(this.table, initValue, false, false, table.getSelectedRow(), table.getSelectedColumn());
  			table.setValueAt(initValue, table.getSelectedRow(), table.getSelectedColumn());
  		}
      }
    
      @Override
	protected void fireEditingStopped() 
      { 
        super.fireEditingStopped(); 
      } 
  
      /**
       * Always reports the button's background; getTableCellEditorComponent changes that
       * background only when the cell text parses.
       */
      @Override
	public Object getCellEditorValue() 
      { 
        return getColorValue();
      } 
      
      /**
       * Loads the cell's "r.g.b" text into the button's background so the chooser opens at the
       * cell's current color. Text that doesn't split into three numeric parts leaves the button's
       * previous color.
       */
      @Override
	public Component getTableCellEditorComponent( 
        JTable table, Object value, boolean isSelected, 
        int row, int column) 
      { 
      	if(value!=null && value instanceof String)
      	{
      		String rgbColorValue = (String)value;
      		String[] rgbValues = rgbColorValue.split("\\.");
      		if (rgbValues.length==3)
      		{
      			int rColor;
  				try {
  					rColor = Integer.parseInt(rgbValues[0]);
  					int gColor = Integer.parseInt(rgbValues[1]);
  					int bColor = Integer.parseInt(rgbValues[2]);
  					Color currentColor = new Color(rColor, gColor, bColor); ;
  					button.setBackground(currentColor);
  					button.setOpaque(false);
  					button.setContentAreaFilled(true);
  					button.repaint();
  				} catch (NumberFormatException e) {
  					logger.warn(e.getLocalizedMessage(), e);
  				}
      		}
      	}
        return button; 
      } 
  } 
}
