/*
 * Hosts the game table on a SurfaceView. While the surface exists, a background FlushThread
 * redraws the Desk about every 50 ms, and touch events pass to the Desk from the UI thread. The
 * Desk reports back through OnSendMsgListener callbacks, which this class mostly forwards to the
 * listener set by setOnSendMsgToHallListener. Outgoing messages are kept in a four-slot ring so
 * SendLeftMsg can resend the ones newer than a given index, and SendMsg holds back while state is
 * true. Losing the surface sets pauseFlag, which mutes sounds and lets notices become system
 * notifications; surfaceCreated clears those again.
 */
package com.tallatro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bean.MsgStyle;
import com.tools.Debugs;
import com.tools.Tool;

import java.util.ArrayList;

public class GameMJ extends SurfaceView implements SurfaceHolder.Callback,
        Desk.OnSendMsgListener {
    /**
     * 事件监听器 向游戏的管理器发送数据
     */
    private OnSendMsgToHallListener listener;
    private FlushThread thread = null;
    private SurfaceHolder mHolder = null;
    /**
     * Loop condition for FlushThread. It is set true in surfaceCreated before the thread starts,
     * and false in surfaceDestroyed and closeGame, so the loop ends after its current frame.
     */
    private boolean isRunning = false;
    /**
     * A zero-length array used only as the monitor for onTouchEvent's timed wait; closeGame nulls
     * it.
     */
    private byte lock[] = new byte[0];
    /**
     * True from surfaceDestroyed until the next surfaceCreated; while set, PlaySound does nothing
     * and ShowNotice posts notifications.
     */
    private boolean pauseFlag = false;
    // 最后一次发送的消息
    private byte last_msg[][] = null;
    /**
     * The next slot SendMsg writes, which is also the oldest saved message once all four slots are
     * filled; the modulo keeps it in 0..3.
     */
    private byte last_msg_tail = 0;
    /**
     * While true, SendMsg waits; SendLeftMsg sets it back to false after resending. It is public,
     * and nothing shown here sets it to true.
     */
    public boolean state = false;
    private Context context;
    NotificationManager notificationManager;

    /**
     * Each callback runs on whichever thread called the matching method of this class.
     */
    public interface OnSendMsgToHallListener {
        // 向游戏管理发送消息
        void SendMsgToHall(byte[] msg);

        void resumeBackGroundMusic(boolean pauseFlag);

        // 从桌子传来音效
        void PlayGameSound(short rid);

        // 退出提示
        void UserExitTipToHall();

        // 设置按钮
        void SettingButtonToHall();

        // 聊天按钮
        void ChatToHall(byte seatNO);

        // 返回大厅按钮
        void BackButtonToHall();

        void StopBackgroundSoundToHall();

        void showZhanjiToHall(StringBuffer[] sb, ArrayList<Integer> imageMa, ArrayList<String> list,
                ArrayList<Integer> maMoney, int isUpdate);

        void closeZhanji();

    }

    /**
     * Drawn by FlushThread, fed by onTouchEvent and dealmsg, and set to null by closeGame; each of
     * those users checks it for null.
     */
    public Desk desk;

    public GameMJ(Context context) {
        super(context);
        Debugs.debug("gameMJ-->11");
        this.context = context;

        setFocusable(true);
        mHolder = getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);

        // Sets a 16-bit pixel format for the surface.
        mHolder.setFormat(PixelFormat.RGB_565);

        mHolder.addCallback(this);
        this.setKeepScreenOn(true);// 保持屏幕常亮

        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Debugs.debug("gameMJ-->22");
        desk = new Desk(this.context);
        Debugs.debug("gameMJ-->33");
        // 设置桌子的消息监听器
        desk.setOnSendMsgListener(GameMJ.this);

        // The slots start non-null, so SendLeftMsg reads all four even before four messages have
        // been sent. SendMsg later puts the caller's own array into each slot.
        last_msg = new byte[4][Tool.MSG_LEN];
    }

    /**
     * 接收消息的发送管理器对象
     * 
     * @param thelistener
     */
    public void setOnSendMsgToHallListener(OnSendMsgToHallListener thelistener) {
        this.listener = thelistener;
    }

    /**
     * Does nothing unless paused. Every call posts under id 0, so a new notice replaces the
     * previous one, and tapping it brings PhoneMajiongActivity forward as a single top. The
     * vibrate pattern waits 0 ms, vibrates 100, pauses 200 and vibrates 300.
     */
    private void notify(String str) {
        if (pauseFlag) {
            Notification n = new Notification();
            n.icon = R.drawable.ic_launcher;
            n.tickerText = str;
            n.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除此通知
            n.vibrate = new long[] { 0, 100, 200, 300 };
            Intent intent = new Intent(context, PhoneMajiongActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            n.setLatestEventInfo(context, "\u4ed9\u6843\u6643\u6643", str,
                    pendingintent);
            notificationManager.notify(0, n);
        }
    }

    private void myDraw(Canvas canvas) {
        if (desk != null)
            desk.onDraw(canvas);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Clears notices posted while in the background, clears pauseFlag and resumes the music before
     * drawing starts again.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Debugs.debug("set running1");
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            pauseFlag = false;
            if (listener != null) {
                listener.resumeBackGroundMusic(pauseFlag);
            }
            // isRunning must be true before the thread starts, or its loop ends at once.
            isRunning = true;
            if (desk != null) {
                desk.deskInfo.isBackGround = false;
            }
            // A thread is created only when none exists; surfaceDestroyed nulls the field after
            // joining.
            if (thread == null) {
                if (mHolder == null) {
                    mHolder = this.getHolder();
                    mHolder.addCallback(this);
                }
                if (mHolder != null) {
                    thread = new FlushThread(mHolder, this);

                    // 启动线程
                    thread.start();

                    // Sleeps 1 s on the calling thread after the draw loop starts.
                    Thread.sleep(1000);
                }
            }

        } catch (Exception e) {
            Debugs.debug("Exception in surfaceCreated err:" + e.toString());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Debugs.debug("set running2");
        pauseFlag = true;

        if (listener != null) {
            listener.resumeBackGroundMusic(pauseFlag);
        }
        isRunning = false;
        if (desk != null) {
            desk.deskInfo.isBackGround = true;
            desk.checkNextThing();
        }
        if (thread != null) {
            try {
                // Waits for the draw loop to see isRunning false and exit, so no frame is drawn on
                // a destroyed surface. While the desk lock is set, the thread stays in its post
                // loop and this join waits as well.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        thread = null;
    }

    /**
     * 关闭游戏
     */
    public void closeGame() {
        // Setting the desk lock stops FlushThread from drawing, and the 200 ms sleep gives a frame
        // in progress time to finish. Once desk is null, the thread's wait loop ends and it posts
        // the canvas it holds. Afterwards onTouchEvent synchronizes on a null lock, which throws
        // and is caught and logged.
        isRunning = false;
        desk.deskInfo.lock = true;
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (desk != null) {
            desk.destroyDesk();
            desk = null;
        }
        if (mHolder != null) {
            mHolder = null;
        }
        if (lock != null) {
            lock = null;
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationManager = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (thread != null) {
            thread = null;
        }
    }

    public void resumeGame() {

    }

    public void reStartGame() {

    }

    // 绘图
    private class FlushThread extends Thread {
        private final SurfaceHolder holder;

        private final GameMJ gameView;

        private Canvas canvas;

        /**
         * Target frame period in ms, about 20 frames a second.
         */
        private long span = 50;

        public FlushThread(SurfaceHolder holder, GameMJ gameView) {
            this.gameView = gameView;
            this.holder = holder;

        }

        @Override
        public void run() {

            // Each pass locks the whole surface, draws unless the desk lock is set, then sleeps
            // out the rest of the 50 ms. A 20 ms frame sleeps 30 ms; a 60 ms frame does not sleep.
            while (isRunning) {
                long startTime = System.currentTimeMillis();
                try {
                    // 获得Canvas对象
                    canvas = holder.lockCanvas(null);
                    if (canvas != null) {
                        synchronized (holder) {
                            if (desk != null) {
                                // While the desk lock is set the frame is skipped, but the canvas
                                // is still posted in finally.
                                if (!desk.deskInfo.lock) {
                                    gameView.myDraw(canvas);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Debugs.debug("Exception in FlushThread err:"
                            + e.toString());
                } finally {

                    if (canvas != null) {
                        // Holds the canvas, checking every 10 ms, until the desk lock clears; the
                        // loop also ends when closeGame sets desk to null.
                        while (desk != null) {
                            if (desk.deskInfo.lock) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                break;
                            }
                        }
                        // 释放canvas
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                long endTime = System.currentTimeMillis();

                int diffTime = (int) (endTime - startTime);

                if (diffTime < span) {
                    try {
                        Thread.sleep(span - diffTime);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // After passing the event to the desk, the UI thread waits up to 50 ms on lock, which
            // spaces out touch handling. The method returns true, so every event counts as
            // consumed.
            synchronized (lock) {
                /*
                 * obtain the lock
                 */
                try {
                    Debugs.debug("onTouchEvent");
                    if (desk != null) {
                        desk.onTouch(event);
                    }
                    /*
                     * the time to sleep. the object maybe wake up with the
                     * method notify by others
                     */
                    lock.wait(50);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Debugs.debug("Exception in onTouchEvent err:" + e.toString());
        }
        return true;
    }

    /**
     * 处理消息
     * 
     * @param msg
     */
    public void dealmsg(MsgStyle msg) {

        if (desk != null) {
            desk.DealMsg(msg);
        }
    }

    /**
     * 补发消息 index 大于 msgindex 的已保存消息按顺序重新发送
     */
    public void SendLeftMsg(short msgindex) {
        // Visits all four slots in ring order, starting at the oldest, and finishes with
        // last_msg_tail back where it began. Example: indices 7, 8, 9, 10 saved in slots 0 to 3
        // leave the tail at 0; with msgindex 8 only 9 and then 10 are resent.
        for (byte i = 0; i < 4; i++) {
            if (last_msg[last_msg_tail] != null) {
                // The message index is the short stored at byte offset 260 of each saved message.
                short index = Tool.byteArrayToShortInt(
                        last_msg[last_msg_tail], 260);

                Debugs.debug("last_msg_tail = " + last_msg_tail + "\u9700\u8981\u8865\u53d1\u6d88\u606f\u7684index = "
                        + index);
                if (msgindex < index) {
                    listener.SendMsgToHall(last_msg[last_msg_tail]);
                }
            }
            last_msg_tail = (byte) ((last_msg_tail + 1) % 4);
        }
        // Releases any SendMsg callers waiting on state.
        state = false;
    }

    /**
     * 把消息发送到管理器
     */
    public void SendMsg(byte[] msg) {
        // 先进行保存
        while (state) {
            // Polls every 20 ms while state is true, so a new message neither overwrites the ring
            // nor goes out ahead of the resent ones.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The array itself is stored, so a later resend sends the same object, including any later
        // changes the caller makes to it.
        last_msg[last_msg_tail] = msg;
        // 指针进一
        last_msg_tail = (byte) ((last_msg_tail + 1) % 4);
        // 发送出去
        listener.SendMsgToHall(msg);
    }

    /**
     * 播放音效
     */
    public void PlaySound(short rid) {
        // Sounds are dropped while the surface is gone.
        if (!pauseFlag) {

            listener.PlayGameSound(rid);
        }
    }

    public void ShowNotice(String str) {
        // Notices only become system notifications while paused; otherwise they are dropped.
        if (pauseFlag) {
            // 发送通知
            notify(str);
        }
    }

    /**
     * This and the other forwarding methods call the listener with no null check, so it must be
     * set before the Desk calls back and must not be used after closeGame.
     */
    public void UserExitTip() {
        listener.UserExitTipToHall();
    }

    public void SettingButton() {
        listener.SettingButtonToHall();
    }

    @Override
    public void Chat(byte seatNO) {
        listener.ChatToHall(seatNO);
    }

    public void BackButton() {
        listener.BackButtonToHall();

    }

    public void StopBackgroundSound() {
        listener.StopBackgroundSoundToHall();

    }

    @Override
    public void showZhanji(StringBuffer[] sb, ArrayList<Integer> imageMa, ArrayList<String> list,
            ArrayList<Integer> maMoney, int isUpdate) {
        Debugs.debug("gamemj-->isUpdate=" + isUpdate);
        listener.showZhanjiToHall(sb, imageMa, list, maMoney, isUpdate);
    }

    @Override
    public void closeZhanji() {
        // Forwards first, then logs the current time in milliseconds.
        listener.closeZhanji();
        Debugs.debug("\u8fdb\u5165\u663e\u793a\u6218\u7ee9\u68463System.currentTimeMillis()"
                + System.currentTimeMillis());
    }
}
