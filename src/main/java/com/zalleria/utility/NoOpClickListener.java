/*
 * A dialog click listener whose onClick has no effect, for buttons that need a listener but no
 * action.
 */
package com.zalleria.utility;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	NoOpClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Do nothing.
	}
}
