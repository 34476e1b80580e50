/*
 * Holds the list of lottery pools, loaded from a JSON document of the form {"datas":[...]} and
 * saved to the app's private files directory. On construction it reads the saved file if one
 * exists, otherwise the bundled asset config/lottery.json. It then rewrites the saved file from
 * memory at once, so later runs read the saved copy. addItem filters by validity, de-duplicates by
 * id and tracks the newest update time; addItems merges a batch and saves once. getInstance shares
 * one instance built from the default file name.
 */
package cn.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.log.Logger;
import cn.jj.service.util.ByteAccumulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryData
{
    private static final String KEY_DATAS = "datas";
    private static LotteryData m_instance = null;
    private static final String LOTTERY_FILE_NAME = "lottery.json";
    private static final String TAG = "Lottery";
    
    /**
     * The first call's Context is kept for the life of the instance; later calls ignore their
     * argument.
     */
    public static LotteryData getInstance(Context a_context)
    {
        if (null == m_instance)
        {
            m_instance = new LotteryData(a_context, LOTTERY_FILE_NAME);
        }
        
        return m_instance;
    }
    
    private Context context = null;
    /**
     * Holds LotteryItem objects; only valid ones are kept, with at most one per id.
     */
    List items;
    /**
     * Largest utime seen among added items. It never goes down, even when an item is replaced by
     * one with a smaller utime.
     */
    int lastupdate;
    
    public LotteryData(Context a_context, String a_filename)
    {
        items = new ArrayList();
        context = a_context;
        init(a_filename);
        
        // This write runs even when loading failed; when neither the file nor the asset can be
        // opened, the saved file becomes {"datas":[]}.
        writeXMLFile(LOTTERY_FILE_NAME, toJSON());
    }
    
    public void addItem(LotteryItem a_item)
    {
        // An item with a non-zero flag is dropped and leaves any stored item with the same id in
        // place.
        if (!a_item.isValid())
        {
            return;
        }
        
        // 删除已经存在的旧数据
        LotteryItem itemTmp = null;
        Iterator<LotteryItem> iterator = items.iterator();
        while (iterator.hasNext())
        {
            LotteryItem item = iterator.next();
            if (item.getId() == a_item.getId())
            {
                itemTmp = item;
                break;
            }
        }
        
        // The old item is removed and the new one appended, so updating an id moves it to the end
        // of the list.
        if (null != itemTmp)
        {
            items.remove(itemTmp);
        }
        
        if (a_item.getLastUpdate() > lastupdate)
        {
            lastupdate = a_item.getLastUpdate();
        }
        
        items.add(a_item);
    }
    
    public void addItems(List a_items)
    {
        for (Iterator iterator = a_items.iterator(); iterator.hasNext();)
        {
            LotteryItem item = (LotteryItem) iterator.next();
            addItem(item);
        }
        
        // Saves once for the whole batch rather than once per item.
        writeXMLFile(LOTTERY_FILE_NAME, toJSON());
    }
    
    private void init(String a_filename)
    {
        File file = new File(context.getFilesDir(), a_filename);
        InputStream inputstream;
        // The saved copy in the files directory takes priority over the bundled asset; if neither
        // opens, the list stays empty.
        if (file.exists())
        {
            try
            {
                inputstream = new FileInputStream(file);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                return;
            }
        }
        else
        {
            AssetManager assetmanager = context.getAssets();
            try
            {
                inputstream = assetmanager.open("config/" + a_filename);
            }
            catch (IOException ioexception)
            {
                return;
            }
        }
        
        try
        {
            JSONObject jsonObject = new JSONObject(readFromInputStream(inputstream));
            if (Logger.DEBUG)
            {
                Logger.debug(TAG, "init, json=" + jsonObject);
            }
            
            // Items go through addItem, so invalid ones are skipped and lastupdate is raised. A
            // parse error part-way keeps the items added before it.
            JSONArray jarray = jsonObject.getJSONArray(KEY_DATAS);
            LotteryItem item;
            for (int i = 0; i < jarray.length(); i++)
            {
                JSONObject json = jarray.getJSONObject(i);
                item = new LotteryItem(json);
                addItem(item);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "init ERROR, msg=" + e.getMessage());
            return;
        }
        finally
        {
            try
            {
                // Runs for either source once a stream was opened.
                inputstream.close();
            }
            catch (IOException ioe)
            {
            }
        }
    }
    
    private String readFromInputStream(InputStream inputstream)
    {
        String result = "";
        try
        {
            int received;
            
            ByteAccumulator ba = new ByteAccumulator();
            byte[] buf = new byte[1024];
            // Reads 1024-byte chunks until read returns 0 or -1. On any exception the result stays
            // the empty string, which makes the JSONObject constructor in init throw and ends the
            // load.
            while ((received = inputstream.read(buf)) > 0)
            {
                ba.append(buf, 0, received);
            }
            
            result = ba.toString();
        }
        catch (Exception ignore)
        {
        }
        return result;
        
    }
    
    private void writeXMLFile(String a_strFileName, String a_strContent)
    {
        if (Logger.DEBUG)
        {
            Logger.debug(TAG, "Performance | writeXMLFile IN, a_strFileName=" + a_strFileName + ",a_strContent :" + a_strContent);
        }
        
        if (a_strContent != null && a_strFileName != null)
        {
            File file = new File(context.getFilesDir(), a_strFileName);
            // The file is deleted, recreated and written in full; getBytes uses the platform
            // default charset.
            if (file.exists())
            {
                file.delete();
            }
            
            try
            {
                file.createNewFile();
                
                FileOutputStream out = new FileOutputStream(file);
                out.write(a_strContent.getBytes());
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        Logger.debug(TAG, "Performance | writeXMLFile OUT");
    }
    
    public int getLastUpdate()
    {
        return lastupdate;
    }
    
    public LotteryItem getLotteryItem(int a_nLotteryId)
    {
        // Returns null when no stored item has the id.
        LotteryItem itemRet = null;
        
        Iterator<LotteryItem> iterator = items.iterator();
        while (iterator.hasNext())
        {
            LotteryItem item = iterator.next();
            if (item.getId() == a_nLotteryId)
            {
                itemRet = item;
                break;
            }
        }
        
        return itemRet;
    }
    
    public LotteryItem getPopupLottery()
    {
        LotteryItem itemRet = null;
        
        // Returns the first stored item, in list order, whose popup value is 0, or null if there
        // is none.
        Iterator<LotteryItem> iterator = items.iterator();
        while (iterator.hasNext())
        {
            LotteryItem item = iterator.next();
            if (item.isPopup())
            {
                itemRet = item;
                break;
            }
        }
        
        return itemRet;
    }
    
    public String toJSON()
    {
        // Items whose toJSON fails are left out. If building the root fails, the empty string is
        // returned, and writeXMLFile writes it as the file content.
        String strRet = "";
        
        try
        {
            JSONArray json = new JSONArray();
            JSONObject objRoot = null;
            
            Iterator<LotteryItem> iterator = items.iterator();
            while (iterator.hasNext())
            {
                LotteryItem item = iterator.next();
                JSONObject objTmp = item.toJSON();
                if (null != objTmp)
                {
                    json.put(objTmp);
                }
            }
            
            objRoot = new JSONObject();
            objRoot.put(KEY_DATAS, json);
            strRet = objRoot.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "toJSON, msg=" + e.getMessage());
        }
        
        if (Logger.DEBUG)
        {
            Logger.debug(TAG, "toJSON OUT, str=" + strRet);
        }
        
        return strRet;
    }
}
