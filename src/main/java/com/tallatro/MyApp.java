/*
 * Application object created at process start that loads two global settings and prepares a
 * storage folder. onCreate first builds the folder path under external storage and stores it in
 * ConstVar.filePath. It then reads the saved music and sound switches into Record, turning each on
 * when no value is stored. The class also holds a Handler that other code can set and fetch.
 */
package com.tallatro;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.bean.Record;
import com.data.InfoControl;
import com.tools.ConstVar;
import com.tools.Debugs;

import java.io.File;
import java.util.Map;

/**
 * 
 * 应用程序入口，在应用程序启动时，系统将创建它的实例
 * 一般用来放置一些全局性的数据
 * 
 */
public class MyApp extends Application{
	
	String _SDCard = null;
	String path = "szmj";
	private Handler myhandler = null;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Make_path();
		Map<String, ?> saveinfo = new InfoControl(this).getName("record");
		// 读取背景音乐开关
		if(saveinfo.containsKey("music"))
		{
			// The stored value must be a Boolean, or the cast throws.
			Record.musicFlag = (Boolean)saveinfo.get("music");
			Debugs.debug("musicFlag = " + Record.musicFlag);
		}
		else
		{
			Record.musicFlag = true;
		}
		// 读取游戏音效开关
		if(saveinfo.containsKey("sound"))
		{
			Record.gameSoundFlag = (Boolean)saveinfo.get("sound");
			Debugs.debug("gameSoundFlag = " + Record.gameSoundFlag);
		}
		else
		{
			Record.gameSoundFlag = true;
		}
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		// Ends the whole process after a final garbage collection.
		Runtime.getRuntime().gc();
		System.exit(0);
	}
	
	// 低内存时由系统回调
	@Override
	public void onLowMemory()
	{
		Debugs.debug("in application onLowMemory!");
		super.onLowMemory();
	}
	
	public void Make_path() 
	{
		try 
		{
			 File SDFile = Environment.getExternalStorageDirectory();
			 
			 Log.v("loc","SDFile.getAbsolutePath():"+SDFile.getAbsolutePath());
			 
			 _SDCard =SDFile.getAbsolutePath()+File.separator;
			 
			 // ConstVar.filePath and _SDCard both end up as the storage root plus szmj with a
			 // trailing separator.
			 ConstVar.filePath = _SDCard + path + File.separator;
			 _SDCard += path + File.separator;
			 
			 File f = new File(_SDCard);
			 
			 if(!f.exists())
			 {
				 //没有SD卡目录
				  if(f.mkdirs())
				  {
						Log.v("loc","In Make_path 创建目录成功    目录:"+_SDCard);
				  }
			 }
        }
        catch(Exception e)
        {
            Log.v("loc","In Service Make_Path err:"+e.toString());
        }
	}
	
	public void setHandler(Handler theHandler)
	{
		myhandler = theHandler;
	}
	
	public Handler getHandler()
	{
		return myhandler;
	}
}
