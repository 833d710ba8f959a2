/* Stand-in for the LitePal library (not served by any registry here): the Application base that the
   app's Application extends; the app keeps its own context, so nothing is added here. */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
