package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stand-in for the afinal HTTP library: downloads a URL to a file on a background thread and
 * reports progress and the result on the main thread.
 */
public class FinalHttp {
	/**
	 * Starts at once on a new thread and returns nothing that could stop it, unlike afinal, whose
	 * download returns a handler that can stop the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					final long count = conn.getContentLengthLong();
					long current = 0;
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							if (count > 0) {
								main.post(() -> callBack.onLoading(count, done));
							}
						}
					}
					main.post(() -> callBack.onSuccess(file));
				} catch (final IOException e) {
					file.delete();
					main.post(() -> callBack.onFailure(e, e.getMessage()));
				}
			}
		}.start();
	}
}
