package com.teamcenter.rac.cme.mrm.helper;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.dialogs.ToolsUnitedLoginDialog;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

import java.util.Base64;

/**
 *         <i>ToolsUnitedExternalSearchHelper.java</i>
 * 
 *         Providing external search command parameters for ToolsUnited search.
 */
public class ToolsUnitedExternalSearchHelper
{
	public static final String MRM_GTC_CLOUD_ACCESS = "MRMGTCCloudAccess";
	public static final String MRM_TU_URL = "MRMTUURL";
	// Preference keys for a stored ToolsUnited username and password; if they are not set,
	// the values entered in the login dialog are used.
	private static final String MRM_TU_Username = "MRMTUUsername";
	private static final String MRM_TU_Password = "MRMTUPassword";

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String TCUSER_PARAMETER = "?TCUSER=";
	public static final String TCPASS_PARAMETER = "&TCPASS=";
	public static final String TCPASS_ENCODED_PARAMETER = "&TCPASSENCODED=TRUE";
	public static final String CHAR_ENCODING_TYPE = "UTF-8";
	public static final String PARAMETER_SEPARATOR_QUESTION = "?";
	public static final String PARAMETER_SEPARATOR_AMPERSAND = "&";
	public static final String PARAMETER_TCINTERFACECODE = "TCINTERFACECODE=";
	public static final String PARAMETER_TCINTERFACEDIRECTION = "TCINTERFACEDIRECTION=";
	public static final String EMPTY_TOOL_CLASS_STR = "\"ToolClass\":\"\"}";
	public static final String EXTERNAL_SEARCH_COMMON_PARAMETER = "TCPARAMS={"
			+ "\"ClassificationSystem\":\"DIN4000\",\"SearchMode\":0,\"SearchParameters\":";
	public static final String CONNECTION_CODE_GCS_EXTERNAL_SEARCH_COMMON_PARAMETER = "TCPARAMS={\"ClassificationSystem\":\"DIN4000\",\"SearchMode\":0,\"SearchParameters\":[],\"ToolClass\":\"\"}";
	public static final String GCS_CP_MACHINESIDE_DIRECTION = "MachineSide";
	public static final String GCS_CP_WORKPIECESIDE_DIRECTION = "WorkpieceSide";
	public static final String CLASS_ALIAS_NAME_PREFIX = "DIN4000";
	public static final String TC_SIDE_ID = "TCSITEID=";

	private static String m_gcsExternalTUSearchURLPartWithConnCodeAndClassInfo = null;

	/**
	 * Helper method to construct the search criteria parameter for JSON based
	 * external search.
	 * 
	 * @return list of parameter in JSON style as for example {"JunctionType":1
	 *         ,"ParameterName":"D" ,"ParameterValueList":["10mm"]
	 *         ,"RelationalOperator":2 ,"Tolerance":"",
	 *         "ToleranceOperator":0},{"JunctionType":1,"ParameterName":"NACP"
	 *         ,"ParameterValueList": ["120mm"],"RelationalOperator":2
	 *         ,"Tolerance":"" ,"ToleranceOperator":0}];
	 */
	public static ArrayList<String> getExternalSearchCriteriaList(G4MUserAppContext g4mContext)
	{
		ArrayList<String> searchCriteriaList = new ArrayList<String>();
		G4MForm form = g4mContext.getMainForm();
		if (null != form)
		{
			form.syncValues();
			ICSProperty[] props = form.getProperties(false, false);
			ICSView icsView = g4mContext.getICSApplicationObject().getView();

			for (int iii = 0; iii < props.length; iii++)
			{
				String param = props[iii].getValue();
				if (param != null)
				{
					String propDisplayName = icsView.getPropertyDescription(props[iii].getId()).getAnnotation();
					int operatorValue = getRelationalOperatorValue(param);
					String realValue = getRealPropValue(param);
					/*
					 * Fix for search request: replace '*' by ' ' ('*' not allowed
					 * in search request)
					 */
					if (realValue.indexOf("*") > -1)
					{
						realValue = realValue.replace("*", " ");
					}

					String requestToSend = "{\"JunctionType\":1,\"ParameterName\":\"" + escapeJsonString(propDisplayName)
							+ "\",\"ParameterValueList\":[\"" + escapeJsonString(realValue) + "\"],\"RelationalOperator\":"
							+ operatorValue + ",\"Tolerance\":\"\",\"ToleranceOperator\":0}";
					
					searchCriteriaList.add(requestToSend);
				}
			}
		}

		return searchCriteriaList;
	}

