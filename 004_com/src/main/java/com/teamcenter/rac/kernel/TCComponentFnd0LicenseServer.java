/*
 * Holds public static strings that name the license server properties: name, host, port, protocol,
 * hosting site and failover servers.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0LicenseServer extends TCComponent {
	
	
	public static String name = "fnd0name";
	public static String host_name = "fnd0host_name";
	public static String server_port = "fnd0license_port";
	public static String protocol = "fnd0protocol";
	public static String hosting_site = "fnd0site";
	public static String failover_servers = "fnd0FailoverLicenseServers";
	
}
