/*
 * Builds a table from an XML file whose DisplayDefinitionTable element holds a columns element of
 * column_entry items and a rows element of row items. Each row holds object_tag tuples and
 * row_element cells, and each cell names a column, a component tag, a property name and a text
 * value. loadTable clears the old state, parses the file into the column arrays and rowList,
 * stores the component manager, and then builds the headers and one TCPffComponent line per row.
 * addToTable parses only the rows of another file into newRowList and appends them after the
 * current rows, keeping the loaded columns. Cell edits resolve a component through the manager and
 * queue a session operation that writes the property and refreshes the line.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisplayDataTable extends TCTable
{

    int numCols=0;            // number of columns in table
    String[] colOrder = null; // order in which to display the columns
    String[] rtb = null;      // column relation to base name 
    String[] colName = null;  // column name
    int numRows=0;            // number of rows in table
    PFFRow[] rowList = null; // pointer to array of table row structures
    //  these fields hold rows read by readRowsPffXMLUtil for use by addRows
    int numNewRows=0;            // number of rows read
    PFFRow[] newRowList = null; // pointer to array of table row structures

    /**
     * Passed to every TCPffComponent built for a row, and used to queue the property updates made
     * by setValueAt.
     */
    private TCSession session;
    /**
     * Stays null until setCompManager runs. While it is null, isCellEditable returns false and
     * setValueAt does nothing, because the NullPointerException is caught in both.
     */
    private TCComponentManager componentManager = null;
    // array of context's, one for each row in table
    private AIFComponentContext[] contexts = null;

    /**
     * Only the session is stored here, so the table has no columns or rows until loadTable runs.
     */
    public DisplayDataTable(TCSession session)
    {
        this.session = session;
    }

    /**
     * Each column identifier is a three-element array: the column name twice, then its
     * relation_to_base text. Every width is "20". Only the first numCols slots are used, because
     * the name arrays can be longer than the count of column_entry elements.
     */
    public void createColumns()
    {
        String[][] colHead = null;
        String[] colWidths = null;

        try{
            // Returns without touching the model when no column was parsed, for example after
            // clearAllData or a failed column read.
            if (numCols == 0)
                  return;

            colWidths = new String[numCols];
            colHead = new String[numCols][3];
            for (int i = 0; i < numCols ; i++) {
               colHead[i][0] = colName[i];
               colHead[i][1] = colName[i];
               colHead[i][2] = rtb[i];
               colWidths[i] = "20";
            }

            // The widths are applied last, after the model has reported its new structure.
            dataModel.setColumnIdentifiers(colHead);
            setModel(dataModel);
            dataModel.fireTableStructureChanged();
            setColumnWidths(colWidths);
        }catch (Exception e) {
            e.printStackTrace();
        }    

    }

    /**
     * Resets the rows, the column count, the manager and the contexts. colOrder, rtb, colName and
     * newRowList are left as they are and are overwritten by the next parse.
     */
    public void clearAllData()
    {
        removeAllRows();
        rowList = null; 
        numCols=0;            
        numRows=0;         
        componentManager = null;
        contexts = null;
    }
    /**
     * Wraps the path in a File and returns that overload's code. Any exception, such as a null
     * path, gives 1.
     */
    public int loadTable(TCComponentManager tccomponentManager1, String s)
    {
        try{
            return loadTable(tccomponentManager1, new File(s));
        }catch (Exception e) {
            return 1;
        }   
    }

    /**
     * Clearing comes first so stale rows and counts are gone before the parse. Columns are built
     * before rows because createRows reads colName. The later steps run even when the parse
     * returned 1: if the columns failed, numCols is still 0 and createColumns does nothing; if
     * only the rows failed, the rows read so far are still shown.
     */
    public int loadTable(TCComponentManager tccomponentManager1, File file)
    {
        try{
            clearAllData();   
            int retCode = readPffXMLUtil(file);
            setCompManager(tccomponentManager1);
            createColumns();
            createRows();
            return retCode;
        }catch (Exception e) {
            return 1;
        }      
    }


    /**
     * New rows use the columns and session from the last loadTable. addRows runs even if the parse
     * returned 1: newRowList is then null and nothing is added, or it holds the rows read before
     * the failure.
     */
    public int addToTable(TCComponentManager tccomponentManager1, File file)
    {
        try{
            int retCode = readRowsPffXMLUtil(file);
            addRows();
            return retCode;
        }catch (Exception e) {
            return 1;
        }     
    }

    /**
     * rowList is sized by every child node of the rows element, so slots after the last row
     * element stay null and are skipped. The contexts at those slots are then null too. A row's
     * index is also its component id. An exception stops the loop silently and keeps the lines
     * already added.
     */
    public void createRows()
    {
        removeAllRows(); 
        if (rowList == null)
            return;
        try{
            contexts = new AIFComponentContext[rowList.length];
            for (int i = 0; i < rowList.length; i++) {
                if (rowList[i] != null) {
                    TCPffComponent pffComp = new TCPffComponent(i, session, colName, rowList[i].value);
                    contexts[i] = new AIFComponentContext(pffComp, pffComp, "query_result");
                    addRow(new AIFTableLine(contexts[i], colName));
                }
            }
        }catch (Exception e) {
        }
    }

    /**
     * Grows contexts and rowList to the number of rows held in both arrays and puts the new entries
     * after the old ones. New components get ids that continue after the existing rows. This
     * needs a prior load: without one, rowList or contexts is null and the exception is swallowed.
     */
    public void addRows()
    {
        if (newRowList == null)
            return;
        
        try{
            // countRows counts the filled slots from the start. For example, a rowList of length 9
            // holding 5 rows gives 5, so the copies below use only loaded entries.
            int oldCount = countRows(rowList);
            int addCount = countRows(newRowList);
            AIFComponentContext[] tempContext = new AIFComponentContext[oldCount + addCount];
            for (int i = 0; i < oldCount; i++) {
                tempContext[i] = contexts[i];
            }    

            for (int i = 0; i < addCount; i++) {
                if (newRowList[i] != null) {
                    // Ids continue after the old rows. With 5 old rows, the first new component
                    // gets id 5, which matches its index in the grown rowList.
                    TCPffComponent pffComp = new TCPffComponent(i+oldCount, session, colName, newRowList[i].value); 
                    tempContext[i+oldCount] = new AIFComponentContext(pffComp, pffComp, "query_result");
                    addRow(new AIFTableLine(tempContext[i+oldCount], colName));
                }
            } 
            contexts = tempContext;  
            // now resize rowList and copy additional entries into it
            PFFRow[] tempRowList = new PFFRow[oldCount + addCount];
            for (int i = 0; i < oldCount; i++) {
                tempRowList[i] = rowList[i];
            }    

            for (int i = 0; i < addCount; i++) {
                tempRowList[i+oldCount] = newRowList[i];
            } 
            // numRows becomes the combined row count of both arrays, for example 5 + 4 = 9.
            numRows = tempRowList.length;
            rowList = tempRowList;   
        }catch (Exception e) {
        
        }
    }

    /**
     * Stops at the first null slot. Because loadRowData stores a row before parsing it, a row
     * rejected by loadOneRow is still non-null and is counted. An empty array gives 0.
     */
    private int countRows(PFFRow[] rows)
    {
        int n = 0;
        while (n < rows.length && rows[n] != null)
            n++;
        return n;
    }

    public void setCompManager(TCComponentManager tccomponentManager)
    {
        componentManager = tccomponentManager;
    }

    /**
     * Looks up the component by the tag stored at index j of row i's componentTag array, then
     * returns whether that component's property named at the same index is enabled. Any missing
     * manager, row, index, component or property gives false.
     */
    public boolean isCellEditable(int i, int j)
    {
        boolean flag = false;
        try{
            TCComponent tccomponent = componentManager.getTCComponent(rowList[i].componentTag[j]);
            if(tccomponent != null)
            {
                TCProperty tcproperty = tccomponent.getTCProperty(rowList[i].prop_name[j]);
                if(tcproperty != null)
                    flag = tcproperty.isEnabled();
            }
        }catch(Exception exception) { }
        return flag;
    }

    public void setValueAt(Object obj, int i, int j)
    {
        if(obj != null)
        {
            // A null value is ignored. Other values are stored as their trimmed string form.
            final String newValue = obj.toString().trim();
            final int rowIndex = i;
            final int colIndex = j;

            String propIntName;
            String propDispName;
            TCComponent comp;

            try{
                // The component, the property names and the line's component are all resolved now,
                // on the caller's side. The queued operation only uses these captured values.
                comp = componentManager.getTCComponent(rowList[i].componentTag[j]);
                propIntName = rowList[i].prop_name[j];
                propDispName = colName[j];
                final InterfaceAIFComponent aifComponent = contexts[i].getComponent();

                // If the manager has no component for the tag, nothing is queued and the edit is
                // dropped.
                if (comp != null ) {
                    // Queue Up An Operation To Update The Component Property
                    session.queueOperation(new AbstractAIFOperation( propDispName+ "...")
                    {
                     public void executeOperation() throws Exception 
                     {
                        // Set the property by its internal name with new value
                        comp.setProperty(propIntName, newValue);
                        // The row value and the TCPffComponent are updated only after setProperty
                        // returns. If it throws, the table keeps its old value.
                        rowList[rowIndex].value[colIndex] = newValue;  // reset row/col value in table
                        if (aifComponent instanceof TCPffComponent) {
                           // Set the value in the context before update
                           ((TCPffComponent)aifComponent).setProperty(propDispName,newValue);
                        // Refresh The Table To Reflect New Values
                            DisplayDataTable.this.update(aifComponent);
                        }
                     }
                    });
                }
            }catch(Exception exception) { }
        }
    }

    /**
     * Works like readPffXMLUtil, except that the columns element only has to exist and is not
     * read. Rows go into newRowList and numNewRows, and the loaded columns and rowList are left
     * alone.
     */
    public int readRowsPffXMLUtil(File file)
    {
        // Reset first so that any failure before the rows are allocated leaves addRows nothing to
        // add.
        newRowList = null;
        int retCode = 0;
        Document doc = null;
        NodeList rootNodeList = null;
        try{
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setIgnoringComments(true);
            docFactory.setIgnoringElementContentWhitespace(true);
            // keep external entities and DTDs out of the parse
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // Parse and I/O errors are thrown here and reach the outer catch, which returns 1.
            doc = docBuilder.parse(file);                         
            rootNodeList = doc.getChildNodes();
            if(rootNodeList == null){
                return 1;
            }
            Node DisplayDefinitionTableElement = findDisplayDefinitionTableElement(rootNodeList);
            if (DisplayDefinitionTableElement == null) {
                return 1;
            }            
            NodeList displayTblChildren = DisplayDefinitionTableElement.getChildNodes();
            if (displayTblChildren == null) {
                return 1;
            }
            Node columnsElem = findColumnsElement(displayTblChildren);
            if (columnsElem == null) {
                return 1;
            }
            Node rowsElem = findRowsElement(displayTblChildren);
            if (rowsElem == null) {
                return 1;
            }
 
            NodeList rdTableRows = rowsElem.getChildNodes();      
            if (rdTableRows == null) {
                return 1;
            }
            // Sized by every child node, which always leaves room for each row element because
            // rows fill the slots from index 0.
            newRowList = new PFFRow[rdTableRows.getLength()];             
            numNewRows = loadRowData(rdTableRows, newRowList);
            // Only a negative count, meaning a rejected row or an exception inside loadRowData,
            // maps to 1.
            retCode = (numNewRows < 0) ? 1 : 0;
            return retCode;
        } catch(Exception e) {
            return 1;
        }
    }
    
    public int readPffXMLUtil(String s)
    {
        try{
           return readPffXMLUtil(new File(s));
        } catch(Exception e) {
            return 1;
        }
    }

    /**
     * Fills colOrder, rtb, colName and numCols from the columns element, then rowList and numRows
     * from the rows element. Returns 0 only when at least one column and every row parsed.
     */
    public int readPffXMLUtil(File file)
    {
        int retCode = 0;
        Document doc = null;
        NodeList rootNodeList = null;
        try{ 
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setIgnoringComments(true);
            docFactory.setIgnoringElementContentWhitespace(true);
            // keep external entities and DTDs out of the parse
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.parse( file);         
            
            rootNodeList = doc.getChildNodes();
            if (rootNodeList == null) {
                return 1;
            }
            Node displayTable = findDisplayDefinitionTableElement(rootNodeList);
            if (displayTable == null) {
                return 1;
            }
            NodeList displayTblChildren = displayTable.getChildNodes();
            if (displayTblChildren == null) {
                return 1;
            }
            Node columnsElem = findColumnsElement(displayTblChildren);
            if (columnsElem == null) {
                return 1;
            }
            Node rowsElem = findRowsElement(displayTblChildren);
            if (rowsElem == null) {
                return 1;
            }
                          
            NodeList cols = columnsElem.getChildNodes();
            if(cols == null) {
                return 1;
            }
            int colsListLength = cols.getLength();
            // Sized by all child nodes, which can include text nodes. Only the first numCols
            // entries are filled.
            colOrder = new String[colsListLength];
            rtb = new String[colsListLength]; 
            colName = new String[colsListLength];
            numCols = loadColumnData(cols, colOrder, rtb, colName);
            // Zero column entries, or -1 from a malformed entry, fails the read before any row is
            // parsed. rowList then keeps its earlier value, which is null after clearAllData.
            if ( numCols  <= 0){
                return 1;
            }
            
            NodeList rdTableRows = rowsElem.getChildNodes();        
            if(rdTableRows == null) {
                return 1;
            }       
            rowList = new PFFRow[rdTableRows.getLength()];             
            // On failure numRows is -1, so loops bounded by numRows, such as the one in
            // dumpPffData, do not run.
            numRows = loadRowData(rdTableRows, rowList);
            retCode = (numRows < 0) ? 1 : 0;
            return retCode;
        }catch(Exception exception){ return 1; }
    }

    /**
     * Node type 1 is the DOM element type. Searching the document's direct children means the
     * DisplayDefinitionTable must be the root element. The name match is exact and case-sensitive,
     * and the first match wins.
     */
    private Node findDisplayDefinitionTableElement(NodeList nodelist)
    {
        try{ 
            Node node = null;
            for(int i = 0; i < nodelist.getLength(); i++){
               node = nodelist.item(i);
               if(node.getNodeType() ==1 && node.getNodeName().compareTo("DisplayDefinitionTable") == 0)
                   return node;
            }
            return null;
        }catch(Exception exception){ return null; }
    }


    /**
     * Searches only direct children of the table element and returns the first columns element, or
     * null if there is none.
     */
    private Node findColumnsElement(NodeList nodelist)
    {
        try{
            Node node = null;
            for(int i = 0; i < nodelist.getLength(); i++)
            {
                node = nodelist.item(i);
                if(node.getNodeType() ==1 &&  node.getNodeName().compareTo("columns") == 0)
                    return node;
            }
            return null;
        }catch(Exception exception) { return null; }
    }

    /**
     * Like findColumnsElement, but for the first direct rows child.
     */
    private Node findRowsElement(NodeList nodeList)
    {
        Node node = null;
        try{
            for(int i = 0; i < nodeList.getLength(); i++){
                node = nodeList.item(i);
                if(node.getNodeType() == 1 && node.getNodeName().compareTo("rows") == 0)
                    return node;
            }

            return null;
        }catch(Exception exception){ return null; }
    }


    /**
     * Entries are stored in document order, and order_num is kept as text without reordering
     * anything. An entry missing order_num, relation_to_base or a text child raises a
     * NullPointerException, and the method returns -1.
     */
    private int loadColumnData(NodeList nodelist, String colOrder[], String rtb[], String colName[])
    {
        int j = 0;

        try{
            for(int i = 0; i < nodelist.getLength(); i++)
            {
                Node node = nodelist.item(i);
                if(node.getNodeType() == 1 && node.getNodeName().compareTo("column_entry") == 0)
                {
                    NamedNodeMap namednodemap = null;
                    namednodemap = node.getAttributes();
                    namednodemap = node.getAttributes();
                    Node node2 = namednodemap.getNamedItem("order_num");
                    colOrder[j] = node2.getNodeValue();

                    node2 = namednodemap.getNamedItem("relation_to_base");
                    rtb[j]=node2.getNodeValue();

                    node2 = node.getFirstChild();
                    colName[j]= node2.getNodeValue();
                    j++;
                }
            }
            return j;
        }catch(Exception exception){ return -1; }
    }

    /**
     * Each PFFRow is stored before it is parsed, so a row that loadOneRow rejects stays in the
     * array partly filled. The loop stops there and returns -1, as does an exception; otherwise
     * the method returns the number of rows.
     */
    private int loadRowData(NodeList nodelist, PFFRow rowList[])
    {
        int retRow = 0;
        int j = 0;

        try{
            // Only element children named row are loaded. j is the next free slot, so the rows sit
            // packed from index 0.
            for(int i = 0; i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                if(node.getNodeType() == 1 && node.getNodeName().compareTo("row") == 0)
                {
                    PFFRow pffrow =  new PFFRow();
                    rowList[j] = pffrow;
                    retRow = loadOneRow(node, pffrow);

                    if(retRow != 0)
                        return -1;
                    j++;
                }
            }

            return j;
        }catch(Exception exception){ return -1; }
    }

    /**
     * The entry and tuple arrays get the row's child-node count through setNumEntries and
     * setNumTuples, an upper bound on both counts. numEntries and numTuples are then overwritten
     * with the counts actually read. For example, 2 object_tag and 3 row_element children among 11
     * child nodes give numTuples 2 and numEntries 3.
     */
    private int loadOneRow(Node node, PFFRow pffrow)
    {
        try{
            NodeList rowList = node.getChildNodes();
            if(rowList == null){
                return 1;
            }
            int entryIdx=0;
            int tupleIdx=0;
            pffrow.setNumEntries(rowList.getLength());
            pffrow.setNumTuples( rowList.getLength());
            for(int i = 0; i < rowList.getLength(); i++){
                node = rowList.item(i);                
                if(node.getNodeType() == 1 && node.getNodeName().compareTo("object_tag") == 0){
                    NamedNodeMap tagNamedNodeMap = node.getAttributes();
                    Node tagNameNode = tagNamedNodeMap.getNamedItem("tag");
                    // A missing attribute rejects the whole row. So does a tag, column or
                    // component_tag that is not an integer, since parseInt throws and the catch
                    // returns 1.
                    if(tagNameNode == null){
                        return 1;
                    }
                    
                    pffrow.tupleTags[tupleIdx] =  Integer.parseInt(tagNameNode.getNodeValue());
                    Node uidNameNode = tagNamedNodeMap.getNamedItem("uid");
                    if(uidNameNode == null){
                        return 1;
                    }
                    pffrow.tupleUids[tupleIdx] = uidNameNode.getNodeValue();
                    tupleIdx++;
                } else if(node.getNodeType() == 1 && node.getNodeName().compareTo("row_element") == 0) {
                    NamedNodeMap namednodemap1 = node.getAttributes();
                    Node colNode = namednodemap1.getNamedItem("column");
                    if(colNode == null){
                        return 1;
                    }
                    // Cells are stored in document order by entry index. The column attribute is
                    // kept only in entryColNum and does not decide the slot.
                    pffrow.entryColNum[entryIdx] = Integer.parseInt(colNode.getNodeValue());

                    Node componenttagNode = namednodemap1.getNamedItem("component_tag");
                    if(componenttagNode == null){
                        return 1;
                    }
                    pffrow.componentTag[entryIdx] = Integer.parseInt(componenttagNode.getNodeValue());

                    Node propnameNode = namednodemap1.getNamedItem("property_name");
                    if(propnameNode == null){
                        return 1;
                    }
                    pffrow.prop_name[entryIdx] = propnameNode.getNodeValue();
                    // The cell's text is its first child. An empty element gets a single space in
                    // place of a value.
                    node = node.getFirstChild();
                    if(node == null)
                        pffrow.value[entryIdx] = " ";
                    else
                        pffrow.value[entryIdx] = node.getNodeValue();
                    entryIdx++;
                }
            }

            pffrow.numEntries=entryIdx;
            pffrow.numTuples=tupleIdx;
            return 0;
        }catch(Exception exception){ return 1; }
    }

    /**
     * Prints the parsed columns and rows to standard output and returns 1 if any access throws.
     * Only the first numCols columns and numRows rows are printed.
     */
    protected int dumpPffData()
    {
        try{
            //Column data output
            System.out.println("The table column data...");
            System.out.print("    Number of Columns...");
            System.out.println(numCols);
            for (int i = 0; i < numCols; i++)
            {
                System.out.print("    Column ");
                System.out.print(i);
                System.out.print("  order="); 
                System.out.print(colOrder[i]);
                System.out.print("  rtb=");
                System.out.print(rtb[i]);
                System.out.print("  column name=");
                System.out.println(colName[i]);                
            } 

            // row data output
            System.out.println("                        ");
            System.out.println("The table row data...");
            
            System.out.print("     Number of Rows..");
            System.out.println(numRows);
            for (int i = 0; i < numRows; i++)
            {
                PFFRow  tRow = rowList[i]; 
                System.out.print("     row number ..");
                System.out.println(i);
                System.out.print("        Number of tuples..");
                System.out.println(tRow.numTuples);                
                for (int k =0; k < tRow.numTuples; k++) {
                    System.out.print("        tuple ");
                    System.out.print(k);
                    System.out.print(" tag =");
                    System.out.print(tRow.tupleTags[k]); 
                    System.out.print(" uid =");
                    System.out.println(tRow.tupleUids[k]); 
                }

                System.out.print("        Number of entries..");
                System.out.println(tRow.numEntries);                
                for (int j =0; j <  tRow.numEntries; j++) {
                    System.out.print("        entry ");
                    System.out.print(j);
                    System.out.print(" column =");
                    System.out.print(tRow.entryColNum[j]);
                    System.out.print(" component tag =");
                    System.out.print(tRow.componentTag[j]);
                    System.out.print(" property name =");
                    System.out.print(tRow.prop_name[j]);
                    System.out.print("  Value=");
                    System.out.println(tRow.value[j]);
                }          
            }                
            return 0;
        }catch (Exception e) {
            return 1;
        }

    }


}
