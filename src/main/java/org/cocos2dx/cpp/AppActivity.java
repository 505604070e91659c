/*
 * Main activity; on creation it builds a LocationHelper over itself, then passes itself to
 * NativeServicesConnector's onCreate.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
    LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(this);
        NativeServicesConnector.getInstance().onCreate(this);
    }
}
