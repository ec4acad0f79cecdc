// Stand-in for com.unicom.shield.UnicomApplicationWrapper, the carrier's app-shield Application wrapper
// (not served by any registry). BaseApplication extends it; it adds nothing to android.app.Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
