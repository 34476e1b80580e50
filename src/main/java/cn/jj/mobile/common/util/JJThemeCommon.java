/*
 * getThemeType reads the current theme from the config manager of the shared MainController, and
 * getImgId returns an image ID unchanged.
 */
package cn.jj.mobile.common.util;

import cn.jj.mobile.common.controller.MainController;

public abstract class JJThemeCommon {

    // 皮肤主题类型
    public static final int THEME_TYPE_1 = 0;
    public static final int THEME_TYPE_2 = 1;
    public static final int THEME_TYPE_3 = 2;
    public static final int THEME_TYPE_4 = 3;
    
    
    /**获取皮肤主题**/
    public static int getThemeType() {       
        return MainController.getInstance().getConfigManage().getThemeType();
    }
    
    
    /**
     * Identity mapping that ignores the theme: for example, 42 returns 42.
     */
    public static int getImgId(int imgId){
        
       // 目前直接返回原图片ID
        
       return imgId;
        
    }

}
