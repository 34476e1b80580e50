package cn.jj.mobile.games.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The note (type 0) or message (type 1) dialog: a list of the service's notes or messages and an
 * OK button. Tapping a message opens its roar post.
 */
public class NoteAndMsgView extends JJView implements AdapterView.OnItemClickListener {

	public static final int TYPE_NOTE = 0;
	public static final int TYPE_MSG = 1;

	/** The grow id the notes are kept under (MainController.checkUpdateNote asks with it). */
	private static final int NOTE_GROW_ID = 5;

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
	private ArrayAdapter<String> m_Adapter = null;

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
		m_Adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.note_and_msg_list);
		if (list != null) {
			list.setAdapter(m_Adapter);
			list.setOnItemClickListener(this);
		}
		Button ok = (Button) findViewById(R.id.note_and_msg_ok_btn);
		if (ok != null) {
			ok.setOnClickListener(this);
		}
		refreshData();
	}

	/**
	 * Reads the notes or messages again from the service.
	 */
	public void refreshData() {
		List items = m_nType == TYPE_NOTE ? JJServiceInterface.getInstance().askGetNote(NOTE_GROW_ID)
				: JJServiceInterface.getInstance().askGetMsg();
		m_Items.clear();
		m_Adapter.clear();
		if (items != null) {
			for (Object o : items) {
				if (o instanceof NoteItem) {
					NoteItemData data = new NoteItemData((NoteItem) o);
					m_Items.add(data);
					m_Adapter.add(data.getTitle() + "\n" + data.getContent());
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (m_nType == TYPE_MSG && m_Listener != null && position < m_Items.size()) {
			m_Listener.onClickMsgCheck(m_Items.get(position).getId());
		}
	}
}
