/*
 * Keeps one process-wide player for looping background music and a pool of short effects. Music
 * on/off and the current track are remembered, so turning music back on or resuming rebuilds the
 * MediaPlayer from curRawId. loadPool must run before playSound can make any sound;
 * releaseResource frees both players and drops the singleton so the next getInstance starts fresh.
 */
package com.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Background music in a MediaPlayer and the
 * desk's effects in a SoundPool. Effect id n plays the raw resource named "s" + n; ids without
 * such a resource are silent.
 */
public class SoundPlayer {
	/**
	 * Cleared by releaseResource under the class lock that getInstance also takes.
	 */
	private static SoundPlayer instance = null;

	private Context context;
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer = null;
	private volatile SoundPool soundPool = null;
	/**
	 * Maps an effect id to the SoundPool sample id; concurrent because playSound reads it without
	 * the object lock.
	 */
	private Map<Short, Integer> soundMap = new ConcurrentHashMap<Short, Integer>();
	private boolean musicFlag = true;	//背景音乐开关
	private boolean soundFlag = true;	//音效开关
	/**
	 * 0 means no track to restart on resume.
	 */
	private int curRawId = 0;			//当前背景音乐
	private boolean curLoop = true;

	private SoundPlayer(Context ctx) {
		context = ctx;
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized SoundPlayer getInstance(Context ctx) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold an Activity.
			Context app = ctx.getApplicationContext();
			instance = new SoundPlayer(app != null ? app : ctx);
		}
		return instance;
	}

	public void setBackGroundMusicFlag(boolean flag) {
		musicFlag = flag;
		if (flag) {
			resumeBackGroundSound();
		} else {
			pauseBackGroundSound();
		}
	}

	public void setPlaySoundFlag(boolean flag) {
		soundFlag = flag;
	}

	/** 换背景音乐; 音乐关闭时只记下, 打开时再播放 */
	public synchronized void startBackGroundSound(int rawId, boolean loop) {
		// The old player is released even when music is off, so the new track is only recorded and
		// starts later through resumeBackGroundSound.
		releasePlayer();
		curRawId = rawId;
		curLoop = loop;
		if (!musicFlag) {
			return;
		}
		try {
			mediaPlayer = MediaPlayer.create(context, rawId);
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(loop);
				mediaPlayer.start();
			}
		} catch (Exception e) {
			Debugs.debug("startBackGroundSound err:" + e.toString());
			releasePlayer();
		}
	}

	public synchronized void pauseBackGroundSound() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			Debugs.debug("pauseBackGroundSound err:" + e.toString());
		}
	}

	public synchronized void resumeBackGroundSound() {
		if (!musicFlag) {
			return;
		}
		// No player exists after music was off at start or after a failed create; the stored track
		// is started afresh if there is one.
		if (mediaPlayer == null) {
			if (curRawId != 0) {
				startBackGroundSound(curRawId, curLoop);
			}
			return;
		}
		try {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			Debugs.debug("resumeBackGroundSound err:" + e.toString());
		}
	}

	public synchronized void stopBackGroundSound() {
		releasePlayer();
		// Clearing the track stops a later resume from restarting it.
		curRawId = 0;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 装入牌桌用到的音效: 牌值, 牌值+768, 256-263, 512-519, 288-290 */
	@SuppressWarnings("deprecation")
	public synchronized void loadPool() {
		if (soundPool != null) {
			return;
		}
		// Up to 8 effects can sound at once on the music stream.
		SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		String pkg = context.getPackageName();
		// Suits 0x10, 0x20 and 0x30 with values 1 to 9, e.g. 0x21 is 33, loading "s33" and "s801"
		// (33 plus 768).
		for (int suit = 0x10; suit <= 0x30; suit += 0x10) {
			for (int v = 1; v <= 9; v++) {
				load(pool, pkg, suit + v);
				load(pool, pkg, suit + v + 768);
			}
		}
		for (int i = 0; i < 8; i++) {
			load(pool, pkg, 256 + i);
			load(pool, pkg, 512 + i);
		}
		for (int i = 288; i <= 290; i++) {
			load(pool, pkg, i);
		}
		// Published only after every load, so playSound stays silent until the whole set is
		// queued.
		soundPool = pool;
	}

	private void load(SoundPool pool, String pkg, int id) {
		try {
			int res = context.getResources().getIdentifier("s" + id, "raw", pkg);
			if (res != 0) {
				// SoundPool loads asynchronously, so an effect played right after loadPool may not
				// sound yet.
				soundMap.put((short) id, pool.load(context, res, 1));
			}
		} catch (Exception e) {
			Debugs.debug("loadPool err:" + e.toString());
		}
	}

	public void playSound(short id) {
		// Read once so the null check and the play use the same pool.
		SoundPool pool = soundPool;
		Integer sid = soundMap.get(id);
		if (!soundFlag || pool == null || sid == null) {
			return;
		}
		// Full volume on both channels, priority 0, no loop, normal rate.
		pool.play(sid, 1, 1, 0, 0, 1);
	}

	public int getCurrentVol() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setCurrentVol(byte vol) {
		try {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		} catch (Exception e) {
			Debugs.debug("setCurrentVol err:" + e.toString());
		}
	}

	/** 释放音乐和音效; 之后getInstance会重新建一个 */
	public void releaseResource() {
		synchronized (SoundPlayer.class) {
			instance = null;
		}
		synchronized (this) {
			releasePlayer();
			curRawId = 0;
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
			soundMap.clear();
		}
	}
}
