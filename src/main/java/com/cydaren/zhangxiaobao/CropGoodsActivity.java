/*
 * Shows the last image named in the img_list extra, decoded at about 1024 px, and on confirm saves
 * its centred square as a JPEG in the cache directory, returning that path under filepaths. The
 * static load also decodes the grid thumbnails in AddGoodsActivity.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪图片：显示 img_list 里最后一张图片，“确定”后把正中的正方形存成缓存目录里的副本，
 * 以 filepaths 返回（调用者用完会删除）。
 */
public class CropGoodsActivity extends CommonActivity
{
	private Bitmap bitmap;

	@SuppressWarnings("unchecked")
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropgoods);
		List<String> img_list = (List<String>) getIntent().getSerializableExtra("img_list");
		// Only the last path in the list is used.
		bitmap = load(img_list.get(img_list.size() - 1), 1024);
		if (bitmap == null)
		{
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_image)).setImageBitmap(bitmap);
		findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				// The square side is the shorter edge, centred. For example, 1500x2000 gives side
				// 1500 and offsets (0, 250).
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
				// The timestamp in the name keeps successive crops from overwriting each other.
				File file = new File(getCacheDir(), "crop" + System.currentTimeMillis() + ".jpg");
				try
				{
					OutputStream out = new FileOutputStream(file);
					square.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(CropGoodsActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
					// Finishing without setResult gives the caller no result data, so nothing is
					// added on that side.
					finish();
					return;
				}
				ArrayList<String> filepaths = new ArrayList<String>();
				filepaths.add(file.getAbsolutePath());
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("filepaths", filepaths));
				finish();
			}
		});
	}

	/** 按长边约 max 像素抽样读取图片，并按 EXIF 方向转正；读不了时返回 null */
	static Bitmap load(String path, int max)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// For example, 4000x3000 with max 1024 gives 4000 / 1024 = 3. If the bounds pass cannot
		// read the file, outWidth and outHeight are -1, the quotient is 0 and the value falls back
		// to 1; the full decode then returns null.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / max);
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		int degree = EditGoodsActivity.getBitmapDegree(path);
		// The image is rotated only when it decoded and EditGoodsActivity.getBitmapDegree reports
		// a non-zero degree.
		return bm == null || degree == 0 ? bm : EditGoodsActivity.rotateBitmapByDegree(bm, degree);
	}
}
