/*
 * Keeps one user's task progress in memory as lists of FSM, OBJ and relation states, relation
 * completions and per-FSM time signs, and keeps those lists in step with local files through
 * TGPFileUtil and with the server through TGPNetManager. An area loads in a fixed order: initFSM
 * reads stored time signs and asks the server for the area's signs; onFSMTimeSign compares them
 * and either loads local files or requests fresh data; onGetFSMState stores the FSM states and
 * asks for OBJ data for each FSM marked for refresh; onGetObjState stores and persists the rest.
 * onPushProgress applies later server pushes and parses XML payloads for relation and OBJ records.
 * Results go out through TGPLogicManager.onPushProgress and TGPEntrance.onPushDataChange, and
 * getFSMObjProgress answers for an FSM only once a load path has marked it ready.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.log.Logger;
import cn.jj.service.net.message.FsmCompleteProgress;
import cn.jj.service.net.message.FsmProgress;
import cn.jj.service.net.message.FsmTimeSign;
import cn.jj.service.net.message.ObjCompleteProgress;
import cn.jj.service.net.message.ObjProgress;
import cn.jj.service.net.message.RelCompleteProgress;
import cn.jj.service.net.message.RelProgress;
import cn.jj.service.util.XmlUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * All state lives in instance lists of raw element types, filled and emptied only through the
 * methods below. The log tag and the entity resolver are the only static members, so a new
 * instance, or one after clearUserInfo, starts with every list empty.
 */
public class TGPDataUserInfo {

    private static final String TAG                        = "TGPDataUserInfo";

    /**
     * 不解析外部实体
     */
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Returning an InputSource over an empty string makes the parser read each external
            // entity as empty content instead of loading it from its system id. Every parse method
            // in this class installs this resolver before parsing.
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * 关系状态,可在内存中保存多个关系中多个任务的状态
     */
    private List                m_listRelationState        = new ArrayList();

    /**
     * 关系状态索引
     */
    private List                m_listRelStateIdx          = new ArrayList();

    /**
     * 关系完成状态
     */
    private List                m_listRelComState          = new ArrayList();

    /**
     * FSM状态,可在内存中保存多个MSD状态
     */
    private List                m_listFSMState             = new ArrayList();

    /**
     * OBJ状态,可在内存中保存当前MSD下所有OBJ状态
     */
    private List                m_listObjState             = new ArrayList();

    /*
     * FSM时间标签，本地的时间标签，与服务器中保存的进行比较，如果版本不一致（时间标签不一致），向服务器获得最新的FSM
     * 如果本地保存的FSM时间标签，服务器上不存在（删除了），该数据作废
     */
    private List                m_listLocalFSMTimeStamp    = new ArrayList();

    /**
     * 本次登陆需要服务器最新FSM数据的任务
     */
    private List                m_listTaskNeedFSMFresh     = new ArrayList();

    /**
     * FSM分区状态，已初始化的分区
     */
    private List                m_listFSMAreaState         = new ArrayList();

    /**
     * FSM初始化完成列表
     */
    private List                m_listFSMReady             = new ArrayList();

    /**
     * Empties all nine in-memory lists and touches no file. Since the area list and the ready list
     * are cleared too, initFSM will load an area again, and getFSMObjProgress returns false for
     * every FSM until a later load marks it ready again.
     */
    public void clearUserInfo() {
        m_listLocalFSMTimeStamp.clear();
        m_listFSMState.clear();
        m_listObjState.clear();
        m_listRelationState.clear();
        m_listRelStateIdx.clear();
        m_listRelComState.clear();
        m_listTaskNeedFSMFresh.clear();
        m_listFSMAreaState.clear();
        m_listFSMReady.clear();
    }

