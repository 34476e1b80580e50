/*
 * A page that shows the cmcc_sms_charge_dianshu_view layout under the
 * cmcc_sms_charge_dianshu_title image, with no behaviour of its own.
 */
package cn.jj.mobile.games.view;

import android.content.Context;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.pay.g10086.controller.CmccDianshuViewController;

public class CmccDianshuView extends MainFrameView {
  public CmccDianshuView(Context a_context, CmccDianshuViewController a_Controller) {
    super(a_context);
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.cmcc_sms_charge_dianshu_view;
  }

  @Override
  protected int getTitleId() {
    return R.drawable.cmcc_sms_charge_dianshu_title;
  }

}
