package com.teamcenter.rac.viewer.utils;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Locale;
import java.util.Scanner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Static helpers that attach VerifyListeners. These listeners veto an edit (e.doit = false) when
 * the resulting field text would be invalid.
 */
public class ControlDecorators {
	
	/**
	 * This method takes a Text field and restricts values with in the text field to numbers
	 * 
	 *  @param textField The textField to be restricted to numbers
	 *  @param propType  The Type of number Text to restrict to (3 double, 4 float, 5 int, 7 short).
	 *         <br> Supported types Short, Int, Float and Double
	 *  @param strIdentifier not used
	 */
	public static void restrictValuesToInteger(Text textField, int propType, String strIdentifier){
		

		// Only codes 3, 4, 5 and 7 are accepted. Anything else throws before a listener is
		// attached.
		if(propType != 7     &&propType != 5 &&
		   propType != 4      && propType != 3 ){
			throw new IllegalArgumentException("Invalid property type" + propType);
		}

		
		NumberFieldListener  fieldListener = new NumberFieldListener(propType);
		textField.addVerifyListener(fieldListener);

	}

	
	
	/**
	 * This method takes a Text field and restricts values with in the text field to Character
	 * only allows one character to be entered in the text field. Only used for Property type char.
	 * 
	 *  @param textField The textField to be restricted to one character
	 *  @param propType  The property type, must be 1 (char)
	 */
	public static void restrictValuesToChar(Text textField, int propType){
		
		if(propType != 1 ){
			throw new IllegalArgumentException("Invalid property type" + propType);
		}

		VerifyListener verifyListener = new CharFieldListener();
		textField.addVerifyListener(verifyListener);

	}

	/**
	 * This method takes a Text field and restricts values with in the text field to text
	 * that can be encoded in the server encoding.
	 * 
	 *  @param textField The textField to be restricted
	 *  @param propType  not used
	 */
	public static void restrictValuesToEncode(Text textField, int propType){
		
		
		VerifyListener verifyListener = new EncodeFieldListener();
		textField.addVerifyListener(verifyListener);

	}

	
	
	private static class CharFieldListener implements VerifyListener{
		
		public CharFieldListener(){
			
		}
		
		public void verifyText(VerifyEvent e) {
			Text source = (Text) e.getSource();
			
	         final String oldS = source.getText();
	         // The text as it would be after the edit: the range start..end is replaced by the
	         // inserted text. An empty field is still allowed.
	         final String newS = oldS.substring(0, e.start) + e.text + oldS.substring(e.end);
	         
	         if(newS.length() > 1)
	        	 // too many characters in the text field
	        	 e.doit = false;
			
		}

	}

	private static class EncodeFieldListener implements VerifyListener{
		
		public EncodeFieldListener(){
			
		}
		
		public void verifyText(VerifyEvent e) {
			Text source = (Text) e.getSource();
			
	         final String oldS = source.getText();
	         // Same after-edit text as in CharFieldListener, checked against the server encoding.
	         final String newS = oldS.substring(0, e.start) + e.text + oldS.substring(e.end);
	         
	         if(!isEncodable(newS))
	        	e.doit = false;
			
		}

	}

	
	
	/**
	 * Listener to be used in the case of number based entry fields 
	 *
	 */
	private static class NumberFieldListener implements VerifyListener{
		int m_PropType;
		NumberFieldListener(int propType){
			m_PropType = propType;
		}
		
		public void verifyText(VerifyEvent e) {

			Text t = (Text) e.widget;
			int kc = e.keyCode;
			
			// The space key is always rejected.
			if (kc == SWT.SPACE) {
				e.doit = false;
				return;
			}

			// Inserted text replaces the edited range to build the candidate value; the whole
			// candidate, whitespace included, must be a number.
			String oldTxt = t.getText();

			//now that you have the old text and the edited range
			//replace the range start..end with the new text
			StringBuffer sb = new StringBuffer(oldTxt);
			String strNew = sb.replace(e.start, e.end, e.text).toString();

			// A lone sign is accepted so a signed number can be started, even though it does not
			// parse yet.
			if (strNew.length() == 1 && (strNew.equals("+") || strNew.equals("-"))) {
				e.doit = true;
				return;
			}

			Scanner scanner = null;
			try{
				scanner = new Scanner(strNew);
				scanner.useDelimiter("\\z");
				//scanner only has to check if the new string parses to a number
				
				if(m_PropType == 7){
					if (!scanner.hasNextShort() && strNew.length() > 0)
						e.doit = false;
				}
				else if(m_PropType == 5){
					if (!scanner.hasNextInt() && strNew.length() > 0){
						e.doit = false;					
					}
						
				}
				else if(m_PropType == 4){
					// A lone "." is accepted as the start of a decimal. Parsing uses the English
					// locale, so "3.5" passes and "3,5" does not.
					if (strNew.length() == 1 && strNew.equals(".")) {
						e.doit = true;	
					}
					else{
						scanner.useLocale(Locale.ENGLISH);  
						if (!scanner.hasNextFloat() && strNew.length() > 0){
							e.doit = false;
						}					

					}
				}
				else if(m_PropType == 3){
					// Same rules as float: a lone "." is accepted and the English locale is used.
					if (strNew.length() == 1 && strNew.equals(".")) {
						e.doit = true;	
					}
					else{
						scanner.useLocale(Locale.ENGLISH);  
						if (!scanner.hasNextDouble() && strNew.length() > 0){
							e.doit = false;
						} 
					}

				}
			}
			finally{
				if(scanner != null)
					scanner.close();

			}


		}

	}

	/**
	 * Checks against the current session's server encoding. When the encoding name is null or
	 * empty, every string passes.
	 */
	private static boolean isEncodable(String strMsg){
		
		TCSession session = (TCSession)AIFUtility.getCurrentApplication().getSession();
		String strNetEncodingName = TCSession.getServerEncodingName(session);
		
		if( strNetEncodingName != null && strNetEncodingName.length() != 0)
    	{    	
	    	CharsetEncoder encoder = Charset.forName ( strNetEncodingName ).newEncoder();
	    	if (!encoder.canEncode ( strMsg ) )
	    	{
	    		return false;
	    	}
    	}
		
		return true;
	}
		
	
	
}