	/**
	 * Helper method to get an integer value to assign a proper operator value
	 * (used for external system search request).
	 * 
	 * @param propValue
	 *            ICS property value which could contain greater, less or equal
	 *            characters
	 * @return {1,2,3,4,5} as for example 1 (=) , 2 (<) , 3 (<=) , 4 (>=) ,5 (>)
	 */
	private static int getRelationalOperatorValue(String propValue)
	{
		int retVal = 1; // default value (equal)
		propValue = propValue.trim();

		if (propValue.startsWith("<"))
		{
			if (propValue.startsWith("<="))
			{
				retVal = 3;
			}
			else
			{
				retVal = 2;
			}
		}
		else if (propValue.startsWith(">"))
		{
			if (propValue.startsWith(">="))
			{
				retVal = 4;
			}
			else
			{
				retVal = 5;
			}
		}
		return retVal;
	}

	/**
	 * 
	 * Helper method to extract the right value from the value property input.
	 * 
	 * @param propValue
	 *            could be normal value as 10 or some thing like '<=5' (means lower or equal 5)
	 * @return value to assign to the corresponding attribute parameter as for example "<=5" will
	 *         result in 5.
	 */
	private static String getRealPropValue(String propValue)
	{
		String ret = propValue.trim();
		if (ret.startsWith("<"))
		{
			if (ret.startsWith("<="))
			{
				ret = ret.substring(2).trim();
			}
			else
			{
				ret = ret.substring(1).trim();
			}
		}
		else if (ret.startsWith(">"))
		{
			if (ret.startsWith(">="))
			{
				ret = ret.substring(2).trim();
			}
			else
			{
				ret = ret.substring(1).trim();
			}
		}
		else
		{
			ret = propValue;
		}
		return ret;
	}

	
	/**
	 * Helper method to return the basic URL of ToolsUnited GUI and the login credentials if preference are set to store them for external TU search
	 * 
	 * @return
	 */
	public static String getTUBasicURLWithLoginCredentials()
	{
		IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(),IPreferenceService.class);

		String basicUrl = prefService.getStringValue(MRM_TU_URL);
		String tuLoginString = null;

		if (basicUrl.isEmpty()) 
		{ 
			MessageBox.post(Messages.MRMTUURL_Pref_Not_Set_Message, Messages.MRMTUURL_Pref_Not_Set_TITLE,
					1);
			return null;
		}
		String username = prefService.getStringValue(MRM_TU_Username);
		String password = prefService.getStringValue(MRM_TU_Password);

