package com.teamcenter.rac.pse.variants.sosvi;

public class NotSingleValueException extends Exception
{
}
