package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (a sign-in service): a failed login.
 */
public class FacebookException extends RuntimeException {
}
