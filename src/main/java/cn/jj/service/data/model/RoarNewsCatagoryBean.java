/*
 * Holds one category entry with an id, a name, a sort value and a creation time string, each set
 * and read unchanged through its own accessor pair.
 */
package cn.jj.service.data.model;

public class RoarNewsCatagoryBean {
	private int cat_id;
	private String name;
	private int sort;
	
	private String cTime;

	public int getCatID() {
		return cat_id;
	}

	public String getName() {
		return name;
	}
	
	public int getSort() {
		return sort;
	}
	
	public String getcTime() {
		return cTime;
	}


	public void setCatID(int catId) {
		cat_id = catId;
	}
	
	public void setName(String newName) {
		name = newName;
	}

	public void setSort(int newSort) {
		sort = newSort;
	}
	
	public void setcTime(String createTime) {
		cTime = createTime;
	}
}
