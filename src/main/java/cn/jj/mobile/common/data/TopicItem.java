/*
 * Holds one topic entry parsed from a JSON object, exposes its fields through getters and setters,
 * and writes them back with toJson under the same keys. Items sort by their order value through
 * compareTo. getCountdown reads the display string of daily time windows and uses the service's
 * current time to work out how many minutes remain until the next window opens. The new-message
 * flag lives only in memory: it is neither read from nor written to JSON.
 */
package cn.jj.mobile.common.data;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.log.Logger;

import java.util.Calendar;

import org.json.JSONObject;

public class TopicItem implements Comparable {

	private static final String TAG = "TopicItem";

	/**
	 * The constructor and toJson share these keys, so renaming one changes both the field that is
	 * parsed and the field that is written.
	 */
	private static final String TAG_ID = "id";

	private static final String TAG_PRODUCT_ID = "match_id";

	private static final String TAG_TITLE = "topic_title";

	private static final String TAG_CONTENT = "about";

	private static final String TAG_BEGIN_TIME = "begin_time";

	private static final String TAG_END_TIME = "end_time";

	private static final String TAG_IMG_URL = "img_url";

	private static final String TAG_SMALL_IMG_URL = "smallimg_url";

	private static final String TAG_JUMP_NAME = "jump_name";

	private static final String TAG_JUMP_TYPE = "jump_url";

	private static final String TAG_DISPLAY = "display";

	private static final String TAG_ORDER = "order";

	private int id = 0;

	private int productId = 0;

	private String title = null;

	private String content = null;

	private int startTick = 0;

	private int endTick = 0;

	private String imgUrl = null;

	private String smallimgUrl = null;

	private String jumpName = null;

	private int jumpType = 0;

	private String display = null;

	private int order = 0;

	private boolean m_bNewMsg = false;

