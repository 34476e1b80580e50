/*
 * Keeps the list of topic messages, cached in topic.json, and tracks whether new ones have
 * arrived. The single instance loads the cache on first use, dropping expired items and queuing
 * downloads for missing images. update(int) and updateAll send a request carrying lastupdate, and
 * update(TopicAck) merges the reply. The merge replaces items by id, adds unexpired valid ones,
 * raises three new-message flags, saves the file and sends a TopicUpdateEvent. After each load or
 * merge the list is sorted by TopicItem's natural order.
 */
package cn.jj.mobile.common.data;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.httpdownload.HttpDownloadManager;
import cn.jj.mobile.common.httpdownload.HttpDownloadReq;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.events.lobby.TopicUpdateEvent;
import cn.jj.service.protocol.http.TopicAck;
import cn.jj.service.http.msg.TopicReq;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicData
{
	public static final int JUMP_TYPE_EXCHANGE_PRIZE = 3;
	public static final int JUMP_TYPE_INVENTORY = 2;
	public static final int JUMP_TYPE_RANKING = 5;
	public static final int JUMP_TYPE_ROAR = 4;
	public static final int JUMP_TYPE_WARE_COMPOSE = 1;
	private static final String FILE_NAME = "topic.json";
	private static final String TAG = TopicData.class.getSimpleName();
	private static final String TAG_ITEM_DATA = "items";

	private static final String TAG_LAST_UPDATE = "lup";
	private static TopicData instance = null;

	/**
	 * The first call reads the cache through MainController's context, so that context must
	 * already be available when this is first called.
	 */
	public static TopicData getInstance()
	{
		if (instance == null)
		{
			instance = new TopicData();
		}

		return instance;
	}

	private int gameID = 0;

	/**
	 * Read from the cache file, replaced by each merged reply's getLastUpdate, and sent in every
	 * TopicReq.
	 */
	private int lastupdate = 0;

	/**
	 * Holds TopicItem elements only; getItems returns this same list, so callers see later merges
	 * and sorts.
	 */
	private List items = new ArrayList();
	
	// 判断是否有新消息
	private boolean m_nHaveNewMsgFlag = false;

	// 判断是否有新消息(大厅)
	private boolean m_nHaveNewMsgFlagForLobby = false;
	
	//判断是否有新消息(SwitchView按钮上)
	private boolean m_nHaveNewMsgFlagForSwitchView = false;
	
	// 判断新消息的数量
	private int m_nNewMsgNumber = 0;

	private TopicData()
	{
		initData(MainController.getInstance().getContext());
	}

	private void initData(Context context)
	{
		// If readFile returns null, items stays empty and lastupdate stays 0.
		String data = FileUtil2.readFile(context, FILE_NAME);
		if (data != null)
		{
			try
			{
				JSONObject json = new JSONObject(data);
				// lup is read before the array, so a file without lup adds no items. If parsing
				// fails partway through the array, the items already added stay in the list but
				// the sort below is skipped.
				lastupdate = json.getInt(TAG_LAST_UPDATE);
				Logger.debug(TAG, "lastupdate=" + lastupdate);
				JSONArray array = json.getJSONArray(TAG_ITEM_DATA);
				int count = array.length();
				for (int i = 0; i < count; i++)
				{
					TopicItem ti = new TopicItem(array.getJSONObject(i));
					// The JJ time is divided by 1000 before the comparison with the end tick.
					// Items whose end has passed are left out of memory and are dropped from the
					// file at the next save.
					if (ti.getEndTick() > JJServiceInterface.getInstance()
							.askGetJJTime() / 1000)
					{
						items.add(ti);
						
						// The image path serves both as the local file name and as the suffix of
						// the download URL after the image host. splitFilePath supplies the two
						// path parts that HttpDownloadReq takes.
						if (!FileUtil2.isFileExist(
								MainController.getInstance().getContext(),
								ti.getImgUrl()))
						{

							String strIconUrl = JJServiceInterface
									.getInstance().askGetImgHost()
									+ ti.getImgUrl();

							Logger.debug(TAG, "  item.getImgUrl() =" + strIconUrl);
							Logger.debug(TAG, "initData, img can't exist, start download, icon url="
									+ strIconUrl);

							String aFileData[] = FileUtil2.splitFilePath(ti.getImgUrl());
							HttpDownloadReq req = new HttpDownloadReq(
									strIconUrl, aFileData[0], aFileData[1],
									null);
							HttpDownloadManager.getInstance().addReq(req);
						}

						if (!FileUtil2.isFileExist(
								MainController.getInstance().getContext(),
								ti.getSmallImgUrl()))
						{

							String strIconUrl = JJServiceInterface
									.getInstance().askGetImgHost()
									+ ti.getSmallImgUrl();

							Logger.debug(TAG, "  item.getSmallImgUrl() ="
									+ strIconUrl);
							Logger.debug(TAG,
									"initData,small img can't exist, start download, icon url="
											+ strIconUrl);

							String aFileData[] = FileUtil2.splitFilePath(ti
									.getSmallImgUrl());
							HttpDownloadReq req = new HttpDownloadReq(
									strIconUrl, aFileData[0], aFileData[1],
									null);
							HttpDownloadManager.getInstance().addReq(req);
						}
					}
				}

				// Reached only if the whole file parsed, so a partly read list stays in file
				// order.
				Collections.sort(items);
			} catch (Exception e)
			{
				Logger.error(TAG, "msg=" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	// 从缓存列表中将topicid移除
	private void removeItem(int topicid)
	{
		// The loop breaks right after removing, so the size captured before the loop and the
		// shifted indices never matter. Only the first item with a matching id is removed.
		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			TopicItem item = (TopicItem) items.get(i);
			if (topicid == item.getId())
			{
				items.remove(i);
				break;
			}
		}
	}

	private void saveToFile()
	{
		try
		{
			JSONObject json = new JSONObject();
			// Writes the same lup/items layout that initData reads back.
			json.put(TAG_LAST_UPDATE, lastupdate);
			JSONArray array = new JSONArray();
			Iterator itr = items.iterator();
			while (itr.hasNext())
			{
				TopicItem ti = (TopicItem) itr.next();
				array.put(ti.toJson());
			}
			json.put(TAG_ITEM_DATA, array);
			// A write failure is only logged; the in-memory list and lastupdate are left as they
			// are.
			FileUtil2.writeFile(MainController.getInstance().getContext(), null,
					FILE_NAME, json.toString());
		} catch (Exception e)
		{
			Logger.error(TAG, "saveToFile, msg=" + e.getMessage());
			e.printStackTrace();
		}
	}

	// 检查信息是否合理
	public boolean checkValidTopic(TopicItem topicitem)
	{
		boolean bRet = false;

		boolean bTitleValid = false;
		boolean bContentValid = false;

		// Title and content must both be non-empty after trimming. For example, a content of "   "
		// trims to "" and makes the topic invalid, and a null content is invalid too.
		String strTitle = topicitem.getTitle().trim();
		if (!" ".equals(strTitle) && !"".equals(strTitle) && strTitle != null)
		{
			bTitleValid = true;
		}

		String strcontent = topicitem.getContent();
		if (strcontent != null)
		{
			strcontent = strcontent.trim();
		}
		if (!" ".equals(strcontent) && !"".equals(strcontent)
				&& strcontent != null)
		{
			bContentValid = true;
		}

		if (bTitleValid && bContentValid)
		{
			bRet = true;
		}

		Logger.debug(TAG, "checkValidTopic  title=" + topicitem.getTitle()
				+ ",content=" + topicitem.getContent() + ",ret=" + bRet);

		return bRet;
	}

	public boolean getHaveNewMsgFlag()
	{
		return m_nHaveNewMsgFlag;
	}
	
	public int getHaveNewMsgNmber()
	{
		// Recomputed from zero on every call. For example, with three items where two carry the
		// new flag and one of those has a blank title, the result is 1.
		m_nNewMsgNumber = 0;
		
		Logger.debug(TAG, " getHaveNewMsgNmber  items.size()="
				+ items.size());
		
		for (int n = 0; n < items.size(); n++){
			Logger.debug(TAG, " item[" + n + "].tile= "
					+ ((TopicItem) items.get(n)).getTitle() + ",Content="
					+ ((TopicItem) items.get(n)).getContent());
		}
		
		if (items != null)
		{
			if (items.size() > 0)
			{
				 int k = items.size();

				for (int i = 0; i < items.size(); i++)
				{
					TopicItem topicitem = (TopicItem) items.get(i);

					if (topicitem.getNewMsgFlag()) // 判断  新消息标志位
					{
						if (checkValidTopic(topicitem)) // 检查标记为新消息的消息是否合理，合理则计数
						{
							m_nNewMsgNumber++;
						}
					}
				}
			}
		}
		Logger.debug(TAG, " all new msg = " + m_nNewMsgNumber);
		return m_nNewMsgNumber;
	}

	public List getItems()
	{
		return items;
	}

	public boolean getLobbyHaveNewMsgFlag() {
		Logger.debug(TAG, "getLobbyHaveNewMsgFlag" + " m_nHaveNewMsgFlagForLobby =" + m_nHaveNewMsgFlagForLobby);
		return m_nHaveNewMsgFlagForLobby;
	}
	
	public boolean getSwitchViewHaveNewMsgFlag()
	{
		Logger.debug(TAG, " getSwitchViewHaveNewMsgFlag  =" + m_nHaveNewMsgFlagForSwitchView);
		return m_nHaveNewMsgFlagForSwitchView;
	}

	/**
	 * update(TopicAck) sets the three flags together, but each has its own setter, so clearing one
	 * leaves the other two set.
	 */
	public void setHaveNewMsgFlag(boolean nHaveMsgFlag)
	{
		m_nHaveNewMsgFlag = nHaveMsgFlag;
	}

	public void setLobbyHaveNewMsgFlag(boolean mbFlag) {
		Logger.debug(TAG, "setLobbyHaveNewMsgFlag" + " mbFlag =" + mbFlag);
		m_nHaveNewMsgFlagForLobby = mbFlag;
	}

	public void setSwitchViewHaveNewMsgFlag(boolean mbFlag)
	{
		Logger.debug(TAG, " setSwitchViewHaveNewMsgFlag  mbFlag=" + mbFlag);
		m_nHaveNewMsgFlagForSwitchView = mbFlag;
	}
	// 更新
	public void update(int gameID)
	{
		// The caller's gameID goes into the third argument, while the first argument is always
		// JJUtil.getGameID().
		Logger.debug(TAG, "---update--gameid=" + gameID + ",lastupdate="
				+ lastupdate);

		Logger.debug(TAG, "update");
		TopicReq req = new TopicReq();
		req.setLastUpdate(lastupdate);
		JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(),
				req, gameID);
	}

	// 更新 ，从服务器获取最新的topic表
	public void update(TopicAck ack)
	{
		// A reply with null content changes nothing: no items, no lastupdate, no file write and no
		// event.
		String strData;
		if ((strData = ack.getContent()) != null)
		{
			try
			{
				JSONArray array = new JSONArray(strData);
				int count = array.length();

				Logger.debug(TAG, "update, ack.Content=" + ack.getContent());
				Logger.debug(TAG, "update,  CPGetTopicAck count=" + count);

				int i, k;
				k = 0;
				
				// Holds the game id found for the most recent item whose product has info. It is
				// not reset per item, so an item without product info keeps the value from an
				// earlier item.
				int gameID = 0;
				
				for (i = 0; i < count; i++)
				{
					TopicItem item = new TopicItem(array.getJSONObject(i));

					// The existing copy is removed by id before anything is checked. A resent
					// topic that is now expired or invalid therefore deletes the old copy without
					// adding a new one.
					removeItem(item.getId());

					Logger.debug(TAG, "--ack getProductId=" + item.getProductId()
							+ ",TopicId=" + item.getId());

					List infoList = LobbyTourneyData.getInstance()
							.getProductInfoListByProductId(
									item.getProductId());

					if (infoList != null && infoList.size() > 0)
					{
						if (infoList.get(0) != null)
						{
							gameID = LobbyTourneyData.getInstance()
									.getAppGameIdByTourneyId(
											((ProductInfo) infoList.get(0))
													.getTourneyID());

							Logger.debug(TAG, " infoList.get(0).getTourneyID()= "
									+ ((ProductInfo) infoList.get(0))
											.getTourneyID());
						}
					}

					Logger.debug(TAG, "--gameID=" + gameID);

					Logger.debug(TAG,
							"update, end=" + item.getEndTick() + ", now="
									+ JJServiceInterface.getInstance()
											.askGetJJTime());
					if (item.getEndTick() > JJServiceInterface.getInstance()
							.askGetJJTime() / 1000)
					{
						// Only items that then pass checkValidTopic are added, so every merged
						// item carries the new flag and counts in getHaveNewMsgNmber.
						item.setNewMsgFlag(true);
						Logger.debug(TAG, "--Topic info OK 1 gameId="+ gameID + ",productid="+item.getProductId());
						if (getInstance().checkValidTopic(
								item))
						{
							Logger.debug(TAG, "----Topic info OK------------k=" + k);
							Logger.debug(TAG,
									" Tile=" + item.getTitle() + ",content="
											+ item.getContent() + ",");
							items.add(item);
							setHaveNewMsgFlag(true);
							setLobbyHaveNewMsgFlag(true);
							setSwitchViewHaveNewMsgFlag(true);
							k++;
						}
						
						Logger.debug(TAG, "CPGetTopicAck ack--new msgnumber="+k+",gameID="+gameID);
						// Image downloads are queued for every unexpired item, including those
						// rejected by checkValidTopic.
						if (!FileUtil2.isFileExist(
								MainController.getInstance().getContext(),
								item.getImgUrl()))
						{

							String strIconUrl = JJServiceInterface
									.getInstance().askGetImgHost()
									+ item.getImgUrl();

							Logger.debug(TAG,
									"update, img can't exist, start download, icon url="
											+ strIconUrl);

							String aFileData[] = FileUtil2.splitFilePath(item
									.getImgUrl());
							HttpDownloadReq req = new HttpDownloadReq(
									strIconUrl, aFileData[0], aFileData[1],
									null);
							HttpDownloadManager.getInstance().addReq(req);
						}

						if (!FileUtil2.isFileExist(
								MainController.getInstance().getContext(),
								item.getSmallImgUrl()))
						{

							String strIconUrl = JJServiceInterface
									.getInstance().askGetImgHost()
									+ item.getSmallImgUrl();

							Logger.debug(TAG,
									"initData,small img can't exist, start download, icon url="
											+ strIconUrl);

							String aFileData[] = FileUtil2.splitFilePath(item
									.getSmallImgUrl());
							HttpDownloadReq req = new HttpDownloadReq(
									strIconUrl, aFileData[0], aFileData[1],
									null);
							HttpDownloadManager.getInstance().addReq(req);
						}
					} else
					{
						Logger.debug(TAG, "--gameID=" + gameID);
						Logger.debug(TAG, "--ack getProductId="
								+ item.getProductId() + ",TopicId="
								+ item.getId());
						Logger.debug(TAG, " CPGetTopicAck ack   topic ID= "
								+ item.getId() + "out of date !" + "i=" + i
								+ "count=" + count);
					}

				}

				Collections.sort(items);
				// Set only after every element parsed. An exception in the loop keeps the old
				// lastupdate, leaving the items merged so far in memory but unsaved.
				lastupdate = (int) ack.getLastUpdate();
				
				Logger.debug(TAG, "gameID="+gameID+",lastupdate=" + lastupdate);

				// 还有更多数据时继续请求
				if (ack.hasMore() && gameID != 0)
				{
					// A further request also needs a nonzero gameID, meaning at least one item
					// mapped to a game. It is sent with the lastupdate just stored, so it
					// continues from this reply.
					update(JJUtil.getGameID());
				}

				// The merged list is written to the file before listeners are notified through
				// TopicUpdateEvent.
				saveToFile();
				MainController.getInstance().sendEvent(
						new TopicUpdateEvent());
			} catch (Exception e)
			{
				e.printStackTrace();

				Logger.error(TAG, "update, msg=" + e.getMessage());
			}

		}
	}
	
	// 以当前游戏ID更新
	public void updateAll()
	{
		// Same request as update(JJUtil.getGameID()), with the current game id in both positions.
		Logger.debug(TAG, "-----topic updateAll -----------JJUtil.getGameID()="+JJUtil.getGameID()+",lastupdate="
				+ lastupdate);
		
		Logger.debug(TAG, "update");
		TopicReq req = new TopicReq();
		req.setLastUpdate(lastupdate);
		JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(),
				req, JJUtil.getGameID());
	}
}
