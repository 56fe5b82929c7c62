package com.teamcenter.presentation.gateway.service;

/**
 * Stand-in for GatewayService of the server's client library, outside code.
 */
public class GatewayService
{
}
