/*
 * Starts app downloads. startDownService binds DownloadService, registers a callback, starts the
 * download and unbinds once a result arrives. downMapApk copies a map APK to external storage on a
 * worker thread. Back on the main thread it closes the shared progress dialog, then either shows
 * the network toast or offers to install.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import tsou.lib.R;
import tsou.lib.config.BaseConstants;
import tsou.lib.config.NetworkConstant;

public class UpdateSoft {
	private Context mContext;

	public UpdateSoft(Context context, boolean isUpdate) {
		mContext = context;
	}

	/** 绑定下载服务并开始下载 */
	public void startDownService() {
		// BIND_AUTO_CREATE creates the service if it is not running.
		mContext.bindService(new Intent(mContext, DownloadService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Keeps this connection so the callback can unbind exactly it.
				final ServiceConnection conn = this;
				// The cast relies on the service returning its own DownloadBinder from a local
				// bind.
				DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
				binder.addCallback(new DownloadService.ICallbackResult() {
					@Override
					public void OnBackResult(Object result) {
						// 下载结束(完成/取消/失败)：解绑，服务随之结束，下次按 IS_UPDATE 重建
						mContext.unbindService(conn);
					}
				});
				// Starts only after the callback is registered, so the result is not missed.
				binder.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** 下载谷歌纵横(地图)，完成后提示安装 */
	public void downMapApk() {
		// Bound to the main looper, so the dialog and toast code posted below runs on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory(), BaseConstants.GOOGLE_ZH_APK_NAME);
				boolean ok = false;
				try {
					InputStream is = new URL(NetworkConstant.DownloadGoogle_ZH_URL).openStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int n;
					// read returns -1 at end of stream, which ends the loop.
					while ((n = is.read(buf)) > 0) {
						fos.write(buf, 0, n);
					}
					fos.close();
					is.close();
					// Set only after the whole copy and both closes succeed.
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Final copies so the anonymous Runnable can read them.
				final boolean success = ok;
				final File apk = file;
				handler.post(new Runnable() {
					public void run() {
						// Dismisses whatever dialog Utils.onCreateDialog last showed, on success
						// and on failure alike.
						Utils.onfinishDialog();
						if (!success) {
							ToastShow.getInstance(mContext).show();
							return;
						}
						new AlertDialog.Builder(mContext).setTitle("下载完成").setMessage("是否安装?")
								.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// ACTION_VIEW with the APK MIME type hands the file to the
										// package installer. NEW_TASK allows the start from a
										// non-activity context.
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
										mContext.startActivity(i);
									}
								}).setNegativeButton(R.string.no, null).show();
					}
				});
			}
		}.start();
	}
}
