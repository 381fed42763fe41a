/*
 * Holds the content authority and content URI that identify user data to the sync framework.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class UserDataSynchronizationConst {
	public static final String USER_DATA_AUTHORITY = "pl.bialystok.epodroznik.userdata.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + USER_DATA_AUTHORITY + "/tickets");
}
