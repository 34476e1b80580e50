/*
 * Wraps a tile from the player's own hand. It copies only the source tile's id, then adds a screen
 * position and selected and raised flags. Layout and drawing code set and read these through the
 * accessors.
 */
package cn.jj.mobile.games.mahjong.game.component;

import cn.jj.mobile.games.mahjong.util.Tile;

/**
 * 我手中的牌
 * 
 * @class OwnTile
 * @extends Tile
 */
public class OwnTile extends Tile {

    /**
     * 构造函数
     * 
     * @param tile
     */
    public OwnTile(Tile tile) {
        super(tile.getId());
    }

    /**
     * 是否选中
     */
    private boolean selected = false;
    /**
     * 抬起来的牌
     */
    private boolean upper = false;
    /**
     * X坐标
     */
    private int m_TileX = 0;
    /**
     * Y坐标
     */
    private int m_TileY = 0;

    /**
     * 获取自己手中牌的资源文件ID
     * 
     * @return
     */
    public int getOwnResId() {
        // Asks the base tile for image variant 0, which is used as the own-hand face.
        return this.getResId(0);
    }

    public int getTileX() {
        return m_TileX;
    }

    public int getTileY() {
        return m_TileY;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUpper() {
        return upper;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTileX(int tileX) {
        m_TileX = tileX;
    }

    public void setTileY(int tileY) {
        m_TileY = tileY;
    }

    public void setUpper(boolean upper) {
        this.upper = upper;
    }
}
