/*
 * Carries a ware id, a ware type id and a count across Android Parcels. The three ints are written
 * and read back in the same fixed order.
 */
package cn.jj.service.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品背包基类
 * 
 * 
 */
public class WareDataBean implements Parcelable {
	 public static final Parcelable.Creator<WareDataBean> CREATOR = new WareDataBeanCreator();
	private int wareId = 0;
	private int wareTypeId = 0;
	private int count = 0;

	public WareDataBean(int wareId, int wareTypeId, int count) {
		// The constructor stores its arguments through the setters, so any logic later added to a
		// setter also runs here.
		this.setWareId(wareId);
		this.setWareTypeId(wareTypeId);
		this.setCount(count);
	}

	public WareDataBean(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getWareId() {
		return wareId;
	}

	public int getWareTypeId() {
		return wareTypeId;
	}

	public int getCount() {
		return count;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	public void setWareTypeId(int wareTypeId) {
		this.wareTypeId = wareTypeId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * writeToParcel and readFromParcel must keep the order wareId, wareTypeId, count. Swapping any
	 * two of them on one side would silently exchange those values after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel outVal, int arg1) {
		outVal.writeInt(wareId);
		outVal.writeInt(wareTypeId);
		outVal.writeInt(count);
	}

	public void readFromParcel(Parcel outVal) {
		wareId = outVal.readInt();
		wareTypeId = outVal.readInt();
		count = outVal.readInt();
	}

	private static class WareDataBeanCreator implements Parcelable.Creator<WareDataBean> {
		public WareDataBean createFromParcel(Parcel in) {
			return new WareDataBean(in);
		}

		public WareDataBean[] newArray(int size) {
			return new WareDataBean[size];
		}
	}
}
