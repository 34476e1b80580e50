/*
 * Holds the size, title and image-path settings for a contact-invite dialog, plus a static contact
 * list shared by every instance. On its first call, initContactsData fills that list from the
 * phone's contacts through getAllContacts and sorts it by two comparators; on later calls it only
 * clears each entry's chosen flag. backContactsSize then reports the list size as an event when a
 * nonzero callback value is given. getAllContacts keeps a contact only when one of its numbers
 * passes isPhoneNumber, and attaches a photo with rounded corners made by toRoundCorner.
 */
package cn.jj.module_ui.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.module_base.Modularization;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContactsDialogBean extends DialogBeanBase {
	
	private int bgWidth = DensityUtil.getDimens(492);
	private int bgHeight = DensityUtil.getDimens(620);
	private String titleName = "选择想邀请的好友";
	private int titleColor = -602528 ;//#FFF6CE60;
	private int  titleSize = DensityUtil.getDimens(24);
	
	private String mClosePath = "";
	private String mCloseDPath = "";
	
	private String mChoosePath = "";
	private String mChooseDPath = "";
	
	private String mNameBgPath = "";
	private String mItemIconPath = "";
	
	private String mCheckPath = "";
	private String mCheckDPath = "";
	private String mLinePath = "";
	private String mShareUrl = "";
	
	private String mItemBgPath = "";
	private String mItemNamePath = "";
	
	private boolean isShowTitle = true;
	
	/**
	 * Static, so every dialog bean and both static entry points read and replace the same list; it
	 * stays null until initContactsData or setContactsData assigns it.
	 */
	private static ArrayList<ContactsData> shareDataList;
	
	public static void setContactsData(ArrayList<ContactsData> list){
		shareDataList = list;
	}
	/**
	 * result is passed on to backContactsSize as the callback value; zero means no event is
	 * posted.
	 */
	public static void initContactsData(int result){
		if(shareDataList!=null){
			// A cached list is reused as is: only the selection flags are reset, and no new
			// contacts query is made.
			for (int i = 0; i < shareDataList.size(); i++) {
				shareDataList.get(i).setChoose(false);
			}
			backContactsSize(result);
		}else{
			ArrayList<ContactsData> list = getAllContacts(CommonUtil.getContext());
			// Collections.sort is stable, so after the second sort, entries that SortComparator
			// treats as equal keep the order given by SortByNameComparator.
			Collections.sort(list,new SortByNameComparator());
			Collections.sort(list,new SortComparator());
			
			setContactsData(list);
			backContactsSize(result);
		}
	}
	
	public static void backContactsSize(int result){
		// A callback event is posted only for a nonzero result. shareDataList must already be set
		// here; initContactsData sets it before each call.
		if(result!=0){
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("contactsListSize", shareDataList.size());
				Modularization.getModuleInterfaceBase().postEventForCallBack("OnInitContactsData", jsonParam.toString(), result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	public boolean getIsShowTitle() {
		return isShowTitle;
	}
	public void setIsShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}
	public int getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public int getTitleSize() {
		return titleSize;
	}
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
	@Override
	public int getWidth() {
		return bgWidth;
	}
	@Override
	public void setWidth(int bgWidth) {
		this.bgWidth = bgWidth;
	}
	@Override
	public int getHeight() {
		return bgHeight;
	}
	
	@Override
	public void setHeight(int bgHeight) {
		this.bgHeight = bgHeight;
	}
	@Override
	public String getClosePath() {
		return mClosePath;
	}
	@Override
	public void setClosePath(String mClosePath) {
		this.mClosePath = mClosePath;
	}
	public String getCloseDPath() {
		return mCloseDPath;
	}
	public void setCloseDPath(String mCloseDPath) {
		this.mCloseDPath = mCloseDPath;
	}
	public String getChoosePath() {
		return mChoosePath;
	}
	public void setChoosePath(String mChoosePath) {
		this.mChoosePath = mChoosePath;
	}
	public String getChooseDPath() {
		return mChooseDPath;
	}
	public void setChooseDPath(String mChooseDPath) {
		this.mChooseDPath = mChooseDPath;
	}
	public String getNameBgPath() {
		return mNameBgPath;
	}
	public void setNameBgPath(String mNameBgPath) {
		this.mNameBgPath = mNameBgPath;
	}
	public String getItemIconPath() {
		return mItemIconPath;
	}
	public void setItemIconPath(String mItemIconPath) {
		this.mItemIconPath = mItemIconPath;
	}
	public String getCheckPath() {
		return mCheckPath;
	}
	public void setCheckPath(String mCheckPath) {
		this.mCheckPath = mCheckPath;
	}
	public String getCheckDPath() {
		return mCheckDPath;
	}
	public void setCheckDPath(String mCheckDPath) {
		this.mCheckDPath = mCheckDPath;
	}
	public String getLinePath() {
		return mLinePath;
	}
	public void setLinePath(String mLinePath) {
		this.mLinePath = mLinePath;
	}
	public String getShareUrl() {
		return mShareUrl;
	}
	public void setShareUrl(String mShareUrl) {
		this.mShareUrl = mShareUrl;
	}
	public String getItemBgPath() {
		return mItemBgPath;
	}
	public void setItemBgPath(String mItemBgPath) {
		this.mItemBgPath = mItemBgPath;
	}
	public String getItemNamePath() {
		return mItemNamePath;
	}
	public void setItemNamePath(String mItemNamePath) {
		this.mItemNamePath = mItemNamePath;
	}
	/**
	 * Returns the shared static list itself, so changes to its entries are seen by every holder.
	 */
	public ArrayList<ContactsData> getContactsDataList(){
		return shareDataList;
	}
	public static ArrayList<ContactsData> getAllContacts(Context context) {
		ArrayList<ContactsData> mTempList = new ArrayList<ContactsData>();
		CharacterParser characterParser = CharacterParser.getInstance();
		ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null,null); 
        
		// For each contact row, a second query reads its phone rows filtered by contact id. Dashes
		// and spaces are stripped, and the first number passing isPhoneNumber is kept, e.g.
		// "138-1234 5678" becomes "13812345678"; once one matches, the remaining numbers are not
		// read.
		while (phoneCursor.moveToNext()) 
		{
			ContactsData data = new ContactsData();

			String contactsNpId = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
			String contactsName = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			
			data.setName(contactsName);

			String contactsNumber = "";
			// 获取联系人的手机号,一个人有可能有多个联系电话
			Cursor phones = resolver.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + "=" + contactsNpId, null,null);			
			while (phones.moveToNext()) {
				contactsNumber = phones.getString(phones.getColumnIndexOrThrow(Phone.NUMBER));
				contactsNumber = contactsNumber.replace("-", "").replace(" ", "");
				System.out.println("phone===" + contactsNumber);
				System.out.println("isPhoneNumber===" + isPhoneNumber(contactsNumber));
				if(isPhoneNumber(contactsNumber)){
					data.setPhone(contactsNumber);
					break;
				}
			}
			System.out.println("phone===" + data.getPhone());
			// Only contacts whose stored phone is non-empty are added; the others are dropped, and
			// their phone cursor is still closed below.
			if(!data.getPhone().equals("")){
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(contactsName);
				// The first character of the string returned by getSelling, uppercased, becomes
				// the sort letter when it is A to Z; any other first character, such as a digit,
				// groups the contact under #.
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是字母
				if (sortString.matches("[A-Z]")) {
					data.setSortLetters(sortString.toUpperCase());
				}else {
					data.setSortLetters("#");
				}
				
				Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactsNpId);
				InputStream contactsPhoto = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri, false);
				Bitmap contactsPhotoBitmap= BitmapFactory.decodeStream(contactsPhoto);
				
				// Defaults for a contact without a photo; a decoded photo sets phoneId to 100 and
				// stores a rounded copy.
				data.setBitMap(null);
				data.setPhoneId(0);
				if(contactsPhotoBitmap!=null){
					data.setPhoneId(100);
					int width = contactsPhotoBitmap.getWidth();
					// The corner radius is a thirteenth of the photo width, rounded down by
					// integer division: a photo 96 pixels wide gets a radius of 7 pixels.
					int headerWidth = width/13;
					
					System.out.println("roundPx----"+headerWidth);
					System.out.println("width----"+width);
					data.setBitMap(toRoundCorner(contactsPhotoBitmap, headerWidth));
				}
				
				System.out.println("temp----"+data);
                // The id is the contact's index in this list when it is added, so ids run 0, 1, 2
                // in query order, before initContactsData sorts the list.
                data.setId(mTempList.size());
				mTempList.add(data);
			}
			phones.close();
		}
		phoneCursor.close();
		return mTempList;
	}
	
	/**
	 * Draws an opaque rounded rectangle the size of the source onto a transparent ARGB_8888
	 * bitmap, then draws the source with SRC_IN so its pixels appear only where the rectangle is,
	 * leaving the corners outside the arc transparent. pixels is used as both the x and y radius.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {  
	         Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
	                            .getHeight(), Bitmap.Config.ARGB_8888);  
	        Canvas canvas = new Canvas(output);  
	  
	         int color = 0xff424242;  
	         Paint paint = new Paint();  
	         Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
	         RectF rectF = new RectF(rect);  
	         float roundPx = pixels;  
	  
	         paint.setAntiAlias(true);  
	         canvas.drawARGB(0, 0, 0, 0);  
	         paint.setColor(color);  
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
	          
	        // With SRC_IN the output takes the source colour and the rectangle's alpha, so the
	        // rectangle's own colour never shows.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	         canvas.drawBitmap(bitmap, rect, rect, paint);  
	           
	         return output;  
	   } 
	
    /**
     * Rejects empty input, any length other than 11, and any non-digit before applying the
     * pattern.
     */
    public static boolean isPhoneNumber(String phone){  
        if(TextUtils.isEmpty(phone))  
        {  
            return false;  
        }  
          
        if(phone.length()!=11)  
        {  
            return false;  
        }  
  
        for(int i=0;i<11;i++)  
        {  
            if(!PhoneNumberUtils.isISODigit(phone.charAt(i)))  
                return false;  
        }  
  
        // The pattern needs a leading 1 and a second character other than 0 or 2 (the class also
        // excludes a comma and a caret), followed by nine digits: 13812345678 matches, 12012345678
        // does not.
        String regex = "^(1[^0,^2])\\d{9}$";    
        Pattern p = Pattern.compile(regex);    
        Matcher m = p.matcher(phone);    
        return m.matches();         
    } 
    
}
