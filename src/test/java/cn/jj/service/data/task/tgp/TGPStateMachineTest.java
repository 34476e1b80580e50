/*
 * Writes a small FSM dictionary under tgpcore/, loads it into the TGPDataManager singleton, and
 * checks TGPFSM's jump decisions and TGPFileUtil's clearing on a day change. FSM 7 has a path out
 * of state 0 with no jump rule. FSM 8's only path carries a rule that names a manual action. FSM 9
 * has no path file. The files must exist before init and onFSMUpdated run, since those two read
 * them.
 */
package cn.jj.service.data.task.tgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jj.service.util.FileUtil2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An FSM jumps along the first path out of its state whose rule passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TGPStateMachineTest {
	@Before
	public void dictionary() {
		Context ctx = RuntimeEnvironment.getApplication();
		// FSMs 7 and 8 share area 5 and FSM 9 is alone in area 6, so findFSMArea(5) gives two
		// entries.
		FileUtil2.writeFile(ctx, "tgpcore/", "fsm.xml", "<FSMList>"
				+ "<FSM FSMID=\"7\" FSMClass=\"5\" FSMArea=\"5\"/>"
				+ "<FSM FSMID=\"8\" FSMClass=\"5\" FSMArea=\"5\"/>"
				+ "<FSM FSMID=\"9\" FSMClass=\"6\" FSMArea=\"6\"/></FSMList>");
		// FSM 7: one path from state 0 to state 1 with no JumpRuleID, so nothing stops the jump.
		FileUtil2.writeFile(ctx, "tgpcore/", "7_objpath.xml", "<PathList>"
				+ "<Path PathID=\"1\" OwnerID=\"7\" CurStateID=\"0\" NextStateID=\"1\" PathType=\"1\"/></PathList>");
		// Rule 20 has ECAID 0 and ManualActID 3; FSM 8's path refers to it through JumpRuleID.
		FileUtil2.writeFile(ctx, "tgpcore/", "8_objoutrule.xml", "<RuleList>"
				+ "<Rule RuleID=\"20\" ECAID=\"0\" ManualActID=\"3\"/></RuleList>");
		FileUtil2.writeFile(ctx, "tgpcore/", "8_objpath.xml", "<PathList>"
				+ "<Path PathID=\"2\" OwnerID=\"8\" CurStateID=\"0\" NextStateID=\"1\" PathType=\"1\" JumpRuleID=\"20\"/></PathList>");
		TGPDataManager.getInstance().init(ctx);
		// Each FSM id is announced so the manager loads whatever path and rule files that FSM has;
		// for 9 there are none.
		for (int fsm = 7; fsm <= 9; fsm++) {
			TGPDataManager.getInstance().onFSMUpdated(fsm);
		}
	}

	@Test
	public void fsmJumpsOnlyAlongAPathWhoseRulePasses() {
		assertEquals(2, TGPDataManager.getInstance().findFSMArea(5).size());
		TGPFSM fsm = new TGPFSM();

		assertTrue(fsm.canContinue(7));
		// onFSMChange returns true when the FSM jumped along a path.
		assertTrue(fsm.onFSMChange(7, ""));

		// the only path waits for a manual action
		assertTrue(fsm.canContinue(8));
		assertFalse(fsm.onFSMChange(8, ""));

		// no path out of the state: the FSM is done
		assertFalse(fsm.canContinue(9));
		assertFalse(fsm.onFSMChange(9, ""));
	}

	@Test
	public void anFsmJumpNotifiedAgainIsHandled() {
		TGPFSM fsm = new TGPFSM();
		// A fresh FSM; the first change of FSM 7 jumps, as in the test above.
		assertTrue(fsm.onFSMChange(7, ""));
		// the same completion again is matched against the one already sent
		assertTrue(fsm.onFSMChange(7, ""));
	}

	@Test
	public void dailyTaskDataClearedOnDayChangeIsNotReadBackAtNextLogin() {
		// Saves a time stamp, a state and a completed object for FSM 200120000 through
		// TGPFileUtil, then runs the day change. Calling init again shows whether the clearing
		// reached the files and not only the memory.
		Context ctx = RuntimeEnvironment.getApplication();
		TGPFileUtil files = TGPFileUtil.getInstance();
		files.init(ctx);
		LocalFSMTimeStamp stamp = new LocalFSMTimeStamp();
		stamp.setFSMId(200120000);
		stamp.setFSMOnlySign("");
		stamp.setSignTime(100);
		// Each list holds a single entry for the same FSM id.
		files.addFSMTimeStamp(new ArrayList(Arrays.asList(stamp)));
		LocalFSMState state = new LocalFSMState();
		state.setFSMId(200120000);
		state.setFSMCurStateId(1);
		files.addFSMStateList(new ArrayList(Arrays.asList(state)));
		files.saveCompletedOBJList(new ArrayList(Arrays.asList(200120010)));

		// Must clear the daily task data held by TGPFileUtil.
		TGPDataManager.getInstance().dailyTaskChangeDay();
		// the next login reads the files again
		files.init(ctx);

		// After the reload there is no stamp, and the state list and completed list are both
		// empty.
		assertNull(files.getFSMTimeStamp(200120000));
		assertTrue(files.getFSMStateList(200120000).isEmpty());
		assertTrue(files.getCompletedOBJList().isEmpty());
	}
}
