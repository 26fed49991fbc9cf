/*
 * Picks Chinese text for the language "zh" and English text for every other locale.
 */
package com.zalleria.messages;

import com.zalleria.utility.LogUtil;

import java.util.Locale;

public final class StringsLoader {
	
	public static LocalizedStrings forLocale(Locale locale) {
		
		LocalizedStrings newStrings;
		
		// A null locale throws here, before any choice is made; the country is only logged and
		// plays no part in the choice.
		LogUtil.log("locale", locale.getCountry());
		LogUtil.log("language", locale.getLanguage());
		
		// Only the language is compared, so every "zh" region gets Chinese text.
		if(locale.getLanguage().equals("zh")) {
			newStrings = new ChineseStrings();
		} else {
			newStrings = new EnglishStrings();
		}
		
		return newStrings;
	}
}
