/*
 * Static helpers for the SAM endpoints, reached through the client's sam base URL: creating and
 * deleting a user access key, listing a user's keys, and fetching the client's own user info. Each
 * call is sent with signAndSendRequest, and its expected status is passed to
 * DssUtil.getResponseBody: 201 for creation, 204 for deletion and 200 for the reads. Bodies are
 * mapped by Jackson into the model types. VaultAPI uses getCurrentUserInfo to tag new vaults with
 * their creator.
 */
package com.teamcenter.fms.dss.api;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamcenter.fms.dss.DssClient;
import com.teamcenter.fms.dss.model.CreateUserAccessKeyInput;
import com.teamcenter.fms.dss.model.CreateUserAccessKeyOutput;
import com.teamcenter.fms.dss.model.ListAccessKeysByUser;
import com.teamcenter.fms.dss.model.UserInfoOutput;
import com.teamcenter.fms.dss.utils.DssUtil;
import com.teamcenter.fms.util.FMSException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SamAPI {

	public static CreateUserAccessKeyOutput createUserAccessKey(DssClient dssClient, CreateUserAccessKeyInput createUserAccessKeyInput) throws JsonParseException, JsonMappingException, IOException, FMSException {

		// The account id in the path comes from the input, not from the client, and the target
		// user is sent in the body as userGUID.
		String httpRequest = dssClient.getSamUrl() + "/sam/" + createUserAccessKeyInput.getAccountId() + "/createUserAccessKey";
		HttpPost post = new HttpPost(httpRequest);
		String targetUser = createUserAccessKeyInput.getUserId();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("userGUID", targetUser);
		StringEntity entity = new StringEntity(jsonObj.toString(), ContentType.APPLICATION_JSON);
		post.setHeader("Accept-Charset", "UTF-8");
		post.setHeader("Content-type", "application/json");
		post.setEntity(entity);

		HttpResponse response = dssClient.signAndSendRequest(post);
		// This create call expects 201 rather than 200.
		CreateUserAccessKeyOutput cuo = new ObjectMapper().readValue(DssUtil.getResponseBody(response, 201), CreateUserAccessKeyOutput.class);
		return cuo;


	}

	/**
	 * The client is the last argument here, unlike most helpers in this class.
	 */
	public static HttpResponse deleteUserAccessKey(String accountId, String accessKeyId, DssClient dssClient) throws FMSException {

		String httpRequest = dssClient.getSamUrl() + "/sam/" + accountId + "/deleteUserAccessKey/" + accessKeyId;
		HttpDelete httpDelete = new HttpDelete(httpRequest);
		HttpResponse httpResponse = dssClient.signAndSendRequest(httpDelete);
		// The returned body is discarded; the call serves only to handle the expected 204, and the
		// raw response goes back to the caller.
		DssUtil.getResponseBody(httpResponse, 204);
		return httpResponse;

	}

	public static ListAccessKeysByUser listUserAccessKey(CreateUserAccessKeyInput userAccessKeyList, DssClient dssClient) throws FMSException, JsonParseException, JsonMappingException, IOException {

		// Only the account id and user id of the input are used, both as path segments.
		String httpRequest = dssClient.getSamUrl() + "/sam/" + userAccessKeyList.getAccountId() + "/listUserAccessKeys/" + userAccessKeyList.getUserId();
                HttpGet get = new HttpGet(httpRequest);
                HttpResponse response = dssClient.signAndSendRequest(get);
                ListAccessKeysByUser laku = new ObjectMapper().readValue(DssUtil.getResponseBody(response, 200), ListAccessKeysByUser.class);
                return laku;

	}
	
	public static UserInfoOutput getCurrentUserInfo(DssClient dssClient) throws JsonParseException, JsonMappingException, IOException, FMSException {

		// Uses the account and user ids the client itself holds, so the result describes the user
		// the client was built for.
		String httpRequest = dssClient.getSamUrl() + "/sam/" + dssClient.getAccountId() + "/getUserInfo/" + dssClient.getUserId();
        HttpGet get = new HttpGet(httpRequest);
        HttpResponse response = dssClient.signAndSendRequest(get);
        UserInfoOutput userInfo = new ObjectMapper().readValue(DssUtil.getResponseBody(response, 200), UserInfoOutput.class);
        return userInfo;
	}
}