		if (username == null || username.isEmpty() || password == null || password.isEmpty())
		{
			String dialogUsername = ToolsUnitedLoginDialog.getUserName();
			String dialogPassword = ToolsUnitedLoginDialog.getPassword();

			if((dialogUsername== null || dialogPassword == null) || ((dialogUsername.isEmpty() && dialogPassword.isEmpty()) && ToolsUnitedLoginDialog.isItGuestLogin() == false))
			{// show login dialog
				Shell shell = AIFUtility.getActiveDesktop().getShell();
				shell.getDisplay().syncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							ToolsUnitedLoginDialog loginDialog = new ToolsUnitedLoginDialog(shell);
							if (loginDialog != null)
							{
								loginDialog.open();
							}
						}
						catch (Exception e)
						{
							MessageBox.post(e);
						}
					}
				});
			}
			
			username = ToolsUnitedLoginDialog.getUserName();
	        password = ToolsUnitedLoginDialog.getPassword();
		}

		if (username != null && password != null)
		{
			if (!username.isEmpty() && !password.isEmpty())
			{
				try
				{
					tuLoginString = basicUrl + TCUSER_PARAMETER + URLEncoder.encode(username, CHAR_ENCODING_TYPE) + TCPASS_PARAMETER
							+ URLEncoder.encode(getEncryptedPassword(password), CHAR_ENCODING_TYPE) + TCPASS_ENCODED_PARAMETER
							+ PARAMETER_SEPARATOR_AMPERSAND;
				}
				
				catch (UnsupportedEncodingException e)
				{
					Logger.getLogger(ToolsUnitedExternalSearchHelper.class).error(e.getLocalizedMessage(), e);
				}
			}
			else 
			{
				tuLoginString = basicUrl + PARAMETER_SEPARATOR_QUESTION;
			}
		}
		return tuLoginString;
	}
	
	/**
	 * Helper method for external CNC search for DIN 4000 info. In case of CNC
	 * search, only DIN 4000 class is allowed. So it's valid if there is one
	 * valid data.
	 * 
	 * @return DIN4000 value corresponding to the passed classification class
	 */
	public static String getDIN4000Info(String classID)
	{
		String din4000 = "";
		TCSession session = (TCSession) AIFUtility.getDefaultSession();
		TCClassificationService classificationService = session
				.getClassificationService();

		try
		{
			String[] aliasNames = classificationService
					.getClassAliasNames(classID);
			if (null != aliasNames && aliasNames.length > 0)
			{
				for (int iii = 0; iii < aliasNames.length; iii++)
				{
					if (aliasNames[iii].startsWith(CLASS_ALIAS_NAME_PREFIX))
					{
						// skips the prefix and the character following it
						din4000 = aliasNames[iii].substring(8);
						break;
					}
				}
			}
		}
		catch (TCException e)
		{
			Logger.getLogger(ToolsUnitedExternalSearchHelper.class).error(e.getLocalizedMessage(), e);
		}
		return din4000;
	}

	public static String getGCSExternalTUSearchURLPartWithConnCodeAndClassInfo()
	{
		return m_gcsExternalTUSearchURLPartWithConnCodeAndClassInfo;
	}

	public static void setGCSExternalTUSearchURLPartWithConnCodeAndClassInfo(
			String partWithConnCodeAndClassInfo)
	{
		m_gcsExternalTUSearchURLPartWithConnCodeAndClassInfo = partWithConnCodeAndClassInfo;
	}

	private static String getEncryptedPassword(String password)
	{
		/*
		* Base64 of sha-256 of password
		*/
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(password.getBytes("UTF-8"));
			byte[] digest = md.digest();

			return Base64.getEncoder().encodeToString(digest);
		}
		catch (NoSuchAlgorithmException e)
		{
			Logger.getLogger(ToolsUnitedExternalSearchHelper.class).error(e.getLocalizedMessage(), e);
		}
		catch (UnsupportedEncodingException e)
		{
			Logger.getLogger(ToolsUnitedExternalSearchHelper.class).error(e.getLocalizedMessage(), e);
		}
		return password;
	}

	public static String getTCSiteIDWithCheckSum()
	{
		TCSession session = (TCSession) AIFUtility.getDefaultSession();
		int siteID = session.getCurrentSite().getSiteID();
		String strHex = Integer.toHexString(siteID);

		int pA = 0;
		int pB = 0;
		int pC = 0;
		int pD = 0;
		int pE = 0;
		int pF = 0;
		int pG = 0;
		int pH = 0;
		int paZahle = hex2decimal("FF");
		int nQuer = 0;
		int nLenChar = strHex.length();

		if (nLenChar > 0)
		{
			pA = hex2decimal(String.valueOf(strHex.charAt(0)));

			if (nLenChar > 1)
			{
				pB = hex2decimal(String.valueOf(strHex.charAt(1)));
			}
			if (nLenChar > 2)
			{
				pC = hex2decimal(String.valueOf(strHex.charAt(2)));
			}
			if (nLenChar > 3)
			{
				pD = hex2decimal(String.valueOf(strHex.charAt(3)));
			}
			if (nLenChar > 4)
			{
				pE = hex2decimal(String.valueOf(strHex.charAt(4)));
			}
			if (nLenChar > 5)
			{
				pF = hex2decimal(String.valueOf(strHex.charAt(5)));
			}
			if (nLenChar > 6)
			{
				pG = hex2decimal(String.valueOf(strHex.charAt(6)));
			}
			if (nLenChar > 7)
			{
				pH = hex2decimal(String.valueOf(strHex.charAt(7)));
			}

			switch (nLenChar)
			{

				case 1:
					nQuer = pA;
					break;
				case 2:
					nQuer = pA + pB;
					break;
				case 3:
					nQuer = pA + pC * pB;
					break;
				case 4:
					nQuer = pA + pD * pC * pB;
					break;
				case 5:
					nQuer = pA + pD * pC * pB + pE;
					break;
				case 6:
					nQuer = pA + pD * pC * pB + pE * pF;
					break;
				case 7:
					nQuer = pA + pD * pC * pB + pG + pE * pF;
					break;
				default:
					nQuer = pA + pD * pC * pB + pG + pE * pH * pF;
			}
		}

		nQuer = nQuer % paZahle;

		String strHexSum = Integer.toHexString(nQuer);
		return strHex + strHexSum;
	}

	private static String escapeJsonString(String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static int hex2decimal(String s)
	{
		return Integer.parseInt(s, 16);
	}
}
