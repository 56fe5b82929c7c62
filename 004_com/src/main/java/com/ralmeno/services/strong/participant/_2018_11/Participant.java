/*
 * Declares three remote participant operations on workspace objects: adding, reassigning and
 * removing participants, each taking an array of input records under the name "input". Adding and
 * removing share one response type whose output is an array of ParticipantInfo, the same record
 * removal takes as input; reassignment has its own response listing workspace objects per client
 * id. Every record constructor sets strings to empty, arrays to empty and maps to empty HashMaps,
 * leaving only object references null.
 */
package com.ralmeno.services.strong.participant._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://ralmeno.com/Schemas/Participant/2018-11/Participant")
public interface Participant {
	@InputParam(names = "input")
	ParticipantResponse addParticipants(ParticipantInfoInput[] input);

	@InputParam(names = "input")
	ReassignParticipantResponse reassignParticipants(
			ReassignParticipantInfoInput[] input);

	@InputParam(names = "input")
	ParticipantResponse removeParticipants(ParticipantInfo[] input);

	/**
	 * Serves both as the removal input and as each element of the add and remove output.
	 */
	public class ParticipantInfo {
		public ParticipantInfo() {
			this.clientId = "";
			this.participants = new com.teamcenter.soa.client.model.strong.Participant[0];
			this.wso = null;
			this.additionalData = new HashMap<String, String[]>();
		}

		public String clientId;
		public com.teamcenter.soa.client.model.strong.Participant[] participants;
		public WorkspaceObject wso;
		public Map<String, String[]> additionalData;

	}

	/**
	 * Groups, for one workspace object, the individual assignments in participantInputData.
	 */
	public class ParticipantInfoInput {

		public ParticipantInfoInput() {
			this.additionalData = new HashMap<String, String[]>();
			this.wso = null;
			this.participantInputData = new ParticipantInput[0];
		}

		public WorkspaceObject wso;
		public ParticipantInput[] participantInputData;
		public Map<String, String[]> additionalData;

	}

	public class ParticipantInfoOutput {

		public ParticipantInfoOutput() {
			this.additionalData = new HashMap<String, String[]>();
			this.clientId = "";
			this.wsoList = new WorkspaceObject[0];
		}

		public String clientId;
		public WorkspaceObject[] wsoList;
		public Map<String, String[]> additionalData;
	}

	/**
	 * One assignment: an assignee model object and a participant type, tagged with its own client
	 * id.
	 */
	public class ParticipantInput {

		public ParticipantInput() {
			this.assignee = null;
			this.participantType = "";
			this.clientId = "";
		}

		public String clientId;
		public ModelObject assignee;
		public String participantType;

	}

	public class ParticipantResponse {

		public ParticipantResponse() {
			this.output = new ParticipantInfo[0];
		}

		public ParticipantInfo[] output;
		public ServiceData serviceData;

	}

	public class ReassignParticipantInfoInput {

		public ReassignParticipantInfoInput() {
			this.clientId = "";
			this.wsoList = new WorkspaceObject[0];
			this.fromAssignee = null;
			this.toAssignee = null;
			this.participantTypes = new String[0];
			this.comment = "";
			this.additionalData = new HashMap<String, String[]>();
		}

		public String clientId;
		public WorkspaceObject[] wsoList;
		public ModelObject fromAssignee;
		public ModelObject toAssignee;
		public String[] participantTypes;
		/**
		 * Not set by the constructor, so a new record carries false unless the caller sets it.
		 */
		public boolean allParticipantTypes;
		public String comment;
		public Map<String, String[]> additionalData;

	}

	public class ReassignParticipantResponse {
		public ReassignParticipantResponse() {
			this.output = new ParticipantInfoOutput[0];
		}

		/**
		 * Starts as an empty array; serviceData has no default and stays null until filled.
		 */
		public ParticipantInfoOutput[] output;
		public ServiceData serviceData;

	}

}
