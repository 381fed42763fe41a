/*
 * Holds the content authority, content URI and extra key that identify the money box data to the
 * sync framework.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class MoneyBoxConst {
	public static final String MONEYBOX_AUTHORITY = "pl.bialystok.epodroznik.moneybox.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + MONEYBOX_AUTHORITY + "/moneybox");
	public static final String NEW_TICKETS_COUNT = "pl.epodroznik.moneybox.new";
}
