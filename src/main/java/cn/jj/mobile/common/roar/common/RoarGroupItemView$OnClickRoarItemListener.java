package cn.jj.mobile.common.roar.common;

// The listener is declared as the nested interface RoarGroupItemView.OnClickRoarItemListener.
