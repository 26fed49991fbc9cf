package com.zalleria.messages;

import com.zalleria.utility.LogUtil;

import java.util.Locale;

public final class StringsLoader {
	
	private static LocalizedStrings currentStrings;
	
	/**
	 * Any "zh" locale, such as zh_TW or zh_CN, gets Chinese text. Every other language, including
	 * an empty one, gets English. Each call builds a new instance.
	 */
	public static LocalizedStrings forLocale(Locale locale) {
		
		LocalizedStrings newStrings;
		
		// A null locale throws NullPointerException here, before any choice is made.
		LogUtil.log("locale", locale.getCountry());
		LogUtil.log("language", locale.getLanguage());
		
		if(locale.getLanguage().equals("zh")) {
			newStrings = new ChineseMessages();
			currentStrings = newStrings;
		} else {
			newStrings = new EnglishStrings();
			currentStrings = newStrings;
		}
		
		return newStrings;
	}
}
