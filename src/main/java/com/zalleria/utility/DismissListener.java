package com.zalleria.utility;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * On click.
	 *
	 * @param dialog the dialog
	 * @param which the clicked button
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
