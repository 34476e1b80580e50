/*
 * Renders one row of a list of posts and forwards its taps to a host listener. The constructor
 * inflates the row layout, and the host then fills it through the setters: text with inline icons,
 * reply count, time, nickname and up to five thumbnails. m_nState, fixed at construction, decides
 * which content branches run and whether the diploma image is shown on attach. Clicks on the title
 * area, the reply button and the diploma become TYPE_* codes sent to OnClickRoarItemListener.
 * Thumbnail taps open a full-screen image viewer with the URL list saved by setPic. Category
 * bitmaps are kept in fields so the next setContent call can recycle them.
 */
package cn.jj.mobile.common.roar.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.image.ImageFetcher;
import cn.jj.service.log.Logger;

import java.util.List;

public class RoarItemView extends LinearLayout implements View.OnClickListener {
    private final String TAG = "RoarItemView";
    // 列表条目点击
    public static final int TYPE_BTN_TITLE = 1;
    public static final int TYPE_BTN_AGREE = 2;
    public static final int TYPE_BTN_DISAGREE = 3;
    // 列表条目荣誉证书点击
    public static final int TYPE_BTN_HONOR_DIPLOMA = 4;
    // 列表条目分享
    public static final int TYPE_BTN_SHARE = 5;
    public static final int TYPE_BTN_REPLY = 6;
    public static final int TYPE_BTN_LZ = 7;
    // 列表条目快速回复点击
    public static final int TYPE_QUICK_REPLY = 8;

    /**
     * Host callback; while it is null, title, reply and diploma taps are ignored.
     */
    private OnClickRoarItemListener m_Listen = null;
    /**
     * Row position, stored for the host to read back through getIndex; here it is only logged.
     */
    private int m_nIndex = 0;
    /**
     * Category background decoded in setContentAddPic; createDrawable reads it and setContent
     * recycles it.
     */
    private Bitmap imgMarker;
    /**
     * Composited category label bitmap; kept as a field so setContent can recycle it before the
     * row is reused.
     */
    private Bitmap imgTemp;
    /**
     * Size of imgMarker, copied before createDrawable runs, because that method sizes both the
     * canvas and its rects from these two fields.
     */
    private int width;
    private int height;
    /**
     * Image URL prefix, fetched lazily from RoarData in setPic and kept once it is non-null.
     */
    private String imgAddress = null;
    /**
     * URL list handed to the image viewer; set only when setPic receives a non-null second
     * argument.
     */
    private List newspicurl;
    /**
     * Display mode, compared against RoarActivity.STATE_* values and, in setContentAddPic, against
     * TYPE_BTN_TITLE.
     */
    private int m_nState = 0;

    public interface OnClickRoarItemListener {
        /**
         * 列表条目点击事件
         * 
         * @param view
         * @param nViewId
         */
        void onClickRoarItem(View view, int nViewId);
    }

    public int getIndex() {
        return m_nIndex;
    }

    public void setIndex(int index) {
        m_nIndex = index;
    }

