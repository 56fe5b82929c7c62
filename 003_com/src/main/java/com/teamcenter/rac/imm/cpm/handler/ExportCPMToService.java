/*
 * Grades a selected BOM against a compliance service and writes the results back to Teamcenter BOM
 * lines. execute reads three server URLs from preferences, fetches the regulation list, lets the
 * user pick regulations, marshals the BOM XML into memory, blanks the compliance property on every
 * BOM line cached by that conversion, posts the XML and fetches the graded BOM by the identifier
 * the post returns. If the graded BOM carries validation messages they are shown and the lines
 * keep their blank value; otherwise each commercial part's compliance text is written to its
 * lines. Connection failures are reported with the failing URL and end the run; other failures
 * reach one generic error dialog.
 */
package com.teamcenter.rac.imm.cpm.handler;

import com.calrivik.cpm.model.BOM;
import com.calrivik.cpm.model.CommercialPart;
import com.calrivik.cpm.model.ComplianceState;
import com.calrivik.cpm.model.ComplianceValue;
import com.calrivik.cpm.model.Message;
import com.calrivik.cpm.model.Parameter;
import com.calrivik.cpm.model.Regulation;
import com.calrivik.cpm.regulationlist.RegulationList;
import com.teamcenter.rac.imm.connection.HttpConnectionGetMethodProperties;
import com.teamcenter.rac.imm.connection.HttpConnectionPostMethodProperties;
import com.teamcenter.rac.imm.connection.HttpConnectionUtil;
import com.teamcenter.rac.imm.cpm.MDSCPMProperties;
import com.teamcenter.rac.imm.cpm.MDSCPMRegulationsSelectionDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.xml.JaxbMarshalUnmarshalUtil;
import com.teamcenter.rac.imm.xml.JaxbUnmarshalProperties;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import java.io.FileNotFoundException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportCPMToService extends AbstractExportCPM {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Resolved before the try so the catch block can use its shell.
		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		
		TCComponent component = super.getSelectedComponent(event);
		if(component == null) {
			return null;
		}
		
		try {
			// The grade URL receives the posted XML, the BOM URL is the prefix for fetching by
			// identifier and the regulations URL serves the list; they are checked in this order,
			// so only the first missing one is reported.
			final String mdsCpmServerGradingGradeUrl = HDSMdsUtility.getStringPreference(0, "MDS_CPM_SERVER_GRADE");
			final String mdsCpmServerGradingBomUrl = HDSMdsUtility.getStringPreference(0, "MDS_CPM_SERVER_BOM");
			final String mdsCpmServerGradingRegulationsUrl = HDSMdsUtility.getStringPreference(0, "MDS_CPM_SERVER_REGULATIONS");

			if (mdsCpmServerGradingGradeUrl == null || mdsCpmServerGradingGradeUrl.length() == 0) {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
						LocalizationMessages.MDS_CPM_Preference_MDS_CPM_SERVER_GRADE_requiredMsg);
				return null;
			}
			if (mdsCpmServerGradingBomUrl == null || mdsCpmServerGradingBomUrl.length() == 0) {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
						LocalizationMessages.MDS_CPM_Preference_MDS_CPM_SERVER_BOM_requiredMsg);
				return null;
			}
			if (mdsCpmServerGradingRegulationsUrl == null || mdsCpmServerGradingRegulationsUrl.length() == 0) {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
						LocalizationMessages.MDS_CPM_Preference_MDS_CPM_SERVER_REGULATIONS_requiredMsg);
				return null;
			}

			// Null here means a connection failure was already reported by
			// handleConnectionException.
			RegulationList regulationsList = readRegulationList(mdsCpmServerGradingRegulationsUrl);
			if(regulationsList == null) {
				return null;
			}

			final MDSCPMRegulationsSelectionDialog dialog = new MDSCPMRegulationsSelectionDialog(Display.getCurrent().getActiveShell(), regulationsList.getRegulations());
			int i = dialog.open();
			// Any result other than OK, such as cancel, ends the command before any BOM line is
			// touched or the grade service is contacted.
			if (i != Dialog.OK) {
				return null;
			}

			List<Regulation> regulations = dialog.getRegulations();

			StringWriter outputWriter = new StringWriter();
			// Besides writing the XML, this sets the converter whose cached BOM lines
			// cleanBomLines and updateBomLines read, so it must come before both.
			generateBOMXML(component, regulations, outputWriter);
			
			/* clean bomline values from TC */
			cleanBomLines();		
			
			// The lines were cleaned before this call, so if grading returns null or validation
			// fails, the cached lines keep an empty compliance state.
			BOM gradedBOM = gradeBOM(event, mdsCpmServerGradingGradeUrl, mdsCpmServerGradingBomUrl, outputWriter);

			if (gradedBOM == null) {
				return null;
			}
			
			
			/* Check the validation. If exists, show warning */
			List<Message> validationMessages = gradedBOM.getValidationMessage();
			// A null or empty list counts as passing validation.
			if(validationMessages != null && validationMessages.size() != 0) {
				
				/* generate validation message text */
				final String validationMessagesText = LocalizationMessages.MDS_CPM_GradingBOMValidationMessages_infoMsg
						+getValidationMessagesText(validationMessages);
				
				MessageDialog.openWarning(window.getShell(), getInfoDialogTitle(), validationMessagesText);
				return null;
			}
			
			// Reached only when the graded BOM has no validation messages.
			updateBomLines(gradedBOM);
			
			MessageDialog.openInformation(window.getShell(), getInfoDialogTitle(), LocalizationMessages.MDS_CPM_GradingBOM_successMessage);

		} catch (Exception e) {
			// Non-connection exceptions rethrown by handleConnectionException, unmarshal errors
			// and TCException from setting properties all end here with one fixed message.
			e.printStackTrace();
			MessageDialog.openError(window.getShell(), getInfoDialogTitle(), LocalizationMessages.MDS_CPM_GradingBOM_ExceptionMessage);
		}

		return null;
	}

	private synchronized BOM gradeBOM(ExecutionEvent event, final String mdsCpmServerGradingGradeUrl, final String mdsCpmServerGradingBomUrl, StringWriter outputWriter)
			throws Exception {
		// xml needs to be posted here
		HttpConnectionPostMethodProperties postMethodProperties = new HttpConnectionPostMethodProperties(mdsCpmServerGradingGradeUrl);
		postMethodProperties.setContent(outputWriter.toString());
				
		String gradedBomIdentifier = null;
		try {
			gradedBomIdentifier = HttpConnectionUtil.postXML(postMethodProperties);
		} catch(Exception ex) {
			// Handled connection errors yield null; execute then stops without a second dialog.
			handleConnectionException(ex, mdsCpmServerGradingGradeUrl);
			return null;
		}

		// ***************************************************
		// get the xml doc from server with the bom identifier
		// ***************************************************
		HttpConnectionGetMethodProperties getMethodProperties = new HttpConnectionGetMethodProperties(mdsCpmServerGradingBomUrl+gradedBomIdentifier) {
			// Only a 404 asks to keep waiting; any other code, success or error, ends the wait.
			public boolean continueWaitingForResponse(int responseCode) {
				if (responseCode != 404)
					return false;
				return true;
			}
		};
		
		String gradingBOMXMLContentFromCpmServer = null;
		try {
			gradingBOMXMLContentFromCpmServer = HttpConnectionUtil.getXML(getMethodProperties);
		} catch(Exception ex) {
			handleConnectionException(ex,  mdsCpmServerGradingBomUrl+gradedBomIdentifier);
			return null;
		}

		// The response text is unmarshalled against the BOM schema in generateGradedBOMObject.
		StringReader reader = new StringReader(gradingBOMXMLContentFromCpmServer);
		
		/* unmarshal the graded BOM object */
		BOM gradedBOM = generateGradedBOMObject(reader);
		
		return gradedBOM;
	}

	/* retrieve all current valid regulations from server and return the RegulationList object */
	private RegulationList readRegulationList(String mdsCpmServerGradingRegulationsUrl) throws Exception {
		HttpConnectionGetMethodProperties httpConnectionProperties = new HttpConnectionGetMethodProperties(mdsCpmServerGradingRegulationsUrl);
		String regulationListXMLContentFromCpmServer = null;
		try {
			// Handled connection failures make this method return null, which execute treats as
			// abort.
			regulationListXMLContentFromCpmServer = HttpConnectionUtil.getXML(httpConnectionProperties);
		} catch(Exception ex) {
			handleConnectionException(ex,  mdsCpmServerGradingRegulationsUrl);
			return null;
		}
		//unmarshal xml
		StringReader reader = new StringReader(regulationListXMLContentFromCpmServer.toString());
		// The response is validated against the regulation list schema while unmarshalling.
		String pathToSchema = MDSCPMProperties.getPathToXsdSchema_RegulationList();
		JaxbUnmarshalProperties marshalProperties = new JaxbUnmarshalProperties(pathToSchema, reader);
		RegulationList regulationList = JaxbMarshalUnmarshalUtil.unmarshal(marshalProperties, RegulationList.class);

		return regulationList;
	}

	/* unmarshal the graded BOM received from the service */
	protected BOM generateGradedBOMObject(Object inputObject) throws Exception {
		// The same BOM schema used for marshalling the export, so the graded response must conform
		// to it.
		JaxbUnmarshalProperties marshalProperties = new JaxbUnmarshalProperties(MDSCPMProperties.getPathToXsdSchema_BOMMDS(), inputObject);
		BOM bom = JaxbMarshalUnmarshalUtil.unmarshal(marshalProperties, BOM.class);

		return bom;
	}

	@Override
	String getInfoDialogTitle() {
		return LocalizationMessages.MDS_CPM_GradingBOMInfoDialog_title;
	}

	private void updateBomLines(BOM gradedBOM) throws TCException {
		
		/* get all commercial parts from BOM */
		List<CommercialPart> commercialParts = gradedBOM.getCommercialPart();
		
		/* iterate over all the parts and set the new value of the regulations to the all bomlines, which are related to this specific part */
		for(CommercialPart commercialPart : commercialParts) {
			
			// One buffer per part, collecting one line per compliance state.
			StringBuffer complianceStateText = new StringBuffer();
			
			/* get part id */
			String commercialPartId = commercialPart.getId();
			
			/* get states of the commercial part */
			List<ComplianceState> complianceStates = commercialPart.getComplianceStates();
			for(ComplianceState complianceState : complianceStates) {
				
				/* retrieve all the needed properties from complianceState object */
				Regulation regulation = complianceState.getRegulation();
				String regulationName = regulation.getName();
				ComplianceValue complianceValue = complianceState.getValue();
				
				/* generate text in the following format Regulation_Name + " - " + compliance_Value + " \n" */
				complianceStateText.append(regulationName + " - " + complianceValue + " \n");
			}
			
			// Example: states for regulation A with value X and regulation B with value Y give "A
			// - X \nB - Y \n"; the value is appended in its string form.
			String complianceStateString = complianceStateText.toString();
			// Text longer than 160 characters is cut at index 160, possibly in the middle of a
			// line.
			if (complianceStateString.length() > 160) {
				complianceStateString = complianceStateString.substring(0, 160);
			}
						
			/* get related, cached bomlines from list */
			List<TCComponentBOMLine> bomLines = tCToCPMModellConverter.getRelatedBomLines(commercialPartId);
			// Lines come from the converter's cache keyed by part id, filled during
			// generateBOMXML; all lines sharing a part get the same text.
			for(TCComponentBOMLine bomLine : bomLines) {
				
				/* set value of the compliance state to the bomline */
				bomLine.setProperty("BSH4_ComplianceState", complianceStateString);
			}
		}		
	}

	/* iterate over all parsed bomlines and clean all values */
	private void cleanBomLines() throws TCException {
		
		/* get all cached bom line together with their part ids */
		Map<String, List<TCComponentBOMLine>> bomLinesCache = tCToCPMModellConverter.getCachedItemRevisionBomLinesRelations();
		// Every cached line under every part id is set to empty, so lines whose parts are absent
		// from the graded BOM remain blank after the update.
		Set<String> keys = bomLinesCache.keySet();
		for(String key : keys) {
			
			/* get bomlines related to the specific part */
			List<TCComponentBOMLine> bomLines = bomLinesCache.get(key);
			for(TCComponentBOMLine bomLine : bomLines) {
				
				/* set empty String */
				bomLine.setProperty("BSH4_ComplianceState", "");
			}
		}
	}
	
	/* this method iterates over validation messages of the BOM object and generates validation message text */
	private String getValidationMessagesText(List<Message> validationMessages) {
		
		// Example: key K with parameters a and b gives "K- {a, b}\n"; a message with no parameters
		// gives "K- {}\n".
		StringBuffer validationSb = new StringBuffer();
		
		/* iterate over validation messages */
		for(Message validationMessage : validationMessages) {
			
			/* append the key */
			validationSb.append(validationMessage.getKey()+"- {");
			
			/* iterate over all parameters of the message */
			List<Parameter> parameters = validationMessage.getParameters();
			// Suppresses the separator before the first parameter.
			boolean first = true;
			for(Parameter parameter : parameters) {
				if (!first) {
					validationSb.append(", ");
				}
				validationSb.append(parameter.getValue());
				first = false;
			}
			validationSb.append("}\n");
		}
		return validationSb.toString();
	}
	
	/* handle connection exceptions */
	private void handleConnectionException(Exception ex, String url) throws Exception {
		
		/* in case that ConnectException occurs, display the message */
		if (ex instanceof ConnectException) {
			// ConnectException is a SocketException subclass and would also match the later
			// branch; all three handled branches show the same message with the URL on a new line.
			ex.printStackTrace();
			MessageDialog.openError(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
					LocalizationMessages.MDS_CPM_CPMServerConnection_ExceptionMessage+"\n"+url);
		}
		
		/* in case that FileNotFoundException occurs, display the message */
		else if (ex instanceof FileNotFoundException) {
			ex.printStackTrace();
			MessageDialog.openError(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
					LocalizationMessages.MDS_CPM_CPMServerConnection_ExceptionMessage+"\n"+url);
		}
		
		/* in case that SocketException occurs, display the message */
		else if (ex instanceof SocketException) {
			ex.printStackTrace();
			MessageDialog.openError(Display.getDefault().getActiveShell(), getInfoDialogTitle(),
					LocalizationMessages.MDS_CPM_CPMServerConnection_ExceptionMessage+"\n"+url);
		}
		
		/* all other exceptions will be thrown */
		else {
			// Rethrown to the HTTP helper's caller, so execute's catch shows the generic error.
			throw ex;
		}
	}
}
