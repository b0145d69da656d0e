/*
 * Stores and reads small user and app settings through Android SharedPreferences. Each getter or
 * setter opens a preferences file and reads or writes one entry in it. Most settings use their own
 * file, whose name is the same as the entry key. Writes use commit(), which writes to disk before
 * returning; its boolean result is ignored.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	/**
	 * Every call overwrites this shared field with the file it just opened, so it only holds the
	 * file used by the most recent call.
	 */
	private static SharedPreferences prefer;
	/**
	 * Name of the one fixed preferences file used by saveSystemVer and getSystemVer.
	 */
	private static final String STR_CAMERA_SYSTEMFIRM="system_firm";

	// key
	private static final String USER_NAME = "USER_NAME";
	private static final String USER_PASSWORD = "USER_PASSWORD";
	private static final String USER_TOKEN = "USER_TOKEN";
	private static final String USER_REFRESH_TOKEN = "USER_REFRESH_TOKEN";

	private static final String IS_AGREE_TREATY = "IS_AGREE_TREATY";
	private static final String IS_PLAY_WITH_NETWORK = "IS_PLAY_WITH_NETWORK";
	private static final String IS_FIRST_USE_NETWORK = "IS_FIRST_USE_NETWORK";
	

	// save/get device information
	public static void saveDeviceInformation(Context mContext, String prefKey,
			String tag, String value) {
		// The caller picks both the file (prefKey) and the entry within it (tag), so two callers
		// only share a value when both names match.
		prefer = mContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
		prefer.edit().putString(tag, value).commit();

	}

	/**
	 * Returns an empty string when the file or entry has never been written.
	 */
	public static String getDeviceInformation(Context mContext, String prefKey,
			String tag) {
		prefer = mContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
		return prefer.getString(tag, "");
	}

	/**
	 * Unlike saveDeviceInformation, the file here is fixed and prefKey only names the entry. This
	 * lets several version values sit together in one file.
	 */
	public static void saveSystemVer(Context mContext, String prefKey,
									 String value) {
		prefer = mContext.getSharedPreferences(STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE);
		prefer.edit().putString(prefKey, value).commit();

	}

	/**
	 * A missing entry reads as the string "0", not an empty string.
	 */
	public static String getSystemVer(Context mContext, String prefKey) {
		prefer = mContext.getSharedPreferences(STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE);
		return prefer.getString(prefKey, "0");
	}

	/**
	 * The token and the refresh token below live in separate files, each named after its own key.
	 */
	public static void saveToken(Context mContext, String token) {
		prefer = mContext.getSharedPreferences(USER_TOKEN, Context.MODE_PRIVATE);
		prefer.edit().putString(USER_TOKEN, token).commit();
	}

	/**
	 * Returns an empty string until saveToken has stored a value.
	 */
	public static String getToken(Context mContext) {
		prefer = mContext.getSharedPreferences(USER_TOKEN, Context.MODE_PRIVATE);
		return prefer.getString(USER_TOKEN, "");
	}

	public static void saveRefreshToken(Context mContext, String refreshToken) {
		prefer = mContext.getSharedPreferences(USER_REFRESH_TOKEN, Context.MODE_PRIVATE);
		prefer.edit().putString(USER_REFRESH_TOKEN, refreshToken).commit();
	}

	public static String getRefreshToken(Context mContext) {
		prefer = mContext.getSharedPreferences(USER_REFRESH_TOKEN, Context.MODE_PRIVATE);
		return prefer.getString(USER_REFRESH_TOKEN, "");
	}

	/**
	 * Stored as a plain string entry, the same way as the username.
	 */
	public static void savePwd(Context mContext, String pwd) {
		prefer = mContext.getSharedPreferences(USER_PASSWORD, Context.MODE_PRIVATE);
		prefer.edit().putString(USER_PASSWORD, pwd).commit();
	}

	public static String getPwd(Context mContext) {
		prefer = mContext.getSharedPreferences(USER_PASSWORD, Context.MODE_PRIVATE);
		return prefer.getString(USER_PASSWORD, "");
	}

	public static void saveUsername(Context mContext, String username) {
		prefer = mContext.getSharedPreferences(USER_NAME, Context.MODE_PRIVATE);
		prefer.edit().putString(USER_NAME, username).commit();
	}

	public static String getUsername(Context mContext) {
		prefer = mContext.getSharedPreferences(USER_NAME, Context.MODE_PRIVATE);
		return prefer.getString(USER_NAME, "");
	}
	//app用户协议条款
	public static void saveIsAgreeTreaty(Context mContext, boolean f) {
		// Stores the user's choice on the app's terms of use.
		prefer = mContext.getSharedPreferences(IS_AGREE_TREATY,
				Context.MODE_PRIVATE);
		prefer.edit().putBoolean(IS_AGREE_TREATY, f).commit();
	}

	/**
	 * Reads false until saveIsAgreeTreaty(true) has been committed.
	 */
	public static boolean getIsAgreeTreaty(Context mContext) {
		prefer = mContext.getSharedPreferences(IS_AGREE_TREATY,
				Context.MODE_PRIVATE);
		return prefer.getBoolean(IS_AGREE_TREATY, false);
	}

	//播放时的流量使用
	public static void setIsAllowPlayWithNetwork(Context mContext, boolean f) {
		// Stores whether playback may use the mobile network.
		prefer = mContext.getSharedPreferences(IS_PLAY_WITH_NETWORK,
				Context.MODE_PRIVATE);
		prefer.edit().putBoolean(IS_PLAY_WITH_NETWORK, f).commit();
	}

	public static boolean isAllowPlayWithNetwork(Context mContext) {
		
		prefer = mContext.getSharedPreferences(IS_PLAY_WITH_NETWORK,
				Context.MODE_PRIVATE);
		return prefer.getBoolean(IS_PLAY_WITH_NETWORK, false);//默认非
	}
	
	public static void setIsFirstUseNetwork(Context mContext, boolean f) {
		prefer = mContext.getSharedPreferences(IS_FIRST_USE_NETWORK,
				Context.MODE_PRIVATE);
		prefer.edit().putBoolean(IS_FIRST_USE_NETWORK, f).commit();
	}

	/**
	 * Unlike the other boolean flags, this one defaults to true, so it reads true until
	 * setIsFirstUseNetwork(false) has been stored.
	 */
	public static boolean isFirstUseNetwork(Context mContext) {
		prefer = mContext.getSharedPreferences(IS_FIRST_USE_NETWORK,
				Context.MODE_PRIVATE);
		return prefer.getBoolean(IS_FIRST_USE_NETWORK, true);//默认首次
	}
}
