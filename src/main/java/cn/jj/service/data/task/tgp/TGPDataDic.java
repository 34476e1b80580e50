/*
 * Builds an in-memory dictionary of task state machines from XML and answers lookups on it. init
 * must come first: it stores the context that read needs, clears every collection and loads the
 * FSM list. The per-FSM readers then add that FSM's objects, rules and paths without clearing
 * anything. getRule hands out one JumpRule per rule id and map, so a path and the rule rows naming
 * that id share one object whichever file is read first.
 */
package cn.jj.service.data.task.tgp;

import android.content.Context;

import cn.jj.service.data.db.DataAdapter;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;
import cn.jj.service.util.XmlUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The static task (TGP) dictionary, read from XML under tgpcore/ (downloaded files first, then
 * the bundled assets). Every record is an element whose attributes carry the values:
 * <ul>
 * <li>fsm.xml: FSM FSMID, FSMClass, FSMArea</li>
 * <li>&lt;fsmId&gt;_obj.xml: OBJ OBJID, OBJType, InitState</li>
 * <li>&lt;fsmId&gt;_objpath.xml, &lt;fsmId&gt;_relpath.xml: Path PathID, OwnerID (the object, the FSM
 * itself for its own states, or the relation), CurStateID, NextStateID, PathType, JumpRuleID</li>
 * <li>&lt;fsmId&gt;_objoutrule.xml, &lt;fsmId&gt;_reloutrule.xml: Rule RuleID, ECAID, ManualActID</li>
 * <li>&lt;fsmId&gt;_objinrule.xml, &lt;fsmId&gt;_relinrule.xml: Item JumpRuleID, RuleTypeID, FSMID,
 * OBJID, AtID, RsID, CBMount, CEMount</li>
 * </ul>
 * Rules and their items are read before the paths that name them.
 */
public class TGPDataDic
{
	private static final String TAG = "TGPDataDic";
	private static final String PATH = DataAdapter.TGP_CORE_ASSETS_PATH;

	/**
	 * Null until init; read returns null while it is, so any reader called before init loads
	 * nothing.
	 */
	private Context m_Context = null;
	/**
	 * DicFSMInfo entries with distinct ids, kept so by initFSM and searched linearly in fsm.xml
	 * order.
	 */
	private List m_listFSM = new ArrayList();
	/**
	 * OBJ id to DicOBJInfo for all FSMs read so far; a later row with the same id replaces the
	 * earlier one.
	 */
	private Map m_mapOBJInfo = new HashMap();
	/** owner id -> (current state id -> list of StatePath) */
	private Map m_mapObjPath = new HashMap();
	private Map m_mapRelPath = new HashMap();
	/**
	 * Rule id to JumpRule, filled by the obj rule files and resolved by objpath; one map for all
	 * FSMs, so equal rule ids in two FSMs merge.
	 */
	private Map m_mapObjRule = new HashMap();
	private Map m_mapRelRule = new HashMap();

