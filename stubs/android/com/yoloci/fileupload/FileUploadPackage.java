// Stand-in for react-native-fileupload's package (upload module), a React Native library the Dolphin host adds to its
// React instance; served only through npm. No module is created here.
package com.yoloci.fileupload;

import com.facebook.react.ReactPackage;

public class FileUploadPackage implements ReactPackage {
}
