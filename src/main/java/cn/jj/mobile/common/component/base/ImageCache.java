/*
 * Caches images decoded from app resources, keyed by resource id, in a lazily created singleton
 * that reads resources through MainController's context. getBitmap keeps plain Bitmaps, while
 * getJJDrawable keeps JJDrawable wrappers and adds a reference each time it hands one out.
 * getSelector builds a new JJSelectorDrawable on each call from cached drawables for the normal,
 * pressed and disabled states. recycleBitmap and recycleDrawable free cached bitmaps, after which
 * bitmaps handed out earlier are recycled, so callers such as JJButton check isRecycled before
 * drawing.
 */
package cn.jj.mobile.common.component.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jj.mobile.common.controller.MainController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;

/**
 * 图片资源缓存，切换图片频繁使用图片
 *
 */
public class ImageCache
{

    private final static String TAG = "ImageCache";
    /**
     * Resource id (boxed Integer) to decoded Bitmap; access is guarded by synchronizing on the map
     * itself.
     */
    private HashMap mapBitmap;
    /**
     * Resource id (boxed Integer) to reference-counted JJDrawable, guarded by synchronizing on
     * this map in getJJDrawable.
     */
    private HashMap mapDrawable = null;
    private Resources res;

    private static ImageCache instance = null;

    private ImageCache()
    {
        res = MainController.getInstance().getContext().getResources();
        mapBitmap = new HashMap();
        mapDrawable = new HashMap();
    }

    /**
     * Pressed and disabled entries are added before the normal one, which uses an empty state set;
     * a zero resource id leaves its state out. The disabled entry uses the negated state_enabled
     * attribute, meaning "not enabled".
     */
    private JJSelectorDrawable createSelector(int resNormal, int resPressed, int resDisabled)
    {
        JJSelectorDrawable selector = new JJSelectorDrawable();
        JJDrawable pressedD;
        JJDrawable normalD;
        if (resPressed != 0)
        {
            pressedD = getJJDrawable(resPressed);
            selector.addState(new int[]
            {
                android.R.attr.state_pressed
            }, pressedD);
        }
        if (resDisabled != 0)
        {
            pressedD = getJJDrawable(resDisabled);
            selector.addState(new int[]
            {
                -android.R.attr.state_enabled
            }, pressedD);
        }
        if (resNormal != 0)
        {
            normalD = getJJDrawable(resNormal);
            selector.addState(new int[]
            {
            }, normalD);
        }
        return selector;
    }

    public static ImageCache getInstance()
    {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    /**
     * Decodes as 32-bit ARGB with purgeable, input-shareable options; any exception is printed and
     * yields null, and the stream is closed on every path.
     */
    public Bitmap decode(int resid)
    {
        Bitmap bitmap = null;
        InputStream is = null;
        try
        {
            is = res.openRawResource(resid);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, opts);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap(int resid)
    {
        synchronized (mapBitmap)
        {
            Bitmap bmp = null;
            Integer key = resid;
            // Only non-null results are stored, so a resource that fails to decode is decoded
            // again on each later call.
            if (mapBitmap.containsKey(key) == false)
            {
                bmp = decode(resid);
                if (bmp != null)
                    mapBitmap.put(key, bmp);
            }
            else
            {
                bmp = (Bitmap)mapBitmap.get(key);
            }

            return bmp;
        }
    }

    public JJDrawable getJJDrawable(int resid)
    {
        JJDrawable d = null;
        synchronized (mapDrawable)
        {
            Integer key = resid;
            // A hit adds one reference and returns the shared instance. On a miss a new JJDrawable
            // is built even if decode returned null, gets its first reference and is stored, so a
            // failed decode is cached as well.
            if (mapDrawable.containsKey(key))
            {
                d = (JJDrawable)mapDrawable.get(key);
                if (d != null)
                {
                    d.addRef();
                    return d;
                }
            }
            d = new JJDrawable(resid, decode(resid));
            if (d != null)
            {
                d.addRef();
                mapDrawable.put(key, d);
            }
        }
        return d;
    }

    public JJSelectorDrawable getSelector(int resNormal, int resPressed)
    {
        return getSelector(resNormal, resPressed, 0);
    }

    public JJSelectorDrawable getSelector(int resNormal, int resPressed, int resDisabled)
    {
        // A zero normal resource means no selector at all; zero pressed or disabled ids only leave
        // those states out.
        if (resNormal == 0)
            return null;

        return createSelector(resNormal, resPressed, resDisabled);
    }

    public void recycleBitmap()
    {
        synchronized (mapBitmap)
        {
            // Every cached bitmap is recycled, including ones callers still hold, and the map is
            // emptied so the next getBitmap decodes afresh.
            Collection<Bitmap> bmcllection = mapBitmap.values();
            for (Bitmap b : bmcllection)
            {
                b.recycle();
            }
            mapBitmap.clear();
        }
        System.gc();
    }

    /** 回收指定资源的图片 */
    public void recycleDrawable(int resbtn)
    {
        // The int argument is boxed to Integer, matching the stored keys. The entry is removed and
        // its bitmap recycled regardless of its reference count.
        JJDrawable drawable = (JJDrawable)mapDrawable.remove(resbtn);
        if (drawable != null)
        {
            Bitmap bm = drawable.getBitmap();
            if (bm != null && !bm.isRecycled())
            {
                bm.recycle();
            }
        }
    }
}
