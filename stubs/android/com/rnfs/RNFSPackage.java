// Stand-in for react-native-fs's package (file system modules), a React Native library the Dolphin host adds to its
// React instance; served only through npm. No module is created here.
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {
}
