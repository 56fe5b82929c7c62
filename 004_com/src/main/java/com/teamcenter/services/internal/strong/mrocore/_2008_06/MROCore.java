package com.teamcenter.services.internal.strong.mrocore._2008_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.AllowedDeviation;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.NeutralBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * 	MROCore Service used for providing generic operations/functions for MRO objects
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/MROCore/2008-06/MROCore")
public interface MROCore {

	/**
	 * Input for nameOccurrence. NameOccurrenceOutput carries the same clientId field, so each
	 * output can be paired with its input. selectedPattern may include occurrence notation.
	 * bomLine defaults to null.
	 */
	public static class NameOccurrenceInputInfo {
		/**
		 * Token value passed between client and Server
		 */
		public String clientId = "";
		/**
		 * Dropped Documents Name. Name can include occurrence notation.
		 */
		public String selectedPattern = "";
		/**
		 * BOM Line showing the child part that is deviated.
		 */
		public NeutralBOMLine bomLine = null;
	}

	/**
	 * Output for one input: the BOM line after its display name has been updated to include the
	 * occurrence name.
	 */
	public static class NameOccurrenceOutput {
		/**
		 * Token value passed between client and Server
		 */
		public String clientId = "";
		/**
		 * BOM Line showing the child part that is deviated.
		 */
		public NeutralBOMLine bomLine = null;
	}

	/**
	 * Input for setupDeviation: the parent and child physical parts to relate, and the document
	 * used for naming. All three references default to null.
	 */
	public static class SetupDeviationPhysInput {
		/**
		 * Token value passed between client and Server
		 */
		public String clientId = "";
		/**
		 * Deviated parent physical part
		 */
		public PhysicalPart parentPhysicalPartImpl = null;
		/**
		 * Deviated child physical part
		 */
		public PhysicalPart childPhysicalPartImpl = null;
		/**
		 * Document object, whose Name will be used if the passed in Object is a Physical Part object
		 */
		public Item selectedDocument = null;
	}

	/**
	 * Output for one input. relation is the AllowedDeviation created between the two physical
	 * parts, and it is named after the selected document.
	 */
	public static class SetupDeviationOutput {
		/**
		 * Token value passed between client and Server
		 */
		public String clientId = "";
		/**
		 * A Deviation relationship between two physical parts, with a Deviated
		 * document attached
		 */
		public AllowedDeviation relation = null;
	}

	/**
	 * This response object contains the updated BOM Line after updating the
	 * relevant display name.
	 */
	public static class NameOccurrenceResponse {

		/**
		 * One entry per processed input, paired by clientId. An input that fails shows up as a
		 * partial error in serviceData.
		 */
		public NameOccurrenceOutput[] namedOccurrenceOutput = new NameOccurrenceOutput[0];
		/**  
		 * Holds partial errors and the data that was updated for the caller
		 */
		public ServiceData serviceData;
	}

	/**
	 * Response object contains a Deviation Object, whose name is same as the
	 * Deviated document. The Deviation Relationship is created between the two
	 * Physical Parts.
	 */
	public static class SetupDeviationResponse {
		/**
		 * One entry per processed input, paired by clientId. Failures go to serviceData as partial
		 * errors.
		 */
		public SetupDeviationOutput[] output = new SetupDeviationOutput[0];

		/**  
		 * Holds partial errors and the data that was updated for the caller
		 */
		public ServiceData serviceData;
	}

	/**
	 * This operation displays the occurrence name of a component on the BOM
	 * Line
	 * 
	 * Use cases: NameOccurrence operation can be used for nameOccurrence can be
	 * set for a component with respect to the assembly. Occurrence name
	 * includes usages notations.
	 * 
	 * @param nameOccurrenceInputInfo
	 *            This is the input to the operation,
	 * 
	 * @return NameOccurrenceResponse namedOccurrenceOutput array contain the
	 *         Updated BOM Line whose name has been updated, which includes the
	 *         Occurrence name as well.
	 */
	@InputParam(names = { "nameOccurrenceInputInfo" })
	public NameOccurrenceResponse nameOccurrence(
			com.teamcenter.services.internal.strong.mrocore._2008_06.MROCore.NameOccurrenceInputInfo[] nameOccurrenceInputInfo);

	/**
	 * This operation sets up the deviation relationship between two physical
	 * parts with a selected document object
	 * 
	 * @param setupDeviationPhysInput
	 *            this is the input to the operation, takes the two physical
	 *            parts which need to be deviated. Also takes the document
	 *            object associated with the dialog.
	 * @return SetupDeviationResponse response object contains a Deviation
	 *         Object, whose name is same as the Deviated document. The
	 *         Deviation Relationship is created between the two Physical Parts.
	 */
	@InputParam(names = { "setupDeviationPhysInput" })
	public SetupDeviationResponse setupDeviation(
			com.teamcenter.services.internal.strong.mrocore._2008_06.MROCore.SetupDeviationPhysInput[] setupDeviationPhysInput);
}
