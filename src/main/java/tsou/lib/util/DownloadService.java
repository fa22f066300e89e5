/*
 * Downloads one file over HTTP into the external storage root while showing its state in a
 * status-bar notification, as a bound service. A client binds, calls addCallback, then start;
 * start shows a starting notification and begins a thread whose downloadApk call runs the transfer
 * on a second thread. That worker reports through mHandler message codes: 10 once the file name is
 * known, 0 when the stream ends, 3 on a network error and 4 when the name is empty or escapes the
 * storage root. Code 2 comes from the notification's cancel broadcast or from cancelNotification.
 * Each of codes 0, 2, 3 and 4 unregisters the receiver, posts a final notification, sets
 * serviceIsDestroy, calls the callback and stops the service, while progress and canceled are
 * shared with the binder's getters.
 */
package tsou.lib.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tsou.lib.R;
import tsou.lib.config.TsouConfig;

public class DownloadService extends Service {
	/**
	 * Called with "" by each terminal handler case, so addCallback has to run before the download
	 * can end.
	 */
	private ICallbackResult callback;
	/**
	 * Whole percent 0 to 100 written by the worker and read through getProgress; it stays 0 when
	 * the server gives no content length.
	 */
	private int progress;
	private volatile Thread downLoadThread;
	/**
	 * Volatile because the worker loop polls it while the binder, the handler and the worker
	 * itself set it.
	 */
	private volatile boolean canceled;
	private NotificationManager mNotificationManager;
	Notification mNotification;
	private File saveFile;
	private String fileName;
	private String apkUrl;
	private DownloadBinder binder;
	private static final int NOTIFY_ID = 10;
	private String ACTION_CANCEL = "action.down.cancel";
	private BroadcastReceiver onClickReceiver;
	private Context mContext = this;
	/**
	 * Set true in each terminal handler case just before stopSelf, so a client can tell the
	 * service has finished.
	 */
	private boolean serviceIsDestroy = false;
	/**
	 * Built while the service is constructed, so messages from the worker run on the main thread,
	 * where notification updates and receiver unregistration happen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success: the finished notification's tap opens the saved file with the package
			// installer.
			case 0:
				ToastShow.getInstance(mContext).show("下载完成!");
				if (onClickReceiver != null) {
					DownloadService.this.unregisterReceiver(onClickReceiver);
				}
				System.out.println("下载完毕!!!!!!!!!!!");
				checkNotification();
				// Plain assignment drops the ongoing flag so the user can clear it, and a null
				// contentView lets the setLatestEventInfo text show instead of the progress
				// layout.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				PendingIntent contentIntent = getPendingIntent();
				mNotification
						.setLatestEventInfo(mContext, "下载完成", "文件已下载完毕",
								contentIntent);
				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();
				break;
			// Cancel, reached from the notification tap broadcast or from cancelNotification.
			case 2:
				canceled = true;
				if (onClickReceiver != null) {
					DownloadService.this.unregisterReceiver(onClickReceiver);
				}
				System.out.println("下载取消!!!!!!!!!!!");
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				mNotification.setLatestEventInfo(mContext, "下载取消", "文件取消下载",
						PendingIntent.getActivity(mContext, 0, new Intent(), 0));
				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();
				break;
			// Network failure, posted for SocketException and any other IOException in the worker.
			case 3:
				canceled = true;
				if (onClickReceiver != null) {
					DownloadService.this.unregisterReceiver(onClickReceiver);
				}
				System.out.println("下载取消!!!!!!!!!!!");
				checkNotification();
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				mNotification.setLatestEventInfo(mContext, "网络问题", "请检查网络情况",
						PendingIntent.getActivity(mContext, 0, new Intent(), 0));
				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();
				break;

			// Bad file name: empty, or resolving outside the external storage directory.
			case 4:
				canceled = true;
				if (onClickReceiver != null) {
					DownloadService.this.unregisterReceiver(onClickReceiver);
				}
				System.out.println("下载取消!!!!!!!!!!!");
				checkNotification();
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				mNotification.setLatestEventInfo(mContext, "文件不存在",
						"请检查文件是否存在",
						PendingIntent.getActivity(mContext, 0, new Intent(), 0));
				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();

				break;
			// Not terminal: swaps in the layout whose tap cancels the download.
			case 10:
				setUpNotification();
				break;
			default:
				break;
			}
		}
	};

	public class DownloadBinder extends Binder {
		public void start() {
			// A second start while the outer thread, or the inner one it is replaced by, is still
			// alive does nothing.
			if (downLoadThread == null || !downLoadThread.isAlive()) {
				ToastShow.getInstance(mContext).show("开始下载...");
				createNotification();
				progress = 0;
				// 先在此记下线程，连点两次时第二次可见，不会再开一个下载
				downLoadThread = new Thread() {
					public void run() {
						startDownload();
					};
				};
				downLoadThread.start();
			}
		}

		/**
		 * Only sets the flag; the read loop stops after its current chunk and no handler message
		 * or notification change follows.
		 */
		public void cancel() {
			canceled = true;
		}

		public int getProgress() {
			return progress;
		}

		public boolean isCanceled() {
			return canceled;
		}

		public boolean serviceIsDestroy() {
			return serviceIsDestroy;
		}

		/**
		 * Same path as tapping the cancel notification.
		 */
		public void cancelNotification() {
			mHandler.sendEmptyMessage(2); // 取消通知
		}

		public void addCallback(ICallbackResult callback) {
			DownloadService.this.callback = callback;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("是否执行了 onBind");
		return binder;
	}

