// Stand-in for react-native-cookies' package (cookie manager module), a React Native library the Dolphin host adds to its
// React instance; served only through npm. No module is created here.
package com.psykar.cookiemanager;

import com.facebook.react.ReactPackage;

public class CookieManagerPackage implements ReactPackage {
}
