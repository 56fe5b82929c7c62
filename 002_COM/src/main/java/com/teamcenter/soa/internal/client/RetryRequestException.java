/*
 * A checked exception that adds no fields or behaviour beyond Exception.
 */
package com.teamcenter.soa.internal.client;

public class RetryRequestException extends Exception {
}
