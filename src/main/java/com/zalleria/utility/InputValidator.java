package com.zalleria.utility;

/** Checks on what the user types into the PIN and e-mail dialogs. */
public final class InputValidator {

	public static boolean isNonEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/** Something before an '@', and a dotted domain after it, with no spaces. */
	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}
}
