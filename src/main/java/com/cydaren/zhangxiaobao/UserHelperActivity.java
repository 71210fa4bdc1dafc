/*
 * Shows five fixed remote images in a cycling image view. onCreate inflates the layout, builds the
 * URL list, then hands it and a click listener to the view found by id.
 */
package com.cydaren.zhangxiaobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydaren.zhangxiaobao.view.ImageCycleView;

import java.util.ArrayList;

public class UserHelperActivity extends Activity {
	private ImageCycleView mAdView;
	private ArrayList<String> mImageUrl = null;
	private String imageUrl1 = "http://img.example/resource/images/wszs/1.jpg";
	private String imageUrl2 = "http://img.example/resource/images/wszs/2.jpg";
	private String imageUrl3 = "http://img.example/resource/images/wszs/3.jpg";
	private String imageUrl4 = "http://img.example/resource/images/wszs/4.jpg";
	private String imageUrl5 = "http://img.example/resource/images/wszs/5.jpg";
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Clicks are ignored, so tapping any image does nothing.
		public void onImageClick(int position, View imageView) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper);
		// Adding order sets display order, image 1 first through image 5.
		mImageUrl = new ArrayList<String>();
		mImageUrl.add(imageUrl1);
		mImageUrl.add(imageUrl2);
		mImageUrl.add(imageUrl3);
		mImageUrl.add(imageUrl4);
		mImageUrl.add(imageUrl5);

		// This only works after setContentView above, since ad_view must exist in the inflated
		// layout.
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		mAdView.setImageResources(mImageUrl, mAdCycleViewListener);

	}

}
