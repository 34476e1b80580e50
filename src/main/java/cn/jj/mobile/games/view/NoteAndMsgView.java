package cn.jj.mobile.games.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The note (type 0) or message (type 1) dialog: the service's notes of this game or the user's
 * messages, one MsgItemView a row, and an OK button. A row's title opens it (an unread one is
 * marked read); a message answering a roar post opens that post (its check button); a message
 * can be deleted.
 */
public class NoteAndMsgView extends JJView implements MsgItemView.OnClickMsgItemViewListener {

	public static final int TYPE_NOTE = 0;
	public static final int TYPE_MSG = 1;

	public interface OnClickNoteAndMsgViewListener {
		/** 0: the OK button. */
		public void onClickNoteAndMsgView(int a_nType);

		/** A message was tapped: the id of its post. */
		public void onClickMsgCheck(int a_nPostId);
	}

	public interface INoteAndMsgViewListener {
		public void onClickOK();
	}

	private final int m_nType;
	private OnClickNoteAndMsgViewListener m_Listener = null;
	private INoteAndMsgViewListener m_OkListener = null;
	private final List<NoteItemData> m_Items = new ArrayList<NoteItemData>();
	private final BaseAdapter m_Adapter = new ItemAdapter();

	public NoteAndMsgView(Activity activity, int a_nType, OnClickNoteAndMsgViewListener listener) {
		this(activity, a_nType);
		m_Listener = listener;
	}

	public NoteAndMsgView(Activity activity, int a_nType, INoteAndMsgViewListener listener) {
		this(activity, a_nType);
		m_OkListener = listener;
	}

	private NoteAndMsgView(Activity activity, int a_nType) {
		super(activity);
		m_nType = a_nType;
		LayoutInflater.from(activity).inflate(R.layout.note_and_msg_view, this);
		TextView title = (TextView) findViewById(R.id.note_and_msg_title);
		if (title != null) {
			title.setText(a_nType == TYPE_NOTE ? "公告" : "消息");
		}
		ListView list = (ListView) findViewById(R.id.note_and_msg_list);
		if (list != null) {
			list.setAdapter(m_Adapter);
		}
		Button ok = (Button) findViewById(R.id.note_and_msg_ok_btn);
		if (ok != null) {
			ok.setOnClickListener(this);
		}
		refreshData();
	}

	/**
	 * Reads the notes (kept by game id) or messages again from the service.
	 */
	public void refreshData() {
		List items = m_nType == TYPE_NOTE ? JJServiceInterface.getInstance().askGetNote(JJUtil.getGameID())
				: JJServiceInterface.getInstance().askGetMsg();
		m_Items.clear();
		if (items != null) {
			for (Object o : items) {
				if (o instanceof NoteItem) {
					m_Items.add(new NoteItemData((NoteItem) o));
				}
			}
		}
		m_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.note_and_msg_ok_btn) {
			if (m_Listener != null) {
				m_Listener.onClickNoteAndMsgView(0);
			}
			if (m_OkListener != null) {
				m_OkListener.onClickOK();
			}
		}
	}

	public void onClickMsgItemView(MsgItemView view, int type) {
		NoteItemData item = null;
		for (NoteItemData d : m_Items) {
			item = d.getId() == view.getNoteItemId() ? d : item;
		}
		if (item == null) {
			return;
		}
		if (type == MsgItemView.TYPE_TITLE) {
			item.setOpen(!item.getOpen());
			if (!item.getRead()) {
				item.setRead(true);
				if (m_nType == TYPE_MSG) {
					JJServiceInterface.getInstance().askUpdateMsgToRead(item.getId());
				}
			}
			m_Adapter.notifyDataSetChanged();
		} else if (type == MsgItemView.TYPE_CHECK && m_Listener != null) {
			m_Listener.onClickMsgCheck(item.getId());
		} else if (type == MsgItemView.TYPE_DEL && m_nType == TYPE_MSG) {
			JJServiceInterface.getInstance().askDelMsg(item.getId());
			refreshData();
		}
	}

	/** The rows: one MsgItemView a note or message. */
	private class ItemAdapter extends BaseAdapter {
		public int getCount() {
			return m_Items.size();
		}

		public Object getItem(int position) {
			return m_Items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MsgItemView row = convertView instanceof MsgItemView ? (MsgItemView) convertView : new MsgItemView(getContext());
			NoteItemData item = m_Items.get(position);
			row.setOnClickMsgItemViewListener(NoteAndMsgView.this);
			row.setNoteItemId(item.getId());
			row.setTitle(item.getTitle());
			row.setContent(item.getContent());
			row.setDate(JJUtil.getTimeStr(item.getCreateTime()));
			row.setOpen(item.getOpen());
			row.setRead(item.getRead());
			row.setType(m_nType == TYPE_MSG && item.getType() == NoteItem.TYPE_ROAR_REPLY ? MsgItemView.TYPE_CHECK
					: MsgItemView.TYPE_TITLE);
			// a note stays (the service deletes messages only)
			row.findViewById(R.id.noteitem_del).setVisibility(m_nType == TYPE_MSG ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
