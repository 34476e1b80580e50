/*
 * Fixes the name under which the lobby module is registered with React Native and leaves every
 * lobby call to a subclass. Results reach JavaScript as return values (tab height, discovery
 * visibility, the install map) or through a Callback.
 */
package cn.jj.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

/**
 * The JavaScript side's spec of RTNCommonLobbyModule (as React Native's codegen writes it): the
 * methods JavaScript may call on the lobby.
 */
public abstract class NativeCommonLobbyModuleSpec extends ReactContextBaseJavaModule {
    /**
     * getName returns this and JavaScript looks the module up by it, so changing it breaks that
     * lookup.
     */
    public static final String NAME = "RTNCommonLobbyModule";

    public NativeCommonLobbyModuleSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public abstract void handleDefaultTabBack();

    public abstract void notifyLobby(String params);

    public abstract double getTabHostHeight();

    public abstract void setTabHostVisible(boolean visible);

    public abstract void setRNDialogVisible(boolean isVisible, boolean isJsControlHardwareBack);

    public abstract void loadBundle(String productName, Callback callback);

    public abstract void glCapture(Callback callback);

    public abstract void removeGlCapture(Callback callback);

    public abstract boolean getDiscoveryVisible();

    public abstract WritableMap isAppInstalled();
}