	public void onDestroy() {
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
	}

	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}

	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The download address is fixed once, when the service is created.
		if (TsouConfig.IS_UPDATE) {
			apkUrl = "http://app.download-host.example/"+ServersPort.getInstance().Down();
		} else {
			apkUrl = "http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";
		}

		System.out.println("下载地址：" + apkUrl);
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Clears canceled first; otherwise the flag left set by a previous finished or cancelled run
	 * would end the new loop after its first chunk.
	 */
	private void startDownload() {
		canceled = false;
		downloadApk();
	}

	// 通知栏
	private void createNotification() {
		int icon = R.drawable.notification;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		// 放置在"正在运行"栏目中
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		// 点击后自动清除
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// An empty intent, so tapping does nothing until a later step replaces the content intent.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(), 0);
		mNotification.setLatestEventInfo(mContext, "开始下载", "下载准备中...",
				contentIntent);
		mNotificationManager.notify(NOTIFY_ID, mNotification);

	}

	private void setUpNotification() {
		checkNotification();
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, fileName + "正在下载...(点击取消下载)");
		mNotification.contentView = contentView;
		// Each call registers a new receiver and overwrites onClickReceiver, so only the latest
		// one is unregistered by the handler.
		mNotification.contentIntent = getCancelPendingIntent();
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	private void downloadApk() {
		Thread thread = new Thread(mdownApkRunnable);
		thread.start();
		// Replaces the outer thread reference, so the binder's start guard then checks the thread
		// doing the transfer.
		downLoadThread = thread;
	}

	private int lastRate = 0;

	private Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			int count = 0;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(apkUrl);
				HttpResponse response;
				response = client.execute(get);

				HttpEntity entity = response.getEntity();
				// Can be negative when the length is unknown, and then the progress update below
				// is skipped.
				long length = entity.getContentLength();
				Log.isLoggable("DownTag", (int) length);
				is = entity.getContent();
				if (is != null) {
					if (TsouConfig.IS_UPDATE) {
						fileName = Utils.getDownloadFileName(response);
					} else {
						fileName = "百度地图.apk";
					}

					// 不存在
					if (HelpClass.isEmpty(fileName)) {
						Message msg = mHandler.obtainMessage();
						msg.what = 4;
						mHandler.sendMessage(msg);
						return;
					}
					File downloadDir = Environment.getExternalStorageDirectory();
					File targetFile = new File(downloadDir, fileName);
					// Canonical comparison rejects a name such as "../x.apk" that would land above
					// the storage root.
					if (!isInsideDirectory(downloadDir, targetFile)) {
						Message msg = mHandler.obtainMessage();
						msg.what = 4;
						mHandler.sendMessage(msg);
						return;
					}
					// Posts code 10 so the handler shows the cancel layout, then waits 100 ms
					// before writing.
					Message msg = mHandler.obtainMessage();
					msg.what = 10;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					
					saveFile = targetFile;
					if (!saveFile.exists()) {
						saveFile.createNewFile();
					}
					// Opening the stream truncates any existing file with that name.
					fos = new FileOutputStream(saveFile);
					int numread;
					byte buf[] = new byte[1024];

					// Copies 1024 bytes at a time; after 512000 of 1024000 bytes, progress = 0.5 *
					// 100 = 50.
					do {
						numread = is.read(buf);
						// read returns -1 at end of stream: code 0 is posted and canceled is set
						// so the loop exits.
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(0);
							canceled = true;
							break;
						}
						count += numread;
						if (length > 0) {
							progress = (int) (((float) count / length) * 100);
						}
						fos.write(buf, 0, numread);
					} while (!canceled);
				} else {
					throw new RuntimeException("isStream is null");
				}
			} catch (SocketException e) {
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			} finally {
				// Runs on every path, including the early returns for a bad name.
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Opens the package installer for the saved file, does nothing if the file is gone, and passes
	 * "finish" to the callback.
	 */
	private void installApk() {
		File apkfile = saveFile;
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		callback.OnBackResult("finish");

	}

	/**
	 * Appending a separator keeps a sibling like "/sdcard2/a" from matching a base of "/sdcard".
	 */
	private static boolean isInsideDirectory(File base, File file)
			throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Lets handler cases work even when no starting notification was created.
	 */
	private void checkNotification() {
		if (mNotification == null) {
			createNotification();
		}
	}

	/**
	 * Returns null when the saved file does not exist, leaving the finished notification without a
	 * tap action.
	 */
	private PendingIntent getPendingIntent() {
		File apkfile = saveFile;
		PendingIntent contentIntentfile = null;
		if (apkfile.exists()) {
			Intent ff = new Intent(Intent.ACTION_VIEW);
			ff.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ff.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			contentIntentfile = PendingIntent.getActivity(mContext, 0, ff,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentIntentfile;
	}

	private PendingIntent getCancelPendingIntent() {

		onClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Ignored once canceled is set, so taps after the end or a cancel do not post code
				// 2 again.
				if (intent.getAction().equals(ACTION_CANCEL)) {
					if (canceled) {

					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CANCEL);
		registerReceiver(onClickReceiver, filter);
		Intent buttonIntent = new Intent(ACTION_CANCEL);
		PendingIntent pendButtonIntent = PendingIntent.getBroadcast(this, 0,
				buttonIntent, 0);
		return pendButtonIntent;
	}

	/**
	 * Receives the download's end result; every path shown passes either "" or "finish".
	 */
	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}
}
