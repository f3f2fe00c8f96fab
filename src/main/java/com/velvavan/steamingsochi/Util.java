/*
 * Reads and writes string values in SharedPreferences; SetValue uses commit, so the write is done
 * before it returns.
 */
package com.velvavan.steamingsochi;

import android.content.Context;

public class Util {

	// 저장된 값이 없으면 ""
	static String GetValue(Context context, String szFile, int iMode,
			String szKey) {
		return context.getSharedPreferences(szFile, iMode).getString(szKey, "");
	}

	static void SetValue(Context context, String szFile, int iMode,
			String szKey, String szValue) {
		context.getSharedPreferences(szFile, iMode).edit()
				.putString(szKey, szValue).commit();
	}
}
