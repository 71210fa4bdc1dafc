/*
 * Shows a shop's QR code built from the URL passed in the intent, with the shop logo painted into
 * its centre, and offers a share action. onCreate reads the intent extras and wires the views. It
 * then either downloads the logo on a background thread or signals straight away. In both cases
 * the shared bitmap field is left for the handler, which scales it to 40x40 and calls createBitmap
 * to paint the code and logo into qr_img.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SpInforBean1;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.Share;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopQrActivity  extends CommonActivity {
	@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_shopqr);
			Intent intent=getIntent();
			myshopUrl=intent.getStringExtra("myshopUrl");
			logo=intent.getStringExtra("logo");
			shopname=intent.getStringExtra("shopname");
			// init must run before any message is sent, because the handler writes into qr_img,
			// which init looks up.
			init();
			if(logo!=null&&!logo.equals("")){
				// The download runs off the main thread. Its result is handed over through the
				// bitmap field, and the message is sent only after that field is written.
				new Thread(){
					public void run() {
						super.run();
						// This is null when the download or decode fails; the handler then falls
						// back to the launcher icon.
						bitmap=getHttpBitmap(logo);
						Message msg=Message.obtain();
						msg.what=1;
						handler.sendMessage(msg);
					};
				}.start();
			}else{
				// With no logo URL, bitmap stays null, so the handler uses the launcher icon as
				// the centre image.
				handler.sendEmptyMessage(1);
			}

		}
	
	    @Override
	    public void onResume() {
	        super.onResume();
	    }
		private static final int QR_WIDTH = 200, QR_HEIGHT = 200;
		private ImageView imageView1;
		private ImageView imageView;
		ImageView qr_image;
		ImageView qr_img;
		String logo;
		/**
		 * This is half the side of the square logo window at the centre of the code, so the window
		 * spans about 40 pixels.
		 */
		private static final int IMAGE_HALFWIDTH = 20;// 宽度值，影响中间图片大小
		private Bitmap bitmap;//二维码内置的图片
		int[] pixels = new int[1600];//40*40的像素点
		String shopname;
		String myshopUrl;
		public void init() {
			View background=findViewById(R.id.background);
			TextView left_text =(TextView) findViewById(R.id.left_text);//标题栏left_text左边箭头
			TextView view =(TextView) findViewById(R.id.right_text);//标题栏right_text右边箭头
			left_text.setBackgroundResource(R.drawable.back_white);
			View leftRL = findViewById(R.id.left_RL);
			findViewById(R.id.right_RL).setOnClickListener(right);
			TextView top_tittle=(TextView)findViewById(R.id.top_tittle);
			qr_img =(ImageView)findViewById(R.id.qr_img);
			top_tittle.setText("店铺二维码");
			background.setBackgroundResource(R.color.touming);
			top_tittle.setTextColor(Color.WHITE);
	        leftRL.setOnClickListener(left);
		}  
		/**
		 * The handler is created with the activity on the main thread, so handleMessage can touch
		 * views even when the message comes from the download thread.
		 */
		Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {	
				
				if(msg.what==1){
					// 下载失败时使用默认图标
					if(bitmap==null){
						bitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
					}
					Matrix matrix = new Matrix();
					// The scale factors fit any source to 40x40; a 120x80 logo gives sx = 0.333
					// and sy = 0.5.
					float sx = ((float) 40 / bitmap.getWidth());
					float sy = ((float) 40 / bitmap.getHeight()); 
					matrix.setScale(sx, sy); 
					// 重新构造一个新的小图
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, false); 
					
						try {
							// Each byte of the URL's default-charset encoding becomes one
							// ISO-8859-1 character, so the QR writer emits the same raw bytes.
							// myshopUrl must be non-null here.
							qr_img.setImageBitmap(createBitmap(new String(myshopUrl.getBytes(), "ISO-8859-1")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

				}else{
					bitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
					qr_img.setImageBitmap(bitmap);
				}

			};
			
		};
		View.OnClickListener left = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	    String url;
	    RelativeLayout card_change;
	    private TextView name_text;
		private TextView card_name_text;
		private TextView card_num_text;
		private SpInforBean1 spInForBean=null;
		private SharedPreferences sp;
		private String agent_member_id;
		private String check_code;
		private String token;
		private List<SpInforBean1> list=new ArrayList<SpInforBean1>();
		private MyApp myApp;
		/**
		 * 分享
		 */
		View.OnClickListener right = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link from MyNet is passed to showShare with the share title, a text built
				// from shopname, and the shop URL.
				url=MyNet.Inst().shareShopcode(ShopQrActivity.this,logo);	
						 Share share = new Share();
						share.showShare(ShopQrActivity.this,"扫我、扫我！",shopname+"的店铺",myshopUrl,url);
				
			}
		};
		/**
		 * 生成二维码，中间嵌入logo图片
		 */
		public Bitmap createBitmap(String url) {
			MultiFormatWriter writer = new MultiFormatWriter();
			try {
				// High error correction lets the code still decode with its centre covered by the
				// logo.
				BitMatrix bm = writer.encode(url, BarcodeFormat.QR_CODE,300, 300,
						Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));// 300是二维码图片的宽度与高度；高容错，中间的logo不挡读码
				int width = bm.getWidth();
				int height = bm.getHeight();
				int halfW = width / 2;
				int halfH = height / 2;
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						// With a 300-wide matrix, halfW is 150 and the strict bounds cover x =
						// 131..169. This maps to logo columns 1..39, inside the 40x40 scaled
						// bitmap.
						if (x > halfW - IMAGE_HALFWIDTH
								&& x < halfW + IMAGE_HALFWIDTH
								&& y > halfH - IMAGE_HALFWIDTH
								&& y < halfH + IMAGE_HALFWIDTH) {
							pixels[y * width + x] = bitmap.getPixel(x - halfW
									+ IMAGE_HALFWIDTH, y - halfH
									+ IMAGE_HALFWIDTH);
						} else {
							// Light modules are never written, so they keep the array's default 0,
							// which is fully transparent in ARGB_8888.
							if (bm.get(x, y)) {
								pixels[y * width + x] = 0xff000000;// 黑色像素
							}
						}
					}
				}
				// This local bitmap shadows the logo field; only the new code image is returned.
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

				return bitmap;
			} catch (WriterException e) {
				e.printStackTrace();
			}
			// This is reached only when encoding throws, so callers may receive null.
			return null;
		}
		/* 根据网址得到服务器图片资源，然后转化成Bitmap */
		    public Bitmap getHttpBitmap(String url) {
		        URL myFileUrl = null;
		        Bitmap bitmap = null;
		        HttpURLConnection conn = null;
		        try {
		            myFileUrl = new URL(url);
		            conn = (HttpURLConnection) myFileUrl.openConnection();
		            // Only the connect step is bounded to 5 seconds; the later read has no timeout
		            // set here.
		            conn.setConnectTimeout(5000);
		            conn.setDoInput(true);
		            conn.connect();
		            // 得到输入流
		            InputStream is = conn.getInputStream();
		            Log.i("TAG", "*********inputstream**"+is);
		            bitmap = BitmapFactory.decodeStream(is);
		            Log.i("TAG", "*********bitmap****"+bitmap);
		            is.close();
		        }
		        catch (Exception e) {
		            e.printStackTrace();
		        }
		        finally {
		            if (conn != null) {
		                conn.disconnect();
		            }
		        }
		        // The result is null on any exception or when BitmapFactory cannot decode the
		        // stream. The connection is always released in finally.
		        return bitmap;
		    }
}
