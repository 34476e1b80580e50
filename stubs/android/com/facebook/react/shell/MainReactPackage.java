// Stand-in for React Native's MainReactPackage (see bridge/Callback): the core modules' package.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
