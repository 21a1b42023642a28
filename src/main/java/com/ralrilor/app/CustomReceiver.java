/*
 * Decides for each broadcast whether the app already has a running task, and from that which
 * activity the notification will open. The task scan sets isToMain; the JSON branch then reads
 * title, alert and the "ext" string, which Gson maps onto an order model or a product model. A
 * message whose customer_id equals the logged-in user's ID in SpImp is dropped. The customer ID is
 * used as both the PendingIntent request code and the notification ID, so a newer message for the
 * same customer replaces the earlier one.
 */
package com.ralrilor.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.push.CustomNotifcatModel_Type1;
import com.ralrilor.app.push.CustomNotifcatModel_Type2;
import com.ralrilor.app.sp.SpImp;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles "com.ralrilor_notify.action" broadcasts whose JSON sits in the "com.avos.avoscloud.Data"
 * extra. It builds a notification for action_type "1" (order) or "2" (product). Any exception,
 * such as a missing JSON key or a non-numeric ID, is caught and logged, and no notification is
 * shown.
 */
public class CustomReceiver extends BroadcastReceiver {
    /**
     * Fetched again from SpImp.getInstance on each onReceive; it is read only for the login check.
     */
    private SpImp spImp;
    private Gson gson;
    /**
     * A field that the task scan only ever sets to false and never sets back to true.
     */
    private boolean isToMain = true;
    /**
     * Package name compared against the top and base activity of each running task.
     */
    String MY_PKG_NAME = "com.ralrilor.app";

    /**
     * PARA_0 carries the order or product ID, PARA_1 the customer ID, and PARA_3 the action type,
     * the last one only on intents to MainActivity.
     */
    public static final String PARA_0 = "0";
    public static final String PARA_1 = "1";
    public static final String PARA_2 = "2";
    public static final String PARA_3 = "3";
    public static final String PARA_4 = "4";

    @Override
    public void onReceive(Context context, Intent intent) {
        spImp = SpImp.getInstance(context);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);// 获取ActivityManager
        // Only the first 10 running tasks are inspected.
        List<RunningTaskInfo> appTask = am.getRunningTasks(10);// 获得当前运行的task

        // If any task has this package as its top or base activity, the app counts as running and
        // the notification opens the detail screen directly.
        for (RunningTaskInfo info : appTask) {
            // 应用已在运行时直接打开详情页，否则经MainActivity打开
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isToMain = false;
                System.out.println("aaaaa");
                break;// 跳出循环，优化效率
            }
        }
        gson = new Gson();

        try {
            if (intent.getAction().equals("com.ralrilor_notify.action")) {
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification myNotification;
                android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
                // action_type is compared as a string; any value other than "1" or "2" ends the
                // receiver without a notification.
                if (json.getString("action_type").equals("1")) {//1是订单信息通知
                    String message = json.getString("alert");// 下面titile
                    String title = json.getString("title");// 上面titile

                    // ext is itself a JSON string, which Gson maps onto the model's fields.
                    CustomNotifcatModel_Type1 customNotifcatModelType1 = gson.fromJson(json.getString("ext"), CustomNotifcatModel_Type1.class);

                    // Only when logged in: the stored numeric customer ID is turned into a string
                    // and compared with the model's string ID, so 42 matches "42" and the method
                    // returns without notifying.
                    if (spImp.is_login()) {
                        if (String.valueOf(spImp.getUserModel().getCustomer_id()).equals(customNotifcatModelType1.getCustomer_id())) {
                            return;
                        }
                    }

                    System.out.println(customNotifcatModelType1.toString());

                    Intent i = new Intent();
                    // MainActivity also receives the action type under PARA_3, while the detail
                    // activity receives only the two IDs.
                    if (isToMain) {
                        i.setClass(context, MainActivity.class);
                        i.putExtra(PARA_0, customNotifcatModelType1.getOrder_id());  //订单ID
                        i.putExtra(PARA_1, Integer.valueOf(customNotifcatModelType1.getCustomer_id())); //用户ID
                        i.putExtra(PARA_3, json.getString("action_type"));

                    } else {
                        i.setClass(context, ProcessingOrderInfoActivity.class);
                        i.putExtra(PARA_0, customNotifcatModelType1.getOrder_id());  //订单ID
                        i.putExtra(PARA_1, Integer.valueOf(customNotifcatModelType1.getCustomer_id())); //用户ID
                    }
                    // The customer ID is the request code; FLAG_CANCEL_CURRENT cancels any earlier
                    // matching PendingIntent first, so the extras carried are this message's.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(customNotifcatModelType1.getCustomer_id()), i, PendingIntent.FLAG_CANCEL_CURRENT);
                    mBuilder.setContentTitle(title);
                    mBuilder.setContentText(message);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setTicker(message);// 拉下推送的message
                    mBuilder.setWhen(System.currentTimeMillis());// 收到推送的时间
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setSmallIcon(R.drawable.not_icon);
                    mBuilder.setAutoCancel(true);// 设置自动关闭
                    myNotification = mBuilder.build();
                    // Assigning flags replaces everything the builder set in that field with
                    // FLAG_AUTO_CANCEL alone.
                    myNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    // With the customer ID as notification ID, a second message for customer 42
                    // replaces the first one in the shade.
                    manager.notify(Integer.valueOf(customNotifcatModelType1.getCustomer_id()), myNotification);



                } else if (json.getString("action_type").equals("2")) {//正式商品信息

                    String message = json.getString("alert");// 下面titile
                    String title = json.getString("title");// 上面titile

                    CustomNotifcatModel_Type2 customNotifcatModelType2 = gson.fromJson(json.getString("ext"), CustomNotifcatModel_Type2.class);

                    if (spImp.is_login()) {
                        if (String.valueOf(spImp.getUserModel().getCustomer_id()).equals(customNotifcatModelType2.getCustomer_id())) {
                            return;
                        }
                    }
                    System.out.println(customNotifcatModelType2.toString());

                    Intent i = new Intent();
                    if (isToMain) {
                        i.setClass(context, MainActivity.class);
                        // Unlike the order branch, the product ID is parsed to an Integer before
                        // it is put.
                        i.putExtra(PARA_0, Integer.valueOf(customNotifcatModelType2.getProduct_id()));  //商品ID
                        i.putExtra(PARA_1, Integer.valueOf(customNotifcatModelType2.getCustomer_id())); //用户ID
                        i.putExtra(PARA_3, json.getString("action_type"));

                    } else {
                        i.setClass(context, FabricProvisionInfoActivity.class);
                        i.putExtra(PARA_0, Integer.valueOf(customNotifcatModelType2.getProduct_id()));  //商品ID
                        i.putExtra(PARA_1, Integer.valueOf(customNotifcatModelType2.getCustomer_id())); //用户ID
                    }
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(customNotifcatModelType2.getCustomer_id()), i, PendingIntent.FLAG_CANCEL_CURRENT);
                    mBuilder.setContentTitle(title);
                    mBuilder.setContentText(message);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setTicker(message);// 拉下推送的message
                    mBuilder.setWhen(System.currentTimeMillis());// 收到推送的时间
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setSmallIcon(R.drawable.not_icon);
                    mBuilder.setAutoCancel(true);// 设置自动关闭
                    myNotification = mBuilder.build();
                    myNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    manager.notify(Integer.valueOf(customNotifcatModelType2.getCustomer_id()), myNotification);
                }
            }
        } catch (Exception e) {
            // Every failure from parsing to notify ends here, after whatever steps already ran.
            e.printStackTrace();
        }

    }

}
