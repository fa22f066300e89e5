package tsou.widget;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tsou.lib.config.NetworkConstant;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

/** ImageView that loads its picture from the server's upload folder off the main thread. */
public class XImageView extends ImageView {
	/**
	 * Shared by all instances: at most three downloads run at once, and the rest wait in the
	 * queue.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	/**
	 * sizeOf is not overridden, so the limit is 40 bitmaps, not 40 bytes, shared by every
	 * XImageView.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(40);

	private String mUrl;

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String name) {
		setImageURL(name, false);
	}

	/** fit: stretch the picture over the whole view (FIT_XY); otherwise keep the view's scale type. */
	public void setImageURL(String name, boolean fit) {
		load(NetworkConstant.url_image, name, fit);
	}

	public void setImageURL2(String name, boolean fit) {
		load(NetworkConstant.url_image2, name, fit);
	}

	private void load(String base, String name, boolean fit) {
		// Any of these counts as no picture. The view keeps whatever drawable it already shows.
		if (name == null || name.length() == 0 || "0.gif".equalsIgnoreCase(name)) {
			mUrl = null; // a picture still loading for the view's previous item must not land
			return;
		}
		if (fit) {
			// With fit false the scale type is left as it is, so a view set to FIT_XY once stays
			// FIT_XY.
			setScaleType(ScaleType.FIT_XY);
		}
		final String url = base + name;
		// Set before the cache lookup, so a download still running for an earlier URL is dropped
		// when it lands.
		mUrl = url;
		Bitmap bm = sCache.get(url);
		if (bm != null) {
			setImageBitmap(bm);
			return;
		}
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bm = download(url);
				if (bm == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this URL is served
				// without a download.
				sCache.put(url, bm);
				sHandler.post(new Runnable() {
					public void run() {
						// the view may have been reused for another picture meanwhile
						if (url.equals(mUrl)) {
							setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null on any failure, including data that does not decode. Nothing is cached then, so
	 * a later load tries again.
	 */
	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
