package cn.jj.mobile.common.util;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters (rank, charge, wares): rows are built by the owning view, items are addressed by
 * position.
 */
public abstract class JJBaseAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
