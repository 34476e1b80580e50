/*
 * A RelativeLayout that inflates the mahjong_encourage_plan layout into itself on construction and
 * lets callers set the text of its encourage_plan_text view.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.impl.IJJView;

public class Encourage extends RelativeLayout implements IJJView{
	public Encourage(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(infService);
        // Inflating with this layout as root attaches the children here, which is what lets
        // setContent find the text view by id.
        li.inflate(R.layout.mahjong_encourage_plan, this);
        
        
    }

	@Override
	public void onDestory() {
		
	}
	
	public void setContent(String msg){
        // This needs the inflated layout to contain encourage_plan_text; otherwise text is null
        // and setText throws.
        TextView text = (TextView) this.findViewById(R.id.encourage_plan_text);
        text.setText(msg);
	}
}
