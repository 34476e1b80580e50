/*
 * Displays one task row. The constructor inflates the task item layout and fixes the sizes and
 * margins of the row, the progress background and the progress bar. setTaskInfo then fills the
 * title, the reward and a "progress/max" label, and narrows the bar to the progress share of the
 * background width.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.service.log.Logger;

public class IslandWaitTaskItemView extends JJView
{
	private static final String TAG = IslandWaitTaskItemView.class.getSimpleName();
	
	public IslandWaitTaskItemView( Context a_context)
	{
		super(a_context);
		Logger.info(TAG,"IslandWaitTaskItemView IN");
		LayoutInflater i = (LayoutInflater) getContext()
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		i.inflate(R.layout.mahjong_island_task_item, this);
		
		// Sizes are set here because setTaskInfo reads the background width fixed below to scale
		// the bar.
		complteView();
	}
	
	private void complteView() {
		setViewBg(R.id.island_wait_task_item_progress_bg, 
										R.drawable.island_wait_task_progress_bg);
		setLayoutHeight(R.id.island_wait_task_item_layout, 60);
		
		setLayoutWidth(R.id.island_wait_task_item_progress_bg_layout, 171);
		setLayoutHeight(R.id.island_wait_task_item_progress_bg_layout, 33);
		setLayoutMargin(R.id.island_wait_task_item_progress_bg_layout, 0, 0, 30, 0);
		
		setLayoutWidth(R.id.island_wait_task_item_progress_bg, 120);
		setLayoutHeight(R.id.island_wait_task_item_progress_bg, 16);

		// The bar starts as wide as its background; setTaskInfo narrows it to the progress share.
		setLayoutWidth(R.id.island_wait_task_item_progress,120);
		setLayoutHeight(R.id.island_wait_task_item_progress,16);
		
		setLayoutMargin(R.id.island_wait_task_item_title, 30, 0, 0, 0);
	}

	public void setTaskInfo(String taskName
			, String taskReward
			, int taskProgress
			, int taskMax) {
		Logger.info(TAG,"setTaskInfo, name=" + taskName);
		
		TextView tvTaskTitle = (TextView)findViewById(R.id.island_wait_task_item_title);
		if (tvTaskTitle != null) {
            tvTaskTitle.setText(taskName);
        }

		TextView tvTaskReward = (TextView)findViewById(R.id.island_wait_task_item_reward);
		if (tvTaskReward != null) {
            tvTaskReward.setText(taskReward);
        }
		
		TextView tvtaskProgress = 
						(TextView)findViewById(R.id.island_wait_task_item_tv);
		if (tvtaskProgress != null) {
            tvtaskProgress.setText(taskProgress + "/" + taskMax);
        }
		
		ImageView ivTaskRogress = 
			(ImageView)findViewById(R.id.island_wait_task_item_progress);
		if (ivTaskRogress != null) {
			RelativeLayout.LayoutParams layoutParams = 
				(RelativeLayout.LayoutParams) ivTaskRogress.getLayoutParams();
			Logger.info(TAG,"setTaskInfo, width="+layoutParams.width
					+", height="+layoutParams.height
					+", progress=" + taskProgress + ", max=" + taskMax);
			
			// 按进度比例缩放进度条宽度
			layoutParams.width = (findViewById(R.id.island_wait_task_item_progress_bg)
					.getLayoutParams().width * taskProgress / taskMax);
			Logger.info(TAG,"setTaskInfo, width="+layoutParams.width);
			ivTaskRogress.setLayoutParams(layoutParams);
		}

	}
	
}
