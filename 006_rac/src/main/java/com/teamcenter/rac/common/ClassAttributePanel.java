/*
 * Shows and edits the attributes of a class as rows of a twelve-column Swing table, with add and
 * remove buttons beside it. setClass fills the rows from a TCClass, setAttributes fills them from
 * AttributeInfo objects, and getAttributes turns the rows back into AttributeInfo objects, packing
 * the yes/no and access cells into one descriptor bit mask. validateFields checks the rows before
 * they are used. getStringArrayAttr turns AttributeInfo objects into shell command lines. The
 * table keeps its cells consistent itself: editability depends on the type cell, and changing the
 * type clears or defaults the size, class and bound cells.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.common.pomclasstree.POMClassSelectionDialog;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.eclipse.core.runtime.Platform;

/**
 * Column layout is fixed by getColumnNames and the *_COLUMN_NUM constants, and every method that
 * reads or writes cells uses literal indices that must stay in step with that order.
 */
public class ClassAttributePanel extends JPanel
{
    /**
     * Handed to the class selection dialog that is built on first use by the class column's editor
     * button.
     */
    protected TCSession session = null;
    protected Frame parentFrame;
    /**
     * Resource registry for this panel; it supplies every header, tooltip, icon and type label,
     * and the type and access cells are compared against its strings.
     */
    protected Registry r;
    /**
     * Fixed at construction; when true the buttons are hidden, every cell reports itself not
     * editable, and the type, access and class editors are never installed.
     */
    protected boolean readOnlyFlag = false;
    
    public JButton addButton, deleteButton;
    /**
     * Backing model whose rows hold the raw cell values, in the column order given by
     * getColumnNames.
     */
    protected DefaultTableModel dataModel;
    protected JTable attributeTable;
    protected boolean lovLoaded = false;
    
    /**
     * Shared by all panels; each constructor reloads both icons from its own registry, and getIcon
     * maps YES to slot 0 and NO to slot 1.
     */
    protected static final ImageIcon[] images = new ImageIcon[2];
    protected static final String YES = "yes";
    protected static final String NO = "no";

    /**
     * Model column indices, in the order getColumnNames creates the headers.
     */
    protected static final int NAME_COLUMN_NUM = 0;
    protected static final int TYPE_COLUMN_NUM = 1;
    protected static final int SIZE_COLUMN_NUM = 2;
    protected static final int CLASS_COLUMN_NUM = 3;
    protected static final int INIVALUE_COLUMN_NUM = 4;
    protected static final int LOWERBOUND_COLUMN_NUM = 5;
    protected static final int UPPERBOUND_COLUMN_NUM = 6;
    protected static final int NULL_COLUMN_NUM = 7;
    protected static final int UNIQUE_COLUMN_NUM = 8;
    protected static final int CANDIDATE_COLUMN_NUM = 9;
    protected static final int ERROR_COLUMN_NUM = 10;
    protected static final int ACCESS_COLUMN_NUM = 11;
    protected static final int Total_Column_Num = 12;
    
    /**
     * Public indices 0 to 8 naming parts of an attribute; 0 to 6 share values with the first seven
     * column numbers, but 7 and 8 name the array indicator and the descriptor rather than the
     * nulls and unique columns.
     */
    public static final int NAME = 0;
    public static final int TYPE = 1;
    public static final int STRING_SIZE = 2;
    public static final int REFERENCE_CLASS = 3;
    public static final int INITIAL_VALUE = 4;
    public static final int LOWER_BOUND = 5;
    public static final int UPPER_BOUND = 6;
    public static final int ARRAY_INDICATOR = 7;
    public static final int DESCRIPTOR = 8;
    
    /**
     * Created on the first click of the class column's editor button and then reused, so its OK
     * listener is registered exactly once.
     */
    protected POMClassSelectionDialog dlg = null;
    
    public ClassAttributePanel(TCSession session, Frame parentFrame)
    {
    	this(session, parentFrame, false);
    }
    
