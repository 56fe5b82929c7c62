/*
 * Pages through a vault's datasets. Each getNextPage posts a queryDatasets request that carries an
 * empty search definition plus pageSize and the current pageIndex, maps the reply to
 * QueryDatasetsOutput, and then advances the index. The instance holds the paging position, so one
 * object walks one listing forward in order.
 */
package com.teamcenter.fms.dss.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamcenter.fms.dss.DssClient;
import com.teamcenter.fms.dss.model.QueryDatasetsOutput;
import com.teamcenter.fms.dss.utils.DssUtil;
import com.teamcenter.fms.util.FMSException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ListDatasetsAPI {
	private static int defaultPageSize = 50; //Page size used when none is given
	/**
	 * Zero-based index of the next page to request.
	 */
	int queryPageIndex = 0;
	private final DssClient dssClient;
	private final String vaultId;
	private final int pageSize;

	public ListDatasetsAPI(DssClient dssClient, String vaultId)
	{
		this(dssClient, vaultId, defaultPageSize);
	}

	public ListDatasetsAPI(DssClient dssClient, String vaultId, int pageSize)
	{
		this.dssClient = dssClient;
		this.vaultId = vaultId;
		this.pageSize = pageSize;
	}

	public QueryDatasetsOutput getNextPage() throws IOException, FMSException
	{
		HttpResponse response = queryDatasetsResponse(this.queryPageIndex);
		DssUtil.validateResponse(response, 200);
		QueryDatasetsOutput result = new ObjectMapper().readValue(response.getEntity().getContent(), QueryDatasetsOutput.class);
		// Advanced only after validation and parsing succeed, so an exception leaves the index on
		// the same page and the next call asks for it again.
		queryPageIndex++;
		return result;
	}

	public int getCurrentPage()
	{
		// One-based number of the page getNextPage will fetch next: 1 before any call, 3 after two
		// successful calls.
		return queryPageIndex+1;
	}

	private HttpResponse queryDatasetsResponse(int pageIndex)
	{
		String httpRequest = dssClient.getFileUrl() + "/dss/" + vaultId + "/queryDatasets";
		HttpPost post = new HttpPost(httpRequest);
		JSONObject searchCriteria = new JSONObject().put("definitionVersion", "2017-02-24").put("searchDefinition", new JSONObject());
		// pageSize stays fixed for the instance; only pageIndex changes between calls.
		JSONObject pagingInfo = new JSONObject().put("pageSize", this.pageSize).put("pageIndex", pageIndex);
		JSONObject requestBody = new JSONObject().put("searchCriteria", searchCriteria).put("pagingInfo", pagingInfo);
		StringEntity entity = new StringEntity(requestBody.toString(), ContentType.APPLICATION_JSON);
		post.setHeader("Accept-Charset", "UTF-8");
		post.setHeader("Content-type", "application/json");
		post.setEntity(entity);
		HttpResponse response = dssClient.signAndSendRequest(post);
		return response;
	}
}
