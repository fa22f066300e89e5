/*
 * On each start command, fetches the latest push message on a worker thread. A notification is
 * posted only when the message's id differs from the last id stored in the "push" preferences. The
 * starting intent from getPendingIntent supplies the activity classes and the openMain flag. A tap
 * opens the detail screen with the same extras Skip uses, optionally above the main screen.
 */
package tsou.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.bean.ContentBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;

/**
 * 推送：取服务器最新的推送消息，未显示过的以通知显示，点击打开详情
 */
public class TsouNotificationService extends Service {
	private static final String CHANNEL_ID = "push";

	/**
	 * Classes travel as Serializable extras and are read back in show.
	 */
	public static Intent getPendingIntent(Context context, String cid, Class<?> mainClass, Class<?> detailClass, boolean openMain) {
		return new Intent(context, TsouNotificationService.class).putExtra("cid", cid).putExtra("mainClass", mainClass)
				.putExtra("detailClass", detailClass).putExtra("openMain", openMain);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// The network request runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String json = Protocol.getInstance(TsouNotificationService.this).getJsonData(ServersPort.getInstance().Push_Msg());
					// Only a JSON object is parsed, so empty or non-JSON text is ignored.
					if (json != null && json.startsWith("{")) {
						show(intent, new Gson().fromJson(json, ContentBean.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success and after failure. stopSelf(startId) stops the service
				// only when no newer start arrived.
				stopSelf(startId);
			}

			private void show(Intent intent, ContentBean bean) {
				SharedPreferences pref = getSharedPreferences("push", MODE_PRIVATE);
				// A missing id, or the same id as the last notification, posts nothing. This keeps
				// repeated fetches from showing the same message again.
				if (bean.getId() == null || bean.getId().equals(pref.getString("lastId", ""))) {
					return;
				}
				// Records the id before posting the notification.
				pref.edit().putString("lastId", bean.getId()).commit();
				Context context = TsouNotificationService.this;
				Intent detail = new Intent(context, (Class<?>) intent.getSerializableExtra("detailClass"))
						.putExtra("ExtraID", bean.getId()).putExtra("ExtraType", bean.getType())
						.putExtra("ExtraPageURL", Skip.getPageURL(bean.getType()))
						.putExtra("ExtraContentBean", bean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
				// code 0. FLAG_IMMUTABLE is added where the platform defines it, from API 23.
				int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
				if (Build.VERSION.SDK_INT >= 23) {
					piFlags |= PendingIntent.FLAG_IMMUTABLE;
				}
				PendingIntent pi;
				if (intent.getBooleanExtra("openMain", false)) {
					// 先打开主界面，详情返回时回到主界面
					Intent main = new Intent(context, (Class<?>) intent.getSerializableExtra("mainClass"))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The main screen sits under the detail screen, so Back from the details
					// returns to it.
					pi = PendingIntent.getActivities(context, 0, new Intent[] { main, detail }, piFlags);
				} else {
					pi = PendingIntent.getActivity(context, 0, detail, piFlags);
				}
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification.Builder builder;
				// API 26 and later require a channel. Creating one that already exists does not
				// create a duplicate.
				if (Build.VERSION.SDK_INT >= 26) {
					nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
							NotificationManager.IMPORTANCE_DEFAULT));
					builder = new Notification.Builder(context, CHANNEL_ID);
				} else {
					builder = new Notification.Builder(context);
				}
				builder.setSmallIcon(R.drawable.notification).setContentTitle(getString(R.string.app_name))
						.setContentText(bean.getTitle()).setTicker(bean.getTitle()).setContentIntent(pi).setAutoCancel(true);
				// The fixed id 1 makes a new push replace the previous notification.
				nm.notify(1, builder.build());
			}
		}.start();
		// Not restarted if the system kills the process.
		return START_NOT_STICKY;
	}
}
