// Stand-in for react-native-image-picker's package (image picker module), a React Native library the Dolphin host adds to its
// React instance; served only through npm. No module is created here.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