    /**
     * The registry and images must be set before constructTable, because building the table reads
     * headers, tooltips, editors and icons from it.
     */
    public ClassAttributePanel(TCSession session, Frame parentFrame, boolean readOnlyFlag)
    {
        this.session = session;
        this.parentFrame = parentFrame;
        this.readOnlyFlag = readOnlyFlag;
        r = Registry.getRegistry(this);
        images[0] = r.getImageIcon("yes.ICON");
        images[1] = r.getImageIcon("no.ICON");
        
        // Builds the table, its model, editors and renderers; the scroll pane and the button
        // listeners below depend on attributeTable already existing.
        constructTable();
        JScrollPane sp = new JScrollPane(attributeTable);

        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0,0,0,0));

        deleteButton = new JButton(r.getImageIcon("removeButton.ICON"));
        deleteButton.setMargin(new Insets(0,0,0,0));
        // Starts disabled; the table's selection listener enables it once a row is selected.
        deleteButton.setEnabled(false);

        JPanel p = new JPanel(new VerticalLayout());
        p.add("top.nobind.center.center", addButton);
        p.add("top.nobind.center.center", deleteButton);
        
        setLayout(new HorizontalLayout());
        add("right.nobind.center.top", p);
        add("unbound.bind.center.top", sp);
        
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addAttribute();
            }
        });
        
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Guards against removeAttribute running on an empty table.
                if(attributeTable.getRowCount() > 0)
                {
                    removeAttribute();
                }
            }
        });
        
        // An editable panel starts with one default row so the user has something to fill in; a
        // read-only panel starts empty and waits for setClass or setAttributes.
        if(readOnlyFlag)
        {
        	addButton.setVisible(false);
        	deleteButton.setVisible(false);
        }
        else
        	addAttribute();
        	
    }

    /**
     * Replaces the table contents with one row per attribute of the given class; a null class, or
     * one with no attributes, leaves the table empty. Each row is built in column order, with
     * blank strings for cells that do not apply to the attribute.
     */
    public void setClass(TCClass tcc)
    {
        clearAttributeTable();
        if(tcc == null)
            return;
        
        try
        {
            List attributes = tcc.getTCAttributes();
            if(attributes == null || attributes.isEmpty())
                return;
            
            // Bounds come from one call that returns both ends; it is fetched at most once per row
            // and shared by the lower and upper cells.
            String[] bounds = null;
            for (Iterator iter = attributes.iterator(); iter.hasNext();)
            {
                TCAttribute tca = (TCAttribute)iter.next();
                Vector row = new Vector(Total_Column_Num);
                // Reset per attribute so an upper bound never reuses the previous row's bounds.
                bounds = null;
                
                row.add(0,tca.getAttributeName());
                
                int attrTypeNumber = tca.getAttributeType();
                boolean isArray = tca.isArray();
                String attrType = getAtrributeTypeName(attrTypeNumber, isArray);
                row.add(1,attrType);
                
                // 2008 is the code getAtrributeTypeName turns into the string type labels, so only
                // string attributes get a size; it is stored as an Integer, which getAttributes
                // reads back through toString.
                if(attrTypeNumber == 2008)   // string
                {
                    int stringlength = tca.getAttributeMaxStringLength();
                    row.add(2,Integer.valueOf(stringlength));
                }    
                else   //for non-string fill it in with blank
                    row.add(2,"");
                
                // The class cell receives whatever the attribute returns; getAttributes and
                // validateFields only treat it as a class when it is a TCClass instance.
                row.add(3, tca.getAttributeReferencedClass());
                
                if(tca.hasInitialValue())
                {
                    String initialValue = tca.getAttributeInitialValue();
                    row.add(4,initialValue);
                }
                else
                    row.add(4,"");
                
                if(tca.hasLowerBound())
                {
                    // Element 0 is the lower bound and element 1 the upper bound, as used here and
                    // below.
                    bounds = tca.getAttributeBounds();
                    row.add(5,bounds[0]);
                }
                else
                    row.add(5,"");
                
                if(tca.hasUpperBound())
                {
                    // Only fetched here when the attribute has an upper but no lower bound.
                    if(bounds == null)
                        bounds = tca.getAttributeBounds();
                    
                    row.add(6,bounds[1]);
                }    
                else
                    row.add(6,"");
                
                
                // These four flags become the YES/NO strings the yes/no editors and renderer
                // expect.
                row.add(7, tca.isNullValid() ? YES : NO );
                row.add(8, tca.isUnique() ? YES : NO );
                row.add(9, tca.isCandidateKey() ? YES : NO );
                row.add(10, tca.isIgnoreExportErrors() ? YES : NO );
                
                boolean readFlag = tca.isPublicRead();
                boolean writeFlag = tca.isPublicWrite();
                    
                // Public read and write give readWrite, read alone gives readNoWrite, and every
                // other pair, including write without read, gives noReadNoWrite.
                if(readFlag && writeFlag) 
                    row.add(11,r.getString("readWrite"));
                else if (readFlag && !writeFlag)
                    row.add(11,r.getString("readNoWrite"));
                else
                    row.add(11,r.getString("noReadNoWrite"));
                
                dataModel.addRow(row);
            }
        }
        catch (TCException e)
        {
            // On a server error the rows added so far stay in the table and the rest of the
            // attributes are skipped.
            e.printStackTrace();
            return;
        }
    }
    
    /**
     * Sets the preferred visible area of the table inside its scroll pane, in pixels.
     */
    public void setTableViewportSize(int width, int height)
    {
        attributeTable.setPreferredScrollableViewportSize(new Dimension(width, height));
    }
    
    /**
     * Converts each row into an AttributeInfo, returning null rather than an empty array when the
     * table has no rows. Example: nulls yes, unique no, key no, errors no, access readWrite and
     * initial value "5" give descriptor 0x0040 | 0x0100 | 0x0200 | 0x0001 = 0x0341.
     */
    public AttributeInfo[] getAttributes()
    {
        int numberOfAttribute, i;
        AttributeInfo[] attributes = null;
        
        // Ends any open edit first so the value still being typed is in the model before it is
        // read.
        TableCellEditor cellEditor = attributeTable.getCellEditor();
        if(cellEditor != null)
            cellEditor.stopCellEditing();

        numberOfAttribute = attributeTable.getRowCount();
        // No rows yields null, not an empty array.
        if(numberOfAttribute == 0)
            return attributes;

        attributes = new AttributeInfo[numberOfAttribute];
        for (i=0; i<numberOfAttribute; i++)
        {
            attributes[i] = new AttributeInfo();
            
            // look at attributeName
            String attributeName = attributeTable.getValueAt(i, 0).toString();
            String type = attributeTable.getValueAt(i, 1).toString();
            short attributeType = getAtrributeTypeNumber(type);
            
            // get the string length
            String s_stringSize = attributeTable.getValueAt(i, 2).toString();
            int stringSize = 0;
            // An empty size cell leaves the size at 0; this is the case for every non-string row.
            if(!s_stringSize.equals(""))
            {
                Integer xx = null;
                try
                {
                    xx = new Integer(s_stringSize); 
                }
                catch (NumberFormatException e)
                {
                    // Text that is not a number falls back to a size of 32, the same default the
                    // type editor puts in for new string rows.
                    xx = new Integer(32);
                }
                stringSize = xx.intValue();
            }
            
            // get the ref class
            Object tempObj = attributeTable.getValueAt(i, 3);
            TCClass referencedClass = null;
            // The class cell may hold null, an empty string set by the type editor, or a TCClass;
            // only the last is passed on.
            if(tempObj instanceof TCClass)
                referencedClass = (TCClass)tempObj;
            
            int isArray = 1; // -1 means array; 1 means not array;
            // The array indicator uses -1 for array types and 1 for scalar ones; the same values
            // are decoded by setAttributes and getStringArrayAttr.
            isArray = isArray(type) ? -1 : 1;
            
            Object attrObj = attributeTable.getValueAt(i, 7);
            Object attrObj1 = attributeTable.getValueAt(i, 8);
            String attrObjAccess = (String)attributeTable.getValueAt(i, 11);
            Object attrObjCandidate = attributeTable.getValueAt(i, 9);
            Object attrObjErrors = attributeTable.getValueAt(i, 10);
            
            String initialValue = (String)attributeTable.getValueAt(i, 4);
            String lowerBound = (String)attributeTable.getValueAt(i, 5);
            String upperBound = (String)attributeTable.getValueAt(i, 6);
            
            // Each yes cell sets one bit: 0x0040 from the nulls column, 0x0020 from unique, 0x0800
            // from candidate key and 0x4000 from ignore errors; setAttributes and
            // getStringArrayAttr decode the same bits.
            int descriptor = 0;
            if(attrObj.toString().equals("yes") )
                descriptor = descriptor | 0X0040;

            if(attrObj1.toString().equals("yes") )
                descriptor = descriptor | 0X0020;
            
            if(attrObjCandidate.toString().equals("yes"))
                descriptor = descriptor | 0X0800; 
            
            if(attrObjErrors.toString().equals("yes"))
                descriptor = descriptor | 0X4000; 
            
            // public read (0x100) and public write (0x200)
            if(attrObjAccess.equals(r.getString("readWrite")) )
            	descriptor |= 0X0100 | 0X0200;
            else if(attrObjAccess.equals(r.getString("readNoWrite")))
            	descriptor |= 0X0100;

            // flags for initial value, lower bound and upper bound present
            if (!initialValue.equals(""))
            	descriptor |= 0X0001;
            
            if(!lowerBound.equals(""))
        		descriptor |= 0X0002; 		
        			
        	if(!upperBound.equals(""))
        		descriptor |= 0X0004;
        	
            // The type is stored as the shared scalar code, so array-ness travels only in the
            // array indicator.
            attributes[i].setAttributeName(attributeName);
            attributes[i].setAttributeType(attributeType);
            attributes[i].setAttributeSize(stringSize);
            attributes[i].setReferencedClass(referencedClass);
            attributes[i].setInitialValue(initialValue);
            attributes[i].setLowerBound(lowerBound);
            attributes[i].setUpperBound(upperBound);
            attributes[i].setArrayIndicator(isArray);
            attributes[i].setAttributeDescriptor(descriptor);
        }
        return attributes;
    }
    
    /**
     * Checks every row and gathers one message line per problem, then shows them in a single box
     * when showError is true; returns false if any row failed. An empty table passes at once.
     */
    public boolean validateFields( boolean showError )
    {
        boolean fieldsValid = true;
        int startValue = 1;
        int numberOfAttribute = attributeTable.getRowCount();
        // Returns before any editor is stopped, since there are no rows to check.
        if(numberOfAttribute == 0)
            return fieldsValid;
        
        // Commits a pending edit so the checks see what the user typed.
        TableCellEditor cellEditor = attributeTable.getCellEditor();
        if(cellEditor != null)
            cellEditor.stopCellEditing();
        
        Integer CHARS_TO_INT = new Integer(0);
        String att_name;
        // Collects one newline-prefixed line per problem; the header text is put in front only if
        // the box is shown.
        StringBuilder message = new StringBuilder();
        for(int count=0; count<numberOfAttribute; count++)
        {
            att_name = attributeTable.getValueAt(count, 0).toString();
            if(att_name.equals(""))
            {
                fieldsValid = false;
                message.append("\n");
                message.append(r.getString("attributeNoName"));
            }
            else
            {
                // Names must start with a letter or underscore; Character.isLetter also accepts
                // non-ASCII letters.
                char chr = att_name.charAt(0);
                if (!((Character.isLetter(chr)) || (chr == '_')))  
                {  
                    fieldsValid = false;  
                }
                if(fieldsValid)
                {
                    // The rest of the name may hold only letters, digits and underscores; the
                    // first bad character adds one message line and ends the scan of that name.
                    for (int j = 0; j < att_name.length(); j++) 
                    {
                        chr = att_name.charAt(j);
                           {
                            if (!Character.isLetterOrDigit(chr) && chr != '_') 
                               {
                                   fieldsValid = false;
                                   message.append("\n");
                                   message.append(r.getString("attributeNoName"));
                                   break;
                               }
                           }
                   }
                }
            }
            
            String attrType = (String)attributeTable.getValueAt(count, 1);
            // String rows need a size that parses as a positive int; for example "0", "-5" or
            // "abc" all fail.
            if(attrType.equals(r.getString("string")) || attrType.equals(r.getString("stringArray")))
            {
                boolean strSizeFlag = true;
                // String.valueOf turns both Integer cells from setClass and text cells from
                // editing into text for parsing.
                Integer strSize = parseToInteger(String.valueOf(attributeTable.getValueAt(count, 2)));
                if(strSize == null )
                    strSizeFlag = false;
                else if(strSize.intValue() <= 0 )
                    strSizeFlag = false;
                if(!strSizeFlag)
                {
                    message.append("\n");
                    message.append(r.getString("attributeNoStringSize"));
                    fieldsValid = false;
                }
            }
            
            // Typed reference rows must hold a TCClass in the class cell; null or the empty string
            // set by the type editor fails.
            if(attrType.equals(r.getString("typedReference")) || attrType.equals(r.getString("typedReferenceArray")))
            {
                boolean refClassFlag = true;
                Object refClass = attributeTable.getValueAt(count, 3);
                if(refClass == null )
                    refClassFlag = false;
                else if(!(refClass instanceof TCClass) )
                    refClassFlag = false;
                if(!refClassFlag)
                {
                    message.append("\n");
                    message.append(r.getString("attributeNoRefClass"));
                    fieldsValid = false;
                }
            }
            
            String initialValue = (String)attributeTable.getValueAt(count, 4);
            String lowerBound = (String)attributeTable.getValueAt(count, 5);
            String upperBound = (String)attributeTable.getValueAt(count, 6);
            
            // Char rows allow at most one character of initial value, so "ab" fails while "" and
            // "a" pass.
            if((attrType.equals(r.getString("char")) || attrType.equals(r.getString("charArray"))) && initialValue.length()>1)
            {
            	fieldsValid = false;
                message.append("\n");
                message.append(r.getString("attributeInvalidChar"));
            }
            
            
            // For int rows each non-empty value, lower bound or upper bound must parse as an int;
            // empty cells are skipped, and one message line covers all three.
            if(attrType.equals(r.getString("int")) || attrType.equals(r.getString("intArray")))
            {
                boolean numbersValid = true;
                Integer intNum ;
                if(initialValue.length() > 0)
                {
                    intNum =   parseToInteger(initialValue) ;
                    if(intNum == null)
                        numbersValid=false;
                }
                if(lowerBound.length() > 0)
                {
                    intNum =   parseToInteger(lowerBound) ;
                    if(intNum == null)
                        numbersValid=false;
                }
                if(upperBound.length() > 0)
                {
                    intNum =   parseToInteger(upperBound) ;
                    if(intNum == null)
                        numbersValid=false;
                }
                if(!numbersValid)
                {
                    message.append("\n");
                    message.append(r.getString("attributeInvalidInt"));
                    fieldsValid = false;
                }
            }
            
            // Same check for short, so "40000" fails here although it passes the int check, since
            // a short holds at most 32767.
            if(attrType.equals(r.getString("short")) || attrType.equals(r.getString("shortArray")))
            {
                boolean numbersValid = true;
                Short shortNum ;
                if(initialValue.length() > 0)
                {
                    shortNum =   parseToShort(initialValue) ;
                    if(shortNum == null)
                        numbersValid=false;
                }
                if(lowerBound.length() > 0)
                {
                    shortNum =   parseToShort(lowerBound) ;
                    if(shortNum == null)
                        numbersValid=false;
                }
                
                if(upperBound.length() > 0)
                {
                    shortNum =   parseToShort(upperBound) ;
                    if(shortNum == null)
                        numbersValid=false;
                }
                
                if(!numbersValid)
                {
                    message.append("\n");
                    message.append(r.getString("attributeInvalidShort"));
                    fieldsValid = false;
                }
            }
            
            // Float and double rows use the Java floating-point parsers, which also accept forms
            // such as "1e3".
            if(attrType.equals(r.getString("float")) || attrType.equals(r.getString("floatArray")))
            {
                boolean numbersValid = true;
                Float floatNum ;
                if(initialValue.length() > 0)
                {
                    floatNum =   parseToFloat(initialValue) ;
                    if(floatNum == null)
                        numbersValid=false;
                }
                if(lowerBound.length() > 0)
                {
                    floatNum =   parseToFloat(lowerBound) ;
                    if(floatNum == null)
                        numbersValid=false;
                }
                
                if(upperBound.length() > 0)
                {
                    floatNum =   parseToFloat(upperBound) ;
                    if(floatNum == null)
                        numbersValid=false;
                }
                if(!numbersValid)
                {
                    message.append("\n");
                    message.append(r.getString("attributeInvalidFloat"));
                    fieldsValid = false;
                }
            }
            
            if(attrType.equals(r.getString("double")) || attrType.equals(r.getString("doubleArray")))
            {
                boolean numbersValid = true;
                Double doubleNum ;
                if(initialValue.length() > 0)
                {
                    doubleNum =   parseToDouble(initialValue) ;
                    if(doubleNum == null)
                        numbersValid=false;
                }
                if(lowerBound.length() > 0)
                {
                    doubleNum =   parseToDouble(lowerBound) ;
                    if(doubleNum == null)
                        numbersValid=false;
                }
                if(upperBound.length() > 0)
                {
                    doubleNum =   parseToDouble(upperBound) ;
                    if(doubleNum == null)
                        numbersValid=false;
                }
                if(!numbersValid)
                {
                    message.append("\n");
                    message.append(r.getString("attributeInvalidDouble"));
                    fieldsValid = false;
                }
            }
        }
        
        // The header is inserted at position 0 only now, so it appears once above all collected
        // problem lines.
        if(!fieldsValid && (showError))
        {
            message.insert(0, r.getString("attributeInvalidFields.MESSAGE"));
            MessageBox.post(parentFrame,
                            message.toString(),
                    r.getString("attributeInvalidFields.TITLE"),
                    1);
        }
        return fieldsValid;
    }
      
    /**
     * Sets preferred widths in average-character units. If 'W' is 11 px and 'a' 7 px, the average
     * is 9, so the name column gets 8 * 9 = 72 px, type 15 * 9 = 135 px, access 10 * 9 = 90 px and
     * the rest 4 * 9 = 36 px.
     */
    public void setColumnWidth() 
    {
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) attributeTable.getColumnModel();
        
        Font font = attributeTable.getFont();
        FontMetrics fontMetrics = attributeTable.getFontMetrics(font);
        // Averaging a wide and a narrow glyph gives a rough typical character width for the table
        // font.
        int aveCharWidth = (fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2;
        int colCount = tableColumnModel.getColumnCount();
        int[] ColumnWidth = new int[colCount];
        ColumnWidth[NAME_COLUMN_NUM] = 8;
        ColumnWidth[TYPE_COLUMN_NUM] = 15;
        // Columns 2 to 11 all start at 4 units; the access column is widened just after.
        for (int count = 2; count < 12; count++) 
        {
            ColumnWidth[count] = 4;
        }
        // The loop below reads one width per model column, so the array must cover every column
        // count the model can have.
        ColumnWidth[11] = 10;

        
        for (int count = 0; count < colCount; ++count) 
        {
            tableColumnModel.getColumn(count).setPreferredWidth(ColumnWidth[count] * aveCharWidth);
        }
    }
    
    /**
     * Removes rows from the last to the first so the indices still to be removed do not shift.
     */
    public void clearAttributeTable()
    {
        int numberOfAttribute = dataModel.getRowCount();
        if(numberOfAttribute > 0)
        {
            for(int count=numberOfAttribute-1; count >=0; count--)
            {
                dataModel.removeRow(count);
            }
        }
    }
    
    public JTable getAttributeTable()
    {
        return attributeTable;
    }

    /**
     * Builds the model and a JTable whose editability follows the type cell of each row, then
     * installs editors, renderers, header tooltips and widths. setColumnWidth runs after
     * setToolTips, which replaces the header but keeps the same column model.
     */
    @SuppressWarnings("serial")
    protected void constructTable()
    {
        Vector columnNames = getColumnNames();
        dataModel = new DefaultTableModel(columnNames, 0);
        
        attributeTable = new JTable(dataModel)
        {
            // Read-only panels refuse all edits; otherwise the type cell of the row decides which
            // dependent cells can be edited.
            public boolean isCellEditable(int row, int col)
            {
            	if(readOnlyFlag)
            		return false;
            	
                String typeValue;
                boolean isEditable = true;

                // Reads the displayed type label, so the comparisons below work only against the
                // registry's type strings.
                typeValue = (String)getValueAt(row, 1);
                
                if(col == 2)
                {
                    if(!typeValue.equals(r.getString("string")) && !typeValue.equals(r.getString("stringArray")))
                        isEditable = false;
                }
                
                if(col == 3)
                {
                    if(!typeValue.equals(r.getString("typedReference")) && !typeValue.equals(r.getString("typedReferenceArray")))
                        isEditable = false;
                }
                
                // Bounds are editable only for the double, float, int and short labels; an 'Array'
                // substring after position 1 of the type text also blocks them.
                if(col == 5 || col == 6)
                {
                    if(!typeValue.equals(r.getString("double")) && !typeValue.equals(r.getString("float")) &&
                            !typeValue.equals(r.getString("int")) && !typeValue.equals(r.getString("short")) ||
                            typeValue.indexOf("Array") > 1 )
                        isEditable = false;
                }

                // Initial values are blocked for reference types, note, and type texts with
                // 'Array' after position 1.
                if (col == 4)
                {
                    if (typeValue.equals(r.getString("typedReference"))
                            || typeValue.equals(r.getString("typedReferenceArray"))
                            || typeValue.equals(r.getString("untypedReference"))
                            || typeValue.equals(r.getString("untypedReferenceArray"))
                            || typeValue.equals(r.getString("externalReference"))
                            || typeValue.equals(r.getString("externalReferenceArray"))
                            || typeValue.equals(r.getString("note"))
                            || typeValue.indexOf("Array") > 1)
                        isEditable = false;
                }

                return isEditable;
            }
        };
        // Editors and renderers need the table and its column model to exist, so this must follow
        // the JTable creation.
        setColumnsRender();
        setToolTips();
        setColumnWidth();
        attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        attributeTable.getTableHeader().setReorderingAllowed(false);
        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the delete button enabled only while a row is selected.
        attributeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if(attributeTable.getRowCount() == 0 || attributeTable.getSelectedRowCount() == 0)
                {
                    deleteButton.setEnabled(false);
                    return;
                }
                
                if(attributeTable.getSelectedRow() < 0)
                    deleteButton.setEnabled(false);
                else
                    deleteButton.setEnabled(true);
            }
        });
    }
    
    /**
     * Selects the row and scrolls it into view; an index outside 0 to rowCount - 1 is ignored.
     */
    protected void setSelectedRow(int row)
    {
        int rowIndex = attributeTable.getRowCount();
        if(row<0 || row >= rowIndex)
            return;
        
        attributeTable.setRowSelectionInterval(row, row);
        Rectangle rect =  attributeTable.getCellRect(row,0,true);
        attributeTable.scrollRectToVisible(rect);
        attributeTable.validate();
        attributeTable.repaint();
    }

    /**
     * Sets up cell editors and renderers: a filtered text editor for names and one shared yes/no
     * combo for columns 7 to 10; in editable mode it also installs the type, access and class
     * editors.
     */
    private void setColumnsRender()
    {
        // The same combo instance backs the editors of all four yes/no columns; only one cell is
        // edited at a time.
        JComboBox lovEditor = new JComboBox();
        lovEditor.addItem(YES);
        lovEditor.addItem(NO);
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        renderer.setPreferredSize(new Dimension(15, 15));
        lovEditor.setRenderer(renderer);
        lovEditor.setMaximumRowCount(2);

        TableRender tableRennder = new TableRender();
        if(!readOnlyFlag)
        	tableRennder.setToolTipText(r.getString("attriubteKeyCombo.TIP"));

        JTextField textEditor = null;
        JTextField attributeNameRenderer = new JTextField();
        // The filter accepts only ASCII letters, digits and underscore, and rejects a digit as the
        // first character, matching the name rule in validateFields.
        FilterDocument docFilter = new FilterDocument(27);
        String acceptedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        docFilter.setAcceptedChars(acceptedChars);
        String unAcceptedBeginChars = "0123456789";
        docFilter.setUnacceptedBeginChars(unAcceptedBeginChars);
        attributeNameRenderer.setDocument(docFilter);
        TableColumn column = attributeTable.getColumnModel().getColumn(0);
        DefaultCellEditor tempEditor = new DefaultCellEditor(attributeNameRenderer);
        // Names start editing on a single click; all other edited columns need a double click.
        tempEditor.setClickCountToStart(1);
        column.setCellEditor(tempEditor);
        
        // the nulls allowed column
        column = attributeTable.getColumnModel().getColumn(7);
        column.setCellRenderer(tableRennder);
        tempEditor = new DefaultCellEditor(lovEditor);
        tempEditor.setClickCountToStart(2);
        column.setCellEditor(tempEditor);
        // After the nulls cell is edited, a yes in the unique cell forces nulls back to no, so the
        // two flags are never both yes. Example: unique yes, user picks nulls yes, the cell is
        // reset to no.
        tempEditor.addCellEditorListener(new CellEditorListener()
        {
            public void editingCanceled(ChangeEvent e)
            {
            }

            public void editingStopped(ChangeEvent e)
            {
                // The edited row is taken from the selection, which the single selection mode
                // makes one row.
                int curRow = attributeTable.getSelectedRow();
                Object cellValue = attributeTable.getValueAt(curRow, 8);
                String curValue = cellValue.toString();
                if(curValue.equals("yes"))
                    attributeTable.setValueAt(NO, curRow, 7);
            }
        }
        );
        
        // the isUnique column 
        column = attributeTable.getColumnModel().getColumn(8);
        column.setCellRenderer(tableRennder);
        tempEditor = new DefaultCellEditor(lovEditor);
        tempEditor.setClickCountToStart(2);
        column.setCellEditor(tempEditor);
        // The mirror rule: after unique is edited, a yes in nulls forces unique back to no, so
        // whichever of the pair is edited second is undone if the other is already yes.
        tempEditor.addCellEditorListener(new CellEditorListener()
        {
            public void editingCanceled(ChangeEvent e)
            {
            }

            public void editingStopped(ChangeEvent e)
            {
                int curRow = attributeTable.getSelectedRow();
                Object cellValue = attributeTable.getValueAt(curRow, 7);
                String curValue = cellValue.toString();
                if(curValue.equals("yes"))
                    attributeTable.setValueAt(NO, curRow, 8);
            }
        }
        );
        
        // candidate key , ignoreErrors
        for(int i=9; i<=10; i++)
        {
            // Candidate key and ignore errors use the same yes/no combo and icon renderer, but
            // without a cross-check.
            column = attributeTable.getColumnModel().getColumn(i);
            column.setCellRenderer(tableRennder);
            tempEditor = new DefaultCellEditor(lovEditor);
            tempEditor.setClickCountToStart(2);
            column.setCellEditor(tempEditor);
        }

        // These three editors are installed only when the panel is editable; isCellEditable
        // already blocks edits in read-only mode.
        if(!readOnlyFlag)
        {
    	    setUpRendererForAttributeType();
    	    setUpRendererForAccess();
    	    
    	    setUpRendererForPOMClass();
        }

    }

    /**
     * Installs a combo editor for the type column with 23 labels, every scalar type and its array
     * form plus note; the long string labels are not offered. When an edit ends, dependent cells
     * are reset to fit the new type.
     */
    private void setUpRendererForAttributeType()
    {
        JComboBox typeEditor = new JComboBox();
        typeEditor.addItem(r.getString("char"));
        typeEditor.addItem(r.getString("charArray"));
        typeEditor.addItem(r.getString("date"));
        typeEditor.addItem(r.getString("dateArray"));
        typeEditor.addItem(r.getString("double"));
        typeEditor.addItem(r.getString("doubleArray"));
        typeEditor.addItem(r.getString("float"));
        typeEditor.addItem(r.getString("floatArray"));
        typeEditor.addItem(r.getString("int"));
        typeEditor.addItem(r.getString("intArray"));
        typeEditor.addItem(r.getString("logical"));
        typeEditor.addItem(r.getString("logicalArray"));
        typeEditor.addItem(r.getString("short"));
        typeEditor.addItem(r.getString("shortArray"));
        typeEditor.addItem(r.getString("string"));
        typeEditor.addItem(r.getString("stringArray"));
        typeEditor.addItem(r.getString("typedReference"));
        typeEditor.addItem(r.getString("typedReferenceArray"));
        typeEditor.addItem(r.getString("untypedReference"));
        typeEditor.addItem(r.getString("untypedReferenceArray"));
        typeEditor.addItem(r.getString("externalReference"));
        typeEditor.addItem(r.getString("externalReferenceArray"));
        typeEditor.addItem(r.getString("note"));

        // A plain renderer so the type label is shown as text, with a tooltip only in editable
        // mode.
        DefaultTableCellRenderer typeRenderer = new DefaultTableCellRenderer();
        if(!readOnlyFlag)
        	typeRenderer.setToolTipText(r.getString("changeAttributeType.TIP"));
        
        TableColumn column = attributeTable.getColumnModel().getColumn(1);
        column.setCellRenderer(typeRenderer);
        // Shows five entries at a time, so the list scrolls.
        typeEditor.setMaximumRowCount(5);

        DefaultCellEditor tempEditor = new DefaultCellEditor(typeEditor);
        tempEditor.setClickCountToStart(2);
        column.setCellEditor(tempEditor);
        // Runs after the new type has been committed to the model, so the cleanup reads the chosen
        // label.
        tempEditor.addCellEditorListener(new CellEditorListener()
        {
            public void editingCanceled(ChangeEvent e)
            {
            }

            public void editingStopped(ChangeEvent e)
            {
                Object columnObj;
                int curRow = attributeTable.getSelectedRow();
                columnObj = attributeTable.getValueAt(curRow, 1); // the type column
                String typeValue = (String)columnObj;
                
                // An empty type leaves the dependent cells untouched.
                if(typeValue == null  || typeValue.length() <= 0)
                    return;

                // look at string size
                if(typeValue.equals(r.getString("string")) || typeValue.equals(r.getString("stringArray")))
                {
                    // Switching to a string type fills an empty size with "32"; an existing size
                    // is kept.
                    String str = (String)attributeTable.getValueAt(curRow, 2);
                    if(str.length() == 0)
                        attributeTable.setValueAt("32", curRow, 2);
                }
                else    // if not string, clear the size
                {
                    attributeTable.setValueAt("", curRow, 2);
                }
                
                // look at referencedClass(POMClass)
                if(!(typeValue.equals(r.getString("typedReference")) || typeValue.equals(r.getString("typedReferenceArray"))))
                {
                    // Any type other than typed reference clears the class cell to an empty
                    // string, which getAttributes turns into a null referenced class.
                    attributeTable.setValueAt("", curRow, 3);
                }
                
                // look at lowerBound, uppbound if not numeric type
                if(!(typeValue.equals(r.getString("double"))  || typeValue.equals(r.getString("doubleArray")) ||
                     typeValue.equals(r.getString("float"))   || typeValue.equals(r.getString("floatArray"))  ||
                     typeValue.equals(r.getString("int"))     || typeValue.equals(r.getString("intArray"))    ||
                     typeValue.equals(r.getString("short"))   || typeValue.equals(r.getString("shortArray")) ))
                {
                    // Non-numeric types lose their bounds, keeping the rows consistent with what
                    // isCellEditable allows.
                    attributeTable.setValueAt("", curRow, 5);
                    attributeTable.setValueAt("", curRow, 6);
                }
            }
        }
        );
    }
    
    /**
     * Installs a combo editor for the access column with the same three strings setClass writes
     * and getAttributes and setAttributes decode.
     */
    private void setUpRendererForAccess()
    {
        JComboBox accessEditor = new JComboBox();
        accessEditor.addItem(r.getString("readWrite"));
        accessEditor.addItem(r.getString("readNoWrite"));
        accessEditor.addItem(r.getString("noReadNoWrite"));

        DefaultTableCellRenderer accessRenderer = new DefaultTableCellRenderer();
        if(!readOnlyFlag)
        	accessRenderer.setToolTipText(r.getString("changeAttributeAccess.TIP"));
        
        TableColumn column = attributeTable.getColumnModel().getColumn(11);
        column.setCellRenderer(accessRenderer);
        accessEditor.setMaximumRowCount(3);
        
        DefaultCellEditor tempEditor = new DefaultCellEditor(accessEditor);
        tempEditor.setClickCountToStart(2);
        column.setCellEditor(tempEditor);
    }
    
    /**
     * Makes the class cell open the class selection dialog through a button editor; the class the
     * dialog returns on OK is stored in the editor, which writes it to the cell when editing
     * stops.
     */
    private void setUpRendererForPOMClass()
    {
        TableColumn column = attributeTable.getColumnModel().getColumn(3);

        DefaultTableCellRenderer dfr = new DefaultTableCellRenderer();
        // Registers a text renderer for TCClass values so a class cell shows its toString text.
        attributeTable.setDefaultRenderer(TCClass.class, dfr);

        JButton editorButton = new JButton("");
        editorButton.setMargin(new Insets(0,0,0,0));
        
        // Final so the dialog's OK listener created inside the button listener can reach it.
        final ClassButtonEditor classEditor = new ClassButtonEditor(editorButton);
        column.setCellEditor(classEditor);
        
        editorButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		// The dialog is built once, with the parent frame when there is one, and its OK
        		// listener is attached only then.
        		if(dlg == null)
        		{
        			if(parentFrame != null)
        				dlg = new POMClassSelectionDialog(parentFrame, session);
        			else
        				dlg = new POMClassSelectionDialog(session);
        			// On OK the selected class is stored in the editor, which is what the editor
        			// returns as the cell's new value.
        			ActionListener listener = new ActionListener()
        			{
        				public void actionPerformed(ActionEvent e1)
        				{
        					TCClass tcc = dlg.getSelectedClass();
        					classEditor.setCellEditorValue(tcc);
        				}
        			};
        			dlg.setOkActionListener(listener);
        		}
        		// Each click shows the same dialog again.
        		dlg.setVisible(true);
        	}
        });

        
    }

    /**
     * Header labels from the registry, in the order fixed by the *_COLUMN_NUM constants.
     */
    private Vector getColumnNames()
    {
        Vector columnNames = new Vector(Total_Column_Num);
        columnNames.add(0,r.getString("attributeName.HEADER"));
        columnNames.add(1,r.getString("attributeType.HEADER"));
        columnNames.add(2,r.getString("attributeSize.HEADER"));
        columnNames.add(3,r.getString("attributeClass.HEADER"));
        columnNames.add(4,r.getString("attributeIniValue.HEADER"));
        columnNames.add(5,r.getString("attributeLowerBound.HEADER"));
        columnNames.add(6,r.getString("attributeUpperBound.HEADER"));
        columnNames.add(7,r.getString("attributeNullAllowed.HEADER"));
        columnNames.add(8,r.getString("attributeIsUnique.HEADER"));
        columnNames.add(9,r.getString("attributeCandidateKey.HEADER"));
        columnNames.add(10,r.getString("attributeIgnoreErrors.HEADER"));
        columnNames.add(11,r.getString("attributeAccess.HEADER"));
        
        return columnNames;
    }

    /**
     * Replaces the table header with one that shows a tooltip per model column, indexed like the
     * headers.
     */
    private void setToolTips()
    {
        String[] toolTips = new String[Total_Column_Num];
        toolTips[0] = r.getString("attributeName.TIP");
        toolTips[1] = r.getString("attributeType.TIP");
        toolTips[2] = r.getString("attributeSize.TIP");
        toolTips[3] = r.getString("attributeReferenceClass.TIP");
        toolTips[4] = r.getString("attributeIniValue.TIP");
        toolTips[5] = r.getString("attributeLowerBound.TIP");
        toolTips[6] = r.getString("attributeUpperBound.TIP");
        toolTips[7] = r.getString("attributeNullsAllowed.TIP");
        toolTips[8] = r.getString("attributeUnique.TIP");
        toolTips[9] = r.getString("attributeCandidateKey.TIP");
        toolTips[10] = r.getString("attributeIgnoreError.TIP");
        toolTips[11] = r.getString("attributeAccess.TIP");
        
        // The new header shares the table's column model, so it stays in step with the columns.
        JTableHeader header = new ToolTipHeader(attributeTable.getColumnModel());
        ((ToolTipHeader) header).setToolTipStrings(toolTips);
        attributeTable.setTableHeader(header);
    }

    /**
     * Appends a row of defaults (empty name, char type, nulls yes, other flags no, readWrite
     * access) and selects it.
     */
    public void addAttribute()
    {
        Vector newRow = new Vector(Total_Column_Num);
        newRow.add(0,"");
        newRow.add(1,r.getString("char"));
        newRow.add(2,"");
        // The class cell is briefly a new TCClass and is set to null once the row is in the table.
        newRow.add(3,new TCClass()); // class cell
        newRow.add(4,"");
        newRow.add(5,""); 
        newRow.add(6,""); 
        newRow.add(7,YES); // nulls allowed
        newRow.add(8,NO); // is unique
        newRow.add(9,NO); // candidate key
        newRow.add(10,NO); // ignore errors
        newRow.add(11,r.getString("readWrite")); // access
        
        dataModel.addRow(newRow);
        int rowIndex = attributeTable.getRowCount() - 1;
        setSelectedRow(rowIndex);
        // The class cell ends up null, so the class editor shows an empty button and
        // validateFields reports a missing class if the type is changed to typed reference.
        attributeTable.setValueAt(null, rowIndex, 3);
    }

    /**
     * Removes the selected row and moves the selection to the row now at the same index, or to the
     * previous row when the last one was removed; with no rows left the delete button is disabled.
     */
    public void removeAttribute()
    {
        int currentRow;
        // Ends an open edit first so its editor does not write into a row that is being removed.
        TableCellEditor tableCellEditor = attributeTable.getCellEditor();
        if(tableCellEditor != null)
            tableCellEditor.stopCellEditing();
        currentRow = attributeTable.getSelectedRow();
        if(currentRow >=0)
            dataModel.removeRow(currentRow);
        
        // Example: three rows with row 2 selected; after removal two rows remain, so row 1 is
        // selected. Removing the only row leaves -1 and disables the button.
        int tempRow = currentRow;
        if(currentRow >= attributeTable.getRowCount())
            tempRow = currentRow - 1;
        
        if (tempRow >= 0)
            attributeTable.setRowSelectionInterval(tempRow, tempRow);
        else
            deleteButton.setEnabled(false);
        attributeTable.validate();
    }

    /**
     * Maps YES and NO to their icons and any other text to null, so the renderers fall back to
     * plain text.
     */
    private ImageIcon getIcon(String item)
    {
        if(item.equals(YES)) 
            return images[0]; //true
        else if(item.equals(NO)) 
            return images[1]; //false
        else 
            return null;
    }
    
    /**
     * Maps a type label to its numeric code; scalar and array labels share one code. Example: the
     * intArray label gives 2005, the same as int. Any unknown label gives 2012, the same code as
     * note.
     */
    private short getAtrributeTypeNumber(String type)
    {
        short typeNumber;
        if(type.equals(r.getString("char")) || type.equals(r.getString("charArray")))  typeNumber = 2001;
        else if(type.equals(r.getString("date")) || type.equals(r.getString("dateArray")))  typeNumber = 2002;
        else if(type.equals(r.getString("double")) || type.equals(r.getString("doubleArray")) ) typeNumber = 2003;
        else if(type.equals(r.getString("float")) || type.equals(r.getString("floatArray")) ) typeNumber = 2004;
        else if(type.equals(r.getString("int")) || type.equals(r.getString("intArray")) ) typeNumber = 2005;
        else if(type.equals(r.getString("logical")) || type.equals(r.getString("logicalArray")) ) typeNumber = 2006;
        else if(type.equals(r.getString("short")) || type.equals(r.getString("shortArray")) ) typeNumber = 2007;
        else if(type.equals(r.getString("string")) || type.equals(r.getString("stringArray")) ) typeNumber = 2008;
        else if(type.equals(r.getString("longString")) || type.equals(r.getString("longStringArray")) ) typeNumber = 2013;
        else if(type.equals(r.getString("typedReference")) || type.equals(r.getString("typedReferenceArray")) ) typeNumber = 2009;
        else if(type.equals(r.getString("untypedReference")) || type.equals(r.getString("untypedReferenceArray")) ) typeNumber = 2010;
        else if(type.equals(r.getString("externalReference")) || type.equals(r.getString("externalReferenceArray")) ) typeNumber = 2011;
        else if(type.equals(r.getString("note"))) typeNumber = 2012;
        else typeNumber = 2012;

        return typeNumber;
    }
    
    /**
     * Adds one row per AttributeInfo; for each it calls addAttribute and then overwrites table row
     * number row. A null or empty array changes nothing.
     */
    public void setAttributes(AttributeInfo[] attributes)
    {
        if(attributes == null)
            return;
        
        int numberOfAttribute = attributes.length;
        if(numberOfAttribute == 0)
            return;

        for (int row=0; row<numberOfAttribute; row++)
        {
            // Appends a default row, so flags not set below keep the defaults from addAttribute.
            addAttribute();
            AttributeInfo attributeInfo = attributes[row];
            String name = attributeInfo.getAttributeName();
            int attributeTypeNum = attributeInfo.getAttributeType();
            boolean isArray = false;
            // The type label is looked up as scalar first and turned into its array label only
            // when the array indicator is -1.
            String attributeType = getAtrributeTypeName(attributeTypeNum, isArray);
            String attributeStringLength = Integer.valueOf(attributeInfo.getAttributeSize()).toString();
            TCClass tccClass = attributeInfo.getReferencedClass();
            
            if(attributeInfo.getArrayIndicator() == -1)
                attributeType = getTypeArrayStringName(attributeType);
            
            String initialValue = attributeInfo.getInitialValue();
            String lowerBound = attributeInfo.getLowerBound();
            String upperBound = attributeInfo.getUpperBound();
            String access;
            int descriptor = attributeInfo.getAttributeDescriptor();
            // Access is decoded as in setClass: read and write give readWrite, read alone gives
            // readNoWrite, anything else gives noReadNoWrite.
            int accessBit1 =  descriptor & 0X0100;
            int accessBit2 =  descriptor & 0X0200;
            
            if(accessBit1 > 0)
            {
            	if(accessBit2 > 0)
            		access = r.getString("readWrite");
            	else
            		access = r.getString("readNoWrite");
            }
            else
            	access = r.getString("noReadNoWrite");
            
            int isNull = descriptor & 0x0040;
            int isUnique = descriptor & 0x0020;
            int isCandidateKey = descriptor & 0x0800;
            int isIgnoreErrors = descriptor & 0x4000;
            
            attributeTable.setValueAt(name,  row, 0);
            attributeTable.setValueAt(attributeType,  row, 1);
            // The size cell is always text, so a non-string attribute with size 0 shows "0".
            attributeTable.setValueAt(attributeStringLength,  row, 2);
            attributeTable.setValueAt(tccClass,  row, 3);
            attributeTable.setValueAt(initialValue,  row, 4);
            attributeTable.setValueAt(lowerBound,  row, 5);
            attributeTable.setValueAt(upperBound,  row, 6);
            
            if(isNull > 0)
                attributeTable.setValueAt(YES, row, 7);
            else
                attributeTable.setValueAt(NO, row, 7);
            
            // Unique, candidate key and ignore errors are only set to YES here; when the bit is
            // clear the NO from addAttribute stays.
            if(isUnique > 0)
                attributeTable.setValueAt(YES, row, 8);

            if(isCandidateKey > 0)
                attributeTable.setValueAt(YES, row, 9);
            
            if(isIgnoreErrors > 0)
            	attributeTable.setValueAt(YES, row, 10);
            
            attributeTable.setValueAt(access,  row, 11);

        }
    }
    
    
    /**
     * Builds one command line per attribute for a shell, each appending to courseFileName, and
     * returns null when either argument is null or there are no attributes. Example on a
     * non-Windows system: a string attribute of size 32 with access rw and nulls allowed gives
     * "define C a POM_string 32 -rwn >>f".
     */
    public Vector getStringArrayAttr(AttributeInfo[] attributes, String className, String courseFileName)
    {
        String command;
        Vector s = new Vector();
        // on Windows the bound operators are escaped with ^, elsewhere with a backslash
        int overridePermissions  = 0;
        // Windows cmd escapes > and < with ^, other shells with a backslash; the flag picks the
        // escape for the bound values.
        String operSys = Platform.getOS();
        if (operSys.equals(Platform.OS_WIN32))
        	overridePermissions  = 1;
        
        // The OS check above runs first, but this returns null before any command is built.
        if(attributes == null || className == null)
            return null;
        
        int numberOfAttribute = attributes.length;
        if(numberOfAttribute == 0)
            return null;

        for (int row=0; row<numberOfAttribute; row++)
        {
            AttributeInfo attributeInfo = attributes[row];
            String name = attributeInfo.getAttributeName();
            String attributeType = getSBTypeName(attributeInfo.getAttributeType());
            int attributeStringLength = attributeInfo.getAttributeSize();
            TCClass referencedClass = attributeInfo.getReferencedClass();
            int arrayIndicator = attributeInfo.getArrayIndicator();
            
            if(arrayIndicator == -1)
                attributeType = getTypeArrayStringName(attributeType);
            
            int descriptor = attributeInfo.getAttributeDescriptor();
            int accessBit1 =  descriptor & 0X0100;
            int accessBit2 =  descriptor & 0X0200;
            int isNull = descriptor & 0x0040;
            int isUnique = descriptor & 0x0020;
            int isCandidateKey = descriptor & 0x0800;
            int isIgnoreErrors = descriptor & 0x4000;
            
            // An attribute with a referenced class is written as a reference command naming that
            // class's text; otherwise a define command names the type and, when positive, the
            // size.
            if(referencedClass != null)
            {
                command = "reference " + className + " ";
                command = command.concat(name + " ");
                command = command.concat(referencedClass + " ");
            }
            else
            {
                command = "define " + className + " ";
                command = command.concat(name + " ");
                command = command.concat(attributeType + " ");
                if(attributeStringLength > 0)
                    command = command.concat(attributeStringLength + " ");
            }
            
            // The dash starts a flag group only when at least one flag applies; "A " marks arrays
            // and the letters r, w, n, u, k and i follow the descriptor bits decoded above.
            if(arrayIndicator == -1 || accessBit1>0 || accessBit2> 0 || isNull>0 ||isUnique>0 || isCandidateKey>0 || isIgnoreErrors>0)
                command = command.concat("-");
            if(arrayIndicator == -1)
                command = command.concat("A ");
            if(accessBit1 >0)
                command = command.concat("r");
            if(accessBit2> 0)
                command = command.concat("w");
            if(isNull>0)
                command = command.concat("n");
            if(isUnique>0)
                command = command.concat("u");
            if(isCandidateKey>0)
                command = command.concat("k");
            if(isIgnoreErrors>0)
                command = command.concat("i");
           
            // ">>" appends the command's output to the given file rather than overwriting it.
            command = command.concat(" >>" + courseFileName);
            
            String initialValue = attributeInfo.getInitialValue();
            String lowerBound = attributeInfo.getLowerBound();
            String upperBound = attributeInfo.getUpperBound();
            // When any of initial value or bounds is present, a second line starting "echo set" is
            // joined with a newline, and each value present is added to it.
            if((initialValue != null && !initialValue.equalsIgnoreCase(""))
               || (lowerBound != null && !lowerBound.equalsIgnoreCase(""))
               || (upperBound != null && !upperBound.equalsIgnoreCase("")))
            {
                command = command.concat("\necho set " + className + " " + name +" ");
            }
            
            if(initialValue != null && !initialValue.equalsIgnoreCase(""))
            {
                initialValue = "=" + initialValue;
                command = command.concat(initialValue + " ");
            }
            
            // The bound operators are escaped so the shell passes them as text. Example: lower
            // bound 0 gives "^>0" on Windows and "\>0" elsewhere.
            if(lowerBound != null && !lowerBound.equalsIgnoreCase(""))
            {
                if (overridePermissions ==1 )
                	lowerBound = "^>" + lowerBound;
                else
                	lowerBound = "\\>" + lowerBound;
                command = command.concat(lowerBound + " ");
            }
            
            if(upperBound != null && !upperBound.equalsIgnoreCase(""))
            {
                if (overridePermissions ==1 )
                    upperBound = "^<" + upperBound;
                else
                	upperBound = "\\<" + upperBound;
                command = command.concat(upperBound + " ");
            }      
            
            // The vector holds one string per attribute, each possibly spanning two lines.
            s.addElement(command);
        }
        return s;
    }

    /**
     * Maps a numeric type code to the type name used in the commands; any code outside 2001 to
     * 2011 and 2013 gives POM_note.
     */
    private String getSBTypeName(int attributeTypeNum)
    {
        String attributeType = null;
        if(attributeTypeNum == 2001) 
            attributeType = "POM_char"; 
        else if (attributeTypeNum == 2002)
            attributeType = "POM_date"; 
        else if (attributeTypeNum == 2003)
            attributeType = "POM_double"; 
        else if (attributeTypeNum == 2004)
            attributeType = "POM_float"; 
        else if (attributeTypeNum == 2005)
            attributeType = "POM_int"; 
        else if (attributeTypeNum == 2006)
            attributeType = "POM_logical"; 
        else if (attributeTypeNum == 2007)
            attributeType = "POM_short"; 
        else if (attributeTypeNum == 2008)
            attributeType = "POM_string"; 
        else if (attributeTypeNum == 2013)
            attributeType = "POM_long_string";
        else if (attributeTypeNum == 2009)
            attributeType = "POM_typed_reference"; 
        else if (attributeTypeNum == 2010)
            attributeType = "POM_untyped_reference"; 
        else if (attributeTypeNum == 2011)
            attributeType = "POM_external_reference"; 
        else 
            attributeType = "POM_note"; 
        
        return attributeType;
    }
    
    /**
     * Turns a scalar type label into its array label; note and any text that is not a scalar label
     * come back unchanged.
     */
    private String getTypeArrayStringName(String type)
    {
        String tempStr = "";
        if(type.equals(r.getString("char")))
            tempStr = r.getString("charArray");
        else if(type.equals(r.getString("date")))
            tempStr = r.getString("dateArray");
        else if(type.equals(r.getString("double")))
            tempStr = r.getString("doubleArray");
        else if(type.equals(r.getString("float")))
            tempStr = r.getString("floatArray");
        else if(type.equals(r.getString("int")))
            tempStr = r.getString("intArray");
        else if(type.equals(r.getString("logical")))
            tempStr = r.getString("logicalArray");
        else if(type.equals(r.getString("short")))
            tempStr = r.getString("shortArray");
        else if(type.equals(r.getString("string")))
            tempStr = r.getString("stringArray");
        else if(type.equals(r.getString("longString")))
            tempStr = r.getString("longStringArray");
        else if(type.equals(r.getString("typedReference")))
            tempStr = r.getString("typedReferenceArray");
        else if(type.equals(r.getString("untypedReference")))
            tempStr = r.getString("untypedReferenceArray");
        else if(type.equals(r.getString("externalReference")))
            tempStr = r.getString("externalReferenceArray");
        else
            tempStr = type;
        
        return tempStr;
    }

    /**
     * Turns a code and array flag into the type label shown in the table.
     */
    private String getAtrributeTypeName(int typeNumber, boolean isArray)
    {
        String type = "";
        
        switch(typeNumber)
        {
            case 2001:
                type = isArray ? r.getString("charArray"): r.getString("char");
            break;
                
            case 2002:
                type = isArray ? r.getString("dateArray"): r.getString("date");
            break;
                
            case 2003:
                type = isArray ? r.getString("doubleArray"): r.getString("double");
            break;
                
            case 2004:
                type = isArray ? r.getString("floatArray"): r.getString("float");
            break;
                
            case 2005:
                type = isArray ? r.getString("intArray"): r.getString("int");
            break;
            
            case 2006:
                type = isArray ? r.getString("logicalArray"): r.getString("logical");
            break;
            
            case 2007:
                type = isArray ? r.getString("shortArray"): r.getString("short");
            break;
            
            case 2008:
                type = isArray ? r.getString("stringArray"): r.getString("string");
            break;
            
            case 2013:
                type = isArray ? r.getString("longStringArray"): r.getString("longString");
            break;
            
            case 2009:
                type = isArray ? r.getString("typedReferenceArray"): r.getString("typedReference");
            break;
            
            case 2010:
                type = isArray ? r.getString("untypedReferenceArray"): r.getString("untypedReference");
            break;
            
            case 2011:
                type = isArray ? r.getString("externalReferenceArray"): r.getString("externalReference");
            break;
                
            // Note has a single label, so the array flag is ignored for it.
            case 2012:
                type = r.getString("note");
            break;
            
            // An unknown code yields a text that matches no combo entry and no type check
            // elsewhere.
            default:
                type = "Garbage type number in getAtrributeTypeName";
            break;
        }
        
        return type;
    }
    
    /**
     * True only for the array labels; note and unknown text count as scalar.
     */
    private boolean isArray(String attributeType)
    {
        if(attributeType.equals(r.getString("charArray"))) return true;
        if(attributeType.equals(r.getString("dateArray"))) return true;
        if(attributeType.equals(r.getString("doubleArray"))) return true;
        if(attributeType.equals(r.getString("shortArray"))) return true;
        if(attributeType.equals(r.getString("floatArray"))) return true;
        if(attributeType.equals(r.getString("intArray"))) return true;
        if(attributeType.equals(r.getString("logicalArray"))) return true;
        if(attributeType.equals(r.getString("stringArray"))) return true;
        if(attributeType.equals(r.getString("longStringArray"))) return true;
        if(attributeType.equals(r.getString("typedReferenceArray"))) return true;
        if(attributeType.equals(r.getString("untypedReferenceArray"))) return true;
        if(attributeType.equals(r.getString("externalReferenceArray"))) return true;
        return false;
    }
    
    /**
     * Returns null when the text is not a valid int, so callers test for null instead of catching
     * the exception. The next three helpers do the same for short, float and double.
     */
    private Integer parseToInteger(String str)
    {
        Integer x = null;
        try
        {
            x = Integer.valueOf(str); 
        }
        catch (NumberFormatException numberformatexception)
        {
        }
        return x;
    }
    
    private Short parseToShort(String str)
    {
        Short x = null;
        try
        {
            x = new Short(str);
        }
        catch (NumberFormatException numberformatexception)
        {
        }
        return x;
    }
    
    private Float parseToFloat(String str)
    {
        Float x = null;
        try
        {
            x = new Float(str);
        }
        catch (NumberFormatException numberformatexception)
        {
        }
        return x;
    }
    
    private Double parseToDouble(String str)
    {
        Double x = null;
        try
        {
            x = new Double(str);
        }
        catch (NumberFormatException numberformatexception)
        {
        }
        return x;
    }

    /**
     * Renders the yes/no columns, showing the YES and NO strings as their icons and any other
     * value as text.
     */
    private class TableRender extends JLabel implements TableCellRenderer
    {
        public TableRender()
        {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * Colours follow the table's selection state; null shows as empty text.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if(isSelected)
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
                setOpaque(true);
            } 
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            
            // A String is first offered to getIcon, and only strings without an icon are shown as
            // text.
            if(value  == null)
                setText("");
            else if( value instanceof ImageIcon)
                setIcon((ImageIcon) value);
            else if(value instanceof String)
            {
                ImageIcon v = ClassAttributePanel.this.getIcon((String)value);
                if(v != null)
                    setIcon(v);
                else
                    setText(value.toString()); 
            }
            else
                setText(value.toString()); 
            
            return this;
        }
    }

    /**
     * Renders the entries of the yes/no combo, again turning YES and NO into icons.
     */
    private class ComboBoxRenderer extends JLabel implements ListCellRenderer 
    {
        public ComboBoxRenderer() 
        {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) 
        {
            if (isSelected) 
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                setOpaque(true);
            } 
            else 
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            if( value instanceof ImageIcon)
            {
                ImageIcon icon = (ImageIcon) value;
                setIcon(icon);
            }
            else if(value instanceof String)
            {
                ImageIcon v = ClassAttributePanel.this.getIcon((String)value);
                if(v != null)
                    setIcon(v);
                else
                    setText(value.toString()); 
            }
            else
                setText(value.toString()); 
            
            return this;
        }

        /**
         * Fills the preferred-size area green before the label paints, so the entries show on a
         * green background.
         */
        public void paint(Graphics graphics) 
        {
            Color color = Color.green;
            Dimension dimension = getPreferredSize();
            graphics.setColor(color);
            graphics.fillRect(0, 0, dimension.width, dimension.height);
            super.paint(graphics);
        }
    }

    /**
     * Table header whose tooltip depends on the model column under the mouse.
     */
    private static class ToolTipHeader extends JTableHeader
    {
        String[] toolTips;

        public ToolTipHeader(TableColumnModel colModel)
        {
            super(colModel);
        }

        /**
         * Picks the tooltip for the model column under the mouse and falls back to the header's
         * own tooltip when none is found.
         */
        public String getToolTipText(MouseEvent e)
        {
            java.awt.Point p = e.getPoint();
            int index = columnAtPoint(p);
            // Converting to the model index keeps tooltips right even if columns were moved,
            // though reordering is turned off.
            int realIndex = getTable().convertColumnIndexToModel(index);
            String toolTipTipText;
            try
            {
                toolTipTipText = toolTips[realIndex];
            } catch (NullPointerException NPE)
            {
                toolTipTipText = "";
            } catch (ArrayIndexOutOfBoundsException Aex)
            {
                toolTipTipText = "";
            }

            // A missing array, an index outside it, or an empty string all fall back to the
            // default header tooltip.
            if (toolTipTipText.length() < 1)
            {
                toolTipTipText = super.getToolTipText(e);
            }

            return toolTipTipText;
        }

        public void setToolTipStrings(String[] toolTipArray)
        {
            toolTips = toolTipArray;
        }
    }
    
    /**
     * Cell editor that uses a button as its component and holds the class value of the edited
     * cell; it starts on a double click and stops editing whenever the button is clicked.
     */
    static class ClassButtonEditor extends DefaultCellEditor 
    {
        TCClass currentClass = null;
        
        public ClassButtonEditor(final JButton button) 
        {
            // DefaultCellEditor has constructors only for text field, check box and combo box, so
            // a check box is passed and the editor component is then replaced by the button.
            super(new JCheckBox());
            editorComponent = button;
            setClickCountToStart(2);
            // Clicking the button ends editing, which commits currentClass to the cell.
            button.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    fireEditingStopped();
                }
            });
        }

        protected void fireEditingStopped() 
        {
            super.fireEditingStopped();
        }

        // Returns the class taken from the cell or picked in the selection dialog.
        public Object getCellEditorValue() 
        {
            return currentClass;
        }
        
        /**
         * Called by the dialog's OK listener; the value reaches the table when editing stops.
         */
        public void setCellEditorValue(TCClass newTCClass)
        {
        	currentClass = newTCClass;
        }

        /**
         * Starts an edit with the cell's class, or null for any value that is not a TCClass, and
         * labels the button with the value's text or an empty string for null.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int col) 
        {
        	if(value instanceof TCClass)
        		currentClass = (TCClass)value;
        	else
        		currentClass = null;
        	
        	String btnText;
        	if(value!=null)
        		btnText = value.toString();
        	else
        		btnText = "";
        		
            ((JButton)editorComponent).setText(btnText);
           
            return editorComponent;
        }
    }
}
