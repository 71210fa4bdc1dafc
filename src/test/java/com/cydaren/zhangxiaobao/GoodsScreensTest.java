package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
	/** The phone's picture index, holding one picture. */
	public static class Media extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void screensOpenAndAlbumReturnsCopies() throws Exception {
		TestServer.login();
		UserShopActivity shop = Robolectric.buildActivity(UserShopActivity.class).setup().get();
		TextView name = shop.findViewById(R.id.shopname);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || name.length() > 0);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
		// the category list opens once Getcats has answered; an error answer shows an alert
		TestServer.waitFor(() -> add.findViewById(R.id.classify_TV).performClick()
				&& ShadowAlertDialog.getLatestAlertDialog() != before);

		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Media.path = picture.getPath();
		Robolectric.setupContentProvider(Media.class, "media");
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
		GridView grid = album.findViewById(R.id.photo_gridview);
		grid.performItemClick(null, 0, 0);
		album.findViewById(R.id.btn_sure).performClick();
		List<String> paths = Shadows.shadowOf(album).getResultIntent().getStringArrayListExtra("filepaths");
		assertEquals(1, paths.size());
		assertNotEquals(picture.getPath(), paths.get(0));
		assertEquals(picture.length(), new File(paths.get(0)).length());
	}
}
