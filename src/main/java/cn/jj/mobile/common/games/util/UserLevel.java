/*
 * Mutable holder for a user's level, a level image value and an image count, used to show the
 * level icon.
 */
package cn.jj.mobile.common.games.util;

/**
 * UserLevel封装了用户的等级信息，用于在界面上显示用户等级图标以及位置等信息
 */
public class UserLevel {

	private int level = 0;
	private int levelImage = 0;
	private int levelImageCount = 0;

	/**
	 * Argument order differs from field order: image, then count, then level.
	 */
	public UserLevel(int levelImage,int levelImageCount,int level) {
		super();
		this.levelImage = levelImage;
		this.levelImageCount = levelImageCount;
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelImage() {
		return levelImage;
	}

	public int getLevelImageCount() {
		return levelImageCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelImage(int levelImage) {
		this.levelImage = levelImage;
	}

	public void setLevelImageCount(int levelImageCount) {
		this.levelImageCount = levelImageCount;
	}

}
