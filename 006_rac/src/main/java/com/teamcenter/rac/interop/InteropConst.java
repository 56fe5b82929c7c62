/*
 * Holds constants shared by the interop code: log level names, command line option prefixes, data
 * and file type codes, and preference names. It also has a helper that expands one log level into
 * the cumulative list of levels it enables.
 */
package com.teamcenter.rac.interop;

public final class InteropConst {
	/**
	 * WARN and WARN_LOG_LEVEL hold the same text, since warn is the least verbose level and
	 * enables no other.
	 */
	public static final String DEBUG = "interop_debug";
	public static final String INFO = "interop_info";
	public static final String WARN = "interop_warn";
	public static final String WARN_LOG_LEVEL = "interop_warn";
	/**
	 * Each level list includes every less verbose level, so info also enables warn, and debug
	 * enables all three.
	 */
	public static final String INFO_LOG_LEVEL = "interop_warn,interop_info";
	public static final String DEBUG_LOG_LEVEL = "interop_warn,interop_info,interop_debug";
	/**
	 * Options ending in = take their value appended directly, as in -role= followed by the role;
	 * -passthrough and -opts carry no =.
	 */
	public static final String INTEROP_SSO_LOGIN_URL_OPTION = "-sso_login_url=";
	public static final String INTEROP_SSO_APP_ID_OPTION = "-sso_app_id=";
	public static final String INTEROP_TCCS_ENV_NAME_OPTION = "-tccs_env_name=";
	public static final String INTEROP_ROLE_OPTION = "-role=";
	public static final String INTEROP_PASSTHROUGH_OPTION = "-passthrough";
	public static final String INTEROP_OPTS_OPTION = "-opts";
	public static final String INTEROP_RETRIEVE_OPTION = "-retrieve=";
	public static final String INTEROP_CORBA_OPTION = "-corba_ior_file=";
	public static final String INTEROP_SOA_CORBA_OPTION = "-soa_iiop_string=";
	public static final String INTEROP_SOA_URL_OPTION = "-soa_url=";
	public static final String INTEROP_HTTP_URL_OPTION = "-http_url=";
	public static final String INTEROP_HTTP_COOKIE_OPTION = "-http_cookie=";
	public static final String INTEROP_HTTP_VMID_OPTION = "-http_vmid=";
	public static final String INTEROP_CORBA_SOA_IOR_OPTION = "-corba_soa_ior_file=";
	public static final String INTEROP_NX_LOCALE_OPTION = "-nl=";
	public static final String DEFAULT_UG = "UGMGR";
	/**
	 * The data type codes here and the file kinds after them are separate numberings that both use
	 * the values 1 to 3.
	 */
	public static final int UGMGR_INTEROP_BKM_TYPE = 1;
	public static final int PV_INTEROP_BKM_TYPE = 2;
	public static final int UGMGR15_INTEROP_DATA_TYPE = 3;
	public static final int PV_INTEROP_DATA_TYPE = 4;
	public static final int OTHER_TYPE = 5;
	public static final int VMU_INTEROP_VVI_TYPE = 6;
	public static final int BOOKMARK_FILE = 1;
	public static final int IOR_FILE = 2;
	public static final int TEXT_FILE = 3;
	public static final String APP_ID_OPTION = "-application_id=TcEng";
	public static final String USER_ACTION_FLAGS_OPTION = "-user_action_flags=";
        /**
         * Flag values kept as hexadecimal text rather than as ints.
         */
        public static final String OPEN_FROM_NON_STRUCTURE_AWARE_APP = "0x0";
        public static final String OPEN_FROM_STRUCTURE_AWARE_APP = "0x1";
        
        public static final String CURRENT_CUSTOMER_ENVIRONMENT_OPTION = "-current_customer_environment=";
	public static final String  NXBASEDIR="-nxbasedir=";
	public static final String  TC_NX_CURRENT_ENVIRONMENT = "TC_NX_Current_Environment";
        public static final String NXLOCATION = "TC_NX_Location_for_";
        public static final String TC_NX_Environments = "TC_NX_Environments";
        public static final String ENV = "-env=";
        public static final String TC_NX_OEM_DEFINITION_DIR = "TC_NX_OEM_DEFINITION_DIR";
	public static final String oemEnvDir = "-oem_environment_directory=";

	private InteropConst() {
	}

	/**
	 * Matching is case-insensitive, so INTEROP_INFO returns interop_warn,interop_info; an unknown
	 * level returns null, and logLevel must not be null because equalsIgnoreCase is called on it.
	 */
	public static String validLogLevel(String logLevel) {
		String currentLogLevel = null;
		if (logLevel.equalsIgnoreCase("interop_debug")) {
			currentLogLevel = "interop_warn,interop_info,interop_debug";
		} else if (logLevel.equalsIgnoreCase("interop_info")) {
			currentLogLevel = "interop_warn,interop_info";
		} else if (logLevel.equalsIgnoreCase("interop_warn")) {
			currentLogLevel = "interop_warn";
		}
		return currentLogLevel;
	}
}
