/*
 * Builds PNG images from bitmaps according to JSON parameters and writes them to a file.
 * stitchImage picks one of three modes by type. The first draws a banner with an icon, an app
 * name, a prompt and a code image at preset landscape or portrait positions, which the JSON may
 * override. The second scales a screenshot to a fixed width and appends a common image below it.
 * The third draws on a free canvas, placing each listed image by its own size and offsets. All
 * layout values live in fields of one shared instance, so each init helper resets them before
 * reading JSON; saveImage writes the result and then recycles it.
 */
package cn.jj.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.MediaUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JigsawUtil {

    private static final String TAG = "JigsawUtil";
    private boolean isPortrait = false;// 是否为竖屏布局
    private int iconWidth = 82;// 图标宽度
    private int iconHeight = 82;// 图标高度
    private int appNameWidth = 121;// 游戏名称宽度
    private int appNameHeight = 29;// 游戏名称高度
    private int promptWidth = 234;// 健康游戏宣传语宽度
    private int promptHeight = 26;// 健康游戏宣传语高度
    private int semaCodeWidth = 120;// 二维码宽度
    private int semaCodeHeight = 120;// 二维码高度
    private int iconLeft = 306;// 图标相对原点的横坐标
    private int iconTop = 29;// 图标相对原点的纵坐标
    private int appNameLeft = 408;// 游戏名称相对原点的横坐标
    private int appNameTop = 36;// 游戏名称相对原点的纵坐标
    private int promptLeft = 408;// 健康游戏宣传语相对原点的横坐标
    private int promptTop = 81;// 健康游戏宣传语相对原点的纵坐标
    private int semaCodeLeft = 854;// 二维码相对原点的横坐标
    private int semaCodeTop = 10;// 二维码相对原点的纵坐标
    private String appNamePath = "";// 游戏名称图片
    private String promptPath = "";// 健康游戏宣传语图片
    private String semaCodePath = "";// 二维码图片
    /**
     * Canvas defaults to 1280x140 for the landscape banner; initSize narrows the width to 720 for
     * portrait.
     */
    private int canvasWidth = 1280;
    private int canvasHeight = 140;

    private static Activity m_Activity = null;
    private Context m_AppContext = null;
    private String writePath = null;

    private static JigsawUtil instance = null;

    public static final int JIGSAW_TYPE_COMMON = 1;
    public static final int JIGSAW_TYPE_SHARE = 2;
    public static final int JIGSAW_TYPE_CUSTOMIZE = 3;

    /**
     * Keeps the application context rather than the activity; it is used for every
     * DynamicImageManager lookup.
     */
    private JigsawUtil(Activity activity) {
        m_AppContext = activity.getApplicationContext();
        writePath = activity.getFilesDir().getAbsolutePath();
    }

    /**
     * Only the first activity's application context is kept. Later calls ignore their argument.
     */
    public static JigsawUtil getInstance(Activity activity) {
        if (null == instance) {
            instance = new JigsawUtil(activity);
        }
        return instance;
    }

    /**
     * 拼图接口
     *
     * @param type:1为公用拼图接口，2为显示屏截图并添加公用提示语，3为自定义接口
     * */
    public static void stitchImage(String params, int type, Bitmap icon) {
        JJLog.d(TAG, "stitchImage, params = " + params + ", type = " + type);
        // Any type other than the three constants does nothing beyond the debug log line.
        if (JigsawUtil.JIGSAW_TYPE_COMMON == type) {
            JigsawUtil.getInstance(CommonUtil.getActivity()).stitchCommonImage(params, icon);
        } else if (JigsawUtil.JIGSAW_TYPE_SHARE == type) {
            JigsawUtil.getInstance(CommonUtil.getActivity()).stitchShareImage(params);
        } else if (JigsawUtil.JIGSAW_TYPE_CUSTOMIZE == type) {
            JigsawUtil.getInstance(CommonUtil.getActivity()).stitchCustomizeImage(params);
        }
    }

    /** json解析，基本数据初始化 */
    private void initSize(JSONObject object) {
        // Height stays 140 in both layouts. Only isPortrait, which stitchCommonImage sets
        // beforehand, changes the width; the JSON argument is not read here.
        canvasWidth = 1280;
        canvasHeight = 140;
        if (true == isPortrait) {
            canvasWidth = 720;
        }
    }

    /** json解析，图标初始化 */
    private void initIcon(JSONObject object) {
        // Defaults are restored on every call because the shared instance still holds the previous
        // request's values.
        iconWidth = 82;
        iconHeight = 82;
        iconLeft = 306;
        iconTop = 29;
        if (true == isPortrait) {
            // Portrait moves the icon from x 306 to 30, and the app name and prompt from 408 to
            // 132, the same shift of 276. The code image moves from 854 to 570, so at width 120 it
            // ends at 690, inside the 720-wide canvas.
            iconLeft = 30;
        }
        // An invalid value stops reading this group's remaining keys; fields already assigned keep
        // their new values, and the rest keep their defaults.
        try {
            if (true == object.has("iconWidth")) {
                iconWidth = object.getInt("iconWidth");
            }
            if (true == object.has("iconHeight")) {
                iconHeight = object.getInt("iconHeight");
            }
            if (true == object.has("iconLeft")) {
                iconLeft = object.getInt("iconLeft");
            }
            if (true == object.has("iconTop")) {
                iconTop = object.getInt("iconTop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** json解析，游戏名称初始化 */
    private void initAppName(JSONObject object) {
        appNameWidth = 121;
        appNameHeight = 29;
        appNameLeft = 408;
        appNameTop = 36;
        // If this stays empty, stitchCommonImage stops after drawing the icon.
        appNamePath = "";
        if (true == isPortrait) {
            appNameLeft = 132;
        }
        try {
            if (true == object.has("appNameWidth")) {
                appNameWidth = object.getInt("appNameWidth");
            }
            if (true == object.has("appNameHeight")) {
                appNameHeight = object.getInt("appNameHeight");
            }
            if (true == object.has("appNameLeft")) {
                appNameLeft = object.getInt("appNameLeft");
            }
            if (true == object.has("appNameTop")) {
                appNameTop = object.getInt("appNameTop");
            }
            if (true == object.has("appNamePath")) {
                appNamePath = object.getString("appNamePath");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** json解析，宣传语初始化 */
    private void initPrompt(JSONObject object) {
        promptWidth = 234;
        promptHeight = 26;
        promptLeft = 408;
        promptTop = 81;
        promptPath = "";
        if (true == isPortrait) {
            promptLeft = 132;
        }
        try {
            if (true == object.has("promptWidth")) {
                promptWidth = object.getInt("promptWidth");
            }
            if (true == object.has("promptHeight")) {
                promptHeight = object.getInt("promptHeight");
            }
            // The offsets are read from the keys promoteLeft and promoteTop, while the size and
            // path keys use the prompt prefix.
            if (true == object.has("promoteLeft")) {
                promptLeft = object.getInt("promoteLeft");
            }
            if (true == object.has("promoteTop")) {
                promptTop = object.getInt("promoteTop");
            }
            if (true == object.has("promptPath")) {
                promptPath = object.getString("promptPath");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** json解析，二维码初始化 */
    private void initSemaCode(JSONObject object) {
        semaCodeWidth = 120;
        semaCodeHeight = 120;
        semaCodeLeft = 854;
        semaCodeTop = 10;
        semaCodePath = "";
        if (true == isPortrait) {
            semaCodeLeft = 570;
        }
        try {
            if (true == object.has("semaCodeWidth")) {
                semaCodeWidth = object.getInt("semaCodeWidth");
            }
            if (true == object.has("semaCodeHeight")) {
                semaCodeHeight = object.getInt("semaCodeHeight");
            }
            if (true == object.has("semaCodeLeft")) {
                semaCodeLeft = object.getInt("semaCodeLeft");
            }
            if (true == object.has("semaCodeTop")) {
                semaCodeTop = object.getInt("semaCodeTop");
            }
            if (true == object.has("semaCodePath")) {
                semaCodePath = object.getString("semaCodePath");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 图标上方添加游戏名称、健康游戏宣传语、登录二维码时使用
     * @param icon:图标资源，若有iconPath参数，此项可为null
     * */
    public void stitchCommonImage(String params, Bitmap icon) {
        JJLog.d(TAG, "stitchCommonImage params = " + params);
        try {
            JSONObject object = new JSONObject(params);
            // If the key is absent, the landscape layout is used.
            isPortrait = false;
            if (true == object.has("isPortrait")) {
                isPortrait = object.getBoolean("isPortrait");
            }
            initSize(object);
            initIcon(object);
            initAppName(object);
            initPrompt(object);
            initSemaCode(object);

            // The canvas size comes from initSize.
            Bitmap dstImg = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstImg);
            canvas.drawColor(Color.WHITE);

            // 图标绘制到画布
            Bitmap iconBmp = null;
            if (true == object.has("iconPath")) {
                // iconPath takes precedence over the icon argument. Without it, icon must be
                // non-null, or setImgSize throws, the outer catch logs it, and nothing is saved.
                iconBmp = getImage(object.getString("iconPath"), iconWidth, iconHeight);
                canvas.drawBitmap(iconBmp, iconLeft, iconTop, null);
            } else {
                iconBmp = setImgSize(icon, iconWidth, iconHeight);
                canvas.drawBitmap(iconBmp, iconLeft, iconTop, null);
            }
            // All three part images are required; if any path is empty, the method returns without
            // writing a file.
            if (true == appNamePath.equals("") || true == promptPath.equals("") || true == semaCodePath.equals("")) {
                return;
            }
            // 游戏名称、健康游戏宣传语、登录二维码绘制到画布
            Bitmap appNameBmp = getImage(appNamePath, appNameWidth, appNameHeight);
            canvas.drawBitmap(appNameBmp, appNameLeft, appNameTop, null);
            Bitmap promptBmp = getImage(promptPath, promptWidth, promptHeight);
            canvas.drawBitmap(promptBmp, promptLeft, promptTop, null);
            Bitmap semaCodeBmp = getImage(semaCodePath, semaCodeWidth, semaCodeHeight);
            canvas.drawBitmap(semaCodeBmp, semaCodeLeft, semaCodeTop, null);

            // 目标存储目录
            String dstPath = "";
            if (true == object.has("destPath")) {
                dstPath = object.getString("destPath");
            }
            // Without a destPath, the composed image is never written.
            if (true == dstPath.equals("")) {
                return;
            }
            // saveImage recycles dstImg after writing, so dstImg must not be used afterwards.
            saveImage(dstImg, dstPath);
            // Bitmap.createBitmap can return the source bitmap itself when no scaling is needed,
            // so this check keeps the caller's icon from being recycled.
            if (icon != iconBmp) {
                recycle(iconBmp);
            }
            recycle(appNameBmp);
            recycle(promptBmp);
            recycle(semaCodeBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 分享接口使用，显示屏截图下方添加公用提示语png图标
     * */
    public void stitchShareImage(String params) {
        JJLog.d(TAG, "stitchShareImage params = " + params);
        try {
            JSONObject object = new JSONObject(params);
            String screenImgPath = "";
            if (true == object.has("screenImgPath")) {
                screenImgPath = object.getString("screenImgPath");
            }
            // A missing or empty screenImgPath ends the call with nothing written.
            if (true == screenImgPath.equals("")) {
                return;
            }

            Bitmap screenImg = BitmapFactory.decodeFile(screenImgPath);
            int srcWidth = screenImg.getWidth();
            int srcHeight = screenImg.getHeight();
            // Landscape screenshots scale to 1280 wide, and portrait or square ones to 720. Height
            // keeps the aspect ratio using integer math: 1080x1920 becomes 720x1280, and 1920x1080
            // becomes 1280x720.
            int width = 1280;
            if (srcWidth <= srcHeight) {
                width = 720;
            }
            int height = width * srcHeight / srcWidth;
            Bitmap screenImgBmp = setImgSize(screenImg, width, height);

            String commonPath = "";
            if (true == object.has("commonPath")) {
                commonPath = object.getString("commonPath");
            }
            if (true == commonPath.equals("")) {
                return;
            }
            // The common image is drawn at its own size; it is not scaled to the screenshot's
            // width.
            Bitmap commonImg = DynamicImageManager.getInstance(m_AppContext)
                    .getBitmap(commonPath);

            int canvasWidth = width;
            // The canvas grows by the common image's height, so that image sits directly under the
            // screenshot at y = height.
            int canvasHeight = height + commonImg.getHeight();
            Bitmap dstImg = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstImg);
            canvas.drawBitmap(screenImgBmp, 0, 0, null);
            canvas.drawBitmap(commonImg, 0, height, null);
            // 目标存储目录
            String dstPath = "/storage/emulated/0/DCIM/jjshare.png";
            if (true == object.has("destPath")) {
                dstPath = object.getString("destPath");
            }

            saveImage(dstImg, dstPath);
            recycle(screenImgBmp);
            recycle(commonImg);
            // After saving, the written path is passed to MediaUtil.updateDcimFile.
            MediaUtil.updateDcimFile(dstPath, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 自定义拼图接口
     * */
    public void stitchCustomizeImage(String params) {
        JJLog.d(TAG, "stitchCustomizeImage params = " + params);
        try {
            JSONObject object = new JSONObject(params);

            // Both width and height are required; if either is missing, the method returns before
            // allocating anything.
            if (false == object.has("width")) {
                return;
            }
            int width = object.getInt("width");

            if (false == object.has("height")) {
                return;
            }
            int height = object.getInt("height");

            Bitmap dstImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(dstImg);

            // color is an int drawn as ARGB. Without it, the new ARGB_8888 canvas stays fully
            // transparent.
            if (true == object.has("color")) {
                canvas.drawColor(object.getInt("color"));
            }

            List<Bitmap> bmpList = new ArrayList<Bitmap>();
            // sourceImage is required: getJSONArray throws if it is absent, the outer catch logs
            // it, and nothing is saved. Images are drawn in array order, so later entries cover
            // earlier ones.
            JSONArray srcImgArray = object.getJSONArray("sourceImage");
            for (int i = 0; i < srcImgArray.length(); i++) {
                JSONObject imgObject = srcImgArray.getJSONObject(i);

                String imgPath = imgObject.getString("path");

                // A w or h of 0 keeps the image's own dimension, through getImage.
                int imgWidth = imgObject.getInt("w");

                int imgHeight = imgObject.getInt("h");

                int imgLeft = imgObject.getInt("left");

                int imgTop = imgObject.getInt("top");

                Bitmap bitmap = getImage(imgPath, imgWidth, imgHeight);

                canvas.drawBitmap(bitmap, imgLeft, imgTop, null);
                // Bitmaps are kept until drawing and saving finish, then recycled together below.
                bmpList.add(bitmap);
            }

            if (true == object.has("destPath")) {
                saveImage(dstImg, object.getString("destPath"));
            } else {
                // saveImage would otherwise recycle dstImg, so it is freed here when there is
                // nowhere to save it.
                recycle(dstImg);
            }

            for (int i = 0; i < bmpList.size(); i++) {
                recycle(bmpList.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 调整图像大小
     * @param img:需要调整的图像
     * @param newW:目标宽度
     * @param newH:目标高度
     */
    private Bitmap setImgSize(Bitmap img, int newW, int newH) {
        // Each axis scales independently, so the aspect ratio is not preserved: a 100x50 image
        // sized to 82x82 scales by 0.82 and 1.64. Filtering is on to smooth the result.
        int width = img.getWidth();
        int height = img.getHeight();
        float scaleW = ((float) newW) / width;
        float scaleH = ((float) newH) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
    }

    /***
     * 获取目标图像
     */
    private Bitmap getImage(String path, int dstWidth, int dstHeight) {
        // 获得原图
        Bitmap tmpBmp = DynamicImageManager.getInstance(m_AppContext).getBitmap(path);
        int orgWidth = tmpBmp.getWidth();
        int orgHeight = tmpBmp.getHeight();

        // A zero target keeps the original dimension, and a resize happens when any nonzero target
        // differs. For example, a 200x100 image with targets 0x50 becomes 200x50, while targets of
        // 0x0 or 200x100 return the loaded bitmap as it is.
        if (0 != dstWidth && dstWidth != orgWidth ||
                0 != dstHeight && dstHeight != orgHeight) { // 若宽高有一项异于原图，则重新放置大小
            Bitmap others = setImgSize(tmpBmp, 0 == dstWidth ? orgWidth : dstWidth,
                    0 == dstHeight ? orgHeight : dstHeight);
            // The loaded bitmap is recycled once the differently sized copy exists.
            recycle(tmpBmp);
            return others;
        }

        return tmpBmp;
    }

    private void saveImage(Bitmap img, String dstPath) {
        File file = new File(dstPath);
        try {
            // Missing parent directories are created for a new file; an existing file is
            // overwritten through the stream.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fOut = null;
            fOut = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            img.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // On a successful write, img is recycled, and callers must not use it afterwards.
            recycle(img);
        } catch (IOException ioE) {
            ioE.printStackTrace();
        }
    }

    /**
     * Accepts null, so callers can pass bitmaps that may not exist.
     */
    private void recycle(Bitmap bmp) {
        if (null != bmp) {
            bmp.recycle();
        }
    }
}
