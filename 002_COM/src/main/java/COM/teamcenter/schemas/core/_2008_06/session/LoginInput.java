package com.teamcenter.schemas.core._2008_06.session;

public class LoginInput
{
}
