/*
 * Holds the content authority, content URI and extra key that identify ticket data to the sync
 * framework.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class TicetsSynchronizationConst {
	public static final String TICKETS_AUTHORITY = "pl.bialystok.epodroznik.tickets.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + TICKETS_AUTHORITY + "/tickets");
	public static final String NEW_TICKETS_COUNT = "pl.epodroznik.tickets.new";
}
