package com.cydaren.zhangxiaobao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.RefundsActivityDetail;
import com.cydaren.zhangxiaobao.SendExpressActivity;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BankBean;
import com.cydaren.zhangxiaobao.bean.RefundsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 退款
 */
public class RefoundsFragment extends Fragment implements OnScrollListener {

	private TextView refund_name, refund_code, refunds_standard,
			refunds_description, refounds_money;

	private ListView alipay_list, bank_list, refounds_list;
	private EditText user_name, bank_name, bank_number, bank_destrict,
			zhifubao_name, zhifubao_card;
	private RelativeLayout add_bank, add_alipay;
	private Button bank_submit, zhifubao_submit;
	private TextView spinnerBank, mode_name;

	private String[] levels = new String[] {};

	private String[] bankid = new String[] {};

	private List<BankBean> alpaylist = new ArrayList<BankBean>();
	private List<BankBean> banklist = new ArrayList<BankBean>();
	private Boolean isgetBank_alipay = false;
	private List<RefundsBean> list = new ArrayList<RefundsBean>();
	private SharedPreferences sp;
	private LayoutInflater inflater;
	private String token;
	private MyApp myApp;
	private Boolean isClear = false;
	private int visibleLastIndex = 0;// 最后的可视项索引
	private int visibleItemCount;// 当前窗口可见项总数
	// 成员变量
	private Handler mHandler;
	private int totalResult;
	private String bankId;
	private RefundsAdapter refundsAdapter;
	private String load_str;
	View view;
	Intent tixianintent;
	private int title;
	private RadioButton otherself;

	private String reason;
	
	@Override
	public void onResume() {
		super.onResume();
		reload();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApp) getActivity().getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		refundsAdapter = new RefundsAdapter();
		inflater = LayoutInflater.from(getActivity());
		
