/*
 * Carries no fields, so a request built from it holds no parameters.
 */
package com.teamcenter.schemas.core._2008_03.session;

public class GetFavoritesInput
{
}
