package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertNull;

import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A match the player enters and leaves, from the lobby against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveMatchTest extends GameJobs {
	/**
	 * At the table the player presses back and confirms the exit: the match is left for the lobby,
	 * and the server, its table ended, counts the tourney's players without it.
	 */
	@Test
	public void backAtTheTableLeavesTheMatchForTheLobby() throws Exception {
		signUpAndSit(102);
		int matchId = game.getMatchId();
		leaveForLobby();
		assertNull(MatchDataContainer.getInstance().getStartedMatch(matchId));
		ProductInfo tourney = LobbyTourneyData.getInstance().getProductInfoByTourneyId(102);
		waitFor("the tourney's count", () -> tourney.getSignUpAmount() == 0 && tourney.getPlayingAmount() == 5);
	}
}
