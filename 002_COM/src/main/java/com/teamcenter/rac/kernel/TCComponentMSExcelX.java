/*
 * Validates Excel 2007 and later workbooks, which are OOXML zip packages, by requiring a tagged
 * rule table on each sheet. The public validateFile(session, ...) extracts workbook.xml,
 * sharedStrings.xml and each worksheet part into the temp directory with extractFile. It reads the
 * sheet names through inspectWorkbook and passes the sheets in turn to the per-sheet validateFile,
 * which returns an error text or an empty string. The first non-empty result is thrown. The
 * extracted xl folder is removed with deleteDir after each file, pass or fail. Both parsers read
 * whole files through readFileAsString and refuse DOCTYPE declarations.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TCComponentMSExcelX {

	private static final Logger logger = Logger.getLogger(TCComponentMSExcelX.class);

	/**
	 * Expected header texts, in this order, of the four cells that follow the rule tag on the
	 * start-tag row.
	 */
	private static final String LEVEL = "Level";
	private static final String RELATION = "Relation";
	private static final String TYPE = "Type";
	private static final String TRANSFERMODE = "TransferMode";
	/**
	 * Tag texts matched against the joined shared-string text, so the angle brackets must be part
	 * of the cell text.
	 */
	private static final String START = "<start>";
	private static final String END = "<end>";
	private static final String RULE = "<rule>";
	
	TCComponentMSExcelX()
	{	
		;
	}

	/*
	 * Validates every sheet of multiple MS Excel 2007 files.
	 * 
	 * @param session
	 *            the current session.
	 * @param afile
	 *            is a list of files to validate.
	 * @param userName
	 *            is shown in the validation messages.
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public void validateFile(TCSession session, File afile[], String userName) throws ParserConfigurationException, SAXException, IOException, TCException
	{
		
		// An empty array validates nothing and returns without touching the temp directory.
		if (afile.length == 0)
		{
			return;
		}
		else
		{
			File[] s12 = afile;
			int i = afile.length;
			
			for (int j = 0; j < i; j++)
			{
				String s = s12[j].getPath();	
				
				String sTmpDir = System.getProperty("java.io.tmpdir");
			    // Paths below are built by plain concatenation, so the temp directory must end in
			    // a separator. Extracted parts land at the temp directory plus their entry path,
			    // for example tmpdir + xl/sharedStrings.xml.
			    if (!sTmpDir.endsWith(System.getProperty("file.separator")))
			    	sTmpDir = sTmpDir + System.getProperty("file.separator");
			    
				try {
				this.extractFile(s, "xl/workbook.xml", sTmpDir);
				this.extractFile(s, "xl/sharedStrings.xml", sTmpDir);
				String sSharedString = sTmpDir + "xl/sharedStrings.xml";
				// extractFile writes nothing when the package has no such entry, so a missing file
				// means the workbook has no shared strings. The cleanup in finally keeps a
				// previous file's copy from passing this check.
				if (!((new File(sSharedString)).exists())){
					throw TCComponent.handleException(Registry.getRegistry(this).getString("INVALID_SHEET"));
				}
				
				String sWorkbook = sTmpDir + "xl/workbook.xml";
				
				Vector vSheet = new Vector();
				this.inspectWorkbook(sWorkbook, vSheet);
				int nCount = 1;
				// The n-th name read from workbook.xml is paired with part
				// xl/worksheets/sheetn.xml by position, so the second name is checked against
				// sheet2.xml.
				while (nCount <= vSheet.size())
				{
					String sSheetName = (String) vSheet.get(nCount - 1);
					String s1 = "xl/worksheets/sheet" + Integer.toString(nCount);
					String s2 = s1 + ".xml";			
					this.extractFile(s, s2, sTmpDir);
					s1 = sTmpDir + s2;
					// userName is passed in the slot named aSourceFile and only appears in the
					// messages. The first failing sheet throws, which stops the remaining sheets
					// and files; the finally block still runs.
					String s15 = this.validateFile(userName, sSheetName, sSharedString, s1);
					if (s15.length() > 0)
					{
						throw TCComponent.handleException(s15);
					}
					nCount ++;
				}		
				
				} finally {
				// Handle and clean up the other temp files
				String sDelTmpFolder = sTmpDir + "xl";
				// Removes the whole extracted xl tree so the next file starts from an empty
				// folder.
				this.deleteDir(new File(sDelTmpFolder));
				}
								
			}
					
		}
	}
	
	/**
	 * Deletes all files and recursively all subfolders in a directory.
	 * @param fDir the files directory
	 * @return boolean - true if successful else false
	 */
	public boolean deleteDir(File fDir){

		// Children are deleted depth-first before the folder itself, because File.delete fails on
		// a non-empty directory. The first failure stops the walk and returns false, leaving the
		// rest in place.
		if(fDir.isDirectory())
	    {
	        String[] children = fDir.list();
	        for(String child : children)
	        {
	            boolean success = deleteDir(new File(fDir, child));
	            if(!success)
	            {
	                return false;
	            }
	        }
	    } 

	    return fDir.delete();
	}

	/**
	 * Inspect a specific workbook for any sheet names.
	 * @param aWorkbookPath the workbook file path
	 * @param aVSheet vector of sheet names
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public void inspectWorkbook(String aWorkbookPath, Vector aVSheet) throws IOException, ParserConfigurationException, SAXException {
		
		String sOOXML = this.readFileAsString(aWorkbookPath);
	    // Parse XML from string.
		DocumentBuilderFactory dbFactory1 = null;
		DocumentBuilder dBuilder1 = null;
	    Document doc1 = null;

		dbFactory1 = DocumentBuilderFactory.newInstance();
		dbFactory1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dBuilder1 = dbFactory1.newDocumentBuilder();
		doc1 = dBuilder1.parse(new ByteArrayInputStream(sOOXML.getBytes("UTF-8")));	    
		// Names are appended in document order, which the caller relies on to pair the n-th name
		// with sheetn.xml.
		NodeList sheetNode = doc1.getElementsByTagName("sheet");
	    for (int i = 0; i < sheetNode.getLength(); i++) {
	    	Element e = (Element) sheetNode.item(i);
			String sSheetName = e.getAttribute("name");		
			aVSheet.add(sSheetName);
	    }
	}
	
	/**
	 * Extracts a given filename from a zip file and saves
	 * in the given absolute directory. All paths related
	 * to the zip file are to be created.
	 * 
	 * @param aZipFile a zip file to extract from
	 * @param aFilename the filename to extract
	 * @param aSaveDir the directory to save the extracted file in
	 * @throws IOException 
	 */
	public void extractFile(String aZipFile, String aFilename, String aSaveDir) throws IOException	{
		
		File vFileObj = new File(aZipFile);
		File vSaveToDir = new File(aSaveDir);
		BufferedInputStream fBInput = null;
		ZipFile vFZipFile = null;
		BufferedOutputStream fBOutput = null;
		
		try {
			
			vFZipFile = new ZipFile(vFileObj, ZipFile.OPEN_READ);
		    Enumeration vEntry = vFZipFile.entries();
		    
			while(vEntry.hasMoreElements()) {
				
				ZipEntry fEntry = (ZipEntry)vEntry.nextElement();
				String fEntryName = fEntry.getName();		
					
				// Only an exact match on the full entry path is copied. If no entry matches,
				// nothing is written and no error is raised.
				if (fEntryName.equals(aFilename)) {
					
				    File vDestFile = new File(vSaveToDir, fEntryName);
				    File vParentDir = vDestFile.getParentFile();				    
				    // mkdirs also returns false when the folder already exists, as it does for the
				    // second part extracted under xl, so failure is only logged.
				    if (!vParentDir.mkdirs())
				    {
				        logger.debug("Unable to create directory: " + vParentDir.getAbsolutePath());
				    }
				    
				    if (!fEntry.isDirectory()){
						fBInput = new BufferedInputStream(vFZipFile.getInputStream(fEntry));
						FileOutputStream fOutput = new FileOutputStream(vDestFile);
						fBOutput = new BufferedOutputStream(fOutput);
						
						int numberOfByteRead = 0;
	
						while ((numberOfByteRead = fBInput.read()) != -1) {
							fBOutput.write(numberOfByteRead);
						}
	
						fBOutput.flush();
						fBOutput.close();
						fBOutput = null;
						fBInput.close();
				    }	    
				}
			}
		} finally {
			
			// Closing the zip file also closes the entry input stream taken from it. The output is
			// closed here only when the copy failed before its own close.
			if (vFZipFile != null)
				vFZipFile.close();
			
			if (fBOutput != null)
				fBOutput.close();
		}
    }

	/**
	 * Turns a zero-based column index into Excel letters: 0 gives A and 25 gives Z. 26 gives AA,
	 * because 26/26 = 1 picks A and 26%26 = 0 picks A, and 52 gives BA. With at most two letters
	 * the usable input runs from 0 to 701 (ZZ); a negative index returns an empty string.
	 */
	private String convertNumberToExcelColumnName(int a_ColumnNumber)
	{
		if (a_ColumnNumber < 0)
			return "";
		
		char[] azCharacters = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
		char[] azReturn = new char[2];
		
		String returnStr = "";
		
		if (a_ColumnNumber <= 25)
		{
			azReturn[0] = azCharacters[a_ColumnNumber];
			returnStr = String.valueOf(azReturn[0]);
		}
		else
		{
		    int x = a_ColumnNumber / 26;
		    int y = a_ColumnNumber % 26;
		    azReturn[0] = azCharacters[x - 1];
		    azReturn[1] = azCharacters[y];
		    returnStr = String.valueOf(azReturn[0]) + String.valueOf(azReturn[1]);
		}
		return returnStr;
	}
		
	/**
	 * Reads the whole file, decoded as UTF-8, into one string for the DOM parsers.
	 */
	private String readFileAsString(String path) throws IOException {
		
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF8"));

		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			fileData.append(buf, 0, numRead);
		}
		reader.close();
		
		return fileData.toString();
	}
	
	/*
	 * Validates one sheet for the start, end and rule tags and the rule table
	 * header. Returns an error message, or an empty string if the sheet is valid.
	 */
	public String validateFile(String aSourceFile, String aSheetName, String aSharedStrings, String aSheet) throws ParserConfigurationException, SAXException, IOException
	{
		// The -1 sentinels mean not yet found. Tag keys are zero-based shared-string indexes; tag
		// indexes are a row number for start and end, or a zero-based column for rule.
		// sRangeDefined records a duplicate start or end tag.
		boolean sRangeDefined = false;
		int nStartTagKey = -1;
		int nEndTagKey = -1;
		int nRuleTagKey = -1;
		int nStartTagIndex = -1;
		int nEndTagIndex = -1;
		int nRuleTagIndex = -1;
		int nIgnoreTagKey = -1;
		boolean bIgnoreFound = false;
		boolean bRuleFound = false;
		HashMap mapSharedStrings = new HashMap();
		
		String sOOXML = this.readFileAsString(aSharedStrings);
		
		String aSheetOOXML = this.readFileAsString(aSheet);
		
	    // Parse XML from string.
		DocumentBuilderFactory dbFactory1 = null;
		DocumentBuilder dBuilder1 = null;
	    Document doc1 = null;
	    
		dbFactory1 = DocumentBuilderFactory.newInstance();
		dbFactory1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dBuilder1 = dbFactory1.newDocumentBuilder();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(sOOXML.getBytes("UTF-8"));
		doc1 = dBuilder1.parse(new ByteArrayInputStream(os.toByteArray()));
	    os = null;
	    
		DocumentBuilderFactory dbFactory2 = null;
		DocumentBuilder dBuilder2 = null;
	    Document doc2 = null;
	    
		dbFactory2 = DocumentBuilderFactory.newInstance();
		dbFactory2.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dBuilder2 = dbFactory2.newDocumentBuilder();
		os = new ByteArrayOutputStream();
		os.write(aSheetOOXML.getBytes("UTF-8"));
		doc2 = dBuilder2.parse(new ByteArrayInputStream(os.toByteArray()));
	    os = null;
	    
		// Maps each shared-string item's zero-based position, the value a cell of type s stores,
		// to its joined text. Start and end keys are overwritten by a later identical item, while
		// rule and ignore keep the first.
		NodeList siNodes = doc1.getElementsByTagName("si");
		int nKey = 0;		
		for (int i = 0; i < siNodes.getLength(); i++) {
			Element eRow = (Element) siNodes.item(i);
			NodeList tNodes = eRow.getElementsByTagName("t");
			int nT = 0;
			Node ttNode = tNodes.item(nT);
			StringBuilder strBr = new StringBuilder();
			
			// Joins the text of every <t> in the item but those of phonetic runs (<rPh>). Tags are
			// compared once the last one is joined.
			while (ttNode != null) {
				if (!ttNode.getParentNode().getNodeName().equals("rPh"))
					strBr.append(ttNode.getTextContent());
				// txtVal holds the joined text only at the last t node and is empty before that.
				// An item split into rich-text runs such as <st and art> therefore still matches
				// START.
				String txtVal = tNodes.item(nT + 1) == null ? strBr.toString() : "";

				// Get the Java-level Key for Start, End and Rule tags
				if (txtVal.equals(START)) {
					nStartTagKey = nKey;
				} else if (txtVal.equals(END)) {
					nEndTagKey = nKey;
				} else if (txtVal.equals(RULE) && bRuleFound == false) {
					nRuleTagKey = nKey;		
					bRuleFound = true;
				} else if (txtVal.equals("<ignore>") && bIgnoreFound == false){					
					nIgnoreTagKey = nKey;
					bIgnoreFound = true;
				}
				
				ttNode = tNodes.item(++nT);
			}

			mapSharedStrings.put(nKey, strBr.toString());
			nKey++;
		}
		bRuleFound = false;
		bIgnoreFound = false;
		// A sheet with no row elements is rejected before any tag search.
		NodeList sheetNodes = doc2.getElementsByTagName("row");
		if (sheetNodes.getLength() == 0) {
			String localMsg = Registry.getRegistry(this).getString("INVALID_SHEET");
			return localMsg;
		}
		
		Element sheetDataNode = (Element) doc2.getElementsByTagName("sheetData").item(0);
		// nKey is the row number expected next. getElementsByTagName returns a live list, so a row
		// inserted before eRow2 shifts eRow2 to position i+1, where it is checked again with
		// nKey+1. For rows r=1 and r=3, an empty row 2 is inserted and the next pass matches r=3.
		// Afterwards each list position is the row number minus one, which the header lookup below
		// relies on.
		nKey = 1;
		
		for (int i = 0; i < sheetNodes.getLength(); i++) {
			Element eRow2 = (Element) sheetNodes.item(i);
			int nRowIndex = Integer.parseInt(eRow2.getAttribute("r")); // Row Index
			if(nKey == nRowIndex){ // Row is in sequence
				NodeList sNodes = eRow2.getElementsByTagName("c");
				
				int nIndex = 0;
				// nIndex is the column the next cell should be in. When the cell's reference
				// differs, q-- retries the same cell with the following column. For cells B1 and
				// D1: A1 fails, B1 matches, C1 fails, D1 matches, so nIndex ends as the cell's
				// real zero-based column.
				for(int q = 0; q < sNodes.getLength(); q++, nIndex++){
					Element eCol2 = (Element) sNodes.item(q);		
					if (eCol2 != null) {
						String sExcelCol = this.convertNumberToExcelColumnName(nIndex);
						String sExcelLoc = sExcelCol + Integer.toString(nRowIndex);
						String sIndexLoc = eCol2.getAttribute("r");
						if(!sExcelLoc.equals(sIndexLoc)){
							q--;
						} else {
							// Only shared-string cells (t=s) with a v value can hold a tag; other
							// cells are skipped.
							String sTypeAttr = eCol2.getAttribute("t");
							if (sTypeAttr.length() == 0)
								continue;
							NodeList vNodes = eCol2.getElementsByTagName("v");
							if (vNodes.getLength() == 0)
								continue;
							
							String cellTextValue = ((Element) vNodes.item(0)).getTextContent();
							
							int nStringKey = -1;
							if (sTypeAttr.equals("s")) { // String Type
								nStringKey = Integer.parseInt(cellTextValue);
							} else {
								continue;
							}
							// A second start or end tag marks the sheet as duplicate and stops
							// this row. The first end tag also stops the row, so cells after it on
							// that row are not read. Only the first rule tag's column is kept. An
							// ignore tag stops the row and, after the loop, makes the sheet pass.
							if (nStringKey == nStartTagKey){
								if (nStartTagIndex != -1){ // If true, Invalid, sheet contains more than one tag
									sRangeDefined = true;
									break;
								} else {
									nStartTagIndex = Integer.parseInt(eRow2.getAttribute("r")) ;
								}
							} else if (nStringKey == nEndTagKey){
								if (nEndTagIndex == -1){ // If false, Invalid, sheet contains more than one tag
									nEndTagIndex = Integer.parseInt(eRow2.getAttribute("r")) ;
									break;
								} else {
									sRangeDefined = true;
									break;
								}			
							} else if(nStringKey == nRuleTagKey && bRuleFound == false){
								nRuleTagIndex = nIndex; 
								bRuleFound = true;
							} else if (nStringKey == nIgnoreTagKey){
								bIgnoreFound = true;
								break;
							}
						}
					}
				}
			} else { // Fill in missing row
				String rowOfData = Integer.toString(nKey);
				Element eRow3 = doc2.createElement("row");
				eRow3.setAttribute("r",rowOfData);
				sheetDataNode.insertBefore(eRow3,eRow2);
			}
			nKey++;
		}
		
		// An ignore tag anywhere accepts the sheet, even one with duplicate or missing tags.
		if(bIgnoreFound == true){
			return "";
		}

		if (sRangeDefined == true){
			String localMsg = MessageFormat.format(Registry.getRegistry(this).getString("DUPLICATE_TAG_FOUND"), aSheetName, aSourceFile);
			return localMsg;
		}
		
		// Report the first required tag that is missing
		String sMissingTag = "";
		// Missing tags are reported one at a time, checked in the order start, end, rule.
		if (nStartTagIndex == -1){ 
			sMissingTag = START;
		} else if (nEndTagIndex == -1){
			sMissingTag = END;
		} else if (nRuleTagIndex == -1) {
			sMissingTag = RULE;
		}
        if (sMissingTag.length() > 0)
        {
        	String localMsg = MessageFormat.format(Registry.getRegistry(this).getString("MISSING_TAG"), sMissingTag, aSheetName, aSourceFile);
        	return localMsg;
        }
       
        String sStartOfData = "";
        Vector vRuleRowStrings = new Vector();
        String sRuleLocation = "";
    	// The header row is the start-tag row, found by position thanks to the filled gaps: a
    	// start tag in row 5 is item 4. The header begins one column right of the rule tag, so a
    	// rule tag in column C (index 2) with the start tag in row 5 gives D5. That cell must
    	// exist in this row or nothing is collected.
    	Element eRow = (Element) sheetNodes.item(nStartTagIndex - 1);
    	sStartOfData = eRow.getAttribute("r");
    	int nIndex = nRuleTagIndex + 1;
    	sRuleLocation = this.convertNumberToExcelColumnName(nIndex) + sStartOfData;
    	int nCount = 1;
    	boolean bBegin = false;
    	NodeList sNodes = eRow.getElementsByTagName("c");
		int nSizeNodes = sNodes.getLength();
		for(int r = 0; r<nSizeNodes; r++){
			Element eCol2 = (Element) sNodes.item(r);
			if (eCol2 != null) {
				String strLoc = eCol2.getAttribute("r");
				if (strLoc.equals(sRuleLocation)){					
					bBegin = true;
				}
				// From the header cell onward, up to four typed cells with a v value are
				// collected. Untyped cells, such as plain numbers, are skipped and do not count.
				if(bBegin == true && eCol2.getAttribute("t").length() != 0){
					NodeList vNodes = eCol2.getElementsByTagName("v");
					if (vNodes.getLength() == 0)
						continue;
					// A shared-string cell is looked up by its index. Other typed cells use their
					// value as written.
					String sHeaderVal = ((Element) vNodes.item(0)).getTextContent();
					if (eCol2.getAttribute("t").equals("s"))
						sHeaderVal = mapSharedStrings.get(Integer.parseInt(sHeaderVal)).toString();
					vRuleRowStrings.add(sHeaderVal);
					if(nCount == 4){
						break;
					}
					nCount++;
				}
			}
		}
    	
		// No header values, fewer than four, or four in the wrong order each give their own
		// message. The break in the loop keeps the count at four or less.
		if (vRuleRowStrings.size() == 0){
        	String localMsg = MessageFormat.format(Registry.getRegistry(this).getString("RULETABLE_NOT_FOUND"), aSheetName, aSourceFile);
        	return localMsg;
		} else if (vRuleRowStrings.size() < 4){
        	String localMsg = MessageFormat.format(Registry.getRegistry(this).getString("COLUMNS_NOT_FOUND"), aSheetName, aSourceFile);
        	return localMsg;
        } else if (vRuleRowStrings.size() == 4){
        	Object obj1 = vRuleRowStrings.get(0);
        	Object obj2 = vRuleRowStrings.get(1);
        	Object obj3 = vRuleRowStrings.get(2);
        	Object obj4 = vRuleRowStrings.get(3);
    		if (!obj1.equals(LEVEL) || !obj2.equals(RELATION) || !obj3.equals(TYPE) || !obj4.equals(TRANSFERMODE)){
	        	String localMsg = MessageFormat.format(Registry.getRegistry(this).getString("ORDER_INVALID"), aSheetName, aSourceFile);
	        	return localMsg;
    		}
        }

        // An empty string tells the caller the sheet passed.
        return "";
	}

}
