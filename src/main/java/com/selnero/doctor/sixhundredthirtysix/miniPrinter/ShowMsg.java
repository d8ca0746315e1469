package com.selnero.doctor.sixhundredthirtysix.miniPrinter;

import android.app.AlertDialog;
import android.content.Context;

import com.epson.epos2.Epos2Exception;

/**
 * Tells the user that a receipt-printer step failed.
 */
public class ShowMsg {

	/**
	 * A dialog naming the failed step (connect, start, Printer...) and the reason.
	 */
	public static void showException(Exception e, String method, Context context) {
		String reason;
		if (e instanceof Epos2Exception)
			reason = "printer error " + ((Epos2Exception) e).getErrorStatus();
		else
			reason = e.toString();
		try {
			new AlertDialog.Builder(context)
					.setTitle("Printer")
					.setMessage(method + " failed: " + reason)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} catch (Exception windowError) {
			// a context that cannot carry a dialog
		}
	}
}
