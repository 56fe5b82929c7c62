package com.teamcenter.fms.util;

/**
 * This class only exists to consolidate constants to make it
 * easy to turn metadata capability on and off.
 */
public final class MetadataConstants
{
	/** Developer use only: Set to TRUE to see metadata substitution output on the console. */
	public static final boolean DEBUG_SHOW_METADATA = true;

	/**
	 * This is a facility for testing client code. It should always be set to 0 for release builds.
	 * Set to a percentage integer value (0-100) to indicate how often you want an artificial
	 * metadata verification failure to show.
	 */
	public static final int FORCE_VERIFY_ERROR_PERCENT = 0;

	/*
	 * Set of configuration options that can be set/used to control the server flow for various
	 * metadata related flows.
	 */
	//Client Config
	public static final boolean CONFIG_CLIENT_CHECK_DIGESTS_DOWNLOAD = true;

	//Server Config
	public static final boolean CONFIG_SERVER_STORE_METADATA = true; //Config to store metadata always if provided, regardless if it needs to be verified or used in server flow
	/**
	 * These switches are compile-time constants, so changing one takes a rebuild of every class
	 * that reads it.
	 */
	public static final boolean CONFIG_SERVER_CHECK_DIGESTS_EACH_HOP = true; //Whether to checks digests on each hop
	public static final boolean CONFIG_SERVER_CHECK_DIGESTS_UPLOAD = true; //Whether to check digests on upload
	public static final boolean CONFIG_SERVER_CHECK_DIGESTS_POPULATE = true; //Whether to check digests on populate
	public static final boolean CONFIG_SERVER_CHECK_DIGESTS_TRANSFER = true; //Whether to check digests on transfer

	/** Suffix string to append to file GUIDs in order to generate a valid metadata GUID. */
	public static final String METADATA_SUFFIX = ".metadata";

	/**
	 * The HTTP headers, multi-part form data and multi-part form header are UTF-8 encoded
	 * all through this package.
	 */
	public static final String CHARSET = "UTF-8";
    
    /**
     * Name of the multi-part form part that carries the metadata.
     */
    public static final String FMS_FORMPART_METADATA = "FMS_FORMPART_METADATA";
    
    /**
     * content verification maximum attempts
     */
    public static final int CONTENT_VERIFICATION_MAX_ATTEMPT = 3;
    
	/*
	 * Following metadata keys are shared by client and server code.
     */
    public static final String TRANSPORT_SIZE_KEY = "xport.size";

    /**
     * These keys are shared with server code, so renaming one breaks metadata exchanged with peers
     * still using the old name.
     */
    public static final String TRANSPORT_DIGEST_KEY = "xport.digest";
    
    public static final String STORED_SIZE_KEY = "stored.size";

    public static final String STORED_DIGEST_KEY = "stored.digest";

    /**
     * This key is what genHeader writes the file UID under.
     */
    public static final String FILEGUID_KEY = "ticket.guid";
    ///This parameter specifies if the ticket is generated for binary transfer as opposed to metadata transfer.
    //value could be -> true or false
    public static final String BINARY_KEY = "ticket.binary";
    ///This parameter specifies if the ticket is generated for latest version of ticket.
    //value could be -> true or false  
    public static final String TICKET_VERSION_KEY = "ticket.version";

	/**
	 * Maximum size of metadata that will be transported between client and server in either
	 * the header or an HTTP form part.
	 */
	public static final int MAX_METADATA_SIZE = 1024 * 4;

    /**
	 * Due to the way this class is configured, it should not be instantiated.
	 */
	private MetadataConstants()
	{
		// Throwing here also stops instantiation through reflection.
		throw new UnsupportedOperationException();
	}
}
