/*
 * Extends the support-library FileProvider unchanged, giving the app its own provider class.
 */
package com.cyvitec.store.update;

import android.support.v4.content.FileProvider;

public class StoreFileProvider extends FileProvider {
}
