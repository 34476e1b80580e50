/*
 * Adds to the animation contract a move to an x, y position tagged with an int id.
 */
package cn.jj.mobile.common.component.base;

public interface IJJTransferAnim extends IJJAnim
{
    public void moveTo(int x, int y, int id);
}
