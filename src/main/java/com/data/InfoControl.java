/*
 * Reads and writes string and boolean entries in a private SharedPreferences file. Each method
 * opens the file lazily and caches it, and the writers also cache one editor. Because of this, the
 * file name given on the first call is used for every later call, and later fileName arguments are
 * ignored.
 */
package com.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class InfoControl {

	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private Context context;

	public InfoControl(Context context){
		this.context = context;
	}
	public void setContent(String key, String value,String fileName) {
		
		if (sp == null) {
			sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putString(key, value);
		// commit writes synchronously before returning, so the value is on disk when setContent
		// returns.
		editor.commit();
	}
	
	public void deleteContent(String key,String filename){
		
		if (sp == null) {
			sp = context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		}
		
		if (editor == null) {
			editor = sp.edit();
		}
		editor.remove(key);
		editor.commit();
	}
	
	public void setContent(String key, Boolean value,String fileName) {
		
		if (sp == null) {
			sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public String getValue(String key,String fileName) {
		if (sp == null) {
			sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
	   // Returns null when the key is absent.
	   return sp.getString(key, null);
	}

	public Map<String, ?> getName(String filename){
		if (sp == null) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		}
		// Returns every entry in the file, of any stored type.
		return sp.getAll();
	}
}
