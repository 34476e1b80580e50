package cn.jj.module_ui.view;

/**
 * What every dialog's settings give: its size and the image of its close button.
 */
public abstract class DialogBeanBase {
	public abstract int getWidth();

	public abstract void setWidth(int width);

	public abstract int getHeight();

	public abstract void setHeight(int height);

	public abstract String getClosePath();

	public abstract void setClosePath(String closePath);
}
