/*
 * Shows a row of five roar buttons, for new, hot, remind, channel and my-file, inflated from
 * roar_roar_common_bottom_btns_layout. The constructor inflates the layout and makes this view the
 * click handler of each button it finds. onClick passes the pressed button's resource id to the
 * one listener set with setListener, and taps made before a listener is set are dropped.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.view.RoarBaseView;

public class RoarRoarCommonBtnsLayoutView extends RoarBaseView implements View.OnClickListener{
    /**
     * Null until setListener is called; onClick checks it on every tap.
     */
    private CommonBtnsLayoutListerner mListerner;

    /**
     * Receives the R.id of the pressed button, so implementors switch on the same ids the layout
     * uses.
     */
    public interface CommonBtnsLayoutListerner {
        public void onClickCommonBtnsLayout(int nViewID);
    }

    public RoarRoarCommonBtnsLayoutView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.roar_roar_common_bottom_btns_layout, this);
        findviews();
    }

    /**
     * Buttons missing from the layout are skipped instead of failing, so a layout may leave any of
     * them out.
     */
    private void findviews() {
        Button roarNewBtn = (Button) findViewById(R.id.roar_roar_common_btns_btn_roar_new);
        if(roarNewBtn!=null){
            roarNewBtn.setOnClickListener(this);
        }
        Button roarHotBtn = (Button) findViewById(R.id.roar_roar_common_btns_btn_roar_hot);
        if(roarHotBtn!=null){
            roarHotBtn.setOnClickListener(this);
        }
        Button roarRemindBtn = (Button) findViewById(R.id.roar_roar_common_btns_btn_roar_remind);
        if(roarRemindBtn!=null){
            roarRemindBtn.setOnClickListener(this);
        }
        Button roarChannelBtn = (Button) findViewById(R.id.roar_roar_common_btns_btn_roar_channel);
        if(roarChannelBtn!=null){
            roarChannelBtn.setOnClickListener(this);
        }
        Button roarMyFileBtn = (Button) findViewById(R.id.roar_roar_common_btns_btn_roar_myfile);
        if(roarMyFileBtn!=null){
            roarMyFileBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case forwards its id unchanged; ids not listed do nothing.
        switch (v.getId()) {
        case R.id.roar_roar_common_btns_btn_roar_new:
            if(mListerner!=null){
                mListerner.onClickCommonBtnsLayout(R.id.roar_roar_common_btns_btn_roar_new);
            }
            break;
        case R.id.roar_roar_common_btns_btn_roar_hot:
            if(mListerner!=null){
                mListerner.onClickCommonBtnsLayout(R.id.roar_roar_common_btns_btn_roar_hot);
            }
            break;
        case R.id.roar_roar_common_btns_btn_roar_remind:
            if(mListerner!=null){
                mListerner.onClickCommonBtnsLayout(R.id.roar_roar_common_btns_btn_roar_remind);
            }
            break;
        case R.id.roar_roar_common_btns_btn_roar_channel:
            if(mListerner!=null){
                mListerner.onClickCommonBtnsLayout(R.id.roar_roar_common_btns_btn_roar_channel);
            }
            break;
        case R.id.roar_roar_common_btns_btn_roar_myfile:
            if(mListerner!=null){
                mListerner.onClickCommonBtnsLayout(R.id.roar_roar_common_btns_btn_roar_myfile);
            }
            break;
        }
    }
    
    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setListener(CommonBtnsLayoutListerner listerner){
        mListerner = listerner;
    }

}