	/**
	 * Each key is read with the strict getInt or getString, which throw if the key is missing or
	 * has the wrong type. The catch then leaves that field and every later one at its default,
	 * while fields read before the failure keep their values, so a partial item is still built.
	 */
	public TopicItem(JSONObject jsonObject) {
		try {
			setId(jsonObject.getInt(TAG_ID));
			setProductId(jsonObject.getInt(TAG_PRODUCT_ID));
			setTitle(jsonObject.getString(TAG_TITLE));
			setContent(jsonObject.getString(TAG_CONTENT));
			setStartTick(jsonObject.getInt(TAG_BEGIN_TIME));
			setEndTick(jsonObject.getInt(TAG_END_TIME));
			setImgUrl(jsonObject.getString(TAG_IMG_URL));
			setSmallImgUrl(jsonObject.getString(TAG_SMALL_IMG_URL));
			setJumpName(jsonObject.getString(TAG_JUMP_NAME));
			setJumpType(jsonObject.getInt(TAG_JUMP_TYPE));
			setDisplay(jsonObject.getString(TAG_DISPLAY));
			setOrder(jsonObject.getInt(TAG_ORDER));
			Logger.debug(TAG, "TopicItem, toJson=" + toJson());

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "msg=" + e.getMessage());
		}
	}

	/**
	 * Sorts ascending by order; items with equal order compare as 0.
	 */
	public int compareTo(TopicItem o) {
		if (order > o.getOrder()) {
			return 1;
		} else if (order < o.getOrder()) {
			return -1;
		}

		return 0;
	}

	/**
	 * Bridges the raw Comparable interface; passing anything but a TopicItem throws
	 * ClassCastException.
	 */
	public int compareTo(Object another) {
		return compareTo((TopicItem) another);
	}

	public String getContent() {
		return content;
	}

	// 距离倒计时展示的时间(分钟)。如果没有则为0.
	public int getCountdown() {
		// Stays 0 when display is null or too short, when it holds no well-formed window, or when
		// now falls inside a window.
		int min = 0;
		try {
			Logger.debug(TAG, "getCountdown, display=" + display);
			if (display != null && display.length() > 4) {
				long curTime = JJServiceInterface.getInstance().askGetJJTime();

				// Windows are separated by '|' and each is written start-end as hour:minute, e.g.
				// 08:00-10:00|14:00-16:00; items that don't split into exactly two parts on '-'
				// are skipped and not counted.
				String[] items = display.split("\\|");
				int inValidCount = 0;
				long firstStartTime = 0;
				for (String item : items) {
					String[] times = item.trim().split("-");
					Logger.debug(TAG, "getCountdown, item=" + item + ", times.length=" + times.length);
					if (times.length == 2) {
						Logger.debug(TAG, "getCountdown, times[0]=" + times[0] + ", times[1]=" + times[1]);
						Calendar calendar = Calendar.getInstance();
						// 设置时间
						calendar.setTimeInMillis(curTime);
						String[] parts = times[0].split(":");
						Logger.debug(TAG, "getCountdown, startTimes[0]=" + parts[0] + ", startTimes[1]=" + parts[1]);
						// Only hour and minute are replaced, so the date, seconds and milliseconds
						// come from the current time. A part without ':' makes parts[1] throw, and
						// the outer catch then returns whatever min held.
						calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(parts[0]));
						calendar.set(Calendar.MINUTE, Integer.valueOf(parts[1]));
						long stime = calendar.getTimeInMillis();
						if (stime > curTime) {
							// 还未开始
							min = (int) (stime - curTime) / 1000 / 60;
							break;
						} else {
							// 已经开始
							if (inValidCount == 0) {
								// Remembers the start of the first well-formed window, which is
								// used once every window so far has ended.
								firstStartTime = stime;
							}
							parts = times[1].split(":");
							Logger.debug(TAG, "getCountdown, endTimes[0]=" + parts[0] + ", endTimes[1]=" + parts[1]);
							calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(parts[0]));
							calendar.set(Calendar.MINUTE, Integer.valueOf(parts[1]));
							long etime = calendar.getTimeInMillis();
							// Example: at 22:00 with 08:00-10:00|14:00-16:00 both windows have
							// ended, so min = (08:00 - 22:00) = -840 + 1440 = 600, the minutes
							// until the first window opens tomorrow.
							if (etime > curTime) {
								// 还未结束
								min = 0; // 正在发生
								break;
							} else {
								// 已经结束了
								{
									// Until a later window is open or upcoming, all windows so far have ended
									min = (int) (firstStartTime - curTime) / 1000 / 60 + 24 * 60;
								}
							}
						}
						inValidCount++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.debug(TAG, "getCountdown, min=" + min);
		return min;
	}

	public String getDisplay() {
		return display;
	}

	public int getEndTick() {
		return endTick;
	}

	public int getId() {
		return id;
	}

	public String getImgUrl() {
		Logger.debug(TAG, "getImgUrl imgUrl=" + imgUrl);
		return imgUrl;
	}

	public String getJumpName() {
		return jumpName;
	}

	public int getJumpType() {
		return jumpType;
	}

	public boolean getNewMsgFlag() {
		return m_bNewMsg;
	}

	public int getOrder() {
		return order;
	}

	public int getProductId() {
		return productId;
	}

	public String getSmallImgUrl() {
		Logger.debug(TAG, "---getSmallImgUrl---" + smallimgUrl);
		return smallimgUrl;
	}

	public int getStartTick() {
		return startTick;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setEndTick(int endTick) {
		this.endTick = endTick;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setJumpName(String jumpName) {
		this.jumpName = jumpName;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setNewMsgFlag(boolean bNewMsg) {
		m_bNewMsg = bNewMsg;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setSmallImgUrl(String smallimgUrl) {
		this.smallimgUrl = smallimgUrl;
	}

	public void setStartTick(int startTick) {
		this.startTick = startTick;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Writes the keys the constructor reads, so the result can be parsed back; with org.json a
	 * null string value leaves its key out, and the constructor would then stop at that key.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(TAG_ID, getId());
			json.put(TAG_PRODUCT_ID, getProductId());
			json.put(TAG_TITLE, getTitle());
			json.put(TAG_CONTENT, getContent());
			json.put(TAG_BEGIN_TIME, getStartTick());
			json.put(TAG_END_TIME, getEndTick());
			json.put(TAG_IMG_URL, getImgUrl());
			json.put(TAG_SMALL_IMG_URL, getSmallImgUrl());
			json.put(TAG_JUMP_NAME, getJumpName());
			json.put(TAG_JUMP_TYPE, getJumpType());
			json.put(TAG_DISPLAY, getDisplay());
			json.put(TAG_ORDER, getOrder());

		} catch (Exception e) {
			Logger.error(TAG, "toJson msg=" + e.getMessage());
			e.printStackTrace();
		}

		return json;
	}

}
