/*
 * Static helpers that call the DSS dataset endpoints through a DssClient: a query filtered by
 * object GUID, a fetch of a dataset's latest version, and an unfiltered dataset listing. Each
 * method builds the URL from the client's file or meta base URL plus the vault id and sends it
 * with signAndSendRequest. The *Response variants return the raw response. The other methods pass
 * the expected status to DssUtil and map the body with Jackson into an output model.
 */
package com.teamcenter.fms.dss.api;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamcenter.fms.dss.DssClient;
import com.teamcenter.fms.dss.model.DatasetOutput;
import com.teamcenter.fms.dss.model.QueryDatasetsOutput;
import com.teamcenter.fms.dss.utils.DssUtil;
import com.teamcenter.fms.util.FMSException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatasetAPI {

	/**
	 * Finds datasets whose objectGUID equals dssDatasetId in the given vault.
	 */
	public static QueryDatasetsOutput queryDatasets(DssClient dssClient, String vaultId, String dssDatasetId) throws Exception {

		String httpRequest = dssClient.getFileUrl() + "/dss/" + vaultId + "/queryDatasets";
		HttpPost post = new HttpPost(httpRequest);
		// Example body for id abc: {searchCriteria:{definitionVersion:…, searchDefinition:{op:And,
		// searchTerms:[{op:Eq, left:objectGUID, right:abc}]}}}, which is a single equality term
		// wrapped in an And.
		JSONObject requestBody = new JSONObject().put("searchCriteria", new JSONObject().put("definitionVersion", "2017-02-24").put("searchDefinition", new JSONObject().put("op", "And").put("searchTerms", new JSONArray().put(new JSONObject().put("op", "Eq").put("left", "objectGUID").put("right", dssDatasetId)))));
		StringEntity entity = new StringEntity(requestBody.toString(), ContentType.APPLICATION_JSON);
		post.setHeader("Accept-Charset", "UTF-8");
		post.setHeader("Content-type", "application/json");
		post.setEntity(entity);
		HttpResponse response = dssClient.signAndSendRequest(post);
		// The expected 200 is handed to getResponseBody, whose returned text Jackson maps to
		// QueryDatasetsOutput.
		QueryDatasetsOutput qdo = new ObjectMapper().readValue(DssUtil.getResponseBody(response, 200), QueryDatasetsOutput.class);
		return qdo;

	}

	public static DatasetOutput getDatasetLatestVersion(DssClient dssClient, String vaultId, String datasetId) throws IOException, JsonParseException, JsonMappingException, FMSException {

		HttpResponse response = getDatasetLatestVersionResponse(dssClient, vaultId, datasetId);
		// validateResponse gets the expected 200 before Jackson reads the entity stream directly,
		// without going through getResponseBody.
		DssUtil.validateResponse(response, 200);
		DatasetOutput datasetOutput = new ObjectMapper().readValue(response.getEntity().getContent(), DatasetOutput.class);
		return datasetOutput;

	}

	public static HttpResponse getDatasetLatestVersionResponse(DssClient dssClient, String vaultId, String datasetId) throws IOException, JsonParseException, JsonMappingException, FMSException {

		// Unlike the query calls, this one goes to the meta URL. The path ends in ?configSpec= so
		// the encoded spec can be appended as the parameter value.
		String httpRequest = dssClient.getMetaUrl() + "/dss/" + vaultId +  "/getDataset/"+ datasetId + "/?configSpec=";
		JSONObject configSpec = new JSONObject();
		configSpec.put("configType", "Latest");
		// The JSON {"configType":"Latest"} is URL-encoded because its braces and quotes cannot
		// appear raw in a query string.
		String configSpecString = dssClient.urlEncode(configSpec.toString());
		httpRequest += configSpecString;
		HttpGet httpGet = new HttpGet(httpRequest);
		return dssClient.signAndSendRequest(httpGet);
	}
	
	/**
	 * Uses the same endpoint as queryDatasets, but with an empty searchDefinition and no
	 * pagingInfo, so no filter term is sent.
	 */
	public static HttpResponse listDatasetsResponse(DssClient dssClient, String vaultId) throws IOException,
	JsonParseException, JsonMappingException, FMSException {
		
		String httpRequest = dssClient.getFileUrl() + "/dss/" + vaultId + "/queryDatasets";
		HttpPost post = new HttpPost(httpRequest);
		JSONObject searchCriteria = new JSONObject().put("definitionVersion", "2017-02-24").put("searchDefinition", new JSONObject());
		JSONObject requestBody = new JSONObject().put("searchCriteria", searchCriteria);
		StringEntity entity = new StringEntity(requestBody.toString(), ContentType.APPLICATION_JSON);
		post.setHeader("Accept-Charset", "UTF-8");
		post.setHeader("Content-type", "application/json");
		post.setEntity(entity);
		HttpResponse response = dssClient.signAndSendRequest(post);
		return response;

	}
	
	public static QueryDatasetsOutput listDatasets(DssClient dssClient, String vaultId) throws IOException,
	JsonParseException, JsonMappingException, FMSException {
		HttpResponse response = listDatasetsResponse(dssClient, vaultId);
		QueryDatasetsOutput qdo = new ObjectMapper().readValue(DssUtil.getResponseBody(response, 200), QueryDatasetsOutput.class);
		return qdo;
	}
	

}
