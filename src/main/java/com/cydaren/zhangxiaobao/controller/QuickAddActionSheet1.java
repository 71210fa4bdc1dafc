/*
 * Shows a bottom-anchored dialog for quickly adding one variant of a product to an order. The user
 * picks a style-1 option, a quantity, and one of three price modes (default, agent, custom), and
 * the dialog keeps a running total and profit on screen. All views and selection state are static
 * fields shared by the listeners and helpers, so showSheet must bind the views and reset the mode
 * flags before fillStyle1 or setPrice touch them, and a second dialog would overwrite the first
 * one's fields. fillStyle1 preselects the first option, setting size1Bean and agent, which
 * setPrice and the plus, minus and commit handlers then read. Commit builds a QuickGoodsBean for
 * the callback with code 3, and cancel reports code 2 with no bean.
 */
package com.cydaren.zhangxiaobao.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.bean.SkuBean;
import com.cydaren.zhangxiaobao.bean.Style1Bean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class QuickAddActionSheet1 {

	private static Map<String, SkuBean> skuMap = new HashMap<String, SkuBean>();

	private static View style1_container, style2_container, style3_container;
	private static TextView style1_TV, style2_TV, style3_TV, description,
			market_price, stock, commit,
			agent_price, default_price,total_new,proportion_new;
	private static ImageView pic, mCancel;
	private static DecimalFormat df;
	private static FlowLayout style1_FL, style2_FL, style3_FL;
	private static LayoutInflater inflater;

	private static QuickGoodsBean quickGoodsBean;
	/**
	 * Current quantity shared by the listeners. It is reset to 1 when the dialog opens, when an
	 * option is chosen, on cancel and after commit.
	 */
	private static int num = 1;
	/**
	 * Each price handler sets exactly one of these three mode flags to true. setPrice and the plus
	 * and minus handlers test them in a fixed order, and the first true flag wins.
	 */
	private static Boolean isDefault = false;
	private static Boolean isAgent = false;
	private static Boolean isDefined = false;
	/**
	 * Unit price and unit profit, written only by the plus and minus handlers before they multiply
	 * by the quantity.
	 */
	private static Double total_s = 0.00;

	/**
	 * Option currently selected in the style-1 row, set by fillStyle1 or a chip tap. setPrice and
	 * commit read its price, selling price, SKU id and value.
	 */
	private static Style1Bean size1Bean;
	
	private static Double proportion_s = 0.00;
	/**
	 * Agent price of the selected option, parsed from its selling price. It is the floor for a
	 * custom price and the base for custom-mode profit.
	 */
	private static double agent ;

	private static EditText good_num, defined_price;

	private static int position;

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private QuickAddActionSheet1() {

	}

	/**
	 * Builds the dialog, binds every view to the static fields, resets the mode flags to default,
	 * fills the option row, wires all listeners, positions the window at the bottom and shows it.
	 * The shown dialog is returned so the caller can dismiss it.
	 */
	public static Dialog showSheet(final Context context,
			final ShopGoodsBean shopGoodsBean,
			final List<Style1Bean> style1_list,
			final OnActionSheetSelected1 actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.quickadd_actionsheet, null);
		// A minimum width larger than any screen makes the content stretch to the full window
		// width.
		layout.setMinimumWidth(10000);

		// Two-decimal formatter for totals and profits, for example 12.5 becomes "12.50".
		df = new DecimalFormat("0.00");
		

		

		total_new = (TextView) layout.findViewById(R.id.total_new);
		proportion_new = (TextView) layout.findViewById(R.id.proportion_new);
		agent_price = (TextView) layout.findViewById(R.id.agent_price);
		default_price = (TextView) layout.findViewById(R.id.default_price);
		defined_price = (EditText) layout.findViewById(R.id.defined_price);

		// The flags are static and keep values from an earlier dialog, so default mode is restored
		// here to match the red highlight set below.
		isAgent = false;
		isDefined = false;
		isDefault = true;

		default_price.setBackgroundResource(R.drawable.sku_line_red);
		agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
		defined_price.setBackgroundResource(R.drawable.sku_line_whrite);
		
		
		

		mCancel = (ImageView) layout.findViewById(R.id.cancel);
		pic = (ImageView) layout.findViewById(R.id.pic);
		description = (TextView) layout.findViewById(R.id.description);
		market_price = (TextView) layout.findViewById(R.id.price);
		stock = (TextView) layout.findViewById(R.id.stock);
		commit = (TextView) layout.findViewById(R.id.commit);

		style1_container = layout.findViewById(R.id.style1_container);
		style1_FL = (FlowLayout) layout.findViewById(R.id.style1_FL);

		style2_container = layout.findViewById(R.id.style2_container);
		style2_FL = (FlowLayout) layout.findViewById(R.id.style2_FL);

		style3_container = layout.findViewById(R.id.style3_container);
		style3_FL = (FlowLayout) layout.findViewById(R.id.style3_FL);

		style1_TV = (TextView) layout.findViewById(R.id.style1_TV);
		style2_TV = (TextView) layout.findViewById(R.id.style2_TV);
		style3_TV = (TextView) layout.findViewById(R.id.style3_TV);
		// Style names come from the first stock entry, so getStocks must not be empty.
		style1_TV.setText(shopGoodsBean.getStocks().get(0).getStyle1_name());
		style2_TV.setText(shopGoodsBean.getStocks().get(0).getStyle2_name());
		style3_TV.setText(shopGoodsBean.getStocks().get(0).getStyle3_name());
		// Only the style-1 row is shown. Style 2 and 3 stay hidden.
		style1_container.setVisibility(View.VISIBLE);
		style2_container.setVisibility(View.GONE);
		style3_container.setVisibility(View.GONE);

		good_num = (EditText) layout.findViewById(R.id.good_num);

		// Guards against a product with no thumbnails. The pic view is left unchanged in that
		// case.
		if (shopGoodsBean.getThumb_pic().size() != 0) {
			ImageLoader.getInstance().displayImage(
					shopGoodsBean.getThumb_pic().get(0), pic);
		}
		description.setText(shopGoodsBean.getName());
		num = 1;
		good_num.setSelection(("" + num).length());

		// This must run after the views above are bound, because it writes the stock and price
		// views and sets size1Bean and agent.
		fillStyle1(style1_list, shopGoodsBean);
		
		default_price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDefault = true;
				isAgent = false;
				isDefined = false;
				
				default_price.setBackgroundResource(R.drawable.sku_line_red);
				agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
				defined_price.setBackgroundResource(R.drawable.sku_line_whrite);
				
				setPrice(size1Bean);
			}
		});
		agent_price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDefault = false;
				isAgent = true;
				isDefined = false;
				
				
				default_price.setBackgroundResource(R.drawable.sku_line_whrite);
				agent_price.setBackgroundResource(R.drawable.sku_line_red);
				defined_price.setBackgroundResource(R.drawable.sku_line_whrite);
				
				
				setPrice(size1Bean);
			}
		});
		defined_price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the custom field switches to custom mode and recomputes at once. For
				// example, custom 30, agent 20 and quantity 2 give total 60.00 and profit 20.00.
				market_price.setText("自定义：");
				isDefault = false;
				isAgent = false;
				isDefined = true;
				
				
				default_price.setBackgroundResource(R.drawable.sku_line_whrite);
				agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
				defined_price.setBackgroundResource(R.drawable.sku_line_red);
				
				// A local quantity that shadows the static one. It is read from the field, and
				// empty or non-numeric text counts as 1.
				int num = NumberUtils.toInt(good_num.getText().toString()
						.trim(), 1);
				if (NumberUtils.isParsable(defined_price.getText().toString().trim())) {
					total_new.setText(""+df.format(Double.parseDouble(defined_price.getText().toString().trim())*num));
					if (Double.parseDouble(defined_price.getText().toString().trim())>agent) {
						proportion_new.setText(""+df.format((Double.parseDouble(defined_price.getText().toString().trim())-agent)*num));
					}else {
						proportion_new.setText("0.00");
					}
				}else {
					total_new.setText("0.00");
					proportion_new.setText("0.00");
				}
			}
		});
		// Recomputes on every edit of the custom price. A parsable price at or below the agent
		// price only shows a toast and leaves the totals as they were, but the mode still switches
		// to custom.
		defined_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String defined_price_str = s.toString();
				if (NumberUtils.isParsable(defined_price_str)) {
					Double defined_price_Double = Double.parseDouble(defined_price_str);
					int num = NumberUtils.toInt(good_num.getText().toString()
							.trim(), 1);
					if (defined_price_Double>agent) {
						// Unlike the click handler, this total skips the formatter, so 15.5 × 2
						// shows as "31.0".
						total_new.setText(""+defined_price_Double*num);
						proportion_new.setText(""+df.format((defined_price_Double-agent)*num));
						market_price.setText("自定义："+defined_price_str);
					}else {
						Toast.makeText(context, "自定义价格不能低于代理价", Toast.LENGTH_SHORT).show();
					}
					
				}
				isDefault = false;
				isAgent = false;
				isDefined = true;
				
				default_price.setBackgroundResource(R.drawable.sku_line_whrite);
				agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
				defined_price.setBackgroundResource(R.drawable.sku_line_red);
				
				// Keeps the cursor at the end after the edit.
				defined_price.setSelection(defined_price_str.length());
			}
		});
		good_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String good_num_str = s.toString();
				// Empty or non-numeric text falls back to a quantity of 1. setPrice then redraws
				// the total with the field's value.
				num = NumberUtils.toInt(good_num_str.trim(), 1);
				setPrice(size1Bean);
				good_num.setSelection(good_num_str.length());
			}
		});

		// Decrements the quantity with a floor of 1. setText fires the quantity watcher, which
		// runs setPrice, and this handler then redraws the totals for the active mode.
		layout.findViewById(R.id.good_minus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						num--;
						if (num >= 1) {
							good_num.setText(num + "");
						} else {
							num = 1;
							good_num.setText(num + "");
						}
						// Shadows the static quantity. The field was just set to digits, so
						// parseInt succeeds.
						int num = Integer.parseInt(good_num.getText().toString()
								.trim());
						
						if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
							Double defined_price_Double = Double.parseDouble(defined_price.getText().toString()
									.trim());
							total_new.setText(""+df.format(defined_price_Double*num));
							proportion_new.setText(""+df.format((defined_price_Double-agent)*num));
						}else if (isAgent) {
							total_s = agent;
							proportion_s = 0.00;
							total_new.setText(""+df.format(total_s*num));
							proportion_new.setText("0.00");
						}else if (isDefault) {
							total_s = Double.parseDouble(size1Bean.getPrice());
							proportion_s = getProportion(size1Bean);
							total_new.setText(""+df.format(total_s*num));
							proportion_new.setText(""+df.format(proportion_s*num));
						}
					}
				});

		// Increments the quantity but caps it at the stock. The stock text has its label prefix
		// removed before parsing, so stock 3 and quantity 3 give 4, which is over 3, and the
		// quantity goes back to 3.
		layout.findViewById(R.id.good_plus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						num++;
						String text = stock.getText().toString().replace("库存：",
								"");
						if (num > Integer.parseInt(text.trim())) {
							num = num - 1;
						}
						good_num.setText(num + "");

						if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
							Double defined_price_Double = Double.parseDouble(defined_price.getText().toString()
									.trim());
							total_new.setText(""+df.format(defined_price_Double*num));
							proportion_new.setText(""+df.format((defined_price_Double-agent)*num));
						}else if (isAgent) {
							total_s = agent;
							proportion_s = 0.00;
							total_new.setText(""+df.format(total_s*num));
							proportion_new.setText("0.00");
						}else if (isDefault) {
							total_s = Double.parseDouble(size1Bean.getPrice());
							proportion_s = getProportion(size1Bean);
							total_new.setText(""+df.format(total_s*num));
							proportion_new.setText(""+df.format(proportion_s*num));
						}

					}
				});

		// Cancel resets the quantity and reports code 2 with no bean before dismissing.
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				num = 1;
				actionSheetSelected.onClick(2, null);
				dlg.dismiss();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In custom mode, a price below the agent price or an unparsable price stops the
				// commit with a toast. A price equal to the agent price passes this check.
				if (isDefined) {
					if (NumberUtils.isParsable(defined_price.getText().toString().trim())) {
						if (Double.parseDouble(defined_price.getText().toString().trim())<agent) {
							Toast.makeText(context, "自定义价格不得低于代理价", Toast.LENGTH_SHORT).show();
							return;
						}
					}else {
						Toast.makeText(context, "自定义价格为空", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				QuickGoodsBean quickGoodsBean = new QuickGoodsBean();
				// Quantity falls back to 1 when the field is empty or non-numeric.
				quickGoodsBean.setNum(NumberUtils.toInt(good_num.getText().toString().trim(), 1) + "");
				// The price sent depends on the mode: agent sends the option's selling price,
				// default sends its price, and custom sends the typed text.
				if (isAgent) {
					quickGoodsBean.setSelling_price(size1Bean.getSelling_price());
				}else if (isDefault) {
					quickGoodsBean.setSelling_price(size1Bean.getPrice());
				}else if (isDefined) {
					quickGoodsBean.setSelling_price(defined_price.getText().toString().trim());	
				}
				if (shopGoodsBean.getThumb_pic().size() != 0) {
					quickGoodsBean.setPic(shopGoodsBean.getThumb_pic().get(0));
				}
				quickGoodsBean.setProduct_id(shopGoodsBean.getProduct_id());
				quickGoodsBean.setSize(size1Bean.getStyle1_value());
				quickGoodsBean.setSku_id(size1Bean.getSku_id());
				quickGoodsBean.setBrand_id(shopGoodsBean.getBrand_id());
				quickGoodsBean.setSupplier_id(shopGoodsBean.getMerchant_id());

				// Code 3 marks a commit. The quantity is reset so the next dialog starts at 1.
				actionSheetSelected.onClick(3, quickGoodsBean);
				num = 1;
				dlg.dismiss();

			}
		});

		// The soft keyboard starts hidden and the window resizes when it appears. Bottom gravity
		// anchors the sheet to the screen's lower edge.
		Window w = dlg.getWindow();
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Touching outside does not dismiss the dialog. Back still cancels it, which triggers
		// cancelListener when one is given.
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);

		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	/**
	 * Parses the selling price into a boxed Double. Non-numeric text throws NumberFormatException.
	 */
	private static Double getAgentprice(String selling_price) {
		double agent_price = Double.parseDouble(selling_price);
		return agent_price;
	}
	/**
	 * Profit per unit is price minus selling price, for example 50 − 40 = 10.
	 */
	private static Double getProportion(Style1Bean sizeBean) {
		double proportion_price = Double.parseDouble(sizeBean.getPrice())
				- Double.parseDouble(sizeBean.getSelling_price()); // 可提取利润
		return proportion_price;
	}




	/**
	 * Callback for the sheet's buttons: whichButton 2 means cancel with a null bean, and 3 means
	 * commit with the built bean.
	 */
	public interface OnActionSheetSelected1 {
		void onClick(int whichButton, QuickGoodsBean quickGoodsBean);
	}


	/**
	 * Rebuilds one chip per option, tags each with its index, preselects the first and hides the
	 * row when the list is empty.
	 */
	private static void fillStyle1(final List<Style1Bean> style1_List,
			final ShopGoodsBean shopGoodsBean) {
		if (style1_List.size() != 0) {
			style1_container.setVisibility(View.VISIBLE);
			style1_FL.removeAllViews();

			for (int i = 0; i < style1_List.size(); i++) {
				final Style1Bean style1Bean = style1_List.get(i);
				LinearLayout sku_LL = (LinearLayout) inflater.inflate(
						R.layout.item_sku_in_detail, null);
				TextView skuView = (TextView) sku_LL.findViewById(R.id.text);
				skuView.setText(style1Bean.getStyle1_value());
				// After removeAllViews the child count equals i here, so this holds for every
				// index and each chip is added once.
				if (style1_FL.getChildCount() < style1_List.size()) {
					style1_FL.addView(sku_LL);
					sku_LL.setTag(i);
				}
				// Tapping a chip makes it the selection: the quantity resets to 1 and the stock,
				// price display and agent price follow the new option.
				sku_LL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int skupos = (Integer) v.getTag();
						good_num.setText("1");
						num = 1;
						size1Bean = style1_List.get(skupos);
						position = skupos;
						v.setSelected(true);
						stock.setText("库存：" + size1Bean.getUsable_qty());

						setPrice(size1Bean);
						agent = getAgentprice(size1Bean.getSelling_price());

						// Clears the selected state on all other chips so only the tapped one
						// stays highlighted.
						for (int i = 0; i < style1_FL.getChildCount(); i++) {
							View itemView = style1_FL.getChildAt(i);
							if (i == skupos) {
								itemView.setSelected(true);
							} else {

								itemView.setSelected(false);
							}
						}

					}
				});
				// Preselects the first option so size1Bean and agent are set before any tap or
				// commit.
				if (i == 0) {
					position = 0;
					size1Bean = style1_List.get(i);
					sku_LL.setSelected(true);
					stock.setText("库存：" + size1Bean.getUsable_qty());
					setPrice(size1Bean);
					agent = getAgentprice(size1Bean.getSelling_price());
				}
			}

		} else {
			style1_container.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Redraws the price label, total and profit for the active mode, using the quantity field with
	 * a fallback of 1. In custom mode with unparsable text nothing changes.
	 */
	private static void setPrice(final Style1Bean size1Bean) {
		if (isAgent) {
			market_price.setText("代理价：" + size1Bean.getSelling_price());
			int num = NumberUtils.toInt(good_num.getText().toString()
					.trim(), 1);
			total_new.setText(""+df.format(Double.parseDouble(size1Bean.getSelling_price())*num));
			proportion_new.setText("0.00");
		}else if (isDefault) {
			int num = NumberUtils.toInt(good_num.getText().toString()
					.trim(), 1);
			// The default-mode total skips the formatter, while the profit uses it.
			total_new.setText(""+Double.parseDouble(size1Bean.getPrice())*num);
			proportion_new.setText(df.format(getProportion(size1Bean)*num));
			market_price.setText("默认价：" + size1Bean.getPrice());
		}else if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
			int num = NumberUtils.toInt(good_num.getText().toString()
					.trim(), 1);
			total_new.setText(""+Double.parseDouble(defined_price.getText().toString())*num);
			// The custom profit is updated only when the price is above the agent price; otherwise
			// the previous profit text stays.
			if(Double.parseDouble(defined_price.getText().toString())>agent){
				proportion_new.setText(df.format((Double.parseDouble(defined_price.getText().toString())-agent)*num));
			}
			market_price.setText("自定义价：" + defined_price.getText().toString().trim());
		}
		
	
		
	}

	/**
	 * Returns "" for null or empty input, otherwise the value with a slash in front, for example
	 * "L" becomes "/L".
	 */
	private static String getStyle2_value(String style2_value) {
		return StringUtils.isEmpty(style2_value) ? "" : "/" + style2_value;
	}

	private static String getStyle3_value(String style3_value) {
		return StringUtils.isEmpty(style3_value) ? "" : "/" + style3_value;
	}

}