    /**
     * state becomes m_nState before inflating, so onAttachedToWindow and the setters see the right
     * mode. The layout is inflated into this view, so the findViewById calls below and in every
     * setter search the row's own children.
     */
    public RoarItemView(Context context, int state) {
        super(context);

        m_nState = state;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.roar_itemdetail, this);
        this.setLayout();
        this.setupListen();
    }

    /**
     * 在分类背景图上居中绘制分类名
     */
    private Drawable createDrawable(String content) {
        // The new bitmap replaces imgTemp without recycling the previous one; setContent does the
        // recycling.
        imgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imgTemp);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(imgMarker, src, dst, paint);

        Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        contentPaint.setTextSize(20);
        contentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        contentPaint.setColor(Color.WHITE);
        contentPaint.setTextAlign(Paint.Align.CENTER);
        float fontHeight = contentPaint.getFontMetrics().bottom - contentPaint.getFontMetrics().top;
        canvas.drawText(content, width / 2, height / 2 + fontHeight / 4, contentPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return new BitmapDrawable(getResources(), imgTemp);
    }

    /**
     * 释放证书图片
     */
    private void recycleDiplomaBitmap() {
        if (Logger.enabled) {
            Logger.debug(TAG, "recycleDiplomaBitmap IN");
        }
        ImageView iv = (ImageView) findViewById(R.id.honor_content_diploma);
        if (iv != null) {
            iv.setBackgroundDrawable(null);
        }
    }

    /**
     * 设置布局数据
     */
    private void setLayout() {
        // 设置昵称和荣誉称号宽度
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.roaritem_name_and_title);
        ViewGroup.LayoutParams param = rl.getLayoutParams();
        param.width = CommonDimen.m_nRoarNameAndTitle_Width;
    }

    /**
     * 设置监听
     */
    private void setupListen() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.roaritem_title_layout);
        if (rl != null) {
            rl.setOnClickListener(this);
        }

        Button btn = (Button) findViewById(R.id.roaritem_btn_reply);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "onAttachedToWindow IN");
        if (m_nState == RoarActivity.STATE_HONOR) {
            showDiploma();
        }
    }

    /**
     * 添加主监听器
     * 
     * @param listen
     */
    public void setOnClickListen(OnClickRoarItemListener listen) {
        m_Listen = listen;
    }

    @Override
    public void onClick(View view) {
        int nViewId = view.getId();
        if (Logger.enabled) {
            Logger.debug(TAG, "onClick IN, v=" + view + ", ID=" + nViewId);
        }
        if (nViewId == R.id.roaritem_title_layout) {
            Logger.debug(TAG, "onClick IN, layout_roarlistitem");
            if (m_Listen != null) {
                m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
                m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY);
            }
        } else if (nViewId == R.id.honor_content_diploma) {
            Logger.debug(TAG, "onClick IN,btn_honor_content_diploma");
            if (m_Listen != null) {
                m_Listen.onClickRoarItem(this, TYPE_BTN_HONOR_DIPLOMA);
            }
        } else if (nViewId == R.id.roaritem_btn_reply) {
            Logger.debug(TAG, "onClick IN,roaritem_btn_reply");
            if (m_Listen != null) {
                m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
                m_Listen.onClickRoarItem(this, TYPE_QUICK_REPLY);
            }
        } else if (nViewId == R.id.roar_newspic) {
            startImgDetailView(0);
        } else if (nViewId == R.id.roar_newspic1) {
            startImgDetailView(1);
        } else if (nViewId == R.id.roar_newspic2) {
            startImgDetailView(2);
        } else if (nViewId == R.id.roar_newspic3) {
            startImgDetailView(3);
        } else if (nViewId == R.id.roar_newspic4) {
            startImgDetailView(4);
        }
    }

    /**
     * Does nothing until setPic has saved a URL list. index is the slot that was tapped, and the
     * viewer receives it together with the whole list as a String array, so every list element
     * must be a String.
     */
    private void startImgDetailView(int index) {
        Log.i(TAG, "startImgDetailView in ,index=\t" + index);
        if (newspicurl != null) {
            try {
                Intent intent = new Intent(getContext(), DetailImgShowController.class);
                intent.putExtra("extra_image_index", index);
                intent.putExtra("extra_images", (String[]) newspicurl.toArray(new String[newspicurl.size()]));
                // Required when the view's context is not an Activity, as starting an activity
                // from another kind of context otherwise fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i(TAG, "ActivityNotFoundException");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow IN");
        // Frees the diploma background while the row is off screen; onAttachedToWindow restores
        // it.
        recycleDiplomaBitmap();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.debug(TAG, "onWindowVisibilityChanged IN,  visibility=" + visibility);
    }

    /**
     * 设置评论内容
     * 
     * @param a_strComment
     */
    public void setContent(String a_strComment) {
        if (Logger.enabled) {
            Logger.debug(TAG, "m_nIndex = " + m_nIndex + ", setContent IN");
        }
        if (imgMarker != null && !imgMarker.isRecycled()) {
            imgMarker.recycle();
            imgMarker = null;
        }
        if (imgTemp != null && !imgTemp.isRecycled()) {
            imgTemp.recycle();
            imgTemp = null;
        }
        if (m_nState == RoarActivity.STATE_ROAR || m_nState == RoarActivity.STATE_IKNOW || m_nState == RoarActivity.STATE_WANJI || m_nState == RoarActivity.STATE_SEARCH) {
            // No null check here, so the layout must contain honor_content in these states.
            RelativeLayout rlHonner = (RelativeLayout) findViewById(R.id.honor_content);
            rlHonner.setVisibility(View.GONE);
            TextView content = (TextView) findViewById(R.id.roar_content_tv);
            if (content != null) {
                content.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strComment));
            }
        }
    }

    /**
     * addIcon设置评论内容
     * 
     * @param a_strComment
     * @param catagory
     * @param catagoryname
     * @param elite
     */
    public void setContentAddPic(String a_strComment, int catagory, String catagoryname, int elite) {
        if (Logger.enabled) {
            Logger.debug(TAG, "setContentAddPic m_nIndex = " + m_nIndex + ", setContent IN");
        }
        if (m_nState == RoarItemView.TYPE_BTN_TITLE) {
            RelativeLayout rlHonner = (RelativeLayout) findViewById(R.id.honor_content);
            rlHonner.setVisibility(View.GONE);
            TextView content = (TextView) findViewById(R.id.roar_content_tv);
            if (content != null) {
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) RoarSmilies.changePrimaryStrToIncludingPic(a_strComment);
                int i = 0;
                if (elite == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.roar_item_datil_elite);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = 1;
                }
                // Category values of 0 or 1, or a null name, add no label.
                if (catagory > 1 && catagoryname != null) {
                    imgMarker = BitmapFactory.decodeResource(this.getResources(), R.drawable.roar_item_catagory_bg);
                    width = imgMarker.getWidth();
                    height = imgMarker.getHeight();
                    Drawable dr = createDrawable(catagoryname);
                    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM);
                    if (i != 0) {
                        spannableStringBuilder.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                content.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Caps how many lines the comment text may occupy.
     */
    public void setContentMaxLength(int maxLines) {
        TextView content = (TextView) findViewById(R.id.roar_content_tv);
        if (content != null) {
            content.setMaxLines(maxLines);
        }
    }

    /**
     * @param a_strDesc
     */
    public void setDiplomaDesc(String a_strDesc) {
        if (Logger.enabled) {
            Logger.debug(TAG, "setDiplomaDesc desc = " + a_strDesc);
        }
    }

    /**
     * @param a_strDesc
     */
    public void setAwardGlod(String a_strDesc) {
        if (Logger.enabled) {
            Logger.debug(TAG, "setAwardGlod desc = " + a_strDesc);
        }
    }

    /**
     * 设置荣誉证书说明
     * 
     * @param a_strExplain
     */
    public void setHonorDiplomaExplain(String a_strExplain) {
        if (Logger.enabled) {
            Logger.debug(TAG, "setHonorDiplomaExplain strExplain = " + a_strExplain);
        }
        TextView textView = (TextView) findViewById(R.id.honor_content_diploma_explain);
        if (textView != null) {
            textView.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strExplain));
        }
    }

    /**
     * 设置评论
     * 
     * @param a_strComment
     */
    public void setHonorComment(String a_strComment) {
        if (Logger.enabled) {
            Logger.debug(TAG, "setHonorComment a_strComment = " + a_strComment);
        }
        TextView textView = (TextView) findViewById(R.id.honor_content_comment);
        int length = a_strComment.length();
        int visibility;
        if (length == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        textView.setVisibility(visibility);
        if (textView != null) {
            textView.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strComment));
        }
    }

    /**
     * 设置楼层数
     * 
     * @param a_nCount
     * @param displayLz
     */
    public void setReplyCount(int a_nCount, boolean displayLz) {
        Logger.debug(TAG, "setReplyCount IN, a_nCount=" + a_nCount);
        String strCount = String.valueOf(a_nCount);
        if (a_nCount > 999) {
            strCount = "999+";
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.roaritem_floor_layout);
        if (linearLayout != null) {
            if (displayLz) {
                linearLayout.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.roaritem_floor_icon);
                TextView textView = (TextView) findViewById(R.id.roaritem_floor);
                if (imageView != null && textView != null) {
                    if (a_nCount > 300) {
                        imageView.setBackgroundResource(R.drawable.roar_reply_floor_more);
                        textView.setTextColor(this.getResources().getColor(R.color.roar_reply_floor_more));
                    } else {
                        imageView.setBackgroundResource(R.drawable.roar_reply_floor);
                        textView.setTextColor(this.getResources().getColor(R.color.roar_reply_floor_normal));
                    }
                    textView.setText(strCount);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 知道结果标记
     * 
     * @param a_nCount
     */
    public void setIknowResultFlag(int a_nCount) {
        Logger.debug(TAG, "setIknowResultFlag IN, a_nCount=" + a_nCount);
        ImageView icon = (ImageView) findViewById(R.id.roaritem_result);
        if (a_nCount > 0) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    // 是否显示快速回复，true显示，false不显示
    public void setDisplayQucikReply(boolean a_bIsDisplay) {
        Logger.debug(TAG, "setDisplayQucikReply, flag=" + a_bIsDisplay);
        Button btn = (Button) findViewById(R.id.roaritem_btn_reply);
        if (btn != null) {
            btn.setVisibility(a_bIsDisplay ? View.VISIBLE : View.GONE);
        }
    }

    // 设置昵称和称号一行的显示/不显示
    public void setItemSecondLineShowFlag(boolean a_nShowFlag) {
        Logger.debug(TAG, "setItemSecondLineShowFlag IN, a_nShowFlag=" + a_nShowFlag);
        RelativeLayout rlNameAndTitle = (RelativeLayout) findViewById(R.id.roaritem_name_and_title);
        rlNameAndTitle.setVisibility(a_nShowFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置评论时间
     * 
     * @param a_strTime
     */
    public void setTime(String a_strTime) {
        // The raw time string is turned into display text by JJUtil before it is shown.
        String strTimeShow = JJUtil.getTimeStr(a_strTime);
        TextView textView = (TextView) findViewById(R.id.roaritem_time);
        if (textView != null) {
            textView.setText(strTimeShow);
        }
    }

    /**
     * 显示荣誉证书
     */
    public void showDiploma() {
        recycleDiplomaBitmap();
        if (m_nState == RoarActivity.STATE_HONOR) {
            if (Logger.enabled) {
                Logger.debug(TAG, "m_nIndex = " + m_nIndex + ",showDiploma IN");
            }
            TextView textView = (TextView) findViewById(R.id.roar_content_tv);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            if (Logger.enabled) {
                Logger.debug(TAG, "m_nIndex = " + m_nIndex + ",showDiploma, m_nMode == MODE_OPEN,");
            }
            ImageView imageView = (ImageView) findViewById(R.id.honor_content_diploma);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.roar_honor_diploma_sample);
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Sets the nickname as plain text; the gender argument is not read.
     */
    public void setNickName(String strNickName, int gender) {
        TextView textView = (TextView) findViewById(R.id.roaritem_nickname);
        if (textView != null) {
            textView.setText(strNickName);
        }
    }

    /**
     * Parses the nickname as HTML, so tags in it render as styling instead of literal text.
     */
    public void setNickNameforsearch(String a_strNickName, int gender) {
        TextView textView = (TextView) findViewById(R.id.roaritem_nickname);
        if (textView != null) {
            textView.setText(Html.fromHtml(a_strNickName));
        }
    }
    
    /**
     * Fills up to five thumbnail slots from urllist; entries past the fifth are ignored. A null
     * urllist hides all five slots. An empty list changes nothing, so a reused row keeps its
     * previous thumbnails. The second list goes to the image viewer, and a null value keeps the
     * earlier one.
     */
    public void setPic(List urllist,List url) {
        ImageView iv = (ImageView) findViewById(R.id.roar_newspic);
        ImageView iv1 = (ImageView) findViewById(R.id.roar_newspic1);
        ImageView iv2 = (ImageView) findViewById(R.id.roar_newspic2);
        ImageView iv3 = (ImageView) findViewById(R.id.roar_newspic3);
        ImageView iv4 = (ImageView) findViewById(R.id.roar_newspic4);
        if (Logger.enabled) {
            Logger.debug(TAG, "picurl = " + urllist + " im = " + iv);
        }
        // Without the first slot the row has no thumbnail area, so nothing is changed.
        if (iv == null)
            return;
        if (urllist == null) {
            iv.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            iv4.setVisibility(View.GONE);
            return;
        }
        if (url != null) {
            newspicurl = url;
        }
        // Looked up only until a non-null prefix is found; while RoarData has no page info, the
        // URLs are used as given.
        if (imgAddress == null) {
            RoarPageInfo roarPageInfoTmp = RoarData.getInstance().getRoarPageInfo();
            if (roarPageInfoTmp != null) {
                imgAddress = roarPageInfoTmp.getRoarImgAddress();
            }
        }
        
        // Each pass shows slot i, puts a placeholder behind the fetched image and hides every
        // later slot. The last pass therefore decides what is visible. With two URLs, pass 0 shows
        // iv and hides iv1 to iv4, then pass 1 shows iv1 and hides iv2 to iv4, leaving exactly two
        // thumbnails visible.
        for (int i = 0, size = urllist.size(); i < size; i++) {
            String newurl;
            if (imgAddress != null) {
                newurl = imgAddress + (String) urllist.get(i);
            } else {
                newurl = (String) urllist.get(i);
            }
            if (Logger.enabled) {
                Logger.debug(TAG, "picurl = " + newurl + " imgAddress = " + imgAddress);
            }
            if (i == 0) {
                iv.setVisibility(View.VISIBLE);
                // The placeholder is set as the background, so it stays behind the fetched image
                // while ImageFetcher loads it.
                iv.setBackgroundResource(R.drawable.empty_photo);
                ImageFetcher.getInstance().loadImage(newurl, iv);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv.setOnClickListener(this);
            } else if (i == 1) {
                iv1.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.drawable.empty_photo);
                ImageFetcher.getInstance().loadImage(newurl, iv1);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv1.setOnClickListener(this);
            } else if (i == 2) {
                iv2.setVisibility(View.VISIBLE);
                iv2.setBackgroundResource(R.drawable.empty_photo);
                ImageFetcher.getInstance().loadImage(newurl, iv2);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv2.setOnClickListener(this);
            } else if (i == 3) {
                iv3.setVisibility(View.VISIBLE);
                iv3.setBackgroundResource(R.drawable.empty_photo);
                ImageFetcher.getInstance().loadImage(newurl, iv3);
                iv4.setVisibility(View.GONE);
                iv3.setOnClickListener(this);
            } else if (i == 4) {
                iv4.setVisibility(View.VISIBLE);
                iv4.setBackgroundResource(R.drawable.empty_photo);
                ImageFetcher.getInstance().loadImage(newurl, iv4);
                iv4.setOnClickListener(this);
            }
        }
    }
}
