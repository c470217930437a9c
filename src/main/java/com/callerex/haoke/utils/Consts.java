/*
 * App-wide constants: server base URLs, directory paths under external storage, preference file
 * names and keys, intent extra keys, message codes and broadcast action strings. The non-literal
 * fields (the storage paths, TOKEN and STUDENT) are computed once when the class initializes.
 * STUDENT therefore holds whatever StorageManager loaded at that moment. ABCD maps an option
 * number to its letter, with index 0 as a placeholder, so option 1 is "A" and option 15 is "O".
 */
package com.callerex.haoke.utils;

import android.os.Environment;

import com.example.haoke.entity.Student;

/**
 * 常量池
 *
 */
public class Consts {
	// 域名
	public static final String domainPHP = "http://api.site.example";
	public static final String zhouqing="http://www.site.example";
	// 存储点
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().toString() + "/haoke";
	/**
	 * The cache, storage and image directories all sit beneath ROOT_PATH, which is read from
	 * external storage once at class initialization.
	 */
	public static final String PATH_FILE_CACHE = ROOT_PATH + "/cache";
	public static final String PATH_STORAGE = ROOT_PATH + "/storage";
	public static final String PATH_IMAGE = ROOT_PATH + "/images";
	public static final String DATABASE = "Database";
	
	// 网络加密
	public static final String TOKEN = SecurityUtil.encodeByMD5("www.site.example.app");
	/**
	 * TOKEN above is computed once at class load by SecurityUtil.encodeByMD5 from a fixed string,
	 * so its value stays the same for the life of the process.
	 */
	public static final String INTENT_SUBJECT_ID = "INTENT_SUBJECT_ID";
	
	//本地数据常量
	public static final String PREFERENCE_FILENAME_HAS_NEW_VERSION = "new_version";
	public static final String PREFERENCE_FILENAME_VERSION_INFO = "versin_info";
	public static final String PREFERENCE_FILENAME_TESTPAPER = "testpaper";
	public static final String PREFERENCE_FILENAME_AUTHTOKEN = "authToken";
	public static final String PREFERENCE_FILENAME_USER = "user";
	public static final String PREFERENCE_FILENAME_SUBJECT = "subject";
	
	
	//sharedPreference key
	public static final String PREFERENCE_KEY_HAS_NEW_VERSION = "PREFERENCE_KEY_HAS_NEW_VERSION";
	public static final String PREFERENCE_KEY_TEST_POSITION = "PREFERENCE_KEY_TEST_POSITION";
	public static final String PREFERENCE_KEY_ISTESTING = "PREFERENCE_KEY_ISTESTING";
	public static final String PREFERENCE_KEY_ISTESTING_TYPE = "PREFERENCE_KEY_ISTESTING_TYPE";
	
	
	
	//选择的班级
	public static final String PREFERENCE_KEY_CHOOSE_CLASS_ID = "PREFERENCE_KEY_CHOOSE_CLASS";
	public static final String PREFERENCE_KEY_CHOOSE_CLASS_NAME = "PREFERENCE_KEY_CHOOSE_CLASS_NAME";
	
	
	
	
	// stu本地登陆
	public static final Student STUDENT = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
	
	
	/**
	 * This is a compile-time constant, so STUDENT above can use its value 101 even though this
	 * declaration comes later.
	 */
	public static final int SAVE_TYPE_STUDENT = 101;
	public static final int SAVE_TYPE_TESTPAPER = 102;
	
	// intent
	public static final String INTENT_USER_DETAIL = "userdetail";
	public static final String INTENT_FROM_TO = "fromto";
	public static final String INTENT_FROM_SHUIPINGCESHI = "fromshuipingceshi";
	public static final String INTENT_FROM_REALTESTPAPER = "INTENT_FROM_REALTESTPAPER";
	public static final String INTENT_FROM_ZHISHIDIAN = "fromzhishidian";
	public static final String INTENT_FROM_HOMEWORK = "fromhomework";
	public static final String INTENT_FROM_MEIRILIANXI = "frommeirilianxi";
	public static final String INTENT_FROM_GUFEN = "INTENT_FROM_GUFEN";
	public static final String INTENT_FROM_LIANKAO = "INTENT_FROM_LIANKAO";
	public static final String INTENT_FROM_CACHE = "cache";
	public static final String INTENT_TESTDETAIL = "listtestdetail";
	public static final String INTENT_PHONE_NUMBER = "phonenumber";

	
	// 用户登陆的缓存
	public static final String EXTRA_SAFE_CODE= "safe_code";
	public static final String EXTRA_PHONENUMBER = "phone_number";
	public static final String EXTRA_LOGINFROGETPWD = "loginfrogetpwd";
	public static final String EXTRA_LOGINREG = "loginreg";
	public static final String EXTRA_LOGIN = "login";
	
	public static final String PREFERENCE_KEY_PHONE = "phone";
	public static final String PREFERENCE_KEY_PWD = "password";
	public static final String PREFERENCE_KEY_LOGIN_TYPE = "login_type";
	public static final String PREFERENCE_KEY_USER = "user";
	
	
	public static final String PREFERENCE_KEY_VERSION = "version";
	public static final String PREFERENCE_KEY_ISLOGIN = "islogin";
	/**
	 * Success is 2 and error is 1; NET_ERROR is -1, which lies outside both.
	 */
	public static final int MSG_SUCCESS = 2;
	public static final int MSG_ERROR = 1;
	
	public static final int NET_ERROR = -1;
	/**
	 * This is user-facing text shown for a network failure.
	 */
	public static final String STRING_MSG_NET_ERROR = "网络链接异常，请检查";
	public static final String USER_SIGN_TIME = "usersigntime";
	
	/**
	 * These are custom action strings marking the start and end of a thread.
	 */
	public static final String ACTION_THREAD_START = "android.intent.myintent.threadstart";
	public static final String ACTION_THREAD_END = "android.intent.myintent.threadend";
	// 选项字母
	public static final String[] ABCD = { "0", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O" };
}
