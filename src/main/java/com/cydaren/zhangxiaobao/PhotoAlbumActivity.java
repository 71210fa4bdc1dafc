/*
 * Lists every image path MediaStore reports, newest first, in a grid where a tap toggles
 * selection. On confirm, each selected image is copied into the cache directory in the order it
 * was tapped, and the copies' paths are returned under filepaths with RESULT_OK. A copy that fails
 * is deleted and skipped with a notice. If no copy succeeds, the screen finishes without result
 * data.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出设备上的图片（MediaStore），可多选；“确定”后把选中的图片复制到缓存目录，
 * 以 filepaths 返回副本的路径（调用者用完会删除）。什么都没选时不返回数据。
 */
public class PhotoAlbumActivity extends CommonActivity
{
	private List<String> paths = new ArrayList<String>();
	/**
	 * Selected paths in tap order, used both for checkbox state and as the copy order.
	 */
	private List<String> selected = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		// Only the DATA column, the file path, is read, sorted by DATE_ADDED descending.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		while (cursor.moveToNext())
		{
			paths.add(cursor.getString(0));
		}
		cursor.close();
		adapter = new BaseAdapter() {
			@Override public int getCount()
			{
				return paths.size();
			}

			@Override public Object getItem(int position)
			{
				return paths.get(position);
			}

			@Override public long getItemId(int position)
			{
				return position;
			}

			@Override public View getView(int position, View convertView, ViewGroup parent)
			{
				// A new cell is built on each call with its checkbox state recomputed from
				// selected, so notifyDataSetChanged redraws the checks correctly.
				View view = getLayoutInflater().inflate(R.layout.photoalbum_gridview_item, parent, false);
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), (ImageView) view.findViewById(R.id.photo_img_view));
				((CheckBox) view.findViewById(R.id.photo_select)).setChecked(selected.contains(paths.get(position)));
				return view;
			}
		};
		GridView photo_gridview = (GridView) findViewById(R.id.photo_gridview);
		photo_gridview.setAdapter(adapter);
		photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// remove returns false when the path was not selected, so the same tap then adds
				// it; one call both tests and deselects.
				if (!selected.remove(paths.get(position)))
				{
					selected.add(paths.get(position));
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				ArrayList<String> filepaths = new ArrayList<String>();
				for (String path : selected)
				{
					// The name combines the time, the count of copies made so far and the original
					// name. Two picks both named a.jpg in the same millisecond still get distinct
					// files, for example ..._0_a.jpg and ..._1_a.jpg.
					File copy = new File(getCacheDir(), System.currentTimeMillis() + "_" + filepaths.size() + "_" + new File(path).getName());
					try
					{
						// try-with-resources closes both streams even when the copy fails.
						try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy))
						{
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) != -1;)
							{
								out.write(buf, 0, n);
							}
						}
						filepaths.add(copy.getAbsolutePath());
					}
					catch (IOException e)
					{
						e.printStackTrace();
						copy.delete();
						Toast.makeText(PhotoAlbumActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
					}
				}
				// When nothing was copied no result is set, and the caller receives null data.
				if (!filepaths.isEmpty())
				{
					setResult(RESULT_OK, new Intent().putStringArrayListExtra("filepaths", filepaths));
				}
				finish();
			}
		});
	}
}
