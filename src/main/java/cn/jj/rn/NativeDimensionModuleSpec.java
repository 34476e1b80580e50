package cn.jj.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Map;

/**
 * The JavaScript side's spec of RTNDimensionModule (as React Native's codegen writes it): the
 * methods JavaScript may call, and the constants it reads once.
 */
public abstract class NativeDimensionModuleSpec extends ReactContextBaseJavaModule {
    public static final String NAME = "RTNDimensionModule";

    public NativeDimensionModuleSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public abstract void isNotchScreen(Callback callback);

    public abstract void getNotchSize(Callback callback);

    public abstract void isNotchHidden(Callback callback);

    public abstract void isFilletScreen(Callback callback);

    public abstract void isFoldableScreen(Callback callback);

    protected abstract Map<String, Object> getTypedExportedConstants();

    @Override
    public final Map<String, Object> getConstants() {
        return getTypedExportedConstants();
    }
}
