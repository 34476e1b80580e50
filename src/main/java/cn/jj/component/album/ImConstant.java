package cn.jj.component.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked last (camera or album), their paths in the order picked.
 */
public class ImConstant {
    public static final List<String> AibumMapList = new ArrayList<>();
}
