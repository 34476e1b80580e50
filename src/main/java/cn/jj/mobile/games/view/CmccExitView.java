/*
 * A two-panel exit confirmation that inflates cmcc_exit_view into itself and sends each press to
 * CmccExitViewController. On the sure panel, yes leads to showExitFinal and no to onClickUpper. On
 * the final panel, yes and the image area both call visitGame10086cn and then onExit, while final
 * no only exits. showSureview and showFinalview swap which panel is shown.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.pay.g10086.controller.CmccExitViewController;

public class CmccExitView extends JJView {

  private CmccExitViewController mController = null;
  
  public CmccExitView(Context context, CmccExitViewController a_Controller) {
    super(context);
    
    mController = a_Controller;
    
    // The layout is inflated into this view first so that the id lookups below can find the
    // buttons.
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.cmcc_exit_view, this);
    
    // The controller is asked for the first confirmation stage right after inflation, before any
    // listener is attached.
    mController.showExitSure();
    
    // Each listener is attached only if its view exists in the inflated layout.
    Button yesbtn = (Button) findViewById(R.id.cm_exit_sure_btn_yes);
    if (yesbtn != null) {
      yesbtn.setOnClickListener(this);
    }
    Button nobtn = (Button) findViewById(R.id.cm_exit_sure_btn_no);
    if (nobtn != null) {
      nobtn.setOnClickListener(this);
    }
    
    Button finalyes = (Button) findViewById(R.id.cm_exit_final_btn_yes);
    if (finalyes != null) {
      finalyes.setOnClickListener(this);
    }
    Button finalno = (Button) findViewById(R.id.cm_exit_final_btn_no);
    if (finalno != null) {
      finalno.setOnClickListener(this);
    }
    
    RelativeLayout top = (RelativeLayout) findViewById(R.id.cm_exit_image_layout);
    if (null != top) {
      top.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View arg0) {
    

    if (arg0.getId() == R.id.cm_exit_sure_btn_yes) {
      mController.showExitFinal();
    } else if (arg0.getId() == R.id.cm_exit_sure_btn_no) {
      mController.onClickUpper();
    } else if (arg0.getId() == R.id.cm_exit_final_btn_yes) {
      mController.visitGame10086cn();
      mController.onExit(); 
    } else if (arg0.getId() == R.id.cm_exit_final_btn_no) {
      mController.onExit();
    } else if(arg0.getId() == R.id.cm_exit_image_layout) {
      mController.visitGame10086cn();
      mController.onExit();
      return;
    }
  }

  @Override
  public void onDestory() {
  }
  
  public void showFinalview(){
    setViewVisible(R.id.cm_exit_sure, false);
    setViewVisible(R.id.cm_exit_final, true);
  }
  
  public void showSureview(){
    setViewVisible(R.id.cm_exit_final, false);
    setViewVisible(R.id.cm_exit_sure, true);
  }
  
  /**
   * Hidden panels use GONE, which frees their space; an id that is not found is ignored.
   */
  public void setViewVisible(int a_nLayoutID,boolean visible){
    RelativeLayout rlTemp = (RelativeLayout) findViewById(a_nLayoutID);
    if (null != rlTemp) {
      if(visible){
        rlTemp.setVisibility(View.VISIBLE);
      }else{
        rlTemp.setVisibility(View.GONE);
      }
    }
  }
}
