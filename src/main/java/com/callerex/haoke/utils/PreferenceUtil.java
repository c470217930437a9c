/*
 * Reads, writes and clears whole SharedPreferences files by name, in private mode, through the
 * Context given to the constructor.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**【SharedPreferences配置工具】】
 */
public class PreferenceUtil {
	
	Context context;
    
    public PreferenceUtil(Context context){
    	this.context=context;
    }
    
    /**将map数组保存成SharePreferences(支持Boolean、Float、Integer、Long、String类型的值)
     * @param fileName sp文件名
     * @param map map集合
     * @return 是否插入成功
     */
    public boolean saveSharePreference(String fileName, Map<String,Object> map) 
    { 
        SharedPreferences pre=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=pre.edit();
        // Values of any type other than the five checked below, including null, are skipped
        // without error, and keys not in the map keep their stored values.
        for(Map.Entry<String,Object> entry:map.entrySet()) 
        { 
            String key=entry.getKey();
            Object value=entry.getValue();
            if(value instanceof Boolean) {
            	edit.putBoolean(key, (Boolean)value);
            }else if(value instanceof Float) {
            	edit.putFloat(key, (Float)value);
            }else if(value instanceof Integer) {
            	edit.putInt(key, (Integer)value);
            }else if(value instanceof Long) {
            	edit.putLong(key, (Long)value);
            }else if(value instanceof String) {
            	edit.putString(key, (String)value);
            } 
        } 
        // commit writes synchronously and reports whether it succeeded, and that becomes this
        // method's result.
        return edit.commit(); 
    } 

    /**获取指定名称sp中保存的全部数据
     * @param fileName sp文件名
     * @return 获取保存的数据
     */
    public Map<String,?> getSharePreference(String fileName) 
    { 
        SharedPreferences pref=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns every entry in the named file; a file with nothing saved gives an empty map.
        return  pref.getAll();
    } 
    
    /**清除指定名称sp数据
     * @param fileName sp文件名
     * @return 是否清除成功
     */
    public boolean clearSharePreference(String fileName) { 
        SharedPreferences pref=context.getSharedPreferences(fileName, Context.MODE_PRIVATE); 
        // Removes every key in that file, not only the keys written by saveSharePreference.
        return pref.edit().clear().commit();
    } 
}
