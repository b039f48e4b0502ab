/*
 * Registers the app's native modules with React Native: for each React application context it
 * creates one instance of every module class listed and offers no custom views. JavaScript reaches
 * each module under the name its getName returns, such as "NativeActivity" or "NativeAddressBook".
 */
package com.quanovex.kmairport.operations.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quanovex.kmairport.operations.rn.module.ActivityModule;
import com.quanovex.kmairport.operations.rn.module.AddressBookModule;
import com.quanovex.kmairport.operations.rn.module.CommonModule;
import com.quanovex.kmairport.operations.rn.module.FileModule;
import com.quanovex.kmairport.operations.rn.module.HttpModule;
import com.quanovex.kmairport.operations.rn.module.HttpResourceModule;
import com.quanovex.kmairport.operations.rn.module.LocationModule;
import com.quanovex.kmairport.operations.rn.module.PhotoModule;
import com.quanovex.kmairport.operations.rn.module.ScanCodeModule;
import com.quanovex.kmairport.operations.rn.module.UIModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativePackage implements ReactPackage {


    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every call builds a new list and new module instances, so each module is tied to the
        // context passed in; ActivityModule's constructor also registers itself for activity
        // results on that context.
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new CommonModule(reactContext));
        nativeModules.add(new LocationModule(reactContext));
        nativeModules.add(new HttpModule(reactContext));
        nativeModules.add(new HttpResourceModule(reactContext));
        nativeModules.add(new AddressBookModule(reactContext));
        nativeModules.add(new ActivityModule(reactContext));
        nativeModules.add(new PhotoModule(reactContext));
        nativeModules.add(new FileModule(reactContext));
        nativeModules.add(new ScanCodeModule(reactContext));
        nativeModules.add(new UIModule(reactContext));
        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The empty list means no native UI components are exposed to JavaScript.
        return Collections.emptyList();
    }
}
