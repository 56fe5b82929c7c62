/*
 * Lets the user load a saved query from its PLM XML text. The popup fills a text area from a UTF-8
 * file or from typing. The Verify button scans that text with plain string searches rather than an
 * XML parser, and OK copies the result into the application panel. parseXML stores the query name,
 * description, class, flag, results type, translation maps, criteria rows, sort rows and revision
 * rule in fields, which the OK listener then reads. OK is enabled only by a successful parse and
 * disabled by any edit of the text, so Verify must run after the last change.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCQuerySortAttribute;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Popup button holding the read panel; beforePopupWindowGoesDown resets nothing, so the parsed
 * fields below persist between showings until the next Verify overwrites them.
 */
public class ReadQueryPanel extends AbstractPopupButton
{
	/**
	 * Keywords that split the query clause; the matching lengths let substring skip past each
	 * keyword when slicing out the text that follows it.
	 */
	private final static String ORDERBY = "ORDER BY";
	private final static String REVISIONRULE = "REVRULE";
	private final static String WHERE = "WHERE";
	private final static int ORDERBYLEN = ORDERBY.length();
	private final static int REVISIONRULELEN = REVISIONRULE.length();
	private final static int WHERELEN = WHERE.length();
	
	JPanel thisPanel;
	private AbstractQueryBuilderApplicationPanel theAppPanel;
	private Registry appReg;
	private boolean okToLoad = false;
	/**
	 * One Object[] per criteria clause, laid out as {joining text, attribute, user-entry name,
	 * operator, value}; set to null at the start of each parse and filled only when the parse
	 * succeeds.
	 */
	private Object[] criteriaRows = null;
	/**
	 * One Object[] per sort attribute, laid out as {attribute, user-entry label, sort order};
	 * replaced only when a parse succeeds.
	 */
	private Object[] sortRows = null;
	/**
	 * Trimmed text after REVRULE in the clause, or null when the clause has no REVRULE part.
	 */
	private String revisionRule = null;
	private boolean isImportWithTranslations = false;
	/**
	 * Translations keyed by locale such as en_US; getTranslations fills them, and the
	 * master-language entry holds the query name or description itself.
	 */
	private HashMap queryNameMap = new HashMap();
	private HashMap queryDescriptionMap = new HashMap();
	private String qName;
	private String qDesc;
	private String qClass;
	/**
	 * The query clause exactly as read from the stringValue attribute, still entity-escaped.
	 */
	private String qClauseReal;
	private String qFlag;
	/**
	 * "0" for an absent or empty resultsType, "1" for hierarchical, otherwise the attribute text
	 * as written.
	 */
	private String resultsType;
	private String queryNameMasterLanguage;
	private String queryDescMasterLanguage;
	public String getQueryNameMasterLanguage() {
		return queryNameMasterLanguage;
	}
	public String getQueryDescMasterLanguage() {
		return queryDescMasterLanguage;
	}
	
	public boolean isImportWithTranslations() {
		return isImportWithTranslations;
	}
	
	public HashMap getNameMap() {
		return queryNameMap;
	}
	
	public HashMap getDescMap() {
		return queryDescriptionMap;
	}

	private JButton okButton;
	private static final Logger m_logger = Logger.getLogger(ReadQueryPanel.class);
	private JFileChooser fileChooser = null;
	private JTextArea textArea = null;
	
	/**
	 * Only stores the collaborators; the panel contents are built later in initPopupWindow.
	 */
	public ReadQueryPanel(AbstractQueryBuilderApplicationPanel theAppPanel,
			Registry appReg)
	{
		super();
		
		super.setText(appReg.getString("query.Read"));
		this.theAppPanel = theAppPanel;
		this.appReg = appReg;
	}

