/*
 * Builds a DSS client that holds three service base URLs (meta, file, sam) and the account, user
 * and access-key credentials it sets on its base class. The no-argument constructor loads
 * credentials from a JSON config file and uses the default endpoints. The other constructor takes
 * its endpoints from a CloudService when one is given, and reads credentials from a keystore entry
 * chosen by the cloud service id and the FSC id. The API helper classes read the URLs through the
 * getters to build their request paths and send requests through the inherited signAndSendRequest.
 */
package com.teamcenter.fms.dss;

import com.teamcenter.fms.config.CloudService;
import com.teamcenter.fms.dss.utils.DssUtil;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.json.JSONException;

import siemens.plm.teamcenter.clientsecurity.signatureversions.SigningAlgorithms;

public class DssClient extends ZeusAPIClient {

    private final String DEFAULT_JSON_CONFIG_FILE = "configuration.json";
    private final String DEFAULT_CLOUD_SERVICE_ID = "10001";
    /**
     * Meta and file traffic share one default host; only the SAM default differs.
     */
    private final String DEFAULT_META_URL = "https://dss.us-east-1.service.example";
    private final String DEFAULT_FILE_URL = "https://dss.us-east-1.service.example";
    private final String DEFAULT_SAM_URL = "https://sam.us-east-1.service.example";
    
	private String metaUrl;
    private String fileUrl;
    private String samUrl;
    private boolean isUp;

    //Default constructor for reading credentials from json file
    public DssClient() throws IllegalArgumentException, IOException, JSONException, NoSuchFileException {
    	// The file is read before any setter runs, so a missing or unreadable file throws out of
    	// the constructor and no client object is produced.
    	HashMap<String, Object> properties = DssUtil.readJsonConfig(DEFAULT_JSON_CONFIG_FILE);
        setSigningAlgorithm(SigningAlgorithms.S3);
        setMetaUrl(DEFAULT_META_URL);
        setFileUrl(DEFAULT_FILE_URL);
        setSamUrl(DEFAULT_SAM_URL);
		// Each credential is cast to String: a missing key yields null, and a non-String value
		// throws ClassCastException.
		setAccountId((String)properties.get("ACCOUNT_ID"));
		setUserId((String)properties.get("USER_ID"));
		setAccessKeyId((String)properties.get("ACCESS_KEY_ID"));
    	setSecretAccessKey((String)properties.get("SECRET_ACCESS_KEY"));
	}

	//Constructor for reading credentials from keystore
    public DssClient(String fscId, CloudService cloudService) throws IllegalArgumentException, IOException, GeneralSecurityException {
    	String cloudServiceId= null;
        setSigningAlgorithm(SigningAlgorithms.S3);
    	// With no CloudService, the fixed default service id selects the keystore entry and the
    	// default endpoints are used, the same ones the JSON constructor uses.
    	if (cloudService == null) {
    		cloudServiceId = DEFAULT_CLOUD_SERVICE_ID;
    		setMetaUrl(DEFAULT_META_URL);
            setFileUrl(DEFAULT_FILE_URL);
            setSamUrl(DEFAULT_SAM_URL);
    	}else {
    		cloudServiceId = cloudService.getId();
    		// The endpoint keys "meta", "file" and "sam" fill the three URLs that DatasetAPI,
    		// VaultAPI and SamAPI put in front of their request paths.
    		setMetaUrl(cloudService.getEndpointValue("meta"));
            setFileUrl(cloudService.getEndpointValue("file"));
            setSamUrl(cloudService.getEndpointValue("sam"));
    	}
		// Credentials are looked up only after the service id is settled, because that id together
		// with fscId selects the keystore entry.
		HashMap<String, Object> properties = DssUtil.readKeyStore(cloudServiceId, fscId);
		setAccountId((String)properties.get("ACCOUNT_ID"));
		setUserId((String)properties.get("USER_ID"));
		setAccessKeyId((String)properties.get("ACCESS_KEY_ID"));
    	setSecretAccessKey((String)properties.get("SECRET_ACCESS_KEY"));
	}
    
	public String getMetaUrl() {
		return metaUrl;
	}

	public void setMetaUrl(String metaUrl) {
		this.metaUrl = metaUrl;
	}
	

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getSamUrl() {
		return samUrl;
	}

	public void setSamUrl(String samUrl) {
		this.samUrl = samUrl;
	}
	
	public boolean isUp() {
		return isUp;
	}

	public void checkStatus() {

	}

}
