/*
 * Builds and shows a bottom-anchored dialog for adding one product to an order. The user picks up
 * to three nested style levels, a quantity and one of three pricing modes: default, agent, or a
 * typed custom price. The dialog keeps the total and the margin up to date as these change.
 * showSheet inflates the layout and stores every widget and all selection state in static fields.
 * fillStyle1 then fills the first style level and cascades into fillStyle2 and fillStyle3; each
 * one preselects its first option, so size1Bean, size2Bean, size3Bean and agent are set before any
 * listener runs. Commit builds a QuickGoodsBean from size3Bean and the active mode and passes it
 * to the callback with type 3; cancel passes type 2 with null.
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
import android.view.View.OnClickListener;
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
import com.cydaren.zhangxiaobao.bean.Style2Bean;
import com.cydaren.zhangxiaobao.bean.Style3Bean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class QuickAddActionSheet3 {
 /**
  * The type argument is 2 when the sheet is closed with the cancel icon, with a null bean. It is 3
  * on commit, with the bean built from the current selection.
  */
 public interface OnActionSheetSelected3 {
  public void onClick(int type, QuickGoodsBean quickGoodsBean);
 }

 /**
  * No instances are ever made; all state lives in static fields, so opening a new sheet overwrites
  * the widget references and selection of any earlier one.
  */
 private QuickAddActionSheet3() {
 }
 private static TextView commit;
 private static TextView description;
 private static TextView market_price;
 private static TextView stock;
 private static TextView proportion_new;
 private static TextView agent_price;
 private static TextView default_price;
 private static EditText defined_price;
 private static TextView total_new;
 private static ImageView pic;
 private static ImageView mCancel;
 private static FlowLayout style1_FL, style2_FL, style3_FL;
 private static View style1_container;
 private static View style2_container;
 private static View style3_container;
 private static Map<String, SkuBean> skuMap = new HashMap<String, SkuBean>();

 private static Style1Bean size1Bean;
 private static Style2Bean size2Bean;
 private static Style3Bean size3Bean;
 private static EditText good_num;
 /**
  * Quantity, kept at 1 or more by the minus button and capped by the plus button at the number in
  * the stock label. It is reset to 1 on open, on each style click, on cancel and on commit.
  */
 private static int num = 1;
 /**
  * Pricing-mode flags; every handler that sets one clears the other two, so exactly one mode is
  * active at a time.
  */
 private static Boolean isDefault = false;
 private static Boolean isAgent = false;
 private static Boolean isDefined = false;
 /**
  * Agent price of the selected SKU, parsed from its selling_price. A custom price is checked
  * against it, and the custom-mode margin is computed from it.
  */
 private static double agent;
 /**
  * Scratch values used only by the quantity buttons for the unit total and the unit margin.
  */
 private static Double total_s = 0d;
 private static Double proportion_s = 0d;
 private static TextView style1_TV, style2_TV, style3_TV;
 private static int position;
 private static DecimalFormat df;
 private static LayoutInflater inflater;
 private static QuickGoodsBean quickGoodsBean;

 /**
  * Requires shopGoodsBean.getStocks() to hold at least one entry, because the style row titles are
  * read from its first element. Returns the dialog, which is already shown.
  */
 public static Dialog showSheet(final Context context,
   final ShopGoodsBean shopGoodsBean, List<Style1Bean> style1_List,
   final OnActionSheetSelected3 actionSheetSelected,
   DialogInterface.OnCancelListener cancelListener) {

  final Dialog dlg = new Dialog(context, R.style.ActionSheet);
  inflater = (LayoutInflater) context
    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  View layout = inflater.inflate(R.layout.quickadd_actionsheet, null);
  // A minimum width far larger than any screen makes the sheet stretch across the whole window
  // width.
  final int cFullFillWidth = 10000;
  layout.setMinimumWidth(cFullFillWidth);
  // Two fixed decimals, e.g. 12.5 becomes "12.50".
  df = new DecimalFormat("0.00");
  total_new = (TextView) layout.findViewById(R.id.total_new);
  proportion_new = (TextView) layout.findViewById(R.id.proportion_new);
  agent_price = (TextView) layout.findViewById(R.id.agent_price);
  default_price = (TextView) layout.findViewById(R.id.default_price);
  defined_price = (EditText) layout.findViewById(R.id.defined_price);
  // Every sheet opens in default-price mode; the red underline marks the active mode and the white
  // one marks the idle modes.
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
  style1_TV
    .setText(shopGoodsBean.getStocks().get(0).getStyle1_name());
  style2_TV
    .setText(shopGoodsBean.getStocks().get(0).getStyle2_name());
  style3_TV
    .setText(shopGoodsBean.getStocks().get(0).getStyle3_name());

  style1_container.setVisibility(View.VISIBLE);
  style2_container.setVisibility(View.VISIBLE);
  style3_container.setVisibility(View.VISIBLE);

  good_num = (EditText) layout.findViewById(R.id.good_num);
  if (shopGoodsBean.getThumb_pic().size() != 0) {
   ImageLoader.getInstance().displayImage(
     shopGoodsBean.getThumb_pic().get(0), pic);
  }
  description.setText(shopGoodsBean.getName());
  // The static quantity and lower-level picks would otherwise carry over from a previously opened
  // sheet.
  num = 1;
  // Puts the cursor after the digit "1", which is one character long.
  good_num.setSelection(String.valueOf(num).length());
  size2Bean = null;
  size3Bean = null;
  // The cascade preselects the first option at every level; this sets size3Bean, the stock label,
  // the prices and agent.
  fillStyle1(style1_List, shopGoodsBean);
  default_price.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    isDefault = true;
    isAgent = false;
    isDefined = false;
    default_price.setBackgroundResource(R.drawable.sku_line_red);
    agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
    defined_price.setBackgroundResource(R.drawable.sku_line_whrite);
    // Recomputes the totals for the current SKU under the newly chosen mode.
    setPrice(size3Bean);

   }
  });
  agent_price.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    isDefault = false;
    isAgent = true;
    isDefined = false;
    default_price.setBackgroundResource(R.drawable.sku_line_whrite);
    agent_price.setBackgroundResource(R.drawable.sku_line_red);
    defined_price.setBackgroundResource(R.drawable.sku_line_whrite);
    setPrice(size3Bean);

   }
  });
  defined_price.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    market_price.setText("自定义：");
    isDefault = false;
    isAgent = false;
    isDefined = true;
    default_price.setBackgroundResource(R.drawable.sku_line_whrite);
    agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
    defined_price.setBackgroundResource(R.drawable.sku_line_red);
    // toInt falls back to 1 when the quantity field is empty or not a number.
    int good_num_int = NumberUtils.toInt(good_num.getText()
      .toString().trim(), 1);
    if (NumberUtils
      .isParsable(defined_price.getText().toString().trim())) {
     Double selling_price = Double.parseDouble(defined_price
       .getText().toString().trim());
     // Example: a custom price of 25, a quantity of 3 and an agent price of 20 give a total of
     // "75.00" and a margin of (25-20)*3 = "15.00".
     total_new.setText(df.format(selling_price
       * good_num_int));
     if (Double.parseDouble(defined_price.getText().toString()
       .trim()) > agent) {

      proportion_new.setText(df
        .format((Double.parseDouble(defined_price
          .getText().toString().trim()) - agent)
          * good_num_int));


     } else {
      proportion_new.setText("0.00");
     }

    } else {
     total_new.setText("0.00");
     proportion_new.setText("0.00");
    }

   }
  });
  // Runs after every keystroke and switches to custom mode even when the text is not a number.
  // Totals change only when the price is above agent; otherwise a toast is shown and the previous
  // totals stay on screen.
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
     Double defined_price_Double = Double
       .parseDouble(defined_price_str);
     int good_num_int = NumberUtils.toInt(good_num.getText()
       .toString().trim(), 1);
     if (defined_price_Double > agent) {
      // This total is concatenated rather than formatted, so 25*3 shows as "75.0".
      total_new.setText(defined_price_Double
        * good_num_int + "");
      proportion_new.setText(df
        .format((defined_price_Double - agent)
          * good_num_int)
        + "");
      market_price.setText("自定义：" + defined_price_str);
     } else {
      Toast.makeText(context, "自定义价格不能低于代理价",
        Toast.LENGTH_SHORT).show();
     }

    }
    isDefault = false;
    isAgent = false;
    isDefined = true;
    default_price.setBackgroundResource(R.drawable.sku_line_whrite);
    agent_price.setBackgroundResource(R.drawable.sku_line_whrite);
    defined_price.setBackgroundResource(R.drawable.sku_line_red);
    // Keeps the cursor at the end of the text so typing continues to append.
    defined_price.setSelection(defined_price_str.length());
   }
  });
  // Calling setText on the quantity field, including from the plus and minus buttons, fires this
  // watcher, so setPrice runs before those handlers recompute.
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
    // Empty or invalid text counts as 1, but the field itself is left as typed.
    num = NumberUtils.toInt(good_num_str.trim(), 1);
    setPrice(size3Bean);
    good_num.setSelection(good_num_str.length());
   }
  });

  layout.findViewById(R.id.good_minus).setOnClickListener(
    new View.OnClickListener() {

     @Override
     public void onClick(View v) {
      // Step down and clamp at 1: with num at 1 it becomes 0, then it is reset to 1 and the field
      // still shows "1".
      num = num - 1;
      if (num >= 1) {
       good_num.setText(num + "");
      } else {
       num = 1;
       good_num.setText(num + "");
      }
      // parseInt cannot fail here, because the field was just set from num.
      int good_num_int = Integer.parseInt(good_num.getText()
        .toString().trim());
      if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
       Double selling_price = Double
         .parseDouble(defined_price.getText()
           .toString().trim());
       total_new.setText(df.format(selling_price
         * good_num_int));
       proportion_new.setText((df.format((selling_price - agent)
         * good_num_int) + ""));
      } else if (isAgent) {

       // Agent mode sells at cost, so the total is agent times the quantity and the margin is
       // zero.
       total_s = agent;
       proportion_s = 0d;
       total_new.setText(df.format(total_s * good_num_int));
       proportion_new.setText("0.00");
      } else if (isDefault) {
       // Default mode: the unit total is the SKU price, and the unit margin is price minus
       // selling_price.
       total_s = Double.parseDouble(size3Bean.getPrice());

       proportion_s = getProportion(size3Bean);
       total_new.setText(df.format(total_s * good_num_int));
       proportion_new.setText(df.format(proportion_s
         * good_num_int));
      }

     }
    });
  layout.findViewById(R.id.good_plus).setOnClickListener(
    new OnClickListener() {

     @Override
     public void onClick(View v) {
      // The step is undone when it passes the stock count, e.g. with the label reading 5 and num
      // at 5, num goes to 6 and then back to 5.
      num = num + 1;
      // the stock label reads "库存：<count>"
      String stock_string = stock.getText().toString()
        .replace("库存：", "");
      // The stock label must hold a plain integer set by fillStyle2 or fillStyle3; parseInt throws
      // otherwise.
      if (num > Integer.parseInt(stock_string.trim())) {
       num = num - 1;
      }
      good_num.setText(num + "");

      int good_num_int = Integer.parseInt(good_num.getText()
        .toString().trim());
      if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
       Double selling_price = Double
         .parseDouble(defined_price.getText()
           .toString().trim());
       total_new.setText(df.format(selling_price
         * good_num_int));
       proportion_new.setText((df.format((selling_price - agent)
         * good_num_int) + ""));
      } else if (isAgent) {

       total_s = agent;
       proportion_s = 0d;
       total_new.setText(df.format(total_s * good_num_int));
       proportion_new.setText("0.00");
      } else if (isDefault) {
       total_s = Double.parseDouble(size3Bean.getPrice());

       proportion_s = getProportion(size3Bean);

       total_new.setText(df.format(total_s * good_num_int));
       proportion_new.setText(df.format(proportion_s
         * good_num_int)
         + "");
      }
     }
    });
  mCancel.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    // The quantity is static, so it is reset so that the next sheet starts at 1.
    num = 1;
    actionSheetSelected.onClick(2, null);
    dlg.dismiss();
   }
  });
  commit.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    // In custom mode, a missing or non-numeric price, or one below agent, shows a toast and keeps
    // the sheet open. A price equal to agent passes.
    if (isDefined == true) {
     if (!NumberUtils.isParsable(defined_price.getText()
       .toString().trim())) {
      Toast.makeText(context, "自定义价格为空", Toast.LENGTH_SHORT).show();
      return;
     } else {

      if ((Double.parseDouble(defined_price.getText().toString()
        .trim()) < agent)) {
       Toast.makeText(context, "自定义价格不得低于代理价",
         Toast.LENGTH_SHORT).show();
       return;

      }
     }
    }
    // This local bean shadows the static quickGoodsBean field.
    QuickGoodsBean quickGoodsBean = new QuickGoodsBean();
    quickGoodsBean.setNum(NumberUtils.toInt(good_num.getText().toString().trim(), 1) + "");
    // The selling price sent depends on the mode: the SKU selling_price for agent, the SKU price
    // for default, or the typed text for custom.
    if (isAgent == true) {
     quickGoodsBean.setSelling_price(size3Bean.getSelling_price());
    } else if (isDefault) {
     quickGoodsBean.setSelling_price(size3Bean.getPrice());
    } else if (isDefined) {
     quickGoodsBean.setSelling_price(defined_price.getText()
       .toString().trim());
    }
    if (shopGoodsBean.getThumb_pic().size() != 0) {
     quickGoodsBean.setPic(shopGoodsBean.getThumb_pic().get(0));
    }

    quickGoodsBean.setProduct_id(shopGoodsBean.getProduct_id());
    // Joins the style values with "/" and skips empty parts, e.g. "Red", "XL" and "" give
    // "Red/XL".
    quickGoodsBean.setSize(size1Bean.getStyle1_value()
      + getStyle2_value(size2Bean.getStyle2_value())
      + getStyle3_value(size3Bean.getStyle3_value()));
    quickGoodsBean.setSku_id(size3Bean.getSku_id());
    quickGoodsBean.setBrand_id(shopGoodsBean.getBrand_id());
    quickGoodsBean.setSupplier_id(shopGoodsBean.getMerchant_id());
    actionSheetSelected.onClick(3, quickGoodsBean);
    num = 1;
    dlg.dismiss();
   }
  });
  // The keyboard stays hidden when the sheet opens, and the window resizes when the keyboard
  // appears. Bottom gravity anchors the sheet to the lower edge of the screen.
  Window w = dlg.getWindow();
  w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  WindowManager.LayoutParams lp = w.getAttributes();
  lp.x = 0;
  final int cMakeBottom = -1000;
  lp.y = cMakeBottom;
  lp.gravity = Gravity.BOTTOM;
  dlg.onWindowAttributesChanged(lp);
  // Touches outside do not close the sheet; a back-press cancel reaches cancelListener only when
  // one was passed.
  dlg.setCanceledOnTouchOutside(false);
  if (cancelListener != null)
   dlg.setOnCancelListener(cancelListener);
  dlg.setContentView(layout);
  dlg.show();
  return dlg;
 }

 /**
  * Parses the agent price; a non-numeric string throws NumberFormatException.
  */
 private static Double getAgentprice(String selling_price) {
  double agent_price = Double.parseDouble(selling_price);
  return agent_price;
 }

 /**
  * Per-unit margin of the default price, e.g. a price of 30 and a selling_price of 22 give 8.
  */
 private static Double getProportion(Style3Bean size3Bean) {
  double proportion_price = Double.parseDouble(size3Bean.getPrice())
    - Double.parseDouble(size3Bean.getSelling_price());
  return proportion_price;
 }

 /**
  * An empty list hides the row and returns without choosing anything. Otherwise it builds one chip
  * per option, tagged with its index; a click selects the chip, resets the quantity to 1 and
  * refills the lower levels.
  */
 private static void fillStyle1(final List<Style1Bean> style1_List,
   final ShopGoodsBean shopGoodsBean) {
  if (style1_List.size() == 0) {
   style1_container.setVisibility(View.GONE);
   return;
  } else {
   style1_container.setVisibility(View.VISIBLE);
  }
  style1_FL.removeAllViews();

  for (int i = 0; i < style1_List.size(); i++) {
   Style1Bean style1Bean = style1_List.get(i);

   LinearLayout sku_LL = (LinearLayout) inflater.inflate(
     R.layout.item_sku_in_detail, null);
   TextView skuView = (TextView) sku_LL.findViewById(R.id.text);
   skuView.setText(style1Bean.getStyle1_value());
   if (style1_FL.getChildCount() < style1_List.size()) {
    style1_FL.addView(sku_LL);
    sku_LL.setTag(i);
   }
   sku_LL.setOnClickListener(new OnClickListener() {

    private int skupos;

    @Override
    public void onClick(View v) {
     // The tag holds the option's index in style1_List.
     skupos = (Integer) v.getTag();
     good_num.setText("1");
     num = 1;
     size1Bean = style1_List.get(skupos);
     position = skupos;
     v.setSelected(true);
     // Refilling the second level also refreshes the third level, size3Bean, the stock label, the
     // prices and agent for the new branch.
     fillStyle2(size1Bean.getStyle2_list(), shopGoodsBean);
     // Clears every other chip so only the clicked one stays highlighted.
     for (int i = 0; i < style1_FL.getChildCount(); i++) {
      View child = style1_FL.getChildAt(i);
      if (i == skupos) {
       child.setSelected(true);
      } else {
       child.setSelected(false);
      }

     }


    }
   });
   // The first option is selected while the chips are built, so a complete SKU exists before the
   // user taps anything.
   if (i == 0) {
    position = 0;
    size1Bean = style1_List.get(i);
    sku_LL.setSelected(true);
    fillStyle2(size1Bean.getStyle2_list(), shopGoodsBean);
   }
  }
 }

 private static void fillStyle2(final List<Style2Bean> style2_List,
   final ShopGoodsBean shopGoodsBean) {


  // With no second level there can be no third level, so both rows are hidden.
  if (style2_List.size() == 0) {
   style2_container.setVisibility(View.GONE);
   style3_container.setVisibility(View.GONE);
   // without second-level styles the chosen first-level style is the SKU
   size2Bean = new Style2Bean();
   // The copied fields are the ones the rest of the class reads from size3Bean: price,
   // selling_price, sku_id and usable_qty.
   size3Bean = new Style3Bean();
   size3Bean.setPrice(size1Bean.getPrice());
   size3Bean.setSelling_price(size1Bean.getSelling_price());
   size3Bean.setSku_id(size1Bean.getSku_id());
   size3Bean.setUsable_qty(size1Bean.getUsable_qty());
   stock.setText("库存：" + size3Bean.getUsable_qty());
   setPrice(size3Bean);
   // Agent is refreshed for this SKU after the prices are shown.
   agent = getAgentprice(size3Bean.getSelling_price());
   return;
  } else {
   style2_container.setVisibility(View.VISIBLE);
  }
  style2_FL.removeAllViews();
  for (int i = 0; i < style2_List.size(); i++) {
   Style2Bean style2Bean = style2_List.get(i);
   LinearLayout sku_LL = (LinearLayout) inflater.inflate(
     R.layout.item_sku_in_detail, null);
   TextView skuView = (TextView) sku_LL.findViewById(R.id.text);
   skuView.setText(style2Bean.getStyle2_value());
   if (style2_FL.getChildCount() < style2_List.size()) {
    style2_FL.addView(sku_LL);
    sku_LL.setTag(i);
   }
   sku_LL.setOnClickListener(new OnClickListener() {

    private int skupos;

    @Override
    public void onClick(View v) {
     skupos = (Integer) v.getTag();
     good_num.setText("1");
     num = 1;
     size2Bean = style2_List.get(skupos);
     position = skupos;
     v.setSelected(true);
     // Choosing another second-level option rebuilds the third-level chips and selects the first
     // of them.
     fillStyle3(size2Bean.getStyle3_list(), shopGoodsBean);
     for (int i = 0; i < style2_FL.getChildCount(); i++) {
      View child = style2_FL.getChildAt(i);
      if (i == skupos) {
       child.setSelected(true);
      } else {
       child.setSelected(false);
      }

     }
    }


   });
   if (i == 0) {
    position = 0;
    size2Bean = style2_List.get(i);
    fillStyle3(size2Bean.getStyle3_list(), shopGoodsBean);
    sku_LL.setSelected(true);
   }
  }

 }

 private static void fillStyle3(final List<Style3Bean> style3_List,
   final ShopGoodsBean shopGoodsBean) {

  // An empty list hides the row and leaves size3Bean, the stock label and agent as they were.
  if (style3_List.size() == 0) {
   style3_container.setVisibility(View.GONE);
   return;
  } else {
   style3_container.setVisibility(View.VISIBLE);
  }
  style3_FL.removeAllViews();
  for (int i = 0; i < style3_List.size(); i++) {
   Style3Bean style3Bean = style3_List.get(i);
   LinearLayout sku_LL = (LinearLayout) inflater.inflate(
     R.layout.item_sku_in_detail, null);
   TextView skuView = (TextView) sku_LL.findViewById(R.id.text);
   skuView.setText(style3Bean.getStyle3_value());
   if (style3_FL.getChildCount() < style3_List.size()) {
    style3_FL.addView(sku_LL);
    sku_LL.setTag(i);
   }
   sku_LL.setOnClickListener(new OnClickListener() {

    private int skupos;

    @Override
    public void onClick(View v) {
     skupos = (Integer) v.getTag();
     good_num.setText("1");
     num = 1;
     size3Bean = style3_List.get(skupos);
     position = skupos;
     v.setSelected(true);
     // Writes the stock label in the format that the plus button parses.
     stock.setText("库存：" + size3Bean.getUsable_qty());
     setPrice(size3Bean);
     agent = getAgentprice(size3Bean.getSelling_price());
     for (int i = 0; i < style3_FL.getChildCount(); i++) {
      View child = style3_FL.getChildAt(i);
      if (i == skupos) {
       child.setSelected(true);
      } else {
       child.setSelected(false);
      }

     }
    }
   });
   if (i == 0) {
    position = 0;
    size3Bean = style3_List.get(i);
    sku_LL.setSelected(true);
    stock.setText("库存：" + size3Bean.getUsable_qty());
    setPrice(size3Bean);
    agent = getAgentprice(size3Bean.getSelling_price());
   }
  }

 }

 /**
  * Rewrites the price label, the total and the margin for the active mode, using the quantity
  * field with a fallback of 1. In custom mode the margin is updated only when the price is above
  * agent. A custom price that is not a number changes nothing.
  */
 private static void setPrice(Style3Bean sizeBean) {
  if (isAgent == true) {
   market_price.setText("代理价：" + sizeBean.getSelling_price());
   int good_num_int = NumberUtils.toInt(good_num.getText().toString()
     .trim(), 1);
   total_new.setText(df.format(Double.parseDouble(sizeBean
     .getSelling_price())
     * good_num_int));
   proportion_new.setText("0.00");
  } else if (isDefault) {
   int good_num_int = NumberUtils.toInt(good_num.getText().toString()
     .trim(), 1);
   // Concatenated rather than formatted, e.g. 19.9 times 2 may show many decimal places.
   total_new.setText(Double.parseDouble(sizeBean.getPrice())
     * good_num_int + "");
   proportion_new.setText(df.format(getProportion(sizeBean)
     * good_num_int));
   market_price.setText("默认价：" + sizeBean.getPrice());
  } else if (isDefined && NumberUtils.isParsable(defined_price.getText().toString().trim())) {
   int good_num_int = NumberUtils.toInt(good_num.getText().toString()
     .trim(), 1);
   total_new.setText(Double.parseDouble(defined_price.getText()
     .toString())
     * good_num_int + "");
   if (Double
     .parseDouble(defined_price.getText().toString()) > agent) {
    proportion_new
      .setText(df.format((Double
        .parseDouble(defined_price.getText()
          .toString()) - agent)
        * good_num_int));
   }
   market_price.setText("自定义价："
     + defined_price.getText().toString().trim());
  }

 }

 /**
  * Adds a "/" before a non-empty value, e.g. "XL" gives "/XL"; null or empty gives "".
  */
 private static String getStyle2_value(String style2_value) {
  return StringUtils.isEmpty(style2_value) ? "" : "/" + style2_value;
 }

 /**
  * Same rule as the second-level helper, applied to the third-level value.
  */
 private static String getStyle3_value(String style3_value) {
  return StringUtils.isEmpty(style3_value) ? "" : "/" + style3_value;
 }
}
