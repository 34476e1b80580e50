/*
 * Holds a numbered, named category and an untyped list of tourney products. addMatch appends to
 * the list and modifyMatch swaps entries in place; both recreate the list if it is null.
 */
package cn.jj.service.data.model;

import cn.jj.service.tourney.product.TourneyProductInfo;

import java.util.LinkedList;
import java.util.List;

public class MatchCategoryBean {
	private int id = 0;
	private String name = null;

	private List matchs = new LinkedList();

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @return the matchs
	 */
	public List getMatchs() {
		// Returns the live list, so callers see and can change the bean's contents.
		return this.matchs;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void addMatch(TourneyProductInfo info) {
		if (matchs == null)
			matchs = new LinkedList();
		matchs.add(info);
	}
	
	/**
	 * Replaces every non-null entry whose product ID equals tourneyID with info, keeping its
	 * position. With no equal entry nothing is added, and if several entries are equal, all of
	 * them are replaced.
	 */
	public void modifyMatch(TourneyProductInfo info, int tourneyID) {
		if (null == matchs) {
			matchs = new LinkedList();
		}
		int max = matchs.size();
		for (int i = 0; i < max; ++ i) {
			if (matchs.get(i) != null) {
				if (((TourneyProductInfo) matchs.get(i)).getProductID() == tourneyID) {
					matchs.set(i, info);
				}
			}
		}
	}
}
