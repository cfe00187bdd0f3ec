/*
 * Checks the clock on a repeating timer in the background and posts a fixed notification that
 * opens MainActivity. onCreate loads a saved send count and schedules a Runnable on the Handler.
 * Each run calls getCurrentTime and then reposts itself with the current delay_time, so any change
 * made during the check sets the next interval. A matching hour cuts the interval to one minute.
 * addNotification, when the minute and the count allow it, raises and saves the count and
 * stretches the interval to a day. onDestroy removes the pending Runnable.
 */
package com.galnorio.app.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

public class PersonalHousePushServer extends Service {

    /**
     * Created with the service, so it posts to the thread that ran onCreate, and the Runnable
     * reposts itself here.
     */
    final Handler handler = new Handler();
    Runnable runnable;
    /**
     * Interval between checks in milliseconds, starting at one hour (3,600,000) and read again on
     * every repost.
     */
    private Long delay_time = 60 * 60 * 1000l;
    /**
     * Number of notifications sent so far, checked against 7 in addNotification and saved under
     * "notify_times".
     */
    private int notify_times = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("service ---", "oncreat");
        notify_times = MyApplication.getInstance().getIntValue("notify_times");
        // Clamps a negative stored value to zero so that the count check starts from a valid
        // number.
        if (notify_times < 0) {
            notify_times = 0;
        }
        Log.e("notify_times ---", notify_times + "====");
        runnable = new Runnable() {

            @Override
            public void run() {
                getCurrentTime();
                handler.postDelayed(this, delay_time);
            }
        };
        // The first check runs 50 ms after creation instead of waiting a full interval.
        handler.postDelayed(runnable, 50);
    }

    private void getCurrentTime() {

        String current_hour = (String) DateFormat.format("hh", System.currentTimeMillis());

        Log.e("current_hour ---", current_hour + "");
        if ("17".equals(current_hour) || "05".equals(current_hour)) {
            // 到点后改为每分钟检查一次
            delay_time = 60 * 1000l;
            // 发送push
            addNotification();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("service ---", "onstart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("service ---", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("service ---", "ondestory");
        // Drops the pending repost so the timer loop ends with the service.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("service ---", "onbind");
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    private void addNotification() {

        String current_minute = (String) DateFormat.format("hh:mm", System.currentTimeMillis());
        Log.e("发送push的time----", current_minute);

        // For example, with notify_times at 6 and a matching minute, the count becomes 7 and is
        // saved. From then on this branch is skipped, even after a restart, because onCreate
        // reloads 7.
        if (notify_times < 7 && ("17:30".equals(current_minute) || "05:30".equals(current_minute))) {
            // 每天发送一次
            notify_times++;
            MyApplication.getInstance().saveValue("notify_times", notify_times);
            NotificationManager mn = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Request code 0 with no flags; tapping the notification opens MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentIntent(contentIntent);
            // 设置小图标
            builder.setSmallIcon(R.drawable.icon_notify);
            // 设置提示文字
            builder.setTicker("房主儿私人定制房源提示");
            builder.setContentText("小主儿！好房子已经为您订制完成，快到“私人定制”里查看吧！");

            // 设置通知栏标题
            builder.setContentTitle("房主儿私人定制房源提示");
            // The notification is removed once the user taps it.
            builder.setAutoCancel(true);
            // 设置通知
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification notification = builder.build();

            // id随便指定
            mn.notify((int) System.currentTimeMillis(), notification);

            // 设置延迟时间
            delay_time = 24 * 60 * 60 * 1000l;
        }

    }

}
