/*
 * Fixed list of Facebook permission names; Arrays.asList makes it fixed-size, so adding or
 * removing throws.
 */
package com.melrelin.vdp.util;

import java.util.Arrays;
import java.util.List;

public class FacebookPermissions {

	public final static List<String> permissions = Arrays.asList("email", "user_birthday", "public_profile");
}
