package org.brinorel.qms.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * @return true only for a text that strictly parses as MM-dd-yyyy; false for null.
	 */
	public static boolean isValidDate(String text) {
		// Two-digit fields are needed because the parser also accepts "3-15-2027". "02-30-2027"
		// passes this test but fails the parse.
		if (text == null || !text.matches("\\d{2}-\\d{2}-\\d{4}")) return false;
		try {
			getDate(text, "MM-dd-yyyy");
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Parses the whole text with the pattern, without lenience: a day or month out of range, or
	 * text left over, is an error.
	 */
	public static Date getDate(String text, String pattern) throws ParseException {
		// A new format is made on each call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// This form of parse returns null instead of throwing. For "03-15-2027x" the index stops
		// at 10 of 11, so the text is rejected.
		if (date == null || position.getIndex() != text.length()) {
			// The error index is -1 after a successful parse, so max picks the stop index.
			throw new ParseException(text, Math.max(position.getErrorIndex(), position.getIndex()));
		}
		return date;
	}
}