	/**
	 * Also drops everything the per-FSM readers loaded, so those must be called again after each
	 * init.
	 */
	public void init(Context a_Context)
	{
		m_Context = a_Context;
		m_listFSM.clear();
		m_mapOBJInfo.clear();
		m_mapObjPath.clear();
		m_mapRelPath.clear();
		m_mapObjRule.clear();
		m_mapRelRule.clear();
		NodeList list = read("fsm.xml");
		for (int i = 0; list != null && i < list.getLength(); i++)
		{
			Node node = list.item(i);
			// The root's children include whitespace text nodes, so only elements count as rows.
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				// A repeated FSMID keeps the first row's area but the last row's class: rows (5,
				// area 1, class 2) then (5, area 3, class 4) give area 1, class 4. The lookup
				// cannot be null because initFSM just ensured the entry.
				initFSM(intAttr(node, "FSMID"), intAttr(node, "FSMArea"));
				findFSMBaseInfo(intAttr(node, "FSMID")).setFSMClass(intAttr(node, "FSMClass"));
			}
		}
	}

	/** Adds an FSM the dictionary does not know yet. */
	public void initFSM(int a_nFSMId, int a_nFSMArea)
	{
		if (findFSMBaseInfo(a_nFSMId) == null)
		{
			DicFSMInfo info = new DicFSMInfo();
			info.setFSMId(a_nFSMId);
			info.setFSMArea(a_nFSMArea);
			m_listFSM.add(info);
		}
	}

	public DicFSMInfo findFSMBaseInfo(int a_nFSMId)
	{
		for (Iterator i = m_listFSM.iterator(); i.hasNext();)
		{
			DicFSMInfo info = (DicFSMInfo)i.next();
			if (info.getFSMId() == a_nFSMId)
			{
				return info;
			}
		}
		return null;
	}

	public List findFSMArea(int a_nArea)
	{
		List list = new ArrayList();
		for (Iterator i = m_listFSM.iterator(); i.hasNext();)
		{
			DicFSMInfo info = (DicFSMInfo)i.next();
			if (info.getFSMArea() == a_nArea)
			{
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * The FSM id only names the file; entries go into the one shared map, and a row without OBJID
	 * is stored under 0.
	 */
	public void readObjInfo(int a_nFSMId)
	{
		NodeList list = read(a_nFSMId + "_obj.xml");
		for (int i = 0; list != null && i < list.getLength(); i++)
		{
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				DicOBJInfo info = new DicOBJInfo();
				info.setOBJId(intAttr(node, "OBJID"));
				info.setOBJType(intAttr(node, "OBJType"));
				info.setInitState(intAttr(node, "InitState"));
				m_mapOBJInfo.put(info.getOBJId(), info);
			}
		}
	}

	public void readObjOutsideRuleDic(int a_nFSMId)
	{
		readOutsideRules(a_nFSMId + "_objoutrule.xml", m_mapObjRule);
	}

	public void readObjInsideRuleDic(int a_nFSMId)
	{
		readInsideRules(a_nFSMId + "_objinrule.xml", m_mapObjRule);
	}

	public void readObjPathDic(int a_nFSMId)
	{
		readPaths(a_nFSMId, a_nFSMId + "_objpath.xml", m_mapObjPath, m_mapObjRule);
	}

	public void readRelOutsideRuleDic(int a_nFSMId)
	{
		readOutsideRules(a_nFSMId + "_reloutrule.xml", m_mapRelRule);
	}

	public void readRelInsideRuleDic(int a_nFSMId)
	{
		readInsideRules(a_nFSMId + "_relinrule.xml", m_mapRelRule);
	}

	public void readRelPathDic(int a_nFSMId)
	{
		readPaths(a_nFSMId, a_nFSMId + "_relpath.xml", m_mapRelPath, m_mapRelRule);
	}

	/** The FSM's own paths are those of the object whose id is the FSM id. */
	public List findFSMCurPath(int a_nFSMId, int a_nCurState)
	{
		return findObjCurPath(a_nFSMId, a_nCurState);
	}

	public Map findFSMPath(int a_nFSMId)
	{
		return findObjPath(a_nFSMId);
	}

	/**
	 * Null both when the owner has no paths and when none leave that state; a returned list is
	 * never empty.
	 */
	public List findObjCurPath(int a_nOBJId, int a_nCurState)
	{
		Map paths = findObjPath(a_nOBJId);
		return paths == null ? null : (List)paths.get(a_nCurState);
	}

	public Map findObjPath(int a_nOBJId)
	{
		return (Map)m_mapObjPath.get(a_nOBJId);
	}

	public List findRelCurPath(int a_nRelId, int a_nCurState)
	{
		Map paths = findRelPath(a_nRelId);
		return paths == null ? null : (List)paths.get(a_nCurState);
	}

	public Map findRelPath(int a_nRelId)
	{
		return (Map)m_mapRelPath.get(a_nRelId);
	}

	/** The states a relation leads to: the next state ids of all its paths. */
	public List getNextObjIdsFromDic(int a_nObjId)
	{
		// Only relation paths are searched. Order follows HashMap iteration, so it is not defined;
		// contains drops repeats, so a state reached by two paths appears once.
		List list = new ArrayList();
		Map paths = findRelPath(a_nObjId);
		if (paths != null)
		{
			for (Iterator i = paths.values().iterator(); i.hasNext();)
			{
				for (Iterator j = ((List)i.next()).iterator(); j.hasNext();)
				{
					Integer next = ((StatePath)j.next()).getNextStateId();
					if (!list.contains(next))
					{
						list.add(next);
					}
				}
			}
		}
		return list;
	}

	/**
	 * An existing rule keeps its items but has its ECA and manual act ids overwritten, so the last
	 * row for a RuleID wins.
	 */
	private void readOutsideRules(String a_strFile, Map a_mapRule)
	{
		NodeList list = read(a_strFile);
		for (int i = 0; list != null && i < list.getLength(); i++)
		{
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				JumpRule rule = getRule(a_mapRule, intAttr(node, "RuleID"));
				rule.setECAId(intAttr(node, "ECAID"));
				rule.setManualActId(intAttr(node, "ManualActID"));
			}
		}
	}

	/**
	 * Each row is appended to the rule named by its JumpRuleID, so reading the same file twice
	 * adds every item twice.
	 */
	private void readInsideRules(String a_strFile, Map a_mapRule)
	{
		NodeList list = read(a_strFile);
		for (int i = 0; list != null && i < list.getLength(); i++)
		{
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				RuleItem item = new RuleItem();
				item.setJumpRuleId(intAttr(node, "JumpRuleID"));
				item.setRuleTypeId(intAttr(node, "RuleTypeID"));
				item.setFSMId(intAttr(node, "FSMID"));
				item.setOBJId(intAttr(node, "OBJID"));
				item.setAtId(intAttr(node, "AtID"));
				item.setRsId(intAttr(node, "RsID"));
				item.setCBMount(intAttr(node, "CBMount"));
				item.setCEMount(intAttr(node, "CEMount"));
				JumpRule rule = getRule(a_mapRule, item.getJumpRuleId());
				// The list is created on the first item, so a rule with no inner rows keeps a null
				// list.
				if (rule.getRuleItemList() == null)
				{
					rule.setRuleItemList(new ArrayList());
				}
				rule.getRuleItemList().add(item);
			}
		}
	}

	/**
	 * The FSM id comes from the argument, not the file; rows are appended, never replaced.
	 */
	private void readPaths(int a_nFSMId, String a_strFile, Map a_mapPath, Map a_mapRule)
	{
		NodeList list = read(a_strFile);
		for (int i = 0; list != null && i < list.getLength(); i++)
		{
			Node node = list.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			StatePath path = new StatePath();
			path.setFSMId(a_nFSMId);
			path.setPathId(intAttr(node, "PathID"));
			path.setStateOwner(intAttr(node, "OwnerID"));
			path.setCurStateId(intAttr(node, "CurStateID"));
			path.setNextStateId(intAttr(node, "NextStateID"));
			path.setPathType(intAttr(node, "PathType"));
			int nRuleId = intAttr(node, "JumpRuleID");
			// JumpRuleID 0 or absent attaches no rule. Otherwise the path shares the map's
			// JumpRule, created empty if no rule row named it yet and filled in place later.
			if (nRuleId != 0)
			{
				path.setJumpRule(getRule(a_mapRule, nRuleId));
			}
			// Example: OwnerID 7, CurStateID 2 lands in a_mapPath.get(7).get(2), both levels
			// created on first use.
			Map byState = (Map)a_mapPath.get(path.getStateOwner());
			if (byState == null)
			{
				byState = new HashMap();
				a_mapPath.put(path.getStateOwner(), byState);
			}
			List paths = (List)byState.get(path.getCurStateId());
			if (paths == null)
			{
				paths = new ArrayList();
				byState.put(path.getCurStateId(), paths);
			}
			paths.add(path);
		}
	}

	/**
	 * Get or create, so never null; storing the new rule is what lets later rows reach the same
	 * object.
	 */
	private JumpRule getRule(Map a_mapRule, int a_nRuleId)
	{
		JumpRule rule = (JumpRule)a_mapRule.get(a_nRuleId);
		if (rule == null)
		{
			rule = new JumpRule();
			rule.setRuleId(a_nRuleId);
			a_mapRule.put(a_nRuleId, rule);
		}
		return rule;
	}

	/**
	 * Null or empty reads as 0; others are trimmed and parsed, so " 12 " gives 12, and a
	 * non-numeric value throws NumberFormatException out of the reader, outside read's catch.
	 */
	private static int intAttr(Node node, String name)
	{
		String value = XmlUtils.getAttribute(node, name);
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value.trim());
	}

	/** The children of the root of tgpcore/a_strFile, or null when it is missing or unreadable. */
	private NodeList read(String a_strFile)
	{
		if (m_Context == null)
		{
			return null;
		}
		String xml = FileUtil2.readFile(m_Context, a_strFile, PATH);
		if (xml == null || xml.length() == 0)
		{
			return null;
		}
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
		}
		catch (Exception e)
		{
			// A parse failure is logged and then treated like a missing file.
			Logger.error(TAG, "read " + a_strFile + " failed: " + e.getMessage());
			return null;
		}
	}
}
