package cn.jj.mobile.common.roar.common;

/**
 * 图片浏览项监听器
 */
public interface OnClickDetailImgShowItemViewLinstener {

	/**
	 * 点击图片时回调
	 */
	public void onClickDetailImgItem();
}
