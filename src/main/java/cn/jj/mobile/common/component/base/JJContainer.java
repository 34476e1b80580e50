/*
 * Keeps an ordered list of layers in which later entries lie on top. callPaint draws visible
 * layers from first to last, while doTouch offers an event to visible layers from last to first
 * and stops at the first that handles it. doTick advances every layer, then recycles and drops the
 * ones no longer alive. Each list operation locks on the list, and the move methods reorder by
 * tag, raising a layer to the top or placing it just above another.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * @ClassName: JJContainer
 * @Description: 渲染容器
 * 
 */
public class JJContainer {
    /**
     * Raw list of JJLayer that also serves as the lock for every access; index 0 is the bottom
     * layer.
     */
    private List layers = new LinkedList();

    /**
     * 可以指定位置加入layer
     */
    public void addChild(int index, JJLayer layer) {
        if (layer != null) {
            synchronized (layers) {
                // index must lie within 0..size, as List.add requires, or an
                // IndexOutOfBoundsException is thrown.
                layers.add(index, layer);
            }
        }
    }

    /**
     * 添加Layer，总是后来的在前
     */
    public void addChild(JJLayer layer) {
        if (layer != null) {
            synchronized (layers) {
                // Appending puts the layer on top of all others.
                layers.add(layer);
            }
        }
    }

    /**
     * 渲染函数
     * 
     * @param rects
     *            需要刷新的区域
     */
    public void callPaint(Canvas canvas, Rect[] rects) {
        synchronized (layers) {
            Iterator it = layers.iterator();
            while (it.hasNext()) {
                JJLayer layer = (JJLayer) it.next();
                if (layer.isVisible()) {
                    layer.callPaint(canvas, rects);
                }
            }
        }
    }

    /**
     * Tick 方法
     */
    public void doTick(long interval) {
        synchronized (layers) {
            Iterator it = layers.iterator();
            while (it.hasNext()) {
                JJLayer layer = (JJLayer) it.next();
                layer.doTick(interval);
                // Liveness is checked after the tick, so a layer that dies during its tick is
                // removed in the same pass; removal goes through the iterator to keep the walk
                // valid.
                if (!layer.isAlive()) {
                    layer.recyle();
                    it.remove();
                }
            }
        }
    }

    /**
     * 点击事件
     */
    public boolean doTouch(TouchEvent event) {
        synchronized (layers) {
            ListIterator li = layers.listIterator();
            // 先移动到最后
            while (li.hasNext()) {
                li.next();
            }
            // 反向遍历，从最后一个判断起
            while (li.hasPrevious()) {
                JJLayer layer = (JJLayer) li.previous();
                if (!layer.isVisible())
                    continue;

                // The first visible layer from the top that handles the event wins, and the layers
                // below it never see the event.
                if (layer.doTouch(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据tag获取Layer
     */
    public JJLayer getChild(String tag) {
        synchronized (layers) {
            Iterator it = layers.iterator();
            JJLayer temp = null;
            while (it.hasNext()) {
                temp = (JJLayer) it.next();
                // The first layer with an equal tag is returned; a null tag argument never
                // matches.
                if (temp.getTag() != null && temp.getTag().equals(tag)) {
                    return temp;

                }
            }
            return null;
        }
    }

    
    /**
     * move layer to top
     * @param tag tag
     */
    public void moveLayerToTop(String tag) {
        JJLayer temp = null;
        synchronized (layers) {
            Iterator it = layers.iterator();
            while (it.hasNext()) {
                temp = (JJLayer) it.next();
                if (temp.getTag() != null && temp.getTag().equals(tag)) {
                    // Only the first match is moved; temp is reset on each mismatch, so it stays
                    // null if no tag matches.
                    it.remove();
                    break;
                    
                }
                temp = null;
            }
        }
        if (temp != null) {
            // Appending at the end makes it the top layer.
            addChild(layers.size(), temp);
        }
    }
    
    /**
     * move layer to just above another layer
     * @param tag layer to move
     * @param refer reference layer
     */
    public void moveLayerToTop(String tag, String refer) {
        JJLayer temp = null;
        // Positions are 1-based counts over the original list, the removed layer included; if
        // refer is not found, nRefer stays at the original size, which puts the layer on top.
        int nRefer = layers.size();
        int nTag = 0;
        int n = 0;
        synchronized (layers) {
            Iterator it = layers.iterator();
            
            while (it.hasNext()) {
                JJLayer layer = (JJLayer) it.next();
                n++;
                if (layer.getTag() != null) {
                    
                    if (layer.getTag().equals(tag)) {
                        // remove this layer
                        it.remove();
                        nTag = n;
                        temp = layer;
                        continue;
                        
                    }
                    
                    if (layer.getTag().equals(refer)) {
                        nRefer = n;
                        continue;
                    }
                }
                
            }
            
            if (temp != null) {
                // refer shifted down by one after the removal
                if (nTag < nRefer) {
                    // E.g. [A, B, C] moving A above C: nTag 1, nRefer 3, removal gives [B, C], and
                    // index 2 gives [B, C, A].
                    addChild(nRefer-1, temp);
                } else {
                    // insert right after refer
                    addChild(nRefer > layers.size() ? layers.size() : nRefer, temp);
                }

                temp.refresh();
                
            }
            
        }
    }
    
    /**
     * 资源回收
     */
    public void recyle() {
        synchronized (layers) {
            Iterator it = layers.iterator();
            while (it.hasNext()) {
                JJLayer layer = (JJLayer) it.next();
                // Every layer is recycled and removed, leaving the container empty.
                layer.recyle();
                it.remove();
            }
        }
    }

    /**
     * 设置容器是否在游戏窗口中.
     */
    public void setOnSurface(boolean b) {
        synchronized (layers) {
            Iterator it = layers.iterator();
            while (it.hasNext()) {
                JJLayer layer = (JJLayer) it.next();
                // The flag goes to each layer, whether visible or not.
                layer.setOnSurface(b);
            }
        }
    }

}
