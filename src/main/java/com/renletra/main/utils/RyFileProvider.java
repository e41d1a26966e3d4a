/*
 * Subclasses the support `FileProvider` without adding any behaviour.
 */
package com.renletra.main.utils;

import android.support.v4.content.FileProvider;

public class RyFileProvider extends FileProvider {
    public RyFileProvider() {
    }
}