		View fv =  inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = (Integer) getArguments().get("title");
		view = inflater.inflate(R.layout.activity_refoundslist, null);
		init();
		return view;
	}
	// 上拉加载内容
	boolean isLoading = false;
	boolean noMoreData = false;
	int pageIndex = 1;
	int pageNumber = 20;
	private void reload() {
		pageIndex = 1;
		pageNumber = 4;
		totalResult = 0;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loadingMore();
	}

	private void loadingMore() {
		if (!isLoading && !noMoreData) {
			isLoading = true;
			
				if (title == 0) {
					MyNet.Inst().Orderreturn(getActivity(), token, "1", pageIndex , callback);
					isClear = pageIndex == 1;
				} else if (title == 1) {
					MyNet.Inst().Orderreturn(getActivity(), token, "2", pageIndex , callback);
					isClear = pageIndex == 1;
				} 
			}
	}
	ListFooterView footerView;
	public void init() {
		refounds_list = (ListView) view.findViewById(R.id.refounds_list);
		
		footerView.setReloadCallback(new LoadingRetryCallback(){
			@Override
			public void retry() {
				loadingMore();
			}});
		refounds_list.addFooterView(footerView.v,null,false);

		refounds_list.setAdapter(refundsAdapter);
		refounds_list.setOnScrollListener(this);
		refounds_list.setFocusable(false);

	}
	
	private static String getStyle_value(String Style_value) {
		StringBuffer stylevalue_sb = new StringBuffer();
		return StringUtils.isEmpty(Style_value) ? "" : Style_value.replace(",", "/");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	public class RefundsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_refoundslist_item, null);
				holder = new ViewHolder();
				holder.refund_name = (TextView) convertView
						.findViewById(R.id.refund_name);
				holder.refund_code = (TextView) convertView
						.findViewById(R.id.refund_code);
				holder.refunds_standard = (TextView) convertView
						.findViewById(R.id.refunds_standard);
				holder.refunds_description = (TextView) convertView
						.findViewById(R.id.refunds_description);
				holder.refounds_money = (TextView) convertView
						.findViewById(R.id.refounds_money);
				holder.refunds_pic = (ImageView) convertView
						.findViewById(R.id.refunds_pic);
				holder.mode_name = (TextView) convertView
						.findViewById(R.id.mode_name);

				holder.refuse_TV = (TextView) convertView
						.findViewById(R.id.refuse_TV);
				holder.agree_TV = (TextView) convertView
						.findViewById(R.id.agree_TV);
				holder.cexiao_TV = (TextView) convertView
						.findViewById(R.id.cexiao_TV);
				holder.item_LL = (LinearLayout) convertView.findViewById(R.id.item_LL);
				holder.fahuo_TV = (TextView) convertView.findViewById(R.id.fahuo_TV);
				
				holder.shouhuo_TV = (TextView) convertView.findViewById(R.id.shouhuo_TV);
				holder.cexiao2_TV = (TextView) convertView.findViewById(R.id.cexiao2_TV);
				holder.agree2_TV = (TextView) convertView.findViewById(R.id.agree2_TV);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.refund_code.setText("退货编号："+list.get(position)
					.getReturn_sn());
			holder.refund_name.setText(list.get(position)
					.getReturn_status_name());
			holder.refunds_standard.setText("规格:"+getStyle_value(list.get(position).getStyle_value()));
			holder.refunds_description.setText(list.get(position)
					.getProduct_name());
			holder.refounds_money.setText(list.get(position).getReturn_money());
			holder.mode_name.setText(list.get(position).getReturn_mode_name());

			if (list.get(position).getPic() == null) {
				holder.refunds_pic.setBackgroundResource(R.drawable.ic_launcher);
				holder.refunds_pic.setImageDrawable(null);
			} else {
				ImageLoader.getInstance().displayImage(list.get(position)
						.getPic(), holder.refunds_pic);
			}
			holder.item_LL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RefundsActivityDetail.class);
					intent.putExtra("id", list.get(position).getOrder_return_id());
					startActivity(intent);
				}
			});
			String type = list.get(position).getReturn_status();
			if (title == 0) {
				if (type.equals("1")) {
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.VISIBLE);
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyNet.Inst().orderReturn(getActivity(), token, list
									.get(position).getOrder_return_id(), "7", OnClickcallback);
						}
					});
				}else if (type.equals("5")) {
					holder.fahuo_TV.setVisibility(View.VISIBLE);
					holder.cexiao_TV.setVisibility(View.VISIBLE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent  = new Intent(getActivity(), SendExpressActivity.class);
							intent.putExtra("order_return_id",list.get(position).getOrder_return_id());
							startActivity(intent);
						}
					});
					holder.cexiao_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyNet.Inst().orderReturn(getActivity(), token, list
									.get(position).getOrder_return_id(), "7", OnClickcallback);
						}
					});
				} else if (type.equals("6")) {
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.VISIBLE);
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyNet.Inst().orderReturn(getActivity(), token, list
									.get(position).getOrder_return_id(), "7", OnClickcallback);
						}
					});
				} else if (type.equals("7")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
				} else if (type.equals("9")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);

				} else if (type.equals("3")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
				}
			} else if (title == 1) {
				if (type.equals("1")) {
					holder.refuse_TV.setVisibility(View.VISIBLE);
					holder.agree_TV.setVisibility(View.VISIBLE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
					
			holder.refuse_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							View et = inflater.inflate(R.layout.edittext_refundsview, null);
							final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
							
									AlertDialog alert = new AlertDialog.Builder(getActivity())
										.setTitle("提示").setView(et)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												reason = user_name_ET.getText().toString().trim();
												if (reason.equals("")) {
													AlertHelper.createAlertConfirm(getActivity(), "拒绝理由不能为空","").show();
												} else {
													MyNet.Inst().orderReturn(getActivity(), token, list.get(position).getOrder_return_id(), "3",
															reason,OnClickcallback);
													dialog.dismiss();
												}
											}
										})
										// 设置一个NegativeButton
										.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create();
								alert.show();
						}
					});	
					if (list.get(position).getReturn_mode_name().equals("退货退款")) {
						System.out.println("----111111-");
						holder.agree_TV.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MyNet.Inst().orderReturn(getActivity(), token, list
										.get(position).getOrder_return_id(), "5", OnClickcallback);

							}
						});
					} else {
						holder.agree_TV.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("----2222-");
								MyNet.Inst().orderReturn(getActivity(), token, list
										.get(position).getOrder_return_id(), "9", OnClickcallback);
							}
						});
					}
				}else if (type.equals("5")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.VISIBLE);
					holder.shouhuo_TV.setVisibility(View.GONE);
					
					holder.fahuo_TV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent  = new Intent(getActivity(), SendExpressActivity.class);
							intent.putExtra("order_return_id",list.get(position).getOrder_return_id());
							startActivity(intent);
						}
					});
				} else if (type.equals("6")) {
					if (list.get(position).getReturn_mode_name().equals("退款")) {
						holder.refuse_TV.setVisibility(View.GONE);
						holder.agree_TV.setVisibility(View.GONE);
						holder.agree2_TV.setVisibility(View.VISIBLE);
						holder.cexiao_TV.setVisibility(View.GONE);
						holder.cexiao2_TV.setVisibility(View.GONE);
						holder.fahuo_TV.setVisibility(View.GONE);
						holder.shouhuo_TV.setVisibility(View.GONE);
						holder.agree2_TV.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("--fffff--");
								MyNet.Inst().orderReturn(getActivity(), token, list
										.get(position).getOrder_return_id(), "5", OnClickcallback);
							}
						});
					} else {
						holder.refuse_TV.setVisibility(View.GONE);
						holder.agree_TV.setVisibility(View.GONE);
						holder.agree2_TV.setVisibility(View.GONE);
						holder.cexiao_TV.setVisibility(View.GONE);
						holder.cexiao2_TV.setVisibility(View.GONE);
						holder.fahuo_TV.setVisibility(View.GONE);
						holder.shouhuo_TV.setVisibility(View.VISIBLE);
						holder.shouhuo_TV.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("--fffff--");
								MyNet.Inst().orderReturn(getActivity(), token, list
										.get(position).getOrder_return_id(), "9", OnClickcallback);
							}
						});
					}
				} else if (type.equals("7")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);
				} else if (type.equals("9")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);

				} else if (type.equals("3")) {
					holder.refuse_TV.setVisibility(View.GONE);
					holder.agree_TV.setVisibility(View.GONE);
					holder.agree2_TV.setVisibility(View.GONE);
					holder.cexiao_TV.setVisibility(View.GONE);
					holder.cexiao2_TV.setVisibility(View.GONE);
					holder.fahuo_TV.setVisibility(View.GONE);
					holder.shouhuo_TV.setVisibility(View.GONE);

				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView refund_code;
			TextView refund_name;
			TextView refunds_standard;
			TextView refunds_description;
			TextView refounds_money;
			ImageView refunds_pic;
			TextView mode_name;
			TextView agree_TV;
			TextView agree2_TV;
			TextView refuse_TV;
			TextView cexiao_TV;
			TextView cexiao2_TV;
			TextView shouhuo_TV;
			TextView fahuo_TV;
			LinearLayout item_LL;
		}
	}
	
	ApiCallback callback = new ApiCallback() {
		@Override
		public void onNetError(String data) {
			isLoading = false;
			footerView.showLoadFailed();
		}
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if (isClear) {
					list.clear();
				}
				totalResult = Integer.parseInt(data.getJSONObject("data").getString("total"));
				list.addAll(JSON.parseArray(data.getJSONObject("data").getString("data"), RefundsBean.class));
				refundsAdapter.notifyDataSetChanged();
				isClear = false;
				
				if (totalResult <= list.size()) {
					noMoreData = true;
					if (refundsAdapter.getCount() == 0)
						footerView.setAtBottomText("抱歉,没有退货退款订单！");
					else
						footerView.setAtBottomText("到底拉~");
					footerView.showAtBottom();
				} else {
					pageIndex ++;
					
					isLoading = false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			
			footerView.showLoadFailed();
			AlertHelper.createAlertConfirm(getActivity(),"提示", data.getString("msg")).show();
		}
	};
	
	ApiCallback OnClickcallback = new ApiCallback() {
		@Override
		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(getActivity(),"提示", data).show();
		}
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
				isClear = true;
				reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onDataError(JSONObject data) {
			AlertHelper.createAlertConfirm(getActivity(),"提示", data.getString("msg")).show();
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = refundsAdapter.getCount();
		// 最后一个可视项索引等于adapter的项索引
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			loadingMore();
		}
	}
}
