/*
 * Holds the state of one payment slot for ChargeView: whether it is shown, its icon resource, its
 * title, and a type code that ChargeView stores as the slot's tag for click handling.
 */
package cn.jj.mobile.games.view;

public class ChargeLayoutBtn {
  
  private boolean isVisible;
  private int iconResId;
  private String title;
  private int type;
  final ChargeView owner;

  
  public ChargeLayoutBtn(ChargeView owner) {
    this.owner = owner;
    // Every slot starts hidden until ChargeView fills it.
    isVisible = false;
  }

  public int getIconResId() {
    return iconResId;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setIconResId(int iconResId) {
    this.iconResId = iconResId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

}
