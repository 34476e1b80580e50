/*
 * Read-only accessors for a started match: its bean, island, round and relive data, register
 * event, player list, an award event looked up by key, and whether the round's player order needs
 * refreshing.
 */
package cn.jj.service.provider.match;

import java.util.List;

import cn.jj.service.data.match.IslandData;
import cn.jj.service.data.match.RoundInfo;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.events.match.GameReliveEvent;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.events.match.NotifyGuestRegisterEvent;

/**
 * The data of a started match (MatchData), as the game screens read it.
 */
public interface MatchDataProvider {
	MatchBean getMatchBean();

	IslandData getIslandData();

	GameReliveEvent getReliveData();

	MatchAwardEvent getMatchAwardEvent(String key);

	RoundInfo getRoundInfo();

	NotifyGuestRegisterEvent getRegisterEvent();

	List getMatchPlayers();

	boolean isRefreshRoundPlayerOrder();
}
