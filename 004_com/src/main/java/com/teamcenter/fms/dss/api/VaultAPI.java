/*
 * Static helpers for the vault lifecycle: creating a vault with tags, deleting one, and listing
 * vaults with filters and paging. createVault rejects a missing name, looks up the calling user
 * through SamAPI to add creator tags, merges caller tags that have a non-empty key and value, and
 * posts to the file URL. A 200 reply is mapped to CreateVaultOutput; any other status becomes an
 * Exception carrying the parsed error message. deleteVault and listVaults go to the meta URL;
 * listVaults serializes a ListVaultsRequest with Jackson and decodes the reply as a list of Vault.
 */
package com.teamcenter.fms.dss.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.dss.DssClient;
import com.teamcenter.fms.dss.model.CreateVaultInput;
import com.teamcenter.fms.dss.model.CreateVaultOutput;
import com.teamcenter.fms.dss.model.ListResourceOptions;
import com.teamcenter.fms.dss.model.ListVaultsRequest;
import com.teamcenter.fms.dss.model.Vault;
import com.teamcenter.fms.dss.utils.DssUtil;
import com.teamcenter.fms.util.CommonsLogWrapper;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.FSCErrorParser;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class VaultAPI {

	private static final Log LOGGER = LogFactory.getLog(VaultAPI.class);
	private static final FMSLogger FMS_LOGGER = new CommonsLogWrapper(LOGGER);
	public static final String VAULT_NAME_PARAM = "name";
	/**
	 * Creator tag keys, filled by createVault from the current user's SAM info.
	 */
	public static final String CREATED_BY_USERID_TAG = "created-by-userid";
	public static final String CREATED_BY_USERNAME_TAG = "created-by-username";
	public static final String FMS_VOLUME_ID_TAG = "fms-volume-id";
	public static final String FMS_SITE_ID_TAG = "fms-site-id";

	public static CreateVaultOutput createVault(DssClient dssClient, CreateVaultInput createVaultInput) throws Exception {

		String vaultName = createVaultInput.getVaultName();

		// Checked before any network call, so an empty name fails without contacting SAM or DSS.
		if(vaultName == null || vaultName.isEmpty()) {
			throw new UnsupportedOperationException("No vault name input provided...");
		}
		
		String httpRequest = dssClient.getFileUrl() + "/dss/vault/createVault";
		
		JSONObject requestJson = new JSONObject();
		requestJson.put(VAULT_NAME_PARAM, vaultName);
		JSONObject tagsJson = new JSONObject();
		
		// A null or empty object GUID only logs a warning; the vault is still created without that
		// tag.
		String serviceUserId = SamAPI.getCurrentUserInfo(dssClient).getObjectGuid();
		if (serviceUserId != null && !serviceUserId.isEmpty()) {
			tagsJson.put(CREATED_BY_USERID_TAG, serviceUserId);
		} else {
			String logmsg = "Invalid tag value " + serviceUserId + " for vault name " + vaultName + ". ";
			logmsg += CREATED_BY_USERID_TAG + " tag not added.";
			FMS_LOGGER.warn(logmsg);
		}
		
		String serviceUserName = SamAPI.getCurrentUserInfo(dssClient).getUserName();
		// DssUtil decides whether the user name is valid; a rejected name is logged and left out
		// instead of aborting the call.
		if(DssUtil.isValidServiceUserName(serviceUserName)) {
			tagsJson.put(CREATED_BY_USERNAME_TAG, serviceUserName);
		} else {
			String logmsg = "Invalid tag value " + serviceUserName + " for vault name " + vaultName + ". ";
			logmsg += CREATED_BY_USERNAME_TAG + " tag not added.";
			FMS_LOGGER.warn(logmsg);
		}
		
		Map<String, String> inputTags = createVaultInput.getTags();
		if (inputTags != null && inputTags.size() > 0) {
			// An entry is kept only when both key and value are non-empty. For example, {a:"1",
			// b:"", "":"x"} adds only a and logs warnings for b and for the empty key. A caller
			// tag whose key equals a creator tag replaces the SAM value, since JSONObject.put
			// overwrites.
			for (String key : inputTags.keySet()) {
				String value = null;
				if (key != null && !key.isEmpty()) {
					value = inputTags.get(key);
				}
				if (value != null && !value.isEmpty()) {
					tagsJson.put(key, value);
				} else {
					String logmsg = "Invalid tag value " + value + " for vault name " + vaultName + ". ";
					logmsg += key + " tag not added.";
					FMS_LOGGER.warn(logmsg);
				}
			}
		} 
		// The tags object is always present in the body, even when it holds no entries.
		requestJson.put("tags", tagsJson);
		String jsonString = requestJson.toString();
		StringEntity entity = new StringEntity(jsonString, ContentType.APPLICATION_JSON);

		HttpPost post = new HttpPost(httpRequest);
		// The Content-Type header is copied from the entity, so the header matches how the body
		// was encoded.
		post.setHeader(entity.getContentType());
		post.setHeader("Accept-Charset", "UTF-8");
		post.setEntity(entity);
		
		HttpResponse response = dssClient.signAndSendRequest(post);
		// Only exactly 200 counts as success; a 201 or any other status takes the error branch.
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			ObjectMapper mapper = new ObjectMapper();
			CreateVaultOutput createVaultOutput = mapper.readValue(DssUtil.getResponseBody(response, 200), CreateVaultOutput.class);
			return createVaultOutput;
		} else {
			// The server's error text is extracted so the thrown message carries both the status
			// code and the reason.
			String errorMsg = FSCErrorParser.getFSCResponseErrorMessage(response);
			throw new Exception("DSS CreateVault call failed with error code: " + response.getStatusLine().getStatusCode() + "; " + errorMsg);
		}
	}

	public static void deleteVault(DssClient dssClient, String vaultId) throws FMSException {
		// The vault id is a path segment; the expected 204 is passed to getResponseBody and the
		// body is ignored.
		String httpRequest = dssClient.getMetaUrl() + "/dss/" + vaultId + "/deleteVault";
		HttpDelete httpDelete = new HttpDelete(httpRequest);
		HttpResponse httpResponse = dssClient.signAndSendRequest(httpDelete);
		DssUtil.getResponseBody(httpResponse, 204);
	}

	public static List<Vault> listVaults(DssClient dssClient,
			ListResourceOptions option, Map<String, String> tagFilters,int pageSize, int pageIndex) throws FMSException {
		String httpRequest = dssClient.getMetaUrl() + "/dss/vault/listVaults";
		ListVaultsRequest listInput = new ListVaultsRequest();
		listInput.setOption(option);
		listInput.setTagFilters(tagFilters);
		listInput.setPageIndex(pageIndex);
		listInput.setPageSize(pageSize);
		
		ObjectMapper mapper = new ObjectMapper();
		// convertValue turns the request bean into a JSON tree, so the bean's Jackson property
		// names become the field names sent.
		JsonNode requestJson = mapper.convertValue(listInput, JsonNode.class);
		String jsonString = requestJson.toString();
		StringEntity entity = new StringEntity(jsonString, ContentType.APPLICATION_JSON);

		HttpPost post = new HttpPost(httpRequest);
		post.setHeader(entity.getContentType());
		post.setHeader("Accept-Charset", "UTF-8");
		post.setEntity(entity);
		
		HttpResponse response = dssClient.signAndSendRequest(post);

		String responseBody = DssUtil.getResponseBody(response, 200);
		List<Vault> allVaultsList = null;

		try {

			// The anonymous TypeReference keeps the List<Vault> element type that erasure would
			// drop, so elements map to Vault instead of generic maps.
			allVaultsList = mapper.readValue(responseBody, new TypeReference<List<Vault>>(){});

		} catch (Exception e) {
			// Any parse failure is rethrown as FMSException carrying only its message, matching
			// the method's declared exception.
			throw new FMSException(e.getLocalizedMessage());
		} 

		return allVaultsList;
	}
}