	/**
	 * Builds the panel with the text area in the centre, and the browse and Verify buttons plus OK
	 * and Cancel below it. OK starts disabled and is enabled only at the end of a successful
	 * parseXML.
	 */
	public void initPopupWindow()
	{
		thisPanel = getPanel();
		thisPanel.setLayout(new BorderLayout(5,5));
		thisPanel.setPreferredSize(new Dimension(300, 400));
		
		setPopupTitle(getText());
		
		fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText(appReg.getString("query.Read"));
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setDialogTitle(appReg.getString("query.ReadTitle"));
		fileChooser.setApproveButtonText(appReg.getString("query.Read"));
		
		textArea = new JTextArea();
		textArea.setMargin(new Insets(3,3,3,3));
		JScrollPane scrollPane = new JScrollPane(textArea);
		
		// Any change to the text, including the setText calls made by read and the buttons,
		// disables OK, so only text checked by parseXML can be loaded. okButton is assigned
		// further down, but the listener only runs on later edits.
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				okButton.setEnabled(false);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				okButton.setEnabled(false);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				okButton.setEnabled(false);
			}
		});

		JButton browse = null;
		JButton parse = null;
		JPanel topPanel = new JPanel( new HorizontalLayout() );
		browse = new JButton( appReg.getImageIcon( "browse.ICON" ));
		browse.setMargin( new Insets(0, 0, 0, 0) );
		browse.setToolTipText( appReg.getString("browse.TIP"));
		
		browse.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				read();
			}
		});
		
		parse = new JButton(appReg.getString("query.Verify"));
		parse.setMargin(new Insets(0,0,0,0));
		parse.setToolTipText(appReg.getString("query.VerifyTip"));
		
		parse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parseXML();
			}
		});
		
		topPanel.add( "right.bind.center.center", browse );
		topPanel.add( "right.bind.center.center", parse );
		
		
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		
		JButton cancelButton = new JButton(appReg.getString("qHint.cancel"));
		cancelButton.setMargin(new java.awt.Insets(0,0,0,0));

		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent actionEvent)
			{
				// Clearing the text also disables OK through the document listener.
				textArea.setText("");
				postDown();
			}
		});

		okButton = new JButton(appReg.getString("qHint.ok"));
		okButton.setMargin(new java.awt.Insets(0,0,0,0));
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent actionEvent)
			{
				try
				{
					// parseXML has already rejected an unknown qClass, but any failure in this
					// block lands in the catch below, which returns without postDown, so the popup
					// stays open.
					QueryableType qType = TypeManager.getInstance().getType(qClass);
					theAppPanel.getSelectTypeButton().setSelectedType(qType);
					theAppPanel.getQueryClausePanel().setSelectedType(qType);
					// Existing clauses are removed first so the imported rows replace the current
					// query instead of extending it. Rows are then inserted in parse order, so
					// index i matches the row that setUserEntryNameForCriteriaTable labels.
					theAppPanel.getQueryClausePanel().removeAllClauses();

					Object[] criteriaRows2 = criteriaRows;
					for (int i=0; i<criteriaRows2.length; i++)
					{
						Object[] src = (Object[]) criteriaRows2[i];
						Object[] dest = new Object[6];
						dest[0] = src[0];
						dest[1] = src[1];
						dest[2] = src[2];
						// slot 3 stays empty; the source and parent types follow it
						Object srctype=src[3];
						Object parentType=src[4];
						
						// parseXML builds rows as {joining text, attribute, user-entry name,
						// operator, value}, so srctype holds the operator and parentType the
						// value; they land in dest[4] and dest[5].
						dest[3] = "";
						dest[4] = srctype;
						dest[5] = parentType;
						theAppPanel.getQueryClausePanel().insertCriteriaClause(dest);
						theAppPanel.setUserEntryNameForCriteriaTable(dest[2].toString(), i);
					}

					// Sort rows become {attribute, label, "", sort order}; dest[1] is the label
					// passed on as the user-entry name.
					Object[] sortRows2 = sortRows;
					if ( sortRows2 != null )
					{
						for (int i=0; i<sortRows2.length; i++)
						{
							Object[] src = (Object[]) sortRows2[i];
							Object[] dest = new Object[4];
							dest[0] = src[0];
							dest[1] = src[1];
							dest[2] = "";
							dest[3] = src[2];
							theAppPanel.getQueryClausePanel().insertSortClause(dest);
							theAppPanel.setUserEntryNameForSortTable(dest[1].toString(), i);
						}
					}

					theAppPanel.setRevisionRule(revisionRule);

					theAppPanel.getAttributeTreePanel().buildTree(qType); // necessary to show attrs of the new class.
					theAppPanel.getAttributeTreePanel().m_currentType = qType;
					
					theAppPanel.setQueryName(qName);
					theAppPanel.setQueryDescription(qDesc);
					theAppPanel.setQueryFlag(qFlag);
					theAppPanel.setQueryResultsType(resultsType);
					theAppPanel.setImportWithTranslations(isImportWithTranslations);
					theAppPanel.setQueryDescriptionMap(queryDescriptionMap);
					theAppPanel.setQueryNameMap(queryNameMap);
					theAppPanel.setQueryDescMasterLanguage(queryDescMasterLanguage);
					theAppPanel.setQueryNameMasterLanguage(queryNameMasterLanguage);
					
					// Clearing the text disables OK again, so the same parse cannot be applied
					// twice without another Verify.
					textArea.setText("");
					postDown();
				}
				catch (Exception createException)
				{						
					m_logger.error(createException.getLocalizedMessage(), createException);
					String message = appReg.getString("query.noload");
					MessageBox.post(theAppPanel.getDesktop(), message, message, 1);
					return;
				}
			}
		});
		okButton.setEnabled(false);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		JPanel down = new JPanel(new VerticalLayout());
		down.add("top.bind.left.top", topPanel);
		down.add("top.bind", new Separator());
		down.add("top.bind.left.top", buttonPanel);
		
		thisPanel.add("South", down);
		thisPanel.add("Center", scrollPane);
	}
	
	/**
	 * Replaces the text area contents with the chosen file, decoded as UTF-8 and re-joined with \n
	 * line ends. Cancelling the chooser leaves the text untouched. On a read error a message box
	 * is shown, and any lines already appended stay in the area.
	 */
	private void read()
	{
		String line;
		BufferedReader in = null;
		if ( fileChooser.showOpenDialog( null ) == JFileChooser.APPROVE_OPTION )
		{
         File file = fileChooser.getSelectedFile().getAbsoluteFile();
         try
         {
            textArea.setText("");
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            in = new BufferedReader(streamReader);
            while ((line = in.readLine()) != null)
            {
               textArea.append(line);
               textArea.append("\n");
            }
         } catch (Exception e)
         {
            MessageBox.post(e);
         }
         finally
         {
            // A failure while closing is ignored, since the text has already been read.
            if (in != null)
            {
               try
               {
                  in.close();
               } catch (IOException e)
               {
               }
            }
         }
		}
	}
	
	/**
	 * Gives subclasses and package callers the same verification as the Verify button.
	 */
	protected void parse() {
		parseXML();
	}
	
	/**
	 * Resets the fields, pulls values from the XML text, checks class and clause, then splits the
	 * clause into WHERE, ORDER BY and REVRULE parts before tokenising the criteria and sort parts.
	 * Each failure posts a message and returns. Only full success stores the rows and enables OK.
	 */
	private void parseXML() {
		qName = "";
		qDesc = "";
		qClass = "";
		qClauseReal = "";
		qFlag = "";
		resultsType = "";
		okToLoad = false;
		criteriaRows = null;
		isImportWithTranslations = false;
		queryNameMap.clear();
		queryDescriptionMap.clear();
		queryDescMasterLanguage = "";
		queryNameMasterLanguage = "";
		
		// The cast holds because the default JTextArea document is a PlainDocument.
		PlainDocument doc = (PlainDocument) textArea.getDocument();
		int docLength = doc.getLength();
		try {
			String txt = doc.getText(0, docLength);
			// Name, flag, class, description and clause are searched inside the first
			// SavedQueryDef element. The Text elements are taken from the whole document.
			String def = grabFirstQueryElement(txt, "plmxml_bus:SavedQueryDef");
			qName = grabAttributeVal(def, "name");
			qFlag = grabAttributeVal(def, "queryFlag");
			resultsType = grabAttributeVal(def, "resultsType");
			
			// Example: resultsType="Hierarchical" gives "1" because the match ignores case, while
			// a missing attribute gives "0".
			if(resultsType == null || resultsType.equals("")){
				resultsType = "0";//flat
			}
			else{
				if("hierarchical".equalsIgnoreCase(resultsType)){
					resultsType = "1";//hierarchical
				}
			}
			qClass = grabAttributeVal(def, "queryClass");
			qDesc = grabElementConent(def, "Description");
			String qClause = grabFirstQueryElement(def, "plmxml_bus:QueryClause");
			// The clause is read while still entity-escaped, so its inner quotes are &quot; and
			// don't end the attribute value early; they are decoded further down.
			qClauseReal = grabAttributeVal(qClause, "stringValue");
			// The first Text element supplies name translations and the last one description
			// translations; with a single Text element, both come from it.
			String firstText = grabFirstTextElement(txt);
			queryNameMasterLanguage = grabAttributeVal(firstText,"primary");
			getTranslations(firstText, queryNameMasterLanguage, 0);
			String lastText = grabLastTextElement(txt);
			queryDescMasterLanguage = grabAttributeVal(lastText, "primary");
			getTranslations(lastText, queryDescMasterLanguage, 1);
			// getTranslations adds the master-language entry whenever it finds an Item, so any
			// translation makes this flag true.
			if(queryNameMap.size() > 0 || queryDescriptionMap.size() > 0){
				isImportWithTranslations = true;
			}
			else {
				isImportWithTranslations = false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.post(ex);
			return;
		}
		
		// qClass is checked first, so when both are empty only the missing-class message is shown.
		if ((qClass.length()==0) || (qClauseReal.length()==0))
		{			
			String msg = " ";
			if (qClass.length()==0)
				msg = appReg.getString("query.noClass");
			else if (qClauseReal.length()==0)
				msg = appReg.getString("query.noQclause");

			MessageBox.post(theAppPanel.getDesktop(), msg,  appReg.getString("query.missField"), 1);
		}
		else
		{
			okToLoad = true;
		}

		if(okToLoad)
		{
			try
			{
				// A null type and a failed lookup are reported the same way.
				if ( TypeManager.getInstance().getType(qClass) == null)
				{
					String msg = appReg.getString("query.lostClass")+" "+qClass;
					MessageBox.post(theAppPanel.getDesktop(), msg,  appReg.getString("query.BadClass"), 1);
					return;
				}
			}
			catch (Exception exception) 
			{
				String msg = appReg.getString("query.lostClass")+" "+qClass;
				MessageBox.post(theAppPanel.getDesktop(), msg,  appReg.getString("query.BadClass"), 1);
				return;
			}
			ArrayList a = new ArrayList();
			ArrayList sortArray = new ArrayList();
			String primAttr = "";
			String srcAttr = "";
			String val1 = "";
			String oper = "";
			String val2 = "";
			String sortValue = "";
			String realQueryClause = qClauseReal;
			criteriaRows = null;
			int index = -1;
			// Without WHERE there is no criteria part to slice, so parsing stops here.
			int wherePos = realQueryClause.indexOf(WHERE);
			if (wherePos < 0) {
				String msg = appReg.getString("query.NoWhereError");
				MessageBox.post(theAppPanel.getDesktop(), msg,  appReg.getString("query.ParseError"), 1);
				return;
			}
			String restOfClause = null;
			String orderByClause = null;
			String revisionRuleClause = null;

			// Example: for 'SELECT qid FROM X WHERE "a" = "1" REVRULE R ORDER BY a', REVRULE comes
			// before ORDER BY. After trimming, the WHERE part is '"a" = "1"', the rule is 'R' and
			// the ordering is 'a'.
			index = realQueryClause.indexOf(ORDERBY);
			int index2 = realQueryClause.indexOf(REVISIONRULE); 
			if (index > 0) 
			{
				// check revasion rule
				if(index2 > 0)
				{	
					//both order by and rev rule is there
					if(index > index2)
					{
						// rev rule followed by order by
						restOfClause = realQueryClause.substring(wherePos+WHERELEN, index2);
						revisionRuleClause = realQueryClause.substring(index2+REVISIONRULELEN, index);
						orderByClause = realQueryClause.substring(index+ORDERBYLEN);
					}
					else
					{
						// order by follwed by rev rule
						restOfClause = realQueryClause.substring(wherePos+WHERELEN, index);
						orderByClause = realQueryClause.substring(index+ORDERBYLEN, index2);
						revisionRuleClause = realQueryClause.substring(index2+REVISIONRULELEN);
					}
				}
				else
				{	
					// only order by is there
					restOfClause = realQueryClause.substring(wherePos+WHERELEN, index);
					orderByClause = realQueryClause.substring(index+ORDERBYLEN);
				}
			} 
			else 
			{
				if(index2 > 0)
				{
					// only rev rule is there
					restOfClause = realQueryClause.substring(wherePos+WHERELEN, index2);
					revisionRuleClause = realQueryClause.substring(index2+REVISIONRULELEN);
				}
				else
					restOfClause = realQueryClause.substring(wherePos+WHERELEN);
			}

			if (restOfClause != null)
				restOfClause = restOfClause.trim();

			if (orderByClause != null)
				orderByClause = orderByClause.trim();
			
			if(revisionRuleClause != null)
				revisionRuleClause = revisionRuleClause.trim();
			
			String realClause = restOfClause;
			// Quotes must be plain before the tokenizer below, which finds attribute names and
			// values by searching for the double-quote character.
			realClause = globalChangeChar(realClause, "&quot;", "\"");
			realClause = globalChangeChar(realClause, "&gt;", ">");
			realClause = globalChangeChar(realClause, "&lt;", "<");

			// realPos stays 0, so every search runs from the start of the remaining text and each
			// step cuts off what it consumed. Example: '"item_id" = "${ID = }"' yields primAttr
			// item_id, oper =, val1 ID and val2 empty. Text before the opening quote of a later
			// clause, such as ' AND' (untrimmed), becomes srcAttr.
			int realPos = 0;
			try {
				while (realClause.length() > 0) {
					primAttr = "";
					srcAttr = "";
					oper = "";
					val1 = "";
					val2 = "";
					sortValue = "";
					int endQPos = 0;
					int startQPos = realClause.indexOf("\"", realPos);
					if (startQPos - 1 > realPos)
						srcAttr = realClause.substring(realPos, startQPos - 1);
					realClause = realClause.substring(startQPos + 1);
					endQPos = realClause.indexOf("\"", realPos);
					primAttr = realClause.substring(realPos, endQPos);
					realClause = realClause.substring(endQPos + 1);
					oper = realClause.substring(realPos, realClause.indexOf("\"", realPos));
					oper = oper.trim();
					boolean onVal = false;
					// A '{' marks a ${...} user-entry value. If AND or OR occurs before the next
					// '{', that brace belongs to a later clause, so this value is a plain quoted
					// literal (onVal true) read up to its closing quote.
					int startVPos = realClause.indexOf("{", realPos);
					int pos = realClause.indexOf("AND", realPos);
					if (pos < startVPos && pos != -1)
						startVPos = -1;
					pos = realClause.indexOf("OR", realPos);
					if (pos < startVPos && pos != -1)
						startVPos = -1;

					if (startVPos < 0) {
						onVal = true;
						startVPos = realClause.indexOf("\"", realPos);
					}
					realClause = realClause.substring(startVPos + 1);
					endQPos = 0;
					if (onVal == false)
						endQPos = realClause.indexOf("=");
					val1 = "";
					val2 = "";
					// For a user-entry value, text before '=' becomes val1 and the text between
					// '=' and '}' becomes val2, both trimmed.
					if (endQPos > 0) {
						val1 = realClause.substring(realPos, endQPos);
						val1 = val1.trim();
						realClause = realClause.substring(endQPos + 1);
						endQPos = realClause.indexOf("}", realPos);
						val2 = realClause.substring(realPos, endQPos);
						val2 = val2.trim();
						realClause = realClause.substring(endQPos + 1);
					} else {
						endQPos = realClause.indexOf("\"", realPos);
						// An empty literal "" leaves endQPos at 0, so val2 stays empty and only
						// the closing quote is dropped.
						if(endQPos > 0){
							val2 = realClause.substring(realPos, endQPos);
						}
						realClause = realClause.substring(endQPos + 1);
					}
					// A user-entry value still has its closing quote after '}', which is skipped
					// here.
					if (onVal == false)
						realClause = realClause
								.substring(realClause.indexOf("\"") + 1);

					a.add(new Object[] { srcAttr, primAttr, val1, oper, val2 });
				}
				//parse the sort attributes
				if ( orderByClause != null )
				{
					// Tokens split on spaces, commas, semicolons, tabs and line breaks drive a
					// small state machine: an attribute, an optional sort order, then an optional
					// USERENTRY followed by one label token. Example: 'object_name ASC USERENTRY
					// Label, item_id' gives {object_name, Label, order for ASC} and, from the
					// end-of-input check, {item_id, "", order for ""}.
					String[] toks = orderByClause.split( " |,|;|\n|\r|\t" );
					int tST = 0;
					for ( int i=0; i<toks.length; i++ )
					{
						String tok = toks[i].trim();
						if ( tok.isEmpty() )
						{
							continue;
						}
						switch( tST )
						{
						case 0:  // looking for attr
							primAttr = tok;
							tST = 1;
							break;
						case 1:  // looking for sort order
							// sortValue takes whatever getSortOrderFromString returns even for a
							// token that is not a sort order; that token is then read again as
							// USERENTRY or as the next attribute.
							sortValue = TCQuerySortAttribute.getSortOrderFromString( tok );
							if ( !TCQuerySortAttribute.isValidSortOrderString( tok ) )
								i--;  // tok was not a sort order, so match it again
							tST = 2;
							break;
						case 2:  // looking for userentry (USERENTRY<LABEL>)
							if ( tok.equalsIgnoreCase( "USERENTRY" ) )
							{
								tST=3;
								break;
							}
							// did not match USERENTRY, so no label
							sortArray.add( new Object[] { primAttr, "", sortValue } );
							tST = 0;
							i--; // tok not consumed, so match it again as an attr
							break;
						case 3:  // looking for user label ([label])
							val1 = tok;
							sortArray.add( new Object[] { primAttr, val1, sortValue } );
							tST = 0;
							break;
						default: // this should never happen
							break;
						}
					}
					// Input that ends after an attribute (state 1) or after its order (state 2)
					// still yields a row, and state 1 takes the order returned for an empty
					// string. Input ending right after USERENTRY (state 3) adds no row for that
					// attribute.
					if ( tST == 1 || tST == 2 )
					{
						if ( tST == 1 )
							sortValue = TCQuerySortAttribute.getSortOrderFromString( "" );
						sortArray.add( new Object[] { primAttr, "", sortValue } );
					}
				}
			} catch (Exception ex) {
				// The message joins the pieces of the clause being parsed when the failure
				// happened with the unparsed remainder; a missing quote, for instance, makes
				// substring throw and ends up here.
				String msg = appReg.getString("query.errorAround");
				String lastClause = msg + srcAttr;
				lastClause += " " + primAttr;
				lastClause += " " + val1;
				lastClause += " " + oper;
				lastClause += " " + val2;
				lastClause += " " + realClause;
				MessageBox.post(theAppPanel.getDesktop(), lastClause, appReg.getString("query.ParseError"), 1);
				okToLoad = false;
			}

			// Rows, sort rows and revision rule are stored together only here, so OK never sees a
			// half-parsed result from this run.
			if (okToLoad) 
			{
				criteriaRows = a.toArray();
				sortRows = sortArray.toArray();
				revisionRule = revisionRuleClause;
				okButton.setEnabled(true);
			}
		}
	}

	/**
	 * Returns the text from the first '<identifier' to the first matching close tag, or to the
	 * first '/>' for a self-closing element. Returns "" when the tag does not occur past the first
	 * character.
	 */
	private String grabFirstQueryElement(String actualString, String identifier) {
		String returnString = "";
		int ind = actualString.indexOf("<" + identifier);
		if (ind > 0) {
			String tmp = actualString.substring(ind);
			String closeName = "</" + identifier + ">";
			int closePos = tmp.indexOf(closeName);
			if (closePos == -1) { // could be one of these - <tagname
									// attrname="val" attrname2="val2" attr3="val3"/>
				closePos = tmp.indexOf("/>") + 2;
			} else {
				closePos += closeName.length();
			}
			tmp = tmp.substring(0, closePos);
			returnString = tmp.trim();
		}
		return returnString;
	}

	/**
	 * Prefers an unprefixed <Text element and falls back to <plmxml_bus:Text. Returns the span
	 * from the first such opening tag to the first matching close tag, or "".
	 */
	private String grabFirstTextElement(String actualString){
		String returnString = "";
		int ind = actualString.indexOf("<Text");
		String closeTag = null;
		if(ind > 0){
			closeTag = "</Text>";			
		}
		else{
			ind = actualString.indexOf("<plmxml_bus:Text");
			if(ind > 0){
				closeTag = "</plmxml_bus:Text>";
			}
		}
		if(ind > 0){
			String tmp = actualString.substring(ind);
			int closePos = tmp.indexOf(closeTag) + closeTag.length();
			tmp = tmp.substring(0, closePos);
			returnString = tmp.trim();
		}
		return returnString;
	}
	
	/**
	 * Runs the same search from the end, from the last opening tag to the last matching close tag,
	 * so it picks the final Text element in the document.
	 */
	private String grabLastTextElement(String actualString){
		String returnString = "";
		int ind = actualString.lastIndexOf("<Text");
		String closeTag = null;
		if(ind > 0){
			closeTag = "</Text>";			
		}
		else{
			ind = actualString.lastIndexOf("<plmxml_bus:Text");
			if(ind > 0){
				closeTag = "</plmxml_bus:Text>";
			}
		}
		if(ind > 0){
			String tmp = actualString.substring(ind);
			int closePos = tmp.lastIndexOf(closeTag) + closeTag.length();
			tmp = tmp.substring(0, closePos);
			returnString = tmp.trim();
		}
		return returnString;
	}
	
	/**
	 * Reads each Item between the first <Item and the first closing Text tag and stores non-blank
	 * contents under its language: type 0 goes to the name map and type 1 to the description map.
	 * The master-language entry, keyed by the field parseXML set just before the call, is written
	 * last, so it holds qName or qDesc over any Item for the same language.
	 */
	private void getTranslations(String actualString, String masterLanguage, int type){
		int ind = actualString.indexOf("<Item");
		int closePos = actualString.indexOf("</Text>");
		String textValue;
		if(closePos < 0){
			closePos = actualString.indexOf("</plmxml_bus:Text>");
		}
		if(ind < 0 || closePos < 0){
			return;
		}
		textValue = actualString.substring(ind, closePos);
		String lastIndexItem = getFirstItem(textValue);
		// Each pass consumes text up to the first </Item>; when only one </Item> remains, the
		// whole remainder is taken as the last item.
		while(lastIndexItem.length() != 0){
			String localLanguage = grabAttributeVal(lastIndexItem, "language");
			String strName = grabElementConent(lastIndexItem, "Item");
			if(strName.trim().length() > 0){
				if(type == 0){
					queryNameMap.put(localLanguage, strName);
				}
				else if(type == 1){
					queryDescriptionMap.put(localLanguage, strName);
				}
			}
			textValue = textValue.substring(textValue.indexOf("</Item>") + "</Item>".length()).trim();
			if(textValue.length() == 0){
				break;
			}
			if((textValue.indexOf("</Item>")) == (textValue.lastIndexOf("</Item>"))){
				lastIndexItem = textValue;
				continue;
			}
			lastIndexItem = getFirstItem(textValue);
		}
		if(type == 0){
			queryNameMap.put(queryNameMasterLanguage, qName);
		}
		else if(type == 1){
			queryDescriptionMap.put(queryDescMasterLanguage, qDesc);
		}
	}
	
	/**
	 * Returns the text up to and including the first </Item>, trimmed, or "" when there is none,
	 * which ends the loop in getTranslations.
	 */
	private String getFirstItem(String actualString){
		String returnString = "";
		String closeTag = "</Item>";
		int closePos = actualString.indexOf(closeTag);
		if(closePos >= 0){
			closePos += closeTag.length();
			String tmp = actualString.substring(0, closePos);
			returnString = tmp.trim();
		}
		return returnString;
	}
	
	/**
	 * Takes the first 'attributeName=' occurrence past the first character and returns the text
	 * between the next two double quotes. For language and primary, a hyphenated locale is
	 * rewritten, so 'en-us' becomes 'en_US'. A missing closing quote makes substring throw, which
	 * parseXML's catch handles.
	 */
	private String grabAttributeVal(String actualString, String attributeName) {
		String returnString = "";
		String realString = actualString;
		int ind = realString.indexOf(attributeName + "=");
		if (ind > 0) {
			String tmp = realString.substring(ind); //anyString="AttributesVAlue"anyOtherKey="OtherVal" 
			tmp = tmp.substring(tmp.indexOf("\"") + 1); //AttributesVAlue"anyOtherKey="OtherVal"
			int closePos = tmp.indexOf("\"");
			returnString = tmp.substring(0, closePos);
			returnString = returnString.trim();
			if(attributeName.equalsIgnoreCase("language") || attributeName.equalsIgnoreCase("primary")){
				int curPos = returnString.indexOf('-');
				if(curPos > 0)
				{
					String firstHalf = returnString.substring(0, curPos);
					String secondHalf = returnString.substring(curPos + 1);
					secondHalf = secondHalf.toUpperCase();
					returnString = firstHalf + "_" + secondHalf;					
				}
			}
		}
		return returnString;
	}

	/**
	 * Returns the trimmed text between the end of the first '<elementName' tag and the next
	 * '</elementName'. A missing opening tag gives "", while a missing close tag makes substring
	 * throw.
	 */
	private String grabElementConent(String actualString, String elementName) {
		String returnString = "";
		int ind = actualString.indexOf("<" + elementName);
		int e2 = actualString.indexOf(">", ind);
		if (ind >= 0 && e2 > ind) {
			String tmp = actualString.substring(e2 + 1);
			int closePos = tmp.indexOf("</" + elementName);
			tmp = tmp.substring(0, closePos);
			returnString = tmp.trim();
		}
		return returnString;
	}

	/**
	 * The search restarts from the start after each replacement, so text produced by a replacement
	 * is replaced again if it matches. For example, "a&quot;b" becomes `a"b`.
	 */
	private String globalChangeChar(String string, String server, String client) {

		int ind = string.indexOf(server);
		while (ind >= 0) {
			String newName = string.substring(0, ind);
			newName = newName + client + string.substring(ind + server.length());
			string = newName;
			ind = string.indexOf(server);
		}
		return string;
	}

	
	/**
	 * Nothing is reset when the popup closes; the fields keep the last parse until Verify runs
	 * again.
	 */
	public void beforePopupWindowGoesDown() {
	}

	/**
	 * Marks the popup pinned each time it is shown, after the base class has posted it.
	 */
	@Override
	public void postUp() {
		super.postUp();
		setPinnedUp(true);
	}
}
