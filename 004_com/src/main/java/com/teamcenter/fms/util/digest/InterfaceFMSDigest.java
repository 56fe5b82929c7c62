package com.teamcenter.fms.util.digest;

public class InterfaceFMSDigest
{
}
