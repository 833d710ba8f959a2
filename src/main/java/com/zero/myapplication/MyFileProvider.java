/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.zero.myapplication;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

    public MyFileProvider() {
        super();
    }
}
