// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served): the crash-reporting
// kit the app starts Fabric with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