    /**
     * Applies one parsed relation state, keyed by its relation id through m_listRelStateIdx. A
     * current OBJ id of -1 drops the relation: an unknown id is ignored, and a known id loses its
     * file record, its stored state and its index entry. Any other value stores the state and
     * writes it to file. Example: with relation 7 indexed, an update for 7 with current OBJ id 12
     * replaces the record in memory and file, and a later update for 7 with -1 removes it from
     * both lists.
     */
    private void onSetRelState(LocalRelState a_relState) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onSetRelState IN,pRelState = " + a_relState);
        }
        // The index has one entry per relation id, so this lookup alone decides between a new
        // relation and an update, whatever the other fields hold.
        LocalRelState relStateFound = findRelStateIdx(a_relState.getRelId(), m_listRelStateIdx);
        if (relStateFound == null) {
            // A relation not yet known whose current OBJ id is -1 is ignored entirely: nothing is
            // stored, indexed or written.
            if (a_relState.getCurOBJId() != -1) {
                addRelStateIdx(a_relState, m_listRelStateIdx);
                addRelState(a_relState, m_listRelationState);
                List fileChange = new ArrayList();
                fileChange.add(a_relState);
                TGPFileUtil.getInstance().addRelStateList(fileChange);
            }
        } else {
            // The old file record for this relation id goes first, whether the update then keeps
            // the relation or drops it.
            TGPFileUtil.getInstance().removeSingleRelPro(relStateFound.getRelId());
            // Removes the first stored state equal to the indexed object; the incoming state is
            // added in its place below unless it carries -1.
            m_listRelationState.remove(relStateFound);
            if (a_relState.getCurOBJId() != -1) {
                addRelState(a_relState, m_listRelationState);
                List fileChange = new ArrayList();
                fileChange.add(a_relState);
                TGPFileUtil.getInstance().addRelStateList(fileChange);
            } else {
                // Clearing the index entry means a later record with this id is handled as a new
                // relation again.
                m_listRelStateIdx.remove(relStateFound);
            }
        }
    }

    /**
     * Stores a relation completion once. An incoming record equal to a stored one is neither added
     * nor written to file, so the same completion pushed twice is applied only the first time.
     */
    private void onSetRelCom(LocalRelComplete a_relComplete) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onSetRelCom IN,pRelState = " + a_relComplete);
        }
        if (null == findRelComplete(a_relComplete, m_listRelComState)) {
            addRelComplete(a_relComplete, m_listRelComState);
            List fileChange = new ArrayList();
            fileChange.add(a_relComplete);
            TGPFileUtil.getInstance().addRelCompList(fileChange);
        }
    }

    /**
     * Adds to the index only when no entry has the same relation id, so the first object seen for
     * each id is the one kept; null arguments are ignored. The scan and the add run under one lock
     * on the list, so two calls on the same list cannot both add one id.
     */
    private void addRelStateIdx(LocalRelState a_relState, List a_list) {
        if (a_relState != null && a_list != null) {
            synchronized (a_list) {
                Iterator itFound = a_list.iterator();
                while (itFound.hasNext()) {
                    LocalRelState tempLocalQuestState = (LocalRelState) itFound.next();
                    if (isRelIDEquals(a_relState, tempLocalQuestState)) {
                        return;
                    }
                }
                a_list.add(a_relState);
            }
        }
    }

    /**
     * Adds the state unless an entry equal to it by LocalRelState.equals is already present. It
     * serves both the shared relation list and local change lists such as listRelChange and
     * listProgess, so those change lists stay free of duplicates as well.
     */
    private void addRelState(LocalRelState a_relState, List a_list) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "addRelState IN,a_relState = " + a_relState);
        }
        if (a_relState != null && a_list != null) {
            synchronized (a_list) {
                Iterator itFound = a_list.iterator();
                while (itFound.hasNext()) {
                    LocalRelState tempLocalQuestState = (LocalRelState) itFound.next();
                    if (tempLocalQuestState.equals(a_relState)) {
                        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                            Logger.debug(TAG, "addRelState OUT, not added!");
                        }
                        return;
                    }
                }
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "addRelState OUT,added!");
                }
                a_list.add(a_relState);
            }
        }
    }

    /**
     * Returns the first index entry whose relation id matches, or null for no match or a null
     * list. Only the relation id is compared, unlike findRelState, which uses
     * LocalRelState.equals.
     */
    private LocalRelState findRelStateIdx(int a_nRelId, List a_List) {
        if (a_List != null) {
            Iterator itFound;
            synchronized (a_List) {
                itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalRelState tempLocalQuestState = (LocalRelState) itFound.next();
                    if (tempLocalQuestState.getRelId() == a_nRelId) {
                        return tempLocalQuestState;
                    }
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True only when both states are non-null and share a relation id; every other field is
     * ignored.
     */
    private boolean isRelIDEquals(LocalRelState a_localTaskRelState, LocalRelState b_localTaskRelState) {
        if (a_localTaskRelState == null || b_localTaskRelState == null) {
            return false;
        } else {
            if (a_localTaskRelState.getRelId() == b_localTaskRelState.getRelId()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Scans the whole list instead of stopping early, so with several equal entries it returns the
     * last one; null when none matches or the list is null.
     */
    private LocalRelState findRelState(LocalRelState a_localTaskRelState, List a_List) {
        LocalRelState retLocalRelState = null;
        if (a_List != null) {
            synchronized (a_List) {
                Iterator itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalRelState tempLocalQuestState = (LocalRelState) itFound.next();
                    if (tempLocalQuestState.equals(a_localTaskRelState)) {
                        retLocalRelState = tempLocalQuestState;

                    }
                }
            }
        }
        return retLocalRelState;
    }

    /**
     * Builds a probe holding only the current OBJ id and sign, the other fields keeping the values
     * of a new LocalRelState. Whether a stored state matches therefore depends on what
     * LocalRelState.equals compares.
     */
    public LocalRelState getCurRelState(int a_nOBJId, String a_strOBJOnlySign) {

        LocalRelState relState = new LocalRelState();
        relState.setCurOBJId(a_nOBJId);
        relState.setCurOBJOnlySign(a_strOBJOnlySign);
        return findRelState(relState, m_listRelationState);
    }

    /**
     * Builds a probe from the before-jump FSM, parent OBJ and OBJ ids and signs plus the
     * after-jump OBJ id; completion and delete times stay unset. Returns the stored completion
     * equal to it, or null.
     */
    public LocalRelComplete findCompleteRel(int a_nFSMId, String a_nFSMOnlySgn, int a_nPOBJId,
            String a_strPOBJOnlySgn, int a_nBefOBJId, String a_strOBJOnlySgn, int a_nAftOBJId) {
        LocalRelComplete findRelComp = new LocalRelComplete();
        findRelComp.setBefFSMId(a_nFSMId);
        findRelComp.setBefFSMOnlySign(a_nFSMOnlySgn);
        findRelComp.setBefPOBJId(a_nPOBJId);
        findRelComp.setBefPOBJOnlySign(a_strPOBJOnlySgn);
        findRelComp.setBefOBJId(a_nBefOBJId);
        findRelComp.setBefOBJOnlySign(a_strOBJOnlySgn);
        findRelComp.setAftOBJId(a_nAftOBJId);
        return findRelComplete(findRelComp, m_listRelComState);
    }

    /**
     * Returns the last non-null entry equal to the probe; null entries are skipped, and a null
     * list gives null.
     */
    private LocalRelComplete findRelComplete(LocalRelComplete a_relCompState, List a_list) {
        LocalRelComplete retStateFound = null;
        if (a_list != null) {
            synchronized (a_list) {
                Iterator itFound = a_list.iterator();
                while (itFound.hasNext()) {
                    LocalRelComplete tempState = (LocalRelComplete) itFound.next();
                    if (tempState != null) {
                        if (tempState.equals(a_relCompState)) {
                            retStateFound = tempState;
                        }
                    }
                }
            }
        }
        return retStateFound;
    }

    /**
     * Appends the completion unless an equal entry is already there; null arguments are ignored.
     * The scan and the add share one lock on the list.
     */
    private void addRelComplete(LocalRelComplete a_relCompleate, List a_list) {
        Logger.debug(TAG, "addRelComplete IN");
        if (a_relCompleate != null && a_list != null) {
            synchronized (a_list) {
                Iterator itFound = a_list.iterator();
                while (itFound.hasNext()) {
                    LocalRelComplete tempState = (LocalRelComplete) itFound.next();
                    if (tempState.equals(a_relCompleate)) {
                        return;
                    }
                }
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "addRelComplete OUT,a_relCompleate = " + a_relCompleate);
                }
                a_list.add(a_relCompleate);
            }
        }
    }

    /**
     * Returns false and leaves both lists untouched until the FSM id is in m_listFSMReady. Once
     * ready, it appends every stored FSM state and every OBJ state with that FSM id to the given
     * lists; either list may be null to skip that side. Entries already in the lists stay, since
     * nothing is cleared.
     */
    public boolean getFSMObjProgress(int a_nFSMId, List a_listFSM, List a_listObj) {
        // m_listFSMReady holds boxed ids, and contains compares them with Integer.equals, so an
        // int id matches the value added for the same int.
        if (!m_listFSMReady.contains(a_nFSMId)) {
            return false;
        }

        if (a_listFSM != null) {
            synchronized (m_listFSMState) {
                Iterator iterator = m_listFSMState.iterator();
                while (iterator.hasNext()) {
                    LocalFSMState localTaskFSMState = (LocalFSMState) iterator.next();
                    if (localTaskFSMState.getFSMId() == a_nFSMId) {
                        a_listFSM.add(localTaskFSMState);
                    }
                }
            }
        }

        if (a_listObj != null) {
            synchronized (m_listObjState) {
                Iterator iterator = m_listObjState.iterator();
                while (iterator.hasNext()) {
                    LocalOBJState localTaskOBJState = (LocalOBJState) iterator.next();
                    if (localTaskOBJState.getFSMId() == a_nFSMId) {
                        a_listObj.add(localTaskOBJState);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores one FSM state from a push and writes it out. A state with no equal stored entry is
     * added and appended to file through addFSMStateList; otherwise the stored entry is swapped
     * for it and the file copy rewritten through updateFSM. Returns its argument unchanged.
     */
    private LocalFSMState onSetFSMState(LocalFSMState a_pFSMState) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onSetFSMState,pFSMState=" + a_pFSMState);

        }
        if (null == findFSMState(a_pFSMState, m_listFSMState)) {
            addFSMState(a_pFSMState, m_listFSMState);
            // The state was just added, so updateLatestFSM finds that same object and only moves
            // it to the end of the list.
            updateLatestFSM(a_pFSMState);
            List changes = new ArrayList();
            changes.add(a_pFSMState);
            TGPFileUtil.getInstance().addFSMStateList(changes);
        } else {
            // An equal state exists, so updateLatestFSM swaps it for the incoming one with no time
            // check, and updateFSM rewrites the file copy.
            updateLatestFSM(a_pFSMState);
            TGPFileUtil.getInstance().updateFSM(a_pFSMState);
        }
        return a_pFSMState;
    }

    /**
     * Unlike updateLatestObj, no time check is made: the incoming state always replaces the stored
     * equal one, and a state with no match is simply added. Called right after addFSMState on a
     * state just added, it finds that same object, removes it and adds it back, so the object only
     * moves to the end of the list.
     */
    private void updateLatestFSM(LocalFSMState a_localFSMState) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "updateLatestFSM IN, a_localFSMState = " + a_localFSMState);

        }
        if (a_localFSMState != null) {
            LocalFSMState lastState = findFSMState(a_localFSMState, m_listFSMState);
            if (lastState == null) {
                addFSMState(a_localFSMState, m_listFSMState);

            } else {
                // 更新
                m_listFSMState.remove(lastState);
                // The old entry must be gone first, since addFSMState skips any state equal to one
                // still in the list and would otherwise drop the update.
                addFSMState(a_localFSMState, m_listFSMState);
            }
        }
    }

    /**
     * Returns the last entry equal to the probe, or null; onSetFSMState uses the result to choose
     * between adding and updating.
     */
    private LocalFSMState findFSMState(LocalFSMState a_pFSMState, List a_List) {
        LocalFSMState retStateFound = null;
        if (a_List != null) {
            synchronized (a_List) {
                Iterator itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalFSMState tempLocalFSMState = (LocalFSMState) itFound.next();
                    if (tempLocalFSMState.equals(a_pFSMState)) {
                        retStateFound = tempLocalFSMState;

                    }
                }
            }
        }
        return retStateFound;
    }

    /**
     * Adds unless an equal state is already stored, so called on its own it keeps the stored
     * entry. updateLatestFSM removes the old entry before calling it, which lets a replacement
     * through.
     */
    private void addFSMState(LocalFSMState a_pFSMState, List a_List) {
        if (a_pFSMState != null && a_List != null) {
            synchronized (a_List) {
                Iterator itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalFSMState tempState = (LocalFSMState) itFound.next();
                    if (tempState.equals(a_pFSMState)) {
                        return;
                    }
                }
                a_List.add(a_pFSMState);
            }
        }
    }

    /**
     * Returns the first stored state equal to a probe carrying only the FSM id and sign, or null.
     * Unlike findFSMState, this scan takes no lock and stops at the first match, so with two equal
     * entries it returns the earlier one.
     */
    public LocalFSMState getCurFSMState(int a_nFSMID, String a_strFSMOnlySgn) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "getCurFSMState IN,a_nFSMID = " + a_nFSMID + ",a_strFSMOnlySign=" + a_strFSMOnlySgn);
        }
        LocalFSMState probe = new LocalFSMState();
        probe.setFSMId(a_nFSMID);
        probe.setFSMOnlySign(a_strFSMOnlySgn);
        Iterator iterator = m_listFSMState.iterator();
        while (iterator.hasNext()) {
            LocalFSMState state = (LocalFSMState) iterator.next();
            if ((state != null) && state.equals(probe)) {
                return state;
            }
        }
        return null;
    }

    /**
     * Builds a probe with all six ids and signs that place an OBJ under its FSM and parent OBJ;
     * times and counters stay unset. Matching follows LocalOBJState.equals through findObjState,
     * which returns the last equal entry or null.
     */
    public LocalOBJState getCurObjState(int a_nFSMId, String a_strFSMOnlySgn, int a_nPOBJId, String a_strPOBJOnlySgn,
            int a_nOBJId, String a_strOBJOnlySgn) {
        LocalOBJState probe = new LocalOBJState();
        probe.setFSMId(a_nFSMId);
        probe.setFSMOnlySign(a_strFSMOnlySgn);
        probe.setPOBJId(a_nPOBJId);
        probe.setPOBJOnlySign(a_strPOBJOnlySgn);
        probe.setOBJId(a_nOBJId);
        probe.setOBJOnlySign(a_strOBJOnlySgn);
        return findObjState(probe, m_listObjState);
    }

    /**
     * Stores one OBJ state from a parsed push. A new state is added and appended to file. For a
     * known one, updateLatestObj may keep the stored entry when the incoming one is older, yet
     * updateObj still writes the incoming state to file. Returns the argument in both cases, and
     * the parse methods add that to their change list.
     */
    private LocalOBJState onSetObjState(LocalOBJState a_pObjState) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onSetObjState,pObjState=" + a_pObjState);
        }
        if (null == findObjState(a_pObjState, m_listObjState)) {
            addObjState(a_pObjState, m_listObjState);
            // Just added, so updateLatestObj compares the state with itself, finds neither time
            // condition true and re-adds the same object.
            updateLatestObj(a_pObjState);
            List changes = new ArrayList();
            changes.add(a_pObjState);
            TGPFileUtil.getInstance().addOBJStateList(changes);
        } else {
            updateLatestObj(a_pObjState);
            TGPFileUtil.getInstance().updateObj(a_pObjState);
        }
        return a_pObjState;
    }

    /**
     * Replaces the stored equal entry unless the incoming one starts earlier, or starts at the
     * same time and ends earlier. A state with no stored match is simply added.
     */
    private void updateLatestObj(LocalOBJState a_localObjState) {
        boolean bUpdate = true;
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "updateLatestObj IN, a_localObjState = " + a_localObjState);

        }
        if (a_localObjState != null) {
            LocalOBJState lastState = findObjState(a_localObjState, m_listObjState);
            if (lastState == null) {
                addObjState(a_localObjState, m_listObjState);
            } else {
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "updateLatestObj,lastState BTime = " + a_localObjState.getBTime() + ",oldState BTime = " + lastState.getBTime());
                    Logger.debug(TAG, "updateLatestObj,lastState ETime = " + a_localObjState.getETime() + ",oldState ETime = " + lastState.getETime());
                }
                // An incoming BTime older than the stored one keeps the old entry, and so does an
                // equal BTime with an older ETime. With stored BTime 100, an incoming BTime of 90
                // is ignored. An incoming BTime of 100 replaces the entry unless its ETime is
                // older, and 110 always does.
                if (a_localObjState.getBTime() <= lastState.getBTime()
                        && (a_localObjState.getBTime() != lastState.getBTime()
                                || a_localObjState.getETime() < lastState.getETime())) {
                    // For a state that addObjState has just added, the object is compared with
                    // itself, both times are equal and this line is never reached, so the entry is
                    // re-added unchanged.
                    bUpdate = false;

                }
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "updateLatestObj,bUpdate = " + bUpdate);

                }
                if (bUpdate) {
                    // 更新
                    synchronized (m_listObjState) {
                        // Removal has to come before the add, since addObjState would otherwise
                        // find the equal old entry and skip the new one.
                        m_listObjState.remove(lastState);
                        addObjState(a_localObjState, m_listObjState);
                    }

                }
            }
        }
    }

    /**
     * Adds unless an equal OBJ state exists, so callers that need the newer of two equal states
     * follow it with updateLatestObj to apply the time rule.
     */
    private void addObjState(LocalOBJState a_pObjState, List a_List) {
        if (a_pObjState != null && a_List != null) {
            synchronized (a_List) {
                Iterator itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalOBJState tempObjState = (LocalOBJState) itFound.next();
                    if (tempObjState.equals(a_pObjState)) {
                        return;
                    }
                }
                a_List.add(a_pObjState);
            }
        }
    }

    /**
     * Returns the last entry equal to the probe, or null when nothing matches or the list is null.
     */
    private LocalOBJState findObjState(LocalOBJState a_pObjState, List a_List) {
        LocalOBJState retStateFound = null;
        if (a_List != null) {
            synchronized (a_List) {
                Iterator itFound = a_List.iterator();
                while (itFound.hasNext()) {
                    LocalOBJState tempObjState = (LocalOBJState) itFound.next();
                    if (tempObjState.equals(a_pObjState)) {
                        retStateFound = tempObjState;
                    }
                }
            }
        }
        return retStateFound;
    }

    /**
     * Scans every stored time sign and returns the last one with this FSM id, or null; null
     * entries are skipped. Only the FSM id is compared, not the sign string or time.
     */
    public LocalFSMTimeStamp findLocalFSMTimeStamp(int a_nFSMId) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "findLocalFSMTimeStamp IN, a_nFSMId = " + a_nFSMId);

        }
        LocalFSMTimeStamp localSignFound = null;
        synchronized (m_listLocalFSMTimeStamp) {
            Iterator it = m_listLocalFSMTimeStamp.iterator();
            while (it.hasNext()) {
                LocalFSMTimeStamp localSign = (LocalFSMTimeStamp) it.next();
                if (localSign != null) {
                    if (localSign.getFSMId() == a_nFSMId) {
                        localSignFound = localSign;
                    }
                }
            }
        }
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "findLocalFSMTimeStamp OUT,localSignFound = " + localSignFound);
        }
        return localSignFound;
    }

    /**
     * Adds the sign unless one with the same FSM id is already stored, so a changed sign for a
     * known id is dropped here. initFSM removes the old sign first when it needs the file copy to
     * replace it.
     */
    private void addLocalFSMTimeStamp(LocalFSMTimeStamp a_Sign, List a_list) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "addLocalFSMTimeStamp IN,a_Sign = " + a_Sign + ",a_list = " + a_list);
        }
        if (a_Sign != null && a_list != null) {
            synchronized (a_list) {
                Iterator itFound = a_list.iterator();
                while (itFound.hasNext()) {
                    LocalFSMTimeStamp tempSign = (LocalFSMTimeStamp) itFound.next();
                    if (isFSMSignEquals(tempSign, a_Sign)) {
                        return;
                    }
                }
                a_list.add(a_Sign);
            }
        }
    }

    /**
     * Returns the first server sign in the list for this FSM id, or null. The list must not be
     * null, since locking a null reference throws NullPointerException. onFSMTimeSign handles a
     * null result by marking the FSM ready and deleting any local files for it.
     */
    public FsmTimeSign findFSMTimeStamp(int a_nFSMId, List a_list) {
        synchronized (a_list) {
            Iterator it = a_list.iterator();
            while (it.hasNext()) {
                FsmTimeSign netSign = (FsmTimeSign) it.next();
                if (a_nFSMId == netSign.getFsmId()) {
                    return netSign;
                }
            }
            return null;
        }
    }

    /**
     * Handles the server's time signs for one area by walking each FSM that TGPDataManager lists
     * for it and comparing the local sign with the server sign. No server sign marks the FSM ready
     * and deletes any local files for it. A new or changed sign records the server sign and marks
     * the FSM for refresh, and a changed sign also deletes the old files. An equal sign marks the
     * FSM ready and loads its states from file into memory. If any FSM needs a refresh, one server
     * request for the whole area follows the loop.
     */
    public void onFSMTimeSign(int a_nAreaId, List a_listFSMTimeSign) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onFSMTimeSign IN ,a_nAreaId = " + a_nAreaId);
        }
        // A null result, for an area TGPDataManager does not know, skips everything below,
        // including the server request.
        List listFSM = TGPDataManager.getInstance().findFSMArea(a_nAreaId);
        if (listFSM != null) {
            // Starts true and is set false as soon as any FSM in the area needs fresh server data;
            // the request after the loop fires only on false.
            boolean bNeedGetFSMData = true;
            Iterator itFSM = listFSM.iterator();
            while (itFSM.hasNext()) {
                DicFSMInfo dicFSMInfo = (DicFSMInfo) itFSM.next();
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onFSMTimeSign,dicFSMInfo = " + dicFSMInfo);
                }

                int nFSMId = dicFSMInfo.getFSMId();
                // Progress handed to TGPLogicManager for this FSM. It stays empty unless the signs
                // match and relation states are loaded from file.
                List listProgess = new ArrayList();
                {
                    LocalFSMTimeStamp localSign = findLocalFSMTimeStamp(nFSMId);
                    if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                        Logger.debug(TAG, "onFSMTimeSign,localSign = " + localSign);
                    }
                    FsmTimeSign netSign = findFSMTimeStamp(nFSMId, a_listFSMTimeSign);
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, "onFSMTimeSign,netSign = " + netSign);
                    }
                    // With no server sign the FSM counts as ready at once and is reported with
                    // empty progress.
                    if (netSign == null) {
                        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                            Logger.debug(TAG, "onFSMTimeSign,netSign == null");
                        }
                        m_listFSMReady.add(nFSMId);
                        if (localSign == null) {
                            TGPLogicManager.getInstance().onPushProgress(nFSMId, listProgess);
                        } else {
                            // 将本地保存的数据删除
                            TGPFileUtil.getInstance().deleteFSM(localSign.getFSMId());
                            // Along with the FSM states, the OBJ states, relation progress,
                            // relation completions and the time sign for this FSM are deleted from
                            // file.
                            TGPFileUtil.getInstance().deleteObj(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteRelPro(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteRelComp(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteFSMTimeStamp(localSign.getFSMId());
                            TGPLogicManager.getInstance().onPushProgress(nFSMId, listProgess);
                        }
                        // continue skips the sign comparison below, which reads the server sign
                        // and cannot run with it null.
                        continue;
                    }
                    if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                        Logger.debug(TAG, "onFSMTimeSign,netSign != null, signTime = " + netSign.getSignTime());
                    }
                    if (localSign == null) {
                        // 使用服务器上的时间标签
                        localSign = new LocalFSMTimeStamp();
                        localSign.setFSMId(netSign.getFsmId());
                        // The server value is stored after getTGPTime, the same converted form the
                        // comparison in the next branch expects.
                        localSign.setSignTime(getTGPTime(netSign.getSignTime()));
                        // Kept only in memory for now; onGetObjState writes it to file once the
                        // fresh data has arrived.
                        addLocalFSMTimeStamp(localSign, m_listLocalFSMTimeStamp);
                        // Marks the FSM so that onGetFSMState later requests its OBJ data from the
                        // server.
                        m_listTaskNeedFSMFresh.add(nFSMId);
                        bNeedGetFSMData = false;

                    } else {
                        if (Logger.DEBUG) {
                            Logger.debug(TAG, "onFSMTimeSign,localSign Time = " + localSign.getSignTime()
                                    + ",netSign Time = " + netSign.getSignTime());
                        }
                        // The local time was converted by getTGPTime when it was stored, so the
                        // raw server value is converted the same way before comparing. Any change
                        // to how either side is converted changes when this branch is taken.
                        if (localSign.getSignTime() != getTGPTime(netSign.getSignTime())) {
                            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                                Logger.debug(TAG, "localSign.getSignTime() != netSign.getSigntime()");
                            }
                            // 将本地保存的数据删除
                            TGPFileUtil.getInstance().deleteFSM(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteObj(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteRelPro(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteRelComp(localSign.getFSMId());
                            TGPFileUtil.getInstance().deleteFSMTimeStamp(localSign.getFSMId());
                            // 使用服务器上的时间标签
                            localSign.setFSMId(netSign.getFsmId());
                            // The sign object is already in m_listLocalFSMTimeStamp and is updated
                            // in place, so no add is needed.
                            localSign.setSignTime(getTGPTime(netSign.getSignTime()));
                            m_listTaskNeedFSMFresh.add(nFSMId);
                            bNeedGetFSMData = false;

                        } else {
                            // 相等的情况
                            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                                Logger.debug(TAG, "localSign.getSignTime() == netSign.getSigntime()");
                            }
                            // Equal signs mean the local files are current, so they are loaded and
                            // the FSM is ready without any server request.
                            m_listFSMReady.add(nFSMId);
                            // 从文件加载本地数据到内存
                            {
                                List listFSMState = TGPFileUtil.getInstance().getFSMStateList(nFSMId);
                                {
                                    Iterator iterator = listFSMState.iterator();
                                    while (iterator.hasNext()) {
                                        LocalFSMState state = (LocalFSMState) iterator.next();
                                        addFSMState(state, m_listFSMState);
                                        // Each file state is added and then passed to
                                        // updateLatestFSM, which swaps an equal state already in
                                        // memory for the file copy.
                                        updateLatestFSM(state);
                                    }
                                }
                                List listObjState = TGPFileUtil.getInstance().getObjStateList(nFSMId);
                                {
                                    Iterator iterator = listObjState.iterator();
                                    while (iterator.hasNext()) {
                                        LocalOBJState state = (LocalOBJState) iterator.next();
                                        addObjState(state, m_listObjState);
                                        // For OBJ states the file copy replaces an equal state in
                                        // memory only when it is not older, by the rule in
                                        // updateLatestObj.
                                        updateLatestObj(state);
                                    }
                                }
                                List localState = TGPFileUtil.getInstance().getRelProList(nFSMId);
                                {
                                    Iterator iterator = localState.iterator();
                                    while (iterator.hasNext()) {
                                        LocalRelState state = (LocalRelState) iterator.next();
                                        addRelState(state, m_listRelationState);
                                        addRelStateIdx(state, m_listRelStateIdx);
                                        // Also collected into listProgess without duplicates for
                                        // the TGPLogicManager call below; the index add keeps the
                                        // first object seen for each relation id.
                                        addRelState(state, listProgess);
                                    }
                                }
                                List listCompState = TGPFileUtil.getInstance().getRelCompList(nFSMId);
                                {
                                    Iterator iterator = listCompState.iterator();
                                    while (iterator.hasNext()) {
                                        LocalRelComplete state = (LocalRelComplete) iterator.next();
                                        addRelComplete(state, m_listRelComState);
                                    }
                                }
                                // Both listeners get this FSM's file data: relation states go to
                                // TGPLogicManager, and the FSM and OBJ state lists read from file
                                // go to TGPEntrance.
                                TGPLogicManager.getInstance().onPushProgress(nFSMId, listProgess);
                                TGPEntrance.getInstance().onPushDataChange(nFSMId, listFSMState, listObjState);

                            }

                        }
                    }
                }
            }
            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                Logger.debug(TAG, "onFSMTimeSign, bNeedGetFSMData = " + bNeedGetFSMData);
            }
            if (!bNeedGetFSMData) {

                // One request covers every FSM of the area however many need data, with 0 passed
                // as the first argument.
                TGPNetManager.getInstance().getFSMStateFromSvr(0, a_nAreaId);
            }
        }

    }

    /**
     * Starts loading an area, at most once per area until clearUserInfo. For each FSM of the area
     * it copies the time sign stored on file into m_listLocalFSMTimeStamp, then asks the server
     * for the area's signs, which onFSMTimeSign compares. A file sign replaces one already in
     * memory; with none in memory it is added only when its FSM id is positive. An area unknown to
     * TGPDataManager copies nothing but still sends the request.
     */
    public void initFSM(int a_nFSMClass, int a_nFSMArea) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "initFSM IN,a_nFSMClass = " + a_nFSMClass + ",a_nFSMArea = " + a_nFSMArea);
        }
        // 防止重复发起
        if (!m_listFSMAreaState.contains(a_nFSMArea)) {
            // The area is recorded before any loading, so a repeat call returns at once even if a
            // later step throws.
            m_listFSMAreaState.add(a_nFSMArea);
            // 从文件中加载FSM时间标签
            List listFSM = TGPDataManager.getInstance().findFSMArea(a_nFSMArea);
            if (listFSM != null) {
                Iterator itFSM = listFSM.iterator();
                while (itFSM.hasNext()) {
                    DicFSMInfo dicFSMInfo = (DicFSMInfo) itFSM.next();
                    final int nFSMId = dicFSMInfo.getFSMId();
                    if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                        Logger.debug(TAG, "initFSM,nFSMId = " + nFSMId);
                    }
                    LocalFSMTimeStamp localFSMTimeStamp = findLocalFSMTimeStamp(nFSMId);
                    // A missing file sign leaves any sign in memory as it is.
                    LocalFSMTimeStamp File_OldFSMTimeStamp = TGPFileUtil.getInstance().getFSMTimeStamp(nFSMId);
                    if (File_OldFSMTimeStamp != null) {
                        if (localFSMTimeStamp == null) {
                            // A file sign whose FSM id is 0 or negative is not added when memory
                            // has none for this FSM.
                            if (File_OldFSMTimeStamp.getFSMId() > 0) {
                                addLocalFSMTimeStamp(File_OldFSMTimeStamp, m_listLocalFSMTimeStamp);
                            }
                        } else {
                            // Removing first lets the file copy in, because addLocalFSMTimeStamp
                            // skips a sign whose FSM id is already stored.
                            m_listLocalFSMTimeStamp.remove(localFSMTimeStamp);
                            addLocalFSMTimeStamp(File_OldFSMTimeStamp, m_listLocalFSMTimeStamp);
                        }
                    }
                }
            }
            TGPNetManager.getInstance().getFSMSignFromSvr(a_nFSMClass, a_nFSMArea);
        }
    }

    /**
     * Applies a server push for one FSM. The time stamp is converted and saved to file as the
     * FSM's sign, the progress and completion states are stored when their ids are non-zero, and
     * the four XML payloads are parsed: relation records go straight into memory and file, while
     * OBJ records are also collected in fileChange. Every stored relation state of the FSM, not
     * only the pushed ones, then goes to TGPLogicManager, and the stored FSM states and OBJ
     * changes go to TGPEntrance.
     */
    public void onPushProgress(int a_nFSMId, int a_nTimeStamp, FsmProgress a_pFSMState,
            FsmCompleteProgress a_pFSMStateComp, int a_nRelProCount, int a_nCompRelCount, int a_nObjProCount,
            int a_nCompobjProCount, String a_strRelProData, String a_strCompRelData, String a_strObjProData,
            String a_strCompObjData) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onPushProgress IN,a_nFSMId = " + a_nFSMId);
        }
        LocalFSMTimeStamp localSign = findLocalFSMTimeStamp(a_nFSMId);
        if (localSign != null) {
            // An existing sign is changed in place, so the in-memory list sees the new time
            // without a re-add.
            localSign.setSignTime(getTGPTime(a_nTimeStamp));
        } else {
            // A sign not yet in memory is built with an empty sign string and only written to
            // file; it is not added to m_listLocalFSMTimeStamp.
            localSign = new LocalFSMTimeStamp();
            localSign.setFSMId(a_nFSMId);
            localSign.setFSMOnlySign("");
            localSign.setSignTime(getTGPTime(a_nTimeStamp));
        }
        List list = new ArrayList();
        list.add(localSign);
        TGPFileUtil.getInstance().addFSMTimeStamp(list);
        List notifyChange = new ArrayList();
        List fileChange = new ArrayList();
        // Both the FSM id and the current state id must be non-zero. Example: a push with FsmId 3
        // and CurStateId 0 is skipped, and no FSM state is stored or reported for it.
        if (a_pFSMState != null) {
            // ID为0时无效
            if (a_pFSMState.getFsmId() != 0 && a_pFSMState.getCurStateId() != 0) {
                LocalFSMState state = new LocalFSMState();
                state.setFSMId(a_pFSMState.getFsmId());
                state.setFSMCurStateId(a_pFSMState.getCurStateId());
                state.setFSMExeTimes(a_pFSMState.getExeTimes());
                state.setFSMTotalExeTimes(a_pFSMState.getTotalExeTimes());
                state.setFSMNextLevelFinishCount(a_pFSMState.getNextLevelFinishCount());
                state.setFSMOnlySign(a_pFSMState.getOnlySign());
                state.setBTime(getTGPTime(a_pFSMState.getBTime()));
                state.setETime(getTGPTime(a_pFSMState.getETime()));
                state.setCTime(getTGPTime(a_pFSMState.getCTime()));
                state.setMTime(getTGPTime(a_pFSMState.getMTime()));
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onPushProgress IN, fsmState = " + state);
                }
                // onSetFSMState returns the state it was given, so notifyChange holds the pushed
                // state itself.
                state = onSetFSMState(state);
                notifyChange.add(state);

            }
        }
        if (a_pFSMStateComp != null) {
            if (a_pFSMStateComp.getFsmId() != 0 && a_pFSMStateComp.getCurStateId() != 0) {

                // A completion state carries modify and delete times but no begin, end or create
                // time, so those stay unset.
                LocalFSMState state = new LocalFSMState();
                state.setFSMId(a_pFSMStateComp.getFsmId());
                state.setFSMCurStateId(a_pFSMStateComp.getCurStateId());
                state.setFSMExeTimes(a_pFSMStateComp.getExeTimes());
                state.setFSMTotalExeTimes(a_pFSMStateComp.getTotalExeTimes());
                state.setFSMNextLevelFinishCount(a_pFSMStateComp.getNextLevelFinishCount());
                state.setMTime(getTGPTime(a_pFSMStateComp.getMTime()));
                state.setDeleteTime(getTGPTime(a_pFSMStateComp.getDeleteTime()));
                state.setFSMOnlySign(a_pFSMStateComp.getOnlySign());
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onPushProgress IN, fsmStateComp = " + state);
                }
                state = onSetFSMState(state);
                notifyChange.add(state);

            }
        }

        // The relation parsers store their records themselves; only the OBJ parsers fill
        // fileChange, which is later sent as the OBJ change list. Each parser catches its own
        // exceptions, so a bad payload does not stop the ones after it.
        parseRelProgress(a_strRelProData, a_nRelProCount);
        parseRelCom(a_strCompRelData, a_nCompRelCount);
        parseObjProgress(a_strObjProData, a_nObjProCount, fileChange);
        parseObjCom(a_strCompObjData, a_nCompobjProCount, fileChange);

        // 收集该FSM的关系状态
        List relProChanges = new ArrayList();
        // The whole stored relation list is filtered by FSM id, so states kept from earlier loads
        // are reported along with this push's.
        synchronized (m_listRelationState) {
            Iterator iterator = m_listRelationState.iterator();
            while (iterator.hasNext()) {
                LocalRelState state = (LocalRelState) iterator.next();
                if (state.getFSMId() == a_nFSMId) {
                    relProChanges.add(state);
                }
            }
        }
        TGPLogicManager.getInstance().onPushProgress(a_nFSMId, relProChanges);
        // 更新的回调发布
        TGPEntrance.getInstance().onPushDataChange(a_nFSMId, notifyChange, fileChange);
    }

    /**
     * Stores the FSM progress and completion states sent for an area, each added and then made
     * latest so it replaces an equal stored state. Neither list may be null. Afterwards it asks
     * the server for OBJ data for each FSM of the area that onFSMTimeSign marked for refresh;
     * findFSMArea must return a list here, as its result is not checked.
     */
    public void onGetFSMState(int a_nAreaId, List a_pFSMState, List a_pFSMStateComp) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onGetFSMState IN");
        }

        {
            Iterator iterator = a_pFSMState.iterator();
            while (iterator.hasNext()) {
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onGetFSMState,FSMProgressState+");
                }
                FsmProgress netState = (FsmProgress) iterator.next();
                LocalFSMState state = new LocalFSMState();
                if (netState != null) {
                    state.setFSMId(netState.getFsmId());
                    state.setFSMCurStateId(netState.getCurStateId());
                    state.setFSMExeTimes(netState.getExeTimes());
                    state.setFSMTotalExeTimes(netState.getTotalExeTimes());
                    state.setFSMNextLevelFinishCount(netState.getNextLevelFinishCount());
                    state.setCTime(getTGPTime(netState.getCTime()));
                    state.setMTime(getTGPTime(netState.getMTime()));
                    state.setETime(getTGPTime(netState.getETime()));
                    state.setBTime(getTGPTime(netState.getBTime()));
                    state.setFSMOnlySign(netState.getOnlySign());
                }
                // addFSMState followed by updateLatestFSM makes the server copy win over an equal
                // state already in memory.
                addFSMState(state, m_listFSMState);
                updateLatestFSM(state);

            }
        }
        {
            Iterator iterator = a_pFSMStateComp.iterator();
            while (iterator.hasNext()) {
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onGetFSMState,FSMProgressComplete+");
                }
                FsmCompleteProgress netState = (FsmCompleteProgress) iterator.next();
                LocalFSMState state = new LocalFSMState();
                // Completion records fill the modify and delete times only; begin, end and create
                // times stay unset.
                state.setFSMId(netState.getFsmId());
                state.setFSMCurStateId(netState.getCurStateId());
                state.setFSMExeTimes(netState.getExeTimes());
                state.setFSMTotalExeTimes(netState.getTotalExeTimes());
                state.setFSMNextLevelFinishCount(netState.getNextLevelFinishCount());
                state.setMTime(getTGPTime(netState.getMTime()));
                state.setDeleteTime(getTGPTime(netState.getDeleteTime()));
                state.setFSMOnlySign(netState.getOnlySign());
                addFSMState(state, m_listFSMState);
                updateLatestFSM(state);

            }
        }
        // 为需要刷新的FSM请求OBJ状态
        {

            List listFSM = TGPDataManager.getInstance().findFSMArea(a_nAreaId);
            for (int i = 0; i < listFSM.size(); i++) {
                DicFSMInfo dicFSMInfo = (DicFSMInfo) listFSM.get(i);
                int nFSMId = dicFSMInfo.getFSMId();
                // m_listTaskNeedFSMFresh is only emptied by clearUserInfo, so a later
                // onGetFSMState for this area requests these FSMs again.
                if (m_listTaskNeedFSMFresh.contains(nFSMId)) {
                    TGPNetManager.getInstance().getObjStateFromSvr(nFSMId);
                }
            }
        }
    }

    /**
     * Stores the OBJ-level data fetched for one FSM: relation progress, relation completions, OBJ
     * progress and OBJ completions, each converted from its message type, added to memory and
     * written to file as a batch. It first marks the FSM ready and saves the FSM states and the
     * time sign held in memory for it. All four lists must be non-null, since the null checks only
     * shape the debug text. It ends by reporting the new relation states to TGPLogicManager and
     * the FSM states with the OBJ changes to TGPEntrance.
     */
    public void onGetObjState(int a_nFSMId, List a_listRelProgress, List a_listRelComplete, List a_listObjProgressState,
            List a_listObjCompleteState) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "onGetObjState IN");
        }
        // Marking ready first lets the getFSMObjProgress call at the end return this FSM's states.
        m_listFSMReady.add(a_nFSMId);
        // 保存该FSM的状态和时间标签
        List fsmState = new ArrayList();
        synchronized (m_listFSMState) {
            Iterator iterator = m_listFSMState.iterator();
            while (iterator.hasNext()) {
                LocalFSMState state = (LocalFSMState) iterator.next();
                if (state.getFSMId() == a_nFSMId) {
                    fsmState.add(state);
                }
            }
        }
        // Writes every in-memory state of this FSM, including those stored by onGetFSMState, to
        // file.
        TGPFileUtil.getInstance().addFSMStateList(fsmState);
        List listFSM = new ArrayList();
        synchronized (m_listLocalFSMTimeStamp) {
            Iterator iterator = m_listLocalFSMTimeStamp.iterator();
            while (iterator.hasNext()) {
                LocalFSMTimeStamp timeSign = (LocalFSMTimeStamp) iterator.next();
                if (timeSign.getFSMId() == a_nFSMId) {
                    listFSM.add(timeSign);
                }
            }
        }
        // The sign set in memory by onFSMTimeSign is saved to file here.
        TGPFileUtil.getInstance().addFSMTimeStamp(listFSM);
        // 以下三个List需要写入文件

        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            String value = a_listRelProgress == null ? " = null" : "Size = " + a_listRelProgress.size();
            Logger.debug(TAG, "onGetObjState, a_listRelProgress " + value);

        }
        List listRelChange = new ArrayList();
        {
            Iterator iterator = a_listRelProgress.iterator();
            while (iterator.hasNext()) {
                RelProgress netState = (RelProgress) iterator.next();
                LocalRelState state = new LocalRelState();
                state.setRelId(netState.getRelId());
                state.setFSMId(netState.getFsmId());
                state.setFSMOnlySign(netState.getFsmOnlySign());
                state.setPOBJId(netState.getPObjId());
                state.setPOBJOnlySign(netState.getPObjOnlySign());
                state.setCurOBJId(netState.getCurObjId());
                state.setCurOBJOnlySign(netState.getCurObjOnlySign());
                // Only 1 gives true; 0 or any other value gives false.
                if (netState.getCanJump() == 1) {
                    state.setCanJump(true);
                } else {
                    state.setCanJump(false);
                }
                if (netState.getCanSubObjJump() == 1) {
                    state.setCanSubObjJump(true);
                } else {
                    state.setCanSubObjJump(false);
                }
                state.setBTime(getTGPTime(netState.getBTime()));
                state.setETime(getTGPTime(netState.getETime()));
                state.setMTime(getTGPTime(netState.getMTime()));
                state.setCTime(getTGPTime(netState.getCTime()));
                if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                    Logger.debug(TAG, "onGetObjState, relProgress = " + state);
                }
                // The state goes to the shared list, the index and the batch for the file. A
                // record equal to one already in memory leaves the memory copy in place, yet the
                // fresh batch still takes it.
                addRelState(state, m_listRelationState);
                addRelStateIdx(state, m_listRelStateIdx);
                addRelState(state, listRelChange);

            }
            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                Logger.debug(TAG, "onGetObjState,listRelChange Size = " + listRelChange.size());

            }
            // Written as one batch after the loop; an empty input list still makes this call, with
            // an empty batch.
            TGPFileUtil.getInstance().addRelStateList(listRelChange);
        }
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            String value = a_listRelComplete == null ? " = null" : "Size = " + a_listRelComplete.size();
            Logger.debug(TAG, "onGetObjState, a_listRelComplete " + value);
        }
        {
            List listRelComChange = new ArrayList();
            {
                Iterator iterator = a_listRelComplete.iterator();
                while (iterator.hasNext()) {
                    RelCompleteProgress netState = (RelCompleteProgress) iterator.next();
                    LocalRelComplete state = new LocalRelComplete();
                    state.setBefFSMId(netState.getBefFsmId());
                    state.setBefFSMOnlySign(netState.getBefFsmOnlySign());
                    state.setBefPOBJId(netState.getBefPObjId());
                    state.setBefPOBJOnlySign(netState.getBefPObjOnlySign());
                    state.setBefOBJId(netState.getBefObjId());
                    state.setBefOBJOnlySign(netState.getBefObjOnlySign());
                    state.setAftOBJId(netState.getAftObjId());
                    state.setCompleteTime(getTGPTime(netState.getCompleteTime()));
                    state.setDeleteTime(getTGPTime(netState.getDeleteTime()));
                    if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                        Logger.debug(TAG, "onGetObjState,RelComplete = " + state);

                    }
                    // As with relation states, the fresh batch takes every distinct record even
                    // when memory already holds an equal one.
                    addRelComplete(state, m_listRelComState);
                    addRelComplete(state, listRelComChange);
                }
            }
            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                Logger.debug(TAG, "onGetObjState,listRelComState Size = " + listRelComChange.size());
            }
            TGPFileUtil.getInstance().addRelCompList(listRelComChange);

        }
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            String value = a_listObjProgressState == null ? " = null" : "Size = " + a_listObjProgressState.size();
            Logger.debug(TAG, "onGetObjState, a_listObjProgressState " + value);
        }
        List listObjChange = new ArrayList();
        {
            {
                Iterator iterator = a_listObjProgressState.iterator();
                while (iterator.hasNext()) {
                    ObjProgress netState = (ObjProgress) iterator.next();
                    LocalOBJState state = new LocalOBJState();
                    state.setFSMId(netState.getFsmId());
                    state.setFSMOnlySign(netState.getFsmOnlySign());
                    state.setPOBJId(netState.getPObjId());
                    state.setPOBJOnlySign(netState.getPObjOnlySign());
                    state.setOBJId(netState.getObjId());
                    state.setOBJOnlySign(netState.getObjOnlySign());
                    state.setOBJCurStateId(netState.getObjCurStateId());
                    state.setExeTimes(netState.getExeTimes());
                    state.setTotalExeTimes(netState.getTotalExeTimes());
                    state.setNextLevelFinishCount(netState.getNextLevelFinishCount());
                    state.setBTime(getTGPTime(netState.getBTime()));
                    state.setETime(getTGPTime(netState.getETime()));
                    state.setMTime(getTGPTime(netState.getMTime()));
                    state.setCTime(getTGPTime(netState.getCTime()));
                    if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                        Logger.debug(TAG, "onGetObjState,ObjProgressState = " + state);

                    }
                    // Add then updateLatestObj applies the time rule. Example: with a stored equal
                    // state at BTime 100 and this one at 90, memory keeps the old entry, while
                    // listObjChange, and so the file, get this one.
                    addObjState(state, m_listObjState);
                    updateLatestObj(state);
                    addObjState(state, listObjChange);
                }
            }
            if (TGPDataManager.DEBUG_ON_FOR_TGP) {
                Logger.debug(TAG, "onGetObjState,listObjState Size = " + listObjChange.size());

            }

            {
                Iterator iterator = a_listObjCompleteState.iterator();
                while (iterator.hasNext()) {
                    ObjCompleteProgress netState = (ObjCompleteProgress) iterator.next();
                    LocalOBJState state = new LocalOBJState();
                    state.setFSMId(netState.getFsmId());
                    state.setFSMOnlySign(netState.getFsmOnlySign());
                    state.setPOBJId(netState.getPObjId());
                    state.setPOBJOnlySign(netState.getPObjOnlySign());
                    state.setOBJId(netState.getObjId());
                    state.setOBJOnlySign(netState.getObjOnlySign());
                    state.setOBJCurStateId(netState.getObjCurStateId());
                    state.setExeTimes(netState.getExeTimes());
                    state.setTotalExeTimes(netState.getTotalExeTimes());
                    state.setNextLevelFinishCount(netState.getNextLevelFinishCount());
                    // Completion records set only delete and modify times; begin, end and create
                    // times stay unset.
                    state.setDeleteTime(getTGPTime(netState.getDeleteTime()));
                    state.setMTime(getTGPTime(netState.getMTime()));
                    addObjState(state, m_listObjState);
                    updateLatestObj(state);
                    addObjState(state, listObjChange);
                }
            }
            // Progress and completion records go to file in one batch.
            TGPFileUtil.getInstance().addOBJStateList(listObjChange);

        }
        // Only the relation states received in this call are reported here, unlike onPushProgress,
        // which reports every stored one for the FSM.
        TGPLogicManager.getInstance().onPushProgress(a_nFSMId, listRelChange);

        List fsmStateChange = new ArrayList();
        // Passing null for the OBJ list collects only FSM states; the OBJ side sent to TGPEntrance
        // is listObjChange, not every stored OBJ state.
        getFSMObjProgress(a_nFSMId, fsmStateChange, null);

        TGPEntrance.getInstance().onPushDataChange(a_nFSMId, fsmStateChange, listObjChange);

    }

    /**
     * Compares FSM ids only; sign strings and times are ignored. Neither argument may be null.
     */
    private boolean isFSMSignEquals(LocalFSMTimeStamp a_localSign, LocalFSMTimeStamp b_localSign) {
        return a_localSign.getFSMId() == b_localSign.getFSMId();
    }

    /**
     * Subtracts 28800 from a raw time and clamps the result at 0. Example: 30000 gives 1200, and
     * 20000 gives 0. Times from messages and XML all pass through here before they are stored.
     */
    private int getTGPTime(int a_nTime) {
        int nRes = a_nTime - 28800;
        if (nRes < 0) {
            return 0;
        } else {
            return nRes;
        }

    }

    /**
     * Parses each child of the root element into a relation state and applies it through
     * onSetRelState. Any failure, such as bad XML or a missing or non-numeric field, makes
     * Integer.valueOf throw. The exception is logged and parsing stops, and entries applied before
     * the failing child stay applied.
     */
    public void parseRelProgress(String strPackDataXml, int nPackCount) {
        Logger.debug(TAG, "parseRelProgress");
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Every external entity reference resolves to the empty content from
            // NO_EXTERNAL_ENTITIES instead of being read from its system id.
            db.setEntityResolver(NO_EXTERNAL_ENTITIES);
            // A null string makes the StringReader constructor throw, and the catch below only
            // logs it.
            InputSource inputSource = new InputSource(new StringReader(strPackDataXml));
            doc = db.parse(inputSource);

            if (doc != null) {
                Element srcDataEle = doc.getDocumentElement();
                if (srcDataEle != null) {
                    NodeList nlData = srcDataEle.getChildNodes();
                    if (nlData != null) {
                        // Only element children are read as records. Other nodes, such as
                        // whitespace text, are skipped.
                        for (int i = 0; i < nlData.getLength(); i++) {
                            Node dataNode = nlData.item(i);
                            if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            LocalRelState state = new LocalRelState();
                            state.setFSMId(Integer.valueOf(XmlUtils.getValue(dataNode, "FSMID")));
                            state.setFSMOnlySign(XmlUtils.getValue(dataNode, "FSMOnlySign"));
                            state.setPOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "POBJID")));
                            state.setPOBJOnlySign(XmlUtils.getValue(dataNode, "POBJOnlySign"));
                            // FSMCurOBJID fills the current OBJ id, which onSetRelState treats as
                            // a removal when it is -1.
                            state.setCurOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "FSMCurOBJID")));
                            state.setCurOBJOnlySign(XmlUtils.getValue(dataNode, "OBJOnlySign"));
                            // ID becomes the relation id that keys m_listRelStateIdx.
                            state.setRelId(Integer.valueOf(XmlUtils.getValue(dataNode, "ID")));
                            // The jump flags are true only for the value 1.
                            state.setCanJump(Integer.valueOf(XmlUtils.getValue(dataNode, "CurOBJJumpXFG")) == 1);
                            state.setCanSubObjJump(Integer.valueOf(XmlUtils.getValue(dataNode, "CurOBJJumpYFG")) == 1);
                            // Each time is converted by getTGPTime as it is read, like times from
                            // messages.
                            state.setBTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "BTime"))));
                            state.setETime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "ETime"))));
                            state.setMTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "MDate"))));
                            state.setCTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "CDate"))));
                            // onSetRelState stores the record and writes it to file itself;
                            // nothing is collected for the caller.
                            onSetRelState(state);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.debug(TAG, "parseRelProgress, e = " + e);
        }
    }

    /**
     * Parses relation completions the same way and stops at the first failing child, logging it.
     * Records are stored through onSetRelCom, and none is returned to the caller.
     */
    public void parseRelCom(String strPackDataXml, int nPackCount) {
        Logger.debug(TAG, "parseRelCom IN");
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Same resolver and reader setup as parseRelProgress, so a null string is likewise
            // only logged.
            db.setEntityResolver(NO_EXTERNAL_ENTITIES);
            InputSource inputSource = new InputSource(new StringReader(strPackDataXml));
            doc = db.parse(inputSource);
            if (doc != null) {
                Element srcDataEle = doc.getDocumentElement();
                if (srcDataEle != null) {
                    NodeList nlData = srcDataEle.getChildNodes();
                    if (nlData != null) {
                        for (int i = 0; i < nlData.getLength(); i++) {
                            Node dataNode = nlData.item(i);
                            if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            LocalRelComplete state = new LocalRelComplete();
                            // Each field comes from the matching before-jump or after-jump child
                            // of the record element.
                            state.setBefFSMId(Integer.valueOf(XmlUtils.getValue(dataNode, "BefJumpFSMID")));
                            state.setBefFSMOnlySign(XmlUtils.getValue(dataNode, "BefJumpFSMOnlySign"));
                            state.setBefPOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "BefJumpPOBJID")));
                            state.setBefPOBJOnlySign(XmlUtils.getValue(dataNode, "BefJumpPOBJOnlySign"));
                            state.setBefOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "BefJumpOBJID")));
                            state.setBefOBJOnlySign(XmlUtils.getValue(dataNode, "BefJumpOBJOnlySign"));
                            state.setAftOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "AftJumpOBJID")));
                            // Completion and delete times go through getTGPTime like every other
                            // time.
                            state.setCompleteTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "CompleteTime"))));
                            state.setDeleteTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "DeleteTime"))));
                            // onSetRelCom skips a record equal to one in memory, so a repeated
                            // completion is neither stored nor written again.
                            onSetRelCom(state);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.debug(TAG, "parseRelCom, e = " + e);
        }
    }

    /**
     * Parses completed OBJ records and appends each applied state to a_pObjStateList, which must
     * not be null. Parsing stops at the first failure, which is logged.
     */
    void parseObjCom(String strPackDataXml, int nPackCount, List a_pObjStateList) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "parseObjCom IN");
        }
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Same resolver and reader setup as the relation parsers.
            db.setEntityResolver(NO_EXTERNAL_ENTITIES);
            InputSource inputSource = new InputSource(new StringReader(strPackDataXml));
            doc = db.parse(inputSource);

            if (doc != null) {
                Element srcDataEle = doc.getDocumentElement();
                if (srcDataEle != null) {
                    NodeList nlData = srcDataEle.getChildNodes();
                    if (nlData != null) {
                        for (int i = 0; i < nlData.getLength(); i++) {
                            Node dataNode = nlData.item(i);
                            if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            LocalOBJState state = new LocalOBJState();
                            state.setFSMId(Integer.valueOf(XmlUtils.getValue(dataNode, "FSMID")));
                            state.setFSMOnlySign(XmlUtils.getValue(dataNode, "FSMOnlySign"));
                            state.setPOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "POBJID")));
                            state.setPOBJOnlySign(XmlUtils.getValue(dataNode, "POBJOnlySign"));
                            state.setOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJID")));
                            state.setOBJOnlySign(XmlUtils.getValue(dataNode, "OBJOnlySign"));
                            // The completion state from OBJCompState goes into the same field that
                            // parseObjProgress fills from OBJCurStateID.
                            state.setOBJCurStateId(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJCompState")));
                            state.setExeTimes(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJExeTimes")));
                            state.setTotalExeTimes(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJTotalExeTimes")));
                            state.setNextLevelFinishCount(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJLowLevelFinishCount")));
                            // CompleteTime is kept as the modify time; no begin or end time is set
                            // for a completed OBJ.
                            state.setMTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "CompleteTime"))));
                            state.setDeleteTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "DeleteTime"))));
                            // onSetObjState returns the state it was given, so the list gets every
                            // parsed record even when updateLatestObj keeps the stored entry.
                            a_pObjStateList.add(onSetObjState(state));

                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.debug(TAG, "parseObjCom, e = " + e);
        }
    }


    /**
     * Parses OBJ progress records into a_pObjStateList, which must not be null. It stops at the
     * first failure, which is logged, and earlier records stay applied.
     */
    private void parseObjProgress(String strPackDataXml, int nPackCount, List a_pObjStateList) {
        if (TGPDataManager.DEBUG_ON_FOR_TGP) {
            Logger.debug(TAG, "parseObjProgress IN");
        }
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Same resolver and reader setup as the other parse methods.
            db.setEntityResolver(NO_EXTERNAL_ENTITIES);
            InputSource inputSource = new InputSource(new StringReader(strPackDataXml));
            doc = db.parse(inputSource);

            if (doc != null) {
                Element srcDataEle = doc.getDocumentElement();
                if (srcDataEle != null) {
                    NodeList nlData = srcDataEle.getChildNodes();
                    if (nlData != null) {
                        for (int i = 0; i < nlData.getLength(); i++) {
                            Node dataNode = nlData.item(i);
                            if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            LocalOBJState state = new LocalOBJState();
                            state.setFSMId(Integer.valueOf(XmlUtils.getValue(dataNode, "FSMID")));
                            state.setFSMOnlySign(XmlUtils.getValue(dataNode, "FSMOnlySign"));
                            state.setPOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "POBJID")));
                            state.setPOBJOnlySign(XmlUtils.getValue(dataNode, "POBJOnlySign"));
                            state.setOBJId(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJID")));
                            state.setOBJOnlySign(XmlUtils.getValue(dataNode, "OBJOnlySign"));
                            // OBJCurStateID fills the current state; the completion parser fills
                            // the same field from OBJCompState.
                            state.setOBJCurStateId(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJCurStateID")));
                            state.setExeTimes(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJExeTimes")));
                            state.setTotalExeTimes(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJTotalExeTimes")));
                            state.setNextLevelFinishCount(Integer.valueOf(XmlUtils.getValue(dataNode, "OBJLowLevelFinishCount")));
                            // These begin and end times later decide in updateLatestObj whether
                            // this record replaces an equal stored one.
                            state.setBTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "BTime"))));
                            state.setETime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "ETime"))));
                            state.setMTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "MDate"))));
                            state.setCTime(getTGPTime(Integer.valueOf(XmlUtils.getValue(dataNode, "CDate"))));
                            // The returned state is the parsed one, so the caller's list reflects
                            // the push even if memory keeps an older entry.
                            a_pObjStateList.add(onSetObjState(state));

                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.debug(TAG, "parseObjProgress, e = " + e);
        }
    }

    /**
     * Does nothing; every list already starts empty from its initializer.
     */
    public void init() {

    }

}
