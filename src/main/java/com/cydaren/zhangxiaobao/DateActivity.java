/*
 * Lets the user pick a start and an end date, then opens UserDedineActivity with both dates and
 * the incoming "type" extra. The two pick buttons set the id field to 0 or 1 and post a message;
 * the handler then shows one shared DatePickerDialog. The chosen date is written as yyyy-MM-dd
 * into the field that id selects. The check button requires both fields to be filled and the start
 * date to be no later than the end date before it launches the next screen.
 */
package com.cydaren.zhangxiaobao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.alert.AlertHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateActivity extends CommonActivity {
	// 标识每一个时间日期
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;
	private EditText show1;
	private EditText show2;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Button checkBtn;
	/**
	 * Chooses which field receives a picked date: 0 writes show1, 1 writes show2, and any other
	 * value writes neither.
	 */
	private int id;
	private TextView pickdate1, pickdate2;
	private String type;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date);
		type = getIntent().getStringExtra("type");
		View left_RL = findViewById(R.id.left_RL);
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("自定义");
		left_RL.setOnClickListener(left);
		show1 = (EditText) findViewById(R.id.show1); // 显示日期
		show2 = (EditText) findViewById(R.id.show2); // 显示日期
		pickdate1 = (TextView) findViewById(R.id.pickdate1); // 日期按钮
		pickdate2 = (TextView) findViewById(R.id.pickdate2); // 日期按钮
		checkBtn = (Button) findViewById(R.id.check);
		checkBtn.setOnClickListener(check);
		pickdate1.setOnClickListener(first);
		pickdate2.setOnClickListener(end);
		// 首先的得到当前日期，以便初始化dialog的时候使用
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Sets id to TIME_DIALOG_ID, so both fields start empty while the dialog still opens on
		// today.
		setDateTime();
	}

	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			DateActivity.this.finish();
		}
	};

	View.OnClickListener check = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String start = show1.getText().toString().trim();
			String end = show2.getText().toString().trim();

			// Either field being empty shows the same alert, so compareTwo only runs when both
			// fields are filled.
			if (!(start.equals("")) && start != null) {
				if (!(end.equals("")) && end != null) {
					// Equal start and end dates are accepted.
					if (compareTwo(start, end)) {
						Intent intent = new Intent(DateActivity.this, UserDedineActivity.class);
						intent.putExtra("start", start);
						intent.putExtra("end", end);
						intent.putExtra("type", type);
						startActivity(intent);
					} else
						AlertHelper.createAlertConfirm(DateActivity.this, "提示", "选择时间不合法！").show();
				} else {
					AlertHelper.createAlertConfirm(DateActivity.this, "提示", "时间不能为空!").show();
				}

			} else {
				AlertHelper.createAlertConfirm(DateActivity.this, "提示", "时间不能为空!").show();
			}

		}
	};

	View.OnClickListener first = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			id = SHOW_DATAPICK;
			getTime();
		}
	};
	View.OnClickListener end = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Here 1 selects the end field in updateDateDisplay; the dialog shown is still
			// DATE_DIALOG_ID.
			id = 1;
			getTime();
		}
	};

	/**
	 * 接收消息并显示日期选择对话框
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// msg.what is ignored; the first showDialog call builds the dialog through
			// onCreateDialog, and later calls reuse it after onPrepareDialog.
			DateActivity.this.showDialog(DATE_DIALOG_ID);
		}
	};

	/**
	 * 请求显示日期选择对话框
	 */
	private void getTime() {
		Message msg = new Message();
		msg.what = DateActivity.SHOW_DATAPICK;
		DateActivity.this.dateandtimeHandler.sendMessage(msg);
	}

	/**
	 * 设置为当前日期
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		this.id = TIME_DIALOG_ID;// 表示初始化
		// 更新日期
		updateDateDisplay();		
	}

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		switch (id) {
		case SHOW_DATAPICK:
			// mMonth is zero-based and both parts are zero-padded, so month index 8 with day 7
			// gives "-09-07".
			show1.setText(new StringBuilder() // 月份是从0开始的，所以要加1
					.append(mYear).append("-").append((mMonth + 1) < 10 ? "0"
							+ (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		case 1:
			show2.setText(new StringBuilder() // 月份是从0开始的，所以要加1
					.append(mYear).append("-").append((mMonth + 1) < 10 ? "0"
							+ (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		default:
			break;
		}
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// The date goes to whichever field id selected when the picker was opened.
			updateDateDisplay();
		}
	};

	/**
	 * 创建日期选择对话框
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	}

	/**
	 * 对话框显示前的准备
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	public boolean compareTwo(String date1, String date2) {
		// Turns yyyy-MM-dd into yyyy/MM/dd so the text fits the parse pattern below.
		String tmp1 = date1.replace("-", "/");
		String tmp2 = date2.replace("-", "/");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		Date d1 = null;
		Date d2 = null;
		// 利用预设的模板来设置的日期
		try {
			d1 = sdf.parse(tmp1);
			d2 = sdf.parse(tmp2);
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that cannot be parsed counts as invalid, and the caller shows "选择时间不合法！".
			return false;
		}
		// Returns false only when the start is after the end; for example …-03-10 to …-03-09
		// fails, while identical strings pass.
		if (!d1.before(d2) && !tmp1.equals(tmp2)) { // d1晚于d2时返回false
			return false;
		} else
			return true;

	}

}
